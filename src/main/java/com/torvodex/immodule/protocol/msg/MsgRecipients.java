/*
 * Holds recipient JIDs and writes them as a run of jid elements, which MsgBody wraps in users.
 */
package com.torvodex.immodule.protocol.msg;

import android.text.TextUtils;

import org.jivesoftware.smack.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * @desc    需要通知的用户，输出为 <jid> 列表
 * </pre>
 */

public class MsgRecipients {
    private List<String> jids = new ArrayList<>();

    public List<String> getJids() {
        return jids;
    }

    public void setJids(List<String> jids) {
        this.jids = jids;
    }

    public String toXml() {
        StringBuffer extXml = new StringBuffer();
        if (jids != null) {
            for (int i = 0; i < jids.size(); i++) {
                // Null and empty entries are skipped and the rest are escaped, so ["a", "", "b&c"]
                // gives <jid>a</jid><jid>b&amp;c</jid>; a null list gives an empty string.
                if(!TextUtils.isEmpty(jids.get(i))){
                    extXml.append("<jid>").append(StringUtils.escapeForXML(jids.get(i))).append("</jid>");
                }
            }
        }
        return extXml.toString();
    }

}
