/*
 * Binds BaseDB to AppInfoBean and adds nothing beyond BaseDB's shared database access.
 */
package com.solnevio.youxia.db;

import android.content.Context;

import com.solnevio.youxia.bean.AppInfoBean;

public class AppInfoDb extends BaseDB<AppInfoBean> {

    public AppInfoDb(Context context) {
        super(context);
    }

}
