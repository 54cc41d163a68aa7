/*
 * Shows one icon per notification item. The icon comes either from a drawable in this app or from
 * an icon in the app whose package the item names. Every position has its own view type. When an
 * item's icon cannot be resolved, the image view keeps whatever it already showed.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannolor.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.model.NotificationItem;

public class NotificationIconAdapter extends RecyclerView.Adapter<NotificationIconAdapter.NotificationHolder> {

    private List<NotificationItem> items;
    Context context;



    public NotificationIconAdapter(Context context, ArrayList<NotificationItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(NotificationHolder holder, final int position) {

        // A nonzero iconRes is read from this app's resources and wins over the package icon.
        if (items.get(position).getIconRes()!=0) {

            holder.icon.setImageDrawable(context.getResources().getDrawable(items.get(position).getIconRes()));

        }
        else {

            try {

                // The other app's resources are loaded because its icon id is valid only there. If
                // that package is not installed, NameNotFoundException is caught and the icon is
                // left unchanged.
                Resources resources = context.getPackageManager().
                        getResourcesForApplication(items.get(position).getPackageName());

                // An app icon id of 0 means none, and the image view is left as it was.
                if (items.get(position).getAppIconRes()!=0) {
                    Drawable appIcon = resources.
                            getDrawable(items.get(position).getAppIconRes());
                    holder.icon.setImageDrawable(appIcon);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

    }


    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singleitem_notification, parent, false);
        return new NotificationHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }



    public class NotificationHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        public NotificationHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.noti);

        }
    }

}
