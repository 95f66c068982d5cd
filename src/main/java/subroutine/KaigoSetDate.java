/*
 * Turns an integer date laid out as year*10000+month*100+day into a shifted or formatted date,
 * with the results held in static fields. The constructor loads era tables of codes, names, start
 * and end dates and year offsets through KaigoComboData. addMonth and addDate shift the date with
 * java.util.Calendar, while fmtDate formats it unchanged. Each sets savdate, the two shifting
 * methods also set savyymm and savweek, and all of them write four display strings in era or
 * western form according to CommonArea.edtdate. Because the results are static, every call on any
 * instance overwrites them, and a caller must read them right after its own call.
 */
package subroutine;

import java.util.Calendar;

public class KaigoSetDate {

    // テーブルより年号のデータを取得する
    private int[] arygenno = null;                          // 元号区分
    /**
     * These are parallel arrays filled by getCntl, where index i of each describes one era. The
     * lookup loops take their bound from arygenno's length, so the other arrays must be at least
     * that long.
     */
    private String[] arygengo = null;                       // 元号
    private int[] arysdate = null;                          // 開 始 日
    private int[] aryedate = null;                          // 終 了 日
    private int[] arycalc = null;                          // 換算値

    /**
     * Static, so shared by every instance; whichever method ran last on any instance decides their
     * values.
     */
    public static int savdate   = 0;                        // 結果日付　・・・ＹＹＹＹＭＭＤＤ
    public static int savyymm   = 0;                        // 結果日付　・・・ＹＹＹＹＭＭ
    public static int savweek   = 0;                        // 結果曜日　・・・１＝日曜・・・７＝土曜

    /**
     * The first two forms put blanks around the numbers and units, while fmtymd and fmtdatew do
     * not. When CommonArea.edtdate is neither 0 nor 1, none of the four is rewritten and they keep
     * their previous values.
     */
    public static String fmtyymm = "";                      // 整形日付　・・・（元号ｘｘ年ｘｘ月）
    public static String fmtdate = "";                      // 整形日付　・・・（元号ｘｘ年ｘｘ月ｘｘ日）
    public static String fmtdatew = "";                     // 整形日付　・・・（元号ｘｘ年ｘｘ月ｘｘ日（曜日））
    public static String fmtymd  = "";                      // 整形日付　・・・（元号ｘｘ年ｘｘ月ｘｘ日、空白なし）

    /**
     * Index 0 is empty so that Calendar.DAY_OF_WEEK values 1 (Sunday) to 7 (Saturday) index the
     * table directly.
     */
    private static String[] aryweek = {"","日","月","火","水","木","金","土"};
                                                            // 曜日

    // 他プログラムのアクセス
    private final KaigoComboData kaigoComboData = new KaigoComboData();


	/********************************************************************************************/
	/*		コンストラクタ                                                                      */
	/********************************************************************************************/
    public KaigoSetDate()
    {
    	// テーブルの取得
    	getCntl();

    }

	/********************************************************************************************/
	/*　　　　テーブル取得（コントロールテーブルより）                                              */
	/********************************************************************************************/
    private void getCntl() {
        // 呼出プログラムよりコントロールテーブルのデータを取得する。
        KaigoComboData.DtCmbwarekiData dtCmbwarekiData = kaigoComboData.getCmbwarekiDate("tbl");

        // The arrays are taken from the returned object as they are, and every later era lookup
        // depends on them holding matching rows.
        arygenno = dtCmbwarekiData.getSavgenno();
        arygengo = dtCmbwarekiData.getSavgengo();
        arysdate = dtCmbwarekiData.getSavsdate();
        aryedate = dtCmbwarekiData.getSavedate();
        arycalc  = dtCmbwarekiData.getSavcalc();

    }
    
	/********************************************************************************************/
	/*　　　　ｎヶ月加算後の日付を返す                                                              */
	/********************************************************************************************/
    public void addMonth(int p_date, int p_add) {

        // 引数の日付を抽出する
        int yy = p_date / 10000;
        // Dividing by 10000 keeps the year, the remainder divided by 100 gives the month, and %
        // 100 gives the day, so p_date must hold its digits in year, month, day order.
        int mm = (p_date % 10000) / 100;
        int dd = p_date % 100;
        int week = 0;

        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, hence mm-1. The lenient default rolls an out-of-range
        // day into the following month instead of failing.
        cal.set(yy,mm-1,dd);
        // Adding months keeps the day where possible and clamps it to the end of a shorter month,
        // so day 31 plus one month into a 30-day month gives day 30. A negative p_add moves
        // backwards.
        cal.add(Calendar.MONTH,p_add);              // 月を加算
        yy = cal.get(Calendar.YEAR);
        mm = cal.get(Calendar.MONTH) + 1;
        dd = cal.get(Calendar.DAY_OF_MONTH);
        week = cal.get(Calendar.DAY_OF_WEEK);       // １＝日曜、２＝月曜、．．．、７＝土曜

        // 結果日付をセットする
        savdate = yy * 10000 + mm * 100 + dd;
        // Only the year and month: yy*100+mm.
        savyymm = yy * 100 + mm;
        savweek = week;

        // １：西暦　０：和暦
        if (CommonArea.edtdate == 0) {
    
            int wrkyy = 0;
            int wrkmm = 0;
            int wrkdd = 0;
            int ix = 0;
            // 元号を設定する
            for (int i = 0; i < arygenno.length; i++) {
                // The first era whose inclusive start-to-end range holds the date wins, and the
                // era year is the western year minus that era's arycalc. If no era matches, ix
                // stays 0 and the year, month and day stay 0, so the strings show the first era's
                // name with zeros.
                if (arysdate[i] <= savdate && aryedate[i] >= savdate) {
                    ix = i;
                    wrkyy = yy - arycalc[i];
                    wrkmm = mm;
                    wrkdd = dd;
                    break;
                }
            }
    
            // フォーマット日付を編集
            fmtyymm = arygengo[ix] + " " + intFixString(wrkyy,2) + " 年 " + intFixString(wrkmm,2) + " 月";
            fmtdate = arygengo[ix] + " " + intFixString(wrkyy,2) + " 年 " + intFixString(wrkmm,2) + " 月 " + intFixString(wrkdd,2) + " 日";
            fmtymd  = arygengo[ix] + intFixString(wrkyy,2) + "年" + intFixString(wrkmm,2) + "月" + intFixString(wrkdd,2) + "日";
            fmtdatew  = arygengo[ix] + intFixString(wrkyy,2) + "年" + intFixString(wrkmm,2) + "月" + intFixString(wrkdd,2) + "日(" + aryweek[week] + ")";

        }

        // １：西暦　０：和暦
        else if (CommonArea.edtdate == 1) {

            // フォーマット日付を編集
            fmtyymm = intFixString(yy,4) + " 年 " + intFixString(mm,2) + " 月";
            fmtdate = intFixString(yy,4) + " 年 " + intFixString(mm,2) + " 月 " + intFixString(dd,2) + " 日";
            fmtymd  = intFixString(yy,4) + "年" + intFixString(mm,2) + "月" + intFixString(dd,2) + "日";
            fmtdatew = intFixString(yy,4) + "年" + intFixString(mm,2) + "月" + intFixString(dd,2) + "日(" + aryweek[week] + ")";

        }

    }
    
	/********************************************************************************************/
	/*　　　　ｎ日加算後の日付を返す                                                               */
	/********************************************************************************************/
    public void addDate(int p_date, int p_add) {

        // 引数の日付を抽出する
        int yy = p_date / 10000;
        int mm = (p_date % 10000) / 100;
        int dd = p_date % 100;
        int week = 0;

        Calendar cal = Calendar.getInstance();
        cal.set(yy,mm-1,dd);
        // Adding days lets Calendar carry across month and year ends, in either direction.
        cal.add(Calendar.DATE,p_add);               // 日を加算
        yy = cal.get(Calendar.YEAR);
        mm = cal.get(Calendar.MONTH) + 1;
        dd = cal.get(Calendar.DAY_OF_MONTH);
        week = cal.get(Calendar.DAY_OF_WEEK);       // １＝日曜、２＝月曜、．．．、７＝土曜

        // 結果日付をセットする
        savdate = yy * 10000 + mm * 100 + dd;
        savyymm = yy * 100 + mm;
        savweek = week;

        // １：西暦　０：和暦
        if (CommonArea.edtdate == 0) {
    
            int wrkyy = 0;
            int wrkmm = 0;
            int wrkdd = 0;
            int ix = 0;

            // 元号を設定する
            for (int i = 0; i < arygenno.length; i++) {
                // Same era lookup as addMonth, run on the shifted date.
                if (arysdate[i] <= savdate && aryedate[i] >= savdate) {
                    ix = i;
                    wrkyy = yy - arycalc[i];
                    wrkmm = mm;
                    wrkdd = dd;
                    break;
                }
            }
    
            // フォーマット日付を編集
            fmtyymm = arygengo[ix] + " " + intFixString(wrkyy,2) + " 年 " + intFixString(wrkmm,2) + " 月";
            fmtdate = arygengo[ix] + " " + intFixString(wrkyy,2) + " 年 " + intFixString(wrkmm,2) + " 月 " + intFixString(wrkdd,2) + " 日";
            fmtymd  = arygengo[ix] + intFixString(wrkyy,2) + "年" + intFixString(wrkmm,2) + "月" + intFixString(wrkdd,2) + "日";
            fmtdatew  = arygengo[ix] + intFixString(wrkyy,2) + "年" + intFixString(wrkmm,2) + "月" + intFixString(wrkdd,2) + "日(" + aryweek[week] + ")";

        }

        // １：西暦　０：和暦
        else if (CommonArea.edtdate == 1) {

            // フォーマット日付を編集
            fmtyymm = intFixString(yy,4) + " 年 " + intFixString(mm,2) + " 月";
            fmtdate = intFixString(yy,4) + " 年 " + intFixString(mm,2) + " 月 " + intFixString(dd,2) + " 日";
            fmtymd  = intFixString(yy,4) + "年" + intFixString(mm,2) + "月" + intFixString(dd,2) + "日";
            fmtdatew = intFixString(yy,4) + "年" + intFixString(mm,2) + "月" + intFixString(dd,2) + "日(" + aryweek[week] + ")";

        }

    }


    /********************************************************************************************/
    /*　　　　整形日付を返す                                                                      */
    /********************************************************************************************/
    public void fmtDate(int p_date) {

        // 結果日付をセットする
        savdate = p_date;

        // 引数の日付を抽出する
        int yy = p_date / 10000;
        int mm = (p_date % 10000) / 100;
        int dd = p_date % 100;
        int week = 0;

        // Calendar only supplies the weekday here. The strings use yy, mm and dd as split from
        // p_date, so a day such as 32 is printed as given while the weekday belongs to the
        // rolled-over date. savyymm and savweek are not set and keep their earlier values.
        Calendar cal = Calendar.getInstance();
        cal.set(yy,mm-1,dd);
        week = cal.get(Calendar.DAY_OF_WEEK);       // １＝日曜、２＝月曜、．．．、７＝土曜

        // １：西暦　０：和暦
        if (CommonArea.edtdate == 0) {
    
            int wrkyy = 0;
            int wrkmm = 0;
            int wrkdd = 0;
            int ix = 0;

            // 元号を設定する
            for (int i = 0; i < arygenno.length; i++) {
                // Compares the unchanged p_date, which was stored in savdate above, against each
                // era's range.
                if (arysdate[i] <= savdate && aryedate[i] >= savdate) {
                    ix = i;
                    wrkyy = yy - arycalc[i];
                    wrkmm = mm;
                    wrkdd = dd;
                    break;
                }
            }
    
            // フォーマット日付を編集
            fmtyymm = arygengo[ix] + " " + intFixString(wrkyy,2) + " 年 " + intFixString(wrkmm,2) + " 月";
            fmtdate = arygengo[ix] + " " + intFixString(wrkyy,2) + " 年 " + intFixString(wrkmm,2) + " 月 " + intFixString(wrkdd,2) + " 日";
            fmtymd  = arygengo[ix] + intFixString(wrkyy,2) + "年" + intFixString(wrkmm,2) + "月" + intFixString(wrkdd,2) + "日";
            fmtdatew  = arygengo[ix] + intFixString(wrkyy,2) + "年" + intFixString(wrkmm,2) + "月" + intFixString(wrkdd,2) + "日(" + aryweek[week] + ")";

        }

        // １：西暦　０：和暦
        else if (CommonArea.edtdate == 1) {

            // フォーマット日付を編集
            fmtyymm = intFixString(yy,4) + " 年 " + intFixString(mm,2) + " 月";
            fmtdate = intFixString(yy,4) + " 年 " + intFixString(mm,2) + " 月 " + intFixString(dd,2) + " 日";
            fmtymd  = intFixString(yy,4) + "年" + intFixString(mm,2) + "月" + intFixString(dd,2) + "日";
            fmtdatew = intFixString(yy,4) + "年" + intFixString(mm,2) + "月" + intFixString(dd,2) + "日(" + aryweek[week] + ")";

        }

    }

	/********************************************************************************************/
	/*　　　　編集文字列を返す                                                                   */
	/********************************************************************************************/
	public String intFixString(int suji, int keta1)
	{
		// Ten spaces are put in front of the number and the last keta1 characters are kept. So
		// (7,2) gives " 7" and (123,2) gives "23", dropping the leading digit. A keta1 larger than
		// 10 plus the number's length makes substring throw.
		String fmtPtn  = "          ";
		String strsuji = fmtPtn + Integer.toString(suji);
		String ret     = strsuji.substring(strsuji.length() - keta1);

		return ret;
	}

}
