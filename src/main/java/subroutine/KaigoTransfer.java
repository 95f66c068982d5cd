/*
 * Loads time-surplus transfer records between users, and two interval settings from the control
 * table. Both getTransfer overloads run one query that lists each transfertbl row as stored plus a
 * mirrored copy of rows with direction 2, join both users' names, and copy each result row into
 * five parallel arrays at the same index. Those arrays are instance fields, returned inside a new
 * KaigoTransfer and read through its getters. getIntervaltime reads the first cntltbl row with
 * code UNIT and falls back to fixed values when none is found. Each method opens its own
 * connection and closes it in finally.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbTransfer_User;

import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * ユーザー間の時間余剰の譲渡情報を呼び出す
 *
 */
public class KaigoTransfer {

	/**
	 * このアプリケーションでの呼び出し位置を識別するためのフィールド<br>
	 * クラス名を設定する
	 */
	private final String prgname = "KaigoTransfer";

	/**
	 * SQL文を保存するフィールド
	 */
	private String sqlQuery;

	/**
	 * 時間余剰譲渡情報を保持する配列
	 */
	private int[] savFid = null;
	/**
	 * The five arrays are parallel: index i of each describes one result row (from id, from name,
	 * to id, to name, amount), and getTransfer replaces all five together only after the whole
	 * result has been read.
	 */
	private String[] savFname = null;
	private int[] savTid = null;
	private String[] savTname = null;
	private int[] savTime = null;

	// DB接続用クラスのフィールド定義
	private CnSQLite cnSQLite;

	// DB操作用クラスのフィールド定義
	private DbCntl dbCntl;
	/**
	 * dbCntl serves only getIntervaltime and dbTransfer_User both getTransfer methods; each method
	 * creates a fresh one and closes it in its finally block.
	 */
	private DbTransfer_User dbTransfer_User;

	// 結果セットのフィールド定義
	private ResultSet rsCntl;
	/**
	 * Holds the current row; the loops advance it with readNext and stop when it becomes null.
	 */
	private ResultSet rsTransfer_User;

	// ログクラスのフィールド定義
	private LogWrite logWrite = new LogWrite();

	/**
	 * 既定コンストラクタ
	 */
	public KaigoTransfer() {
	}

	/**
	 * 引数指定のコンストラクタ
	 */
	public KaigoTransfer(int[] savFid, String[] savFname, int[] savTid,
			String[] savTname, int[] savTime) {
		this.savFid = savFid;
		this.savFname = savFname;
		this.savTid = savTid;
		this.savTname = savTname;
		this.savTime = savTime;
	}

	/**
	 * 譲渡元ユーザーIDゲッタ
	 */
	public int[] getSavFid() {
		// The getters return the internal arrays themselves, so changing an element changes this
		// object.
		return savFid;
	}

	/**
	 * 譲渡元ユーザー名称ゲッタ
	 */
	public String[] getSavFname() {
		return savFname;
	}

	/**
	 * 譲渡先ユーザーIDゲッタ
	 */
	public int[] getSavTid() {
		return savTid;
	}

	/**
	 * 譲渡先ユーザー名称ゲッタ
	 */
	public String[] getSavTname() {
		return savTname;
	}

	/**
	 * 時間余剰譲渡時間ゲッタ
	 */
	public int[] getSavTime() {
		return savTime;
	}

	/**
	 * 時間余剰譲渡全体情報を取得する
	 */
	public KaigoTransfer getTransfer() {

		// 戻り値用の変数を用意する
		KaigoTransfer gtTransfer = null;

		// ArrayListを用意する
		ArrayList<Integer> aryUserfid = new ArrayList<Integer>();
		// The five lists grow together in the loop and so end at the same size, which lets the
		// copy loop use one bound; lists are used because the row count is unknown until the end.
		ArrayList<String> aryUserfname = new ArrayList<String>();
		ArrayList<Integer> aryUsertid = new ArrayList<Integer>();
		ArrayList<String> aryUsertname = new ArrayList<String>();
		ArrayList<Integer> aryTime = new ArrayList<Integer>();

		try {
			// DB接続を行う
			this.cnSQLite = new CnSQLite();

			// DB操作用クラスをインスタンス化する
			this.dbTransfer_User = new DbTransfer_User();

			// ResultSetクラスを準備する
			this.rsTransfer_User = null;

			// SQL文を準備する
			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " transfer.user1id AS user1id,transfer.user2id AS user2id,transfer.transfer AS transfer";
			this.sqlQuery += ",user1.name1 AS user1name1,user1.name2 AS user1name2,user1.kana1 AS user1kana1,user1.kana2 AS user1kana2";
			this.sqlQuery += ",user2.name1 AS user2name1,user2.name2 AS user2name2,user2.kana1 AS user2kana1,user2.kana2 AS user2kana2";
			this.sqlQuery += " FROM";
			this.sqlQuery += " (";
			this.sqlQuery += " SELECT id,user1id AS user1id,user2id AS user2id,direction,transfer,";
			// The literal '1' or '0' marks the stored or the mirrored copy, but the outer SELECT
			// does not read uptdate.
			this.sqlQuery += " adddate,'1' AS uptdate";
			this.sqlQuery += " FROM";
			this.sqlQuery += " transfertbl";
			this.sqlQuery += " UNION ALL";
			// The second branch swaps user1id and user2id for direction 2 rows only, so such a
			// transfer appears in both orientations: a row 3 to 8 with transfer 60 also yields 8
			// to 3 with 60, while rows with any other direction appear once.
			this.sqlQuery += " SELECT id,user2id AS user1id,user1id AS user2id,direction,transfer,";
			this.sqlQuery += " adddate,'0' AS uptdate";
			this.sqlQuery += " FROM";
			this.sqlQuery += " transfertbl";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " direction = 2";
			this.sqlQuery += " ) AS transfer";
			// LEFT JOIN keeps transfers whose user has no usertbl row; that user's name columns
			// are then NULL.
			this.sqlQuery += " LEFT JOIN usertbl AS user1 ON user1.id = transfer.user1id";
			this.sqlQuery += " LEFT JOIN usertbl AS user2 ON user2.id = transfer.user2id";
			this.sqlQuery += " ORDER BY";
			this.sqlQuery += " user1id,user2id";

			// SQL文を発行して、最初の行を取得する
			this.rsTransfer_User = this.dbTransfer_User.readSequential(
					this.sqlQuery, prgname);

			// 行数分ループする
			while (this.rsTransfer_User != null) {
				// 時間余剰譲渡元ユーザーのIDを入力する
				aryUserfid.add(this.rsTransfer_User.getInt("user1id"));

				// 時間余剰譲渡元ユーザーの表示名を入力する
				String struser1name = this.rsTransfer_User.getString("user1name1")
						+ this.rsTransfer_User.getString("user1name2");
				// name1 and name2 are joined with no separator; if the user row is missing,
				// getString gives null and the text becomes "nullnull".
				aryUserfname.add(struser1name);

				// 時間余剰譲渡先ユーザーのIDを入力する
				aryUsertid.add(this.rsTransfer_User.getInt("user2id"));

				// 時間余剰譲渡先ユーザーの表示名を入力する
				String struser2name = this.rsTransfer_User.getString("user2name1")
						+ this.rsTransfer_User.getString("user2name2");
				aryUsertname.add(struser2name);

				// 時間余剰譲渡分時間を入力する
				aryTime.add(this.rsTransfer_User.getInt("transfer"));

				// 次の行を検索する
				this.rsTransfer_User = this.dbTransfer_User.readNext(prgname);
			}

			// ArrayListから配列に変換する
			savFid = new int[aryUserfid.size()];
			savFname = new String[aryUserfname.size()];
			savTid = new int[aryUsertid.size()];
			savTname = new String[aryUsertname.size()];
			savTime = new int[aryTime.size()];

			// 配列に入力する
			for (int i = 0; i < aryUserfid.size(); i++) {
				savFid[i] = aryUserfid.get(i);
				savFname[i] = aryUserfname.get(i);
				savTid[i] = aryUsertid.get(i);
				savTname[i] = aryUsertname.get(i);
				savTime[i] = aryTime.get(i);
			}

		} catch (Exception e) {
			// エラー内容をロギングする
			StackTraceElement[] st = e.getStackTrace();
			// After logging, the method still returns a KaigoTransfer, holding the arrays from the
			// previous successful call, or null arrays on a fresh instance, because the fields are
			// only reassigned after the loop finishes.
			String strLog = prgname + "=" + st[0].getLineNumber()
					+ " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// DB操作用クラスのDB接続を閉じる
			this.dbTransfer_User.closeDB(prgname);

			// DB接続を閉じる
			this.cnSQLite.closeCN();
		}

		// 取得した譲渡情報を設定する
		gtTransfer = new KaigoTransfer(savFid, savFname, savTid, savTname, savTime);

		return gtTransfer;
	}

	/**
	 * 指定ユーザーの譲渡状況を取得する
	 */
	public KaigoTransfer getTransfer(int p_userid) {

		// 戻り値用の変数を用意する
		KaigoTransfer gtTransfer = null;

		// ArrayListを用意する
		ArrayList<Integer> aryUserfid = new ArrayList<Integer>();
		ArrayList<String> aryUserfname = new ArrayList<String>();
		ArrayList<Integer> aryUsertid = new ArrayList<Integer>();
		ArrayList<String> aryUsertname = new ArrayList<String>();
		ArrayList<Integer> aryTime = new ArrayList<Integer>();

		try {
			// DB接続を行う
			this.cnSQLite = new CnSQLite();

			// DB操作用クラスをインスタンス化する
			this.dbTransfer_User = new DbTransfer_User();

			// ResultSetクラスを準備する
			this.rsTransfer_User = null;

			// SQL文を準備する
			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " transfer.user1id AS user1id,transfer.user2id AS user2id,transfer.transfer AS transfer";
			this.sqlQuery += ",user1.name1 AS user1name1,user1.name2 AS user1name2,user1.kana1 AS user1kana1,user1.kana2 AS user1kana2";
			this.sqlQuery += ",user2.name1 AS user2name1,user2.name2 AS user2name2,user2.kana1 AS user2kana1,user2.kana2 AS user2kana2";
			this.sqlQuery += " FROM";
			this.sqlQuery += " (";
			this.sqlQuery += " SELECT id,user1id AS user1id,user2id AS user2id,direction,transfer,";
			this.sqlQuery += " adddate,'1' AS uptdate";
			this.sqlQuery += " FROM";
			this.sqlQuery += " transfertbl";
			this.sqlQuery += " UNION ALL";
			this.sqlQuery += " SELECT id,user2id AS user1id,user1id AS user2id,direction,transfer,";
			this.sqlQuery += " adddate,'0' AS uptdate";
			this.sqlQuery += " FROM";
			this.sqlQuery += " transfertbl";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " direction = 2";
			this.sqlQuery += " ) AS transfer";
			this.sqlQuery += " LEFT JOIN usertbl AS user1 ON user1.id = transfer.user1id";
			this.sqlQuery += " LEFT JOIN usertbl AS user2 ON user2.id = transfer.user2id";
			this.sqlQuery += " WHERE";
			// The filter applies to the union, so it keeps transfers with p_userid on either side,
			// and a direction 2 transfer comes back twice: for user 3, a stored row 3 to 8 gives
			// both 3 to 8 and 8 to 3.
			this.sqlQuery += " user1id = " + p_userid + " OR user2id = " + p_userid;
			this.sqlQuery += " ORDER BY";
			this.sqlQuery += " user1id,user2id";

			// SQL文を発行して、最初の行を取得する
			this.rsTransfer_User = this.dbTransfer_User.readSequential(
					this.sqlQuery, prgname);

			// 行数分ループする
			while (this.rsTransfer_User != null) {
				// 時間余剰譲渡元ユーザーのIDを入力する
				aryUserfid.add(this.rsTransfer_User.getInt("user1id"));

				// 時間余剰譲渡元ユーザーの表示名を入力する
				String struser1name = this.rsTransfer_User.getString("user1name1")
						+ this.rsTransfer_User.getString("user1name2");
				aryUserfname.add(struser1name);

				// 時間余剰譲渡先ユーザーのIDを入力する
				aryUsertid.add(this.rsTransfer_User.getInt("user2id"));

				// 時間余剰譲渡先ユーザーの表示名を入力する
				String struser2name = this.rsTransfer_User.getString("user2name1")
						+ this.rsTransfer_User.getString("user2name2");
				aryUsertname.add(struser2name);

				// 時間余剰譲渡分時間を入力する
				aryTime.add(this.rsTransfer_User.getInt("transfer"));

				// 次の行を検索する
				this.rsTransfer_User = this.dbTransfer_User.readNext(prgname);
			}

			// ArrayListから配列に変換する
			savFid = new int[aryUserfid.size()];
			savFname = new String[aryUserfname.size()];
			savTid = new int[aryUsertid.size()];
			savTname = new String[aryUsertname.size()];
			savTime = new int[aryTime.size()];

			// 配列に入力する
			for (int i = 0; i < aryUserfid.size(); i++) {
				savFid[i] = aryUserfid.get(i);
				savFname[i] = aryUserfname.get(i);
				savTid[i] = aryUsertid.get(i);
				savTname[i] = aryUsertname.get(i);
				savTime[i] = aryTime.get(i);
			}

		} catch (Exception e) {
			// エラー内容をロギングする
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber()
					+ " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// DB操作用クラスのDB接続を閉じる
			this.dbTransfer_User.closeDB(prgname);

			// DB接続を閉じる
			this.cnSQLite.closeCN();

		}

		// 取得した譲渡情報を設定する
		gtTransfer = new KaigoTransfer(savFid, savFname, savTid, savTname, savTime);

		return gtTransfer;

	}

	/**
	 * 制御テーブルから時間間隔の設定値を取得する
	 */
	public int[] getIntervaltime() {

		// 呼び出し元へ返す配列を用意する
		int[] rtntime = new int[2];

		try {
			// DB接続を行う
			this.cnSQLite = new CnSQLite();

			// DB操作用クラスをインスタンス化する
			this.dbCntl = new DbCntl();

			// ResultSetクラスを準備する
			this.rsCntl = null;

			// SQL文を用意する
			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			// Index 0 receives intitem02 and index 1 intitem03; only the first UNIT row is read
			// and any further rows are ignored.
			this.sqlQuery += " intitem02,intitem03";
			this.sqlQuery += " FROM";
			this.sqlQuery += " cntltbl AS cntl";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " code = 'UNIT'";

			// SQL文を発行する
			this.rsCntl = this.dbCntl.readSequential(this.sqlQuery, prgname);

			// A null from readSequential means no UNIT row, so 30 and 120 are used.
			if (this.rsCntl != null) {
				rtntime[0] = this.rsCntl.getInt("intitem02");
				rtntime[1] = this.rsCntl.getInt("intitem03");

			} else {
				// 設定が無い場合は既定値を用いる
				rtntime[0] = 30;
				rtntime[1] = 120;

			}



		} catch (Exception e) {
			// エラー内容をロギングする
			StackTraceElement[] st = e.getStackTrace();
			// The array is still returned after an exception, with zeros in any slot not yet
			// filled.
			String strLog = prgname + "=" + st[0].getLineNumber()
					+ " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// DB操作用クラスのDB接続を閉じる
			this.dbCntl.closeDB(prgname);

			// DB接続を閉じる
			this.cnSQLite.closeCN();

		}

		return rtntime;
	}

}
