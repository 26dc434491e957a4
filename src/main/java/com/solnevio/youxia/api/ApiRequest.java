/*
 * Sends a POST to a fixed URL with four parameters, the device IMEI, package name, version and
 * name, and passes the response to the caller's handler. The same parameters are then printed as a
 * full URL with query string to standard output.
 */
package com.solnevio.youxia.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.solnevio.youxia.api.base.BaseApi;
import com.solnevio.youxia.api.listener.YXAsyncHttpResponseHandler;

public class ApiRequest<T> extends BaseApi {

    private static final String URL = "http://api.gamehelper.example/record/wanna.html";

    private static final String PARAM_IMEI = "imei";

    private static final String PARAM_PACKAGE_NAME = "packageName";

    private static final String PARAM_VERSION = "version";

    private static final String PARAM_NAME = "name";

    public ApiRequest(Context context) {
        super(context);

    }

    public void post(String imei, String packageName, String version, String name,
            YXAsyncHttpResponseHandler<T> yxAsyncHttpResponseHandler) {

        // All four values go into the inherited defaultParams, which both the post and the
        // printout below read.
        defaultParams.put(PARAM_PACKAGE_NAME, packageName);
        defaultParams.put(PARAM_IMEI, imei);
        defaultParams.put(PARAM_VERSION, version);
        defaultParams.put(PARAM_NAME, name);
        super.post(context, URL, defaultParams, yxAsyncHttpResponseHandler);

        System.out.println(AsyncHttpClient.getUrlWithQueryString(true, URL, defaultParams));

    }

}
