// Stand-in for the forum module's collected topics screen: shows the title it is given (see TopicsScreen).
package com.example.psygarden.activity;

public class MyCollectTopicsActivity extends TopicsScreen {

    public MyCollectTopicsActivity() {
        super("我收藏的帖子");
    }
}
