/*
 * Inflates a row of four save-action buttons (replace, ask, revert and start) and shows or hides
 * them for one game. Each button stores a list position as its tag and all four share one click
 * listener, so the caller can tell which game and which button was pressed.
 */
package com.solnevio.youxia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solnevio.youxia.R;
import com.solnevio.youxia.model.Game;

public class YXButtonGroup extends LinearLayout {

	private Button replaceButton;
	private Button askButton;
	private Button revertButton;
	private Button startButton;

	public YXButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated without a parent, then added as the group's only child.
		View view = LayoutInflater.from(context).inflate(
				R.layout.cd_button_group, null);
		this.addView(view);
		replaceButton = (Button) view.findViewById(R.id.cd_replace_button);
		startButton = (Button) view.findViewById(R.id.cd_start_button);
		revertButton = (Button) view.findViewById(R.id.cd_revert_button);
		askButton = (Button) view.findViewById(R.id.cd_ask_button);
	}

	public void setShow(Game game) {
		// A game with a save shows replace, and one without shows ask.
		if (game.isHasCD()) {
			replaceButton.setVisibility(View.VISIBLE);
			askButton.setVisibility(View.GONE);
		} else {
			replaceButton.setVisibility(View.GONE);
			askButton.setVisibility(View.VISIBLE);
		}
		// isHasBK and isHasLocalCD check the disk on each call. Example: with a save, a backup and
		// a local save all present, replace and ask end hidden while revert and start are shown.
		if (game.isHasBK()) {
			if (game.isHasLocalCD()) {
				replaceButton.setVisibility(View.GONE);
			}
			revertButton.setVisibility(View.VISIBLE);
			startButton.setVisibility(View.VISIBLE);
		} else {
			revertButton.setVisibility(View.GONE);
			startButton.setVisibility(View.GONE);
		}
		// A requested game gets the requested background, and its ask button is disabled and made
		// unclickable.
		if (game.isRequested()) {
			askButton.setBackgroundResource(R.drawable.cd_requested);
			askButton.setEnabled(false);
			askButton.setClickable(false);
		} else {
			askButton.setBackgroundResource(R.drawable.cd_request);
			askButton.setEnabled(true);
			askButton.setClickable(true);
		}
	}

	/**
	 * Overloads View.setTag(Object) with an int and tags the four buttons, not the group, so a
	 * click handler reads the position from the clicked view.
	 */
	public void setTag(int position) {
		revertButton.setTag(position);
		startButton.setTag(position);
		replaceButton.setTag(position);
		askButton.setTag(position);
	}

	/**
	 * Passes the listener to the four buttons instead of the group itself, so taps on the group
	 * outside them are not handled.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		revertButton.setOnClickListener(l);
		startButton.setOnClickListener(l);
		replaceButton.setOnClickListener(l);
		askButton.setOnClickListener(l);
	}
}
