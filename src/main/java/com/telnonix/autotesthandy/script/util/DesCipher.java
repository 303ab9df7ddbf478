/*
 * Decrypts byte arrays with DES using an eight-byte key held in this class. decrypt passes that
 * key to decryptWithKey, which builds a key spec and a "DES" cipher with the provider's default
 * mode and padding.
 */
package com.telnonix.autotesthandy.script.util;

import android.util.Log;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES解密
 */
public final class DesCipher {

    /** 解密key */
    private static byte desKey[] = { ( byte ) 0x00 , ( byte ) 0x00 , ( byte ) 0x00 , ( byte ) 0x00 , ( byte ) 0x00 , ( byte ) 0x00 , ( byte ) 0x00 , ( byte ) 0x00 };

    public static byte[] decrypt( byte[] encrypted ) {
        return decryptWithKey( desKey , encrypted );
    }

    /**
     * 进行解析。
     */
    private static byte[] decryptWithKey( byte[] key , byte[] raw ) {
        SecretKeySpec skeySpec;
        Cipher cipher;
        byte[] decrypted = null;
        // 解密
        try {
            skeySpec = new SecretKeySpec( key , "DES" );
            cipher = Cipher.getInstance( "DES" );
            cipher.init( Cipher.DECRYPT_MODE , skeySpec );
            // Any failure, such as bad padding or a wrong input length, is logged and yields null,
            // so callers have to check the result for null.
            decrypted = cipher.doFinal( raw );
        } catch ( NoSuchAlgorithmException e ) {
            Log.i( "ScriptExecute" , e.getMessage() );
        } catch ( NoSuchPaddingException e ) {
            Log.i( "ScriptExecute" , e.getMessage() );
        } catch ( Exception e ) {
            Log.i( "ScriptExecute" , e.getMessage() );
        }

        return decrypted;
    }
}
