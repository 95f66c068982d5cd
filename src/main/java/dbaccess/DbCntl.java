/*
 * Maps rows of the table cntltbl onto public fields and runs reads and writes against it through
 * one Statement made from the shared connection CnSQLite.connect. Reads take a caller's SELECT and
 * return the shared result set positioned on its first row, and readNext walks on; neither fills
 * the fields. Writes come in two forms: one builds INSERT, UPDATE or DELETE text from the fields,
 * with UPDATE and DELETE keyed on id, and the other runs the caller's own SQL. Failures are shown
 * in a dialog and printed, and every method except readNext and the constructor also logs them;
 * writes then return false and reads return null.
 */
package dbaccess;

import connect.CnSQLite;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

import subroutine.CommonArea;
import subroutine.LogWrite;

public class DbCntl {
	
    /**
     * Reused for every statement this instance runs; executing any statement closes the
     * Statement's current result set, so a write made while a scan is open ends that scan.
     */
    private Statement stCntl   = null;
    /**
     * Cursor shared by readSequential and readNext; readNext continues from wherever the last call
     * left it.
     */
    private ResultSet rsCntl = null;

    private LogWrite logWrite = new LogWrite();;	// [ツール]ログ書き込み

    /*	項目  */
	public int    id           = 0;	//id 
	public String code         = null;  //code 
	public int    no           = 0;  //no 
	public String name         = null;  //name 
	public String stritem01    = null;  //文字01 
	public String stritem02    = null;  //文字02 
	public String stritem03    = null;  //文字03 
	public String stritem04    = null;  //文字04 
	public String stritem05    = null;  //文字05 
	public String stritem06    = null;  //文字06 
	public String stritem07    = null;  //文字07 
	public String stritem08    = null;  //文字08 
	public String stritem09    = null;  //文字09 
	public String stritem10    = null;  //文字10 
	public String stritem11    = null;  //文字11 
	public String stritem12    = null;  //文字12 
	public String stritem13    = null;  //文字13 
	public String stritem14    = null;  //文字14 
	public String stritem15    = null;  //文字15 
	public int    intitem01    = 0;  //数字01 
	public int    intitem02    = 0;  //数字02 
	public int    intitem03    = 0;  //数字03 
	public int    intitem04    = 0;  //数字04 
	public int    intitem05    = 0;  //数字05 
	public int    intitem06    = 0;  //数字06 
	public int    intitem07    = 0;  //数字07 
	public int    intitem08    = 0;  //数字08 
	public int    intitem09    = 0;  //数字09 
	public int    intitem10    = 0;  //数字10 
	/**
	 * Written with Java's double-to-text conversion, so 0 becomes 0.0 and 2.5 stays 2.5.
	 */
	public double decitem01    = 0;  //小数01 
	public double decitem02    = 0;  //小数02 
	public double decitem03    = 0;  //小数03 
	public double decitem04    = 0;  //小数04 
	public double decitem05    = 0;  //小数05 
	/**
	 * Stored as quoted text exactly as given; a null date is written as empty text, not as SQL
	 * NULL.
	 */
	public String adddate      = null;  //追加日付 
	public String uptdate      = null;  //更新日付 

    public DbCntl() {
        try {
            this.stCntl = CnSQLite.connect.createStatement();
            this.stCntl.setQueryTimeout(3);			// タイムアウト3sec  
        } catch (SQLException e) {
            String msg = "データベース異常(DbCntl)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

    // SQL文字列リテラル用にシングルクォートをエスケープ(nullは空文字)
    private static String escape(String value) {
        // Example: O'Neil becomes O''Neil, which inside the surrounding quotes reads 'O''Neil' and
        // is stored as O'Neil; an unescaped quote would end the literal early.
        return value == null ? "" : value.replace("'", "''");
    }

    /*==============================================================================
     *		SELECT処理
     *==============================================================================*/
    public ResultSet readSequential(String sqlQuery,String p_Program) {
        ResultSet data = null;

        try {
        	// Returns null both when no row matches and when the query fails; otherwise the set is
        	// already on row one, so read that row before calling readNext.
        	this.rsCntl = this.stCntl.executeQuery(sqlQuery);
        	if ( rsCntl.next() ) {
        		data = this.rsCntl;
        	}
        } catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(CommonArea.log_path, strLog);
            String msg = "データベース異常(DbCntl = readSequential)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return data;
    }

    /*==============================================================================
     *		SELECT処理(READ NEXT)
     *==============================================================================*/
    public ResultSet readNext(String p_Program) {
        ResultSet data = null;

        try {
        	// rsCntl is null before any readSequential and after dataInsert(String, String), and
        	// that is reported as an error. Unlike the other methods, an SQLException here is not
        	// written to the log.
        	if (rsCntl == null) throw new SQLException("検索結果がありません");
        	// The same object readSequential returned moves forward; a null result marks that the
        	// rows are used up.
        	if ( rsCntl.next() ) {
        		data = this.rsCntl;
        	}
        } catch (SQLException e) {
            String msg = "データベース異常(DbCntl = readNext)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }

        return data;
    }

    /*==============================================================================
     *		DATA I/O処理
     *==============================================================================*/
	public boolean dataInsert(String p_Program) {
		// Builds a 35-column INSERT from the fields, with id left out of the column list. The
		// column list and the VALUES list must keep the same order and count: text fields go in
		// quotes through escape, numbers go in bare.
		String sqlQuery = "";
		sqlQuery = sqlQuery +  "INSERT INTO cntltbl (";
		sqlQuery = sqlQuery + "code,no,name,";
		sqlQuery = sqlQuery + "stritem01,stritem02,stritem03,stritem04,stritem05,";
		sqlQuery = sqlQuery + "stritem06,stritem07,stritem08,stritem09,stritem10,";
		sqlQuery = sqlQuery + "stritem11,stritem12,stritem13,stritem14,stritem15,";
		sqlQuery = sqlQuery + "intitem01,intitem02,intitem03,intitem04,intitem05,";
		sqlQuery = sqlQuery + "intitem06,intitem07,intitem08,intitem09,intitem10,";
		sqlQuery = sqlQuery + "decitem01,decitem02,decitem03,decitem04,decitem05,";
		sqlQuery = sqlQuery + "adddate,uptdate";
		sqlQuery = sqlQuery + ") VALUES (";

		// With code = null and no = 3, the values so far read '',3,
		sqlQuery = sqlQuery + "'" + escape(code) + "',";
		sqlQuery = sqlQuery + no + ",";
		sqlQuery = sqlQuery + "'" + escape(name) + "',";

		sqlQuery = sqlQuery + "'" + escape(stritem01) + "',";
		sqlQuery = sqlQuery + "'" + escape(stritem02) + "',";
		sqlQuery = sqlQuery + "'" + escape(stritem03) + "',";
		sqlQuery = sqlQuery + "'" + escape(stritem04) + "',";
		sqlQuery = sqlQuery + "'" + escape(stritem05) + "',";

		sqlQuery = sqlQuery + "'" + escape(stritem06) + "',";
		sqlQuery = sqlQuery + "'" + escape(stritem07) + "',";
		sqlQuery = sqlQuery + "'" + escape(stritem08) + "',";
		sqlQuery = sqlQuery + "'" + escape(stritem09) + "',";
		sqlQuery = sqlQuery + "'" + escape(stritem10) + "',";

		sqlQuery = sqlQuery + "'" + escape(stritem11) + "',";
		sqlQuery = sqlQuery + "'" + escape(stritem12) + "',";
		sqlQuery = sqlQuery + "'" + escape(stritem13) + "',";
		sqlQuery = sqlQuery + "'" + escape(stritem14) + "',";
		sqlQuery = sqlQuery + "'" + escape(stritem15) + "',";

		// An int is written as plain decimal text, so intitem01 = -7 appends -7,
		sqlQuery = sqlQuery + intitem01 + ",";
		sqlQuery = sqlQuery + intitem02 + ",";
		sqlQuery = sqlQuery + intitem03 + ",";
		sqlQuery = sqlQuery + intitem04 + ",";
		sqlQuery = sqlQuery + intitem05 + ",";

		sqlQuery = sqlQuery + intitem06 + ",";
		sqlQuery = sqlQuery + intitem07 + ",";
		sqlQuery = sqlQuery + intitem08 + ",";
		sqlQuery = sqlQuery + intitem09 + ",";
		sqlQuery = sqlQuery + intitem10 + ",";

		sqlQuery = sqlQuery + decitem01 + ",";
		sqlQuery = sqlQuery + decitem02 + ",";
		sqlQuery = sqlQuery + decitem03 + ",";
		sqlQuery = sqlQuery + decitem04 + ",";
		sqlQuery = sqlQuery + decitem05 + ",";

		sqlQuery = sqlQuery + "'" + escape(adddate) + "',";
		// The last value ends with a space instead of a comma so the closing parenthesis follows a
		// complete list.
		sqlQuery = sqlQuery + "'" + escape(uptdate) + "' ";

		sqlQuery = sqlQuery + ")";
        try {
        	// The row count from executeUpdate is dropped; true only means no SQLException was
        	// thrown.
        	this.stCntl.executeUpdate(sqlQuery);
            return true;
        } catch (SQLException e) {
			// A log line reads the program label, an equals sign, the driver's message and then
			// the full SQL in parentheses.
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(CommonArea.log_path, strLog);
            String msg = "データベース異常(DbCntl = dataInsert)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }	
	}

	/**
	 * Runs any caller-written SQL text as given, so quoting values is the caller's job; p_Program
	 * only labels the log line.
	 */
	public boolean dataInsert(String sqlQuery,String p_Program) {
		// Executing the statement closes the previous result set anyway, so dropping the reference
		// keeps readNext from touching a closed set.
		this.rsCntl = null;

        try {
        	this.stCntl.executeUpdate(sqlQuery);
            return true;
        } catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(CommonArea.log_path, strLog);
            String msg = "データベース異常(DbCntl = dataInsert)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }	
	}

	public boolean dataUpdate(String p_Program) {
		String sqlQuery = "";
		// Every column is rewritten from the fields, adddate included, so load the row first or
		// unset fields will overwrite stored values with 0 or empty text.
		sqlQuery = sqlQuery + "UPDATE cntltbl SET ";
		sqlQuery = sqlQuery + "code       = '" + escape(code) + "',";
		sqlQuery = sqlQuery + "no         = " + no  + ",";
		sqlQuery = sqlQuery + "name       = '" + escape(name)    + "',";
		sqlQuery = sqlQuery + "stritem01  = '" + escape(stritem01)      + "',";
		sqlQuery = sqlQuery + "stritem02  = '" + escape(stritem02)      + "',";
		sqlQuery = sqlQuery + "stritem03  = '" + escape(stritem03)      + "',";
		sqlQuery = sqlQuery + "stritem04  = '" + escape(stritem04)      + "',";
		sqlQuery = sqlQuery + "stritem05  = '" + escape(stritem05)      + "',";
		sqlQuery = sqlQuery + "stritem06  = '" + escape(stritem06)      + "',";
		sqlQuery = sqlQuery + "stritem07  = '" + escape(stritem07)      + "',";
		sqlQuery = sqlQuery + "stritem08  = '" + escape(stritem08)      + "',";
		sqlQuery = sqlQuery + "stritem09  = '" + escape(stritem09)      + "',";
		sqlQuery = sqlQuery + "stritem10  = '" + escape(stritem10)      + "',";
		sqlQuery = sqlQuery + "stritem11  = '" + escape(stritem11)      + "',";
		sqlQuery = sqlQuery + "stritem12  = '" + escape(stritem12)      + "',";
		sqlQuery = sqlQuery + "stritem13  = '" + escape(stritem13)      + "',";
		sqlQuery = sqlQuery + "stritem14  = '" + escape(stritem14)      + "',";
		sqlQuery = sqlQuery + "stritem15  = '" + escape(stritem15)      + "',";
		sqlQuery = sqlQuery + "intitem01  = " + intitem01     + ",";
		sqlQuery = sqlQuery + "intitem02  = " + intitem02     + ",";
		sqlQuery = sqlQuery + "intitem03  = " + intitem03     + ",";
		sqlQuery = sqlQuery + "intitem04  = " + intitem04     + ",";
		sqlQuery = sqlQuery + "intitem05  = " + intitem05     + ",";
		sqlQuery = sqlQuery + "intitem06  = " + intitem06     + ",";
		sqlQuery = sqlQuery + "intitem07  = " + intitem07     + ",";
		sqlQuery = sqlQuery + "intitem08  = " + intitem08     + ",";
		sqlQuery = sqlQuery + "intitem09  = " + intitem09     + ",";
		sqlQuery = sqlQuery + "intitem10  = " + intitem10     + ",";
		sqlQuery = sqlQuery + "decitem01  = " + decitem01     + ",";
		sqlQuery = sqlQuery + "decitem02  = " + decitem02     + ",";
		sqlQuery = sqlQuery + "decitem03  = " + decitem03     + ",";
		sqlQuery = sqlQuery + "decitem04  = " + decitem04     + ",";
		sqlQuery = sqlQuery + "decitem05  = " + decitem05     + ",";
		sqlQuery = sqlQuery + "adddate    = '" + escape(adddate)       + "',";
		sqlQuery = sqlQuery + "uptdate    = '" + escape(uptdate)       + "' ";
		// With id = 0 and no row keyed 0, nothing changes and the method still returns true, since
		// the affected-row count is not checked.
		sqlQuery = sqlQuery + "WHERE id   = " + id;
		
        try {
        	this.stCntl.executeUpdate(sqlQuery);
            return true;
        } catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(CommonArea.log_path, strLog);
            String msg = "データベース異常(DbCntl = dataUpdate)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
	}

	/**
	 * Runs the caller's SQL as given; unlike dataInsert(String, String) it leaves rsCntl set,
	 * though executing it still closes the open result set.
	 */
	public boolean dataUpdate(String sqlQuery,String p_Program) {
        try {
        	this.stCntl.executeUpdate(sqlQuery);
            return true;
        } catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(CommonArea.log_path, strLog);
            String msg = "データベース異常(DbCntl = dataUpdate)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
	}

	public boolean dataDelete(String p_Program) {
		String sqlQuery = "";
		sqlQuery = sqlQuery + "DELETE FROM cntltbl ";
		// Removes only the row whose id equals the field; as with dataUpdate, an id with no
		// matching row still gives true.
		sqlQuery = sqlQuery + "WHERE id = " + id;
		
        try {
        	this.stCntl.executeUpdate(sqlQuery);
            return true;
        } catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(CommonArea.log_path, strLog);
            String msg = "データベース異常(DbCntl = dataDelete)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
	}

	/**
	 * Caller-written SQL runs unchanged, so a DELETE without a WHERE clause empties the whole
	 * table.
	 */
	public boolean dataDelete(String sqlQuery,String p_Program) {
        try {
        	this.stCntl.executeUpdate(sqlQuery);
            return true;
        } catch (SQLException e) {
			String strLog = p_Program + "=" + e.getMessage() + "(" + sqlQuery + ")";
			this.logWrite.logWrite(CommonArea.log_path, strLog);
            String msg = "データベース異常(DbCntl = dataDelete)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }
	}

    /*==============================================================================
     *		COMMON: CLOSE
     *==============================================================================*/
    public void closeDB(String p_Program) {
        try {
        	// Also closes rsCntl if it is open; any later call on this instance then fails into
        	// the error dialog.
        	this.stCntl.close();
        } catch (SQLException e) {
			String strLog = p_Program + "=DbCntl:" + e.getMessage();
			this.logWrite.logWrite(CommonArea.log_path, strLog);
            String msg = "データベース異常(DbCntl = closeDB)";
        	JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }
}
