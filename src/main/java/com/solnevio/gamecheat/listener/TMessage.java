package com.solnevio.gamecheat.listener;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.utils.VCheck;
import com.solnevio.httpnew.http.server.Bean;

import java.util.List;
import java.util.Locale;

/**
 * Builds outgoing commands, "/"-separated with the action code first, e.g. a search for 100 with
 * type 2 is "1/2/100".
 */
@SuppressLint("DefaultLocale")
public class TMessage extends BMessage {
	
	public static final int SIZE_DEFAULT = 512;
	
	public static final int TYPE_BYTE = 1;
	public static final int TYPE_INT = 2;
	public static final int TYPE_FLOAT = 3;
	public static final int TYPE_LONG = 4;
	
	public static final int UNION_FIRST = 0;
	public static final int UNION_MORE = 1;
	
	
	public static final int VAGUE_TYPE_FIRST = 0;
	public static final int VAGUE_TYPE_BIG = 1;
	public static final int VAGUE_TYPE_SMALL = 2;
	public static final int VAGUE_TYPE_CHANGE = 3;
	public static final int VAGUE_TYPE_UNCHANGE = 4;
	public static final int VAGUE_TYPE_BACK = 5;
	
	private int action;
	private int type = TYPE_LONG;
	private int size;
	private int union_type;
	private String value;//搜索的值
	/**
	 * Sent as "-1" when no offset was set.
	 */
	private String offset = "-1";//偏移值
	private String oldsearch;//上一次搜索
	private int change_type;//多值搜索类型
	
	private String addr,
				   caps,//搜索范围
				   limit;
	
	
	
	public int getUnion_type() {
		return union_type;
	}
	public void setUnion_type(int union_type) {
		this.union_type = union_type;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public int getAction() {
		return action;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getChange_type() {
		return change_type;
	}
	public void setChange_type(int change_type) {
		this.change_type = change_type;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getCaps() {
		return caps;
	}
	public void setCaps(String caps) {
		this.caps = caps;
	}
	public String getLimit() {
		return limit;
	}
	public void setLimit(String limit) {
		this.limit = limit;
	}
	
	/**
	 * Only action 0 uses the pid; any other action returns "0/0".
	 */
	public String toString(String pid) {
		switch(action) {
		case INIT://注入动态库
			return getInitMessage(pid);
		default:
			toString();
			return "0/0";
		}
	}
	/**
	 * Only actions 4 and 5 use the pid list; others return "0/0".
	 */
	public String toString(List<String> pidList) {
		switch(action) {
		case STOP:
			return getStopMessage(pidList);
		case CONTINUE:
			return getContinueMessage(pidList);
		default:
			toString();
			return "0/0";
		}
	}
	/**
	 * Actions with no case here, including 0, 4 and 5 which need extra arguments, return "0/0".
	 */
	public String toString() {
		System.out.println("-------------toString()   " + action);
		switch(action) {
		case SEAECH_ACCURATE:
			return getSearchMessage(this.type, value);
		case SEAECH_VAGUE:
			return getFuzzyMessage(this.type, offset);
		case SEAECH_UNION:
			return getUnionMessage(value, union_type, size,type);
		case CANCLE:
			return getCacelMessage();
		case SET:
			System.out.println("------------TMessage SET:");
			return getSetMessage(addr,type,value);
		case LOCK:
			return getLockMessage(addr,type,value);
		case UNLOCK:
			return getUnlockMessage(addr);
		case NEARMEM:
			Log.i("lhb", getNearMemMessage(addr));
			return getNearMemMessage(addr);
		case ADDRVIEW:
			return getAddrViewMessage(addr);
		case MULSET://批量设置
			System.out.println("------------TMessage MULSET:");
			return getMulsetMessage(addr,type,value);
		case REDUCEADDR://删除一个地址
			return deleteOneAddreMessage(addr);
		case ADDSETADDR://添加新的锁
			return addOneAddreMessage(addr);
		case MULVIEW://刷新当前修改后的数据
			return refreshSetData();
		case GETCURRENTPID://获取当前游戏PID
			return getCurrentPID();
		case RESET://重置
			return getResetMessage();
		case QUIT://退出
			return getQuitMessage();
		case ERROR://Q错误
			return getQErrorMessage() ;
			
		case ADDVIEWADDR://添加设置的新的项
			return addItem_OneAddreMessage(addr);
		}
		return "0/0";
	}
	
	public static String refreshSetData(){
		return String.format("%d/%d", MULVIEW,0);
	}
	
	public static String getCurrentPID(){
		return String.format("%d/%d", GETCURRENTPID,0);
	}
	
	public static String getInitMessage(String pid) {
		return String.format("%d/%s", INIT, pid);
	}
	
	public static String getSearchMessage(int type, String value) {
		int ty = type;
		// Only the exact text "0" forces TYPE_LONG, e.g. type 3 with "0" gives "1/4/0"; "0.0"
		// keeps the given type.
		if(value.equals("0")){
			ty = TYPE_LONG;
		}
		return String.format("%d/%d/%s", SEAECH_ACCURATE, ty,
				value);
	}
	public String getFuzzyMessage(int type, String offset) {
		// Null or empty caps and limit become "-1" and are stored back, so later calls see "-1"
		// too.
		if(this.caps == null || TextUtils.isEmpty(caps)){
			caps = "-1";
		}
		if(this.limit == null || TextUtils.isEmpty(limit)){
			limit = "-1";
		}
		
		if(change_type == VAGUE_TYPE_FIRST && change_type == VAGUE_TYPE_BACK){
			return String.format("%d/%d/%d/%d", SEAECH_VAGUE, type, change_type,
					offset);
		}else{
			// e.g. type 2, change_type 1, offset "-1" and default caps and limit give
			// "2/2/1/-1/-1/-1".
			return String.format("%d/%d/%d/%s/%s/%s", SEAECH_VAGUE, type, change_type,
					offset,caps,limit);
			
		}
		
		 
	}
	/**
	 * Layout "3/union_type/size/count", then "/typeCode/value" per ";"-separated entry, typed
	 * float or long by VCheck; the type argument is not written, and a null value gives "0/0".
	 */
	public static String getUnionMessage(String value, int union_type, int size,int type) {
			if(value != null) {
				String[] values = value.split(";");
				StringBuffer message = new StringBuffer();
				message.append(SEAECH_UNION);
				message.append("/");
				message.append(union_type);
				message.append("/");
				message.append(size);//联合搜索范围
				message.append("/");
				message.append(values.length);//数值个数
				
				for(int i = 0; i < values.length; i++) {
					message.append("/");
					if(VCheck.vcFloatBiggerThan1(values[i])||VCheck.vcFloatSmallerThan1(values[i])){
						message.append(TYPE_FLOAT);
					}else
						message.append(TYPE_LONG);
					message.append("/");
					message.append(values[i]);
				}
				
				return message.toString();
			}
		return "0/0";
	}
	public static String getStopMessage(List<String> pidList) {
		StringBuffer sb = new StringBuffer();
		for (String item : pidList) {
			sb.append("/");
			sb.append(item);
		}
		// An empty pid list gives just "4"; getContinueMessage likewise gives "5".
		return String.format("%d%s", STOP, sb.toString());
	}
	public static String getContinueMessage(List<String> pidList) {
		StringBuffer sb = new StringBuffer();
		for (String item : pidList) {
			sb.append("/");
			sb.append(item);
		}
		return String.format("%d%s", CONTINUE, sb.toString());
	}
	
	public static String getCacelMessage() {
		return String.format("%d/%d", CANCLE, 0);
	}
	
	public static String getSetMessage(String addr, int type, String value) {
		// The type argument is ignored; VCheck on the value picks 4 or 3. Addresses are always
		// sent lower-cased.
		int t = VCheck.vcIntOrLong(value) ? TYPE_LONG : TYPE_FLOAT;
		return String.format("%d/%s/%d/%s", SET, addr.toLowerCase(Locale.getDefault()), t, value);
	}
	public static String getAddSetMessage(String addr, int type, String value) {
		int t = VCheck.vcIntOrLong(value) ? TYPE_LONG : TYPE_FLOAT;
		// Same layout as getSetMessage but with action 31.
		return String.format("%d/%s/%d/%s", ADDSET, addr.toLowerCase(Locale.getDefault()), t, value);
	}
	

	public static String getMulsetMessage(String addrs, int type, String value){
		System.out.println("-------------TMessage 的  getNulsetMessage()");
		int t = VCheck.vcIntOrLong(value) ? TYPE_LONG : TYPE_FLOAT;
		// Addresses are not sent; only type code and value, e.g. "14/4/99" when VCheck accepts 99
		// as int or long.
		return String.format("%d/%d/%s", MULSET, t, value);
	}
	
	public static String getLockMessage(String addr, int type, String value){
		int t = VCheck.vcIntOrLong(value) ? TYPE_LONG : TYPE_FLOAT;
		return String.format("%d/%s/%d/%s", LOCK, addr.toLowerCase(Locale.getDefault()), t, value);
	}
	
	public static String addOneAddreMessage(String addrs){
		return String.format("%d/%s", ADDSETADDR, addrs.toLowerCase(Locale.getDefault()));
	}
	/**
	 * 添加设置的新的项
	 * @param addrs
	 * @return
	 */
	public static String addItem_OneAddreMessage(String addrs){
		return String.format("%d/%s", ADDVIEWADDR, addrs.toLowerCase(Locale.getDefault()));
	}
	
	public static String deleteOneAddreMessage(String addrs){
		return String.format("%d/%s", REDUCEADDR, addrs.toLowerCase(Locale.getDefault()));
	}
	
	public static String getUnlockMessage(String addr){
		return String.format("%d/%s", UNLOCK, addr.toLowerCase(Locale.getDefault()));
	}
	
	public static String getNearMemMessage(String addr){
		return String.format("%d/%s", NEARMEM, addr.toLowerCase(Locale.getDefault()));
	}
	
	public static String getAddrViewMessage(String addr){
		return String.format("%d/%s", ADDRVIEW, addr.toLowerCase(Locale.getDefault()));
	}
	
	public static String getResetMessage() {
		return String.format("%d/%d", RESET, 0);
	}
	
	public static String getQuitMessage() {
		return String.format("%d/%d", QUIT, 0);
	}
	public static String getQErrorMessage(){
		return String.format("%d/%d", ERROR, 0);
	}

	public String getOffset() {
		return offset;
	}
	public void setOffset(String offset) {
		this.offset = offset;
	}

	public String getOldsearch() {
		return oldsearch;
	}
	
	public void setOldsearch(String oldsearch) {
		this.oldsearch = oldsearch;
	}
	/**
	 * Prefixes "19/" to a search built from config: a ";" in the value selects union search with
	 * union_type 0 and an int range, which throws NumberFormatException if not numeric; otherwise
	 * a plain search.
	 */
	public static String getXXMessage(Bean.ConfigJason config){
		String serchValue = config.getSearchConfig().getSearchValue();
		if(serchValue.contains(";")){
			System.out.println("联合搜索");
			Loger.i("联合搜索");
			//联合搜索的数值类型
			int dataType = config.getSearchConfig().getSearchValueType();
			
			int serch = Integer.parseInt(config.getSearchConfig().getSearchRange());
			System.out.println("-联合搜索："+dataType+"/"+serch);
			System.out.println("19/"+TMessage.getUnionMessage(serchValue, UNION_FIRST, serch,dataType));
			return "19/"+TMessage.getUnionMessage(serchValue, UNION_FIRST, serch,dataType);
		}else{
			int type = config.getSearchConfig().getSearchValueType();
			return "19/"+TMessage.getSearchMessage(type, serchValue);
		}
	}
}
