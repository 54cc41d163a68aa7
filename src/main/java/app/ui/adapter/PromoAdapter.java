/*
 * Lists promotional entries, each an icon and a title from a ClockItem, and opens an app-store
 * link when an icon is tapped. The link depends only on the position: 0 to 2 open the store's
 * detail page for a fixed package id, 3 opens a publisher search, and any later position does
 * nothing. startActivitySafely wraps each launch, so a device without a store shows a message
 * instead of throwing.
 */
package app.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannolor.R;
import com.lannolor.Utils.Notifier;
import com.safedk.android.utils.Logger;

import java.util.List;

import app.ui.model.ClockItem;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoHolder> {
    Context context;
    List<ClockItem> items;

    public PromoAdapter(Context context, List<ClockItem> items) {
        this.context = context;
        this.items = items;
    }

    private void openMarketLink(int position) {
        // Positions past 3 match no case, so a tap on those items has no effect.
        switch (position){
            case 0:
                startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.themeamoled")));
                break;
            case 1:
                startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.digitalclockondisplay")));
                break;

            case 2:
                startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.imageclock")));
                break;
            case 3:
                startActivitySafely(context, new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://search?q=pub:Sample Clock Studio")));
                break;
        }
    }

    @Override
    public void onBindViewHolder(PromoHolder holder, final int  position) {
        holder.icon.setImageDrawable(context.getResources().getDrawable(items.get(position).imageRes));
        holder.title.setText(items.get(position).getTitle());

        // The listener captures this bind's position. With one view type per position, the holder
        // is not reused for any other position.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarketLink(position);
            }
        });

    }

    @Override
    public PromoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singleitem_dialog, parent, false);


        return new PromoHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class PromoHolder extends RecyclerView.ViewHolder{

        TextView title;
        ImageView icon;

        public PromoHolder(View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.txt);
            icon=itemView.findViewById(R.id.imgv);
        }
    }

    /**
     * A null intent is ignored; otherwise a fixed marker is logged and the intent is started from
     * the given context. With no app to open it, a message says so.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        // The marker is logged before the null check, so a null intent still writes it.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        try {
            // Only ActivityNotFoundException is caught; the same context both starts the activity
            // and shows the message.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Notifier.show(context, "No app store found on this device");
        }
    }

}
