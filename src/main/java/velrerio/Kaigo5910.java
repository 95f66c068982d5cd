/*
 * Shows and edits one record of office settings in a modal Swing dialog: the name, office number,
 * postal code, address, phone, fax, mail address and SMTP server, port, user and password. The
 * record is stored as the single cntltbl row whose code is 'COP'. While the dialog is built,
 * readCntl loads that row into the text fields and sets tblmode to "mdy" when a row exists or
 * "add" when none does. The update button runs chkItem, then insertData or updateData according to
 * tblmode, and on success switches to mode "rtn", which locks the form. Each database step opens a
 * new connection and closes it in its finally block.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.DoCrypto;
import subroutine.GetWindowSize;
import subroutine.KaigoItemCheck;
import subroutine.LogWrite;

public class Kaigo5910 extends JDialog{
	/**
	 * シリアルID
	 */
	private static final long serialVersionUID = 1L;
	private final String prgname="Kaigo5910";                    // プログラム名

	public static JFrame frame = null;
	/**
	 * Holds this dialog so the anonymous button listeners can reach it; inside those listeners,
	 * this refers to the listener object.
	 */
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	/**
	 * Rebuilt from an empty string on each readCntl call, so nothing from an earlier query carries
	 * over.
	 */
	private String  sqlQuery;                                                                                   // SQL文
	/**
	 * Tag of the field that last gained focus. A field's focusLost handler runs its own check only
	 * while this still holds that field's tag.
	 */
	private String itemName = null;

	// ボタン
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	// テキストボックス
	private JTextField txtname = null;
	private JTextField txtno = null;
	private JTextField txtzip = null;
	private JTextField txtaddr1 = null;
	private JTextField txtaddr2 = null;
	private JTextField txttel = null;
	private JTextField txtfax = null;
	private JTextField txtmail = null;
	private JTextField txtsmtp = null;
	private JTextField txtport = null;
	private JTextField txtuser = null;
	private JPasswordField txtpass1 = null;
	private JPasswordField txtpass2 = null;
	// ラベル
	private JLabel lblname = null;
	private JLabel lblno = null;
	private JLabel lblzip = null;
	private JLabel lbladdr = null;
	private JLabel lbltel = null;
	private JLabel lblfax = null;
	private JLabel lblmail = null;
	private JLabel lblsmtp = null;
	private JLabel lblport = null;
	private JLabel lbluser = null;
	private JLabel lblpass1 = null;
	private JLabel lblpass2 = null;
	/**
	 * Single shared message line. Each chk method clears it before checking, so at most one error
	 * shows at a time.
	 */
	private JLabel lblmsg = null;

	/**
	 * Primary key of the loaded 'COP' row, or 0 when none was found; updateData uses it to target
	 * the row.
	 */
	private int tblid = 0;
	/**
	 * "add" when no row exists and "mdy" when one was loaded; readCntl sets it, and the update
	 * button reads it to choose between insert and update.
	 */
	private String tblmode="";
	/**
	 * Creation timestamp of the loaded row, written back unchanged by updateData so an update
	 * keeps the original creation time.
	 */
	private String tbladddate="";

	/**
	 * These three are replaced with new objects on every read, insert or update, and closed again
	 * in that method's finally block.
	 */
	private CnSQLite cnSQLite;
	private DbCntl dbCntl ;
	private ResultSet rsCntl;

	private LogWrite logWrite = new LogWrite();
	/**
	 * Reassigned to the object each check call returns; setRtnCode then reads the result code and
	 * message from it.
	 */
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();
	/**
	 * メインハンドラ
	 */
	public Kaigo5910(JFrame f,String title,boolean model){
		// 親クラスのコンストラクタ
		super(f,title,model);
		// Kept so the back button's listener can hide this dialog.
		jDialog = this;

		// ウインドウサイズの指定
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// Scales a 390 by 480 base size for the current OS name; element 0 is the width and
		// element 1 is the height.
		int[] dimension = size.calcSize(CommonArea.osName,390,480);
		setSize(dimension[0],dimension[1]);                                                  //  サイズ指定
		// 画面センターへセット
		setLocationRelativeTo(null);
		// The panel must be added before setItem, because setItem adds every label, field and
		// button to jPanel directly.
		add(getJPanel(), null);

		// setItem creates the components and ends by calling readCntl, which sets tblmode. Only
		// after that can setGroup, called next, enable the form in "add" or "mdy" mode. With
		// tblmode still "" it would change nothing.
		setItem();

		// 画面モードの設定
		setGroup(tblmode);

		// When the dialog is modal, this call blocks the caller until the dialog is hidden, for
		// example by the back button.
		setVisible(true);
	}
	/*******************************************************************************************************************
	 *
	 *   ダイアログ構築ここから
	 *
	 *******************************************************************************************************************/

	/**
	 * パネルの取得
	 * @return jPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			// 水色(240,255,255)
			jPanel.setBackground(new java.awt.Color(240,255,255));
			jPanel.setPreferredSize(new Dimension(390,480));
			// Null layout means every component is placed only by its setBounds coordinates inside
			// this 390 by 480 panel.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * 戻るボタンの初期化
	 * @return btnend
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(290, 10, 79, 29);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			// Only hides the dialog. The dialog object and its field values stay in memory.
			btnend.addActionListener(new ActionListener() {     //指定されたオブジェクトからイベントを受け取る購読者であるリスナーを追加します。
				// 戻るボタンを押した後の処理
				public void actionPerformed(ActionEvent e) {    //ボタンがクリックされるとこの処理が実行される。
					//非表示にする
					jDialog.setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * 取消ボタンの初期化
	 * @return btncan
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(290, 400, 79, 29);
			btncan.setText("取消");
			btncan.setFocusable(false);
			// Cancel throws away unsaved edits: it reloads the stored row, or blanks the form when
			// none exists, and then reapplies the mode readCntl chose.
			btncan.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					readCntl();
					setGroup(tblmode);
				}
			});
		}
		return btncan;
	}
	/**
	 * 更新ボタンの初期化
	 * @return btnupt
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(210, 400, 79, 29);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// A tag no field uses, so the focused field's focusLost does not run its
					// single check again and overwrite chkItem's message when chkItem moves focus.
					itemName = "btnupt";
					if (chkItem()) {
						// Only "add" and "mdy" save anything. After a successful save, mode "rtn"
						// disables both update and cancel, so only the back button stays active.
						if (tblmode.equals("add")) {
							if (insertData()) {
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}
						}
						if (tblmode.equals("mdy")) {
							if (updateData()) {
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
	/**
	 * 事業所名
	 * @return txtname
	 */
	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100, 50, 269, 24);
			// Enter runs the full form check only to show the first error and move focus to it;
			// the result is ignored and nothing is saved.
			txtname.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						// エンターキーでチェックルーチンを実行
						chkItem();
					}
				}
			});
			txtname.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					// Asks the input method for Kanji input while this field has focus. The yellow
					// background marks the focused field and is reset to white on focus loss.
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtname.getInputContext().setCharacterSubsets(subsets);
					txtname.setBackground(new Color(255,255,0));
					itemName = "txtname";
				}
				public void focusLost(FocusEvent e){
					txtname.setBackground(new Color(255,255,255));
					// Runs only if no other handler changed itemName since this field gained
					// focus.
					if (itemName.equals("txtname")) chkName();
				}
			});
		}
		return txtname;
	}
	/**
	 * 事業所番号
	 * @return txtno
	 */
	private JTextField getTxtno() {
		if (txtno == null) {
			txtno = new JTextField();
			txtno.setBounds(100, 75, 89, 24);
			txtno.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						// エンターキーでチェックルーチンを実行
						chkItem();
					}
				}
			});
			txtno.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					// A null subset list clears any input restriction left by a Kanji field, so
					// this field takes plain input.
					txtno.getInputContext().setCharacterSubsets(null);
					txtno.setBackground(new Color(255,255,0));
					itemName = "txtno";
				}
				public void focusLost(FocusEvent e){
					txtno.setBackground(new Color(255,255,255));
					if (itemName.equals("txtno")) chkNo();
				}
			});
		}
		return txtno;
	}
	/**
	 * 郵便番号
	 * @return txtzip
	 */
	private JTextField getTxtzip() {
		if (txtzip == null) {
			txtzip = new JTextField();
			txtzip.setBounds(100, 100, 69, 24);
			txtzip.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						// エンターキーでチェックルーチンを実行
						chkItem();
					}
				}
			});
			txtzip.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					txtzip.getInputContext().setCharacterSubsets(null);
					txtzip.setBackground(new Color(255,255,0));
					// This tag is the one the focusLost handler below compares against before
					// calling chkZip. The two strings must stay equal for the zip check to run on
					// leaving the field.
					itemName = "txtport";
				}
				public void focusLost(FocusEvent e){
					txtzip.setBackground(new Color(255,255,255));
					if (itemName.equals("txtport")) chkZip();
				}
			});
		}
		return txtzip;
	}
	/**
	 * 住所１
	 * @return txtaddr1
	 */
	private JTextField getTxtaddr1() {
		if (txtaddr1 == null) {
			txtaddr1 = new JTextField();
			txtaddr1.setBounds(100, 125, 269, 24);
			txtaddr1.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						// エンターキーでチェックルーチンを実行
						chkItem();
					}
				}
			});
			txtaddr1.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtaddr1.getInputContext().setCharacterSubsets(subsets);
					txtaddr1.setBackground(new Color(255,255,0));
					itemName = "txtaddr1";
				}
				public void focusLost(FocusEvent e){
					txtaddr1.setBackground(new Color(255,255,255));
					if (itemName.equals("txtaddr1")) chkAddr1();
				}
			});
		}
		return txtaddr1;
	}
	/**
	 * 住所２
	 * @return txtaddr2
	 */
	private JTextField getTxtaddr2() {
		if (txtaddr2 == null) {
			txtaddr2 = new JTextField();
			txtaddr2.setBounds(100, 150, 269, 24);
			txtaddr2.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						// エンターキーでチェックルーチンを実行
						chkItem();
					}
				}
			});
			txtaddr2.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtaddr2.getInputContext().setCharacterSubsets(subsets);
					txtaddr2.setBackground(new Color(255,255,0));
					itemName = "txtaddr2";
				}
				public void focusLost(FocusEvent e){
					txtaddr2.setBackground(new Color(255,255,255));
					if (itemName.equals("txtaddr2")) chkAddr2();
				}
			});
		}
		return txtaddr2;
	}
	/**
	 * 電話番号
	 * @return txttel
	 */
	private JTextField getTxttel() {
		if (txttel == null) {
			txttel = new JTextField();
			txttel.setBounds(100, 175, 109, 24);
			txttel.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						// エンターキーでチェックルーチンを実行
						chkItem();
					}
				}
			});
			txttel.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					txttel.getInputContext().setCharacterSubsets(null);
					txttel.setBackground(new Color(255,255,0));
					itemName = "txttel";
				}
				public void focusLost(FocusEvent e){
					txttel.setBackground(new Color(255,255,255));
					if (itemName.equals("txttel")) chkTel();
				}
			});
		}
		return txttel;
	}
	/**
	 * ファクス番号
	 * @return txtfax
	 */
	private JTextField getTxtfax() {
		if (txtfax == null) {
			txtfax = new JTextField();
			txtfax.setBounds(100, 200, 109, 24);
			txtfax.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						// エンターキーでチェックルーチンを実行
						chkItem();
					}
				}
			});
			txtfax.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					txtfax.getInputContext().setCharacterSubsets(null);
					txtfax.setBackground(new Color(255,255,0));
					itemName = "txtfax";
				}
				public void focusLost(FocusEvent e){
					txtfax.setBackground(new Color(255,255,255));
					if (itemName.equals("txtfax")) chkFax();
				}
			});
		}
		return txtfax;
	}
	/**
	 * メールアドレス
	 * @return txtmail
	 */
	private JTextField getTxtmail() {
		if (txtmail == null) {
			txtmail = new JTextField();
			txtmail.setBounds(100, 225, 269, 24);
			txtmail.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						// エンターキーでチェックルーチンを実行
						chkItem();
					}
				}
			});
			txtmail.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					txtmail.getInputContext().setCharacterSubsets(null);
					txtmail.setBackground(new Color(255,255,0));
					itemName = "txtmail";
				}
				public void focusLost(FocusEvent e){
					txtmail.setBackground(new Color(255,255,255));
					if (itemName.equals("txtmail")) chkEmail();
				}
			});
		}
		return txtmail;
	}
	/**
	 * SMTPサーバー
	 * @return txtsmtp
	 */
	private JTextField getTxtsmtp() {
		if (txtsmtp == null) {
			txtsmtp = new JTextField();
			txtsmtp.setBounds(100, 250, 269, 24);
			txtsmtp.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						// エンターキーでチェックルーチンを実行
						chkItem();
					}
				}
			});
			txtsmtp.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					txtsmtp.getInputContext().setCharacterSubsets(null);
					txtsmtp.setBackground(new Color(255,255,0));
					itemName = "txtsmtp";
				}
				public void focusLost(FocusEvent e){
					txtsmtp.setBackground(new Color(255,255,255));
					if (itemName.equals("txtsmtp")) chkSmtp();
				}
			});
		}
		return txtsmtp;
	}
	/**
	 * ポート
	 * @return txtport
	 */
	private JTextField getTxtport() {
		if (txtport == null) {
			txtport = new JTextField();
			txtport.setBounds(100, 275, 49, 24);
			// The port field is 49 pixels wide and centred, sized for a short number.
			txtport.setHorizontalAlignment(SwingConstants.CENTER);
			txtport.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						// エンターキーでチェックルーチンを実行
						chkItem();
					}
				}
			});
			txtport.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					txtport.getInputContext().setCharacterSubsets(null);
					txtport.setBackground(new Color(255,255,0));
					itemName = "txtport";
				}
				public void focusLost(FocusEvent e){
					txtport.setBackground(new Color(255,255,255));
					if (itemName.equals("txtport")) chkPort();
				}
			});
		}
		return txtport;
	}
	/**
	 * ユーザー
	 * @return txtuser
	 */
	private JTextField getTxtuser() {
		if (txtuser == null) {
			txtuser = new JTextField();
			txtuser.setBounds(100, 300, 269, 24);
			txtuser.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						// エンターキーでチェックルーチンを実行
						chkItem();
					}
				}
			});
			txtuser.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					txtuser.getInputContext().setCharacterSubsets(null);
					txtuser.setBackground(new Color(255,255,0));
					itemName = "txtuser";
				}
				public void focusLost(FocusEvent e){
					txtuser.setBackground(new Color(255,255,255));
					if (itemName.equals("txtuser")) chkUser();
				}
			});
		}
		return txtuser;
	}
	/**
	 * パスワード１
	 * @return txtpass1
	 */
	private JPasswordField getTxtpass1() {
		if (txtpass1 == null) {
			// Passwords are read with getPassword, which returns a char array; the check and save
			// code turn it into a String where needed.
			txtpass1 = new JPasswordField(30);
			txtpass1.setBounds(100, 325, 139, 24);
			txtpass1.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						// エンターキーでチェックルーチンを実行
						chkItem();
					}
				}
			});
			txtpass1.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					txtpass1.getInputContext().setCharacterSubsets(null);
					txtpass1.setBackground(new Color(255,255,0));
					itemName = "txtpass1";
				}
				public void focusLost(FocusEvent e){
					txtpass1.setBackground(new Color(255,255,255));
					if (itemName.equals("txtpass1")) chkPass1();
				}
			});
		}
		return txtpass1;
	}
	/**
	 * パスワード２
	 * @return txtpass2
	 */
	private JPasswordField getTxtpass2() {
		if (txtpass2 == null) {
			txtpass2 = new JPasswordField(30);
			txtpass2.setBounds(100, 350, 139, 24);
			txtpass2.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if (e.getKeyCode() == KeyEvent.VK_ENTER){
						// エンターキーでチェックルーチンを実行
						chkItem();
					}
				}
			});
			txtpass2.addFocusListener(new FocusAdapter(){
				public void focusGained(FocusEvent e){
					txtpass2.getInputContext().setCharacterSubsets(null);
					txtpass2.setBackground(new Color(255,255,0));
					itemName = "txtpass2";
				}
				public void focusLost(FocusEvent e){
					txtpass2.setBackground(new Color(255,255,255));
					if (itemName.equals("txtpass2")) chkPass2();
				}
			});
		}
		return txtpass2;
	}

	/**
	 * 各項目の設定
	 */
	private void setItem() {
		// 事業所名
		lblname = new JLabel();
		// Only the office name label is red; the other labels are black.
		setLabel(lblname,20,50,79,24,"事業所名",Color.RED);
		jPanel.add(lblname);
		// 事業所番号
		lblno = new JLabel();
		setLabel(lblno,20,75,79,24,"事業所番号",Color.BLACK);
		jPanel.add(lblno);
		// 郵便番号
		lblzip = new JLabel();
		setLabel(lblzip,20,100,79,24,"郵便番号",Color.BLACK);
		jPanel.add(lblzip);
		// 所在地
		lbladdr = new JLabel();
		setLabel(lbladdr,20,125,79,49,"住所",Color.BLACK);
		jPanel.add(lbladdr);
		// 電話番号
		lbltel = new JLabel();
		setLabel(lbltel,20,175,79,24,"電話番号",Color.BLACK);
		jPanel.add(lbltel);
		// ファックス番号
		lblfax = new JLabel();
		setLabel(lblfax,20,200,79,24,"FAX番号",Color.BLACK);
		jPanel.add(lblfax);
		// メールアドレス
		lblmail = new JLabel();
		setLabel(lblmail,20,225,79,24,"メール",Color.BLACK);
		jPanel.add(lblmail);
		// SMTPサーバー
		lblsmtp = new JLabel();
		setLabel(lblsmtp,20,250,79,24,"SMTPｻｰﾊﾞ",Color.BLACK);
		jPanel.add(lblsmtp);
		// ポート
		lblport = new JLabel();
		setLabel(lblport,20,275,79,24,"ポート",Color.BLACK);
		jPanel.add(lblport);
		// ユーザー
		lbluser = new JLabel();
		setLabel(lbluser,20,300,79,24,"SMTPﾕｰｻﾞｰ",Color.BLACK);
		jPanel.add(lbluser);
		// パスワード１
		lblpass1 = new JLabel();
		setLabel(lblpass1,20,325,79,24,"ﾊﾟｽﾜｰﾄﾞ",Color.BLACK);
		jPanel.add(lblpass1);
		// パスワード２
		lblpass2 = new JLabel();
		setLabel(lblpass2,20,350,79,24,"再入力",Color.BLACK);
		jPanel.add(lblpass2);
		// メッセージ
		lblmsg = new JLabel();
		// No border or background is set here, so an empty message leaves the row blank.
		lblmsg.setBounds(20, 375, 300, 24);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		// ボタン＆テキストボックスの追加
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);

		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtno(), null);
		jPanel.add(getTxtzip(), null);
		jPanel.add(getTxtaddr1(), null);
		jPanel.add(getTxtaddr2(), null);
		jPanel.add(getTxttel(), null);
		jPanel.add(getTxtfax(), null);
		jPanel.add(getTxtmail(), null);
		jPanel.add(getTxtsmtp(), null);
		jPanel.add(getTxtport(), null);
		jPanel.add(getTxtuser(), null);
		jPanel.add(getTxtpass1(), null);
		// readCntl runs after this, once every field exists, because it writes into all of them.
		jPanel.add(getTxtpass2(), null);
		// 参照系データ取得
		readCntl();
	}
	/**
	 * ラベルの設定
	 * @param lnkname ラベルID
	 * @param posx    X座標位置
	 * @param posy    Y座標位置
	 * @param width   幅
	 * @param height  高さ
	 * @param title   表記文字列
	 * @param color   文字色
	 */
	private void setLabel(JLabel lnkname,int posx,int posy,int width,int height,String title,Color color) {
		lnkname.setBounds(posx,posy,width,height);
		lnkname.setHorizontalAlignment(SwingConstants.CENTER);
		lnkname.setBackground(new Color(230,230,230));
		// A JLabel is not opaque by default, so without this the grey background would not be
		// painted.
		lnkname.setOpaque(true);
		lnkname.setBorder(new LineBorder(Color.BLACK));
		lnkname.setForeground(color);
		lnkname.setText(title);
	}

	/**
	 * フォーカスの設定
	 * @param p_grp 起動モード
	 *              add = 新規
	 *              mdy = 変更
	 *              rtn = 処理完了
	 */
	private void setGroup(String p_grp) {

		// Editing modes: all three buttons are enabled, the fields can take focus again, and focus
		// starts on the office name. The office number field is not among the fields switched
		// here.
		if (p_grp.equals("add") || p_grp.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			txtname.setFocusable(true);
			txtzip.setFocusable(true);
			txtaddr1.setFocusable(true);
			txtaddr2.setFocusable(true);
			txttel.setFocusable(true);
			txtfax.setFocusable(true);
			txtmail.setFocusable(true);
			txtsmtp.setFocusable(true);
			txtport.setFocusable(true);
			txtuser.setFocusable(true);
			txtpass1.setFocusable(true);
			txtpass2.setFocusable(true);
			txtname.requestFocus(true);
		}
		// Finished mode: only the back button stays enabled and the fields stop taking focus. Any
		// other mode value leaves every component unchanged.
		if (p_grp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			txtname.setFocusable(false);
			txtzip.setFocusable(false);
			txtaddr1.setFocusable(false);
			txtaddr2.setFocusable(false);
			txttel.setFocusable(false);
			txtfax.setFocusable(false);
			txtmail.setFocusable(false);
			txtsmtp.setFocusable(false);
			txtport.setFocusable(false);
			txtuser.setFocusable(false);
			txtpass1.setFocusable(false);
			txtpass2.setFocusable(false);
		}
	}
	/**
	 * エラーコードの取得
	 * @param p_obj    戻り値クラス
	 * @return true:正常/false:異常
	 */
	private boolean setRtnCode(KaigoItemCheck p_obj) {
		// Returns the check object's result code. On failure it also copies the object's error
		// message into lblmsg, which is the only way a check's message reaches the screen.
		boolean rtncode = true;
		if (p_obj.getRtncode()) {
			rtncode = true;
		} else {
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}
	/**
	 * 事業所名(法人・屋号)チェック
	 * @return true：正常　false：異常
	 */
	private boolean chkName() {
		lblmsg.setText("");
		// The second argument is true only for the office name; every other check passes false.
		kaigoItemCheck = kaigoItemCheck.checkoffice(txtname.getText(),true);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * 事業所番号チェック
	 * @return true：正常　false：異常
	 */
	private boolean chkNo() {
		lblmsg.setText("");
		// The office number goes through checkMod10. The fax number below reuses the phone-number
		// check.
		kaigoItemCheck = kaigoItemCheck.checkMod10(txtno.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * 郵便番号チェック
	 * @return true：正常　false：異常
	 */
	private boolean chkZip() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checkzip(txtzip.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * 住所１チェック
	 * @return true：正常　false：異常
	 */
	private boolean chkAddr1() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checkaddr1(txtaddr1.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * 住所２チェック
	 * @return true：正常　false：異常
	 */
	private boolean chkAddr2() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checkaddr2(txtaddr2.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * 電話番号チェック
	 * @return true：正常　false：異常
	 */
	private boolean chkTel() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checktel(txttel.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * FAX番号チェック
	 * @return true：正常　false：異常
	 */
	private boolean chkFax() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checktel(txtfax.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * メールアドレスチェック
	 * @return true：正常　false：異常
	 */
	private boolean chkEmail() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checkmail(txtmail.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * SMTPサーバーチェック
	 * @return true：正常　false：異常
	 */
	private boolean chkSmtp() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checksmtp(txtsmtp.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * ポート番号チェック
	 * @return true：正常　false：異常
	 */
	private boolean chkPort() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checkport(txtport.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * ユーザー名チェック
	 * @return true：正常　false：異常
	 */
	private boolean chkUser() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checksmtpuser(txtuser.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * パスワード１チェック
	 * @return true：正常　false：異常
	 */
	private boolean chkPass1() {
		lblmsg.setText("");
		// Resetting the shared check object first makes an empty password pass: no check runs, so
		// setRtnCode reads true and an empty message.
		kaigoItemCheck.setRtncode(true);
		kaigoItemCheck.setErrmsg("");
		// A non-empty password replaces the check object with checkpass's result.
		if (txtpass1.getPassword().length != 0) {
			kaigoItemCheck = kaigoItemCheck.checkpass(new String(txtpass1.getPassword()),false);
		}
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * パスワード２チェック
	 * @return true：正常　false：異常
	 */
	private boolean chkPass2() {
		lblmsg.setText("");
		kaigoItemCheck.setRtncode(true);
		kaigoItemCheck.setErrmsg("");
		if (txtpass2.getPassword().length != 0) {
			kaigoItemCheck = kaigoItemCheck.checkpass(new String(txtpass2.getPassword()),false);
		}
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * パスワード一致チェック
	 * @return true：正常　false：異常
	 */
	private boolean chkPass() {
		lblmsg.setText("");
		// Both empty fields compare equal, so leaving both passwords blank passes this match test.
		String wkpass1 = new String(txtpass1.getPassword());
		String wkpass2 = new String(txtpass2.getPassword());
		// Any difference, even in one character, fails, and focus goes back to the first password
		// field.
		if (!wkpass1.equals(wkpass2)) {
			lblmsg.setText("パスワードを再度入力してください");
			txtpass1.requestFocus();
			return false;
		}
		return true;
	}
	/**
	 * 各項目のチェック
	 * @return true：正常　false：異常
	 */
	private boolean chkItem() {
		// Checks the fields in screen order and stops at the first failure, moving focus to that
		// field. For example, a valid name and a failing office number leave lblmsg with the
		// office number's message, and the later fields are not checked.
		lblmsg.setText("");
		// 事業所名の入力をチェック
		if (!chkName()) {
			txtname.requestFocus();
			return false;
		}
		// 事業所番号の入力をチェック
		if (!chkNo()) {
			txtno.requestFocus();
			return false;
		}
		// 郵便番号をチェック
		if (!chkZip()) {
			txtzip.requestFocus();
			return false;
		}
		// 住所１の入力をチェック
		if (!chkAddr1()) {
			txtaddr1.requestFocus();
			return false;
		}
		// 住所２の入力をチェック
		if (!chkAddr2()) {
			txtaddr2.requestFocus();
			return false;
		}
		// 電話番号の入力をチェック
		if (!chkTel()) {
			txttel.requestFocus();
			return false;
		}
		// FAX番号の入力をチェック
		if (!chkFax()) {
			txtfax.requestFocus();
			return false;
		}
		// メールアドレスの入力をチェック
		if (!chkEmail()) {
			txtmail.requestFocus();
			return false;
		}
		// SMTPサーバーの入力をチェック
		if (!chkSmtp()) {
			txtsmtp.requestFocus();
			return false;
		}
		// ポート番号の入力をチェック
		if (!chkPort()) {
			txtport.requestFocus();
			return false;
		}
		// ユーザー名の入力をチェック
		if (!chkUser()) {
			txtuser.requestFocus();
			return false;
		}
		// パスワード1の入力をチェック
		if (!chkPass1()) {
			txtpass1.requestFocus();
			return false;
		}
		// パスワード2の入力をチェック
		if (!chkPass2()) {
			txtpass2.requestFocus();
			return false;
		}
		// パスワードの一致をチェック
		if (!chkPass()) {
			txtpass1.requestFocus();
			return false;
		}
		// True only when every single check and the password match have passed.
		return true;
	}

	/*******************************************************************************************************************
	 *
	 *   SQL文ここから
	 *
	 *******************************************************************************************************************/
	/**
	 * 事業所情報読み込み
	 */
	private void readCntl() {
		try {
			// コネクションの作成
			cnSQLite = new CnSQLite();
			// データＤＢクラスの作成
			dbCntl = new DbCntl();
			// 抽出データリセット
			rsCntl = null;

			// SQLの作成
			sqlQuery = "";
			// Column mapping used here and in the save methods: stritem01 name, 02 zip, 03 and 04
			// address, 05 phone, 06 fax, 07 mail, 08 SMTP server, 09 SMTP user, 10 password, 15
			// office number, intitem01 port.
			sqlQuery += " SELECT";
			sqlQuery += " id";
			sqlQuery += ",stritem01,stritem02,stritem03,stritem04,stritem05";
			sqlQuery += ",stritem06,stritem07,stritem08,stritem09,stritem10,stritem15";
			sqlQuery += ",intitem01,adddate";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			// The settings live in the cntltbl rows with code 'COP'; readCntl fills the form from
			// one of them.
			sqlQuery += " code = 'COP'";
			// SQLの実行
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);

			// データがある場合
			if (rsCntl != null) {
				// A non-null result counts as a found row, and the values are read from its
				// current row.
				txtname.setText(rsCntl.getString("stritem01"));
				txtno.setText(rsCntl.getString("stritem15"));
				txtzip.setText(rsCntl.getString("stritem02"));
				txtaddr1.setText(rsCntl.getString("stritem03"));
				txtaddr2.setText(rsCntl.getString("stritem04"));
				txttel.setText(rsCntl.getString("stritem05"));
				txtfax.setText(rsCntl.getString("stritem06"));
				txtmail.setText(rsCntl.getString("stritem07"));
				txtsmtp.setText(rsCntl.getString("stritem08"));
				// The port is stored as an integer, so a saved empty port, stored as 0, shows as
				// "0".
				txtport.setText(Integer.toString(rsCntl.getInt("intitem01")));
				txtuser.setText(rsCntl.getString("stritem09"));
				try {
					// The stored password is decrypted, and the plain text goes into both password
					// fields so the match check passes until the user edits one.
					String wkpass = DoCrypto.doDecrypt(rsCntl.getString("stritem10"));
					txtpass1.setText(wkpass);
					txtpass2.setText(wkpass);
				} catch (Exception e) {
					// If decryption fails, both password fields are left empty instead of stopping
					// the load.
					txtpass1.setText("");
					txtpass2.setText("");
					e.printStackTrace();
				}
				// Keeping the id and creation date lets updateData rewrite this same row without
				// changing its creation time.
				tblid = rsCntl.getInt("id");
				tblmode = "mdy";
				tbladddate= rsCntl.getString("adddate");
			} else {
				// データがない場合
				txtname.setText("");
				txtno.setText("");
				txtzip.setText("");
				txtaddr1.setText("");
				txtaddr2.setText("");
				txttel.setText("");
				txtfax.setText("");
				txtmail.setText("");
				txtsmtp.setText("");
				txtport.setText("");
				txtuser.setText("");
				txtpass1.setText("");
				txtpass2.setText("");

				// With no row, the form is blank and the next save inserts a new row.
				tblid = 0;
				tblmode = "add";
				tbladddate= "";
			}
		} catch (Exception e) {
			// The log entry is the program name, "=", the line number from the top stack frame,
			// then the exception class and message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();

		} finally {
			// リソースの開放
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * 事業所情報新規登録
	 * @return true:正常　false:異常
	 */
	private boolean insertData() {
		boolean rtnCode=false;
		Date date = new Date();
		// Timestamps are 17 characters: year, month, day, hour, minute and second, then three
		// digits of milliseconds.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			// コネクションの作成
			cnSQLite = new CnSQLite();
			// データＤＢクラスの作成
			dbCntl = new DbCntl();
			// 抽出データリセット
			rsCntl = null;
			// オートコミットを無効にする
			cnSQLite.dataAutoCommit(false, prgname);

			// テーブル項目の入力値の取得
			dbCntl.id=0;
			// Fixed code and name mark this row as the office settings record that readCntl reads
			// back.
			dbCntl.code="COP";
			dbCntl.no=0;
			dbCntl.name="基本情報";
			dbCntl.stritem01=txtname.getText();
			dbCntl.stritem02=txtzip.getText();
			dbCntl.stritem03=txtaddr1.getText();
			dbCntl.stritem04=txtaddr2.getText();
			dbCntl.stritem05=txttel.getText();
			dbCntl.stritem06=txtfax.getText();
			dbCntl.stritem07=txtmail.getText();
			dbCntl.stritem08=txtsmtp.getText();
			dbCntl.stritem09=txtuser.getText();
			// The password from the first field is encrypted before storing. If encryption throws,
			// an empty string is saved instead.
			String wkpass = "";
			try {
				wkpass = DoCrypto.doEncrypt(new String(txtpass1.getPassword()));
			} catch (Exception e) {
				wkpass = "";
			}
			dbCntl.stritem10=wkpass;
			dbCntl.stritem11="";
			dbCntl.stritem12="";
			dbCntl.stritem13="";
			dbCntl.stritem14="";
			dbCntl.stritem15=txtno.getText();
			// An empty port is saved as 0. Any other text goes through Integer.parseInt, and if
			// that throws, the outer catch rolls back and the method returns false.
			dbCntl.intitem01=0;
			if (txtport.getText().length() != 0) {
				dbCntl.intitem01 = Integer.parseInt(txtport.getText());
			}
			dbCntl.intitem02=0;
			dbCntl.intitem03=0;
			dbCntl.intitem04=0;
			dbCntl.intitem05=0;
			dbCntl.intitem06=0;
			dbCntl.intitem07=0;
			dbCntl.intitem08=0;
			dbCntl.intitem09=0;
			dbCntl.intitem10=0;
			dbCntl.decitem01=0;
			dbCntl.decitem02=0;
			dbCntl.decitem03=0;
			dbCntl.decitem04=0;
			dbCntl.decitem05=0;
			// A new row gets the same timestamp as both its creation and update date.
			dbCntl.adddate = nowDate;
			dbCntl.uptdate = nowDate;

			// データ追加メソッドを呼び出す
			rtnCode = dbCntl.dataInsert(prgname);

			// 追加失敗の場合はロールバックする
			if (!rtnCode) {
				// ロールバック
				cnSQLite.dataRollback(prgname);
				// 処理を終了する
				return false;
			}

			// コミット
			cnSQLite.dataCommit(prgname);
			// オートコミットを有効にする
			cnSQLite.dataAutoCommit(true, prgname);

		} catch (Exception e) {
			// ロールバック
			cnSQLite.dataRollback(prgname);

			// Same log format as in readCntl; the method then reports failure, and the update
			// button shows no success message.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return false;

		} finally {
			// リソースの開放
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}

		return true;
	}
	/**
	 * 事業所情報更新
	 * @return true:正常　false:異常
	 */
	private boolean updateData() {
		boolean rtnCode=false;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		// Same steps as insertData, except that the row id comes from tblid and dataUpdate
		// replaces dataInsert.
		try {
			// コネクションの作成
			cnSQLite = new CnSQLite();
			// データＤＢクラスの作成
			dbCntl = new DbCntl();
			// 抽出データリセット
			rsCntl = null;
			// オートコミットを無効にする
			cnSQLite.dataAutoCommit(false, prgname);

			// テーブル項目の入力値の取得
			dbCntl.id=tblid;
			dbCntl.code="COP";
			dbCntl.no=0;
			dbCntl.name="基本情報";
			dbCntl.stritem01=txtname.getText();
			dbCntl.stritem02=txtzip.getText();
			dbCntl.stritem03=txtaddr1.getText();
			dbCntl.stritem04=txtaddr2.getText();
			dbCntl.stritem05=txttel.getText();
			dbCntl.stritem06=txtfax.getText();
			dbCntl.stritem07=txtmail.getText();
			dbCntl.stritem08=txtsmtp.getText();
			dbCntl.stritem09=txtuser.getText();
			String wkpass = "";
			try {
				wkpass = DoCrypto.doEncrypt(new String(txtpass1.getPassword()));
			} catch (Exception e) {
				wkpass = "";
			}
			dbCntl.stritem10=wkpass;
			dbCntl.stritem11="";
			dbCntl.stritem12="";
			dbCntl.stritem13="";
			dbCntl.stritem14="";
			dbCntl.stritem15=txtno.getText();
			dbCntl.intitem01=0;
			// Same port rule as on insert: empty text is stored as 0.
			if (txtport.getText().length() != 0) {
				dbCntl.intitem01 = Integer.parseInt(txtport.getText());
			}
			dbCntl.intitem02=0;
			dbCntl.intitem03=0;
			dbCntl.intitem04=0;
			dbCntl.intitem05=0;
			dbCntl.intitem06=0;
			dbCntl.intitem07=0;
			dbCntl.intitem08=0;
			dbCntl.intitem09=0;
			dbCntl.intitem10=0;
			dbCntl.decitem01=0;
			dbCntl.decitem02=0;
			dbCntl.decitem03=0;
			dbCntl.decitem04=0;
			dbCntl.decitem05=0;
			// The creation date read by readCntl is written back, and only the update date gets
			// the current time.
			dbCntl.adddate = tbladddate;
			dbCntl.uptdate = nowDate;

			// データ更新メソッドを呼び出す
			rtnCode = dbCntl.dataUpdate(prgname);

			// 更新失敗の場合はロールバックする
			if (!rtnCode) {
				// ロールバック
				cnSQLite.dataRollback(prgname);
				// 処理を終了する
				return false;
			}

			// コミット
			cnSQLite.dataCommit(prgname);
			// オートコミットを有効にする
			cnSQLite.dataAutoCommit(true, prgname);

		} catch (Exception e) {
			// ロールバック
			cnSQLite.dataRollback(prgname);

			// Any exception after the rollback is logged in the same format, and the method
			// returns false.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return false;

		} finally {
			// リソースの開放
			dbCntl.closeDB(prgname);
			// Closes the database objects and connection even when the method returns early from
			// inside the try block.
			cnSQLite.closeCN();
		}

		// Reached only after the commit, so true means the update was stored.
		return true;
	}
}
