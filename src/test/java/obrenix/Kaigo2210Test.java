/*
 * Tests printing the helper timetable for a day range picked on a calendar of text fields.
 * Printing without a start day, or with a start after the end, must show an error. The range 4 to
 * 20 must list each day's visits with durations and daily totals, and leave out the undecided
 * visit on day 21. The 点数 radio button switches that column to points.
 */
package obrenix;

import static obrenix.PrintData.wd;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import subroutine.CommonArea;
import testutil.Ui;

class Kaigo2210Test {

	@Test
	void printsHelpersTimetablesWithHoursAndPoints() throws Exception {
		Ui.start();
		PrintData.insert();
		JDialog d = Ui.open("介護者予定表印刷");
		List<JTextField> f = Ui.all(d, JTextField.class);
		// 日を選ばずに印刷、開始日が終了日より後は断られる
		Ui.click(Ui.button(d, "印刷"));
		assertTrue(Ui.texts(d).contains("開始日を選択してください。"));
		// Pressing 12 then 4 makes 12 the start and 4 the end, which is refused.
		press(f, "12");
		press(f, "4");
		Ui.click(Ui.button(d, "印刷"));
		assertTrue(Ui.texts(d).contains("開始日が終了日より後になっています。"));
		// 4日〜20日（21日の未定は外れる）
		press(f, "4");
		press(f, "20");
		// The heading shows the year, zero-padded month and day 04 with its weekday.
		String head = String.format("%d年%02d月%02d日 %s曜日 予　定　表 テスト事業所\n", CommonArea.planyymm / 100, CommonArea.planyymm % 100, 4, wd(4));
		Ui.click(Ui.button(d, "印刷"));
		String pdf = PrintData.printed();
		// The duration comes from start and end: 9:00 to 10:00 gives 1:00.
		assertTrue(pdf.contains(head + "介護者１ 介護者２ 利用者 開始 終了 時間 内容 確認 メモ\n山田一子 青木花子 9:00 10:00 1:00 身体介護１"), pdf);
		// 〃 replaces the helper name when that helper repeats on the same day.
		assertTrue(pdf.contains("  〃 井上次郎 10:30 11:15 0:45 生活援助２"), pdf);
		// Day 4 totals 1:00 + 0:45 = 1:45, day 12 gives 1:30 for one 0:45 visit with two helpers,
		// and day 20 gives 1:00.
		assertTrue(pdf.contains("日　計 1:45\n") && pdf.contains("日　計 1:30\n") && pdf.contains("日　計 1:00\n"), pdf);
		assertTrue(pdf.contains("木村三郎 山田一子 青木花子 13:30 14:15 0:45 生活援助２"), pdf);
		assertFalse(pdf.contains("未定"), pdf);

		Ui.click(Ui.find(d, JRadioButton.class, r -> r.getText().equals("点数")));
		Ui.click(Ui.button(d, "印刷"));
		pdf = PrintData.printed();
		assertTrue(pdf.contains(head + "介護者１ 介護者２ 利用者 開始 終了 点数 内容 確認 メモ\n山田一子 青木花子 9:00 10:00 396 身体介護１"), pdf);
		// The same sums in points: day 4 is 396 + 179 = 575, so the 0:45 visit is worth 179, day
		// 12 is 2 × 179 = 358 and day 20 is 396.
		assertTrue(pdf.contains("日　計 575\n") && pdf.contains("日　計 358\n") && pdf.contains("日　計 396\n"), pdf);
	}

	/** 暦の日（f の4番目から）を押す */
	private static void press(List<JTextField> f, String day) throws Exception {
		// The first three fields are skipped and only visible ones match, so a hidden field with
		// the same number cannot take the press.
		JTextField t = f.stream().skip(3).filter(x -> x.isVisible() && x.getText().equals(day)).findFirst().get();
		SwingUtilities.invokeLater(() -> t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		// Lets the event thread finish handling the press before the next step.
		Ui.idle();
	}
}
