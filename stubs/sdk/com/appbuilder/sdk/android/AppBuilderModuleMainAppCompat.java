/*
 * setContentView puts the inflated layout in a vertical screen below the bar and gives it all
 * remaining height; the setTopBar methods need setContentView to have run first, since it creates
 * the bar's views.
 */
package com.appbuilder.sdk.android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the app-builder host SDK's base screen of a plug-in (the real SDK can't be had):
 * onCreate calls create(), and the content sits below a plain top bar with a title and a left
 * button.
 */
public class AppBuilderModuleMainAppCompat extends AppCompatActivity {
    private LinearLayout topBar;
    private TextView topBarTitle;
    private Button topBarLeftButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        create();
    }

    public void create() {
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);

        topBar = new LinearLayout(this);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBarLeftButton = new Button(this);
        topBarLeftButton.setVisibility(View.GONE);
        topBarTitle = new TextView(this);
        topBarTitle.setTextSize(20);
        topBarTitle.setPadding(24, 24, 24, 24);
        topBar.addView(topBarLeftButton);
        topBar.addView(topBarTitle);

        screen.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        screen.addView(getLayoutInflater().inflate(layoutResID, screen, false),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(screen);
    }

    public void setTopBarTitle(String title) {
        topBarTitle.setText(title);
    }

    public void setTopBarTitleColor(int color) {
        topBarTitle.setTextColor(color);
    }

    public void setTopBarBackgroundColor(int color) {
        topBar.setBackgroundColor(color);
    }

    public void setTopBarLeftButtonTextAndColor(String text, int color, boolean visible,
                                                View.OnClickListener listener) {
        topBarLeftButton.setText(text);
        topBarLeftButton.setTextColor(color);
        topBarLeftButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        topBarLeftButton.setOnClickListener(listener);
    }
}
