/*
 * Runs SELECT statements written by the caller over the CnSQLite connection and hands back the
 * rows one at a time, using one Statement and its stored ResultSet. readSequential executes the
 * query and returns the cursor on its first row, readNext moves that same cursor on, and closeDB
 * closes the Statement. It has no row fields and no methods that write. Failures are shown in a
 * modal dialog and returned as null, and they are logged where the SQL is at hand.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

/*******************************************************************************
 *      ＤＢアクセス
 ******************************************************************************/
public class DbMessage_Kind {

	/***************************************************************************
	 * 変数宣言
	 **************************************************************************/
	private Statement		stMessage = null;		//	ステートメント
	private ResultSet		rsMessage = null;		//	リザルトセット
	private LogWrite		logWrite = new LogWrite();		//	ログ書き込み

	/***************************************************************************
	 * コンストラクタ
	 **************************************************************************/
	public DbMessage_Kind() {

		try {
            //  ステートメント
			stMessage = CnSQLite.connect.createStatement();
			stMessage.setQueryTimeout(3);  // 3秒
			}
		catch( SQLException e ) {
            //  ＤＢ異常
			String		msg = "データベース異常(DbMessage_Serv)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			}
	}

	/***************************************************************************
	 * 	直接ＳＱＬから読み込み
	 *	ＳＱＬは呼び出し側が作成（読み込み単位に必要）
	 *	入力：sqlQuery			検索ＳＱＬ
	 *		  p_Program 		プログラムＩＤ
	 *	出力：data				読み込みデータ
	 ***************************************************************************/
	public ResultSet readSequential(String sqlQuery, String p_Program) {

		//  変数初期化
		ResultSet	data = null;

		// Returns the stored cursor already on row one. Null means the query gave no row or
		// failed.
		try {
            // SELECT文の実行
            rsMessage = stMessage.executeQuery(sqlQuery);

            // 1件目があれば結果を返す
            if ( rsMessage.next() ) {
				data = rsMessage;
				}
			} 
		catch( SQLException e ) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
            //  ＤＢ異常
			String		msg = "データベース異常(DbMessage_Serv = readSequential)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
            }
		return data;
	}

	/***************************************************************************
	 * 読み込み
	 *	入力：p_Program 		プログラムＩＤ
	 *	出力：data				読み込みデータ
	 ***************************************************************************/
	public ResultSet readNext(String p_Program) {

		//  変数初期化
		ResultSet	data = null;
		
		// rsMessage is set only by readSequential, so readNext must be called after it on the same
		// object.
		try {
			// 次の行があれば結果を返す
			if ( rsMessage.next() ) {
				data = rsMessage;
			}
		} 
		catch( SQLException e ) {
            //  ＤＢ異常
			String		msg = "データベース異常(DbMessage_Serv = readNext)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
            }
		return data;
	}

	/***************************************************************************
	 * 	切断
	 *	入力：p_Program 		プログラムＩＤ
	 ***************************************************************************/
	public void closeDB(String p_Program) {

		// Under JDBC, closing the statement also closes the ResultSet handed out earlier.
		try {
			//  切断
			stMessage.close();
			}
		catch( SQLException e ) {
			String strLog = p_Program + "=DbMessage_Serv:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
            //  ＤＢ異常
			String		msg = "データベース異常(DbMessage_Serv = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			}
	}

}
