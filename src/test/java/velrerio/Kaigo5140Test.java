/*
 * Drives the travel time register between pairs of users: rejects bad input, adds two pairs, edits
 * one and deletes the other. enter picks the from and to users, types the minutes, presses 更新 and
 * returns the dialog text.
 */
package velrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import testutil.Ui;

class Kaigo5140Test {

	/** 移動時間入力(Kaigo5141)に２人の利用者と分を入れて更新する */
	private static String enter(JDialog in, int from, int to, String minutes) throws Exception {
		@SuppressWarnings("rawtypes")
		List<JComboBox> c = Ui.all(in, JComboBox.class);
		// Combo 0 is the from user and combo 1 the to user. Users are listed in kana order, so
		// indexes 1, 2 and 3 are the second, third and first users inserted by Master.people.
		Ui.edt(() -> { c.get(0).setSelectedIndex(from); c.get(1).setSelectedIndex(to); return null; });
		Ui.type(Ui.find(in, JTextField.class, x -> true), minutes);
		Ui.click(Ui.button(in, "更新"));
		return Ui.texts(in);
	}

	@Test
	void travelTimesAreAddedChangedAndDeleted() throws Exception {
		Ui.start();
		Master.seed();
		Master.people();
		JDialog list = Ui.open("移動時間");
		JTable table = Ui.find(list, JTable.class, x -> true);

		JDialog in = Ui.waitNewDialog(() -> Ui.button(list, "新規").doClick());
		// Picking the same user on both sides is refused.
		assertTrue(enter(in, 1, 1, "10").contains("同一利用者が選択されています。"));
		// 61 is refused with the digit message, and 15 then saves.
		assertTrue(enter(in, 1, 2, "61").contains("移動時間は2桁以下で入力してください。"));
		assertTrue(enter(in, 1, 2, "15").contains("登録しました。"));
		Ui.click(Ui.button(in, "戻る"));
		in = Ui.waitNewDialog(() -> Ui.button(list, "新規").doClick());
		assertTrue(enter(in, 3, 1, "20").contains("登録しました。"));
		Ui.click(Ui.button(in, "戻る"));
		assertEquals(2, (int) Ui.edt(table::getRowCount));
		// Each row shows the from user, an arrow, the to user and the minutes.
		assertEquals(List.of("青木一郎", "--->", "井上次郎", "15"), Ui.edt(() -> List.of(table.getValueAt(0, 0), table.getValueAt(0, 1), table.getValueAt(0, 2), table.getValueAt(0, 3))));

		// Column 3 opens the pair for editing, with the minutes field already filled.
		Ui.clickCell(table, 0, 3, 1);
		in = Ui.dialog("Kaigo5141");
		assertEquals("15", Ui.find(in, JTextField.class, x -> true).getText());
		assertTrue(enter(in, 1, 2, "25").contains("更新しました。"));
		Ui.click(Ui.button(in, "戻る"));
		// user1id 2 is the second user inserted, the one at combo index 1.
		assertEquals(25, Ui.value("SELECT transfer FROM transfertbl WHERE user1id = 2"));

		// Row 1 is the pair from index 3 to index 1, and column 4 deletes it, leaving only the
		// pair whose user1id is 2.
		Ui.clickCell(table, 1, 4, 1);
		in = Ui.dialog("Kaigo5141");
		Ui.click(Ui.button(in, "更新"));
		assertTrue(Ui.texts(in).contains("削除しました。"));
		Ui.click(Ui.button(in, "戻る"));
		assertEquals(List.of(2), Ui.rows("SELECT user1id FROM transfertbl").stream().map(r -> r.get("user1id")).toList());
		assertEquals(1, (int) Ui.edt(table::getRowCount));
	}
}
