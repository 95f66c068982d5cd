/*
 * Drives the user-schedule screens end to end against a SQLite test database. master() seeds a
 * care level, a kind, a service, two users, two helpers and a memo. Each test then opens the menu,
 * the month calendar, a day screen and the visit input dialog. Small helpers turn a day of the
 * plan month into a calendar table index (cell) or a stored date (ymd), and turn a minute of the
 * day into a row of the daily table (input). Each dialog is reached through the previous one, so
 * calls follow the screen order, and results are checked both on screen and by querying plantbl.
 */
package elritro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import subroutine.CommonArea;
import testutil.Ui;

class Kaigo1010Test {

	/** 種類・サービス・介護度・利用者２人・介護者２人（各マスタ画面が書く形の行） */
	static void master() throws Exception {
		// Rows are written straight to the tables; the asserts below rely on the first user and
		// helper getting id 1 and the second id 2.
		String[] sql = {
			"INSERT INTO cntltbl (code,no,name,stritem01,intitem01) VALUES ('CARELEVEL',1,'介護度','要介護１',16765)",
			"INSERT INTO kindtbl (seq,name,shortname,mark,level11,red,green,blue) VALUES (1,'身体介護','身体','身',1,255,200,200)",
			"INSERT INTO servtbl (seq,name,kindid,period,min,max,point) VALUES (1,'身体１',1,2,30,60,396)",
			"INSERT INTO usertbl (name1,name2,kana1,kana2,kindid1,carelevel) VALUES ('青木','一郎','アオキ','イチロウ',1,1)",
			"INSERT INTO usertbl (name1,name2,kana1,kana2,kindid1,carelevel) VALUES ('加藤','花子','カトウ','ハナコ',1,1)",
			"INSERT INTO helptbl (name1,name2,kana1,kana2) VALUES ('佐藤','','サトウ','')",
			"INSERT INTO helptbl (name1,name2,kana1,kana2) VALUES ('田中','','タナカ','')",
			"INSERT INTO messagetbl (code,content1,kindid1) VALUES ('MEMO','鍵は郵便受け',1)" };
		// Opens its own connection to Ui.DB, which try-with-resources closes before any screen
		// reads the data.
		try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:sqlite:" + Ui.DB);
				java.sql.Statement st = c.createStatement()) {
			for (String s : sql) {
				st.executeUpdate(s);
			}
		}
	}

	/** 部品にマウス押下を送る（モーダルを開いてもよい） */
	static void press(Component c) throws Exception {
		// The press is posted with invokeLater rather than dispatched from the test thread, so a
		// modal dialog it opens does not block this call.
		SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		Ui.idle();
	}

	/** 日の表を右クリックしてメニューの項目を選ぶ */
	static void popup(JDialog cal, JTable day, String item) throws Exception {
		// A BUTTON3 press with popupTrigger true makes the table show its context menu; the item
		// is then found by its text inside the calendar dialog and clicked.
		SwingUtilities.invokeLater(() -> day.dispatchEvent(new MouseEvent(day, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
		Ui.idle();
		Ui.click(Ui.find(cal, JMenuItem.class, m -> item.equals(m.getText())));
	}

	/** 計画月の d 日のカレンダー上の位置（日曜始まり６週） */
	static int cell(int d) {
		// Example: if the month starts on a Wednesday, getValue() is 3 and 3 % 7 is 3, so day 10
		// maps to 3 + 10 - 1 = 12; a Sunday start gives 7 % 7 = 0, so day 1 is index 0.
		LocalDate first = LocalDate.of(CommonArea.planyymm / 100, CommonArea.planyymm % 100, 1);
		return first.getDayOfWeek().getValue() % 7 + d - 1;
	}

	/**
	 * Joins the plan month and a day of month into the yyyymmdd integer stored in plantbl.date,
	 * for example yyyymm * 100 + 10 for day 10.
	 */
	static int ymd(int d) {
		return CommonArea.planyymm * 100 + d;
	}

	/** 日の画面から時刻行を押してサービス入力を開く（15分で１行） */
	static JDialog input(JDialog daily, int minute) throws Exception {
		// Example: minute 600 is row 40 and minute 900 is row 60; the click goes to column 1 of
		// that row.
		JTable t = Ui.find(daily, JTable.class, x -> true);
		Ui.clickCell(t, minute / 15, 1, 1);
		return Ui.dialog("KaigoUserInput");
	}

	/** 種類とサービスを選び、介護者一覧の row 行目を選ぶ */
	static void fill(JDialog in, int helpRow) throws Exception {
		// Index 1 skips the blank first entry of both combos, picking the first real kind and
		// service; the kind is set before the service in the same event-thread task.
		List<JComboBox> cmb = Ui.all(in, JComboBox.class);
		Ui.edt(() -> { cmb.get(0).setSelectedIndex(1); cmb.get(1).setSelectedIndex(1); return null; });
		press(help1(in));
		JDialog sel = Ui.dialog("KaigoHelpSelect");
		Ui.clickCell(Ui.find(sel, JTable.class, x -> true), helpRow, 2, 1);
	}

	/**
	 * The tenth text field of the input dialog is used as the first helper field, so this index
	 * depends on the dialog's component order.
	 */
	static JTextField help1(JDialog in) {
		return Ui.all(in, JTextField.class).get(9);
	}

	/**
	 * field is a text-field index: the tests use 5 for the start time and 6 for the end time. The
	 * picker's first two fields take hours and minutes, and 設定 applies them.
	 */
	static void pick(JDialog in, int field, String hh, String mm) throws Exception {
		press(Ui.all(in, JTextField.class).get(field));
		JDialog p = Ui.dialog("TimePicker");
		List<JTextField> f = Ui.all(p, JTextField.class);
		Ui.type(f.get(0), hh);
		Ui.type(f.get(1), mm);
		Ui.click(Ui.button(p, "設定"));
	}

	/**
	 * Walks visits through entry, the time check, memo choice, cut and paste to another day,
	 * deletion, copy and paste, and whole-day delete, checking plantbl after each step.
	 */
	@Test
	void userVisitsAreEnteredChangedAndDeleted() throws Exception {
		Ui.start();
		master();
		JDialog menu = Ui.open("利用者スケジュール入力");
		// Row 0 of the menu list is the user 青木; column 0 opens that user's month calendar.
		Ui.clickCell(Ui.find(menu, JTable.class, x -> true), 0, 0, 1);
		JDialog cal = Ui.dialog("Kaigo1011");
		List<JTable> days = Ui.all(cal, JTable.class);
		// Row 1 of a day table opens the day screen; row 0 is the date row, which opens the helper
		// day view instead.
		Ui.clickCell(days.get(cell(10)), 1, 0, 1);
		JDialog daily = Ui.dialog("KaigoUserDaily");

		// 10:00 佐藤：終了を開始より前にすると止まる
		JDialog in = input(daily, 600);
		// Helper row 1 is 佐藤, so the saved row gets help1id 1.
		fill(in, 1);
		// Setting the end to 09:00, before the 10:00 start, shows the time error at once, without
		// pressing 更新.
		pick(in, 6, "09", "00");
		assertTrue(Ui.texts(in).contains("提供開始時間と終了時間がおかしい。"), Ui.texts(in));
		pick(in, 6, "11", "00");
		Ui.click(Ui.button(in, "更新"));
		assertTrue(Ui.texts(in).contains("登録しました。"), Ui.texts(in));
		Ui.click(Ui.button(in, "戻る"));
		// 15:00 田中
		in = input(daily, 900);
		// No end time is chosen here, yet the saved row ends at 960, 60 minutes after the 15:00
		// start.
		fill(in, 2);
		Ui.click(Ui.button(in, "更新"));
		Ui.click(Ui.button(in, "戻る"));
		// ORDER BY stime puts the 10:00 visit first, so index 0 is 佐藤's row and index 1 is 田中's.
		List<Map<String, Object>> p = Ui.rows("SELECT * FROM plantbl ORDER BY stime");
		assertEquals(2, p.size());
		assertEquals(ymd(10), p.get(0).get("date"));
		assertEquals(List.of(600, 660, 1, 1), List.of(p.get(0).get("stime"), p.get(0).get("etime"), p.get(0).get("help1id"), p.get(0).get("helpcnt")));
		assertEquals(List.of(900, 960, 2), List.of(p.get(1).get("stime"), p.get(1).get("etime"), p.get(1).get("help1id")));
		// Row 40 of the day table is 10:00 (600 / 15), and column 4 shows the helper's name.
		assertEquals("佐藤", Ui.edt(() -> Ui.find(daily, JTable.class, x -> true).getValueAt(40, 4)));

		// 10:00 の訪問にメモを選んで更新
		in = input(daily, 600);
		// The memo picker is opened by the first button with empty text; row 0 of KaigoMemoSelect
		// is the single MEMO entry from master().
		Ui.click(Ui.all(in, javax.swing.JButton.class).stream().filter(b -> "".equals(b.getText())).findFirst().get());
		Ui.clickCell(Ui.find(Ui.dialog("KaigoMemoSelect"), JTable.class, x -> true), 0, 0, 1);
		Ui.click(Ui.button(in, "更新"));
		assertTrue(Ui.texts(in).contains("更新しました。"), Ui.texts(in));
		Ui.click(Ui.button(in, "戻る"));
		assertEquals("鍵は郵便受け", Ui.value("SELECT memo FROM plantbl WHERE stime = 600"));

		Ui.click(Ui.button(daily, "戻る"));

		// 右クリックで 10日の２件を切り取り、11日に貼り付け（１件ずつ確かめて更新）
		popup(cal, days.get(cell(10)), "切り取り");
		popup(cal, days.get(cell(11)), "切り取りを貼り付け");
		for (int i = 0; i < 2; i++) {
			JDialog pst = Ui.dialog("貼り付け(KaigoUserInput)");
			Ui.click(Ui.button(pst, "更新"));
			Ui.click(Ui.button(pst, "戻る"));
		}
		// Ordered by start time: the 10:00 visit keeps its memo on day 11, and the 15:00 visit had
		// none, so it reads as an empty string.
		assertEquals(List.of(Map.of("date", ymd(11), "memo", "鍵は郵便受け"), Map.of("date", ymd(11), "memo", "")),
				Ui.rows("SELECT date, memo FROM plantbl ORDER BY stime"));

		// 11日の 15:00 の訪問を削除
		Ui.clickCell(days.get(cell(11)), 1, 0, 1);
		JDialog daily11 = Ui.dialog("KaigoUserDaily");
		in = input(daily11, 900);
		Ui.click(Ui.button(in, "削除"));
		// The delete asks for confirmation, which is answered before the result message is
		// checked.
		Ui.answer(null);
		assertTrue(Ui.texts(in).contains("削除しました。"));
		Ui.click(Ui.button(in, "戻る"));
		assertEquals(1, Ui.value("SELECT count(*) FROM plantbl"));
		Ui.click(Ui.button(daily11, "戻る"));

		// カレンダーに残った訪問と点数
		assertEquals("10:00", Ui.edt(() -> days.get(cell(11)).getValueAt(1, 0)));
		assertEquals("佐藤", Ui.edt(() -> days.get(cell(11)).getValueAt(1, 3)));
		// 396 is the point value of 身体１ in servtbl, and this is now the month's only visit.
		assertTrue(Ui.texts(cal).contains("396"), Ui.texts(cal));
		// 日付の行から介護者の一日（佐藤の 10:00 に青木）
		Ui.clickCell(days.get(cell(11)), 0, 0, 1);
		JDialog idle = Ui.dialog("KaigoHelpIdle");
		// In the second table, row 0 is 佐藤 and column 40 is the 10:00 slot (600 / 15); the cell
		// holds the user's name, so finding 青 confirms 青木.
		assertTrue(String.valueOf(Ui.edt(() -> Ui.all(idle, JTable.class).get(1).getValueAt(0, 40))).contains("青"));
		Ui.click(Ui.button(idle, "戻る"));
		// 11日をコピーして 12日に貼り付け、11日を削除
		popup(cal, days.get(cell(11)), "コピー");
		popup(cal, days.get(cell(12)), "コピーを貼り付け");
		JDialog pst = Ui.dialog("貼り付け(KaigoUserInput)");
		Ui.click(Ui.button(pst, "更新"));
		Ui.click(Ui.button(pst, "戻る"));
		assertEquals("佐藤", Ui.edt(() -> days.get(cell(12)).getValueAt(1, 3)));
		popup(cal, days.get(cell(11)), "削除");
		// The whole-day delete asks for confirmation, and the returned message must mention 削除します.
		assertTrue(Ui.answer(null).contains("削除します"));
		// Only the copy on day 12 remains, and it kept the memo.
		assertEquals(List.of(Map.of("date", ymd(12), "memo", "鍵は郵便受け")), Ui.rows("SELECT date, memo FROM plantbl"));
		Ui.click(Ui.button(cal, "戻る"));
		// Column 4 of the menu list shows the user's point total for the month.
		assertEquals("396", Ui.edt(() -> Ui.find(menu, JTable.class, x -> true).getValueAt(0, 4)));	// 一覧の点数
		Ui.click(Ui.button(menu, "戻る"));
	}

	/**
	 * Seeds a 10:00-11:00 visit for 佐藤 on day 10, a weekly rest for 佐藤 and a full-day rest for 田中.
	 * It then triggers each validation message of the input dialog in turn until a visit with no
	 * helper is saved.
	 */
	@Test
	void timeIntervalAndHelperChecks() throws Exception {
		Ui.start();
		master();
		int d = 10;
		// week counts Sunday as 1 through Saturday as 7: a Wednesday gives 3 % 7 + 1 = 4 and a
		// Sunday gives 7 % 7 + 1 = 1. This is the value written to noworktimetbl.week.
		int week = LocalDate.of(CommonArea.planyymm / 100, CommonArea.planyymm % 100, d).getDayOfWeek().getValue() % 7 + 1;
		try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:sqlite:" + Ui.DB);
				java.sql.Statement st = c.createStatement()) {
			st.executeUpdate("INSERT INTO plantbl (userid,date,servid,stime,etime,helpcnt,help1id) VALUES (1," + ymd(d) + ",1,600,660,1,1)");
			// 佐藤は毎週その曜日 9:00-13:00 休み、田中はその日終日休み
			st.executeUpdate("INSERT INTO noworktimetbl (helpid,week,weekno,stime1,etime1) VALUES (1," + week + ",0,540,780)");
			st.executeUpdate("INSERT INTO noworkdatetbl (helpid,date,stime1,etime1) VALUES (2," + ymd(d) + ",0,1440)");
			// 五つの種類すべてを使う利用者
			st.executeUpdate("UPDATE usertbl SET kindid2 = 1, kindid3 = 1, kindid4 = 1, kindid5 = 1 WHERE id = 1");
		}
		JDialog menu = Ui.open("利用者スケジュール入力");
		Ui.clickCell(Ui.find(menu, JTable.class, x -> true), 0, 0, 1);
		JDialog cal = Ui.dialog("Kaigo1011");
		JTable day = Ui.all(cal, JTable.class).get(cell(d));
		assertEquals("*", Ui.edt(() -> day.getValueAt(1, 6)));	// 休み時間の介護者に印
		Ui.clickCell(day, 1, 0, 1);
		JDialog daily = Ui.dialog("KaigoUserDaily");
		// Minute 720 opens the 12:00 row, which lies inside 佐藤's 09:00-13:00 rest.
		JDialog in = input(daily, 720);
		List<JComboBox> cmb = Ui.all(in, JComboBox.class);
		assertEquals(6, Ui.edt(cmb.get(0)::getItemCount));	// 空欄と五つの種類
		Ui.edt(() -> { cmb.get(0).setSelectedIndex(1); cmb.get(1).setSelectedIndex(1); return null; });
		press(help1(in));
		JDialog sel = Ui.dialog("KaigoHelpSelect");
		JTable helpers = Ui.find(sel, JTable.class, x -> true);
		assertEquals(1, Ui.edt(helpers::getRowCount));	// 塞がり・休みの介護者は出ず「未定」だけ
		Ui.clickCell(helpers, 0, 2, 1);
		Ui.click(Ui.button(in, "更新"));
		// The first save fails the interval check against the 10:00-11:00 visit already on this
		// day.
		assertTrue(Ui.texts(in).contains("サービス提供の前との間隔がありません。"), Ui.texts(in));
		// 10:30-11:30 overlaps the same user's existing 10:00-11:00 visit.
		pick(in, 5, "10", "30");
		pick(in, 6, "11", "30");
		Ui.click(Ui.button(in, "更新"));
		assertTrue(Ui.texts(in).contains("利用者のサービスが重複しています。"), Ui.texts(in));
		// 19:00-20:00 lies outside the service's allowed time band.
		pick(in, 5, "19", "00");
		pick(in, 6, "20", "00");
		Ui.click(Ui.button(in, "更新"));
		assertTrue(Ui.texts(in).contains("時間とサービス提供時間帯の内容がおかしい。"), Ui.texts(in));	// 日中のサービス
		// Hour 25 is refused: after 設定 the picker stays open, and 14 is then typed into the same
		// field.
		press(Ui.all(in, JTextField.class).get(5));	// 25時は時刻選択が受け付けない
		JDialog picker = Ui.dialog("TimePicker");
		Ui.type(Ui.all(picker, JTextField.class).get(0), "25");
		Ui.click(Ui.button(picker, "設定"));
		assertTrue(picker.isShowing());
		Ui.type(Ui.all(picker, JTextField.class).get(0), "14");
		Ui.click(Ui.button(picker, "設定"));
		// 14:00-15:30 is 90 minutes, above the 60-minute max of the service in servtbl; moving the
		// end to 15:00 makes it exactly 60.
		pick(in, 6, "15", "30");
		Ui.click(Ui.button(in, "更新"));
		assertTrue(Ui.texts(in).contains("時間とサービス提供の内容がおかしい。"), Ui.texts(in));	// 30〜60分
		pick(in, 6, "15", "00");
		// Field 11 is the memo. A value with parentheses is refused as containing special
		// characters, and the empty memo is then accepted.
		Ui.type(Ui.all(in, JTextField.class).get(11), "鍵(玄関)");
		Ui.click(Ui.button(in, "更新"));
		assertTrue(Ui.texts(in).contains("メモに特殊記号が入力されています。"), Ui.texts(in));
		Ui.type(Ui.all(in, JTextField.class).get(11), "");
		Ui.click(Ui.button(in, "更新"));
		assertTrue(Ui.texts(in).contains("登録しました。"), Ui.texts(in));
		// With 未定 chosen, the 14:00 visit (840) is stored with help1id 999999999.
		assertEquals(999999999, Ui.value("SELECT help1id FROM plantbl WHERE stime = 840"));
		Ui.click(Ui.button(in, "戻る"));
		Ui.click(Ui.button(daily, "戻る"));
		Ui.click(Ui.button(cal, "戻る"));
		Ui.click(Ui.button(menu, "戻る"));
	}
}
