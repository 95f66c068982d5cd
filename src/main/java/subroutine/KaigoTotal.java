/*
 * Totals, per kind id, either the points of one user's plans or the working time of one helper's
 * plans over a date range, using plan rows joined with their service and kind. getPoint and
 * getTime each first call setKindtable to allocate fresh totals sized to the requested kind list.
 * They then build an SQL string, walk the rows with readSequential and readNext until null, and
 * add each row into the slot whose kind id matches. The totals are instance fields, returned
 * inside a new KaigoTotal that shares those arrays.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbPlan_Serv;

import java.sql.ResultSet;

/**
 * 指定ユーザー・指定期間の種別ごとの集計を行う
 *
 */
public class KaigoTotal {

	private final String prgname = "KaigoTotal";

	private String sqlQuery;

	// 集計したポイント又は時間を格納するエリア
	private int[] savPoint = null;
	/**
	 * Index i of each array is the total for the kind id at index i of the list last passed to
	 * getPoint or getTime; setKindtable replaces both arrays on every such call.
	 */
	private int[] savTime = null;

	// DB接続用クラス
	private CnSQLite cnSQLite;
	private DbPlan_Serv dbPlan_Serv;
	private ResultSet rsPlan_Serv;

	// ログ出力用クラス
	private LogWrite logWrite = new LogWrite();

	// 既定コンストラクタ
	public KaigoTotal() {
	}

	// コンストラクタ
	public KaigoTotal(int[] savPoint, int[] savTime) {
		// Keeps the caller's arrays by reference, with no copy, so the returned object and the
		// instance that built it point at the same totals until the next call reallocates them.
		this.savPoint = savPoint;
		this.savTime = savTime;
	}

	// 類別のポイントゲッタ
	public int[] getSavPoint() {
		return savPoint;
	}

	// 類別の所要時間ゲッタ
	public int[] getSavTime() {
		return savTime;
	}

	// ポイント集計メソッド
	public KaigoTotal getPoint(int p_userid, int p_sdate, int p_edate, int[] p_kindid) {

		// 集計エリアの初期化を行う
		setKindtable(p_kindid);

		// 戻り値用の変数を用意する
		KaigoTotal kaigoTotal = null;

		try {
			// DB接続を行う
			this.cnSQLite = new CnSQLite();

			// DB操作用クラスをインスタンス化する
			this.dbPlan_Serv = new DbPlan_Serv();

			// ResultSetクラスを準備する
			this.rsPlan_Serv = null;

			// SQL文を準備する
			this.sqlQuery = "";

			// SQL文を生成する SELECT区
			this.sqlQuery += " SELECT";
			this.sqlQuery += " plan.*";
			this.sqlQuery += ",serv.name AS servname,serv.period AS period,serv.min AS min,serv.max AS max,serv.point AS point";
			this.sqlQuery += ",serv.amountunit AS amountunit";
			this.sqlQuery += ",kind.id AS kindid";
			this.sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			this.sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";

			// SQL文を生成する FROM区
			this.sqlQuery += " FROM";
			this.sqlQuery += " (";
			this.sqlQuery += " SELECT";
			// The union lists a plan once per non-zero helper slot, and the second branch swaps
			// help1id and help2id so help1id always holds the helper the row stands for; a plan
			// with help1id 5 and help2id 7 yields two rows, one with help1id 5 and one with
			// help1id 7.
			this.sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			this.sqlQuery += " FROM plantbl WHERE help1id != 0";
			this.sqlQuery += " UNION ALL";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			this.sqlQuery += " FROM plantbl WHERE help2id != 0";
			this.sqlQuery += " ) AS plan";

			// SQL文を生成する JOIN区
			this.sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			this.sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";

			// SQL文を生成する WHERE区
			this.sqlQuery += " WHERE";
			// Because of that doubling, a plan with two helpers adds its point to this user's
			// total twice, e.g. point 3 counts as 6.
			this.sqlQuery += "     userid = " + p_userid;
			this.sqlQuery += " AND date BETWEEN " + p_sdate + " AND " + p_edate;
			// Only amountunit 0 rows are summed here, once per row; amountunit 1 rows go through
			// the second query below.
			this.sqlQuery += " AND amountunit = 0";

			// SQL文を生成する ORDER BY区
			this.sqlQuery += " ORDER BY";
			this.sqlQuery += " kindid";

			// SQL文を発行して最初の行を取得する
			this.rsPlan_Serv = this.dbPlan_Serv.readSequential(this.sqlQuery, prgname);

			// 取得した行数の分だけループする
			while (this.rsPlan_Serv != null) {

				// IDの取得
				int newkindid = this.rsPlan_Serv.getInt("kindid");

				// ポイントの取得
				int newpoint = this.rsPlan_Serv.getInt("point");

				// 取得した類別IDの検索を行う
				for (int i = 0; i < p_kindid.length; i++) {
					// Linear scan of the requested ids: a kind not in p_kindid is dropped, an id
					// listed twice adds to both slots, and a row with no kind from the LEFT JOIN
					// reads as kindid 0 through getInt.
					if (p_kindid[i] == newkindid) {

						// ポイントの集計を行う
						savPoint[i] += newpoint;
					}
				}

				// 次の行を取得する
				this.rsPlan_Serv = this.dbPlan_Serv.readNext(prgname);
			}

			// SQL文を準備する(サービス単位のポイント対応)
			this.sqlQuery = "";

			// SQL文を生成する SELECT区
			this.sqlQuery += " SELECT";
			this.sqlQuery += " plan.*";
			this.sqlQuery += ",serv.name AS servname,serv.period AS period,serv.min AS min,serv.max AS max,serv.point AS point";
			this.sqlQuery += ",serv.amountunit AS amountunit";
			this.sqlQuery += ",kind.id AS kindid";
			this.sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			this.sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";

			// SQL文を生成する FROM区
			this.sqlQuery += " FROM";
			this.sqlQuery += " (";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			this.sqlQuery += " FROM plantbl WHERE help1id != 0";
			this.sqlQuery += " UNION ALL";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			this.sqlQuery += " FROM plantbl WHERE help2id != 0";
			this.sqlQuery += " ) AS plan";

			// SQL文を生成する JOIN区
			this.sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			this.sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";

			// SQL文を生成する WHERE区
			this.sqlQuery += " WHERE";
			this.sqlQuery += "     userid = " + p_userid;
			this.sqlQuery += " AND date BETWEEN " + p_sdate + " AND " + p_edate;
			// This pass takes only amountunit 1 rows, whose point is counted once per service
			// instead of once per row.
			this.sqlQuery += " AND amountunit = 1";

			// SQL文を生成する ORDER BY区
			this.sqlQuery += " ORDER BY";
			// Sorting by kindid then servid places rows of one service next to each other, which
			// the oldservid check relies on; servid values 4, 4, 9 add the point of 4 once and of
			// 9 once.
			this.sqlQuery += " kindid,servid";

			// SQL文を発行して最初の行を取得する
			this.rsPlan_Serv = this.dbPlan_Serv.readSequential(this.sqlQuery, prgname);

			// 旧サービスIDを比較するための退避フィールドを用意する
			int oldservid = 0;

			// 取得した行数の分だけループする
			while (this.rsPlan_Serv != null) {

				// IDの取得
				int newservid = this.rsPlan_Serv.getInt("servid");

				// サービスの比較を行う(同一サービスは一度だけ集計する)
				if (newservid != oldservid) {

					// IDの取得
					int newkindid = this.rsPlan_Serv.getInt("kindid");

					// ポイントの取得
					int newpoint = this.rsPlan_Serv.getInt("point");

					// 取得した類別IDの検索を行う
					for (int i = 0; i < p_kindid.length; i++) {
						if (p_kindid[i] == newkindid) {

							// ポイントの集計を行う
							savPoint[i] += newpoint;
						}
					}
				}

				// サービス比較のため退避する
				oldservid = newservid;

				// 次の行を取得する
				this.rsPlan_Serv = this.dbPlan_Serv.readNext(prgname);
			}
		} catch (Exception e) {
			// エラー内容をロギングする
			StackTraceElement[] st = e.getStackTrace();
			// The log text is the class name, the line of the throwing frame, the exception class
			// and its message; the method then still returns whatever totals were added before the
			// failure.
			String strLog = prgname + "=" + st[0].getLineNumber()
					+ " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// DB操作用クラスのDB接続を閉じる
			this.dbPlan_Serv.closeDB(prgname);
			// DB接続を閉じる
			this.cnSQLite.closeCN();
		}

		// 集計結果を設定する
		kaigoTotal = new KaigoTotal(savPoint, savTime);

		// savTime is all zeros here, because setKindtable reset it and this method only fills
		// savPoint.
		return kaigoTotal;
	}

	// 所要時間集計メソッド
	public KaigoTotal getTime(int p_helpid, int p_sdate, int p_edate, int[] p_kindid) {

		// 集計エリアの初期化を行う
		setKindtable(p_kindid);

		// 戻り値用の変数を用意する
		KaigoTotal kaigoTotal = null;

		try {
			// DB接続を行う
			this.cnSQLite = new CnSQLite();

			// DB操作用クラスをインスタンス化する
			this.dbPlan_Serv = new DbPlan_Serv();

			// ResultSetクラスを準備する
			this.rsPlan_Serv = null;

			// SQL文を準備する
			this.sqlQuery = "";

			// SQL文を生成する SELECT区
			this.sqlQuery += " SELECT";
			this.sqlQuery += " plan.*";
			this.sqlQuery += ",serv.name AS servname,serv.period AS period,serv.min AS min,serv.max AS max,serv.point AS point";
			this.sqlQuery += ",serv.amountunit AS amountunit";
			this.sqlQuery += ",kind.id AS kindid";
			this.sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			this.sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";

			// SQL文を生成する FROM区
			this.sqlQuery += " FROM";
			this.sqlQuery += " (";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			this.sqlQuery += " FROM plantbl WHERE help1id != 0";
			this.sqlQuery += " UNION ALL";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			this.sqlQuery += " FROM plantbl WHERE help2id != 0";
			this.sqlQuery += " ) AS plan";

			// SQL文を生成する JOIN区
			this.sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			this.sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";

			// SQL文を生成する WHERE区
			this.sqlQuery += " WHERE";
			// After the union, help1id matches plans where p_helpid sits in either helper slot;
			// unlike getPoint there is no amountunit filter.
			this.sqlQuery += "     help1id = " + p_helpid;
			this.sqlQuery += " AND date BETWEEN " + p_sdate + " AND " + p_edate;

			// SQL文を生成する ORDER BY区
			this.sqlQuery += " ORDER BY";
			this.sqlQuery += " kindid";

			// SQL文を発行して最初の行を取得する
			this.rsPlan_Serv = this.dbPlan_Serv.readSequential(this.sqlQuery, prgname);

			// 取得した行数の分だけループする
			while (this.rsPlan_Serv != null) {

				// IDの取得
				int newkindid = this.rsPlan_Serv.getInt("kindid");

				// 所要時間の取得(休憩時間を除く)
				int newtime = this.rsPlan_Serv.getInt("etime")
						- this.rsPlan_Serv.getInt("stime")
						- (this.rsPlan_Serv.getInt("ietime")
								- this.rsPlan_Serv.getInt("istime"));

				// 取得した類別IDの検索を行う
				for (int i = 0; i < p_kindid.length; i++) {
					if (p_kindid[i] == newkindid) {

						// 所要時間の集計を行う
						savTime[i] += newtime;
					}
				}

				// 次の行を取得する
				this.rsPlan_Serv = this.dbPlan_Serv.readNext(prgname);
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
			this.dbPlan_Serv.closeDB(prgname);
			// DB接続を閉じる
			this.cnSQLite.closeCN();
		}

		// 集計結果を設定する
		kaigoTotal = new KaigoTotal(savPoint, savTime);

		return kaigoTotal;
	}

	// 集計エリア初期化メソッド
	private void setKindtable(int[] p_kindid) {

		// 集計エリアを用意する
		savPoint = new int[p_kindid.length];
		// New arrays, not cleared old ones, so an object returned by an earlier call keeps its own
		// totals; an empty p_kindid gives empty arrays and every row is skipped.
		savTime = new int[p_kindid.length];

		for (int i = 0; i < p_kindid.length; i++) {
			savPoint[i] = 0;
			savTime[i] = 0;
		}
	}
}
