/*
 * Tests mailing helpers their monthly schedule. With visits seeded by MailData on days 26 and 27
 * of the planning month, each listed helper must get one message after the no-selection warning.
 * Each message lists that helper's visits per day with the kind, and shows the partner in
 * parentheses on the shared visit. The GreenMail server is stopped in finally.
 */
package obrenix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;

import jakarta.mail.internet.MimeMessage;
import subroutine.CommonArea;
import testutil.Ui;

class Kaigo2120Test {

	@Test
	void eachChosenHelperGetsTheMonthsScheduleByMail() throws Exception {
		Ui.start();
		int ym = CommonArea.planyymm;
		MailData.insert(ym * 100 + 26, ym * 100 + 27);
		GreenMail mail = MailData.server();
		try {
			JDialog d = Ui.open("介護者月間スケジュール送信");
			assertEquals("鈴木桜 sakura@example.com\n田中次郎 jiro@example.com\n", MailData.list(d));
			assertEquals(true, MailData.send(d, "よろしくお願いします。").contains("介護者が選択されていません。"));

			MimeMessage[] got = mail.getReceivedMessages();
			assertEquals(2, got.length);
			// The greeting is the same for every helper, and the month is zero-padded, so month 4
			// prints as 04.
			String head = "介護者の皆様へ。\n" + String.format("%02d", ym % 100) + "月の予定を送らせていただきます。\n\n";
			String[] day = new String[2];
			for (int i = 0; i < 2; i++) {
				day[i] = (26 + i) + "日 " + LocalDate.of(ym / 100, ym % 100, 26 + i).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.JAPANESE) + "曜日 \n";
			}
			// Starts with a newline, so each body ends with a blank line, then the message text,
			// then the office lines.
			String sign = "\nよろしくお願いします。\nひまわり介護\nTEL : 03-1111-2222\nFAX : 03-1111-3333\noffice@example.com";
			assertEquals("sakura@example.com", got[0].getAllRecipients()[0].toString());
			assertEquals("月間予定", got[0].getSubject());
			// The second day's visit is the two-helper one: ◎ follows the user's name and the
			// other helper is named in parentheses.
			assertEquals("鈴木桜 様\n" + head + day[0] + " 09:00-10:00 山田花子\n   身体介護１\n"
					+ day[1] + " 10:00-11:00 佐藤一郎◎\n   身体介護１  (田中次郎)\n" + sign, Kaigo2020Test.body(got[0]));
			assertEquals("jiro@example.com", got[1].getAllRecipients()[0].toString());
			assertEquals("田中次郎 様\n" + head + day[0] + " 14:00-14:30 山田花子\n   生活援助２\n"
					+ day[1] + " 10:00-11:00 佐藤一郎◎\n   身体介護１  (鈴木桜)\n" + sign, Kaigo2020Test.body(got[1]));
		} finally {
			mail.stop();
		}
	}
}
