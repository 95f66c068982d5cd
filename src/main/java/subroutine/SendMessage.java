/*
 * Sends one plain-text e-mail per sendData call through an SMTP server, using STARTTLS and
 * user/password login via JavaMail. The constructor fixes the sender account, signature lines and
 * subject. Each sendData call overwrites the recipient fields, waits two seconds, then builds and
 * sends the message. A messaging failure shows an error dialog naming the recipient instead of
 * throwing.
 */
package subroutine;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JOptionPane;

public class SendMessage {

	private String smtpfromaddr = null;
	private String smtpfromhost = null;
	private String smtpfromport = null;
	private String smtpfromuser = null;
	private String smtpfrompass = null;
	private String fromname = null;
	private String fromtel = null;
	private String fromfax = null;
	private String frommsg = null;

	private String subject = null;

	private String toaddr = null;
	private String toname = null;
	private String toterm = null;
	private String schedule = null;

	public SendMessage(String p_fromaddr , String p_fromhost , String p_fromport , String p_fromuser , String p_frompass
			, String p_fromname , String p_fromtel , String p_fromfax , String p_frommsg , String p_subject) {

		smtpfromaddr =  p_fromaddr;
		smtpfromhost = p_fromhost;
		smtpfromport = p_fromport;
		smtpfromuser = p_fromuser;
		smtpfrompass = p_frompass;

		fromname = p_fromname;
		fromtel = p_fromtel;
		fromfax = p_fromfax;
		frommsg = p_frommsg;

		subject = p_subject;
	}

	/**
	 * The arguments are stored in fields before use, so concurrent calls on one instance share and
	 * overwrite them.
	 */
	public void sendData(String p_toaddr , String p_toname , String p_term , String p_schedule) {

		toaddr = p_toaddr;
		toname = p_toname;
		toterm = p_term;
		schedule = p_schedule;

		// A fixed two-second pause before each send; this spaces out repeated calls made in a
		// loop.
		sleep(2000);

		try {
		    // Propertiesクラスを利用して、メールサーバーの設定を行う。
		    Properties props = new Properties();
		    // SMTPを利用してメールを送信する
		    props.put("mail.transport.protocol", "smtp");
		    // STARTTLSを有効にする
		    props.put("mail.smtp.starttls.enable", "true");
		    // メールサーバーのホスト名を指定する
		    props.put("mail.smtp.host", smtpfromhost);
		    // メールサーバーのポート番号を指定する
		    props.put("mail.smtp.port", smtpfromport);
		    // メールサーバーにログインが必要であることを指定する
		    props.put("mail.smtp.auth", "true");
		    // Sessionクラスにより、メール送信に必要な情報を、メールサーバーに渡す
		    Session session = Session.getInstance(props, new Authenticator() {
		      // getPasswordAuthenticationメソッドをオーバーライド
		      protected PasswordAuthentication getPasswordAuthentication() {
		        // PasswordAuthenticationクラスでユーザー名とパスワードを保持して返すようにする
		        return new PasswordAuthentication(smtpfromuser, smtpfrompass);
		      }
		    });

		    // メールのヘッダー情報などの設定を行う
		    MimeMessage mimeMessage = new MimeMessage(session);

		    // fromの指定の際、InternetAddressクラスのコンストラクターのパラメーターにCharsetを指定する
		    mimeMessage.setFrom(new InternetAddress(smtpfromaddr, fromname, "iso-2022-jp"));

		    // 宛先を設定する
		    mimeMessage.setRecipient(Message.RecipientType.TO, new InternetAddress(toaddr));
		    // 送信日時を設定する
		    mimeMessage.setSentDate(new Date());
		    // メールの件名を設定する
		    mimeMessage.setSubject(subject, "iso-2022-jp");

		    // メールの本体を設定する
		    String MsgText = "";
		    // For recipient "X" the body starts "X 様", a line break, the sender message and
		    // another line break.
		    MsgText = MsgText + toname + " 様";
		    MsgText = MsgText + CommonArea.crlf;
		    MsgText = MsgText + frommsg + CommonArea.crlf;
		    // The term and schedule text are appended exactly as given, with no separators added.
		    // Any line breaks must already be in them.
		    MsgText = MsgText + toterm;
		    MsgText = MsgText + schedule;

		    // The signature follows: sender name, TEL, FAX and sender address, each ending in
		    // CommonArea.crlf.
		    MsgText = MsgText + fromname + CommonArea.crlf;
		    MsgText = MsgText + "TEL : " + fromtel + CommonArea.crlf;
		    MsgText = MsgText + "FAX : " + fromfax + CommonArea.crlf;
		    MsgText = MsgText + smtpfromaddr + CommonArea.crlf;

		    // iso-2022-jp is used for the body, subject and sender display name so Japanese text
		    // is encoded consistently.
		    mimeMessage.setText(MsgText, "iso-2022-jp");
		    // メールを送信する
		    Transport.send(mimeMessage);

	    } catch (MessagingException e) {

    	    // The message tells the user to check the network equipment and retry, and names the
    	    // recipient that failed.
    	    String wk_msg = "";

    	    wk_msg = wk_msg + "メールの送信処理でエラーが発生しました。" + CommonArea.crlf;
    	    wk_msg = wk_msg + "通信機器等を確認後、再実行してください。" + CommonArea.crlf;
    	    wk_msg = wk_msg + "送信先：" + toname;

    	    JOptionPane.showMessageDialog(null, wk_msg, "確認", JOptionPane.ERROR_MESSAGE);

	    } catch (UnsupportedEncodingException e) {
	    }

	}

	/**
	 * wait requires holding this object's monitor, hence synchronized. An interrupt simply ends
	 * the pause early.
	 */
	public synchronized void sleep(long msec) {
		try {
			wait(msec);
		} catch (InterruptedException e) {
		}
	}

}
