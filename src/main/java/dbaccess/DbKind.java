/*
 * Reads and writes rows of kindtbl through one Statement made from the shared CnSQLite connection.
 * The public fields mirror the table's columns: dataInsert and dataUpdate turn them into SQL text,
 * dataDelete uses only id, and the overloads that take a SQL string run the caller's text instead.
 * readSequential runs a query and returns the cursor on its first row, and readNext moves that
 * same cursor in rsKind, so a loop must end before the object runs another statement. Each data
 * method shows an error dialog on SQLException and returns null or false.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbKind {

	/**
	 * Shared by every call; under JDBC, each new execution on it closes the cursor held in rsKind.
	 */
	private Statement stKind = null;
	private ResultSet rsKind = null;
	private LogWrite logWrite = new LogWrite();

	/*
	 *  フィールドのメンバ変数を定義
	 */
	public int id = 0;
	/**
	 * The fields match kindtbl columns by name and are written as set, with no range checks. seq
	 * is a double, so concatenation writes 3 as 3.0 and 2.5 as 2.5 in the SQL text.
	 */
	public double seq = 0;
	public String name = null;
	public String shortname = null;
	public String mark = null;
	public int level11 = 0;
	public int level12 = 0;
	public int level21 = 0;
	public int level22 = 0;
	public int level23 = 0;
	public int level24 = 0;
	public int level25 = 0;
	public int red = 0;
	public int green = 0;
	public int blue = 0;
	/**
	 * adddate and uptdate are copied into the SQL as the caller sets them; nothing here fills in
	 * the time.
	 */
	public String adddate = null;
	public String uptdate = null;

	public DbKind() {

		/*
		 *  クエリ発行用のStatementの生成
		 */
		try {

			// CnSQLite.connect must be open before this object is built. With the 3-second
			// timeout, a statement that runs longer fails into the calling method's error path.
			stKind = CnSQLite.connect.createStatement();
			stKind.setQueryTimeout(3);
		// 接続例外
		} catch (SQLException e) {

			String msg = "データベース異常(DbKind)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}

	}

	/*
	 *  文字列中のシングルクォートをエスケープする(nullは空文字)
	 */
	private static String escape(String value) {
		// A null field is stored as empty text, the column's default.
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

			// Replaces rsKind each time, so only the latest query can be stepped with readNext.
			rsKind = stKind.executeQuery(sqlQuery);
			
			// レコードが存在したら、そのレコードを返す(レコードの集合を返す訳ではない)
			if (rsKind.next()) {

				// The returned object already sits on row one, so the caller reads it and then
				// calls readNext. No rows gives null, the same as a failure.
				data = rsKind;
			}
		// 接続例外
		} catch (SQLException e) {					

			// ログ書込み
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			// The entry has the form p_Program=message(sqlQuery), so the failing SQL is kept.
			logWrite.logWrite(CommonArea.log_path, strLog);

			String msg = "データベース異常(DbKind = readSequential)";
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

		// A null rsKind, as before any query or after the SQL-string dataInsert, is raised as a
		// SQLException so it takes the dialog path. Unlike readSequential, this path writes no log
		// entry.
		ResultSet data = null;

		try {

			// 次のレコードの読込み
			if (rsKind == null) throw new SQLException("検索結果がありません");
			if (rsKind.next()) {

				data = rsKind;
			}
		// 接続例外
		} catch (SQLException e) {					

			String msg = "データベース異常(DbKind = readNext)";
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

		// id is omitted so the database sets the key. The 16 columns and 16 values must stay in
		// the same order; for example, red is 12th in both lists.
		String sqlQuery = "";

		/*
		 *  実行SQL文を作成
		 *  (自動連番項目は対象外とする)
		 */
		sqlQuery = sqlQuery + "INSERT INTO kindtbl (";
		sqlQuery = sqlQuery + "seq,name,shortname,mark,";
		sqlQuery = sqlQuery + "level11,level12,";
		sqlQuery = sqlQuery + "level21,level22,level23,level24,level25,";
		sqlQuery = sqlQuery + "red,green,blue,";
		sqlQuery = sqlQuery + "adddate,uptdate";
		sqlQuery = sqlQuery + ") VALUES (";
		// Numbers go in unquoted, and text goes in quoted and escaped. With seq 1, name A'B and
		// shortname unset, the values begin 1.0,'A''B','',
		sqlQuery = sqlQuery + seq + ",";
		sqlQuery = sqlQuery + "'" + escape(name) + "',";
		sqlQuery = sqlQuery + "'" + escape(shortname) + "',";
		sqlQuery = sqlQuery + "'" + escape(mark) + "',";
		sqlQuery = sqlQuery + level11 + ",";
		sqlQuery = sqlQuery + level12 + ",";
		sqlQuery = sqlQuery + level21 + ",";
		sqlQuery = sqlQuery + level22 + ",";
		sqlQuery = sqlQuery + level23 + ",";
		sqlQuery = sqlQuery + level24 + ",";
		sqlQuery = sqlQuery + level25 + ",";
		sqlQuery = sqlQuery + red + ",";
		sqlQuery = sqlQuery + green + ",";
		sqlQuery = sqlQuery + blue + ",";
		sqlQuery = sqlQuery + "'" + escape(adddate) + "',";
		sqlQuery = sqlQuery + "'" + escape(uptdate) + "' ";
		sqlQuery = sqlQuery + ")";

		try {

			stKind.executeUpdate(sqlQuery);
			return true;
		// 接続例外
		} catch (SQLException e) {

			// ログ書込み
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);

			String msg = "データベース異常(DbKind = dataInsert)";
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

		// Clearing rsKind makes a later readNext stop at its null check, since this update also
		// closes that ResultSet.
		rsKind = null;	// 前データを初期化

		try {

			stKind.executeUpdate(sqlQuery);
			return true;
		// 接続例外
		} catch (SQLException e) {

			// ログ書込み
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);

			String msg = "データベース異常(DbKind = dataInsert)";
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

		// Every column is rewritten from the fields, so an unset field writes '' or 0. The row is
		// picked by id, and an update that matches no row still returns true.
		String sqlQuery = "";

		sqlQuery = sqlQuery + "UPDATE kindtbl SET ";
		sqlQuery = sqlQuery + "seq        = " + seq + ",";
		sqlQuery = sqlQuery + "name       = '" + escape(name) + "',";
		sqlQuery = sqlQuery + "shortname  = '" + escape(shortname) + "',";
		sqlQuery = sqlQuery + "mark       = '" + escape(mark) + "',";
		sqlQuery = sqlQuery + "level11    = " + level11 + ",";
		sqlQuery = sqlQuery + "level12    = " + level12 + ",";
		sqlQuery = sqlQuery + "level21    = " + level21 + ",";
		sqlQuery = sqlQuery + "level22    = " + level22 + ",";
		sqlQuery = sqlQuery + "level23    = " + level23 + ",";
		sqlQuery = sqlQuery + "level24    = " + level24 + ",";
		sqlQuery = sqlQuery + "level25    = " + level25 + ",";
		sqlQuery = sqlQuery + "red        = " + red + ",";
		sqlQuery = sqlQuery + "green      = " + green + ",";
		sqlQuery = sqlQuery + "blue       = " + blue + ",";
		sqlQuery = sqlQuery + "adddate    = '" + escape(adddate) + "',";
		sqlQuery = sqlQuery + "uptdate    = '" + escape(uptdate) + "' ";
		// id must be set to the target key beforehand; the default of 0 goes in as it stands.
		sqlQuery = sqlQuery + "WHERE id   = " + id;
			

		try {

			stKind.executeUpdate(sqlQuery);
			return true;
		// 接続例外
		} catch (SQLException e) {

			// ログ書込み
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);

			String msg = "データベース異常(DbKind = dataUpdate)";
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

			stKind.executeUpdate(sqlQuery);
			return true;
		// 接続例外
		} catch (SQLException e) {

			// ログ書込み
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);

			String msg = "データベース異常(DbKind = dataUpdate)";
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

		String sqlQuery = "";

		// 該当idのレコードを削除
		sqlQuery = sqlQuery + "DELETE FROM kindtbl ";
		// With id 4 this builds DELETE FROM kindtbl WHERE id = 4; no other field is used.
		sqlQuery = sqlQuery + "WHERE id = " + id;

		try {

			stKind.executeUpdate(sqlQuery);
			return true;
		// 接続例外
		} catch (SQLException e) {

			// ログ書込み
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);

			String msg = "データベース異常(DbKind = dataDelete)";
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

		// Runs the caller's SQL unchanged, with no escaping applied.
		try {

			stKind.executeUpdate(sqlQuery);
			return true;
		// 接続例外
		} catch (SQLException e) {

			// ログ書込み
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);

			String msg = "データベース異常(DbKind = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	/*
	 *  【メソッド名】closeDB
	 *  【機能概要】データベース(JDBC)クローズ処理
	 *  【引数】p_Program(実行プログラム)
	 *  【戻値】なし
	 */
	public void closeDB(String p_Program) {
		
		try {

			// Closes this object's Statement and its cursor but leaves CnSQLite.connect open.
			// Later calls on this object then fail into their error paths.
			stKind.close();
		// クローズ失敗例外
		} catch (SQLException e) {

			// ログ書込み
			String strLog = p_Program + "=" + "DbKind:" + e.getMessage();
			// Close errors log program=DbKind:message, with no SQL.
			logWrite.logWrite(CommonArea.log_path, strLog);

			String msg = "データベース異常(DbKind = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
