/*
 * Deletes backup files that the user picks from the save folder. The constructor gets an array of
 * files from SelectFile.deltFile and returns if the result is null. Otherwise it runs delFile
 * under a wait cursor. delFile tries each file in turn and shows a separate message for each
 * deletion that fails.
 */
package fenletia;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.SelectFile;

//****************************************************************************
/*[ クラス説明 ]***********************************************************
 * 処理説明	Kaigo8040：バックアップ削除
 *
 ****************************************************************************
 */
public class Kaigo8040 extends JDialog {
	private static final long  serialVersionUID = 1L;

	public static JFrame   frame;			// メイン画面
	public static JDialog jDialog;			// ダイアログ

	/**
	 * Static, so the last selection is shared by every instance; the constructor resets it to null
	 * before asking again.
	 */
	private static File[] fileName	= null;	// ファイル配列

//******************************************************************************************
//
//		コンストラクタ（初期表示）
//
//		【引数】titile	: 画面タイトル
//			    modal  	: モーダルモード
//
//*****************************************************************************************

	public Kaigo8040(JFrame f, String title, boolean model) {
		super (f, title, model);		// this
		jDialog = this;

		String path = CommonArea.save_path;			// フォルダ名
		SelectFile selectFile = new SelectFile();	// ファイル選択設定
		fileName = null;	
		// ファイル選択ダイアログ
		fileName = selectFile.deltFile(jDialog,path,"bak"); // ファイル選択ダイアログ
		// null means the picker was cancelled: nothing is deleted and the cursor is never changed.
		if(fileName == null) {
			return;		// キャンセル処理
		}
		
		// フレームのカーソル変更
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		delFile();		// 削除処理

		// フレームのカーソル変更
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

//******************************************************************************************
//
//		delFile:	ファイル削除処理
//
//******************************************************************************************
	private void delFile() {

		for (File file : fileName) {
			// File.delete reports failure by returning false rather than by throwing. One failure
			// does not stop the remaining files from being tried, and the message does not say
			// which file failed.
			if (!file.delete()) {
				// エラーメッセージ
				String msg = "ファイルの削除に失敗しました。";
				JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);

			}
		}	
	}
}
