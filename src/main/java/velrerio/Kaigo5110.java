/*
 * Shows the users from the SQLite user table in a modal list and opens an entry dialog to add,
 * change or delete one. The list is filtered by the first kana letter picked in a combo box. The
 * constructor lays out the panel, buttons, combo box and two tables, then setItem fills the combo
 * box and calls setInitial, which empties both table models and reloads them row for row. The
 * hidden second table keeps each user id at the same row index as the visible row, which is how
 * clicks become ids. dataNew, dataMdy and dataDel set tblmode and tblid and call moveDialog, which
 * opens Kaigo5111 and reloads the list with the current filter.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;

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

/**
 * The constructor ends with setVisible(true), so when the dialog is modal, construction does not
 * return until the dialog is hidden.
 */
public class Kaigo5110 extends JDialog{
																	//	Serial
	private static final long serialVersionUID = 1L;
	
																	//	Program Name
	private final String prgname = "Kaigo5110";
																	//	フレームオブジェクトを宣言
	public static JFrame frame = null;
																	//	自分(ダイアログ)の参照を宣言
	private JDialog jDialog = null;
																	//	コンテントペインを宣言
	private JPanel jPanel = null;
																	//	クエリー
	private String sqlQuery;
																	//	戻るボタン宣言
	private JButton btnend = null;
																	//	新規ボタン
	private JButton btnnew = null;
																	//	フリガナ初頭文字
	private JComboBox<String> cmbkana = null;
																	//	スクロールペイン宣言
	private JTable jTable1 = null;
	/**
	 * Holds the visible user list.
	 */
	private JScrollPane jScrollPane1 = null;
																	//	利用者IDリスト(非表示参考用)
	private JTable jTable2 = null;
	/**
	 * Holds the id table, which is never shown; row i holds the id for row i of the visible list.
	 */
	private JScrollPane jScrollPane2 = null;
																	//	処理中行番号
	private int rowNo = 0;
																	//	処理中列番号
	private int colNo = 0;
																	//	種別背景ＲＧＢ
	private int[][] aryred;
	/**
	 * Each array is indexed [list row][kind slot 0-4] and holds one colour part for visible
	 * columns 4-8; 255,255,255 in a slot means "no kind colour" and lets the row stripe show.
	 */
	private int[][] arygreen;
	private int[][] aryblue;
																	//	処理中の行
	private int tblline = 0;
																	//	Table処理のモード
	private String tblmode = null;
																	//	Table処理のId
	private int tblid = 0;
																	//	Table情報(タイトル行)
	DefaultTableModel model1;
	/**
	 * Index 10 is the delete column tested by the mouse listener, indexes 4-8 are the five kind
	 * slots, and index 9 is the formatted limit.
	 */
	String[] cname1 = {
				"氏名",
				"ｶﾅ氏名",
				"ﾒｰﾙｱﾄﾞﾚｽ",
				"介護度",
				"１",
				"２",
				"３",
				"４",
				"５",
				"限度",
				"削除"
			};
																	//	DataTable情報(データ部)
	String[][] rowData1 = {
				{"","","","","","","","","","",""}
			};
																	//	Table情報
	DefaultTableModel model2;
	/**
	 * One column of ids kept as Strings, which dataMdy and dataDel parse back to int.
	 */
	String[] cname2 = {
				"id"
			};
																	//	DataTable情報(データ部)
	String[][] rowData2 = {
			{""}
			};
																	//	DB接続
	private CnSQLite cnSQLite;
	/**
	 * These are created anew on each setInitial call and closed in its finally block.
	 */
	private DbUser_Cntl dbUser_Cntl;
	private DbAccess_Cnt dbAccess_Cnt;
	private ResultSet rsUser_Cntl;
	private ResultSet rsAccess_Cnt;
																	//	ログ出力クラス
	private LogWrite logWrite = new LogWrite();
	
																	//	数字編集
	private final DecimalFormat fmt = new DecimalFormat("###,##0");
	   // コンストラクタ
	public Kaigo5110(JFrame f, String title, boolean model){
		// The third argument sets the dialog's modality.
		super(f,title,model);
															//	自分(ダイアログ)の参照を設定
		this.jDialog = this;
														//	スクリーン解像度の取得
		GetWindowSize size;
		int[] dimension = {0,0};
		size = new GetWindowSize();
														//	プログラムサイズの指定
		size = new GetWindowSize();
		// Asks for a size based on 1040 x 770 adjusted for the current OS; element 0 is the width,
		// element 1 the height.
		dimension = size.calcSize(CommonArea.osName,1040,770);
														//	フレームの設定
		setSize(dimension[0],dimension[1]);
														//	画面上に配置
		setLocationRelativeTo(null);
														//	コンテントペインの配置
		add(getJPanel(),null);
														//	アイテムの初期化
		initClear();
		
														//	アイテムの設定
		setItem();
														//	画面の表示
		setVisible(true);
	}
    /**
     * Built only once; the null layout means every child must be placed with setBounds.
     */
    private JPanel getJPanel(){								//	コンテントペインの呼び出し
		if ( jPanel == null ){								//	コンテントペインがnull?
			jPanel = new JPanel();							//	コンテントペインの生成
			jPanel.setBackground(new Color(240,255,255));	//	背景色
			jPanel.setPreferredSize(new Dimension(1080,730));
			jPanel.setLayout(null);
		}
		return jPanel;										//	コンテントペインの復帰
	}
    /**
     * Hiding the dialog lets a modal setVisible(true) call in the constructor return to the
     * caller.
     */
    private JButton getBtnend(){							//	戻るボタンの呼び出し
		if ( btnend == null ){								//	戻るボタンがnull?
			btnend = new JButton();							//	ボタンクラスの生成
			btnend.setBounds(940, 10, 80, 30);
			btnend.setText("戻る");								//	ボタン内のテキスト
	        btnend.setFocusable(false);
	        btnend.addActionListener(new ActionListener(){
	        	public void actionPerformed(ActionEvent e){
	        		setVisible(false);
	        	}
	        });
		}
		return btnend;
	}
    /**
     * Opens the entry dialog in add mode, then clears any selection left in the list.
     */
    private JButton getBtnnew(){							//	新規ボタンの呼び出し
		if ( btnnew == null ){								//	新規ボタンがnull?
			btnnew = new JButton();							//	ボタンクラスの生成
			btnnew.setBounds(20, 700, 60, 25);
			btnnew.setText("新規");								//	ボタン内のテキスト
			btnnew.setFocusable(false);
			btnnew.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					dataNew();
					jTable1.clearSelection();
				}
			} );
		}
		return btnnew;
	}
    /**
     * The selected index is used as an index into CommonArea.aryKanaCode, which must run parallel
     * to aryKanaName used to fill the items; each change reloads the list with that code.
     */
    private JComboBox<String> getCmbkana(){					//	フリガナ初頭文字の呼び出し
		if ( cmbkana == null ){								//	未生成?
			cmbkana = new JComboBox<>();				//	フリガナ初頭文字
			cmbkana.setBounds(20, 20, 60, 20);
			cmbkana.setBackground(Color.white);
			cmbkana.setMaximumRowCount(20);					//	コンボボックスに表示する最大行数
			cmbkana.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
				}
			});
		}
		return cmbkana;
	}
    /**
     * 20 and 30 are the Swing constants for vertical and horizontal scroll bars shown as needed.
     */
    private JScrollPane getJScrollPane1(){
		if ( jScrollPane1 == null ){			//	スクロールペインがnull?
			jScrollPane1 = new JScrollPane(20,30);//	スクロールペインを生成
			jScrollPane1.setBounds(20, 50, 1000, 650);
		    jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;					//	スクロールペインの復帰
	}
    private JTable getJTable1(){
		if ( jTable1 == null ) {				//	テーブルオブジェクトがnull?
			// Starts with the one blank row from rowData1, which setItem removes; cells can't be
			// edited, so a click only selects a row.
			model1 = new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID = 1L;
															//	テーブルを編集不可にする
			    public boolean isCellEditable(int p_row,int p_column) {
			        return false;
			    }
			};
		    jTable1 = new JTable(model1);		//	テーブルオブジェクトを生成
			JTableHeader jHeader = jTable1.getTableHeader();
												//	テーブルタイトルのサイズ変更不可
		    jHeader.setResizingAllowed(false);
												//	テーブルタイトルの移動不可
		    jHeader.setReorderingAllowed(false);
												//	列ごとのサイズ可変を禁止する
		    jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
												//	複数行選択を禁止する。
		    jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
												//	矢印キーでのフィールド移動禁止
		    jTable1.setFocusable(false);
												//	行の高さを変更
		    jTable1.setRowHeight(25);
												//	項目のサイズ指定
		    jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
		    jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
		    jTable1.getColumnModel().getColumn(2).setPreferredWidth(200);
		    jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);
		    jTable1.getColumnModel().getColumn(4).setPreferredWidth(80);
		    jTable1.getColumnModel().getColumn(5).setPreferredWidth(80);
		    jTable1.getColumnModel().getColumn(6).setPreferredWidth(80);
		    jTable1.getColumnModel().getColumn(7).setPreferredWidth(80);
		    jTable1.getColumnModel().getColumn(8).setPreferredWidth(80);
		    jTable1.getColumnModel().getColumn(9).setPreferredWidth(60);
		    jTable1.getColumnModel().getColumn(10).setPreferredWidth(60);
		    // The delete column is drawn by BtnCellRenderer instead of the default renderer set
		    // later.
		    jTable1.getColumnModel().getColumn(10).setCellRenderer(new BtnCellRenderer("del"));
												//	テーブルマウス処理
			jTable1.addMouseListener(new MouseAdapter() {
				// getSelectedRow is -1 when nothing is selected, so such presses are ignored.
				public void mousePressed(MouseEvent e) {
					int i = jTable1.getSelectedRow();
					if(i!=-1){
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
						
						// Any column but the delete column opens the user for change.
						if (colNo != 10) {
							dataMdy();
						}
						if (colNo == 10) {
							dataDel();
						}
						// Clearing the selection lets the next press on the same row be handled
						// again.
						jTable1.clearSelection();
					}
				}
			});
		}
		return jTable1;							//	テーブルオブジェクトの復帰
	}
    private JScrollPane getJScrollPane2() {
    	if (jScrollPane2 == null) {
    		jScrollPane2 = new JScrollPane(20, 30);
    		jScrollPane2.setBounds(660,50,50,650);
    		jScrollPane2.setViewportView(getJTable2());
    		// Kept invisible; it only stores ids in step with the visible rows.
    		jScrollPane2.setVisible(false);
    	}
    	return jScrollPane2;
    }
    private JTable getJTable2() {
    	if (jTable2 == null){
    		model2 = new DefaultTableModel(rowData2, cname2){
    			private static final long serialVersionUID = 1L;
    										// テーブルを編集不可にする
    			public boolean isCellEditable(int p_row,int p_column) {
    				return false;
    			}
    		};
    		jTable2 = new JTable(model2);	//	テーブルオブジェクトを生成
    		JTableHeader jHeader = jTable2.getTableHeader();
    												//	テーブルタイトルのサイズ変更不可
    		jHeader.setResizingAllowed(false);
    												//	テーブルタイトルの移動不可
    		jHeader.setReorderingAllowed(false);
    												//	列ごとのサイズ可変を禁止する
    		jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    												//	複数行選択を禁止する。
    		jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    												//	矢印キーでのフィールド移動禁止
    		jTable2.setFocusable(false);
    												//	行の高さを変更
    		jTable2.setRowHeight(25);
    												//	項目のサイズ指定
    		jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);
    												//	テーブルマウス処理
    		jTable2.addMouseListener(new MouseAdapter() {
    			// Presses on the id table do nothing.
    			public void mousePressed(MouseEvent e) {
    			}
    		});
    	}
    	return jTable2;
    }
    /**
     * Drops the component references so the getters build fresh ones; jPanel and cmbkana are not
     * reset here.
     */
    private void initClear() {						//	アイテムの初期化
		btnend = null;								//	戻るボタン
		btnnew = null;
												//	利用者マスターリスト
		jScrollPane1 = null;
		jTable1 = null;
												//	利用者IDリスト(参考用)
		jScrollPane2 = null;
		jTable2 = null;
	}
    /**
     * The scroll pane getters must run before the row loops, because model1 and model2 are created
     * inside the table getters they call.
     */
    private void setItem() {							//	アイテム設定
		jPanel.add(getBtnend(),null);				//	戻るボタン
		jPanel.add(getBtnnew(),null);
												//	フリガナ初頭文字
		jPanel.add(getCmbkana(), null);
												//	利用者マスターリスト
		jPanel.add(getJScrollPane1(),null);
		// Removes rows from last to first, so the indexes not yet visited stay valid.
		for (int i=model1.getRowCount()-1;i>=0;i--){
			model1.removeRow(i);
		}
												//	利用者IDリスト(非表示参考用)
		jPanel.add(getJScrollPane2(),null);
		for (int i=model2.getRowCount()-1;i>=0;i--){
			model2.removeRow(i);
		}
												//	フリガナ初頭文字コンボボックスへの書き込み
		cmbkana.removeAllItems();
		for (int i = 0; i < CommonArea.aryKanaName.length; i++) {
			cmbkana.addItem(CommonArea.aryKanaName[i]);
		}
		// Selects the first kana entry and loads the list with the matching code, so the list is
		// filled before the dialog is shown.
		cmbkana.setSelectedIndex(0);
		String kanagrp = CommonArea.aryKanaCode[0];
		setInitial(kanagrp);
		return;
	}								
    /**
     * Reloads both tables from the database for one kana group; on any exception it writes a log
     * line and leaves whatever rows were added so far.
     */
    private void setInitial(String kanagrp) {
		
		for (int i=model1.getRowCount()-1;i>=0;i--){
			model1.removeRow(i);
		}
		for (int i=model2.getRowCount()-1;i>=0;i--){
			model2.removeRow(i);
		}
		try {
												//	ＲＤＢ接続
			cnSQLite = new CnSQLite();	
												//	利用者マスター接続
			dbUser_Cntl = new DbUser_Cntl();
												//	利用者数カウント接続
			dbAccess_Cnt = new DbAccess_Cnt();
												//	ResultSet nullセット
			rsUser_Cntl = null;
			rsAccess_Cnt = null;
			
												//	SQL組立
			sqlQuery = "";
			// Counts every user without the kana filter, so the colour arrays always have at least
			// as many rows as the filtered query returns.
			sqlQuery += " SELECT";
			sqlQuery += " count(id) AS object_cnt";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
												//	クエリー実行
			rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery,prgname);
												//	取り出し
			int cnt = 0;
			// A null result leaves the count at 0, giving empty colour arrays.
			if (rsAccess_Cnt != null) { 
				cnt = rsAccess_Cnt.getInt("object_cnt");
			} else {
				cnt = 0;
			}
			
			aryred = new int[cnt][5];					//	表の背景色情報配列
			arygreen = new int[cnt][5];
			aryblue = new int[cnt][5];
			
			int row = 0;
												//	SQL組立
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " user.id AS id,user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2,user.mail AS mail";
			sqlQuery += ",user.kindid1 AS kindid1,user.kindid2 AS kindid2,user.kindid3 AS kindid3,user.kindid4 AS kindid4,user.kindid5 AS kindid5";
			sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			// IFNULL gives an empty name and colour 0,0,0 when a kind id has no matching kindtbl
			// row.
			sqlQuery += ",IFNULL(kind1.name,'') AS kindname1,IFNULL(kind1.red,0) AS red1,IFNULL(kind1.green,0) AS green1,IFNULL(kind1.blue,0) AS blue1";
			sqlQuery += ",IFNULL(kind2.name,'') AS kindname2,IFNULL(kind2.red,0) AS red2,IFNULL(kind2.green,0) AS green2,IFNULL(kind2.blue,0) AS blue2";
			sqlQuery += ",IFNULL(kind3.name,'') AS kindname3,IFNULL(kind3.red,0) AS red3,IFNULL(kind3.green,0) AS green3,IFNULL(kind3.blue,0) AS blue3";
			sqlQuery += ",IFNULL(kind4.name,'') AS kindname4,IFNULL(kind4.red,0) AS red4,IFNULL(kind4.green,0) AS green4,IFNULL(kind4.blue,0) AS blue4";
			sqlQuery += ",IFNULL(kind5.name,'') AS kindname5,IFNULL(kind5.red,0) AS red5,IFNULL(kind5.green,0) AS green5,IFNULL(kind5.blue,0) AS blue5";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			// LEFT JOIN keeps users with no CARELEVEL row in cntltbl; the care level name and
			// limit points come from the row whose no equals the user's carelevel.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			sqlQuery += " LEFT JOIN kindtbl AS kind1 ON kind1.id = user.kindid1";
			sqlQuery += " LEFT JOIN kindtbl AS kind2 ON kind2.id = user.kindid2";
			sqlQuery += " LEFT JOIN kindtbl AS kind3 ON kind3.id = user.kindid3";
			sqlQuery += " LEFT JOIN kindtbl AS kind4 ON kind4.id = user.kindid4";
			sqlQuery += " LEFT JOIN kindtbl AS kind5 ON kind5.id = user.kindid5";
			// Any code other than the "all" literal is appended right after SUBSTR(kana1,1,1), so
			// each code string must carry its own comparison, such as an operator and a value.
			if (kanagrp != "all"){
				sqlQuery += " WHERE";
				sqlQuery += "     SUBSTR(kana1,1,1) " + kanagrp;
			}
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
												//	クエリー実行
			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery,prgname);
												//	取り出し
			while (rsUser_Cntl != null) {
				String chkid = Integer.toString(rsUser_Cntl.getInt("id"));
				String chkname = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2");
				String chkkana = rsUser_Cntl.getString("kana1") + rsUser_Cntl.getString("kana2");
				String chkmail = rsUser_Cntl.getString("mail");
				String chkcarelevel = rsUser_Cntl.getString("carelevelname");
				// The limit is formatted with grouping, e.g. 16765 becomes "16,765".
				String chkmaxpoint = fmt.format(rsUser_Cntl.getInt("maxpoint"));
				String chkkind1 = rsUser_Cntl.getString("kindname1");
				String chkkind2 = rsUser_Cntl.getString("kindname2");
				String chkkind3 = rsUser_Cntl.getString("kindname3");
				String chkkind4 = rsUser_Cntl.getString("kindname4");
				String chkkind5 = rsUser_Cntl.getString("kindname5");
				
				// Each slot starts white, which the renderer treats as "no kind colour".
				for (int i=0;i<5;i++){
					aryred[row][i] = 255;
					arygreen[row][i] = 255;
					aryblue[row][i] = 255;
				}
				// Kind id 0 keeps the slot white; any other id takes that kind's colour, which is
				// 0,0,0 if the kind row is missing.
				if (rsUser_Cntl.getInt("kindid1") != 0){
				aryred[row][0] = rsUser_Cntl.getInt("red1");
				arygreen[row][0] = rsUser_Cntl.getInt("green1");
				aryblue[row][0] = rsUser_Cntl.getInt("blue1");
				}
				if (rsUser_Cntl.getInt("kindid2") != 0){
					aryred[row][1] = rsUser_Cntl.getInt("red2");
					arygreen[row][1] = rsUser_Cntl.getInt("green2");
					aryblue[row][1] = rsUser_Cntl.getInt("blue2");
				}
				if (rsUser_Cntl.getInt("kindid3") != 0){
					aryred[row][2] = rsUser_Cntl.getInt("red3");
					arygreen[row][2] = rsUser_Cntl.getInt("green3");
					aryblue[row][2] = rsUser_Cntl.getInt("blue3");
				}
				if (rsUser_Cntl.getInt("kindid4") != 0){
					aryred[row][3] = rsUser_Cntl.getInt("red4");
					arygreen[row][3] = rsUser_Cntl.getInt("green4");
					aryblue[row][3] = rsUser_Cntl.getInt("blue4");
				}
				if (rsUser_Cntl.getInt("kindid5") != 0){
					aryred[row][4] = rsUser_Cntl.getInt("red5");
					arygreen[row][4] = rsUser_Cntl.getInt("green5");
					aryblue[row][4] = rsUser_Cntl.getInt("blue5");
				}
				
				
				
				// Values are in the same order as cname1; the last cell is left empty for the
				// delete button renderer.
				model1.addRow(new Object[] {
					chkname,
					chkkana,
					chkmail,
					chkcarelevel,
					chkkind1,
					chkkind2,
					chkkind3,
					chkkind4,
					chkkind5,
					chkmaxpoint,
					""
				}
				);
				//	利用者IDサブテーブル
				model2.addRow(new Object[] {
					chkid
				}
				);
				
				// row keeps the colour arrays, model1 and model2 in step, so the id at row n of
				// the hidden table belongs to row n of the visible list.
				row++;
												//	次を読み込む
				rsUser_Cntl = dbUser_Cntl.readNext(prgname);
			}
		
			// A new renderer with the arrays just filled replaces the old one on each reload.
			jTable1.setDefaultRenderer(Object.class, new MyRenderer(aryred,arygreen,aryblue));

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// Log line format is program name, '=', line number of the throwing frame, exception
			// class and message, e.g. "Kaigo5110=369 java.sql.SQLException: msg".
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// Closes both readers and then the connection, whether the load worked or failed.
			dbUser_Cntl.closeDB(prgname);
			dbAccess_Cnt.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
    /**
     * Add mode uses id 0 because no user row exists yet.
     */
    private void dataNew() {
    	tblmode = "add";
    	tblid = 0;
    	moveDialog();
    	return;
    }
    /**
     * Reads the user id from the hidden table at the clicked row.
     */
    private void dataMdy() {
    	tblline = rowNo;
    	tblmode = "mdy";
    	tblid = Integer.parseInt((String) jTable2.getValueAt(tblline, 0));
    	moveDialog();
    	return;
    }
    /**
     * Gets the id the same way as dataMdy, then asks ExistsCheck about "user" rows; true lets the
     * entry dialog open in delete mode.
     */
    private void dataDel() {
    	tblline = rowNo;
    	tblmode = "del";
    	tblid = Integer.parseInt((String) jTable2.getValueAt(tblline, 0));
    	boolean rtncode;
    	ExistsCheck existsCheck = new ExistsCheck();
    	rtncode = existsCheck.checkExists("user", tblid);

    	if(rtncode){
    		moveDialog();
    	} else {
    		// When false, the user is told that related data exists and must be deleted first, and
    		// the list is reloaded without opening the entry dialog.
    		String msg = "";
    		msg +="利用者に関連するデータが存在します。";
    		msg += CommonArea.crlf;
    		msg += "関連するデータを削除後に再度実行してください。";
    		JOptionPane.showMessageDialog(null, msg, "確認",
	                JOptionPane.ERROR_MESSAGE);
    		rowNo = 0;
    		int ix = cmbkana.getSelectedIndex();
			String kanagrp = CommonArea.aryKanaCode[ix];
    		setInitial(kanagrp);
    	}
    	return;
    }
    /**
     * Kaigo5111 gets this dialog as owner plus the mode and id; the list is reloaded afterwards
     * with the current kana group, so changes from the entry dialog appear.
     */
    private void moveDialog(){
		new Kaigo5111(jDialog,"利用者入力(Kaigo5111)",true,tblmode,tblid);
		rowNo = 0;
		int ix = cmbkana.getSelectedIndex();
		String kanagrp = CommonArea.aryKanaCode[ix];
		setInitial(kanagrp);
    	return;
    }
//----------------------------------------------------------------
//	Table制御クラス
//----------------------------------------------------------------
    private static class MyRenderer extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;
		
		/**
		 * These point to the same arrays setInitial filled; the constructor stores the references
		 * without copying.
		 */
		private int[][] aryred;
		private int[][] arygreen;
		private int[][] aryblue;
		private MyRenderer(int[][] lnkred, int[][] lnkgreen, int[][] lnkblue) {
			aryred = lnkred;
			arygreen = lnkgreen;
			aryblue = lnkblue;
			
			return;
		}
		@Override
		public Component getTableCellRendererComponent(
										JTable table,
										Object value,
										boolean isSelected,
										boolean hasFocus,
										int row,
										int column) {
		
			// One renderer instance draws every cell, so alignment and background are set again on
			// each call rather than kept from the last cell.
			switch(column){
			case 0:
			case 1:
			case 2:					//	左揃
				setHorizontalAlignment(LEFT);
				break;
			case 3:	
				setHorizontalAlignment(CENTER);
				break;
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				setHorizontalAlignment(LEFT);
				break;
			case 9:
				setHorizontalAlignment(RIGHT);
				break;
			}
			// Even rows use white and odd rows use grey 240; kind columns 4-8 use their own colour
			// unless it is white. For example, row 3 column 6 reads slot 2, and if that slot is
			// 255,255,255 the cell gets grey.
			if (row % 2 == 0){
				switch(column){
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					int ix = column - 4;
					int r = aryred[row][ix];
					int g = arygreen[row][ix];
					int b = aryblue[row][ix];
					if ( r == 255 && g == 255 && b == 255 ) {
						setBackground(new Color(255,255,255));
					} else {
						setBackground(new Color(r,g,b));
					}
					break;
				default:
					setBackground(new Color(255,255,255));
					break;
				}
			} else {
				switch(column){
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					int ix = column - 4;
					int r = aryred[row][ix];
					int g = arygreen[row][ix];
					int b = aryblue[row][ix];
					if ( r == 255 && g == 255 && b == 255 ) {
						setBackground(new Color(240,240,240));
					} else {
						setBackground(new Color(r,g,b));
					}
					break;
				default:
					setBackground(new Color(240,240,240));
					break;
				}
			}
			// The background set above applies to unselected cells; for selected cells the
			// superclass uses the table's selection colours and sets the cell text.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,column);
		}
	}
}
