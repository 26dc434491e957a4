package com.solnevio.gamecheat.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevio.gamecheat.gate.Gate;
import com.solnevio.gamecheat.share.Info;
import com.solnevio.youxia.R;

public class GateView extends LinearLayout implements View.OnClickListener {
	
	private Gate gate;
	/**
	 * Speed stays in -10..10, and 0 is normal speed.
	 */
	private int speed;
	
	private Button prevButton, nextButton,gate_reset_button;
	private TextView speedTextView;

	public GateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(
				R.layout.fuck_gate, null);
		removeAllViews();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		addView(view, params);

		speed = 0;

		bindView();
	}

	private void bindView() {
		prevButton = (Button) findViewById(R.id.prev_button);
		nextButton = (Button) findViewById(R.id.next_button);
		gate_reset_button = (Button) findViewById(R.id.gate_reset_button);
		speedTextView = (TextView) findViewById(R.id.speed_textView);
		speedTextView.setText(String.valueOf(speed));

		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		gate_reset_button.setOnClickListener(this);
	}

	/**
	 * Must be called before any button is clicked, since onClick uses gate without a null check.
	 */
	public void setGate(Gate gate) {
		this.gate = gate;
	}

	/** The gate ends: the game's clock runs at its normal rate again. */
	public void stopGate() {
		if (gate != null) {
			gate.quit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prev_button:
			speed--;
			break;
		case R.id.next_button:
			speed++;
			break;
		case R.id.gate_reset_button:
			speed = 0;
			break;
		}

		// The clamp runs after every click, so repeated taps past the end keep the value at the
		// limit.
		if (speed >= 10) speed = 10;
		if (speed <= -10) speed = -10;

		// Zero goes through fast, which sends the normal rate of 1000.
		if (speed >= 0) {
			gate.fast(speed);
		} else if (speed < 0) {
			gate.slow(speed);
		}
		
		// Any click, including reset, marks the feature as used.
		Info.putObject(this.getContext(), "com.solnevio.gamecheat.share.KEY_IS_USED", true);
		
		speedTextView.setText(String.valueOf(speed));
	}

}
