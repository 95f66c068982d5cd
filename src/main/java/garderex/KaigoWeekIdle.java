/*
 * Shows a modal weekly grid of visit slots for one weekday and one week number (1 to 5). The left
 * table lists each helper by name and kana, followed by one row per record stored under the helper
 * value 999999999, labelled 未定. The right table has 96 columns, one per 15 minutes of the day.
 * Each cell is coloured by the visit's kind colour, pale red for a helper's no-work time, or
 * striped white/grey when free. setRept rebuilds both models together with the per-cell id and
 * colour arrays; ColorRenderer2 then reads those arrays by row and column, and a mouse press on a
 * booked cell opens a popup with that record's details from viewRept.
 */
package garderex;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbHelp;
import dbaccess.DbNoWorkTime;
import dbaccess.DbRept_Serv;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import sqlbase.SqlBase;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoComboData;
import subroutine.LogWrite;
import subroutine.SetTime;

public class KaigoWeekIdle extends JDialog {
	
	private static final long serialVersionUID = 1L;
    /**
     * Passed to every DbAccess/DbHelp/DbRept_Serv call and used as the prefix of each log line
     * written in the catch blocks.
     */
    private final String prgname = "KaigoWeekIdle";
	public static JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;
	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * The unnamed third column is only 10 pixels wide (see getJTable1) and only ever gets an empty
	 * string.
	 */
	private final String [] cname1 = {"氏名","ｶﾅ氏名",""};
	private final String[][] rowData1 = {{"","",""}};
	private JViewport view1 = null;
	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * One header per 15-minute slot, 24 hours × 4 = 96 columns. Only every fourth column carries
	 * the hour number, so column 36 (" 9") starts 9:00, and the "." columns mark the half hour.
	 */
	private final String [] cname2 = {" 0","",".",""," 1","",".",""," 2","",".",""," 3","",".",""," 4","",".",""," 5","",".",""," 6","",".",""," 7","",".",""," 8","",".",""," 9","",".",""
				,"10","",".","","11","",".","","12","",".","","13","",".","","14","",".","","15","",".","","16","",".","","17","",".","","18","",".",""
				,"19","",".","","20","",".","","21","",".","","22","",".","","23","",".",""};
	/**
	 * Placeholder row used only to build model2; setItem removes every row before the first load.
	 */
	private final String[][] rowData2 = {{	"","","","","","","","","","","","","","","","","","","",""
										   ,"","","","","","","","","","","","","","","","","","",""
										   ,"","","","","","","","","","","","","","","","","","",""
										   ,"","","","","","","","","","","","","","","","","","",""
										   ,"","","","","","","","","","","","","","","","","","",""
										   }};
	private JViewport view2 = null;
	private JTextField txtweek = null;
	private final JToggleButton[] tglweekno = new JToggleButton[6];
	private JLabel[] lblserv = null;
	private ButtonGroup group = null;
	
	/**
	 * Weekday index into aryweek (1 = 日曜日 … 7 = 土曜日). It is also the value compared with the week
	 * column in every repttbl and noworktimetbl query.
	 */
	private int savweek = 0;
	/**
	 * Row total for the current load: helper count plus the undecided count for the chosen week
	 * number. It sizes the four per-cell arrays.
	 */
	private int rowcnt = 0;;
	/**
	 * Scratch buffer of user names, one per 15-minute slot, for the row being built. It is cleared
	 * before each helper or undecided row, so it never holds more than one row at a time.
	 */
	private String [] tbluser = new String[48 * 2];
	/**
	 * Record id per [row][slot]. 0 means no visit, and the mouse handler ignores those cells.
	 */
	private int [][] tblreptid;
	/**
	 * Together with tblgreen and tblblue, holds the background colour per [row][slot]. The value
	 * 255,255,255 tells ColorRenderer2 to fall back to its striped default.
	 */
	private int [][] tblred;
	private int [][] tblgreen;
	private int [][] tblblue;
	/**
	 * Kind ids and their short names and RGB colours, filled in setItem from KaigoComboData and
	 * used only to build the legend labels.
	 */
	private int [] arykindid = null;
	private String [] arykindshort;
	private int [] arykindred = null;
	private int [] arykindgreen = null;
	private int [] arykindblue = null;
	/**
	 * Index 0 is blank so that savweek values 1–7 index the weekday names directly.
	 */
	private final String[] aryweek = {"","日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};
	private final String[] aryweekno = {"１","２","３","４","５"};
	private JPopupMenu popup = null;
	private CnSQLite cnSQLite;
	private DbAccess_Cnt dbAccess_Cnt;
	private DbHelp dbHelp;
	private DbRept_Serv dbRept_Serv;
	private DbNoWorkTime dbNoWorkTime;
	private ResultSet rsAccess_Cnt;
	private ResultSet rsHelp;
	private ResultSet rsRept_Serv;
	private ResultSet rsNoWorkTime;

	private SqlBase sqlBase = new SqlBase();
	private LogWrite logWrite = new LogWrite();
	private KaigoComboData kaigoComboData = new KaigoComboData();
	private SetTime setTime = new SetTime();

	/**
	 * Stores the weekday before setItem runs, because setItem both shows the weekday name and
	 * triggers the first query with it. setVisible(true) comes last; when p_modal is true it
	 * blocks the caller until the dialog is hidden.
	 */
	public KaigoWeekIdle(JDialog p_parent,String p_title, boolean p_modal,int p_week){
		super(p_parent,p_title,p_modal);

		savweek = p_week;

		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		int [] dimension;
		// calcSize turns the design size 1770×900 into the actual window size for the current OS
		// name.
		dimension = size.calcSize(CommonArea.osName,1770,900);
		setSize(dimension[0],dimension[1]);
		setLocationRelativeTo(null);
		
		add(getJPanel(), null);
		setItem();
		setVisible(true);
	}
	
	private JPanel getJPanel(){
		if(jPanel == null){
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(1770,900));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/**
	 * The 戻る button only hides the dialog, which releases a modal caller waiting in the
	 * constructor; it does not dispose it.
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1670, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * Must be created before getJScrollPane2, which borrows this pane's vertical scrollbar;
	 * setItem keeps that order.
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(20,30);
			jScrollPane1.setBounds(20, 50, 230, 810);
			view1 = new JViewport();
			view1.setView(getJTable1());
			jScrollPane1.setViewport(view1);
		}
		return jScrollPane1;
	}

	/**
	 * Read-only name table. Its 48-pixel row height matches jTable2, so row n of both tables lines
	 * up while they share one scrollbar.
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
			model1 = new DefaultTableModel(rowData1,cname1){
			private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row,int p_column){
					return false;
				}
			};
			jTable1 = new JTable(model1);
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setFont(new Font("Dialog",Font.PLAIN,12));
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setFont(new Font("Dialog",Font.PLAIN,12));
			jTable1.setRowHeight(48);
			
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(10);
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(20,30);
			jScrollPane2.setBounds(250, 50, 1500, 810);
			view2 = new JViewport();
			view2.setView(getJTable2());
			jScrollPane2.setViewport(view2);
			// Both scroll panes use the same vertical scrollbar, so scrolling the slot grid also
			// scrolls the helper names. This would throw if jScrollPane1 had not been built yet.
			jScrollPane2.setVerticalScrollBar(jScrollPane1.getVerticalScrollBar());
		}
		return jScrollPane2;
	}

	/**
	 * Read-only grid of 96 slot columns, each 18 pixels wide because AUTO_RESIZE_OFF keeps
	 * preferred widths. The full grid is about 1728 pixels and scrolls horizontally inside the
	 * 1500-pixel pane.
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2,cname2){
			private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row,int p_column){
					return false;
				}
			};
			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setFont(new Font("Dialog",Font.PLAIN,12));
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setFont(new Font("Dialog",Font.PLAIN,12));
			jTable2.setRowHeight(48);
			for(int i = 0 ; i < 48 * 2 ; i ++){
				jTable2.getColumnModel().getColumn(i).setPreferredWidth(18);
			}
			
			// A press on a cell that holds a record id loads that record into a new popup and
			// shows it at the pointer; presses outside the rows or on empty slots do nothing.
			jTable2.addMouseListener(new MouseAdapter(){
				public void	mousePressed(MouseEvent e){
					Point point = e.getPoint();
					int row = jTable2.rowAtPoint(point);
					int col = jTable2.columnAtPoint(point);
					jTable2.clearSelection();
					if(row == -1 || col == -1) return;
					// Indexes the arrays built by the last setRept, whose row count equals the
					// model's row count.
					if(tblreptid[row][col] == 0) return;
					int wrkreptid = tblreptid[row][col];
					viewRept(wrkreptid);
					popup.show(e.getComponent(), e.getX(), e.getY());
				}
			});
		}
		return jTable2;
	}

	private JTextField getTxtweek() {
		if (txtweek == null) {
			txtweek = new JTextField();
			txtweek.setBounds(20, 10, 80, 20);
			txtweek.setFocusable(false);
			txtweek.setFont(new Font("Dialog",Font.PLAIN,12));
			txtweek.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtweek;
	}

	// 第x週のチェックを設定
	private JToggleButton getTglWeekno(final int ix){
		// Buttons are created lazily per index. setItem fills only indexes 0–4, matching the five
		// entries of aryweekno.
		if (tglweekno[ix] == null) {
			tglweekno[ix] = new JToggleButton();
			// Buttons sit side by side 50 pixels apart, e.g. index 2 at x = 120.
			int posx = ix * 50 + 20;
			int posy = 30;
			tglweekno[ix].setBounds(posx, posy, 50, 19);
			tglweekno[ix].setText(aryweekno[ix]);
			tglweekno[ix].addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					int keycode = e.getKeyCode();
				}
			});
			// Pressing a button reloads the whole grid for week number ix + 1, e.g. the button
			// labelled ２ loads week 2.
			tglweekno[ix].addMouseListener(new MouseAdapter(){
				public void	mousePressed(MouseEvent e){
					int wrkweekno = ix + 1;
					setRept(wrkweekno);
				}
			});
		}
		return tglweekno[ix];
	}
	
	private void setItem(){
		//区分コンボボックス定義値設定
		KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("tbl");
		arykindid = dtCmbkindData.getSavid();
		arykindshort = dtCmbkindData.getSavshort();
		arykindred = dtCmbkindData.getSavred();
		arykindgreen = dtCmbkindData.getSavgreen();
		arykindblue = dtCmbkindData.getSavblue();

		// サービス区分ラベル
		lblserv = new JLabel[arykindid.length];
		// Legend labels, one per kind, placed 50 pixels apart from x = 400 and painted in that
		// kind's colour so the grid colours can be read.
		int posx = 0;
		int posy = 0;
		for(int i = 0 ; i < arykindid.length ; i++){
			lblserv[i] = new JLabel();
			posx = i * 50 + 400;
			posy = 20;
			lblserv[i].setBounds(posx, posy, 49, 19);
			lblserv[i].setHorizontalAlignment(JLabel.CENTER);
			lblserv[i].setFont(new Font("Dialog",Font.PLAIN,12));
			lblserv[i].setOpaque(true);
			lblserv[i].setBorder(new LineBorder(Color.BLACK));
			lblserv[i].setBackground(new Color(arykindred[i],arykindgreen[i],arykindblue[i]));
			lblserv[i].setText(arykindshort[i]);
		}
		for(int i = 0 ; i < arykindid.length ; i++){
			jPanel.add(lblserv[i]);
		}
		jPanel.add(getBtnend(), null);
		jPanel.add(getTxtweek(), null);
		
		// The ButtonGroup keeps only one week-number button selected at a time.
		group = new ButtonGroup();
		for(int i = 0 ; i < 5 ; i++){
			jPanel.add(getTglWeekno(i), null);
			group.add(tglweekno[i]);
		}
		
		// Adding the panes creates the tables and models, so the row clearing below must come
		// after these calls.
		jPanel.add(getJScrollPane1(),null);
		// Rows are removed from the last index down so the remaining indexes stay valid while rows
		// are deleted.
		for(int i = model1.getRowCount() - 1 ; i >= 0 ; i--){
			model1.removeRow(i);
		}
		jPanel.add(getJScrollPane2(),null);
		for(int i = model2.getRowCount() - 1 ; i >= 0 ; i--){
			model2.removeRow(i);
		}
		// The first display is always week 1, with its button preselected to match.
		txtweek.setText(aryweek[savweek]);
		tglweekno[0].setSelected(true);
		int wrkweekno = 1;
		setRept(wrkweekno);
		// Starts the grid scrolled right: 560 pixels at 18 per column skips about 31 slots, so the
		// view opens near 7:45.
		view2.setViewPosition(new Point(560,0));
	}
	
	//ヘルパー数を取得
	private int getHelpcount(){
		// Counts every row of helptbl, giving one grid row per helper. It returns 0 when no row
		// comes back or when the query fails; the failure is logged and the connection is closed
		// in finally.
		int cnt = 0;
		try{
			cnSQLite = new CnSQLite();
			dbAccess_Cnt = new DbAccess_Cnt();
			rsAccess_Cnt = null;
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " count(id) AS object_cnt";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " helptbl AS help";

			rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery,prgname);
			if(rsAccess_Cnt != null){
				cnt = rsAccess_Cnt.getInt("object_cnt");
			}
			else {
				cnt = 0;
			}
		}
		catch(Exception e){
			StackTraceElement [] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + 
									" " + e.getClass().getName() +
									": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}
		finally{
			dbAccess_Cnt.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return cnt;
	}
	
	//当週の未定数を取得
	private int getUndecidedcount(final int p_weekno){
		// Counts records for the given week number on the saved weekday whose help1idw1 is
		// 999999999, using the table expression from SqlBase.getSqlRept. Like getHelpcount, it
		// returns 0 when the read fails.
		int cnt = 0;
		try{
			cnSQLite = new CnSQLite();
			dbAccess_Cnt = new DbAccess_Cnt();
			rsAccess_Cnt = null;
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " count(id) AS object_cnt";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + sqlBase.getSqlRept(p_weekno);
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     help1idw1 = 999999999";
			sqlQuery = sqlQuery + " AND week = " + savweek;

			rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery,prgname);
			if(rsAccess_Cnt != null){
				cnt = rsAccess_Cnt.getInt("object_cnt");
			}
			else {
				cnt = 0;
			}
		}
		catch(Exception e){
			StackTraceElement [] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + 
									" " + e.getClass().getName() +
									": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}
		finally{
			dbAccess_Cnt.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return cnt;
	}
	
	private void setRept(final int p_weekno){
		// Clears both models before refilling so that switching week numbers does not append rows
		// to the old ones.
		for(int i = model1.getRowCount() - 1 ; i >= 0 ; i--){
			model1.removeRow(i);
		}
		for(int i = model2.getRowCount() - 1 ; i >= 0 ; i--){
			model2.removeRow(i);
		}
		// 行数を設定
		rowcnt = getHelpcount() + getUndecidedcount(p_weekno);
		// セルごとの記録表IDと表示色の配列を確保
		tblreptid = new int[rowcnt][48 * 2];
		// Fresh arrays are allocated on every call, which is why a new ColorRenderer2 is installed
		// at the end of this method.
		tblred = new int[rowcnt][48 * 2];
		tblgreen = new int[rowcnt][48 * 2];
		tblblue = new int[rowcnt][48 * 2];

		try{
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();
			dbRept_Serv = new DbRept_Serv();
			dbNoWorkTime = new DbNoWorkTime();
			rsHelp = null;
			rsRept_Serv = null;
			rsNoWorkTime = null;
			// 該当週のヘルパーの記録表から訪問時間を設定
			int row = 0;																// 行番号
			
			// Helpers are read in kana order. The loop ends when readNext yields null, and each
			// pass builds matching rows in both models at the same index.
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,name1,name2,kana1,kana2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " helptbl AS help";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " kana1,kana2";

			rsHelp = dbHelp.readSequential(sqlQuery,prgname);
			while(rsHelp != null){
				Vector<String> vec1 = new Vector<String>();
				Vector<String> vec2 = new Vector<String>();
				String strname = rsHelp.getString("name1") + rsHelp.getString("name2");
				String strkana = rsHelp.getString("kana1") + rsHelp.getString("kana2");
				vec1.add(strname);
				vec1.add(strkana);
				int wrkhelpid = rsHelp.getInt("id");
				// ヘルパーの曜日別の訪問日の訪問時間をセット
				setReptdata(wrkhelpid,p_weekno,row);
				
				// Cells are only 18 pixels wide, so up to three leading characters of the user
				// name are stacked vertically with HTML line breaks. Names longer than three
				// characters are cut.
				for(int i = 0 ; i < (48 * 2) ; i++){
					String struser = "";
					if(tbluser[i].length() == 1) struser = tbluser[i];
					else if(tbluser[i].length() == 2) struser = "<html>" + tbluser[i].substring(0, 1) + "<br>" + tbluser[i].substring(1, 2) + "</html>";
					else if(tbluser[i].length() >= 3) struser = "<html>" + tbluser[i].substring(0, 1) + "<br>" + tbluser[i].substring(1, 2) + "<br>" + tbluser[i].substring(2, 3) + "</html>";
					vec2.add(struser);
				}
				// Both rows are inserted at the same index so names and slots stay paired. row
				// also indexes the per-cell arrays that setReptdata just filled.
				model1.insertRow(row,vec1);
				model2.insertRow(row,vec2);
				row++;
				rsHelp = dbHelp.readNext(prgname);
			}
			
			// 未定のサービスをセットする
			setUndecided(p_weekno,row);
		}
		catch(Exception e){
			StackTraceElement [] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + 
									" " + e.getClass().getName() +
									": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}
		finally{
			dbHelp.closeDB(prgname);
			dbRept_Serv.closeDB(prgname);
			dbNoWorkTime.closeDB(prgname);
			cnSQLite.closeCN();
		}
		// Renderers are set after loading; ColorRenderer2 keeps references to the arrays created
		// in this call.
		jTable1.setDefaultRenderer(Object.class,new ColorRenderer1());
		jTable2.setDefaultRenderer(Object.class,new ColorRenderer2(tblred,tblgreen,tblblue));
	}
	
	//記録表からヘルパーの該当週のサービスを取得
	private void setReptdata(final int p_helpid,final int p_weekno,final int p_row) throws SQLException{
		// Fills tbluser and the row p_row of the id and colour arrays for one helper. It does this
		// in two passes, no-work time first and visits second, so a visit overlapping no-work time
		// shows the visit colour. The caller supplies the open DbNoWorkTime and DbRept_Serv.
		int wrkweekno;
		int wrkstime1,wrketime1;
		int wrkstime2,wrketime2;
		int ix1,ix2;
		// Resets every slot of this row to empty, id 0 and white before marking.
		for(int i = 0 ; i < (48 * 2) ; i++){tbluser[i] = "";tblreptid[p_row][i] = 0;tblred[p_row][i] = 255;tblgreen[p_row][i] = 255;tblblue[p_row][i] = 255;}

		sqlQuery = "";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " weekno,stime1,etime1,stime2,etime2";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " noworktimetbl AS noworktime";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     helpid = " + p_helpid;
		sqlQuery = sqlQuery + " AND week = " + savweek;

		// Each no-work row has up to two intervals in minutes. Each interval becomes slots
		// start/15 up to but not including end/15, e.g. 540–600 marks slots 36–39.
		rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery,prgname);
		while(rsNoWorkTime != null){
			wrkweekno = rsNoWorkTime.getInt("weekno");
			wrkstime1 = rsNoWorkTime.getInt("stime1");
			wrketime1 = rsNoWorkTime.getInt("etime1");
			wrkstime2 = rsNoWorkTime.getInt("stime2");
			wrketime2 = rsNoWorkTime.getInt("etime2");
			ix1 = 0;ix2 = 0;
			
			// weekno 0 means the interval applies regardless of the selected week number.
			if(wrkweekno == 0){
				ix1 = wrkstime1 / 15;
				ix2 = wrketime1 / 15;

				for(int i = ix1 ; i < ix2 ; i++){
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
				ix1 = wrkstime2 / 15;
				ix2 = wrketime2 / 15;

				for(int i = ix1 ; i < ix2 ; i++){
					tblred[p_row][i] = 255;
					tblgreen[p_row][i] = 200;
					tblblue[p_row][i] = 200;
				}
				
			}
			else {
				// A row with a nonzero weekno marks its intervals only when it equals the selected
				// week number.
				for(int i = 1 ; i < 6 ; i++){
					if(wrkweekno == p_weekno){
						ix1 = wrkstime1 / 15;
						ix2 = wrketime1 / 15;

						for(int j = ix1 ; j < ix2 ; j++){
							tblred[p_row][j] = 255;
							tblgreen[p_row][j] = 200;
							tblblue[p_row][j] = 200;
						}
						ix1 = wrkstime2 / 15;
						ix2 = wrketime2 / 15;

						for(int j = ix1 ; j < ix2 ; j++){
							tblred[p_row][j] = 255;
							tblgreen[p_row][j] = 200;
							tblblue[p_row][j] = 200;
						}
					}
				}
			}
			rsNoWorkTime = dbNoWorkTime.readNext(prgname);
		}
		
		// 訪問時間を設定
		sqlQuery = "";
		// The rept expression takes the records where this helper is either the first or the
		// second helper for the chosen week number. It renames that column to help1idw1 so the
		// outer query is the same for each case 1–5.
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " rept AS";
		switch(p_weekno){
			case 1:
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw1 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
				sqlQuery = sqlQuery + " FROM repttbl";
				sqlQuery = sqlQuery + " WHERE help1idw1 = " + p_helpid + " AND week = " + savweek;
				sqlQuery = sqlQuery + " UNION ALL";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw1 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
				sqlQuery = sqlQuery + " FROM repttbl";
				sqlQuery = sqlQuery + " WHERE help2idw1 = " + p_helpid + " AND week = " + savweek;
				sqlQuery = sqlQuery + " )";
				break;
			case 2:
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw2 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
				sqlQuery = sqlQuery + " FROM repttbl";
				sqlQuery = sqlQuery + " WHERE help1idw2 = " + p_helpid + " AND week = " + savweek;
				sqlQuery = sqlQuery + " UNION ALL";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw2 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
				sqlQuery = sqlQuery + " FROM repttbl";
				sqlQuery = sqlQuery + " WHERE help2idw2 = " + p_helpid + " AND week = " + savweek;
				sqlQuery = sqlQuery + " )";
				break;
			case 3:
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw3 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
				sqlQuery = sqlQuery + " FROM repttbl";
				sqlQuery = sqlQuery + " WHERE help1idw3 = " + p_helpid + " AND week = " + savweek;
				sqlQuery = sqlQuery + " UNION ALL";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw3 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
				sqlQuery = sqlQuery + " FROM repttbl";
				sqlQuery = sqlQuery + " WHERE help2idw3 = " + p_helpid + " AND week = " + savweek;
				sqlQuery = sqlQuery + " )";
				break;
			case 4:
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw4 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
				sqlQuery = sqlQuery + " FROM repttbl";
				sqlQuery = sqlQuery + " WHERE help1idw4 = " + p_helpid + " AND week = " + savweek;
				sqlQuery = sqlQuery + " UNION ALL";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw4 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
				sqlQuery = sqlQuery + " FROM repttbl";
				sqlQuery = sqlQuery + " WHERE help2idw4 = " + p_helpid + " AND week = " + savweek;
				sqlQuery = sqlQuery + " )";
				break;
			case 5:
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw5 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
				sqlQuery = sqlQuery + " FROM repttbl";
				sqlQuery = sqlQuery + " WHERE help1idw5 = " + p_helpid + " AND week = " + savweek;
				sqlQuery = sqlQuery + " UNION ALL";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw5 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
				sqlQuery = sqlQuery + " FROM repttbl";
				sqlQuery = sqlQuery + " WHERE help2idw5 = " + p_helpid + " AND week = " + savweek;
				sqlQuery = sqlQuery + " )";
				break;
		}
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " rept.*";
		sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		sqlQuery = sqlQuery + ",serv.name AS servname";
		sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
		// IFNULL gives white for visits whose service or kind is missing, which the renderer then
		// shows as a free, striped cell.
		sqlQuery = sqlQuery + ",IFNULL(kind.red,255) AS red,IFNULL(kind.green,255) AS green,IFNULL(kind.blue,255) AS blue";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " rept";
		sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = rept.userid";
		sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = rept.servid";
		sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
		sqlQuery = sqlQuery + " ORDER BY";
		// Rows come in start-time order, so where visits overlap, the later-starting one
		// overwrites the earlier one's slots.
		sqlQuery = sqlQuery + " stime";
		rsRept_Serv = dbRept_Serv.readSequential(sqlQuery,prgname);
		while(rsRept_Serv != null){
			// Same minute-to-slot mapping as the no-work intervals: end slot exclusive, so a
			// 15-minute visit fills exactly one cell.
			ix1 = rsRept_Serv.getInt("stime") / 15;
			ix2 = rsRept_Serv.getInt("etime") / 15;

			for(int i = ix1 ; i < ix2 ; i++){
				tbluser[i] = rsRept_Serv.getString("username1");
				tblreptid[p_row][i] = rsRept_Serv.getInt("id");
				tblred[p_row][i] = rsRept_Serv.getInt("red");
				tblgreen[p_row][i] = rsRept_Serv.getInt("green");
				tblblue[p_row][i] = rsRept_Serv.getInt("blue");
			}
			
			rsRept_Serv = dbRept_Serv.readNext(prgname);
		}
	}
	
	private void setUndecided(final int p_weekno,final int p_row) throws SQLException{
		int ix1,ix2;
		int row;
		// Undecided rows are appended after the last helper row, at index p_row onward. They must
		// fit within rowcnt, which reserved getUndecidedcount rows.
		row = p_row;

		// 訪問時間を設定
		sqlQuery = "";
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " rept AS";
		// Same per-week selection as setReptdata, but it matches records whose first or second
		// helper value is 999999999 instead of a helper id.
		switch(p_weekno){
			case 1:
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw1 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
				sqlQuery = sqlQuery + " FROM repttbl";
				sqlQuery = sqlQuery + " WHERE help1idw1 = " + "999999999" + " AND week = " + savweek;
				sqlQuery = sqlQuery + " UNION ALL";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw1 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
				sqlQuery = sqlQuery + " FROM repttbl";
				sqlQuery = sqlQuery + " WHERE help2idw1 = " + "999999999" + " AND week = " + savweek;
				sqlQuery = sqlQuery + " )";
				break;
			case 2:
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw2 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
				sqlQuery = sqlQuery + " FROM repttbl";
				sqlQuery = sqlQuery + " WHERE help1idw2 = " + "999999999" + " AND week = " + savweek;
				sqlQuery = sqlQuery + " UNION ALL";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw2 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
				sqlQuery = sqlQuery + " FROM repttbl";
				sqlQuery = sqlQuery + " WHERE help2idw2 = " + "999999999" + " AND week = " + savweek;
				sqlQuery = sqlQuery + " )";
				break;
			case 3:
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw3 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
				sqlQuery = sqlQuery + " FROM repttbl";
				sqlQuery = sqlQuery + " WHERE help1idw3 = " + "999999999" + " AND week = " + savweek;
				sqlQuery = sqlQuery + " UNION ALL";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw3 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
				sqlQuery = sqlQuery + " FROM repttbl";
				sqlQuery = sqlQuery + " WHERE help2idw3 = " + "999999999" + " AND week = " + savweek;
				sqlQuery = sqlQuery + " )";
				break;
			case 4:
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw4 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
				sqlQuery = sqlQuery + " FROM repttbl";
				sqlQuery = sqlQuery + " WHERE help1idw4 = " + "999999999" + " AND week = " + savweek;
				sqlQuery = sqlQuery + " UNION ALL";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw4 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
				sqlQuery = sqlQuery + " FROM repttbl";
				sqlQuery = sqlQuery + " WHERE help2idw4 = " + "999999999" + " AND week = " + savweek;
				sqlQuery = sqlQuery + " )";
				break;
			case 5:
				sqlQuery = sqlQuery + " (";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help1idw5 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
				sqlQuery = sqlQuery + " FROM repttbl";
				sqlQuery = sqlQuery + " WHERE help1idw5 = " + "999999999" + " AND week = " + savweek;
				sqlQuery = sqlQuery + " UNION ALL";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " id,userid,servid,week,stime,etime,idle,istime,ietime,helpcnt,help2idw5 AS help1idw1,0 AS help2idw1,memo,adddate,uptdate";
				sqlQuery = sqlQuery + " FROM repttbl";
				sqlQuery = sqlQuery + " WHERE help2idw5 = " + "999999999" + " AND week = " + savweek;
				sqlQuery = sqlQuery + " )";
				break;
		}
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " rept.*";
		sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		sqlQuery = sqlQuery + ",serv.name AS servname";
		sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
		sqlQuery = sqlQuery + ",IFNULL(kind.red,255) AS red,IFNULL(kind.green,255) AS green,IFNULL(kind.blue,255) AS blue";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " rept";
		sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = rept.userid";
		sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = rept.servid";
		sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
		sqlQuery = sqlQuery + " ORDER BY";
		sqlQuery = sqlQuery + " stime";
		rsRept_Serv = dbRept_Serv.readSequential(sqlQuery,prgname);
		while(rsRept_Serv != null){
			// Each undecided record gets its own grid row, so the row's slots are reset per record
			// rather than per helper.
			for(int i = 0 ; i < (48 * 2) ; i++){tbluser[i] = "";tblreptid[row][i] = 0;tblred[row][i] = 255;tblgreen[row][i] = 255;tblblue[row][i] = 255;}
			
			Vector<String> vec1 = new Vector<String>();
			Vector<String> vec2 = new Vector<String>();
			// The name column shows 未定 and the kana column is left blank for these rows.
			vec1.add("未定");
			vec1.add("");
			ix1 = rsRept_Serv.getInt("stime") / 15;
			ix2 = rsRept_Serv.getInt("etime") / 15;

			for(int i = ix1 ; i < ix2 ; i++){
				tbluser[i] = rsRept_Serv.getString("username1");
				tblreptid[row][i] = rsRept_Serv.getInt("id");
				tblred[row][i] = rsRept_Serv.getInt("red");
				tblgreen[row][i] = rsRept_Serv.getInt("green");
				tblblue[row][i] = rsRept_Serv.getInt("blue");
			}
			// Unlike helper rows, at most two characters of the user name are stacked here.
			for(int i = 0 ; i < (48 * 2) ; i++){
				String struser = "";
				if(tbluser[i].length() == 1) struser = tbluser[i];
				else if(tbluser[i].length() >= 2) struser = "<html>" + tbluser[i].substring(0, 1) + "<br>" + tbluser[i].substring(1, 2) + "</html>";
				vec2.add(struser);
			}
			// The row index advances per record and indexes both the models and the per-cell
			// arrays, keeping them aligned.
			model1.insertRow(row,vec1);
			model2.insertRow(row,vec2);
			row++;
			rsRept_Serv = dbRept_Serv.readNext(prgname);
		}
	}
	
	/**
	 * Looks up one record with its user and service names and rebuilds popup from scratch. When no
	 * row is found, the popup gets four empty entries. The memo is added after a separator only
	 * when it is not empty. The caller shows the popup right after this returns.
	 */
	private void viewRept(final int p_reptid){
		String wrkuser = "";
		String wrkkana = "";
		String wrkserv = "";
		String wrktime = "";
		String wrkmemo = "";
		try{
			cnSQLite = new CnSQLite();
			dbRept_Serv = new DbRept_Serv();
			rsRept_Serv = null;
			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " rept AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " userid,servid,stime,etime,memo";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " repttbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " id = " + p_reptid;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " rept.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery = sqlQuery + ",serv.name AS servname";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " rept";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = rept.userid";
			sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = rept.servid";

			rsRept_Serv = dbRept_Serv.readSequential(sqlQuery,prgname);
			if(rsRept_Serv != null){
				wrkuser = rsRept_Serv.getString("username1") + rsRept_Serv.getString("username2");
				wrkkana = rsRept_Serv.getString("userkana1") + rsRept_Serv.getString("userkana2");
				wrkserv = rsRept_Serv.getString("servname");
				// Start and end are stored as minutes and formatted by setTime.minutetotime, then
				// joined as "start-end".
				wrktime = setTime.minutetotime(rsRept_Serv.getInt("stime")) + "-" + setTime.minutetotime(rsRept_Serv.getInt("etime"));
				wrkmemo = rsRept_Serv.getString("memo");
			}

			popup = new JPopupMenu();
			popup.add(wrkuser);
			popup.add(wrkkana);
			popup.add(wrkserv);
			popup.add(wrktime);
			if(wrkmemo.length() != 0){
				popup.addSeparator();
				popup.add(wrkmemo);
			}
		}
		catch(Exception e){
			StackTraceElement [] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + 
									" " + e.getClass().getName() +
									": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}
		finally{
			dbRept_Serv.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * Name-table renderer: alternates white and light grey by row parity (row 3 → 240,240,240) and
	 * left-aligns the text.
	 */
	private static class ColorRenderer1 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		public ColorRenderer1(){
			super();
		}
		@Override
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){
			if(row % 2 == 0){
				this.setBackground(new Color(255,255,255));
			}
			else {
				this.setBackground(new Color(240,240,240));
			}
			this.setHorizontalAlignment(LEFT);
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}
	/**
	 * Slot-grid renderer that colours each cell from the arrays it was given. It must be replaced
	 * whenever setRept allocates new arrays, or it would index stale ones.
	 */
	private static class ColorRenderer2 extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		private int[][] tblred;
		private int[][] tblgreen;
		private int[][] tblblue;
		public ColorRenderer2(final int[][] p_red,final int [][] p_green,final int [][] p_blue){
			super();
			tblred = p_red;
			tblgreen = p_green;
			tblblue = p_blue;
		}
		@Override
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){
			this.setHorizontalAlignment(CENTER);
			int r = tblred[row][column];
			int g = tblgreen[row][column];
			int b = tblblue[row][column];

			// Pure white means no visit or no-work mark. Such cells get the row stripe, and every
			// column that starts an hour (column % 4 == 0) is forced to grey so hour boundaries
			// stand out.
			if(r == 255 && g == 255 && b == 255){
				if(row % 2 == 0){
					this.setBackground(new Color(255,255,255));
				}
				else {
					this.setBackground(new Color(240,240,240));
				}
				if(column % 4 == 0){
					this.setBackground(new Color(240,240,240));
				}
			}
			else {
				this.setBackground(new Color(r,g,b));
			}
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}
}
