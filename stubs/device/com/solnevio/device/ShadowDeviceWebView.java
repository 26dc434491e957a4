// Stand-in device: its web view renders no page (no renderer here) but, after each loadUrl, tells the
// app's clients that the page started, progressed to 100 and finished, as a device's WebView would.
package com.solnevio.device;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(value = WebView.class)
public class ShadowDeviceWebView extends ShadowWebView {

	@Implementation
	@Override
	protected void loadUrl(String url) {
		// the callbacks are posted to the main looper, so clients set right after loadUrl get them
		performSuccessfulPageLoadClientCallbacks();
		super.loadUrl(url);
	}
}
