/*
 * Wraps JFileChooser for picking one file to open or several files under a "削除" approve button;
 * both use a chooser limited to one extension and return null when the user cancels or closes it.
 */
package subroutine;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * ファイル選択ダイアログ：指定フォルダの指定拡張子のファイルを選ばせる。取消のときはnull。
 */
public class SelectFile {

	// 一つのファイルを選択（復元用）
	public File openFile(Component p_parent, String p_folder, String p_ext) {
		JFileChooser chooser = getChooser(p_folder, p_ext, false);
		if (chooser.showOpenDialog(p_parent) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFile();
	}

	// 複数のファイルを選択（削除用）
	public File[] deltFile(Component p_parent, String p_folder, String p_ext) {
		JFileChooser chooser = getChooser(p_folder, p_ext, true);
		if (chooser.showDialog(p_parent, "削除") != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFiles();
	}

	private JFileChooser getChooser(String p_folder, String p_ext, boolean p_multi) {
		JFileChooser chooser = new JFileChooser(new File(p_folder));
		chooser.setAcceptAllFileFilterUsed(false);
		// For p_ext "pdf" the filter reads "*.pdf"; with the accept-all filter removed, only that
		// extension is listed.
		chooser.setFileFilter(new FileNameExtensionFilter("*." + p_ext, p_ext));
		chooser.setMultiSelectionEnabled(p_multi);
		return chooser;
	}
}
