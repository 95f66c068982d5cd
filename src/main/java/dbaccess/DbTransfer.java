/*
 * Maps one row of transfertbl onto public fields and sends its inserts, updates, deletes and
 * queries through one JDBC Statement on the shared CnSQLite connection. The field-based methods
 * build SQL text from the current field values, while the two-argument overloads run SQL the
 * caller supplies. readSequential opens a cursor on row one, and readNext then steps through it.
 * Because every call shares the Statement, running a write closes any cursor still being read.
 * Failures are caught inside each method and come back as false or null after an error dialog.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

/**
 * Row wrapper for transfertbl with the same contract as DbServ. The fields start at 0 or null, so
 * an unset date is stored as empty text.
 */
public class DbTransfer {
	private Statement stTransfer = null;
	private ResultSet rsTransfer = null;
	private LogWrite	logWrite = new LogWrite();

	/**
	 * Only dataUpdate and dataDelete read id; dataInsert leaves the key to the table.
	 */
	public int			id =0;
	public int			user1id=0;
	public int			user2id=0;
	public int			direction=0;
	public int			transfer=0;
	public String		adddate=null;
	public String		uptdate=null;

	public DbTransfer() {
		try {
			stTransfer = CnSQLite.connect.createStatement();
			// A query running past 3 seconds throws, and the calling method reports it like any
			// other failure.
			stTransfer.setQueryTimeout(3);
		} catch (SQLException e) {
			String msg = "データベース異常(DbTransfer)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	public ResultSet readSequential(String sqlQuery,String p_Program) {
		ResultSet data = null;
		try {
			rsTransfer = stTransfer.executeQuery(sqlQuery);
			// The cursor is left on row one when rows exist. Null means either no rows or a
			// failure, and the caller cannot tell the two apart.
			if (rsTransfer.next() == true) {
				data = rsTransfer;
			}
		} catch (SQLException e) {
			String strLog = p_Program +"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbTransfer = readSequential)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Returns null at the end of the rows. Before any readSequential, or after dataInsert(String,
	 * String), it reports an error and returns null.
	 */
	public ResultSet readNext(String p_Program) {
		ResultSet data = null;
		try {
			// The null case is thrown as an SQLException so it takes the same dialog path. This
			// catch shows and prints the error but does not write the log file.
			if (rsTransfer == null) throw new SQLException("検索結果がありません");
			if (rsTransfer.next() == true) {
				data = rsTransfer;
			}
		} catch (SQLException e) {
			String msg = "データベース異常(DbTransfer = readNext)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	public boolean dataInsert(String p_Program) {
		String sqlQuery = "";
		sqlQuery = sqlQuery + "INSERT INTO transfertbl (";
		sqlQuery = sqlQuery + "user1id,user2id,direction,transfer,";
		sqlQuery = sqlQuery + "adddate,uptdate";
		sqlQuery = sqlQuery + ") VALUES (";
		// Example: user1id 2, user2id 7, direction 1, transfer 500 and no dates give VALUES
		// (2,7,1,500,'','' ).
		sqlQuery = sqlQuery + user1id + ",";
		sqlQuery = sqlQuery + user2id + ",";
		sqlQuery = sqlQuery + direction + ",";
		sqlQuery = sqlQuery + transfer + ",";
		// single quotes are doubled inside SQL string literals
		sqlQuery = sqlQuery + "'" + (adddate == null ? "" : adddate).replace("'", "''") + "',";
		sqlQuery = sqlQuery + "'" + (uptdate == null ? "" : uptdate).replace("'", "''") + "' ";
		sqlQuery = sqlQuery + ")";
		try{
			stTransfer.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program +"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbTransfer = dataInsert)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	public boolean dataInsert(String sqlQuery,String p_Program) {
		// With the cursor cleared, a later readNext hits its null check instead of stepping a
		// result the statement has already closed.
		rsTransfer = null;
		try{
			stTransfer.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program +"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbTransfer = dataInsert)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	public boolean dataUpdate(String p_Program) {
		String sqlQuery = "";
		// Every column is rewritten from the fields, so any field not loaded from the row goes in
		// as 0 or empty text.
		sqlQuery = sqlQuery + "UPDATE transfertbl SET ";
		sqlQuery = sqlQuery + "user1id    = " + user1id + ",";
		sqlQuery = sqlQuery + "user2id    = " + user2id + ",";
		sqlQuery = sqlQuery + "direction  = " + direction + ",";
		sqlQuery = sqlQuery + "transfer   = " + transfer + ",";
		// single quotes are doubled inside SQL string literals
		sqlQuery = sqlQuery + "adddate    = '" + (adddate == null ? "" : adddate).replace("'", "''") + "',";
		sqlQuery = sqlQuery + "uptdate    = '" + (uptdate == null ? "" : uptdate).replace("'", "''") + "' ";
		// An id that matches no row changes nothing and still returns true.
		sqlQuery = sqlQuery + "WHERE id   = " + id;
		try{
			stTransfer.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program +"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbTransfer = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	public boolean dataUpdate(String sqlQuery,String p_Program) {
		try {
			// The SQL runs as given, and running it closes any cursor from readSequential.
			stTransfer.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program +"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbTransfer = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	public boolean dataDelete(String p_Program) {
		String sqlQuery = "";
		sqlQuery = sqlQuery + "DELETE FROM transfertbl ";
		// Removes the row with the current id; with no match the call still returns true.
		sqlQuery = sqlQuery + "WHERE id = " + id;
		try {
			stTransfer.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program +"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbTransfer = dataDelete)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	public boolean dataDelete(String sqlQuery,String p_Program) {
		try {
			stTransfer.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program +"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbTransfer = dataDelete)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	public void closeDB(String p_Program) {
		try {
			// Closing the statement closes its cursor too; later calls on this instance fail and
			// only report the error.
			stTransfer.close();
		} catch (SQLException e) {
			String strLog = p_Program+"=DbTransfer:"+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbTransfer = closeDB)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
