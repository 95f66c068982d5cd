/*
 * Reads and writes rows of the helptbl table through one Statement made from the shared CnSQLite
 * connection. To write, callers set the public fields and call dataInsert or dataUpdate, which
 * build SQL text from them, or set id and call dataDelete. The overloads that take a SQL string
 * run the caller's text instead. A query runs through readSequential, which leaves the cursor on
 * the first row, and readNext then moves that same cursor, held in rsHelp. Each method catches its
 * SQLException, shows an error dialog and returns null or false, and closeDB ends the object's
 * use.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbHelp {

	/**
	 * One Statement serves every call on this object. Under JDBC, running any new query or update
	 * on it closes the ResultSet from the previous query, so a read loop must finish before the
	 * object writes again.
	 */
	private Statement stHelp = null;
	/**
	 * Cursor of the last readSequential query, shared with readNext. It is null until a query runs
	 * and again after the SQL-string dataInsert.
	 */
	private ResultSet rsHelp = null;
	private LogWrite logWrite = new LogWrite();

	/*
	 *  フィールドのメンバ変数を定義
	 */
	public int id = 0;
	/**
	 * Each public field maps to the helptbl column of the same name, and callers fill the fields
	 * before dataInsert or dataUpdate. id is the key used by dataUpdate and dataDelete; dataInsert
	 * never writes it.
	 */
	public String name1 = null;
	public String name2 = null;
	public String kana1 = null;
	public String kana2 = null;
	public int usestart = 0;
	public int useend = 0;
	public String sex = null;
	public String zip = null;
	public String addr1 = null;
	public String addr2 = null;
	public String tel = null;
	public String fax = null;
	public String mail = null;
	public String memo = null;
	public int ngkindid1 = 0;
	public int ngkindid2 = 0;
	public int ngkindid3 = 0;
	public int ngkindid4 = 0;
	public int ngkindid5 = 0;
	/**
	 * adddate and uptdate are written exactly as the caller sets them; nothing here stamps the
	 * time.
	 */
	public String adddate = null;
	public String uptdate = null;

	public DbHelp() {

		/*
		 *  クエリ発行用のStatementの生成
		 */
		try {

			// CnSQLite.connect must already be open when this object is built.
			stHelp = CnSQLite.connect.createStatement();
			// A statement that runs past this limit ends in a SQLException, which the calling
			// method handles like any other failure.
			stHelp.setQueryTimeout(3);	// タイムアウトは3秒に設定
		// 接続例外
		} catch (SQLException e) {

			String msg = "データベース異常(DbHelp)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

	}

	/*
	 *  文字列中のシングルクォートをエスケープする(nullは空文字)
	 */
	private static String escape(String value) {
		// A null field is stored as empty text, the column's default. Doubling quotes keeps, for
		// example, O'Neil as 'O''Neil'.
		return value == null ? "" : value.replace("'", "''");
	}

	/*
	 *  【メソッド名】readSequential
	 *  【機能概要】selectの実行処理(順次)
	 *  【引数】sqlQuery(実行SQL文)
	 *  【戻値】成功時：レコードが格納されたResultSet
	 *         失敗時：null(データを返さない)
	 */	
	public ResultSet readSequential(String sqlQuery, String p_Program) {

		ResultSet data = null;

		try {

			// Each call replaces rsHelp, so a loop still reading an earlier result moves over to
			// this one.
			rsHelp = stHelp.executeQuery(sqlQuery);

			// レコードが存在したら、そのレコードを返す(レコードの集合を返す訳ではない)
			if (rsHelp.next()) {

				// The returned object already sits on row one, so the caller reads that row before
				// calling readNext. An empty result returns null, the same as an error.
				data = rsHelp;
			}
		// 接続例外
		} catch (SQLException e) {					

			// ログ書込み
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			// The entry has the form p_Program=message(sqlQuery), so the exact failing SQL text is
			// kept next to the driver's message.
			logWrite.logWrite(CommonArea.log_path, strLog);

			String msg = "データベース異常(DbHelp = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return data;
	}

	/*
	 *  【メソッド名】readNext
	 *  【機能概要】次の１件を読込む
	 *  【引数】p_Program(実行プログラム)
	 *  【戻値】成功時：次のレコードが格納されたResultSet
	 *         失敗時：null(データを返さない)
	 */
	public ResultSet readNext(String p_Program) {

		// Must follow a readSequential on this object with no write in between. It returns the
		// same ResultSet advanced by one row, or null at the end, on error, or when no query is
		// held, so callers loop until null.
		ResultSet data = null;

		try {

			// 次のレコードの読込み
			if (rsHelp == null) throw new SQLException("検索結果がありません");
			// A missing cursor is raised as a SQLException so it takes the same dialog path. This
			// path writes no log entry.
			if (rsHelp.next()) {

				data = rsHelp;
			}
		// 接続例外
		} catch (SQLException e) {					

			String msg = "データベース異常(DbHelp = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

		return data;
	}

	/*
	 *  【メソッド名】dataInsert
	 *  【機能概要】Insertの実行処理
	 *  【引数】p_Program(実行プログラム)
	 *  【戻値】 true(成功時)
	 *         false(失敗時)
	 */
	public boolean dataInsert(String p_Program) {

		// id is left out of the column list, so the database assigns the key. The 21 columns and
		// 21 values pair up by position, so a new column must go at the same place in both lists.
		String sqlQuery = "";

		/*
		 *  実行SQL文を作成
		 *  (自動連番項目は対象外とする)
		 */
		sqlQuery = sqlQuery + "INSERT INTO helptbl (";
		sqlQuery = sqlQuery + "name1,name2,kana1,kana2,";
		sqlQuery = sqlQuery + "usestart,useend,sex,";
		sqlQuery = sqlQuery + "zip,addr1,addr2,tel,fax,mail,memo,";
		sqlQuery = sqlQuery + "ngkindid1,ngkindid2,ngkindid3,ngkindid4,ngkindid5,";
		sqlQuery = sqlQuery + "adddate,uptdate";
		sqlQuery = sqlQuery + ") VALUES (";
		sqlQuery = sqlQuery + "'" + escape(name1) + "',";
		sqlQuery = sqlQuery + "'" + escape(name2) + "',";
		sqlQuery = sqlQuery + "'" + escape(kana1) + "',";
		sqlQuery = sqlQuery + "'" + escape(kana2) + "',";
		// Integer fields go in unquoted, so a usestart of 0 adds 0. Text fields are quoted and
		// escaped, and an unset text field becomes ''.
		sqlQuery = sqlQuery + usestart + ",";
		sqlQuery = sqlQuery + useend + ",";
		sqlQuery = sqlQuery + "'" + escape(sex) + "',";
		sqlQuery = sqlQuery + "'" + escape(zip) + "',";
		sqlQuery = sqlQuery + "'" + escape(addr1) + "',";
		sqlQuery = sqlQuery + "'" + escape(addr2) + "',";
		sqlQuery = sqlQuery + "'" + escape(tel) + "',";
		sqlQuery = sqlQuery + "'" + escape(fax) + "',";
		sqlQuery = sqlQuery + "'" + escape(mail) + "',";
		sqlQuery = sqlQuery + "'" + escape(memo) + "',";
		sqlQuery = sqlQuery + ngkindid1 + ",";
		sqlQuery = sqlQuery + ngkindid2 + ",";
		sqlQuery = sqlQuery + ngkindid3 + ",";
		sqlQuery = sqlQuery + ngkindid4 + ",";
		sqlQuery = sqlQuery + ngkindid5 + ",";
		sqlQuery = sqlQuery + "'" + escape(adddate) + "',";
		// The last value ends with a space instead of a comma, ahead of the closing parenthesis.
		sqlQuery = sqlQuery + "'" + escape(uptdate) + "' ";
		sqlQuery = sqlQuery + ")";

		try {

			// This also closes any open rsHelp cursor, so reading must be finished before
			// inserting.
			stHelp.executeUpdate(sqlQuery);
			return true;
		// 接続例外
		} catch (SQLException e) {

			// ログ書込み
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);

			String msg = "データベース異常(DbHelp = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}

	}

	/*
	 *  【メソッド名】dataInsert
	 *  【機能概要】Insertの実行処理
	 *  【引数】SQL(実行SQL文)
	 *  【戻値】 true(成功時)
	 *         false(失敗時)
	 */
	public boolean dataInsert(String sqlQuery, String p_Program) {

		// Clearing the cursor makes a later readNext stop at its null check instead of touching
		// the ResultSet that this update closes.
		rsHelp = null;	// 前データを初期化

		try {

			// The caller's SQL runs exactly as given; no escaping is applied here.
			stHelp.executeUpdate(sqlQuery);
			return true;
		// 接続例外
		} catch (SQLException e) {

			// ログ書込み
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);

			String msg = "データベース異常(DbHelp = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}

	}

	/*
	 *  【メソッド名】dataUpdate
	 *  【機能概要】Updateの実行処理
	 *  【引数】p_Program(実行プログラム)
	 *  【戻値】 true(成功時)
	 *         false(失敗時)
	 */
	public boolean dataUpdate(String p_Program) {

		// Every column is rewritten from the fields, so a field left unset overwrites its column
		// with '' or 0. id picks the row, and if no row matches the method still returns true,
		// because executeUpdate's row count is not checked.
		String sqlQuery = "";

		sqlQuery = sqlQuery + "UPDATE helptbl SET ";
		sqlQuery = sqlQuery + "name1      = '" + escape(name1) + "',";
		sqlQuery = sqlQuery + "name2      = '" + escape(name2) + "',";
		sqlQuery = sqlQuery + "kana1      = '" + escape(kana1) + "',";
		sqlQuery = sqlQuery + "kana2      = '" + escape(kana2) + "',";
		sqlQuery = sqlQuery + "usestart   = " + usestart + ",";
		sqlQuery = sqlQuery + "useend     = " + useend + ",";
		sqlQuery = sqlQuery + "sex        = '" + escape(sex) + "',";
		sqlQuery = sqlQuery + "zip        = '" + escape(zip) + "',";
		sqlQuery = sqlQuery + "addr1      = '" + escape(addr1) + "',";
		sqlQuery = sqlQuery + "addr2      = '" + escape(addr2) + "',";
		sqlQuery = sqlQuery + "tel        = '" + escape(tel) + "',";
		sqlQuery = sqlQuery + "fax        = '" + escape(fax) + "',";
		sqlQuery = sqlQuery + "mail       = '" + escape(mail) + "',";
		sqlQuery = sqlQuery + "memo       = '" + escape(memo) + "',";
		sqlQuery = sqlQuery + "ngkindid1  = " + ngkindid1 + ",";
		sqlQuery = sqlQuery + "ngkindid2  = " + ngkindid2 + ",";
		sqlQuery = sqlQuery + "ngkindid3  = " + ngkindid3 + ",";
		sqlQuery = sqlQuery + "ngkindid4  = " + ngkindid4 + ",";
		sqlQuery = sqlQuery + "ngkindid5  = " + ngkindid5 + ",";
		sqlQuery = sqlQuery + "adddate    = '" + escape(adddate) + "',";
		sqlQuery = sqlQuery + "uptdate    = '" + escape(uptdate) + "' ";
		sqlQuery = sqlQuery + "WHERE id   = " + id;
			

		try {

			stHelp.executeUpdate(sqlQuery);
			return true;
		// 接続例外
		} catch (SQLException e) {

			// ログ書込み
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);

			String msg = "データベース異常(DbHelp = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}

	}

	/*
	 *  【メソッド名】dataUpdate
	 *  【機能概要】Updateの実行処理
	 *  【引数】SQL(実行SQL文), p_Program(実行プログラム)
	 *  【戻値】 true(成功時)
	 *         false(失敗時)
	 */
	public boolean dataUpdate(String sqlQuery, String p_Program) {

		try {

			stHelp.executeUpdate(sqlQuery);
			return true;
		// 接続例外
		} catch (SQLException e) {

			// ログ書込み
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);

			String msg = "データベース異常(DbHelp = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}

	}

	/*
	 *  【メソッド名】dataDelete
	 *  【機能概要】Deleteの実行処理
	 *  【引数】p_Program(実行プログラム)
	 *  【戻値】 true(成功時)
	 *         false(失敗時)
	 */
	public boolean dataDelete(String p_Program) {

		// Only the id field is used. For example, id 7 builds DELETE FROM helptbl WHERE id = 7,
		// and a missing row still returns true.
		String sqlQuery = "";

		// 該当idのレコードを削除
		sqlQuery = sqlQuery + "DELETE FROM helptbl ";
		sqlQuery = sqlQuery + "WHERE id = " + id;

		try {

			stHelp.executeUpdate(sqlQuery);
			return true;
		// 接続例外
		} catch (SQLException e) {

			// ログ書込み
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);

			String msg = "データベース異常(DbHelp = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}

	}

	/*
	 *  【メソッド名】dataDelete
	 *  【機能概要】Deleteの実行処理
	 *  【引数】sql(実行SQL文), p_Program(実行プログラム)
	 *  【戻値】 true(成功時)
	 *         false(失敗時)
	 */
	public boolean dataDelete(String sqlQuery, String p_Program) {

		try {

			stHelp.executeUpdate(sqlQuery);
			return true;
		// 接続例外
		} catch (SQLException e) {

			// ログ書込み
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);

			String msg = "データベース異常(DbHelp = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	/*
	 *  【メソッド名】closeDB
	 *  【機能概要】データベース(SQLite)クローズ処理
	 *  【引数】p_Program(実行プログラム)
	 *  【戻値】なし
	 */
	public void closeDB(String p_Program) {

		try {

			// Closes only this object's Statement and its current cursor; CnSQLite.connect stays
			// open for other objects. Any later call on this object then fails into its error
			// path.
			stHelp.close();
			
		// クローズ失敗例外
		} catch (SQLException e) {

			// ログ書込み
			String strLog = p_Program + "=" + "DbHelp:" + e.getMessage();
			// Close errors log program=DbHelp:message, with no SQL.
			logWrite.logWrite(CommonArea.log_path, strLog);

			String msg = "データベース異常(DbHelp = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
