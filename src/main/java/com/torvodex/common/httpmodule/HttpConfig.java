/*
 * Holds the HTTP module's base URL and app id, both empty by default, and fills them from an XML
 * pull parser. paraseXmlConfig walks events from wherever the parser already stands, copies the
 * text of baseUrl and appId start tags, ignores any other tag, and stops at the moduleConfig end
 * tag, returning itself.
 */
package com.torvodex.common.httpmodule;

import android.text.TextUtils;

import com.torvodex.common.basecommon.ModuleConfig;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpConfig implements ModuleConfig {

    private String baseUrl = "";

    private String appId = "";

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public ModuleConfig paraseXmlConfig(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {

        int eventType = xmlPullParser.getEventType();

        // The current event is examined before the first next(), so the caller must leave the
        // parser positioned inside the moduleConfig element; nextText leaves it on the element's
        // end tag, which the following next() steps past.
        while (true) {

            String tagName = xmlPullParser.getName();

            if (eventType == XmlPullParser.START_TAG) {

                if (TextUtils.equals(tagName, "baseUrl")) {

                    String baseUrl = xmlPullParser.nextText();

                    setBaseUrl(baseUrl);

                }else if (TextUtils.equals(tagName, "appId")) {

                    String appId = xmlPullParser.nextText();

                    setAppId(appId);

                }

            } else if (eventType == XmlPullParser.END_TAG && TextUtils.equals(tagName, "moduleConfig")) {
                break;
            }

            // 下一个节点
            eventType = xmlPullParser.next();

        }

        return this;
    }
}
