/*
 * Lists the kindtbl service kinds in a dialog: each row shows order, name, short name and mark,
 * and a hidden one-column table holds the matching id at the same row index. Clicking a row or its
 * delete cell records mode and id, opens Kaigo5921, and reloads the list when it closes; 新規 does
 * the same in add mode with id 0. The name cell is painted in the row's own red, green and blue.
 * Leaving through 戻る first rewrites every seq as 1, 2, 3 … in current seq order in one
 * transaction.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbAccess;
import dbaccess.DbKind;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.ExistsCheck;
import subroutine.GetWindowSize;
import subroutine.LogWrite;

/**
 * サービス種類(メインテーブル)
 */
public class Kaigo5920 extends JDialog {
	private static final long serialVersionUID = 1L;
	//=== 定数 ==========
	private final String prgname = "Kaigo5920"; //このプログラム名
	//=== 変数 ==========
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
	private int row = 0;
	/**
	 * rowNo and colNo hold the last pressed cell of jTable1; rowNo is also the index used to read
	 * the id from jTable2.
	 */
	private int rowNo = 0;
	private int colNo = 0;
	private JLabel lblmsg = null;
	//引渡情報
	private int tblline = 0;
	private String tblmode = null;
	private int tblid = 0;
	//###DataTable1#############################################
	private DefaultTableModel model1;
	/**
	 * Column 4 gets an empty string in each row, so its BtnCellRenderer shows the header 削除 as the
	 * button text.
	 */
	private String[] cname1 = { "表示順","名称","略称","記号","削除" };
	/**
	 * The blank row only seeds the model; setItem removes it before loading.
	 */
	private String[][] rowData1 = { { "","","","","" } };
	//###DataTable2#############################################
	private DefaultTableModel model2;
	/**
	 * Ids live in a separate model, so rows of model1 and model2 must always be added and removed
	 * in the same order.
	 */
	private String[] cname2 = { "id" };
	private String[][] rowData2 = { { "" } };
	//#########################################################
	//DB接続
	private CnSQLite cnSQLite;
	//DB読込
	private DbKind dbKind;
	private DbAccess dbAccess;
	private ResultSet rsKind;
	//instance
	private LogWrite logWrite = new LogWrite();
	//共通関数
	private final DecimalFormat fmtseq = new DecimalFormat("##0.0");
	
	/**
	 * コンストラクター
	 */
	public Kaigo5920(JFrame f, String title, boolean model) {
		super(f, title, model);
		//変数
		this.jDialog = this;
		//ウィンドウサイズセット
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// The size is adjusted for the running OS, using 450 by 620 as the base size.
		int[] dimension = size.calcSize(CommonArea.osName, 450, 620);
		setSize(dimension[0], dimension[1]);
		setLocationRelativeTo(null);
		//パネル作成(this)
		add(getJPanel(), null);
		// getJPanel must already have run because setItem adds to the jPanel field directly;
		// initClear then nulls the component fields so their getters build new ones.
		initClear();
		//項目の設定
		setItem();
		// When the dialog is modal, setVisible(true) blocks, so the constructor returns only after
		// the dialog is hidden.
		setVisible(true);
	}
	
	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			// With a null layout every child is placed by setBounds, so positions are absolute
			// pixels in this 450 by 620 panel.
			jPanel.setPreferredSize(new Dimension(450, 620));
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
			btnend.setBounds(350, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					//終了
					renumber();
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
			btnnew.setBounds(20, 550, 60, 25);
			btnnew.setText("新規");
			btnnew.setFocusable(false);
			btnnew.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					//新規（追加モード）
					dataNew();
					// Runs after the add dialog has closed and the list reloaded, leaving no row
					// highlighted.
					jTable1.clearSelection();
				}
			});
		}
		return btnnew;
	}
	
	/**
	 * This method initializes jScrollPane1	
	 * 
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane	getJScrollPane1() {
		if(jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 50, 410, 500);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	
	/**
	 * This method initializes jTable1	
	 * 
	 * @return javax.swing.JTable	
	 */
	private JTable getJTable1() {
		if(jTable1 == null) {
			//###DataTable1###########################################################
			model1 = new DefaultTableModel(rowData1, cname1){
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row, int p_column){
					// No cell is editable, so a press only selects the row and the listener below
					// picks the action.
					return false;
				}
			};
			jTable1 = new JTable(model1);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth( 60);		//表示順
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(140);		//名称
			jTable1.getColumnModel().getColumn(2).setPreferredWidth( 80);		//略称
			jTable1.getColumnModel().getColumn(3).setPreferredWidth( 60);		//記号
			jTable1.getColumnModel().getColumn(4).setPreferredWidth( 60);		//削除
			//削除
			jTable1.getColumnModel().getColumn(4).setCellRenderer(new BtnCellRenderer("del"));
			//マウスイベント
			jTable1.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					// -1 means no row is selected, for example after a press below the last row.
					int i = jTable1.getSelectedRow();
					if(!(i == -1)) {
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
						// Clicks outside the delete button column open the row for editing.
						if(!(colNo == 4)) {
							//修正（修正モード）
							dataMdy();
						}
						if(colNo == 4) {
							//削除（削除モード）
							dataDel();
						}
						// Clearing here leaves nothing highlighted after the reload.
						jTable1.clearSelection();
					}
				}
			});
		}
		return jTable1;
	}
	
	/**
	 * This method initializes jScrollPane2	
	 * 
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane2() {
		if(jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(430, 50, 35, 500);
			jScrollPane2.setViewportView(getJTable2());
			// The id table stays hidden and serves only as a lookup by row index.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	
	/**
	 * This method initializes jTable2	
	 * 
	 * @return javax.swing.JTable	
	 */
	private JTable getJTable2() {
		if(jTable2 == null) {
			//###DataTable2#######################################################
			model2 = new DefaultTableModel(rowData2, cname2){
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row, int p_column){
					return false;
				}
			};
			jTable2 = new JTable(model2);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth( 35);		//id
			//マウスイベント
			jTable2.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}
	
	/**
	 * 初期化
	 * 
	 */
	private void initClear() {
		btnend = null;			//終了
		btnnew = null;			//新規
		jScrollPane1 = null;	//INPUT
		jTable1 = null;			//INPUT
		jScrollPane2 = null;	//INPUT
		jTable2 = null;			//INPUT
	}
	
	/**
	 * 項目の設定
	 * 
	 */
	private void setItem() {
		//メッセージ
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 580, 250, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		//終了
		jPanel.add(getBtnend(), null);
		//新規
		jPanel.add(getBtnnew(), null);
		//INPUT
		jPanel.add(getJScrollPane1(), null);
		// Drops the placeholder row from rowData1 before data is loaded.
		for(int i=model1.getRowCount()-1; i>=0; i--) {
			model1.removeRow(i);
		}
		jPanel.add(getJScrollPane2(), null);
		for(int i=model2.getRowCount()-1; i>=0; i--) {
			model2.removeRow(i);
		}
		setInitial();
	}
	
	/**
	 * 初期値設定
	 * 
	 */
	private void setInitial() {
		//メッセージ
		lblmsg.setText("");
		// Colours are collected in row order and handed to a new MyRenderer after the loop, so its
		// indices match the rows just loaded.
		ArrayList<Integer> tblred = new ArrayList<Integer>();			//赤
		ArrayList<Integer> tblgreen = new ArrayList<Integer>();			//緑
		ArrayList<Integer> tblblue = new ArrayList<Integer>();			//青
		//###DataTable１＆２クリア#################################################
		for(int i=model1.getRowCount()-1; i>=0; i--) {
			model1.removeRow(i);
		}
		for(int i=model2.getRowCount()-1; i>=0; i--) {
			model2.removeRow(i);
		}
		row = 0;
		try {
			//接続
			cnSQLite = new CnSQLite();
			dbKind = new DbKind();
			rsKind = null;
			//QUERY
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " kind.id AS id,kind.seq AS seq,kind.name AS name,kind.shortname AS shortname,kind.mark AS mark";
			sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery += " FROM";
			sqlQuery += " kindtbl AS kind";
			sqlQuery += " ORDER BY";
			sqlQuery += " kind.seq,kind.id";
			// Sorting by seq then id fixes the order shared by model1, model2 and the colour
			// lists.
			rsKind = dbKind.readSequential(sqlQuery, prgname);
			// readSequential gives the first row and readNext each later one; the loop ends on
			// null, so an empty table leaves both models empty.
			while(rsKind != null) {
				tblred.add(rsKind.getInt("red"));
				tblgreen.add(rsKind.getInt("green"));
				tblblue.add(rsKind.getInt("blue"));
				String chkid = Integer.toString(rsKind.getInt("id"));
				String chkseq = fmtseq.format(rsKind.getDouble("seq"));
				String chkname = rsKind.getString("name");
				String chkshort = rsKind.getString("shortname");
				String chkmark = rsKind.getString("mark");
				
				model1.addRow(new Object[]{ chkseq,chkname,chkshort,chkmark,"" });
				model2.addRow(new Object[]{ chkid });
				row++;
				rsKind = dbKind.readNext(prgname);
			}
			//rowcolor
			jTable1.setDefaultRenderer(Object.class, new MyRenderer(tblred,tblgreen,tblblue));
		} catch (Exception e) {
			// Logs the throwing line from the first stack frame; on failure the renderer swap is
			// skipped.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber()+ " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} finally {
			//close(rs/st/con)
			dbKind.closeDB(prgname);
			// Closing in finally means each reload opens and releases its own connection.
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * 新規（追加モード）
	 * 
	 */
	private void dataNew() {
		//メッセージ
		lblmsg.setText("");
		// Add mode passes id 0 since no row exists yet.
		tblmode = "add";
		tblid = 0;
		moveDialog();
	}
	
	/**
	 * 修正（修正モード）
	 * 
	 */
	private void dataMdy() {
		//メッセージ
		lblmsg.setText("");
		//行 と 状態
		tblline = rowNo;
		tblmode = "mdy";
		// The id is read from the hidden table at the same row, stored there as a String by
		// setInitial, hence the cast and parse.
		tblid = Integer.parseInt((String) this.jTable2.getValueAt(tblline, 0));
		moveDialog();
	}
	
	/**
	 * 削除（削除モード）
	 * 
	 */
	private void dataDel() {
		//メッセージ
		lblmsg.setText("");
		//行 と 状態
		tblline = rowNo;
		tblmode = "del";
		tblid = Integer.parseInt((String) this.jTable2.getValueAt(tblline, 0));
		//サービス種類のtblidレコードが使用されているか確認
		ExistsCheck existsCheck = new ExistsCheck();
		// True opens Kaigo5921 in delete mode; false shows the in-use message and reloads the list
		// without opening it.
		boolean rtncode = existsCheck.checkExists("kind",tblid);
		if(rtncode) {
			moveDialog();
		} else {
			//サービス種類を使用しているデータが存在する
			String msg = "";
			msg += "サービス種類に関連するデータが存在します。";
			msg += CommonArea.crlf;
			msg += "関連するデータを削除後に再度実行してください。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			rowNo = 0;
			setInitial();
		}
	}
	
	/**
	 * Kaigo5921画面へ移動
	 * 
	 */
	private void moveDialog() {
		//Kaigo5921
		new Kaigo5921(jDialog,"サービス種類(Kaigo5921)",true,tblmode,tblid);
		// The Kaigo5921 dialog is modal, so this line runs only after it closes, and the reload
		// then picks up whatever that dialog saved.
		rowNo = 0;
		setInitial();
	}
	
	//===============================================
	// 組込み関数
	//===============================================
	/**
	 * 順序再振り
	 * 
	 */
	private boolean renumber() {
		// Ids are collected in seq order, then seq is rewritten as 1, 2, 3 … in that order; seqs
		// 1.0, 2.5, 4.0 become 1, 2, 3.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		try {
			//接続
			cnSQLite = new CnSQLite();
			dbKind = new DbKind();
			dbAccess = new DbAccess();
			rsKind = null;
			// With autocommit off, all updates of this pass commit or roll back together.
			cnSQLite.dataAutoCommit(false,prgname);
			//QUERY
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " kind.id AS id,kind.seq AS seq";
			sqlQuery += " FROM";
			sqlQuery += " kindtbl AS kind";
			sqlQuery += " ORDER BY";
			// Ordered by seq alone, so rows with equal seq get consecutive numbers in whatever
			// order the database returns them.
			sqlQuery += " seq";
			rsKind = dbKind.readSequential(sqlQuery, prgname);
			while(rsKind != null) {
				int kindid = rsKind.getInt("id");
				idList.add(kindid);
				rsKind = dbKind.readNext(prgname);
			}
			//UPDATE
			int idx = 0;
			for(int i = 0; i < idList.size(); i++) {
				idx++;
				String sqlString = "";
				sqlString += " UPDATE";
				sqlString += " kindtbl";
				sqlString += " SET";
				sqlString += " seq = " + idx;
				sqlString += " WHERE";
				sqlString += " id = " + String.valueOf(idList.get(i));
				// A failed update rolls back every earlier update of this pass and returns false.
				boolean rtncode = dbAccess.dataUpdate(sqlString, prgname);
				if(!(rtncode)) {
					cnSQLite.dataRollback(prgname);
					return false;
				}
			}
			cnSQLite.dataCommit(prgname);
			cnSQLite.dataAutoCommit(true,prgname);
			return true;
		} catch (Exception e) {
			cnSQLite.dataRollback(prgname);
			e.printStackTrace();
			return true;
		} finally {
			//close(rs/st/con)
			dbKind.closeDB(prgname);
			dbAccess.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * 編集関係
	 * 
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		/**
		 * The lists are kept by reference and read by the row argument, so they need one entry per
		 * row of model1.
		 */
		private ArrayList<Integer> tblred = new ArrayList<Integer>();			//赤
		private ArrayList<Integer> tblgreen = new ArrayList<Integer>();			//緑
		private ArrayList<Integer> tblblue = new ArrayList<Integer>();			//青
		
		//コンストラクター
		public MyRenderer(ArrayList<Integer> p_red,ArrayList<Integer> p_green,ArrayList<Integer> p_blue) {
			tblred = p_red;
			tblgreen = p_green;
			tblblue = p_blue;
		}
		@Override
		public Component getTableCellRendererComponent(
				JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column)
		{
			int wkrow = row;
			//文字位置
			switch (column) {
				// Alignment and background are set on every call because one label instance paints
				// every cell.
				case 0:	//表示順
					setHorizontalAlignment(JLabel.RIGHT);
					break;
				case 1:	//名称
				case 2:	//略称
					setHorizontalAlignment(JLabel.LEFT);
					break;
				default:	//記号・削除
					setHorizontalAlignment(JLabel.CENTER);
					break;
			}
			//背景色
			if(!(column == 1)) {	//名称以外
				if (row % 2 == 0){
					setBackground(new Color(255,255,255));
				} else {
					setBackground(new Color(240,240,240));
				}
			} else {				//名称はサービス種類の色
				// Each stored component must be 0 to 255, or the Color constructor throws
				// IllegalArgumentException.
				setBackground(new Color(tblred.get(wkrow),tblgreen.get(wkrow),tblblue.get(wkrow)));
			}
			// The superclass applies value and selection colours last, so a selected cell shows
			// the selection background instead.
			return super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
		}
		
	}

}
