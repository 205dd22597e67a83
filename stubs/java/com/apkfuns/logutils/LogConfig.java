// Stands in for LogUtils' com.apkfuns.logutils.LogConfig: the settings LogUtils logs with; each setter returns the
// config so calls chain.
package com.apkfuns.logutils;

public class LogConfig {
    boolean allowLog = true;
    String tagPrefix = "LogUtils";
    boolean showBorders = true;
    int level = 1;

    public LogConfig configAllowLog(boolean allowLog) {
        this.allowLog = allowLog;
        return this;
    }

    public LogConfig configTagPrefix(String tagPrefix) {
        this.tagPrefix = tagPrefix;
        return this;
    }

    public LogConfig configShowBorders(boolean showBorders) {
        this.showBorders = showBorders;
        return this;
    }

    /** Lowest android.util.Log priority that is logged; 1 logs everything. */
    public LogConfig configLevel(int level) {
        this.level = level;
        return this;
    }
}
