/*
 * Draws an analog clock from four drawables, a face plus hour, minute and second hands, each
 * centred on the view and rotated about its centre. While the view is attached, a broadcast
 * receiver for time-tick, time-change and time-zone broadcasts recomputes the hour and minute
 * positions. A repeating countdown ticker refreshes the second angle once a second. Both sources
 * call invalidate so onDraw repaints, and flags shared with onDraw tell it when hand bounds must
 * be recomputed. Attaching starts both sources and detaching stops them.
 */
package com.lannolor.AnalogColcks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.lannolor.R;

import java.util.TimeZone;

@RemoteViews.RemoteView
public class AnalogClock extends View {
    /**
     * Shared by the receiver, the ticker and updateTime. onAttachedToWindow replaces it with a
     * fresh default-zone instance, and a time-zone broadcast replaces it with one for the new
     * zone.
     */
    private Time time;
    public Drawable clockFace;
    Context context;
    private Drawable hourHand;
    private Drawable minuteHand;
    private Drawable secondHand;
    /**
     * Fractional hour (0 to under 24) and minute (0 to under 60) read by onDraw; at 15:30:00 they
     * are 15.5 and 30.0.
     */
    private float hourFraction;
    private float minuteFraction;
    /**
     * Set by updateTime and onSizeChanged and cleared by onDraw, which only then resets the bounds
     * of the face, hour and minute hands.
     */
    private boolean needsBoundsUpdate;
    private final Handler handler = new Handler();
    /**
     * Counts down 10 s, ticking every 1000 ms; the restart in onFinish keeps the ticks going until
     * detach cancels it.
     */
    ClockTicker ticker = new ClockTicker(10*1000,1000);
    /**
     * Set by each tick and cleared by onDraw; only then are the second hand's bounds recomputed.
     */
    boolean tickUpdated = false;
    public class ClockTicker extends CountDownTimer{

        public ClockTicker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Refreshes the shared Time and turns the second into degrees, six per second: 15 s
            // gives 90.
            time.setToNow();
            secondAngle = time.second*6f;
            tickUpdated=true;
            invalidate();
        }

        @Override
        public void onFinish() {
            // restart so the second hand keeps moving
            ticker.start();
        }
    }
    float secondAngle = 0;
    private boolean receiverRegistered;

    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A time-zone broadcast carries the new zone in its time-zone extra, so the Time is
            // rebuilt for that zone before updateTime reads it; the other registered actions only
            // refresh the current time.
            if (intent.getAction() != null &&
                    intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                String tz = intent.getStringExtra("time-zone");
                time = new Time(TimeZone.getTimeZone(tz).getID());
            }
            updateTime();
            invalidate();
        }
    };
    private int baseWidth;
    private int baseHeight;

    public AnalogClock(Context context) {
        super(context);
    }

    /**
     * Combines the parts so hands move between marks: at 3:30:30 minuteFraction is 30.5 and
     * hourFraction about 3.508.
     */
    private void updateTime() {
        time.setToNow();
        minuteFraction = time.minute + time.second / 60f;
        hourFraction = time.hour + minuteFraction / 60f;
        needsBoundsUpdate = true;
    }

    public void setDrawables(int clockFaceId,int hourDrawable, int minuteDrawable,int secondDrawable){
        // Reads the context field, so that field must be set first, as the three-argument
        // constructor does.
        clockFace = ContextCompat.getDrawable(context, clockFaceId);
        hourHand = ContextCompat.getDrawable(context, hourDrawable);
        minuteHand = ContextCompat.getDrawable(context, minuteDrawable);
        secondHand = ContextCompat.getDrawable(context, secondDrawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The flag keeps a repeated attach from registering the receiver twice; detach clears it.
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            // Passing the handler makes onReceive run on that handler's looper, the one current
            // when the view was created.
            getContext().registerReceiver(timeReceiver, filter, null, handler);
        }
        // A fresh Time in the default zone, so a zone change made while detached is picked up.
        time = new Time();
        updateTime();
        ticker.start();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiverRegistered) {
            // Inside the check, so a detach without a registered receiver neither cancels nor
            // unregisters anything.
            ticker.cancel();
            getContext().unregisterReceiver(timeReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both flags are consumed here, so bounds are recomputed once per change rather than on
        // every frame.
        boolean changed = needsBoundsUpdate;
        if (changed) needsBoundsUpdate = false;
        boolean secondTick = tickUpdated;
        if(secondTick) tickUpdated = false;
        final int availableWidth = getWidth();
        final int availableHeight = getHeight();

        // Centre of the view; every drawable is placed and rotated around it.
        final int cx = availableWidth / 2;
        final int cy = availableHeight / 2;

        final Drawable dial = clockFace;
        int w = dial.getIntrinsicWidth();
        int h = dial.getIntrinsicHeight();

        boolean scaled = false;
        // Only shrinks, never enlarges: a 275x400 view with a 550x550 face gives min(0.5, 0.727) =
        // 0.5, scaling about the centre.
        if (availableWidth < w || availableHeight < h) {
            scaled = true;
            float scale = Math.min(availableWidth/(float)w, availableHeight/(float)h);
            canvas.save();
            canvas.scale(scale, scale, cx, cy);
        }

        if (changed) {
            // Centres the drawable at its intrinsic size; integer halving makes an odd width of
            // 551 span 550 pixels.
            dial.setBounds(cx - (w / 2), cy - (h / 2), cx + (w / 2), cy + (h / 2));
        }
        dial.draw(canvas);

        canvas.save();
        // Twelve hours map to 360 degrees; hourFraction runs to 24, so 15.5 gives 465, the same
        // position as 3:30 at 105.
        canvas.rotate(hourFraction/12f*360f, cx, cy);
        final Drawable hourHand = this.hourHand;
        if (changed) {
            w = hourHand.getIntrinsicWidth();
            h = hourHand.getIntrinsicHeight();
            hourHand.setBounds(cx - (w / 2), cy - (h / 2), cx + (w / 2), cy + (h / 2));
        }
        hourHand.draw(canvas);
        canvas.restore();

        canvas.save();
        // Sixty minutes map to 360 degrees: 30.5 gives 183.
        canvas.rotate(minuteFraction/60f*360f, cx, cy);

        final Drawable minuteHand = this.minuteHand;
        if (changed) {
            w = minuteHand.getIntrinsicWidth();
            h = minuteHand.getIntrinsicHeight();
            minuteHand.setBounds(cx - (w / 2), cy - (h / 2), cx + (w / 2), cy + (h / 2));
        }
        minuteHand.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.rotate(secondAngle, cx, cy);

        // Its bounds follow tickUpdated rather than needsBoundsUpdate, so they are first set once
        // the ticker has ticked.
        if(secondTick){
            w = secondHand.getIntrinsicWidth();
            h = secondHand.getIntrinsicHeight();
            secondHand.setBounds(cx - (w / 2), cy - (h / 2), cx + (w / 2), cy + (h / 2));
        }
        secondHand.draw(canvas);
        canvas.restore();

        // Pops the scale pushed above; each hand's save is already matched by its own restore.
        if (scaled) {
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        float hScale = 1.0f;
        float vScale = 1.0f;

        // Shrinks the 550x550 base when a bounded spec is smaller: an AT_MOST width of 275 gives
        // hScale 0.5.
        if (widthMode != MeasureSpec.UNSPECIFIED && widthSize < baseWidth) {
            hScale = (float) widthSize / (float) baseWidth;
        }

        if (heightMode != MeasureSpec.UNSPECIFIED && heightSize < baseHeight) {
            vScale = (float) heightSize / (float) baseHeight;
        }

        // The smaller ratio keeps the clock square; resolveSize then fits each side to its spec,
        // so an EXACTLY size still wins.
        final float scale = Math.min(hScale, vScale);

        setMeasuredDimension(resolveSize((int) (baseWidth * scale), widthMeasureSpec),
                resolveSize((int) (baseHeight * scale), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size moves the centre, so onDraw must recompute the face and hand bounds.
        needsBoundsUpdate = true;
    }

    public AnalogClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnalogClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stored before setDrawables, which reads it.
        this.context=context;
        setDrawables(R.drawable.clock1,R.drawable.hourblack_c
                ,R.drawable.minuteblack_c ,R.drawable.secoand_c);
        time = new Time();
        // Base size onMeasure uses when the parent leaves room.
        baseWidth = 550;
        baseHeight = 550;
    }

}
