package com.torvodex.common.basecommon;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * The settings of one module, read from its {@code <moduleConfig>} element. The parser stands on
 * that element's start tag and is left on its end tag.
 */
public interface ModuleConfig {

    ModuleConfig paraseXmlConfig(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException;
}
