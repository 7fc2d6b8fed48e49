/*
 * Shows one lead from the intent: its name goes in the top bar and a text view, and the kind and
 * opportunity views are filled only when those values are present, so absent values leave the
 * layout's own text.
 */
package com.drasalix.leadtracking;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.appbuilder.sdk.android.AppBuilderModuleMainAppCompat;
import com.drasalix.leadtracking.model.LeadType;
import com.drasalix.leadtracking.model.SpreadsheetItem;

/**
 * Shows one lead passed under "details_item": name, kind and opportunity.
 */
public class DetailsActivity extends AppBuilderModuleMainAppCompat {

    @Override
    public void create() {
        setContentView(R.layout.leadtracking_details);
        // The lead arrives serialized under "details_item", the key
        // LeadTrackingPlugin.launchDetailsActivity uses.
        SpreadsheetItem lead = (SpreadsheetItem) getIntent().getSerializableExtra("details_item");

        setTopBarTitle(lead.getName());
        setTopBarLeftButtonTextAndColor(getResources().getString(R.string.mobile_marketing_back),
                ContextCompat.getColor(this, android.R.color.black), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        ((TextView) findViewById(R.id.leadtracking_details_name)).setText(lead.getName());
        if (lead.getType() != null) {
            ((TextView) findViewById(R.id.leadtracking_details_type)).setText(LeadType.STRATEGIC.equals(lead.getType())
                    ? R.string.leadtracking_strategic : R.string.leadtracking_tactical);
        }
        if (lead.getOpportunity() != null) {
            ((TextView) findViewById(R.id.leadtracking_details_opportunity)).setText(String.valueOf(lead.getOpportunity()));
        }
    }
}
