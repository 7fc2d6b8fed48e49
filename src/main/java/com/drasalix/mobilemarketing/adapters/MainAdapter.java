package com.drasalix.mobilemarketing.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.drasalix.mobilemarketing.fragments.GridMainFragment;
import com.drasalix.mobilemarketing.fragments.ListMainFragment;
import com.drasalix.mobilemarketing.model.SpreadsheetItem;
import com.drasalix.mobilemarketing.utils.MobileMarketingConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The main pager: page 0 shows the rows as a grid, page 1 as a list. A state adapter, so a new
 * adapter after a sync makes new pages rather than reusing the old ones.
 */
public class MainAdapter extends FragmentStatePagerAdapter {
    /**
     * Both pages are made once per adapter, and getItem always returns these same instances, so
     * animateTo reaches the pages actually shown.
     */
    private final GridMainFragment gridFragment = new GridMainFragment();
    private final ListMainFragment listFragment = new ListMainFragment();

    public MainAdapter(FragmentManager fm, ArrayList<SpreadsheetItem> items) {
        super(fm);
        Bundle arguments = new Bundle();
        // Both pages get one Bundle holding the same list.
        arguments.putSerializable(MobileMarketingConstants.ITEMS, items);
        gridFragment.setArguments(arguments);
        listFragment.setArguments(arguments);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? gridFragment : listFragment;
    }

    @Override
    public int getCount() {
        // Always two pages: 0 is the grid and 1 is the list.
        return 2;
    }

    /**
     * Shows the given rows on both pages.
     */
    public void animateTo(List<SpreadsheetItem> items) {
        // Both pages receive the same rows.
        gridFragment.animateTo(items);
        listFragment.animateTo(items);
    }
}
