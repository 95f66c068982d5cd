/*
 * Drives the weekly repeat schedule of the first listed user. It adds two slots, checks the grid
 * text, the per-week helper popup and the stored minutes, then changes a memo and deletes one
 * slot. It also opens the helper-hours view from a column header and finally deletes the user's
 * whole pattern. slot opens the input for one grid cell and picks kind and service, helper ticks a
 * week and picks a helper through KaigoHelpRepeat, and press sends presses that may open modal
 * dialogs.
 */
package velrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import testutil.Ui;

class Kaigo5160Test {

	/** 部品の上でマウスを押す（モーダルを開いてもよい） */
	private static void press(Component c) throws Exception {
		// invokeLater returns at once, so a modal dialog opened by the press does not block the
		// test thread.
		SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		Ui.idle();
	}

	/** 週間スケジュールの枠を押してサービス入力(KaigoWeekInput)を開き、種類・サービスを選ぶ */
	private static JDialog slot(JTable week, int row, int col, int kind, int serv) throws Exception {
		// As the callers' comments mark, row 36 is 9:00 and row 56 is 14:00, while column 2 is
		// Monday and column 4 is Wednesday.
		Ui.clickCell(week, row, col, 1);
		JDialog in = Ui.dialog("KaigoWeekInput");
		@SuppressWarnings("rawtypes")
		List<JComboBox> c = Ui.all(in, JComboBox.class);
		// Combo 0 is the kind and combo 1 the service. Index 1 for both gives 身体介護1, whose
		// 30-minute maximum sets the end at 9:30.
		Ui.edt(() -> { c.get(0).setSelectedIndex(kind); c.get(1).setSelectedIndex(serv); return null; });
		return in;
	}

	/** 第 week 週を選び、介護者(KaigoHelpRepeat)の row 行目を選ぶ（0:未定） */
	private static void helper(JDialog in, int week, int row) throws Exception {
		// For week w, checkbox 1 + w is ticked and field 7 + 2w is pressed, so week 0 uses field 7
		// and week 1 uses field 9.
		Ui.click(Ui.all(in, JCheckBox.class).get(1 + week));
		press(Ui.all(in, JTextField.class).get(7 + week * 2));
		JDialog pick = Ui.dialog("KaigoHelpRepeat");
		// Row 0 of the pick table is undecided, and row 1 is the first helper in kana order.
		Ui.clickCell(Ui.find(pick, JTable.class, x -> true), row, 2, 1);
	}

	@Test
	void repeatPatternsAreAddedChangedAndDeleted() throws Exception {
		Ui.start();
		Master.seed();
		Master.people();
		JDialog list = Ui.open("繰返し");
		JTable users = Ui.find(list, JTable.class, x -> true);
		Ui.clickCell(users, 0, 0, 1);
		JDialog weekly = Ui.dialog("Kaigo5161");
		JTable week = Ui.find(weekly, JTable.class, x -> true);

		JDialog in = slot(week, 36, 2, 1, 1);	// 月 9:00 身体介護1 → 9:30
		// Saving before any helper is set is refused.
		Ui.click(Ui.button(in, "更新"));
		assertTrue(Ui.texts(in).contains("介護者が一件も指定されてしません。"));
		helper(in, 0, 1);	// 第１週 伊藤健
		assertEquals("伊藤健", Ui.all(in, JTextField.class).get(7).getText());
		Ui.click(Ui.button(in, "更新"));
		assertTrue(Ui.texts(in).contains("登録しました。"));
		Ui.click(Ui.button(in, "戻る"));
		in = slot(week, 56, 4, 1, 1);			// 水 14:00, 介護者未定
		helper(in, 1, 0);
		Ui.click(Ui.button(in, "更新"));
		assertTrue(Ui.texts(in).contains("登録しました。"));
		Ui.click(Ui.button(in, "戻る"));
		assertEquals("09:00-09:30 身体介護1", Ui.edt(() -> week.getValueAt(36, 2)));
		Rectangle r = Ui.edt(() -> week.getCellRect(36, 2, true));	// 右クリックで週ごとの介護者
		// A button-3 press with the popup-trigger flag set opens the menu that lists helpers by
		// week.
		SwingUtilities.invokeLater(() -> week.dispatchEvent(new MouseEvent(week, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3)));
		Ui.idle();
		assertEquals("第 １ : 伊藤健", Ui.edt(() -> Ui.all(weekly, JMenuItem.class).get(0).getText()));
		List<Map<String, Object>> rows = Ui.rows("SELECT week, stime, etime, help1idw1, help1idw2 FROM repttbl ORDER BY week");
		// Columns are week, start and end in minutes, then the helper ids for weeks 1 and 2. 9:00
		// is 540 and 9:00 + 30 is 570, and the week value matches grid column 2.
		assertEquals(List.of(2, 540, 570, 2, 0), List.copyOf(rows.get(0).values()));
		// The Wednesday 14:00 slot gives 840 to 870 in the same way.
		assertEquals(List.of(4, 840, 870, 0, 999999999), List.copyOf(rows.get(1).values()));

		// Row 37 lies inside the 9:00 to 9:30 entry, so it opens that entry for editing, and field
		// 17 is its memo.
		Ui.clickCell(week, 37, 2, 1);
		in = Ui.dialog("KaigoWeekInput");
		Ui.type(Ui.all(in, JTextField.class).get(17), "玄関から");
		Ui.click(Ui.button(in, "更新"));
		assertTrue(Ui.texts(in).contains("更新しました。"));
		Ui.click(Ui.button(in, "戻る"));
		assertEquals("玄関から", Ui.value("SELECT memo FROM repttbl WHERE week = 2"));

		Ui.clickCell(week, 56, 4, 1);
		in = Ui.dialog("KaigoWeekInput");
		Ui.click(Ui.button(in, "削除"));
		// Deleting asks for confirmation, which is answered here before the message is read.
		Ui.answer(null);
		assertTrue(Ui.texts(in).contains("削除しました。"));
		Ui.click(Ui.button(in, "戻る"));
		assertEquals(1, Ui.value("SELECT count(*) FROM repttbl"));
		int x = Ui.edt(() -> week.getCellRect(0, 2, true).x + 5);
		// A press on the header over column 2 opens the hours per helper for Monday in week 1.
		SwingUtilities.invokeLater(() -> week.getTableHeader().dispatchEvent(new MouseEvent(week.getTableHeader(), MouseEvent.MOUSE_PRESSED, 0, 0, x, 5, 1, false, MouseEvent.BUTTON1)));
		JDialog idle = Ui.dialog("KaigoWeekIdle");	// 月曜・第１週の介護者ごとの時間
		JTable hours = Ui.all(idle, JTable.class).get(1);
		// Cell (0, 36) is the 9:00 slot and shows the user's name one character per line.
		assertEquals("<html>青<br>木</html>", Ui.edt(() -> hours.getValueAt(0, 36)));
		Ui.click(Ui.button(idle, "戻る"));
		Ui.click(Ui.button(weekly, "戻る"));
		// For the one remaining entry, the user list marks only column 4 of columns 3 to 6.
		assertEquals(List.of("", "◯", "", ""), Ui.edt(() -> List.of(users.getValueAt(0, 3), users.getValueAt(0, 4), users.getValueAt(0, 5), users.getValueAt(0, 6))));
		// Column 10 asks whether to delete the user's whole pattern, and answering it empties
		// repttbl.
		Ui.clickCell(users, 0, 10, 1);
		assertTrue(Ui.answer(null).contains("青木一郎様の繰返し情報を削除しますか"));
		assertEquals(0, Ui.value("SELECT count(*) FROM repttbl"));
	}
}
