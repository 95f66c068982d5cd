/*
 * Builds a landscape A4 PDF of monthly care schedules, one calendar grid per user, from an SQLite
 * database. init stores the users and date range, then must run readCntl, dateSet and printProc in
 * that order: readCntl loads the office header and color mode, dateSet builds the 42-cell month
 * calendar and the service-kind list, and printProc opens the document and loops over the users.
 * For each user, setTable fills the shared per-cell tables, and printStart draws one to three
 * pages from them through printHead, drawSec, printDate, printBody and printTail, all writing to
 * the shared content stream cs. The saved file is then shown in a PrintView dialog.
 */
package obrenix;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbPlan_Name;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Calendar;

import javax.swing.JDialog;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;

import subroutine.CommonArea;
import subroutine.KaigoComboData;
import subroutine.LogWrite;
import subroutine.PrintView;
import subroutine.SetCalendar;
import subroutine.SetPDFBox;
import subroutine.SetPdf;

/*
 * 本クラスは利用者予定表(月間の介護スケジュール)を
 * PDFで出力する
 */
public class Kaigo2012PDFBox {
	private final String prgname = "Kaigo2012PDFBox";      // プログラム名
	private JDialog jDialog = null;
	private String sqlQuery;                               // Sql 文字列
	/**
	 * Page number within the current user's schedule; printStart resets it to zero for each user
	 * and increments it before drawing each page header.
	 */
	private int pagecnt=0;
	/**
	 * Largest number of entries on any single day for the current user, set by setTable; it
	 * decides how many pages of seven entry rows printStart emits.
	 */
	private int maxrow=0;
	private int[] savuserid=null;                          // 利用者id
	private int savsymd=0;                                 // 開始年月日(yyyymmdd)
	private int saveymd=0;                                 // 終了年月日(yyyymmdd)
	/**
	 * Holds Calendar.DAY_OF_WEEK of the first of the month, so Sunday is 1 and Saturday is 7.
	 */
	private int savweek=0;                                 // 開始曜日
	/**
	 * Name of the user whose rows setTable last read, joined from the name1 and name2 columns.
	 */
	private String savname="";
	/**
	 * Entry count per calendar cell; the 42 cells are six weeks of seven days, Sunday first, and
	 * each cell holds up to 15 entries in the tables below.
	 */
	private final int[] tblmax = new int[42];
	private final String[][] tblkindmark = new String[42][15];
	private final int[][] tblstime = new int[42][15];
	private final int[][] tbletime = new int[42][15];
	private final String[][] tblhelp = new String[42][15];
	private final String[][] tblmemo = new String[42][15];
	/**
	 * Service-kind color components per entry; setTable resets them to 255 before reading rows.
	 */
	private final int[][] tblred = new int[42][15];
	private final int[][] tblgreen = new int[42][15];
	private final int[][] tblblue = new int[42][15];
	/**
	 * Service kinds from KaigoComboData; aryflg runs parallel to them and marks with 1 the kinds
	 * used by the current user, so printTail lists only those in the legend.
	 */
	private int[] arykindid = null;
	private String[] arykindmark = null;
	private String[] arykindname = null;
	private int[] aryflg = null;
	/**
	 * Year, month, day and holiday text for each of the 42 calendar cells; cells outside the
	 * target month are skipped when drawing.
	 */
	private int[] aryyy = null;
	private int[] arymm = null;
	private int[] arydd = null;
	private String[] aryholiday = null;
	private String copname = null;                         // 事業所名
	private String coptel = null;                          // 電話番号
	private String copfax = null;                          // FAX
	private int colormode = 0;                             // 0=白黒,1=カラー
	private String file_name = "";                         // 出力用PDFファイル名編集
	private boolean sw_end = false;
	private CnSQLite cnSQLite;                             // SQLite 接続モジュール
	private DbCntl dbCntl;
	private DbPlan_Name dbPlan_Name;
	private ResultSet rsCntl;
	private ResultSet rsPlan_Name;
	/**
	 * Document, current page, font and content stream shared by all drawing methods; cs always
	 * belongs to the most recently added page.
	 */
	private PDDocument doc;
	private PDPage page;
	private PDFont font;
	private PDPageContentStream cs;
	/**
	 * Page size in points, which init sets to A4 landscape (297 mm by 210 mm at 72 points per
	 * inch).
	 */
	private float page_width;
	private float page_height;
	//共通クラスのインスタンス作成
	private LogWrite logWrite = new LogWrite();
	private final SetPdf setPdf = new SetPdf();
	private SetPDFBox setPDFBox = new SetPDFBox();

	/** 利用者予定検索
	 * @param p_userid:利用者id
	 * @param p_symd:開始年月日
	 * @param p_eymd:終了年月日
	 */
	public void init(int[] p_userid,int p_symd,int p_eymd) {
		// The three calls below depend on these fields and on each other: dateSet needs savsymd,
		// and printProc needs the calendar, kinds and header data the first two load.
		savuserid = p_userid;
		savsymd = p_symd;
		saveymd = p_eymd;
		file_name = "";
		// A4横
		page_width = 841.8898F;
		page_height = 595.27563F;
		readCntl();
		dateSet();
		printProc();
	}

	/**
	 * 制御ファイルデータ取得
	 */
	private void readCntl() {
		// Two lookups in the control table: the COP row gives office name, telephone and fax, and
		// the PRT row gives the color mode. When readSequential yields null, the values fall back
		// to empty strings or black and white; an exception is logged with its line number and
		// message.
		try {
			//変数の初期化
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			sqlQuery = "";
			//制御マスタ検索(Code=COP)
			sqlQuery += " SELECT";
			sqlQuery += " stritem01,stritem05,stritem06";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";
			rsCntl = dbCntl.readSequential(sqlQuery,prgname);
			if (rsCntl != null) {
				copname = rsCntl.getString("stritem01");
				coptel = rsCntl.getString("stritem05");
				copfax = rsCntl.getString("stritem06");
			}else {
				copname = "";
				coptel = "";
				copfax = "";
			}
			//制御マスタ検索(Code=PRT)
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " intitem03";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'PRT'";
			rsCntl = dbCntl.readSequential(sqlQuery,prgname);
			if(rsCntl != null) {
				// Any value other than 0 switches drawing to color, since the drawing methods only
				// test for 0.
				colormode = rsCntl.getInt("intitem03");
			}else {
				colormode = 0;
			}
		} catch (Exception e) {
	         StackTraceElement[] st = e.getStackTrace();
	         String strLog = prgname +"=" +  st[0].getLineNumber() + " "
	                        + e.getClass().getName() + ": "
	                        + e.getMessage();
	         logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}finally {
			//クローズ
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * 日付処理
	 */
	private void dateSet() {
		// Clears the per-day entry counts before any user is read.
		for(int i=0;i<42;i++) {
			tblmax[i] = 0;
		}
		// Splits yyyymmdd; for 20240315 this gives 202403, 2024 and 3.
		int wrkym = savsymd / 100;
		int wrkyy = savsymd / 10000;
		int wrkmm = (savsymd % 10000) / 100;
		//開始年月日のカレンダー作成
		SetCalendar setCalendar = new SetCalendar();
		// Calendar cells come from SetCalendar for the year and month of the start date only, so
		// the sheet covers that single month.
		setCalendar = setCalendar.getCalendar(wrkym);
		aryyy = setCalendar.getCalyy();
		arymm = setCalendar.getCalmm();
		arydd = setCalendar.getCaldd();
		aryholiday = setCalendar.getCalholiday();
		//開始年月日の曜日
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, hence the minus one; the day is fixed to the first of
		// the month.
		cal.set(wrkyy, wrkmm - 1, 1);
		// setTable uses this weekday number to shift day numbers into grid cells.
		savweek = cal.get(Calendar.DAY_OF_WEEK);
		// 共通エリアの編集
		KaigoComboData kaigoComboData = new KaigoComboData();
		KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("tbl");
		arykindid = dtCmbkindData.getSavid();
		arykindmark = dtCmbkindData.getSavmark();
		arykindname = dtCmbkindData.getSavname();
		// One flag per kind, reset for each user by setTable.
		aryflg = new int[arykindid.length];
	}

	/** 帳票用PDF作成オブジェクト生成
	 * @param pdate:表題年月取得用帳票日付
	 * @throws IOException
	 */
	private String fileOpen(int pdate) throws IOException {
		// The output file name comes from SetPdf with the year and month of the given date; the
		// new document then gets its font, its first landscape page and a content stream with
		// black fill.
		Calendar cal = Calendar.getInstance();
		int savyy = pdate / 10000;
		int savmm = (pdate % 10000) / 100;
		int savdd = pdate % 100;
		cal.set(savyy, savmm - 1, savdd);
		String file_name = setPdf.createPdf(CommonArea.pdf_name,"利用者予定表",savyy,savmm);
        // PDFドキュメントを作成する
        doc = new PDDocument();
        // 日本語フォントの読み込み
        String fontname = CommonArea.user_path.replace('\\', '/') + "/fonts/NotoSansMonoCJKjp-VF.ttf";
        // The Type0 font loads the Japanese glyphs from the TrueType file under
        // CommonArea.user_path, with backslashes turned into forward slashes. An IOException here
        // ends printProc before any page is drawn.
        font = PDType0Font.load(doc, new File(fontname));
        // 新しいページを追加する
        page = setPDFBox.addNewPage(doc,page_width,page_height);
       // PDPageContentStreamを作成する
        cs = new PDPageContentStream(doc,page);
        // 文字色を設定する
        cs.setNonStrokingColor(Color.BLACK);
		// Returns the local name, which printProc stores in the file_name field for saving.
		return file_name;
	}

	/**
	 * 帳票用ページ追加
	 * @throws IOException
	 */
	private void newPage() throws IOException {
        // contentStreamを閉じる
        cs.close();
        // 新しいページを追加する
        page = setPDFBox.addNewPage(doc,page_width,page_height);
        // PDPageContentStreamを作成する
        cs = new PDPageContentStream(doc,page);
        // 文字色を設定する
        cs.setNonStrokingColor(Color.BLACK);
	}

	/**
	 * 印刷処理
	 */
	private void printProc() {
		// Opens the plan connection and the PDF, then for each user fills the tables and prints
		// that user's pages. Any exception is logged with its line number and message and skips
		// the save; the plan connection is closed in every case.
		try {
			//変数の初期化
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			//PDFファイル出力準備
			file_name = fileOpen(savsymd);
			pagecnt = 0;
			// sw_end turns true just before the last user, telling printStart not to open a page
			// after that user's final page. With an empty id array the loop does nothing, and the
			// document is saved with its single blank first page.
			int lastCnt = savuserid.length - 1;
			for(int i=0;i<savuserid.length;i++) {
				if(i == lastCnt) {
					sw_end = true;
				}
				// setTable returns 1 when the user has any plan rows in the range and 0 otherwise,
				// so users without plans add no pages.
				int swOK = setTable(savuserid[i],savsymd,saveymd);
				if(swOK == 1) {
					int wrkyy = savsymd / 10000;
					int wrkmm = (savsymd % 10000) / 100;
					printStart(savname,wrkyy,wrkmm);
				}
			}
	        // contentStreamを閉じる
	        cs.close();
	        // ドキュメントをファイルに保存する
	        doc.save(file_name);
	        // ドキュメントを閉じる
	        doc.close();
			// Opens the PrintView dialog for the report only after the document has been saved and
			// closed.
			new PrintView(jDialog,"印刷(PrintView)",true,"利用者予定表");
		} catch (Exception e) {
	         StackTraceElement[] st = e.getStackTrace();
	         String strLog = prgname +"=" +  st[0].getLineNumber() + " "
	                        + e.getClass().getName() + ": "
	                        + e.getMessage();
	         logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}finally {
			//DBのクローズ
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * 検索項目に基づいてDBから取得している明細レコード
	 * @param p_userid:利用者id
	 * @param p_symd:開始年月日
	 * @param p_eymd:終了年月日
	 * @throws SQLException
	 */
	private int setTable(int p_userid,int p_symd,int p_eymd) throws SQLException {
		// Loads one user's plans within the date range into the 42-cell tables and flags the
		// service kinds used; returns 1 if at least one row was read.
		int swOk = 0;
		for(int i=0;i<arykindid.length;i++) {
			aryflg[i] = 0;
		}
		// Empty slots keep zero times, which printBody treats as unused, and white (255,255,255)
		// color.
		for(int i=0;i<42;i++) {
			tblmax[i] = 0;
			for(int j=0;j<15;j++) {
				tblkindmark[i][j] = "";
				tblstime[i][j] = 0;
				tbletime[i][j] = 0;
				tblhelp[i][j] = "";
				tblmemo[i][j] = "";
				tblred[i][j] = 255;
				tblgreen[i][j] = 255;
				tblblue[i][j] = 255;
			}
		}
		//SQL文の作成
		sqlQuery = "";
		// The plan CTE takes every row that has a first helper as it is, and adds a copy of each
		// row that has a second helper with help1id and help2id swapped. A visit staffed by two
		// helpers therefore appears twice, once under each helper's name, and rows with neither
		// helper are left out.
		sqlQuery += "WITH";
		sqlQuery += " plan AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		// The ids and dates are ints concatenated into the SQL; BETWEEN includes both end dates.
		sqlQuery += " WHERE userid = "+ p_userid + " AND help1id != 0 AND date BETWEEN " + p_symd + " AND " + p_eymd;
		sqlQuery += " UNION ALL";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE userid = "+ p_userid + " AND help2id != 0 AND date BETWEEN " + p_symd + " AND " + p_eymd;
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " plan.*";
		sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		// Helper id 999999999 prints as 未定 (ミテイ for the kana) and id 0 as an empty name; any other
		// id takes the names from the helper table.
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
		// LEFT JOINs keep plans whose user, helper, service or kind row is absent, with null
		// columns in their place.
		sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
		sqlQuery += " ORDER BY";
		// Ordering by date and times fills each day's slots from earliest to latest.
		sqlQuery += " date,stime,etime";
		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
		maxrow = 0;
		// The loop ends when readSequential or readNext yields null, meaning no row remains.
		while(rsPlan_Name != null) {
			swOk = 1;
			savname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
			int wrkdate = rsPlan_Name.getInt("date");
			// Maps day of month to a grid cell. When the first of the month is a Wednesday,
			// savweek is 4, so day 1 lands in cell 3 (Wednesday of week one) and day 10 in cell 12
			// (Friday of week two).
			int ix1 = (wrkdate % 100) + savweek - 2;
			// ix2 is the next free slot for that day; a day holds at most 15 entries, the width of
			// the tables.
			int ix2 = tblmax[ix1];
			tblmax[ix1] = ix2 + 1;
			if(maxrow < tblmax[ix1]) {
				maxrow =  tblmax[ix1];
			}
			tblkindmark[ix1][ix2] = rsPlan_Name.getString("kindmark");
			tblstime[ix1][ix2] = rsPlan_Name.getInt("stime");
			tbletime[ix1][ix2] = rsPlan_Name.getInt("etime");
			// Only the first helper's name is kept; after the UNION, that is the helper this copy
			// of the visit is listed under.
			tblhelp[ix1][ix2] = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
			tblmemo[ix1][ix2] = rsPlan_Name.getString("memo");
			tblred[ix1][ix2] = rsPlan_Name.getInt("red");
			tblgreen[ix1][ix2] = rsPlan_Name.getInt("green");
			tblblue[ix1][ix2] = rsPlan_Name.getInt("blue");
			// Flags the kind matching the row's kindid for the legend; a null kindid reads as 0
			// through getInt.
			for(int i=0;i<arykindid.length;i++) {
				if(rsPlan_Name.getInt("kindid") == arykindid[i]) {
					aryflg[i] = 1;
				}
			}
			rsPlan_Name = dbPlan_Name.readNext(prgname);
		}
		return swOk;
	}

	/** 印刷開始
	 */
	private void printStart(String p_name,int p_yy,int p_mm) {
		// Draws up to three pages for one user: slots 0 to 6 on the first, 7 to 13 on the second
		// when maxrow exceeds 7, and slot 14 on the third when maxrow exceeds 14. Each page gets
		// the grid, header and dates once, the entries of every in-month cell, then the legend.
		// With maxrow 9, two pages are drawn, and the second lists each day's eighth and ninth
		// entries.
		pagecnt = 0;
		int loopmin = 0;
		int loopmax = 7;
		try {
			for(int i=0;i<42;i++) {
				if(i == 0) {
					pagecnt++;
					//(図形)大枠
					printHead(p_name,p_yy,p_mm);
					//（文字列）日付
					printDate();
				}
				// Cells holding days of the neighboring months are left blank.
				if(aryyy[i] == p_yy && arymm[i] == p_mm) {
					//（文字列）予定明細
					printBody(i,loopmin,loopmax);
				}
			}
			//（文字列）凡例
			printTail();
			//次のページがある、または次の利用者がいれば新しいページを作成
			if(sw_end == false || maxrow > 7) {
				newPage();
			}
			if(maxrow > 7) {
				loopmin = 7;
				loopmax = 14;
				for(int i=0;i<42;i++) {
					if(i == 0) {
						pagecnt++;
						//(図形)大枠
						printHead(p_name,p_yy,p_mm);
						//（文字列）日付
						printDate();
					}
					if(aryyy[i] == p_yy && arymm[i] == p_mm) {
						//（文字列）予定明細
						printBody(i,loopmin,loopmax);
					}
				}
				//（文字列）凡例
				printTail();
				if(sw_end == false || maxrow > 14) {
					newPage();
				}
			}
			if(maxrow > 14) {
				loopmin = 14;
				loopmax = 15;
				for(int i=0;i<42;i++) {
					if(i == 0) {
						pagecnt++;
						//(図形)大枠
						printHead(p_name,p_yy,p_mm);
						//（文字列）日付
						printDate();
					}
					if(aryyy[i] == p_yy && arymm[i] == p_mm) {
						//（文字列）予定明細
						printBody(i,loopmin,loopmax);
					}
				}
				//（文字列）凡例
				printTail();
				if(sw_end == false) {
					newPage();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**（図形）大枠、（文字列）名前,ページ数
	 * @throws IOException
	 */
	private void printHead(String p_name,int p_yy,int p_mm) throws IOException {
		// Draws the grid and fixed headings through drawSec, then the user name with this page's
		// number and the page total.
		float startPosX=0;
		float rPosX = 0;
		String wk_str = "";
		DecimalFormat fmt = new DecimalFormat("#0");
		//(図形)大枠
		drawSec(p_mm);
		// drawSec can leave the fill color blue or red from the weekday headings, so both colors
		// go back to black.
		cs.setStrokingColor(0.0F,0.0F,0.0F);
		cs.setNonStrokingColor(0.0F,0.0F,0.0F);
		//総ページ数(1ページ7行)
		int maxpage = 0;
		// The page total is maxrow divided by seven, rounded up: 9 entries give 2 pages, 7 give 1,
		// and 15 give 3.
		if(maxrow % 7 != 0) {
			maxpage = maxrow / 7 +1;
		}else {
			maxpage = maxrow / 7;
		}
		//（文字列）名前,ページ数
		cs.beginText();
        cs.setFont(font, 12);
        rPosX = 0;
        wk_str = p_name + " 様  ( " +fmt.format(pagecnt) + " / " + fmt.format(maxpage) + " )";
        startPosX = 35;
        rPosX += startPosX;
		// The name starts at x 35 on baseline 545, level with the title.
		cs.newLineAtOffset(startPosX, 545);
		cs.showText(wk_str);
		cs.endText();
	}

	/** <文字列>日付
	 * @throws IOException
	 */
	private void printDate() throws IOException {
		// Prints each in-month cell's day number right-aligned and its holiday text beside it, in
		// the top band of the cell.
		float startPosX=0;
		float rPosX = 0;
		String wk_str = "";
		DecimalFormat fmtdd = new DecimalFormat("#0");
		cs.setStrokingColor(0.0F,0.0F,0.0F);
		cs.setNonStrokingColor(0.0F,0.0F,0.0F);
		// Year and month are taken from savsymd, the same source printProc uses for the printStart
		// arguments.
		int wrkyy = savsymd / 10000;
		int wrkmm = (savsymd % 10000) / 100;
		for(int i=0;i<42;i++) {
			if(aryyy[i] == wrkyy && arymm[i] == wrkmm) {
		        cs.beginText();
		        cs.setFont(font, 9);
		        rPosX = 0;
				// Cell i sits in column i mod 7 (Sunday first) and week row i / 7. Cell 9 is the
				// Tuesday of week two, so its day number ends at x 273 on baseline 441.
				int ix1 = i % 7;
				int ix2 = i / 7;
				int px1 = 110 * ix1 + 53;
				int px2 = 110 * ix1 + 62;
				int py1 = 521 - 80 * ix2;
				// Monday to Friday print in black; in color mode, Saturdays print in blue, and
				// Sundays and any day with holiday text print in red.
				if(ix1 != 0 && aryholiday[i].equals("")) {
					if(ix1 == 6) {
						if(colormode == 0) {
							cs.setNonStrokingColor(Color.BLACK);
						}else {
							cs.setNonStrokingColor(Color.BLUE);
						}
					}else {
						cs.setNonStrokingColor(Color.BLACK);
					}
				}else {
					if(colormode == 0) {
						cs.setNonStrokingColor(Color.BLACK);
					}else {
						cs.setNonStrokingColor(Color.RED);
					}
				}
	            //日付表示
				wk_str = fmtdd.format(arydd[i]);
		        // newLineAtOffset moves relative to the start of the current line, so subtracting
		        // rPosX turns the absolute x into an offset. The holiday's y offset of 0 keeps it
		        // on the same baseline.
		        startPosX = setPDFBox.getRightPos(wk_str, font, 9, px1) - rPosX;
		        rPosX += startPosX;
				cs.newLineAtOffset(startPosX, py1);
		        cs.showText(wk_str);
		        //祝日表示
				wk_str = aryholiday[i];
				startPosX = px2 - rPosX;
				rPosX += startPosX;
				cs.newLineAtOffset(startPosX, 0);
		        cs.showText(wk_str);
				cs.endText();
			}
		}
	}

	/**
	 * (文字列)印刷データ
	 * @throws IOException
	 */
	private void printBody(int p_ix,int p_min,int p_max) throws IOException {
		float startPosX=0;
		float rPosX = 0;
		String wk_str = "";
		DecimalFormat fmthh = new DecimalFormat("#0");
		DecimalFormat fmtmm = new DecimalFormat("00");
		int ix1 = p_ix  % 7;
		int ix2 = p_ix / 7;
		cs.setStrokingColor(0.0F,0.0F,0.0F);
		cs.setNonStrokingColor(0.0F,0.0F,0.0F);
		int idx = 0;
		for(int i=p_min;i<p_max;i++) {
			// Slots with both times zero are treated as empty and take no line, so idx counts only
			// printed entries.
			if(!(tblstime[p_ix][i] == 0 && tbletime[p_ix][i] == 0)) {
		        cs.beginText();
		        cs.setFont(font, 9);
		        rPosX = 0;
				int px1 = 110 * ix1 + 58;
				int px2 = 110 * ix1 + 83;
				int px3 = 110 * ix1 + 90;
				int px4 = 110 * ix1 + 96;
				int py1 = 511 - 80 * ix2 - 10 * idx;
				//開始時間(hh:mm)
				int wrkhh = 0;
				int wrkmm = 0;
				// Times are minutes from midnight: 570 becomes 9:30 and 1005 becomes 16:45. Hours
				// have no leading zero, and minutes always have two digits.
				wrkhh = tblstime[p_ix][i] / 60;
				wrkmm = tblstime[p_ix][i] % 60;
				wk_str = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
		        startPosX = setPDFBox.getRightPos(wk_str, font, 9, px1) - rPosX;
		        rPosX += startPosX;
				cs.newLineAtOffset(startPosX, py1);
		        cs.showText(wk_str);
				//終了時間(hh:mm)
				wrkhh = tbletime[p_ix][i] / 60;
				wrkmm = tbletime[p_ix][i] % 60;
				wk_str = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
		        startPosX = setPDFBox.getRightPos(wk_str, font, 9, px2) - rPosX;
		        rPosX += startPosX;
				cs.newLineAtOffset(startPosX, 0);
		        cs.showText(wk_str);
		        //略称
		        wk_str = tblkindmark[p_ix][i];
		        // The kind mark is centered at 90 points into the cell, between the separators at
		        // 85 and 95.
		        startPosX = setPDFBox.getCenterPos(wk_str, font, 9, px3) - rPosX;
		        rPosX += startPosX;
				cs.newLineAtOffset(startPosX, 0);
		        cs.showText(wk_str);
		        //提供者名称
				String wrkname = "";
				wrkname = tblhelp[p_ix][i];
				// Names of five characters or fewer print whole; longer names are cut to their
				// first five.
				if(wrkname.length() < 6) {
			        wk_str = wrkname;
				}else {
					wk_str = wrkname.substring(0,5);
				}
				startPosX = px4 - rPosX;
				rPosX += startPosX;
				cs.newLineAtOffset(startPosX, 0);
		        cs.showText(wk_str);
				cs.endText();
				idx++;
			}
		}
	}

	/**
	 * <文字列> 凡例処理
	 * @throws IOException
	 */
	private void printTail() throws IOException {
		// Lists the kinds flagged for the current user as "mark：name" items 90 points apart, from
		// x 40 on baseline 38, below the grid; the third flagged kind starts at x 220. Only the
		// first item moves down to y 38, and later ones use a y offset of 0 to stay on that line.
		float startPosX=0;
		float rPosX = 0;
		String wk_str = "";
		int posx = 0;
		int posy = 0;
		cs.setStrokingColor(0.0F,0.0F,0.0F);
		cs.setNonStrokingColor(0.0F,0.0F,0.0F);
		int ix1 = 0;
        cs.beginText();
        cs.setFont(font, 9);
        rPosX = 0;
		for(int i=0;i<arykindid.length;i++) {
			if(aryflg[i] == 1) {
				posx = 40 + ix1 * 90;
				if(ix1 == 0) {
					posy = 38;
				}else {
					posy = 0;
				}
				wk_str = arykindmark[i] + "：" + arykindname[i];
				startPosX = posx - rPosX;
				// rPosX tracks the running x so each relative offset reaches the item's absolute
				// position.
				rPosX += startPosX;
				cs.newLineAtOffset(startPosX, posy);
		        cs.showText(wk_str);
		        ix1++;
			}
		}
		cs.endText();
	}

	/** (図形)大枠、(文字列)表題・事業所名・電話番号・曜日
	 * @throws IOException
	 */
	private void drawSec(int p_mm) throws IOException {
		float startPosX=0;
		float rPosX = 0;
		String wk_str = "";
		DecimalFormat fmt = new DecimalFormat("#0");
		int px1=0;
		int px2=0;
		int px3=0;
		int py1=0;
		cs.setStrokingColor(0.0F,0.0F,0.0F);
		cs.setNonStrokingColor(0.0F,0.0F,0.0F);
		//線描画開始
		cs.setLineWidth(1);
		//横線
		cs.moveTo(35,540);
		cs.lineTo(805, 540);
		for(int i=0;i<7;i++) {
			py1 = 80 * i + 50;
			cs.moveTo(35,py1);
			cs.lineTo(805,py1);
		}
		//縦線
		cs.moveTo(35,540);
		cs.lineTo(35 , 50);
		for(int i=1;i<7;i++) {
			px1 = 110 * i + 35;
			cs.moveTo(px1,540);
			cs.lineTo(px1,50);
		}
		cs.moveTo(805,540);
		cs.lineTo(805,50);
		//線描画終了
		cs.stroke();
		//線描画開始
		cs.setLineWidth(0.5f);
		//横線
		cs.moveTo(35,520);
		cs.lineTo(805,520);
		cs.moveTo(35,440);
		cs.lineTo(805,440);
		cs.moveTo(35,360);
		cs.lineTo(805,360);
		cs.moveTo(35,280);
		cs.lineTo(805,280);
		cs.moveTo(35,200);
		cs.lineTo(805,200);
		cs.moveTo(35,120);
		cs.lineTo(805,120);
		for(int i=0;i<7;i++) {
			px1 = 110 * i + 60;
			px2 = 110 * i + 85;
			px3 = 110 * i + 95;
			// Each thin vertical runs from the date band's lower edge down to the next week line,
			// in all six weeks.
			cs.moveTo(px1,520);cs.lineTo(px1,450);
			cs.moveTo(px1,440);cs.lineTo(px1,370);
			cs.moveTo(px1,360);cs.lineTo(px1,290);
			cs.moveTo(px1,280);cs.lineTo(px1,210);
			cs.moveTo(px1,200);cs.lineTo(px1,130);
			cs.moveTo(px1,120);cs.lineTo(px1, 50);
			cs.moveTo(px2,520);cs.lineTo(px2,450);
			cs.moveTo(px2,440);cs.lineTo(px2,370);
			cs.moveTo(px2,360);cs.lineTo(px2,290);
			cs.moveTo(px2,280);cs.lineTo(px2,210);
			cs.moveTo(px2,200);cs.lineTo(px2,130);
			cs.moveTo(px2,120);cs.lineTo(px2, 50);
			cs.moveTo(px3,520);cs.lineTo(px3,450);
			cs.moveTo(px3,440);cs.lineTo(px3,370);
			cs.moveTo(px3,360);cs.lineTo(px3,290);
			cs.moveTo(px3,280);cs.lineTo(px3,210);
			cs.moveTo(px3,200);cs.lineTo(px3,130);
			cs.moveTo(px3,120);cs.lineTo(px3, 50);
		}
		//線描画終了
		cs.stroke();
        // The upper-left label and the right-aligned office name share baseline 560, above the
        // title.
        cs.beginText();
        cs.setFont(font, 12);
        rPosX = 0;
        //(文字列)御利用者
        wk_str = "御利用者";
        startPosX = 35;
        rPosX += startPosX;
        cs.newLineAtOffset(startPosX, 560);
        cs.showText(wk_str);
		//（文字列）事業所名
        wk_str = copname;
        startPosX = setPDFBox.getRightPos(wk_str, font, 12, 805) - rPosX;
        rPosX += startPosX;
        cs.newLineAtOffset(startPosX, 0);
        cs.showText(wk_str);
        cs.endText();
        cs.beginText();
        cs.setFont(font, 14);
        rPosX = 0;
        //（文字列）〇月　介護スケジュール
        wk_str = fmt.format(p_mm) + "月 介護スケジュール";
        // The title is centered on x 420, about the page middle, on baseline 545; the telephone
        // and fax line then right-aligns to 805 on the same baseline.
        startPosX = setPDFBox.getCenterPos(wk_str, font, 14, 420) - rPosX;
        rPosX += startPosX;
        cs.newLineAtOffset(startPosX, 545);
        cs.showText(wk_str);
        //（文字列）電話番号・FAX
        cs.setFont(font, 9);
        wk_str = "TEL:" + coptel + "  FAX:" + copfax;
        startPosX = setPDFBox.getRightPos(wk_str, font, 9, 805) - rPosX;
        rPosX += startPosX;
        cs.newLineAtOffset(startPosX, 0);
        cs.showText(wk_str);
        cs.endText();
        cs.beginText();
        cs.setFont(font, 9);
        rPosX = 0;
        //（文字列）日・月・火・水・木・金・土
        if(colormode == 0) {
			cs.setNonStrokingColor(Color.BLACK);
		}else {
			cs.setNonStrokingColor(Color.RED);
		}
		wk_str = "日";
        startPosX = setPDFBox.getCenterPos(wk_str, font, 9,  90) - rPosX;
        rPosX += startPosX;
        cs.newLineAtOffset(startPosX, 531);
        cs.showText(wk_str);
        cs.setNonStrokingColor(Color.BLACK);
		wk_str = "月";
        startPosX = setPDFBox.getCenterPos(wk_str, font, 9, 200) - rPosX;
        rPosX += startPosX;
        cs.newLineAtOffset(startPosX, 0);
        cs.showText(wk_str);
		wk_str = "火";
        startPosX = setPDFBox.getCenterPos(wk_str, font, 9, 310) - rPosX;
        rPosX += startPosX;
        cs.newLineAtOffset(startPosX, 0);
        cs.showText(wk_str);
		wk_str = "水";
        startPosX = setPDFBox.getCenterPos(wk_str, font, 9, 420) - rPosX;
        rPosX += startPosX;
        cs.newLineAtOffset(startPosX, 0);
        cs.showText(wk_str);
		wk_str = "木";
        startPosX = setPDFBox.getCenterPos(wk_str, font, 9, 530) - rPosX;
        rPosX += startPosX;
        cs.newLineAtOffset(startPosX, 0);
        cs.showText(wk_str);
		wk_str = "金";
        startPosX = setPDFBox.getCenterPos(wk_str, font, 9, 640) - rPosX;
        rPosX += startPosX;
        cs.newLineAtOffset(startPosX, 0);
        cs.showText(wk_str);
        if(colormode == 0) {
			cs.setNonStrokingColor(Color.BLACK);
		}else {
			cs.setNonStrokingColor(Color.BLUE);
		}
		wk_str = "土";
        startPosX = setPDFBox.getCenterPos(wk_str, font, 9, 750) - rPosX;
        rPosX += startPosX;
        cs.newLineAtOffset(startPosX, 0);
        cs.showText(wk_str);
        cs.endText();
	}
}
