/*
 * Keeps one plantbl row in public fields and builds INSERT, UPDATE and DELETE text from them; the
 * overloads run SQL the caller writes instead. Every statement uses a single Statement on the
 * shared SQLite connection. readSequential hands back the cursor on its first row, and readNext
 * moves it forward. On failure a dialog appears and a trace is printed, most paths also log
 * p_Program and the SQL, and the caller receives null or false.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbPlan {
	

	/**
	 * One Statement for all calls. Under JDBC, executing anything on it closes the previous
	 * ResultSet, so a read loop must end before the next call on this object.
	 */
	private Statement stPlan = null;
	private ResultSet rsPlan = null;

	private LogWrite logWrite = new LogWrite();

    /**
     * Only the WHERE clause of dataUpdate and dataDelete uses it; dataInsert omits it.
     */
    public int     id;
    public int     userid;
    public int     date;
    public int     servid;
    public int     stime;
    public int     etime;
    public int     idle;
    public int     istime;
    public int     ietime;
    public int     helpcnt;
    public int     help1id;
    public int     help2id;
    /**
     * memo, adddate and uptdate go in as quoted literals through escape. Since they start null, an
     * unset value is stored as an empty string, not SQL NULL.
     */
    public String  memo;
    public int     result;
    public String  adddate;
    public String  uptdate;


	public DbPlan() {

		try {

			stPlan = CnSQLite.connect.createStatement();
			// The timeout is in seconds. On failure, stPlan stays null after the dialog.
			stPlan.setQueryTimeout(3);

		} catch (SQLException e) {

			String msg = "データベース異常(DbPlan)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
			e.printStackTrace();
		}
	}


	/**
	 * The result comes back positioned on the first row, ready to read without calling next. Null
	 * covers both an empty result and a failed query; only the failure is logged.
	 */
	public ResultSet readSequential(String sqlQuery, String p_Program) {

		ResultSet data = null;

		try {

			rsPlan = stPlan.executeQuery(sqlQuery);
			
			if (rsPlan.next()) {
				data = rsPlan;
			}

		} catch(SQLException e) {
			
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			
			String msg = "データベース異常(DbPlan = readSequential)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
			e.printStackTrace();
		}
		
		return(data);
	}


	/**
	 * Moves the cursor from readSequential forward and returns it, or null after the last row.
	 * Loop with rs = readSequential(sql, p); while (rs != null) { use rs; rs = readNext(p); }.
	 */
	public ResultSet readNext(String p_Program) {
		
		ResultSet data = null;

		try {

			// Raised on purpose when there was no query, or after the SQL overload of dataInsert,
			// so the dialog reports no result. No log entry is written here.
			if (rsPlan == null) throw new SQLException("検索結果がありません");
			if (rsPlan.next()) {
				data = rsPlan;
			}

		} catch(SQLException e) {
			
			String msg = "データベース異常(DbPlan = readNext)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
			e.printStackTrace();
		}
		
		return(data);
	}


	/**
	 * Unset int fields go in as 0. For userid 5, date 20, servid 2, stime 900, etime 1000, helpcnt
	 * 1, help1id 7, memo null and both dates "x", the values part is
	 * (5,20,2,900,1000,0,0,0,1,7,0,'',0,'x','x' ).
	 */
	public boolean dataInsert(String p_Program)	{

		String sqlQuery = "";

		sqlQuery = sqlQuery + "INSERT INTO plantbl (";
		sqlQuery = sqlQuery + "userid,date,servid,";
		sqlQuery = sqlQuery + "stime,etime,idle,istime,ietime,";
		sqlQuery = sqlQuery + "helpcnt,help1id,help2id,memo,result,";
		sqlQuery = sqlQuery + "adddate,uptdate";
		sqlQuery = sqlQuery + ") VALUES (";
		sqlQuery = sqlQuery + userid + ",";
		sqlQuery = sqlQuery + date + ",";
		sqlQuery = sqlQuery + servid + ",";
		sqlQuery = sqlQuery + stime + ",";
		sqlQuery = sqlQuery + etime + ",";
		sqlQuery = sqlQuery + idle + ",";
		sqlQuery = sqlQuery + istime + ",";
		sqlQuery = sqlQuery + ietime + ",";
		sqlQuery = sqlQuery + helpcnt + ",";
		sqlQuery = sqlQuery + help1id + ",";
		sqlQuery = sqlQuery + help2id + ",";
		sqlQuery = sqlQuery + "'" + escape(memo) + "',";
		sqlQuery = sqlQuery + result + ",";
		sqlQuery = sqlQuery + "'" + escape(adddate) + "',";
		sqlQuery = sqlQuery + "'" + escape(uptdate) + "' ";
		sqlQuery = sqlQuery + ")";

		try {
			
			stPlan.executeUpdate(sqlQuery);
			return(true);

		} catch(SQLException e) {
			
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			
			String msg = "データベース異常(DbPlan = dataInsert)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
			e.printStackTrace();
			return(false);
		}
	}
	public boolean dataInsert(String sqlQuery, String p_Program) {
		
		// Dropping the cursor makes a later readNext report no result rather than read the set
		// this update closes.
		rsPlan = null;
		
		try {
			
			stPlan.executeUpdate(sqlQuery);
			return(true);

		} catch(SQLException e) {
			
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			
			String msg = "データベース異常(DbPlan = dataInsert)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
			e.printStackTrace();
			return(false);
		}
	}


	/**
	 * Writes every column of the row with this id, so all fields need the row's current values. A
	 * missing row updates nothing and the method still returns true.
	 */
	public boolean dataUpdate(String p_Program) {

		String sqlQuery = "";

		sqlQuery = sqlQuery + "UPDATE plantbl SET ";
		sqlQuery = sqlQuery + "userid     = " + userid + ",";
		sqlQuery = sqlQuery + "date       = " + date + ",";
		sqlQuery = sqlQuery + "servid     = " + servid + ",";
		sqlQuery = sqlQuery + "stime      = " + stime + ",";
		sqlQuery = sqlQuery + "etime      = " + etime + ",";
		sqlQuery = sqlQuery + "idle       = " + idle + ",";
		sqlQuery = sqlQuery + "istime     = " + istime + ",";
		sqlQuery = sqlQuery + "ietime     = " + ietime + ",";
		sqlQuery = sqlQuery + "helpcnt    = " + helpcnt + ",";
		sqlQuery = sqlQuery + "help1id    = " + help1id + ",";
		sqlQuery = sqlQuery + "help2id    = " + help2id + ",";
		sqlQuery = sqlQuery + "memo       = '" + escape(memo) + "',";
		sqlQuery = sqlQuery + "result     = " + result + ",";
		sqlQuery = sqlQuery + "adddate    = '" + escape(adddate) + "',";
		sqlQuery = sqlQuery + "uptdate    = '" + escape(uptdate) + "' ";
		sqlQuery = sqlQuery + "WHERE id   = " + id;

		try {
			
			stPlan.executeUpdate(sqlQuery);
			return(true);

		} catch(SQLException e) {
			
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			
			String msg = "データベース異常(DbPlan = dataUpdate)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
			e.printStackTrace();
			return(false);
		}
	}
	public boolean dataUpdate(String sqlQuery, String p_Program) {
		
		try {
			
			stPlan.executeUpdate(sqlQuery);
			return(true);

		} catch(SQLException e) {
			
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			
			String msg = "データベース異常(DbPlan = dataUpdate)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
			e.printStackTrace();
			return(false);
		}
	}


	/**
	 * Deletes the row with this id; no match still returns true.
	 */
	public boolean dataDelete(String p_Program) {

		String sqlQuery = "";

		sqlQuery = sqlQuery + "DELETE FROM plantbl ";
		sqlQuery = sqlQuery + "WHERE id = " + id;

		try {
			
			stPlan.executeUpdate(sqlQuery);
			return(true);

		} catch(SQLException e) {

			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			
			String msg = "データベース異常(DbPlan = dataDelete)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
			e.printStackTrace();
			return(false);
		}
	}
	public boolean dataDelete(String sqlQuery, String p_Program) {
		
		try {

			stPlan.executeUpdate(sqlQuery);
			return(true);

		} catch(SQLException e) {

			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);

			String msg = "データベース異常(DbPlan = dataDelete)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
			return(false);
		}
	}


    /**
     * Closes only this Statement, and its open ResultSet with it; the shared connection remains
     * open. Call it after the last use.
     */
    public void closeDB(String p_Program) {

        try  {
            stPlan.close();
            
        } catch(SQLException e) {
        	
			String strLog = p_Program + "=" + "DbPlan:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
        	
			String msg = "データベース異常(DbPlan = closeDB)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
            e.printStackTrace();
        }
    }

	// Doubles single quotes so the value is safe inside an SQL string literal; null becomes ""
	private static String escape(String value) {
		return (value == null) ? "" : value.replace("'", "''");
	}

}
