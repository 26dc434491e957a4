package com.solnevio.gamecheat.sreencap;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solnevio.gamecheat.config.Constant;
import com.solnevio.gamecheat.utils.RootUtils;

public class ScreenCapIcs {
	public static void beginCap(final Context context) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Toast.makeText(
						context,
						"截屏成功，存于" + result,
						Toast.LENGTH_LONG)
						.show();
			};

			protected void onPreExecute() {
				super.onPreExecute();
				Toast.makeText(context, "开始截屏", Toast.LENGTH_SHORT).show();
			};

			@Override
			protected String doInBackground(Void... params) {
				String capFile = null;
				try {
					// The "start" toast is shown before this one-second wait.
					Thread.sleep(1000L);
					capFile = Constant.getCapFile();
					String cmd = "screencap -p " + capFile;
					RootUtils.runShell(cmd, null);
				} catch (Exception ex) {
					ex.printStackTrace();
					// Any failure yields null, which onPostExecute receives as is.
					capFile = null;
				}
				return capFile;
			}
		}.execute();
	}
}
