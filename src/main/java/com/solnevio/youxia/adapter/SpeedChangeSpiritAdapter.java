/*
 * Lists apps from AppInfoBean items, each row showing the app's name, icon and a button labelled
 * 变速 that passes the package name to MyAPKUtils.openApkCheckRoot. The inflater, list and context
 * come from PJBaseAdapter, and a ViewStub holder cached in each view's tag saves repeated view
 * lookups.
 */
package com.solnevio.youxia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.youxia.R;
import com.solnevio.youxia.bean.AppInfoBean;
import com.solnevio.youxia.utils.MyAPKUtils;

import java.util.ArrayList;

public class SpeedChangeSpiritAdapter extends PJBaseAdapter<AppInfoBean> {

    public SpeedChangeSpiritAdapter(Context context, ArrayList<AppInfoBean> list) {
	super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	ViewStub mStub = null;
	// Lookups run only on a fresh inflate; recycled views bring their holder back through the tag.
	if (convertView == null) {
	    mStub = new ViewStub();
	    convertView = inflater.inflate(R.layout.advanced_modification_adapter_item, null);
	    mStub.img = (ImageView) convertView.findViewById(R.id.advanced_modification_adapter_item_img);
	    mStub.title = (TextView) convertView.findViewById(R.id.advanced_modification_adapter_item_title_txt);
	    mStub.btn = (TextView) convertView.findViewById(R.id.advanced_modification_adapter_item_btn);
	    convertView.setTag(mStub);
	} else {
	    mStub = (ViewStub) convertView.getTag();
	}
	AppInfoBean mInfoBean = list.get(position);
	mStub.title.setText(mInfoBean.getApkName());
	mStub.title.setText(mInfoBean.getApkName());

	// A cached icon on the bean is used when present; otherwise the icon is looked up by package
	// name, and a null lookup leaves the image view untouched.
	if (mInfoBean.getAppIcon() == null) {
	    Drawable drawable = APKUtils.getAppIcon(context, mInfoBean.getPackageName());
	    if (drawable != null) {
		mStub.img.setImageDrawable(drawable);
	    }
	} else {
	    mStub.img.setImageDrawable(mInfoBean.getAppIcon());
	}
	mStub.btn.setText("变速");
	// A new listener per bind ties the button to the bean now at this position.
	mStub.btn.setOnClickListener(new AdvancedOnClick(mInfoBean));
	return convertView;
    }

    /**
     * Holds the three views found once per inflated row.
     */
    private class ViewStub {
	public ImageView img;
	public TextView title;
	public TextView btn;
    }

    private class AdvancedOnClick implements OnClickListener {

	private AppInfoBean bean;

	public AdvancedOnClick(AppInfoBean bean) {
	    this.bean = bean;
	}

	@Override
	public void onClick(View v) {
	    MyAPKUtils.openApkCheckRoot(context, bean.getPackageName());
	}

    }
}
