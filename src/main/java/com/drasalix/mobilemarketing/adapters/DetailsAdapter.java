/*
 * Feeds a pager with one DetailsItemFragment per row, in list order; each fragment gets its row
 * through its arguments and the shared ShowPdfInterface listener set directly on it.
 */
package com.drasalix.mobilemarketing.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.drasalix.mobilemarketing.fragments.DetailsItemFragment;
import com.drasalix.mobilemarketing.model.SpreadsheetItem;
import com.drasalix.mobilemarketing.utils.MobileMarketingConstants;

import java.util.List;

/**
 * One details page a row.
 */
public class DetailsAdapter extends FragmentStatePagerAdapter {
    private final List<SpreadsheetItem> items;
    private final DetailsItemFragment.ShowPdfInterface listener;

    public DetailsAdapter(FragmentManager fm, List<SpreadsheetItem> items, DetailsItemFragment.ShowPdfInterface listener) {
        super(fm);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        DetailsItemFragment fragment = new DetailsItemFragment();
        Bundle arguments = new Bundle();
        // The row travels in the arguments bundle under ITEM; the listener is not in the bundle,
        // only on this instance.
        arguments.putSerializable(MobileMarketingConstants.ITEM, items.get(position));
        fragment.setArguments(arguments);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public int getCount() {
        // Page count equals row count; an empty list gives no pages.
        return items.size();
    }
}
