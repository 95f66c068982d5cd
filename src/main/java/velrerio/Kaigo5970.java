/*
 * A modal dialog that lists the control-table rows whose code is CARELEVEL (number, name and
 * formatted limit) and opens the Kaigo5971 input dialog to add, modify or delete one. setInitial
 * loads the rows, ordered by no, into two parallel models: model1 feeds the visible table, and
 * model2 sits in a hidden scroll pane and keeps each row's id at the same index. A click's row
 * index in jTable1 is therefore used to fetch the id from jTable2. Every action sets tblmode and
 * tblid, creates Kaigo5971, then reloads both tables from the database. A delete first passes the
 * row's number to an existence check, and the new button is hidden when exactly seven rows are
 * loaded.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.ExistsCheck;
import subroutine.GetWindowSize;
import subroutine.LogWrite;

/**
 * @FileName   Kaigo5970.java
 ************************************************************
 * 概要 : 介護度限度マスター
 ************************************************************
**/
public class Kaigo5970 extends JDialog {
    private static final long serialVersionUID = 1L;
    private final String prgname = "Kaigo5970";				//プログラム名(クラス名)
    public static JFrame frame = null;

    private JDialog jDialog = null;
    private JPanel jPanel = null;
    private String sqlQuery = "";							//SQL文

    private JButton btnend = null;
    private JButton btnnew = null;

    private JScrollPane jScrollPane1 = null;
    private JTable jTable1 = null;
    private DefaultTableModel model1;
    private String[] cname1 = {"コード", "介護度", "限度", "削除"};		//項目名配列
    /**
     * The single blank row only seeds the model with four columns; setItem and setInitial remove
     * it before any data is added.
     */
    private String[][] rowData1 = {{"","","",""}};			//データ配列
    private JScrollPane jScrollPane2 = null;
    private JTable jTable2 = null;
    private DefaultTableModel model2;
    private String[] cname2 = {"id"};						//項目名配列
    private String[][] rowData2 = {{""}};					//データ配列

    /**
     * Counts the rows loaded by the last setInitial; the new button is shown only while this is
     * not 7.
     */
    private int row = 0;									//行数
    /**
     * Row index of the last mouse press, read by dataMdy and dataDel; reset to 0 after every
     * reload.
     */
    private int rowNo = 0;									//行選択
    private int colNo = 0;									//列選択

    private JLabel lblmsg = null;

    /**
     * tblline, tblmode, tblid and tblno hold the state for the current action; tblmode and tblid
     * are passed to Kaigo5971, and tblno is the visible number used for the existence check.
     */
    private int tblline = 0;
    private String tblmode = null;
    private int tblid = 0;
    private int tblno = 0;

    private CnSQLite cnSQLite;								//SQLite DB接続
	private DbCntl dbCntl;									//DB接続パラメータ
	private ResultSet rsCntl;								//マスター読込用
	private LogWrite logWrite = new LogWrite();
	/**
	 * Groups thousands and keeps at least one digit, e.g. 12345 becomes "12,345" and 0 becomes
	 * "0".
	 */
	private final DecimalFormat fmt = new DecimalFormat("###,##0");

	/********************************************************************
	 * コンストラクタ
	 * 引数：f フレーム
	 ********************************************************************/
	public Kaigo5970(JFrame f,String title,boolean model){
		// JDialog is modal when the third argument is true, so the setVisible(true) at the end
		// then blocks the caller until 戻る hides the dialog.
		super(f,title,model);
		jDialog = this;
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// The base size of 340 by 320 is adjusted for the OS name, and the result holds width then
		// height.
		int[] dimension = size.calcSize(CommonArea.osName,340,320);
		setSize(dimension[0],dimension[1]);

		// A null argument centres the dialog on the screen.
		setLocationRelativeTo(null);

		// 各種項目の配置
		add(getJPanel(),null);
		//変数初期化
		initClear();
		//ボタン／テーブル設定
		setItem();

		// Must stay last, because a modal dialog does not return from this call until it is
		// hidden.
		setVisible(true);
	}
	/********************************************************************
	 * すべての画面項目を設定したパネルを返します。
	 * @return jPanel
	 ********************************************************************/
	private JPanel getJPanel(){
		if(jPanel == null){
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(340, 320));
			// With a null layout, every child is placed by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/********************************************************************
	 * 戻るボタンを配置します。
	 ********************************************************************/
    private JButton getBtnend() {
        if (btnend == null) {
        	btnend = new JButton();
			btnend.setBounds(240, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog; with a modal dialog this lets the constructor's
					// setVisible call return.
					setVisible(false);
				}
			});
        }
        return btnend;
    }
	/********************************************************************
	 * 新規ボタンを配置します。
	 ********************************************************************/
    private JButton getBtnnew() {
        if (btnnew == null) {
        	btnnew = new JButton();
			btnnew.setBounds(20, 250, 60, 25);
			btnnew.setText("新規");
			btnnew.setFocusable(false);
			btnnew.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// dataNew opens the input dialog and reloads the list before the selection is
					// cleared.
					dataNew();			//新規
					jTable1.clearSelection();
				}
			});
        }
        return btnnew;
    }
	/********************************************************************
	 * テーブルスクロールを設定します。
	 ********************************************************************/
    private JScrollPane getJScrollPane1() {
        if (jScrollPane1 == null) {
        	jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
        								   ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );

        	jScrollPane1.setBounds(20, 50, 300, 200);		//x,y,w,h
            // Calling getJTable1 here creates model1, and setItem clears model1 immediately after
            // this getter returns.
            jScrollPane1.setViewportView(getJTable1());
        }
        return jScrollPane1;
    }
	/********************************************************************
	 * テーブルを設定します。
	 ********************************************************************/
    private JTable getJTable1() {
        if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
				//表編集可否指定:全列編集不可
				public boolean isCellEditable(int p_row,int p_column){
				   boolean flag = false;
				   return flag;
				}
			};
			jTable1 = new JTable(model1);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	//列の自動調整なし
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
		 	// Column 3 only draws a button; the press on it is handled by the mouse listener,
		 	// which routes it to dataDel.
		 	jTable1.getColumnModel().getColumn(3).setCellRenderer(new BtnCellRenderer("del"));
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {		//テーブルクリック処理
					int i = jTable1.getSelectedRow();
					// i is -1 when no row is selected, for example after a press below the last
					// row, and then nothing happens.
					if(i != -1){
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
						//修正
						if(colNo != 3) {
							dataMdy();
						}
						//削除
						if(colNo == 3) {
							dataDel();
						}
						jTable1.clearSelection();
					}
				}
			});

        }
        return jTable1;
    }
	/********************************************************************
	 * テーブルスクロールを設定します。
	 ********************************************************************/
    private JScrollPane getJScrollPane2() {
        if (jScrollPane2 == null) {
        	jScrollPane2 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
        								   ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );

        	// Hidden and placed right of the visible table; it exists only to hold the id for each
        	// visible row.
        	jScrollPane2.setBounds(320, 50, 60, 200);		//x,y,w,h
            jScrollPane2.setViewportView(getJTable2());
            jScrollPane2.setVisible(false);
        }
        return jScrollPane2;
    }
	/********************************************************************
	 * テーブルを設定します。
	 ********************************************************************/
    private JTable getJTable2() {
        if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID = 1L;
				//表編集可否指定:全列編集不可
				public boolean isCellEditable(int p_row,int p_column){
				   boolean flag = false;
				   return flag;
				}
			};
			jTable2 = new JTable(model2);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
				}
			});

        }
        return jTable2;
    }
	/********************************************************************
	 * 変数初期化をします。
	 ********************************************************************/
	private void initClear(){
    	// Nulling the component fields makes every lazy getter build a fresh component when
    	// setItem calls it.
    	btnend = null;
    	btnnew = null;
    	jScrollPane1 = null;
		jTable1 = null;
		jScrollPane2 = null;
		jTable2 = null;
	}
	/********************************************************************
	 * ボタン/テーブル設定をします。
	 ********************************************************************/
	private void setItem() {
        lblmsg = new JLabel();
        lblmsg.setBounds(20, 375, 250, 19);
        lblmsg.setForeground(Color.red);
        lblmsg.setText("");
        jPanel.add(lblmsg);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnnew(), null);
		jPanel.add(getJScrollPane1(), null);
		//テーブル初期化
		for(int i = model1.getRowCount()-1;i >= 0;i--){
			model1.removeRow(i);
		}
		jPanel.add(getJScrollPane2(), null);
		//テーブル初期化
		for(int i = model2.getRowCount()-1;i >= 0;i--){
			model2.removeRow(i);
		}
		//初期読み込み
		setInitial();
	}
	/********************************************************************
	 * 初期設定をします。
	 ********************************************************************/
	private void setInitial() {
		//テーブル初期化
		for(int i = model1.getRowCount()-1;i >= 0;i--){
			model1.removeRow(i);
		}
		//テーブル初期化
		for(int i = model2.getRowCount()-1;i >= 0;i--){
			model2.removeRow(i);
		}

		int id = 0;
		int code = 0;
		String name = "";
		String point = "";

		row =  0;

		try{
			// A fresh connection is opened on every load, and the finally block closes it again.
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();			//DB接続パラメータ初期化
			rsCntl = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,no,stritem01,intitem01";

			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";

			sqlQuery += " WHERE";
			sqlQuery += " code = 'CARELEVEL'";

			sqlQuery += " ORDER BY";
			sqlQuery += " no";
			// The loop runs while the returned set is non-null, so a null result from
			// readSequential or readNext ends the load.
			rsCntl = dbCntl.readSequential(sqlQuery,prgname);

			while(rsCntl != null) {
				id = rsCntl.getInt("id");
				code = rsCntl.getInt("no");
				name = rsCntl.getString("stritem01");
				point = fmt.format(rsCntl.getInt("intitem01"));
				// The number is stored as an Integer, and the limit as an already formatted
				// string; the delete column gets an empty string drawn by BtnCellRenderer.
				model1.addRow(new Object[] {code,name,point,""});
				// The id goes to the same row index in model2, which keeps the two models aligned.
				model2.addRow(new Object[] {id});

				row ++;
				//次のレコードへ
				rsCntl = dbCntl.readNext(prgname);
			}
			// For example, 6 loaded rows keep the button visible, and 7 hide it.
			btnnew.setVisible(row != 7);
			// Column 3 keeps its own BtnCellRenderer, because a renderer set on a column takes
			// precedence over the class default.
			jTable1.setDefaultRenderer(Object.class,new MyRenderer());
		}catch(Exception e){
			// The log line combines the program name, the line number of the first stack frame,
			// the exception class and its message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber()
						+ " "     + e.getClass().getName()
						+ ": "      + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}finally{
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	//新規
	private void dataNew(){
		lblmsg.setText("");
		// Add mode sends id 0, because no row is being edited.
		tblmode = "add";
		tblid = 0;
		moveDialog();
	}

	//修正
	private void dataMdy(){

		lblmsg.setText("");
		tblline = rowNo;
		tblmode = "mdy";
		// Unboxes the Integer id that setInitial stored at this row in model2.
		tblid = (int) jTable2.getValueAt(tblline,0);
		moveDialog();
	}
	//削除
	private void dataDel(){

		lblmsg.setText("");
		tblline = rowNo;
		tblmode = "del";
		tblid = (int) jTable2.getValueAt(tblline,0);
		// Column 0 holds the number as an Integer, and that value is what the existence check
		// receives.
		tblno = (int) jTable1.getValueAt(tblline,0);

		ExistsCheck existsCheck = new ExistsCheck();
		boolean rtncode = existsCheck.checkExists("level",tblno);
		// true opens the deletion dialog; false shows a message that related care-level data
		// exists and leaves the row in place.
		if(rtncode){
			moveDialog();
		}else{
			String msg = "";
			msg += "介護度に関連するデータが存在します。";
			msg += CommonArea.crlf;
			msg += "関連するデータを削除後に再度実行してください。";

			JOptionPane.showMessageDialog(null,msg,"確認",JOptionPane.ERROR_MESSAGE);
			rowNo = 0;
			// The list is reloaded so it shows the current database rows even though nothing was
			// deleted.
			setInitial();
		}
	}

	//次ダイアログ呼び出し
	private void moveDialog(){
		// This dialog is passed as owner, with the modal flag set and the chosen mode and id.
		new Kaigo5971(jDialog,"介護度限度入力(Kaigo5971)",true,tblmode,tblid);
		// After Kaigo5971's constructor returns, the list is reloaded so any change made there is
		// shown.
		rowNo = 0;
		setInitial();
	}
	/********************************************************************
	 * テーブルセルモデルを設定します。
	 ********************************************************************/
	private static class MyRenderer extends DefaultTableCellRenderer{

		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
		                                               boolean isSelected, boolean hasFocus, int row, int column){
		  // Columns 0 and 2 (number and limit) are right-aligned and column 1 (name) left-aligned;
		  // column 3 never reaches this renderer.
		  switch(column){
		    case 0://位置
		    case 2://位置
		    	setHorizontalAlignment(SwingConstants.RIGHT);
		      break;
		    case 1://位置
		    	setHorizontalAlignment(SwingConstants.LEFT);
		    	break;
		  }
		  // Stripes rows, with row 0 white and row 1 light grey; selected cells still use the
		  // table's selection colors because the superclass call runs after this.
		  if(row % 2 == 0){
			  setBackground(new Color(255,255,255));		//偶数行の色
		  }else{
			  setBackground(new Color(240,240,240));	//奇数行の色
		  }
		  return super.getTableCellRendererComponent(table, value,isSelected,hasFocus,row,column);
		}
	}
}
