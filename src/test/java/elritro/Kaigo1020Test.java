/*
 * Tests the all-users schedule list. A batch dialog writes one visit per chosen weekday across the
 * plan month, a day dialog adds, changes or deletes a single visit from a list cell, and the name
 * cell opens the month's point summary. Components are found by exact position with at(), so the x
 * and y values are tied to each dialog's layout. press() sends a mouse press to a component or
 * table cell and returns the dialog it opens, and batch() fills the shared header (user, kind,
 * service, 09:00 start) before a test picks days and helpers.
 */
package elritro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;

import subroutine.CommonArea;
import testutil.Ui;

/** スケジュール一覧入力：一括入力(KaigoBatchAdd)、日ごとの入力(KaigoListInput)、照会(Kaigo1111) */
class Kaigo1020Test {

	/**
	 * Runs each statement on a single connection to Ui.DB, which is closed before the screens read
	 * the data.
	 */
	static void sql(String... s) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + Ui.DB); Statement st = c.createStatement()) {
			for (String x : s) {
				st.executeUpdate(x);
			}
		}
	}

	/** 介護度・時間指定・サービス種類・サービス・利用者２人・介護者２人（各マスタ画面が書く列で） */
	static void master() throws Exception {
		// The asserts rely on insert order for ids: 青木 and 佐藤 get 1, and 加藤 and 田中 get 2.
		sql("INSERT INTO cntltbl (code,no,name,stritem01,intitem01) VALUES ('CARELEVEL',21,'介護度','要介護１',16765)",
			"INSERT INTO cntltbl (code,no,name,intitem01,intitem02,intitem03,intitem06) VALUES ('UNIT',0,'時間指定',540,30,120,1)",
			"INSERT INTO kindtbl (seq,name,shortname,mark,level21,red,green,blue) VALUES (1,'身体介護','身','*',21,255,200,200)",
			"INSERT INTO servtbl (seq,name,kindid,period,min,max,point) VALUES (1,'身体１',1,2,20,30,250)",
			"INSERT INTO usertbl (name1,name2,kana1,kana2,kindid1,carelevel) VALUES ('青木','花子','アオキ','ハナコ',1,21)",
			"INSERT INTO usertbl (name1,name2,kana1,kana2,kindid1,carelevel) VALUES ('加藤','一郎','カトウ','イチロウ',1,21)",
			"INSERT INTO helptbl (name1,name2,kana1,kana2) VALUES ('佐藤','三郎','サトウ','サブロウ')",
			"INSERT INTO helptbl (name1,name2,kana1,kana2) VALUES ('田中','四郎','タナカ','シロウ')");
	}

	/** 計画月の指定曜日の日付（yyyymmdd） */
	static List<Integer> days(DayOfWeek w) {
		// Steps day by day from the 1st while the month is still the plan month, keeping dates
		// that fall on w, encoded as yyyy * 10000 + mm * 100 + dd; a month has four or five of
		// each weekday.
		List<Integer> out = new ArrayList<>();
		LocalDate d = LocalDate.of(CommonArea.planyymm / 100, CommonArea.planyymm % 100, 1);
		for (; d.getMonthValue() == CommonArea.planyymm % 100; d = d.plusDays(1)) {
			if (d.getDayOfWeek() == w) {
				out.add(d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth());
			}
		}
		return out;
	}

	static <T extends Component> T at(Container c, Class<T> type, int x, int y) {
		// Matches on exact x and y inside c, so a layout change breaks the lookup.
		return Ui.find(c, type, t -> t.getX() == x && t.getY() == y);
	}

	/** 部品（表ならセル r,c）をマウスで押し、開いたダイアログを返す */
	static JDialog press(Component c, int r, int col) throws Exception {
		return Ui.waitNewDialog(() -> {
			// For a table, the press lands 5 pixels inside cell (r, col); for other components it
			// lands at (5, 5), and r and col are ignored.
			Rectangle x = c instanceof JTable ? ((JTable) c).getCellRect(r, col, true) : new Rectangle(0, 0, 10, 10);
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x.x + 5, x.y + 5, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** 介護者・利用者の選択画面で行を選ぶ */
	static void pick(JDialog d, int row) throws Exception {
		Ui.clickCell(Ui.find(d, JTable.class, t -> t.isShowing()), row, 0, 1);
	}

	/** 時刻選択で時・分を入れて設定する */
	static void time(JDialog b, int x, String hh, String mm) throws Exception {
		// The time fields sit at y = 175: the tests use x 100 for the start time and x 210 for the
		// end time.
		JDialog tp = press(at(b, JTextField.class, x, 175), 0, 0);
		Ui.type(Ui.all(tp, JTextField.class).get(0), hh);
		Ui.type(Ui.all(tp, JTextField.class).get(1), mm);
		Ui.click(Ui.button(tp, "設定"));
	}

	/** 一括入力の見出し：利用者 row、種類・サービス、開始時刻 */
	static JDialog batch(JDialog list, int user) throws Exception {
		// The user field at (100, 75) opens the user picker, and row user is chosen (0 is 青木, 1 is
		// 加藤). The combos at y 125 and 150 are kind and service, each set to its first real entry.
		JDialog b = Ui.waitNewDialog(() -> Ui.button(list, "新規").doClick());
		pick(press(at(b, JTextField.class, 100, 75), 0, 0), user);
		Ui.edt(() -> { at(b, JComboBox.class, 100, 125).setSelectedIndex(1); return null; });
		Ui.edt(() -> { at(b, JComboBox.class, 100, 150).setSelectedIndex(1); return null; });
		time(b, 100, "09", "00");
		return b;
	}

	static String msg(JDialog d) throws Exception {
		// The result or error message is the label drawn in red, read on the event thread.
		return Ui.edt(() -> Ui.find(d, JLabel.class, l -> l.getForeground().equals(java.awt.Color.red)).getText());
	}

	@Test
	void visitsOfAllUsersEnteredFromTheListAndInBatches() throws Exception {
		Ui.start();
		master();
		JDialog list = Ui.open("スケジュール一覧入力");
		JDialog b = batch(list, 0);
		// Once the start is set, the end follows the service: 09:00 becomes 09:30, stored as
		// 540-570.
		assertEquals("09:30", at(b, JTextField.class, 210, 175).getText());
		// 月曜の「全」に介護者を指定して更新
		Ui.click(Ui.find(b, JToggleButton.class, t -> "月".equals(t.getText())));
		// The check box and helper field at y 315 belong to the first row of the day grid; helper
		// row 1 is 佐藤, stored as help1id 1.
		Ui.click(at(b, JCheckBox.class, 60, 315));
		pick(press(at(b, JTextField.class, 90, 315), 0, 0), 1);
		Ui.type(at(b, JTextField.class, 290, 315), "鍵は玄関");
		Ui.click(Ui.button(b, "更新"));
		assertEquals("更新しました。", msg(b));
		Ui.click(Ui.button(b, "戻る"));
		List<Integer> mondays = days(DayOfWeek.MONDAY);
		// One visit per Monday of the month, all with the header's time and the chosen helper.
		assertEquals(mondays.size(), Ui.value("SELECT count(*) FROM plantbl WHERE userid = 1 AND help1id = 1 AND stime = 540 AND etime = 570"));
		assertEquals(mondays.get(0), Ui.value("SELECT min(date) FROM plantbl"));

		JTable t = Ui.find(list, JTable.class, x -> x.isShowing());
		// List columns from 5 onward are days of the month (day + 4). day is 1, or 2 when the 1st
		// is a Monday, so it is never a Monday and starts empty; for example, a Monday 1st gives
		// mon1 = 1 and day = 2.
		int mon1 = mondays.get(0) % 100, mon2 = mondays.get(1) % 100, day = mon1 == 1 ? 2 : 1;
		assertEquals("1", t.getValueAt(0, mon1 + 4));
		// 空いた日を押して１件追加（介護者：田中）
		JDialog li = press(t, 0, day + 4);
		// In the day dialog the helper field is at (100, 275), and helper row 2 is 田中.
		pick(press(at(li, JTextField.class, 100, 275), 0, 0), 2);
		Ui.click(Ui.button(li, "更新"));
		Ui.click(Ui.button(li, "戻る"));
		// date % 100 takes the day of month from yyyymmdd.
		assertEquals(2, Ui.value("SELECT help1id FROM plantbl WHERE date % 100 = ?", day));
		// 最初の月曜の介護者を田中に変更、２番目の月曜を削除
		li = press(t, 0, mon1 + 4);
		pick(press(at(li, JTextField.class, 100, 275), 0, 0), 2);
		Ui.click(Ui.button(li, "更新"));
		Ui.click(Ui.button(li, "戻る"));
		li = press(t, 0, mon2 + 4);
		Ui.click(Ui.button(li, "削除"));
		assertEquals("データを削除します。", Ui.answer(null));
		Ui.click(Ui.button(li, "戻る"));
		assertEquals(List.of(Map.of("help1id", 2, "memo", "鍵は玄関")), Ui.rows("SELECT help1id,memo FROM plantbl WHERE date = ?", mondays.get(0)));
		assertEquals(0, Ui.value("SELECT count(*) FROM plantbl WHERE date = ?", mondays.get(1)));
		assertEquals("1", t.getValueAt(0, day + 4));
		assertEquals("", t.getValueAt(0, mon2 + 4));
		// 氏名を押すと月間の照会（点数の合計）
		JDialog k = press(t, 0, 0);
		// The added day replaces the deleted second Monday, so the month still has mondays.size()
		// visits at 250 points each, shown with a thousands separator.
		assertTrue(Ui.texts(k).contains(String.format("%,d", 250 * mondays.size())), Ui.texts(k));
		Ui.click(Ui.button(k, "戻る"));
		// 開始時刻を押すと一括の編集：最初の月曜を佐藤に戻し、続けてまとめて削除
		JDialog m = press(t, 0, 2);
		Ui.click(Ui.find(m, JToggleButton.class, x -> "月".equals(x.getText())));
		pick(press(at(m, JTextField.class, 90, 340), 0, 0), 1);
		Ui.click(Ui.button(m, "更新"));
		assertEquals("更新しました。", msg(m));
		assertEquals(1, Ui.value("SELECT help1id FROM plantbl WHERE date = ?", mondays.get(0)));
		Ui.click(Ui.button(m, "戻る"));
		// Deleting from the batch dialog removes every visit of the group, leaving both plantbl
		// and the list empty.
		m = press(t, 0, 2);
		Ui.click(Ui.button(m, "削除"));
		Ui.answer(null);
		Ui.click(Ui.button(m, "戻る"));
		assertEquals(0, Ui.value("SELECT count(*) FROM plantbl"));
		assertEquals(0, t.getRowCount());
		Ui.click(Ui.button(list, "戻る"));
	}

	@Test
	void batchAndDayInputRefuseMistakes() throws Exception {
		Ui.start();
		master();
		JDialog list = Ui.open("スケジュール一覧入力");
		// User row 1 is 加藤, userid 2.
		JDialog b = batch(list, 1);
		// An 08:30 end, before the 09:00 start, is reported as soon as it is set.
		time(b, 210, "08", "30");
		assertEquals("開始時間と終了時間がおかしい。", msg(b));
		time(b, 210, "09", "30");
		Ui.click(Ui.button(b, "更新"));
		assertEquals("介護者が一件も指定されてしません。", msg(b));
		Ui.click(Ui.find(b, JToggleButton.class, t -> "水".equals(t.getText())));
		Ui.click(at(b, JCheckBox.class, 60, 315));
		// Helper row 2, 田中, is used for every Wednesday.
		pick(press(at(b, JTextField.class, 90, 315), 0, 0), 2);
		Ui.click(Ui.button(b, "更新"));
		Ui.click(Ui.button(b, "戻る"));
		assertEquals(days(DayOfWeek.WEDNESDAY).size(), Ui.value("SELECT count(*) FROM plantbl WHERE userid = 2"));
		// 同じ利用者・サービス・時間は月に一度しか一括入力できない
		b = batch(list, 1);
		Ui.click(Ui.find(b, JToggleButton.class, t -> "木".equals(t.getText())));
		assertEquals("利用者のサービス利用時間が重複しています。", msg(b));
		Ui.click(Ui.button(b, "戻る"));
		// 日ごとの入力：介護者なしは登録しない
		JTable t = Ui.find(list, JTable.class, x -> x.isShowing());
		// The first Thursday has no visit, because only Wednesdays were entered.
		int free = days(DayOfWeek.THURSDAY).get(0) % 100;
		JDialog li = press(t, 0, free + 4);
		Ui.click(Ui.button(li, "更新"));
		assertEquals("介護者を選択してください。", msg(li));
		assertEquals(0, Ui.value("SELECT count(*) FROM plantbl WHERE date % 100 = ?", free));
		Ui.click(Ui.button(li, "戻る"));
		Ui.click(Ui.button(list, "戻る"));
	}
}
