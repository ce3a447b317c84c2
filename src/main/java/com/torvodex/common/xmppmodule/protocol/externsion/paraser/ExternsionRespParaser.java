/*
 * Subclasses turn a DataForm reply into a response object through paraseResponseData; parseToMaps
 * returns null here unless a subclass overrides it.
 */
package com.torvodex.common.xmppmodule.protocol.externsion.paraser;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smackx.xdata.packet.DataForm;

public abstract class ExternsionRespParaser {
    protected List<Map<String, String>> parseToMaps(DataForm dataForm){
      return null;
    };

    public abstract Object paraseResponseData(DataForm response);
}
