/*
 * Hosts the lesson comment list as a single-pane screen: start() packs a content id into the
 * launch intent, onCreate reads it back, and createFragment hands it to LessonCommentFragment as
 * the subject id.
 */
package com.alverio.company.feature.course.detail.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alverio.company.feature.base.BaseSinglePaneActivity;

public class LessonCommentActivity extends BaseSinglePaneActivity {

    private String contentId;

    private static final String EXTRA_CONTENT_ID = "content_id";

    public static void start(Context context,String contentId) {
        Intent intent = new Intent(context,LessonCommentActivity.class);
        intent.putExtra(EXTRA_CONTENT_ID,contentId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so contentId is already set if the base class's onCreate
        // builds the fragment through createFragment.
        contentId = getIntent().getStringExtra(EXTRA_CONTENT_ID);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        // The content id becomes the fragment's subject id, and the comment count text is passed
        // as an empty string.
        return LessonCommentFragment.newInstance(contentId,"");
    }
}
