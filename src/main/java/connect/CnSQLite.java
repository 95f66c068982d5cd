package connect;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import subroutine.CommonArea;
import subroutine.LogWrite;

/**
 * Holds one process-wide SQLite connection in a static field, and every Db* class builds its
 * Statement on it, so any of them used before a CnSQLite exists fails on a null connection.
 */
public class CnSQLite {

	private String prgname = "CnSQLite";

	/**
	 * Constructing a second CnSQLite replaces this shared connection without closing the earlier
	 * one.
	 */
	public static Connection connect =null;
	public Statement stConnect =null;

	// SQLite
	public static final String url =  "jdbc:sqlite:" + CommonArea.dtbs_path + "/" + CommonArea.dtbs_name;
	public static final String user = "" ;
	public static final String pass = "" ;

	private static LogWrite logWrite = new LogWrite() ;

	/**
	 * A missing driver is logged here rather than thrown, so callers may get an instance whose
	 * connection is null; an open failure is logged and then thrown.
	 */
	public CnSQLite() throws SQLException {
		try {
			Class.forName("org.sqlite.JDBC");
			connect = DriverManager.getConnection(url);
			stConnect = connect.createStatement();

			// WALを使わずジャーナルモードをTRUNCATEにする
			stConnect.execute("PRAGMA journal_mode=TRUNCATE;");

			// 同期モード設定 -> FULL
			stConnect.execute("PRAGMA synchronous=FULL;");

			// ロック取得方式設定
			stConnect.execute("PRAGMA locking_mode=NORMAL;");

			// busy時のリトライ待ち時間 -> 10000ms
			stConnect.execute("PRAGMA busy_timeout=10000;");

		} catch (ClassNotFoundException e) {
			String msg = "データベースドライバが存在しません。";
			logWrite.logWrite(prgname,msg,e.getStackTrace(),e.getClass().getName(),e.getMessage(),"");
			e.printStackTrace();
		} catch (SQLException e) {
			String msg = "データベース異常(dataAutoCommit)" ;
			logWrite.logWrite(CnSQLite.class.getSimpleName(),msg,e.getStackTrace(),e.getClass().getName(),e.getMessage(),"");
			e.printStackTrace();
			throw e;
		}
	}

	// データのオートコミット（トランザクション）をON/OFFする
	// p_Program		：プログラム名
	public void dataAutoCommit(boolean sw_comt, String p_Program) {

		// Passing false starts a transaction that stays open on the shared connection until
		// dataCommit or dataRollback runs.
		try {
			connect.setAutoCommit(sw_comt);
		} catch (SQLException e) {
			String msg = "データベース異常(dataAutoCommit)" ;
			logWrite.logWrite(p_Program,msg,e.getStackTrace(),e.getClass().getName(),e.getMessage(),"");
			e.printStackTrace();
		}

	}

	// データのコミット（トランザクション）を行う
	// p_Program		：プログラム名
	public void dataCommit(String p_Program) throws SQLException {

		try {
			// Commits all pending work on the shared connection, including work sent through any
			// Db* statement. A failure is logged and thrown, so the caller rolls back.
			connect.commit();
		} catch (SQLException e) {
			String msg = "データベース異常(dataCommit)" ;
			logWrite.logWrite(p_Program,msg,e.getStackTrace(),e.getClass().getName(),e.getMessage(),"");
			e.printStackTrace();
			throw e;
		}

	}

	// データのロールバック（トランザクション）を行う
	// p_Program		：プログラム名
	public void dataRollback(String p_Program) {

		try {
			connect.rollback();
		} catch (SQLException e) {
			String msg = "データベース異常(dataRollback)" ;
			logWrite.logWrite(p_Program, msg,e.getStackTrace(),e.getClass().getName(),e.getMessage(),"");
			e.printStackTrace();
		}

	}

	// データベースからの切断処理
	public void closeCN() {

		try {
			// Closing the static connection breaks every Statement created from it, so close each
			// DbAccess-style object first.
			connect.close();
		} catch (SQLException e) {
			String msg = "データベース異常(closeCN)" ;
			logWrite.logWrite(prgname,msg,e.getStackTrace(),e.getClass().getName(),e.getMessage(),"");
			e.printStackTrace();
		}

	}

}
