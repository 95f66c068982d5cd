/*
 * Tests the restore menu item: cancelling the chooser leaves the database and the menu as they
 * are, while choosing a backup copies it over the database file and ends the program with exit
 * status 0.
 */
package fenletia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import renlanex.Kaigomenu;
import testutil.Ui;

class Kaigo8020Test {

	// 取消なら何もせずメニューに戻り、選べば退避ファイルをデータベースに写して終了する（System.exit を止めて確かめる）
	@Test
	void restoresTheChosenBackupAndEndsButCancelLeavesTheDatabase() throws Exception {
		Ui.start();
		File bak = Ui.file("folderSAVE/260101-0900.bak");
		// The backup is taken before the plan row is added, so the row count drops from 1 to 0
		// only if the restore really replaced the file.
		Files.copy(Ui.DB, bak.toPath());
		Ui.rows("INSERT INTO plantbl (userid, date) VALUES (1, 20260105) RETURNING id");
		Choose.files(Ui.open("データベース復元"));
		assertFalse(Ui.hasMessage());
		assertEquals(1, Ui.value("SELECT count(*) FROM plantbl"));
		Ui.waitFor(() -> Kaigomenu.frame.isShowing());
		AtomicInteger exit = new AtomicInteger(-1);
		// Every permission check passes, and only an exit called on the event thread is recorded
		// and refused, so the JVM running the tests keeps going.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				if (SwingUtilities.isEventDispatchThread()) {
					exit.set(status);
					throw new SecurityException("exit");
				}
			}
		});
		try {
			Choose.files(Ui.open("データベース復元"), bak);
			assertEquals("データベースの復元が終了しました。", Ui.answer(null));
			Ui.waitFor(() -> exit.get() == 0);
		} finally {
			// Cleared in finally so that a failed assertion does not leave exits blocked for later
			// tests.
			System.setSecurityManager(null);
		}
		assertArrayEquals(Files.readAllBytes(bak.toPath()), Files.readAllBytes(Ui.DB));
		assertEquals(0, Ui.value("SELECT count(*) FROM plantbl"));
	}
}
