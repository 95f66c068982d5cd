/*
 * A modal Swing dialog that adds, edits or deletes one row of the control table whose code is
 * "CARELEVEL", holding a number, a name and an integer limit. The constructor stores the mode and
 * row id, builds the absolute-positioned panel, loads the row with readCntl and enables controls
 * through setGroup. Editing goes through per-field focus checks and chkItem, then the update
 * button runs one of insertData, updateData or deleteData. Each of these opens its own connection
 * and transaction. The loaded id and creation timestamp are kept in fields so that an update or
 * delete can reuse them.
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
import java.text.DecimalFormat;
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

public class Kaigo5971 extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every DbCntl, CnSQLite and log call, and put at the start of each log line so
	 * entries can be traced to this dialog.
	 */
	private final String prgname = "Kaigo5971";

	public static JFrame frame = null;
	private JPanel jPanel = null;

	private String sqlQuery = "";
	/**
	 * Name of the field that last gained focus, or "btnupt" while the update button runs; each
	 * focusLost handler re-checks its field only when this still holds that field's own name.
	 */
	private String itemName = null;

	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;

	private JTextField txtcode = null;
	private JTextField txtname = null;
	private JTextField txtpoint = null;

	private JLabel lblcode = null;
	private JLabel lblname = null;
	private JLabel lblpoint = null;
	private JLabel lblmsg = null;

	/**
	 * Primary key of the loaded row, or 0 when readCntl found none; updateData and deleteData send
	 * it as the row id.
	 */
	private int tblid = 0;
	/**
	 * Creation timestamp of the loaded row; updateData writes it back unchanged so only the update
	 * timestamp moves.
	 */
	private String tbladddate = "";

	/**
	 * One of "add", "mdy" or "del"; it is fixed for the dialog's life and picks both the control
	 * group and the write the update button runs.
	 */
	private String savmode;
	/**
	 * Row id used in readCntl's WHERE clause.
	 */
	private int savid;

	private CnSQLite cnSQLite;

	private DbCntl dbCntl;
	private ResultSet rsCntl;

	private LogWrite logWrite = new LogWrite();
	/**
	 * Formats the limit with thousands separators, so 12345 shows as "12,345"; the commas are
	 * stripped again before parsing or checking.
	 */
	private DecimalFormat fmt = new DecimalFormat("###,##0");

	/**
	 * Replaced by the object each check method returns, and setRtnCode reads the result and
	 * message from that latest object.
	 */
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();

	/**
	 * With model true, the closing setVisible(true) blocks the caller until the back button hides
	 * the dialog.
	 */
	public Kaigo5971(JDialog f, String title, boolean model, String p_mode, int p_id) {
		super(f, title, model);

		savmode = p_mode;
		savid = p_id;

		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// The result is used as width then height, worked out for the current OS from a base size
		// of 280 by 230.
		int[] dimension = size.calcSize(CommonArea.osName, 280, 230);

		setSize(dimension[0], dimension[1]);
		setLocationRelativeTo(null);
		// getJPanel must run before setItem, because setItem adds straight to the jPanel field.
		add(getJPanel(), null);

		// setItem creates the buttons and fields that setGroup then enables, so this order is
		// required.
		setItem();
		setGroup(savmode);
		setVisible(true);
	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new Dimension(280, 230));
			// The null layout means every component is placed by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	// 戻ボタン
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(180, 10, 79, 29);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Hides the dialog without disposing it, which ends the blocking setVisible
					// call in the constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	// 取消ボタン
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(180, 150, 79, 29);
			btncan.setText("取消");
			btncan.setFocusable(false);
			btncan.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Cancel discards edits by reloading the row from the database, then resets
					// the controls for the original mode.
					readCntl();
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}

	// 更新ボタン
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(100, 150, 79, 29);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Setting this first keeps a focusLost handler from re-running a single-field
					// check when chkItem moves focus, which would overwrite chkItem's message.
					itemName = "btnupt";
					if (chkItem()) {
						// Only the branch that matches savmode runs; on success "rtn" leaves only
						// the back button active, so the same write cannot be sent twice.
						if (savmode.equals("add")) {
							if (insertData()) {
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}
						}
						if (savmode.equals("mdy")) {
							if (updateData()) {
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
						if (savmode.equals("del")) {
							if (deleteData()) {
								setGroup("rtn");
								lblmsg.setText("削除しました。");
							}
						}
					}
				}
			});
		}
		return btnupt;
	}

	private JTextField getTxtcode() {
		if (txtcode == null) {
			txtcode = new JTextField();
			txtcode.setBounds(100, 50, 49, 24);
			txtcode.setHorizontalAlignment(JTextField.RIGHT);
			txtcode.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtcode.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					// Clears any input-method character restriction, for example the kanji-only
					// subset set by the name field.
					txtcode.getInputContext().setCharacterSubsets(null);
					// The yellow background marks the focused field, and focusLost sets it back to
					// white.
					txtcode.setBackground(new Color(255, 255, 0));
					itemName = "txtcode";
				}

				@Override
				public void focusLost(FocusEvent e) {
					txtcode.getInputContext().setCharacterSubsets(null);
					txtcode.setBackground(new Color(255, 255, 255));
					// Validates on leaving the field only if focus arrived here normally and not
					// through the update button.
					if (itemName.equals("txtcode")) {
						chkCode();
					}
				}
			});
		}
		return txtcode;
	}

	private JTextField getTxtname() {
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100, 75, 159, 24);
			txtname.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtname.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = null;
					// Limits the input method to kanji characters while the name is being edited.
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtname.getInputContext().setCharacterSubsets(subsets);
					txtname.setBackground(new Color(255, 255, 0));
					itemName = "txtname";
				}

				@Override
				public void focusLost(FocusEvent e) {
					txtname.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtname")) {
						chkName();
					}
				}
			});
		}
		return txtname;
	}

	private JTextField getTxtpoint() {
		if (txtpoint == null) {
			txtpoint = new JTextField();
			txtpoint.setBounds(100, 100, 59, 24);
			txtpoint.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtpoint.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					txtpoint.getInputContext().setCharacterSubsets(null);
					txtpoint.setBackground(new Color(255, 255, 0));
					// Removes the thousands separators so the user edits the plain number.
					String wrkpoint = txtpoint.getText().replace(",", "");
					txtpoint.setText(wrkpoint);
					itemName = "txtpoint";
				}

				@Override
				public void focusLost(FocusEvent e) {
					txtpoint.setBackground(new Color(255, 255, 255));
					if (itemName.equals("txtpoint")) {
						// Reformats only a valid value; an invalid one stays as typed, with the
						// error shown in lblmsg.
						if (chkPoint()) {
							int wrkpoint = Integer.parseInt(txtpoint.getText());
							txtpoint.setText(fmt.format(wrkpoint));
						}
					}
				}
			});
		}
		return txtpoint;
	}

	/**
	 * Adds the labels, message line, buttons and fields to the panel, then fills the fields from
	 * the database.
	 */
	private void setItem() {
		lblcode = new JLabel();
		setLabel(lblcode, 20, 50, 79, 24, "コード", Color.BLACK);
		jPanel.add(lblcode);
		lblname = new JLabel();
		setLabel(lblname, 20, 75, 79, 24, "介護度", Color.BLACK);
		jPanel.add(lblname);
		lblpoint = new JLabel();
		setLabel(lblpoint, 20, 100, 79, 24, "限度", Color.BLACK);
		jPanel.add(lblpoint);
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 125, 300, 24);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);

		jPanel.add(getTxtcode(), null);
		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtpoint(), null);

		// This must come last, because readCntl writes into the text fields created just above.
		readCntl();

	}

	private void setLabel(JLabel lnkname, int posx, int posy, int width, int height, String title, Color color) {
		lnkname.setBounds(posx, posy, width, height);
		lnkname.setHorizontalAlignment(JLabel.CENTER);
		lnkname.setBackground(new Color(230, 230, 230));
		lnkname.setOpaque(true);
		lnkname.setBorder(new LineBorder(Color.BLACK));
		lnkname.setForeground(color);
		lnkname.setText(title);
	}

	/**
	 * Any other string leaves the controls as they are. In "del" mode the fields cannot take
	 * focus, so the loaded values can be looked at but not edited.
	 */
	private void setGroup(String p_grp) {
		if (p_grp.equals("add") || p_grp.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			txtcode.setFocusable(true);
			txtname.setFocusable(true);
			txtpoint.setFocusable(true);
			txtcode.requestFocus(true);
		}
		if (p_grp.equals("del")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			txtcode.setFocusable(false);
			txtname.setFocusable(false);
			txtpoint.setFocusable(false);
		}
		// The state after a successful write: only the back button stays enabled.
		if (p_grp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			txtcode.setFocusable(false);
			txtname.setFocusable(false);
			txtpoint.setFocusable(false);
		}
	}

	/**
	 * Returns the check result and, on failure, shows the checker's error message in the message
	 * line.
	 */
	private boolean setRtnCode(KaigoItemCheck p_obj) {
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
	 * チェック
	 * 
	 * @return
	 */
	private boolean chkCode() {
		lblmsg.setText("");
		// The checker returns a new result object, which replaces the shared field before
		// setRtnCode reads it.
		kaigoItemCheck = kaigoItemCheck.checkcode(txtcode.getText(), true);
		return setRtnCode(kaigoItemCheck);
	}

	private boolean chkName() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checkservname(txtname.getText(), true);
		return setRtnCode(kaigoItemCheck);
	}

	private boolean chkPoint() {
		lblmsg.setText("");
		String wrkpoint = txtpoint.getText().replace(",", "");
		kaigoItemCheck = kaigoItemCheck.checkpoint(wrkpoint, true);
		return setRtnCode(kaigoItemCheck);
	}

	/**
	 * Checks code, name and limit in that order and stops at the first failure. It puts focus on
	 * the failing field, and lblmsg keeps that check's message.
	 */
	private boolean chkItem() {
		lblmsg.setText("");
		if (!chkCode()) {
			txtcode.requestFocus();
			return false;
		}
		if (!chkName()) {
			txtname.requestFocus();
			return false;
		}
		if (!chkPoint()) {
			txtpoint.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Loads the row with id savid into the fields and into tblid and tbladddate, or blanks them
	 * all when there is no such row. Errors are logged, and the connection is closed in every
	 * case.
	 */
	private void readCntl() {
		try {

			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,no,stritem01,intitem01,adddate";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			// The integer id is concatenated straight into the SQL text.
			sqlQuery += " id = " + savid;
			// Columns are read right away with no next() call, so a non-null result must already
			// sit on its row.
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			if (rsCntl != null) {
				tblid = rsCntl.getInt("id");
				tbladddate = rsCntl.getString("adddate");
				txtcode.setText(Integer.toString(rsCntl.getInt("no")));
				txtname.setText(rsCntl.getString("stritem01"));
				txtpoint.setText(fmt.format(rsCntl.getInt("intitem01")));
			} else {
				tblid = 0;
				tbladddate = "";
				txtcode.setText("");
				txtname.setText("");
				txtpoint.setText("");
			}

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds the program name, the line number of the first stack frame, the
			// exception class and its message.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return;
		} finally {
			// Runs after a normal end, a caught exception and the early return alike.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * Writes a new row in its own transaction. It returns true only when the insert succeeds and
	 * is committed, and rolls back on a false result or an exception.
	 */
	private boolean insertData() {
		boolean rtnCode = false;

		// 日時取得
		Date date = new Date();
		// The local formatter hides the number formatter field. It gives a 17-digit timestamp with
		// millisecond precision.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {

			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			// Autocommit is turned off so the insert can be rolled back. It is set back to true
			// only after a commit.
			cnSQLite.dataAutoCommit(false, prgname);

			// The id is 0 for a new row, and the text of the code field becomes the row's number.
			dbCntl.id = 0;
			dbCntl.code = "CARELEVEL";
			dbCntl.no = Integer.parseInt(txtcode.getText());
			dbCntl.name = "介護度";
			dbCntl.stritem01 = txtname.getText();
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
			dbCntl.intitem01 = 0;
			// An empty limit is stored as 0; otherwise commas are removed before parsing, so
			// "1,500" is stored as 1500.
			if (txtpoint.getText().length() != 0) {
				dbCntl.intitem01 = Integer.parseInt(txtpoint.getText().replace(",", ""));
			}
			dbCntl.intitem02 = 0;
			dbCntl.intitem03 = 0;
			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 0;
			dbCntl.decitem02 = 0;
			dbCntl.decitem03 = 0;
			dbCntl.decitem04 = 0;
			dbCntl.decitem05 = 0;
			// A new row gets the same time for both creation and update.
			dbCntl.adddate = nowDate;
			dbCntl.uptdate = nowDate;
			rtnCode = dbCntl.dataInsert(prgname);

			// The early return still passes through finally, so the connection is closed.
			if (!rtnCode) {
				cnSQLite.dataRollback(prgname);
				return false;
			}

			cnSQLite.dataCommit(prgname);
			cnSQLite.dataAutoCommit(true, prgname);

		} catch (Exception e) {
			// Any exception, including a failed parse, rolls back before the error is logged and
			// false is returned.
			cnSQLite.dataRollback(prgname);
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return false;
		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}

	/**
	 * Writes the field values over the loaded row in its own transaction, with the same commit,
	 * rollback and close steps as insertData.
	 */
	private boolean updateData() {
		boolean rtnCode = false;

		// 日時取得
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {

			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			cnSQLite.dataAutoCommit(false, prgname);

			// The key comes from the last readCntl, not from the code field.
			dbCntl.id = tblid;
			dbCntl.code = "CARELEVEL";
			dbCntl.no = Integer.parseInt(txtcode.getText());
			dbCntl.name = "介護度";
			dbCntl.stritem01 = txtname.getText();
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
			dbCntl.intitem01 = 0;
			if (txtpoint.getText().length() != 0) {
				dbCntl.intitem01 = Integer.parseInt(txtpoint.getText().replace(",", ""));
			}
			dbCntl.intitem02 = 0;
			dbCntl.intitem03 = 0;
			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 0;
			dbCntl.decitem02 = 0;
			dbCntl.decitem03 = 0;
			dbCntl.decitem04 = 0;
			dbCntl.decitem05 = 0;
			// The creation time loaded by readCntl is kept, and only the update time is set to
			// now.
			dbCntl.adddate = tbladddate;
			dbCntl.uptdate = nowDate;
			rtnCode = dbCntl.dataUpdate(prgname);

			if (!rtnCode) {
				cnSQLite.dataRollback(prgname);
				return false;
			}

			cnSQLite.dataCommit(prgname);
			cnSQLite.dataAutoCommit(true, prgname);

		} catch (Exception e) {
			cnSQLite.dataRollback(prgname);
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return false;
		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}

	/**
	 * Sends the loaded row's key, with the same full payload as updateData, to dataDelete inside
	 * its own transaction.
	 */
	private boolean deleteData() {
		boolean rtnCode = false;

		// 日時取得
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);

		try {

			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			cnSQLite.dataAutoCommit(false, prgname);

			dbCntl.id = tblid;
			dbCntl.code = "CARELEVEL";
			dbCntl.no = Integer.parseInt(txtcode.getText());
			dbCntl.name = "介護度";
			dbCntl.stritem01 = txtname.getText();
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
			dbCntl.intitem01 = 0;
			if (txtpoint.getText().length() != 0) {
				dbCntl.intitem01 = Integer.parseInt(txtpoint.getText().replace(",", ""));
			}
			dbCntl.intitem02 = 0;
			dbCntl.intitem03 = 0;
			dbCntl.intitem04 = 0;
			dbCntl.intitem05 = 0;
			dbCntl.intitem06 = 0;
			dbCntl.intitem07 = 0;
			dbCntl.intitem08 = 0;
			dbCntl.intitem09 = 0;
			dbCntl.intitem10 = 0;
			dbCntl.decitem01 = 0;
			dbCntl.decitem02 = 0;
			dbCntl.decitem03 = 0;
			dbCntl.decitem04 = 0;
			dbCntl.decitem05 = 0;
			dbCntl.adddate = tbladddate;
			dbCntl.uptdate = nowDate;
			// The commit, rollback and close handling after this call follows insertData.
			rtnCode = dbCntl.dataDelete(prgname);

			if (!rtnCode) {
				cnSQLite.dataRollback(prgname);
				return false;
			}

			cnSQLite.dataCommit(prgname);
			cnSQLite.dataAutoCommit(true, prgname);

		} catch (Exception e) {
			cnSQLite.dataRollback(prgname);
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return false;
		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}
}
