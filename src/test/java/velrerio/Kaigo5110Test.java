/*
 * Drives the user list screen and its input dialog through the menu. It adds two users, checks a
 * validation message, the list columns and the kana filter, edits one user twice, and deletes one,
 * checking the table or usertbl along the way.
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

class Kaigo5110Test {

	/** 利用者入力(Kaigo5111)に氏名・カナ・介護度・種類を入れて更新し、戻る */
	private static String enter(JDialog in, String n1, String n2, String k1, String k2, int level, int kind) throws Exception {
		// Fields and combo boxes are taken by their order in the component tree: text fields 0-3
		// are the names and kana, combo 0 is the care level, and combo 1 is the kind.
		List<JTextField> t = Ui.all(in, JTextField.class);
		@SuppressWarnings("rawtypes")
		List<JComboBox> c = Ui.all(in, JComboBox.class);
		Ui.type(t.get(0), n1);
		Ui.type(t.get(1), n2);
		Ui.type(t.get(2), k1);
		Ui.type(t.get(3), k2);
		Ui.edt(() -> { c.get(0).setSelectedIndex(level); c.get(1).setSelectedIndex(kind); return null; });
		Ui.click(Ui.button(in, "更新"));
		// Returns the dialog's texts so the caller can look for the result message shown after 更新.
		return Ui.texts(in);
	}

	@Test
	void usersAreAddedChangedAndDeleted() throws Exception {
		Ui.start();
		Master.seed();
		JDialog list = Ui.open("利用者");
		JTable table = Ui.find(list, JTable.class, x -> true);

		// 新規 opens the input dialog, so it is clicked inside waitNewDialog to get hold of the new
		// window.
		JDialog in = Ui.waitNewDialog(() -> Ui.button(list, "新規").doClick());
		assertTrue(enter(in, "山田", "花子", "ヤマダ", "ハナコ", 1, 1).contains("登録しました。"));
		Ui.click(Ui.button(in, "戻る"));
		in = Ui.waitNewDialog(() -> Ui.button(list, "新規").doClick());
		// The same dialog stays open after the missing-name error, so the next call fills it again
		// and saves.
		assertTrue(enter(in, "", "一郎", "アオキ", "イチロウ", 1, 1).contains("氏名が未入力です。"));
		assertTrue(enter(in, "青木", "一郎", "アオキ", "イチロウ", 2, 2).contains("登録しました。"));
		Ui.click(Ui.button(in, "戻る"));
		// Row 0 shows the second user added, with the care level, kind and column 9 figure that
		// index 2 in each combo yields under the seeded masters.
		assertEquals(2, (int) Ui.edt(table::getRowCount));
		assertEquals("青木一郎", Ui.edt(() -> table.getValueAt(0, 0)));
		assertEquals("要介護2", Ui.edt(() -> table.getValueAt(0, 3)));
		assertEquals("生活援助", Ui.edt(() -> table.getValueAt(0, 4)));
		assertEquals("19,705", Ui.edt(() -> table.getValueAt(0, 9)));
		JComboBox<?> kana = Ui.find(list, JComboBox.class, x -> true);
		Ui.edt(() -> { kana.setSelectedIndex(7); return null; });	// マ行：なし
		assertEquals(0, (int) Ui.edt(table::getRowCount));
		Ui.edt(() -> { kana.setSelectedIndex(8); return null; });	// ヤ行：山田
		assertEquals("山田花子", Ui.edt(() -> table.getValueAt(0, 0)));
		Ui.edt(() -> { kana.setSelectedIndex(0); return null; });

		// Clicking column 0 of row 1 opens Kaigo5111 to edit that user. The dialog is found by
		// title after clickCell returns.
		Ui.clickCell(table, 1, 0, 1);
		in = Ui.dialog("Kaigo5111");
		assertEquals("山田", Ui.all(in, JTextField.class).get(0).getText());
		assertTrue(enter(in, "山田", "春子", "ヤマダ", "ハルコ", 1, 2).contains("更新しました。"));
		Ui.click(Ui.button(in, "戻る"));
		assertEquals("春子", Ui.value("SELECT name2 FROM usertbl WHERE kana1 = 'ヤマダ'"));
		assertEquals(2, Ui.value("SELECT kindid1 FROM usertbl WHERE kana1 = 'ヤマダ'"));
		// 長音（ー）のあるカナも受け付ける
		Ui.clickCell(table, 1, 0, 1);
		in = Ui.dialog("Kaigo5111");
		assertTrue(enter(in, "山田", "由宇子", "ヤマダ", "ユーコ", 1, 2).contains("更新しました。"));
		Ui.click(Ui.button(in, "戻る"));

		// Column 10 of row 0 opens the same dialog for deletion, which 更新 then carries out.
		Ui.clickCell(table, 0, 10, 1);
		in = Ui.dialog("Kaigo5111");
		Ui.click(Ui.button(in, "更新"));
		assertTrue(Ui.texts(in).contains("削除しました。"));
		Ui.click(Ui.button(in, "戻る"));
		assertEquals(1, Ui.value("SELECT count(*) FROM usertbl"));
		assertEquals(1, (int) Ui.edt(table::getRowCount));
	}
}
