/*
 * Update prompt that shows a version line and a numbered list of changes split out of one message
 * string, with one button that closes it and one that starts a download of the update link. The
 * four-argument constructor supplies the text and the link, while the one-argument constructor
 * leaves them null, so the message area stays unset and the download gets a null link.
 */
package com.solnevio.youxia.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solnevio.youxia.R;
import com.solnevio.youxia.downloadmanager.DownloadUtils;
import com.solnevio.youxia.utils.HintDiaogUtils;

/**
 * 更新的dialog
 */
public class UpdateDiaog extends PJBaseDialog {

    private String version;
    private String message;
    private String updateUrl;
    private TextView                            messageTextView;
    private TextView versionTextView;
    private Context context;
    public UpdateDiaog(Context context) {
        super(context);
    }
    public UpdateDiaog(Context context, String version, String message, String updateUrl) {
        super(context);
        this.version = version;
        this.message = message;
        this.updateUrl = updateUrl;
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.update_dialog);
        versionTextView = (TextView) findViewById(R.id.update_dialog_version_txt);
        messageTextView = (TextView) findViewById(R.id.update_dialog_message_txt);
        if (!TextUtils.isEmpty(message)) {
            String[] strings = null;
            try {
                // The pattern splits on a single digit followed by 、, so "v2 1、fix a2、add b" gives
                // "v2 ", "fix a" and "add b".
                strings = message.split("[0-9]、");
            } catch (Exception e) {
                e.printStackTrace();
            }
            StringBuilder builder = new StringBuilder();
            // Piece 0, the text before the first marker, goes to the version view; later pieces
            // are renumbered from 1 by their index and each ends in CRLF.
            for (int i = 0; i < strings.length; i++) {
                if (i == 0) {
                    versionTextView.setText(strings[i]);
                } else {
                    builder.append(i + "、" + strings[i] + "\r\n");
                }
            }
            messageTextView.setText(builder.toString());
        }

        findViewById(R.id.update_dialog_noUpdate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.update_dialog_update_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When downloadForUrl returns true, the same link, the empty string and the title
                // go on to HintDiaogUtils.againDownLoad; the dialog closes in either case.
                boolean hadDown = DownloadUtils.downloadForUrl(context, updateUrl, "", "泡椒游侠");
                if (hadDown) {
                    HintDiaogUtils.againDownLoad(context,updateUrl,"","泡椒游侠");
                }
                dismiss();
            }
        });
    }
}
