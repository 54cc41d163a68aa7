/*
 * Fills a list of analog clock face previews, one item per face, each showing the clock with the
 * date, the battery percentage and a digital time field in one asset font. The four flags given at
 * construction choose one face set: J wins over C, C or J over G, and G over Alt. getItemCount,
 * binding and the holder colours all follow that same order, so the item count matches the faces
 * the chosen set provides. Binding points the analogClock field at the bound holder's clock. It
 * then sets that clock's face and hand drawables, by resource name for the C, J and G sets or
 * through a numbered switch for the back and front sets.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lannolor.AnalogColcks.AnalogClock;
import com.lannolor.R;
import com.lannolor.Utils.BatteryUtils;

public class AnalogFaceAdapter extends RecyclerView.Adapter<AnalogFaceAdapter.AnalogFaceHolder> {

    /**
     * Used for resources, assets and the battery reading, and cast to Activity on the back and
     * front set path, so it must be an Activity when neither C, J nor G is set.
     */
    Context context;
    /** The clock of the holder being bound, which applyFrontFace and applyBackFace draw on. */
    AnalogClock analogClock;
    /**
     * Face-set flags. Each must be non-null, because binding, counting and the holder constructor
     * unbox them in their conditions.
     */
    Boolean useCSet =false;
    Boolean useJSet =false;
    Boolean useGSet =false;
    Boolean useAltSet =false;
    public AnalogFaceAdapter(Context context,  Boolean useCSet,Boolean useJSet,Boolean useGSet,Boolean useAltSet) {
        this.context = context;
        this.useCSet = useCSet;
        this.useJSet = useJSet;
        this.useGSet = useGSet;
        this.useAltSet = useAltSet;
        // This instance is replaced by the clock of each holder that is bound.
        analogClock =new AnalogClock(context);
    }

    /**
     * Sets the front-set face for positions 0 to 7, all with white hands. Any other position
     * leaves the clock's drawables unchanged, and getItemCount's 8 for this set keeps positions
     * inside that range.
     */
    private void applyFrontFace(int position) {
        switch (position) {
            case 0:
                analogClock.setDrawables(R.drawable.fclock0, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 1:
                analogClock.setDrawables(R.drawable.fclock1, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 2:
                analogClock.setDrawables(R.drawable.fclock2, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 3:
                analogClock.setDrawables(R.drawable.fclock3, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 4:
                analogClock.setDrawables(R.drawable.fclock4, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 5:
                analogClock.setDrawables(R.drawable.fclock5, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 6:
                analogClock.setDrawables(R.drawable.fclock6, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 7:
                analogClock.setDrawables(R.drawable.fclock7, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;

        }
    }

    /**
     * Sets the back-set face for positions 0 to 20, matching getItemCount's 21. Every face uses
     * white hands except position 16, which takes black hour and minute hands; the second hand is
     * white throughout.
     */
    private void applyBackFace(int position) {
        switch (position) {
            case 0:
                analogClock.setDrawables(R.drawable.bclock0, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 1:
                analogClock.setDrawables(R.drawable.bclock1, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 2:
                analogClock.setDrawables(R.drawable.bclock2, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 3:
                analogClock.setDrawables(R.drawable.bclock3, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 4:
                analogClock.setDrawables(R.drawable.bclock4, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 5:
                analogClock.setDrawables(R.drawable.bclock5, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 6:
                analogClock.setDrawables(R.drawable.bclock6, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 7:
                analogClock.setDrawables(R.drawable.bclock7, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 8:
                analogClock.setDrawables(R.drawable.bclock8, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 9:
                analogClock.setDrawables(R.drawable.bclock9, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 10:
                analogClock.setDrawables(R.drawable.bclock10, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 11:
                analogClock.setDrawables(R.drawable.bclock11, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 12:
                analogClock.setDrawables(R.drawable.bclock12, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 13:
                analogClock.setDrawables(R.drawable.bclock13, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 14:
                analogClock.setDrawables(R.drawable.bclock14, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 15:
                analogClock.setDrawables(R.drawable.bclock15, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 16:
                analogClock.setDrawables(R.drawable.bclock16, R.drawable.hourblack, R.drawable.minuteblack, R.drawable.secwhite);
                break;
            case 17:
                analogClock.setDrawables(R.drawable.bclock17, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 18:
                analogClock.setDrawables(R.drawable.bclock18, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 19:
                analogClock.setDrawables(R.drawable.bclock19, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 20:
                analogClock.setDrawables(R.drawable.bclock20, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
        }
    }

    /**
     * Looks up a drawable by name in this app's package. getIdentifier returns 0 when no drawable
     * has that name, so a named set needs a drawable for every position its count allows, for
     * example c0 to c10 for the C set.
     */
    public int resourceId(String imageName){
        return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
    }


    /**
     * Draws into the views of holder, whichever holder was created last.
     */
    @Override
    public void onBindViewHolder( AnalogFaceHolder holder, final int position) {
        // Must come before any face change, because applyFrontFace and applyBackFace draw on this
        // field rather than on the holder, so it has to point at this holder's clock first.
        analogClock = holder.analogClock;
        BatteryUtils.showDate(holder.dateText);
        // The level is read again on each bind and shown with a percent sign; a level of 85 shows
        // as 85%.
        holder.batteryText.setText(String.valueOf(BatteryUtils.getBatteryLevel(context))+"%");
        if (useCSet || useJSet) {
            // When both J and C are set, J is used; for example, position 5 then loads the
            // drawable named j5. These named sets use black hour and minute hands against the
            // white background the holder gives them.
            if (useJSet) {
                analogClock.setDrawables(resourceId("j"+position),
                        R.drawable.hourblack, R.drawable.minuteblack, R.drawable.secwhite);
            } else {
                analogClock.setDrawables(resourceId("c"+position),
                        R.drawable.hourblack, R.drawable.minuteblack, R.drawable.secwhite);
            }
        } else if (useGSet) {
            // G set: names g0 to g9, matching its count of 10.
            analogClock.setDrawables(resourceId("g"+position),
                    R.drawable.hourblack, R.drawable.minuteblack, R.drawable.secwhite);
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    if (useAltSet) {
                        applyBackFace(position);
                    } else {
                        applyFrontFace(position);
                    }
                }
            });
        }
       // The font is loaded from the asset on every bind and applied to the time, date and battery
       // texts.
       Typeface typefaceRobotoBlack = Typeface.createFromAsset(context.getAssets(),"fonts/19.otf");
       holder.digitalText.setTypeface(typefaceRobotoBlack);
       holder.dateText.setTypeface(typefaceRobotoBlack);
       holder.batteryText.setTypeface(typefaceRobotoBlack);

    }

    @Override
    public AnalogFaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every face set shares this item layout; the set changes only drawables and, in the
        // holder, the colours.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.signeitem_analog, parent, false);
        return new AnalogFaceHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts follow the same flag order as binding: 11 for C or J (names 0 to 10), 10 for G,
        // 21 for the back set and 8 for the front set.
        if (useCSet || useJSet) {
            return 11;
        }else if (useGSet){
            return 10;
        }else if (useAltSet){
            return 21;
        }else {
            return  8;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView hands a pooled holder only to the
        // position it was created for.
        return position;
    }

    /**
     * Holds one item's views. Its constructor reads the adapter's flags and context, which is why
     * it is an inner class.
     */
    public class AnalogFaceHolder extends RecyclerView.ViewHolder{
        View mainLayout;
        TextView dateText;
        TextView digitalText;
        TextView batteryText;
        ImageView batteryIcon;
        AnalogClock analogClock;

        public AnalogFaceHolder(View itemView) {
            super(itemView);
        // Each holder keeps its own views
        mainLayout =itemView.findViewById(R.id.mainlv);
        digitalText =itemView.findViewById(R.id.digitalclock);
        // This is the clock that onBindViewHolder copies into the adapter's analogClock field
        // before drawing on it.
        analogClock =itemView.findViewById(R.id.analogClock);
        dateText =itemView.findViewById(R.id.date);
        batteryText =itemView.findViewById(R.id.batrytxt);
        batteryIcon =itemView.findViewById(R.id.batryimg);


        // The named C, J and G faces get a white background with black texts and a black
        // battery-icon tint. The back and front sets keep the layout's own colours.
        if (useCSet || useJSet || useGSet ) {
            mainLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            digitalText.setTextColor(context.getResources().getColor(R.color.black));
            batteryText.setTextColor(context.getResources().getColor(R.color.black));
            dateText.setTextColor(context.getResources().getColor(R.color.black));
            ImageViewCompat.setImageTintList(batteryIcon, ColorStateList.valueOf(context.getResources().getColor(R.color.black)));
        }

        }
    }
}
