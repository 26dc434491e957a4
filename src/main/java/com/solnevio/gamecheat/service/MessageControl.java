package com.solnevio.gamecheat.service;

import android.content.Context;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.Handler;
import android.os.Message;

import com.solnevio.control.AppViewControl;
import com.solnevio.control.IBatchDel;
import com.solnevio.control.IBatchModify;
import com.solnevio.control.IOnkey;
import com.solnevio.control.IRootStatus;
import com.solnevio.control.ISetViewShow;
import com.solnevio.control.IViewAction;
import com.solnevio.control.IViewCommunication;
import com.solnevio.control.RootControl;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.CheatHandler;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.model.Game;
import com.solnevio.gamecheat.newwidget.BaseViewNew;
import com.solnevio.gamecheat.newwidget.FuzzyFilterViewNew;
import com.solnevio.gamecheat.newwidget.LoadingViewNew;
import com.solnevio.gamecheat.newwidget.NeedSearchViewNew;
import com.solnevio.gamecheat.newwidget.NextStepForFuzzyNew;
import com.solnevio.gamecheat.newwidget.NextStepForUnionNew;
import com.solnevio.gamecheat.newwidget.ReadMemoryNew;
import com.solnevio.gamecheat.newwidget.SpeedControlNew;
import com.solnevio.gamecheat.newwidget.UnionViewNew;
import com.solnevio.gamecheat.newwidget.ViewOneKeyList;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.utils.FileUtils;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.utils.RootUtils;
import com.solnevio.gamecheat.utils.RootUtils.CheckRootListener;
import com.solnevio.gamecheat.utils.RootUtils.ShellCallback;
import com.solnevio.gamecheat.utils.ToastUtils;
import com.dradelio.game.Gate;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageControl implements IViewAction {
	/** * ROOT权限状态 */
	public static final int ROOT_UN_INIT = 0;//还未初始化
	public static final int ROOT_NO = 1;//无ROOT权限
	public static final int ROOT_UN_ACCESS = 2;//ROOT权限未知（没有提示）
	public static final int ROOT_OK = 3;//拥有ROOT权限
	public static final int ROOT_ING = 4;//正在R取ROOT权限
	private int isRoot = ROOT_UN_INIT;
	private ISetViewShow mSetViewShow;
	private Game game;
	public static SocketThread socketThread;
	private Context mContext;
	private AppViewControl mAppViewControl;
	public static String oldsearch;
	public static int data_type;
	private String top;
	private String bottom;
	public ArrayList<TMessage> mHistoryTMessage = new ArrayList<TMessage>();
	private boolean reverse=false;
	private static MessageControl mInstance = null;
	private Process mProcess;
	private IRootStatus mRootStatus=null;
	public Handler mSendCMDHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				RootUtils.checkRoot(new CheckRootListener() {
					@Override
					public void noRoot() {
						Loger.i("lhb222", "no root!!");
						ToastUtils.showCenterToast(mContext, "没有root权限");
						isRoot = MessageControl.ROOT_NO;
						if(mRootStatus!=null){
							mRootStatus.rootStatus(isRoot);
						}
					}
					@Override
					public void rooted() {
						Loger.i("lhb222", "rooted!!");
					}
					@Override
					public void noAccessGiven() {
						Loger.i("lhb222", "noAccessGiven!!");
						if(isRoot<MessageControl.ROOT_UN_ACCESS){
							isRoot = MessageControl.ROOT_UN_ACCESS;
						}
						if(mRootStatus!=null){
							mRootStatus.rootStatus(MessageControl.ROOT_UN_ACCESS);
						}
					}
					@Override
					public void AccessGiven(Process process) {
						Loger.i("lhb222", "ROOT成功 ");
						mProcess = process;
						File file = mContext.getFileStreamPath("memset");
						if (file.exists()) {
							file.delete();
						}
						try {
							if (System.getProperty("os.arch","arm")
									.contains("arm")) {
								FileUtils.copyAssetsFile(mContext,
										"armeabi/memset");
							} else {
								FileUtils.copyAssetsFile(mContext,
										"x86/memset");
							}
							String cmd = "chmod 755 "
									+ mContext.getFileStreamPath("memset")
											.getAbsolutePath();
							RootUtils.runShell(mProcess, cmd,
									new ShellCallback() {
										@Override
										public void onResult(String s) {
											if (s == null) {
												isRoot = MessageControl.ROOT_UN_ACCESS;
												if (mRootStatus != null) {
													mRootStatus.rootStatus(isRoot);
												}
											} else {
												isRoot = MessageControl.ROOT_OK;
												if (mRootStatus != null) {
													mRootStatus.rootStatus(isRoot);
												}
												if (socketThread == null) {
													socketThread = new SocketThread(
															mCheatHandler);
													socketThread.start();
												}
												RootUtils
														.runShellLog(
																mProcess,
																mContext.getFileStreamPath(
																		"memset")
																		.getAbsolutePath(),
																new ShellCallback() {
																	@Override
																	public void onResult(
																			String s) {
																	}
																});
												SpeedControlNew.getIntenace(mContext);
											}
										}
									});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
						
				});
				break;
			case 1:
				mRootStatus.rootStatus(MessageControl.ROOT_NO);
				break;
			default:
				break;
			}
		}
	};
	/** *
	 * 
	 * @param context
	 * @param viewShowObj
	 */
	private MessageControl(Context context,
			ISetViewShow viewShowObj) {
		if (mContext != null) {
			Loger.i("lhb", "MessageControl 第二次重构 ");
		} else {
			mContext = context;
			mAppViewControl = new AppViewControl(viewShowObj, context);
			this.mSetViewShow=viewShowObj;
		}
	}

	/**
	 * 获得MessageControl唯一实例(单例模式)
	 * @param context
	 * @param viewShowObj
	 * @return
	 */
	public static MessageControl getInstance(Context context,
			ISetViewShow viewShowObj) {
		if (mInstance == null) {
			mInstance = new MessageControl(context, viewShowObj);
		}
		return mInstance;
	}

	/**
	 * 获得MessageControl唯一实例
	 * @return MessageControl的单例,空的时候返回null
	 */
	public static MessageControl getInstance() {
		return mInstance;
	}
	/**
	 * 获得当前ROOT权限状态
	 * @return 当前ROOT权限状态
	 */
	public static int isRoot(){
		if(mInstance!=null){
			return mInstance.isRoot;
		}else{
			return ROOT_UN_INIT;
		}
	}
	/*on root and socket*/
	public void startRoot(final IRootStatus status) {
		showOrHidden(false);
		RootUtils.checkRoot(new CheckRootListener() {
			@Override
			public void noRoot() {
				Loger.i("lhb", "no root!!");
				ToastUtils.showCenterToast(mContext, "没有root权限");
				isRoot = MessageControl.ROOT_NO;
				if(status!=null){
					status.rootStatus(isRoot);
				}
			}
			@Override
			public void rooted() {
				Loger.i("lhb", "rooted!!");
			}
			@Override
			public void noAccessGiven() {
				Loger.i("lhb", "noAccessGiven!!");
				if(isRoot<MessageControl.ROOT_UN_ACCESS){
					isRoot = MessageControl.ROOT_UN_ACCESS;
				}
				if(status!=null){
					status.rootStatus(MessageControl.ROOT_UN_ACCESS);
				}
			}
			@Override
			public void AccessGiven(Process process) {
				Loger.i("lhb", "ROOT成功 ");
				mProcess = process;
				File file = mContext.getFileStreamPath("memset");
				if (file.exists()) {
					file.delete();
				}
				try {
					if (System.getProperty("os.arch","arm")
							.contains("arm")) {
						FileUtils.copyAssetsFile(mContext,
								"armeabi/memset");
					} else {
						FileUtils.copyAssetsFile(mContext,
								"x86/memset");
					}
					String cmd = "chmod 755 "
							+ mContext.getFileStreamPath("memset")
									.getAbsolutePath();
					RootUtils.runShell(mProcess, cmd,
							new ShellCallback() {
								@Override
								public void onResult(String s) {
									if (s == null) {
										isRoot = MessageControl.ROOT_UN_ACCESS;
										if (status != null) {
											status.rootStatus(isRoot);
										}
									} else {
										if (socketThread == null) {
											socketThread = new SocketThread(
													mCheatHandler);
											socketThread.start();
										}
										RootUtils
												.runShellLog(
														mProcess,
														mContext.getFileStreamPath(
																"memset")
																.getAbsolutePath(),
														new ShellCallback() {
															@Override
															public void onResult(
																	String s) {
															}
														});
										SpeedControlNew.getIntenace(mContext);
										showOrHidden(true);
									}
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}
	public void startRootNew(final IRootStatus status) {
		mRootStatus=status;
		// a thread whose connection has ended cannot start again: a new one, and a RootControl for it
		if (socketThread == null || !socketThread.isAlive()) {
			RootControl.getRootControlIntance(null,null,null).destory();
			socketThread = new SocketThread(
					mCheatHandler);
		}
		RootControl.getRootControlIntance(status,mContext,socketThread).startRoot();
	}
	public Game NotifyViewShowChange() {
		if (game == null) {
			game = APKUtils.getTopGame(mContext);
		} else {
			try {
				Game tmpGame = APKUtils.getTopGame(mContext);
				if(game.getPid().size()==0||(tmpGame!=null&&tmpGame.getPid().size()!=0&&game.getPid().size()!=0&&!game.getPid().get(0).equals(
						tmpGame.getPid().get(0)))){
					game = tmpGame;
					if(game.getPid().size()>0){
						socketThread.sendMessage(TMessage
								.getInitMessage(game.getPid().get(0)));
                	}else{
                		socketThread.sendMessage(TMessage.getInitMessage("0"));
                	}
					Loger.i("lhb", "游戏id 变换 Gate 重置");
					Gate.speed = 0;
					Gate mGate=Gate.getGateIntance(mContext);
					if(mGate!=null)
						mGate.resume();
				}else{
                	if(socketThread!=null&&socketThread.isAlive()){
     					 socketThread.sendMessage("18/0");//判断游戏状态
     				 }
				 }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return game;
	}

	private CheatHandler mCheatHandler = new CheatHandler() {

		@Override
		public void onOpen(LocalServerSocket server) {
		}

		@Override
		public void onMessage(LocalSocket socket, CMessage cMessage) {
			switch (cMessage.getAction()) {
			case BMessage.ERROR:
				dealError(cMessage);
				break;
			case BMessage.ACK:
				dealAck(cMessage);
				break;
			case BMessage.DATA:
				dealData(cMessage);
				break;
			case BMessage.ACK_DATA:
				dealAckData(cMessage);
				break;
			
			case BMessage.PROGRESS:
				mAppViewControl.setProgress(cMessage);
				break;
			
			default:
				break;
			}

		}

		@Override
		public void onClientConnected(LocalSocket socket) {
			Loger.i("lhb222", "连接成功，开始初始化工作");
			isRoot = MessageControl.ROOT_OK;
			if(mRootStatus!=null){
				mRootStatus.rootStatus(isRoot);
			}
		}

		@Override
		public void onClientClosed(Throwable e) {
			if (e == null) {
				Loger.i("lhb222", "断开连接");
			} else {
				Loger.i("lhb222", "连接不正常");
			}
			isRoot = MessageControl.ROOT_UN_INIT;
			if(mRootStatus!=null){
				mRootStatus.rootStatus(isRoot);
			}
			
		}
	};

	protected void dealError(CMessage cMessage) {
		cMessage.getR_action();
	}

	protected void dealAckData(CMessage cMessage) {
		BaseViewNew preLastView = mAppViewControl.getLastView();
		switch (cMessage.getR_action()) {
		case BMessage.SEAECH_ACCURATE://精确搜索
			NeedSearchViewNew need = new NeedSearchViewNew(mContext, this);
			need.setData(cMessage);

			mAppViewControl.openNextView(need);
			MobclickAgent.onEventEnd(mContext, "search", "精确");
			break;
		case BMessage.SEAECH_VAGUE://模糊搜索
			NeedSearchViewNew fuzzy = new NeedSearchViewNew(mContext, this);
			fuzzy.setData(cMessage);
			mAppViewControl.openNextView(fuzzy);
			MobclickAgent.onEventEnd(mContext, "search", "模糊");
			break;
		case BMessage.SEAECH_UNION:
			cMessage.setInfo(oldsearch);
			NeedSearchViewNew union = new NeedSearchViewNew(mContext, this);
			union.setData(cMessage);
			mAppViewControl.openNextView(union);
			MobclickAgent.onEventEnd(mContext, "search", "联合");
			break;
		case BMessage.EASYSEARCH:
			if (preLastView instanceof IOnkey) {
				IOnkey mIQuickSet = (IOnkey) preLastView;
				mIQuickSet.fails();
			}
			break;
		default:
			break;
		}
	}

	protected void dealData(CMessage cMessage) {
		BaseViewNew preLastView = mAppViewControl.getLastView();
		switch (cMessage.getR_action()) {
		case BMessage.SEAECH_ACCURATE://精确搜索修改返回
			cMessage.setInfo(oldsearch);
			mAppViewControl.notifyDataBackFromLib(cMessage, this);
			MobclickAgent.onEventEnd(mContext, "state", "精确搜索修改成功");
			break;
		case BMessage.NEARMEM://附近的内存返回
			if (mAppViewControl.getLastView() instanceof LoadingViewNew) {
				mAppViewControl.popAndShowLastView();
			}
			ReadMemoryNew mReadMemoryNew = new ReadMemoryNew(
					mContext, this, cMessage,
					(IViewCommunication) mAppViewControl.getLastView());
			
			mAppViewControl.openNextView(mReadMemoryNew);
			MobclickAgent.onEventEnd(mContext, "nearmem", "附近的内存"); 
			break;
		case BMessage.ADDRVIEW:
			if (mAppViewControl.getLastView() instanceof IViewCommunication) {
				IViewCommunication iViewCommunication = (IViewCommunication) preLastView;
				iViewCommunication.transferDataBack(cMessage.getData().get(0));
			}
			break;
		case BMessage.SEAECH_UNION://联合搜索修改返回
			NextStepForUnionNew nextStepForUnionNew = new NextStepForUnionNew(
					mContext, this, cMessage);
			mAppViewControl.openNextView(nextStepForUnionNew);
			MobclickAgent.onEventEnd(mContext, "state", "联合搜索修改成功");
			break;
		case BMessage.SEAECH_VAGUE://模糊搜索修改返回
			NextStepForFuzzyNew nextStepForFuzzyNew = new NextStepForFuzzyNew(
					mContext, this, cMessage);
			mAppViewControl.openNextView(nextStepForFuzzyNew);
			MobclickAgent.onEventEnd(mContext, "state", "模糊搜索修改成功");
			break;
		case BMessage.EASYSEARCH://快捷修改成功
			if (preLastView instanceof IOnkey) {
				IOnkey mIQuickSet = (IOnkey) mAppViewControl
						.getLastView();
				mIQuickSet.dealData(cMessage);
			}
			break;
		case BMessage.MULVIEW://数据刷新回复
			mAppViewControl.reflashDataControl(cMessage);
			break;
		default:
			break;
		}
	}

	protected void dealAck(CMessage cMessage) {
		BaseViewNew preLastView = mAppViewControl.getLastView();
		switch (cMessage.getR_action()) {

		case BMessage.INIT:
			if (cMessage.getStatus() == CMessage.STATUS_SUCCESS) {
				Loger.i("lhb", "初始化成功");
				UnionViewNew.sMultipleSize=1;
				showDefaultViewNew();
				 if(socketThread!=null){
					 socketThread.sendMessage("18/0");//判断一次游戏是否关闭
				 }
			} else {
				Loger.i("lhb", "初始化失败,重新初始化！");
				ToastUtils.showCenterToast(mContext, "初始化失败,重新启动！");
				TMessage tMessage=new TMessage();
				tMessage.setAction(BMessage.INIT);
				sendMessage(tMessage);
				MobclickAgent.onEvent(mContext, "error", "初始化失败,重新启动");
			}
			break;
		case BMessage.SEAECH_ACCURATE:
			break;
		case BMessage.STOP:
			if (cMessage.getStatus() == CMessage.STATUS_SUCCESS) {
				if (preLastView instanceof IOnkey) {
					IOnkey mIQuickSet = (IOnkey) preLastView;
					mIQuickSet.next();
				}
			}
			break;
		case BMessage.CONTINUE:
			break;
		case BMessage.CANCLE:
			break;
		case BMessage.SET:
			System.out.println("===============SET");
			if (cMessage.getStatus() == CMessage.STATUS_SUCCESS) {

				System.out.println("----------返回成功：  " + ViewOneKeyList.XX_flag);
				if (preLastView instanceof IOnkey) {
					System.out.println("--------是这个窗口");
					IOnkey mIQuickSet = (IOnkey) preLastView;
					if (ViewOneKeyList.XX_flag == 1) {
						System.out.println("修改");
						mIQuickSet.setValue();
					}
					if (ViewOneKeyList.XX_flag == 2) {
						System.out.println("还原");
						mIQuickSet.next();
					}

				}

			}
			break;
		case BMessage.LOCK:
		case BMessage.UNLOCK:
		case BMessage.MULSET://发送请求一个值到后台成功,真正在UI中操作！
			BaseViewNew preLastView2 = mAppViewControl.getLastView();
			if (preLastView2 instanceof IBatchModify) {
				IBatchModify batchMod = (IBatchModify) preLastView2;
				batchMod.batchMulset(cMessage.getStatus() == CMessage.STATUS_SUCCESS);
			}
			break;
		case BMessage.ADDRVIEW:
			Loger.d(" Ack-ADDRVIEW");
			break;
		case BMessage.INTERCEPTED:
			break;
		case BMessage.REDUCEADDR:
			Loger.i("BMessage.REDUCEADDR2");
			if(preLastView!=null&&preLastView instanceof IBatchDel){
				IBatchDel batchView= (IBatchDel) preLastView;
				batchView.batchDel(cMessage.getStatus() == CMessage.STATUS_SUCCESS);
			}
			break;
		case BMessage.ADDSETADDR://发送请求一个值到后台成功,真正在UI中操作！
			BaseViewNew preLastView4 = mAppViewControl.getLastView();
			if (preLastView4 instanceof IBatchModify) {
				IBatchModify iBatchModify = (IBatchModify) preLastView4;
				iBatchModify.batchModify(cMessage.getStatus() == CMessage.STATUS_SUCCESS);
			}
			break;
		case BMessage.MULVIEW:
			if (cMessage.getStatus() != CMessage.STATUS_SUCCESS) {
				System.out.println("--------数据刷新失败");
			}
			break;
		case BMessage.RESET:
			if(cMessage.getStatus()==CMessage.STATUS_SUCCESS){
				if(!(game.getPid().size()==0)){
					socketThread.sendMessage(TMessage
						.getInitMessage(game.getPid().get(0)));//游戏仍然在打开，重新初始化吧
					mHistoryTMessage.clear();
				}
				 
			}
			break;
		case BMessage.ADDVIEWADDR:/*添加成功*/
			if (cMessage.getStatus() == CMessage.STATUS_SUCCESS) {
				Loger.i("lhb", "添加内存 = 添加成功");
				ToastUtils.showCenterToast(mContext, "添加成功");
			} else {
				ToastUtils.showCenterToast(mContext, "已有该内存地址");
				Loger.i("lhb", "添加失败 = 添加失败");
			}
			break;
		case BMessage.ADDSET:
			if (cMessage.getStatus() == CMessage.STATUS_SUCCESS) 
			{
				if (preLastView instanceof IOnkey) 
				{
					IOnkey mIQuickSet = (IOnkey) preLastView;
					if (ViewOneKeyList.XX_flag == 1) {
						mIQuickSet.setValue();
					}
					if (ViewOneKeyList.XX_flag == 2) {
						mIQuickSet.next();
					}
				}
			}
			
			break;
			
		default:
			break;

		}

	}


	public void sendMessage(TMessage tMessage) {
		mHistoryTMessage.add(tMessage);//保存历史值便于搜索不打开游戏
		Loger.d("tMessage.getOldsearch()="+tMessage.getOldsearch());
		if (game != null && !game.getPackageName().equals(mContext.getPackageName())) {// 游戏不为空时 ，非本应用 名称
			if (socketThread != null) {
				//在此类消息处理UI
				switch (tMessage.getAction()) {
				case BMessage.SEAECH_ACCURATE://精确搜索
					 MobclickAgent.onEventBegin(mContext, "search", "精确");
					mAppViewControl.openNextView(new LoadingViewNew(mContext));
					
					if (tMessage.getOldsearch() != null&&tMessage.getOldsearch().length()>0) {
				        	oldsearch = tMessage.getOldsearch();
				        }
					break;
				case BMessage.SEAECH_VAGUE://模糊搜索初始
					 MobclickAgent.onEventBegin(mContext, "search", "模糊");
					if (mAppViewControl.getLastView() instanceof FuzzyFilterViewNew) {
						mAppViewControl.popAndShowLastView();
					}
					mAppViewControl.openNextView(new LoadingViewNew(mContext));
					data_type=tMessage.getType();
					top=tMessage.getCaps();
					bottom=tMessage.getLimit();
					if (tMessage.getOldsearch() != null&&tMessage.getOldsearch().length()>0) {
				        	oldsearch = tMessage.getOldsearch();
				        }
					break;
				case BMessage.SEAECH_UNION:
					 MobclickAgent.onEventBegin(mContext, "search", "联合");
					mAppViewControl.openNextView(new LoadingViewNew(mContext));
					if (tMessage.getOldsearch() != null&&tMessage.getOldsearch().length()>0) {
				        	oldsearch = tMessage.getOldsearch();
				        }
					break;
				case BMessage.NEARMEM:
					mAppViewControl.openNextView(new LoadingViewNew(mContext));
					break;
				case BMessage.ADDVIEWADDR://添加一个内存值 ;
					System.out.println("添加一个值");
					break;
				case BMessage.ADDSETADDR://批量添加 
					System.out.println("添加一个值到后台");
					break;
				case BMessage.REDUCEADDR://减少一个值到后台
					Loger.i("BMessage.REDUCEADDR");
					break;
					
				default:
					break;
				}
				socketThread.sendMessage(tMessage.toString());
			}
		}
	}
	public void sendMessage(String message) {
		if (socketThread != null) {
			socketThread.sendMessage(message);
		}
	}

	public void showDefaultViewNew() {
		ViewOneKeyList mViewOneKeyList = null;		
		if(mAppViewControl.getLastView() instanceof ViewOneKeyList){
				mViewOneKeyList = (ViewOneKeyList) mAppViewControl
						.getLastView();
			}
			mAppViewControl.popAllView();
		mAppViewControl.openNextView(mSetViewShow.getDefBaseViewNew());	
		if(mViewOneKeyList!=null){
			mAppViewControl.openNextView(mViewOneKeyList);
		}
		
	}

	/**
	 * 工具关闭
	 */
	@Override
	public void exit() {
		if (socketThread != null) {
			socketThread.sendMessage(TMessage.getQuitMessage());
			socketThread.interrupt();
			socketThread.setKeeplive(false);
			socketThread = null;
		}
		// replies still queued for this closed tool would reach a null socket thread
		mCheatHandler.removeCallbacksAndMessages(null);
		mInstance=null;
		RootControl.getRootControlIntance(null,null,null).destory();
	}
	@Override
	public void openNextView(BaseViewNew view) {
		mAppViewControl.openNextView(view);
	}

	@Override
	public void openNextViewHidden(BaseViewNew view) {
		mAppViewControl.openNextViewHidden(view);
	}

	@Override
	public void SendMessage(TMessage tMessage) {
		sendMessage(tMessage);
		if(tMessage.getOldsearch()!=null)
			oldsearch = tMessage.getOldsearch();
		Loger.i("lhb", "oldsearch = "+oldsearch);
	}


	@Override
	public void setIsreverse(boolean b) {
		reverse=b;
	}

	@Override
	public boolean getIsreverse() {
		return reverse;
	}
	@Override
	public void setProgress(CMessage cMessage) {
		
		 mAppViewControl.setProgress(cMessage);
	}

	@Override
	public void finish() {
		if(mAppViewControl!=null){
		mAppViewControl.finish();}
		
	}
	@Override
	public void setOldsearch(String oldsearch) {
		MessageControl.oldsearch=oldsearch;
	}

	@Override
	public void showOrHidden(boolean b) {
		mAppViewControl.showOrHidden(b);
	}

	@Override
	public void backToView(Class<? extends BaseViewNew> cls) {
		mAppViewControl.backToView(cls);
	}

	


	@Override
	public void reset() {
		TMessage tMessage=new TMessage();
		tMessage.setAction(BMessage.RESET);
		 SendMessage(tMessage);
	}

	@Override
	public void popAllView() {
		mAppViewControl.popAllView();
		
	}

	@Override
	public ArrayList<TMessage> getHistoryTMessage() {
		return mHistoryTMessage;
	}

	@Override
	public void addHistoryTMessage(TMessage tMessage) {
		mHistoryTMessage.add(tMessage);
	}

	@Override
	public void oneKeySendMessage(String quest) {
		socketThread.sendMessage(quest);
	}

	@Override
	public List<String> getPid() {
		return game.getPid();
	}
	@Override
	public String getGame() {
		return game.getPackageName();
	}

	@Override
	public BaseViewNew getMyLastView() {
		return mAppViewControl.getLastView();
		
	}

	@Override
	public void stopOrResumeGame(boolean set) {
		if(game==null){
			game=APKUtils.getTopGame(mContext);
		}
		if (game != null) {
			if (set) {// 暂停
				MobclickAgent.onEvent(mContext, "onClick", "暂停"); 
				socketThread.sendMessage(TMessage.getStopMessage(game
						.getPid()));
			} else {// 继续
				MobclickAgent.onEvent(mContext, "onClick", "继续"); 
				socketThread.sendMessage(TMessage.getContinueMessage(game
						.getPid()));
			}
		}
	}

	@Override
	public void setBarViewShow(boolean isShowStopbtn, boolean isShowSearchbtn,
			boolean isShowResultbtn, boolean isShowRefreshbtn) {
		mAppViewControl.setBarViewShow(isShowStopbtn, isShowSearchbtn, isShowResultbtn, isShowRefreshbtn);
		
	}

	
}
