/*
 * Drives the office settings screen. Each save checks one validation rule, and the final saved row
 * is checked column by column, including the SMTP password, which is stored encrypted and shown
 * again on reopening. save types values into the fields in the order of its doc comment, presses
 * 更新 and returns the dialog text.
 */
package velrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import subroutine.DoCrypto;
import testutil.Ui;

class Kaigo5910Test {

	/** 事業所名・番号・郵便・住所1・住所2・電話・FAX・メール・SMTP・ポート・ユーザー・パスワード・再入力 */
	static String save(List<JTextField> t, JDialog d, String... v) throws Exception {
		// Only the first v.length fields are typed into, so short calls leave the later fields as
		// they are.
		for (int i = 0; i < v.length; i++) {
			Ui.type(t.get(i), v[i]);
		}
		Ui.click(Ui.button(d, "更新"));
		return Ui.texts(d);
	}

	@Test
	void officeAndMailSettingsAreSavedWithTheEncryptedPassword() throws Exception {
		Ui.start();
		JDialog d = Ui.open("基本情報");
		List<JTextField> t = Ui.all(d, JTextField.class);
		// With the office name empty, the message names 事業所名.
		assertTrue(save(t, d, "", "", "", "", "", "", "", "office@example.com", "127.0.0.1", "25", "office", "pw1", "pw1").contains("事業所名"));
		// 1234567890 fails the check digit, and 1234567897 is accepted below.
		assertTrue(save(t, d, "すみれ介護", "1234567890").contains("チェックデジット異常"));
		// Password and re-entry differ, so the save is refused.
		assertTrue(save(t, d, "すみれ介護", "1234567897", "", "", "", "", "", "office@example.com", "127.0.0.1", "25", "office", "pw1", "pw2").contains("パスワードを再度入力してください"));
		assertTrue(save(t, d, "すみれ介護", "1234567897", "", "", "", "", "", "office@example.com", "127.0.0.1", "25", "office", "pw1", "pw1").contains("登録しました。"));
		Ui.click(Ui.button(d, "戻る"));
		Map<String, Object> cop = Ui.rows("SELECT stritem01, stritem07, stritem08, stritem09, stritem10, stritem15, intitem01 FROM cntltbl WHERE code = 'COP'").get(0);
		assertEquals(List.of("すみれ介護", "office@example.com", "127.0.0.1", "office"), List.of(cop.get("stritem01"), cop.get("stritem07"), cop.get("stritem08"), cop.get("stritem09")));
		assertEquals("1234567897", cop.get("stritem15"));
		assertEquals(25, cop.get("intitem01"));
		// stritem10 holds the password encrypted, and decrypting it gives back pw1.
		assertEquals("pw1", DoCrypto.doDecrypt((String) cop.get("stritem10")));

		d = Ui.open("基本情報");
		t = Ui.all(d, JTextField.class);
		// Field 11 is a JPasswordField, which is a JTextField subclass and so appears in the list.
		// On reopening it is filled with the saved password.
		assertEquals("pw1", new String(((javax.swing.JPasswordField) t.get(11)).getPassword()));
		// Saving again updates the single COP row instead of adding one.
		assertTrue(save(t, d, "すみれ介護センター").contains("更新しました。"));
		assertEquals(List.of("すみれ介護センター"), Ui.rows("SELECT stritem01 FROM cntltbl WHERE code = 'COP'").stream().map(r -> r.get("stritem01")).toList());
	}
}
