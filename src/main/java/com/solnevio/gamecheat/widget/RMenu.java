/*
 * Builds a row of text buttons aligned right and centred vertically. The buttons sit in an inner
 * horizontal row. Each show method empties that row before it adds its buttons, and every added
 * button makes the menu visible.
 */
package com.solnevio.gamecheat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.widget.base.BButtons;
import com.solnevio.youxia.R;

/**
 * 右上角菜单列表
 */
public class RMenu extends BButtons {
	/**
	 * These wrap-content params are shared by the inner row and by every button added to it.
	 */
	private ViewGroup.LayoutParams defaultParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	
	private LinearLayout container;

	public RMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Buttons go into this inner row, not into the menu itself, so clearing the row empties
        // the menu and leaves the row in place.
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        addView(container,defaultParams);
	}
	
	//默认界面菜单
	public void showDefaultRMenu(View.OnClickListener listener){
		container.removeAllViews();
		addButton(R.string.reset, listener);
	}
	
	//加载界面菜单
	public void showLoadingRMenu(View.OnClickListener listener){
		container.removeAllViews();
		addButton(R.string.reset, listener);
	}
	
	/**
	 * Appends a transparent button with white text and does not remove earlier ones, so callers
	 * empty the container first to avoid duplicate buttons.
	 */
	public void addButton(int text,View.OnClickListener listener){
		Loger.d("addbutton="+getResources().getText(text));
		
		Button button = new Button(getContext());
		button.setBackgroundResource(R.color.transparent);
		button.setTextColor(getResources().getColor(R.color.white));
		button.setPadding(5, 0, 5, 0);
		button.setText(text);
		button.setOnClickListener(listener);
		container.addView(button,defaultParams);		
		
		// This shows the menu again if it had been hidden while empty.
		setVisibility(View.VISIBLE);
	}

	public LinearLayout getContainer() {
		return container;
	}

	/**
	 * The new row is not added to the layout here, but addButton writes into whatever row is set.
	 */
	public void setContainer(LinearLayout container) {
		this.container = container;
	}
}
