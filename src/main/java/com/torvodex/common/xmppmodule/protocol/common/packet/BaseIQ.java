/*
 * Abstract IQ whose element and namespace come from the subclass, with an int extension type meant
 * to be TYPE_EXT_DATAFORM (1) or TYPE_EXT_DEFAULT (2). No range is enforced, and the
 * three-argument constructor leaves the IQ type at Smack's default, get.
 */
package com.torvodex.common.xmppmodule.protocol.common.packet;

import org.jivesoftware.smack.packet.IQ;

public abstract class BaseIQ extends IQ {
    public static final int TYPE_EXT_DATAFORM = 1;
    public static final int TYPE_EXT_DEFAULT = 2;
    private int externsionType;

    public BaseIQ(Type type, int exttype, String element, String namespace) {
        super(element, namespace);
        this.externsionType = exttype;
        this.setType(type);
    }

    public int getExternsionType() {
        return externsionType;
    }

    public void setExternsionType(int externsionType) {
        this.externsionType = externsionType;
    }

    public BaseIQ(int exttype, String element, String namespace) {
        super(element, namespace);
        this.externsionType = exttype;
    }

}
