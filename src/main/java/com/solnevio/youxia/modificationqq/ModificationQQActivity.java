/*
 * Reads the phone model from build.prop through the root shell, shows it, and lets the user pick
 * one of four presets or type a model, then rewrites that line and reads it back. onCreate binds
 * the views, wires the listeners, then starts the first read. The read and the write each run on a
 * plain thread and post their result to the one Handler, so views are only touched on the main
 * thread. ShellUtil.exec is synchronized, so a read and a write take turns on the same su process.
 */
package com.solnevio.youxia.modificationqq;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnevio.gamecheat.utils.ToastUtils;
import com.solnevio.youxia.R;
import com.solnevio.youxia.activity.PJBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * QQ空间尾巴: 修改手机型号.
 * QQ空间的"来自xx"显示的是手机型号 ro.product.model, 这里通过 root shell 读出 /system/build.prop 里的型号,
 * 改成选中或输入的型号后写回 build.prop (重启手机后生效).
 */
public class ModificationQQActivity extends PJBaseActivity {

	private static final String BUILD_PROP = "/system/build.prop";
	/**
	 * The '=' is part of the key, so startsWith matches only that exact property:
	 * "ro.product.model=X" matches, but a longer key such as "ro.product.model.foo=Y" does not.
	 */
	private static final String MODEL_KEY = "ro.product.model=";
	/** 可选的四个机型, 依次对应 iphone_relativ_1..4 */
	private static final String[] MODELS = {"iPhone 6 Plus", "iPhone 6", "iPhone 5s", "iPhone 5c"};
	/**
	 * RELATIV_IDS and IMG_IDS must keep the length and order of MODELS, because findView and both
	 * listeners index all three with the same i.
	 */
	private static final int[] RELATIV_IDS = {R.id.activity_modifcation_qq_iphone_relativ_1, R.id.activity_modifcation_qq_iphone_relativ_2,
			R.id.activity_modifcation_qq_iphone_relativ_3, R.id.activity_modifcation_qq_iphone_relativ_4};
	private static final int[] IMG_IDS = {R.id.activity_modifcation_qq_iphone_img_1, R.id.activity_modifcation_qq_iphone_img_2,
			R.id.activity_modifcation_qq_iphone_img_3, R.id.activity_modifcation_qq_iphone_img_4};

	private TextView previewTxt;
	private EditText editText;
	private View updateBtn;
	private View[] relativs = new View[MODELS.length];
	private View[] imgs = new View[MODELS.length];
	/**
	 * Created while the activity is constructed on the main thread, so the runnables the worker
	 * threads post here run on the main thread.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modification_qq);
		findView();
		setListener();
		initData();
	}

	private void findView() {
		goBack("QQ空间尾巴");
		previewTxt = (TextView) findViewById(R.id.activity_modifcation_qq_preview_txt);
		editText = (EditText) findViewById(R.id.activity_modifcation_qq_editText);
		updateBtn = findViewById(R.id.activity_modifcation_qq_update_btn);
		for (int i = 0; i < MODELS.length; i++) {
			relativs[i] = findViewById(RELATIV_IDS[i]);
			imgs[i] = findViewById(IMG_IDS[i]);
		}
	}

	private void setListener() {
		for (int i = 0; i < MODELS.length; i++) {
			// Each loop pass gets its own final copy, so each row's listener fills in its own
			// model.
			final String model = MODELS[i];
			relativs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editText.setText(model);
					// Puts the cursor after the text so typing continues at the end.
					editText.setSelection(model.length());
				}
			});
		}
		// 输入框里的型号是四个机型之一时标出那一个
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				for (int i = 0; i < MODELS.length; i++) {
					// The input is trimmed but compared case-sensitively: "iPhone 6 " marks the
					// second row, while "iphone 6" marks none.
					boolean selected = MODELS[i].equals(s.toString().trim());
					relativs[i].setBackgroundResource(selected ? R.drawable.activity_modification_qq_select_bg : R.drawable.activity_modification_qq_bg);
					imgs[i].setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
				}
			}
		});
		updateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String model = editText.getText().toString().trim();
				// An empty or blank input stops here, before any thread or shell command starts.
				if (model.length() == 0) {
					ToastUtils.showToash(ModificationQQActivity.this, "请选择或输入手机型号");
					return;
				}
				// Stays disabled until the posted result arrives, so a second write cannot start
				// while one is running.
				updateBtn.setEnabled(false);
				showProgressBar();
				new Thread() {
					public void run() {
						final String now = writeModel(model);
						handler.post(new Runnable() {
							@Override
							public void run() {
								hideProgressBar();
								updateBtn.setEnabled(true);
								showModel(now);
								// Success is judged only by the model read back after the copy. A
								// null read-back, or an unchanged file, gives the failure toast.
								if (model.equals(now)) {
									ToastUtils.showToash(ModificationQQActivity.this, "修改成功，重启手机后生效");
								} else {
									ToastUtils.showToash(ModificationQQActivity.this, "修改失败，请确认已获取root权限");
								}
							}
						});
					}
				}.start();
			}
		});
	}

	private void initData() {
		showProgressBar();
		new Thread() {
			public void run() {
				// exec returns null when no root shell is available. getModel(null) is null, and
				// showModel then shows the read-failure text.
				final String model = getModel(ShellUtil.getInstance().exec("cat " + BUILD_PROP));
				handler.post(new Runnable() {
					@Override
					public void run() {
						hideProgressBar();
						showModel(model);
					}
				});
			}
		}.start();
	}

	private void showModel(String model) {
		// Null means either that no shell was available or that no model line was found; both
		// cases show the same failure text.
		previewTxt.setText(model == null ? "读取手机型号失败" : "来自" + model);
	}

	/**
	 * build.prop 内容里的型号, 没有这一行 (或没读到 build.prop) 时返回 null.
	 */
	private static String getModel(String prop) {
		if (prop == null) {
			return null;
		}
		// The first matching line wins. If the file uses "\r\n", the '\r' left at the end of the
		// line is removed by trim.
		for (String line : prop.split("\n")) {
			if (line.startsWith(MODEL_KEY)) {
				return line.substring(MODEL_KEY.length()).trim();
			}
		}
		return null;
	}

	/**
	 * 在后台线程里把 build.prop 的型号改成 model: 读出 build.prop, 换掉型号那一行写到缓存文件,
	 * 以读写方式重新挂载 /system 后复制回去. 返回改完后重新读到的型号.
	 */
	private String writeModel(String model) {
		ShellUtil shell = ShellUtil.getInstance();
		String prop = shell.exec("cat " + BUILD_PROP);
		// Stops before writing anything when the read failed or the key is missing. The null
		// result makes the caller show the failure toast.
		if (getModel(prop) == null) {
			return null;
		}
		StringBuilder newProp = new StringBuilder();
		for (String line : prop.split("\n")) {
			// Every line matching the key is replaced, not only the first. Each line gets '\n', so
			// the new file always ends with a newline.
			newProp.append(line.startsWith(MODEL_KEY) ? MODEL_KEY + model : line).append('\n');
		}
		// The app writes the new content to its own cache folder, and the root shell then copies
		// it over build.prop.
		File tmp = new File(getCacheDir(), "build.prop");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(tmp);
			out.write(newProp.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
			// On a write error, returns the model still in the file. The caller then shows failure
			// unless that model already equals the one asked for.
			return getModel(prop);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
		// Remounts /system writable, copies, and remounts read-only. None of these results is
		// checked; only the final cat decides the outcome.
		shell.exec("mount -o rw,remount /system");
		shell.exec("cp " + tmp.getAbsolutePath() + " " + BUILD_PROP);
		shell.exec("mount -o ro,remount /system");
		// The temporary file is deleted whether or not the copy worked.
		tmp.delete();
		return getModel(shell.exec("cat " + BUILD_PROP));
	}
}
