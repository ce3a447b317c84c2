/*
 * Turns the XML bodies of instant messages into message beans, with one static method per message
 * kind. Each call builds its own pull parser over the given string, walks the start tags, and
 * copies element text or attributes into a fresh bean through its setters; no state is shared
 * between calls. Most methods stop at the first end tag that nextText has not already consumed,
 * while parseTextPicAt, parseRichText and parseInteract run until a named closing tag or the end
 * of the document. parseInteract takes an embedded IQ string out of a package element and passes
 * it to parseIq. Parse and I/O errors are printed, and whatever was filled in so far is returned.
 */
package com.torvodex.immodule.util;

import android.text.TextUtils;
import android.util.Xml;

import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.protocol.bean.msgBean.FeedBackMsg;
import com.torvodex.immodule.protocol.bean.msgBean.FileMsg;
import com.torvodex.immodule.protocol.bean.msgBean.InteractMsg;
import com.torvodex.immodule.protocol.bean.msgBean.PromptMsg;
import com.torvodex.immodule.protocol.bean.msgBean.ReplyFeedBackMsg;
import com.torvodex.immodule.protocol.bean.msgBean.RichTextMsg;
import com.torvodex.immodule.protocol.bean.msgBean.SmsMsg;
import com.torvodex.immodule.protocol.bean.msgBean.TextPicAtMsg;
import com.torvodex.immodule.protocol.bean.msgBean.VedioMeetMsg;
import com.torvodex.immodule.protocol.bean.msgBean.VoiceMsg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 消息解析工具类
 */
public class MessageParser {

    /**
     * 解析图文@消息
     */
    public static TextPicAtMsg parseTextPicAt(String xml) {
        // The bean is created before parsing, so a malformed payload still yields a bean, possibly
        // with no sections. A null xml throws NullPointerException from getBytes, which neither
        // catch block handles.
        TextPicAtMsg msg = new TextPicAtMsg();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // Android's default charset is UTF-8, so the bytes from getBytes match the encoding
            // handed to the parser.
            parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
            int eventType;
            boolean done = false;
            while (!done) {
                // The loop stops at </sections> or at the end of the document. nextText consumes
                // the end tags of s and name, and any other end tag is passed over.
                eventType = parser.next();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // sections and service carry no data of their own. Matching them does
                        // nothing, and the next call to next simply descends into their children.
                        if (TextUtils.equals(name, "sections")) {

                        } else if ("s".equals(name)) {
                            TextPicAtMsg.Section section = new TextPicAtMsg.Section();
                            // The type attribute must be read while the parser still sits on the s
                            // start tag. nextText on the next line moves it to the end tag, and
                            // attributes are no longer available there.
                            String type = parser.getAttributeValue("", "type");
                            String content = DataParseUtil.parseString(parser.nextText());
                            try {
                                // A missing type reaches Integer.valueOf as null, and that or a
                                // non-numeric value throws NumberFormatException. The section then
                                // keeps its default type but is still given its content and added.
                                section.setType(Integer.valueOf(type));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            section.setContent(content);
                            // One section is appended per s element, in document order, so <s
                            // type="1">a</s><s type="2">b</s> yields two sections, a then b.
                            msg.addSection(section);
                        } else if (TextUtils.equals(name, "service")) {

                        } else if (TextUtils.equals(name, "name")) {
                            // serviceName comes from any name element in the payload, wherever it
                            // is nested, and a later name overwrites an earlier one.
                            msg.setServiceName(DataParseUtil.parseString(parser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("sections".equals(parser.getName())) {
                            done = true;
                        }
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        done = true;
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // After an exception this still returns the sections added before the failure.
        return msg;
    }

    /**
     * 解析语音视频通话消息
     */
    public static VedioMeetMsg parseVedioMeet(String xml) {
        // Any field whose element is absent keeps the bean's default value.
        VedioMeetMsg msg = new VedioMeetMsg();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
            int eventType;
            boolean done = false;
            while (!done) {
                eventType = parser.next();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // The tag names are matched exactly as written here, so any other spelling
                        // falls through to the later branches and is ignored.
                        if (TextUtils.equals(name, "subjcet")) {
                            msg.setSubjcet(DataParseUtil.parseString(parser.nextText()));
                        } else if ("meetingId".equals(name)) {
                            msg.setMeetingId(DataParseUtil.parseString(parser.nextText()));
                        } else if ("operatorJid".equals(name)) {
                            msg.setOperatorJid(DataParseUtil.parseString(parser.nextText()));
                        } else if ("hostName".equals(name)) {
                            msg.setHostName(DataParseUtil.parseString(parser.nextText()));
                        } else if ("role".equals(name)) {
                            msg.setRole(DataParseUtil.parseString(parser.nextText()));
                        } else if ("sum".equals(name)) {
                            String sum = DataParseUtil.parseString(parser.nextText());
                            try {
                                // A blank or non-numeric sum is caught and leaves sum unset.
                                // Parsing of the remaining fields continues.
                                msg.setSum(Integer.parseInt(sum));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else if ("avatar".equals(name)) {
                            msg.setAvatar(DataParseUtil.parseString(parser.nextText()));
                        } else if ("resource".equals(name)) {
                            msg.setResource(DataParseUtil.parseString(parser.nextText()));
                        } else if ("otherName".equals(name)) {
                            msg.setOtherName(DataParseUtil.parseString(parser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Each recognised child is read with nextText, which already consumes that
                        // child's end tag, so the first end tag reaching this case is normally the
                        // root's. An unrecognised child with text, such as <extra>x</extra>, ends
                        // the loop at </extra>, and fields after it are not read.
                        done = true;
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * 解析语音消息
     */
    public static VoiceMsg parseVoice(String xml) {
        // The duration is read from an attribute and the URL from element text.
        VoiceMsg msg = new VoiceMsg();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
            int eventType;
            boolean done = false;
            while (!done) {
                eventType = parser.next();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // voiceRecord is read only for its duration attribute and no nextText call
                        // is made, so the parser continues into its children. A voiceFileUrl
                        // nested inside it is therefore still read.
                        if (TextUtils.equals(name, "voiceRecord")) {
                            try {
                                // Integer.valueOf throws NumberFormatException when the attribute
                                // is absent (null) or not a number, and the duration is then left
                                // unset.
                                msg.setDuration(Integer.valueOf(parser.getAttributeValue("", "duration")));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else if ("voiceFileUrl".equals(name)) {
                            msg.setVoiceFileUrl(DataParseUtil.parseString(parser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // With <voiceRecord
                        // duration="5"><voiceFileUrl>u</voiceFileUrl></voiceRecord>, nextText
                        // consumes </voiceFileUrl>, so the loop ends on </voiceRecord> with
                        // duration 5 and URL u.
                        done = true;
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * 解析文件消息
     */
    public static FileMsg parseFile(String xml) {
        FileMsg msg = new FileMsg();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
            int eventType;
            boolean done = false;
            while (!done) {
                eventType = parser.next();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // Like voiceRecord, file is read only for its attributes, and the parser
                        // then moves into any children.
                        if (TextUtils.equals(name, "file")) {
                            String fileName = parser.getAttributeValue("", "fileName");
                            String fileSize = parser.getAttributeValue("", "fileSize");
                            // fileName is stored exactly as given, including null when the
                            // attribute is missing.
                            msg.setFileName(fileName);

                            // The size is parsed only when ImUtil.isBlank rejects it as blank. A
                            // value such as "12KB" throws NumberFormatException and leaves the
                            // size unset.
                            if (!ImUtil.isBlank(fileSize)) {
                                try {
                                    msg.setFileSize(Long.valueOf(fileSize));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if ("fileUrl".equals(name)) {
                            msg.setFileUrl(DataParseUtil.parseString(parser.nextText()));
                        } else if ("validity".equals(name)) {
                            String validity = DataParseUtil.parseString(parser.nextText());
                            // A blank validity is skipped entirely, so the bean keeps its default.
                            if (!ImUtil.isBlank(validity)) {
                                try {
                                    // 日期格式时换算为距今天数，否则按天数解析
                                    if (validity.contains("-")) {
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        String todayStr = simpleDateFormat.format(new Date());
                                        // Today's date goes in first and the validity date second,
                                        // both as yyyy-MM-dd text. A date string that cannot be
                                        // read raises the ParseException caught below.
                                        int diff = DataParseUtil.daysBetween(todayStr, validity);
                                        // Dates that are today or already past are clamped to 0,
                                        // so this branch never stores a negative value. For
                                        // example, a diff of -3 is stored as 0.
                                        if (diff <= 0) diff = 0;
                                        msg.setValidity(diff);
                                    } else {
                                        // A value without a hyphen is taken as a plain day count,
                                        // so "7" gives 7. "7 days" throws NumberFormatException
                                        // and leaves validity unset.
                                        msg.setValidity(Integer.valueOf(validity));
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        break;
                    case XmlPullParser.END_TAG:
                        done = true;
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * 解析短信消息
     */
    public static SmsMsg parseSms(String xml) {
        // Only the text of a content element is kept; any other element is passed over.
        SmsMsg msg = new SmsMsg();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
            int eventType;
            boolean done = false;
            while (!done) {
                eventType = parser.next();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (TextUtils.equals(name, "content")) {
                            // If content holds nested elements instead of plain text, nextText
                            // throws XmlPullParserException, and an empty content is returned.
                            msg.setContent(DataParseUtil.parseString(parser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The end tag of content is consumed by nextText, so the loop normally
                        // ends on the root's closing tag.
                        done = true;
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * 解析富文本消息
     */
    public static RichTextMsg parseRichText(String xml) {
        // Every field is optional. Only the listed element names are copied, and all other
        // elements are skipped without stopping the parse.
        RichTextMsg msg = new RichTextMsg();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
            int eventType;
            boolean done = false;
            while (!done) {
                eventType = parser.next();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (TextUtils.equals(name, "title")) {
                            // Each listed child is read with nextText. A child that holds nested
                            // elements instead of plain text makes nextText throw
                            // XmlPullParserException, which ends the whole parse with the fields
                            // read so far.
                            msg.setTitle(DataParseUtil.parseString(parser.nextText()));
                        } else if ("abstract".equals(name)) {
                            msg.setAbstractText(DataParseUtil.parseString(parser.nextText()));
                        } else if ("iconUrl".equals(name)) {
                            msg.setIconUrl(DataParseUtil.parseString(parser.nextText()));
                        } else if ("url".equals(name)) {
                            msg.setUrl(DataParseUtil.parseString(parser.nextText()));
                        } else if ("from".equals(name)) {
                            msg.setFrom(DataParseUtil.parseString(parser.nextText()));
                        } else if ("fromUrl".equals(name)) {
                            msg.setFromUrl(DataParseUtil.parseString(parser.nextText()));
                        } else if ("roomJid".equals(name)) {
                            msg.setRoomJid(DataParseUtil.parseString(parser.nextText()));
                        } else if ("name".equals(name)) {
                            // name fills serviceName, the same field that parseTextPicAt fills
                            // from its own name element.
                            msg.setServiceName(DataParseUtil.parseString(parser.nextText()));
                        } else if ("head".equals(name)) {
                            msg.setHead(DataParseUtil.parseString(parser.nextText()));
                        } else if ("paragraph".equals(name)) {
                            msg.setParagraph(DataParseUtil.parseString(parser.nextText()));
                        } else if ("foot".equals(name)) {
                            msg.setFoot(DataParseUtil.parseString(parser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The loop ends on </richText> or at the end of the document, so unlisted
                        // children and their end tags do not stop parsing early.
                        if ("richText".equals(parser.getName())) {
                            done = true;
                        }
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        done = true;
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * 解析提示消息
     */
    public static PromptMsg parsePrompt(String xml) {
        // Reads one content text. The loop ends at the first end tag that nextText has not
        // consumed.
        PromptMsg msg = new PromptMsg();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
            int eventType;
            boolean done = false;
            while (!done) {
                eventType = parser.next();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if ("content".equals(name)) {
                            // A later content element would overwrite an earlier one, but only if
                            // no unconsumed end tag has stopped the loop before it.
                            msg.setContent(DataParseUtil.parseString(parser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        done = true;
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * 解析反馈消息
     */
    public static FeedBackMsg parseFeedBack(String xml) {
        // Parsing here follows the same steps as parsePrompt, with the content text stored on a
        // feedback bean.
        FeedBackMsg msg = new FeedBackMsg();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
            int eventType;
            boolean done = false;
            while (!done) {
                eventType = parser.next();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (TextUtils.equals(name, "content")) {
                            msg.setContent(DataParseUtil.parseString(parser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Because nextText consumes </content>, the end tag that stops this loop
                        // is usually the root's.
                        done = true;
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * 解析反馈回复消息
     */
    public static ReplyFeedBackMsg parseReplyFeedBack(String xml) {
        ReplyFeedBackMsg msg = new ReplyFeedBackMsg();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
            int eventType;
            boolean done = false;
            while (!done) {
                eventType = parser.next();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // feedBack and response are both plain text and may come in either order,
                        // since nextText consumes each one's end tag. A missing one leaves its
                        // field unset.
                        if (TextUtils.equals(name, "feedBack")) {
                            msg.setFeedBack(DataParseUtil.parseString(parser.nextText()));
                        } else if (TextUtils.equals(name, "response")) {
                            msg.setResponse(DataParseUtil.parseString(parser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        done = true;
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     *解析交互消息
     */
    public static InteractMsg parseInteract(String xml) {
        // msg stays null unless a package element is reached, so callers get null for a payload
        // that has none.
        InteractMsg msg = null;
        ReplyFeedBackMsg feedBackMsg = new ReplyFeedBackMsg();
        // Starts empty, so if no name element comes before package, the CDATA stripping below is
        // applied.
        String serviceName = "";

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
            int eventType;
            boolean done = false;
            while (!done) {
                eventType = parser.next();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (TextUtils.equals(name, "service")) {

                        } else if (TextUtils.equals(name, "name")) {
                            // The position of name matters only for the stripping decision. Its
                            // value is attached to the result at the end wherever it appears.
                            serviceName = DataParseUtil.parseString(parser.nextText());
                        } else if (TextUtils.equals(name, "package")) {
                            String subMsg = DataParseUtil.parseString(parser.nextText());
                            if (ImUtil.isBlank(serviceName)) {
                                // When no service name has been seen yet, ImUtil.stripCdata is
                                // applied to the text before it is parsed. When a name was
                                // present, the text goes to parseIq unchanged.
                                subMsg = ImUtil.stripCdata(subMsg);
                            }

                            // Each package element replaces msg, so only the IQ from the last
                            // package is returned.
                            msg = parseIq(subMsg);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // nextText has already consumed </package>, so parsing normally continues
                        // until END_DOCUMENT, and tags after package, including a later name, are
                        // still visited.
                        if ("package".equals(parser.getName())) {
                            done = true;
                        }
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        done = true;
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // serviceName is attached after the loop, so a name placed after package still applies.
        // After a parse error that follows package, msg keeps its IQ and still gets the name.
        if (msg != null)
            msg.setServiceName(serviceName);
        return msg;
    }

    /**
     * 解析IQ消息
     */
    public static InteractMsg parseIq(String xml) {
        // The Iq is attached up front, so the result always has a non-null Iq even when parsing
        // fails. Its sub-blocks are attached only when the loop ends.
        InteractMsg msg = new InteractMsg();
        InteractMsg.Iq iq = new InteractMsg.Iq();
        msg.setIq(iq);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new ByteArrayInputStream(xml.getBytes()), "UTF-8");
            int eventType;
            boolean done = false;
            // These locals hold the sub-blocks under construction. Each is created when its start
            // tag is seen and copied into the Iq at the first end tag.
            InteractMsg.Iq.Contact contact = null;
            InteractMsg.Iq.Notify notify = null;
            InteractMsg.Iq.Conference conference = null;
            InteractMsg.Iq.Schnotice schnotice = null;
            while (!done) {
                eventType = parser.next();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // The four iq attributes are copied as given, and a missing one becomes
                        // null.
                        if (TextUtils.equals(name, "iq")) {
                            String from = parser.getAttributeValue("", "from");
                            String to = parser.getAttributeValue("", "to");
                            String id = parser.getAttributeValue("", "id");
                            String type = parser.getAttributeValue("", "type");
                            iq.setFrom(from);
                            iq.setTo(to);
                            iq.setId(id);
                            iq.setType(type);
                        } else if ("notify".equals(name)) {
                            // A repeated start tag of the same kind replaces the earlier block
                            // with a fresh one that has an empty Item.
                            notify = new InteractMsg.Iq.Notify();
                            notify.setItem(new InteractMsg.Iq.Notify.Item());
                        } else if ("contact".equals(name)) {
                            contact = new InteractMsg.Iq.Contact();
                            String action = parser.getAttributeValue("", "action");
                            contact.setItem(new InteractMsg.Iq.Contact.Item());
                            contact.setAction(action);
                        } else if ("schnotice".equals(name)) {
                            schnotice = new InteractMsg.Iq.Schnotice();
                            String schoolId = parser.getAttributeValue("", "schoolId");
                            schnotice.setItem(new InteractMsg.Iq.Schnotice.Item());
                            schnotice.setSchoolId(schoolId);
                        } else if ("conference".equals(name)) {
                            conference = new InteractMsg.Iq.Conference();
                            String action = parser.getAttributeValue("", "action");
                            String status = parser.getAttributeValue("", "status");
                            conference.setItem(new InteractMsg.Iq.Conference.Item());
                            conference.setStatus(status);
                            conference.setAction(action);
                        } else if ("item".equals(name)) {
                            // An item fills one block only, checked in the order notify, contact,
                            // conference, schnotice. Once a notify has started, items go there
                            // even if another block also exists. Each block has a single Item, so
                            // a second item overwrites the first one's attributes, and an item
                            // before any block is ignored.
                            if (notify != null && notify.getItem() != null) {
                                String to = parser.getAttributeValue("", "to");
                                String actionCode = parser.getAttributeValue("", "action-code");
                                String actionText = parser.getAttributeValue("", "action-text");
                                String info = parser.getAttributeValue("", "info");
                                String thread = parser.getAttributeValue("", "thread");
                                String profileId = parser.getAttributeValue("", "profile-id");
                                String profileName = parser.getAttributeValue("", "profile-name");
                                String profileAvatar = parser.getAttributeValue("", "profile-avatar");

                                notify.getItem().setTo(to);
                                notify.getItem().setAction_code(actionCode);
                                notify.getItem().setAction_text(actionText);
                                notify.getItem().setInfo(info);
                                notify.getItem().setThread(thread);
                                notify.getItem().setProfile_id(profileId);
                                notify.getItem().setProfile_name(profileName);
                                notify.getItem().setProfile_avatar(profileAvatar);

                                String profileMobile = parser.getAttributeValue("", "profile-mobile");
                                String profileSex = parser.getAttributeValue("", "profile-sex");
                                String failInfo = parser.getAttributeValue("", "fail-info");
                                notify.getItem().setProfile_mobile(profileMobile);
                                try {
                                    int sexType = Integer.valueOf(profileSex);
                                    notify.getItem().setProfile_sex(sexType);
                                } catch (NumberFormatException e) {
                                    // 性别无法解析时忽略
                                }
                                // Because the NumberFormatException above is caught, fail-info is
                                // still copied when profile-sex is missing or not a number.
                                notify.getItem().setFail_info(failInfo);
                            } else if (contact != null && contact.getItem() != null) {
                                String thread = parser.getAttributeValue("", "thread");
                                String jid = parser.getAttributeValue("", "jid");
                                String actionCode = parser.getAttributeValue("", "action-code");
                                String to = parser.getAttributeValue("", "to");
                                String profileName = parser.getAttributeValue("", "profile-name");
                                String profileMobile = parser.getAttributeValue("", "profile-mobile");
                                String profileAvatar = parser.getAttributeValue("", "profile-avatar");
                                String profileSex = parser.getAttributeValue("", "profile-sex");
                                String info = parser.getAttributeValue("", "info");

                                contact.getItem().setProfile_avatar(profileAvatar);
                                contact.getItem().setInfo(info);
                                try {
                                    int sex = Integer.valueOf(profileSex);
                                    // As with notify, a bad profile-sex leaves only the sex unset,
                                    // and the setters after the catch still run.
                                    contact.getItem().setProfile_sex(sex);
                                } catch (NumberFormatException e) {
                                    // 性别无法解析时忽略
                                }
                                contact.getItem().setProfile_mobile(profileMobile);
                                contact.getItem().setJid(jid);
                                contact.getItem().setTo(to);
                                contact.getItem().setProfile_name(profileName);
                                contact.getItem().setThread(thread);
                                contact.getItem().setAction_code(actionCode);
                            } else if (conference != null && conference.getItem() != null) {
                                String action = parser.getAttributeValue("", "action");
                                String to = parser.getAttributeValue("", "to");
                                String jid = parser.getAttributeValue("", "jid");
                                String invitejid = parser.getAttributeValue("", "invitejid");
                                String mobile = parser.getAttributeValue("", "mobile");
                                // The conference item reads name, avatar, mobile and sex without
                                // the profile- prefix that the other item kinds use.
                                String userName = parser.getAttributeValue("", "name");
                                String manager = parser.getAttributeValue("", "manager");
                                String thread = parser.getAttributeValue("", "thread");
                                String info = parser.getAttributeValue("", "info");
                                String avatar = parser.getAttributeValue("", "avatar");
                                String sex = parser.getAttributeValue("", "sex");

                                conference.getItem().setAction(action);
                                conference.getItem().setTo(to);
                                conference.getItem().setJid(jid);
                                conference.getItem().setInvitejid(invitejid);
                                conference.getItem().setMobile(mobile);
                                conference.getItem().setName(userName);
                                conference.getItem().setManager(manager);
                                conference.getItem().setThread(thread);
                                conference.getItem().setInfo(info);
                                conference.getItem().setAvatar(avatar);
                                // Unlike the other item kinds, the conference item keeps sex as
                                // the raw attribute string, with no numeric parsing.
                                conference.getItem().setSex(sex);
                            } else if (schnotice != null && schnotice.getItem() != null) {
                                String profileName = parser.getAttributeValue("", "profile-name");
                                String actionText = parser.getAttributeValue("", "action-text");
                                String classId = parser.getAttributeValue("", "classId");
                                String answerText = parser.getAttributeValue("", "answer-text");
                                String sex = parser.getAttributeValue("", "profile-sex");
                                String profileMobile = parser.getAttributeValue("", "profile-mobile");
                                String profileId = parser.getAttributeValue("", "profile-id");
                                String actionCode = parser.getAttributeValue("", "action-code");
                                String profileAvatar = parser.getAttributeValue("", "profile-avatar");
                                String thread = parser.getAttributeValue("", "thread");
                                String to = parser.getAttributeValue("", "to");
                                String info = parser.getAttributeValue("", "info");

                                try {
                                    // This catch takes any exception, but its effect matches the
                                    // others: only setProfile_sex is skipped.
                                    int sexInt = Integer.valueOf(sex);
                                    schnotice.getItem().setProfile_sex(sexInt);
                                } catch (Exception e) {
                                    // 性别无法解析时忽略
                                }
                                schnotice.getItem().setThread(thread);
                                schnotice.getItem().setTo(to);
                                schnotice.getItem().setInfo(info);
                                schnotice.getItem().setProfile_name(profileName);
                                schnotice.getItem().setAction_tex(actionText);
                                schnotice.getItem().setClassId(classId);
                                schnotice.getItem().setAnswer_text(answerText);
                                schnotice.getItem().setProfile_mobile(profileMobile);
                                schnotice.getItem().setProfile_id(profileId);
                                schnotice.getItem().setAction_code(actionCode);
                                schnotice.getItem().setProfile_avatar(profileAvatar);
                            }
                        } else if ("operator".equals(name)) {
                            String operator = DataParseUtil.parseString(parser.nextText());
                            // operator is read as text in every case but is stored only when a
                            // contact block has already been started; otherwise the value is
                            // dropped.
                            if (contact != null)
                                contact.setOperator(operator);
                        } else if ("roomjid".equals(name)) {
                            String roomjid = DataParseUtil.parseString(parser.nextText());
                            // roomjid is likewise kept only when a conference block was started
                            // before it.
                            if (conference != null) {
                                conference.setRoomjid(roomjid);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The first end tag not consumed by nextText attaches the blocks and ends
                        // the parse. An item is usually an empty element, which also produces an
                        // end tag, so for <iq><contact action="a"><item
                        // jid="j"/><operator>o</operator></contact></iq> the loop stops after the
                        // item and operator is not read. An operator placed before the item is
                        // read.
                        msg.getIq().setContact(contact);
                        msg.getIq().setNotify(notify);
                        msg.getIq().setConference(conference);
                        msg.getIq().setSchnotice(schnotice);
                        done = true;
                        break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If an exception occurs before that end tag, the blocks are never attached, and only the
        // iq attributes are returned.
        return msg;
    }
}
