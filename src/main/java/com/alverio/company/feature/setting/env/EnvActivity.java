/*
 * Lets the user pick the DEV, TEST or RELEASE environment with three radio buttons and stores the
 * choice. onCreate makes this activity the click listener of all three buttons and checks the one
 * matching the configuration AppConfig currently reports. onClick writes the picked environment's
 * value through saveEnv and then exits the app through ActivityStackManager. The preference write
 * comes before the exit call in every branch.
 */
package com.alverio.company.feature.setting.env;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;

import com.mivinor.starter.ui.ActivityStackManager;
import com.alverio.company.R;
import com.alverio.company.app.AppConfig;
import com.alverio.company.feature.base.BaseContentBarActivity;

/**
 * 将ENV配置文件写入到缓存中
 */
public class EnvActivity extends BaseContentBarActivity implements View.OnClickListener {

    /**
     * Key under which saveEnv stores the chosen environment value in the default
     * SharedPreferences.
     */
    public static final String CONFIG_KEY = "APP_CONFIG_ENV";
    private RadioButton devButton;
    private RadioButton testButton;
    private RadioButton releaseButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, EnvActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_env);

        devButton = (RadioButton) findViewById(R.id.rb_dev);
        testButton = (RadioButton) findViewById(R.id.rb_test);
        releaseButton = (RadioButton) findViewById(R.id.rb_release);

        devButton.setOnClickListener(this);
        testButton.setOnClickListener(this);
        releaseButton.setOnClickListener(this);

        // Pre-selects the button for the configuration in effect. The switch has no default, so
        // any value other than these three leaves all buttons unchecked.
        AppConfig.CONFIG config = AppConfig.getInstance().getConfig();
        switch (config){
            case DEV:
                devButton.setChecked(true);
                break;
            case RELEASE:
                releaseButton.setChecked(true);
                break;
            case TEST:
                testButton.setChecked(true);
                break;
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getToolbar().setTitle("环境切换");
        getToolbar().setBackButtonVisible(true);
    }

    @Override
    public void onDataLoaded(Object data) {

    }

    @Override
    public void onFirstResume() {

    }

    @Override
    public void onEmptyViewClick(View view) {

    }

    @Override
    public void onErrorViewClick(View view) {

    }

    /**
     * Any click on one of the three buttons saves that environment and exits the app, even a click
     * on the button that is already checked. Ids not listed fall through with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rb_dev:
                saveEnv(v.getContext(), AppConfig.CONFIG.DEV.getValue());
                ActivityStackManager.exitApp(this);
                break;
            case R.id.rb_test:
                saveEnv(v.getContext(), AppConfig.CONFIG.TEST.getValue());
                ActivityStackManager.exitApp(this);
                break;
            case R.id.rb_release:
                saveEnv(v.getContext(), AppConfig.CONFIG.RELEASE.getValue());
                ActivityStackManager.exitApp(this);
                break;
        }
    }

    /**
     * 将环境配置写入到缓存中
     */
    private void saveEnv(Context context, String env){
        // commit writes synchronously, unlike apply's background write, so the value is stored
        // before onClick calls exitApp right after.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CONFIG_KEY, env);
        editor.commit();
    }
}
