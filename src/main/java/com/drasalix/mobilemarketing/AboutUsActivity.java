/*
 * Builds the About-us screen from the shared parsed XML: color1 paints the top bar and the page
 * background, color3 the title and text, and the logo is loaded by Glide or hidden. StaticData's
 * parsed data must be set before this screen starts.
 */
package com.drasalix.mobilemarketing;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appbuilder.sdk.android.AppBuilderModuleMainAppCompat;
import com.bumptech.glide.Glide;
import com.drasalix.mobilemarketing.utils.StaticData;
import com.drasalix.mobilemarketing.xml.XmlParsedData;

/**
 * Shows the About-us content of the widget XML in the skin's colours.
 */
public class AboutUsActivity extends AppBuilderModuleMainAppCompat {

    @Override
    public void create() {
        setContentView(R.layout.mobile_marketing_about_us);
        XmlParsedData data = StaticData.getXmlParsedData();
        // Black when the XML gives no color3, the ColorSkin default.
        int textColor = data.getColorSkin().getColor3();

        setTopBarBackgroundColor(data.getColorSkin().getColor1());
        setTopBarTitle(getString(R.string.mobile_marketing_about_us));
        setTopBarLeftButtonTextAndColor(getResources().getString(R.string.mobile_marketing_back),
                ContextCompat.getColor(this, android.R.color.black), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        // The title and back button stay black whatever the skin colours are.
        setTopBarTitleColor(ContextCompat.getColor(this, android.R.color.black));
        findViewById(R.id.mobile_marketing_about_us_root).setBackgroundColor(data.getColorSkin().getColor1());

        TextView title = (TextView) findViewById(R.id.mobile_marketing_about_us_title);
        title.setText(data.getAboutUs().getTitle());
        title.setTextColor(textColor);
        TextView text = (TextView) findViewById(R.id.mobile_marketing_about_us_text);
        text.setText(data.getAboutUs().getText());
        text.setTextColor(textColor);

        ImageView logo = (ImageView) findViewById(R.id.mobile_marketing_about_us_logo);
        // An empty or null logo URL hides the image with GONE, so it takes no space in the layout.
        if (TextUtils.isEmpty(data.getAboutUs().getLogo())) {
            logo.setVisibility(View.GONE);
        } else {
            // fitCenter scales the whole logo into the view, keeping its proportions.
            Glide.with(this)
                    .load(data.getAboutUs().getLogo())
                    .fitCenter()
                    .into(logo);
        }
    }
}
