/*
 * Edits one memo row of messagetbl, which holds a text plus up to five service kind ids, in a
 * modal dialog whose mode is "add", "mdy" or "del". The constructor builds a null-layout panel.
 * setItem loads the kind list and places the components, setInitial reads the row by id and fills
 * them, and setGroup enables or locks them for the mode. The update button validates with chkItem,
 * then runs messageInsert, messageUpdate or messageDelete, each in its own transaction on a fresh
 * connection. On success setGroup("rtn") locks the screen. The parallel arrays arykindid and
 * arykindname tie each combo index to a kind id.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbMessage;
import dbaccess.DbMessage_Kind;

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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoComboData;
import subroutine.KaigoItemCheck;
import subroutine.LogWrite;

/**
 * The dialog receives its mode and row id once, in the constructor; tblmode and tblid do not
 * change afterwards, so every reload and every write uses the same id.
 */
public class Kaigo5131 extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String prgname = "Kaigo5131";//プログラム名
	public static JFrame frame = null;
	
	private JPanel jPanel = null;
	
	//変数設定
	private String sqlQuery =null;
	/**
	 * Holds the component that last took part in checking: set to "txtcontent1" when the memo
	 * field gains focus and to "btnupt" by the update button; the memo field's focusLost check
	 * runs only while it still reads "txtcontent1".
	 */
	private String itemName = null;
	//画面変数設定
	//ボタン
	private JButton btnend = null;	//戻るボタンを定義
	private JButton btncan = null;	//取消ボタンを定義
	private JButton btnupt = null;	//更新ボタンを定義
    //上段コンボ式変数設定
	private JTextField txtcontent1 = null;	//メモを定義
	private JComboBox<String> cmbgroup1 = null;	//コンボボックスを定義(サービス１)
	private JComboBox<String> cmbgroup2 = null;	//コンボボックスを定義(サービス２)
	private JComboBox<String> cmbgroup3 = null;	//コンボボックスを定義(サービス３)
	private JComboBox<String> cmbgroup4 = null;	//コンボボックスを定義(サービス４)
	private JComboBox<String> cmbgroup5 = null;	//コンボボックスを定義(サービス５)
	
	//項目名
	private JLabel lblname = null;		//ラベル表示(項目名)を定義
	private JLabel lblkind = null;		//ラベル表示(サービス種類)を定義
	private JLabel lblmsg = null;			//ラベル表示(メッセージ)を定義
	
	//コンボボックス変数設定
	private int[] arykindid = null;		//コンボボックス変数設定
	private String[] arykindname = null;	//コンボボックス変数設定
	
	//テーブルからのデータ変数設定
	private String tblmode = null;	//画面モード
	private int tblid = 0;				//テーブルからのID
	//
	private String tblcontent1 = null;	//テーブルからのメモ
	/**
	 * A stored kind id of 0 is shown by selecting combo index 0; any other id is shown by
	 * selecting the matching kind name.
	 */
	private int tblkindid1;			//テーブルからのサービスＩＤ１
	private String tblkindname1;		//テーブルからのサービス項目名１
	private int tblkindid2;			//テーブルからのサービスＩＤ２
	private String tblkindname2;		//テーブルからのサービス項目名２
	private int tblkindid3;			//テーブルからのサービスＩＤ３
	private String tblkindname3;		//テーブルからのサービス項目名３
	private int tblkindid4;			//テーブルからのサービスＩＤ４
	private String tblkindname4;		//テーブルからのサービス項目名４
	private int tblkindid5;			//テーブルからのサービスＩＤ５
	private String tblkindname5;		//テーブルからのサービス項目名５
	private String tbladddate = null;	//テーブルからの登録日時
	private String tbluptdate = null;	//テーブルからの修正日時
	
	private CnSQLite cnSQLite;
	private DbMessage_Kind dbMessage_Kind;
    private DbMessage dbMessage;
    private ResultSet rsMessage_Kind;
    private LogWrite logWrite = new LogWrite();//ログファイル出力
    private KaigoItemCheck kaigoItemCheck=new KaigoItemCheck();//入力項目チェック
    private final KaigoComboData kaigoComboData = new KaigoComboData();

	/**
	 * The call order matters: getJPanel must exist before setItem adds to it, setItem must create
	 * the fields and load arykindname before setInitial writes into them, and setGroup needs the
	 * buttons that setItem made.
	 */
	public Kaigo5131(JDialog f,String title,boolean model,String p_mode,int p_id) {
		
		super(f ,title, model);
    	
		//変数設定
		tblmode = p_mode;	//受け取ったモードを設定
		tblid = p_id;		//受け取ったＩＤを設定
		
		//画面表示サイズ取得
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// Scales the 330 x 305 base size through calcSize for the current OS name and uses the
		// returned width and height.
		int[] dimension = size.calcSize(CommonArea.osName,330,305);
    	this.setSize(dimension[0], dimension[1]);
    	
    	//画面サイズを中央にする
    	this.setLocationRelativeTo(null);	//他のコンポーネントの相対位置(null で画面中央)

    	this.add(getJPanel(),null);			//画面表示情報設定
    	
    	setItem();		//機能ボタン設定配置
    	setInitial();	//初期データ読出し
    	setGroup(tblmode);	//コンポーネントの動作制御
    	
    	// When model is true the dialog is modal, so this call blocks the constructor's caller
    	// until the dialog is hidden, for example by the back button.
    	this.setVisible(true);	//画面表示パラメータ
		
	}
	
	private JPanel getJPanel() {
	    if(jPanel == null) {
	        jPanel = new JPanel();
	        jPanel.setBackground(new Color(240,255,255));
	        // With the layout set to null every child must be placed with setBounds, which all
	        // components added here do.
	        jPanel.setPreferredSize(new Dimension(330, 305));
	        
	        
	        //## layout を null にすると自動配置をOFFする ##
	        jPanel.setLayout(null);
	    }
	    return jPanel;
	}
	
	private JButton getBtnend(){
		if (btnend ==null) {
			btnend = new JButton();
			btnend.setBounds(230,10,79,29);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						//戻るボタンをクリックしたときの処理
						Kaigo5131.this.setVisible(false); //現在の画面を非表示にする
					}
				}
			);
		}
		return btnend;
	}
	private JButton getBtnupt(){
		if (btnupt ==null) {
			btnupt = new JButton();
			btnupt.setBounds(150,225,79,29);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					itemName ="btnupt";
					// Stops on the first failed check; chkItem has already put the reason in
					// lblmsg.
					if(!chkItem())return;	//コンポーネントのチェック未入力等
					//データの更新をする
					if (tblmode.equals("add")) {
						//画面表示パラメータ
						if (messageInsert()) {
							// Locking the screen right after success disables the update button,
							// so the same insert, update or delete cannot be sent twice from this
							// dialog.
							setGroup("rtn");
							lblmsg.setText("登録しました。");
						}
					}
					if (tblmode.equals("mdy")) {
						//画面表示パラメータ
						if (messageUpdate()) {
							setGroup("rtn");
							lblmsg.setText("更新しました。");
						}
					}
					if (tblmode.equals("del")) {
						//画面表示パラメータ
						if (messageDelete()) {
							setGroup("rtn");
							lblmsg.setText("削除しました。");
						}
					}
				}
			});
		}
		return btnupt;
	}
	private JButton getBtncan(){
		if (btncan ==null) {
			btncan = new JButton();
			btncan.setBounds(230,225,79,29);
			btncan.setText("取消");
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Discards the user's edits by rereading the row from the database and
					// reapplying the mode; if no row has tblid, the text is blanked and every
					// combo goes back to index 0.
					setInitial();
					setGroup(tblmode);
				}
			});
		}
		return btncan;
	}
	
	private JTextField getTxtcontent1(){
		if (txtcontent1 ==null) {
			txtcontent1 = new JTextField();
			txtcontent1.setBounds(90,50,219,24);
			txtcontent1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode()==KeyEvent.VK_ENTER) {//Enterキーが押された時の処理
						chkItem();//チェック処理
					}
				}
			});
			txtcontent1.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
		
					// On focus, input is limited to the kanji character subset of the current
					// input method.
					java.lang.Character.Subset[] subsets = null;
					subsets = new java.lang.Character.Subset[]{InputSubset.KANJI};
					txtcontent1.getInputContext().setCharacterSubsets(subsets);
		
					// Yellow marks the focused memo field; focusLost turns it back to white.
					txtcontent1.setBackground(new Color(255,255,0));
		
					itemName ="txtcontent1";
				}
				public void focusLost(FocusEvent e) {
					txtcontent1.setBackground(new Color(255,255,255));
					if(itemName.equals("txtcontent1"))//トリガーとなったアイテムでチェック
					chkContext1();	//チェック処理
				}
			});
		}
		return txtcontent1;
	}

//	コンボボックス設定
	private JComboBox<String> getCmbkind1(){
		if (cmbgroup1 ==null) {
			// The combo takes arykindname as its items, so setItem must load that array before
			// calling this getter, or the combo would be built from a null array.
			cmbgroup1 = new JComboBox<>(arykindname);
			cmbgroup1.setBounds(90,75,119,24);
			cmbgroup1.setBackground(Color.white);	//背景白色
			// Shows up to 20 kinds in the drop-down before a scroll bar is needed.
			cmbgroup1.setMaximumRowCount(20);		//プルダウンの最大表示数を設定する
			cmbgroup1.addKeyListener(new KeyAdapter() {	//enterキーリスナを設定
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode()==KeyEvent.VK_ENTER) {//Enterキーが押された時の処理
						chkItem();		//チェック処理
					}
				}
			});
		}
		return cmbgroup1;
	}
	private JComboBox<String> getCmbkind2(){
		if (cmbgroup2 ==null) {
			cmbgroup2 = new JComboBox<>(arykindname);
			cmbgroup2.setBounds(90,100,119,24);
			cmbgroup2.setBackground(Color.white);
			cmbgroup2.setMaximumRowCount(20);
			cmbgroup2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode()==KeyEvent.VK_ENTER) {//Enterキーが押された時の処理
						chkItem();//チェック処理
					}
				}
			});
		}
		return cmbgroup2;
	}
	private JComboBox<String> getCmbkind3(){
		if (cmbgroup3 ==null) {
			cmbgroup3 = new JComboBox<>(arykindname);
			cmbgroup3.setBounds(90,125,119,24);
			cmbgroup3.setBackground(Color.white);
			cmbgroup3.setMaximumRowCount(20);
			cmbgroup3.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode()==KeyEvent.VK_ENTER) {//Enterキーが押された時の処理
						chkItem();//チェック処理
					}
				}
			});
		}
		return cmbgroup3;
	}
	private JComboBox<String> getCmbkind4(){
		if (cmbgroup4 ==null) {
			cmbgroup4 = new JComboBox<>(arykindname);
			cmbgroup4.setBounds(90,150,119,24);
			cmbgroup4.setBackground(Color.white);
			cmbgroup4.setMaximumRowCount(20);
			cmbgroup4.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode()==KeyEvent.VK_ENTER) {//Enterキーが押された時の処理
						chkItem();//チェック処理
					}
				}
			});
		}
		return cmbgroup4;
	}
	private JComboBox<String> getCmbkind5(){
		if (cmbgroup5 ==null) {
			cmbgroup5 = new JComboBox<>(arykindname);
			cmbgroup5.setBounds(90,175,119,24);
			cmbgroup5.setBackground(Color.white);
			cmbgroup5.setMaximumRowCount(20);
			cmbgroup5.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if(e.getKeyCode()==KeyEvent.VK_ENTER) {//Enterキーが押された時の処理
						chkItem();//チェック処理
					}
				}
			});
		}
		return cmbgroup5;
	}
	
	//画面表示パラメータ
	private void setItem() {
		
		//更新コンボボックスデータ
		KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("cmb",0);
		
		// Both arrays come from the same result, which keeps the ids and names index-aligned.
		arykindid = dtCmbkindData.getSavid();
		arykindname = dtCmbkindData.getSavname();

		lblname = new JLabel();	//項目名
		setLabel(lblname,20,50,69,24,"メモ",Color.RED);
		jPanel.add(lblname, null);
		
		lblkind = new JLabel();	//サービス種類
		// The label's height of 124 spans all five combo rows: it starts at y 75, and the last
		// combo ends at 175 + 24 = 199, which equals 75 + 124.
		setLabel(lblkind,20,75,69,124,"サービス",Color.RED);
		jPanel.add(lblkind, null);
		
		//更新エラーメッセージ
		lblmsg = new JLabel();
		// One red line at y 200 shows both check errors and success messages such as "登録しました。".
		lblmsg.setBounds(20,200,300,24);
		lblmsg.setForeground(Color.red);				//文字色 赤色
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg, null);
		
		//機能ボタン設定配置
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);
		//上段変更可(テキストボックス、コンボボックス)
		jPanel.add(getTxtcontent1(), null);
		jPanel.add(getCmbkind1(), null);
		jPanel.add(getCmbkind2(), null);
		jPanel.add(getCmbkind3(), null);
		jPanel.add(getCmbkind4(), null);
		jPanel.add(getCmbkind5(), null);

		return;
	}
	
	
	
	/**
	 * Gives a caption label the shared look: centred text, grey opaque background, black border
	 * and the given text colour.
	 */
	private void setLabel(JLabel lnkname,int posx,int posy,int width,int height,String title,Color color) {
		lnkname.setBounds(posx,posy,width,height);	//座標位置
		lnkname.setHorizontalAlignment(JLabel.CENTER);	//水平方向中央揃え
		lnkname.setBackground(new Color(230,230,230));	//パネル色
		lnkname.setOpaque(true);//背景色表示+色指定
		lnkname.setBorder(new LineBorder(Color.BLACK));	//外枠表示+色指定
		lnkname.setForeground(color);					//文字色
		lnkname.setText(title);
    	return;
	}
	
	//項目表示
	private void setInitial() {
		try {
			
			// Each load opens a new connection and statement holder, and the finally block closes
			// both even when the read fails.
			cnSQLite = new CnSQLite();	//新規インスタンス作成
			dbMessage_Kind=new DbMessage_Kind();
			rsMessage_Kind = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " message.content1 AS content1";
			sqlQuery += ",message.kindid1 AS kindid1,message.kindid2 AS kindid2,message.kindid3 AS kindid3,message.kindid4 AS kindid4,message.kindid5 AS kindid5";
			sqlQuery += ",message.adddate As adddate,message.uptdate AS uptdate";
			// IFNULL makes a slot with no matching kind row yield an empty name, and 255 for each
			// colour part, instead of NULL.
			sqlQuery += ",IFNULL(kind1.name,'') AS kindname1";
			sqlQuery += ",IFNULL(kind1.red,255) AS red1,IFNULL(kind1.green,255) AS green1,IFNULL(kind1.blue,255) AS blue1";
			sqlQuery += ",IFNULL(kind2.name,'') AS kindname2";
			sqlQuery += ",IFNULL(kind2.red,255) AS red2,IFNULL(kind2.green,255) AS green2,IFNULL(kind2.blue,255) AS blue2";
			sqlQuery += ",IFNULL(kind3.name,'') AS kindname3";
			sqlQuery += ",IFNULL(kind3.red,255) AS red3,IFNULL(kind3.green,255) AS green3,IFNULL(kind3.blue,255) AS blue3";
			sqlQuery += ",IFNULL(kind4.name,'') AS kindname4";
			sqlQuery += ",IFNULL(kind4.red,255) AS red4,IFNULL(kind4.green,255) AS green4,IFNULL(kind4.blue,255) AS blue4";
			sqlQuery += ",IFNULL(kind5.name,'') AS kindname5";
			sqlQuery += ",IFNULL(kind5.red,255) AS red5,IFNULL(kind5.green,255) AS green5,IFNULL(kind5.blue,255) AS blue5";

			
			sqlQuery += " FROM";
			sqlQuery += " messagetbl AS message";
			// LEFT JOINs keep the message row when a kind id has no matching kindtbl row, for
			// example an id of 0.
			sqlQuery += " LEFT JOIN kindtbl AS kind1 ON kind1.id = message.kindid1";
			sqlQuery += " LEFT JOIN kindtbl AS kind2 ON kind2.id = message.kindid2";
			sqlQuery += " LEFT JOIN kindtbl AS kind3 ON kind3.id = message.kindid3";
			sqlQuery += " LEFT JOIN kindtbl AS kind4 ON kind4.id = message.kindid4";
			sqlQuery += " LEFT JOIN kindtbl AS kind5 ON kind5.id = message.kindid5";
			sqlQuery += " WHERE";
			// The integer id is appended directly, so the query matches at most the row with that
			// primary id.
			sqlQuery += " message.id = " + tblid;

			// A null result is taken to mean no matching row; otherwise the columns are read
			// straight away, so the result must already be positioned on the row.
			rsMessage_Kind = dbMessage_Kind.readSequential(sqlQuery,prgname);
			if (rsMessage_Kind != null) {

				//変数設定
				tblcontent1 = rsMessage_Kind.getString("content1");
				tblkindid1 = rsMessage_Kind.getInt("kindid1");
				tblkindname1 = rsMessage_Kind.getString("kindname1");
				tblkindid2 = rsMessage_Kind.getInt("kindid2");
				tblkindname2 = rsMessage_Kind.getString("kindname2");
				tblkindid3 = rsMessage_Kind.getInt("kindid3");
				tblkindname3 = rsMessage_Kind.getString("kindname3");
				tblkindid4 = rsMessage_Kind.getInt("kindid4");
				tblkindname4 = rsMessage_Kind.getString("kindname4");
				tblkindid5 = rsMessage_Kind.getInt("kindid5");
				tblkindname5 = rsMessage_Kind.getString("kindname5");

				tbladddate = rsMessage_Kind.getString("adddate");
				tbluptdate =rsMessage_Kind.getString("uptdate");
			} else {
				//テーブルからデータ抽出する		対象無
				tblcontent1 = "";
				tblkindid1 = 0;
				tblkindname1 = "";
				tblkindid2 = 0;
				tblkindname2 = "";
				tblkindid3 = 0;
				tblkindname3 = "";
				tblkindid4 = 0;
				tblkindname4 = "";
				tblkindid5 = 0;
				tblkindname5 = "";
				tbladddate = "";
				tbluptdate = "";
			}

			//画面表示パラメータ
			txtcontent1.setText(tblcontent1);
			// If a stored name is not among the combo items, setSelectedItem on a non-editable
			// combo leaves the previous selection in place.
			if (tblkindid1 == 0) {
				cmbgroup1.setSelectedIndex(0);
			} else {
				 cmbgroup1.setSelectedItem(tblkindname1);
			}
			if (tblkindid2 == 0) {
				cmbgroup2.setSelectedIndex(0);
			} else {
				 cmbgroup2.setSelectedItem(tblkindname2);
			}
			if (tblkindid3 == 0) {
				cmbgroup3.setSelectedIndex(0);
			} else {
				 cmbgroup3.setSelectedItem(tblkindname3);
			}
			if (tblkindid4 == 0) {
				cmbgroup4.setSelectedIndex(0);
			} else {
				 cmbgroup4.setSelectedItem(tblkindname4);
			}
			if (tblkindid5 == 0) {
				cmbgroup5.setSelectedIndex(0);
			} else {
				 cmbgroup5.setSelectedItem(tblkindname5);
			}
			
		}catch(Exception e ) {
		    // The log line holds the program name, the line of the first stack frame, the
		    // exception class and its message.
		    StackTraceElement[] st = e.getStackTrace();//例外メッセージを取得する
		    String strLog =prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() +": " + e.getMessage();
		    logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();//例外発生メッセージを出力
		}finally{		//最後は必ず実行される
			// Runs on success and on error, so this dialog never keeps a connection open between
			// actions.
			dbMessage_Kind.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	//コンポーネントの動作制御
	private void setGroup(String p_grp) {
		//追加・更新
		if (p_grp.equals("add") || p_grp.equals("mdy")) {
			//機能ボタン
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			//上段
			txtcontent1.setFocusable(true);
			cmbgroup1.setFocusable(true);
			cmbgroup2.setFocusable(true);
			cmbgroup3.setFocusable(true);
			cmbgroup4.setFocusable(true);
			cmbgroup5.setFocusable(true);
			//フォーカスの設定
			txtcontent1.requestFocus(true);
		} if (p_grp.equals("del")) {
			//機能ボタン
			btnend.setEnabled(true);
			// In delete mode the fields are locked and cancel is off, but update stays on because
			// it confirms the deletion.
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			//上段
			txtcontent1.setFocusable(false);
			cmbgroup1.setEnabled(false);
			cmbgroup2.setEnabled(false);
			cmbgroup3.setEnabled(false);
			cmbgroup4.setEnabled(false);
			cmbgroup5.setEnabled(false);
		} if (p_grp.equals("rtn")) {
			//機能ボタン
			btnend.setEnabled(true);
			// After a completed action only the back button stays on, and every input is locked.
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			//上段
			txtcontent1.setFocusable(false);
			cmbgroup1.setEnabled(false);
			cmbgroup2.setEnabled(false);
			cmbgroup3.setEnabled(false);
			cmbgroup4.setEnabled(false);
			cmbgroup5.setEnabled(false);
		}
	}
	//復帰用項目チェックリターンコード
	private boolean setRtnCode(KaigoItemCheck p_obj) {
		boolean rtncode = true;
		if(p_obj.getRtncode() == true) {
			rtncode = true;
		}else {
			//エラーメッセージを最終行に表示する
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}
	//メモチェック
	private boolean chkContext1() {
		lblmsg.setText("");					//エラーメッセージクリア
		// checkmemo returns a check object that replaces the field, and setRtnCode then reads its
		// return code and message.
		kaigoItemCheck = kaigoItemCheck.checkmemo(txtcontent1.getText(),true);
		return setRtnCode(kaigoItemCheck);
	}
	//項目のチェック
	private boolean chkItem() {
		lblmsg.setText("");					//エラーメッセージクリア

		// The memo is checked first, then service 1; for example, a valid memo with combo 1 at
		// index 0 shows "１件目は必ず選択してください。" and returns false, while services 2 to 5 may stay at
		// index 0.
		if(!chkContext1()) return false;
		//サービス名１は未入力は、エラーメッセージを表示
		if (cmbgroup1.getSelectedIndex() == 0 ) {
			lblmsg.setText("１件目は必ず選択してください。");		//エラーメッセージ
			return false;
		}
		return true;
	}

    //メモの追加
	private boolean messageInsert() {

		boolean rtnCode = false;

		//現在日時を取得
		Date date = new Date();
		// A 17-digit string down to milliseconds, so stored timestamps sort in time order as plain
		// text.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		//DB追加処理
		try{
			cnSQLite = new CnSQLite();
	        dbMessage = new DbMessage();
	        //連携データ更新
			cnSQLite.dataAutoCommit(false,prgname);			//自動コミットを一時的にOFF
			//更新用変数の設定
			dbMessage.id = 0;
			dbMessage.code = "MEMO";
			dbMessage.content1 = txtcontent1.getText();	//メモ
			dbMessage.content2 = "";
			// Turns each combo's index into a kind id through arykindid; index 0 stores
			// arykindid[0].
			dbMessage.kindid1 = arykindid[cmbgroup1.getSelectedIndex()];	//サービスＩＤ
			dbMessage.kindid2 = arykindid[cmbgroup2.getSelectedIndex()];	//サービスＩＤ
			dbMessage.kindid3 = arykindid[cmbgroup3.getSelectedIndex()];	//サービスＩＤ
			dbMessage.kindid4 = arykindid[cmbgroup4.getSelectedIndex()];	//サービスＩＤ
			dbMessage.kindid5 = arykindid[cmbgroup5.getSelectedIndex()];	//サービスＩＤ
			// A new row gets the same time as its creation and update stamps.
			dbMessage.adddate = nowDate;						//登録日時
			dbMessage.uptdate = nowDate;						//修正日時
			//DB追加処理
			rtnCode = dbMessage.dataInsert(prgname);
			if (!rtnCode) {		//エラーの場合
		        //トランザクションをロールバックさせる
		        cnSQLite.dataRollback(prgname);
				return false;
			}
		    //トランザクションをコミットさせる
		    cnSQLite.dataCommit(prgname);
		    cnSQLite.dataAutoCommit(true,prgname);
		}catch(Exception e ) {
	        //トランザクションをロールバックさせる
	        cnSQLite.dataRollback(prgname);
		    StackTraceElement[] st = e.getStackTrace();//例外メッセージを取得する
		    String strLog =prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() +": " + e.getMessage();
		    logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();//例外発生メッセージを出力
			return false;
		}finally{		//最後は必ず実行される
			dbMessage.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}
    //メモ情報の更新
	private boolean messageUpdate() {
		boolean rtnCode = false;

		//現在日時を取得
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		//DB更新処理
		try{
			cnSQLite = new CnSQLite();
	        dbMessage = new DbMessage();

	        //連携データ更新
			cnSQLite.dataAutoCommit(false,prgname);		//自動コミットを一時的にOFF
			//更新用変数の設定
			dbMessage.id = tblid;
			dbMessage.code = "MEMO";
			dbMessage.content1 = txtcontent1.getText();	//メモ
			dbMessage.content2 = "";
			dbMessage.kindid1 = arykindid[cmbgroup1.getSelectedIndex()];	//サービスＩＤ１
			dbMessage.kindid2 = arykindid[cmbgroup2.getSelectedIndex()];	//サービスＩＤ２
			dbMessage.kindid3 = arykindid[cmbgroup3.getSelectedIndex()];	//サービスＩＤ３
			dbMessage.kindid4 = arykindid[cmbgroup4.getSelectedIndex()];	//サービスＩＤ４
			dbMessage.kindid5 = arykindid[cmbgroup5.getSelectedIndex()];	//サービスＩＤ５
			// Keeps the creation time read by setInitial and refreshes only the update time.
			dbMessage.adddate = tbladddate;					//登録日時
			dbMessage.uptdate = nowDate;						//日時

			//DB更新処理
			rtnCode = dbMessage.dataUpdate(prgname);
			if (!rtnCode) {		//エラーの場合
		        //トランザクションをロールバックさせる
		        cnSQLite.dataRollback(prgname);
				return false;
			}
		    //トランザクションをコミットさせる
		    cnSQLite.dataCommit(prgname);
		    cnSQLite.dataAutoCommit(true,prgname);
		}catch(Exception e ) {
	        //トランザクションをロールバックさせる
	        cnSQLite.dataRollback(prgname);
		    StackTraceElement[] st = e.getStackTrace();//例外メッセージを取得する
		    String strLog =prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() +": " + e.getMessage();
		    logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();//例外発生メッセージを出力
			return false;
		}finally{		//最後は必ず実行される
			dbMessage.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}

    //メモ情報の削除
	private boolean messageDelete() {
		boolean rtnCode = false;

		//DB削除処理
		try{
			cnSQLite = new CnSQLite();
	        dbMessage = new DbMessage();
	        //連携データ更新
			cnSQLite.dataAutoCommit(false,prgname);			//自動コミットを一時的にOFF
			//更新用変数の設定
			dbMessage.id = tblid;
			dbMessage.code = "MEMO";
			dbMessage.content1 = txtcontent1.getText();	//メモ
			dbMessage.content2 = "";
			dbMessage.kindid1 = arykindid[cmbgroup1.getSelectedIndex()];	//サービスＩＤ１
			dbMessage.kindid2 = arykindid[cmbgroup2.getSelectedIndex()];	//サービスＩＤ２
			dbMessage.kindid3 = arykindid[cmbgroup3.getSelectedIndex()];	//サービスＩＤ３
			dbMessage.kindid4 = arykindid[cmbgroup4.getSelectedIndex()];	//サービスＩＤ４
			dbMessage.kindid5 = arykindid[cmbgroup5.getSelectedIndex()];	//サービスＩＤ５
			dbMessage.adddate = tbladddate;					//登録日時
			dbMessage.uptdate = tbluptdate;					//日時

			//DB削除処理
			rtnCode = dbMessage.dataDelete(prgname);
			if (!rtnCode) {		//エラーの場合
		        //トランザクションをロールバックさせる
		        cnSQLite.dataRollback(prgname);
				return false;
			}
		    //トランザクションをコミットさせる
		    cnSQLite.dataCommit(prgname);
		    cnSQLite.dataAutoCommit(true,prgname);
		}catch(Exception e ) {
	        //トランザクションをロールバックさせる
	        cnSQLite.dataRollback(prgname);
		    StackTraceElement[] st = e.getStackTrace();//例外メッセージを取得する
		    String strLog =prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() +": " + e.getMessage();
		    logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();//例外発生メッセージを出力
			return false;
		}finally{		//最後は必ず実行される
			dbMessage.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}
}
