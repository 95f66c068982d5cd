/*
 * Checks the error list screen for the planning month. Master data from Kaigo1020Test is topped up
 * with a second kind and service, a day off, an affinity row and plan rows, each plan row built to
 * trip one check. The visible table is then flattened to "category|name|message" strings and each
 * expected line is looked up. Pressing a row's first cell must open the matching screen, and
 * moving to the next month must leave only the kind mismatch.
 */
package elritro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import subroutine.CommonArea;
import testutil.Ui;

/** エラー表示：計画月の予定の誤り（未定・重複・限度・休み・相性・種類）の一覧と、行から開く画面 */
class Kaigo1910Test {

	/**
	 * Reads the rows as they are when called, so an index found with it matches the table at that
	 * moment; only the first three columns are joined, with "|" between them.
	 */
	static List<String> lines(JTable t) {
		List<String> out = new ArrayList<>();
		for (int r = 0; r < t.getRowCount(); r++) {
			out.add(t.getValueAt(r, 0) + "|" + t.getValueAt(r, 1) + "|" + t.getValueAt(r, 2));
		}
		return out;
	}

	/**
	 * The date is planyymm * 100 + dd, so dd = 4 puts 04 in the last two digits; etime is stime +
	 * 30, so stime 540 gives 570, with one helper.
	 */
	static String plan(int user, int dd, int serv, int stime, int help) {
		return "INSERT INTO plantbl (userid,date,servid,stime,etime,helpcnt,help1id) VALUES (" + user + ","
				+ (CommonArea.planyymm * 100 + dd) + "," + serv + "," + stime + "," + (stime + 30) + ",1," + help + ")";
	}

	@Test
	void planErrorsListedAndOpened() throws Exception {
		Ui.start();
		Kaigo1020Test.master();
		int d = CommonArea.planyymm * 100;
		// Day 3 uses the undecided helper id, day 4 gives user 1 both 540–570 and 560–590 and
		// gives helper 1 two users at 540, helper 2 works on day 5 which the 0–1440 day-off row
		// blocks, and user 7 with helper 9 have no master rows.
		Kaigo1020Test.sql("INSERT INTO kindtbl (seq,name,shortname,mark) VALUES (2,'生活援助','生','+')",
			"INSERT INTO servtbl (seq,name,kindid,period,min,max,point) VALUES (2,'生活１',2,0,20,60,20000)",
			"UPDATE usertbl SET kindid2 = 2 WHERE id = 2",
			"INSERT INTO noworkdatetbl (helpid,date,stime1,etime1) VALUES (2," + (d + 5) + ",0,1440)",
			"INSERT INTO affinitytbl (userid,helpid,mode) VALUES (1,2,9)",
			plan(1, 3, 1, 540, 999999999), plan(1, 4, 1, 540, 1), plan(1, 4, 1, 560, 2), plan(2, 4, 1, 540, 1),
			plan(2, 5, 2, 600, 2), plan(1, 10, 2, 600, 1), plan(7, 6, 1, 540, 9));
		JDialog e = Ui.open("エラー表示");
		JTable t = Ui.find(e, JTable.class, x -> x.isShowing());
		List<String> l = lines(t);
		for (String s : new String[] { "利用者|青木花子|介護者未定のサービスがあります。", "利用者|加藤一郎|限度オーバー。",
				"利用者|青木花子|" + (d + 4) + "日の時間重複。", String.format("介護者|佐藤三郎|%d年%02d月04日の時間重複。", d / 10000, d / 100 % 100),
				"利用者|加藤一郎|ヘルパー田中四郎、5日はお休み。", "利用者|青木花子|ヘルパー田中四郎との相性は悪い。",
				"種類|加藤一郎|介護区分とサービス種類が不一致。", "利用者|青木花子|スケジュールのサービス種類が不一致。",
				"利用者|7|スケジュールの利用者が未登録です。" }) {
			assertTrue(l.contains(s), s + " in " + l);
		}
		// 未登録の介護者は id 9 の１件だけ（未定は介護者未定として上に出る）
		assertEquals(1, l.stream().filter("介護者|9|スケジュールの介護者が未登録です。"::equals).count());
		// 種類の行は利用者入力、予定の行は利用者のスケジュール入力を開く
		JDialog u = Kaigo1020Test.press(t, l.indexOf("種類|加藤一郎|介護区分とサービス種類が不一致。"), 0);
		assertTrue(u.getTitle().contains("Kaigo5111"), u.getTitle());
		Ui.click(Ui.button(u, "戻る"));
		JDialog s = Kaigo1020Test.press(t, lines(t).indexOf("利用者|加藤一郎|限度オーバー。"), 0);
		assertTrue(s.getTitle().contains("Kaigo1011") && Ui.texts(s).contains("加藤一郎"), s.getTitle());
		Ui.click(Ui.button(s, "戻る"));
		// 翌月は予定が無く、種類の不一致だけが残る
		Ui.click(Ui.button(e, ">"));
		// Unlike the contains checks above, this compares the whole list, so any other row left in
		// the next month fails.
		assertEquals(List.of("種類|加藤一郎|介護区分とサービス種類が不一致。"), lines(t));
		Ui.click(Ui.button(e, "戻る"));
	}
}
