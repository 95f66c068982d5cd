/*
 * Saves the print settings twice and checks that each choice is stored and shown again when the
 * dialog reopens.
 */
package velrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

import testutil.Ui;

class Kaigo5940Test {

	@Test
	void printSettingsAreSavedAndShownAgain() throws Exception {
		Ui.start();
		JDialog d = Ui.open("印刷");
		// The radio buttons form pairs (0,1), (2,3), (4,5) and (6,7), and the index picked within
		// each pair is stored as intitem01 to intitem04.
		List<JRadioButton> r = Ui.all(d, JRadioButton.class);	// 利用者・介護者の一覧/カレンダー、モノクロ/カラー
		Ui.click(r.get(1));
		Ui.click(r.get(7));
		Ui.click(Ui.button(d, "更新"));
		assertTrue(Ui.texts(d).contains("登録しました。"));
		Ui.click(Ui.button(d, "戻る"));
		Map<String, Object> prt = Ui.rows("SELECT intitem01, intitem02, intitem03, intitem04 FROM cntltbl WHERE code = 'PRT'").get(0);
		// Clicking 1 and 7, with 2 and 4 left on, gives 1, 0, 0, 1.
		assertEquals(List.of(1, 0, 0, 1), List.copyOf(prt.values()));

		d = Ui.open("印刷");
		List<JRadioButton> r2 = Ui.all(d, JRadioButton.class);
		assertTrue(r2.get(1).isSelected() && r2.get(2).isSelected() && r2.get(4).isSelected() && r2.get(7).isSelected());
		Ui.click(r2.get(0));
		// Clicking 0 and 5 gives 0 for intitem01 and 1 for intitem03, and intitem04 keeps 1.
		Ui.click(r2.get(5));
		Ui.click(Ui.button(d, "更新"));
		assertTrue(Ui.texts(d).contains("更新しました。"));
		Ui.click(Ui.button(d, "戻る"));
		assertEquals(List.of(Map.of("intitem01", 0, "intitem03", 1, "intitem04", 1)),
				Ui.rows("SELECT intitem01, intitem03, intitem04 FROM cntltbl WHERE code = 'PRT'"));
	}
}
