/*
 * Holds application-wide static state that other classes read and assign: OS and look-and-feel
 * settings, folder paths, plan and progress year-month values, a time-of-day band table, kana row
 * filters and a password check. The path fields start null, or come from system properties, and
 * each one sits beside its fixed folder name constant.
 */
package subroutine;

public class CommonArea {
	// ＯＳ名
	public static String osName = null;
	// ＯＳ外観
	public static String lookFeel = "0";
	// 暗号鍵
	public static final String key = "XXXXXXXXXXXXXXXX";
	// 最大の年月日
	public static final String maxymd = "32051203";
	// user.dir（作業フォルダパス）
	public static String user_path = System.getProperty("user.dir");
	// データベースのフォルダパス
	public static String dtbs_path = null;
	/**
	 * Folder and file name for the SQLite database; these names stay fixed while dtbs_path above
	 * is reassignable.
	 */
	public static final String dtbs_fold = "folderDB";
	public static final String dtbs_name = "careschedule.sqlite";
	// PDFファイルのフォルダパス
	public static String pdf_path = null;
	public static final String pdf_name = "folderPDF";
	// EXCELファイルのフォルダパス
	public static String excel_path = null;
	public static final String excel_name = "folderEXCEL";
	// ログファイルのフォルダパス
	public static String log_path = null;
	public static final String log_name = "folderLOG";
	// CSVファイルのフォルダパス
	public static String csv_path = null;
	public static final String csv_name = "folderCSV";
	// 保存ファイルのフォルダパス
	public static String save_path = null;
	public static final String save_name = "folderSAVE";
	// 改行コード
	public static String crlf = System.getProperty("line.separator");
	// 計画年月
	public static int planyymm = 0;
	// 経過年月
	public static int progyymm = 0;
	// 編集日
	public static int edtdate = 1;
	// テーブル番号
	public static int tableno = 0;
	// 時間帯区分（区分,開始分,終了分）
	//   4: 0:00- 5:59
	//   1: 6:00- 7:59
	//   2: 8:00-17:59
	//   3:18:00-21:59
	//   4:22:00-23:59
	public static String[] period = {"4,0,360", "1,360,480", "2,480,1080", "3,1080,1320", "4,1320,1440"};
	// カナ行の選択枠
	public static String[] aryKanaName = {"全部", "ア行", "カ行", "サ行", "タ行", "ナ行",
										  "ハ行", "マ行", "ヤ行", "ラ行", "ワ行・ン"};
	/**
	 * Matches aryKanaName by index, with 11 entries each: index 0 pairs 全部 with the marker "all",
	 * and the rest are SQL IN lists of leading katakana. Voiced and semi-voiced forms are
	 * included, so カ行 at index 2 also matches ガ through ゴ.
	 */
	public static String[] aryKanaCode = {"all", "in('ア','イ','ウ','エ','オ')",
										  "in('カ','キ','ク','ケ','コ','ガ','ギ','グ','ゲ','ゴ')",
									      "in('サ','シ','ス','セ','ソ','ザ','ジ','ズ','ゼ','ゾ')",
										  "in('タ','チ','ツ','テ','ト','ダ','ヂ','ヅ','デ','ド')",
										  "in('ナ','ニ','ヌ','ネ','ノ')",
										  "in('ハ','ヒ','フ','ヘ','ホ','バ','ビ','ブ','ベ','ボ','パ','ピ','プ','ペ','ポ')",
										  "in('マ','ミ','ム','メ','モ')",
										  "in('ヤ','ユ','ヨ')",
										  "in('ラ','リ','ル','レ','ロ')",
										  "in('ワ','ヲ','ン')"};
	// パスワード
	private static String strPass = "XXXXX-XXXXX-XXXXX-XXXXX";

	/**
	 * Returns 0 when the input equals strPass and 1 otherwise, after hyphens are removed from
	 * both, so "AB-CD" and "ABCD" compare equal; a null argument throws NullPointerException at
	 * replace.
	 */
	public static int chkPass(String p_pass) {
		// 入力されたパスワード
		String wkpass = p_pass.replace("-","");
		String wkpass1 = strPass.replace("-","");
		String wkpass2 = strPass.replace("-","");
		// 0=有効：1=無効
		if (wkpass.equals(wkpass1)) {
			return 0;
		}
		if (wkpass.equals(wkpass2)) {
			return 0;
		}
		return 1;
	}
}
