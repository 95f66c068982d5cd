/*
 * Read-only query helper that opens its own Statement on the shared CnSQLite connection, so that
 * connection must be open before construction. readSequential executes the SQL and positions the
 * cursor on the first row, and readNext then steps it forward. Both return the one ResultSet held
 * in rsAccess_Max, or null once rows are exhausted or on error. Failures raise a modal dialog, and
 * readSequential and closeDB also write a log line.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbAccess_Max {

	private Statement stAccess_Max = null;
	private ResultSet rsAccess_Max = null;
	private LogWrite logWrite = new LogWrite() ;

	// コンストラクタ
	public DbAccess_Max() {

		String msg = "" ;
		try {
			stAccess_Max = CnSQLite.connect.createStatement();
			// Statements on this instance are limited to 3 seconds, after which SQLException is
			// raised and handled below.
			stAccess_Max.setQueryTimeout(3);

		} catch (SQLException e) {
			msg = "データベース異常(DbAccess_Max)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
		}
	}

	// データベースから検索。１件目を取得
	// sqlQuery		：SQL
	// p_Program	：プログラム名
	// 戻り値		：検索結果（最初の1件目。データがない場合は戻り値はnull）
	public ResultSet readSequential(String sqlQuery, String p_Program) {

		String strLog = "" ;
		String msg = "" ;
		rsAccess_Max = null;
		try {
			rsAccess_Max = stAccess_Max.executeQuery(sqlQuery);
			if (rsAccess_Max.next() == false ) {
				return null;
			}
		} catch (SQLException e) {
			strLog = (p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")");
			logWrite.logWrite(CommonArea.log_path, strLog);
			msg = "データベース異常(DbAccess_Max = readSequential)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			return null;
		}

		return rsAccess_Max;
	}

	// データベースから検索。２件目以降を取得
	// 戻り値		：検索結果（２件目以降。データがない場合は戻り値はnull）
	public ResultSet readNext(String p_Program) {

		String msg = "" ;
		try {
			// Call only after readSequential on this instance has returned non-null. Once the last
			// row is passed, next() yields false and the method returns null.
			if (rsAccess_Max.next() == false ) {
				return null;
			}
		} catch (SQLException e) {
			msg = "データベース異常(DbAccess_Max = readNext)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			return null;
		}

		return rsAccess_Max;
	}

	// データベース切断
	// p_Program	：プログラム名
	public void closeDB(String p_Program) {

		String strLog = "" ;
		String msg = "" ;
		try {
			stAccess_Max.close();

		} catch (SQLException e) {
			strLog = (p_Program + "=" + "DbAccess_Max:" + e.getMessage() );
			logWrite.logWrite(CommonArea.log_path, strLog);
			msg = "データベース異常(DbAccess_Max = closeDB)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
		}

	}

}
