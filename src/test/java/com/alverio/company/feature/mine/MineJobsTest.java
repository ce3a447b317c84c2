/*
 * Checks the member profile, with member 10001 signed in and given a name and phone number in
 * setup. MineFragment is hosted in a bare FragmentActivity, and the test checks which screens its
 * views start. The rest covers name and position edits through MineDetailActivity's edit dialog,
 * the avatar pick and upload, the department row when groups fail to load, and
 * PhotoViewPageActivity's paging. Started screens are read from Robolectric's record of started
 * intents instead of being opened. editDialog finds the edit dialog among the activity's
 * fragments. Refused requests are produced by setting the session member's school id to 9999.
 */
package com.alverio.company.feature.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.alverio.company.AppDriver;
import com.alverio.company.AppProcess;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.mine.detail.MineDetailActivity;
import com.alverio.company.feature.mine.photo.PhotoViewPageActivity;
import com.alverio.company.feature.mine.track.StudyTrackActivity;
import com.alverio.company.feature.setting.SettingActivity;
import com.mivinor.module.company.model.MemberInfo;
import com.torvodex.common.httpmodule.SignValueManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The profile jobs against the REST stand-in: the profile tab and where it leads, changing the
 * name, changing the avatar (picked, compressed, uploaded through the OSS client, saved) and the
 * photo viewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MineJobsTest {

    private Application app;
    private AppDriver driver;

    @BeforeClass
    public static void servers() throws Exception {
        AppProcess.start();
    }

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppProcess.restart(app);
        driver = new AppDriver();
        // The tests later look for this name and phone on screen, so they are set on the member
        // signIn returns.
        MemberInfo me = AppProcess.signIn("10001");
        me.setName("Li Ming");
        me.setPhoneNumber("13800000001");
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.kill();
    }

    @Test
    public void theProfileTabShowsTheMemberAndOpensItsScreens() {
        // A bare FragmentActivity is enough to host the tab; commitNow adds it at once, and idling
        // the main looper runs posted work before the views are read.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = MineFragment.newInstance(AccountSession.getInstance().getMemberInfo());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View root = tab.getView();
        assertTrue(AppDriver.textsUnder(root).contains("Li Ming"));
        assertTrue(AppDriver.textsUnder(root).contains("13800000001"));

        // Each opened call taps a view and returns the class of the intent that tap started, so
        // each assertion sees only its own tap.
        assertEquals(MineDetailActivity.class, opened(root.findViewById(R.id.content_header)));
        assertEquals(PhotoViewPageActivity.class, opened(root.findViewById(R.id.iv_header)));
        assertEquals(StudyTrackActivity.class, opened(root.findViewById(R.id.tv_mine_study_track)));
        assertEquals(SettingActivity.class, opened(root.findViewById(R.id.actionImageButton)));
    }

    @Test
    public void theNameIsChangedFromTheDetail() {
        Activity detail = driver.launch(new Intent(app, MineDetailActivity.class));
        // A 300 ms settle gives the detail screen time to finish loading before its rows are
        // tapped.
        driver.settle(300);
        detail.findViewById(R.id.fl_name).performClick();
        driver.step();
        // The edit dialog is a DialogFragment; the text field and save button are found under its
        // window's decor view.
        View dialog = editDialog((FragmentActivity) detail).getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Li Ming Jr");
        dialog.findViewById(R.id.btn_save).performClick();
        // Success is judged first by the latest toast, then by both the session member and the
        // screen showing the new name.
        driver.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("Li Ming Jr", AccountSession.getInstance().getMemberInfo().getName());
        assertTrue(driver.texts().contains("Li Ming Jr"));
    }

    @Test
    public void aRefusedChangeLeavesTheSessionAndTheLabel() {
        AccountSession.getInstance().getMemberInfo().setSchoolId("9999");   // not a member there: the backend refuses
        // The position before the edit is kept so the refused change can be compared with it.
        String position = AccountSession.getInstance().getMemberInfo().getPosition();
        Activity detail = driver.launch(new Intent(app, MineDetailActivity.class));
        driver.settle(300);
        detail.findViewById(R.id.fl_job).performClick();
        driver.step();
        View dialog = editDialog((FragmentActivity) detail).getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Chief");
        dialog.findViewById(R.id.btn_save).performClick();
        // showedToast checks whether this text was shown at any point, not only as the latest
        // toast.
        driver.until(() -> ShadowToast.showedToast("修改失败"), 10000);
        assertEquals(position, AccountSession.getInstance().getMemberInfo().getPosition());
        assertFalse(driver.texts().contains("Chief"));
    }

    @Test
    public void theAvatarIsPickedUploadedAndSaved() throws Exception {
        // A 320 by 240 JPEG written into the app's files directory serves as the picked image.
        File photo = new File(app.getFilesDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // the sign handshake the log-in starts
        SignValueManager.getInstance().init("10001@y/android", "13800000001", "123456", "1");
        // Storage and camera permissions are granted in advance, so no permission prompt stands
        // between the tap and the pick intent.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity detail = driver.launch(new Intent(app, MineDetailActivity.class));
        driver.settle(300);
        detail.findViewById(R.id.fl_head).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the pick intent, so the test hands back the result itself.
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // receiveResult delivers RESULT_OK with the photo's file URI as data, which starts the
        // compress, upload and save chain.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        driver.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 15000);
        String head = AccountSession.getInstance().getMemberInfo().getHeadUrl();
        assertTrue(head, head != null && head.startsWith("http://127.0.0.1:"));
    }

    @Test
    public void theDepartmentRowDoesNothingWithoutTheGroupList() {
        AccountSession.getInstance().getMemberInfo().setSchoolId("9999");   // no such company: no groups
        Activity detail = driver.launch(new Intent(app, MineDetailActivity.class));
        // The failure toast must appear while the screen loads, and only after that is the
        // department row tapped.
        driver.until(() -> "获取部门列表失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        detail.findViewById(R.id.fl_depart).performClick();
        driver.step();
        // The tap opens no dialog and leaves the screen open.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void thePhotoViewerPagesAndCloses() {
        // Two URLs give a counter that should read 1/2 on the first page and 2/2 after moving to
        // index 1.
        Intent intent = new Intent(app, PhotoViewPageActivity.class)
                .putExtra(PhotoViewPageActivity.EXTRA_URL, new String[]{"http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png"});
        Activity viewer = driver.launch(intent);
        assertTrue(driver.texts().contains("1/2"));
        ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(driver.texts().contains("2/2"));
        viewer.findViewById(R.id.back).performClick();
        // performClick runs on the calling thread, so isFinishing is read after the back handler
        // has run.
        assertTrue(viewer.isFinishing());
    }

    /**
     * Returns the first DialogFragment among the activity's fragments, or fails the test.
     */
    private static DialogFragment editDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no edit dialog");
    }

    /** Taps the view and returns the screen it asks for, without opening it. */
    private Class<?> opened(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only its own
        // tap's intent; a tap that starts nothing leaves next null and fails on getComponent.
        Intent next = shadowOf(app).getNextStartedActivity();
        try {
            return Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
