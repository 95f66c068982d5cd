/*
 * Builds one A4 PDF listing a month of planned care visits for several users, then opens it in a
 * preview dialog. init stores the user ids and the yyyymmdd date range. It reads company details
 * and a color mode from cntltbl, builds a per-day table of weekday codes and holiday names, and
 * then runs printProc. printProc opens a single document, and for each user setTable loads that
 * user's plan rows into per-day tables, which printStart lays out 36 rows per page through
 * printHead, drawSec and printBody. The drawing methods share one content stream, cs, and row and
 * page counters held in fields, so they work only between fileOpen and the final save.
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
import subroutine.SetCalendar;
import subroutine.SetPDFBox;
import subroutine.SetPdf;

public class Kaigo2011PDFBox{
	private final String prgname = "Kaigo2011PDFBox";
    private JDialog jDialog=null;
    private String sqlQuery;
    /**
     * True until the current user's first row is printed; printStart uses it to draw the first
     * page header only when there is a row to print.
     */
    private boolean swfst      = false;
    /**
     * Page number within the current user's section; printStart sets it back to 0 for each user.
     */
    private int pageno         = 0;
    /**
     * Row slot on the current page, 0 to 35; printBody derives the baseline from it.
     */
    private int gyoline                =0;
    /**
     * Day printed on the previous row of this page; 0 forces the next row to show its date and
     * weekday.
     */
    private int  olddd                  = 0;
    /**
     * Rows loaded for the current user, used by printHead for the total page count.
     */
    private int reccnt                 = 0;
	private int savuserid[]            = null;
    /**
     * Start and end dates as yyyymmdd integers; the start date also fixes the month that dateSet
     * and the title use.
     */
    private int savsymd                = 0;
    private int saveymd                = 0;
    private String savname             = "";
    /**
     * Indexed by day of month minus one; holds the weekday code from SetCalendar, which printBody
     * uses to index weekname.
     */
    private final int tblweek[]     = new int[31];
    private final String tblholiday[]   = new String[31];
    /**
     * Number of rows filled for each day; it is also the next free slot in the second index of the
     * tables below.
     */
    private final int tblmax[]      = new int[31];
    /**
     * Per-row tables indexed [day-1][row]; each day holds at most 15 rows.
     */
    private final String tblservname[][]= new String[31][15];
    private final int tblstime[][]  = new int[31][15];
    private final int tbletime[][]  = new int[31][15];
    private final String tblhelp[][]    = new String[31][15];
    private final String tblmemo[][]    = new String[31][15];
    /**
     * Kind colour components from 0 to 255; setTable resets them to 255 so unfilled slots read as
     * white.
     */
    private final int tblred[][]    = new int[31][15];
    private final int tblgreen[][]  = new int[31][15];
    private final int tblblue[][]   = new int[31][15];
    private final String weekname[] = {"","日","月","火","水","木","金","土"};

	private String copname             = null;
	private String coptel              = null;
	private String copfax              = null;

    /**
     * Set from PRT intitem03: 1 fills the service cell with the kind colour, and any nonzero value
     * prints Sundays and holidays in red.
     */
    private int colormode              = 0;

    private String file_name           = "";
    /**
     * Becomes true once the last user id is reached; it stops printStart from adding a page break
     * after the final section.
     */
    private boolean sw_end             = false;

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
    private SetPdf setPdf = new SetPdf();
    private SetPDFBox setPDFBox=new SetPDFBox();
    private DecimalFormat fmt = new DecimalFormat( "#0" );

    public void init(int[] p_userid,int p_symd,int p_eymd){
        savuserid		= p_userid;
        savsymd		    = p_symd;
        saveymd		    = p_eymd;
        file_name       = "";
        // A4 size in PDF points.
        page_width      = (float) 595.27563;
        page_height     = (float) 841.88980;

		// Order matters: drawSec needs the company fields, printBody needs colormode and tblweek,
		// so both must be ready before printProc draws anything.
		readCntl();
		dateSet();
        printProc();
    }

    private void readCntl(){
        try{
//          DB設定初期化
            cnSQLite    = new CnSQLite();
            dbCntl      = new DbCntl();
            rsCntl      = null;

//          SQL文       COP
            sqlQuery    = "";
            sqlQuery += " SELECT";
            sqlQuery += " stritem01,stritem05,stritem06";
            sqlQuery += " FROM";
            sqlQuery += " cntltbl AS cntl";
            sqlQuery += " WHERE";
            sqlQuery += " code = 'COP'";

            // Only the current row of the result is read, so just one COP row is used; a null
            // result leaves the header fields as empty strings rather than null.
            rsCntl = dbCntl.readSequential(sqlQuery,"Kaigo2011PDFBox");
            if (rsCntl != null) {
	    	    copname = rsCntl.getString("stritem01");
	    	    coptel  = rsCntl.getString("stritem05");
	    	    copfax  = rsCntl.getString("stritem06");
			}else{
	    	    copname = "";
	    	    coptel  = "";
	    	    copfax  = "";
			}

//          SQL文       PRT
            sqlQuery    = "";
            sqlQuery += " SELECT";
            sqlQuery += " intitem03";
            sqlQuery += " FROM";
            sqlQuery += " cntltbl AS cntl";
            sqlQuery += " WHERE";
            sqlQuery += " code = 'PRT'";

            rsCntl = dbCntl.readSequential(sqlQuery,"Kaigo2011PDFBox");
            if (rsCntl != null) {
	    	    // No PRT row means monochrome output.
	    	    colormode = rsCntl.getInt("intitem03");
			}else{
	    	    colormode = 0;
			}
    	}catch (Exception e) {
        	// Logs the top stack frame's line number with the exception class and message, then
        	// carries on; fields not reached keep their earlier values.
        	StackTraceElement  st[] = e.getStackTrace();
        	String strLog="Kaigo2011PDFBox="+st[0].getLineNumber()+" "+e.getClass().getName()+": " +e.getMessage();
        	logWrite.logWrite(CommonArea.log_path, strLog);
        	e.printStackTrace();
		} finally {
	    	// Runs whether or not the reads succeeded, so the control-table connection never
	    	// outlives this method.
	    	dbCntl.closeDB("Kaigo2011PDFBox");
    	    cnSQLite.closeCN();
		}
	}
	
	private void dateSet(){
		int wrkym            = 0;
        int wrkyy            = 0;
        int wrkmm            = 0;
        int i                = 0;
        int dayIdx				= 0;
        int aryyy[]             = null;
        int arymm[]             = null;
        int arycode[]           = null;
        for (i=0; i < 31 ; ++i){
           tblweek[i]    = 0;
           tblholiday[i] = "";
        }
        // savsymd is yyyymmdd: 20110415 gives wrkym 201104, wrkyy 2011 and wrkmm 4.
        wrkym   = savsymd / 100;
        wrkyy   = savsymd / 10000;
        wrkmm   = (savsymd % 10000) / 100;
        SetCalendar setCalendar  = new SetCalendar();
        setCalendar = setCalendar.getCalendar(wrkym);
        aryyy    = setCalendar.getCalyy();
        arymm    = setCalendar.getCalmm();
        arycode  = setCalendar.getCalweek();
        String aryholiday[]  = setCalendar.getCalholiday();

        // The calendar arrays are scanned over 42 cells; cells outside the target year and month
        // are skipped, so the matching cells fill tblweek and tblholiday from index 0 in calendar
        // order.
        for (i=0; i< 42; ++i){
	    	if (aryyy[i] == wrkyy && arymm[i] == wrkmm){
                tblweek[dayIdx] = arycode[i];
				tblholiday[dayIdx] = aryholiday[i];
				dayIdx++;
	    	}
        }
	}

    /**
     * Only the year and month of pdate feed the file name that createPdf returns. Creates the one
     * document used for every user, loads the CJK font from the fonts folder under user_path with
     * backslashes turned to slashes, adds the first page and opens cs on it.
     */
    private String fileOpen(int pdate)throws IOException{
        // 【帳票オブジェクト作成】
        String file_name="";
        Calendar cal = Calendar.getInstance();
        int savyy = pdate / 10000;
        int savmm = (pdate % 10000) / 100;
        int savdd = pdate % 100;
        cal.set(savyy,savmm-1,savdd);
        file_name = setPdf.createPdf(CommonArea.pdf_name, "利用者予定一覧表",savyy,savmm);
        doc  = new PDDocument();

		String fontname = CommonArea.user_path.replace('\\', '/')+ "/fonts/NotoSansMonoCJKjp-VF.ttf";
		font = PDType0Font.load(doc, new File(fontname));

        page  = setPDFBox.addNewPage(doc, page_width, page_height);
        cs    = new PDPageContentStream(doc,page);
		cs.setNonStrokingColor(Color.BLACK);
        return file_name;
    }
    /**
     * cs must be open on entry; it is closed before a stream is opened on the fresh page, and
     * every later draw call goes to that new page.
     */
    private void newPage()throws IOException{
		cs.close();
        page  = setPDFBox.addNewPage(doc, page_width, page_height);
        cs    = new PDPageContentStream(doc,page);
		cs.setNonStrokingColor(Color.BLACK);
    }

    private void printProc(){
        try{
//          DB設定初期化
			cnSQLite   = new CnSQLite();
        	dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;

           	int swOK  	= 0;
           	file_name = fileOpen(savsymd);
			// sw_end is set before printStart runs for the last id, so that call skips its
			// trailing page break.
			int lastCnt= savuserid.length - 1;
            for (int i=0; i < savuserid.length;i++){
                swOK = setTable(savuserid[i],savsymd,saveymd);
		    	if (i == lastCnt){ sw_end = true;}

                // setTable returns 1 only when the user had at least one row, so users without
                // plans add no pages; the name in the header comes from savname, which setTable
                // sets.
                if ( swOK == 1){
                    int wrkyy   = savsymd / 10000;
                    int wrkmm   = (savsymd % 10000) / 100;
                    printStart(savname,wrkyy,wrkmm);
                }
            }
            // The last page's stream must be closed before saving; the saved file is then shown in
            // the preview dialog.
            cs.close();
            doc.save(file_name);
            doc.close();

            new PrintView(jDialog,"印刷(PrintView)",true,"利用者予定一覧表");
 		}catch (Exception e) {
    		StackTraceElement  st[] = e.getStackTrace();
    		String strLog="Kaigo2011PDFBox="+st[0].getLineNumber()+" "+e.getClass().getName()+": " +e.getMessage();
    		logWrite.logWrite(CommonArea.log_path, strLog);
    		e.printStackTrace();
		} finally {
    		dbPlan_Name.closeDB("Kaigo2011PDFBox");
    		cnSQLite.closeCN();
		}
    }

	/**
	 * Clears all 31 days × 15 rows before loading, so nothing from the previous user survives into
	 * this one.
	 */
	private int setTable(int p_userid,int p_sdate, int p_edate) throws SQLException{
		int swOk = 0;
		int i = 0;
		int j = 0;
        for (i=0; i < 31 ; ++i){
            tblmax[i] = 0;
            for (j=0; j < 15; ++j){
                tblservname[i][j]   = "";
	    		tblstime[i][j]      = 0;
	    		tbletime[i][j]      = 0;
	    		tblhelp[i][j]       = "";
	    		tblmemo[i][j]       = "";
                tblred[i][j]        = 255;
                tblgreen[i][j]      = 255;
                tblblue[i][j]       = 255;
            }
        }

       	reccnt  = 0;

//		SQL文
		sqlQuery = "";
		// The CTE lists each plan row once per assigned helper. The second branch swaps help2id
		// into help1id, so a visit with two helpers gives two rows, each naming one helper in
		// help1name. A row with neither helper is left out.
		sqlQuery += "WITH";
		sqlQuery += " plan AS";
		sqlQuery += " (";
        sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
        sqlQuery += " FROM plantbl";
        sqlQuery += " WHERE userid = "+p_userid+" AND help1id != 0 AND date BETWEEN "+p_sdate+" AND "+p_edate;
        sqlQuery += " UNION ALL";
        sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
        sqlQuery += " FROM plantbl";
        sqlQuery += " WHERE userid = "+p_userid+" AND help2id != 0 AND date BETWEEN "+p_sdate+" AND "+p_edate;
        sqlQuery += " )";
        sqlQuery += " SELECT";
        sqlQuery += " plan.*";
        sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
        sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
        // Helper id 999999999 maps to the 未定 label and 0 maps to blank, instead of using a joined
        // name.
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
        // Within each day, rows are appended in this start-then-end time order, which is the order
        // printBody prints them.
        sqlQuery += " ORDER BY";
        sqlQuery += " date,stime,etime";

        rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,"Kaigo2011PDFBox");

        // The loop ends when readSequential or readNext returns null.
        while (rsPlan_Name != null){
            swOk = 1;
            // Overwritten on every row; all rows belong to the one user, so the last value is that
            // user's name.
            savname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
            int wrkdate = rsPlan_Name.getInt("date");
            // The day of month picks the table index, so 20110415 goes to dayIdx 14; the row slot
            // is that day's current count.
            int dayIdx = (wrkdate % 100) - 1;
            int rowIdx = tblmax[dayIdx];
            tblmax[dayIdx] = rowIdx+1;
            tblservname[dayIdx][rowIdx]    = rsPlan_Name.getString("servname");
            tblstime[dayIdx][rowIdx] = rsPlan_Name.getInt("stime");
            tbletime[dayIdx][rowIdx] = rsPlan_Name.getInt("etime");
            tblhelp[dayIdx][rowIdx] = rsPlan_Name.getString("help1name1")+rsPlan_Name.getString("help1name2");
            tblmemo[dayIdx][rowIdx] = rsPlan_Name.getString("memo");
            tblred[dayIdx][rowIdx]  = rsPlan_Name.getInt("red");
            tblgreen[dayIdx][rowIdx]= rsPlan_Name.getInt("green");
            tblblue[dayIdx][rowIdx] = rsPlan_Name.getInt("blue");
            ++reccnt;

			rsPlan_Name = dbPlan_Name.readNext("Kaigo2011PDFBox");
        }
		return swOk;
	}

	/**
	 * Prints one user's section: it walks days 1 to 31 in order, skips empty days and sends each
	 * row to printBody, drawing a header at the start and after each page break.
	 */
	private void printStart(String p_name,int p_yy, int p_mm) {
		try{
            swfst = true;
            olddd     = 0;
            pageno          = 0;
            gyoline         = 0;
            int i=0;
            int j=0;
            for (i = 0;i < 31;++i){
               final int rowCount = tblmax[i];
               if(rowCount!=0){
                  for (j = 0;j < rowCount;++j){
                     if (swfst){
                    		swfst = false;
                        ++pageno;
                        printHead(p_name,p_yy,p_mm);
                        gyoline = 0;
                        olddd = 0;
                     }
                     // gyoline runs from 0 to 35, so a page holds 36 rows; at 36 a new page
                     // starts, and olddd resets so that page's first row repeats its date and
                     // weekday.
                     if (gyoline > 35){
    			         		newPage();
                       ++pageno;
                       printHead(p_name,p_yy,p_mm);
                       gyoline = 0;
                       olddd = 0;
                     }
                     printBody(i+1,tblweek[i],tblholiday[i],i,j);
                     ++gyoline;
                  }
               }
            }
            // Between users, a page break makes the next user start on a fresh page; after the
            // last user, cs stays open for printProc to close.
            if (sw_end == false){ 
		          newPage();
			       }
        }catch(IOException e){
            e.printStackTrace(); 
        }
	}

    /**
     * Draws the page frame and then the user's name with "page / total" at the top left. The total
     * is the row count divided by 36, rounded up.
     */
    private void printHead( String p_name,int p_yy, int p_mm)
        throws IOException
    {
        float startPosX = (float) 0.0;
        float rPosX = (float) 0.0;
        String wk_str   = "";
        drawSec(p_mm);

		cs.setStrokingColor(0.0f,0.0f,0.0f);
        cs.setNonStrokingColor(0.0f,0.0f,0.0f);
        int maxpage = 0;
        // Page count uses the 36 rows printStart puts on a page: 72 rows gives 2 pages, 73 gives 3.
        if (reccnt % 36 != 0){
           maxpage = (reccnt / 36)+1;
        }else{
           maxpage = (reccnt / 36);
        }
		cs.beginText();
		cs.setFont(font, 12f);
		//お名前
        rPosX = (float) 0.0;;
		// For example, the second of three pages reads "( 2 / 3 )" after the name.
		wk_str = p_name+" 様  ( "+fmt.format(pageno)+" / "+fmt.format(maxpage)+" )";
        startPosX    =(float) (35);
        rPosX += startPosX;
		cs.newLineAtOffset(startPosX,785);
		cs.showText(wk_str);
        cs.endText();
	}

    /**
     * Prints one row at baseline 744 - 20 * gyoline, so row 0 sits at 744 and row 35 at 44, each
     * inside one 20-point band of drawSec's grid.
     */
    private void printBody(final int dd,final int p_week,final String p_holiday,final int dayIdx,final int rowIdx)
        throws IOException
    {
		int posy =0;
		float startPosX = (float) 0.0;
		float rPosX = (float) 0.0;
		String wk_str   = "";
		DecimalFormat fmtdd=new DecimalFormat( "#0" );
        posy = 744 - (gyoline*20);
        int wrkhh= 0;
        int wrkmm= 0;

		cs.setStrokingColor(0.0f,0.0f,0.0f);
        cs.setNonStrokingColor(0.0f,0.0f,0.0f);

        // Only colormode 1 paints a 106 × 16 box in the kind colour behind the service column,
        // which runs from x 175 to 285. The box is drawn before the text so the text stays on top.
        if (colormode == 1){
		   float red = tblred[dayIdx][rowIdx]/255f;
		   float green = tblgreen[dayIdx][rowIdx]/255f;
           float blue = tblblue[dayIdx][rowIdx]/255f;
	       cs.setNonStrokingColor(red,green,blue);
	       cs.addRect((float)177,(float)(posy-2),106,16);
	       cs.fill();
           cs.stroke();
		}

		// newLineAtOffset moves relative to the start of the current line. rPosX tracks the
		// absolute x reached, and each target x minus rPosX gives the offset. The first call also
		// sets the row's y, and later calls pass 0.
		cs.beginText();
		cs.setFont(font, 11F);

		rPosX = (float) 0.0;
		// The date and weekday appear only on the first row of a day on a page. Later rows still
		// need the first move to set y, which is done here with an empty string.
		if ( dd != olddd ){
			cs.setNonStrokingColor(Color.BLACK);
			// 日付
			wk_str = fmtdd.format(dd);
			startPosX = setPDFBox.getRightPos(wk_str, font, 11, (float)57) - rPosX;
       		rPosX += startPosX;
			cs.newLineAtOffset(startPosX,posy);
			cs.showText(wk_str);

			if (colormode == 0){
				cs.setNonStrokingColor(Color.BLACK);
			}else{
				// Weekday code 1, printed as 日, or any holiday name turns the weekday red.
				if (p_week == 1 || p_holiday.equals("") == false ){
				  cs.setNonStrokingColor(Color.RED);
				}else{
				  cs.setNonStrokingColor(Color.BLACK);
				}
			}
    		// 曜日
			wk_str = weekname[p_week];
			startPosX    = setPDFBox.getCenterPos(wk_str, font, 11, (float)80) - rPosX;
    		rPosX += startPosX;
			cs.newLineAtOffset(startPosX,0);
			cs.showText(wk_str);

    	}else{
			wk_str = "";
			startPosX    = setPDFBox.getRightPos(wk_str, font, 11, (float)57) - rPosX;
       		rPosX += startPosX;
			cs.newLineAtOffset(startPosX,posy);
			cs.showText(wk_str);
    	}

		cs.setNonStrokingColor(Color.BLACK);

		// 開始
		   final DecimalFormat fmthh=new DecimalFormat( "#0" );
		   final DecimalFormat fmtmm=new DecimalFormat( "00" );

           // Times are minutes since midnight: 570 prints as 9:30 and 65 as 1:05, with minutes
           // always two digits.
           wrkhh =( tblstime[dayIdx][rowIdx]/60 );
           wrkmm = ( tblstime[dayIdx][rowIdx]%60 );
		   wk_str =fmthh.format(wrkhh)+":"+fmtmm.format(wrkmm);
		   startPosX    = setPDFBox.getRightPos(wk_str, font, 11, (float)128) - rPosX;
   		   rPosX += startPosX;
		   cs.newLineAtOffset(startPosX,0);
		   cs.showText(wk_str);

           // 終了
           wrkhh =( tbletime[dayIdx][rowIdx]/60 );
           wrkmm = ( tbletime[dayIdx][rowIdx]%60 );
		   wk_str =fmthh.format(wrkhh)+":"+fmtmm.format(wrkmm);
		   // The start time's right edge is x 128 and the end time's is x 168, placed by the
		   // absolute x positions getRightPos returns.
		   startPosX    = setPDFBox.getRightPos(wk_str, font, 11, (float)168) - rPosX;
   		   rPosX += startPosX;
		   cs.newLineAtOffset(startPosX,0);
		   cs.showText(wk_str);

		   // サービス種類
		   wk_str = tblservname[dayIdx][rowIdx];
		   // The service name and helper name start at fixed left positions, x 180 and x 290.
		   startPosX    = (float)180 - rPosX;
   		   rPosX += startPosX;
		   cs.newLineAtOffset(startPosX,0);
		   cs.showText(wk_str);
		   // 介護者
		   wk_str = tblhelp[dayIdx][rowIdx];
		   startPosX    = (float)290 - rPosX;
   		   rPosX += startPosX;
           cs.newLineAtOffset(startPosX,0);
		   cs.showText(wk_str);

           cs.endText();
		   // Remembering the day lets the following rows of the same day leave the date and
		   // weekday blank.
		   olddd  = dd;
	}

	/**
	 * Draws the frame shared by every page: an outer box from x 35 to 565 and y 40 to 780, a
	 * heading band from 760 to 780, and 35 thin lines from 740 down to 60, which give 36 row bands
	 * of 20 points.
	 */
	private void drawSec(int p_mm)
        throws IOException
    {
		float startPosX = (float) 0.0;
		float rPosX = (float) 0.0;
		String wk_str   = "";

		cs.setStrokingColor(0.0f,0.0f,0.0f);
		cs.setNonStrokingColor(0.0f,0.0f,0.0f);

		cs.setLineWidth(1);
//      上
        cs.moveTo(35 ,780);
        cs.lineTo(565,780);
        cs.moveTo(35 ,760);
        cs.lineTo(565,760);
		//下
        cs.moveTo(35 ,40);
        cs.lineTo(565,40);
		//左
		cs.moveTo(35,780);
		cs.lineTo(35,40);
		//右
		cs.moveTo(565,780);
		cs.lineTo(565,40);

		cs.stroke();

        int posy =0;

        cs.setLineWidth(0.5f);
        for (int i = 0 ;i<35;i++){
           posy = 740 - (i*20);
           cs.moveTo(35,posy);
           cs.lineTo(565,posy);
        }

		//日付
        cs.moveTo(65,780);
		cs.lineTo(65,40);
		//開始
        cs.moveTo(95,780);
		cs.lineTo(95,40);
		//終了
        cs.moveTo(135,760);
		cs.lineTo(135,40);
		//サービス種類
        cs.moveTo(175,780);
		cs.lineTo(175,40);
		//介護者
        cs.moveTo(285,780);
		cs.lineTo(285,40);

		//備考
        cs.moveTo(375,780);
		cs.lineTo(375,40);

        cs.stroke();

		cs.beginText();
		cs.setFont(font, 11F);
	    // お客様へ
		rPosX = (float) 0.0;

        // 御利用者 goes at the top left and the company name at a right edge of 565, on the same
        // baseline at y 800.
        wk_str = "御利用者";
		startPosX    = (float) (35);
   		rPosX += startPosX;
        cs.newLineAtOffset(startPosX, 800);
		cs.showText(wk_str);
	    // 右
 	    wk_str = copname;
		startPosX    = setPDFBox.getRightPos(wk_str, font, 11, (float) (565)) - rPosX;
   		rPosX += startPosX;
		cs.newLineAtOffset(startPosX,0);
		cs.showText(wk_str);
		cs.endText();

		cs.beginText();
		cs.setFont(font, 14F);
		rPosX = (float) 0.0;
        // タイトル
        wk_str = fmt.format(p_mm)+"月 介護スケジュール";
		startPosX    = setPDFBox.getCenterPos(wk_str, font, 14, (float)260) - rPosX;
   		rPosX += startPosX;
		cs.newLineAtOffset(startPosX,785);
		cs.showText(wk_str);
		cs.setFont(font, 9F);
		//TEL FAX
 		wk_str = "TEL:"+coptel + " FAX: "+copfax;
		startPosX    = setPDFBox.getRightPos(wk_str, font, 9, (float) (565)) - rPosX;
   		rPosX += startPosX;
		cs.newLineAtOffset(startPosX,0);
		cs.showText(wk_str);
		cs.endText();

		cs.beginText();
		cs.setFont(font, 11F);
		rPosX = (float) 0.0;

		// Column headings sit at y 764 inside the heading band, each centred over its column.
		wk_str = "日付";
		startPosX    = setPDFBox.getCenterPos(wk_str, font, 11, (float) (50)) - rPosX;
   		rPosX += startPosX;
		cs.newLineAtOffset(startPosX,764);
		cs.showText(wk_str);

		wk_str = "曜日";
        startPosX    = setPDFBox.getCenterPos(wk_str, font, 11, (float) (80)) - rPosX;
   		rPosX += startPosX;
        cs.newLineAtOffset(startPosX,0);
		cs.showText(wk_str);

		wk_str = "時　　間";
        startPosX    = setPDFBox.getCenterPos(wk_str, font, 11, (float) (135)) - rPosX;
   		rPosX += startPosX;
        cs.newLineAtOffset(startPosX,0);
		cs.showText(wk_str);

		wk_str = "区分";
		startPosX    = setPDFBox.getCenterPos(wk_str, font, 11, (float) (230)) - rPosX;
   		rPosX += startPosX;
		cs.newLineAtOffset(startPosX,0);
		cs.showText(wk_str);

		wk_str = "介護者";
		startPosX    = setPDFBox.getCenterPos(wk_str, font, 11, (float) (330)) - rPosX;
   		rPosX += startPosX;
		cs.newLineAtOffset(startPosX,0);
		cs.showText(wk_str);

		wk_str = "備　　考";
		startPosX    = setPDFBox.getCenterPos(wk_str, font, 11, (float) (470)) - rPosX;
   		rPosX += startPosX;
		cs.newLineAtOffset(startPosX,0);
        cs.showText(wk_str);

		cs.endText();

	}

}
