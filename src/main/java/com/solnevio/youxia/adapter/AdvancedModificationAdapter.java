/*
 * Binds AppInfoBean entries to list rows, each showing the app's name, its icon and a button that
 * hands the package name to MyAPKUtils.openApkCheckRoot. getView reuses rows through a holder
 * stored in the view tag, and falls back to looking up the icon through the PackageManager when
 * the bean carries none.
 */
package com.solnevio.youxia.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevio.youxia.R;
import com.solnevio.youxia.bean.AppInfoBean;
import com.solnevio.youxia.utils.MyAPKUtils;

import java.util.ArrayList;

public class AdvancedModificationAdapter extends PJBaseAdapter<AppInfoBean> {
	PackageManager pm;

	public AdvancedModificationAdapter(Context context,
			ArrayList<AppInfoBean> list) {
		super(context, list);
		pm = context.getPackageManager();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewStub viewStub = null;
		if (convertView == null) {
			viewStub = new ViewStub();
			convertView = inflater.inflate(
					R.layout.advanced_modification_adapter_item, null);
			viewStub.img = (ImageView) convertView
					.findViewById(R.id.advanced_modification_adapter_item_img);
			viewStub.title = (TextView) convertView
					.findViewById(R.id.advanced_modification_adapter_item_title_txt);
			viewStub.btn = (TextView) convertView
					.findViewById(R.id.advanced_modification_adapter_item_btn);
			convertView.setTag(viewStub);
		} else {
			viewStub = (ViewStub) convertView.getTag();
		}

		// Positions past the end of the list return the row unbound, so a reused row keeps the
		// previous entry's texts.
		if (position < list.size()) {
			AppInfoBean appInfoBean = list.get(position);
			viewStub.title.setText(appInfoBean.getApkName());
			// When the bean has no icon and the lookup fails, the image is left unchanged, so a
			// recycled row can show another app's icon.
			if (appInfoBean.getAppIcon() == null) {
				Drawable drawable = getAppIcon(appInfoBean.getPackageName());
				if (drawable != null) {
					viewStub.img.setImageDrawable(drawable);
				}
			} else {
				viewStub.img.setImageDrawable(appInfoBean.getAppIcon());
			}
			viewStub.btn.setOnClickListener(new AdvancedOnClick(appInfoBean));
		}
		return convertView;
	}

	/**
	 * Returns null when the package is not installed, after printing the NameNotFoundException.
	 */
	public Drawable getAppIcon(String packageName) {
		ApplicationInfo info;
		Drawable icon = null;
		try {
			info = pm.getApplicationInfo(packageName, 0);
			icon = info.loadIcon(pm);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return icon;
	}

	/**
	 * Holds the bean bound at getView time, so a click opens the package of the row as it was last
	 * bound.
	 */
	private class AdvancedOnClick implements View.OnClickListener {
		private AppInfoBean bean;

		public AdvancedOnClick(AppInfoBean appInfoBean) {
			bean = appInfoBean;
		}

		@Override
		public void onClick(View v) {
			MyAPKUtils.openApkCheckRoot(context, bean.getPackageName());
		}
	}

	private class ViewStub {
		public ImageView img;
		public TextView title;
		public TextView btn;
	}
}
