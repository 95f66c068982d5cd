/*
 * Tests mailing users their monthly schedule through MailData's GreenMail server. Visits on days
 * 26 and 27 of the planning month are seeded, and the user list and sender address are checked.
 * The no-selection warning must appear, and exactly two messages must then arrive, each with that
 * user's day and visits. The server is stopped in finally.
 */
package obrenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;

import jakarta.mail.internet.MimeMessage;
import subroutine.CommonArea;
import testutil.Ui;

class Kaigo2020Test {

	@Test
	void eachChosenUserGetsTheMonthsScheduleByMail() throws Exception {
		Ui.start();
		int ym = CommonArea.planyymm;
		// Days 26 and 27 exist in every month, so these dates are valid whatever planyymm is.
		MailData.insert(ym * 100 + 26, ym * 100 + 27);
		GreenMail mail = MailData.server();
		try {
			JDialog d = Ui.open("利用者月間スケジュール送信");
			assertEquals("佐藤一郎 ichiro@example.com\n山田花子 hanako@example.com\n", MailData.list(d));
			assertTrue(Ui.texts(d).contains("office@example.com"));
			assertTrue(MailData.send(d, "今月もよろしくお願いします。").contains("利用者が選択されていません。"));

			MimeMessage[] got = mail.getReceivedMessages();
			assertEquals(2, got.length);
			String mm = String.format("%02d", ym % 100);
			String[] wk = new String[2];
			for (int i = 0; i < 2; i++) {
				// The short Japanese weekday name is one character, written before 曜日 in the body.
				wk[i] = LocalDate.of(ym / 100, ym % 100, 26 + i).getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.JAPANESE);
			}
			String sign = "今月もよろしくお願いします。\nひまわり介護\nTEL : 03-1111-2222\nFAX : 03-1111-3333\noffice@example.com";
			// got[1] goes to the second listed user and got[0] to the first, with kinds printed on
			// an indented line under each visit.
			assertEquals("hanako@example.com", got[1].getAllRecipients()[0].toString());
			assertEquals("月間予定", got[0].getSubject());
			assertTrue(got[0].getFrom()[0].toString().contains("office@example.com"));
			assertEquals("山田花子 様\n利用者様へのご案内です。\n" + mm + "月の予定を送らせていただきます。\n\n"
					+ "26日 " + wk[0] + "曜日 \n 09:00-10:00 鈴木桜\n   身体介護\n 14:00-14:30 田中次郎\n   生活援助\n\n" + sign,
					body(got[1]));
			assertEquals("ichiro@example.com", got[0].getAllRecipients()[0].toString());
			assertEquals("佐藤一郎 様\n利用者様へのご案内です。\n" + mm + "月の予定を送らせていただきます。\n\n"
					+ "27日 " + wk[1] + "曜日 \n 10:00-11:00 鈴木桜\n   身体介護\n 10:00-11:00 田中次郎\n   身体介護\n\n" + sign,
					body(got[0]));
		} finally {
			mail.stop();
		}
	}

	/**
	 * Turns CRLF into LF and drops trailing whitespace so bodies compare as plain strings; the
	 * other mail tests reuse it.
	 */
	static String body(MimeMessage m) throws Exception {
		return ((String) m.getContent()).replace("\r\n", "\n").stripTrailing();
	}
}
