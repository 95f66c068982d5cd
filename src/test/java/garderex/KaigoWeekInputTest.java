/*
 * Tests the repeat-service input screen reached from a user's weekly schedule. The seed adds extra
 * kinds, a second-week Monday day off for helper 1 and two repeat rows for user 2. The test then
 * opens slots by row, picks a kind and a service, and chooses helpers per week through the helper
 * picker. It checks the overlap error, that a helper on a day off is left out, the stored helper
 * ids, and that a stored end time is kept.
 */
package garderex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import testutil.Ui;
import velrerio.Master;

class KaigoWeekInputTest {

	/** 週間スケジュールの枠を押してサービス入力を開き、種類１・サービス１を選ぶ */
	private static JDialog slot(JTable week, int row) throws Exception {
		// Rows are 15-minute slots from midnight: row 35 is 35 × 15 = 525 minutes (8:45), row 40
		// is 10:00 and row 48 is 12:00.
		Ui.clickCell(week, row, 2, 1);
		JDialog in = Ui.dialog("KaigoWeekInput");
		@SuppressWarnings("rawtypes")
		List<JComboBox> c = Ui.all(in, JComboBox.class);
		// Index 1 skips the blank first entry of each combo.
		Ui.edt(() -> { c.get(0).setSelectedIndex(1); c.get(1).setSelectedIndex(1); return null; });
		return in;
	}

	/** 第 week+1 週を選んで介護者(KaigoHelpRepeat)を開き、候補の名前を返して name の行を選ぶ */
	private static List<Object> helper(JDialog in, int week, String name) throws Exception {
		Ui.click(Ui.all(in, JCheckBox.class).get(1 + week));
		// Week checkboxes start at index 1 and each week's helper field sits at 7 + 2 × week, so
		// week 2 uses checkbox 3 and field 11.
		Component c = Ui.all(in, JTextField.class).get(7 + week * 2);
		// Posted with invokeLater, so this thread can go on to wait for the picker dialog while
		// the event thread handles the press.
		SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		JTable t = Ui.find(Ui.dialog("KaigoHelpRepeat"), JTable.class, x -> true);
		// Names come from column 2 and are read on the event thread; the row clicked is the name's
		// index in this list.
		List<Object> names = Ui.edt(() -> { List<Object> n = new ArrayList<>(); for (int i = 0; i < t.getRowCount(); i++) n.add(t.getValueAt(i, 2)); return n; });
		Ui.clickCell(t, names.indexOf(name), 2, 1);
		return names;
	}

	@Test
	void kindsHelpersDaysOffAndOverlapsAreChecked() throws Exception {
		Ui.start();
		Master.seed();
		Master.people();
		for (String k : new String[] { "通院介助", "夜間対応", "訪問入浴" }) {
			// All three extra kinds reuse seq 3 and take their first character as both short name
			// and mark.
			Master.exec("INSERT INTO kindtbl (seq, name, shortname, mark) VALUES (3, ?, ?, ?)", k, k.substring(0, 1), k.substring(0, 1));
		}
		// With kindid2 to kindid5 set, the kind combo below holds a blank entry and five kinds.
		Master.exec("UPDATE usertbl SET kindid2 = 2, kindid3 = 3, kindid4 = 4, kindid5 = 5 WHERE kana1 = 'アオキ'");
		// 佐藤和子は月曜の第２週が終日休み、青木一郎は月曜 9:00〜9:30 に伊藤健（第１週）
		Master.exec("INSERT INTO noworktimetbl (helpid, week, weekno, stime1, etime1) VALUES (1, 2, 2, 0, 1440)");
		Master.exec("INSERT INTO repttbl (userid, servid, week, stime, etime, helpcnt, help1idw1) VALUES (2, 1, 2, 540, 570, 1, 2)");
		// This 720–740 row is only reopened at the end, to check its stored end time.
		Master.exec("INSERT INTO repttbl (userid, servid, week, stime, etime, helpcnt, help1idw1) VALUES (2, 1, 2, 720, 740, 1, 2)");
		JDialog list = Ui.open("繰返し");
		Ui.clickCell(Ui.find(list, JTable.class, x -> true), 0, 0, 1);
		JTable week = Ui.find(Ui.dialog("Kaigo5161"), JTable.class, x -> true);

		JDialog in = slot(week, 35);	// 8:45〜9:15
		assertEquals(6, (int) Ui.edt(() -> Ui.all(in, JComboBox.class).get(0).getItemCount()));	// 空欄と５種類
		assertTrue(helper(in, 2, "佐藤和子").contains("佐藤和子"));
		Ui.click(Ui.button(in, "更新"));
		// 8:45–9:15 overlaps the stored 540–570 visit, so saving is refused.
		assertTrue(Ui.texts(in).contains("利用者のサービス利用時間が重複しています。"));
		Ui.click(Ui.button(in, "戻る"));

		JDialog in2 = slot(week, 40);	// 10:00〜10:30
		// Week index 1 is the second week, where the day-off row removes helper 1 from the
		// candidates, so 未定 is chosen instead.
		assertFalse(helper(in2, 1, "未定").contains("佐藤和子"));
		helper(in2, 2, "佐藤和子");
		Ui.click(Ui.button(in2, "更新"));
		assertTrue(Ui.texts(in2).contains("登録しました。"));
		// Week index w is stored in help1idw(w + 1): 未定 chosen for index 1 gives 999999999 in
		// help1idw2, and index 2 gives helper 1 in help1idw3.
		assertEquals(List.of(999999999, 1), List.copyOf(Ui.rows("SELECT help1idw2, help1idw3 FROM repttbl WHERE stime = 600").get(0).values()));
		Ui.click(Ui.button(in2, "戻る"));

		// 登録済の 12:00〜12:20 を開くと、終了はサービスの最大時間（30分）で置き換わらない
		Ui.clickCell(week, 48, 2, 1);
		JDialog in3 = Ui.dialog("KaigoWeekInput");
		assertTrue(Ui.texts(in3).contains("12:20"), Ui.texts(in3));
		Ui.click(Ui.button(in3, "戻る"));
	}
}
