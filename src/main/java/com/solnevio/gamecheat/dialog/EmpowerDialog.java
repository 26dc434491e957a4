/*
 * Shows a dialog over the floating view that leads either to MainActivity or to a help web page.
 * The int "emp_flag" in the "thisStart_Count" preferences decides whether the underlined help link
 * appears. It is read before the views are bound and then set to 2, so the first dialog built has
 * no link and later ones show it. Tapping the link clears those preferences, which hides the link
 * again for the next dialog.
 */
package com.solnevio.gamecheat.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevio.youxia.activity.MainActivity;
import com.solnevio.gamecheat.dialog.base.BaseDialog;
import com.solnevio.youxia.R;

/**
 * 功能描述:授权游侠
 */
public class EmpowerDialog extends BaseDialog implements android.view.View.OnClickListener{
	
	private Context context;
	private ImageView empwer_yx;
	private TextView empower_help;
	private int flag=1;
	private SharedPreferences sp;
	private SharedPreferences.Editor ed;

	public EmpowerDialog(Context context, MyFloatView floatView,
			WindowManager.LayoutParams wmParams, Process mProcess) {
		super(context, floatView, wmParams);
		setContentView(R.layout.empower_layout);
		this.context = context;
		sp = context.getSharedPreferences("thisStart_Count", Context.MODE_PRIVATE);
		ed = sp.edit();
		// Must be read before findView, which uses flag to decide on the help link.
		flag = sp.getInt("emp_flag", 0);
		findView();
		setListener();
		// Written after findView, so the stored 2 only affects the next dialog built.
		ed.putInt("emp_flag", flag=2);
		ed.commit();
	}

	private void findView() {
		empwer_yx = (ImageView)findViewById(R.id.empwer_yx);
		if(flag == 2){
			// empower_help is bound only in this branch and stays null whenever flag is not 2.
			empower_help = (TextView)findViewById(R.id.empower_help);
			empower_help.setVisibility(View.VISIBLE);
			empower_help.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			empower_help.getPaint().setAntiAlias(true);
			empower_help.setOnClickListener(this);
		}
	}
	
	private void setListener() {
		empwer_yx.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empwer_yx:
			cancel();
			Intent intent = new Intent(context, MainActivity.class);
			// Starting an activity from a context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.VIEW");
			context.startActivity(intent);
			break;
		case R.id.empower_help:
			cancel();
			Intent intent1 = new Intent();
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.setAction("android.intent.action.VIEW");
            Uri content_url1 = Uri.parse("http://bbs.forum.example/forum-136-1.html");
            intent1.setData(content_url1);
            context.startActivity(intent1);
            sp = context.getSharedPreferences("thisStart_Count", Context.MODE_PRIVATE);
    		ed = sp.edit();
    		// clear already drops emp_flag; once the key is gone the next dialog reads the default
    		// 0 and hides the help link.
    		ed.clear();
    		ed.remove("emp_flag");
    		ed.commit();
			break;
		default:
			break;
		}
	}
}
