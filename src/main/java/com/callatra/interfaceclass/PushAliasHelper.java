/*
 * Passes the alias to JPush through the application context, so the library is handed the app-wide
 * context even when this is called from an Activity.
 */
package com.callatra.interfaceclass;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 设置推送别名：登录后为用户 id 的摘要，退出登录时为空串（清除别名）
 */
public class PushAliasHelper {

    public static void setAlias(Context context, String alias) {
        JPushInterface.setAlias(context.getApplicationContext(), alias);
    }
}
