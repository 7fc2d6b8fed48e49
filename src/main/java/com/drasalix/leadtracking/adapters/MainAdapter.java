/*
 * Feeds lead rows from a list of spreadsheet items into a RecyclerView, drawing each row's initial
 * letter, name, type label and grouped opportunity figure, and opening the plugin's detail screen
 * for the row's id on tap. animateTo reconciles the shown list with a new one in three passes,
 * each changing the backing list and sending the matching notify call so the RecyclerView can
 * animate it. Rows also slide and fade in when a new, higher position is bound, until the first
 * such animation finishes.
 */
package com.drasalix.leadtracking.adapters;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.drasalix.leadtracking.LeadTrackingPlugin;
import com.drasalix.leadtracking.R;
import com.drasalix.leadtracking.model.LeadType;
import com.drasalix.leadtracking.model.SpreadsheetItem;
import com.drasalix.leadtracking.viewholders.MainViewHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class MainAdapter extends RecyclerView.Adapter<MainViewHolder> {
    private LeadTrackingPlugin context;
    private List<SpreadsheetItem> items;
    /**
     * US number format with a space as grouping separator, so an opportunity of 1234567 renders as
     * "1 234 567".
     */
    private DecimalFormat formatter;

    /**
     * Highest position that has started an enter animation; positions at or below it bind without
     * animating.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Set once any enter animation ends; from then on no row animates, so later binds show rows at
     * once.
     */
    private boolean animationsLocked = false;

    public MainAdapter(LeadTrackingPlugin context, List<SpreadsheetItem> items) {
        this.context = context;
        this.items = items;

        formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        formatter.setDecimalFormatSymbols(symbols);
    }

    /**
     * Inserts each model missing from the backing list at its index in newItems; it runs after
     * removals so those indices line up with the surviving items.
     */
    private void applyAndAnimateAdditions(List<SpreadsheetItem> newItems) {
        for (int i = 0, count = newItems.size(); i < count; i++) {
            SpreadsheetItem model = newItems.get(i);
            if (!items.contains(model)) {
                addItem(i, model);
            }
        }
    }

    /**
     * Walks newItems from the end and moves each model found at another index. Example: items [A,
     * C] with newItems [C, A]: toPosition 1 finds A at 0 and moves it, giving [C, A]; C is then
     * already at 0.
     */
    private void applyAndAnimateMovedItems(List<SpreadsheetItem> newItems) {
        for (int toPosition = newItems.size() - 1; toPosition >= 0; toPosition--) {
            SpreadsheetItem model = newItems.get(toPosition);
            final int fromPosition = items.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * Walks backwards so removing index i never shifts the indices still to be checked.
     */
    private void applyAndAnimateRemovals(List<SpreadsheetItem> newItems) {
        for (int i = items.size() - 1; i >= 0; i--) {
            final SpreadsheetItem model = items.get(i);
            if (!newItems.contains(model)) {
                removeItem(i);
            }
        }
    }

    public void setItems(List<SpreadsheetItem> items) {
        this.items = items;
    }

    /**
     * Drops the row 100 px and makes it transparent, then brings it back over 300 ms on a
     * decelerating curve; the delay grows 50 ms per position, so position 4 waits 200 ms.
     */
    private void runEnterAnimation(View view, int position) {
        if (animationsLocked || position <= lastAnimatedPosition) return;

        lastAnimatedPosition = position;
        ViewCompat.setTranslationY(view, 100.f);
        ViewCompat.setAlpha(view, 0.f);

        ViewCompat.animate(view)
                .translationY(0.f)
                .alpha(1.f)
                .setStartDelay(50 * position)
                .setInterpolator(new DecelerateInterpolator(2.f))
                .setDuration(300)
                .setListener(new ViewPropertyAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(View view) {
                        super.onAnimationEnd(view);
                        animationsLocked = true;
                    }
                })
                .start();
    }

    public void addItem(int position, SpreadsheetItem model) {
        items.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * Removals first shrink the list to survivors, insertions then place new models at their final
     * index, and moves last reorder the rest; matching goes through contains and indexOf, so it
     * relies on SpreadsheetItem's equals.
     */
    public void animateTo(List<SpreadsheetItem> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void moveItem(int fromPosition, int toPosition) {
        final SpreadsheetItem model = items.remove(fromPosition);
        items.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, int position) {
        runEnterAnimation(holder.itemView, position);
        final SpreadsheetItem currentItem = items.get(position);

        // With a null or empty name no letter is set here, so the holder keeps whatever text it
        // already had.
        if (currentItem.getName() != null && currentItem.getName().length() > 0) {
            holder.letterText.setText(currentItem.getName().substring(0, 1).toUpperCase());
        }

        holder.nameText.setText(currentItem.getName());

        if (currentItem.getType() != null)
            holder.typeText.setText(currentItem.getType().toString());
        else
            holder.typeText.setText("");

        if (currentItem.getOpportunity() != null) {
            holder.opportunityText.setText(formatter.format(currentItem.getOpportunity()));
        } else {
            holder.opportunityText.setText("");
        }

        if (currentItem.getColorInt() != 0) {
            ((GradientDrawable) holder.letterBackground.getBackground()).setColor(currentItem.getColorInt());
        }

        // Replaces the raw enum text set above with a localized label: strategic for STRATEGIC,
        // tactical for any other non-null type.
        if (currentItem.getType() != null) {
            if (currentItem.getType().equals(LeadType.STRATEGIC))
                holder.typeText.setText(R.string.leadtracking_strategic);
            else
                holder.typeText.setText(R.string.leadtracking_tactical);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.launchDetailsActivity(currentItem.getRowId());
            }
        });
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.leadtracking_main_item, viewGroup, false);

        return new MainViewHolder(view);
    }

    public SpreadsheetItem removeItem(int position) {
        final SpreadsheetItem model = items.remove(position);
        notifyItemRemoved(position);
        return model;
    }
}
