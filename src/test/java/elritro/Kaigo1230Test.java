/*
 * Checks the weekly helper view. Each helper has one visit row and one total row: column 0 holds
 * the name, and each day from Sunday takes four columns (start, end, kind, user), with the day's
 * total in its last column.
 */
package elritro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import testutil.PlanData;
import testutil.Ui;

class Kaigo1230Test {

	@Test
	void showsOneWeeksVisitsAndDailyHoursPerHelper() throws Exception {
		Ui.start();
		PlanData.insert();
		JDialog d = Ui.open("介護者週間サービス提供時間照会");
		LocalDate today = LocalDate.now();
		// today minus its weekday % 7 is the Sunday on or before today; the days from there to
		// PlanData.sunday(), divided by 7, give the number of > presses.
		long weeks = ChronoUnit.DAYS.between(today.minusDays(today.getDayOfWeek().getValue() % 7), PlanData.sunday()) / 7;
		for (int i = 0; i < weeks; i++) {
			Ui.click(Ui.button(d, ">"));
		}
		JTable t = Ui.all(d, JTable.class).get(0);
		// 列：氏名、日曜から各曜日 開始|終了|種類|利用者。合計は終了−開始（中抜は引かない）
		assertEquals("鈴木一郎|09:00|09:30|身体|山田太郎", PlanData.cells(t, 0, 0, 0) + "|" + PlanData.cells(t, 0, 5, 8));
		// Columns 13-16 are Wednesday, 17-20 Thursday (empty here) and 21-24 Friday; ◎ follows the
		// user name of the Friday visit.
		assertEquals("13:00|14:00|生活|佐藤花子|||||09:00|10:00|身体|山田太郎◎", PlanData.cells(t, 0, 13, 24));
		assertEquals("合計|0時間30分|1時間00分|1時間00分", PlanData.cells(t, 1, 0, 0) + "|" + PlanData.cells(t, 1, 8, 8) + "|"
				+ PlanData.cells(t, 1, 16, 16) + "|" + PlanData.cells(t, 1, 24, 24));
		assertEquals("田中二郎|10:00|10:45|生活|山田太郎", PlanData.cells(t, 2, 0, 0) + "|" + PlanData.cells(t, 2, 9, 12));
		assertEquals("0時間45分|1時間00分", PlanData.cells(t, 3, 12, 12) + "|" + PlanData.cells(t, 3, 24, 24));
		assertEquals("未定|14:00|14:30|身体|佐藤花子|0時間30分", PlanData.cells(t, 4, 0, 0) + "|" + PlanData.cells(t, 4, 17, 20)
				+ "|" + PlanData.cells(t, 5, 20, 20));

		// 合計の行は開かない。金曜の予定（種類の色の赤が1）を開く
		Ui.clickCell(t, 1, 24, 1);
		Ui.clickCell(t, 0, 24, 1);
		JDialog in = Ui.dialog("KaigoUserInput");
		assertTrue(Ui.texts(in).matches("(?s).*山田太郎.*\n09:00\n10:00\n.*鈴木一郎\n田中二郎\n.*"), Ui.texts(in));
		Ui.click(Ui.button(in, "戻る"));
		Ui.click(Ui.button(d, "<"));
		// The previous week has no visits, so the table has no rows.
		assertEquals(0, Ui.edt(t::getRowCount));
	}
}
