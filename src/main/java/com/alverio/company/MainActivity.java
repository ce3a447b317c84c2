/*
 * Hosts three tab fragments (home, messages and profile) in one container and switches between
 * them by showing one and hiding the others, so each stays added while not visible. onCreate adds
 * the fragments once under fixed tags. selectTab then looks them up by those tags and shows the
 * chosen one, and currentTab stops a repeat of the same switch. The push token is sent to the
 * server from the cache at start, and again for each ValueEvent posted on the bus. updateBadge and
 * onCodeFailed let other screens change this one.
 */
package com.alverio.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivinor.module.company.model.MemberInfo;
import com.mivinor.starter.ui.RxBus;
import com.alverio.company.app.AccountSession;
import com.alverio.company.event.ValueEvent;
import com.alverio.company.feature.base.BaseActivity;
import com.alverio.company.feature.home.HomeFragment;
import com.alverio.company.feature.home.decorate.DecorateFragment;
import com.alverio.company.feature.message.MsgFragment;
import com.alverio.company.feature.mine.MineFragment;
import com.alverio.company.util.ToastUtil;
import com.peng.one.push.cache.OnePushCache;
import com.torvodex.common.xmppmodule.protocol.push.PushAPI;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Main screen after login: the home page, the company messages and the profile of the current
 * member, one tab each. It also reports the device push token to the server once logged in.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_SCHOOL_ID = "params_school_id";
    /**
     * Index i ties together TAB_TAGS[i], tabViews[i] and the i-th fragment added in onCreate, so
     * all three must keep the same order.
     */
    private static final String[] TAB_TAGS = {"tab_home", "tab_message", "tab_mine"};

    private TextView[] tabViews;
    private TextView badgeView;
    /**
     * Starts at -1, no real tab, so that the first selectTab(0) is not skipped by its equality
     * check.
     */
    private int currentTab = -1;

    /**
     * Opens the main screen on the given school. NEW_TASK lets callers pass a non-activity context.
     */
    public static void start(Context context, String schoolId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_SCHOOL_ID, schoolId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabViews = new TextView[]{
                (TextView) findViewById(R.id.main_tab_home),
                (TextView) findViewById(R.id.main_tab_message),
                (TextView) findViewById(R.id.main_tab_mine)};
        badgeView = (TextView) findViewById(R.id.main_tab_badge);
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }

        String schoolId = getIntent().getStringExtra(EXTRA_SCHOOL_ID);
        FragmentManager manager = getSupportFragmentManager();
        // After the activity is recreated, the FragmentManager has already restored the tagged
        // fragments; adding them again would put a second copy of each in the container.
        if (manager.findFragmentByTag(TAB_TAGS[0]) == null) {
            HomeFragment home = new HomeFragment();
            // HomeFragment gets the argument bundle that DecorateFragment.newInstance builds for
            // the school id.
            home.setArguments(DecorateFragment.newInstance(schoolId).getArguments());
            MemberInfo memberInfo = AccountSession.getInstance().getMemberInfo();
            // The member info is read once here, so the profile tab starts with the session as it
            // is at creation time.
            Fragment[] tabs = {home, MsgFragment.newInstance(MsgFragment.TYPE_NORMAL), MineFragment.newInstance(memberInfo)};
            FragmentTransaction transaction = manager.beginTransaction();
            for (int i = 0; i < tabs.length; i++) {
                transaction.add(R.id.main_container, tabs[i], TAB_TAGS[i]);
            }
            // commitNow attaches the fragments at once, so the findFragmentByTag calls in
            // selectTab just below find them instead of null.
            transaction.commitNow();
        }
        // Runs on every create, so a recreated screen opens on the home tab, because currentTab is
        // back at -1.
        selectTab(0);

        // The device token from the push service: the one registered before login is in the
        // push cache, a later registration arrives as a ValueEvent.
        reportPushToken(OnePushCache.getToken(this));
        addSubscription(RxBus.getInstance().subscribe(ValueEvent.class, new Action1<ValueEvent>() {
            @Override
            public void call(ValueEvent event) {
                reportPushToken(event.getValue());
            }
        }));
    }

    private void reportPushToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The result is ignored; materialize turns an error into an ordinary notification, so a
        // failed send does not reach subscribe() as an unhandled error.
        PushAPI.getInstance()
                .sendPushTokenToService(true, token, PushAPI.getInstance().getPhoneBand())
                .subscribeOn(Schedulers.io())
                .materialize()
                .subscribe();
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity against the three tabs; a view that is not a tab
        // selects nothing.
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == v) {
                selectTab(i);
            }
        }
    }

    /**
     * Example: going from tab 0 to tab 2 hides home and message, shows mine, and marks only
     * tabViews[2] selected; currentTab is set only after the commit.
     */
    private void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            Fragment fragment = manager.findFragmentByTag(TAB_TAGS[i]);
            if (i == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            tabViews[i].setSelected(i == index);
        }
        // Synchronous like the first commit, so the visible fragment and the tab state change
        // together.
        transaction.commitNow();
        currentTab = index;
    }

    /**
     * Unread count of the message tab; zero or less hides the badge.
     */
    public void updateBadge(int count) {
        // Example: 3 shows "3"; 0 or -1 removes the badge from the layout with GONE.
        if (count > 0) {
            badgeView.setText(String.valueOf(count));
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the profile tab when the current member belongs to no school.
     */
    public void onCodeFailed() {
        ToastUtil.getInstance(this).show(getString(R.string.account_school_unbound));
    }
}
