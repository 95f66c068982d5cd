/*
 * Checks the 日付設定 dialog: saving after one > stores the month two ahead of today in cntltbl's DATE
 * row and in CommonArea.planyymm, and a later save one month back updates that same row.
 */
package elritro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.YearMonth;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

import subroutine.CommonArea;
import testutil.Ui;

class Kaigo0110Test {

	@Test
	void planMonthIsSavedThenChanged() throws Exception {
		Ui.start();
		JDialog d = Ui.open("日付設定");
		// 初回は翌月、> で翌々月にして登録
		Ui.click(Ui.button(d, ">"));
		Ui.click(Ui.button(d, "更新"));
		assertTrue(Ui.texts(d).contains("登録しました。"));
		YearMonth m2 = YearMonth.now().plusMonths(2);
		// YYYYMM form, the same packing used by intitem01 and planyymm.
		int yymm = m2.getYear() * 100 + m2.getMonthValue();
		assertEquals(yymm, Ui.value("SELECT intitem01 FROM cntltbl WHERE code = 'DATE'"));
		assertEquals(yymm, CommonArea.planyymm);
		Ui.click(Ui.button(d, "戻る"));

		// 開き直して < で１ヵ月戻し更新：行は１つのまま
		d = Ui.open("日付設定");
		Ui.click(Ui.button(d, "<"));
		Ui.click(Ui.button(d, "更新"));
		assertTrue(Ui.texts(d).contains("更新しました。"));
		YearMonth m1 = YearMonth.now().plusMonths(1);
		assertEquals(m1.getYear() * 100 + m1.getMonthValue(), Ui.value("SELECT intitem01 FROM cntltbl WHERE code = 'DATE'"));
		// A count of 1 shows the second save updated the existing row instead of inserting
		// another.
		assertEquals(1, Ui.value("SELECT count(*) FROM cntltbl WHERE code = 'DATE'"));
		Ui.click(Ui.button(d, "戻る"));
	}
}
