/*
 * Single-method interface, so the submit action can be supplied by an anonymous class or lambda.
 */
package com.callatra.interfaceclass;

/**
 * 评论输入框提交回调，content 为输入的评论内容
 */
public interface CommentCallback {

    void onSubmit(String content);

}
