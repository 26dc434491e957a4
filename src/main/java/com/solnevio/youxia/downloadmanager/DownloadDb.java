/*
 * SQLite store for download tasks in download.db, one row per DownloadInfo keyed by an
 * autoincrement id. findAll rebuilds every task in id order. insert writes a new row and stores
 * the generated id back into the info; update and delete address rows by that id, so insert must
 * run before either of them. Speed has no column and is not stored.
 */
package com.solnevio.youxia.downloadmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 下载任务表, 应用重启后下载列表还在.
 */
public class DownloadDb extends SQLiteOpenHelper {

	private static final String TABLE = "download";

	public DownloadDb(Context context) {
		super(context, "download.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, icon_url TEXT,"
				+ " name TEXT, file_path TEXT, state INTEGER, progress INTEGER, file_length INTEGER, auto_resume INTEGER)");
	}

	/**
	 * The schema version is 1 and the upgrade does nothing, so raising the version would leave the
	 * old table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ArrayList<DownloadInfo> findAll() {
		ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
		Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "id");
		try {
			while (c.moveToNext()) {
				DownloadInfo info = new DownloadInfo();
				info.id = c.getLong(c.getColumnIndex("id"));
				info.url = c.getString(c.getColumnIndex("url"));
				info.iconUrl = c.getString(c.getColumnIndex("icon_url"));
				info.name = c.getString(c.getColumnIndex("name"));
				info.fileSavePath = c.getString(c.getColumnIndex("file_path"));
				info.state = c.getInt(c.getColumnIndex("state"));
				info.progress = c.getLong(c.getColumnIndex("progress"));
				info.fileLength = c.getLong(c.getColumnIndex("file_length"));
				// Booleans are stored as 0 or 1, and any non-zero value reads back as true.
				info.autoResume = c.getInt(c.getColumnIndex("auto_resume")) != 0;
				list.add(info);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void insert(DownloadInfo info) {
		// SQLiteDatabase.insert returns -1 when the row cannot be written, and that value then
		// becomes the task id.
		info.id = getWritableDatabase().insert(TABLE, null, values(info));
	}

	public void update(DownloadInfo info) {
		getWritableDatabase().update(TABLE, values(info), "id = ?", new String[] { String.valueOf(info.id) });
	}

	public void delete(DownloadInfo info) {
		getWritableDatabase().delete(TABLE, "id = ?", new String[] { String.valueOf(info.id) });
	}

	private ContentValues values(DownloadInfo info) {
		ContentValues values = new ContentValues();
		values.put("url", info.url);
		values.put("icon_url", info.iconUrl);
		values.put("name", info.name);
		values.put("file_path", info.fileSavePath);
		values.put("state", info.state);
		values.put("progress", info.progress);
		values.put("file_length", info.fileLength);
		values.put("auto_resume", info.autoResume ? 1 : 0);
		return values;
	}
}
