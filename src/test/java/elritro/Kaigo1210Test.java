/*
 * Checks the one-day user grid, with one row per user and one column per 15-minute slot, where
 * column n starts at minute n × 15. The test adds a ten-minute visit and steps the shown date
 * forward to the plan week's Tuesday. It then edits and deletes a visit from the grid, checking
 * both plantbl and the redrawn cells.
 */
package elritro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import testutil.PlanData;
import testutil.Ui;

class Kaigo1210Test {

	@Test
	void showsADaysServiceTimesPerUserAndChangesAndDeletesOne() throws Exception {
		Ui.start();
		PlanData.insert();
		// 15分枠１つに収まる佐藤の火曜 09:00-09:10（5分単位の時間指定で入る長さ）
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + Ui.DB)) {
			PlanData.plan(c, 2, PlanData.day(2), 1, 540, 550, 0, 0, 1, 0);
		}
		JDialog d = Ui.open("利用者サービス利用時間照会");
		// One > press per day from today to that Tuesday; the loop runs zero times if that day is
		// not after today.
		long days = ChronoUnit.DAYS.between(LocalDate.now(), PlanData.sunday().plusDays(2));
		for (int i = 0; i < days; i++) {
			Ui.click(Ui.button(d, ">"));
		}
		JTable grid = Ui.all(d, JTable.class).get(1);
		// 火曜 10:00-10:45 の山田（2行目）：15分枠 40～42 に介護者田中
		String ta = "<html>田<br>中</html>";
		assertEquals("|" + ta + "|" + ta + "|" + ta + "|", PlanData.cells(grid, 1, 39, 43));
		// The 09:00-09:10 visit fills only column 36, while columns 35 and 37 stay empty.
		assertEquals("|<html>鈴<br>木</html>|", PlanData.cells(grid, 0, 35, 37));
		assertEquals("", PlanData.cells(grid, 0, 40, 40));
		Ui.clickCell(grid, 0, 36, 1);
		JDialog short10 = Ui.dialog("KaigoUserInput");
		// The input dialog shows the stored 09:10 end, not the end of the slot.
		assertTrue(Ui.texts(short10).contains("09:10"), Ui.texts(short10));
		Ui.click(Ui.button(short10, "戻る"));

		Ui.clickCell(grid, 1, 41, 1);
		JDialog in = Ui.dialog("KaigoUserInput");
		JComboBox<?> kind = Ui.find(in, JComboBox.class, x -> x.getY() == 125);
		JComboBox<?> serv = Ui.find(in, JComboBox.class, x -> x.getY() == 150);
		// Index 0 is the blank service, which the save refuses.
		Ui.edt(() -> { serv.setSelectedIndex(0); return null; });
		Ui.click(Ui.button(in, "更新"));
		assertTrue(Ui.texts(in).contains("サービスを選択してください。"));
		Ui.edt(() -> { kind.setSelectedIndex(1); serv.setSelectedIndex(1); return null; });
		Ui.click(Ui.button(in, "更新"));
		assertTrue(Ui.texts(in).contains("更新しました。"));
		Ui.click(Ui.button(in, "戻る"));
		// With the 30-minute service 身体１ starting at 10:00, the visit becomes 600-630, so slot 42
		// is cleared.
		assertEquals("1|600|630", Ui.value("SELECT servid || '|' || stime || '|' || etime FROM plantbl WHERE id = 2"));
		assertEquals(ta + "|" + ta + "|", PlanData.cells(grid, 1, 40, 42));

		Ui.clickCell(grid, 1, 40, 1);
		in = Ui.dialog("KaigoUserInput");
		Ui.click(Ui.button(in, "削除"));
		assertEquals("データを削除します。", Ui.answer(null));
		Ui.click(Ui.button(in, "戻る"));
		assertEquals(0, Ui.value("SELECT count(*) FROM plantbl WHERE id = 2"));
		assertEquals("||", PlanData.cells(grid, 1, 40, 42));
	}
}
