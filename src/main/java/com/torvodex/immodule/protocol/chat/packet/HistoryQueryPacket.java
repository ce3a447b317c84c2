/*
 * Builds an IQ get request for history: a query element in the history.star namespace with an
 * optional orgid attribute, an optional jid child and one item per service id. Callers fill the
 * service list through getServiceItems or setServiceItems before sending. Serialization reads the
 * fields at that moment, so changes made after construction still appear in the output.
 */
package com.torvodex.immodule.protocol.chat.packet;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;

/**
 * <pre>
 *     <iq type="get">
 *          <query xmlns="history.star" orgid="">
 *              <jid></jid>
 *              <item>
 *                  <service xmlns='service.star' ><serviceID></serviceID></service>
 *              </item>
 *          </query>
 *      </iq>
 * </pre>
 */
public class HistoryQueryPacket extends IQ implements ExtensionElement {

    public static final String NAMESPACE="history.star";
    public static final String ELEMENT_NAME="query";

    private String orgId;
    private String jid;
    private List<HistoryServiceItem> serviceItems = new ArrayList<>();

    public HistoryQueryPacket(String from, String to, String jid, String orgId) {
        super(ELEMENT_NAME, NAMESPACE);
        setType(Type.get);
        setFrom(from);
        setTo(to);
        this.jid = jid;
        this.orgId = orgId;
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
        // Attributes must be written before rightAngleBracket closes the start tag, because after
        // it only child content can be appended.
        if (!TextUtils.isEmpty(orgId)) {
            xml.attribute("orgid", orgId);
        }

        xml.rightAngleBracket();

        if (!TextUtils.isEmpty(jid)) {
            xml.append("<jid>" + jid + "</jid>");
        }

        // A null list stored through setServiceItems yields no item children instead of failing.
        if (serviceItems != null) {
            for(HistoryServiceItem si : serviceItems) {
                xml.append(si.toXml().toString());
            }
        }

        return xml;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public List<HistoryServiceItem> getServiceItems() {
        return serviceItems;
    }

    public void setServiceItems(List<HistoryServiceItem> serviceItems) {
        this.serviceItems = serviceItems;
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
     * Holds one service id, which toXml wraps as item/service/serviceID in the service.star
     * namespace.
     */
    public static class HistoryServiceItem {
        private String serviceId;

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        public String toXml() {
            StringBuffer xmlBuffer =  new StringBuffer();
            // A null or empty id gives an empty string, so appending it to the query adds nothing.
            if (!TextUtils.isEmpty(serviceId)) {
                xmlBuffer.append("<item><service xmlns='service.star' ><serviceID>" + serviceId + "</serviceID></service></item>");
            }
            return xmlBuffer.toString();
        }
    }
}
