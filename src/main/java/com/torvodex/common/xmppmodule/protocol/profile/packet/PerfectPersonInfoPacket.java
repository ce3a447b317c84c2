/*
 * Builds a set IQ that saves a user's completed profile through the modify-profile operation with
 * service "improve-profile". A single row joins the PersonInfo fields with commas in PARAMETER's
 * order, and the user attribute is set to the profile id.
 */
package com.torvodex.common.xmppmodule.protocol.profile.packet;

import android.text.TextUtils;

import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class PerfectPersonInfoPacket extends CommonInfoPacket {

    private static final String APPLICATION = "profile";
    public static final String OPERATION = "modify-profile";
    public static final String SER = "improve-profile";
    private static final String PARAMETER = "profile-id,avatar,name,sex,birthday,address,hometown,school";

    public PerfectPersonInfoPacket(String from, String to, PersonInfo data) {
        super(IQ.Type.set);

        List<Item> items = new ArrayList<>();
        Item item = new Item();
        Table table = new Table();
        List<Row> rList = new ArrayList<>();

        Row r = new Row();
        String pic = "";
        // A non-empty avatar URL is wrapped in a CDATA section. An empty or null one leaves the
        // avatar field blank, giving a row that starts like "1001,,Ann,".
        if(!TextUtils.isEmpty(data.getHeadIconUrl())){
            pic = "<![CDATA[" + data.getHeadIconUrl() + "]]>";
        }
        // Fields are joined by plain string concatenation, so a null name or address appears as
        // the text "null" in the row.
        String str = data.getProfileId() + "," + pic + ","
                + data.getName() + ","
                + data.getSex() + ","
                + data.getBirthday() + ","
                + data.getAddress() + ","
                + data.getHometown() + ","
                + data.getSchool();
        r.setrValue(str);
        rList.add(r);
        table.setH(PARAMETER);
        table.setR(rList);
        item.getTables().add(table);
        items.add(item);

        setApp(APPLICATION);
        setOper(OPERATION);
        setSer(SER);
        setUser(data.getProfileId()+"");
        setItems(items);

        setFrom(from);
        setTo(to);
    }

    public class InfoParam {

    }

}
