/*
 * Shows a modal dialog that lists the MEMO rows of messagetbl whose content1 contains the search
 * text, with up to five kind names per row, each cell coloured from kindtbl. The constructor sizes
 * the dialog, then setItem adds the lazily built components and calls setInitial. setInitial
 * queries SQLite and fills three things together: the visible model1, the hidden model2 holding
 * ids, and the per-row colour arrays handed to MyRenderer. Clicking a row opens Kaigo5131 in "mdy"
 * mode, or "del" mode for column 6, and [新規] opens it in "add" mode. After that call returns, the
 * list is reloaded, so row indexes in jTable1 and jTable2 must always stay aligned.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbMessage_Kind;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.BtnCellRenderer;
import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoItemCheck;
import subroutine.LogWrite;

/**
 * Modal dialog; the constructor blocks in setVisible(true) until the dialog is hidden by [戻る].
 */
public class Kaigo5130 extends JDialog{
	private static final long	serialVersionUID=1L;
	private final String		prgname="Kaigo5130";
	public static JFrame		frame=null;
	private JDialog				jDialog=null;
	private JPanel				jPanel = null;

	private String				sqlQuery;
	private JButton				btnend=null;
	private JButton				btnnew=null;
	private JTable				jTable1=null;
	private JScrollPane			jScrollPane1=null;
	private JTable				jTable2=null;
	private JScrollPane			jScrollPane2=null;
	/**
	 * Set by the jTable1 mouse handler and read by dataMdy/dataDel to find the clicked row and
	 * decide between modify and delete.
	 */
	private int					rowNo=0;
	private int					colNo=0;
	/**
	 * Next write index into the colour arrays while setInitial walks the result set; reset to 0
	 * before each reload.
	 */
	private int					row=0;					//行の保管
	private JTextField			txtname=null;
	private JLabel				lblname=null;
	private JLabel				lblmsg=null;
	/**
	 * Sized [count][5]: one row per listed message and one column per kind slot. (255,255,255)
	 * means "no colour" and lets the renderer fall back to the stripe colour.
	 */
	private int[][]				aryred;
	private int[][]				arygreen;
	private int[][]				aryblue;
	private int					tblline=0;				//展開時の行への位置付け
	private String				tblmode=null;			//展開時の処理"add","mdy","del"
	/**
	 * 0 for "add"; otherwise the messagetbl id taken from the hidden jTable2.
	 */
	private int					tblid=0;				//展開時のID
	DefaultTableModel			model1;					//テーブル
	/**
	 * Seven columns. Indexes 1 to 5 map to kind slots 1 to 5, and index 6 is the delete-button
	 * column; these indexes are hard-coded in getJTable1 and MyRenderer.
	 */
	String[]					cname1={"メ　　　モ","サービス種類","サービス種類","サービス種類","サービス種類","サービス種類","削除"};
	String[][]					rowData1={{"","","","","","",""}};
	DefaultTableModel			model2;					//テーブル
	/**
	 * Single hidden id column whose row N belongs to row N of model1.
	 */
	String[]					cname2={"id"};
	String[][]					rowData2={{""}};
	private CnSQLite			cnSQLite;
	private DbAccess_Cnt		dbAccess_Cnt;
	private DbMessage_Kind		dbMessage_Kind;
	private ResultSet			rsAccess_Cnt;
	private ResultSet			rsMessage_Kind;
	private LogWrite			logWrite=new LogWrite();//ログ出力用
	private KaigoItemCheck		kaigoItemCheck=new KaigoItemCheck();

	/**
	 * メッセージテーブル
	 * @param f
	 * @param title
	 * @param model
	 *
	 */

	public Kaigo5130(JFrame f,String title,boolean model) {
		super(f,title,model);
		jDialog=this;
		GetWindowSize size=new GetWindowSize();
		size=new GetWindowSize();
		// Scales the 870x620 design size for the current OS and returns width at [0] and height at
		// [1].
		int[] dimension = size.calcSize(CommonArea.osName, 870, 620);
		setSize(dimension[0], dimension[1]);
		setLocationRelativeTo(null);
		// jPanel must exist before setItem, which adds components to the field directly.
		add(getJPanel(),null);
		// Nulls the component fields so the lazy getters called from setItem build fresh
		// components.
		initClear();
		setItem();
		setVisible(true);
	}

	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(870,620));
			// Null layout: every component is placed with setBounds in absolute pixels.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/**
	 * [戻る]ボタンの設定
	 *
	 * @return
	 */
	private JButton getBtnend() {
		if(btnend==null) {
			btnend=new JButton();
			btnend.setBounds(770,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);			//the component cannot gain the focus
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hiding the dialog ends the modal setVisible(true) call made in the
					// constructor.
					setVisible(false);			//非表示にする
				}
			});
		}
		return btnend;
	}
	/**
	 * [新規]ボタンの設定
	 *
	 * @return
	 */
	private JButton getBtnnew() {
		if(btnnew==null) {
			btnnew=new JButton();
			btnnew.setBounds(20,550,60,25);
			btnnew.setText("新規");
			btnnew.setFocusable(false);
			btnnew.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// dataNew opens the input dialog in "add" mode and reloads the list before the
					// selection is cleared.
					dataNew();
					jTable1.clearSelection();
				}
			});
		}
		return btnnew;
	}
	/**
	 * スクロールの設定
	 * JTable1
	 * @return
	 */
	private JScrollPane getJScrollPane1() {
		if(jScrollPane1 == null) {
			// 20 and 30 are the Swing as-needed vertical and horizontal scrollbar policies.
			jScrollPane1 = new JScrollPane(20,30);
			jScrollPane1.setBounds(20,50,830,500);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	/**
	 * JTable1
	 * @return
	 */
	private JTable getJTable1() {
		if(jTable1==null) {
			// Starts with one blank row from rowData1; setItem removes it before the first load.
			model1=new DefaultTableModel(rowData1,cname1) {
				private static final long serialVersionUID=1L;
				public boolean isCellEditable(int row,int column) {
					return false;				//セルは編集不可
				}
			};
			jTable1=new JTable(model1);
			JTableHeader jHeader=jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);	//列幅変更不可
			jHeader.setReorderingAllowed(false);//列移動不可
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);//JTABLEの自動サイズ調整モードを無効
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);//ListSelectionModelの単一選択を定数で宣言
			jTable1.setFocusable(false);		//the component cannot gain the focus
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(250);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(60);
			// A renderer set on the column takes precedence over the Object default renderer
			// installed later by setInitial, so column 6 keeps its button look.
			jTable1.getColumnModel().getColumn(6).setCellRenderer(new BtnCellRenderer("del"));
			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					int i=jTable1.getSelectedRow();
					// -1 means the press selected no row, so nothing is opened.
					if(i!=-1) {
						rowNo=jTable1.getSelectedRow();	//選択された行のインデックスを戻す
						colNo=jTable1.getSelectedColumn();//選択された列のインデックスを戻す
						// Any column except 6 opens the row for modification; column 6 opens it
						// for deletion.
						if(colNo != 6){
							dataMdy();
						}
						if(colNo == 6){
							dataDel();
						}
						// Runs after the input dialog has returned and the list was reloaded, so
						// no row stays highlighted.
						jTable1.clearSelection();
					}
				}
			});
		}
		return jTable1;
	}
	/**
	 * スクロールの設定
	 * JTable2
	 * @return
	 */
	private JScrollPane getJScrollPane2() {
		if(jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20,30);
			jScrollPane2.setBounds(850,50,30,500);
			jScrollPane2.setViewportView(getJTable2());
			// Never shown: jTable2 only stores the ids that dataMdy/dataDel read by row index.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	/**
	 * JTable2
	 * @return
	 */
	private JTable getJTable2() {
		if(jTable2==null) {
			model2=new DefaultTableModel(rowData2,cname2) {
				private static final long serialVersionUID=1L;
				public boolean isCellEditable(int row,int column) {
					return false;				//セルは編集不可
				}
			};
			jTable2=new JTable(model2);
			JTableHeader jHeader=jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);	//列幅変更不可
			jHeader.setReorderingAllowed(false);//列移動不可
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);//JTABLEの自動サイズ調整モードを無効
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);//ListSelectionModelの単一選択を定数で宣言
			jTable2.setFocusable(false);		//the component cannot gain the focus
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
			jTable2.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}
	/**
	 * [検索]テキストボックス
	 *
	 * @return
	 */
	private JTextField getTxtname() {
		if(txtname==null) {
			txtname=new JTextField();
			txtname.setBounds(70,20,250,19);
			txtname.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enter reruns the search with the current text.
					if(e.getKeyCode()==KeyEvent.VK_ENTER) {
						setInitial();
					}
				}
			});
			//フォーカスを受け取ったらＩＭＥを起動する
			txtname.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets=null;
					// Asks the input method for kanji input while the field has focus; the yellow
					// background marks the active field.
					subsets=new Character.Subset[]{InputSubset.KANJI};
					txtname.getInputContext().setCharacterSubsets(subsets);
					txtname.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e) {
					txtname.setBackground(new Color(255,255,255));
				}
			});
		}
		return txtname;
	}
	private void initClear() {
		txtname=null;
		btnend=null;
		btnnew=null;
		jScrollPane1=null;
		jTable1=null;
		jScrollPane2=null;
		jTable2=null;
	}
	private void setItem() {
		lblname=new JLabel();
		lblname.setBounds(20,20,49,19);
		lblname.setHorizontalAlignment(JLabel.CENTER);
		lblname.setBackground(new Color(230,230,230));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("検索");
		lblmsg=new JLabel();
		lblmsg.setBounds(20,575,250,19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblname);
		jPanel.add(lblmsg);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnnew(), null);
		jPanel.add(getTxtname(), null);
		jPanel.add(getJScrollPane1(), null);
		// Removing from the last index down keeps the remaining indexes valid; this clears the
		// blank initial row even when setInitial later returns early on a failed check.
		for(int i=model1.getRowCount()-1;i>=0;i--) model1.removeRow(i);
		jPanel.add(getJScrollPane2(), null);
		for(int i=model2.getRowCount()-1;i>=0;i--) model2.removeRow(i);
		setInitial();
	}
	private void setInitial() {
		lblmsg.setText("");
		// On a failed check the message is shown and the current list is left as it was.
		kaigoItemCheck=kaigoItemCheck.checksrch(txtname.getText(),false);
		if(!kaigoItemCheck.getRtncode()) {
			lblmsg.setText(kaigoItemCheck.getErrmsg());
			return;
		}
		// Clears both models together so their row indexes stay aligned after the reload.
		for(int i=model1.getRowCount()-1;i>=0;i--) model1.removeRow(i);
		for(int i=model2.getRowCount()-1;i>=0;i--) model2.removeRow(i);
		row=0;
		try{
			cnSQLite=new CnSQLite();
			dbAccess_Cnt=new DbAccess_Cnt();
			dbMessage_Kind=new DbMessage_Kind();
			rsAccess_Cnt=null;
			rsMessage_Kind=null;
			sqlQuery="";
			sqlQuery=sqlQuery+" SELECT";
			sqlQuery=sqlQuery+" count(id) AS object_cnt";
			sqlQuery=sqlQuery+" FROM";
			sqlQuery=sqlQuery+" messagetbl AS message";
			// Counts every messagetbl row, not only the filtered MEMO rows, so the colour arrays
			// are at least as long as any filtered result.
			rsAccess_Cnt=dbAccess_Cnt.readSequential(sqlQuery,"Kaigo5130");
			int cnt=0;
			if(rsAccess_Cnt!=null){
				cnt=rsAccess_Cnt.getInt("object_cnt");
			}else{
				cnt=0;
			}
			aryred=new int[cnt][5];
			arygreen=new int[cnt][5];
			aryblue=new int[cnt][5];
			sqlQuery="";
			sqlQuery=sqlQuery+" SELECT";
			sqlQuery=sqlQuery+" message.id AS id,message.content1 AS content1";
			sqlQuery=sqlQuery+",message.kindid1 AS kindid1,message.kindid2 AS kindid2,message.kindid3 AS kindid3,message.kindid4 AS kindid4,message.kindid5 AS kindid5";
			sqlQuery=sqlQuery+",IFNULL(kind1.name,'') AS kindname1";
			// LEFT JOIN leaves kind columns NULL when no kindtbl row matches; IFNULL turns them
			// into an empty name and white (255) components.
			sqlQuery=sqlQuery+",IFNULL(kind1.red,255) AS red1,IFNULL(kind1.green,255) AS green1,IFNULL(kind1.blue,255) AS blue1";
			sqlQuery=sqlQuery+",IFNULL(kind2.name,'') AS kindname2";
			sqlQuery=sqlQuery+",IFNULL(kind2.red,255) AS red2,IFNULL(kind2.green,255) AS green2,IFNULL(kind2.blue,255) AS blue2";
			sqlQuery=sqlQuery+",IFNULL(kind3.name,'') AS kindname3";
			sqlQuery=sqlQuery+",IFNULL(kind3.red,255) AS red3,IFNULL(kind3.green,255) AS green3,IFNULL(kind3.blue,255) AS blue3";
			sqlQuery=sqlQuery+",IFNULL(kind4.name,'') AS kindname4";
			sqlQuery=sqlQuery+",IFNULL(kind4.red,255) AS red4,IFNULL(kind4.green,255) AS green4,IFNULL(kind4.blue,255) AS blue4";
			sqlQuery=sqlQuery+",IFNULL(kind5.name,'') AS kindname5";
			sqlQuery=sqlQuery+",IFNULL(kind5.red,255) AS red5,IFNULL(kind5.green,255) AS green5,IFNULL(kind5.blue,255) AS blue5";
			sqlQuery=sqlQuery+" FROM";
			sqlQuery=sqlQuery+" messagetbl AS message";
			sqlQuery=sqlQuery + " LEFT JOIN kindtbl AS kind1 ON kind1.id = message.kindid1";
			sqlQuery=sqlQuery + " LEFT JOIN kindtbl AS kind2 ON kind2.id = message.kindid2";
			sqlQuery=sqlQuery + " LEFT JOIN kindtbl AS kind3 ON kind3.id = message.kindid3";
			sqlQuery=sqlQuery + " LEFT JOIN kindtbl AS kind4 ON kind4.id = message.kindid4";
			sqlQuery=sqlQuery + " LEFT JOIN kindtbl AS kind5 ON kind5.id = message.kindid5";
			sqlQuery=sqlQuery+" WHERE";
			sqlQuery=sqlQuery+"     code = 'MEMO'";
			//検索文字列の引用符をエスケープする
			sqlQuery=sqlQuery+" AND content1 LIKE '%"+txtname.getText().replace("'","''")+"%'";
			sqlQuery=sqlQuery+" ORDER BY";
			sqlQuery=sqlQuery+" content1";
			rsMessage_Kind=dbMessage_Kind.readSequential(sqlQuery,"Kaigo5130");
			// The loop runs until readNext returns null. readSequential's first result is used as
			// the current row, so each pass reads the row before advancing.
			while(rsMessage_Kind!=null){
				String chkid=Integer.toString(rsMessage_Kind.getInt("id"));
				String chkcontent1=rsMessage_Kind.getString("content1");
				String chkkindname1=rsMessage_Kind.getString("kindname1");
				String chkkindname2=rsMessage_Kind.getString("kindname2");
				String chkkindname3=rsMessage_Kind.getString("kindname3");
				String chkkindname4=rsMessage_Kind.getString("kindname4");
				String chkkindname5=rsMessage_Kind.getString("kindname5");
				//色付けデータ準備
				for(int i=0;i<5;i++){
					// Defaults every slot to white so slots with kindid 0 render as uncoloured.
					aryred[row][i]=255;
					arygreen[row][i]=255;
					aryblue[row][i]=255;
				}
				// kindid 0 marks an empty slot, and its colour stays white. For example, kindid1=3
				// with red1=200, green1=230, blue1=255 colours column 1 of this row.
				if(rsMessage_Kind.getInt("kindid1") != 0){
					aryred[row][0]=rsMessage_Kind.getInt("red1");
					arygreen[row][0]=rsMessage_Kind.getInt("green1");
					aryblue[row][0]=rsMessage_Kind.getInt("blue1");
				}
				if(rsMessage_Kind.getInt("kindid2") != 0){
					aryred[row][1]=rsMessage_Kind.getInt("red2");
					arygreen[row][1]=rsMessage_Kind.getInt("green2");
					aryblue[row][1]=rsMessage_Kind.getInt("blue2");
				}
				if(rsMessage_Kind.getInt("kindid3") != 0){
					aryred[row][2]=rsMessage_Kind.getInt("red3");
					arygreen[row][2]=rsMessage_Kind.getInt("green3");
					aryblue[row][2]=rsMessage_Kind.getInt("blue3");
				}
				if(rsMessage_Kind.getInt("kindid4") != 0){
					aryred[row][3]=rsMessage_Kind.getInt("red4");
					arygreen[row][3]=rsMessage_Kind.getInt("green4");
					aryblue[row][3]=rsMessage_Kind.getInt("blue4");
				}
				if(rsMessage_Kind.getInt("kindid5") != 0){
					aryred[row][4]=rsMessage_Kind.getInt("red5");
					arygreen[row][4]=rsMessage_Kind.getInt("green5");
					aryblue[row][4]=rsMessage_Kind.getInt("blue5");
				}
				model1.addRow(new Object[]{chkcontent1,chkkindname1,chkkindname2,chkkindname3,chkkindname4,chkkindname5,""});
				// Appended at the same index as the model1 row above, which is what
				// dataMdy/dataDel rely on.
				model2.addRow(new Object[]{chkid});
				row++;
				rsMessage_Kind=dbMessage_Kind.readNext("Kaigo5130");
			}
			// A new renderer is installed on each reload because the colour arrays are reallocated
			// every time.
			jTable1.setDefaultRenderer(Object.class,new MyRenderer(aryred,arygreen,aryblue));//テーブル色付け
		}catch(Exception e) {
			StackTraceElement[] st=e.getStackTrace();
			// Log line format: program name, line of the first stack frame, exception class and
			// message.
			String strLog=prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}finally{
			// Runs on success and on error, closing the message reader and the connection opened
			// for this load.
			dbMessage_Kind.closeDB("Kaigo5130");
			cnSQLite.closeCN();
		}
	}
	private void dataNew() {
		tblmode="add";
		tblid=0;
		moveDialog();
	}
	private void dataMdy() {
		lblmsg.setText("");
		tblline=rowNo;
		tblmode="mdy";
		// Reads the id from the hidden table at the clicked row index and parses it back to an
		// int.
		tblid=Integer.parseInt(((String)jTable2.getValueAt(tblline,0)));
		moveDialog();
	}
	private void dataDel() {
		lblmsg.setText("");
		tblline=rowNo;
		tblmode="del";
		tblid=Integer.parseInt(((String)jTable2.getValueAt(tblline,0)));
		moveDialog();
	}
	private void moveDialog() {
		// The mode and id tell Kaigo5131 what to do; control continues only when this constructor
		// returns.
		new Kaigo5131(jDialog,"メモ入力(Kaigo5131)",true,tblmode,tblid);
		//処理後に一覧を再表示する
		rowNo=0;
		setInitial();
	}
	/**
	 * 色付きテーブル
	 *
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long	serialVersionUID=1L;
		private int[][]		aryred;			//色付け
		private int[][]		arygreen;		//色付け
		private int[][]		aryblue;		//色付け
		private MyRenderer(int[][]p_red,int[][]p_green,int[][]p_blue) {
			aryred=p_red;
			arygreen=p_green;
			aryblue=p_blue;
		}
		public Component getTableCellRendererComponent(JTable table,Object value,
		boolean isSelected,boolean hasFocus,int row,int column) {
			// The memo text is left-aligned, and every other column is centred.
			switch(column) {				//列によっていずれかを設定
				case 0:						//文字
					setHorizontalAlignment(SwingConstants.LEFT);
					break;
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				default:
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
			}
			// Even rows use a white base and odd rows a light-grey base. For example,
			// (255,255,255) in row 1, column 2 gives grey 240, while (200,230,255) paints that
			// colour on either row.
			if((row%2)==0) {				//偶数行の表示色
				switch(column) {			//列によっていずれかを設定
				case 0:						//背景色
					setBackground(new Color(255,255,255));
					break;
				case 1:						//背景色 色付け
				case 2:
				case 3:
				case 4:
				case 5:
					// Table column 1 maps to array slot 0, and column 5 maps to slot 4.
					int ix=column-1;	//カラム番号は0から
					int r=aryred[row][ix];
					int g=arygreen[row][ix];
					int b=aryblue[row][ix];
					if(r==255 && g==255 && b==255){
						setBackground(new Color(255,255,255));
					}else{
						setBackground(new Color(r,g,b));
					}
					break;
				}
			} else {						//奇数行の表示色
				switch(column) {			//列によっていずれかを設定
				case 0:						//背景色
					setBackground(new Color(240,240,240));
					break;
				case 1:						//背景色 色付け
				case 2:
				case 3:
				case 4:
				case 5:
					int ix=column-1;	//カラム番号は0から
					int r=aryred[row][ix];
					int g=arygreen[row][ix];
					int b=aryblue[row][ix];
					if(r==255 && g==255 && b==255){
						setBackground(new Color(240,240,240));
					}else{
						setBackground(new Color(r,g,b));
					}
					break;
				}
			}
			// The superclass applies the value and uses the background set above as the unselected
			// colour, so that background must be set before this call.
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}
}
