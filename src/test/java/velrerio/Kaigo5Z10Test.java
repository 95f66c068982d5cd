/*
 * Checks that the password screen shows the trial expiry and that a wrong code changes nothing.
 */
package velrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import testutil.Ui;

class Kaigo5Z10Test {

	@Test
	void theTrialExpiryIsShownAndAWrongPasswordIsRefused() throws Exception {
		Ui.start();
		List<Map<String, Object>> limit = Ui.rows("SELECT * FROM cntltbl WHERE code = 'LIMIT'");
		JDialog d = Ui.open("パスワード設定");
		// The expected expiry is today plus two months minus one day, written as year, month and
		// day without zero padding.
		LocalDate max = LocalDate.now().plusMonths(2).minusDays(1);	// Kaigomenu が設定した試用期限
		assertTrue(Ui.texts(d).contains(max.getYear() + "年" + max.getMonthValue() + "月" + max.getDayOfMonth() + "日"));

		// After the wrong code, the LIMIT rows must stay identical and the expiry must still be
		// shown.
		Ui.type(Ui.find(d, JTextField.class, t -> true), "0000-1111-2222");
		Ui.click(Ui.button(d, "登録"));
		assertEquals(limit, Ui.rows("SELECT * FROM cntltbl WHERE code = 'LIMIT'"));
		assertTrue(Ui.texts(d).contains(max.getYear() + "年"));
		Ui.click(Ui.button(d, "戻る"));
	}
}
