/*
 * Shows a modal dialog for one care-plan entry of one user on one date, in one of three modes:
 * "add" creates an entry, "mdy" edits an existing one and "pst" loads an existing entry as a
 * template and saves it as a new row. The constructor builds the panel, setItem places the
 * components, reads the service interval and calls setInitial, and setGroup then enables or locks
 * the inputs for the mode. The tbl* fields hold the working values, with every time in minutes
 * since midnight, and swSkip tells the combo listeners to ignore selection changes the code makes
 * itself. The [更新] button runs chkItem, which chains field, time-band, helper, memo and database
 * overlap checks, before planInsert or planUpdate writes to SQLite inside a transaction. Child
 * dialogs for times, helpers and memos return their answers through static fields, and the static
 * swok and jDialog let callers and children reach this dialog's state.
 */
package garderex;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbPlan;
import dbaccess.DbPlan_Name;
import dbaccess.DbPlan_Serv;
import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoComboData;
import subroutine.KaigoItemCheck;
import subroutine.KaigoNoworkCheck;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;
import subroutine.SetTime;

/**
 * Modal editor dialog. The constructor runs the whole session: setVisible(true) does not return
 * until the dialog is hidden.
 */
public class KaigoUserInput extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Label passed to every DB helper call and prefixed to each log line written by the catch
	 * blocks.
	 */
	private final String prgname = "KaigoUserInput";
	public static JFrame frame = null;  
	/**
	 * Set to the newest instance in the constructor and used as the parent of every picker and
	 * selection dialog opened from here.
	 */
	public static JDialog jDialog = null;

	// 画面：
	private JPanel jPanel = null;

	/**
	 * One query buffer reused by each loader and checker; each of them rebuilds it from an empty
	 * string before use.
	 */
	private String sqlQuery;

	/**
	 * While true, the cmbkind and cmbserv listeners return at once. It is raised around
	 * programmatic combo refills so that removeAllItems and addItem do not overwrite tbl* values.
	 */
	private boolean swSkip = false;

	// ボタンボックス：

	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JButton btndel = null;
	private JButton btnsrc = null;

	// item編集用：
	
	// 利用者
	private JTextField txtname = null;			// 氏名
	private JTextField txtlevel = null;			// 要介護度
	
	// 利用日
	private JTextField txtymd = null;			// 利用日
	private JTextField txtweek = null;			// 曜日
	private JTextField txtholiday = null;		// 祝日
	
	// サービス
	private JComboBox<String> cmbkind = null;	// サービス種類
	private JComboBox<String> cmbserv = null;	// サービス
	
	private JTextField txtstime = null;			// 提供開始時間
	private JTextField txtetime = null;			// 提供終了時間

	private JCheckBox chkidle = null;			// 中抜チェックBOX
	
	private JTextField txtistime = null;		// 中抜開始時間
	private JTextField txtietime = null;		// 中抜終了時間

	// 介護人数
	private JRadioButton rdono1 = null;			// １人
	private JRadioButton rdono2 = null;			// ２人
	
	// 介護者
	private JTextField txthelp1name = null;		// 主介護者の氏名
	private JTextField txthelp2name = null;		// 副介護者の氏名

	// メモ
	private JTextField txtmemo = null;			// メモ

	// ラベル：
	
	// 利用者
	private JLabel lblname = null;			// 利用者氏名
	private JLabel lblymd = null;			// 日付
	private JLabel lblkind = null;			// サービス種類
	private JLabel lblserv = null;			// サービス
	private JLabel lblstime = null;			// 提供時間
	private JLabel lbletime = null;			// 　　　～ 
	private JLabel lblidle = null;			// 中抜発生の有無
	private JLabel lblistime = null;		// 中抜時間
	private JLabel lblietime = null;		//       ～
	private JLabel lblno = null;			// 介護人数
	private JLabel lblhelp = null;			// 介護者
	private JLabel lbllit1 = null;			// ：
	private JLabel lblbiko = null;			// メモ

	private JLabel lblmsg = null;			// メッセージ
	
	// ラジオ：
	private ButtonGroup group = null;			// １人 ⇔ ２人

	// 変数：
	private final String savmode;
	/**
	 * The sav* fields hold the constructor arguments unchanged. Plan, user and date are used as
	 * keys in every query, and savstime is the start minute that clearTable restores.
	 */
	private final int savplanid;
	private final int savuserid;
	private final int savymd;
	
	/**
	 * Index into aryweek, so 1 through 7 give a weekday name and 0 gives an empty string.
	 */
	private final int savweek;
	private final String savholiday;
	
	private final int savstime;
	
	/**
	 * Scratch buffers for the kind list: slot 0 holds the blank entry and slots 1 to 5 hold up to
	 * five kinds taken from the user row, which is why the size is 6.
	 */
	private int wrkkindid[] = new int[6];		// サービス種類
	private String wrkkindname[] = new String[6];
	
	/**
	 * Trimmed copies of the kind buffers whose positions match cmbkind item indices. cmbkind's
	 * listener and checkInterval turn a selected index into a kind id through this array.
	 */
	private int arykindid[] = null;
	private String arykindname[] = null;
	
	/**
	 * Parallel arrays filled by setService and aligned with cmbserv indices. period, min and max
	 * drive checkPeriod, and max also sets the default end time.
	 */
	private int aryservid[] = null;				// サービス
	private String aryservname[] = null;
	private int aryservperiod[] = null;
	private int aryservmin[] = null;
	private int aryservmax[] = null;
	
	/**
	 * Minimum gap in minutes between two same-kind plans of this user. It is read by getInterval,
	 * defaults to 120 when no control row exists, and stays 0 if the read throws.
	 */
	private int intervaltime = 0;				// サービス間隔（分）
	
	/**
	 * The tbl* fields are the working copy of the plan that is validated and written. getPlan
	 * fills them, clearTable resets them, and the pickers and listeners update them.
	 */
	private int tblkindid;						// サービス種類
	private int tblservid;						// サービス
	
	/**
	 * Start and end are minutes since midnight, so 9:30 is stored as 570.
	 */
	private int tblstime;						// 提供開始時間
	private int tbletime;						// 提供終了時間

	/**
	 * Copied from the plan row on load; on save the flag is taken from chkidle instead.
	 */
	private int tblidle;						// 中抜の有無
	private int tblistime;						// 中抜開始時刻
	private int tblietime;						// 中抜終了時間
	
	/**
	 * 0 or 1 means one helper and 2 means two helpers. The radio listeners write it, getPlan loads
	 * it, and the save methods derive the stored value from the radios instead.
	 */
	private int tblhelpcnt;						// 介護人数
	private int tblhelp1id;						// 主介護者
	private String tblhelp1name;
	private int tblhelp2id;						// 副介護者
	private String tblhelp2name;
	
	private String tblmemo;						// メモ

	/**
	 * Kept from the loaded plan so that planUpdate writes the original creation stamp back
	 * unchanged.
	 */
	private String tbladddate;					// 追加日付
	
	/**
	 * Hour and minute last returned by a start picker; the service-start and idle-start pickers
	 * both use these fields.
	 */
	private int ansshh = 0;
	private int anssmm = 0;
	
	private int ansehh = 0;
	private int ansemm = 0;

	/**
	 * Last answer from the helper selector, shared by the main and second helper fields.
	 */
	private int anshelpid = 0;
	private String anshelpname = "";
	
	/**
	 * Reset to false in the constructor and set to true in the update handler once chkItem passes.
	 * It is static so the caller can read it after this modal dialog closes.
	 */
	public static boolean swok = false;
	
	/**
	 * Weekday names indexed 1..7 by savweek; index 0 is an empty placeholder.
	 */
	private final String aryweek[] = {"","日曜","月曜","火曜","水曜","木曜","金曜","土曜"};
	private String fmtdate = "";
	
	// データベース管理：
	private CnSQLite cnSQLite;
	
	private DbCntl dbCntl;
	private DbUser_Cntl dbUser_Cntl;
	private DbPlan_Name dbPlan_Name;
	private DbPlan_Serv dbPlan_Serv;
	private DbPlan dbPlan;
	
	/**
	 * The result sets returned by the Db* helpers. Each loader treats a non-null set as already
	 * positioned on its first row and reads columns from it directly.
	 */
	private ResultSet rsCntl;
	private ResultSet rsUser_Cntl;
	private ResultSet rsPlan_Name;
	private ResultSet rsPlan_Serv;

	// ログ書き込み：
	private LogWrite logWrite = new LogWrite();

	// 日付編集：
	private KaigoSetDate kaigoSetDate = new KaigoSetDate();
	
	// 数値編集：
	private DecimalFormat fmt2 = new DecimalFormat("00");

	// アイテムチェック：
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();

	// 時間編集：
	private SetTime setTime = new SetTime();
	
	/**
	 * Receives the parent dialog, title, modality, mode, plan id, user id, date, weekday index,
	 * holiday text and start and end minutes. p_etime is accepted but never stored.
	 */
	public KaigoUserInput(JDialog f,String title,boolean model,
			String p_mode,
			int p_planid,
			int p_userid,
			int p_ymd,
			int p_week,
			String p_holiday,
			int p_stime,
			int p_etime
			) {
		
		// With model true, JDialog's modality makes setVisible at the end block until the dialog
		// is hidden.
		super(f,title,model);

		// ウインドウの初期化：
		jDialog = this;
		
		// 変数の保存：
		savmode = p_mode;
		savplanid = p_planid;
		savuserid = p_userid;
		savymd = p_ymd;
		
		savweek = p_week;
		savholiday = p_holiday;
		
		savstime = p_stime;
		
		// ＯＫチェック：
		swok = false;
		
		// ウインドウのサイズ：
		GetWindowSize size = new GetWindowSize();
		
		// calcSize adjusts the 390x430 base size for the current OS name and returns width and
		// height in that order.
		size = new GetWindowSize();
		int dimension[] = size.calcSize(CommonArea.osName,390,430);
		this.setSize(dimension[0],dimension[1]);
		
		// ウインドウの表示位置設定：
		setLocationRelativeTo(null);
		
		// パネルの書き込み：
		this.add(getJPanel(),null);
		
		// 画面項目：
		setItem();

		// モード別定義：
		setGroup(savmode);
		
		// ウインドウの表示：
		setVisible(true);
	}
	
	// ウインドウ：
	private JPanel getJPanel(){

		// Created lazily. With a null layout, every child is placed by its own setBounds values.
		if(jPanel == null){
			
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(340,4300));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	// ボタンボックス：

	// [戻る]ボタン：
	private JButton getBtnend(){

		if(btnend == null){
			
			btnend = new JButton();
			btnend.setBounds(290,10,79,29);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			// Only hides the dialog. The caller regains control and can read swok and the other
			// static results.
			btnend.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					
					// 画面クローズ：
					setVisible(false);
					
				}
			});
		}
		return btnend;
	}

	// [更新]ボタン：
	private JButton getBtnupt(){
	  
		if(btnupt == null){
			
			btnupt = new JButton();
			btnupt.setBounds(210,350,79,29);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				// Runs every validation and then performs the write that matches the mode; any
				// failure leaves its reason in lblmsg.
				public void actionPerformed(ActionEvent e) {
					
					// アイテムチェック：
					if(chkItem() != true){
						return;
					}
					
					// 新規登録チェック：
					if(savmode.equals("add") || savmode.equals("pst")){

						if(planInsert() == true){	
							// After a successful write the form is locked and only the back button
							// stays enabled, so the same entry cannot be saved twice.
							setGroup("rtn");
							lblmsg.setText("登録しました。");
						}
					}

					// 更新チェック：
					if(savmode.equals("mdy")){

						// planUpdate rewrites the row whose id is savplanid.
						if(planUpdate() == true){	
							setGroup("rtn");
							lblmsg.setText("更新しました。");
						}
					}
					
					// 更新済みフラグ：
					swok = true;
					
				}
			});
		}
		return btnupt;
	}
	
	// [取消]ボタン：
	private JButton getBtncan(){

		if(btncan == null){
			
			btncan = new JButton();
			btncan.setBounds(290,350,79,29);
			btncan.setText("取消");
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener() {
				// setInitial reloads the entry from the database in "mdy" and "pst" modes, or
				// blanks the fields in "add" mode. setGroup then restores the enable state for the
				// mode.
				public void actionPerformed(ActionEvent e) {

					// 項目クリア：
					setInitial();

					// モード別定義：
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}
	
	// [削除]ボタン：
	private JButton getBtndel() {

		if(btndel == null){

			btndel = new JButton();
			btndel.setBounds(20,350,59,29);
			btndel.setText("削除");
			btndel.setForeground(Color.RED);
			btndel.setFont(new Font("Monospaced",Font.BOLD,12));
			btndel.setFocusable(false);

			// 新規登録時はボタン表示しない：
			if(savmode.equals("add") == true){
				btndel.setVisible(false);
			}
			btndel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// 削除メッセージ：
					String msg = "データを削除します。";
					// The delete runs only when the user answers YES; NO or closing the dialog
					// returns without changes.
					int option = JOptionPane.showConfirmDialog(null,msg,"確認",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.ERROR_MESSAGE);
					if(option == JOptionPane.YES_OPTION){
						// 削除処理：
						if(planDelete() == true){
							// After a successful delete the form is locked just as after a save.
							setGroup("rtn");
							lblmsg.setText("削除しました。");
						}
					}
					else{
						return;
					}
				}
			});
		}
		return btndel;
	}	

	// 入力項目：
	
	// [サーチ]ボタン（[メモ]）：
	private JButton getBtnsrc(){

		if(btnsrc == null){
			
			btnsrc = new JButton();
			btnsrc.setBounds(350,300,19,24);
			btnsrc.setText("");
			btnsrc.setFocusable(false);
			btnsrc.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The memo picker is modal and receives the current service kind. Its static
					// tblmemo is read once it closes and copied into the field; tblmemo here is
					// updated only later, when chkMemo runs.
					new KaigoMemoSelect(jDialog,"メモ照会(KaigoMemoSelect)",true,tblkindid);
					txtmemo.setText(KaigoMemoSelect.tblmemo);
				}
			});
		}
		return btnsrc;
	}
	
	// [利用者名]テキスト
	private JTextField getTxtname(){

		if(txtname == null){
			
			txtname = new JTextField();
			txtname.setBounds(100,50,99,24);
			txtname.setBackground(new Color(230,230,230));
			// Grey, unfocusable fields such as this one only display values loaded by getUser and
			// setInitial.
			txtname.setFocusable(false);
		}
		return txtname;
	}

	// [要介護度]テキスト
	private JTextField getTxtlevel(){

		if(txtlevel == null){
			
			txtlevel = new JTextField();
			txtlevel.setBounds(200,50,99,24);
			txtlevel.setBackground(new Color(230,230,230));
			txtlevel.setFocusable(false);
		}
		
		return txtlevel;
	}

	// [利用日付]テキスト
	private JTextField getTxtymd(){

		if(txtymd == null){

			txtymd = new JTextField();
			txtymd.setBounds(100,75,149,24);
			txtymd.setBackground(new Color(230,230,230));
			txtymd.setHorizontalAlignment(SwingConstants.LEFT);
			txtymd.setFocusable(false);
		}
		return txtymd;
	}
	
	// [曜日]テキスト
	private JTextField getTxtweek(){

		if(txtweek == null){

			txtweek = new JTextField();
			txtweek.setBounds(250,75,29,24);
			txtweek.setBackground(new Color(230,230,230));
			txtweek.setFocusable(false);
			txtweek.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtweek;
	}

	// [祝日]テキスト
	private JTextField getTxtholiday(){

		if(txtholiday == null){

			txtholiday = new JTextField();
			txtholiday.setBounds(280,75,89,24);
			txtholiday.setForeground(new Color(255,0,0));
			txtholiday.setBackground(new Color(230,230,230));
			txtholiday.setFocusable(false);
			txtholiday.setHorizontalAlignment(SwingConstants.LEFT);
		}
		return txtholiday;
	}
	
	// [サービス種類]コンボボックス：
	private JComboBox<String> getCmbkind(){

		if(cmbkind == null){
			
			cmbkind = new JComboBox<String>();
			cmbkind.setBounds(100,125,149,24);
			cmbkind.setBackground(Color.white);
			cmbkind.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// 場面転換スキップ：
					if(swSkip == true){
						return;
					}

					// インデックスよりサービス種類の取り出し：
					tblkindid = arykindid[cmbkind.getSelectedIndex()];
					if(tblkindid != 0) {
						// サービスの編集：
						swSkip = true;
						setService(tblkindid);
						swSkip = false;
					}

					// ラジオボタンの設定：
					if(tblhelpcnt == 0 || tblhelpcnt == 1) {
						rdono1.setSelected(true);
					}
					else {
						rdono2.setSelected(true);
					}
					
					rdono1.setEnabled(true);
					rdono2.setEnabled(true);
				}
			});
		}
		return cmbkind;
	}
	
	// [サービス]コンボボックス：
	private JComboBox<String> getCmbserv(){

		if(cmbserv == null){
			
			cmbserv = new JComboBox<String>();
			cmbserv.setBounds(100,150,149,24);
			cmbserv.setBackground(Color.white);
			cmbserv.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// 場面転換スキップ：
					if(swSkip == true){
						return;
					}

					// インデックスよりサービスの取り出し：
					tblservid = aryservid[cmbserv.getSelectedIndex()];

					// 提供時間の編集：
					tbletime = tblstime + aryservmax[cmbserv.getSelectedIndex()];

					String wrktime = setTime.minutetotime(tbletime);
					txtetime.setText(wrktime);
				}
			});
		}
		return cmbserv;
	}

	// [提供開始時間]テキスト
	private JTextField getTxtstime(){

		if(txtstime == null){

			txtstime = new JTextField();
			txtstime.setBounds(100,175,69,24);
			// The field cannot be typed into; its value comes only from the time picker opened on
			// mouse press, which keeps the text and tblstime in step.
			txtstime.setEditable(false);
			txtstime.setBackground(new Color(255,255,255));
			txtstime.setHorizontalAlignment(SwingConstants.CENTER);
			txtstime.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					// Enter runs the whole chkItem chain only to show a message; the result is not
					// used.
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtstime.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){

					if(txtstime.isEnabled() != true){
						return;
					}
					//::::::::::::::::::::::::::::::::::::::::::::::::
					// [開始TimePicker]画面：
					//::::::::::::::::::::::::::::::::::::::::::::::::
					int wkstime = tblstime;		// 開始時間保存
					new KaigoTimePicker(jDialog,
							"開始(TimePicker)",true,wkstime);
					// The values are applied only when the picker reports a choice through its
					// static swTime; otherwise text and tblstime stay unchanged.
					if(KaigoTimePicker.swTime == true){
						ansshh = KaigoTimePicker.savhh;
						anssmm = KaigoTimePicker.savmm;

						// テキストへの表示：
						String wrktime = fmt2.format(ansshh) + ":" +
								fmt2.format(anssmm);
						
						txtstime.setText(wrktime);

						// データ項目のセット：
						tblstime = ansshh * 60 + anssmm;		// 開始時刻(分)
						
						// アイテムチェック：
						chkStime();
					}
				}
			});
		}
		return txtstime;
	}

	// [提供終了時間]テキスト
	private JTextField getTxtetime(){

		if(txtetime == null){

			txtetime = new JTextField();
			txtetime.setBounds(210,175,69,24);
			txtetime.setEditable(false);
			txtetime.setBackground(new Color(255,255,255));
			txtetime.setHorizontalAlignment(SwingConstants.CENTER);
			txtetime.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtetime.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){

					if(txtetime.isEnabled() != true){
						return;
					}
					//::::::::::::::::::::::::::::::::::::::::::::::::
					// [終了TimePicker]画面：
					//::::::::::::::::::::::::::::::::::::::::::::::::
					int wketime = 0;		// 終了時間保存
					if(tbletime != 0){
						wketime = tbletime;
					}
					else{
						wketime = tblstime;
					}
					
					new KaigoTimePicker(jDialog,
							"終了(TimePicker)",true,wketime);
					if(KaigoTimePicker.swTime == true){
						ansehh = KaigoTimePicker.savhh;
						ansemm = KaigoTimePicker.savmm;

						// テキストへの表示：
						String wrktime = fmt2.format(ansehh) + ":" +
								fmt2.format(ansemm);
						
						txtetime.setText(wrktime);

						// データ項目のセット：
						tbletime = ansehh * 60 + ansemm;		// 終了時刻(分)

						// アイテムチェック：
						chkEtime();

					}
				}
			});
		}
		return txtetime;
	}
	
	// [中抜の有無]チェックボックス
	private JCheckBox getChkidle(){

		if(chkidle == null){

			chkidle = new JCheckBox();
			chkidle.setBounds(105,200,19,24);
			chkidle.setOpaque(false);
			chkidle.setHorizontalAlignment(SwingConstants.CENTER);
			chkidle.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			chkidle.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Ignores events once the form has been locked.
					if(chkidle.isEnabled() != true){
						return;
					}

					// 中抜時間の表示：
					if(chkidle.isSelected() == true){
						txtistime.setText("");
						txtietime.setText("");
						tblistime = 0;
						tblietime = 0;
					}
					else{
						txtistime.setFocusable(false);
						txtietime.setFocusable(false);
						txtistime.setText("");
						txtietime.setText("");
						tblistime = 0;
						tblietime = 0;
					}
					
				}
			});
		}
		return chkidle;
	}
	
	// [中抜開始時間]テキスト
	private JTextField getTxtistime(){

		if(txtistime == null){

			txtistime = new JTextField();
			txtistime.setBounds(100,225,69,24);
			txtistime.setEditable(false);
			txtistime.setBackground(new Color(255,255,255));
			txtistime.setHorizontalAlignment(SwingConstants.CENTER);
			txtistime.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtistime.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){

					// The idle-time pickers work only while the idle box is ticked and the field
					// is enabled.
					if(chkidle.isSelected() != true){
						return;
					}
					if(txtistime.isEnabled() != true){
						return;
					}
					//::::::::::::::::::::::::::::::::::::::::::::::::
					// [開始TimePicker]画面：
					//::::::::::::::::::::::::::::::::::::::::::::::::
					int wkstime = tblistime;		// 中抜開始時間保存
					if(tblistime == 0){
						wkstime = tblstime;
					}
					new KaigoTimePicker(jDialog,
							"開始(TimePicker)",true,wkstime);
					if(KaigoTimePicker.swTime == true){
						ansshh = KaigoTimePicker.savhh;
						anssmm = KaigoTimePicker.savmm;

						// テキストへの表示：
						String wrktime = fmt2.format(ansshh) + ":" +
								fmt2.format(anssmm);
						
						txtistime.setText(wrktime);

						// データ項目のセット：
						tblistime = ansshh * 60 + anssmm;		// 中抜開始時刻(分)

						// アイテムチェック：
						chkIstime();
					}
				}
			});
		}
		return txtistime;
	}

	// [中抜終了時間]テキスト
	private JTextField getTxtietime(){

		if(txtietime == null){

			txtietime = new JTextField();
			txtietime.setBounds(210,225,69,24);
			txtietime.setEditable(false);
			txtietime.setBackground(new Color(255,255,255));
			txtietime.setHorizontalAlignment(SwingConstants.CENTER);
			txtietime.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtietime.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){

					if(chkidle.isSelected() != true){
						return;
					}
					if(txtietime.isEnabled() != true){
						return;
					}
					//::::::::::::::::::::::::::::::::::::::::::::::::
					// [終了TimePicker]画面：
					//::::::::::::::::::::::::::::::::::::::::::::::::
					int wketime = tblietime;		// 中抜終了時間保存
					if(tblietime == 0){
						wketime = tbletime;
					}
					
					new KaigoTimePicker(jDialog,
							"終了(TimePicker)",true,wketime);
					if(KaigoTimePicker.swTime == true){
						ansehh = KaigoTimePicker.savhh;
						ansemm = KaigoTimePicker.savmm;

						// テキストへの表示：
						String wrktime = fmt2.format(ansehh) + ":" +
								fmt2.format(ansemm);
						
						txtietime.setText(wrktime);

						// データ項目のセット：
						tblietime = ansehh * 60 + ansemm;		// 中抜終了時刻(分)

						// アイテムチェック：
						chkIetime();

					}
				}
			});
		}
		return txtietime;
	}
	
	// [介護者］ラジオボタン：１人
	private JRadioButton getRdono1() {
		
		if(rdono1 == null) {
			
			// Created already selected, so a new entry defaults to single care.
			rdono1 = new JRadioButton("",true);
			rdono1.setBounds(108,250,79,24);
			rdono1.setBackground(new Color(255,255,240));
			rdono1.setText("一人介護");
			rdono1.setFocusable(false);
			rdono1.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){

					// Switching to one helper drops the second helper's shown name and id, so a
					// later save stores help2id 0. The cached tblhelp2name is left as it was.
					txthelp2name.setText("");
					tblhelp2id = 0;
					
					// データ項目のセット：介護人数
					tblhelpcnt = 1;
				}
			});
		}
		return rdono1;
	}
	
	// [介護者］ラジオボタン：２人
	private JRadioButton getRdono2() {
		
		if(rdono2 == null) {
			
			rdono2 = new JRadioButton("",false);
			rdono2.setBounds(190,250,79,24);
			rdono2.setBackground(new Color(255,255,240));
			rdono2.setText("二人介護");
			rdono2.setFocusable(false);
			rdono2.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){

					// データ項目のセット：介護人数
					tblhelpcnt = 2;
				}
			});
		}
		return rdono2;
	}
	
	// [介護者名(主)]テキスト
	private JTextField getTxthelp1name(){

		if(txthelp1name == null){

			txthelp1name = new JTextField();
			txthelp1name.setBounds(100,275,99,24);
			txthelp1name.setEditable(false);
			txthelp1name.setBackground(new Color(255,255,240));
			txthelp1name.setHorizontalAlignment(SwingConstants.LEFT);
			txthelp1name.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txthelp1name.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){

					// Enabled-state guard; setGroup("rtn") disables the field after a save.
					if(txthelp1name.isEnabled() != true){
						return;
					}

					//::::::::::::::::::::::::::::::::::::::::::::::::
					// [介護者選択]画面：
					//::::::::::::::::::::::::::::::::::::::::::::::::
					
					// サービス選択のチェック：
					if(chkService() != true){
						return;
					}

					// 開始時間入力の有無：
					if(chkStime() != true){
						return;
					}

					// 終了時間入力の有無：
					if(chkEtime() != true){
						return;
					}
					
					// Passes plan, user, date, weekday, holiday, kind, times and the current main
					// helper id. The modal selector returns its answer through static fields.
					new KaigoHelpSelect(jDialog,"介護者(KaigoHelpSelect)",true,
							savplanid,savuserid,savymd,savweek,savholiday,
							tblkindid,tblstime,tbletime,tblhelp1id);
					
					// swin is true only when the selector confirmed a helper; otherwise the
					// current choice stays.
					if(KaigoHelpSelect.swin == true){
						
						anshelpid = KaigoHelpSelect.savhelpid;
						anshelpname = KaigoHelpSelect.savhelpname;
						
						// データ項目のセット：
						tblhelp1id = anshelpid;

						// テキストへの表示：
						txthelp1name.setText(anshelpname);
						
						// アイテムチェック：
						chkHelp1();
					}
					
				}
			});
		}
		return txthelp1name;
	}

	// [介護者名(副)]テキスト
	private JTextField getTxthelp2name(){

		if(txthelp2name == null){

			txthelp2name = new JTextField();
			txthelp2name.setBounds(220,275,99,24);
			txthelp2name.setEditable(false);
			txthelp2name.setBackground(new Color(255,255,240));
			txthelp2name.setHorizontalAlignment(SwingConstants.LEFT);
			txthelp2name.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txthelp2name.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){

					if(txthelp2name.isEnabled() != true){
						return;
					}
					// The second helper can be chosen only in two-person care.
					if(rdono1.isSelected() == true){
						return;
					}

					//::::::::::::::::::::::::::::::::::::::::::::::::
					// [介護者選択]画面：
					//::::::::::::::::::::::::::::::::::::::::::::::::

					// サービス選択のチェック：
					if(chkService() != true){
						return;
					}

					// 開始時間入力の有無：
					if(chkStime() != true){
						return;
					}

					// 終了時間入力の有無：
					if(chkEtime() != true){
						return;
					}
					
					// Same call as for the main helper, but seeded with the current second helper
					// id.
					new KaigoHelpSelect(jDialog,"介護者(KaigoHelpSelect)",true,
							savplanid,savuserid,savymd,savweek,savholiday,
							tblkindid,tblstime,tbletime,tblhelp2id);
					
					if(KaigoHelpSelect.swin == true){
						
						anshelpid = KaigoHelpSelect.savhelpid;
						anshelpname = KaigoHelpSelect.savhelpname;
						
						// データ項目のセット：
						tblhelp2id = anshelpid;

						// テキストへの表示：
						txthelp2name.setText(anshelpname);
						
						// アイテムチェック：
						chkHelp2();
					}
					
				}
			});
		}
		return txthelp2name;
	}

	// [メモ]テキスト
	private JTextField getTxtmemo(){

		if(txtmemo == null){

			txtmemo = new JTextField();
			txtmemo.setBounds(100,300,249,24);
			txtmemo.setBackground(new Color(255,255,240));

			txtmemo.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtmemo.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){

					// ＩＭＥ日本語の設定：
					Character.Subset[] subsets = null;
					// On focus, the input method is limited to the KANJI subset from java.awt.im
					// so that memo text can be typed in kanji.
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtmemo.getInputContext().setCharacterSubsets(subsets);

					txtmemo.setBackground(new Color(255,255,0));
				}
				public void focusLost(FocusEvent e){

					// Leaving the field runs chkMemo, which is the only place where typed text is
					// copied into tblmemo for saving.
					txtmemo.setBackground((new Color(255,255,255)));

					// アイテムチェック：
					chkMemo();
				}
			});
		}
		return txtmemo;
	}
	
	// ラベル：

	// 項目ラベルの配置：
	private void setItem(){
		
		// Builds the whole form in this order: labels, then controls through their lazy getters,
		// then the radio group, the interval read and finally setInitial, which needs every
		// control to exist.
		lblname = new JLabel();
		lblname.setBounds(20,50,79,19);
		setLabel(lblname,20,50,79,24,"氏名",Color.BLACK);
		jPanel.add(lblname,null);

		lblymd = new JLabel();
		setLabel(lblymd,20,75,79,24,"日付",Color.BLACK);
		jPanel.add(lblymd,null);
		
		lblkind = new JLabel();
		setLabel(lblkind,20,125,79,24,"種類",Color.BLACK);
		jPanel.add(lblkind,null);

		lblserv = new JLabel();
		setLabel(lblserv,20,150,79,24,"サービス",Color.BLACK);
		jPanel.add(lblserv,null);

		lblstime = new JLabel();
		setLabel(lblstime,20,175,79,24,"提供時間",Color.BLACK);
		jPanel.add(lblstime,null);
		
		lbletime = new JLabel();
		setLabel(lbletime,170,175,39,24,"\u301c",Color.BLACK);
		jPanel.add(lbletime,null);
		
		lblidle = new JLabel();
		setLabel(lblidle,20,200,79,24,"中抜有無",Color.BLACK);
		jPanel.add(lblidle,null);
		
		lblistime = new JLabel();
		setLabel(lblistime,20,225,79,24,"中抜時間",Color.BLACK);
		jPanel.add(lblistime,null);
		
		lblietime = new JLabel();
		setLabel(lblietime,170,225,39,24,"\u301c",Color.BLACK);
		jPanel.add(lblietime,null);
		
		lblno = new JLabel();
		setLabel(lblno,20,250,79,24,"介護人数",Color.BLACK);
		jPanel.add(lblno,null);
		
		lblhelp = new JLabel();
		setLabel(lblhelp,20,275,79,24,"介護者",Color.BLACK);
		jPanel.add(lblhelp,null);
		
		lbllit1 = new JLabel();
		setLabel(lbllit1,200,275,19,24,"：",Color.BLACK);
		jPanel.add(lbllit1,null);
		
		lblbiko = new JLabel();
		setLabel(lblbiko,20,300,79,24,"メモ",Color.BLACK);
		jPanel.add(lblbiko,null);
		
		// A single message line shared by all checks. Each check clears it before testing, so only
		// the latest failure is shown.
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 325, 300, 24);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg,null);

		// パネルへの書き込み：
		jPanel.add(getBtnend(),null);
		jPanel.add(getBtncan(),null);
		jPanel.add(getBtnupt(),null);
		jPanel.add(getBtndel(),null);
		jPanel.add(getBtnsrc(),null);

		jPanel.add(getTxtname(),null);
		jPanel.add(getTxtlevel(),null);
		jPanel.add(getTxtymd(),null);
		jPanel.add(getTxtweek(),null);
		jPanel.add(getTxtholiday(),null);

		jPanel.add(getCmbkind(),null);
		jPanel.add(getCmbserv(),null);
		
		jPanel.add(getTxtstime(),null);
		jPanel.add(getTxtetime(),null);

		jPanel.add(getChkidle(),null);
		
		jPanel.add(getTxtistime(),null);
		jPanel.add(getTxtietime(),null);
		
		jPanel.add(getRdono1(),null);
		jPanel.add(getRdono2(),null);
		
		jPanel.add(getTxthelp1name(),null);
		jPanel.add(getTxthelp2name(),null);
		
		jPanel.add(getTxtmemo(),null);
		
		// ラジオグループ:
		group = new ButtonGroup();
		group.add(rdono1);
		group.add(rdono2);
		
		rdono1.setSelected(true);
		
		// パラメータの取出し：
		getInterval();

		// 項目の初期化：
		setInitial();
		
	}

	// ラベルの編集：
	private void setLabel(JLabel lnkname,int posx,int posy,int width,int height,String title,Color color){
		// Applies the common label style: centred text, grey opaque background and a black line
		// border, at the given bounds.
		lnkname.setBounds(posx,posy,width,height);
		lnkname.setHorizontalAlignment(SwingConstants.CENTER);
		lnkname.setBackground(new Color(230,230,230));
		lnkname.setOpaque(true);
		lnkname.setBorder(new LineBorder(Color.BLACK));
		lnkname.setForeground(color);
		lnkname.setText(title);
	}
	
	// パラメータの取出し：
	private void getInterval(){

		// Reads intitem03 from the cntltbl row whose code is UNIT as the gap between same-kind
		// services, in minutes.
		try{
			// ＤＢ環境設定：
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			
			rsCntl = null;
			
			// 制御テーブルの読み込み：
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " intitem03";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'UNIT'";

			rsCntl = dbCntl.readSequential(sqlQuery,prgname);
			if(rsCntl != null){
				// For example, a stored 60 makes checkInterval require at least an hour between
				// two same-kind plans of this user.
				intervaltime = rsCntl.getInt("intitem03");	// サービス間隔時間
			}
			else{
				// Used when the control row is missing.
				intervaltime = 120;
			}
		}
		catch(Exception e){
			// Writes "program=line Class: message" to the log, where the line number comes from
			// the first stack frame, and then prints the trace.
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber()+ " "+ e.getClass().getName() + ": " +e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);

			e.printStackTrace();
			return;

		}
		finally{
			// ＤＢクローズ：
			dbCntl.closeDB(prgname);
			
			cnSQLite.closeCN();
		}
	}
	
	// 項目の初期化：
	private void setInitial(){

		// Raised for the whole refill so that the combo listeners do not react to the items being
		// added and selected.
		swSkip = true;
		
		// 利用日の編集：
		kaigoSetDate.fmtDate(savymd);
		fmtdate = KaigoSetDate.fmtdate;
		
		txtymd.setText(fmtdate);
		// savweek must be 0..7; any other value throws ArrayIndexOutOfBoundsException here.
		txtweek.setText(aryweek[savweek]);
		txtholiday.setText(savholiday);
		
		// For a new entry only the user data and the caller's start time are shown; everything
		// else is blank. getUser also calls clearTable, which sets tblstime to savstime.
		if(savmode.equals("add") == true) {
			// 利用者取得：
			getUser(savuserid);
			
			// 提供時刻表示：
			String wrkstime = setTime.minutetotime(savstime);
			txtstime.setText(wrkstime);
			
			txtetime.setText("");
			
			chkidle.setSelected(false);
			txtistime.setText("");
			txtietime.setText("");
			
			rdono1.setSelected(true);
			txthelp1name.setText("");
			txthelp2name.setText("");
			
			txtmemo.setText("");
		}
		// getUser must come first because it rebuilds arykindid, which getArykindname searches.
		// getPlan then replaces the tbl* values with the stored plan.
		if(savmode.equals("mdy") == true || savmode.equals("pst") == true) {
			// 利用者取得：
			getUser(savuserid);
			// プラン提供取得：
			getPlan(savplanid);
			
			// サービスの編集：
			setService(tblkindid);
			
			// Selection is made by display name. An unknown kind id returns "" and so selects the
			// blank first entry.
			cmbkind.setSelectedItem(getArykindname(tblkindid));
			cmbserv.setSelectedItem(getAryservname(tblservid));
			
			// 開始提供時間：
			String wrkstime = setTime.minutetotime(tblstime);
			txtstime.setText(wrkstime);
			// 終了提供時間：
			String wrketime = setTime.minutetotime(tbletime);
			txtetime.setText(wrketime);
			
			// 中抜有無：
			if(tblidle == 0) {
				chkidle.setSelected(false);
				txtistime.setText("");
				txtietime.setText("");
			}
			else {
				chkidle.setSelected(true);
				// 中抜開始時間：
				String wrkistime = setTime.minutetotime(tblistime);
				txtistime.setText(wrkistime);
				// 中抜終了時間：
				String wrkietime = setTime.minutetotime(tblietime);
				txtietime.setText(wrkietime);
			}
			rdono1.setEnabled(true);
			rdono2.setEnabled(true);
			// 介護人数：
			if(tblhelpcnt == 1) {
				rdono1.setSelected(true);
			}
			else {
				rdono2.setSelected(true);
			}
			
			txthelp1name.setText(tblhelp1name);
			
			txthelp2name.setText(tblhelp2name);
			
			txtmemo.setText(tblmemo);

		}

		swSkip = false;
	}

	// 利用者取得：
	private void getUser(int p_userid) {
		// Loads one user through a CTE, joining the care level name from cntltbl (code CARELEVEL)
		// and up to five service kind names from kindtbl, with IFNULL turning missing kinds into
		// "".
		try{
			// ＤＢ環境設定：
			cnSQLite = new CnSQLite();
			dbUser_Cntl = new DbUser_Cntl();
			
			rsUser_Cntl = null;

			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " user AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " name1,name2,carelevel,kindid1,kindid2,kindid3,kindid4,kindid5";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " WHERE";
			sqlQuery += " id = " + p_userid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " user.*";
			sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery += ",IFNULL(kind1.name,'') AS kindname1";
			sqlQuery += ",IFNULL(kind2.name,'') AS kindname2";
			sqlQuery += ",IFNULL(kind3.name,'') AS kindname3";
			sqlQuery += ",IFNULL(kind4.name,'') AS kindname4";
			sqlQuery += ",IFNULL(kind5.name,'') AS kindname5";
			sqlQuery += " FROM";
			sqlQuery += " user";
			sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			sqlQuery += " LEFT JOIN kindtbl AS kind1 ON kind1.id = user.kindid1";
			sqlQuery += " LEFT JOIN kindtbl AS kind2 ON kind2.id = user.kindid2";
			sqlQuery += " LEFT JOIN kindtbl AS kind3 ON kind3.id = user.kindid3";
			sqlQuery += " LEFT JOIN kindtbl AS kind4 ON kind4.id = user.kindid4";
			sqlQuery += " LEFT JOIN kindtbl AS kind5 ON kind5.id = user.kindid5";

			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery,prgname);
			if(rsUser_Cntl != null){
				
				// 利用者氏名/要介護度：
				String strname = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2");
				String strlevel = rsUser_Cntl.getString("carelevelname");
				txtname.setText(strname);
				txtlevel.setText(strlevel);
				
				// サービス種類の表示：
				cmbkind.removeAllItems();
				
				// Builds the kind list as a blank entry followed by each non-zero kind id in
				// column order. For example, kind ids 3, 0, 5, 0, 0 give wrkkindid {0,3,5}, ix 3
				// and combo items "", name3, name5.
				int ix = 0;
				wrkkindid[ix] = 0;
				wrkkindname[ix] = "";
				ix = 1;
				
				if(rsUser_Cntl.getInt("kindid1") != 0) {
					wrkkindid[ix] = rsUser_Cntl.getInt("kindid1");
					wrkkindname[ix] = rsUser_Cntl.getString("kindname1");
					ix++;
				}
				
				if(rsUser_Cntl.getInt("kindid2") != 0) {
					wrkkindid[ix] = rsUser_Cntl.getInt("kindid2");
					wrkkindname[ix] = rsUser_Cntl.getString("kindname2");
					ix++;
				}
				
				if(rsUser_Cntl.getInt("kindid3") != 0) {
					wrkkindid[ix] = rsUser_Cntl.getInt("kindid3");
					wrkkindname[ix] = rsUser_Cntl.getString("kindname3");
					ix++;
				}
				
				if(rsUser_Cntl.getInt("kindid4") != 0) {
					wrkkindid[ix] = rsUser_Cntl.getInt("kindid4");
					wrkkindname[ix] = rsUser_Cntl.getString("kindname4");
					ix++;
				}
				
				if(rsUser_Cntl.getInt("kindid5") != 0) {
					wrkkindid[ix] = rsUser_Cntl.getInt("kindid5");
					wrkkindname[ix] = rsUser_Cntl.getString("kindname5");
					ix++;
				}
				
				// Copies just the ix filled slots, so the arrays match the combo one to one.
				arykindid = new int[ix];
				arykindname = new String[ix];

				for(int i = 0;i < ix;i++) {
					arykindid[i] = wrkkindid[i];
					arykindname[i] = wrkkindname[i];
					
					cmbkind.addItem(wrkkindname[i]);
				}
			}
			// 内部テーブルのクリア：
			clearTable();
		}
		catch(Exception e){
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber()+ " "+ e.getClass().getName() + ": " +e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);

			e.printStackTrace();
			return;
		}
		finally{
			// ＤＢクローズ：
			dbUser_Cntl.closeDB(prgname);
				
			cnSQLite.closeCN();
		}
		
	}
	
	// プランの取出し：
	private void getPlan(int p_planid) {

		// 内部テーブルのクリア：
		clearTable();
		
		try{
			// ＤＢ環境設定：
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			
			rsPlan_Name = null;
			
			// プランの読み込み：
			sqlQuery = "";
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,userid,servid,stime,etime,idle,istime,ietime,helpcnt,help1id,help2id,memo,adddate";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += " id = " + p_planid;
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// For the id 999999999 the CASE returns fixed text instead of the joined helper's
			// name.
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' ELSE help1.name1 END AS help1name1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' ELSE help1.name2 END AS help1name2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' ELSE help1.kana1 END AS help1kana1";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' ELSE help1.kana2 END AS help1kana2";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' ELSE help2.name1 END AS help2name1";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' ELSE help2.name2 END AS help2name2";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' ELSE help2.kana1 END AS help2kana1";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' ELSE help2.kana2 END AS help2kana2";
			// The kind is reached through servtbl, because plantbl stores only the service id.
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
			
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
			if(rsPlan_Name != null){
				
				// データ項目の保存：
				tblkindid = rsPlan_Name.getInt("kindid");
				tblservid = rsPlan_Name.getInt("servid");
				tblstime = rsPlan_Name.getInt("stime");
				tbletime = rsPlan_Name.getInt("etime");
				tblidle = rsPlan_Name.getInt("idle");
				tblistime = rsPlan_Name.getInt("istime");
				tblietime = rsPlan_Name.getInt("ietime");
				tblhelpcnt = rsPlan_Name.getInt("helpcnt");
				
				tblhelp1id = rsPlan_Name.getInt("help1id");
				tblhelp1name = "";
				// A helper id of 0 means none, so the cached name stays "".
				if(tblhelp1id != 0) {
					tblhelp1name = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
				}
				
				tblhelp2id = rsPlan_Name.getInt("help2id");
				tblhelp2name = "";
				if(tblhelp2id != 0) {
					tblhelp2name = rsPlan_Name.getString("help2name1") + rsPlan_Name.getString("help2name2");
				}
				
				tblmemo = rsPlan_Name.getString("memo");
				// Kept so that planUpdate can write the original creation stamp back.
				tbladddate = rsPlan_Name.getString("adddate");
			}
		}
		catch(Exception e){
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber()+ " "+ e.getClass().getName() + ": " +e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);

			e.printStackTrace();
			return;
		}
		finally{
			// ＤＢクローズ：
			dbPlan_Name.closeDB(prgname);

			cnSQLite.closeCN();
		}
	}

	// 内部テーブルのクリア：
	private void clearTable(){
		// Resets every working field; the start is restored to savstime rather than 0, so the
		// start picker still opens at the caller's time.
		tblkindid = 0;								// サービス種類
		tblservid = 0;								// サービス
		
		tblstime = savstime;						// 提供開始時間
		tbletime = 0;								// 提供終了時間
		
		tblidle = 0;								// 中抜の有無
		tblistime = 0;								// 中抜開始時刻
		tblietime = 0;								// 中抜終了時間
		
		tblhelpcnt = 0;								// 介護人数
		tblhelp1id = 0;								// 主介護者
		tblhelp1name = "";
		tblhelp2id = 0;								// 副介護者
		tblhelp2name = "";
		
		tblmemo = "";								// メモ
		
		tbladddate = "";							// 追加日付
		
	}

	// サービスコンボボックスの設定：
	private void setService(int p_kindid) {

		// クリア：
		cmbserv.removeAllItems();
		
		// サービス取り出し：
		KaigoComboData kaigoComboData = new KaigoComboData();
		
		// Asks KaigoComboData in "cmb" mode for the services of one kind and keeps its five
		// parallel arrays; the combo is filled in the same order, so item i matches element i.
		KaigoComboData.DtCmbservData dtCmbservData = kaigoComboData.getCmbservData("cmb",p_kindid);
		aryservid = dtCmbservData.getSavid();
		aryservname = dtCmbservData.getSavname();
		aryservperiod = dtCmbservData.getSavperiod();
		aryservmin = dtCmbservData.getSavmin();
		aryservmax = dtCmbservData.getSavmax();

		for(int i = 0;i < aryservid.length;i++) {
			cmbserv.addItem(aryservname[i]);
		}
	}

	// 種類名の取出し：
	private String getArykindname(int p_kindid) {
		// Linear search that returns the first matching name, or "" when the id is not in the
		// list.
		String rtnname = "";
		for(int i = 0;i < arykindid.length;i++) {
			if(arykindid[i] == p_kindid) {
				rtnname = arykindname[i];
				break;
			}
		}
		return rtnname;
	}
	
	// サービス名の取出し：
	private String getAryservname(int p_servid) {
		// Same search over the current service list; it returns "" when the service is not in it.
		String rtnname = "";
		for(int i = 0;i < aryservid.length;i++) {
			if(aryservid[i] == p_servid) {
				rtnname = aryservname[i];
				break;
			}
		}
		return rtnname;
	}
	
	// モード・ボタン制御
	private void setGroup(String p_grp){
		
		//追加・更新ﾓｰﾄﾞ：
		if(p_grp.equals("add") || p_grp.equals("mdy")){
			btnend.setEnabled(true);
			btndel.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			btnsrc.setEnabled(true);

			cmbkind.setEnabled(true);
			cmbserv.setEnabled(true);

			chkidle.setEnabled(true);
			
			txtstime.setFocusable(true);
			txtetime.setFocusable(true);
			txtistime.setFocusable(true);
			txtietime.setFocusable(true);
			
			txthelp1name.setFocusable(true);
			txthelp2name.setFocusable(true);
			txtmemo.setFocusable(true);

			// Puts the caret on the service combo, the usual first edit.
			cmbserv.requestFocus(true);
		}

		// 戻りﾓｰﾄﾞ：
		if(p_grp.equals("rtn")){
			btnend.setEnabled(true);
			btndel.setEnabled(false);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			btnsrc.setEnabled(false);

			cmbkind.setEnabled(false);
			cmbserv.setEnabled(false);

			chkidle.setEnabled(false);
			
			rdono1.setEnabled(false);
			rdono2.setEnabled(false);
			
			txtstime.setEnabled(false);
			txtetime.setEnabled(false);
			txtistime.setEnabled(false);
			txtietime.setEnabled(false);
			
			txthelp1name.setEnabled(false);
			txthelp2name.setEnabled(false);
			txtmemo.setEnabled(false);
		}

	}

	// サービスの入力チェック：
	private boolean chkService(){

		// 未指定のチェック：
		lblmsg.setText("");
		// An index of 0 or -1 (an empty list) counts as no service chosen.
		if(cmbserv.getSelectedIndex() <= 0){
			lblmsg.setText("サービスを選択してください。");
			return false;
		}
		return true;
	}
	
	// 開始時間の入力チェック：
	private boolean chkStime(){

		// 未指定のチェック：
		lblmsg.setText("");
		// An empty start text fails. When an end exists, the minutes in tblstime and tbletime must
		// be strictly increasing, so 600 to 600 fails and 600 to 630 passes.
		if(txtstime.getText().length() == 0){
			lblmsg.setText("提供開始時間を入力してください。");
			return false;
		}

		// 開始時間／終了時間チェック：
		// 終了時間が入っていないなら、チェックしない：
		if(txtetime.getText().length() != 0){
			
			int wrkstime = tblstime;
			int wrketime = tbletime;
			
			if(wrkstime >= wrketime){
				lblmsg.setText("提供開始時間と終了時間がおかしい。");
				return false;
			}
		}
		return true;
	}

	// 終了時間の入力チェック：
	private boolean chkEtime(){

		// 未指定のチェック：
		lblmsg.setText("");
		if(txtetime.getText().length() == 0){
			lblmsg.setText("提供終了時間を入力してください。");
			return false;
		}

		// 開始時間／終了時間チェック：
		// 開始時間が入っていないなら、チェックしない：
		if(txtstime.getText().length() != 0){
			
			int wrkstime = tblstime;
			int wrketime = tbletime;
			
			if(wrkstime >= wrketime){
				lblmsg.setText("提供開始時間と終了時間がおかしい。");
				return false;
			}
		}
		return true;
	}

	// 中抜開始時間の入力チェック：
	private boolean chkIstime(){

		// 中抜なら、中抜開始時間をチェック：
		if(chkidle.isSelected() == true){
			// 未指定のチェック：
			lblmsg.setText("");
			if(txtistime.getText().length() == 0){
				lblmsg.setText("中抜開始時間を入力してください。");
				return false;
			}
			
			// 中抜開始時間／中抜終了時間チェック：
			// 中抜終了時間が入っていないなら、チェックしない：
			if(txtietime.getText().length() != 0){
				
				int wrkstime = tblistime;
				int wrketime = tblietime;
				
				if(wrkstime >= wrketime){
					lblmsg.setText("中抜開始時間と終了時間がおかしい。");
					return false;
				}
			}
		}
		return true;
	}
	
	// 中抜終了時間の入力チェック：
	private boolean chkIetime(){

		// 中抜なら、中抜終了時間をチェック：
		if(chkidle.isSelected() == true){

			// 未指定のチェック：
			lblmsg.setText("");
			if(txtietime.getText().length() == 0){
				lblmsg.setText("中抜終了時間を入力してください。");
				return false;
			}
			
			// 中抜開始時間／中抜終了時間チェック：
			// 中抜開始時間が入っていないなら、チェックしない：
			if(txtistime.getText().length() != 0){
				
				int wrkstime = tblistime;
				int wrketime = tblietime;
				
				if(wrkstime >= wrketime){
					lblmsg.setText("中抜開始時間と終了時間がおかしい。");
					return false;
				}
			}
		}
		return true;
	}

	// 開始・終了・中抜時間整合性チェック：
	private boolean chkTime(){

		// 時間の整合性チェック：
		lblmsg.setText("");
		// The idle span must lie strictly inside the service span. For example, service 540–660
		// with idle 600–630 passes, but idle starting at 540 or ending at 660 fails.
		if(chkidle.isSelected() == true){
			// 開始・終了時刻チェック：
			if(tblstime >= tblistime){
				lblmsg.setText("提供開始時間と中抜開始時間がおかしい。");
				return false;
			}
			if(tbletime <= tblietime){
				lblmsg.setText("提供終了時間と中抜終了時間がおかしい。");
				return false;
			}
		}
		return true;
	}
	
	// 介護者（主）の入力チェック：
	private boolean chkHelp1(){

		// 未指定のチェック：
		lblmsg.setText("");
		// A helper is required. Then checknowork must report the helper as available for this date
		// and time range.
		if(txthelp1name.getText().length() == 0){
			lblmsg.setText("介護者を選択してください。");
			return false;
		}
		
		// 休みのチェック：
		if(checknowork(tblhelp1id) != true){
			lblmsg.setText("介護者は休みです。");
			return false;
		}

		return true;
	}

	// 介護者（副）の入力チェック：
	private boolean chkHelp2(){

		// 未指定のチェック：
		lblmsg.setText("");
		// Runs only in two-person care; the same rules apply to the second helper.
		if(txthelp2name.getText().length() == 0){
			lblmsg.setText("介護者を選択してください。");
			return false;
		}

		// 休みのチェック：
		if(checknowork(tblhelp2id) != true){
			lblmsg.setText("介護者は休みです。");
			return false;
		}

		return true;
	}

	// メモの入力チェック：
	private boolean chkMemo(){

		// 入力項目のチェック：
		lblmsg.setText("");
		// checkmemo returns a result object that replaces the field; its return code and message
		// decide the outcome.
		kaigoItemCheck = kaigoItemCheck.checkmemo(txtmemo.getText(),false);
		if(kaigoItemCheck.getRtncode() != true){
			lblmsg.setText(kaigoItemCheck.getErrmsg());
			return false;
		}
		
		// データ項目の保存：
		tblmemo = txtmemo.getText();
		return true;
	}

	// 時間サービス種類提供チェック：
	private boolean checkPeriod() {

		// 時間サービス種類のPeriod取出し：
		int wrkix = aryservperiod[cmbserv.getSelectedIndex()];
		if(wrkix == 0) {
			return true;
		}
		// サービス提供の最小・最大時間：
		int intmin = aryservmin[cmbserv.getSelectedIndex()];
		int intmax = aryservmax[cmbserv.getSelectedIndex()];
		
		// チェック用時間：
		int chkstime = setTime.timetominute(txtstime.getText());
		int chketime = setTime.timetominute(txtetime.getText());
		
		int chkistime = 0;
		// An empty idle text counts as 0, so with no idle time the idle length adds nothing.
		if(txtistime.getText().length() != 0) {
			chkistime = setTime.timetominute(txtistime.getText());
		}
		
		int chkietime = 0;
		if(txtietime.getText().length() != 0) {
			chkietime = setTime.timetominute(txtietime.getText());
		}
		
		int chkix = 0;
		
		// 期間のチェック：
		int stime[] = new int[CommonArea.period.length];
		int etime[] = new int[CommonArea.period.length];
		int idx[] = new int[CommonArea.period.length];
		
		// Each CommonArea.period entry is split on commas into band index, start minute and end
		// minute. The first band whose half-open range [start, end) contains the service start
		// gives chkix.
		for(int i = 0;i < CommonArea.period.length;i++) {
			String wrkperiod = CommonArea.period[i];
			
			// カンマで分割：
			String wrktime[] = wrkperiod.split(",");
			
			// 開始時間(分)：
			stime[i] = Integer.parseInt(wrktime[1]);
			
			// 終了時間(分)：
			etime[i] = Integer.parseInt(wrktime[2]);

			// 期間(データテーブル)：
			idx[i] = Integer.parseInt(wrktime[0]);
			
			if(chkstime >= stime[i] && chkstime < etime[i]) {
				chkix = idx[i];
				break;
			}
		}
		
		// 期間の妥当性チェック：
		if((chkix != wrkix)) {
			lblmsg.setText("時間とサービス提供時間帯の内容がおかしい。");
			return false;
		}
		
		// サービス時間の妥当性チェック：
		
		// 中抜時間を加えた終了時間の範囲：
		int wrketimemin = chkstime + (chkietime - chkistime) + intmin;
		int wrketimemax = chkstime + (chkietime - chkistime) + intmax;
		if(chketime >= wrketimemin && chketime <= wrketimemax) {
			return true;
		}
		
		lblmsg.setText("時間とサービス提供の内容がおかしい。");
		return false;
	}

	// サービス間隔のチェック：
	private boolean checkInterval() {
		
		// チェック用時間：
		int chkstime = setTime.timetominute(txtstime.getText())+1;
		int chketime = setTime.timetominute(txtetime.getText())-1;
		
		// サービス種類(id)：
		int wrkkindid = arykindid[cmbkind.getSelectedIndex()];

		try{
			cnSQLite = new CnSQLite();
			dbPlan_Serv = new DbPlan_Serv();
			
			rsPlan_Serv = null;
			
			// -------------------
			// スケジュールチェック：
			// -------------------
			
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += " FROM";
			sqlQuery += " plantbl AS plan";
			sqlQuery += " WHERE";
			// Leaves out the plan being edited and looks at this user's plans on this date. A
			// match means an existing start or end falls inside the window, or an existing plan
			// covers it entirely.
			sqlQuery += "     id != " + savplanid;
			sqlQuery += " AND userid = " + savuserid;
			sqlQuery += " AND date = " + savymd;
			sqlQuery += " AND (stime BETWEEN " + chkstime + " AND " + chketime;
			sqlQuery += "  OR  etime BETWEEN " + chkstime + " AND " + chketime;
			sqlQuery += "  OR  (stime <= " + chkstime + " AND etime >= " + chketime + "))";
			sqlQuery += " ORDER BY";
			sqlQuery += " etime DESC";
			sqlQuery += " LIMIT 1";
			
			rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery,prgname);
			if(rsPlan_Serv != null) {
				lblmsg.setText("利用者のサービスが重複しています。");
				return false;
			}

			// -------------------
			// サービス前間隔チェック：
			// -------------------
			
			sqlQuery = "";
			// Finds the latest same-kind plan ending at or before the new start. Its end plus
			// intervaltime must be earlier than chkstime: with interval 120 and start 600, an end
			// at 480 passes and one at 481 fails.
			sqlQuery += " SELECT";
			sqlQuery += " plan.etime AS etime";
			sqlQuery += " FROM";
			sqlQuery += " plantbl AS plan";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery += " WHERE";
			sqlQuery += "     plan.id != " + savplanid;
			sqlQuery += " AND plan.userid = " + savuserid;
			sqlQuery += " AND plan.date = " + savymd;
			sqlQuery += " AND plan.etime <= " + chkstime;
			sqlQuery += " AND serv.kindid = " + wrkkindid;
			
			sqlQuery += " ORDER BY";
			sqlQuery += " etime DESC";
			sqlQuery += " LIMIT 1";
			
			rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery,prgname);
			if(rsPlan_Serv != null) {
				// サービス終了時間：
				int wrktime = rsPlan_Serv.getInt("etime");
				
				// サービス間隔時間：
				wrktime += intervaltime;
				if(wrktime >= chkstime) {
					lblmsg.setText("サービス提供の前との間隔がありません。");
					return false;
				}
			}
			
			// -------------------
			// サービス後間隔チェック：
			// -------------------
			
			sqlQuery = "";
			// Finds the earliest same-kind plan starting at or after the new end. Its start minus
			// intervaltime must be later than chketime: with interval 120 and end 660, a start at
			// 780 passes and one at 779 fails.
			sqlQuery += " SELECT";
			sqlQuery += " plan.stime AS stime";
			sqlQuery += " FROM";
			sqlQuery += " plantbl AS plan";
			sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
			sqlQuery += " WHERE";
			sqlQuery += "     plan.id != " + savplanid;
			sqlQuery += " AND plan.userid = " + savuserid;
			sqlQuery += " AND plan.date = " + savymd;
			sqlQuery += " AND plan.stime >= " + chketime;
			sqlQuery += " AND serv.kindid = " + wrkkindid;
			
			sqlQuery += " ORDER BY";
			sqlQuery += " stime";
			sqlQuery += " LIMIT 1";
			
			rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery,prgname);
			if(rsPlan_Serv == null) {
				// No later same-kind plan means there is no gap to check.
				return true;
			}
			// サービス開始時間：
			int wrktime = rsPlan_Serv.getInt("stime");
			// サービス間隔時間：
			wrktime -= intervaltime;
			if(wrktime > chketime) {
				return true;
			}
			lblmsg.setText("サービス提供の後との間隔がありません。");
		}
		catch(Exception e){
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber()+ " "+ e.getClass().getName() + ": " +e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);

			e.printStackTrace();
			return true;
		}
		finally{
			// ＤＢクローズ：
			dbPlan_Serv.closeDB(prgname);

			cnSQLite.closeCN();
		}
		// Reached only after the gap to the next plan failed, with its message already set.
		return false;
	}

	// 休みの判定：
	private boolean checknowork(int p_helpid) {

		// 休み編集クラス:
		KaigoNoworkCheck kaigoNoworkCheck = new KaigoNoworkCheck();

		int wrkhelpid = p_helpid;
		int wrkdate = savymd;
		int wrkweek = savweek;
		String wrkholiday = savholiday;
		int wrkstime = tblstime;
		int wrketime = tbletime;

		boolean rtncode = kaigoNoworkCheck.checkHelpRest(wrkhelpid,wrkdate,wrkweek,wrkholiday,
				wrkstime,wrketime);
		
		return rtncode;
	}
	
	// アイテムチェック：
	private boolean chkItem(){

		// サービス編集チェック：
		if(chkService() != true) {
			return false;
		}
		
		// 開始・終了時間チェック：
		if(chkStime() != true){
			return false;
		}
		if(chkEtime() != true){
			return false;
		}

		if(chkIstime() != true){
			return false;
		}
		if(chkIetime() != true){
			return false;
		}

		// 開始・終了時間の妥当性チェック：
		if(chkTime() != true){
			return false;
		}

		// 介護者の編集チェック：
		if(chkHelp1() != true){
			return false;
		}
		// The second helper is checked only when two-person care is selected.
		if(rdono2.isSelected() == true && chkHelp2() != true){
			return false;
		}

		// メモ編集チェック：
		if(chkMemo() != true) {
			return false;
		}
		
		// 時間サービス種類：
		if(checkPeriod() != true) {
			return false;
		}
		
		if(checkInterval() != true) {
			return false;
		}

		return true;
	}

	// プラン登録処理：
	private boolean planInsert(){
		
		boolean rtnCode = false;
		
		// 追加日付(システム日付)の編集：
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date); 

		try{
			// ＤＢ環境設定：
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();
			
			// 更新モード設定：
			cnSQLite.dataAutoCommit(false,prgname);

			// データ項目のセット：
			// 提供者情報：
			dbPlan.id = 0;
			dbPlan.userid = savuserid;
			dbPlan.date = savymd;
			
			// サービス情報：
			dbPlan.servid = tblservid;
			// サービス提供時間：
			dbPlan.stime = tblstime;
			dbPlan.etime = tbletime;
			
			// 中抜情報：
			dbPlan.idle = 0;
			dbPlan.istime = 0;
			dbPlan.ietime = 0;
			
			if(chkidle.isSelected() == true) {
				dbPlan.idle = 1;
				dbPlan.istime = tblistime;
				dbPlan.ietime = tblietime;
			}
			
			// 介護人数：
			dbPlan.helpcnt = 0;
			
			// The count comes from the radios, not from tblhelpcnt.
			if(rdono1.isSelected() == true) {
				dbPlan.helpcnt = 1;
			}
			else {
				dbPlan.helpcnt = 2;
			}
			
			dbPlan.help1id = tblhelp1id;
			// rdono1's listener zeroes tblhelp2id, so a single-helper plan stores 0 once that
			// radio has been clicked.
			dbPlan.help2id = tblhelp2id;
			
			// メモ情報：
			dbPlan.memo = tblmemo;
			
			// 実績情報：
			dbPlan.result = 0;
			
			// 追加・修正日付：
			dbPlan.adddate = nowDate;
			dbPlan.uptdate = nowDate;
			
			// プラン登録処理：
			rtnCode = dbPlan.dataInsert(prgname);
			if(rtnCode != true){

				// Rollback処理：
				cnSQLite.dataRollback(prgname);
				
				return false;
			}

			// The commit happens only after dataInsert reports success.
			cnSQLite.dataCommit(prgname);

			// 更新モード解除：
			cnSQLite.dataAutoCommit(true,prgname);

		}
		catch(Exception e){
			// Rollback処理：
			cnSQLite.dataRollback(prgname);
			
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber()+ " "+ e.getClass().getName() + ": " +e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);

			e.printStackTrace();

			return false;
		}
		finally{
			// ＤＢクローズ：
			dbPlan.closeDB(prgname);
				
			cnSQLite.closeCN();
		}
		return true;
	}

	// プラン更新処理：
	private boolean planUpdate(){
		
		boolean rtnCode = false;
		
		// 更新日付(システム日付)の編集：
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date); 

		try{
			// ＤＢ環境設定：
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();
			
			// 更新モード設定：
			cnSQLite.dataAutoCommit(false,prgname);

			// データ項目のセット：
			// 提供者情報：
			dbPlan.id = savplanid;
			dbPlan.userid = savuserid;
			dbPlan.date = savymd;
			
			// サービス情報：
			dbPlan.servid = tblservid;
			// サービス提供時間：
			dbPlan.stime = tblstime;
			dbPlan.etime = tbletime;
			
			// 中抜情報：
			dbPlan.idle = 0;
			dbPlan.istime = 0;
			dbPlan.ietime = 0;
			
			if(chkidle.isSelected() == true) {
				dbPlan.idle = 1;
				dbPlan.istime = tblistime;
				dbPlan.ietime = tblietime;
			}
			
			// 介護人数：
			dbPlan.helpcnt = 0;
			
			// As in planInsert, the helper count comes from the selected radio.
			if(rdono1.isSelected() == true) {
				dbPlan.helpcnt = 1;
			}
			else {
				dbPlan.helpcnt = 2;
			}
			
			dbPlan.help1id = tblhelp1id;
			dbPlan.help2id = tblhelp2id;
			
			// メモ情報：
			dbPlan.memo = tblmemo;
			
			// 実績情報：
			dbPlan.result = 0;
			
			// 追加・修正日付：
			dbPlan.adddate = tbladddate;
			dbPlan.uptdate = nowDate;
			
			// プラン更新処理：
			rtnCode = dbPlan.dataUpdate(prgname);
			if(rtnCode != true){

				// Rollback処理：
				cnSQLite.dataRollback(prgname);
				
				return false;
			}

			cnSQLite.dataCommit(prgname);

			// 更新モード解除：
			cnSQLite.dataAutoCommit(true,prgname);

		}
		catch(Exception e){
			// Rollback処理：
			cnSQLite.dataRollback(prgname);
			
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber()+ " "+ e.getClass().getName() + ": " +e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);

			e.printStackTrace();

			return false;
		}
		finally{
			// ＤＢクローズ：
			dbPlan.closeDB(prgname);
				
			cnSQLite.closeCN();
		}
		return true;
	}
	
	// プラン削除処理：
	private boolean planDelete() {

		boolean rtnCode = false;

		try{
			// ＤＢ環境設定：
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();
			
			// 更新モード設定：
			cnSQLite.dataAutoCommit(false,prgname);

			// データ項目の削除：

			sqlQuery = "";
			// Deletes the single plan row with this id inside the transaction opened above.
			sqlQuery += " DELETE";
			sqlQuery += " FROM";
			sqlQuery += " plantbl";
			sqlQuery += " WHERE";
			sqlQuery += " id = " + savplanid;
			
			rtnCode = dbPlan.dataDelete(sqlQuery,prgname);
			if(rtnCode != true){

				// Rollback処理：
				cnSQLite.dataRollback(prgname);
				
				return false;
			}

			cnSQLite.dataCommit(prgname);

			// 更新モード解除：
			cnSQLite.dataAutoCommit(true,prgname);

		}
		catch(Exception e){
			// Rollback処理：
			cnSQLite.dataRollback(prgname);

			return false;
		}
		finally{
			// ＤＢクローズ：
			dbPlan.closeDB(prgname);
				
			cnSQLite.closeCN();
		}
		return true;
	}
}
