/*
 * Holds the product name, with UPDATE_URL carrying it as the product query value. ACTIVITY holds
 * the parameter keys for device model, IMEI, MAC, channel and app version.
 */
package com.solnevio.gamecheat.config;

public class URL {

    public static final String PRODUCT = "solnevio_youxia";
    public static final String UPDATE_URL = "http://install.api.gamevendor.example/updateInstaller.html?product=" + PRODUCT;
    public static final String ACTIVITY_URL = "";

    public static final class ACTIVITY {
        public static final String MDOEL = "model";
        public static final String IMEI = "imei";
        public static final String MAC = "mac";
        public static final String CHANNEL = "channel";
        public static final String YX_VERSION = "yx_version";
    }
}
