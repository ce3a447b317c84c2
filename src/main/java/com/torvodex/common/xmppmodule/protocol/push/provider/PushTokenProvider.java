/*
 * Smack IQ provider typed to PushTokenPacket: once registered for an element and namespace, Smack
 * calls parse with the pull parser on the IQ's child start tag and that element's depth.
 */
package com.torvodex.common.xmppmodule.protocol.push.provider;

import com.torvodex.common.xmppmodule.protocol.push.packet.PushTokenPacket;

import java.io.IOException;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @desc Push相关XML包
 */


public class PushTokenProvider extends IQProvider<PushTokenPacket> {

    @Override
    public PushTokenPacket parse(XmlPullParser parser,int initialDepth)
            throws XmlPullParserException, IOException, SmackException {
        return null;
    }
}
