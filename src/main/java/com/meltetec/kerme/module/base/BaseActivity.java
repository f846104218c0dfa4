/*
 * Gives every screen a fixed start-up sequence, a lazily built loading dialog and an RxLifecycle
 * provider. Each lifecycle callback pushes its ActivityEvent into a BehaviorSubject.
 * bindToLifecycle and bindUntilEvent use that stream to end a request at the matching event, and
 * lifecycle exposes the same stream read-only. Subclasses supply the layout id and init, and may
 * return a status-bar view. Because beforeInit is package-private, only classes in this package,
 * such as BaseFragmentActivity, can override it to run work after binding.
 */
package com.meltetec.kerme.module.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of every screen. onCreate: translucent status bar, setContentView(getContentViewId()),
 * ButterKnife binding (the *_ViewBinding classes), the status-bar view sized to the status bar,
 * then init(). Requests bound to it end with its lifecycle.
 */
public abstract class BaseActivity extends AppCompatActivity implements LifecycleProvider<ActivityEvent> {

    /**
     * A BehaviorSubject replays the latest event to new subscribers, so a request bound after
     * onResume still knows the page is resumed.
     */
    private final BehaviorSubject<ActivityEvent> mLifecycleSubject = BehaviorSubject.create();

    /**
     * Set to this in onCreate, before the content view, for subclasses to use.
     */
    protected Context mContext;

    /**
     * Built on the first showLoading(true) and reused afterwards.
     */
    private QMUITipDialog mLoadingDialog;

    protected abstract int getContentViewId();

    protected abstract void init();

    /**
     * The view that stands in for the status bar at the top of the layout; null when there is
     * none.
     */
    protected View getStatusBarView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATE is emitted right after super.onCreate, so requests bound during init already see
        // the created state.
        mLifecycleSubject.onNext(ActivityEvent.CREATE);
        mContext = this;
        // The translucent bar lets the layout draw under it; loadStatusBarHeight then fills that
        // space with the status-bar view.
        QMUIStatusBarHelper.translucent(this);
        setContentView(getContentViewId());
        // Binding must follow setContentView, because ButterKnife looks up views in the inflated
        // layout.
        ButterKnife.bind(this);
        loadStatusBarHeight();
        // beforeInit and init run last, once views are bound and the status bar is sized.
        beforeInit();
        init();
    }

    /**
     * Runs between the binding and init().
     */
    void beforeInit() {
    }

    /**
     * Gives the status-bar view the height of the status bar.
     */
    protected void loadStatusBarHeight() {
        View statusBarView = getStatusBarView();
        if (statusBarView != null) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = QMUIStatusBarHelper.getStatusbarHeight(this);
            statusBarView.setLayoutParams(params);
        }
    }

    protected void showLoading(boolean show) {
        if (show) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new QMUITipDialog.Builder(this)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord("加载中")
                        .create();
            }
            // show is called on every request, even if the dialog is already showing.
            mLoadingDialog.show();
        } else if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public final Observable<ActivityEvent> lifecycle() {
        return mLifecycleSubject.hide();
    }

    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        // Ends the bound stream when the given event is emitted.
        return RxLifecycle.bindUntilEvent(mLifecycleSubject, event);
    }

    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindActivity ends a request at the event paired with the one current when it was bound:
        // bound during RESUME it ends at PAUSE, during CREATE at DESTROY.
        return RxLifecycleAndroid.bindActivity(mLifecycleSubject);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // PAUSE, STOP and DESTROY are emitted before the super call, so bound requests end before
        // the activity moves further down.
        mLifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mLifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mLifecycleSubject.onNext(ActivityEvent.DESTROY);
        // A loading dialog that is still showing is dismissed before the activity goes away.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
