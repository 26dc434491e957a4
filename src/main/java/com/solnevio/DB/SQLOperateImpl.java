/*
 * Stores game rows and one-key install rows in the two SQLite tables defined by SqlUtil, and reads
 * them back into model objects. Every method opens the database through the single SqlUtil helper
 * made in the constructor. Writes fill ContentValues keyed by SqlUtil's column constants and
 * insert one row. Reads walk a Cursor row by row and copy each column into a new ParentEntity or
 * IpatchCh. Both tables have a packageName column, which is what pSelectGameByGamePkg and
 * cFindByPkgName filter on. Deletions either empty a whole table or remove one one-key row by its
 * _id.
 */
package com.solnevio.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.solnevio.gamecheat.model.IPatch;
import com.solnevio.gamecheat.model.IpatchCh;
import com.solnevio.gamecheat.model.ParentEntity;
import com.solnevio.gamecheat.utils.Loger;

import java.util.ArrayList;
import java.util.List;

public class SQLOperateImpl implements SQLOperate {

	/**
	 * Creates the database file and both tables the first time a readable or writable database is
	 * requested.
	 */
	private SqlUtil sqlUtil;

	public SQLOperateImpl(Context context) {
		this.sqlUtil = new SqlUtil(context);
	}

	@Override
	public void pAdd(ParentEntity p) {
		SQLiteDatabase db = sqlUtil.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(SqlUtil.CgameName, p.getGameName());
		values.put(SqlUtil.CpackageName, p.getPackageName());
		// The icon URL is kept in the download column, and pFind reads it back into iconUrl.
		values.put(SqlUtil.Pdownload, p.getIconUrl());
		values.put(SqlUtil.CnetFlag, p.getNetFlag());
		values.put(SqlUtil.CversionName, p.getVersionName());
		// _id is not put, so the autoincrement primary key assigns it.
		db.insert(SqlUtil.yxGameList, null, values);
	}
	
	/**
	 * 根据包名查找游戏的包名
	 * @param gamePkg
	 * @return
	 */
	public String pSelectGameByGamePkg(String gamePkg){
		String pkg = null;
		SQLiteDatabase db = sqlUtil.getWritableDatabase();
		// String.valueOf turns a null gamePkg into the text "null", so the query then matches only
		// rows holding that text.
		Cursor cursor =db.query(SqlUtil.yxGameList, null, "packageName=?" , new String[]{String.valueOf(gamePkg)}, null, null, null);
		if(cursor != null){
			// When several rows share the package name, the loop keeps the last one; with no match
			// pkg stays null.
			while(cursor.moveToNext()){
				pkg = cursor.getString(cursor.getColumnIndex(SqlUtil.CpackageName));
			}
			return pkg;
		}
		return pkg;
	}

	@Override
	public void PDelete(int netFlag, int _id) {

	}

	@Override
	public List<ParentEntity> pFind() {
		List<ParentEntity> list = null;
		SQLiteDatabase db = sqlUtil.getReadableDatabase();
		Cursor cursor = db.query(SqlUtil.yxGameList, null, null, null, null, null, null);
		if (cursor != null) {
			// An empty table gives an empty list, not null.
			list = new ArrayList<ParentEntity>() ;
			while (cursor.moveToNext()) {
				ParentEntity pe = new ParentEntity();
				// P_id and C_id both name the same "_id" column text.
				int _id = cursor.getInt(cursor.getColumnIndex(SqlUtil.P_id));
				String gameName = cursor.getString(cursor.getColumnIndex(SqlUtil.CgameName));
				String packageName = cursor.getString(cursor.getColumnIndex(SqlUtil.CpackageName));
				String download = cursor.getString(cursor.getColumnIndex(SqlUtil.Pdownload));
				int netFlag = cursor.getInt(cursor.getColumnIndex(SqlUtil.CnetFlag));
				String versionName = cursor.getString(cursor.getColumnIndex(SqlUtil.CversionName));
				pe.set_id(_id);
				pe.setGameName(gameName);
				pe.setPackageName(packageName);
				pe.setIconUrl(download);
				pe.setNetFlag(netFlag);
				pe.setVersionName(versionName);
				list.add(pe);
			}
			return list;
		}
		return list;
	}

	@Override
	public void cAdd(IPatch iPatch, int netFlag, String conf) {
		SQLiteDatabase db = sqlUtil.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The name comes from the CfgName of the patch's text config, so ich, its jsonConfig and
		// its TextConfig must all be non-null or this throws NullPointerException.
		values.put(SqlUtil.Cname, iPatch.ich.jsonConfig.TextConfig.CfgName);
		Loger.i(iPatch.ich.jsonConfig.TextConfig.CfgName);
		values.put(SqlUtil.CpackageName, iPatch.ich.getPackageName());
		// fastjson serialises the whole config into the jsConfig column as text; cFindByPkgName
		// hands it back as that raw string, unparsed.
		values.put(SqlUtil.CjsConfig, JSON.toJSONString(iPatch.ich.getJsonConfig()));
		values.put(SqlUtil.Curl, iPatch.ich.getUrl());
		values.put(SqlUtil.CnetFlag, iPatch.ich.getNetFlag());
		values.put(SqlUtil.Ctitle, iPatch.ich.getTitle());
		values.put(SqlUtil.CversionName, iPatch.ich.getVersionName());
		values.put(SqlUtil.Cdiscription, iPatch.ich.getDiscription());
		Loger.i(iPatch.ich.getDiscription());
		db.insert(SqlUtil.yxOneKeyList, null, values);
	}

	@Override
	public void cDelete(int netFlag, int _id) {

	}
	
	@Override
	public List<IPatch> cFind() {
		return null;
	}


	/**
	 * Returns every one-key row with the given package name, in the order the cursor yields them;
	 * no match gives an empty list.
	 */
	public List<IpatchCh> cFindByPkgName(String packageName) {
		List<IpatchCh> list = null;
		SQLiteDatabase db = sqlUtil.getReadableDatabase();
		Cursor cursor = db.query(SqlUtil.yxOneKeyList, null, "packageName=?" , new String[]{packageName}, null, null, null);
		if (cursor != null) {
			list = new ArrayList<IpatchCh>();
			while (cursor.moveToNext()) {
				IpatchCh pc = new IpatchCh();
				String cName = cursor.getString(cursor.getColumnIndex(SqlUtil.Cname));
				String cUrl = cursor.getString(cursor.getColumnIndex(SqlUtil.Curl));
				String cJsconfig = cursor.getString(cursor.getColumnIndex(SqlUtil.CjsConfig));
				int cNetFlag = cursor.getInt(cursor.getColumnIndex(SqlUtil.CnetFlag));
				String cTitle = cursor.getString(cursor.getColumnIndex(SqlUtil.Ctitle));
				String cPackageName = cursor.getString(cursor.getColumnIndex(SqlUtil.CpackageName));
				String CversionName = cursor.getString(cursor.getColumnIndex(SqlUtil.CversionName));
				String cdiscri = cursor.getString(cursor.getColumnIndex(SqlUtil.Cdiscription));
				int _id = cursor.getInt(cursor.getColumnIndex(SqlUtil.C_id));
				pc.setName(cName);
				pc.setUrl(cUrl);
				pc.setNetFlag(cNetFlag);
				pc.setTitle(cTitle);
				pc.setPackageName(cPackageName);
				pc.setVersionName(CversionName);
				pc.setDiscription(cdiscri);
				pc.set_id(_id);
				pc.setcJsconfig(cJsconfig);
				list.add(pc);
			}
			return list;
		}
		return list;
	}

	/** 删除所有父辈数据包 */
	public void delAll(int netFlag) {
		SQLiteDatabase db = sqlUtil.getWritableDatabase();
		// A null where clause deletes every row of the game table.
		db.delete(SqlUtil.yxGameList, null, null);

	}
	/** 删除所有子数据包 */
	public void CdelAll(int netFlag) {
		SQLiteDatabase db = sqlUtil.getWritableDatabase();
		// A null where clause deletes every row of the one-key table.
		db.delete(SqlUtil.yxOneKeyList, null, null);
	}

	/**
	 * 根据子包的id删除数据条目
	 * @param id
	 */
	public void delByC_id(int id) {
		SQLiteDatabase db = sqlUtil.getWritableDatabase();
		// Since _id is the primary key, at most one row goes; an id with no row deletes nothing.
		db.delete(SqlUtil.yxOneKeyList, "_id=?", new String[] { String.valueOf(id) });
	}

}
