/*
 * Lists saved clock faces, using the same item layout as the analog face list. Each item shows its
 * stored image as the face, plus the date, the battery percentage and the asset font. Binding
 * decodes the item's image URI into a bitmap and hands it to Glide at a 500 by 500 pixel size. A
 * tap opens EditFaceClock with that URI and an update flag.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannolor.Activeandroid.SaveFaceClock;
import com.lannolor.AnalogColcks.AnalogClock;
import com.lannolor.R;
import com.lannolor.Utils.BatteryUtils;
import com.lannolor.Views.Activity.EditFaceClock;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class SavedFaceAdapter extends RecyclerView.Adapter<SavedFaceAdapter.SavedFaceHolder> {

    Context context;
    List<SaveFaceClock> items;
    AnalogClock analogClock;

    public SavedFaceAdapter(Context context, List<SaveFaceClock> items) {
        this.context = context;
        this.items = items;

    }

    /**
     * Decodes the full bitmap from the content URI on the calling thread, then hands it to the
     * loader with the bound holder's faceImage as the target.
     */
    private void loadImage(String urlString, ImageView faceImage) {
        Uri url = Uri.parse(urlString);
        // The override asks Glide for a 500 by 500 pixel size, while the bitmap decoded below is
        // read at its full size.
        RequestOptions requestOptions = new RequestOptions().override(500, 500);
        Bitmap bitmap;
        try {
            // Throws IOException when the URI cannot be read; the stack trace is then printed and
            // faceImage keeps its previous content.
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), url);

            Drawable d = new BitmapDrawable(context.getResources(), bitmap);
            Glide.with(context)
                    .load(d)
                    .apply(requestOptions)
                    .into(faceImage);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(SavedFaceHolder holder, final int position) {
        // Date, battery, fonts and the face image go to the bound holder's own views.
        BatteryUtils.showDate(holder.dateText);
        loadImage(items.get(position).ImgPath, holder.faceImage);
        // The battery level is read again on each bind; a level of 85 shows as 85%.
        holder.batteryText.setText(String.valueOf(BatteryUtils.getBatteryLevel(context))+"%");
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EditFaceClock receives the stored path under imageUri and update set to true,
                // for the position captured at this bind.
                Intent intent=new Intent(context, EditFaceClock.class);
                intent.putExtra("imageUri", items.get(position).ImgPath);
                intent.putExtra("update", true);
                startActivitySafely(context, intent);
            }
        });
        // Loaded from the asset on every bind and applied to the time, date and battery texts.
        Typeface typefaceRobotoBlack = Typeface.createFromAsset(context.getAssets(),"fonts/19.otf");
        holder. digitalText.setTypeface(typefaceRobotoBlack);
        holder.dateText.setTypeface(typefaceRobotoBlack);
        holder.batteryText.setTypeface(typefaceRobotoBlack);
    }

    @Override
    public SavedFaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.signeitem_analog, parent, false);
        return new SavedFaceHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so holders are pooled and reused per position only.
        return position;
    }

    public class SavedFaceHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView batteryText;
        TextView digitalText;
        View mainLayout;
        ImageView faceImage;
        public SavedFaceHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainlv);
            // Writes the adapter-wide analogClock field, not a holder field, so it ends up holding
            // the clock view of the last holder created.
            analogClock = itemView.findViewById(R.id.analogClock);
            dateText = itemView.findViewById(R.id.date);
            faceImage = itemView.findViewById(R.id.clockbg);
            digitalText = itemView.findViewById(R.id.digitalclock);
            batteryText = itemView.findViewById(R.id.batrytxt);
        }
    }

    /**
     * Unlike PromoAdapter.startActivitySafely, this catches nothing, so an exception from
     * startActivity reaches the click handler. A null intent only logs the marker and returns.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }


}
