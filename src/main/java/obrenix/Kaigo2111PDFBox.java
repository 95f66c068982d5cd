/*
 * Builds one PDF schedule for a list of care workers over a date range, with a run of pages for
 * each worker, and then opens it with PrintView. init runs three steps in a fixed order: readCntl
 * loads the company name, phone, fax and colour flag from the control table; dateSet fills the
 * weekday and holiday tables for the start month; printProc opens the document. For each worker
 * id, printProc calls setTable to load that worker's plans into the day-by-slot arrays, then
 * printStart to draw them. The per-worker tables, the row counter gyoline, the page counter and
 * the open content stream cs are shared instance state that the drawing methods read and advance.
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

/**
 * All work starts from init; every other method is private and depends on fields that init and the
 * earlier steps set.
 */
public class Kaigo2111PDFBox {
    //instance fields
    private final String prgname = "Kaigo2111PDFBox";              //プログラム名
    /**
     * Stays null and is passed as the first argument to PrintView.
     */
    @SuppressWarnings("FieldMayBeFinal")
    private JDialog  jDialog = null;
    private String  sqlQuery;
    private boolean swfst = false;
    private int     pageno = 0;
    /**
     * Row index on the current page, 0 to 35; printBody1 and printBody2 turn it into a baseline y,
     * and printStart starts a new page once it passes 35.
     */
    private int     gyoline = 0;
    /**
     * Day number of the last printed row, so a following row for the same day leaves the date and
     * weekday blank.
     */
    private int     olddd = 0;
    /**
     * Printed lines for the current worker, one per plan plus one per plan with a partner;
     * printHead derives the page total from it.
     */
    private int     reccnt = 0;
    /**
     * Worker ids to print, in order; the position of the last one decides sw_end.
     */
    private int[]   savhelpid = null;
    /**
     * Start and end of the range as yyyymmdd integers.
     */
    private int     savsymd = 0;
    private int     saveymd = 0;
    /**
     * Current worker's name, taken from the last plan row that setTable reads.
     */
    private String  savname= "";
    private final int[]       tblweek = new int[31];                                //日付曜日
    private final String[]    tblholiday = new String[31];                          //日付祝日有無
    /**
     * Per day (index = day - 1), how many of the 15 slots in the two-dimensional tables below are
     * filled.
     */
    private final int[]       tblmax = new int[31];                                 //該当件数
    private final String[][]  tblservname = new String[31][15];                     //サービス名
    private final int[][]     tblstime = new int[31][15];                           //開始時間
    private final int[][]     tbletime = new int[31][15];                           //終了時間
    private final String[][]  tbluser = new String[31][15];                         //ユーザー名
    private final int[][]     tblhelpid = new int[31][15];                          //介護者id
    private final String[][]  tblhelpname = new String[31][15];                     //介護者名
    private final String[][]  tblmemo = new String[31][15];                         //備考
    /**
     * Fill colour channels 0 to 255 for the service kind of each slot.
     */
    private final int[][]     tblred = new int[31][15];                             //赤色
    private final int[][]     tblgreen = new int[31][15];                           //緑色
    private final int[][]     tblblue = new int[31][15];                            //青色
    /**
     * Indexed by the weekday code from SetCalendar; index 1 is Sunday, which printBody1 colours
     * red, and index 0 is not a weekday.
     */
    private final String[]    weekname = {"","日","月","火","水","木","金","土"};   //曜日配列
    private String  copname = null;                                                 //会社名
    private String  coptel = null;                                                  //会社電話番号
    private String  copfax = null;                                                  //会社FAX番号
    private int     colormode = 0;                                                  //カラー有り=1、カラー無し=0
    private String  file_name = "";                                                 //ＰＤＦファイル名
    /**
     * Set before the last worker is printed so that printStart adds no page after that worker's
     * rows.
     */
    private boolean sw_end = false;                                                 //最終レコードﾌﾗｸﾞ
    //Database
    private CnSQLite       cnSQLite;
    private DbCntl         dbCntl;
    private DbPlan_Name    dbPlan_Name;
    private ResultSet      rsCntl;
    private ResultSet      rsPlan_Name;
    //PDFBox
    private PDDocument           doc;
    private PDPage               page;  //現在ページ
    private PDFont               font;
    private PDPageContentStream  cs;
    /**
     * Page size in PDF points (A4).
     */
    private float                page_width;
    private float                page_height;
    //subroutine instance
    private LogWrite           logWrite = new LogWrite();                                   //ログ作成
    private final SetPdf       setPdf = new SetPdf();                                       //PDFﾌｧｲﾙ作成
    private SetPDFBox          setPDFBox = new SetPDFBox();
    private DecimalFormat      fmt = new DecimalFormat("#0");

/**
 * p_symd and p_eymd are yyyymmdd values; dateSet takes weekdays from p_symd's month only and
 * setTable files each plan by its day of month alone, so both dates should lie in the same month.
 */
public void init(int[] p_helpid,int p_symd,int p_eymd) {
    savhelpid = p_helpid;
    savsymd = p_symd;
    saveymd = p_eymd;
    file_name = "";
    //PDFBoxによるPDF
    page_width = 595.27563f;
    page_height = 841.8898f;
    //コントロールテーブルの読み込み
    readCntl();
    //日付の曜日セット
    dateSet();
    //トランザクションのPDF出力
    printProc();
}

/**
 * Reads the COP row's name, phone and fax and the PRT row's colour flag; a null result set is
 * treated as no row and gives empty strings or monochrome. On an exception it logs and returns,
 * and the finally block closes the table and the connection in both cases.
 */
private void readCntl() {    
    //*****************
    //    try  文
    //*****************
    try {
        //Connect
        cnSQLite = new CnSQLite();
        //Instance
        dbCntl = new DbCntl();
        rsCntl = null;        
        //-----------------------
        //コントロールマスター読み込み
        //-----------------------
        //select
        sqlQuery = "";
        sqlQuery += " SELECT";
        sqlQuery += " stritem01,stritem05,stritem06";
        sqlQuery += " FROM";
        sqlQuery += " cntltbl AS cntl";
        sqlQuery += " WHERE";
        sqlQuery += " code = 'COP'";
        //sequential read
        rsCntl = dbCntl.readSequential(sqlQuery, prgname);
        if (rsCntl != null) {
            copname = rsCntl.getString("stritem01");     //会社名
            coptel = rsCntl.getString("stritem05");      //電話番号
            copfax = rsCntl.getString("stritem06");      //FAX番号
            } else {
            copname = "";
            coptel = "";
            copfax = "";
        }
        //select
        sqlQuery = "";
        sqlQuery += " SELECT";
        sqlQuery += " intitem04";
        sqlQuery += " FROM";
        sqlQuery += " cntltbl AS cntl";
        sqlQuery += " WHERE";
        sqlQuery += " code = 'PRT'";
        //sequential read
        rsCntl = dbCntl.readSequential(sqlQuery, prgname);
        if (rsCntl != null) {
            colormode = rsCntl.getInt("intitem04");     //カラー印刷有無(0:無し、1:有り)
            
        } else {
            colormode = 0;
        }
    }
    catch(Exception e){
        // Logs the program name, the line of the innermost stack frame, the exception class and
        // the message to the log file.
        StackTraceElement[] st = e.getStackTrace();
        String strLog = prgname + "=" + st[0].getLineNumber()+ " " + e.getClass().getName() + ": " + e.getMessage();
        logWrite.logWrite(CommonArea.log_path,strLog);
        e.printStackTrace();
        return;
    }
    finally {
        dbCntl.closeDB(prgname);
        cnSQLite.closeCN();
    }
}

private void dateSet() {
    for (int i=0;i < 31;i++) {
        tblweek[i] = 0;
        tblholiday[i] = "";
    }
    // For 20240315: wrkym 202403, wrkyy 2024, wrkmm 3.
    int wrkym = savsymd / 100;
    int wrkyy = savsymd / 10000;
    int wrkmm = (savsymd % 10000) / 100;
    SetCalendar setCalendar = new SetCalendar();
    setCalendar = setCalendar.getCalendar(wrkym);
    int[] aryyy = setCalendar.getCalyy();
    int[] arymm = setCalendar.getCalmm();
    int[] arycode = setCalendar.getCalweek();
    String[] aryholiday = setCalendar.getCalholiday();
    int ix1 = 0;
    // The calendar grid has 42 cells (six weeks of seven days), including days of neighbouring
    // months; only cells of the target month are copied, packed from index 0, so index 0 is day 1
    // as long as the grid lists days in order.
    for (int i=0; i < 42;i++) {
        if (aryyy[i] == wrkyy && arymm[i] == wrkmm) {
            tblweek[ix1] = arycode[i];
            tblholiday[ix1] = aryholiday[i];
            ix1++;
        }
    }
}

/**
 * Splits pdate into year and month for the file name passed to createPdf, starts a new document,
 * adds the first page and opens its content stream; returns the path that printProc later saves
 * doc to.
 */
private String fileOpen(int pdate) throws IOException {
    Calendar cal = Calendar.getInstance();
    int savyy = pdate / 10000;
    int savmm = (pdate % 10000) / 100;
    int savdd =  pdate % 100;
    cal.set(savyy,savmm -1,savdd);
    
    // create new PDF File
    String path = setPdf.createPdf(CommonArea.pdf_name, "介護者予定一覧表", savyy, savmm);
    // create new Document
    doc = new PDDocument();
    //ユーザーフォント
    String fontname = CommonArea.user_path.replace('\\', '/')+"/fonts/NotoSansMonoCJKjp-VF.ttf";
    // The font is bound to doc, so it is loaded after the document is created; the path uses
    // forward slashes.
    font = PDType0Font.load(doc, new File(fontname));
    // create new Page
    page = setPDFBox.addNewPage(doc, page_width, page_height);
    // create new  content stream
    cs = new PDPageContentStream(doc, page);
    //色をセット
    cs.setNonStrokingColor(Color.BLACK);
    
    return path;
}

/**
 * The current stream must be closed before a stream for the next page is opened; the fill colour
 * is set again because the new stream starts from default graphics state.
 */
private void newPage() throws IOException {
    // close current content stream
    cs.close();
    // create new Page
    page = setPDFBox.addNewPage(doc, page_width, page_height);
    // create new  content stream
    cs = new PDPageContentStream(doc, page);
    //色をセット
    cs.setNonStrokingColor(Color.BLACK);
}

private void printProc() {
    //*****************
    //    try  文
    //*****************
    try {
        //Connect
        cnSQLite = new CnSQLite();
        
        //Instance
        dbPlan_Name = new DbPlan_Name();
        rsPlan_Name = null;
        
        //open new pdf & pdfbox
        file_name = fileOpen(savsymd);
        
        // Index of the last worker, used to set sw_end before that worker is printed.
        int lastCnt = savhelpid.length - 1;
        
        for (int i=0;i<savhelpid.length; i++) {
            int swOK = setTable(savhelpid[i],savsymd,saveymd);  //テーブル構築
            
            if (i == lastCnt) {
                sw_end = true;
            }
            
            //テーブル明細のPDFへの印刷
            if (swOK == 1) {
                // Year and month for the headers come from the start date.
                int wrkyy = savsymd / 10000;
                int wrkmm = (savsymd % 10000) / 100;
                printStart(savname,wrkyy,wrkmm);
            }
        }
        
        // close current content stream
        cs.close();
        //PDFに保存
        doc.save(file_name);
        //PDFのクローズ
        doc.close();
        //PDFの表示
        new PrintView(jDialog, "印刷(PrintView)", true, "介護者予定一覧表");
        //
        return;
    }
    catch(Exception e){
        // Logs the same way as readCntl; the finally block still closes the plan table and the
        // connection.
        StackTraceElement[] st = e.getStackTrace();
        String strLog = prgname + "=" + st[0].getLineNumber()+ " " + e.getClass().getName() + ": " + e.getMessage();
        logWrite.logWrite(CommonArea.log_path,strLog);
        e.printStackTrace();
        return;
    }
    finally {
        //Database close
        dbPlan_Name.closeDB(prgname);
        //SQLite close
        cnSQLite.closeCN();
    }
}

/**
 * Clears the per-day tables, then loads every plan of p_helpid dated p_symd to p_eymd in date,
 * start and end order; returns 1 if at least one row was read, otherwise 0.
 */
private int setTable(int p_helpid,int p_symd,int p_eymd) throws SQLException {
    int swOk = 0;
    //配列初期化
    for (int i =0; i < 31;i++) {
        tblmax[i] = 0;
        for(int j=0;j < 15;j++) {
            tblservname[i][j] = "";
            tblstime[i][j] = 0;
            tbletime[i][j] = 0;
            tbluser[i][j] = "";
            tblhelpid[i][j] = 0;
            tblhelpname[i][j] = "";
            tblmemo[i][j] = "";
            // Reset to 255 in each channel; only slots that are loaded below are ever drawn.
            tblred[i][j] = 255;
            tblgreen[i][j] = 255;
            tblblue[i][j] = 255;
        }
    }
    //ワークテーブルへの書き込み
    reccnt = 0;
    sqlQuery = "";
    // The CTE takes the worker's plans as first helper unchanged, and plans where the worker is
    // second helper with help1id and help2id swapped, so in every row help1 is this worker and
    // help2 is the partner.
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
    // Id 999999999 gives fixed placeholder names and id 0 gives empty names, instead of the joined
    // helper's names.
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
    // LEFT JOINs keep a plan even when its user, helper, service or kind row is absent.
    sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
    sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
    sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
    sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
    sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
    sqlQuery += " ORDER BY";
    sqlQuery += " date,stime,etime";
    rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);
    // readSequential returns the first row or null, and readNext the next row or null, so null
    // ends the loop.
    while (rsPlan_Name != null) {
        //内部ワークテーブル集計
        swOk = 1;
        // Because of the swap, help1 is the worker in every row, so savname is the worker's own
        // name.
        savname = rsPlan_Name.getString("help1name1")+rsPlan_Name.getString("help1name2");
        int wrkdate = rsPlan_Name.getInt("date");
        // Day of month minus one gives the day index, so date 20240315 goes to ix1 14; ix2 is that
        // day's next free slot, up to 15 per day.
        int ix1 = (wrkdate % 100)-1;
        int ix2 = tblmax[ix1];
        tblmax[ix1] = ix2 + 1;
        tblservname[ix1][ix2] = rsPlan_Name.getString("servname");
        tblstime[ix1][ix2] = rsPlan_Name.getInt("stime");
        tbletime[ix1][ix2] = rsPlan_Name.getInt("etime");
        tbluser[ix1][ix2] = rsPlan_Name.getString("username1")+rsPlan_Name.getString("username2");
        tblhelpid[ix1][ix2] = rsPlan_Name.getInt("help2id");
        tblhelpname[ix1][ix2] = rsPlan_Name.getString("help2name1")+rsPlan_Name.getString("help2name2");
        tblmemo[ix1][ix2] = rsPlan_Name.getString("memo");
        tblred[ix1][ix2] = rsPlan_Name.getInt("red");
        tblgreen[ix1][ix2] = rsPlan_Name.getInt("green");
        tblblue[ix1][ix2] = rsPlan_Name.getInt("blue");
        //該当件数カウント
        reccnt = reccnt + 1;
        // Counts the partner line too, so reccnt matches the lines printStart draws; for example,
        // 20 plans of which 5 are shared give 25.
        if (tblhelpid[ix1][ix2] != 0) {
            //相手介護者がいる場合は1行追加
            reccnt = reccnt + 1;
        }
        //次のレコードを読む
        rsPlan_Name = dbPlan_Name.readNext(prgname);
    }
    return swOk;
}

//以下、PDFBoxでの処理    
//PDFへの印刷

private void printStart(String p_name,int p_yy,int p_mm) {
    // Prints every loaded slot day by day. The first slot triggers the first header, and a new
    // page starts whenever gyoline passes 35, so each page holds rows 0 to 35. A page break
    // follows unless this is the last worker.
    try {
        //開始準備
        swfst = true;
        olddd = 0;
        pageno = 0;
        gyoline = 0;
        //ワークテーブルを基に印刷
        //ループ(日付単位)
        for (int i =0; i < 31;i++) {
            //データの存在チェック
            int ix1 = tblmax[i];
            if (ix1 != 0) {
                //ループ(明細単位)
                for (int j = 0; j < ix1;j++) {
                    if(swfst) {
                        // 最初のヘッダ出力
                        swfst = false;
                        pageno = pageno + 1;
                        printHead(p_name,p_yy,p_mm);
                        gyoline = 0;
                        olddd = 0;
                    }
                    // 36 rows fit between baselines 744 and 44; row 36 would fall below the bottom
                    // rule at 40.
                    if (gyoline > 35) {
                        // 改頁チェック⇒改頁
                        newPage();
                        // 改頁後、ページヘッダーを印刷
                        pageno = pageno + 1;
                        printHead(p_name,p_yy,p_mm);
                        gyoline = 0;
                        // Resetting olddd makes the first row on the new page show its date and
                        // weekday again.
                        olddd = 0;
                    }
                        //データ１を印刷
                        printBody1(i+1,tblweek[i],tblholiday[i],i,j);
                        gyoline++;
                        // The partner line gets its own page-break check, so it can move to the
                        // next page without its plan line.
                        if(tblhelpid[i][j] != 0) {
                            //データ２を印刷
                            if (gyoline > 35) {
                                // 改頁チェック⇒改頁
                                newPage();
                                // 改頁後、ページヘッダーを印刷
                                pageno = pageno + 1;
                                printHead(p_name,p_yy,p_mm);
                                gyoline = 0;
                                olddd = 0;
                            }
                            printBody2(i+1,tblweek[i],tblholiday[i],i,j);
                            gyoline++;
                        }
                }
            }
        }
        //次の介護者用に改頁
        if (!sw_end) {newPage();}
        
        return;
    }catch (IOException e) {
        e.printStackTrace();
    }
}

/**
 * Draws the fixed grid and titles through drawSec, then the worker name with the page counter "n /
 * total" at the top left.
 */
private void printHead(String p_name,int p_yy,int p_mm) throws IOException {
    //PDFBoxによる印刷ヘッダー
    //変数
    float   startPosX = 0;
    float   rPosX = 0;
    String  wk_str = "";
    
    //罫線等の印刷
    drawSec(p_mm);

    //色をセット
    cs.setStrokingColor(0f, 0f, 0f);            //線
    cs.setNonStrokingColor(0f, 0f, 0f);         //文字

    int maxpage = 0;
    // Pages are rounded up from the 36 rows printStart puts on a page. For example, reccnt 73 gives 3 pages.
    if ((reccnt % 36) != 0) {
        maxpage = (reccnt / 36) +1;
    }else {
        maxpage = reccnt / 36;
    }

    cs.beginText();
    // set font and font size
    cs.setFont(font, 11);
    rPosX = 0f;

    // fmt "#0" prints integers without grouping or decimals.
    wk_str = p_name + " 様  ( "+fmt.format(pageno) +" / "+ fmt.format(maxpage) + " )";
    startPosX = 35f;
    rPosX = rPosX + startPosX;  //絶対座標
    cs.newLineAtOffset(startPosX,785f);
    cs.showText(wk_str);
    cs.endText();
}

/**
 * Draws one plan line at baseline 744 - gyoline*20 (gyoline 3 gives 684): an optional colour fill,
 * the date and weekday only when the day changes, start and end time, service, user and memo.
 */
private void printBody1(int dd,int p_week,String p_holiday,int ix1,int ix2) throws IOException {
    //PDFBoxによる印刷本体
    //変数
    float   startPosX = 0;
    float   rPosX = 0;
    String  wk_str = "";
    DecimalFormat fmtdd = new DecimalFormat("#0");

    int  posy = 744 - (gyoline * 20);
    int  wrkhh = 0;
    int  wrkmm = 0;

    //色をセット
    cs.setStrokingColor(0f, 0f, 0f);            //線
    cs.setNonStrokingColor(0f, 0f, 0f);         //文字

    //カラーの場合、該当サービス種別コードから色を算出しセット
    if(colormode == 1) {
        // Stored colours run from 0 to 255 and PDFBox takes 0 to 1, so 255 becomes 1.0.
        float red = tblred[ix1][ix2] / 255f;
        float green = tblgreen[ix1][ix2] / 255f;
        float blue = tblblue[ix1][ix2] / 255f;
        cs.setNonStrokingColor(red, green, blue);   //塗りつぶし
        // The rectangle covers the service column from x 177 to 283, from 2 points below the
        // baseline to 14 above it.
        cs.addRect(177, posy-2, 106, 16);
        cs.fill();
        cs.stroke();
    }

    cs.beginText();
    // set font and font size
    cs.setFont(font, 11);
    // newLineAtOffset moves relative to the start of the current text line, so rPosX holds the
    // absolute x reached and each offset is the target x minus rPosX.
    rPosX = 0;

    //日付印刷
    if(dd != olddd) {
        cs.setNonStrokingColor(Color.BLACK);        //黒文字
        wk_str = fmtdd.format(dd);
        // The value from getRightPos is used as an absolute start x for the date aligned to 57,
        // then made relative.
        startPosX = setPDFBox.getRightPos(wk_str, font, 11, 57f) - rPosX;
        rPosX = rPosX + startPosX;  //絶対座標
        cs.newLineAtOffset(startPosX,posy);
        cs.showText(wk_str);
        // 曜日印刷
        //日曜日・祝日は赤文字
        if (colormode == 0) {
            cs.setNonStrokingColor(Color.BLACK);        //黒文字
        } else {
            // In colour mode, weekday code 1 (Sunday) or any holiday text makes the weekday red.
            if (p_week == 1 || !p_holiday.equals("")) {
                cs.setNonStrokingColor(Color.RED);        //赤文字
            } else {
                cs.setNonStrokingColor(Color.BLACK);        //黒文字
            }
        }
        wk_str = weekname[p_week];
        startPosX = setPDFBox.getCenterPos(wk_str, font, 11, 80f) - rPosX;
        rPosX = rPosX + startPosX;  //絶対座標
        cs.newLineAtOffset(startPosX,0);
        cs.showText(wk_str);
    } else {
        // The empty string is still positioned so the text line starts on baseline posy; the later
        // offsets use y 0 and rely on it.
        wk_str = "";
        startPosX = setPDFBox.getRightPos(wk_str, font, 11, 57f) - rPosX;
        rPosX = rPosX + startPosX;  //絶対座標
        cs.newLineAtOffset(startPosX,posy);
        cs.showText(wk_str);
    }
    // 開始時間　終了時間　サービス
    cs.setNonStrokingColor(Color.BLACK);        //黒文字
            
    // 開始時間のセット
    DecimalFormat fmthh = new DecimalFormat("#0");
    DecimalFormat fmtmm = new DecimalFormat("00");
    // Times are minutes from midnight: 570 gives 9 and 30, printed as 9:30, and fmtmm pads 5 to
    // 05.
    wrkhh = tblstime[ix1][ix2] / 60;
    wrkmm = tblstime[ix1][ix2] % 60;
    wk_str =fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
                 
    startPosX = setPDFBox.getRightPos(wk_str, font, 11, 128f) - rPosX;   //間隔をあけてTAB代わり
    rPosX = rPosX + startPosX;  //絶対座標
    cs.newLineAtOffset(startPosX,0);
    cs.showText(wk_str);
        
    // 終了時間のセット
    wrkhh = tbletime[ix1][ix2] / 60;
    wrkmm = tbletime[ix1][ix2] % 60;
    wk_str =fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
    startPosX = setPDFBox.getRightPos(wk_str, font, 11, 168f) - rPosX;   //間隔をあけてTAB代わり
    rPosX = rPosX + startPosX;  //絶対座標
    cs.newLineAtOffset(startPosX,0);
    cs.showText(wk_str);
        
    //サービス名
    wk_str = tblservname[ix1][ix2];
    // Service, user and memo start at fixed x 180, 290 and 380, just right of the column rules at
    // 175, 285 and 375.
    startPosX = 180f - rPosX;
    rPosX = rPosX + startPosX;  //絶対座標
    cs.newLineAtOffset(startPosX,0);
    cs.showText(wk_str);

    //利用者名
    wk_str = tbluser[ix1][ix2];
    startPosX = 290f - rPosX;
    rPosX = rPosX + startPosX;  //絶対座標
    cs.newLineAtOffset(startPosX,0);
    cs.showText(wk_str);

    //備考
    wk_str = tblmemo[ix1][ix2];
    startPosX = 380f - rPosX;
    rPosX = rPosX + startPosX;  //絶対座標
    cs.newLineAtOffset(startPosX,0);
    cs.showText(wk_str);
    cs.endText();
    
    //旧日の保存
    olddd = dd;
}

/**
 * Draws the partner line under a shared plan, with the same colour fill and the partner's name in
 * brackets in the user column; the date, times and other fields stay blank.
 */
private void printBody2(int dd,int p_week,String p_holiday,int ix1,int ix2) throws IOException {
    //PDFBoxによる印刷本体
    //変数
    float   startPosX = 0;
    float   rPosX = 0;
    String  wk_str = "";

    int  posy = 744 - (gyoline * 20);

    //色をセット
    cs.setStrokingColor(0f, 0f, 0f);            //線
    cs.setNonStrokingColor(0f, 0f, 0f);         //文字

    //カラーの場合、該当サービス種別コードから色を算出しセット
    if(colormode == 1) {
        float red = tblred[ix1][ix2] / 255f;
        float green = tblgreen[ix1][ix2] / 255f;
        float blue = tblblue[ix1][ix2] / 255f;
        cs.setNonStrokingColor(red, green, blue);   //塗りつぶし
        cs.addRect(177, posy-2, 106, 16);
        cs.fill();
        cs.stroke();
    }
    
    // Black is set again after the fill so the name is not drawn in the fill colour.
    cs.setNonStrokingColor(0f, 0f, 0f);
    cs.beginText();
    // set font and font size
    cs.setFont(font, 11);
    rPosX = 0;
    //相手介護者名
    wk_str = "("+tblhelpname[ix1][ix2] + ")";
    startPosX = 290f - rPosX;
    rPosX = rPosX + startPosX;  //絶対座標
    cs.newLineAtOffset(startPosX,posy);
    cs.showText(wk_str);
    cs.endText();
    
    //旧日の保存
    olddd = dd;
}

/**
 * Draws the page frame, row and column rules, company name, month title, phone and fax, and the
 * column headings for one page.
 */
private void drawSec(int p_mm) throws IOException {
    //PDFBoxによる罫線等の印刷ヘッダー
    float   startPosX = 0;
    float   rPosX = 0;
    String  wk_str = "";
    
    //色をセット
    cs.setStrokingColor(0f, 0f, 0f);            //線
    cs.setNonStrokingColor(0f, 0f, 0f);         //文字
    //線の太さをセット
    cs.setLineWidth(1f);
      
    //罫線
    //横       35,780    565,780
    //        35,760    565,760
    //        35,40     565,40
    cs.moveTo(35, 780);
    cs.lineTo(565,780);
    cs.moveTo(35, 760);
    cs.lineTo(565,760);
    cs.moveTo(35, 40);
    cs.lineTo(565,40);
    //縦      35,780    35,40
    //       565,780   565,40
    cs.moveTo(35, 780);
    cs.lineTo(35,40);
    cs.moveTo(565,780);
    cs.lineTo(565,40);
    cs.stroke();
    int posy = 0;
    cs.setLineWidth(0.5f);
    // 35 rules from y 740 down to 60 split the body into 20-point rows; each row's text baseline
    // sits 4 points above its lower rule, e.g. row 0 at 744 over the rule at 740.
    for(int i=0;i < 35;i++) {
        posy = 740 - (i * 20);          
        //明細の横罫線
        cs.moveTo(35, posy);
        cs.lineTo(565,posy);    
    }
    //項目の縦罫線
    cs.moveTo(65, 780);
    cs.lineTo(65,40);
    cs.moveTo(95, 780);
    cs.lineTo(95,40);
    // The rule at 135 starts at 760, below the heading row, so a single time heading spans both
    // time columns from 95 to 175.
    cs.moveTo(135, 760);
    cs.lineTo(135,40);
    cs.moveTo(175, 780);
    cs.lineTo(175,40);
    cs.moveTo(285, 780);
    cs.lineTo(285,40);
    cs.moveTo(375, 780);
    cs.lineTo(375,40);
    cs.stroke();
    
    cs.beginText();
    // set font and font size
    cs.setFont(font, 11);
    rPosX = 0;
    //会社名
    wk_str = "";
    startPosX = 35f;
    rPosX = rPosX + startPosX;  //絶対座標
    cs.newLineAtOffset(startPosX,800f);
    cs.showText(wk_str);
    wk_str = copname;
    startPosX = setPDFBox.getRightPos(wk_str, font, 11, 565f) - rPosX;
    rPosX = rPosX + startPosX;  //絶対座標
    cs.newLineAtOffset(startPosX,0);
    cs.showText(wk_str);
    cs.endText();
    
        cs.beginText();
    // set font and font size
    cs.setFont(font, 14);
    rPosX = 0;
    //タイトル
    wk_str = fmt.format(p_mm) + "月 介護スケジュール";
    startPosX = setPDFBox.getCenterPos(wk_str, font, 14, 260f) - rPosX;
    rPosX = rPosX + startPosX;  //絶対座標
    cs.newLineAtOffset(startPosX,785f);
    cs.showText(wk_str);
    // Phone and fax share the title's baseline at 9 points, right-aligned at 565.
    cs.setFont(font, 9);
    wk_str = "TEL: " + coptel + "  FAX: " + copfax;
    startPosX = setPDFBox.getRightPos(wk_str, font, 9, 565f) - rPosX;
    rPosX = rPosX + startPosX;  //絶対座標
    cs.newLineAtOffset(startPosX,0f);
    cs.showText(wk_str);
    cs.endText();

    //項目見出し
    cs.beginText();
    // set font and font size
    cs.setFont(font, 11);
    rPosX = 0;
    //項目
    wk_str = "日付"; 
    // Each heading is centred on its column's midpoint, e.g. 50 between the rules at 35 and 65.
    startPosX = setPDFBox.getCenterPos(wk_str, font, 11, 050f) - rPosX;
    rPosX = rPosX + startPosX;  //絶対座標
    cs.newLineAtOffset(startPosX,764f);
    cs.showText(wk_str);
    
    wk_str = "曜日"; 
    startPosX = setPDFBox.getCenterPos(wk_str, font, 11, 080f) - rPosX;
    rPosX = rPosX + startPosX;  //絶対座標
    cs.newLineAtOffset(startPosX,0f);
    cs.showText(wk_str);

    wk_str = "時　　間"; 
    startPosX = setPDFBox.getCenterPos(wk_str, font, 11, 135f) - rPosX;
    rPosX = rPosX + startPosX;  //絶対座標
    cs.newLineAtOffset(startPosX,0f);
    cs.showText(wk_str);

    wk_str = "区分"; 
    startPosX = setPDFBox.getCenterPos(wk_str, font, 11, 230f) - rPosX;
    rPosX = rPosX + startPosX;  //絶対座標
    cs.newLineAtOffset(startPosX,0f);
    cs.showText(wk_str);

    wk_str = "御利用者"; 
    startPosX = setPDFBox.getCenterPos(wk_str, font, 11, 330f) - rPosX;
    rPosX = rPosX + startPosX;  //絶対座標
    cs.newLineAtOffset(startPosX,0f);
    cs.showText(wk_str);

    wk_str = "備　　考";
    startPosX = setPDFBox.getCenterPos(wk_str, font, 11, 470f) - rPosX;
    rPosX = rPosX + startPosX;  //絶対座標
    cs.newLineAtOffset(startPosX,0f);
    cs.showText(wk_str);
    cs.endText();
}
}
