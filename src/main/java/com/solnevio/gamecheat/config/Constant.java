/*
 * Shared names and paths: tool binary paths under per-CPU folders, a settable gate binary path,
 * and a screenshot folder. getCapDir builds that folder under the directory FileUtils.getSdcardDir
 * returns and creates it on first use.
 */
package com.solnevio.gamecheat.config;

import com.solnevio.gamecheat.utils.FileUtils;

import java.io.File;

public class Constant {
    public static final String ROOT_DIR = "solnevio/youxia";
    public static final String CAP_DIR = "screenshot";

    /** * 快速修改附件命令 */
    public static final String SPEED_UP_TOOL = "hack";
    public static final String SPEED_UP_GATE = "gate";

    /** * 修改器工具->修改器修改命令 */
    public static final String TOOL = "memset";
    public static final String TOOL_ARM = "armeabi/memset";
    public static final String TOOL_ARM_V7 = "armeabi-v7a/memset";
    public static final String TOOL_X86 = "x86/memset";
    public static final String TOOL_MIPS = "mips/memset";

    /** The speed gate copied from the assets beside memset (FuckService), as a root shell runs it. */
    private static String gateBin;

    public static String getGateBin() {
        return gateBin;
    }

    /**
     * Must run before getGateBin is read; until then the getter returns null.
     */
    public static void setGateBin(String path) {
        gateBin = path;
    }

    public static String getCapDir() {
        String targetDir = FileUtils.getSdcardDir() + File.separator + ROOT_DIR + File.separator + CAP_DIR;

        File file = new File(targetDir);
        if (!file.exists()) {
            // mkdirs also creates a missing ROOT_DIR, so one call builds the whole chain.
            file.mkdirs();
        }

        return targetDir;
    }

    public static String getCapFile() {
        // Names each file by the millisecond clock, e.g. screenshot/12345.png; two calls in the
        // same millisecond return the same name.
        return getCapDir() + File.separator + System.currentTimeMillis() + ".png";
    }
}
