/*
 * Builds a get IQ for the profile application's get-profile-summary operation, with one item per
 * UserInfo in the list. Each item carries the user's profile id as a "profile-id" pair built by
 * genItem and has the user's etag set on it directly. The params and oper maps are filled only
 * through setProfileId, setEtag and setOper, not by the constructor.
 */
package com.torvodex.common.xmppmodule.protocol.profile.packet;

import android.util.Pair;

import com.torvodex.common.xmppmodule.db.account.UserInfo;
import com.torvodex.common.xmppmodule.protocol.common.packet.CommonInfoPacket;
import com.torvodex.common.xmppmodule.protocol.common.packet.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;

public class GetUserInfoPacket extends CommonInfoPacket {
    public static final String APPLICATION = "profile";
    public static final String OPERATION = "get-profile-summary";
    private static final String PARAMETER1 = "profile-id";
    private static final String PARAMETER2 = "etag";

    private Map<String, String> params = new HashMap<>();
    private Map<String, Map<String, String>> oper = new HashMap<>();

    public GetUserInfoPacket(String from, String to, List<UserInfo> userFlag) {
        super(IQ.Type.get);

        List<Item> items = new ArrayList<>();
        // A null or empty list leaves the packet with no items, although app, operation, from and
        // to are still set.
        if (userFlag != null && userFlag.size() > 0) {
            Iterator<UserInfo> it = userFlag.iterator();
            UserInfo flag;
            while (it.hasNext()) {
                flag = it.next();
                long resProfileId = flag.getProfileId();
                List<Pair<String, String>> pair = new ArrayList<>();
                Pair<String, String> profileIdPair = Pair.create(PARAMETER1, String.valueOf(resProfileId));
                pair.add(profileIdPair);
                Item item = genItem(pair);
                item.setEtag(flag.getEtag());
                items.add(item);
            }
        }

        setApp(APPLICATION);
        setOper(OPERATION);
        setItems(items);

        setFrom(from);
        setTo(to);
    }

    /**
     * Stores params under the key returned by getOper(). Because the same map object is stored, a
     * later setEtag or setProfileId call is still visible through oper.
     */
    public void setOper() {
        oper.put(getOper(), params);
    }

    public void setProfileId(String pid) {
        params.put(PARAMETER1, pid);
    }

    public void setEtag(String etag) {
        params.put(PARAMETER2, etag);
    }

    /**
     * Plain holder for a profile id and an etag. As a non-static inner class, each instance needs
     * an enclosing GetUserInfoPacket.
     */
    public class UserFlag {
        public long profileId;
        public String eTag;


        public long getProfileId() {
            return profileId;
        }

        public void setProfileId(long profileId) {
            this.profileId = profileId;
        }

        public String getEtag() {
            return eTag;
        }

        public void setEtag(String etag) {
            this.eTag = etag;
        }
    }
}
