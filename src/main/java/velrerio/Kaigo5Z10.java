/*
 * Shows the expiry value (有効期限) kept in the control table and lets a password holder replace it
 * with the value this screen shows as having no limit. The constructor sizes and centres the
 * dialog, builds a null-layout panel and fills it in setItem, which ends by calling readCntl to
 * show the current value. readCntl reads the LIMIT row of cntltbl, decrypts it with DoCrypto and
 * formats it. The register button checks the typed text with CommonArea.chkPass; when that returns
 * 0 it calls uprsCntl1 to rewrite the row and then readCntl again to refresh the label. Each
 * database method opens its own connection and closes it in finally.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.DoCrypto;
import subroutine.GetWindowSize;
import subroutine.LogWrite;

//****************************************************************************
/*[ クラス説明 ]***********************************************************
 * 処理説明	Kaigo5Z10：有効期限設定
 *
 ****************************************************************************
 */
public class Kaigo5Z10 extends JDialog {
	private static final long  serialVersionUID = 1L;

	/**
	 * Passed to every DbCntl and CnSQLite call and used as the prefix of each log line.
	 */
	private final String prgname = "Kaigo5Z10";	// プログラム名

	public static JFrame   	frame;

	private JPanel  		jPanel;

	private JButton 		btnend = null;
	private JButton 		btnpass = null;
	private JTextField      txtpass = null;
	private JLabel    		lbllimit = null;
	private JLabel    		lblmax = null;
	private JLabel    		lblpass = null;
	private JLabel    		lblmail = null;
	private JLabel    		lblmsg = null;

	/**
	 * These are reassigned on every readCntl or uprsCntl1 call, so between calls they only hold
	 * the objects from the latest call.
	 */
	private CnSQLite		cnSQLite;
	private DbCntl			dbCntl;
	private ResultSet		rsCntl;
	private String			sqlQuery;

//----<ログ出力>-----------------------------------------------------------

	private LogWrite logWrite = new LogWrite();// ログ書き込み

//******************************************************************************************
//
//		コンストラクタ（初期表示）
//
//		【引数】titile	: 画面タイトル
//			    modal  	: モーダルモード
//
//******************************************************************************************
	public Kaigo5Z10(JFrame f, String title, boolean model) {
		super (f, title, model);			// this
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// calcSize receives the OS name and the design size of 290 by 260; its first two elements
		// are used as width and height.
		int[] dimension = size.calcSize(CommonArea.osName, 290, 260);
		setSize(dimension[0], dimension[1]);	// サイズ設定
		setLocationRelativeTo(null);				// 表示位置
		// getJPanel must create the panel before setItem runs, because setItem adds its labels to
		// jPanel directly.
		add(getJPanel(), null);						// コンテンツ・ペインの取得
		setItem();									// 項目セット
		setVisible(true);							// 画面の表示
	}
//******************************************************************************************
//
//		パネルの取得
//
//******************************************************************************************
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();								// パネルを新規作成
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new Dimension( 290, 260 ) );// サイズの設定
			// With a null layout, each component is placed only by its setBounds call in setItem
			// or in the getters.
			jPanel.setLayout(null);									// Layoutの設定
		}
		return jPanel;
	}
//******************************************************************************************
//
//		ボタン
//
//******************************************************************************************
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(190,10,80,30);
			btnend.setText("戻　る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {	
				@Override
				public void actionPerformed(ActionEvent ae) {
					// Only hides the dialog; it is not disposed here.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
//******************************************************************************************
//
//		ボタン
//
//******************************************************************************************
	private JButton getBtnpass() {
		if (btnpass == null) {
			btnpass = new JButton();
			btnpass.setBounds(20,145,249,24);
			btnpass.setText("登　　　録");
			btnpass.setFocusable(false);
			btnpass.addActionListener(new ActionListener() {	
				public void actionPerformed(ActionEvent ac) {
					String wkpass = txtpass.getText();
					// The update runs only when chkPass returns 0; any other result leaves both
					// the table and the label unchanged.
					if(CommonArea.chkPass(wkpass) == 0) {
						uprsCntl1();
						// Reads the row again after the update so that the label shows what is now
						// stored.
						lblmax.setText(readCntl());
					}
				}
			});
		}
		return btnpass;
	}
//******************************************************************************************
//
//		テキスト
//
//******************************************************************************************
	private JTextField getTxtpass() {
		if (txtpass == null) {
			txtpass = new JTextField();
			txtpass.setBounds(20,120,249,24);
			txtpass.setBackground(Color.white);
			txtpass.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent ke) {
					int key = ke.getKeyCode();
				}
			});
		}
		return txtpass;
	}
//******************************************************************************************
//
// setItem 	:	項目セット
//
//******************************************************************************************
	private void setItem() {
		lbllimit = new JLabel();								// 有効期限ラベル
		setLabel(lbllimit,20,50,79,24,"有効期限",Color.BLACK);
		jPanel.add(lbllimit);
		lblmax = new JLabel();								// 有効期限表示
		setLabel(lblmax,100,50,169,24,"",Color.BLACK);
		jPanel.add(lblmax);
		lblpass = new JLabel();								// パスワードラベル
		setLabel(lblpass,20,95,249,24,"バスワード",Color.BLACK);
		jPanel.add(lblpass);

		lblmail = new JLabel();								// メールアドレス
		lblmail.setBounds(20,195,249,19);
		lblmail.setHorizontalAlignment(SwingConstants.CENTER);
		lblmail.setBackground(new Color(240,255,255));
		lblmail.setOpaque(true);
		lblmail.setText("E_mail：support@mail.example");

		lblmsg = new JLabel();								// メッセージ
		lblmsg.setBounds(20,170,300,25);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		
		jPanel.add(lblmail);
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(), null);						// 「戻　る」ボタンの設定
		jPanel.add(getBtnpass(), null);						// 「登　録」ボタンの設定
		// The register listener reads txtpass and lblmax; both exist by this point, before any
		// click can happen.
		jPanel.add(getTxtpass(), null);						// 「テキスト」の設定
		// 有効期限表示
		lblmax.setText(readCntl());
	}
	//******************************************************************************************
	//
	// setLabel 	:	ラベル属性設定
	//
	//******************************************************************************************
		private void setLabel(JLabel lnkname,int posx,int posy,int width,int height,String title,Color color) {
			// Every labelled field shares the grey background, black border and centred text; only
			// the bounds, text and foreground colour differ.
			lnkname.setBounds(posx,posy,width,height);
			lnkname.setHorizontalAlignment(SwingConstants.CENTER);
			lnkname.setBackground(new Color(230,230,230));
			lnkname.setOpaque(true);
			lnkname.setBorder(new LineBorder(Color.BLACK));
			lnkname.setForeground(color);
			lnkname.setText(title);
		}
//******************************************************************************************
//
//	readcntl		:	管理テーブル読み込み
//
//******************************************************************************************
	private String readCntl() {
	
		// Holds the decrypted stritem01 text, which must parse as an int.
		String wkpass = null;	
		String maxymd = null;	
				
//		[ メイン ]------------------------------------------------------------------------

		try {
			// データベースへの接続
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			// cntltblの有効期限を取得する。
			sqlQuery  = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem01";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'LIMIT'";

			rsCntl = dbCntl.readSequential(sqlQuery,prgname);
			
			// A null result set gives the 期限エラー text instead of a formatted value.
			if(rsCntl != null) {
				// Decryption and parsing both happen inside the try, so text that does not parse
				// as an int goes to the catch.
				wkpass = DoCrypto.doDecrypt(rsCntl.getString("stritem01"));
				int wkymd = Integer.parseInt(wkpass);
				int wkmax = Integer.parseInt("32051203");
				// The value that uprsCntl1 writes is shown as 期限設定なし instead of being split into
				// parts.
				if(wkymd == wkmax) {
					maxymd = "期限設定なし";
				} else {
					// Worked example: 12345678 splits into 1234, 56 and 78 and shows as
					// 1234年56月78日. The parts print as plain ints, so 12340105 shows as 1234年1月5日
					// with no leading zeros.
					int wkyy = (wkymd / 10000);				
					int wkmm = ((wkymd % 10000) / 100);		
					int wkdd = (wkymd % 100);				
					maxymd = String.valueOf(wkyy) + "年" + String.valueOf(wkmm) + "月" + String.valueOf(wkdd) + "日";
				}
			} else {
				maxymd = "期限エラー";				
			}
		}
		catch (Exception e) {
			 StackTraceElement[] st = e.getStackTrace();			
			 String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage() ;
			 logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			// If the exception comes before maxymd is set, this returns null to the label's
			// setText.
			return maxymd;
		}
		finally {
			// The closes run after the catch returns as well as on normal exit.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return maxymd;
	}

//******************************************************************************************
//
//	uprsCntl1		:	管理テーブル更新
//
//******************************************************************************************
	private boolean uprsCntl1() {
	
		// Holds the result of dataUpdate; the method itself returns true only after a commit.
		boolean rtnCode = false;			// リターンコード(true:正常 false:異常)
			
		Date        date   = null;			// 現在日付
		SimpleDateFormat fmt;				// 日付形式
		String nowDate;						// 現在日付

//		[ メイン ]------------------------------------------------------------------------

		date = new Date();
		// A 17-digit timestamp running from the year down to milliseconds, stored as uptdate.
		fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		nowDate = fmt.format(date);	
		
		try {
			// データベースへの接続
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			// 自動コミットを外す。
			cnSQLite.dataAutoCommit(false,prgname);

			// cntltblの内容を取得する。
			sqlQuery  = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,adddate";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'LIMIT'";

			rsCntl = dbCntl.readSequential(sqlQuery,prgname);
				
			// The existing row's id and adddate are read first so that the update carries that
			// row's id and its original adddate.
			dbCntl.id = rsCntl.getInt("id");
			dbCntl.code = "LIMIT";
			dbCntl.no = 0;
			dbCntl.name = "限度";
			// The same encrypted value is written into the first three string items; readCntl
			// reads only stritem01.
			dbCntl.stritem01 = DoCrypto.doEncrypt("32051203");
			dbCntl.stritem02 = DoCrypto.doEncrypt("32051203");
			dbCntl.stritem03 = DoCrypto.doEncrypt("32051203");
			// Every other item is set to empty or zero, so whatever those items held before is
			// overwritten.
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
			dbCntl.intitem01 = 0;
			dbCntl.intitem02 = 0;
			dbCntl.intitem03 = 0;
			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 0.00;
			dbCntl.decitem02 = 0.00;
			dbCntl.decitem03 = 0.00;
			dbCntl.decitem04 = 0.00;
			dbCntl.decitem05 = 0.00;
			dbCntl.adddate = rsCntl.getString("adddate");
			dbCntl.uptdate = nowDate;

			rtnCode = dbCntl.dataUpdate(prgname);

			// A false result rolls back and returns before the commit.
			if(rtnCode == false) {
				cnSQLite.dataRollback(prgname);
				return false;		// 異常終了
			} 
			cnSQLite.dataCommit(prgname);			
			// 自動コミットを元に戻す。
			cnSQLite.dataAutoCommit(true,prgname);
		}
		catch (Exception e) {
			// Any exception, including calling getInt on a null result set, rolls back and logs
			// the line number of the first stack frame together with the exception class and
			// message.
			cnSQLite.dataRollback(prgname);
			 StackTraceElement[] st = e.getStackTrace();			
			 String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage() ;
			 logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return false;
		}
		finally {
			// Runs on every exit, after the commit or the rollback above.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}	
}
