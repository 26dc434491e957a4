/*
 * Progress panel whose percentage label and horizontal bar are driven by the messages passed to
 * setData.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.youxia.R;

public class LoadingViewNew extends BaseViewNew{
	private TextView loading_view_progress;
	private ProgressBar loading_view_pb;
	private ProgressBar loading_view_pb_h;
	public LoadingViewNew(Context context) {
		super(context);
		View loadView=LayoutInflater.from(context).inflate(R.layout.layout_loading_view, null);
		LinearLayout.LayoutParams linParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int) context.getResources().getDimension(R.dimen.small_dialog_height));
		addView(loadView, linParams);
		init();
	}
	private void init(){
		loading_view_progress=(TextView)findViewById(R.id.loading_view_progress);
		loading_view_pb=(ProgressBar)findViewById(R.id.loading_view_pb);
		loading_view_pb_h=(ProgressBar)findViewById(R.id.loading_view_pb_h);
	}
	@Override
	public void setData(CMessage cMessage) {
		switch (cMessage.getAction()) {
			case BMessage.PROGRESS:
				// The progress-to-total ratio is scaled by 100 and cast to an int, which drops any
				// fraction; the same value feeds both the label and the bar.
				int p=(int) (cMessage.getProgress()/cMessage.getTotal()*100.0F);
				loading_view_progress.setText(p + "%");
				loading_view_pb_h.setProgress(p);
				break;
			// Any action other than PROGRESS resets the panel to an empty label and an empty bar.
			default:
				loading_view_progress.setText("");
				loading_view_pb_h.setProgress(0);
				break;
		}
	}
	@Override
	public void onClick(View v) {
	}
}
