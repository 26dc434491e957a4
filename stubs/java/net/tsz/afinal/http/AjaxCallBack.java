// A small stand-in for the afinal library written for this project: the callback of a FinalHttp request.
package net.tsz.afinal.http;

/**
 * FinalHttp calls these on the main thread: onLoading while the body arrives (bytes expected, or
 * -1 when unknown, and bytes read), then onSuccess with the body as a String, or onFailure with
 * the HTTP status (0 when no response came) and a message.
 */
public abstract class AjaxCallBack<T> {

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
