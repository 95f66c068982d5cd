/*
 * Restores the database by copying a .bak file, picked from the save folder, over the database
 * file named in CommonArea. The constructor opens the picker through SelectFile and returns at
 * once if nothing is chosen; otherwise it runs copyDataBase under a wait cursor. copyDataBase
 * records any open, read, write or output-close failure in copyError. The constructor checks that
 * flag to choose between the error message and the finish message, and on success ends the whole
 * program.
 */
package fenletia;

import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.SelectFile;

//****************************************************************************
/*[ クラス説明 ]***********************************************************
 * 処理説明	Kaigo8020：データ復元
 *
 ****************************************************************************
 */
public class Kaigo8020 extends JDialog {
	private static final long  serialVersionUID = 1L;

	public static JFrame   frame;			// メイン画面
	/**
	 * Set to this dialog in the constructor so that the file picker has an owner window.
	 */
	public static JDialog jDialog;			// ダイアログ

	private File fileName	= null;			// ファイル名
	/**
	 * Starts false for each instance; only copyDataBase ever sets it, and only to true.
	 */
	private boolean copyError = false;		// 復元エラー
	
//******************************************************************************************
//
//		コンストラクタ（初期表示）
//
//		【引数】titile	: 画面タイトル
//			    modal  	: モーダルモード
//
//*****************************************************************************************

	public Kaigo8020(JFrame f, String title, boolean model) {
		super (f, title, model);		// this
		jDialog = this;

		String path = CommonArea.save_path;			// フォルダ名
		SelectFile selectFile = new SelectFile();	// ファイル選択設定
		fileName = null;	
		// ファイル選択ダイアログ
		fileName = selectFile.openFile(jDialog,path,"bak"); // ファイル選択ダイアログ
		// A null result means the picker was cancelled; the dialog returns without touching the
		// database.
		if(fileName == null) {
			return;		// キャンセル処理
		}
		
		// フレームのカーソル変更
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		copyDataBase();		// データベースの復元処理
		if (copyError) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			JOptionPane.showMessageDialog(null, "データベースの復元に失敗しました。", "エラー", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// 終了メッセージ
		String msg = "データベースの復元が終了しました。";;
		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);

		// フレームのカーソル変更
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		// After a successful restore the JVM ends here, so on that path nothing that follows this
		// constructor in the caller runs.
		System.exit(0);	
	}

//******************************************************************************************
//
//		copyDataBase:	データベースコピー処理
//
//******************************************************************************************

	private void copyDataBase() {
		byte[] buf = new byte[1024];	// 入出力バッファエリア

		FileInputStream  fis;		// ファイルストリーム入力
		FileOutputStream fos;		// ファイルストリーム出力

		int size;

		String infile = fileName.toString();

		String db_name  = "";

		fis = null;
		fos = null;

		db_name = CommonArea.dtbs_name;

		// 出力ファイル
		String otfile = CommonArea.dtbs_path + "/" + db_name;		// データベースファイル
		
		// データベースコピー
		try {
			fis = new FileInputStream(infile);
			// Opening the output empties the existing database file before any byte from the
			// backup is written.
			fos = new FileOutputStream(otfile);
			while ((size = fis.read(buf, 0, buf.length)) != -1) {
				fos.write(buf, 0, size);
			}
		}
		catch (FileNotFoundException e) {
			copyError = true;
		}
		catch (IOException e) {
			copyError = true;
		}
		finally{
			try { if (fis != null) fis.close(); } catch (IOException e) { }
			// The two closes are separate so that a failed input close cannot stop the output
			// close. Only a failed output close counts as a restore failure.
			try { if (fos != null) fos.close(); } catch (IOException e) { copyError = true; }
		}
	}
}
