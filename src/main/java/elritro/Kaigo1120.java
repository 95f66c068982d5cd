/*
 * Shows a modal list of helpers from helptbl, each with their total scheduled time for one month,
 * narrowed by a kana group chosen in a combo box. The constructor builds the panel, then setItem
 * places the widgets, sets the month from CommonArea.planyymm, fills the combo and does the first
 * load through setInitial. The month buttons, the combo, and a click on a row (after opening
 * Kaigo1121) each call setInitial again with the currently selected kana group. A hidden second
 * table keeps each helper's id at the same row index as the visible table, and the click handler
 * reads that id.
 */
package elritro;

import connect.CnSQLite;

import dbaccess.DbHelp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoComboData;
import subroutine.KaigoSetDate;
import subroutine.KaigoTotal;
import subroutine.LogWrite;

/*******************************************
 * ヘルパー別稼働時間一覧
 ******************************************/
public class Kaigo1120 extends JDialog {
	private static final long	serialVersionUID	= 1L;
	private final String		prgname	= "Kaigo1120";
	//親クラスを設定
	public static JFrame		frame = null;
	/**
	 * Holds this dialog so the anonymous mouse listener can pass it as the owner of Kaigo1121.
	 */
	private JDialog				jDialog = null;
	//ウィンドウ共通部品
	private JPanel 				jPanel = null;
	private String				sqlQuery;
	private JButton				btnend = null;
	private JButton				btnprev = null;
	private JButton				btnnext = null;
	//コンボボックス
	private JComboBox<String>	cmbkana = null; 
	//抽出リスト
	private JTable 				jTable1 = null;
	private JScrollPane			jScrollPane1 = null;
	private DefaultTableModel	model1;
	private String[] 			cname1	= {"氏名","ｶﾅ氏名","時間"};
	/**
	 * The single blank row only shows until the first setInitial, which clears model1 before
	 * loading.
	 */
	private String[][] 			rowData1= {{"","",""}};
	//ID用リスト
	private JTable 				jTable2 = null;
	private JScrollPane			jScrollPane2 = null;
	private DefaultTableModel	model2;
	private final String[] 			cname2	= {"id"};
	/**
	 * Row i of this id list always pairs with row i of jTable1, because setInitial adds to both
	 * models together.
	 */
	private final String[][] 			rowData2= {{""}};
	//タイトル
	private JTextField			txtyymm = null;
	//ステータス行
	private JLabel				lblmsg  = null;
	//変数定義
	private int					savdate = 0;
	/**
	 * Month as yyyymm, passed to Kaigo1121; savdate holds the same month as yyyymm*100+1.
	 */
	private int					savyymm = 0;
	private String				fmtyymm = "";
	private CnSQLite			cnSQLite;
	private DbHelp				dbHelp;
	private ResultSet			rsHelp;
	private LogWrite			logWrite = new LogWrite();
	/**
	 * addMonth and fmtDate return their results through static fields of KaigoSetDate, so callers
	 * copy savdate, savyymm and fmtyymm from the class right after each call.
	 */
	private final KaigoSetDate	kaigoSetDate = new KaigoSetDate();
	/**
	 * Hours are unpadded and minutes are padded to two digits: 125 minutes becomes 2 and 05, shown
	 * as 2:05.
	 */
	DecimalFormat fmthh = new DecimalFormat("#0");
	DecimalFormat fmtmm = new DecimalFormat("00");

	/**
	 * initClear runs before setItem so each lazy getter builds a fresh component. Because the
	 * dialog is modal, setVisible(true) blocks until it is hidden, so the constructor returns only
	 * after the user leaves.
	 */
	public Kaigo1120(JFrame parent, String title, boolean modal) {
		super(parent, title, modal);
		jDialog = this;
		//ＯＳ別ウィンドウサイズ調整
		GetWindowSize size = new GetWindowSize(); 
		size = new GetWindowSize();
		int[] dimension = size.calcSize(CommonArea.osName,360,660);
		setSize(dimension[0],dimension[1]);
		setLocationRelativeTo(null);
		// This call creates jPanel; setItem adds to the jPanel field directly, so it depends on
		// this running first.
		this.add(getJPanel(), null);
		initClear();
		setItem();
		setVisible(true);		
	}
	//パネル
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));	//アイボリー
			jPanel.setPreferredSize(new Dimension(420,660));
			// With no layout manager, the setBounds values on each child decide where it is
			// placed.
			jPanel.setLayout(null);		//絶対配置パネル
		}
		return jPanel;
	}
	//戻るボタン
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(260,10,79,29);
			btnend.setText("戻る");
			btnend.setFocusable(false);				//フォーカス無効
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					//メニュー画面に戻る
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	//＜ ボタン（月度ー）
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20,20,49,19);
			btnprev.setText("<");
			btnprev.setFocusable(false);					//フォーカス無効
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Moves back one month; the copies below must follow addMonth, because they
					// read what it just stored.
					kaigoSetDate.addMonth(savdate,-1);
					savdate = KaigoSetDate.savdate;
					savyymm = KaigoSetDate.savyymm;
					fmtyymm = KaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					int ix = cmbkana.getSelectedIndex();
					// aryKanaCode is indexed the same way as aryKanaName, which fills the combo in
					// setItem.
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
				}
			});
		}
		return btnprev;
	}
	//＞ ボタン（月度＋）
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190,20,49,19);
			btnnext.setText(">");
			btnnext.setFocusable(false);					//フォーカス無効
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					kaigoSetDate.addMonth(savdate,1);
					savdate = KaigoSetDate.savdate;
					savyymm = KaigoSetDate.savyymm;
					fmtyymm = KaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
				}
			});
		}
		return btnnext;
	}
	//カナコンボ（カナ氏名）
	private JComboBox<String> getCmbkana() {
		if (cmbkana == null) {
			cmbkana = new JComboBox<>();
			cmbkana.setBounds(20,50,59,19);
			cmbkana.setBackground(Color.white);
			cmbkana.setMaximumRowCount(20);		//20行表示（デフォルトは８行）
			// Filling or selecting items in setItem can also fire this listener, so savdate must
			// be set before the combo is filled.
			cmbkana.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
				}
			});
		}
		return cmbkana;
	}
	//スクロールペイン
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20,80,320,540);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	//テーブル
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1, cname1) {
				/**
				 * 編集不可セルの指定
				 */
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable1 = new JTable(model1);
			//ヘッダの設定
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);				//ｶﾗﾑ幅調整不可
			jHeader.setReorderingAllowed(false);			//項目移動不可
			// With auto resize off, the preferred widths below hold as set, and wider content
			// scrolls sideways.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	//横スクロール表示
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	//選択モードは１行のみ
			jTable1.setFocusable(false);					//フォーカス無効
			jTable1.setRowHeight(25);						//高さ25	
			//列幅の指定
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(120);	//氏名
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);	//ｶﾅ氏名
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(60);	//時間
			jTable1.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					int i = jTable1.getSelectedRow();
					if(i != -1) {
						// jTable2 stores the id as an Integer, boxed from the int in setInitial,
						// so this cast matches.
						int wrkhelpid = (int)jTable2.getValueAt(i,0);
						String wrkhelpname = (String)jTable1.getValueAt(i,0);
						new Kaigo1121(jDialog,"スケジュール照会(Kaigo1121)",true,savyymm,wrkhelpid,wrkhelpname);
						//選択セルクリア
						jTable1.clearSelection();
						//表示再描画
						int ix = cmbkana.getSelectedIndex();
						String kanagrp = CommonArea.aryKanaCode[ix];
						// After Kaigo1121 is constructed, the list is reloaded with the current
						// kana group.
						setInitial(kanagrp);
					}
				}
			});
		}
		return jTable1;
	}
	//スクロールペイン
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Placed outside the visible width and hidden below, so it only carries ids for the
			// click handler.
			jScrollPane2.setBounds(400,50,90,570);
			jScrollPane2.setViewportView(getJTable2());

			//非表示
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	//テーブル
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				/**
				 * 編集不可セルの指定
				 */
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			jTable2 = new JTable(model2);
			//ヘッダの設定
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);				//ｶﾗﾑ幅調整不可
			jHeader.setReorderingAllowed(false);			//項目移動不可
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	//横スクロール表示
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	//選択モードは１行のみ
			jTable2.setFocusable(false);					//フォーカス無効
			jTable2.setRowHeight(25);						//高さ25	
			//列幅の指定
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);	//ｶﾗﾑ幅指定
			jTable2.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}
	//月度フィールド
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70,20,119,19);
			txtyymm.setFocusable(false);					//フォーカス無効
			txtyymm.setHorizontalAlignment(JTextField.CENTER);	//中央寄せ
		}
		return txtyymm;
	}
	//初期化
	private void initClear() {
		btnend = null;
		btnprev = null;
		btnnext = null;
		jScrollPane1 = null;
		jTable1 = null;
		jScrollPane2 = null;
		jTable2 = null;
	}
	//アイテム設定
	private void setItem() {
		//ステータス行
		lblmsg = new JLabel();
		lblmsg.setBounds(220,620,250,19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		//ウィンドウ共通部品
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getTxtyymm(), null);
		jPanel.add(getCmbkana(), null);
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);

		//対象年月の初期設定
		savdate = CommonArea.planyymm * 100 + 1;
		savyymm = CommonArea.planyymm;
		kaigoSetDate.fmtDate(savdate);
		fmtyymm = KaigoSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		//コンボコード＆語句設定
		cmbkana.removeAllItems();
		for(int i=0; i< CommonArea.aryKanaName.length; i++) {
			cmbkana.addItem(CommonArea.aryKanaName[i]);
		}
		cmbkana.setSelectedIndex(0);
		// Makes the first load explicit with the first group, matching selected index 0.
		String kanagrp = CommonArea.aryKanaCode[0];
		setInitial(kanagrp);
	}
	//一覧表示
	@SuppressWarnings({ "unused"})
	private void setInitial(String kanagrp) {
		//テーブルの行数取得
		for(int i = model1.getRowCount() - 1; i >= 0; i--){
			model1.removeRow(i);	//１行削除
		}
		//テーブルの行数取得
		for(int i = model2.getRowCount() - 1; i >= 0; i--){
			model2.removeRow(i);	//１行削除			
		}
		//勤務区分
		KaigoComboData kaigoComboData = new KaigoComboData();
		// The kind ids chosen here decide which time totals are added into each helper's sum.
		KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("tbl");
		int[] arykindid = dtCmbkindData.getSavid();
		//対象年月
		int wrkym = savdate / 100;
		int wrksymd = wrkym * 100 + 1;
		// Day 31 is used for every month, so the numeric range yyyymm01 to yyyymm31 covers all
		// days of shorter months too.
		int wrkeymd = wrkym * 100 + 31;
		try {
			//ＤＢオープン
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp ();
			rsHelp = null;
			//ヘルパー一覧クエリー
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			if(kanagrp != "all") {
				//抽出条件
				sqlQuery += " WHERE";
				// The code string is appended straight after SUBSTR(kana1,1,1), so each entry of
				// aryKanaCode must supply the comparison itself, operator included.
				sqlQuery += "     SUBSTR(kana1,1,1) " + kanagrp;
			}
			//ソート順
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			//クエリー実行
			rsHelp = dbHelp.readSequential(sqlQuery, prgname);
			// readSequential and readNext give null when there are no more rows, which ends the
			// loop.
			while(rsHelp != null) {
				//トランザクション取得
				int id = rsHelp.getInt("id");
				String name = rsHelp.getString("name1") + rsHelp.getString("name2");
				String kana = rsHelp.getString("kana1") + rsHelp.getString("kana2");
				//予定データ検索
				KaigoTotal kaigoTotal = new KaigoTotal();
				// getSavTime returns one value per entry of arykindid, at the same index, and the
				// loop below adds them all.
				kaigoTotal = kaigoTotal.getTime(rsHelp.getInt("id"),wrksymd,wrkeymd,arykindid);
				int[] arytime = kaigoTotal.getSavTime();
				int sumtime = 0;
				for(int i=0;i<arykindid.length;i++) {
					sumtime += arytime[i];
				}
				//書式設定
				String fmttime = "";
				// The sum is treated as minutes; for example 605 becomes 10 hours and 5 minutes,
				// shown as 10:05. A zero total leaves the cell blank.
				if(sumtime != 0) {
					int wrkhh = sumtime / 60;
					int wrkmm = sumtime % 60;
					fmttime = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);
				}
				model1.addRow(new Object[] {name,kana,fmttime});
				// Adding the id right after the visible row keeps both tables aligned by index.
				model2.addRow(new Object[] {id});
				//次のデータ
				rsHelp = dbHelp.readNext(prgname);
			}
			//列別寄せ・縞模様背景
			jTable1.setDefaultRenderer(Object.class,new MyRenderer());
			
		} catch(Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line records the program name, the line number of the top stack frame, the
			// exception class and the message.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			//クローズ処理
			dbHelp.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	//修飾（列別寄せ・縞模様背景）
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
			switch(column) {
				case 0:		//左寄せ
				case 1:		//左寄せ
					setHorizontalAlignment(SwingConstants.LEFT);
					break;
				case 2:		//右寄せ
					setHorizontalAlignment(SwingConstants.RIGHT);
					break;
				default:	//中央寄せ
					setHorizontalAlignment(SwingConstants.CENTER);
			}
			//背景色
			if(row % 2 == 0) {			// 偶数行
				setBackground(new Color(255,255,255));
			}else {						// 奇数行
				setBackground(new Color(240,240,240));
			}
			Component c = super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
			return c;
		}
	}
}
