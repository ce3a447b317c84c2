/*
 * Builds an IQ get request for session negotiation: an x element in the session.star namespace
 * with optional action and dataid attributes, one item per SessionItem and a trailing lastAnchor
 * element. Each SessionItem writes its id as an h child and each of its refs as an r child. The
 * fields are read only when Smack serializes the packet, so setters may be called after
 * construction and before sending.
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
 *     <iq type="get">
 *          <x xmlns="session.star" action="negotiate" dataid="0001">
 *              <item>
 *                  <h></h>
 *                  <r></r>
 *              </item>
 *              <lastAnchor></lastAnchor>
 *          </x>
 *      </iq>
 * </pre>
 */
public class SessionPacket extends IQ implements ExtensionElement {

    public static final String NAMESPACE="session.star";
    public static final String ELEMENT_NAME="x";
    public static final String ACTION_NEGOTIATE ="negotiate";
    public static final String VERSION_CODE = "0004";

    /**
     * Reachable only through its accessors; serialization does not write it.
     */
    private String sessionId; //id
    private List<SessionItem> items = new ArrayList<>();
    private String action;
    private String dataId;
    private String lastAnchor;

    public SessionPacket(String from, String to, String action, String dataId, String lastAnchor) {
        super(ELEMENT_NAME, NAMESPACE);
        setType(Type.get);
        setFrom(from);
        setTo(to);
        this.action = action;
        this.dataId = dataId;
        this.lastAnchor = lastAnchor;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getLastAnchor() {
        return lastAnchor;
    }

    public void setLastAnchor(String lastAnchor) {
        this.lastAnchor = lastAnchor;
    }

    public List<SessionItem> getItems() {
        return items;
    }

    public void setItems(List<SessionItem> items) {
        this.items = items;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // Both attributes must be added before rightAngleBracket ends the start tag.
        if (!TextUtils.isEmpty(action)) {
            xml.attribute("action", action);
        }

        if (!TextUtils.isEmpty(dataId)) {
            xml.attribute("dataid", dataId);
        }

        xml.rightAngleBracket();

        // A null list stored through setItems yields no item children.
        if (items != null && items.size() > 0) {

            for (SessionItem item : items)
            {
                String xmlString = item.toXml();
                if (!TextUtils.isEmpty(xmlString))
                {
                    xml.append(xmlString);
                }
            }

        }

        // Always written as the last child, after all items. String concatenation turns a null
        // lastAnchor into the literal text null.
        xml.append("<lastAnchor>" + lastAnchor + "</lastAnchor>");

        return xml;
    }

    @Override
    public String getElementName() {
        return ELEMENT_NAME;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    /**
     * One item of the session request: an id and the references written beneath it.
     */
    public static class SessionItem {
        String id;
        /**
         * Starts empty, so the no-argument constructor yields an item with no r children; the
         * two-argument constructor stores the given list by reference.
         */
        List<String> refs = new ArrayList<>();

        public SessionItem() {
        }

        public SessionItem(String id, List<String> refs) {
            this.id = id;
            this.refs = refs;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<String> getRefs() {
            return refs;
        }

        public void setRefs(List<String> refs) {
            this.refs = refs;
        }

        public  String toXml() {

            XmlStringBuilder xml = new XmlStringBuilder();

            xml.openElement("item");

            // A null id leaves out the h element, and a null refs list leaves out all r elements.
            // For example, id a with refs [x, y] gives <item><h>a</h><r>x</r><r>y</r></item>.
            if (id != null) {
                xml.append("<h>" + id + "</h>");
            }

            if (refs != null) {
                for(String r : refs) {
                    xml.append("<r>" + r + "</r>");
                }
            }

            xml.closeElement("item");
            return xml.toString();
        }
    }
}
