package com.torvodex.common.xmppmodule.protocol.common.packet;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.SimpleIQ;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.Objects;

public class ErrorIQ extends SimpleIQ {
    public static final String ELEMENT = "error";
    /**
     * Creates a new ErrorIQ.
     *
     * @param error the error to use.
     * @throws NullPointerException if the provided error is <code>null</code>.
     */
    public ErrorIQ(XMPPError error) {
        // No namespace is given. The type is set to error here, so callers need not set it.
        super(ELEMENT, null);
        Objects.requireNonNull(error, "XMPPError must not be null");
        setType(IQ.Type.error);
        setError(error);
    }
}
