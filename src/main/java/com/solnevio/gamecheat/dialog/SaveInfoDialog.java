/*
 * Provides a titled list dialog whose content comes entirely from the caller: title text, list
 * adapter and item-click listener. Its own behaviour is only closing, either from the hide button
 * or from a touch outside. Each setter null-checks its view, and the views are bound in the
 * constructor.
 */
package com.solnevio.gamecheat.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevio.gamecheat.dialog.base.BaseDialogNotoolTip;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.youxia.R;

public class SaveInfoDialog extends  BaseDialogNotoolTip implements View.OnClickListener{

	private ListView save_info_list;
	private Button   save_info_hide_button;
	private TextView save_info_dialog_name;

	private FuckDialog dialog;
	
	public SaveInfoDialog(FuckDialog dialog) {
		super(dialog.getContext());
		this.dialog = dialog;
		setContentView(R.layout.dialog_save_info);
		setCanceledOnTouchOutside(true);
		init();
	}

	private void init() {
		save_info_list = (ListView) findViewById(R.id.save_info_list);
		save_info_dialog_name = (TextView) findViewById(R.id.save_info_dialog_name);
		save_info_hide_button = (Button) findViewById(R.id.save_info_hide_button);
		save_info_hide_button.setOnClickListener(this);
	}

	public void setData(CMessage cMessage) {

	}


	/**
	 * Overload taking String: it writes into the custom title TextView, not the window title used
	 * by Dialog.setTitle(CharSequence).
	 */
	public void setTitle(String title) {
		if (save_info_dialog_name != null) {
			save_info_dialog_name.setText(title);
		}
	}

	public void setOnItemClickListner(AdapterView.OnItemClickListener onItemClickListener) {
		if (save_info_list != null) {
			save_info_list.setOnItemClickListener(onItemClickListener);
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		if (save_info_list != null) {
			save_info_list.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View view) {
		// Only the hide button registers this listener, so any click here closes the dialog.
		cancel();
	}
	
	
}
