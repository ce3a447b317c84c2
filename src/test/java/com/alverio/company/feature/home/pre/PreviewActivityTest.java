package com.alverio.company.feature.home.pre;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alverio.company.AppDriver;
import com.alverio.company.AppProcess;
import com.alverio.company.MainActivity;
import com.alverio.company.R;
import com.alverio.company.app.AccountSession;
import com.alverio.company.app.MainApplication;
import com.alverio.company.feature.account.login.LoginActivity;
import com.mivinor.module.company.model.Company;
import com.mivinor.module.company.model.MemberInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The organisation choice a member of several companies gets after logging in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class PreviewActivityTest {

    private Application app;
    private AppDriver driver;

    @BeforeClass
    public static void servers() throws Exception {
        AppProcess.start();
    }

    @Before
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppProcess.restart(app);
        driver = new AppDriver();
    }

    @After
    public void endProcess() throws Exception {
        AppProcess.kill();
    }

    @Test
    public void pickingAnOrganisationOpensTheMainScreenOnIt() {
        ArrayList<MemberInfo> members = new ArrayList<>();
        for (String school : new String[]{"1001", "1002"}) {
            Company company = new Company();
            company.setSchoolId(school);
            company.setName("Company " + school);
            MemberInfo member = new MemberInfo();
            member.setProfileId("10002");
            member.setCompany(company);
            members.add(member);
        }
        PreviewActivity.start(driver.launch(new Intent(app, LoginActivity.class)), members);
        PreviewActivity preview = driver.untilTop(PreviewActivity.class, 5000);
        RecyclerView list = preview.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        driver.untilTop(MainActivity.class, 20000);
        assertEquals("1002", AccountSession.getInstance().getCurrentSchoolId());
    }
}
