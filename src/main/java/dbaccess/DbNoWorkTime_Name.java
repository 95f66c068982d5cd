/*
 * Runs caller-written read queries on the shared SQLite connection through one Statement and walks
 * the result. readSequential opens the cursor on its first row, readNext steps it, and closeDB
 * ends both. It has no row fields and no write methods.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbNoWorkTime_Name {
	

	/**
	 * Reused for each query, so a new query closes the previous cursor.
	 */
	private Statement stNoWorkTime = null;
	private ResultSet rsNoWorkTime = null;

	private LogWrite logWrite = new LogWrite();



	public DbNoWorkTime_Name() {

		try {

			stNoWorkTime = CnSQLite.connect.createStatement();
			stNoWorkTime.setQueryTimeout(3);

		} catch (SQLException e) {

			String msg = "データベース異常(DbNoWorkTime_Name)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
			e.printStackTrace();
		}
	}


	/**
	 * Returns the set on its first row, or null for no rows or for a logged failure.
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
			
			String msg = "データベース異常(DbNoWorkTime_Name = readSequential)";

			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
		}
		
		return(data);
	}


	public ResultSet readNext(String p_Program) {
		
		ResultSet data = null;

		try {

			// Needs a prior readSequential, since rsNoWorkTime starts null. Returns null past the
			// last row, and failures show the dialog without logging.
			if (rsNoWorkTime.next()) {
				data = rsNoWorkTime;
			}

		} catch(SQLException e) {
		
			String msg = "データベース異常(DbNoWorkTime_Name = readNext)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
			e.printStackTrace();
		}
		
		return(data);
	}


    public void closeDB(String p_Program) {

        try  {
            stNoWorkTime.close();
            
        } catch(SQLException e) {
        	
			String strLog = p_Program + "=" + "DbNoWorkTime_Name:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
        	
			String msg = "データベース異常(DbNoWorkTime_Name = closeDB)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
            e.printStackTrace();
        }
    }

}
