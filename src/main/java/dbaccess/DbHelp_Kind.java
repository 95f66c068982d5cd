/*
 * Runs the caller's read-only queries through one Statement on the shared CnSQLite connection.
 * readSequential executes the SQL and returns the ResultSet already on its first row, readNext
 * advances that same cursor, and closeDB closes the Statement. Errors become an error dialog and a
 * null return.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbHelp_Kind {

	private Statement stHelp = null;
	/**
	 * Only readSequential sets this, so readNext must come after it on the same object.
	 */
	private ResultSet rsHelp = null;
	private LogWrite logWrite = new LogWrite();

	public DbHelp_Kind() {

		/*
		 *  クエリ発行用のStatementの生成
		 */
		try {

			// Dialogs and log entries from this class carry the label DbHelp_Serv.
			stHelp = CnSQLite.connect.createStatement();	// 非PreparedStatementの生成
			stHelp.setQueryTimeout(3);						// タイムアウトは3秒に設定
		// 接続例外
		} catch (SQLException e) {

			String msg = "データベース異常(DbHelp_Serv)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

	}

	/*
	 *  【メソッド名】readSequential
	 *  【機能概要】selectの実行処理
	 *  【引数】sqlQuery(実行SQL文)
	 *  【戻値】成功時：レコードが格納されたResultSet
	 *         失敗時：null(データを返さない)
	 */	
	public ResultSet readSequential(String sqlQuery, String p_Program) {

		ResultSet data = null;

		try {

			// Each call replaces rsHelp and closes the earlier cursor, since both come from
			// stHelp. An empty result gives null, the same as an error.
			rsHelp = stHelp.executeQuery(sqlQuery);

			// レコードが存在したら、そのレコードを返す(レコードの集合を返す訳ではない)
			if (rsHelp.next()) {

				data = rsHelp;
			}
		// 接続例外
		} catch (SQLException e) {					

			// ログ書込み
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);

			String msg = "データベース異常(DbHelp_Serv = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return data;
	}

	/*
	 *  【メソッド名】readNext
	 *  【機能概要】次のレコードを読込む
	 *  【引数】p_Program(実行プログラム)
	 *  【戻値】成功時：次のレコードが格納されたResultSet
	 *         失敗時：null(データを返さない)
	 */
	public ResultSet readNext(String p_Program) {

		ResultSet data = null;

		// Returns the same ResultSet moved on by one row, or null when the rows run out, so
		// callers loop until null.
		try {

			// 次のレコードの読込み
			if (rsHelp.next()) {

				data = rsHelp;
			}
		// 接続例外
		} catch (SQLException e) {					

			String msg = "データベース異常(DbHelp_Serv = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return data;
	}

	/*
	 *  【メソッド名】closeDB
	 *  【機能概要】データベース(SQLite)クローズ処理
	 *  【引数】p_Program(実行プログラム)
	 *  【戻値】なし
	 */
	public void closeDB(String p_Program) {

		try {

			// Closes the Statement and its cursor but not CnSQLite.connect.
			stHelp.close();
			
		// クローズ失敗例外
		} catch (SQLException e) {

			// ログ書込み
			String strLog = p_Program + "=" + "DbHelp_Serv:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);

			String msg = "データベース異常(DbHelp_Serv = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
