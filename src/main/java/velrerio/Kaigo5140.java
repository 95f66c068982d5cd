/*
 * Lists transfer-time records between pairs of users in a modal dialog and passes add, change and
 * delete requests on to Kaigo5141. The constructor builds the panel, nulls the lazily built
 * widgets, adds them, and then calls setInitial. setInitial runs one SQL query and fills two
 * row-aligned table models: the visible jTable1 holds names, direction, minutes and an origin
 * mark, and the hidden jTable2 holds each record's id. A press on jTable1 picks the mode from the
 * column and reads the id at the same row index in jTable2. moveDialog then opens Kaigo5141 and
 * reloads both tables once that call returns.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbTransfer_User;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

public class Kaigo5140 extends JDialog {
	//シリアルバージョンＩＤ警告消す
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every database call as the caller name and used as the prefix of log lines.
	 */
	private final String prgname = "Kaigo5140";
	public static JFrame frame = null;
	private JDialog jDialog = null;
    
	//参照パネル
	private JPanel jPanel = null;
	private String  sqlQuery ;
	private JButton btnend = null;                          //ボタン（終了）
	private JButton btnnew = null;                          //ボタン（新規）
	private JTable  jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private JTable  jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	
	/**
	 * Row and column of the last press on jTable1; rowNo goes back to 0 after each input dialog.
	 */
	private int rowNo = 0;
	private int colNo = 0;
	/**
	 * Count of records loaded by the last setInitial run.
	 */
	private int row = 0;
	/**
	 * Values handed to Kaigo5141: tblmode is "add", "mdy" or "del", tblid is the record id (0 for
	 * a new record), and tblline is the row the id was read from.
	 */
	private int tblline = 0;
	private String tblmode = null;
	private int tblid = 0;;
	
	//jTable1
	DefaultTableModel model1;                                   //テーブルモデル
	/**
	 * The fifth column, headed as delete, carries the "○" origin mark and is drawn by
	 * BtnCellRenderer.
	 */
	String[] cname1 = {"利用者","方向","利用者","時間（分）","削除"};      //カラム名
	/**
	 * A single empty placeholder row that setItem removes before any data is loaded.
	 */
	String[][] rowData1 = {{"","","","",""}};                   //データ

	//jTable2
	DefaultTableModel model2;                                   //テーブルモデル
	/**
	 * One id per visible row, kept in a table that is never shown.
	 */
	String[] cname2 = {"id"};      								//カラム名
	String[][] rowData2 = {{""}};                   			//データ
	
	private CnSQLite cnSQLite;
	private DbTransfer_User dbTransfer_User;
	private ResultSet rsTransfer_User;
	private LogWrite logWrite = new LogWrite(); 
	
	public Kaigo5140(JFrame owner, String title, boolean modal) {
	    super(owner,title,modal);
		jDialog = this;
	    
	    GetWindowSize size = new GetWindowSize();
	    
	    size = new GetWindowSize();
	    // calcSize gets the OS name and the base size 440x520; elements 0 and 1 of its result
	    // become width and height.
	    int[] dimension = size.calcSize(CommonArea.osName ,440 ,520);
	    setSize(dimension[0],dimension[1]);	    setLocationRelativeTo(null);
	    // getJPanel must run here, before setItem, because setItem adds to the jPanel field
	    // directly.
	    this.add(getJPanel(),null);
		
	    // Nulling the widget fields makes each getter in setItem build a fresh component.
	    initClear();
	    setItem();
		// Because the dialog is modal, this call blocks the creator until the back button hides
		// the dialog.
		setVisible(true);	}
	
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(440,520));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	
	private JButton getBtnend(){
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(340,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//画面を閉じる
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	
	private JButton getBtnnew(){
		if (btnnew == null) {
			btnnew = new JButton();
			btnnew.setBounds(20,450,60,25);
			btnnew.setText("新規");
			btnnew.setFocusable(false);
			btnnew.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Opens the input dialog in "add" mode with id 0, then reloads the list.
					dataNew();
					jTable1.clearSelection();
				}
			});
		}
		return btnnew;
	}
	
	private JScrollPane getJScrollPane1(){
		if (jScrollPane1 == null) {
			// 20 and 30 are the Swing policies for as-needed vertical and horizontal scroll bars.
			jScrollPane1 = new JScrollPane(20 ,30);
			jScrollPane1.setBounds(20,50,400,400);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	
	private JTable getJTable1(){
		if (jTable1 == null) {
			// Cells cannot be edited, so a press only selects a row, and all changes go through
			// Kaigo5141.
			model1 = new DefaultTableModel(rowData1,cname1){
				//セルを編集不可
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int rowIndex,int columnIndex){
					return false;
				}
			};
			jTable1 = new JTable(model1);
			//カラムの見出しを取得
			JTableHeader jHeader = jTable1.getTableHeader();
			//見出しの幅変更不可
			jHeader.setResizingAllowed(false);
			//見出しの順番固定（カラム入替不可）
			jHeader.setReorderingAllowed(false);
			//カラム幅の自動調整無
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			//１行選択
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			//フォーカス表示無
			jTable1.setFocusable(false);
			//行の高さ指定
			jTable1.setRowHeight(25);
			//カラムの幅指定
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(60);
			//カラムに個別にボタンオブジェクトを設定
			jTable1.getColumnModel().getColumn(4).setCellRenderer(new BtnCellRenderer("del"));
			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e){
					int i =jTable1.getSelectedRow();
					// -1 means the press did not land on a row, so nothing opens.
					if ( i != -1 ) {
						rowNo = jTable1.getSelectedRow();                                      //マウスでクリックされた行を取得
						colNo = jTable1.getSelectedColumn();                                   //マウスでクリックされた列を取得
						// Any column except 4 opens the record for change, and column 4 opens it
						// for deletion; e.g. a press on row 2, column 4 sets rowNo 2 and colNo 4
						// and calls dataDel.
						if (colNo != 4) {
							dataMdy();
						}
						if (colNo == 4) {
							dataDel();
						}
						// Clears the selection so no row stays highlighted after the input dialog
						// and reload.
						jTable1.clearSelection();
					}
				}
			});
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2(){
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20 ,30);
			// Placed over jTable1's area but hidden; it exists only to hold the ids.
			jScrollPane2.setBounds(360,50,30,400);
			jScrollPane2.setViewportView(getJTable2());
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	
	private JTable getJTable2(){
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2,cname2){
				//セルを編集不可
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int rowIndex,int columnIndex){
					return false;
				}
			};
				jTable2 = new JTable(model2);
			//カラムの見出しを取得
			JTableHeader jHeader = jTable2.getTableHeader();
			//見出しの幅変更不可
			jHeader.setResizingAllowed(false);
			//見出しの順番固定（カラム入替不可）
			jHeader.setReorderingAllowed(false);
			//カラム幅の自動調整無
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			//１行選択
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			//フォーカス表示無
			jTable2.setFocusable(false);
			//行の高さ指定
			jTable2.setRowHeight(25);
			//カラムの幅指定
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
			jTable2.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}
	
	private void initClear() {
	    //    項目のgetter
		btnend = null;                          //ボタン（終了）
		btnnew = null;                          //ボタン（新規）
		jScrollPane1 = null;                    //Table1
		jTable1 = null;
		jScrollPane2 = null;
		jTable2 = null;
		return;
	}

	private void setItem() {
	    //ボタン（終了）のセット
		jPanel.add(getBtnend(), null);
	    //ボタン（新規）のセット
		jPanel.add(getBtnnew(), null);
		//Table1のセット
		jPanel.add(getJScrollPane1(), null);
	    // Removes the placeholder row, working from the end so the remaining indices stay valid.
	    for (int i = model1.getRowCount()-1; i >= 0; i--) { 
	    	model1.removeRow(i); 
	    }
		//Table2のセット
		jPanel.add(getJScrollPane2(), null);
	    for (int i = model2.getRowCount()-1; i >= 0; i--) { 
	    	model2.removeRow(i); 
	    }
		setInitial();
	}

	private void setInitial() {
	    // Emptying both models first lets setInitial run again after every input dialog without
	    // duplicating rows.
	    for (int i = model1.getRowCount()-1; i >= 0; i--) { 
	    	model1.removeRow(i); 
	    }
	    for (int i = model2.getRowCount()-1; i >= 0; i--) { 
	    	model2.removeRow(i); 
	    }
	    //テーブル(移動時間マスタ)読込
	   	row = 0;
	    try{
			cnSQLite = new CnSQLite();
			dbTransfer_User = new DbTransfer_User();
			rsTransfer_User = null;
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " transfer.id AS id,transfer.user1id AS user1id,transfer.user2id AS user2id,transfer.direction AS direction,transfer.transfer AS transfer,transfer.uptdate AS uptdate";
			sqlQuery = sqlQuery + ",user1.name1 AS user1name1,user1.name2 AS user1name2,user1.kana1 AS user1kana1,user1.kana2 AS user1kana2";
			sqlQuery = sqlQuery + ",user2.name1 AS user2name1,user2.name2 AS user2name2,user2.kana1 AS user2kana1,user2.kana2 AS user2kana2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " (";
			// The inner query yields every transfertbl row as stored, marked uptdate '1', plus a
			// copy of each direction-2 row with user1id and user2id swapped, marked '0'. A two-way
			// entry is therefore listed under both users: a row A to B appears as A<-->B with the
			// mark and as B<-->A without it, both with the same id.
			sqlQuery = sqlQuery + " SELECT id,user1id AS user1id,user2id AS user2id,direction,transfer,";
			sqlQuery = sqlQuery + " adddate,'1' AS uptdate";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " transfertbl";
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT id,user2id AS user1id,user1id AS user2id,direction,transfer,";
			sqlQuery = sqlQuery + " adddate,'0' AS uptdate";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " transfertbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " direction = 2";
			sqlQuery = sqlQuery + " ) AS transfer";
			// LEFT JOIN keeps a transfer row even when a user id has no match in usertbl.
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user1 ON user1.id = transfer.user1id";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user2 ON user2.id = transfer.user2id";
			sqlQuery = sqlQuery + " ORDER BY";
			// Sorted by the kana of the first user, then the second user.
			sqlQuery = sqlQuery + " user1kana1,user1kana2,user2kana1,user2kana2";
			rsTransfer_User = dbTransfer_User.readSequential(sqlQuery,prgname);
			// The loop ends only when readNext returns null.
			while (rsTransfer_User != null) {
				String wkid = Integer.toString(rsTransfer_User.getInt("id"));
				String wkuser1name = rsTransfer_User.getString("user1name1") + rsTransfer_User.getString("user1name2");
				String wkuser2name = rsTransfer_User.getString("user2name1") + rsTransfer_User.getString("user2name2");
				String wktransfer = Integer.toString(rsTransfer_User.getInt("transfer"));
				String wkdirection = "";
				// Direction 1 is shown as one-way; any other value is shown as two-way.
				if (rsTransfer_User.getInt("direction") == 1)
					wkdirection = "--->";
				else
					wkdirection = "<-->";
				String wkorg = "";
				// Only the orientation as stored in transfertbl gets the "○" mark.
				if (rsTransfer_User.getString("uptdate").equals("1"))
					wkorg = "○";
				// Both models gain one row in the same step, so row i of jTable1 always matches
				// the id in row i of jTable2.
				model1.addRow(new Object[]{wkuser1name,wkdirection,wkuser2name,wktransfer,wkorg,""});
				model2.addRow(new Object[]{wkid});
				row++;
				rsTransfer_User = dbTransfer_User.readNext(prgname);
			}
			//jTable1のテキストの配置を変更する場合
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());
			return;
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// Produces a line such as "Kaigo5140=<line of first stack frame>
			// java.sql.SQLException: <message>".
			String strLog = this.prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return;
		} finally {
			// Runs on both success and error, closing the reader and then the connection.
			dbTransfer_User.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	private void dataNew() {
		tblmode = "add";
		tblid = 0;
		moveDialog();
	}
	
	private void dataMdy() {
		tblline = rowNo;
		tblmode = "mdy";
		// The stored id was written by Integer.toString, so it parses back to the same int.
		tblid = Integer.parseInt((String)jTable2.getValueAt(tblline,0));
		moveDialog();
	}
	
	private void dataDel() {
		tblline = rowNo;
		tblmode = "del";
		tblid = Integer.parseInt((String)jTable2.getValueAt(tblline,0));
		moveDialog();
	}
	
	private void moveDialog() {
		// Kaigo5141 receives the mode and id; the list is reloaded as soon as this constructor
		// returns.
		new Kaigo5141 (jDialog,"移動時間入力(Kaigo5141)",true,tblmode,tblid);
		rowNo = 0;
		setInitial();
	}
	private static class MyRenderer extends DefaultTableCellRenderer  {
		private static final long serialVersionUID = 1L;
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {
			// The renderer component is shared by all cells, so alignment has to be set again on
			// each call.
			switch (column) {
				case 0:
				case 2:
					setHorizontalAlignment(SwingConstants.LEFT);
					break;
				case 1:
				case 4:
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
				case 3:
					setHorizontalAlignment(SwingConstants.RIGHT);
					break;
			}
			// Even rows are white and odd rows light grey, e.g. row 0 is white and row 1 is grey.
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(240, 240, 240));
			}
			// DefaultTableCellRenderer's setBackground also stores the unselected colour, so the
			// super call uses it for unselected cells and the table's selection colour for
			// selected cells.
			return super.getTableCellRendererComponent(table, value, isSelected,hasFocus, row, column);
		}
	}
}
