/*
 * Builds SQL text for a derived table named rept that turns repttbl's per-week helper columns into
 * one row per assigned helper for the chosen week. For week n, the first SELECT keeps rows whose
 * help1idw{n} is non-zero and the second keeps rows whose help2idw{n} is non-zero. Both branches
 * copy that helper ID into help1idw1 and set every other helper column to 0, so callers always
 * read rept.help1idw1 whatever the week.
 */
package sqlbase;

public class SqlBase {

	/**
	 * 介助時間 SQL取得
	 * 指定週のヘルパー1・ヘルパー2を help1idw1 列へ縦に並べたサブクエリを返す
	 * @param p_weekno 週数
	 * @return String SQL
	 */
	public String getSqlRept(int p_weekno){
		
		// Stays empty for any week number other than 1 to 5, so such input returns an empty
		// string.
		String sqlQuery = "";

		switch(p_weekno){
		// Each case differs only in which week's two helper columns it reads.
		case 1:
			// The leading space and the trailing alias let a caller append the whole text directly
			// after FROM.
			sqlQuery += " (";
			sqlQuery += "  SELECT";
			// Same column list and order in both branches, as UNION ALL requires matching shapes.
			sqlQuery += "  id,userid,servid,week,stime,etime,idle,istime,ietime";
			// helpcnt is copied unchanged, so both rows split from one record still carry the
			// original count.
			sqlQuery += " ,helpcnt";
			// Helper 1's ID for this week moves into help1idw1; every other week and helper slot
			// is forced to 0.
			sqlQuery += " ,help1idw1 AS help1idw1,0 AS help2idw1";
			sqlQuery += " ,0 AS help1idw2,0 AS help2idw2";
			sqlQuery += " ,0 AS help1idw3,0 AS help2idw3";
			sqlQuery += " ,0 AS help1idw4,0 AS help2idw4";
			sqlQuery += " ,0 AS help1idw5,0 AS help2idw5";
			
			sqlQuery += " ,memo,adddate,uptdate";
			// Records with no first helper this week are left out of this branch.
			sqlQuery += "  FROM repttbl WHERE help1idw1 != 0";
			
			// UNION ALL keeps both rows. For example, if record 7 has help1idw3 = 12 and help2idw3
			// = 15, week 3 yields two rows with id 7, one with help1idw1 = 12 and one with 15.
			sqlQuery += "  UNION ALL";
			
			sqlQuery += "  SELECT";
			sqlQuery += "  id,userid,servid,week,stime,etime,idle,istime,ietime";
			sqlQuery += " ,helpcnt";
			// The second helper is placed in help1idw1 as well, so the output never uses the help2
			// columns.
			sqlQuery += " ,help2idw1 AS help1idw1,0 AS help2idw1";
			sqlQuery += " ,0 AS help1idw2,0 AS help2idw2";
			sqlQuery += " ,0 AS help1idw3,0 AS help2idw3";
			sqlQuery += " ,0 AS help1idw4,0 AS help2idw4";
			sqlQuery += " ,0 AS help1idw5,0 AS help2idw5";
			
			sqlQuery += " ,memo,adddate,uptdate";
			sqlQuery += "  FROM repttbl WHERE help2idw1 != 0";
			// Alias used by callers to qualify the columns, e.g. rept.help1idw1.
			sqlQuery += " ) AS rept";
			break;

		case 2:
			sqlQuery += " (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id,userid,servid,week,stime,etime,idle,istime,ietime";
			sqlQuery += " ,helpcnt";
			sqlQuery += " ,help1idw2 AS help1idw1,0 AS help2idw1";
			sqlQuery += " ,0 AS help1idw2,0 AS help2idw2";
			sqlQuery += " ,0 AS help1idw3,0 AS help2idw3";
			sqlQuery += " ,0 AS help1idw4,0 AS help2idw4";
			sqlQuery += " ,0 AS help1idw5,0 AS help2idw5";
			
			sqlQuery += " ,memo,adddate,uptdate";
			sqlQuery += "  FROM repttbl WHERE help1idw2 != 0";
			
			sqlQuery += "  UNION ALL";
			
			sqlQuery += "  SELECT";
			sqlQuery += "  id,userid,servid,week,stime,etime,idle,istime,ietime";
			sqlQuery += " ,helpcnt";
			sqlQuery += " ,help2idw2 AS help1idw1,0 AS help2idw1";
			sqlQuery += " ,0 AS help1idw2,0 AS help2idw2";
			sqlQuery += " ,0 AS help1idw3,0 AS help2idw3";
			sqlQuery += " ,0 AS help1idw4,0 AS help2idw4";
			sqlQuery += " ,0 AS help1idw5,0 AS help2idw5";
			
			sqlQuery += " ,memo,adddate,uptdate";
			sqlQuery += "  FROM repttbl WHERE help2idw2 != 0";
			sqlQuery += " ) AS rept";
			break;

		case 3:
			sqlQuery += " (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id,userid,servid,week,stime,etime,idle,istime,ietime";
			sqlQuery += " ,helpcnt";
			sqlQuery += " ,help1idw3 AS help1idw1,0 AS help2idw1";
			sqlQuery += " ,0 AS help1idw2,0 AS help2idw2";
			sqlQuery += " ,0 AS help1idw3,0 AS help2idw3";
			sqlQuery += " ,0 AS help1idw4,0 AS help2idw4";
			sqlQuery += " ,0 AS help1idw5,0 AS help2idw5";
			
			sqlQuery += " ,memo,adddate,uptdate";
			sqlQuery += "  FROM repttbl WHERE help1idw3 != 0";
			
			sqlQuery += "  UNION ALL";
			
			sqlQuery += "  SELECT";
			sqlQuery += "  id,userid,servid,week,stime,etime,idle,istime,ietime";
			sqlQuery += " ,helpcnt";
			sqlQuery += " ,help2idw3 AS help1idw1,0 AS help2idw1";
			sqlQuery += " ,0 AS help1idw2,0 AS help2idw2";
			sqlQuery += " ,0 AS help1idw3,0 AS help2idw3";
			sqlQuery += " ,0 AS help1idw4,0 AS help2idw4";
			sqlQuery += " ,0 AS help1idw5,0 AS help2idw5";
			
			sqlQuery += " ,memo,adddate,uptdate";
			sqlQuery += "  FROM repttbl WHERE help2idw3 != 0";
			sqlQuery += " ) AS rept";
			break;

		case 4:
			sqlQuery += " (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id,userid,servid,week,stime,etime,idle,istime,ietime";
			sqlQuery += " ,helpcnt";
			sqlQuery += " ,help1idw4 AS help1idw1,0 AS help2idw1";
			sqlQuery += " ,0 AS help1idw2,0 AS help2idw2";
			sqlQuery += " ,0 AS help1idw3,0 AS help2idw3";
			sqlQuery += " ,0 AS help1idw4,0 AS help2idw4";
			sqlQuery += " ,0 AS help1idw5,0 AS help2idw5";
			
			sqlQuery += " ,memo,adddate,uptdate";
			sqlQuery += "  FROM repttbl WHERE help1idw4 != 0";
			
			sqlQuery += "  UNION ALL";
			
			sqlQuery += "  SELECT";
			sqlQuery += "  id,userid,servid,week,stime,etime,idle,istime,ietime";
			sqlQuery += " ,helpcnt";
			sqlQuery += " ,help2idw4 AS help1idw1,0 AS help2idw1";
			sqlQuery += " ,0 AS help1idw2,0 AS help2idw2";
			sqlQuery += " ,0 AS help1idw3,0 AS help2idw3";
			sqlQuery += " ,0 AS help1idw4,0 AS help2idw4";
			sqlQuery += " ,0 AS help1idw5,0 AS help2idw5";
			
			sqlQuery += " ,memo,adddate,uptdate";
			sqlQuery += "  FROM repttbl WHERE help2idw4 != 0";
			sqlQuery += " ) AS rept";
			break;

		// Last supported week; a fifth pair of columns exists in repttbl for it.
		case 5:
			sqlQuery += " (";
			sqlQuery += "  SELECT";
			sqlQuery += "  id,userid,servid,week,stime,etime,idle,istime,ietime";
			sqlQuery += " ,helpcnt";
			sqlQuery += " ,help1idw5 AS help1idw1,0 AS help2idw1";
			sqlQuery += " ,0 AS help1idw2,0 AS help2idw2";
			sqlQuery += " ,0 AS help1idw3,0 AS help2idw3";
			sqlQuery += " ,0 AS help1idw4,0 AS help2idw4";
			sqlQuery += " ,0 AS help1idw5,0 AS help2idw5";
			
			sqlQuery += " ,memo,adddate,uptdate";
			sqlQuery += "  FROM repttbl WHERE help1idw5 != 0";
			
			sqlQuery += "  UNION ALL";
			
			sqlQuery += "  SELECT";
			sqlQuery += "  id,userid,servid,week,stime,etime,idle,istime,ietime";
			sqlQuery += " ,helpcnt";
			sqlQuery += " ,help2idw5 AS help1idw1,0 AS help2idw1";
			sqlQuery += " ,0 AS help1idw2,0 AS help2idw2";
			sqlQuery += " ,0 AS help1idw3,0 AS help2idw3";
			sqlQuery += " ,0 AS help1idw4,0 AS help2idw4";
			sqlQuery += " ,0 AS help1idw5,0 AS help2idw5";
			
			sqlQuery += " ,memo,adddate,uptdate";
			sqlQuery += "  FROM repttbl WHERE help2idw5 != 0";
			sqlQuery += " ) AS rept";
			break;
		}
		// The result is only a fragment and is meant to be embedded in a larger query, not run
		// alone.
		return sqlQuery;
	}
}
