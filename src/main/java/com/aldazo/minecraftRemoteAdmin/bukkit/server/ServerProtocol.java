/*
 * Holds the shared key and fixed message strings for the remote-admin handshake and login. The
 * constructor hashes the server key with SHA-256 into an AES key, and getCipher builds OFB8
 * encrypt or decrypt ciphers from it whose IV depends only on that key. verifyHandshake and
 * verifyUser each take one object already read from the client and, on success, write a fixed
 * reply string to the given stream. verifyUser checks against whichever AdminList is current, and
 * setAdminList can replace it.
 */
package com.aldazo.minecraftRemoteAdmin.bukkit.server;

import com.aldazo.minecraftRemoteAdmin.bukkit.variables.AdminList;
import com.aldazo.minecraftRemoteAdmin.connection.Admin;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ServerProtocol {

	private final static String badHandshake = "Could not verify handshake";
	
	private final static String cipher_encryption = "AES/OFB8/NoPadding";
	private final static String key_encryption = "AES";
	private final static String key_hash = "SHA-256";
	
	private final static String HANDSHAKE_IN = "Remote Client Reporting";
	private final static String HANDSHAKE_OUT = "Server [v003] Reporting Back";
	
	private final static String LOGIN_OK = "Login confirmed";
	
	private AdminList adminList;
	private Logger logger;
	
	private byte[] key;
	private SecretKey encryptionKey;
	
	public final static int ENCODER = 0;
	public final static int DECODER = 1;
	
	static {
		// Uses reflection to set the JCE "isRestricted" flag to false, so a 256-bit AES key can be
		// used. If this fails, the error is only printed and the class still loads.
		try {

		    Field field = Class.forName("javax.crypto.JceSecurity").getDeclaredField("isRestricted");
		    field.setAccessible(true);
		    field.set(null, Boolean.FALSE);

		} catch (Exception e) {
		    System.out.println("Could not upgrade security to unlimited strength");
		    e.printStackTrace();
		}
	}
	
	public ServerProtocol(String serverKey, AdminList adminList, Logger logger) {
		this.adminList = adminList;
		this.logger = logger;
		
		try {
			MessageDigest md = MessageDigest.getInstance(key_hash);
			
			// SHA-256 always yields 32 bytes, so the AES key is 256 bits whatever the length of
			// serverKey. If either exception is caught, key and encryptionKey stay null.
			key = md.digest(serverKey.getBytes("UTF-8"));
		
			encryptionKey = new SecretKeySpec(key, key_encryption);
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/** A SHA1PRNG seeded with the key alone, so that both ends derive the same IV from the key. */
	private SecureRandom keyRandom() throws NoSuchAlgorithmException {
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
		sr.setSeed(key);
		return sr;
	}
	
	protected Cipher getCipher(int type) {
		try {
			if (type == ENCODER) {
				Cipher encoder = Cipher.getInstance(cipher_encryption);
				
				encoder.init(Cipher.ENCRYPT_MODE, encryptionKey, keyRandom());
				
				return encoder;
			} else if (type == DECODER) {
				// The decoder's 16-byte IV is the first 16 bytes drawn from a freshly seeded
				// keyRandom(), so it is the same on every call for the same key.
				SecureRandom sr = keyRandom();
				byte[] iv = new byte[16];
				sr.nextBytes(iv);
				
				Cipher decoder = Cipher.getInstance(cipher_encryption);
				
				decoder.init(Cipher.DECRYPT_MODE, encryptionKey, new IvParameterSpec(iv), new SecureRandom(key));
				
				return decoder;
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		// Reached for any type other than ENCODER or DECODER, or after any caught exception, so
		// callers receive null.
		return null;
	}
	
	public void setAdminList(AdminList a) {
		this.adminList = a;
	}
	
	public boolean verifyHandshake(Object o, ObjectOutputStream out) {
		// An object that is not a String throws ClassCastException here; it is not caught in this
		// method.
		String handshake = (String)o;
		
		if (handshake.equals(HANDSHAKE_IN)) {
			try {
				out.writeObject(HANDSHAKE_OUT);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
			
		// Logged both when the greeting text does not match and when writing the reply fails.
		logger.warning(badHandshake);
		return false;
	}
	
	public boolean verifyUser(Object o, ObjectOutputStream out) {
		// Unlike the handshake, a failed login logs nothing. It returns false when the credentials
		// don't match or the confirmation can't be written.
		Admin a = (Admin)o;
		
		if (adminList.verifyAdmin(a)) {
			try {
				out.writeObject(LOGIN_OK);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
			
		return false;
		
	}
	
}
