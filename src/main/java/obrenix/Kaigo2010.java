/*
 * Shows a dialog that lists every user with at least one plantbl row in a chosen month, lets the
 * operator tick users, and passes their ids and the month's date range to one of two PDF builders.
 * The month starts from CommonArea.planyymm and changes with the arrow buttons, which call
 * KaigoSetDate, read back its static savdate and fmtyymm, and rebuild the list through setList.
 * Names show in a visible table while ids sit in a hidden one-column table whose rows run parallel
 * to it, so printProc can turn a ticked row index into an id. The output format is read once from
 * cntltbl when the dialog opens.
 */
package obrenix;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;

//-----------------------------------------------------------
//	予定表印刷
//-----------------------------------------------------------
public class Kaigo2010 extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to the database helpers and put at the front of every log line, so entries point back
	 * to this dialog.
	 */
	private final String prgname = "Kaigo2010";

	public static JFrame frame = null;

	private JPanel jPanel = null;

	private String sqlQuery;

	private JButton btnend = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JButton btnprt = null;
	private JButton btnset = null;
	private JButton btnres = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Column 0 holds Boolean tick values; MyTableModel reports that column as Boolean, so JTable
	 * draws and edits it as a checkbox.
	 */
	private final String[] cname1 = { "印刷", "利用者", "カナ", "ﾒｰﾙ" };

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	private String[] cname2 = { "id" };
	/**
	 * Seeds model2 with one empty row, which setItem removes before the first load.
	 */
	private String[][] rowData2 = { {""} };

	private int row = 0;

	private JTextField txtyymm = null;

	private JLabel lbl_msg = null;

	/**
	 * A yyyymmdd integer set to day 01 in setItem; queries and printing use only savdate / 100,
	 * the yyyymm part.
	 */
	private int savdate = 0;
	private String fmtyymm = "";

	/**
	 * 0 selects Kaigo2011PDFBox and 1 selects Kaigo2012PDFBox in printProc; readCntl yields 0 when
	 * cntltbl has no PRT row or the read fails.
	 */
	private int prttype = 0;

    /**
     * readCntl and setList share these fields; each call opens fresh objects and closes them in
     * its finally block.
     */
    private CnSQLite cnSQLite;
    private DbCntl dbCntl;
    private DbUser dbUser;
    private ResultSet rsCntl;
    private ResultSet rsUser;
	private LogWrite logWrite = new LogWrite();
	private final Kaigo2011PDFBox kaigo2011 = new Kaigo2011PDFBox();
	private final Kaigo2012PDFBox kaigo2012 = new Kaigo2012PDFBox();
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();

	//-----------------------------------------------------------
	//	追加行スタイル変更
	//-----------------------------------------------------------
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		/**
		 * Sets the alignment for columns 1 to 3 and a striped background, then lets the superclass
		 * fill in the value and the selection state.
		 */
		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {

				/*	カラム位置	*/
				switch(column) {
					case 0:		/*	印刷	*/
						setHorizontalAlignment(JLabel.CENTER);
						break;
					case 1:		/*	利用者	*/
						setHorizontalAlignment(JLabel.LEFT);
						break;
					case 2:		/*	カナ	*/
						setHorizontalAlignment(JLabel.LEFT);
						break;
					case 3:		/*	ﾒｰﾙ	*/
						setHorizontalAlignment(JLabel.CENTER);
						break;
					default:
						break;
				}
				/*	行の色指定	*/
				if(row % 2 == 0) {		/* 偶数行	*/
					// DefaultTableCellRenderer keeps this as the unselected background, so the
					// super call uses it only for unselected cells and a selected row still shows
					// the selection colour; rows 0, 2, 4 are white and rows 1, 3, 5 light gray.
					setBackground(new Color(255, 255, 255));
				}else{					/* 奇数行	*/
					setBackground(new Color(240, 240, 240));
				}
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			}
		}
	//-----------------------------------------------------------
	//	カラム型指定
	//-----------------------------------------------------------
	public class MyTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 1L;

		public  MyTableModel(Object[] columnNames, int rowCount){
			super(columnNames, rowCount);
		}

		/**
		 * Swing picks the renderer and editor from this class, so Boolean for column 0 gives a
		 * checkbox, while columns 1 to 3 report Object and use the MyRenderer set in setList.
		 */
		public Class<?> getColumnClass(int columnIndex){
		    //フィールド値の型を配列で設定
		    switch(columnIndex){
		      case 0:
		        return Boolean.class;  // 1カラム目がBoolean型であることを宣言
			  case 1:
				return Object.class;   //2カラム目がObject型であることを宣言
			  case 2:
				return Object.class;   //3カラム目がObject型であることを宣言
			  case 3:
				return Object.class;   //4カラム目がObject型であることを宣言
		      default:
		        return getValueAt(0, columnIndex).getClass();
		    }
		}
	}

	//-----------------------------------------------------------
	//	コンストラクタ
	//-----------------------------------------------------------
	public Kaigo2010(JFrame f, String title, boolean modal) {
		// calcSize adjusts the base size of 360 by 550 for the operating system and returns width
		// at index 0 and height at index 1.
		super(f, title, modal);
		GetWindowSize cls = new GetWindowSize();
		int mx,my;

		//	画面レイアウト
		cls = new GetWindowSize();
		int[] value = cls.calcSize(CommonArea.osName, 360, 550);
		mx = value[0];
		my = value[1];
		setSize(mx, my);
		setLocationRelativeTo(null);

		// The panel must be added before setItem, which places controls on it; initClear runs
		// first so the lazy getters build new tables. setVisible comes last, and for a modal
		// dialog it blocks until the dialog is hidden by the back button or by a successful print.
		add(getJPanel(), null);
		initClear();
		setItem();

		setVisible(true);
	}

	//-----------------------------------------------------------
	//	画面初期化
	//-----------------------------------------------------------
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(360, 420));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	//-----------------------------------------------------------
	//	戻るボタン(btnend)
	//-----------------------------------------------------------
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			// The panel has no layout manager, so every control is placed with absolute bounds.
			btnend.setBounds(260,10, 80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				// Only hides the dialog; the window object itself is left in place.
				public void actionPerformed(java.awt.event.ActionEvent e) {
					//作業終了
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	//-----------------------------------------------------------
	//	前月ボタン(btnprev)
	//-----------------------------------------------------------
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20,20, 49,20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// addMonth returns nothing used here and writes its result into KaigoSetDate's
					// static fields, so they must be read right after the call and before setList,
					// which depends on the new savdate.
					kaigoSetDate.addMonth(savdate, -1);
					savdate = KaigoSetDate.savdate;
					fmtyymm = KaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setList();
				}
			});
		}
		return btnprev;
	}

	//-----------------------------------------------------------
	//	翌月ボタン(btnnext)
	//-----------------------------------------------------------
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190,20, 49,20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Same steps as the previous-month button with a step of +1, e.g. 20240401
					// moves into 202405.
					kaigoSetDate.addMonth(savdate, +1);
					savdate = KaigoSetDate.savdate;
					fmtyymm = KaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setList();
				}
			});
		}
		return btnnext;
	}

	//-----------------------------------------------------------
	//	印刷ボタン(btnprt)
	//-----------------------------------------------------------
	private JButton getBtnprt() {
		if (btnprt == null) {
			btnprt = new JButton();
			btnprt.setBounds(260,475, 80,30);
			btnprt.setText("印刷");
			btnprt.setFocusable(false);
			btnprt.addActionListener(new java.awt.event.ActionListener() {
				// printProc returns false when no row is ticked, which keeps the dialog open with
				// the message shown; after PDF output the dialog is hidden.
				public void actionPerformed(java.awt.event.ActionEvent e) {
					//印刷
					if(printProc() == false)return;
					//作業終了
					setVisible(false);
				}
			});
		}
		return btnprt;
	}

	//-----------------------------------------------------------
	//	全選択ボタン(btnset)
	//-----------------------------------------------------------
	private JButton getBtnset() {
		if (btnset == null) {
			btnset = new JButton();
			btnset.setBounds(20,450, 80,25);
			btnset.setText("全選択");
			btnset.setFocusable(false);
			btnset.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					int i;
					// setValueAt goes through to model1 column 0 and ticks every listed user; with
					// an empty list the loop does nothing.
					for(i = 0; i < jTable1.getRowCount(); i++) {
						jTable1.setValueAt(true, i, 0);
					}
				}
			});
		}
		return btnset;
	}

	//-----------------------------------------------------------
	//	全解除ボタン(btnres)
	//-----------------------------------------------------------
	private JButton getBtnres() {
		if (btnres == null) {
			btnres = new JButton();
			btnres.setBounds(100,450, 80,25);
			btnres.setText("全解除");
			btnres.setFocusable(false);
			btnres.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {

					int i;
					// Clears every tick the same way the select-all button sets them.
					for(i = 0; i < jTable1.getRowCount(); i++) {
						jTable1.setValueAt(false, i, 0);
					}
				}
			});
		}
		return btnres;
	}

	//-----------------------------------------------------------
    // 　利用者一覧
    //-----------------------------------------------------------
	private JScrollPane getjScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
			);
			jScrollPane1.setBounds(20,50,320,400);
			jScrollPane1.setViewportView(getjTable1());
		}
		return jScrollPane1;
	}

	private JTable getjTable1() {
		if (jTable1 == null) {
			// Only the checkbox column is editable; the name, kana and mail columns show database
			// values read-only.
			model1 = new MyTableModel(cname1, 0){
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
					if(column == 0) {
						return true;
					}
					return false;
				};
			};
			jTable1 = new JTable(model1);

			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// Several rows can be highlighted at once, but printing goes by the checkbox values
			// and not by the selection.
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);

			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(40);

			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable1;
	}

	//-----------------------------------------------------------
	//   利用者ID(非表示)
	//-----------------------------------------------------------
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
			);
			// Kept hidden; its table only stores each listed user's id at the same row index as
			// jTable1.
			jScrollPane2.setBounds(320,50,35,400);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {
		if (jTable2 == null) {
			// Starts with rowData2's single empty row, and no cell can be edited.
			model2 = new DefaultTableModel(rowData2, cname2){
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
					return false;
				};
			};
			jTable2 = new JTable(model2);

			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);

			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);

			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	//-----------------------------------------------------------
	//	対象予定年月
	//-----------------------------------------------------------
	private JTextField getTxtyymm() {
		if(txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70,20, 119,20);
			// Not focusable, so the month cannot be typed in; only the arrow buttons change it.
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}

	//-----------------------------------------------------------
	//	初期化
	//-----------------------------------------------------------
	private void initClear() {
		// Nulling these makes the lazy getters called from setItem create new tables and scroll
		// panes.
		jScrollPane1=null;
		jTable1=null;
		jScrollPane2=null;
		jTable2=null;
	}

	//-----------------------------------------------------------
	//	画面初期化
	//-----------------------------------------------------------
	private void setItem() {

		lbl_msg = new JLabel();
		lbl_msg.setBounds(20,475, 250,19);
		lbl_msg.setForeground(Color.red);
		lbl_msg.setText("");
		jPanel.add(lbl_msg);

		jPanel.add(getBtnend(), null);

		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getBtnprt(), null);
		jPanel.add(getBtnset(), null);
		jPanel.add(getBtnres(), null);

		jPanel.add(getTxtyymm(), null);

		jPanel.add(getjScrollPane1(), null);
		// Rows are removed from the last index down so each index stays valid while earlier rows
		// remain; for model2 this also drops the seeded empty row.
		if(model1.getRowCount() > 0) {
			for(int i = (model1.getRowCount() - 1) ; i >= 0 ; i--){
				model1.removeRow(i);
			}
		}

		jPanel.add(getJScrollPane2(), null);
		if(model2.getRowCount() > 0) {
			for(int i = (model2.getRowCount() - 1) ; i >= 0 ; i--){
				model2.removeRow(i);
			}
		}

		// 印刷区分取得
		prttype = readCntl();

		// 当月1日
		savdate = (CommonArea.planyymm * 100) + 01;
		// savdate now holds the first day of the plan month, e.g. planyymm 202404 gives 20240401;
		// fmtDate fills KaigoSetDate.fmtyymm with the text shown in the month field.
		kaigoSetDate.fmtDate(savdate);
		fmtyymm = KaigoSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);

		// 表示データ取得
		setList();
	}

	//-----------------------------------------------------------
	//	印刷区分取得(cntltbl)
	//-----------------------------------------------------------
	private int readCntl() {

		// Stays 0 unless a PRT row is found, so both the no-row case and the error case print in
		// the Kaigo2011PDFBox format.
		int wrktype = 0;
		try {
		 	// データベースオープン
	        cnSQLite = new CnSQLite();
	        dbCntl = new DbCntl();
	        rsCntl = null;

			// コントロールマスタから印刷区分を読み込み
	     	sqlQuery = "";
	    	sqlQuery += " SELECT";
	    	sqlQuery += " intitem01";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'PRT'";

			// readSequential gives null when nothing matches; otherwise only intitem01 of the
			// returned row is read.
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			if(rsCntl != null) {
				wrktype =  rsCntl.getInt("intitem01");
			}else {
				wrktype = 0;
			}
		}catch(Exception e) {
		    // The log line holds the program name, the line number from the top stack frame, the
		    // exception class and its message.
		    StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
    		+ e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite(CommonArea.log_path, strLog);
    		e.printStackTrace();
			// wrktype changes only after getInt succeeds, so this path returns 0.
			return wrktype;
		}finally {
		   // データベースクローズ
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return wrktype;
	}

	//-----------------------------------------------------------
	//	印刷利用者一覧取得
	//-----------------------------------------------------------
	private void setList() {
		int wrkyymm;
		int wrksymd;
		int wrkeymd;

		//  一覧クリア
		jPanel.add(getjScrollPane1(), null);
		if(model1.getRowCount() > 0) {
			for(int i = (model1.getRowCount() - 1) ; i >= 0 ; i--){
				model1.removeRow(i);
			}
		}
		// Adding a pane that is already on this panel moves it rather than adding a copy, so
		// calling setList again does not stack components.
		jPanel.add(getJScrollPane2(), null);
		if(model2.getRowCount() > 0) {
			for(int i = (model2.getRowCount() - 1) ; i >= 0 ; i--){
				model2.removeRow(i);
			}
		}

		// 月開始日／月終了日
		wrkyymm = (savdate / 100);
		// The range spans day 01 to day 31 of the month, e.g. 202402 gives 20240201 to 20240231;
		// as a plain integer comparison this covers every day of any month.
		wrksymd = (wrkyymm * 100) + 01;
		wrkeymd = (wrkyymm * 100) + 31;

		try {
		 	// データベースオープン
	        cnSQLite = new CnSQLite();
	        dbUser = new DbUser();
	        rsUser = null;

			// 当月に予定のある利用者をカナ順で読み込み
	     	sqlQuery = "";
	    	sqlQuery += " SELECT";
	    	sqlQuery += " id,name1,name2,kana1,kana2,mail";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " WHERE";
			sqlQuery += " id";
			sqlQuery += " IN";
			sqlQuery += " (";
			sqlQuery += "  SELECT userid FROM plantbl";
			// Both bounds are integers built from savdate, so only numbers are added to the SQL
			// text.
			sqlQuery += "  WHERE date BETWEEN " + wrksymd +" AND "+ wrkeymd;
			// Grouping lists each user id once, so a user with many plans in the month still gets
			// a single row.
			sqlQuery += "  GROUP BY userid";
			sqlQuery += " )";
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";

			rsUser = dbUser.readSequential(sqlQuery, prgname);
			// The loop ends when readNext returns null; each pass appends one row to model1 and
			// one to model2, so row i of each describes the same user.
			while(rsUser != null) {
				String wrkid = Integer.toString(rsUser.getInt("id"));
				String wrkname = rsUser.getString("name1") + rsUser.getString("name2");
				String wrkkana = rsUser.getString("kana1") + rsUser.getString("kana2");
				String wrkmark = "";
				// The mail column shows 有 when the user has a non-empty mail value and stays blank
				// otherwise.
				if (rsUser.getString("mail").equals("") == false) {
					wrkmark = "有";
				}
				//  行追加（チェックなし）
				model1.addRow(new Object[]{false, wrkname, wrkkana, wrkmark});
				model2.addRow(new Object[]{wrkid});
				//  行加算
				row++;

				// 次レコード読み込み
				rsUser = dbUser.readNext(prgname);
			}

			//  スタイル設定
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());

		}catch(Exception e) {
		    StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
    		+ e.getClass().getName() + ": " + e.getMessage();
    		logWrite.logWrite(CommonArea.log_path, strLog);
    		e.printStackTrace();
			// On an error, rows added before the failure stay in both tables, and the finally
			// block still closes the database.
			return;
		}finally {
		   // データベースクローズ
			dbUser.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//-----------------------------------------------------------
	//	印刷処理
	//-----------------------------------------------------------
	private boolean printProc() {

		int i;
		boolean blnPrint;				//	印刷有無

		ArrayList<Integer> lstuserid = new ArrayList<Integer>();

		for(i = 0; i < jTable1.getRowCount(); i++) {
			// Column 0 always holds a Boolean, set by setList, by the buttons or by clicks on the
			// checkbox, so the cast unboxes directly.
			blnPrint = (boolean)jTable1.getValueAt(i, 0);
			if (blnPrint == true) {
				// model2 holds ids as the strings built in setList, so they are parsed back to int
				// using the same row index.
				lstuserid.add(Integer.parseInt((String)jTable2.getValueAt(i, 0)));
			}
		}

		if (lstuserid.size() == 0) {
			//  利用者が選択されていない場合
			lbl_msg.setText("利用者が選択されていません。");
			return false;
		}

		// Copies the ids into the int array the PDF builders take, in list order, which is kana
		// order.
		int[] userid = new int[lstuserid.size()];
		for(i = 0; i < lstuserid.size(); i++) {
			userid[i] = lstuserid.get(i);
		}

		// 印刷パラメータ
		int wrkym = (savdate / 100);
		// Uses the same day 01 to day 31 range as setList, so the PDF covers the same month as the
		// list.
		int sdate = (wrkym * 100) + 01;
		int edate = (wrkym * 100) + 31;

		// カーソルをwaitに変更
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// PDF作成（印刷区分で出力形式を切替）
		if (prttype == 0) {
			// init runs on the event thread between the cursor changes. A prttype other than 0 or
			// 1 builds no PDF, yet the method still returns true and the dialog closes.
			kaigo2011.init(userid, sdate, edate);
		}
		if (prttype == 1) {
			kaigo2012.init(userid, sdate, edate);
		}

		// カーソルを元に戻す
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		// true tells the print button to hide the dialog.
		return true;
	}

}
