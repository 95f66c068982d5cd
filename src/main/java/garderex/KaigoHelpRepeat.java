/*
 * Shows a dialog listing the helpers who could take one recurring booking slot without a clash,
 * and returns the one clicked. The constructor saves the slot, builds the panel, and setItem
 * clears both tables, loads the user's travel times and calls setHelp. setHelp walks the helper
 * master, skipping helpers barred for the kind, excluded for the user, double-booked, or too close
 * to their nearest earlier or later booking once travel is counted, then applies a rest-period
 * check. Passing helpers go into a visible table and a hidden id table kept row-for-row in step; a
 * click copies the pair into static fields and hides the dialog.
 */
package garderex;

import connect.CnSQLite;

import dbaccess.DbAffinity;
import dbaccess.DbHelp;
import dbaccess.DbRept;
import dbaccess.DbRept_Name;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoNoworkCheck;
import subroutine.KaigoTransfer;
import subroutine.LogWrite;
import subroutine.SetTime;

/**
 ******************************************************
 * 介護支援割当 援助区分割当（重複チェック）
 ******************************************************
 */
public class KaigoHelpRepeat extends JDialog {


	private static final long serialVersionUID = 1L;

	/**
	 * プログラム名
	 *
	 */
	private final String prgname = "KaigoHelpRepeat";

	/**
	 * フレーム
	 */
	public static JFrame frame = null;

	/**
	 * 主画面パネル
	 */
	private JPanel jPanel = null;

	/**
	 * SQL文
	 */
	private String sqlQuery;

	/**
	 * スクロールパネル画面1
	 */
	private JScrollPane jScrollPane1 = null;

	/**
	 * テーブル
	 */
	private JTable jTable1 = null;
	/**
	 * Backs the visible table. Every row added here is matched by a row at the same index in
	 * model2, because the click handler uses one row index to read both tables.
	 */
	private DefaultTableModel model1;
	/**
	 * The column order (previous user, end time, helper, start time, next user) must match the
	 * order in which setHelp adds values to each row vector.
	 */
	private String[] cname1 = {"前の利用者","終了","介護者","開始","後の利用者"};;
	/**
	 * The table starts with one blank row; setItem removes it before setHelp inserts rows from
	 * index 0, so the row counter and the model's indices stay aligned.
	 */
	private String[][] rowData1= { {"", "", "", "", ""} };

	/**
	 * スクロールパネル画面2
	 */
	private JScrollPane jScrollPane2 = null;

	/**
	 * テーブル
	 */
	private JTable jTable2 = null;
	/**
	 * Backs the hidden id table. Column 0 holds each helper id as a string, at the same row index
	 * as that helper's row in model1.
	 */
	private DefaultTableModel model2;
	private String[] cname2 = {"id"};
	private String[][] rowData2= { {""} };

	/**
	 * 行数
	 */
	private int row = 0;

	/**
	 * 引数用
	 */
	private int savreptid = 0;
	/**
	 * savuserid is the user being scheduled: it selects affinity rows and transfer data, and is
	 * compared with the users of neighbouring bookings. savreptid is left out of the overlap
	 * search so the booking being edited never clashes with itself.
	 */
	private int savuserid = 0;
	/**
	 * savweek is matched against repttbl.week. savweekno picks which helper columns (help1idwN and
	 * help2idwN, N from 1 to 5) the queries read.
	 */
	private int savweek = 0;
	private int savweekno = 0;
	/**
	 * savkindid is compared with the five barred-kind columns of helptbl. savstime and savetime
	 * are the slot's start and end, in the minute values that setTime.minutetotime formats.
	 */
	private int savkindid = 0;
	private int savstime = 0;
	private int savetime = 0;

	/**
	 * 送迎用配列
	 */
	private int[] savFid = null;
	/**
	 * Parallel arrays filled from KaigoTransfer: entry ix gives the travel minutes savTime[ix] for
	 * moving from user savFid[ix] to user savTid[ix]. A pair that is not listed falls back to
	 * savido.
	 */
	private int[] savTid = null;
	private int[] savTime = null;

	/**
	 * 移動時間
	 */
	private int savido = 0;

	/**
	 * 戻り値
	 */
	public static int savsts = 0;
	/**
	 * Results for the caller, static so they can be read after the dialog has been hidden.
	 * savhelpid and savhelpname are not reset when a new dialog is built, so check sw_in before
	 * trusting them.
	 */
	public static int savhelpid = 0;
	public static String savhelpname = "";
	/**
	 * Set true only by the click handler once a row is chosen; reset to false by the constructor
	 * so a choice from an earlier dialog does not carry over.
	 */
	public static boolean sw_in = false;

	/**
	 * SQLite用
	 */
	private CnSQLite cnSQLite;
	/**
	 * Created in setHelp for each run and closed in its finally block; each helper reads one query
	 * and keeps its result set open until readNext or the next readSequential call.
	 */
	private DbHelp dbHelp;
	private DbAffinity dbAffinity;
	private DbRept dbRept;
	private DbRept_Name dbRept_Name;
	private ResultSet rsHelp;
	private ResultSet rsAffinity;
	private ResultSet rsRept;
	private ResultSet rsRept_Name;

	/**
	 * サブルーチン
	 */
	private LogWrite logWrite = new LogWrite();
	/**
	 * Turns the minute values of neighbouring bookings into the time text shown in the end and
	 * start columns.
	 */
	private SetTime setTime = new SetTime();

	/**
	 * CONSTRUCTOR
	 * @param f
	 * @param title
	 * @param model
	 * @param p_reptid
	 * @param p_userid
	 * @param p_week
	 * @param p_weekno
	 * @param p_kindid
	 * @param p_stime
	 * @param p_etime
	 */
	public KaigoHelpRepeat(
			JDialog f,
			String title,
			boolean model,
			int p_reptid,
			int p_userid,
			int p_week,
			int p_weekno,
			int p_kindid,
			int p_stime,
			int p_etime) {

		/*
		 * 親クラスのコンストラクタを起動
		 */
		super(f,title,model);

		/*
		 * 引数を退避
		 */
		savreptid = p_reptid;
		savuserid = p_userid;
		savweek = p_week;
		savweekno = p_weekno;
		savkindid = p_kindid;
		savstime = p_stime;
		savetime = p_etime;


		// Cleared before the dialog is shown; closing the dialog without clicking a row leaves it
		// false, which tells the caller that nothing was chosen.
		sw_in = false;

		/*
		 * フレームを構築
		 */
        GetWindowSize size = new GetWindowSize();
  	  	size = new GetWindowSize();
        // Returns the width and height to use for the requested 460 by 500 size, adjusted for the
        // operating system named in CommonArea.osName.
        int[] dimension = size.calcSize(CommonArea.osName, 460, 500);
        setSize(dimension[0], dimension[1]);

        /*
         * 画面中央に配置
         */
        setLocationRelativeTo(null);

        /*
         * 画面部品の作成
         */
        add(getJPanel(),null);

        /*
         * 項目クリア
         */
        initClear();

        /*
         * 画面項目の設定
         */
        setItem();

        /*
         * 表示
         */
        setVisible(true);
	}

	/**
	 * 主画面パネル
	 * @return JPanel
	 */
	private JPanel getJPanel() {
		// Built once. Its null layout means every child must be placed with setBounds, as both
		// scroll panes are.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(230, 230, 230));
			jPanel.setPreferredSize(new Dimension(400, 400));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * スクロールパネル画面1
	 * @return JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		// Created lazily, so initClear can null it and force a rebuild. It covers 420 by 450
		// pixels, starting at (20, 10) inside the panel.
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
										   JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 10, 420, 450);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	/**
	 * テーブル設定
	 * @return JTable
	 */
	private JTable getJTable1() {

    	if (jTable1 == null) {

    		// The anonymous subclass makes every cell read-only, so a press selects a row instead
    		// of starting an edit.
    		model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column) {
					return false;
				}
			};

			jTable1 = new JTable(model1);

			// ヘッダの設定
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			// Auto-resize is off, so the preferred widths set below are used as given:
			// 100+50+100+50+100 = 400 pixels, which fits inside the 420-pixel scroll pane.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(100);

			// Choosing a row is the dialog's only way to return a result: one press on any row,
			// including the placeholder row, ends the selection.
			jTable1.addMouseListener(
					new MouseAdapter(){
						public void mousePressed(MouseEvent e) {

							// getSelectedRow returns -1 when the press did not select a row, for
							// example below the last row, and in that case nothing happens and the
							// dialog stays open.
							int i = jTable1.getSelectedRow();
							if (i != -1) {
								sw_in = true;
								// The id is read from the hidden table at the same index as the
								// visible row, which works only because setHelp inserts into both
								// models in pairs. The placeholder row holds "999999999", which
								// still parses as an int.
								savhelpid = Integer.parseInt((String)jTable2.getValueAt(i, 0));
								savhelpname = (String)jTable1.getValueAt(i, 2);
								// Hiding the dialog returns control to the code that built it;
								// when the dialog is modal, the constructor's setVisible(true)
								// call returns at this point.
								setVisible(false);
							}
						}
					});

		}
		return jTable1;
	}

	/**
	 * スクロールパネル画面2
	 * @return JScrollPane
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
										   JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			// Placed to the right of the visible table and hidden below; it exists only so the ids
			// have a table model and row indices that match the visible rows.
			jScrollPane2.setBounds(440, 10, 35, 450);
			jScrollPane2.setViewportView(getjTable2());
			// Kept invisible so users see names and times, not raw ids.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	/**
	 * テーブル設定
	 * @return JTable
	 */
	private JTable getjTable2() {

    	if (jTable2 == null) {

    		model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column) {
					return false;
				}
			};

			jTable2 = new JTable(model2);

			// ヘッダの設定
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// The user never sees this table, so its selection mode has no effect; rows are
			// reached only by index from jTable1.
			jTable2.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);

			jTable2.addMouseListener(
					new MouseAdapter(){
						public void mousePressed(MouseEvent e) {

						}
					});

		}
		return jTable2;
	}

	/**
	 * クリア
	 */
	private void initClear() {

		/*
		 * TABLE1
		 */
		jTable1 = null;
		// Dropping the references makes getJScrollPane1 and getJTable1 build a fresh table and
		// model when setItem runs next.
		jScrollPane1 = null;

		/*
		 * TABLE1
		 */
		jTable1 = null;
		jScrollPane1 = null;
	}


	/**
	 * 項目セット
	 *
	 */
	private void setItem() {

		/*
		 * TABLE1
		 */
		jPanel.add(getJScrollPane1(), null);

        /*
         * TABLE1　の内容をクリア
         */
        for (int i = (model1.getRowCount() - 1); i >= 0; i--) {
        	// Rows are removed from last to first so the indices still to be removed stay valid
        	// while the model shrinks.
        	model1.removeRow(i);
        }

		/*
		 * TABLE2
		 */
		jPanel.add(getJScrollPane2(), null);

        /*
         * TABLE2　の内容をクリア
         */
        for (int i = (model2.getRowCount() - 1); i >= 0; i--) {
        	// Clearing this model as well keeps its row count equal to model1's before the paired
        	// inserts start.
        	model2.removeRow(i);
        }

        /*
         * 送迎データセット
         */
        KaigoTransfer kaigoTransfer = new KaigoTransfer();
		// Loads the transfer data for the current user; the three arrays and the default travel
		// time are read only after this call.
		kaigoTransfer.getTransfer(savuserid);
    	savFid = kaigoTransfer.getSavFid();
    	savTid = kaigoTransfer.getSavTid();
    	savTime = kaigoTransfer.getSavTime();

    	int[] rtntime = kaigoTransfer.getIntervaltime();
    	// The first value is the travel time used when the user changes between bookings and no
    	// specific pair is found in the arrays.
    	savido = rtntime[0];

        /*
         * 援助
         */
        setHelp();
	}

	/**
	 * 援助区分
	 */
	private void setHelp() {

		// vec1 holds the five visible cells of a row and vec2 the single hidden id; both are
		// replaced with new vectors for each row, because insertRow keeps the vector it is given.
		Vector<String> vec1 = new Vector<String>();
		Vector<String> vec2 = new Vector<String>();

		String wkbeforname = "";
		String wkbefortime = "";

		// Id and name for the placeholder row at the top of the list, so the user can pick "no
		// helper yet" as well as a named helper.
		String wkhelpid = "999999999";
		String wkhelpname = "未定";

		String wknexttime = "";
		String wknextname = "";

		/*
		 * 未設定を追加
		 */
		vec1.add(wkbeforname);
		// The placeholder row has empty before and after cells; its last two cells are both filled
		// from wknextname, which is still empty at this point.
		vec1.add(wkbefortime);
		vec1.add(wkhelpname);
		vec1.add(wknextname);
		vec1.add(wknextname);

		vec2.add(wkhelpid);

		// Row 0 of both models is the placeholder; helper rows follow in the order of the helper
		// query.
		model1.insertRow(row, vec1);	// 行を挿入
		model2.insertRow(row, vec2);	// 行を挿入

		row++;	// 行数追加

		try {

			/*
			 * SQL CLASS
			 */
		    cnSQLite = new CnSQLite();
	        dbHelp = new DbHelp();
	        dbAffinity = new DbAffinity();
	        dbRept = new DbRept();
	        dbRept_Name = new DbRept_Name();
	        rsHelp = null;
	        rsAffinity = null;
	        rsRept = null;
	        rsRept_Name = null;

	        /*
	         * 援助区分マスター ＳＥＬＥＣＴ
	         */
	        sqlQuery = "";
	        sqlQuery += " SELECT";
	        sqlQuery += " id,name1,name2";
	        sqlQuery += " FROM";
	        sqlQuery += " helptbl AS help";
	        sqlQuery += " WHERE";
	        // A helper is dropped if any of the five barred-kind columns equals the slot's kind:
	        // with savkindid 3, a helper whose ngkindid2 is 3 is not returned. A NULL in one of
	        // these columns makes the comparison unknown in SQL, so that helper is not returned
	        // either.
	        sqlQuery += "     ngkindid1 != " + savkindid;
	        sqlQuery += " AND ngkindid2 != " + savkindid;
	        sqlQuery += " AND ngkindid3 != " + savkindid;
	        sqlQuery += " AND ngkindid4 != " + savkindid;
	        sqlQuery += " AND ngkindid5 != " + savkindid;
	        sqlQuery += " ORDER BY";
	        sqlQuery += " kana1,kana2";

	        // readSequential yields the first matching helper, or null when there is none;
	        // readNext at the end of the loop moves on and ends the loop by returning null.
	        rsHelp = dbHelp.readSequential(sqlQuery, prgname);

	        /*
	         * 援助区分がなくなるまで繰り返す
	         */
	        while(rsHelp != null) {

	            // The id is kept as text because it goes into the hidden table, and the display
	            // name joins the two name parts with no separator.
	            wkhelpid = Integer.toString(rsHelp.getInt("id"));
	            wkhelpname = rsHelp.getString("name1") + rsHelp.getString("name2");

	            /*
	             * 相性マスター
		         */
		        sqlQuery = "";
		        sqlQuery += " SELECT";
		        sqlQuery += " *";
		        sqlQuery += " FROM";
		        sqlQuery += " affinitytbl AS affinity";
		        sqlQuery += " WHERE";
		        sqlQuery += "     userid = " + savuserid;
		        // Looks up the affinity record between this user and this helper.
		        sqlQuery += " AND helpid = " + rsHelp.getInt("id");

		        rsAffinity = dbAffinity.readSequential(sqlQuery, prgname);

		        /*
		         * 入力相性
		         *  9:除外指定
		         */
		        boolean swAffinity = false;

		        // With no record the helper stays a candidate. With a record, only mode 9 excludes
		        // the helper; any other mode keeps it. Only the first row returned is checked.
		        if(rsAffinity != null) {

		        	if(rsAffinity.getInt("mode") != 9) {
		        		swAffinity = true;
		        	}

		        }
		        else {
		        	swAffinity = true;
		        }

		        /*
		         * 除外援助区分でない時
		         */
		        if(swAffinity) {

		            boolean swBef = false;	// 前データ
		            boolean swNxt = false;	// 後データ

		            /*
		             * 指定時間の内側１分
		             */
		            int wkstime = savstime + 1;
		            int wketime = savetime - 1;


		            /*
		             * 指定の時間帯に重複する予定を検索
		             */
		            sqlQuery = "";
		            sqlQuery += "WITH";
		            sqlQuery += " rept AS";

		            // savweekno picks the help1idwN and help2idwN column pair for weeks 1 to 5.
		            // For any other value no CTE body is appended and the query has nothing
		            // between "rept AS" and the outer SELECT.
		            switch(savweekno) {
		            case 1:
		                sqlQuery += " (";
		                sqlQuery += " SELECT";
		                // Each branch renames the chosen column to help1idw1 and adds a constant 0
		                // as help2idw1, so the two UNION ALL halves and all five cases produce the
		                // same columns for the outer query.
		                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw1 AS help1idw1,0 AS help2idw1";
		                sqlQuery += ",memo,adddate,uptdate";
		                sqlQuery += " FROM repttbl";
		                // The booking being edited is left out so it does not count as its own
		                // clash.
		                sqlQuery += " WHERE id != " + savreptid;
		                sqlQuery += " AND help1idw1 = " + rsHelp.getInt("id");
		                sqlQuery += " AND week = " + savweek;
		                // A booking counts as overlapping when its start lies inside 541 to 599,
		                // when its end does, or when it starts at or before 541 and ends at or
		                // after 599 and so covers the whole range. The OR terms are wrapped in
		                // brackets so that the helper and week conditions apply to all of them.
		                sqlQuery += " AND (stime BETWEEN " + wkstime + " AND " + wketime;
		                sqlQuery += " OR   etime BETWEEN " + wkstime + " AND " + wketime;
		                sqlQuery += " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";
		                sqlQuery += " UNION ALL";
		                sqlQuery += " SELECT";
		                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw1 AS help1idw1,0 AS help2idw1";
		                sqlQuery += ",memo,adddate,uptdate";
		                sqlQuery += " FROM repttbl";
		                sqlQuery += " WHERE id != " + savreptid;
		                sqlQuery += " AND help2idw1 = " + rsHelp.getInt("id");
		                sqlQuery += " AND week = " + savweek;
		                sqlQuery += " AND (stime BETWEEN " + wkstime + " AND " + wketime;
		                sqlQuery += " OR   etime BETWEEN " + wkstime + " AND " + wketime;
		                sqlQuery += " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";
		                sqlQuery += " )";
		                break;
		            case 2:
		                sqlQuery += " (";
		                sqlQuery += " SELECT";
		                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw2 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
		                sqlQuery += " FROM repttbl";
		                sqlQuery += " WHERE id != " + savreptid;
		                sqlQuery += " AND help1idw2 = " + rsHelp.getInt("id");
		                sqlQuery += " AND week = " + savweek;
		                sqlQuery += " AND (stime BETWEEN " + wkstime + " AND " + wketime;
		                sqlQuery += " OR   etime BETWEEN " + wkstime + " AND " + wketime;
		                sqlQuery += " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";
		                sqlQuery += " UNION ALL";
		                sqlQuery += " SELECT";
		                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw2 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
		                sqlQuery += " FROM repttbl";
		                sqlQuery += " WHERE id != " + savreptid;
		                sqlQuery += " AND help2idw2 = " + rsHelp.getInt("id");
		                sqlQuery += " AND week = " + savweek;
		                sqlQuery += " AND (stime BETWEEN " + wkstime + " AND " + wketime;
		                sqlQuery += " OR   etime BETWEEN " + wkstime + " AND " + wketime;
		                sqlQuery += " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";
		                sqlQuery += " )";
		                break;
		            case 3:
		                sqlQuery += " (";
		                sqlQuery += " SELECT";
		                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw3 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
		                sqlQuery += " FROM repttbl";
		                sqlQuery += " WHERE id != " + savreptid;
		                sqlQuery += " AND help1idw3 = " + rsHelp.getInt("id");
		                sqlQuery += " AND week = " + savweek;
		                sqlQuery += " AND (stime BETWEEN " + wkstime + " AND " + wketime;
		                sqlQuery += " OR   etime BETWEEN " + wkstime + " AND " + wketime;
		                sqlQuery += " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";
		                sqlQuery += " UNION ALL";
		                sqlQuery += " SELECT";
		                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw3 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
		                sqlQuery += " FROM repttbl";
		                sqlQuery += " WHERE id != " + savreptid;
		                sqlQuery += " AND help2idw3 = " + rsHelp.getInt("id");
		                sqlQuery += " AND week = " + savweek;
		                sqlQuery += " AND (stime BETWEEN " + wkstime + " AND " + wketime;
		                sqlQuery += " OR   etime BETWEEN " + wkstime + " AND " + wketime;
		                sqlQuery += " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";
		                sqlQuery += " )";
		                break;
		            case 4:
		                sqlQuery += " (";
		                sqlQuery += " SELECT";
		                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw4 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
		                sqlQuery += " FROM repttbl";
		                sqlQuery += " WHERE id != " + savreptid;
		                sqlQuery += " AND help1idw4 = " + rsHelp.getInt("id");
		                sqlQuery += " AND week = " + savweek;
		                sqlQuery += " AND (stime BETWEEN " + wkstime + " AND " + wketime;
		                sqlQuery += " OR   etime BETWEEN " + wkstime + " AND " + wketime;
		                sqlQuery += " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";
		                sqlQuery += " UNION ALL";
		                sqlQuery += " SELECT";
		                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw4 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
		                sqlQuery += " FROM repttbl";
		                sqlQuery += " WHERE id != " + savreptid;
		                sqlQuery += " AND help2idw4 = " + rsHelp.getInt("id");
		                sqlQuery += " AND week = " + savweek;
		                sqlQuery += " AND (stime BETWEEN " + wkstime + " AND " + wketime;
		                sqlQuery += " OR   etime BETWEEN " + wkstime + " AND " + wketime;
		                sqlQuery += " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";
		                sqlQuery += " )";
		                break;
		            case 5:
		                sqlQuery += " (";
		                sqlQuery += " SELECT";
		                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw5 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
		                sqlQuery += " FROM repttbl";
		                sqlQuery += " WHERE id != " + savreptid;
		                sqlQuery += " AND help1idw5 = " + rsHelp.getInt("id");
		                sqlQuery += " AND week = " + savweek;
		                sqlQuery += " AND (stime BETWEEN " + wkstime + " AND " + wketime;
		                sqlQuery += " OR   etime BETWEEN " + wkstime + " AND " + wketime;
		                sqlQuery += " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";
		                sqlQuery += " UNION ALL";
		                sqlQuery += " SELECT";
		                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw5 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
		                sqlQuery += " FROM repttbl";
		                sqlQuery += " WHERE id != " + savreptid;
		                sqlQuery += " AND help2idw5 = " + rsHelp.getInt("id");
		                sqlQuery += " AND week = " + savweek;
		                sqlQuery += " AND (stime BETWEEN " + wkstime + " AND " + wketime;
		                sqlQuery += " OR   etime BETWEEN " + wkstime + " AND " + wketime;
		                sqlQuery += " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";
		                sqlQuery += " )";
		                break;
		            }

	                // Only whether any row exists matters here, so a single row is enough.
	                sqlQuery += " SELECT";
	                sqlQuery += " *";
	                sqlQuery += " FROM";
	                sqlQuery += " rept";
	                sqlQuery += " ORDER BY";
	                sqlQuery += " etime DESC";
	                sqlQuery += " LIMIT 1";

	                rsRept = dbRept.readSequential(sqlQuery, prgname);

	                /*
	                 * 重複データがない時のみ前後のデータをチェック
	                 */
	                if(rsRept == null) { // 重複データなし

						// These variables persist across loop iterations, so they are cleared for
						// each helper before the earlier-booking lookup fills them.
						wkbeforname = "";
						wkbefortime = "";

						/*
						 * 開始時間までに終了する予定を検索
						 */
			            sqlQuery = "";
			            sqlQuery += "WITH";
			            sqlQuery += " rept AS";

			            switch(savweekno) {
			            case 1:
			                sqlQuery += " (";
			                sqlQuery += " SELECT";
			                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw1 AS help1idw1,0 AS help2idw1";
			                sqlQuery += ",memo,adddate,uptdate";
			                sqlQuery += " FROM repttbl";
			                sqlQuery += " WHERE help1idw1 = " + rsHelp.getInt("id");
			                sqlQuery += " AND week = " + savweek;
			                // Looks for bookings that end no later than wkstime; unlike the
			                // overlap search, this one does not leave out savreptid.
			                sqlQuery += " AND etime <= " + wkstime;
			                sqlQuery += " UNION ALL";
			                sqlQuery += " SELECT";
			                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw1 AS help1idw1,0 AS help2idw1";
			                sqlQuery += ",memo,adddate,uptdate";
			                sqlQuery += " FROM repttbl";
			                sqlQuery += " WHERE help2idw1 = " + rsHelp.getInt("id");
			                sqlQuery += " AND week = " + savweek;
			                sqlQuery += " AND etime <= " + wkstime;
			                sqlQuery += " )";
			                break;
			            case 2:
			                sqlQuery += " (";
			                sqlQuery += " SELECT";
			                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw2 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			                sqlQuery += " FROM repttbl";
			                sqlQuery += " WHERE help1idw2 = " + rsHelp.getInt("id");
			                sqlQuery += " AND week = " + savweek;
			                sqlQuery += " AND etime <= " + wkstime;
			                sqlQuery += " UNION ALL";
			                sqlQuery += " SELECT";
			                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw2 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			                sqlQuery += " FROM repttbl";
			                sqlQuery += " WHERE help2idw2 = " + rsHelp.getInt("id");
			                sqlQuery += " AND week = " + savweek;
			                sqlQuery += " AND etime <= " + wkstime;
			                sqlQuery += " )";
			                break;
			            case 3:
			                sqlQuery += " (";
			                sqlQuery += " SELECT";
			                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw3 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			                sqlQuery += " FROM repttbl";
			                sqlQuery += " WHERE help1idw3 = " + rsHelp.getInt("id");
			                sqlQuery += " AND week = " + savweek;
			                sqlQuery += " AND etime <= " + wkstime;
			                sqlQuery += " UNION ALL";
			                sqlQuery += " SELECT";
			                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw3 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			                sqlQuery += " FROM repttbl";
			                sqlQuery += " WHERE help2idw3 = " + rsHelp.getInt("id");
			                sqlQuery += " AND week = " + savweek;
			                sqlQuery += " AND etime <= " + wkstime;
			                sqlQuery += " )";
			                break;
			            case 4:
			                sqlQuery += " (";
			                sqlQuery += " SELECT";
			                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw4 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			                sqlQuery += " FROM repttbl";
			                sqlQuery += " WHERE help1idw4 = " + rsHelp.getInt("id");
			                sqlQuery += " AND week = " + savweek;
			                sqlQuery += " AND etime <= " + wkstime;
			                sqlQuery += " UNION ALL";
			                sqlQuery += " SELECT";
			                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw4 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			                sqlQuery += " FROM repttbl";
			                sqlQuery += " WHERE help2idw4 = " + rsHelp.getInt("id");
			                sqlQuery += " AND week = " + savweek;
			                sqlQuery += " AND etime <= " + wkstime;
			                sqlQuery += " )";
			                break;
			            case 5:
			                sqlQuery += " (";
			                sqlQuery += " SELECT";
			                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw5 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			                sqlQuery += " FROM repttbl";
			                sqlQuery += " WHERE help1idw5 = " + rsHelp.getInt("id");
			                sqlQuery += " AND week = " + savweek;
			                sqlQuery += " AND etime <= " + wkstime;
			                sqlQuery += " UNION ALL";
			                sqlQuery += " SELECT";
			                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw5 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			                sqlQuery += " FROM repttbl";
			                sqlQuery += " WHERE help2idw5 = " + rsHelp.getInt("id");
			                sqlQuery += " AND week = " + savweek;
			                sqlQuery += " AND etime <= " + wkstime;
			                sqlQuery += " )";
			                break;
			            }

		                sqlQuery += " SELECT";
		                sqlQuery += " rept.*";
		                sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
		                sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		                sqlQuery += " FROM";
		                sqlQuery += " rept";
		                sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
		                sqlQuery += " ORDER BY";
		                // Sorting by end time descending with LIMIT 1 picks the booking that ends
		                // closest before the slot; the join to usertbl supplies the name shown for
		                // it.
		                sqlQuery += " etime DESC";
		                sqlQuery += " LIMIT 1";

		                rsRept_Name = dbRept_Name.readSequential(sqlQuery, prgname);

		                /*
		                 * 前データなし
		                 */
		                if(rsRept_Name == null) {
		                	swBef = true;
		                }
		                /*
		                 * 前データあり
		                 */
		                else {

		            	    /*
		            	     * 利用者が異なる場合は移動時間を加える
		            	     */
		                    int trnstime = 0;

		            	    // Travel is counted only when the earlier booking was for a different
		            	    // user; the lookup is keyed from that user to the current user.
		            	    if(rsRept_Name.getInt("userid") != savuserid) { // 利用者が異なる

		            	    	trnstime = savido;

		            	    	// The first matching pair wins; if no pair matches, trnstime keeps
		            	    	// the default savido.
		            	    	for(int ix = 0; ix < savFid.length; ix++) {

		            	    		if(savFid[ix] == rsRept_Name.getInt("userid") &&
		            	    		   savTid[ix] == savuserid) {
		            	    			trnstime = savTime[ix];
		            	    			break;
		            	    		}
		            	    	}

		            	    }
		            	    else { // 利用者が同じ

		            	    	trnstime = 0;
		            	    }
		            	    // For example, with an earlier booking ending at 520 and 20 minutes of
		            	    // travel, endtime is 540, which passes against a wkstime of 541; with
		            	    // 30 minutes of travel it is 550, fails, and the helper is not listed.
		            	    int endtime = rsRept_Name.getInt("etime") + trnstime;

		                	// If the earlier booking plus travel runs past the slot, swBef stays
		                	// false and the helper is left out, even though no overlap was found.
		                	if(endtime <= wkstime) {

		                		swBef = true;

			                    String wktime = "";

								// The row shows the earlier booking's own end time; the travel
								// minutes are not added to the displayed value.
								wkbeforname = rsRept_Name.getString("username1") + rsRept_Name.getString("username2");

								/*
								 * 分を時刻に変換
								 */
				                wktime = setTime.minutetotime(rsRept_Name.getInt("etime"));
				                wkbefortime = wktime;

		                	}
		                }

		                /*
		                 * 後のデータをチェック
		                 */
		                wknextname = "";
		                wknexttime = "";

		                /*
		                 * 終了時間以降に開始する予定を検索
		                 */
			            sqlQuery = "";
			            sqlQuery += "WITH";
			            sqlQuery += " rept AS";

			            switch(savweekno) {
			            case 1:
			                sqlQuery += " (";
			                sqlQuery += " SELECT";
			                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw1 AS help1idw1,0 AS help2idw1";
			                sqlQuery += ",memo,adddate,uptdate";
			                sqlQuery += " FROM repttbl";
			                sqlQuery += " WHERE help1idw1 = " + rsHelp.getInt("id");
			                sqlQuery += " AND week = " + savweek;
			                // Looks for bookings that start at or after wketime, one minute before
			                // the slot ends.
			                sqlQuery += " AND stime >= " + wketime;
			                sqlQuery += " UNION ALL";
			                sqlQuery += " SELECT";
			                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw1 AS help1idw1,0 AS help2idw1";
			                sqlQuery += ",memo,adddate,uptdate";
			                sqlQuery += " FROM repttbl";
			                sqlQuery += " WHERE help2idw1 = " + rsHelp.getInt("id");
			                sqlQuery += " AND week = " + savweek;
			                sqlQuery += " AND stime >= " + wketime;
			                sqlQuery += " )";
			                break;
			            case 2:
			                sqlQuery += " (";
			                sqlQuery += " SELECT";
			                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw2 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			                sqlQuery += " FROM repttbl";
			                sqlQuery += " WHERE help1idw2 = " + rsHelp.getInt("id");
			                sqlQuery += " AND week = " + savweek;
			                sqlQuery += " AND stime >= " + wketime;
			                sqlQuery += " UNION ALL";
			                sqlQuery += " SELECT";
			                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw2 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			                sqlQuery += " FROM repttbl";
			                sqlQuery += " WHERE help2idw2 = " + rsHelp.getInt("id");
			                sqlQuery += " AND week = " + savweek;
			                sqlQuery += " AND stime >= " + wketime;
			                sqlQuery += " )";
			                break;
			            case 3:
			                sqlQuery += " (";
			                sqlQuery += " SELECT";
			                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw3 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			                sqlQuery += " FROM repttbl";
			                sqlQuery += " WHERE help1idw3 = " + rsHelp.getInt("id");
			                sqlQuery += " AND week = " + savweek;
			                sqlQuery += " AND stime >= " + wketime;
			                sqlQuery += " UNION ALL";
			                sqlQuery += " SELECT";
			                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw3 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			                sqlQuery += " FROM repttbl";
			                sqlQuery += " WHERE help2idw3 = " + rsHelp.getInt("id");
			                sqlQuery += " AND week = " + savweek;
			                sqlQuery += " AND stime >= " + wketime;
			                sqlQuery += " )";
			                break;
			            case 4:
			                sqlQuery += " (";
			                sqlQuery += " SELECT";
			                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw4 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			                sqlQuery += " FROM repttbl";
			                sqlQuery += " WHERE help1idw4 = " + rsHelp.getInt("id");
			                sqlQuery += " AND week = " + savweek;
			                sqlQuery += " AND stime >= " + wketime;
			                sqlQuery += " UNION ALL";
			                sqlQuery += " SELECT";
			                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw4 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			                sqlQuery += " FROM repttbl";
			                sqlQuery += " WHERE help2idw4 = " + rsHelp.getInt("id");
			                sqlQuery += " AND week = " + savweek;
			                sqlQuery += " AND stime >= " + wketime;
			                sqlQuery += " )";
			                break;
			            case 5:
			                sqlQuery += " (";
			                sqlQuery += " SELECT";
			                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw5 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			                sqlQuery += " FROM repttbl";
			                sqlQuery += " WHERE help1idw5 = " + rsHelp.getInt("id");
			                sqlQuery += " AND week = " + savweek;
			                sqlQuery += " AND stime >= " + wketime;
			                sqlQuery += " UNION ALL";
			                sqlQuery += " SELECT";
			                sqlQuery += " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw5 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
			                sqlQuery += " FROM repttbl";
			                sqlQuery += " WHERE help2idw5 = " + rsHelp.getInt("id");
			                sqlQuery += " AND week = " + savweek;
			                sqlQuery += " AND stime >= " + wketime;
			                sqlQuery += " )";
			                break;
			            }

		                sqlQuery += " SELECT";
		                sqlQuery += " rept.*";
		                sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
		                sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		                sqlQuery += " FROM";
		                sqlQuery += " rept";
		                sqlQuery += " LEFT JOIN usertbl AS user ON user.id = rept.userid";
		                sqlQuery += " ORDER BY";
		                // Sorting by start time ascending with LIMIT 1 picks the booking that
		                // starts closest after the slot.
		                sqlQuery += " stime";
		                sqlQuery += " LIMIT 1";

		                rsRept_Name = dbRept_Name.readSequential(sqlQuery, prgname);

		                /*
		                 * 後データなし
		                 */
		                if(rsRept_Name == null) {
		                	swNxt = true;
		                }
		                else { // 後データあり

		            	    /*
		            	     * 利用者が異なる場合は移動時間を差し引く
		            	     */
		                    int trnstime = 0;

		            	    // Here travel runs from the current user to the next booking's user,
		            	    // so the pair lookup is the reverse of the earlier check.
		            	    if(rsRept_Name.getInt("userid") != savuserid) { // 利用者が異なる

		            	    	trnstime = savido;

		            	    	for(int ix = 0; ix < savFid.length; ix++) {

		            	    		if(savFid[ix] == savuserid &&
		            	    		   savTid[ix] == rsRept_Name.getInt("userid")) {
		            	    			trnstime = savTime[ix];
		            	    			break;
		            	    		}
		            	    	}

		            	    }
		            	    else { // 利用者が同じ

		            	    	trnstime = 0;
		            	    }
		            	    // For example, with a slot ending at 600 (wketime 599), a next booking
		            	    // at 630 for another user and 20 minutes of travel gives 610, which
		            	    // passes; with 40 minutes it gives 590 and the helper is left out.
		            	    int endtime = rsRept_Name.getInt("stime") - trnstime;

		                	// The row shows the next booking's own start time; the travel minutes
		                	// are not subtracted from the displayed value.
		                	if(endtime >= wketime) {

		                		swNxt = true;

			                    String wktime = "";

			                    wknextname = rsRept_Name.getString("username1") + rsRept_Name.getString("username2");

								/*
								 * 分を時刻に変換
								 */
				                wktime = setTime.minutetotime(rsRept_Name.getInt("stime"));
				                wknexttime = wktime;
		                	}
		                }

		                /*
		                 * 前後とも問題なし
		                 */
		                if( swBef && swNxt ) {

		                	  /*
		                   	   * 援助区分の休止期間をチェック
		                   	   */
		                  	  KaigoNoworkCheck kaigoNoworkCheck = new KaigoNoworkCheck();
		                   	  // Final gate for the helper's rest periods for this week and week
		                   	  // number. It is passed the inner start wkstime but the unadjusted
		                   	  // end savetime; the row is added only if it returns true.
		                   	  boolean rtncode = kaigoNoworkCheck.checkHelpWeek(
																	rsHelp.getInt("id"),
																	savweek,
																	savweekno,
																	wkstime,
																	savetime);

		                	if(rtncode) {

				        		vec1 = new Vector<String>();
				        		vec2 = new Vector<String>();

				        		// Values are added in the same order as the column headers in
				        		// cname1.
				        		vec1.add(wkbeforname);   	// 前の利用者
				        		vec1.add(wkbefortime);		// 終了
				        		vec1.add(wkhelpname);		// 介護者
				        		vec1.add(wknexttime);		// 開始
				        		vec1.add(wknextname);		// 後の利用者

								vec2.add(wkhelpid);

								// Both models receive a row at the same index, which keeps the
								// hidden id aligned with the visible row the user clicks.
								model1.insertRow(row, vec1);	// 行を挿入
								model2.insertRow(row, vec2);	// 行を挿入

								row++;	// 行数追加
		                	}
		                }

	                }

	            }

                /*
                 * 次の援助区分取得
		         */
	            rsHelp = dbHelp.readNext(prgname);
	        }

			/*
			 * 列合わせ
			 */
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());


		}catch (Exception e){
			// Logs the program name, the line number from the first stack frame, the exception
			// class and its message to the log file, then prints the trace; the dialog still opens
			// with whatever rows were added before the failure.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		}finally{
			/*
			 * データベースのクローズ
			 */
			dbHelp.closeDB(prgname);
			dbAffinity.closeDB(prgname);
			dbRept.closeDB(prgname);
			dbRept_Name.closeDB(prgname);

			cnSQLite.closeCN();
		}

	}

	/**
	 * 列単位整列
	 * 表の色を設定
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		/**
		 * Centres the text of all five columns and stripes the rows white and light grey; it is
		 * installed on jTable1 only after every row has been loaded.
		 */
		public Component getTableCellRendererComponent(
		    JTable table,
		    Object value,
		    boolean isSelected,
		    boolean hasFocus,
		    int row,
		    int column) {
		      // Columns 0 to 4 are all centred; any other column would keep whatever alignment the
		      // shared renderer last had.
		      switch(column){

		      case 0:
		      case 1:
		      case 2:
		      case 3:
		      case 4:
		    	  setHorizontalAlignment(SwingConstants.CENTER);

		      default:
		    	  break;
		      }

		      // 行数により色を変える
		      if(row % 2 == 0){
				  // Even rows are white and odd rows are light grey, starting with the placeholder
				  // at row 0.
				  setBackground(new Color(255, 255, 255));
		      }
		      else{
		    	  setBackground(new Color(240, 240, 240));
		      }

		      // Calling the superclass last lets it apply the stripe colour to unselected cells,
		      // the table's selection colours to the selected row, and set the cell's text from
		      // value.
		      return super.getTableCellRendererComponent(table, value,
		        isSelected, hasFocus, row, column);
		  }
	}
}
