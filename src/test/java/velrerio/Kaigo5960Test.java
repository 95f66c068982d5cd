/*
 * Saves the time settings through the time picker, a refused empty field and a radio choice, then
 * reopens them and changes one value.
 */
package velrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import testutil.Ui;

class Kaigo5960Test {

	@Test
	void timeSettingsAreSavedAndChanged() throws Exception {
		Ui.start();
		JDialog d = Ui.open("時間指定");
		List<JTextField> t = Ui.all(d, JTextField.class);	// 業務開始・移動時間・サービス間隔
		assertEquals("00:00", t.get(0).getText());
		// Pressing field 0 opens the picker, whose fields 0 and 1 are hour and minute.
		JDialog picker = Ui.waitNewDialog(() -> t.get(0).dispatchEvent(
				new MouseEvent(t.get(0), MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		List<JTextField> hm = Ui.all(picker, JTextField.class);
		Ui.type(hm.get(0), "8");
		Ui.type(hm.get(1), "30");
		Ui.click(Ui.button(picker, "設定"));
		assertEquals("08:30", t.get(0).getText());
		// An empty travel time is refused, and no UNIT row is written.
		Ui.type(t.get(1), "");	// 移動時間が空
		Ui.click(Ui.button(d, "更新"));
		assertTrue(Ui.texts(d).contains("移動時間"));
		assertEquals(0, Ui.value("SELECT count(*) FROM cntltbl WHERE code = 'UNIT'"));
		Ui.type(t.get(1), "15");
		Ui.type(t.get(2), "90");
		Ui.click(Ui.find(d, JRadioButton.class, r -> r.getText().equals("１０分")));
		Ui.click(Ui.button(d, "更新"));
		assertTrue(Ui.texts(d).contains("更新しました。"));
		Ui.click(Ui.button(d, "戻る"));
		// 08:30 is stored as 510 minutes (8 × 60 + 30), and 15 and 90 are stored as typed.
		assertEquals(List.of(Map.of("intitem01", 510, "intitem02", 15, "intitem03", 90, "intitem05", 1, "intitem08", 0)),
				Ui.rows("SELECT intitem01, intitem02, intitem03, intitem05, intitem08 FROM cntltbl WHERE code = 'UNIT'"));

		d = Ui.open("時間指定");
		List<JTextField> t2 = Ui.all(d, JTextField.class);
		assertEquals("08:30", t2.get(0).getText());
		// Reopening restores the time and the radio choice.
		assertTrue(Ui.find(d, JRadioButton.class, r -> r.getText().equals("１０分")).isSelected());
		Ui.type(t2.get(1), "20");
		Ui.click(Ui.button(d, "更新"));
		Ui.click(Ui.button(d, "戻る"));
		// Only the travel time changed, and there is still one UNIT row.
		assertEquals(List.of(20), Ui.rows("SELECT intitem02 FROM cntltbl WHERE code = 'UNIT'").stream().map(r -> r.get("intitem02")).toList());
		assertFalse(Ui.hasMessage());
	}
}
