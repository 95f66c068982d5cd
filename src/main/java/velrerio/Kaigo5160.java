/*
 * A modal Swing dialog that lists users with a weekly recurring-visit summary and lets the
 * operator open a user's weekly schedule or delete all of that user's recurring records. The kana
 * combo box picks a group, and setInitial reads the matching users from usertbl (joined with
 * cntltbl for the care level name). For each user it then reads their repttbl rows and reduces
 * them to a mark per weekday. A hidden second table keeps each row's user id at the same row index
 * as the visible table. The mouse handler looks up that id to drive dataMdy or dataDel, and both
 * reload the list afterwards.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbRept;
import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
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

/**
 * 定期繰り返し登録
 */

public class Kaigo5160  extends javax.swing.JDialog {

	private static final long serialVersionUID = 1L;
	@SuppressWarnings("unused")
	private final String prgname = "Kaigo5160";
	public static JFrame frame = null;
	private JDialog  jDialog = null;
	private JPanel   jPanel  = null;
	private String   sqlQuery;
	//ボタン
	private JButton btnend   = null;
	//コンボボックス
	private JComboBox<String> cmbkana  = null;
	//スクロールペインナ─
	private JScrollPane jScrollPane1 = null;
	private JTable jTable1 = null;
	DefaultTableModel model1;
	/**
	 * Visible columns: name, kana name, care level, the seven weekdays from Sunday to Saturday
	 * (indexes 3 to 9), and the delete button column at index 10.
	 */
	String cname1[] = {"氏名","ｶﾅ氏名","介護度","日","月","火","水","木",
				   "金","土","削除"};
	// ダミー配列
	String rowData1[][] = {
			 {"","","","","","","","","","",""}
			};
	//スクロールペインナ─
	private JScrollPane jScrollPane2 = null;
	private JTable jTable2 = null;
	DefaultTableModel model2;
	/**
	 * Single column of the hidden table, holding the user id as a string for the row with the same
	 * index in jTable1.
	 */
	String cname2[] = {"区分"};
	// ダミー配列
	String rowData2[][] = {{""}};
	private int rowNo  = 0;
	private int colNo  = 0;
	private int row   = 0;
	private int tblline    = 0;
	/**
	 * tblid, tblname and tbllevel hold the clicked row's user id, name and care level, which are
	 * passed on to the delete confirmation or to Kaigo5161.
	 */
	private int tblid      = 0;
	private String tblname = null;	
	private String tbllevel = null;	
	/**
	 * Per-weekday status for the user being loaded, indexed 0 to 6 for week values 1 to 7. 0 means
	 * no record, 1 means records exist with no flagged helper id, 2 means at least one flagged
	 * helper id.
	 */
	private int[] swHelp = new int[7];
	private CnSQLite cnSQLite;
	private DbUser_Cntl dbUser_Cntl;
	private DbRept dbRept;
	private ResultSet rsUser_Cntl;
	private ResultSet rsRept;
	private LogWrite logWrite = new LogWrite();

	/**
	 * 繰返し情報一覧画面
	 *
	 */
	public Kaigo5160(JFrame f, String title, boolean model){
		super(f,title,model);
		jDialog = this;
		GetWindowSize winSize = new GetWindowSize();
		// The size is worked out by GetWindowSize from the OS name and a base of 770 by 700, and
		// the panel keeps that base as its preferred size.
		int[] dimension = winSize.calcSize(CommonArea.osName,770, 700);
		this.setSize(dimension[0], dimension[1]);

		this.setLocationRelativeTo(null);
		this.add(getJPanel(), null);
		this.initClear();
		this.setItem();
		// When the modal flag is true, this call blocks until the dialog is hidden, so the
		// constructor returns only after the Back button is pressed.
		this.setVisible(true);
	}
	/**
	 * @return パネル
	 */    
	private JPanel getJPanel(){
		if(jPanel == null){
			jPanel = new JPanel();
			jPanel.setBackground(new java.awt.Color(240,255,255));
			jPanel.setPreferredSize(new java.awt.Dimension(770, 700));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/**
	 * @return 戻るボタン 
	 */
	private JButton getBtnend(){
		if(btnend == null){
			btnend = new JButton();
			btnend.setBounds(670, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() { 
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The dialog is only hidden, not disposed; for a modal dialog this releases
					// the caller blocked in the constructor.
					setVisible(false);   
				}
			});
		}
		return btnend;
	}
	/**
	 * @return ｶﾅコンボボックス 
	 */
	private JComboBox<String> getCmbkana() {
		if(cmbkana == null) {
			cmbkana = new JComboBox<String>();
			cmbkana.setBounds(20, 20, 60, 20);
			cmbkana.setBackground(Color.white);
			cmbkana.setMaximumRowCount(20);
			cmbkana.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {
					//選択したｶﾅで一覧を再表示
					int ix = cmbkana.getSelectedIndex();
					// aryKanaCode runs parallel to aryKanaName, so the selected index picks the
					// code for the chosen kana label.
					String kanagrp = CommonArea.aryKanaCode[ix];
					setInitial(kanagrp);
				}
			});
		}
		return cmbkana;
	}
	/**
	 * スクロールペイン 
	 */
	private JScrollPane getJScrollPane1() {
		if(jScrollPane1 == null) {
			jScrollPane1 = new  javax.swing.JScrollPane
			(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			 javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20, 50, 730, 600);
			jScrollPane1.setViewportView(getjTable1());
		}
		return jScrollPane1;
	}
	/**
	 * テーブル作成 
	 */
	@SuppressWarnings("static-access")
	private JTable getjTable1() {
		if(jTable1 == null) {
			model1 = new DefaultTableModel(rowData1,cname1){
				private static final long serialVersionUID = 1L;
	            @Override
	            public boolean isCellEditable(int p_row,int p_column) {
	                if (p_column == 9) {
	                	return true;
	                } else {
	                	return false;
	                }
	            }
			};
			jTable1 = new JTable(model1); 
			JTableHeader jHeader = jTable1.getTableHeader();
	        jHeader.setResizingAllowed(false); // columnのサイズ変更不可
			jHeader.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(jTable1.AUTO_RESIZE_OFF);
			// Focus is turned off and the selection is cleared after each press, so a table click
			// acts like a button press rather than a lasting selection.
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(100);
			jTable1.getColumnModel().getColumn(3).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(4).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(5).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(6).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(7).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(8).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(9).setPreferredWidth(50);
			jTable1.getColumnModel().getColumn(10).setPreferredWidth(60);
			// This column-specific renderer takes priority over the default renderer that
			// setInitial installs, so the delete column keeps its button look.
			jTable1.getColumnModel().getColumn(10).setCellRenderer(new BtnCellRenderer("del"));
			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					int i = jTable1.getSelectedRow();
					if(i != -1) {
						rowNo = jTable1.getSelectedRow();
						colNo = jTable1.getSelectedColumn();
						// Pressing column 10 deletes the row's recurring data; pressing any other
						// column opens the weekly schedule for that user.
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
	/**
	 * スクロールペイン 
	 */
	private JScrollPane getJScrollPane2() {
		if(jScrollPane2 == null) {
			jScrollPane2 = new  javax.swing.JScrollPane
			(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
			 javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane2.setBounds(740, 50, 60, 600);
			jScrollPane2.setViewportView(getjTable2());
			// The id table is never shown; it exists only so a row index can be turned back into a
			// user id.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	/**
	 * テーブル作成 
	 */
	@SuppressWarnings("static-access")
	private JTable getjTable2() {
		if(jTable2 == null) {
			model2 = new DefaultTableModel(rowData2,cname2){
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row,int p_column) {
	                return false;
				}
			};
			jTable2 = new JTable(model2); 
			JTableHeader jHeader = jTable2.getTableHeader();
	        jHeader.setResizingAllowed(false); // columnのサイズ変更不可
			jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(jTable2.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(MouseEvent e) {
				}
			});
		}
		return jTable2;
	}
	/**
	 * 画面部品の初期化
	 */
	private void initClear() {
		btnend  = null;
		jScrollPane1 = null;
		jTable1 = null;
		jScrollPane2 = null;
		jTable2 = null;
	}
	/**
	 * 画面部品の配置と初期表示
	 */
	private void setItem() {
		jPanel.add(getBtnend(), null);
		jPanel.add(getCmbkana(), null);
		jPanel.add(getJScrollPane1(), null);
		// Any action event from the combo box runs setInitial, which uses model1, model2 and
		// jTable1. For that reason the tables are built here, before the kana items are loaded.
		jPanel.add(getJScrollPane2(), null);
		cmbkana.removeAllItems();
		for(int i = 0;i < CommonArea.aryKanaName.length;i++) {
			cmbkana.addItem(CommonArea.aryKanaName[i]);
		}
		cmbkana.setSelectedIndex(0);
		String kanagrp = CommonArea.aryKanaCode[0];
		setInitial(kanagrp);
	}
	/**
	 * 利用者ごとの繰返し情報を一覧に表示する
	 */
	private void setInitial(String kanagrp) {
		//配列を初期化
		for(int i = model1.getRowCount() - 1; i >= 0; i--) model1.removeRow(i);
		// Rows are removed from the last index down, so each removal leaves the indexes still to
		// be removed unchanged. The same is done to both models to keep their rows aligned.
		for(int i = model2.getRowCount() - 1; i >= 0; i--) model2.removeRow(i);
		row = 0;
		try {
			cnSQLite = new CnSQLite();
			dbUser_Cntl = new DbUser_Cntl();
			dbRept = new DbRept();
			rsUser_Cntl = null;
			rsRept = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " user.id,user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2";
			sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			if(kanagrp != "all") {
				sqlQuery += " WHERE";
				// The kana code is put directly after SUBSTR(kana1,1,1), so each code other than
				// "all" must complete that SQL condition.
				sqlQuery += "     SUBSTR(kana1,1,1) " + kanagrp;
			}
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery, prgname);
			// readSequential gives the first row and readNext the following ones, and the loop
			// ends when a null result set comes back.
			while(rsUser_Cntl != null) {
				String chkid    = Integer.toString(rsUser_Cntl.getInt("id"));
				String chkname  = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2");
				String chkkana  = rsUser_Cntl.getString("kana1") + rsUser_Cntl.getString("kana2");
				String chklevel = rsUser_Cntl.getString("carelevelname");
				String[] chkweek = new String[7];
				// The day marks and swHelp are reset for every user, because swHelp is a field
				// shared across loop passes.
				for(int i = 0; i < 7; i++) {
					chkweek[i] = "";
					swHelp[i] = 0;
				}
				sqlQuery = "";
				sqlQuery += " SELECT";
				sqlQuery += " *";
				sqlQuery += " FROM";
				sqlQuery += " repttbl AS rept";
				sqlQuery += " WHERE";
				sqlQuery += " userid = " + rsUser_Cntl.getInt("id");
				sqlQuery += " ORDER BY";
				sqlQuery += " week";
				rsRept = dbRept.readSequential(sqlQuery, prgname);
				while(rsRept != null) {
					int wrkweek = rsRept.getInt("week");
					// Week values outside 1 to 7 fall through the switch and leave every weekday
					// unchanged.
					switch(wrkweek) {
					case 1:
						swHelp[0] = chkUndecided(rsRept,swHelp[0]);
						break;
					case 2:
						swHelp[1] = chkUndecided(rsRept,swHelp[1]);
						break;
					case 3:
						swHelp[2] = chkUndecided(rsRept,swHelp[2]);
						break;
					case 4:
						swHelp[3] = chkUndecided(rsRept,swHelp[3]);
						break;
					case 5:
						swHelp[4] = chkUndecided(rsRept,swHelp[4]);
						break;
					case 6:
						swHelp[5] = chkUndecided(rsRept,swHelp[5]);
						break;
					case 7:
						swHelp[6] = chkUndecided(rsRept,swHelp[6]);
						break;
					}
					rsRept = dbRept.readNext(prgname);
				}
				// Status 1 becomes "◯" and status 2 becomes "●". For example, a user with two
				// week-2 rows, one of which has a flagged helper id, ends with swHelp[1] = 2 and
				// "●" under Monday.
				if(swHelp[0] == 1) {
					chkweek[0] = "◯";
				} else if(swHelp[0] ==2) {
					chkweek[0] = "●";
				}
				if(swHelp[1] == 1) {
					chkweek[1] = "◯";
				} else if(swHelp[1] ==2) {
					chkweek[1] = "●";
				}
				if(swHelp[2] == 1) {
					chkweek[2] = "◯";
				} else if(swHelp[2] ==2) {
					chkweek[2] = "●";
				}
				if(swHelp[3] == 1) {
					chkweek[3] = "◯";
				} else if(swHelp[3] ==2) {
					chkweek[3] = "●";
				}
				if(swHelp[4] == 1) {
					chkweek[4] = "◯";
				} else if(swHelp[4] ==2) {
					chkweek[4] = "●";
				}
				if(swHelp[5] == 1) {
					chkweek[5] = "◯";
				} else if(swHelp[5] ==2) {
					chkweek[5] = "●";
				}
				if(swHelp[6] == 1) {
					chkweek[6] = "◯";
				} else if(swHelp[6] ==2) {
					chkweek[6] = "●";
				}
				model1.addRow(new Object[]{chkname,chkkana,chklevel,
										   chkweek[0],chkweek[1],chkweek[2],chkweek[3],
										   chkweek[4],chkweek[5],chkweek[6],""});
				// This row is added in the same pass as the model1 row, which keeps a user's id at
				// the same index as that user's visible row.
				model2.addRow(new Object[]{chkid});
				row++;
				rsUser_Cntl = dbUser_Cntl.readNext(prgname);
			}
			// The renderer is set after loading; it covers every Object column except column 10,
			// which has its own renderer.
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line is built as program name, "=", the line number of the top stack frame,
			// then the exception class and message. It is appended to CommonArea.log_path.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + 
					       e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} finally {
			// Closing happens in finally, so the reader objects and connection are released
			// whether loading finishes or fails.
			dbUser_Cntl.closeDB(prgname);
			dbRept.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	/**
	 * 担当者未定の有無を判定する（1:決定済 2:未定あり）
	 *
	 * @param p_rsRept 繰返し情報
	 * @param p_sw 現在の判定値
	 * @return 判定値
	 * @throws SQLException
	 */
	private int chkUndecided(ResultSet p_rsRept, int p_sw) throws SQLException {
		// The status only moves upward. Once a day has reached 2 it stays 2 for later rows, and
		// otherwise any row for that day sets at least 1.
		int rtncode = 0;
		if(p_sw == 2) {
			rtncode = 2;
			return rtncode;
		} else {
			rtncode = 1;
		}
		// A value of 999999999 in any of the five first-helper id columns makes the result 2.
		if(p_rsRept.getInt("help1idw1") == 999999999) {
			rtncode = 2;
		}
		if(p_rsRept.getInt("help1idw2") == 999999999) {
			rtncode = 2;
		}
		if(p_rsRept.getInt("help1idw3") == 999999999) {
			rtncode = 2;
		}
		if(p_rsRept.getInt("help1idw4") == 999999999) {
			rtncode = 2;
		}
		if(p_rsRept.getInt("help1idw5") == 999999999) {
			rtncode = 2;
		}
		// The second-helper id columns are checked only when helpcnt is 2. A row with helpcnt 1
		// and a flagged help2idw1 therefore still returns 1.
		if(p_rsRept.getInt("helpcnt") == 2) {
			if(p_rsRept.getInt("help2idw1") == 999999999) {
				rtncode = 2;
			}
			if(p_rsRept.getInt("help2idw2") == 999999999) {
				rtncode = 2;
			}
			if(p_rsRept.getInt("help2idw3") == 999999999) {
				rtncode = 2;
			}
			if(p_rsRept.getInt("help2idw4") == 999999999) {
				rtncode = 2;
			}
			if(p_rsRept.getInt("help2idw5") == 999999999) {
				rtncode = 2;
			}
		}
		return rtncode;
	}
	/**
	 * 選択行の週間スケジュールを表示
	 */
	private void dataMdy() {
		tblline    = rowNo;
		// The id is read from the hidden table at the same row index and turned back into an int,
		// since setInitial stored it with Integer.toString.
		tblid      = Integer.parseInt((String)jTable2.getValueAt(tblline,0));
		tblname    = (String)jTable1.getValueAt(tblline,0);
		tbllevel   = (String)jTable1.getValueAt(tblline,2);
		moveToDialog();
	}
	/**
	 * 選択行の繰返し情報を削除
	 */
	private void dataDel() {
		boolean rtnCode = false;
		tblline    = rowNo;
		tblid      = Integer.parseInt((String)jTable2.getValueAt(tblline,0));
		tblname    = (String)jTable1.getValueAt(tblline,0);
		tbllevel   = (String)jTable1.getValueAt(tblline,2);
		String msg = tblname + "様の繰返し情報を削除しますか？。";
		
		int rtn = JOptionPane.showConfirmDialog(null,msg,"確認",JOptionPane.YES_NO_OPTION);
		if(rtn == JOptionPane.YES_OPTION) {
			try {
				cnSQLite = new CnSQLite();
				dbRept = new DbRept();
				// Auto-commit is switched off so the delete runs as one transaction that can be
				// rolled back.
				cnSQLite.dataAutoCommit(false,prgname);
				sqlQuery = "";
				sqlQuery += " DELETE FROM repttbl";
				sqlQuery += " WHERE";
				// This removes every repttbl row for the user, across all weekdays.
				sqlQuery += " userid = " + tblid;
				rtnCode = dbRept.dataDelete(sqlQuery,prgname);
				// When dataDelete reports failure, the transaction is rolled back and the method
				// returns at once. The finally block still closes the connection, but the list is
				// not reloaded.
				if(rtnCode == false) {
					cnSQLite.dataRollback(prgname);
					return;
				}
				cnSQLite.dataCommit(prgname);
				// Auto-commit is restored only after a successful commit.
				cnSQLite.dataAutoCommit(true,prgname);
			} catch (Exception e) {
				cnSQLite.dataRollback(prgname);
			}finally {
				dbRept.closeDB(prgname);
				cnSQLite.closeCN();
			}			
			
			rowNo = 0;
			int ix = cmbkana.getSelectedIndex();
			String kanagrp = CommonArea.aryKanaCode[ix];
			// The list is rebuilt for the kana group still selected in the combo box, so the
			// deleted user's marks vanish from view.
			setInitial(kanagrp);
		} 	
	}
	/**
	 * データ入力フレーム表示
	 */
	private void moveToDialog() {
		// The schedule dialog is given the row's user id, name and care level. Once this
		// constructor returns, the list is reloaded so any schedule changes show up in the marks.
		new Kaigo5161(jDialog,"週間スケジュール(Kaigo5161)",true,tblid,tblname,tbllevel);
		rowNo = 0;
		int ix = cmbkana.getSelectedIndex();
		String kanagrp = CommonArea.aryKanaCode[ix];
		setInitial(kanagrp);
	}

	/** テーブルセルをセンタリングする */
	private static class MyRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;
        public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column){
            // Name and kana name are left-aligned, and every other column is centred.
            switch (column){
            case 0:
                this.setHorizontalAlignment(SwingConstants.LEFT);
                break;
            case 1:
                this.setHorizontalAlignment(SwingConstants.LEFT);
                break;
            default:
                this.setHorizontalAlignment(SwingConstants.CENTER);
                break;
            }
            // Even rows are white and odd rows light grey. Because
            // DefaultTableCellRenderer.setBackground also records the colour as its unselected
            // background, the super call keeps this stripe for unselected cells and uses the
            // selection colour for selected ones.
            if(row%2==0) {
				this.setBackground(new Color(255,255,255));
			} else {
				this.setBackground(new Color(240,240,240));
			}			
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
	}	

}
