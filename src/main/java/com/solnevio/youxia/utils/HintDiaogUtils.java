/*
 * Builds two-button confirm dialogs from the base_dialog_message layout and chains download
 * prompts. downLoad asks first and then calls DownloadUtils.downloadForUrl. downLoadNoDiaog skips
 * that first prompt. In both, a true result from downloadForUrl opens a second dialog that offers
 * a re-download through againDownloadForUrl.
 */
package com.solnevio.youxia.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.solnevio.youxia.R;
import com.solnevio.youxia.dialog.BaseDialog;
import com.solnevio.youxia.downloadmanager.DownloadUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class HintDiaogUtils {

    public static void messageDialog(Context context, String message, BaseDialog.BaseDialogOnclick onclick) {
        messageDialog(context, message, null, null, onclick);
    }

    public static void messageDialog(Context context, String message, String cancel, String sure,
                                     BaseDialog.BaseDialogOnclick onclick) {
        // Both button ids are handed to BaseDialog along with the click handler.
        ArrayList<Integer> idList = new ArrayList<Integer>();
        idList.add(R.id.base_dialog_message_cancel_btn);
        idList.add(R.id.base_dialog_message_sure_btn);

        HashMap<Integer, String> titleStr = new HashMap<Integer, String>();
        titleStr.put(R.id.base_dialog_message_message_txt, message);

        // A null or empty label adds no text entry for that button, so only the entries put in
        // this map reach BaseDialog.
        if (!TextUtils.isEmpty(cancel)) {
            titleStr.put(R.id.base_dialog_message_cancel_btn, cancel);
        }

        if (!TextUtils.isEmpty(sure)) {
            titleStr.put(R.id.base_dialog_message_sure_btn, sure);
        }

        BaseDialog baseDialog = new BaseDialog(context, R.layout.base_dialog_message, false, idList, titleStr,
                onclick);

        baseDialog.show();
    }

    public static void downLoad(final Context context, String message, final String url, final String iconUrl, final String apkName) {
        messageDialog(context, message, new BaseDialog.BaseDialogOnclick() {
            @Override
            public void onClick(View v) {
                // Only the sure button starts a download, and any other click does nothing here.
                if (v.getId() == R.id.base_dialog_message_sure_btn) {
                    boolean exists = DownloadUtils.downloadForUrl(context, url, iconUrl, apkName);
                    if (exists) {
                        againDownLoad(context, url, iconUrl, apkName);
                    }
                }
            }
        });
    }

    public static void againDownLoad(final Context context, final String url, final String iconUrl, final String apkName) {
        messageDialog(context, "任务已存在，是否需要重新下载 ?", new BaseDialog.BaseDialogOnclick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.base_dialog_message_sure_btn) {
                    DownloadUtils.againDownloadForUrl(context, url, iconUrl, apkName);
                }
            }
        });
    }

    /**
     * Same as the overload above, with autoResume passed on to againDownloadForUrl.
     */
    public static void againDownLoad(final Context context, final String url, final String iconUrl, final String apkName, final boolean autoResume) {
        messageDialog(context, "任务已存在，是否需要重新下载 ?", new BaseDialog.BaseDialogOnclick() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.base_dialog_message_sure_btn) {
                    DownloadUtils.againDownloadForUrl(context, url, iconUrl, apkName, autoResume);
                }
            }
        });
    }

    public static void downLoadNoDiaog(final Context context, String url, String iconUrl, String name) {
        boolean exists = DownloadUtils.downloadForUrl(context, url, iconUrl, name);
        if (exists) {
            againDownLoad(context, url, iconUrl, name);
        }
    }

    /**
     * Same as the overload above, with autoResume passed both to the first download attempt and to
     * the re-download prompt.
     */
    public static void downLoadNoDiaog(final Context context, String url, String iconUrl, String name, boolean autoResume) {
        boolean exists = DownloadUtils.downloadForUrl(context, url, iconUrl, name, autoResume);
        if (exists) {
            againDownLoad(context, url, iconUrl, name, autoResume);
        }

    }
}
