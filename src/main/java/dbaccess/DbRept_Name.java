/*
 * Runs caller-supplied SELECT statements on the shared SQLite connection and hands back the rows
 * one at a time. The constructor opens a Statement with a 3-second timeout. readSequential runs
 * the query, keeps the cursor in rsRept and returns it on the first row, and readNext advances
 * that cursor, so readSequential must come first. closeDB closes the Statement and, under JDBC,
 * its cursor with it.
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
 * データベースアクセス（SQL文による読み込み）
 *
 */
public class DbRept_Name {
    private Statement    stRept   = null;
    /**
     * Set only by readSequential; readNext moves it and returns null after the last row.
     */
    private ResultSet    rsRept   = null;
    private LogWrite     logWrite = new LogWrite();

	public DbRept_Name() {
		//ステートメントを有効化
		try {
			stRept = CnSQLite.connect.createStatement();
		    stRept.setQueryTimeout(3);
		} catch (SQLException e) {
		    String msg = "データベース異常(DbRept)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		    e.printStackTrace();
		}
	}

	/**
	 * データをSQL文に基づき順次読み込む
	 *
	 */
	public ResultSet readSequential(String sqlQuery, String p_Program) {
		ResultSet data = null;
		//データを取得
        try {
        	rsRept = stRept.executeQuery(sqlQuery);
    		// Null here means no rows, or an error that was logged and shown; a non-null result is
    		// already on its first row.
    		if (rsRept.next()){
    			data = rsRept;
    		}
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbRept = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		    e.printStackTrace();
		}
	    return data;
	}

	/**
	 * 次のデータを読み込む
	 *
	 */
	public ResultSet readNext(String p_Program) {
		ResultSet data = null;
		//データを取得
        try {
        	if (rsRept.next()){
    			data = rsRept;
    		}
		} catch (SQLException e) {
			String msg = "データベース異常(DbRept = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		    e.printStackTrace();
		}
	    return data;
	}

	/**
	 * DB接続解除
	 *
	 */
	public void closeDB(String p_Program) {
		try {
			stRept.close();
		} catch (SQLException e) {
			String strLog = p_Program + "=DbRept_Name:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbRept_Name = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		    e.printStackTrace();
		}
	}
}
