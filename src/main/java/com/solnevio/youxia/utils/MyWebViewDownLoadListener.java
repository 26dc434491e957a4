/*
 * A WebView download listener that picks a file name and starts the download without a confirm
 * prompt, passing autoResume as false. It uses the name from Content-Disposition first. Failing
 * that, it uses the constructor's name and icon when both are set, and otherwise it takes the name
 * from the URL's last path segment.
 */
package com.solnevio.youxia.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.solnevio.gamecheat.utils.ToastUtils;

public class MyWebViewDownLoadListener implements DownloadListener {
    private Context context;
    private String img;
    private String name;

    public MyWebViewDownLoadListener(Context context) {
        this.context = context;
    }

    public MyWebViewDownLoadListener(Context context, String name, String img) {
        this.context = context;
        this.name = name;
        this.img = img;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        if (!TextUtils.isEmpty(contentDisposition)) {
            int filenameIndex = contentDisposition.indexOf("filename=");
            // Everything from "filename=" onward is kept, so the later steps see only the name and
            // any parameters after it.
            String filenamePart = filenameIndex != -1 ? contentDisposition.substring(filenameIndex) : "";
            if (!TextUtils.isEmpty(filenamePart)) {
                // Takes a quoted or an unquoted filename. attachment; filename="game.apk" and
                // attachment; filename=game.apk yield game.apk.
                String name = filenamePart.indexOf("\"") != -1 ? filenamePart.substring(filenamePart.indexOf("\"") + 1, filenamePart.lastIndexOf("\""))
                        : filenamePart.substring("filename=".length()).split(";")[0].trim();
                // The icon URL is empty on this path, since the header gives no icon.
                HintDiaogUtils.downLoadNoDiaog(context, url, "", name, false);
            }
        } else {

            if (TextUtils.isEmpty(url)) {
                ToastUtils.showToash(context, "该应无法下载，链接地址为空");
            } else {
                // The constructor values are used only when both are non-empty; otherwise the name
                // comes from the URL and the icon is empty.
                if (!TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(img)) {
                    HintDiaogUtils.downLoadNoDiaog(context, url, img, this.name, false);
                } else {
                    String urlForSubApkName = urlForSubApkName(url);
                    HintDiaogUtils.downLoadNoDiaog(context, url, "", urlForSubApkName, false);
                }
            }

        }
    }

    /**
     * Takes the last path segment without its final extension. For example, "/files/game.apk"
     * gives "/game.apk", then "game"; "/a.b.c" gives "a.b", and "/game" gives "game".
     */
    private static String urlForSubApkName(String url) {
        int indexOf = url.lastIndexOf('/');
        String substring = url.substring(indexOf);
        int lastIndexOf = substring.lastIndexOf('.');
        if (lastIndexOf != -1) {
            substring = substring.substring(1, lastIndexOf);
        } else {
            substring = substring.substring(1, substring.length());
        }

        return substring;
    }

}
