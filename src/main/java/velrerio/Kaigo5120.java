/*
 * A modal dialog lists caregiver records from helptbl, filtered by the first kana of kana1 and
 * coloured by up to five excluded service kinds joined from kindtbl. The constructor sizes the
 * window, then initClear and setItem build the widgets, fill the kana combo and call setInitial,
 * which reloads both table models from the database. The hidden jTable2 holds each row's id at the
 * same row index as the visible jTable1. The 新規 button and clicks on jTable1 set tblmode and
 * tblid, then moveDialog opens Kaigo5121 and reloads the list. Per-row colours live in three
 * parallel arrays that MyRenderer reads when painting.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbHelp_Kind;
import dbaccess.DbNoWorkTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.ExistsCheck;
import subroutine.GetWindowSize;
import subroutine.LogWrite;

public class Kaigo5120 extends JDialog {
	private static final long serialVersionUID = 1L;

	//プログラム名
	private final String prgname = "Kaigo5120";

	public static JFrame frame = null;
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;
	private JButton btnnew = null;
	private JComboBox<String> cmbkana = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;

	/**
	 * Row and column captured on mouse press; rowNo is later used as the row index into jTable2 to
	 * fetch the id.
	 */
	private int rowNo = 0;
	private int colNo = 0;
	/**
	 * Count of rows loaded by the current setInitial pass, used as the first index into the colour
	 * arrays.
	 */
	private int row = 0;
	/**
	 * Indexed [row][k] for excluded kind k (0-4); the value 255 in all three arrays means no kind,
	 * so the row stripe colour is shown.
	 */
	private int[][] aryred;
	private int[][] arygreen;
	private int[][] aryblue;
	/**
	 * Mode ("add", "mdy" or "del") and record id passed to Kaigo5121; tblid is 0 for a new record.
	 */
	private int tblline = 0;
	private String tblmode = null;
	private int tblid = 0;
	/**
	 * Number of arykbnshort entries copied into cname1 from index 4 in setItem.
	 */
	private int arykbnmax = 0;
	private String[] arykbnshort = new String[20];

	DefaultTableModel model1;
	/**
	 * Eleven headers: indexes 5-9 show excluded kind names and index 10 holds the delete button.
	 */
	String[] cname1 = {"氏名",
			"ｶﾅ氏名",
			"ﾒｰﾙｱﾄﾞﾚｽ",
			"制約",
			"施設",
			"サービス不可",
			"サービス不可",
			"サービス不可",
			"サービス不可",
			"サービス不可",
			"削除"
	};
	String[][] rowData1 = {
			{"", "", "", "", "", "", "", "", "", ""},
	};
	/**
	 * Hidden one-column model whose row i carries the helptbl id for row i of model1.
	 */
	DefaultTableModel model2;
	String[] cname2 = {"id"};
	String[][] rowData2 = {
			{""},
	};

	// データベースアクセスするためのクラス宣言
	private CnSQLite cnSQLite;
	private DbAccess_Cnt dbAccess_Cnt;
	private DbHelp_Kind dbHelp_Kind;
	private DbNoWorkTime dbNoWorkTime;
	private ResultSet rsAccess_Cnt;
	private ResultSet rsHelp_Kind;
	private ResultSet rsNoWorkTime;

    // ログファイル出力のためのクラス宣言
	private LogWrite logWrite = new LogWrite();


	//コンストラクタ
	public Kaigo5120(JFrame f,String title,boolean model){
		// The modal flag is passed through, so the setVisible(true) at the end blocks the caller
		// until the dialog is hidden.
		super(f,title,model);
		jDialog =this;

		// OSを取得し、OSに合わせた画面サイズを設定する
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// calcSize adapts the 1140x720 base size to the OS; element 0 is used as width and element
		// 1 as height.
		int dimension[] = size.calcSize(CommonArea.osName,1140,720);
		setSize(dimension[0],dimension[1]);

		//ウィンドウを中央に表示する
		setLocationRelativeTo(null);	
		//JPanelの追加　メイン
		add(getJPanel(),null);

		// Nulls the widget fields so the lazy getters called by setItem create them; jPanel is not
		// reset and already exists at this point.
		initClear();
		setItem();

		setVisible(true);

	}

	//パネル JPanel の生成
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));//水色
			jPanel.setPreferredSize(new Dimension(1140,720));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//ボタン　終了　の生成
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1040, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides rather than disposes, which releases the modal setVisible call in the
					// constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}


	//ボタン　新規　の生成
	private JButton getBtnnew() {
		if (btnnew == null) {
			btnnew = new JButton();
			btnnew.setBounds(20, 650, 60, 25);
			btnnew.setText("新規");
			btnnew.setFocusable(false);
			btnnew.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Opens the input dialog in add mode; the list is reloaded inside moveDialog.
					dataNew();
					jTable1.clearSelection();
				}
			});
		}
		return btnnew;
	}


	//コンボボックス　カナ検索　の生成
	private JComboBox<String> getCmbkana() {
		if (cmbkana == null) {
			cmbkana = new JComboBox<String>();
			cmbkana.setBounds(20,20,60,20);
			cmbkana.setBackground(Color.white);
			cmbkana.setMaximumRowCount(20);
			cmbkana.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The selected index maps into CommonArea.aryKanaCode, parallel to the
					// aryKanaName entries added in setItem, and the list is reloaded for that
					// group.
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
				}
			});
		}
		return cmbkana;
	}

	//テーブル　画面表示の生成
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20,50,1100,600);
			// テーブルの生成
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	private JTable getJTable1() {
		if (jTable1 == null) {
			// テーブルを生成
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
		    public boolean isCellEditable(int p_row, int p_column) {
		      return false;
			}};
			jTable1 = new JTable(model1);
			//全体の設定
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);	//ユーザが列幅の変更を許可するか否か
			jHeader.setReorderingAllowed(false);	//ユーザ が列をドラッグで並び替えるか否か
			// With auto-resize off the preferred widths hold exactly: 100+100+200+60+60+5×100+60 =
			// 1080 pixels, which fits the 1100-wide scroll pane.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			// セルの高さ
			jTable1.setRowHeight(25);
			//各列の設定(TableColumnを使う)
      		jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
      		jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
      		jTable1.getColumnModel().getColumn(2).setPreferredWidth(200);
      		jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
      		jTable1.getColumnModel().getColumn(4).setPreferredWidth(60);
      		jTable1.getColumnModel().getColumn(5).setPreferredWidth(100);
      		jTable1.getColumnModel().getColumn(6).setPreferredWidth(100);
      		jTable1.getColumnModel().getColumn(7).setPreferredWidth(100);
      		jTable1.getColumnModel().getColumn(8).setPreferredWidth(100);
      		jTable1.getColumnModel().getColumn(9).setPreferredWidth(100);
      		jTable1.getColumnModel().getColumn(10).setPreferredWidth(60);
      		// A column-specific renderer takes precedence over the default renderer set in
      		// setInitial, so column 10 keeps the delete-button look.
      		jTable1.getColumnModel().getColumn(10).setCellRenderer(new BtnCellRenderer("del"));
      		jTable1.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e) {
					// getSelectedRow is -1 when the press falls below the last row. Column 10
					// routes to delete and any other column to modify. Clearing the selection lets
					// the same row be pressed again.
					int i = jTable1.getSelectedRow();
					if (i != -1 ) {
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
						if(colNo != 10) {
							dataMdy();
						}
						if(colNo == 10) {
							dataDel();
						}
						jTable1.clearSelection();
					}
				}
			});
		}
		return jTable1;
	}

	//テーブル　非画面表示の生成
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// The id table sits at x 1190, past the 1140 panel width, and is also made invisible;
			// it only stores ids.
			jScrollPane2.setBounds(1190,50,35,600);
			// テーブルの生成
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	private JTable getJTable2() {
		if (jTable2 == null) {
			// テーブルを生成
			model2 = new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID = 1L;
			    public boolean isCellEditable(int p_row, int p_column) {
			      return false;
			}};
			jTable2 = new JTable(model2);
			//全体の設定
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);	//ユーザが列幅の変更を許可するか否か
			jHeader.setReorderingAllowed(false);	//ユーザ が列をドラッグで並び替えるか否か
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			// セルの高さ
			jTable2.setRowHeight(25);
			//各列の設定(TableColumnを使う)
      		jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
      		jTable2.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}

	//初期表示クリアの生成
	private void initClear() {
		btnend = null;
		btnnew = null;
        jScrollPane1 = null;
		jTable1 = null;
        jScrollPane2 = null;
		jTable2  = null;
	}

	private void setItem() {
		//ボタンの生成
 		jPanel.add(getBtnend(),null);
 		jPanel.add(getBtnnew(),null);

		//コンボボックスの生成
 		System.arraycopy(arykbnshort,0,cname1,4,arykbnmax);
 		jPanel.add(getCmbkana(),null);

 		//テーブルの生成
 		jPanel.add(getJScrollPane1(),null);
 		// Removes the placeholder row that came from rowData1, working from the last index down so
 		// indexes stay valid.
 		for(int i = model1.getRowCount()-1; i >= 0; i--) {
 			model1.removeRow(i);
 		}

 		jPanel.add(getJScrollPane2(),null);
 		for(int i = model2.getRowCount()-1; i >= 0; i--) {
 			model2.removeRow(i);
 		}

 		// Refills the combo from aryKanaName, which must have the same length as aryKanaCode.
 		cmbkana.removeAllItems();
 		for(int i=0; i < CommonArea.aryKanaName.length; i++) {
 			cmbkana.addItem(CommonArea.aryKanaName[i]);
 		}
 		cmbkana.setSelectedIndex(0);

		// Loads the first kana group directly so the list is filled when the dialog opens.
		String kanagrp = CommonArea.aryKanaCode[0];
		setInitial(kanagrp);


	}

	private void setInitial(String kanagrp) {

		for(int i = model1.getRowCount()-1; i >= 0; i--) {
 			model1.removeRow(i);	
 		}
		for(int i = model2.getRowCount()-1; i >= 0; i--) {
 			model2.removeRow(i);
 		}

		// Restarts the colour-array row index for this load.
		row =0;

		try {
			// トランザクションを張る
			cnSQLite = new CnSQLite();
			// データベースアクセスのクラスをインスタンス化
			dbAccess_Cnt = new DbAccess_Cnt();
			dbHelp_Kind = new DbHelp_Kind();
			dbNoWorkTime = new DbNoWorkTime();
			rsAccess_Cnt = null;
			rsHelp_Kind = null;
			rsNoWorkTime = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " count(id) AS object_cnt";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			// Counts every helptbl row regardless of the kana filter, so the colour arrays always
			// have room. For example, 30 rows in total and 8 matching the filter leaves rows 0-7
			// used and 8-29 unused.
			rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery,"Kaigo5120");

			int cnt = 0;
			// A null reader means no count row, so the arrays are created with zero rows.
			if(rsAccess_Cnt != null) {
				cnt = rsAccess_Cnt.getInt("object_cnt");
			}else {
				cnt = 0;
			}
			aryred   = new int[cnt][5];
			arygreen = new int[cnt][5];
			aryblue  = new int[cnt][5];

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " help.*";
			sqlQuery += ",IFNULL(kind1.name,'') AS ngkindname1";
			// IFNULL gives an empty name and 255/255/255 for each kind slot that has no matching
			// kindtbl row.
			sqlQuery += ",IFNULL(kind1.red,255) AS red1,IFNULL(kind1.green,255) AS green1,IFNULL(kind1.blue,255) AS blue1";
			sqlQuery += ",IFNULL(kind2.name,'') AS ngkindname2";
			sqlQuery += ",IFNULL(kind2.red,255) AS red2,IFNULL(kind2.green,255) AS green2,IFNULL(kind2.blue,255) AS blue2";
			sqlQuery += ",IFNULL(kind3.name,'') AS ngkindname3";
			sqlQuery += ",IFNULL(kind3.red,255) AS red3,IFNULL(kind3.green,255) AS green3,IFNULL(kind3.blue,255) AS blue3";
			sqlQuery += ",IFNULL(kind4.name,'') AS ngkindname4";
			sqlQuery += ",IFNULL(kind4.red,255) AS red4,IFNULL(kind4.green,255) AS green4,IFNULL(kind4.blue,255) AS blue4";
			sqlQuery += ",IFNULL(kind5.name,'') AS ngkindname5";
			sqlQuery += ",IFNULL(kind5.red,255) AS red5,IFNULL(kind5.green,255) AS green5,IFNULL(kind5.blue,255) AS blue5";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			sqlQuery += " LEFT JOIN kindtbl AS kind1 ON kind1.id = help.ngkindid1";
			sqlQuery += " LEFT JOIN kindtbl AS kind2 ON kind2.id = help.ngkindid2";
			sqlQuery += " LEFT JOIN kindtbl AS kind3 ON kind3.id = help.ngkindid3";
			sqlQuery += " LEFT JOIN kindtbl AS kind4 ON kind4.id = help.ngkindid4";
			sqlQuery += " LEFT JOIN kindtbl AS kind5 ON kind5.id = help.ngkindid5";
			// Every code other than "all" is appended right after SUBSTR(kana1,1,1), so it must
			// carry its own comparison operator and operand.
			if(kanagrp != "all") {
				sqlQuery += " WHERE";
				sqlQuery += "     SUBSTR(kana1,1,1) " + kanagrp;
			}
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			rsHelp_Kind = dbHelp_Kind.readSequential(sqlQuery,"Kaigo5120");
			// The loop runs until the reader yields null, first from readSequential and then from
			// readNext at the end of the rows.
			while(rsHelp_Kind !=null) {
				String chkid = Integer.toString(rsHelp_Kind.getInt("id"));
				String chkname  = rsHelp_Kind.getString("name1") + rsHelp_Kind.getString("name2");
				String chkkana  = rsHelp_Kind.getString("kana1") + rsHelp_Kind.getString("kana2");
				String	chkmail = rsHelp_Kind.getString("mail");
				// 制約（除外サービス分類毎に背景色を設定）
				String chkgroupname1 = rsHelp_Kind.getString("ngkindname1");
				String chkgroupname2 = rsHelp_Kind.getString("ngkindname2");
				String chkgroupname3 = rsHelp_Kind.getString("ngkindname3");
				String chkgroupname4 = rsHelp_Kind.getString("ngkindname4");
				String chkgroupname5 = rsHelp_Kind.getString("ngkindname5");
				// Each row starts all five slots as white; only a nonzero ngkindidN overwrites
				// slot N-1 with that kind's colour.
				for(int i = 0; i < 5; i++) {
					aryred[row][i]   = 255;
					arygreen[row][i] = 255;
					aryblue[row][i]  = 255;
				}
				if(rsHelp_Kind.getInt("ngkindid1") != 0) {
					aryred[row][0]   = rsHelp_Kind.getInt("red1");
					arygreen[row][0] = rsHelp_Kind.getInt("green1");
					aryblue[row][0]  = rsHelp_Kind.getInt("blue1");
				}
				if(rsHelp_Kind.getInt("ngkindid2") != 0) {
					aryred[row][1]   = rsHelp_Kind.getInt("red2");
					arygreen[row][1] = rsHelp_Kind.getInt("green2");
					aryblue[row][1]  = rsHelp_Kind.getInt("blue2");
				}
				if(rsHelp_Kind.getInt("ngkindid3") != 0) {
					aryred[row][2]   = rsHelp_Kind.getInt("red3");
					arygreen[row][2] = rsHelp_Kind.getInt("green3");
					aryblue[row][2]  = rsHelp_Kind.getInt("blue3");
				}
				if(rsHelp_Kind.getInt("ngkindid4") != 0) {
					aryred[row][3]   = rsHelp_Kind.getInt("red4");
					arygreen[row][3] = rsHelp_Kind.getInt("green4");
					aryblue[row][3]  = rsHelp_Kind.getInt("blue4");
				}
				if(rsHelp_Kind.getInt("ngkindid5") != 0) {
					aryred[row][4]   = rsHelp_Kind.getInt("red5");
					arygreen[row][4] = rsHelp_Kind.getInt("green5");
					aryblue[row][4]  = rsHelp_Kind.getInt("blue5");
				}
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " noworktimetbl AS noworktime";
				sqlQuery += " WHERE";
				// One query per listed caregiver; any result from noworktimetbl marks the 制約
				// column with "有", otherwise it is left blank.
				sqlQuery += " helpid = " + rsHelp_Kind.getInt("id");
				rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,"Kaigo5120");
				String chkumu = null;
				if(rsNoWorkTime != null) {
					chkumu = "有";
				}else {
					chkumu = "";
				}
				// 画面表示
				model1.addRow(
						new Object[] {
								chkname,
								chkkana,
								chkmail,
								chkumu,
								"",
								chkgroupname1,
								chkgroupname2,
								chkgroupname3,
								chkgroupname4,
								chkgroupname5,
								""
								});
				// 非画面表示
				model2.addRow(
						new Object[] {
								chkid
								});

				row++;
				rsHelp_Kind = dbHelp_Kind.readNext("Kaigo5120");
			}
			// A new renderer is installed on each reload because the colour arrays are replaced on
			// every pass.
			jTable1.setDefaultRenderer(Object.class, new MyRenderer(aryred,arygreen,aryblue));
		}catch (Exception e) {
			// エラー出力
			StackTraceElement[] st = e.getStackTrace();
			// The log line has the form prgname=line ExceptionClass: message, using the top frame
			// of the stack.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() +": " + e.getMessage();
			// ログファイルの書き込み（ログファイルに出力）
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} finally {
			// クローズ処理
			dbHelp_Kind.closeDB("Kaigo5120");
			dbNoWorkTime.closeDB("Kaigo5120");
			cnSQLite.closeCN();
		}
	}

	/**
	 * Add mode uses id 0; no existence check is made.
	 */
	private void dataNew() {
		tblmode = "add";
		tblid = 0;
		moveDialog();
	}

	private void dataMdy() {
		tblline = rowNo;
		tblmode = "mdy";
		// jTable1 has no row sorter, so its view row equals the model row and indexes jTable2
		// directly.
		tblid = Integer.parseInt((String)jTable2.getValueAt(tblline,0));
		moveDialog();
	}

	private void dataDel() {
		tblline = rowNo;
		tblmode = "del";
		tblid = Integer.parseInt((String)jTable2.getValueAt(tblline,0));
		ExistsCheck existsCheck = new ExistsCheck();
		// The delete dialog opens only when checkExists returns true; false means related data was
		// found, so an error message is shown and the list is refreshed.
		boolean rtncode = existsCheck.checkExists("help",tblid);
		if(rtncode == true) {
			moveDialog();
		}else {
			// 参照しようとするデータが存在するためエラー表示
			String msg = "";
			msg = msg + "介護者に関連するデータが存在します。";
			msg = msg + CommonArea.crlf;
			msg = msg + "関連するデータを削除後に再度実行してください。";
			JOptionPane.showMessageDialog(null, msg, "確認",  JOptionPane.ERROR_MESSAGE);
			rowNo = 0;
			int ix = cmbkana.getSelectedIndex();
			String kanagrp = CommonArea.aryKanaCode[ix];
			setInitial(kanagrp);
		}
	}

	private void moveDialog() {
		// The list is reloaded after this call returns, using the combo's current kana group, so
		// any add, change or delete made there shows up.
		new Kaigo5121(jDialog,"介護者入力(Kaigo5121)",true,tblmode,tblid);
		rowNo = 0;
		int ix = cmbkana.getSelectedIndex();
		String kanagrp = CommonArea.aryKanaCode[ix];
		setInitial(kanagrp);
	}

	// テーブルの制約列に背景カラーを設定する描画クラス
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		private int [][] aryred;
		private int [][] arygreen;
		private int [][] aryblue;
		private MyRenderer(int[][] p_red,int [][] p_green,int [][] p_blue){
			aryred   = p_red;
			arygreen = p_green;
			aryblue  = p_blue;
		}
		// このメソッドがセル毎に呼び出される
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Alignment
			switch(column) {
			case 0:
			case 1:
			case 2:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
		    	setHorizontalAlignment(LEFT);
				break;
			default:
		    	setHorizontalAlignment(CENTER);
				break;
			}
			// Even rows use white (255) and odd rows grey (240). A kind colour other than
			// 255/255/255 replaces the stripe. For example, row 1, column 6 with (255,200,200) is
			// drawn with that colour, and a white slot is drawn 240 grey.
			if(row%2 == 0) {
				// 偶数行の背景色設定
			    switch(column) {
			    case 0:
			    case 1:
			    case 2:
			    case 3:
			    case 4:
			    	setBackground(new Color(255,255,255));
			    	break;
			    case 5:
			    case 6:
			    case 7:
			    case 8:
			    case 9:
					// column-5 maps columns 5-9 to kind slots 0-4; row is a view row, which
					// matches the model row because there is no sorter.
					int ix = column-5;
					int r = aryred[row][ix];
					int g = arygreen[row][ix];
					int b = aryblue[row][ix];
					if(r == 255 && g == 255 && b == 255 ) {
						setBackground(new Color(255,255,255));
					}else {	
						setBackground(new Color(r,g,b));
					}
			    	break;
			    }
			}else {
				// 奇数行の背景色設定
			    switch(column) {
			    case 0:
			    case 1:
			    case 2:
			    case 3:
			    case 4:
			    	setBackground(new Color(240,240,240));
			    	break;
			    case 5:
			    case 6:
			    case 7:
			    case 8:
			    case 9:
					int ix = column-5;
					int r = aryred[row][ix];
					int g = arygreen[row][ix];
					int b = aryblue[row][ix];
					if(r == 255 && g == 255 && b == 255 ) {
						setBackground(new Color(240,240,240));
					}else {	
						setBackground(new Color(r,g,b));
					}
			    	break;
			    }
			}
			// DefaultTableCellRenderer keeps the colour passed to setBackground as its unselected
			// background, so the super call uses it for unselected cells and the table's selection
			// colour for a selected row.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
