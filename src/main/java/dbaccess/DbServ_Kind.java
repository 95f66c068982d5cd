/*
 * Runs read-only queries supplied by the caller, holding one Statement on the shared CnSQLite
 * connection and the cursor of the last query. readSequential executes the SQL and puts the cursor
 * on row one, readNext steps it on, and closeDB closes the statement and with it the cursor.
 * Failures are caught, shown in a dialog and returned as null.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbServ_Kind {
	private Statement stServ = null;
	private ResultSet rsServ = null;
	private LogWrite	logWrite = new LogWrite();

	public DbServ_Kind() {
		try {
			stServ = CnSQLite.connect.createStatement();
			stServ.setQueryTimeout(3);
		} catch (SQLException e) {
			String msg = "データベース異常(DbServ_Kind)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	public ResultSet readSequential(String sqlQuery,String p_Program) {
		ResultSet data = null;
		try {
			rsServ = stServ.executeQuery(sqlQuery);
			if (rsServ.next() == true) {
				data = rsServ;
			}
		} catch (SQLException e) {
			String strLog = p_Program +"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbServ_Kind = readSequential)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	public ResultSet readNext(String p_Program) {
		ResultSet data = null;
		try {
			// Needs a prior readSequential, because rsServ starts null and is not checked here.
			// Returns the same cursor moved to its next row, or null after the last row.
			if (rsServ.next() == true) {
				data = rsServ;
			}
		} catch (SQLException e) {
			String msg = "データベース異常(DbServ_Kind = readNext)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	public void closeDB(String p_Program) {
		try {
			stServ.close();
		} catch (SQLException e) {
			String strLog = p_Program+"=DbServ_Kind:"+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbServ_Kind = closeDB)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
