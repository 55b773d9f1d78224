/*
 * Shows the first-run guide layout; a tap on the start button goes to GuideFinishListener, which
 * is given this activity. Unlike the other screens it extends Activity, so it is not registered
 * with ApplicationData.
 */
package com.tallatix.android.view;

import android.app.Activity;
import android.os.Bundle;

import com.tallatix.lightnovel.R;

/**
 * 首次启动的功能引导，点“立即体验”进入首页
 */
public class FunctionGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_guide);
        findViewById(R.id.guide_start).setOnClickListener(new GuideFinishListener(this));
    }
}
