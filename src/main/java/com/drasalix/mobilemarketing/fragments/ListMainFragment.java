/*
 * Shows items in a vertical single-column list, taking them from the fragment arguments and
 * binding them to a MainListAdapter in onViewCreated. Tapping a row opens DetailsActivity with the
 * adapter's current items and the tapped position. animateTo later replaces the shown list and
 * returns to the top.
 */
package com.drasalix.mobilemarketing.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasalix.mobilemarketing.DetailsActivity;
import com.drasalix.mobilemarketing.R;
import com.drasalix.mobilemarketing.adapters.MainListAdapter;
import com.drasalix.mobilemarketing.model.SpreadsheetItem;
import com.drasalix.mobilemarketing.utils.ItemClickSupport;
import com.drasalix.mobilemarketing.utils.MobileMarketingConstants;

import java.util.ArrayList;
import java.util.List;

public class ListMainFragment extends Fragment {

    private RecyclerView mainList;

    private ArrayList<SpreadsheetItem> items;
    private MainListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments must hold an ArrayList of items under the ITEMS key; they are read before
        // the view is inflated.
        items = (ArrayList<SpreadsheetItem>) getArguments().getSerializable(MobileMarketingConstants.ITEMS);
        return inflater.inflate(R.layout.mobile_marketing_main_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainList = (RecyclerView) view.findViewById(R.id.mobile_marketing_main_list_view);
        mainList.setLayoutManager(new LinearLayoutManager(getActivity()));

        ItemClickSupport.addTo(mainList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                // Passes the adapter's list, not the items field, so the position matches the rows
                // currently displayed.
                intent.putExtra(MobileMarketingConstants.ITEMS, adapter.getItems());
                intent.putExtra(MobileMarketingConstants.POSITION, position);
                getActivity().startActivity(intent);

                // Must come right after startActivity to replace the default transition with the
                // open and close animations.
                getActivity().overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            }
        });

        adapter = new MainListAdapter(getActivity(), items);
        mainList.setAdapter(adapter);
    }

    /**
     * Only usable after onViewCreated, which creates both adapter and mainList.
     */
    public void animateTo(List<SpreadsheetItem> items) {
        adapter.animateTo(items);
        mainList.scrollToPosition(0);
    }
}
