/*
 * Saves the mail texts for users and helpers, first hitting the length limit and then changing the
 * saved text. save opens the dialog, types both texts and presses 更新.
 */
package velrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import testutil.Ui;

class Kaigo5950Test {

	static JDialog save(String user, String help) throws Exception {
		JDialog d = Ui.open("送信案内");
		List<JTextField> t = Ui.all(d, JTextField.class);
		Ui.type(t.get(0), user);
		Ui.type(t.get(1), help);
		Ui.click(Ui.button(d, "更新"));
		return d;
	}

	@Test
	void mailTextsForUsersAndHelpersAreSavedAndChanged() throws Exception {
		Ui.start();
		// A 60-character user text is too long: the message names 利用者案内 and nothing is written.
		JDialog d = save("x".repeat(60), "介護者さんへ");	// 長すぎる案内
		assertTrue(Ui.texts(d).contains("利用者案内"));
		assertEquals(0, Ui.value("SELECT count(*) FROM messagetbl"));
		// Shortening field 0 in the same dialog lets the save through.
		Ui.type(Ui.all(d, JTextField.class).get(0), "利用者さんへ");
		Ui.click(Ui.button(d, "更新"));
		assertTrue(Ui.texts(d).contains("更新しました。"));
		Ui.click(Ui.button(d, "戻る"));

		d = save("利用者様へ今月の予定", "介護者さんへ");
		Ui.click(Ui.button(d, "戻る"));
		// code DESC puts USER before HELP, and each code has exactly one row.
		assertEquals(List.of(Map.of("code", "USER", "content1", "利用者様へ今月の予定"), Map.of("code", "HELP", "content1", "介護者さんへ")),
				Ui.rows("SELECT code, content1 FROM messagetbl ORDER BY code DESC"));
		d = Ui.open("送信案内");
		assertTrue(Ui.texts(d).contains("利用者様へ今月の予定"));
	}
}
