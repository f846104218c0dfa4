package com.meltetec.kerme.module.base;

import android.view.View;

import com.meltetec.kerme.R;
import com.meltetec.kerme.uitemplate.title.HeadTitle;

/**
 * A screen with an optional head title (R.layout.layout_head_title in its layout). Before
 * init(): initBundleData(), then the headTitle is built and setHeadTitle() fills it.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    protected HeadTitle headTitle;

    protected abstract void initBundleData();

    protected abstract void setHeadTitle();

    @Override
    void beforeInit() {
        // Bundle data is read first, so setHeadTitle can use it.
        initBundleData();
        View headView = findViewById(R.id.head_title_layout);
        if (headView != null) {
            headTitle = new HeadTitle(headView);
        }
        // Called even when the layout has no head title; headTitle is then null.
        setHeadTitle();
    }
}
