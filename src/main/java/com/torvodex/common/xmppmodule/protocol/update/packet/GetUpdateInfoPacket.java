/*
 * Request for the latest update info, also used as the parsed reply. As a request it is a get IQ
 * whose body lists the terminal type, the optional current version and the manual flag. As a
 * reply, GetUpdateInfoParaser fills in the version and an optional UpdateItem describing the
 * download.
 */
package com.torvodex.common.xmppmodule.protocol.update.packet;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.XmppModuleManager;

import java.io.Serializable;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * 获取更新版本信息packet
 */

public class GetUpdateInfoPacket extends BaseUpdatePacket {

    public static final String OPER = "getUpgradeInfo";

    /**
     * Static, so one value is shared by every instance: each constructor call and each getChildXml
     * call overwrites it for all packets.
     */
    private static String TYPE = TYPE_ANDROID;
    private UpdateItem item;
    /**
     * 客户端当前版本号
     */
    private String version;

    /**
     * manual 是否手动更新，true代表手动更新；false，则代表自动更新
     */
    private boolean isManual = false;

    public GetUpdateInfoPacket(){
    }

    /**
     * Marks the IQ as a get addressed to the given target; version and isManual feed getChildXml.
     */
    public GetUpdateInfoPacket(String version, boolean isManual, String from , String to, String typeTerminal){
        TYPE = typeTerminal;
        this.version = version;
        this.isManual = isManual;
        setTo(to);
        setType(IQ.Type.get);
    }

    public UpdateItem getItem() {
        return item;
    }

    public void setItem(UpdateItem item) {
        this.item = item;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isManual() {
        return isManual;
    }

    public void setManual(boolean manual) {
        isManual = manual;
    }

    @Override
    public String getChildXml() {
        // The resource decides the type that is written and overrides the constructor value. "tv"
        // in any case gives T, "android" in any case gives A, and anything else, including a null
        // resource, gives T.
        if("tv".equalsIgnoreCase(XmppModuleManager.getInstance().getXmppModuleConfig().getResource())){
            TYPE = "T";
        }else if("android".equalsIgnoreCase(XmppModuleManager.getInstance().getXmppModuleConfig().getResource())) {
            TYPE = TYPE_ANDROID;
        } else {
            TYPE = "T";
        }

        XmlStringBuilder xml = new XmlStringBuilder();
        xml.append("<type>" + TYPE + "</type>");
        // The version element is left out when the version is null or empty. element() escapes its
        // text, while type and manual are appended raw.
        if(!TextUtils.isEmpty(version)){
            xml.element("version", version);
        }
        xml.append("<manual>" + isManual + "</manual>");
        // Example: resource android, version 1.2 and manual true give
        // <type>A</type><version>1.2</version><manual>true</manual>.
        return  xml.toString();
    }

    @Override
    public String getChildOperation() {
        return OPER;
    }

    /**
     * Download details of one update, filled by GetUpdateInfoParaser from the reply's config-id,
     * target-version, url, fileName, upgrade-mode, desc, needClean and verify-code elements.
     */
    public static class UpdateItem implements Serializable{

        /**
         * A fixed id keeps previously serialized items readable; changing it breaks
         * deserialization of stored instances.
         */
        private static final long serialVersionUID = -7998894903493827281L;

        private String configId;// 更新一个产品的唯一标识符
        private String url;//文件下载地址
        private String fileName;// 文件名称
        /**
         * Integer codes taken from the reply; when the element is missing, the parser passes its
         * default of 0.
         */
        private int upgradeMode;//更新类型
        private String desc;//版本描述
        private String targetVer;//客户端更新后的版本
        private int needClean;//是否需要清理
        private String verifyCode; //文件校验码

        public String getConfigId() {
            return configId;
        }

        public void setConfigId(String id) {
            this.configId = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public int getUpgradeMode() {
            return upgradeMode;
        }

        public void setUpgradeMode(int upgradeMode) {
            this.upgradeMode = upgradeMode;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTargetVer() {
            return targetVer;
        }

        public void setTargetVer(String targetVer) {
            this.targetVer = targetVer;
        }

        public int getNeedClean() {
            return needClean;
        }

        public void setNeedClean(int needClean) {
            this.needClean = needClean;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public void setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
        }

        @Override
        public String toString() {
            return "config-id=" + configId + ")" +
                    "(targetVer == " + targetVer + ")" +
                    "(url == " + url + ")" +
                    "(fileName == " + fileName + ")" +
                    "(upgrade-mode==" + upgradeMode  + ")" +
                    "(desc = " + desc;
        }

        public String toXml() {
            return "";
        }
    }
    @Override
    public String getElementName() {
        return ELEMENT;
    }
}
