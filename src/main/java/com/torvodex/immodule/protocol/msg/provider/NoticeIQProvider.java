package com.torvodex.immodule.protocol.msg.provider;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.db.store.EtagStore;
import com.torvodex.immodule.protocol.msg.packet.Notice;
import com.torvodex.immodule.protocol.msg.packet.RelNoticeIQ;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * relnotice IQ 解析
 *
 * type=query 时：rnum / urnum 之后的 user 分别为已读、未读的用户
 * type=relcount 时：rnum / urnum 为已读、未读的用户个数
 */

public class NoticeIQProvider extends IQProvider {

    @Override
    public Element parse(XmlPullParser parser, int initialDepth)
            throws XmlPullParserException, IOException, SmackException {
        return parseNotices(parser, initialDepth);
    }

    /**
     * The type attribute on the starting element, read once into queryType, decides how rnum,
     * urnum and user elements are read and how etags are keyed.
     */
    public RelNoticeIQ parseNotices(XmlPullParser parser, int initialDepth)
            throws XmlPullParserException, IOException, SmackException {
        RelNoticeIQ relNoticeIq = new RelNoticeIQ();
        boolean done = false;
        List<String> recipients = new ArrayList<String>();
        List<String> readers = new ArrayList<String>();
        List<String> unreaders = new ArrayList<String>();
        List<Notice> notices = null;
        String from = "";
        String details = "";
        String date = "";
        String id = "";
        String etag = "";
        long sequence = 0L;
        String subject = "";
        String orgid = "";
        int rnum = -1;
        // Starts at 0 for each notice and changes only in query mode, when an rnum or urnum element is met. Each
        // later user element goes to the list it selects.
        int userListKind = 0;//1 已读 2未读
        int urnum = -1;
        int status = 0;

        // A nested relnotice start tag updates only the notice type, never queryType.
        String queryType = parser.getAttributeValue("", "type");

        String orgId = parser.getAttributeValue("", "orgid");
        relNoticeIq.setOrgid(orgId);
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = parser.getName();
                if ("relnotice".equals(tagName)) {
                    relNoticeIq.setNoticeType(Notice.NoticeType.fromString(
                            DataParseUtil.parseString(parser.getAttributeValue("", "type"))));
                } else if ("notice".equals(tagName)) {
                    recipients.clear();
                    readers.clear();
                    unreaders.clear();
                    userListKind = 0;
                    subject = "";
                    details = "";
                    rnum = -1;
                    urnum = -1;
                    id = parser.getAttributeValue("", "id");
                    sequence = DataParseUtil.parseLong(parser.getAttributeValue("", "sequence"));
                    etag = parser.getAttributeValue("", "etag");
                    EtagStore etagStore = null;
                    try {
                        etagStore = EtagStore.getInstance(XmppModuleManager.getContext());
                    } catch (UnloginException e) {
                        e.printStackTrace();
                    } catch (AccountException e) {
                        e.printStackTrace();
                    }
                    // The key is keyPrefix + id + queryType, so etags from query and relcount
                    // responses for the same notice are kept apart. For example, id 42 in a query
                    // response gives keyPrefix + "42query". For any other type nothing is stored.
                    // If the store cannot be obtained, the exception is printed and parsing
                    // continues.
                    if (etagStore != null) {
                        if(TextUtils.equals(queryType, Notice.NoticeType.query.toString()))
                            etagStore.putValue(etagStore.relNoticeRequest + id+queryType, etag);
                        else if(TextUtils.equals(queryType, Notice.NoticeType.relcount.toString()))
                            etagStore.putValue(etagStore.relNoticeRequest + id+queryType, etag);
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
                    // In relcount mode the text is parsed as the read count. In query mode the
                    // text is not read, rnum stays -1, and the tag only marks that the following
                    // user elements are readers.
                    if(TextUtils.equals(queryType, Notice.NoticeType.relcount.toString()))
                    rnum = DataParseUtil.parseInt(parser.nextText());
                    else if(TextUtils.equals(queryType, Notice.NoticeType.query.toString()))
                        userListKind = 1;
                } else if ("urnum".equals(tagName)) {
                    // Same as rnum: a count in relcount mode, or in query mode a switch so that
                    // the following users go to the unreaders list.
                    if(TextUtils.equals(queryType, Notice.NoticeType.relcount.toString()))
                        urnum = DataParseUtil.parseInt(parser.nextText());
                    else if(TextUtils.equals(queryType, Notice.NoticeType.query.toString()))
                        userListKind = 2;
                } else if ("user".equals(tagName)) {
                    String userNext = parser.nextText();
                    if(userListKind == 1){//已读
                        if (userNext != null) {
                            readers.add(userNext);
                        }
                    }else if(userListKind == 2){//未读
                        if (userNext != null) {
                            unreaders.add(userNext);
                        }
                    }else// 未知
                    if (userNext != null) {
                        recipients.add(userNext);
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // The list is created and attached to the IQ at the first notice end tag. Later
                // notices are added to the same list, and without any notice setNotices is never
                // called.
                if ("notice".equals(parser.getName())) {
                    // add to list
                    if (notices == null) {
                        notices = new ArrayList<Notice>();
                        relNoticeIq.setNotices(notices);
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
                    notice.getRecipients().addAll(recipients);
                    notice.getReaders().addAll(readers);
                    notice.getUnreaders().addAll(unreaders);

                    notices.add(notice);
                } else if ("relnotice".equals(parser.getName())) {
                    // Only the relnotice end tag ends the loop.
                    done = true;
                }
            }
        }

        return relNoticeIq;
    }


}
