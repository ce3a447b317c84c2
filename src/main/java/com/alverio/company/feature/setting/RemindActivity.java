/*
 * Reminder settings screen for the sound and vibration switches. onPostCreate loads each switch
 * from AppPrefs, then attaches listeners that write every later change straight back. Tapping a
 * whole row flips its switch, which reaches the same listener and so is saved too.
 */
package com.alverio.company.feature.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.alverio.company.R;
import com.alverio.company.app.AppPrefs;
import com.alverio.company.feature.base.BaseToolbarActivity;
import com.alverio.company.widget.SwitchButton;

public class RemindActivity extends BaseToolbarActivity {

    @BindView(R.id.iv_switch_sound)
    SwitchButton mBtnSound;

    @BindView(R.id.iv_switch_shake)
    SwitchButton mBtnShake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_remind);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setupToolbar();

        boolean isSoundSwitch = AppPrefs.isSoundSwitch();
        // Saved states are applied before the listeners exist, so restoring them does not write
        // back to AppPrefs.
        mBtnSound.setChecked(isSoundSwitch);

        boolean isShakeSwitch = AppPrefs.isShakeSwitch();
        mBtnShake.setChecked(isShakeSwitch);

        mBtnSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change is saved right away; no save step runs when the screen closes.
                AppPrefs.setSoundSwitch(isChecked);
            }
        });

        mBtnShake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPrefs.setShakeSwitch(isChecked);
            }
        });
    }

    /**
     * Both rows share one handler, which tells them apart by the clicked view's id.
     */
    @OnClick({R.id.ll_sound_switch, R.id.ll_shake_switch})
    public void onClicks(View view) {
        switch (view.getId()) {
            case R.id.ll_sound_switch:
                // Flipping the switch here goes through setChecked, so the change listener above
                // saves it. For example, an off switch becomes on and setSoundSwitch(true) runs.
                mBtnSound.setChecked(!mBtnSound.isChecked());
                break;
            case R.id.ll_shake_switch:
                mBtnShake.setChecked(!mBtnShake.isChecked());
                break;
        }
    }

    private void setupToolbar() {
        getToolbar().setBackButtonVisible(true);
        getToolbar().setTitle("提醒设置");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RemindActivity.class);
        context.startActivity(intent);
    }
}
