/*
 * Read-only query helper that uses its own Statement on the shared CnSQLite connection, which must
 * already be open. readSequential runs the SQL and leaves the cursor on the first row, and
 * readNext advances it. Both return the same ResultSet kept in rsAccess_Cnt, or null when rows run
 * out or an error occurs. Errors show a modal dialog, and only readSequential and closeDB also log
 * them.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbAccess_Cnt {

	private Statement stAccess_Cnt = null;
	private ResultSet rsAccess_Cnt = null;
	private LogWrite logWrite = new LogWrite() ;

	// コンストラクタ
	public DbAccess_Cnt() {

		String msg = "" ;
		try {
			stAccess_Cnt = CnSQLite.connect.createStatement();
			// A query here may run at most 3 seconds before the driver raises SQLException.
			stAccess_Cnt.setQueryTimeout(3);

		} catch (SQLException e) {
			msg = "データベース異常(DbAccess_Cnt)" ;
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
		rsAccess_Cnt = null;
		try {
			rsAccess_Cnt = stAccess_Cnt.executeQuery(sqlQuery);
			if (rsAccess_Cnt.next() == false ) {
				return null;
			}
		} catch (SQLException e) {
			strLog = (p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")");
			logWrite.logWrite(CommonArea.log_path, strLog);
			msg = "データベース異常(DbAccess_Cnt = readSequential)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			return null;
		}

		return rsAccess_Cnt;
	}

	// データベースから検索。２件目以降を取得
	// 戻り値		：検索結果（２件目以降。データがない場合は戻り値はnull）
	public ResultSet readNext(String p_Program) {

		String msg = "" ;
		try {
			// Needs an earlier readSequential on this instance that returned a result set. After
			// the last row, next() is false and null comes back.
			if (rsAccess_Cnt.next() == false ) {
				return null;
			}
		} catch (SQLException e) {
			msg = "データベース異常(DbAccess_Cnt = readNext)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
			return null;
		}

		return rsAccess_Cnt;
	}

	// データベース切断
	// p_Program	：プログラム名
	public void closeDB(String p_Program) {

		String strLog = "" ;
		String msg = "" ;
		try {
			stAccess_Cnt.close();

		} catch (SQLException e) {
			strLog = (p_Program + "=" + "DbAccess_Cnt:" + e.getMessage() );
			logWrite.logWrite(CommonArea.log_path, strLog);
			msg = "データベース異常(DbAccess_Cnt = closeDB)" ;
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.OK_OPTION) ;
		}

	}

}
