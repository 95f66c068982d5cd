/*
 * Checks the monthly per-helper hours view: the list totals, a helper's month calendar, and the
 * two views a day cell opens. The date row opens a per-user slot grid, and a visit row opens the
 * helper's day schedule; the previous month is checked last.
 */
package elritro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import testutil.PlanData;
import testutil.Ui;

class Kaigo1120Test {

	@Test
	void showsTheMonthsHoursPerHelperAndKind() throws Exception {
		Ui.start();
		PlanData.insert();
		JDialog d = Ui.open("介護者スケジュール照会");
		JTable list = Ui.all(d, JTable.class).get(0);
		// 鈴木：身体30＋(60−中抜10)、生活60　田中：生活45、身体50（分）
		assertEquals("鈴木一郎|スズキイチロウ|2:20", PlanData.cells(list, 0, 0, 2));
		assertEquals("田中二郎|タナカジロウ|1:35", PlanData.cells(list, 1, 0, 2));

		Ui.clickCell(list, 0, 0, 1);
		JDialog s = Ui.dialog("Kaigo1121");
		assertTrue(Ui.texts(s).contains("鈴木一郎\n2:20\n身体\n1:20\n生活\n1:00\n"), Ui.texts(s));
		JTable[] cells = Ui.all(s, JTable.class).toArray(new JTable[0]);
		int first = PlanData.first().getDayOfWeek().getValue() % 7;
		int fri = first + PlanData.day(5) % 100 - 1;
		assertEquals("09:00|10:00|身体|山田太郎|x", PlanData.cells(cells[fri], 1, 0, 4));
		// fri - 2 is the Wednesday of the same week.
		assertEquals("13:00|14:00|生活|佐藤花子|", PlanData.cells(cells[fri - 2], 1, 0, 4));

		// 日付の行：その日の利用者ごとのサービス利用時間（15分枠）
		Ui.clickCell(cells[fri], 0, 0, 1);
		JDialog idle = Ui.dialog("KaigoUserIdle");
		JTable grid = Ui.all(idle, JTable.class).get(1);
		assertEquals("佐藤花子|山田太郎", PlanData.cells(Ui.all(idle, JTable.class).get(0), 0, 0, 0) + "|"
				+ PlanData.cells(Ui.all(idle, JTable.class).get(0), 1, 0, 0));
		// Columns 35 to 40 of row 1 (山田太郎) are joined with |: 35 (08:45) and 40 (10:00) are empty,
		// and the four 09:00-10:00 slots hold HTML names.
		assertTrue(PlanData.cells(grid, 1, 35, 40).matches("\\|(<html>.+</html>\\|){4}"), PlanData.cells(grid, 1, 35, 40));
		Ui.click(Ui.button(idle, "戻る"));
		// 予定の行：介護者のその日の予定
		Ui.clickCell(cells[fri], 1, 0, 1);
		JDialog daily = Ui.dialog("KaigoHelpDaily");
		// Row 36 is 09:00 (540 / 15), and the second helper is shown in parentheses.
		assertEquals("09:00|09:00|10:00|身体１|山田太郎|(田中二郎) ", PlanData.cells(Ui.find(daily, JTable.class, x -> true), 36, 0, 5));
		Ui.click(Ui.button(daily, "戻る"));
		// 前月の日は開かない
		if (first > 0) {
			Ui.clickCell(cells[0], 1, 0, 1);
			assertTrue(!Ui.hasMessage() && Ui.edt(() -> cells[0].getSelectedRow()) == -1);
		}
		Ui.click(Ui.button(s, "戻る"));
		// The previous month has no visits, so column 2 (hours) is empty for both helpers.
		Ui.click(Ui.button(d, "<"));
		assertEquals("|", PlanData.cells(list, 0, 2, 2) + "|" + PlanData.cells(list, 1, 2, 2));
	}
}
