/*
 * Base dialog using the MyDialog style that, when created, inflates an optional layout and wires a
 * list of view ids so that each click closes the dialog and then passes the clicked view to a
 * callback. It can also fill chosen TextViews from an id-to-text map and close itself after a
 * delay. The constructors only fill the fields, and onCreate reads them, so the fields must be set
 * before the dialog is first shown.
 */
package com.solnevio.youxia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.solnevio.youxia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Description: 这是一个dialog的基类
 */
public class BaseDialog extends Dialog {
	/**
	 * 0 means no layout: onCreate then sets no content and skips both the click wiring and the
	 * text filling.
	 */
	protected int layout = 0;
	/**
	 * Delay in milliseconds before the automatic close, used only when dismiss is true;
	 * constructors without a time argument keep 1000.
	 */
	protected long time = 1000;
	protected boolean dismiss;
	protected BaseDialogOnclick onclick;
	protected ArrayList<Integer> idList;
	/**
	 * Passed to setCanceledOnTouchOutside at the end of onCreate; constructors without this
	 * argument keep true.
	 */
	private boolean outside = true;
	/**
	 * Maps a view id in the layout to the text placed on it; each id is cast to TextView, so it
	 * must name one.
	 */
	private HashMap<Integer, String> titleStr;

	public BaseDialog(Context context) {
		super(context, R.style.MyDialog);
	}

	public BaseDialog(Context context, int layout) {
		super(context, R.style.MyDialog);
		this.layout = layout;
	}
	public BaseDialog(Context context, int layout, boolean dismiss) {
		super(context, R.style.MyDialog);
		this.layout = layout;
		this.dismiss = dismiss;
	}
	public BaseDialog(Context context, int layout, boolean dismiss, long time) {
		super(context, R.style.MyDialog);
		this.layout = layout;
		this.dismiss = dismiss;
		this.time = time;
	}
	public BaseDialog(Context context, int layout, boolean dismiss, long time, ArrayList<Integer> idList, BaseDialogOnclick onclick) {
		super(context, R.style.MyDialog);
		this.layout = layout;
		this.dismiss = dismiss;
		this.idList = idList;
		this.onclick = onclick;
		this.time = time;
	}
	public BaseDialog(Context context, int layout, boolean dismiss, ArrayList<Integer> idList, BaseDialogOnclick onclick) {
		super(context, R.style.MyDialog);
		this.layout = layout;
		this.dismiss = dismiss;
		this.idList = idList;
		this.onclick = onclick;
	}

	public BaseDialog(Context context, int layout, boolean dismiss, long time, ArrayList<Integer> idList, BaseDialogOnclick onclick, boolean outside) {
		super(context, R.style.MyDialog);
		this.layout = layout;
		this.dismiss = dismiss;
		this.idList = idList;
		this.onclick = onclick;
		this.time = time;
		this.outside = outside;
	}

	public BaseDialog(Context context, int layout, boolean dismiss, ArrayList<Integer> idList, BaseDialogOnclick onclick, boolean outside) {
		super(context, R.style.MyDialog);
		this.layout = layout;
		this.dismiss = dismiss;
		this.idList = idList;
		this.onclick = onclick;
		this.outside = outside;
	}





	public BaseDialog(Context context, int layout, boolean dismiss, ArrayList<Integer> idList, HashMap<Integer, String> titleStr, BaseDialogOnclick onclick) {
		super(context, R.style.MyDialog);
		this.layout = layout;
		this.dismiss = dismiss;
		this.idList = idList;
		this.onclick = onclick;
		this.titleStr = titleStr;
	}

	/**
	 * This constructor leaves layout at 0, so onCreate adds no content of its own.
	 */
	protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener listener) {
		super(context, cancelable, listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (layout != 0) {
			super.setContentView(layout);
			if (idList != null && idList.size() > 0) {
				for (int i = 0; i < idList.size(); i++) {
					// The content view was set just above, so findViewById looks each id up in
					// that inflated layout.
					findViewById(idList.get(i)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog is dismissed before the callback runs, so the callback
							// sees it already closed.
							dismiss();
							onclick.onClick(v);
						}
					});
				}
			}

			if (titleStr != null) {
				Iterator<Map.Entry<Integer, String>> iterator = titleStr.entrySet().iterator();
				while (iterator.hasNext()) {

					Map.Entry<Integer, String> entry = iterator.next();
					Integer key = entry.getKey();
					String val = entry.getValue();
					TextView textView = (TextView) findViewById(key);
					textView.setText(val);
				}
			}

		}

		if (dismiss) {
			// new Handler() binds to the looper of the thread running onCreate, so the close is
			// posted back to that thread after time milliseconds, for example 1000 by default.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					dismiss();
				}
			}, time);
		}
		this.setCanceledOnTouchOutside(outside);
	}

	public interface BaseDialogOnclick {
		void onClick(View v);
	}
}
