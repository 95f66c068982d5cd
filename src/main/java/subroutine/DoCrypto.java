/*
 * Encrypts and decrypts strings with AES under a key built from CommonArea.key: doEncrypt turns
 * UTF-8 text into Base64 ciphertext and doDecrypt reverses it, so only text made by doEncrypt
 * under the same key decodes back.
 */
package subroutine;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 暗号化と復号：CommonArea.key を鍵とするAESで暗号化し、Base64の文字列にする（cntltblの文字項目に保存）。
 */
public class DoCrypto {

	// 暗号化
	public static String doEncrypt(String p_text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, getKey());
		byte[] wrkbyte = cipher.doFinal(p_text.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(wrkbyte);
	}

	// 復号
	public static String doDecrypt(String p_text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, getKey());
		byte[] wrkbyte = cipher.doFinal(Base64.getDecoder().decode(p_text));
		return new String(wrkbyte, StandardCharsets.UTF_8);
	}

	private static SecretKeySpec getKey() {
		// The key's UTF-8 byte length must be 16, 24 or 32, or Cipher.init throws
		// InvalidKeyException.
		return new SecretKeySpec(CommonArea.key.getBytes(StandardCharsets.UTF_8), "AES");
	}
}
