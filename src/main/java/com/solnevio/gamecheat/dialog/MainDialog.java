/*
 * Hosts the tool's floating dialog: a header bar (back, reset, pause toggle, search-type picker)
 * above a container that shows one view at a time through showView. A MessageControl obtained with
 * this dialog opens, pops and finishes the views and carries messages between them. The start
 * methods choose the default view mDefView, hand it to the control, send a RESET message and show
 * the dialog. The back button checks the control's last view to decide whether to jump back to
 * mDefView, finish one view, or hand back to the IDialogAction. It also keeps an in-memory address
 * list and an offset list stored as JSON in the "save" preferences.
 */
package com.solnevio.gamecheat.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solnevio.control.IDialogAction;
import com.solnevio.control.IRootStatus;
import com.solnevio.control.ISetViewShow;
import com.solnevio.gamecheat.adapter.FileSearchTypeAdpNew;
import com.solnevio.gamecheat.dialog.base.BaseDialog;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.gamecheat.model.Game;
import com.solnevio.gamecheat.model.Offset;
import com.solnevio.gamecheat.newwidget.AccurateViewNew;
import com.solnevio.gamecheat.newwidget.BaseViewNew;
import com.solnevio.gamecheat.newwidget.DownLoadRootDashiNew;
import com.solnevio.gamecheat.newwidget.FuzzyFilterViewNew;
import com.solnevio.gamecheat.newwidget.FuzzyViewNew;
import com.solnevio.gamecheat.newwidget.LoadingViewNew;
import com.solnevio.gamecheat.newwidget.MoreOneKeyViewNew;
import com.solnevio.gamecheat.newwidget.NeedSearchViewNew;
import com.solnevio.gamecheat.newwidget.NextStepForUnionNew;
import com.solnevio.gamecheat.newwidget.NextStepNew;
import com.solnevio.gamecheat.newwidget.SpeedControlNew;
import com.solnevio.gamecheat.newwidget.UnionViewNew;
import com.solnevio.gamecheat.newwidget.ViewOneKeyList;
import com.solnevio.gamecheat.service.MessageControl;
import com.solnevio.gamecheat.utils.OffsetJsonUtils;
import com.solnevio.gamecheat.utils.PopWindowUtils;
import com.solnevio.gamecheat.widget.base.BContainerNew;
import com.solnevio.youxia.R;
import com.dradelio.game.Gate;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DialogInterface.OnCancelListener, ISetViewShow {
	
	public static HashMap<String, ViewOneKeyList> sOneKeyViewMap = new HashMap<String, ViewOneKeyList>();
	
	public Context context;
	public MessageControl mMessageControl = null;
	public IDialogAction  mDialogAction;
	
	private ToggleButton controlButton;
	private ImageView neck_reset;
	private ImageView backBtn;
	private BContainerNew container;
	public BaseViewNew mDefView = null;
	AccurateViewNew mAccurateViewNew = null;
	FuzzyViewNew mFuzzyViewNew = null;
	UnionViewNew mUnionViewNew = null;
	MoreOneKeyViewNew mMoreOneKeyViewNew = null;
	DownLoadRootDashiNew mDownLoadRootDashiNew = null;
	private TextView head_name;
	private RelativeLayout height_modify_lay;
	private Button height_modify_btn;
	
	private List<Addr> addrs=new ArrayList<Addr>(); 
	private List<Offset> offsets=new ArrayList<Offset>();
	
	/**
	 * Order matters here: the layout must be set before initSelf looks up its views, and the
	 * MessageControl must exist before the child views are built, because each view is given it.
	 */
	public MainDialog(Context context, WindowManager.LayoutParams wmParams, Process mProcess, IDialogAction action) {
		super(context, wmParams);
		
		this.setOnCancelListener(this);
		
		this.context = context;
		this.mDialogAction = action;
		
		this.setContentView(R.layout.dialog_main);
		this.setCanceledOnTouchOutside(true);
		
		mMessageControl = MessageControl.getInstance(context, this);
		
		initSelf();
		update();
		
		controlButton.setOnClickListener(this);
		
		// The accurate, fuzzy and union views come from getIntance and may be shared, while the
		// one-key and download views are built new for each dialog.
		mAccurateViewNew = AccurateViewNew.getIntance(context, mMessageControl);
		// the view outlives a MainDialog of an earlier service: it searches through this one's control
		mAccurateViewNew.setIViewAction(mMessageControl);
		mFuzzyViewNew = FuzzyViewNew.getIntance(context, mMessageControl);
		mFuzzyViewNew.setIViewAction(mMessageControl);
		mUnionViewNew = UnionViewNew.getIntance(context, mMessageControl, null);
		mUnionViewNew.setIViewAction(mMessageControl);
		mMoreOneKeyViewNew = new MoreOneKeyViewNew(context, mMessageControl);
		mDownLoadRootDashiNew = new DownLoadRootDashiNew(context, mMessageControl);
	}
	
	private void initSelf() {
		backBtn = (ImageView)findViewById(R.id.backBtn);
		head_name = (TextView)findViewById(R.id.head_name);
		neck_reset = (ImageView)findViewById(R.id.neck_reset);
		controlButton = (ToggleButton)findViewById(R.id.head_control_button);
		// The toggle's effect comes only through onCheckedChanged; the click listener set in the
		// constructor reaches onClick, whose switch does nothing for this id.
		controlButton.setOnCheckedChangeListener(this);
		
		container = (BContainerNew)findViewById(R.id.container);
		
		neck_reset.setOnClickListener(this);
		
		//返回按钮
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Back is ignored while the loading view is on top, so a running step cannot be
				// left halfway.
				if (mMessageControl.getMyLastView() instanceof LoadingViewNew) {
					
					return;
				}
				// From an intermediate step view, back skips straight to the default view and
				// sends RESET so the search starts over. mDefView must already be set by a start
				// method for this to work.
				if (mMessageControl.getMyLastView() instanceof NextStepNew
				|| mMessageControl.getMyLastView() instanceof FuzzyFilterViewNew
				|| mMessageControl.getMyLastView() instanceof NeedSearchViewNew
				|| mMessageControl.getMyLastView() instanceof NextStepForUnionNew) {
					
					mMessageControl.backToView(mDefView.getClass());
					TMessage msg = new TMessage();
					msg.setAction(BMessage.RESET);
					mMessageControl.SendMessage(msg);
					
					return;
				} else {
					// Any other view that is not the default is finished on its own; when the
					// default view or nothing is on top, every view is popped and the dialog
					// action handles the back.
					if(mMessageControl.getMyLastView() != null && !mMessageControl.getMyLastView().equals(mDefView)) {
						mMessageControl.finish();
					} else {
						mMessageControl.popAllView();
						mDialogAction.dialogBack();
					}
				}
			}
		});
		
		height_modify_lay = (RelativeLayout)findViewById(R.id.height_modify_lay);
		height_modify_btn = (Button)findViewById(R.id.height_modify_btn);
		height_modify_btn.setOnClickListener(new onclickSearchType(height_modify_btn));
	}
	
	@Override
	public void showView(BaseViewNew view) {
		
		// The container holds only one view, so the old one is removed before the new one is
		// added.
		container.removeAllViews();
		// a shared view may still sit in the container of an earlier MainDialog
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		
		container.addView(view);
	}
	
	@Override
	public void showDefView() {
		showView(mDefView);
	}

	
	private void update() {
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			
		case R.id.neck_reset:
			
			TMessage msg = new TMessage();
			msg.setAction(BMessage.RESET);
			// The reset button sends RESET to the views and logs an analytics click event.
			mMessageControl.sendMessage(msg);
			MobclickAgent.onEvent(getContext(), "onClick", "重置");
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		
		super.onShow(dialog);
		
		// NotifyViewShowChange returns the current game. The title falls back to the app name when
		// there is no game, its pid list is empty, or its first pid is "0" (for example a pid list
		// of ["0"]).
		Game game = mMessageControl.NotifyViewShowChange();
		if ((game == null) || (game.getPid().size() == 0) || game.getPid().get(0).equals("0")) {
			
			head_name.setText("泡椒游侠"); 
		} else {
			
			
			head_name.setText(game.getName());
			
		}
			
	}
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		switch (buttonView.getId()) {
		case R.id.head_control_button:
			// Checked passes true to stopOrResumeGame. Because onCancel unchecks the toggle,
			// cancelling the dialog while it is checked fires this method again with false.
			mMessageControl.stopOrResumeGame(isChecked);
			break;
		default:
			break;
		}
		
	}
	
	public void exit() {
		
		// The Gate instance is quit first if one exists, then the control is told to exit.
		Gate gate = Gate.getGateIntance(context);
    	if (gate != null) {
    		
    		gate.quit();
    	}
		mMessageControl.exit();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		
		controlButton.setChecked(false);
        mDialogAction.dialogCancel();
	}

	public List<Addr> getAddrs() {
		return addrs;
	}
	
	/**
	 * Addresses are compared ignoring case, so "0x1A" and "0x1a" count as the same and the second
	 * one is dropped. The check is a linear scan of the list.
	 */
	public void addAddr(Addr addr) {
		for (int i=0;i<addrs.size();i++) {
			if(addrs.get(i).getAddress().equalsIgnoreCase(addr.getAddress())) {
				return;
			}
		}
		addrs.add(addr);
	}

	/**
	 * The list is reloaded from preferences on every call, with an empty JSON array as the
	 * default. The same field object is returned, so a caller can edit it in place and store the
	 * change with saveChangeOffset.
	 */
	public List<Offset> getOffSets() {
		SharedPreferences sp=getContext().getSharedPreferences("save", Context.MODE_PRIVATE);
		String str = sp.getString("offsets_save", "{\"offsets\":[]}");
		
		List<Offset> offsets = OffsetJsonUtils.changeJsonToArray(str);
		
		this.offsets.clear();
		this.offsets.addAll(offsets);
		
		return this.offsets;
	}
	
	/**
	 * Duplicates are checked against the in-memory list, which matches storage only as of the last
	 * getOffSets call. The whole list is then rewritten with a synchronous commit.
	 */
	public void addOffset(Offset offset) {
		SharedPreferences sp=getContext().getSharedPreferences("save", Context.MODE_PRIVATE);
		for (int i=0;i<offsets.size();i++) {
			
			if(offsets.get(i).getOffset().equalsIgnoreCase(offset.getOffset())) {
				
				return;
			}
		}
		
		offsets.add(offset);
		
		String str = OffsetJsonUtils.changeArrayDateToJson(offsets);
		sp.edit().putString("offsets_save", str).commit();
	}
	
	/**
	 * Writes the current in-memory list back unchanged, to store entries that were edited in
	 * place.
	 */
	public void saveChangeOffset() {
	
		SharedPreferences sp=getContext().getSharedPreferences("save", Context.MODE_PRIVATE);
		
		// save
		String str = OffsetJsonUtils.changeArrayDateToJson(offsets);
		sp.edit().putString("offsets_save", str).commit();
		
		
	}
	
	/**
	 * Hiding uses cancel, so it also runs onCancel: the toggle is unchecked and dialogCancel is
	 * called.
	 */
	@Override
	public void showOrHidden(boolean b) {
		if(b)
			show();
		else
			cancel();
	}

	/**
	 * Each flag controls one bar control; GONE also frees the space that control took up in the
	 * layout.
	 */
	@Override
	public void setBarViewShow(boolean showStop, boolean showsearch, boolean showReturn,
			boolean showReset) {
		if(showStop) {
			controlButton.setVisibility(View.VISIBLE);
		} else {
			controlButton.setVisibility(View.GONE);
		}
		if(showsearch) {
			height_modify_lay.setVisibility(View.VISIBLE);
		} else {
			height_modify_lay.setVisibility(View.GONE);
		}
		if(showReturn) {
			backBtn.setVisibility(View.VISIBLE);
		} else {
			backBtn.setVisibility(View.GONE);
		}
		if(showReset) {
			neck_reset.setVisibility(View.VISIBLE);
		} else {
			neck_reset.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The RootStatus callback passed here ignores the status it receives.
	 */
	public void StartRoot() {
		mMessageControl.startRootNew(new RootStatus());
	}
	
	class RootStatus implements IRootStatus {

		@Override
		public void rootStatus(int staus) { }
		
	}

	
	/**
	 * Positions 0, 1 and 2 select the accurate, fuzzy and union views. Any other position keeps
	 * the previous mDefView but still reopens and resets it.
	 */
	public void startHeightModify(int pos) {
		
		switch (pos) {
		case 0:
			
			mDefView = mAccurateViewNew;
			break;
		case 1:
			
			mDefView = mFuzzyViewNew;
			break;
		case 2:
			
			mDefView = mUnionViewNew;
			break;
		default:
			break;
		}
		// All views are popped before the default view is opened, so it is the only view left when
		// RESET is sent.
		mMessageControl.popAllView();
		mMessageControl.openNextView(mDefView);
		mMessageControl.NotifyViewShowChange();
		TMessage msg = new TMessage();
		msg.setAction(BMessage.RESET);
		mMessageControl.SendMessage(msg);
		this.show();
	}
	
	/**
	 * Follows the same sequence as startHeightModify, with the speed-control view as the default.
	 */
	public void startSpeedUp() {
		
		mDefView = SpeedControlNew.getIntenace(context);
		mMessageControl.popAllView();
		mMessageControl.openNextView(mDefView);
		mMessageControl.NotifyViewShowChange();
		TMessage msg = new TMessage();
		msg.setAction(BMessage.RESET);
		mMessageControl.SendMessage(msg);
		this.show();
	}
	
	/**
	 * Data is loaded before the view opens. Unlike the other start methods, nothing is popped
	 * first, so the one-key view is opened on top of whatever views are already open.
	 */
	public void startMoreOneKey() {
		
		mDefView = mMoreOneKeyViewNew;
		mMoreOneKeyViewNew.loadData();
		mMessageControl.NotifyViewShowChange();
		mMessageControl.openNextView(mDefView);
		TMessage msg = new TMessage();
		msg.setAction(BMessage.RESET);
		mMessageControl.SendMessage(msg);
		this.show();
	}
	
	/**
	 * mDefView is set before the control is asked to show its default view; no RESET message is
	 * sent here.
	 */
	public void openDownLoadRootDashiDlg() {
		
		mDefView = mDownLoadRootDashiNew;
		mMessageControl.NotifyViewShowChange();
		mMessageControl.showDefaultViewNew();
		this.show();
	}
	
	/**
	 * Returns null until one of the start or open methods has set a default view.
	 */
	@Override
	public BaseViewNew getDefBaseViewNew() {
	
		return mDefView;
	}
	
	public void startRootNew(IRootStatus rootStatus) {
		mMessageControl.startRootNew(rootStatus);
	}
	
	/**
	 * Opens a pop-up with the three search types, listed in the same order as startHeightModify's
	 * cases. The chosen label is written onto the button, and its index is passed to
	 * startHeightModify.
	 */
	class onclickSearchType implements View.OnClickListener {
		private Button btn;
		public onclickSearchType( Button tv ) {
			btn = tv;
		}
		@Override
		public void onClick(View v) {
			final List<String> list = new ArrayList<String>();
			String[] str = {"精确","模糊","联合" };
			for (int i = 0; i < str.length; i++) {
				list.add(str[i]);
			}
			FileSearchTypeAdpNew adapter = new FileSearchTypeAdpNew(context, list);
			PopWindowUtils.showPopupWindow(getContext(), btn, adapter,
					new PopWindowUtils.OnItemPositionClickListener() {

						@Override
						public void onItemClick(int position) {
							btn.setText(list.get(position));
							switch (position) {
							case 0:
								startHeightModify(0);
								break;
							case 1:
								startHeightModify(1);
								break;
							case 2:
								startHeightModify(2);
								break;
							default:
								break;
							}
						}
					});

		}

	}
}
