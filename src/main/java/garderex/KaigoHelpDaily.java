/*
 * Shows one helper's schedule for one day in a read-only table of 96 rows, four per hour, so each
 * row is a 15-minute slot. The constructor stores the helper id, name, date, weekday and holiday
 * text, then setItem loads the service-kind colour list, builds the header fields and an empty
 * time grid, and dspTxtname reads that day's visits for the helper from plantbl. Each visit writes
 * its times, service, user and memo into the row of its start slot, and colours every slot it
 * spans through shared colour arrays that MyRenderer reads by row index. setItem must run before
 * dspTxtname, because the grid rows and the kind arrays must already exist.
 */
package garderex;

import connect.CnSQLite;

import dbaccess.DbPlan_Name;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoComboData;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;
import subroutine.SetTime;

public class KaigoHelpDaily extends JDialog {

	private static final long serialVersionUID = 1L;
	private final String prgname = "KaigoHelpDaily";
	public static JFrame frame = null;
	/**
	 * Static, so it is shared by all instances and always points at the most recently constructed
	 * dialog.
	 */
	public static JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	private JButton btnend = null;
	private JScrollPane jScrollPane = null;
	private JTable jTable = null;
	DefaultTableModel model;
    /**
     * The renderer's column switches depend on this order: 0 time label, 1 start, 2 end, 3
     * service, 4 user, 5 memo.
     */
    String[] cname = {"時間","開始","終了","サービス区分","利用者","備考"};
    /**
     * A single placeholder row for the model constructor; setItem removes it before the time grid
     * is built.
     */
    String[][] rowData = {
			{"","","","","",""}
	};
	JViewport view = null;
	private int row = 0;

	private JTextField txtname = null;
	private JTextField txtymd = null;
	private JTextField txtweek = null;
	private JTextField txtholiday = null;
	private JLabel lblmsg = null;

	private int savhelpid = 0;
	private String savhelpname = "";
	private int savymd = 0;
	private int savweek = 0;
	private String savholiday = "";
	
	/**
	 * One entry per grid row (24 hours × 4 quarter-hour rows = 96), indexed by minutes since
	 * midnight / 15. The three colour arrays are passed by reference to MyRenderer, where an
	 * all-zero triple marks a slot with no visit.
	 */
	private int[] tblflg = new int[96];
	private int[] tblcnt = new int[96];
	private int[] tblred = new int[96];
	private int[] tblgreen = new int[96];
	private int[] tblblue = new int[96];
	
	/**
	 * Per-visit values appended in query order, one entry per result row.
	 */
	private ArrayList<Integer> lstplanid = new ArrayList<Integer>();
	private ArrayList<Integer> lstservid = new ArrayList<Integer>();
	private ArrayList<Integer> lststime = new ArrayList<Integer>();
	private ArrayList<Integer> lstetime = new ArrayList<Integer>();
	private ArrayList<Integer> lstidle = new ArrayList<Integer>();
	private ArrayList<Integer> lsthelpcnt = new ArrayList<Integer>();
	private ArrayList<Integer> lstresult = new ArrayList<Integer>();
	
	/**
	 * Parallel arrays from the kind combo data: the same index describes one kind. They are filled
	 * in setItem and searched by getAryKind.
	 */
	private int[] arykindid = null;
	private String[] arykindname = null;
	private int[] arykindred = null;
	private int[] arykindgreen = null;
	private int[] arykindblue = null;
	
	/**
	 * Indexed directly by the week number: 1 and 7 are the ends coloured red and blue in setItem,
	 * and 0 gives an empty label. Any value outside 0..7 throws.
	 */
	private final String[] aryweek = {"","日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};
	
	private String fmtdate = "";
	
	private CnSQLite cnSQLite;
	private DbPlan_Name dbPlan_Name;
	private ResultSet rsPlan_Name;
	
	private LogWrite logWrite = new LogWrite();
	private KaigoSetDate kaigoSetDate = new KaigoSetDate();
	private KaigoComboData kaigoComboData = new KaigoComboData();
	private SetTime setTime = new SetTime();
	
	/**
	 * Pads hours to two digits, so 9 becomes "09" in the time labels.
	 */
	private DecimalFormat fmt2 = new DecimalFormat("00");
	
	public KaigoHelpDaily(JDialog f,String title,boolean model
			,int p_helpid
			,String p_helpname
			,int p_ymd
			,int p_week
			,String p_holiday
			) {
		
		// The boolean named model shadows the table-model field. When it is true the dialog is
		// modal, and the setVisible(true) at the end of the constructor blocks until the back
		// button hides the dialog.
		super(f, title, model);
		
		jDialog = this; // 自分自身をセット
		
		// 各項目のセット
		this.savhelpid = p_helpid;
		this.savhelpname = p_helpname;
		this.savymd = p_ymd;
		this.savweek = p_week;
		this.savholiday = p_holiday;

		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// calcSize returns {width, height} derived from the 830×950 design size and the OS name.
		int[] dimension = size.calcSize(CommonArea.osName,830,950);
		this.setSize(dimension[0],dimension[1]);

		// 画面中央表示
		this.setLocationRelativeTo(null);
		
		// パネルの生成
		this.add(getJPanel(), null);
		
		// 各項目にnullを挿入する
		initClear();
		
		// 各項目をパネルに追加する
		setItem();
		
		// 表示
		dspTxtname();
		
		// ウィンドウの表示
		setVisible(true);		
	}
	private JPanel getJPanel() {
		if(jPanel == null){
			jPanel= new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(830,950));
			// A null layout, so every child must be placed with setBounds or it will not show.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	private JButton getBtnend() {
		if(btnend == null){
			btnend= new JButton();
			btnend.setBounds(730,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e){
					// Hides the dialog rather than disposing it; for a modal dialog this is what
					// lets the constructor's caller continue.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	private JScrollPane getJScrollPane() {
		if(jScrollPane == null){
			// The column widths are fixed and add up to 770 px, which fits the 790 px pane, so
			// only vertical scrolling is needed.
			jScrollPane= new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane.setBounds(20,50,790,860);
			// Kept in a field so setItem can scroll the grid after the rows exist.
			view = new JViewport();
			view.setView(getJTable());
			jScrollPane.setViewport(view);
		}
		return jScrollPane;
	}
	private JTable getJTable() {
		if (jTable == null) {
			model = new DefaultTableModel(rowData,cname) {
				private static final long serialVersionUID = 1L;

				@Override
                public boolean isCellEditable(int p_row,int p_column) {
                	// No cell can be edited; content only enters through setValueAt in dspTxtname.
                	return false;
                }
            };
            jTable = new JTable(model);
            //JTableHeader プロパティー設定
            JTableHeader jHeader = jTable.getTableHeader();
            jHeader.setFont(new Font(Font.DIALOG,Font.PLAIN,12)); //フォント
            jHeader.setResizingAllowed(false); //幅を固定
            jHeader.setReorderingAllowed(false); //並び替えを可能にするか
            //JTable プロパティー設定
            jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); //自動で列幅をセットさせるか
            jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); //選択できる行の数
            jTable.setRowSelectionAllowed(true); //行を選択可にするか
            // The 12 px row height is the unit behind the 270 px scroll offset applied in setItem.
            jTable.setRowHeight(12); //セルの高さを変更
            jTable.setFocusable(false);
            jTable.setFont(new Font(Font.DIALOG,Font.PLAIN,12)); //データ行フォント
            jTable.getColumnModel().getColumn( 0 ).setPreferredWidth( 60 );
            jTable.getColumnModel().getColumn( 1 ).setPreferredWidth( 60 );
            jTable.getColumnModel().getColumn( 2 ).setPreferredWidth( 60 );
            jTable.getColumnModel().getColumn( 3 ).setPreferredWidth( 140 );
            jTable.getColumnModel().getColumn( 4 ).setPreferredWidth( 100 );
            jTable.getColumnModel().getColumn( 5 ).setPreferredWidth( 350 );
            
            //行選択のリスナを定義する
            jTable.addMouseListener(new MouseAdapter() {
        		//マウスボタンが押されたとき
        		public void mousePressed(MouseEvent e){
        			jTable.clearSelection();
        		}
        	});
		}
		return jTable;
	}
	private JTextField getTxtname() {
		if(txtname == null){
			txtname= new JTextField();
			txtname.setBounds(20,20,100,20);
			txtname.setBackground(new Color(230,230,230));
			txtname.setFocusable(false);
			txtname.setFont(new Font(Font.DIALOG,Font.PLAIN,12)); //フォント
			txtname.setHorizontalAlignment(JTextField.LEFT);
		}
		return txtname;
	}
	private JTextField getTxtymd() {
		if(txtymd == null){
			txtymd= new JTextField();
			txtymd.setBounds(120,20,140,20);
			txtymd.setBackground(new Color(230,230,230));
			txtymd.setFocusable(false);
			txtymd.setFont(new Font(Font.DIALOG,Font.PLAIN,12)); //フォント
			txtymd.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtymd;
	}
	private JTextField getTxtweek() {
		if(txtweek == null){
			txtweek= new JTextField();
			txtweek.setBounds(260,20,50,20);
			txtweek.setBackground(new Color(230,230,230));
			txtweek.setFocusable(false);
			txtweek.setFont(new Font(Font.DIALOG,Font.PLAIN,12)); //フォント
			txtweek.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtweek;
	}
	private JTextField getTxtholiday() {
		if(txtholiday == null){
			txtholiday= new JTextField();
			txtholiday.setBounds(310,20,90,20);
			txtholiday.setForeground(new Color(255,0,0));
			txtholiday.setBackground(new Color(230,230,230));
			txtholiday.setFocusable(false);
			txtholiday.setFont(new Font(Font.DIALOG,Font.PLAIN,12)); //フォント
			txtholiday.setHorizontalAlignment(JTextField.LEFT);
		}
		return txtholiday;
	}
	/**
	 * Nulls the lazily built component fields so each getter called from setItem creates a new
	 * component.
	 */
	private void initClear() {
		//各項目にnullの挿入
		txtname = null;
		txtymd = null;
		txtweek = null;
		txtholiday = null;
    	btnend = null;
        jScrollPane = null;
        jTable = null;
 	}
	private void setItem() {
    	// データ取得
    	KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("tbl",0);
    	this.arykindid = dtCmbkindData.getSavid();
    	this.arykindname = dtCmbkindData.getSavname();
    	this.arykindred = dtCmbkindData.getSavred();
    	this.arykindgreen = dtCmbkindData.getSavgreen();
    	this.arykindblue = dtCmbkindData.getSavblue();
    	
    	lblmsg = new JLabel();
		lblmsg.setBounds(20,910,250,19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
    	jPanel.add(lblmsg);

    	jPanel.add(getBtnend(), null);
		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtymd(), null);
		jPanel.add(getTxtweek(), null);
		jPanel.add(getTxtholiday(), null);
		// getJScrollPane builds the table, and that creates model, so model is only non-null after
		// this call; the clearing loop below depends on it.
		jPanel.add(getJScrollPane(), null);
		//テーブルのクリア
		for(int i=model.getRowCount()-1; i>=0; i--) {
			model.removeRow(i);
		}
		txtname.setText(savhelpname);
		// fmtDate leaves its result in the static KaigoSetDate.fmtdate, so that field is only
		// current right after this call.
		kaigoSetDate.fmtDate(savymd);
		fmtdate = KaigoSetDate.fmtdate;
		txtymd.setText(fmtdate);
		txtweek.setText(aryweek[savweek]);
		txtweek.setForeground(new Color(0,0,0));
		// Week 1 is shown in red and week 7 in blue; every other value stays black.
		if (savweek == 1) {
			txtweek.setForeground(new Color(255,0,0));
		}
		if (savweek == 7) {
			txtweek.setForeground(new Color(0,0,255));
		}
		txtholiday.setText(savholiday);

		setTime();

		// 270 px at 12 px per row is about row 22, so the table opens near the 05:30 slot.
		view.setViewPosition(new Point(0,270));
	}
    
	/**
	 * Rebuilds the grid as exactly 96 blank rows, resetting the row counter first.
	 */
	private void setTime() {

		for(int i=model.getRowCount()-1; i>=0; i--) {
			model.removeRow(i);
		}
		Vector<String> vec=null;

		//1時間を15分単位の4行で表示
		String wrktime="";
		row = 0;
		// For hour i, row 4i is labelled "HH:00", row 4i+2 is labelled "HH:30", and the other two
		// rows are blank. Each row index × 15 therefore gives minutes since midnight; for example,
		// row 38 is 09:30.
		for (int i = 0; i < 24; i++) {
			vec=new Vector<String>();
			wrktime = fmt2.format(i) + ":00";
			vec.add(wrktime);
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
            model.insertRow(row, vec);
            row = row + 1;
            
			vec=new Vector<String>();
			wrktime = "";
			vec.add(wrktime);
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
            model.insertRow(row, vec);
            row = row + 1;

			vec=new Vector<String>();
			wrktime = fmt2.format(i) + ":30";
			vec.add(wrktime);
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
            model.insertRow(row, vec);
            row = row + 1;
            
			vec=new Vector<String>();
			wrktime = "";
			vec.add(wrktime);
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
			vec.add("");
            model.insertRow(row, vec);
            row = row + 1;
		}
	}
	/**
	 * Queries the day's visits and fills the text and colour arrays. On any exception it logs the
	 * error, and visits already written stay in the table.
	 */
	private void dspTxtname() {
		//クリア
		for (int i = 0; i < 96; i++) {
			tblflg[i] = 0;
			tblcnt[i] = 0;
			tblred[i] = 0;
			tblgreen[i] = 0;
			tblblue[i] = 0;
		}
		lststime.clear();
		lstetime.clear();
		lstidle.clear();
		lstservid.clear();
		lstresult.clear();

		this.row = 0;

		double wrktime = 0;
		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;

			sqlQuery = "";
			// The CTE collects plans where the helper is either the first or the second helper on
			// the date. The outer select joins the user, both helpers, the service and its kind.
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " plan AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl";
			sqlQuery = sqlQuery + " WHERE help1id = " + savhelpid + " AND date = " + savymd;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			// The second branch swaps the two help id columns, so in every result row help1id is
			// the shown helper and help2 is the partner. A plan that names the helper in both
			// fields comes back twice.
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl";
			sqlQuery = sqlQuery + " WHERE help2id = " + savhelpid + " AND date = " + savymd;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// A help id of 999999999 gets a fixed label instead of a joined name, and 0 gives
			// empty strings, which makes the partner name "" further down.
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help1.name1 END AS help1name1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.name2 END AS help1name2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help1.kana1 END AS help1kana1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help1.kana2 END AS help1kana2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help2.name1 END AS help2name1";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.name2 END AS help2name2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help2.kana1 END AS help2kana1";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help2.kana2 END AS help2kana2";
			sqlQuery = sqlQuery + ",serv.name AS servname,serv.point AS point";
			sqlQuery = sqlQuery + ",kind.id AS kindid";
			sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plan";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			// Sorted by start, end, then service. Where visits share slots, the later row
			// overwrites the earlier one's text and colours.
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " stime,etime,servid";
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
			int cnt = 0;
			// The loop ends when readSequential or readNext returns null; with no matching plans
			// the body never runs.
			while(rsPlan_Name != null) {
				int wrkplanid = rsPlan_Name.getInt("id");
				int wrkservid = rsPlan_Name.getInt("servid");
				int wrkstime = rsPlan_Name.getInt("stime");
				int wrketime = rsPlan_Name.getInt("etime");
				int wrkistime = rsPlan_Name.getInt("istime");
				int wrkietime = rsPlan_Name.getInt("ietime");
				String wrkusername = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
				String wrkhelp2name = rsPlan_Name.getString("help2name1") + rsPlan_Name.getString("help2name2");
				String wrkmemo = "";
				// The partner's name, if any, is put in parentheses before the memo, as in "(name)
				// memo".
				if (wrkhelp2name.equals("")) {
					wrkmemo = rsPlan_Name.getString("memo");
				} else {
					wrkmemo = "(" + wrkhelp2name + ") " + rsPlan_Name.getString("memo");
				}
				int wrkhelpcnt = rsPlan_Name.getInt("helpcnt");
				String wrkservname = rsPlan_Name.getString("servname");
				
				// Colour comes from the kind list loaded in setItem, matched by kind id; a kind id
				// not in that list gives zeros, so the slot is drawn with the empty-slot colouring.
				String[] wrkkind = getAryKind(rsPlan_Name.getInt("kindid"));
				
				int wrkred = Integer.parseInt(wrkkind[1]);
				int wrkgreen = Integer.parseInt(wrkkind[2]);
				int wrkblue = Integer.parseInt(wrkkind[3]);
				//差分行数
				wrktime = wrkstime;
				// Start row = stime / 15 and end row = etime / 15 − 1. For example, 540 (09:00) to
				// 600 (10:00) gives rows 36 to 39.
				int intsrow = (int)wrktime / 15;
				wrktime = wrketime;
				int interow = (((int)wrktime / 15) - 1);
				// An end at or before the start, such as etime 0, collapses the range to the start
				// row, so the visit still colours one slot.
				if (interow < intsrow) {
					interow = intsrow;
				}
				//差分行数
				wrktime = wrkistime;
				// The recorded times use the same mapping. When both are 0, the range clamps to
				// row 0 alone.
				int intisrow = (int)wrktime / 15;
				wrktime = wrkietime;
				int intierow = (((int)wrktime / 15) - 1);
				if (intierow < intisrow) {
					intierow = intisrow;
				}
				//hhmm
				String strhhmm = "";
				strhhmm = setTime.minutetotime(wrkstime);
				// All text goes only on the start row; the rows after it are marked by colour
				// only.
				jTable.setValueAt(strhhmm, intsrow, 1);
				strhhmm = setTime.minutetotime(wrketime);
				jTable.setValueAt(strhhmm, intsrow, 2);

				jTable.setValueAt(wrkservname, intsrow, 3);
				jTable.setValueAt(wrkusername, intsrow, 4);
				jTable.setValueAt(wrkmemo, intsrow, 5);

				lstplanid.add(wrkplanid);
				lstservid.add(wrkservid);
				lststime.add(wrkstime);
				lstetime.add(wrketime);
				lsthelpcnt.add(wrkhelpcnt);
				
				//色関係セット
				for (int i = intsrow; i <= interow; i++) {
					tblflg[i] = 1;
					tblcnt[i] = cnt;

					// Slots inside the recorded range are painted white, and planned slots outside
					// it keep the kind colour. For example, plan 540–600 with recorded times
					// 540–570 gives white on rows 36 and 37 and kind colour on rows 38 and 39.
					if (i < intisrow || i > intierow) {
						//実績時間範囲外の時、サービス種別の色
						tblred[i] = wrkred;
						tblgreen[i] = wrkgreen;
						tblblue[i] = wrkblue;
					} else {
						//実績時間範囲内の時、白
						tblred[i] = 255;
						tblgreen[i] = 255;
						tblblue[i] = 255;
					}
				}
				cnt = cnt + 1;

				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
			// The renderer is installed only after the loop finishes, and it keeps the live colour
			// arrays rather than copies.
			jTable.setDefaultRenderer(Object.class, new MyRenderer(tblred,tblgreen,tblblue));

		} catch(Exception e){
			StackTraceElement[] st = e.getStackTrace();
			// The log line is the program name, the line of the first stack frame, the exception
			// class and its message.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);

			e.printStackTrace();
		} finally {
			// Runs on success and on failure, closing the statement first and then the connection.
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

    /**
     * It returns name and RGB as strings, or an empty name and zeros when nothing matches.
     */
    private String[] getAryKind(int p_kindid) {
    	// Default for an unmatched id: an empty name and zero RGB, which the renderer treats as an
    	// empty slot. The first matching id wins.
    	String[] wrkkind = { "", "0", "0", "0" };
    	for (int i = 0; i < this.arykindid.length; i++) {
    		if (arykindid[i] == p_kindid) {
    			wrkkind[0] = arykindname[i];
    			wrkkind[1] = Integer.toString(arykindred[i]);
    			wrkkind[2] = Integer.toString(arykindgreen[i]);
    			wrkkind[3] = Integer.toString(arykindblue[i]);
    			break;
    		}
    	}
		return wrkkind;
	}
	/**
	 * Colours each cell by its row in the shared arrays. One instance paints every cell, so each
	 * call sets both alignment and background.
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		
		private static final long serialVersionUID = 1L;

		private int[] tblred = new int[96];
		private int[] tblgreen = new int[96];
		private int[] tblblue = new int[96];
		
		public MyRenderer(int[]  p_red,int[]  p_green,int[]  p_blue) {
			// Replaces the freshly allocated arrays with the caller's arrays, so later writes by
			// the dialog show up on the next repaint.
			tblred = p_red;
			tblgreen = p_green;
			tblblue = p_blue;
		}
		
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){
			
			int wkrow = row;
			//コンテンツの配置
			switch (column) {
			case 0:
				//時間
			case 1:
				//開始
			case 2:
				//終了
				setHorizontalAlignment(JLabel.CENTER);
				break;
			default:
				setHorizontalAlignment(JLabel.LEFT);
				break;
			}
			//背景色
			if (tblred[wkrow] == 0 && tblgreen[wkrow] == 0 && tblblue[wkrow] == 0) {
				if (row % 4 == 0) {
					setBackground(new Color(240,240,240));
				} else {
					setBackground(new Color(255,255,255));
				}
			} else {

				// For slots with a visit, only the start, end and service columns take the colour;
				// the time, user and memo columns keep the hourly stripe.
				switch (column) {
				case 0:
					//時間
				case 4:
					//利用者
				case 5:
					//備考
					if (row % 4 == 0) {
						setBackground(new Color(240,240,240));
					} else {
						setBackground(new Color(255,255,255));
					}
					break;
				default:
					int r = tblred[wkrow];
					int g = tblgreen[wkrow];
					int b = tblblue[wkrow];
					setBackground(new Color(r,g,b));
					break;
				}
			}
			// The base renderer sets the text, and when isSelected is true it overrides the
			// background chosen above with the table's selection colour.
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}
}
