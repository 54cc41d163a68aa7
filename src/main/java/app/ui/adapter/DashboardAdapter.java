/*
 * Shows a list of ClockItem entries, each bound as an icon drawn from the item's imageRes and a
 * title from getTitle, with the card made visible on every bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannolor.AnalogColcks.AnalogClock;
import com.lannolor.R;

import java.util.List;

import app.ui.model.ClockItem;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardHolder> {

    Context context;
    List<ClockItem> items;
    AnalogClock analogClock;

    public DashboardAdapter(Context context, List<ClockItem> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public void onBindViewHolder(DashboardHolder holder, final int position) {
        holder.card.setVisibility(View.VISIBLE);
        // imageRes must be a drawable id in this app, or getDrawable throws
        // Resources.NotFoundException.
        holder.icon.setImageDrawable(context.getResources().getDrawable(items.get(position).imageRes));
        holder.title.setText(items.get(position).getTitle());
    }

    @Override
    public DashboardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singleitem_dashboard, parent, false);
        return new DashboardHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A view type per position means a holder is only reused for its own position.
        return position;
    }

    public class DashboardHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        View card;

        public DashboardHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txt);
            icon = itemView.findViewById(R.id.imgv);
            // Writes the adapter-wide analogClock field, so it holds the clock view found in the
            // most recently created holder, or null if the layout has no view with that id.
            analogClock = itemView.findViewById(R.id.analogClock);
            card = itemView.findViewById(R.id.cv);
        }
    }
}
