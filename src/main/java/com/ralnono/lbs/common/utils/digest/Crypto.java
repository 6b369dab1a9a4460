/*
 * Encrypts and decrypts strings with an AES key kept in the app's shared preferences, and returns
 * the ciphertext as Base64 text. encrypt loads the stored key, or generates and stores a new one
 * on first use; decrypt only loads it, so it returns null until encrypt has run once. Both need
 * the application context from Ralnono and return null when it is missing or a cipher step fails.
 */
package com.ralnono.lbs.common.utils.digest;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ralnono.lbs.Ralnono;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.ISUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
	
	/**
	 * Cipher exceptions are printed and give null, but NoSuchAlgorithmException from key
	 * generation still reaches the caller; a null str throws NullPointerException at getBytes.
	 */
	public static String encrypt(String str) throws NoSuchAlgorithmException {
		String encrypted = null;

		Context ctx = Ralnono.getApplicationContext();
		if (ctx != null) {
			SecretKey sKey = loadSecretKey(ctx);
			if (sKey == null) {
				// Generating here stores the key, which lets a later decrypt call find it.
				sKey = generateSecretKey(ctx);
			}

			if (sKey != null) {
				try {
					// getBytes here and new String in decrypt both use the platform default
					// charset, which keeps the two consistent.
					encrypted = Base64.encodeToString(encryptAes(sKey, str.getBytes()), Base64.DEFAULT);
				} catch (NoSuchPaddingException e) {
					e.printStackTrace();
				} catch (InvalidKeyException e) {
					e.printStackTrace();
				} catch (BadPaddingException e) {
					e.printStackTrace();
				} catch (IllegalBlockSizeException e) {
					e.printStackTrace();
				}
			}
		}

		return encrypted;
	}
	
	/**
	 * Never creates a key, so with nothing stored the result stays null.
	 */
	public static String decrypt(String str) throws NoSuchAlgorithmException {
		String decrypted = null;

		Context ctx = Ralnono.getApplicationContext();
		if (ctx != null) {
			SecretKey sKey = loadSecretKey(ctx);

			if (sKey != null) {
				try {
					ISLog.d("Crypto", "encrypted = " + str);
					byte[] decryptedBytes = decryptAes(sKey, Base64.decode(str, Base64.DEFAULT));
					decrypted = new String(decryptedBytes);
				} catch (NoSuchPaddingException e) {
					e.printStackTrace();
				} catch (InvalidKeyException e) {
					e.printStackTrace();
				} catch (BadPaddingException e) {
					e.printStackTrace();
				} catch (IllegalBlockSizeException e) {
					e.printStackTrace();
				}
			}
		}

		return decrypted;
	}
	
	private static SecretKey loadSecretKey(Context ctx) throws NoSuchAlgorithmException {
		SecretKey sKey = null;
		// The preference file and its key share one name, and generateSecretKey writes to that
		// same pair.
		SharedPreferences sp = ctx.getSharedPreferences("private_key", Context.MODE_PRIVATE);
		String str = sp.getString("private_key", null);
		if (str != null) {
			byte[] enc = Base64.decode(str, Base64.DEFAULT);
			// Key length follows the decoded bytes, which is 32 for a key made by
			// generateSecretKey.
			sKey = new SecretKeySpec(enc, 0, enc.length, "AES");
			
			ISLog.d("Crypto", "Restoring secret key");
		}
		
		return sKey;
	}

	private static SecretKey generateSecretKey(Context ctx) throws NoSuchAlgorithmException {
		ISLog.d("Crypto", "Generating secret key");
		
		SecureRandom sr = new SecureRandom();
		KeyGenerator kg = KeyGenerator.getInstance("AES");
		// 256 bits gives 32 key bytes, which Base64 encodes as 44 characters plus a line break.
		kg.init(256, sr);
		SecretKey sKey = kg.generateKey();

		SharedPreferences.Editor editor = ctx.getSharedPreferences("private_key", Context.MODE_PRIVATE).edit();
		editor.putString("private_key", Base64.encodeToString(sKey.getEncoded(), Base64.DEFAULT));
		// apply updates the in-memory preferences at once, so loadSecretKey in this process sees
		// the key before the disk write ends.
		editor.apply();

		return sKey;
	}

    private static byte[] encryptAes(SecretKey key, byte[] input) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // decryptAes uses the same transformation string, so both sides get the same provider
        // defaults.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
    
        byte[] cipherText = cipher.doFinal(input);
        return cipherText;
    }
    
    private static byte[] decryptAes(SecretKey key, byte[] encrypted) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        
        byte[] plainText = cipher.doFinal(encrypted);
        return plainText;
    }
    
    /**
     * Joins id, a fixed separator and password before hashing, so the same pair always yields the
     * same string.
     */
    public static String computeSaltedMd5(String id, String password) {
    	return ISUtils.getMD5SumStr(new String(id+"SALT_PLACEHOLDER"+password).getBytes());
    }
}
