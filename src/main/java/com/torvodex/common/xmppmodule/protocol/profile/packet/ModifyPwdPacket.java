/*
 * Builds a set IQ for the profile application's modify-profile operation to change a password,
 * either by giving the old password or after a verification code. Sender and recipient are taken
 * from ProfileConfig.
 */
package com.torvodex.common.xmppmodule.protocol.profile.packet;

import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;
import com.torvodex.common.xmppmodule.protocol.common.packet.Row;
import com.torvodex.common.xmppmodule.protocol.common.packet.Table;
import com.torvodex.common.xmppmodule.protocol.profile.ProfileConfig;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

public class ModifyPwdPacket extends CommonInfoPacket {

    public static final String APPLICATION = "profile";
    public static final String OPERATION = "modify-profile";

    /**
     * Table headers for the two modes; each row's comma-joined values follow the same field order.
     */
    private static final String PARAMETER1 = "profile-id,password,old-password";
    private static final String PARAMETER2 = "profile-id,password";

    public static final int MODIFY_TYPE_OLD_PWD = 0; // 修改密码通过原密码方式
    public static final int MODIFY_TYPE_VERIFCODE = 1; // 找回密码通过验证码的方式


    public ModifyPwdPacket(int modifyType, String profileId, String password, String oldPassword) {
        super(IQ.Type.set);

        List<Item> items = new ArrayList<>();
        Item item = new Item();
        Table table = new Table();
        List<Row> rList = new ArrayList<>();

        Row r = new Row();
        // For example, mode 0 with id 1001, password "new" and old password "old" gives the row
        // "1001,new,old" under PARAMETER1, and mode 1 drops the old password. Any other mode value
        // sets no header and adds no rows.
        if(modifyType == MODIFY_TYPE_OLD_PWD) {
            r.setrValue(profileId + "," + password+"," + oldPassword);
            rList.add(r);
            table.setH(PARAMETER1);
        } else if(modifyType == MODIFY_TYPE_VERIFCODE){
            r.setrValue(profileId + "," + password);
            rList.add(r);
            table.setH(PARAMETER2);
        }
        table.setR(rList);
        item.getTables().add(table);
        items.add(item);

        setApp(APPLICATION);
        setOper(OPERATION);
        setItems(items);

        setFrom(ProfileConfig.getInstance().getUserJid());
        setTo(ProfileConfig.getInstance().getServiceGroup());
    }

}
