/*
 * Connects to an outside cleanup service through an implicit intent and, once it is bound, asks it
 * to clear processes, turning the returned numbers into an HTML-formatted message. The service
 * object is set only in onServiceConnected, so clearProcess returns null until the connection
 * completes or after it drops. isSupport checks the installed version of the service's package.
 * getSignatureMd5 and getMD5 produce an uppercase hex MD5 of this app's first signing certificate,
 * which bind logs.
 */
package com.solnevio.gamecheat.clear;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.util.Log;

import com.qihoo360.mobilesafe.service.IBDCooperationService;

import java.security.MessageDigest;
import java.util.Arrays;

public class Clear {

	private Context mContext;
	private IBDCooperationService iBDCooperationService;
	private String secret = "YOUR_SERVICE_SECRET";

	public Clear(Context mContext){
		this.mContext = mContext;	
	}

	public void bind(){

		// The digest is logged before binding; it is null if the signatures cannot be read.
		Log.i("nimei","getSignatureMd5:"+getSignatureMd5(mContext));
		mContext.bindService(new Intent("com.qihoo360.mobilesafe.service.BD_COOPERATION"), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public String clearProcess(){

		// msg stays null when the service is not connected, and also when the call returns null
		// without throwing.
		String msg = null;
		if(iBDCooperationService != null){
			long[] result = null;
			try {
				result = iBDCooperationService.clearProcess(secret);
				Log.d("nimei", "clearProcess:" + Arrays.toString(result));
			} catch (SecurityException e) {
			    msg = "调用权限认证失败，请安装正版游侠";
			} catch (Exception e) {
				Log.e("nimei", "clearProcess", e);
			    msg = "调用接口异常";
			}
			
			if (null != result) {
			    // Here result[0] is treated as a count or status: -1 means failure, 0 means
			    // nothing to clear, and any other value is printed with result[1] divided by 1024;
			    // for example, 3 and 204800 print 3 and 200M.
			    if (result[0] == -1L) {
			        msg = "调用清理接口失败";
			    }
			    else if (result[0] == 0L) {
			        msg = "手机很干净，没有可以清理项";
			    }
			    else {
			        msg = String.format("清理进程<font color=\"red\">%1$d</font>个,释放内存<font color=\"red\">%2$dM</font>", result[0],result[1]/1024);
			    }
			}
		}
		
        return msg;
	}

	/**
	 * 判断360版本
	 * @return
	 */
	public boolean isSupport(){
		 // If the package is missing, the exception is swallowed, versionCode stays 0 and the
		 // result is false; otherwise the version must be at least 159.
		 int versionCode =0;
		try {
			PackageInfo pkginfo = mContext.getPackageManager().getPackageInfo("com.qihoo360.mobilesafe", 0);
			if(null!=pkginfo){

			versionCode = pkginfo.versionCode;
			}
		
		} catch (Exception e) {

		}
		if(versionCode >= 159){
			return true;
		}
		return false;
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The Stub conversion turns the binder into the interface that clearProcess calls.
			iBDCooperationService =  IBDCooperationService.Stub.asInterface(service);
			Log.d("nimei", "onServiceConnected:"+iBDCooperationService+" ComponentName:"+name);
		}

		public void onServiceDisconnected(ComponentName name) {
			Log.d("nimei", "onServiceDisconnected:"+name);
			iBDCooperationService = null;
		}
	};

	public static String getSignatureMd5(Context c) {
		PackageInfo pkgInfo;
		try {
			pkgInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] sigs = pkgInfo.signatures;
			// Only the first signature is hashed, and the result is null when there are none or
			// lookup fails.
			if (sigs != null && sigs.length > 0 && sigs.length != 0) {
				Signature sig = sigs[0];
				String signatureMd5 = getMD5(sig.toByteArray());
				return signatureMd5;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getMD5(byte[] byteArray) {
		StringBuffer hexValue;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digestData = md.digest(byteArray);
			hexValue = new StringBuffer(digestData.length);

			for (int i = 0; i < digestData.length; i++) {
				// Adding 0x100 forces three hex digits so that substring(1, 3) keeps a leading
				// zero; byte 0x0A gives "10a", which becomes "0A", and byte -1 gives "1ff", which
				// becomes "FF".
				hexValue.append(Integer.toHexString(0x0100 + (digestData[i] & 0x00FF)).toUpperCase().substring(1, 3));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return hexValue.toString();
	}
}
