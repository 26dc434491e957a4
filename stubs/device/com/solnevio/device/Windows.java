// Stand-in device: the windows on screen (activity, dialogs, popups, floating windows), listed, searched and drawn.
package com.solnevio.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The windows on screen when made, top first: what WindowManager holds and the device shows. */
public class Windows {

	public static class Window {
		public final View root;
		public final WindowManager.LayoutParams params;
		public final String label;

		Window(View root, String label) {
			this.root = root;
			this.params = (WindowManager.LayoutParams) root.getLayoutParams();
			this.label = label;
		}
	}

	public final List<Window> list = new ArrayList<>();
	private final Device device;
	private final List<View> roots;

	Windows(Device device) {
		this.device = device;
		roots = WindowManagerGlobal.getInstance().getWindowViews();
		for (int pass = 0; pass < 2; pass++) {
			for (View root : roots) {
				if (system(root) == (pass == 1) && shown(root)) list.add(0, new Window(root, label(root)));
			}
		}
	}

	/** A system window (floating window, floating dialog), or a sub-window (popup) of one: above the app's windows. */
	private boolean system(View root) {
		WindowManager.LayoutParams lp = params(root);
		if (lp.type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) return true;
		if (lp.type < WindowManager.LayoutParams.FIRST_SUB_WINDOW || lp.token == null) return false;
		for (View owner : roots) if (owner != root && owner.getWindowToken() == lp.token) return system(owner);
		return false;
	}

	private static WindowManager.LayoutParams params(View root) {
		return (WindowManager.LayoutParams) root.getLayoutParams();
	}

	private Activity activityOf(View root) {
		for (Device.Entry e : device.task) if (e.activity.getWindow().peekDecorView() == root) return e.activity;
		return null;
	}

	/** An activity shows while it is the top of the task in front; a dialog or popup while its owner shows
	 *  (one whose owner has gone, as a finished activity's dialog, goes with it). */
	private boolean shown(View root) {
		if (root.getVisibility() != View.VISIBLE) return false;
		WindowManager.LayoutParams lp = params(root);
		Activity a = activityOf(root);
		if (a != null) return a == device.top() && device.appInFront();
		if (lp.type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) return true;
		for (View owner : roots) {
			if (owner != root && lp.token != null && (owner.getWindowToken() == lp.token
					|| activityOf(owner) != null && params(owner).token == lp.token)) return shown(owner);
		}
		return lp.token == null && device.appInFront();
	}

	private String label(View root) {
		Activity a = activityOf(root);
		if (a != null) return "activity " + a.getClass().getSimpleName();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.getWindow() != null && d.getWindow().peekDecorView() == root) return "dialog " + name(d.getClass());
		}
		if (root.getClass().getName().contains("Popup")) return "popup";
		return params(root).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW ? "floating window" : "window";
	}

	private static String name(Class<?> c) {
		while (c.getSimpleName().isEmpty()) c = c.getSuperclass();
		return c.getSimpleName();
	}

	/** The top window that takes keys, or null. */
	public View focused() {
		for (Window w : list) if ((w.params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) return w.root;
		return null;
	}

	// ---- listing ----

	public String dump() {
		StringBuilder sb = new StringBuilder();
		if (!device.appInFront()) sb.append("-- in front: ").append(device.front == null ? "home screen" : device.front
				+ " (pid " + device.pids.get(device.front) + ")").append('\n');
		for (Window w : list) {
			sb.append("== ").append(w.label).append('\n');
			dump(w.root, 1, sb);
		}
		return sb.toString();
	}

	private void dump(View v, int depth, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		String line = describe(v);
		if (line != null) {
			for (int i = 0; i < depth; i++) sb.append("  ");
			sb.append(line).append('\n');
			depth++;
		}
		if (v instanceof AdapterView) {
			rows((AdapterView<?>) v, depth, sb);
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth, sb);
		}
	}

	/** Each row of a list on one line: its views joined by " | ", numbered by adapter position (headers counted). */
	private void rows(AdapterView<?> list, int depth, StringBuilder sb) {
		Adapter adapter = list.getAdapter();
		int n = adapter == null ? 0 : adapter.getCount();
		for (int p = 0; p < n && p < 100; p++) {
			View row = list.getChildAt(p - list.getFirstVisiblePosition());
			if (row == null) row = adapter.getView(p, null, list);
			StringBuilder r = new StringBuilder();
			dump(row, 0, r);
			for (int i = 0; i < depth; i++) sb.append("  ");
			sb.append('[').append(p).append("] ").append(r.toString().trim().replaceAll("\\s*\n\\s*", " | ")).append('\n');
		}
	}

	/** "Class #id "text" [x]", or null for a view that shows nothing of its own. */
	private String describe(View v) {
		StringBuilder sb = new StringBuilder(name(v.getClass()));
		int plain = sb.length();
		String id = idName(v);
		if (id != null) sb.append(" #").append(id);
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			if (t.getText().length() > 0) sb.append(" \"").append(t.getText().toString().replace("\n", "\\n")).append('"');
			else if (t.getHint() != null) sb.append(" hint \"").append(t.getHint()).append('"');
		}
		if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
		if (v instanceof ProgressBar && !((ProgressBar) v).isIndeterminate()) {
			sb.append(" progress ").append(((ProgressBar) v).getProgress()).append('/').append(((ProgressBar) v).getMax());
		}
		if (v instanceof AdapterView) sb.append(" (").append(((AdapterView<?>) v).getCount()).append(" rows)");
		if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
			sb.append(" page ").append(((ViewPager) v).getCurrentItem() + 1).append('/').append(((ViewPager) v).getAdapter().getCount());
		}
		if (!v.isEnabled()) sb.append(" disabled");
		boolean frame = v instanceof ViewGroup && id != null && id.startsWith("android:") && sb.indexOf("\"") < 0;
		return sb.length() == plain || frame ? null : sb.toString();
	}

	static String idName(View v) {
		if (v.getId() == View.NO_ID) return null;
		try {
			Resources r = v.getResources();
			String pkg = r.getResourcePackageName(v.getId());
			return pkg.equals("android") ? "android:" + r.getResourceEntryName(v.getId()) : r.getResourceEntryName(v.getId());
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}

	// ---- search ----

	/** The first shown view, top window first, with this id name, or with this text when quoted ("text"; exact, else contained). */
	public View find(String target) {
		boolean text = target.length() > 1 && target.startsWith("\"") && target.endsWith("\"");
		String want = text ? target.substring(1, target.length() - 1) : target;
		for (int exact = 1; exact >= 0; exact--) {
			for (Window w : list) {
				View v = find(w.root, want, text, exact == 1);
				if (v != null) return v;
			}
		}
		throw new IllegalArgumentException("no view " + target + " on screen");
	}

	private View find(View v, String want, boolean text, boolean exact) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (text && v instanceof TextView) {
			String s = ((TextView) v).getText().toString().trim();
			if (exact ? s.equals(want) : s.contains(want)) return v;
		} else if (!text && exact && want.equals(idName(v))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), want, text, exact);
				if (f != null) return f;
			}
		}
		return null;
	}

	// ---- picture ----

	/** Draws the windows bottom-up where WindowManager places them (dimming behind dialogs) and writes a PNG. */
	public void shot(File file) throws IOException {
		DisplayMetrics dm = device.app.getResources().getDisplayMetrics();
		Rect screen = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
		Bitmap bitmap = Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(0xff37474f);
		if (!device.appInFront()) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			paint.setTextSize(14 * dm.density);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(device.front == null ? "home screen" : device.front, screen.centerX(), screen.centerY(), paint);
		}
		List<Window> bottomUp = new ArrayList<>(list);
		Collections.reverse(bottomUp);
		for (Window w : bottomUp) {
			if ((w.params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				canvas.drawColor(Color.argb((int) (w.params.dimAmount * 255), 0, 0, 0));
			}
			if (w.root.getWidth() == 0) {
				w.root.measure(View.MeasureSpec.makeMeasureSpec(screen.width(), View.MeasureSpec.AT_MOST),
						View.MeasureSpec.makeMeasureSpec(screen.height(), View.MeasureSpec.AT_MOST));
				w.root.layout(0, 0, w.root.getMeasuredWidth(), w.root.getMeasuredHeight());
			}
			Rect at = new Rect();
			Gravity.apply(w.params.gravity, w.root.getWidth(), w.root.getHeight(), screen, w.params.x, w.params.y, at);
			canvas.save();
			canvas.translate(at.left, at.top);
			w.root.draw(canvas);
			canvas.restore();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
