// Stand-in for the forum module's topic screens: a plain screen that shows the title it is given
// in the "title" extra, or the screen's own title when the caller gives none.
package com.example.psygarden.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

abstract class TopicsScreen extends Activity {

    private final String defaultTitle;

    TopicsScreen(String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        TextView titleView = new TextView(this);
        titleView.setText(title != null ? title : defaultTitle);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        setContentView(titleView);
    }
}
