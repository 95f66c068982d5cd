/*
 * Drives the service register: adds, copies, edits and deletes services of one kind, then shows
 * that a service used by a plan cannot be deleted. save fills the detail fields and both combos,
 * presses 更新 and returns the dialog text. row opens the detail from a list cell.
 */
package velrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import testutil.Ui;

class Kaigo5930Test {

	/** 明細(Kaigo5931)：表示順・名称・種類・時間帯・時間・点数を入れて更新 */
	@SuppressWarnings("unchecked")
	static String save(JDialog d, String name, String min, String max) throws Exception {
		List<JTextField> t = Ui.all(d, JTextField.class);
		// Ui.all gives raw combo boxes, and the cast through List<?> turns them into typed ones.
		List<JComboBox<String>> c = (List<JComboBox<String>>) (List<?>) Ui.all(d, JComboBox.class);
		if (name != null) {
			// Fields are display order, name, minimum, maximum and point (always 250). Combo 0
			// index 1 is the only kind, id 1, and combo 1 index 2 is the period, stored as 2 and
			// shown as 日中.
			Ui.type(t.get(0), "1");
			Ui.type(t.get(1), name);
			Ui.type(t.get(2), min);
			Ui.type(t.get(3), max);
			Ui.type(t.get(4), "250");
			Ui.edt(() -> { c.get(0).setSelectedIndex(1); c.get(1).setSelectedIndex(2); return null; });
		}
		Ui.click(Ui.button(d, "更新"));
		return Ui.texts(d);
	}

	static JDialog row(JTable t, int row, int col) throws Exception {
		Ui.clickCell(t, row, col, 1);
		return Ui.dialog("Kaigo5931");
	}

	@Test
	void servicesAreAddedChangedCopiedAndDeleted() throws Exception {
		Ui.start();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + Ui.DB); Statement st = c.createStatement()) {
			// The only kind is inserted directly, so it gets id 1.
			st.executeUpdate("INSERT INTO kindtbl (seq,name,shortname,mark,level21,red,green,blue) VALUES (1,'身体介護','身体','身',21,255,200,200)");
		}
		JDialog list = Ui.open("サービス");
		// The table with 9 columns lists the services.
		JTable table = Ui.find(list, JTable.class, t -> t.getColumnCount() == 9);

		Ui.click(Ui.button(list, "新規"));
		JDialog d = Ui.dialog("Kaigo5931");
		// A minimum of 40 above a maximum of 20 is refused.
		assertTrue(save(d, "身体１", "40", "20").contains("時間の大小がおかしい。"));
		assertTrue(save(d, "身体１", "20", "40").contains("登録しました。"));
		Ui.click(Ui.button(d, "戻る"));
		// Column 7 copies row 0 into a new entry, and saving adds a second row.
		d = row(table, 0, 7);	// 複写
		assertTrue(save(d, "身体２", "40", "60").contains("登録しました。"));
		Ui.click(Ui.button(d, "戻る"));
		assertEquals(2, table.getRowCount());
		assertEquals("身体介護", table.getValueAt(1, 2));
		assertEquals("日中", table.getValueAt(1, 3));

		// Column 1 opens the row for editing.
		d = row(table, 1, 1);
		assertTrue(save(d, "身体２長", "40", "90").contains("更新しました。"));
		Ui.click(Ui.button(d, "戻る"));
		assertEquals(List.of("身体２長", 1, 2, 40, 90, 250),
				List.copyOf(Ui.rows("SELECT name, kindid, period, min, max, point FROM servtbl WHERE max = 90").get(0).values()));

		// Column 8 deletes row 0, the first service, leaving only the edited one.
		d = row(table, 0, 8);
		assertTrue(save(d, null, null, null).contains("削除しました。"));
		Ui.click(Ui.button(d, "戻る"));
		assertEquals(1, table.getRowCount());
		assertEquals("身体２長", Ui.value("SELECT name FROM servtbl"));

		// 予定が使うサービスは削除できない
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + Ui.DB); Statement st = c.createStatement()) {
			// Adds a plan row pointing at the remaining service, so deleting it must be refused.
			st.executeUpdate("INSERT INTO plantbl (userid,date,servid) SELECT 1,20260101,id FROM servtbl");
		}
		Ui.clickCell(table, 0, 8, 1);
		assertTrue(Ui.answer(null).contains("関連するデータが存在します"));
		assertEquals(1, Ui.value("SELECT count(*) FROM servtbl"));
	}
}
