/*
 * Wraps one JDBC Statement on the shared SQLite connection and uses it for usertbl. readSequential
 * runs a query and keeps the result in rsUser so that readNext can step through later rows. Any
 * other execute on the same Statement closes that result under JDBC rules, so finish reading
 * before writing. The field-based dataInsert, dataUpdate and dataDelete build SQL from the public
 * fields, while their overloads run a caller's query. Failures are caught rather than thrown: a
 * dialog is shown, a stack trace is printed, null or false is returned, and most methods also log
 * the query.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbUser {

	// DB用変数
	private Statement		stUser = null;
	/**
	 * Cursor from the last readSequential; readNext advances it, and the generic dataInsert sets
	 * it back to null.
	 */
	private ResultSet		rsUser = null;

	// ログ出力用ｸﾗｽ
	private LogWrite logWrite = new LogWrite();


    //-----------------------------------------------------------------------
	//  フィールド名の宣言
    //-----------------------------------------------------------------------
    public int    	id;
    /**
     * Row values for the field-based insert and update, with id used only by dataUpdate and
     * dataDelete to pick the row. Text fields are written quoted and escaped, and int fields are
     * written as bare numbers. Nothing in this class fills these fields from a read, so callers
     * copy columns out of the ResultSet themselves.
     */
    public String  	name1;
    public String  	name2;
    public String  	kana1;
    public String  	kana2;
    public int    	usestart;
    public int    	useend;
    public String 	sex;
    public String 	zip;
    public String 	addr1;
    public String 	addr2;
    public String  	tel;
    public String  	fax;
    public String  	mail;
    public String  	memo;
    /**
     * Five kindid/time pairs, each pair in its own two columns; a slot never set is still written,
     * as 0.
     */
    public int    	kindid1;
    public int    	time1;
    public int    	kindid2;
    public int    	time2;
    public int    	kindid3;
    public int    	time3;
    public int    	kindid4;
    public int    	time4;
    public int    	kindid5;
    public int    	time5;
    public int     	carelevel;
    /**
     * Dates are kept as text and written as given; dataUpdate also rewrites adddate, so it must
     * carry the stored value or it becomes empty text.
     */
    public String  	adddate;
    public String  	uptdate;


	//***********************************************************************
	//  コンストラクタ(DBへの接続)
	//***********************************************************************
	public DbUser() {

		// SQLiteへの接続
    	try {

    		// ステートメントを取得
            stUser = CnSQLite.connect.createStatement();

            // クエリ秒数を３秒に設定
            stUser.setQueryTimeout(3);

    	} catch (SQLException e) {

    		// On failure stUser stays null and the object is still built; nothing is logged here,
    		// only the dialog and stack trace.
    		String msg = "データベース異常(DbUser)";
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
			// executeQuery replaces rsUser, and under JDBC rules it closes any earlier result of
			// this Statement.
			rsUser = stUser.executeQuery(sqlQuery);
			// next() moves onto the first row, and the caller gets this same live cursor already
			// on that row: it reads row one directly and calls readNext for row two.
			if(rsUser.next()) {
				data = rsUser;
			}

		} catch(SQLException e) {

			// With p_Program "A" and message "m", the logged line is A=m(SELECT ...), so the
			// failing query can be found in the log.
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);

       		String msg = "データベース異常(DbUser = readSequential)";
    		JOptionPane.showMessageDialog(null,msg, "確認",JOptionPane.ERROR_MESSAGE);

       		e.printStackTrace();
		}

		// null covers both an empty result and an error, and the return value alone cannot tell
		// them apart.
		return(data);
	}


	//***********************************************************************
	//  DB操作（Read Next＝次のレコード取得）
	//***********************************************************************
	public ResultSet readNext(String p_Program) {

		ResultSet data = null;

		try {
			// If readSequential was never called, the catch below reports it as an error.
			if (rsUser == null) throw new SQLException("検索結果がありません");
			// After the last row next() returns false, so null is returned, which ends a caller's
			// read loop.
			if(rsUser.next()) {
				data = rsUser;
			}

		} catch(SQLException e) {

       		// Unlike readSequential, errors here go only to the dialog and stack trace, not to the
       		// log file.
       		String msg = "データベース異常(DbUser = readNext)";
    		JOptionPane.showMessageDialog(null,msg, "確認",JOptionPane.ERROR_MESSAGE);

       		e.printStackTrace();
		}

		return(data);
	}


	//***********************************************************************
	//  SQL文字列リテラル用に単一引用符をエスケープ（nullは空文字）
	//***********************************************************************
	private static String escapeSql(String value) {

		// A null is stored as empty text, the column's default; doubling quotes turns O'Neil into
		// O''Neil.
		return (value == null ? "" : value).replace("'", "''");
	}


	//***********************************************************************
	//  DB操作（INSERT:コード作成によるINSERT）
	//***********************************************************************
	public boolean dataInsert(String p_Program) {

	 	String sqlQuery = "";

	 	sqlQuery += "INSERT INTO usertbl (";

        // The column order here must match the VALUES order below, pair by pair; id is not listed.
        sqlQuery += "name1,name2,kana1,kana2,";
        sqlQuery += "usestart,useend,sex,";
        sqlQuery += "zip,addr1,addr2,tel,fax,mail,memo,";
        sqlQuery += "kindid1,time1,";
        sqlQuery += "kindid2,time2,";
        sqlQuery += "kindid3,time3,";
        sqlQuery += "kindid4,time4,";
        sqlQuery += "kindid5,time5,";
        sqlQuery += "carelevel,";
        sqlQuery += "adddate,uptdate";

        sqlQuery += ") VALUES (";

        // Each text value is put between single quotes after escapeSql.
        sqlQuery += "'" + escapeSql(name1) + "',";
        sqlQuery += "'" + escapeSql(name2) + "',";
        sqlQuery += "'" + escapeSql(kana1) + "',";
        sqlQuery += "'" + escapeSql(kana2) + "',";
        // Int fields are appended as bare numbers with no quotes.
        sqlQuery +=  usestart + ",";
        sqlQuery +=  useend + ",";
        sqlQuery += "'" + escapeSql(sex) + "',";
        sqlQuery += "'" + escapeSql(zip) + "',";
        sqlQuery += "'" + escapeSql(addr1) + "',";
        sqlQuery += "'" + escapeSql(addr2) + "',";
        sqlQuery += "'" + escapeSql(tel) + "',";
        sqlQuery += "'" + escapeSql(fax) + "',";
        sqlQuery += "'" + escapeSql(mail) + "',";
        sqlQuery += "'" + escapeSql(memo) + "',";

        sqlQuery +=  kindid1 + ",";
        sqlQuery +=  time1 + ",";
        sqlQuery +=  kindid2 + ",";
        sqlQuery +=  time2 + ",";
        sqlQuery +=  kindid3 + ",";
        sqlQuery +=  time3 + ",";
        sqlQuery +=  kindid4 + ",";
        sqlQuery +=  time4 + ",";
        sqlQuery +=  kindid5 + ",";
        sqlQuery +=  time5 + ",";
        sqlQuery +=  carelevel + ",";

        sqlQuery += "'" + escapeSql(adddate) + "',";
        // The last value has no trailing comma before the closing parenthesis.
        sqlQuery += "'" + escapeSql(uptdate) + "' ";

        sqlQuery += ")";

 	    try {
		   	 // The affected-row count is ignored; reaching the return means the statement ran
		   	 // without a SQLException.
		   	 stUser.executeUpdate(sqlQuery);

		   	 // 正常リターン
		   	 return(true);

		} catch(SQLException e) {

			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);

       		String msg = "データベース異常(DbUser = dataInsert)";
    		JOptionPane.showMessageDialog(null,msg, "確認",JOptionPane.ERROR_MESSAGE);

       		e.printStackTrace();

       		// エラーリターン
		   	return(false);
		}
	}


	//***********************************************************************
	//  DB操作（INSERT:汎用クエリによるINSERT）
	//***********************************************************************
	public boolean dataInsert(String sqlQuery,String p_Program) {

		// Clearing rsUser sends a later readNext into its no-results error, because executing this
		// update would close that cursor anyway.
		rsUser = null;
 		try {
		   	// The caller's SQL runs exactly as given, and nothing is escaped here.
		   	stUser.executeUpdate(sqlQuery);

		   	// 正常リターン
		   	return(true);

        } catch(SQLException e) {

			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);

       		String msg = "データベース異常(DbUser = dataInsert)";
    		JOptionPane.showMessageDialog(null,msg, "確認",JOptionPane.ERROR_MESSAGE);

       		e.printStackTrace();

       		// エラーリターン
		   	return(false);
		}
	}


	//***********************************************************************
	//  DB操作（UPDATE:コード作成によるUPDATE）
	//***********************************************************************
	public boolean dataUpdate(String p_Program) {

	 	String sqlQuery = "";

	 	sqlQuery += "UPDATE usertbl SET ";
	 	// Every column is rewritten, so the fields must hold the whole current row; a text field
	 	// left null becomes '' rather than keeping its stored value.
	 	sqlQuery += "name1      = '" + escapeSql(name1) + "',";
	 	sqlQuery += "name2      = '" + escapeSql(name2) + "',";
	 	sqlQuery += "kana1      = '" + escapeSql(kana1) + "',";
	 	sqlQuery += "kana2      = '" + escapeSql(kana2) + "',";
	 	sqlQuery += "usestart   = " + usestart + ",";
	 	sqlQuery += "useend     = " + useend + ",";
	 	sqlQuery += "sex        = '" + escapeSql(sex) + "',";
	 	sqlQuery += "zip        = '" + escapeSql(zip) + "',";
	 	sqlQuery += "addr1      = '" + escapeSql(addr1) + "',";
	 	sqlQuery += "addr2      = '" + escapeSql(addr2) + "',";
	 	sqlQuery += "tel        = '" + escapeSql(tel) + "',";
	 	sqlQuery += "fax        = '" + escapeSql(fax) + "',";
	 	sqlQuery += "mail       = '" + escapeSql(mail) + "',";
	 	sqlQuery += "memo       = '" + escapeSql(memo) + "',";

	 	sqlQuery += "kindid1    = " + kindid1 + ",";
	 	sqlQuery += "time1      = " + time1 + ",";
	 	sqlQuery += "kindid2    = " + kindid2 + ",";
	 	sqlQuery += "time2      = " + time2 + ",";
	 	sqlQuery += "kindid3    = " + kindid3 + ",";
	 	sqlQuery += "time3      = " + time3 + ",";
	 	sqlQuery += "kindid4    = " + kindid4 + ",";
	 	sqlQuery += "time4      = " + time4 + ",";
	 	sqlQuery += "kindid5    = " + kindid5 + ",";
	 	sqlQuery += "time5      = " + time5 + ",";
	 	sqlQuery += "carelevel  = " + carelevel + ",";

	 	sqlQuery += "adddate    = '" + escapeSql(adddate) + "',";
	 	// The trailing space keeps the closing quote apart from the WHERE that follows.
	 	sqlQuery += "uptdate    = '" + escapeSql(uptdate) + "' ";

	 	// With id 7 the statement ends WHERE id = 7; if no row has that id nothing changes, yet
	 	// the method still returns true.
	 	sqlQuery += "WHERE id   = " + id;

 		try {
		   stUser.executeUpdate(sqlQuery);

		   	// 正常リターン
		   	return(true);

		} catch(SQLException e) {

			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);

       		String msg = "データベース異常(DbUser = dataUpdate)";
    		JOptionPane.showMessageDialog(null,msg, "確認",JOptionPane.ERROR_MESSAGE);

       		e.printStackTrace();

       		// エラーリターン
		   	return(false);
		}
	}


	//**********************************************************************
	//  DB操作（UPDATE：汎用クエリによるUPDATE）
	//**********************************************************************
	public boolean dataUpdate(String sqlQuery,String p_Program) {

		// rsUser is not cleared here, but the Statement still closes that cursor, so a later
		// readNext fails through its catch rather than through its no-results check.
		try {
	 		stUser.executeUpdate(sqlQuery);

		   	// 正常リターン
		   	return(true);

		} catch(SQLException e) {

			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);

       		String msg = "データベース異常(DbUser = dataUpdate)";
    		JOptionPane.showMessageDialog(null,msg, "確認",JOptionPane.ERROR_MESSAGE);

       		e.printStackTrace();

       		// エラーリターン
		   	return(false);
		}
	}


	//**********************************************************************
	//  DB操作（DELETE：コード作成によるDELETE）
	//**********************************************************************
	public boolean dataDelete(String p_Program) {

		String sqlQuery = "";
		sqlQuery += "DELETE FROM usertbl ";
		// Only id is used: id 7 gives DELETE FROM usertbl WHERE id = 7, and true is returned even
		// when no row matched.
		sqlQuery += "WHERE id = " + id;

		try {
			stUser.executeUpdate(sqlQuery);

		   	// 正常リターン
		   	return(true);

        } catch(SQLException e) {

			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);

       		String msg = "データベース異常(DbUser = dataDelete)";
    		JOptionPane.showMessageDialog(null,msg, "確認",JOptionPane.ERROR_MESSAGE);

       		e.printStackTrace();

       		// エラーリターン
		   	return(false);
		}
	}


	//***********************************************************************
	//  DB操作（DELETE：汎用クエリによるDELETE）
	//***********************************************************************
	public boolean dataDelete(String sqlQuery,String p_Program) {

		try {
			// Runs the caller's SQL as given; rsUser is left set, like in the generic dataUpdate.
			stUser.executeUpdate(sqlQuery);

		   	// 正常リターン
		   	return(true);

        } catch(SQLException e) {

			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			logWrite.logWrite(CommonArea.log_path, strLog);

       		String msg = "データベース異常(DbUser = dataDelete)";
    		JOptionPane.showMessageDialog(null,msg, "確認",JOptionPane.ERROR_MESSAGE);

       		e.printStackTrace();

       		// エラーリターン
		   	return(false);
		}
	}


	//***********************************************************************
	//  DB操作（DB切断）
	//***********************************************************************
	public void closeDB(String p_Program) {

		try {
			// Closing the Statement also closes rsUser under JDBC rules; any later call on this
			// object fails into its catch path.
			stUser.close();

		} catch(SQLException e) {

			// There is no query to log here, so the class name is logged instead:
			// P=DbUser:message.
			String strLog = p_Program + "=DbUser:" + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);

       		String msg = "データベース異常(DbUser = closeDB)";
    		JOptionPane.showMessageDialog(null,msg, "確認",JOptionPane.ERROR_MESSAGE);

       		e.printStackTrace();
		}
	}

}
