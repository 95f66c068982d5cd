/*
 * Maps one repttbl row onto public fields and writes it back, and also runs SQL text as given for
 * reads and writes. Callers fill the fields, then call dataInsert, dataUpdate or dataDelete with
 * only a program name, and the statement is built from the fields. The overloads that take a SQL
 * string run it unchanged. All methods share the single Statement made in the constructor, so
 * under JDBC any write closes the cursor readSequential opened. Each failure is logged with
 * program name and SQL, shown in a dialog, and returned as null or false.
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
 * データベースアクセス（repttbl）
 *
 */
public class DbRept {
    /**
     * Statement shared by every method; it stays null if creation fails in the constructor.
     */
    private Statement   stRept   = null;
    /**
     * Cursor from the latest readSequential; readNext advances it, and the raw-SQL dataInsert
     * clears it.
     */
    private ResultSet   rsRept   = null;
    private LogWrite    logWrite = new LogWrite();
    //repttbl各項目
    public int          id;
    public int          userid;
    public int          servid;
    public int          week;
    public int          stime;
    public int          etime;
    public int          idle;
    public int          istime;
    public int          ietime;
    public int          helpcnt;
    public int          help1idw1;
    public int          help2idw1;
    public int          help1idw2;
    public int          help2idw2;
    public int          help1idw3;
    public int          help2idw3;
    public int          help1idw4;
    public int          help2idw4;
    public int          help1idw5;
    public int          help2idw5;
    public String       memo;
    public String       adddate;
    public String       uptdate;

	public DbRept() {
		//ステートメントを有効化
		try {
			stRept = CnSQLite.connect.createStatement();
		    // The timeout is in seconds under JDBC, so a statement running past 3 seconds fails
		    // with an SQLException.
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
        	// Returns the cursor positioned on the first row; the caller reads that row first and
        	// uses readNext for the rest. Null is returned both for an empty result and after a
        	// failure, and only the failure is also logged and shown.
        	rsRept = stRept.executeQuery(sqlQuery);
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
        	// A null cursor, before any readSequential or after the raw-SQL dataInsert, becomes an
        	// SQLException. It then ends in the same dialog and null result as a database error,
        	// and unlike the other methods nothing is logged.
        	if (rsRept == null) throw new SQLException("検索結果がありません");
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

	// 文字列リテラル用にシングルクォートをエスケープ（nullは空文字）
	private static String escapeSql(String value) {
		// Doubles each quote so the value stays inside its quoted literal, e.g. O'Neil becomes
		// O''Neil. A null is stored as empty text, the column's default.
		return value == null ? "" : value.replace("'", "''");
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// repttblに対し、SQL文（insert）を発行
	// 引数：呼び出し元プログラム名
	// 戻り値：成功時true
	////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean dataInsert(String p_Program) {

		//SQL文生成
		String sqlQuery = "";
		sqlQuery = sqlQuery + "INSERT INTO repttbl (";
		sqlQuery = sqlQuery + "userid,servid,week,";
		sqlQuery = sqlQuery + "stime,etime,idle,istime,ietime,";
		sqlQuery = sqlQuery + "helpcnt,";
		sqlQuery = sqlQuery + "help1idw1,help2idw1,";
		sqlQuery = sqlQuery + "help1idw2,help2idw2,";
		sqlQuery = sqlQuery + "help1idw3,help2idw3,";
		sqlQuery = sqlQuery + "help1idw4,help2idw4,";
		sqlQuery = sqlQuery + "help1idw5,help2idw5,";
		sqlQuery = sqlQuery + "memo,";
		sqlQuery = sqlQuery + "adddate,uptdate";
		sqlQuery = sqlQuery + ") VALUES (";
		// Integers go in unquoted, and text fields go in quoted through escapeSql. With userid 3
		// and servid 7 the VALUES list starts (3,7, and a null memo is written as ''.
		sqlQuery = sqlQuery + userid       + ",";
		sqlQuery = sqlQuery + servid       + ",";
		sqlQuery = sqlQuery + week         + ",";
		sqlQuery = sqlQuery + stime        + ",";
		sqlQuery = sqlQuery + etime        + ",";
		sqlQuery = sqlQuery + idle         + ",";
		sqlQuery = sqlQuery + istime       + ",";
		sqlQuery = sqlQuery + ietime       + ",";
		sqlQuery = sqlQuery + helpcnt      + ",";
		sqlQuery = sqlQuery + help1idw1    + ",";
		sqlQuery = sqlQuery + help2idw1    + ",";
		sqlQuery = sqlQuery + help1idw2    + ",";
		sqlQuery = sqlQuery + help2idw2    + ",";
		sqlQuery = sqlQuery + help1idw3    + ",";
		sqlQuery = sqlQuery + help2idw3    + ",";
		sqlQuery = sqlQuery + help1idw4    + ",";
		sqlQuery = sqlQuery + help2idw4    + ",";
		sqlQuery = sqlQuery + help1idw5    + ",";
		sqlQuery = sqlQuery + help2idw5    + ",";
		sqlQuery = sqlQuery + "'" + escapeSql(memo)     + "',";
		sqlQuery = sqlQuery + "'" + escapeSql(adddate)  + "',";
		sqlQuery = sqlQuery + "'" + escapeSql(uptdate)  + "' ";
		sqlQuery = sqlQuery + ")";

		//データベースの変更（INSERT)を実施
		try {
			// Reuses the shared Statement, so under JDBC this call closes any open cursor from
			// readSequential.
			stRept.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbRept = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		    e.printStackTrace();
			// False tells the caller the row was not written; the log line has the form
			// program=message(SQL).
			return false;
		}
		return true;

	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// SQL文（insert）を発行
	// 引数：SQL文、呼び出し元プログラム名
	// 戻り値：成功時true
	////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean dataInsert(String sqlQuery, String p_Program) {

		// Clearing the cursor makes a later readNext report an error instead of moving a cursor
		// that this write has closed.
		rsRept = null;
		//データベースの変更（INSERT）を実施
		try {
			// The SQL runs exactly as passed, with no escaping, so the caller must build valid
			// text with quotes already doubled.
			stRept.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbRept = dataInsert)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		    e.printStackTrace();
			return false;
		}
		return true;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// repttblに対し、SQL文（update）を発行
	// 引数：呼び出し元プログラム名
	// 戻り値：成功時true
	////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean dataUpdate(String p_Program) {
		//SQL文生成
		String sqlQuery  = "";
		// Every column except id is rewritten from the fields, including adddate. The fields must
		// therefore hold the row's current values for anything that should stay the same; a null
		// adddate would become empty text.
		sqlQuery = sqlQuery + "UPDATE repttbl SET ";
		sqlQuery = sqlQuery + "userid     = " + userid   + ",";
		sqlQuery = sqlQuery + "servid     = " + servid   + ",";
		sqlQuery = sqlQuery + "week       = " + week      + ",";
		sqlQuery = sqlQuery + "stime      = " + stime      + ",";
		sqlQuery = sqlQuery + "etime      = " + etime      + ",";
		sqlQuery = sqlQuery + "idle       = " + idle       + ",";
		sqlQuery = sqlQuery + "istime     = " + istime      + ",";
		sqlQuery = sqlQuery + "ietime     = " + ietime      + ",";
		sqlQuery = sqlQuery + "helpcnt    = " + helpcnt    + ",";
		sqlQuery = sqlQuery + "help1idw1  = " + help1idw1   + ",";
		sqlQuery = sqlQuery + "help2idw1  = " + help2idw1   + ",";
		sqlQuery = sqlQuery + "help1idw2  = " + help1idw2   + ",";
		sqlQuery = sqlQuery + "help2idw2  = " + help2idw2   + ",";
		sqlQuery = sqlQuery + "help1idw3  = " + help1idw3   + ",";
		sqlQuery = sqlQuery + "help2idw3  = " + help2idw3   + ",";
		sqlQuery = sqlQuery + "help1idw4  = " + help1idw4   + ",";
		sqlQuery = sqlQuery + "help2idw4  = " + help2idw4   + ",";
		sqlQuery = sqlQuery + "help1idw5  = " + help1idw5   + ",";
		sqlQuery = sqlQuery + "help2idw5  = " + help2idw5   + ",";
		sqlQuery = sqlQuery + "memo       = '" + escapeSql(memo)     + "',";
		sqlQuery = sqlQuery + "adddate    = '" + escapeSql(adddate)    + "',";
		sqlQuery = sqlQuery + "uptdate    = '" + escapeSql(uptdate)    + "' ";
		// The row is chosen only by id; for example, id 12 gives WHERE id = 12. The update count
		// is not checked, so an id that matches no row still returns true.
		sqlQuery = sqlQuery + "WHERE id   = " + id  ;
		//データベースの変更（UPDATE）を実施
		try {
			stRept.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbRept = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		    e.printStackTrace();
			return false;
		}
		return true;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// SQL文（update）を発行
	// 引数：SQL文、呼び出し元プログラム名
	// 戻り値：成功時true
	////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean dataUpdate(String sqlQuery, String p_Program) {

		//データベースの変更（UPDATE）を実施
		try {
			// Same error path as the field-based dataUpdate, but the SQL text is run as given.
			stRept.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbRept = dataUpdate)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		    e.printStackTrace();
			return false;
		}
		return true;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// repttblに対し、SQL文（delete）を発行
	// 引数：呼び出し元プログラム名
	// 戻り値：成功時true
	////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean dataDelete(String p_Program) {

		//SQL文生成
		String sqlQuery = "";
		sqlQuery = sqlQuery + "DELETE FROM repttbl ";
		// Deletes by the id field alone; for example, id 5 gives DELETE FROM repttbl WHERE id = 5.
		// An id that matches no row is not an error, and true is returned.
		sqlQuery = sqlQuery + "WHERE id = " + id ;

		//データベースの削除（DELETE）を実施
		try {
			stRept.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbRept = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		    e.printStackTrace();
			return false;
		}
		return true;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// SQL文（delete）を発行
	// 引数：SQL文、呼び出し元プログラム名
	// 戻り値：成功時true
	////////////////////////////////////////////////////////////////////////////////////////////////
	public boolean dataDelete(String sqlQuery, String p_Program) {

		//データベースの削除（DELETE）を実施
		try {
			// Runs the caller's DELETE unchanged; the result reports only whether the statement
			// ran without an SQLException, not how many rows were removed.
			stRept.executeUpdate(sqlQuery);
		} catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbRept = dataDelete)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		    e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * DB接続解除
	 *
	 */
	public void closeDB(String p_Program) {
		try {
			// Closing the Statement also closes its open result set under JDBC, so neither
			// readNext nor any write can be used on this object afterwards.
			stRept.close();
		} catch (SQLException e) {
			String strLog = p_Program + "=DbRept:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			String msg = "データベース異常(DbRept = closeDB)";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
		    e.printStackTrace();
		}
	}
}
