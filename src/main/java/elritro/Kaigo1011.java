/*
 * Shows one user's care schedule for a month as a grid of 6 rows by 7 columns of small tables, one
 * per day, with the user's care level, point limit and monthly points per service kind above the
 * grid. The constructor builds the panel, reads kind colors and user data, lays the 42 days out
 * with setCalendar, then loads the plans into the tbl arrays and the cells with setUserSchedule. A
 * left click opens a per-day dialog, and a right click opens a cut, copy, paste and delete menu;
 * each action then reloads points and schedule. The clicked cell index reaches the menu handlers
 * through CommonArea.tableno, and the pending cut or copy lives in the cpy fields and swpstmode.
 */
package elritro;

import connect.CnSQLite;

import dbaccess.DbPlan_Name;
import dbaccess.DbUser_Cntl;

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
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import garderex.KaigoHelpIdle;
import garderex.KaigoUserDaily;
import garderex.KaigoUserInput;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoComboData;
import subroutine.KaigoNoworkCheck;
import subroutine.KaigoSetDate;
import subroutine.KaigoTotal;
import subroutine.LogWrite;
import subroutine.SetCalendar;

/**
 * スケジュールカレンダー
 */
public class Kaigo1011 extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed with each DB read and written at the start of each log line, so entries can be traced
	 * to this screen.
	 */
	private final String prgname = "Kaigo1011";

	public static JFrame frame = null; // JFrameのインスタンス

	// JFrame Parm
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;

	// Button
	private JButton btnend = null;

	// Table Parm
	private JTable[] jTable = new JTable[42];
	/**
	 * One scroll pane, table and model per grid cell; index = week row * 7 + weekday column, so
	 * index 0 is the top-left cell and 41 the bottom-right.
	 */
	private JScrollPane[] jScrollPane = new JScrollPane[42];
	private DefaultTableModel[] model = new DefaultTableModel[42];
	/**
	 * Seven empty column names and one empty row only seed each model; setItem replaces that row
	 * with eight empty rows.
	 */
	private String[] cname = { "", "", "", "", "", "", "" };
	private String[][] rowData = { { "", "", "", "", "", "", "" } };
	/**
	 * Row counter shared by setItem while it inserts the empty rows, and reset by setUserSchedule.
	 */
	private int row = 0;

	// フィールドの宣言
	private JTextField txtyymm = null;
	private JTextField txtname = null;
	private JTextField txtlevel = null;
	private JTextField txtmaxpoint = null;
	private JTextField txtsumpoint = null;
	private JTextField[] txtpoint = null;

	private JLabel lblmaxpoint = null; // 限度
	private JLabel lblsumpoint = null; // 合計
	private JLabel[] lblpoint = null; // サービス種類マスターの名称数

	// フィールドの宣言
	private JLabel lblyymm = null;
	private JLabel lblname = null;

	private JLabel[] lblweek = new JLabel[7];

	// POPUP
	private JMenuItem cutitem = null;
	private JMenuItem cpyitem = null;
	private JMenuItem pstitem = null;
	private JMenuItem delitem = null;
	private JPopupMenu popup = null;

	/**
	 * Target month as year * 100 + month; /100 gives the year and %100 the month throughout the
	 * class.
	 */
	private int savyymm = 0;
	private int savuserid = 0;
	private String savusername = null;

	// savs
	private int startyy = 0;
	private int startmm = 0;
	private int startdd = 0;
	/**
	 * Year*10000+month*100+day of grid cell 0 and cell 41; setUserSchedule uses them as the
	 * BETWEEN range, so plans shown in neighbouring-month cells are loaded too.
	 */
	private int startymd = 0;
	private int endyy = 0;
	private int endmm = 0;
	private int enddd = 0;
	private int endymd = 0;
	private int savdate = 0;
	private String fmtyymm = "";
	/**
	 * Usage start and end days of the user, read by getPoint; 0 means no limit, and the mouse
	 * handler refuses clicks outside the range.
	 */
	private int savusestart = 0;
	private int savuseend = 0;

	/**
	 * Parallel arrays of service kinds from KaigoComboData; a kind's position here is the index
	 * used for the header labels, the point fields and the renderer colors.
	 */
	private int[] arykindid = null;
	private String[] arykindshort = null;
	private int[] arykindred = null;
	private int[] arykindgreen = null;
	private int[] arykindblue = null;

	private String[] aryweek = { "日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日" };

	// 書式６：スケジュール
	private int[] tblyy = new int[42];
	private int[] tblmm = new int[42];
	private int[] tbldd = new int[42];
	private int[] tblweek = new int[42];
	private String[] tblholiday = new String[42];
	/**
	 * Per-cell count of plans stored so far; setUserSchedule uses it as the next free slot, and
	 * clearTableAll resets it to 0.
	 */
	private int[] tblgyo = new int[42];
	/**
	 * Per-cell plan details, up to 30 slots per day, filled in the order the query returns them
	 * (date, then start time).
	 */
	private int[][] tblkindid = new int[42][30];
	private String[][] tblmark = new String[42][30];
	private int[][] tblstime = new int[42][30];
	private int[][] tbletime = new int[42][30];
	private int[][] tblhelp1id = new int[42][30];
	private String[][] tblhelp1name = new String[42][30];
	private int[][] tblhelp2id = new int[42][30];
	private String[][] tblmemo = new String[42][30];
	/**
	 * Holds "*" when the helper is off duty at that time or the helper/user pair has affinity mode
	 * 9; shown in column 6 and read by the renderer to paint column 3 red.
	 */
	private String[][] tblcheck = new String[42][30];

	// 書式７：切り取り・コピー・貼り付け用変数
	private int cpyuserid = 0;
	private int cpyymd = 0;
	private int cpyweek = 0;
	private String cpyholiday = "";
	/**
	 * Up to 20 plans of the cut or copied day, filled by copyDataSave; the paste handler reads
	 * cpyplanid, cpystime and cpyetime for the first cpycnt entries.
	 */
	private int[] cpyplanid = new int[20];
	private int[] cpyservid = new int[20];
	private int[] cpystime = new int[20];
	private int[] cpyetime = new int[20];
	private int[] cpyidle = new int[20];
	private int[] cpyistime = new int[20];
	private int[] cpyietime = new int[20];
	private int[] cpyhelpcnt = new int[20];
	private int[] cpyhelp1 = new int[20];
	private int[] cpyhelp2 = new int[20];
	private String[] cpymemo = new String[20];
	private String[] cpyuptdate = new String[20];
	private int cpycnt = 0;

	/**
	 * User and day handed to kaigo1019.deleteSchedule; set by deltDataSave just before each delete
	 * call.
	 */
	private int dltuserid = 0;
	private int dltymd = 0;

	/**
	 * "cut" or "copy" while a clipboard is pending; paste clears it, and it decides whether the
	 * source day is deleted after the paste.
	 */
	private String swpstmode = "";
	/**
	 * Cell index of the cut source, kept so the source day can be deleted after the last pasted
	 * plan.
	 */
	private int savix = 0;

	// DB Parm
	private CnSQLite cnSQLite;
	private DbUser_Cntl dbUser_Cntl;
	private DbPlan_Name dbPlan_Name;
	private ResultSet rsUser_Cntl;
	private ResultSet rsPlan_Name;
	private LogWrite logWrite = new LogWrite();
	/**
	 * Thousands grouping with at least one digit: 12345 prints as "12,345", 0 as "0".
	 */
	private DecimalFormat fmt = new DecimalFormat("###,##0");

	// Class Parm
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();
	private KaigoComboData kaigoComboData = new KaigoComboData();
	private Kaigo1019 kaigo1019 = new Kaigo1019();

	/**
	 * コンストラクタ
	 */
	public Kaigo1011(JDialog f, String title, boolean model, int p_yymm, int p_userid, String p_username) {

		super(f, title, model);

		// パラメータクラスをフィールドに保存
		jDialog = this;
		// Order below matters: the panel must exist before setItem adds to it, setItem creates the
		// 42 tables that setCalendar writes into, and setCalendar fills the tbl date arrays and
		// the query range that setUserSchedule needs.
		savyymm = p_yymm;
		savuserid = p_userid;
		savusername = p_username;

		// サイズ指定ウインドウの表示中央配置
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// The design size is passed with the OS name to calcSize, which returns the width and
		// height actually applied.
		int[] dimension = size.calcSize(CommonArea.osName, 1650, 920);
		this.setSize(dimension[0], dimension[1]);
		this.setLocationRelativeTo(null);
		this.add(getJPanel(), null);

		// 初期条件のセット
		initialize();

		// 画面表示項目のセット
		setItem();

		// カレンダー表示
		setCalendar(savyymm);

		// スケジュール表示
		setUserSchedule(savuserid);
		this.setVisible(true);
	}

	/**
	 * ***********************************************************************************
	 * This method initializes jPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(1650, 920));
			// Null layout: every component is placed by its own setBounds call, so coordinates in
			// this class are absolute pixels in the panel.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	// Button 設定
	// 終了ボタン
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1550, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() { // ウインドーを閉じる
						public void actionPerformed(ActionEvent e) {
							// Only hides the dialog; the constructor's setVisible(true) returns
							// after this.
							setVisible(false);
						}
					});
		}
		return btnend;
	}

	// 利用者スケジュールの表示 jScrollPane
	private JScrollPane getJScrollPane(final int idx, int posx, int posy) {
		if (jScrollPane[idx] == null) {
			// 21 and 31 are the ScrollPaneConstants values for never showing the vertical and
			// horizontal scroll bars; each 230x130 pane shows its table without scrolling.
			jScrollPane[idx] = new JScrollPane(21, 31);
			jScrollPane[idx].setBounds(posx, posy, 230, 130);
			jScrollPane[idx].setViewportView(getJTable(idx));
		}
		return jScrollPane[idx];
	}

	// 日毎のスケジュール表
	private JTable getJTable(final int idx) {
		if (jTable[idx] == null) {
			// Cells are never editable; all content is written by code through setValueAt, and
			// clicks only select a row.
			model[idx] = new DefaultTableModel(rowData, cname) {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable[idx] = new JTable(model[idx]);
			JTableHeader jHeader = jTable[idx].getTableHeader();
			jHeader.setResizingAllowed(false); // カラムサイズ固定
			jHeader.setReorderingAllowed(false); // カラムの順番固定
			jTable[idx].setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // テーブルサイズの自動調節無効指定
			jTable[idx].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable[idx].setFocusable(false);
			jTable[idx].setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			jTable[idx].setRowHeight(16);

			jTable[idx].addMouseListener(new MouseAdapter() {

				@Override
				public void mousePressed(MouseEvent e) {

					// 利用開始日判定
					int chkymd = savyymm * 100 + tbldd[idx];
					// The check day combines the shown month with the cell's day number; a zero
					// limit skips its check, and a refused click returns before any menu or dialog
					// opens.
					if (savusestart != 0) {
						if (chkymd < savusestart) {
							String msg = "利用開始日以前を指定しています。";
							JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
							return;
						}
					}

					// 利用終了日判定
					if (savuseend != 0) {
						if (chkymd > savuseend) {
							String msg = "利用終了日以降を指定しています。";
							JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
							return;
						}
					}

					// Right click opens the popup only for cells of the shown month, and first
					// records the cell index in CommonArea.tableno, which every menu handler
					// reads.
					if (SwingUtilities.isRightMouseButton(e)) {
						int wrkym = savyymm;
						int wrkyy = wrkym / 100;
						int wrkmm = wrkym % 100;
						if (tblyy[idx] == wrkyy) {
							if (tblmm[idx] == wrkmm) {
								CommonArea.tableno = idx;
								// 切り取り中の場合
								if (swpstmode.equals("cut")) {
									// Relabels the paste item to say what is pending; the label is
									// not reset when no clipboard exists.
									pstitem.setText("切り取りを貼り付け");
								}
								// コピー中の場合
								if (swpstmode.equals("copy")) {
									pstitem.setText("コピーを貼り付け");
								}
								popup.show(e.getComponent(), e.getX(), e.getY());
							}
						}
					}
					// Left click on row 0, the date row, opens the service-hours dialog for that
					// day; any other row opens the daily schedule editor for the user and day.
					// Cells of other months only lose their selection.
					if (SwingUtilities.isLeftMouseButton(e)) {
						int i = jTable[idx].getSelectedRow(); // 選択行の取得
						int wrkym = savyymm;
						int wrkyy = wrkym / 100;
						int wrkmm = wrkym % 100;
						if (i != -1 && i == 0) { // 選択行が0行目の場合
							if (tblyy[idx] == wrkyy) {
								if (tblmm[idx] == wrkmm) {
									new KaigoHelpIdle(jDialog, "サービス提供時間(KaigoHelpIdle)", true, wrkyy, wrkmm,
											tbldd[idx], tblweek[idx], tblholiday[idx]);

									// 再表示
									setUserSchedule(savuserid);
									// Row 0 path reloads only the schedule, not the point totals.
									jTable[idx].clearSelection();
								}
								else {
									jTable[idx].clearSelection();
								}
							}
							else {
								jTable[idx].clearSelection();
							}
						}
						else { // 選択行が0行目以外の場合
							if (tblyy[idx] == wrkyy) {
								if (tblmm[idx] == wrkmm) {
									// 日にちを渡す
									int wrkymd = tblyy[idx] * 10000 + tblmm[idx] * 100 + tbldd[idx];
									int wrkweek = tblweek[idx];
									String wrkholiday = tblholiday[idx];
									// 利用者の日別スケジュール入力
									String msg = "";
									msg = "スケジュール入力(KaigoUserDaily)";
									// Opened in "edit" mode with the day as
									// year*10000+month*100+day plus its weekday and holiday name;
									// the following refresh reloads totals and schedule from the
									// database.
									new KaigoUserDaily(jDialog, msg, true, "edit", savuserid, savusername, wrkymd,
											wrkweek, wrkholiday);
									// 再表示
									getPoint(savuserid);
									setUserSchedule(savuserid);
									jTable[idx].clearSelection();
								}
								else {
									jTable[idx].clearSelection();
								}
							}
							else {
								jTable[idx].clearSelection();
							}
						}
					}
				}
			});
		}
		return jTable[idx];
	}


	/**
	 * *******************************************************************************
	 * This method initializes
	 */

	// 対象年月
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(100, 10, 119, 20);
			txtyymm.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			txtyymm.setFocusable(false);
		}
		return txtyymm;
	}

	// 利用者名
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100, 50, 99, 20);
			txtname.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			txtname.setFocusable(false);
		}
		return txtname;
	}

	// 要介護区分
	private JTextField getTxtlevel() {
		if (txtlevel == null) {
			txtlevel = new JTextField();
			txtlevel.setBounds(200, 50, 99, 20);
			txtlevel.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			txtlevel.setFocusable(false);
		}
		return txtlevel;
	}

	// 限度
	private JTextField getTxtmaxpoint() {
		if (txtmaxpoint == null) {
			txtmaxpoint = new JTextField();
			final int posx = 400;
			final int posy = 50;
			txtmaxpoint.setBounds(posx, posy, 49, 20);
			txtmaxpoint.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			txtmaxpoint.setFocusable(false);
			txtmaxpoint.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return txtmaxpoint;
	}

	// 合計
	private JTextField getTxtsumpoint() {
		if (txtsumpoint == null) {
			txtsumpoint = new JTextField();
			final int posx = 450;
			final int posy = 50;
			txtsumpoint.setBounds(posx, posy, 49, 20);
			txtsumpoint.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			txtsumpoint.setFocusable(false);
			txtsumpoint.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return txtsumpoint;
	}

	// サービス種別毎の単位数
	private JTextField getTxtpoint(int idx) {
		if (txtpoint[idx] == null) {
			txtpoint[idx] = new JTextField();
			// Point fields sit 50 px apart after the 限度 and 合計 fields: index 0 lands at x = 500,
			// index 1 at 550, matching the header labels built in setItem.
			final int posx = (idx + 2) * 50 + 400;
			final int posy = 50;
			txtpoint[idx].setBounds(posx, posy, 49, 20);
			txtpoint[idx].setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			txtpoint[idx].setFocusable(false);
			txtpoint[idx].setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return txtpoint[idx];
	}


	// 切取り
	private JMenuItem getCutItem() {
		if (cutitem == null) {
			cutitem = new JMenuItem("切り取り");
			cutitem.addActionListener(new ActionListener() {

						public void actionPerformed(ActionEvent e) {

							// テーブル判定し抜き取り処理
							int idx = CommonArea.tableno;
							// Cut only records the source; nothing is deleted until the paste
							// handler has pasted the last plan, so a cut that is never pasted
							// leaves the day as it was.
							swpstmode = "cut";
							savix = idx;
							// スケジュールの退避
							cpyuserid = savuserid;
							// Day of the clicked cell as year*10000+month*100+day, the same form
							// used in plantbl.date.
							int wrkymd = tblyy[idx] * 10000 + tblmm[idx] * 100 + tbldd[idx];
							int wrkweek = tblweek[idx];
							String wrkholiday = tblholiday[idx];
							copyDataSave(cpyuserid, wrkymd, wrkweek, wrkholiday);
							// メニューの変更
							cutitem.setEnabled(true);
							cpyitem.setEnabled(true);
							pstitem.setEnabled(true);
							delitem.setEnabled(true);
						}
					});
		}
		return cutitem;
	}

	// コピー
	private JMenuItem getCpyItem() {
		if (cpyitem == null) {
			cpyitem = new JMenuItem("コピー");
			cpyitem.addActionListener(new ActionListener() {

						public void actionPerformed(ActionEvent e) {

							int idx = CommonArea.tableno;
							// Same capture as cut but without a pending delete; after pasting, the
							// paste item stays enabled, so one copy can be pasted into several
							// days.
							swpstmode = "copy";
							savix = idx;

							// スケジュールの退避
							cpyuserid = savuserid;
							int wrkymd = tblyy[idx] * 10000 + tblmm[idx] * 100 + tbldd[idx];
							int wrkweek = tblweek[idx];
							String wrkholiday = tblholiday[idx];
							copyDataSave(cpyuserid, wrkymd, wrkweek, wrkholiday);
							// メニューの変更
							cutitem.setEnabled(true);
							cpyitem.setEnabled(true);
							pstitem.setEnabled(true);
							delitem.setEnabled(true);
						}
					});
		}
		return cpyitem;
	}

	// 貼り付け
	private JMenuItem getPstItem() {
		if (pstitem == null) {
			pstitem = new JMenuItem("貼り付け");
			pstitem.addActionListener(new ActionListener() {

						public void actionPerformed(ActionEvent e) {

							// テーブル判定し貼り付け処理
							int idx = CommonArea.tableno;
							cpyuserid = savuserid;
							// Target day taken from the cell right-clicked for this paste, not
							// from the source cell.
							cpyymd = tblyy[idx] * 10000 + tblmm[idx] * 100 + tbldd[idx];
							cpyweek = tblweek[idx];
							cpyholiday = tblholiday[idx];
							// Each saved plan is registered by its own KaigoUserInput dialog in
							// "pst" mode with the source plan id and the target day, keeping the
							// saved start and end times. With cpycnt 0 nothing is pasted and
							// nothing is deleted.
							for (int i = 0; i < cpycnt; i++) {
								// 利用者スケジュールの貼り付け登録
								new KaigoUserInput(jDialog, "スケジュール貼り付け(KaigoUserInput)", true, "pst",
										cpyplanid[i], cpyuserid, cpyymd, cpyweek, cpyholiday, cpystime[i], cpyetime[i]);
								// Only the static swok left by the last dialog is tested, so the
								// cut source is deleted when that final paste reports success.
								if (KaigoUserInput.swok && i == cpycnt - 1) {
									// カットの場合は、最後の貼り付けの後に元を削除（日ごと消すので、途中で消すと残りの貼り付けが失われる）
									if (swpstmode.equals("cut")) {
										deltDataSave(savix);
										kaigo1019.deleteSchedule("cut", dltuserid, dltymd);
									}
								}
							}

							// 再表示
							getPoint(savuserid);
							setUserSchedule(savuserid);

							// メニューの変更
							cutitem.setEnabled(true);
							cpyitem.setEnabled(true);
							// A cut can be pasted once: the item is disabled and its label reset,
							// while after a copy it stays enabled.
							if (swpstmode.equals("cut")) {
								pstitem.setText("貼り付け");
								pstitem.setEnabled(false);
							}
							else {
								pstitem.setEnabled(true);
							}
							delitem.setEnabled(true);
							swpstmode = "";
						}
					});
		}
		return pstitem;
	}

	// 削除
	private JMenuItem getDelItem() {
		if (delitem == null) {
			delitem = new JMenuItem("削除");
			delitem.addActionListener(new ActionListener() {

						public void actionPerformed(ActionEvent e) {

							// テーブル判定し削除処理
							int idx = CommonArea.tableno;
							// Mode is set only while the delete runs and cleared afterwards, so a
							// pending cut or copy is dropped by a delete.
							swpstmode = "delele";
							deltDataSave(idx);
							// Deletes the whole day of this user, using the user and day that
							// deltDataSave has just stored.
							kaigo1019.deleteSchedule("delete", dltuserid, dltymd);

							// 再表示
							getPoint(savuserid);
							setUserSchedule(savuserid);
							swpstmode = "";
						}
					});
		}
		return delitem;
	}

	/**
	 * ***************************************************************************
	 */

	private void initialize() {

		// フィールドの初期化
		txtyymm = null;
		txtname = null;
		// Clears the table references so getJTable builds fresh tables when setItem lays out the
		// grid.
		for (int i = 0; i < 42; i++) {
			this.jTable[i] = null;
		}
	}

	private void setItem() {

		// コンボボックスデータセット処理
		KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("tbl");
		// Must run first in setItem: the kind arrays size the point labels and fields and give the
		// colors the renderer uses.
		arykindid = dtCmbkindData.getSavid();
		arykindshort = dtCmbkindData.getSavshort();
		arykindred = dtCmbkindData.getSavred();
		arykindgreen = dtCmbkindData.getSavgreen();
		arykindblue = dtCmbkindData.getSavblue();

		// lblyymm
		lblyymm = new JLabel();
		lblyymm.setBounds(20, 10, 79, 20);
		lblyymm.setHorizontalAlignment(SwingConstants.CENTER);
		lblyymm.setBackground(new java.awt.Color(230, 230, 230));
		lblyymm.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		lblyymm.setOpaque(true);
		lblyymm.setBorder(new LineBorder(Color.BLACK));
		lblyymm.setText("利用年月");
		jPanel.add(lblyymm);

		// lblname
		lblname = new JLabel();
		lblname.setBounds(20, 50, 79, 20);
		lblname.setHorizontalAlignment(SwingConstants.CENTER);
		lblname.setBackground(new java.awt.Color(230, 230, 230));
		lblname.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("利用者名");
		jPanel.add(lblname);

		// lblmaxpoint
		lblmaxpoint = new JLabel();
		int posx = 400;
		int posy = 30;
		lblmaxpoint.setBounds(posx, posy, 49, 20);
		lblmaxpoint.setHorizontalAlignment(SwingConstants.CENTER);
		lblmaxpoint.setForeground(new java.awt.Color(0, 0, 0));
		lblmaxpoint.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		lblmaxpoint.setOpaque(true);
		lblmaxpoint.setBorder(new LineBorder(Color.BLACK));
		lblmaxpoint.setBackground(new java.awt.Color(255, 255, 255));
		lblmaxpoint.setText("限度");
		jPanel.add(lblmaxpoint);

		// lblsumpoint
		lblsumpoint = new JLabel();
		posx = 450;
		posy = 30;
		lblsumpoint.setBounds(posx, posy, 49, 20);
		lblsumpoint.setHorizontalAlignment(SwingConstants.CENTER);
		lblsumpoint.setForeground(new java.awt.Color(0, 0, 0));
		lblsumpoint.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
		lblsumpoint.setOpaque(true);
		lblsumpoint.setBorder(new LineBorder(Color.BLACK));
		lblsumpoint.setBackground(new java.awt.Color(255, 255, 255));
		lblsumpoint.setText("合計");
		jPanel.add(lblsumpoint);

		// サービス種別マスターの件数分
		int ix = arykindid.length;
		lblpoint = new JLabel[ix];
		for (int i = 0; i < ix; i++) {
			lblpoint[i] = new JLabel();
			// Labels use the same x formula as getTxtpoint, so each kind's short name sits 20 px
			// above its point field.
			final int posx1 = (i + 2) * 50 + 400;
			posx = posx1;
			posy = 30;
			lblpoint[i].setBounds(posx, posy, 49, 20);
			lblpoint[i].setHorizontalAlignment(SwingConstants.CENTER);
			lblpoint[i].setForeground(new java.awt.Color(0, 0, 0));
			lblpoint[i].setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			lblpoint[i].setOpaque(true);
			lblpoint[i].setBorder(new LineBorder(Color.BLACK));
			lblpoint[i].setBackground(new java.awt.Color(arykindred[i], arykindgreen[i], arykindblue[i]));
			lblpoint[i].setText(arykindshort[i]);
			jPanel.add(lblpoint[i]);
		}

		// 曜日ラベル
		int i = 0;
		for (i = 0; i < 7; i++) {
			lblweek[i] = new JLabel();
			posx = i * 230 + 20;
			posy = 80;
			lblweek[i].setBounds(posx, posy, 229, 19);
			lblweek[i].setHorizontalAlignment(SwingConstants.CENTER);
			// Index 0 of aryweek is Sunday and 6 Saturday; those headers get colored backgrounds
			// with white text, the others gray with black text.
			switch (i) {
				case 0:
					lblweek[i].setBackground(new java.awt.Color(255, 100, 0));
					lblweek[i].setForeground(new java.awt.Color(255, 255, 255));
					break;
				case 6:
					lblweek[i].setBackground(new java.awt.Color(0, 100, 255));
					lblweek[i].setForeground(new java.awt.Color(255, 255, 255));
					break;
				default:
					lblweek[i].setBackground(new java.awt.Color(230, 230, 230));
					lblweek[i].setForeground(new java.awt.Color(0, 0, 0));
					break;
			}
			lblweek[i].setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
			lblweek[i].setOpaque(true);
			lblweek[i].setBorder(new LineBorder(Color.BLACK));
			lblweek[i].setText(aryweek[i]);
			jPanel.add(lblweek[i]);
		}
		jPanel.add(getBtnend(), null);
		jPanel.add(getTxtyymm(), null);
		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtlevel(), null);
		jPanel.add(getTxtmaxpoint(), null);
		jPanel.add(getTxtsumpoint(), null);

		// サービス種別マスターの件数分
		ix = arykindid.length;
		// The array has to be sized to the kind count before getTxtpoint, which fills the slot on
		// first call.
		txtpoint = new JTextField[ix];
		for (i = 0; i < ix; i++) {
			jPanel.add(getTxtpoint(i), null);
		}

		int ix1 = 0;
		posx = 0;
		posy = 0;
		// Six week rows by seven weekday columns; cell index ix1 runs row by row, e.g. row 1,
		// column 3 is index 10 at x = 710, y = 230.
		for (i = 0; i < 6; i++) {
			int j = 0;
			for (j = 0; j < 7; j++) {
				posx = j * 230 + 20;
				posy = i * 130 + 100;
				jPanel.add(getJScrollPane(ix1, posx, posy), null);
				// Widths of the seven columns: start, end, kind mark, helper name, marker, kind
				// index and error mark; the last two are 5 px wide because they only carry data
				// for the renderer.
				jTable[ix1].getColumnModel().getColumn(0).setPreferredWidth(45);
				jTable[ix1].getColumnModel().getColumn(1).setPreferredWidth(45);
				jTable[ix1].getColumnModel().getColumn(2).setPreferredWidth(40);
				jTable[ix1].getColumnModel().getColumn(3).setPreferredWidth(85);
				jTable[ix1].getColumnModel().getColumn(4).setPreferredWidth(15);
				jTable[ix1].getColumnModel().getColumn(5).setPreferredWidth(5);
				jTable[ix1].getColumnModel().getColumn(6).setPreferredWidth(5);

				// Rows are removed from the end so the remaining indexes stay valid while
				// deleting.
				for (int k = model[ix1].getRowCount() - 1; k >= 0; k--) {
					model[ix1].removeRow(k);
				}
				// Each cell gets eight rows: row 0 for the day and holiday, rows 1 to 7 for up to
				// seven plans.
				row = 0;
				// 空行をセット
				for (int k = 0; k < 8; k++) {
					Vector<String> vec = new Vector<String>();
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					model[ix1].insertRow(row, vec);
					row++;
				}
				ix1++;
			}
		}
		// 画面表示のセット
		savdate = savyymm * 100 + 1;
		// The first day of the shown month is formatted; the static KaigoSetDate.fmtyymm then
		// holds the text shown in the month field.
		kaigoSetDate.fmtDate(savdate);
		fmtyymm = KaigoSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		// Runs after the name, level and point fields exist, and sets the usage limits that the
		// click handler checks.
		getPoint(savuserid);

		// POPUP作成
		getCutItem();
		getCpyItem();
		getPstItem();
		getDelItem();
		// The menu is shared by all 42 tables; which cell it acts on comes from
		// CommonArea.tableno.
		popup = new JPopupMenu();
		popup.add(cutitem);
		popup.add(cpyitem);
		popup.addSeparator();
		popup.add(pstitem);
		popup.addSeparator();
		popup.add(delitem);

		// 初期状態のメニュー
		cutitem.setEnabled(true);
		cpyitem.setEnabled(true);
		// Paste starts disabled because nothing has been cut or copied yet.
		pstitem.setEnabled(false);
		delitem.setEnabled(true);
	}

	/**
	 * Reads the user's name, care level, point limit and usage days, then sums the month's points
	 * per service kind through KaigoTotal and writes all of them into the header fields.
	 */
	private void getPoint(int p_userid) {
		// ＤＢよりデータを取得する
		int wrkym = savyymm;
		int wrksymd = wrkym * 100 + 1;
		// Day 31 as the upper bound covers every day of any month, since day numbers never exceed
		// 31.
		int wrkeymd = wrkym * 100 + 31;
		int wrkmaxpoint = 0;
		int wrksumpoint = 0;
		// One slot per service kind, in the same order as arykindid and txtpoint.
		int[] wrkpoint = new int[arykindid.length];
		try {

			// 接続
			cnSQLite = new CnSQLite();

			dbUser_Cntl = new DbUser_Cntl();
			rsUser_Cntl = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery +=
					" user.name1 AS name1,user.name2 AS name2,user.usestart AS usestart,user.useend AS useend";
			sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			// LEFT JOIN keeps the user row when the care level has no CARELEVEL entry; the level
			// name and limit then come back empty.
			sqlQuery +=
					" LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			sqlQuery += " WHERE";
			sqlQuery += " user.id = " + p_userid;

			// 読込
			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery, prgname);

			// 利用者情報の編集
			if (rsUser_Cntl != null) {

				// 利用開始日
				savusestart = rsUser_Cntl.getInt("usestart");

				// 利用終了日
				savuseend = rsUser_Cntl.getInt("useend");

				// 利用者名
				String wrkname = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2");

				// 要介護区分
				String wrklevel = rsUser_Cntl.getString("carelevelname");

				// 表示
				txtname.setText(wrkname);
				txtlevel.setText(wrklevel);

				// Limit stays 0 when no user row was read, and 0 is then shown.
				wrkmaxpoint = rsUser_Cntl.getInt("maxpoint");
			}
			// 月度合計サービス単位数の取得
			KaigoTotal kaigoTotal = new KaigoTotal();
			// Totals are asked per kind id for this user and month; getSavPoint returns them in
			// arykindid order.
			kaigoTotal =
					kaigoTotal.getPoint(p_userid, wrksymd, wrkeymd, arykindid);

			// サービス種別毎の単位数
			int[] arypoint = kaigoTotal.getSavPoint();

			// Sum of the per-kind points becomes the 合計 value, e.g. kinds with 1200 and 300 points
			// show "1,500".
			for (int i = 0; i < arykindid.length; i++) {
				wrkpoint[i] = arypoint[i];
				wrksumpoint += arypoint[i];
			}
			// 表示項目のセット
			txtmaxpoint.setText(fmt.format(wrkmaxpoint));
			txtsumpoint.setText(fmt.format(wrksumpoint));

			// サービス種別毎の項目設定
			for (int i = 0; i < arykindid.length; i++) {
				txtpoint[i].setText(fmt.format(wrkpoint[i]));
			}
		} catch (Exception e) {
			// Log line is program name, "=", the line of the first stack frame, exception class
			// and message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog =
					prgname
							+ "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
							+ e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// Closed in finally so the connection is released whether the read succeeded or
			// failed.
			dbUser_Cntl.closeDB(prgname); // ユーザ情報ファイル クローズ
			cnSQLite.closeCN();
		}
	}

	/*
	 * カレンダー情報を取得してテーブルにセットする
	 */
	private void setCalendar(int p_yymm) {
		// 変数宣言
		int wrkix = 0;
		int wrkyy = 0;
		int wrkmm = 0;
		int wrkdd = 0;
		int wrkcode = 0;
		String wrkholiday = "";
		// カレンダーの取得
		SetCalendar setCalendar = new SetCalendar();
		// SetCalendar returns 42 entries starting from the first grid cell, including days of the
		// previous and next month, each with year, month, day, weekday code and holiday name.
		setCalendar = setCalendar.getCalendar(p_yymm);
		int[] wrkyy1 = setCalendar.getCalyy();
		int[] wrkmm1 = setCalendar.getCalmm();
		int[] wrkdd1 = setCalendar.getCaldd();
		int[] wrkcode1 = setCalendar.getCalweek();
		String[] wrkholiday1 = setCalendar.getCalholiday();
		// テーブルへセット
		for (int i = 0; i < 42; i++) {
			// Row 0 of each cell gets the day number in column 0 and the holiday name in column 3.
			wrkyy = wrkyy1[i];
			wrkmm = wrkmm1[i];
			wrkdd = wrkdd1[i];
			wrkcode = wrkcode1[i];
			wrkholiday = wrkholiday1[i];
			// 日付をセット
			jTable[i].setValueAt(wrkdd, 0, 0);
			// 祭日をセット
			jTable[i].setValueAt(wrkholiday, 0, 3);
			// 時刻マーク初期化
			for (int j = 1; j < 8; j++) {
				// Plan rows are blanked here so that a month change leaves no old plans in the
				// cells.
				jTable[i].setValueAt("", j, 0);
				jTable[i].setValueAt("", j, 1);
				jTable[i].setValueAt("", j, 2);
				jTable[i].setValueAt("", j, 3);
				jTable[i].setValueAt("", j, 4);
				jTable[i].setValueAt("", j, 5);
				jTable[i].setValueAt("", j, 6);
			}
			// 当月は通常モード、前月・次月は他月モードで表示
			int wrkmonth = p_yymm % 100;
			// Only the month number is compared, with mode 0 for the shown month and mode 1, the
			// pale background, for other months.
			if (wrkmm == wrkmonth) {
				jTable[i].setDefaultRenderer(Object.class, new ColorRenderer(0, wrkcode, wrkholiday, arykindred,
						arykindgreen, arykindblue));
			}
			else {
				jTable[i].setDefaultRenderer(Object.class, new ColorRenderer(1, wrkcode, wrkholiday, arykindred,
						arykindgreen, arykindblue));
			}
			// A fresh renderer is set per cell because each carries its own weekday code and
			// holiday for the date row.
			jTable[i].repaint();
			// 保存領域に保存
			if (i == 0) {
				// The day of cell 0 and of cell 41 become the first and last day loaded by
				// setUserSchedule.
				startyy = wrkyy;
				startmm = wrkmm;
				startdd = wrkdd;
				startymd = startyy * 10000 + startmm * 100 + startdd;
			}
			if (i == 41) {
				endyy = wrkyy;
				endmm = wrkmm;
				enddd = wrkdd;
				endymd = endyy * 10000 + endmm * 100 + enddd;
			}
		}
		// 書式６に保存
		for (int j = 0; j < 42; j++) {
			// These arrays let clicks, menu handlers and getIndexNo turn a cell index into a date
			// and back.
			wrkix = j;
			tblyy[wrkix] = wrkyy1[j];
			tblmm[wrkix] = wrkmm1[j];
			tbldd[wrkix] = wrkdd1[j];
			tblweek[wrkix] = wrkcode1[j];
			tblholiday[wrkix] = wrkholiday1[j];
		}

	}


	/*
	 * 切り取り・コピーデータを退避するルーチン 引数は、利用者、日付、曜日、祭日
	 */
	private void copyDataSave(int p_userid, int p_date, int p_week, String p_holiday) {

		// Slots are cleared first so entries from an earlier, longer cut or copy do not remain
		// after a shorter one.
		for (int i = 0; i < 20; i++) {
			cpyplanid[i] = 0;
			cpyservid[i] = 0;
			cpystime[i] = 0;
			cpyetime[i] = 0;
			cpyidle[i] = 0;
			cpyistime[i] = 0;
			cpyietime[i] = 0;
			cpyhelpcnt[i] = 0;
			cpyhelp1[i] = 0;
			cpyhelp2[i] = 0;
			cpymemo[i] = "";
			cpyuptdate[i] = "";
		}

		// ＤＢよりデータを取得するためカーソルOPEN処理を行う
		int ix = 0;
		try {

			// 接続
			cnSQLite = new CnSQLite();

			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;

			String sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += " FROM";
			sqlQuery += " plantbl AS plan";
			sqlQuery += " WHERE";
			sqlQuery += "     plan.userid = '" + p_userid + "'";
			sqlQuery += " AND plan.date = " + p_date;
			sqlQuery += " ORDER BY";
			// Copied plans keep this order, so pasting registers them by start time, end time and
			// service id.
			sqlQuery += " stime,etime,servid";

			// 読込
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);

			// カーソルよりデータを取得し処理を繰り返す
			while (rsPlan_Name != null) {

				// 配列にセット
				cpyplanid[ix] = rsPlan_Name.getInt("id"); // 書式"id"
				// readSequential and readNext return null once no row is left, which ends the
				// loop; ix counts the rows stored.
				cpyservid[ix] = rsPlan_Name.getInt("servid"); // 書式"servid"
				cpystime[ix] = rsPlan_Name.getInt("stime"); // 書式"stime"
				cpyetime[ix] = rsPlan_Name.getInt("etime"); // 書式"etime"
				cpyidle[ix] = rsPlan_Name.getInt("idle"); // 書式"idle"
				cpyistime[ix] = rsPlan_Name.getInt("istime"); // 書式"istime"
				cpyietime[ix] = rsPlan_Name.getInt("ietime"); // 書式"ietime"
				cpyhelpcnt[ix] = rsPlan_Name.getInt("helpcnt"); // 書式"helpcnt"
				cpyhelp1[ix] = rsPlan_Name.getInt("help1id"); // 書式"help1id"
				cpyhelp2[ix] = rsPlan_Name.getInt("help2id"); // 書式"help2id"
				cpymemo[ix] = rsPlan_Name.getString("memo"); // 書式"memo"
				cpyuptdate[ix] = rsPlan_Name.getString("uptdate"); // 書式"uptdate"

				ix += 1;
				// カーソルよりデータを取得し処理を繰り返す
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
			// cpycnt is set to the number of records read, or to 0 when the read fails.
			cpycnt = ix;
		} catch (Exception e) {
			// On any failure the clipboard is treated as empty, so paste then registers nothing.
			cpycnt = 0;
			StackTraceElement[] st = e.getStackTrace();
			String strLog =
					prgname
							+ "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
							+ e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/*
	 * 削除対象の利用者と日付をワークにセットする 日付はテーブルより取得したものを直接渡す
	 */
	private void deltDataSave(int idx) {
		// Day comes from the tbl arrays of the given cell, in year*10000+month*100+day form.
		dltuserid = savuserid;
		dltymd = tblyy[idx] * 10000 + tblmm[idx] * 100 + tbldd[idx];
	}

	/*
	 * 利用者スケジュールを各日のテーブルにセットする
	 */
	private void setUserSchedule(int p_userid) {

		// 変数宣言
		int idx = 0;
		int wrkymd = 0;
		int oldymd = 0;
		// 0 until the first row is read; the first row always looks up its cell, later rows only
		// when the date changes.
		int swfst = 0; // FirstRow判定フラグ
		int wrkix = 0;
		String strerr = "";

		// テーブル初期化処理
		clearTableAll();

		// 初期化
		row = 0;

		// Reloads every plan of the user in the 42-day range, stores them per cell in the tbl
		// arrays, marks helper problems, then writes up to seven plans into each cell.
		try {

			// 接続
			cnSQLite = new CnSQLite();

			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;

			sqlQuery = "";
			/*
			 * help2idが設定されている場合は、help1idとhelp2idを入れ替えたデータも
			 * 一時的に作成し、SQLの対象とする。
			 */
			sqlQuery += "WITH";
			// The plan CTE returns each plan once per helper: the first SELECT with help1id as
			// given, the second with help2id moved into help1id, so a plan with two helpers shows
			// in two rows, each naming one helper and checked for that helper. A plan with both
			// helper ids 0 is in neither half.
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery +=
					" id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help1id != 0 AND userid = " + p_userid + " AND date BETWEEN "
					+ startymd + " AND " + endymd;
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			sqlQuery +=
					" id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help2id != 0 AND userid = " + p_userid + " AND date BETWEEN "
					+ startymd + " AND " + endymd;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// A help1id of 999999999 gets the fixed names in the CASE, 0 gets empty names, and any
			// other id takes its names from helptbl.
			sqlQuery +=
					",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help.name1 END AS helpname1";
			sqlQuery +=
					",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.name2 END AS helpname2";
			sqlQuery +=
					",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help.kana1 END AS helpkana1";
			sqlQuery +=
					",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.kana2 END AS helpkana2";
			sqlQuery += ",serv.name AS servname,serv.point AS point";
			sqlQuery += ",kind.id AS kindid";
			sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			// カラー
			sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			// affinitytbl.modeが9の場合はエラー表示
			sqlQuery += ",IFNULL(affinity.mode,0) AS mode";
			// Affinity mode defaults to 0 when the user and helper have no affinitytbl row.
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery +=
					" LEFT JOIN affinitytbl AS affinity ON affinity.userid = plan.userid AND affinity.helpid = plan.help1id";
			sqlQuery += " ORDER BY";
			// Sorted by date so rows of one day arrive together, which lets the loop keep the cell
			// index until the date changes.
			sqlQuery += " plan.date,plan.stime";

			// 読込
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);

			String maxDate = "";
			wrkix = 0;
			while (rsPlan_Name != null) {

				// パラメータの日付取得
				wrkymd = rsPlan_Name.getInt("date");

				// 先頭行・変更行の行情報
				if (swfst == 0) { // 先頭行の場合
					swfst = 1;
					wrkix = getIndexNo(wrkymd);
				}
				else {
					if (wrkymd != oldymd) { // 日付が前の結果と違う場合
						wrkix = getIndexNo(wrkymd);
					}
				}
				// 変数に保存する
				idx = tblgyo[wrkix];
				// tblgyo both gives the slot for this plan and counts the plans of the day; a
				// day's slots are filled 0, 1, 2 in start-time order.
				tblgyo[wrkix] = idx + 1;
				tblkindid[wrkix][idx] = rsPlan_Name.getInt("kindid");
				tblstime[wrkix][idx] = rsPlan_Name.getInt("stime"); // 書式"stime"
				tbletime[wrkix][idx] = rsPlan_Name.getInt("etime"); // 書式"etime"
				tblhelp1id[wrkix][idx] = rsPlan_Name.getInt("help1id"); // 書式"help1id"
				// Helper name is name1 + name2; with both helper ids 0 the row would not be
				// returned.
				tblhelp1name[wrkix][idx] = rsPlan_Name.getString("helpname1")
						+ rsPlan_Name.getString("helpname2"); // 書式"help1id"を元にヘルパー名取得
				tblhelp2id[wrkix][idx] = rsPlan_Name.getInt("help2id"); // 書式"help2id"
				tblmemo[wrkix][idx] = rsPlan_Name.getString("memo"); // 書式"memo"
				tblmark[wrkix][idx] = rsPlan_Name.getString("kindshort");
				String wrkDate = rsPlan_Name.getString("uptdate"); // 書式"uptdate"
				if (wrkDate.compareTo(maxDate) >= 0) {
					maxDate = rsPlan_Name.getString("uptdate");
				}

				// ヘルパーの就業チェック
				KaigoNoworkCheck kaigoNoworkCheck = new KaigoNoworkCheck();
				// The work check uses the cell's own date, weekday and holiday with the plan's
				// start and end; false marks the row with "*".
				int wrkhelp1id = tblhelp1id[wrkix][idx];
				int wrkdate = tblyy[wrkix] * 10000 + tblmm[wrkix] * 100 + tbldd[wrkix];
				int wrkweek = tblweek[wrkix];
				String wrkholiday = tblholiday[wrkix];
				int wrkstime = tblstime[wrkix][idx];
				int wrketime = tbletime[wrkix][idx];
				boolean rtncode =
						kaigoNoworkCheck.checkHelpRest(wrkhelp1id, wrkdate, wrkweek, wrkholiday,
								wrkstime, wrketime);
				if (!rtncode) { // 非稼働時間の場合
					strerr = "*";
					tblcheck[wrkix][idx] = strerr;
				}

				// 相性モード(9 NG)
				if (rsPlan_Name.getInt("mode") == 9) {
					// Affinity mode 9 also marks the row with "*", independent of the work check.
					strerr = "*";
					tblcheck[wrkix][idx] = strerr;
				}
				// 日付の変更を持つ
				oldymd = wrkymd;
				// Date kept so the next row can tell whether it belongs to the same cell.
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}

			// カレンダー表示
			DecimalFormat fmt = new DecimalFormat("00");
			// Second pass: stored plans are formatted and written into rows 1 to 7 of each cell;
			// plans beyond the seventh of a day stay in the arrays but are not shown.
			for (int ix1 = 0; ix1 < 42; ix1++) {
				int maxix = tblgyo[ix1];
				for (int ix2 = 0; ix2 < maxix; ix2++) {

					int timehh = 0;
					int timemm = 0;
					// 開始時刻
					int wrkst = tblstime[ix1][ix2];
					// Times are minutes after midnight: 545 gives 9 and 5, printed as "09:05".
					timehh = wrkst / 60;
					timemm = wrkst % 60;
					String strstime = fmt.format(timehh) + ":" + fmt.format(timemm);

					// 終了時刻
					int wrket = tbletime[ix1][ix2];
					timehh = wrket / 60;
					timemm = wrket % 60;
					String stretime = fmt.format(timehh) + ":" + fmt.format(timemm);

					// mark
					String strmark = tblmark[ix1][ix2];

					// サービス種類マスター上の位置
					int servno = 0;
					// Index of the plan's kind in arykindid; with no match it stays 0, so the
					// renderer then uses the colors of the first kind.
					for (int i = 0; i < arykindid.length; i++) {
						if (arykindid[i] == tblkindid[ix1][ix2]) {
							servno = i;
						}
					}
					// Stored as text in column 5 because the renderer reads it back with
					// getValueAt and parses it to pick the color.
					String strservno = Integer.toString(servno);

					// 表示は7件まで
					if (ix2 < 7) {
						// 時刻の表示
						jTable[ix1].setValueAt(strstime, ix2 + 1, 0);
						jTable[ix1].setValueAt(stretime, ix2 + 1, 1);
						// サービス種別の表示
						jTable[ix1].setValueAt(strmark, ix2 + 1, 2);
						// ヘルパー1の表示
						jTable[ix1].setValueAt(tblhelp1name[ix1][ix2], ix2 + 1, 3);
						// ヘルパー２・メモの有無の表示
						if (tblhelp2id[ix1][ix2] == 0) {
							// Column 4 marker: "" for one helper and no memo, "+" for memo only,
							// "x" for a second helper without memo, "#" for second helper and
							// memo.
							if (tblmemo[ix1][ix2].equals("")) {
								jTable[ix1].setValueAt("", ix2 + 1, 4);
							}
							else {
								jTable[ix1].setValueAt("+", ix2 + 1, 4);
							}
						}
						else {
							if (tblmemo[ix1][ix2].equals("")) {
								jTable[ix1].setValueAt("x", ix2 + 1, 4);
							}
							else {
								jTable[ix1].setValueAt("#", ix2 + 1, 4);
							}
						}
						jTable[ix1].setValueAt(strservno, ix2 + 1, 5);
						// エラーマークの設定
						jTable[ix1].setValueAt(tblcheck[ix1][ix2], ix2 + 1, 6);
					}
				}
				// Repainted per cell so renderer colors follow the new column 5 and 6 values.
				jTable[ix1].repaint();
			}

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog =
					prgname
							+ "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": "
							+ e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}

	}

	/*
	 * テーブルをクリアするルーチン
	 */
	private void clearTableAll() {
		// Counters are reset so setUserSchedule fills each day from slot 0 again; text slots are
		// set to "" because later code calls equals on them.
		for (int i = 0; i < 42; i++) {
			tblgyo[i] = 0;
			for (int j = 0; j < 30; j++) {
				tblstime[i][j] = 0;
				tbletime[i][j] = 0;
				tblhelp1id[i][j] = 0;
				tblhelp1name[i][j] = "";
				tblhelp2id[i][j] = 0;
				tblmemo[i][j] = "";
				tblcheck[i][j] = "";
			}
		}
		// Rows 1 to 7 of every cell are blanked; row 0 with day and holiday is kept.
		for (int i = 0; i < 42; i++) {
			for (int j = 1; j < 8; j++) {
				jTable[i].setValueAt("", j, 0);
				jTable[i].setValueAt("", j, 1);
				jTable[i].setValueAt("", j, 2);
				jTable[i].setValueAt("", j, 3);
				jTable[i].setValueAt("", j, 4);
				jTable[i].setValueAt("", j, 5);
				jTable[i].setValueAt("", j, 6);
			}
		}
	}

	/**
	 * Splits year*10000+month*100+day and returns the first cell with that date, e.g. the date of
	 * cell 12 returns 12. If no cell matches, 0 is returned and the plan goes into cell 0.
	 */
	private int getIndexNo(int p_ymd) {
		int idx = 0;
		int wrkyy = p_ymd / 10000;
		int wrkmm = ((p_ymd % 10000) / 100);
		int wrkdd = (p_ymd % 100);
		for (int i = 0; i < 42; i++) {
			if (tblyy[i] == wrkyy) {
				if (tblmm[i] == wrkmm) {
					if (tbldd[i] == wrkdd) {
						idx = i;
						break;
					}
				}
			}
		}
		return idx;
	}


	/**
	 * テーブルセルレンダラクラス
	 */
	private static class ColorRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		/**
		 * 0 for a cell of the shown month, 1 for a neighbouring month; chosen per cell by
		 * setCalendar.
		 */
		private int wrkmode = 0;
		/**
		 * Weekday code of the cell from SetCalendar; the date row paints code 1 and holidays red
		 * and code 7 blue.
		 */
		private int wrkcode = 0;
		private String wrkholiday = "";

		/**
		 * Replaced by the kind color arrays passed to the constructor, indexed by the kind index
		 * found in column 5.
		 */
		private int[] wrkred = new int[21];
		private int[] wrkgreen = new int[21];
		private int[] wrkblue = new int[21];


		private ColorRenderer(int p_mode, int p_code, String p_holiday, int[] p_red, int[] p_green,
				int[] p_blue) {
			this.wrkmode = p_mode;
			this.wrkcode = p_code;
			this.wrkholiday = p_holiday;
			this.wrkred = p_red;
			this.wrkgreen = p_green;
			this.wrkblue = p_blue;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {

			int ix = 0;

			// Alignment follows the column; the default case leaves columns 5 and 6 with whatever
			// alignment the previous cell set.
			switch (column) {
				case 0:
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
				case 1:
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
				case 2:
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
				case 3:
					setHorizontalAlignment(SwingConstants.LEFT);
					break;
				case 4:
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
				default:
					break;
			}

			// One renderer instance draws every cell of a table, so each branch sets background
			// and foreground explicitly; otherwise colors of the previous cell would carry over.
			if (row == 0) {
				// 日付行は背景を変更
				setBackground(new Color(240, 240, 240));
				// 祝日名は赤、日曜・祝日は赤、土曜は青、その他は黒
				if (column == 3) {
					setForeground(new Color(255, 0, 0));
				}
				else {
					// Holiday name non-empty counts as a holiday, so the day number then turns red
					// regardless of weekday.
					if (wrkcode == 1 || (!wrkholiday.equals(""))) {
						setForeground(new Color(255, 0, 0));
					}
					else if (wrkcode == 7) {
						setForeground(new Color(0, 0, 255));
					}
					else {
						setForeground(new Color(0, 0, 0));
					}
				}
			}
			else { // 明細行

				if (this.wrkmode == 0) { // 通常モード
					if (column == 2) { // サービス種類の色を変更 servid
						// Empty column 5 means no plan in this row, giving the striped background;
						// otherwise the text is parsed as the kind index, e.g. "2" uses wrkred[2],
						// wrkgreen[2], wrkblue[2].
						String wrkserv = (String) table.getValueAt(row, 5);
						if (wrkserv.equals("")) {
							if (row % 2 == 0) {
								setBackground(new Color(240, 240, 240));
							}
							else {
								setBackground(new Color(255, 255, 255));
							}
						}
						else {
							ix = Integer.parseInt(wrkserv);
							setBackground(new Color(this.wrkred[ix], this.wrkgreen[ix], this.wrkblue[ix]));
						}
					} // ヘルパーエラーがあるときは背景色を変更
					else if (column == 3) {
						// Any text in column 6, written as "*" by setUserSchedule, turns the
						// helper name cell red.
						String strErr = (String) table.getValueAt(row, 6);
						if (strErr.equals("")) {
							if (row % 2 == 0) {
								setBackground(new Color(240, 240, 240));
							}
							else {
								setBackground(new Color(255, 255, 255));
							}
						}
						else {
							// 背景色を赤色に変更
							setBackground(new Color(255, 100, 100));
						}
					}
					else { // 行によって色を変更
						if (row % 2 == 0) {
							setBackground(new Color(240, 240, 240));
						}
						else {
							setBackground(new Color(255, 255, 255));
						}
					}
				}
				else { // 他月モード
					// Other-month cells get one pale background for all plan rows, with no kind or
					// error colors.
					setBackground(new Color(255, 245, 245));
				}
				// 明細文字は黒色
				setForeground(new Color(0, 0, 0));
			}
			// Colors are set before calling super, which applies the value text and uses the
			// selection colors when the row is selected.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
