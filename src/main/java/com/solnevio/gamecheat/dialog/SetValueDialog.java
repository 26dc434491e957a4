/*
 * Lets the user type a new value for a single address and sends it to the parent dialog as a SET
 * message. The custom keyboard types into the input, and its search action starts the write. Call
 * setData before the user submits, because the write reads `addr`. If an adapter was supplied, the
 * local Addr value is updated and the list is refreshed.
 */
package com.solnevio.gamecheat.dialog;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevio.gamecheat.dialog.base.BaseDialogNotoolTip;
import com.solnevio.gamecheat.listener.OnSearchListener;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.youxia.R;
import com.umeng.analytics.MobclickAgent;

public class SetValueDialog extends BaseDialogNotoolTip implements View.OnClickListener{

	private EditText   set_dialog_input;
	private KeyBoardSetDialog keyBoardSetView;
	private TextView   set_dialog_addr;
	private TextView   set_dialog_type;
	private Button     set_dialog_hide_button;
	/**
	 * Set by setData; the search action dereferences it, so it must be set before the first
	 * submit.
	 */
	private Addr       addr;

	private FuckDialog dialog;
	/**
	 * Optional; when it is null the message is still sent, but the local Addr keeps its old value.
	 */
	private BaseAdapter adapter;

	public SetValueDialog(FuckDialog dialog) {
		super(dialog.getContext());
		this.dialog = dialog;
		setContentView(R.layout.dialog_set);
		setCanceledOnTouchOutside(true);
		init();
	}

	private void init() {
		set_dialog_addr        = (TextView) findViewById(R.id.set_dialog_addr);
		set_dialog_type        = (TextView) findViewById(R.id.set_dialog_type);
		set_dialog_hide_button = (Button) findViewById(R.id.set_dialog_hide_button);
		set_dialog_input       = (EditText) findViewById(R.id.set_dialog_input);
		keyBoardSetView        = (KeyBoardSetDialog) findViewById(R.id.set_dialog_key_board);
		set_dialog_hide_button.setOnClickListener(this);
		// The keyboard edits this field directly, and the search action reads it back.
		keyBoardSetView.setInputView(set_dialog_input);
		keyBoardSetView.setOnSearchListener(new OnSearchListener() {
			@Override
			public void doActionSearch() {
				String value = set_dialog_input.getText().toString();
				// An empty input sends nothing.
				if (value != null && value.length() != 0) {
					MobclickAgent.onEvent(getContext(), "onClick", "单内存修改");
					TMessage tMessage = new TMessage();
					// single-address write
					tMessage.setAction(BMessage.SET);
					tMessage.setAddr(addr.getAddress());
					tMessage.setValue(value);
					dialog.sendMessage(tMessage);

					if (null != adapter) {
						Loger.d("notifyDataSetChanged");
						// Updates the model before notifying, so the refreshed row shows the value
						// that was just sent.
						addr.setValue(value);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	public void setData(Addr addr) {
		this.addr = addr;
		set_dialog_addr.setText("地址" + addr.getAddress());
		set_dialog_type.setText("类型" + addr.getType());
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Only the hide button uses this listener, so every click closes the dialog.
	 */
	@Override
	public void onClick(View view) {
		cancel();
	}
	
	
}
