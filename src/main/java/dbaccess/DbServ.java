/*
 * Maps one row of servtbl onto public fields and runs its reads and writes through one JDBC
 * Statement taken from the shared CnSQLite connection. A caller fills the fields and calls
 * dataInsert, dataUpdate or dataDelete, which build SQL text from them. It can also pass its own
 * SQL to the two-argument overloads. Reads go through readSequential and then readNext, which
 * share one cursor. SQLExceptions are caught inside each method, which shows an error dialog and
 * returns false or null; all but the constructor and readNext also write the program name and
 * message to the log file.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbServ {
	/**
	 * Every method of the instance runs on this one Statement. Under JDBC, executing anything on
	 * it closes the ResultSet it returned before, so a write in the middle of a readNext loop ends
	 * that loop.
	 */
	private Statement stServ = null;
	/**
	 * The cursor shared by readSequential and readNext; it is the same object those methods return
	 * to the caller.
	 */
	private ResultSet rsServ = null;
	private LogWrite	logWrite = new LogWrite();

	/**
	 * Only dataUpdate and dataDelete read this key to pick the row; dataInsert does not write it.
	 */
	public int			id;
	public int			code;
	public double		seq;
	public String		name;
	public int			kindid;
	public int			period;
	public int			min;
	public int			max;
	public int			point;
	public int			amountunit;
	public String		adddate;
	public String		uptdate;

	public DbServ() {
		try {
			stServ = CnSQLite.connect.createStatement();
			// A query that runs longer than 3 seconds fails with an SQLException, which the
			// calling method then reports like any other failure.
			stServ.setQueryTimeout(3);
		} catch (SQLException e) {
			String msg = "データベース異常(DbServ)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

	public ResultSet readSequential(String sqlQuery,String p_Program) {
		ResultSet data = null;
		try {
			rsServ = stServ.executeQuery(sqlQuery);
			// Advances to the first row, so the caller reads row one straight away and calls
			// readNext for row two. An empty result returns null, the same as an error.
			if (rsServ.next() == true) {
				data = rsServ;
			}
		} catch (SQLException e) {
			String strLog = p_Program +"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbServ = readSequential)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Moves the cursor from readSequential one row on and returns the same ResultSet, or null at
	 * the end. Calling it before any readSequential is reported as an error and returns null.
	 */
	public ResultSet readNext(String p_Program) {
		ResultSet data = null;
		try {
			if (rsServ == null) throw new SQLException("検索結果がありません");
			if (rsServ.next() == true) {
				data = rsServ;
			}
		} catch (SQLException e) {
			String msg = "データベース異常(DbServ = readNext)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return data;
	}

	public boolean dataInsert(String p_Program) {
		String sqlQuery = "";
		// The id column is left out of the list, so the inserted row's id comes from the table,
		// not from the id field.
		sqlQuery = sqlQuery + "INSERT INTO servtbl (";
		sqlQuery = sqlQuery + "code,seq,name,";
		sqlQuery = sqlQuery + "kindid,";
		sqlQuery = sqlQuery + "period,min,max,";
		sqlQuery = sqlQuery + "point,amountunit,";
		sqlQuery = sqlQuery + "adddate,uptdate";
		sqlQuery = sqlQuery + ") VALUES (";
		// Numbers are appended as Java text, so seq 1.5 gives 1.5 and seq 2 gives 2.0. A null name
		// or date is stored as empty text.
		sqlQuery = sqlQuery + code + ",";
		sqlQuery = sqlQuery + seq + ",";
		// single quotes are doubled inside SQL string literals
		sqlQuery = sqlQuery + "'" + (name == null ? "" : name).replace("'", "''") + "',";
		sqlQuery = sqlQuery + kindid + ",";
		sqlQuery = sqlQuery + period + ",";
		sqlQuery = sqlQuery + min + ",";
		sqlQuery = sqlQuery + max + ",";
		sqlQuery = sqlQuery + point + ",";
		sqlQuery = sqlQuery + amountunit + ",";
		sqlQuery = sqlQuery + "'" + (adddate == null ? "" : adddate).replace("'", "''") + "',";
		sqlQuery = sqlQuery + "'" + (uptdate == null ? "" : uptdate).replace("'", "''") + "' ";
		sqlQuery = sqlQuery + ")";
		try{
			stServ.executeUpdate(sqlQuery);
			// True means the statement ran without an exception; no row count is checked.
			return true;
		} catch (SQLException e) {
			String strLog = p_Program +"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbServ = dataInsert)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	public boolean dataInsert(String sqlQuery,String p_Program) {
		// Clears the cursor, so readNext after this reports an error until readSequential runs
		// again.
		rsServ = null;
		try{
			// The SQL runs exactly as given, and the row fields play no part.
			stServ.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program +"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbServ = dataInsert)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	public boolean dataUpdate(String p_Program) {
		String sqlQuery = "";
		// Overwrites every column, adddate included, with the current field values. Load all
		// fields from the row first, or unchanged columns are written as 0 or empty text.
		sqlQuery = sqlQuery + "UPDATE servtbl SET ";
		sqlQuery = sqlQuery + "code       = " + code + ",";
		sqlQuery = sqlQuery + "seq        = " + seq + ",";
		// single quotes are doubled inside SQL string literals
		sqlQuery = sqlQuery + "name       = '" + (name == null ? "" : name).replace("'", "''") + "',";
		sqlQuery = sqlQuery + "kindid     = " + kindid + ",";
		sqlQuery = sqlQuery + "period     = " + period + ",";
		sqlQuery = sqlQuery + "min        = " + min + ",";
		sqlQuery = sqlQuery + "max        = " + max + ",";
		sqlQuery = sqlQuery + "point      = " + point + ",";
		sqlQuery = sqlQuery + "amountunit = " + amountunit + ",";
		sqlQuery = sqlQuery + "adddate    = '" + (adddate == null ? "" : adddate).replace("'", "''") + "',";
		sqlQuery = sqlQuery + "uptdate    = '" + (uptdate == null ? "" : uptdate).replace("'", "''") + "' ";
		// If no row has this id, zero rows change and the method still returns true.
		sqlQuery = sqlQuery + "WHERE id   = " + id;
		try{
			stServ.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program +"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbServ = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	public boolean dataUpdate(String sqlQuery,String p_Program) {
		try {
			// Runs the caller's SQL as given; doing so on the shared statement closes any open
			// readSequential result.
			stServ.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program +"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbServ = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	public boolean dataDelete(String p_Program) {
		String sqlQuery = "";
		sqlQuery = sqlQuery + "DELETE FROM servtbl ";
		// With an id that matches no row the call still returns true.
		sqlQuery = sqlQuery + "WHERE id = " + id;
		try {
			stServ.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program +"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbServ = dataDelete)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	public boolean dataDelete(String sqlQuery,String p_Program) {
		try {
			stServ.executeUpdate(sqlQuery);
			return true;
		} catch (SQLException e) {
			String strLog = p_Program +"="+e.getMessage()+"("+sqlQuery+")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbServ = dataDelete)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}

	public void closeDB(String p_Program) {
		try {
			// Closing the statement also closes its current result set. Later calls on this
			// instance fail and only report an error, so a new DbServ is needed.
			stServ.close();
		} catch (SQLException e) {
			String strLog = p_Program+"=DbServ:"+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbServ = closeDB)";
			JOptionPane.showMessageDialog(null, msg,"確認",JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}
}
