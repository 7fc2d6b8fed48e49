/*
 * Shows the rows as list rows through the shared ItemsAdapter binding, inflating the list row
 * layout for each holder.
 */
package com.drasalix.mobilemarketing.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.drasalix.mobilemarketing.R;
import com.drasalix.mobilemarketing.holders.MainListViewHolder;
import com.drasalix.mobilemarketing.model.SpreadsheetItem;

import java.util.List;

/**
 * The rows as list rows: logo beside name.
 */
public class MainListAdapter extends ItemsAdapter<MainListViewHolder> {

    public MainListAdapter(Context context, List<SpreadsheetItem> items) {
        super(context, items);
    }

    @Override
    public MainListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent only provides layout params here; the recycler view attaches the row when it
        // places it.
        return new MainListViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.mobile_marketing_main_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MainListViewHolder holder, int position) {
        // Position indexes the adapter's own copy, kept in step with animateTo's notifications.
        bind(getItems().get(position), holder.text, holder.image);
    }
}
