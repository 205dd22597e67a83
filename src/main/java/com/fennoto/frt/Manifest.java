/*
 * Holds permission name strings as constants in the nested permission class, so code can refer to
 * them by field name.
 */
package com.fennoto.frt;

/**
 * 权限配置（注意）
 */
public final class Manifest {
    public static final class permission {
        /**
         * 外部存储写入权限
         */
        public static final String WRITE_MEDIA_STORAGE = "android.permission.WRITE_MEDIA_STORAGE";
        /**
         * 消息接收权限
         */
        public static final String JPUSH_MESSAGE = "com.fennoto.frt.permission.JPUSH_MESSAGE";
    }
}
