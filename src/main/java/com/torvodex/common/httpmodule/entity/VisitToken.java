/*
 * Stores a visit token with its profile id, local key pair strings and a lifetime, and uses isOk
 * to judge whether that lifetime is still positive.
 */
package com.torvodex.common.httpmodule.entity;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class VisitToken implements Serializable
{
    private String profileId;
    private Long expireTime;
    private String visitToken;
    private String privateKeyLocal;
    // 本地公钥
    private String publicKeyLocal;
    
    public Long getExpireTime()
    {
        return expireTime;
    }

    public void setExpireTime(Long expireTime)
    {
        this.expireTime = expireTime;
    }

    public String getProfileId()
    {
        return profileId;
    }

    public void setProfileId(String profileId)
    {
        this.profileId = profileId;
    }

    public String getVisitToken()
    {
        return visitToken;
    }

    public void setVisitToken(String visitToken)
    {
        this.visitToken = visitToken;
    }

    public String getPrivateKeyLocal()
    {
        return privateKeyLocal;
    }

    public void setPrivateKeyLocal(String privateKeyLocal)
    {
        this.privateKeyLocal = privateKeyLocal;
    }

    public String getPublicKeyLocal() {
        return publicKeyLocal;
    }

    public void setPublicKeyLocal(String publicKeyLocal) {
        this.publicKeyLocal = publicKeyLocal;
    }

    /**
     * isOk treats expireTime as seconds added to the current clock. A value of 60 gives now plus
     * 60000 ms, which is later than the clock read just after, so the result is true. A value of 0
     * or less gives a time not after now, so the result is false, and null returns false at once.
     */
    public boolean isOk() {
    		Calendar gc = Calendar.getInstance();
		Long expireT = this.getExpireTime();
		if (expireT == null) {
			return false;
		}
		gc.setTimeInMillis(new Date().getTime() + expireT*1000);
		Date time = gc.getTime();
		long visitExpireTimes = this.getExpireTime() != null ? time.getTime() : 0;
    	return (visitExpireTimes - System.currentTimeMillis())> 0;
    }
}
