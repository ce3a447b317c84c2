/*
 * Builds an IQ set request whose publish element in the publish.star namespace carries an optional
 * orgid and one item per PublishItem. The constructor copies the given items into its own list, so
 * later changes to the caller's list do not alter the packet. setItems, by contrast, stores the
 * list it is given. Each item serializes itself through toXml, and the packet appends the results
 * in list order.
 */
package com.torvodex.immodule.protocol.chat.packet;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * <pre>
 *     <iq type="set">
 *         <publish xmlns="publish.star" orgid="">
 *              <item from="sender@domain">
 *                  <jid>user@domain</jid>
 *                  <action></action>
 *              </item>
 *         </publish>
 *     </iq>
 * </pre>
 */
public class PublishPacket extends IQ implements ExtensionElement {

    public static final String NAMESPACE= "publish.star";
    public static final String ELEMENT_NAME= "publish";

    /**
     * Ready-made values for PublishItem.setAction; toXml writes the number exactly as given.
     */
    public static final int VALUE_ONE = 1;
    public static final int VALUE_ZERO = 0;

    private String orgId;
    private List<PublishItem> items = new ArrayList<>();

    public PublishPacket(String to, String orgId, List<PublishItem> items) {
        super(ELEMENT_NAME, NAMESPACE);
        setType(Type.set);
        setTo(to);
        // A null list leaves the packet with no items rather than failing.
        if (items != null) {
            this.items.addAll(items);
        }
        this.orgId = orgId;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        if (!TextUtils.isEmpty(orgId)) {
            xml.attribute("orgid", orgId);
        }

        xml.rightAngleBracket();

        // The null check matters once setItems has stored a null list.
        if (items != null && items.size() > 0) {
            for(PublishItem pi : items) {
                xml.append(pi.toXml());
            }
        }

        return xml;
    }

    public List<PublishItem> getItems() {
        return items;
    }

    public void setItems(List<PublishItem> items) {
        this.items = items;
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

    public static class PublishItem {
        private String jid;
        private String from;
        private int action;

        public String getJid() {
            return jid;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        /**
         * Writes item with an optional from attribute and an optional jid child. The action
         * element is always written because action is an int, so an unset action appears as 0. For
         * example, jid a@b with action 1 gives <item><jid>a@b</jid><action>1</action></item>.
         */
        public XmlStringBuilder toXml() {
            XmlStringBuilder xml =  new XmlStringBuilder();
            xml.halfOpenElement("item");
            if (!TextUtils.isEmpty(from)) {
                xml.attribute("from", from);
            }
            xml.rightAngleBracket();
            if (!TextUtils.isEmpty(jid)) {
                xml.append("<jid>" + jid + "</jid>");
            }

            xml.append("<action>" + action + "</action>");

            xml.closeElement("item");
            return xml;
        }
    }
}
