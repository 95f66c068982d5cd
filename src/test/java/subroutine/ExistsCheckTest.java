/*
 * Checks that users and helpers still linked from other tables cannot be deleted from their list
 * screens, while a helper without such links can be.
 */
package subroutine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import testutil.Ui;
import velrerio.Master;

class ExistsCheckTest {

	@Test
	void usersAndHelpersWithRelatedDataAreNotDeleted() throws Exception {
		Ui.start();
		Master.seed();
		Master.people();
		Master.exec("INSERT INTO affinitytbl (userid, helpid, mode) VALUES (2, 2, 0)");		// 青木一郎－伊藤健
		Master.exec("INSERT INTO transfertbl (user1id, user2id, direction, transfer) VALUES (3, 1, 1, 10)");	// 井上次郎→山田花子

		// Clicking column 10 starts a deletion. For each of the three users, the app answers with
		// a message instead of deleting, and the row count stays 3.
		JDialog users = Ui.open("利用者");
		JTable table = Ui.find(users, JTable.class, x -> true);
		for (int row = 0; row < 3; row++) {
			Ui.clickCell(table, row, 10, 1);
			assertTrue(Ui.answer(null).contains("利用者に関連するデータが存在します。"));
		}
		assertEquals(3, Ui.value("SELECT count(*) FROM usertbl"));
		Ui.click(Ui.button(users, "戻る"));

		JDialog helpers = Ui.open("介護者");
		JTable htable = Ui.find(helpers, JTable.class, x -> true);
		Ui.clickCell(htable, 0, 10, 1);
		assertTrue(Ui.answer(null).contains("介護者に関連するデータが存在します。"));
		// Helper row 1 has no blocking rows, so the input dialog opens and 更新 deletes it, leaving
		// a single helper in helptbl.
		Ui.clickCell(htable, 1, 10, 1);
		JDialog in = Ui.dialog("Kaigo5121");
		Ui.click(Ui.button(in, "更新"));
		assertTrue(Ui.texts(in).contains("削除しました。"));
		assertEquals("伊藤", Ui.value("SELECT group_concat(name1) FROM helptbl"));
	}
}
