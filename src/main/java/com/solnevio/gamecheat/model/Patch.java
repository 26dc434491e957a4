package com.solnevio.gamecheat.model;

/**
 * There are no accessors, so code outside this class can reach these fields only through
 * reflection.
 */
public class Patch {
    private String title;
    private String packageName;
    private String url;
    private String info;
    private String versionName;
    private String md5;
    private String author;
}
