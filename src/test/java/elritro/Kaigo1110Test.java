/*
 * Checks the monthly per-user point view against the plan rows from PlanData: totals per user, one
 * user's month calendar, the start-date guard, the next month and the kana filter.
 */
package elritro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import testutil.PlanData;
import testutil.Ui;

class Kaigo1110Test {

	@Test
	void showsTheMonthsPointsPerUserAndKind() throws Exception {
		Ui.start();
		PlanData.insert();
		JDialog d = Ui.open("利用者スケジュール照会");
		JTable list = Ui.all(d, JTable.class).get(0);
		// 佐藤：生活183＋身体250（未定）、山田：身体250＋二人介護250×2、生活183
		assertEquals("佐藤花子|サトウハナコ|要介護2|19,705|433", PlanData.cells(list, 0, 0, 4));
		assertEquals("山田太郎|ヤマダタロウ|要介護1|16,765|933", PlanData.cells(list, 1, 0, 4));

		Ui.clickCell(list, 1, 0, 1);
		JDialog s = Ui.dialog("Kaigo1111");
		assertTrue(Ui.texts(s).contains("山田太郎\n要介護1\n16,765\n933\n750\n183\n"), Ui.texts(s));
		JTable[] cells = Ui.all(s, JTable.class).toArray(new JTable[0]);
		// Index of the day whose number is the last two digits of PlanData.day(5): the weekday
		// offset of the 1st plus that day minus 1.
		int fri = PlanData.first().getDayOfWeek().getValue() % 7 + PlanData.day(5) % 100 - 1;
		assertEquals("09:00|10:00|身体|鈴木一郎|x", PlanData.cells(cells[fri], 1, 0, 4));
		assertEquals("09:00|10:00|身体|田中二郎|x", PlanData.cells(cells[fri], 2, 0, 4));
		// 利用開始日（2日）より前の日は開けない
		Ui.clickCell(cells[fri - (PlanData.day(5) % 100 - 1)], 1, 0, 1);
		assertEquals("利用開始日以前を指定しています。", Ui.answer(null));
		Ui.click(Ui.button(s, "戻る"));

		// The next month has no rows, so both users show 0 points.
		Ui.click(Ui.button(d, ">"));
		assertEquals("佐藤花子|0|山田太郎|0", PlanData.cells(list, 0, 0, 0) + "|" + PlanData.cells(list, 0, 4, 4) + "|"
				+ PlanData.cells(list, 1, 0, 0) + "|" + PlanData.cells(list, 1, 4, 4));
		JComboBox<?> kana = Ui.find(d, JComboBox.class, x -> true);
		Ui.edt(() -> { kana.setSelectedIndex(3); return null; });
		assertEquals(1, Ui.edt(list::getRowCount));
		assertEquals("佐藤花子", PlanData.cells(list, 0, 0, 0));
	}
}
