/*
 * Tests mailing helpers their schedule for a chosen period that crosses a month end. The test
 * finds a month with 31 days that starts on a Saturday and seeds visits on its 31st and on the 6th
 * of the next month. It moves the start with the > button, sets the period combo and checks that
 * both helpers' messages cover both days under the period heading.
 */
package obrenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;

import jakarta.mail.internet.MimeMessage;
import testutil.Ui;

class Kaigo2130Test {

	@Test
	void eachChosenHelperGetsThePeriodsScheduleByMail() throws Exception {
		Ui.start();
		// 期間は土曜日に始まる31日の月の末日から１週間（月をまたぎ、最終日は開始月の６週の表の外）
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		LocalDate first = tomorrow.withDayOfMonth(1);
		// Both conditions matter: the 31st must exist, and a Saturday first day puts the 31st on a
		// Monday.
		while (first.lengthOfMonth() < 31 || first.getDayOfWeek() != DayOfWeek.SATURDAY) {
			first = first.plusMonths(1);
		}
		// From the 31st to the 6th of the next month is 6 days, so the period spans 7 days.
		LocalDate[] day = { first.withDayOfMonth(31), first.plusMonths(1).withDayOfMonth(6) };
		DateTimeFormatter ymd = DateTimeFormatter.BASIC_ISO_DATE;
		MailData.insert(Integer.parseInt(day[0].format(ymd)), Integer.parseInt(day[1].format(ymd)));
		GreenMail mail = MailData.server();
		try {
			JDialog d = Ui.open("介護者期間スケジュール送信");
			JButton next = Ui.button(d, ">");
			Ui.edt(() -> {
				// One > click per day from tomorrow to day[0] brings the start to the 31st; this
				// relies on the screen starting at tomorrow and on each click adding one day.
				for (long i = ChronoUnit.DAYS.between(tomorrow, day[0]); i > 0; i--) {
					next.doClick(0);
				}
				return null;
			});
			JComboBox<?> term = Ui.find(d, JComboBox.class, c -> true);
			// The heading check below expects this choice to end the period on day[1].
			Ui.edt(() -> { term.setSelectedIndex(6); return null; });
			assertEquals("鈴木桜 sakura@example.com\n田中次郎 jiro@example.com\n", MailData.list(d));
			assertTrue(MailData.send(d, "").contains("介護者が選択されていません。"));

			MimeMessage[] got = mail.getReceivedMessages();
			assertEquals(2, got.length);
			DateTimeFormatter jp = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
			String head = "介護者の皆様へ。\n" + day[0].format(jp) + "〜" + day[1].format(jp) + "\nの予定を送らせていただきます。\n\n";
			String[] dd = new String[2];
			for (int i = 0; i < 2; i++) {
				// Day numbers are zero-padded here, so the 6th prints as 06, unlike the monthly
				// mails.
				dd[i] = String.format("%02d日 ", day[i].getDayOfMonth()) + day[i].getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.JAPANESE) + "曜日 ";
			}
			String[] body = { Kaigo2020Test.body(got[0]), Kaigo2020Test.body(got[1]) };
			assertEquals("sakura@example.com", got[0].getAllRecipients()[0].toString());
			assertEquals("期間予定", got[0].getSubject());
			assertTrue(body[0].startsWith("鈴木桜 様\n" + head + dd[0]), body[0]);
			assertTrue(body[0].contains("\n 09:00-10:00 山田花子\n   身体介護１\n" + dd[1]), body[0]);
			// The empty message text leaves only an empty line before the office lines at the end.
			assertTrue(body[0].endsWith("\n 10:00-11:00 佐藤一郎◎\n   身体介護１  (田中次郎)\n\nひまわり介護\nTEL : 03-1111-2222\nFAX : 03-1111-3333\noffice@example.com"), body[0]);
			assertEquals("jiro@example.com", got[1].getAllRecipients()[0].toString());
			assertTrue(body[1].startsWith("田中次郎 様\n" + head + dd[0]), body[1]);
			assertTrue(body[1].contains("\n 14:00-14:30 山田花子\n   生活援助２\n" + dd[1]), body[1]);
			assertTrue(body[1].contains("\n 10:00-11:00 佐藤一郎◎\n   身体介護１  (鈴木桜)\n"), body[1]);
		} finally {
			mail.stop();
		}
	}
}
