/*
 * Tests deleting log files from folderLOG through the file chooser: the chosen files are removed
 * and a completion message is shown, while cancelling removes nothing and shows no message.
 */
package fenletia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testutil.Ui;

class Kaigo8210Test {

	@BeforeAll
	static void start() throws Exception {
		Ui.start();
	}

	static File log(String name) throws Exception {
		// Creates a one-byte log file and returns it, so its existence can be checked after the
		// screen runs.
		return Files.write(Ui.file("folderLOG/" + name + ".log").toPath(), new byte[] { 1 }).toFile();
	}

	@Test
	void deletesTheChosenLogFiles() throws Exception {
		File a = log("20260101"), b = log("20260102"), c = log("20260103");
		Choose.files(Ui.open("ログファイル削除"), a, b);
		assertEquals("ログファイルを削除しました。", Ui.answer(null));
		assertFalse(a.exists());
		assertFalse(b.exists());
		assertTrue(c.exists());
	}

	@Test
	void cancelDeletesNothing() throws Exception {
		File a = log("20260201");
		Choose.files(Ui.open("ログファイル削除"));
		assertTrue(a.exists());
		assertFalse(Ui.hasMessage());
	}
}
