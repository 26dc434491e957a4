/*
 * Sets one typed value on every selected address in the CMessage's list, one address per round
 * trip. The keyboard search action rejects system apps and this app, keeps the typed value,
 * restarts the shared iterator and calls setNext, which sends ADDSETADDR for the next selected
 * address. Each batchModify callback calls setNext again, until the iterator runs out and a MULSET
 * carrying the value is sent. batchMulset then applies the value locally on success, hands the
 * list back to comm unless comm is a step panel, and finishes.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solnevio.control.IBatchModify;
import com.solnevio.control.IViewAction;
import com.solnevio.control.IViewCommunication;
import com.solnevio.gamecheat.dialog.KeyBoardSetDialog;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.OnSearchListener;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.youxia.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class SetViewNewNew extends BaseViewNew implements IViewCommunication,
		IBatchModify {
	private IViewAction listener;
	private IViewCommunication comm;
	private CMessage cMessage;
	private EditText inputText;
	private String value, value1;
	private KeyBoardSetDialog keyBoardView;
	/**
	 * Keeps its position between setNext calls; the search action and setNext both use it, and the
	 * search action is what resets it.
	 */
	private ListIterator<Addr> iterator;
	/**
	 * The last entry setNext visited; null outside a batch.
	 */
	private Addr oldaddr;
	private List<Addr> data;

	public SetViewNewNew(Context context, IViewAction listener,
			CMessage cMessage, IViewCommunication comm) {
		super(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_set_view_new, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) context.getResources().getDimension(
						R.dimen.small_dialog_height));
		addView(view, params);
		this.cMessage = cMessage;
		this.listener = listener;
		this.comm = comm;
		data = cMessage.getData();
		init();
		System.out.println("---SetView构造");
	}

	private void init() {
		inputText = (EditText) findViewById(R.id.set_view_input);
		keyBoardView = (KeyBoardSetDialog) findViewById(R.id.key_board);
		keyBoardView.setInputView(inputText);
		// Replaced by data.listIterator() on each search, so this starting iterator only matters
		// if setNext runs before any search.
		iterator = cMessage.getData().listIterator();
		keyBoardView.setOnSearchListener(new OnSearchListener() {

			@Override
			public void doActionSearch() {
				if (APKUtils.isSystemAppOrSelf(getContext(),
						APKUtils.getTopGame(getContext()).getPackageName())) {
					Toast.makeText(getContext(), "系统应用，不能修改嗷！",
							Toast.LENGTH_SHORT).show();
				} else {
					MobclickAgent.onEvent(getContext(), "onClick", "批量修改");
					// Restarting here makes each search walk the list from its first entry.
					iterator = data.listIterator();
					value = inputText.getText().toString();
					// Empty input sends nothing.
					if (value != null && value.length() != 0) {
						setNext();
					}
				}
			}
		});
	}

	// Sends the next selected address for batch modification; once all are sent, sends the final value
	public String setNext() {
		// An unselected entry is skipped by a recursive call, so each call sends at most one
		// ADDSETADDR. For entries [A unselected, B selected], the first call skips A and sends B,
		// and the next call finds no entry and sends MULSET. If no entry is selected, that first
		// call reaches the end and sends MULSET with no address sent. Recursion depth equals the
		// run of unselected entries.
		TMessage tMessage = new TMessage();
		Addr addr;
		String tip;
		value1 = value;
		if (iterator.hasNext()) {
			addr = iterator.next();
			if (oldaddr == null) {
				oldaddr = addr;
			}
			if (addr.isSelect()) {
				tMessage.setAction(BMessage.ADDSETADDR);
				tMessage.setAddr(addr.getAddress());
				listener.SendMessage(tMessage);
			} else {
				setNext();
			}
			oldaddr = addr;
			tip = "添加中，第" + addr.getIndex() + "个";
		} else {
			tMessage.setAction(BMessage.MULSET);
			tMessage.setValue(value);
			listener.SendMessage(tMessage);
			// Cleared so the next batch starts with no previous entry.
			oldaddr = null;
			tip = "添加到后台成功";
		}
		return tip;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void setData(CMessage cMessage) {
	}

	@Override
	public void transferDataBack(Object data) {
		if (data instanceof ArrayList<?>) {
			ArrayList<Addr> set = new ArrayList<Addr>();
			set.addAll(cMessage.getData());
		}
	}

	@Override
	public void batchModify(boolean set) {
		// Runs after each reply whatever the flag, so every reply drives the next send or the
		// final MULSET.
		setNext();
	}

	@Override
	public void batchReflsh(boolean set) {
	}

	@Override
	public void batchMulset(boolean set) {
		// On success, every selected entry in data (those setNext sent) takes the value locally.
		if (set) {
			Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
			for (Addr addr : data) {
				if (addr.isSelect())
					addr.setValue(value);
			}

			// The step panels get no data back (they take a list as deletions), and the panel is
			// not finished.
			if ((comm instanceof NextStepNew)
					|| (comm instanceof NextStepForUnionNew)
					|| (comm instanceof NextStepForFuzzyNew)) {
				return;
			}
			// comm may be null, in which case nothing is passed back but the panel still finishes.
			if (comm != null) {
				comm.transferDataBack(data);
			}
			listener.finish();
		} else {
			// On failure the local values stay unchanged and the panel stays open.
			Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
		}
	}
}
