/*
 * Lets the user add a 32-bit hex offset to a hex base address, read the values stored at both the
 * base and the resulting address, then save the result or write a value to it. Each edit of either
 * field recomputes the target with getNewAddr and sends ADDRVIEW requests through the dialog. The
 * values come back later through setData, which matches the reply's address against the on-screen
 * text and fills in addr or addrnew. The save and set buttons act only on addrnew, so they work
 * only once a reply for the current computed address has arrived.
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

import com.solnevio.gamecheat.dialog.SaveInfoDialog;
import com.solnevio.gamecheat.dialog.SetValueDialog;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.gamecheat.model.Offset;
import com.solnevio.gamecheat.widget.base.BaseView;
import com.solnevio.youxia.R;

import java.util.Locale;

@SuppressLint("ViewConstructor")
public class AddrView extends BaseView implements View.OnClickListener {
	/**
	 * Base address, expected as exactly 8 hex digits such as 30AEDE4C.
	 */
	private EditText addr_addr;
	/**
	 * Offset as 8 hex digits read as 32-bit two's complement, so FFFFFFE0 acts as minus 0x20.
	 */
	private EditText addr_offset;

	private TextView addr_value, addr_new_value, addr_new_addr;
	private Button addr_save, addr_set, addr_negative, addr_addr_list, addr_offset_list;
	/**
	 * addr holds the last reply that matched the base address, and addrnew holds the last reply
	 * that matched the computed address.
	 */
	private Addr addr, addrnew;
	private CMessage cMessage;

	public AddrView(final Dialog dialog) {
		super(dialog);
		LayoutInflater inflater = LayoutInflater.from(dialog.getContext());
		View view = inflater.inflate(R.layout.layout_addr_view, null);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(view, ll);
		init();
	}

	private void init() {

		addr_addr = (EditText) findViewById(R.id.addr_addr);
		addr_offset = (EditText) findViewById(R.id.addr_offset);

		addr_value = (TextView) findViewById(R.id.addr_value);

		addr_new_value = (TextView) findViewById(R.id.addr_new_value);

		addr_new_addr = (TextView) findViewById(R.id.addr_new_addr);

		addr_save = (Button) findViewById(R.id.addr_save);
		addr_set = (Button) findViewById(R.id.addr_set);
		addr_negative = (Button) findViewById(R.id.addr_negative);
		addr_addr_list = (Button) findViewById(R.id.addr_addr_list);
		addr_offset_list = (Button) findViewById(R.id.addr_offset_list);

		addr_save.setOnClickListener(this);
		addr_set.setOnClickListener(this);
		addr_negative.setOnClickListener(this);
		addr_addr_list.setOnClickListener(this);
		addr_offset_list.setOnClickListener(this);

		addr_addr.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Cleared on every edit so that save and set never use a result for a target that
				// is no longer shown. It is set again only when setData receives a matching reply.
				addrnew = null;
				String value = addr_addr.getText().toString();
				if (value == null) {
					return;
				}
				// Any length other than 8 only shows the format hint. This includes the empty text
				// written by reset.
				if (value.length() != 8) {
					dialog.getNeckTextView().setText("输入内存地址格式，如：30AEDE4C");
				} else {
					try {
						Long.parseLong(value, 16);
					} catch (Exception e) {
						e.printStackTrace();
						dialog.getNeckTextView().setText("请输入16进制内存地址");
						return;
					}
					// 试着获取一次值

					TMessage tMessage = new TMessage();
					tMessage.setAction(BMessage.ADDRVIEW);
					tMessage.setAddr(value.toLowerCase(Locale.getDefault()));
					dialog.sendMessage(tMessage);
					dialog.getNeckTextView().startAnimation(
							AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
					// 加法计算
					String addrstr = addr_offset.getText().toString();
					// The offset is only length-checked here. Text that is not hex is caught
					// inside getNewAddr, which shows a message and returns null.
					if (addrstr.length() != 8) {
						dialog.getNeckTextView().setText("输入正确的偏移，格式：FFFFFFE0");
					} else {
						// Here the address goes in as value and the offset as addr. Both end up
						// reduced to 32 bits, so the sum is the same in either order.
						String newAddr = getNewAddr(value, addrstr);

						addr_new_addr.setText(newAddr);
						// A null result has already blanked the new-address field through the
						// setText above, and no request is sent.
						if (newAddr == null) {
							return;
						}

						TMessage tMessage1 = new TMessage();
						tMessage1.setAction(BMessage.ADDRVIEW);
						tMessage1.setAddr(newAddr.toUpperCase(Locale.getDefault()));
						dialog.sendMessage(tMessage1);
						dialog.getNeckTextView().startAnimation(
								AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
					}
				}
			}
		});

		addr_offset.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				addrnew = null;

				String value = addr_offset.getText().toString();
				if (value == null) {
					return;
				}
				String addrstr = addr_addr.getText().toString();
				if (addrstr == null) {
					return;
				}
				if (value.length() != 8) {
					dialog.getNeckTextView().setText("输入正确的偏移，格式：FFFFFFE0");
				} else if (addr_addr.length() != 8) {
					dialog.getNeckTextView().setText("输入地址，格式：FFFFFFE0");
				} else {

					String newAddr = getNewAddr(value, addrstr);
					addr_new_addr.setText(newAddr);
					if (newAddr == null) {
						return;
					}
					TMessage tMessage = new TMessage();
					tMessage.setAction(BMessage.ADDRVIEW);
					tMessage.setAddr(newAddr.toUpperCase(Locale.getDefault()));
					dialog.sendMessage(tMessage);
					dialog.getNeckTextView().startAnimation(
							AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
				}

			}
		});

	}

	/**
	 * Parses both strings as hex longs and adds them with 32-bit wraparound. It returns the sum as
	 * 8 lowercase hex digits, or null after showing a message if either string is not hex.
	 */
	private String getNewAddr(String value, String addr) {
		long offset = 0;
		try {
			offset = Long.parseLong(value, 16);
		} catch (Exception e) {
			e.printStackTrace();
			dialog.getNeckTextView().setText("请输入正确的16进制偏移");
			return null;
		}
		long addrlong = 0;
		try {
			addrlong = Long.parseLong(addr, 16);
		} catch (Exception e) {
			e.printStackTrace();
			dialog.getNeckTextView().setText("请输入正确的16进制内存地址");
			return null;
		}
		// 32位地址加偏移，结果补足8位
		int addrInt = (int) addrlong;

		// Example: address 30AEDE4C and offset FFFFFFE0 give 0x30AEDE4C + 4294967264 =
		// 0x130AEDE2C. The int cast below drops the carry, leaving 30aede2c, which is 0x20 below
		// the base.
		long sum = addrInt + offset;
		String sumHex = Integer.toHexString((int) sum);
		// Integer.toHexString drops leading zeros, so a sum of 0x1234 becomes 1234 and is padded
		// to 00001234.
		if (sumHex.length() < 8) {
			for (int i = sumHex.length(); i < 8; i++) {
				sumHex = "0" + sumHex;

			}
		}
		return sumHex;
	}

	@Override
	public void reset() {
		dialog.getRightMenu().getContainer().removeAllViews();
		dialog.getRightMenu().addButton(R.string.addrcheck, new OnClickListener() {

			@Override
			public void onClick(View v) {
				CMessage cMessage = new CMessage();
				dialog.showAddrCheckView(cMessage);
			}
		});
		dialog.getRightMenu().addButton(R.string.addr, new OnClickListener() {

			@Override
			public void onClick(View v) {
				CMessage cMessage = new CMessage();
				dialog.showAddrView(cMessage);
			}
		});

		dialog.getRightMenu().addButton(R.string.offset, new OnClickListener() {

			@Override
			public void onClick(View v) {
				CMessage cMessage = new CMessage();
				dialog.showOffSetView(cMessage);
			}
		});
		// Setting empty text fires both TextWatchers, which clear addrnew and leave the format
		// hint in the neck text.
		addr_addr.setText("");
		addr_offset.setText("");
		addr_value.setText("");
		addr_new_value.setText("");
		addr_new_addr.setText("");

	}

	private void requestInputFocus() {
		if (getFocusedChild() != null) {
			getFocusedChild().setFocusable(false);
			getFocusedChild().setFocusableInTouchMode(false);
		}

	}

	/**
	 * Handles a value reply. Only the first Addr in the message is used, and it fills whichever of
	 * the two fields carries the same address.
	 */
	@Override
	public void setData(CMessage cMessage) {
		this.cMessage = cMessage;
		// An empty or null data list makes get(0) or getAddress throw. The catch then leaves the
		// view unchanged.
		try {
			Addr addr = cMessage.getData().get(0);
			String addrstr = addr.getAddress();
			if (addrstr.equalsIgnoreCase(addr_addr.getText().toString())) {
				this.addr = addr;
				addr_value.setText(this.addr.getValue());
			}
			// This is not an else branch. If the base and computed addresses are equal, such as
			// with offset 00000000, one reply fills both values.
			if (addrstr.equalsIgnoreCase(addr_new_addr.getText().toString())) {
				this.addrnew = addr;
				addr_new_value.setText(this.addrnew.getValue());
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Stores the computed address in the dialog's saved list. This does nothing until a reply
		// has set addrnew.
		case R.id.addr_save:
			if (addrnew != null) {
				dialog.addAddr(addrnew);
				Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.addr_set:
			if (addrnew != null) {
				SetValueDialog setValueDialog = new SetValueDialog(dialog);
				setValueDialog.setData(addrnew);
				setValueDialog.show();
			} else {
				Toast.makeText(getContext(), "暂未计算出新地址", Toast.LENGTH_SHORT).show();
			}
			break;
		// Replaces the offset with its 32-bit negation. For example, FFFFFFE0 parses to 4294967264
		// and casts to -32. Negated, that is 32, which is written back as 00000020.
		case R.id.addr_negative:
			String offsetText = addr_offset.getText().toString();
			int offset;
			try {
				offset = (int) Long.parseLong(offsetText, 16);
			} catch (Exception e) {
				dialog.getNeckTextView().setText("请输入正确的16进制偏移");
				break;
			}
			// 80000000 casts to Integer.MIN_VALUE, and negating it overflows back to the same
			// value, so this offset is left unchanged.
			int negated = -offset;
			String negatedHex = Integer.toHexString(negated);
			if (negatedHex.length() < 8) {
				for (int i = negatedHex.length(); i < 8; i++) {
					negatedHex = "0" + negatedHex;

				}
			}
			// Writing the field fires the offset watcher, which recomputes and re-queries the new
			// address.
			addr_offset.setText(negatedHex.toUpperCase(Locale.getDefault()));

			break;
		case R.id.addr_addr_list:
			// Exits before creating the picker when the dialog has no saved addresses.
			if (dialog.getAddrs()==null||dialog.getAddrs().size()==0) {
				Toast.makeText(getContext(), "未保存地址", Toast.LENGTH_SHORT).show();
				break;
			}
			final SaveInfoDialog addrDialog = new SaveInfoDialog(dialog);
			AddrAdapter adapter=new AddrAdapter(dialog, dialog.getAddrs());
			addrDialog.setAdapter(adapter);
			addrDialog.setTitle("地址存档");
			addrDialog.setOnItemClickListner(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					System.out.println("OnItemClickListener");
					// Filling the base field fires its watcher, so picking an entry immediately
					// queries that address and recomputes the target.
					addr_addr.setText(dialog.getAddrs().get(position).getAddress());
					addrDialog.cancel();
				}
			});
			addrDialog.show();
			break;
		case R.id.addr_offset_list:
			final SaveInfoDialog offsetDialog = new SaveInfoDialog(dialog);
			if (dialog.getOffSets()==null||dialog.getOffSets().size()==0) {
				Toast.makeText(getContext(), "未保存偏移", Toast.LENGTH_SHORT).show();
				break;
			}
			OffsetAdapter addapter=new OffsetAdapter(dialog, dialog.getOffSets());
			offsetDialog.setAdapter(addapter);
			offsetDialog.setTitle("偏移存档");
			offsetDialog.setOnItemClickListner(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Like the address picker, filling the offset field fires its watcher and
					// recomputes the target.
					addr_offset.setText(dialog.getOffSets().get(position).getOffset());
					offsetDialog.cancel();
				}
			});
			offsetDialog.show();
			break;
		default:
			break;
		}

	}
}
