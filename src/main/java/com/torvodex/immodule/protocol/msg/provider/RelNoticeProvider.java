/*
 * Parses a relnotice extension into a RelNoticeExtension holding one Notice per notice element.
 * Per-notice values are held in locals. A notice start tag resets the optional ones and reads the
 * attributes, child elements fill subject, details, counts and recipients, and the closing notice
 * tag copies everything into a new Notice. As a side effect, each notice's etag is saved in
 * EtagStore under its id. Parsing ends at the closing relnotice tag.
 */
package com.torvodex.immodule.protocol.msg.provider;

import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.db.store.EtagStore;
import com.torvodex.immodule.protocol.msg.packet.Notice;
import com.torvodex.immodule.protocol.msg.packet.RelNoticeExtension;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <li>类型: EXTENSION：<br/>
 * <li>功能: 解析RelNoticeExtension<br/>
 * @see RelNoticeExtension
 */
public class RelNoticeProvider extends ExtensionElementProvider {

    @Override
    public Element parse(XmlPullParser parser, int initialDepth)
            throws XmlPullParserException, IOException, SmackException {
        // Delegates so that callers needing the concrete RelNoticeExtension type can call
        // parseNotices directly.
        return parseNotices(parser, initialDepth);
    }

    public RelNoticeExtension parseNotices(XmlPullParser parser, int initialDepth)
            throws XmlPullParserException, IOException, SmackException {
        RelNoticeExtension extension = new RelNoticeExtension();
        List<Notice> notices = null;
        boolean done = false;
        List<String> recipients = new ArrayList<String>();
        String from = "";
        String details = "";
        String date = "";
        String id = "";
        String etag = "";
        long sequence = 0L;
        String subject = "";
        String orgid = "";
        // -1 marks a read or unread count that the notice did not carry.
        int rnum = -1;
        int urnum = -1;
        int status = 0;

        String orgId = parser.getAttributeValue("", "orgid");
        extension.setOrgid(orgId);
        // The type comes from the outer start tag, where the parser sits on entry; the relnotice
        // branch in the loop overrides it only if another relnotice start tag appears inside.
        extension.setType(Notice.NoticeType.fromString(parser.getAttributeValue("", "type")));
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = parser.getName();
                if ("relnotice".equals(tagName)) {
                    extension.setType(Notice.NoticeType.fromString(
                            DataParseUtil.parseString(parser.getAttributeValue("", "type"))));
                } else if ("notice".equals(tagName)) {
                    // Optional fields are reset so that one notice's subject, details, counts or
                    // users cannot leak into the next. The attribute-backed fields are simply
                    // overwritten, and getAttributeValue returns null for a missing attribute.
                    recipients.clear();
                    subject = "";
                    details = "";
                    rnum = -1;
                    urnum = -1;
                    id = parser.getAttributeValue("", "id");
                    sequence = DataParseUtil.parseLong(parser.getAttributeValue("", "sequence"));
                    etag = parser.getAttributeValue("", "etag");
                    EtagStore etagStore = null;
                    // If the store cannot be obtained because of a login or account exception, the
                    // trace is printed and the etag is not saved, but parsing carries on.
                    try {
                        etagStore = EtagStore.getInstance(XmppModuleManager.getContext());
                    } catch (UnloginException e) {
                        e.printStackTrace();
                    } catch (AccountException e) {
                        e.printStackTrace();
                    }
                    if (etagStore != null) {
                        // The key is the store's relNoticeRequest prefix followed by the notice
                        // id, so a later notice with the same id replaces the saved etag.
                        etagStore.putValue(etagStore.relNoticeRequest + id, etag);
                    }
                    date = parser.getAttributeValue("", "date");
                    from = parser.getAttributeValue("", "from");
                    orgid = parser.getAttributeValue("", "orgid");
                    status = DataParseUtil.parseInt(parser.getAttributeValue("", "status"));
                } else if ("subject".equals(tagName)) {
                    subject = parser.nextText();
                } else if ("details".equals(tagName)) {
                    details = parser.nextText();
                } else if ("rnum".equals(tagName)) {
                    rnum = DataParseUtil.parseInt(parser.nextText());
                } else if ("urnum".equals(tagName)) {
                    urnum = DataParseUtil.parseInt(parser.nextText());
                } else if ("user".equals(tagName)) {
                    String userNext = parser.nextText();
                    if (userNext != null) {
                        recipients.add(userNext);
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if ("notice".equals(parser.getName())) {
                    // add to list
                    if (notices == null) {
                        notices = new ArrayList<Notice>();
                    }

                    Notice notice = new Notice();

                    notice.setDate(date);
                    notice.setEtag(etag);
                    notice.setDetails(details);
                    notice.setFrom(from);
                    notice.setId(id);
                    notice.setOrgid(orgid);
                    notice.setSequence(sequence);
                    notice.setStatus(status);
                    notice.setSubject(subject);
                    notice.setReadNum(rnum);
                    notice.setUnreadNum(urnum);
                    // Recipients are copied rather than shared, so clearing the working list at
                    // the next notice leaves this one intact.
                    notice.getRecipients().addAll(recipients);

                    notices.add(notice);
                } else if ("relnotice".equals(parser.getName())) {
                    // With no notices, the extension's list is left as RelNoticeExtension
                    // initialized it.
                    if (notices != null) {
                        extension.setNotices(notices);
                    }
                    done = true;
                }
            }
        }

        return extension;
    }

}
