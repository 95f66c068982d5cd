/*
 * Drives the memo register: adds two memos, filters the list by search text, edits the found memo,
 * then deletes it. enter types the memo, picks the first service kind, presses 更新 and returns the
 * dialog text for the caller to check. search types into the list's search field and sends Enter
 * to run the filter.
 */
package velrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import testutil.Ui;

class Kaigo5130Test {

	/** メモ入力(Kaigo5131)にメモと１件目のサービス種類を入れて更新する */
	private static String enter(JDialog in, String memo, int kind) throws Exception {
		// The memo dialog's first text field holds the memo.
		Ui.type(Ui.find(in, JTextField.class, x -> true), memo);
		Ui.edt(() -> { Ui.all(in, JComboBox.class).get(0).setSelectedIndex(kind); return null; });
		Ui.click(Ui.button(in, "更新"));
		return Ui.texts(in);
	}

	private static void search(JTextField search, String text) throws Exception {
		Ui.type(search, text);
		// The key press is dispatched on the EDT after the text is typed, and this is what runs
		// the search.
		Ui.edt(() -> { search.dispatchEvent(new KeyEvent(search, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')); return null; });
	}

	@Test
	void memosAreAddedSearchedChangedAndDeleted() throws Exception {
		Ui.start();
		Master.seed();
		JDialog list = Ui.open("メモ");
		JTable table = Ui.find(list, JTable.class, x -> true);

		JDialog in = Ui.waitNewDialog(() -> Ui.button(list, "新規").doClick());
		// Kind index 0 leaves the first kind unset, and that is refused.
		assertTrue(enter(in, "鍵は郵便受け", 0).contains("１件目は必ず選択してください。"));
		assertTrue(enter(in, "鍵は郵便受け", 1).contains("登録しました。"));
		Ui.click(Ui.button(in, "戻る"));
		in = Ui.waitNewDialog(() -> Ui.button(list, "新規").doClick());
		// An empty memo is refused, and the same dialog then saves a valid one.
		assertTrue(enter(in, "", 2).contains("メモが未入力です。"));
		assertTrue(enter(in, "買物リスト", 2).contains("登録しました。"));
		Ui.click(Ui.button(in, "戻る"));
		assertEquals(2, (int) Ui.edt(table::getRowCount));
		// Row 0 is the 買物リスト memo, whose kind index 2 shows as 生活援助.
		assertEquals("生活援助", Ui.edt(() -> table.getValueAt(0, 1)));

		JTextField search = Ui.find(list, JTextField.class, x -> true);
		// Searching for 鍵 leaves only the first memo in the table.
		search(search, "鍵");
		assertEquals(1, (int) Ui.edt(table::getRowCount));
		Ui.clickCell(table, 0, 0, 1);
		in = Ui.dialog("Kaigo5131");
		assertTrue(enter(in, "鍵はポスト", 2).contains("更新しました。"));
		Ui.click(Ui.button(in, "戻る"));
		// Kind index 2 is stored as kindid1 2.
		assertEquals(2, Ui.value("SELECT kindid1 FROM messagetbl WHERE content1 = '鍵はポスト' AND code = 'MEMO'"));

		// An empty search brings both rows back, and column 6 opens the dialog in delete mode.
		search(search, "");
		Ui.clickCell(table, 1, 6, 1);
		in = Ui.dialog("Kaigo5131");
		Ui.click(Ui.button(in, "更新"));
		assertTrue(Ui.texts(in).contains("削除しました。"));
		Ui.click(Ui.button(in, "戻る"));
		assertEquals("買物リスト", Ui.value("SELECT group_concat(content1) FROM messagetbl"));
	}
}
