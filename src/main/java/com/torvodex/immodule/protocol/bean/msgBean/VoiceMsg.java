/*
 * XStream mapping for a voice message: a <voiceRecord> element whose duration is an attribute and
 * whose voiceFileUrl is a child element.
 */
package com.torvodex.immodule.protocol.bean.msgBean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

@XStreamAlias("voiceRecord")
public class VoiceMsg implements Serializable{

    private static final long serialVersionUID = -8775124114940687189L;

    /**
     * Being an int, duration is 0 when absent and is always written as an attribute on output.
     */
    @XStreamAsAttribute
    private int duration;

    private String voiceFileUrl;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getVoiceFileUrl() {
        return voiceFileUrl;
    }

    public void setVoiceFileUrl(String voiceFileUrl) {
        this.voiceFileUrl = voiceFileUrl;
    }
}
