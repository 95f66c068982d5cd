/*
 * Checks the one-day helper grid: one row per helper plus a 未定 row for visits without one, with
 * 15-minute slot columns. It also checks background colours for visits and rest times, opening a
 * visit, ignoring an empty slot, and the kana filter.
 */
package elritro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import renlanex.Kaigomenu;
import testutil.PlanData;
import testutil.Ui;

class Kaigo1220Test {

	@Test
	void showsADaysServiceTimesPerHelper() throws Exception {
		Ui.start();
		PlanData.insert();
		JDialog d = Ui.open("介護者サービス提供時間照会");
		// sunday().plusDays(4) is the Thursday; there is one > press per day from today.
		long days = ChronoUnit.DAYS.between(LocalDate.now(), PlanData.sunday().plusDays(4));
		for (int i = 0; i < days; i++) {
			Ui.click(Ui.button(d, ">"));
		}
		JTable names = Ui.all(d, JTable.class).get(0);
		JTable grid = Ui.all(d, JTable.class).get(1);
		String sa = "<html>佐<br>藤</html>";
		// 木曜 14:00-14:30 の佐藤は介護者未定の行に
		assertEquals("鈴木一郎|田中二郎|未定", PlanData.cells(names, 0, 0, 0) + "|" + PlanData.cells(names, 1, 0, 0) + "|" + PlanData.cells(names, 2, 0, 0));
		// Columns 56 and 57 are 14:00 and 14:15, the two slots of the 30-minute visit.
		assertEquals("|" + sa + "|" + sa + "|", PlanData.cells(grid, 2, 55, 58));

		Ui.click(Ui.button(d, "<"));
		// 水曜 13:00-14:00 の佐藤は鈴木の行、田中は水曜 13:00-15:00 が勤務不可
		assertEquals(2, Ui.edt(names::getRowCount));
		assertEquals("|" + sa + "|" + sa + "|" + sa + "|" + sa + "|", PlanData.cells(grid, 0, 51, 56));
		// Column 59 (14:45) falls in 田中's 13:00-15:00 rest and is drawn pink; column 52 of 鈴木's
		// row is a visit and is drawn green.
		assertEquals(new Color(255, 200, 200), Ui.edt(() -> grid.prepareRenderer(grid.getCellRenderer(1, 59), 1, 59).getBackground()));
		assertEquals(new Color(200, 255, 200), Ui.edt(() -> grid.prepareRenderer(grid.getCellRenderer(0, 52), 0, 52).getBackground()));
		Ui.clickCell(grid, 0, 53, 1);
		JDialog in = Ui.dialog("KaigoUserInput");
		assertTrue(Ui.texts(in).matches("(?s).*佐藤花子.*\\n13:00\\n14:00\\n.*鈴木一郎\\n.*"), Ui.texts(in));
		Ui.click(Ui.button(in, "戻る"));
		// 空きの枠は開かない
		Ui.clickCell(grid, 0, 60, 1);
		// Only the grid dialog and the main frame are showing, so no input dialog opened.
		assertTrue(Ui.edt(() -> Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w != d && w != Kaigomenu.frame).count() == 0));

		JComboBox<?> kana = Ui.find(d, JComboBox.class, x -> true);
		Ui.edt(() -> { kana.setSelectedIndex(4); return null; });
		// The + is added when more than one row is left, so the assert fails unless the filter
		// leaves only 田中二郎.
		assertEquals("田中二郎", PlanData.cells(names, 0, 0, 0) + (Ui.edt(names::getRowCount) == 1 ? "" : "+"));
	}
}
