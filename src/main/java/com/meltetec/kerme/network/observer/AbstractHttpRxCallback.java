package com.meltetec.kerme.network.observer;

import com.meltetec.kerme.module.account.AccountManager;
import com.meltetec.kerme.module.account.AccountStateDispatcher;
import com.meltetec.kerme.network.HttpResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Splits a reply into onSuccess (the envelope's data as JSON text) and onError (code, message).
 * A failed transport gives the HTTP status, or "-1", as the code. The token-invalid code logs
 * the account out and tells the listeners the token expired.
 */
public abstract class AbstractHttpRxCallback implements Observer<HttpResult> {
    private static final String CODE_NETWORK_ERROR = "-1";

    /**
     * Set in onSubscribe, so cancel does nothing before subscription.
     */
    private Disposable mDisposable;

    public abstract void onSuccess(String data);

    public abstract void onError(String code, String message);

    public void cancel() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(HttpResult result) {
        if (HttpResult.CODE_SUCCESS.equals(result.getCode())) {
            // A missing data field and an explicit JSON null both give onSuccess null.
            boolean noData = result.getData() == null || result.getData().isJsonNull();
            // toString yields the JSON text, e.g. {"id":5}, for the caller to parse.
            onSuccess(noData ? null : result.getData().toString());
        } else {
            onFail(result.getCode(), result.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            // The HTTP status becomes the code, e.g. "500". A 401 status equals
            // CODE_TOKEN_INVALID, so it also logs out.
            onFail(String.valueOf(((HttpException) e).code()), "网络请求失败，请稍后重试");
        } else {
            onFail(CODE_NETWORK_ERROR, "网络异常，请检查网络后重试");
        }
    }

    @Override
    public void onComplete() {
    }

    private void onFail(String code, String message) {
        // Logout happens before the subclass's onError, so that handler already sees no account.
        if (HttpResult.CODE_TOKEN_INVALID.equals(code)) {
            AccountManager.getInstance().setAccount(null);
            AccountStateDispatcher.getInstance().notifyTokenExpired();
        }
        onError(code, message);
    }
}
