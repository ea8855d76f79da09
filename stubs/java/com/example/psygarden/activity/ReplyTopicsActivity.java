// Stand-in for the forum module's replied topics screen: shows the title it is given (see TopicsScreen).
package com.example.psygarden.activity;

public class ReplyTopicsActivity extends TopicsScreen {

    public ReplyTopicsActivity() {
        super("圈子评论");
    }
}
