package com.solnevio.gamecheat.model;

/**
 * The update server's answer: {"downUrl", "fileSize", "releaseDate", "updateInfo", "versionCode",
 * "versionName"}. An update exists when versionCode is above the installed one. The same record as
 * the older screens' youxia.model.Update.
 */
public class Update extends com.solnevio.youxia.model.Update {
}
