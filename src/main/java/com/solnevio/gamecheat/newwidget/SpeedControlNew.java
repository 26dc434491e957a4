/*
 * Panel whose plus, minus and reset controls change the static Gate.speed, clamp it to the range
 * -10 to 10, and pass it to the current Gate. A positive speed calls fast, a negative one calls
 * slow, and zero calls resume. Because the speed lives in Gate and not in the panel, the label is
 * re-read after each change and again whenever the panel is attached.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.youxia.R;
import com.dradelio.game.Gate;
import com.umeng.analytics.MobclickAgent;

/**
 * 控制游戏加速与减速
 */
public class SpeedControlNew extends BaseViewNew {
	private TextView mSpeedAdd;
	private TextView mSpeedDel;
	LinearLayout mSpeedRe;
	private TextView mSpeedValueTv;
	/**
	 * A single shared panel; getIntenace builds it once with the first context it is given and a
	 * null listener, and later contexts are ignored.
	 */
	private static SpeedControlNew mSpeedControlNew;
	Gate gate = null;

	public static SpeedControlNew getIntenace(Context context) {
		if (mSpeedControlNew == null) {
			mSpeedControlNew = new SpeedControlNew(context, null);
		}
		return mSpeedControlNew;
	}

	private SpeedControlNew(Context context, IViewAction listener) {
		super(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_speed_control, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) context.getResources().getDimension(
						R.dimen.small_dialog_height));
		addView(view, params);
		init();
		// Fetched after init, but sendComd fetches the Gate again before each use.
		gate = Gate.getGateIntance(context);
	}

	private void init() {
		mSpeedAdd = (TextView) findViewById(R.id.speed_control_add);
		mSpeedDel = (TextView) findViewById(R.id.speed_control_del);
		mSpeedRe = (LinearLayout) findViewById(R.id.speed_control_re);
		mSpeedValueTv = (TextView) findViewById(R.id.speed_control_tv);
		mSpeedValueTv.setText(Gate.speed + "");
		mSpeedAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "onClick", "游戏加速点击次数");
				// The increment comes before clamping: at 10, ++ gives 11, then sendComd sets it
				// back to 10 and calls fast(10) again.
				Gate.speed++;
				sendComd();
			}
		});
		mSpeedDel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Gate.speed--;
				sendComd();
			}
		});
		mSpeedRe.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Zero sends resume rather than fast or slow.
				Gate.speed = 0;
				sendComd();

			}
		});

	}

	/** A change of game sets Gate.speed back to 0 while the dialog is away: show it when it comes back. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mSpeedValueTv.setText(Gate.speed + "");
	}

	@Override
	public void setData(CMessage cMessage) {

	}

	@Override
	public void onClick(View v) {

	}

	private void sendComd() {
		// Clamping happens before any Gate call, so fast and slow only ever receive 1 to 10 and -1
		// to -10.
		if (Gate.speed >= 10) {
			Gate.speed = 10;
		}
		if (Gate.speed <= -10) {
			Gate.speed = -10;
		}
		// a quit gate is replaced by the next root run's: speak to the current one
		gate = Gate.getGateIntance(context);
		if (Gate.speed > 0) {
			gate.fast(Gate.speed);
		} else if (Gate.speed < 0) {
			gate.slow(Gate.speed);
		} else if (Gate.speed == 0) {
			gate.resume();
		}

		mSpeedValueTv.setText(Gate.speed + "");
	}
}
