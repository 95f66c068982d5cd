/*
 * Shows one day's care plans for every user as a grid. A fixed left table lists each user's name,
 * kana and ID in kana order. A right table splits the day into 96 quarter-hour columns, each
 * colored by service kind and labeled with the assigned helper. The constructor stores the date
 * and builds the panel; setItem adds the date, weekday, holiday and service-kind legend labels,
 * creates both scroll panes, then fills them through setUser, which calls setPlan once per user.
 * The plan-id and color arrays filled by setPlan are read by the click handler and by
 * ColorRenderer2, and clicking a planned slot calls viewPlan to build a popup of that plan's
 * details.
 */
package garderex;

import connect.CnSQLite;

import dbaccess.DbAccess_Cnt;
import dbaccess.DbPlan_Name;
import dbaccess.DbUser;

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
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoComboData;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;
import subroutine.SetTime;

/**
 * The constructor ends by making the dialog visible, so when it is modal the constructor returns
 * only after the back button hides it.
 */
public class KaigoUserIdle extends JDialog{
	private static final long serialVersionUID = 1L;

	//プログラム名取得
	private final String prgname = "KaigoUserIdle";

	//このフレームの生成
	public static JFrame frame = null;

	//パネルの生成定義
	private JPanel jPanel = null;

	private String sqlQuery;

	private JButton btnend = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * The ID column is kept only 10 pixels wide by getJTable1, so it is nearly hidden beside the
	 * name and kana.
	 */
	private final String[] cname1 = {"氏名","ｶﾅ氏名","ID"};
	private final String[][] rowData1 = {{"","",""}};
	private JViewport view1 = null;

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;
	private DefaultTableModel model2;
	/**
	 * Four columns per hour for 24 hours, 96 in all: the hour number heads the first quarter and a
	 * dot the third, so column c covers minutes c*15 to c*15+14, and column 36 starts at minute
	 * 540.
	 */
	private final String[] cname2 = {
			" 0","","." ,""
			," 1","","." ,""
			," 2","","." ,""
			," 3","","." ,""
			," 4","","." ,""
			," 5","","." ,""
			," 6","","." ,""
			," 7","","." ,""
			," 8","","." ,""
			," 9","","." ,""
			,"10","","." ,""
			,"11","","." ,""
			,"12","","." ,""
			,"13","","." ,""
			,"14","","." ,""
			,"15","","." ,""
			,"16","","." ,""
			,"17","","." ,""
			,"18","","." ,""
			,"19","","." ,""
			,"20","","." ,""
			,"21","","." ,""
			,"22","","." ,""
			,"23","","." ,""
	};
	/**
	 * A single blank row of 96 cells that only gives model2 its initial shape; setUser removes it
	 * before adding real rows.
	 */
	private final String[][] rowData2 = {{
			"","","","","","","","","","","","","","","","" //0～15 (0）
		,   "","","","","","","","","","","","","","","","" //16～31 (1）
		,   "","","","","","","","","","","","","","","","" //32～47 (2）
		,   "","","","","","","","","","","","","","","","" //48～63 (3）
		,   "","","","","","","","","","","","","","","","" //64～79 (4）
		,   "","","","","","","","","","","","","","","","" //80～95 (5）
		}};
	private JViewport view2 = null;

	/**
	 * Index of the next row to insert while setUser fills the tables; reset to 0 at the start of
	 * each fill.
	 */
	private int row = 0;

	private JLabel lblymd = null;
	private JLabel lblweek = null;
	private JLabel lblholiday = null;
	private JLabel[] lblserv = null;





	//渡しデータの内容を格納
	private int savyy = 0;
	private int savmm = 0;
	private int savdd = 0;
	private int savweek = 0;
	private String savholiday = null;

	/**
	 * User count from getUsercount, used as the first dimension of the slot arrays, which setUser
	 * fills one row per user read.
	 */
	private int rowcnt = 0;

	private JPopupMenu popup = null;

	/**
	 * Helper names for the 96 slots of the user currently being filled; setPlan resets and fills
	 * it, and setUser turns it into cell text right after, so it only ever holds one user's row.
	 */
	private final String[] tblhelp = new String[96];
	/**
	 * Per user row and slot: the plan id, where 0 means no plan, and the RGB parts of the slot
	 * color, where 255,255,255 marks an empty slot for ColorRenderer2.
	 */
	private int[][] tblplanid;
	private int[][] tblred;
	private int[][] tblgreen;
	private int[][] tblblue;

	//色情報の取得
	private int[] arykindid = null;
	/**
	 * Parallel arrays with one entry per service kind: id, short name and legend color.
	 */
	private String[] arykindshort;
	private int[] arykindred = null;
	private int[] arykindgreen = null;
	private int[] arykindblue = null;

	/**
	 * Index 0 is blank so the weekday number passed in, 1 for Sunday through 7 for Saturday,
	 * indexes the name directly.
	 */
	private final String[] aryweekname = {"","日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};

	//日付取得の変数

	private int savymd = 0;
	private String fmtdate = "";

	//データベースアクセスの定義
	private CnSQLite cnSQLite;
	private DbAccess_Cnt dbAccess_Cnt;
	private DbUser dbUser;
	private DbPlan_Name dbPlan_Name;
	private ResultSet rsAccess_Cnt;
	private ResultSet rsUser;
	private ResultSet rsPlan_Name;

	//呼び出しサブルーチン
	private LogWrite logWrite = new LogWrite();
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();
	private final KaigoComboData kaigoComboData = new KaigoComboData();

	//コンストラクタ
	public KaigoUserIdle(JDialog f,String title,boolean model,int p_yy,int p_mm,int p_dd,int p_week,String p_holiday){

		//ダイアログオプションを継承
		super(f,title,model);

		//各値の退避
		savyy = p_yy;
		savmm = p_mm;
		savdd = p_dd;
		savweek = p_week;
		savholiday = p_holiday;

		// Packs year, month and day as one yyyymmdd integer; for example, month 3 and day 5
		// contribute 300 + 5 = 305 to the low four digits.
		savymd = savyy * 10000 + savmm * 100 + savdd;

		//画面サイズの取得
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// The window size comes from calcSize for the current platform, starting from the 1770 by
		// 900 layout that all the absolutely placed components assume.
		int dimension[] = size.calcSize(CommonArea.osName,1770,900);

		this.setSize(dimension[0],dimension[1]);

		//画面センタリング
		setLocationRelativeTo(null);

		// The panel must be added before setItem, which places every label, button and scroll pane
		// on jPanel directly.
		this.add(this.getJPanel(), null);

		//項目の初期化
		setItem();

		//画面の表示
		this.setVisible(true);
	}

	//パネル作成
	private JPanel getJPanel() {
		// A null layout means every child component needs explicit bounds, as each getter and
		// setItem give them.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(1770,900));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//終了ボタン
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(1670,10,80,30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			// Hides rather than disposes the dialog, which ends the modal wait in the caller.
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	//利用者名作成（固定）
	private JScrollPane getJScrollPane1(){
		if (jScrollPane1 == null){
			// The left pane never scrolls sideways; it only scrolls vertically alongside the plan
			// table.
			jScrollPane1 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane1.setBounds(20,50,230,810);
			view1 = new JViewport();
			view1.setView(getJTable1());
			jScrollPane1.setViewport(view1);
		}
		return jScrollPane1;
	}
	//利用者名作成
	private JTable getJTable1(){
		if (jTable1 == null){
			model1 = new DefaultTableModel(rowData1,cname1){
				private static final long serialVersionUID = 1L;
				//セルの修正を禁止
				@Override
				public boolean isCellEditable(int p_row,int p_column){
					return false;
				}
			};
			//JTableの生成
			jTable1 = new JTable(model1);

			//列幅の変更の禁止
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setFont(new Font("Dialog",Font.PLAIN,12));
			jHeader.setResizingAllowed(false);

			//列の移動禁止
			jHeader.setReorderingAllowed(false);

			//テーブルのサイズの自動調整を無効
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			//キーフォーカスをはずす
			jTable1.setFocusable(false);

			jTable1.setFont(new Font("Dialog",Font.PLAIN,12));

			//行の縦幅を変える
			jTable1.setRowHeight(48);

			//見えなくするためのセルの幅
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(110);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(120);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(10);

			//マウスの移動による選択をできないようにする
			jTable1.addMouseListener(new MouseAdapter(){
				@Override
				public void mousePressed(MouseEvent e){
					//画面クリア
					jTable1.clearSelection();
				}
			});
		}
		return jTable1;
	}

	//予定作成（固定）
	private JScrollPane getJScrollPane2(){
		if (jScrollPane2 == null){
			jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane2.setBounds(250,50,1500,810);
			view2 = new JViewport();
			view2.setView(getJTable2());
			jScrollPane2.setViewport(view2);
			//スクロールバーを連結
			jScrollPane2.setVerticalScrollBar(jScrollPane1.getVerticalScrollBar());
		}
		return jScrollPane2;
	}
	//予定作成
	private JTable getJTable2(){
		if (jTable2 == null){
			model2 = new DefaultTableModel(rowData2,cname2){
				private static final long serialVersionUID = 1L;

				//セルの修正を禁止
				@Override
				public boolean isCellEditable(int p_row,int p_column){
					return false;
				}
			};
			//JTableの生成
			jTable2 = new JTable(model2);

			//列幅の変更の禁止
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setFont(new Font("Dialog",Font.PLAIN,12));
			jHeader.setResizingAllowed(false);

			//列の移動禁止
			jHeader.setReorderingAllowed(false);

			//テーブルのサイズの自動調整を無効
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			//単一セルを選択
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			//キーフォーカスをはずす
			jTable2.setFocusable(false);

			//フォントを変更する
			jTable2.setFont(new Font("Dialog",Font.PLAIN,12));

			//行の縦幅を変える
			jTable2.setRowHeight(48);

			//セルの幅
			for(int i=0;i<96;i++){
				jTable2.getColumnModel().getColumn(i).setPreferredWidth(18);
			}

			//マウスの移動による選択をできないようにする
			jTable2.addMouseListener(new MouseAdapter(){
				@Override
				public void mousePressed(MouseEvent e){
					Point point = e.getPoint();
					int row = jTable2.rowAtPoint(point);
					int col = jTable2.columnAtPoint(point);

					// A press outside any cell gives -1 for row or column and is ignored.
					if (row == -1 || col == -1)
						return;

					int wrkplanid = 0;
					// Only planned slots open a popup; viewPlan must run first because it replaces
					// the popup field with a freshly built menu for this plan.
					if (tblplanid[row][col] != 0){
						wrkplanid = tblplanid[row][col];
						viewPlan(wrkplanid);
						//ポップアップメニュー表示
						popup.show(e.getComponent(), e.getX(), e.getY());
					}
					//画面クリア
					jTable2.clearSelection();
				}
			});
		}
		return jTable2;
	}

	//項目の設定
	private void setItem(){

		//サービス種類の取得
		KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("tbl");
		arykindid = dtCmbkindData.getSavid();
		arykindshort = dtCmbkindData.getSavshort();
		arykindred = dtCmbkindData.getSavred();
		arykindgreen = dtCmbkindData.getSavgreen();
		arykindblue = dtCmbkindData.getSavblue();

		//日付の編集
		kaigoSetDate.fmtDate(savymd);
		// The formatted text is read from KaigoSetDate's static fmtdate field after the call.
		fmtdate = KaigoSetDate.fmtdate;

		//ラベルを表示
		lblymd = new JLabel();
		lblymd.setBounds(20,20,150,19);
		lblymd.setHorizontalAlignment(JLabel.CENTER);
		lblymd.setFont(new Font("Dialog",Font.PLAIN,12));
		lblymd.setOpaque(true);
		lblymd.setBackground(new Color(255,255,240));
		//ラベルの表示
		lblymd.setText(fmtdate);

		//曜日ラベルを表示
		lblweek = new JLabel();
		lblweek.setBounds(180,20,50,19);
		lblweek.setHorizontalAlignment(JLabel.CENTER);
		lblweek.setFont(new Font("Dialog",Font.PLAIN,12));
		lblweek.setOpaque(true);
		lblweek.setBackground(new Color(255,255,240));
		//ラベルの表示
		lblweek.setText(aryweekname[savweek]);

		//祝日ラベルを表示
		lblholiday = new JLabel();
		lblholiday.setBounds(230,20,100,19);
		lblholiday.setHorizontalAlignment(JLabel.LEFT);
		lblholiday.setFont(new Font("Dialog",Font.PLAIN,12));
		lblholiday.setOpaque(true);
		lblholiday.setBackground(new Color(255,255,240));
		lblholiday.setForeground(Color.red);
		//ラベルの表示
		lblholiday.setText(savholiday);

		// One legend label per service kind, placed left to right 50 pixels apart from x=400, so
		// the third kind (i=2) starts at x=500.
		lblserv = new JLabel[arykindid.length];

		int posx = 0;
		int posy = 0;

		for(int i=0;i<arykindid.length;i++){
			lblserv[i] = new JLabel();
			posx = (i * 50) + 400;
			posy = 20;
			lblserv[i].setBounds(posx,posy,49,19);
			lblserv[i].setHorizontalAlignment(JLabel.CENTER);
			lblserv[i].setFont(new Font("Dialog",Font.PLAIN,12));
			lblserv[i].setOpaque(true);
			lblserv[i].setBorder(new LineBorder(Color.BLACK));
			lblserv[i].setBackground(new Color(arykindred[i],arykindgreen[i],arykindblue[i]));

			lblserv[i].setText(arykindshort[i]);
		}

		//ラベルの表示
		jPanel.add(lblymd);
		jPanel.add(lblweek);
		jPanel.add(lblholiday);
		for(int i=0;i<arykindid.length;i++){
			jPanel.add(lblserv[i]);
		}

		//ボタンの表示
		jPanel.add(this.getBtnend(), null);

		//スクロールペインのみ
		jPanel.add(this.getJScrollPane1(), null);
		jPanel.add(this.getJScrollPane2(), null);

		//予定の表示
		setUser();

		// Scrolls the plan table 560 pixels right so the view opens near column 31 (560 / 18), the
		// slot starting at minute 465, instead of at midnight.
		view2.setViewPosition(new Point(560,0));
	}

	//利用者数の取得
	private int getUsercount(){
		int cnt = 0;

		try{
			//データベースに接続
			cnSQLite = new CnSQLite();
			dbAccess_Cnt = new DbAccess_Cnt();

			rsAccess_Cnt = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " count(id) AS object_cnt"; //テーブルの件数
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";

			// A null result is taken as zero users.
			rsAccess_Cnt = dbAccess_Cnt.readSequential(sqlQuery,prgname);

			//取得結果がある場合
			if (rsAccess_Cnt != null){
				cnt = rsAccess_Cnt.getInt("object_cnt");
			} else {
				cnt = 0;
			}

		} catch (Exception e){
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} finally {
			//アクセスのクローズ
			dbAccess_Cnt.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return cnt;
	}


	/**
	 * Rebuilds both tables: clears their rows, sizes the slot arrays from the user count, and
	 * reads users in kana order. For each user it fills the slots through setPlan on the same open
	 * connection and adds one row to each model, so row indexes match across both tables and the
	 * arrays.
	 */
	private void setUser(){

		int i;

		//テーブルの初期化
		//データ行の削除
		for(i=model1.getRowCount()-1;i>=0;i--){
			model1.removeRow(i);
		}
		for(i=model2.getRowCount()-1;i>=0;i--){
			model2.removeRow(i);
		}

		//レコード数の取得
		rowcnt = getUsercount();

		// New arrays are allocated on every call, which is why a new ColorRenderer2 holding them
		// is installed after the loop.
		tblplanid = new int[rowcnt][96];
		tblred = new int[rowcnt][96];
		tblgreen = new int[rowcnt][96];
		tblblue = new int[rowcnt][96];

		try{
			//データベースに接続
			cnSQLite = new CnSQLite();
			dbUser = new DbUser();
			dbPlan_Name = new DbPlan_Name();

			rsUser = null;
			rsPlan_Name = null;
			row = 0;

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,name1,name2,kana1,kana2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl AS user";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " kana1,kana2";

			rsUser = dbUser.readSequential(sqlQuery,prgname);

			// readSequential and readNext give the current row or null, and null ends the loop.
			while(rsUser != null){
				Vector<String> vec1 = new Vector<String>();
				String strname = "";
				String strkana = "";
				Vector<String> vec2 = new Vector<String>();

				strname = rsUser.getString("name1") + rsUser.getString("name2");
				strkana = rsUser.getString("kana1") + rsUser.getString("kana2");

				vec1.add(strname);
				vec1.add(strkana);
				vec1.add(Integer.toString(rsUser.getInt("id")));

				//予定の編集
				setPlan(rsUser.getInt("id"),savyy,savmm,savdd,savweek,savholiday,row);

				for(i=0;i<96;i++){
					String strhelp = "";
					// A column is only 18 pixels wide, so the cell shows at most the first three
					// characters of the helper name, stacked one per line with HTML breaks. A
					// four-character name shows its first three on three lines, and an empty name
					// leaves the cell blank.
					if (tblhelp[i].length() == 1){
						strhelp = tblhelp[i];
					}else if(tblhelp[i].length() == 2){
						strhelp = "<html>" + tblhelp[i].substring(0,1) + "<br>" + tblhelp[i].substring(1,2) + "</html>";
					}else if(tblhelp[i].length() >= 3){
						strhelp = "<html>" + tblhelp[i].substring(0,1) + "<br>" + tblhelp[i].substring(1,2) + "<br>" + tblhelp[i].substring(2,3) + "</html>";
					}
					vec2.add(strhelp);
				}
				// Both rows go in at the same index so row i of either table and of the slot
				// arrays refers to the same user.
				model1.insertRow(row,vec1);
				model2.insertRow(row,vec2);

				row++;
				rsUser = dbUser.readNext(prgname);
			}

			jTable1.setDefaultRenderer(Object.class,new ColorRenderer1());
			jTable2.setDefaultRenderer(Object.class,new ColorRenderer2(tblred,tblgreen,tblblue));

		} catch (Exception e){
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} finally {
			//アクセスのクローズ
			dbUser.closeDB(prgname);
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//予定の設定
	private void setPlan(int p_userid,int p_yy,int p_mm,int p_dd,int p_week,String p_holiday,int p_row) throws SQLException{

		// Packs the date as yyyymmdd to match the plantbl date column in the query below.
		int wrkymd = (p_yy * 10000) + (p_mm * 100) + p_dd;
		int ix1 = 0;
		int ix2 = 0;

		//予定表の初期化
		for(int i=0;i<96;i++){
			tblhelp[i] = "";
			tblplanid[p_row][i] = 0;
			tblred[p_row][i] = 255;
			tblgreen[p_row][i] = 255;
			tblblue[p_row][i] = 255;
		}

		sqlQuery = "";
		// The WITH part lists each plan once per assigned helper. The second branch swaps help1id
		// and help2id, so a plan with two helpers appears twice, once with each helper as help1id,
		// and a plan whose help1id is 0 still appears under its help2id. Rows are ordered by start
		// time.
		sqlQuery = sqlQuery + "WITH";
		sqlQuery = sqlQuery + " plan AS";
		sqlQuery = sqlQuery + " (";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id,userid,servid,stime,etime,help1id AS help1id,help2id AS help2id";
		sqlQuery = sqlQuery + " FROM plantbl";
		sqlQuery = sqlQuery + " WHERE help1id != 0";
		sqlQuery = sqlQuery + " AND userid = " + p_userid;
		sqlQuery = sqlQuery + " AND date = " + wrkymd;
		sqlQuery = sqlQuery + " UNION ALL";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " id,userid,servid,stime,etime,help2id AS help1id,help1id AS help2id";
		sqlQuery = sqlQuery + " FROM plantbl";
		sqlQuery = sqlQuery + " WHERE help2id != 0";
		sqlQuery = sqlQuery + " AND userid = " + p_userid;
		sqlQuery = sqlQuery + " AND date = " + wrkymd;
		sqlQuery = sqlQuery + " )";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " plan.*";
		sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		// Helper id 999999999 is shown with the fixed labels 未定 and ミテイ instead of a joined helper
		// name.
		sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' ELSE help.name1 END AS help1name1,help.name2 AS help1name2";
		sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' ELSE help.kana1 END AS help1kana1,help.kana2 AS help1kana2";
		sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " plan";
		sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
		sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
		sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
		sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
		sqlQuery = sqlQuery + " ORDER BY";
		sqlQuery = sqlQuery + " stime";

		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);

		while(rsPlan_Name != null){
			// Dividing stime and etime by 15 gives slot indexes: stime 540 and etime 600 give 36
			// and 40, filling columns 36 to 39.
			ix1 = rsPlan_Name.getInt("stime") / 15;
			ix2 = rsPlan_Name.getInt("etime") / 15;

			// A plan shorter than one slot still fills one column: stime 545 and etime 550 both
			// give slot 36, so ix2 becomes 37.
			if (ix1 == ix2 )
				ix2 = ix2 + 1;

			// Where slots overlap, the last row read overwrites earlier values, including the
			// second helper row of the same plan.
			for(int i=ix1;i<ix2;i++){
				tblhelp[i] = rsPlan_Name.getString("help1name1");
				tblplanid[p_row][i] = rsPlan_Name.getInt("id");
				tblred[p_row][i] = rsPlan_Name.getInt("red");
				tblgreen[p_row][i] = rsPlan_Name.getInt("green");
				tblblue[p_row][i] = rsPlan_Name.getInt("blue");
			}

			rsPlan_Name = dbPlan_Name.readNext(prgname);
		}
	}

	//予定をポップアップで表示
	private void viewPlan(int p_planid){
		//計算サブルーチン
		SetTime setTime = new SetTime();

		//編集後保存用
		String wrkhelp = "";
		String wrkkana = "";
		String wrkserv = "";
		String wrktime = "";
		String wrkmemo = "";


		try{
			//データベースに接続
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();

			rsPlan_Name = null;

			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " plan AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " userid,servid,stime,etime,help1id,help2id,memo";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plantbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " id = " + p_planid;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' ELSE help1.name1 END AS help1name1,help1.name2 AS help1name2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' ELSE help1.kana1 END AS help1kana1,help1.kana2 AS help1kana2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '未定' ELSE help2.name1 END AS help2name1,help2.name2 AS help2name2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' ELSE help2.kana1 END AS help2kana1,help2.kana2 AS help2kana2";
			sqlQuery = sqlQuery + ",serv.name AS servname,serv.point AS point";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plan";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);

			// If no row is found, the popup still gets four empty items.
			if (rsPlan_Name != null){
				wrkhelp = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
				wrkkana = rsPlan_Name.getString("help1kana1") + rsPlan_Name.getString("help1kana2");
				wrkserv = rsPlan_Name.getString("servname");
				// The time range is written as start and end, each converted from minutes by
				// minutetotime and joined with a hyphen.
				wrktime = setTime.minutetotime(rsPlan_Name.getInt("stime")) + "-" +
						setTime.minutetotime(rsPlan_Name.getInt("etime"));
				wrkmemo = rsPlan_Name.getString("memo");
			}

			//ポップアップメニューを作成
			popup = new JPopupMenu();

			popup.add(wrkhelp);
			popup.add(wrkkana);
			popup.add(wrkserv);
			popup.add(wrktime);
			// The memo is added below a separator only when it is not empty.
			if (wrkmemo.length() != 0){
				popup.addSeparator();
				popup.add(wrkmemo);
			}
		} catch (Exception e){
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} finally {
			//アクセスのクローズ
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	//予定表固定項目クラス
	private static class ColorRenderer1 extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;

		//TableCellRendererメソッドのオーバーライド
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value,boolean isSelected,boolean hasFocus,int row,int column){
			//偶数行と奇数行に色を付ける
			if (row % 2 == 0)
				setBackground(new Color(255,255,255));
			else
				setBackground(new Color(240,240,240));
			setHorizontalAlignment(JLabel.LEFT);

			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}

	//予定表可変項目クラス
	private static class ColorRenderer2 extends DefaultTableCellRenderer{
		private static final long serialVersionUID = 1L;

		private int[][] tblred;
		private int[][] tblgreen;
		private int[][] tblblue;

		/**
		 * Keeps references to the arrays rather than copies, so setUser installs a new renderer
		 * each time it allocates new arrays.
		 */
		public ColorRenderer2(int[][] p_red,int[][] p_green,int[][] p_blue){
			this.tblred = p_red;
			this.tblgreen = p_green;
			this.tblblue = p_blue;
		}
		//TableCellRendererメソッドのオーバーライド
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value,boolean isSelected,boolean hasFocus,int row,int column){
			setHorizontalAlignment(JLabel.CENTER);

			// The table's row and column index the arrays directly, which relies on model rows
			// matching array rows one to one.
			int r = tblred[row][column];
			int g = tblgreen[row][column];
			int b = tblblue[row][column];

			//空白の場合(255,255,255は使えないので)
			if (r == 255 && g == 255 && b == 255){
				//偶数行と奇数行に色を付ける
				if (row % 2 == 0)
					setBackground(new Color(255,255,255));
				else
					setBackground(new Color(240,240,240));

				//1時間ごとに縦線を引く
				if (column % 4 == 0)
					setBackground(new Color(240,240,240));
			}else{
				setBackground(new Color(r,g,b));
			}

			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
		}
	}
}
