/*
 * Asks for a note that names an offset, then passes the offset to the parent dialog with
 * addOffset. Call setOffset before the user saves, because the save button does nothing while no
 * offset is set. Every close path goes through cancel, which empties the input so the next opening
 * starts blank.
 */
package com.solnevio.gamecheat.dialog;

import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solnevio.gamecheat.dialog.base.BaseDialogNotoolTip;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.model.Offset;
import com.solnevio.youxia.R;

public class Offset_Save_Dialog extends  BaseDialogNotoolTip implements View.OnClickListener{

	private EditText offset_save_input;
	private Button   offset_save_btn;
	private Button   offset_save_hide_button;
	private Offset   offset;

	private FuckDialog dialog;

	public Offset_Save_Dialog(FuckDialog dialog) {
		super(dialog.getContext());
		this.dialog = dialog;
		setContentView(R.layout.dialog_offset_save);
		setCanceledOnTouchOutside(true);
		init();
	}

	private void init() {
		offset_save_input       = (EditText) findViewById(R.id.offset_save_input);
		offset_save_btn         = (Button) findViewById(R.id.offset_save_btn);
		offset_save_hide_button = (Button) findViewById(R.id.offset_save_hide_button);
		offset_save_hide_button.setOnClickListener(this);
		offset_save_btn.setOnClickListener(this);
	}

	public void setData(CMessage cMessage) {

	}

	public Editable getEditor() {

		// Returns null only when init has not bound the input yet.
		return offset_save_input == null ? null : offset_save_input.getText();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.offset_save_hide_button:
				cancel();
				break;
			case R.id.offset_save_btn:
				// A save without an earlier setOffset is ignored and the dialog stays open.
				if (null != offset) {
					offset.setNote(offset_save_input.getText().toString());
					dialog.addOffset(offset);
					Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
					cancel();
				}
				break;
			default:
				break;
		}
	}

	public void setOffset(Offset offset) {
		this.offset = offset;
		offset_save_input.setHintTextColor(getContext().getResources().getColor(R.color.white));
		// Example: offset 100 shows the hint "100(请输入偏移的别名)" in white.
		offset_save_input.setHint(new StringBuilder(String.valueOf(offset.getOffset())).append("(请输入偏移的别名)").toString());
	}

	@Override
	public void cancel() {
		// Runs for the hide button, for touch-outside and after a successful save, because all of
		// them go through cancel.
		offset_save_input.setText("");
		super.cancel();
	}
	
	
}
