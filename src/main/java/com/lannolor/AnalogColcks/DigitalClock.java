/*
 * Text view that shows the current time in a DateFormat pattern, refreshed at each wall-clock
 * second boundary while attached. Attaching starts a self-rescheduling runnable, and detaching
 * sets a flag that ends it.
 */
package com.lannolor.AnalogColcks;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Calendar;

public class DigitalClock extends AppCompatTextView{

    private Handler handler;
    private Runnable tickRunnable;

    /**
     * Pattern for DateFormat.format; with hh, 14:05 shows as 02:05. setFormat changes it, and the
     * change shows on the next tick.
     */
    private String format = "hh:mm";
    private Calendar calendar;
    private boolean detached = false;

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCalendar(context);
    }

    private void initCalendar(Context context){
        if(calendar == null) {
            calendar = Calendar.getInstance();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
        handler=new Handler();
        tickRunnable = new Runnable() {

            @Override
            public void run() {
                // Once detached, the runnable returns without posting again, which ends the chain;
                // a later attach builds a new handler and runnable.
                if(detached) return;
                calendar.setTimeInMillis(System.currentTimeMillis());
                DigitalClock.this.setText(DateFormat.format(format, calendar));
                invalidate();

                // schedule the next update at the start of the next second
                long now = SystemClock.uptimeMillis();
                // Waits out the rest of the current wall-clock second, added to uptime because
                // postAtTime uses the uptime base. A wall time ending in 250 ms gives 750 ms; one
                // ending in 000 gives a full 1000.
                long next = now + (1000 - System.currentTimeMillis() % 1000);
                Log.d("DigitalClock",""+now);
                Log.d("DigitalClock",""+next);
                Log.d("DigitalClock",""+calendar.getTimeInMillis());
                handler.postAtTime(tickRunnable, next);
            }
        };
        // The first run updates the text at once and schedules the rest.
        tickRunnable.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    public void setFormat(String s){
        format=s;
    }
}
