/*
 * Turns usernames into reversible digit-string chat accounts through AsciiUtil, and turns
 * passwords into salted MD5 hashes.
 */
package com.talvator.elephant.itinerary.core.encryption;

import android.text.TextUtils;

import java.security.NoSuchAlgorithmException;

public class EncryptionHelper {

	private static final String accountSalt = "<ACCOUNT_SALT>";
	private static final String pwdSalt = "<PWD_SALT>";

	// 加密
	public static String encryptAccount(String userName) {
		return AsciiUtil.stringToAscii(userName);
	}

	// 解密
	public static String decryptAccount(String easemobAccount) {
		// Lowercases after decoding because encoding uppercased, so "656649" yields "ab1".
		return AsciiUtil.asciiToString(easemobAccount).toLowerCase();
	}

	// 加密
	public static String encryptPwd(String pwd) {
		String newPwd = null;
		try {
			if (!TextUtils.isEmpty(pwd)) {
				// The salt is put in front of the lowercased password, so two passwords differing
				// only in case hash the same. An empty or null pwd returns null, and the result is
				// 32 lowercase hex characters.
				newPwd = Md5Util.md5(pwdSalt+pwd.toLowerCase()).toLowerCase();
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return newPwd;
	}
}
