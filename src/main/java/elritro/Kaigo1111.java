/*
 * Shows a read-only monthly calendar of one user's scheduled visits in a modal dialog, with the
 * user's point limit and per-kind point totals above it. The constructor stores the month and
 * user, then builds a six-by-seven grid of small tables, loads the service-kind list, fills each
 * cell's header row from SetCalendar and finally reads the user's plan rows from SQLite into
 * per-cell arrays before writing them into the tables. The tbl* arrays, indexed by grid cell, are
 * shared by the calendar fill, the schedule load and the click handler, so the calendar must be
 * filled before the schedule is read. Clicking a cell of the shown month opens either an idle-time
 * dialog (header row) or the daily view (any other row), after which the totals and schedule are
 * reloaded. ColorRenderer colours each cell from two narrow trailing columns that carry the kind
 * index and the helper-check mark.
 */
package elritro;

import connect.CnSQLite;

import dbaccess.DbPlan_Name;
import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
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

import garderex.KaigoHelpIdle;
import garderex.KaigoUserDaily;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoComboData;
import subroutine.KaigoNoworkCheck;
import subroutine.KaigoSetDate;
import subroutine.KaigoTotal;
import subroutine.LogWrite;
import subroutine.SetCalendar;

//**********************************
//利用者の月間スケジュール照会
//**********************************
public class Kaigo1111 extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String prgname ="Kaigo1111";
	
	public static JFrame frame = null;
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;

	private JButton btnend = null;
	
	/**
	 * 42 cells are six weeks of seven days; a cell index is week row * 7 + weekday column, and the
	 * same index addresses model, jScrollPane and every tbl* array.
	 */
	private JTable[] jTable = new JTable[42];
	private JScrollPane[] jScrollPane = new JScrollPane[42];
    private DefaultTableModel[] model = new DefaultTableModel[42];
    /**
     * Blank column names and a single blank row form the starting data of every model; setItem
     * removes that row and inserts eight blank ones.
     */
    private String[] cname = { "", "", "","", "", "", ""};
    private String[][] rowData = { {"", "", "","", "", "", ""} };
    /**
     * Insertion row counter used while building the tables in setItem; setUserSchedule resets it
     * to 0.
     */
    private int row = 0;

    private JTextField txtyymm = null;
    private JTextField txtname = null;
    private JTextField txtlevel = null;
    private JTextField txtmaxpoint = null;
    private JTextField txtsumpoint = null;
    private JTextField[] txtpoint = null;
    
    private JLabel lblmaxpoint = null;
    private JLabel lblsumpoint = null;
    private JLabel[] lblpoint = null;
	private JLabel lblyymm = null;
	private JLabel lblname = null;
	private JLabel[] lblweek = new JLabel[7];

    /**
     * Shown month as yyyymm, the user id and the name passed in; all are fixed for the dialog's
     * lifetime.
     */
    private int savyymm = 0;
    private int savuserid = 0;
    private String savusername = null;
    /**
     * startymd and endymd are the yyyymmdd dates of the first and last grid cells, set by
     * setCalendar and used as the BETWEEN bounds of the plan query.
     */
    private int startyy = 0;
    private int startmm = 0;
    private int startdd = 0;
    private int startymd = 0;
    private int endyy = 0;
    private int endmm = 0;
    private int enddd = 0;
    private int endymd = 0;
    private int savdate = 0;
    private String fmtyymm = "";
    /**
     * Use start and end dates (yyyymmdd) read in getPoint; a value of 0 turns the matching date
     * check in the click handler off.
     */
    private int savusestart = 0;
    private int savuseend = 0;
    /**
     * Parallel arrays from KaigoComboData: index i gives a kind's id, short name and RGB colour,
     * and the same i places its point box and label and is the number written into table column 5.
     */
    private int[] arykindid = null;
    private String[] arykindshort = null;
    private int[] arykindred = null;
    private int[] arykindgreen = null;
    private int[] arykindblue = null;

    private String[] aryweek = {"日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};
   
	/**
	 * Per-cell date parts, weekday code and holiday name copied from SetCalendar; getIndexNo
	 * searches them and the click handler reads them.
	 */
	private int[] tblyy = new int[42];
	private int[] tblmm = new int[42];
	private int[] tbldd = new int[42];
	private int[] tblweek = new int[42];
	private String[] tblholiday = new String[42];

    /**
     * tblgyo holds how many plan entries a cell has; the [42][30] arrays hold up to 30 entries per
     * cell in date and start-time order.
     */
    private int[] tblgyo = new int[42];
    private int[][] tblkindid = new int[42][30];
	private String[][] tblmark = new String[42][30];
    private int[][] tblstime = new int[42][30];
    private int[][] tbletime = new int[42][30];
    private int[][] tblhelp1id = new int[42][30];
    private String[][] tblhelp1name = new String[42][30];
    private int[][] tblhelp2id = new int[42][30];
    private String[][] tblmemo = new String[42][30];
    /**
     * An entry's mark is "*" when KaigoNoworkCheck rejects the helper's time slot; the renderer
     * then tints that entry's helper-name cell.
     */
    private String[][] tblcheck = new String[42][30];

    private CnSQLite cnSQLite;
    private DbUser_Cntl dbUser_Cntl;
    private DbPlan_Name dbPlan_Name;
    private ResultSet rsUser_Cntl;
    private ResultSet rsPlan_Name;

    private LogWrite logWrite = new LogWrite(); //ログ出力メソッド
	/**
	 * Thousands-separated integer format, e.g. 12345 becomes "12,345" and 0 becomes "0".
	 */
	private DecimalFormat fmt = new DecimalFormat("###,##0");
	private final KaigoSetDate  kaigoSetDate = new KaigoSetDate();
	private KaigoComboData kaigoComboData = new KaigoComboData();
	
    /**
     * p_yymm is the month to show as yyyymm; the boolean model argument is passed to JDialog as
     * its modal flag.
     */
    public Kaigo1111(JDialog f, String title, boolean model, int p_yymm, int p_userid, String p_username ) {
        super(f, title, model);
		//**********************************
		//引数の保管
		//**********************************
		jDialog = this;
		savyymm = p_yymm;
		savuserid = p_userid;
		savusername = p_username;
		//**********************************
		//画面サイズの設定
		//**********************************
		GetWindowSize size = new GetWindowSize(); //OSに対応したウィンドウサイズの計算
		size = new GetWindowSize(); //OS環境に対応したサイズの取得
		// The base size 1650 x 920 matches the panel's preferred size and is adapted by calcSize
		// for the running OS.
		int[] dimension = size.calcSize(CommonArea.osName, 1650, 920);
		this.setSize(dimension[0], dimension[1]);
		this.setLocationRelativeTo(null);
		
		// The panel must exist before setItem adds to it, setItem must load the kinds and build
		// the tables before setCalendar writes into them, and setCalendar must set the cell dates
		// and query bounds before setUserSchedule runs.
		this.add(getJPanel(), null);
		initialize(); //画面コンポーネントの初期化
        setItem(); //コンポーネントの定義
        setCalendar(savyymm); //カレンダーの作成
        setUserSchedule(savuserid); //スケジュールを設定
        // The dialog is modal, so this call blocks until the back button hides it.
        this.setVisible(true); //画面表示
    }

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			//**********************************
			//コンポーネントサイズの設定
			//**********************************
			jPanel.setPreferredSize(new Dimension(1650, 920));
			// With a null layout every component is placed by its setBounds coordinates only.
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
			btnend.setBounds(1550, 10, 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hiding the dialog ends the blocking setVisible(true) in the constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	//**********************************
	//日付別テーブルの定義
	//**********************************
	private JScrollPane getJScrollPane(int idx, int posx, int posy){
		if (jScrollPane[idx] == null){
			// Scrollbars are off, so each cell shows a fixed 230 x 130 window of its table.
			jScrollPane[idx] = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_NEVER,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
			jScrollPane[idx].setBounds(posx, posy, 230, 130);
			jScrollPane[idx].setViewportView( getJTable(idx) );
		}
		return jScrollPane[idx];
	}

	private JTable getJTable(int idx ){
		if (jTable[idx] == null) {
			//テーブルモデルのデータを設定
			model[idx] = new DefaultTableModel( rowData,cname ) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int p_row, int p_column) {
					return false;
				}
			};
			jTable[idx] = new JTable(model[idx]);
			//テーブルヘッダーの設定
			JTableHeader jHeader = jTable[idx].getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			//テーブル本体の設定
			jTable[idx].setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
			jTable[idx].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable[idx].setFocusable(false);
			jTable[idx].setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			// Eight rows of 16 pixels fill the cell height: row 0 is the day header and rows 1-7
			// hold plan entries.
			jTable[idx].setRowHeight(16);
			jTable[idx].addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					//************************************
					//利用開始年月日以前のチェック
					//************************************
					int chkymd = savyymm * 100 + tbldd[idx];
					if ( savusestart != 0 && chkymd < savusestart ) {
				        String msg = "利用開始日以前を指定しています。";
						JOptionPane.showMessageDialog(null, msg ,"確認", JOptionPane.ERROR_MESSAGE);
						return;
					}
					if ( savuseend != 0 && chkymd > savuseend ) {
				        String msg = "利用終了日以降を指定しています。";
						JOptionPane.showMessageDialog(null, msg ,"確認", JOptionPane.ERROR_MESSAGE);
						return;
					}
					// -1 means no row selected; row 0 is the day header and opens the idle-time
					// dialog, any other row opens the daily view.
					int i = jTable[idx].getSelectedRow();
					int wrkym = savyymm;
					int wrkyy = wrkym / 100;
					int wrkmm = wrkym % 100;
					if (i != -1 && i == 0){
						// Only cells whose year and month equal the shown month react; clicks on
						// the leading or trailing days of other months just clear the selection.
						if ( tblyy[idx] == wrkyy && tblmm[idx] == wrkmm ){
							//******************************************************
							//アイドルタイム追加へ
							//******************************************************
					        new KaigoHelpIdle(jDialog, "サービス提供時間(KaigoHelpIdle)", true, wrkyy, wrkmm, tbldd[idx], tblweek[idx], tblholiday[idx] );
					        setUserSchedule(savuserid);
					        jTable[idx].clearSelection();
						} else {
							jTable[idx].clearSelection();
						}
					} else {
						if ( tblyy[idx] == wrkyy && tblmm[idx] == wrkmm ){
							// Builds the cell's date as yyyymmdd, e.g. year * 10000 + month * 100
							// + day, for the daily view.
							int wrkymd = tblyy[idx] * 10000 +tblmm[idx] * 100 + tbldd[idx];
							int wrkweek = tblweek[idx];
							String wrkholiday = tblholiday[idx];
					        String msg = "";
					        msg = "スケジュール照会(KaigoUserDaily)";
					        new KaigoUserDaily(jDialog, msg, true, "view", savuserid, savusername, wrkymd, wrkweek, wrkholiday);
							//******************************************************
							//ポイント集計
							//******************************************************
							getPoint(savuserid);
							setUserSchedule(savuserid);
					        jTable[idx].clearSelection();
						} else {
							jTable[idx].clearSelection();
						}
					}
				}
			});
		}
		return jTable[idx];
	}


	/**
	 * This method initializes txtyymm
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(100, 10, 119, 20);
			txtyymm.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtyymm.setFocusable(false);
		}
		return txtyymm;
	}
	
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100, 50, 99, 20);
			txtname.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtname.setFocusable(false);
		}
		return txtname;
	}

	private JTextField getTxtlevel() {
		if (txtlevel == null) {
			txtlevel = new JTextField();
			txtlevel.setBounds(200, 50, 99, 20);
			txtlevel.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtlevel.setFocusable(false);
		}
		return txtlevel;
	}
	/**
	 * This method initializes txtmaxpoint
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtmaxpoint() {
		if (txtmaxpoint == null) {
			txtmaxpoint = new JTextField();
			int posx = 400;
			int posy = 50;
			txtmaxpoint.setBounds(posx, posy, 49, 20);
			txtmaxpoint.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtmaxpoint.setFocusable(false);
			txtmaxpoint.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return txtmaxpoint;
	}
	
	private JTextField getTxtsumpoint() {
		if (txtsumpoint == null) {
			txtsumpoint = new JTextField();
			int posx = 450;
			int posy = 50;
			txtsumpoint.setBounds(posx, posy, 49, 20);
			txtsumpoint.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtsumpoint.setFocusable(false);
			txtsumpoint.setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return txtsumpoint;
	}
	
	private JTextField getTxtpoint(int idx) {
		if (txtpoint[idx] == null) {
			txtpoint[idx] = new JTextField();
			// Point boxes start to the right of the limit (x 400) and total (x 450) boxes: index 0
			// is at x 500, index 1 at 550, and so on in 50-pixel steps.
			int posx = (idx + 2 ) * 50 + 400;
			int posy = 50;
			txtpoint[idx].setBounds(posx, posy, 49, 20);
			txtpoint[idx].setFont(new Font("Dialog", Font.PLAIN, 12));
			txtpoint[idx].setFocusable(false);
			txtpoint[idx].setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return txtpoint[idx];
	}
	
	/**
	 * Resets the lazily built fields to null so the getters create fresh components; it must run
	 * before setItem.
	 */
	private void initialize(){
		this.txtyymm = null;
		this.txtname = null;
		//**********************************
		//日付別テーブルの初期化
		//**********************************
		for (int i = 0 ; i < 42 ; i++ ){
			this.jTable[i] = null;
		}
	}
	
	private void setItem(){
		
		//*********************************************
		//サービス種類コードの取得(KaigoComboData.java)
		//*********************************************
		KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("tbl");
		// The five arrays are parallel and their length sets how many point labels and boxes are
		// created.
		this.arykindid = dtCmbkindData.getSavid();
		this.arykindshort = dtCmbkindData.getSavshort();
		this.arykindred = dtCmbkindData.getSavred();
		this.arykindgreen = dtCmbkindData.getSavgreen();
		this.arykindblue = dtCmbkindData.getSavblue();
		//**********************************
		//ラベルの定義
		//**********************************
		lblyymm = new JLabel();
		lblyymm.setBounds(20, 10, 79, 20);
		lblyymm.setHorizontalAlignment(SwingConstants.CENTER);
		lblyymm.setBackground(new Color(230, 230, 230));
		lblyymm.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblyymm.setOpaque(true);
		lblyymm.setBorder(new LineBorder(Color.BLACK));	
		lblyymm.setText("利用年月");
		jPanel.add(lblyymm);

		lblname = new JLabel();
		lblname.setBounds(20, 50, 79, 20);
		lblname.setHorizontalAlignment(SwingConstants.CENTER);
		lblname.setBackground(new Color(230, 230, 230));
		lblname.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));	
		lblname.setText("利用者名");
		jPanel.add(lblname);
		//**********************************
		//限度ポイント
		//**********************************
		lblmaxpoint = new JLabel();
		int posx = 400;
		int posy = 30;
		lblmaxpoint.setBounds(posx, posy, 49, 20);
		lblmaxpoint.setHorizontalAlignment(SwingConstants.CENTER);
		lblmaxpoint.setForeground(new Color(0, 0, 0));
		lblmaxpoint.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblmaxpoint.setOpaque(true);
		lblmaxpoint.setBorder(new LineBorder(Color.BLACK));	
		lblmaxpoint.setBackground(new Color(255, 255, 255));
		lblmaxpoint.setText("限度");
		jPanel.add(lblmaxpoint);
		//**********************************
		//合計ポイント
		//**********************************
		lblsumpoint = new JLabel();
		posx = 449;
		posy = 30;
		lblsumpoint.setBounds(posx, posy, 49, 20);
		lblsumpoint.setHorizontalAlignment(SwingConstants.CENTER);
		lblsumpoint.setForeground(new Color(0, 0, 0));
		lblsumpoint.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblsumpoint.setOpaque(true);
		lblsumpoint.setBorder(new LineBorder(Color.BLACK));	
		lblsumpoint.setBackground(new Color(255, 255, 255));
		lblsumpoint.setText("合計");
		jPanel.add(lblsumpoint);
		//**********************************
		//頭文字
		//**********************************
		int ix = arykindid.length;
		lblpoint = new JLabel[ix];
		for (int i=0; i < ix; i++ ){
			lblpoint[i] = new JLabel();
			posx = (i + 2) * 50 + 400;
			posy = 30;
			lblpoint[i].setBounds(posx, posy, 49, 20);
			lblpoint[i].setHorizontalAlignment(SwingConstants.CENTER);
			lblpoint[i].setForeground(new Color(0, 0, 0));
			lblpoint[i].setFont(new Font("Dialog", Font.PLAIN, 12));
			lblpoint[i].setOpaque(true);
			lblpoint[i].setBorder(new LineBorder(Color.BLACK));	
			lblpoint[i].setBackground(new Color(arykindred[i], arykindgreen[i], arykindblue[i]));
			lblpoint[i].setText(arykindshort[i]);
			jPanel.add(lblpoint[i]);
		}
		//**********************************
		//曜日のラベル
		//**********************************
		for (int i=0; i < 7; i++ ){
			lblweek[i] = new JLabel();
			// Weekday labels use the same 230-pixel column step as the grid, so label i sits above
			// every table in column i.
			posx = (i * 230) + 20;
			posy = 80;
			lblweek[i].setBounds(posx, posy, 229, 19);
			lblweek[i].setHorizontalAlignment(SwingConstants.CENTER);
			// Column 0 gets white text on orange and column 6 white on blue; the other weekdays
			// get black on grey.
			switch (i){
			case 0:
				lblweek[i].setBackground(new Color(255, 100, 0));
				lblweek[i].setForeground(new Color(255, 255, 255));
				break;
			case 6:
				lblweek[i].setBackground(new Color(0, 100, 255));
				lblweek[i].setForeground(new Color(255, 255, 255));
				break;
			default:
				lblweek[i].setBackground(new Color(230, 230, 230));
				lblweek[i].setForeground(new Color(0, 0, 0));
				break;
			}
			lblweek[i].setFont(new Font("Dialog", Font.PLAIN, 12));
			lblweek[i].setOpaque(true);
			lblweek[i].setBorder(new LineBorder(Color.BLACK));	
			lblweek[i].setText(aryweek[i]);
			jPanel.add(lblweek[i]);
		}
		//*********************************************
		//戻るボタン
		//*********************************************
		jPanel.add(getBtnend(), null);
		//**********************************
		//テキスト項目の設定
		//**********************************
		jPanel.add(getTxtyymm(), null);
		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtlevel(), null);
		jPanel.add(getTxtmaxpoint(), null);
		jPanel.add(getTxtsumpoint(), null);
		//**********************************
		//利用可能サービス項目の設定
		//**********************************
		ix = arykindid.length;
		txtpoint = new JTextField[ix];
		for (int i=0; i < ix; i++ ){
			jPanel.add(getTxtpoint(i), null);
		}
		//*********************************************
		//テーブルの設定
		//*********************************************
		ix = 0 ;
		// Cells are laid out row by row: cell ix = i * 7 + j sits at x = j * 230 + 20, y = i * 130
		// + 100, so cell 9 (i 1, j 2) is at (480, 230).
		for (int i=0; i < 6; i++ ){
			for (int j=0; j < 7; j++ ){
				posx = (j * 230) + 20;
				posy = (i * 130) + 100;
				jPanel.add(this.getJScrollPane(ix, posx, posy), null);
				//====================================
	        	//テーブルカラムの幅を設定する
	        	//====================================
	        	jTable[ix].getColumnModel().getColumn(0).setPreferredWidth(45);
	        	jTable[ix].getColumnModel().getColumn(1).setPreferredWidth(45);
	        	jTable[ix].getColumnModel().getColumn(2).setPreferredWidth(40);
	        	jTable[ix].getColumnModel().getColumn(3).setPreferredWidth(85);
	        	jTable[ix].getColumnModel().getColumn(4).setPreferredWidth(15);
	        	jTable[ix].getColumnModel().getColumn(5).setPreferredWidth(5);
	        	jTable[ix].getColumnModel().getColumn(6).setPreferredWidth(5);
		        // すべての行をテーブルモデルから削除する
		        for(int k=model[ix].getRowCount() - 1 ; k >= 0 ; k--) {
		            model[ix].removeRow(k);
		        }
				row = 0;
				for (int k = 0; k < 8; k++) {
					Vector<String> vec = null;
					vec = new Vector<String>();
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
					vec.add("");
			        model[ix].insertRow(row, vec);
					row++;
				}
				ix = ix + 1;
			}
		}

		// Day 1 of the shown month as yyyymmdd, passed to KaigoSetDate only to get the formatted
		// year-month text.
		savdate = (savyymm * 100) + 1;
		kaigoSetDate.fmtDate(savdate);
		// KaigoSetDate.fmtyymm is a static field, so it is read only after fmtDate has set it.
		fmtyymm = KaigoSetDate.fmtyymm;
		this.txtyymm.setText(fmtyymm);
	    // getPoint writes into txtname, txtlevel and every point box, so it can run only after all
	    // of them are added above.
	    getPoint(savuserid); //ポイント集計と(利用者の集計)
	}
	//******************************************************
	//ポイント集計
	//******************************************************
	private void getPoint(int p_userid){

		int wrkym = savyymm;
		// Day 1 to day 31 of the shown month always covers the whole month; day numbers past its
		// last day simply match no rows.
		int wrksymd = wrkym * 100 + 1;
		int wrkeymd = wrkym * 100 + 31;
		int wrkmaxpoint = 0;
		int wrksumpoint = 0;
		int[] wrkpoint = new int[arykindid.length];

	    try {
		    //******************************************************
		    //利用者情報を取得(限度額)
		    //******************************************************
			cnSQLite = new CnSQLite();
			dbUser_Cntl = new DbUser_Cntl();
			rsUser_Cntl = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " user.name1 AS name1,user.name2 AS name2,user.usestart AS usestart,user.useend AS useend";
			sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			// The LEFT JOIN keeps a user with no matching care level; getInt then returns 0 for
			// the NULL maxpoint, so the limit shows as 0.
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			sqlQuery += " WHERE";
			sqlQuery += " user.id = " +  p_userid;
			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery,this.prgname);
			// A null result means no user row; the name and level fields and the use dates then
			// keep their previous values and the limit stays 0.
			if( rsUser_Cntl != null ){
				savusestart = rsUser_Cntl.getInt("usestart"); //利用開始日
				savuseend = rsUser_Cntl.getInt("useend"); //利用終了日
				String wrkname = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2"); //利用者名
				String wrklevel = rsUser_Cntl.getString("carelevelname"); //要介護度
				txtname.setText(wrkname);
				txtlevel.setText(wrklevel);
				wrkmaxpoint = rsUser_Cntl.getInt("maxpoint");
			}
			//ポイント集計
			KaigoTotal kaigoTotal = new KaigoTotal();
			// KaigoTotal returns the points per kind in the same order as arykindid.
			kaigoTotal = kaigoTotal.getPoint(p_userid, wrksymd, wrkeymd, arykindid);
			int[] arypoint = kaigoTotal.getSavPoint();
			// Each kind's points are copied and added up, e.g. kinds with 120, 0 and 340 points
			// give a total of 460.
			for (int i = 0; i < arykindid.length; i++){
				wrkpoint[i] = arypoint[i];
				wrksumpoint = wrksumpoint + arypoint[i];
			}

			txtmaxpoint.setText(fmt.format(wrkmaxpoint));
			txtsumpoint.setText(fmt.format(wrksumpoint));
	    	for (int i = 0; i < arykindid.length; i++){
				txtpoint[i].setText(fmt.format(wrkpoint[i]));
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace( );
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path ,strLog ); //ログ出力メソッド
			e.printStackTrace();
		} finally {
			dbUser_Cntl.closeDB(this.prgname);
			cnSQLite.closeCN();
		}
	}

	//******************************************************
	//カレンダーの作成
	//******************************************************
	private void setCalendar(int p_yymm){

		SetCalendar setCalendar = new SetCalendar();
		// getCalendar returns a SetCalendar whose arrays hold 42 consecutive days, starting with
		// the days of the previous month that fill the first week.
		setCalendar = setCalendar.getCalendar(p_yymm);
		int[] wrkyy = setCalendar.getCalyy();
		int[] wrkmm = setCalendar.getCalmm();
		int[] wrkdd = setCalendar.getCaldd();
		int[] wrkcode = setCalendar.getCalweek();
		String[] wrkholiday = setCalendar.getCalholiday();

		for (int i = 0; i < 42; i++ ){
			// Row 0 of each cell carries the day number in column 0 and the holiday name in column
			// 3; rows 1-7 are blanked below.
			jTable[i].setValueAt(wrkdd[i], 0, 0); //日付
			jTable[i].setValueAt(wrkholiday[i], 0, 3); //祝日名
			for (int j = 1; j < 8; j++ ){
				jTable[i].setValueAt("", j, 0); //開始時間
				jTable[i].setValueAt("", j, 1); //終了時間
				jTable[i].setValueAt("", j, 2); //種類略称
				jTable[i].setValueAt("", j, 3); //ヘルパー名
				jTable[i].setValueAt("", j, 4); //特記事項記号
				jTable[i].setValueAt("", j, 5); //サービス種類別コード
				jTable[i].setValueAt("", j, 6); //ヘルパー予定チェック
			}
			//**********************************
			//見出しの色とテーブル使用色の設定
			//**********************************
			int wrkmonth = p_yymm % 100;
			if (wrkmm[i] == wrkmonth ){
			    jTable[i].setDefaultRenderer( Object.class,	new ColorRenderer(0, wrkcode[i], wrkholiday[i],arykindred,arykindgreen,arykindblue) );
			} else {
			    jTable[i].setDefaultRenderer( Object.class,	new ColorRenderer(1, wrkcode[i], wrkholiday[i],arykindred,arykindgreen,arykindblue) );
			}
			jTable[i].repaint();
			
			// These values only depend on the first and last cells, so every pass of the loop
			// gives the same result.
			startyy = wrkyy[0];
			startmm = wrkmm[0];
			startdd = wrkdd[0];
			startymd = startyy * 10000 + startmm * 100 + startdd;
			endyy = wrkyy[41];
			endmm = wrkmm[41];
			enddd = wrkdd[41];
			endymd = endyy * 10000 + endmm * 100 + enddd;
		}
		//**********************************
		//カレンダー日付の保管
		//**********************************
		for (int j=0; j < 42; j++){
			this.tblyy[j] = wrkyy[j]; //年号
			this.tblmm[j] = wrkmm[j]; //月
			this.tbldd[j] = wrkdd[j]; //日
			this.tblweek[j] = wrkcode[j]; //曜日
			this.tblholiday[j] = wrkholiday[j]; //祝日名
		}
	}
	//******************************************************
	//スケジュールを設定
	//******************************************************
	private void setUserSchedule(int p_userid){

		// swfst marks the first fetched row and oldymd holds the previous row's date, so
		// getIndexNo runs only when the date changes.
		int oldymd = 0;
		int swfst = 0;
		
		// Clears the per-cell arrays and rows 1-7 of every table so a reload does not leave
		// entries from the previous read.
		clearTableAll();

		row = 0;
	    try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			sqlQuery = "";
			// The CTE reads each plan twice, once for each non-zero helper slot, so a plan with
			// two helpers yields two rows and appears once under each helper.
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help1id != 0 AND userid = " + p_userid + " AND date BETWEEN " + startymd + " AND " + endymd;
			sqlQuery += " UNION ALL";
			sqlQuery += " SELECT";
			// In the second part the helper ids are swapped, so help1id is the helper the row is
			// about and help2id the partner.
			sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery += " FROM plantbl";
			sqlQuery += " WHERE help2id != 0 AND userid = " + p_userid + " AND date BETWEEN " + startymd + " AND " + endymd;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// Helper id 0 gives empty names, 999999999 gives the fixed label text instead of a
			// helptbl lookup, and any other id takes the names from helptbl.
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
			sqlQuery += ",serv.name AS servname,serv.point AS point";
			sqlQuery += ",kind.id AS kindid";
			sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			// Sorting by date then start time keeps each day's entries together, which the
			// date-change grouping below depends on, and orders them within a cell.
			sqlQuery += " ORDER BY";
			sqlQuery += " date,stime";
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, this.prgname);
			int wrkix = 0;
			String maxDate = "";
			// readSequential returns the first row or null and readNext the next row or null, so
			// the loop ends when the rows run out.
			while(rsPlan_Name != null){
				int wrkymd = rsPlan_Name.getInt("date");
				if ( swfst == 0 ){
					swfst = 1;
					// getIndexNo maps the yyyymmdd date to its grid cell; a date not found in the
					// grid maps to cell 0.
					wrkix = getIndexNo(wrkymd);
				} else {
					if ( wrkymd != oldymd ){
						//*****************************
						//日付が変わったら配列要素を取得
						//*****************************
						wrkix = getIndexNo(wrkymd);
					}
				}
				// The cell's entry count is the slot for this row, e.g. the third entry of a day
				// goes to index 2 and the count becomes 3.
				int idx = tblgyo[wrkix];
				tblgyo[wrkix] = idx + 1;
				tblkindid[wrkix][idx] = rsPlan_Name.getInt("kindid");

				tblstime[wrkix][idx] = rsPlan_Name.getInt("stime");
				tbletime[wrkix][idx] = rsPlan_Name.getInt("etime");
				tblhelp1id[wrkix][idx] = rsPlan_Name.getInt("help1id");
				tblhelp1name[wrkix][idx] = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
				tblhelp2id[wrkix][idx] = rsPlan_Name.getInt("help2id");
				tblmemo[wrkix][idx] = rsPlan_Name.getString("memo");
				tblmark[wrkix][idx] = rsPlan_Name.getString("kindshort");
				String wrkDate = rsPlan_Name.getString("uptdate");
				if (wrkDate.compareTo(maxDate) >= 0){
					maxDate = rsPlan_Name.getString("uptdate");
				}
				//**********************************
				//予定変更チェック
				//**********************************
				KaigoNoworkCheck kaigoNoworkCheck = new KaigoNoworkCheck();
				int wrkhelpid = tblhelp1id[wrkix][idx];
				int wrkdate = tblyy[wrkix] * 10000 + tblmm[wrkix] * 100 + tbldd[wrkix];
				int wrkweek = tblweek[wrkix];
				String wrkholiday = tblholiday[wrkix];
				int wrkstime = tblstime[wrkix][idx];
				int wrketime = tbletime[wrkix][idx];

				//ヘルパー勤務をチェック
				boolean rtncode = kaigoNoworkCheck.checkHelpRest(wrkhelpid, wrkdate, wrkweek, wrkholiday, wrkstime, wrketime);
				if ( !rtncode ){
					//ヘルパー予定チェックマーク
					tblcheck[wrkix][idx] = "*";
				}
					
				oldymd = wrkymd;
				rsPlan_Name = dbPlan_Name.readNext(this.prgname);
			}
			//**********************************
			//テーブルへ表示
			//**********************************
			DecimalFormat fmt = new DecimalFormat("00");
			for (int ix1 = 0; ix1 < 42; ix1++){
				int maxix = tblgyo[ix1];
				for (int ix2 = 0; ix2 < maxix; ix2++ ){
					String strstime = "";
					String stretime = "";
					int timehh = 0;
					int timemm = 0;
					int wrkst = tblstime[ix1][ix2];
					// Times are minutes since midnight, e.g. 570 gives 570 / 60 = 9 and 570 % 60 =
					// 30, shown as "09:30".
					timehh = wrkst / 60;
					timemm = wrkst % 60;
					strstime = fmt.format(timehh) + ":" + fmt.format(timemm);
					int wrket = tbletime[ix1][ix2];
					timehh = wrket / 60;
					timemm = wrket % 60;
					stretime = fmt.format(timehh) + ":" + fmt.format(timemm);
					String strmark = tblmark[ix1][ix2];
					int servno = 0;
					// Finds the position of the entry's kind in arykindid; if several positions
					// match the last wins, and with no match the value stays 0.
					for (int i=0; i < arykindid.length; i++){
						if (arykindid[i] == tblkindid[ix1][ix2]){
							servno = i;
						}
					}
					String strservno = Integer.toString(servno);
					// The table has seven entry rows, so only a cell's first seven entries are
					// shown while the rest stay only in the arrays.
					if ( ix2 < 7 ){
						jTable[ix1].setValueAt(strstime, ix2 + 1, 0); //開始時間
						jTable[ix1].setValueAt(stretime, ix2 + 1, 1); //終了時間
						jTable[ix1].setValueAt(strmark, ix2 + 1, 2); //種類略称
						jTable[ix1].setValueAt(tblhelp1name[ix1][ix2], ix2 + 1, 3); //ヘルパー名
						// Column 4 shows "" for one helper without memo, "+" for one helper with a
						// memo, "x" for a second helper without memo and "#" for a second helper
						// with a memo.
						if ( tblhelp2id[ix1][ix2] == 0 ){
							if ( tblmemo[ix1][ix2].equals("")){
								jTable[ix1].setValueAt("", ix2 + 1, 4); //特記記号
							} else {
								jTable[ix1].setValueAt("+", ix2 + 1, 4); //特記記号
							}
						} else {
							if ( tblmemo[ix1][ix2].equals("")){
								jTable[ix1].setValueAt("x", ix2 + 1, 4); //特記記号
							} else {
								jTable[ix1].setValueAt("#", ix2 + 1, 4); //特記記号
							}
						}
						// Columns 5 and 6 are not meant for reading: the renderer uses column 5 as
						// an index into the kind colours and column 6 to decide the helper-name
						// tint.
						jTable[ix1].setValueAt(strservno, ix2 + 1, 5); //サービス種類別コード
						jTable[ix1].setValueAt(tblcheck[ix1][ix2], ix2 + 1, 6); //ヘルパー予定チェック
					}
				}
				//******************************
				//再描画
				//******************************
				jTable[ix1].repaint();
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace( );
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path ,strLog ); //ログ出力メソッド
			e.printStackTrace();
		} finally {
			dbPlan_Name.closeDB(this.prgname);
			cnSQLite.closeCN();
		}
	}
	//****************************************
	//カレンダーデータとテーブルのクリア
	//****************************************
	private void clearTableAll(){
		//**********************************
		//スケジュール保管配列の初期化
		//**********************************
		for (int i = 0; i < 42; i++) {
			this.tblgyo[i] = 0;
			for (int j = 0; j < 30; j++) {
				this.tblstime[i][j] = 0;
				this.tbletime[i][j] = 0;
				this.tblhelp1id[i][j] = 0;
				this.tblhelp1name[i][j] = "";
				this.tblhelp2id[i][j] = 0;
				this.tblmemo[i][j] = "";
				this.tblcheck[i][j] = "";
			}
		}
		//**********************************
		//画面設定の初期化
		//**********************************
		for (int i = 0; i < 42; i++) {
			for (int j = 1; j < 8; j++) {
				this.jTable[i].setValueAt("", j, 0);
				this.jTable[i].setValueAt("", j, 1);
				this.jTable[i].setValueAt("", j, 2);
				this.jTable[i].setValueAt("", j, 3);
				this.jTable[i].setValueAt("", j, 4);
				this.jTable[i].setValueAt("", j, 5);
				this.jTable[i].setValueAt("", j, 6);
			}
		}
	}
	//******************************************************
	//指定された年月日の配列要素を返す
	//******************************************************
	private int getIndexNo(int p_ymd){
		// Splits yyyymmdd into year, month and day, e.g. a value ending in 0415 gives month 4 and
		// day 15, then returns the first grid cell with that date, or 0 when none matches.
		int idx = 0;
		int wrkyy = p_ymd / 10000;
		int wrkmm = (p_ymd % 10000) / 100;
		int wrkdd = p_ymd % 100;
		for (int i=0; i < 42 ; i++){
			if (tblyy[i] == wrkyy && tblmm[i] == wrkmm && tbldd[i] == wrkdd) {
				idx = i;
				break;
			}
		}
		return idx;
	}
	
	
	/**
	 * テーブルの色付け
	 */
	//*****************************************************
	//ＣｏｌｏｒＲｅｎｄｅｒｅｒをセットする
	//*****************************************************
	private static class ColorRenderer extends DefaultTableCellRenderer{
		
		private static final long serialVersionUID = 1L;
		
		private int wrkmode = 0;
		private int wrkcode = 0;
		private String wrkholiday = "";
		/**
		 * These starting arrays are replaced by the caller's kind colour arrays in the
		 * constructor.
		 */
		private int[] wrkred = new int[21];
		private int[] wrkgreen = new int[21];
		private int[] wrkblue = new int[21];

		private ColorRenderer( int p_mode, int p_code, String p_holiday, int[] p_red, int[] p_green, int[] p_blue ) {
		    this.wrkmode = p_mode;
		    this.wrkcode = p_code;
		    this.wrkholiday = p_holiday;
		    this.wrkred = p_red;
		    this.wrkgreen = p_green;
		    this.wrkblue = p_blue;
		}

		public Component getTableCellRendererComponent(
	        JTable table,
	        Object value,
	        boolean isSelected,
	        boolean hasFocus,
	        int row,
	        int column
		) {
			//************************
			//テキストの配置
			//************************
	        switch (column) {
	        case 0:
	        case 1:
	        case 2:
	        case 4:
			    setHorizontalAlignment(SwingConstants.CENTER);
	            break;
	        case 3:
			    setHorizontalAlignment(SwingConstants.LEFT);
	            break;
	        default:
	        }

		    // Header row: grey background, holiday name (column 3) in red, and a day number in red
		    // for weekday code 1 or any holiday, blue for code 7, black otherwise.
		    if ( row == 0 ){
				this.setBackground(new Color(240, 240, 240));
				if ( column == 3 ){
					this.setForeground(new Color(255, 0, 0));
				} else {
					if ( this.wrkcode == 1 || !this.wrkholiday.equals("") ){
						this.setForeground(new Color(255, 0, 0));
					} else {
						if ( this.wrkcode == 7 ){
							this.setForeground(new Color(0, 0, 255));
						} else {
							this.setForeground(new Color(0, 0, 0));
						}
					}
				}
		    } else {
		    	// Entry rows of shown-month cells use alternating grey and white stripes, except
		    	// for the kind column and the helper-name column.
		    	if ( this.wrkmode == 0 ){
					if ( column == 2 ){
						// Column 5 holds the kind's array position as text, so the short-name
						// column takes that kind's colour; an empty value keeps the stripe.
						String wrkserv = (String)table.getValueAt(row, 5);
						if ( wrkserv.equals("") ){
							if (row % 2 == 0) {
								this.setBackground(new Color(240, 240, 240));
							} else {
								this.setBackground(new Color(255, 255, 255));
							}
						} else {
							int ix=Integer.parseInt(wrkserv);
							this.setBackground(new Color(wrkred[ix], wrkgreen[ix], wrkblue[ix]));
						}
					} else if (column == 3) {
						// A non-empty mark in column 6 paints the helper-name cell red; an empty
						// one keeps the stripe.
						String strErr = (String)table.getValueAt(row, 6);
						if ( strErr.equals("") ) {
							if (row % 2 == 0) {
								this.setBackground(new Color(240, 240, 240));
							} else {
								this.setBackground(new Color(255, 255, 255));
							}
						} else {
							this.setBackground(new Color(255, 100, 100));
						}
					} else {
						if (row % 2 == 0) {
							this.setBackground(new Color(240, 240, 240));
						} else {
							this.setBackground(new Color(255, 255, 255));
						}
					}
		    	} else {
					// Entry rows of cells outside the shown month get one flat pale tint with no
					// stripes or kind colours.
					this.setBackground(new Color(255, 245, 245));
		    	}
				this.setForeground(new Color(0, 0, 0));
		    }
	        // DefaultTableCellRenderer keeps the colours set above as its unselected colours and
	        // uses the table's selection colours instead when the cell is selected.
	        return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}
}
