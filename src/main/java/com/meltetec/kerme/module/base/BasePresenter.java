package com.meltetec.kerme.module.base;

import android.os.Bundle;

import com.trello.rxlifecycle2.LifecycleProvider;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Presenter of an MVPBaseActivity or MVPBaseFragment; the page forwards its lifecycle here.
 */
public class BasePresenter<V> {

    protected Reference<V> mViewRef;

    public void attachView(V view) {
        // Weak, so the presenter does not keep a destroyed page alive.
        mViewRef = new WeakReference<>(view);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestory() {
        // Throws if attachView was never called, since mViewRef is still null.
        mViewRef.clear();
    }

    /**
     * The attached page, which requests are bound to; null once it is destroyed.
     */
    protected LifecycleProvider getLifecycleProvider() {
        return (LifecycleProvider) mViewRef.get();
    }
}
