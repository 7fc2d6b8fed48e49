/*
 * Shows the rows as grid cells through the shared ItemsAdapter binding, inflating the grid cell
 * layout for each holder.
 */
package com.drasalix.mobilemarketing.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.drasalix.mobilemarketing.R;
import com.drasalix.mobilemarketing.holders.MainGridViewHolder;
import com.drasalix.mobilemarketing.model.SpreadsheetItem;

import java.util.List;

/**
 * The rows as grid cells: logo above name.
 */
public class MainGridAdapter extends ItemsAdapter<MainGridViewHolder> {

    public MainGridAdapter(Context context, List<SpreadsheetItem> items) {
        super(context, items);
    }

    @Override
    public MainGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the recycler view adds the cell itself, while parent still
        // supplies the layout params.
        return new MainGridViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.mobile_marketing_main_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MainGridViewHolder holder, int position) {
        // Reads the adapter's own copy, which animateTo edits, so positions match what was last
        // notified.
        bind(getItems().get(position), holder.text, holder.image);
    }
}
