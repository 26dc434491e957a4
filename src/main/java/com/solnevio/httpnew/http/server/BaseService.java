/*
 * Sends GET and POST requests through FinalHttp, parses each response body with fastjson into the
 * entity class and reports through an IServicObject. post copies the map into AjaxParams and
 * passes it to submit; get and submit each add a random UUID query parameter and route results to
 * Succes, or to Error on transport or parse failure. Failures are also saved through SaveInterLog
 * when Loger.DEBUG is set.
 */
package com.solnevio.httpnew.http.server;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.youxia.utils.SaveInterLog;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BaseService<T> {
	public static String BASE_URL = "http://service.example/";
	private FinalHttp fh;
	private Class<T> entityClass;
	private Context context;

	/**
	 * Reads T from the subclass's declared generic superclass, so this works only through a
	 * subclass such as one extending BaseService<Foo>; a direct new BaseService<Foo>(ctx) has
	 * Object as its superclass and the cast throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public BaseService(Context context) {
		fh = new FinalHttp();
		fh.configRequestExecutionRetryCount(3);
		fh.configTimeout(10000);
		// entity type comes from the subclass's generic argument
		entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		this.context = context;

	}

	/**
	 * Unlike the reflective constructor, this one sets no timeout, so the library default applies.
	 */
	public BaseService(Context context, Class<T> clazz) {
		fh = new FinalHttp();
		fh.configRequestExecutionRetryCount(3);
		entityClass = clazz;
		this.context = context;

	}

	/**
	 * Callbacks read entityClass when the response arrives, so a change here also affects requests
	 * already in flight.
	 */
	public void setClass(Class<T> clazz) {
		entityClass = clazz;
	}

	public void post(String url, HashMap<String, String> params, final IServicObject<T> object) {
		Loger.i("POST");
		AjaxParams ajaxParams = new AjaxParams();
		Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String val = entry.getValue();
			ajaxParams.put(key, val);
		}
		// Together with the URL parameter added in submit, post sends a fresh UUID twice, once in
		// the query and once in the body.
		ajaxParams.put("random", UUID.randomUUID().toString());
		submit(url, object, ajaxParams);
	}

	public void get(String url, final IServicObject<T> object) {
		final String s;
		// For example, a?x=1 becomes a?x=1&random=<uuid>, and a becomes a?random=<uuid>.
		if (url.contains("?")) {
			s = url + "&random=" + UUID.randomUUID();
		} else {
			s = url + "?random=" + UUID.randomUUID();
		}
		AjaxCallBack<Object> callback = new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);

				t.toString();
				Object obj = null;

				// Any parse exception ends in Error and a return, so Succes runs only after
				// parsing completes.
				try {
					obj = JSON.parseObject(t.toString(), entityClass);
				} catch (Exception e) {
					object.Error();
					e.printStackTrace();
					return;
				}

				object.Succes((T) obj);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				object.Error();
				Log.i("svc2", "示例" + " errorNo = " + errorNo + "   strMsg" + strMsg);
				if (Loger.DEBUG) {
					SaveInterLog.newInstance(context).saveMessage("get:" + s, errorNo + ">>>" + strMsg);
				}
			}
		};
		if (url.contains("?")) {
			fh.get(s, callback);
		} else {
			fh.get(s, callback);
		}
	}

	private void submit(String url, final IServicObject<T> object, AjaxParams params) {
		final String s;
		if (url.contains("?")) {
			s = url + "&random=" + UUID.randomUUID();
		} else {
			s = url + "?random=" + UUID.randomUUID();
		}
		fh.post(s, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				object.Error();
				if (Loger.DEBUG) {
					SaveInterLog.newInstance(context).saveMessage("post:" + s, errorNo + ">>>" + strMsg);
				}
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Object obj = null;
				try {
					obj = JSON.parseObject(t.toString(), entityClass);
				} catch (Exception e) {
					object.Error();
					e.printStackTrace();
					return;
				}
				object.Succes((T) obj);
			}

		});

	}

}
