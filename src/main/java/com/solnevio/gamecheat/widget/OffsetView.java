/*
 * Computes the offset between two memory addresses. Each field takes an 8-digit hex address, typed
 * or picked from the dialog's saved addresses, and a valid entry sends an ADDRVIEW request to the
 * dialog. The reply comes back through setData, which fills the matching value field. Once both
 * values are filled it shows addr1 minus addr2 as 8-digit uppercase hex. The negate button flips
 * that offset's sign, and the save button hands it to Offset_Save_Dialog.
 */
package com.solnevio.gamecheat.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnevio.gamecheat.dialog.Offset_Save_Dialog;
import com.solnevio.gamecheat.dialog.SaveInfoDialog;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.gamecheat.model.Offset;
import com.solnevio.gamecheat.widget.base.BaseView;
import com.solnevio.youxia.R;

import java.util.Locale;

@SuppressLint("ViewConstructor")
public class OffsetView extends BaseView implements View.OnClickListener{
	private EditText offset_addr_1;
	private EditText offset_addr_2;
	private Button offset_addr_1_list;
	private Button offset_addr_2_list;
	private TextView offset_value_1;
	private TextView offset_value_2;
	private TextView offset_offset;
	private Button offset_save;
	private Button offset_negative;
	public OffsetView(Dialog dialog) {
		super(dialog);
		View view = LayoutInflater.from(dialog.getContext()).inflate(R.layout.layout_offset_view, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		addView(view,params);
		init();
	}

	private void init(){
		offset_addr_1 = (EditText)this.findViewById(R.id.offset_addr_1);
		offset_addr_2 = (EditText)this.findViewById(R.id.offset_addr_2);
		offset_value_1 = (TextView)this.findViewById(R.id.offset_value_1);
		offset_value_2 = (TextView)this.findViewById(R.id.offset_value_2);
		offset_offset = (TextView)this.findViewById(R.id.offset_offset);
		offset_save = (Button)this.findViewById(R.id.offset_save);
		offset_negative = (Button)this.findViewById(R.id.offset_negative);
		offset_addr_1_list = (Button)this.findViewById(R.id.offset_addr_1_list);
		offset_addr_2_list = (Button)this.findViewById(R.id.offset_addr_2_list);
		offset_save.setOnClickListener(this);
		offset_negative.setOnClickListener(this);
		offset_addr_1_list.setOnClickListener(this);
		offset_addr_2_list.setOnClickListener(this);
		offset_addr_1.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// The value is cleared on every edit, so setData will not compute an offset from a
				// value that belonged to an earlier address.
				offset_value_1.setText("");
				final String value = offset_addr_1.getText().toString();
				if(value != null){
					// Any length other than exactly 8 only shows a hint and sends no request.
					if(value.length() != 8){
						dialog.getNeckTextView().setText("\u8f93\u5165\u5185\u5b58\u5730\u5740\u683c\u5f0f\uff0c\u5982\uff1a30AEDE4C");
					}else{
						try {
						    // The parsed number is discarded. The call only checks that the text
						    // is valid hex, and a failure shows a hint and sends nothing.
						    Long.parseLong(value,16);
						} catch (Exception e) { 
						    e.printStackTrace(); 
						    dialog.getNeckTextView().setText("\u8bf7\u8f93\u516516\u8fdb\u5236\u5185\u5b58\u5730\u5740");
						    return;
						} 		
						TMessage msg = new TMessage();
						msg.setAction(BMessage.ADDRVIEW);
						msg.setAddr(value.toLowerCase(Locale.getDefault()));
						dialog.sendMessage(msg);
						dialog.getNeckTextView().startAnimation(AnimationUtils.loadAnimation(getContext(),android.R.anim.fade_in));
					}
				}
			}
			
		});
		
		offset_addr_2.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				offset_value_2.setText("");
				final String value = offset_addr_2.getText().toString();
				if(value != null){
					if(value.length() != 8){
						dialog.getNeckTextView().setText("\u8f93\u5165\u5185\u5b58\u5730\u5740\uff0c\u683c\u5f0f\uff1a30AEDE4C");
					}else{
						try {
						    Long.parseLong(value,16);
						} catch (Exception e) { 
						    e.printStackTrace(); 
						    dialog.getNeckTextView().setText("\u8bf7\u8f93\u516516\u8fdb\u5236\u5185\u5b58\u5730\u5740");
						    return;
						} 		
						TMessage msg = new TMessage();
						msg.setAction(BMessage.ADDRVIEW);
						msg.setAddr(value.toLowerCase(Locale.getDefault()));
						dialog.sendMessage(msg);
						dialog.getNeckTextView().startAnimation(AnimationUtils.loadAnimation(getContext(),android.R.anim.fade_in));
					}
				}
			}
			
		});
	}
	
	@Override
	public void reset() {
		dialog.getRightMenu().getContainer().removeAllViews();
		// Rebuilds the right-hand menu from empty, adding three buttons that each open a view with
		// a new, empty CMessage.
		dialog.getRightMenu().addButton(R.string.addrcheck, new OnClickListener(){
			@Override
			public void onClick(View v) {
				CMessage tmp = new CMessage();
				dialog.showAddrCheckView(tmp);
			}
		});
		dialog.getRightMenu().addButton(R.string.addr, new OnClickListener(){
			@Override
			public void onClick(View v) {
				CMessage tmp = new CMessage();
				dialog.showAddrView(tmp);
			}
		});
		dialog.getRightMenu().addButton(R.string.offset, new OnClickListener(){
			@Override
			public void onClick(View v) {
				CMessage tmp = new CMessage();
				dialog.showOffSetView(tmp);
			}
		});
		offset_addr_1.setText("");
		offset_addr_2.setText("");
		offset_value_1.setText("");
		offset_value_2.setText("");
		offset_offset.setText("");
	}
	private void requestInputFocus(){
		if(this.getFocusedChild() != null){
			this.getFocusedChild().setFocusable(false);
			this.getFocusedChild().setFocusableInTouchMode(false);
		}
	}

	@Override
	public void setData(CMessage cMessage) {

		try{
			// The reply is matched against both fields without regard to case. The two checks are
			// separate ifs, so the same address typed in both fields fills both values.
			Addr addr = cMessage.getData().get(0);
			String addrstr = addr.getAddress();
			String offsetstr;
			if(addrstr.equalsIgnoreCase(offset_addr_1.getText().toString())){
				offset_value_1.setText(addr.getValue());
				if(offset_value_2.getText().length() > 0){
					// Uses 32-bit int arithmetic, so the result is the difference modulo 2^32. For
					// example, 30AEDE4C minus 30AEDE40 is 12, which becomes "C" and is padded to
					// "0000000C". 00000010 minus 00000020 is -16, which prints as "FFFFFFF0".
					int offset = (int)Long.parseLong(offset_addr_1.getText().toString(),16) - (int)Long.parseLong(offset_addr_2.getText().toString(),16);
					offsetstr = Integer.toHexString(offset).toUpperCase(Locale.getDefault());
					// Left-pads with zeros to exactly 8 hex digits. toHexString never returns more
					// than 8 digits for an int.
					if(offsetstr.length() < 8){
						for(int i=offsetstr.length();i<8;i++){
							offsetstr = "0"+offsetstr;
						}
					}
					offset_offset.setText(offsetstr.toUpperCase(Locale.getDefault()));
				}
			}
		
			if(addrstr.equalsIgnoreCase(offset_addr_2.getText().toString())){
				offset_value_2.setText(addr.getValue());
				if(offset_value_1.getText().length() > 0){
					int offset = (int)Long.parseLong(offset_addr_1.getText().toString(),16) - (int)Long.parseLong(offset_addr_2.getText().toString(),16);
					offsetstr = Integer.toHexString(offset).toUpperCase(Locale.getDefault());
					if(offsetstr.length() < 8){
						for(int i=offsetstr.length();i<8;i++){
							offsetstr = "0"+offsetstr;
						}
					}
					offset_offset.setText(offsetstr.toUpperCase(Locale.getDefault()));
				}
					
			}
		}catch(Exception e){
			
		}
	
	}

	@Override
	public void onClick(View v) {
		// A new list dialog is created on every click, though only the two address-list buttons
		// use it.
		final SaveInfoDialog saveInfoDialog = new SaveInfoDialog(dialog);
		switch(v.getId()){
		case R.id.offset_addr_1_list:
			if(dialog.getAddrs() == null 
					|| dialog.getAddrs().size() == 0){
				Toast.makeText(getContext(), "\u672a\u4fdd\u5b58\u5730\u5740", Toast.LENGTH_SHORT).show();
			}else{
				AddrAdapter adapter = new AddrAdapter(dialog,dialog.getAddrs());
				saveInfoDialog.setAdapter(adapter);
				saveInfoDialog.setTitle("\u5730\u5740\u5b58\u6863");
				saveInfoDialog.setOnItemClickListner(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// Setting the text triggers the TextWatcher above, which validates the
						// address and requests its value.
						offset_addr_1.setText(dialog.getAddrs().get(position).getAddress());
						saveInfoDialog.cancel();
					}
				});
				saveInfoDialog.show();
			}
			break;
		case R.id.offset_addr_2_list:
			if(dialog.getAddrs() == null 
					|| dialog.getAddrs().size() == 0){
				Toast.makeText(getContext(), "\u672a\u4fdd\u5b58\u5730\u5740", Toast.LENGTH_SHORT).show();
			}else{
				AddrAdapter adapter = new AddrAdapter(dialog,dialog.getAddrs());
				saveInfoDialog.setAdapter(adapter);
				saveInfoDialog.setTitle("\u5730\u5740\u5b58\u6863");
				saveInfoDialog.setOnItemClickListner(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						offset_addr_2.setText(dialog.getAddrs().get(position).getAddress());
						saveInfoDialog.cancel();
					}
				});
				saveInfoDialog.show();
			}
			break;
		case R.id.offset_save:
			// Saving does nothing until an offset has been computed.
			if(offset_offset.getText().length() > 0){
				Offset_Save_Dialog offsetdialog = new Offset_Save_Dialog(dialog);
				Offset offset = new Offset();
				offset.setOffset(offset_offset.getText().toString());
				offsetdialog.setOffset(offset);
				offsetdialog.show();		
			}
		break;
		case R.id.offset_negative:
			// nothing to negate before an offset has been computed
			if(offset_offset.getText().length() == 0){
				break;
			}
			// Parsing as long and casting to int reads 8-digit hex as a signed 32-bit value. For
			// example, "0000000C" is 12 and gives "FFFFFFF4", and negating "FFFFFFF4" again (-12)
			// gives "C", which is padded back to "0000000C".
			int tmp = (int)Long.parseLong(offset_offset.getText().toString(),16);
			String offset = Integer.toHexString(-tmp);
			if(offset.length() < 8){
				for(int i=offset.length();i<8;i++){
					offset = "0"+offset;
				}
			}
			offset_offset.setText(offset.toUpperCase(Locale.getDefault()));
			break;
		}		
	}
	
}
