/*
 * Binds home menu entries to rows with an icon resource, title, details text and a "new" badge,
 * reusing rows through a ViewStub holder stored as the view's tag.
 */
package com.solnevio.youxia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevio.youxia.R;
import com.solnevio.youxia.bean.MainHomeBean;

import java.util.ArrayList;

public class MainHomeAdapter extends PJBaseAdapter<MainHomeBean> {

	public MainHomeAdapter(Context context, ArrayList<MainHomeBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewStub viewStub = null;
		// A row is inflated only when there is no recycled view to reuse.
		if(convertView == null){
			viewStub = new ViewStub();
			convertView = inflater.inflate(R.layout.main_home_adapter_item, null);
			viewStub.icon = (ImageView) convertView.findViewById(R.id.main_home_adapter_icon_img);
			viewStub.title = (TextView) convertView.findViewById(R.id.main_home_adapter_title_txt);
			viewStub.details = (TextView) convertView.findViewById(R.id.main_home_adapter_details_txt);
			viewStub.newImg = (ImageView) convertView.findViewById(R.id.main_home_adapter_new_img);
			convertView.setTag(viewStub);
		}else{
			viewStub = (ViewStub) convertView.getTag();
		}
		MainHomeBean bean = list.get(position);
		viewStub.title.setText(bean.getTitle());
		viewStub.details.setText(bean.getDetails());
		viewStub.icon.setImageResource(bean.getIcon());
		// INVISIBLE rather than GONE keeps the badge's space, so row layout does not shift between
		// new and old entries.
		if(bean.isNew()){
			viewStub.newImg.setVisibility(View.VISIBLE);
		}else{
			viewStub.newImg.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class ViewStub{
		public ImageView icon;
		public ImageView newImg;
		public TextView title;
		public TextView details;
	}
	
}
