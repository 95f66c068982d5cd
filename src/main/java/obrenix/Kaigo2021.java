/*
 * Builds and mails each selected person's monthly visit schedule. init stores the recipients, the
 * yyyymmdd date range and a closing note, and prepares a 42-cell calendar for the start month. It
 * then loads the mail and office settings from the database and sends one mail per recipient. For
 * each recipient, setTable reads that person's visits in date order and renders them as text,
 * grouped under one heading per day, with setMsg writing each visit. The calendar arrays, savsweek
 * and the SQL and record fields are shared instance state, so init must run first.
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

/******************************************************************/
/* システム名     ：複合型サービス事業所情報システム              */
/* サブシステム名 ：主訪問介護支援システム                        */
/* プログラム名   ：月間予定メール送信                            */
/******************************************************************/
public class Kaigo2021 {
	// *****************************************************************************
	// *** プログラム名
	// *****************************************************************************
	private final String prgname = "Kaigo2021";
	// *****************************************************************************
	// *** クエリ文字列
	// *****************************************************************************
	private String sqlQuery;
	// *****************************************************************************
	// *** 作業項目
	// *****************************************************************************
	private int olddd = 0;
	// *****************************************************************************
	// *** 引数保存項目
	// *****************************************************************************
	private int[] savid = null;
	/**
	 * Parallel to savid and savmail: entry i of each belongs to the same recipient.
	 */
	private String[] savname = null;
	private String[] savmail = null;
	/**
	 * Start and end of the range as yyyymmdd integers, compared directly against plantbl.date.
	 */
	private int savsymd = 0;
	private int saveymd = 0;
	private String savmsg = null;
	// *****************************************************************************
	// *** 定数項目
	// *****************************************************************************
	private final String[] weekname = { "", "日", "月", "火", "水", "木", "金", "土" };
	// *****************************************************************************
	// *** カレンダー項目
	// *****************************************************************************
	private int aryyy[] = new int[42];
	private int arymm[] = new int[42];
	private int arydd[] = new int[42];
	private int arycode[] = new int[42];
	private String aryholiday[] = new String[42];
	/**
	 * Week code of the first day of the start month, used to map a day number to its calendar
	 * cell.
	 */
	private int savsweek = 0;
	// ******************************************************************
	// *** システムマスタ情報項目
	// ******************************************************************
	private String copname = null;
	private String coptel = null;
	private String copfax = null;
	private String sendfrom = null;
	private String smtphost = null;
	private String smtpport = null;
	private String smtpuser = null;
	private String smtppass = null;
	private String usermsg = null;
	// *****************************************************************************
	// *** DB接続
	// *****************************************************************************
	private CnSQLite cnSQLite;
	// *****************************************************************************
	// *** DBアクセス
	// *****************************************************************************
	private DbCntl dbCntl;
	private DbMessage dbMessage;
	private DbPlan_Name dbPlan_Name;
	// *****************************************************************************
	// *** ＤＢレコード
	// *****************************************************************************
	private ResultSet rsCntl;
	private ResultSet rsMessage;
	private ResultSet rsPlan_Name;
	// *****************************************************************************
	// *** その他クラス
	// *****************************************************************************
	private LogWrite logWrite = new LogWrite();
	private SendMessage sendMessage = null;

	// ******************************************
	// *** コンストラクタ
	// ******************************************
	public Kaigo2021() {
		super();
	}

	// ******************************************
	// *** 初期化処理
	// ******************************************
	public void init(int p_id[], String p_name[], String p_mail[], int p_symd, int p_eymd, String p_msg) {
		// The arrays are kept as given, not copied, so the caller should not change them while the
		// mails are sent.
		savid = p_id;
		savname = p_name;
		savmail = p_mail;
		savsymd = p_symd;
		saveymd = p_eymd;
		savmsg = p_msg;
		// Example: 20210415 gives wrkym 202104, wrkyy 2021 and wrkmm 4.
		int wrkym = savsymd / 100;
		int wrkyy = savsymd / 10000;
		int wrkmm = (savsymd % 10000) / 100;
		SetCalendar setCalendar = new SetCalendar();
		setCalendar = setCalendar.getCalendar(wrkym);
		aryyy = setCalendar.getCalyy();
		arymm = setCalendar.getCalmm();
		arydd = setCalendar.getCaldd();
		arycode = setCalendar.getCalweek();
		aryholiday = setCalendar.getCalholiday();
		// Finds the cell holding day 1 of the start month. If no cell matches, savsweek keeps its
		// previous value, which is 0 on a new object.
		for (int i = 0; i < 42; i++) {
			if (aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == 1) {
				savsweek = arycode[i];
			}
		}
		// Must run before SendMessage is built, since it fills the sender, host, port, user and
		// office fields passed to it.
		readCntl();
		sendMessage = new SendMessage(sendfrom, smtphost, smtpport, smtpuser, smtppass, copname, coptel, copfax,
				usermsg, "月間予定");
		sendProc();
	}

	// ******************************************
	// *** スリープ処理
	// ******************************************
	public synchronized void sleep(long msec) {
		try {
			// Waits on this object's monitor for up to msec milliseconds. A notify or an interrupt
			// ends the wait early, and the interrupt is ignored.
			this.wait(msec);
		} catch (InterruptedException e) {
		}
	}

	// *****************************************************************************
	// *** システムマスタ情報を読み込む
	// *****************************************************************************
	private void readCntl() {
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			dbMessage = new DbMessage();
			rsCntl = null;
			// ***システムテーブル(基本)
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem01,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,intitem01";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";
			// Only the row returned by readSequential is used. A null result leaves every setting
			// as an empty string.
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			if (rsCntl != null) {
				copname = rsCntl.getString("stritem01");
				coptel = rsCntl.getString("stritem05");
				copfax = rsCntl.getString("stritem06");
				sendfrom = rsCntl.getString("stritem07");
				smtphost = rsCntl.getString("stritem08");
				// The port is stored as an integer column and turned into text, so a stored 587
				// becomes "587".
				smtpport = Integer.toString(rsCntl.getInt("intitem01"));
				smtpuser = rsCntl.getString("stritem09");
				// The stored value passes through DoCrypto.doDecrypt before use.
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
			// メッセージ情報よりメッセージ文を取得
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " content1";
			sqlQuery += " FROM";
			sqlQuery += " messagetbl AS message";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'USER'";
			rsMessage = dbMessage.readSequential(sqlQuery, prgname);
			if (rsMessage != null) {
				usermsg = rsMessage.getString("content1");
			} else {
				usermsg = "";
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log entry names the program and the line of the first stack frame, followed by
			// the exception type and message.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// Both accessors and the connection are closed whether or not the reads succeeded, so
			// each call opens its own connection.
			dbCntl.closeDB(prgname);
			dbMessage.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	// *****************************************************************************
	// *** 月間予定メール送信
	// *****************************************************************************
	private void sendProc() {
		// The month is padded to two digits, so April gives "04月の予定を送らせていただきます。" followed by a
		// blank line.
		DecimalFormat fmtmm = new DecimalFormat("00");
		int wrkmm = (savsymd % 10000) / 100;
		String strterm = fmtmm.format(wrkmm) + "月の予定を送らせていただきます。" + CommonArea.crlf + CommonArea.crlf;
		// Loops over savname and uses the same index into savid and savmail, so those arrays must
		// be at least as long as savname.
		for (int i = 0; i < savname.length; i++) {
			// *** 月間予定作成
			String tomsg = setTable(savid[i], savsymd, saveymd);
			// A mail is sent even when setTable returns an empty text for this user, but not when
			// reading the user's visits failed.
			if (tomsg == null) {
				continue;
			}
			sendMessage.sendData(savmail[i], savname[i], strterm, tomsg);
		}
	}

	// *****************************************************************************
	// *** 月間予定作成
	// *****************************************************************************
	private String setTable(int p_userid, int p_symd, int p_eymd) {
		// Builds a new connection and accessor for each recipient and closes them in finally.
		String msgText = "";
		DecimalFormat fmt = new DecimalFormat("00");
		try {

			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			// ***支援計画情報
			sqlQuery = "";
			// The UNION ALL gives one row per assigned helper. Visits with help1id set are kept as
			// they are. Visits with help2id set are repeated with the two ids swapped. A visit
			// with two helpers therefore appears twice, once under each helper's name in the help1
			// columns.
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt"
					+ ",help1id AS help1id,help2id AS help2id"
					+ ",memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			// The ids and dates are integers concatenated into the SQL text. BETWEEN includes both
			// end dates.
			sqlQuery += " WHERE userid = " + p_userid + " AND help1id != 0 AND date BETWEEN " + p_symd + " AND "
					+ p_eymd;
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt"
					+ ",help2id AS help1id,help1id AS help2id"
					+ ",memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE userid = " + p_userid + " AND help2id != 0 AND date BETWEEN " + p_symd + " AND "
					+ p_eymd;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// Helper id 999999999 gets fixed literal names instead of a helptbl lookup, and id 0
			// gets empty text. The LEFT JOINs keep a visit even when a joined row is missing.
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
			// Sorting by date then start time lets the loop print each day heading once, before
			// that day's visits.
			sqlQuery += " ORDER BY";
			sqlQuery += " date,stime";
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);
			// Reset for each recipient. Day numbers start at 1, so the first row always prints a
			// heading.
			olddd = 0;
			int idx = 0;
			while (rsPlan_Name != null) {
				// ** 項目セット
				int wrkdd = rsPlan_Name.getInt("date") % 100;
				// Maps a day to its calendar cell, assuming cell 0 has week code 1. Example:
				// savsweek 4 and day 10 give 9 + 3 = 12, so arycode[12] is the week code of the
				// 10th.
				int ixcnt = (rsPlan_Name.getInt("date") % 100) - 1 + savsweek - 1;
				int wrkweek = arycode[ixcnt];
				String wrkholiday = aryholiday[ixcnt];
				String wrkkindname = rsPlan_Name.getString("kindname");
				int wrkstime = rsPlan_Name.getInt("stime");
				int wrketime = rsPlan_Name.getInt("etime");
				int wrkidle = rsPlan_Name.getInt("idle");
				int wrkistime = rsPlan_Name.getInt("istime");
				int wrkietime = rsPlan_Name.getInt("ietime");
				String wrkhelp = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
				String wrkmemo = rsPlan_Name.getString("memo");
				// **レコード処理
				if (wrkdd != olddd) {
					// The heading holds the two-digit day, the weekday name and that cell's
					// holiday text, for example "10日 水曜日 " followed by the holiday text.
					msgText += fmt.format(wrkdd) + "日 " + weekname[wrkweek] + "曜日 " + wrkholiday + CommonArea.crlf;
					msgText += setMsg(wrkstime, wrketime, wrkidle, wrkistime, wrkietime, wrkkindname, wrkhelp, wrkmemo);
				} else {
					msgText += setMsg(wrkstime, wrketime, wrkidle, wrkistime, wrkietime, wrkkindname, wrkhelp, wrkmemo);
				}
				olddd = wrkdd;
				idx++;
				// readNext returns null after the last row, which ends the loop.
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
			// The blank line and the closing note are added only when at least one visit was
			// found. savmsg must not be null in that case, since its length is read.
			if (idx != 0) {
				msgText += CommonArea.crlf;
				if (savmsg.length() != 0) {
					msgText += savmsg + CommonArea.crlf;
				}
			}
			return msgText;
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			// Returning null tells sendProc to skip this recipient. An empty string means no
			// visits, and that text is still sent.
			return null;
		} finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}

	}

	// *****************************************************************************
	// *** メッセージ作成
	// *****************************************************************************
	private String setMsg(int p_stime, int p_etime, int p_idle, int p_istime, int p_ietime, String p_kindname,
			String p_help, String p_memo) {
		DecimalFormat fmt = new DecimalFormat("00");
		String msgText = "";
		int wrkhh = 0;
		int wrkmm = 0;
		// Each visit becomes " HH:MM-HH:MM helper", then the service kind indented on its own
		// line.
		msgText += " ";
		// Times are minutes after midnight, so 545 gives 09:05 and 1020 gives 17:00.
		wrkhh = p_stime / 60;
		wrkmm = p_stime % 60;
		msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + "-";
		wrkhh = p_etime / 60;
		wrkmm = p_etime % 60;
		msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + " ";
		msgText += p_help + CommonArea.crlf;
		msgText += "   " + p_kindname + CommonArea.crlf;
		// When idle is nonzero, the break from istime to ietime is added as a third line, for
		// example "   (中抜 12:00-13:00)".
		if (p_idle != 0) {
			msgText += "   (中抜 ";
			wrkhh = p_istime / 60;
			wrkmm = p_istime % 60;
			msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + "-";
			wrkhh = p_ietime / 60;
			wrkmm = p_ietime % 60;
			msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + ")";
			msgText += CommonArea.crlf;
		}
		return msgText;
	}
}
