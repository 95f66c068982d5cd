/*
 * Runs caller-supplied SQL text through one Statement opened on the shared CnSQLite connection, so
 * CnSQLite must be constructed before any instance. A query is read with readSequential, which
 * leaves the cursor on the first row, and then readNext for each later row. Both return the same
 * ResultSet object, which is held in rsAccess. Insert, update, delete and create calls reuse that
 * Statement, and under JDBC running it again closes any result set still open from a query.
 * Failures are shown in a modal dialog and come back as a null or false return instead of an
 * exception.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbAccess {

	private Statement stAccess = null;
	private ResultSet rsAccess = null;
	private LogWrite logWrite = new LogWrite() ;

	// コンストラクタ
	public DbAccess() {

		try {
			stAccess = CnSQLite.connect.createStatement();
			// Queries and updates run through this statement may take at most 3 seconds. Past that
			// the driver raises SQLException, which the methods below turn into a dialog and a
			// null or false result.
			stAccess.setQueryTimeout(3);
		} catch (SQLException e) {
			String msg = "データベース異常(DbAccess)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			e.printStackTrace();
		}
	}

	// データベースから検索。１件目を取得
	// sqlQuery		：SQL
	// p_Program	：プログラム名
	// 戻り値		：検索結果（最初の1件目。データがない場合は戻り値はnull）
	public ResultSet readSequential(String sqlQuery, String p_Program) {

		rsAccess = null;
		try {
			rsAccess = stAccess.executeQuery(sqlQuery);
			// This check moves the cursor onto row 1, so callers read columns at once and must not
			// call next() themselves before reading.
			if (rsAccess.next() == false ) {
				return null;
			}
		} catch (SQLException e) {
			// The log line has the form program=message(sql), for example Main=no such table:
			// t(SELECT * FROM t).
			String strLog = (p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")");
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbAccess = readSequential)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			e.printStackTrace();
			return null;
		}

		return rsAccess;
	}

	// データベースから検索。２件目以降を取得
	// 戻り値		：検索結果（２件目以降。データがない場合は戻り値はnull）
	public ResultSet readNext() {

		try {
			// Without a result from readSequential (none yet, a failed query, or one cleared by
			// dataInsert), the catch below reports an error and null is returned.
			if (rsAccess == null) throw new SQLException("検索結果がありません");
			if (rsAccess.next() == false ) {
				return null;
			}
		} catch (SQLException e) {
			String msg = "データベース異常(DbAccess = readNext)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			e.printStackTrace();
			return null;
		}

		return rsAccess;
	}

	// データ追加
	// sqlQuery		：SQL
	// p_Program	：プログラム名
	// 戻り値		：true＝更新正常、false＝更新異常
	public boolean dataInsert(String sqlQuery, String p_Program) {

		rsAccess = null;
		try {
			stAccess.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = (p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")");
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbAccess = dataInsert)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			e.printStackTrace();
			return false;
		}

		return true;
	}

	// データベースを更新
	// sqlQuery		：SQL
	// p_Program	：プログラム名
	// 戻り値		：true＝更新正常、false＝更新異常（既にデータが存在する場合を含む）
	public boolean dataUpdate(String sqlQuery, String p_Program) {

		try {
			// The affected-row count is not checked, so an update that matches no row still
			// returns true.
			stAccess.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = (p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")");
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbAccess = dataUpdate)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			e.printStackTrace();
			return false;
		}

		return true;
	}

	// データ削除
	// sqlQuery		：SQL
	// p_Program	：プログラム名
	// 戻り値		：true＝削除正常、false＝削除異常
	public boolean dataDelete(String sqlQuery, String p_Program) {

		try {
			stAccess.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = (p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")");
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbAccess = dataDelete)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			e.printStackTrace();
			return false;
		}

		return true;
	}

	// データベース切断
	// p_Program	：プログラム名
	public void closeDB(String p_Program) {

		try {
			// Closes only this instance's statement and any result set from it. The shared
			// connection stays open until CnSQLite.closeCN.
			stAccess.close();

		} catch (SQLException e) {
			String strLog = (p_Program + "=" + "DbAccess:" + e.getMessage() );
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbAccess = closeDB)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			e.printStackTrace();
		}

	}

    // テーブルの作成
    // sqlQuery     ：SQL
	public void createTB(String sqlQuery) {

		try {
			stAccess.execute(sqlQuery);
		} catch (SQLException e) {
			String strLog = ("DbAccess=" + e.getMessage() );
			logWrite.logWrite(CommonArea.log_path, strLog);
			String msg = "データベース異常(DbAccess = createTB)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			e.printStackTrace();
		}

	}

}
