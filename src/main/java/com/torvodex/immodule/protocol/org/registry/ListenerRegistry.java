/*
 * Process-wide map from id to PacketParser, reached only through static methods that all
 * synchronize on the class. Adding an existing id replaces its parser, and a lookup for an unknown
 * id returns null.
 */
package com.torvodex.immodule.protocol.org.registry;

import com.torvodex.immodule.protocol.conference.action.PacketParser;

import java.util.HashMap;
import java.util.Map;

public class ListenerRegistry {
    private static Map<String, PacketParser> listeners;

    static {
        listeners = new HashMap<String, PacketParser>();
    }

    public synchronized static void addListener(String id, PacketParser parser) {
        listeners.put(id, parser);
    }

    public synchronized static void removeListener(String id) {
        // A null id is ignored rather than removed.
        if (id != null)
            listeners.remove(id);
    }

    public synchronized static PacketParser getListener(String id) {
        return listeners.get(id);
    }
}
