/*
 * Tests printing users' monthly schedules from PrintData's rows. The list form (intitem01 = 0)
 * refuses to print with nobody ticked and gives each ticked user one page. The calendar form
 * (intitem01 = 1) prints one user through PrintView; its file is read with PDFBox for text and
 * legend position, then deleted from the view. Extra rows added by PrintData.more must still fit
 * on one page.
 */
package obrenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static obrenix.PrintData.wd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.Test;

import subroutine.CommonArea;
import testutil.Ui;

class Kaigo2010Test {

	@Test
	void printsUsersSchedulesAsListAndCalendar() throws Exception {
		Ui.start();
		PrintData.insert();
		// 一覧表：選ばずに印刷は断られ、全員を選ぶと１人１頁
		JDialog d = Ui.open("利用者スケジュール印刷");
		JTable t = Ui.find(d, JTable.class, x -> true);
		// Row 1 holds the second user, with name, kana and a flag in columns 1 to 3.
		assertEquals("井上次郎 イノウエジロウ 有", Ui.edt(() -> t.getValueAt(1, 1) + " " + t.getValueAt(1, 2) + " " + t.getValueAt(1, 3)));
		Ui.click(Ui.button(d, "印刷"));
		assertTrue(Ui.texts(d).contains("利用者が選択されていません。"));
		Ui.click(Ui.button(d, "全選択"));
		Ui.click(Ui.button(d, "印刷"));
		String pdf = PrintData.printed();
		assertTrue(pdf.contains(CommonArea.planyymm % 100 + "月 介護スケジュール TEL:03-1111-2222 FAX: 03-1111-3333"), pdf);
		// A visit with two helpers prints its second helper on a line of its own, without day and
		// weekday.
		assertTrue(pdf.contains("青木花子 様  ( 1 / 1 )\n4 " + wd(4) + " 9:00 10:00 身体介護１ 山田一子\n12 " + wd(12)
				+ " 13:30 14:15 生活援助２ 木村三郎\n13:30 14:15 生活援助２ 山田一子\n"), pdf);
		assertTrue(pdf.contains("井上次郎 様  ( 1 / 1 )\n4 " + wd(4) + " 10:30 11:15 生活援助２ 山田一子\n20 " + wd(20)
				+ " 16:00 17:00 身体介護１ 木村三郎\n21 " + wd(21) + " 10:00 11:00 身体介護１ 未定"), pdf);
		Ui.waitFor(() -> !d.isShowing());

		// 予定表（カレンダー）：井上次郎だけ。PrintView の削除でファイルが消える
		PrintData.sql("UPDATE cntltbl SET intitem01 = 1 WHERE code = 'PRT'");
		JDialog d2 = Ui.open("利用者スケジュール印刷");
		JTable t2 = Ui.find(d2, JTable.class, x -> true);
		// Only row 1 is ticked, so the calendar must leave out the other user.
		Ui.edt(() -> { t2.setValueAt(true, 1, 0); return null; });
		Ui.click(Ui.button(d2, "印刷"));
		JDialog view = Ui.dialog("PrintView");
		JTable files = Ui.find(view, JTable.class, x -> true);
		// The name comes from the first row of the PrintView table and is resolved against
		// CommonArea.pdf_path.
		File f = new File(CommonArea.pdf_path, Ui.edt(() -> (String) files.getValueAt(0, 0)));
		assertTrue(f.getName().startsWith("利用者予定表_" + CommonArea.planyymm + "_"));
		List<Float> legend = new ArrayList<>();
		try (PDDocument doc = PDDocument.load(f)) {
			pdf = new PDFTextStripper().getText(doc);
			// A second stripper records the x position of each text run that starts with the
			// legend entry 生：.
			new PDFTextStripper() {
				@Override
				protected void writeString(String s, List<TextPosition> p) {
					if (s.startsWith("生：")) legend.add(p.get(0).getXDirAdj());
				}
			}.getText(doc);
		}
		// 凡例の２つ目は１つ目の 90pt 右（40 + 90）
		assertEquals(130f, legend.get(0), 1f);
		assertFalse(pdf.contains("青木花子"));
		assertTrue(pdf.contains("井上次郎 様  ( 1 / 1 )"), pdf);
		// In the calendar the kind is shown by its one-character mark, placed before the helper
		// name.
		assertTrue(pdf.contains("10:30 11:15 生山田一子") && pdf.contains("16:00 17:00 身木村三郎") && pdf.contains("10:00 11:00 身未定"), pdf);
		assertTrue(pdf.contains("身：身体介護 生：生活援助"), pdf);
		int n = files.getRowCount();
		Ui.clickCell(files, 0, 1, 1);
		// Clicking column 1 removes both the file and the row, so the test waits for both.
		Ui.waitFor(() -> !f.exists() && files.getRowCount() == n - 1);
		Ui.click(Ui.button(view, "戻る"));

		// 36行（２人介護は２行）は１頁に収まり、頁数も１
		PrintData.more(33);
		PrintData.sql("UPDATE cntltbl SET intitem01 = 0 WHERE code = 'PRT'");
		JDialog d3 = Ui.open("利用者スケジュール印刷");
		Ui.click(Ui.button(d3, "全選択"));
		Ui.click(Ui.button(d3, "印刷"));
		pdf = PrintData.printed();
		assertTrue(pdf.contains("青木花子 様  ( 1 / 1 )") && !pdf.contains("( 1 / 2 )"), pdf);
	}
}
