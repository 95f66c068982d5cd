/*
 * Shows one caregiver's days off for a month in a dialog laid out as a 6-by-7 calendar grid, each
 * day being a small read-only table whose top row holds the day number and a ● for a holiday and
 * whose next two rows hold up to two time-off ranges. The constructor builds the panel, then
 * setItem lays out the labels and 42 tables, fills the per-cell date arrays through setCalendar
 * and loads times through setSchedule. setSchedule reads per-date rows from noworkdatetbl and then
 * per-weekday rules from noworktimetbl, which overwrite and flag the cells they match, before
 * writing values and a ColorRenderer into every table. Clicking an unflagged day opens Kaigo0212
 * for that date and rebuilds the grid afterward, with the parallel tbl arrays indexed 0-41 as the
 * state shared by all of these steps.
 */
package elritro;

import connect.CnSQLite;

import dbaccess.DbNoWorkDate;
import dbaccess.DbNoWorkTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;
import subroutine.SetCalendar;

/**
 * 休日スケジュール一覧クラス
 *
 */
public class Kaigo0211 extends JDialog {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** プログラム情報
	 */
	@SuppressWarnings("unused")
	private final String prgname = "Kaigo0211";
	
	/** 画面情報
	 */
	public static JFrame frame = null;
	/**
	 * Holds this dialog so the anonymous mouse listener, where this means the listener, can pass
	 * it as the parent of Kaigo0212.
	 */
	private JDialog jDialog = null;
	private JPanel jPanel = null;

	/** ＳＱＬ文字列
	 */
	private String sqlQuery;

	/** 各種ボタン
	 */
	private JButton btnend = null;

	/**
	 *  各種テーブル
	 */
	private final JTable jTable[] = new JTable[42];
	/**
	 * Each of the 42 slots is one cell of the 6-week by 7-day grid; the table, scroll pane, model
	 * and every tbl array share the same index.
	 */
	private final JScrollPane jScrollPane[] = new JScrollPane[42];
	@SuppressWarnings("unused")
	private int row = 0;
	private final DefaultTableModel model[] = new DefaultTableModel[42];
	/**
	 * Two blank column headers and one blank row form the starting content of every model; setItem
	 * replaces that row with three rows.
	 */
	private final String cname[] = {"",""};
	private final String rowData[][] = {{"",""}};

	/**
	 *  フィールド
	 */
	private JTextField txtyymm = null;
	private JTextField txtname = null;

	/**
	 *  ラベル
	 */
	private JLabel lblyymm = null;
	private JLabel lblname = null;
	private final JLabel lblweek[] = new JLabel[7];

	/**
	 * 受信内容
	 */
	private int savhelpid = 0;	//介護者ＩＤ
	private String savhelpname = null;	//介護者名
	private int savyymm = 0;	//対象月
	private int savdate = 0;

	/**
	 * 受信内容(画面関連)
	 */
	private String fmtyymm = "";
	private final String aryweek[] =
	{"日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};

	/**
	 * 配列
	 */
	private final int tblyy[] = new int[42];		//年度
	private final int tblmm[] = new int[42];		//月度
	private final int tbldd[] = new int[42];		//日付
	private final int tblweek[] = new int[42];		//曜日
	private final String tblholiday[] = new String[42];	//祝日
	/**
	 * Times are minutes since midnight, as setSchedule splits them with /60 and %60 for display; 0
	 * in both start and end means the slot is empty.
	 */
	private final int tblstime1[] = new int[42];	//休み開始時間１
	private final int tbletime1[] = new int[42];	//休み終了時間１
	private final int tblstime2[] = new int[42];	//休み開始時間２
	private final int tbletime2[] = new int[42];	//休み終了時間２
	/**
	 * Set to 1 when a weekday or holiday rule from noworktimetbl applied to the cell; such cells
	 * ignore clicks and get renderer mode 2.
	 */
	private final int tblflg[] = new int[42];		//曜日別設定フラグ
	/**
	 * Per-weekday occurrence counter, rebuilt for every rule row, so that a cell can be matched
	 * against the rule's week number.
	 */
	private final int tblweekcnt[] = new int[8];	//曜日ごとの週カウント用

	/**
	 * 共通クラス
	 */
	private CnSQLite cnSQLite;
	private DbNoWorkDate dbNoWorkDate;
	private DbNoWorkTime dbNoWorkTime;
	private ResultSet rsNoWorkDate;
	private ResultSet rsNoWorkTime;
	private	LogWrite logWrite = new LogWrite();
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();

	/**
	 * 休日スケジュール一覧クラスのコンストラクタ
	 * @param f
	 * @param title
	 * @param model
	 * @param lnkhelpid
	 * @param lnkhelpname
	 * @param lnkyymm
	 */
	public Kaigo0211(JDialog f,String title,boolean model,
			int lnkhelpid,String lnkhelpname,int lnkyymm){
		super(f,title,model);
		jDialog = this;
		//受信
		savhelpid = lnkhelpid;
		savhelpname = lnkhelpname;
		savyymm = lnkyymm;
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		int dimension[] = size.calcSize(CommonArea.osName,740,490);
		this.setSize(dimension[0],dimension[1]);
		this.setLocationRelativeTo(null);
		// The panel must exist before setItem adds components to jPanel, and setItem must finish
		// before the dialog is shown.
		this.add(getJPanel(),null);
		initialize();
		setItem();
		// When the modal flag is true, Swing blocks here until the back button hides the dialog.
		setVisible(true);
	}

	/**
	 *  JPanel(パネル) 初期化
	 *
	 *	@return JPanel
	 */
	private JPanel getJPanel(){
		if(jPanel == null){
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(720,540));
			// Null layout: every component is placed with explicit setBounds coordinates.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * [btnend]ボタン を返す。
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend() {
		if(btnend == null) {
			btnend = new JButton();
			btnend.setBounds(640, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hiding the dialog ends the modal wait in the constructor and returns control
					// to the caller.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * JScrollPane(001-042) 初期化
	 *
	 *	@return JScrollPane(スクロールバー)
	 */
	private JScrollPane getJScrollPane(int idx,int posx,int posy){
		if(jScrollPane[idx] == null){
			// No scroll bars; the 100x60 viewport is only a frame for the three 18-pixel rows.
			jScrollPane[idx] = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane[idx].setBounds(posx,posy,100,60);
			jScrollPane[idx].setViewportView(getJTable(idx));
		}
		return jScrollPane[idx];
	}

	/**
	 * [jTable(001-042)]
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable(int idx){
		// Built once per index; later calls return the same table.
		if( jTable[idx] == null ){
			//-------------------------------------
			// テーブルモデル初期化
			//-------------------------------------
			model[idx] = new DefaultTableModel(rowData,cname){
				/** serialVersionUID */
				private static final long serialVersionUID = 1L;
				// Cells are read-only; edits go through Kaigo0212 instead.
				public boolean isCellEditable(int p_row,int p_column){
					return false;
				}
			};
			//-------------------------------------
			// テーブル初期化
			//-------------------------------------
			jTable[idx] = new JTable(model[idx]);
			//-------------------------------------
			// ヘッダーを設定
			//-------------------------------------
			final JTableHeader jHeader = jTable[idx].getTableHeader();
			jHeader.setResizingAllowed(false);	//境界線のドラッグ無効
			jHeader.setReorderingAllowed(false);	//ドラッグ＆ドロップ無効
			//-------------------------------------
			// param1:自動調整しない
			//-------------------------------------
			jTable[idx].setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			//-------------------------------------
			// param1:単一選択
			//-------------------------------------
			jTable[idx].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			//-------------------------------------
			// カーソルキーの操作無効
			//-------------------------------------
			jTable[idx].setFocusable(false);
			//-------------------------------------
			// フォント
			//-------------------------------------
			jTable[idx].setFont(new Font("Dialog",Font.PLAIN,12));
			//-------------------------------------
			// 行の高さ
			//-------------------------------------
			jTable[idx].setRowHeight(18);
			//-------------------------------------
			// マウスリスナーの登録
			//-------------------------------------
			jTable[idx].addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					//-------------------------------------
					//曜日別の設定がある日は除く
					//-------------------------------------
					if(tblflg[idx] == 0){
						jTable[idx].clearSelection();
						int wrkhelpid = savhelpid;		//介護者ＩＤ
						String wrkhelpname = savhelpname;	//介護者名
						// Packs the cell's date as yyyymmdd, e.g. 2024, 4, 15 gives 20240000 + 400
						// + 15 = 20240415, the same form as the date column queried in
						// setSchedule.
						int wrkymd =
							tblyy[idx] * 10000	//YYYY年
							+ tblmm[idx] * 100	//MM月
							+ tbldd[idx];		//DD日
						int wrkweek = tblweek[idx];
						String wrkholiday = tblholiday[idx];
						// Index 0 carries the first time slot and index 1 the second; after the
						// Kaigo0212 call returns, setSchedule reloads the grid so saved changes
						// appear.
						int wrkstime[] = new int[2];
						int wrketime[] = new int[2];
						wrkstime[0] = tblstime1[idx];
						wrketime[0] = tbletime1[idx];
						wrkstime[1] = tblstime2[idx];
						wrketime[1] = tbletime2[idx];
						//-------------------------------------
						//詳細画面表示へジャンプ
						//-------------------------------------
						new Kaigo0212(jDialog,"休日入力(Kaigo0212)",true,
								wrkhelpid,wrkhelpname,
								wrkymd,wrkweek,wrkholiday,
								wrkstime,wrketime);
						//-------------------------------------
						// スケジュール一覧画面にセット
						//-------------------------------------
						setSchedule(wrkhelpid);
					}
					else{
						// Flagged days only drop the selection so no highlight remains.
						jTable[idx].clearSelection();
					}
				}
			});
		}
		return jTable[idx];
	}

	/**
	 *  txtyymm テキストフィールド初期化
	 *
	 *	@return javax.swing.JTextField
	 */
	private JTextField getTxtyymm(){
		if(txtyymm == null){
			txtyymm = new JTextField();
			txtyymm.setBounds(100,10,120,20);
			txtyymm.setBackground(new Color(230,230,230));
			// Display-only field: grey and unfocusable, filled once by setItem.
			txtyymm.setFocusable(false);
		}
		return txtyymm;
	}

	/**
	 *  txtname テキストフィールド初期化
	 *
	 *	@return javax.swing.JTextField
	 */
	private JTextField getTxtname(){
		if(txtname == null){
			txtname = new JTextField();
			txtname.setBounds(100,40,120,20);
			txtname.setBackground(new Color(230,230,230));
			txtname.setFocusable(false);
		}
		return txtname;
	}

	/**
	 * 画面情報初期化
	 *
	 */
	private void initialize(){
		//フィールド
		txtyymm = null;
		// Clearing these references makes the lazy getters build new components when setItem calls
		// them.
		txtname = null;
		//テーブル
		for(int i = 0; i < 42; i++){
			jTable[i] = null;
		}
	}

	/**
	 * 画面項目設定
	 *
	 */
	private void setItem(){

		//ラベル
		lblyymm = new JLabel();
		lblyymm.setBounds(20,10,79,19);
		lblyymm.setHorizontalAlignment(JLabel.CENTER);
		lblyymm.setBackground(new Color(230,230,230));
		lblyymm.setOpaque(true);
		lblyymm.setBorder(new LineBorder(Color.BLACK));
		lblyymm.setText("設定年月");

		//ラベル
		lblname = new JLabel();
		lblname.setBounds(20,40,79,19);
		lblname.setHorizontalAlignment(JLabel.CENTER);
		lblname.setBackground(new Color(230,230,230));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("介護者名");

		//曜日
		for(int i = 0; i < 7; i++){
			lblweek[i] = new JLabel();
			// Columns are 100 pixels apart from x=20, e.g. i=3 gives 320, matching the grid cells
			// below.
			int posx = i * 100 + 20;
			int posy = 70;
			lblweek[i].setBounds(posx,posy,99,19);
			lblweek[i].setHorizontalAlignment(JLabel.CENTER);
			// Sunday (index 0) is drawn orange and Saturday (index 6) blue, with white text; other
			// days are grey with black text.
			switch(i){
			case 0:
				lblweek[i].setBackground(new Color(255,100,0));
				lblweek[i].setForeground(new Color(255,255,255));
				break;
			case 6:
				lblweek[i].setBackground(new Color(0,100,255));
				lblweek[i].setForeground(new Color(255,255,255));
				break;
			default:
				lblweek[i].setBackground(new Color(230,230,230));
				lblweek[i].setForeground(new Color(0,0,0));
				break;
			}
			lblweek[i].setOpaque(true);
			lblweek[i].setBorder(new LineBorder(Color.BLACK));
			lblweek[i].setText(aryweek[i]);
		}

		//パネルに載せる
		jPanel.add(lblyymm);
		jPanel.add(lblname);
		for(int i = 0; i < 7; i++){
			jPanel.add(lblweek[i]);							//曜日
		}
		jPanel.add(getBtnend(),null);						//戻る
		jPanel.add(getTxtyymm(),null);					//設定年月
		jPanel.add(getTxtname(),null);					//介護者名


		//スクロールバーにテーブルを表示する
		int ix = 0;
		// Cells are numbered row by row: ix = i*7 + j, e.g. i=1, j=2 gives ix 9 at x 220, y 150.
		for(int i = 0; i < 6; i++){
			for(int j = 0; j < 7; j++){
				int posx = j * 100 + 20;
				int posy = i * 60 + 90;
				jPanel.add(getJScrollPane(ix,posx,posy),null);	//週間予定表
				// Both columns get 45 pixels so the pair fits the 100-pixel cell.
				jTable[ix].getColumnModel().getColumn(0).setPreferredWidth(45);		//開始時間
				jTable[ix].getColumnModel().getColumn(1).setPreferredWidth(45);		//終了時間
				//-------------------------------------
				// 行の内容を削除
				//-------------------------------------
				for(int k = model[ix].getRowCount() - 1;k >= 0;k--) {
				    model[ix].removeRow(k);
				}
				// Three rows follow: row 0 for the date and holiday mark, rows 1 and 2 for the two
				// time slots that setSchedule addresses by index.
				row = 0;
				//-------------------------------------
				// テーブルにダミーの表示
				//-------------------------------------
				for(int k = 0;k < 3; k++){
					Vector<String> vec = new Vector<String>();
					vec.add("");
					vec.add("");
					model[ix].insertRow(row,vec);
					row++;
				}
				ix++;
			}
		}
		//-------------------------------------
		//対象年月
		//-------------------------------------
		savdate = savyymm * 100 + 1;
		kaigoSetDate.fmtDate(savdate);
		// fmtDate publishes its results through static fields of KaigoSetDate, so they are read
		// right after the call.
		savdate = KaigoSetDate.savdate;
		fmtyymm = KaigoSetDate.fmtyymm;
		// setCalendar must run before setSchedule, because schedule matching and rendering read
		// the tbl date arrays it fills.
		txtyymm.setText(fmtyymm);
		//介護者名
		txtname.setText(savhelpname);
		//スケジュール一覧作成
		setCalendar(savyymm);
		//スケジュール一覧画面にセット
		setSchedule(savhelpid);

	}

	/**
	 * 対象月をもとにカレンダー項目を取得・セット
	 * @param p_yymm
	 */
	private void setCalendar(int p_yymm){
		//-------------------------------------
		// カレンダー情報取得
		//-------------------------------------
		SetCalendar setCalendar = new SetCalendar();
		// getCalendar returns the instance whose getters supply the 42-entry arrays for the month.
		setCalendar = setCalendar.getCalendar(p_yymm);
		int wrkyy[];		//年度
		int wrkmm[];		//月度
		int wrkdd[];		//日付
		int wrkcode[];		//曜日
		String wrkholiday[];	//祝日
		wrkyy = setCalendar.getCalyy();
		wrkmm = setCalendar.getCalmm();
		wrkdd = setCalendar.getCaldd();
		wrkcode = setCalendar.getCalweek();
		wrkholiday = setCalendar.getCalholiday();
		//-------------------------------------
		//配列にセット
		//-------------------------------------
		for(int j = 0; j < 42; j++){
			// Copies exactly 42 entries, so each calendar array must hold at least that many.
			tblyy[j] = wrkyy[j];
			tblmm[j] = wrkmm[j];
			tbldd[j] = wrkdd[j];
			tblweek[j] = wrkcode[j];
			tblholiday[j] = wrkholiday[j];
		}
		return;
	}

	/**
	 * スケジュール一覧画面に表示
	 * @param p_helpid
	 */
	private void setSchedule(int p_helpid){
		//-------------------------------------
		// 行の内容を削除
		//-------------------------------------
		for(int i = 0;i < 42; i++){
			// Only rows 1 and 2 are cleared; row 0 is rewritten for every cell at the end of this
			// method.
			for(int j = 1; j < 3; j++){
				jTable[i].setValueAt("",j,0);
				jTable[i].setValueAt("",j,1);
			}
		}
		//-------------------------------------
		// ワーク配列クリア
		//-------------------------------------
		for(int i = 0; i < 42; i++){
			// Resets all per-cell times and flags so values from an earlier load cannot remain
			// after a reload.
			tblstime1[i] = 0;
			tbletime1[i] = 0;
			tblstime2[i] = 0;
			tbletime2[i] = 0;
			tblflg[i] = 0;
		}
		//-------------------------------------
		// 週をカウントするワーク配列クリア
		//-------------------------------------
		for(int i = 0; i < 8; i++){
			tblweekcnt[i] = 0;
		}
		//-------------------------------------
		//ＳＱＬ文字列取得
		//-------------------------------------
		int wrkmm = savyymm % 100;
		int wrksymd = savyymm * 100;
		int wrkeymd = savyymm * 100 + 99;
		//-------------------------------------
		// ＤＢアクセス初期化
		//-------------------------------------
		row = 0;
		try{
			cnSQLite = new CnSQLite();
			dbNoWorkDate = new DbNoWorkDate();
			dbNoWorkTime = new DbNoWorkTime();
			rsNoWorkDate = null;
			rsNoWorkTime = null;
			sqlQuery = "";
			//-------------------------------------
			// 日付別の休み情報を読み込み
			//-------------------------------------
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " date,stime1,etime1,stime2,etime2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " noworkdatetbl AS noworkdate";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     helpid = " + p_helpid;
			sqlQuery = sqlQuery + " AND date >= " + wrksymd;
			sqlQuery = sqlQuery + " AND date <= " + wrkeymd;
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " date";
			//-------------------------------------
			//ＤＢ接続(順送りモード)
			//-------------------------------------
			rsNoWorkDate = dbNoWorkDate.readSequential(sqlQuery,"Kaigo0211");
			while(rsNoWorkDate != null){
				// Splits the yyyymmdd value, e.g. 20240415 gives year 2024, month 4, day 15, to
				// find the grid cell with that date.
				int chkyy = rsNoWorkDate.getInt("date") / 10000;
				int chkmm = (rsNoWorkDate.getInt("date") % 10000) / 100;
				int chkdd = rsNoWorkDate.getInt("date") % 100;
				for(int i = 0; i < 42; i++){
					if(tblyy[i] == chkyy){
						if(tblmm[i] == chkmm){
							if(tbldd[i] == chkdd){
								tblstime1[i] = rsNoWorkDate.getInt("stime1");
								tbletime1[i] = rsNoWorkDate.getInt("etime1");
								tblstime2[i] = rsNoWorkDate.getInt("stime2");
								tbletime2[i] = rsNoWorkDate.getInt("etime2");
							}
						}
					}
				}
				rsNoWorkDate = dbNoWorkDate.readNext("Kaigo0211");
			}
			//-------------------------------------
			// 曜日別の休み時間帯情報を読み込み
			//-------------------------------------
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			// Rules are sorted by week and weekno, so when several match one cell, the later row's
			// times overwrite the earlier ones.
			sqlQuery = sqlQuery + " week,weekno,stime1,etime1,stime2,etime2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " noworktimetbl AS noworktime";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery +  " helpid = " + p_helpid;	//介護者ＩＤ
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " week,weekno";
			//-------------------------------------
			//ＤＢ接続(順送りモード)
			//-------------------------------------
			rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,"Kaigo0211");
			while(rsNoWorkTime != null){
				int wrkweek = rsNoWorkTime.getInt("week");
				int wrkrow  = rsNoWorkTime.getInt("weekno");
				int wrkstime1 = rsNoWorkTime.getInt("stime1");
				int wrketime1 = rsNoWorkTime.getInt("etime1");
				int wrkstime2 = rsNoWorkTime.getInt("stime2");
				int wrketime2 = rsNoWorkTime.getInt("etime2");
				for(int i = 0; i < 42; i++){
					// Only cells in the target month are counted and changed; leading and trailing
					// days of neighbouring months are skipped.
					if(tblmm[i] == wrkmm){
						int ixw = tblweek[i];
						// Counts occurrences of this weekday up to cell i, e.g. the second Monday
						// of the month leaves the Monday counter at 2 when that cell is reached.
						tblweekcnt[ixw] = tblweekcnt[ixw] + 1;
						if(tblweek[i] == wrkweek){
							// Week number 0 applies the rule to every occurrence of the weekday.
							if(wrkrow == 0){
								tblstime1[i] = wrkstime1;
								tbletime1[i] = wrketime1;
								tblstime2[i] = wrkstime2;
								tbletime2[i] = wrketime2;
								tblflg[i] = 1;
							}
							// Any other week number applies only to that occurrence, e.g. weekno 2
							// matches only the second such weekday of the month.
							if(tblweekcnt[wrkweek] == wrkrow){
								tblstime1[i] = wrkstime1;
								tbletime1[i] = wrketime1;
								tblstime2[i] = wrkstime2;
								tbletime2[i] = wrketime2;
								tblflg[i] = 1;
							}
						}
						// A rule with week code 8 applies to every in-month cell that has a
						// holiday name, whatever its weekday.
						if(!tblholiday[i].equals("")){
							if(wrkweek == 8){
								tblstime1[i] = wrkstime1;
								tbletime1[i] = wrketime1;
								tblstime2[i] = wrkstime2;
								tbletime2[i] = wrketime2;
								tblflg[i] = 1;
							}
						}
					}
				}
				// The counters restart for the next rule row, since each rule pass recounts the
				// month from the first cell.
				for(int i = 0; i < 8; i++){
					tblweekcnt[i] = 0;
				}
				rsNoWorkTime = dbNoWorkTime.readNext("Kaigo0211");
			}
		}
		catch( Exception e ){
			//-------------------------------------
			// ログ出力
			//-------------------------------------
			StackTraceElement[] st = e.getStackTrace();
			// Log line holds the class name, the line number of the first stack frame, the
			// exception class and its message.
			String strLog = "Kaigo0211" + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": "
					+ e.getMessage() ;
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}
		finally{
			//-------------------------------------
			// ＤＢクローズ
			//-------------------------------------
			dbNoWorkDate.closeDB("Kaigo0211");
			// The finally block closes both table accessors and the connection whether the reads
			// succeeded or threw.
			dbNoWorkTime.closeDB("Kaigo0211");
			cnSQLite.closeCN();
		}
		//-------------------------------------
		// カレンダー情報を表示画面へ渡す
		//-------------------------------------
		DecimalFormat formt = new DecimalFormat("00");
		// Writes every cell: day number and holiday mark in row 0, then any nonzero time slots in
		// rows 1 and 2.
		for(int ix = 0; ix < 42; ix++){
			jTable[ix].setValueAt(tbldd[ix], 0, 0);
			if(!tblholiday[ix].equals("")){
				jTable[ix].setValueAt("●", 0, 1);
			}
			else{
				jTable[ix].setValueAt("", 0, 1);
			}
			//-------------------------------------
			//休み時間帯
			//-------------------------------------
			int swinput = 0;
			// Minutes become hh:mm, e.g. 570 gives 570/60 = 9 and 570%60 = 30, shown as "09:30";
			// swinput records that the cell has any time slot.
			if(tblstime1[ix] != 0 || tbletime1[ix] != 0){
				int timehh = 0;
				int timemm = 0;
				int wrk_st = tblstime1[ix];
				timehh = wrk_st / 60;
				timemm = wrk_st % 60;
				String str_stime = formt.format(timehh) + ":" + formt.format(timemm);
				int wrk_et = tbletime1[ix];
				timehh = wrk_et / 60;
				timemm = wrk_et % 60;
				String str_etime = formt.format(timehh) + ":" + formt.format(timemm);
				jTable[ix].setValueAt(str_stime, 1, 0);
				jTable[ix].setValueAt(str_etime, 1, 1);
				swinput = 1;
			}
			if(tblstime2[ix] != 0 || tbletime2[ix] != 0){
				int timehh = 0;
				int timemm = 0;
				int wrk_st = tblstime2[ix];
				timehh = wrk_st / 60;
				timemm = wrk_st % 60;
				String str_stime = formt.format(timehh) + ":" + formt.format(timemm);
				int wrk_et = tbletime2[ix];
				timehh = wrk_et / 60;
				timemm = wrk_et % 60;
				String str_etime = formt.format(timehh) + ":" + formt.format(timemm);
				jTable[ix].setValueAt(str_stime, 2, 0);
				jTable[ix].setValueAt(str_etime, 2, 1);
				swinput = 1;
			}
			// Renderer mode: 0 for in-month days without a rule, 2 for in-month days set by a
			// rule, 1 for days of neighbouring months.
			if(tblmm[ix] == wrkmm){
				if(tblflg[ix] == 0){
					jTable[ix].setDefaultRenderer(Object.class,new ColorRenderer(0,tblholiday[ix],swinput));
				}
				else{
					jTable[ix].setDefaultRenderer(Object.class,new ColorRenderer(2,tblholiday[ix],swinput));
				}
			}
			else{
					jTable[ix].setDefaultRenderer(Object.class,new ColorRenderer(1,tblholiday[ix],swinput));
			}
			// Repaints so the new values and renderer show at once.
			jTable[ix].repaint();
		}
		return;
	}

	/**
	 * 画面色付けクラス
	 *
	 */
	private static class ColorRenderer extends DefaultTableCellRenderer{

		/** serialVersionUID */
		private static final long serialVersionUID = 1L;
		/** 作業用変数 */
		private int wrkmode = 0;
		/**
		 * Mode, holiday name and has-times switch, fixed per table when setSchedule creates the
		 * renderer.
		 */
		private String wrkholiday = "";
		private int wrkinput = 0;

		/**
		 * 画面色付けクラスのコンストラクタ
		 * @param p_mode
		 * @param p_holiday
		 * @param p_input
		 */
		private ColorRenderer(int p_mode,String p_holiday,int p_input){
			wrkmode = p_mode;
			wrkholiday = p_holiday;
			wrkinput = p_input;
		}

		/**
		 * コンポーネント
		 */
		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column){

			//セルの配置
			switch(column){
			// Both columns are centred, for the day number and the ● mark as well as the time
			// values.
			case 0:		//時間(日付)
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			case 1:		//区分(●表示)
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			}

			//日付の行を色分け
			if(row == 0){

				//背景色はグレー
				setBackground(new Color(240,240,240));

				//フォントの色を変更
				if(column == 0){
					// Day number stays black on the grey date row.
					setForeground(new Color(0,0,0));
				}
				//祝日か判断
				else if(wrkholiday.equals("")){
					// Non-holiday column 1 is drawn in white text; holidays show the ● in red with
					// the holiday name as a tooltip.
					setForeground(new Color(255,255,255));
				}
				else{
					setForeground(new Color(255,0,0));
					//ツールチップテキストセット
					this.setToolTipText(wrkholiday);
				}
			}
			else{
				// Mode 0 is white when empty and light pink when a time slot exists; mode 1 is
				// pale pink for other months; mode 2 is a stronger pink for rule-set days.
				if(wrkmode == 0){
					if(wrkinput == 0){
						setBackground(new Color(255,255,255));
					}
					else{
						setBackground(new Color(255,230,230));
					}
				}
				else if(wrkmode == 1){
					setBackground(new Color(255,245,245));
				}
				else if(wrkmode == 2){
					setBackground(new Color(255,200,200));
				}

				// Time rows are drawn in black text in every mode.
				setForeground(new Color(0,0,0));
			}
			//Cell Render好きな色でｾｯﾄ
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);

		}
	}
}
