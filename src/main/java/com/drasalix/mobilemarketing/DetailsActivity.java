/*
 * Shows a swipeable pager of spreadsheet item details, opened at a given position, with a top bar
 * coloured from the parsed XML skin and a back button that closes the screen. create calls
 * initContent first, because the title, item list and start position read from the launching
 * Intent must be set before the top bar and the DetailsAdapter use them. Each page can ask to show
 * a PDF, which starts PdfViewerActivity with that item and a custom transition.
 */
package com.drasalix.mobilemarketing;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.appbuilder.sdk.android.AppBuilderModuleMainAppCompat;
import com.appbuilder.sdk.android.Widget;
import com.drasalix.mobilemarketing.adapters.DetailsAdapter;
import com.drasalix.mobilemarketing.fragments.DetailsItemFragment;
import com.drasalix.mobilemarketing.model.SpreadsheetItem;
import com.drasalix.mobilemarketing.utils.MobileMarketingConstants;
import com.drasalix.mobilemarketing.utils.StaticData;

import java.util.List;

public class DetailsActivity extends AppBuilderModuleMainAppCompat {
    private ViewPager viewPager;
    private DetailsAdapter detailsAdapter;

    private String title;
    private List<SpreadsheetItem> items;
    private int position;

    private View root;

    @Override
    public void create() {
        setContentView(R.layout.mobile_marketing_details);
        initContent();

        viewPager = (ViewPager) findViewById(R.id.mobile_marketing_details_view_pager);
        root = findViewById(R.id.mobile_marketing_details_root);

        setTopBarBackgroundColor(StaticData.getXmlParsedData().getColorSkin().getColor1());
        setTopBarTitle(TextUtils.isEmpty(title) ? "" : title);
        setTopBarLeftButtonTextAndColor(getResources().getString(R.string.mobile_marketing_back),
                ContextCompat.getColor(this, android.R.color.black), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        setTopBarTitleColor(ContextCompat.getColor(this, android.R.color.black));
        root.setBackgroundColor(StaticData.getXmlParsedData().getColorSkin().getColor1());

        // Callback from each detail page: the chosen item travels to the PDF viewer as an Intent
        // extra.
        detailsAdapter = new DetailsAdapter(getSupportFragmentManager(), items, new DetailsItemFragment.ShowPdfInterface() {
            @Override
            public void showPdf(SpreadsheetItem currentItem) {
                Intent intent = new Intent(DetailsActivity.this, PdfViewerActivity.class);
                intent.putExtra(MobileMarketingConstants.ITEM, currentItem);
                DetailsActivity.this.startActivity(intent);
                DetailsActivity.this.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            }
        });

        viewPager.setAdapter(detailsAdapter);
        viewPager.setCurrentItem(position);
    }

    /**
     * The top-bar back button also ends here, so it gets the same closing transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    public void initContent() {
        Intent intent = getIntent();
        Widget widget = (Widget) intent.getSerializableExtra(MobileMarketingConstants.EXTRA_WIDGET);

        // Defaults to -1 when the launcher sent no position.
        position = intent.getIntExtra(MobileMarketingConstants.POSITION, -1);
        items = (List<SpreadsheetItem>) intent.getSerializableExtra(MobileMarketingConstants.ITEMS);

        // Without a widget extra the title stays null and the top bar shows an empty title.
        if (widget != null) {
            title = widget.getTitle();
        }
    }
}
