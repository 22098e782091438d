// Stand-in for the mediation SDK's config decryption (utils.CryptoUtils), written from its caller,
// ConfigLoader: the config's partner map is AES-CBC (PKCS#5 padding) ciphertext.
package com.chartboost.heliumsdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * @param key the key's characters are the AES key's bytes (32 give AES-256)
     * @param encrypted the ciphertext in Base64
     * @param iv the 16-byte initialization vector in Base64
     */
    public static String decrypt(String key, String encrypted, String iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(Base64.getDecoder().decode(iv)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
    }
}
