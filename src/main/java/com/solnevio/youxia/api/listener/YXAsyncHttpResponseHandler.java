/*
 * Base handler for JSON HTTP responses that ties a request's lifetime to an optional loading view;
 * subclasses add their own result handling.
 */
package com.solnevio.youxia.api.listener;

import android.view.View;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

/**
 * Shows loadingView on start. It is hidden only through onYXFinish, which onSuccess and onFailure
 * call. A null loadingView is allowed.
 */
public abstract class YXAsyncHttpResponseHandler<T> extends BaseJsonHttpResponseHandler<T> {

    public YXAsyncHttpResponseHandler(View loadingView) {
        this.loadingView = loadingView;
    }

    private View loadingView;

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, String rawData, T errorResponse) {
        onYXFinish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String resposeBody, T response) {
        onYXFinish();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void onYXFinish() {
        // Runs the base finish step directly, since onFinish itself is not overridden here.
        super.onFinish();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

}
