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
		JDialog d = Ui.open("休暇設定");
		JTable grid = Ui.find(d, JTable.class, x -> true);
		assertEquals("佐藤", Ui.edt(() -> grid.getValueAt(0, 0)));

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
		assertEquals(List.of(1, Kaigo1010Test.ymd(10), 0, 1440), List.of(r.get(0).get("helpid"), r.get(0).get("date"), r.get(0).get("stime1"), r.get(0).get("etime1")));
		assertEquals(List.of(2, Kaigo1010Test.ymd(5), 540, 780), List.of(r.get(1).get("helpid"), r.get(1).get("date"), r.get(1).get("stime1"), r.get(1).get("etime1")));
		assertEquals("X", Ui.edt(() -> grid.getValueAt(0, 11)));

		// 佐藤の 10日の休みを外す
		Ui.clickCell(grid, 0, 11, 1);
		day = Ui.dialog("Kaigo0212");
		Ui.click(Ui.all(day, JCheckBox.class).get(1));
		Ui.click(Ui.button(day, "更新"));
		Ui.click(Ui.button(day, "戻る"));
		assertEquals("", Ui.edt(() -> grid.getValueAt(0, 11)));
		assertEquals(0, Ui.value("SELECT etime1 - stime1 FROM noworkdatetbl WHERE helpid = 1 UNION ALL SELECT 0"));
		Ui.click(Ui.button(d, "戻る"));
	}
}
