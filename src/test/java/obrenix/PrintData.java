/*
 * Prepares print tests: fills the database with the master rows and plan-month schedule that the
 * print screens read, pads one user's schedule when a test needs page breaks, and returns the text
 * of the newest PDF the app produced. Rows are written as literal SQL strings through sql, with a
 * new connection per call. plan builds the plantbl statement that both insert and more use.
 */
package obrenix;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.time.LocalDate;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import subroutine.CommonArea;
import testutil.Ui;

/** 印刷のテスト用：マスタと計画月の予定を画面（Kaigo5910,5921,5931,5940,5111,5121,DbPlan）と同じ形の行で入れ、PDFの文字を読む */
final class PrintData {

	/**
	 * Shared adddate/uptdate stamp for every row this class writes.
	 */
	static final String NOW = "20261201000000000";

	private PrintData() {
	}

	/** 事業所・印刷設定（一覧/一覧, カラー）・種類２・サービス２・利用者２・介護者２・計画月の予定５件（２人介護１件、未定１件） */
	static void insert() throws Exception {
		// planyymm * 100 + dd gives yyyymmdd, so ym + 4 is the 4th of the plan month.
		int ym = CommonArea.planyymm * 100;
		// Among the plans, the one with help2 1 becomes a two-helper visit, and the last one
		// carries helper id 999999999, the value PlanData.UNDECIDED names.
		sql("INSERT INTO cntltbl (code,no,name,stritem01,stritem05,stritem06,adddate,uptdate) VALUES ('COP',0,'基本情報','テスト事業所','03-1111-2222','03-1111-3333','" + NOW + "','" + NOW + "')",
			"INSERT INTO cntltbl (code,no,name,intitem01,intitem02,intitem03,intitem04,adddate,uptdate) VALUES ('PRT',0,'印刷設定',0,0,1,1,'" + NOW + "','" + NOW + "')",
			"INSERT INTO kindtbl (seq,name,shortname,mark,red,green,blue,adddate,uptdate) VALUES (1,'身体介護','身体','身',255,200,200,'" + NOW + "','" + NOW + "')",
			"INSERT INTO kindtbl (seq,name,shortname,mark,red,green,blue,adddate,uptdate) VALUES (2,'生活援助','生活','生',200,255,200,'" + NOW + "','" + NOW + "')",
			"INSERT INTO servtbl (code,seq,name,kindid,period,min,max,point,amountunit,adddate,uptdate) VALUES (0,1,'身体介護１',1,0,30,60,396,0,'" + NOW + "','" + NOW + "')",
			"INSERT INTO servtbl (code,seq,name,kindid,period,min,max,point,amountunit,adddate,uptdate) VALUES (0,2,'生活援助２',2,0,20,45,179,0,'" + NOW + "','" + NOW + "')",
			"INSERT INTO usertbl (name1,name2,kana1,kana2,usestart,useend,mail,adddate,uptdate) VALUES ('青木','花子','アオキ','ハナコ',20200101,32051203,'','" + NOW + "','" + NOW + "')",
			"INSERT INTO usertbl (name1,name2,kana1,kana2,usestart,useend,mail,adddate,uptdate) VALUES ('井上','次郎','イノウエ','ジロウ',20200101,32051203,'a@example.com','" + NOW + "','" + NOW + "')",
			"INSERT INTO helptbl (name1,name2,kana1,kana2,usestart,useend,mail,adddate,uptdate) VALUES ('山田','一子','ヤマダ','イチコ',20200101,32051203,'','" + NOW + "','" + NOW + "')",
			"INSERT INTO helptbl (name1,name2,kana1,kana2,usestart,useend,mail,adddate,uptdate) VALUES ('木村','三郎','キムラ','サブロウ',20200101,32051203,'','" + NOW + "','" + NOW + "')",
			plan(1, ym + 4, 1, 540, 600, 1, 0, "鍵は玄関"),
			plan(1, ym + 12, 2, 810, 855, 2, 1, ""),
			plan(2, ym + 4, 2, 630, 675, 1, 0, ""),
			plan(2, ym + 20, 1, 960, 1020, 2, 0, ""),
			plan(2, ym + 21, 1, 600, 660, 999999999, 0, ""));
	}

	/** 利用者１・介護者１に n 件の予定を足す（１頁36行の改頁を見るため） */
	static void more(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			// i % 28 keeps the day within 1..28, which is valid in any month, and the start and
			// end shift by one minute per item. For example, i = 30 gives day 3 at 450-510, that
			// is 7:30-8:30.
			sql(plan(1, CommonArea.planyymm * 100 + 1 + i % 28, 1, 420 + i, 480 + i, 1, 0, ""));
		}
	}

	static String plan(int user, int date, int serv, int stime, int etime, int help1, int help2, String memo) {
		// helpcnt is derived from help2: 0 means one helper, and any other id means two.
		return "INSERT INTO plantbl (userid,date,servid,stime,etime,helpcnt,help1id,help2id,memo,adddate,uptdate) VALUES ("
				+ user + "," + date + "," + serv + "," + stime + "," + etime + "," + (help2 == 0 ? 1 : 2) + "," + help1 + "," + help2
				+ ",'" + memo + "','" + NOW + "','" + NOW + "')";
	}

	/** 計画月の日の曜日 */
	static String wd(int dd) {
		// getDayOfWeek().getValue() runs from 1 for Monday to 7 for Sunday, so minus 1 indexes the
		// weekday string that starts at Monday. A Sunday gives index 6, the last character.
		return "月火水木金土日".charAt(LocalDate.of(CommonArea.planyymm / 100, CommonArea.planyymm % 100, dd).getDayOfWeek().getValue() - 1) + "";
	}

	static void sql(String... sql) throws Exception {
		// All statements share one connection and run in the given order. A failing statement
		// throws, and the statements after it do not run.
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + Ui.DB); Statement st = c.createStatement()) {
			for (String s : sql) {
				st.executeUpdate(s);
			}
		}
	}

	/** 印刷の後に開く PrintView を待ち、一覧の最初（最新）のPDFの文字を返して閉じる */
	static String printed() throws Exception {
		// Waits up to 15 seconds for the viewer dialog that the print action opens.
		JDialog view = Ui.dialog("PrintView");
		JTable t = Ui.find(view, JTable.class, x -> true);
		// Row 0 is taken as the newest file. Its name is read before 戻る is clicked, while the
		// table is still on screen.
		String name = Ui.edt(() -> (String) t.getValueAt(0, 0));
		Ui.click(Ui.button(view, "戻る"));
		// Loads the file from CommonArea.pdf_path and returns the text of all its pages. The
		// document is closed by try-with-resources.
		try (PDDocument doc = PDDocument.load(new File(CommonArea.pdf_path, name))) {
			return new PDFTextStripper().getText(doc);
		}
	}
}
