/*
 * Maps one affinitytbl row onto the public fields id, userid, helpid, mode, adddate and uptdate,
 * and runs SQL over its own Statement on the shared CnSQLite connection, which must be open first.
 * Overloads taking only a program name build INSERT, UPDATE or DELETE text from those fields,
 * while overloads taking SQL run the caller's text unchanged. readSequential leaves the cursor on
 * the first row and readNext advances it, both returning the one ResultSet in rsAffinity. Failures
 * are logged where the SQL is known, shown in a modal dialog, and returned as null or false.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbAffinity {

	private Statement stAffinity = null;
	private ResultSet rsAffinity = null;
	private LogWrite logWrite = new LogWrite() ;

	/**
	 * Row key. It is used only in the WHERE clause of dataUpdate(String) and dataDelete(String),
	 * and the field-based dataInsert leaves it out.
	 */
	public int id ;
	public int userid ;
	public int helpid ;
	public int mode ;
	public String adddate ;
	public String uptdate ;

	// コンストラクタ
	public DbAffinity() {

		String msg = "" ;
		try {
			stAffinity = CnSQLite.connect.createStatement();
			// Each statement run here is cut off after 3 seconds with SQLException.
			stAffinity.setQueryTimeout(3);

		} catch (SQLException e) {
			msg = "データベース異常(DbAffinity)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			e.printStackTrace();
		}
	}

	// SQL文字列リテラル用に単一引用符をエスケープする（nullは空文字）
	private static String escapeSql(String value) {
		// A null date is stored as empty text, the column's default. Example: O'K becomes O''K.
		return (value == null ? "" : value).replace("'", "''");
	}

	// データベースから検索。１件目を取得
	// sqlQuery		：SQL
	// p_Program	：呼び出し元（プログラム名）
	// 戻り値		：検索結果（最初の1件目。データがない場合は戻り値はnull）
	public ResultSet readSequential(String sqlQuery, String p_Program) {

		String strLog = "" ;
		String msg = "" ;
		ResultSet data = null ;
		try {
			rsAffinity = stAffinity.executeQuery(sqlQuery);
			// rsAffinity is not cleared first. On an empty result it keeps the exhausted set, so a
			// following readNext simply returns null.
			if (rsAffinity.next()) {
				data = rsAffinity ;
			}
		} catch (SQLException e) {
			// The log entry reads program=message(sql), so the failing statement can be found.
			strLog = (p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")");
			logWrite.logWrite(CommonArea.log_path, strLog);
			msg = "データベース異常(DbAffinity = readSequential)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			e.printStackTrace();
		}

		return data ;
	}

	// データベースから検索。２件目以降を取得
	// 戻り値		：検索結果（２件目以降。データがない場合は戻り値はnull）
	public ResultSet readNext(String p_Program)   {

		String msg = "" ;
		ResultSet data = null ;
		try {
			// With no result set (none read yet, or cleared by dataInsert(String, String)), the
			// catch below reports an error and null is returned.
			if (rsAffinity == null) throw new SQLException("検索結果がありません");
			if (rsAffinity.next())
				data = rsAffinity ;
			} catch (SQLException e) {
			msg = "データベース異常(DbAffinity = readNext)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			e.printStackTrace();
		}

		return data ;
	}

	// データ追加
	// p_Program	：呼び出し元（プログラム名）
	// 戻り値		：true＝更新正常、false＝更新異常
	public boolean dataInsert(String p_Program) {

		String sqlQuery = "" ;
		sqlQuery = sqlQuery + "INSERT INTO affinitytbl (" ;
		sqlQuery = sqlQuery + "userid,helpid,mode," ;
		sqlQuery = sqlQuery + "adddate,uptdate" ;
		sqlQuery = sqlQuery + ") VALUES (" ;
		// Integer fields go in bare and the two dates are quoted. For example, userid 3, helpid 7,
		// mode 1, adddate null and uptdate x give VALUES (3,7,1,'','x' ).
		sqlQuery = sqlQuery + this.userid + "," ;
		sqlQuery = sqlQuery + this.helpid + "," ;
		sqlQuery = sqlQuery + this.mode + "," ;
		sqlQuery = sqlQuery + "'" + escapeSql(this.adddate) + "'," ;
		sqlQuery = sqlQuery + "'" + escapeSql(this.uptdate) + "' " ;

		sqlQuery = sqlQuery + ")" ;

		try {
			// Unlike the SQL-taking overload, this one leaves rsAffinity set, although under JDBC
			// running the statement closes that result set.
			stAffinity.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = (p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")");
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbAffinity = dataInsert)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			e.printStackTrace();
			return false ;
		}

		return true ;
	}

	// データ追加 - メインでSQLを保持
	// sqlQuery		：SQL
	// p_Program	：呼び出し元（プログラム名）
	// 戻り値		：true＝更新正常、false＝更新異常
	public boolean dataInsert(String sqlQuery, String p_Program) {

		// Clearing the cursor makes a later readNext report an error instead of reading from a
		// result set that this insert has closed.
		rsAffinity = null;
		try {
			stAffinity.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = (p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")");
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbAffinity = dataInsert)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			e.printStackTrace();
			return false;
		}

		return true;
	}

	// データベースを更新
	// p_Program	：呼び出し元（プログラム名）
	// 戻り値		：true＝更新正常、false＝更新異常（既にデータが存在する場合を含む）
	public boolean dataUpdate(String p_Program) {

		String sqlQuery = "" ;
		// Every column but id is overwritten, so fields left unset since construction write 0 or
		// empty text over the stored values.
		sqlQuery = sqlQuery + "UPDATE affinitytbl SET ";
		sqlQuery = sqlQuery + "userid     = " + this.userid + ",";
		sqlQuery = sqlQuery + "helpid     = " + this.helpid + ",";
		sqlQuery = sqlQuery + "mode       = " + this.mode + ",";
		sqlQuery = sqlQuery + "adddate    = '" + escapeSql(this.adddate)  + "',";
		sqlQuery = sqlQuery + "uptdate    = '" + escapeSql(this.uptdate)  + "' ";
		// id is 0 unless set, so an unset id targets id = 0. The row count is ignored, so no match
		// still returns true.
		sqlQuery = sqlQuery + "WHERE id   = " + this.id;
		try {
			stAffinity.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = (p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")");
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbAffinity = dataUpdate)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			e.printStackTrace();
			return false;
		}

		return true;
	}

	// データベースを更新 - メインでSQLを保持
	// sqlQuery		：SQL
	// p_Program	：呼び出し元（プログラム名）
	// 戻り値		：true＝更新正常、false＝更新異常（既にデータが存在する場合を含む）
	public boolean dataUpdate(String sqlQuery, String p_Program) {

		try {
			// The SQL is run as given and nothing is escaped here, so quoting is left to the
			// caller.
			stAffinity.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = (p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")");
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbAffinity = dataUpdate)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			e.printStackTrace();
			return false;
		}

		return true;
	}

	// データ削除
	// p_Program	：呼び出し元（プログラム名）
	// 戻り値		：true＝削除正常、false＝削除異常
	public boolean dataDelete(String p_Program) {

		String sqlQuery = "" ;
		sqlQuery = sqlQuery + "DELETE FROM affinitytbl ";
		// Removes every row whose id equals this.id. If none match, it still returns true because
		// the count is ignored.
		sqlQuery = sqlQuery + "WHERE id = " + this.id;
		try {
			stAffinity.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = (p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")");
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbAffinity = dataDelete)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			e.printStackTrace();
			return false;
		}

		return true;
	}

	// データ削除 - メインでSQLを保持
	// sqlQuery		：SQL
	// p_Program	：呼び出し元（プログラム名）
	// 戻り値		：true＝削除正常、false＝削除異常
	public boolean dataDelete(String sqlQuery, String p_Program) {

		try {
			// Runs the text unchanged, whatever kind of statement it is, and the result count is
			// dropped.
			stAffinity.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = (p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")");
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbAffinity = dataDelete)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			e.printStackTrace();
			return false;
		}

		return true;
	}

	// データベース切断
	// p_Program	：呼び出し元（プログラム名）
	public void closeDB(String p_Program) {

		try {
			// Closes only this statement and its result set. The shared connection stays open.
			stAffinity.close();;

		} catch (SQLException e) {
			String strLog = (p_Program + "=" + "DbAffinity:" + e.getMessage() );
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbAffinity = closeDB)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			e.printStackTrace();
		}

	}

}
