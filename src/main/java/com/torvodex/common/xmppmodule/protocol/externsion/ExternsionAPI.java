/*
 * Registers ExternsionPacketProvider with Smack's ProviderManager for IQs whose child element is x
 * in the jabber:x:data namespace, and removes that provider again on unregister. getFilter names
 * ExternsionPacket as the packet class, and handlerPacket does nothing with any stanza it
 * receives.
 */
package com.torvodex.common.xmppmodule.protocol.externsion;

import com.torvodex.common.xmppmodule.protocol.ModuleAPI;
import com.torvodex.common.xmppmodule.protocol.externsion.packet.ExternsionPacket;
import com.torvodex.common.xmppmodule.protocol.externsion.provider.ExternsionPacketProvider;

import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;

public class ExternsionAPI extends ModuleAPI {

	@Override
	protected void handlerPacket(Stanza packet) {
	}


	@Override
	protected void register() {

		ProviderManager.addIQProvider(ELEMENT, NAMESPACE, new ExternsionPacketProvider());

	}

	@Override
	protected void unregister() {
		ProviderManager.removeIQProvider(ELEMENT, NAMESPACE);

	}

	@Override
	protected String getElement() {
		return ELEMENT;
	}

	@Override
	protected String getNameSpace() {
		return NAMESPACE;
	}
	
	/**
	 * register and unregister share this element and namespace pair, so removeIQProvider finds
	 * exactly the provider that was added.
	 */
	private static final String ELEMENT = "x";
	private static final String NAMESPACE = "jabber:x:data";

	@Override
	protected Class getFilter() {
		return ExternsionPacket.class;
	}

}
