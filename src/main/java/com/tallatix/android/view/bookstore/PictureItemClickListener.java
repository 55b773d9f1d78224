/*
 * Opens the full-screen picture browser when an album item is tapped, passing the tapped position
 * under "picture" and the whole loaded list under "pictureList".
 */
package com.tallatix.android.view.bookstore;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PictureItemClickListener implements AdapterView.OnItemClickListener {
    final AllChapterPictureActivity activity;

    PictureItemClickListener(AllChapterPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        Intent intent = new Intent(this.activity, BrowseChapterPictureActivity.class);
        // The position is zero-based, as the adapter gives it, so tapping the third item sends
        // picture = 2.
        intent.putExtra("picture", position);
        intent.putExtra("pictureList", this.activity.pictureList);
        this.activity.startActivity(intent);
        NBSEventTraceEngine.onItemClickExit();
    }
}
