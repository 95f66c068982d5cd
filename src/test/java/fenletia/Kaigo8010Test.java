/*
 * Tests the database backup menu item, which copies the database file into folderSAVE under a name
 * built from the current minute and reports its steps in message dialogs answered through
 * Ui.answer.
 */
package fenletia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import renlanex.Kaigomenu;
import testutil.Ui;

class Kaigo8010Test {

	@BeforeAll
	static void start() throws Exception {
		Ui.start();
	}

	@Test
	void copiesTheDatabaseToFolderSave() throws Exception {
		for (File f : Ui.file("folderSAVE").listFiles()) {
			f.delete();
		}
		Ui.open("データベース退避");
		String msg = Ui.answer(null);
		assertTrue(msg.matches("\\d{6}-\\d{4}\\.bak で退避します。"), msg);
		assertEquals("データベースの退避が終了しました。", Ui.answer(null));
		// The first 15 characters of the message are the file name: six digits, a dash, four
		// digits and .bak (6 + 1 + 4 + 4).
		assertArrayEquals(Files.readAllBytes(Ui.DB), Files.readAllBytes(Ui.file("folderSAVE/" + msg.substring(0, 15)).toPath()));
		assertTrue(Kaigomenu.frame.isShowing());
	}

	@Test
	void aBackupOfTheSameMinuteIsReplacedOnlyWhenConfirmed() throws Exception {
		LocalDateTime now = LocalDateTime.now();
		for (LocalDateTime t : new LocalDateTime[] { now, now.plusMinutes(1) }) {
			// One-byte fakes are written for this minute and the next, so the name the screen
			// builds collides even if the clock moves on before it runs.
			Files.write(Ui.file("folderSAVE/" + t.format(DateTimeFormatter.ofPattern("yyMMdd-HHmm")) + ".bak").toPath(), new byte[] { 1 });
		}
		Ui.open("データベース退避");
		String msg = Ui.answer(UIManager.getString("OptionPane.noButtonText"));
		assertTrue(msg.contains(".bakはすでに退避しています。"), msg);
		assertEquals("データベースの退避が終了しました。", Ui.answer(null));
		File bak = Ui.file("folderSAVE/" + msg.substring(0, 15));
		// A length of 1 shows that the No answer kept the existing file.
		assertEquals(1, bak.length());

		Ui.open("データベース退避");
		// Both dialogs are answered with null instead of No, and the file is then overwritten with
		// the database.
		Ui.answer(null);
		Ui.answer(null);
		assertArrayEquals(Files.readAllBytes(Ui.DB), Files.readAllBytes(bak.toPath()));
	}
}
