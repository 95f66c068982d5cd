/*
 * Decides whether a requested time range is clear of the blocked periods stored for one helpid. It
 * returns true when no stored period overlaps the range, and false on any overlap or any
 * exception. Both public methods shrink the request by one unit at each end. They then walk rows
 * read through DbNoWorkTime and, in checkHelpRest, also DbNoWorkDate, testing each row's two
 * start/end pairs against the request. Weekly rows are matched by weekday code and by a
 * week-of-month number, where 0 marks rows that apply in every week. The connection and table
 * objects are created inside each call and closed in its finally block.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbNoWorkDate;
import dbaccess.DbNoWorkTime;

import java.sql.ResultSet;

/**
 * Both methods store their query text, handles and cursors in the instance fields below, and each
 * resets and reassigns them at the start of its try, so no row or handle from one call is reused
 * by the next.
 */
public class KaigoNoworkCheck {
    
    // プログラム情報
    private final String prgname = "KaigoNoworkCheck";//呼出プログラム名

    /**
     * Rebuilt from an empty string for every query; each fragment starts with a space so the
     * joined pieces stay separated.
     */
    private String                  sqlQuery;
    private CnSQLite                cnSQLite;
    private DbNoWorkTime            dbNoWorkTime;
    private DbNoWorkDate            dbNoWorkDate;
    /**
     * Holds the current noworktimetbl row; a null value is what ends each read loop.
     */
    private ResultSet               rsNoWorkTime;
    private ResultSet               rsNoWorkDate;

    /**
     * Receives the log line built in the catch blocks together with CommonArea.log_path.
     */
    private LogWrite                logWrite = new LogWrite();

    /****************************************************************************************
     *      ヘルパー休み時間のチェック
     *      helpid:      担当者ＩＤ
     *      p_week:      曜日コード
     *      p_weekno:    第ｎ曜日
     *      p_stime:     開始時間
     *      p_etime:     終了時間
     ****************************************************************************************/
    public boolean checkHelpWeek(int p_helpid, int p_week, int p_weekno, int p_stime, int p_etime)	{

        // Stays false unless both loops finish without a conflict; every conflict returns false
        // from inside a loop, and the finally block still runs for those returns.
        boolean         rtnCode = false;

        // Shrinking lets stored periods that only touch the request pass. A request of 900 to 1000
        // becomes 901 to 999, so a stored 1000 to 1100 is accepted. A stored 950 to 1030 is
        // rejected because its start falls inside, and 800 to 1100 is rejected because it covers
        // the whole range.
        p_stime++;                                          // 開始時間＋１（重なりもＮＧ）
        p_etime--;                                          // 終了時間－１（重なりもＮＧ）

        try {
            cnSQLite = null;
            dbNoWorkTime  = null;
            // The connection object is made before the table reader, and finally closes them in
            // the reverse order.
            cnSQLite = new CnSQLite();
            dbNoWorkTime  = new DbNoWorkTime();
            rsNoWorkTime      = null;

            //----------------------------------------------------------------------------//
            // 時間の重複をチェック（共通）                                               //
            //----------------------------------------------------------------------------//
            sqlQuery = "";
            // First pass: only rows with weekno 0 for this weekday, which are the rows that apply
            // in every week of the month.
            sqlQuery = sqlQuery + " SELECT";
            sqlQuery = sqlQuery + " stime1,etime1,stime2,etime2";
            sqlQuery = sqlQuery + " FROM";
            sqlQuery = sqlQuery + " noworktimetbl AS noworktime";
            sqlQuery = sqlQuery + " WHERE";
            sqlQuery = sqlQuery + "     helpid = " + p_helpid;
            sqlQuery = sqlQuery + " AND week = "   + p_week;
            sqlQuery = sqlQuery + " AND weekno = 0";
            // The loop treats the returned set as positioned on a row and stops when the reader
            // hands back null, so an empty result goes straight on to the second query.
            rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery, "KaigoNoworkCheck");
        
            while (rsNoWorkTime != null) {
                // Each row holds two blocked periods, stime1 to etime1 and stime2 to etime2, and
                // both get the same three tests.
                int wrkstime1  = rsNoWorkTime.getInt("stime1");
                int wrketime1  = rsNoWorkTime.getInt("etime1");
                int wrkstime2  = rsNoWorkTime.getInt("stime2");
                int wrketime2  = rsNoWorkTime.getInt("etime2");
                //--------------------------------------------------
                // 開始時間がＤＢに登録された期間に入っていないか
                //--------------------------------------------------
                if (wrkstime1 >= p_stime && wrkstime1 <= p_etime) {
                    return false;
                }
                if (wrketime1 >= p_stime && wrketime1 <= p_etime) {
                    return false;
                }
                if (wrkstime1 <= p_stime && wrketime1 >= p_etime) {
                    return false;
                }
                //--------------------------------------------------
                // 開始時間がＤＢに登録された期間に入っていないか
                //--------------------------------------------------
                if (wrkstime2 >= p_stime && wrkstime2 <= p_etime) {
                    return false;
                }
                if (wrketime2 >= p_stime && wrketime2 <= p_etime) {
                    return false;
                }
                if (wrkstime2 <= p_stime && wrketime2 >= p_etime) {
                    return false;
                }
                // Moves to the next row; a null return ends the loop.
                rsNoWorkTime = dbNoWorkTime.readNext("KaigoNoworkCheck");
            }   //---end of while

            //----------------------------------------------------------------------------//
            // 時間の重複をチェック（第ｎ曜日）                                           //
            //----------------------------------------------------------------------------//
            sqlQuery = "";
            // Second pass: only rows registered for the nth occurrence given in p_weekno, so a
            // block set for one week of the month counts only when that week is asked for.
            sqlQuery = sqlQuery + " SELECT";
            sqlQuery = sqlQuery + " weekno,stime1,etime1,stime2,etime2";
            sqlQuery = sqlQuery + " FROM";
            sqlQuery = sqlQuery + " noworktimetbl AS noworktime";
            sqlQuery = sqlQuery + " WHERE";
            sqlQuery = sqlQuery + "     helpid = " + p_helpid;
            sqlQuery = sqlQuery + " AND week = "   + p_week;
            sqlQuery = sqlQuery + " AND weekno = " + p_weekno;
            rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery, "KaigoNoworkCheck");
        
            while (rsNoWorkTime != null) {
                int wrkweekcnt = rsNoWorkTime.getInt("weekno");
                int wrkstime1  = rsNoWorkTime.getInt("stime1");
                int wrketime1  = rsNoWorkTime.getInt("etime1");
                int wrkstime2  = rsNoWorkTime.getInt("stime2");
                int wrketime2  = rsNoWorkTime.getInt("etime2");

                if (wrkweekcnt == p_weekno) {
                    //--------------------------------------------------
                    // 開始時間がＤＢに登録された期間に入っていないか
                    //--------------------------------------------------
                    if (wrkstime1 >= p_stime && wrkstime1 <= p_etime) {
                        return false;
                    }
                    if (wrketime1 >= p_stime && wrketime1 <= p_etime) {
                        return false;
                    }
                    if (wrkstime1 <= p_stime && wrketime1 >= p_etime) {
                        return false;
                    }
                    //--------------------------------------------------
                    // 開始時間がＤＢに登録された期間に入っていないか
                    //--------------------------------------------------
                    if (wrkstime2 >= p_stime && wrkstime2 <= p_etime) {
                        return false;
                    }
                    if (wrketime2 >= p_stime && wrketime2 <= p_etime) {
                        return false;
                    }
                    if (wrkstime2 <= p_stime && wrketime2 >= p_etime) {
                        return false;
                    }
                }//---end of if
                rsNoWorkTime = dbNoWorkTime.readNext("KaigoNoworkCheck");
            }   //---end of while
            // Reached only when neither pass found an overlapping period, including when both
            // queries returned no rows.
            rtnCode = true;

		}
        catch (Exception e) {
            // The log line carries the line number of the topmost stack frame, the exception class
            // and its message. The method then reports false, so a read failure looks the same to
            // the caller as a conflict.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "KaigoNoworkCheck=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(CommonArea.log_path, strLog);
            e.printStackTrace();
            rtnCode = false;
        }
        finally {
            // Both objects are created inside the try. If a constructor throws, the
            // ones not yet created are null here and are skipped.
            if (dbNoWorkTime != null) {
                // The table reader is closed before the connection it was opened after.
                dbNoWorkTime.closeDB("KaigoNoworkCheck");
            }
            if (cnSQLite != null) {
                cnSQLite.closeCN();
            }
        }
        return rtnCode;
        
    }
    

    /****************************************************************************************
     *      ヘルパー休み時間のチェック（年間利用者の休みも含む）
     *      helpid:      担当者ＩＤ
     *      p_date:      利用日
     *      p_week:      曜日
     *      p_holiday:   祝日の名称
     *      p_stime:     開始時間
     *      p_etime:     終了時間
     ****************************************************************************************/
    public boolean checkHelpRest(int p_helpid, int p_date, int p_week, String p_holiday, int p_stime, int p_etime) {

        int             wrkdd;
        int             wrkweekno;
        // Becomes true only after the weekly, holiday and date checks all complete without a
        // conflict.
        boolean         rtnCode = false;

        // 何週目ですか
        wrkdd = p_date % 100;
        // The day is the last two digits of p_date, and each block of seven days counts as one
        // week. Day 1 to 7 is week 1, day 15 is week 3, and days 29 to 31 are week 5. Any other
        // value, such as 0 or a number past 31, also ends up as week 5.
        wrkweekno = 0;
        if (wrkdd >= 1 && wrkdd <= 7) {
            wrkweekno = 1;
        }
        else if (wrkdd >= 8 && wrkdd <= 14) {
            wrkweekno = 2;
        }
        else if (wrkdd >= 15 && wrkdd <= 21) {
            wrkweekno = 3;
        }
        else if (wrkdd >= 22 && wrkdd <= 28) {
            wrkweekno = 4;
        }
        else {
            wrkweekno = 5;
        }

        // Same one-unit shrink as checkHelpWeek, so stored periods that merely touch the request
        // are allowed.
        p_stime++;                                          // 開始時間＋１（重なりもＮＧ）
        p_etime--;                                          // 終了時間－１（重なりもＮＧ）

        try {
            cnSQLite = null;
            dbNoWorkTime  = null;
            dbNoWorkDate  = null;
            // Three handles are built in this order, and finally closes them in reverse.
            cnSQLite = new CnSQLite();
            dbNoWorkTime  = new DbNoWorkTime();
            dbNoWorkDate  = new DbNoWorkDate();
            rsNoWorkTime      = null;
            rsNoWorkDate      = null;

            //----------------------------------------------------------------------------//
            // 時間の重複をチェック（共通）                                               //
            //----------------------------------------------------------------------------//
            sqlQuery = "";
            // Unlike checkHelpWeek, this reads every weekno for the weekday in one query and sorts
            // the rows in the loop, using the week number computed from the date.
            sqlQuery = sqlQuery + " SELECT";
            sqlQuery = sqlQuery + " weekno,stime1,etime1,stime2,etime2";
            sqlQuery = sqlQuery + " FROM";
            sqlQuery = sqlQuery + " noworktimetbl AS noworktime";
            sqlQuery = sqlQuery + " WHERE";
            sqlQuery = sqlQuery + "     helpid = " + p_helpid;
            sqlQuery = sqlQuery + " AND week = "   + p_week;
            rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery, "KaigoNoworkCheck");
        
            while (rsNoWorkTime != null) {
                int wrkweekcnt = rsNoWorkTime.getInt("weekno");
                int wrkstime1  = rsNoWorkTime.getInt("stime1");
                int wrketime1  = rsNoWorkTime.getInt("etime1");
                int wrkstime2  = rsNoWorkTime.getInt("stime2");
                int wrketime2  = rsNoWorkTime.getInt("etime2");

                // Rows with weekno 0 apply every week, and rows with another weekno apply only
                // when it equals the computed week. Rows for other weeks are read and skipped
                // without any test.
                if (wrkweekcnt == 0) {
                    //--------------------------------------------------
                    // 開始時間がＤＢに登録された期間に入っていないか
                    //--------------------------------------------------
                    if (wrkstime1 >= p_stime && wrkstime1 <= p_etime) {
                        return false;
                    }
                    if (wrketime1 >= p_stime && wrketime1 <= p_etime) {
                        return false;
                    }
                    if (wrkstime1 <= p_stime && wrketime1 >= p_etime) {
                        return false;
                    }
                    //--------------------------------------------------
                    // 開始時間がＤＢに登録された期間に入っていないか
                    //--------------------------------------------------
                    if (wrkstime2 >= p_stime && wrkstime2 <= p_etime) {
                        return false;
                    }
                    if (wrketime2 >= p_stime && wrketime2 <= p_etime) {
                        return false;
                    }
                    if (wrkstime2 <= p_stime && wrketime2 >= p_etime) {
                        return false;
                    }
                }
                else if (wrkweekcnt == wrkweekno) {
                    //--------------------------------------------------
                    // 開始時間がＤＢに登録された期間に入っていないか
                    //--------------------------------------------------
                    if (wrkstime1 >= p_stime && wrkstime1 <= p_etime) {
                        return false;
                    }
                    if (wrketime1 >= p_stime && wrketime1 <= p_etime) {
                        return false;
                    }
                    if (wrkstime1 <= p_stime && wrketime1 >= p_etime) {
                        return false;
                    }
                    //--------------------------------------------------
                    // 開始時間がＤＢに登録された期間に入っていないか
                    //--------------------------------------------------
                    if (wrkstime2 >= p_stime && wrkstime2 <= p_etime) {
                        return false;
                    }
                    if (wrketime2 >= p_stime && wrketime2 <= p_etime) {
                        return false;
                    }
                    if (wrkstime2 <= p_stime && wrketime2 >= p_etime) {
                        return false;
                    }
                }   //---end of if
                rsNoWorkTime = dbNoWorkTime.readNext("KaigoNoworkCheck");
            }   //---end of while

            //----------------------------------------------------------------------------//
            // 時間の重複をチェック（祝休日）                                             //
            //----------------------------------------------------------------------------//
            if (p_holiday.equals("") == false) {
                sqlQuery = "";
                sqlQuery = sqlQuery + " SELECT";
                sqlQuery = sqlQuery + " stime1,etime1,stime2,etime2";
                sqlQuery = sqlQuery + " FROM";
                sqlQuery = sqlQuery + " noworktimetbl AS noworktime";
                sqlQuery = sqlQuery + " WHERE";
                sqlQuery = sqlQuery + "     helpid = " + p_helpid;
                sqlQuery = sqlQuery + " AND week = 8";
                // Reuses the rsNoWorkTime cursor, which the weekly loop above has already run to
                // null.
                rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery, "KaigoNoworkCheck");

                while (rsNoWorkTime != null) {
                    int wrkstime1  = rsNoWorkTime.getInt("stime1");
                    int wrketime1  = rsNoWorkTime.getInt("etime1");
                    int wrkstime2  = rsNoWorkTime.getInt("stime2");
                    int wrketime2  = rsNoWorkTime.getInt("etime2");
                    //--------------------------------------------------
                    // 開始時間がＤＢに登録された期間に入っていないか
                    //--------------------------------------------------
                    if (wrkstime1 >= p_stime && wrkstime1 <= p_etime) {
                        return false;
                    }
                    if (wrketime1 >= p_stime && wrketime1 <= p_etime) {
                        return false;
                    }
                    if (wrkstime1 <= p_stime && wrketime1 >= p_etime) {
                        return false;
                    }
                    //--------------------------------------------------
                    // 開始時間がＤＢに登録された期間に入っていないか
                    //--------------------------------------------------
                    if (wrkstime2 >= p_stime && wrkstime2 <= p_etime) {
                        return false;
                    }
                    if (wrketime2 >= p_stime && wrketime2 <= p_etime) {
                        return false;
                    }
                    if (wrkstime2 <= p_stime && wrketime2 >= p_etime) {
                        return false;
                    }
                    rsNoWorkTime = dbNoWorkTime.readNext("KaigoNoworkCheck");
                }   //---end of while
            }

            //----------------------------------------------------------------------------//
            // 時間の重複をチェック（利用日）                                             //
            //----------------------------------------------------------------------------//
            sqlQuery = "";
            // The last check reads noworkdatetbl rows tied to the exact value of p_date, so
            // one-off blocked days are tested whatever the weekly settings say.
            sqlQuery = sqlQuery + " SELECT";
            sqlQuery = sqlQuery + " stime1,etime1,stime2,etime2";
            sqlQuery = sqlQuery + " FROM";
            sqlQuery = sqlQuery + " noworkdatetbl AS noworkdate";
            sqlQuery = sqlQuery + " WHERE";
            sqlQuery = sqlQuery + "     helpid = " + p_helpid;
            sqlQuery = sqlQuery + " AND date = "   + p_date;
            // Read through the separate DbNoWorkDate object into its own cursor field, leaving the
            // weekly reader untouched.
            rsNoWorkDate = dbNoWorkDate.readSequential(sqlQuery, "KaigoNoworkCheck");

            while (rsNoWorkDate != null) {
                int wrkstime1  = rsNoWorkDate.getInt("stime1");
                int wrketime1  = rsNoWorkDate.getInt("etime1");
                int wrkstime2  = rsNoWorkDate.getInt("stime2");
                int wrketime2  = rsNoWorkDate.getInt("etime2");
                //--------------------------------------------------
                // 開始時間がＤＢに登録された期間に入っていないか
                //--------------------------------------------------
                if (wrkstime1 >= p_stime && wrkstime1 <= p_etime) {
                    return false;
                }
                if (wrketime1 >= p_stime && wrketime1 <= p_etime) {
                    return false;
                }
                if (wrkstime1 <= p_stime && wrketime1 >= p_etime) {
                    return false;
                }
                //--------------------------------------------------
                // 開始時間がＤＢに登録された期間に入っていないか
                //--------------------------------------------------
                if (wrkstime2 >= p_stime && wrkstime2 <= p_etime) {
                    return false;
                }
                if (wrketime2 >= p_stime && wrketime2 <= p_etime) {
                    return false;
                }
                if (wrkstime2 <= p_stime && wrketime2 >= p_etime) {
                    return false;
                }
                rsNoWorkDate = dbNoWorkDate.readNext("KaigoNoworkCheck");
            }   //---end of while
            // Reached only after every applicable check found no overlap.
            rtnCode = true;

        }
        catch (Exception e) {
            // Logged the same way as in checkHelpWeek; any exception becomes false.
            StackTraceElement[] st = e.getStackTrace();
            String strLog = "KaigoNoworkCheck=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(CommonArea.log_path, strLog);
            e.printStackTrace();
            rtnCode = false;
        }
        finally {
            // Every resource that was created is closed on every path, including early returns.
            if (dbNoWorkDate != null) {
                // The date reader was created last, so it is closed first.
                dbNoWorkDate.closeDB("KaigoNoworkCheck");
            }
            if (dbNoWorkTime != null) {
                dbNoWorkTime.closeDB("KaigoNoworkCheck");
            }
            if (cnSQLite != null) {
                cnSQLite.closeCN();
            }
        }
        return rtnCode;
        
    }
    
}
