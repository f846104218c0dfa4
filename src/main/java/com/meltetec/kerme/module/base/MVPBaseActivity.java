/*
 * Adds a presenter to BaseActivity and forwards the lifecycle to it. The presenter is made only
 * after super.onCreate returns, so mPresenter is still null during init and beforeInit. The
 * presenter hears start and resume after the base class has emitted them, and stop and destroy
 * before. Touches are watched so that tapping outside a focused EditText hides the soft keyboard.
 */
package com.meltetec.kerme.module.base;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * A screen with a presenter: after init() the presenter is created, attached and started, then
 * onPresenterCreate() runs. A touch outside the focused input hides the keyboard.
 */
public abstract class MVPBaseActivity<V, P extends BasePresenter<V>> extends BaseActivity {

    protected P mPresenter;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter must not return null, because every later callback calls mPresenter
        // directly.
        mPresenter = createPresenter();
        // Unchecked cast: the activity is taken to be V.
        mPresenter.attachView((V) this);
        mPresenter.onCreate(savedInstanceState);
        onPresenterCreate();
    }

    protected void onPresenterCreate() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onStop() {
        mPresenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // onDestory clears the presenter's weak view reference before the base class emits
        // DESTROY.
        mPresenter.onDestory();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // getCurrentFocus may be null; isShouldHideKeyBord then returns false, because null is
            // not an EditText.
            View focusView = getCurrentFocus();
            if (isShouldHideKeyBord(focusView, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
        // The event is always passed on, so the touch still reaches its target.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True when the focused view is an input and the touch falls outside it.
     */
    protected boolean isShouldHideKeyBord(View v, MotionEvent event) {
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] leftTop = {0, 0};
        // Example: an input at (40, 300) sized 600×120 spans y 300–420, so a touch at y 500 falls
        // outside it and hides the keyboard.
        v.getLocationInWindow(leftTop);
        float x = event.getRawX();
        float y = event.getRawY();
        return x < leftTop[0] || x > leftTop[0] + v.getWidth()
                || y < leftTop[1] || y > leftTop[1] + v.getHeight();
    }
}
