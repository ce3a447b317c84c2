/*
 * Builds a presence query IQ of type get, addressed to the presence service name from
 * ServiceDomain. Its child element carries oper="probe" and one item holding a table whose header
 * is "userJid", with one row per requested JID. The no-argument constructor makes an instance with
 * no items.
 */
package com.torvodex.immodule.protocol.presence.packet;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.ServiceDomain;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;

/**
 * Presence在线状态查询IQ 包括请求好友状态及处理服务器返回的好友状态
 */
public class PresenceProbeIQ extends IQ implements ExtensionElement {

    public static final String NAMESPACE = "presence.star";
    public static final String ELEMENT = "presence";
    public static final String PROBE_OPER = "probe";
    
    List<Item> items = new ArrayList<Item>();

    public PresenceProbeIQ() {
        super(ELEMENT, NAMESPACE);
    }
    
    /**
     * Example: ["a","b"] gives one Item holding one Table with header userJid and rows "a" and
     * "b". An empty list gives a table with no rows, and a null list throws at size().
     */
    public PresenceProbeIQ(List<String> userIds) {
        super(ELEMENT, NAMESPACE);
        Item item = new Item();
        Table table = new Table();
        List<Row> rs = new ArrayList<Row>();
        for (int i = 0; i < userIds.size(); i++) {
            Row r = new Row();
            r.setrValue(userIds.get(i));
            rs.add(r);
        }
        table.setH("userJid");
        table.setR(rs);
        item.getTables().add(table);
        items.add(item);
        setType(Type.get);
        setTo(ServiceDomain.getPresenceName());
    }

    @Override
    protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
            IQChildElementXmlStringBuilder xml) {
        // PROBE_OPER is a non-empty constant, so the oper attribute is always written.
        if (!TextUtils.isEmpty(PROBE_OPER)) {
            xml.attribute("oper", PROBE_OPER);
        }
        // Closes the opening tag, so every attribute has to be added before this point and every
        // child element after it.
        xml.rightAngleBracket();
        if (items != null && items.size() > 0) {
            for (Item it : items) {
                xml.append(it.toXml());
            }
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
    
}
