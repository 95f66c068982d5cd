/*
 * Tests printing helpers' monthly schedules in list and calendar forms; intitem02 in the PRT
 * control row selects the calendar form. The list must put the undecided entry first, refuse to
 * print with no row ticked and give each helper one page. The calendar is printed for one helper
 * only. After PrintData.more adds rows, that helper's list must still fit on one page.
 */
package obrenix;

import static obrenix.PrintData.wd;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import subroutine.CommonArea;
import testutil.Ui;

class Kaigo2110Test {

	@Test
	void printsHelpersSchedulesAsListAndCalendar() throws Exception {
		Ui.start();
		PrintData.insert();
		// 一覧表：未定が先頭、介護者はカナ順。選ばずに印刷は断られる
		JDialog d = Ui.open("介護者スケジュール印刷");
		JTable t = Ui.find(d, JTable.class, x -> true);
		// Row 0 is the undecided entry, and the helpers follow in kana order.
		assertEquals("未定 木村三郎 山田一子", Ui.edt(() -> t.getValueAt(0, 1) + " " + t.getValueAt(1, 1) + " " + t.getValueAt(2, 1)));
		Ui.click(Ui.button(d, "印刷"));
		assertTrue(Ui.texts(d).contains("介護者が選択されていません。"));
		Ui.click(Ui.button(d, "全選択"));
		Ui.click(Ui.button(d, "印刷"));
		String pdf = PrintData.printed();
		assertTrue(pdf.contains(CommonArea.planyymm % 100 + "月 介護スケジュール TEL: 03-1111-2222  FAX: 03-1111-3333"), pdf);
		assertTrue(pdf.contains("未定 様  ( 1 / 1 )\n21 " + wd(21) + " 10:00 11:00 身体介護１ 井上次郎\n"), pdf);
		// For a two-helper visit, the partner is printed in parentheses on the next line.
		assertTrue(pdf.contains("木村三郎 様  ( 1 / 1 )\n12 " + wd(12) + " 13:30 14:15 生活援助２ 青木花子\n(山田一子)\n20 " + wd(20)
				+ " 16:00 17:00 身体介護１ 井上次郎\n"), pdf);
		// A visit's memo is appended after the user's name.
		assertTrue(pdf.contains("山田一子 様  ( 1 / 1 )\n4 " + wd(4) + " 9:00 10:00 身体介護１ 青木花子 鍵は玄関\n10:30 11:15 生活援助２ 井上次郎\n12 "
				+ wd(12) + " 13:30 14:15 生活援助２ 青木花子\n(木村三郎)\n"), pdf);
		Ui.waitFor(() -> !d.isShowing());

		// 予定表（カレンダー）：山田一子だけ
		PrintData.sql("UPDATE cntltbl SET intitem02 = 1 WHERE code = 'PRT'");
		JDialog d2 = Ui.open("介護者スケジュール印刷");
		JTable t2 = Ui.find(d2, JTable.class, x -> true);
		// Row 2 is the third entry in the order checked above.
		Ui.edt(() -> { t2.setValueAt(true, 2, 0); return null; });
		Ui.click(Ui.button(d2, "印刷"));
		pdf = PrintData.printed();
		assertFalse(pdf.contains("木村三郎 様"), pdf);
		assertTrue(pdf.contains("山田一子 様  ( 1 / 1 )"), pdf);
		// In the calendar the partner follows on its own indented line, and the kind legend closes
		// the block.
		assertTrue(pdf.contains("9:00 10:00 身青木花子\n10:30 11:15 生井上次郎\n13:30 14:15 生青木花子\n 木村三郎\n身：身体介護 生：生活援助"), pdf);

		// 36行（相手介護者の行を含む）は１頁に収まり、頁数も１
		PrintData.more(32);
		PrintData.sql("UPDATE cntltbl SET intitem02 = 0 WHERE code = 'PRT'");
		JDialog d3 = Ui.open("介護者スケジュール印刷");
		JTable t3 = Ui.find(d3, JTable.class, x -> true);
		Ui.edt(() -> { t3.setValueAt(true, 2, 0); return null; });
		Ui.click(Ui.button(d3, "印刷"));
		pdf = PrintData.printed();
		assertTrue(pdf.contains("山田一子 様  ( 1 / 1 )") && !pdf.contains("( 1 / 2 )"), pdf);
	}
}
