/*
 * Base for the conference IQ packets: each instance serialises as an x element in the
 * conference.star namespace, with attributes taken from action, orgId, status and oper and a body
 * taken from getInnerXml. Subclasses pass their action tag through a constructor and override
 * getInnerXml to add child elements, so the attribute writing here is shared by every subclass
 * that does not override getIQChildElementBuilder again. The same class is also returned as a bare
 * parse result carrying only action and orgId.
 */
package com.torvodex.immodule.protocol.conference.packet;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;

public class BaseConferenceIq extends IQ implements ExtensionElement {

    public static final String NAMESPACE = "conference.star";
    public static final String ELEMENT = "x";
    protected String action;
    protected String orgId;
    protected String status;
    protected String oper;

    public BaseConferenceIq(String action, String orgId) {
        super(ELEMENT, NAMESPACE);
        this.action = action;
        this.orgId = orgId;
    }


    public BaseConferenceIq(String action, String orgId, String status) {
        super(ELEMENT, NAMESPACE);
        this.action = action;
        this.orgId = orgId;
        this.status = status;
    }

    public BaseConferenceIq(String action, String orgId, String status, String oper) {
        super(ELEMENT, NAMESPACE);
        this.action = action;
        this.orgId = orgId;
        this.status = status;
        this.oper = oper;
    }


    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
            IQChildElementXmlStringBuilder buf) {
        // Each attribute is written only when its value is neither null nor empty, so action
        // "create" with orgId "o1" and nothing else gives just action='create' orgid='o1'.
        if (!TextUtils.isEmpty(action)) {
            buf.attribute("action", action);
        }

        if (!TextUtils.isEmpty(orgId)) {
            buf.attribute("orgid", orgId);
        }

        if (!TextUtils.isEmpty(status)) {
            buf.attribute("status", status);
        }
        if (!TextUtils.isEmpty(oper)) {
            buf.attribute("oper", oper);
        }

        // The start tag has to be closed before the body is appended, because subclasses' child
        // elements follow it.
        buf.rightAngleBracket();
        buf.append(getInnerXml());

        return buf;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getInnerXml() {
        return "";
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }
}
