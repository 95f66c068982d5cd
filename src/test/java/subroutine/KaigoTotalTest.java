/*
 * Checks KaigoTotal's per-kind sums over a date range: getPoint per user and getTime per helper.
 * The data is PlanData's second week plus a monthly-unit service and one plan in the following
 * month.
 */
package subroutine;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;

import testutil.PlanData;
import testutil.Ui;

class KaigoTotalTest {

	@Test
	void totalsPointsPerUserAndMinutesPerHelperByKind() throws Exception {
		Ui.start();
		PlanData.insert();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + Ui.DB)) {
			// 月単位のサービス（amountunit 1、1000点）を田中が２回、翌月の予定を１件
			PlanData.exec(c, "INSERT INTO servtbl (id,code,seq,name,kindid,period,min,max,point,amountunit) VALUES (3,0,3,'生活月額',2,2,20,30,1000,1)");
			PlanData.plan(c, 1, PlanData.day(6), 3, 600, 630, 0, 0, 2, 0);
			PlanData.plan(c, 1, PlanData.day(13), 3, 600, 630, 0, 0, 2, 0);
			// day(35) lies five weeks after the second-week Sunday (day 37 to 43 counted from the
			// 1st), so it always falls in the next month and outside s..e.
			PlanData.plan(c, 1, PlanData.day(35), 1, 540, 570, 0, 0, 2, 1);
		}
		int[] kinds = { 1, 2, 9 };
		int s = CommonArea.planyymm * 100 + 1;
		// Day 31 is used for every month. A shorter month simply has no plans past its end.
		int e = CommonArea.planyymm * 100 + 31;
		// 点数：二人介護は２人分、未定の介護者も数え、月単位のサービスは月に１回
		assertArrayEquals(new int[] { 250 + 500, 183 + 1000, 0 }, new KaigoTotal().getPoint(1, s, e, kinds).getSavPoint());
		// User 2's kind 1 is the undecided-helper plan (250) and kind 2 the 183-point plan. Kind 9
		// has no service, so it stays 0.
		assertArrayEquals(new int[] { 250, 183, 0 }, new KaigoTotal().getPoint(2, s, e, kinds).getSavPoint());
		assertArrayEquals(new int[] { 0, 0, 0 }, new KaigoTotal().getPoint(1, s, e, kinds).getSavTime());
		// 時間（分）：介護者は１人目でも２人目でも、中抜は引く、月単位のサービスも回数分
		assertArrayEquals(new int[] { 30 + 50, 60, 0 }, new KaigoTotal().getTime(1, s, e, kinds).getSavTime());
		assertArrayEquals(new int[] { 50, 45 + 30 + 30, 0 }, new KaigoTotal().getTime(2, s, e, kinds).getSavTime());
		int n = PlanData.day(35) / 100 * 100;
		// n is the next month's yyyymm00, so n + 1..n + 31 covers that month and finds only helper
		// 2's 30-minute visit.
		assertArrayEquals(new int[] { 30, 0, 0 }, new KaigoTotal().getTime(2, n + 1, n + 31, kinds).getSavTime());
	}
}
