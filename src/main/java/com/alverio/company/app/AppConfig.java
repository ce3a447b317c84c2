package com.alverio.company.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Xml;

import com.alverio.company.feature.setting.env.EnvActivity;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The server environment the app talks to, chosen in EnvActivity and kept in the default
 * preferences under {@link EnvActivity#CONFIG_KEY}. Each environment gives the REST base URL and
 * the XMPP host and port; they replace the ones in the shipped module config before the modules
 * read it. DEV is the servers on this machine (the stand-ins on 127.0.0.1; their ports are the
 * system properties {@code standin.rest.port} and {@code standin.xmpp.port}, 8080 and 5222 when
 * unset) and is the environment used when none was chosen.
 */
public class AppConfig {

    public enum CONFIG {
        DEV("dev"),
        TEST("test"),
        RELEASE("release");

        private final String value;

        CONFIG(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String getBaseUrl() {
            switch (this) {
                case TEST:
                    return "http://test.api.example";
                case RELEASE:
                    return "https://api.example";
                default:
                    return "http://127.0.0.1:" + Integer.getInteger("standin.rest.port", 8080);
            }
        }

        public String getXmppHost() {
            switch (this) {
                case TEST:
                    return "test.im.example";
                case RELEASE:
                    return "im.example";
                default:
                    return "127.0.0.1";
            }
        }

        public int getXmppPort() {
            return this == DEV ? Integer.getInteger("standin.xmpp.port", 5222) : 5222;
        }

        static CONFIG of(String value) {
            for (CONFIG config : values()) {
                if (config.value.equals(value)) {
                    return config;
                }
            }
            return DEV;
        }
    }

    private static AppConfig instance;

    private AppConfig() {
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * The environment stored by EnvActivity, read anew on every call.
     */
    public CONFIG getConfig() {
        Context context = MainApplication.getAppContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return CONFIG.of(preferences.getString(EnvActivity.CONFIG_KEY, CONFIG.DEV.getValue()));
    }

    /**
     * The module config XML with this environment's addresses put in: the http module's
     * {@code baseUrl} and the xmpp module's {@code ip} and {@code port}.
     */
    public XmlPullParser applyTo(XmlPullParser moduleConfig) throws XmlPullParserException, IOException {
        CONFIG config = getConfig();
        Map<String, String> values = new HashMap<>();
        values.put("HttpConfig/baseUrl", config.getBaseUrl());
        values.put("XmppModuleConfig/ip", config.getXmppHost());
        values.put("XmppModuleConfig/port", String.valueOf(config.getXmppPort()));

        StringBuilder xml = new StringBuilder();
        String configClass = "";
        String replaced = null;
        for (int event = moduleConfig.getEventType(); event != XmlPullParser.END_DOCUMENT; event = moduleConfig.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = moduleConfig.getName();
                if ("module".equals(name)) {
                    String configAttr = moduleConfig.getAttributeValue(null, "config");
                    configClass = configAttr == null ? "" : configAttr.substring(configAttr.lastIndexOf('.') + 1);
                }
                xml.append('<').append(name);
                for (int i = 0; i < moduleConfig.getAttributeCount(); i++) {
                    xml.append(' ').append(moduleConfig.getAttributeName(i)).append("=\"")
                            .append(escape(moduleConfig.getAttributeValue(i))).append('"');
                }
                xml.append('>');
                replaced = values.get(configClass + "/" + name);
                if (replaced != null) {
                    xml.append(escape(replaced));
                }
            } else if (event == XmlPullParser.TEXT && replaced == null) {
                xml.append(escape(moduleConfig.getText()));
            } else if (event == XmlPullParser.END_TAG) {
                xml.append("</").append(moduleConfig.getName()).append('>');
                replaced = null;
            }
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml.toString()));
        return parser;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
