/*
 * Shows load progress inside a dialog. setData turns a PROGRESS message into a whole-number
 * percentage for a label and a horizontal bar, and any other action blanks both. reset clears the
 * label and both bars, including loading_view_pb, which setData never updates.
 */
package com.solnevio.gamecheat.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.widget.base.BaseView;
import com.solnevio.youxia.R;

@SuppressLint("NewApi")
public class LoadingView extends BaseView {

	private ProgressBar loading_view_pb, loading_view_pb_h;
	private TextView loading_view_progress;

	/**
	 * The dialog must be of the type BaseView's constructor casts to, or construction throws
	 * ClassCastException.
	 */
	public LoadingView(Dialog dialog) {
		super(dialog);
		View view = LayoutInflater.from(dialog.getContext()).inflate(R.layout.layout_loading_view, null);
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(view, params);
		init();
	}

	private void init() {
		loading_view_progress = (TextView) findViewById(R.id.loading_view_progress);
		loading_view_pb = (ProgressBar) findViewById(R.id.loading_view_pb);
		 loading_view_pb_h=(ProgressBar) findViewById(R.id.loading_view_pb_h);
	}

	@Override
	public void setData(CMessage message) {
		int percent;
		switch (message.getAction()) {
		case BMessage.PROGRESS:
			// The quotient is scaled to 100 and the int cast truncates, so a ratio of 0.257 shows
			// as 25%.
			percent =   (int) (message.getProgress() / message.getTotal() * 100.0F);
			loading_view_progress.setText(new StringBuilder().append(percent).append("%").toString());
			loading_view_pb_h.setProgress(percent);
			break;
		// Any non-progress action resets the label and horizontal bar but leaves loading_view_pb
		// as it is.
		default:
			loading_view_progress.setText("");
			loading_view_pb_h.setProgress(0);
			break;
		}
	}
	@Override
	public void reset(){
		loading_view_progress.setText("");
		loading_view_pb.setProgress(0);
		loading_view_pb_h.setProgress(0);
	}

	@Override
	public void onClick(View v) {

	}

}
