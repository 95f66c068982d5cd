/*
 * Holds one noworktimetbl row in public fields and turns them into INSERT, UPDATE and DELETE
 * statements, or runs caller-written SQL through the overloads. All SQL goes through one Statement
 * on the shared SQLite connection. readSequential returns the cursor already on its first row, and
 * readNext steps it on. Failures show an error dialog and print a trace, most also log p_Program
 * with the SQL, and callers see only null or false.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbNoWorkTime {
	

	/**
	 * Shared by every method. Under JDBC, any new execute on it closes the ResultSet it gave out
	 * before, so finish a read loop before making another call on this object.
	 */
	private Statement stNoWorkTime = null;
	private ResultSet rsNoWorkTime = null;

	private LogWrite logWrite = new LogWrite();


    /**
     * Used only in the WHERE clause of dataUpdate and dataDelete; dataInsert leaves it out of the
     * column list.
     */
    public int     id      = 0;
    public int     helpid  = 0;
    public int     week    = 0;
    public int     weekno  = 0;
    public int     stime1  = 0;
    public int     etime1  = 0;
    public int     stime2  = 0;
    public int     etime2  = 0;
    public String  adddate = null;
    public String  uptdate = null;


	public DbNoWorkTime() {

		try {

			stNoWorkTime = CnSQLite.connect.createStatement();
			// The timeout is in seconds. If creation fails, the dialog is shown and stNoWorkTime
			// stays null.
			stNoWorkTime.setQueryTimeout(3);

		} catch (SQLException e) {

			String msg = "データベース異常(DbNoWorkTime)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
			e.printStackTrace();
		}
	}


	/**
	 * Returns the set already on its first row, so the caller reads that row without calling next.
	 * Null means either no rows or a failed query, and a failed query is also logged.
	 */
	public ResultSet readSequential(String sqlQuery, String p_Program) {

		ResultSet data = null;

		try {

			rsNoWorkTime = stNoWorkTime.executeQuery(sqlQuery);
			
			if (rsNoWorkTime.next()) {
				data = rsNoWorkTime;
			}

		} catch(SQLException e) {
			
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			
			String msg = "データベース異常(DbNoWorkTime = readSequential)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
			e.printStackTrace();
		}
		
		return(data);
	}


	/**
	 * Advances the cursor opened by readSequential and returns it, or null past the last row. The
	 * usual loop is rs = readSequential(sql, p); while (rs != null) { use rs; rs = readNext(p); }.
	 */
	public ResultSet readNext(String p_Program) {
		
		ResultSet data = null;

		try {

			// Without a prior query, or after the SQL overload of dataInsert, this reports that
			// there is no result through the dialog. This error path writes no log.
			if (rsNoWorkTime == null) throw new SQLException("検索結果がありません");
			if (rsNoWorkTime.next()) {
				data = rsNoWorkTime;
			}

		} catch(SQLException e) {
			
			String msg = "データベース異常(DbNoWorkTime = readNext)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
			e.printStackTrace();
		}
		
		return(data);
	}


	/**
	 * With helpid 3, week 1, weekno 2, times 900, 1200, 1300, 1700 and both dates "x", the values
	 * part reads (3,1,2,900,1200,1300,1700,'x','x' ). Returns true when the statement runs, or
	 * false after reporting the failure.
	 */
	public boolean dataInsert(String p_Program)	{

		String sqlQuery = "";

		sqlQuery = sqlQuery + "INSERT INTO noworktimetbl (";
		sqlQuery = sqlQuery + "helpid,week,weekno,";
		sqlQuery = sqlQuery + "stime1,etime1,stime2,etime2,";
		sqlQuery = sqlQuery + "adddate,uptdate";
		sqlQuery = sqlQuery + ") VALUES (";
		sqlQuery = sqlQuery + helpid + ",";
		sqlQuery = sqlQuery + week + ",";
		sqlQuery = sqlQuery + weekno + ",";
		sqlQuery = sqlQuery + stime1 + ",";
		sqlQuery = sqlQuery + etime1 + ",";
		sqlQuery = sqlQuery + stime2 + ",";
		sqlQuery = sqlQuery + etime2 + ",";
		sqlQuery = sqlQuery + "'" + escape(adddate) + "',";
		sqlQuery = sqlQuery + "'" + escape(uptdate) + "' ";
		sqlQuery = sqlQuery + ")";

		try {
			
			stNoWorkTime.executeUpdate(sqlQuery);
			return(true);

		} catch(SQLException e) {

			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			
			String msg = "データベース異常(DbNoWorkTime = dataInsert)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
			e.printStackTrace();
			return(false);
		}
	}
	public boolean dataInsert(String sqlQuery, String p_Program) {
		
		// Clears the cursor so that a later readNext reports no result instead of reading the set
		// that this executeUpdate closes.
		rsNoWorkTime = null;
		
		try {
			
			stNoWorkTime.executeUpdate(sqlQuery);
			return(true);

		} catch(SQLException e) {
			
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			
			String msg = "データベース異常(DbNoWorkTime = dataInsert)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
			e.printStackTrace();
			return(false);
		}
	}


	/**
	 * Overwrites every column of the row matching id, so each field must hold that row's full
	 * values. If no row matches, nothing changes and the method still returns true.
	 */
	public boolean dataUpdate(String p_Program) {

		String sqlQuery = "";

		sqlQuery = sqlQuery + "UPDATE noworktimetbl SET ";
		sqlQuery = sqlQuery + "helpid     = '" + helpid + "',";
		sqlQuery = sqlQuery + "week       = " + week + ",";
		sqlQuery = sqlQuery + "weekno     = " + weekno + ",";
		sqlQuery = sqlQuery + "stime1     = " + stime1 + ",";
		sqlQuery = sqlQuery + "etime1     = " + etime1 + ",";
		sqlQuery = sqlQuery + "stime2     = " + stime2 + ",";
		sqlQuery = sqlQuery + "etime2     = " + etime2 + ",";		
		sqlQuery = sqlQuery + "adddate    = '" + escape(adddate) + "',";
		sqlQuery = sqlQuery + "uptdate    = '" + escape(uptdate) + "' ";
		sqlQuery = sqlQuery + "WHERE id   = " + id;

		try {
			
			stNoWorkTime.executeUpdate(sqlQuery);
			return(true);

		} catch(SQLException e) {

			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			
			String msg = "データベース異常(DbNoWorkTime = dataUpdate)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
			e.printStackTrace();
			return(false);
		}
	}
	public boolean dataUpdate(String sqlQuery, String p_Program) {
		
		try {
			
			stNoWorkTime.executeUpdate(sqlQuery);
			return(true);

		} catch(SQLException e) {
			
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			
			String msg = "データベース異常(DbNoWorkTime = dataUpdate)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
			e.printStackTrace();
			return(false);
		}
	}


	/**
	 * Removes the row matching id; zero rows deleted still returns true.
	 */
	public boolean dataDelete(String p_Program) {

		String sqlQuery = "";

		sqlQuery = sqlQuery + "DELETE FROM noworktimetbl ";
		sqlQuery = sqlQuery + "WHERE id = " + id;

		try {
			
			stNoWorkTime.executeUpdate(sqlQuery);
			return(true);

		} catch(SQLException e) {

			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			
			String msg = "データベース異常(DbNoWorkTime = dataDelete)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
			e.printStackTrace();
			return(false);
		}
	}
	public boolean dataDelete(String sqlQuery, String p_Program) {
		
		try {
			
			stNoWorkTime.executeUpdate(sqlQuery);
			return(true);

		} catch(SQLException e) {

			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			
			String msg = "データベース異常(DbNoWorkTime = dataDelete)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
			e.printStackTrace();
			return(false);
		}
	}

    /**
     * Closes this Statement, and with it any open ResultSet, while the shared connection stays
     * open. Call it last, since every other method needs the Statement.
     */
    public void closeDB(String p_Program) {

        try  {
            stNoWorkTime.close();
            
        } catch(SQLException e) {
        	
			String strLog = p_Program + "=" + "DbNoWorkTime:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
        	
			String msg = "データベース異常(DbNoWorkTime = closeDB)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
            e.printStackTrace();
        }
    }

	// Doubles single quotes so the value is safe inside an SQL string literal; null becomes ""
	private static String escape(String value) {
		return (value == null) ? "" : value.replace("'", "''");
	}

}
