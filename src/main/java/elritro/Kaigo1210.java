/*
 * Shows one day's care plans as a grid of users by time. The left table lists the users of the
 * chosen kana group, and the right table splits each user's day into 96 quarter-hour cells,
 * coloured by service kind and labelled with the first helper's name. setItem builds the widgets,
 * sets today's date and calendar data, then calls setUser, which counts users, sizes the per-cell
 * arrays, reads users in kana order and has setPlan fill one row of those arrays per user. The
 * prev and next buttons move the day by one and the kana combo changes the filter; each clears
 * both models and runs setUser again, and clicking a filled plan cell opens KaigoUserInput for
 * that plan before reloading the grid.
 */
package elritro;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbPlan_Name;
import dbaccess.DbUser;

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
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import garderex.KaigoUserInput;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoComboData;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;
import subroutine.SetCalendar;

public class Kaigo1210 extends JDialog {
	private static final long	serialVersionUID	= 1L;

	/**
	 * Program name passed to every DB read and close call, and used as the prefix of logged
	 * errors.
	 */
	private final String prgname = "Kaigo1210";
	public static JFrame frame = null;
	public static JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;

    //  戻るボタン (JButton)
	private JButton btnend = null;
	//  JTable1 (JTable1)
	private JTable jTable1 = null;
	//  JScrollPane1 (JScrollPane)
	private JScrollPane jScrollPane1 = null;
	/**
	 * Model of the user table; each row holds name, kana name and user id, and its row index
	 * matches the same index in model2 and in the tbl arrays.
	 */
	private DefaultTableModel model1;
	//  cname1 = Column Name 1
	private final String[] cname1 = {
		"氏名","ｶﾅ氏名","ID"
	};
	//  rowData1 = Row Data 1
	private final String[][] rowData1 =  {
	      {"","",""}
	};
	//  view1 = JViewport1 (JViewport)
	private JViewport view1 = null;
	//  JTable2 (JTable2)
	private JTable jTable2 = null;
	//  JScrollPane2 (JScrollPane)
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	//  cname2 = Column Name 2
	private final String[] cname2 = {
		" 0", "", ".", "", " 1", "", ".", "", " 2", "", ".", "", " 3", "", ".", "", " 4", "", ".", "",
		" 5", "", ".", "", " 6", "", ".", "", " 7", "", ".", "", " 8", "", ".", "", " 9", "", ".", "",
		"10", "", ".", "", "11", "", ".", "", "12", "", ".", "", "13", "", ".", "", "14", "", ".", "",
		"15", "", ".", "", "16", "", ".", "", "17", "", ".", "", "18", "", ".", "", "19", "", ".", "",
		"20", "", ".", "", "21", "", ".", "", "22", "", ".", "", "23", "", ".", ""
	};
	//  rowData2 = Row Data 2
	private final String[][] rowData2 =  {
	      {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
	    	  "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
	    	  "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
	    	  "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
	    	  "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""}
	};
	//  view2 = JViewport2 (JViewport)
	private JViewport view2 = null;
	/**
	 * Next row index to fill in setUser; it is reset to zero before each load and incremented once
	 * per user read.
	 */
	private int row = 0;
	//  btnprev = 前へボタン (JButton)
	private JButton btnprev = null;
	//  btnnext = 次へボタン (JButton)
	private JButton btnnext = null;
	//  txtymd = ＪＴｅｘｔＦｉｅｌｄ (JTextField)
	private JTextField txtymd = null;
	private JComboBox<String> cmbkana = null;
	//  lblserv = JLabel
	private JLabel[] lblserv = null;
	/**
	 * Year, month and day of the shown date; savyy and savmm are also compared with the new date
	 * after each step to decide whether a fresh calendar must be fetched.
	 */
	private int savyy = 0;
	private int savmm = 0;
	private int savdd = 0;
	private int savweek = 0;
	private String savholiday = null;
	/**
	 * Shown date as a yyyymmdd integer, built as year*10000 + month*100 + day and split back with
	 * /10000, %10000/100 and %100; it is the date used in every plan query.
	 */
	private int savdate = 0;
	private String fmtdate = "";
	/**
	 * Total user count from getUsercount, used as the first dimension of every per-cell array.
	 */
	private int rowcnt = 0;
	/**
	 * Scratch helper names for the user being loaded, one per quarter-hour cell; setPlan clears
	 * and fills it, and setUser turns it into that row's cell text before moving to the next user.
	 */
	private String[] tblhelp = new String[96];
	/**
	 * Plan id per row and cell, with 0 meaning no plan; a click on a cell holding 0 opens nothing.
	 */
	private int[][] tblplanid;
	/**
	 * User id per row, stored in the same order as the rows are inserted.
	 */
	private int[] tbluserid;
	/**
	 * Start time stored in every cell a plan covers and passed to KaigoUserInput on click; empty
	 * cells hold 255.
	 */
	private int[][] tblstime;
	private int[][] tbletime;
	private int[][] tblred;
	/**
	 * Cell colours taken from the service kind; 255 in all three marks an empty cell, which
	 * ColorRenderer2 draws with the striped default background.
	 */
	private int[][] tblgreen;
	private int[][] tblblue;

	/**
	 * Calendar arrays from SetCalendar, indexed 0 to 41; the entry whose year, month and day match
	 * the shown date supplies its weekday code and holiday value.
	 */
	private int [] aryyy    = null;
	private int [] arymm    = null;
    private int [] arydd    = null;
    private int [] arycode  = null;
    private String[] aryholiday = null;

	/**
	 * Service kinds from the combo data, used only to build the colour legend labels.
	 */
	private int[] arykindid = null;
	private String[] arykindshort;
	private int[] arykindred = null;
	private int[] arykindgreen = null;
	private int[] arykindblue = null;
	
	private CnSQLite cnSQLite;
	private DbAccess_Cnt dbAccess_Cnt;
	private DbUser dbUser;
	private DbPlan_Name dbPlan_Name;
	private ResultSet rsAccess_Cnt;
	private ResultSet rsUser;
	private ResultSet rsPlan_Name;

	private LogWrite logWrite = new LogWrite();
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();
	private KaigoComboData kaigoComboData = new KaigoComboData();

	/**
	 * Builds and lays out the dialog and loads today's plans before showing it; because
	 * setVisible(true) is the last step, when model is true the call returns only after the dialog
	 * is hidden or closed.
	 */
	public Kaigo1210(JFrame f, String title, boolean model){
		
		super(f, title, model);
		
		//  スクリーンサイズをアプリケーションの横幅に設定
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// Asks GetWindowSize for a size based on the OS name and a 1770 by 900 base, which matches
		// the panel's preferred size.
		int[] dimension = size.calcSize(CommonArea.osName, 1770, 900);
		//  アプリケーション画面のサイズ設定
		setSize(dimension[0],dimension[1]);
		//  画面の中心設定
		setLocationRelativeTo(null);
		//  JPanelの張り付け
		add(getJPanel(), null);
		//  項目の初期設定
		setItem();
		//  アプリケーション画面の表示
		setVisible(true);
	}
    //  jPanel = JPanel (JPanel)
	private JPanel getJPanel() {
		// The panel uses a null layout, so every child is placed only by its own setBounds.
		if (jPanel == null) {
			jPanel = new JPanel();
		    jPanel.setBackground(new Color(255, 255, 240));
		    jPanel.setPreferredSize(new Dimension(1770, 900));
		    jPanel.setLayout(null);
		}
		return jPanel;
	}
	
    //  BtnEnd = End Button (JButton)
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1670, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// The back button only hides the dialog; for a modal dialog this lets the
					// constructor's setVisible(true) return to its caller.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	
	// btnprev = 前へボタン (JButton)
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Empties both tables before the date moves, so stale rows never sit beside
					// the new date; setUser clears them again anyway.
					for (int i = model1.getRowCount() - 1; i >= 0; i--){
						model1.removeRow(i);
					}
					for (int i = model2.getRowCount() - 1; i >= 0; i--){
						model2.removeRow(i);
					}
			        //  日付更新
					kaigoSetDate.addDate(savdate,-1);
					//  日付更新
					savdate = KaigoSetDate.savdate;
					fmtdate = KaigoSetDate.fmtdatew;
					txtymd.setText(fmtdate);

					// Splits the new yyyymmdd value into year, month and day for the calendar
					// check and lookup.
					int wrkyy = savdate / 10000;
				    int wrkmm = (savdate % 10000) / 100;
				    int wrkdd = savdate % 100;
					// A new calendar is fetched only when the step crossed into another month or
					// year; within the same month the arrays loaded earlier are reused.
					if (wrkyy != savyy || wrkmm != savmm) {

						int wrkym = wrkyy * 100 + wrkmm;
						SetCalendar setCalendar = new SetCalendar();
						setCalendar = setCalendar.getCalendar(wrkym);
						//  カレンダーの情報設定
						aryyy = setCalendar.getCalyy();    //  年度
						arymm = setCalendar.getCalmm();    //  月
						arydd = setCalendar.getCaldd();    //  日

						aryholiday = setCalendar.getCalholiday();   //  Holiday

					}
					
					// Finds the new date among the 42 calendar entries and records its parts,
					// weekday code and holiday value; if no entry matches, the previous values
					// stay.
					for (int j = 0; j < 42; j++) {
						if (aryyy[j] == wrkyy &&
								arymm[j] == wrkmm &&
								arydd[j] == wrkdd) {
							savyy = aryyy[j];
							savmm = arymm[j];
							savdd = arydd[j];
							savweek = arycode[j];
							savholiday = aryholiday[j];
							break;
						}
					}

					//  カレントインデックスの取得
					int ix;
					// Reloads the current kana group so the grid shows the new day's plans.
					ix = cmbkana.getSelectedIndex();
					//  選択値の取得
					String kanagrp = CommonArea.aryKanaCode[ix];
					setUser(kanagrp);

					// Scrolls the time table back to the offset setItem uses, 560 pixels, which
					// with 18-pixel columns leaves about 31 columns to the left.
					view2.setViewPosition(new Point(560,0));
				}
			});
		}
		return btnprev;
	}
	//  btnnext = 次へボタン (JButton)
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(220, 20, 49, 20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Mirrors the prev button with a step of +1 day, including the same month
					// check, calendar lookup and reload.
					for (int i = model1.getRowCount() - 1; i >= 0; i--){
						model1.removeRow(i);
					}
					for (int i = model2.getRowCount() - 1; i >= 0; i--){
						model2.removeRow(i);
					}
			        //  日付更新
					kaigoSetDate.addDate(savdate,1);
					//  日付更新
					savdate = KaigoSetDate.savdate;
					fmtdate = KaigoSetDate.fmtdatew;
					txtymd.setText(fmtdate);

					int wrkyy = savdate / 10000;
				    int wrkmm = (savdate % 10000) / 100;
				    int wrkdd = savdate % 100;
					if (wrkyy != savyy || wrkmm != savmm) {

						int wrkym = wrkyy * 100 + wrkmm;
						SetCalendar setCalendar = new SetCalendar();
						setCalendar = setCalendar.getCalendar(wrkym);
						//  カレンダーの情報設定
						aryyy = setCalendar.getCalyy();   //  年度
						arymm = setCalendar.getCalmm();   //  月
						arydd = setCalendar.getCaldd();   //  日
						aryholiday = setCalendar.getCalholiday();   //  Holiday

					}

					for (int j = 0; j < 42; j++) {
						if (aryyy[j] == wrkyy &&
								arymm[j] == wrkmm &&
								arydd[j] == wrkdd) {
							savyy = aryyy[j];
							savmm = arymm[j];
							savdd = arydd[j];
							savweek = arycode[j];
							savholiday = aryholiday[j];
							break;
						}
					}

					//  カレントインデックスの取得
					int ix;
					ix = cmbkana.getSelectedIndex();
					//  選択値の取得
					String kanagrp = CommonArea.aryKanaCode[ix];
					setUser(kanagrp);

					view2.setViewPosition(new Point(560,0));
		    	}
			});
		}
		return btnnext;
	}
	//  cmbkana = ＪＣｏｍｂｏＢｏｘ (JComboBox)
	private JComboBox<String> getCmbkana() {
		if (cmbkana == null) {
			cmbkana = new JComboBox<String>();
			cmbkana.setBounds(280, 20, 60, 20);
			cmbkana.setBackground(Color.white);
			cmbkana.setMaximumRowCount(20);
			// Any selection change reloads the grid for the chosen group; the index is used in
			// CommonArea.aryKanaCode, which must line up with the aryKanaName list that fills the
			// combo.
			cmbkana.addActionListener(new ActionListener() {   
				public void actionPerformed(ActionEvent e) {
					//  カレントインデックスの取得
					int ix;
					ix = cmbkana.getSelectedIndex();
					//  選択値の取得
					String kanagrp = CommonArea.aryKanaCode[ix];
					setUser(kanagrp);
			    }
			});
		}
		return cmbkana;
	}
	//  jScrollPane1 = スクロールバー(縦) (JScrollPane)
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// The user table scrolls only vertically; its vertical bar is later shared with the
			// time table.
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20, 50, 230, 810);
			// スクロールバーのビューポート(左右)
			view1 = new JViewport();
			view1.setView(getJTable1());
			jScrollPane1.setViewport(view1);
		}
		return jScrollPane1;
	}
	//  jTable1 = テーブル(縦) (JTable)
	private JTable getJTable1() {
		if (jTable1 == null) {
			// Both tables start with one empty row from their rowData array, which setUser removes
			// before loading.
			model1 = new DefaultTableModel(rowData1,cname1)
			{
				private static final long serialVersionUID = 1L;

				// Cells are read-only; plan edits go through KaigoUserInput instead.
				public boolean isCellEditable(int p_row,int p_column){
					return false;
				}
			};

			// Rows are set to 48 pixels below, the same as jTable2, so user rows and time rows
			// line up under the shared vertical scroll.
			jTable1 = new JTable(model1);
			// テーブル・ヘッダーの変更
			JTableHeader jHeader = jTable1.getTableHeader();
			// テーブル・ヘッダーのフォント変更
			jHeader.setFont(new Font("Dialog", Font.PLAIN,12));
			// テーブル・ヘッダーの幅変更禁止、入替禁止
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			// テーブルのカラム幅自動調整モード
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// テーブルのセル選択範囲の設定
			jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			//  テーブルの選択処理が行われないように設定（念のため）
			jTable1.setFocusable(false);
			// テーブルのフォント設定
			jTable1.setFont(new Font("Dialog", Font.PLAIN, 12));
			//  行高⇒高さ
			jTable1.setRowHeight(48);
			// テーブルの列幅設定
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(10);
			//  テーブルのセルをマウスでクリックした場合のアクションを追加 
			jTable1.addMouseListener(new MouseAdapter() { 
				// Clicks only clear any selection, so the user table never keeps a highlighted
				// row.
				public void mousePressed(MouseEvent e) {
					//  テーブルの選択クリア
					jTable1.clearSelection();
				}
			});

		}
		return jTable1;
	}
	//  jScrollPane2 = スクロールバー(縦) (JScrollPane)
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(250, 50, 1500, 810);
			//  スクロールバーのビューポート(左右)
			view2 = new JViewport();
			view2.setView(getJTable2());
			// Right after the viewport is set, this pane takes over jScrollPane1's vertical scroll
			// bar so both tables scroll together; getJScrollPane1 must therefore run first, which
			// setItem's add order ensures.
			jScrollPane2.setViewport(view2);
			//  スクロールバーのオブジェクト取得(縦)と適用
	        jScrollPane2.setVerticalScrollBar(jScrollPane1.getVerticalScrollBar());
		}
		return jScrollPane2;
	}
	//  jTable2 = テーブル(96:横) (JTable)
	private JTable getJTable2() {
		if (jTable2 == null) {
			// 96 columns at four per hour: each hour label such as " 9" sits on the first of its
			// four quarter-hour columns, with "." on the third.
			model2 = new DefaultTableModel(rowData2,cname2)
			{
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int p_row,int p_column){
					return false;
				}
			};

			jTable2 = new JTable(model2);
			// テーブル・ヘッダーの変更
			JTableHeader jHeader = jTable2.getTableHeader();
			// テーブル・ヘッダーのフォント変更
			jHeader.setFont(new Font("Dialog", Font.PLAIN,12));
			// テーブル・ヘッダーの幅変更禁止、入替禁止
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			// テーブルのカラム幅自動調整モード
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// テーブルのセル選択範囲の設定
			jTable2.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
			//  テーブルの選択処理が行われないように設定（念のため）
			jTable2.setFocusable(false);
			// テーブルのフォント設定
			jTable2.setFont(new Font("Dialog", Font.PLAIN, 12));
			//  行高⇒高さ
			jTable2.setRowHeight(48);
			// テーブルの列幅設定
			for (int i = 0; i < 96; i++) {
				// At 18 pixels each the 96 columns are 1728 pixels wide, more than the 1500-pixel
				// pane, so this pane allows a horizontal bar.
				jTable2.getColumnModel().getColumn(i).setPreferredWidth(18);
			}
			//  テーブルのセルをマウスでクリックした場合のアクションを追加 
			jTable2.addMouseListener(new MouseAdapter() { 
				// Opens the plan under the pointer, if any, then reloads the current group; clicks
				// outside any cell return at once.
				public void mousePressed(MouseEvent e) {
					//  クリックされた座標を取得
			        Point point = e.getPoint();
			        //  クリックされた行と列を取得
			        int row = jTable2.rowAtPoint(point);
			        int col = jTable2.columnAtPoint(point);
					//  テーブルの選択クリア
					//  念のため押下された場合にエラーにならない 
					if (row == -1 || col == -1) {
						return;
					} else {
						// The input dialog gets the plan id, the row's user id, the shown date
						// with its weekday code and holiday value, and the cell's stored start and
						// end times.
						if (tblplanid[row][col] != 0) {
							int wrkplanid = tblplanid[row][col];
							int wrkuserid = tbluserid[row];
							int wrkymd = savdate;
							int wrkweek = savweek;
							String wrkholiday = savholiday;
							int wrkstime = tblstime[row][col];
							int wrketime = tbletime[row][col];
							//  ＵｓｅｒＩｎｐｕｔ表示
                        	new KaigoUserInput(Kaigo1210.jDialog, "サービス入力(KaigoUserInput)", true, "mdy", wrkplanid, wrkuserid, wrkymd, wrkweek, wrkholiday, wrkstime, wrketime);
						}
						// The reload runs after every click on a cell, filled or not, and rebuilds
						// the arrays and models from the database.
						jTable2.clearSelection();
						//  カレントインデックスの取得
						int ix;
						ix = cmbkana.getSelectedIndex();
						//  選択値の取得
						String kanagrp = CommonArea.aryKanaCode[ix];
						setUser(kanagrp);
						return;
					}
				}
			});
		}
		return jTable2;
	}
	//  txtymd = ＪＴｅｘｔＦｉｅｌｄ (JTextField)
	private JTextField getTxtymd() {
		// Display of the formatted date; it is not focusable, and the date changes only through
		// the arrow buttons.
		if (txtymd == null) {
			txtymd = new JTextField();
			txtymd.setBounds(70, 20, 149, 20);
			txtymd.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtymd.setFocusable(false);
			txtymd.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtymd;
	}

	//  setItem = Itemの設定
	private void setItem() {

		//  サービス種類の取得
		KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("tbl");
		// Service kinds are read first because the legend labels built below need their count,
		// short names and colours.
		arykindid = dtCmbkindData.getSavid();
		arykindshort = dtCmbkindData.getSavshort();
		arykindred = dtCmbkindData.getSavred();
		arykindgreen = dtCmbkindData.getSavgreen();
		arykindblue = dtCmbkindData.getSavblue();

		//  現在の日付を取得
		Calendar nowDate = Calendar.getInstance(); 
		// Calendar.MONTH is zero-based, hence the +1, so savmm runs from 1 to 12.
		savyy = nowDate.get(Calendar.YEAR);  //  年度
		savmm  = nowDate.get(Calendar.MONTH) + 1;  //  月
		savdd  = nowDate.get(Calendar.DATE);  //  日

		savdate = (savyy * 10000) + (savmm * 100) + savdd;
		int wrkym = savyy * 100 + savmm;

		//  カレンダーの情報取得
		SetCalendar setCalendar = new SetCalendar();
		setCalendar = setCalendar.getCalendar(wrkym);

		aryyy = setCalendar.getCalyy();    //  年度
		arymm = setCalendar.getCalmm();    //  月
		arydd = setCalendar.getCaldd();    //  日
		arycode = setCalendar.getCalweek();  //  曜日コード

		aryholiday = setCalendar.getCalholiday();   //  Holiday

		// Looks up today among the 42 entries to get its weekday code and holiday value, which the
		// input dialog later receives.
		for (int j = 0; j < 42; j++) {
			if (aryyy[j] == savyy &&
					arymm[j] == savmm &&
					arydd[j] == savdd) {
				savweek = arycode[j];
				savholiday = aryholiday[j];
				break;
			}
		}

		//  lblserv = JLabel　サービス種類による背景色変更
	    lblserv = new JLabel[arykindid.length];
	    int posx = 0;
	    int posy = 0;
	    for (int i = 0; i < arykindid.length; i++) {
		    lblserv[i] = new JLabel();
      	    posx = i * 50 + 450;
      	    posy = 20;
		    lblserv[i].setBounds(posx, posy, 49, 19);
		    lblserv[i].setHorizontalAlignment(SwingConstants.CENTER);
		    lblserv[i].setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		    lblserv[i].setOpaque(true);
		    lblserv[i].setBorder(new LineBorder(Color.BLACK));
		    lblserv[i].setBackground(new Color(arykindred[i],arykindgreen[i],arykindblue[i]));
		    lblserv[i].setText(arykindshort[i]);
	    }
	    // The labels go straight onto jPanel, which already exists because the constructor called
	    // getJPanel before setItem.
	    for (int i = 0; i < arykindid.length; i++) {
	    jPanel.add(lblserv[i]);
		}
		//  Button End の取り付け
		jPanel.add(getBtnend(), null);
		//  Button Prev の取り付け
		jPanel.add(getBtnprev(), null);
		//  Button Next の取り付け
		jPanel.add(getBtnnext(),null);
		//  TextField ymd の取り付け
		jPanel.add(getTxtymd(),null);
		//  ComboBox kana の取り付け
		jPanel.add(getCmbkana(),null);
		//  jScrollPane1 の取り付け
		jPanel.add(getJScrollPane1(),null);
		//  jScrollPane2 の取り付け
		jPanel.add(getJScrollPane2(),null);

        //  現在日付をフォーマット
        kaigoSetDate.fmtDate(savdate);
        //  日付更新
        fmtdate = KaigoSetDate.fmtdatew;
        //  画面上の見出し日付
        txtymd.setText(fmtdate);

		//  コンボボックスのカナ項目表示
		cmbkana.removeAllItems();
		// The combo lists every kana group name; index i must match aryKanaCode[i] as read in the
		// listeners.
		for (int i = 0; i < CommonArea.aryKanaName.length; i++) {
			cmbkana.addItem(CommonArea.aryKanaName[i]);
		}
		cmbkana.setSelectedIndex(0);

		// Loads the first group to match index 0 selected just above; the tables must exist by now
		// because setUser empties model1 and model2.
		String kanagrp = CommonArea.aryKanaCode[0];
		//  利用者情報と計画情報の取得
		setUser(kanagrp);

		// Applied after loading so the time view starts 560 pixels in; the prev and next buttons
		// reapply the same offset.
		view2.setViewPosition(new Point(560,0));

	}

	//  getUsercount = 利用者件数の取得
	private int getUsercount() {
		// Counts every row of usertbl with no kana filter, so the arrays sized from it are large
		// enough for any group's rows.
		int cnt = 0;
		try {
			cnSQLite = new CnSQLite();
			dbAccess_Cnt = new DbAccess_Cnt();
			rsAccess_Cnt = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " count(id) AS object_cnt";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " " + "usertbl" + " AS user";

			rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery, prgname);

			// A null result set is taken as zero users, which gives zero-row arrays in setUser.
			if (rsAccess_Cnt != null) {
                cnt = rsAccess_Cnt.getInt("object_cnt");
			} else {
				cnt = 0;
			}


		} catch(Exception e) {
			//  エラーログ出力
            StackTraceElement[] st = e.getStackTrace();
            // Logs the program name, the line of the top stack frame, the exception class and the
            // message; the caller still gets cnt, which is zero if the read failed first.
            String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// The reader and connection are closed on both success and failure.
			dbAccess_Cnt.closeDB(prgname);
            cnSQLite.closeCN();
		}

		return cnt;
	}
	//  setUser = 利用者情報と計画情報の取得
	private void setUser(String kanagrp){
		//  画面情報をクリア
		for (int i = model1.getRowCount() - 1; i >= 0; i--){
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--){
			model2.removeRow(i);
		}

		// The arrays are rebuilt on every call, so a renderer holding the old arrays must be
		// replaced; that happens after the read loop.
		rowcnt = getUsercount();

		tblplanid = new int[rowcnt][96];
		tbluserid = new int[rowcnt];
		tblstime = new int[rowcnt][96];
		tbletime = new int[rowcnt][96];
		tblred = new int[rowcnt][96];
		tblgreen = new int[rowcnt][96];
		tblblue = new int[rowcnt][96];

		try {
			//  コネクションの設定
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			dbPlan_Name = new DbPlan_Name();
			rsUser = null;
			rsPlan_Name = null;

			Vector<String> vec1 = null;
			Vector<String> vec2 = null;
			// row counts users as they are read and is the index into both models and all tbl
			// arrays.
			row = 0;
			
			//  sql 文の組み立て
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,name1,name2,kana1,kana2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " " + "usertbl" + " AS user";
		    // A group code other than "all" is appended as the rest of a condition on the first
		    // character of kana1, so each code in CommonArea.aryKanaCode must be a complete
		    // comparison fragment.
		    if (kanagrp != "all") {
			  sqlQuery = sqlQuery + " WHERE";
			  sqlQuery = sqlQuery + "     " + "SUBSTR(kana1,1,1) " + kanagrp;
		    }
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " kana1,kana2";

			rsUser = dbUser.readSequential(sqlQuery, prgname);
			// Reads until readNext gives null; each pass fills one row of both tables.
			while (rsUser != null) {
				//  string型のVectorを作成
				vec1 = new Vector<String>();
				vec2 = new Vector<String>();
				//  利用者のデータを作成

		        String strname = rsUser.getString("name1") + rsUser.getString("name2");
				String strkana = rsUser.getString("kana1") + rsUser.getString("kana2");
				// The user id is stored per row so a later click can pass it to KaigoUserInput.
				tbluserid[row] = rsUser.getInt("id");

				vec1.add(strname);
				vec1.add(strkana);
				vec1.add(Integer.toString(rsUser.getInt("id")));

				// setPlan refills tblhelp and this row of the cell arrays, so it must run before
				// the loop below reads tblhelp.
				setPlan(rsUser.getInt("id"), row);

				// Each helper name becomes cell text stacked one character per line, at most
				// three: "AB" shows two lines, "ABCD" shows A, B and C, and an empty name leaves
				// the cell blank.
				for (int i = 0; i < 96; i++) {
					String strhelp = "";

					if (tblhelp[i].length() == 1) {
						strhelp = tblhelp[i];
					} else if (tblhelp[i].length() == 2) {
						strhelp = "<html>" + tblhelp[i].substring(0, 1) + "<br>" + tblhelp[i].substring(1, 2) + "</html>";
					} else if (tblhelp[i].length() >= 3) {
						strhelp = "<html>" + tblhelp[i].substring(0, 1) + "<br>" + tblhelp[i].substring(1, 2) +
								"<br>" + tblhelp[i].substring(2, 3) + "</html>";
					}
					vec2.add(strhelp);
				}
				//  テーブルに利用者データを追加
				model1.insertRow(row,vec1);
				// Both rows go in at the same index, keeping the user table and the time table
				// aligned row by row.
				model2.insertRow(row,vec2);
				row++;

			    rsUser = dbUser.readNext(prgname);
			}

			// Renderers are set after the loop so ColorRenderer2 gets the arrays just filled
			// instead of the previous ones.
			jTable1.setDefaultRenderer(Object.class, new ColorRenderer1());
			jTable2.setDefaultRenderer(Object.class, new ColorRenderer2(tblred,tblgreen,tblblue));

		} catch(Exception e) {
			//  エラーログ出力
            StackTraceElement[] st = e.getStackTrace();
            String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
            logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// Closes both readers and the connection whether or not the read loop finished.
			dbUser.closeDB(prgname);
			dbPlan_Name.closeDB(prgname);
            cnSQLite.closeCN();
		}
		return;
    }

	//  setPlan = 計画情報の取得
	private void setPlan(int p_userid,int p_row) throws SQLException {

		// Clears the shared tblhelp and resets this row to no plan id, with 255 in the times and
		// all three colours, so cells without a plan draw with the default background.
		for (int i = 0; i < 96 ; i++) {
			tblhelp[i] = "";
			tblplanid[p_row][i] = 0;
			tblstime[p_row][i] = 255;
			tbletime[p_row][i] = 255;
			tblred[p_row][i] = 255;
			tblgreen[p_row][i] = 255;
			tblblue[p_row][i] = 255;
		}

		//  sql 文の組み立て
		sqlQuery = "";
		// The CTE lists each plan once per nonzero helper slot; the second branch swaps help1id
		// and help2id so the join to helptbl always reads the helper through help1id, and a plan
		// with two helpers yields two rows with the same stime.
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " plan AS";
		sqlQuery = sqlQuery + " (";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery = sqlQuery + " FROM plantbl";
		sqlQuery = sqlQuery + " WHERE help1id != 0 AND userid = " + p_userid + " AND date = " + savdate;
		sqlQuery = sqlQuery + " UNION ALL";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery = sqlQuery + " FROM plantbl";
		sqlQuery = sqlQuery + " WHERE help2id != 0 AND userid = " + p_userid + " AND date = " + savdate;
		sqlQuery = sqlQuery + " )";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " plan.*";
		sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		// Helper id 0 gives an empty name and kana, the id 999999999 gets fixed text instead of
		// helptbl values, and any other id takes the joined helper row.
		sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help.name1 END AS helpname1";
		sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.name2 END AS helpname2";
		sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help.kana1 END AS helpkana1";
		sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.kana2 END AS helpkana2";
		sqlQuery = sqlQuery + ",serv.name AS servname,serv.point AS point";
		sqlQuery = sqlQuery + ",kind.id AS kindid";
		sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
		sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " " + "plan";
		sqlQuery = sqlQuery + " LEFT JOIN" + " " + "usertbl" + " AS user ON user.id = plan.userid";
		sqlQuery = sqlQuery + " LEFT JOIN" + " " + "helptbl" + " AS help ON help.id = plan.help1id";
		sqlQuery = sqlQuery + " LEFT JOIN" + " " + "servtbl" + " AS serv ON serv.id = plan.servid";
		// Colours are the red, green and blue columns of the kind linked to the plan's service.
		sqlQuery = sqlQuery + " LEFT JOIN" + " " + "kindtbl" + " AS kind ON kind.id = serv.kindid";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     userid = " + p_userid;
		sqlQuery = sqlQuery + " AND date = " + savdate;
		sqlQuery = sqlQuery + " ORDER BY";
		// Sorted by start, so later plans write their cells after earlier ones.
		sqlQuery = sqlQuery + " stime";

		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);
		while (rsPlan_Name != null) {
			//  15分単位に変更
			int ix1 = rsPlan_Name.getInt("stime") / 15;
			int ix2 = rsPlan_Name.getInt("etime") / 15;
			// A plan that starts and ends inside the same quarter hour, such as 540 to 550, would
			// cover no cell, so it is stretched to cover its start cell 36.
			if (ix1 == ix2) ix2++;
			for (int i = ix1; i < ix2; i++) {
			    // Cells filled by an earlier row are overwritten, so where plans or helper rows
			    // overlap, the last one read wins.
			    tblhelp[i] = rsPlan_Name.getString("helpname1");
			    tblplanid[p_row][i] = rsPlan_Name.getInt("id");

			    tblstime[p_row][i] = rsPlan_Name.getInt("stime");
			    tbletime[p_row][i] = rsPlan_Name.getInt("etime");

			    tblred[p_row][i] = rsPlan_Name.getInt("red");
			    tblgreen[p_row][i] = rsPlan_Name.getInt("green");
			    tblblue[p_row][i] = rsPlan_Name.getInt("blue");

			}
			rsPlan_Name = dbPlan_Name.readNext(prgname);
		}
	}


	//  色取得クラス(利用者情報)の定義
	private static class ColorRenderer1 extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;

		/**
		 * Stripes rows white and light grey by row parity and left-aligns the text, then hands the
		 * rest to the superclass.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row, int column){

			if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			} else {
				setBackground(new Color(240,240,240));
			}
			//  セルの左寄せ
			setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
			
			return super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
		}
	}

	//  色取得クラス(計画情報)の定義
	private static class ColorRenderer2 extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;
		/**
		 * These are the arrays setUser filled; a new renderer is created on every reload so the
		 * indexes match the current rows.
		 */
		private int[][] tblred;
		private int[][] tblgreen;
		private int[][] tblblue;

		public ColorRenderer2(int[][] p_red,int[][] p_green,int[][] p_blue){
			tblred = p_red;
			tblgreen = p_green;
			tblblue = p_blue;
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row, int column){

			//  セルの中央寄せ
			setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
			// Row and column index straight into the arrays, so the arrays need at least as many
			// rows as the model.
			int r = tblred[row][column];
			int g = tblgreen[row][column];
			int b = tblblue[row][column];
			
			//  行の背景カラー
			if (r == 255 && g == 255 && b == 255) {
				if (row % 2 == 0) {
					setBackground(new Color(255,255,255));
				} else {
					setBackground(new Color(240,240,240));
				}
			    if (column % 4 == 0) {
				    setBackground(new Color(240,240,240));
			    }
			} else {
				// Plan cells take the colour of their service kind.
				setBackground(new Color(r,g,b));
			}

			return super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
		}
	}
}
