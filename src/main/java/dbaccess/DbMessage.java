/*
 * Maps one row of messagetbl onto public fields and runs SQL through one Statement made from the
 * CnSQLite connection. The field-based dataInsert, dataUpdate and dataDelete build their SQL from
 * the fields, and update and delete pick the row by id. The overloads that take a string run the
 * caller's SQL as given. readSequential runs a query and returns the ResultSet already on its
 * first row, and readNext moves that same stored cursor on. Each error is logged where the SQL is
 * at hand, shown in a modal dialog and returned as null or false, never thrown.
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
public class DbMessage {

	/***************************************************************************
	 * 変数宣言
	 **************************************************************************/
	private Statement		stMessage = null;		//	ステートメント
	/**
	 * Holds the cursor between readSequential and readNext. It belongs to stMessage, and under
	 * JDBC any later execute on that statement, or closeDB, closes it.
	 */
	private ResultSet		rsMessage = null;		//	リザルトセット
	private LogWrite		logWrite = new LogWrite();		//	ログ書き込み

	//  DB項目
	public	int			id;
	/**
	 * Text columns are written into SQL through escape(), so a null here is stored as empty
	 * text.
	 */
	public	String		code;
	public	String		content1;
	public	String		content2;
	/**
	 * kindid1 to kindid5 go into SQL as bare integers without quotes, and their constructor
	 * default of 0 is written as 0.
	 */
	public	int			kindid1;
	public	int			kindid2;
	public	int			kindid3;
	public	int			kindid4;
	public	int			kindid5;
	/**
	 * The date columns are kept as text and written between quotes exactly as set, because the
	 * code applies no format to them.
	 */
	public	String		adddate;
	public	String		uptdate;

	/***************************************************************************
	 * コンストラクタ
	 **************************************************************************/
	public DbMessage() {

		//	変数初期化
		id = 0;
		// The builders write a null text field as empty text, so a new object left as is inserts
		// '' in each text column and 0 in each number column.
		code = null;
		content1 = null;
		content2 = null;
		kindid1 = 0;
		kindid2 = 0;
		kindid3 = 0;
		kindid4 = 0;
		kindid5 = 0;
		adddate = null;
		uptdate = null;

		// If createStatement fails, stMessage stays null and the constructor still returns, with
		// the error shown only in the dialog.
		try {
            //  ステートメント
			stMessage = CnSQLite.connect.createStatement();
			// setQueryTimeout counts in seconds, so a statement on this object that runs longer
			// than 3 seconds is meant to fail with SQLException and end up in that method's catch
			// block.
			stMessage.setQueryTimeout(3);  // 3秒
			}
		catch( SQLException e ) {
            //  ＤＢ異常
			String		msg = "データベース異常(DbMessage)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			}
	}

	/***************************************************************************
	 * 	文字列リテラル用エスケープ
	 *	シングルクォートを二重化する（null は空文字として扱う）
	 ***************************************************************************/
	private static String escape(String value) {
		// Doubling quotes keeps a value such as O'Neil inside its literal: 'O''Neil'.
		return (value == null ? "" : value).replace("'", "''");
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

		// Returns the same ResultSet kept in rsMessage, already on row one, so the caller reads
		// that row before calling readNext. Null means either no rows or an error, and only the
		// dialog tells the two apart.
		try {
            // SELECT文の実行
            rsMessage = stMessage.executeQuery(sqlQuery);

            // 1件目があれば結果を返す
            if ( rsMessage.next() ) {
				data = rsMessage;
				}
			} 
		catch( SQLException e ) {
			// With p_Program "P01", the log line reads P01=<driver message>(<the SQL>), so each
			// failing statement is logged next to the caller's ID.
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
            //  ＤＢ異常
			String		msg = "データベース異常(DbMessage = readSequential)";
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
		
		// Requires a prior readSequential on this object; otherwise rsMessage is null, which is
		// reported as an error.
		try {
			// 次の行があれば結果を返す
			if (rsMessage == null) throw new SQLException("検索結果がありません");
			// next() moves the stored cursor on by one row, and when it returns false the rows are
			// used up and null is returned.
			if ( rsMessage.next() ) {
				data = rsMessage;
			}
		} 
		catch( SQLException e ) {
            //  ＤＢ異常
			String		msg = "データベース異常(DbMessage = readNext)";
			// This path writes no log entry. It shows only the dialog and the stack trace.
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
            }
		return data;
	}

	/***************************************************************************
	 * 追加（変数値のＳＱＬ文作成）
	 *	入力：p_Program 		プログラムＩＤ
	 *	出力：true/false 		追加結果
	 ***************************************************************************/
	public boolean dataInsert(String p_Program) {

		//  変数初期化
		String sqlQuery = "";
		
		//	追加ＳＱＬ文作成
		sqlQuery = sqlQuery + "INSERT INTO messagetbl (";
		// id is left out of the column list, so the id field has no effect on insert.
		sqlQuery = sqlQuery + "code,content1,content2,";
		sqlQuery = sqlQuery + "kindid1,kindid2,kindid3,kindid4,kindid5,";
		sqlQuery = sqlQuery + "adddate,uptdate";
		sqlQuery = sqlQuery + ") VALUES (";
		// With code A1, content1 and content2 null, every kindid 0 and both dates null, the values
		// part reads ('A1','','',0,0,0,0,0,'','' ).
		sqlQuery = sqlQuery + "'" + escape(code) + "',";
		sqlQuery = sqlQuery + "'" + escape(content1) + "',";
		sqlQuery = sqlQuery + "'" + escape(content2) + "',";
		sqlQuery = sqlQuery + kindid1 + ",";
		sqlQuery = sqlQuery + kindid2 + ",";
		sqlQuery = sqlQuery + kindid3 + ",";
		sqlQuery = sqlQuery + kindid4 + ",";
		sqlQuery = sqlQuery + kindid5 + ",";
		sqlQuery = sqlQuery + "'" + escape(adddate) + "',";
		sqlQuery = sqlQuery + "'" + escape(uptdate) + "' ";
		sqlQuery = sqlQuery + ")";

		//  追加処理
		try {
			// The row count returned by executeUpdate is discarded, so true means only that no
			// SQLException was thrown.
			stMessage.executeUpdate(sqlQuery);
			}
		catch( SQLException e ) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
            //  ＤＢ異常
			String		msg = "データベース異常(DbMessage = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
            }
		return true;
	}

	/***************************************************************************
	 * 追加（ＳＱＬ文指定）
	 *	入力：sqlQuery			ＳＱＬ
	 *		  p_Program 		プログラムＩＤ
	 *	出力：true / false		追加結果
	 ***************************************************************************/
	public boolean dataInsert(String sqlQuery, String p_Program) {

		//  変数初期化
		rsMessage = null;

		//  追加処理
		try {
			// rsMessage was set to null just above, so a readNext after this call reports the
			// no-result error instead of reading an old cursor.
			stMessage.executeUpdate(sqlQuery);
			}
		catch( SQLException e ) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
            //  ＤＢ異常
			String		msg = "データベース異常(DbMessage = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
            }
		return true;
	}

	/***************************************************************************
	 *	更新（変数値のＳＱＬ文作成）
	 *	入力：p_Program 		プログラムＩＤ
	 *	出力：true / false		更新結果
	 ***************************************************************************/
	public boolean dataUpdate(String p_Program) {

		//  変数初期化
		String sqlQuery = "";

		//	更新ＳＱＬ文作成
		sqlQuery = sqlQuery + "UPDATE messagetbl SET ";
		// Every column is overwritten from the fields. To change one column, first load all the
		// others into the fields, or they are replaced by '' or 0.
		sqlQuery = sqlQuery + "code       = '" + escape(code) + "',";
		sqlQuery = sqlQuery + "content1   = '" + escape(content1) + "',";
		sqlQuery = sqlQuery + "content2   = '" + escape(content2) + "',";
		sqlQuery = sqlQuery + "kindid1    = " + kindid1 + ",";
		sqlQuery = sqlQuery + "kindid2    = " + kindid2 + ",";
		sqlQuery = sqlQuery + "kindid3    = " + kindid3 + ",";
		sqlQuery = sqlQuery + "kindid4    = " + kindid4 + ",";
		sqlQuery = sqlQuery + "kindid5    = " + kindid5 + ",";
		sqlQuery = sqlQuery + "adddate    = '" + escape(adddate) + "',";
		sqlQuery = sqlQuery + "uptdate    = '" + escape(uptdate) + "' ";
		// The row is picked by id alone. With the default id of 0 the statement targets id 0, and
		// if no row matches, nothing changes and true is still returned.
		sqlQuery = sqlQuery + "WHERE id   = " + id;

		//  更新処理
		try {
			stMessage.executeUpdate(sqlQuery);
			}
		catch( SQLException e ) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
            //  ＤＢ異常
			String		msg = "データベース異常(DbMessage = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
            }
		return true;
	}

	/***************************************************************************
	 *	更新（ＳＱＬ文指定）
	 *	入力：sqlQuery			ＳＱＬ
	 *		  p_Program 		プログラムＩＤ
	 *	出力：true / false		更新結果
	 ***************************************************************************/
	public boolean dataUpdate(String sqlQuery, String p_Program) {

		//  更新処理
		try {
			stMessage.executeUpdate(sqlQuery);
			}
		catch( SQLException e ) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
            //  ＤＢ異常
			String		msg = "データベース異常(DbMessage = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
            }
		return true;
	}

	/***************************************************************************
	 *	削除（変数値のＳＱＬ文作成）
	 *	入力：p_Program 		プログラムＩＤ
	 *	出力：true / false		削除結果
	 ***************************************************************************/
	public boolean dataDelete(String p_Program) {

		//  変数初期化
		String sqlQuery = "";

		//	削除ＳＱＬ文作成
		sqlQuery = sqlQuery + "DELETE FROM messagetbl ";
		sqlQuery = sqlQuery + "WHERE id = " + id;

		//  削除処理
		try {
			stMessage.executeUpdate(sqlQuery);
			}
		catch( SQLException e ) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
            //  ＤＢ異常
			String		msg = "データベース異常(DbMessage = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
            }
		return true;
	}

	/***************************************************************************
	 *	削除（ＳＱＬ文指定）
	 *	入力：sqlQuery			ＳＱＬ
	 *		  p_Program 		プログラムＩＤ
	 *	出力：true / false		削除結果
	 ***************************************************************************/
	public boolean dataDelete(String sqlQuery, String p_Program) {

		//  削除処理
		try {
			stMessage.executeUpdate(sqlQuery);
			}
		catch( SQLException e ) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
            //  ＤＢ異常
			String		msg = "データベース異常(DbMessage = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return false;
            }
		return true;
	}

	/***************************************************************************
	 * 	切断
	 *	入力：p_Program 		プログラムＩＤ
	 ***************************************************************************/
	public void closeDB(String p_Program) {

		// Under JDBC, closing the statement also closes its current ResultSet, so a cursor handed
		// out earlier can no longer be used. The CnSQLite connection itself is not closed here.
		try {
			//  切断
			stMessage.close();
			}
		catch( SQLException e ) {
			String strLog = p_Program + "=DbMessage:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
            //  ＤＢ異常
			String		msg = "データベース異常(DbMessage = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			}
	}

}
