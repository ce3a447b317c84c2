/*
 * Shows ShareDialog for a rich-text message on a plain FragmentActivity and lets the main looper
 * run so the dialog's view exists. It then checks that each of the eight share buttons is visible
 * and that clicking btn_wx_friend shows the expected toast text.
 */
package com.alverio.company.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alverio.company.R;
import com.torvodex.immodule.protocol.bean.msgBean.RichTextMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The share sheet lists the platforms, and sharing to one whose app is not installed says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void theSheetListsThePlatformsAndAMissingAppIsReported() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RichTextMsg msg = new RichTextMsg();
        msg.setTitle("Fire safety course");
        msg.setUrl("http://127.0.0.1:8080/course/k-seminar-1");
        ShareDialog dialog = ShareDialog.newInstance(msg);
        dialog.show(activity.getSupportFragmentManager());
        // DialogFragment.show only commits the transaction; idling the main looper runs it, so
        // getDialog() below is not null.
        shadowOf(Looper.getMainLooper()).idle();

        View sheet = dialog.getDialog().getWindow().getDecorView();
        // The eight button ids are each expected visible; an id missing from the layout makes
        // findViewById return null, and the check throws rather than failing an assertion.
        for (int id : new int[]{R.id.btn_wx_friend, R.id.btn_wx_group, R.id.btn_qq_friend, R.id.btn_qq_qzone,
                R.id.btn_weibo, R.id.btn_qr, R.id.btn_message, R.id.btn_link}) {
            assertEquals(View.VISIBLE, sheet.findViewById(id).getVisibility());
        }
        // The test environment has no app installed for this platform, so the click takes that
        // branch; ShadowToast returns the text of the last toast shown.
        sheet.findViewById(R.id.btn_wx_friend).performClick();
        assertEquals("尚未安装微信,请先安装微信", ShadowToast.getTextOfLatestToast());
    }
}
