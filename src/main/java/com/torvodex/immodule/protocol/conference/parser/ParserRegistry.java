/*
 * Process-wide static table mapping an action string to the PacketParser that decodes IQs carrying
 * that action; GroupIqProvider looks handlers up here.
 */
package com.torvodex.immodule.protocol.conference.parser;

import com.torvodex.immodule.protocol.conference.action.PacketParser;

import java.util.HashMap;
import java.util.Map;

public class ParserRegistry {
    private static Map<String, PacketParser> handlers = new HashMap<>();


    public static void register(String type, PacketParser handler) {
        // Registering the same type again replaces the previous handler.
        handlers.put(type, handler);
    }

    public static void unregister(String type) {
        if (type != null) {
            handlers.remove(type);
        }
    }


    public static PacketParser find(String type) {
        return handlers.get(type);
    }
}
