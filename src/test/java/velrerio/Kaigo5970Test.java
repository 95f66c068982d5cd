/*
 * Drives the care level limit register: adds, edits and deletes levels, shows that a level used by
 * a user cannot be deleted, and checks that 新規 is hidden at seven rows and shown again below that.
 * save fills code, name and limit, presses 更新 and returns the dialog text after closing the
 * dialog.
 */
package velrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import testutil.Ui;

class Kaigo5970Test {

	/** 明細(Kaigo5971)：コード・介護度・限度を入れて更新 */
	static String save(JDialog d, String code, String name, String point) throws Exception {
		// Fields 0 to 2 are code, level name and limit.
		List<JTextField> t = Ui.all(d, JTextField.class);
		if (code != null) {
			Ui.type(t.get(0), code);
			Ui.type(t.get(1), name);
			Ui.type(t.get(2), point);
		}
		Ui.click(Ui.button(d, "更新"));
		// The text is read before 戻る closes the dialog, so each call leaves the list ready for the
		// next 新規.
		String s = Ui.texts(d);
		Ui.click(Ui.button(d, "戻る"));
		return s;
	}

	static JDialog row(JTable t, int row, int col) throws Exception {
		Ui.clickCell(t, row, col, 1);
		return Ui.dialog("Kaigo5971");
	}

	@Test
	void careLevelsAreAddedChangedAndDeleted() throws Exception {
		Ui.start();
		JDialog list = Ui.open("介護限度設定");
		// The table with 4 columns lists the levels.
		JTable table = Ui.find(list, JTable.class, t -> t.getColumnCount() == 4);
		Ui.click(Ui.button(list, "新規"));
		// An empty level name is refused.
		assertTrue(save(Ui.dialog("Kaigo5971"), "21", "", "16765").contains("サービス種類"));	// 介護度が空
		Ui.click(Ui.button(list, "新規"));
		assertTrue(save(Ui.dialog("Kaigo5971"), "21", "要介護１", "16765").contains("登録しました。"));
		Ui.click(Ui.button(list, "新規"));
		assertTrue(save(Ui.dialog("Kaigo5971"), "22", "要介護２", "19000").contains("登録しました。"));
		assertEquals(2, table.getRowCount());
		// The limit is shown with a thousands separator.
		assertEquals("16,765", table.getValueAt(0, 2));

		assertTrue(save(row(table, 1, 1), "22", "要介護２", "19705").contains("更新しました。"));
		// Column 1 edits a row and column 3 deletes it.
		assertTrue(save(row(table, 0, 3), null, null, null).contains("削除しました。"));
		assertEquals(List.of(Map.of("no", 22, "stritem01", "要介護２", "intitem01", 19705)),
				Ui.rows("SELECT no, stritem01, intitem01 FROM cntltbl WHERE code = 'CARELEVEL'"));

		// 利用者が使う介護度は削除できない
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + Ui.DB); Statement st = c.createStatement()) {
			// A user with level 22 makes that level undeletable.
			st.executeUpdate("INSERT INTO usertbl (name1, name2, carelevel) VALUES ('山田', '花子', 22)");
		}
		Ui.clickCell(table, 0, 3, 1);
		assertTrue(Ui.answer(null).contains("介護度に関連するデータが存在します"));
		assertEquals(1, table.getRowCount());

		// ７件で新規は隠れ、１件削除すると戻る
		for (int i = 23; i < 29; i++) {
			Ui.click(Ui.button(list, "新規"));
			assertTrue(save(Ui.dialog("Kaigo5971"), "" + i, "要介護" + (char) ('０' + i - 20), "20000").contains("登録しました。"));
		}
		assertEquals(7, table.getRowCount());
		// With seven rows the 新規 button is hidden.
		assertFalse(Ui.button(list, "新規").isVisible());
		assertTrue(save(row(table, 6, 3), null, null, null).contains("削除しました。"));
		assertTrue(Ui.button(list, "新規").isVisible());
	}
}
