// Stand-in for the forum module's my topics screen: shows the title it is given (see TopicsScreen).
package com.example.psygarden.activity;

public class MyTopicsActivity extends TopicsScreen {

    public MyTopicsActivity() {
        super("我发表的帖子");
    }
}
