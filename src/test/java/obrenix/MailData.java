/*
 * Seeds a freshly built test database with the master rows and two days of plans that the
 * mail-sending screen reads, starts a local GreenMail SMTP server whose account matches those
 * rows, and drives the open send dialog. A test calls insert before opening the screen and server
 * before sending. send and list then work on the dialog through Ui, which does every click and
 * read on the Swing event thread.
 */
package obrenix;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import subroutine.DoCrypto;
import testutil.Ui;

/** 送信のテスト用：マスタ（基本情報・送信案内・種類・サービス・利用者２人・介護者２人）と予定を画面が書く形でSQLで入れ、GreenMailを起こす */
public final class MailData {

	/** 基本情報に入れるSMTPのポート（画面のチェックは999まで） */
	public static final int PORT = 587;

	private MailData() {
	}

	/** ループバックだけで待つGreenMail（基本情報のユーザー・パスワードで認証する） */
	public static GreenMail server() {
		// Listens only on loopback at PORT, the same port the COP row stores in intitem01, so the
		// app reaches it only while that value is left unchanged.
		GreenMail mail = new GreenMail(new ServerSetup(PORT, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		// Address, login and password equal the COP row's stritem07, stritem09 and the plaintext
		// of the encrypted stritem10, so the app logs in with what it reads and decrypts from that
		// row.
		mail.setUser("office@example.com", "office", "secret");
		return mail;
	}

	/** マスタと、日付 dates[0], dates[1] の予定（利用者1：介護者1と2、利用者2：介護者1と2の２人訪問） */
	public static void insert(int... dates) throws Exception {
		// Needs at least two dates: with fewer, the plan inserts throw
		// ArrayIndexOutOfBoundsException after the master rows have already been written.
		String now = "20260101000000000";
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + Ui.DB)) {
			exec(c, "INSERT INTO cntltbl (code,no,name,stritem01,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,intitem01,adddate,uptdate)"
					+ " VALUES ('COP',0,'基本情報','ひまわり介護','03-1111-2222','03-1111-3333','office@example.com','127.0.0.1','office',?,?,?,?)",
					DoCrypto.doEncrypt("secret"), PORT, now, now);
			exec(c, "INSERT INTO messagetbl (code,content1,content2,adddate,uptdate) VALUES ('USER',?,?,?,?)", "利用者様へのご案内です。", "利用者様へのご案内です。", now, now);
			exec(c, "INSERT INTO messagetbl (code,content1,content2,adddate,uptdate) VALUES ('HELP',?,?,?,?)", "介護者の皆様へ。", "介護者の皆様へ。", now, now);
			exec(c, "INSERT INTO kindtbl (seq,name,shortname,mark,red,green,blue,adddate,uptdate) VALUES (1,'身体介護','身体','身',255,200,200,?,?)", now, now);
			exec(c, "INSERT INTO kindtbl (seq,name,shortname,mark,red,green,blue,adddate,uptdate) VALUES (2,'生活援助','生活','生',200,255,200,?,?)", now, now);
			exec(c, "INSERT INTO servtbl (code,seq,name,kindid,period,min,max,point,adddate,uptdate) VALUES (0,1,'身体介護１',1,0,20,59,250,?,?)", now, now);
			exec(c, "INSERT INTO servtbl (code,seq,name,kindid,period,min,max,point,adddate,uptdate) VALUES (0,2,'生活援助２',2,0,20,44,180,?,?)", now, now);
			for (String[] p : new String[][] { { "usertbl", "山田", "花子", "ﾔﾏﾀﾞ", "ﾊﾅｺ", "女性", "hanako@example.com" },
					{ "usertbl", "佐藤", "一郎", "ｻﾄｳ", "ｲﾁﾛｳ", "男性", "ichiro@example.com" },
					{ "helptbl", "鈴木", "桜", "ｽｽﾞｷ", "ｻｸﾗ", "女性", "sakura@example.com" },
					{ "helptbl", "田中", "次郎", "ﾀﾅｶ", "ｼﾞﾛｳ", "男性", "jiro@example.com" } }) {
				// The plan rows below refer to user and helper ids 1 and 2, so they count on these
				// rows receiving those ids in loop order, as in a database just rebuilt by
				// Ui.start.
				exec(c, "INSERT INTO " + p[0] + " (name1,name2,kana1,kana2,sex,mail,adddate,uptdate) VALUES (?,?,?,?,?,?,?,?)",
						p[1], p[2], p[3], p[4], p[5], p[6], now, now);
			}
			// Times are minutes from midnight, so 540-600 is 9:00-10:00. helpcnt is 1 with help2id
			// 0, and 2 when a second helper is set.
			String plan = "INSERT INTO plantbl (userid,date,servid,stime,etime,helpcnt,help1id,help2id,memo,adddate,uptdate) VALUES (?,?,?,?,?,?,?,?,'',?,?)";
			exec(c, plan, 1, dates[0], 1, 540, 600, 1, 1, 0, now, now);
			exec(c, plan, 1, dates[0], 2, 840, 870, 1, 2, 0, now, now);
			exec(c, plan, 2, dates[1], 1, 600, 660, 2, 1, 2, now, now);
		}
	}

	/**
	 * Binds params to placeholders 1..n in order with setObject, so the argument count must match
	 * the question marks.
	 */
	private static void exec(Connection c, String sql, Object... params) throws Exception {
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
		}
	}

	/** 送信画面：誰も選ばずに送信するとメッセージ、全選択して送信メッセージを入れて送信（画面が閉じるまで待つ） */
	public static String send(JDialog d, String msg) throws Exception {
		// The first click has nothing selected, so the text read right after it is the screen's
		// complaint, which is returned for the caller to check.
		Ui.click(Ui.button(d, "送信"));
		String err = Ui.texts(d);
		Ui.click(Ui.button(d, "全選択"));
		Ui.type(Ui.find(d, JTextArea.class, t -> true), msg);
		Ui.click(Ui.button(d, "送信"));
		// Blocks for up to the 15 seconds of Ui.waitFor until sending ends and the dialog hides.
		Ui.waitFor(() -> !d.isShowing());
		return err;
	}

	/** 一覧の行（利用者・介護者名とメール） */
	public static String list(JDialog d) throws Exception {
		// Takes the first showing table, then reads columns 1 and 2 of every row on the event
		// thread, one "name mail" line per row.
		JTable t = Ui.find(d, JTable.class, x -> x.isShowing());
		return Ui.edt(() -> {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < t.getRowCount(); i++) {
				sb.append(t.getValueAt(i, 1)).append(' ').append(t.getValueAt(i, 2)).append('\n');
			}
			return sb.toString();
		});
	}
}
