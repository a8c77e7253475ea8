/*
 * Encrypts byte arrays with Triple DES in CBC mode. The shared static key string supplies both the
 * key and the IV. generateRandomKey sets that string from a newly generated DESede key, so it must
 * run (or encryptionKey must be set) before encrypt is called.
 */
package com.nd.dianjin.other;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**3des 加密
 */
public class Des3Helper
{	
	/**
	 * Shared by every encrypt call; its bytes in the platform default encoding are the key
	 * material.
	 */
	public static String encryptionKey;
	private static char[] HEX_DIGITS =
		{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e','f' };
	public static byte[] encrypt(byte[] content) throws NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException
	{
		byte[] bytes = Des3Helper.encryptionKey.getBytes();
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS7Padding");
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
		// A key shorter than 24 bytes is padded with zeros; DESedeKeySpec reads only the first 24
		// bytes of a longer one.
		DESedeKeySpec desKeySpec = new DESedeKeySpec(toDesKey(bytes));
		SecretKey key = keyFactory.generateSecret(desKeySpec);
		// The IV is the first 8 bytes of the same key bytes, so the key string must encode to at
		// least 8 bytes or arraycopy throws.
		cipher.init(Cipher.ENCRYPT_MODE, key, toIv(bytes));
		return cipher.doFinal(content);
	}
	
	// 不足24字节时补0
	private static byte[] toDesKey(byte[] key)
	{
		int keyLen = key.length;
		if (key.length < 24)
		{
			byte[] tmpKey = new byte[24];
			byte[] availKey = new byte[24 - keyLen];
			for (int i = 0; i < 24 - keyLen; ++i)
			{
				availKey[i] = 0x0;
			}
			System.arraycopy(key, 0, tmpKey, 0, keyLen);
			System.arraycopy(availKey, 0, tmpKey, keyLen, 24 - keyLen);
			key = tmpKey;
		}
		return key;
	}
	
	private static IvParameterSpec toIv(byte[] key)
	{
		byte[] iv = new byte[8]; 
		System.arraycopy(key, 0, iv, 0, 8);
		return new IvParameterSpec(iv);
	}
	
	public static void generateRandomKey(int size)
	{	
		// Reset first so that the previous key is not kept when generation fails.
		Des3Helper.encryptionKey = "";
		
		try
		{
			KeyGenerator keyGen = KeyGenerator.getInstance("DESede");
			SecretKey secretKey;
			secretKey = keyGen.generateKey();

		    byte[] bytes = secretKey.getEncoded();
		    StringBuilder resultBuilder = new StringBuilder(size);
		    // Takes the first size/2 bytes of the generated key and writes each as two lowercase
		    // hex digits, high nibble first. Size 16 gives 8 bytes and a 16-character string, and
		    // an odd size loses its last character.
		    for (int j = 0; j < size/2; j++)
		    {
		    	resultBuilder.append(HEX_DIGITS[(bytes[j] & 0xf0) >>> 4]);	
		    	resultBuilder.append(HEX_DIGITS[bytes[j] & 0x0f]);
		    }
		    
		    Des3Helper.encryptionKey = resultBuilder.toString();
		    
		}catch (NoSuchAlgorithmException e) 
		{
			AppLog.error("Des3Helper", e.toString());
		}
	}
	
}
