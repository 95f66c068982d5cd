/*
 * Shows a small modal dialog that adds, changes or deletes one row of affinitytbl, which pairs a
 * user from usertbl with a caregiver from helptbl and rates the pair 良 or 悪. The constructor
 * builds the panel and fills the two name combos from KaigoComboData. For "mdy" and "del" it then
 * loads the row through a joined SELECT, and setGroup enables the controls for the mode. The 更新
 * button runs chkItem and then one of affinityInsert, affinityUpdate or affinityDelete. Each of
 * these opens a CnSQLite connection, wraps the DbAffinity call in a manual commit or rollback, and
 * closes both in finally. A combo's selected index is also the index into its parallel id array,
 * and chkItem treats index 0 as nothing chosen.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbAffinity;
import dbaccess.DbAffinity_Name;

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
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoComboData;
import subroutine.LogWrite;

public class Kaigo5151 extends JDialog {
	//****************************************************************
	//		フィールド
	//****************************************************************
	private static final long serialVersionUID = 1L;

	private final String prgname = "Kaigo5151";
	static public JFrame frame = null;
	private JPanel jPanel = null;
	/**
	 * Holds the SELECT built in setInitial, rebuilt from an empty string on each call.
	 */
	private String sqlQuery;
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JComboBox<String> cmbuser = null;
	private JComboBox<String> cmbhelp = null;
	/**
	 * Holds a blank entry and the ratings 良 and 悪 at indexes 0, 1 and 2; the CRUD methods store
	 * index 1 as mode 0 and index 2 as mode 9.
	 */
	private JComboBox<String> cmbmode = null;

	private JLabel lbluser = null;
	private JLabel lblhelp = null;
	private JLabel lblmode = null;
	/**
	 * Shows both the validation errors from chkItem and the result text after a successful write;
	 * chkItem clears it first.
	 */
	private JLabel lblmsg = null;

	// 引数変数の取り込み
	private String tblmode = null;
	/**
	 * Key of the affinitytbl row to load, update or delete; in "add" mode it is not read, and the
	 * insert passes id 0 instead.
	 */
	private int tblid = 0;
	/**
	 * Creation and change timestamps read in setInitial. Update keeps tbladddate and replaces only
	 * the change time, delete passes both as loaded, and "add" mode blanks them.
	 */
	private String tbladddate = null;
	private String tbluptdate = null;

	// 配列変数
	private int[] aryuserid = null;
	/**
	 * Parallel to aryuserid: a name and the id at the same index belong to one user, so the CRUD
	 * methods turn a combo index straight into an id.
	 */
	private String[] aryusername = null;
	private int[] aryhelpid = null;
	private String[] aryhelpname = null;

	private CnSQLite cnSQLite;
	private DbAffinity_Name dbAffinity_Name;
	private DbAffinity dbAffinity;

	/**
	 * Set by readSequential; a null result is taken as no row found and leaves the combos as they
	 * were.
	 */
	private ResultSet rsAffinity_Name;

	private LogWrite logWrite = new LogWrite();

	private final KaigoComboData kaigoComboData = new KaigoComboData();

	//****************************************************************
	//		コンストラクタ
	//****************************************************************
	public Kaigo5151( JDialog f, String title, boolean model, String p_mode, int p_id ) {
		// With model true the dialog is modal, so the setVisible(true) at the end of the
		// constructor blocks the caller until 戻る hides the dialog.
		super( f, title, model );

		// 引数変数の取り込み
		tblmode = p_mode;
		tblid = p_id;

		// JFrameのサイズ取得
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// GetWindowSize works out the size from the OS name and a base of 340 by 200, returning
		// the width at [0] and the height at [1].
		int dimension[] = size.calcSize(CommonArea.osName, 340, 200);

		// JFrameのサイズ設定
		this.setSize( dimension[0], dimension[1]);

		//ウィンドウの中央を計算
		this.setLocationRelativeTo( null );
		// The panel must exist before setItem, which adds every label, button and combo to jPanel.
		// setItem in turn must run before setInitial and setGroup, which use the combos and
		// buttons it creates.
		this.add(this.getJPanel(), null);

		//項目の設定
		setItem();

		//初期表示
		setInitial();

		//グループ設定
		setGroup(tblmode);

		//該当ダイアログの表示
		this.setVisible(true);
	}
	//****************************************************************
	//		初期表示処理
	//****************************************************************
	private JPanel getJPanel() {
		if(jPanel == null) {
			 jPanel = new JPanel();
			 jPanel.setBackground(new java.awt.Color(240,255,255));
			 jPanel.setPreferredSize(new java.awt.Dimension(340,200));
			 // Absolute layout: each component is placed with setBounds, so the coordinates in the
			 // getters and in setItem fix the whole screen.
			 jPanel.setLayout(null);
		}

		return jPanel;
	}
	//****************************************************************
	//		終了ボタン
	//****************************************************************
	private JButton getBtnend() {
		if(btnend == null) {
			btnend = new JButton();
			btnend.setBounds(240, 10, 79, 29);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			// Hides the dialog rather than disposing it; because the dialog is modal, this returns
			// control to the code that constructed it.
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					setVisible(false);
				}
			});
		}

		return btnend;
	}
	//****************************************************************
	//		更新ボタン
	//****************************************************************
	private JButton getBtnupt() {
		if(btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(160,120,79,29);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					// Nothing is written unless all three combos have a non-zero index.
					if(!chkItem()) { return; }

					// Only the branch for the constructor's mode runs. On success setGroup("rtn")
					// disables 更新, so one dialog makes at most one write. On failure the form
					// stays editable and the error is already logged.
					if(tblmode.equals("add")) {
						if (affinityInsert()) {
							setGroup("rtn");
							lblmsg.setText("登録しました。");
						}
					}

					if(tblmode.equals("mdy")) {
						if (affinityUpdate()) {
							setGroup("rtn");
							lblmsg.setText("更新しました。");
						}
					}

					if(tblmode.equals("del")) {
						if (affinityDelete()) {
							setGroup("rtn");
							lblmsg.setText("削除しました。");
						}
					}
				}
			});
		}

		return btnupt;
	}
	//****************************************************************
	//		取消ボタン
	//****************************************************************
	private JButton getBtncan() {
		if(btncan == null) {
			btncan = new JButton();
			btncan.setBounds(240, 120, 79, 29);
			btncan.setText("取消");
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed( ActionEvent e ) {
					// Reloads the stored row, or clears the form in "add" mode, and then reapplies
					// the mode's enable state, so any edits are dropped.
					setInitial();
					setGroup(tblmode);
				}
			});
		}

		return btncan;
	}
	//****************************************************************
	//		利用者コンボボックス
	//****************************************************************
	private JComboBox<String> getCmbuser() {
		if (cmbuser == null) {
			// Built from aryusername, so setItem must fill that array before this getter runs.
			cmbuser = new JComboBox<String>(aryusername);
			cmbuser.setBounds(20, 70, 119, 24);
			cmbuser.setBackground(Color.white);
			cmbuser.setMaximumRowCount(20);
			cmbuser.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Key code 10 is Enter; it only runs the checks and shows any message, without
					// writing anything.
					if (e.getKeyCode() == 10 ) {
						// Enterキーが押された。
						chkItem();
					}
				}
			});
			cmbuser.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}

		return cmbuser;
	}
	//****************************************************************
	//		介護者コンボボックス
	//****************************************************************
	private JComboBox<String> getCmbhelp() {
		if (cmbhelp == null) {
			cmbhelp = new JComboBox<String>(aryhelpname);
			cmbhelp.setBounds(140, 70, 119, 24);
			cmbhelp.setBackground(Color.white);
			cmbhelp.setMaximumRowCount(20);
			cmbhelp.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == 10 ) {
						// Enterキーが押された。
						chkItem();
					}
				}
			});
			cmbhelp.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}

		return cmbhelp;
	}
	//****************************************************************
	//		相性コンボボックス
	//****************************************************************
	private JComboBox<String> getCmbmode() {
		if (cmbmode == null) {
			cmbmode = new JComboBox<String>();
			cmbmode.setBounds(260, 70, 59, 24);
			cmbmode.setBackground(Color.white);
			// This empty first item is the entry chkItem treats as not chosen.
			cmbmode.addItem("");
			cmbmode.addItem("良");
			cmbmode.addItem("悪");
			cmbmode.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == 10 ) {
						// Enterキーが押された。
						chkItem();
					}
				}
			});
			cmbmode.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}

		return cmbmode;
	}
	//****************************************************************
	//		項目の設定
	//****************************************************************
	private void setItem() {
		//========== コンボボックスデータ取得 ==========

		// 利用者データ取得
		KaigoComboData.DtCmbuserData dtCmbuserData = kaigoComboData.getCmbuserData("cmb");
		// 取得データを配列変数に代入
		aryuserid = dtCmbuserData.getSavid();
		aryusername = dtCmbuserData.getSavname();

		// 介護者データ取得
		KaigoComboData.DtCmbhelpData dtCmbhelpData = kaigoComboData.getCmbhelpData("cmb");
		// 取得データを配列変数に代入
		aryhelpid = dtCmbhelpData.getSavid();
		aryhelpname = dtCmbhelpData.getSavname();

		//========== ラベル作成 ==========

		// 利用者ラベル
		lbluser = new JLabel();
		// Each label sits directly above its combo with the same x and width; for example 利用者 is
		// at x 20, width 119, over cmbuser.
		setLabel(lbluser, 20, 50, 119, 19, "利用者", Color.RED);
		jPanel.add(lbluser, null);

		// 介護者ラベル
		lblhelp = new JLabel();
		setLabel(lblhelp, 140, 50, 119, 19, "介護者", Color.RED);
		jPanel.add(lblhelp, null);

		// 相性ラベル
		lblmode = new JLabel();
		setLabel(lblmode, 260, 50, 59, 19, "相性", Color.RED);
		jPanel.add(lblmode, null);

		// メッセージラベル
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 95, 300, 24);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg, null);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);

		// コンボボックス設定
		jPanel.add(getCmbuser(), null);
		jPanel.add(getCmbhelp(), null);
		jPanel.add(getCmbmode(), null);
	}
	//****************************************************************
	//		ラベルの設定
	//****************************************************************
	private void setLabel( JLabel lnkname, int posx, int posy, int width, int height, String title, Color color) {
		lnkname.setBounds(posx, posy, width, height);
		lnkname.setHorizontalAlignment(SwingConstants.CENTER);
		lnkname.setBackground(new Color(230,230,230));
		lnkname.setOpaque(true);
		lnkname.setBorder(new LineBorder(Color.BLACK));
		lnkname.setForeground(color);
		lnkname.setText(title);
	}
	//****************************************************************
	//		初期表示
	//****************************************************************
	private void setInitial() {
		//モードが新規の場合
		if(tblmode.equals("add")) {
			// In "add" mode the form starts on index 0 of each combo, which chkItem rejects, so
			// all three must be picked before a write.
			cmbuser.setSelectedIndex(0);
			cmbhelp.setSelectedIndex(0);
			cmbmode.setSelectedIndex(0);

			// Dates are left blank here; affinityInsert stamps both with the current time.
			tbladddate = "";
			tbluptdate = "";
		}
		else {
			try {
				cnSQLite = new CnSQLite();
				dbAffinity_Name = new DbAffinity_Name();

				rsAffinity_Name = null;

				sqlQuery = "";
				sqlQuery = sqlQuery + " SELECT";
				sqlQuery = sqlQuery + " affinity.mode AS mode,affinity.adddate AS adddate,affinity.uptdate AS uptdate";
				sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
				sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
				sqlQuery = sqlQuery + ",help.name1 AS helpname1,help.name2 AS helpname2";
				sqlQuery = sqlQuery + ",help.kana1 AS helpkana1,help.kana2 AS helpkana2";
				sqlQuery = sqlQuery + " FROM";
				sqlQuery = sqlQuery + " affinitytbl AS affinity";
				// LEFT JOINs keep the affinity row even when its user or caregiver id has no match
				// in the joined table.
				sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = affinity.userid";
				sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help ON help.id = affinity.helpid";
				sqlQuery = sqlQuery + " WHERE";
				sqlQuery = sqlQuery + " affinity.id = " + this.tblid;
				// The combos hold names, not ids, so the loaded row is matched on name1 followed
				// by name2. A non-editable JComboBox keeps its previous selection when that text
				// is not among its items.
				rsAffinity_Name = dbAffinity_Name.readSequential(sqlQuery, "Kaigo5151");

				//データが存在する
				if(rsAffinity_Name != null) {
					// 利用者名
					String strusername = rsAffinity_Name.getString("username1") + rsAffinity_Name.getString("username2");

					// 介護者名
					String strhelpname = rsAffinity_Name.getString("helpname1") + rsAffinity_Name.getString("helpname2");

					//画面設定＜利用者＞
					cmbuser.setSelectedItem(strusername);

					//画面設定＜介護者＞
					cmbhelp.setSelectedItem(strhelpname);

					// Stored mode 0 shows 良 and any other value shows 悪, the reverse of the 0 and
					// 9 the CRUD methods write.
					if(rsAffinity_Name.getInt("mode") == 0) {
						//画面設定＜相性＞
						cmbmode.setSelectedIndex(1);
					} else {
						//画面設定＜相性＞
						cmbmode.setSelectedIndex(2);
					}

					//登録日時
					tbladddate = rsAffinity_Name.getString("adddate");
					//修正日時
					tbluptdate = rsAffinity_Name.getString("uptdate");
				}
			}
			catch(Exception e){
				// 例外処理の情報を取得
				StackTraceElement[] st = e.getStackTrace();
				// Logs as "Kaigo5151=<line> <exception class>: <message>", where the line comes
				// from the top frame of the stack trace. No message reaches the screen, and
				// finally still closes dbAffinity_Name and the connection.
				String strLog = "Kaigo5151=" +st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
				logWrite.logWrite(CommonArea.log_path, strLog);
				e.printStackTrace();
			}
			finally {
				dbAffinity_Name.closeDB("Kaigo5151");
				cnSQLite.closeCN();
			}
		}

	}
	//****************************************************************
	//		グループ設定
	//****************************************************************
	private void setGroup(String p_grp) {
		//モードが新規・変更の場合
		if(p_grp.equals("add") || (p_grp.equals("mdy"))) {
			// Only 戻る and the combos are touched here; 取消 and 更新 keep their current state, and a
			// JButton starts out enabled.
			btnend.setEnabled(true);
			cmbuser.setEnabled(true);
			cmbhelp.setEnabled(true);
			cmbmode.setEnabled(true);

			cmbuser.setFocusable(true);
			cmbhelp.setFocusable(true);
			cmbmode.setFocusable(true);

			cmbuser.requestFocus(true);
		}
		//モードが削除の場合
		if(p_grp.equals("del")) {
			// Delete shows the loaded row read-only, and 更新 stays enabled to carry out the delete.
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			cmbuser.setEnabled(false);
			cmbhelp.setEnabled(false);
			cmbmode.setEnabled(false);
		}
		//処理完了後の場合
		if(p_grp.equals("rtn")) {
			// After a successful write only 戻る stays enabled, so a further change needs the dialog
			// to be opened again.
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			cmbuser.setEnabled(false);
			cmbhelp.setEnabled(false);
			cmbmode.setEnabled(false);
		}
	}
	//****************************************************************
	//		入力チェック処理
	//****************************************************************
	private boolean chkItem() {
		// メッセージ表示用ラベルの初期化
		lblmsg.setText("");

		// Checks run in screen order and stop at the first blank, moving focus to it. For example,
		// with a user chosen but the caregiver on index 0, only the caregiver message shows.
		if (cmbuser.getSelectedIndex() == 0) {
			lblmsg.setText("利用者を選択してください。");
			cmbuser.requestFocus();
			return false;
		}
		if (cmbhelp.getSelectedIndex() == 0) {
			lblmsg.setText("介護者を選択してください。");
			cmbhelp.requestFocus();
			return false;
		}
		if (cmbmode.getSelectedIndex() == 0) {
			lblmsg.setText("相性を選択してください。");
			cmbmode.requestFocus();
			return false;
		}
		return true;
	}
	//****************************************************************
	//		CRUD SQL処理(CREATE)
	//****************************************************************
	private boolean affinityInsert() {
		boolean rtnCode = false;

		// システムからの現在時刻取得関連宣言
		Date date = new Date();
		// Year down to milliseconds as 17 digits with no separators, so these strings sort in time
		// order.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowdate = fmt.format(date);

		try {
			cnSQLite = new CnSQLite();
			dbAffinity = new DbAffinity();

			// Turns off auto-commit so the insert below is either committed or rolled back as one
			// unit.
			cnSQLite.dataAutoCommit(false, "Kaigo5151");

			dbAffinity.id = 0;
			// Selected indexes go straight into the parallel id arrays; chkItem has already ruled
			// out index 0.
			dbAffinity.userid = aryuserid[cmbuser.getSelectedIndex()];
			dbAffinity.helpid = aryhelpid[cmbhelp.getSelectedIndex()];

			// モード設定処理
			int intmode = cmbmode.getSelectedIndex();
			// Any index other than 2 leaves 0: index 1 (良) gives 0 and index 2 (悪) gives 9.
			dbAffinity.mode = 0;
			switch (intmode) {
			case 1:
				dbAffinity.mode = 0;
				break;
			case 2:
				dbAffinity.mode = 9;
				break;
			}
			dbAffinity.adddate = nowdate;
			dbAffinity.uptdate = nowdate;

			// A false return is handled like an error: roll back and return false, so the caller
			// skips setGroup("rtn") and the success message.
			rtnCode = dbAffinity.dataInsert("Kaigo5151");
			if(!rtnCode) {
				cnSQLite.dataRollback("Kaigo5151");
				return false;
			}

			// Commits first, then restores auto-commit for the connection.
			cnSQLite.dataCommit("Kaigo5151");
			cnSQLite.dataAutoCommit(true, "Kaigo5151");
		}
		catch(Exception e) {
			// Rolls back any pending work before logging and reporting failure.
			cnSQLite.dataRollback("Kaigo5151");

			// 例外処理の情報を取得
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Kaigo5151=" +st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return false;
		}
		finally {
			// Runs on every path, including the early false return, so each call opens and closes
			// its own connection.
			dbAffinity.closeDB("Kaigo5151");
			cnSQLite.closeCN();
		}

		return true;
	}

	//****************************************************************
	//		CRUD SQL処理(UPDATE)
	//****************************************************************
	private boolean affinityUpdate() {
		boolean rtnCode = false;

		// システムからの現在時刻取得関連宣言
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowdate = fmt.format(date);

		try {
			cnSQLite = new CnSQLite();
			dbAffinity = new DbAffinity();

			cnSQLite.dataAutoCommit(false, "Kaigo5151");

			// Unlike the insert, this reuses the stored row's id and its original adddate; only
			// uptdate gets the new time.
			dbAffinity.id = tblid;
			dbAffinity.userid = aryuserid[cmbuser.getSelectedIndex()];
			dbAffinity.helpid = aryhelpid[cmbhelp.getSelectedIndex()];

			// モード設定処理
			int intmode = cmbmode.getSelectedIndex();
			dbAffinity.mode = 0;
			switch (intmode) {
			case 1:
				dbAffinity.mode = 0;
				break;
			case 2:
				dbAffinity.mode = 9;
				break;
			}
			dbAffinity.adddate = tbladddate;
			dbAffinity.uptdate = nowdate;

			rtnCode = dbAffinity.dataUpdate("Kaigo5151");
			if(!rtnCode) {
				cnSQLite.dataRollback("Kaigo5151");
				return false;
			}

			cnSQLite.dataCommit("Kaigo5151");
			cnSQLite.dataAutoCommit(true, "Kaigo5151");
		}
		catch(Exception e) {
			cnSQLite.dataRollback("Kaigo5151");

			// 例外処理の情報を取得
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Kaigo5151=" +st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return false;
		}
		finally {
			dbAffinity.closeDB("Kaigo5151");
			cnSQLite.closeCN();
		}

		return true;
	}

	//****************************************************************
	//		CRUD SQL処理(DELETE)
	//****************************************************************
	private boolean affinityDelete() {
		boolean rtnCode = false;

		try {
			cnSQLite = new CnSQLite();
			dbAffinity = new DbAffinity();

			cnSQLite.dataAutoCommit(false, "Kaigo5151");

			// Fills every field from the screen and the loaded dates, with uptdate passed as
			// loaded rather than stamped.
			dbAffinity.id = tblid;
			dbAffinity.userid = aryuserid[cmbuser.getSelectedIndex()];
			dbAffinity.helpid = aryhelpid[cmbhelp.getSelectedIndex()];

			// モード設定処理
			int intmode = cmbmode.getSelectedIndex();
			dbAffinity.mode = 0;
			switch (intmode) {
			case 1:
				dbAffinity.mode = 0;
				break;
			case 2:
				dbAffinity.mode = 9;
				break;
			}
			dbAffinity.adddate = tbladddate;
			dbAffinity.uptdate = tbluptdate;

			// Same commit, rollback and logging handling as affinityInsert and affinityUpdate.
			rtnCode = dbAffinity.dataDelete("Kaigo5151");
			if(!rtnCode) {
				cnSQLite.dataRollback("Kaigo5151");
				return false;
			}

			cnSQLite.dataCommit("Kaigo5151");
			cnSQLite.dataAutoCommit(true, "Kaigo5151");
		}
		catch(Exception e) {
			cnSQLite.dataRollback("Kaigo5151");

			// 例外処理の情報を取得
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Kaigo5151=" +st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return false;
		}
		finally {
			dbAffinity.closeDB("Kaigo5151");
			cnSQLite.closeCN();
		}

		return true;
	}
}
