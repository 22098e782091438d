/*
 * Checks that purchase data was signed with the private half of the embedded RSA public key.
 * verifyPurchase rejects empty inputs, loads the key from its Base64 X.509 form, and verifies the
 * Base64 signature over the data with SHA1withRSA. The caught decoding, key and signature errors
 * become false, while a missing algorithm is rethrown unchecked.
 */
package com.dorsatro.gameengine;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

class SignatureVerifier
{
    private static final String TAG = "IABUtil/Security";

    private static final String BASE64_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhADNO3pNRSrAQsam2Tleqx6415mbaJ2ApHIEQHVeFVsBUXmgUb9Fk5jp5tiOt92X8Cz6uYXXGPHSiYGaMMJBvTlT5M3loEN4PG8lD/Ia8Iw831mUP8ajhaWNcUe5xIHZUu7VhahqRwVZpNXyDiaj+CasiO6xbvBJhmruDkuCETAuRrtPxCbYPPN6IIeWmgjDjxlh4UOat/Vg8JvZxnAFm1yevb71ENCje+lqbMUhwgbyxO33qFsB/Guj+Y070WC8TolKsWdjZP1mkzsyQ4YYWuwxwO08dFdvw4j1Sc2k/3uqXUGQTs5e9eFdU/L8nw9LdJqnuv0WSv408cd3jGggmQIDAQAB";

    //decode string and return public key
    private static PublicKey loadPublicKey() throws IOException
    {
        try
        {
            // base64-encoded X.509 format
            byte[] decodedKey = Base64.decode(BASE64_PUBLIC_KEY, 0);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        }
        catch (NoSuchAlgorithmException e)
        {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        }
        catch (InvalidKeySpecException e)
        {
            String msg = "Invalid key specification: " + e;
            // The invalid key spec is rewrapped as an IOException, which verifyPurchase catches
            // and turns into false.
            throw new IOException(msg);
        }
    }

    /**
     * A signature that is not valid Base64 returns false before any cryptography runs. Key and
     * signature exceptions are logged and also fall through to false.
     */
    private static Boolean verifySignature(PublicKey publicKey, String signedData, String signature)
    {
        byte[] signatureBytes;
        try
        {
            signatureBytes = Base64.decode(signature, 0);
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }
        try
        {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            // String.getBytes uses the platform default charset, so the bytes must match those
            // that were originally signed.
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureBytes))
            {
                return false;
            }
            return true;
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new RuntimeException(e);
        }
        catch (InvalidKeyException e)
        {
            Log.e(TAG, "Invalid key specification.");
        }
        catch (SignatureException e)
        {
            Log.e(TAG, "Signature exception.");
        }
        return false;
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a null data or signature returns false instead of
     * throwing.
     */
    public static boolean verifyPurchase(String signedData, String signature)
    {
        if (TextUtils.isEmpty(signedData) ||
            TextUtils.isEmpty(BASE64_PUBLIC_KEY) ||
            TextUtils.isEmpty(signature))
        {
            return false;
        }
        try
        {
            PublicKey key = loadPublicKey();
            return verifySignature(key, signedData, signature);
        }
        catch (IOException e)
        {
            Log.e(TAG, "Error generating PublicKey from encoded key: " + e.getMessage());
            return false;
        }
    }
}
