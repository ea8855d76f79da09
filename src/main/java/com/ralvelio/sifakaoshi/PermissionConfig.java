package com.ralvelio.sifakaoshi;

/**
 * 自定义权限
 */
public final class PermissionConfig {

    /**
     * JPush相关权限
     */
    public static final class JPushPermission {

        /**
         * JPush消息推送权限
         */
        public static final String JPUSH_MESSAGE = "com.ralvelio.sifakaoshi.permission.JPUSH_MESSAGE";

    }

}
