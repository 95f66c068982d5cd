/*
 * Maps one row of noworkdatetbl onto public fields and runs SQL through one Statement made from
 * the CnSQLite connection. The field-based dataInsert, dataUpdate and dataDelete build their SQL
 * from the fields, and update and delete pick the row by id. The overloads that take a string run
 * the caller's SQL as given. readSequential runs a query and returns the ResultSet on its first
 * row, and readNext moves that same stored cursor on. Errors are logged, shown in a modal dialog
 * and returned as null or false, and closeDB closes the Statement.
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
public class DbNoWorkDate {

	/***************************************************************************
	 * 変数宣言
	 **************************************************************************/
	private Statement		stNoWorkDate = null;		//	ステートメント
	private ResultSet		rsNoWorkDate = null;		//	リザルトセット
	private LogWrite		logWrite = new LogWrite();		//	ログ書き込み

	//  DB項目
	public	int			id;
	/**
	 * helpid, date and the four time fields are plain ints, written into SQL as bare integers. The
	 * code applies no format or range check, so whatever is set is written.
	 */
	public	int			helpid;
	public	int			date;
	public	int			stime1;
	public	int			etime1;
	public	int			stime2;
	public	int			etime2;
	/**
	 * The date columns are text and go into SQL between quotes.
	 */
	public	String		adddate;
	public	String		uptdate;

	/***************************************************************************
	 * コンストラクタ
	 **************************************************************************/
	public DbNoWorkDate() {

		//	変数初期化
		id = 0;
		helpid = 0;
		date = 0;
		stime1 = 0;
		etime1 = 0;
		stime2 = 0;
		etime2 = 0;
		adddate = null;
		uptdate = null;

		// If createStatement fails, stNoWorkDate stays null and the constructor still returns,
		// with the error shown only in the dialog.
		try {
            //  ステートメント
			stNoWorkDate = CnSQLite.connect.createStatement();
			stNoWorkDate.setQueryTimeout(3);  // 3秒
			}
		catch( SQLException e ) {
            //  ＤＢ異常
			String		msg = "データベース異常(DbNoWorkDate)";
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

		// Returns the same ResultSet kept in rsNoWorkDate, already on row one, or null when there
		// is no row or an error.
		try {
            // SELECT文の実行
            rsNoWorkDate = stNoWorkDate.executeQuery(sqlQuery);

            // 1件目があれば結果を返す
            if ( rsNoWorkDate.next() ) {
				data = rsNoWorkDate;
				}
			} 
		catch( SQLException e ) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
            //  ＤＢ異常
			String		msg = "データベース異常(DbNoWorkDate = readSequential)";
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
		
		// A readNext called before any readSequential, or after the SQL-taking dataInsert set the
		// cursor to null, ends up in the error dialog and returns null.
		try {
			// 次の行があれば結果を返す
			if (rsNoWorkDate == null) throw new SQLException("検索結果がありません");
			if ( rsNoWorkDate.next() ) {
				data = rsNoWorkDate;
			}
		} 
		catch( SQLException e ) {
            //  ＤＢ異常
			String		msg = "データベース異常(DbNoWorkDate = readNext)";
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
		sqlQuery = sqlQuery + "INSERT INTO noworkdatetbl (";
		// id is left out of the column list, so the id field has no effect on insert.
		sqlQuery = sqlQuery + "helpid,date,";
		sqlQuery = sqlQuery + "stime1,etime1,stime2,etime2,";
		sqlQuery = sqlQuery + "adddate,uptdate";
		sqlQuery = sqlQuery + ") VALUES (";
		// With helpid 5, date and all times 0 and both dates null, the values part reads
		// (5,0,0,0,0,0,'','' ).
		sqlQuery = sqlQuery + helpid + ",";
		sqlQuery = sqlQuery + date + ",";
		sqlQuery = sqlQuery + stime1 + ",";
		sqlQuery = sqlQuery + etime1 + ",";
		sqlQuery = sqlQuery + stime2 + ",";
		sqlQuery = sqlQuery + etime2 + ",";
		// Unlike DbMessage, these text values are not run through an escape step; null becomes
		// empty text.
		sqlQuery = sqlQuery + "'" + (adddate == null ? "" : adddate) + "',";
		sqlQuery = sqlQuery + "'" + (uptdate == null ? "" : uptdate) + "' ";
		sqlQuery = sqlQuery + ")";

		//  追加処理
		try {
			// The row count from executeUpdate is discarded, so true means only that no
			// SQLException was thrown.
			stNoWorkDate.executeUpdate(sqlQuery);
			}
		catch( SQLException e ) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
            //  ＤＢ異常
			String		msg = "データベース異常(DbNoWorkDate = dataInsert)";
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
		rsNoWorkDate = null;

		//  追加処理
		try {
			// rsNoWorkDate was set to null just above, so a later readNext gets the no-result
			// error instead of an old cursor.
			stNoWorkDate.executeUpdate(sqlQuery);
			}
		catch( SQLException e ) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
            //  ＤＢ異常
			String		msg = "データベース異常(DbNoWorkDate = dataInsert)";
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
		sqlQuery = sqlQuery + "UPDATE noworkdatetbl SET ";
		// Every column is overwritten from the fields. Fields not loaded first replace the stored
		// values with 0 or ''.
		sqlQuery = sqlQuery + "helpid     = " + helpid + ",";
		sqlQuery = sqlQuery + "date       = " + date + ",";
		sqlQuery = sqlQuery + "stime1     = " + stime1 + ",";
		sqlQuery = sqlQuery + "etime1     = " + etime1 + ",";
		sqlQuery = sqlQuery + "stime2     = " + stime2 + ",";
		sqlQuery = sqlQuery + "etime2     = " + etime2 + ",";
		sqlQuery = sqlQuery + "adddate    = '" + (adddate == null ? "" : adddate) + "',";
		sqlQuery = sqlQuery + "uptdate    = '" + (uptdate == null ? "" : uptdate) + "' ";
		// The row is picked by id alone. If no row has this id, nothing changes and true is still
		// returned.
		sqlQuery = sqlQuery + "WHERE id   = " + id;

		//  更新処理
		try {
			stNoWorkDate.executeUpdate(sqlQuery);
			}
		catch( SQLException e ) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
            //  ＤＢ異常
			String		msg = "データベース異常(DbNoWorkDate = dataUpdate)";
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
			// Runs the caller's SQL unchanged. Under JDBC, running it on stNoWorkDate closes any
			// cursor still open from readSequential.
			stNoWorkDate.executeUpdate(sqlQuery);
			}
		catch( SQLException e ) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
            //  ＤＢ異常
			String		msg = "データベース異常(DbNoWorkDate = dataUpdate)";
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
		sqlQuery = sqlQuery + "DELETE FROM noworkdatetbl ";
		// Deletes by id only, and none of the other fields play any part.
		sqlQuery = sqlQuery + "WHERE id = " + id;

		//  削除処理
		try {
			stNoWorkDate.executeUpdate(sqlQuery);
			}
		catch( SQLException e ) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
            //  ＤＢ異常
			String		msg = "データベース異常(DbNoWorkDate = dataDelete)";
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
			stNoWorkDate.executeUpdate(sqlQuery);
			}
		catch( SQLException e ) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);
            //  ＤＢ異常
			String		msg = "データベース異常(DbNoWorkDate = dataDelete)";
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

		// Under JDBC, closing the statement also closes its current ResultSet. The CnSQLite
		// connection is not closed here.
		try {
			//  切断
			stNoWorkDate.close();
			}
		catch( SQLException e ) {
			String strLog = p_Program + "=DbNoWorkDate:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
            //  ＤＢ異常
			String		msg = "データベース異常(DbNoWorkDate = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			}
	}

}
