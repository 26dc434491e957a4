/*
 * Builds paths under the app's internal files directory and keeps a cache tree of
 * catcheFile/<package>/localFile and catcheFile/<package>/netFile. addFile moves a file from
 * catcheLocalFile into one of those subfolders, and getThreeFileName finds it there again. Call
 * createConfIntoFiles and createGameFile before addFile, since copying never creates parent
 * directories. The last two methods ask PackageManager for another app's version name and icon.
 */
package com.solnevio.gamecheat.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil {
	public static String catcheLocalFile="catcheLocalFile";//当前配置文件在本地的存放
	public static String catcheFile="catcheFile";//配置文件存放根目录
	public  static  String localFile="localFile";//本地conf路径
	public  static  String netFile="netFile";//网络conf路径
	/**
	 * 配置文件存放 获取路径
	 * */
	public  static String getFilePath(Context context,String GamePkgName,String GameVsionName,int ConfVsionCode,String ConfName){
		String dirPath= context.getFilesDir().getAbsolutePath().toString();
		// Example: package "com.a", version "1.2", code 3 and name "x" give
		// <files>/com.a.1.2.3.x.conf, placed directly in the files directory and not under
		// catcheFile.
		String savePath=dirPath+File.separatorChar+GamePkgName+"."+GameVsionName+"."+String.valueOf(ConfVsionCode)+"."+ConfName+".conf";
		return savePath;
	}
	/**
	 * 创建配置文件根目录
	 * */
	public static void  createConfIntoFiles(Context context){
		String dirPath= context.getFilesDir().getAbsolutePath().toString();
		String netPath=dirPath+File.separatorChar+catcheFile;
		File netFile=new File(netPath);
		if(!netFile.exists()&&!netFile.exists()){
			// mkdirs also creates any missing parent directories.
			netFile.mkdirs();
			netFile.mkdirs();
		}
	}
	
	/**
	 * 当前游戏配置文件 创建
	 * */
	public static void  createGameFile(Context context,String  gamePakegeName){
		String dirPath= context.getFilesDir().getAbsolutePath().toString();
		String gamePath=dirPath+File.separatorChar+catcheFile+File.separatorChar+gamePakegeName;
		String localPath=gamePath+File.separatorChar+localFile;
		String netPath=gamePath+File.separatorChar+netFile;
		System.out.println("---2级："+gamePath);
		System.out.println("---3级localpath:"+localPath);
		System.out.println("---3级netPath:"+netPath);
		File gameFile=new File(gamePath);
		File localFile=new File(localPath);
		File netFile=new File(netPath);
		// The two subfolders are created only when the package folder is missing, so a subfolder
		// deleted later is not recreated by this call.
		if(!gameFile.exists()){
			gameFile.mkdirs();
			localFile.mkdirs();
			netFile.mkdirs();
		}
	}
	/**
	 * 从子文件夹 拷贝一个文件到另一个子文件夹
	 * */
	public  static void addFile(Context context,String gamePakegeName,String fileName,String childFileName){
		String dirPath= context.getFilesDir().getAbsolutePath().toString();
		// To be found by getThreeFileName, childFileName should be the value of localFile or
		// netFile.
		String newPath=dirPath+File.separatorChar+catcheFile+File.separatorChar+gamePakegeName+File.separatorChar+childFileName+File.separatorChar+fileName;//复制目的地
		String oldPath=dirPath+File.separatorChar+catcheLocalFile+File.separatorChar+fileName;
		copyFile(oldPath, newPath);
	}
	/**
	 * Moves src to dst: it copies in 1024-byte chunks, then deletes the source. Every failure is
	 * only printed, and the caller gets no result.
	 */
	private  static void copyFile(String src, String dst) {
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(src);
			File newfile = new File(dst);
			if (!oldfile.isFile()) {
				System.out.println("[+] error:-----------" + src
						+ " not a file");
			} else if (!oldfile.canRead()) {
				System.out.println("[+] error:-----------" + src
						+ " cannot read");
			} else {
				if (!newfile.exists()) {
					// If dst's parent directory does not exist, createNewFile throws an
					// IOException, which goes to the catch below, so nothing is copied or deleted.
					if (newfile.createNewFile()) {
						System.out.println("create the file " + dst + " ok");
					}
				}
				if (oldfile.exists()) { // 文件存在时
					try (InputStream inStream = new FileInputStream(src); // 读入原文件
							FileOutputStream fs = new FileOutputStream(dst)) {
						byte[] buffer = new byte[1024];
						while ((byteread = inStream.read(buffer)) != -1) {
							bytesum += byteread; // 字节数 文件大小
							System.out.println("[+]------------copy bytes:"
									+ bytesum);
							fs.write(buffer, 0, byteread);
						}
						fs.flush();
					}
					// The source is deleted only after both streams have closed without an
					// exception. The return value of delete is ignored.
					oldfile.delete();
				}
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");

			e.printStackTrace();

		}

	}
	/**
	 * 在缓存目录中查找当前游戏的3级配置文件，返回其绝对路径，找不到时返回null
	 * netFlag==0 查找本地conf目录 ，netFlag==1 查找网络conf目录
	 * */
	public static String getThreeFileName(Context context,String pkgName,String confFileName,int netFlag){
		String threeFileDir=null;
		String dirPath= context.getFilesDir().getAbsolutePath().toString();
		String patch=dirPath+File.separatorChar+catcheFile;
		File localFile=new File(patch);
		// The list length check makes an empty cache directory return null without walking it.
		if(localFile.exists()&&localFile.isDirectory()&&localFile.list().length>0){
			File t[]=localFile.listFiles();
			    System.out.println("---包名："+pkgName);
			    for (int i = 0; i < t.length; i++) {
			    	System.out.println("-t[i].getName()="+t[i].getName());
					if(t[i].getName().equals(pkgName)){//如果找到 ，记录文件夹路径 ，并返回
						System.out.println("---2级文件名："+t[i].getName());
						System.out.println("---3级文件名："+confFileName);
                        if(netFlag==0){
                        	String localPatch=dirPath+File.separatorChar+catcheFile+File.separatorChar+pkgName+File.separatorChar+FileUtil.localFile;
                        	System.out.println("localPath:"+localPatch);
                        	File file=new File(localPatch);
                        	if(file.exists()&&file.isDirectory()){
                        		System.out.println("if (file.exists()&&file.isDirectory()) {");
                        		 File []lo=file.listFiles();
                        		 System.out.println("-lo.length:"+lo.length);
                        		 for(int y=0;y<lo.length;y++){
                        			 if(lo[y].getName().equals(confFileName)){
                        				 System.out.println("---有这个3级文件名："+lo[y].getAbsolutePath());
                        				 threeFileDir=lo[y].getAbsolutePath();
                        				 break;
                        			 }
                        		 }
                        	}
							}
                        if(netFlag==1){
                        	 
								 String localPatch=dirPath+File.separatorChar+catcheFile+File.separatorChar+pkgName+File.separatorChar+FileUtil.netFile;
		                        	File file=new File(localPatch);
		                        	if(file.exists()&&file.isDirectory()){
		                        		 File []lo=file.listFiles();
		                        		 for(int y=0;y<lo.length;y++){
		                        			 if(lo[y].getName().equals(confFileName)){
		                        				 System.out.println("---有这个3级文件名："+lo[y].getAbsolutePath());
		                        				 threeFileDir=lo[y].getAbsolutePath();
		                        				 break;
		                        			 }
		                        		 }
		                        	}
       	 
             				  }     
			    	    // Stops after the first folder matching pkgName, whether or not the conf
			    	    // file was found in it.
			    	    break;
					}
			    }
		}
		return  threeFileDir;
	}
	/**
	 * 查询指定包名的游戏版本号
	 * */
	public static String checkPackage(String packageName,Context context) {
		// If the package is unknown, packageInfo stays null and only the stack trace is printed.
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName,
					0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		String versionName = null;
		// A null or empty name, or a NameNotFoundException from getApplicationInfo, leaves the
		// result null.
		if (packageName != null && !"".equals(packageName)) {
			try {
				context.getPackageManager().getApplicationInfo(
						packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
				// 得到当前版本名
				versionName = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}

		}

		return versionName;
	}
	/**获取指定包名的图标*/
	public static Drawable getIco(String packageName, Context context) {
		Drawable draw = null;
		try {
			draw = context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.loadIcon(context.getPackageManager());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Null when the package is not installed.
		return draw;
	}
}
