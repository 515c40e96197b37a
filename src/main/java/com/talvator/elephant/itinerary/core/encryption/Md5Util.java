/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or an empty string if hashing
 * fails for any reason, including a null input.
 */
package com.talvator.elephant.itinerary.core.encryption;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	/**
	 * The bytes hashed come from getBytes() with the platform default charset, so non-ASCII input
	 * hashes according to that charset.
	 */
	public static String md5(String resource) throws NoSuchAlgorithmException {
		String result = "";
		try {
			// 1.创建加密数据对象
			MessageDigest md5 = MessageDigest.getInstance("md5");
			// 2.对密码数据加密(md5算法不可逆)
			md5.update(resource.getBytes());// 加密给定的字节数组

			// 步骤1:调用一个方法获取md5数组
			byte[] bys = md5.digest();// 4.返回数据(128bit的二进制码)

			// 步骤2:定义StringBuffer对象
			StringBuffer buffer = new StringBuffer();

			// 步骤3:对数组进行运算
			for (int i = 0; i < bys.length; i++) {
				// 将字节转换为无符号整数
				int i1 = bys[i] & 0xff;

				// 将整数转换为16进制字串,每一个数转换后都是2位,高位补零
				String hexString = Integer.toHexString(i1);

				// 手动补零
				if (hexString.length() < 2) {
					// Worked values: byte -1 masks to 255 and becomes "ff"; byte 10 becomes "a"
					// and is padded to "0a", so each of the 16 bytes gives exactly two characters.
					hexString = "0" + hexString;
				}

				buffer.append(hexString);

			}
			result = buffer.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
