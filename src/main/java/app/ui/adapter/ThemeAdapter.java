/*
 * Feeds a RecyclerView one image row per entry of drawableIds; each entry is a drawable resource
 * shown in the row's imgv ImageView. The list is held by reference, so the count and the images
 * follow whatever the caller's list holds. Changes to the list need the usual notify calls before
 * they are redrawn.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannolor.R;

import java.util.ArrayList;

/**
 * One row per theme drawable.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeHolder> {

    Context context;
    ArrayList<Integer> drawableIds;
    Boolean funMode;

    public ThemeAdapter(Context context, ArrayList<Integer> drawableIds, Boolean funMode) {
        this.context = context;
        this.drawableIds = drawableIds;
        this.funMode = funMode;
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself; the parent is
        // still passed so the layout's size parameters apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singleitem_theme, parent, false);
        return new ThemeHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, int position) {
        holder.theme.setImageResource(drawableIds.get(position));
    }

    @Override
    public int getItemCount() {
        return drawableIds.size();
    }

    public class ThemeHolder extends RecyclerView.ViewHolder {
        ImageView theme;

        public ThemeHolder(View itemView) {
            super(itemView);
            theme = itemView.findViewById(R.id.imgv);
        }
    }
}
