/*
 * Runs caller-supplied SELECT text over one Statement made from the shared connection
 * CnSQLite.connect and lets the caller walk the rows. readSequential executes the query and
 * returns the result set already on its first row, readNext advances that same stored set, and
 * closeDB closes the Statement. Failures are shown in a dialog and printed, and readSequential and
 * closeDB also log them to CommonArea.log_path; the readers then return null instead of throwing.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbAffinity_Name {

    /**
     * Reused by every query, so running a new one closes the previous result set; one instance
     * serves one scan at a time.
     */
    private Statement stAffinity = null;
    private ResultSet rsAffinity = null;

    private LogWrite logWrite = new LogWrite();;	// [ツール]ログ書き込み

    public DbAffinity_Name() {
        try {
            this.stAffinity = CnSQLite.connect.createStatement();
            this.stAffinity.setQueryTimeout(3);			// タイムアウト3sec  
        } catch (SQLException e) {
            String msg = "データベース異常(DbAffinity)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

    /*==============================================================================
     *		SELECT処理(順次)
     *==============================================================================*/
    public ResultSet readSequential(String sqlQuery,String p_Program) {
        ResultSet data = null;

        try {
        	this.rsAffinity = this.stAffinity.executeQuery(sqlQuery);
        	// Null means either no row or a failure; otherwise read row one from the returned set
        	// before calling readNext.
        	if ( rsAffinity.next() ) {
        		data = this.rsAffinity;
        	}
        } catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(CommonArea.log_path, strLog);
            String msg = "データベース異常(DbAffinity_Name = readSequential)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return data;
    }

    /*==============================================================================
     *		SELECT処理(次READ)
     *==============================================================================*/
    public ResultSet readNext(String p_Program) {
        ResultSet data = null;

        try {
        	// Advances the same set readSequential returned; null marks the end of the rows.
        	if ( rsAffinity.next() ) {
        		data = this.rsAffinity;
        	}
        } catch (SQLException e) {
            String msg = "データベース異常(DbAffinity_Name = readNext)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return data;
    }

    /*==============================================================================
     *		COMMON: CLOSE
     *==============================================================================*/
    public void closeDB(String p_Program) {
        try {
        	// Closing the Statement also closes its current result set, so call this after the
        	// last readNext.
        	this.stAffinity.close();
        } catch (SQLException e) {
			String strLog = p_Program + "=DbAffinity_Name:" + e.getMessage();
			this.logWrite.logWrite(CommonArea.log_path, strLog);
            String msg = "データベース異常(DbAffinity_Name = closeDB)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

}
