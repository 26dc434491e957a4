/*
 * Builds the continue-search panel and turns what the user types on its KeyBoardView into a
 * TMessage. The prefix shows the previous result, or falls back to the static
 * AccurateViewNew.searchNum. The typed value is read according to the CMessage's previous action.
 * An accurate search becomes an exact-value search, or, when the listener reports reverse mode, a
 * fuzzy search whose change type comes from comparing the new value with the last one. A union
 * search carries up to ten semicolon-separated values. Each accepted message is sent through
 * IViewAction right after finish(). setData swaps in a new CMessage and rewrites the prefix, and
 * reset clears the input.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.dialog.KeyBoardView;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.OnSearchListener;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.utils.StringToNumberUtil;
import com.solnevio.gamecheat.utils.ToastUtils;
import com.solnevio.gamecheat.utils.VCheck;
import com.solnevio.youxia.R;

import java.util.ArrayList;

/**
 * 继续搜索view
 */
public class ContinueViewNew extends BaseViewNew {
	private EditText inputText;
	private TextView continue_view_pre;
	/**
	 * Previous search state: getR_action decides how input is parsed and getInfo is the last
	 * result text; setData replaces it.
	 */
	private CMessage cMessage;
	private Context context;
	private IViewAction listener;
	private KeyBoardView keyBoardView;

	/**
	 * 构造
	 * 
	 * @param context
	 * @param listener
	 * @param cMessage
	 */
	public ContinueViewNew(Context context, IViewAction listener,
			CMessage cMessage) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.cMessage = cMessage;

		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_continue_view, null);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int) context
						.getResources().getDimension(R.dimen.small_dialog_height));

		addView(view, params);
		// 初始化组件
		init();
	}

	private void init() {
		continue_view_pre = (TextView) findViewById(R.id.continue_view_pre);
		inputText = (EditText) findViewById(R.id.continue_view_input);
		keyBoardView = (KeyBoardView) findViewById(R.id.key_board);

		// A non-empty previous result wins over the cached search value; both are shown followed
		// by two spaces.
		if (cMessage.getInfo() != null && !cMessage.getInfo().equals("")) {
			continue_view_pre.setText(String.format("%s  ", cMessage.getInfo()));
		} else {
			continue_view_pre.setText(String.format("%s  ",
					AccurateViewNew.searchNum));
		}
		keyBoardView.setInputView(inputText);
		keyBoardView.setOnSearchListener(new OnSearchListener() {
			// 搜索
			@Override
			public void doActionSearch() {
				String value = inputText.getText().toString();
				if (value == null) {
					return;
				} else {
					TMessage tMessage = new TMessage();
					ArrayList<TMessage> tmpHistory = listener
							.getHistoryTMessage();
					// The new message takes its type from the second history entry (index 1) only
					// when at least two entries exist; otherwise TMessage keeps its own default
					// type.
					if (tmpHistory.size() >= 2) {
						int typetmp = tmpHistory.get(1).getType();
						tMessage.setType(typetmp);
					}
					// 处理精确搜索
					if (cMessage.getR_action() == BMessage.SEAECH_ACCURATE) {
						// Input rejected by vcAccurate only shows a toast; nothing is finished or
						// sent.
						if (!VCheck.vcAccurate(value)) {
							ToastUtils.showCenterToast(context, "请输入整数");
							return;
						} else {
							// 反向搜索
							if (listener.getIsreverse()) {
								// Reverse mode sends a fuzzy search: the offset is the typed value
								// and the change type is the sign of new minus last.
								tMessage.setAction(BMessage.SEAECH_VAGUE);
								// 如果是整数
								if (StringToNumberUtil
										.isLongNum(AccurateViewNew.searchNum)) {
									try {
										if (!StringToNumberUtil
												.isNumeric(value)) {
											ToastUtils.showCenterToast(context,
													"请输入整数");
											return;
										} else {
											int lastValue;
											// 有上次结果则取结果值，否则取缓存的搜索值
											if (cMessage.getInfo() != null
													&& !cMessage.getInfo()
															.equals("")) {
												lastValue = Integer
														.parseInt(cMessage
																.getInfo());
											} else {
												lastValue = Integer
														.parseInt(AccurateViewNew.searchNum);
												AccurateViewNew.searchNum = "";// 把缓存清零
											}
											// Example: last 100, typed 120 gives diff 20, so
											// VAGUE_TYPE_BIG; typed 100 gives UNCHANGE; typed 80
											// gives SMALL. A parseInt failure lands in the catch
											// below with the same toast and no message.
											int diff = Integer.parseInt(value)
													- lastValue;
											if (diff == 0) {
												tMessage.setChange_type(TMessage.VAGUE_TYPE_UNCHANGE);
											} else if (diff > 0) {
												tMessage.setChange_type(TMessage.VAGUE_TYPE_BIG);
											} else {
												tMessage.setChange_type(TMessage.VAGUE_TYPE_SMALL);
											}
										}
										tMessage.setOffset(value);
									} catch (Exception e) {
										e.printStackTrace();
										ToastUtils
												.showCenterToast(context, "请输入整数");
										return;
									}
								} else {
									float lastValue;
									if (cMessage.getInfo() != null
											&& !cMessage.getInfo().equals("")) {
										lastValue = Float.parseFloat(cMessage
												.getInfo());
									} else {
										// An empty cache counts as 0.0, so typing 2.5 gives diff
										// 2.5 and VAGUE_TYPE_BIG; the cache is cleared either way.
										if (AccurateViewNew.searchNum
												.equals("")) {
											lastValue = 0.0f;
										} else {
											lastValue = Float
													.parseFloat(AccurateViewNew.searchNum);
										}
										AccurateViewNew.searchNum = "";// 把缓存清零
									}
									float diff = Float.parseFloat(value) - lastValue;
									if (diff == 0) {
										tMessage.setChange_type(TMessage.VAGUE_TYPE_UNCHANGE);
									} else if (diff > 0) {
										tMessage.setChange_type(TMessage.VAGUE_TYPE_BIG);
									} else {
										tMessage.setChange_type(TMessage.VAGUE_TYPE_SMALL);
									}
									tMessage.setOffset(value);
								}
							} else {
								// Outside reverse mode the typed text is sent unchanged as an
								// exact-value search.
								tMessage.setAction(BMessage.SEAECH_ACCURATE);
								tMessage.setValue(value);
							}
						}
						// Oldsearch records the raw typed text for every accurate branch that
						// reaches here; finish() runs before the message is sent.
						tMessage.setOldsearch(value);
						listener.finish();
						listener.SendMessage(tMessage);

					}
					// 处理联合搜索
					if (cMessage.getR_action() == BMessage.SEAECH_UNION) {
						// Union input must pass vcUnion and split into at most 10 parts on ';',
						// e.g. "1;2;3" gives 3 and is accepted; failing input is silently ignored
						// with no toast.
						if (VCheck.vcUnion(value)
								&& value.split(";").length <= 10) {
							tMessage.setAction(BMessage.SEAECH_UNION);
							// Search size scales SIZE_DEFAULT by the multiple currently held in
							// UnionViewNew.sMultipleSize.
							tMessage.setSize(UnionViewNew.sMultipleSize * TMessage.SIZE_DEFAULT);
							tMessage.setUnion_type(TMessage.UNION_MORE);

							tMessage.setValue(value);
							tMessage.setOldsearch(value);
							listener.finish();
							listener.SendMessage(tMessage);
						}
					}

				}
			}
		}, false);

	}

	/**
	 * 重置
	 */
	public void reset() {
		inputText.setText("");
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void setData(CMessage cMessage) {
		this.cMessage = cMessage;
		// Unlike init, the prefix here is the label plus the raw info text, with no fallback to
		// the cached search value.
		continue_view_pre.setText("结果" + cMessage.getInfo());
	}
}
