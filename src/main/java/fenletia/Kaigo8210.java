/*
 * Asks the user through SelectFile to choose log files under CommonArea.log_path and deletes them
 * with a wait cursor showing. It then reports completion and hides the dialog. If the selection
 * returns null, the constructor returns at once, without deleting or showing anything.
 */
package fenletia;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.SelectFile;

public class Kaigo8210 extends JDialog {

	private static final long serialVersionUID = 1L;

	public static JFrame frame;
	public static JDialog jDialog;

	private static File[] fileName = null;

	// コンストラクター
	public Kaigo8210(JFrame frame, String title, boolean modal) {
		super(frame, title, modal);

		String msg;

		jDialog = this;

		String path = CommonArea.log_path;

		// ファイル選択
		SelectFile selectFile = new SelectFile();

		// ファイル取り出し

		fileName = null;

		// The static fileName field carries the selection from the constructor to delFile.
		fileName = selectFile.deltFile(jDialog, path, "log");

		if (fileName == null) {
			return;
		}

		// 処理中のマウスカーソルセット
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		delFile();

		// 処理のマウスカーソルクリア
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		msg = "ログファイルを削除しました。";
		JOptionPane.showMessageDialog(null, msg, "確認",
				JOptionPane.INFORMATION_MESSAGE);

		// 画面非表示
		setVisible(false);

	}

	private void delFile() {

		// A failed delete shows its own error message and the loop goes on to the remaining files.
		for (File file : fileName) {
			if (!file.delete()) {

				String msg = "ファイルの削除に失敗しました。";
				JOptionPane.showMessageDialog(null, msg, "確認",
						JOptionPane.ERROR_MESSAGE);
			}
		}

	}

}
