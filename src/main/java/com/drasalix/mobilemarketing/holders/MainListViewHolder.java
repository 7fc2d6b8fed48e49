package com.drasalix.mobilemarketing.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasalix.mobilemarketing.R;

/**
 * Recycler view holder class for list main screen content.
 */
public class MainListViewHolder extends RecyclerView.ViewHolder {
    /**
     * Both views are looked up once per holder, so binding a recycled row reuses them. A layout
     * without these ids leaves the fields null.
     */
    public final ImageView image;
    public final TextView text;

    /**
     * Creates new {@link MainListViewHolder} instance.
     *
     * @param view item view instance
     */
    public MainListViewHolder(View view) {
        super(view);

        image = (ImageView) view.findViewById(R.id.mobile_marketing_main_list_item_image);
        text = (TextView) view.findViewById(R.id.mobile_marketing_main_list_item_text);
    }

}
