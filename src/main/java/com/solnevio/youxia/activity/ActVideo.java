/*
 * Plays a tutorial video streamed from a fixed URL, with standard media controls. initData shows a
 * spinner, points the VideoView at the stream, attaches a MediaController and starts playback. A
 * prepared listener then hides the spinner. The views it uses come from findView.
 */
package com.solnevio.youxia.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.solnevio.youxia.R;
import com.solnevio.youxia.activity.base.BaseActivity;

public class ActVideo extends BaseActivity{
	private VideoView videoView;
	private View progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_video);
	}
	@Override
	protected void initData() {
		// The spinner becomes visible here and is hidden only in the onPrepared callback below.
		progressBar.setVisibility(View.VISIBLE);
		videoView.setVideoURI(Uri.parse("http://anzhuo.webdown.gamevendor.example/video/youxia.mp4"));
		// The controller gives the user play, pause and seek controls over the VideoView.
		videoView.setMediaController(new MediaController(this));
		videoView.requestFocus();
		videoView.start();
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				progressBar.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void findView() {
		videoView = (VideoView) findViewById(R.id.videoView);
		progressBar = findViewById(R.id.progressBar);
	}

}
