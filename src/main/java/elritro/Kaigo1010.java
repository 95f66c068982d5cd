/*
 * Shows a modal month view that lists users with their care level, its point limit and the points
 * scheduled for them in the chosen month, and opens a schedule-entry dialog for a clicked user.
 * The month buttons and the kana filter combo each update the shared month fields or the filter,
 * then call setInitial. setInitial clears both tables, queries the users, totals each user's
 * points through KaigoTotal and refills the rows. A hidden second table holds each row's user id
 * at the same row index, and the click handler reads that id to open the entry dialog.
 */
package elritro;

import connect.CnSQLite;

import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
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

public class Kaigo1010 extends JDialog{
	private static final long serialVersionUID = 1L;
	private final String prgname = "Kaigo1010";

	public static JFrame frame = null; //親フレーム

	//メインパネル
	private JDialog jDialog = null;
	private JPanel jPanel = null;

	private String sqlQuery;

	//ボタン設定
	private JButton btnend = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JComboBox<String> cmbkana = null;

	//テーブル設定
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1;
	private DefaultTableModel model1;
	/**
	 * Column order fixes the indexes used elsewhere: column 0 is the name read on click, and the
	 * renderer aligns columns 0-1 left, 2 center and 3-4 right.
	 */
	private final String[] cname1 = { "氏名","ｶﾅ氏名","介護度","限度","点数" };
	/**
	 * Placeholder row that setInitial removes before the first real rows are added.
	 */
	private final String[][] rowData1 = { {"","","","",""}, };

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2;
	private DefaultTableModel model2;
	/**
	 * Single column of user ids for the hidden table; row i belongs to row i of jTable1.
	 */
	private final String[] cname2 = { "id" };
	private final String[][] rowData2 = { {""} };

	//その他
	private JTextField txtyymm = null;
	private JLabel lblmsg = null;

	/**
	 * First day of the shown month as yyyymmdd; month navigation and setInitial both start from
	 * it.
	 */
	private int savdate = 0;
	/**
	 * Same month as yyyymm, passed to the schedule entry dialog.
	 */
	private int savyymm = 0;
	/**
	 * Display text of the month as produced by KaigoSetDate.
	 */
	private String fmtyymm = "";

	//共通
	private CnSQLite cnSQLite;
	private DbUser_Cntl dbUser_Cntl;
	private ResultSet rsUser_Cntl;
	private LogWrite logWrite = new LogWrite();
	
	/**
	 * KaigoSetDate hands its results back through its static fields savdate, savyymm, fmtyymm and
	 * fmtdate, so those are read right after each call on this instance.
	 */
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();
	
	
	//formatter
	private final DecimalFormat fmt = new DecimalFormat("###,##0");

	/**
	 * Builds the panel and its contents, loads the first list, then shows the dialog. With modal
	 * true, setVisible does not return until the dialog is hidden, so the constructor returns only
	 * after the user closes it.
	 */
	public Kaigo1010(JFrame owner, String title, boolean modal){
		super(owner,title,modal);

		jDialog = this;

		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// calcSize adapts the 480x690 base size to the OS named in CommonArea and returns width
		// and height.
		int[] dimension = size.calcSize(CommonArea.osName,480,690);
		setSize(dimension[0],dimension[1]);
		setLocationRelativeTo(null);		

		//パネルを作成
		add(getJPanel(),null);

		//項目の設定
		setItem();

		setVisible(true);
	}

	//パネルの設定
	private JPanel getJPanel(){
		if(jPanel == null){
			jPanel = new JPanel();
			jPanel.setBackground(new java.awt.Color(255,255,240));
			jPanel.setPreferredSize(new java.awt.Dimension(480,660));
			// Null layout: every child is placed with absolute setBounds coordinates.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//[戻る]ボタン
	private JButton getBtnend(){
		if (btnend == null){
			btnend = new JButton();
			btnend.setBounds(380,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e){
					 // Hiding a modal dialog ends its blocking setVisible call and hands control
					 // back to whoever constructed it.
					 setVisible(false);
				}
			});
		}
		return btnend;
	}

	//[前月]ボタン
	private JButton getBtnprev(){
		if (btnprev == null){
			btnprev = new JButton();
			btnprev.setBounds(20,20,49,20);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e){
					//対象年月を－１ヶ月する
					kaigoSetDate.addMonth(savdate,-1);
					// addMonth gives its result through KaigoSetDate's static fields, so the
					// shifted date is read from them right after the call.
					savdate = KaigoSetDate.savdate;
					savyymm = KaigoSetDate.savyymm;
					fmtyymm = KaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);

					//リストの表示
					int ix = cmbkana.getSelectedIndex();
					// aryKanaCode is indexed in step with aryKanaName, which filled the combo, so
					// the selected index picks the matching filter code.
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
				}
			});
		}
		return btnprev;
	}

	//[次月]ボタン
	private JButton getBtnnext(){
		if (btnnext == null){
			btnnext = new JButton();
			btnnext.setBounds(190,20,49,20);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e){
					//対象年月を＋１ヶ月する
					kaigoSetDate.addMonth(savdate,1);
					// Same steps as the previous-month handler, moving forward one month instead.
					savdate = KaigoSetDate.savdate;
					savyymm = KaigoSetDate.savyymm;
					fmtyymm = KaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);

					//リストの表示
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
				}
			});
		}
		return btnnext;
	}

	//検索カナ
	private JComboBox<String> getCmbkana(){
		if (cmbkana == null){
			cmbkana = new JComboBox<String>();
			cmbkana.setBounds(250,20,60,20);
			cmbkana.setBackground(Color.white);
			cmbkana.setMaximumRowCount(20);
			cmbkana.addActionListener(new java.awt.event.ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e){
					//リストの表示
					int ix = cmbkana.getSelectedIndex();
					// Each selection change reloads the list with the chosen group's filter while
					// keeping the current month.
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
				}
			});
		}
		return cmbkana;
	}

	private JScrollPane getJScrollPane1(){
		if (jScrollPane1 == null){
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20,50,440,600);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1(){
		if (jTable1 == null){
			// デフォルトのカラム名を設定
			model1 = new DefaultTableModel(rowData1,cname1){
				private static final long serialVersionUID = 1L;

				// JTableをそのまま表示しセルを編集不可にする場合の設定
				@Override
				public boolean isCellEditable(int p_row,int p_column){
					// Rows are read-only; a press opens the entry dialog instead of editing a
					// cell.
					return false;
				}

			};

			jTable1 = new JTable(model1);

			// ヘッダーの設定
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			// セルの設定
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			// 選択モード（単独選択モード）
			// ListSelectionModel.SINGLE_SELECTION:単独選択モード
			// ListSelectionModel.SINGLE_INTERVAL_SELECTION:範囲連続選択モード
			// ListSelectionModel.MULTIPLE_INTERVAL_SELECTION:複数選択モード
			jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

			// ビュー内のセルフォーカスは表示しない
			jTable1.setFocusable(false);

			// テーブルのデータ書式設定
			jTable1.setRowHeight(25);

			// 列の幅を設定
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);

			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);

			jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);

			jTable1.getColumnModel().getColumn(3).setPreferredWidth(60);

			jTable1.getColumnModel().getColumn(4).setPreferredWidth(60);

			// A press on a row looks up the user id at the same index in the hidden table and
			// opens Kaigo1011 for that user and the current month.
			jTable1.addMouseListener(new MouseAdapter(){
				@Override
				public void mousePressed(MouseEvent e){
					int i = jTable1.getSelectedRow();
					if (i != -1){
						// The cast relies on setInitial storing ids as Integer in model2. The row
						// index is shared because both models are filled in the same loop.
						int wrkuserid = (Integer) jTable2.getValueAt(i,0);
						String wrkusername = (String) jTable1.getValueAt(i,0);

						@SuppressWarnings("unused")
						Kaigo1011 kaigo1011 = new Kaigo1011(jDialog,"スケジュール入力(Kaigo1011)",true,savyymm,wrkuserid,wrkusername);

						// Once the Kaigo1011 call returns, the selection is cleared and the list
						// is reloaded, so the point totals show the current schedule data.
						jTable1.clearSelection();
						
						//リストの表示
						int ix = cmbkana.getSelectedIndex();
						String kanagrp = CommonArea.aryKanaCode[ix];
						setInitial(kanagrp);
					}
				}
			});
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2(){
		if (jScrollPane2 == null){
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(460,50,50,600);
			jScrollPane2.setViewportView(getJTable2());
			// Never shown; the table only carries the user ids for the click handler.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	private JTable getJTable2(){
		if (jTable2 == null){
			// デフォルトのカラム名を設定
			model2 = new DefaultTableModel(rowData2,cname2){
				private static final long serialVersionUID = 1L;

				// JTableをそのまま表示しセルを編集不可にする場合の設定
				@Override
				public boolean isCellEditable(int p_row,int p_column){
					return false;
				}

			};

			jTable2 = new JTable(model2);

			// ヘッダーの設定
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);

			// セルの設定
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			// 選択モード（単独選択モード）
			// ListSelectionModel.SINGLE_SELECTION:単独選択モード
			// ListSelectionModel.SINGLE_INTERVAL_SELECTION:範囲連続選択モード
			// ListSelectionModel.MULTIPLE_INTERVAL_SELECTION:複数選択モード
			jTable2.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

			// ビュー内のセルフォーカスは表示しない
			jTable2.setFocusable(false);

			// テーブルのデータ書式設定
			jTable2.setRowHeight(25);

			jTable2.getColumnModel().getColumn(0).setPreferredWidth(30);

			jTable2.addMouseListener(new MouseAdapter(){
				@Override
				public void mousePressed(MouseEvent e){
				}
			});
		}
		return jTable2;
	}

	//対象年月の設定
	private JTextField getTxtyymm(){
		if (txtyymm == null){
			txtyymm = new JTextField();
			txtyymm.setBounds(70,20,119,20);
			// Not focusable, so the month is changed only through the arrow buttons.
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtyymm;
	}

	//項目設定
	private void setItem(){
		//メッセージ表示用
		lblmsg = new JLabel();
		lblmsg.setBounds(20,620,250,19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(),null);
		jPanel.add(getBtnprev(),null);
		jPanel.add(getBtnnext(),null);

		jPanel.add(getTxtyymm(),null);

		jPanel.add(getCmbkana(),null);
		jPanel.add(getJScrollPane1(),null);
		jPanel.add(getJScrollPane2(),null);

		// The dialog starts at CommonArea.planyymm. Appending 01 turns a yyyymm value into
		// yyyymm01, the first day of that month.
		savdate = CommonArea.planyymm * 100 + 1;
		savyymm = CommonArea.planyymm;
		kaigoSetDate.fmtDate(savdate);
		fmtyymm = KaigoSetDate.fmtyymm;

		txtyymm.setText(fmtyymm);

		//カナコンボ設定
		cmbkana.removeAllItems();
		// The combo shows the names; the codes used for filtering come from aryKanaCode at the
		// same index.
		for (int i = 0; i < CommonArea.aryKanaName.length; i++){
			cmbkana.addItem(CommonArea.aryKanaName[i]);
		}
		cmbkana.setSelectedIndex(0);
		// Index 0 is selected first, so its code drives the initial load.
		String kanagrp = CommonArea.aryKanaCode[0];

		//初期状態の表示
		setInitial(kanagrp);

	}

	//スケジュール情報の取得
	private void setInitial(String kanagrp){

		//リスト初期化
		for (int i = model1.getRowCount() - 1; i >= 0; i--){
			// Rows are removed from the end so the remaining indexes stay valid. Both models are
			// emptied together to keep their rows aligned.
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--){
			model2.removeRow(i);
		}

		//種別IDリストの取得
		KaigoComboData kaigoComboData = new KaigoComboData();
		// Kind ids whose points are totalled; their count sets how many entries of each user's
		// point array are summed.
		KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("tbl");
		int[] arykindid = dtCmbkindData.getSavid();


		//集計始期日と終期日の設定
		int wrkym = (savdate / 100);
		// The range covers the month of savdate: a value yyyymmdd gives wrkym yyyymm, sdate
		// yyyymm01 and edate yyyymm31.
		int sdate = wrkym * 100 + 1;
		int edate = wrkym * 100 + 31; //仮設定

		try{
			cnSQLite = new CnSQLite();
			dbUser_Cntl = new DbUser_Cntl();

			rsUser_Cntl = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " user.id AS id,user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
			sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			// The LEFT JOIN keeps users with no matching CARELEVEL row. Their care level name
			// comes back null, and maxpoint reads as 0 through getInt.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";

			// カナ指定
			if (kanagrp != "all"){
				sqlQuery += " WHERE";
				sqlQuery += "     SUBSTR(kana1,1,1) " + kanagrp;
			}
			sqlQuery += " ORDER BY";
			// Rows come back in kana order, and the hidden id table is filled in that same order.
			sqlQuery += " kana1,kana2";

			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery,"Kaigo1010");
			// readSequential returns the first row and readNext each following one; the loop ends
			// when either returns null.
			while (rsUser_Cntl != null) {

				//利用者ID
				int id = rsUser_Cntl.getInt("id");

				//氏名
				String name = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2");

				//カナ氏名
				String kana = rsUser_Cntl.getString("kana1") + rsUser_Cntl.getString("kana2");

				//介護度
				String level = rsUser_Cntl.getString("carelevelname");
				
				//限度点数
				int maxpoint = rsUser_Cntl.getInt("maxpoint");
				
				
				KaigoTotal kaigoTotal = new KaigoTotal();
				// getPoint returns a KaigoTotal holding this user's points for each kind id
				// between sdate and edate.
				kaigoTotal = kaigoTotal.getPoint(rsUser_Cntl.getInt("id"),sdate,edate,arykindid);
				
				int[] arypoint = kaigoTotal.getSavPoint();
				
				//合計点数
				int sumpoint = 0;
				// Sums one entry per kind id; for example, points 120, 0 and 80 give 200.
				for(int i = 0;i < arykindid.length;i++){
					sumpoint += arypoint[i];
				}
				
				
				//編集
				String fmtmaxpoint = fmt.format(maxpoint);
				String fmtsumpoint = fmt.format(sumpoint);
				
				//リストに追加
				model1.addRow(new Object[] {name,kana,level,fmtmaxpoint,fmtsumpoint});

				// Added in the same iteration as the model1 row, so row i of both tables refers to
				// the same user.
				model2.addRow(new Object[] {id});

				rsUser_Cntl = dbUser_Cntl.readNext("Kaigo1010");
			}
			
			// The renderer is installed after each load and applies to every Object-typed column
			// of jTable1.
			jTable1.setDefaultRenderer(Object.class,new ColorRenderer());

		}catch (Exception e){
			StackTraceElement[] st = e.getStackTrace();

			// The log line holds the class name, the line of the first stack frame, the exception
			// type and its message.
			String strLog = "Kaigo1010=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);

			e.printStackTrace();
		} finally {
			// Both close calls run whether the load succeeded or failed.
			dbUser_Cntl.closeDB("Kaigo1010");
			cnSQLite.closeCN();
		}
	}

	/**
	 * Renderer that aligns cells by column and stripes the rows: even rows white, odd rows light
	 * gray.
	 */
	private static class ColorRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			// Names in columns 0-1 go left, the care level in column 2 is centered, and the limit
			// and points in columns 3-4 go right.
			switch(column){
				case 0:
				case 1:
					setHorizontalAlignment(SwingConstants.LEFT);
					break;
				case 2:
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
				default:
					setHorizontalAlignment(SwingConstants.RIGHT);
					break;
			}
			
			//行ごとに背景色を交互に設定
			if (row % 2 == 0) {
				// The color is set before the super call, which uses it for unselected cells and
				// the table's selection color for selected ones.
				this.setBackground(new Color(255, 255, 255));
			} else {
				this.setBackground(new Color(240, 240, 240));
			}

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
					row, column);
		}
	}
	
}
