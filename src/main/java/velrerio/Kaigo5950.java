/*
 * A modal dialog for editing two guidance texts stored in messagetbl under the codes USER and
 * HELP. The constructor builds the panel, and setItem creates the controls and then calls
 * readMessage, which fills both fields and sets usermode and helpmode to "mdy" when a row was
 * found, "add" when not, or "rtn" on a read error. setGroup turns those modes into enabled or
 * locked controls. The update button validates both fields through chkItem, then inserts or
 * updates each row in its own transaction. Each read or write opens a fresh connection and closes
 * it in its finally block.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbMessage;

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
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoItemCheck;
import subroutine.LogWrite;

public class Kaigo5950 extends JDialog {
	private static final long serialVersionUID = 1L;
	private final String prgname = "Kaigo5950";
	public static JFrame frame = null;
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	private String sqlQuery;// SQLクエリー文字列
	/**
	 * Holds the name of the field that last gained focus, or "btnupt" during an update click. Each
	 * field's focusLost handler validates only when this still names that field.
	 */
	private String itemName = null;
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JTextField txtusermsg = null;
	private JTextField txthelpmsg = null;
	private JLabel lblusermsg = null;
	private JLabel lblhelpmsg = null;
	private JLabel lblmsg = null;
	/**
	 * Id of the USER row found by readMessage, or 0 when none was found; updateUsermsg uses it to
	 * pick the row to overwrite.
	 */
	private int userid = 0;// id
	/**
	 * Takes the value "add", "mdy" or "rtn"; setGroup and the update button branch on it, so it
	 * must be non-null before either runs.
	 */
	private String usermode = null;// 利用者案内 追加編集区分
	private int helpid = 0;// id
	private String helpmode = null;// 介護者案内 追加編集区分
	/**
	 * cnSQLite, dbMessage and rsMessage are replaced at the start of every read or write and
	 * closed in that method's finally block.
	 */
	private CnSQLite cnSQLite; // データベースコネクション
	private DbMessage dbMessage; // DBアクセス メッセージテーブル
	private ResultSet rsMessage; // DBテーブルリードセット
	private LogWrite logWrite = new LogWrite();// ログ出力
	/**
	 * Reassigned to the object each check returns; setRtnCode reads the result code and error text
	 * from it.
	 */
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();
	
	/**
	 * The order matters here: the panel must exist before setItem adds to it. setItem also creates
	 * the controls before readMessage writes into them. setGroup needs the modes that readMessage
	 * sets. When model is true, setVisible blocks the caller until the dialog is hidden.
	 */
	public Kaigo5950(JFrame f, String title, boolean model) {
		// スーパークラスのコンストラクタを呼び出す
		super(f, title, model);
		// このクラスを変数に格納
		this.jDialog = this;
		// ウィンドウサイズを取得設定する
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// Scales the base size of 420 by 255, which matches the panel's preferred size, for the
		// current OS; the first two array elements are the width and the height.
		int[] dimension = size.calcSize(CommonArea.osName, 420, 255);
		setSize(dimension[0], dimension[1]);
		setLocationRelativeTo(null); //画面中央表示
		this.add(getJPanel(), null);
		setItem();
		setGroup(usermode, helpmode);
		setVisible(true);
	}
	
	//画面表示
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
    		jPanel.setPreferredSize(new Dimension(420, 255));
			// With a null layout, every component is placed by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	
	//閉じるボタン
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(320,10,79,29);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog, so the object and its fields stay as they are.
					jDialog.setVisible(false);
				}
			});
		}
		return btnend;
	}
		
	//取消ボタン
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(320,175,79,29);
			btncan.setText("取消");
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Discards unsaved edits by reading both rows again, which also recomputes
					// both modes before the controls are re-enabled.
					readMessage();
					setGroup(usermode,helpmode);
					return;
				}
			});
		}
		return btncan;
	}
	
	//更新ボタン
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(240,175,79,29);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Set before chkItem so that focus moves caused by a failed check do not start
					// a second focusLost check for the field being left.
					itemName = "btnupt";
					if(chkItem()){
						// One click can write both the USER and the HELP row; the HELP checks run
						// only when the USER write succeeded. setGroup("rtn","rtn") locks the form
						// after the first write, but the later checks still run in the same click.
						boolean userok = true;
						// Example: the USER row exists and the HELP row does not, so usermode is
						// "mdy" and helpmode is "add". The USER row is updated by userid, then the
						// HELP row is inserted. If both modes are "rtn", no branch writes.
						if(usermode.equals("add")){
							userok = insertUsermsg();
							if(userok){
								setGroup("rtn","rtn");
								lblmsg.setText("更新しました。");		
							}
						}
						if(usermode.equals("mdy")){
							userok = updateUsermsg();
							if(userok){
								setGroup("rtn","rtn");
								lblmsg.setText("更新しました。");		
							}
						}
						if(userok && helpmode.equals("add")){
							if(insertHelpmsg()){
								setGroup("rtn","rtn");
								lblmsg.setText("更新しました。");		
							}
						}
						if(userok && helpmode.equals("mdy")){
							if(updateHelpmsg()){
								setGroup("rtn","rtn");
								lblmsg.setText("更新しました。");		
							}
						}
					}	
					return;
				}
			});
		}
		return btnupt;
	}
	
	//利用者案内
	private JTextField getTxtusermsg() {
		if (txtusermsg == null) {
			txtusermsg = new JTextField();
			txtusermsg.setBounds(20,70,379,24);
			txtusermsg.setBorder(new LineBorder(Color.GRAY));
			txtusermsg.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e){
					// Enter runs the full check of both fields but writes nothing; on failure,
					// focus goes to the field that failed.
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txtusermsg.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null; 
					subsets = new Character.Subset[]{InputSubset.KANJI};
					// Limits the input method to the kanji subset while this field has focus.
					txtusermsg.getInputContext().setCharacterSubsets(subsets);
					// A yellow background marks the focused field, and focusLost sets it back to
					// white.
					txtusermsg.setBackground(new Color(255, 255, 0));
					itemName = "txtusermsg";
				}
				@Override
				public void focusLost(FocusEvent e) {
					txtusermsg.setBackground(new Color(255, 255, 255));
					// If an update click or a failed check moved focus, itemName names something
					// else, and this check is skipped.
					if(itemName.equals("txtusermsg")){
						chkUsermsg();
					}
				}
			});
		}
		return txtusermsg;
	}
		
	//介護者案内
	private JTextField getTxthelpmsg() {
		if (txthelpmsg == null) {
			txthelpmsg = new JTextField();
			txthelpmsg.setBounds(20,125,379,24);
			txthelpmsg.setBorder(new LineBorder(Color.GRAY));
			txthelpmsg.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode() == KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});
			txthelpmsg.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null; 
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txthelpmsg.getInputContext().setCharacterSubsets(subsets);
					txthelpmsg.setBackground(new Color(255, 255, 0));
					itemName = "txthelpmsg";
				}
				@Override
				public void focusLost(FocusEvent e) {
					txthelpmsg.setBackground(new Color(255, 255, 255));
					// Same guard as for the user field: this checks only when this field was the
					// last one to gain focus.
					if(itemName.equals("txthelpmsg")){
						chkHelpmsg();
					}
				}
			});
		}
		return txthelpmsg;
	}

	//××××××××××××××××××××××××××××××××××××××××
	//**　目的　　：　項目の属性をセット
	//**　戻り値　：　なし
	//××××××××××××××××××××××××××××××××××××××××
	private void setItem(){
		//利用者案内
	    this.lblusermsg = new JLabel();
	    // The label sits directly above the user field at y 70; the help label sits above its
	    // field at y 125 in the same way.
	    setLabel(this.lblusermsg,20,50,379,19,"利用者案内",Color.BLACK);
	    this.jPanel.add(this.lblusermsg);
	    
	    //介護者案内
	    this.lblhelpmsg = new JLabel();
	    setLabel(this.lblhelpmsg,20,105,379,19,"介護者案内",Color.BLACK);
	    this.jPanel.add(this.lblhelpmsg);

	    //メッセージ
	    this.lblmsg = new JLabel();
	    // Sits between the help field and the buttons and shows, in red, either the first
	    // validation error or the success text.
	    this.lblmsg.setBounds(20,150,300,20);
	    this.lblmsg.setForeground(Color.red);
	    this.lblmsg.setText("");
	    this.jPanel.add(this.lblmsg);
	    
		//閉じるボタン
		this.jPanel.add(getBtnend(), null);
		
		//取消ボタン
		this.jPanel.add(getBtncan(), null);
		
		//更新ボタン
		this.jPanel.add(getBtnupt(), null);
		
		//利用者案内
		this.jPanel.add(getTxtusermsg(), null);

		//介護者案内
		this.jPanel.add(getTxthelpmsg(), null);
		
		//DBデータ読込み、追加編集区分確認
		readMessage();
	}
	
//××××××××××××××××××××××××××××××××××××××××
	//**　目的　　：　ラベル属性セット
	//**　戻り値　：　なし
	//××××××××××××××××××××××××××××××××××××××××
	private void setLabel(JLabel lnkname, int posx,int posy, int width,int height, String title, Color color){
		lnkname.setBounds(posx,posy,width,height);
		lnkname.setHorizontalAlignment(JLabel.CENTER);
		lnkname.setBackground(new Color(230, 230, 230));
		// JLabel is not opaque by default, so without this line the grey background would not be
		// painted.
		lnkname.setOpaque(true);
		lnkname.setBorder(new LineBorder(Color.BLACK));
		lnkname.setForeground(color);
		lnkname.setText(title);
	}
	
	//××××××××××××××××××××××××××××××××××××××××
	//**　目的　　：　パラメーターセット
	//**　戻り値　：　なし
	//××××××××××××××××××××××××××××××××××××××××
	private void setGroup(String p_user, String p_help){
		// Both blocks can run; the "rtn" block comes second, so it wins and locks the form.
		// Example: ("mdy","add") runs only the first block, while ("rtn","rtn") runs only the
		// second. Both arguments must be non-null.
		if(p_user.equals("add") || p_user.equals("mdy") 
				|| p_help.equals("add") || p_help.equals("mdy")){
			this.btnend.setEnabled(true);
			this.btncan.setEnabled(true);
			this.btnupt.setEnabled(true);
			this.txtusermsg.setFocusable(true);
			this.txthelpmsg.setFocusable(true);
			this.txtusermsg.requestFocus(true);
		}
		
		if(p_user.equals("rtn") || p_help.equals("rtn")){
			this.btnend.setEnabled(true);
			this.btncan.setEnabled(false);
			this.btnupt.setEnabled(false);
			this.txtusermsg.setEnabled(false);
			this.txthelpmsg.setEnabled(false);
		}	
	}
	
	//××××××××××××××××××××××××××××××××××××××××
	//**　目的　　：　リターンコードセット
	//**　戻り値　：　true:正常 false:エラー
	//××××××××××××××××××××××××××××××××××××××××
	private boolean setRtnCode(KaigoItemCheck p_obj){
		boolean rtncode = true;
		// On success lblmsg is left alone, because callers have already cleared it. On failure,
		// the checker's error text is shown.
		if(p_obj.getRtncode()){
			rtncode = true;
		} else{
			this.lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}
	
	//××××××××××××××××××××××××××××××××××××××××
	//**　目的　　：　利用者案内チェック
	//**　戻り値　：　true:正常 false:エラー
	//××××××××××××××××××××××××××××××××××××××××
	private boolean chkUsermsg(){
		// Cleared first so that an earlier error disappears when this check passes.
		this.lblmsg.setText("");
		this.kaigoItemCheck = this.kaigoItemCheck.checkusermsg(this.txtusermsg.getText(),false);
		return setRtnCode(this.kaigoItemCheck);
	}
	
	//××××××××××××××××××××××××××××××××××××××××
	//**　目的　　：　介護者案内チェック
	//**　戻り値　：　true:正常 false:エラー
	//××××××××××××××××××××××××××××××××××××××××
	private boolean chkHelpmsg(){
		this.lblmsg.setText("");
		this.kaigoItemCheck = this.kaigoItemCheck.checkhelpmsg(this.txthelpmsg.getText(),false);
		return setRtnCode(this.kaigoItemCheck);
	}

	//××××××××××××××××××××××××××××××××××××××××
	//**　目的　　：　項目編集チェック
	//**　戻り値　：　true:正常 false:エラー
	//××××××××××××××××××××××××××××××××××××××××
	private boolean chkItem(){
		// The USER field is checked first. If it fails, the HELP field is not checked, so only one
		// error shows at a time.
		this.lblmsg.setText("");
		//１利用者案内
		if (!chkUsermsg()){
			// Moving focus here fires focusGained, which sets itemName to this field.
			this.txtusermsg.requestFocus();
			return false;
		}
		//２介護者案内
		if (!chkHelpmsg()){
			this.txthelpmsg.requestFocus();
			return false;
		}		
		return true; //正常終了
	}
	
	//××××××××××××××××××××××××××××××××××××××××
	//**　目的　　：　案内メッセージ読み込み
	//**　戻り値　：　なし
	//××××××××××××××××××××××××××××××××××××××××
	private void readMessage(){
		// Each code is read separately. A non-null result counts as an existing row, and its
		// columns are read straight from the returned set without calling next().
		try {
			//データベースコネクション作成
			this.cnSQLite = new CnSQLite();
			//DBメッセージアクセス初期化
			this.dbMessage = new DbMessage();
			this.rsMessage = null;
			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " id,content1";
			this.sqlQuery += " FROM";
			this.sqlQuery += " messagetbl AS message";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " code = 'USER'";
			this.rsMessage = this.dbMessage.readSequential(this.sqlQuery,prgname);
			if(this.rsMessage != null){
				this.txtusermsg.setText(this.rsMessage.getString("content1"));
				this.userid = this.rsMessage.getInt("id");
				// The row exists, so its id is kept for the later update.
				this.usermode = "mdy";
			} else{
				this.txtusermsg.setText("");
				this.userid = 0;
				// No row was found, so the update button inserts one instead.
				this.usermode = "add";
			}
			
			this.sqlQuery = "";
			this.sqlQuery += " SELECT";
			this.sqlQuery += " id,content1";
			this.sqlQuery += " FROM";
			this.sqlQuery += " messagetbl AS message";
			this.sqlQuery += " WHERE";
			this.sqlQuery += " code = 'HELP'";
			this.rsMessage = this.dbMessage.readSequential(this.sqlQuery,prgname);
			if(this.rsMessage != null){
				this.txthelpmsg.setText(this.rsMessage.getString("content1"));
				this.helpid = this.rsMessage.getInt("id");
				this.helpmode = "mdy";
			} else{
				this.txthelpmsg.setText("");
				this.helpid = 0;
				this.helpmode = "add";
			}		
		} catch (Exception e) {
            StackTraceElement[] st = e.getStackTrace();
			// The log line has the form program name, "=", the line of the top stack frame, the
			// exception class, and its message.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			// Both modes become "rtn" so that the constructor's or the cancel button's setGroup
			// call locks the form after a read failure.
			this.usermode = "rtn";
			this.helpmode = "rtn";
		}finally{
			//DBクローズ
			this.dbMessage.closeDB(this.prgname);
			//DBコネクションクローズ
			this.cnSQLite.closeCN();
		}
		return;
	}

	//××××××××××××××××××××××××××××××××××××××××
	//**　目的　　：　利用者案内を追加する
	//**　戻り値　：　true:正常 false:エラー
	//××××××××××××××××××××××××××××××××××××××××
	private boolean insertUsermsg(){
		// Starts false, and true is returned only after the commit; every path reaches the finally
		// block that closes the access object and the connection.
		boolean rtnCode = false;
		Date date = new Date();
		// Gives a 17-character stamp running from year to milliseconds, which sorts in time order
		// as text.
		SimpleDateFormat fmt = new SimpleDateFormat( "yyyyMMddHHmmssSSS" );
		String nowDate = fmt.format(date);
		try {
			//データベースコネクション作成
			this.cnSQLite = new CnSQLite();
			//メッセージアクセス初期化
			this.dbMessage = new DbMessage();
			this.rsMessage = null;
			//オートコミット停止
			this.cnSQLite.dataAutoCommit(false,this.prgname);
			
			//パラメーターセット
			this.dbMessage.id = 0;
			// An id of 0 is passed for the new row; content1 and content2 both get the same field
			// text, and every kind id is 0.
			this.dbMessage.code = "USER";
			this.dbMessage.content1 = this.txtusermsg.getText();
			this.dbMessage.content2 = this.txtusermsg.getText();
			this.dbMessage.kindid1 = 0;
			this.dbMessage.kindid2 = 0;
			this.dbMessage.kindid3 = 0;
			this.dbMessage.kindid4 = 0;
			this.dbMessage.kindid5 = 0;
			this.dbMessage.adddate = nowDate;
			this.dbMessage.uptdate = nowDate;
			//データインサート
			rtnCode = this.dbMessage.dataInsert(this.prgname);
			// If the insert reports failure, it is rolled back and false is returned; the finally
			// block still closes both objects.
			if(!rtnCode){
				this.cnSQLite.dataRollback(this.prgname); //ロールバック
				return false; //処理中断
			}
			//トランザクションをコミット
			this.cnSQLite.dataCommit(this.prgname);
			//オートコミット再開
			this.cnSQLite.dataAutoCommit(true,this.prgname);
		} catch (Exception e) {
			//トランザクションをロールバック
			this.cnSQLite.dataRollback(this.prgname);
            StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			return false; //処理中断
		}finally{
			//DBクローズ
			this.dbMessage.closeDB(this.prgname);
			//DBコネクションクローズ
			this.cnSQLite.closeCN();
		}
		// Reached only after a commit, and the update button shows its success message only in
		// that case.
		return true;
	}
	
	//××××××××××××××××××××××××××××××××××××××××
	//**　目的　　：　介護者案内を追加する
	//**　戻り値　：　true:正常 false:エラー
	//××××××××××××××××××××××××××××××××××××××××
	private boolean insertHelpmsg(){
		// Works the same way as insertUsermsg, but writes code HELP from the help field.
		boolean rtnCode = false;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat( "yyyyMMddHHmmssSSS" );
		String nowDate = fmt.format(date);
		try {
			//データベースコネクション作成
			this.cnSQLite = new CnSQLite();
			//メッセージアクセス初期化
			this.dbMessage = new DbMessage();
			this.rsMessage = null;
			//オートコミット停止
			this.cnSQLite.dataAutoCommit(false,this.prgname);
		
			//パラメーターセット
			this.dbMessage.id = 0;
			this.dbMessage.code = "HELP";
			this.dbMessage.content1 = this.txthelpmsg.getText();
			this.dbMessage.content2 = this.txthelpmsg.getText();
			this.dbMessage.kindid1 = 0;
			this.dbMessage.kindid2 = 0;
			this.dbMessage.kindid3 = 0;
			this.dbMessage.kindid4 = 0;
			this.dbMessage.kindid5 = 0;
			this.dbMessage.adddate = nowDate;
			this.dbMessage.uptdate = nowDate;
			//データインサート
			rtnCode = this.dbMessage.dataInsert(this.prgname);
			if(!rtnCode){
				this.cnSQLite.dataRollback(this.prgname); //ロールバック
				return false; //処理中断
			} 
			//トランザクションをコミット
			this.cnSQLite.dataCommit(this.prgname);
			//オートコミット再開
			this.cnSQLite.dataAutoCommit(true,this.prgname);
		} catch (Exception e) {
			//トランザクションをロールバック
			this.cnSQLite.dataRollback(this.prgname);
            StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			return false; //処理中断
		}finally{
			//DBクローズ
			this.dbMessage.closeDB(this.prgname);
			//DBコネクションクローズ
			this.cnSQLite.closeCN();
		}
		return true; //処理終了
	}
	
	//××××××××××××××××××××××××××××××××××××××××
	//**　目的　　：　利用者案内を更新する
	//**　戻り値　：　true:正常 false:エラー
	//××××××××××××××××××××××××××××××××××××××××
	private boolean updateUsermsg(){
		// Overwrites the row whose id readMessage stored in userid, inside one transaction, with
		// both content columns set to the field text.
		boolean rtnCode = false;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat( "yyyyMMddHHmmssSSS" );
		String nowDate = fmt.format(date);
		try {
			//データベースコネクション作成
			this.cnSQLite = new CnSQLite();
			//DBメッセージアクセス初期化
			this.dbMessage = new DbMessage();
			this.rsMessage = null;
			//オートコミット停止
			this.cnSQLite.dataAutoCommit(false,this.prgname);
			
			// The id chosen when the dialog opened or on the last cancel decides which row
			// dataUpdate changes.
			this.dbMessage.id = this.userid;
			this.dbMessage.code = "USER";
			this.dbMessage.content1 = this.txtusermsg.getText();
			this.dbMessage.content2 = this.txtusermsg.getText();
			this.dbMessage.kindid1 = 0;
			this.dbMessage.kindid2 = 0;
			this.dbMessage.kindid3 = 0;
			this.dbMessage.kindid4 = 0;
			this.dbMessage.kindid5 = 0;
			this.dbMessage.adddate = nowDate;
			this.dbMessage.uptdate = nowDate;
			// A false result from dataUpdate is rolled back and returned as false, just as a
			// thrown exception is.
			rtnCode = this.dbMessage.dataUpdate(this.prgname);
			if(!rtnCode){
				this.cnSQLite.dataRollback(this.prgname); //ロールバック
				return false; //処理中断
			} 
			//トランザクションをコミット
			this.cnSQLite.dataCommit(this.prgname);
			//オートコミット再開
			this.cnSQLite.dataAutoCommit(true,this.prgname);
		} catch (Exception e) {
			//トランザクションをロールバック
			this.cnSQLite.dataRollback(this.prgname);
            StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			return false; //処理中断
		}finally{
			//DBクローズ
			this.dbMessage.closeDB(this.prgname);
			//DBコネクションクローズ
			this.cnSQLite.closeCN();
		}
		return true; //処理終了
	}	
	//××××××××××××××××××××××××××××××××××××××××
	//**　目的　　：　介護者案内を更新する
	//**　戻り値　：　true:正常 false:エラー
	//××××××××××××××××××××××××××××××××××××××××
	private boolean updateHelpmsg(){
		// Works the same way as updateUsermsg, but targets helpid under code HELP with the help
		// field's text.
		boolean rtnCode = false;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat( "yyyyMMddHHmmssSSS" );
		String nowDate = fmt.format(date);
		try {
			//データベースコネクション作成
			this.cnSQLite = new CnSQLite();
			//DBメッセージアクセス初期化
			this.dbMessage = new DbMessage();
			this.rsMessage = null;
			//オートコミット停止
			this.cnSQLite.dataAutoCommit(false,this.prgname);
			
			// helpid was set by the last readMessage; it is nonzero here because the update button
			// calls this method only in "mdy" mode.
			this.dbMessage.id = this.helpid;
			this.dbMessage.code = "HELP";
			this.dbMessage.content1 = this.txthelpmsg.getText();
			this.dbMessage.content2 = this.txthelpmsg.getText();
			this.dbMessage.kindid1 = 0;
			this.dbMessage.kindid2 = 0;
			this.dbMessage.kindid3 = 0;
			this.dbMessage.kindid4 = 0;
			this.dbMessage.kindid5 = 0;
			this.dbMessage.adddate = nowDate;
			this.dbMessage.uptdate = nowDate;
			rtnCode = this.dbMessage.dataUpdate(this.prgname);
			if(!rtnCode){
				this.cnSQLite.dataRollback(this.prgname); //ロールバック
				return false; //処理中断
			} 
			//トランザクションをコミット
			this.cnSQLite.dataCommit(this.prgname);
			//オートコミット再開
			this.cnSQLite.dataAutoCommit(true,this.prgname);
		} catch (Exception e) {
			//トランザクションをロールバック
			this.cnSQLite.dataRollback(this.prgname);
            StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			return false; //処理中断
		}finally{
			//DBクローズ
			this.dbMessage.closeDB(this.prgname);
			//DBコネクションクローズ
			this.cnSQLite.closeCN();
		}
		// Returning true lets the update button lock the form with setGroup("rtn","rtn") and show
		// the success text.
		return true; //処理終了
	}		
}
