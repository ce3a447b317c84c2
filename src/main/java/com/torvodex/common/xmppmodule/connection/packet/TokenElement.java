/*
 * Base type that makes each token element both a Smack extension element and a plain stream
 * element.
 */
package com.torvodex.common.xmppmodule.connection.packet;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.PlainStreamElement;

public abstract class TokenElement implements ExtensionElement, PlainStreamElement {

}
