/*
 * Writes master rows straight into the test database so screen tests start from known data. exec
 * runs one parameterised statement, seed adds care levels, kinds and services, and people adds
 * users and helpers in a fixed insert order that the tests' list indexes depend on.
 */
package velrerio;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import testutil.Ui;

/** テスト用のマスタ行（Kaigo5971・Kaigo5921・Kaigo5931 が書く形）と、任意のSQLの実行 */
public final class Master {

	private Master() {
	}

	/**
	 * Each call opens its own connection to Ui.DB and binds the parameters in order from index 1,
	 * so the count of ? must match params.
	 */
	public static void exec(String sql, Object... params) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + Ui.DB); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
		}
	}

	/** 介護度２つ（1:要介護1, 2:要介護2）、サービス種類２つ（身体介護, 生活援助）、サービス２つ */
	public static void seed() throws Exception {
		// Levels 1 and 2, each with its limit in intitem01.
		String lv = "INSERT INTO cntltbl (code, no, name, stritem01, intitem01) VALUES ('CARELEVEL', ?, '介護度', ?, ?)";
		exec(lv, 1, "要介護1", 16765);
		exec(lv, 2, "要介護2", 19705);
		// Both kinds get level11 1, level12 2 and a display colour.
		String kind = "INSERT INTO kindtbl (seq, name, shortname, mark, level11, level12, red, green, blue) VALUES (?, ?, ?, ?, 1, 2, ?, ?, ?)";
		exec(kind, 1, "身体介護", "身", "身", 255, 200, 200);
		exec(kind, 2, "生活援助", "生", "生", 200, 255, 200);
		// Services 1 and 2 of kinds 1 and 2, with minimum and maximum 20 to 30 and 20 to 45.
		String serv = "INSERT INTO servtbl (code, seq, name, kindid, period, min, max, point, amountunit) VALUES (0, ?, ?, ?, 0, ?, ?, ?, 0)";
		exec(serv, 1, "身体介護1", 1, 20, 30, 250);
		exec(serv, 2, "生活援助2", 2, 20, 45, 183);
	}

	/** 利用者３人（カナ順にアオキ, イノウエ, ヤマダ）と介護者２人（カナ順にイトウ, サトウ）を Kaigo5111・Kaigo5121 の形で入れる */
	public static void people() throws Exception {
		// Users are inserted out of kana order, so ids 1, 2 and 3 are third, first and second in
		// kana-sorted lists.
		String user = "INSERT INTO usertbl (name1, name2, kana1, kana2, kindid1, carelevel, adddate, uptdate) VALUES (?, ?, ?, ?, 1, 1, '20260101000000000', '20260101000000000')";
		exec(user, "山田", "花子", "ヤマダ", "ハナコ");
		exec(user, "青木", "一郎", "アオキ", "イチロウ");
		exec(user, "井上", "次郎", "イノウエ", "ジロウ");
		// Helper id 1 is second in kana order and id 2 is first.
		String help = "INSERT INTO helptbl (name1, name2, kana1, kana2, adddate, uptdate) VALUES (?, ?, ?, ?, '20260101000000000', '20260101000000000')";
		exec(help, "佐藤", "和子", "サトウ", "カズコ");
		exec(help, "伊藤", "健", "イトウ", "ケン");
	}
}
