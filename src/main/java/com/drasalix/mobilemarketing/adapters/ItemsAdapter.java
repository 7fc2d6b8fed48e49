package com.drasalix.mobilemarketing.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drasalix.mobilemarketing.model.SpreadsheetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What the grid and list adapters share: their own copy of the rows shown, animated filtering,
 * and binding a row's name and logo.
 */
public abstract class ItemsAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context context;
    private final ArrayList<SpreadsheetItem> items;

    public ItemsAdapter(Context context, List<SpreadsheetItem> items) {
        this.context = context;
        // A copy, so that animateTo changes only this adapter's list and never the caller's.
        this.items = new ArrayList<>(items);
    }

    /**
     * Returns the rows shown, in their order on screen.
     */
    public ArrayList<SpreadsheetItem> getItems() {
        // The live list, not a copy. Changing it without notifying the adapter leaves the view out
        // of step.
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected void bind(SpreadsheetItem item, TextView text, ImageView image) {
        text.setText(item.getName());
        // With no logo the image is cleared, so a recycled view does not keep an earlier row's
        // logo.
        if (TextUtils.isEmpty(item.getLogo())) {
            image.setImageDrawable(null);
        } else {
            Glide.with(context)
                    .load(item.getLogo())
                    .centerCrop()
                    .into(image);
        }
    }

    /**
     * Removals, then additions, then moves, so that each step's indices stay valid for the next.
     */
    public void animateTo(List<SpreadsheetItem> models) {
        // Walks backwards so that a removal never shifts indices still to be visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (!models.contains(items.get(i))) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
        for (int i = 0, count = models.size(); i < count; i++) {
            SpreadsheetItem model = models.get(i);
            // After the removals every remaining item is in models, so inserting at i leaves the
            // items before i in models' order.
            if (!items.contains(model)) {
                items.add(i, model);
                notifyItemInserted(i);
            }
        }
        // Matching relies on SpreadsheetItem.equals through contains and indexOf.
        for (int toPosition = models.size() - 1; toPosition >= 0; toPosition--) {
            final int fromPosition = items.indexOf(models.get(toPosition));
            if (fromPosition >= 0 && fromPosition != toPosition) {
                items.add(toPosition, items.remove(fromPosition));
                notifyItemMoved(fromPosition, toPosition);
            }
        }
    }
}
