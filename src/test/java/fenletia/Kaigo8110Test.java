/*
 * Tests the database cleanup screen, which deletes plan and day-off rows dated up to the end of
 * the chosen month. Each test seeds its own id on three dates around the month boundaries, so the
 * two tests do not see each other's rows. The remaining dates are read back as strings.
 */
package fenletia;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import testutil.Ui;

class Kaigo8110Test {

	// 初期表示は１年前の今月。選ぶのはその翌月 M で、日付は M の前月末、月末、翌月初
	static final LocalDate M = LocalDate.now().minusYears(1).withDayOfMonth(1).plusMonths(1);
	static final DateTimeFormatter YM = DateTimeFormatter.ofPattern("yyyy 年 MM 月");
	/**
	 * With M on the first of a month, these are the last day of the month before, the last day of
	 * M's month and the first day of the month after, so only the third survives deleting up to M.
	 */
	static final String[] DATES = { f(M.minusDays(1)), f(M.plusMonths(1).minusDays(1)), f(M.plusMonths(1)) };

	static String f(LocalDate d) {
		return d.format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	@BeforeAll
	static void start() throws Exception {
		Ui.start();
	}

	/**
	 * Each date goes into both tables, with id used as the user in plantbl and as the helper in
	 * noworkdatetbl.
	 */
	static void insert(int id) throws Exception {
		for (String d : DATES) {
			Ui.rows("INSERT INTO plantbl (userid, date, stime, etime) VALUES (?, ?, 900, 1000) RETURNING id", id, d);
			Ui.rows("INSERT INTO noworkdatetbl (helpid, date) VALUES (?, ?) RETURNING id", id, d);
		}
	}

	/**
	 * Compares the toString of both row lists, so expected values are written as literals like
	 * [{date=...}].
	 */
	static List<?> left(int id) throws Exception {
		return List.of(Ui.rows("SELECT date FROM plantbl WHERE userid = ?", id).toString(),
				Ui.rows("SELECT date FROM noworkdatetbl WHERE helpid = ?", id).toString());
	}

	@Test
	void removesPlanAndDayOffRowsUpToTheChosenMonth() throws Exception {
		insert(1);
		JDialog dlg = Ui.open("データベース整理");
		JComboBox<?> cmb = Ui.find(dlg, JComboBox.class, c -> true);
		assertEquals(M.minusMonths(1).format(YM), cmb.getSelectedItem());
		// Set on the event thread; the item must equal the combo text exactly, which is why it is
		// built with YM.
		Ui.edt(() -> { cmb.setSelectedItem(M.format(YM)); return null; });
		Ui.click(Ui.button(dlg, "削除"));
		assertEquals(M.format(YM) + "以前を削除しますか？。", Ui.answer(null));
		Ui.waitFor(() -> !dlg.isShowing());
		String rest = "[{date=" + DATES[2] + "}]";
		assertEquals(List.of(rest, rest), left(1));
	}

	@Test
	void declinedConfirmationKeepsRowsAndScreen() throws Exception {
		insert(2);
		JDialog dlg = Ui.open("データベース整理");
		Ui.click(Ui.button(dlg, "削除"));
		// Declining keeps all three rows in each table and leaves the dialog open.
		Ui.answer(UIManager.getString("OptionPane.noButtonText"));
		assertTrue(dlg.isShowing());
		assertEquals(3, Ui.rows("SELECT id FROM plantbl WHERE userid = 2").size());
		assertEquals(3, Ui.rows("SELECT id FROM noworkdatetbl WHERE helpid = 2").size());
		Ui.click(Ui.button(dlg, "戻る"));
		Ui.waitFor(() -> !dlg.isShowing());
	}
}
