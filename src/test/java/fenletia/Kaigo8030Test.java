/*
 * Tests database optimisation: 3000 rows, each carrying a memo that printf zero-pads to 500
 * digits, are added and then deleted to leave free pages; compaction must then empty the free list
 * and shrink the file.
 */
package fenletia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import testutil.Ui;

class Kaigo8030Test {

	@Test
	void compactsTheDatabase() throws Exception {
		Ui.start();
		Ui.rows("WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 3000)"
				+ " INSERT INTO plantbl (userid, date, memo) SELECT i, 20260101, printf('%0500d', i) FROM n RETURNING id");
		Ui.rows("DELETE FROM plantbl RETURNING id");
		long before = Ui.DB.toFile().length();
		assertTrue((Integer) Ui.value("PRAGMA freelist_count") > 0);
		Ui.open("データベース最適化");
		assertEquals("データベースの圧縮が終了しました。", Ui.answer(null));
		assertEquals(0, Ui.value("PRAGMA freelist_count"));
		assertTrue(Ui.DB.toFile().length() < before);
	}
}
