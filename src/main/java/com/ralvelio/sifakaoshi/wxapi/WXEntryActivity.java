/*
 * Declares an activity that inherits all of WXCallbackActivity's behavior unchanged.
 */
package com.ralvelio.sifakaoshi.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
