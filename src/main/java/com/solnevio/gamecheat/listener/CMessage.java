package com.solnevio.gamecheat.listener;

import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.gamecheat.service.MessageControl;
import com.solnevio.gamecheat.utils.Loger;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply from the native side: fields split on "/", first field is the action code. Unknown actions
 * leave every field at its default.
 */
public class CMessage extends BMessage {

	public static final int STATUS_SUCCESS = 1;
	public static final int STATUS_FAILED = 0;

	public static final int DATA_TYPE_1 = 1;
	public static final int DATA_TYPE_2 = 2;
	public static final int DATA_TYPE_3 = 3;
	public static final int DATA_TYPE_4 = 4;
	public static final int DATA_TYPE_5 = 5;
	
	private int action, r_action, status;
	/**
	 * -1 means no match count was received; only action 25 sets it.
	 */
	private int match_number = -1;
	private List<Addr> data;
	private String info,caps,limit;//caps:搜索范围
	private int data_type;//data数据类型
	
	private float total,progress;//记本搜索进度
	
	public CMessage(){
		super();
	}

	/**
	 * Any parse error is printed and swallowed, so a short message gives a partly filled object,
	 * e.g. "23/7" sets action and r_action, then fails on msg[2] and leaves status 0.
	 */
	public CMessage(String message) {
		try {
			String[] msg = message.split("/");
			//第一个参数是要执行的动作
			int action = Integer.parseInt(msg[0]);
			switch (action) {
			case ERROR:
				this.action = action;
				this.r_action = Integer.parseInt(msg[1]);
				break;
			case ACK:
				this.action = action;
				this.r_action = Integer.parseInt(msg[1]);
				this.status = Integer.parseInt(msg[2]);
				break;
			case DATA:
				this.action = action;
				this.r_action = Integer.parseInt(msg[1]);
				
				// Caught on its own so action and r_action are kept even when the record list is
				// malformed.
				try {
					creatData(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
			
				break;
			case ACK_DATA:
				this.action = action;
				this.r_action = Integer.parseInt(msg[1]);
				this.match_number = Integer.parseInt(msg[2]);
				//搜索结果信息
				info = getLastSearch(message);
				break;
			case PROGRESS:
				this.action = action;
				// Progress reply "26/total/progress", e.g. "26/200/50".
				this.total = Float.parseFloat(msg[1]);
				this.progress = Float.parseFloat(msg[2]);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	
	public void setAction(int action) {
		this.action = action;
	}
	public void setR_action(int r_action) {
		this.r_action = r_action;
	}
	public void setMatch_number(int match_number) {
		this.match_number = match_number;
	}
	public void setData(List<Addr> data) {
		this.data = data;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Records split on "="; in every record, including the first which starts with action and
	 * r_action, field 2 is the address, field 3 the type code and field 4 the value.
	 */
	private void creatData(String message)throws Exception{
		System.out.println("---------- creatData");
		data = new ArrayList<Addr>();
		String[] msg = message.split("=");
		Addr addr;
		int c = 0;
		for (String string : msg) {
			String[] m = string.split("/");
			
			addr = new Addr();
			addr.setAddress(m[2]);
			int i = Integer.parseInt(m[3]);
			switch (i) {
			case CMessage.DATA_TYPE_1://B
				addr.setType("B");
				addr.setValue(m[4]);
				break;
			case CMessage.DATA_TYPE_2://D
				addr.setType("DB");
				// If the previous search text has a decimal point, field 5 is taken instead of
				// field 4.
				if(MessageControl.oldsearch!=null){

					if(MessageControl.oldsearch.contains(".")){//Q之前搜索的是小数
						addr.setValue(m[5]);
						Loger.i("lhb", "小数");
					}else{
						addr.setValue(m[4]);
						Loger.i("lhb", "整数");
					}
				}else{
					addr.setValue(m[4]);
				}
				break;
			case CMessage.DATA_TYPE_3://小数
				addr.setType("F");

				if(MessageControl.oldsearch!=null){

					if(MessageControl.oldsearch.contains(".")){//Q之前搜索的是小数
						addr.setValue(m[5]);
						Loger.i("lhb", "小数");
					}else{
						addr.setValue(m[4]);
						Loger.i("lhb", "整数");
					}
				}else{
					addr.setValue(m[4]);
				}
				break;
			case CMessage.DATA_TYPE_4://整数
				addr.setType("WF");
				//只有数值类型为小数的时候，才出现两个值
				if(MessageControl.oldsearch!=null){

					if(MessageControl.oldsearch.contains(".")){//Q之前搜索的是小数
						addr.setValue(m[5]);
						Loger.i("lhb", "小数");
					}else{
						addr.setValue(m[4]);
						Loger.i("lhb", "整数");
					}
				}else{

					addr.setValue(m[4]);
				}
				break;
			case CMessage.DATA_TYPE_5: {//未对齐4字节
				addr.setType("WDBF");
				String str = "";

				// A missing field leaves the value "" because the exception is swallowed before
				// assignment.
				try {
					str = m[4] + ":" + m[5] + ":" + m[6] + ":" + m[7];
				} catch (Exception e) {}
				addr.setValue(str);
				
			}break;
			// Unknown type codes still add an entry carrying only address and index.
			default:
				break;
			}
			// Index is 1-based and follows record order.
			c++;
			addr.setIndex(""+c);
			data.add(addr);
		}
		
		
		
	}
	

	public int getAction() {
		return action;
	}

	public int getStatus() {
		return status;
	}

	public int getR_action() {
		return r_action;
	}

	public int getMatch_number() {
		return match_number;
	}

	/**
	 * Removes the entries whose address is one of gone's: after the result list has refreshed, its
	 * rows are other objects than the ones this message holds.
	 */
	public void removeData(List<Addr> gone) {
		for (Addr addr : gone) {
			for (int j = data.size() - 1; j >= 0; j--) {
				if (data.get(j).getAddress().equals(addr.getAddress())) {
					data.remove(j);
				}
			}
		}
	}

	public List<Addr> getData() {
		return data;
	}

	public String getInfo() {
		return info;
	}
	
	public void setInfo(String info) {
		this.info = info;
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
	
	

	public int getData_type() {
		return data_type;
	}

	public void setData_type(int data_type) {
		this.data_type = data_type;
	}

	public float getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * Any exception here yields "" rather than null.
	 */
	private String getLastSearch(String message){
		try{
		String[] msg = message.split("/");
		if (msg.length == 4) {
			return msg[3];
		} else if (msg.length == 5) {
			int matchCount = Integer.parseInt(msg[3]);
			Float seachNum = Float.parseFloat(msg[4]);
			if(matchCount>seachNum || seachNum.isNaN()){//搜索失败匹配记本过多，返回的匹配数，取搜索值
				return msg[3];
			}
			return msg[4];
		}
		}catch(Exception e){
			e.printStackTrace();

			try {
				return "";
			} catch (Exception e2) {
			}
		}
		return "";
		
	}
}
