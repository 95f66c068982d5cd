/*
 * Builds a landscape A4 PDF of monthly caregiver schedules from the plan records in the SQLite
 * database, one calendar grid per helper id, and then opens a print preview. init stores the
 * helper ids and date range and runs readCntl (office name, phone, fax, colour mode), dateSet
 * (42-cell month grid, holidays, weekday of the 1st, plan-kind list) and printProc in that order,
 * because printing reads the fields those steps fill. For each helper, setTable loads that
 * helper's plans into per-cell tables held in fields. printStart then lays them out on one to
 * three pages through drawSec, printHead, printDate, printBody and printTail. All drawing goes
 * through the single content stream cs, which newPage swaps for a fresh page's stream, and
 * printProc saves the document once after the last helper.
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

/**
 * Keeps all report state in instance fields; the per-cell tables, maxrow, savname and aryflg are
 * overwritten for each helper in turn.
 */
public class Kaigo2112PDFBox {
    /* 共用ﾃﾞｰﾀ */
    private final String prgname = "Kaigo2112PDFBox";
    /**
     * Passed as the owner to PrintView; nothing in this class assigns it, so it is null there.
     */
    private JDialog jDialog = null;

    // SQL分
    private String sqlQuery;
    // PDF関連
    private int pagecnt = 0;
    /**
     * Largest entry count of any single day cell for the current helper, set by setTable;
     * printStart uses it to choose one, two or three pages of seven lines, and printHead uses it
     * for the page total.
     */
    private int maxrow = 0;
    // 前画面情報
    private int[] savhelpid = null; // id
    /**
     * Packed as yyyymmdd: year is value / 10000 and month is (value % 10000) / 100, which dateSet,
     * printProc and printDate each recompute.
     */
    private int savsymd = 0; // 開始年月日
    /**
     * Same yyyymmdd form, used only as the upper bound of the BETWEEN in setTable's query.
     */
    private int saveymd = 0; // 終了年月日
    /**
     * Calendar.DAY_OF_WEEK of the month's first day, 1 for Sunday up to 7 for Saturday; setTable
     * uses it to shift day numbers into grid cells.
     */
    private int savweek = 0; // 開始曜日
    /**
     * Taken from the help1name columns of the rows setTable read last and passed by printProc to
     * printStart for the page header.
     */
    private String savname = ""; // 介護者名
    // 帳票出力用データ
    private final int[] tblmax = new int[42];
    /**
     * Each table below is indexed [cell][slot] with 15 slots per day, matching the 7 + 7 + 1 lines
     * printStart can spread over three pages; setTable resets strings to "" and numbers to 0
     * before each helper.
     */
    private final String[][] tblkindmark = new String[42][15]; // 種類マーク(kindtbl)
    /**
     * Minutes after midnight, printed as h:mm by printBody.
     */
    private final int[][] tblstime = new int[42][15]; // 開始時間(plan)
    private final int[][] tbletime = new int[42][15]; // 終了時間(plan)
    /**
     * An empty string marks an unused slot, and printBody skips such slots; for a partner line the
     * slot holds the second helper's name instead of a user name.
     */
    private final String[][] tbluser = new String[42][15]; // 利用者名(usertbl)
    private final String[][] tblmemo = new String[42][15]; // メモ(plan)
    /**
     * setTable resets these to 255 for empty slots and copies the kind's values for filled ones.
     */
    private final int[][] tblred = new int[42][15]; // RGB(kindtbl)
    private final int[][] tblgreen = new int[42][15]; // RGB(kindtbl)
    private final int[][] tblblue = new int[42][15]; // RGB(kindtbl)
    // 計画種類エリア
    private int[] arykindid = null; // 種類_id
    /**
     * Parallel to arykindid and arykindname at the same index.
     */
    private String[] arykindmark = null; // 種類_mark
    private String[] arykindname = null; // 種類_name
    /**
     * Per-kind flag, 1 when the current helper has at least one plan of that kind; printTail lists
     * only flagged kinds, and setTable clears the flags for each helper.
     */
    private int[] aryflg = null; // 種類_印刷フラグ
    // カレンダー配列
    private int[] aryyy = null;
    /**
     * With aryyy and arydd, the year, month and day of every grid cell from SetCalendar; cells
     * whose year and month differ from the report month are left blank when printing.
     */
    private int[] arymm = null;
    private int[] arydd = null;
    /**
     * A non-empty value makes printDate colour that day like a Sunday and print the text after the
     * day number; printDate calls equals on every in-month entry, so those entries must not be
     * null.
     */
    private String[] aryholiday = null;
    // 事業所情報
    private String copname = null;
    /**
     * Filled by readCntl from the COP row and printed by drawSec; empty strings when that row is
     * missing.
     */
    private String coptel = null;
    private String copfax = null;
    // システム情報
    private int colormode = 0;
    // 出力ファイル
    private String file_name = "";
    // 印刷時の最終ページフラグ
    private boolean sw_end = false;
    // 初期起動クラス
    private CnSQLite cnSQLite; /* DB接続しているか保持 */
    /**
     * Used only inside readCntl, whose finally block closes it on every path.
     */
    private DbCntl dbCntl; /* コントロールテーブル情報クラス(システム日付/事業所/etc) */
    private DbPlan_Name dbPlan_Name; /* 介護計画/利用者/ヘルパ/サービステーブル情報クラス */
    // 終了時にcloseを呼ぶ必要有り
    private ResultSet rsCntl;
    // 終了時にcloseを呼ぶ必要有り
    private ResultSet rsPlan_Name;
    /* pdf関連ﾃﾞｰﾀ */
    private PDDocument doc;
    /**
     * Current page; fileOpen creates the first one and newPage replaces it together with cs, so
     * every draw call lands on the newest page.
     */
    private PDPage page;
    /**
     * Loaded by fileOpen and used for all text and for the width-based alignment in SetPDFBox.
     */
    private PDFont font;
    /**
     * Only one stream is open at a time: newPage closes the previous one before opening the next,
     * and printProc closes the last before saving.
     */
    private PDPageContentStream cs;
    private float page_width;
    private float page_height;
    /* Log書き用 */
    private LogWrite logWrite = new LogWrite();
    /* PDF共通処理 */
    private final SetPdf setPdf = new SetPdf();
    /* PDFBox処理用 */
    private SetPDFBox setPDFBox = new SetPDFBox();

    /*****************************
     * 初期化
     ****************************/
    public void init(int[] p_helpid, int p_symd, int p_eymd) {
        // The three calls below must run in this order, since printProc relies on the office data,
        // calendar arrays and kind list that readCntl and dateSet leave in fields; each id in
        // p_helpid gets its own pages in array order.
        savhelpid = p_helpid;
        savsymd = p_symd;
        saveymd = p_eymd;
        // 出力ファイル名
        file_name = "";
        // Width larger than height gives a landscape A4 page in PDF points.
        page_width = 841.88976f; // pt(A4サイズ)
        page_height = 595.27563f; // pt(A4サイズ)
        // コントロールテーブル情報取得
        readCntl();
        // 日付セット
        dateSet();
        // 帳票印刷
        printProc();
    }

    /*****************************
     * コントロールテーブル情報取得
     ****************************/
    private void readCntl() {

        // Runs two single-row lookups in cntltbl, the COP row for office name, phone and fax and
        // the PRT row for colour mode; an exception is logged and swallowed, leaving any field not
        // yet set at its previous value.
        try {
            // ＤＢオブジェクトの実体化:コントロールテーブル情報クラス
            /* DB接続をしていない場合は接続処理 */
            cnSQLite = new CnSQLite();
            dbCntl = new DbCntl();

            rsCntl = null;

            // コントロールテーブル情報取得
            // (事業所名、電話番号、FAX番号)
            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " stritem01,stritem05,stritem06"; // 事業所名,電話番号,FAX番号

            sqlQuery += " FROM";
            sqlQuery += " cntltbl AS cntl";
            sqlQuery += " WHERE";
            sqlQuery += " code = 'COP'";

            // readSequential returns null when no row matches; otherwise its result is read
            // directly as the current record.
            rsCntl = dbCntl.readSequential(sqlQuery, prgname);
            if (rsCntl != null) { /* ﾚｺｰﾄﾞあり */
                copname = rsCntl.getString("stritem01"); // 事業所名
                // 事業所電話番号/FAX番号
                coptel = rsCntl.getString("stritem05");
                copfax = rsCntl.getString("stritem06");
            } else {
                copname = "";
                // 事業所電話番号/FAX番号
                coptel = "";
                copfax = "";
            }

            // コントロールテーブル情報取得
            // (カラーモード)
            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " intitem04"; // カラーモード

            sqlQuery += " FROM";
            sqlQuery += " cntltbl AS cntl";
            sqlQuery += " WHERE";
            sqlQuery += " code = 'PRT'";

            rsCntl = dbCntl.readSequential(sqlQuery, prgname);
            if (rsCntl != null) { /* ﾚｺｰﾄﾞあり */
                // 0 prints everything in black; any other value lets drawSec and printDate colour
                // Sundays and holidays red and Saturdays blue.
                colormode = rsCntl.getInt("intitem04"); // カラーモード
            } else {
                colormode = 0;
            }

        } catch (Exception e) {
            // Logs program name, the line number from the first stack frame, exception class and
            // message, then prints the trace.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
                    + e.getMessage();
            logWrite.logWrite(CommonArea.log_path, strLog);

            e.printStackTrace();
        } finally { // 使ったものを閉じる。
            // Runs after an exception as well, so the control-table access and connection are
            // closed on every path.
            dbCntl.closeDB(prgname);
            cnSQLite.closeCN();
        }

    }

    /*****************************
     * 日付セット
     ****************************/
    private void dateSet() {
        // 表内容初期化
        for (int i = 0; i < 42; i++) {
            // Counts are cleared here and again for each helper in setTable.
            tblmax[i] = 0;
        }
        // ヘルパカレンダ－作成
        int wrkym = savsymd / 100;
        // 年データ
        int wrkyy = savsymd / 10000;
        // 月データ
        int wrkmm = (savsymd % 10000) / 100;
        // カレンダー配列パラメータ
        SetCalendar setCalendar = new SetCalendar();
        // カレンダー作成
        setCalendar = setCalendar.getCalendar(wrkym);
        // 配列データ設定
        aryyy = setCalendar.getCalyy();
        // The calendar arrays are built once for the report month and shared by all helpers.
        arymm = setCalendar.getCalmm();
        arydd = setCalendar.getCaldd();
        // 祝日配列
        aryholiday = setCalendar.getCalholiday();
        // 曜日取得
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, hence wrkmm - 1; the weekday of day 1 becomes savweek.
        cal.set(wrkyy, (wrkmm - 1), 1);
        // 日付から曜日を取得
        savweek = cal.get(Calendar.DAY_OF_WEEK);
        // 計画種類セット
        KaigoComboData kaigoComboData = new KaigoComboData();
        // 計画種類データ取得(配列)
        KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("tbl");
        // 計画種類配列データ準備
        arykindid = dtCmbkindData.getSavid();
        arykindmark = dtCmbkindData.getSavmark();
        // aryflg, created just below with the same length, flags which of these kinds appear for a
        // helper.
        arykindname = dtCmbkindData.getSavname();
        // 種類配列初期化(印刷する種類のみ表示する)
        aryflg = new int[arykindid.length];

    }

    /*****************************
     * PDFファイルオープン処理
     ****************************/
    private String fileOpen(int pdate) throws IOException {
        // Calender 取得
        Calendar cal = Calendar.getInstance();
        // Splits pdate (yyyymmdd) into year, month and day; only year and month reach createPdf,
        // whose returned name printProc later uses as the save path.
        int savyy = pdate / 10000;
        int savmm = (pdate % 10000) / 100;
        int savdd = pdate % 100;

        cal.set(savyy, (savmm - 1), savdd);
        // PDF ファイル作成
        String file_name = setPdf.createPdf(CommonArea.pdf_name, "介護者予定表", savyy, savmm);
        // Document作成
        doc = new PDDocument();
        // Backslashes become forward slashes so the path built from user_path works with File; a
        // Type 0 font is needed to show characters outside single-byte encodings.
        String fontname = CommonArea.user_path.replace('\\', '/') + "/fonts/NotoSansMonoCJKjp-VF.ttf";
        font = PDType0Font.load(doc, new File(fontname));
        // Pageを作成し、loadedDocumentに登録する
        page = setPDFBox.addNewPage(doc, page_width, page_height);
        // First page and its stream; the fill colour is set black before anything is drawn.
        cs = new PDPageContentStream(doc, page);
        // 文字色
        cs.setNonStrokingColor(Color.BLACK);

        return file_name;
    }

    /*****************************
     * 改ページ処理
     ****************************/
    private void newPage() throws IOException {
        // Closes the finished page's stream first so its content is written, then opens a stream
        // on a new page of the same landscape size and resets the fill colour.
        cs.close();
        // Pageを作成し、loadedDocumentに登録する
        page = setPDFBox.addNewPage(doc, page_width, page_height);
        cs = new PDPageContentStream(doc, page);
        // 文字色
        cs.setNonStrokingColor(Color.BLACK);

    }

    /*****************************
     * 印刷処理
     ****************************/
    private void printProc() {

        // Opens the plan-table access, creates the PDF, then for each helper fills the tables with
        // setTable and prints them with printStart only when rows were found; afterwards it closes
        // the last stream, saves, closes and opens the preview, and any exception is logged and
        // skips the save.
        try {
            // ＤＢオブジェクトの実体化:介護計画/利用者/ヘルパ/サービステーブル情報クラス
            /* DB接続をしていない場合は接続処理 */
            cnSQLite = new CnSQLite();
            dbPlan_Name = new DbPlan_Name(); /* 介護計画/利用者/ヘルパ/サービステーブル情報(印刷処理用) */
            rsPlan_Name = null;

            // PDFファイルオープン
            file_name = fileOpen(savsymd);
            // ページカウンタ初期化
            pagecnt = 0;
            // テーブル設定
            /* 最後は印刷処理ではなく終了処理を行う */
            int lastCnt = savhelpid.length - 1;
            // sw_end is set before printStart for the last id so no page is added after that
            // helper's final page; for earlier ids it stays false and a page is started for the
            // next helper.
            for (int i = 0; i < savhelpid.length; i++) {
                int swOK = setTable(savhelpid[i], savsymd, saveymd);
                /* 最後の印刷 */
                if (i == lastCnt) {
                    sw_end = true;
                }
                if (swOK == 1) {
                    // 印刷開始
                    int wrkyy = savsymd / 10000;
                    int wrkmm = (savsymd % 10000) / 100;
                    printStart(savname, wrkyy, wrkmm);
                }
            }
            // The last stream is closed so the final page's content is written out before save.
            cs.close();
            doc.save(file_name);
            doc.close();
            // 印刷
            new PrintView(jDialog, "印刷(PrintView)", true, "介護者予定表");

        } catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
            String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
                    + e.getMessage();
            logWrite.logWrite(CommonArea.log_path, strLog);

            e.printStackTrace();
        } finally { // 使ったものを閉じる。
            // Closes the plan-table access and connection on every path, including after an
            // exception.
            dbPlan_Name.closeDB(prgname);
            cnSQLite.closeCN();
        }
    }

    /*****************************
     * テーブル設定
     ****************************/
    private int setTable(int p_helpid, int p_symd, int p_eymd) throws SQLException {
        // Returns 1 when at least one plan row exists for p_helpid in the range and 0 otherwise,
        // after filling the cell tables, maxrow, savname and aryflg; everything is cleared first
        // so nothing carries over from the previous helper.
        int swOk = 0;
        // 種類配列初期化
        for (int i = 0; i < arykindid.length; i++) {
            aryflg[i] = 0;
        }
        // 表内容初期化
        for (int i = 0; i < 42; i++) {
            tblmax[i] = 0;
            for (int j = 0; j < 15; j++) {
                /* 配列初期化(kindtbl,usertbl,等) */
                tblkindmark[i][j] = "";
                tblstime[i][j] = 0;
                tbletime[i][j] = 0;
                tbluser[i][j] = "";
                tblmemo[i][j] = "";
                tblred[i][j] = 255;
                tblgreen[i][j] = 255;
                tblblue[i][j] = 255;
            }
        }
        // 未登録対応
        sqlQuery = "";
        // The CTE gathers the helper's plans whether stored as first or second helper; the second
        // branch swaps help1id and help2id, so in each result row help1id is p_helpid and help2id
        // is the partner or 0.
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
        // For the id 999999999 the CASE columns give a fixed label and for 0 empty strings, so
        // names for those ids do not come from helptbl.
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
        // LEFT JOINs keep plan rows even when the user, helper, service or kind is missing; the
        // kind is reached through the service's kindid.
        sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
        sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
        sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
        sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
        sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
        // Sorted by date and times so each day's slots fill in time order.
        sqlQuery += " ORDER BY";
        sqlQuery += " date,stime,etime";

        rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);
        maxrow = 0;
        int wrkdate = 0;
        int ix1 = 0;
        int ix2 = 0;
        // Walks the result with readNext until it returns null; the day number plus savweek - 2
        // gives the grid cell, so with the 1st on a Wednesday (savweek 4) day 1 lands in cell 3,
        // the Wednesday column of week 0, and day 31 in cell 33, a Friday in week 4.
        while (rsPlan_Name != null) {// データあり
            swOk = 1;
            // 1介護者名(helptbl)
            savname = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
            wrkdate = rsPlan_Name.getInt("date");
            ix1 = (wrkdate % 100) + savweek - 2;
            // ix2 is the next free slot; the count is then raised and maxrow tracks the fullest
            // day.
            ix2 = tblmax[ix1];
            tblmax[ix1] = ix2 + 1;
            if (maxrow < tblmax[ix1]) {
                maxrow = tblmax[ix1];
            }

            /* kindtbl */
            tblkindmark[ix1][ix2] = rsPlan_Name.getString("kindmark"); // 種類マーク
            /* plan */
            tblstime[ix1][ix2] = rsPlan_Name.getInt("stime"); // 開始時間
            /* plan */
            tbletime[ix1][ix2] = rsPlan_Name.getInt("etime"); // 終了時間
            /* usertbl */
            tbluser[ix1][ix2] = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2"); // 利用者名
            /* plan */
            tblmemo[ix1][ix2] = rsPlan_Name.getString("memo"); // メモ
            /* kindtbl */
            tblred[ix1][ix2] = rsPlan_Name.getInt("red"); // red
            /* kindtbl */
            tblgreen[ix1][ix2] = rsPlan_Name.getInt("green"); // green
            /* kindtbl */
            tblblue[ix1][ix2] = rsPlan_Name.getInt("blue"); // blue
            // 2人目の介護者
            if (rsPlan_Name.getInt("help2id") != 0) {
                ix2 = tblmax[ix1];
                tblmax[ix1] = ix2 + 1;
                if (maxrow < tblmax[ix1]) {
                    maxrow = tblmax[ix1];
                }
                /* kindtbl */
                tblkindmark[ix1][ix2] = ""; // 種類マーク
                /* plan */
                tblstime[ix1][ix2] = 0; // 開始時間
                /* plan */
                tbletime[ix1][ix2] = 0; // 終了時間
                /* helptbl */
                tbluser[ix1][ix2] = rsPlan_Name.getString("help2name1") + rsPlan_Name.getString("help2name2"); // 介護者名
                /* plan */
                tblmemo[ix1][ix2] = ""; // メモ
                /* kindtbl */
                tblred[ix1][ix2] = rsPlan_Name.getInt("red"); // red
                /* kindtbl */
                tblgreen[ix1][ix2] = rsPlan_Name.getInt("green"); // green
                /* kindtbl */
                tblblue[ix1][ix2] = rsPlan_Name.getInt("blue"); // blue
            }
            // 種類配列チェック
            for (int i = 0; i < arykindid.length; i++) {
                if (rsPlan_Name.getInt("kindid") == arykindid[i]) {
                    aryflg[i] = 1;
                }
            }

            rsPlan_Name = dbPlan_Name.readNext(prgname);
        }
        return swOk;
    }

    /*****************************
     * 印刷処理
     ****************************/
    private void printStart(String p_name, int p_yy, int p_mm) {
        // ページカウンタ初期化
        pagecnt = 0;
        // 以下１ページの印刷
        // 行ループ最小値
        int loopmin = 0;
        // 行ループ最大値
        int loopmax = 7;

        // Prints slots 0-6 on a first page, 7-13 on a second when maxrow exceeds 7 and slot 14 on
        // a third when maxrow exceeds 14; each page gets frame, header and dates at cell 0,
        // entries of in-month cells, then the legend. With maxrow 9 there are two pages, and a
        // break follows the second only if another helper comes after.
        try {
            for (int i = 0; i < 42; i++) {
                // ヘッダ部印刷
                if (i == 0) {
                    pagecnt++;
                    printHead(p_name, p_yy, p_mm);
                    printDate();
                }
                // 日付
                if ((aryyy[i] == p_yy) && (arymm[i] == p_mm)) {
                    printBody(i, loopmin, loopmax);
                }
            }
            printTail();
            /**************************
             * １ページの印刷(7行) 終了
             *************************/
            /**************************
             * 次ページ印刷処理 開始
             *************************/
            /* 続きのページがある時、または最終でない時は改ページする */
            if (maxrow > 7 || sw_end == false) {
                // Needed when this helper has more lines, or when another helper follows, since
                // that helper's first page draws on the current stream.
                newPage();
            }
            /**************************
             * 次ページ印刷処理 終了
             *************************/

            /**************************
             * ２ページ目の印刷(14行) 開始
             *************************/
            // ------------
            // 印刷行数が７を超える時
            if (maxrow > 7) {
                // 行ループ最小値
                loopmin = 7;
                // 行ループ最大値
                loopmax = 14;
                for (int i = 0; i < 42; i++) {
                    // ヘッダ部印刷
                    if (i == 0) {
                        pagecnt++;
                        printHead(p_name, p_yy, p_mm);
                        printDate();
                    }
                    // 日付
                    if ((aryyy[i] == p_yy) && (arymm[i] == p_mm)) {
                        printBody(i, loopmin, loopmax);
                    }
                }
                printTail();
                // ------------
                /**************************
                 * ２ページの印刷(14行) 終了
                 *************************/
                /**************************
                 * 次ページ印刷処理 開始
                 *************************/
                /* 続きのページがある時、または最終でない時は改ページする */
                if (maxrow > 14 || sw_end == false) {
                    newPage();
                }
                /**************************
                 * 次ページ印刷処理 終了
                 *************************/
            }
            /**************************
             * ３ページ目の印刷(15行) 開始
             *************************/
            // ------------
            // 印刷行数が１４を超える時
            if (maxrow > 14) {
                // 行ループ最小値
                loopmin = 14;
                // 行ループ最大値
                loopmax = 15;
                for (int i = 0; i < 42; i++) {
                    // ヘッダ部印刷
                    if (i == 0) {
                        pagecnt++;
                        printHead(p_name, p_yy, p_mm);
                        printDate();
                    }
                    // 日付
                    if ((aryyy[i] == p_yy) && (arymm[i] == p_mm)) {
                        printBody(i, loopmin, loopmax);
                    }
                }
                printTail();
                // ------------
                /**************************
                 * ３ページの印刷(15行) 終了
                 *************************/
                /**************************
                 * 次ページ印刷処理 開始
                 *************************/
                /* 最終ページと同じ時改ページはしない */
                if (sw_end == false) {
                    // Slot 14 is the last any day can hold, so only a following helper can need
                    // another page.
                    newPage();
                }
                /**************************
                 * 次ページ印刷処理 終了
                 *************************/
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** ヘッダ部印刷 **/
    private void printHead(String p_name, int p_yy, int p_mm) throws IOException {
        // Draws frame and title through drawSec, then the helper name with page n of m at the top
        // left; m is maxrow / 7 rounded up, so 7 gives 1, 9 gives 2 and 15 gives 3.
        float startPosX = 0;
        float rPosX = 0;
        String wk_str = "";
        DecimalFormat fmt = new DecimalFormat("#0");

        drawSec(p_mm);

        cs.setStrokingColor(0.0f, 0.0f, 0.0f); // (R,G,B),0〜1の色
        cs.setNonStrokingColor(0.0f, 0.0f, 0.0f);

        int maxpage = 0;
        if ((maxrow % 7) != 0) {
            maxpage = (maxrow / 7) + 1;
        } else {
            maxpage = maxrow / 7;
        }

        cs.beginText();
        cs.setFont(font, 12);
        rPosX = 0;
        // 左寄せ
        wk_str = p_name + " 様  ( " + fmt.format(pagecnt) + " / " + fmt.format(maxpage) + " )";
        startPosX = 35;
        rPosX += startPosX;
        cs.newLineAtOffset(startPosX, 545);
        cs.showText(wk_str);
        cs.endText();

    }

    /**
     * 日付印刷
     *
     * @throws IOException
     **/
    private void printDate() throws IOException {
        // Prints each in-month cell's day number right-aligned and its holiday text after it on
        // the cell's top line; column is i % 7 and week row i / 7, so cell 10 (Wednesday, week 1)
        // gets its right edge at x 383 and baseline at y 441.
        float startPosX = 0;
        float rPosX = 0;
        String wk_str = "";
        DecimalFormat fmtdd = new DecimalFormat("#0");

        cs.setStrokingColor(0.0f, 0.0f, 0.0f); // (R,G,B),0〜1の色
        cs.setNonStrokingColor(0.0f, 0.0f, 0.0f);

        int wrkyy = savsymd / 10000;
        int wrkmm = (savsymd % 10000) / 100;
        for (int i = 0; i < 42; i++) {
            if ((aryyy[i] == wrkyy) && (arymm[i] == wrkmm)) {

                cs.beginText();
                cs.setFont(font, 9);
                rPosX = 0;

                int ix1 = i % 7;
                int ix2 = i / 7;
                int px1 = 110 * ix1 + 53;
                int px2 = 110 * ix1 + 62;
                int py1 = 521 - (80 * ix2);
                // 日曜・祝日は赤、土曜は青(カラーモード時)
                if (ix1 == 0 || !aryholiday[i].equals("")) {
                    if (colormode == 0) {
                        cs.setNonStrokingColor(Color.BLACK);
                    } else {
                        cs.setNonStrokingColor(Color.RED);
                    }
                } else {
                    if (ix1 == 6) {
                        if (colormode == 0) {
                            cs.setNonStrokingColor(Color.BLACK);
                        } else {
                            cs.setNonStrokingColor(Color.BLUE);
                        }
                    } else {
                        cs.setNonStrokingColor(Color.BLACK);
                    }
                }
                // 右寄せ
                wk_str = fmtdd.format(arydd[i]);
                // newLineAtOffset moves relative to the start of the current text line, so rPosX
                // keeps the absolute x reached and each offset is target minus rPosX; a y offset
                // of 0 keeps the same baseline.
                startPosX = setPDFBox.getRightPos(wk_str, font, 9, px1) - rPosX;
                rPosX += startPosX;
                cs.newLineAtOffset(startPosX, py1);
                cs.showText(wk_str);

                // 左寄せ
                wk_str = aryholiday[i];
                startPosX = px2 - rPosX;
                rPosX += startPosX;
                cs.newLineAtOffset(startPosX, 0);
                cs.showText(wk_str);

                cs.endText();
            }
        }
    }

    /** データ部印刷 **/
    private void printBody(int p_ix, int p_min, int p_max) throws IOException {
        // Prints slots p_min to p_max - 1 of cell p_ix, skipping empty ones; each line has start
        // and end time right-aligned against the cell's first two inner rules, the kind mark
        // centred between the second and third, and the name after the third.
        float startPosX = 0;
        float rPosX = 0;
        String wk_str = "";
        DecimalFormat fmthh = new DecimalFormat("#0");
        DecimalFormat fmtmm = new DecimalFormat("00");

        int ix1 = p_ix % 7;
        int ix2 = p_ix / 7;

        cs.setStrokingColor(0.0f, 0.0f, 0.0f); // (R,G,B),0〜1の色
        cs.setNonStrokingColor(0.0f, 0.0f, 0.0f);

        /* バラバラに登録されているので詰めて表示するように処理 */
        int idx = 0;
        for (int i = p_min; i < p_max; i++) {
            // 登録データのみ表示
            if (!tbluser[p_ix][i].equals("")) {

                cs.beginText();
                cs.setFont(font, 9);
                rPosX = 0;

                int px1 = 110 * ix1 + 58;
                int px2 = 110 * ix1 + 83;
                int px3 = 110 * ix1 + 90;
                int px4 = 110 * ix1 + 96;

                // idx, not i, picks the line, so empty slots leave no gaps; in week row 1 the
                // third printed line sits at 511 - 80 - 20 = 411, and seven lines fill one week
                // row.
                int py1 = 511 - (80 * ix2) - (10 * idx);
                // 右寄せ
                // 開始時刻:終了時刻
                int wrkhh = 0;
                int wrkmm = 0;
                // With both times zero, as on partner lines, a single space is printed so the
                // first newLineAtOffset still sets the line at py1, which the later offsets with y
                // 0 rely on.
                if (tblstime[p_ix][i] == 0 && tbletime[p_ix][i] == 0) {
                    wk_str = " ";
                    startPosX = setPDFBox.getRightPos(wk_str, font, 9, px1) - rPosX;
                    rPosX += startPosX;
                    cs.newLineAtOffset(startPosX, py1);
                    cs.showText(wk_str);
                } else {
                    // 570 minutes gives 9 and 30, printed as 9:30 with minutes zero-padded by the
                    // 00 pattern.
                    wrkhh = tblstime[p_ix][i] / 60;
                    wrkmm = tblstime[p_ix][i] % 60;
                    wk_str = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
                    startPosX = setPDFBox.getRightPos(wk_str, font, 9, px1) - rPosX;
                    rPosX += startPosX;
                    cs.newLineAtOffset(startPosX, py1);
                    cs.showText(wk_str);

                    wrkhh = tbletime[p_ix][i] / 60;
                    wrkmm = tbletime[p_ix][i] % 60;
                    wk_str = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
                    startPosX = setPDFBox.getRightPos(wk_str, font, 9, px2) - rPosX;
                    rPosX += startPosX;
                    cs.newLineAtOffset(startPosX, 0);
                    cs.showText(wk_str);
                }

                // 中央寄せ
                wk_str = tblkindmark[p_ix][i];
                startPosX = setPDFBox.getCenterPos(wk_str, font, 9, px3) - rPosX;
                rPosX += startPosX;
                cs.newLineAtOffset(startPosX, 0);
                cs.showText(wk_str);

                String wrkname = "";
                // 左寄せ
                wrkname = tbluser[p_ix][i];
                // Names of six or more characters are cut to their first five; shorter names print
                // whole.
                if (wrkname.length() < 6) {
                    wk_str = wrkname;
                } else {
                    wk_str = wrkname.substring(0, 5);
                }
                startPosX = px4 - rPosX;
                rPosX += startPosX;
                cs.newLineAtOffset(startPosX, 0);
                cs.showText(wk_str);
                cs.endText();
                idx = idx + 1;
            }
        }
    }

    /**
     * フッタ部印刷(種類一覧)
     *
     * @throws IOException
     **/
    private void printTail() throws IOException {
        // Writes each flagged kind as mark：name on one line below the grid, 90 points apart from x
        // 40; the first entry sets the baseline at y 38, under the bottom frame line at 50, and
        // later ones keep it with y offset 0. With no flagged kinds an empty text block is
        // written.
        float startPosX = 0;
        float rPosX = 0;
        String wk_str = "";
        int posx = 0;
        int posy = 0;

        cs.setStrokingColor(0.0f, 0.0f, 0.0f); // (R,G,B),0〜1の色
        cs.setNonStrokingColor(0.0f, 0.0f, 0.0f);

        int ix1 = 0;

        cs.beginText();
        cs.setFont(font, 9);
        rPosX = 0;

        for (int i = 0; i < arykindid.length; i++) {
            if (aryflg[i] == 1) {
                // マーク：種類名
                posx = ix1 * 90 + 40;
                if (ix1 == 0) {
                    posy = 38;
                } else {
                    posy = 0;
                }
                // 左寄せ
                wk_str = arykindmark[i] + "：" + arykindname[i];
                startPosX = posx - rPosX;
                rPosX += startPosX;
                cs.newLineAtOffset(startPosX, posy);
                cs.showText(wk_str);

                ix1 = ix1 + 1;
            }
        }

        cs.endText();
    }

    /**
     * 枠線・タイトル印刷
     *
     * @throws IOException
     **/
    private void drawSec(int p_mm) throws IOException {
        // Draws a seven-column calendar frame with columns 110 points wide from x 35 to 805 and
        // week rows 80 points high between y 50 and 530, plus a 10-point weekday band up to 540,
        // then the header texts.
        float startPosX = 0;
        float rPosX = 0;
        String wk_str = "";
        DecimalFormat fmt = new DecimalFormat("#0");

        int px1 = 0;
        int px2 = 0;
        int px3 = 0;
        int py1 = 0;

        cs.setStrokingColor(0.0f, 0.0f, 0.0f); // (R,G,B),0〜1の色
        cs.setNonStrokingColor(0.0f, 0.0f, 0.0f);

        // 線印刷
        // 外枠線
        cs.setLineWidth(1);
        // Top
        cs.moveTo(35, 540);
        cs.lineTo(805, 540);
        // 週横線
        for (int i = 0; i < 7; i++) {
            py1 = (80 * i) + 50;
            cs.moveTo(35, py1);
            cs.lineTo(805, py1);
        }

        // 左線
        cs.moveTo(35, 540);
        cs.lineTo(35, 50);
        for (int i = 1; i < 7; i++) {
            px1 = (110 * i) + 35;
            cs.moveTo(px1, 540);
            cs.lineTo(px1, 50);
        }
        // 右線
        cs.moveTo(805, 540);
        cs.lineTo(805, 50);
        cs.stroke();

        // Thin rules 10 points below each week's top line separate the date line from the entry
        // lines.
        cs.setLineWidth(0.5f);
        // Top
        cs.moveTo(35, 520);
        cs.lineTo(805, 520);
        // 中線
        cs.moveTo(35, 440);
        cs.lineTo(805, 440);
        // 中線
        cs.moveTo(35, 360);
        cs.lineTo(805, 360);
        // 中線
        cs.moveTo(35, 280);
        cs.lineTo(805, 280);
        // 中線
        cs.moveTo(35, 200);
        cs.lineTo(805, 200);
        // 中線
        cs.moveTo(35, 120);
        cs.lineTo(805, 120);
        // 線印刷
        for (int i = 0; i < 7; i++) {
            // The inner rules at 60, 85 and 95 points into each column run only below the date
            // line, from 520 to 450 in the first week and likewise in the others, bounding the
            // time, mark and name positions printBody uses.
            px1 = (110 * i) + 60;
            px2 = (110 * i) + 85;
            px3 = (110 * i) + 95;

            // 中枠１
            cs.moveTo(px1, 520);
            cs.lineTo(px1, 450);
            cs.moveTo(px1, 440);
            cs.lineTo(px1, 370);
            cs.moveTo(px1, 360);
            cs.lineTo(px1, 290);
            cs.moveTo(px1, 280);
            cs.lineTo(px1, 210);
            cs.moveTo(px1, 200);
            cs.lineTo(px1, 130);
            cs.moveTo(px1, 120);
            cs.lineTo(px1, 50);

            // 中枠２
            cs.moveTo(px2, 520);
            cs.lineTo(px2, 450);
            cs.moveTo(px2, 440);
            cs.lineTo(px2, 370);
            cs.moveTo(px2, 360);
            cs.lineTo(px2, 290);
            cs.moveTo(px2, 280);
            cs.lineTo(px2, 210);
            cs.moveTo(px2, 200);
            cs.lineTo(px2, 130);
            cs.moveTo(px2, 120);
            cs.lineTo(px2, 50);

            // 中枠３
            cs.moveTo(px3, 520);
            cs.lineTo(px3, 450);
            cs.moveTo(px3, 440);
            cs.lineTo(px3, 370);
            cs.moveTo(px3, 360);
            cs.lineTo(px3, 290);
            cs.moveTo(px3, 280);
            cs.lineTo(px3, 210);
            cs.moveTo(px3, 200);
            cs.lineTo(px3, 130);
            cs.moveTo(px3, 120);
            cs.lineTo(px3, 50);

        }
        cs.stroke();

        // Fixed caption at the left and office name right-aligned at x 805, both on baseline 560.
        cs.beginText();
        cs.setFont(font, 12);
        rPosX = 0;
        // 左寄せ
        wk_str = "介護者";
        startPosX = 35;
        rPosX += startPosX;
        cs.newLineAtOffset(startPosX, 560);
        cs.showText(wk_str);
        // 右寄せ
        wk_str = copname;
        startPosX = setPDFBox.getRightPos(wk_str, font, 12, 805) - rPosX;
        rPosX += startPosX;
        cs.newLineAtOffset(startPosX, 0);
        cs.showText(wk_str);
        cs.endText();

        cs.beginText();
        cs.setFont(font, 14);
        rPosX = 0;
        // タイトル中央寄せ
        wk_str = fmt.format(p_mm) + "月 介護スケジュール";
        // Centred on x 420, about the middle of the 842-point width; the following texts keep
        // baseline 545, where printHead also puts the helper name at the left.
        startPosX = setPDFBox.getCenterPos(wk_str, font, 14, 420) - rPosX;
        rPosX += startPosX;
        cs.newLineAtOffset(startPosX, 545);
        cs.showText(wk_str);

        cs.setFont(font, 9);
        // 敬称左寄せ
        wk_str = "敬称略";
        // Offsets are relative, so this text starts at the title's start x plus 550 rather than at
        // absolute x 550.
        startPosX = 550;
        rPosX += startPosX;
        cs.newLineAtOffset(startPosX, 0);
        cs.showText(wk_str);
        // 右寄せ
        wk_str = "TEL:" + coptel + "  FAX:" + copfax;
        startPosX = setPDFBox.getRightPos(wk_str, font, 9, 805) - rPosX;
        rPosX += startPosX;
        cs.newLineAtOffset(startPosX, 0);
        cs.showText(wk_str);
        cs.endText();

        // 曜日中央寄せ
        cs.beginText();
        cs.setFont(font, 9);
        rPosX = 0;
        // 曜日
        if (colormode == 0) {
            cs.setNonStrokingColor(Color.BLACK);
        } else {
            cs.setNonStrokingColor(Color.RED);
        }
        wk_str = "日";
        // Weekday names are centred at 35 + 55 + 110 * column, giving 90, 200 up to 750, on the
        // band above the first week.
        startPosX = setPDFBox.getCenterPos(wk_str, font, 9, 90) - rPosX;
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

        // This colour stays in effect after drawSec until printHead sets black again.
        if (colormode == 0) {
            cs.setNonStrokingColor(Color.BLACK);
        } else {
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
