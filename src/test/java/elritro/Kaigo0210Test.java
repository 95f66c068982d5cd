/*
 * Checks the 休暇設定 grid of helpers' days off: a weekly unavailable slot shows as △ and opens no day
 * dialog, while per-day entries made from the month screen or the grid are saved to noworkdatetbl,
 * edited and cleared. Assertions cover grid marks, stored minutes, and that ticking then unticking
 * the whole-day box leaves etime1 at 0.
 */
package elritro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import testutil.Ui;

class Kaigo0210Test {

	@Test
	void helpersDaysOffAreEnteredChangedAndCleared() throws Exception {
		Ui.start();
		Kaigo1010Test.master();
		// 田中は毎週（3日の曜日）9:00-12:00 に入れない（介護者マスタが書く行）
		int week = java.time.LocalDate.of(subroutine.CommonArea.planyymm / 100, subroutine.CommonArea.planyymm % 100, 3).getDayOfWeek().getValue() % 7 + 1;
		// 540 and 720 are 9:00 and 12:00 as minutes since midnight.
		Ui.rows("INSERT INTO noworktimetbl (helpid,week,weekno,stime1,etime1) VALUES (2,?,0,540,720) RETURNING id", week);
		JDialog d = Ui.open("休暇設定");
		JTable grid = Ui.find(d, JTable.class, x -> true);
		assertEquals("佐藤", Ui.edt(() -> grid.getValueAt(0, 0)));

		// 毎週の時間は一覧に出て、その日は開かない
		assertEquals("△", Ui.edt(() -> grid.getValueAt(1, 4)));
		Ui.clickCell(grid, 1, 4, 1);
		assertTrue(Ui.edt(() -> java.util.Arrays.stream(java.awt.Window.getWindows()).noneMatch(w -> w.isShowing() && w instanceof JDialog && ((JDialog) w).getTitle().contains("Kaigo0212"))));

		// 佐藤の月の画面から 10日を終日休み
		Ui.clickCell(grid, 0, 0, 1);
		JDialog month = Ui.dialog("Kaigo0211");
		Ui.clickCell(Ui.all(month, JTable.class).get(Kaigo1010Test.cell(10)), 1, 0, 1);
		JDialog day = Ui.dialog("Kaigo0212");
		Ui.click(Ui.all(day, JCheckBox.class).get(0));
		Ui.click(Ui.button(day, "更新"));
		assertTrue(Ui.texts(day).contains("登録しました。"));
		Ui.click(Ui.button(day, "戻る"));
		assertEquals("24:00", Ui.edt(() -> Ui.all(month, JTable.class).get(Kaigo1010Test.cell(10)).getValueAt(1, 1)));
		Ui.click(Ui.button(month, "戻る"));

		// 一覧の田中の 5日に 9:00-12:00、開き直して終わりを 13:00 に変える
		Ui.clickCell(grid, 1, 2 + 4, 1);
		day = Ui.dialog("Kaigo0212");
		Ui.click(Ui.all(day, JCheckBox.class).get(1));
		Kaigo1010Test.pick(day, 4, "09", "00");
		Kaigo1010Test.pick(day, 5, "12", "00");
		Ui.click(Ui.button(day, "更新"));
		Ui.click(Ui.button(day, "戻る"));
		assertEquals("△", Ui.edt(() -> grid.getValueAt(1, 6)));
		Ui.clickCell(grid, 1, 6, 1);
		day = Ui.dialog("Kaigo0212");
		Kaigo1010Test.pick(day, 5, "13", "00");
		Ui.click(Ui.button(day, "更新"));
		Ui.click(Ui.button(day, "戻る"));
		List<Map<String, Object>> r = Ui.rows("SELECT * FROM noworkdatetbl ORDER BY helpid");
		assertEquals(2, r.size());
		// Ordered by helpid: 佐藤 (1) has 0 to 1440 for the whole day, 田中 (2) has 540 to 780 after
		// the 13:00 end replaced 12:00.
		assertEquals(List.of(1, Kaigo1010Test.ymd(10), 0, 1440), List.of(r.get(0).get("helpid"), r.get(0).get("date"), r.get(0).get("stime1"), r.get(0).get("etime1")));
		assertEquals(List.of(2, Kaigo1010Test.ymd(5), 540, 780), List.of(r.get(1).get("helpid"), r.get(1).get("date"), r.get(1).get("stime1"), r.get(1).get("etime1")));
		// X marks a whole-day entry, against △ for part-day time.
		assertEquals("X", Ui.edt(() -> grid.getValueAt(0, 11)));

		// 田中の 20日：終日を入れて外してから更新しても休みにならない
		Ui.clickCell(grid, 1, 2 + 19, 1);
		day = Ui.dialog("Kaigo0212");
		Ui.click(Ui.all(day, JCheckBox.class).get(0));
		Ui.click(Ui.all(day, JCheckBox.class).get(0));
		Ui.click(Ui.button(day, "更新"));
		Ui.click(Ui.button(day, "戻る"));
		assertEquals("", Ui.edt(() -> grid.getValueAt(1, 21)));
		assertEquals(0, Ui.value("SELECT etime1 FROM noworkdatetbl WHERE date = ?", Kaigo1010Test.ymd(20)));

		// 佐藤の 10日の休みを外す
		Ui.clickCell(grid, 0, 11, 1);
		day = Ui.dialog("Kaigo0212");
		Ui.click(Ui.all(day, JCheckBox.class).get(1));
		Ui.click(Ui.button(day, "更新"));
		Ui.click(Ui.button(day, "戻る"));
		assertEquals("", Ui.edt(() -> grid.getValueAt(0, 11)));
		// The UNION ALL SELECT 0 row yields 0 when helpid 1 has no row left, so the check passes
		// whether clearing deletes the row or zeroes its times.
		assertEquals(0, Ui.value("SELECT etime1 - stime1 FROM noworkdatetbl WHERE helpid = 1 UNION ALL SELECT 0"));
		Ui.click(Ui.button(d, "戻る"));
	}
}
