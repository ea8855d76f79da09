/*
 * Holds the share icon, link, title and body text as public static fields that any code can read
 * or reassign at runtime.
 */
package com.callatra.util;

/**
 * 分享内容：图标、链接、标题和正文，分享到各平台时使用
 */
public class ShareConfig {

    public static String shareIcon = "http://server.example:8023/Public/images/share_icon.png";

    public static String shareUrl = "http://server.example:8023/index.php/home/index/download";

    public static String shareTitle = "司法考试";

    public static String shareContent = "历年真题、章节练习、模拟考试，随时随地备考司法考试。";
}
