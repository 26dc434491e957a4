/*
 * Blocking HttpURLConnection helpers that fetch a response code, with GET or with POST and
 * parameters in the query string, or read a whole body as bytes or as text in a chosen charset.
 * Only a connect timeout is set. The probe methods throw IOException. The reader methods swallow
 * errors: readByteFromUrl returns null and readStringFromUrl returns "".
 */
package com.solnevio.youxia.utils;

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
import java.util.Set;

public class HttpUrlUtil {
    public static int getResponseCode(String httpUrl) throws IOException, SocketTimeoutException {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(httpUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            // The finally block disconnects after the code is read, and also when it throws.
            return conn.getResponseCode();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /*参数  map  键值对*/
    public static int getResponseCode(String httpUrl, Map<String, Object> params) throws IOException, SocketTimeoutException {
        HttpURLConnection conn = null;
        try {
            StringBuffer sb = new StringBuffer();
            // The fixed first pair lets every real parameter start with "&". For example, {id=5}
            // gives "?a=1&id=5". Values are not URL-encoded.
            sb.append("?a=1");
            Set<String> keys = params.keySet();
            for (String key : keys) {
                try {
                    // A null value throws inside the try and that key is skipped.
                    sb.append("&" + key + "=" + params.get(key).toString());
                } catch (Exception e) {
                }
            }
            // Assumes httpUrl has no query string of its own, since a second "?" is appended.
            httpUrl += sb.toString();
            URL url = new URL(httpUrl);
            conn = (HttpURLConnection) url.openConnection();
            // The request is a POST with no body; the parameters travel only in the URL.
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(30000);
            int code = conn.getResponseCode();
            conn.disconnect();
            return code;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static byte[] readByteFromUrl(String urlAddr) {
        byte[] json_data = null;
        try {
            URL url = new URL(urlAddr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            // Any status other than 200 leaves json_data null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                json_data = readStream(inputStream);
            }
        } catch (Exception e) {
        }
        return json_data;
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1, then closes the given input stream.
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outstream.write(buffer, 0, len);
        }

        outstream.close();
        inStream.close();

        return outstream.toByteArray();
    }

    public static String readStringFromUrl(String url) {
        // This overload decodes as GBK, while readString uses UTF-8.
        return readStringFromUrl(url, "GBK");
    }

    public static String readString(String url) {
        return readStringFromUrl(url, "UTF-8");
    }

    public static String readStringFromUrl(String url, String charSet) {
        HttpURLConnection conn = null;
        try {
            URL _url = new URL(url);
            conn = (HttpURLConnection) _url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setUseCaches(false);
            conn.getResponseCode();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStreamReader in = new InputStreamReader(conn.getInputStream(), charSet);
                BufferedReader buffer = new BufferedReader(in);
                String line = "";
                StringBuffer sb = new StringBuffer();
                // readLine drops line endings, so the lines of a multi-line body are joined
                // without separators.
                while ((line = buffer.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                return sb.toString();
            }
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        } finally {
            // also closes the response stream when a read fails or the code is not 200
            if (conn != null) {
                conn.disconnect();
            }
        }
        return "";
    }

    public static String post() {
        return "";
    }

    public static void main(String[] args) {
        System.out.println(HttpUrlUtil.readStringFromUrl("http://203.0.113.10/game/youxia/conf.json", "UTF-8"));
    }

}
