/*
 * Emails each helper in a list the plans they are booked on between a start date and an end date,
 * grouped by day. init stores the recipients, period and closing text in fields, then readCntl
 * loads the company details, SMTP settings and help text that the SendMessage instance needs.
 * sendProc then loops over the recipients and calls setTable for each one. setTable queries that
 * helper's plans and builds the body, calling setMsg for each plan. init must run first, because
 * sendProc, setTable and setMsg take all their input from the fields it fills.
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

//--------------------
//    期間通知
//--------------------
public class Kaigo2131 {
	/**
	 * Passed to every database call and used as the prefix of each error log line.
	 */
	private final String prgname = "Kaigo2131";
	private String sqlQuery;
	/**
	 * Day of month of the previous plan row in setTable; 0 means no row yet, and it is reset for
	 * each helper.
	 */
	private int olddd = 0;
	/**
	 * savid, savname and savmail are parallel arrays where index i is one helper; the length of
	 * savid sets how many mails are tried, so the other two need at least that many entries.
	 */
	private int[] savid = null;
	private String[] savname = null;
	private String[] savmail = null;
	/**
	 * savsymd and saveymd hold dates as yyyymmdd integers, used both for the SQL range and for the
	 * period line of the mail.
	 */
	private int savsymd = 0;
	private int saveymd = 0;
	private String savmsg = null;
	/**
	 * Index 0 is empty and 1 to 7 run Sunday to Saturday, so the calendar weekday must be in the
	 * range 1 to 7.
	 */
	private final String[] weekname = {"","日","月","火","水","木","金","土"};
	private String copname = null;
	private String coptel = null;
	private String copfax = null;
	private String sendfrom = null;
	private String smtphost = null;
	private String smtpport = null;
	private String smtpuser = null;
	private String smtppass = null;
	private String helpmsg = null;
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbMessage dbMessage;
	private DbPlan_Name dbPlan_Name;
	private ResultSet rsCntl;
	private ResultSet rsMessage;
	private ResultSet rsPlan_Name;
	private LogWrite logWrite = new LogWrite();
	private SendMessage sendMessage = null;

	//--------------------------
	//初期化
	//--------------------------
	public void init(int[] p_id, String[] p_name, String[] p_mail, int p_symd, int p_eymd, String p_msg) {

		// These are stored before any other step, because the later steps read them from the
		// fields rather than taking parameters.
		savid = p_id;
		savname = p_name;
		savmail = p_mail;
		savsymd = p_symd;
		saveymd = p_eymd;
		savmsg = p_msg;

		//--------------
		//コントロールマスタ呼出
		//--------------
		readCntl();

		//--------------
		//メール送信準備
		//--------------
		sendMessage = new SendMessage(sendfrom,smtphost,smtpport,smtpuser,smtppass
									  ,copname,coptel,copfax,helpmsg,"期間予定");
		//----------------
		//メール送信・終了
		//----------------
		sendProc();

	}

	/**
	 * Pauses the calling thread for msec milliseconds and returns early without error if
	 * interrupted.
	 */
	synchronized public void sleep(long msec) {
		try {
			// wait needs this object's monitor, which the synchronized modifier provides; without
			// it wait throws IllegalMonitorStateException.
			wait(msec);
		} catch (InterruptedException e) {

		}
	}

	//-------------------------------
	//コントロールマスタ・メッセージマスタ呼出
	//-------------------------------
	private void readCntl() {
    
		// If any step throws, the error is logged and the settings keep the values they had; on a
		// first call those values are null.
		try {
		
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			dbMessage = new DbMessage();
			rsCntl = null;
			rsMessage = null;
			
			//-------------------------------
			//コントロールマスタ(COP)よりデータ取得
			//-------------------------------
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " stritem01,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,intitem01";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " code = 'COP'";
			// A non-null result is positioned on the COP row; null means there is no such row.
			rsCntl = dbCntl.readSequential(sqlQuery,prgname);
			if(rsCntl != null) {
				copname = rsCntl.getString("stritem01");
				coptel = rsCntl.getString("stritem05");
				copfax = rsCntl.getString("stritem06");
				sendfrom = rsCntl.getString("stritem07");
				smtphost = rsCntl.getString("stritem08");
				// The port is stored as an integer column and turned into text for SendMessage,
				// e.g. 587 becomes "587".
				smtpport = Integer.toString(rsCntl.getInt("intitem01"));
				smtpuser = rsCntl.getString("stritem09");
				// The SMTP password is stored encrypted and is decrypted only here, just before
				// use.
				smtppass = DoCrypto.doDecrypt(rsCntl.getString("stritem10"));
			}else {
				// With no COP row every setting becomes an empty string, so SendMessage still
				// receives non-null values.
				copname = "";
				coptel = "";
				copfax = "";
				sendfrom = "";
				smtphost = "";
				smtpport = "";
				smtpuser = "";
				smtppass = "";
			}
			
	 		//---------------------------------
			//メッセージマスタ(HELP)よりデータ取得
			//---------------------------------
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " content1";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " messagetbl AS message";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " code = 'HELP'";
			rsMessage = dbMessage.readSequential(sqlQuery,prgname);
			if(rsMessage != null) {
				helpmsg = rsMessage.getString("content1");
			}else {
				helpmsg = "";
			}
			
		}catch (Exception e){
	       	               		//エラーログ出力
            StackTraceElement[] st = e.getStackTrace();
            // Log line format is program name, "=", the line of the top stack frame, then the
            // exception class and message.
            String strLog = prgname + "=" + st[0].getLineNumber()
                   	                 + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(CommonArea.log_path,strLog);
           	e.printStackTrace();
            
       	}finally {
       		// The finally block closes the handles whether or not the reads succeeded.
       		dbCntl.closeDB(prgname);
       		dbMessage.closeDB(prgname);
       		cnSQLite.closeCN();
       	}

	}

	//-------------------
	//メール送信
	//-------------------
	private void sendProc() {

		DecimalFormat fmtyy = new DecimalFormat("0000");
		DecimalFormat fmtmm = new DecimalFormat("00");
		DecimalFormat fmtdd = new DecimalFormat("00");
		// The date is split by integer arithmetic: for a value ending in 0415, %10000/100 gives
		// month 4 and %100 gives day 15.
		int savsyy = savsymd / 10000;
		int savsmm = (savsymd % 10000) / 100;
		int savsdd = savsymd % 100;
		int saveyy = saveymd / 10000;
		int savemm = (saveymd % 10000) / 100;
		int savedd = saveymd % 100;
		String tomsg = "";

		for(int i = 0;i < savid.length;i++) {
			// Zero padding gives fixed-width parts, e.g. month 4 becomes "04" and day 7 becomes
			// "07".
			String wrksymd = fmtyy.format(savsyy) + "年"
			             	+ fmtmm.format(savsmm) + "月"
			             	+ fmtdd.format(savsdd) + "日";
			String wrkeymd = fmtyy.format(saveyy) + "年"
       	 					+ fmtmm.format(savemm) + "月"
       	 					+ fmtdd.format(savedd) + "日";
         	String strterm = wrksymd + "〜" + wrkeymd + CommonArea.crlf
         					   + "の予定を送らせていただきます。" + CommonArea.crlf
         					   + CommonArea.crlf;

         	// null comes only from a failed query and skips this helper; a helper with no plans
         	// gets an empty string, so the mail is still sent.
         	tomsg = setTable(savid[i],savsymd,saveymd);
         	if (tomsg == null) {
         		continue;
         	}

         	sendMessage.sendData(savmail[i], savname[i], strterm, tomsg);
      	}
	}

	//-----------------------------------------------
	//メール用編集
	//-----------------------------------------------
	private String setTable(int p_helpid, int p_symd, int p_eymd) {

		// The body accumulates here; only the exception handler replaces it with null.
		String msgText = "";
		DecimalFormat fmt = new DecimalFormat("00");
		
		try{
	
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			//------------------------------------
			//本体よりデータを取得
			//期間以内で日付、開始時間順取得
			//------------------------------------
			//help2id側の予定はhelp1id/help2idを入れ替えて取得
			sqlQuery = "";
			// The second SELECT swaps help1id and help2id, so in every row help1id is the
			// requested helper and help2id is the partner. A plan naming this helper in both slots
			// appears twice.
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " plan AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl";
			// BETWEEN includes both ends, so plans on the start and end dates are listed.
			sqlQuery = sqlQuery + " WHERE help1id = " + p_helpid +" AND date BETWEEN " + p_symd + " AND " + p_eymd;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl";
			sqlQuery = sqlQuery + " WHERE help2id = " + p_helpid +" AND date BETWEEN " + p_symd + " AND " + p_eymd;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// The id 999999999 is shown as 未定 with kana ミテイ, and 0 gives empty names; any other id
			// takes the names from helptbl.
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
			sqlQuery = sqlQuery + ",serv.name AS servname,serv.point AS point";
			sqlQuery = sqlQuery + ",kind.id AS kindid";
			sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plan";
			// LEFT JOINs keep plans whose user, helper or service row is absent; the joined
			// columns are then null.
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery = sqlQuery + " ORDER BY";
			// Ordering by date and then start time keeps plans of one day together, which the
			// day-header logic relies on.
			sqlQuery = sqlQuery + " date,stime";
			int idx = 0;
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
			olddd = 0;
			while(rsPlan_Name != null) {
				// The day of month is the last two digits of the yyyymmdd date; /10000 gives the
				// year and /100%100 the month.
				int wrkdd = rsPlan_Name.getInt("date") % 100;
				// A period may run into the next month, so the weekday and holiday are those of the
				// plan date itself, the first day of a calendar that starts on it.
				SetCalendar wrkCalendar = new SetCalendar().getCalendarDate(rsPlan_Name.getInt("date") / 10000, rsPlan_Name.getInt("date") / 100 % 100, wrkdd);
				int wrkweek = wrkCalendar.getCalweek()[0];
				String wrkholiday = wrkCalendar.getCalholiday()[0];
				String wrkkindname = rsPlan_Name.getString("servname");
				int wrkstime = rsPlan_Name.getInt("stime");
				int wrketime = rsPlan_Name.getInt("etime");
				int wrkidle = rsPlan_Name.getInt("idle");
				int wrkistime = rsPlan_Name.getInt("istime");
				int wrkietime = rsPlan_Name.getInt("ietime");
				String wrkuser = rsPlan_Name.getString("username1")
							   + rsPlan_Name.getString("username2");
				// Because of the swap in the query, the help2 names are the partner's, not the
				// recipient's.
				String wrkhelp = rsPlan_Name.getString("help2name1")
							   + rsPlan_Name.getString("help2name2");
				String wrkmemo = rsPlan_Name.getString("memo");

				// A day header with weekday and holiday name is written only when the day changes;
				// the first row always gets one, since olddd starts at 0.
				if(wrkdd != olddd) {			//明細情報出力
		               	msgText += fmt.format(wrkdd) + "日 "
		               			+ weekname[wrkweek] + "曜日 "
		                       	+ wrkholiday + CommonArea.crlf;
		               	msgText += setMsg(wrkstime,wrketime,wrkidle,wrkistime,wrkietime
		               			,wrkkindname,wrkuser,wrkhelp,wrkmemo);
				}else {								//同一日の作業内容
		               	msgText += setMsg(wrkstime,wrketime,wrkidle,wrkistime,wrkietime
                     	       	,wrkkindname,wrkuser,wrkhelp,wrkmemo);
				}
	           	olddd = wrkdd;
				// Counts the rows so the footer is added only when at least one plan was listed.
				++idx;
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
			if(idx != 0) {
               	msgText += CommonArea.crlf;
               	// The closing text from init is appended after a blank line when it is not empty;
               	// savmsg must not be null by this point.
               	if(savmsg.length() != 0) {
                   	msgText += savmsg + CommonArea.crlf;
               	}
			}

		}catch (Exception e){
			//エラーログ出力
            StackTraceElement[] st = e.getStackTrace();
            String strLog = prgname + "=" + st[0].getLineNumber()
    	                   + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(CommonArea.log_path,strLog);
           	e.printStackTrace();
			// null tells sendProc to skip this helper.
			msgText = null;
		}finally {
        	dbPlan_Name.closeDB(prgname);
        	cnSQLite.closeCN();
        }

                	return msgText;
   	}

	/**
	 * Formats one plan as text lines: the time range and user, then the service and partner, an
	 * optional idle break, and an optional memo line.
	 */
	private String setMsg(int p_stime, int p_etime, int p_idle, int p_istime, int p_ietime
							,String p_servname,String p_user,String p_help,String p_memo) {

		DecimalFormat fmt = new DecimalFormat("00");
		String msgText = "";
		int wrkhh = 0;
		int wrkmm = 0;

		msgText += " ";
		// Times are minutes since midnight: 570 gives 570/60 = 9 and 570%60 = 30, printed as
		// 09:30.
		wrkhh = p_stime / 60;
		wrkmm = p_stime % 60;
		msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + "-";
		wrkhh = p_etime / 60;
		wrkmm = p_etime % 60;
		msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + " ";
		// With no partner, the service stands alone; otherwise the user is marked with ◎ and the
		// partner follows the service in parentheses.
		if(p_help.equals("")) {
			msgText += p_user + CommonArea.crlf;
			msgText += "   " + p_servname;
		}else {
			msgText += p_user + "◎" + CommonArea.crlf;
			msgText += "   " + p_servname + " ";
			msgText += " (" + p_help + ")";
		}
		msgText += CommonArea.crlf;
		// Both branches print the idle break when p_idle is non-zero; only a non-empty memo adds a
		// further line.
		if(p_memo.equals("")) {
			if(p_idle != 0) {
				msgText += "   (中抜 ";
				wrkhh = p_istime / 60;
				wrkmm = p_istime % 60;
				msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + "-";
				wrkhh = p_ietime / 60;
				wrkmm = p_ietime % 60;
				msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + ")";
				msgText += CommonArea.crlf;
			}
		}else {
			if(p_idle != 0) {
				msgText += "   (中抜 ";
				wrkhh = p_istime / 60;
				wrkmm = p_istime % 60;
				msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + "-";
				wrkhh = p_ietime / 60;
				wrkmm = p_ietime % 60;
				msgText += fmt.format(wrkhh) + ":" + fmt.format(wrkmm) + ")";
				msgText += CommonArea.crlf;
			}
			msgText += "   " + p_memo + " ";
			msgText += CommonArea.crlf;
		}

		return msgText;
	}

}
