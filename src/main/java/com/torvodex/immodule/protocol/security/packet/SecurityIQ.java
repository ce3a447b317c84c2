/*
 * IQ in the sec.star namespace, used both as the outgoing request and as the parsed reply. The
 * request writes action="getconfig" and then the serialized Profile. The reply is built by
 * SecurityIQProvider, which fills the Profile through setProfile. Profile writes an item with an h
 * header of comma-separated field names and one r row of comma-joined values. This is the same
 * layout the provider splits back into fields.
 */
package com.torvodex.immodule.protocol.security.packet;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * 安全验证相关
 */
public class SecurityIQ extends IQ implements ExtensionElement {

    public static final String NAMESPACE = "sec.star";
    public static final String ELEMENT = "sec";

    /**
     * There is no setter, so every IQ this class serializes carries action="getconfig".
     */
    private String action = "getconfig";
    /**
     * Starts as an empty Profile, so getProfile is non-null unless setProfile(null) is called. An
     * outgoing request therefore includes a row of blanks with sex 0: ",,0,,,,,".
     */
    private Profile profile = new Profile();

    /**
     * Used by SecurityIQProvider to create the reply object before its profile is set.
     */
    public SecurityIQ() {
        super(ELEMENT, NAMESPACE);
    }

    /**
     * fetchProfile passes SEC_JID and Type.get here.
     */
    public SecurityIQ(String jid, Type iqType) {
        super(ELEMENT, NAMESPACE);
        setType(iqType);
        setTo(jid);
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile p) {
        profile = p;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
            IQChildElementXmlStringBuilder xml) {
        if (!TextUtils.isEmpty(action)) {
            xml.attribute("action", action);
        }
        xml.rightAngleBracket();
        // Appended after the bracket, so the profile item is child content of the sec element.
        if (profile != null) {
            xml.append(profile.toXml());
        }
        return xml;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    /**
     * 个人信息模型
     */
    public static class Profile {
        private String avatorUrl;
        private String name;
        private String birthday;
        /**
         * The default is 0, which is written as a number and read back through
         * DataParseUtil.parseInt.
         */
        private int sex;
        private String address;
        private String area;
        private String school;
        private String hometown;

        public String getHometown() {
            return hometown;
        }

        public void setHometown(String h) {
            hometown = h;
        }

        public String getAvatorUrl() {
            return avatorUrl;
        }

        public void setAvatorUrl(String s) {
            avatorUrl = s;
        }

        public String getName() {
            return name;
        }

        public void setName(String n) {
            name = n;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String b) {
            birthday = b;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int s) {
            sex = s;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String a) {
            address = a;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String a) {
            area = a;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String s) {
            school = s;
        }

        /**
         * Values are joined in the same order as the header names, and a null becomes an empty
         * string. Values must not contain commas, because the provider splits each row on every
         * comma. Example: name "Li" with sex 1 and everything else null gives "<r>,Li,1,,,,,</r>".
         */
        public String toXml() {
            XmlStringBuilder xml = new XmlStringBuilder();
            xml.append("<item type = '1'>")
                .append("<h>avator,name,sex,birthday,hometown,address,area,school</h>")
                .append("<r>")
                .append((avatorUrl == null ? "" : avatorUrl) + "," + (name == null ? "" : name)
                            + "," + sex + "," + (birthday == null ? "" : birthday) + ","
                            + (hometown == null ? "" : hometown) + ","
                            + (address == null ? "" : address) + ","
                            + (area == null ? "" : area) + "," + (school == null ? "" : school))
                .append("</r>").append("</item>");
            return xml.toString();
        }
    }

}
