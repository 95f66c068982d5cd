/*
 * Shows one care user's schedule for a single day as a 96-row table, one row per 15 minutes, and
 * in edit mode lets a click on a row open the service entry dialog. The constructor stores the
 * user, date, weekday and holiday text and lays out the fixed-position controls. setItem then
 * loads the service-kind colours and builds the empty time grid through setTime, and dspTxtname
 * reads that day's plans from the database. dspTxtname writes each plan's text on its start row
 * and fills per-row arrays of plan id, times, colours and helper-rest flags across every row the
 * plan covers. MyRenderer reads those shared arrays to colour cells, and the click handler reads
 * them to choose between adding a plan and modifying one.
 */
package garderex;

import connect.CnSQLite;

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
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoComboData;
import subroutine.KaigoNoworkCheck;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;
import subroutine.SetTime;

public class KaigoUserDaily extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String prgname = "KaigoUserDaily";

	public static JFrame frame = null;

	/**
	 * Static, so it holds the most recently constructed instance; the row-click handler passes it
	 * as the owner of KaigoUserInput.
	 */
	public static JDialog jDialog=null;

	private JPanel jPanel = null;

	private String sqlQuery;

	private JButton btnend = null;

	private JScrollPane jScrollPane = null;
	private JTable jTable = null;
	DefaultTableModel model;
	/**
	 * Seven columns: time label, start, end, service name, first helper, second helper (blank
	 * header) and memo; dspTxtname and MyRenderer address them by these indexes.
	 */
	String[] cname = { "時間","開始","終了","サービス区分","介護者","","備考"};
	/**
	 * A single placeholder row, removed in setItem before the real grid is built.
	 */
	String[][] rowData = { { "","","","","","","" }};
	JViewport view = null;
	/**
	 * Insertion counter for setTime; when setTime finishes it equals 96.
	 */
	private int row = 0;

	private JTextField txtname = null;
	private JTextField txtymd = null;
	private JTextField txtweek = null;
	private JTextField txtholiday = null;
	private JLabel lblmsg=null;

	/**
	 * Only the value "edit" lets a row click open KaigoUserInput.
	 */
	private String savmode = "";
	private int savuserid = 0;
	private String savusername = "";
	private int savymd = 0;
	/**
	 * Weekday number, used as an index into aryweek and compared with Calendar.SUNDAY and
	 * Calendar.SATURDAY.
	 */
	private int savweek = 0;
	private String savholiday = "";

	/**
	 * Per-row state with one slot per 15-minute row (24 hours x 4 = 96), so index i covers minutes
	 * i*15 to i*15+14. A plan id of 0 marks a free slot. dspTxtname clears and refills these
	 * arrays, and MyRenderer shares the same array objects.
	 */
	private int[] tblplanid = new int[96];
	private int[] tblstime = new int[96];
	private int[] tbletime = new int[96];
	/**
	 * Row background colour; all three channels at 0 means no plan covers the row.
	 */
	private int[] tblred = new int[96];
	private int[] tblgreen = new int[96];
	private int[] tblblue = new int[96];
	/**
	 * Set to 1 on a plan's start row when checkHelpRest returns false for the first or second
	 * helper; the renderer then paints that helper column red.
	 */
	private int[] tblhelp1 = new int[96];
	private int[] tblhelp2 = new int[96];

	/**
	 * Parallel arrays filled in setItem and searched by getArykind; the same index refers to one
	 * kind in all four.
	 */
	private int[] arykindid = null;
	private int[] arykindred = null;
	private int[] arykindgreen = null;
	private int[] arykindblue = null;

	/**
	 * Index 0 is blank so that the Calendar weekday numbers 1 (Sunday) to 7 (Saturday) index it
	 * directly.
	 */
	private final String[] aryweek = { "", "日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日" };
	private String fmtdate = "";

	//ＤＢクラスのインスタンス作成
	private CnSQLite cnSQLite;
	private DbPlan_Name dbPlan_Name;
	private ResultSet rsPlan_Name;

	//各クラスのインスタンス作成
	private LogWrite logWrite = new LogWrite();
	private KaigoSetDate kaigoSetDate = new KaigoSetDate();
	private KaigoComboData kaigoComboData = new KaigoComboData();
	private SetTime setTime = new SetTime();

	/**
	 * Two-digit hour for the time labels, e.g. 9 becomes "09".
	 */
	private DecimalFormat fmt2 = new DecimalFormat("00");
	
	//コンストラクタ
	public KaigoUserDaily(JDialog f,String title,boolean model,
			String p_mode,int p_userid,String p_username,int p_ymd,int p_week,String p_holiday){
		super(f,title,model);
		jDialog = this;
		this.savmode = p_mode;
		this.savuserid = p_userid;
		this.savusername = p_username;
		this.savymd = p_ymd;
		this.savweek = p_week;
		this.savholiday = p_holiday;
		
		//画面情報の取得
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		int[] dimension = size.calcSize(CommonArea.osName, 830, 950);

		// Window size comes from GetWindowSize for the 830 x 950 layout on the current OS.
		setSize(dimension[0], dimension[1]);
		setLocationRelativeTo(null);
		this.add(this.getJPanel(), null);

		// Clears the component fields so that the lazy getters called from setItem build new
		// components.
		this.initClear();	//クラス初期化

		// setItem must run before dspTxtname, because it loads the kind colours and creates the
		// table and the 96 rows that dspTxtname writes into.
		this.setItem();
		this.dspTxtname();
		// Called last, once the data is loaded; for a modal dialog this call does not return until
		// the dialog is hidden.
		this.setVisible(true);
	}

	//JPanel
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(830, 950));
			// Null layout: every child is placed by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//戻るボタン
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(730, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				//戻るボタンがクリックされた場合の処理
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog, which lets a modal setVisible call in the caller
					// return.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	//(開始)JScrollPane
	private JScrollPane getJScrollPane() {
		if(jScrollPane == null ) {
			//垂直・水平スクローラの指定
			jScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane.setBounds( 20, 50, 790, 860);
			//スクロールインスタンスの作成
			view = new JViewport();
			view.setView(getJTable());
			jScrollPane.setViewport(view);
		}
		return jScrollPane;
	}
	//(終了)JScrollPane

	//(開始)JTable
	private JTable getJTable(){
		if (jTable == null) {
			model = new DefaultTableModel(rowData, cname){
				private static final long serialVersionUID = 1L;
				// 編集無効
			    public boolean isCellEditable(int row, int column) {
			        return false;
			    }
			};

			jTable = new JTable(model);

			//ヘッダー部分の作成
			JTableHeader jHeader = jTable.getTableHeader();
			jHeader.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
			jHeader.setResizingAllowed(false);	//列のサイズを固定化
			jHeader.setReorderingAllowed(false);	//列の順番を固定化

			jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	// 列の幅の調整を行わないように設定
			jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable.setRowSelectionAllowed(true);	//行の選択を可能にする
			// Rows are a fixed 12 pixels high; the initial 270-pixel scroll in setItem relies on
			// this height.
			jTable.setRowHeight(12);
			jTable.setFocusable(false);	//テーブルにフォーカスされないようにする

			//==========================================
			//セル内の文字列中の表示率の変更
			//==========================================
			jTable.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));

			// The widths total 770 pixels, so all seven columns fit in the 790-wide pane with its
			// horizontal bar disabled and auto-resize off.
			jTable.getColumnModel().getColumn(0).setPreferredWidth(60);
			jTable.getColumnModel().getColumn(1).setPreferredWidth(60);
			jTable.getColumnModel().getColumn(2).setPreferredWidth(60);
			jTable.getColumnModel().getColumn(3).setPreferredWidth(140);
			jTable.getColumnModel().getColumn(4).setPreferredWidth(100);
			jTable.getColumnModel().getColumn(5).setPreferredWidth(100);
			jTable.getColumnModel().getColumn(6).setPreferredWidth(250);

			jTable.addMouseListener(new MouseAdapter() {
				//マウスクリック処理
				public void mousePressed(MouseEvent e) {
					int row = jTable.getSelectedRow(); //選択された行を返す

					// -1 when no row is selected.
					if (row == -1) {
						return;
					}

					if (savmode.equals("edit")) {
						int wrkplanid = 0;
						int wrkuserid = 0;
						int wrkymd = 0;
						int wrkweek = 0;
						String wrkholiday = "";
						int wrkstime = 0;
						int wrketime = 0;
						// Row indexes line up with the per-row arrays, so any row inside a plan's
						// span, including its break rows, opens that plan; an id of 0 means the
						// slot is free.
						if (tblplanid[row] == 0) {
							wrkplanid = 0;
							wrkuserid = savuserid;
							wrkymd = savymd;
							wrkweek = savweek;
							wrkholiday = savholiday;
							// A new entry starts at the clicked slot's minute: row 38 gives 38 *
							// 15 = 570, i.e. 09:30. The end time is passed as 0.
							wrkstime = row * 15;
							wrketime = 0;
							new KaigoUserInput(jDialog, "サービス入力(KaigoUserInput)", true, "add",
									wrkplanid,wrkuserid,wrkymd,wrkweek,wrkholiday,wrkstime,wrketime);
							// After the KaigoUserInput constructor returns, the grid is rebuilt
							// and the day's plans are read again so that the table matches the
							// database.
							model.setRowCount(0);
							setTime();
							dspTxtname();
						}else{
							// For an existing plan, its id and stored start and end minutes are
							// passed in "mdy" mode.
							wrkplanid = tblplanid[row];
							wrkuserid = savuserid;
							wrkymd = savymd;
							wrkweek = savweek;
							wrkholiday = savholiday;
							wrkstime = tblstime[row];
							wrketime = tbletime[row];
							new KaigoUserInput(jDialog, "サービス入力(KaigoUserInput)", true, "mdy",
									wrkplanid,wrkuserid,wrkymd,wrkweek,wrkholiday,wrkstime,wrketime);
							model.setRowCount(0);
							setTime();
							dspTxtname();
						}
					}

					// 前回の選択行を解除
					jTable.clearSelection();

				}//コンポネント押し下げ
			});//コンポネント追加
		}
		return jTable;
	}
	//(終了)JTable

	//テキストボックス(利用者名)
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(20, 20, 100, 20);
			txtname.setBackground(new Color(230, 230, 230));
			// Display only: not focusable, and filled from the constructor arguments in setItem.
			txtname.setFocusable(false);
			txtname.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));	//フォント形式
			txtname.setHorizontalAlignment(JTextField.LEFT);
		}
		return txtname;
	}

	//テキストボックス(日付)
	private JTextField getTxtymd() {
		if (txtymd == null) {
			txtymd = new JTextField();
			txtymd.setBounds(120, 20, 150, 20);
			txtymd.setBackground(new Color(230, 230, 230));
			txtymd.setFocusable(false);
			txtymd.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));	//フォント形式
			txtymd.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtymd;
	}

	//テキストボックス(曜日)
	private JTextField getTxtweek() {
		if (txtweek == null) {
			txtweek = new JTextField();
			txtweek.setBounds(270, 20, 50, 20);
			txtweek.setBackground(new Color(230, 230, 230));
			txtweek.setFocusable(false);
			txtweek.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));	//フォント形式
			txtweek.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtweek;
	}

	//テキストボックス(休日)
	private JTextField getTxtholiday() {
		if (txtholiday == null) {
			txtholiday = new JTextField();
			txtholiday.setBounds(320, 20, 90, 20);
			// The holiday text is drawn in red.
			txtholiday.setForeground(new Color(255,0,0));
			txtholiday.setBackground(new Color(230, 230, 230));
			txtholiday.setFocusable(false);
			txtholiday.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));	//フォント形式
			txtholiday.setHorizontalAlignment(JTextField.LEFT);
		}
		return txtholiday;
	}

	//クラス初期化
	private void initClear() {
		// jPanel is not reset, so the existing panel is reused.
		txtname = null;
		txtymd = null;
		txtweek = null;
		txtholiday = null;
		btnend = null;
		jScrollPane = null;
		jTable = null;
	}

	//項目初期設定
	private void setItem() {

		// Loads the kind ids and RGB colours that getArykind uses to colour plan rows.
		KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("tbl", 0);
		this.arykindid = dtCmbkindData.getSavid();
		this.arykindred = dtCmbkindData.getSavred();
		this.arykindgreen = dtCmbkindData.getSavgreen();
		this.arykindblue = dtCmbkindData.getSavblue();

		//メッセージ
		lblmsg = new JLabel();
		lblmsg.setBounds(20,910,250,19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		//
		jPanel.add(getBtnend(), null);
		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtymd(), null);
		jPanel.add(getTxtweek(), null);
		jPanel.add(getTxtholiday(), null);
		jPanel.add(getJScrollPane(), null);

		// Removes the placeholder row from rowData, leaving the model empty before setTime runs.
		for (int i = model.getRowCount() - 1; i >=0; i--) {
		    model.removeRow(i);
		  }

		txtname.setText(savusername);
		// fmtDate leaves its result in the static KaigoSetDate.fmtdate, so that field must be read
		// right after this call.
		kaigoSetDate.fmtDate(savymd);
		this.fmtdate = KaigoSetDate.fmtdate;
		txtymd.setText(fmtdate);

		txtweek.setText(aryweek[savweek]);
		txtweek.setForeground(new Color(0,0,0));	//曜日の文字色(黒)
		// Black by default, red for Sunday, blue for Saturday.
		if (savweek == Calendar.SUNDAY) {
			//日曜日の文字色(赤)
			txtweek.setForeground(new Color(255,0,0));
		}
		if (savweek == Calendar.SATURDAY) {
			//土曜日の文字色(青)
			txtweek.setForeground(new Color(0,0,255));
		}

		txtholiday.setText(savholiday);

		
		// Builds the 96 empty rows; dspTxtname fills them afterwards.
		setTime();


		// With 12-pixel rows, 270 pixels scrolls about 22 rows down, so the view opens near the
		// 05:30 row rather than at midnight.
		view.setViewPosition(new Point(0, 270));
	}

	//インターバル時間は2回作成し、1回目は空白レコードとし、境界線表示とする。内部時間設定は15分刻み
	private void setTime() {

		// Clears any existing rows first, so a call after an edit does not append a second day.
		for (int i = model.getRowCount() - 1; i >=0; i--) {
		    model.removeRow(i);
		}

		Vector<String> vec = null;
		String wrktime = "";
		row = 0;
		// Each hour gets four rows: HH:00, blank, HH:30, blank. The row index x 15 is therefore
		// the row's minute of the day, e.g. row 38 = 9 x 4 + 2 is 09:30.
		for (int i = 0; i < 24; i++){
			//境界線
			vec = new Vector<String>();
			// Rows where row % 4 == 0 carry the hour label, and MyRenderer shades them grey as
			// hour boundaries.
			wrktime = fmt2.format(i) + ":00";
			vec.add(wrktime);
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			// Inserting at the running counter appends, because row always equals the current row
			// count.
			model.insertRow(row, vec);
			row ++;

			//スペース行
			vec = new Vector<String>();
			wrktime = "";
			vec.add(wrktime);
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			model.insertRow(row, vec);
			row ++;

			//３０分の行
			vec = new Vector<String>();
			wrktime = fmt2.format(i) + ":30";
			vec.add(wrktime);
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			model.insertRow(row, vec);
			row ++;

			//スペース行
			vec = new Vector<String>();
			wrktime = "";
			vec.add(wrktime);
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			model.insertRow(row, vec);
			row ++;

		}

	}

	//表示編集処理
	private void dspTxtname() {
		// Resets all per-row state, so slots freed since the last load show as empty.
		for(int i=0; i< 96; i++) {
			tblplanid[i] = 0;
			tblstime[i] = 0;
			tbletime[i] = 0;
			tblred[i] = 0;
			tblgreen[i] = 0;
			tblblue[i] = 0;
			tblhelp1[i] = 0;
			tblhelp2[i] = 0;
		}
		row = 0;

		
		
		//ＳＱＬ文の初期化
		sqlQuery = "";
		
		try{
			//ＤＢクラスのインスタンス作成
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;

			//ＳＱＬ文の編集
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,istime,ietime,help1id,help2id,memo";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += "     userid = '" + this.savuserid + "'";
			sqlQuery += " AND date = " + this.savymd;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";

			// For help id 999999999 the CASE yields fixed text in place of the joined helptbl
			// names.
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' ELSE help1.name1 END AS help1name1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' ELSE help1.name2 END AS help1name2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' ELSE help1.kana1 END AS help1kana1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' ELSE help1.kana2 END AS help1kana2";

			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' ELSE help2.name1 END AS help2name1";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' ELSE help2.name2 END AS help2name2";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' ELSE help2.kana1 END AS help2kana1";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' ELSE help2.kana2 END AS help2kana2";

			sqlQuery += ",serv.name AS servname,serv.point AS point";

			sqlQuery += ",kind.id AS kindid";
			sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			// The LEFT JOINs keep a plan even when its user, helper, service or kind row is
			// missing; the joined columns are then null.
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			// Sorted by start, end and service, so when plans overlap, the plan sorted later
			// overwrites the earlier one's cells and row state.
			sqlQuery += " ORDER BY";
			sqlQuery += " stime,etime,servid";

			//ＳＱＬ文の実行
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);

			//取得した当日の予定情報を表示します。
			int wrkplanid = 0;
			int wrkstime = 0;
			int wrketime = 0;
			int wrkistime = 0;
			int wrkietime = 0;
			String wrkhelp1name = "";
			String wrkhelp2name = "";
			String wrkmemo = "";
 			int wrkkindid = 0;
			String wrkservname = "";
			String[] wrkkind;
			int wrkkindred = 0;
			int wrkkindgreen = 0;
			int wrkkindblue = 0;

 			while (rsPlan_Name != null) {
				wrkplanid = rsPlan_Name.getInt("Id");

				wrkstime = rsPlan_Name.getInt("stime");
				wrketime = rsPlan_Name.getInt("etime");
				wrkistime = rsPlan_Name.getInt("istime");
				wrkietime = rsPlan_Name.getInt("ietime");

				wrkhelp1name = "";
				// A helper id of 0 leaves the name empty; otherwise name1 and name2 are joined
				// with no separator.
				if (rsPlan_Name.getInt("help1id") != 0 ) {
					wrkhelp1name = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
				}
				wrkhelp2name = "";
				if (rsPlan_Name.getInt("help2id") != 0 ) {
					wrkhelp2name = rsPlan_Name.getString("help2name1") + rsPlan_Name.getString("help2name2");
				}

				wrkmemo = rsPlan_Name.getString("memo");

 				wrkkindid = rsPlan_Name.getInt("kindid");
 				wrkservname =rsPlan_Name.getString("servname");
 	 			// If no kind matches, getArykind returns zeros, so the slot is drawn with the
 	 			// empty-slot colouring and the remaining rows are still shown.
 	 			wrkkind = this.getArykind(wrkkindid);
 	 			wrkkindred = Integer.parseInt(wrkkind[0]);
 	 			wrkkindgreen = Integer.parseInt(wrkkind[1]);
 	 			wrkkindblue = Integer.parseInt(wrkkind[2]);

 	 			double wrktime = 0;
 	 			int intsrow = 0;
 	 			int interow = 0;
				int intisrow = 0;
				int intierow = 0;

 				wrktime = wrkstime;
 				// The cast applies before the integer division: start minute 540 (09:00) / 15
 				// gives row 36.
 				intsrow = (int)wrktime / 15;	//開始行

 				wrktime = wrketime;
 				// The end row is the last slot before the end minute, so 540 to 600 covers rows 36
 				// to 39. When the end is not after the start (e.g. 540 or 0), the result falls
 				// below the start row and is clamped, so each plan fills at least one row.
 				interow = ((int)wrktime / 15) - 1;	//終了行。インターバル手前
 				if (interow < intsrow){
 					interow = intsrow;
 				}

 				wrktime = wrkistime;
 				// The break interval uses the same mapping: a break of 600 to 630 gives rows 40 to
 				// 41.
 				intisrow = (int)wrktime / 15;	//開始行

 				wrktime = wrkietime;
 				intierow = ((int)wrktime / 15) - 1;	//終了行。インターバル手前
 				if (intierow < intisrow){
 					intierow = intisrow;
 				}

 	 			String strhhmm = "";
 	 			strhhmm = setTime.minutetotime(wrkstime);
 	 			// Text is written only on the start row; the rows below it are marked by colour
 	 			// alone.
 	 			jTable.setValueAt(strhhmm, intsrow, 1);

 	 			strhhmm = setTime.minutetotime(wrketime);
 	 			jTable.setValueAt(strhhmm, intsrow, 2);

 				jTable.setValueAt(wrkservname, intsrow, 3);
 				jTable.setValueAt(wrkhelp1name, intsrow, 4);
 				jTable.setValueAt(wrkhelp2name, intsrow, 5);
 				jTable.setValueAt(wrkmemo, intsrow, 6);

 				// 休みをチェックする処理
 				int wrkhelpid = 0;
 				int wrkhelp1 = 0;
 				int wrkhelp2 = 0;
 				boolean rtncode = false;

 				KaigoNoworkCheck kaigoNoworkCheck = new KaigoNoworkCheck();

 				// help1id is checked even when it is 0, whereas help2id is checked only when
 				// nonzero; a false result flags that helper's column.
 				wrkhelpid = rsPlan_Name.getInt("help1id");
 				rtncode = kaigoNoworkCheck.checkHelpRest(wrkhelpid, savymd, savweek, savholiday, wrkstime, wrketime);
 				if (!rtncode) {
 					wrkhelp1 = 1;
 				}

 				wrkhelpid = rsPlan_Name.getInt("help2id");
 				if (wrkhelpid != 0) {
 					rtncode = kaigoNoworkCheck.checkHelpRest(wrkhelpid, savymd, savweek, savholiday, wrkstime, wrketime);
 	 				if (!rtncode) {
 	 					wrkhelp2 = 1;
 	 				}
				}

 				// The flags are stored only on the start row, which is the only row that shows
 				// helper names.
 				tblhelp1[intsrow] = wrkhelp1;
 				tblhelp2[intsrow] = wrkhelp2;

 				//作成したデータを各列に保存する
				for(int i = intsrow; i <= interow; i++){
					this.tblplanid[i] = wrkplanid;
					this.tblstime[i] = wrkstime;
					this.tbletime[i] = wrketime;
					if((i >= intisrow) && (i <= intierow)){
						this.tblred[i] = 240;
						this.tblgreen[i] = 240;
						this.tblblue[i] = 240;
					}else{
						this.tblred[i] = wrkkindred;
						this.tblgreen[i] = wrkkindgreen;
						this.tblblue[i] = wrkkindblue;
					}
				}


				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}

			//書式設定のインスタンス作成
			jTable.setDefaultRenderer(Object.class, new MyRenderer(this.tblred,this.tblgreen,this.tblblue,this.tblhelp1,this.tblhelp2));

		} catch (Exception e) {
			// エラーメッセージの出力場所、名前を追加
			StackTraceElement[] st = e.getStackTrace();
			// The log entry gives the class name and the line of the top stack frame; the table
			// keeps whatever rows were written before the failure.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();

		} finally {
			// Both connections are closed whether or not the read succeeded.
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();	//ＤＢクローズ
		}

	}//enddspTxtname

	//getArykind
	private String[] getArykind(int p_kindid) {
		// A linear search stops at the first matching kind id. The colour comes back as strings,
		// which the caller parses back to int.
		String[] wrkkind = { "0", "0", "0" };
		for(int i = 0; i < arykindid.length; i++) {
			if (arykindid[i] == p_kindid) {
				wrkkind[0] = Integer.toString(arykindred[i]);
				wrkkind[1] = Integer.toString(arykindgreen[i]);
				wrkkind[2] = Integer.toString(arykindblue[i]);
				break;
			}
		}
		return wrkkind;
	}//endgetArykind

	//JTable行色変えクラス
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		private int[] tblred = new int[96];
		private int[] tblgreen = new int[96];
		private int[] tblblue = new int[96];
		private int[] tblhelp1 = new int[96];
		private int[] tblhelp2 = new int[96];

        /**
         * Keeps references to the caller's arrays, not copies.
         */
        public MyRenderer(int[] red, int[] green, int[] blue, int[] help1, int[] help2){
            super();
            this.tblred = red;
            this.tblgreen = green;
            this.tblblue = blue;
            this.tblhelp1 = help1;
            this.tblhelp2 = help2;

        }
        public Component getTableCellRendererComponent(
        	JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){

			int wkrow = row;
			// The time, start and end columns are centred; the rest are left-aligned.
			switch(column) {
				case 0:
				case 1:
				case 2:
					// センタリング
					this.setHorizontalAlignment(CENTER);
					break;
				default:
					this.setHorizontalAlignment(LEFT);
					break;
			}

        	// An all-zero colour means no plan: rows with row % 4 == 0 (the HH:00 rows) get grey
        	// 240, and the rest are white.
        	if ((this.tblred[wkrow] == 0) && (this.tblgreen[wkrow] == 0) && (this.tblblue[wkrow] == 0)) {
        		if ((row % 4) == 0) {
        			this.setBackground(new Color(240,240,240));
        		} else {
        			this.setBackground(new Color(255,255,255));
        		}
        	}else{
        		switch(column) {
        			// The time and memo columns keep the striped pattern even inside a plan.
        			case 0:	//時間列
        			case 6:
        				if ((row % 4) == 0) {
        					this.setBackground(new Color(240,240,240));
        				} else {
        					this.setBackground(new Color(255,255,255));
        				}
        				break;
        			case 4:	//介護者列
        				// Red when the first helper's rest check failed on this row; only start
        				// rows can carry the flag.
        				if (this.tblhelp1[wkrow] == 1) {
        					this.setBackground(new Color(255,100,100));
        				} else {
        					if ((row % 4) == 0) {
        						this.setBackground(new Color(240,240,240));
        					} else {
        						this.setBackground(new Color(255,255,255));
        					}
    	        		}
        				break;
        			case 5:	//介護者列
        				if (this.tblhelp2[wkrow] == 1) {
        					this.setBackground(new Color(255,100,100));
        				} else {
        					if ((row % 4) == 0) {
	        					this.setBackground(new Color(240,240,240));
	        				} else {
	        					this.setBackground(new Color(255,255,255));
        					}
        				}
        				break;
        			// The start, end and service columns take the plan's kind colour, or grey 240
        			// on break rows.
        			default:
        				int r = this.tblred[wkrow];
        				int g = this.tblgreen[wkrow];
        				int b = this.tblblue[wkrow];
        				this.setBackground(new Color(r,g,b));
        				break;
        		}
        	}

             // The superclass builds the returned label using the background set above; selected
             // cells take the table's selection colours instead.
             return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

}
