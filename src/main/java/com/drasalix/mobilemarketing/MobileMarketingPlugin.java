/*
 * Runs the mobile marketing main screen: a search box, a two-page ViewPager of items, and buttons
 * for about-us, sync and switching pages. Start-up hops between threads in a fixed chain:
 * initContent reads the widget XML on the main thread, initWidgetData parses it on an io worker,
 * launchUI styles the top bar on the main thread, initBackend reads the stored container on io,
 * and runInterface fills the pager on the main thread, with SyncActivity run first when nothing is
 * loaded yet. The launching flag and lastViewPagerPosition carry state across SyncActivity and
 * AboutUsActivity round trips.
 */
package com.drasalix.mobilemarketing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.Toast;

import com.appbuilder.sdk.android.AppBuilderModuleMainAppCompat;
import com.appbuilder.sdk.android.Statics;
import com.appbuilder.sdk.android.Utils;
import com.appbuilder.sdk.android.Widget;
import com.drasalix.mobilemarketing.adapters.MainAdapter;
import com.drasalix.mobilemarketing.database.EntityManager;
import com.drasalix.mobilemarketing.model.Container;
import com.drasalix.mobilemarketing.model.SpreadsheetItem;
import com.drasalix.mobilemarketing.utils.MobileMarketingConstants;
import com.drasalix.mobilemarketing.utils.SimpleTextWatcher;
import com.drasalix.mobilemarketing.utils.StaticData;
import com.drasalix.mobilemarketing.xml.XmlParser;
import com.restfb.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class MobileMarketingPlugin extends AppBuilderModuleMainAppCompat {
    private String title;
    private String xml;

    private View brandsLayout;
    private View listLayout;

    private View syncLayout;
    private View aboutUsLayout;

    private View root;

    private MainAdapter adapter;
    private ViewPager viewPager;

    private EditText searchText;
    private View clearSearch;

    /**
     * Set while SyncActivity or AboutUsActivity is being opened so repeated taps start only one;
     * onActivityResult clears it.
     */
    private boolean launching = false;

    /**
     * Unfiltered items, reassigned on every runInterface; the adapter gets a copy, so filtering
     * never shrinks this list.
     */
    private ArrayList<SpreadsheetItem> originalItems;
    /**
     * Created in initContent only when the widget XML is non-empty; initBackend and runInterface
     * read from it.
     */
    private EntityManager manager;

    @Override
    public void create() {
        super.create();
        setContentView(R.layout.mobile_marketing_main);

        root = findViewById(R.id.mobile_marketing_main_root_view);

        searchText = (EditText) findViewById(R.id.mobile_marketing_main_search_edit_text);
        clearSearch = this.findViewById(R.id.mobile_marketing_main_search_clear_text);

        aboutUsLayout = findViewById(R.id.mobile_marketing_main_about_us_layout);
        aboutUsLayout.setOnClickListener(new AboutUsButtonClickListener());

        syncLayout = findViewById(R.id.mobile_marketing_main_sync_layout);
        syncLayout.setOnClickListener(new SyncButtonClickListener());

        listLayout = findViewById(R.id.mobile_marketing_main_list_layout);
        listLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list button shows pager page 1 and the brands button page 0, both with a
                // smooth scroll.
                viewPager.setCurrentItem(1, true);
            }
        });

        brandsLayout = findViewById(R.id.mobile_marketing_main_brands_layout);
        brandsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0, true);
            }
        });

        searchText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty for the clear button, but the untrimmed
                // text is still used for filtering.
                if (!s.toString().trim().equals("")) {
                    showClearButton();
                } else {
                    hideClearButton();
                }

                // Filtering always starts from the full list so that deleting characters brings
                // back matches; before runInterface has set originalItems and the adapter, there
                // is nothing to filter.
                if (adapter != null) {
                    List<SpreadsheetItem> filteredModelList = filter(originalItems, s.toString());
                    adapter.animateTo(filteredModelList);
                }
            }
        });

        viewPager = (ViewPager) findViewById(R.id.mobile_marketing_main_view_pager);
        // Pages are drawn last to first, so a page on the right, which the transformer holds in
        // place and shrinks, lies beneath the page sliding over it.
        viewPager.setPageTransformer(true, new DepthPageTransformer());

        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchText.setText("");
            }
        });

        // Must run before the io worker starts, because initWidgetData parses the xml field set
        // here.
        initContent();

        Schedulers.io().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                initWidgetData();
            }
        });
    }

    /**
     * Case-insensitive substring match against the lower-cased name or the stored lower-cased
     * keywords; an empty query keeps every item. Example: query "Sho" keeps an item named "Shoes"
     * or one whose keywords contain "sho".
     */
    private List<SpreadsheetItem> filter(List<SpreadsheetItem> models, String query) {
        query = query.toLowerCase();
        final List<SpreadsheetItem> filteredModelList = new ArrayList<>();
        for (SpreadsheetItem model : models) {
            final String text = model.getName().toLowerCase();
            final String keyWords = TextUtils.isEmpty(model.getKeyWordsLower()) ? "" : model.getKeyWordsLower();
            if (text.contains(query) || keyWords.contains(query)) {
                filteredModelList.add(model);
            }
        }

        return filteredModelList;
    }

    public void hideClearButton() {
        // Below API 12 the button is hidden at once without the shrink animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            ViewCompat.animate(clearSearch).scaleX(0.f).scaleY(0.f).setDuration(MobileMarketingConstants.SHORT_ANIMATION_DURATION).setInterpolator(new AccelerateInterpolator(2)).setListener(new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(View view) {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            clearSearch.setVisibility(View.INVISIBLE);
        }
    }

    private void showClearButton() {
        // Resetting to scale 0 only when not visible means a call while shown keeps its size; the
        // overshoot makes the button grow past full size before settling.
        if (clearSearch.getVisibility() != View.VISIBLE) {
            ViewCompat.setScaleX(clearSearch, 0.f);
            ViewCompat.setScaleY(clearSearch, 0.f);
        }

        ViewCompat.animate(clearSearch).scaleX(1.0f).scaleY(1.0f).setDuration(MobileMarketingConstants.SHORT_ANIMATION_DURATION).setInterpolator(new OvershootInterpolator(2)).setListener(new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                clearSearch.setVisibility(View.VISIBLE);
            }
        });
    }

    public void initContent() {
        Widget widget = (Widget) getIntent().getSerializableExtra(MobileMarketingConstants.EXTRA_WIDGET);

        if (widget != null) {
            // Inline plugin XML wins; an empty string makes the XML be read from the widget's file
            // path instead.
            xml = widget.getPluginXmlData().length() == 0
                    ? Utils.readXmlFromFile(widget.getPathToXmlFile()) : widget.getPluginXmlData();

            // Stored before the XML check, so the widget id is set even when no manager is
            // created.
            StaticData.setWidgetId(widget.getWidgetId());

            if (!TextUtils.isEmpty(xml)) {
                title = widget.getTitle();
                manager = EntityManager.newInstance(this, Statics.appId, widget.getOrder());
            }
        }
    }

    private void initWidgetData() {
        // Runs on an io worker; the parsed data is kept in StaticData, where launchUI and
        // DetailsActivity read the colour skin.
        StaticData.setXmlParsedData(XmlParser.parse(xml));

        SharedPreferences sharedPreferences = getSharedPreferences(MobileMarketingConstants.SHARED_PREFERENCES, Context.MODE_PRIVATE);

        // Without a Google section the user is told on the UI thread and the screen closes, ending
        // the start-up chain.
        if (StaticData.getXmlParsedData().getGoogle() == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobileMarketingPlugin.this, R.string.mobilemarketing_document_not_set, Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        } else {
            // The saved access token is looked up with the document token as preference key; a
            // blank result leaves the parsed Google settings unchanged.
            String accessToken = sharedPreferences.getString(StaticData.getXmlParsedData().getGoogle().getDocumentToken(), "");

            if (!StringUtils.isBlank(accessToken)) {
                StaticData.getXmlParsedData().getGoogle().setAccessToken(accessToken);
            }

            // Back to the main thread, since launchUI touches views.
            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    launchUI();
                }
            });
        }
    }

    private void launchUI() {
        setTopBarTitle(title);
        setTopBarBackgroundColor(StaticData.getXmlParsedData().getColorSkin().getColor1());

        setTopBarLeftButtonTextAndColor(getResources().getString(R.string.mobilemarketing_home),
                ContextCompat.getColor(this, android.R.color.black), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        setTopBarTitleColor(ContextCompat.getColor(this, android.R.color.black));

        root.setBackgroundColor(StaticData.getXmlParsedData().getColorSkin().getColor1());

        // The container read goes to an io worker; runInterface is posted back to the main thread
        // when data exists.
        Schedulers.io().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                initBackend();
            }
        });
    }

    private void initBackend() {
        Container container = manager.getContainer();

        // Nothing loaded yet: a sync is forced, and its result comes back through onActivityResult.
        if (container == null || container.getLoaded() <= 0) {
            Intent intent = new Intent(MobileMarketingPlugin.this, SyncActivity.class);
            startActivityForResult(intent, MobileMarketingConstants.SYNC_ACTIVITY_REQUEST);
            overridePendingTransition(R.anim.mobile_marketing_enter_from_bottom, 0);
        } else {
            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    runInterface();
                }
            });
        }
    }

    private void runInterface() {
        // Called at start-up and after each successful sync, so it rebuilds the adapter from fresh
        // data and returns the pager to the page saved when sync was tapped, or 0 on first launch.
        originalItems = manager.getAllData();
        adapter = new MainAdapter(this.getSupportFragmentManager(), new ArrayList<>(originalItems));

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(lastViewPagerPosition);
    }

    private int lastViewPagerPosition = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared for any result, so the sync and about-us buttons work again once a launched
        // screen returns.
        launching = false;
        if (requestCode == MobileMarketingConstants.SYNC_ACTIVITY_REQUEST) {
            if (resultCode == RESULT_OK) {
                // After a sync that replaces an existing list the search box is emptied; the text
                // watcher then filters the old items with an empty query before runInterface
                // builds the new adapter.
                if (originalItems != null) {
                    searchText.setText("");
                }
                runInterface();
            } else if (data != null) {
                String error = data.getStringExtra(MobileMarketingConstants.SYNC_ERROR);
                if (!StringUtils.isBlank(error)) {
                    Toast.makeText(this, error, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private class SyncButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (!launching) {
                launching = true;
                // Remembers the visible page so runInterface can restore it after the sync
                // returns.
                lastViewPagerPosition = viewPager.getCurrentItem();

                Intent intent = new Intent(MobileMarketingPlugin.this, SyncActivity.class);
                startActivityForResult(intent, MobileMarketingConstants.SYNC_ACTIVITY_REQUEST);
                overridePendingTransition(R.anim.mobile_marketing_enter_from_bottom, 0);
            }
        }
    }

    private class AboutUsButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (!launching) {
                launching = true;
                Intent intent = new Intent(MobileMarketingPlugin.this, AboutUsActivity.class);
                MobileMarketingPlugin.this.startActivityForResult(intent, MobileMarketingConstants.ABOUT_US_ACTIVITY_REQUEST);
                MobileMarketingPlugin.this.overridePendingTransition(R.anim.mobile_marketing_open_translate, R.anim.activity_close_scale);
            }
        }
    }

    /**
     * Stacks pages in depth: a page moving left slides normally, while a page on the right stays
     * put, fades and shrinks. Example with position 0.5 and a 1080 px page: alpha 0.5,
     * translationX -540 cancels the slide, and scale 0.75 + 0.25 × 0.5 = 0.875.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity, -1)
                // This page is way off-screen to the left.
                ViewCompat.setAlpha(view, 0);

            } else if (position <= 0) { // [-1, 0]
                // Use the default slide transition when moving to the left page
                ViewCompat.setAlpha(view, 1);
                ViewCompat.setTranslationX(view, 0);
                ViewCompat.setScaleX(view, 1);
                ViewCompat.setScaleY(view, 1);

            } else if (position <= 1) { // (0, 1]
                // Fade the page out.
                ViewCompat.setAlpha(view, 1 - position);

                // Counteract the default slide transition
                ViewCompat.setTranslationX(view, pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                ViewCompat.setScaleX(view, scaleFactor);
                ViewCompat.setScaleY(view, scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                ViewCompat.setAlpha(view, 0);
            }
        }
    }
}
