/*
 * Executes read-only queries written by the caller over the shared SQLite connection with a single
 * Statement. readSequential returns the cursor on its first row, readNext moves it on, and closeDB
 * closes them. The class has no row fields and no insert, update or delete.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbPlan_Name {


	/**
	 * Each new query on it closes the previous cursor.
	 */
	private Statement stPlan = null;
	private ResultSet rsPlan = null;

	private LogWrite logWrite = new LogWrite();



	public DbPlan_Name() {

		try {

			stPlan = CnSQLite.connect.createStatement();
			stPlan.setQueryTimeout(3);

		} catch (SQLException e) {

			String msg = "データベース異常(DbPlan_Name)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			
			e.printStackTrace();
		}
	}


	/**
	 * Returns the first row ready to read, or null when the result is empty or the query fails and
	 * is logged.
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

			String msg = "データベース異常(DbPlan_Name = readSequential)";

			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
		}

		return(data);
	}


	public ResultSet readNext(String p_Program) {

		ResultSet data = null;

		try {

			// Requires an earlier readSequential, because rsPlan starts null. Returns null after
			// the last row, and on failure shows the dialog but writes no log.
			if (rsPlan.next()) {
				data = rsPlan;
			}

		} catch(SQLException e) {

			String msg = "データベース異常(DbPlan_Name = readNext)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
		}

		return(data);
	}


    public void closeDB(String p_Program) {

        try  {
            stPlan.close();

        } catch(SQLException e) {

			String strLog = p_Program + "=" + "DbPlan_Name:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);

			String msg = "データベース異常(DbPlan_Name = closeDB)";
			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);

            e.printStackTrace();
        }
    }

}
