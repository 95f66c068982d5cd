/*
 * Gives read-only query access through one JDBC Statement on the shared SQLite connection, with a
 * 3 second timeout. readSequential runs a caller's query, keeps the result in rsUser and returns
 * it already on its first row. readNext advances that same cursor until it returns null, and
 * closeDB closes the Statement and with it the cursor. Errors are caught: a dialog is shown, a
 * stack trace is printed and null is returned. readSequential and closeDB also write a line to
 * CommonArea.log_path.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbUser_Cntl {

	// DB用変数
	private Statement		stUser = null;
	private ResultSet		rsUser = null;

	// ログ出力用ｸﾗｽ
	private LogWrite logWrite = new LogWrite();


	//***********************************************************************
	//  コンストラクタ(DBへの接続)
	//***********************************************************************
	public DbUser_Cntl() {

		// SQLiteへの接続
    	try {

    		// ステートメントを取得
            stUser = CnSQLite.connect.createStatement();

            // クエリ秒数を３秒に設定
            stUser.setQueryTimeout(3);

    	} catch (SQLException e) {

    		String msg = "データベース異常(DbUser_Cntl)";
    		JOptionPane.showMessageDialog(null,msg, "確認",JOptionPane.ERROR_MESSAGE);

    		e.printStackTrace();
    	}
	}



	//***********************************************************************
	//  DB操作（Read＝１レコード取得）
	//***********************************************************************
	public ResultSet readSequential(String sqlQuery, String p_Program) {

		ResultSet data = null;

		try {
			// A second readSequential replaces the cursor, so a loop over one result cannot run
			// another query on this same instance.
			rsUser = stUser.executeQuery(sqlQuery);
			if(rsUser.next()) {
				data = rsUser;
			}

		} catch(SQLException e) {

			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);

       		String msg = "データベース異常(DbUser_Cntl = readSequential)";
    		JOptionPane.showMessageDialog(null,msg, "確認",JOptionPane.ERROR_MESSAGE);

       		e.printStackTrace();
		}

		return(data);
	}


	//***********************************************************************
	//  DB操作（Read Next＝次のレコード取得）
	//***********************************************************************
	public ResultSet readNext(String p_Program) {

		ResultSet data = null;

		try {
			// Call only after readSequential on this instance, because rsUser starts as null and
			// is used here directly.
			if(rsUser.next()) {
				data = rsUser;
			}

		} catch(SQLException e) {

       		String msg = "データベース異常(DbUser_Cntl = readNext)";
    		JOptionPane.showMessageDialog(null,msg, "確認",JOptionPane.ERROR_MESSAGE);

       		e.printStackTrace();
		}

		return(data);
	}


	//***********************************************************************
	//  DB操作（DB切断）
	//***********************************************************************
	public void closeDB(String p_Program) {

		try {
			stUser.close();

		} catch(SQLException e) {

			String strLog = p_Program + "=DbUser_Cntl:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);

       		String msg = "データベース異常(DbUser_Cntl = closeDB)";
    		JOptionPane.showMessageDialog(null,msg, "確認",JOptionPane.ERROR_MESSAGE);

       		e.printStackTrace();
		}
	}

}
