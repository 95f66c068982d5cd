/*
 * Drives the affinity list dialog through Swing and checks the results in both its table and the
 * SQLite table affinitytbl. Two pairs are added, the first row is changed and the second is
 * removed. A last insert is then tried while another connection holds a read transaction. Each
 * later assertion relies on rows left by earlier steps.
 */
package velrerio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import testutil.Ui;

class Kaigo5150Test {

	/** 相性入力(Kaigo5151)で利用者・介護者・相性（1:良, 2:悪）を選んで更新する */
	private static String enter(JDialog in, int user, int help, int mode) throws Exception {
		@SuppressWarnings("rawtypes")
		List<JComboBox> c = Ui.all(in, JComboBox.class);
		Ui.edt(() -> { c.get(0).setSelectedIndex(user); c.get(1).setSelectedIndex(help); c.get(2).setSelectedIndex(mode); return null; });
		Ui.click(Ui.button(in, "更新"));
		return Ui.texts(in);
	}

	@Test
	void affinitiesAreAddedChangedAndDeleted() throws Exception {
		Ui.start();
		Master.seed();
		Master.people();
		JDialog list = Ui.open("相性");
		JTable table = Ui.find(list, JTable.class, x -> true);

		JDialog in = Ui.waitNewDialog(() -> Ui.button(list, "新規").doClick());
		// Index 0 in the third box leaves the affinity unset, so the dialog shows the selection
		// prompt instead of saving.
		assertTrue(enter(in, 1, 1, 0).contains("相性を選択してください。"));
		assertTrue(enter(in, 1, 1, 1).contains("登録しました。"));
		Ui.click(Ui.button(in, "戻る"));
		in = Ui.waitNewDialog(() -> Ui.button(list, "新規").doClick());
		assertTrue(enter(in, 3, 2, 2).contains("登録しました。"));
		Ui.click(Ui.button(in, "戻る"));
		assertEquals(List.of("青木一郎", "伊藤健", "良", "山田花子", "佐藤和子", "悪"), Ui.edt(() -> List.of(table.getValueAt(0, 0),
				table.getValueAt(0, 1), table.getValueAt(0, 2), table.getValueAt(1, 0), table.getValueAt(1, 1), table.getValueAt(1, 2))));

		Ui.clickCell(table, 0, 2, 1);
		in = Ui.dialog("Kaigo5151");
		assertTrue(enter(in, 1, 1, 2).contains("更新しました。"));
		Ui.click(Ui.button(in, "戻る"));
		// The edited first row is stored under userid 2, the same row that is left after the
		// deletion below.
		assertEquals(9, Ui.value("SELECT mode FROM affinitytbl WHERE userid = 2"));
		assertEquals("悪", Ui.edt(() -> table.getValueAt(0, 2)));

		Ui.clickCell(table, 1, 3, 1);
		in = Ui.dialog("Kaigo5151");
		// With an existing pair loaded and nothing changed, pressing update is expected to report
		// a deletion.
		Ui.click(Ui.button(in, "更新"));
		assertTrue(Ui.texts(in).contains("削除しました。"));
		Ui.click(Ui.button(in, "戻る"));
		assertEquals(List.of(2), Ui.rows("SELECT userid FROM affinitytbl").stream().map(r -> r.get("userid")).toList());

		// 他の接続が読込み中でコミットできない登録は、登録しましたと表示せず残さない
		try (Connection lock = DriverManager.getConnection("jdbc:sqlite:" + Ui.DB)) {
			lock.setAutoCommit(false);
			// A read inside a transaction with auto-commit off holds SQLite's shared lock until
			// the connection closes, so the dialog's write cannot commit in the meantime.
			lock.createStatement().executeQuery("SELECT count(*) FROM affinitytbl").next();
			JDialog busy = Ui.waitNewDialog(() -> Ui.button(list, "新規").doClick());
			assertFalse(enter(busy, 3, 1, 1).contains("登録しました。"));
			Ui.click(Ui.button(busy, "戻る"));
		}
		// This runs after the locking connection has closed; a count of one means the blocked
		// insert left no row.
		assertEquals(1, Ui.rows("SELECT userid FROM affinitytbl").size());
	}
}
