/*
 * Builds an A4 PDF schedule that lists, day by day, each caregiver's planned visits in a given
 * date range, then shows it in a print preview dialog. init stores the range, reads the office
 * name from the control table through readCntl, and hands off to printProc. printProc opens the
 * file and first page through fileOpen, then walks the plan rows in date order. For each row it
 * uses printHead, printBody, printTotl and newPage to draw onto the shared content stream cs. All
 * drawing relies on cs, font and posy being set up by fileOpen or newPage and printHead before any
 * row is drawn.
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

/**
 * タイトル：介護者予定表(時間)の印刷クラス(PDFBox版)
 */

public class Kaigo2211PDFBox
{
    private final String prgname  ="Kaigo2211PDFBox";
    private JDialog     jDialog   =null;
    private String      sqlQuery  ="";        // SQLクエリー文字列

    /**
     * pageno counts the pages started so far, and pageline counts the detail rows drawn on the
     * current page, which printProc compares against 50 to break pages.
     */
    private int         pageno    =0;
    private int         pageline  =0;
    /**
     * posy is the PDF y coordinate, measured up from the page bottom, of the top edge of the next
     * table row. printHead sets it to 785 and printBody lowers it by 15 for each row.
     */
    private int         posy      =0;

    /**
     * savfdate and savtdate hold the range as yyyymmdd integers, used both in the query's BETWEEN
     * clause and to name the file. tblsumtime sums the visit minutes of the current day until
     * printTotl prints and clears it.
     */
    private int         savfdate  =0;
    private int         savtdate  =0;
    private int         tblsumtime=0;

    /**
     * Index 0 is empty because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so
     * the value can index this array directly.
     */
    private String[]    weekname  =new String[]{"","日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};

    /**
     * copname receives the office name read by readCntl, and printHead prints it right-aligned in
     * every page heading.
     */
    private String      copname   =null;
    private String      file_name ="";

    private CnSQLite    cnSQLite;
    private DbCntl      dbCntl;
    private DbPlan_Name dbPlan_Name;
    private ResultSet   rsCntl;
    private ResultSet   rsPlan_Name;

    private PDDocument      doc;
    private PDPage          page;
    private PDFont          font;
    private PDPageContentStream cs;
    private float           page_width;
    private float           page_height;

    private LogWrite        logWrite =new LogWrite();
    private SetTime         setTime  =new SetTime();
    private SetPdf          setPdf   =new SetPdf();     // Pdfクラスの生成
    private SetPDFBox       setPDFBox=new SetPDFBox();  // PDFBox用クラスの生成

    //  初期処理(期間を受け取り印刷する)
    public void init(int p_fdate,int p_tdate)
    {
        //  渡された内容の保持
        savfdate =p_fdate;
        // Both dates are expected in yyyymmdd form, since fileOpen and printHead split them with
        // division and modulo by 10000 and 100.
        savtdate =p_tdate;

        file_name="";
        // A4 size in PDF points (1/72 inch), passed to every addNewPage call so all pages share
        // one size.
        page_width  = 595.27563f;   // A4幅
        page_height = 841.8898f;    // A4高さ

        //  計算コントロールマスターの読込み
        readCntl();

        // The office name must be read before printing, because printHead uses copname on every
        // page.
        this.printProc();
    }

    //  データの読込み(計算コントロールマスターから事業所名を読み込む)
    private void readCntl()
    {
        try
        {
            this.cnSQLite  =new CnSQLite();
            this.dbCntl    =new DbCntl();
            this.rsCntl    =null;
            // The query fetches stritem01 from the control row with code COP, which is the value
            // printed as the office name.
            this.sqlQuery  ="";

            this.sqlQuery  =this.sqlQuery+" SELECT";
            this.sqlQuery  =this.sqlQuery+" stritem01";
            this.sqlQuery  =this.sqlQuery+" FROM";
            this.sqlQuery  =this.sqlQuery+" cntltbl AS cntl";
            this.sqlQuery  =this.sqlQuery+" WHERE";
            this.sqlQuery  =this.sqlQuery+" code = 'COP'";  //COPコード:事業所名

            // readSequential is treated as returning a result set already on its first row, or
            // null when none matched. In the null case copname becomes an empty string so the
            // heading prints nothing there.
            this.rsCntl   =this.dbCntl.readSequential(this.sqlQuery,prgname);
            
            if(this.rsCntl!=null)
            {
                this.copname  =this.rsCntl.getString("stritem01");
            }
            else
            {
                this.copname  ="";
            }
        }
        catch(Exception e)
        {
            // Only the first stack frame's line number is logged along with the exception class
            // and message; the full trace goes to standard error.
            StackTraceElement st[] =e.getStackTrace();
            String strLog = prgname +"="+st[0].getLineNumber() +" "+e.getClass().getName()+": "+e.getMessage();
            this.logWrite.logWrite(CommonArea.log_path, strLog);
            e.printStackTrace();
        }
        finally
        {
            // The finally block closes the table access and the connection whether or not the read
            // succeeded.
            this.dbCntl.closeDB(prgname);
            this.cnSQLite.closeCN();
        }
    }

    //  PDFファイルをオープンする(処理年月をもとにファイルを新規作成)
    private String fileOpen(int pdate) throws IOException
    {
        String fontname;

        Calendar cal =Calendar.getInstance();

        // Splits the yyyymmdd value arithmetically; for example 20240315 gives 2024, (240315 /
        // 100) = 3, and 15.
        int savyy=pdate / 10000;
        int savmm=(pdate % 10000) / 100;
        int savdd=pdate % 100;

        cal.set(savyy, savmm-1, savdd);
        // The output file name is produced from the configured base name, the report title and the
        // start date's year and month, so runs in the same month share one naming pattern.
        String file_name=this.setPdf.createPdf(CommonArea.pdf_name,"介護者予定表(時間)",savyy,savmm);

        doc=new PDDocument();

        // Backslashes in the user path are turned into forward slashes before the font file path
        // is built. The font is loaded into this document as a Type 0 font so Japanese text can be
        // drawn.
        fontname=CommonArea.user_path.replace('\\','/')+"/fonts/NotoSansMonoCJKjp-VF.ttf"; // Noto Sans Mono CJK JP
        font =PDType0Font.load(doc, new File(fontname)); // Noto Sans Mono CJK JP

        // The first page and its content stream are created here, so printHead can draw on cs
        // immediately after fileOpen returns.
        page=this.setPDFBox.addNewPage(this.doc,this.page_width,this.page_height);
        cs = new PDPageContentStream(doc, page);
        // The fill color set here is what text uses, since PDF draws glyphs with the non-stroking
        // color.
        cs.setNonStrokingColor(Color.BLACK); // 文字色

        return(file_name);
    }

    //  新規ページオープン
    private void newPage() throws IOException
    {
        // 現在のコンテンツストリームをクローズ
        cs.close();
        // The previous stream is closed first because each PDPageContentStream writes to one page
        // only, and every stream must be closed before the document is saved.
        page=this.setPDFBox.addNewPage(this.doc,this.page_width,this.page_height);
        cs =new PDPageContentStream(doc,page);
        cs.setNonStrokingColor(Color.BLACK); // 文字色
    }

    //  印刷処理
    private void printProc()
    {
        // olddate == 0 marks that no row has been printed yet. oldhelpid lets printBody print a
        // helper's name only on the first of that helper's consecutive rows.
        int olddate   =0;

        int oldhelpid =0;

        tblsumtime=0;

        try
        {
            this.file_name=this.fileOpen(this.savfdate);                    //印刷用ファイルをオープンする

            this.cnSQLite  =new CnSQLite();
            this.dbPlan_Name =new DbPlan_Name();
            this.rsPlan_Name =null;
            this.sqlQuery  ="";

            // The CTE lists each plan row once per assigned helper: the second SELECT swaps
            // help1id and help2id. For example, a visit with helpers 5 and 7 yields one row with
            // help1id 5 and one with help1id 7, so it appears under both caregivers.
            this.sqlQuery  =this.sqlQuery+"WITH";
            this.sqlQuery  =this.sqlQuery+" plan AS";
            this.sqlQuery  =this.sqlQuery+" (";
            this.sqlQuery  =this.sqlQuery+" SELECT";
            this.sqlQuery  =this.sqlQuery+" id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
            this.sqlQuery  =this.sqlQuery+" FROM plantbl";
            this.sqlQuery  =this.sqlQuery+" WHERE help1id != 0 AND date BETWEEN "+this.savfdate+" AND "+this.savtdate;
            this.sqlQuery  =this.sqlQuery+" UNION ALL";
            this.sqlQuery  =this.sqlQuery+" SELECT";
            this.sqlQuery  =this.sqlQuery+" id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
            this.sqlQuery  =this.sqlQuery+" FROM plantbl";
            this.sqlQuery  =this.sqlQuery+" WHERE help2id != 0 AND date BETWEEN "+this.savfdate+" AND "+this.savtdate;
            this.sqlQuery  =this.sqlQuery+" )";
            this.sqlQuery  =this.sqlQuery+" SELECT";
            this.sqlQuery  =this.sqlQuery+" plan.*";
            this.sqlQuery  =this.sqlQuery+",user.name1 AS username1,user.name2 AS username2";
            this.sqlQuery  =this.sqlQuery+",user.kana1 AS userkana1,user.kana2 AS userkana2";
            // The id 999999999 is shown as 未定 with kana ミテイ, and 0 gives empty strings, instead of
            // taking names from the joined helper table.
            this.sqlQuery  =this.sqlQuery+",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
            this.sqlQuery  =this.sqlQuery+",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
            this.sqlQuery  =this.sqlQuery+",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
            this.sqlQuery  =this.sqlQuery+",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
            this.sqlQuery  =this.sqlQuery+",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
            this.sqlQuery  =this.sqlQuery+",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
            this.sqlQuery  =this.sqlQuery+",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
            this.sqlQuery  =this.sqlQuery+",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
            this.sqlQuery  =this.sqlQuery+",serv.name AS servname,serv.point AS point";
            this.sqlQuery  =this.sqlQuery+",kind.id AS kindid";
            this.sqlQuery  =this.sqlQuery+",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
            this.sqlQuery  =this.sqlQuery+",kind.red AS red,kind.green AS green,kind.blue AS blue";
            this.sqlQuery  =this.sqlQuery+" FROM";
            this.sqlQuery  =this.sqlQuery+" plan";
            this.sqlQuery  =this.sqlQuery+" LEFT JOIN usertbl AS user ON user.id = plan.userid";
            this.sqlQuery  =this.sqlQuery+" LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
            this.sqlQuery  =this.sqlQuery+" LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
            this.sqlQuery  =this.sqlQuery+" LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
            this.sqlQuery  =this.sqlQuery+" LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
            // Sorting by date first lets the loop break pages on each date change. Sorting by the
            // first helper's kana then groups each caregiver's visits, ordered by start time.
            this.sqlQuery  =this.sqlQuery+" ORDER BY";
            this.sqlQuery  =this.sqlQuery+" date,help1kana1,help1kana2,stime";

            this.rsPlan_Name =this.dbPlan_Name.readSequential(this.sqlQuery,prgname);

            //  各項目の印刷指示
            this.pageno=0;
            olddate=0;

            //  期間ループスタート
            while (this.rsPlan_Name!=null)
            {
                int newdate=this.rsPlan_Name.getInt("date");
                int newhelpid=this.rsPlan_Name.getInt("help1id");

                // The very first row only needs a heading. Later date changes must close the
                // previous day with its total before starting a page for the new date.
                if(olddate==0)
                {
                    //ページの頭の見出しの印刷
                    this.pageno  =this.pageno+1;
                    this.printHead(newdate,this.pageno);
                    this.pageline=0;
                }
                else
                {
                    if(newdate!=olddate)
                    {
                        this.printTotl();

                        this.newPage();

                        //ページの頭の見出しの印刷
                        this.pageno  =this.pageno+1;
                        this.printHead(newdate,this.pageno);
                        this.pageline   =0;
                        // Clearing oldhelpid forces the first row on a new page to print the
                        // helper's name instead of the ditto mark.
                        oldhelpid=0;
                    }
                }

                // After 50 rows posy has dropped from 785 to 785 - 50*15 = 35, leaving room for
                // one more row down to y=20. The page is broken here without a total row, so
                // tblsumtime keeps accumulating and the day total appears only once the date
                // changes.
                if(this.pageline==50)
                {
                    this.newPage();

                    //ページの頭の見出しの印刷
                    this.pageno  =this.pageno+1;
                    this.printHead(newdate,this.pageno);
                    this.pageline   =0;
                    oldhelpid=0;
                }

                this.pageline=this.pageline+1;

                // printBody draws at the current posy and adds the row's minutes to tblsumtime
                // before posy moves down.
                this.printBody(this.rsPlan_Name,oldhelpid,newhelpid);  // 印刷処理
                olddate=newdate;
                oldhelpid=newhelpid;

                //  次レコード読込み
                this.rsPlan_Name  =this.dbPlan_Name.readNext(prgname);
            }

            // The last day's total is printed after the loop because no later date change triggers
            // it. With no rows at all, the loop never runs and no heading is drawn before this
            // total.
            this.printTotl();

            // The stream must be closed before saving, and the file is written before the preview
            // dialog is created for it.
            cs.close();
            doc.save(file_name);
            doc.close();

            PrintView prv=new PrintView(jDialog,"印刷(PrintView)",true,"介護者予定表(時間)");
        }
        catch(Exception e)
        {
            StackTraceElement st[] =e.getStackTrace();
            String strLog = prgname +"="+st[0].getLineNumber() +" "+e.getClass().getName()+": "+e.getMessage();
            this.logWrite.logWrite(CommonArea.log_path, strLog);
            e.printStackTrace();
        }
        finally
        {
            // The null check guards only dbPlan_Name; the connection is closed inside the same
            // branch.
            if(this.dbPlan_Name!=null)
            {
                this.dbPlan_Name.closeDB(prgname);
                this.cnSQLite.closeCN();
            }
        }
    }

    //  ページ見出しの印刷
    private void printHead(int p_ymd,int p_page) throws IOException
    {
        float startPosX =0;
        float rPosX     =0;

        String wk_str="";

        DecimalFormat fmt1 =new DecimalFormat("0000");
        DecimalFormat fmt2 =new DecimalFormat("00");
        Calendar cal =Calendar.getInstance();

        // Same yyyymmdd split as in fileOpen. The Calendar month is zero-based, hence wrkmm-1; for
        // example 20240315 is a Friday, so DAY_OF_WEEK gives 6 and weekname[6] is 金曜日.
        int wrkyy=p_ymd / 10000;
        int wrkmm=(p_ymd % 10000) / 100;
        int wrkdd=p_ymd % 100;

        cal.set(wrkyy, wrkmm-1, wrkdd);
        int week = cal.get(Calendar.DAY_OF_WEEK);

        //  書式指定
        cs.setStrokingColor(0f, 0f, 0f);
        cs.setNonStrokingColor(0f, 0f, 0f);  // 文字色

        //  フォントの設定
        cs.beginText();             // 文字列の書き出し
        cs.setFont(font,11);        // フォントサイズ

        //  タイトル(日付)の印刷
        rPosX   =0;
        wk_str  =fmt1.format(wrkyy)+"年"+fmt2.format(wrkmm)+"月"+fmt2.format(wrkdd)+"日 "+this.weekname[week];
        startPosX=30;                                               //左基準
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, 804);                         //位置の指定
        cs.showText(wk_str);                                        //文字列の印刷
        
        //  タイトル(予定表)の印刷
        cs.setFont(font,14);        // フォントサイズ
        wk_str  ="予　定　表";
        // For example, if the title's centered start is x=255, the offset is 255-30=225, and a y
        // offset of 0 keeps the baseline at 804.
        startPosX =setPDFBox.getCenterPos(wk_str,font,14,290)-rPosX;//中央基準
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, 0);                           //位置の指定
        cs.showText(wk_str);                                        //文字列の印刷

        //  タイトル(事業所名)の印刷
        cs.setFont(font,11);        // フォントサイズ
        wk_str  =this.copname;                                      //COPを検出し、保持した文字列の適用
        startPosX=setPDFBox.getRightPos(wk_str,font,11,570)-rPosX;  //右基準
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, 0);                           //位置の指定
        cs.showText(wk_str);                                        //文字列の印刷

        cs.endText();               // 文字列の書き出し

        // The column heading band occupies y 785 to 800 across x 30 to 570.
        this.posy=800;

        //見出し行

        //  書式指定
        cs.setStrokingColor(0f, 0f, 0f);
        cs.setNonStrokingColor(0f, 0f, 0f);  // 文字色
        // Light grey is set as the fill color only for the band and is reset to black before the
        // heading text, or the labels would be drawn grey.
        cs.setNonStrokingColor(0.86f, 0.86f, 0.86f);
        cs.addRect(30,this.posy-15,540, 15);
        cs.fill();
        cs.stroke();

        cs.setLineWidth(0.5f);      // 線の太さ
        // Column borders at x 30, 100, 170, 240, 280, 320, 360, 440, 470 and 570 give widths 70,
        // 70, 70, 40, 40, 40, 80, 30 and 100. printBody and printTotl repeat the same x values, so
        // a column change must be made in all three methods.
        cs.moveTo(  30,this.posy-15);cs.lineTo(570,this.posy-15);   // 最終行のLINE
        cs.moveTo(  30,this.posy   );cs.lineTo(570,this.posy   );   // １行目のLINE
        cs.moveTo(  30,this.posy   );cs.lineTo(30 ,this.posy-15);   // 1列目のライン
        cs.moveTo( 100,this.posy   );cs.lineTo(100,this.posy-15);   // 2列目のライン
        cs.moveTo( 170,this.posy   );cs.lineTo(170,this.posy-15);   // 3列目のライン
        cs.moveTo( 240,this.posy   );cs.lineTo(240,this.posy-15);   // 4列目のライン
        cs.moveTo( 280,this.posy   );cs.lineTo(280,this.posy-15);   // 5列目のライン
        cs.moveTo( 320,this.posy   );cs.lineTo(320,this.posy-15);   // 6列目のライン
        cs.moveTo( 360,this.posy   );cs.lineTo(360,this.posy-15);   // 7列目のライン
        cs.moveTo( 440,this.posy   );cs.lineTo(440,this.posy-15);   // 8列目のライン
        cs.moveTo( 470,this.posy   );cs.lineTo(470,this.posy-15);   // 9列目のライン
        cs.moveTo( 570,this.posy   );cs.lineTo(570,this.posy-15);   // 10列目のライン
        cs.stroke();

        cs.setNonStrokingColor(0f, 0f, 0f);  // 文字色
        cs.beginText();      // 文字列の書き出し
        cs.setFont(font,11);        // フォントサイズ

        // Each label is centred on its column's midpoint (65, 135, 205, 260, 300, 340, 400, 455,
        // 520), with baseline posy-12, 3 points above the band's bottom.
        rPosX=0;
        wk_str  ="介護者１";
        startPosX=setPDFBox.getCenterPos(wk_str,font,11,65)-rPosX;
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX,this.posy-12);
        cs.showText(wk_str);                        // 文字列の出力

        wk_str  ="介護者２";
        startPosX =setPDFBox.getCenterPos(wk_str,font,11,135)-rPosX;
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, 0);
        cs.showText(wk_str);                        // 文字列の出力

        wk_str  ="利用者";
        startPosX =setPDFBox.getCenterPos(wk_str,font,11,205)-rPosX;
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, 0);
        cs.showText(wk_str);                        // 文字列の出力

        wk_str  ="開始";
        startPosX =setPDFBox.getCenterPos(wk_str,font,11,260)-rPosX;
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, 0);
        cs.showText(wk_str);                        // 文字列の出力

        wk_str  ="終了";
        startPosX =setPDFBox.getCenterPos(wk_str,font,11,300)-rPosX;
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, 0);
        cs.showText(wk_str);                        // 文字列の出力

        wk_str  ="時間";
        startPosX =setPDFBox.getCenterPos(wk_str,font,11,340)-rPosX;
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, 0);
        cs.showText(wk_str);                        // 文字列の出力

        wk_str  ="内容";
        startPosX =setPDFBox.getCenterPos(wk_str,font,11,400)-rPosX;
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, 0);
        cs.showText(wk_str);                        // 文字列の出力
        
        wk_str  ="確認";
        startPosX =setPDFBox.getCenterPos(wk_str,font,11,455)-rPosX;
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, 0);
        cs.showText(wk_str);                        // 文字列の出力
        
        wk_str  ="メモ";
        startPosX =setPDFBox.getCenterPos(wk_str,font,11,520)-rPosX;
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, 0);
        cs.showText(wk_str);                        // 文字列の出力
        
        cs.endText();               // 文字列の書き出し

        // The first detail row starts directly below the heading band, spanning y 785 to 770.
        this.posy =785;
    }

    //  明細行の印刷
    private void printBody(ResultSet rsPlanName,int oldhelpid,int newhelpid) throws SQLException,IOException
    {
        float startPosX =0;
        float rPosX     =0;

        String wk_str="";
        int wrktime=0;

        cs.setStrokingColor(0f, 0f, 0f);
        cs.setNonStrokingColor(0f, 0f, 0f);  // 文字色

        cs.setLineWidth(0.5f);      // 線の太さ
        // Each detail row draws its own top, bottom and every vertical border, so consecutive rows
        // overlap on shared lines without gaps.
        cs.moveTo(570,this.posy   );cs.lineTo(570,this.posy-15);    // 最終列のライン
        cs.moveTo(30 ,this.posy-15);cs.lineTo(570,this.posy-15);    // 最終行のLINE
        cs.moveTo(30 ,this.posy   );cs.lineTo(570,this.posy   );    // １行目のLINE
        cs.moveTo(30 ,this.posy   );cs.lineTo(30 ,this.posy-15);    // 1列目のライン
        cs.moveTo(100,this.posy   );cs.lineTo(100,this.posy-15);    // 2列目のライン
        cs.moveTo(170,this.posy   );cs.lineTo(170,this.posy-15);    // 3列目のライン
        cs.moveTo(240,this.posy   );cs.lineTo(240,this.posy-15);    // 4列目のライン
        cs.moveTo(280,this.posy   );cs.lineTo(280,this.posy-15);    // 5列目のライン
        cs.moveTo(320,this.posy   );cs.lineTo(320,this.posy-15);    // 6列目のライン
        cs.moveTo(360,this.posy   );cs.lineTo(360,this.posy-15);    // 7列目のライン
        cs.moveTo(440,this.posy   );cs.lineTo(440,this.posy-15);    // 8列目のライン
        cs.moveTo(470,this.posy   );cs.lineTo(470,this.posy-15);    // 9列目のライン
        cs.stroke();

        cs.beginText();      // 文字列の書き出し
        cs.setFont(font,11);        // フォントサイズ

        rPosX=0;
        // A helper's name appears only when help1id differs from the previous row's. Otherwise a
        // ditto mark is printed, which works because rows are sorted by helper within a date.
        if(oldhelpid!=newhelpid)
        {
            wk_str=this.rsPlan_Name.getString("help1name1")+this.rsPlan_Name.getString("help1name2");
        }
        else
        {
            wk_str="  〃";
        }
        // Left-aligned text columns start 5 points inside their left border (35, 105, 175, 365).
        startPosX=35-rPosX;
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, this.posy-12);    // 文字列の位置の再設定
        cs.showText(wk_str);                            // 文字列の出力

        wk_str=this.rsPlan_Name.getString("help2name1")+this.rsPlan_Name.getString("help2name2");
        startPosX=105-rPosX;
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, 0);               // 文字列の位置の再設定
        cs.showText(wk_str);                            // 文字列の出力

        wk_str=this.rsPlan_Name.getString("username1")+this.rsPlan_Name.getString("username2");
        startPosX=175-rPosX;
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, 0);               // 文字列の位置の再設定
        cs.showText(wk_str);                            // 文字列の出力

        // stime and etime are minute counts formatted by minutetotime1. They are right-aligned at
        // 276, 316 and 356, 4 points inside the right borders of their columns.
        wk_str=this.setTime.minutetotime1(this.rsPlan_Name.getInt("stime"));
        startPosX=setPDFBox.getRightPos(wk_str,font,11,276)-rPosX;
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, 0);               // 文字列の位置の再設定
        cs.showText(wk_str);                            // 文字列の出力

        wk_str=this.setTime.minutetotime1(this.rsPlan_Name.getInt("etime"));
        startPosX=setPDFBox.getRightPos(wk_str,font,11,316)-rPosX;
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, 0);               // 文字列の位置の再設定
        cs.showText(wk_str);                            // 文字列の出力

        // The duration is the plain difference in minutes; for example stime 540 and etime 600
        // give 60, which is both printed and added to the day total.
        wrktime=this.rsPlan_Name.getInt("etime")-this.rsPlan_Name.getInt("stime");
        wk_str=this.setTime.minutetotime1(wrktime);
        startPosX=setPDFBox.getRightPos(wk_str,font,11,356)-rPosX;
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, 0);               // 文字列の位置の再設定
        cs.showText(wk_str);                            // 文字列の出力
        
        wk_str=this.rsPlan_Name.getString("servname");
        startPosX=365-rPosX;
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, 0);               // 文字列の位置の再設定
        cs.showText(wk_str);                            // 文字列の出力
        
        // The confirmation and memo columns get blank text, leaving space to fill in by hand.
        wk_str="  ";
        startPosX=setPDFBox.getCenterPos(wk_str,font,11,455)-rPosX;
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, 0);               // 文字列の位置の再設定
        cs.showText(wk_str);                            // 文字列の出力

        wk_str="  ";
        startPosX=setPDFBox.getCenterPos(wk_str,font,11,520)-rPosX;
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, 0);               // 文字列の位置の再設定
        cs.showText(wk_str);                            // 文字列の出力
        
        cs.endText();      // 文字列の書き出し

        tblsumtime=tblsumtime+wrktime;

        // Moving posy down 15 positions the next row, or the total row, directly below this one.
        this.posy=this.posy-15;
    }

    //  日の合計行の印刷
    private void printTotl() throws IOException
    {
        float startPosX =0;
        float rPosX     =0;

        String wk_str="";
        int wrktime=0;

        cs.setStrokingColor(0f, 0f, 0f);
        cs.setNonStrokingColor(0f, 0f, 0f);  // 文字色

        cs.setLineWidth(0.5f);      // 線の太さ
        // No top border is drawn, since the bottom line of the row above already forms it.
        cs.moveTo(30 ,this.posy-15);cs.lineTo(570,this.posy-15);    // 最終行のLINE
        cs.moveTo(30 ,this.posy   );cs.lineTo(30 ,this.posy-15);    // 1列目のライン
        cs.moveTo(100,this.posy   );cs.lineTo(100,this.posy-15);    // 2列目のライン
        cs.moveTo(170,this.posy   );cs.lineTo(170,this.posy-15);    // 3列目のライン
        cs.moveTo(240,this.posy   );cs.lineTo(240,this.posy-15);    // 4列目のライン
        cs.moveTo(280,this.posy   );cs.lineTo(280,this.posy-15);    // 5列目のライン
        cs.moveTo(320,this.posy   );cs.lineTo(320,this.posy-15);    // 6列目のライン
        cs.moveTo(360,this.posy   );cs.lineTo(360,this.posy-15);    // 7列目のライン
        cs.moveTo(440,this.posy   );cs.lineTo(440,this.posy-15);    // 8列目のライン
        cs.moveTo(470,this.posy   );cs.lineTo(470,this.posy-15);    // 9列目のライン
        cs.moveTo(570,this.posy   );cs.lineTo(570,this.posy-15);    // 最終列のライン
        cs.stroke();

        cs.beginText();      // 文字列の書き出し
        cs.setFont(font,11);        // フォントサイズ

        rPosX=0;

        wk_str="日　計";
        startPosX=setPDFBox.getCenterPos(wk_str,font,11,65)-rPosX;
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, this.posy-12);    // 文字列の位置の再設定
        cs.showText(wk_str);                            // 文字列の出力

        // The day's accumulated minutes are right-aligned at 356, under the duration column.
        wrktime=this.tblsumtime;
        wk_str=this.setTime.minutetotime1(wrktime);
        startPosX=setPDFBox.getRightPos(wk_str,font,11,356)-rPosX;
        rPosX+=startPosX;
        cs.newLineAtOffset(startPosX, 0);               // 文字列の位置の再設定
        cs.showText(wk_str);                            // 文字列の出力
        
        cs.endText();      // 文字列の書き出し

        // Clearing the sum here starts the next date's total at zero. posy is not advanced because
        // a new page and heading always follow, or the document ends.
        this.tblsumtime=0;
    }
}
