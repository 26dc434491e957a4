/*
 * Collects a QQ number and a short message, posts them with the device ID and phone model, and
 * returns the server's status to the screen that opened it. onCreate gets the device ID and builds
 * the service. init then binds the views and reads the character limits from the layout's own
 * text, and a TextWatcher keeps the counter label in step with the message field. Tapping the add
 * button posts only when both fields are non-empty. The success callback shows a toast for the
 * status, stores the status in the result intent and finishes; a network error shows a toast and
 * leaves the screen open.
 */
package com.solnevio.youxia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obsalor.YouXiaApplication;
import com.solnevio.gamecheat.utils.Const;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.utils.ToastUtils;
import com.solnevio.httpnew.http.server.BaseService;
import com.solnevio.httpnew.http.server.IServicObject;
import com.solnevio.youxia.R;
import com.solnevio.youxia.bean.QQheartBean;
import com.solnevio.youxia.utils.UDIDUtil;

import java.util.HashMap;

public class QQAddOneInfoActivity extends PJBaseActivity implements View.OnClickListener {
	 
	private TextView mTitleTxt;
	private LinearLayout backBtnLinlayout;//返回按钮
	private ImageView    addHeartBtnImg;//添加送心的按钮
	private TextView mMaxCountTxt; //最多30个字
	private TextView   mMinCountTxt;//显示当前输入的个数
	
    private EditText   mCountMyEdxt;//我要说的
    private EditText   mMyQQEdxt;  //我的QQ号
    /**
     * The default of 30 is overwritten in init by the number shown in the maxCount label, and the
     * watcher receives the value after init because onCreate calls init first.
     */
    private int         maxCount=30;
    private int         minCount;
    private String      QQ="";
    private String      discript="";
    private BaseService<QQheartBean> mBaseService;
    private String               UDID;
    /**
     * Holds this activity; the server callbacks cast it back to Activity to set the result and
     * finish.
     */
    private Context            context=this;
    /**
     * Carries the "status" extra back to the caller, which reads it under request code 1.
     */
    private Intent intent=new Intent();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_qq);
		((YouXiaApplication)getApplication()).activity=this;
		UDID=UDIDUtil.getUDID(context);    
		mBaseService=new BaseService<QQheartBean>(context, QQheartBean.class);
		// init must run before addEditextListener, since the listener needs mCountMyEdxt and
		// mMinCountTxt bound and maxCount already parsed.
		init();
		addEditextListener(mCountMyEdxt, mMinCountTxt,maxCount);
	}
	     /*
	      * 初始化控件
	      */
		private void init() {
			mTitleTxt=(TextView)findViewById(R.id.titleTXT);
			mTitleTxt.setText(" 添加 QQ 号");
			backBtnLinlayout=(LinearLayout)findViewById(R.id.backBtn);
			addHeartBtnImg=(ImageView)findViewById(R.id.addHeart);
			addHeartBtnImg.setImageDrawable(getResources().getDrawable(R.drawable.addqqnumber));
			mMaxCountTxt=(TextView)findViewById(R.id.maxCount);
			mMinCountTxt=(TextView)findViewById(R.id.minCount);
			mCountMyEdxt=(EditText)findViewById(R.id.countMy);
			mMyQQEdxt=(EditText)findViewById(R.id.myQQ);
			// parseInt throws NumberFormatException unless both labels hold plain integers in the
			// layout.
			maxCount=Integer.parseInt(mMaxCountTxt.getText().toString());
			minCount=Integer.parseInt(mMinCountTxt.getText().toString());
			setListener();
		}
     	/*
     	 *响应按钮的点击事件：包括返回按钮，和发送按钮
     	 */
		private void setListener() {
			addHeartBtnImg.setOnClickListener(this);
			backBtnLinlayout.setOnClickListener(this);
		}
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backBtn://返回按钮
				finish();
				break;
				
				case R.id.addHeart://向服务器发送QQ账户信息
					QQ=mMyQQEdxt.getText().toString();
					discript=mCountMyEdxt.getText().toString();
					// The device model, or an empty string when Build.MODEL reports "unknown".
					String phoneMsg=   getMobileMode();
					
					Loger.i("查看手机信息："+phoneMsg);
				 	// Only an exactly empty field is rejected; a field of spaces passes and is
				 	// posted.
				 	if(QQ.equals("")){//如果Edx无输入信息
				 		Toast.makeText(context,"QQ号不能为空噢！" , Toast.LENGTH_SHORT).show();
				 		
				 	}else if(discript.equals("")){//如果输入为空；
				 		
				 		Toast.makeText(context, "随便说几句呗！", Toast.LENGTH_SHORT).show();
				 	}else{
				 	    
				 		// Form fields of the post: device ID, QQ number, message text and phone
				 		// model.
				 		HashMap<String, String> requestMap=new HashMap<String, String>();
					 		requestMap.put("imei", UDID);
					 		requestMap.put("qq", QQ);
					 		requestMap.put("context", discript);
					 		requestMap.put("clientName", phoneMsg);
				 	    mBaseService.post(Const.sendDisription.trim(), requestMap, new IServicObject<QQheartBean>() {

	                          public void Succes(QQheartBean t) {
	        			                   Loger.i("--成功返回状态："+t.getStatus());
	        			                    // Status 1, 2 and 0 each get their own toast; any
	        			                    // other value shows none but is still returned.
	        			                    if(t.getStatus()==1){
	        			                    	ToastUtils.showCenterToast(context, "成功发布QQ消息！");
	        			                    }
	        			                    if(t.getStatus()==2){
	        			                    	ToastUtils.showCenterToast(context, "发布失败，每天最多只能发布一条QQ消息！");
	        			                    }
	        			                    if(t.getStatus()==0){
	        			                    	ToastUtils.showCenterToast(context, "消息发布失败，可能包含特殊字符！");
	        			                    }
	        			                    
	        			                    // The result code is RESULT_OK for every status, so
	        			                    // the caller decides by the "status" extra alone.
	        			                    intent.putExtra("status", t.getStatus());
	        			         			((Activity)context).setResult(Activity.RESULT_OK, intent);;
	        			         			((Activity)context).finish();									
	        			         
				}
				@Override
				public void Error() {
					Loger.i("--Error：");
					ToastUtils.showCenterToast(context, "网络不给力！");
				}
							});
				 	}
				 		

				break;
				
			default:
				break;
			}
		}
		/**
		 * 
		 * @param editText
		 * @param maxCount 设置最多输入字数
		 * 监听输入个数
		 */
		private void addEditextListener(EditText editText,final TextView Tv_minCount,final int maxCount) {
			// 添加editext监听事件，获取当前已经输入的字母个数
			editText.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				    Loger.i("当前输入字个数长度："+s.length());
					// Going over the limit only warns; the text is not cut and the label keeps its
					// last value. With a limit of 30, pasting from 10 to 40 characters shows the
					// toast and the label stays at 10.
					if(s.length()>maxCount){
							Toast.makeText(context, "最多只能输入30个字噢！", Toast.LENGTH_SHORT).show();
					
					}else{
						Tv_minCount.setText(String.valueOf(s.length()));
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				public void afterTextChanged(Editable s) {

				}
			});
		}
		/**
		 * 获取手机型号
		 */
		private     String getMobileMode(){
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE); 
			String mtype = android.os.Build.MODEL; // 手机型号
			// An "unknown" model is sent as an empty clientName.
			if(mtype.equals("unknown")){
				mtype="";
			}
			return mtype; 
		}
	}
