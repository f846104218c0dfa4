package com.meltetec.kerme.network.observer;

import com.meltetec.kerme.network.HttpResult;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Applies the thread and lifecycle rules that every request shares.
 */
public class HttpRxObservable {

    /**
     * Runs the request on the io thread and delivers on the main thread. With a provider, the
     * request is dropped when the page reaches the matching end of its lifecycle.
     */
    @SuppressWarnings("unchecked")
    public static Observable<HttpResult> getObservable(Observable<HttpResult> apiObservable, LifecycleProvider lifecycleProvider) {
        Observable<HttpResult> observable = apiObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Without a provider, the request lives until it completes or its callback cancels it.
        if (lifecycleProvider != null) {
            observable = observable.compose(lifecycleProvider.<HttpResult>bindToLifecycle());
        }
        return observable;
    }
}
