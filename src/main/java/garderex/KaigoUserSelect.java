/*
 * Shows a modal user picker: a kana combo box filters users, and clicking a row records that
 * user's ID, name, care level and level name in static fields, then hides the dialog. setItem
 * fills the combo and calls setUser, which reruns the query for the chosen kana group. setUser
 * refills two parallel tables in step: a visible name/level-name table and a hidden id/level
 * table. Because the constructor calls setVisible(true), a modal dialog blocks there until a row
 * is clicked or the window is closed. The caller then reads the static fields and checks swin.
 */
package garderex;

import connect.CnSQLite;

import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.LogWrite;

/**
 * 利用者選択
 */
public class KaigoUserSelect extends JDialog {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Passed as the caller tag to every DbUser_Cntl call and used as the prefix of log lines.
	 */
	private final String prgname = "KaigoHelpSelect";

	public static JFrame frame = null;	//	本フォーム
	
	private JPanel jPanel = null;	//	画面部品定義

	private String sqlQuery;

	private JComboBox<String> cmbkana = null;
	
	private JScrollPane jScrollPane1 = null;
	private JTable jTable1 = null;	//	利用者一覧（表示用）
	private DefaultTableModel model1;
    private String[] cname1 = {
    	"利用者",
    	"介護度"};
    /**
     * Placeholder row needed to build the model; setItem removes it before any real data is
     * loaded.
     */
    private String[][] rowData1 = {
    	{	"",		""}};
	
	private JScrollPane jScrollPane2 = null;
	/**
	 * Row i here always belongs to row i of jTable1, because setUser adds to both models in the
	 * same loop iteration.
	 */
	private JTable jTable2 = null;	//	利用者ID・介護度（非表示）
	private DefaultTableModel model2;
    private String[] cname2 = {
    	"id",
    	"level"};
    private String[][] rowData2 = {
    	{	"",		""}};
    
    /**
     * Static, so the values outlive the dialog and are shared by every instance; they keep the
     * previous pick if the user closes without choosing.
     */
    public static int savuserid = 0;		//	選択利用者ID
    public static String savusername = "";	//	選択利用者名
    public static int savlevel = 0;			//	選択介護度
    public static String savlevelname = "";	//	選択介護度名
    /**
     * True only when a row was clicked in this dialog; callers must test it before trusting the
     * sav fields.
     */
    public static boolean swin = false;
    
	private CnSQLite cnSQLite;
	private DbUser_Cntl dbUser_Cntl;
	private ResultSet rsUser_Cntl;
	
	private LogWrite logWrite = new LogWrite();

	public KaigoUserSelect(JDialog f, String title, boolean model){
		super(f, title, model);
		
		// Reset on each open so a stale true from an earlier dialog cannot pass for a new
		// selection.
		swin = false;
		
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// The returned pair is used as width then height.
		int[] dimension = size.calcSize(CommonArea.osName, 260,530);
		setSize(dimension[0],dimension[1]);
		setLocationRelativeTo(null);

		// Must run before setItem, which adds components to the jPanel field directly and would
		// fail on null.
		add(getJPanel(), null);
		
		setItem();
		
		this.setVisible(true);
	}

	private JPanel getJPanel(){
		if(jPanel == null){
			jPanel = new JPanel();
			jPanel.setBackground(new Color(0xff, 0xff, 0xf0));
	        jPanel.setPreferredSize(new Dimension(510,290));
			// Null layout, so every child is placed only by its setBounds coordinates.
			jPanel.setLayout(null);
		}
		
		return jPanel;
	}
	/**
	 * カナ コンボ
	 * @return
	 */
	private JComboBox<String> getCmbkana(){
		if(cmbkana == null){
			cmbkana = new JComboBox<String>();
			cmbkana.setBounds(20, 10, 60, 20);
			cmbkana.setBackground(Color.white);
			cmbkana.setMaximumRowCount(20);
			
			cmbkana.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The combo index is also used as the index into aryKanaCode, so aryKanaName
					// and aryKanaCode must stay parallel arrays.
					int ix = cmbkana.getSelectedIndex();
					String kanagrp = CommonArea.aryKanaCode[ix];
					setUser(kanagrp);
				}
			});
		}
		return cmbkana;
	}
	
	/**
	 * 利用者テーブル
	 * @return JScrollPane
	 */
	private JScrollPane getJScrollPane1(){
		if(jScrollPane1 == null){
			jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20,  40, 220, 450);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	private JTable getJTable1(){
		if(jTable1 == null){
			model1 = new DefaultTableModel(rowData1, cname1) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row, int p_column){
					//編集不可にする
					return false;
				}
			};

			jTable1 = new JTable(model1);
			
			final JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);	//	列幅保持
			jHeader.setReorderingAllowed(false);	//	列移動不可

			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	//	自動サイズ変更をオフ
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	//	単一選択可
			jTable1.setFocusable(false);	//	フォーカス不可
			jTable1.setRowHeight(25);	//	行の高さ

			jTable1.getColumnModel().getColumn(0).setPreferredWidth(100);	//	列幅
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(100);	//	列幅
			
			// One renderer instance serves every cell of this table.
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());
			
			jTable1.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {

					// The pressed row is already selected by the time this runs; -1 means the
					// click missed every row.
					int i = jTable1.getSelectedRow();
					if(i != -1){

						swin = true;
 
						// The hidden table holds boxed Integers from setUser, so this cast unboxes
						// them.
						savuserid = (int)jTable2.getValueAt(i, 0);
						savusername = (String)jTable1.getValueAt(i, 0);
						savlevel = (int)jTable2.getValueAt(i, 1);
						savlevelname = (String)jTable1.getValueAt(i, 1);
				
						// Hiding the dialog ends the modal wait in the constructor and returns
						// control to the caller.
						setVisible(false);
					}
				}
			});
		}
		return jTable1;
	}
	
	/**
	 * 利用者ID・介護度テーブル（非表示）
	 * @return JScrollPane
	 */
	private JScrollPane getJScrollPane2(){
		if(jScrollPane2 == null){
			jScrollPane2 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane2.setBounds(440,  40, 70, 450);
			jScrollPane2.setViewportView(getJTable2());
			// Kept hidden and placed outside the dialog width; it exists only to carry IDs and
			// levels by row index.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	private JTable getJTable2(){
		if(jTable2 == null){
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row, int p_column){
					//編集不可にする
					return false;
				}
			};

			jTable2 = new JTable(model2);
			
			final JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);	//	列幅保持
			jHeader.setReorderingAllowed(false);	//	列移動不可

			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);	//	自動サイズ変更をオフ
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	//	単一選択可
			jTable2.setFocusable(false);	//	フォーカス不可
			jTable2.setRowHeight(25);	//	行の高さ

			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);	//	列幅
			jTable2.getColumnModel().getColumn(1).setPreferredWidth(35);	//	列幅
			
			jTable2.setDefaultRenderer(Object.class, new MyRenderer());
			
		}
		return jTable2;
	}
	private void setItem(){
		
		jPanel.add(getCmbkana(), null);
		
		jPanel.add(getJScrollPane1(), null);
		// Removing from the last row down keeps the remaining indexes valid while rows are
		// deleted.
		for (int i = model1.getRowCount()-1; i >= 0 ; i--) {
		    model1.removeRow(i);
		}
		jPanel.add(getJScrollPane2(), null);
		for (int i = model2.getRowCount()-1; i >= 0 ; i--) {
		    model2.removeRow(i);
		}
		
		cmbkana.removeAllItems();
		for(int i = 0; i < CommonArea.aryKanaName.length; i++){
			cmbkana.addItem(CommonArea.aryKanaName[i]);
		}
		// Index 0 pairs with aryKanaCode[0], so the first load uses the same group that the combo
		// shows.
		cmbkana.setSelectedIndex(0);
		String kanagrp = CommonArea.aryKanaCode[0];
		setUser(kanagrp);

	}

	/**
	 * 利用者データテーブル設定
	 */
	private void setUser(String kanagrp){
		
		// Clearing both models first keeps rows from piling up when setUser runs again for another
		// group.
		for (int i = model1.getRowCount()-1; i >= 0 ; i--) {
		    model1.removeRow(i);
		}
		for (int i = model2.getRowCount()-1; i >= 0 ; i--) {
		    model2.removeRow(i);
		}		

		try{
			cnSQLite = new CnSQLite();
			dbUser_Cntl = new DbUser_Cntl();
			rsUser_Cntl = null;

			//	利用者と介護度
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " user.id AS id,user.name1 AS name1,user.name2 AS name2,user.kana1 AS kana1,user.kana2 AS kana2,user.carelevel AS carelevel";
			sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			// LEFT JOIN keeps users with no matching CARELEVEL row; their carelevelname comes back
			// as SQL NULL.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";

			if(kanagrp != "all"){
				sqlQuery += " WHERE";
				// The kana code is appended right after the first-character expression, so each
				// code other than "all" must supply its own operator and operand.
				sqlQuery += "     SUBSTR(kana1,1,1) " + kanagrp;
			}
			
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";

			// Returns the first row, or null when there are none; readNext returns null past the
			// last row, and the loop uses that null as its only stop.
			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery, prgname);

			while(rsUser_Cntl != null){

				String username = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2");
				String levelname = rsUser_Cntl.getString("carelevelname");
				int id = rsUser_Cntl.getInt("id");
				// JDBC getInt gives 0 for a NULL carelevel.
				int level = rsUser_Cntl.getInt("carelevel");

				model1.addRow(new Object[]{username,levelname});
				// Added in the same iteration as model1, which keeps the row indexes of both
				// tables aligned.
				model2.addRow(new Object[]{id,level});

				rsUser_Cntl = dbUser_Cntl.readNext(prgname);
			}
		}
		catch(Exception e){
			StackTraceElement st[] = e.getStackTrace();
			// Records the line number of the top stack frame and the exception class and message,
			// then writes them to CommonArea.log_path.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);

			e.printStackTrace();
		}
		finally{
			// Runs on success and on failure, so the DB handle and the connection are closed after
			// every load.
			dbUser_Cntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * 行の描画（中央寄せ・縞模様）
	 */
	private static class MyRenderer extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;
		@Override
		public Component getTableCellRendererComponent(
				JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){

			// The shown tables have only two columns, so cases 2 to 4 never match here.
			switch(column){
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				setHorizontalAlignment(JLabel.CENTER);	//	文字寄せ
				break;
			}
			
			// The renderer component is reused for every cell, so the background is set on both
			// branches; otherwise one row's colour would carry over. Rows 0, 2, 4 are white and
			// rows 1, 3 are grey.
			if(row%2 == 0){
				setBackground(new Color(0xff, 0xff, 0xff));
			}
			else{
				setBackground(new Color(0xf0, 0xf0, 0xf0));
			}

			// The parent applies the selection colours when isSelected is true, so the stripe
			// colour shows only on unselected rows.
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}
	
}
