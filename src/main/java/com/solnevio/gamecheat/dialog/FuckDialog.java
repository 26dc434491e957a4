/*
 * Runs a floating dialog that sits in front of a helper program, which is started through the
 * given root Process. The constructor starts a SocketThread with mCheatHandler. When the socket
 * opens, the handler launches the "memset" file from app storage. Once a client connects, the
 * dialog sends an init message with the foreground game's first pid. Replies reach onMessage and
 * are routed by action to the deal* methods, which update neck_name and swap the single child of
 * container among views built once in initView. User actions build TMessage objects and send them
 * through sendMessage or straight to socketThread. Search state in static fields is shared by
 * every instance.
 */
package com.solnevio.gamecheat.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solnevio.gamecheat.dialog.base.BaseDialog;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.CheatHandler;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.gamecheat.model.Game;
import com.solnevio.gamecheat.model.Offset;
import com.solnevio.gamecheat.service.FuckService;
import com.solnevio.gamecheat.service.MessageControl;
import com.solnevio.gamecheat.service.SocketThread;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.utils.RootUtils;
import com.solnevio.gamecheat.widget.AddrCheckView;
import com.solnevio.gamecheat.widget.AddrView;
import com.solnevio.gamecheat.widget.ContinueView;
import com.solnevio.gamecheat.widget.DefaultView;
import com.solnevio.gamecheat.widget.FuzzyFilterView;
import com.solnevio.gamecheat.widget.FuzzyView;
import com.solnevio.gamecheat.widget.LoadingView;
import com.solnevio.gamecheat.widget.NeedSearchView;
import com.solnevio.gamecheat.widget.OffsetView;
import com.solnevio.gamecheat.widget.RMenu;
import com.solnevio.gamecheat.widget.SetView;
import com.solnevio.gamecheat.widget.UnionView;
import com.solnevio.gamecheat.widget.base.BContainer;
import com.solnevio.gamecheat.widget.base.BaseView;
import com.solnevio.gamecheat.widget.menu.ContextMenu;
import com.solnevio.youxia.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**1.显示的dialog   2.callback 监听 */
public class FuckDialog extends BaseDialog implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,MenuItem.OnMenuItemClickListener,DialogInterface.OnCancelListener{
	private TextView head_name,head_help;
	private TextView neck_name;
	private ToggleButton controlButton;
	private Button head_hide_button,neck_reset,menuButton;
	private ContextMenu leftMenu;//左边的菜单列表
	private RMenu rightMenu;//右边的菜单栏
	/**
	 * Only read and written through isIsreverse and setIsreverse; nothing in this class acts on
	 * it.
	 */
	private boolean reverse=false;
	/**
	 * Last non-empty search text. sendMessage overwrites it only when a search carries non-empty
	 * oldsearch, so an empty repeat keeps the previous value.
	 */
	public static String oldsearch;
	/**
	 * Type of the last vague search, replayed into the filter view by showFilterView.
	 */
	public static int data_type;
	/**
	 * Caps and limit of the last vague search, restored into the message in showFilterView.
	 */
	private String top, bottom;
	/**
	 * Shared with the views through the getters; this class only ever appends to both lists.
	 */
	private List<Offset> offsets=new ArrayList<Offset>();
	private List<Addr> addrs=new ArrayList<Addr>();
	private BContainer container;
	private DefaultView defaultView;
	private UnionView unionView;
	private LoadingView loadingView;
	private NeedSearchView needSearchView;
	private ContinueView continueView;
	private SetView setView;
	private FuzzyView fuzzyView;
	private FuzzyFilterView fuzzyFilterView;
	private AddrCheckView addrCheckView;
	private OffsetView offsetView;
	private AddrView addrView;
	/**
	 * Stays null until onShow finds a foreground game. Reset, the pause toggle and
	 * onClientConnected all read game.getPid(), so they depend on onShow having set it.
	 */
	private Game game=null;
	private Process mProcess;
	/**
	 * The mCheatHandler field initializer has already run, so the handler exists when it is passed
	 * to SocketThread. The hide, reset and control click listeners are only attached later by
	 * setListener in onClientConnected, although the toggle's checked listener is set in initSelf.
	 */
	public FuckDialog(Context context,MyFloatView floatView,WindowManager.LayoutParams wmParams,Process process) {
		super(context,floatView,wmParams);
		this.mProcess=process;
		setContentView(R.layout.fuck_dialog);
		setOnCancelListener(this);
		
		socketThread=new SocketThread(mCheatHandler);
		socketThread.start();
		initSelf();
		showLoadingView();
		neck_name.setText("初始化中...");
	}
	public boolean isIsreverse() {
		return reverse;
	}
	public void setIsreverse(boolean isreverse) {
		this.reverse = isreverse;
	}
	public List<Offset> getOffSets() {
		return offsets;
	}
	public void addOffset(Offset offset) {
		this.offsets.add(offset);
	}
	public List<Addr> getAddrs() {
		return addrs;
	}
	public void addAddr(Addr addr) {
		this.addrs.add(addr);
	}
	public TextView getNeckTextView(){
		return neck_name;
	}
	public RMenu getRightMenu() {
		return rightMenu;
	}
	public Game getGame() {
		return game;
	}
	//处理任务进度的消息
	protected void dealProgress(CMessage message){
		// Progress messages only update the loading view; the shown screen is not changed.
		loadingView.setData(message);
	}
	
	protected void dealError(CMessage message){
		neck_name.setText("出错了，骚瑞！");
		showDefaultView(message);
	}
	/**
	 * Handles ACK_DATA replies: each search kind ends on needSearchView. For union searches the
	 * message info is replaced with oldsearch before the view receives it.
	 */
	protected void dealAckData(CMessage message){
		int action=message.getR_action();
		switch (action) {
		case BMessage.SEAECH_ACCURATE:
			neck_name.setText("搜索结束");
			showTipsView(message);
			needSearchView.setData(message);
			MobclickAgent.onEventEnd(getContext(), "search","精确");
			break;
		case BMessage.SEAECH_VAGUE:
			neck_name.setText("搜索结束：");
			showTipsView(message);
			needSearchView.setData(message);
			MobclickAgent.onEventEnd(getContext(), "search","模糊");
			break;
		case BMessage.SEAECH_UNION:
			neck_name.setText("搜索结束：" );
			showTipsView(message);
			message.setInfo(oldsearch);
			needSearchView.setData(message);
			MobclickAgent.onEventEnd(getContext(), "search","联合");
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * For search replies, shows the results in SetView. For ADDRVIEW, the same message is pushed
	 * into four views, and the header shows the first entry's value and type only when SetView is
	 * not the current screen.
	 */
	protected void dealData(CMessage message){
		int action=message.getR_action();
		switch (action) {
			case BMessage.SEAECH_ACCURATE:
				neck_name.setText("输入数值修改");
				//搜索结束后，改为设值
				showSetView(message);
				message.setInfo(oldsearch);
				MobclickAgent.onEventEnd(getContext(), "search","精确");
				break;
			case BMessage.SEAECH_VAGUE:
				neck_name.setText("输入数值修改");
				showSetView(message);
				MobclickAgent.onEventEnd(getContext(), "search","模糊");
				break;
			case BMessage.SEAECH_UNION:
				neck_name.setText("输入数值修改");
				showSetView(message);
				MobclickAgent.onEventEnd(getContext(), "search","联合");
				break;
			case BMessage.ADDRVIEW:
				addrCheckView.setData(message);
				offsetView.setData(message);
				addrView.setData(message);
				setView.RefreshNotifyDataSetChanged(message);
				//不在设值界面时，用第一个地址的值和类型更新标题
				if(container.getChildCount()>0&&container.getChildAt(0) instanceof SetView){
					
				}else{
					// Guards the get(0) below, so a null or empty data list leaves the header
					// unchanged.
					if(message.getData()!=null&&message.getData().size()>0){
						neck_name.setText("值："+message.getData().get(0).getValue()+"类型："+message.getData().get(0).getType());
					}
				}
				break;
			default:
				break;
		}
	}
	/**
	 * INIT has no break and falls into the SEAECH_ACCURATE case. A successful INIT shows the
	 * default view and the second check then does nothing. A failed INIT skips the first branch
	 * and shows "search failed" with the default view.
	 */
	protected void dealAck(CMessage message){
		int action=message.getR_action();
		
		switch (action) {
		case BMessage.INIT:
			if(message.getStatus()==CMessage.STATUS_SUCCESS){
				neck_name.setText("输入数值搜索");
				showDefaultView(message);
			}
		case BMessage.SEAECH_ACCURATE:
			if(message.getStatus()!=CMessage.STATUS_SUCCESS){
				neck_name.setText("搜索失败");
				showDefaultView(message);
			}
			break;
		case BMessage.STOP:
			break;
		case BMessage.CONTINUE:
			break;
		case BMessage.CANCLE:
			break;
		case BMessage.SET:
		case BMessage.LOCK:
		case BMessage.UNLOCK:
			{
				// SET, LOCK and UNLOCK share this branch; setView.setNext gets the outcome and
				// returns the text to show.
				boolean success=(message.getStatus()==CMessage.STATUS_SUCCESS?true:false);
				neck_name.setText(setView.setNext(success));
			}
			break;
		case BMessage.ADDRVIEW:
			Loger.d(" Ack-ADDRVIEW");
			break;
		// Re-enables the reset button that onClick disabled. On success it re-sends init with the
		// game's first pid so the helper starts over on that process.
		case BMessage.RESET:
			//如果是重置成功的话
			neck_reset.setEnabled(true);
			if(message.getStatus()==CMessage.STATUS_SUCCESS){
				socketThread.sendMessage(TMessage.getInitMessage(game.getPid().get(0)));
			}else{
				neck_name.setText("重置失败，请重试！");
			}
			break;
		case BMessage.ERROR:
			neck_name.setText("程序出错了！");
			break;
		default:
			break;
		}
	}
	/**
	 * Refuses to act when the foreground game is this app itself, and re-enables reset so the user
	 * can get out. For the three search kinds it switches to the loading view and records
	 * oldsearch. Vague searches also keep type, caps and limit for the filter view. The message is
	 * sent as its toString form; when socketThread is null it is dropped silently.
	 */
	public void sendMessage(TMessage message){
		Loger.d("tMessage.getOldsearch()="+message.getOldsearch());
		if(game.getPackageName().equals(getContext().getPackageName())){
			neck_name.setText("你想干嘛？");
			//如果把自己锁住的话，那么需要能释放
			neck_reset.setEnabled(true);
			return;
		}
		
		if(socketThread!=null){
			switch (message.getAction()) {
			case BMessage.SEAECH_ACCURATE:
				MobclickAgent.onEventBegin(getContext(), "search","精确");
				showLoadingView();
				if(message.getOldsearch()!=null&&message.getOldsearch().length()>0){
					oldsearch=message.getOldsearch();
				}
				break;
			case BMessage.SEAECH_VAGUE:
				{
					MobclickAgent.onEventBegin(getContext(), "search","模糊");
					showLoadingView();
					data_type=message.getType();
					top=message.getCaps();
					bottom=message.getLimit();
					if(message.getOldsearch()!=null&&message.getOldsearch().length()>0){
						oldsearch=message.getOldsearch();
					}
				}
				break;
			case BMessage.SEAECH_UNION:
				{
					MobclickAgent.onEventBegin(getContext(), "search","联合");
					showLoadingView();
					if(message.getOldsearch()!=null&&message.getOldsearch().length()>0){
						oldsearch=message.getOldsearch();
					}
				}
				break;
				
			default:
				break;
			}
			// CMessage reads the last search text from MessageControl (a decimal point shows the float view)
			MessageControl.oldsearch=oldsearch;
			// Sent only after the static state above is updated, so views and MessageControl see
			// the new search values.
			socketThread.sendMessage(message.toString());
		}
	}
	/**
	 * A null addr is ignored; otherwise it is handed to setView.
	 */
	public void AddAddrToSetView(Addr addr){
		if(addr!=null){
			setView.AddNotifyDataSetChanged(addr);
		}
	}
	private SocketThread socketThread;
	/**
	 * Only head_help and the footer menu button get click listeners here. The left context menu is
	 * built once and routes item clicks to onMenuItemClick.
	 */
	private void initSelf(){
		head_name=(TextView) findViewById(R.id.head_name);
		head_help=(TextView) findViewById(R.id.head_help);
		head_help.setOnClickListener(this);
		neck_name=(TextView) findViewById(R.id.neck_name);
		controlButton=(ToggleButton) findViewById(R.id.head_control_button);
		controlButton.setOnCheckedChangeListener(this);
		head_hide_button=(Button) findViewById(R.id.head_hide_button);
		neck_reset=(Button) findViewById(R.id.neck_reset);
		menuButton=(Button) findViewById(R.id.footer_menu);
		menuButton.setOnClickListener(this);
		container=(BContainer) findViewById(R.id.container);
		rightMenu = (RMenu) findViewById(R.id.footer_right_menu);
	    leftMenu = new ContextMenu (getContext());
	    leftMenu.setBackground(R.color.foot_backgroud, R.color.foot_backgroud);
	    leftMenu.setOnMenuItemClickListener(this);
		initView();
	}
	/**
	 * Each view is constructed once with this dialog. showView reuses these instances, so their
	 * state survives switching screens.
	 */
	private void initView(){
		defaultView=new DefaultView(this);
		unionView=new UnionView(this);
		loadingView=new LoadingView(this);
		needSearchView=new NeedSearchView(this);
		continueView=new ContinueView(this);
		setView=new SetView(this);
		fuzzyView=new FuzzyView(this);
		fuzzyFilterView=new FuzzyFilterView(this);
		addrCheckView=new AddrCheckView(this);
		offsetView=new OffsetView(this);
		addrView=new AddrView(this);
	}
	/**
	 * Called from onClientConnected, so it runs again on every reconnect and simply reassigns the
	 * same listener.
	 */
	private void setListener(){
		controlButton.setOnClickListener(this);
		head_hide_button.setOnClickListener(this);
		neck_reset.setOnClickListener(this);
	}
	public void showSetView(CMessage message){
		// The count comes from getData().size(). For example, three results give "搜索到3个数值…". This
		// needs the message's data to be non-null.
		neck_name.setText("搜索到"+message.getData().size()+"个数值，修改你搜到的数值");
		setView.setData(message);
		showView(setView);
		MobclickAgent.onEvent(getContext(), "show", "设值");
	}
	public void showSetView(){
		neck_name.setText("设值后选择修改");
		showView(setView);
		MobclickAgent.onEvent(getContext(), "show", "设值");
	}
	public void showTipsView(CMessage message){
		showView(needSearchView);
		MobclickAgent.onEvent(getContext(), "show", "tips");
	}
	public void showContinueView(CMessage message){
		neck_name.setText("再次搜索，输入变化数值");
		showView(continueView);
		Loger.d("oldsearch="+oldsearch);
		// Info is set to the previous search text before setData, so the continue view shows the
		// last value searched.
		message.setInfo(oldsearch);
		continueView.setData(message);
		continueView.setOnClickListener(this);
		MobclickAgent.onEvent(getContext(), "show", "继续");
	}
	public void showDefaultView(CMessage message){
		neck_name.setText("首次搜索，输入数值");
		defaultView.setData(message);
		showView(defaultView);
		MobclickAgent.onEvent(getContext(), "show", "初始");
	}
	public void showFuzzyView(CMessage message){
		fuzzyView.setData(message);
		neck_name.setText("模糊搜索，首次搜索");
		showView(fuzzyView);
		MobclickAgent.onEvent(getContext(), "show", "模糊");
	}
	public void showAddrCheckView(CMessage message){
		neck_name.setText("内存编辑");
		addrCheckView.setData(message);
		showView(addrCheckView);
		MobclickAgent.onEvent(getContext(), "show", "内存编辑");
	}
	public void showOffSetView(CMessage message){
		neck_name.setText("输入内存地址1，地址2，计算偏移");
		offsetView.setData(message);
		showView(offsetView);
		MobclickAgent.onEvent(getContext(), "show", "偏移计算");
	}
	public void showAddrView(CMessage message){
		neck_name.setText("计算新地址：新地址=地址+偏移");
		addrView.setData(message);
		showView(addrView);
		MobclickAgent.onEvent(getContext(), "show", "地址计算");
	}
	public void showUnionView(CMessage message){
		neck_name.setText("联合搜索：输入数值1;数值2;数值3…");
		unionView.setData(message);
		showView(unionView);
		MobclickAgent.onEvent(getContext(), "show", "联合");
	}
	public void showLoadingView(){
		neck_name.setText("搜索中...请等待");
		showView(loadingView);
	}
	public void showFilterView(CMessage message){
		neck_name.setText("变化过滤");
		showView(fuzzyFilterView);
		// Restores caps, limit and type from the last vague search into the message before the
		// filter view reads it.
		message.setCaps(top);
		message.setLimit(bottom);
		message.setData_type(data_type);
		fuzzyFilterView.setData(message);
		MobclickAgent.onEvent(getContext(), "show", "变化过滤");
	}
	/**
	 * Keeps at most one child in container. dealData and onShow rely on child 0 being the current
	 * screen.
	 */
	private void showView(BaseView view){
		container.removeAllViews();
		container.addView(view);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.footer_menu:
				leftMenu.show(v, R.menu.left_menu,-2, 0);
				break;
			case R.id.head_help:
				HelpDialog helpDialog=new HelpDialog(this);
				helpDialog.show();
				break;
			case R.id.head_hide_button:
				cancel();
				break;
			case R.id.neck_reset:
				// Stays disabled until dealAck handles the RESET ack, or until sendMessage's
				// self-app guard re-enables it. SetView is cleared at once without waiting for the
				// ack.
				neck_reset.setEnabled(false);
				TMessage tMessage=new TMessage();
				tMessage.setAction(BMessage.RESET);
				sendMessage(tMessage);
				setView.clear();
				MobclickAgent.onEvent(getContext(), "onClick", "重新搜索");
				break;
			default:
				break;
		}
	}
	@Override
	public void onShow(DialogInterface d) {
		super.onShow(d);
		if(container.getChildCount()>0&&container.getChildAt(0) instanceof SetView){
			Loger.d(" onShow SetView RefreshStart");
			setView.RefreshStart();
		}
		//重置的时候,当前的程序有可能巳经不是游戏的进程了，所以需要获取前台程序
		if(game==null){
			game=APKUtils.getTopGame(getContext());
		}else{
			Game tmpGame=APKUtils.getTopGame(getContext());
			if(tmpGame!=null&&!game.getPid().get(0).equals(tmpGame.getPid().get(0))){
				game=tmpGame;
				socketThread.sendMessage(TMessage.getInitMessage(game.getPid().get(0)));
			}
		}
		if(game!=null){
			// The header keeps its old text when no game was ever found.
			head_name.setText(game.getName());
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked sends a stop message with the full pid list; unchecked sends continue. onCancel
		// unchecks the toggle, so hiding the dialog sends continue if the game was paused.
		if(isChecked){
			MobclickAgent.onEvent(getContext(), "onClick", "暂停");
			socketThread.sendMessage(TMessage.getStopMessage(game.getPid()));
		}else{
			MobclickAgent.onEvent(getContext(), "onClick", "继续");
			socketThread.sendMessage(TMessage.getContinueMessage(game.getPid()));
		}
	}
	/**
	 * Tells the helper to quit, stops the socket thread's keep-alive, and stops FuckService.
	 * System.exit(0) then ends the whole app process.
	 */
	public void exit(){
		if(socketThread!=null){
			socketThread.sendMessage(TMessage.getQuitMessage());
			socketThread.setKeeplive(false);
		}
		//Service服务退出
		Intent intent = new Intent(getContext(),FuckService.class);
		getContext().stopService(intent);
		
		System.exit(0);
	}
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Switching to accurate, fuzzy or union search first sends CANCLE through sendMessage, so
		// the self-app guard applies. The new view then gets an empty CMessage. The memory item
		// opens the address view without cancelling anything. The method returns false for every
		// item.
		CMessage cMessage=new CMessage();
		TMessage tMessage=new TMessage();
		switch (item.getItemId()) {
		case R.id.left_menu_accurate:
			tMessage.setAction(BMessage.CANCLE);
			sendMessage(tMessage);
			showDefaultView(cMessage);
			break;
		case R.id.left_menu_fuzzy:
			tMessage.setAction(BMessage.CANCLE);
			sendMessage(tMessage);
			showFuzzyView(cMessage);
			break;
		case R.id.left_menu_union:
			tMessage.setAction(BMessage.CANCLE);
			sendMessage(tMessage);
			showUnionView(cMessage);
			break;
		case R.id.left_menu_memory:
			showAddrCheckView(cMessage);
			break;
		case R.id.left_menu_exit:
			exit();
			break;
		default:
			break;
		}
		return false;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// Unchecking fires onCheckedChanged with false, which resumes the game.
		controlButton.setChecked(false);
	}
	/**
	 * Callback object handed to SocketThread. Its methods touch the dialog's views and game
	 * directly.
	 */
	private CheatHandler mCheatHandler = new CheatHandler(){

		@Override
		public void onOpen(LocalServerSocket server) {
			// Runs the memset binary's absolute path through the root Process. When the shell
			// reports a result, a separate shell gets "exit\n".
			RootUtils.runShellLog(mProcess, getContext().getFileStreamPath("memset").getAbsolutePath(), new RootUtils.ShellCallback(){

				@Override
				public void onResult(String data) {
					RootUtils.runShell("exit\n",null);
				}
				
			});
		}

		@Override
		public void onMessage(LocalSocket socket, CMessage message) {
			// Messages whose action is not one of these five are ignored.
			switch (message.getAction()) {
			case BMessage.ERROR:
				dealError(message);
				break;
			case BMessage.ACK:
				dealAck(message);
			    break;
			case BMessage.DATA:
				dealData(message);
				break;
			case BMessage.ACK_DATA:
				dealAckData(message);
				break;
			case BMessage.PROGRESS:
				dealProgress(message);
				break;
			default:
				break;
			}
		}

		@Override
		public void onClientConnected(LocalSocket socket) {
			//连接成功，发送游戏进程号
			neck_reset.setEnabled(true);
			// Uses only the first pid of the game found in onShow. Listeners are attached only
			// after this first send.
			socketThread.sendMessage(TMessage.getInitMessage(game.getPid().get(0)));
			setListener();
		}

		@Override
		public void onClientClosed(Throwable t) {
			Loger.d("----连接出错---重启内核-----");
			// Runs the same launch as onOpen whenever the connection closes, whatever the
			// Throwable is.
			RootUtils.runShellLog(mProcess, getContext().getFileStreamPath("memset").getAbsolutePath(), new RootUtils.ShellCallback(){

				@Override
				public void onResult(String data) {
					RootUtils.runShell("exit\n",null);
				}
				
			});
		}
	};
}
