/*
 * Shows a small dialog for viewing, adding, copying, changing or deleting one row of servtbl in a
 * SQLite database, chosen by the mode and id given to the constructor. The constructor builds the
 * panel, then setItem loads the kind list for the combo, creates every label and field, and calls
 * setInitial, which reads the row joined with kindtbl into the fields. setGroup then enables or
 * locks controls for the mode. The update button runs chkItem and, if it passes, servInsert,
 * servUpdate or servDelete; each opens its own connection and transaction, and on success the form
 * switches to a locked state. itemName records which field last gained focus, so a focus-lost
 * check runs only for that field, and kaigoItemCheck carries the latest check result between
 * methods.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbServ;
import dbaccess.DbServ_Kind;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoComboData;
import subroutine.KaigoItemCheck;
import subroutine.LogWrite;

/**
 * The fields below hold two things: the Swing widgets, created lazily by the get... methods, and
 * the record values that setInitial copies into those widgets.
 */
public class Kaigo5931 extends JDialog{
	private static final long serialVersionUID = 1L;
	//プログラム名称
	private final String prgname = "Kaigo5931";
	//呼び出し元
	public static JFrame frame = null;

	/**
	 * コンポーネントの宣言
	 */
	private JPanel jPanel = null;
	/**
	 * setInitial rebuilds this from an empty string on each call, appending only the record id.
	 */
	private String sqlQuery = "";
	/**
	 * Set by each field's focusGained and read by its focusLost, so a field checks itself only if
	 * it still owns the name. The update button sets "btnupt" first. Then, when chkItem moves
	 * focus to a failing field, the field losing focus skips its own check and does not overwrite
	 * the message.
	 */
	private String itemName = null;		//現在のフォーカスコンポーネント
	
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JTextField txtseq = null;
	private JTextField txtname = null;
	private JComboBox<String> cmbgroup = null;
	private JComboBox<String> cmbperiod = null;
	private JTextField txtmin = null;
	private JTextField txtmax = null;
	private JTextField txtpoint = null;
	private JRadioButton rdocount = null;
	private JRadioButton rdomonth = null;
	
	private JLabel lblseq = null;
	private JLabel lblname = null;
	private JLabel lblgroup = null;
	private JLabel lblperiod = null;
	private JLabel lbllit = null;
	private JLabel lblminute = null;
	private JLabel lblpoint = null;
	private JLabel lblcount = null;
	private JLabel lblmsg = null;
	
	private ButtonGroup group = null;
	
	/**
	 * フィールドの宣言
	 */
	private String tblmode = null;			//add追加 mdy更新 del削除 cpy複写
	/**
	 * Key for the SELECT in setInitial and for servUpdate and servDelete. After a copy it is reset
	 * to 0.
	 */
	private int tblid = 0;
	/**
	 * Display order, kept as a double and shown with one decimal by fmtseq, so 3 appears as "3.0".
	 */
	private double tblseq;
	private String tblname;
	private String tblgroup;
	/**
	 * Index into cmbperiod's items: 0 is the blank entry and 1 to 4 are the time bands. It is
	 * stored and reloaded as that index.
	 */
	private int tblperiod;
	private int tblmin;
	private int tblmax;
	private int tblpoint;
	/**
	 * 0 selects rdocount and any other value selects rdomonth. The save methods write it back as 0
	 * or 1.
	 */
	private int tblcount;
	/**
	 * Creation timestamp from the loaded row, which servUpdate writes back unchanged.
	 */
	private String tbladddate;
	/**
	 * Parallel arrays from KaigoComboData: the item at combo index i has id arykindid[i]. The save
	 * methods map the selected index through this array.
	 */
	private int[] arykindid = null;
	private String[] arykindname = null;

	/**
	 * DB関連の宣言
	 */
	private CnSQLite cnSQLite;				//コネクションクラス
	/**
	 * Used only for reading the joined row in setInitial. The save methods use dbServ instead.
	 */
	private DbServ_Kind dbServ_Kind;		//サービス種類クラス
	private DbServ dbServ;					//サービスクラス
	/**
	 * Row returned by readSequential. A null value is treated as "no record".
	 */
	private ResultSet rsServ_Kind;			//リザルトセット

	/**
	 * インターフェースの実態化
	 */
	private LogWrite logWrite = new LogWrite();						//エラー処理クラス
	/**
	 * The pattern has no grouping separator, so 1234 prints as "1234".
	 */
	private DecimalFormat fmt = new DecimalFormat("##0");			//int型フォーマッター
	private DecimalFormat fmtseq = new DecimalFormat("##0.0");		//double型フォーマッター
	/**
	 * Replaced by the object each check call returns. After any chk... method it holds that
	 * check's outcome, which setRtnCode reads.
	 */
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();	//データチェッククラス

	/**
	 * コンストラクタ
	 * @param f:呼出元のインスタンス
	 * @param title：ウィンドウタイトル
	 * @param model:モーダル指定
	 * @param p_mode：動作モード add追加 mdy更新 del削除 cpy複写
	 * @param p_id：サービスID
	 */
	public Kaigo5931(JDialog f, String title, boolean model, String p_mode, int p_id) {
		// The owning dialog becomes the parent. When model is true, the dialog blocks input to its
		// owner while visible.
		super(f,title,model);

		tblmode = p_mode;
		tblid = p_id;

		// calcSize adjusts the 290 x 305 base size (the same size the panel prefers) for the
		// current OS and returns {width, height}.
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		int[] dimension = size.calcSize(CommonArea.osName, 290, 305);
		setSize(dimension[0], dimension[1]);
		// A null argument centres the dialog on the screen.
		setLocationRelativeTo(null);

		// The panel must exist before setItem, which adds every component directly to jPanel.
		// setItem must also run before setGroup, which touches those components. setVisible comes
		// last: for a modal dialog it does not return until the dialog is hidden.
		add(getJPanel(), null);				//jPanelをフレームに貼り付ける
		//コンポーネントの準備
		setItem();
		//ボタン等のアクティブ・非アクティブを設定
		setGroup(tblmode);
		//ウィンドウの表示
		setVisible(true);
	}

	/**
	 * メインパネルの実態化
	 * @return
	 */
	private JPanel getJPanel() {
		// Created once. The null layout means every child is placed only by its own setBounds
		// call.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(290, 305));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//各種ボタンの設置//////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 戻るボタン
	 * @return
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(180, 10, 79, 29);
			btnend.setText("戻る");
			// The buttons cannot take focus, so clicking one leaves focus in the current text
			// field and does not fire that field's focus-lost check.
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog. For a modal dialog this lets the constructor's
					// setVisible(true) return to the caller.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * 更新ボタン
	 * @return
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(100, 225, 79, 29);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					itemName = "btnupt";
					//入力データのチェック
					if (!chkItem()){
						return;
					}
					//データベースに登録
					if(tblmode.equals("add")){
						if(servInsert()){
							//ボタン等のアクティブ・非アクティブを設定
							setGroup("rtn");
							lblmsg.setText("登録しました。");
						}
					}
					if(tblmode.equals("mdy")){
						if(servUpdate()){
							//ボタン等のアクティブ・非アクティブを設定
							setGroup("rtn");
							lblmsg.setText("更新しました。");
						}
					}
					if(tblmode.equals("del")){
						if(servDelete()){
							//ボタン等のアクティブ・非アクティブを設定
							setGroup("rtn");
							lblmsg.setText("削除しました。");
						}
					}
				}
			});
		}
		return btnupt;
	}

	/**
	 * 取消ボタン
	 * @return
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(180, 225, 79, 29);
			btncan.setText("取消");
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					//項目の値を初期化
					setInitial();
					//ボタン等のアクティブ・非アクティブを設定
					setGroup(tblmode);
				}
			});
		}
		return btncan;
	}

	//各種ボタンの設置以外//////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 項目１
	 * @return
	 */
	private JTextField getTxtseq() {
		if (txtseq == null) {
			txtseq = new JTextField();
			txtseq.setBounds(100, 50, 49, 24);
			txtseq.setHorizontalAlignment(SwingConstants.RIGHT);
			txtseq.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					// Enter validates the whole form, not just this field, so focus lands on the
					// first field that fails.
					if (e.getKeyCode()== java.awt.event.KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtseq.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					//入力文字設定
					txtseq.getInputContext().setCharacterSubsets(null);
					//背景色の設定
					txtseq.setBackground(new Color(255,255,000));
					//フォーカスコンポーネントの設定
					itemName = "txtseq";
				}
				public void focusLost(FocusEvent e){
					//入力文字設定
					txtseq.getInputContext().setCharacterSubsets(null);
					//背景色の設定
					txtseq.setBackground(new Color(255,255,255));
					//フォーカスコンポーネントが自分ならば
					if(itemName.equals("txtseq")){
						//入力データのチェックロジック
						chkSeq();
					}
				}
			});
		}
		return txtseq;
	}
	/**
	 * 項目２
	 * @return
	 */
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100, 75, 149, 24);
			txtname.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode()== java.awt.event.KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtname.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					//入力文字設定
					Character.Subset[] subsets=null;
					// Asks the input method for kanji input while the name field has focus. The
					// numeric fields clear this again when they gain focus.
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtname.getInputContext().setCharacterSubsets(subsets);
					//背景色の設定
					txtname.setBackground(new Color(255,255,000));
					//フォーカスコンポーネントの設定
					itemName = "txtname";
				}
				public void focusLost(FocusEvent e){
					//背景色の設定
					txtname.setBackground(new Color(255,255,255));
					//フォーカスコンポーネントが自分ならば
					if(itemName.equals("txtname")){
						//入力データのチェックロジック
						chkName();
					}
				}
			});
		}
		return txtname;
	}
	/**
	 * 項目３
	 * @return
	 */
	private JComboBox<String> getCmbgroup() {
		if (cmbgroup == null) {
			// Filled from arykindname, so getKind must run before this getter. setItem calls
			// getKind first for that reason.
			cmbgroup = new JComboBox<String>(arykindname);
			cmbgroup.setBounds(100, 100, 149, 24);
			cmbgroup.setBackground(Color.white);
			cmbgroup.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
			cmbgroup.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode()== java.awt.event.KeyEvent.VK_ENTER){
					}
				}
			});
		}
		return cmbgroup;
	}

	/**
	 * 項目４
	 * @return
	 */
	private JComboBox<String> getCmbperiod() {
		if (cmbperiod == null) {
			cmbperiod = new JComboBox<String>();
			cmbperiod.setBounds(100, 125, 59, 24);
			cmbperiod.setBackground(Color.white);
			// The blank first item stands for "no time band". chkPeriod rejects index 0, and the
			// saved period is the selected index itself.
			cmbperiod.addItem("");
			cmbperiod.addItem("早朝");
			cmbperiod.addItem("日中");
			cmbperiod.addItem("夜間");
			cmbperiod.addItem("深夜");
			cmbperiod.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
			cmbperiod.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode()== java.awt.event.KeyEvent.VK_ENTER){
					}
				}
			});
		}
		return cmbperiod;
	}
	/**
	 * 項目５
	 * @return
	 */
	private JTextField getTxtmin() {
		if (txtmin == null) {
			txtmin = new JTextField();
			// txtmin and txtmax sit either side of the "〜" label, with "分" after them, forming a
			// minute range.
			txtmin.setBounds(160, 125, 29, 24);
			txtmin.setHorizontalAlignment(SwingConstants.RIGHT);
			txtmin.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode()== java.awt.event.KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			// Uses the key "txtmin1", and its focusLost compares against the same string.
			txtmin.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					//入力文字設定
					txtmin.getInputContext().setCharacterSubsets(null);
					//背景色の設定
					txtmin.setBackground(new Color(255,255,000));
					//フォーカスコンポーネントの設定
					itemName = "txtmin1";
				}
				public void focusLost(FocusEvent e){
					//背景色の設定
					txtmin.setBackground(new Color(255,255,255));
					//フォーカスコンポーネントが自分ならば
					if(itemName.equals("txtmin1")){
						//入力データのチェックロジック
						chkMin();
					}
				}
			});
		}
		return txtmin;
	}
	/**
	 * 項目６
	 * @return
	 */
	private JTextField getTxtmax() {
		if (txtmax == null) {
			txtmax = new JTextField();
			txtmax.setBounds(210, 125, 29, 24);
			txtmax.setHorizontalAlignment(SwingConstants.RIGHT);
			txtmax.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode()== java.awt.event.KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtmax.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					//入力文字設定
					txtmax.getInputContext().setCharacterSubsets(null);
					//背景色の設定
					txtmax.setBackground(new Color(255,255,000));
					//フォーカスコンポーネントの設定
					itemName = "txtmax1";
				}
				public void focusLost(FocusEvent e){
					//背景色の設定
					txtmax.setBackground(new Color(255,255,255));
					//フォーカスコンポーネントが自分ならば
					if(itemName.equals("txtmax1")){
						//入力データのチェックロジック
						chkMax();
					}
				}
			});
		}
		return txtmax;
	}
	/**
	 * 項目７
	 * @return
	 */
	private JTextField getTxtpoint() {
		if (txtpoint == null) {
			txtpoint = new JTextField();
			txtpoint.setBounds(100, 150, 59, 24);
			txtpoint.setHorizontalAlignment(SwingConstants.RIGHT);
			txtpoint.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode()== java.awt.event.KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtpoint.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					//入力文字設定
					txtpoint.getInputContext().setCharacterSubsets(null);
					//背景色の設定
					txtpoint.setBackground(new Color(255,255,000));
					//フォーカスコンポーネントの設定
					itemName = "txtpoint1";
				}
				public void focusLost(FocusEvent e){
					//背景色の設定
					txtpoint.setBackground(new Color(255,255,255));
					//フォーカスコンポーネントが自分ならば
					if(itemName.equals("txtpoint1")){
						//入力データのチェックロジック
						chkPoint();
					}
				}
			});
		}
		return txtpoint;
	}
	/**
	 * 項目８
	 * @return
	 */
	private JRadioButton getRdocount() {
		if (rdocount == null) {
			// Starts selected. The ButtonGroup built in setItem makes it and rdomonth exclusive.
			rdocount = new JRadioButton("", true);
			rdocount.setBounds(100, 175, 59, 24);
			rdocount.setBackground(new Color(240, 255, 255));
			rdocount.setText("回");
			rdocount.setBorderPainted(true);
			rdocount.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdocount.setHorizontalAlignment(SwingConstants.CENTER);
			// Not focusable, so clicking the radio does not take focus from a text field and
			// trigger that field's check.
			rdocount.setFocusable(false);
			rdocount.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e){
				}
			});
		}
		return rdocount;
	}
	/**
	 * 項目９
	 * @return
	 */
	private JRadioButton getRdomonth() {
		if (rdomonth == null) {
			rdomonth = new JRadioButton("", false);
			rdomonth.setBounds(160, 175, 59, 24);
			rdomonth.setBackground(new Color(240, 255, 255));
			rdomonth.setText("月");
			rdomonth.setBorderPainted(true);
			rdomonth.setBorder(new LineBorder(new Color(100, 100, 100)));
			rdomonth.setHorizontalAlignment(SwingConstants.CENTER);
			rdomonth.setFocusable(false);
			rdomonth.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e){
				}
			});
		}
		return rdomonth;
	}



	/**
	 * コンポーネントを設置する
	 */
	private void setItem(){
		//サービスグループプルダウンの値取得
		getKind();

		//表示順ラベル
		lblseq = new JLabel();
		// setLabel gives each caption the same grey, bordered, centred box.
		setLabel(lblseq,20, 50, 79, 24, "表示順", Color.BLACK);
		jPanel.add(lblseq);
		//名称ラベル
		lblname = new JLabel();
		setLabel(lblname,20, 75, 79, 24, "名称", Color.BLACK);
		jPanel.add(lblname);
		//サービスグループラベル
		lblgroup = new JLabel();
		setLabel(lblgroup,20, 100, 79, 24, "種類", Color.BLACK);
		jPanel.add(lblgroup);
		//時間帯ラベル
		lblperiod = new JLabel();
		setLabel(lblperiod,20, 125, 79, 24, "時間帯", Color.BLACK);
		jPanel.add(lblperiod);
		//単位時間ラベル
		lbllit = new JLabel();
		setLabel(lbllit,190, 125, 19, 24, "〜", Color.BLACK);
		jPanel.add(lbllit);
		//分ラベル
		lblminute = new JLabel();
		setLabel(lblminute,240, 125, 19, 24, "分", Color.BLACK);
		jPanel.add(lblminute);
		//点数ラベル
		lblpoint = new JLabel();
		setLabel(lblpoint,20, 150, 79, 24, "点数", Color.BLACK);
		jPanel.add(lblpoint);
		//加算単位ラベル
		lblcount = new JLabel();
		setLabel(lblcount,20, 175, 79, 24, "加算単位", Color.BLACK);
		jPanel.add(lblcount);
		//メッセージラベル
		lblmsg = new JLabel();
		// Shared by every check and every save result. Each check clears it first, so only the
		// latest message is shown.
		lblmsg.setBounds(20, 200, 300, 20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		//戻るボタン
		jPanel.add(getBtnend(), null);
		//取消ボタン
		jPanel.add(getBtncan(), null);
		//更新ボタン
		jPanel.add(getBtnupt(), null);
		//表示順テキスト
		jPanel.add(getTxtseq(), null);
		//名称テキスト
		jPanel.add(getTxtname(), null);
		//サービスグループコンボ
		jPanel.add(getCmbgroup(), null);
		//時間帯コンボ
		jPanel.add(getCmbperiod(), null);
		//単位時間テキスト
		jPanel.add(getTxtmin(), null);
		//単位時間テキスト
		jPanel.add(getTxtmax(), null);
		//点数テキスト
		jPanel.add(getTxtpoint(), null);
		//加算単位ラジオ
		jPanel.add(getRdocount(), null);
		jPanel.add(getRdomonth(), null);

		//ボタングループの設定
		group = new ButtonGroup();
		// Grouping needs both radios to exist. setInitial runs after this because it writes into
		// every component created above.
		group.add(rdocount);
		group.add(rdomonth);

		//項目の値を初期化する
		setInitial();
	}
	/**
	 * ラベルの作成
	 * @param lnkname
	 * @param posx
	 * @param posy
	 * @param xlen
	 * @param ylen
	 * @param titlr
	 * @param color
	 */
	private void setLabel(JLabel lnkname, int posx, int posy, int xlen, int ylen, String titlr, Color color){
		// Shared styling for caption labels: the caller supplies position, size, text and text
		// colour, and the rest is fixed.
		lnkname.setBounds(posx, posy, xlen, ylen);
		lnkname.setHorizontalAlignment(SwingConstants.CENTER);
		lnkname.setBackground(new Color(230,230,230));
		lnkname.setOpaque(true);
		lnkname.setBorder(new LineBorder(Color.BLACK));
		lnkname.setForeground(color);
		lnkname.setText(titlr);
	}
	/**
	 * サービス種類のコンボボックス用内容を設定する
	 */
	private void getKind(){
		//コンボ用種類を取得しインスタンス変数に保持する
		KaigoComboData kaigoComboDate = new KaigoComboData();
		// The returned object supplies the id and name arrays that back cmbgroup.
		KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboDate.getCmbkindData("cmb");
		arykindid = dtCmbkindData.getSavid();
		arykindname = dtCmbkindData.getSavname();
	}
	/**
	 * サービス情報を取得し各項目に設定する
	 */
	private void setInitial(){
		// Opens a fresh connection and reader for each call and closes both in finally, including
		// after an exception.
		try {
			//データベース接続クラス
			cnSQLite = new CnSQLite();
			//サービスグループクラス
			dbServ_Kind = new DbServ_Kind();
			rsServ_Kind = null;
			//サービス種類情報の取得
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			// Reads the service columns plus the kind's name, short name, mark and colour. Of the
			// kind columns, only kindname is used below.
			sqlQuery = sqlQuery + " serv.seq AS seq,serv.name AS name,serv.kindid AS kindid,serv.period AS period,serv.min AS min,serv.max AS max";
			sqlQuery = sqlQuery + ",serv.point AS point,serv.amountunit AS amountunit,serv.adddate AS adddate";
			sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " servtbl AS serv";
			// A LEFT JOIN keeps a service whose kindid matches no kind; kindname is then null.
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " serv.id = " + tblid;
			rsServ_Kind = dbServ_Kind.readSequential(sqlQuery,prgname);
			// With no row, every value falls back to blank or zero: period 0 selects the blank
			// band, and count 0 selects rdocount.
			if(rsServ_Kind != null){
				tblseq = rsServ_Kind.getDouble("seq");
				tblname = rsServ_Kind.getString("name");
				// The kind is matched by its name, not its id. For this non-editable combo,
				// setSelectedItem leaves the current selection unchanged if no item has that text.
				tblgroup = rsServ_Kind.getString("kindname");
				tblperiod = rsServ_Kind.getInt("period");
				tblmin = rsServ_Kind.getInt("min");
				tblmax = rsServ_Kind.getInt("max");
				tblpoint = rsServ_Kind.getInt("point");
				tblcount = rsServ_Kind.getInt("amountunit");
				tbladddate = rsServ_Kind.getString("adddate");
			}else{
				tblseq = 0.0;
				tblname = "";
				tblgroup = "";
				tblperiod = 0;
				tblmin = 0;
				tblmax = 0;
				tblpoint = 0;
				tblcount = 0;
				tbladddate = "";
			}
			txtseq.setText(fmtseq.format(tblseq));
			txtname.setText(tblname);
			cmbgroup.setSelectedItem(tblgroup);
			// The stored period is used directly as the combo index. A value outside 0 to 4 makes
			// setSelectedIndex throw, and the catch below logs it.
			cmbperiod.setSelectedIndex(tblperiod);
			txtmin.setText(fmt.format(tblmin));
			txtmax.setText(fmt.format(tblmax));
			txtpoint.setText(fmt.format(tblpoint));
			if(tblcount == 0){
				rdocount.setSelected(true);
			}else{
				rdomonth.setSelected(true);
			}
			// A copy loads the source row's values, then becomes an add with id 0, so the update
			// button inserts a new row instead of changing the source.
			if(tblmode.equals("cpy")){
				tblmode = "add";
				tblid = 0;
			}
		}catch (Exception e){
			//エラーログ出力メソッド
			StackTraceElement st[] = e.getStackTrace();
			// The log line has the form "Kaigo5931=<line> <exception class>: <message>". It takes
			// the line number from the top stack frame and is appended at CommonArea.log_path.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}finally{
			dbServ_Kind.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	/**
	 * ボタンの活性化と非活性化
	 */
	private void setGroup(String p_grp){
		//追加・変更時
		if (p_grp.equals("add") || p_grp.equals("mdy")){
			//ボタンの活性状態
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			//Disable情報の設定
			cmbgroup.setEnabled(true);
			cmbperiod.setEnabled(true);
			rdocount.setEnabled(true);
			rdomonth.setEnabled(true);
			//フォーカス取得の可否
			txtseq.setFocusable(true);
			txtname.setFocusable(true);
			txtmin.setFocusable(true);
			txtmax.setFocusable(true);
			txtpoint.setFocusable(true);
			//初期位置設定
			txtseq.requestFocus(true);
		}
		//削除時
		if (p_grp.equals("del")){
			//ボタンの活性状態
			btnend.setEnabled(true);
			// In delete mode, the fields are locked and only back and update stay active. chkItem
			// returns true at once for "del", so update goes straight to servDelete.
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			//Disable情報の設定
			cmbgroup.setEnabled(false);
			cmbperiod.setEnabled(false);
			rdocount.setEnabled(false);
			rdomonth.setEnabled(false);
			//フォーカス取得の可否
			txtseq.setFocusable(false);
			txtname.setFocusable(false);
			txtmin.setFocusable(false);
			txtmax.setFocusable(false);
			txtpoint.setFocusable(false);
		}
		//更新処理後
		if (p_grp.equals("rtn")){
			//ボタンの活性状態
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			//Disable情報の設定
			cmbgroup.setEnabled(false);
			cmbperiod.setEnabled(false);
			rdocount.setEnabled(false);
			rdomonth.setEnabled(false);
			//フォーカス取得の可否
			txtseq.setFocusable(false);
			txtname.setFocusable(false);
			txtmin.setFocusable(false);
			txtmax.setFocusable(false);
			txtpoint.setFocusable(false);
		}
	}
	/**
	 * 入力データチェッククラスのインターフェース処理
	 * @param p_obj KaigoItemCheck
	 * @return true;or false:boolean
	 */
	private boolean setRtnCode(KaigoItemCheck p_obj){
		// Returns the checker's result code. On failure, it first copies the checker's message
		// into lblmsg.
		boolean rtncode = true;
		//戻り値判定
		if(p_obj.getRtncode()){
			rtncode = true;
		}else{
			//エラーメッセージ表示
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}
	/**
	 * 表示順のチェック
	 * @param なし
	 * @return true；or false:boolean
	 */
	private boolean chkSeq(){
		//メッセージクリア
		lblmsg.setText("");
		//各項目のチェック
		kaigoItemCheck = kaigoItemCheck.checkseq(txtseq.getText(), true);
		//戻り値判定
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * 名称のチェック
	 * @return true；or false:boolean
	 */
	private boolean chkName(){
		//メッセージクリア
		lblmsg.setText("");
		//各項目のチェック
		kaigoItemCheck = kaigoItemCheck.checkservice(txtname.getText(), true);
		//戻り値判定
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * 種類のチェック
	 * @return true；or false:boolean
	 */
	private boolean chkKind(){
		//メッセージクリア
		lblmsg.setText("");
		//選択されているか
		if(cmbgroup.getSelectedIndex() == 0){
			lblmsg.setText("グループが指定されていません。");
			return false;
		}
		//戻り値判定
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * 時間のチェック
	 * @return true；or false:boolean
	 */
	private boolean chkMin(){
		//メッセージクリア
		lblmsg.setText("");
		//各項目のチェック
		kaigoItemCheck = kaigoItemCheck.checkinterval(txtmin.getText(), true);
		//戻り値判定
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * 時間のチェック
	 * @return true；or false:boolean
	 */
	private boolean chkMax(){
		//メッセージクリア
		lblmsg.setText("");
		//各項目のチェック
		kaigoItemCheck = kaigoItemCheck.checkinterval(txtmax.getText(), true);
		//戻り値判定
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * 時間の大小チェック
	 * @return true；or false:boolean
	 */
	private boolean chkTime(){
		//メッセージクリア
		lblmsg.setText("");
		//数値化
		int intmin,intmax;
		// Within chkItem this runs only after chkMin and chkMax have passed. Equal values fail: 30
		// to 30 is rejected and 30 to 60 passes.
		intmin = Integer.parseInt(txtmin.getText());
		intmax = Integer.parseInt(txtmax.getText());
		//大小チェック
		if(intmin >= intmax){
			lblmsg.setText("時間の大小がおかしい。");
			return false;
		}
		return true;
	}
	/**
	 * 時間帯のチェック
	 * @return true；or false:boolean
	 */
	private boolean chkPeriod(){
		//メッセージクリア
		lblmsg.setText("");
		//選択されているか
		if(cmbperiod.getSelectedIndex() == 0){
			// As with chkKind, a non-blank band returns the stored previous result, which here is
			// chkMax's.
			lblmsg.setText("時間帯が指定されていません。");
			return false;
		}
		//戻り値判定
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * 点数のチェック
	 * @return true；or false:boolean
	 */
	private boolean chkPoint(){
		//メッセージクリア
		lblmsg.setText("");
		//各項目のチェック
		kaigoItemCheck = kaigoItemCheck.checkpoint(txtpoint.getText(), true);
		//戻り値判定
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * フォームの入力データのチェック
	 * @return true；or false:boolean
	 */
	private boolean chkItem(){
		//メッセージクリア
		lblmsg.setText("");
		//削除時はここまで
		if(tblmode.equals("del")){
			// Deletion needs no input checks, because the fields are locked and the row is
			// identified by tblid.
			return true;
		}
		//表示順のチェック
		if(chkSeq() == false){
			// Checks run in screen order and stop at the first failure. Focus goes to that field,
			// and lblmsg keeps that check's message.
			txtseq.requestFocus();
			return false;
		}
		//名称のチェック
		if(chkName() == false){
			txtname.requestFocus();
			return false;
		}
		//種類のチェック
		if(chkKind() == false){
			cmbgroup.requestFocus();
			return false;
		}
		//時間のチェック
		if(chkMin() == false){
			txtmin.requestFocus();
			return false;
		}
		if(chkMax() == false){
			txtmax.requestFocus();
			return false;
		}
		//時間の大小チェック
		if(chkTime() == false){
			// A bad range sends focus to the lower bound.
			txtmin.requestFocus();
			return false;
		}
		//時間帯のチェック
		if(chkPeriod() == false){
			cmbperiod.requestFocus();
			return false;
		}
		//点数のチェック
		if(chkPoint() == false){
			txtpoint.requestFocus();
			return false;
		}
		return true;
	}
	/**
	 * 追加モードのデータ登録
	 * @return true；or false:boolean
	 */
	private boolean servInsert(){
		//戻り値
		boolean rtnCode = false;
		//システム日時の取得
		Date date = new Date();
		//日時フォーマットの指定
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		//現在年月日時分秒を取得
		String nowDate = fmt.format(date);
		// The timestamp is a 17-digit string down to milliseconds, used for both adddate and
		// uptdate. It is taken before the transaction opens.
		try {
			//データベース接続クラス
			cnSQLite = new CnSQLite();
			//サービスクラス
			dbServ = new DbServ();
			//トランザクションの開始
			cnSQLite.dataAutoCommit(false,prgname);
			//データベースに更新情報をセットする
			dbServ.id = 0;
			dbServ.code = 0;
			dbServ.seq = Double.parseDouble(txtseq.getText());
			dbServ.name = txtname.getText();
			// The combo index is mapped through the parallel id array filled by getKind.
			dbServ.kindid = arykindid[cmbgroup.getSelectedIndex()];
			dbServ.period = cmbperiod.getSelectedIndex();
			dbServ.min = Integer.parseInt(txtmin.getText());
			dbServ.max = Integer.parseInt(txtmax.getText());
			dbServ.point = Integer.parseInt(txtpoint.getText());
			// 0 means rdocount, and rdomonth overrides it with 1.
			dbServ.amountunit = 0;
			if(rdomonth.isSelected()){
				dbServ.amountunit = 1;
			}
			dbServ.adddate = nowDate;
			dbServ.uptdate = nowDate;
			//登録処理メソッド
			rtnCode = dbServ.dataInsert(prgname);
			//登録処理結果判定
			if(!rtnCode){
				// A false result rolls back and returns false. The finally block still closes the
				// service and connection.
				cnSQLite.dataRollback(prgname);
				return false;
			}
			//トランザクションの終了
			cnSQLite.dataCommit(prgname);
			//オートコミット
			cnSQLite.dataAutoCommit(true,prgname);
		}catch (Exception e){
			//ロールバック
			cnSQLite.dataRollback(prgname);
			//エラーログ出力メソッド
			StackTraceElement st[] = e.getStackTrace();
			// Any exception rolls back, is logged in the same format as in setInitial, and returns
			// false.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			return false;
		}finally{
			//インスタンスの解放と接続の解除
			dbServ.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}
	/**
	 * 更新モードのデータ登録
	 * @return true；or false:boolean
	 */
	private boolean servUpdate(){
		//戻り値
		boolean rtnCode = false;
		//システム日時の取得
		Date date = new Date();
		//日時フォーマットの指定
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		//現在年月日時分秒を取得
		String nowDate = fmt.format(date);
		try {
			//データベース接続クラス
			cnSQLite = new CnSQLite();
			//サービスクラス
			dbServ = new DbServ();
			//トランザクションの開始
			cnSQLite.dataAutoCommit(false,prgname);
			//データベースに更新情報をセットする
			dbServ.id = tblid;
			dbServ.code = 0;
			dbServ.seq = Double.parseDouble(txtseq.getText());
			dbServ.name = txtname.getText();
			dbServ.kindid = arykindid[cmbgroup.getSelectedIndex()];
			dbServ.period = cmbperiod.getSelectedIndex();
			dbServ.min = Integer.parseInt(txtmin.getText());
			dbServ.max = Integer.parseInt(txtmax.getText());
			dbServ.point = Integer.parseInt(txtpoint.getText());
			dbServ.amountunit = 0;
			if(rdomonth.isSelected()){
				dbServ.amountunit = 1;
			}
			// Keeps the original creation time and stamps only the update time with now.
			dbServ.adddate = tbladddate;
			dbServ.uptdate = nowDate;
			//更新処理メソッド
			rtnCode = dbServ.dataUpdate(prgname);
			//更新処理結果判定
			if(!rtnCode){
				cnSQLite.dataRollback(prgname);
				return false;
			}
			//トランザクションの終了
			cnSQLite.dataCommit(prgname);
			//オートコミット
			cnSQLite.dataAutoCommit(true,prgname);
		}catch (Exception e){
			//ロールバック
			cnSQLite.dataRollback(prgname);
			//エラーログ出力メソッド
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			return false;
		}finally{
			//インスタンスの解放と接続の解除
			dbServ.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}
	/**
	 * 削除モードのデータ削除
	 * @return true；or false:boolean
	 */
	private boolean servDelete(){
		//戻り値
		boolean rtnCode = false;
		try {
			//データベース接続クラス
			cnSQLite = new CnSQLite();
			//サービスクラス
			dbServ = new DbServ();
			//トランザクションの開始
			cnSQLite.dataAutoCommit(false,prgname);
			//データベースに更新情報をセットする
			dbServ.id = tblid;
			dbServ.code = 0;
			dbServ.seq = Double.parseDouble(txtseq.getText());
			dbServ.name = txtname.getText();
			dbServ.kindid = arykindid[cmbgroup.getSelectedIndex()];
			dbServ.period = cmbperiod.getSelectedIndex();
			dbServ.min = Integer.parseInt(txtmin.getText());
			dbServ.max = Integer.parseInt(txtmax.getText());
			dbServ.point = Integer.parseInt(txtpoint.getText());
			dbServ.amountunit = 0;
			if(rdomonth.isSelected()){
				dbServ.amountunit = 1;
			}
			// Both dates are sent as empty strings, since no timestamp is recorded for a delete.
			dbServ.adddate = "";
			dbServ.uptdate = "";
			//削除処理メソッド
			rtnCode = dbServ.dataDelete(prgname);
			//削除処理結果判定
			if(!rtnCode){
				// As in the other save methods, failure rolls back and the finally block releases
				// the connection.
				cnSQLite.dataRollback(prgname);
				return false;
			}
			//トランザクションの終了
			cnSQLite.dataCommit(prgname);
			//オートコミット
			cnSQLite.dataAutoCommit(true,prgname);
		}catch (Exception e){
			//ロールバック
			cnSQLite.dataRollback(prgname);
			//エラーログ出力メソッド
			StackTraceElement st[] = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			return false;
		}finally{
			//インスタンスの解放と接続の解除
			dbServ.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}
}
