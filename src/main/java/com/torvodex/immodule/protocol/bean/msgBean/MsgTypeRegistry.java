/*
 * Maps numeric message type codes to the message bean classes that represent them, using a static
 * table filled once when the class loads.
 */
package com.torvodex.immodule.protocol.bean.msgBean;

import java.util.HashMap;
import java.util.Map;

public class MsgTypeRegistry {
	private static Map<String, Class> typeClasses = new HashMap<String, Class>() {
		private static final long serialVersionUID = 2248101653531481866L;

		{

			put("1", TextPicAtMsg.class);
			put("2", VoiceMsg.class);
			put("3", FileMsg.class);
			put("4", SmsMsg.class);
			put("5", RichTextMsg.class);
			put("6", PromptMsg.class);
			put("11", WorkLineMsg.class);
			put("13", CallRecordMsg.class);
			put("14", VedioMeetMsg.class);
			put("15", InteractMsg.class);
			put("16", FeedBackMsg.class);
			put("17", ReplyFeedBackMsg.class);
		}
	};

	/**
	 * The int becomes its decimal string key, so 11 looks up "11"; a code with no entry, such as
	 * 7, returns null.
	 */
	public static Class getClassByType(int type) {
		return typeClasses.get("" + type);
	}
}
