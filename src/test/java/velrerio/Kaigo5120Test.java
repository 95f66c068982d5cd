/*
 * Drives the helper register screen end to end on top of the seeded masters. It adds two helpers,
 * checks the list and the stored non-working time, then edits one helper and deletes the other.
 * enter fills the name and kana fields of an open Kaigo5121 dialog, picks the unavailable service
 * kind, presses 更新 and returns every text in the dialog so the caller can look for the result
 * message. time presses a time field and sets a whole hour through the picker it opens.
 */
package velrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import testutil.Ui;

class Kaigo5120Test {

	/** 介護者入力(Kaigo5121)に氏名・カナ・サービス不可種類を入れて更新する */
	private static String enter(JDialog in, String n1, String n2, String k1, String k2, int ngkind) throws Exception {
		// Fields 0 to 3 take, in order, family name, given name and the kana of each.
		List<JTextField> t = Ui.all(in, JTextField.class);
		Ui.type(t.get(0), n1);
		Ui.type(t.get(1), n2);
		Ui.type(t.get(2), k1);
		Ui.type(t.get(3), k2);
		// The chosen index is checked later: index 2 shows as 生活援助 in list column 5, and index 1
		// is stored as ngkindid1 1.
		Ui.edt(() -> { Ui.all(in, JComboBox.class).get(0).setSelectedIndex(ngkind); return null; });
		Ui.click(Ui.button(in, "更新"));
		return Ui.texts(in);
	}

	/** 時刻欄を押して時刻選択(KaigoTimePicker)で hour:00 を設定する */
	private static void time(JTextField field, String hour) throws Exception {
		// invokeLater returns at once, so the modal picker opened by this press does not block the
		// test thread, and Ui.dialog can then fetch it.
		SwingUtilities.invokeLater(() -> field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		JDialog picker = Ui.dialog("TimePicker");
		List<JTextField> t = Ui.all(picker, JTextField.class);
		// Picker field 0 is the hour and field 1 the minute, so minutes are always 0 here.
		Ui.type(t.get(0), hour);
		Ui.type(t.get(1), "0");
		Ui.click(Ui.button(picker, "設定"));
	}

	@Test
	void helpersAreAddedChangedAndDeleted() throws Exception {
		Ui.start();
		Master.seed();
		JDialog list = Ui.open("介護者");
		JTable table = Ui.find(list, JTable.class, x -> true);

		JDialog in = Ui.waitNewDialog(() -> Ui.button(list, "新規").doClick());
		// Checkbox 0 is Sunday, and ticking it gives the whole day, stored below as 0 to 1440
		// minutes (24 × 60).
		Ui.click(Ui.all(in, JCheckBox.class).get(0));	// 日曜・毎週 → 00:00〜24:00
		assertTrue(enter(in, "佐藤", "和子", "サトウ", "カズコ", 2).contains("登録しました。"));
		Ui.click(Ui.button(in, "戻る"));
		in = Ui.waitNewDialog(() -> Ui.button(list, "新規").doClick());
		// A second helper with the same full name is refused, and the same dialog then takes a
		// different name.
		assertTrue(enter(in, "佐藤", "和子", "サトウ", "カズコ", 0).contains("同姓同名の人が存在します。"));
		assertTrue(enter(in, "伊藤", "健", "イトウ", "ケン", 0).contains("登録しました。"));
		Ui.click(Ui.button(in, "戻る"));
		// The list is in kana order, so サトウ, added first, is row 1 behind イトウ.
		assertEquals(2, (int) Ui.edt(table::getRowCount));
		assertEquals("サトウカズコ", Ui.edt(() -> table.getValueAt(1, 1)));
		assertEquals("有", Ui.edt(() -> table.getValueAt(1, 3)));
		assertEquals("生活援助", Ui.edt(() -> table.getValueAt(1, 5)));
		// Expected values are week 1 for Sunday, weekno 0 and the whole-day span set by the
		// checkbox.
		assertEquals(List.of(1, 0, 0, 1440), Ui.rows("SELECT week, weekno, stime1, etime1 FROM noworktimetbl").get(0).values().stream().toList());

		// Column 0 of a row opens the helper for editing.
		Ui.clickCell(table, 1, 0, 1);
		in = Ui.dialog("Kaigo5121");
		JCheckBox sunday = Ui.all(in, JCheckBox.class).get(0);
		assertTrue(Ui.edt(sunday::isSelected));
		// Fields 10 and 11 are the start and end of slot 1, and 10:00 to 09:00 must be refused.
		time(Ui.all(in, JTextField.class).get(10), "10");	// 開始 10:00
		time(Ui.all(in, JTextField.class).get(11), "9");	// 終了 09:00
		Ui.click(Ui.button(in, "更新"));
		assertTrue(Ui.texts(in).contains("開始時間１と終了時間１との大小関係がおかしい。"));
		// Unticking Sunday before saving removes the non-working row, which is why the count below
		// is 0.
		Ui.click(sunday);	// 不可時間をやめる
		assertTrue(enter(in, "佐藤", "和子", "サトウ", "カズエ", 1).contains("更新しました。"));
		Ui.click(Ui.button(in, "戻る"));
		assertEquals("カズエ", Ui.value("SELECT kana2 FROM helptbl WHERE name1 = '佐藤'"));
		assertEquals(1, Ui.value("SELECT ngkindid1 FROM helptbl WHERE name1 = '佐藤'"));
		assertEquals(0, Ui.value("SELECT count(*) FROM noworktimetbl"));

		// Column 10 opens the dialog in delete mode, where 更新 deletes the helper instead of saving
		// it.
		Ui.clickCell(table, 0, 10, 1);
		in = Ui.dialog("Kaigo5121");
		Ui.click(Ui.button(in, "更新"));
		assertTrue(Ui.texts(in).contains("削除しました。"));
		Ui.click(Ui.button(in, "戻る"));
		assertEquals(List.of("佐藤"), Ui.rows("SELECT name1 FROM helptbl").stream().map(r -> r.get("name1")).toList());
	}
}
