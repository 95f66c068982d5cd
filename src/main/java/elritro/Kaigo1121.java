/*
 * Shows one helper's month as a 6-by-7 grid of read-only day tables, with service hours per work
 * kind and in total above the grid. The constructor fixes the call order: setItem builds the
 * labels, tables and hour totals; setCalendar then writes each cell's date and no-work colouring
 * and stores the grid's first and last dates; setHelpSchedule then queries plans in that date
 * range and writes up to seven entries per day. The tbl* arrays, indexed by grid cell 0 to 41, are
 * the shared state that links the calendar, the schedule entries, the click handler and
 * getIndexNo. Clicking a cell of the displayed month opens a detail dialog, and the schedule is
 * reloaded after that dialog's constructor returns.
 */
package elritro;

import connect.CnSQLite;

import dbaccess.DbNoWorkDate;
import dbaccess.DbNoWorkTime;
import dbaccess.DbPlan_Name;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import garderex.KaigoHelpDaily;
import garderex.KaigoUserIdle;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoComboData;
import subroutine.KaigoSetDate;
import subroutine.KaigoTotal;
import subroutine.LogWrite;
import subroutine.SetCalendar;

public class Kaigo1121 extends JDialog	{

	private static final long serialVersionUID = 1L;

	private final String prgname = "Kaigo1121";

	public static JFrame frame = null;

	private JDialog jDialog = null;
	private JPanel jPanel = null;

	private String sqlQuery;	//sql文

	private JButton btnend = null;

	/**
	 * One table, scroll pane and model per grid cell, with index = week row * 7 + weekday column,
	 * so index 0 is the top-left cell under the Sunday label.
	 */
	private JTable[] jTable = new JTable[42];
	private JScrollPane[] jScrollPane = new JScrollPane[42];
	private DefaultTableModel[] model = new DefaultTableModel[42];

	/**
	 * Six blank headers for start time, end time, kind short name, user name, partner/memo marker,
	 * and the kind index that ColorRenderer reads from column 5.
	 */
	private String[] cname = {"", "", "", "", "", ""};
	/**
	 * Seed row for each new model; setItem removes it and inserts eight empty rows in its place.
	 */
	private String[][] rowData = { {"", "", "", "", "", ""}};

	/**
	 * Row counter used by setItem when inserting the eight rows of each table.
	 */
	private int row = 0;

	private JTextField txtyymm = null;
	private JTextField txtname = null;
	private JTextField txtsumtime = null;
	private JTextField[] txttime = null;

	private JLabel lblsumtime = null;
	private JLabel[] lbltime = null;
	private JLabel lblyymm = null;
	private JLabel lblname = null;

	private JLabel[] lblweek = new JLabel[7];

	//hidden
	private int savyymm = 0;
	/**
	 * These fields and savyymm (yyyymm) keep the constructor arguments; the click handler and each
	 * schedule reload read them again.
	 */
	private int savhelpid = 0;
	private String savhelpname = null;
	/**
	 * First and last grid dates, also kept as yyyymmdd in startymd and endymd; setCalendar sets
	 * them and setHelpSchedule uses them as its query range.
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
	 * Parallel kind arrays from KaigoComboData; index i matches lbltime[i], txttime[i] and the
	 * kind index written into column 5 of each table.
	 */
	private int[] arykindid = null;			//サービス作業区分ＩＤ
	private String[] arykindshort;
	private int[] arykindred = null;
	private int[] arykindgreen = null;
	private int[] arykindblue = null;

	//曜日配列
	private final String[] aryweek = {"日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日"};

	/**
	 * Date, weekday code and holiday name of each grid cell, copied from the calendar so that the
	 * click handler and getIndexNo can map cells to dates.
	 */
	private int[] tblyy = new int[42];
	private int[] tblmm = new int[42];
	private int[] tbldd = new int[42];
	private int[] tblweek = new int[42];
	private String[] tblholiday = new String[42];

	/**
	 * Number of entries stored per cell; the 30-wide arrays below hold at most 30 plan entries per
	 * day.
	 */
	private int[] tblgyo = new int[42];													//行カウンタ
	private int[][] tblkindid = new int[42][30];										//作業区分ＩＤ集配
	private String[][] tblmark = new String[42][30];									//作業区分略称集配
	private int[][] tblstime = new int[42][30];											//開始時間集配
	private int[][] tbletime = new int[42][30];											//終了時間集配
	private int[][] tbluserid = new int[42][30];										//利用者ＩＤ集配
	private String[][] tblusername = new String[42][30];								//利用者名集配
	private int[][] tblhelp2id = new int[42][30];										//相手ヘルパーＩＤ集配
	private String[][] tblmemo = new String[42][30];									//メモ集配
	private String[][] tblcheck = new String[42][30];

	private CnSQLite cnSQLite;

	private DbPlan_Name dbPlan_Name;
	private DbNoWorkDate dbNoWorkDate;
	private DbNoWorkTime dbNoWorkTime;

	private ResultSet rsPlan_Name;
	private ResultSet rsNoWorkDate;
	private ResultSet rsNoWorkTime;

	private LogWrite logWrite = new LogWrite();;

	/**
	 * Hours are printed without a leading zero and minutes with two digits, so 135 minutes becomes
	 * "2:15".
	 */
	private DecimalFormat fmthh = new DecimalFormat("#0");
	private DecimalFormat fmtmm = new DecimalFormat("00");

	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();
	private KaigoComboData kaigoComboData = new KaigoComboData();

	/**
	 * ヘルパー月間スケジュール画面
	 * @param f 親画面のJDialog
	 * @param title 画面名
	 * @param model 背面操作の可否
	 * @param p_yymm 対象年月
	 * @param p_helpid ヘルパーＩＤ
	 * @param p_helpname ヘルパー名
	 */
	public Kaigo1121(JDialog f, String title, boolean model,
					int p_yymm, int p_helpid, String p_helpname)	{
		super(f, title, model);								//親クラスのコンストラクタ
		jDialog = this;

		//hidden save
		savyymm = p_yymm;
		savhelpid = p_helpid;
		savhelpname = p_helpname;

		//windowsサイズ
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		int[] dimension = size.calcSize(CommonArea.osName, 1650, 920);
		this.setSize(dimension[0], dimension[1]);

		//アプリ中央に表示
		setLocationRelativeTo(null);

		//画面表示指定が無いと表示されない
		add(getJPanel(), null);
		// initialize must run first so that the lazy getters called from setItem create fresh
		// components.
		initialize();
		// setItem must run before setCalendar, because the 42 tables and the txttime fields only
		// exist after it.
		setItem();

		//指定した年月からカレンダーを作成
		setCalendar(savyymm);

		//指定したヘルパーＩＤからスケジュール情報を取得
		setHelpSchedule(savhelpid);

		//指定したヘルパーＩＤからヘルパー名表示
		txtname.setText(savhelpname);

		// When model is true, this call blocks until the back button hides the dialog.
		setVisible(true);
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
			jPanel.setPreferredSize(new Dimension(1650, 920));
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
			btnend.setBounds(1550, 10 , 80, 30);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides the dialog instead of disposing it, which ends the blocking setVisible
					// call in the constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * This method initializes jScrollPane
	 *
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane(int idx, int posx, int posy) {
		if (jScrollPane[idx] == null) {
			jScrollPane[idx] = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			// A 230x130 pane matches the 230 px column step and the 130 px row step of the grid in
			// setItem.
			jScrollPane[idx].setBounds(posx, posy, 230, 130);
			jScrollPane[idx].setViewportView(getJTable(idx));
		}
		return jScrollPane[idx];
	}

	/**
	 * This method initializes jTable
	 *
	 * @return javax.swing.JTable
	 */
	private JTable getJTable(int idx) {
		if (jTable[idx] == null) {
			//TableModelに列名とデータを設定
			model[idx] = new DefaultTableModel(rowData, cname) {

				private static final long serialVersionUID = 1L;
				// Cells cannot be edited, so a click only selects a row and triggers the mouse
				// listener.
				public boolean isCellEditable(int row, int column) {	//セルを修正不可に設定
					return false;
				};
			};

			jTable[idx] = new JTable(model[idx]);

			//ヘッダーを動かせないようにする
			JTableHeader jHeader = jTable[idx].getTableHeader();
			jHeader.setResizingAllowed(false);			//列の幅をユーザが変更できないようにする
			jHeader.setReorderingAllowed(false);		//列の順序をユーザが交換できないようにする

			//自動サイズ変更モードをオフにする
			jTable[idx].setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			//単一行のみ選択できるようにする
			jTable[idx].setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
			//ユーザーのフォーカスを取得しないようにする
			jTable[idx].setFocusable(false);

			jTable[idx].setFont(new Font("Dialog", Font.PLAIN, 12));
			jTable[idx].setRowHeight(16);

			//行選択する
			jTable[idx].addMouseListener(new MouseAdapter() {
				public void mousePressed(final MouseEvent e) {

					// Row 0 is the date header; rows 1 to 7 hold schedule entries.
					int i = jTable[idx].getSelectedRow();			//クリックした行を抜き出す

					int wrkym = savyymm;
					int wrkyy = wrkym / 100;
					int wrkmm = wrkym % 100;

					//０番目の行はサービス利用時間の入力
					if (i == 0)	{

						// Only cells of the displayed month react; cells from the neighbouring
						// months only clear the selection.
						if (tblyy[idx] == wrkyy && tblmm[idx] == wrkmm)	{

							// Passes the clicked cell's day, weekday code and holiday name to the
							// service-time dialog.
							new KaigoUserIdle(jDialog,
											"サービス利用時間(KaigoUserIdle)", true,
											wrkyy, wrkmm, tbldd[idx],
											tblweek[idx], tblholiday[idx]);

							//指定したヘルパーＩＤからスケジュール情報を取得
							setHelpSchedule(savhelpid);

							jTable[idx].clearSelection();		//選択出来ている状態をクリア

						} else {
							jTable[idx].clearSelection();		//選択出来ている状態をクリア
						}

					} else	{

						if (tblyy[idx] == wrkyy && tblmm[idx] == wrkmm)	{
							//表をクリックすることで日別スケジュール照会へ遷移
							int wrkymd = (tblyy[idx] * 10000) + (tblmm[idx] * 100) + (tbldd[idx]);
							int wrkweek = tblweek[idx];
							String wrkholiday =tblholiday[idx];

							new KaigoHelpDaily(jDialog,
											"スケジュール照会(KaigoHelpDaily)", true,
											savhelpid, savhelpname,
											wrkymd, wrkweek, wrkholiday);

							//指定したヘルパーＩＤからスケジュール情報を取得
							setHelpSchedule(savhelpid);

							jTable[idx].clearSelection();		//選択出来ている状態をクリア

						} else {
							jTable[idx].clearSelection();		//選択出来ている状態をクリア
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
			txtyymm.setBounds(100, 10, 120, 20);
			txtyymm.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtyymm.setFocusable(false);
		}
		return txtyymm;
	}

	/**
	 * This method initializes txtname
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100, 50, 120, 20);
			txtname.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtname.setFocusable(false);
		}
		return txtname;
	}

	/**
	 * This method initializes txtsumtime
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtsumtime() {
		if (txtsumtime == null) {
			txtsumtime = new JTextField();
			int posx = 400;
			int posy = 50;
			txtsumtime.setBounds(posx, posy, 49, 20);
			txtsumtime.setFont(new Font("Dialog", Font.PLAIN, 12));
			txtsumtime.setFocusable(false);
			txtsumtime.setHorizontalAlignment(JLabel.RIGHT);
		}
		return txtsumtime;
	}

	/**
	 * This method initializes txttime
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxttime(int idx) {

		if (txttime[idx] == null) {
			txttime[idx] = new JTextField();
			// Each field sits 50 px to the right of the previous one, directly below lbltime[idx];
			// idx 0 is at x 450 and idx 3 at x 600.
			int posx = ((idx * 50) + 450);
			int posy = 50;
			txttime[idx].setBounds(posx, posy, 49, 20);
			txttime[idx].setFont(new Font("Dialog", Font.PLAIN, 12));
			txttime[idx].setFocusable(false);
			txttime[idx].setHorizontalAlignment(JLabel.RIGHT);
		}
		return txttime[idx];
	}

	/**
	 * Initializeメソッド
	 */
	private void initialize() {
		//初期化
		txtyymm = null;
		txtname = null;

		for (int i = 0; i < 42; i++)	{
			jTable[i] = null;
		}
	}

	/**
	 * setItemメソッド
	 */
	private void setItem() {

		//コンボボックス共通部品
		KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("tbl");

		arykindid = dtCmbkindData.getSavid();
		arykindshort = dtCmbkindData.getSavshort();
		arykindred = dtCmbkindData.getSavred();
		arykindgreen = dtCmbkindData.getSavgreen();
		arykindblue = dtCmbkindData.getSavblue();

		//介護年月ラベル
		lblyymm = new JLabel();
		lblyymm.setBounds(20, 10, 79, 20);
		lblyymm.setHorizontalAlignment(JLabel.CENTER);
		lblyymm.setBackground(new Color(230, 230, 230));
		lblyymm.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblyymm.setOpaque(true);
		lblyymm.setBorder(new LineBorder(Color.BLACK));
		lblyymm.setText("介護年月");

		//介護者名ラベル
		lblname = new JLabel();
		lblname.setBounds(20, 50, 79, 20);
		lblname.setHorizontalAlignment(JLabel.CENTER);
		lblname.setBackground(new Color(230, 230, 230));
		lblname.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblname.setOpaque(true);
		lblname.setBorder(new LineBorder(Color.BLACK));
		lblname.setText("介護者名");

		//サービス時間合計ラベル
		lblsumtime = new JLabel();
		lblsumtime.setBounds(400, 30, 49, 19);
		lblsumtime.setHorizontalAlignment(JLabel.CENTER);
		lblsumtime.setBackground(new Color(255, 255, 255));
		lblsumtime.setFont(new Font("Dialog", Font.PLAIN, 12));
		lblsumtime.setOpaque(true);
		lblsumtime.setBorder(new LineBorder(Color.BLACK));
		lblsumtime.setText("合計");

		//サービス利用時間ラベル
		lbltime = new JLabel[arykindid.length];

		for (int i = 0; i < arykindid.length; i++)	{

			lbltime[i] = new JLabel();
			int posx = ((i * 50) + 450);
			lbltime[i].setBounds(posx, 30, 49, 19);
			lbltime[i].setHorizontalAlignment(JLabel.CENTER);
			lbltime[i].setBackground(new Color(230, 230, 230));
			lbltime[i].setFont(new Font("Dialog", Font.PLAIN, 12));
			lbltime[i].setOpaque(true);
			lbltime[i].setBorder(new LineBorder(Color.BLACK));
			lbltime[i].setBackground(new Color(arykindred[i], arykindgreen[i], arykindblue[i]));
			lbltime[i].setText(arykindshort[i]);
		}

		//曜日ラベル
		for (int i = 0; i < 7; i++)	{
			lblweek[i] = new JLabel();
			int posx = ((i * 230) + 20);
			int posy = 80;
			lblweek[i].setBounds(posx, posy, 229, 19);
			lblweek[i].setHorizontalAlignment(JLabel.CENTER);
			// The Sunday label (index 0) is orange and the Saturday label (index 6) is blue, both
			// with white text; the weekday labels are grey.
			switch(i)	{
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
		}

		jPanel.add(lblyymm);
		jPanel.add(lblname);
		jPanel.add(lblsumtime);

		for (int i = 0; i < 7; i++)	{
			jPanel.add(lblweek[i]);
		}

		jPanel.add(getBtnend(), null);
		jPanel.add(getTxtyymm(), null);
		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtsumtime(), null);

		// Must be allocated before getTxttime is called below, which indexes into it.
		txttime = new JTextField[arykindid.length];

		for (int i = 0; i < arykindid.length; i++)	{

			jPanel.add(lbltime[i]);
			jPanel.add(getTxttime(i), null);
		}

		int ix = 0;
		for (int i = 0; i < 6; i++)	{
			for (int j = 0; j < 7; j++)	{

					// ix runs 0 to 41 as i*7+j; for example week row 1, column 1 gives ix 8 at
					// (250, 230).
					int posx = ((j * 230) + 20);
					int posy = ((i * 130) + 100);
					jPanel.add(getJScrollPane(ix, posx, posy), null);

					// Column widths for start, end, kind mark, user name, marker, and a 5 px
					// column that holds the kind index.
					jTable[ix].getColumnModel().getColumn(0).setPreferredWidth(45);
					jTable[ix].getColumnModel().getColumn(1).setPreferredWidth(45);
					jTable[ix].getColumnModel().getColumn(2).setPreferredWidth(40);
					jTable[ix].getColumnModel().getColumn(3).setPreferredWidth(85);
					jTable[ix].getColumnModel().getColumn(4).setPreferredWidth(15);
					jTable[ix].getColumnModel().getColumn(5).setPreferredWidth(5);

					//行削除
					for (int k = model[ix].getRowCount() - 1; k >= 0; k--) {
						model[ix].removeRow(k);
					}

					row = 0;

					//行追加
					for (int k = 0; k < 8; k++)	{
						Vector<String> vec = new Vector<String>();
						vec.add("");
						vec.add("");
						vec.add("");
						vec.add("");
						vec.add("");
						vec.add("");

						model[ix].insertRow(row, vec);
						row++;
					}

				ix++;
			}
		}

		//介護年月を表示
		savdate = (savyymm * 100) + 1;
		kaigoSetDate.fmtDate(savdate);

		fmtyymm = KaigoSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		txtname.setText(savhelpname);

		//指定したヘルパーＩＤから利用時間を集計
		getTime(savhelpid);

	}

	/************************************************************************************/
	//利用時間集計
	/************************************************************************************/
	private void getTime(int p_helpid) {

		//パラメタ変数
		int wrkym = savyymm;
		// Days 1 to 31 as a yyyymmdd range cover the whole month whatever its length, because the
		// values are only compared as integers.
		int wrksymd = (wrkym * 100) + (1);
		int wrkeymd = (wrkym * 100) + (31);

		KaigoTotal kaigoTotal = new KaigoTotal();
		kaigoTotal = kaigoTotal.getTime(p_helpid, wrksymd, wrkeymd, arykindid);

		// Minutes per kind, indexed in parallel with arykindid.
		int[] arytime = kaigoTotal.getSavTime();

		int wrksumtime = 0;
		int wrkhh = 0;
		int wrkmm = 0;
		String fmttime = "";

		for (int i = 0; i < arykindid.length; i++)	{

			txttime[i].setText("");

			// A kind with no time stays blank, but the total below is always shown, as "0:00" when
			// nothing is recorded.
			if (arytime[i] != 0)	{

				wrkhh = arytime[i] / 60;
				wrkmm = arytime[i] % 60;
				fmttime = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);

				txttime[i].setText(fmttime);
			}

			// Running total in minutes; for example 90 and 45 give 135, shown as "2:15".
			wrksumtime = wrksumtime + arytime[i];

		}

		wrkhh = wrksumtime / 60;
		wrkmm = wrksumtime % 60;
		fmttime = fmthh.format(wrkhh) + ":" + fmtmm.format(wrkmm);

		txtsumtime.setText(fmttime);
	}

	/************************************************************************************/
	//カレンダー表示
	/************************************************************************************/
	private void setCalendar(int p_yymm) {

		//カレンダー作成
		SetCalendar setCalendar = new SetCalendar();

		// Returns 42 days starting at the first grid cell, including days of the neighbouring
		// months.
		setCalendar = setCalendar.getCalendar(p_yymm);

		int[] wrkyy = setCalendar.getCalyy();
		int[] wrkmm = setCalendar.getCalmm();
		int[] wrkdd = setCalendar.getCaldd();
		int[] wrkcode = setCalendar.getCalweek();
		String[] wrkholiday = setCalendar.getCalholiday();

		try {

			cnSQLite = new CnSQLite();

			dbNoWorkDate = new DbNoWorkDate();
			dbNoWorkTime = new DbNoWorkTime();

			rsNoWorkDate = null;
			rsNoWorkTime = null;

			for (int i = 0; i < 42; i++)	{

				// Row 0 shows the day number in column 0 and the holiday name in column 3.
				jTable[i].setValueAt(wrkdd[i], 0, 0);
				jTable[i].setValueAt(wrkholiday[i], 0, 3);

				//明細行をクリア
				for (int j = 1; j < 8; j++)	{

					jTable[i].setValueAt("", j, 0);
					jTable[i].setValueAt("", j, 1);
					jTable[i].setValueAt("", j, 2);
					jTable[i].setValueAt("", j, 3);
					jTable[i].setValueAt("", j, 4);
					jTable[i].setValueAt("", j, 5);
				}


				//当月の日付のみ休務チェックして色分け
				int wrkmonth = p_yymm % 100;
				// Compares only the month, which decides whether the day belongs to the displayed
				// month.
				if (wrkmm[i] == wrkmonth)	{

					//週間休務日チェック
					int rtncode = checkNoWork(savhelpid, wrkyy[i], wrkmm[i], wrkdd[i], wrkcode[i], wrkholiday[i]);

					if (rtncode == 0)	{
						//表の日付によって色を設定
						jTable[i].setDefaultRenderer(Object.class, new ColorRenderer(0, wrkcode[i], wrkholiday[i],
												arykindred, arykindgreen, arykindblue));

					}

					if (rtncode == 1)	{
						//表の日付によって色を設定
						jTable[i].setDefaultRenderer(Object.class, new ColorRenderer(2, wrkcode[i], wrkholiday[i],
												arykindred, arykindgreen, arykindblue));
					}

					if (rtncode == 2)	{
						//表の日付によって色を設定
						jTable[i].setDefaultRenderer(Object.class, new ColorRenderer(3, wrkcode[i], wrkholiday[i],
												arykindred, arykindgreen, arykindblue));
					}

				} else {
					//表の日付によって色を設定
					jTable[i].setDefaultRenderer(Object.class, new ColorRenderer(1, wrkcode[i], wrkholiday[i],
											arykindred, arykindgreen, arykindblue));

				}

				jTable[i].repaint();

				//カレンダーの最初と最後の年月日を保存
				startyy = wrkyy[0];
				startmm = wrkmm[0];
				startdd = wrkdd[0];
				startymd = (startyy * 10000) + (startmm * 100) + (startdd);

				endyy = wrkyy[41];
				endmm = wrkmm[41];
				enddd = wrkdd[41];
				endymd = (endyy * 10000) + (endmm * 100) + (enddd);

			}

			// Copied after the loop so that the click handler and getIndexNo see this month's
			// grid.
			for (int j = 0; j < 42; j++) {
				tblyy[j] = wrkyy[j];
				tblmm[j] = wrkmm[j];
				tbldd[j] = wrkdd[j];
				tblweek[j] = wrkcode[j];
				tblholiday[j] = wrkholiday[j];
			}

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {

			dbNoWorkDate.closeDB(prgname);
			dbNoWorkTime.closeDB(prgname);

			cnSQLite.closeCN();

		}
	}

	/************************************************************************************/
	//週休チェック
	/************************************************************************************/
	private int checkNoWork(int p_helpid, int p_yy, int p_mm, int p_dd, int p_week, String p_holiday) throws SQLException {

		int rtn = 0;

		int wrkymd = (p_yy * 10000) + (p_mm * 100) + (p_dd);
		int wrkdd = p_dd;
		int wrkweek = p_week;
		int wrkweekno = 0;

		//週数を計算
		double wrk1 = wrkdd / 7.0;

		if (wrk1 <= 1.0)	{				//第一週
			wrkweekno = 1;

		} else if (wrk1 <= 2.0)	{			//第二週
			wrkweekno = 2;

		} else if (wrk1 <= 3.0)	{			//第三週
			wrkweekno = 3;

		} else if (wrk1 <= 4.0)	{			//第四週
			wrkweekno = 4;

		} else {
			wrkweekno = 5;					//最終週
		}

		//休務日を取得
		sqlQuery = "";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " stime1,etime1";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " noworkdatetbl AS noworkdate";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     helpid = " + savhelpid;
		sqlQuery = sqlQuery + " AND date = " + wrkymd;

		// Date-specific no-work rows; the loop runs until readNext returns null, and each row
		// overwrites rtn, so the last row decides.
		rsNoWorkDate = dbNoWorkDate.readSequential(sqlQuery, prgname);

		while (rsNoWorkDate != null) {

			int wrkstime1 = rsNoWorkDate.getInt("stime1");
			int wrketime1 = rsNoWorkDate.getInt("etime1");

			// A span from minute 0 to 1440 covers the whole 24-hour day and gives 2; any other
			// span gives 1.
			if (wrkstime1 == 000 && wrketime1 == 1440)	{
				rtn = 2;
			} else {
				rtn = 1;
			}

			rsNoWorkDate = dbNoWorkDate.readNext(prgname);
		}


		//曜日別の休務時間を取得
		sqlQuery = "";
		sqlQuery = sqlQuery + " SELECT";
		sqlQuery = sqlQuery + " weekno,stime1,etime1";
		sqlQuery = sqlQuery + " FROM";
		sqlQuery = sqlQuery + " noworktimetbl AS noworktime";
		sqlQuery = sqlQuery + " WHERE";
		sqlQuery = sqlQuery + "     helpid = " + p_helpid;
		sqlQuery = sqlQuery + " AND week = " + wrkweek;


		// Weekly rules for this weekday code; weekno 0 applies in every week, otherwise only in
		// the matching week ordinal. A match overrides the date-specific result.
		rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery, prgname);


		while (rsNoWorkTime != null) {

			int wrkcount = rsNoWorkTime.getInt("weekno");
			int wrkstime1 = rsNoWorkTime.getInt("stime1");
			int wrketime1 = rsNoWorkTime.getInt("etime1");

			if (wrkcount == 0)	{

				if (wrkstime1 == 000 && wrketime1 == 1440)	{
					rtn = 2;
				} else {
					rtn = 1;
				}

			} else if (wrkcount == wrkweekno)	{

				if (wrkstime1 == 000 && wrketime1 == 1440)	{
					rtn = 2;
				} else {
					rtn = 1;
				}
			}

			rsNoWorkTime = dbNoWorkTime.readNext(prgname);
		}


		//祝日チェックも加える
		if (!p_holiday.equals(""))	{

			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " stime1,etime1";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " noworktimetbl AS noworktime";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     helpid = " + "'" + p_helpid + "'";
			sqlQuery = sqlQuery + " AND week = " + 8;			//祝日

			rsNoWorkTime = dbNoWorkTime.readSequential(sqlQuery, prgname);

			if (rsNoWorkTime != null) {

				int wrkstime1 = rsNoWorkTime.getInt("stime1");
				int wrketime1 = rsNoWorkTime.getInt("etime1");

				if (wrkstime1 == 000 && wrketime1 == 1440)	{
					rtn = 2;
				} else {
					rtn = 1;
				}
			}
		}

		return rtn;
	}

	/************************************************************************************/
	//サービスデータ表示
	/************************************************************************************/
	private void setHelpSchedule(int p_helpid) {

		//テーブルクリア
		int oldymd = 0;				//前年月日（初期値）
		int swfst = 0;				//最初のレコードか

		// The per-cell counters must be zero before reading, because entries are appended at
		// tblgyo.
		clearTableAll();

		row = 0;

		try {

			cnSQLite = new CnSQLite();

			dbPlan_Name = new DbPlan_Name();

			rsPlan_Name = null;

			//スケジュールを取得( 主担当・副担当の両方 )
			sqlQuery = "";

			// The CTE unions the plans where the helper is primary or secondary; the second branch
			// swaps the two ids so that help1id is always this helper and help2id the partner.
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " plan AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl";
			sqlQuery = sqlQuery + " WHERE help1id = " + p_helpid + " AND date BETWEEN " + startymd + " AND " + endymd;
			sqlQuery = sqlQuery + " UNION ALL";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
			sqlQuery = sqlQuery + " FROM plantbl";
			sqlQuery = sqlQuery + " WHERE help2id = " + p_helpid + " AND date BETWEEN " + startymd + " AND " + endymd;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// Fixed labels replace the joined helper name for the ids 999999999 and 0.
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' WHEN 0 THEN '' ELSE help.name1 END AS helpname1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.name2 END AS helpname2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' WHEN 0 THEN '' ELSE help.kana1 END AS helpkana1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' WHEN 0 THEN '' ELSE help.kana2 END AS helpkana2";
			sqlQuery = sqlQuery + ",serv.name AS servname,serv.point AS point";
			sqlQuery = sqlQuery + ",kind.id AS kindid";
			sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plan";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help ON help.id = plan.help1id";
			sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			// Sorting by date and then start time keeps each day's entries together and in time
			// order.
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " date,stime";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, prgname);

			int wrkix = 0;
			String maxDate = "";
			while (rsPlan_Name != null) {

				int wrkymd = rsPlan_Name.getInt("date");

				if (swfst == 0)	{				//最初のレコード
					swfst = 1;
					wrkix = getIndexNo(wrkymd);

				} else if (wrkymd != oldymd)	{

					wrkix = getIndexNo(wrkymd);
				}

				// Next free slot in the day's cell; a day with more than 30 entries exceeds the
				// array width.
				int idx = tblgyo[wrkix];

				tblgyo[wrkix] = idx + 1;
				tblkindid[wrkix][idx] = rsPlan_Name.getInt("kindid");
				tblstime[wrkix][idx] = rsPlan_Name.getInt("stime");
				tbletime[wrkix][idx] = rsPlan_Name.getInt("etime");
				tbluserid[wrkix][idx] = rsPlan_Name.getInt("userid");
				tblusername[wrkix][idx] = rsPlan_Name.getString("username1") + rsPlan_Name.getString("username2");
				tblhelp2id[wrkix][idx] = rsPlan_Name.getInt("help2id");
				tblmemo[wrkix][idx] = rsPlan_Name.getString("memo");
				tblmark[wrkix][idx] = rsPlan_Name.getString("kindshort");

				String wrkDate =  rsPlan_Name.getString("uptdate");
				if (wrkDate.compareTo(maxDate) >= 0) {
					maxDate = rsPlan_Name.getString("uptdate");
				}

				oldymd = wrkymd;

				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}

			//開始時間と終了時間を時間分に編集( 例:0～180 ⇒ 00:00 ～03:00 )
			DecimalFormat fmt = new DecimalFormat("00");	//フォーマットを定義

			// Formats minutes as zero-padded hh:mm, for example 540 as "09:00" and 1050 as
			// "17:30".
			for (int ix1 = 0; ix1 < 42; ix1++) {

				int maxix = tblgyo[ix1];

				for (int ix2 = 0; ix2 < maxix; ix2++) {

					int timehh = 0;
					int timemm = 0;

					int wrkst = tblstime[ix1][ix2];
					timehh = wrkst / 60;
					timemm = wrkst % 60;
					String strstime = fmt.format(timehh) + ":" + fmt.format(timemm);

					int wrket = tbletime[ix1][ix2];
					timehh = wrket / 60;
					timemm = wrket % 60;
					String stretime = fmt.format(timehh) + ":" + fmt.format(timemm);

					String strmark = tblmark[ix1][ix2];

					//作業区分の配列番号を取得
					int servno = 0;
					for (int i = 0; i < arykindid.length; i++)	{
						if (arykindid[i] == tblkindid[ix1][ix2])	{
							servno = i;
						}
					}
					String strservno = Integer.toString(servno);

					//テーブル内に表示
					if (ix2 < 7)	{
						jTable[ix1].setValueAt(strstime, ix2 + 1, 0);
						jTable[ix1].setValueAt(stretime, ix2 + 1, 1);
						jTable[ix1].setValueAt(strmark, ix2 + 1, 2);
						jTable[ix1].setValueAt(tblusername[ix1][ix2], ix2 + 1, 3);

						// Marker: blank for no partner and no memo, "+" for memo only, "x" for
						// partner only, "#" for both.
						if (tblhelp2id[ix1][ix2] == 0)	{

							if (tblmemo[ix1][ix2].equals(""))	{
								jTable[ix1].setValueAt("", ix2 + 1, 4);
							} else {
								jTable[ix1].setValueAt("+", ix2 + 1, 4);
							}

						} else {

							if (tblmemo[ix1][ix2].equals(""))	{
								jTable[ix1].setValueAt("x", ix2 + 1, 4);
							} else {
								jTable[ix1].setValueAt("#", ix2 + 1, 4);
							}
						}

						// The kind index as text; the renderer uses it to colour column 2.
						jTable[ix1].setValueAt(strservno, ix2 + 1, 5);
					}
				}

				jTable[ix1].repaint();
			}

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {

			dbPlan_Name.closeDB(prgname);

			cnSQLite.closeCN();

		}
	}

	/************************************************************************************/
	//テーブルクリア＆データ初期化
	/************************************************************************************/
	private void clearTableAll() {

		// Resets the counters and entry arrays of all 42 cells.
		for (int i = 0; i < 42; i++) {

			tblgyo[i] = 0;					//行カウンタ

			for (int j = 0; j < 30; j++) {

				tblkindid[i][j] = 0;
				tblstime[i][j] = 0;
				tbletime[i][j] = 0;
				tbluserid[i][j] = 0;
				tblusername[i][j] = "";
				tblhelp2id[i][j] = 0;
				tblmemo[i][j] = "";
				tblcheck[i][j] = "";
			}
		}

		// Clears rows 1 to 7 only, so the date and holiday in row 0 stay.
		for (int i = 0; i < 42; i++) {

			for (int j = 1; j < 8; j++)	{

				jTable[i].setValueAt("", j, 0);
				jTable[i].setValueAt("", j, 1);
				jTable[i].setValueAt("", j, 2);
				jTable[i].setValueAt("", j, 3);
				jTable[i].setValueAt("", j, 4);
				jTable[i].setValueAt("", j, 5);
			}
		}
	}

	/************************************************************************************/
	//テーブルセットインデックスＮｏ
	/************************************************************************************/
	private int getIndexNo(int p_ymd) {

		// Returns 0 (the first cell) when the date is not in the grid; the query range keeps dates
		// within the grid.
		int idx = 0;

		int wrkyy = p_ymd / 10000;
		int wrkmm = (p_ymd % 10000) / 100;
		int wrkdd = p_ymd % 100;

		for (int i = 0; i < 42; i++)	{

			if (tblyy[i] == wrkyy && tblmm[i] == wrkmm && tbldd[i] == wrkdd)	{
				idx = i;
				break;
			}
		}
		return idx;
	}

	//日付・休務区分によって色分けするレンダラ
	private static class ColorRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;

		private int wrkmode = 0;
		private int wrkcode = 0;
		private String wrkholiday = "";
		/**
		 * Replaced in the constructor by the caller's kind colour arrays, which are then used
		 * directly.
		 */
		private int[] wrkred = new int[21];			//20以上に設定
		private int[] wrkgreen = new int[21];
		private int[] wrkblue = new int[21];

		private ColorRenderer(int p_mode, int p_code, String p_holiday,
						int[] p_red, int[] p_green, int[] p_blue)	{	//コンストラクタ

			wrkmode = p_mode;
			wrkcode = p_code;
			wrkholiday = p_holiday;
			wrkred = p_red;
			wrkgreen = p_green;
			wrkblue = p_blue;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			//列ごとに文字位置を設定
			switch (column)	{
				case 0:
				case 1:
				case 2:
				case 4:
					setHorizontalAlignment(0);
				break;
				case 3:
					setHorizontalAlignment(2);
				break;
			}

			// The header row is light grey, and the holiday name in column 3 is always red.
			if (row == 0)	{
				setBackground(new Color(240, 240, 240));		//日付行は薄いグレー

				if (column == 3)	{
					setForeground(new Color(255, 0, 0));
				} else {
					// The date is red for weekday code 1 or a holiday, blue for code 7, and black
					// otherwise.
					if (wrkcode == 1 || !wrkholiday.equals(""))	{
						setForeground(new Color(255, 0, 0));
					} else if (wrkcode == 7)	{
						setForeground(new Color(0, 0, 255));
					} else {
						setForeground(new Color(0, 0, 0));
					}

				}

			} else {

				if (wrkmode == 0)	{

					//行色指定する
					if (column == 2)	{

						// Column 5 holds the kind index as text; when it is empty, the row gets
						// the grey/white stripe of even/odd rows.
						String wrkkbn = (String) table.getValueAt(row, 5);
						if (wrkkbn.equals(""))	{
							if (row % 2 == 0) {
								setBackground(new Color(240, 240, 240));
							} else {
								setBackground(new Color(255, 255, 255));
							}
						} else {
							int ix = Integer.parseInt(wrkkbn);				//文字列を数値に変換
							setBackground(new Color(wrkred[ix], wrkgreen[ix], wrkblue[ix]));
						}

					} else {

						if (row % 2 == 0) {
							setBackground(new Color(240, 240, 240));
						} else {
							setBackground(new Color(255, 255, 255));
						}
					}
				}

				//休業日
				if (wrkmode == 1)	{
					setBackground(new Color(255, 245, 245));
				}

				if (wrkmode == 2)	{
					setBackground(new Color(255, 245, 245));
				}

				if (wrkmode == 3)	{
					setBackground(new Color(255, 200, 200));
				}

				setForeground(new Color(0, 0, 0));
			}

			// The superclass applies the stored colours to cells that are not selected and uses
			// the table's selection colours for selected cells.
			return super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);

		}
	}
}
