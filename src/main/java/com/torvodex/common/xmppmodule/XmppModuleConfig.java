package com.torvodex.common.xmppmodule;

import android.text.TextUtils;

import com.torvodex.common.basecommon.ModuleConfig;
import com.torvodex.common.xmppmodule.connection.entity.LoadBalanceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * xmpp模块配置，读取 &lt;moduleConfig&gt; 下的 ip、port、domain、resource、appId、appVersion、channelId，
 * 以及 loadBalanceServers（"ip:port,ip:port"，为空时直接连接 ip:port）。
 */
public class XmppModuleConfig implements ModuleConfig {

    private String ip = "127.0.0.1";

    /**
     * 5222 is the standard XMPP client port.
     */
    private int port = 5222;

    private String domain = "y";

    private String resource = "android";

    private String appID = "";

    private String appVersion = "";

    private String channelId = "";

    /**
     * Each loadBalanceServers tag replaces this list as a whole rather than appending to it, so
     * the last such tag wins.
     */
    private List<LoadBalanceInfo.ServerInfo> loadBalanceServers = new ArrayList<LoadBalanceInfo.ServerInfo>();

    public XmppModuleConfig() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getDomain() {
        return domain;
    }

    public String getResource() {
        return resource;
    }

    public String getAppID() {
        return appID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannelId() {
        return channelId;
    }

    public List<LoadBalanceInfo.ServerInfo> getLoadBalanceServers() {
        return loadBalanceServers;
    }

    @Override
    public ModuleConfig paraseXmlConfig(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {

        // Parsing starts from the parser's current event, so the caller must leave the parser on
        // or inside the moduleConfig element.
        int eventType = xmlPullParser.getEventType();

        while (true) {

            String tagName = xmlPullParser.getName();

            if (eventType == XmlPullParser.START_TAG) {

                // nextText consumes the element's text and leaves the parser on its end tag, so
                // the next() at the bottom moves past that element. Unknown tags are skipped
                // without error.
                if (TextUtils.equals(tagName, "ip")) {
                    ip = xmlPullParser.nextText().trim();
                } else if (TextUtils.equals(tagName, "port")) {
                    // A non-numeric port makes Integer.parseInt throw NumberFormatException, and
                    // that exception leaves this method.
                    port = Integer.parseInt(xmlPullParser.nextText().trim());
                } else if (TextUtils.equals(tagName, "domain")) {
                    domain = xmlPullParser.nextText().trim();
                } else if (TextUtils.equals(tagName, "resource")) {
                    resource = xmlPullParser.nextText().trim();
                } else if (TextUtils.equals(tagName, "appId")) {
                    appID = xmlPullParser.nextText().trim();
                } else if (TextUtils.equals(tagName, "appVersion")) {
                    appVersion = xmlPullParser.nextText().trim();
                } else if (TextUtils.equals(tagName, "channelId")) {
                    channelId = xmlPullParser.nextText().trim();
                } else if (TextUtils.equals(tagName, "loadBalanceServers")) {
                    // The text is not trimmed here because parseServers trims each entry instead.
                    loadBalanceServers = parseServers(xmlPullParser.nextText());
                }

            } else if (eventType == XmlPullParser.END_TAG && TextUtils.equals(tagName, "moduleConfig")) {
                // Only the end tag of moduleConfig stops the loop; end tags of the value elements
                // are passed over.
                break;
            }

            // 下一个节点
            eventType = xmlPullParser.next();
        }

        return this;
    }

    /**
     * Splits on commas, then splits each trimmed entry on colons, and keeps only entries with
     * exactly one colon. For example, "hostA:9000 , bad, hostB:9001" yields two servers and drops
     * "bad". Empty text yields an empty list, and a non-numeric port throws NumberFormatException.
     */
    private static List<LoadBalanceInfo.ServerInfo> parseServers(String text) {
        List<LoadBalanceInfo.ServerInfo> servers = new ArrayList<LoadBalanceInfo.ServerInfo>();
        for (String server : text.split(",")) {
            String[] hostPort = server.trim().split(":");
            if (hostPort.length == 2) {
                servers.add(new LoadBalanceInfo.ServerInfo(hostPort[0], Integer.parseInt(hostPort[1])));
            }
        }
        return servers;
    }

    /**
     * 默认配置
     */
    public static class Builder {

        /**
         * Created once with the Builder, so repeated build() calls on one Builder return the same
         * instance.
         */
        private final XmppModuleConfig config = new XmppModuleConfig();

        public XmppModuleConfig build() {
            return config;
        }
    }
}
