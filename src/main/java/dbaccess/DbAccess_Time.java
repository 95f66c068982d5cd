/*
 * Read-only query helper that creates its own Statement on the shared CnSQLite connection, which
 * has to be open first. readSequential runs a query and leaves the cursor on row 1, and readNext
 * moves it to each following row. Each returns the same ResultSet stored in rsAccess_Time, or null
 * when no row remains or an error is caught. Errors are shown in a modal dialog, and
 * readSequential and closeDB additionally log them.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbAccess_Time {

	private Statement stAccess_Time = null;
	private ResultSet rsAccess_Time = null;
	private LogWrite logWrite = new LogWrite() ;

	// コンストラクタ
	public DbAccess_Time() {

		String msg = "" ;
		try {
			stAccess_Time = CnSQLite.connect.createStatement();
			// Any query on this statement is stopped after 3 seconds with SQLException, which the
			// catch blocks turn into a dialog.
			stAccess_Time.setQueryTimeout(3);

		} catch (SQLException e) {
			msg = "データベース異常(DbAccess_Time)" ;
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
		rsAccess_Time = null;
		try {
			rsAccess_Time = stAccess_Time.executeQuery(sqlQuery);
			if (rsAccess_Time.next() == false ) {
				return null;
			}
		} catch (SQLException e) {
			strLog = (p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")");
			logWrite.logWrite(CommonArea.log_path, strLog);
			msg = "データベース異常(DbAccess_Time = readSequential)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			return null;
		}

		return rsAccess_Time;
	}

	// データベースから検索。２件目以降を取得
	// 戻り値		：検索結果（２件目以降。データがない場合は戻り値はnull）
	public ResultSet readNext(String p_Program) {

		String msg = "" ;
		try {
			// Depends on a previous readSequential on this instance having returned a result set.
			// When the rows are used up, next() is false and null is returned.
			if (rsAccess_Time.next() == false ) {
				return null;
			}
		} catch (SQLException e) {
			msg = "データベース異常(DbAccess_Time = readNext)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			return null;
		}

		return rsAccess_Time;
	}

	// データベース切断
	// p_Program	：プログラム名
	public void closeDB(String p_Program) {

		String strLog = "" ;
		String msg = "" ;
		try {
			stAccess_Time.close();

		} catch (SQLException e) {
			strLog = (p_Program + "=" + "DbAccess_Time:" + e.getMessage() );
			logWrite.logWrite(CommonArea.log_path, strLog);
			msg = "データベース異常(DbAccess_Time = closeDB)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
		}

	}

}
