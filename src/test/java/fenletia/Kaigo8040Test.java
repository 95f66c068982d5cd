/*
 * Tests deleting backups from folderSAVE through the file chooser. Chosen files are removed and
 * others stay. An empty selection or a cancel deletes nothing. A chosen file that does not exist
 * is reported, yet the other chosen file is still deleted.
 */
package fenletia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import renlanex.Kaigomenu;
import testutil.Ui;

class Kaigo8040Test {

	@BeforeAll
	static void start() throws Exception {
		Ui.start();
	}

	static File bak(String name) throws Exception {
		// One byte of content is enough, since these tests only check whether each file exists.
		return Files.write(Ui.file("folderSAVE/" + name + ".bak").toPath(), new byte[] { 1 }).toFile();
	}

	@Test
	void deletesTheChosenBackups() throws Exception {
		File a = bak("260101-0900"), b = bak("260102-0900"), c = bak("260103-0900");
		Choose.files(Ui.open("退避データベース削除"), a, c);
		assertFalse(a.exists());
		assertFalse(c.exists());
		assertTrue(b.exists());
		assertFalse(Ui.hasMessage());
		assertTrue(Kaigomenu.frame.isShowing());
	}

	@Test
	void nothingChosenOrCancelDeletesNothingAndAMissingFileIsReported() throws Exception {
		File a = bak("260201-0900");
		JDialog dlg = Ui.open("退避データベース削除");
		Ui.click(Ui.button(dlg, "削除"));
		// Pressing 削除 with no file chosen keeps the chooser open, so Choose.files can still cancel
		// it.
		assertTrue(dlg.isShowing());
		Choose.files(dlg);
		assertTrue(a.exists());
		assertFalse(Ui.hasMessage());

		// The missing file is listed first, and a is still gone after the failure message.
		Choose.files(Ui.open("退避データベース削除"), Ui.file("folderSAVE/260202-0900.bak"), a);
		assertEquals("ファイルの削除に失敗しました。", Ui.answer(null));
		assertFalse(a.exists());
	}
}
