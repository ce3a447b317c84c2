/*
 * Carries a system message as a Smack extension element in the sys.star namespace, holding plain
 * fields that callers fill through setters. toXML turns those fields into a sys element with child
 * elements. getElementName and getNamespace report the same name and namespace so Smack can match
 * and place the extension.
 */
package com.torvodex.immodule.protocol.msg.packet;

import android.text.TextUtils;

import com.torvodex.immodule.protocol.msg.MsgBody;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * 系统消息
 */

public class SysStarPacket implements ExtensionElement {
    /**
     * 元素名称
     */
    public static final String ELEMENT_NAME = "sys";
    /**
     * 节点空间
     */
    public static final String NAMESPACE = "sys.star";
    /**
     * date, id and operator become child elements only when non-empty, so null and the empty
     * string are treated alike.
     */
    private String date;
    private String id;
    private long time;
    private String operator;
    /**
     * status is always written, so an unset status goes out as 0.
     */
    private int status;

    /**
     * 消息体
     */
    private MsgBody body;

    /**
     * 企业ID
     */
    private String orgId;

    @Override
    public CharSequence toXML() {
        XmlStringBuilder builder = new XmlStringBuilder();
        // The opening tag is written by hand as sys, and must stay equal to ELEMENT_NAME, which is
        // used to close the element below.
        builder.append("<sys").xmlnsAttribute(NAMESPACE);
        // Only null skips the orgid attribute, so an empty orgId is still written.
        if (orgId != null) {
            builder.attribute("orgid", orgId);
        }
        builder.rightAngleBracket();
        if (!TextUtils.isEmpty(operator)) {
            builder.append("<operator>" + operator + "</operator>");
        }
        if (!TextUtils.isEmpty(date)) {
            builder.append("<date>" + date + "</date>");
        }
        if (!TextUtils.isEmpty(id)) {
            builder.append("<id>" + id + "</id>");
        }
        // The body is nested inside a body element using MsgBody's own XML form.
        if(body!=null){
            builder.append("<body>" + body.toXml() + "</body>");
        }
        // Example: with operator op, status 2 and nothing else set, the output is the sys start
        // tag carrying the namespace, then <operator>op</operator><status>2</status>, then the
        // closing sys tag.
        builder.append("<status>" + status + "</status>");

        builder.closeElement(ELEMENT_NAME);
        return builder.toString();
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public MsgBody getBody() {
        return body;
    }

    public void setBody(MsgBody body) {
        this.body = body;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    @Override
    public String getElementName() {
        return ELEMENT_NAME;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }
}
