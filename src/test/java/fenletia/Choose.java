/*
 * Drives the file chooser in a dialog: with files it selects them (all if multi-selection is on,
 * otherwise only the first) and presses the approve button by its UI text, and with none it
 * presses the locale's cancel label; it then waits until the dialog has closed.
 */
package fenletia;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import testutil.Ui;

/** SelectFile の JFileChooser でファイルを選び、承認ボタン（files が空なら取消ボタン）を押す */
final class Choose {

	private Choose() {
	}

	static void files(JDialog dlg, File... files) throws Exception {
		JFileChooser fc = Ui.find(dlg, JFileChooser.class, c -> true);
		String text = Ui.edt(() -> {
			if (files.length == 0) {
				return javax.swing.UIManager.getString("FileChooser.cancelButtonText", fc.getLocale());
			}
			if (fc.isMultiSelectionEnabled()) {
				fc.setSelectedFiles(files);
			} else {
				fc.setSelectedFile(files[0]);
			}
			return fc.getUI().getApproveButtonText(fc);
		});
		Ui.click(Ui.button(dlg, text));
		Ui.waitFor(() -> !dlg.isShowing());
	}
}
