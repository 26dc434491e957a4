package com.solnevio.youxia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnevio.youxia.R;

/**
 * Pager of full-screen images: what is new in this version, or the images it is given.
 */
public class LogAdapter extends PagerAdapter {
	private Context context;
	private int[] images;
	private View.OnClickListener onLastPage;

	public LogAdapter(Context context) {
		this(context, new int[] { R.drawable.log_01, R.drawable.log_02 });
	}

	public LogAdapter(Context context, int[] images) {
		this.context = context;
		this.images = images;
	}

	/** What a tap on the last page does (the welcome pages lead on into the app). */
	public void setOnLastPageClick(View.OnClickListener listener) {
		onLastPage = listener;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageResource(images[position]);
		if (position == images.length - 1) {
			image.setOnClickListener(onLastPage);
		}
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
