/*
 * Compacts the SQLite database by running VACUUM on it through JDBC, then shows a finish message
 * and closes itself. All of this happens in the constructor, so the dialog is already hidden and
 * disposed when the caller gets it back.
 */
package fenletia;

import java.awt.Cursor;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import subroutine.CommonArea;

//****************************************************************************
/*[ クラス説明 ]***********************************************************
 * 処理説明	Kaigo8030：データベース圧縮処理
 *
 ****************************************************************************
 */
public class Kaigo8030 extends JDialog {
	private static final long  serialVersionUID = 1L;

	public static JFrame   frame;			// メイン画面

//******************************************************************************************
//
//		コンストラクタ（初期表示）
//
//		【引数】titile	: 画面タイトル
//			    modal  	: モーダルモード
//
//*****************************************************************************************

	public Kaigo8030(JDialog f, String title, boolean model) {
		// The owner here is a JDialog, not the JFrame that the other maintenance dialogs take.
		super (f, title, model);		// this
		
		// フレームのカーソル変更
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// データベース圧縮処理
		compDataBase();		

		// 終了メッセージ
		String msg = "データベースの圧縮が終了しました。";
		JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);

		// フレームのカーソル変更
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		setVisible(false);		// ダイアログクローズ
		dispose();
	}

//******************************************************************************************
//
//		compDatabase:	データベース圧縮処理
//
//******************************************************************************************
	private void compDataBase() {
		// The URL is "jdbc:sqlite:" followed by the same folder and file name that the backup and
		// restore code copy.
		String url = "jdbc:sqlite:" + CommonArea.dtbs_path + "/" + CommonArea.dtbs_name;
		String vacuumSQL = "VACUUM";
		// try-with-resources closes the statement and then the connection, whether or not VACUUM
		// succeeds.
		try ( Connection conn = DriverManager.getConnection(url) ) {
			// SQLite cannot run VACUUM inside an open transaction, so auto-commit is switched on
			// explicitly before the statement runs.
			conn.setAutoCommit(true);
			try ( Statement stmt = conn.createStatement() ) {
				stmt.execute(vacuumSQL);
			}
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
	

	}
}
