/*
 * A modal dialog that lists pairings between a user and a helper, each marked good (良) or bad (悪),
 * read from SQLite through DbAffinity_Name. The constructor sizes the window, then setItem builds
 * the buttons and tables through lazy getters, and setInitial loads the rows. A hidden second
 * table keeps each row's affinity id at the same row index as the visible table. Pressing New, or
 * clicking a row, opens Kaigo5151 in add, mdy or del mode. After that constructor returns,
 * setInitial reloads both tables from the database.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbAffinity_Name;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.LogWrite;

public class Kaigo5150 extends JDialog {

	// *****************************************************************************************
	// シリアルＩＤ
	// *****************************************************************************************
	private static final long serialVersionUID = 1L;
	// プログラムＩＤ
	private final String prgname = "Kaigo5150";

	public static JFrame frame = null;
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	
	private JButton btnend = null;
	private JButton btnnew = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	
	/**
	 * Row and column of the last mouse press in jTable1; colNo decides whether the row is edited
	 * or deleted, and rowNo is reset to 0 after each edit dialog.
	 */
	private int rowNo = 0;
	private int colNo = 0;
	private int row = 0;
	/**
	 * tblline, tblmode and tblid are the arguments for Kaigo5151: the mode is "add", "mdy" or
	 * "del", and the id is 0 for a new record.
	 */
	private int tblline = 0;
	private String tblmode = null;
	private int tblid = 0;
	
	DefaultTableModel model1;
	/**
	 * Column 3 (削除) holds an empty string and is drawn as a delete button by BtnCellRenderer.
	 */
	String[] cname1 = {"利用者", "介護者", "相性", "削除"};
	/**
	 * A single blank placeholder row, removed in setItem before any data is loaded.
	 */
	String[][] rowData1 = { { "", "", "", ""} }; 
	
	DefaultTableModel model2;
	/**
	 * Ids are stored as strings here and turned back into ints with Integer.parseInt in dataMdy
	 * and dataDel.
	 */
	String[] cname2 = {"id"};
	String[][] rowData2 = { { ""} }; 
	
	private CnSQLite cnSQLite;
	private DbAffinity_Name dbAffinity_Name;
	private ResultSet rsAffinity_Name;
	
	private LogWrite logWrite = new LogWrite();
	
	/**
	 * コンストラクタ（相性一覧画面）
	 */
	public Kaigo5150(JFrame f, String title, boolean model) {
		super(f, title, model);
		jDialog = this;
		
		// osName計算
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// calcSize takes a base size of 360x520 for the current OS; index 0 of the result is the
		// width and index 1 is the height.
		int[]dimension = size.calcSize(CommonArea.osName, 360, 520);
		setSize(dimension[0], dimension[1]);
		
		this.setLocationRelativeTo(null);
		// getJPanel makes a panel with a null layout, so every child component is placed with
		// setBounds.
		this.add(getJPanel(), null);
		
		// 初期化
		initClear();
		// 項目セット
		setItem();
		
		// 画面表示制御
		this.setVisible(true);
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if(jPanel == null) {
			
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(360, 520));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * This method initializes btnend	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(260, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// 画面終了
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	
	/**
	 * This method initializes btnnew	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnnew() {
		if (btnnew == null) {
			btnnew = new JButton();
			btnnew.setBounds(20, 450, 60, 25);
			btnnew.setText("新規");
			btnnew.setFocusable(false);
			btnnew.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// 新規入力画面へ
					dataNew();
	        		jTable1.clearSelection();
				}
			});
		}
		return btnnew;
	}
	
	/**
	 * This method initializes jScrollPane1
	 * （TABLE用スロールバー）
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane1() {
		if(jScrollPane1 == null) {
			// In the JScrollPane(int, int) constructor, 20 and 30 are the Swing policies for
			// vertical and horizontal scroll bars shown as needed.
			jScrollPane1 = new JScrollPane(20,30);
			jScrollPane1.setBounds(20, 50, 320, 400);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	
	/**
	 * This method initializes jTable1
	 * （表示項目Table）
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row, int p_column){
					// Only the delete column is editable; both edit and delete actions are handled
					// by the mouse listener below.
					if (p_column == 3){ // 入力許可...
						return true;
					} else {
						return false;
					}
				}
			};
			jTable1 = new JTable(model1);
			// 項目見出しの設定
			JTableHeader jHeader = jTable1.getTableHeader();
			// ユーザーによるテーブルの幅の変更を不可
			jHeader.setResizingAllowed(false);
			// ユーザーによるテーブルの列の移動を不可
			jHeader.setReorderingAllowed(false);
			// テーブルの列を内容に応じた幅にする機能指定を無効
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// 行選択モード
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// フォーカスはさせない
			jTable1.setFocusable(false);
			// テーブルの行の高さを設定
			jTable1.setRowHeight(25);
			// The column widths add up to 300, which fits inside the 320-wide scroll pane, since
			// auto-resize is off.
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(3).setCellRenderer(new BtnCellRenderer("del"));
			
			jTable1.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e){
					// getSelectedRow returns -1 when nothing is selected, for example after a
					// press below the last row, and in that case nothing happens.
					int i = jTable1.getSelectedRow();
					if (i != -1){
						// クリックした行
				        rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
				        // A press in column 3 deletes; a press in any other column opens the edit
				        // screen.
				        if (colNo != 3){
							dataMdy();
						}
				        if (colNo == 3){
							dataDel();
						}
		        		// The selection is cleared so that a later press on empty space does not
		        		// act on the old row.
		        		jTable1.clearSelection();
					}
				}
			});
		}
		return jTable1;
	}
						
	/**
	 * This method initializes jScrollPane2
	 * （TABLE用スロールバー）
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane2() {
		if(jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20,30);
			// This pane is never shown; its table serves only as an id store that lines up with
			// jTable1 row by row.
			jScrollPane2.setBounds(280, 50, 30, 400);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	
	/**
	 * This method initializes jTable2
	 * （ID保持用Table・非表示）
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row, int p_column){
					return false;
				}
			};
			jTable2 = new JTable(model2);
			// 項目見出しの設定
			JTableHeader jHeader = jTable2.getTableHeader();
			// ユーザーによるテーブルの幅の変更を不可
			jHeader.setResizingAllowed(false);
			// ユーザーによるテーブルの列の移動を不可
			jHeader.setReorderingAllowed(false);
			// テーブルの列を内容に応じた幅にする機能指定を無効
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// 行選択モード
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// フォーカスはさせない
			jTable2.setFocusable(false);
			// テーブルの行の高さを設定
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
			jTable2.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e){
				}
			});
		}
		return jTable2;
	}
						
	/**
	 * コンポーネントの初期化
	 */
	private void initClear(){
		this.btnend = null;
		this.btnnew = null;
		this.jScrollPane1 = null;
		this.jTable1 = null;
		this.jScrollPane2 = null;
		this.jTable2 = null;
	}
	
	/**
	 * 画面上へのオブジェクト貼付け
	 */
	private void setItem(){
		this.jPanel.add(getBtnend(), null);
		this.jPanel.add(getBtnnew(), null);
		this.jPanel.add(getJScrollPane1(), null);
		// Rows are removed from the last one down, so the remaining indexes stay valid while the
		// loop runs.
		for (int i=model1.getRowCount()-1; i>=0; i--) {
			model1.removeRow(i);
		}
		this.jPanel.add(getJScrollPane2(), null);
		for (int i=model2.getRowCount()-1; i>=0; i--) {
			model2.removeRow(i);
		}
		
		// setInitial clears both models again itself, because it is also called after each edit
		// dialog closes.
		setInitial();
	}
	
	/**
	 * コンポーネントの初期設定
	 */
	private void setInitial(){
		for (int i=model1.getRowCount()-1; i>=0; i--) {
			model1.removeRow(i);
		}
		for (int i=model2.getRowCount()-1; i>=0; i--) {
			model2.removeRow(i);
		}
		
		row = 0;
		try {
			cnSQLite = new CnSQLite();
			dbAffinity_Name = new DbAffinity_Name();
			
			rsAffinity_Name = null;
			
			// LEFT JOIN keeps affinity rows that have no matching user or helper; for those rows
			// getString returns null, and Java concatenation turns it into the text "null".
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " affinity.id AS id,affinity.mode AS mode";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery = sqlQuery + ",help.name1 AS helpname1,help.name2 AS helpname2";
			sqlQuery = sqlQuery + ",help.kana1 AS helpkana1,help.kana2 AS helpkana2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " affinitytbl AS affinity";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = affinity.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help ON help.id = affinity.helpid";
			sqlQuery = sqlQuery + " ORDER BY";
			// Rows are sorted by the user's reading (kana), then by the helper's.
			sqlQuery = sqlQuery + " userkana1,userkana2,helpkana1,helpkana2";
			
			// readSequential gives the first row; the loop ends once readNext returns null. If the
			// first call returns null, both tables stay empty.
			rsAffinity_Name = dbAffinity_Name.readSequential(sqlQuery, prgname);
			
			while (rsAffinity_Name != null){
				String affinity_id = Integer.toString(rsAffinity_Name.getInt("id"));
				String affinity_user = rsAffinity_Name.getString("username1") +	rsAffinity_Name.getString("username2");
				String affinity_help = rsAffinity_Name.getString("helpname1") +	rsAffinity_Name.getString("helpname2");
				String affinity_mode = "";
				// Mode 0 is shown as 良 and mode 9 as 悪; any other value leaves the cell blank.
				switch (rsAffinity_Name.getInt("mode")){
				case 0:
					affinity_mode = "良";
					break;
				case 9:
					affinity_mode = "悪";
					break;
				default:
					break;
				}
				// TABLE表示
				model1.addRow(new Object[] {
						affinity_user,
						affinity_help,
						affinity_mode,
						""
				});
				// The id row is added in the same step as the visible row, so row i in jTable2
				// always holds the id for row i in jTable1.
				model2.addRow(new Object[] {
						affinity_id
				});
				row ++;
				rsAffinity_Name = dbAffinity_Name.readNext(prgname);
			}
			// TABLE行カラー
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());
			
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds the program id, the line number of the top stack frame, the
			// exception class and its message, for example "Kaigo5150=356 java.sql.SQLException:
			// ...".
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally{
			//DB Close
			dbAffinity_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
		
	}
	
	/**
	 * データ新規処理
	 */
	private void dataNew() {
		tblmode = "add";
		tblid = 0;
		moveDialog();
	}

	/**
	 * データ修正処理
	 */
	private void dataMdy() {
        // Because the two tables are filled in step, the row index from jTable1 reads the matching
        // id from jTable2.
        tblline = rowNo;
		tblmode = "mdy";
		tblid = Integer.parseInt((String) jTable2.getValueAt(tblline, 0));
		moveDialog();
	}

	/**
	 * データ削除処理
	 */
	private void dataDel() {
		tblline = rowNo;
		tblmode = "del";
		tblid = Integer.parseInt((String) jTable2.getValueAt(tblline, 0));
		moveDialog();
	}

	/**
	 * 編集画面移行処理
	 */
	private void moveDialog() {
		// When the Kaigo5151 constructor returns, the row index is reset and the list is reloaded,
		// so any add, change or delete made there is shown.
		new Kaigo5151(jDialog, "相性入力(Kaigo5151)", true,	tblmode, tblid);
		
		rowNo = 0;
		setInitial();
	}
	
	// 白・灰色交互テーブルセルカラー
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column)
			{
			// Name columns are left-aligned; the mode and delete columns are centred.
			switch (column) {
			case 0:
			case 1:
				this.setHorizontalAlignment(SwingConstants.LEFT);
				break;
			case 2:
			case 3:
				this.setHorizontalAlignment(SwingConstants.CENTER);
				break;
			default:
				break;
			}
			// Even rows are white and odd rows light grey: row 0 is white, row 1 grey, row 2
			// white. Because the colour is set before super is called, selected rows still get the
			// selection colours.
			if((row % 2) == 0){
				this.setBackground(new Color(255, 255, 255));
			} else {
				this.setBackground(new Color(240, 240, 240));
			}
			return super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column
				);
		}
	}

	
}
