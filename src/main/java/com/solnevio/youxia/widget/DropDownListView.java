/*
 * A ListView that owns one header and one footer. Touch moves in onTouchEvent drive a four-state
 * header through setState. onScroll, a tap on the footer view or a click on the footer row calls
 * downLoad for the next page. The host must answer each callback: onRefreshComplete after
 * onDropDown, and onComplete, onCompleteOver or (on failure) onRefreshComplete after onDownLoad.
 * hasMore starts false, so nothing loads before the first onComplete. downLoad refuses while a
 * refresh runs or a page is already loading.
 */
package com.solnevio.youxia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnevio.youxia.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新, 滑到底加载更多的 ListView.
 * 头部 (public_listview_head) 拉过自身高度后松手回调 onDropDown; 底部 (refresh_footer) 滑进屏幕或被点击时回调
 * onDownLoad, 直到 onCompleteOver.
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {

	/** 手指移动距离与头部露出距离之比 */
	private static final int RATIO = 2;
	/**
	 * States move DONE → PULL_TO_REFRESH while the header is partly out → RELEASE_TO_REFRESH once
	 * it is pulled past its own height → REFRESHING on release → DONE through onRefreshComplete.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private OnDropDownListener onDropDownListener;
	private OnDownLoadListener onDownLoadListener;

	private LinearLayout headView;
	private ImageView arrowImageView;
	private ProgressBar headProgressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	/**
	 * Measured once in the constructor. Used as a negative top padding to hide the header and as
	 * the pull distance that arms a refresh.
	 */
	private int headHeight;
	private int state = DONE;
	/**
	 * True only while the current gesture started at, or reached, the top of the list. startY is
	 * the finger position where that happened.
	 */
	private boolean recording;
	private float startY;

	private View footView;
	private View footContent;
	private ImageView footImage;
	private TextView footText;
	private ProgressBar footProgress;
	/** onComplete 之后才有下一页可加载, onCompleteOver 之后不再加载 */
	private boolean hasMore;
	/**
	 * Set by downLoad. Cleared by onComplete, onCompleteOver or onRefreshComplete, so a page that
	 * never answers blocks further loads.
	 */
	private boolean loading;
	/** 底部上一次是否在屏幕内: 只有滑进屏幕的那一刻才自动加载 */
	private boolean footerShown;

	public interface OnDropDownListener {
		void onDropDown();
	}

	public interface OnDownLoadListener {
		void onDownLoad();
	}

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		headView = (LinearLayout) inflater.inflate(R.layout.public_listview_head, this, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		headProgressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// Measured with UNSPECIFIED so its natural height is known before any layout pass.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		// Added as not selectable, so taps on the header do not count as item clicks.
		addHeaderView(headView, null, false);

		footView = inflater.inflate(R.layout.refresh_footer, this, false);
		footContent = footView.findViewById(R.id.pull_to_refresh_header);
		footImage = (ImageView) footView.findViewById(R.id.pull_to_load_image);
		footText = (TextView) footView.findViewById(R.id.pull_to_load_text);
		footProgress = (ProgressBar) footView.findViewById(R.id.pull_to_load_progress);
		// The footer row is present but empty until the first setFooter call.
		footContent.setVisibility(View.GONE);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downLoad();
			}
		});
		addFooterView(footView, null, false);

		setState(DONE);
		// A ListView holds one scroll listener, so a later setOnScrollListener from outside
		// replaces this one and stops loading pages on scroll.
		super.setOnScrollListener(this);
	}

	public void setOnDropDownListener(OnDropDownListener listener) {
		onDropDownListener = listener;
	}

	public void setonDownLoadListener(OnDownLoadListener listener) {
		onDownLoadListener = listener;
	}

	/** 下拉刷新结束. */
	public void onRefreshComplete() {
		if (state == REFRESHING) {
			// The time is stamped only when a refresh was actually running, using the pattern
			// yyyy-MM-dd HH:mm.
			lastUpdatedTextView.setText(getContext().getString(R.string.shangcigengxin)
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		}
		setState(DONE);
		// 加载更多失败时也只调这里: 底部回到可点的状态, 等用户再点
		if (loading) {
			loading = false;
			setFooter(hasMore);
		}
	}

	/** 这一页加载完, 还有下一页. */
	public void onComplete() {
		loading = false;
		hasMore = true;
		setFooter(true);
	}

	/** 已经是最后一页. */
	public void onCompleteOver() {
		loading = false;
		hasMore = false;
		setFooter(false);
	}

	/** 点底部那一行 (不经过它自己的点击时) 也加载下一页. */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		// Positions from getCount() minus the footers are footer rows. With 1 header, 10 rows and
		// 1 footer, getCount() is 12 and the footer at 11 satisfies 11 ≥ 11.
		if (position >= getCount() - getFooterViewsCount()) {
			downLoad();
			return true;
		}
		return super.performItemClick(view, position, id);
	}

	private void downLoad() {
		// Needs a page to be pending (hasMore), no load already running, no refresh in progress
		// and a listener set.
		if (!hasMore || loading || state == REFRESHING || onDownLoadListener == null) {
			return;
		}
		loading = true;
		footImage.setVisibility(View.GONE);
		footProgress.setVisibility(View.VISIBLE);
		footText.setText("正在加载...");
		onDownLoadListener.onDownLoad();
	}

	private void setFooter(boolean more) {
		footContent.setVisibility(View.VISIBLE);
		footProgress.setVisibility(View.GONE);
		footImage.setVisibility(more ? View.VISIBLE : View.GONE);
		footText.setText(more ? getContext().getString(R.string.pull_to_refresh_footer_pull_label) : "已经是最后一页");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The last row is on screen when the visible range reaches the end. With first 8 and 4
		// visible out of 12, 8 + 4 ≥ 12.
		boolean shown = visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		// 有数据时底部滑进屏幕: 加载下一页
		if (shown && !footerShown && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
			downLoad();
		}
		footerShown = shown;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A gesture that starts below the top does not pull the header unless the list reaches
			// the top during the move.
			recording = getFirstVisiblePosition() == 0;
			startY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!recording && getFirstVisiblePosition() == 0) {
				recording = true;
				// Resets the baseline at the moment the top is reached, so the pull starts from 0
				// instead of jumping.
				startY = y;
			}
			if (recording && state != REFRESHING) {
				// With RATIO 2, a finger move of 200 px gives an offset of 100. With headHeight
				// 80, the top padding is 20 and the state is RELEASE_TO_REFRESH.
				int offset = (int) ((y - startY) / RATIO);
				if (offset > 0) {
					headView.setPadding(0, offset - headHeight, 0, 0);
					setState(offset >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					// Keeps the list pinned to the top while the header grows. Returning true
					// stops the list from scrolling with the same move.
					setSelection(0);
					return true;
				} else if (state != DONE) {
					// Moving back above the start point returns to DONE, which hides the header
					// again.
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			recording = false;
			// Releasing past the header height starts the refresh. Releasing short of it hides the
			// header. Both cases consume the event.
			if (state == RELEASE_TO_REFRESH) {
				setState(REFRESHING);
				if (onDropDownListener != null) {
					onDropDownListener.onDropDown();
				}
				return true;
			} else if (state == PULL_TO_REFRESH) {
				setState(DONE);
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setState(int newState) {
		state = newState;
		switch (state) {
		case PULL_TO_REFRESH:
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
			headProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : getContext().getString(R.string.xialashuaxin));
			break;
		case REFRESHING:
			// Padding 0 keeps the header fully shown until onRefreshComplete.
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.setVisibility(View.GONE);
			headProgressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText("正在刷新...");
			break;
		default:
			// Covers DONE: the header is hidden again and the arrow is reset.
			headView.setPadding(0, -headHeight, 0, 0);
			arrowImageView.setRotation(0);
			arrowImageView.setVisibility(View.VISIBLE);
			headProgressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.xialashuaxin);
			break;
		}
	}
}
