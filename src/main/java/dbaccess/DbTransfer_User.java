/*
 * Runs read-only SQL supplied by the caller over one Statement on the shared CnSQLite connection,
 * keeping the last query's cursor. readSequential executes and moves to row one, readNext advances
 * that same cursor, and closeDB closes the statement. Errors are caught, shown in a dialog and
 * returned as null; only readSequential and closeDB also log them.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbTransfer_User {
	private Statement stTransfer = null;
	private ResultSet rsTransfer = null;
	private LogWrite	logWrite = new LogWrite();


	public DbTransfer_User() {
		try {
			stTransfer = CnSQLite.connect.createStatement();
			stTransfer.setQueryTimeout(3);
		} catch (SQLException e) {
			String msg = "データベース異常(DbTransfer_User)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	public ResultSet readSequential(String sqlQuery,String p_Program) {
		ResultSet data = null;
		try {
			rsTransfer = stTransfer.executeQuery(sqlQuery);
			if (rsTransfer.next() == true) {
				data = rsTransfer;
			}
		} catch (SQLException e) {
			String strLog = p_Program +"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbTransfer_User = readSequential)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	public ResultSet readNext(String p_Program) {
		ResultSet data = null;
		try {
			// Call only after readSequential, because rsTransfer starts null and is not checked.
			// Returns the same cursor on its next row, or null once the rows run out.
			if (rsTransfer.next() == true) {
				data = rsTransfer;
			}
		} catch (SQLException e) {
			String msg = "データベース異常(DbTransfer_User = readNext)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	public void closeDB(String p_Program) {
		try {
			stTransfer.close();
		} catch (SQLException e) {
			String strLog = p_Program+"=DbTransfer_User:"+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbTransfer_User = closeDB)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
