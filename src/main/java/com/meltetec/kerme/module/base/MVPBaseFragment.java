/*
 * Gives fragments a presenter, a lazily built loading dialog and an RxLifecycle provider fed with
 * FragmentEvents. Each fragment callback pushes its event into a BehaviorSubject. bindToLifecycle
 * ends a request at the matching closing event, and bindUntilEvent ends it at a chosen one. Only
 * the presenter's onCreate and onDestory are called here, from the fragment's onCreate and
 * onDestroy.
 */
package com.meltetec.kerme.module.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * A fragment with a presenter, created and attached in onCreate (so it is there in
 * onCreateView) and ended in onDestroy. Requests bound to it end with its lifecycle.
 */
public abstract class MVPBaseFragment<V, P extends BasePresenter<V>> extends BaseFragment
        implements LifecycleProvider<FragmentEvent> {

    /**
     * Replays the latest event, so a request bound later still ends at the right time.
     */
    private final BehaviorSubject<FragmentEvent> mLifecycleSubject = BehaviorSubject.create();

    protected P mPresenter;

    /**
     * Created on the first showLoading(true) and reused afterwards.
     */
    private QMUITipDialog mLoadingDialog;

    protected abstract P createPresenter();

    protected void showLoading(boolean show) {
        if (show) {
            if (mLoadingDialog == null) {
                // Needs an attached fragment, since getContext returns null before onAttach and
                // after onDetach.
                mLoadingDialog = new QMUITipDialog.Builder(getContext())
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord("加载中")
                        .create();
            }
            mLoadingDialog.show();
        } else if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public final Observable<FragmentEvent> lifecycle() {
        return mLifecycleSubject.hide();
    }

    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(mLifecycleSubject, event);
    }

    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindFragment pairs events: a request bound after CREATE_VIEW ends at DESTROY_VIEW, and
        // one bound in RESUME ends at PAUSE.
        return RxLifecycleAndroid.bindFragment(mLifecycleSubject);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // ATTACH is the first event in the stream.
        mLifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleSubject.onNext(FragmentEvent.CREATE);
        mPresenter = createPresenter();
        // Unchecked cast: the fragment is taken to be V.
        mPresenter.attachView((V) this);
        mPresenter.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Emitted after super, so a subclass that calls super first and then binds in
        // onViewCreated is tied to the view's lifetime.
        mLifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Closing events go out before the super call, so bound requests stop while the fragment
        // is still in its current state.
        mLifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        mLifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mLifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        // The loading dialog is dismissed together with the view.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mLifecycleSubject.onNext(FragmentEvent.DESTROY);
        // After DESTROY is emitted, the presenter clears its view reference.
        mPresenter.onDestory();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        mLifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}
