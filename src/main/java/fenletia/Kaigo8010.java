/*
 * Copies the database file named in CommonArea into the save folder as a .bak file named from the
 * current date and time. A wait cursor shows while this runs. The constructor does all the work:
 * it calls copyDataBase, then shows the finish message and restores the cursor. copyDataBase asks
 * before replacing a backup that already has the same name, then streams the bytes across in
 * 1024-byte chunks.
 */
package fenletia;

import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import subroutine.CommonArea;

//****************************************************************************
/*[ クラス説明 ]***********************************************************
 * 処理説明	Kaigo8010：データベース退避
 *
 ****************************************************************************
 */
public class Kaigo8010 extends JDialog {
	private static final long  serialVersionUID = 1L;

	public static JFrame   frame = null;	// メイン画面

//******************************************************************************************
//
//		コンストラクタ（初期表示）
//
//		【引数】titile	: 画面タイトル
//			    modal  	: モーダルモード
//
//*****************************************************************************************
	public Kaigo8010(JFrame f, String title, boolean model) {
		super (f, title, model);		// this
		
		// フレームのカーソル変更
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The copy runs inside the constructor, so it has ended before the finish message appears
		// and before the caller gets the dialog object back.
		copyDataBase();		// データベースの退避

		// 終了メッセージ
		String msg = "データベースの退避が終了しました。";;
		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);

		// フレームのカーソル変更
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

//******************************************************************************************
//
//		copyDataBase:	データベースコピー処理
//
//******************************************************************************************

	private void copyDataBase() {
		// The buffer size only sets how many bytes move per read; a file of any length is copied.
		byte[] buf = new byte[1024];	// 入出力バッファエリア

		Date        date   = null;	// 現在日付
		SimpleDateFormat fmt;		// 日付形式
		String nowDate;				// 現在日付
		String nowTime;				// 現在時刻

		FileInputStream  fis;		// ファイルストリーム入力
		FileOutputStream fos;		// ファイルストリーム出力

		String db_name  = "";
		
		int size;

		String svfile = "";			// 退避保存ファイル名
		
		//日付取得
		date = new Date();
		fmt = new SimpleDateFormat("yyMMdd");
		nowDate = fmt.format(date);	

		// 時刻取得
		date = new Date();
		fmt = new SimpleDateFormat("HHmm");
		nowTime = fmt.format(date);	

		fis = null;
		fos = null;
		// 読込ファイル
		 db_name = CommonArea.dtbs_name;

		String infile = CommonArea.dtbs_path + "/" + db_name;	// データベースファイル

		// 出力ファイル
		String otfile = CommonArea.save_path + "/" + nowDate + "-" + nowTime + ".bak";

		// The name is six date digits, a hyphen, four hour-minute digits and ".bak". Because it
		// has minute resolution, a second backup started in the same minute gets the same name and
		// reaches the replace prompt.
		svfile = nowDate + "-" + nowTime + ".bak";

		String s = "";
		File file = new File(otfile);
		if (file.exists()) {
			//置き換え確認メッセージ
			String crlf = System.getProperty("line.separator");
			s = svfile + "はすでに退避しています。" + crlf +
									"置き換えますか！";
			int rtnMsg = JOptionPane.showConfirmDialog(null, s, "確認", JOptionPane.YES_NO_OPTION);
			// Only an explicit No skips the copy and leaves the old backup alone; closing the
			// prompt returns a different value, so the copy goes ahead and overwrites the file.
			if(rtnMsg == JOptionPane.NO_OPTION) {
				return;
			}
		} else {
			// 退避メッセージ
			s = svfile + " で退避します。";
			JOptionPane.showMessageDialog(null, s, "確認", JOptionPane.INFORMATION_MESSAGE);			
		}
		// データベースコピー
		try {
			fis = new FileInputStream(infile);
			fos = new FileOutputStream(otfile);
			// Worked example: a 2500-byte file is read as 1024, 1024 and 452 bytes, then -1.
			// Writing only size bytes keeps the last chunk free of leftover buffer bytes.
			while ((size = fis.read(buf, 0, buf.length)) != -1) {
				fos.write(buf, 0, size);
			}
		}
		catch (FileNotFoundException e) {
		}
		catch (IOException e) {
		}
		finally{
			// Runs whether or not the copy succeeded; a stream that was never opened is still null
			// and is skipped.
			try { if (fis != null) fis.close(); if (fos != null) fos.close(); } catch (IOException e) { }
		}
	}
}
