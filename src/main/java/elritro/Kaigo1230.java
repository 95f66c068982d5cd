/*
 * Shows a modal weekly schedule grid, Sunday to Saturday, with one block of rows per helper
 * filtered by kana group, then rows under 未定 for plans held by a fixed helper id. setItem finds
 * the current week and builds the controls; setSchedule reads helpers, calls setPlan to fill
 * per-day slot arrays, and inserts paired rows into a visible table and a hidden twin that carries
 * ids, colours and flags, then calls setUndecided. The week buttons and the kana combo box redraw
 * through setSchedule. ColorRenderer colours cells from the hidden twin, and clicking a plan cell
 * opens KaigoUserInput and then reloads.
 */
package elritro;

import connect.CnSQLite;

import dbaccess.DbHelp;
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
import java.text.DecimalFormat;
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
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import garderex.KaigoUserInput;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoNoworkCheck;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;
import subroutine.SetCalendar;

@SuppressWarnings("serial")
public class Kaigo1230 extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String prgname = "Kaigo1230";		// プログラム名
	public static JFrame frame = null;
	/**
	 * Passed as the owner of the KaigoUserInput dialog opened from a cell click.
	 */
	public static JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;

	private JButton btnend = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Headers of the visible table are blank, and the day labels above the table stand in for
	 * them. There is one name column, then four columns per day (start, end, service short name,
	 * user name) from Sunday to Saturday, 29 in all.
	 */
	private final String[] cname1 = {
			"",
			"", "", "", "",			// 日
			"", "", "", "",			// 月
			"", "", "", "",			// 火
			"", "", "", "",			// 水
			"", "", "", "",			// 木
			"", "", "", "",			// 金
			"", "", "", "" };		// 土
	/**
	 * One blank placeholder row so the model starts with a column layout; setItem and setSchedule
	 * remove it before real rows go in.
	 */
	private final String[][] rowData1 = { {
			"",
			"", "", "", "",			// 日
			"", "", "", "",			// 月
			"", "", "", "",			// 火
			"", "", "", "",			// 水
			"", "", "", "",			// 木
			"", "", "", "",			// 金
			"", "", "", "" } };		// 土

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * Columns of the hidden twin table. Column 0 holds the helper sequence used for row shading,
	 * then nine values per day starting at 1 + 9×day, and column 64 holds the row kind: 0 for a
	 * plan row, 1 for a total row. For Wednesday (day 3) planid is column 28 and errflg is column
	 * 36.
	 */
	private final String[] cname2 = {
			"help",
			"planid","userid","stime","etime","red","green","blue","restflg","errflg",		// 日
			"planid","userid","stime","etime","red","green","blue","restflg","errflg",		// 月
			"planid","userid","stime","etime","red","green","blue","restflg","errflg",		// 火
			"planid","userid","stime","etime","red","green","blue","restflg","errflg",		// 水
			"planid","userid","stime","etime","red","green","blue","restflg","errflg",		// 木
			"planid","userid","stime","etime","red","green","blue","restflg","errflg",		// 金
			"planid","userid","stime","etime","red","green","blue","restflg","errflg",		// 土
			"kind"};
	/**
	 * Placeholder row for the hidden model, removed before any real row is inserted.
	 */
	private final String[][] rowData2 = { {
			"",
			"","","","","","","","","",
			"","","","","","","","","",
			"","","","","","","","","",
			"","","","","","","","","",
			"","","","","","","","","",
			"","","","","","","","","",
			"","",""} };

	/**
	 * Insertion index shared by setSchedule and setUndecided. setSchedule resets it to 0 and each
	 * inserted row advances it, so both tables receive every row at the same position.
	 */
	private int row = 0;

	private JButton btnprev = null;
	private JButton btnnext = null;
	private JTextField txtymd = null;
	private JComboBox<String> cmbkana = null;
    private JLabel lblname = null;
    private JLabel[] lblweek = new JLabel[7];

    /**
     * Calendar data for the month last loaded through SetCalendar, searched by the week loops;
     * these arrays are replaced only when the year-month changes.
     */
    private int[] aryyy = null;
    private int[] arymm = null;
    private int[] arydd = null;
    private int[] arycode = null;
    private String[] aryholiday = null;
	/**
	 * Year, month and day of each shown day, index 0 for Sunday through 6 for Saturday; index 0
	 * anchors every seven-day shift.
	 */
	private int[] yy = new int[7];
	private int[] mm = new int[7];
	private int[] dd = new int[7];
	/**
	 * Weekday code and holiday text per shown day, copied from the SetCalendar arrays and passed
	 * on to the rest checks and to KaigoUserInput.
	 */
	private int[] weekcode = new int[7];
	private String[] holiday = new String[7];

	/**
	 * Year*100+month of the calendar last loaded. A week inside one month loads it once, and a
	 * week crossing into the next month loads twice; 0 forces the first load.
	 */
	private int oldym = 0;
	private int savdate = 0;
	private String fmtdate = "";

	/**
	 * Slot tables indexed [day][slot], with at most 20 slots per day. setPlan fills them per
	 * helper and setUndecided reuses them one plan at a time. stime and etime are minutes after
	 * midnight, and 255/255/255 in the colour tables marks an empty slot.
	 */
	private int[][] tblplanid = new int[7][20];
	private int[][] tbluserid = new int[7][20];
	private int[][] tblstime = new int[7][20];
	private int[][] tbletime = new int[7][20];
	private String[][] tblkind = new String[7][20];
	private String[][] tbluser = new String[7][20];
	private int[][] tblred = new int[7][20];
	private int[][] tblgreen = new int[7][20];
	private int[][] tblblue = new int[7][20];

	private final String[] aryweekname =
		{"日","月","火","水","木","金","土"};

	// データベース
	private CnSQLite cnSQLite;
	/**
	 * New access objects are created on each refresh and closed in setSchedule's finally block;
	 * the result-set fields hold the current row and the read loops stop when they become null.
	 */
	private DbHelp dbHelp;
	private DbPlan_Name dbPlan_Name;
	private ResultSet rsHelp;
	private ResultSet rsPlan_Name;
	private LogWrite logWrite = new LogWrite();
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();
	/**
	 * fmt2 pads days, hours and minutes of clock times to two digits; fmt writes the hour count of
	 * totals without padding.
	 */
	private DecimalFormat fmt2 = new DecimalFormat("00");
	private DecimalFormat fmt = new DecimalFormat("#0");

	/**
	 * Sizes the dialog from a 1700×900 design through GetWindowSize, builds everything in setItem,
	 * then shows it. For a modal dialog setVisible blocks until the dialog is hidden, so all setup
	 * has to come before it.
	 */
	public Kaigo1230(JFrame f,String title,boolean model) {
		super(f,title,model);
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		int[] dimension = size.calcSize(CommonArea.osName,1700,900);
		this.setSize(dimension[0],dimension[1]);
		this.setLocationRelativeTo(null);
		this.add(getJPanel(), null);
		setItem();
		this.setVisible(true);
	}

	/**
	 * Uses absolute layout (no layout manager), so every child is placed with setBounds.
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240)); // 背景色
			jPanel.setPreferredSize(new Dimension(1700, 900));		// 画面サイズ
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * The back button only hides the dialog; for a modal dialog that is what lets the
	 * constructor's setVisible call return.
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1600,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// 画面を閉じる
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * Moves the shown week seven days back from the current Sunday and recomputes all seven dates,
	 * the labels and the header date, then redraws with the kana group still selected in the combo
	 * box.
	 */
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20,20,49,20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					Calendar nowDate = Calendar.getInstance();
					// Calendar months are 0-based, hence mm-1 here and +1 when reading the value
					// back.
					nowDate.set(yy[0], mm[0]-1, dd[0]);
					nowDate.add(Calendar.DATE,-7);
					for (int i=0; i<7; ++i) {
						yy[i] = nowDate.get(Calendar.YEAR);
						mm[i] = nowDate.get(Calendar.MONTH)+1;
						dd[i] = nowDate.get(Calendar.DATE);
						nowDate.add(Calendar.DATE,1);
						// A yyyymm key: the month arrays are reloaded only when this day falls in
						// a different month from the one last loaded.
						int wrkym = yy[i]*100+mm[i];
						if (wrkym == oldym) {
							;
						}else {
							SetCalendar setCalendar = new SetCalendar();
							setCalendar = setCalendar.getCalendar(wrkym);
							aryyy = setCalendar.getCalyy();
							arymm = setCalendar.getCalmm();
							arydd = setCalendar.getCaldd();
							aryholiday = setCalendar.getCalholiday();
						}
						// Searches the 42 calendar entries for this exact date to pick up its
						// holiday text.
						for (int j=0; j<42; ++j) {
							if (aryyy[j] == yy[i] && arymm[j] == mm[i] && arydd[j] == dd[i]) {
								holiday[i] = aryholiday[j];
								break;
							}
						}
						// ラベル色設定
						if (i>=1 && i<=5) {
							if (holiday[i].equals("")) {
								lblweek[i].setForeground(new Color(0,0,0));
							}else {
								lblweek[i].setForeground(new Color(255,0,0));
							}
						}
						// ラベル変更
						String wrkweek = fmt2.format(dd[i]) + "(" +	aryweekname[i] + ")  " + holiday[i];
						lblweek[i].setText(wrkweek);
						oldym = wrkym;
					}
					// 表示日付
					savdate = yy[0] * 10000 + mm[0] * 100 + dd[0];
					kaigoSetDate.fmtDate(savdate);
					fmtdate = KaigoSetDate.fmtdate;
					txtymd.setText(fmtdate);
					// カナコード
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					// 一覧表示
					setSchedule(kanagrp);
				}
			});
		}
		return btnprev;
	}

	/**
	 * Same steps as the previous-week button but seven days forward, so the two handlers must be
	 * changed together.
	 */
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(220,20,49,20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					Calendar nowDate = Calendar.getInstance();
					nowDate.set(yy[0], mm[0]-1, dd[0]);
					nowDate.add(Calendar.DATE,7);
					for (int i=0; i<7; ++i) {
						yy[i] = nowDate.get(Calendar.YEAR);
						mm[i] = nowDate.get(Calendar.MONTH)+1;
						dd[i] = nowDate.get(Calendar.DATE);
						nowDate.add(Calendar.DATE,1);
						int wrkym = yy[i]*100+mm[i];
						if (wrkym == oldym) {
							;
						}else {
							SetCalendar setCalendar = new SetCalendar();
							setCalendar = setCalendar.getCalendar(wrkym);
							aryyy = setCalendar.getCalyy();
							arymm = setCalendar.getCalmm();
							arydd = setCalendar.getCaldd();
							aryholiday = setCalendar.getCalholiday();
						}
						for (int j=0; j<42; ++j) {
							if (aryyy[j] == yy[i] && arymm[j] == mm[i] && arydd[j] == dd[i]) {
								holiday[i] = aryholiday[j];
								break;
							}
						}
						// ラベル色設定
						if (i>=1 && i<=5) {
							if (holiday[i].equals("")) {
								lblweek[i].setForeground(new Color(0,0,0));
							}else {
								lblweek[i].setForeground(new Color(255,0,0));
							}
						}
						// ラベル変更
						String wrkweek = fmt2.format(dd[i]) + "(" +	aryweekname[i] + ")  " + holiday[i];
						lblweek[i].setText(wrkweek);
						oldym = wrkym;
					}
					// 表示日付
					savdate = yy[0] * 10000 + mm[0] * 100 + dd[0];
					kaigoSetDate.fmtDate(savdate);
					fmtdate = KaigoSetDate.fmtdate;
					txtymd.setText(fmtdate);
					// カナコード
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					// 一覧表示
					setSchedule(kanagrp);
				}
			});
		}
		return btnnext;
	}

	/**
	 * Changing the kana group redraws the current week with the new filter.
	 */
	private JComboBox<String> getCmbkana() {
		if (cmbkana == null) {
			cmbkana = new JComboBox<String>();
			cmbkana.setBounds(280,20,60,20);
			cmbkana.setBackground(Color.white);
			cmbkana.setMaximumRowCount(20);
			cmbkana.addActionListener(new java.awt.event.ActionListener() {

				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// カナコード
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					// 一覧表示
					setSchedule(kanagrp);
				}
			});
		}
		return cmbkana;
	}

	/**
	 * Horizontal scrolling is off; the column widths add up to 100 + 7×220 = 1640 pixels, within
	 * the 1660-pixel pane.
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20,70,1660,790);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {
			// Cells are read-only; clicks are handled by the mouse listener instead of by editing.
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int p_row, int p_column) {
					return false;
				}
			};
			jTable1 = new JTable(model1);
			// 項目行固定
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false); // 変更不可
			jHeader.setReorderingAllowed(false); // 移動不可
			// ヘッダーの変更後の挙動
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// ６．複数行選択不可
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setFont(new Font("Dialog", Font.PLAIN, 12));
			jTable1.setRowHeight(20);
			// 列幅設定
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			// Each day takes columns 1+4×day to 4+4×day: start 45, end 45, service short name 40
			// and user name 90, 220 pixels per day.
			for (int i=0; i<7; ++i) {
				int ix = i*4;
				jTable1.getColumnModel().getColumn(ix+1).setPreferredWidth(45);
				jTable1.getColumnModel().getColumn(ix+2).setPreferredWidth(45);
				jTable1.getColumnModel().getColumn(ix+3).setPreferredWidth(40);
				jTable1.getColumnModel().getColumn(ix+4).setPreferredWidth(90);
			}
			// テーブルリスナーを定義
			jTable1.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e){
					Point point = e.getPoint();
					int row = jTable1.rowAtPoint(point);
					int col = jTable1.columnAtPoint(point);
					if (row == -1 || col == -1) {
						return;
					}
					// jTable2 is a hidden twin of jTable1 with the same row order, so a row index
					// from the visible table reads that row's keys and flags here. Column 64 is
					// checked for "1", which setSchedule and setUndecided write as the last hidden
					// value on total rows; total rows hold no plan and are ignored.
					String kind = (String) jTable2.getValueAt(row, 64);
					if (kind.equals("1")) {
						return;
					}
					// Maps the visible column to a day and to that day's first hidden column.
					// Column 6 gives (6−1)/4 = 1 (Monday) and ix2 = 9, so planid is read from
					// hidden column 10. Column 0 gives (0−1)/4, which Java integer division
					// truncates to 0, so it reads Sunday.
					int ix1 = (col - 1) / 4;
					int ix2 = ix1*9;
					int wrkplanid =	Integer.parseInt((String) jTable2.getValueAt(row, ix2+1));
					// An empty slot stores planid 0, so nothing opens.
					if (wrkplanid == 0) {
						return;
					}
					int wrkuserid = Integer.parseInt((String) jTable2.getValueAt(row, ix2+2));
					int wrkstime = Integer.parseInt((String) jTable2.getValueAt(row, ix2+3));
					int wrketime = Integer.parseInt((String) jTable2.getValueAt(row, ix2+4));
					// The dialog receives the date as yyyymmdd, along with that day's weekday code
					// and holiday text.
					int wrkymd = yy[ix1] * 10000 + mm[ix1] * 100 + dd[ix1];
					int wrkweek = weekcode[ix1];
					String wrkholiday = holiday[ix1];
					// サービス入力
					new KaigoUserInput(
								jDialog,
								"サービス入力(KaigoUserInput)",
								true,
								"mdy",
								wrkplanid,
								wrkuserid,
								wrkymd,
								wrkweek,
								wrkholiday,
								wrkstime,
								wrketime);
					// 選択行解除
					jTable1.clearSelection();
					// カナコード
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					// 一覧表示
					setSchedule(kanagrp);
				}
			});
		}
		return jTable1;
	}

	/**
	 * The hidden twin table is kept out of view, both invisible and placed past the visible table,
	 * and serves only as per-row data for clicks and colours.
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(1680,70,220,790);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if (jTable2 == null) {
			// Read-only like the visible table; values are only written through insertRow.
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;

				public boolean isCellEditable(int p_row, int p_column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
			// 項目行固定
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false); // 変更不可
			jHeader.setReorderingAllowed(false); // 移動不可
			// ヘッダーの変更後の挙動
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// ６．複数行選択不可
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(20);
			// 列幅設定
			for (int i=0; i<58; ++i) {
				jTable2.getColumnModel().getColumn(i).setPreferredWidth(10);
			}
		}
		return jTable2;
	}

	private JTextField getTxtymd() {
		if (txtymd == null) {
			txtymd = new JTextField();
			txtymd.setBounds(70,20,149,20);
			txtymd.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtymd.setFocusable(false);
			txtymd.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtymd;
	}

	/**
	 * Builds the initial state. It finds the Sunday of the current week, loads calendar data for
	 * its seven days, creates the date labels and controls, empties both tables, fills the kana
	 * combo box and draws the first schedule with the first kana code.
	 */
	private void setItem() {
		oldym = 0;
		Calendar nowDate = Calendar.getInstance();
		// DAY_OF_WEEK is 1 for Sunday, so stepping back week−1 days reaches Sunday: on a Wednesday
		// (4) wrkcnt is −3.
		int week = nowDate.get(Calendar.DAY_OF_WEEK);
		int wrkcnt = (week-1) * -1;
		nowDate.add(Calendar.DATE,wrkcnt);
		for (int i=0; i<7; ++i) {
			yy[i] = nowDate.get(Calendar.YEAR);
			mm[i] = nowDate.get(Calendar.MONTH)+1;
			dd[i] = nowDate.get(Calendar.DATE);
			nowDate.add(Calendar.DATE,1);
			int wrkym = yy[i]*100+mm[i];
			if (wrkym == oldym) {
				;
			}else {
				SetCalendar setCalendar = new SetCalendar();
				setCalendar = setCalendar.getCalendar(wrkym);
				aryyy = setCalendar.getCalyy();
				arymm = setCalendar.getCalmm();
				arydd = setCalendar.getCaldd();
				arycode = setCalendar.getCalweek();
				aryholiday = setCalendar.getCalholiday();
			}
			// The first matching entry gives the day's weekday code and holiday text.
			for (int j=0; j<42; ++j) {
				if (aryyy[j] == yy[i] && arymm[j] == mm[i] && arydd[j] == dd[i]) {
					weekcode[i] = arycode[j];
					holiday[i] = aryholiday[j];
					break;
				}
			}
			oldym = wrkym;
		}
		// 職員名ラベル
		lblname = new JLabel();
		lblname.setBounds(20,50,99,19);
		lblname.setHorizontalAlignment(SwingConstants.LEFT);			// 左寄
		lblname.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblname.setOpaque(true);
		lblname.setBackground(new Color(245,245,245));
		lblname.setBorder(new LineBorder(Color.BLACK));				// 線を付ける
		lblname.setHorizontalAlignment(SwingConstants.CENTER);		// 中央寄
		lblname.setText("介護者");
		jPanel.add(lblname);
		// 曜日日付ラベル
		for (int i=0; i<7; ++i) {
			lblweek[i] = new JLabel();
			int posx = i*220+120;
			int posy = 50;
			lblweek[i].setBounds(posx,posy,219,19);
			lblweek[i].setHorizontalAlignment(SwingConstants.LEFT);			// 左寄
			lblweek[i].setFont(new Font("Dialog", Font.PLAIN, 12));
			lblweek[i].setOpaque(true);
			// Sunday and Saturday get fixed background colours; weekdays are grey, with red text
			// on a holiday.
			switch (i) {
				case 0:	// 日曜
					lblweek[i].setBackground(new Color(255,100,0));
					lblweek[i].setForeground(new Color(255,255,255));
					break;
				case 6:	// 土曜
					lblweek[i].setBackground(new Color(0,100,255));
					lblweek[i].setForeground(new Color(255,255,255));
					break;
				default:
					lblweek[i].setBackground(new Color(230,230,230));
					if (holiday[i].equals("")) {
						lblweek[i].setForeground(new Color(0,0,0));
					}else {
						lblweek[i].setForeground(new Color(255,0,0));
					}
					break;
			}
			lblweek[i].setBorder(new LineBorder(Color.BLACK));				// 線を付ける
			lblweek[i].setHorizontalAlignment(SwingConstants.LEFT);		// 左寄
			String wrkweek = fmt2.format(dd[i]) + "(" +	aryweekname[i] + ")  " + holiday[i];
			lblweek[i].setText(wrkweek);
			jPanel.add(lblweek[i]);
		}
		// 戻るボタン
		jPanel.add(getBtnend(), null);
		// 日付
		jPanel.add(getTxtymd(), null);
		// 前カレンダー
		jPanel.add(getBtnprev(), null);
		// 次カレンダー
		jPanel.add(getBtnnext(), null);
		// カナコード
		jPanel.add(getCmbkana(), null);
		// 日付表示
		savdate = yy[0] * 10000 + mm[0] * 100 + dd[0];
		kaigoSetDate.fmtDate(savdate);
		fmtdate = KaigoSetDate.fmtdate;
		txtymd.setText(fmtdate);
		// スケジュール一覧表
		jPanel.add(getJScrollPane1(), null);
		// Removes the placeholder row before the first draw.
		for (int i=model1.getRowCount()-1; i>=0; --i) {
			model1.removeRow(i);	// 行削除
		}
		// 背景色用一覧表
		jPanel.add(getJScrollPane2(), null);
		for (int i=model2.getRowCount()-1; i>=0; --i) {
			model2.removeRow(i);	// 行削除
		}
		// Fills the combo box with names from CommonArea.aryKanaName; the selected index later
		// picks the code from aryKanaCode.
		cmbkana.removeAllItems();
		for (int i=0; i<CommonArea.aryKanaName.length; ++i) {
			cmbkana.addItem(CommonArea.aryKanaName[i]);
		}
		cmbkana.setSelectedIndex(0);
		// 一覧表表示
		String kanagrp = CommonArea.aryKanaCode[0];
		setSchedule(kanagrp);
	}


	/**
	 * Rebuilds both tables for the current week. It clears them, reads helpers in kana order, and
	 * writes each helper's plan rows and a daily total row to the visible and hidden tables at the
	 * same index. It then appends the 未定 rows and installs the colour renderer. Any exception is
	 * logged and the rows already inserted stay in place; the database objects are closed in every
	 * case.
	 */
	private void setSchedule(String kanagrp) {
		for (int i=model1.getRowCount()-1; i>=0; --i) {
			model1.removeRow(i);	// 行削除
		}
		for (int i=model2.getRowCount()-1; i>=0; --i) {
			model2.removeRow(i);	// 行削除
		}
		try {
			// New connection and access objects for each refresh; the finally block closes them.
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			dbPlan_Name = new DbPlan_Name();
			rsHelp = null;
			rsPlan_Name = null;
			row = 0;
			// ＳＥＬＥＣＴ文
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,name1,name2,kana1,kana2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " helptbl AS help";
			// The "all" code lists every helper. Any other code is appended after
			// SUBSTR(kana1,1,1) as it stands, so each code must be the rest of a SQL condition on
			// the first kana character.
			if (kanagrp == "all") {
				;
			}else {
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + "     SUBSTR(kana1,1,1) " + kanagrp;
			}
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " kana1,kana2";
			// ＳＥＬＥＣＴ文実行
			rsHelp = dbHelp.readSequential(sqlQuery,"Kaigo1230");
			int helpcnt = 0;
			// Minutes of service per day for the current helper, summed for the total row.
			int[] sumtime = new int[7];
			while (rsHelp != null) {
				// 1週間分の予定を取得
				for (int i=0; i<7; ++i) {
					sumtime[i] = 0;
				}
				// setPlan fills the slot tables for this helper and returns the largest number of
				// plans on any one day, which is the number of rows the helper gets; a helper with
				// no plans in the week gets no rows.
				int maxrow = setPlan(rsHelp.getInt("id"),yy,mm,dd);
				// 一覧表へ出力
				int fstsw = 0;
				int wrkhh = 0;
				int wrkmm = 0;
				String wrktime = "";
				// サービス時間毎に出力
				for (int j=0; j<maxrow; ++j) {
					Vector<String> vec1 = new Vector<String>();
					Vector<String> vec2 = new Vector<String>();
					String strname = rsHelp.getString("name1") + rsHelp.getString("name2");
					// The helper's name appears only on the helper's first row.
					if (fstsw == 0) {
						vec1.add(strname);
						fstsw = 1;
					}else {
						vec1.add("");
					}
					// Hidden column 0 carries helpcnt, and the renderer uses its parity to shade
					// alternate helpers.
					vec2.add(Integer.toString(helpcnt));
					for (int i=0; i<7; ++i) {
						// 休日チェック
						KaigoNoworkCheck kaigoNoworkCheck = new KaigoNoworkCheck();
						int wrkymd = yy[i] * 10000 + mm[i] * 100 + dd[i];
						int wrkweek = weekcode[i];
						String wrkholiday = holiday[i];
						boolean rtncode = true;
						int restflg = 0;
						// Checks the whole day (0 to 1440 minutes) for this helper; a false result
						// marks the day as non-working, drawn pink.
						rtncode = kaigoNoworkCheck.checkHelpRest(rsHelp.getInt("id"),wrkymd,wrkweek,wrkholiday,0,1440);
						if (rtncode == false) {
							restflg = 1;
						}
						// エラーチェック
						int errflg = 0;
						// Slots with no times skip the check. A filled slot whose time span fails
						// the same check is flagged as an error, and its user cell turns red.
						if (tblstime[i][j] == 0 && tbletime[i][j] == 0) {
							;
						}else {
							rtncode = kaigoNoworkCheck.checkHelpRest(rsHelp.getInt("id"),wrkymd,wrkweek,wrkholiday,tblstime[i][j],tbletime[i][j]);
							if (rtncode == false) {
								errflg = 1;
							}
						}
						if (tblstime[i][j] == 0) {
							wrktime = "";
						}else{
							// Minutes after midnight become hh:mm; for example, 570 gives 09:30.
							wrkhh = tblstime[i][j]/60;
							wrkmm = tblstime[i][j]%60;
							wrktime = fmt2.format(wrkhh) + ":" + fmt2.format(wrkmm);
						}
						vec1.add(wrktime);
						if (tbletime[i][j] == 0) {
							wrktime = "";
						}else{
							wrkhh = tbletime[i][j]/60;
							wrkmm = tbletime[i][j]%60;
							wrktime = fmt2.format(wrkhh) + ":" + fmt2.format(wrkmm);
						}
						// Empty slots add 0 − 0, so only filled slots count. For slots 540–600 and
						// 780–870 the day totals 60 + 90 = 150 minutes.
						sumtime[i] += tbletime[i][j]-tblstime[i][j];
						vec1.add(wrktime);
						vec1.add(tblkind[i][j]);
						vec1.add(tbluser[i][j]);
						vec2.add(Integer.toString(tblplanid[i][j]));
						vec2.add(Integer.toString(tbluserid[i][j]));
						vec2.add(Integer.toString(tblstime[i][j]));
						vec2.add(Integer.toString(tbletime[i][j]));
						vec2.add(Integer.toString(tblred[i][j]));
						vec2.add(Integer.toString(tblgreen[i][j]));
						vec2.add(Integer.toString(tblblue[i][j]));
						vec2.add(Integer.toString(restflg));
						vec2.add(Integer.toString(errflg));
					}
					// Kind 0 marks a plan row: it can be clicked, and it is left-aligned in the
					// name columns.
					vec2.add("0");	// kind=0:明細 1:合計
					// Both tables get the row at the same index, so the hidden data stays aligned
					// with what is shown.
					model1.insertRow(row, vec1);
					model2.insertRow(row, vec2);
					row++;
				}
				// The total row follows the helper's plan rows, and only helpers that got rows
				// count toward helpcnt.
				if (maxrow != 0) {
					// 1日毎の合計を出力
					Vector<String> vec1 = new Vector<String>();
					Vector<String> vec2 = new Vector<String>();
					vec1.add("合計");
					vec2.add(Integer.toString(helpcnt));
					for (int i=0; i<7; ++i) {
						//休日チェック
						KaigoNoworkCheck kaigoNoworkCheck = new KaigoNoworkCheck();
						int wrkymd = yy[i] * 10000 + mm[i] * 100 + dd[i];
						int wrkweek = weekcode[i];
						String wrkholiday = holiday[i];
						int restflg = 0;
						boolean rtncode = kaigoNoworkCheck.checkHelpRest(rsHelp.getInt("id"),wrkymd,wrkweek,wrkholiday,0,1440);
						if (rtncode == false) {
							restflg = 1;
						}
						// The total goes into each day's fourth column, which the renderer
						// right-aligns on total rows; 150 minutes shows as 2時間30分.
						vec1.add("");
						vec1.add("");
						if (sumtime[i] == 0) {
							vec1.add("");
							wrktime = "";
						}else {
							vec1.add("");
							wrkhh = sumtime[i]/60;
							wrkmm = sumtime[i]%60;
							wrktime = fmt.format(wrkhh) + "時間" + fmt2.format(wrkmm) + "分";
						}
						vec1.add(wrktime);
						// Zero ids keep a click on the total row from opening anything, and white
						// leaves the service column uncoloured; restflg still shades non-working
						// days.
						vec2.add("0");
						vec2.add("0");
						vec2.add("0");
						vec2.add("0");
						vec2.add("255");	// red
						vec2.add("255");	// green
						vec2.add("255");	// blue
						vec2.add(Integer.toString(restflg));
						vec2.add("0");		// errflg
					}
					vec2.add("1");		// kind=0:明細 1:合計
					model1.insertRow(row, vec1);
					model2.insertRow(row, vec2);
					row++;
					// ヘルプ数加算
					helpcnt++;
				}
				rsHelp = dbHelp.readNext("Kaigo1230");
			}
			// 未定出力
			setUndecided(yy,mm,dd,helpcnt);
			// 背景色設定
			jTable1.setDefaultRenderer(Object.class,new ColorRenderer(jTable2));
		} catch (Exception e) {
			// エラーログ
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Kaigo1230=" +  st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage() ;
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} finally {
			// Closes the access objects and the connection whether the reads succeeded or not.
			dbHelp.closeDB("Kaigo1230");
			dbPlan_Name.closeDB("Kaigo1230");
			cnSQLite.closeCN();
		}
		return;
	}

	/**
	 * Loads one helper's plans for the shown week into the slot tables and returns the largest
	 * count of plans on a single day.
	 */
	private int setPlan(int p_helpid,int[] p_yy,int[] p_mm,int[] p_dd) throws SQLException {
		int[] ymd = new int[7];
		for (int i=0; i<7; ++i) {
			ymd[i] = p_yy[i] * 10000 + p_mm[i] * 100 + p_dd[i];
		}
		// Every slot is reset first so no values remain from the previous helper; white
		// 255/255/255 marks an empty slot.
		for (int i=0; i<7; ++i) {
			for (int j=0; j<20; ++j) {
				tblplanid[i][j] = 0;
				tbluserid[i][j] = 0;
				tblstime[i][j] = 0;
				tbletime[i][j] = 0;
				tblkind[i][j] = "";
				tbluser[i][j] = "";
				tblred[i][j] = 255;
				tblgreen[i][j] = 255;
				tblblue[i][j] = 255;
			}
		}
		int olddate = 0;
		int ix = 0;
		int maxrow = 0;
		int rowcnt = 0;
		// ＳＥＬＥＣＴ文
		sqlQuery = "";
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " plan AS";
		sqlQuery = sqlQuery + " (";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery = sqlQuery + " FROM plantbl";
		// The first branch takes plans where the helper is help1id. The second takes plans where
		// the helper is help2id and swaps the two ids, so in the result help1id is this helper and
		// help2id is the other one. The yyyymmdd numbers order like dates, so BETWEEN covers
		// Sunday to Saturday.
		sqlQuery = sqlQuery + " WHERE help1id = " + p_helpid + " AND date BETWEEN " + ymd[0] + " AND " + ymd[6];
		sqlQuery = sqlQuery + " UNION ALL";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery = sqlQuery + " FROM plantbl";
		sqlQuery = sqlQuery + " WHERE help2id = " + p_helpid + " AND date BETWEEN " + ymd[0] + " AND " + ymd[6];
		sqlQuery = sqlQuery + " )";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " plan.*";
		sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		sqlQuery = sqlQuery + ",serv.name AS servname,serv.point AS point";
		sqlQuery = sqlQuery + ",kind.id AS kindid";
		sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
		sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " plan";
		sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
		sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
		sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
		sqlQuery = sqlQuery + " ORDER BY";
		// Ordering by date, then start time, groups each day's plans in time order, which the loop
		// below relies on to count slots per day.
		sqlQuery = sqlQuery + " date,stime,userkana1,userkana2";
		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,"Kaigo1230");
		while (rsPlan_Name != null) {
			int newdate = rsPlan_Name.getInt("date");
			// A new date closes the previous day's count into maxrow and finds which of the seven
			// days this date is.
			if (newdate != olddate) {
				if (rowcnt > maxrow) {
					maxrow = rowcnt;
				}
				rowcnt = 0;
				for (int i=0; i<7; ++i) {
					if (newdate == ymd[i]) {
						ix = i;
					}
				}
			}
			tblplanid[ix][rowcnt] = rsPlan_Name.getInt("id");
			tbluserid[ix][rowcnt] = rsPlan_Name.getInt("userid");
			tblstime[ix][rowcnt] = rsPlan_Name.getInt("stime");
			tbletime[ix][rowcnt] = rsPlan_Name.getInt("etime");
			tblkind[ix][rowcnt] = rsPlan_Name.getString("kindshort");
			// A nonzero partner id means two helpers share the plan, marked with ◎ after the user
			// name.
			if (rsPlan_Name.getInt("help2id") == 0) {
				tbluser[ix][rowcnt] = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
			}else {
				tbluser[ix][rowcnt] = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2") + "◎";
			}
			tblred[ix][rowcnt] = rsPlan_Name.getInt("red");
			tblgreen[ix][rowcnt] = rsPlan_Name.getInt("green");
			tblblue[ix][rowcnt] = rsPlan_Name.getInt("blue");
			rowcnt++;
			olddate = newdate;
			rsPlan_Name = dbPlan_Name.readNext("Kaigo1230");
		}
		// The last day in the result is counted here, after the loop. For example, three plans on
		// Monday and two on Wednesday give maxrow 3.
		if (rowcnt > maxrow) {
			maxrow = rowcnt;
		}
		return maxrow;
	}

	/**
	 * Appends one row per plan held by the fixed helper id in the query, each listed under 未定 with
	 * only its own day filled. A total row follows when at least one plan was found. All these
	 * rows share the helpcnt passed in, so they take one shade.
	 */
	private void setUndecided(int[] p_yy,int[] p_mm,int[] p_dd,int p_cnt) throws SQLException {
		int[] ymd = new int[7];
		for (int i=0; i<7; ++i) {
			ymd[i] = p_yy[i] * 10000 + p_mm[i] * 100 + p_dd[i];
		}
		int helpcnt = p_cnt;
		int ix = 0;
		int wrkhh = 0;
		int wrkmm = 0;
		String wrktime = "";
		int[] sumtime = new int[7];
		for (int i=0; i<7; ++i) {
			sumtime[i] = 0;
		}
		int cnt = 0;;
		// ＳＥＬＥＣＴ文
		sqlQuery = "";
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " plan AS";
		sqlQuery = sqlQuery + " (";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery = sqlQuery + " FROM plantbl";
		// Same union as in setPlan, but for a fixed helper id rather than a parameter.
		sqlQuery = sqlQuery + " WHERE help1id = 999999999 AND date BETWEEN " + ymd[0] + " AND " + ymd[6];
		sqlQuery = sqlQuery + " UNION ALL";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery = sqlQuery + " FROM plantbl";
		sqlQuery = sqlQuery + " WHERE help2id = 999999999 AND date BETWEEN " + ymd[0] + " AND " + ymd[6];
		sqlQuery = sqlQuery + " )";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " plan.*";
		sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		sqlQuery = sqlQuery + ",serv.name AS servname,serv.point AS point";
		sqlQuery = sqlQuery + ",kind.id AS kindid";
		sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
		sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " plan";
		sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
		sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
		sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
		sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
		sqlQuery = sqlQuery + " ORDER BY";
		sqlQuery = sqlQuery + " date,stime";
		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,"Kaigo1230");
		while (rsPlan_Name != null) {
			// The slot tables are cleared for every plan, so each row shows only the current plan,
			// in slot 0 of its day.
			for (int i=0; i<7; ++i) {
				for (int j=0; j<20; ++j) {
					tblplanid[i][j] = 0;
					tbluserid[i][j] = 0;
					tblstime[i][j] = 0;
					tbletime[i][j] = 0;
					tblkind[i][j] = "";
					tbluser[i][j] = "";
					tblred[i][j] = 255;
					tblgreen[i][j] = 255;
					tblblue[i][j] = 255;
				}
			}
			int newdate = rsPlan_Name.getInt("date");
			for (int i=0; i<7; ++i) {
				if (newdate == ymd[i]) {
					ix = i;
				}
			}
			tblplanid[ix][0] = rsPlan_Name.getInt("id");
			tbluserid[ix][0] = rsPlan_Name.getInt("userid");
			tblstime[ix][0] = rsPlan_Name.getInt("stime");
			tbletime[ix][0] = rsPlan_Name.getInt("etime");
			tblkind[ix][0] = rsPlan_Name.getString("kindshort");
			tbluser[ix][0] = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
			tblred[ix][0] = rsPlan_Name.getInt("red");
			tblgreen[ix][0] = rsPlan_Name.getInt("green");
			tblblue[ix][0] = rsPlan_Name.getInt("blue");
			Vector<String> vec1 = new Vector<String>();
			Vector<String> vec2 = new Vector<String>();
			vec1.add("未定");
			vec2.add(Integer.toString(helpcnt));
			for (int i=0; i<7; ++i) {
				int j = 0;
				if (tblstime[i][j] == 0) {
					wrktime = "";
				}else{
					wrkhh = tblstime[i][j]/60;
					wrkmm = tblstime[i][j]%60;
					wrktime = fmt2.format(wrkhh) + ":" + fmt2.format(wrkmm);
				}
				vec1.add(wrktime);
				if (tbletime[i][j] == 0) {
					wrktime = "";
				}else{
					wrkhh = tbletime[i][j]/60;
					wrkmm = tbletime[i][j]%60;
					wrktime = fmt2.format(wrkhh) + ":" + fmt2.format(wrkmm);
				}
				sumtime[i] += tbletime[i][j]-tblstime[i][j];
				vec1.add(wrktime);
				vec1.add(tblkind[i][j]);
				vec1.add(tbluser[i][j]);
				vec2.add(Integer.toString(tblplanid[i][j]));
				vec2.add(Integer.toString(tbluserid[i][j]));
				vec2.add(Integer.toString(tblstime[i][j]));
				vec2.add(Integer.toString(tbletime[i][j]));
				vec2.add(Integer.toString(tblred[i][j]));
				vec2.add(Integer.toString(tblgreen[i][j]));
				vec2.add(Integer.toString(tblblue[i][j]));
				// Rest and error flags stay 0 here, so these rows get no pink or red marks.
				vec2.add("0");
				vec2.add("0");
			}
			vec2.add("0");	// kind=0:通常 1:合計
			model1.insertRow(row, vec1);
			model2.insertRow(row, vec2);
			row++;
			cnt++;
			rsPlan_Name = dbPlan_Name.readNext("Kaigo1230");
		}
		Vector<String> vec1 = new Vector<String>();
		Vector<String> vec2 = new Vector<String>();
		// With no plans found, no total row is added.
		if (cnt == 0) {
			;
		}else {
			vec1.add("合計");
			vec2.add(Integer.toString(helpcnt));
			for (int i=0; i<7; ++i) {
				vec1.add("");
				vec1.add("");
				if (sumtime[i] == 0) {
					vec1.add("");
					wrktime = "";
				}else {
					vec1.add("");
					wrkhh = sumtime[i]/60;
					wrkmm = sumtime[i]%60;
					wrktime = fmt.format(wrkhh) + "時間" + fmt2.format(wrkmm) + "分";
				}
				vec1.add(wrktime);
				vec2.add("0");
				vec2.add("0");
				vec2.add("0");
				vec2.add("0");
				vec2.add("255");
				vec2.add("255");
				vec2.add("255");
				vec2.add("0");
				vec2.add("0");
			}
			vec2.add("1");	// kind=0:通常 1:合計
			model1.insertRow(row, vec1);
			model2.insertRow(row, vec2);
			row++;
			helpcnt++;
		}
		return;
	}

	/**
	 * One renderer instance draws every cell of the visible table. On each call it reads the
	 * hidden row at the same index, and its fields only hold values for the call in progress.
	 */
	private static class ColorRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		private JTable jTable2;
		private int helpcnt = 0;
		private int[] tblred = new int[7];
		private int[] tblgreen = new int[7];
		private int[] tblblue = new int[7];
		private int[] tblrest = new int[7];
		private int[] tblerr = new int[7];
		private int tblsum = 0;

		// コンストラクタ
		private ColorRenderer(JTable p_Table) {
			super();
			this.jTable2 = p_Table;
		}

		@Override
		public Component getTableCellRendererComponent(
				JTable p_table,
				Object p_value,
				boolean p_isSelected,
				boolean p_hasFocus,
				int p_row,
				int p_col
				) {
			// 介護者番号（背景色の交互表示用）
			helpcnt = Integer.parseInt((String)jTable2.getValueAt(p_row,0));
			// 曜日毎の色・フラグ
			for (int i=0; i<7; ++i) {
				// Day i's colours and flags sit at hidden columns 9i+5 to 9i+9; for Friday (5),
				// red is column 50 and errflg is column 54.
				int ix1 = i * 9;
				tblred[i] = Integer.parseInt((String)jTable2.getValueAt(p_row,ix1+5));
				tblgreen[i] = Integer.parseInt((String)jTable2.getValueAt(p_row,ix1+6));
				tblblue[i] = Integer.parseInt((String)jTable2.getValueAt(p_row,ix1+7));
				tblrest[i] = Integer.parseInt((String)jTable2.getValueAt(p_row,ix1+8));
				tblerr[i] = Integer.parseInt((String)jTable2.getValueAt(p_row,ix1+9));
			}
			tblsum = Integer.parseInt((String)jTable2.getValueAt(p_row,64));
			// The name column and every user-name column are left-aligned on plan rows and
			// right-aligned on total rows, where the total time sits; all other columns are
			// centred.
			switch (p_col) {
				case 0:
				case 4:
				case 8:
				case 12:
				case 16:
				case 20:
				case 24:
				case 28:
					// 左・右寄
					if (tblsum == 0) {
						setHorizontalAlignment(SwingConstants.LEFT);
					}else {
						setHorizontalAlignment(SwingConstants.RIGHT);
					}
					break;
				default:
					// 中央寄
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
			}
			// Sets the base background. The name column alternates white and grey by helper
			// parity, and each day's four columns turn pink when that day's restflg is 1,
			// otherwise following the same parity. The component is reused, so every column sets a
			// background on every call.
			if (p_col == 0) {
				if (helpcnt % 2 == 0) {		// 偶数
					setBackground(new Color(255,255,255));
				}else {
					setBackground(new Color(230,230,230));
				}
			} else if (p_col >= 1 && p_col <=4) {		// 日曜日
				if (tblrest[0] == 1) {		// 非勤務
					setBackground(new Color(255,200,200));
				}else {
					if (helpcnt % 2 == 0) {		// 偶数
						setBackground(new Color(255,255,255));
					}else {
						setBackground(new Color(230,230,230));
					}
				}
			} else if (p_col >= 5 && p_col <=8) {		// 月曜日
				if (tblrest[1] == 1) {		// 非勤務
					setBackground(new Color(255,200,200));
				}else {
					if (helpcnt % 2 == 0) {		// 偶数
						setBackground(new Color(255,255,255));
					}else {
						setBackground(new Color(230,230,230));
					}
				}
			} else if (p_col >= 9 && p_col <=12) {		// 火曜日
				if (tblrest[2] == 1) {		// 非勤務
					setBackground(new Color(255,200,200));
				}else {
					if (helpcnt % 2 == 0) {		// 偶数
						setBackground(new Color(255,255,255));
					}else {
						setBackground(new Color(230,230,230));
					}
				}
			} else if (p_col >= 13 && p_col <=16) {		// 水曜日
				if (tblrest[3] == 1) {		// 非勤務
					setBackground(new Color(255,200,200));
				}else {
					if (helpcnt % 2 == 0) {		// 偶数
						setBackground(new Color(255,255,255));
					}else {
						setBackground(new Color(230,230,230));
					}
				}
			} else if (p_col >= 17 && p_col <=20) {		// 木曜日
				if (tblrest[4] == 1) {		// 非勤務
					setBackground(new Color(255,200,200));
				}else {
					if (helpcnt % 2 == 0) {		// 偶数
						setBackground(new Color(255,255,255));
					}else {
						setBackground(new Color(230,230,230));
					}
				}
			} else if (p_col >= 21 && p_col <=24) {		// 金曜日
				if (tblrest[5] == 1) {		// 非勤務
					setBackground(new Color(255,200,200));
				}else {
					if (helpcnt % 2 == 0) {		// 偶数
						setBackground(new Color(255,255,255));
					}else {
						setBackground(new Color(230,230,230));
					}
				}
			} else if (p_col >= 25 && p_col <=28) {		// 土曜日
				if (tblrest[6] == 1) {		// 非勤務
					setBackground(new Color(255,200,200));
				}else {
					if (helpcnt % 2 == 0) {		// 偶数
						setBackground(new Color(255,255,255));
					}else {
						setBackground(new Color(230,230,230));
					}
				}
			}
			// サービス種類の色
			int r=0,g=0,b=0;
			// Service short-name columns (3 + 4×day) take the service colour, and col/4 gives the
			// day: 11/4 = 2 for Tuesday. White stands for no colour, so the base background is
			// applied again.
			if (p_col == 3 || p_col == 7 || p_col == 11 || p_col == 15 || p_col == 19 || p_col == 23 || p_col == 27) {
				int ix1 = p_col / 4;
				r = tblred[ix1];
				g = tblgreen[ix1];
				b = tblblue[ix1];
				if (r == 255 && g == 255 && b == 255) {
					if (tblrest[ix1] == 1) {		// 非勤務
						setBackground(new Color(255,200,200));
					}else {
						if (helpcnt % 2 == 0) {		// 偶数
							setBackground(new Color(255,255,255));
						}else {
							setBackground(new Color(230,230,230));
						}
					}
				}else {
					setBackground(new Color(r,g,b));
				}
			}
			// 勤務時間外エラー表示
			if (p_col == 4 || p_col == 8 || p_col == 12 || p_col == 16 || p_col == 20 || p_col == 24 || p_col == 28) {
				int ix2 = p_col / 4 - 1;
				if (tblerr[ix2] == 1) {
					setBackground(new Color(255,0,0));
				}
			}
			// 以下はデフォルト
			return super.getTableCellRendererComponent(p_table, p_value, p_isSelected, p_hasFocus, p_row, p_col);
		}
	}
}
