/*
 * Hosts a SignInfoFragment and passes it the task and sign id that start places in the launching
 * Intent.
 */
package com.alverio.company.feature.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mivinor.module.company.model.TaskInfoRes;
import com.alverio.company.feature.base.BaseSinglePaneActivity;

public class SignInfoActivity extends BaseSinglePaneActivity {

    private TaskInfoRes task;
    private String signId;

    /**
     * These keys are also used by SignInfoFragment.newInstance, and SIGN_ID_EXTRA is the key
     * matched when a scanned QR query is parsed.
     */
    public static final String TASK_EXTRA = "task";
    public static final String SIGN_ID_EXTRA = "signId";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    protected Fragment createFragment() {
        return SignInfoFragment.newInstance(task, signId);
    }

    /**
     * When the Intent has no extras, task and signId stay null and the fragment is created with
     * nulls.
     */
    private void readArguments() {
        if (getIntent().getExtras() == null) {
            return;
        }
        Bundle arguments = getIntent().getExtras();
        task = (TaskInfoRes) arguments.getSerializable(TASK_EXTRA);
        signId = arguments.getString(SIGN_ID_EXTRA);
    }

    /**
     * Packs the task as a Serializable and the sign id as a String under the shared keys that
     * readArguments reads back.
     */
    public static void start(Context context, TaskInfoRes taskInfoRes, String signId) {
        Intent starter = new Intent(context, SignInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TASK_EXTRA, taskInfoRes);
        bundle.putString(SIGN_ID_EXTRA, signId);
        starter.putExtras(bundle);
        context.startActivity(starter);

    }
}
