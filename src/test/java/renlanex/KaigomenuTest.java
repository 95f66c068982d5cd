/*
 * Starts the app on an empty database and checks that the first launch shows the menu tree and the
 * sample office name, and writes the LIMIT row with an encrypted expiry date and notice date.
 */
package renlanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import javax.swing.JTree;

import org.junit.jupiter.api.Test;

import subroutine.DoCrypto;
import testutil.Ui;

class KaigomenuTest {

	@Test
	void firstStartSetsTheTrialAndShowsTheMenu() throws Exception {
		Ui.start();
		JTree tree = Ui.find(Kaigomenu.frame, JTree.class, t -> true);
		assertEquals("介護スケジュール", tree.getModel().getRoot().toString());
		assertTrue(Ui.texts(Kaigomenu.frame).contains("サンプル事業所"));

		// stritem01 and stritem02 are stored encrypted, so they are compared after
		// DoCrypto.doDecrypt as basic ISO dates (yyyymmdd).
		Map<String, Object> limit = Ui.rows("SELECT * FROM cntltbl WHERE code = 'LIMIT'").get(0);
		assertNotEquals("", limit.get("stritem03"));
		assertNotEquals("", limit.get("uptdate"));
		// 有効期限は今日から２ヵ月後の前日、その７日前から周知
		java.time.LocalDate max = java.time.LocalDate.now().plusMonths(2).minusDays(1);
		String wkmax = max.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
		assertEquals(wkmax, DoCrypto.doDecrypt((String) limit.get("stritem01")));
		assertEquals(max.minusDays(7).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE),
				DoCrypto.doDecrypt((String) limit.get("stritem02")));
	}
}
