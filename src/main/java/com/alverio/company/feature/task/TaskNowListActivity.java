/*
 * Shows the activity_task_now_list layout and has no behaviour of its own.
 */
package com.alverio.company.feature.task;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alverio.company.R;

public class TaskNowListActivity extends AppCompatActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_now_list);
    }
}
