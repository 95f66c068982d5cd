/*
 * Checks that when nothing listens at the SMTP port stored in the COP row, selecting all users and
 * sending shows one error per recipient, closes the dialog, and delivers nothing to the GreenMail
 * server on the original port.
 */
package subroutine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;

import obrenix.MailData;
import testutil.Ui;

class SendMessageTest {

	@Test
	void noServerAtTheSetPortShowsAnErrorPerRecipientAndSendsNothing() throws Exception {
		Ui.start();
		int ym = CommonArea.planyymm;
		MailData.insert(ym * 100 + 26, ym * 100 + 27);
		// 基本情報のポートにサーバーがない（GreenMailは別のポートで待つ）
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + Ui.DB);
				PreparedStatement ps = c.prepareStatement("UPDATE cntltbl SET intitem01 = ? WHERE code = 'COP'")) {
			// Moves the stored port one above the port GreenMail will listen on.
			ps.setInt(1, MailData.PORT + 1);
			ps.executeUpdate();
		}
		GreenMail mail = MailData.server();
		try {
			JDialog d = Ui.open("利用者月間スケジュール送信");
			Ui.click(Ui.button(d, "全選択"));
			Ui.click(Ui.button(d, "送信"));
			// The errors come one at a time, the second inserted user first. Each answer presses
			// the dialog's first button.
			String err = Ui.answer(null);
			assertTrue(err.contains("メールの送信処理でエラーが発生しました。"), err);
			assertTrue(err.contains("送信先：佐藤一郎"), err);
			assertTrue(Ui.answer(null).contains("送信先：山田花子"));
			Ui.waitFor(() -> !d.isShowing());
			assertFalse(Ui.hasMessage());
			assertEquals(0, mail.getReceivedMessages().length);
		} finally {
			// Releases the port even when an assertion fails.
			mail.stop();
		}
	}
}
