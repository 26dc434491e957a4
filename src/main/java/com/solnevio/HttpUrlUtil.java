/*
 * Provides blocking HTTP helpers on HttpURLConnection: probing a URL for its status code by GET or
 * POST, and downloading a response body as bytes or as text in a given charset. Each call opens
 * and drives its own connection on the calling thread, so Android's main thread must not call
 * them. The read helpers catch their errors and report failure through the return value: null for
 * bytes and an empty string for text.
 */
package com.solnevio;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

public class HttpUrlUtil {

	/** 判断该地址是否存在，并且可以连接成功，(执行时间比较长，没有写线程*/
	public static int getResponseCode(String httpUrl) throws IOException ,SocketTimeoutException{
		HttpURLConnection conn = null;
		try {
			URL url = new URL(httpUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// Only connecting is bounded, at 10 s; no read timeout is set.
			conn.setConnectTimeout(10000);
			return conn.getResponseCode();
		} finally {
			conn.disconnect();
		}
	}
	
	/**
	 * 提交post请求
	 * @param httpUrl
	 * @param paramsMap
	 * @return
	 * @throws IOException
	 * @throws SocketTimeoutException
	 */
	public static int getResponseCode(String httpUrl,Map<String, Object> paramsMap) throws IOException ,SocketTimeoutException{
		HttpURLConnection conn = null;
		try {
			// The fixed a=1 pair lets every real parameter be appended with a leading &, so {id:
			// 5} gives "?a=1&id=5".
			StringBuffer sb = new StringBuffer("?a=1");
			for(String key: paramsMap.keySet()){
				try{
					// A null value throws on toString, so that key is left out; keys and values
					// are appended as-is, without URL encoding.
					sb.append("&"+key+"="+paramsMap.get(key).toString());
				}catch(Exception e){
					
				}
			}
			String paramedUrl  = httpUrl + sb.toString();
			URL url = new URL(paramedUrl);
			conn = (HttpURLConnection) url.openConnection();
			// All parameters travel in the query string, and no request body is written.
			conn.setRequestMethod("POST");
			// 3*10000 ms is a 30 s connect timeout.
			conn.setConnectTimeout(3*10000);
			int code = conn.getResponseCode();
			conn.disconnect();
			return code;
		} finally {
			conn.disconnect();
		}
	}

	/** 从URL读取字节数据 */
	public static byte[] readByteFromUrl(String urlAddr) {
		try {
			URL url = new URL(urlAddr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 设置请求方式和链接超时的毫秒数
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(10000);
			// Any status other than 200, or any exception, ends in null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = conn.getInputStream();

				return readStream(inputStream);
			}
		} catch (Exception e2) {

		}
		return null;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams, so
	 * the caller's stream is closed when this returns.
	 */
	public static byte[] readStream(InputStream inStream) throws IOException {

		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outstream.write(buffer, 0, len);
		}
		outstream.close();
		inStream.close();
		byte[] bytes = outstream.toByteArray();
		return bytes;
	}

	/** 默认读取GBK格式的网页 */
	public static String readStringFromUrl(String url) {
		// GBK is used when no charset is given, and readString uses UTF-8.
		return readStringFromUrl(url, "GBK");
	}

	public static String readString(String url) {
		return readStringFromUrl(url, "UTF-8");
	}

	/**
	 * 从网络获取string
	 * 
	 * @param url
	 *            需要读取的URL地址
	 * @param charSet
	 *            网页编码
	 * @return
	 */
	public static String readStringFromUrl(String url, String charSet) {
		try {
			URL _url = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
			// 设置请求方式、链接超时的毫秒数，不使用缓存
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(10000);
			conn.setUseCaches(false);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStreamReader in = new InputStreamReader(
						conn.getInputStream(), charSet);
				BufferedReader buffer = new BufferedReader(in);
				StringBuffer sb = new StringBuffer();
				// readLine drops line endings, so multi-line text comes back joined without
				// newlines.
				for (String line = null; (line = buffer.readLine()) != null;) {
					sb.append(line);
				}
				in.close();
				conn.disconnect();
				return sb.toString();
			}
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
		// The empty string covers a non-200 status, a malformed URL and any I/O error.
		return "";
	}
	
	public static String post(){
		
		return "";
	}

	public static void main(String[] arg) {
		// Prints the UTF-8 text of a configuration URL as a manual check of readStringFromUrl.
		System.out.println(readStringFromUrl("http://203.0.113.10/game/youxia/conf.json","UTF-8"));
	}
}
