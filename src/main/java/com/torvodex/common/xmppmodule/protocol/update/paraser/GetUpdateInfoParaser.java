/*
 * Parses the reply to a getUpgradeInfo request into a GetUpdateInfoPacket. It reads child elements
 * one by one into local values until the closing </upgrade> tag. It then copies them into the
 * packet and, when an <item> element was seen, into an UpdateItem. getTypeTerminal supplies the
 * packet's terminal code from the configured resource.
 */
package com.torvodex.common.xmppmodule.protocol.update.paraser;

import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.common.xmppmodule.protocol.update.packet.BaseUpdatePacket;
import com.torvodex.common.xmppmodule.protocol.update.packet.GetUpdateInfoPacket;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取更新版本信息解析器
 */

public class GetUpdateInfoParaser extends BaseUpdateParaser {

    @Override
    public BaseUpdatePacket paraseData(XmlPullParser parser) throws XmlPullParserException, IOException, SmackException {
        String typeTerminal = getTypeTerminal();
        // Built with an empty version and empty addresses; the constructor still overwrites
        // GetUpdateInfoPacket's shared static type with typeTerminal.
        GetUpdateInfoPacket packet = new GetUpdateInfoPacket("",false,"","",typeTerminal);

        parser.getAttributeValue("", "oper");
        // An element absent from the reply leaves its value at these defaults, "" or 0.
        boolean done = false;
        String version = "";
        String configId = "";
        String targetVer = "";
        String url = "";
        String fileName = "";
        int upgradeMode = 0;
        String desc = "";
        String verifyCode = "";
        int needClean = 0;
        GetUpdateInfoPacket.UpdateItem item = null;

        while (!done) {
            // nextText leaves the parser on each text element's end tag, which next() then steps
            // past. END_TAG events reaching this loop therefore come from elements such as item or
            // upgrade itself.
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("version".equals(name) ) {
                    version = DataParseUtil.parseString(parser.nextText());
                } else if ("config-id".equals(name)) {
                    configId = DataParseUtil.parseString(parser.nextText());
                }else if ("target-version".equals(name)) {
                    targetVer = DataParseUtil.parseString(parser.nextText());
                }else if ("url".equals(name)) {
                    url = DataParseUtil.parseString(parser.nextText());
                }else if ("fileName".equals(name)) {
                    fileName = DataParseUtil.parseString(parser.nextText());
                }else if ("upgrade-mode".equals(name)) {
                    upgradeMode = DataParseUtil.parseInt(parser.nextText());
                }else if ("desc".equals(name)) {
                    desc = DataParseUtil.parseString(parser.nextText());
                }else if ("item".equals(name)) {
                    // A new item is created for each <item>, but fields are copied only at
                    // </upgrade>. With several items, the last one is kept, and each field holds
                    // the last value seen anywhere in the element.
                    item = new GetUpdateInfoPacket.UpdateItem();
                } else if ("needClean".equals(name)) {
                    needClean = DataParseUtil.parseInt(parser.nextText());
                } else if ("verify-code".equals(name)) {
                    verifyCode = DataParseUtil.parseString(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // Without an <item>, the packet's item stays null, yet the version is still set.
                if ("upgrade".equals(parser.getName())) {
                    done = true;
                    if(item != null) {
                        item.setConfigId(configId);
                        item.setDesc(desc);
                        item.setFileName(fileName);
                        item.setUpgradeMode(upgradeMode);
                        item.setUrl(url);
                        item.setTargetVer(targetVer);
                        item.setNeedClean(needClean);
                        item.setVerifyCode(verifyCode);
                        packet.setItem(item);
                    }
                    packet.setVersion(version);
                }
            }
        }
        return packet;
    }

    public String getTypeTerminal() {
        String typeTerminal = GetUpdateInfoPacket.TYPE_ANDROID;
        // Same mapping as GetUpdateInfoPacket.getChildXml: "TV" gives T, "Android" gives A, and
        // any other or null resource gives T, so the initial A is always replaced.
        if("tv".equalsIgnoreCase(XmppModuleManager.getInstance().getXmppModuleConfig().getResource())){
            typeTerminal = "T";
        }else if("android".equalsIgnoreCase(XmppModuleManager.getInstance().getXmppModuleConfig().getResource())) {
            typeTerminal = GetUpdateInfoPacket.TYPE_ANDROID;
        } else {
            typeTerminal = "T";
        }
        return typeTerminal;
    }
}
