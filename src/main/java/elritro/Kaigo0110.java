/*
 * Swing dialog that lets the user pick a year and month and saves it as the cntltbl row whose code
 * is 'DATE', keeping it in intitem01 as yyyymm. On opening, setInitial reads that row and chooses
 * update mode. When no row comes back, it proposes the month after today and chooses insert mode.
 * The < and > buttons move the held date by one month through KaigoSetDate, whose static fields
 * carry the result back. The update button inserts or updates in its own transaction, puts the
 * value in CommonArea.planyymm and leaves only the back button enabled, while cancel reloads from
 * the database.
 */
package elritro;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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
import subroutine.KaigoSetDate;
import subroutine.LogWrite;

public class Kaigo0110 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String prgname = "Kaigo0110";

	public static JFrame frame = null;
	private	JPanel	jPanel = null;
	private String sqlQuery;

	private JButton	btnend = null;
	private JButton	btncan = null;
	private JButton	btnupt = null;
	private JButton	btnprev = null;
	private JButton	btnnext = null;

	private JTextField txtyymm = null;
	private JLabel	lblyymm = null;
	private JLabel	lblmsg = null;

	/**
	 * Primary key of the loaded 'DATE' row; updateCntl sends it back so the same row is changed,
	 * and it is 0 in insert mode.
	 */
	private int tblid = 0;
	/**
	 * Either "add" (no row found) or "mdy" (row found); set by setInitial and used by the update
	 * button to choose between insertCntl and updateCntl.
	 */
	private String tblmode = null;
	/**
	 * Creation timestamp of the loaded row, kept so that an update writes the original adddate
	 * back unchanged.
	 */
	private String tbladddate = null;

	/**
	 * Held date as an int yyyymmdd with the day always 1, so dividing by 100 gives the yyyymm
	 * value that is stored.
	 */
	private int savdate = 0;

	/**
	 * Display text of the held month, produced by KaigoSetDate and shown in txtyymm.
	 */
	private String fmtyymm = "";

	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private ResultSet rsCntl;

	private LogWrite logWrite = new LogWrite();

	private final KaigoSetDate	kaigoSetDate = new KaigoSetDate();

	/** コンストラクタ */
	public Kaigo0110(JFrame f, String title, boolean model) {
		super(f,title,model);

		//ウィンドウサイズ取得処理
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		int[]	dimension = size.calcSize(CommonArea.osName,260,200);

		// calcSize returns width then height, derived from the 260x200 design size for the current
		// OS.
		setSize(dimension[0],dimension[1]);
		setLocationRelativeTo(null);

		// getJPanel must run before setItem, because setItem adds components to the jPanel field
		// directly.
		add(getJPanel(), null);

		// setItem creates the buttons and runs setInitial, which sets tblmode; setGroup reads
		// both, so it has to come after.
		setItem();
		setGroup(tblmode);

		// When the dialog is modal, this call blocks until the dialog is hidden, for example by
		// the back button.
		this.setVisible(true);

	}
	/** jPanel */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(260,200));
			// Null layout, so every component is placed by its own setBounds coordinates.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/** 戻るボタンイベント */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(160,10,79,29);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog; a blocked modal constructor then returns to its
					// caller.
					setVisible(false);
			 	}
			});
		}
		return btnend;
	}
	/** 取消ボタンイベント */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(160, 120, 79, 29);
			btncan.setText("取消");
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Discards the unsaved month by reading the stored row again, which also
					// resets tblmode, tblid and tbladddate.
					setInitial();
					setGroup(tblmode);
			 	}
			});
		}
		return btncan;
	}
	/** 更新ボタンイベント */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(80, 120, 79, 29);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The two checks are independent, but a successful insert leaves tblmode at
					// "add", so one click runs only one branch.
					if (tblmode.equals("add")) {
						if (insertCntl()) {
							// "rtn" disables every button except back, so the same change cannot
							// be saved a second time from this dialog.
							setGroup("rtn");
							lblmsg.setText("登録しました。");
						} else {
							lblmsg.setText("登録に失敗しました。");
						}
					}
					if (tblmode.equals("mdy")) {
						if (updateCntl()) {
							setGroup("rtn");
							lblmsg.setText("更新しました。");
						} else {
							lblmsg.setText("更新に失敗しました。");
						}
					}
			 	}
			});

		}

		return btnupt;
	}
	/** <ボタンイベント */
	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 70, 49, 24);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// addMonth gives no return value; its result lands in the static KaigoSetDate
					// fields, so they must be read right after this call.
					kaigoSetDate.addMonth(savdate, -1);

					savdate = KaigoSetDate.savdate;

					fmtyymm = KaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
			 	}
			});
		}
		return btnprev;
	}
	/** >ボタンイベント */
	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 70, 49, 24);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Same flow as the < button with a step of +1; the text field cannot take
					// focus, so these buttons are the only way to change the month.
					kaigoSetDate.addMonth(savdate, 1);

					savdate = KaigoSetDate.savdate;

					fmtyymm = KaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
			 	}
			});
		}
		return btnnext;
	}
	/** 年月 テキストボックス */
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70,70,119,24);
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}

	/** 画面項目設定・初期表示 */
	private void setItem() {

		lblyymm = new JLabel();
		// Heading label placed above the month selector row.
		setLabel(lblyymm, 20, 50, 219, 19, "介護予定", Color.BLACK);
		jPanel.add(lblyymm, null);

		lblmsg = new JLabel();
		lblmsg.setBounds(20, 95, 300, 24);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg, null);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);

		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getTxtyymm(), null);

		// Runs after every component exists, because setInitial writes to txtyymm.
		setInitial();
	}
	/** Ｌａｂｅｌ表示 */
	private void setLabel(JLabel lnkname,int posx,int posy,int width,int height,String title,Color color) {
		lnkname.setBounds(posx, posy, width, height);
		lnkname.setHorizontalAlignment(JLabel.CENTER);
		lnkname.setBackground(new Color(230,230,230));
		lnkname.setOpaque(true);
		lnkname.setBorder(new LineBorder(Color.BLACK));
		lnkname.setForeground(color);
		lnkname.setText(title);
	}

	/** 初期データ取得 */
	private void setInitial() {

		int	yy = 0;
		int	mm = 0;
		int	dd = 0;

		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();

			rsCntl = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			// Column positions 0 to 2 in the result; intitem01 holds the month as yyyymm.
			sqlQuery += " id,intitem01,adddate";			//									0 - 2
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'DATE'";

			rsCntl = dbCntl.readSequential(sqlQuery, prgname);

			// A non-null result is read as the existing row, while null means nothing is stored
			// yet and switches to insert mode.
			if (rsCntl != null) {
				// Splits yyyymm, e.g. 202404 gives yy 2024 and mm 4.
				yy = rsCntl.getInt("intitem01") / 100;
				mm = rsCntl.getInt("intitem01") % 100;
				dd = 1;

				tblid = rsCntl.getInt("id");
				tblmode = "mdy";
				tbladddate = rsCntl.getString("adddate");

			} else {
				Calendar	cal = Calendar.getInstance();
					// Proposes the following month; because Calendar.MONTH is zero-based, one is
					// added to it, so December rolls to January of the next year with mm 1.
					cal.add(Calendar.MONTH,1);

					yy = cal.get(Calendar.YEAR);
					mm = cal.get(Calendar.MONTH) + 1;
					dd = 1;

				tblid = 0;
				tblmode = "add";
				tbladddate = "";
			}

			// e.g. yy 2024, mm 4 and dd 1 give 20240401.
			savdate = yy * 10000 + mm * 100 + dd;

			kaigoSetDate.fmtDate(savdate);

			// fmtDate also reports through the static fields; savdate is taken from there so it
			// matches what is shown.
			savdate = KaigoSetDate.savdate;
			fmtyymm = KaigoSetDate.fmtyymm;

			txtyymm.setText(fmtyymm);

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Kaigo0110=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			// The finally block still closes the database and connection after this early return.
			return;
		} finally {
			dbCntl.closeDB(prgname);		//ＤＢクローズ

			cnSQLite.closeCN();				//ＣＮクローズ
		}
	}
	/** ボタングループ制御 */
	private void setGroup(String p_grp) {
		// Strings other than "add", "mdy" and "rtn" leave all button states as they are.
		if (p_grp.equals("add") || p_grp.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);

			btnprev.setEnabled(true);
			btnnext.setEnabled(true);
		}
		if (p_grp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);

			btnprev.setEnabled(false);
			btnnext.setEnabled(false);
		}
	}

	/** 登録処理 */
	private boolean insertCntl() {
		boolean rtnCode = false;

		//日付取得処理
		Date	date = new Date();
		// 17-character timestamp down to milliseconds, used for both adddate and uptdate of the
		// new row.
		SimpleDateFormat	fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");		// 現在日時
		String nowDate = fmt.format(date);									// 現在日時を文字列に変換

		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();

			// Auto-commit is switched off so the insert can be committed or rolled back as one
			// unit.
			cnSQLite.dataAutoCommit(false,prgname);

			//値を設定
			dbCntl.id = 0;
			dbCntl.code		= "DATE";
			dbCntl.no		= 0;
			dbCntl.name		= "日付設定";
			dbCntl.stritem01	= "";
			dbCntl.stritem02	= "";
			dbCntl.stritem03	= "";
			dbCntl.stritem04	= "";
			dbCntl.stritem05	= "";
			dbCntl.stritem06	= "";
			dbCntl.stritem07	= "";
			dbCntl.stritem08	= "";
			dbCntl.stritem09	= "";
			dbCntl.stritem10	= "";
			dbCntl.stritem11	= "";
			dbCntl.stritem12	= "";
			dbCntl.stritem13	= "";
			dbCntl.stritem14	= "";
			dbCntl.stritem15	= "";
			// Drops the day, e.g. 20240401 becomes 202404.
			dbCntl.intitem01	= (savdate / 100);
			dbCntl.intitem02	= 0;
			dbCntl.intitem03	= 0;
			dbCntl.intitem04	= 0;
			dbCntl.intitem05	= 0;
			dbCntl.intitem06	= 0;
			dbCntl.intitem07	= 0;
			dbCntl.intitem08	= 0;
			dbCntl.intitem09	= 0;
			dbCntl.intitem10	= 0;
			dbCntl.decitem01	= 0;
			dbCntl.decitem02	= 0;
			dbCntl.decitem03	= 0;
			dbCntl.decitem04	= 0;
			dbCntl.decitem05	= 0;
			dbCntl.adddate	= nowDate;
			dbCntl.uptdate	= nowDate;

			//Insert実行
			rtnCode = dbCntl.dataInsert(prgname);

			if (rtnCode == true) {
				//コミット
				cnSQLite.dataCommit(prgname);
			} else {
				//ロールバック
				cnSQLite.dataRollback(prgname);
				// The finally block still closes the database and connection on this early return.
				return false;
			}

			cnSQLite.dataAutoCommit(true,prgname);

			// Shares the saved yyyymm with the rest of the program; it is set only after a
			// successful commit.
			CommonArea.planyymm = dbCntl.intitem01;

		} catch (Exception e) {
			cnSQLite.dataRollback(prgname);

			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Kaigo0110=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return false;
		} finally {
			dbCntl.closeDB(prgname);		//ＤＢクローズ

			cnSQLite.closeCN();				//ＣＮクローズ
		}

		return true;
	}
	/** 更新処理 */
	private boolean updateCntl() {
		boolean rtnCode = false;

		//日付取得処理
		Date	date = new Date();
		SimpleDateFormat	fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");		// 現在日時
		String nowDate = fmt.format(date);									// 現在日時を文字列に変換

		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();

			cnSQLite.dataAutoCommit(false,prgname);

			//値を設定
			dbCntl.id = tblid;
			dbCntl.code		= "DATE";
			dbCntl.no		= 0;
			dbCntl.name		= "日付設定";
			dbCntl.stritem01	= "";
			dbCntl.stritem02	= "";
			dbCntl.stritem03	= "";
			dbCntl.stritem04	= "";
			dbCntl.stritem05	= "";
			dbCntl.stritem06	= "";
			dbCntl.stritem07	= "";
			dbCntl.stritem08	= "";
			dbCntl.stritem09	= "";
			dbCntl.stritem10	= "";
			dbCntl.stritem11	= "";
			dbCntl.stritem12	= "";
			dbCntl.stritem13	= "";
			dbCntl.stritem14	= "";
			dbCntl.stritem15	= "";
			dbCntl.intitem01	= (savdate / 100);
			dbCntl.intitem02	= 0;
			dbCntl.intitem03	= 0;
			dbCntl.intitem04	= 0;
			dbCntl.intitem05	= 0;
			dbCntl.intitem06	= 0;
			dbCntl.intitem07	= 0;
			dbCntl.intitem08	= 0;
			dbCntl.intitem09	= 0;
			dbCntl.intitem10	= 0;
			dbCntl.decitem01	= 0;
			dbCntl.decitem02	= 0;
			dbCntl.decitem03	= 0;
			dbCntl.decitem04	= 0;
			dbCntl.decitem05	= 0;
			// Keeps the original creation time, while uptdate receives the current timestamp.
			dbCntl.adddate	= tbladddate;
			dbCntl.uptdate	= nowDate;

			//Update実行
			rtnCode = dbCntl.dataUpdate(prgname);

			if (rtnCode == true) {
				//コミット
				cnSQLite.dataCommit(prgname);
			} else {
				//ロールバック
				cnSQLite.dataRollback(prgname);
				// On a failed update the transaction is rolled back and false is returned, so the
				// button shows the failure message and stays enabled.
				return false;
			}

			cnSQLite.dataAutoCommit(true,prgname);

			// Like insertCntl, CommonArea.planyymm changes only after the commit succeeds.
			CommonArea.planyymm = dbCntl.intitem01;

		} catch (Exception e) {
			cnSQLite.dataRollback(prgname);

			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Kaigo0110=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return false;
		} finally {
			dbCntl.closeDB(prgname);		//ＤＢクローズ

			cnSQLite.closeCN();				//ＣＮクローズ
		}

		return true;
	}
}
