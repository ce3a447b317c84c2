package com.torvodex.common.httpmodule.entity;

import java.io.Serializable;

/**
 * Data of getPublicKey.do: the server's RSA public key, Base64.
 */
public class PublicKey implements Serializable
{
    private String publicKey;

    public String getPublicKey()
    {
        return publicKey;
    }
}
