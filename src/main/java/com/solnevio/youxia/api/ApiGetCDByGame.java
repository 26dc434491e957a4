/*
 * Sends a POST with the given package name to a fixed record lookup URL and hands the response to
 * the caller's handler. It then prints the full URL with its query string to standard output.
 */
package com.solnevio.youxia.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.solnevio.youxia.api.base.BaseApi;
import com.solnevio.youxia.api.listener.YXAsyncHttpResponseHandler;

public class ApiGetCDByGame<T> extends BaseApi {
    private static final String URL = "http://api.gamehelper.example/record/findOne.html";

    private static final String PARAM_PACKAGE_NAME = "packageName";

    public ApiGetCDByGame(Context context) {
        super(context);

    }

    public void post(String pakageName, YXAsyncHttpResponseHandler<T> yxAsyncHttpResponseHandler) {
        defaultParams.put(PARAM_PACKAGE_NAME, pakageName);
        super.post(context, URL, defaultParams, yxAsyncHttpResponseHandler);

        System.out.println(AsyncHttpClient.getUrlWithQueryString(true, URL, defaultParams));

    }

}
