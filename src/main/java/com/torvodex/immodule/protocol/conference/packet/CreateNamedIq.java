/*
 * Specialises the create request for a named group: it writes its own attribute set of action,
 * orgid, a fixed createtype of "2" and a needaudit flag, then appends a name element after the
 * inherited create body.
 */
package com.torvodex.immodule.protocol.conference.packet;

import android.text.TextUtils;

import java.util.List;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * create named group
 */
public class CreateNamedIq extends CreateIq {
    private String createType = "2";
    private String spare;
    private String name;
    private boolean needAudit;

    public CreateNamedIq(String orgId, String to, List<Item> members, String name, boolean needaudit) {
        super(orgId, to, members);
        this.name = name;
        this.needAudit = needaudit;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
            IQChildElementXmlStringBuilder buf) {
        if (!TextUtils.isEmpty(action)) {
            buf.attribute("action", action);
        }

        if (!TextUtils.isEmpty(orgId)) {
            buf.attribute("orgid", orgId);
        }
        if (!TextUtils.isEmpty(createType)) {
            buf.attribute("createtype", createType);
        }

        // needaudit is always written, as "1" when needAudit is true and "0" otherwise; this
        // override writes no status or oper attribute.
        if (needAudit) {
            buf.attribute("needaudit", "1");
        } else {
            buf.attribute("needaudit", "0");
        }

        buf.rightAngleBracket();
        buf.append(getInnerXml());

        return buf;
    }

    @Override
    public String getInnerXml() {
        XmlStringBuilder xml = new XmlStringBuilder();
        if (!TextUtils.isEmpty(name)) {
            xml.append("<name>" + StringUtils.escapeForXML(name) + "</name>");
        }

        // The name element comes after the inherited subject, roomjid, operator and item elements.
        return super.getInnerXml() + xml.toString();
    }
}
