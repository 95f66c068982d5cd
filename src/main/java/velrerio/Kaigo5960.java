/*
 * Shows a dialog for editing one settings row in cntltbl whose code is UNIT. The row holds a
 * business start time, a travel time, a service interval and one chosen time unit from 5 to 60
 * minutes. The constructor builds a null-layout panel, loads the row through readCntl and then
 * calls setGroup to switch the controls into edit mode. readCntl sets unitmode to add when the
 * read yields no result and to mdy when it does, and the update button uses that mode to pick
 * insertData or updateData once chkItem passes. The start time lives in anshh and ansmm as hour
 * and minute and is stored as hour times 60 plus minute in intitem01, while the unit choice is
 * stored as six 0/1 flags in intitem04 to intitem09.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import garderex.KaigoTimePicker;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoItemCheck;
import subroutine.LogWrite;
import subroutine.SetTime;

//***************************************************************************************
//	機能		:	運営設定:移動時間・時間単位設定
//***************************************************************************************

public class Kaigo5960 extends JDialog {

	//***************************************************************************************
	//	イニシャライズ
	//***************************************************************************************

	private static final long serialVersionUID = 1L;
	
	//***************************************************************************************
	//	インスタンス宣言
	//***************************************************************************************
	
	//共通クラス
	private final String prgname = "Kaigo5960";
	public static JFrame frame = null;
	/**
	 * Refers to this dialog so the anonymous listeners can hide it or pass it as the owner of the
	 * time picker.
	 */
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	/**
	 * Name of the text field that last gained focus, or btnupt after an update click; a field's
	 * focus-lost check runs only while this still holds that field's own name.
	 */
	private String itemName = null;
	
	//ボタン
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	
	//テキストフィールド
	private JTextField txttime = null;
	private JTextField txtidou = null;
	private JTextField txtintv = null;
	
	//ラジオボタン
	private JRadioButton rdo05 = null;
	private JRadioButton rdo10 = null;
	private JRadioButton rdo15 = null;
	private JRadioButton rdo20 = null;
	private JRadioButton rdo30 = null;
	private JRadioButton rdo60 = null;
	
	//ラベル
	private JLabel lbltime = null;
	private JLabel lblidou = null;
	private JLabel lblminu1 = null;
	private JLabel lblintv = null;
	private JLabel lblminu2 = null;
	private JLabel lblunit = null;
	private JLabel lblmsg = null;
	
	//グループボタン
	private ButtonGroup grpradio = null;
	
	//変数
	private int unitid = 0;
	/**
	 * Holds add or mdy as set by readCntl; it decides whether an update click inserts or updates,
	 * and it is passed to setGroup after each read.
	 */
	private String unitmode = null;
	/**
	 * Creation stamp read from the saved row; updateData writes it back unchanged so only uptdate
	 * moves.
	 */
	private String unitadddate = null;
	/**
	 * Hour and minute of the start time; these, not the text in txttime, are what insertData and
	 * updateData save.
	 */
	private int anshh = 0;
	private int ansmm = 0;
	
	//データベースクラス
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private ResultSet rsCntl;
	
	//共通クラス
	private LogWrite logWrite = new LogWrite();
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();
	/**
	 * Pads to two digits, so hour 8 and minute 5 display as 08:05.
	 */
	private DecimalFormat fmt = new DecimalFormat("00");
	private SetTime setTime = new SetTime();
	
	//-----------------
	//コンストラクター
	//-----------------

	public Kaigo5960(JFrame frame, String title, boolean modal) {
		super(frame, title, modal);
		//自クラスフレームの作成
		jDialog = this;
		//画面サイズ取得
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// calcSize receives the OS name and the panel's 240 by 380 design size, and its result
		// supplies the width first, then the height.
		int[] dimension = size.calcSize(CommonArea.osName,240,380);
        // The steps below must keep their order: setItem creates the fields that readCntl fills,
        // and setGroup needs the unitmode that readCntl sets. For a modal dialog, the final
        // setVisible blocks until the dialog is hidden.
        setSize(dimension[0], dimension[1]);
		//画面中央に移動
		setLocationRelativeTo(null);
		//パネルを貼り付け
		this.add(getJPanel(), null);
        //初期化
		initClear();
        //明細項目表示
		setItem();
		//データ読み込み
		readCntl();
		//表示制御
		setGroup(this.unitmode);
		//表示
        setVisible(true);
	}
	
	//***************************************************************************************
	//	パネル作成
	//***************************************************************************************

	private JPanel getJPanel() {
		// Built once and reused; with the null layout, every component is placed only by its own
		// setBounds call.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(240,380));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(140, 10, 79, 29);
	        btnend.setText("戻る");
	        btnend.setFocusable(false);
	        // Hides the dialog rather than disposing it, which also lets a modal constructor call
	        // return.
	        btnend.addActionListener(new java.awt.event.ActionListener() {
	        	public void actionPerformed(java.awt.event.ActionEvent e) {
	    			//画面非表示
	    			jDialog.setVisible(false);
	    		}
	    	});
		}
		return btnend;
	}

	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(140, 300, 79, 29);
	        btncan.setText("取消");
	        btncan.setFocusable(false);
	        btncan.addActionListener(new java.awt.event.ActionListener() {
	        	// Discards unsaved edits by rereading the stored row, or the defaults when there
	        	// is none, and reapplies the mode that read produced.
	        	public void actionPerformed(java.awt.event.ActionEvent e) {
	        		//データ読み込み
	        		readCntl();
	    			//表示制御
	    			setGroup(unitmode);
	    		}
	    	});
		}
		return btncan;
	}

	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(60, 300, 79, 29);
	        btnupt.setText("更新");
	        btnupt.setFocusable(false);
	        btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Marks the button as the last item, so a focus-lost event on a text field
					// arriving after this click (for example when setGroup rtn makes the fields
					// unfocusable) does not rerun that field's check, which would clear lblmsg.
					itemName = "btnupt";
					// Saving happens only after all three checks pass. After a successful save,
					// setGroup rtn leaves only the back button enabled, so no second save follows
					// from this dialog.
					if(chkItem()){
						if(unitmode.equals("add")){
							if(insertData()){
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
						if(unitmode.equals("mdy")){
							if(updateData()){
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
					}
				}
			});
		}
		return btnupt;
	}

	private JTextField getTxttime() {
		if (txttime == null) {
			txttime = new JTextField();
			txttime.setBounds(120, 50, 99, 24);
			// Not typed into: its text comes only from readCntl and the time picker, and it
			// becomes focusable only when setGroup enters add or mdy mode.
			txttime.setEditable(false);
			txttime.setFocusable(false);
			txttime.setBackground(new Color(255, 255, 255));
			txttime.setHorizontalAlignment(SwingConstants.CENTER);
			txttime.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Key code 10 is Enter (KeyEvent.VK_ENTER); it runs only the validation chain
					// and saves nothing.
					if (e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txttime.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// The focusable flag serves as the edit-mode switch, so the picker opens only
					// after setGroup has enabled editing.
					if(txttime.isFocusable()){
						// Current time as total minutes, for example 8:30 gives 510, handed to the
						// picker as its starting value.
						int wktime = (anshh * 60) + ansmm;
						//タイムピッカー起動
						new KaigoTimePicker(jDialog,"開始(TimePicker)",true,wktime);
						//戻り値取得
						if(KaigoTimePicker.swTime){
							anshh = KaigoTimePicker.savhh;
							ansmm = KaigoTimePicker.savmm;
							String wrktime = fmt.format(anshh) + ":" + fmt.format(ansmm);
							txttime.setText(wrktime);
						}
					}
				}
			});
		}
		return txttime;
	}

	private JTextField getTxtidou() {
		if (txtidou == null) {
			txtidou = new JTextField();
			txtidou.setBounds(120, 75, 59, 24);
			txtidou.setHorizontalAlignment(SwingConstants.CENTER);
			txtidou.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txtidou.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					// Passing null to setCharacterSubsets lets the input method offer all
					// character subsets again while this field is edited.
					txtidou.getInputContext().setCharacterSubsets(null);
					txtidou.setBackground(new Color(255,255,0));
					itemName = "txtidou";
				}
				public void focusLost(FocusEvent e){
					txtidou.setBackground(new Color(255,255,255));
					// Validates only if this field was the last to gain focus, so a field left
					// after an update click does not overwrite the result message.
					if(itemName.equals("txtidou")){
						chkIdou();
					}
				}
			});
		}
		return txtidou;
	}

	private JTextField getTxtintv() {
		if (txtintv == null) {
			txtintv = new JTextField();
			txtintv.setBounds(120, 100, 59, 24);
			txtintv.setHorizontalAlignment(SwingConstants.CENTER);
			txtintv.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			// Same focus handling as the travel field: yellow while focused, and chkIntv runs on
			// leaving only if itemName still names this field.
			txtintv.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					txtintv.getInputContext().setCharacterSubsets(null);
					txtintv.setBackground(new Color(255,255,0));
					itemName = "txtintv";
				}
				public void focusLost(FocusEvent e){
					txtintv.setBackground(new Color(255,255,255));
					if(itemName.equals("txtintv")){
						chkIntv();
					}
				}
			});
		}
		return txtintv;
	}
	
	private JRadioButton getRdo05() {
		if (rdo05 == null) {
			rdo05 = new JRadioButton("　５分");
	        rdo05.setBounds(120, 125, 99, 24);
	        rdo05.setBackground(new Color(230, 230, 230));
	        rdo05.setBorderPainted(true);
	        rdo05.setBorder(new LineBorder(Color.BLACK));
	        rdo05.setHorizontalAlignment(SwingConstants.CENTER);
	        // The unit buttons only style themselves and run chkItem on Enter; the unit each one
	        // stands for is saved as its own flag column, intitem04 for this one, and is not read
	        // from the label.
	        rdo05.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
		}
		return rdo05;
	}

	private JRadioButton getRdo10() {
		if (rdo10 == null) {
			rdo10 = new JRadioButton("１０分");
	        rdo10.setBounds(120, 150, 99, 24);
	        rdo10.setBackground(new Color(230, 230, 230));
	        rdo10.setBorderPainted(true);
	        rdo10.setBorder(new LineBorder(Color.BLACK));
	        rdo10.setHorizontalAlignment(SwingConstants.CENTER);
	        // Flag column intitem05 in the saved row.
	        rdo10.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
		}
		return rdo10;
	}
	
	private JRadioButton getRdo15() {
		if (rdo15 == null) {
			rdo15 = new JRadioButton("１５分");
	        rdo15.setBounds(120, 175, 99, 24);
	        rdo15.setBackground(new Color(230, 230, 230));
	        rdo15.setBorderPainted(true);
	        rdo15.setBorder(new LineBorder(Color.BLACK));
	        rdo15.setHorizontalAlignment(SwingConstants.CENTER);
	        // Flag column intitem06 in the saved row.
	        rdo15.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
		}
		return rdo15;
	}

	private JRadioButton getRdo20() {
		if (rdo20 == null) {
			rdo20 = new JRadioButton("２０分");
	        rdo20.setBounds(120, 200, 99, 24);
	        rdo20.setBackground(new Color(230, 230, 230));
	        rdo20.setBorderPainted(true);
	        rdo20.setBorder(new LineBorder(Color.BLACK));
	        rdo20.setHorizontalAlignment(SwingConstants.CENTER);
	        // Flag column intitem07 in the saved row.
	        rdo20.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
		}
		return rdo20;
	}
	
	private JRadioButton getRdo30() {
		if (rdo30 == null) {
			rdo30 = new JRadioButton("３０分");
	        rdo30.setBounds(120, 225, 99, 24);
	        rdo30.setBackground(new Color(230, 230, 230));
	        rdo30.setBorderPainted(true);
	        rdo30.setBorder(new LineBorder(Color.BLACK));
	        rdo30.setHorizontalAlignment(SwingConstants.CENTER);
	        // Flag column intitem08, also the default unit when no row exists.
	        rdo30.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
		}
		return rdo30;
	}
	
	private JRadioButton getRdo60() {
		if (rdo60 == null) {
			rdo60 = new JRadioButton("６０分");
	        rdo60.setBounds(120, 250, 99, 24);
	        rdo60.setBackground(new Color(230, 230, 230));
	        rdo60.setBorderPainted(true);
	        rdo60.setBorder(new LineBorder(Color.BLACK));
	        rdo60.setHorizontalAlignment(SwingConstants.CENTER);
	        // Flag column intitem09 in the saved row.
	        rdo60.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
		}
		return rdo60;
	}
	
	//***************************************************************************************
	//	初期設定作成
	//***************************************************************************************

	private void initClear(){
		// On first construction txtidou is already null here, so getTxtidou in setItem builds the
		// field.
		txtidou = null;
	}
	
	/**
	 * Creates every label, button, field and radio button, so it must run before readCntl or
	 * setGroup touch them; the readCntl call at its end fills them from the row or with defaults.
	 */
	private void setItem() {
		
		lbltime = new JLabel();
		setLabel(lbltime,20,50,99,24,"業務開始",Color.BLACK);
		jPanel.add(lbltime);
		
		lblidou = new JLabel();
		setLabel(lblidou,20,75,99,24,"移動時間",Color.RED);
		jPanel.add(lblidou);

		lblminu1 = new JLabel();
		setLabel(lblminu1,180,75,39,24,"分",Color.BLACK);
		jPanel.add(lblminu1);
		
		lblintv = new JLabel();
		setLabel(lblintv,20,100,99,24,"サービス間隔",Color.RED);
		jPanel.add(lblintv);

		lblminu2 = new JLabel();
		setLabel(lblminu2,180,100,39,24,"分",Color.BLACK);
		jPanel.add(lblminu2);
		
		lblunit = new JLabel();
		// One label 149 pixels tall spans the column beside all six unit buttons, from y 125 to
		// 274.
		setLabel(lblunit,20,125,99,149,"設定単位",Color.RED);
		jPanel.add(lblunit);

		lblmsg = new JLabel();
		// Message line for validation errors and for the update result; each check clears it
		// first.
		lblmsg.setBounds(20, 275, 300, 24);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		
		//ボタン作成
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);
		
		//テキスト作成
		jPanel.add(getTxttime(), null);
		jPanel.add(getTxtidou(), null);
		jPanel.add(getTxtintv(), null);

		//ラジオ作成
		jPanel.add(getRdo05(), null);
		jPanel.add(getRdo10(), null);
		jPanel.add(getRdo15(), null);
		jPanel.add(getRdo20(), null);
		jPanel.add(getRdo30(), null);
		jPanel.add(getRdo60(), null);
		
		//ラジオグループ
		grpradio = new ButtonGroup();
        grpradio.add(rdo05);
        grpradio.add(rdo10);
        grpradio.add(rdo15);
        grpradio.add(rdo20);
        grpradio.add(rdo30);
        grpradio.add(rdo60);
        rdo30.setSelected(true);
        
        //ラジオボタンの値設定
		readCntl();
	}

	/**
	 * Applies the look shared by all field labels: a grey opaque box with a black border and
	 * centred text in the given colour.
	 */
	private void setLabel(JLabel lnkname,int posx,int posy,int width,int height,String title,Color color){
		lnkname.setBounds(posx,posy,width,height);
        lnkname.setHorizontalAlignment(SwingConstants.CENTER);
        lnkname.setBackground(new Color(230,230,230));
        lnkname.setOpaque(true);
        lnkname.setBorder(new LineBorder(Color.BLACK));
        lnkname.setForeground(color);
        lnkname.setText(title);
	}

	private void setGroup(String p_mode) {

		//登録or訂正
		if(p_mode.equals("add") || p_mode.equals("mdy")) {
			//ボタン
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			//テキスト
			txttime.setFocusable(true);
			txtidou.setFocusable(true);
			txtintv.setFocusable(true);
			//ラジオボタン
			rdo05.setEnabled(true);
			rdo10.setEnabled(true);
			rdo15.setEnabled(true);
			rdo20.setEnabled(true);
			rdo30.setEnabled(true);
			rdo60.setEnabled(true);
			//フォーカス設定
			txtidou.requestFocus();
		}
		
		//更新完了
		if(p_mode.equals("rtn")) {
			//ボタン
			btnend.setEnabled(true);
			// Cancel and update are disabled so the saved state cannot be resubmitted from this
			// dialog.
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			//テキスト
			txttime.setFocusable(false);
			txtidou.setFocusable(false);
			txtintv.setFocusable(false);
			//ラジオボタン
			rdo05.setEnabled(false);
			rdo10.setEnabled(false);
			rdo15.setEnabled(false);
			rdo20.setEnabled(false);
			rdo30.setEnabled(false);
			rdo60.setEnabled(false);
		}
	
	}
	
	//***************************************************************************************
	//	項目チェック
	//***************************************************************************************

	//リターンコード
	private boolean setRtnCode(KaigoItemCheck p_obj){
		// Shows the check object's error message in lblmsg on failure and returns the check's
		// result unchanged.
		boolean rtncode = true;
		//項目チェックの結果判定
		if(!p_obj.getRtncode()){
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}else{
			rtncode = true;
		}
		return rtncode;
	}

	//時間チェック
	private boolean chkTime(){
		lblmsg.setText("");
		// Empty text means no start time has been chosen.
		if(txttime.getText().length() == 0){
			lblmsg.setText("時間を選択してください。");
			return false;
		}
		return true;
	}
	
	//移動時間チェック
	private boolean chkIdou(){
		lblmsg.setText("");
		// The check returns a KaigoItemCheck carrying its result and message, which replaces
		// kaigoItemCheck and is then read by setRtnCode.
		kaigoItemCheck = kaigoItemCheck.checkidou(txtidou.getText(),true);
		return setRtnCode(kaigoItemCheck);
	}

	//サービス間隔チェック
	private boolean chkIntv(){
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checkintv(txtintv.getText(),true);
		return setRtnCode(kaigoItemCheck);
	}
	
	//項目まとめチェック
	private boolean chkItem(){
		// Runs the checks in a fixed order (time, travel, interval) and stops at the first
		// failure, so lblmsg shows just that one error.
		lblmsg.setText("");
		if(!chkTime()){
			return false;
		}
		if(!chkIdou()){
			return false;
		}
		if(!chkIntv()){
			return false;
		}
		return true;
	}

	//***************************************************************************************
	//	処理
	//***************************************************************************************

	//-----------------
	//データ読み込み
	//-----------------

	private void readCntl(){
		
		//ラジオボタンクリア
		rdo05.setSelected(false);
		rdo10.setSelected(false);
		rdo15.setSelected(false);
		rdo20.setSelected(false);
		rdo30.setSelected(false);
		rdo60.setSelected(false);
		
		try{
			//データベースクラスの作成
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			
			//クエリの条件設定
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += ",intitem01,intitem02,intitem03,intitem04,intitem05,intitem06,intitem07,intitem08,intitem09";
			sqlQuery += ",adddate";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'UNIT'";
			
			//クエリの実行
			rsCntl = dbCntl.readSequential(sqlQuery,"Kaigo5960");

			//データ展開
			if(rsCntl != null){
				txttime.setText(setTime.minutetotime(rsCntl.getInt("intitem01")));
				//保存済みの業務開始時刻を時・分に展開
				anshh = rsCntl.getInt("intitem01") / 60;
				ansmm = rsCntl.getInt("intitem01") % 60;
				txtidou.setText(Integer.toString(rsCntl.getInt("intitem02")));
				txtintv.setText(Integer.toString(rsCntl.getInt("intitem03")));
				// Each flag equal to 1 selects its button; within the group a later selection
				// replaces an earlier one, so if several flags were 1, the last in this order
				// would show.
				if(rsCntl.getInt("intitem04") == 1){
					rdo05.setSelected(true);
				}
				if(rsCntl.getInt("intitem05") == 1){
					rdo10.setSelected(true);
				}
				if(rsCntl.getInt("intitem06") == 1){
					rdo15.setSelected(true);
				}
				if(rsCntl.getInt("intitem07") == 1){
					rdo20.setSelected(true);
				}
				if(rsCntl.getInt("intitem08") == 1){
					rdo30.setSelected(true);
				}
				if(rsCntl.getInt("intitem09") == 1){
					rdo60.setSelected(true);
				}
				// Keeps id and adddate so updateData can rewrite this same row with its original
				// creation stamp.
				unitid = rsCntl.getInt("id");
				unitmode = "mdy";
				unitadddate = rsCntl.getString("adddate");
			}else{
				// No row: show start 00:00, travel 0, interval 120 and the 30-minute unit, and
				// switch to add mode so the next save inserts.
				txttime.setText("00:00");
				anshh = 0;
				ansmm = 0;
				txtidou.setText("0");
				txtintv.setText("120");
				rdo30.setSelected(true);
				
				unitid = 0;
				unitmode = "add";
				unitadddate = "";
			}
		}catch (Exception e){
			StackTraceElement[] st = e.getStackTrace();
			// Log line joins the program name, the line number of the top stack frame, the
			// exception class and its message.
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		}finally{
			//DBクローズ
			dbCntl.closeDB(prgname);
			// Connections are opened for each call and closed here whether or not the read
			// succeeded.
			cnSQLite.closeCN();
		}
	}

	//-----------------
	//追加
	//-----------------

	private boolean insertData() {
		boolean rtnCode = false;

		// 日付の取り込み
		java.util.Date date = new java.util.Date();
		// Stamp of 17 digits, year through millisecond, used for both adddate and uptdate of a new
		// row.
		java.text.SimpleDateFormat formt = new java.text.SimpleDateFormat(
				"yyyyMMddHHmmssSSS");
		String nowDate = formt.format(date);

		try {
			// 接続
			cnSQLite = new CnSQLite();
			// Auto-commit is turned off so that the insert is either committed or rolled back as
			// one unit.
			dbCntl = new DbCntl();
			rsCntl = null;
			
			//自動コミット解除
			cnSQLite.dataAutoCommit(false,prgname);
			
			//行追加
			dbCntl.id = 0;
			
			// code UNIT and the fixed name make readCntl find this row later; columns this screen
			// does not use are written as empty strings and zeros.
			dbCntl.code = "UNIT";
			dbCntl.no = 0;
			dbCntl.name = "時間単位";
			dbCntl.stritem01 = "";
			dbCntl.stritem02 = "";
			dbCntl.stritem03 = "";
			dbCntl.stritem04 = "";
			dbCntl.stritem05 = "";
			dbCntl.stritem06 = "";
			dbCntl.stritem07 = "";
			dbCntl.stritem08 = "";
			dbCntl.stritem09 = "";
			dbCntl.stritem10 = "";
			dbCntl.stritem11 = "";
			dbCntl.stritem12 = "";
			dbCntl.stritem13 = "";
			dbCntl.stritem14 = "";
			dbCntl.stritem15 = "";
			// Start time saved as total minutes, for example 8:30 becomes 510.
			dbCntl.intitem01 = (anshh * 60) + ansmm;
			// parseInt works on the text that passed chkItem; a NumberFormatException lands in the
			// catch below, which rolls back and returns false.
			dbCntl.intitem02 = Integer.parseInt(txtidou.getText());
			dbCntl.intitem03 = Integer.parseInt(txtintv.getText());
			dbCntl.intitem04 = 0;
			// The selected unit gets 1 and the others 0, matching the flags that readCntl reads
			// back.
			if(rdo05.isSelected()){
				dbCntl.intitem04 = 1;
			}
			dbCntl.intitem05 = 0;
			if(rdo10.isSelected()){
				dbCntl.intitem05 = 1;
			}
			dbCntl.intitem06 = 0;
			if(rdo15.isSelected()){
				dbCntl.intitem06 = 1;
			}
			dbCntl.intitem07 = 0;
			if(rdo20.isSelected()){
				dbCntl.intitem07 = 1;
			}
			dbCntl.intitem08 = 0;
			if(rdo30.isSelected()){
				dbCntl.intitem08 = 1;
			}
			dbCntl.intitem09 = 0;
			if(rdo60.isSelected()){
				dbCntl.intitem09 = 1;
			}
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 0;
			dbCntl.decitem02 = 0;
			dbCntl.decitem03 = 0;
			dbCntl.decitem04 = 0;
			dbCntl.decitem05 = 0;
			dbCntl.adddate = nowDate;
			dbCntl.uptdate = nowDate;
			
			// A false result from dataInsert rolls back and returns false; the finally block still
			// closes both connections.
			rtnCode = dbCntl.dataInsert(prgname);
			if (!rtnCode) {
				//ロールバック
               	cnSQLite.dataRollback(prgname);
               	return false;
			}

			// コミット
			cnSQLite.dataCommit(prgname);
			//自動コミット復旧
			cnSQLite.dataAutoCommit(true,prgname);

		} catch (Exception e) {
			//ロールバック
           	cnSQLite.dataRollback(prgname);
			// Any exception rolls back, is logged in the same format as in readCntl, and makes the
			// method return false so the caller keeps edit mode.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			return false;
		}finally{
			//DBクローズ
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		// Reached only after the commit, which lets the caller lock the screen and show the
		// success message.
		return true;
	}

	//-----------------
	//更新
	//-----------------

	private boolean updateData() {
		// Uses the same field mapping as insertData but rewrites the row that readCntl loaded.
		boolean rtnCode = false;

		// 日付の取り込み
		java.util.Date date = new java.util.Date();
		java.text.SimpleDateFormat formt = new java.text.SimpleDateFormat(
				"yyyyMMddHHmmssSSS");
		String nowDate = formt.format(date);

		try {
			// 接続
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			
			//自動コミット解除
			cnSQLite.dataAutoCommit(false,prgname);

			// Targets the row id kept by readCntl in mdy mode.
			dbCntl.id = unitid;
			
			dbCntl.code = "UNIT";
			dbCntl.no = 0;
			dbCntl.name = "時間単位";
			dbCntl.stritem01 = "";
			dbCntl.stritem02 = "";
			dbCntl.stritem03 = "";
			dbCntl.stritem04 = "";
			dbCntl.stritem05 = "";
			dbCntl.stritem06 = "";
			dbCntl.stritem07 = "";
			dbCntl.stritem08 = "";
			dbCntl.stritem09 = "";
			dbCntl.stritem10 = "";
			dbCntl.stritem11 = "";
			dbCntl.stritem12 = "";
			dbCntl.stritem13 = "";
			dbCntl.stritem14 = "";
			dbCntl.stritem15 = "";
			dbCntl.intitem01 = (anshh * 60) + ansmm;
			dbCntl.intitem02 = Integer.parseInt(txtidou.getText());
			dbCntl.intitem03 = Integer.parseInt(txtintv.getText());
			dbCntl.intitem04 = 0;
			if(rdo05.isSelected()){
				dbCntl.intitem04 = 1;
			}
			dbCntl.intitem05 = 0;
			if(rdo10.isSelected()){
				dbCntl.intitem05 = 1;
			}
			dbCntl.intitem06 = 0;
			if(rdo15.isSelected()){
				dbCntl.intitem06 = 1;
			}
			dbCntl.intitem07 = 0;
			if(rdo20.isSelected()){
				dbCntl.intitem07 = 1;
			}
			dbCntl.intitem08 = 0;
			if(rdo30.isSelected()){
				dbCntl.intitem08 = 1;
			}
			dbCntl.intitem09 = 0;
			if(rdo60.isSelected()){
				dbCntl.intitem09 = 1;
			}
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 0;
			dbCntl.decitem02 = 0;
			dbCntl.decitem03 = 0;
			dbCntl.decitem04 = 0;
			dbCntl.decitem05 = 0;
			// Keeps the original creation stamp, while uptdate gets the current time.
			dbCntl.adddate = unitadddate;
			dbCntl.uptdate = nowDate;

			// A false result from dataUpdate rolls back and returns false, leaving the screen
			// editable.
			rtnCode = dbCntl.dataUpdate(prgname);
			if (!rtnCode) {
				//ロールバック
               	cnSQLite.dataRollback(prgname);
               	return false;
			}

			// コミット
			cnSQLite.dataCommit(prgname);
			//自動コミット復旧
			cnSQLite.dataAutoCommit(true,prgname);

		} catch (Exception e) {
			//ロールバック
           	cnSQLite.dataRollback(prgname);
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			return false;
		}finally{
			//DBクローズ
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		// True only after the update has been committed.
		return true;
	}
	
}
