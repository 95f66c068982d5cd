/*
 * Renders a per-day schedule of caregiver visits with service points into an A4 PDF for an
 * inclusive yyyymmdd date range, then opens a viewer on the saved file. init stores the range,
 * reads the company name from the control table, and then runs printProc. printProc queries the
 * plans and walks the rows in order. It prints a header for each new day or after every 50 rows,
 * one table row per plan, and a day total before each date change and after the last row. The
 * content stream cs, the row baseline posy, the page row counter pageline and the running total
 * tblsumpoint are shared fields that these methods advance in turn.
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
import subroutine.LogWrite;
import subroutine.PrintView;
import subroutine.SetPDFBox;
import subroutine.SetPdf;
import subroutine.SetTime;

public class Kaigo2212PDFBox {

	/**
	 * Passed as the caller tag to every database call, and used as the prefix of each log line.
	 */
	private final String prgname = "Kaigo2212PDFBox";
	private JDialog jDialog = null;

	private String sqlQuery;

	/**
	 * pageline counts the rows on the current page and caps them at 50; posy is the y of the top
	 * edge of the next table row, set by printHead and lowered by printBody.
	 */
	private int pageno = 0;
	private int pageline = 0;
	private int posy = 0;
	/**
	 * Date bounds as yyyymmdd integers, used inclusively in the BETWEEN clauses of the plan query.
	 */
	private int savfdate = 0;
	private int savtdate = 0;
	/**
	 * Points summed over the rows of the current day; printTotl prints it and resets it to zero,
	 * while a page break leaves it running.
	 */
	private int tblsumpoint = 0;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, so slot 0
	 * is only padding.
	 */
	private String[] weekname = {
		"","日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"
	};
	/**
	 * Printed right-aligned in every page header; it is set to an empty string when the control
	 * query yields no row.
	 */
	private String copname = null;
	private String file_name = "";
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbPlan_Name dbPlan_Name;
	private ResultSet rsCntl;
	private ResultSet rsPlan_Name;

	private PDDocument doc;
	private PDPage page;
	private PDFont font;
	private PDPageContentStream cs;

	private float page_width;
	private float page_height;

	private LogWrite logWrite = new LogWrite();
	private DecimalFormat fmtpoint = new DecimalFormat("#,###,##0");
	private SetTime setTime = new SetTime();
	private SetPdf setPdf = new SetPdf();
	private SetPDFBox setPDFBox = new SetPDFBox();

	/**
	 * readCntl must run before printProc because printHead prints copname on every page.
	 */
	public void init(int p_fdate,int p_tdate) {

		savfdate = p_fdate;
		savtdate = p_tdate;

		file_name = "";

		// A4 in PDF points (72 per inch): 210 mm by 297 mm gives about 595.28 by 841.89.
		page_width = 595.27563f;
		page_height = 841.8898f;


		readCntl();

		printProc();

	}
	/**
	 * Loads the company name from the cntltbl row whose code is 'COP', and opens and closes its
	 * own connection for that one read.
	 */
	private void readCntl() {

		try{

			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
		    rsCntl = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem01";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";

			rsCntl = dbCntl.readSequential(sqlQuery, prgname);

			// The code treats a null result set as "no such row" and falls back to an empty name.
			if (rsCntl != null) {
				copname = rsCntl.getString("stritem01");
			} else {
				copname = "";
			}

		}catch (Exception e) {

			// Only the top stack frame's line number goes into the log line; the full trace goes
			// to standard error.
			StackTraceElement[] st = e.getStackTrace();

			String strLog = "" + prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);

			e.printStackTrace();
		}finally{
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}


	/**
	 * Splits pdate arithmetically, for example 20240315 into year 2024, month 3 and day 15.
	 * createPdf builds the output path from that year and month. The method then creates the
	 * document, embeds the CJK font found under user_path/fonts, and opens a content stream on the
	 * first page. The local file_name shadows the field, and printProc stores the returned value
	 * there.
	 */
	private String fileOpen(int pdate) throws IOException {

		Calendar cal = Calendar.getInstance();
		int savyy = pdate / 10000;
		int savmm = (pdate % 10000 ) / 100;
		int savdd = pdate % 100;
		cal.set(savyy, savmm - 1, savdd);

		String file_name = setPdf.createPdf(CommonArea.pdf_name, "介護者予定表(点数)", savyy, savmm);

		doc  = new PDDocument();

		// Backslashes are turned into forward slashes so that a Windows-style user_path still
		// forms a valid file path.
		String fontname = CommonArea.user_path.replace('\\', '/') + "/fonts/" + "NotoSansMonoCJKjp-VF.ttf";
		font = PDType0Font.load(doc, new File(fontname));

		page = setPDFBox.addNewPage(doc,page_width,page_height);

		cs = new PDPageContentStream(doc, page);

		cs.setNonStrokingColor(Color.BLACK);

		return file_name;
	}
	/**
	 * Each content stream writes to a single page, so the current one is closed before a fresh
	 * page and stream replace it; the fill colour is then set to black as in fileOpen.
	 */
	private void newPage() throws IOException {

		cs.close();

		page = setPDFBox.addNewPage(doc,page_width,page_height);

		cs = new PDPageContentStream(doc, page);

		cs.setNonStrokingColor(Color.BLACK);
		return ;
	}

	private void printProc() {

		int newdate = 0;
		int newhelpid = 0;
		int olddate = 0;
		int oldhelpid = 0;

		tblsumpoint = 0;

		try {

			// The file and the first page are opened before the query so that cs exists when the
			// first header is drawn.
			file_name = fileOpen(savfdate);
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
		    rsPlan_Name = null;

			// The plan CTE takes every row with a nonzero help1id, plus a copy of every row with a
			// nonzero help2id with the two helper columns swapped, so a two-helper visit is listed
			// under each helper. Helper id 999999999 maps to fixed placeholder labels and 0 maps
			// to empty strings. Rows are ordered by date, then the first helper's kana, then start
			// time, which keeps each helper's rows adjacent within a day.
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help1id != 0 AND date BETWEEN " + savfdate + " AND " + savtdate;
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help2id != 0 AND date BETWEEN " + savfdate + " AND " + savtdate;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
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
			sqlQuery += " ORDER BY";
			sqlQuery += " date,help1kana1,help1kana2,stime";

			// The loop treats a null result set as the end of the data and advances with readNext.
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);

			pageno = 0;


			olddate = 0;
			while ( rsPlan_Name != null ) {

				newdate = rsPlan_Name.getInt ("date");
				newhelpid = rsPlan_Name.getInt ("help1id");

				// An olddate of 0 marks the first row; fileOpen has already created the page, so
				// only the header is drawn.
				if (olddate == 0) {
					pageno++;
					printHead(newdate,pageno);
					pageline = 0;
				} else if (newdate != olddate) {
					printTotl();
					newPage();
					pageno++;
					printHead(newdate,pageno);
					pageline = 0;
					oldhelpid = 0;
				}

				// The header leaves posy at 785 and each row takes 15, so after 50 rows posy is
				// 785 - 750 = 35. A page break here prints no total, so a day spread over pages
				// shows a single total on its last page.
				if (pageline == 50) {

					newPage();
					pageno++;
					printHead(newdate,pageno);
					pageline = 0;
					oldhelpid = 0;

				}
				pageline++;

				printBody(rsPlan_Name, oldhelpid, newhelpid);
				olddate = newdate;
				oldhelpid = newhelpid;

				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}

			// Prints the total for the last day, which no date change has triggered.
			printTotl();


			// The stream has to be closed before saving, or the last page's drawing is not written
			// out.
			cs.close();
			doc.save(file_name);
			doc.close();

			new PrintView(this.jDialog,"印刷(PrintView)",true,"介護者予定表(点数)");

		}catch (final Exception e) {

			StackTraceElement[] st = e.getStackTrace();

			String strLog = "" + prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);

			e.printStackTrace();

		}finally {
			// Closes the query handle only when it was created, so a failure inside fileOpen does
			// not reach a null reference here.
			if (dbPlan_Name != null) {
				dbPlan_Name.closeDB(prgname);
				cnSQLite.closeCN();
			}
		}
		return;
	}
	/**
	 * Text positions from newLineAtOffset are relative to the start of the previous text line, so
	 * rPosX keeps the current x and each offset is the target minus rPosX. For example, the date
	 * at x 30 followed by a title whose position is 250 gives an offset of 220. The title line
	 * sits at y 804, then a grey band with column borders runs from y 800 down to 785.
	 */
	@SuppressWarnings("static-access")
	private void printHead(int p_ymd,int p_page) throws IOException {

		String wk_str = "";
		float startPosX = 0.0F;
		float rPosX = 0.0F;

		DecimalFormat fmt1 = new DecimalFormat("0000");
		DecimalFormat fmt2 = new DecimalFormat("00");

		Calendar cal = Calendar.getInstance();
		int wrkyy = p_ymd / 10000;
		int wrkmm = (p_ymd % 10000 ) / 100;
		int wrkdd = p_ymd % 100;
		cal.set(wrkyy, wrkmm - 1, wrkdd);
		// The static field is read through the instance, which explains the warning suppression
		// above the method.
		int week = cal.get(cal.DAY_OF_WEEK);

		cs.setStrokingColor(0.0f, 0.0f, 0.0f);
		cs.setNonStrokingColor(0.0f, 0.0f, 0.0f);

		cs.beginText();
		cs.setFont(font, 11f);

		rPosX = 0.0f;
		wk_str = fmt1.format(wrkyy) + "年" + fmt2.format(wrkmm) + "月" + fmt2.format(wrkdd) + "日"  + " "  + weekname[week];
		startPosX = 30.0f;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, 804.0f);
		cs.showText(wk_str);

		cs.setFont(font, 14f);
		wk_str = "予　定　表";
		startPosX = setPDFBox.getCenterPos(wk_str, font, (int) 14, 290) - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, 0.0f);
		cs.showText(wk_str);

		cs.setFont(font, 11f);
		wk_str = copname;
		startPosX = setPDFBox.getRightPos(wk_str, font, (int) 11, 570) - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, 0.0f);
		cs.showText(wk_str);

		cs.endText();

		posy = 800;
		cs.setStrokingColor(0.0f, 0.0f, 0.0f);
		cs.setNonStrokingColor(0.0f, 0.0f, 0.0f);

		cs.setNonStrokingColor(0.86f, 0.86f, 0.86f);
		// Fills the grey header band between y 785 and 800 across the table width from x 30 to
		// 570.
		cs.addRect(30.0f, posy - 15, 540.0f, 15.0f);
		cs.fill();
		cs.stroke();

		cs.setLineWidth(0.50f);
		// Column borders at x 30, 100, 170, 240, 275, 310, 360, 440, 470 and 570; printBody and
		// printTotl repeat the same grid.
		cs.moveTo(30.0f,  posy);
		cs.lineTo(570.0f, posy);
		cs.moveTo(30.0f,  posy  - 15);
		cs.lineTo(570.0f, posy - 15 );
		cs.moveTo(30.0f,  posy);
		cs.lineTo(30.0f,  posy  - 15);
		cs.moveTo(100.0f, posy);
		cs.lineTo(100.0f, posy  - 15);
		cs.moveTo(170.0f, posy);
		cs.lineTo(170.0f, posy  - 15);
		cs.moveTo(240.0f, posy);
		cs.lineTo(240.0f, posy  - 15);
		cs.moveTo(275.0f, posy);
		cs.lineTo(275.0f, posy  - 15);
		cs.moveTo(310.0f, posy);
		cs.lineTo(310.0f, posy  - 15);
		cs.moveTo(360.0f, posy);
		cs.lineTo(360.0f, posy  - 15);
		cs.moveTo(440.0f, posy);
		cs.lineTo(440.0f, posy  - 15);
		cs.moveTo(470.0f, posy );
		cs.lineTo(470.0f, posy  - 15);
		cs.moveTo(570.0f, posy );
		cs.lineTo(570.0f, posy  - 15);

		cs.stroke();

		cs.setNonStrokingColor(0.0f, 0.0f, 0.0f);
		cs.beginText();
		cs.setFont(font, 11f);

		rPosX = 0.0f;

		wk_str = "介護者１";
		// Each label anchor is the midpoint of its column, for example 65 is halfway between 30
		// and 100.
		startPosX = setPDFBox.getCenterPos(wk_str, font, (int) 11, 65f) - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, posy - 12);
		cs.showText(wk_str);

		wk_str = "介護者２";
		startPosX = setPDFBox.getCenterPos(wk_str, font, (int) 11, 135f) - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, 0.0F);
		cs.showText(wk_str);

		wk_str = "利用者";
		startPosX = setPDFBox.getCenterPos(wk_str, font, (int) 11, 205f) - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, 0.0f);
		cs.showText(wk_str);

		wk_str = "開始";
		startPosX = setPDFBox.getCenterPos(wk_str, font, (int) 11, 257f) - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, 0.0f);
		cs.showText(wk_str);

		wk_str = "終了";
		startPosX = setPDFBox.getCenterPos(wk_str, font, (int) 11, 292f) - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, 0.0f);
		cs.showText(wk_str);

		wk_str = "点数";
		startPosX = setPDFBox.getCenterPos(wk_str, font, (int) 11, 335f) - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, 0.0f);
		cs.showText(wk_str);

		wk_str = "内容";
		startPosX = setPDFBox.getCenterPos(wk_str, font, (int) 11, 400f) - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, 0.0f);
		cs.showText(wk_str);

		wk_str = "確認";
		startPosX = setPDFBox.getCenterPos(wk_str, font, (int) 11, 455f) - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, 0.0f);
		cs.showText(wk_str);

		wk_str = "メモ";
		startPosX = setPDFBox.getCenterPos(wk_str, font, (int) 11, 520f) - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, 0.0f);
		cs.showText(wk_str);
		cs.endText();

		// The first body row starts directly under the header band.
		posy = 785;

	}
	/**
	 * Draws one bordered row at posy, then its texts. Name columns start 5 pt right of their left
	 * border (35, 105, 175, 365), and times and points are anchored 4 pt left of their right
	 * border (271, 306, 356). The row's points are added to the day total and posy moves down 15.
	 */
	private void printBody(ResultSet rsPlanName, int oldhelpid,int newhelpid) throws SQLException, IOException {

		String wk_str = "";
		float startPosX = 0.0F;
		float rPosX = 0.0F;
		int wrkpoint = 0;

		cs.setStrokingColor(0.0f, 0.0f, 0.0f);
		cs.setNonStrokingColor(0.0f, 0.0f, 0.0f);
		cs.setLineWidth(0.50f);
		cs.moveTo(30.0f,  posy);
		cs.lineTo(570.0f, posy);
		cs.moveTo(30.0f,  posy  - 15);
		cs.lineTo(570.0f, posy - 15 );
		cs.moveTo(30.0f,  posy);
		cs.lineTo(30.0f,  posy  - 15);
		cs.moveTo(100.0f, posy);
		cs.lineTo(100.0f, posy  - 15);
		cs.moveTo(170.0f, posy);
		cs.lineTo(170.0f, posy  - 15);
		cs.moveTo(240.0f, posy);
		cs.lineTo(240.0f, posy  - 15);
		cs.moveTo(275.0f, posy);
		cs.lineTo(275.0f, posy  - 15);
		cs.moveTo(310.0f, posy);
		cs.lineTo(310.0f, posy  - 15);
		cs.moveTo(360.0f, posy);
		cs.lineTo(360.0f, posy  - 15);
		cs.moveTo(440.0f, posy);
		cs.lineTo(440.0f, posy  - 15);
		cs.moveTo(470.0f, posy );
		cs.lineTo(470.0f, posy  - 15);
		cs.moveTo(570.0f, posy );
		cs.lineTo(570.0f, posy  - 15);

		cs.stroke();

		cs.beginText();
		cs.setFont(font, 11f);

		rPosX = 0.0f;

		// A helper already shown in the row above on this page is replaced by a ditto mark.
		if (oldhelpid != newhelpid ) {
			wk_str = rsPlanName.getString("help1name1") + rsPlanName.getString("help1name2");
		} else {
			wk_str = "  〃";
		}
		startPosX = 35f - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, posy - 12);
		cs.showText(wk_str);

		wk_str = rsPlanName.getString("help2name1") + rsPlanName.getString("help2name2");
		startPosX = 105f - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, 0.0F);
		cs.showText(wk_str);

		wk_str = rsPlanName.getString("username1") + rsPlanName.getString("username2");
		startPosX = 175F - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, 0.0f);
		cs.showText(wk_str);

		wk_str = setTime.minutetotime1(rsPlanName.getInt("stime"));
		startPosX = setPDFBox.getRightPos(wk_str, font, (int) 11, 271) - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, 0.0f);
		cs.showText(wk_str);

		wk_str = setTime.minutetotime1(rsPlanName.getInt("etime"));
		startPosX = setPDFBox.getRightPos(wk_str, font, (int) 11, 306) - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, 0.0f);
		cs.showText(wk_str);

		// point comes from the service joined through servid.
		wrkpoint = rsPlanName.getInt("point");
		wk_str = fmtpoint.format(wrkpoint);
		startPosX = setPDFBox.getRightPos(wk_str, font, (int) 11, 356) - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, 0.0f);
		cs.showText(wk_str);

		wk_str = rsPlanName.getString("servname");
		startPosX = 365f - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, 0.0f);
		cs.showText(wk_str);

		// The check and memo columns receive only blank text, so they print empty for handwriting.
		wk_str = "  ";
		startPosX = setPDFBox.getCenterPos(wk_str, font, (int) 11, 455f) - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, 0.0f);
		cs.showText(wk_str);

		wk_str = "  ";
		startPosX = setPDFBox.getCenterPos(wk_str, font, (int) 11, 520f) - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, 0.0f);
		cs.showText(wk_str);
		cs.endText();

		tblsumpoint += wrkpoint;

		posy = posy - 15;

	}
	/**
	 * No top line is drawn because the last body row already drew its bottom border at the current
	 * posy. The label is centred in the first column and the sum is right-aligned under the points
	 * column at 356, the same anchor printBody uses.
	 */
	private void printTotl() throws IOException {

		String wk_str = "";
		float startPosX = 0.0F;
		float rPosX = 0.0F;

		int wrkpoint = 0;


		cs.setStrokingColor(0.0f, 0.0f, 0.0f);
		cs.setNonStrokingColor(0.0f, 0.0f, 0.0f);
		cs.setLineWidth(0.50f);
		cs.moveTo(30.0f,  posy  - 15);
		cs.lineTo(570.0f, posy - 15 );
		cs.moveTo(30.0f,  posy);
		cs.lineTo(30.0f,  posy  - 15);
		cs.moveTo(100.0f, posy);
		cs.lineTo(100.0f, posy  - 15);
		cs.moveTo(170.0f, posy);
		cs.lineTo(170.0f, posy  - 15);
		cs.moveTo(240.0f, posy);
		cs.lineTo(240.0f, posy  - 15);
		cs.moveTo(275.0f, posy);
		cs.lineTo(275.0f, posy  - 15);
		cs.moveTo(310.0f, posy);
		cs.lineTo(310.0f, posy  - 15);
		cs.moveTo(360.0f, posy);
		cs.lineTo(360.0f, posy  - 15);
		cs.moveTo(440.0f, posy);
		cs.lineTo(440.0f, posy  - 15);
		cs.moveTo(470.0f, posy );
		cs.lineTo(470.0f, posy  - 15);
		cs.moveTo(570.0f, posy );
		cs.lineTo(570.0f, posy  - 15);

		cs.stroke();

		cs.beginText();
		cs.setFont(font, 11f);

		rPosX = 0.0f;

		wk_str = "日　計";
		startPosX = setPDFBox.getCenterPos(wk_str, font, (int) 11, 65f) - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, posy - 12);
		cs.showText(wk_str);

		wrkpoint = tblsumpoint;
		wk_str = fmtpoint.format(wrkpoint);
		startPosX = setPDFBox.getRightPos(wk_str, font, (int) 11, 356) - rPosX;
		rPosX += startPosX;
		cs.newLineAtOffset(startPosX, 0.0f);
		cs.showText(wk_str);

		cs.endText();

		// Cleared here so that the next day starts counting from zero.
		tblsumpoint = 0;

	}

}
