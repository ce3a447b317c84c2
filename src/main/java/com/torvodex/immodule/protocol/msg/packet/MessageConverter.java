/*
 * Converts between Smack XMPP Message stanzas, raw XML strings and the app's stored records:
 * ChatMsg, ReliableNotice with ReliableNoticeInfo, and SystemMsg. The parse entry points turn XML
 * into a Message through parseMessage, sometimes after wrapping a bare fragment in a message
 * element. They then hand the Message to buildChatMsg, parseNoticeResult or extractSystemMsg.
 * Outgoing conversion goes the other way: toMessage writes a chat body element, and
 * toNoticeMessage attaches a relnotice extension. Several steps read the current user's JID from
 * the XmppManager singleton, so sender direction and conversation ids depend on the logged-in
 * session.
 */
package com.torvodex.immodule.protocol.msg.packet;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.ServiceDomain;
import com.torvodex.common.xmppmodule.protocol.XmppManager;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.common.xmppmodule.utils.XmlBeanUtil;
import com.torvodex.immodule.db.ChatMsg;
import com.torvodex.immodule.db.ReliableNotice;
import com.torvodex.immodule.db.ReliableNoticeInfo;
import com.torvodex.immodule.db.SystemMsg;
import com.torvodex.immodule.protocol.bean.msgBean.MsgTypeRegistry;
import com.torvodex.immodule.protocol.msg.MsgBody;
import com.torvodex.immodule.util.ImUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.xdata.FormField;
import org.jivesoftware.smackx.xdata.packet.DataForm;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MessageConverter {
    /**
     * Builds an outgoing stanza from a stored ChatMsg, copying its id, addresses and type and
     * writing the body through MsgBodyElement. Returns null for a null input.
     */
    public static Message toMessage(ChatMsg chatMsg) {
        if (chatMsg == null) {
            return null;
        }
        Message message = new Message();
        message.setStanzaId(chatMsg.getPacketId());
        message.setFrom(chatMsg.getFromUser());
        message.setTo(chatMsg.getToUser());
        // The stored msgType string is handed to Message.Type.fromString, so it must hold a name
        // that Smack's Message.Type recognises, such as chat, groupchat or headline.
        message.setType(Message.Type.fromString(chatMsg.getMsgType()));
        chatMsg.getMsgObject();
        // The body is the msg object serialised as XML, using the class registered for the
        // ChatMsg's numeric type. When that yields null or an empty string, the raw stored content
        // is sent instead.
        String body = XmlBeanUtil.bean2Xml(
                MsgTypeRegistry.getClassByType(chatMsg.getType()), chatMsg.getMsgObject());
        if (TextUtils.isEmpty(body)) {
            body = chatMsg.getContent();
        }
        // Writes the body into the message's body element together with the at-mention flag, the
        // numeric type and the notify flag from the ChatMsg.
        MsgBodyElement.setBody(message, body, chatMsg.getIsHasAt(), chatMsg.getType(), chatMsg.getNotify(), "");
        return message;
    }

    /**
     * 根据Xml生成ChatMsg对象
     *
     * @param xml Xml字符串
     * @return ChatMsg
     */
    public static ChatMsg parseChatMsg(String xml) {
        // Empty or null input returns null. Otherwise the XML must have a message root, because
        // parseMessage returns null for any other root and buildChatMsg then returns null too.
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        Message message = parseMessage(xml);
        return buildChatMsg(message);
    }

    /**
     * Builds a headline stanza carrying one outgoing notice inside a relnotice extension, sent
     * from the current user's full JID to the notice's target. At least one of noticeUsers or dids
     * is required; with both null the method returns null.
     */
    public static Message toNoticeMessage(ReliableNotice reliableNotice,
                                          NoticeUsers noticeUsers,
                                          Set<String> dids) {
        if (reliableNotice == null || (noticeUsers == null && dids == null)) {
            return null;
        }

        Message message = new Message();
        message.setStanzaId(reliableNotice.getPacketId());
        message.setFrom(XmppManager.getInstance().getUserFullJid());
        message.setTo(reliableNotice.getToUser());
        message.setType(Message.Type.headline);

        RelNoticeExtension rne = new RelNoticeExtension();
        rne.setOrgid(reliableNotice.getOrgid());
        Notice notice = new Notice();

        // 添加did列表
        if (dids != null) {
            // When only dids are given, a fresh NoticeUsers is created. When noticeUsers is
            // supplied, the dids are appended to the list that its getDids returns, so the
            // caller's own object is changed.
            if (noticeUsers == null) {
                noticeUsers = new NoticeUsers();
            }
            for (String id : dids) {
                noticeUsers.getDids().add(id);
            }
        }

        notice.setUserGroup(noticeUsers);
        notice.setDetails(reliableNotice.getContent());
        notice.setSubject(reliableNotice.getSubject());
        // Sequence and status are set to -1, and Notice.toXml writes those attributes only when
        // they are above zero, so neither appears in the outgoing XML.
        notice.setSequence(-1);
        notice.setStatus(-1);
        rne.getNotices().add(notice);
        // The extension type becomes notice, which RelNoticeExtension.toXML writes as the
        // attribute type='notice'.
        rne.setType(Notice.NoticeType.notice);

        message.addExtension(rne);
        return message;
    }

    /**
     * 生成可靠通知列表
     *
     * @param xml        Xml字符串
     * @param noticeType 通知类型
     * @return list ReliableNotice
     */
    public static List<ReliableNotice> parseReliableNotices(String xml, Notice.NoticeType noticeType) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        Message noticeMsg = null;
        // A result payload arrives as bare notice elements, so it is wrapped in message and
        // relnotice elements in the relnotice.star namespace. For example, <notice id="7"/>
        // becomes <message><relnotice xmlns='relnotice.star' type='result'><notice
        // id="7"/></relnotice></message>. Every other type is parsed as given and must already be
        // a full message.
        if (noticeType.equals(Notice.NoticeType.fromString("result"))) {
            // result 需要包装成完整的message节点
            xml = "<message><relnotice xmlns='relnotice.star' type='"
                    + noticeType.toString() + "'>" + xml + "</relnotice></message>";
            noticeMsg = parseMessage(xml);
        } else {
            noticeMsg = parseMessage(xml);
        }
        // Only the notice list is returned; the recipient infos that parseNoticeResult also builds
        // are not passed back to the caller.
        NoticeParseResult noticeParseResult = parseNoticeResult(noticeMsg);
        return noticeParseResult.getNotices();
    }

    /**
     * 生成系统消息
     *
     * @param xml Xml字符串
     * @return SystemMsg
     */
    public static SystemMsg parseSystemMsg(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        // The system payload is a bare sys element, so it is wrapped in a message element before
        // parsing. extractSystemMsg then looks for the sys/sys.star extension.
        xml = "<message>" + xml + "</message>";
        Message msg = parseMessage(xml);
        return extractSystemMsg(msg);
    }

    /**
     * 根据Message节点生成ChatMsg对象
     *
     * @param message Message节点
     * @return ChatMsg
     */
    public static ChatMsg toChatMsg(Message message) {
        if (message == null) {
            return null;
        }
        return buildChatMsg(message);
    }

    /**
     * Maps a parsed stanza to a ChatMsg in three stages. First come the body fields. Next come
     * sender, receiver, direction and conversation id, chosen by message type and by which service
     * address appears in from or to. Last come sequence, date and unread count from an attached
     * data form. srcType is 0 when the sender's bare JID is the current user and 1 otherwise,
     * except in the type-16 sec.y case below.
     */
    private static ChatMsg buildChatMsg(Message message) {
        ChatMsg chatMsg = null;
        if (message == null) {
            return null;
        } else {
            chatMsg = new ChatMsg();
        }
        chatMsg.setPacketId(message.getStanzaId());
        MsgBodyElement body = null;
        // Only the first body element is used, because the loop breaks after one pass. When there
        // is no body, the content, type and notify fields are left unset.
        for (MsgBodyElement aBody : MsgBodyElement.getBodies(message)) {
            body = aBody;
            break;
        }
        if (body != null) {
            chatMsg.setIsHasAt(body.getIsHasAt());
            String content = body.getMessage();
            // Body type 15 goes through ImUtil.stripCdata, except when the sender ends with
            // schnotice.y; content from that sender is kept as it is.
            if (body.getType() == 15 && !message.getFrom().endsWith("schnotice.y")) {
                // 类型15的消息内容需额外处理
                content = ImUtil.stripCdata(content);
            }
            chatMsg.setContent(content);
            chatMsg.setType(body.getType());
            chatMsg.setNotify(body.getNotify());
        }
        // Parse the message object based on the type
        chatMsg.setMsgObject(ImUtil.parseMsgObject(chatMsg));

        chatMsg.setMsgType(message.getType().toString());
        // In group chat the from address is the room, so it becomes the receiver. The sender is
        // the part of the operator value before its first '/'; for example, operator
        // 'u1@host/phone' gives fromUser 'u1@host'. With no operator, fromUser stays unset.
        if (Message.Type.groupchat.equals(message.getType())) {
            if (MsgBodyElement.getOperator(message) != null) {
                chatMsg.setFromUser(MsgBodyElement.getOperator(message)
                        .split("/")[0]);
            }
            chatMsg.setToUser(message.getFrom());
            // The group conversation id is the current user's bare JID, a slash, and then the room
            // address.
            chatMsg.setConversationId(XmppManager.getInstance()
                    .getUserJid() + "/" + chatMsg.getToUser());

            try {
                // 判断群消息的属性，发送和接收
                if (TextUtils.equals(XmppManager.getInstance().getUserJid(),
                        chatMsg.getFromUser())) {
                    chatMsg.setSrcType(0);
                } else {
                    chatMsg.setSrcType(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Message.Type.chat.equals(message.getType())) {
            // 判断单聊消息的属性
            if (TextUtils.equals(XmppManager.getInstance().getUserJid(),
                    message.getFrom().split("/")[0])) {
                chatMsg.setSrcType(0);
            } else {
                chatMsg.setSrcType(1);
            }

            // From and to are cut at the first '/' to drop the resource. The conversation id
            // always puts the current user's side first: a sent message gives 'from/to' and a
            // received one gives 'to/from', so both directions of one chat share an id.
            chatMsg.setFromUser(message.getFrom().split("/")[0]);
            chatMsg.setToUser(message.getTo().split("/")[0]);

            if (chatMsg.getSrcType() == 0) {
                chatMsg.setConversationId(chatMsg.getFromUser() + "/"
                        + chatMsg.getToUser());
            } else {
                chatMsg.setConversationId(chatMsg.getToUser() + "/"
                        + chatMsg.getFromUser());
            }
        } else if (Message.Type.headline.equals(message.getType())) {
            // Headline stanzas are classified by address in a fixed order: exactly sec.y in from
            // or to, then an address containing service.y, then one ending in schnotice.y, then
            // one ending in corpmsg.y. A headline matching none of these gets no sender, receiver,
            // direction or conversation id.
            if (TextUtils.equals("sec.y", message.getFrom()) || TextUtils.equals("sec.y", message.getTo())) {
                // For body type 16, the to and from addresses are swapped and srcType is set to 0.
                // The conversation id therefore becomes the bare to address, a slash, and then the
                // bare from address.
                if (chatMsg.getType() == 16) {
                    chatMsg.setSrcType(0);
                    chatMsg.setPacketId(message.getStanzaId());
                    chatMsg.setFromUser(message.getTo().split("/")[0]);
                    chatMsg.setToUser(message.getFrom().split("/")[0]);
                    if (chatMsg.getSrcType() == 0) {
                        chatMsg.setConversationId(chatMsg.getFromUser() + "/"
                                + chatMsg.getToUser());
                    } else {
                        chatMsg.setConversationId(chatMsg.getToUser() + "/"
                                + chatMsg.getFromUser());
                    }
                } else {
                    // All other sec.y headlines follow the one-to-one chat rule: direction comes
                    // from the bare sender, and the current user's side comes first in the
                    // conversation id.
                    if (TextUtils.equals(XmppManager.getInstance().getUserJid(),
                            message.getFrom().split("/")[0])) {
                        chatMsg.setSrcType(0);
                    } else {
                        chatMsg.setSrcType(1);
                    }
                    chatMsg.setFromUser(message.getFrom().split("/")[0]);
                    chatMsg.setToUser(message.getTo().split("/")[0]);

                    if (chatMsg.getSrcType() == 0) {
                        chatMsg.setConversationId(chatMsg.getFromUser() + "/"
                                + chatMsg.getToUser());
                    } else {
                        chatMsg.setConversationId(chatMsg.getToUser() + "/"
                                + chatMsg.getFromUser());
                    }
                }
            } else if (message.getFrom().contains("service.y") || message.getTo().contains("service.y")) {
                // service.y headlines use the same bare-address, direction and conversation-id
                // rule as one-to-one chat.
                chatMsg.setFromUser(message.getFrom().split("/")[0]);
                chatMsg.setToUser(message.getTo().split("/")[0]);
                // 判断消息的属性
                if (TextUtils.equals(XmppManager.getInstance().getUserJid(),
                        message.getFrom().split("/")[0])) {
                    chatMsg.setSrcType(0);
                } else {
                    chatMsg.setSrcType(1);
                }
                if (chatMsg.getSrcType() == 0) {
                    chatMsg.setConversationId(chatMsg.getFromUser() + "/"
                            + chatMsg.getToUser());
                } else {
                    chatMsg.setConversationId(chatMsg.getToUser() + "/"
                            + chatMsg.getFromUser());
                }
            } else if (message.getFrom().endsWith("schnotice.y") || message.getTo().endsWith("schnotice.y")) {
                // schnotice.y headlines use the same bare-address, direction and conversation-id
                // rule as one-to-one chat.
                chatMsg.setFromUser(message.getFrom().split("/")[0]);
                chatMsg.setToUser(message.getTo().split("/")[0]);
                // 判断消息的属性
                if (TextUtils.equals(XmppManager.getInstance().getUserJid(),
                        message.getFrom().split("/")[0])) {
                    chatMsg.setSrcType(0);
                } else {
                    chatMsg.setSrcType(1);
                }
                if (chatMsg.getSrcType() == 0) {
                    chatMsg.setConversationId(chatMsg.getFromUser() + "/"
                            + chatMsg.getToUser());
                } else {
                    chatMsg.setConversationId(chatMsg.getToUser() + "/"
                            + chatMsg.getFromUser());
                }
            } else if (message.getFrom().endsWith("corpmsg.y") || message.getTo().endsWith("corpmsg.y")) {
                // corpmsg.y headlines use the same bare-address, direction and conversation-id
                // rule as one-to-one chat.
                chatMsg.setFromUser(message.getFrom().split("/")[0]);
                chatMsg.setToUser(message.getTo().split("/")[0]);
                // 判断消息的属性
                if (TextUtils.equals(XmppManager.getInstance().getUserJid(),
                        message.getFrom().split("/")[0])) {
                    chatMsg.setSrcType(0);
                } else {
                    chatMsg.setSrcType(1);
                }
                if (chatMsg.getSrcType() == 0) {
                    chatMsg.setConversationId(chatMsg.getFromUser() + "/"
                            + chatMsg.getToUser());
                } else {
                    chatMsg.setConversationId(chatMsg.getToUser() + "/"
                            + chatMsg.getFromUser());
                }
            }
        }

        // A jabber:x:data form on the stanza, when present, overrides the sequence, date and
        // unread count. The cast requires the library to have parsed that element as a DataForm.
        ExtensionElement dataForm = message.getExtension("x", "jabber:x:data");
        if (dataForm != null) {
            MessageConverter.applyFormToChatMsg((DataForm) dataForm, chatMsg);
        }
        return chatMsg;
    }

    /**
     * Apply the extensionElement (dataForm).
     *
     * @param form the dataform extensionElement.
     * @param msg  an instance of <code>ChatMsg</code>.
     */
    private static void applyFormToChatMsg(DataForm form, ChatMsg msg) {
        if (form == null || msg == null) {
            return;
        }
        List<FormField> list = form.getFields();
        if (list == null || list.size() == 0) {
            return;
        }
        // Each field's first value is used, and fields without values are skipped. The keys
        // sequence, date and status map to sequence, date and unread count through DataParseUtil;
        // any other key is ignored.
        for (FormField field : list) {
            String key = field.getVariable();
            List<String> values = field.getValues();
            if (values == null || values.size() == 0) {
                continue;
            }
            if (TextUtils.equals("sequence", key)) {
                msg.setSequence(DataParseUtil.parseLong(values.get(0)));
            } else if (TextUtils.equals("date", key)) {
                msg.setDate(DataParseUtil.parseDate(values.get(0)));
            } else if (TextUtils.equals("status", key)) {
                msg.setUnReadCount(DataParseUtil.parseInt(values.get(0)));
            }
        }
    }

    /**
     * Apply the extensionElement (dataForm).
     *
     * @param form   the dataform extensionElement.
     * @param notice an instance of <code>ReliableNotice</code>.
     */
    private static void applyFormToNotice(DataForm form, ReliableNotice notice) {
        if (form == null || notice == null) {
            return;
        }

        // The unread count is reset to 0 before the fields are read. A notice whose form has no
        // status field therefore ends with 0 instead of the status copied from its notice element.
        notice.setUnReadCount(0);

        List<FormField> list = form.getFields();
        if (list == null || list.size() == 0) {
            return;
        }
        for (FormField field : list) {
            String key = field.getVariable();
            List<String> values = field.getValues();
            if (values == null || values.size() == 0) {
                continue;
            }
            if (TextUtils.equals("sequence", key)) {
                notice.setSequence(DataParseUtil.parseLong(values.get(0)));
            } else if (TextUtils.equals("date", key)) {
                notice.setDate(DataParseUtil.parseDate(values.get(0)));
            } else if (TextUtils.equals("status", key)) {
                notice.setUnReadCount(DataParseUtil.parseInt(values.get(0)));
            }
        }
    }

    /**
     * Turns a stanza's relnotice extension into one ReliableNotice per notice element, plus one
     * ReliableNoticeInfo for each recipient of each notice. The method is synchronized on the
     * class, so calls from different threads run one at a time. Without the extension, both lists
     * come back empty rather than null.
     */
    public synchronized static NoticeParseResult parseNoticeResult(Message message) {
        NoticeParseResult result = new NoticeParseResult();

        List<ReliableNotice> notices = new ArrayList<>();
        List<ReliableNoticeInfo> noticeInfos = new ArrayList<>();

        ExtensionElement dataForm = message.getExtension("x", "jabber:x:data");

        // The cast requires that relnotice.star elements were parsed into RelNoticeExtension.
        RelNoticeExtension relNoticeExtension = (RelNoticeExtension)message.getExtension("relnotice", "relnotice.star");
        if (relNoticeExtension != null) {
            List<Notice> list = relNoticeExtension.getNotices();

            for (Notice notice : list) {
                ReliableNotice reliableNotice = new ReliableNotice();

                // The type is read from the extension, so every notice in one stanza gets the same
                // notification type.
                String noticeType = relNoticeExtension.getType().toString();
                reliableNotice.setPacketId(message.getStanzaId());
                reliableNotice.setNotificationType(noticeType);
                reliableNotice.setNoticeId(notice.getId());

                // 服务号信息
                reliableNotice.setOrgid(
                        TextUtils.isEmpty(notice.getOrgid()) ? relNoticeExtension.getOrgid() : notice.getOrgid());
                // The orgid above falls back to the extension's orgid when the notice's own is
                // empty. The conversation id joins the current user's JID, the service notice
                // center and that orgid with '/'.
                reliableNotice.setConversationId(XmppManager.getInstance().getUserJid() + "/" +
                        ServiceDomain.getServiceNoticeCenter() + "/" + reliableNotice.getOrgid());

                reliableNotice.setSequence(notice.getSequence());
                reliableNotice.setSubject(notice.getSubject());
                reliableNotice.setContent(notice.getDetails());
                // The notice's status value is stored as the unread count. For notice-type
                // entries, applyFormToNotice below may replace it.
                reliableNotice.setUnReadCount(notice.getStatus());
                reliableNotice.setDate(DataParseUtil.parseDate(notice.getDate()));
                reliableNotice.setUsers(notice.getRecipients());


                // A result notice gets srcType 1, fromUser the current user and toUser the notice
                // center. A notice-type one gets srcType 0, fromUser the notice's from value plus
                // '@' and the service name, toUser the current user, and the data form values.
                // Other types leave these fields unset.
                if (Notice.NoticeType.result.toString().equals(noticeType)) {
                    reliableNotice.setSrcType(1);
                    reliableNotice.setFromUser(XmppManager.getInstance().getUserJid());
                    reliableNotice.setToUser(ServiceDomain.getServiceNoticeCenter());
                } else if (Notice.NoticeType.notice.toString().equals(noticeType)) {
                    reliableNotice.setSrcType(0);
                    reliableNotice.setFromUser(notice.getFrom() + "@" + ServiceDomain.getServiceName());
                    reliableNotice.setToUser(XmppManager.getInstance().getUserJid());

                    if (dataForm != null) {
                        MessageConverter.applyFormToNotice((DataForm) dataForm, reliableNotice);
                    }
                }
                notices.add(reliableNotice);
            }

            // 创建通知收件人列表
            for (Notice notice : list) {
                // Each recipient name becomes a JID by appending '@' and the service name. It
                // starts unread and is tied to its notice by id, so a notice with two recipients
                // adds two infos.
                for (String recipient : notice.getRecipients()) {
                    ReliableNoticeInfo info = new ReliableNoticeInfo();
                    String etag = notice.getEtag();
                    if (etag != null) {
                        ImUtil.formatTimestamp(etag);
                    }
                    info.setNoticeId(notice.getId());
                    info.setJid(recipient + "@" + ServiceDomain.getServiceName());
                    info.setIsRead(false);
                    noticeInfos.add(info);
                }
            }
        }
        result.setNoticeInfos(noticeInfos);
        result.setNotices(notices);
        return result;

    }

    /**
     * Extract a <code>SystemMsg</code> from an XMPP message packet.
     *
     * @param message the message packet.
     * @return a <code>SystemMsg</code>.
     */
    public static SystemMsg extractSystemMsg(Message message) {
        SystemMsg systemMsg = null;
        // Returns null unless the stanza carries a sys/sys.star extension; the cast requires that
        // extension to have been parsed as a SysStarPacket.
        SysStarPacket sysStarPacket = (SysStarPacket)message.getExtension("sys", "sys.star");

        if (sysStarPacket != null) {
            systemMsg = new SystemMsg();
            systemMsg.setDate(DataParseUtil.parseDate(sysStarPacket.getDate()));
            systemMsg.setFromUser(sysStarPacket.getOperator());
            systemMsg.setMsgId(sysStarPacket.getId());
            // The conversation id joins the current user's JID, the system service name and the
            // packet's orgid with '/'. The packet time is stored as the sequence.
            systemMsg.setConversationId(XmppManager.getInstance().getUserJid() +
                    "/" + ServiceDomain.getServiceSystem() + "/" + sysStarPacket.getOrgId());
            systemMsg.setSequence(sysStarPacket.getTime());
            systemMsg.setToUser(XmppManager.getInstance().getUserJid());
            systemMsg.setUnReadCount(sysStarPacket.getStatus());
            systemMsg.setOrgid(sysStarPacket.getOrgId());
            MsgBody msgBody = sysStarPacket.getBody();
            // Content and content type stay unset when the packet has no body.
            if (msgBody != null) {
                systemMsg.setContent(msgBody.getContent());
                systemMsg.setContentType(msgBody.getContentType());
            }
        }
        return systemMsg;
    }

    /**
     * 根据Xml文本生成Message节点
     *
     * @param xml Xml文本
     * @return Message节点
     */
    public static Message parseMessage(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }

        Message message = null;
        XmlPullParser parser = null;

        try {
            parser = PacketParserUtils.newXmppParser();
            parser.setInput(new StringReader(xml));
            // Only the first parser event is checked, so the XML must start directly with a
            // message start tag; any other root yields null. Parse failures of any kind are
            // printed and also yield null.
            int eventType = parser.next();

            // Recognize the root element.
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (TextUtils.equals(name, Message.ELEMENT)) {
                    message = PacketParserUtils.parseMessage(parser);
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }
}
