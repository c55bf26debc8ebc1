/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as URL-safe Base64. The key lives in a shared static field. getDesLoginToken replaces
 * it with a caller-supplied key or restores the default, and every later encode or decode uses the
 * key it last set. The get-prefixed wrappers catch exceptions.
 */
package com.veltedex.utils.shared;

import android.util.Base64;

import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * <strong>登录时密码加密工具类</strong>
 */
public class Des3Util {

	private static final String encoding = "utf-8";// 字符集

	// 加密/解密KEY,长度至少24字节
	private static final String TOKEN_KEY = "REPLACE_WITH_3DES_SECRET_KEY_32CH";
	
	/**
	 * Mutable and shared by all callers. DESedeKeySpec reads its first 24 UTF-8 bytes and throws
	 * if there are fewer.
	 */
	private static String secretKey = TOKEN_KEY;

	// 初始化向量,长度为8字节
	private static final String iv = "01234567";

	public static String tokenDes;

	/**
	 * Keeps the suffix appended by the last getDesLoginToken call so callers can read it
	 * afterwards.
	 */
	public static String currentTime;

	/**
	 * 描述：解密
	 * 
	 * @param src
	 *            URL安全的Base64编码后的密文
	 * @return
	 * @throws Exception
	 */
	public static String decode(String src) throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes(encoding));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		SecretKey key = keyFactory.generateSecret(spec);
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		IvParameterSpec ips = new IvParameterSpec(iv.getBytes(encoding));
		cipher.init(Cipher.DECRYPT_MODE, key, ips);
		byte[] result = cipher.doFinal(Base64.decode(src, Base64.URL_SAFE));
		return new String(result, encoding);
	}

	/**
	 * 描述：加密
	 * 
	 * @param src
	 * @return
	 * @throws Exception
	 */
	public static String encode(String src) throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes(encoding));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
		SecretKey key = keyFactory.generateSecret(spec);
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		IvParameterSpec ips = new IvParameterSpec(iv.getBytes(encoding));
		cipher.init(Cipher.ENCRYPT_MODE, key, ips);
		byte[] result = cipher.doFinal(src.getBytes(encoding));
		// Output has no line breaks or trailing '=' and uses '-' and '_' instead of '+' and '/'.
		return Base64.encodeToString(result, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}

	public static long getCurrentTimeMillis() {

		return System.currentTimeMillis();
	}

	public static String getDecode(String str) {
		try {
			str = decode(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On failure the input comes back unchanged rather than null.
		return str;
	}

	public static String getDecodeString(String res) {
		res = getDecode(res);
		return res;
	}
	/**
	 * 密码加密
	 */
	public static String getDesLoginToken(String str, String urlToken,
			String str2) {
		// A long plus a double gives a double, so millis 1000 and random 0.5 give 1000 + 5000.0,
		// which becomes "6000.0". Large values print in exponent form.
		String url = str + urlToken + (currentTime = getCurrentTimeMillis()+Math.random()*10000+"");
		// A non-blank key shorter than 24 bytes makes encode throw, so the method returns "".
		if (StringUtils.isNotBlank(str2)) {
			secretKey = str2;
		} else {
			secretKey = TOKEN_KEY;
		}
		return getEncoding(url);
	}

	public static String getEncodeString(String str) {
		str = getEncoding(str);
		return str;
	}

	/**
	 * 加密
	 * @return
	 */
	public static String getEncoding(String str) {
		try {
			str = encode(str);
		} catch (Exception e1) {
			e1.printStackTrace();
			return "";
		}
		return str;
	}

	public static void main(String[] args) throws Exception {
		final String testStr = "你好";

		System.out.println("----加密前-----：" + testStr);

		String encodeStr = encode(testStr);
		System.out.println("----加密后-----：" + encodeStr);

		String decodeStr = decode(encodeStr);
		System.out.println("----解密后-----：" + decodeStr);
	}

	/**
	 * 将Map拼接成 key=value& 形式后加密
	 */
	public static String mapEncode(Map<String, Object> map) {
		String url = "";
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			Object key = entry.getKey();
			Object val = entry.getValue();
			// Every pair, the last included, ends with '&', in the map's iteration order.
			url += key + "=" + val + "&";
		}
		url = getEncodeString(url);
		return url;
	}
}
