/*
 * Shows one day's care schedule as a grid: a left table of helpers and a right table of 96
 * fifteen-minute slots covering the day, with the two tables scrolling vertically together.
 * setItem builds the layout for today's date, and then setHelp reloads both tables. setHelp sizes
 * the per-slot arrays, lists the helpers, and calls setPlan for each helper row to paint
 * unavailable times and that helper's plans. It then calls setUndecided to append one row per plan
 * whose helper is still 999999999. The previous-day and next-day buttons, the kana filter and
 * clicks on plan cells all change or refresh the shared date fields and then call setHelp again.
 */
package elritro;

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
import javax.swing.ListSelectionModel;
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

/**
 * Modal-capable dialog that owns every table model, per-slot array and database handle listed
 * below; each setHelp call rebuilds all of them for the current date and kana group.
 */
public class Kaigo1220 extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Program id that prefixes every log line and names the caller in each database read and
	 * close.
	 */
	private final String prgname = "Kaigo1220";			//PGID
	
	/**
	 * Shared static slots; jDialog is passed as the owner of the input dialog opened from a plan
	 * cell.
	 */
	public static JFrame frame = null;
	public static JDialog jDialog = null;

	private JPanel jPanel = null;
	private String sqlQuery;
	
	private JButton btnend = null;
	
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Headers of the helper table; the untitled third column holds the helper id, or 999999999 for
	 * an undecided row.
	 */
	private final String[] cname1 = {"氏名","ｶﾅ氏名",""};
	private final String[][] rowData1 = {{"","",""}};
	private JViewport view1 = null;
	
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * Exactly 96 headers, one for each 15-minute slot: the hour number sits on the hour's first
	 * slot and a dot on its third (the half hour), so " 0" is slot 0 and "10" is slot 40.
	 */
	private final String[] cname2 = {
			 " 0","","."
			,""," 1","","."
			,""," 2","","."
			,""," 3","","."
			,""," 4","","."
			,""," 5","","."
			,""," 6","","."
			,""," 7","","."
			,""," 8","","."
			,""," 9","","."
			,"","10","","."
			,"","11","","."
			,"","12","","."
			,"","13","","."
			,"","14","","."
			,"","15","","."
			,"","16","","."
			,"","17","","."
			,"","18","","."
			,"","19","","."
			,"","20","","."
			,"","21","","."
			,"","22","","."
			,"","23","","."
			,""
			};
	/**
	 * One placeholder row of 96 empty strings (12 lines of 8), matching the 96 headers so that the
	 * model starts with 96 columns.
	 */
	private final String[][] rowData2 = {{
		    "","","","","","","",""
		   ,"","","","","","","",""
		   ,"","","","","","","",""
		   ,"","","","","","","",""
		   ,"","","","","","","",""
		   ,"","","","","","","",""
		   ,"","","","","","","",""
		   ,"","","","","","","",""
		   ,"","","","","","","",""
		   ,"","","","","","","",""
		   ,"","","","","","","",""
		   ,"","","","","","","",""
		   }};
	private JViewport view2 = null;
	
	/**
	 * Next row index to fill during setHelp; setPlan also reads it as the row for plan data, so it
	 * must equal the row being built.
	 */
	private int row = 0;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JTextField txtymd = null;
	private JComboBox<String> cmbkana = null;
	private JLabel[] lblserv = null;
	
	/**
	 * Year, month, day, weekday code and holiday text of the displayed date; savyy and savmm are
	 * also compared with a newly stepped date to detect a change of month.
	 */
	private int savyy = 0;
	private int savmm = 0;
	private int savdd = 0;
	private int savweek = 0;
	private String savholiday = null;
	/**
	 * Displayed date packed as yyyymmdd; the date filters in the SQL and the input dialog use this
	 * value.
	 */
	private int savdate = 0;
	private String fmtdate = "";
	/**
	 * Number of rows the per-slot arrays hold: all helpers plus all undecided plan entries for the
	 * day.
	 */
	private int rowcnt = 0;
	
	/**
	 * Scratch buffer of user names for one grid row, one entry per slot; it is reset and refilled
	 * for each row before that row's cell text is built.
	 */
	private final String[] tbluser = new String[96];
	/**
	 * Per-slot data parallel to the cells of the right table, sized [rowcnt][96]; a planid of 0
	 * marks a slot with no plan, and the colour triple 255,255,255 marks a slot that the renderer
	 * stripes instead of colouring.
	 */
	private int[][] tblplanid;
	private int[][] tbluserid;
	private int[][] tblstime;
	private int[][] tbletime;
	private int[][] tblred;
	private int[][] tblgreen;
	private int[][] tblblue;
	
	/**
	 * 42-cell calendar (six weeks of seven days) for the displayed month, searched cell by cell to
	 * find the weekday code and holiday text of a date.
	 */
	private int[] aryyy = null;
	private int[] arymm = null;
	private int[] arydd = null;
	private int[] arycode = null;
	private String[] aryholiday = null;
	
	/**
	 * Service kinds used for the colour legend; the id, short-name and colour arrays are parallel,
	 * so index i in each array describes the same kind.
	 */
	private int[] arykindid = null;
	private String[] arykindshort;
	private int[] arykindred = null;
	private int[]  arykindgreen = null;
	private int[] arykindblue = null;
	
	private CnSQLite cnSQLite;
	private DbAccess_Cnt dbAccess_Cnt;
	private DbHelp dbHelp;
	private DbPlan_Name dbPlan_Name;
	private DbNoWorkDate dbNoWorkDate;
	private DbNoWorkTime dbNoWorkTime;
	
	private ResultSet rsAccess_Cnt;
	private ResultSet rsHelp;
	private ResultSet rsPlan_Name;
	private ResultSet rsNoWorkDate;
	private ResultSet rsNoWorkTime;

	private LogWrite logWrite = new LogWrite();
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();
	private final KaigoComboData kaigoComboData = new KaigoComboData();

	/**
	 * コンストラクター
	 */
	public Kaigo1220(JFrame f, String title, boolean model) {
		// The third argument is the modal flag; with it set, the setVisible(true) at the end
		// blocks until the dialog is hidden.
		super(f,title,model);
		GetWindowSize size = new GetWindowSize();
		//ウィンドウサイズの取得
		size = new GetWindowSize();
		// The size is derived from a 1770x900 base for the current OS, the same base as the
		// panel's preferred size.
		int[] dimension = size.calcSize(CommonArea.osName,1770,900);
		setSize(dimension[0],dimension[1]);
		//ウィンドウ位置
		setLocationRelativeTo(null);
		add(getJPanel(),null);
		// setItem must run after the panel is added, because it adds every control to jPanel and
		// loads the first day's data.
		setItem();
		setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(1770, 900));
			// A null layout means every control below is placed with explicit setBounds
			// coordinates.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1670, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			//戻る
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog, which releases a modal constructor caller; the
					// components and data stay in place.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			//前日
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					
					int ix;
					int wrkyy;
					int wrkmm;
					int wrkdd;
					int wrkym;
					int j;
					
					// Both models are emptied before the date moves, so stale rows from the old
					// date are gone even if the reload fails.
					for(int i = model1.getRowCount() - 1; i >= 0; i--) {model1.removeRow(i);}
					for(int i = model2.getRowCount() - 1; i >= 0; i--) {model2.removeRow(i);}

					// KaigoSetDate returns its results through static fields, so savdate and
					// fmtdatew have to be read right after addDate and before any other
					// KaigoSetDate call.
					kaigoSetDate.addDate(savdate, -1);
					savdate = KaigoSetDate.savdate;
					fmtdate = KaigoSetDate.fmtdatew;
					txtymd.setText(fmtdate);
					// Splits yyyymmdd: for a value ending in 0131, %10000 gives 131, /100 gives
					// month 1 and %100 gives day 31.
					wrkyy = savdate / 10000;
					wrkmm = (savdate % 10000) / 100;
					wrkdd = savdate % 100;
					// The calendar is reloaded only when the step crosses into another month or
					// year, since the 42 cells already cover the current month.
					if ((wrkyy != savyy) || (wrkmm != savmm)) {
						wrkym = wrkyy * 100 + wrkmm;
						SetCalendar setCalendar = new SetCalendar();
						setCalendar = setCalendar.getCalendar(wrkym);
						aryyy = setCalendar.getCalyy();
						arymm = setCalendar.getCalmm();
						arydd = setCalendar.getCaldd();
						aryholiday = setCalendar.getCalholiday();
					}
					// Finds the new date among the 42 cells and copies its year, month, day,
					// weekday code and holiday text, which setPlan later uses for the weekday and
					// holiday rules.
					for (j = 0; j < 42; j++) {
						if ((aryyy[j] == wrkyy) && (arymm[j] == wrkmm) && (arydd[j] == wrkdd)) {
							savyy = aryyy[j];
							savmm = arymm[j];
							savdd = arydd[j];
							savweek = arycode[j];
							savholiday = aryholiday[j];
							break;
						}
					}
					
					// The grid is reloaded with the currently selected kana group; aryKanaCode is
					// indexed in parallel with the combo items.
					ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setHelp(kanagrp);
					// Scrolls the slot table to x=560; at 18 px per column that is about column
					// 31, so the view opens near 07:45 instead of midnight.
					view2.setViewPosition(new Point(560,0));
				}
			});
		}
		return btnprev;
	}

	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(220, 20, 49, 20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			//翌日
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					
					int ix;
					int wrkyy;
					int wrkmm;
					int wrkdd;
					int wrkym;
					int j;
					
					for(int i = model1.getRowCount() - 1; i >= 0; i--) {model1.removeRow(i);}
					for(int i = model2.getRowCount() - 1; i >= 0; i--) {model2.removeRow(i);}

					kaigoSetDate.addDate(savdate, 1);
					savdate = KaigoSetDate.savdate;
					fmtdate = KaigoSetDate.fmtdatew;
					txtymd.setText(fmtdate);
					wrkyy = savdate / 10000;
					wrkmm = (savdate % 10000) / 100;
					wrkdd = savdate % 100;
					if ((wrkyy != savyy) || (wrkmm != savmm)) {
						wrkym = wrkyy * 100 + wrkmm;
						SetCalendar setCalendar = new SetCalendar();
						setCalendar = setCalendar.getCalendar(wrkym);
						aryyy = setCalendar.getCalyy();
						arymm = setCalendar.getCalmm();
						arydd = setCalendar.getCaldd();
						aryholiday = setCalendar.getCalholiday();
					}
					for (j = 0; j < 42; j++) {
						// Same month check and calendar search as the previous-day handler,
						// stepping one day forward instead.
						if ((aryyy[j] == wrkyy) && (arymm[j] == wrkmm) && (arydd[j] == wrkdd)) {
							savyy = aryyy[j];
							savmm = arymm[j];
							savdd = arydd[j];
							savweek = arycode[j];
							savholiday = aryholiday[j];
							break;
						}
					}
					
					ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setHelp(kanagrp);
					view2.setViewPosition(new Point(560,0));
				}
			});
		}
		return btnnext;
	}

	private JComboBox<String> getCmbkana() {
		if (cmbkana == null) {
			cmbkana = new JComboBox<>();
			// Each selection change reloads the grid with the matching entry of
			// CommonArea.aryKanaCode as the filter.
			cmbkana.setBounds(280, 20, 60, 20);
			cmbkana.setBackground(Color.white);
			cmbkana.setMaximumRowCount(20);
			//アクション
			cmbkana.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) { 
					int ix = cmbkana.getSelectedIndex();
					// The selected index also indexes aryKanaCode, so the combo items and codes
					// must stay in the same order.
					String kanagrp = CommonArea.aryKanaCode[ix];
					setHelp(kanagrp);
				} 
			});
		}
		return cmbkana;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Left pane 230 px wide, ending where the slot pane starts at x=250.
			jScrollPane1.setBounds(20, 50, 230, 810);
			view1 = new JViewport();
			view1.setView(getJTable1());
			jScrollPane1.setViewport(view1);
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {
			// Read-only model; rows are only inserted by setHelp and setUndecided.
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;

				//セルは変更不可
				public boolean isCellEditable(int p_row, int p_column1) {
					return false;
				}
			};
			jTable1 = new JTable(model1);

			//ヘッダーの設定
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setFont(new Font("Dialog", Font.PLAIN, 12));
			//列サイズ変更拒否
			jHeader.setResizingAllowed(false);
			//列移動拒否
			jHeader.setReorderingAllowed(false);
			//列幅の自動調整を無効にする
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			//選択を単一行にする
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			//フォーカス拒否
			jTable1.setFocusable(false);
			//フォントサイズ
			jTable1.setFont(new Font("Dialog", Font.PLAIN, 12));
			//行の高さ
			jTable1.setRowHeight(48);

			//列幅の設定
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
			// The id column is only 10 px wide, so the id is carried in the row but barely
			// visible.
			jTable1.getColumnModel().getColumn(2).setPreferredWidth( 10);
			
			//マウスクリック
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() { 
				public void mousePressed(java.awt.event.MouseEvent e) {
					// Clicks never leave a selection, so the renderer's own background colours
					// always show.
					jTable1.clearSelection();
				}
			});
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// The slot pane starts at x=250, right of the helper pane.
			jScrollPane2.setBounds(250, 50, 1500, 810);
			view2 = new JViewport();
			view2.setView(getJTable2());
			jScrollPane2.setViewport(view2);
			// Shares the helper pane's vertical scroll bar so both tables scroll together; this
			// needs getJScrollPane1 to have run first, which setItem's order of calls ensures.
			jScrollPane2.setVerticalScrollBar(jScrollPane1.getVerticalScrollBar());
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID = 1L;

				//セルは変更不可
				public boolean isCellEditable(int p_row, int p_column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);

			//ヘッダーの設定
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setFont(new Font("Dialog", Font.PLAIN, 12));
			//列サイズ変更拒否
			jHeader.setResizingAllowed(false);
			//列移動拒否
			jHeader.setReorderingAllowed(false);
			//列幅の自動調整を無効にする
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			//選択を単一行にする
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			//フォーカス拒否
			jTable2.setFocusable(false);
			//フォントサイズ
			jTable2.setFont(new Font("Dialog", Font.PLAIN, 12));
			//行の高さ
			jTable2.setRowHeight(48);

			//列幅の設定
			for(int i = 0; i < 96; i++) {
				jTable2.getColumnModel().getColumn(i).setPreferredWidth(18);
			}

			//マウスクリック
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() { 
				public void mousePressed(java.awt.event.MouseEvent e) {

					int row, col;
					int wrkplanid;
					int wrkuserid;
					int wrkymd;
					String wrkholiday;
					int wrkstime;
					int wrketime;
					int wrkweek;
					
					Point point = e.getPoint();
					row = jTable2.rowAtPoint(point);
					col = jTable2.columnAtPoint(point);
					// A click outside any cell is ignored, which also skips the reload below.
					if ((row == -1) || (col == -1)) return;

					// Only cells filled by a plan open the input dialog; the plan's id, user,
					// stored start and end time, and the displayed date, weekday and holiday text
					// are passed on in "mdy" mode.
					if (tblplanid[row][col] != 0) {
						wrkplanid = tblplanid[row][col];
						wrkuserid = tbluserid[row][col];
						wrkymd = savdate;
						wrkweek = savweek;
						wrkholiday = savholiday;
						wrkstime = tblstime[row][col];
						wrketime = tbletime[row][col];
						new KaigoUserInput(jDialog,"サービス入力(KaigoUserInput)",true,"mdy"
										   ,wrkplanid,wrkuserid,wrkymd,wrkweek,wrkholiday,wrkstime,wrketime);
					}

					// Every click inside the grid reloads the day with the current kana group, so
					// changes made in the input dialog show at once.
					jTable2.clearSelection();
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setHelp(kanagrp);
					
				}
			});
		}
		return jTable2;
	}

	private JTextField getTxtymd() {
		if (txtymd == null) {
			txtymd = new JTextField();
			txtymd.setBounds(70, 20, 149, 20);
			txtymd.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtymd.setFocusable(false);
			txtymd.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtymd;
	}
	
	private void setItem() {

		// Loads the service kinds for the legend; the label count follows the length of arykindid.
		KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("tbl");
		arykindid = dtCmbkindData.getSavid();
		arykindshort = dtCmbkindData.getSavshort();
		arykindred = dtCmbkindData.getSavred();
		arykindgreen = dtCmbkindData.getSavgreen();
		arykindblue = dtCmbkindData.getSavblue();
		
		//カレンダーから現在日付を取得
		Calendar nowDate = Calendar.getInstance();

		//年月日系の変数に設定
		savyy = nowDate.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1 to get the 1-12 month that the yyyymmdd value
		// uses.
		savmm = nowDate.get(Calendar.MONTH)+1;
		savdd = nowDate.get(Calendar.DAY_OF_MONTH);
		//処理日の編集
		savdate = savyy * 10000 + savmm * 100 + savdd;

		//該当月の該当年月日を検索
		int wrkym = savyy * 100 + savmm;
		SetCalendar setCalendar = new SetCalendar();
		setCalendar = setCalendar.getCalendar(wrkym);
		aryyy = setCalendar.getCalyy();
		arymm = setCalendar.getCalmm();
		arydd = setCalendar.getCaldd();
		arycode = setCalendar.getCalweek();
		aryholiday = setCalendar.getCalholiday();
		// Looks up today's weekday code and holiday text; arycode is loaded only here.
		for (int j = 0; j < 42; j++) {
			if ((aryyy[j] == savyy) && (arymm[j] == savmm) && (arydd[j] == savdd)) {
				savweek = arycode[j];
				savholiday = aryholiday[j];
				break;
			}
		}

		//ラベル
		lblserv = new JLabel[arykindid.length];
		
		int posx = 0;
		int posy = 0;
		for(int i = 0; i < arykindid.length; i++) {
			
			lblserv[i] = new JLabel();
			// Legend labels sit 50 px apart starting at x=450, so label 2 is at x=550, each 49 px
			// wide with a one-pixel gap.
			posx = 450 + 50 * i;
			posy = 20;
			lblserv[i].setBounds(posx,posy,49,19);
			lblserv[i].setHorizontalAlignment(JLabel.CENTER);
			lblserv[i].setFont(new Font("Dialog", Font.PLAIN, 12));
			lblserv[i].setOpaque(true);
			lblserv[i].setBorder(new LineBorder(Color.BLACK));
			lblserv[i].setBackground(new Color(arykindred[i],arykindgreen[i],arykindblue[i]));
			lblserv[i].setText(arykindshort[i]);
		}
			
		for(int i = 0; i < arykindid.length; i++) {
			jPanel.add(lblserv[i]);
		}
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getTxtymd(), null);
		jPanel.add(getCmbkana(), null);
		// Pane 1 is added before pane 2 because getJScrollPane2 reads pane 1's vertical scroll
		// bar.
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);

		// Removes the placeholder rows that the models were built with.
		for(int i = model1.getRowCount() - 1; i >= 0; i--) {model1.removeRow(i);}
		for(int i = model2.getRowCount() - 1; i >= 0; i--) {model2.removeRow(i);}
		
		// fmtDate leaves the formatted date in the static field fmtdatew, which is read on the
		// next line.
		kaigoSetDate.fmtDate(savdate);
		fmtdate = KaigoSetDate.fmtdatew;
		txtymd.setText(fmtdate);
		
		cmbkana.removeAllItems();
		// Fills the kana filter from CommonArea.aryKanaName; its order must match aryKanaCode.
		for(int i = 0; i < CommonArea.aryKanaName.length; i++) {
			cmbkana.addItem(CommonArea.aryKanaName[i]);
		}
		cmbkana.setSelectedIndex(0);
		
		// The first load uses code 0 directly, the same entry the combo has just selected.
		String kanagrp = CommonArea.aryKanaCode[0];
		setHelp(kanagrp);
		view2.setViewPosition(new Point(560,0));

	}
	
	/**
	 * ヘルパー件数取得
	 */
	private int getHelpcount() {
		
		int cnt = 0;
		
		try {
			cnSQLite = new CnSQLite();

			dbAccess_Cnt = new DbAccess_Cnt();
			rsAccess_Cnt = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " count(id) AS object_cnt";
			sqlQuery += " FROM";	//helptblからの取得
			sqlQuery += " helptbl AS help";
			
			//検索実行
			rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery,"Kaigo1220");
			
			//DBから取得したデータの処理
			if (rsAccess_Cnt != null) {
				cnt = rsAccess_Cnt.getInt("object_cnt");
			}
			else {
				cnt = 0;
			}
			
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			return cnt;
			
		} finally {
			dbAccess_Cnt.closeDB("Kaigo1220");
			cnSQLite.closeCN();
		}
		return cnt;
		
	}

	/**
	 * ヘルパー未定件数取得
	 */
	private int getUndecidedcount() {
		
		int cnt = 0;
		
		try {
			cnSQLite = new CnSQLite();

			dbAccess_Cnt = new DbAccess_Cnt();
			rsAccess_Cnt = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " count(id) AS object_cnt";
			sqlQuery += " FROM";	//plantblからの取得
			sqlQuery += " (";
			sqlQuery += " SELECT id,date FROM plantbl WHERE help1id = 999999999";
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT id,date FROM plantbl WHERE help2id = 999999999";
			sqlQuery += " ) AS plan";
			sqlQuery += " WHERE";
			// Only plans on the displayed yyyymmdd date are counted.
			sqlQuery += " date = " + savdate;
			
			//検索実行
			rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery,"Kaigo1220");
			
			//DBから取得したデータの処理
			if (rsAccess_Cnt != null) {
				cnt = rsAccess_Cnt.getInt("object_cnt");
			}
			else {
				cnt = 0;
			}
			
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			return cnt;
			
		} finally {
			dbAccess_Cnt.closeDB("Kaigo1220");
			cnSQLite.closeCN();
		}
		return cnt;
		
	}

	/**
	 * ヘルパー検索
	 */
	private void setHelp(String kanagrp) {
		
		for(int i = model1.getRowCount() - 1; i >= 0; i--) {model1.removeRow(i);}
		for(int i = model2.getRowCount() - 1; i >= 0; i--) {model2.removeRow(i);}
		
		// The arrays must hold every row that setHelp and setUndecided insert; a smaller count
		// would overflow the row index, so both counts use the same rules as the later queries.
		rowcnt = getHelpcount() + getUndecidedcount();
		// Fresh arrays on every reload, so the renderer created at the end of this call points at
		// the new arrays.
		tblplanid = new int[rowcnt][96];
		tbluserid = new int[rowcnt][96];
		tblstime = new int[rowcnt][96];
		tbletime = new int[rowcnt][96];
		tblred = new int[rowcnt][96];
		tblgreen = new int[rowcnt][96];
		tblblue = new int[rowcnt][96];
		
		try {
			cnSQLite = new CnSQLite();

			dbHelp = new DbHelp();
			dbPlan_Name = new DbPlan_Name();
			dbNoWorkDate = new DbNoWorkDate();
			dbNoWorkTime = new DbNoWorkTime();
			
			rsHelp = null;
			rsPlan_Name = null;
			rsNoWorkDate = null;
			rsNoWorkTime = null;

			// Restarts the row counter that setPlan and the insert calls below share.
			row = 0;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2";
			sqlQuery += " FROM";	//helptblからの取得
			sqlQuery += " helptbl AS help";
			sqlQuery += " WHERE";
			sqlQuery += " 0 = 0";

			// With the "all" group no kana condition is added; any other group text is appended
			// verbatim after SUBSTR(kana1,1,1), so it must carry both the operator and its
			// operand.
			if (kanagrp == "all") {
				//カナ絞り込み無し
			}
			else {
				sqlQuery += " AND SUBSTR(kana1,1,1) " + kanagrp;
			}
			
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			
			//検索実行
			rsHelp = dbHelp.readSequential(sqlQuery,"Kaigo1220");
			
			//DBから取得したデータの処理
			while (rsHelp != null) {
				
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();
				// Full name and full kana are each built by joining the two name parts.
				String strname = rsHelp.getString("name1") + rsHelp.getString("name2");
				String strkana = rsHelp.getString("kana1") + rsHelp.getString("kana2");
				vec1.add(strname);
				vec1.add(strkana);
				vec1.add(Integer.toString(rsHelp.getInt("id")));
				
				// Fills tbluser and the per-slot arrays for this row before the cell text is built
				// from them.
				setPlan(rsHelp.getInt("id"),row);
				
				for (int i = 0; i < 96; i++) {
					String struser = "";
					// Each cell shows at most three characters of the user's name, stacked
					// vertically with HTML line breaks: a one-letter name is shown as is, and a
					// name of three or more letters is cut to its first three.
					if (tbluser[i].length() == 1) {
						struser = tbluser[i];
					}
					else if (tbluser[i].length() == 2) {
						struser = "<html>" + tbluser[i].substring(0,1) + "<br>" +
										   tbluser[i].substring(1,2) + "</html>";
					}
					else if (tbluser[i].length() >= 3) {
						struser = "<html>" + tbluser[i].substring(0,1) + "<br>" +
											tbluser[i].substring(1,2) + "<br>" +
											tbluser[i].substring(2,3) + "</html>";
					}
					vec2.add(struser);
				}
				// The rows in both models are inserted at the same index, keeping helper row i
				// aligned with slot row i and with row i of the arrays.
				model1.insertRow(row,vec1);
				model2.insertRow(row,vec2);
				
				row++;
				
				rsHelp = dbHelp.readNext("Kaigo1220");
			}
			
			// Undecided rows are appended after the last helper row, continuing from the current
			// row count.
			setUndecided(row);
			
			jTable1.setDefaultRenderer(Object.class, new ColorRenderer1());
			// The renderer keeps references to the arrays just filled, so it has to be replaced
			// after each reload.
			jTable2.setDefaultRenderer(Object.class, new ColorRenderer2(tblred,tblgreen,tblblue));
			
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			
		} finally {
			// Each reader and the connection are closed whether or not the reads succeeded.
			dbHelp.closeDB("Kaigo1220");
			dbPlan_Name.closeDB("Kaigo1220");
			dbNoWorkDate.closeDB("Kaigo1220");
			dbNoWorkTime.closeDB("Kaigo1220");
			cnSQLite.closeCN();
		}
	}
	
	//明細項目セット
	private void setPlan(int p_helpid,int p_row) throws SQLException {

		int ix1;
		int ix2;
		int wrkstime1;
		int wrketime1;
		int wrkstime2;
		int wrketime2;
		
		int wrkweekno = 0;
		double wrk1;
		
		//テーブル配列の初期化
		for (int i = 0; i < 96; i++) {
			tbluser[i] = "";
			tblplanid[p_row][i] = 0;
			tbluserid[p_row][i] = 0;
			tblstime[p_row][i] = 0;
			tbletime[p_row][i] = 0;
			tblred[p_row][i] = 255;
			tblgreen[p_row][i] = 255;
			tblblue[p_row][i] = 255;
		}
		
		/* 該当日付の勤務不可時間を取得 */
		//現在日付の週番号から週特定
		wrkweekno = 0;
		// Week of the month from the day: day 7 gives 1.0, week 1; day 8 gives about 1.14, week 2;
		// days 29-31 fall into week 5.
		wrk1 = (double)savdd / 7.0;
		if (wrk1 <= 1.0) wrkweekno = 1;
		else if (wrk1 <= 2.0) wrkweekno = 2;
		else if (wrk1 <= 3.0) wrkweekno = 3;
		else if (wrk1 <= 4.0) wrkweekno = 4;
		else wrkweekno = 5;
		
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " stime1,etime1,stime2,etime2";
		sqlQuery += " FROM";	//noworkdatetblからの取得
		sqlQuery += " noworkdatetbl AS noworkdate";
		sqlQuery += " WHERE";
		sqlQuery += "     helpid = " + p_helpid;
		sqlQuery += " AND date = " + savdate;
		
		//検索実行
		rsNoWorkDate = dbNoWorkDate.readSequential(sqlQuery,"Kaigo1220");
		
		//DBから取得したデータの処理
		while (rsNoWorkDate != null) {

			ix1 = 0;
			ix2 = 0;
			wrkstime1 = rsNoWorkDate.getInt("stime1");
			wrketime1 = rsNoWorkDate.getInt("etime1");
			wrkstime2 = rsNoWorkDate.getInt("stime2");
			wrketime2 = rsNoWorkDate.getInt("etime2");
			
			// Times are treated as minutes from midnight, since dividing by 15 yields a slot from
			// 0 to 95: stime 540 and etime 600 give slots 36 to 39, and the end slot itself is not
			// painted.
			ix1 = wrkstime1 / 15;
			ix2 = wrketime1 / 15;
			for (int i = ix1; i < ix2; i++) {
				tblred[p_row][i] = 255;
				tblgreen[p_row][i] = 200;
				tblblue[p_row][i] = 200;
			}

			ix1 = wrkstime2 / 15;
			ix2 = wrketime2 / 15;
			for (int i = ix1; i < ix2; i++) {
				tblred[p_row][i] = 255;
				tblgreen[p_row][i] = 200;
				tblblue[p_row][i] = 200;
			}
				
			// Every row recorded for this helper on this exact date is applied.
			rsNoWorkDate = dbNoWorkDate.readNext("Kaigo1220");
		}
		
		/* 該当曜日の勤務不可時間を取得 */
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " weekno,stime1,etime1,stime2,etime2";
		sqlQuery += " FROM";	//noworktimetblからの取得
		sqlQuery += " noworktimetbl AS noworktime";
		sqlQuery += " WHERE";
		sqlQuery += "     helpid = " + p_helpid;
		// Weekly rules for the displayed weekday code.
		sqlQuery += " AND week = " + savweek;		//該当曜日取得

		//検索実行
		rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,"Kaigo1220");
		
		//DBから取得したデータの処理
		while (rsNoWorkTime != null) {

			ix1 = 0;
			ix2 = 0;
			int wrkcount = rsNoWorkTime.getInt("weekno");
			wrkstime1 = rsNoWorkTime.getInt("stime1");
			wrketime1 = rsNoWorkTime.getInt("etime1");
			wrkstime2 = rsNoWorkTime.getInt("stime2");
			wrketime2 = rsNoWorkTime.getInt("etime2");
			
			// Weekno 0 applies the rule every week; any other weekno applies it only in the
			// matching week of the month.
			if (wrkcount == 0) {		//週番号0は毎週対象
				ix1 = wrkstime1 / 15;
				ix2 = wrketime1 / 15;
				for (int i = ix1; i < ix2; i++) {
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
	
				ix1 = wrkstime2 / 15;
				ix2 = wrketime2 / 15;
				for (int i = ix1; i < ix2; i++) {
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
			}
			else {
				// The painting runs only when weekno equals the week computed above; repeating it
				// within the loop leaves the same result.
				for (int i = 1; i < 6; i++) {
	
					if (wrkcount == wrkweekno) {
						
						ix1 = wrkstime1 / 15;
						ix2 = wrketime1 / 15;
						for (int j = ix1; j < ix2; j++) {
							tblred[p_row][j] = 255;
							tblgreen[p_row][j] = 200;
							tblblue[p_row][j] = 200;
						}			

						ix1 = wrkstime2 / 15;
						ix2 = wrketime2 / 15;
						for (int j = ix1; j < ix2; j++) {
							tblred[p_row][j] = 255;
							tblgreen[p_row][j] = 200;
							tblblue[p_row][j] = 200;
						}			
	
					}
				}
			}
			
			rsNoWorkTime = dbNoWorkTime.readNext("Kaigo1220");
		}	

		/* 休日の勤務不可時間を取得 */
		if (!savholiday.equals("")) {
			
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stime1,etime1,stime2,etime2";
			sqlQuery += " FROM";	//noworktimetblからの取得
			sqlQuery += " noworktimetbl AS noworktime";
			sqlQuery += " WHERE";
			sqlQuery += "     helpid = " + p_helpid;
			sqlQuery += " AND week = 8";

			//検索実行
			rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,"Kaigo1220");
			
			//DBから取得したデータの処理
			while (rsNoWorkTime != null) {

				ix1 = 0;
				ix2 = 0;
				wrkstime1 = rsNoWorkTime.getInt("stime1");
				wrketime1 = rsNoWorkTime.getInt("etime1");
				wrkstime2 = rsNoWorkTime.getInt("stime2");
				wrketime2 = rsNoWorkTime.getInt("etime2");
				
				ix1 = wrkstime1 / 15;
				ix2 = wrketime1 / 15;
				for (int i = ix1; i < ix2; i++) {
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}			

				ix1 = wrkstime2 / 15;
				ix2 = wrketime2 / 15;
				for (int i = ix1; i < ix2; i++) {
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}			
				
				rsNoWorkTime = dbNoWorkTime.readNext("Kaigo1220");
			}		
			
		}
		
		//当日の予定を取得
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " plan AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		// Plans where this helper is the first helper, kept as stored.
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE help1id = " + p_helpid + " AND date = " + savdate;
		sqlQuery += " UNION ALL";
		sqlQuery += " SELECT";
		// Plans where this helper is the second helper, with the ids swapped so this helper always
		// appears as help1id.
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE help2id = " + p_helpid + " AND date = " + savdate;
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " plan.*";
		sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		// 999999999 is shown as undecided and 0 as blank; any other id takes the helper's names
		// from the join.
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
		sqlQuery += ",serv.name AS servname,serv.point AS point";
		sqlQuery += ",kind.id AS kindid";
		sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
		sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
		sqlQuery += " FROM";
		sqlQuery += " plan";
		sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
		sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
		sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
		sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
		sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
		sqlQuery += " ORDER BY";
		// Ordered by start time, so a later overlapping plan overwrites the earlier one's slots.
		sqlQuery += " stime";

		//検索実行
		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,"Kaigo1220");
		
		//DBから取得したデータの処理
		while (rsPlan_Name != null) {
			
			ix1 = rsPlan_Name.getInt("stime") / 15;
			ix2 = rsPlan_Name.getInt("etime") / 15;
			// A plan shorter than 15 minutes still gets one slot: stime 600 and etime 610 both
			// give slot 40, and ix2 becomes 41.
			if (ix1 == ix2) ix2++;
			for (int i = ix1; i < ix2; i++) {
				tbluser[i] = rsPlan_Name.getString("username1");
				// The plan data is indexed by the row field, which setHelp keeps equal to p_row
				// during this call.
				tblplanid[row][i] = rsPlan_Name.getInt("id");
				tbluserid[row][i] = rsPlan_Name.getInt("userid");
				tblstime[row][i] = rsPlan_Name.getInt("stime");
				tbletime[row][i] = rsPlan_Name.getInt("etime");
				// Each covered slot takes the service kind's colour.
				tblred[p_row][i] = rsPlan_Name.getInt("red");
				tblgreen[p_row][i] = rsPlan_Name.getInt("green");
				tblblue[p_row][i] = rsPlan_Name.getInt("blue");
			}
				
			rsPlan_Name = dbPlan_Name.readNext("Kaigo1220");
		}
	}

	/**
	 * Adds one row per undecided helper entry of the day, starting at p_row; a plan undecided in
	 * both helper slots yields two rows.
	 */
	private void setUndecided(int p_row) throws SQLException {
		
		// Local counter so that each plan entry gets its own row after the helper rows.
		int row=p_row;
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " plan AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE help1id = 999999999 AND date = " + savdate;
		sqlQuery += " UNION ALL";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE help2id = 999999999 AND date = " + savdate;
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " plan.*";
		sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
		sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
		sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
		sqlQuery += ",serv.name AS servname,serv.point AS point";
		sqlQuery += ",kind.id AS kindid";
		sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
		sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
		sqlQuery += " FROM";
		sqlQuery += " plan";
		sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
		sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
		sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
		sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
		sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
		sqlQuery += " ORDER BY";
		sqlQuery += " stime";
		
		//検索実行
		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,"Kaigo1220");
		
		//DBから取得したデータの処理
		while (rsPlan_Name != null) {
			
			// Each undecided entry starts from a blank white row, since it occupies a row of its
			// own.
			for (int i = 0; i < 96; i++) {
				tbluser[i] = "";
				tblplanid[row][i] = 0;
				tbluserid[row][i] = 0;
				tblstime[row][i] = 0;
				tbletime[row][i] = 0;
				tblred[row][i] = 255;
				tblgreen[row][i] = 255;
				tblblue[row][i] = 255;
			}
				
			Vector<String> vec1 = new Vector<String>();
			Vector<String> vec2 = new Vector<String>();
			// The label column shows undecided and the id column carries 999999999.
			vec1.add("未定");
			vec1.add("");
			vec1.add("999999999");
			
			// The same slot mapping as in setPlan, including the one-slot minimum for very short
			// plans.
			int ix1 = rsPlan_Name.getInt("stime") / 15;
			int ix2 = rsPlan_Name.getInt("etime") / 15;
			if (ix1 == ix2) ix2++;
			for (int i = ix1; i < ix2; i++) {
				tbluser[i] = rsPlan_Name.getString("username1");
				tblplanid[row][i] = rsPlan_Name.getInt("id");
				tbluserid[row][i] = rsPlan_Name.getInt("userid");
				tblstime[row][i] = rsPlan_Name.getInt("stime");
				tbletime[row][i] = rsPlan_Name.getInt("etime");
				tblred[row][i] = rsPlan_Name.getInt("red");
				tblgreen[row][i] = rsPlan_Name.getInt("green");
				tblblue[row][i] = rsPlan_Name.getInt("blue");
			}
			// The same vertical three-character name text as the helper rows.
			for (int i = 0; i < 96; i++) {
				String struser = "";
				if (tbluser[i].length() == 1) {
					struser = tbluser[i];
				}
				else if (tbluser[i].length() == 2) {
					struser = "<html>" + tbluser[i].substring(0,1) + "<br>" +
									   tbluser[i].substring(1,2) + "</html>";
				}
				else if (tbluser[i].length() >= 3) {
					struser = "<html>" + tbluser[i].substring(0,1) + "<br>" +
										tbluser[i].substring(1,2) + "<br>" +
										tbluser[i].substring(2,3) + "</html>";
				}
				vec2.add(struser);
			}
			// The rows in both models are inserted at the same index so the two tables stay
			// aligned.
			model1.insertRow(row,vec1);
			model2.insertRow(row,vec2);
			
			row++;
			
			rsPlan_Name = dbPlan_Name.readNext("Kaigo1220");
		}	
	}
	
	// カラー設定JTable1
	private static class ColorRenderer1 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Even rows are white and odd rows light grey.
			if (row % 2 == 0) {
				setBackground(new Color(255,255,255));
			}
			else {
				setBackground(new Color(240,240,240));
			}
			setHorizontalAlignment(SwingConstants.LEFT);
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
	
	// カラー設定JTable2
	private static class ColorRenderer2 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		/**
		 * References to the reload's colour arrays, indexed by view row and column, which match
		 * the model here because the tables are not sorted or reordered.
		 */
		private int[][] tblred;
		private int[][] tblgreen;
		private int[][] tblblue;

		public ColorRenderer2(int[][] p_red,int[][] p_green, int[][] p_blue) {
			tblred = p_red;
			tblgreen = p_green;
			tblblue = p_blue;
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			setHorizontalAlignment(SwingConstants.CENTER);

			int r = tblred[row][column];
			int g = tblgreen[row][column];
			int b = tblblue[row][column];
			// Only white, uncoloured slots get the striping; any other triple is an unavailable
			// time or a plan colour and is drawn as is.
			if ((r == 255) && (g == 255) && (b == 255)) {
				if (row % 2 == 0) {
					setBackground(new Color(255,255,255));
				}
				else {
					setBackground(new Color(240,240,240));
				}
				// The first slot of each hour (every fourth column) is grey, which marks the hour
				// boundaries.
				if (column % 4 == 0) {
					setBackground(new Color(240,240,240));
				}
			}
			else {
				setBackground(new Color(r,g,b));
			}
			// The background is set before the super call, which returns this renderer configured
			// with the value and the selection state.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
	

}
