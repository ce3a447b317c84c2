/*
 * Static helpers for the chat module that turn stored message XML into message objects, format and
 * parse date strings, build pinyin sort keys from Chinese names, and look up or create person
 * records through the account DAOs. parseMsgObject is the shared entry point for message content:
 * it strips a CDATA wrapper with stripCdata and then picks a parser by message type, and
 * mergeVoiceMsg builds on it. The pinyin methods all go through appendPinyin and capitalize and
 * read the shared pinyinOverrides map. Most lookups catch UnloginException and AccountException,
 * print them, and fall back to an empty or unchanged result.
 */
package com.torvodex.immodule.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.torvodex.common.xmppmodule.ServiceDomain;
import com.torvodex.common.xmppmodule.XmppModuleManager;
import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.db.account.UserInfo;
import com.torvodex.common.xmppmodule.db.impl.PersonInfoDaoImp;
import com.torvodex.common.xmppmodule.db.impl.UserInfoDaoImp;
import com.torvodex.common.xmppmodule.exception.AccountException;
import com.torvodex.common.xmppmodule.exception.UnloginException;
import com.torvodex.common.xmppmodule.protocol.AbstractModule;
import com.torvodex.common.xmppmodule.utils.UserConfig;
import com.torvodex.common.xmppmodule.utils.XmlBeanUtil;
import com.torvodex.immodule.db.ChatMsg;
import com.torvodex.immodule.db.OrgInfo;
import com.torvodex.immodule.db.OrgMember;
import com.torvodex.immodule.db.store.ChatMsgManager;
import com.torvodex.immodule.db.store.OrgInfoStore;
import com.torvodex.immodule.db.store.OrgMemberStore;
import com.torvodex.immodule.protocol.bean.msgBean.MsgTypeRegistry;
import com.torvodex.immodule.protocol.bean.msgBean.VoiceMsg;
import com.torvodex.immodule.protocol.presence.PresenceModule;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class ImUtil {


    /**
     * Per-character pinyin replacements, keyed by a one-character string. Both pinyin methods read
     * it only for the first Han character, while the result is still empty. It is public, mutable
     * and shared by all callers, so entries put here change every later key.
     */
    public static Map<String, String> pinyinOverrides = new HashMap<String, String>();


    /**
     * SimpleDateFormat is not thread-safe, so each thread lazily gets its own instance through
     * initialValue on its first get() and keeps reusing it.
     */
    public static ThreadLocal<SimpleDateFormat> dateTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        @SuppressLint("SimpleDateFormat")
        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * Same per-thread scheme as dateTimeFormat, with a millisecond field added to the pattern.
     */
    public static ThreadLocal<SimpleDateFormat> dateTimeMillisFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }

        @SuppressLint("SimpleDateFormat")
        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        }
    };


    /**
     * 判断字符串是否为空或只含空白
     *
     * @param inputStr
     * @return
     */
    public static boolean isBlank(String inputStr) {
        return null == inputStr || inputStr.trim().length() == 0;
    }


    /**
     * 将cdata元素中的xml去除
     *
     * @param cdata
     * @return
     */
    public static String stripCdata(String cdata) {

        // Null, empty and whitespace-only input is returned as it is, not turned into "".
        if(isBlank(cdata))
            return cdata;

        // The regex "." does not match line terminators, so content that spans several lines fails
        // this match and is handled by the prefix and suffix check below.
        Pattern pattern= Pattern.compile("^<!\\[CDATA\\[.*\\]\\]>$");
        Matcher matcher = pattern.matcher(cdata);
        if(matcher.matches()){
            // 9 is the length of "<![CDATA[" and 3 the length of "]]>". For example,
            // "<![CDATA[hi]]>" gives "hi" and "<![CDATA[]]>" gives "".
            return cdata.substring(9,cdata.length()-3);
        }

        if(cdata.startsWith("<![CDATA[") && cdata.endsWith("]]>")){
            return cdata.substring(9,cdata.length()-3);
        }else{
            return cdata;
        }
    }



    /**
     * 根据xml中的信息，构建出具体的对象，并返回
     * @param chatMsg
     * @return
     */
    public static Object parseMsgObject(ChatMsg chatMsg){
        Object msgObject = null;
        if(chatMsg == null)
            return msgObject;

        // An object already attached to the message is reused without parsing again. A newly
        // parsed object is only returned; it is not stored back on chatMsg.
        if(chatMsg.getMsgObject() != null){
            msgObject = chatMsg.getMsgObject();
        }else{
            String xmlContent = chatMsg.getContent();
            try{
                xmlContent = ImUtil.stripCdata(xmlContent);
                // Types 1 to 6 and 14 to 17 go to dedicated MessageParser methods. Every other
                // type code goes to the registry lookup below.
                if(chatMsg.getType() == 3){
                    msgObject = MessageParser.parseFile(xmlContent);
                }else if (chatMsg.getType() == 1) {
                    msgObject = MessageParser.parseTextPicAt(xmlContent);
                }else if (chatMsg.getType() == 2) {
                    msgObject = MessageParser.parseVoice(xmlContent);
                }else if(chatMsg.getType() == 4){
                    msgObject = MessageParser.parseSms(xmlContent);
                }else if(chatMsg.getType() == 6){
                    msgObject = MessageParser.parsePrompt(xmlContent);
                }else if(chatMsg.getType() == 5){
                    msgObject = MessageParser.parseRichText(xmlContent);
                }else if(chatMsg.getType() == 14){
                	msgObject = MessageParser.parseVedioMeet(xmlContent);
                }else if(chatMsg.getType() == 16){
                	msgObject = MessageParser.parseFeedBack(xmlContent);
                }else if(chatMsg.getType() == 17){
                	msgObject = MessageParser.parseReplyFeedBack(xmlContent);
                }else if(chatMsg.getType() == 15){
                	msgObject = MessageParser.parseInteract(xmlContent);
                }else{
                    // The registry maps the type code to a bean class, and XmlBeanUtil fills an
                    // instance of it from the XML.
                    msgObject = XmlBeanUtil.xml2Bean(MsgTypeRegistry.getClassByType(chatMsg.getType()), xmlContent);
                }
            }catch (Exception e){
                // Any parse failure is printed and swallowed, so the caller gets null.
                System.out.println("XML is no standard /n " + xmlContent);
                e.printStackTrace();
            }


        }
        return msgObject;
    }

    @SuppressLint("SimpleDateFormat")
    public static String nowDateTime() {
        // Builds a new formatter on each call and uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * @param srcTime yyyymmddHHmmss.sss
     */
    public static String formatCompactDateTime(String srcTime) {
        // Characters 0–3, 4–5, 6–7, 8–9 and 10–11 become "yyyy-MM-dd HH:mm", so seconds and
        // milliseconds are dropped. Input shorter than 12 characters gives "", and null input
        // throws.
        if (srcTime.length() >= 12) {
            return srcTime.substring(0, 4) + "-" +
                    srcTime.substring(4, 6) + "-" +
                    srcTime.substring(6, 8) + " " +
                    srcTime.substring(8, 10) + ":" +
                    srcTime.substring(10, 12);
        } else {
            return "";
        }
    }


    public static Date parseMillisDate(String srcDate) {
        // Expects 17 packed digits with no separators. On a ParseException the stack trace is
        // printed and null is returned.
        DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date = null;
        try {
            date = formatter.parse(srcDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @SuppressLint("SimpleDateFormat")
    public static String nowDateTimeMillis() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return sdf.format(new Date(System.currentTimeMillis()));
    }


    /**
     * 将日期转换为方便阅读的日期字符串
     *
     * @param date
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDateTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }


    /**
     * 将时间戳转换为方便阅读的日期字符串
     *
     * @param timestamp
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTimestamp(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The string is read as epoch milliseconds. SimpleDateFormat.format accepts the boxed
        // Long, and non-numeric text makes parseLong throw.
        return sdf.format(Long.parseLong(timestamp));
    }


    /**
     * 获取显示名
     *
     * @param jid
     * @return
     */
    public static String getDisplayName(String jid, Context context) {
        // This check runs before anything dereferences jid, but the contains call below needs a
        // non-null jid.
        if (TextUtils.equals(jid, "all@y")){
            return "全体成员";
        }

        if(!jid.contains("@")){
            // A bare local part gets the service domain added, so the DAO lookups always see a
            // full jid.
            jid  = jid + "@" + ServiceDomain.getServiceName();
        }
        String name = "";
        try {
            // The user table is checked first and the person table only when no user matches. When
            // neither matches, or the account is unavailable, the result is "".
            UserInfo userInfo = UserInfoDaoImp.getInstance(context).getUserInfoByJid(jid);
            if (userInfo != null) {
                name = userInfo.getName();
            } else {
                com.torvodex.common.xmppmodule.db.account.PersonInfo personInfo = PersonInfoDaoImp.getInstance(context).getPersonInfoByJid(jid);
                if (personInfo != null) {
                    name = personInfo.getName();
                }
            }
        } catch (UnloginException e) {
            e.printStackTrace();
        } catch (AccountException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 将汉字转换为拼音，sort为"1"时只取首字母
     * @param str
     * @param sort
     * @return
     */

    public static String toPinyin(String str, String sort) {
        // Null or blank input gives "".
        if (isBlank(str))
            return "";
        char[] strCharArray = str.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        //不带声调
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        String pinYinStr = "";
        for (int i = 0; i < str.length(); i++) {
            String item = String.valueOf(strCharArray[i]);

            // Only characters in U+4E00–U+9FA5 produce pinyin. Letters and digits add nothing in
            // this method, and every other character is dropped.
            if (item.matches("[\\u4e00-\\u9fa5]")) {//汉字
                try {

                    // When sort is "1", each Han character adds only the first letter of its
                    // pinyin. A null sort throws here, and the outer catch skips that character.
                    if (sort.equals("1")) {
                        if (pinYinStr.length() == 0) {
                            // The override is used only while the result is still empty, so it
                            // affects just the first Han character that contributes.
                            if (pinyinOverrides.get(item) != null) {
                                pinYinStr += pinyinOverrides.get(item).charAt(0);
                            } else {
                                try {
                                    String pinyinString = null;
                                    // A polyphonic character has several readings, and index [0]
                                    // takes the first. If the lookup throws, the character adds
                                    // nothing.
                                    pinyinString = PinyinHelper.toHanyuPinyinStringArray(strCharArray[i], format)[0];
                                    pinYinStr += pinyinString.charAt(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                String pinyinString = null;
                                pinyinString = PinyinHelper.toHanyuPinyinStringArray(strCharArray[i],format)[0];
                                pinYinStr += pinyinString.charAt(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        // When sort is anything else, each character adds its full pinyin with the
                        // first letter capitalized.
                        if (pinYinStr.length() == 0) {
                            if (pinyinOverrides.get(item) != null) {
                                // An override for the first character is appended exactly as
                                // stored, without the capitalization appendPinyin applies.
                                pinYinStr += pinyinOverrides.get(item);
                            } else {

                                try {

                                    pinYinStr = appendPinyin(pinYinStr,PinyinHelper.toHanyuPinyinStringArray(strCharArray[i],format)[0]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {

                                pinYinStr = appendPinyin(pinYinStr,PinyinHelper.toHanyuPinyinStringArray(strCharArray[i],format)[0]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (item.matches("[a-z]") || item.matches("[A-Z]") || item.matches("[0-9]")) {
                pinYinStr += "";
            }
        }
        // With no overrides, characters whose readings are "zhang" and "san" give "zs" for sort
        // "1" and "ZhangSan" otherwise.
        return pinYinStr;
    }


    /**
     * 将汉字转换为拼音，字母和数字按index_mode处理：0时记为"#"，否则保留原字符
     * @param str
     * @param sort
     * @return
     */
    public static String toPinyinIndex(String str, String sort, int index_mode) {
        // Handles Han characters exactly like toPinyin. Only the treatment of ASCII letters and
        // digits differs.
        if (isBlank(str))
            return "";
        char[] strCharArray = str.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        //不带声调
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        String pinYinStr = "";
        for (int i = 0; i < str.length(); i++) {
            String item = String.valueOf(strCharArray[i]);

            if (item.matches("[\\u4e00-\\u9fa5]")) {//汉字
                try {
                    if (sort.equals("1") ) {
                        if (pinYinStr.length() == 0) {
                            if (pinyinOverrides.get(item) != null) {
                                pinYinStr += pinyinOverrides.get(item).charAt(0);
                            } else {
                                try {
                                    String pinyinString = null;
                                    pinyinString = PinyinHelper.toHanyuPinyinStringArray(strCharArray[i], format)[0];
                                    pinYinStr += pinyinString.charAt(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                String pinyinString = null;
                                pinyinString = PinyinHelper.toHanyuPinyinStringArray(strCharArray[i],format)[0];
                                pinYinStr += pinyinString.charAt(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        if (pinYinStr.length() == 0) {
                            if (pinyinOverrides.get(item) != null) {
                                pinYinStr += pinyinOverrides.get(item);
                            } else {

                                try {

                                    pinYinStr = appendPinyin(pinYinStr, PinyinHelper.toHanyuPinyinStringArray(strCharArray[i], format)[0]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {

                                pinYinStr = appendPinyin(pinYinStr, PinyinHelper.toHanyuPinyinStringArray(strCharArray[i], format)[0]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (item.matches("[a-z]") || item.matches("[A-Z]") || item.matches("[0-9]")) {
                // In index_mode 0 every ASCII letter or digit becomes "#"; in any other mode the
                // character is kept. For example, "A" followed by a character read "zhang" gives
                // "#Zhang" with mode 0 and sort "0", and "Az" with mode 1 and sort "1".
                if(index_mode ==0){
                    pinYinStr += "#";
                }else{
                    pinYinStr += item;
                }
            }
        }
        return pinYinStr;
    }


    /**
     * Appends the pinyin with its first letter upper-cased. For example, "" and "san" give "San".
     * If the pinyin is empty, the exception is printed and the buffer comes back unchanged.
     */
    private static String appendPinyin(String strinBuffer, String pinyin) {

        try {
            strinBuffer += ImUtil.capitalize(pinyin.substring(0, 1)) + pinyin.substring(1, pinyin.length());//取中文第一个汉字拼音并首字母大写
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strinBuffer;
    }

    public static String capitalize(String string) {
        char[] c = string.toCharArray();
        // Subtracting 32 turns a lowercase ASCII letter into its capital, which fits the lowercase
        // pinyin this receives. An empty string throws an index exception.
        c[0] -= ('a' - 'A');
        return String.valueOf(c);
    }


    public static boolean containsMultiByte(String str) {
        if (isBlank(str))
            return false;
        // Compares the byte count in the platform default charset with the char count. Any
        // character that encodes to more than one byte makes them differ. Blank input gives false.
        return str.getBytes().length != str.length();
    }


    /**
     * 存在的语音消息文件地址合并到新的消息中。
     * @param chatMsg
     * @param manager
     * @return
     */
    public static ChatMsg mergeVoiceMsg(ChatMsg chatMsg,ChatMsgManager manager){
        // Looks up the stored message with the same packet id. If none exists,
        // parseMsgObject(null) returns null, the type checks fail, and chatMsg comes back
        // unchanged.
        ChatMsg chatMsg1 = manager.getMsgByPacketId(chatMsg.getPacketId());
        Object o1 = ImUtil.parseMsgObject(chatMsg1);
        Object o2 = ImUtil.parseMsgObject(chatMsg);

        if(o2 instanceof VoiceMsg && o1 instanceof VoiceMsg){
            VoiceMsg oldVoiceMsg = (VoiceMsg) o1;
            VoiceMsg newVoiceMsg = (VoiceMsg) o2;
            // Only the voice file URL is taken from the stored message; every other field keeps
            // the new message's values.
            newVoiceMsg.setVoiceFileUrl(oldVoiceMsg.getVoiceFileUrl());

            chatMsg.setMsgObject(newVoiceMsg);
            // The content is re-serialized so the XML stays consistent with the object set just
            // above.
            String newXml = XmlBeanUtil.bean2Xml(MsgTypeRegistry.getClassByType(chatMsg.getType()), newVoiceMsg);
            chatMsg.setContent(newXml);
        }

        return chatMsg;
    }


    /**
     * 判断字符串是否全部都是数字
     * @param str
     * @return
     */
    public static boolean isDigits(String str){
        if(isBlank(str))
            return false;
        // Newlines are removed first, so "12\n34" counts as digits.
        str = str.replaceAll("\n","");
        // Requires 1 to 1000 ASCII digits, so a run of 1001 digits gives false.
        Pattern pattern = Pattern.compile("^[0-9]{1,1000}$");
        Matcher m = pattern.matcher(str);
        return m.matches();
    }


    /**
     * 计算姓名
     */
    public static void refreshPersonNames(Context context){
        // Reads all person records, recomputes each name, and writes the whole list back in one
        // update call.
        try {
            PersonInfoDaoImp dao = PersonInfoDaoImp.getInstance(context);
            List<PersonInfo> personInfos = (ArrayList<PersonInfo>) dao.getAllPersonInfo();
            if(personInfos != null && personInfos.size() > 0){
                for(PersonInfo f : personInfos){
                    // resolvePersonName already sets the name on f; the setName call here assigns
                    // the same value again.
                    String name = resolvePersonName(f,context);
                    f.setName(name);
                }

            }
            dao.updatePersonInfos(personInfos);
        } catch (UnloginException e) {
            e.printStackTrace();
        } catch (AccountException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also sets the result on f as a side effect. The remark name is used only when exactly one of
     * the person's orgs resolves through OrgInfoStore, that org has type 1, and the member's
     * priority name is 家长 with a non-blank remark. Memberships whose org is not found do not
     * count.
     */
    public static String resolvePersonName(PersonInfo f,Context context){
        List<OrgInfo> orgInfos = new ArrayList<OrgInfo>();
        List<String> orgIds = new ArrayList<String>();
        List<OrgMember> mbs = new ArrayList<OrgMember>();


        try {
            OrgMemberStore store = OrgMemberStore.getInstance(context);
            // The profile id is passed as a string built by concatenation.
            mbs = (ArrayList<OrgMember>) store.findByProfileId(f.getProfileId()+"");
            if(mbs != null && mbs.size()>0){
                for(int i=0;i<mbs.size();i++){
                    OrgInfo p=OrgInfoStore.getInstance(context)
                            .getByOrgId(String.valueOf(mbs.get(i).getOrgId()));
                    orgIds.add(String.valueOf(mbs.get(i).getOrgId()));
                    // Memberships whose org is not found are skipped for the single-org test
                    // below.
                    if(p!=null)
                        orgInfos.add(p);
                }
            }

            if((orgInfos!=null)&&(orgInfos.size()>0)){
                if(orgInfos.size() == 1){
                    if(orgInfos.get(0).getType() ==1){
                        OrgMember m = store.findByProfileIdAndDepartmentId(f.getProfileId()+"",orgInfos.get(0).getOrgId());
                        // A member whose priority name is 老师 keeps the stored name even if a
                        // remark exists.
                        if(!"老师".equals(m.getPriorityIdName())) {
                            if ("家长".equals(m.getPriorityIdName()) && !isBlank(m.getRemarkName())) {
                                f.setName(m.getRemarkName());
                            }
                        }
                    }
                }
            }

        }catch (UnloginException e) {
            e.printStackTrace();
        } catch (AccountException e) {
            e.printStackTrace();
        }

        // Returns the remark name when one was applied, otherwise the name f already had.
        return f.getName();
    }

    /**
     * 探测成员是否在线
     *
     * @param jid
     * @param context
     */
    public static void probeChatMsg(final Context context, final String jid) {
        // Null jid is ignored.
        if (jid == null) return;

        long currentTime = System.currentTimeMillis();
        ArrayList<String> entryJids = new ArrayList<String>();
        // Only the segment after the first "/" is probed; for "a/b/c" that is "b". A jid without
        // "/" probes nothing.
        String[] jids = jid.split("/");
        if (jids!=null && jids.length > 1){
            entryJids.add(jids[1]);
        }

        // Probes at most once every 10 minutes (1000*60*10 = 600000 ms) per jid. The key stores
        // the time of the last successful probe.
        if(currentTime - UserConfig.getDataLong(context, "probechatmsg"+jid, "setting_info")>1000*60*10
                && entryJids.size()>0){
            PresenceModule.getInstance().queryPresences(new AbstractModule.OnInteractListener() {
                @Override
                public void onResult(boolean isSuccess, Object obj) {
                    if (isSuccess){
                        // The timestamp is written only on success, so a failed query is retried
                        // on the next call.
                        UserConfig.setData(context, "probechatmsg"+jid, System.currentTimeMillis(), "setting_info");
                    }

                }
            }, entryJids);


        }

    }




    public static String getJidLocalPart(String jid){
        String localPart = "";
        if(!isBlank(jid) &&  jid.contains("@")){
            // Returns the text before the first "@"; for "123@host" that is "123". Blank input or
            // input without "@" gives "".
            localPart = jid.substring(0,jid.indexOf("@"));
        }
        return localPart;
    }



    public static void ensurePersonInfo(String jid,Context context){
        // Drops everything up to and including the first "/". Without "/", indexOf gives -1, so
        // the whole string is kept.
        jid = jid.substring(jid.indexOf("/")+1,jid.length());
        long profileId = 0;
        if (jid.contains("@")) {
            // The local part becomes the profile id only when it is all digits; otherwise the
            // profile id stays 0.
            if (ImUtil.isDigits(jid.substring(0, jid.indexOf("@")))) {
                profileId = Long.parseLong(jid.substring(0, jid.indexOf("@")));
            }
        }else if(TextUtils.equals("sec.y",jid)){
            //秘书
        }else{
            // Any other jid without "@" must be numeric, or Long.parseLong throws
            // NumberFormatException.
            profileId = Long.parseLong(jid);
        }

        PersonInfo personInfo = null;
        try {
            personInfo = PersonInfoDaoImp.getInstance(context).getPersonInfoByJid(jid);
        } catch (UnloginException e) {
            e.printStackTrace();
        } catch (AccountException e) {
            e.printStackTrace();
        }

        // A record is inserted only when none exists for this jid, so repeated calls do not create
        // duplicates.
        if(personInfo==null){
            PersonInfo personInfo_ = new PersonInfo();
            personInfo_.setJid(jid);
            // A profile id of 0 means none was found, so it is left unset.
            if(profileId !=0){
                personInfo_.setProfileId(profileId);
            }
            try {
                PersonInfoDaoImp.getInstance(context).addPersonInfo(personInfo_);
            } catch (UnloginException e) {
                e.printStackTrace();
            } catch (AccountException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 移除秘书
     * @param personInfos
     */
    public static void removeSecretary(List<com.torvodex.common.xmppmodule.db.account.PersonInfo> personInfos) {
        if(personInfos!=null&&personInfos.size()>0){
            List<com.torvodex.common.xmppmodule.db.account.PersonInfo> newPersonInfos = new ArrayList<>();
            for(com.torvodex.common.xmppmodule.db.account.PersonInfo p : personInfos){
                if(!"sec.y".equals(p.getJid())){
                    newPersonInfos.add(p);
                }
            }
            // Clears and refills the caller's list, so the caller's own object loses every entry
            // whose jid is "sec.y".
            personInfos.clear();
            personInfos.addAll(newPersonInfos);
        }
    }


    public static <T> void removeDuplicates(List<T> list){

        if (list != null && list.size() > 0){
            List<T> newList = new ArrayList<>();
            for (T t : list){
                // Uses equals through contains and keeps the first occurrence of each value in its
                // original order. The check is quadratic in the list size.
                if (!newList.contains(t)){
                    newList.add(t);
                }
            }
            list.clear();
            list.addAll(newList);
        }
    }

    /**
     * Always returns a PersonInfo object. When no user matches or the account is unavailable, it
     * is empty rather than null.
     */
    public static com.torvodex.common.xmppmodule.db.account.PersonInfo loadUserPerson(String profileId) {
        com.torvodex.common.xmppmodule.db.account.PersonInfo personInfo = new com.torvodex.common.xmppmodule.db.account.PersonInfo();
        try {
            // The argument is used as the jid key for the user lookup, with the context taken from
            // XmppModuleManager.
            UserInfo userInfo = UserInfoDaoImp.getInstance(XmppModuleManager.getContext()).getUserInfoByJid(profileId);
            if (userInfo != null){
                personInfo.setJid(userInfo.getJid());
                personInfo.setName(userInfo.getName());
                personInfo.setProfileId(userInfo.getProfileId());
                personInfo.setMobile(userInfo.getPhoneNum());
                personInfo.setHeadIconUrl(userInfo.getAvatar());
                personInfo.setType(userInfo.getType());
                personInfo.setSex(userInfo.getSex());
                personInfo.setModifyFlag(userInfo.getModifyFlag());
            }
        } catch (UnloginException e) {
            e.printStackTrace();
        } catch (AccountException e) {
            e.printStackTrace();
        }
        return personInfo;
    }
}
