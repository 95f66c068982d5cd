/*
 * Shows a modal list of service records joined with their kind, with one visible table row per
 * service and the service's database id kept in a hidden one-column table at the same row index.
 * Pressing a row opens the edit dialog Kaigo5931 in modify mode. The copy column opens it in copy
 * mode and the delete column opens it in delete mode, but only after a related-data check; the new
 * button opens it in add mode. After each edit dialog call returns, both tables are reloaded from
 * the database. On return, every service's seq is renumbered 1..n in seq order in one transaction
 * before the dialog hides.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbAccess;
import dbaccess.DbServ;
import dbaccess.DbServ_Kind;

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
 * サービス(メインテーブル)
 */
public class Kaigo5930 extends JDialog {
	private static final long serialVersionUID = 1L;
	//=== 定数 ==========
	private final String prgname = "Kaigo5930"; //このプログラム名
	//=== 変数 ==========
	public static JFrame frame = null;
	/**
	 * Holds this dialog so moveDialog can pass it as the owner of Kaigo5931.
	 */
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
	 * Row and column of the last press on jTable1, read by dataMdy, dataCpy and dataDel; reset to
	 * 0 after each edit dialog call.
	 */
	private int rowNo = 0;
	private int colNo = 0;
	private JLabel lblmsg = null;
	//引渡情報
	private int tblline = 0;
	/**
	 * One of "add", "mdy", "cpy" or "del", passed with tblid to Kaigo5931.
	 */
	private String tblmode = null;
	/**
	 * Service id of the chosen row, or 0 in add mode.
	 */
	private int tblid = 0;
	//###DataTable1#############################################
	private DefaultTableModel model1;
	/**
	 * Nine columns; the two 時間(分) columns hold the min and max values of each service.
	 */
	private String[] cname1 = { "表示順","名称","種別","時間帯","時間(分)","時間(分)","点数","複写","削除" };
	/**
	 * Placeholder row only; setItem removes every row before data is loaded.
	 */
	private String[][] rowData1 = { { "","","","","","","","","","","","" } };
	//###DataTable2#############################################
	private DefaultTableModel model2;
	/**
	 * Hidden id column: row i holds the service id for row i of model1.
	 */
	private String[] cname2 = { "id" };
	private String[][] rowData2 = { { "" } };
	//###時間帯名称#############################################
	private String[] periodname = { "","早朝","日中","夜間","深夜" };
	//#########################################################
	//DB接続
	private CnSQLite cnSQLite;
	//DB読込
	private DbServ_Kind dbServ_Kind;
	private DbServ dbServ;
	private DbAccess dbAccess;
	private ResultSet rsServ_Kind;
	private ResultSet rsServ;
	//instance
	private LogWrite logWrite = new LogWrite();
	//共通関数
	private final DecimalFormat fmt = new DecimalFormat("##0");
	/**
	 * Shows seq with one decimal place, so a stored 2 displays as "2.0", while fmt shows whole
	 * numbers such as 15 as "15".
	 */
	private final DecimalFormat fmtseq = new DecimalFormat("##0.0");
	
	/**
	 * コンストラクター
	 */
	public Kaigo5930(JFrame f, String title, boolean model) {
		super(f, title, model);
		//変数
		this.jDialog = this;
		//ウィンドウサイズセット
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// Base size 710x820 is adjusted for the OS; the result is [width, height].
		int[] dimension = size.calcSize(CommonArea.osName, 710, 820);
		setSize(dimension[0], dimension[1]);
		setLocationRelativeTo(null);
		//パネル作成(this)
		add(getJPanel(), null);
		// Nulls the component fields so the lazy getters used by setItem build fresh components;
		// it must run before setItem.
		initClear();
		//項目の設定
		setItem();
		// The dialog is modal, so this call blocks until the back button hides it.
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
			jPanel.setPreferredSize(new Dimension(710, 830));
			// Null layout: every child is placed by its own setBounds.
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
			btnend.setBounds(610, 10, 80, 30);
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
			btnnew.setBounds(20, 750, 60, 25);
			btnnew.setText("新規");
			btnnew.setFocusable(false);
			btnnew.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					//新規（追加モード）
					dataNew();
					// Drops any highlight left on the list after the edit dialog call returns.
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
			jScrollPane1.setBounds(20, 50, 670, 700);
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
					// Cells are read-only; all changes go through Kaigo5931.
					return false;
				}
			};
			jTable1 = new JTable(model1);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth( 60);		//表示順
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);		//名称
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(120);		//種別
			jTable1.getColumnModel().getColumn(3).setPreferredWidth( 50);		//時間帯
			jTable1.getColumnModel().getColumn(4).setPreferredWidth( 60);		//時間(分)開始
			jTable1.getColumnModel().getColumn(5).setPreferredWidth( 60);		//時間(分)終了
			jTable1.getColumnModel().getColumn(6).setPreferredWidth( 60);		//点数
			jTable1.getColumnModel().getColumn(7).setPreferredWidth( 60);		//複写
			jTable1.getColumnModel().getColumn(8).setPreferredWidth( 60);		//削除
			//複写
			jTable1.getColumnModel().getColumn(7).setCellRenderer(new BtnCellRenderer("cpy"));
			//削除
			jTable1.getColumnModel().getColumn(8).setCellRenderer(new BtnCellRenderer("del"));
			//マウスイベント
			jTable1.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					// -1 when the press selected no row, for example below the last row, so
					// nothing opens.
					int i = jTable1.getSelectedRow();
					if(!(i == -1)) {
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
						// Any column except 7 (copy) or 8 (delete) opens the row for modification.
						if((!(colNo == 7)) && (!(colNo == 8))) {
							//修正（修正モード）
							dataMdy();
						}
						if(colNo == 7) {
							//複写（追加モード）
							dataCpy();
						}
						if(colNo == 8) {
							//削除（削除モード）
							dataDel();
						}
						// Clearing the selection means a later press outside the rows yields -1
						// and opens nothing.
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
			// Sits right of jTable1 but is hidden; it only stores ids parallel to jTable1's rows.
			jScrollPane2.setBounds(690, 50, 35, 700);
			jScrollPane2.setViewportView(getJTable2());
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
		lblmsg.setBounds(20, 675, 250, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		//終了
		jPanel.add(getBtnend(), null);
		//新規
		jPanel.add(getBtnnew(), null);
		//INPUT
		jPanel.add(getJScrollPane1(), null);
		// Removes the placeholder row, working from the end so lower indexes stay valid during
		// removal.
		for(int i=model1.getRowCount()-1; i>=0; i--) {
			model1.removeRow(i);
		}
		jPanel.add(getJScrollPane2(), null);
		for(int i=model2.getRowCount()-1; i>=0; i--) {
			model2.removeRow(i);
		}
		// Loads the real rows once the tables and their models exist.
		setInitial();
	}
	
	/**
	 * 初期値設定
	 * 
	 */
	private void setInitial() {
		//メッセージ
		lblmsg.setText("");
		// Kind colours are collected per loaded row in the same order as model1, so MyRenderer can
		// look them up by row index.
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
		// row counts the loaded services and starts again from 0 on each reload.
		row = 0;
		try {
			//接続
			cnSQLite = new CnSQLite();
			dbServ_Kind = new DbServ_Kind();
			rsServ_Kind = null;
			//QUERY
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " serv.id AS id,serv.seq AS seq,serv.name AS name,serv.kindid AS kindid,serv.period AS period";
			sqlQuery += ",serv.min AS min,serv.max AS max,serv.point AS point";
			sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery += " FROM";
			sqlQuery += " servtbl AS serv";
			// LEFT JOIN keeps services with no matching kind; their kind columns are NULL, so
			// getInt gives 0 (black) and kindname is null.
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery += " ORDER BY";
			// Rows with equal seq are ordered by code.
			sqlQuery += " serv.seq,serv.code";
			rsServ_Kind = dbServ_Kind.readSequential(sqlQuery, prgname);
			// readSequential and readNext yield null once no row remains, which ends the loop.
			while(rsServ_Kind != null) {
				tblred.add(rsServ_Kind.getInt("red"));
				tblgreen.add(rsServ_Kind.getInt("green"));
				tblblue.add(rsServ_Kind.getInt("blue"));
				String chkid = Integer.toString(rsServ_Kind.getInt("id"));
				String chkseq = fmtseq.format(rsServ_Kind.getDouble("seq"));
				String chkname = rsServ_Kind.getString("name");
				String chkshort = rsServ_Kind.getString("kindname");
				// period indexes periodname, so 1 to 4 map to names and 0 gives a blank; a value
				// outside 0 to 4 throws, and the catch below keeps only the rows loaded so far.
				String chkperiod =  periodname[rsServ_Kind.getInt("period")];
				String chkmin = fmt.format(rsServ_Kind.getInt("min"));
				String chkmax = fmt.format(rsServ_Kind.getInt("max"));
				String chkpoint = fmt.format(rsServ_Kind.getInt("point"));
				
				// Copy and delete cells stay empty; BtnCellRenderer draws buttons in them.
				model1.addRow(new Object[]{ chkseq,chkname,chkshort,chkperiod,chkmin,chkmax,chkpoint,"","" });
				// The id goes into model2 at the same index, which is how dataMdy, dataCpy and
				// dataDel find a row's id.
				model2.addRow(new Object[]{ chkid });
				row++;
				rsServ_Kind = dbServ_Kind.readNext(prgname);
			}
			//rowcolor
			jTable1.setDefaultRenderer(Object.class, new MyRenderer(tblred,tblgreen,tblblue));
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log entry records the line of the top stack frame with the exception class and
			// message.
			String strLog = prgname + "=" + st[0].getLineNumber()+ " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} finally {
			//close(rs/st/con)
			dbServ_Kind.closeDB(prgname);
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
		tblmode = "add";
		// No existing record applies in add mode, so 0 is passed as the id.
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
		// The id comes from the hidden table's row with the same index, stored as a string by
		// setInitial.
		tblid = Integer.parseInt((String) this.jTable2.getValueAt(tblline, 0));
		moveDialog();
	}
	
	/**
	 * 複写（追加モード）
	 * 
	 */
	private void dataCpy() {
		//メッセージ
		lblmsg.setText("");
		//行 と 状態
		tblline = rowNo;
		tblmode = "cpy";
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
		//サービステーブルのtblidレコードが存在するか確認
		ExistsCheck existsCheck = new ExistsCheck();
		// A true result lets the delete proceed to Kaigo5931; false means related data exists, so
		// an error message is shown instead.
		boolean rtncode = existsCheck.checkExists("serv",tblid);
		if(rtncode) {
			moveDialog();
		} else {
			//サービスデータでIDがtblidレコードが存在する
			String msg = "";
			msg += "サービスに関連するデータが存在します。";
			msg += CommonArea.crlf;
			msg += "関連するデータを削除後に再度実行してください。";
			JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.ERROR_MESSAGE);
			rowNo = 0;
			// Reloads the list even when the delete is refused.
			setInitial();
		}
	}
	
	/**
	 * Kaigo5931画面へ移動
	 * 
	 */
	private void moveDialog() {
		//Kaigo5931
		new Kaigo5931(jDialog,"サービス(Kaigo5931)",true,tblmode,tblid);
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
		// Reads every service id in seq order, then writes seq = 1, 2, 3... in that order; for
		// example, seq values 1.0, 1.5 and 3.0 become 1, 2 and 3.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		try {
			//接続
			cnSQLite = new CnSQLite();
			dbServ = new DbServ();
			dbAccess = new DbAccess();
			rsServ = null;
			// Autocommit is off so all seq updates are committed or rolled back together.
			cnSQLite.dataAutoCommit(false,prgname);
			//QUERY
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " serv.id AS id,serv.seq AS seq";
			sqlQuery += " FROM";
			sqlQuery += " servtbl AS serv";
			sqlQuery += " ORDER BY";
			// Ordered by seq only, without the code tie-break used by the list query.
			sqlQuery += " seq";
			rsServ = dbServ.readSequential(sqlQuery, prgname);
			while(rsServ != null) {
				int servid = rsServ.getInt("id");
				idList.add(servid);
				rsServ = dbServ.readNext(prgname);
			}
			//UPDATE
			int idx = 0;
			for(int i = 0; i < idList.size(); i++) {
				idx++;
				String sqlString = "";
				sqlString += " UPDATE";
				sqlString += " servtbl";
				sqlString += " SET";
				// Both idx and the id are ints, so the SQL text holds only numbers.
				sqlString += " seq = " + idx;
				sqlString += " WHERE";
				sqlString += " id = " + String.valueOf(idList.get(i));
				boolean rtncode = dbAccess.dataUpdate(sqlString, prgname);
				// A failed update rolls back every update so far and returns false before the
				// commit.
				if(!(rtncode)) {
					cnSQLite.dataRollback(prgname);
					return false;
				}
			}
			cnSQLite.dataCommit(prgname);
			cnSQLite.dataAutoCommit(true,prgname);
			return true;
		} catch (Exception e) {
			// Any exception also rolls the transaction back.
			cnSQLite.dataRollback(prgname);
			e.printStackTrace();
			return true;
		} finally {
			//close(rs/st/con)
			dbServ.closeDB(prgname);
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
		private ArrayList<Integer> tblred = new ArrayList<Integer>();			//赤
		private ArrayList<Integer> tblgreen = new ArrayList<Integer>();			//緑
		private ArrayList<Integer> tblblue = new ArrayList<Integer>();			//青
		
		//コンストラクター
		public MyRenderer(ArrayList<Integer> p_red,ArrayList<Integer> p_green,ArrayList<Integer> p_blue) {
			// The lists are kept as passed, with one entry per loaded row.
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
				case 0:	//表示順
				case 4:	//時間(分)開始
				case 6:	//点数
				case 7:	//複写
				case 9:
				case 10:
					setHorizontalAlignment(JLabel.RIGHT);
					break;
				case 1:	//名称
				case 2:	//種別
					setHorizontalAlignment(JLabel.LEFT);
					break;
				case 3:	//時間帯
				case 5:	//時間(分)終了
				case 8:	//削除
					setHorizontalAlignment(JLabel.CENTER);
					break;
				default:
					break;
			}
			//背景色
			if(!(column == 2)) {	//種別以外
				// Even rows get white and odd rows get gray 240; for example, row 3 is gray.
				if (row % 2 == 0){
					setBackground(new Color(255,255,255));
				} else {
					setBackground(new Color(240,240,240));
				}
			} else {				//種別のみ
				// The row index picks the colour loaded for that row, so the lists must line up
				// with model1's load order.
				int r = tblred.get(wkrow);
				int g = tblgreen.get(wkrow);
				int b = tblblue.get(wkrow);
				setBackground(new Color(r,g,b));				
			}
			// setBackground above sets the unselected colour that the superclass applies; selected
			// cells get the table's selection colour instead.
			return super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
		}
		
	}

}
