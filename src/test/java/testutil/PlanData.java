/*
 * Seeds the master rows and second-week schedule that the inquiry screens read, in the same column
 * shapes the input screens write, and offers date helpers relative to CommonArea.planyymm. Dates
 * in plantbl are yyyymmdd integers and times are minutes from midnight. insert places every plan
 * with day and plan, so all of them land in the plan month's second week. Tests can add more rows
 * through plan and exec on their own connection.
 */
package testutil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.time.LocalDate;

import javax.swing.JTable;

import subroutine.CommonArea;

/**
 * テスト用：照会画面が読むマスタと計画月（CommonArea.planyymm）の予定を、マスタ・入力画面が書く形でSQLで入れる。
 * 種類 1 身体(250点/30分) 2 生活(183点/45分)、介護度 21 要介護1(16,765) 22 要介護2(19,705)、
 * 利用者 1 山田太郎（利用開始 2日） 2 佐藤花子、介護者 1 鈴木一郎 2 田中二郎（水曜 13:00-15:00 不可）。
 * 予定は計画月の第２週（日曜 sunday()）に：
 * 山田 月 9:00-9:30 身体 鈴木 / 火 10:00-10:45 生活 田中 / 金 9:00-10:00 身体 中抜9:20-9:30 鈴木+田中、
 * 佐藤 水 13:00-14:00 生活 鈴木 / 木 14:00-14:30 身体 未定
 */
public final class PlanData {

	/**
	 * Helper id written for a visit with no helper assigned yet.
	 */
	public static final int UNDECIDED = 999999999;
	private static final String NOW = "20260101000000000";

	private PlanData() {
	}

	/** 計画月の１日 */
	public static LocalDate first() {
		return LocalDate.of(CommonArea.planyymm / 100, CommonArea.planyymm % 100, 1);
	}

	/** 計画月の第２週の日曜日（2～8日） */
	public static LocalDate sunday() {
		// getValue() % 7 makes Sunday 0 and Monday to Saturday 1..6, so the shift is 7 minus that.
		// A month starting on Saturday gives the 2nd, and one starting on Sunday gives the 8th.
		return first().plusDays(7 - first().getDayOfWeek().getValue() % 7);
	}

	/** 第２週の曜日 w（0=日曜）の yyyymmdd */
	public static int day(int w) {
		// w may exceed 6, in which case plusDays rolls into later weeks or the next month, as
		// day(35) does.
		LocalDate d = sunday().plusDays(w);
		return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
	}

	public static void insert() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + Ui.DB)) {
			exec(c, "INSERT INTO cntltbl (code,no,name,stritem01,intitem01,adddate,uptdate) VALUES ('CARELEVEL',21,'介護度','要介護1',16765,?,?),('CARELEVEL',22,'介護度','要介護2',19705,?,?)", NOW, NOW, NOW, NOW);
			exec(c, "INSERT INTO kindtbl (id,seq,name,shortname,mark,level21,level22,red,green,blue,adddate,uptdate) VALUES (1,1,'身体介護','身体','身',21,22,1,191,255,?,?),(2,2,'生活援助','生活','生',21,22,200,255,200,?,?)", NOW, NOW, NOW, NOW);
			exec(c, "INSERT INTO servtbl (id,code,seq,name,kindid,period,min,max,point,amountunit,adddate,uptdate) VALUES (1,0,1,'身体１',1,2,20,30,250,0,?,?),(2,0,2,'生活２',2,2,20,45,183,0,?,?)", NOW, NOW, NOW, NOW);
			// User 1's usestart is the 2nd of the plan month, while user 2 has 0.
			exec(c, "INSERT INTO usertbl (id,name1,name2,kana1,kana2,usestart,sex,kindid1,kindid2,carelevel,adddate,uptdate) VALUES (1,'山田','太郎','ヤマダ','タロウ',?,'男',1,2,21,?,?),(2,'佐藤','花子','サトウ','ハナコ',0,'女',1,2,22,?,?)", CommonArea.planyymm * 100 + 2, NOW, NOW, NOW, NOW);
			exec(c, "INSERT INTO helptbl (id,name1,name2,kana1,kana2,sex,adddate,uptdate) VALUES (1,'鈴木','一郎','スズキ','イチロウ','男',?,?),(2,'田中','二郎','タナカ','ジロウ','男',?,?)", NOW, NOW, NOW, NOW);
			// Helper 2 is unavailable on week code 4 between 780 and 900 minutes (13:00-15:00),
			// which overlaps the day(3) plan assigned to helper 1.
			exec(c, "INSERT INTO noworktimetbl (helpid,week,weekno,stime1,etime1,adddate,uptdate) VALUES (2,4,0,780,900,?,?)", NOW, NOW);
			plan(c, 1, day(1), 1, 540, 570, 0, 0, 1, 0);
			plan(c, 1, day(2), 2, 600, 645, 0, 0, 2, 0);
			plan(c, 1, day(5), 1, 540, 600, 560, 570, 1, 2);
			plan(c, 2, day(3), 2, 780, 840, 0, 0, 1, 0);
			plan(c, 2, day(4), 1, 840, 870, 0, 0, UNDECIDED, 0);
		}
	}

	/** 予定１件（KaigoUserInput が書く形：時刻は0時からの分、中抜あり→idle 1、二人介護→helpcnt 2） */
	public static void plan(Connection c, int user, int date, int serv, int st, int et, int ist, int iet, int h1, int h2) throws Exception {
		// idle is 1 only when ist is nonzero, and helpcnt is 2 only when h2 is nonzero. For
		// example, day(5) passes 560-570 and both helpers, giving idle 1 and helpcnt 2.
		exec(c, "INSERT INTO plantbl (userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id,help2id,memo,result,adddate,uptdate) VALUES (?,?,?,?,?,?,?,?,?,?,?,'',0,?,?)",
				user, date, serv, st, et, ist == 0 ? 0 : 1, ist, iet, h2 == 0 ? 1 : 2, h1, h2, NOW, NOW);
	}

	/** 表の行 r の列 from～to の値を | でつないだもの */
	public static String cells(JTable t, int r, int from, int to) throws Exception {
		return Ui.edt(() -> {
			StringBuilder sb = new StringBuilder();
			for (int c = from; c <= to; c++) {
				// Covers columns from..to inclusive, with no separator before the first, read on
				// the event thread.
				sb.append(c > from ? "|" : "").append(t.getValueAt(r, c));
			}
			return sb.toString();
		});
	}

	public static void exec(Connection c, String sql, Object... params) throws Exception {
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
		}
	}
}
