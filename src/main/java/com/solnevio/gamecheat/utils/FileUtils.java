/*
 * Helpers for files: the external storage root, an unused screenshot path there, the text of an
 * asset, and copies of assets into the app's private files directory. getUniqueFileName depends on
 * createUniqueFile, which inserts -2, -3 and so on before the extension until it finds a name that
 * is not taken.
 */
package com.solnevio.gamecheat.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

	/** 
     * Get the SDCARD root directory 
     *  
     * @return sdcard path 
     */  
    public static String getSdcardDir()  
    {  
        return Environment.getExternalStorageDirectory().getAbsolutePath();  
    }  
	
	/** 
	 * 获得保存截屏的时候保存的名字。路径名已经定死了，看情况自己改。 
	 *  
	 * @return 返回保存截屏文件时候的独一无二的名字 
	 */  
	public static String getUniqueFileName() { 
		// Returns null when external storage is not mounted, or when createUniqueFile finds no
		// free name. Only a name is chosen and no file is created, so two calls made before
		// anything is written return the same path.
		File sd = null;  
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
			sd = Environment.getExternalStorageDirectory();  
			sd = createUniqueFile(sd, "ScreenCap.PNG");  
			if (sd != null) { 
				return sd.getAbsolutePath();  
			}  
		}  
  
		return null;  
	}  
	
	public static String getAssetText(Context context,String name){
		try (InputStream is = context.getAssets().open(name)) {
			// Lines are joined with nothing between them, so the lines "a" and "b" become "ab".
			// Any IOException, including a missing asset, returns null.
			BufferedReader bf=new BufferedReader(new InputStreamReader(is));
			String line="";  
			String result="";  
			while((line=bf.readLine())!=null){  
			result+=line;  
			}
			return result;

		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	/** 
     * 复制assets目录的一个文件，生存在/data/data/packagename/files/目录 
     */ 
    public static void copyAssetsFile(Context context, String ASSETS_NAME) throws Exception { 
        // The target name is always "memset", whatever ASSETS_NAME is. MODE_PRIVATE overwrites
        // an existing file of that name. Both streams are closed also when the copy fails.
        try (InputStream is = context.getAssets().open(ASSETS_NAME);  
                FileOutputStream fos = context.openFileOutput("memset", Context.MODE_PRIVATE)) {  
  
            // Copies in 1024-byte chunks. read returns -1 only at end of stream. Writing bytesRead
            // rather than b.length keeps a short last chunk from carrying stale bytes.
            byte[] b = new byte[1024];  
            while (true)  
            {  
                int bytesRead = is.read(b);  
                if (bytesRead == -1) break;  
                fos.write(b, 0, bytesRead);  
            }  
        }
    } 
    /** 
     * 复制assets目录的一个文件，生存在/data/data/packagename/files/目录 
     */ 
    public static void copyAssetsFile(Context context, String ASSETS_NAME,String newName) {   
        // Unlike the two-argument version, failures are only printed, so the caller cannot tell a
        // failed or partial copy from a successful one.
        try (InputStream is = context.getAssets().open(ASSETS_NAME);   
                FileOutputStream fos = context.openFileOutput(newName, Context.MODE_PRIVATE)) {   
  
            byte[] b = new byte[1024];   
            while (true)   
            {   
                int bytesRead = is.read(b);   
                if (bytesRead == -1) break;   
                fos.write(b, 0, bytesRead);   
            }   
        } catch (IOException e) {   
            e.printStackTrace();   
        }   
    } 	
	/** 
	 * 产生唯一的文件名。 
	 */  
	private static File createUniqueFile(File directory, String fileName) {  
		// Example: if ScreenCap.PNG exists, it tries ScreenCap-2.PNG, then ScreenCap-3.PNG, and
		// returns the first name that does not exist.
		File file = new File(directory, fileName);  
		if (file.exists()) {  
			// Generate file name with suffix  如果文件存在，加尾缀。
			String name = fileName;  
			// .PNG is used only when fileName has no dot. Then the whole name is kept and the
			// number goes before .PNG, so "shot" gives "shot-2.PNG".
			String extension = ".PNG";  
			int dotPosition = fileName.lastIndexOf('.');  
			if (dotPosition != -1) {  
				name = fileName.substring(0, dotPosition);  
				extension = fileName.substring(dotPosition);  
			}  
  
			int n = 2;  
			final String format = name + "-%d" + extension;  
			while (true) {  
				if (n < Integer.MAX_VALUE) {  
					file = new File(directory, String.format(format, n));  
					if (!file.exists()) {  
						return file;  
					}  
				} else {  
					break;  
				}  
  
				n++;  
			}  
		} else {  
			return file;  
		}  
  
		// Reached only after n hits Integer.MAX_VALUE with every candidate taken.
		return null;  
	}  
}
