/*
 * Lists the leads from the intent and opens the details screen for a chosen row id; create keeps
 * the list in a field so launchDetailsActivity can search it later.
 */
package com.drasalix.leadtracking;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.appbuilder.sdk.android.AppBuilderModuleMainAppCompat;
import com.drasalix.leadtracking.adapters.MainAdapter;
import com.drasalix.leadtracking.model.SpreadsheetItem;

import java.util.List;

/**
 * Lists the leads passed in the intent under "items" as cards; a tap opens the lead's details.
 */
public class LeadTrackingPlugin extends AppBuilderModuleMainAppCompat {
    /**
     * Set in create and read by launchDetailsActivity, so that method relies on create having run.
     */
    private List<SpreadsheetItem> leads;

    @Override
    public void create() {
        setContentView(R.layout.leadtracking_main);
        leads = (List<SpreadsheetItem>) getIntent().getSerializableExtra("items");

        RecyclerView list = (RecyclerView) findViewById(R.id.leadtracking_main_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new MainAdapter(this, leads));
    }

    /**
     * Scans the leads in order and opens details for the first whose row id equals rowId by value;
     * when none matches nothing happens.
     */
    public void launchDetailsActivity(Integer rowId) {
        for (SpreadsheetItem lead : leads) {
            if (lead.getRowId().equals(rowId)) {
                Intent intent = new Intent(this, DetailsActivity.class);
                intent.putExtra("details_item", lead);
                startActivity(intent);
                return;
            }
        }
    }
}
