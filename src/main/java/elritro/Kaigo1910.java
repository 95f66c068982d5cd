/*
 * Builds a modal dialog that checks one month of visit schedules against the database and lists
 * the problems found in a read-only table, with a hidden parallel table holding the id and mode
 * behind each listed row. setItem loads the starting month, the calendar and the travel-time
 * tables, then clearTable and ten check methods run in a fixed order; each check opens its own
 * connection, queries, and appends rows at the shared row cursor. The arrow buttons move the month
 * and a click on a row opens an editing dialog, and each of these then reloads the calendar and
 * reruns the same sequence.
 */
package elritro;

import connect.CnSQLite;

import dbaccess.DbAffinity;
import dbaccess.DbKind;
import dbaccess.DbPlan_Name;
import dbaccess.DbPlan_Serv;
import dbaccess.DbUser;
import dbaccess.DbUser_Cntl;

import java.awt.Component;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import velrerio.Kaigo5111;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoNoworkCheck;
import subroutine.KaigoSetDate;
import subroutine.KaigoTransfer;
import subroutine.LogWrite;
import subroutine.SetCalendar;

/**
 * Dialog holding the check list; the constructor both builds and shows it, so creating an instance
 * is the only call needed, and with the modal flag true the constructor does not return until the
 * dialog is hidden.
 */
public class Kaigo1910 extends javax.swing.JDialog {

	private static final long serialVersionUID = 1L;

	//「訪問介護/Kaigo1910」クラスを定義
	private final String prgname = "Kaigo1910";

	//保存変数
	public static javax.swing.JFrame frame = null;
	/**
	 * Self reference used as the owner of the dialogs opened from the table click, where this
	 * inside the listener would mean the listener object.
	 */
	private javax.swing.JDialog jDialog = null;
	private javax.swing.JPanel jPanel = null;
	/**
	 * Shared buffer for every SQL statement; each check resets it before building, and
	 * pointOverCheck, affinityCheck and userKIndCheck overwrite it inside their outer loop, which
	 * works because the outer statement has already been passed to readSequential.
	 */
	private String sqlQuery;

	private javax.swing.JButton btnend = null;
	private javax.swing.JButton btnprev = null;
	private javax.swing.JButton btnnext = null;
	private javax.swing.JTextField txtyymm = null;
	private javax.swing.JTable jTable1 = null;
	private javax.swing.JScrollPane jScrollPane1 = null;
	/**
	 * Backing model of jTable1; the checks insert rows into it directly and clearTable empties it.
	 */
	private javax.swing.table.DefaultTableModel model1;

	/**
	 * Visible columns: category, subject (a name or an id) and detail text.
	 */
	private String[] cname1 = {"区分","内容","詳細"};
	/**
	 * The single blank row lets the table be constructed; setItem removes it before any check
	 * runs.
	 */
	private String[][] rowData1 = {{"","",""}};
	private javax.swing.JTable jTable2 = null;
	private javax.swing.JScrollPane jScrollPane2 = null;
	/**
	 * Must receive the same inserts and removals as model1 at the same indexes, or a click would
	 * read the id and mode of a different row.
	 */
	private javax.swing.table.DefaultTableModel model2;

	/**
	 * Hidden columns paired with jTable1 row by row: the id handed to the editing dialog and a
	 * mode of plan, mast or help that decides which dialog, if any, a click opens.
	 */
	private String[] cname2 = {"id","mode"};
	private String[][] rowData2 = {{"",""}};

	/**
	 * Insertion cursor shared by all checks; callers reset it to 0 before each run so rows appear
	 * in check order, and each check increments it after every paired insert into model1 and
	 * model2.
	 */
	private int row = 0;
	/**
	 * First day of the shown month as a yyyymmdd integer, e.g. planyymm 123456 gives 12345601; the
	 * month-based checks take their range from savdate / 100.
	 */
	private int savdate = 0;
	/**
	 * Shown month as yyyymm, passed to getCalendar and to the schedule dialog.
	 */
	private int savyymm = 0;
	/**
	 * Display text for txtyymm, produced by kaigoSetDate.
	 */
	private String fmtyymm = "";
	/**
	 * Parallel arrays from KaigoTransfer: entry i gives the travel time savTime[i] from user
	 * savFid[i] to user savTid[i]; helpDupCheck searches them in order and takes the first
	 * matching pair.
	 */
	private int[] savFid = null;
	private int[] savTid = null;
	private int[] savTime = null;
	/**
	 * Travel time used when no savFid/savTid pair matches; taken from element 0 of
	 * getIntervaltime.
	 */
	private int savido = 0;

	/**
	 * Calendar cells filled by getCalendar, 42 entries per array; index i in all five arrays
	 * describes the same day, and getWeek searches them by year, month and day.
	 */
	private int[] aryyy = new int[42];
	private int[] arymm = new int[42];
	private int[] arydd = new int[42];
	private int[] aryweek = new int[42];
	private String[] aryholiday = new String[42];

	/**
	 * Connection replaced by each check when it starts and closed in that check's finally block.
	 */
	private CnSQLite cnSQLite;
    /**
     * Table accessors, each recreated by the check that uses it and closed in that check's finally
     * block.
     */
    private DbPlan_Name dbPlan_Name;
    private DbUser_Cntl dbUser_Cntl;
    private DbPlan_Serv dbPlan_Serv;
    private DbAffinity dbAffinity;
    private DbUser dbUser;
    private DbKind dbKind;

    /**
     * Current row of each accessor; every loop treats null from readSequential or readNext as the
     * end of the rows.
     */
    private ResultSet rsPlan_Name;
    private ResultSet rsUser_Cntl;
    private ResultSet rsPlan_Serv;
    private ResultSet rsAffinity;
    private ResultSet rsUser;
    private ResultSet rsKind;

	//ログ出力
	private LogWrite logWrite = new LogWrite();

	//月加減Class
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();

	/*******************************************************************/
	/* コンストラクター                                                */
	/*******************************************************************/
	public Kaigo1910(javax.swing.JFrame f, String title, boolean model) {

		//継承元のクラスのコンストラクタを呼び出す（継承元のクラス/親クラス/スーパークラスのコンストラクタを呼び出す）
		super(f, title, model);

		jDialog = this;

		//フレーム枠・メニュー枠を除いたサイズを取得する
		GetWindowSize size = new GetWindowSize();

		//フレームのサイズ・場所を指定する
		size = new GetWindowSize();
		// Width and height come back at indexes 0 and 1, computed from the OS name and the
		// requested 450 by 690.
		int[] dimension = size.calcSize(CommonArea.osName, 450, 690);
		this.setSize(dimension[0], dimension[1]);

		//Dialogを中央に配置する
		this.setLocationRelativeTo(null);

		//画面表示
		this.add(getJPanel(), null);
		// initClear must run before setItem so the lazy getters build fresh tables, and setItem
		// must finish before setVisible, since showing a modal dialog blocks the constructor.
		initClear();
		setItem();

		// For a modal dialog this call returns only after the 戻る button hides it; meanwhile the
		// arrow and click handlers run on the event thread.
		this.setVisible(true);
	}

	/*******************************************************************/
	/*                    画面クラス定義（JPanel）                     */
	/*******************************************************************/
	private javax.swing.JPanel getJPanel() {
		// Built once; the null layout means each child placed on it must set its own bounds, as
		// each getter below does.
		if(jPanel == null) {
			jPanel = new javax.swing.JPanel();
			jPanel.setBackground(new java.awt.Color(255, 255, 240));
			jPanel.setPreferredSize(new java.awt.Dimension(450, 640));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/*******************************************************************/
	/*                    ボタンクラス定義（戻る）                     */
	/*******************************************************************/
	private javax.swing.JButton getBtnend() {
		// 戻る only hides the dialog, which is what lets the blocking setVisible in the constructor
		// return.
		if(btnend == null) {
			btnend = new javax.swing.JButton();
			btnend.setBounds(350, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/*******************************************************************/
	/*                    ボタンクラス定義（－）                       */
	/*******************************************************************/
	private javax.swing.JButton getBtnprev() {
		if(btnprev == null) {
			btnprev = new javax.swing.JButton();
			btnprev.setBounds(20, 20, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// addMonth leaves its results in fields of kaigoSetDate, so savdate, savyymm
					// and fmtyymm are read back right after the call.
					kaigoSetDate.addMonth(savdate, -1);
					savdate = kaigoSetDate.savdate;
					savyymm = kaigoSetDate.savyymm;
					fmtyymm = kaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);

					// The calendar must match the new month before the checks run, because
					// helpRestCheck looks up each visit's weekday and holiday through getWeek.
					getCalendar(savyymm);

					// Same reset-and-check sequence as setItem, the > button and the table click;
					// the call order fixes the order of rows in the list, and a check added or
					// removed in one place must be changed in all four.
					row = 0;
					clearTable();
					userExistCheck();
					helpExistCheck();
					helpNosetCheck();
					pointOverCheck();
					userDupCheck();
					helpDupCheck();
					helpRestCheck();
					affinityCheck();
					userKIndCheck();
					userServCheck();
				}
			});
		}
		return btnprev;
	}

	/*******************************************************************/
	/*                    ボタンクラス定義（＋）                       */
	/*******************************************************************/
	private javax.swing.JButton getBtnnext() {
		if(btnnext == null) {
			btnnext = new javax.swing.JButton();
			btnnext.setBounds(190, 20, 49, 20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Same steps as the < button, moving one month forward instead of back.
					kaigoSetDate.addMonth(savdate, 1);
					savdate = kaigoSetDate.savdate;
					savyymm = kaigoSetDate.savyymm;
					fmtyymm = kaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);

					getCalendar(savyymm);

					row = 0;
					clearTable();
					userExistCheck();
					helpExistCheck();
					helpNosetCheck();
					pointOverCheck();
					userDupCheck();
					helpDupCheck();
					helpRestCheck();
					affinityCheck();
					userKIndCheck();
					userServCheck();
				}
			});
		}
		return btnnext;
	}

	/*******************************************************************/
	/*                    画面クラス定義（ＪＳｃｒｏｌｌＰａｎｅ１）   */
	/*******************************************************************/
	private javax.swing.JScrollPane getJScrollPane1() {
		if(jScrollPane1 == null) {
			// 20 and 30 are the Swing constants VERTICAL_SCROLLBAR_AS_NEEDED and
			// HORIZONTAL_SCROLLBAR_AS_NEEDED.
			jScrollPane1 = new javax.swing.JScrollPane(20, 30);
			jScrollPane1.setBounds(20, 50, 410, 600);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	/*******************************************************************/
	/*                    画面クラス定義（ＪＴａｂｌｅ１）             */
	/*******************************************************************/
	private javax.swing.JTable getJTable1() {
		if(jTable1 == null) {
			// isCellEditable returns false for every cell, so the list is read-only and rows
			// change only through insertRow and removeRow.
			model1 = new javax.swing.table.DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int r, int c) {
					return false;
				}
			};

			jTable1 = new javax.swing.JTable(model1);
	        //カラム幅やタイトルを変更できないようにする
	        javax.swing.table.JTableHeader jHeader = jTable1.getTableHeader();
	        jHeader.setResizingAllowed(false);
	        jHeader.setReorderingAllowed(false);

	        //オートリサイズの設定(いずれかのみ有効)
	            //JTable.AUTO_RESIZE_OFF；水平スクロールバーを表示する
	            //JTable.AUTO_RESIZE_NEXT_COLUMN；変更されるカラムを指定する
	            //JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS；変更されるカラム以外を等分にリサイズするが最小値を下回らない
	            //JTable.AUTO_RESIZE_LAST_COLUMN；一番右のカラムだけが変更される
	            //JTable.AUTO_RESIZE_ALL_COLUMNS；すべてのカラムが変更される
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			//選択のみ可
			jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);

	        //行の高さを25ピクセルにする
			jTable1.setRowHeight(25);

			//列幅の設定
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(60);
			// The three widths total 390 pixels, under the 410-pixel pane, and AUTO_RESIZE_OFF
			// keeps them fixed.
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(230);

			//マウスイベント
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					// The pressed row is taken from the selection, which single-selection mode
					// limits to one row; i also indexes jTable2 because every check inserts into
					// both models at the same row.
					int i = jTable1.getSelectedRow();
					//選択行
					if(i != -1) {
						// The mode stored by the check that produced this row decides the action;
						// rows with mode help match neither branch and open no dialog.
						String mode = (String)jTable2.getValueAt(i, 1);
						//スケジュール入力へ
						if(mode.equals("plan")) {
							// For plan rows column 0 of jTable2 is the user id; the text in column
							// 1 is passed as the user name, which for rows from userExistCheck is
							// the id itself.
							int wrkuserid = Integer.parseInt((String)jTable2.getValueAt(i, 0));
							String wrkusername = (String)jTable1.getValueAt(i, 1);
							new Kaigo1011(jDialog, "スケジュール入力(Kaigo1011)", true, savyymm, wrkuserid, wrkusername);
						}
						//利用者入力へ
						if(mode.equals("mast")) {
							int wrkuserid = Integer.parseInt((String)jTable2.getValueAt(i, 0));
							// mast rows come from userKIndCheck and open the user record in mdy
							// mode, where the kind slots and care level are set.
							new Kaigo5111(jDialog, "利用者入力(Kaigo5111)", true, "mdy", wrkuserid);
						}

						// The list is rebuilt after any press on a row, including help rows, so
						// the shown results follow whatever the opened dialog left in the tables.
						getCalendar(savyymm);

						row = 0;
						clearTable();
						userExistCheck();
						helpExistCheck();
						helpNosetCheck();
						pointOverCheck();
						userDupCheck();
						helpDupCheck();
						helpRestCheck();
						affinityCheck();
						userKIndCheck();
						userServCheck();

						jTable1.clearSelection();
					}
				}
			});
		}
		return jTable1;
	}
	/*******************************************************************/
	/*                    画面クラス定義（ＪＳｃｒｏｌｌＰａｎｅ２）   */
	/*******************************************************************/
	private javax.swing.JScrollPane getJScrollPane2() {
		if(jScrollPane2 == null) {
			// 31 is HORIZONTAL_SCROLLBAR_NEVER; the pane is hidden, so jTable2 only stores the id
			// and mode behind each visible row.
			jScrollPane2 = new javax.swing.JScrollPane(20, 31);
			jScrollPane2.setBounds(440, 50, 35, 600);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	/*******************************************************************/
	/*                    画面クラス定義（ＪＴａｂｌｅ２）             */
	/*******************************************************************/
	private javax.swing.JTable getJTable2() {
		if(jTable2 == null) {
			model2 = new javax.swing.table.DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int r, int c) {
					return false;
				}
			};

			jTable2 = new javax.swing.JTable(model2);
	        //カラム幅やタイトルを変更できないようにする
	        javax.swing.table.JTableHeader jHeader = jTable2.getTableHeader();
	        jHeader.setResizingAllowed(false);
	        jHeader.setReorderingAllowed(false);

	        //オートリサイズの設定(いずれかのみ有効)
	            //JTable.AUTO_RESIZE_OFF；水平スクロールバーを表示する
	            //JTable.AUTO_RESIZE_NEXT_COLUMN；変更されるカラムを指定する
	            //JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS；変更されるカラム以外を等分にリサイズするが最小値を下回らない
	            //JTable.AUTO_RESIZE_LAST_COLUMN；一番右のカラムだけが変更される
	            //JTable.AUTO_RESIZE_ALL_COLUMNS；すべてのカラムが変更される
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			//選択のみ可
			jTable2.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);

	        //行の高さを25ピクセルにする
			jTable2.setRowHeight(25);

			//列幅の設定
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
			jTable2.getColumnModel().getColumn(1).setPreferredWidth(35);

			//マウスイベント
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	/*******************************************************************/
	/*                    インプットクラス定義（年月）                 */
	/*******************************************************************/
	private javax.swing.JTextField getTxtyymm() {
		if(txtyymm == null) {
			txtyymm = new javax.swing.JTextField();
			txtyymm.setBounds(70, 20, 119, 20);
			// Not focusable, so the month can only change through the arrow buttons, which set its
			// text.
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(javax.swing.JTextField.CENTER);
		}
		return txtyymm;
	}

	/*******************************************************************/
	/*                    画面項目全般削除メソッド                     */
	/*******************************************************************/
	private void initClear() {

		// Nulling both tables makes getJTable1 and getJTable2 construct new tables and models when
		// setItem calls the scroll-pane getters.
		jTable1 = null;			//ＪＴａｂｌｅ１
		jTable2 = null;			//ＪＴａｂｌｅ２
	}

	/*******************************************************************/
	/*                    画面項目設定メソッド                         */
	/*******************************************************************/
	private void setItem() {

		// Loads the calendar for the starting month before any check reads it through getWeek.
		getCalendar(CommonArea.planyymm);

		KaigoTransfer kaigoTransfer = new KaigoTransfer();
		// getTransfer must run before the getters below are called, since they return the arrays
		// it fills.
		kaigoTransfer.getTransfer();
		savFid = kaigoTransfer.getSavFid();
		savTid = kaigoTransfer.getSavTid();
		savTime = kaigoTransfer.getSavTime();

		int[] rtntime = kaigoTransfer.getIntervaltime();
		// Only element 0 of the interval times is used, as the default travel allowance savido.
		savido = rtntime[0];

		jPanel.add(getBtnend(), null);

		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getTxtyymm(), null);
		// getJScrollPane1 builds jTable1 and model1, so the renderer and the row removal below
		// must come after this call.
		jPanel.add(getJScrollPane1(), null);

		//ＪＴａｂｌｅの行を交互に色分け
		jTable1.setDefaultRenderer(Object.class, new ColorRenderer());
		//ＪＴａｂｌｅ１クリア
		for(int i = (model1.getRowCount() - 1); i >= 0; i-- ) {
			model1.removeRow(i);
		}

		// Added to the panel though hidden; building it creates jTable2 and model2, which every
		// check writes to.
		jPanel.add(getJScrollPane2(), null);

		//ＪＴａｂｌｅの行を交互に色分け
		jTable2.setDefaultRenderer(Object.class, new ColorRenderer());
		//ＪＴａｂｌｅ２クリア
		for(int i = (model2.getRowCount() - 1); i >= 0; i-- ) {
			model2.removeRow(i);
		}

		// Day 01 of the starting month, e.g. planyymm 123456 gives savdate 12345601, matching the
		// arrow buttons where savdate comes from addMonth.
		savdate = CommonArea.planyymm * 100 + 1;
		savyymm = CommonArea.planyymm;

		// fmtDate leaves the display text in kaigoSetDate.fmtyymm, read on the next line.
		kaigoSetDate.fmtDate(savdate);
		fmtyymm = kaigoSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);

		// First run of the check sequence; the arrow buttons and the table click repeat it with
		// the same order.
		row = 0;
		clearTable();
		userExistCheck();
		helpExistCheck();
		helpNosetCheck();
		pointOverCheck();
		userDupCheck();
		helpDupCheck();
		helpRestCheck();
		affinityCheck();
		userKIndCheck();
		userServCheck();

	}

	/*******************************************************************/
	/*                    カレンダー取得                               */
	/*******************************************************************/
	private void getCalendar(int p_ym) {

		// The returned object's arrays replace all five calendar fields together, so they describe
		// the same month.
		SetCalendar setCalendar = new SetCalendar();
		setCalendar = setCalendar.getCalendar(p_ym);
		aryyy = setCalendar.getCalyy();
		arymm = setCalendar.getCalmm();
		arydd = setCalendar.getCaldd();
		aryweek = setCalendar.getCalweek();
		aryholiday = setCalendar.getCalholiday();

	}

	/*******************************************************************/
	/*                    曜日・祝日取得                               */
	/*******************************************************************/
	private String[] getWeek(int p_ymd) {

		String[] rtncode = new String[2];

		// Splits the yyyymmdd digits: 12345678 gives 1234, 56 and 78, which are compared with the
		// calendar arrays.
		int wrkyy = p_ymd / 10000;
		int wrkmm = (p_ymd % 10000) / 100;
		int wrkdd = p_ymd % 100;

		// All 42 cells are scanned; if a date occurred twice the last match would win, and a date
		// absent from the arrays leaves both elements null.
		for(int i = 0; i < 42; i++) {
			if(aryyy[i] == wrkyy && arymm[i] == wrkmm && arydd[i] == wrkdd) {
				rtncode[0] = Integer.toString(aryweek[i]);
				rtncode[1] = aryholiday[i];
			}
		}

		return rtncode;
	}

	/*******************************************************************/
	/*                    画面項目全般クリアメソッド                   */
	/*******************************************************************/
	private void clearTable() {

		// Both models are emptied together so they stay aligned; row is not reset here and must be
		// set to 0 by the caller.
		int i;

		//ＪＴａｂｌｅ１クリア
		for(i = (model1.getRowCount() - 1); i >= 0; i-- ) {
			model1.removeRow(i);
		}

		//ＪＴａｂｌｅ２クリア
		for(i = (model2.getRowCount() - 1); i >= 0; i-- ) {
			model2.removeRow(i);
		}

	}

	/*******************************************************************/
	/*                    利用者情報存在チェック                       */
	/*******************************************************************/
	private void userExistCheck() {

		// The month-based checks share this range: for savdate 12345601, wrkyymm is 123456, symd
		// 12345601 and eymd 12345631, so dates compare as plain integers and day 31 is covered in
		// every month.
		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;

		try {

	        /**********************************/
	        /*          問い合わせ処理        */
	        /**********************************/
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			sqlQuery = "";

			//スケジュールに登録されている利用者が登録されているか
			sqlQuery = sqlQuery + "WITH";	//共通テーブル式（WITH 句）
			sqlQuery = sqlQuery + " plan AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " userid,date,servid,help1id,help2id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plantbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     date BETWEEN " + symd + " AND " + eymd;
			// Only plan rows whose userid has no usertbl row enter the CTE, so the join to usertbl
			// finds nothing and the user name columns come back null.
			sqlQuery = sqlQuery + " AND NOT EXISTS (SELECT id FROM usertbl WHERE id = userid)";
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.userid AS userid";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plan";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			// Grouping by userid gives one list row per missing user, however many visits refer to
			// it.
			sqlQuery = sqlQuery + " GROUP BY";
			sqlQuery = sqlQuery + " userid";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " userkana1,userkana2";
			// The second argument is the program name, passed to the accessor on every call.
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, "Kaigo1910");
			while(rsPlan_Name != null) {

				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();
				// chkid doubles as the shown name because there is no user record to take a name
				// from.
				String chkid = Integer.toString(rsPlan_Name.getInt("userid"));
				String chkkbn = "利用者";
				String chkname = chkid;
				String chkdetail = "スケジュールの利用者が未登録です。";

				vec1.add(chkkbn);
				vec1.add(chkname);
				vec1.add(chkdetail);
				vec2.add(chkid);
				// plan rows open the schedule dialog for this user id when clicked.
				vec2.add("plan");

				//ＪＴａｂｌｅ１の行追加
				model1.insertRow(row, vec1);
				model2.insertRow(row, vec2);

				row++;

				rsPlan_Name = dbPlan_Name.readNext("Kaigo1910");
			}

		} catch(Exception e) {
			//例外処理
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
		    e.printStackTrace(); //例外をスローしている場所を知らせる
		} finally {
	        /****************************/
		    /* リソースを返す（決まり） */
	        /****************************/
			dbPlan_Name.closeDB("Kaigo1910");
			cnSQLite.closeCN();
		}

	}

	/*******************************************************************/
	/*                    介護者情報存在チェック                       */
	/*******************************************************************/
	private void helpExistCheck() {

		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;

		try {

	        /**********************************/
	        /*          問い合わせ処理        */
	        /**********************************/
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			sqlQuery = "";

			//スケジュールに登録されている介護者が登録されているか
			sqlQuery = sqlQuery + "WITH";	//共通テーブル式（WITH 句）
			sqlQuery = sqlQuery + " plan AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			// Each helper slot is checked on its own; empty (0) and undecided (999999999, 未定) slots
			// are not helpers and are left to helpNosetCheck. A row whose second helper is missing is
			// swapped so that help1id holds the missing id, and grouping by help1id then reports
			// each missing helper id once.
			sqlQuery = sqlQuery + " FROM plantbl WHERE help1id NOT IN(0,999999999) AND date BETWEEN " + symd + " AND " + eymd +  " AND NOT EXISTS (SELECT id FROM helptbl WHERE id = help1id)";
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl WHERE help2id NOT IN(0,999999999) AND date BETWEEN " + symd + " AND " + eymd +  " AND NOT EXISTS (SELECT id FROM helptbl WHERE id = help2id)";
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery = sqlQuery + ",help.name1 AS helpname1,help.name2 AS helpname2";
			sqlQuery = sqlQuery + ",help.kana1 AS helpkana1,help.kana2 AS helpkana2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plan";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			// help1id holds the missing helper id from either slot, so this join finds no helper
			// and the helper name columns stay null.
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
			sqlQuery = sqlQuery + " GROUP BY";
			sqlQuery = sqlQuery + " help1id";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " userkana1,userkana2";
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, "Kaigo1910");
			while(rsPlan_Name != null) {

				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();
				// chkid is a user id while the shown name is the missing helper id; since grouping
				// is by help1id, SQLite takes userid from one of that helper's rows.
				String chkid = Integer.toString(rsPlan_Name.getInt("userid"));
				String chkkbn = "介護者";
				String chkname = Integer.toString(rsPlan_Name.getInt("help1id"));
				String chkdetail = "スケジュールの介護者が未登録です。";

				vec1.add(chkkbn);
				vec1.add(chkname);
				vec1.add(chkdetail);
				vec2.add(chkid);
				// help rows open no dialog when clicked, since the click handler acts only on plan
				// and mast.
				vec2.add("help");

				//ＪＴａｂｌｅ１の行追加
				model1.insertRow(row, vec1);
				model2.insertRow(row, vec2);

				row++;

				rsPlan_Name = dbPlan_Name.readNext("Kaigo1910");
			}

		} catch(Exception e) {
			//例外処理
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
		    e.printStackTrace(); //例外をスローしている場所を知らせる
		} finally {
	        /****************************/
		    /* リソースを返す（決まり） */
	        /****************************/
			dbPlan_Name.closeDB("Kaigo1910");
			cnSQLite.closeCN();
		}

	}

	/*******************************************************************/
	/*                    介護者未定サービスチェック                   */
	/*******************************************************************/
	private void helpNosetCheck() {

		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;

		try {

	        /**********************************/
	        /*          問い合わせ処理        */
	        /**********************************/
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			sqlQuery = "";

			//介護者未定のサービスがあるか
			sqlQuery = sqlQuery + "WITH";	//共通テーブル式（WITH 句）
			sqlQuery = sqlQuery + " plan AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			// The two branches take rows whose first or second slot holds the undecided value
			// 999999999; a visit with both slots undecided appears twice, and grouping by userid
			// then gives one row per user.
			sqlQuery = sqlQuery + " FROM plantbl WHERE help1id = 999999999 AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl WHERE help2id = 999999999 AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plan";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " GROUP BY";
			sqlQuery = sqlQuery + " userid";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " userkana1,userkana2";
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, "Kaigo1910");
			while(rsPlan_Name != null) {

				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();
				String chkid = Integer.toString(rsPlan_Name.getInt("userid"));
				String chkkbn = "利用者";
				// The shown name joins name1 and name2 of the user record.
				String chkname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
				String chkdetail = "介護者未定のサービスがあります。";

				vec1.add(chkkbn);
				vec1.add(chkname);
				vec1.add(chkdetail);
				vec2.add(chkid);
				vec2.add("plan");

				//ＪＴａｂｌｅ１の行追加
				model1.insertRow(row, vec1);
				model2.insertRow(row, vec2);

				row++;

				rsPlan_Name = dbPlan_Name.readNext("Kaigo1910");
			}

		} catch(Exception e) {
			//例外処理
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
		    e.printStackTrace(); //例外をスローしている場所を知らせる
		} finally {
	        /****************************/
		    /* リソースを返す（決まり） */
	        /****************************/
			dbPlan_Name.closeDB("Kaigo1910");
			cnSQLite.closeCN();
		}

	}

	/*******************************************************************/
	/*                    点数限度オーバーチェック                     */
	/*******************************************************************/
	private void pointOverCheck() {

		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;
		int maxpoint = 0;
		int sumpoint = 0;
		int oldservid = 0;

		try {

	        /**********************************/
	        /*          問い合わせ処理        */
	        /**********************************/
			cnSQLite = new CnSQLite();
			dbUser_Cntl = new DbUser_Cntl();
			dbPlan_Serv = new DbPlan_Serv();
			rsUser_Cntl = null;
			rsPlan_Serv = null;

			//介護度数値取得
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " user.id AS id,user.name1 AS name1,user.name2 AS name2";
			sqlQuery = sqlQuery + ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";
			// Each user is joined to the CARELEVEL control row for their carelevel; intitem01 of
			// that row is the point limit, and when no row matches the column is null, which
			// getInt reads as 0.
			sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " kana1,kana2";
			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery, "Kaigo1910");
			while(rsUser_Cntl != null) {

				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();
				// maxpoint is per user, and sumpoint restarts at 0 just below so totals never
				// carry over between users.
				maxpoint = rsUser_Cntl.getInt("maxpoint");

				sumpoint = 0;

				//金額単位（０：回数）のサービス
				sqlQuery = "";
				sqlQuery = sqlQuery + "WITH";	//共通テーブル式（WITH 句）
				sqlQuery = sqlQuery + " plan AS";
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " userid,date,servid";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " plantbl";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     userid = " + rsUser_Cntl.getInt("id");
				sqlQuery = sqlQuery + " AND date BETWEEN " + symd + " AND " + eymd;
				sqlQuery = sqlQuery + " )";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " plan.*";
				sqlQuery = sqlQuery + ",serv.name AS servname,serv.period AS period,serv.min AS min,serv.max AS max,serv.point AS point";
				sqlQuery = sqlQuery + ",serv.amountunit AS amountunit";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " plan";
				sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
				sqlQuery = sqlQuery + " WHERE";
				// amountunit 0 services count per visit: each plan row adds its point, e.g. three
				// visits of a 100-point service add 300.
				sqlQuery = sqlQuery + "     amountunit = 0";
				sqlQuery = sqlQuery + " ORDER BY";
				sqlQuery = sqlQuery + " servid,date";
				rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery, "Kaigo1910");
				while(rsPlan_Serv != null) {

					sumpoint += rsPlan_Serv.getInt("point");

					rsPlan_Serv = dbPlan_Serv.readNext("Kaigo1910");
				}

				//金額単位（１：月）のサービス（サービスごとに１回だけ加算）
				sqlQuery = "";
				sqlQuery = sqlQuery + "WITH";	//共通テーブル式（WITH 句）
				sqlQuery = sqlQuery + " plan AS";
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " userid,date,servid";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " plantbl";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     userid = " + rsUser_Cntl.getInt("id");
				sqlQuery = sqlQuery + " AND date BETWEEN " + symd + " AND " + eymd;
				sqlQuery = sqlQuery + " )";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " plan.*";
				sqlQuery = sqlQuery + ",serv.name AS servname,serv.period AS period,serv.min AS min,serv.max AS max,serv.point AS point";
				sqlQuery = sqlQuery + ",serv.amountunit AS amountunit";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " plan";
				sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
				sqlQuery = sqlQuery + " WHERE";
				// amountunit 1 services count once a month: rows arrive sorted by servid, and only
				// the first row of each servid adds its point.
				sqlQuery = sqlQuery + "     amountunit = 1";
				sqlQuery = sqlQuery + " ORDER BY";
				sqlQuery = sqlQuery + " servid,date";
				rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery, "Kaigo1910");
				// Reset for each user so the first nonzero servid of this user is counted even
				// when it equals the previous user's last one.
				oldservid = 0;
				while(rsPlan_Serv != null) {

					if(rsPlan_Serv.getInt("servid") != oldservid) {
						sumpoint += rsPlan_Serv.getInt("point");
					}
					oldservid = rsPlan_Serv.getInt("servid");

					rsPlan_Serv = dbPlan_Serv.readNext("Kaigo1910");
				}

				// Strictly greater, so a total equal to the limit passes. Example: 300 from visits
				// plus 500 from one monthly service gives 800, flagged when maxpoint is 700 and
				// not when it is 800.
				if(sumpoint > maxpoint) {

					String chkid = Integer.toString(rsUser_Cntl.getInt("id"));
					String chkkbn = "利用者";
					String chkname = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2");
					String chkdetail = "限度オーバー。";

					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					vec2.add(chkid);
					vec2.add("plan");

					//ＪＴａｂｌｅ１の行追加
					model1.insertRow(row, vec1);
					model2.insertRow(row, vec2);

					row++;
				}

				// Next user; a user with no visits in the month keeps sumpoint 0 and is flagged
				// only if the limit were negative.
				rsUser_Cntl = dbUser_Cntl.readNext("Kaigo1910");
			}

		} catch(Exception e) {
			//例外処理
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
		    e.printStackTrace(); //例外をスローしている場所を知らせる
		} finally {
	        /****************************/
		    /* リソースを返す（決まり） */
	        /****************************/
			dbUser_Cntl.closeDB("Kaigo1910");
			dbPlan_Serv.closeDB("Kaigo1910");
			cnSQLite.closeCN();
		}

	}

	/*******************************************************************/
	/*                    利用者時間重複チェック                       */
	/*******************************************************************/
	private void userDupCheck() {

		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;
		int olduserid = 0;
		int olddate = 0;
		int oldstime = 0;
		int oldetime = 0;
		int newuserid = 0;
		int newdate = 0;
		int newstime = 0;
		int newetime = 0;
		String newusername = "";
		int errsw = 0;

		try {

	        /**********************************/
	        /*          問い合わせ処理        */
	        /**********************************/
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			sqlQuery = "";

			sqlQuery = sqlQuery + "WITH";	//共通テーブル式（WITH 句）
			sqlQuery = sqlQuery + " plan AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " userid,date,stime,etime";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plantbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " date BETWEEN " + symd + " AND " + eymd;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plan";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " ORDER BY";
			// Sorting by userid, date, stime and etime puts a user's visits on one day next to
			// each other, so each row is compared only with the row just before it.
			sqlQuery = sqlQuery + " userid,date,stime,etime";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, "Kaigo1910");
			olduserid = 0;
			olddate = 0;
			while(rsPlan_Name != null) {

				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();

				// errsw is cleared per row so one overlapping pair does not mark later rows.
				errsw = 0;
				newuserid = rsPlan_Name.getInt("userid");
				newdate = rsPlan_Name.getInt("date");
				newstime = rsPlan_Name.getInt("stime");
				newetime = rsPlan_Name.getInt("etime");
				newusername = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");

				// A change of user or day means there is no earlier visit to compare with.
				if((newuserid == olduserid) && (newdate == olddate)) {
					// Three overlap tests against the previous visit: new start strictly inside
					// it, new end strictly inside it, or the previous visit within the new one.
					// Example: 900-1000 then 930-1030 trips the first; 900-1000 then 1000-1100
					// trips none, so back-to-back visits pass; identical times trip the third.
					if(oldstime < newstime && oldetime > newstime) { errsw = 1; }
					if(oldstime < newetime && oldetime > newetime) { errsw = 1; }
					if(oldstime >= newstime && oldetime <= newetime) { errsw = 1; }

					if(errsw == 1) {
						String chkid = Integer.toString(rsPlan_Name.getInt("userid"));
						String chkkbn = "利用者";
						String chkname = newusername;
						// newdate is the full yyyymmdd value, so the detail text carries the whole
						// number before 日.
						String chkdetail =  newdate + "日の時間重複。";

						vec1.add(chkkbn);
						vec1.add(chkname);
						vec1.add(chkdetail);
						vec2.add(chkid);
						vec2.add("plan");

						//ＪＴａｂｌｅ１の行追加
						model1.insertRow(row, vec1);
						model2.insertRow(row, vec2);

						row++;
					}
				} else {

					olduserid = newuserid;
					olddate = newdate;
					oldstime = newstime;
					oldetime = newetime;
				}

				// The current row becomes the previous one in every case, so in a run of three
				// visits the third is compared only with the second.
				olduserid = newuserid;
				olddate = newdate;
				oldstime = newstime;
				oldetime = newetime;

				rsPlan_Name = dbPlan_Name.readNext("Kaigo1910");
			}

		} catch(Exception e) {
			//例外処理
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
		    e.printStackTrace(); //例外をスローしている場所を知らせる
		} finally {
	        /****************************/
		    /* リソースを返す（決まり） */
	        /****************************/
			dbPlan_Name.closeDB("Kaigo1910");
			cnSQLite.closeCN();
		}

	}

	/*******************************************************************/
	/*                    介護者時間重複チェック                       */
	/*******************************************************************/
	private void helpDupCheck() {

		DecimalFormat fmtyy = new DecimalFormat("0000");
		DecimalFormat fmtmm = new DecimalFormat("00");
		DecimalFormat fmtdd = new DecimalFormat("00");
		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;
		int olduserid = 0;
		int oldhelpid = 0;
		int olddate = 0;
		// Only the previous row's end time is kept, because the gap is measured from it to the
		// next start.
		int oldetime = 0;
		int newuserid = 0;
		int newhelpid = 0;
		int newdate = 0;
		int newstime = 0;
		int newetime = 0;
		String newhelpname = "";
		int wrktime = 0;
		int wrkido = 0;

		try {

	        /**********************************/
	        /*          問い合わせ処理        */
	        /**********************************/
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			sqlQuery = "";

			sqlQuery = sqlQuery + "WITH";	//共通テーブル式（WITH 句）
			sqlQuery = sqlQuery + " plan AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			// Each filled helper slot becomes its own row with that helper in help1id; empty (0)
			// and undecided slots are left out, so a two-helper visit is checked for both helpers.
			sqlQuery = sqlQuery + " FROM plantbl WHERE help1id NOT IN(0,999999999) AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl WHERE help2id NOT IN(0,999999999) AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.userid AS userid,plan.date AS date,plan.stime AS stime,plan.etime AS etime,plan.help1id AS help1id";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help.name1 END AS helpname1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.name2 END AS helpname2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help.kana1 END AS helpkana1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.kana2 END AS helpkana2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plan";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
			sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery = sqlQuery + " ORDER BY";
			// Ordering by helper, date and times puts each helper's visits of a day in one
			// consecutive run.
			sqlQuery = sqlQuery + " help1id,date,stime,etime";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, "Kaigo1910");
			oldhelpid = 0;
			olduserid = 0;
			olddate = 0;
			while(rsPlan_Name != null) {

				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();

				newhelpid = rsPlan_Name.getInt("help1id");
				newhelpname = rsPlan_Name.getString("helpname1") + rsPlan_Name.getString("helpname2");
				newuserid = rsPlan_Name.getInt("userid");
				newdate = rsPlan_Name.getInt("date");
				newstime = rsPlan_Name.getInt("stime");
				newetime = rsPlan_Name.getInt("etime");

				//利用者間の移動時間を求める
				if(newuserid != olduserid) {
					wrkido = savido;
					for(int i = 0; i < savFid.length; i++) {
						if(savFid[i] == olduserid && savTid[i] == newuserid) {
							wrkido = savTime[i];
							break;
						}
					}
				} else {
					//同じ利用者
					wrkido = 0;
				}

				// Only consecutive visits of one helper on one day are compared. Example: previous
				// end 1000, next start 1010 and allowance 30 give a gap of 10, which is flagged; a
				// start of 1030 gives 30 and passes. With the same user the allowance is 0, so
				// only a negative gap, an overlap, is flagged.
				if((newhelpid == oldhelpid) && (newdate == olddate)) {

					wrktime = newstime - oldetime;
					if(wrktime < wrkido) {
						// The id stored is the helper's, and the help mode makes the click open no
						// dialog.
						String chkid = Integer.toString(rsPlan_Name.getInt("help1id"));
						String chkkbn = "介護者";
						String chkname = newhelpname;
						int wrkyy = newdate / 10000;
						int wrkmm = (newdate % 10000) / 100;
						int wrkdd = newdate % 100;
						// DecimalFormat pads the year to 4 digits and month and day to 2, so month
						// 5 is written 05.
						String chkdetail = fmtyy.format(wrkyy) + "年" + fmtmm.format(wrkmm) + "月" + fmtdd.format(wrkdd) + "日" + "の時間重複。";

						vec1.add(chkkbn);
						vec1.add(chkname);
						vec1.add(chkdetail);
						vec2.add(chkid);
						vec2.add("help");

						//ＪＴａｂｌｅ１の行追加
						model1.insertRow(row, vec1);
						model2.insertRow(row, vec2);

						row++;
					}
				}

				oldhelpid = newhelpid;
				olduserid = newuserid;
				olddate = newdate;
				oldetime = newetime;

				rsPlan_Name = dbPlan_Name.readNext("Kaigo1910");
			}

		} catch(Exception e) {
			//例外処理
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
		    e.printStackTrace(); //例外をスローしている場所を知らせる
		} finally {
	        /****************************/
		    /* リソースを返す（決まり） */
	        /****************************/
			dbPlan_Name.closeDB("Kaigo1910");
			cnSQLite.closeCN();
		}

	}

	/*******************************************************************/
	/*                    介護者お休みチェック                         */
	/*******************************************************************/
	private void helpRestCheck() {

		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;

		try {

	        /**********************************/
	        /*          問い合わせ処理        */
	        /**********************************/
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			sqlQuery = "";

			sqlQuery = sqlQuery + "WITH";	//共通テーブル式（WITH 句）
			sqlQuery = sqlQuery + " plan AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			// Only empty slots (0) are excluded, so undecided slots are checked too and are named
			// 未定 through the CASE columns.
			sqlQuery = sqlQuery + " FROM plantbl WHERE help1id != 0 AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl WHERE help2id != 0 AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help.name1 END AS helpname1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.name2 END AS helpname2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help.kana1 END AS helpkana1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.kana2 END AS helpkana2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plan";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " date,stime,etime";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, "Kaigo1910");
			while(rsPlan_Name != null) {

				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();
				int wkymd = rsPlan_Name.getInt("date");
				int wkdd = wkymd % 100;

				//月日で曜日と祝日を求める
				String[] wkweek = getWeek(wkymd);
				int wkweekcode = Integer.parseInt(wkweek[0]);	//曜日
				String wkholiday = wkweek[1];	//祝日

				//おやすみチェック
				KaigoNoworkCheck kaigoNoworkCheck = new KaigoNoworkCheck();
				int wkhelpid = rsPlan_Name.getInt("help1id");
				int wkshm = rsPlan_Name.getInt("stime");
				int wkehm = rsPlan_Name.getInt("etime");
				// Passes the helper, date, weekday code, holiday text and the visit's start and
				// end; a false result is reported as the helper being off that day, one row per
				// such visit.
				boolean rtncode = kaigoNoworkCheck.checkHelpRest(wkhelpid, wkymd, wkweekcode, wkholiday, wkshm, wkehm);

				if(rtncode == false) {
					String chkid = Integer.toString(rsPlan_Name.getInt("userid"));
					String chkkbn = "利用者";
					String chkname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
					// wkdd is the day of month only, from the last two digits of the date.
					String chkdetail = "ヘルパー" + rsPlan_Name.getString("helpname1") + rsPlan_Name.getString("helpname2") + "、" + wkdd + "日はお休み。";

					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					vec2.add(chkid);
					vec2.add("plan");

					//ＪＴａｂｌｅ１の行追加
					model1.insertRow(row, vec1);
					model2.insertRow(row, vec2);

					row++;
				}

				rsPlan_Name = dbPlan_Name.readNext("Kaigo1910");
			}

		} catch(Exception e) {
			//例外処理
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
		    e.printStackTrace(); //例外をスローしている場所を知らせる
		} finally {
	        /****************************/
		    /* リソースを返す（決まり） */
	        /****************************/
			dbPlan_Name.closeDB("Kaigo1910");
			cnSQLite.closeCN();
		}

	}

	/*******************************************************************/
	/*                    相性悪いチェック                             */
	/*******************************************************************/
	private void affinityCheck() {

		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;

		try {

	        /**********************************/
	        /*          問い合わせ処理        */
	        /**********************************/
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			dbAffinity = new DbAffinity();
			rsPlan_Name = null;
			rsAffinity = null;
			sqlQuery = "";

			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";	//共通テーブル式（WITH 句）
			sqlQuery = sqlQuery + " plan AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			// Undecided slots stay in, so the pair lookup below also runs with helpid 999999999.
			sqlQuery = sqlQuery + " FROM plantbl WHERE help1id != 0 AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl WHERE help2id != 0 AND date BETWEEN " + symd + " AND " + eymd;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help.name1 END AS helpname1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.name2 END AS helpname2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help.kana1 END AS helpkana1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.kana2 END AS helpkana2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plan";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " date,stime,etime";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, "Kaigo1910");
			// One affinitytbl lookup per visit and helper slot, so a listed pair seen on several
			// visits yields one row for each visit.
			while(rsPlan_Name != null) {
				int userid = rsPlan_Name.getInt("userid");
				int helpid = rsPlan_Name.getInt("help1id");

				sqlQuery = "";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " *";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " affinitytbl AS affinity";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     userid = " + userid ;
				sqlQuery = sqlQuery + " AND helpid = " + helpid;
				// dbAffinity is reused for every lookup and closed once in finally.
				rsAffinity = dbAffinity.readSequential(sqlQuery, "Kaigo1910");

				// Any row for the user and helper pair counts as a match; its columns are not
				// read.
				if(rsAffinity != null) {
					Vector<String> vec1 = new Vector<String>();
					Vector<String> vec2 = new Vector<String>();

					String chkid = Integer.toString(rsPlan_Name.getInt("userid"));
					String chkkbn = "利用者";
					String chkname = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
					String chkdetail =  "ヘルパー" + rsPlan_Name.getString("helpname1") + rsPlan_Name.getString("helpname2") + "との相性は悪い。";

					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					vec2.add(chkid);
					vec2.add("plan");

					//ＪＴａｂｌｅ１の行追加
					model1.insertRow(row, vec1);
					model2.insertRow(row, vec2);

					row++;
				}

				rsPlan_Name = dbPlan_Name.readNext("Kaigo1910");
			}

		} catch(Exception e) {
			//例外処理
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
		    e.printStackTrace(); //例外をスローしている場所を知らせる
		} finally {
	        /****************************/
		    /* リソースを返す（決まり） */
	        /****************************/
			dbPlan_Name.closeDB("Kaigo1910");
			dbAffinity.closeDB("Kaigo1910");
			cnSQLite.closeCN();
		}

	}

	/*******************************************************************/
	/*                    利用者種類チェック                           */
	/*******************************************************************/
	private void userKIndCheck() {

		int carelevel = 0;
		int[] kindid = new int[5];
		int[] level = new int[7];
		String chkid = "";
		String chkkbn = "";
		String chkname = "";
		String chkdetail = "";

		try {

	        /**********************************/
	        /*          問い合わせ処理        */
	        /**********************************/
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			dbKind = new DbKind();
			rsUser = null;
			rsKind = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " kana1,kana2";

			// Runs over every user, not only those in the month's schedule, so its rows do not
			// depend on savdate.
			rsUser = dbUser.readSequential(sqlQuery, "Kaigo1910");
			while(rsUser != null) {

				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();
				kindid[0] = rsUser.getInt("kindid1");
				kindid[1] = rsUser.getInt("kindid2");
				kindid[2] = rsUser.getInt("kindid3");
				kindid[3] = rsUser.getInt("kindid4");
				kindid[4] = rsUser.getInt("kindid5");

				// cnt1 counts the filled kind slots; with none filled the user gets one row saying
				// no service kind is set.
				int cnt1 = 0;
				for(int i = 0; i < 5; i++) {
					if(kindid[i] != 0) {
						cnt1++;
					}
				}

				//利用者にサービス種類の指定はあるか
				if(cnt1 != 0) {

					// All five slots are looked up, including slots holding 0; a slot adds a row
					// only when kindtbl returns a row for its id and that kind does not allow the
					// user's level.
					for(int i = 0; i < 5; i++) {
						// carelevel is read as text and parsed, so a value that is not a number
						// throws and ends the check through the catch.
						carelevel = Integer.parseInt(rsUser.getString("carelevel"));

						sqlQuery = "";
						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " *";
						sqlQuery = sqlQuery + " FROM";
						sqlQuery = sqlQuery + " kindtbl AS kind";
						sqlQuery = sqlQuery + " WHERE";
						sqlQuery = sqlQuery + "     id = " + kindid[i];
						rsKind = dbKind.readSequential(sqlQuery, "Kaigo1910");
						if(rsKind != null) {
							level[0] = rsKind.getInt("level11");
							level[1] = rsKind.getInt("level12");
							level[2] = rsKind.getInt("level21");
							level[3] = rsKind.getInt("level22");
							level[4] = rsKind.getInt("level23");
							level[5] = rsKind.getInt("level24");
							level[6] = rsKind.getInt("level25");

							int cnt2 = 0;
							// The kind allows the user's level if any of its seven level columns
							// equals it; the break stops at the first match. Example: carelevel 3
							// against levels 1, 2, 3, 0, 0, 0, 0 matches at index 2.
							for(int j = 0; j < 7; j++) {
								if(level[j] == carelevel) {
									cnt2++;
									break;
								}
							}

							if(cnt2 == 0) {

								chkid = Integer.toString(rsUser.getInt("id"));
								chkkbn = "種類";
								chkname = rsUser.getString("name1") + rsUser.getString("name2");
								chkdetail = "介護区分とサービス種類が不一致。";

								vec1.add(chkkbn);
								vec1.add(chkname);
								vec1.add(chkdetail);
								vec2.add(chkid);
								// mast rows open the user record, where the kind slots are edited.
								vec2.add("mast");

								//ＪＴａｂｌｅ１の行追加
								model1.insertRow(row, vec1);
								model2.insertRow(row, vec2);

								row++;
							}
						}

					}
				} else {

					chkid = Integer.toString(rsUser.getInt("id"));
					chkkbn = "種類";
					chkname = rsUser.getString("name1") + rsUser.getString("name2");
					chkdetail = "利用者にサービス種類が未指定。";

					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					vec2.add(chkid);
					vec2.add("mast");

					//ＪＴａｂｌｅ１の行追加
					model1.insertRow(row, vec1);
					model2.insertRow(row, vec2);

					row++;
				}

				rsUser = dbUser.readNext("Kaigo1910");
			}

		} catch(Exception e) {
			//例外処理
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
		    e.printStackTrace(); //例外をスローしている場所を知らせる
		} finally {
	        /****************************/
		    /* リソースを返す（決まり） */
	        /****************************/
			dbUser.closeDB("Kaigo1910");
			dbKind.closeDB("Kaigo1910");
			cnSQLite.closeCN();
		}

	}

	/*******************************************************************/
	/*                    スケジュールサービス種類チェック             */
	/*******************************************************************/
	private void userServCheck() {

		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;
		int[] kindid = new int[5];
		int kind = 0;
		String chkid = "";
		String chkkbn = "";
		String chkname = "";
		String chkdetail = "";

		try {

	        /**********************************/
	        /*          問い合わせ処理        */
	        /**********************************/
			cnSQLite = new CnSQLite();
			dbPlan_Serv = new DbPlan_Serv();
			rsPlan_Serv = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";	//共通テーブル式（WITH 句）
			sqlQuery = sqlQuery + " plan AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " userid,date,servid";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plantbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     date BETWEEN " + symd + " AND " + eymd;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
			sqlQuery = sqlQuery + ",user.id AS userid,user.name1 AS username1,user.name2 AS username2,user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery = sqlQuery + ",user.kindid1 AS kindid1,user.kindid2 AS kindid2,user.kindid3 AS kindid3,user.kindid4 AS kindid4,user.kindid5 AS kindid5";
			sqlQuery = sqlQuery + ",serv.kindid AS kind";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plan";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery = sqlQuery + " ORDER BY";
			// Runs per plan row, so a user with several visits of a mismatched kind gets one row
			// for each visit.
			sqlQuery = sqlQuery + " userkana1,userkana2";

			rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery, "Kaigo1910");
			while(rsPlan_Serv != null) {

				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();
				kindid[0] = rsPlan_Serv.getInt("kindid1");
				kindid[1] = rsPlan_Serv.getInt("kindid2");
				kindid[2] = rsPlan_Serv.getInt("kindid3");
				kindid[3] = rsPlan_Serv.getInt("kindid4");
				kindid[4] = rsPlan_Serv.getInt("kindid5");
				kind = rsPlan_Serv.getInt("kind");

				int cnt = 0;
				for(int i = 0; i < 5; i++) {
					// A match needs a nonzero slot equal to the service's kind, so a service with
					// kind 0, or with no servtbl row and so a null read as 0, never matches and is
					// flagged.
					if(kindid[i] == kind && kindid[i] != 0) {
						cnt++;
						break;
					}
				}

				if(cnt == 0) {
					chkid = Integer.toString(rsPlan_Serv.getInt("userid"));
					chkkbn = "利用者";
					chkname = rsPlan_Serv.getString("username1") + rsPlan_Serv.getString("username2");
					chkdetail = "スケジュールのサービス種類が不一致。";

					vec1.add(chkkbn);
					vec1.add(chkname);
					vec1.add(chkdetail);
					vec2.add(chkid);
					vec2.add("plan");

					//ＪＴａｂｌｅ１の行追加
					model1.insertRow(row, vec1);
					model2.insertRow(row, vec2);

					row++;
				}

				rsPlan_Serv = dbPlan_Serv.readNext("Kaigo1910");
			}

		} catch(Exception e) {
			//例外処理
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
		    e.printStackTrace(); //例外をスローしている場所を知らせる
		} finally {
	        /****************************/
		    /* リソースを返す（決まり） */
	        /****************************/
			dbPlan_Serv.closeDB("Kaigo1910");
			cnSQLite.closeCN();
		}

	}

	/*******************************************************************/
	/*                    テーブル行色分けクラス                       */
	/*******************************************************************/
	private static class ColorRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Alternates by view row index, even rows white and odd rows light grey; setBackground
			// must come before the super call, which uses it for unselected cells while selected
			// cells take the table's selection colors.
			if(row % 2 == 0) {
				setBackground(new java.awt.Color(255, 255, 255));
			} else {
				setBackground(new java.awt.Color(240, 240, 240));
			}

			//親クラスの呼び出し
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
