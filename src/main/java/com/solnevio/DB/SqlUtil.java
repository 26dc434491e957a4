/*
 * Names the SQLite database file, its two tables and their columns, and creates both tables the
 * first time the database is opened. SQLiteOpenHelper calls onCreate only when the file does not
 * exist yet, and raising DATABASE_VERSION would send existing installs to onUpgrade instead.
 * SQLOperateImpl uses these constants for inserts and cursor reads, and also writes the raw where
 * clauses "packageName=?" and "_id=?", which must stay in step with the column text. Several
 * pairs, such as C_id and P_id or CpackageName and PpackageName, hold the same text, so either
 * name reaches the same column.
 */
package com.solnevio.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlUtil extends SQLiteOpenHelper{
	
	 private static final String DATABASE_NAME = "youxia.db";
	 
	
	 private static final int DATABASE_VERSION = 1;
	
	 /**
	  * Game table; its columns come from the P-prefixed constants.
	  */
	 public static final String yxGameList="yxGameList";

	/**一键 装机记录表 */
	public static final String yxOneKeyList="yxOneKeyList";
	/** _id */
	public static final String C_id ="_id";
	/** 列名*/
	public static final String Cname = "name";
	
	public static final String CversionName = "versionName";
	/** 包名 */
	public static final String CpackageName = "packageName";
	/** json配置项 */
	public static final String CjsConfig = "jsConfig";
	/** 下载路径 */
	public static final String Curl = "url";
	
	/**
	 * Stored as an integer column in both tables.
	 */
	public static final String CnetFlag = "netFlag";
	/** 列表显示的标题 */
	public static final String Ctitle ="title";
	/** 描述 */
	public static final String Cdiscription ="discription";
	/** 游戏名字 */
	public static final String PgameName ="gameName";
	/** 安卓包名 */
	public static final String PpackageName ="packageName";
	/** 下载路径 */
	public static final String Pdownload ="download";
	
	public static final String PnetFlag = "netFlag";
	
	public static final String PversionName = "versionName";
	
	/**
	 * SQLOperateImpl reads game-row ids through this constant.
	 */
	public static final String P_id ="_id";
	/**游戏名字*/
	 public static final String CgameName = "gameName";
     
	    public SqlUtil(Context context)
	    {
	        super(context, DATABASE_NAME, null, DATABASE_VERSION);

	    }
	    
	    @Override
	    public void onCreate(SQLiteDatabase db)
	    {
	      // SQLite uses type affinity, so varchar lengths and int(4) are accepted without being
	      // enforced as limits.
	      String createGameList= "create table "+yxGameList+"("+
	    	  P_id+" integer primary key autoincrement,"+
	    	  PgameName+"  varchar(50) null,"+
	    	  PpackageName+"  varchar(100) null,"+
	    	  Pdownload+"  varchar(1000) null,"+
	    	  PnetFlag+"  int(4) null,"+    
	    	  PversionName+"  varchar(100) null"+
	    	  ")";
	    	  
	      // This table has no gameName column, so CgameName only applies to yxGameList.
	      String createOneKeyList= "create table "+yxOneKeyList+"("+
	    	  C_id+" integer primary key autoincrement,"+
	    	  CversionName  +"  varchar(50) null,"+
	    	  Cname +"  varchar(1000)  null,"+
	    	  CjsConfig+"  varchar(1000)  null,"+
	    	  Curl+"  varchar(100000)  null,"+    
	    	  CnetFlag   +"  int(4)   null,"+
	    	  Ctitle+ "  varchar(50)  null,"+
	    	  CpackageName +"  varchar(100)  null,"+
	    	  Cdiscription +"  varchar(100000)  null"+
	    	  ")";
	      
	      // Both statements run inside the helper's creation step, and the database counts as
	      // created only if both succeed.
	      db.execSQL(createGameList);
	      db.execSQL(createOneKeyList);
	    }

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
}
