/*
 * Shows a modal dialog that, for one month, either creates plantbl rows for the checked users from
 * their weekly repttbl rows or deletes those users' plantbl rows for that month. The month is held
 * in savdate as yyyymm01 and moved by the arrow buttons through KaigoSetDate, whose static fields
 * are read back after each call. The selected radio button chooses the list: addList shows users
 * with repttbl rows but no plan in the month, and delList shows users who already have plan rows.
 * The update button collects the checked rows, maps them to user IDs through the hidden second
 * table, calls addPlan or delPlan, then reloads the list. Adding fills shared per-day arrays
 * through setRept and setTable, then writes them in one transaction per user in insertPlan.
 */
package elritro;

import connect.CnSQLite;

import dbaccess.DbPlan;
import dbaccess.DbPlan_Name;
import dbaccess.DbRept;
import dbaccess.DbRept_Name;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;

public class Kaigo1310 extends JDialog {
	
	private static final long serialVersionUID = 1L;

	private final String	prgname = "Kaigo1310";		// プログラム名

	public static JFrame		frame = null;			// frameオブジェクト

	private JPanel jPanel = null;
	
	private String sqlQuery;						// SQL文編集エリア

	private JButton btnend = null;
	private JButton btnupt = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JButton btnset = null;
	private JButton btnres = null;

	private JRadioButton rdoadd = null;
	private JRadioButton rdodel = null;
	private ButtonGroup group = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private final String[] cname1  = {"","氏名","カナ","介護度"};
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2  = {"id"};

	/**
	 * Gives model2 one empty starting row; setItem removes it before any data is loaded.
	 */
	private String[][] rowData2  = { { "" } };

	private int	row = 0;

	private JTextField txtyymm = null;

	private JLabel lbl_msg = null;

	/**
	 * Holds a yyyymmdd value with day 01, for example 20240301; every method gets the month as
	 * savdate / 100.
	 */
	private int savdate = 0;						// 編集対象日
	private String fmtyymm = "";					// 対象年月

	private int[] tblweek = new int[31];			// 日の曜日
	private int[] tblgyo = new int[31];				// 日の行数
	/**
	 * These day tables are indexed [day of month - 1][row within that day]. Each day holds at most
	 * 20 rows, and tblgyo records how many are filled.
	 */
	private int[][] tbluserid = new int[31][20];	// 利用者ＩＤ
	private int[][] tblservid = new int[31][20];	// サービスＩＤ
	private int[][] tblstime = new int[31][20];		// 開始時間
	private int[][] tbletime = new int[31][20];		// 終了時間
	private int[][] tblidle = new int[31][20];		// 中抜け時間
	private int[][] tblistime = new int[31][20];	// 中抜け開始時間
	private int[][] tblietime = new int[31][20];	// 中抜け終了時間
	private int[][] tblhelpcnt = new int[31][20];	// 介護員数
	private int[][] tblhelp1id = new int[31][20];	// 介護員１ＩＤ
	private int[][] tblhelp2id = new int[31][20];	// 介護員２ＩＤ
	private String[][] tblmemo = new String[31][20];// メモ

	private CnSQLite cnSQLite = null;
	private DbRept_Name dbRept_Name = null;
	private DbRept dbRept = null;
	private DbPlan_Name dbPlan_Name = null;
	private DbPlan dbPlan = null;
	private ResultSet rsRept_Name = null;
	private ResultSet rsRept = null;
	private ResultSet rsPlan_Name = null;

	private LogWrite logWrite = new LogWrite();

	/**
	 * addMonth and fmtDate hand back their results through KaigoSetDate's static savdate and
	 * fmtyymm, so callers read those statics right after each call.
	 */
	private final KaigoSetDate scheduleSetDate = new KaigoSetDate();

	/**
	 * The Constructor
	 * 
	 * @param f
	 *            frame
	 * @param s
	 *            title
	 * @param b
	 *            modal
	 */
	public Kaigo1310(JFrame f, String s, boolean b) {
		// Layout and the first list load run before setVisible, because when modal is true,
		// setVisible does not return until the dialog is closed.
		super(f, s, b);

		// ウィンドウサイズを取得
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		int[] dimension = size.calcSize(CommonArea.osName, 400, 650);
		setSize(dimension[0], dimension[1]);

		setLocationRelativeTo(null); // 画面中央に配置

		add(getJPanel(), null);
		
		// 画面イニシャル編集
		setItem();
		setVisible(true);
	}

	
	private JPanel getJPanel() {
		
		if (jPanel == null) {
			jPanel					= new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(350, 530));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(300, 10, 79, 29);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Each operation opens and closes its own database connection, so closing only
					// has to hide and dispose the dialog.
					setVisible(false);
					dispose();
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
			btnprev.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {

					// 対象年月をセット
					scheduleSetDate.addMonth(savdate,-1);
					// The new month must be read back before the list reloads, because addList and
					// delList derive their date range from savdate.
					savdate = KaigoSetDate.savdate;
					fmtyymm = KaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					// 表示の切替
					if (rdoadd.isSelected() == true) addList();
					// Only the list for the selected mode is reloaded; both radio buttons share
					// one ButtonGroup, so exactly one of them is selected.
					if (rdodel.isSelected() == true) delList();
				}
			});
		}
		return btnprev;
	}

	
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 20, 49, 20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {

					// 対象年月をセット
					scheduleSetDate.addMonth(savdate,1);
					// Same as the previous-month button, with the month moved forward by one.
					savdate = KaigoSetDate.savdate;
					fmtyymm = KaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					// 表示の切替
					if (rdoadd.isSelected() == true) addList();
					if (rdodel.isSelected() == true) delList();
				}
			});
		}
		return btnnext;
	}

	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(300, 575, 79, 29);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// 追加の場合
					if (rdoadd.isSelected() == true) {
						//利用者登録チェック
						ArrayList<Integer> lstuserid = new ArrayList<Integer>();
						for (int i = 0; i < jTable1.getRowCount(); i++) {
							// The cast works because MyTableModel reports Boolean.class for column
							// 0, which makes that cell a checkbox holding a Boolean.
							boolean blnPrint = (boolean) jTable1.getValueAt(i,0);
							if (blnPrint == true) {
								// Row i of jTable2 holds the user ID for row i of jTable1, because
								// addList and delList add to both models in the same order; the ID
								// is stored as a string and parsed here.
								lstuserid.add(Integer.parseInt((String) jTable2.getValueAt(i,0)));
							}
						}
						// 未選択ならリターン
						if (lstuserid.size() == 0) {
							// Nothing is written when no row is checked; the red message stays in
							// the label until it is replaced.
							lbl_msg.setText("利用者が選択されていません。");
							return;
						}
						//登録用利用者IDセット
						int[] userid = new int[lstuserid.size()];
						for (int i = 0; i < lstuserid.size(); i++) {
							userid[i] = lstuserid.get(i);
						}
						// 利用者のプランを登録する
						addPlan(userid);
						// 正常処理
						String crlf = System.getProperty("line.separator") ;
						// This message is shown once after every selected user has been processed,
						// whatever happened to each user's inserts, and it points the user to the
						// error display.
						String msg = "介護保険の処理が完了しました。"
									+ crlf
									+ "エラーの可能性がありますので"
									+ crlf
									+ "エラー表示でエラー状況を確認してください。";
						JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
						
						// After the reload, the users who just received plans drop out of the
						// list, because addList excludes anyone with plantbl rows in the month.
						addList();
					}
					// 削除の場合
					if (rdodel.isSelected() == true){
						//利用者登録チェック
						ArrayList<Integer> lstuserid = new ArrayList<Integer>();
						for (int i = 0; i < jTable1.getRowCount(); i++) {
							boolean blnPrint = (boolean) jTable1.getValueAt(i,0);
							if (blnPrint == true) {
								lstuserid.add(Integer.parseInt((String) jTable2.getValueAt(i,0)));
							}
						}
						// 未選択ならリターン
						if (lstuserid.size() == 0) {
							lbl_msg.setText("利用者が選択されていません。");
							return;
						}
						//削除用利用者IDセット
						int[] userid = new int[lstuserid.size()];
						for (int i = 0; i < lstuserid.size(); i++) {
							userid[i] = lstuserid.get(i);
						}
						// プランを削除する
						delPlan(userid);

						// The list is reloaded even when the delete confirmation was declined, and
						// in that case it comes back unchanged.
						delList();
						}
				}
			});
		}
		return btnupt;
	
	}

	
	private JButton getBtnset() {
		if (btnset == null) {
			btnset = new JButton();
			btnset.setBounds(20, 550, 80, 25);
			btnset.setText("全選択");
			btnset.setFocusable(false);
			btnset.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The checkboxes are set through the table so that the model and the display
					// stay in step.
					for (int i = 0; i < jTable1.getRowCount(); i++) {
						jTable1.setValueAt(true,i,0);
					}
				}
			});
		}
		return btnset;
	}

	
	private JButton getBtnres() {
		if (btnres == null) {
			btnres = new JButton();
			btnres.setBounds(100, 550, 80, 25);
			btnres.setText("全解除");
			btnres.setFocusable(false);
			btnres.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					for (int i = 0; i < jTable1.getRowCount(); i++) {
						jTable1.setValueAt(false,i,0);
					}
				}
			});
		}
		return btnres;
	}

	
	private JRadioButton getRdoadd() {
		if (rdoadd == null) {
			// Starts selected so the dialog opens in add mode, matching the addList call at the
			// end of setItem.
			rdoadd = new JRadioButton("", true);
			rdoadd.setBounds(20, 40, 60, 20);
			rdoadd.setBackground(new Color(255, 255, 240));
			rdoadd.setText("登録");
			rdoadd.setFocusable(false);
			rdoadd.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// 表示切替
					addList();
				}
			});
		}
		return rdoadd;
	}

	private JRadioButton getRdodel() {
		if (rdodel == null) {
			rdodel = new JRadioButton("", false);
			rdodel.setBounds(80, 40, 60, 20);
			rdodel.setBackground(new Color(255, 255, 240));
			rdodel.setText("削除");
			rdodel.setFocusable(false);
			rdodel.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// 表示切替
					delList();
				}
			});
		}
		return rdodel;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 60, 360, 490);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {

			model1 = new MyTableModel(cname1, 0){
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row, int p_column){
					// Only the checkbox column can be edited; the name, kana and care level cells
					// are display only.
					if ( p_column == 0){			// 許可するカラムの指定
						return true;
					}
					else{
						return false;
					}
				}
			};

			jTable1 = new JTable(model1);

			// カラムのサイズ変更・並べ替えを不可にする
			JTableHeader jHeader = jTable1.getTableHeader();
			// The update handler calls jTable1.getValueAt(i,0), which uses view column indices.
			// Allowing reordering could put a different column at index 0, so reordering is turned
			// off.
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			// 列幅の自動調整をしない
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			// 選択モード複数
			jTable1.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

			// フォーカスをはずす
			jTable1.setFocusable(false);
			
			// 行高さ設定
			jTable1.setRowHeight(25);

			//列幅の指定
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(80);

			jTable1.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e2) {
			}});
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(320, 60, 35, 390);
			jScrollPane2.setViewportView(getJTable2());

			// 利用者ID保持用のため常時不可視とする
			jScrollPane2.setVisible(false);

		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if (jTable2 == null) {

			// Each cell of this single-column model holds a user ID as a string, which the update
			// handler parses with Integer.parseInt.
			model2 = new DefaultTableModel(rowData2, cname2){
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row, int p_column){
					return false;
				}
			};

			jTable2 = new JTable(model2);

			// カラムのサイズ変更・並べ替えを不可にする
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			// 列幅の自動調整をしない
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			// 選択モード
			jTable2.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

			// フォーカスをはずす
			jTable2.setFocusable(false);
			
			// 行高さ設定
			jTable2.setRowHeight(25);

			//列幅の指定    非公開
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);

			jTable2.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e2) {
			}});
		}
		return jTable2;
	}

	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 20, 119, 20);
			// Cannot be focused, so it is display only; the month text changes only through the
			// arrow buttons and setItem.
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}

	private void setItem(){
		jPanel.add(getBtnend(),null);

		jPanel.add(getBtnprev(),null);
		jPanel.add(getBtnnext(),null);
		jPanel.add(getBtnupt(),null);

		jPanel.add(getBtnset(),null);
		jPanel.add(getBtnres(),null);

		jPanel.add(getRdoadd(),null);
		jPanel.add(getRdodel(),null);

		// Grouping the two buttons makes them mutually exclusive, which the handlers rely on when
		// they test isSelected.
		group = new ButtonGroup();
		group.add(rdoadd);
		group.add(rdodel);

		jPanel.add(getTxtyymm(),null);

		// メッセージ
		lbl_msg = new JLabel();
		lbl_msg.setBounds(20, 580, 270, 20);
		lbl_msg.setForeground(Color.RED);
		jPanel.add(lbl_msg,null);

		jPanel.add(getJScrollPane1(), null);
		// Rows are removed from the last index down so that the indices still to be removed stay
		// valid. Here this clears the models before the first load.
		for(int i=model1.getRowCount()-1;i>=0;i--){
			model1.removeRow(i);
		}

		jPanel.add(getJScrollPane2(), null);
		for(int i=model2.getRowCount()-1;i>=0;i--){
			model2.removeRow(i);
		}

		// 操作対象年月設定
		savdate = CommonArea.planyymm * 100 + 1;
		scheduleSetDate.fmtDate(savdate);
		savdate = KaigoSetDate.savdate;
		fmtyymm = KaigoSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);

		// 登録モードで表示
		addList();
	}



	private void addList(){
		// 対象月の開始日・終了日
		int wrkyymm = savdate / 100;
		// Using day 31 as the upper bound works for every month because dates are stored as
		// yyyymmdd integers. For February 2024, the range 20240201 to 20240231 still contains all
		// of its days.
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;

		// 利用者の全レコードを削除する
		for(int i=model1.getRowCount()-1;i>=0;i--){
			model1.removeRow(i);
		}
		for(int i=model2.getRowCount()-1;i>=0;i--){
			model2.removeRow(i);
		}

		try {
			cnSQLite = new CnSQLite();
			dbRept_Name = new DbRept_Name();
			rsRept_Name = null;

			// Lists the users who have repttbl rows, with one list row per user through GROUP BY
			// userid, sorted by the kana columns.
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " rept.userid AS userid";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += ",kind.id AS kindid";
			sqlQuery += ",cntl.stritem01 AS carelevelname";
			sqlQuery += " FROM";
			sqlQuery += " repttbl AS rept";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = rept.servid";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			// The care level name comes from the cntltbl rows coded CARELEVEL whose no matches the
			// user's carelevel; when nothing matches, the value is null.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.no = user.carelevel AND cntl.code = 'CARELEVEL'";
			// 既に登録済みの利用者の排除
			sqlQuery += " WHERE";
			// Users with even one plantbl row in the month are left out, so the add list never
			// offers a user who already has plans for that month.
			sqlQuery += " userid NOT IN";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " userid";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += " date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " GROUP BY";
			sqlQuery += " userid";
			sqlQuery += " )";

			sqlQuery += " GROUP BY";
			sqlQuery += " userid";
			sqlQuery += " ORDER BY";
			sqlQuery += " userkana1,userkana2";

			rsRept_Name = dbRept_Name.readSequential(sqlQuery, prgname);
			// The loop ends when the reader returns null in place of a result set.
			while (rsRept_Name != null) {

				String wrkid = Integer.toString(rsRept_Name.getInt("userid"));
				String wrkname = (String)rsRept_Name.getString("username1") + (String)rsRept_Name.getString("username2");
				String wrkkana = (String)rsRept_Name.getString("userkana1") + (String)rsRept_Name.getString("userkana2");
				String wrklevel = (String)rsRept_Name.getString("carelevelname");

				// Every row starts unchecked, and the user ID goes into model2 at the same index
				// so that the two tables stay aligned.
				model1.addRow(new Object[] {false,wrkname,wrkkana,wrklevel});
				model2.addRow(new Object[] {wrkid});

				row++;
				rsRept_Name = dbRept_Name.readNext(prgname);
			}

            //centering&coloring
            jTable1.setDefaultRenderer(Object.class, new MyRenderer());

		} catch (Exception e) {
			// Logs the exception class, its message and the line number of the top stack frame.
			// Any rows added before the failure stay in the list.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// Runs in finally, so the reader and the connection are closed on both success and
			// failure.
			dbRept_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	private void delList(){

		// 対象月の開始日・終了日
		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		int eymd = wrkyymm * 100 + 31;

		// 利用者の全レコードを削除する
		for(int i=model1.getRowCount()-1;i>=0;i--){
			model1.removeRow(i);
		}
		for(int i=model2.getRowCount()-1;i>=0;i--){
			model2.removeRow(i);
		}

		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;

			// Lists each user with at least one plantbl row in the month, one row per user, sorted
			// by the user's kana.
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// When help1id or help2id equals 999999999, these columns get fixed labels in place of
			// the joined helper's name and kana.
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' ELSE help1.name1 END AS help1name1,help1.name2 AS help1name2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' ELSE help1.kana1 END AS help1kana1,help1.kana2 AS help1kana2";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' ELSE help2.name1 END AS help2name1,help2.name2 AS help2name2";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' ELSE help2.kana1 END AS help2kana1,help2.kana2 AS help2kana2";
			sqlQuery += ",serv.name AS servname,serv.point AS point";
			sqlQuery += ",kind.id AS kindid";
			sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery += " FROM";
			sqlQuery += " plantbl AS plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery += " WHERE";
			sqlQuery += " plan.date BETWEEN " + symd + " AND " + eymd;
			sqlQuery += " GROUP BY";
			sqlQuery += " plan.userid";
			sqlQuery += " ORDER BY";
			sqlQuery += " user.kana1,user.kana2";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);
			while (rsPlan_Name != null) {

				String wrkid = Integer.toString(rsPlan_Name.getInt("userid"));
				String wrkname = (String)rsPlan_Name.getString("username1") + (String)rsPlan_Name.getString("username2");
				String wrkkana = (String)rsPlan_Name.getString("userkana1") + (String)rsPlan_Name.getString("userkana2");

				// Only three values are passed. DefaultTableModel pads the row to the four
				// columns, so the care level cell is null and shows empty.
				model1.addRow(new Object[] {false,wrkname,wrkkana});
				model2.addRow(new Object[] {wrkid});

				row++;
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}

            //centering&coloring
            jTable1.setDefaultRenderer(Object.class, new MyRenderer());

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}

	}

	private void addPlan(int[] userid){

		// 処理中は待機カーソルを表示
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// 対象月の曜日テーブルを編集する
		for(int i = 0 ;i < 31 ;i++){
			// All 31 entries are reset first, so days past the end of the month stay 0 and setRept
			// skips them.
			tblweek[i] = 0;
		}
		Calendar cal = Calendar.getInstance();
		int wrkyymm = savdate / 100;
		int wrkyy = wrkyymm / 100;
		int wrkmm = wrkyymm % 100;
		int wrkdd = 1;
		// Calendar months are zero-based, hence wrkmm-1. For example, savdate 20240301 gives year
		// 2024, month index 2 and day 1.
		cal.set(wrkyy,wrkmm-1,wrkdd);
		int idx = Calendar.DAY_OF_WEEK;
		idx = cal.get(idx);
		int lstdd = cal.getActualMaximum(Calendar.DATE); // 対象月の最終日を取得
		// Stores Calendar day-of-week numbers, Sunday 1 to Saturday 7, wrapping back to Sunday
		// after Saturday. March 2024 starts on a Friday, so tblweek[0] is 6, tblweek[1] is 7 and
		// tblweek[2] is 1.
		for(int i = 0 ;i < lstdd ;i++){
			tblweek[i] = idx;
			if (++idx > Calendar.SATURDAY) idx = Calendar.SUNDAY;
		}

		// 選択されたレセプトの読み込み及び書き込み
		for(int i = 0;i < userid.length; i++){
			// setRept overwrites the day tables that all users share, so each user's insertPlan
			// must run before the next user's setRept.
			setRept(userid[i]);		// レコード抽出しテーブルに格納
			insertPlan();			// レコード追加
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	private void setRept(int p_userid){
		// 編集対象テーブル初期化
		for(int i = 0 ;i < 31 ;i++){
			// The tables are shared between users, so every day and row is cleared here; otherwise
			// the previous user's leftover rows would be inserted again.
			tblgyo[i] = 0; // 行数初期化
			// 編集行初期化
			for(int j = 0 ;j < 20 ;j++){
				tbluserid[i][j] = 0;
				tblservid[i][j] = 0;
				tblstime[i][j] = 0;
				tbletime[i][j] = 0;
				tblidle[i][j] = 0;
				tblistime[i][j] = 0;
				tblietime[i][j] = 0;
				tblhelpcnt[i][j] = 0;
				tblhelp1id[i][j] = 0;
				tblhelp2id[i][j] = 0;
				tblmemo[i][j] = "";
			}
		}
		try {
			cnSQLite = new CnSQLite();		// ＤＢ接続、オープン
			dbRept = new DbRept();			// 参照用インスタンス
			rsRept = null;

			// レセプトレコード取得
			sqlQuery  = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " repttbl AS rept";
			sqlQuery += " WHERE";
			// The ORDER BY on week, start time, end time and service fixes the order in which rows
			// are stored for each day, and therefore the order in which they are inserted.
			sqlQuery += " userid = " + p_userid;
			sqlQuery += " ORDER BY";
			sqlQuery += " week,stime,etime,servid";

			rsRept = dbRept.readSequential(sqlQuery, prgname);
			while (rsRept != null) {
				// week is compared with tblweek values, so it has to use Calendar's numbering,
				// Sunday 1 to Saturday 7.
				int wrkweek = rsRept.getInt("week");
				// 対象月カレンダーにセットされたものを格納す
				for(int i = 0 ;i < 31 ;i++){
					// Each repttbl row is copied onto every day of the month that falls on its
					// weekday.
					if (tblweek[i] != 0){
						// カレンダーの日にちから週番号を編集する
						int wrkweekno = 0;
						// The week number comes from the day of the month, not from calendar
						// weeks: days 1 to 7 are week 1, 8 to 14 are week 2, and so on up to days
						// 29 to 31 as week 5. For example, the 10th (i = 9) is week 2.
						if (i >= 0 && i <= 6) {
							wrkweekno = 1;
						} else if (i >= 7 && i <= 13) {
							wrkweekno = 2;
						} else if (i >= 14 && i <= 20) {
							wrkweekno = 3;
						} else if (i >= 21 && i <= 27) {
							wrkweekno = 4;
						} else {
							wrkweekno = 5;
						}
						if (tblweek[i] == wrkweek) setTable(rsRept,i,wrkweekno);
					}
				}
				rsRept = dbRept.readNext(prgname);
			}

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbRept.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * Appends the current row of rsRept to day p_ix in its next free slot, tblgyo[p_ix], without
	 * moving the cursor. A 21st row for one day would go past the 20-slot arrays.
	 */
	private void setTable(ResultSet rsRept,int p_ix,int p_weekno) throws SQLException{

		// 対象月カレンダーにセットされたものを格納す
		int ix1 = p_ix;
		int ix2 = tblgyo[ix1];

		tbluserid[ix1][ix2]  = rsRept.getInt("userid");
		tblservid[ix1][ix2]  = rsRept.getInt("servid");
		tblstime[ix1][ix2]   = rsRept.getInt("stime");
		tbletime[ix1][ix2]   = rsRept.getInt("etime");
		tblidle[ix1][ix2]    = rsRept.getInt("idle");
		tblistime[ix1][ix2]  = rsRept.getInt("istime");
		tblietime[ix1][ix2]  = rsRept.getInt("ietime");
		tblhelpcnt[ix1][ix2] = rsRept.getInt("helpcnt");

		// The helper IDs are picked by week of the month; for example, week 3 reads help1idw3 and
		// help2idw3. Any other p_weekno leaves both IDs at 0.
		switch (p_weekno) {
			case 1:
				tblhelp1id[ix1][ix2]= rsRept.getInt("help1idw1");
				tblhelp2id[ix1][ix2]= rsRept.getInt("help2idw1");
				break;
			case 2:
				tblhelp1id[ix1][ix2]= rsRept.getInt("help1idw2");
				tblhelp2id[ix1][ix2]= rsRept.getInt("help2idw2");
				break;
			case 3:
				tblhelp1id[ix1][ix2]= rsRept.getInt("help1idw3");
				tblhelp2id[ix1][ix2]= rsRept.getInt("help2idw3");
				break;
			case 4:
				tblhelp1id[ix1][ix2]= rsRept.getInt("help1idw4");
				tblhelp2id[ix1][ix2]= rsRept.getInt("help2idw4");
				break;
			case 5:
				tblhelp1id[ix1][ix2]= rsRept.getInt("help1idw5");
				tblhelp2id[ix1][ix2]= rsRept.getInt("help2idw5");
				break;
		}
		// メモ
		tblmemo[ix1][ix2]    = rsRept.getString("memo");
		// 行数更新
		ix2++;
		tblgyo[ix1] = ix2; // 対象月カレンダーの行数カウンター
	}

	/**
	 * Writes every filled row of the day tables as plantbl rows. The first insert that fails rolls
	 * back all of this call's rows and returns false.
	 */
	private boolean insertPlan(){
		//プランを登録する

		boolean rtnCode = false;

		// 現在日時を取得
		Date date = new Date();
		// One timestamp, precise to the millisecond, serves as both adddate and uptdate for every
		// row written by this call.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);


		Calendar cal = Calendar.getInstance();
		int wrkyymm = savdate / 100;
		int wrkyy = wrkyymm / 100;
		int wrkmm = wrkyymm % 100;
		int wrkdd = 1;
		cal.set(wrkyy,wrkmm-1,wrkdd);

		int lstdd = cal.getActualMaximum(Calendar.DATE); // 対象月の最終日を取得

		//ＤＢへ接続しプランを登録する
		try {
			cnSQLite = new CnSQLite();	// ＤＢ接続、オープン
			dbPlan = new DbPlan();		// 登録用インスタンス

			// Auto-commit is turned off so that all of this user's rows for the month are
			// committed together.
			cnSQLite.dataAutoCommit(false,prgname); // 更新オペレーション開始

			for (int i = 0; i < lstdd; i++) {
				wrkdd = i + 1;
				// Builds the date as yyyymmdd for day i+1; for example, 2024, month 3 and day 15
				// give 20240315.
				dbPlan.date = wrkyy * 10000 + wrkmm * 100 +wrkdd;

				for (int j = 0; j < tblgyo[i]; j++) {
					// dbPlan is reused for every row, so every field, including id and result, is
					// set again for each insert.
					dbPlan.id = 0;
					dbPlan.userid = tbluserid[i][j];
					dbPlan.servid = tblservid[i][j];
					dbPlan.stime = tblstime[i][j];
					dbPlan.etime = tbletime[i][j];
					dbPlan.idle = tblidle[i][j];
					dbPlan.istime = tblistime[i][j];
					dbPlan.ietime = tblietime[i][j];
					dbPlan.helpcnt = tblhelpcnt[i][j];
					dbPlan.help1id = tblhelp1id[i][j];
					dbPlan.help2id = tblhelp2id[i][j];
					dbPlan.memo = tblmemo[i][j];
					dbPlan.result = 0;
					dbPlan.adddate = nowDate;
					dbPlan.uptdate = nowDate;
					rtnCode = dbPlan.dataInsert(prgname);
					if (rtnCode == false) {
						cnSQLite.dataRollback(prgname);
						return false;
					}
				}
			}
			cnSQLite.dataCommit(prgname);					// コミット
			cnSQLite.dataAutoCommit(true, prgname); // 更新オペレーション終了
			return true;
		} catch (Exception e) {
			// Any exception also rolls back all of this user's rows, then is logged the same way
			// as in the list loaders.
			cnSQLite.dataRollback(prgname);					// ロールバック
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return false;
		} finally {
			dbPlan.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	private boolean delPlan(int[] userid){
		boolean rtnCode = false;

		// 削除確認

		//※日付設定
		DecimalFormat fmtyy = new DecimalFormat("0000");
		DecimalFormat fmtmm = new DecimalFormat("00");
		int wrkyymm = savdate / 100;
		int wrkyy = wrkyymm / 100;
		int wrkmm = wrkyymm % 100;

		// Builds the month label with zero padding; for example, 2024 and 3 give 2024 年 03 月.
		String wrkymname = fmtyy.format(wrkyy) + " 年 " + fmtmm.format(wrkmm) + " 月";

		String msg = wrkymname + "のスケジュールを削除します？。";
		int rtn = JOptionPane.showConfirmDialog(null,msg, "確認", JOptionPane.YES_NO_OPTION);
		// A result of 0 is YES_OPTION; answering No or closing the dialog returns without deleting
		// anything.
		if (rtn != 0) {
			return false;
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Each user is deleted in a separate transaction, so stopping at the first failure leaves
		// the earlier users' deletions committed.
		for (int i = 0; i < userid.length; i++) {
			rtnCode = deleteData(userid[i]);
			if (rtnCode == false) return rtnCode;
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		return true;
	}

	private boolean deleteData(int p_userid) {

		boolean rtnCode = false;

		int wrkyymm = savdate / 100;
		int symd = wrkyymm * 100 + 1;
		// Uses the same yyyymm01 to yyyymm31 bounds as the lists, so every plantbl row of this
		// user in the month is removed.
		int eymd = wrkyymm * 100 + 31;

		//ＤＢへ接続しプランを削除する
		try {
			cnSQLite = new CnSQLite();		// ＤＢ接続、オープン
			dbPlan = new DbPlan();			// 削除用インスタンス
			cnSQLite.dataAutoCommit(false,prgname); // 更新オペレーション開始

			// 利用者のプランの全レコードを削除する
			sqlQuery  = "";
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += " userid = " + p_userid;
			sqlQuery += " AND date BETWEEN " + symd + " AND " + eymd;

			rtnCode = dbPlan.dataDelete(sqlQuery, prgname);
			if (rtnCode == false) {
				cnSQLite.dataRollback(prgname);					// ロールバック
				return false;
			}

			cnSQLite.dataCommit(prgname);					// コミット
			cnSQLite.dataAutoCommit(true, prgname); // 更新オペレーション終了

		} catch (Exception e) {
			// Any exception rolls back this user's delete and returns false.
			cnSQLite.dataRollback(prgname);					// ロールバック
			return false;
		} finally {
			dbPlan.closeDB(prgname);
			cnSQLite.closeCN();
		}

		return true;
	}

    /**
     * Serves as jTable1's renderer for Object-typed columns. It sets the text alignment for each
     * column and stripes the rows: row 0 white, row 1 light gray, and so on in turn.
     */
    private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		@Override
    	public Component getTableCellRendererComponent( JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {

    		// 列ごとの文字位置
      		switch (column) {
			case 0:
				setHorizontalAlignment(SwingConstants.CENTER);
				break;
			case 1:
			case 2:
			case 3:
				setHorizontalAlignment(SwingConstants.LEFT);
				break;
			default:
				break;
    		}

    		// 偶数行と奇数行で背景色を変える
    	    if(row % 2 == 0){
    	    	setBackground(new Color(255,255,255));
      	    } else {
      	    	setBackground(new Color(240,240,240));
      	    }
    		// On this renderer, setBackground sets the colour used when a row is not selected, so
    		// selected rows still get the table's selection colour in the super call.
    		return super.getTableCellRendererComponent(table,value ,isSelected,hasFocus,row, column);
    	}
     }

	/**
	 * Reports Boolean for column 0, which makes JTable draw and edit a checkbox there; columns 1
	 * to 3 are plain objects.
	 */
	public class MyTableModel extends DefaultTableModel{
		private static final long serialVersionUID = 1L;
		public MyTableModel(Object[] columnNames,int rowCount){
			super(columnNames,rowCount);
		}
		// getClass for each column:JAVA API
		public Class<?> getColumnClass( int columnIndex ){
			switch( columnIndex ){
			case 0:
				return Boolean.class;
			case 1:
			case 2:
			case 3:
				return Object.class;
			default:
				// Any other column takes its class from its value in row 0, which needs a row with
				// a non-null value in that column.
				return getValueAt( 0,columnIndex ).getClass();
			}
		}
	}
}
