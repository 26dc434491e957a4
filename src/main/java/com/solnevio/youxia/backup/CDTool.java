/*
 * Downloads a zip save for a game, backs up the app's current copies of the files that save
 * touches, then writes the save into the app's private data folder and its external Android/data
 * folder; revert undoes this from the backup. Each step runs off the main thread and posts a code
 * to mHandler, which starts the next step, so the chain runs download, backup, replace, then
 * onFinish. The game and listener fields are read by every step and are set anew by each replace
 * or revert call, so a new call made before the chain ends redirects its remaining steps.
 */
package com.solnevio.youxia.backup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.youxia.backup.listener.CDListener;
import com.solnevio.youxia.model.Game;
import com.solnevio.youxia.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.Header;

@SuppressLint("NewApi")
public class CDTool {
	
	/**
	 * Single shared instance made by newInstance; it keeps the Context of its first caller, and
	 * later contexts passed to newInstance are ignored.
	 */
	private static CDTool cdTool;
	
	private AsyncHttpClient client;
	
	private Game game;
	
	private Context context;
	
	private CDListener listener;
	
	/**
	 * Message codes that move the chain on: the handler maps 1 to backup, 2 to replace and 3 to
	 * the listener's onFinish.
	 */
	private static final int ACTION_DOWNLOAD_COMPLETE = 1;
	
	private static final int ACTION_BACKUP_COMPLETE = 2;
	
	private static final int ACTION_ALL_COMPLETE = 3;
	
	/**
	 * Built with no Looper argument, so it binds to the thread that creates the CDTool; that
	 * thread must have a Looper, and the later steps and onFinish start on it.
	 */
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ACTION_DOWNLOAD_COMPLETE:
				doBackup();
				break;
			case ACTION_BACKUP_COMPLETE:
				doReplace();
				break;
			case ACTION_ALL_COMPLETE:
				listener.onFinish();
				break;
			default:
				break;
			}
		}
		
	};
	
	public CDTool(Context context){
		this.context = context;
	}
	
	/**
	 * Compares canonical paths, so dot-dot segments and symbolic links are resolved first; the
	 * separator suffix stops a sibling such as /data/data/com.gx from passing for the base
	 * /data/data/com.g. Example: base /data/data/com.g with path /data/data/com.g/../com.h/a
	 * resolves outside the base, so the result is false.
	 */
	private static boolean isInside(String base, String path) throws IOException {
		String root = new File(base).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		return target.equals(root) || target.startsWith(root + File.separator);
	}
	
	public static CDTool newInstance(Context context){
		if(cdTool == null){
			cdTool = new CDTool(context);
		}
		return cdTool;
	}
	
	/**
	 * The listener gets onStart at once; a failing step reports its own error callback and ends
	 * the chain without onFinish.
	 */
	public void replace(Game game, CDListener listener) {
		this.game = game;
		this.listener = listener;
		listener.onStart();
		doDownload();
	}
	
	public void revert(Game game, CDListener listener) {
		this.game = game;
		this.listener = listener;
		listener.onStart();
		doRevert();
	}
	
	private void doDownload(){
		client = new AsyncHttpClient();
		// Responses with any other content type are sent to onFailure by the response handler
		// instead of onSuccess.
		String[] allowedContentTypes = new String[] { "application/zip" };
		client.get(game.getDownUrl(), new BinaryHttpResponseHandler(
				allowedContentTypes) {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] binaryData, Throwable error) {
				super.onFailure(statusCode, headers, binaryData, error);
				listener.onDownloadError("下载失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] binaryData) {
				super.onSuccess(statusCode, headers, binaryData);
				File file = FileUtils.getFileFromBytes(binaryData,
						game.getCDPath());
				listener.onDownloadComplete(file.getName());
				mHandler.sendEmptyMessage(ACTION_DOWNLOAD_COMPLETE);
			}

		});
	}
	
	private void doBackup() {
		AsyncTask<Void, Void, File> back = new AsyncTask<Void, Void, File>() {
			
			@Override
			protected void onPostExecute(File result) {
				super.onPostExecute(result);
				if(result == null){
					listener.onBKError("备份失败");
				}else{
					listener.onBKComplete(result.getName());
					mHandler.sendEmptyMessage(ACTION_BACKUP_COMPLETE);
				}
			}
			
			@Override
			protected File doInBackground(Void... params) {
				APKUtils.killApp(context, game.getPackageName());
				BUtils.chmodData(777, game.getPackageName());
				CompressFile bean = CompressFile.getInstance();
				try {
					// copy the current versions of the files contained in the save archive
					List<String> tmp = bean.display(game.getCDPath());
					// Entries are laid out as package/data/... and package/ext/...; others are
					// skipped. The prefix is cut off by length: for package com.g, entry
					// com.g/data/files/a loses its first 10 characters (package plus /data) and
					// maps to /data/data/com.g/files/a.
					for (String string : tmp) {
						if (string.startsWith(game.getPackageName() + "/data")) {
							String src = "/data/data/" + game.getPackageName()
									+ string.substring(game.getPackageName()
											.length() + 5);
							// The temp copy keeps the archive's own layout, so the backup zipped
							// from the package folder below has the same shape as a save and
							// doRevert can read it the same way.
							String dst = BUtils.getTempDirectory()
									+ File.separator + string;
							// An entry whose resolved path leaves the app folder or the temp
							// folder is skipped instead of failing the backup.
							if (!isInside("/data/data/" + game.getPackageName(), src)
									|| !isInside(BUtils.getTempDirectory(), dst)) {
								continue;
							}
							BUtils.file2File(src, dst);
							System.out.println(dst);
						}else if (string.startsWith(game.getPackageName() + "/ext")) {
							String src = FileUtils.getSdcard() + "/Android/data/"
									+ game.getPackageName()
									+ string.substring(game.getPackageName()
											.length() + 4);
							String dst = BUtils.getTempDirectory()
									+ File.separator + string;
							if (!isInside(FileUtils.getSdcard() + "/Android/data/"
									+ game.getPackageName(), src)
									|| !isInside(BUtils.getTempDirectory(), dst)) {
								continue;
							}
							BUtils.file2File(src, dst);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// an incomplete backup could not restore the data that the replace overwrites
					FileUtils.clear(BUtils.getTempDirectory());
					return null;
				}
				
				File file = BUtils.temp2Zip(BUtils.getTempDirectory(game.getPackageName()),game.getBKPath());
				FileUtils.clear(BUtils.getTempDirectory());
				return file;
			}
		};
		// From Honeycomb on, plain execute runs tasks one at a time on a shared serial queue; the
		// pool executor lets this task run without waiting behind others.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			back.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			back.execute();
		}
	}

	
	private void doReplace() {
		AsyncTask<Void, Void, Integer> replace = new AsyncTask<Void, Void, Integer>() {
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// 1 means copied, 0 means the save held neither a data nor an ext folder for the
				// package, -1 means an exception; only 1 goes on to onFinish.
				if (result == 1) {
					listener.onRPComlete();
					mHandler.sendEmptyMessage(ACTION_ALL_COMPLETE);
				}else if(result == 0){
					listener.onRPError("无效存档");
				}else if(result == -1){
					listener.onRPError("替换失败");
				}
			}

			@Override
			protected Integer doInBackground(Void... params) {
				CompressFile bean = CompressFile.getInstance();
				try {
					bean.unzip(game.getCDPath(), BUtils.getTempDirectory());
					File dataFile = new File(BUtils.tempDirectory(game.getPackageName(),"/data"));
					File extFile = new File(BUtils.tempDirectory(game.getPackageName(),"/ext"));
					// An invalid save leaves the live data untouched, so the backup just taken and
					// the save itself are both deleted.
					if(!dataFile.exists()&&!extFile.exists()){
						FileUtils.clear(BUtils.getTempDirectory());
						FileUtils.delete(game.getBKPath());
						FileUtils.delete(game.getCDPath());
						return 0;
					}
					File dest = new File("/data/data/" + game.getPackageName());
					if(dataFile.exists()){
						BUtils.foceCopyFolder(dataFile, dest);
					}
					
					File dest1 =new File(FileUtils.getSdcard()+"/Android/data/"+game.getPackageName());
					if(!dest1.exists()){
						dest1.mkdirs();
					}
					if(extFile.exists()){
						BUtils.foceCopyFolder(extFile, dest1);
					}
					
					
					BUtils.chmodData(777, game.getPackageName());
					FileUtils.clear(BUtils.getTempDirectory());
					return 1;
				} catch (Exception e) {
					// the backup and the save stay, so a revert can undo what was copied before the failure
					FileUtils.clear(BUtils.getTempDirectory());
					e.printStackTrace();
					return -1;
				}
			}
		};
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			replace.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			replace.execute();
		}
	}
	
	private void doRevert() {
		AsyncTask<Void, Void, Boolean> revert = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result) {
					listener.onRVComlete();
					mHandler.sendEmptyMessage(ACTION_ALL_COMPLETE);
				} else {
					listener.onRVError("还原失败");
				}
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				APKUtils.killApp(context, game.getPackageName());
				BUtils.chmodData(777, game.getPackageName());
				CompressFile bean = CompressFile.getInstance();
				try {
					// remove the files that the replaced save brought in
					List<String> tmp = bean.display(game.getCDPath());
					// Entries map to live paths with the same prefix cutting as doBackup; a path
					// that resolves outside its app folder is left alone.
					for (String string : tmp) {
						if (string.startsWith(game.getPackageName() + "/data")) {
							String src = "/data/data/" + game.getPackageName()
									+ string.substring(game.getPackageName()
											.length() + 5);
							if (isInside("/data/data/" + game.getPackageName(), src)) {
								FileUtils.delete(src);
							}
						} else if (string.startsWith(game.getPackageName()+ "/ext")) {
							String src = FileUtils.getSdcard() + "/Android/data/"
									+ game.getPackageName()
									+ string.substring(game.getPackageName()
											.length() + 4);
							if (isInside(FileUtils.getSdcard() + "/Android/data/"
									+ game.getPackageName(), src)) {
								FileUtils.delete(src);
							}
						}
					}

					// The backup and save files are deleted only after every copy succeeds, so
					// after a failure both remain on disk.
					bean.unzip(game.getBKPath(), BUtils.getTempDirectory());
					File dataFile = new File(BUtils.getTempDirectory(game.getPackageName(),"/data"));
					File dest = new File("/data/data/" + game.getPackageName());
					BUtils.foceCopyFolder(dataFile, dest);
					
					File extFile = new File(BUtils.getTempDirectory(game.getPackageName(),"/ext"));
					File dest1 =new File(FileUtils.getSdcard()+"/Android/data/"+game.getPackageName());
					BUtils.foceCopyFolder(extFile, dest1);
					BUtils.chmodData(777, game.getPackageName());
					
					FileUtils.clear(BUtils.getTempDirectory());
					FileUtils.delete(game.getBKPath());
					FileUtils.delete(game.getCDPath());
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}

			}
		};
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			revert.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			revert.execute();
		}
	}

	/**
	 * Affects only the download step; client is null until the first replace, and running backup,
	 * replace or revert tasks are not stopped.
	 */
	public void cancelRequests(Context context, boolean mayInterruptIfRunning){
		if(client!=null){
			client.cancelRequests(context, mayInterruptIfRunning);
		}
	}
}
