/*
 * Drives the service kind register: adds two kinds, renames one and deletes it, then shows that a
 * kind used by a service cannot be deleted. open fetches the Kaigo5921 detail after either a
 * button or a cell click. save fills the fields, selects every care level, presses 更新 and returns
 * the dialog text.
 */
package velrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import testutil.Ui;

class Kaigo5920Test {

	/**
	 * Used with the 新規 button to open an empty detail.
	 */
	static JDialog open(JButton b) throws Exception {
		Ui.click(b);
		return Ui.dialog("Kaigo5921");
	}

	/**
	 * A cell click opens an existing row, and the column decides edit or delete.
	 */
	static JDialog open(JTable t, int row, int col) throws Exception {
		Ui.clickCell(t, row, col, 1);
		return Ui.dialog("Kaigo5921");
	}

	/** 明細(Kaigo5921)に表示順・名称・略名・マークを入れ、介護度を全選択して更新し、画面の文字を返す（name が null なら更新だけ） */
	static String save(JDialog d, String seq, String name, String shortname, String mark) throws Exception {
		// Fields 0 to 3 are display order, name, short name and mark.
		List<JTextField> t = Ui.all(d, JTextField.class);
		if (name != null) {
			Ui.type(t.get(0), seq);
			Ui.type(t.get(1), name);
			Ui.type(t.get(2), shortname);
			Ui.type(t.get(3), mark);
			// The select-all box is found by its text and clicked only when clear, so repeated
			// saves on one dialog never untick it.
			JCheckBox all = Ui.find(d, JCheckBox.class, c -> c.getText().startsWith("全選択"));
			if (!all.isSelected()) {
				Ui.click(all);
			}
		}
		Ui.click(Ui.button(d, "更新"));
		return Ui.texts(d);
	}

	@Test
	void kindsAreAddedListedChangedAndDeleted() throws Exception {
		Ui.start();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + Ui.DB); Statement st = c.createStatement()) {
			// These care level rows are written straight through JDBC before the list opens, so
			// the detail has levels to offer.
			for (int no : new int[] { 11, 12, 21, 22, 23, 24, 25 }) {	// 介護度（Kaigo5971が書く行）
				st.executeUpdate("INSERT INTO cntltbl (code,no,name,stritem01,intitem01) VALUES ('CARELEVEL'," + no + ",'介護度','度" + no + "',1000)");
			}
		}
		JDialog list = Ui.open("サービス種類");
		// The dialog holds more than one table, and the one with 5 columns lists the kinds.
		JTable table = Ui.find(list, JTable.class, t -> t.getColumnCount() == 5);

		JDialog d = open(Ui.button(list, "新規"));
		assertTrue(save(d, "1", "身体介護", "身体", "身").contains("登録しました。"));
		Ui.click(Ui.button(d, "戻る"));
		d = open(Ui.button(list, "新規"));
		assertTrue(save(d, "2", "", "生活", "生").contains("サービス種類"));	// 名称が空
		assertTrue(save(d, "2", "生活援助", "生活", "生").contains("登録しました。"));
		Ui.click(Ui.button(d, "戻る"));
		assertEquals(2, table.getRowCount());
		assertEquals("生活援助", table.getValueAt(1, 1));
		// With every level selected, level25 holds 25, the level's own number.
		assertEquals(25, Ui.value("SELECT level25 FROM kindtbl WHERE name = '生活援助'"));

		d = open(table, 1, 1);
		assertTrue(save(d, "2", "生活支援", "生活", "生").contains("更新しました。"));
		Ui.click(Ui.button(d, "戻る"));
		assertEquals("生活支援", table.getValueAt(1, 1));

		d = open(table, 1, 4);
		// Column 4 opens delete mode, and a null name makes save press 更新 only.
		assertTrue(save(d, null, null, null, null).contains("削除しました。"));
		Ui.click(Ui.button(d, "戻る"));
		assertEquals(1, table.getRowCount());
		assertEquals(List.of("身体介護"), Ui.rows("SELECT name FROM kindtbl").stream().map(r -> r.get("name")).toList());

		// サービスが使う種類は削除できない
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + Ui.DB); Statement st = c.createStatement()) {
			// Adds one servtbl row pointing at the remaining kind.
			st.executeUpdate("INSERT INTO servtbl (code,seq,name,kindid) SELECT 1,1,'身体１',id FROM kindtbl");
		}
		// Now the delete cell shows a refusal, which is answered, and the kind stays.
		Ui.clickCell(table, 0, 4, 1);
		assertTrue(Ui.answer(null).contains("関連するデータが存在します"));
		assertEquals(1, Ui.value("SELECT count(*) FROM kindtbl"));
		assertEquals(1, table.getRowCount());
	}
}
