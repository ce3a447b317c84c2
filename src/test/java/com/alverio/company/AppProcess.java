package com.alverio.company;

import android.app.Application;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.alverio.company.app.AccountSession;
import com.google.gson.JsonParser;
import com.mivinor.module.company.model.MemberInfo;
import com.torvodex.common.xmppmodule.db.common.AccountInfo;
import com.torvodex.common.xmppmodule.db.impl.AccountInfoDaoImpl;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import standin.AccountStore;
import standin.rest.RestStandIn;
import standin.xmpp.XmppStandIn;

/**
 * What a process of the app holds beyond one Robolectric Application: the servers it talks to and
 * the process-wide singletons. {@link #start()} starts the REST and XMPP stand-ins on 127.0.0.1
 * (once per test JVM) and points the DEV environment at them; {@link #restart} starts the app as a
 * new process would: the old XMPP socket dies, the singletons go and the Application starts again
 * (the app's files live in Robolectric's per-test folders); {@link #kill()} ends the socket.
 */
public final class AppProcess {

    /** Singletons made on first use: cleared. */
    private static final String[] LAZY = {
            "com.torvodex.common.basecommon.ModuleManager#instance",
            "com.torvodex.common.loggermodule.LoggerModuleManager#instance",
            "com.torvodex.common.xmppmodule.XmppModuleManager#instance",
            "com.torvodex.common.xmppmodule.protocol.XmppManager#instance",
            "com.torvodex.common.xmppmodule.protocol.LoginManager#instance",
            "com.torvodex.common.xmppmodule.protocol.profile.ProfileAPI#instance",
            "com.torvodex.common.xmppmodule.protocol.update.UpdateAPI#instance",
            "com.torvodex.common.xmppmodule.protocol.common.CommonInfoModuleAPI#instance",
            "com.torvodex.common.xmppmodule.protocol.push.PushAPI#instance",
            "com.torvodex.common.xmppmodule.protocol.collection.CollectionAPI#instance",
            "com.torvodex.common.xmppmodule.db.impl.AccountInfoDaoImpl#instance",
            "com.torvodex.common.xmppmodule.db.impl.PersonInfoDaoImp#instance",
            "com.torvodex.common.xmppmodule.db.impl.UserInfoDaoImp#instance",
            "com.torvodex.common.xmppmodule.db.impl.AccountDetailDaoImpl#instance",
            "com.torvodex.common.xmppmodule.db.AccountDBManager#mInstance",
            "com.torvodex.common.xmppmodule.db.CommonDBManager#mInstance",
            "com.torvodex.common.httpmodule.VisitTokenManager#mInstance",
            "com.torvodex.immodule.IMModuleManager#instance",
            "com.torvodex.immodule.db.IMDBManager#mInstance",
            "com.torvodex.immodule.protocol.org.OrgApi#instance",
            "com.mivinor.module.company.db.CompanyDBManager#instance",
            "com.mivinor.module.company.homepage.HomePageRepository#instance",
            "com.mivinor.module.company.member.MemberRepository#instance",
            "com.alverio.company.app.AppConfig#instance",
            "com.alverio.company.util.LoadingUtil#instance",
            "com.alverio.company.util.ToastUtil#instance",
            "com.alverio.company.feature.account.base.api.AccountRepository#instance",
            "com.alverio.company.feature.setting.update.protocol.UpdateVersionApi#instance",
    };

    /** Singletons made with their class: replaced by a new one before the Application starts. */
    private static final String[] EAGER = {
            "com.torvodex.common.httpmodule.HttpModuleManager#instance",
            "com.mivinor.module.company.CompanyModuleManager#instance",
            "com.alverio.company.app.AccountSession#instance",
    };

    /** Process-wide click guards: back to their start values. */
    private static final String[][] VALUES = {
            {"butterknife.internal.DebouncingOnClickListener#enabled", "true"},
            {"com.alverio.company.util.CommonUtils#lastClickTime", "0"},
    };

    /** Singletons bound to the http module when made: replaced once the modules are up. */
    private static final String[] BOUND = {
            "com.torvodex.common.httpmodule.SignValueManager#instance",
    };

    private static RestStandIn rest;
    private static XmppStandIn xmpp;

    private AppProcess() {
    }

    public static synchronized void start() throws Exception {
        if (rest == null) {
            rest = new RestStandIn(0);
            rest.start();
            xmpp = new XmppStandIn(0);
            xmpp.start();
        }
        System.setProperty("standin.rest.port", String.valueOf(rest.getPort()));
        System.setProperty("standin.xmpp.port", String.valueOf(xmpp.getPort()));
    }

    public static RestStandIn rest() {
        return rest;
    }

    public static XmppStandIn xmpp() {
        return xmpp;
    }

    /** Starts the app again as a new process would, against servers back at their seed accounts. */
    public static void restart(Application app) throws Exception {
        kill();
        try (Reader seed = new InputStreamReader(RestStandIn.class.getResourceAsStream("/standin/seed.json"), "UTF-8")) {
            AccountStore.load(new JsonParser().parse(seed).getAsJsonObject().getAsJsonArray("accounts"));
        }
        for (String name : LAZY) {
            Field field = field(name);
            if (field != null) {
                field.set(null, null);
            }
        }
        for (String[] value : VALUES) {
            Field field = field(value[0]);
            if (field != null) {
                if (field.getType() == boolean.class) {
                    field.setBoolean(null, Boolean.parseBoolean(value[1]));
                } else {
                    field.setLong(null, Long.parseLong(value[1]));
                }
            }
        }
        renew(EAGER);
        // the device plays the notice sound (a 1 s clip) of whatever the app hands the player
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        app.onCreate();
        renew(BOUND);
    }

    /** Makes profileId the session's member on company 1001, as picking the company does; returns it. */
    public static MemberInfo signIn(String profileId) {
        MemberInfo me = new MemberInfo();
        me.setProfileId(profileId);
        me.setSchoolId("1001");
        AccountSession.getInstance().setMemberInfo(me);
        return me;
    }

    /** Stores 13800000001 (10001@y) as the current account, as its log-in leaves it. */
    public static void storeAccount(Application app) {
        AccountInfoDaoImpl.getInstance(app).setCurrentAccount(
                new AccountInfo(null, "13800000001", "123456", "1", "10001@y", "10001", true, true));
    }

    private static void renew(String[] names) throws Exception {
        for (String name : names) {
            Field field = field(name);
            if (field != null) {
                Constructor<?> constructor = field.getType().getDeclaredConstructor();
                constructor.setAccessible(true);
                field.set(null, constructor.newInstance());
            }
        }
    }

    /** The XMPP socket closes without a goodbye, as when the process dies. */
    public static void kill() throws Exception {
        Object manager = get("com.torvodex.common.xmppmodule.protocol.XmppManager#instance");
        if (manager != null) {
            Field connection = manager.getClass().getDeclaredField("connection");
            connection.setAccessible(true);
            Object socket = connection.get(manager);
            if (socket != null) {
                Method shutdown = socket.getClass().getMethod("instantShutdown");
                shutdown.invoke(socket);
            }
        }
    }

    private static Object get(String name) throws Exception {
        Field field = field(name);
        return field == null ? null : field.get(null);
    }

    private static Field field(String name) throws Exception {
        String[] parts = name.split("#");
        Class<?> type;
        try {
            type = Class.forName(parts[0]);
        } catch (ClassNotFoundException e) {
            return null;
        }
        Field field = type.getDeclaredField(parts[1]);
        field.setAccessible(true);
        return field;
    }
}
