/*
 * Serializable holder that pairs a list of reliable notices with a map of person records keyed by
 * string. Both start empty, but the setters accept null, and code in the same package can also
 * replace the package-private fields directly.
 */
package com.torvodex.immodule.protocol.entity;

import com.torvodex.common.xmppmodule.db.account.PersonInfo;
import com.torvodex.immodule.db.ReliableNotice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeEntity implements Serializable {

    private static final long serialVersionUID = -5482091307608567451L;
    List<ReliableNotice> notices = new ArrayList<>();
    Map<String,PersonInfo> membSumMap = new HashMap<>();

   public List<ReliableNotice> getNotices() {
        return notices;
    }

    public void setNotices(List<ReliableNotice> notices) {
        this.notices = notices;
    }

    public Map<String, PersonInfo> getMembSumMap() {
        return membSumMap;
    }

    public void setMembSumMap(Map<String, PersonInfo> membSumMap) {
        this.membSumMap = membSumMap;
    }
}
