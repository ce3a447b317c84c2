package com.torvodex.common.httpmodule.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RsaUtil {
    public static final String ALGORITHM = "RSA";

    private static final String PUBLIC_KEY_NAME = "RSAPublicKey";
    private static final String PRIVATE_KEY_NAME = "RSAPrivateKey";

    private static String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * Block sizes below are derived from this. A 2048-bit key gives 256-byte blocks, and PKCS#1
     * padding reserves 11 of them, so at most 245 plaintext bytes fit per block.
     */
    private static int KEY_SIZE = 2048;
    private static int RESERVE_BYTES = 11;
    private static int KEY_BYTES = KEY_SIZE / 8;
    private static int MAX_ENCRYPT_BLOCK = KEY_BYTES - RESERVE_BYTES;

    /**
     * The map holds the two key objects under PUBLIC_KEY_NAME and PRIVATE_KEY_NAME. The string
     * getters below read them back by those names.
     */
    public static Map<String, Object> initKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
        generator.initialize(KEY_SIZE);
        KeyPair keyPair = generator.generateKeyPair();

        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();

        Map<String, Object> keys = new HashMap<>(2);
        keys.put(PUBLIC_KEY_NAME, publicKey);
        keys.put(PRIVATE_KEY_NAME, privateKey);

        return keys;
    }

    public static String getPublicKey(Map<String, Object> keys) throws Exception {
        Key key = (Key) keys.get(PUBLIC_KEY_NAME);
        return toBase64(key.getEncoded());
    }

    public static String getPrivateKey(Map<String, Object> keys) throws Exception {
        Key key = (Key) keys.get(PRIVATE_KEY_NAME);
        return toBase64(key.getEncoded());
    }

    public static String toBase64(byte[] data) throws Exception {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static PublicKey parsePublicKey(String str) throws Exception {

        byte[] buffer = android.util.Base64.decode(str, android.util.Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        return keyFactory.generatePublic(keySpec);
    }

    public static PrivateKey parsePrivateKey(String str) throws Exception {

        byte[] buffer = android.util.Base64.decode(str, android.util.Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        return keyFactory.generatePrivate(keySpec);
    }

    public static String keyToBase64(Key key) {
        return android.util.Base64.encodeToString(key.getEncoded(), android.util.Base64.DEFAULT);
    }

    /**
     * Splits the input into chunks of at most 245 bytes and encrypts each one on its own. Each
     * chunk yields KEY_BYTES of ciphertext, and the joined result is Base64-encoded. For example,
     * 500 bytes become chunks of 245, 245 and 10, giving 768 ciphertext bytes. Returns null on any
     * failure.
     */
    public static String encryptWithKey(String publicKey, byte[] raw) {
        int blockCount = raw.length / MAX_ENCRYPT_BLOCK;
        if (raw.length % MAX_ENCRYPT_BLOCK != 0) {
            blockCount += 1;
        }
        ByteArrayOutputStream outbuffer = new ByteArrayOutputStream(blockCount * KEY_BYTES);
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            PublicKey key = parsePublicKey(publicKey);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            int offSet = 0;

            while(offSet < raw.length) {
                byte[] cache;
                int inputLen = raw.length - offSet;
                if(inputLen > MAX_ENCRYPT_BLOCK){
                    inputLen = MAX_ENCRYPT_BLOCK;
                }
                cache = cipher.doFinal(raw, offSet, inputLen);
                outbuffer.write(cache);

                offSet += MAX_ENCRYPT_BLOCK;
            }

            return android.util.Base64.encodeToString(outbuffer.toByteArray(), android.util.Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                outbuffer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Input must be whole KEY_BYTES-sized ciphertext blocks as produced by encryptWithKey. Each
     * block is decrypted separately and the plaintexts are joined. Returns null on any failure.
     */
    public static byte[] decryptWithKey(String privateKey, byte[] data) {

        int blockCount = data.length / MAX_ENCRYPT_BLOCK;
        if (data.length % MAX_ENCRYPT_BLOCK != 0) {
            blockCount += 1;
        }
        ByteArrayOutputStream outbuffer = new ByteArrayOutputStream(blockCount * MAX_ENCRYPT_BLOCK);

        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            PrivateKey key = parsePrivateKey(privateKey);
            cipher.init(Cipher.DECRYPT_MODE, key);

            int offSet = 0;
            while (offSet < data.length) {
                byte[] cache;
                int inputLen = data.length - offSet;
                if (inputLen > KEY_BYTES) {
                    inputLen = KEY_BYTES;
                }
                cache = cipher.doFinal(data, offSet, inputLen);
                outbuffer.write(cache);

                offSet += KEY_BYTES;
            }

            return outbuffer.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                outbuffer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Encrypts the UTF-8 text with the Base64 public key; the Base64 result, or null on failure.
     */
    public static String RSAEncode(String publicKey, String data) {
        return encryptWithKey(publicKey, data.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Decrypts the Base64 text with the Base64 private key; the UTF-8 text, or null on failure.
     */
    public static String RSADecode(String privateKey, String data) {
        byte[] raw = decryptWithKey(privateKey, android.util.Base64.decode(data, android.util.Base64.DEFAULT));
        return raw == null ? null : new String(raw, Charset.forName("UTF-8"));
    }

    /**
     * Handles a single Base64 block only, with no chunking. Returns null on any failure.
     */
    public static byte[] decryptBase64(String privateKey, String data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            PrivateKey key = parsePrivateKey(privateKey);
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(android.util.Base64.decode(data.getBytes(), android.util.Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Encrypts in one call, so data must fit one block (at most MAX_ENCRYPT_BLOCK bytes for a
     * 2048-bit key). Returns null on failure.
     */
    public static byte[] encryptBlock(String publicKey, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            PublicKey key = parsePublicKey(publicKey);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Runs the cipher in DECRYPT_MODE with the public key, which recovers data encrypted with the
     * matching private key. Input is handled in 128-byte blocks, the block size of a 1024-bit key.
     * The joined output is returned re-encoded as Base64.
     */
    public static String encryptWithPublicKey(String pubKey, String data) throws Exception{
    	byte[] decoded = android.util.Base64.decode(pubKey, android.util.Base64.NO_WRAP);
    	X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decoded);
    	KeyFactory factory = KeyFactory.getInstance(ALGORITHM);
    	PublicKey publicKey = factory.generatePublic(keySpec); 
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, publicKey); 
        byte[] decode = android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
        int length = decode.length;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();   
        int i  = 0;
        int j = 0;
        while (length - i > 0) {  
            if ((length - i) > 128) {  
                bos.write(cipher.doFinal(decode, i, 128));  
            } else {  
                bos.write(cipher.doFinal(decode, i, length - i));  
            }  
            j++;  
            // For example, 300 input bytes are processed as 128, 128 and 44.
            i = j * 128;  
        }  
        bos.close();
        return toBase64(bos.toByteArray());
    }
    
}
