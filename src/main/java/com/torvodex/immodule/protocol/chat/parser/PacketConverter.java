/*
 * Base for converters that turn a parsed SessionPacket into a response object.
 */
package com.torvodex.immodule.protocol.chat.parser;

import com.torvodex.immodule.protocol.chat.packet.SessionPacket;

public abstract class PacketConverter {
    public abstract Object convert(SessionPacket packet);
}
