/*
 * Decides whether a master record with a given id can be treated as unreferenced by querying, one
 * after another, the tables whose columns may hold that id. checkExists picks a private check by
 * table name. Each check opens a CnSQLite connection and creates the Db helpers it needs, then
 * runs one SELECT per table through readSequential. It stops at the first non-null result set and
 * returns false; it returns true only when the last table also yields null. A finally block closes
 * every helper and then the connection, including after early returns. Query text, helpers and
 * result sets live in fields that each call overwrites, so one instance handles one check at a
 * time.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbAffinity;
import dbaccess.DbHelp;
import dbaccess.DbMessage;
import dbaccess.DbNoWorkDate;
import dbaccess.DbNoWorkTime;
import dbaccess.DbPlan;
import dbaccess.DbRept;
import dbaccess.DbServ;
import dbaccess.DbTransfer;
import dbaccess.DbUser;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ExistsCheck {
	/**
	 * Passed to every readSequential and closeDB call so the helpers can tag their work with this
	 * caller name.
	 */
	private final String prgname = "ExistsCheck";
	/**
	 * Rebuilt from an empty string before each query, so no earlier query text remains.
	 */
	private String sqlQuery;
	// チェック対象のテーブル
	private CnSQLite cnSQLite;
	private DbAffinity dbAffinity;
	private DbHelp dbHelp;
	private DbMessage dbMessage;
	private DbNoWorkTime dbNoWorkTime;
	private DbNoWorkDate dbNoWorkDate;
	private DbPlan dbPlan;
	private DbRept dbRept;
	private DbServ dbServ;
	private DbTransfer dbTransfer;
	private DbUser dbUser;
	private ResultSet rsAffinity;
	private ResultSet rsHelp;
	private ResultSet rsMessage;
	private ResultSet rsNoWorkTime;
	private ResultSet rsNoWorkDate;
	private ResultSet rsPlan;
	private ResultSet rsRept;
	private ResultSet rsServ;
	private ResultSet rsTransfer;
	private ResultSet rsUser;
	/**
	 * Failures are written to the folder held in CommonArea.log_path.
	 */
	private LogWrite logWrite = new LogWrite();

	// テーブル名で振り分け（true=参照なし）
	public boolean checkExists(String p_table, int p_id) {
		// Starts false, so a table name matching none of the five cases returns false, which the
		// caller reads as still referenced; a null name throws at equals.
		boolean rtncode = false;
		// Comparisons are exact and case-sensitive: "Help" matches no case.
		if (p_table.equals("help")) {
			rtncode = checkHelp(p_id);
		}
		if (p_table.equals("kind")) {
			rtncode = checkKind(p_id);
		}
		if (p_table.equals("serv")) {
			rtncode = checkServ(p_id);
		}
		if (p_table.equals("user")) {
			rtncode = checkUser(p_id);
		}
		if (p_table.equals("level")) {
			rtncode = checkLevel(p_id);
		}

		return rtncode;
	}

	// help の参照有無
	private boolean checkHelp(int p_id) {
		// Every early exit returns this unchanged false; only the final null test turns it into
		// true.
		boolean rtncode = false;
		try {
			// The connection is created before the helpers and closed after them in the finally
			// block.
			cnSQLite = new CnSQLite();
			dbAffinity = new DbAffinity();
			dbPlan = new DbPlan();
			dbRept = new DbRept();
			dbNoWorkDate = new DbNoWorkDate();
			dbNoWorkTime = new DbNoWorkTime();

			rsAffinity = null;
			rsPlan = null;
			rsRept = null;
			rsNoWorkDate = null;
			rsNoWorkTime = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " affinitytbl AS affinity";
			sqlQuery = sqlQuery + " WHERE";
			// p_id is an int concatenated into the text, so the query can only gain digits and a
			// possible minus sign from it.
			sqlQuery = sqlQuery + " helpid = " + p_id;
			rsAffinity = dbAffinity.readSequential(sqlQuery, prgname);
			// A non-null result set means some affinity row names this id, so the remaining tables
			// are skipped; the finally block still closes everything.
			if (rsAffinity != null) {
				return rtncode;
			}

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plantbl AS plan";
			sqlQuery = sqlQuery + " WHERE";
			// A plan row counts if the id appears in either of its two helper columns.
			sqlQuery = sqlQuery + "    help1id = " + p_id;
			sqlQuery = sqlQuery + " OR help2id = " + p_id;
			rsPlan = dbPlan.readSequential(sqlQuery, prgname);
			if (rsPlan != null) {
				return rtncode;
			}

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " repttbl AS rept";
			sqlQuery = sqlQuery + " WHERE";
			// The id is matched against ten columns, a help1 and help2 pair for each of w1 to w5;
			// any single match counts.
			sqlQuery = sqlQuery + "    help1idw1 = " + p_id;
			sqlQuery = sqlQuery + " OR help2idw1 = " + p_id;
			sqlQuery = sqlQuery + " OR help1idw2 = " + p_id;
			sqlQuery = sqlQuery + " OR help2idw2 = " + p_id;
			sqlQuery = sqlQuery + " OR help1idw3 = " + p_id;
			sqlQuery = sqlQuery + " OR help2idw3 = " + p_id;
			sqlQuery = sqlQuery + " OR help1idw4 = " + p_id;
			sqlQuery = sqlQuery + " OR help2idw4 = " + p_id;
			sqlQuery = sqlQuery + " OR help1idw5 = " + p_id;
			sqlQuery = sqlQuery + " OR help2idw5 = " + p_id;
			rsRept = dbRept.readSequential(sqlQuery, prgname);
			if (rsRept != null) {
				return rtncode;
			}

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " noworkdatetbl AS noworkdate";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " helpid = " + p_id;
			rsNoWorkDate = dbNoWorkDate.readSequential(sqlQuery, prgname);
			if (rsNoWorkDate != null) {
				return rtncode;
			}

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " noworktimetbl AS noworktime";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " helpid = " + p_id;
			rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery, prgname);
			// Reaching this test means every earlier table returned null, so !rtncode yields true.
			// If this last table does return rows, control falls through to the end and returns
			// false.
			if (rsNoWorkTime == null) {
				return !rtncode;
			}
		} catch (SQLException e) {
			// The log entry holds the class name, the top stack frame's position, the exception
			// class and its message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "ExistsCheck=" + st[0].getLineNumber()
					+ " " + e.getClass().getName()
					+ ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			// On a database error the record is reported as referenced, so the caller does not
			// treat it as free.
			rtncode = false;
		} finally {
			// All five helpers are closed, whether or not their query ran, and the connection is
			// closed last.
			dbAffinity.closeDB(prgname);
			dbPlan.closeDB(prgname);
			dbRept.closeDB(prgname);
			dbNoWorkDate.closeDB(prgname);
			dbNoWorkTime.closeDB(prgname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}

	// サービス種類
	private boolean checkKind(int p_id) {
		// A service kind is referenced if it appears in any of five helper ng-kind columns, five
		// message kind columns, the service kindid column or five user kind columns, checked in
		// that order.
		boolean rtncode = false;
		try {
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			dbMessage = new DbMessage();
			dbServ = new DbServ();
			dbUser = new DbUser();

			rsHelp = null;
			rsMessage = null;
			rsServ = null;
			rsUser = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " helptbl AS help";
			sqlQuery = sqlQuery + " WHERE";
			// ngkindid1 to ngkindid5 are tested together, so one query covers all five slots.
			sqlQuery = sqlQuery + "    ngkindid1 = " + p_id;
			sqlQuery = sqlQuery + " OR ngkindid2 = " + p_id;
			sqlQuery = sqlQuery + " OR ngkindid3 = " + p_id;
			sqlQuery = sqlQuery + " OR ngkindid4 = " + p_id;
			sqlQuery = sqlQuery + " OR ngkindid5 = " + p_id;
			rsHelp = dbHelp.readSequential(sqlQuery, prgname);
			if (rsHelp != null) {
				return rtncode;
			}

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " messagetbl AS message";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "    kindid1 = " + p_id;
			sqlQuery = sqlQuery + " OR kindid2 = " + p_id;
			sqlQuery = sqlQuery + " OR kindid3 = " + p_id;
			sqlQuery = sqlQuery + " OR kindid4 = " + p_id;
			sqlQuery = sqlQuery + " OR kindid5 = " + p_id;
			rsMessage = dbMessage.readSequential(sqlQuery, prgname);
			if (rsMessage != null) {
				return rtncode;
			}

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " servtbl AS serv";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " kindid = " + p_id;
			rsServ = dbServ.readSequential(sqlQuery, prgname);
			if (rsServ != null) {
				return rtncode;
			}

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "    kindid1 = " + p_id;
			sqlQuery = sqlQuery + " OR kindid2 = " + p_id;
			sqlQuery = sqlQuery + " OR kindid3 = " + p_id;
			sqlQuery = sqlQuery + " OR kindid4 = " + p_id;
			sqlQuery = sqlQuery + " OR kindid5 = " + p_id;
			rsUser = dbUser.readSequential(sqlQuery, prgname);
			// True only after helptbl, messagetbl, servtbl and usertbl have all returned null for
			// this kind id.
			if (rsUser == null) {
				return !rtncode;
			}
		} catch (SQLException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "ExistsCheck=" + st[0].getLineNumber()
					+ " " + e.getClass().getName()
					+ ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			// The four helpers opened above are closed in creation order before the connection.
			dbHelp.closeDB(prgname);
			dbMessage.closeDB(prgname);
			dbServ.closeDB(prgname);
			dbUser.closeDB(prgname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}

	// サービスコード
	private boolean checkServ(int p_id) {
		// A service code is checked only against the servid columns of plantbl and then repttbl.
		boolean rtncode = false;
		try {
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();
			dbRept = new DbRept();

			rsPlan = null;
			rsRept = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plantbl AS plan";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " servid = " + p_id;
			rsPlan = dbPlan.readSequential(sqlQuery, prgname);
			if (rsPlan != null) {
				return rtncode;
			}

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " repttbl AS rept";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " servid = " + p_id;
			rsRept = dbRept.readSequential(sqlQuery, prgname);
			// Null here, after a null plan result, means no plan or rept row uses the code, so the
			// method returns true.
			if (rsRept == null) {
				return !rtncode;
			}
		} catch (SQLException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "ExistsCheck=" + st[0].getLineNumber()
					+ " " + e.getClass().getName()
					+ ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			dbPlan.closeDB(prgname);
			dbRept.closeDB(prgname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}

	// 利用者
	private boolean checkUser(int p_id) {
		// A user id is looked up in affinitytbl, plantbl, repttbl and finally transfertbl; the
		// first table with a match ends the search.
		boolean rtncode = false;
		try {
			cnSQLite = new CnSQLite();
			dbAffinity = new DbAffinity();
			dbPlan = new DbPlan();
			dbRept = new DbRept();
			dbTransfer = new DbTransfer();

			rsAffinity = null;
			rsPlan = null;
			rsRept = null;
			rsTransfer = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " affinitytbl AS affinity";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " userid = " + p_id;
			rsAffinity = dbAffinity.readSequential(sqlQuery, prgname);
			if (rsAffinity != null) {
				return rtncode;
			}

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plantbl AS plan";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " userid = " + p_id;
			rsPlan = dbPlan.readSequential(sqlQuery, prgname);
			if (rsPlan != null) {
				return rtncode;
			}

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " repttbl AS rept";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " userid = " + p_id;
			rsRept = dbRept.readSequential(sqlQuery, prgname);
			if (rsRept != null) {
				return rtncode;
			}

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " transfertbl AS transfer";
			sqlQuery = sqlQuery + " WHERE";
			// A transfer row counts whether the id is in user1id or in user2id.
			sqlQuery = sqlQuery + "    user1id = " + p_id;
			sqlQuery = sqlQuery + " OR user2id = " + p_id;
			rsTransfer = dbTransfer.readSequential(sqlQuery, prgname);
			// True only when none of the four tables returned rows for this user id.
			if (rsTransfer == null) {
				return !rtncode;
			}
		} catch (SQLException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "ExistsCheck=" + st[0].getLineNumber()
					+ " " + e.getClass().getName()
					+ ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			dbAffinity.closeDB(prgname);
			dbPlan.closeDB(prgname);
			dbRept.closeDB(prgname);
			dbTransfer.closeDB(prgname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}

	// 介護度
	private boolean checkLevel(int p_id) {
		// The care level value is compared with the carelevel column of servtbl and then usertbl.
		boolean rtncode = false;
		try {
			cnSQLite = new CnSQLite();
			dbServ = new DbServ();
			dbUser = new DbUser();

			rsServ = null;
			rsUser = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " servtbl AS serv";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " carelevel = " + p_id;
			rsServ = dbServ.readSequential(sqlQuery, prgname);
			if (rsServ != null) {
				return rtncode;
			}

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " carelevel = " + p_id;
			rsUser = dbUser.readSequential(sqlQuery, prgname);
			// Null from usertbl after a null from servtbl means the level is unused, so the method
			// returns true; any database error returns false instead.
			if (rsUser == null) {
				return !rtncode;
			}
		} catch (SQLException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "ExistsCheck=" + st[0].getLineNumber()
					+ " " + e.getClass().getName()
					+ ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			rtncode = false;
		} finally {
			dbServ.closeDB(prgname);
			dbUser.closeDB(prgname);
			cnSQLite.closeCN();
		}

		return rtncode;
	}
}
