/*
 * Opens the URL passed in its intent in a WebView and puts the given title in the head title.
 * newIntentExtra builds that intent, and initBundleData reads both extras back before setHeadTitle
 * and init use them.
 */
package com.meltetec.kerme.module.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltetec.kerme.R;

/**
 * Shows a web page (the agreements) under a head title with a back icon.
 */
public class WebViewActivity extends BaseFragmentActivity {

    /**
     * Extra keys shared by newIntentExtra and initBundleData; the two must stay in step.
     */
    private static final String EXTRA_TITLE = "custom_extra_title";
    private static final String EXTRA_URL = "custom_extra_url";

    private String mTitle;
    private String mUrl;

    public static Intent newIntentExtra(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected View getStatusBarView() {
        // Returned so that BaseActivity sizes this view to the status-bar height.
        return findViewById(R.id.view_status_bar);
    }

    @Override
    protected void initBundleData() {
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        mUrl = getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    protected void setHeadTitle() {
        // Runs after initBundleData, so mTitle is already read from the intent.
        headTitle.setTitleText(mTitle);
    }

    @Override
    protected void init() {
        WebView webView = findViewById(R.id.web_view);
        // Pages open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(mUrl);
    }
}
