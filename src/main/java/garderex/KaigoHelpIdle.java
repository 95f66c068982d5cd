/*
 * Shows, for one day, a row per helper from helptbl beside a 96-column grid of 15-minute slots,
 * plus one extra row per plan whose help1id or help2id holds 999999999, labelled 未定. The
 * constructor stores the date, then setItem builds the legend and date labels and both tables, and
 * calls setHelp. setHelp sizes the per-cell plan-id and colour arrays from two count queries,
 * calls setPlan for each helper to fill one slot row, and then calls setUndecided to append the 未定
 * rows. The two scroll panes share one vertical scrollbar, so name rows and grid rows stay level.
 * Clicking a cell that holds a plan id calls viewPlan, which fills a popup with that plan's
 * details.
 */
package garderex;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbHelp;
import dbaccess.DbNoWorkDate;
import dbaccess.DbNoWorkTime;
import dbaccess.DbPlan_Name;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoComboData;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;
import subroutine.SetTime;

// 事業所手空きモジュール
public class KaigoHelpIdle extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String prgname = "KaigoHelpIdle";			// プログラム名
	public static JFrame frame = null;					// 親のフレームのオブジェクトを保持

	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;							// 戻るボタン
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Heads for the left table: full name, kana name, and a narrow unnamed column that receives
	 * the helper id as text, or 999999999 on 未定 rows.
	 */
	private final String[] cname1 =
		{ "氏名",
		  "ｶﾅ氏名",
		  "" };
	/**
	 * A single blank row that gives the model its width; setHelp removes it before loading data.
	 */
	private final String[][] rowData1 =
		{{ "",""  ,"" }};
	private JViewport view1 = null;
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;

	/**
	 * Four headers per hour (hour number, blank, a dot at the half hour, blank), so column index
	 * is hour*4 plus the quarter; for example, column 38 is 9:30.
	 */
	private final String[] cname2 =						// 15分単位で設定
	  { " 0", "", ".", "", " 1", "", ".", "", " 2", "", ".", "", " 3", "", ".", "",
		" 4", "", ".", "", " 5", "", ".", "", " 6", "", ".", "", " 7", "", ".", "",
		" 8", "", ".", "", " 9", "", ".", "", "10", "", ".", "", "11", "", ".", "",
		"12", "", ".", "", "13", "", ".", "", "14", "", ".", "", "15", "", ".", "",
		"16", "", ".", "", "17", "", ".", "", "18", "", ".", "", "19", "", ".", "",
		"20", "", ".", "", "21", "", ".", "", "22", "", ".", "", "23", "", ".", "" };

	/**
	 * A blank 96-cell row matching cname2, removed by setHelp in the same way as rowData1.
	 */
	private final String[][] rowData2 =
		{{ "","","","", "","","","", "","","","", "","","","",
		   "","","","", "","","","", "","","","", "","","","",
		   "","","","", "","","","", "","","","", "","","","",
		   "","","","", "","","","", "","","","", "","","","",
		   "","","","", "","","","", "","","","", "","","","",
		   "","","","", "","","","", "","","","", "","","","" }};


	private JViewport view2 = null;
	/**
	 * The next table row index while setHelp fills the tables; its final value is passed to
	 * setUndecided as the first 未定 row.
	 */
	private int row = 0;									// テーブルの行数
	private JLabel lblymd = null;
	private JLabel lblweek = null;
	private JLabel lblholiday = null;
	private JLabel[] lblserv = null;
	private int savyy = 0;
	private int savmm = 0;
	private int savdd = 0;
	private int savweek = 0;
	private String savholiday = null;
	/**
	 * The number of rows allocated in the four per-cell arrays, set by setHelp from getHelpcount
	 * plus getUndecidedcount.
	 */
	private int rowcnt = 0;

	private JPopupMenu popup = null;
	/**
	 * A scratch row of 96 user names reused for each table row: setPlan or setUndecided fills it,
	 * and the caller turns it into cell text before the next row overwrites it.
	 */
	private String[] tbluser = new String[96];
	/**
	 * Plan id per row and slot; 0 marks an empty slot, and the grid's click handler opens a popup
	 * only for non-zero ids.
	 */
	private int[][] tblplanid;
	/**
	 * Colour components per cell, read by ColorRenderer2; 255/255/255 means uncoloured, so the
	 * renderer draws stripes there instead.
	 */
	private int[][] tblred;
	private int[][] tblgreen;
	private int[][] tblblue;
	/**
	 * Service-kind data from KaigoComboData; the five kind arrays are used in parallel by index,
	 * one legend label per entry.
	 */
	private int[] arykindid = null;
	private String[] arykindshort;
	private int[] arykindred = null;
	private int[] arykindgreen = null;
	private int[] arykindblue = null;
	/**
	 * Index 0 is blank, so savweek values 1 to 7 map straight to 日曜日 through 土曜日.
	 */
	private final String[] aryweekname = { "",
											"日曜日",
											"月曜日",
											"火曜日",
											"水曜日",
											"木曜日",
											"金曜日",
											"土曜日" };
	/**
	 * The day packed as yyyy*10000 + mm*100 + dd, and compared against the date column in every
	 * query.
	 */
	private int savymd = 0;
	private String fmtdate = "";

	private CnSQLite 	cnSQLite;					// SQLiteデータベースをオブジェクトの取得
	private DbAccess_Cnt dbAccess_Cnt;				// テーブルからデータカウントのオブジェクトを取得
	private DbHelp dbHelp;							// テーブルからデータ取得のオブジェクトを取得
	private DbPlan_Name dbPlan_Name;				// テーブルからデータ取得のオブジェクトを取得
	private DbNoWorkDate dbNoWorkDate;				// テーブルからデータ設定のオブジェクトを取得
	private DbNoWorkTime dbNoWorkTime;				// テーブルからデータ設定のオブジェクトを取得

	private ResultSet rsAccess_Cnt;					// データセットを取得
	private ResultSet rsHelp;						// データセットを取得
	private ResultSet rsPlan_Name;					// データセットを取得
	private ResultSet rsNoWorkDate;					// データセットを取得
	private ResultSet rsNoWorkTime;					// データセットを取得

	private LogWrite logWrite = new LogWrite();
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();
	private final KaigoComboData kaigoComboData = new KaigoComboData();

	/**
	 * Stores the target day, sizes and centres the dialog, builds its content, and then shows it;
	 * when model is true, setVisible blocks until the dialog is hidden.
	 */
	public KaigoHelpIdle(JDialog f,				// 親フレームオブジェクトを引き継ぎ
						String title,			// ダイアログのタイトル
						boolean model,			// モーダル指定
						int p_yy,				// 実施年
						int p_mm,				// 実施月
						int p_dd,				// 実施日
						int p_week,				// 実施日の曜日
						String p_holiday){ 		// 実施日の祝日名
		super(f, title, model);

		// パラメータを保持
		savyy = p_yy;
		savmm = p_mm;
		savdd = p_dd;
		savweek = p_week;
		savholiday = p_holiday;
		// For month 3 and day 5 this gives yyyy0305, so numeric order matches date order.
		savymd = (savyy*10000)
			   + (savmm*100)
			   + (savdd);

		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// The returned width and height size the window only; the panel itself keeps its 1770x900
		// preferred size.
		int[] dimension = size.calcSize(CommonArea.osName,1770,900);
		this.setSize(dimension[0],dimension[1]);
		this.setLocationRelativeTo(null);					// ウィンドウを中央に表示

	    // The panel must exist before setItem runs, because setItem adds every component directly
	    // to jPanel.
	    this.add(getJPanel(),null);							// 当画面へ表示項目追加

	    // ウィンドウコンポーネントの制御
	    setItem();
		setVisible(true);
	}

	/**
	 * メイン画面表示
	 * @return
	 */
	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(1770, 900));
			// With a null layout every child is placed by setBounds, so all positions in setItem
			// and the pane getters are absolute pixels.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/**
	 * 戻るボタン
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend() {
		if(btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1670, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides the dialog without disposing it; for a modal dialog this lets the
					// constructor's setVisible call return.
					KaigoHelpIdle.this.setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * 氏名等表示スクロールペイン設定
	 *
	 * @return
	 */
	private JScrollPane getJScrollPane1() {
		if(jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
										   JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20,50,230,810);
			view1 = new JViewport();
			view1.setView(getJTable1());
			jScrollPane1.setViewport(view1);
		}
		return jScrollPane1;
	}
	/**
	 * 氏名等表示テーブル設定
	 *
	 * @return
	 */
	private JTable getJTable1() {
		if(jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1){
				// テーブル変更不可
				private static final long serialVersionUID = 1L;
				// Cells are display-only, so no edit can change a row's text.
				public boolean isCellEditable(int p_row, int p_column1){
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setFont(new Font(  "Dialog", Font.PLAIN, 12));
			jHeader.setResizingAllowed(false);			// 拡張不可
			jHeader.setReorderingAllowed(false);		// 移動不可
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	// 自動調整OFF
			jTable1.setSelectionMode(0);
			jTable1.setFocusable(false);
			jTable1.setFont(new Font(  "Dialog", Font.PLAIN, 12));
			// A row height of 48 matches jTable2, so the shared scrollbar keeps names level with
			// their slot rows.
			jTable1.setRowHeight(48);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(10);
			jTable1.addMouseListener(new MouseAdapter() {
				// Clicks only clear the selection, so no row stays highlighted.
				public void mousePressed(MouseEvent e) {
					// 選択状態を解除
					KaigoHelpIdle.this.jTable1.clearSelection();
				}
			});
		}
		return jTable1;
	}
	/**
	 * 計画表示スクロールペイン設定
	 *
	 * @return
	 */
	private JScrollPane getJScrollPane2() {
		if(jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
										   JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(250,50,1500,810);
			view2 = new JViewport();
			view2.setView(getJTable2());
			jScrollPane2.setViewport(view2);
			// Both panes use the left pane's vertical scrollbar, so scrolling either one moves
			// both tables. This needs getJScrollPane1 to have run first, which setItem ensures.
			jScrollPane2.setVerticalScrollBar(jScrollPane1.getVerticalScrollBar());
		}
		return jScrollPane2;
	}
	/**
	 * 計画表示テーブル設定
	 *
	 * @return
	 */
	private JTable getJTable2() {
		if(jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2){
				// テーブル変更不可
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column){
					return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setFont(new Font(  "Dialog", Font.PLAIN, 12));
			jHeader.setResizingAllowed(false);			// 拡張不可
			jHeader.setReorderingAllowed(false);		// 移動不可
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	// 自動調整OFF
			jTable2.setSelectionMode(0);
			jTable2.setFocusable(false);
			jTable2.setFont(new Font(  "Dialog", Font.PLAIN, 12));
			jTable2.setRowHeight(48);
			// At 18 px a column, the 96 columns span 1728 px, wider than the 1500 px pane, so the
			// horizontal scrollbar can appear.
			for(int i = 0;i < 96;i++){
				jTable2.getColumnModel().getColumn(i).setPreferredWidth(18);
			}

			jTable2.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					Point point = e.getPoint();				// ポイントを取得
					// This local row shadows the field of the same name.
					int row = KaigoHelpIdle.this.jTable2.rowAtPoint(point);
														   // クリックした座標のテーブル行を取得
					int col = KaigoHelpIdle.this.jTable2.columnAtPoint(point);
														   // クリックした座標のテーブル列を取得
					if (row == -1 ||
						col == -1)
						return;
					int wrkplanid = 0;
					// Only a slot holding a plan id opens a popup; empty and no-work slots just
					// clear the selection.
					if(KaigoHelpIdle.this.tblplanid[row][col] != 0){
						wrkplanid = KaigoHelpIdle.this.tblplanid[row][col];  // 計画ＩＤを取得
						// ポップアップメニューを表示させる
						KaigoHelpIdle.this.viewPlan(wrkplanid);
						KaigoHelpIdle.this.popup.show(e.getComponent(),e.getX(),e.getY());
					}
					KaigoHelpIdle.this.jTable2.clearSelection();
					return;
				}
			});
		}
		return jTable2;
	}
	/**
	 * ウィンドウコンポーネントの制御
	 */
	private void setItem(){
		// Builds the legend and date labels, adds every component in order, loads the data, and
		// then scrolls the grid.
		int posx = 0;
		int posy = 0;
		// サービス種類の取得
		KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("tbl");
		// These five arrays are read together by the same index in the label loop below, so each
		// must be at least as long as arykindid.
		arykindid = dtCmbkindData.getSavid();
		arykindshort = dtCmbkindData.getSavshort();
		arykindred = dtCmbkindData.getSavred();
		arykindgreen = dtCmbkindData.getSavgreen();
		arykindblue = dtCmbkindData.getSavblue();
		// 日付を編集
		kaigoSetDate.fmtDate(savymd);
		// fmtDate leaves its result in the static KaigoSetDate.fmtdate, so the field is read right
		// after the call.
		fmtdate = KaigoSetDate.fmtdate;
		lblymd = new JLabel();
		lblymd.setBounds(20, 20, 150, 19);
		lblymd.setHorizontalAlignment(JLabel.CENTER);
		lblymd.setFont(new Font(  "Dialog", Font.PLAIN, 12));
		lblymd.setOpaque(true);
		lblymd.setBackground(new Color(255,255,240));
		lblymd.setText(fmtdate );

		lblweek = new JLabel();
		lblweek.setBounds(180, 20, 50, 19);
		lblweek.setHorizontalAlignment(JLabel.CENTER);
		lblweek.setFont(new Font(  "Dialog", Font.PLAIN, 12));
		lblweek.setOpaque(true);
		lblweek.setBackground(new Color(255,255,240));
		// savweek must be between 0 and 7; 0 gives a blank label, and any other value throws.
		lblweek.setText(aryweekname[savweek]);
		lblholiday = new JLabel();
		lblholiday.setBounds(230, 20, 100, 19);
		lblholiday.setHorizontalAlignment(JLabel.LEFT);
		lblholiday.setFont(new Font(  "Dialog", Font.PLAIN, 12));
		lblholiday.setOpaque(true);
		lblholiday.setBackground(new Color(255,255,240));
		lblholiday.setForeground(Color.red);
		// savholiday must not be null, because setPlan calls equals on it; an empty string means
		// no holiday.
		lblholiday.setText(savholiday);
		lblserv = new JLabel[arykindid.length];
		for(int i = 0;i < arykindid.length;i++){
			lblserv[i] = new JLabel();
			// Legend labels step 50 px from x=400, so entry 0 is at 400 and entry 2 at 500; each
			// is 49 px wide, leaving a 1 px gap.
			posx = (i*50)+400;
			posy = 20;
			lblserv[i].setBounds(posx, posy, 49, 19);
			lblserv[i].setHorizontalAlignment(JLabel.CENTER);
			lblserv[i].setFont(new Font(  "Dialog", Font.PLAIN, 12));
			lblserv[i].setOpaque(true);
			lblserv[i].setBorder(new LineBorder(Color.BLACK));
			lblserv[i].setBackground(new Color(arykindred[i],arykindgreen[i],arykindblue[i])); // 個別に色指定
			lblserv[i].setText(arykindshort[i]);
		}

		jPanel.add(lblymd);
		jPanel.add(lblweek);
		jPanel.add(lblholiday);
		for(int i = 0;i < arykindid.length;i++){
			jPanel.add(lblserv[i]);
		}
		jPanel.add(getBtnend(), null);
		// jScrollPane1 must be built before jScrollPane2, which borrows its vertical scrollbar.
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);

		// This runs after the tables exist, because setHelp writes into model1 and model2 and sets
		// their renderers.
		this.setHelp();										// ヘルプデータを設定
		// At 18 px a column, x=560 starts the view inside column 31, so it opens just before the 8
		// o'clock header at column 32.
		view2.setViewPosition(new Point(560,0));
	}
	/*
	 * ヘルプ数
	 */
	private int getHelpcount(){
		// Counts every row in helptbl with no date filter, which equals the number of helper rows
		// setHelp inserts.
		int cnt = 0;
		try{
		    // データサーバに接続
		    cnSQLite = new CnSQLite();
		    // データベースを開く
    	    dbAccess_Cnt = new DbAccess_Cnt();

		    rsAccess_Cnt = null;
		    sqlQuery = "";
		    sqlQuery += " SELECT";
		    sqlQuery += " count(id) AS object_cnt";
		    sqlQuery += " FROM";
		    sqlQuery += " helptbl AS help";
		    // ヘルプ数を取得
    	    rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery,prgname);
    	    // A null result is taken as no rows and gives 0.
    	    if(rsAccess_Cnt != null){
    	    	cnt = rsAccess_Cnt.getInt("object_cnt");
    	    }else{
    	    	cnt = 0;
    	    }
		}catch(Exception e){
			// エラー情報を取得
   			StackTraceElement[] st = e.getStackTrace();		// エラー行他を取得
   			// The log line records the first stack frame's line number with the exception class
   			// and message.
   			String strLog = "KaigoHelpIdle=" + st[0].getLineNumber() + " " +
    							e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite(CommonArea.log_path,strLog);
    		// エラー内容出力
			e.printStackTrace();
			return cnt;
       	}finally{
   			// The finally block runs on both success and error, so the count query always closes
   			// its handles.
   			dbAccess_Cnt.closeDB(prgname);		// データベースを閉じる
   		    cnSQLite.closeCN();						// SQLiteデータベースの切断
       	}
		return cnt;
	}
	/*
	 * 未定数
	 */
	private int getUndecidedcount(){
		// Counts the plans on savymd whose help1id or help2id is 999999999; UNION ALL counts a
		// plan twice when both match, just as setUndecided inserts two rows for it.
		int cnt = 0;
		try{
		    // データサーバに接続
		    cnSQLite = new CnSQLite();
		    // データベースを開く
    	    dbAccess_Cnt = new DbAccess_Cnt();

		    rsAccess_Cnt = null;
		    sqlQuery = "";
		    sqlQuery += " SELECT";
		    sqlQuery += " count(id) AS object_cnt";
		    sqlQuery += " FROM";
		    sqlQuery += " (";
		    sqlQuery += " SELECT id,date FROM plantbl WHERE help1id = 999999999";
		    sqlQuery += " UNION ALL";
		    sqlQuery += " SELECT id,date FROM plantbl WHERE help2id = 999999999";
		    sqlQuery += " ) AS plan";
		    sqlQuery += " WHERE";
		    // The date filter applies to the combined set, after the union.
		    sqlQuery += " date = " + savymd;
		    // 未定数を取得
    	    rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery,prgname);
    	    if(rsAccess_Cnt != null){
    	    	cnt = rsAccess_Cnt.getInt("object_cnt");
    	    }else{
    	    	cnt = 0;
    	    }
		}catch(Exception e){
			// エラー情報を取得
   			StackTraceElement[] st = e.getStackTrace();		// エラー行他を取得
   			String strLog = "KaigoHelpIdle=" + st[0].getLineNumber() + " " +
    							e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite(CommonArea.log_path,strLog);
    		// エラー内容出力
			e.printStackTrace();
			return cnt;
       	}finally{
   			dbAccess_Cnt.closeDB(prgname);		// データベースを閉じる
   		    cnSQLite.closeCN();						// SQLiteデータベースの切断
       	}
		return cnt;
	}
	/*
	 * ヘルプデータを設定
	 */
	private void setHelp(){
		// テーブルをクリア
		for(int i = model1.getRowCount()-1;i >= 0;i--){
			model1.removeRow(i);
		}
		// Both models are cleared from the last row down, so each removeRow index stays valid;
		// this also drops the blank starter rows.
		for(int i = model2.getRowCount()-1;i >= 0;i--){
			model2.removeRow(i);
		}
		// Array height is helpers plus 未定 plans; for example, 12 helpers and 3 未定 entries give 15
		// rows of 96 slots.
		rowcnt = getHelpcount()+getUndecidedcount();
		tblplanid = new int[rowcnt][96];
		tblred = new int[rowcnt][96];
		tblgreen = new int[rowcnt][96];
		tblblue = new int[rowcnt][96];
		try{
		    // データサーバに接続
		    cnSQLite = new CnSQLite();
		    // データベースを開く
    	    dbHelp = new DbHelp();
    	    dbPlan_Name = new DbPlan_Name();
    	    dbNoWorkDate = new DbNoWorkDate();
    	    dbNoWorkTime = new DbNoWorkTime();

    	    rsHelp = null;
    	    rsPlan_Name = null;
    	    rsNoWorkDate = null;
    	    rsNoWorkTime = null;

    	    row = 0;

		    sqlQuery = "";
		    sqlQuery += " SELECT";
		    sqlQuery += " id,name1,name2,kana1,kana2";
		    sqlQuery += " FROM";
		    sqlQuery += " helptbl AS help";
		    sqlQuery += " ORDER BY";
		    sqlQuery += " kana1,kana2";
    	    // Rows come back ordered by kana, so table rows and array rows follow that order.
    	    rsHelp = dbHelp.readSequential(sqlQuery,prgname);
    	    // The Db readers return null once no row remains, which ends the loop.
    	    while(rsHelp != null){
    	    	Vector<String> vec1 = new Vector<String>();
    	    	Vector<String> vec2 = new Vector<String>();

    	    	String strname = rsHelp.getString("name1")+rsHelp.getString("name2");
    	    	String strkana = rsHelp.getString("kana1")+rsHelp.getString("kana2");
    	    	vec1.add(strname);
    	    	vec1.add(strkana);
    	    	vec1.add(Integer.toString(rsHelp.getInt("id")));
    	    	// setPlan must run before the loop below, because it fills tbluser and this row of
    	    	// the id and colour arrays.
    	    	setPlan(rsHelp.getInt("id"),row);
    	    	for(int i = 0;i < 96;i++){
    	    		String struser = "";
    	    		// Names are stacked one character per line in HTML to fit 18 px columns, and
    	    		// only the first three characters show; a four-character name ABCD becomes A,
    	    		// B and C on three lines, and an empty slot stays blank.
    	    		if(tbluser[i].length() == 1){
    	    			struser = tbluser[i];
    	    		}else if(tbluser[i].length() == 2){
    	    			struser = "<html>"+tbluser[i].substring(0,1)+"<br>"+
    	    							   tbluser[i].substring(1,2)+"</html>";
    	    		}else if(tbluser[i].length() >= 3){
    	    			struser = "<html>"+tbluser[i].substring(0,1)+"<br>"+
    	    							   tbluser[i].substring(1,2)+"<br>"+
    	    							   tbluser[i].substring(2,3)+"</html>";
    	    		}
    	    		vec2.add(struser);
    	    	}
    	    	// Inserting at row keeps each table row at the same index as its row in tblplanid
    	    	// and the colour arrays.
    	    	model1.insertRow(row,vec1);
    	    	model2.insertRow(row,vec2);
    	    	row++;
    	    	rsHelp = dbHelp.readNext(prgname);
    	    }
    	    // 未定 rows begin right after the last helper row.
    	    setUndecided(row);

    	    // ColorRenderer2 keeps the array references handed to it, so it is rebuilt here after
    	    // each reload allocates new arrays.
    	    jTable1.setDefaultRenderer(Object.class, new ColorRenderer1());
    	    jTable2.setDefaultRenderer(Object.class, new ColorRenderer2(tblred,tblgreen,tblblue));
    	}catch(Exception e){
			// エラー情報を取得
   			StackTraceElement[] st = e.getStackTrace();		// エラー行他を取得
   			String strLog = "KaigoHelpIdle=" + st[0].getLineNumber() + " " +
    							e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite(CommonArea.log_path,strLog);
    		// エラー内容出力
			e.printStackTrace();
			return;
       	}finally{
       		// Each Db object and the connection close whether loading finished or failed.
       		dbHelp.closeDB(prgname);			// ＤＢクローズ
       		dbPlan_Name.closeDB(prgname);		// ＤＢクローズ
       		dbNoWorkDate.closeDB(prgname);		// ＤＢクローズ
       		dbNoWorkTime.closeDB(prgname);		// ＤＢクローズ
       		cnSQLite.closeCN();						// SQLiteデータベースの切断
       	}
	}
	/*
	 * 計画データを設定
	 */
	private void setPlan(int p_helpid,
						 int p_row) throws SQLException{

		// テーブルをクリア
		for(int i = 0;i < 96;i++){
			// Resets this row to no plan and white (uncoloured) before the no-work and plan data
			// paint over it; later writes win, so plan colours cover no-work shading.
			tbluser[i] = "";						// ユーザ名
			tblplanid[p_row][i] = 0;				// プランＩＤ
			tblred[p_row][i] = 255;
			tblgreen[p_row][i] = 255;
			tblblue[p_row][i] = 255;
		}
		// 週番号を取得(１週目から５週目)
		int wrkweekno = 0;								// 週
		// Gives the week of the month from the day: day 7 gives 1.0 and week 1, day 8 gives about
		// 1.14 and week 2, and days 29 to 31 give week 5.
		double wrk1 = savdd / 7.0;
		if( wrk1 <= 1){
			wrkweekno = 1;
		}else if( wrk1 <= 2){
			wrkweekno = 2;
		}else if( wrk1 <= 3){
			wrkweekno = 3;
		}else if( wrk1 <= 4){
			wrkweekno = 4;
		}else{
			wrkweekno = 5;
		}

		// サービス不可日を検索
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " stime1,etime1,stime2,etime2";
		sqlQuery += " FROM";
		sqlQuery += " noworkdatetbl AS noworkdate";
		sqlQuery += " WHERE";
		sqlQuery += "     helpid = " + p_helpid;
		sqlQuery += " AND date = " + savymd;

		// Finds no-work periods recorded for this helper on this exact date; each row holds two
		// periods.
		rsNoWorkDate = dbNoWorkDate.readSequential(sqlQuery,prgname);
		while(rsNoWorkDate != null){
			int ix1 = 0;
			int ix2 = 0;
			int wrkstime1 = rsNoWorkDate.getInt("stime1");			// 開始時間
			int wrketime1 = rsNoWorkDate.getInt("etime1");			// 終了時間
			int wrkstime2 = rsNoWorkDate.getInt("stime2");			// 開始時間
			int wrketime2 = rsNoWorkDate.getInt("etime2");			// 終了時間

			// Minutes divided by 15 give a column, with the end column left out: stime 540 and
			// etime 600 shade columns 36 to 39 pale red (255/200/200). Equal start and end shade
			// nothing.
			ix1 = wrkstime1/15;
			ix2 = wrketime1/15;
			for(int i = ix1;i < ix2;i++){
				tblred[p_row][i] = 255;
				tblgreen[p_row][i] = 200;
				tblblue[p_row][i] = 200;
			}
			ix1 = wrkstime2/15;
			ix2 = wrketime2/15;
			for(int i = ix1;i < ix2;i++){
				tblred[p_row][i] = 255;
				tblgreen[p_row][i] = 200;
				tblblue[p_row][i] = 200;
			}
			rsNoWorkDate = dbNoWorkDate.readNext(prgname);
		}
		// サービス不可曜日を検索
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " weekno,stime1,etime1,stime2,etime2";
		sqlQuery += " FROM";
		sqlQuery += " noworktimetbl AS noworktime";
		sqlQuery += " WHERE";
		sqlQuery += "     helpid = " + p_helpid;
		sqlQuery += " AND week = " + savweek;

		// Finds this helper's recurring no-work rules for the same weekday as savweek.
		rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,prgname);
		while(rsNoWorkTime != null){
			int ix1 = 0;
			int ix2 = 0;
			int wrkcount = rsNoWorkTime.getInt("weekno");				// 週番号
			int wrkstime1 = rsNoWorkTime.getInt("stime1");			// 開始時間
			int wrketime1 = rsNoWorkTime.getInt("etime1");			// 終了時間
			int wrkstime2 = rsNoWorkTime.getInt("stime2");			// 開始時間
			int wrketime2 = rsNoWorkTime.getInt("etime2");			// 終了時間

			// A weekno of 0 applies the rule every week; otherwise the rule applies only when
			// weekno equals wrkweekno.
			if(wrkcount == 0){
				ix1 = wrkstime1/15;
				ix2 = wrketime1/15;
				for(int i = ix1;i < ix2;i++){
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
				ix1 = wrkstime2/15;
				ix2 = wrketime2/15;
				for(int i = ix1;i < ix2;i++){
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
			}else{
				for(int i = 1;i < 6;i++){
					if(wrkcount == wrkweekno){
						ix1 = wrkstime1/15;
						ix2 = wrketime1/15;
						for(int j = ix1;j < ix2;j++){
							tblred[p_row][j] = 255;
							tblgreen[p_row][j] = 200;
							tblblue[p_row][j] = 200;
						}
						ix1 = wrkstime2/15;
						ix2 = wrketime2/15;
						for(int j = ix1;j < ix2;j++){
							tblred[p_row][j] = 255;
							tblgreen[p_row][j] = 200;
							tblblue[p_row][j] = 200;
						}
					}
				}
			}
			rsNoWorkTime = dbNoWorkTime.readNext(prgname);
		}
		//祝日時間をチェック
		if(!savholiday.equals("")){
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stime1,etime1,stime2,etime2";
			sqlQuery += " FROM";
			sqlQuery += " noworktimetbl AS noworktime";
			sqlQuery += " WHERE";
			sqlQuery += "     helpid = " + p_helpid;
			sqlQuery += " AND week = 8";

			rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,prgname);
			while(rsNoWorkTime != null){
				int ix1 = 0;
				int ix2 = 0;
				int wrkstime1 = rsNoWorkTime.getInt("stime1");			// 開始時間
				int wrketime1 = rsNoWorkTime.getInt("etime1");			// 終了時間
				int wrkstime2 = rsNoWorkTime.getInt("stime2");			// 開始時間
				int wrketime2 = rsNoWorkTime.getInt("etime2");			// 終了時間

				ix1 = wrkstime1/15;
				ix2 = wrketime1/15;
				for(int i = ix1;i < ix2;i++){
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
				ix1 = wrkstime2/15;
				ix2 = wrketime2/15;
				for(int i = ix1;i < ix2;i++){
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
				rsNoWorkTime = dbNoWorkTime.readNext(prgname);
			}
		}

		// 計画データを取得
		// 介護１、２になっているものは既に計画を立てられているもの
		sqlQuery = "";
		// Each branch selects plans on savymd that name this helper in one of the two slots; the
		// second branch swaps help1id and help2id, so the queried helper always comes out as
		// help1id.
		sqlQuery += "WITH";
		sqlQuery += " plan AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE help1id = " + p_helpid + " AND date = " + savymd;
		sqlQuery += " UNION ALL";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE help2id = " + p_helpid + " AND date = " + savymd;
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " plan.*";
		sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";

		sqlQuery += " FROM";
		sqlQuery += " plan";
		// LEFT JOINs keep plans that lack a user, service or kind; for those, getInt reads SQL
		// NULL colour columns as 0, which gives a black cell.
		sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
		sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
		sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
		sqlQuery += " ORDER BY";
		// Ordering by start time means a later plan overwrites any slots it shares with an earlier
		// one.
		sqlQuery += " stime";

		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
		while(rsPlan_Name != null){
			int ix1 = rsPlan_Name.getInt("stime")/15;
			int ix2 = rsPlan_Name.getInt("etime")/15;
			// A plan that starts and ends within one slot, for example 545 to 555 giving 36 and
			// 36, is widened to one column so it still shows.
			if(ix1 == ix2){
				ix2++;
			}
			for(int i = ix1;i < ix2;i++){
				// Only username1 goes into the cell, and it is later cut to three characters.
				tbluser[i] = rsPlan_Name.getString("username1");
				tblplanid[p_row][i] = rsPlan_Name.getInt("id");
				tblred[p_row][i] = rsPlan_Name.getInt("red");
				tblgreen[p_row][i] = rsPlan_Name.getInt("green");
				tblblue[p_row][i] = rsPlan_Name.getInt("blue");
			}
			rsPlan_Name = dbPlan_Name.readNext(prgname);
		}
	}
	/*
	 * 未定データを設定
	 */
	private void setUndecided(int p_row) throws SQLException{
		// row starts where the helper rows ended, so the 未定 rows line up with the array rows set
		// aside by rowcnt.
		int row = p_row;
		// 未定計画データを取得
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " plan AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE help1id = 999999999 AND date = " + savymd;
		sqlQuery += " UNION ALL";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE help2id = 999999999 AND date = " + savymd;
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " plan.id AS id,plan.stime AS stime,plan.etime AS etime";
		sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
		sqlQuery += " FROM";
		sqlQuery += " plan";
		sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
		sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
		sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
		sqlQuery += " ORDER BY";
		sqlQuery += " stime";

		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
		// Each 未定 plan gets its own row, unlike a helper, whose plans all share one row.
		while(rsPlan_Name != null){
			// テーブルをクリア
			for(int i = 0;i < 96;i++){
				// The row is reset first, so slots outside this plan stay empty and uncoloured.
				tbluser[i] = "";						// ユーザ名
				tblplanid[row][i] = 0;				// プランＩＤ
				tblred[row][i] = 255;
				tblgreen[row][i] = 255;
				tblblue[row][i] = 255;
			}
			Vector<String> vec1 = new Vector<String>();
			Vector<String> vec2 = new Vector<String>();

			vec1.add("未定");
			vec1.add("");
			// The id column shows 999999999 on every 未定 row.
			vec1.add("999999999");

			// Slot columns come from stime and etime divided by 15, with the same one-column
			// widening as in setPlan.
			int ix1 = rsPlan_Name.getInt("stime")/15;
			int ix2 = rsPlan_Name.getInt("etime")/15;
			if(ix1 == ix2){
				ix2++;
			}
			for(int i = ix1;i < ix2;i++){
				tbluser[i] = rsPlan_Name.getString("username1");
				tblplanid[row][i] = rsPlan_Name.getInt("id");
				tblred[row][i] = rsPlan_Name.getInt("red");
				tblgreen[row][i] = rsPlan_Name.getInt("green");
				tblblue[row][i] = rsPlan_Name.getInt("blue");
			}
			for(int i = 0;i < 96;i++){
				String struser = "";
				if(tbluser[i].length() == 1){
    	    			struser = tbluser[i];
    	    	}else if(tbluser[i].length() == 2){
    	    		struser = "<html>"+tbluser[i].substring(0,1)+"<br>"+
    	    						   tbluser[i].substring(1,2)+"</html>";
    	    	}else if(tbluser[i].length() >= 3){
    	    		struser = "<html>"+tbluser[i].substring(0,1)+"<br>"+
    	    						   tbluser[i].substring(1,2)+"<br>"+
    	    						   tbluser[i].substring(2,3)+"</html>";
    	    	}
				vec2.add(struser);
			}
    	    // Both models take the row at the same index as the arrays filled just above.
    	    model1.insertRow(row,vec1);
    	    model2.insertRow(row,vec2);

    	    row++;
			rsPlan_Name = dbPlan_Name.readNext(prgname);
		}
	}
	/*
	 * 内容をポップアップで表示
	 */
	private void viewPlan(int p_planid){
		// Reads one plan with its user and service names, then builds a popup listing user name,
		// kana, service name and the start-end time, followed by the memo after a separator when
		// it is non-empty.
		SetTime setTime = new SetTime();
		String wrkuser = "";
		String wrkkana = "";
		String wrkserv = "";
		String wrktime = "";
		String wrkmemo = "";

		try{
		    // データサーバに接続
		    cnSQLite = new CnSQLite();
		    // データベースを開く
		    dbPlan_Name = new DbPlan_Name();

    	    rsPlan_Name = null;
    	    sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid,servid,stime,etime,memo";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += " id = " + p_planid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += ",serv.name AS servname";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
    	    rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
    	    if(rsPlan_Name != null){
				wrkuser = rsPlan_Name.getString("username1")+rsPlan_Name.getString("username2");
				wrkkana = rsPlan_Name.getString("userkana1")+rsPlan_Name.getString("userkana2");
				wrkserv = rsPlan_Name.getString("servname");
				// Start and end minutes are converted by SetTime and joined with a hyphen.
				wrktime = setTime.minutetotime(rsPlan_Name.getInt("stime"))+"-"+
								  setTime.minutetotime(rsPlan_Name.getInt("etime"));
				wrkmemo = rsPlan_Name.getString("memo");
    	    }
    		// ポップアップメニュー
			popup = new JPopupMenu();
			popup.add(wrkuser);
			popup.add(wrkkana);
			popup.add(wrkserv);
			popup.add(wrktime);
			if(wrkmemo.length() != 0){
				popup.addSeparator();
				popup.add(wrkmemo);
			}
		}catch(Exception e){
			// エラー情報を取得
   			StackTraceElement[] st = e.getStackTrace();		// エラー行他を取得
   			String strLog = "KaigoHelpIdle=" + st[0].getLineNumber() + " " +
    							e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite(CommonArea.log_path,strLog);
    		// エラー内容出力
			e.printStackTrace();
			return;
       	}finally{
       		// Closes the plan reader and the connection after the popup is built or the error is
       		// logged.
       		dbPlan_Name.closeDB(prgname);			// ＤＢクローズ
       		cnSQLite.closeCN();						// SQLiteデータベースの切断
       	}
	}
	/*
	 * テーブル（スクロールペイン内）の背景色を変えるため使用
	 */
    private static class ColorRenderer1 extends DefaultTableCellRenderer {

    	private static final long serialVersionUID = 1L;

    	/**
    	 * Gives alternate rows white and light-grey backgrounds, left-aligned.
    	 */
    	public Component getTableCellRendererComponent(
	        JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	        if(row % 2 == 0) {
	            setBackground(new Color(255,255,255));
    	    }else{
    	    	setBackground(new Color(240,240,240));
    	    }
    	    setHorizontalAlignment(JLabel.LEFT);
	        // Setting the background before super works because DefaultTableCellRenderer keeps it
	        // as the unselected background.
	        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    	}
	}
    /*
	 * テーブル（スクロールペイン内）の背景色を変えるため使用
	 */
    private static class ColorRenderer2 extends DefaultTableCellRenderer {

    	private static final long serialVersionUID = 1L;
    	private int[][] tblred;
    	private int[][] tblgreen;
    	private int[][] tblblue;
    	/**
    	 * Keeps the caller's arrays rather than copies, so the cells show whatever setHelp wrote
    	 * into them.
    	 */
    	public ColorRenderer2(int[][] p_red ,int[][] p_green, int[][] p_blue){
    		tblred = p_red;
    		tblgreen = p_green;
    		tblblue = p_blue;
    	}
    	public Component getTableCellRendererComponent(
	        JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    		setHorizontalAlignment(JLabel.CENTER);
    		// Reads colours by view row and column; header reordering is off in getJTable2, so
    		// these match the array indexes.
    		int r = tblred[row][column];
    		int g = tblgreen[row][column];
    		int b = tblblue[row][column];
    		// White means uncoloured: such cells get row stripes, and the first quarter of each
    		// hour (columns 0, 4, 8 and so on) is grey; a kind coloured exactly white is therefore
    		// also shown as striped.
    		if(r == 255 && g == 255 && b == 255){
    	        if(row % 2 == 0) {
    	            setBackground(new Color(255,255,255));
        	    }else{
        	    	setBackground(new Color(240,240,240));
        	    }
        	    if(column % 4 == 0){
        	    	setBackground(new Color(240,240,240));
        	    }
    		}else{
    			setBackground(new Color(r,g,b));
    		}
	        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    	}
	}

}
