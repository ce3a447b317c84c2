/*
 * Turns a sec reply into a SecurityIQ. It collects the h header text and every r row text until
 * the closing sec tag. It then splits them on commas into one map per row, keyed by header name,
 * and copies the mapped fields into a Profile. SecurityModule registers this provider for the sec
 * element and sec.star namespace.
 */
package com.torvodex.immodule.protocol.security.provider;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.utils.DataParseUtil;
import com.torvodex.immodule.protocol.security.packet.SecurityIQ;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SecurityIQProvider extends IQProvider {

    @Override
    public Element parse(XmlPullParser parser, int initialDepth) throws XmlPullParserException, IOException, SmackException {
        return parseSecurityIQ(parser, initialDepth);
    }

    public SecurityIQ parseSecurityIQ(XmlPullParser parser, int initialDepth)
        throws XmlPullParserException, IOException, SmackException {
        SecurityIQ iq = new SecurityIQ();
        String action = parser.getAttributeValue("", "action");
        SecurityIQ.Profile profile = new SecurityIQ.Profile();
        boolean done = false;
        String head = "";
        List<String> body = new ArrayList<String>();
        // The loop ends only at the end tag named sec. The rows are converted there, so every h
        // and r inside the element has already been collected.
        while (!done){
            int eventType = parser.next();
            if(eventType == XmlPullParser.START_TAG){
                String name = parser.getName();
                if("item".equals(name)){
                    int item_type = DataParseUtil.parseInt(parser.getAttributeValue("", "type"));
                } else if("h".equals(name)){
                    // Only one header is kept; if there are several h elements, a later one
                    // replaces an earlier one.
                    head = DataParseUtil.parseString(parser.nextText());
                } else if("r".equals(name)){
                    String value = DataParseUtil.parseString(parser.nextText());
                    body.add(value);
                }
            } else if(eventType == XmlPullParser.END_TAG && "sec".equals(parser.getName())){
                done = true;
                List<Map<String, String>> persons = parseProfiles(head, body);
                if(persons == null){
                    return iq;
                }
                // Every row writes into the same Profile, so the last row wins. Example: head
                // "name,sex" with rows "A,1" and "B,2" leaves name B and sex 2. Headers that are
                // missing give null lookups.
                for(Map<String, String> person : persons){
                    profile.setAvatorUrl(DataParseUtil.parseString(person.get("avator")));
                    profile.setName(DataParseUtil.parseString(person.get("name")));
                    profile.setSex(DataParseUtil.parseInt(person.get("sex")));
                    profile.setBirthday(DataParseUtil.parseString(person.get("birthday")));
                    profile.setHometown(DataParseUtil.parseString(person.get("hometown")));
                    profile.setAddress(DataParseUtil.parseString(person.get("address")));
                    profile.setArea(DataParseUtil.parseString(person.get("area")));
                    profile.setSchool(DataParseUtil.parseString(person.get("school")));
                }
                // Runs even when there are no rows; in that case the IQ gets a Profile with every
                // field unset.
                iq.setProfile(profile);
            }
        }
        return iq;
    }

    /**
     * Pairs header names with row values up to the shorter of the two lengths. Example: head
     * "avator,name,sex" with row "u,Li" gives {avator=u, name=Li} and no sex. The -1 limit keeps
     * trailing empty strings, so the row "u,," still yields three columns.
     */
    private List<Map<String, String>> parseProfiles(String head, List<String> body){
        List<Map<String, String>> personInfos = new ArrayList<Map<String, String>>();
        // An empty header or no rows gives an empty list, not null.
        if(TextUtils.isEmpty(head) || body == null || body.size() == 0){
            return personInfos;
        }
        String[] heads = head.split(",", -1);
        for(int i = 0 ; i < body.size() ; i++){
            String[] allitems = body.get(i).split(",", -1);
            Map<String, String> mapValue = new HashMap<String, String>();
            for(int j = 0 ; j < heads.length && j < allitems.length ; j++){
                mapValue.put(heads[j], allitems[j]);
            }
            personInfos.add(mapValue);
        }
        return personInfos;
    }
}
