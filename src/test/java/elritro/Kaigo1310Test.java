/*
 * Checks the repeat-data job. The list shows users with repttbl rows, and 更新 copies the checked
 * users' patterns into plantbl for each matching weekday of the plan month, or removes their
 * month's visits in 削除 mode. The helper comes from help1idw1 to help1idw5, according to which
 * occurrence of the weekday in the month the date is. A handled user drops out of the list, so the
 * row count shows what is still pending.
 */
package elritro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.DayOfWeek;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import testutil.Ui;

/** 繰返しデータセット：選んだ利用者の繰返し(repttbl)を計画月の予定(plantbl)へ写す・消す */
class Kaigo1310Test {

	@Test
	void repeatPatternsOfChosenUsersCopiedIntoTheMonth() throws Exception {
		Ui.start();
		Kaigo1020Test.master();
		// 青木：月曜 9:00（第5週だけ田中）、加藤：水曜 10:00（介護者は毎週田中）
		Kaigo1020Test.sql("INSERT INTO repttbl (userid,servid,week,stime,etime,helpcnt,help1idw1,help1idw2,help1idw3,help1idw4,help1idw5,memo)"
				+ " VALUES (1,1,2,540,570,1,1,1,1,1,2,'鍵は玄関')",
			"INSERT INTO repttbl (userid,servid,week,stime,etime,helpcnt,help1idw1,help1idw2,help1idw3,help1idw4,help1idw5)"
				+ " VALUES (2,1,4,600,630,1,2,2,2,2,2)");
		JDialog d = Ui.open("繰返しデータセット");
		JTable t = Ui.find(d, JTable.class, x -> x.isShowing());
		assertEquals(2, t.getRowCount());
		Ui.click(Ui.button(d, "更新"));
		assertTrue(Ui.texts(d).contains("利用者が選択されていません。"));
		assertEquals(0, Ui.value("SELECT count(*) FROM plantbl"));
		// 青木だけ登録：月曜ごとに１件、週の番号で介護者
		Ui.edt(() -> { t.setValueAt(true, 0, 0); return null; });
		Ui.click(Ui.button(d, "更新"));
		assertTrue(Ui.answer(null).contains("処理が完了しました"));
		List<Integer> mondays = Kaigo1020Test.days(DayOfWeek.MONDAY);
		for (int day : mondays) {
			// Day 29 or later is the fifth Monday, so help1idw5 (田中, id 2) applies; for example,
			// Mondays on the 1st, 8th, 15th, 22nd and 29th give 1, 1, 1, 1, 2.
			assertEquals(day % 100 >= 29 ? 2 : 1, Ui.value("SELECT help1id FROM plantbl WHERE userid = 1 AND date = ? AND stime = 540 AND memo = '鍵は玄関'", day));
		}
		assertEquals(mondays.size(), Ui.value("SELECT count(*) FROM plantbl"));
		// 青木 is done and leaves the list, so only 加藤 remains.
		assertEquals(1, t.getRowCount());
		Ui.click(Ui.button(d, "全選択"));
		Ui.click(Ui.button(d, "更新"));
		Ui.answer(null);
		assertEquals(Kaigo1020Test.days(DayOfWeek.WEDNESDAY).size(), Ui.value("SELECT count(*) FROM plantbl WHERE userid = 2 AND help1id = 2"));
		// 削除：青木の月の予定だけ消す
		Ui.click(Ui.find(d, JRadioButton.class, r -> "削除".equals(r.getText())));
		// In 削除 mode both users are listed again.
		assertEquals(2, t.getRowCount());
		Ui.edt(() -> { t.setValueAt(true, 0, 0); return null; });
		Ui.click(Ui.button(d, "更新"));
		assertTrue(Ui.answer(null).contains("のスケジュールを削除します"));
		assertEquals(0, Ui.value("SELECT count(*) FROM plantbl WHERE userid = 1"));
		// Only 加藤's Wednesday visits remain.
		assertEquals(Kaigo1020Test.days(DayOfWeek.WEDNESDAY).size(), Ui.value("SELECT count(*) FROM plantbl"));
		assertEquals(1, t.getRowCount());
		Ui.click(Ui.button(d, "戻る"));
	}
}
