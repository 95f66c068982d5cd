/*
 * Builds the lists behind the care-insurance screens' selection boxes and tables: twelve target
 * months, era names, care levels, care managers, helpers, service codes and service kinds. Each
 * public getter on the outer class creates an empty holder of the matching inner class and calls
 * that holder's loader. Most loaders count the matching rows, size arrays to that count, then read
 * the rows into them. Mode "tbl" fills from index 0, while mode "cmb" adds one blank slot at index
 * 0 for an empty choice. The inner classes are non-static, so every loader shares the outer
 * instance's connection, accessor, result-set and query fields.
 */
package subroutine;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbCntl;
import dbaccess.DbHelp;
import dbaccess.DbKind;
import dbaccess.DbServ_Kind;
import dbaccess.DbUser;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * 介護保険関連 コンボボックスデータ取得・保持
 */
public class KaigoComboData {
	/*
	 * 変数定義
	 */
	private final String prgname = "KaigoComboData";
	/**
	 * Shared by all loaders. Each loader first assigns the count query here for getCount, then
	 * replaces it with the list query.
	 */
	private String sqlQuery;
	/**
	 * Each loader creates a fresh connection here and closes it in its finally block after closing
	 * the table accessors.
	 */
	private CnSQLite cnSQLite;
	/**
	 * getCount reads through this field, so a loader must assign it before calling getCount. Every
	 * loader does this at the top of its try block.
	 */
	private DbAccess_Cnt dbAccess_Cnt;
	private DbUser dbUser;
	private DbCntl dbCntl;
	private DbHelp dbHelp;
	private DbServ_Kind dbServ_Kind;
	private DbKind dbKind;
	/**
	 * Holds the current row of the count query. Loaders reset it and the other result-set fields
	 * to null before querying.
	 */
	private ResultSet rsAccess_Cnt;
	private ResultSet rsCntl;
	private ResultSet rsUser;
	private ResultSet rsHelp;
	private ResultSet rsServ_Kind;
	private ResultSet rsKind;
	/*
	 * ログ出力 生成
	 */
	private LogWrite logWrite = new LogWrite();
	
	/**
	 * 対象年月データ準備
	 * 
	 * @param p_yy 指定年
	 * @param p_mm 指定月
	 * @return
	 */
	public DtCmbymData getCmbyymmData(int p_yy, int p_mm) {
		DtCmbymData dtCmbymData = null;
		
		/**
		 * 対象年月データ準備
		 */
		dtCmbymData = new DtCmbymData();
		// The loader fills the empty holder's own pre-sized arrays and returns a second holder
		// that wraps those same arrays, so both holders see identical data.
		dtCmbymData = dtCmbymData.getCmbyymmData(p_yy,p_mm);
		
		return dtCmbymData;
	}
	
	/**
	 * 和暦情報を取得
	 * 
	 * @param p_mode tbl[テーブル用:"未使用"データを含まない] cmb[コンボ用:""空データを含む] 
	 * @return
	 */
	public DtCmbwarekiData getCmbwarekiDate(String p_mode) {
		DtCmbwarekiData dtCmbwarekiData = null;
		
		/**
		 * 和暦情報を取得
		 */
		dtCmbwarekiData = new DtCmbwarekiData();
		// The returned holder is null if the loader caught an exception, because the loader builds
		// its result inside its try block.
		dtCmbwarekiData = dtCmbwarekiData.getCmbwarekiData(p_mode);
		
		return dtCmbwarekiData;
	}
	
	/**
	 * 要介護度情報を取得
	 * 
	 * @param p_mode tbl[テーブル用:"未使用"データを含まない] cmb[コンボ用:""空データを含む]
	 * @return
	 */
	public DtCmblevelData getCmblevelDate(String p_mode){
		DtCmblevelData dtCmblevelData = null;
		
		/**
		 * 要介護度情報を取得
		 */
		dtCmblevelData = new DtCmblevelData();
		// As with the era data, this is null when loading failed, since the holder is only built
		// inside the loader's try block.
		dtCmblevelData = dtCmblevelData.getCmblevelData(p_mode);
		
		return dtCmblevelData;
	}
	
	/**
	 * ケアマネ情報を取得
	 * 
	 * @param p_mode tbl[テーブル用:"未使用"データを含まない] cmb[コンボ用:""空データを含む]
	 * @return
	 */
	public DtCmbuserData getCmbuserData(String p_mode){
		DtCmbuserData dtCmbuserData = null;
		
		/**
		 * ケアマネ情報を取得
		 */
		dtCmbuserData = new DtCmbuserData();
		// This is never null. The loader builds its holder after its finally block, so a failure
		// still returns a holder, and the arrays in it may be null or partly filled.
		dtCmbuserData = dtCmbuserData.getCmbuserData(p_mode);
		
		return dtCmbuserData;
	}
	
	/**
	 * ヘルパー情報を取得
	 * 
	 * @param p_mode tbl[テーブル用:"未使用"データを含まない] cmb[コンボ用:""空データを含む]
	 * @return
	 */
	public DtCmbhelpData getCmbhelpData(String p_mode){
		DtCmbhelpData dtCmbhelpData = null;
		
		/**
		 * ヘルパー情報を取得
		 */
		dtCmbhelpData = new DtCmbhelpData();
		dtCmbhelpData = dtCmbhelpData.getCmbhelpData(p_mode);
		
		return dtCmbhelpData;
	}
	
	/**
	 * サービスコード情報を取得
	 * 
	 * @param p_mode tbl[テーブル用:"未使用"データを含まない] cmb[コンボ用:""空データを含む]
	 * @param p_kindid サービス種類ID
	 * @return
	 */
	public DtCmbservData getCmbservData(String p_mode, int p_kindid){
		DtCmbservData dtCmbservData = null;
		
		/**
		 * サービスコード情報を取得
		 */
		dtCmbservData = new DtCmbservData();
		// Only services whose kind id equals p_kindid are returned. Like the user loader, this
		// holder is built after the finally block and comes back even when loading failed.
		dtCmbservData = dtCmbservData.getCmbservData(p_mode,p_kindid);
		
		return dtCmbservData;
	}
	
	/**
	 * サービス種類情報を取得
	 * 
	 * @param p_mode tbl[テーブル用:"未使用"データを含まない] cmb[コンボ用:""空データを含む]
	 * @param p_carelevel 要介護度 (0:絞り込みなし)
	 * @return
	 */
	public DtCmbkindData getCmbkindData(String p_mode, int p_carelevel){
		DtCmbkindData dtCmbkindData = null;
		
		/**
		 * サービス種類情報を取得
		 */
		dtCmbkindData = new DtCmbkindData();
		// A p_carelevel of 0 skips the level filter. Any other value keeps only kinds that list
		// that level in one of their seven level columns.
		dtCmbkindData = dtCmbkindData.getCmbkindData(p_mode,p_carelevel);
		
		return dtCmbkindData;
	}
	
	/**
	 * サービス種類情報を取得
	 * 
	 * @param p_mode tbl[テーブル用:"未使用"データを含まない] cmb[コンボ用:""空データを含む]
	 * @return
	 */
	public DtCmbkindData getCmbkindData(String p_mode){
		DtCmbkindData dtCmbkindData = null;
		
		/**
		 * サービス種類情報を取得
		 */
		dtCmbkindData = new DtCmbkindData();
		// Returns every kind with no level filter, the same as passing 0 to the two-argument
		// overload.
		dtCmbkindData = dtCmbkindData.getCmbkindData(p_mode);
		
		return dtCmbkindData;
	}
	
	/*
	 * データ件数チェック
	 */
	private int getCount(String sqlQuery) throws SQLException {
		// Runs a query that must alias its count as object_cnt. A null result from readSequential
		// is treated as zero rows, and an SQLException propagates to the calling loader's catch
		// block.
		int cnt = 0;
		rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery,prgname);
		if ( rsAccess_Cnt != null ) {
			// The value is read without advancing, so readSequential must return the result set
			// already positioned on its single row.
			cnt = rsAccess_Cnt.getInt("object_cnt");
		} else {
			cnt = 0;
		}
		return cnt;
	}
	
	// 対象年月データクラス
	public class DtCmbymData {
		/**
		 * These arrays are pre-sized to twelve entries and overwritten in place on every call to
		 * getCmbyymmData.
		 */
		private int[]		savyymm			= new int[12];
		private String[]	savyymmname		= new String[12];
		
		public DtCmbymData() {
		}
		
		/**
		 * Stores the given array references as they are. Later writes to those arrays show through
		 * this holder.
		 */
		public DtCmbymData(
					int[] savyymm,
					String[] savyymmname
				)
		{
			this.savyymm		= savyymm;
			this.savyymmname	= savyymmname;
		}
		
		public int[] getSavyymm() {
			return savyymm;
		}

		public String[] getSavyymmname() {
			return savyymmname;
		}

		/**
		 * Returns twelve consecutive months as yyyymm integers and display labels. The run starts
		 * eight months before p_mm and ends three months after it.
		 */
		public DtCmbymData getCmbyymmData(int p_yy, int p_mm) {
			int wrkyy = p_yy;
			int wrkmm = p_mm;
			DtCmbymData	dtCmbymData		= null;
			
			DecimalFormat fmtyy = new DecimalFormat("0000");
			DecimalFormat fmtmm = new DecimalFormat("00");
			
			int[]	wrkym	= new int[12];
			String[] wrkname	= new String[12];
			
			Calendar nowDate = Calendar.getInstance();
			// Calendar months are zero-based, so p_mm lands on the month after it. For example,
			// (2024, 4) sets 1 May 2024.
			nowDate.set(wrkyy, wrkmm, 1);
			// Stepping back nine months from that date, e.g. 1 May 2024 becomes 1 Aug 2023.
			// Calendar carries the year back as needed.
			nowDate.add(Calendar.MONTH,-9);
			wrkyy = nowDate.get(Calendar.YEAR);
			// Turns the zero-based month back into 1 to 12. In the example this gives wrkyy 2023
			// and wrkmm 8.
			wrkmm = nowDate.get(Calendar.MONTH) + 1;
			
			for ( int i = 0 ; i < 12 ; i++ ) {
				// Packs the year and month into one integer, e.g. 2023 * 100 + 8 = 202308.
				wrkym[i] = wrkyy * 100 + wrkmm;
				// The label pads the year to four digits and the month to two, e.g. "2023 年 08 月".
				wrkname[i] = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm) + " 月";
				
				// Writes into this instance's own arrays. The holder built below wraps these same
				// arrays rather than copies.
				savyymm[i] = wrkym[i];
				savyymmname[i] = wrkname[i];
				
				wrkmm++;
				// Rolls past December into January of the next year. In the example, the fifth
				// entry is 202312 and the sixth is 202401.
				if ( wrkmm > 12 ) {
					wrkyy++;
					wrkmm=1;
				}
			}
			
			/**
			 * 対象年月データをセット
			 */
			dtCmbymData = new DtCmbymData(
								savyymm,
								savyymmname
							);
			return dtCmbymData;
		}
	}
	
	// 和暦情報データクラス
	public class DtCmbwarekiData {
		/**
		 * All five arrays share one index: slot i of each describes the same era row. They stay
		 * null until getCmbwarekiData runs.
		 */
		private int[]		savgenno	= null;
		private String[]	savgengo	= null;
		private int[]		savsdate	= null;
		private int[]		savedate	= null;
		private int[]		savcalc		= null;
		
		public DtCmbwarekiData() {
		}
		
		public DtCmbwarekiData(
					int[] savgenno,
					String[] savgengo,
					int[] savsdate,
					int[] savedate,
					int[] savcalc
				)
		{
			this.savgenno	= savgenno;
			this.savgengo	= savgengo;
			this.savsdate	= savsdate;
			this.savedate	= savedate;
			this.savcalc	= savcalc;
		}
		
		public int[] getSavgenno() {
			return savgenno;
		}
		
		public String[] getSavgengo() {
			return savgengo;
		}
		
		public int[] getSavsdate() {
			return savsdate;
		}
		
		public int[] getSavedate() {
			return savedate;
		}
		
		public int[] getSavcalc() {
			return savcalc;
		}
		
		/**
		 * Loads all cntltbl rows with code WAREKI, ordered by no, into parallel arrays. p_mode
		 * must be "tbl" or "cmb".
		 */
		public DtCmbwarekiData getCmbwarekiData(String p_mode) {
			DtCmbwarekiData	dtCmbwarekiData = null;
			//データベースエラー例外処理
			try {
				/*
				 * クラス生成
				 */
				cnSQLite = new CnSQLite();
				// The count accessor serves getCount, and the control-table accessor serves the
				// row read. Both are closed in finally before the connection.
				dbAccess_Cnt = new DbAccess_Cnt();
				dbCntl = new DbCntl();
				
				/*
				 * 変数初期化
				 */
				rsAccess_Cnt = null;
				rsCntl = null;
				
				/**
				 * 指定の和暦件数を取得
				 * 
				 */
				//件数
				sqlQuery = "";
				// Counts the same WAREKI rows that the list query below reads, so the arrays are
				// sized to fit them.
				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS object_cnt";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl";	// 任意情報TBL
				sqlQuery += " WHERE";
				sqlQuery += " code = 'WAREKI'";
				
				int cnt = 0;
				// Any mode other than "tbl" or "cmb" leaves cnt at 0, which gives empty arrays. A
				// null mode throws here and is caught below.
				if (p_mode.equals("tbl")){
					/**
					 * 件数取得
					 */
					cnt = getCount(sqlQuery);
				}else if (p_mode.equals("cmb")){
					/**
					 * 件数取得
					 */
					cnt = getCount(sqlQuery);
					/**
					 * コンボボックス用 + 1 
					 */
					cnt++;
				}
				
				// In "cmb" mode, e.g. with 5 era rows, the arrays have length 6, and index 0 is
				// left for the blank choice.
				savgenno= new int[cnt];
				savgengo = new String[cnt];
				savsdate= new int[cnt];
				savedate= new int[cnt];
				savcalc = new int[cnt];
				
				/**
				 * 配列を初期化
				 */
				for (int i=0; i<savgenno.length; i++) {
					// These defaults are what the blank "cmb" slot at index 0 keeps, because no
					// row is ever written there.
					savgenno[i]	= 0;
					savgengo[i]	= "";
					savsdate[i]	= 0;
					savedate[i]	= 0;
					savcalc[i]	= 0;
				}
				
				/**
				 * システムから和暦を取得
				 */
				// SQL
				sqlQuery = "";
				sqlQuery += " SELECT";
				// stritem01 holds the era name, intitem01 and intitem02 hold the start and end
				// values, and intitem03 is copied to savcalc.
				sqlQuery += " no,stritem01,intitem01,intitem02,intitem03";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl" + " AS cntl";	// 任意情報TBL
				sqlQuery += " WHERE";
				sqlQuery += " code = 'WAREKI'";
				sqlQuery += " ORDER BY";
				sqlQuery += " no";
				// ResultSetにセット(SQL結果セット)
				rsCntl = dbCntl.readSequential(sqlQuery,prgname);
				
				// The write index starts past the blank slot in "cmb" mode. With 5 rows, "tbl"
				// fills 0 to 4 and "cmb" fills 1 to 5.
				int ix = 0;
				if (p_mode.equals("tbl")){
					ix = 0;        //ダイアログのテーブル用
				}else if (p_mode.equals("cmb")){
					ix = 1;        //コンボボックス用
				}
				// readSequential and readNext signal the end of the rows by returning null, which
				// ends this loop.
				while ( rsCntl != null ) {
					//連番ID
					savgenno[ix]	= rsCntl.getInt("no");
					//和暦
					savgengo[ix]	= rsCntl.getString("stritem01");
					//開始日
					savsdate[ix]	= rsCntl.getInt("intitem01");
					//終了日
					savedate[ix]	= rsCntl.getInt("intitem02");
					// intitem03 goes into savcalc, the fifth parallel array.
					savcalc[ix] = rsCntl.getInt("intitem03");
					
					ix++;
					
					// Advances the shared accessor's cursor. The loop trusts that the row count
					// matches the earlier count query.
					rsCntl = dbCntl.readNext(prgname);
				}
				
				/**
				 * 和暦情報データ取得完了
				 */
				dtCmbwarekiData	= new DtCmbwarekiData(
										savgenno,
										savgengo,
										savsdate,
										savedate,
										savcalc
									);
			} catch (Exception e) {
				/**
				 * その他例外
				 */
				StackTraceElement[] st = e.getStackTrace();
				// The log line holds the class name, the position reported by the top stack frame,
				// the exception class and its message. It is written to CommonArea.log_path, and
				// the trace also goes to standard error.
				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() 
						+ ": " + e.getMessage();
				logWrite.logWrite(CommonArea.log_path,strLog);
				e.printStackTrace();
			} finally {
				// Runs on success and on failure, closing both accessors before the shared
				// connection.
				dbAccess_Cnt.closeDB(prgname);
				dbCntl.closeDB(prgname);
				cnSQLite.closeCN();
			}
			
			// Still null if anything in the try block threw, since the holder is only assigned
			// there.
			return dtCmbwarekiData;
		}
	}
	
	// 要介護度情報データクラス
	public class DtCmblevelData {
		/**
		 * Parallel arrays for care levels: number, name and point value, all indexed together.
		 */
		private int[]		savno	= null;
		private String[]	savname	= null;
		private int[]		savpoint	= null;
		
		public DtCmblevelData() {
		}
		
		public DtCmblevelData(
				int[] savno,
				String[] savname,
				int[] savpoint
			)
		{
			this.savno		= savno;
			this.savname	= savname;
			this.savpoint	= savpoint;
		}
		
		public int[] getSavno() {
			return savno;
		}
		
		public String[] getSavname() {
			return savname;
		}
		
		public int[] getSavpoint() {
			return savpoint;
		}
		
		/**
		 * Loads the cntltbl rows with code CARELEVEL, ordered by no. It follows the same count,
		 * size, fill and close sequence as the era loader.
		 */
		public DtCmblevelData getCmblevelData(String p_mode) {
			DtCmblevelData	dtCmblevelData = null;
			//データベースエラー例外処理
			try {
				/*
				 * クラス生成
				 */
				cnSQLite = new CnSQLite();
				dbAccess_Cnt = new DbAccess_Cnt();
				dbCntl = new DbCntl();
				
				/*
				 * 変数初期化
				 */
				rsAccess_Cnt = null;
				rsCntl = null;
				
				/**
				 * 要介護レベル種類数を計算
				 * 
				 */
				// SQL
				sqlQuery = "";
				// 件数
				sqlQuery = "";
				// The count uses the same code filter as the list query below, so the array sizes
				// match the rows read.
				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS object_cnt";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl";	// 任意情報TBL
				sqlQuery += " WHERE";
				sqlQuery += " code = 'CARELEVEL'";
				
				// As in the era loader, an unknown mode gives cnt 0, and "cmb" adds one slot for
				// the blank entry.
				int cnt = 0;
				if (p_mode.equals("tbl")){
					/**
					 * 件数取得
					 */
					cnt = getCount(sqlQuery);
				}else if (p_mode.equals("cmb")){
					/**
					 * 件数取得
					 */
					cnt = getCount(sqlQuery);
					/**
					 * コンボボックス用 + 1 
					 */
					cnt++;
				}
				
				/**
				 * 指定の要介護度種類数をセット
				 */
				savno		= new int[cnt];
				savname		= new String[cnt];
				savpoint	= new int[cnt];
				
				/**
				 * 配列を初期化
				 */
				for (int i=0; i<savno.length; i++) {
					// The blank "cmb" entry at index 0 keeps number 0, an empty name and point 0.
					savno[i]	= 0;
					savname[i]	= "";
					savpoint[i]	= 0;
				}
				
				/**
				 * システムから要介護度を全てリスト
				 * (CNTLTBL)
				 */
				// SQL
				sqlQuery = "";
				sqlQuery += " SELECT";
				// This selects every column, but only no, stritem01 and intitem01 are read below.
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " cntltbl" + " AS cntl";	// 任意情報TBL
				sqlQuery += " WHERE";
				sqlQuery += " code = 'CARELEVEL'";
				sqlQuery += " ORDER BY";
				sqlQuery += " no";
				// ResultSetにセット(SQL結果セット)
				rsCntl = dbCntl.readSequential(sqlQuery,prgname);
				
				int ix = 0;
				if (p_mode.equals("tbl")){
					ix = 0;        //ダイアログのテーブル用
				}else if (p_mode.equals("cmb")){
					ix = 1;        //コンボボックス用
				}
				// Copies rows in no order starting at ix, until readNext returns null.
				while ( rsCntl != null ) {
					//連番ID
					savno[ix]	= rsCntl.getInt("no");
					//名称
					savname[ix]	= rsCntl.getString("stritem01");
					//ポイント
					savpoint[ix]	= rsCntl.getInt("intitem01");
					
					ix++;
					
					rsCntl = dbCntl.readNext(prgname);
				}
				
				/**
				 * 要介護度データ取得完了
				 */
				dtCmblevelData	= new DtCmblevelData(
										savno,
										savname,
										savpoint
									);
			} catch (Exception e) {
				/**
				 * その他例外
				 */
				StackTraceElement[] st = e.getStackTrace();
				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() 
						+ ": " + e.getMessage();
				logWrite.logWrite(CommonArea.log_path,strLog);
				e.printStackTrace();
			} finally {
				dbAccess_Cnt.closeDB(prgname);
				dbCntl.closeDB(prgname);
				cnSQLite.closeCN();
			}
			
			// This is null when an exception was caught, because the holder is only built inside
			// the try block.
			return dtCmblevelData;
		}
	}
	
	// ケアマネ情報データクラス
	public class DtCmbuserData {
		/**
		 * savcnt is the array length, including the blank slot in "cmb" mode. It is 0 when the
		 * arrays were never allocated.
		 */
		private int[] savid = null;
		private String[] savname = null;
		private int savcnt = 0;
		
		public DtCmbuserData() {
		}
		
		public DtCmbuserData(
						int[] savid,
						String[] savname,
						int savcnt
						)
		{
			this.savid		= savid;
			this.savname	= savname;
			this.savcnt		= savcnt;
		}
		
		public int[] getSavid() {
			return savid;
		}
		
		public String[] getSavname() {
			return savname;
		}
		
		public int getSavcnt() {
			return savcnt;
		}
		
		public DtCmbuserData getCmbuserData(String p_mode) {
			DtCmbuserData dtCmbuserData = null;
			try{
				/*
				 * クラス生成
				 */
				cnSQLite = new CnSQLite();
				dbAccess_Cnt = new DbAccess_Cnt();
				// The user accessor reads usertbl. The count accessor and connection are created
				// alongside it and closed together in finally.
				dbUser = new DbUser();
				
				/*
				 * 変数初期化
				 */
				rsAccess_Cnt = null;
				rsUser = null;
				
				/*
				 * ユーザー件数を計算
				 */
				// SQL
				sqlQuery = "";
				// 件数
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS object_cnt";
				sqlQuery += " FROM";
				// Counts every user row with no filter, matching the unfiltered list query below.
				sqlQuery += " usertbl"; // ユーザTBL
				
				int cnt = 0;
				if (p_mode.equals("tbl")){
					/**
					 * 件数取得
					 */
					cnt = getCount(sqlQuery);
				}else if (p_mode.equals("cmb")){
					/**
					 * 件数取得
					 */
					cnt = getCount(sqlQuery);
					/**
					 * コンボボックス用 + 1 
					 */
					cnt++;
				}
				
				/**
				 * 指定のユーザ件数をセット
				 */
				savid	= new int[cnt];
				savname	= new String[cnt];
				
				
				/**
				 * 配列を初期化
				 */
				for (int i=0; i<savid.length; i++) {
					savid[i]	= 0;
					savname[i]	= "";
				}
				
				/**
				 * システムからユーザを全てリスト
				 */
				// SQL
				sqlQuery = "";
				sqlQuery += " SELECT";
				// The rows come back sorted by kana1 then kana2, and that order becomes the order
				// of the selection list.
				sqlQuery += " id,name1,name2";
				sqlQuery += " FROM";
				sqlQuery += " usertbl" + " AS user";	// ユーザマスター
				sqlQuery += " ORDER BY";
				sqlQuery += " kana1,kana2";
				// ResultSetにセット(SQL結果セット)
				rsUser = dbUser.readSequential(sqlQuery,prgname);
				
				int ix = 0;
				if (p_mode.equals("tbl")){
					ix = 0;        //ダイアログのテーブル用
				}else if (p_mode.equals("cmb")){
					ix = 1;        //コンボボックス用
				}
				// Each stored name is name1 and name2 joined with no separator.
				while ( rsUser != null ) {
					//ユーザID
					savid[ix]	= rsUser.getInt("id");
					
					//名前
					String strname = rsUser.getString("name1") + rsUser.getString("name2");
					
					//氏名
					savname[ix]	= strname;
					// Advances the write slot. In "cmb" mode, 3 users fill slots 1 to 3 of a
					// 4-slot array.
					ix++;
					
					//次を指す
					rsUser = dbUser.readNext(prgname);
				}
			} catch (Exception e) {
				/**
				 * その他例外
				 */
				StackTraceElement[] st = e.getStackTrace();
				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() 
						+ ": " + e.getMessage();
				logWrite.logWrite(CommonArea.log_path,strLog);
				e.printStackTrace();
			} finally {
				// This closes the user accessor and the count accessor, then the connection.
				dbAccess_Cnt.closeDB(prgname);
				dbUser.closeDB(prgname);
				cnSQLite.closeCN();
			}
			
			/**
			 * 指定のユーザデータ取得完了
			 */
			dtCmbuserData	= new DtCmbuserData(
									savid,
									savname,
									(savid == null) ? 0 : savid.length
								);
			
			// The holder is built after finally, so it is returned even after a failure. With 5
			// users in "cmb" mode, savcnt is 6.
			return dtCmbuserData;
		}
	}
	
	// ヘルパー情報クラス
	public class DtCmbhelpData {
		private int[] savid = null;
		private String[] savname = null;
		private int savcnt = 0;
		
		public DtCmbhelpData() {
		}
		
		public DtCmbhelpData(
						int[] savid,
						String[] savname,
						int savcnt
						)
		{
			this.savid		= savid;
			this.savname	= savname;
			this.savcnt		= savcnt;
		}
		
		public int[] getSavid() {
			return savid;
		}
		
		public String[] getSavname() {
			return savname;
		}
		
		public int getSavcnt() {
			return savcnt;
		}
		
		public DtCmbhelpData getCmbhelpData(String p_mode) {
			// Loads every helptbl row sorted by kana. It mirrors the user loader, including
			// returning a holder even after a failure.
			DtCmbhelpData dtCmbhelpData = null;
			try{
				/*
				 * クラス生成
				 */
				cnSQLite = new CnSQLite();
				dbAccess_Cnt = new DbAccess_Cnt();
				dbHelp = new DbHelp();
				
				/*
				 * 変数初期化
				 */
				rsAccess_Cnt = null;
				rsHelp = null;
				
				/*
				 * ヘルパー件数を計算
				 */
				//件数
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS object_cnt";
				sqlQuery += " FROM";
				// Counts all helper rows with no filter, so the array size matches the unfiltered
				// list query below.
				sqlQuery += " helptbl"; // ヘルパーTBL
				
				int cnt = 0;
				if (p_mode.equals("tbl")){
					/**
					 * 件数取得
					 */
					cnt = getCount(sqlQuery);
				}else if (p_mode.equals("cmb")){
					/**
					 * 件数取得
					 */
					cnt = getCount(sqlQuery);
					/**
					 * コンボボックス用 + 1 
					 */
					cnt++;
				}
				
				/**
				 * 指定のヘルパー件数をセット
				 */
				savid	= new int[cnt];
				savname	= new String[cnt];
				
				/**
				 * 配列を初期化
				 */
				for (int i=0; i<savid.length; i++) {
					savid[i]	= 0;
					savname[i]	= "";
				}
				
				/**
				 * システムからヘルパーを全てリスト
				 */
				// SQL
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " id,name1,name2";
				sqlQuery += " FROM";
				// The helptbl rows are ordered by kana1 then kana2.
				sqlQuery += " helptbl" + " AS help";	// ヘルパーTBL
				sqlQuery += " ORDER BY";
				sqlQuery += " kana1,kana2";
				// ResultSetにセット(SQL結果セット)
				rsHelp = dbHelp.readSequential(sqlQuery,prgname);
				
				int ix = 0;
				if (p_mode.equals("tbl")){
					ix = 0;        //ダイアログのテーブル用
				}else if (p_mode.equals("cmb")){
					ix = 1;        //コンボボックス用
				}
				// Stores each helper's id and the name1 and name2 fields joined together, starting
				// at ix.
				while ( rsHelp != null ) {
					//ID
					savid[ix]	= rsHelp.getInt("id");
					//名前
					String strname = rsHelp.getString("name1") + rsHelp.getString("name2");
					//氏名
					savname[ix]	= strname;
					
					// Moves to the next slot. The loop stops when readNext returns null.
					ix++;
					//次を指す
					rsHelp = dbHelp.readNext(prgname);
				}
			} catch (Exception e) {
				/**
				 * その他例外
				 */
				StackTraceElement[] st = e.getStackTrace();
				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() 
						+ ": " + e.getMessage();
				logWrite.logWrite(CommonArea.log_path,strLog);
				e.printStackTrace();
			} finally {
				dbAccess_Cnt.closeDB(prgname);
				dbHelp.closeDB(prgname);
				cnSQLite.closeCN();
			}
			
			/**
			 * 指定のヘルパーデータ取得完了
			 */
			dtCmbhelpData	= new DtCmbhelpData(
									savid,
									savname,
									(savid == null) ? 0 : savid.length
								);
			// savcnt is computed from the array length, or 0 if the arrays were never allocated.
			return dtCmbhelpData;
		}
	}
	
	// サービスコードカラムクラス
	public class DtCmbservData {
		/**
		 * Parallel arrays for service rows, plus the name, short name, mark and colour of each
		 * service's kind, all sharing one index.
		 */
		private int[] savid = null;
		private String[] savname = null;
		private int[] savperiod = null;
		private int[] savmin = null;
		private int[] savmax = null;
		private String[] savkindname = null;
		private String[] savkindshort = null;
		private String[] savkindmark = null;
		private int[] savred = null;
		private int[] savgreen = null;
		private int[] savblue = null;
		
		public DtCmbservData() {
		}
		
		public DtCmbservData(
						int[] savid,
						String[] savname,
						int[] savperiod,
						int[] savmin,
						int[] savmax,
						String[] savkindname,
						String[] savkindshort,
						String[] savkindmark,
						int[] savred,
						int[] savgreen,
						int[] savblue
						)
		{
			this.savid = savid;
			this.savname = savname;
			this.savperiod = savperiod;
			this.savmin = savmin;
			this.savmax = savmax;
			this.savkindname = savkindname;
			this.savkindshort = savkindshort;
			this.savkindmark = savkindmark;
			this.savred   = savred;
			this.savgreen = savgreen;
			this.savblue  = savblue;
		}
		
		public int[] getSavid() {
			return savid;
		}
		
		public String[] getSavname() {
			return savname;
		}
		
		public int[] getSavperiod() {
			return savperiod;
		}
		
		public int[] getSavmin() {
			return savmin;
		}
		
		public int[] getSavmax() {
			return savmax;
		}
		
		public String[] getSavkindname() {
			return savkindname;
		}
		
		public String[] getSavkindshort() {
			return savkindshort;
		}
		
		public String[] getSavkindmark() {
			return savkindmark;
		}	
		public int[] getSavred()   { return savred; }
		public int[] getSavgreen() { return savgreen; }
		public int[] getSavblue()  { return savblue; }
		
		public DtCmbservData getCmbservData(String p_mode, int p_kindid) {
			DtCmbservData dtCmbservData = null;
			
			try{
				/*
				 * クラス生成
				 */
				cnSQLite = new CnSQLite();
				dbAccess_Cnt = new DbAccess_Cnt();
				dbServ_Kind = new DbServ_Kind();
				
				/*
				 * 変数初期化
				 */
				rsAccess_Cnt = null;
				rsServ_Kind = null;
				
				/*
				 * サービス件数を計算
				 */
				// SQL
				sqlQuery = "";
				// 件数
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS object_cnt";
				sqlQuery += " FROM";
				sqlQuery += " servtbl"; // サービスTBL
				sqlQuery += " WHERE";
				// p_kindid is concatenated straight into the SQL text. The list query applies the
				// same filter, so the two counts agree.
				sqlQuery += " kindid = " + p_kindid;
				
				int cnt = 0;
				if (p_mode.equals("tbl")){
					/**
					 * 件数取得
					 */
					cnt = getCount(sqlQuery);
				}else if (p_mode.equals("cmb")){
					/**
					 * 件数取得
					 */
					cnt = getCount(sqlQuery);
					/**
					 * コンボボックス用 + 1 
					 */
					cnt++;
				}
				
				/**
				 * 指定のサービス件数をセット
				 */
				savid	= new int[cnt];
				// All eleven arrays get the same length, cnt, so any index is valid across all of
				// them.
				savname	= new String[cnt];
				savperiod	= new int[cnt];
				savmin	= new int[cnt];
				savmax	= new int[cnt];
				savkindname = new String[cnt];
				savkindshort = new String[cnt];
				savkindmark = new String[cnt];
				savred   = new int[cnt];
				savgreen = new int[cnt];
				savblue  = new int[cnt];
				
				/**
				 * 配列を初期化
				 */
				for (int i=0; i<savid.length; i++) {
					savid[i]	= 0;
					savname[i]	= "";
					savperiod[i]	= 0;
					savmin[i]	= 0;
					savmax[i]	= 0;
					savkindname[i]	= "";
					savkindshort[i]	= "";
					savkindmark[i]	= "";
					savred[i]   = 0;
					savgreen[i] = 0;
					savblue[i]  = 0;
				}
				
				/**
				 * サービスと種類を全てリスト
				 */
				// SQL
				sqlQuery = "";
				sqlQuery += " SELECT";
				// Columns are aliased so that the reads below can use short names such as kindname
				// and red.
				sqlQuery += " serv.id AS id,serv.kindid AS kindid,serv.name AS name,serv.period AS period,serv.min AS min,serv.max AS max";
				sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
				sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
				sqlQuery += " FROM";
				sqlQuery += " servtbl" + " AS serv";	// サービスTBL
				// A LEFT JOIN keeps services whose kind row is absent. Under JDBC those kind
				// columns then read as null strings and 0 colour values.
				sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
				sqlQuery += " WHERE";
				// This unqualified kindid is the same filter as in the count query above.
				sqlQuery += "     kindid = " + p_kindid;
				sqlQuery += " ORDER BY";
				// Services are sorted by period, then min, then max.
				sqlQuery += " period,min,max";
				// ResultSetにセット(SQL結果セット)
				rsServ_Kind = dbServ_Kind.readSequential(sqlQuery,prgname);
				
				int ix = 0;
				if (p_mode.equals("tbl")){
					ix = 0;        //ダイアログのテーブル用
				}else if (p_mode.equals("cmb")){
					ix = 1;        //コンボボックス用
				}
				// Fills slots from ix until readNext returns null. In "cmb" mode, index 0 stays as
				// the zeroed, empty blank entry.
				while ( rsServ_Kind != null ) {
					savid[ix]		= rsServ_Kind.getInt("id");				//ID
					savname[ix]		= rsServ_Kind.getString("name");		//サービス名
					savperiod[ix]	= rsServ_Kind.getInt("period");			//期間
					savmin[ix]		= rsServ_Kind.getInt("min");			//下限
					savmax[ix]		= rsServ_Kind.getInt("max");			//上限
					savkindname[ix]	= rsServ_Kind.getString("kindname");	//種類名称
					savkindshort[ix]= rsServ_Kind.getString("kindshort");	//略称
					savkindmark[ix]	= rsServ_Kind.getString("kindmark");	//記号
					savred[ix]   = rsServ_Kind.getInt("red");   //赤色系
					savgreen[ix] = rsServ_Kind.getInt("green"); //緑色系
					savblue[ix]  = rsServ_Kind.getInt("blue");  //青色系
					
					ix++;
					
					//次を指す
					rsServ_Kind = dbServ_Kind.readNext(prgname);
				}
			} catch (Exception e) {
				/**
				 * その他例外
				 */
				StackTraceElement[] st = e.getStackTrace();
				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() 
						+ ": " + e.getMessage();
				logWrite.logWrite(CommonArea.log_path,strLog);
				e.printStackTrace();
			} finally {
				dbAccess_Cnt.closeDB(prgname);
				dbServ_Kind.closeDB(prgname);
				cnSQLite.closeCN();
			}
			
			/**
			 * 指定のサービスデータ取得完了
			 */
			dtCmbservData	= new DtCmbservData(
									savid,
									savname,
									savperiod,
									savmin,
									savmax,
									savkindname,
									savkindshort,
									savkindmark,
									savred,
									savgreen,
									savblue
								);
			
			// The holder is returned even after a failure. Its arrays may be null, or sized but
			// only partly filled.
			return dtCmbservData;
		}
	}
	
	// 種類クラス(テーブル用)
	public class DtCmbkindData {
		/**
		 * savseq holds the kind's seq column as a double, and it is also the column the rows are
		 * sorted by.
		 */
		private int[] savid = null;
		private double[] savseq = null;
		private String[] savname = null;
		private String[] savshort = null;
		private String[] savmark = null;
		private int[] savred = null;
		private int[] savgreen = null;
		private int[] savblue = null;
		
		public DtCmbkindData() {
		}
		
		public DtCmbkindData(
				int[] savid,
				double[] savseq,
				String[] savname,
				String[] savshort,
				String[] savmark,
				int[] savred,
				int[] savgreen,
				int[] savblue
				)
		{
			this.savid = savid;
			this.savseq = savseq;
			this.savname = savname;
			this.savshort = savshort;
			this.savmark = savmark;
			this.savred   = savred;
			this.savgreen = savgreen;
			this.savblue  = savblue;
		}
		
		public int[] getSavid() {
			return savid;
		}
		
		public double[] getSavseq() {
			return savseq;
		}
		
		public String[] getSavname() {
			return savname;
		}
		
		public String[] getSavshort() {
			return savshort;
		}
		
		public String[] getSavmark() {
			return savmark;
		}	
		public int[] getSavred()   { return savred; }
		public int[] getSavgreen() { return savgreen; }
		public int[] getSavblue()  { return savblue; }
		
		public DtCmbkindData getCmbkindData(String p_mode, int p_carelevel) {
			DtCmbkindData	dtCmbkindData = null;
			
			try{
				/*
				 * クラス生成
				 */
				cnSQLite = new CnSQLite();
				dbAccess_Cnt = new DbAccess_Cnt();
				dbKind = new DbKind();
				
				/*
				 * 変数初期化
				 */
				rsAccess_Cnt = null;
				rsKind = null;
				
				/*
				 * サービス種類を計算
				 */
				// SQL
				sqlQuery = "";
				//件数
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS object_cnt";
				sqlQuery += " FROM";
				sqlQuery += " kindtbl"; // サービス種類TBL
				// The same seven-column level filter is appended to both the count and the list
				// query, so the array size matches. For example, 3 gives WHERE level11 =3 OR
				// level12 =3 … OR level25 =3.
				if ( p_carelevel != 0 ) {
					// 特定の要介護度レベルで取得
					sqlQuery += " WHERE";
					sqlQuery += "    level11 =" + p_carelevel; 
					sqlQuery += " OR level12 =" + p_carelevel; 
					sqlQuery += " OR level21 =" + p_carelevel; 
					sqlQuery += " OR level22 =" + p_carelevel; 
					sqlQuery += " OR level23 =" + p_carelevel; 
					sqlQuery += " OR level24 =" + p_carelevel; 
					sqlQuery += " OR level25 =" + p_carelevel; 
				}
					
				int cnt = 0;
				// As in the other loaders, "cmb" reserves index 0 and an unknown mode gives empty
				// arrays.
				if (p_mode.equals("tbl")){
					/**
					 * 件数取得
					 */
					cnt = getCount(sqlQuery);
				}else if (p_mode.equals("cmb")){
					/**
					 * 件数取得
					 */
					cnt = getCount(sqlQuery);
					/**
					 * コンボボックス用 + 1 
					 */
					cnt++;
				}
				
				/**
				 * 指定のサービス種類数をセット
				 */
				savid= new int[cnt];
				savseq= new double[cnt];
				savname = new String[cnt];
				savshort = new String[cnt];
				savmark = new String[cnt];
				savred = new int[cnt];
				savgreen = new int[cnt];
				savblue = new int[cnt];
				
				/**
				 * 配列を初期化
				 */
				for (int i=0; i<savid.length; i++) {
					savid[i]= 0;
					savseq[i]= 0;
					savname[i] = "";
					savshort[i] = "";
					savmark[i] = "";
					// The colour defaults to 255 on each channel, so the blank "cmb" slot and any
					// unfilled slot come out white.
					savred[i] = 255;
					savgreen[i] = 255;
					savblue[i] = 255;
				}
				
				/**
				 * サービス種類を全てリスト
				 */
				// SQL
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " kindtbl" + " AS kind";	// サービス種類TBL
				// This must stay identical to the count query's filter, or the fill loop could
				// write past the end of the arrays.
				if ( p_carelevel != 0 ) {
					// 特定の要介護度レベルで取得
					sqlQuery += " WHERE";
					sqlQuery += "    level11 =" + p_carelevel; 
					sqlQuery += " OR level12 =" + p_carelevel; 
					sqlQuery += " OR level21 =" + p_carelevel; 
					sqlQuery += " OR level22 =" + p_carelevel; 
					sqlQuery += " OR level23 =" + p_carelevel; 
					sqlQuery += " OR level24 =" + p_carelevel; 
					sqlQuery += " OR level25 =" + p_carelevel; 
				}
				sqlQuery += " ORDER BY";
				// Kinds are listed in seq order.
				sqlQuery += " seq";
				// ResultSetにセット(SQL結果セット)
				rsKind = dbKind.readSequential(sqlQuery,prgname);
				
				int ix = 0;
				if (p_mode.equals("tbl")){
					ix = 0;        //ダイアログのテーブル用
				}else if (p_mode.equals("cmb")){
					ix = 1;        //コンボボックス用
				}
				// Copies each kind row into slot ix and the following slots, overwriting the white
				// defaults.
				while ( rsKind != null ) {
					savid[ix]	= rsKind.getInt("id");				//ID
					savseq[ix]	= rsKind.getDouble("seq");			//連番
					savname[ix]	= rsKind.getString("name");			//種類
					savshort[ix]= rsKind.getString("shortname");	//略称
					savmark[ix]	= rsKind.getString("mark");			//記号
					savred[ix]   = rsKind.getInt("red");   //赤色系
					savgreen[ix] = rsKind.getInt("green"); //緑色系
					savblue[ix]  = rsKind.getInt("blue");  //青色系

					ix++;
					//次を指す
					rsKind = dbKind.readNext(prgname);
				}
			} catch (Exception e) {
				/**
				 * その他例外
				 */
				StackTraceElement[] st = e.getStackTrace();
				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() 
						+ ": " + e.getMessage();
				logWrite.logWrite(CommonArea.log_path,strLog);
				e.printStackTrace();
			} finally {
				dbAccess_Cnt.closeDB(prgname);
				dbKind.closeDB(prgname);
				cnSQLite.closeCN();
			}
			
			/**
			 * 指定の種類データ取得完了
			 */
			dtCmbkindData	= new DtCmbkindData(
									savid,
									savseq,
									savname,
									savshort,
									savmark,
									savred,
									savgreen,
									savblue
								);
			
			// The holder is built after finally and so is returned even when loading failed.
			return dtCmbkindData;
		}
			
		/**
		 * The same steps as the overload above, with no level filter on either query.
		 */
		public DtCmbkindData getCmbkindData(String p_mode) {
			DtCmbkindData	dtCmbkindData = null;
			
			try{
				/*
				 * クラス生成
				 */
				cnSQLite = new CnSQLite();
				dbAccess_Cnt = new DbAccess_Cnt();
				dbKind = new DbKind();
				
				/*
				 * 変数初期化
				 */
				rsAccess_Cnt = null;
				rsKind = null;
				
				/*
				 * サービス種類を計算
				 */
				// SQL
				sqlQuery = "";
				//件数
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " count(id) AS object_cnt";
				sqlQuery += " FROM";
				// Counts every row of kindtbl, matching the unfiltered list query below.
				sqlQuery += " kindtbl"; // サービス種類TBL
					
				int cnt = 0;
				if (p_mode.equals("tbl")){
					/**
					 * 件数取得
					 */
					cnt = getCount(sqlQuery);
				}else if (p_mode.equals("cmb")){
					/**
					 * 件数取得
					 */
					cnt = getCount(sqlQuery);
					/**
					 * コンボボックス用 + 1 
					 */
					cnt++;
				}
				
				/**
				 * 指定のサービス種類数をセット
				 */
				savid= new int[cnt];
				savseq= new double[cnt];
				savname = new String[cnt];
				savshort = new String[cnt];
				savmark = new String[cnt];
				savred = new int[cnt];
				savgreen = new int[cnt];
				savblue = new int[cnt];
				
				/**
				 * 配列を初期化
				 */
				for (int i=0; i<savid.length; i++) {
					savid[i]= 0;
					savseq[i]= 0;
					savname[i] = "";
					savshort[i] = "";
					savmark[i] = "";
					// White defaults again, for the blank "cmb" slot.
					savred[i] = 255;
					savgreen[i] = 255;
					savblue[i] = 255;
				}
				
				/**
				 * サービス種類を全てリスト
				 */
				// SQL
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " kindtbl" + " AS kind";	// サービス種類TBL
				sqlQuery += " ORDER BY";
				// All kinds are read in seq order.
				sqlQuery += " seq";
				// ResultSetにセット(SQL結果セット)
				rsKind = dbKind.readSequential(sqlQuery,prgname);
				
				int ix = 0;
				if (p_mode.equals("tbl")){
					ix = 0;        //ダイアログのテーブル用
				}else if (p_mode.equals("cmb")){
					ix = 1;        //コンボボックス用
				}
				// Fills slots from ix until readNext returns null.
				while ( rsKind != null ) {
					savid[ix]	= rsKind.getInt("id");				//ID
					savseq[ix]	= rsKind.getDouble("seq");			//連番
					savname[ix]	= rsKind.getString("name");			//種類
					savshort[ix]= rsKind.getString("shortname");	//略称
					savmark[ix]	= rsKind.getString("mark");			//記号
					savred[ix]   = rsKind.getInt("red");   //赤色系
					savgreen[ix] = rsKind.getInt("green"); //緑色系
					savblue[ix]  = rsKind.getInt("blue");  //青色系

					ix++;
					//次を指す
					rsKind = dbKind.readNext(prgname);
				}
			} catch (Exception e) {
				/**
				 * その他例外
				 */
				StackTraceElement[] st = e.getStackTrace();
				String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() 
						+ ": " + e.getMessage();
				logWrite.logWrite(CommonArea.log_path,strLog);
				e.printStackTrace();
			} finally {
				dbAccess_Cnt.closeDB(prgname);
				dbKind.closeDB(prgname);
				cnSQLite.closeCN();
			}
			
			/**
			 * 指定の種類データ取得完了
			 */
			dtCmbkindData	= new DtCmbkindData(
									savid,
									savseq,
									savname,
									savshort,
									savmark,
									savred,
									savgreen,
									savblue
								);
			
			// The result is never null, because it is built after the finally block.
			return dtCmbkindData;
		}
	}
}
