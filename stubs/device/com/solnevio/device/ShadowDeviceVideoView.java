// Stand-in device: its video view decodes nothing (no media codecs here) but, as a phone's media player would,
// prepares a shown video view whose URI the server answers as video (Content-Type video/...): the app's
// OnPreparedListener runs. One that is not served as video stays unprepared.
package com.solnevio.device;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

@Implements(value = VideoView.class)
public class ShadowDeviceVideoView extends ShadowVideoView {
	@RealObject
	private VideoView real;

	@Implementation
	@Override
	protected void setVideoURI(Uri uri) {
		super.setVideoURI(uri);
		Handler main = new Handler(Looper.getMainLooper());
		Thread player = new Thread(() -> {
			if (servedAsVideo(uri)) main.post(this::prepared);
		}, "device-media-player");
		player.setDaemon(true);
		player.start();
	}

	/** Prepared once shown (a phone's video view opens its video when its surface is made on screen). */
	private void prepared() {
		if (real.isAttachedToWindow()) {
			if (getOnPreparedListener() != null) getOnPreparedListener().onPrepared(new MediaPlayer());
			return;
		}
		real.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				v.removeOnAttachStateChangeListener(this);
				prepared();
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
			}
		});
	}

	private static boolean servedAsVideo(Uri uri) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(uri.toString()).openConnection();
			try {
				return c.getResponseCode() == HttpURLConnection.HTTP_OK && String.valueOf(c.getContentType()).startsWith("video/");
			} finally {
				c.disconnect();
			}
		} catch (IOException e) {
			return false;
		}
	}
}
