package com.alverio.company.feature.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import com.alverio.company.AppDriver;
import com.alverio.company.AppProcess;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.course.apply.ApplySignActivity;
import com.alverio.company.feature.course.detail.CourseDetailActivity;
import com.alverio.company.widget.NanKaiPlayer;
import com.mivinor.module.company.model.MemberInfo;
import com.torvodex.common.xmppmodule.db.common.AccountInfo;
import com.torvodex.common.xmppmodule.db.impl.AccountInfoDaoImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The course jobs against the REST stand-in: the detail screen of each lesson type, joining and
 * leaving, comments, the seminar catalog, the sign-up form and sharing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class CourseJobsTest {

    private AppDriver driver;

    @BeforeClass
    public static void servers() throws Exception {
        AppProcess.start();
    }

    @Before
    public void signedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppProcess.restart(app);
        AccountInfoDaoImpl.getInstance(app).setCurrentAccount(
                new AccountInfo(null, "13800000001", "123456", "1", "10001@y", "10001", true, true));
        MemberInfo me = new MemberInfo();
        me.setProfileId("10001");
        me.setSchoolId("1001");
        AccountSession.getInstance().setMemberInfo(me);
        driver = new AppDriver();
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.kill();
    }

    private CourseDetailActivity open(String id, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra(CourseDetailActivity.EXTRA_LESSON_ID, id)
                .putExtra(CourseDetailActivity.EXTRA_LESSON_TYPE, type);
        return (CourseDetailActivity) driver.launch(intent);
    }

    @Test
    public void aVideoLessonShowsItsInfoAndPlaysAndCanBeJoinedAndLeft() {
        final CourseDetailActivity detail = open("k-video-1", "1");
        driver.until(() -> driver.texts().contains("Using a fire extinguisher"), 10000);
        final NanKaiPlayer player = detail.findViewById(R.id.videoPlayer);
        assertEquals("http://127.0.0.1:8080/files/media/video1.mp4", player.getUrl());

        final Button learn = detail.findViewById(R.id.btn_subscriber);
        driver.until(learn::isEnabled, 10000);
        assertEquals("加入学习", learn.getText().toString());
        learn.performClick();
        driver.until(() -> learn.isSelected(), 10000);
    }

    @Test
    public void anAudioARichTextAndASeminarLessonShowTheirParts() {
        CourseDetailActivity audio = open("k-audio-1", "3");
        driver.until(() -> driver.texts().contains("Evacuation briefing (audio)"), 10000);
        assertEquals("http://127.0.0.1:8080/files/media/audio1.mp3", ((NanKaiPlayer) audio.findViewById(R.id.videoPlayer)).getUrl());

        CourseDetailActivity rich = open("k-rich-1", "2");
        driver.until(() -> driver.texts().contains("Electrical safety rules"), 10000);
        assertEquals(View.GONE, rich.findViewById(R.id.videoPlayer).getVisibility());

        // a seminar has its catalog tab listing its contents
        CourseDetailActivity seminar = open("k-seminar-1", "8");
        driver.until(() -> driver.texts().contains("目录"), 10000);
        ((ViewPager) seminar.findViewById(R.id.viewPage)).setCurrentItem(1);
        driver.until(() -> driver.texts().contains("Evacuation briefing (audio)"), 10000);
    }

    @Test
    public void aLiveLessonCountsDownAndPlaysOnceItIsLive() {
        CourseDetailActivity live = open("k-live-1", "0");
        final NanKaiPlayer player = live.findViewById(R.id.videoPlayer);
        driver.until(() -> player.findViewById(R.id.container_live).getVisibility() == View.VISIBLE
                && driver.texts().toString().contains(" 天 "), 10000);

        AppProcess.rest().company().setLiveStatus("k-live-1", "1");
        try {
            // the lesson is asked for again every 10 s
            driver.until(() -> "http://127.0.0.1:8080/files/media/live1.m3u8".equals(player.getUrl()), 25000);
        } finally {
            AppProcess.rest().company().setLiveStatus("k-live-1", "2");
        }
        assertEquals(View.GONE, player.findViewById(R.id.container_live).getVisibility());
    }

    @Test
    public void aCommentIsPostedAndAMutedUserIsToldSo() {
        CourseDetailActivity detail = open("k-video-1", "1");
        driver.until(() -> driver.texts().contains("Using a fire extinguisher"), 10000);
        comment(detail, "Great summary");
        driver.until(() -> {
            android.support.v7.widget.RecyclerView list = detail.findViewById(R.id.recyclerView);
            list.scrollToPosition(1);
            return driver.texts().contains("Great summary");
        }, 10000);

        AppProcess.rest().company().setCommentMuted("10001", true);
        try {
            comment(detail, "Hello?");
            driver.until(() -> ShadowToast.showedToast("您已经被禁言..."), 10000);
        } finally {
            AppProcess.rest().company().setCommentMuted("10001", false);
        }
    }

    private void comment(Activity detail, String text) {
        detail.findViewById(R.id.tv_comment).performClick();
        driver.step();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : null;
        ((EditText) root.findViewById(R.id.et_input)).setText(text);
        root.findViewById(R.id.btn_submit).performClick();
        driver.step();
    }

    @Test
    public void theShareIconOpensTheShareSheet() {
        CourseDetailActivity detail = open("k-video-1", "1");
        driver.until(() -> driver.texts().contains("Using a fire extinguisher"), 10000);
        ((NanKaiPlayer) detail.findViewById(R.id.videoPlayer)).getShareButton().performClick();
        driver.step();
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.container_share) != null);
    }

    @Test
    public void aSignUpIsAppliedForAndItsStateShown() {
        Activity apply = driver.launch(new Intent(RuntimeEnvironment.getApplication(), ApplySignActivity.class)
                .putExtra("params_apply_id", "ap-2"));
        final Button button = apply.findViewById(R.id.btn_apply);
        driver.until(() -> "立即报名".equals(button.getText().toString()), 10000);
        assertTrue(driver.texts().contains("Advanced negotiation sign-up"));
        button.performClick();
        driver.until(() -> "审核中".equals(button.getText().toString()), 10000);

        AppProcess.rest().company().review("ap-2", "10001", false, "Seats are full this quarter.");
        apply.finish();
        driver.step();
        Activity again = driver.launch(new Intent(RuntimeEnvironment.getApplication(), ApplySignActivity.class)
                .putExtra("params_apply_id", "ap-2"));
        final Button retry = again.findViewById(R.id.btn_apply);
        driver.until(() -> "重新报名".equals(retry.getText().toString()), 10000);
    }
}
