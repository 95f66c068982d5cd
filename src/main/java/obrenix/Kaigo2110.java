/*
 * Shows a modal dialog that lists the caregivers with plan entries in a chosen month, lets the
 * user tick which to print, and then passes their ids to one of two PDF builders. The constructor
 * builds the panel through `setItem`, which reads the print type once with `readCntl`, sets the
 * month from `CommonArea.planyymm` and fills the list with `setList`. The month buttons step
 * `savdate` through `KaigoSetDate` and reload the list, and the print button runs `printProc`.
 * `jTable1` shows the rows and the hidden `jTable2` holds each row's caregiver id at the same row
 * index, so both models must always be filled and cleared together. Because the dialog is modal,
 * `setVisible(true)` blocks the constructor until the back button or a finished print hides it.
 */
package obrenix;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbHelp;
import dbaccess.DbPlan_Name;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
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

/**
 * 介護者別 印刷対象選択
 * 
 */
public class Kaigo2110 extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String prgname = "Kaigo2110";
	public static JFrame frame = null;
	private JPanel jPanel = null;
	// SQL文
	private String sqlQuery;
	// 終了
	private JButton btnend = null;
	// 前月
	private JButton btnprev = null;
	// 次月
	private JButton btnnext = null;
	// 印刷
	private JButton btnprt = null;
	// 選択
	private JButton btnset = null;
	// 解除
	private JButton btnres = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	/**
	 * Visible list model: column 0 is the print checkbox and the only editable column, then name,
	 * kana and a mail mark.
	 */
	private DefaultTableModel model1;
	private final String[] cname1 = {"印刷","介護者","カナ","ﾒｰﾙ"};
	private  JTable jTable2 = null;
	private    JScrollPane jScrollPane2  = null;
	/**
	 * Hidden parallel model: row i holds, as a String, the caregiver id for row i of `model1`;
	 * `printProc` parses it back to int.
	 */
	private DefaultTableModel model2;
	private  String[] cname2 = {"id"};
	/**
	 * One empty placeholder row, which `setItem` removes before the first load.
	 */
	private  String[][] rowData2 = {{""}};
	private  int row = 0;
	// 対象年月
	private JTextField txtyymm = null;
	private JLabel lbl_msg = null;
	/**
	 * Selected month as a yyyymmdd int whose day is 01, e.g. 20240401; only `savdate / 100` is
	 * used for queries.
	 */
	private int savdate = 0;
	private String fmtyymm = "";
	/**
	 * Print type from the control table: 0 selects `kaigo2111`, 1 selects `kaigo2112`, and any
	 * other value prints nothing.
	 */
	private int prttype = 0;
	/*************/
	/* DB関連 */
	/*************/
	// DB接続
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbHelp dbHelp;
	private DbPlan_Name dbPlan_Name;
	private ResultSet rsCntl;
	private ResultSet rsHelp;
	private ResultSet rsPlan_Name;
	/*****************/
	/*サブルーチン呼出用クラス */
	/*****************/
	private LogWrite logWrite = new LogWrite();
	private final Kaigo2111PDFBox kaigo2111 = new Kaigo2111PDFBox();
	private final Kaigo2112PDFBox kaigo2112 = new Kaigo2112PDFBox();
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();
	/*****************/
	/** コンストラクター **/
	/*****************/
	public Kaigo2110(JFrame f, String title, boolean model) {
		super(f,title,model);
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// Asks `GetWindowSize` for the window size for the current OS, based on 360x550.
		int[] dimension = size.calcSize(CommonArea.osName,360,550);
		setSize(dimension[0],dimension[1]);
		setLocationRelativeTo(null);
		// The panel must exist before `setItem`, which adds every component to `jPanel` directly.
		this.add(getJPanel(),null);
		initClear();
		setItem();
		// For this modal dialog this call returns only after the dialog is hidden, so the
		// constructor ends when the user leaves.
		setVisible(true);
	}
	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new java.awt.Color(255,255,240));
			jPanel.setPreferredSize(new java.awt.Dimension(360,540));
			// Null layout, so each component is placed by its own `setBounds` call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/**
	 * 終了
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(260, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Hiding the modal dialog ends the blocking `setVisible(true)` in the
					// constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	/**
	 * 前月
	 */
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// `addMonth` returns its result through the static fields
					// `KaigoSetDate.savdate` and `KaigoSetDate.fmtyymm`, so they are read straight
					// after the call, before anything else can change them.
					kaigoSetDate.addMonth(savdate,-1);
					savdate = KaigoSetDate.savdate;
					fmtyymm = KaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setList();
				}
			});
		}
		return btnprev;
	}
	/**
	 * 次月
	 */
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 20, 49, 20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					kaigoSetDate.addMonth(savdate,+1);
					savdate = KaigoSetDate.savdate;
					fmtyymm = KaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setList();
				}
			});
		}
		return btnnext;
	}
	/**
	 * 印刷
	 */
	private JButton getBtnprt() {
		if (btnprt == null) {
			btnprt = new JButton();
			btnprt.setBounds(260, 475, 80, 30);
			btnprt.setText("印刷");
			btnprt.setFocusable(false);
			btnprt.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// If nothing is ticked, `printProc` shows a message and returns false, so the
					// dialog stays open for another try.
					if(!printProc()) {
						return;
					}
					setVisible(false);
				}
			});
		}
		return btnprt;
	}
	/**
	 * 全選択
	 */
	private JButton getBtnset() {
		if (btnset == null) {
			btnset = new JButton();
			btnset.setBounds(20, 450, 80, 25);
			btnset.setText("全選択");
			btnset.setFocusable(false);
			btnset.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					for(int i = 0;i < jTable1.getRowCount();i ++ ) {
						// Writes `Boolean` values into column 0, which the model declares as
						// `Boolean`, so the checkboxes update.
						jTable1.setValueAt(true,i,0);
					}
				}
			});
		}
		return btnset;
	}
	/**
	 * 選択解除
	 */
	private JButton getBtnres() {
		if (btnres == null) {
			btnres = new JButton();
			btnres.setBounds(100, 450, 80, 25);
			btnres.setText("全解除");
			btnres.setFocusable(false);
			btnres.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					for(int i = 0;i < jTable1.getRowCount();i ++ ) {
						jTable1.setValueAt(false,i,0);
					}
				}
			});
		}
		return btnres;
	}
	/**
	 * 介護者名
	 */
	private JScrollPane getjScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(
								javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
								javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
								);
			jScrollPane1.setBounds(20,50,320,400);
			jScrollPane1.setViewportView(getjTable1());
		}
		return jScrollPane1;
	}
	private JTable getjTable1() {
		if (jTable1 == null) {
			// `MyTableModel` reports column 0 as `Boolean`, so JTable draws and edits it as a
			// checkbox.
			model1 = new MyTableModel(cname1, 0) {
				private static final long serialVersionUID=1L;
				@Override
				public boolean isCellEditable(int p_row, int p_column) {
					// Only the print checkbox can be edited; the name, kana and mail columns are
					// read-only.
					if (p_column == 0) {
						return true;
					} else {
						return false;
					}
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();// ヘッダを変更
			jHeader.setResizingAllowed(false);// 列幅の変更をさせない
			jHeader.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// 表の選択モードを複数選択に変更する
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);
			// 表の行の高さを25に変更する
			jTable1.setRowHeight(25);
			// 表の列の幅を変更する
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
	
	/**
	 * Help.id
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(
								javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
								javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
								);
        	jScrollPane2.setBounds(320,50,35,400);
			jScrollPane2.setViewportView(getJTable2());
			// The id table is never shown; it only keeps ids aligned by row with `jTable1`.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	private JTable getJTable2() {
		if (jTable2 == null) {
			// Starts with `rowData2`'s single empty row, so the model is not empty until it is
			// cleared.
			model2 = new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID=1L;
				@Override
				public boolean isCellEditable(int p_row, int p_column) {
					    return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();// ヘッダを変更
			jHeader.setResizingAllowed(false);// 列幅の変更をさせない
			jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// 表の選択モードを単一選択に変更する
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			// 表の行の高さを25に変更する
			jTable2.setRowHeight(25);
			// 表の列の幅を変更する
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 20, 119, 20);
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}
	private void initClear() {
		// Clears the table references so that the lazy getters called from `setItem` build new
		// tables and models.
		jScrollPane1 = null;
		jTable1 = null;
		jScrollPane2 = null;
		jTable2 = null;
	}
	// 画面表示
	private void setItem() {
		lbl_msg = new JLabel();
		lbl_msg.setBounds(20, 475, 250, 19);
		lbl_msg.setForeground(Color.red);
		lbl_msg.setText("");
		jPanel.add(lbl_msg);
		jPanel.add(getBtnend(),null);
		jPanel.add(getBtnprev(),null);
		jPanel.add(getBtnnext(),null);
		jPanel.add(getBtnprt(),null);
		jPanel.add(getBtnset(),null);
		jPanel.add(getBtnres(),null);
		jPanel.add(getTxtyymm(),null);
		jPanel.add(getjScrollPane1(),null);
    	// テーブルの初期化
    	for (int i = model1.getRowCount() - 1 ; i >= 0 ; i--) {
    		// Removes rows from the end backwards, so the indexes still to be removed do not
    		// shift.
    		model1.removeRow(i);
    	}
    	jPanel.add(getJScrollPane2(),null);
    	// テーブルの初期化
        for (int i = model2.getRowCount() - 1 ; i >= 0 ; i--) {
        	// This clears the placeholder row from `rowData2`, which would otherwise sit at index
        	// 0 and break the row alignment with `model1`.
        	model2.removeRow(i);
        }
		// The print type is read once per dialog and is not reread when the month changes.
		prttype = readCntl();
		// Turns a yyyymm value into the first day of that month, e.g. 202404 becomes 20240401.
		savdate = CommonArea.planyymm * 100 + 1;
		// `fmtDate` returns the display text through the static `KaigoSetDate.fmtyymm`, which is
		// read on the next line.
		kaigoSetDate.fmtDate(savdate);
		fmtyymm = KaigoSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		setList();
	}
	/**
	 * 制御マスタより印刷区分を取得
	 * @return 印刷区分
	 */
	private int readCntl() {
		// Stays 0 if the query gives no row or fails before the read, so type 0 is the default.
		int wrktype = 0;
		try {
			// DBオブジェクト
			cnSQLite = new CnSQLite();
			//SQL文
			dbCntl = new DbCntl();
			rsCntl = null;
            //SQL文作成
            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " intitem02";
            sqlQuery += " FROM";
            sqlQuery += " cntltbl AS cntl";
            sqlQuery += " WHERE";
            // Reads `intitem02` from the control row whose code is `PRT`; that value becomes the
            // print type.
            sqlQuery += " code = 'PRT'";
            //SQL文実行
            rsCntl = dbCntl.readSequential(sqlQuery, prgname);
            if(rsCntl != null) {
            	wrktype = rsCntl.getInt("intitem02");
            }
            else {
            	wrktype = 0;
            }
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
            e.printStackTrace();
            // On an exception the error is logged and the current value is returned; the finally
            // block still closes the statement and the connection.
            return wrktype;
		} finally {
			// SQL処理クローズ
	        dbCntl.closeDB(prgname);
			// DB切断
			cnSQLite.closeCN();
		}
		return wrktype;
	}

	/**
	 * 印刷対象一覧取得
	 */
	private void setList() {
		// テーブルの初期化
		for (int i = model1.getRowCount() - 1 ; i >= 0 ; i--) {
    		model1.removeRow(i);
		}
		// テーブルの初期化
		for (int i = model2.getRowCount() - 1 ; i >= 0 ; i--) {
        	model2.removeRow(i);
		}
		// Any day of the month gives the same range, e.g. 20240215 becomes 202402, 20240201 and
		// 20240231.
		int wrkyymm = savdate / 100;
		int wrksymd = wrkyymm * 100 + 1;
		// Day 31 is used for every month; since dates are compared as plain numbers, a day like
		// 20240231 still bounds February.
		int wrkeymd = wrkyymm * 100 + 31;
		try {
			// DBオブジェクト
			cnSQLite = new CnSQLite();
			//SQL文
			dbHelp = new DbHelp();
			dbPlan_Name = new DbPlan_Name();
			rsHelp = null;
			rsPlan_Name = null;
            //SQL文作成
            sqlQuery = "";
            // The CTE gathers plans where either slot holds 999999999 and swaps the slots when
            // needed, so `help1id` always holds that value.
            sqlQuery += "WITH";
            sqlQuery += " plan AS";
            sqlQuery += " (";
            sqlQuery += " SELECT";
            sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
            sqlQuery += " FROM plantbl";
            sqlQuery += " WHERE help1id = 999999999";
            sqlQuery += " UNION ALL";
            sqlQuery += " SELECT";
            sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
            sqlQuery += " FROM plantbl";
            sqlQuery += " WHERE help2id = 999999999";
            sqlQuery += " )";
            sqlQuery += " SELECT";
            sqlQuery += " plan.*";
            sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
            sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
            // For 999999999 the name becomes 未定 and the kana ミテイ; id 0 gives blanks; other ids
            // take the joined helptbl names.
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
            //SQL文実行
            rsPlan_Name  = dbPlan_Name.readSequential(sqlQuery, prgname);
            if(rsPlan_Name != null) {
            	// Only the first row is read here, so at most one undecided entry heads the list,
            	// with id 999999999 in the hidden table.
            	String wrkid = Integer.toString(rsPlan_Name.getInt("help1id"));
            	String wrkname = rsPlan_Name.getString("help1name1");
            	String wrkkana = rsPlan_Name.getString("help1kana1");
            	String wrkmark = "";
    			// Both models get a row in the same step; `printProc` relies on matching indexes
    			// between the two tables.
    			model1.addRow(new Object[] {false,wrkname,wrkkana,wrkmark});
    			model2.addRow(new Object[] {wrkid});
    			row++;
            }
           	//SQL文作成
            sqlQuery = "";
            sqlQuery += " SELECT";
            sqlQuery += " id,name1,name2,kana1,kana2,mail";
            sqlQuery += " FROM";
            sqlQuery += " helptbl AS help";
            sqlQuery += " WHERE";
            sqlQuery += " id IN";
            sqlQuery += " (";
            sqlQuery += "  SELECT helpid FROM";
            sqlQuery += "  (";
            sqlQuery += "  SELECT help1id AS helpid FROM plantbl";
            // Keeps plan dates inside the month range and skips slot id 0, which means no
            // caregiver.
            sqlQuery += "  WHERE date BETWEEN " + wrksymd + " AND " + wrkeymd + " AND help1id != 0";
            sqlQuery += "  UNION ALL";
            sqlQuery += "  SELECT help2id AS helpid FROM plantbl";
            sqlQuery += "  WHERE date BETWEEN " + wrksymd + " AND " + wrkeymd + " AND help2id != 0";
            // `UNION ALL` collects the ids from both slots, `GROUP BY` reduces them to distinct
            // ids, and the outer `IN` returns each caregiver once, ordered by kana.
            sqlQuery += "  ) AS plan GROUP BY helpid";
            sqlQuery += " )";
            sqlQuery += " ORDER BY";
            sqlQuery += " kana1,kana2";
            //SQL文実行
            rsHelp = dbHelp.readSequential(sqlQuery, prgname);
            // The loop ends when `readNext` returns null, which ends the result set.
            while(rsHelp != null) {
            	String wrkid = Integer.toString(rsHelp.getInt("id"));
            	String wrkname = rsHelp.getString("name1") + rsHelp.getString("name2");
            	String wrkkana = rsHelp.getString("kana1") + rsHelp.getString("kana2");
            	String wrkmark = "";
            	// A caregiver with a non-empty `mail` value is marked 有; an empty value leaves the
            	// mail column blank.
            	if(!rsHelp.getString("mail").equals("")) {
            		wrkmark = "有";
            	}
    			model1.addRow(new Object[] {false,wrkname,wrkkana,wrkmark});
    			model2.addRow(new Object[] {wrkid});
    			row++;
    			rsHelp = dbHelp.readNext(prgname);
            }
            // 文字寄せ・行カラー設定
            MyRenderer renderer = new MyRenderer();
    		// The renderer is registered for `Object`, so it covers the name, kana and mail
    		// columns; the `Boolean` checkbox column keeps JTable's own renderer.
    		jTable1.setDefaultRenderer(Object.class, renderer);
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
            e.printStackTrace();
			return;
		} finally {
			// SQL処理クローズ
	        dbHelp.closeDB(prgname);
	        dbPlan_Name.closeDB(prgname);
			// DB切断
			cnSQLite.closeCN();
		}
	}
	private boolean printProc() {
		ArrayList<Integer> lsthelpid = new ArrayList<>();
		for(int i = 0;i < jTable1.getRowCount();i ++) {
			// Column 0 always holds a `Boolean` (false when added, true or false from the buttons
			// or editing), so this cast unboxes it.
			boolean blnPrint = (boolean)jTable1.getValueAt(i,0);
			if(blnPrint) {
				// Takes the id from the same row index in the hidden table, e.g. ticking row 2
				// prints the id in `jTable2` row 2.
				lsthelpid.add(Integer.parseInt((String)jTable2.getValueAt(i,0)));
			}
		}
		// With nothing ticked a red message is shown and no PDF is built.
		if(lsthelpid.size() == 0) {
			lbl_msg.setText("介護者が選択されていません。");
			return false;
		}
		int[] helpid = new int[lsthelpid.size()];
		for(int i = 0;i < lsthelpid.size();i ++) {
			helpid[i]= lsthelpid.get(i);
		}
		// Builds the same first-to-31st range as `setList`, so the print covers the listed month.
		int wrkym = savdate / 100;
		int sdate = wrkym * 100 + 1;
		int edate = wrkym * 100 + 31;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The wait cursor stays until the chosen builder's `init` returns, since the work runs on
		// the event thread.
		if(prttype == 0) {
			kaigo2111.init(helpid,sdate,edate);
		}
		if(prttype == 1) {
			kaigo2112.init(helpid,sdate,edate);
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// Returns true even when the print type matches neither builder, and the caller then
		// closes the dialog.
		return true;
	}
	/** オリジナルテーブルモデル */
	public class MyTableModel extends DefaultTableModel {
		private static final long serialVersionUID=1L;
		public MyTableModel(Object[] columnNames, int rowCount) {
			super(columnNames,rowCount);
		}
		@Override
		public Class<?> getColumnClass(int columnIndex) {
			// Column 0 is `Boolean`, so it shows a checkbox; the other three columns are `Object`
			// and use the default renderer.
			switch(columnIndex) {
			case 0:                 //印刷
				return Boolean.class;
			case 1:                 //介護者
				return Object.class;
			case 2:                 //カナ
				return Object.class;
			case 3:                 //メール
				return Object.class;
			}
			// Any other index falls back to the class of the value in row 0 of that column.
			return getValueAt(0,columnIndex).getClass();
		}
	}
	/**
	 * Centres the checkbox and mail columns, left-aligns name and kana, and shades alternate rows.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID=1L;
		//コンストラクタ
		public MyRenderer() {
		}
		// オーバライド
		@Override
		public Component getTableCellRendererComponent(JTable table
				, Object value
				, boolean isSelected
				, boolean hasFocus
				, int row
				, int column) {
			// 文字寄せ
			switch (column) {
			case 0:
				setHorizontalAlignment(JLabel.CENTER);
				break;
			case 1:
				setHorizontalAlignment(JLabel.LEFT);
				break;
			case 2:
				setHorizontalAlignment(JLabel.LEFT);
				break;
			case 3:
				setHorizontalAlignment(JLabel.CENTER);
				break;
			}
			// Rowカラー
			if(row % 2 == 0) {
				// Even view rows are white and odd rows light gray; the color is set before
				// `super` is called, because the superclass uses it as the unselected background
				// and shows the selection color instead when the row is selected.
				setBackground(new java.awt.Color(255,255,255));
			}
			else {
				setBackground(new java.awt.Color(240,240,240));
			}
			// The superclass sets the value text, the selection colors and the focus border on
			// this same component and returns it.
			return super.getTableCellRendererComponent(table
					, value
					, isSelected
					, hasFocus
					, row
					, column);
		}
	}
}
