/*
 * Sends each listed helper an email with their schedule for one month. init stores the recipients
 * and the date range, builds a 42-cell calendar grid for the start month and finds which cell
 * holds day 1. It then reads the company, SMTP and help-text settings into fields, builds one
 * SendMessage from them, and loops over the recipients. For each recipient, setTable queries that
 * helper's plans and formats them day by day through setMsg. A recipient whose query fails is
 * skipped.
 */
package obrenix;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbMessage;
import dbaccess.DbPlan_Name;

import java.sql.ResultSet;
import java.text.DecimalFormat;

import subroutine.CommonArea;
import subroutine.DoCrypto;
import subroutine.LogWrite;
import subroutine.SendMessage;
import subroutine.SetCalendar;

public class Kaigo2121 {
	private final String prgname = "Kaigo2121";
	private String sqlQuery = null;
	/**
	 * Day of the previous plan row in setTable; a day header is written only when the day differs.
	 * It is reset to 0 on each call because the field is shared across recipients.
	 */
	private int olddd = 0;
	/**
	 * Parallel recipient arrays: savid[i], savname[i] and savmail[i] describe the same person, and
	 * sendProc iterates by savname.length.
	 */
	private int[] savid = null;
	private String[] savname = null;
	private String[] savmail = null;
	private int savsymd = 0;
	private int saveymd = 0;
	private String savmsg = null;
	/**
	 * Indexed by the calendar week code; index 0 is empty, so codes 1 to 7 map to day names.
	 */
	private final String[] weekname = {"","日","月","火","水","木","金","土"};
	/**
	 * Calendar grid cells for the start month, filled from SetCalendar in init and indexed by cell
	 * position in setTable.
	 */
	private int[] aryyy = new int[42];
	private int[] arymm = new int[42];
	private int[] arydd = new int[42];
	private int[] arycode = new int[42];
	private String[] aryholiday = new String[42];
	/**
	 * Week code of the grid cell holding day 1 of the month, used to turn a day of the month into
	 * a grid index.
	 */
	private int savsweek = 0;
	private String copname = null;
	private String coptel = null;
	private String copfax = null;
	private String sendfrom = null;
	private String smtphost = null;
	private String smtpport = null;
	private String smtpuser = null;
	private String smtppass = null;
	private String helpmsg = null;
	private CnSQLite cnSQLite = null;
	private DbCntl dbCntl = null;
	private DbMessage dbMessage = null;
	private DbPlan_Name dbPlan_Name = null;
	private ResultSet rsCntl = null;
	private ResultSet rsMessage = null;
	private ResultSet rsPlan_Name = null;
	private LogWrite logWrite = new LogWrite();
	private SendMessage sendMessage = null;

	/**
	 * Dates are yyyymmdd integers. p_symd picks the calendar month and also bounds the query
	 * together with p_eymd. p_msg is appended to every non-empty schedule.
	 */
	public void init(int[] p_id, String[] p_name, String[] p_mail, int p_symd, int p_eymd, String p_msg) {
		savid = p_id;
		savname = p_name;
		savmail = p_mail;
		savsymd = p_symd;
		saveymd = p_eymd;
		savmsg = p_msg;

		// For example, p_symd 20240315 gives wrkym 202403, wrkyy 2024 and wrkmm 3.
		int wrkym = savsymd / 100;
		int wrkyy = (savsymd / 10000);
		int wrkmm = (savsymd % 10000 / 100);
		SetCalendar setCalendar = new SetCalendar();
		setCalendar = setCalendar.getCalendar(wrkym);

		aryyy = setCalendar.getCalyy();
		arymm = setCalendar.getCalmm();
		arydd = setCalendar.getCaldd();
		arycode = setCalendar.getCalweek();
		aryholiday = setCalendar.getCalholiday();

		// Scans all 42 cells, because the grid also holds days of the neighbouring months; only
		// the cell whose year, month and day match day 1 is used.
		for (int i = 0; i < 42; i++) {
			if (aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == 1) {
				savsweek = arycode[i];
			}
		}

		//--------------------------------------------------------
		// コントロールマスタ読み込み
		// メールヘルプマスタ読み込み
		//--------------------------------------------------------
		readCntl();

		// Must follow readCntl, since its arguments are the fields readCntl fills; if readCntl
		// threw early, those fields are still null here.
		sendMessage = new SendMessage(sendfrom,smtphost,smtpport,smtpuser,smtppass,copname,coptel,copfax,helpmsg,"月間予定");
		sendProc();

	}

	// スレッドスリープ
	public synchronized void sleep(long msec) {
		// Waits on this object's monitor for up to msec milliseconds; an interrupt simply ends the
		// wait early.
		try {
			wait(msec);
		} catch (InterruptedException e) {
		}
	}

	//========================================================
	// [説明] コントロールマスタ読み込み
	//========================================================
	private void readCntl() {
		try{
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			dbMessage = new DbMessage();
			rsCntl = null;
			rsMessage = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem01,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,intitem01";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";
			// A null result means no COP row was found, and the else branch falls back to empty
			// strings.
			rsCntl = dbCntl.readSequential(sqlQuery,"Kaigo2121");

			if (rsCntl != null) {
				copname = rsCntl.getString("stritem01");
				coptel = rsCntl.getString("stritem05");
				copfax = rsCntl.getString("stritem06");
				sendfrom = rsCntl.getString("stritem07");
				smtphost = rsCntl.getString("stritem08");
				// The port is stored as an integer column and converted to text for SendMessage.
				smtpport = Integer.toString(rsCntl.getInt("intitem01"));
				smtpuser = rsCntl.getString("stritem09");
				// The stored password is decrypted before use.
				smtppass = DoCrypto.doDecrypt(rsCntl.getString("stritem10"));
			} else {
				copname = "";
				coptel = "";
				copfax = "";
				sendfrom = "";
				smtphost = "";
				smtpport = "";
				smtpuser = "";
				smtppass = "";
			}

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " content1";
			sqlQuery += " FROM";
			sqlQuery += " messagetbl AS message";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'HELP'";
			rsMessage = dbMessage.readSequential(sqlQuery,"Kaigo2121");

			if (rsMessage != null) {
				helpmsg = rsMessage.getString("content1");
			} else {
				helpmsg = "";
			}

		} catch (Exception e) {
			// The log line records the line number of the first stack frame together with the
			// exception class and message. Fields not yet assigned keep their previous values.
			StackTraceElement st[] = e.getStackTrace();
	        String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
	        logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}finally {
		      // Both tables and the connection are closed whether the reads succeeded or not.
		      dbCntl.closeDB("Kaigo2121");
		      dbMessage.closeDB("Kaigo2121");
		      cnSQLite.closeCN();
	    }
	}

	//========================================================
	// [説明] 送信リストのメール送信
	//========================================================
	private void sendProc() {
		int wrkmm = 0;

		DecimalFormat fmtmm = new DecimalFormat("00");

		wrkmm = (savsymd % 10000 / 100);
		// The header names the month zero-padded; month 3 becomes "03".
		String strterm = fmtmm.format(wrkmm) + "月の予定を送らせていただきます。" + CommonArea.crlf + CommonArea.crlf;

		for (int i = 0; i < savname.length; i++) {
			String tomsg = setTable(savid[i],savsymd,saveymd);
			// Null means setTable caught an exception, so no mail is sent. An empty schedule
			// returns "", not null, and is still passed to sendData.
			if (tomsg == null) {
				continue;
			}
			sendMessage.sendData(savmail[i],savname[i],strterm,tomsg);
		}
	}

	//========================================================
	// [説明] メッセージテーブル設定
	//========================================================
	private String setTable(int p_helpid,int p_symd,int p_eymd) {
		String msgText= "";
		
		DecimalFormat fmt = new DecimalFormat("00");
		try {
			cnSQLite = new CnSQLite();
		    dbPlan_Name = new DbPlan_Name();
	        rsPlan_Name = null;

		    //--------------------------------------------------------
		    // 予定リスト
		    //--------------------------------------------------------
		    sqlQuery = "";
		    // The two halves of the UNION ALL take rows where the helper is either help1id or
		    // help2id. The second half swaps the columns, so the requested helper always sits in
		    // help1id and the partner in help2id.
		    sqlQuery += "WITH";
		    sqlQuery += " plan AS";
		    sqlQuery += " (";
		    sqlQuery += " SELECT";
	        sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		    sqlQuery += " FROM plantbl";
		    sqlQuery += " WHERE help1id = " + p_helpid + " AND date BETWEEN " + p_symd + " AND " + p_eymd;
		    sqlQuery += " UNION ALL";
		    sqlQuery += " SELECT";
	        sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		    sqlQuery += " FROM plantbl";
		    sqlQuery += " WHERE help2id = " + p_helpid + " AND date BETWEEN " + p_symd + " AND " + p_eymd;
		    sqlQuery += " )";
		    sqlQuery += " SELECT";
		    sqlQuery += " plan.*";
		    sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
		    sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
	        // Ids 999999999 and 0 bypass the joined helper row: 999999999 yields fixed labels and
	        // 0 yields empty strings.
	        sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
	        sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
	        sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
	        sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
	        sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
	        sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
	        sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
	        sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
		    sqlQuery += ",serv.name AS servname,serv.point AS point";
		    sqlQuery += ",kind.id AS kindid";
		    sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
		    sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
		    sqlQuery += " FROM";
		    sqlQuery += " plan";
		    sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
		    sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
		    sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
		    sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
		    sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
		    // 処理順
		    sqlQuery += " ORDER BY";
		    sqlQuery += " date,stime";

		    // readSequential returns the first row or null; readNext advances and returns null
		    // after the last row, which ends the loop.
		    rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,"Kaigo2121");
		    olddd = 0;
		    int idx = 0;
		    while (rsPlan_Name != null) {

		    	int wrkdd = rsPlan_Name.getInt("date") % 100;
				// Converts the day to a grid index, assuming week codes 1 to 7 count from the
				// grid's first cell. For example, with savsweek 4 (day 1 in cell 3), day 10 gives
				// 9 + 3 = 12.
				int ixcnt = (rsPlan_Name.getInt("date") % 100) - 1 + savsweek - 1;
				int wrkweek = arycode[ixcnt];
				String wrkholiday = aryholiday[ixcnt];
		    	String wrkkindname = rsPlan_Name.getString("servname");
				int wrkstime = rsPlan_Name.getInt("stime");
				int wrketime = rsPlan_Name.getInt("etime");
				int wrkidle = rsPlan_Name.getInt("idle");
				int wrkistime = rsPlan_Name.getInt("istime");
				int wrkietime = rsPlan_Name.getInt("ietime");
				String wrkuser = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
				// Because of the column swap in the query, help2 is the partner working alongside
				// the recipient. When the partner id is 0, both name parts are "", so the text is
				// empty.
				String wrkhelp = rsPlan_Name.getString("help2name1") + rsPlan_Name.getString("help2name2");
				String wrkmemo = rsPlan_Name.getString("memo");

				// Rows are ordered by date and then stime, so all entries for a day are
				// consecutive and the header appears once per day.
				if (wrkdd != olddd) {
					msgText += fmt.format(wrkdd) + "日 " + weekname[wrkweek] + "曜日 " + wrkholiday + CommonArea.crlf;
					msgText += setMsg(wrkstime,wrketime,wrkidle,wrkistime,wrkietime,wrkkindname,wrkuser,wrkhelp,wrkmemo);
				} else {
					msgText += setMsg(wrkstime,wrketime,wrkidle,wrkistime,wrkietime,wrkkindname,wrkuser,wrkhelp,wrkmemo);
				}

				olddd = wrkdd;
				idx++;
				rsPlan_Name = dbPlan_Name.readNext("Kaigo2121");
			}

			// The blank line and the free-text note are added only when at least one plan row was
			// read; otherwise the result stays "".
			if (idx != 0) {
				msgText += CommonArea.crlf;
				if (savmsg.length() != 0) {
					msgText += savmsg + CommonArea.crlf;
				}
			}

		} catch (Exception e) {
			StackTraceElement st[] = e.getStackTrace();
	        String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
	        logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			// Returning null tells sendProc to skip this recipient.
			msgText = null;
		}finally {
		      // Runs on both paths, so each recipient's query opens and closes its own connection.
		      dbPlan_Name.closeDB("Kaigo2121");
		      cnSQLite.closeCN();
	    }
		return msgText;
	}

	//========================================================
	// [説明] メッセージ設定
	//========================================================
	private String setMsg (int p_stime, int p_etime, int p_idle, int p_istime, int p_ietime, String p_servname, String p_user, String p_help, String p_memo) {
		DecimalFormat fmt = new DecimalFormat("00");

		int wrkhh = 0;
		int wrkmm = 0;

		String msgText = "";

		msgText += " ";

		// For example, 570 gives 9 hours and 30 minutes, formatted as 09:30.
		wrkhh = p_stime / 60;
		wrkmm = p_stime % 60;
		msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + "-";

		wrkhh = p_etime / 60;
		wrkmm = p_etime % 60;
		msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + " ";

		// With no partner, the line holds just the user and service. Otherwise the user gets a
		// marker and the partner's name follows the service in parentheses.
		if (p_help.equals("")) {
			msgText += p_user + CommonArea.crlf;
			msgText += "   " + p_servname;
		} else {
			msgText += p_user + "◎" + CommonArea.crlf;
			msgText += "   " + p_servname + " ";
			msgText += " (" + p_help + ")";
		}

		msgText += CommonArea.crlf;

		// The break interval line appears only when idle is nonzero. The memo line is added after
		// it only when the memo is non-empty.
		if (p_memo.equals("")) {
			if (p_idle != 0) {
				msgText += "   (中抜 ";

				wrkhh = p_istime / 60;
				wrkmm= p_istime % 60;
				msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + "-";

				wrkhh = p_ietime / 60;
				wrkmm= p_ietime % 60;
				msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + ")";

				msgText += CommonArea.crlf;
			}
		} else {
			if (p_idle != 0) {
				msgText += "   (中抜 ";

				wrkhh = p_istime / 60;
				wrkmm= p_istime % 60;
				msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + "-";

				wrkhh = p_ietime / 60;
				wrkmm= p_ietime % 60;
				msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + ")";

				msgText += CommonArea.crlf;
			}
			msgText += "   " + p_memo + " ";
			msgText += CommonArea.crlf;
		}

		return msgText;
	}
}
