/*
 * Shows a dialog for one care-service plan row in plantbl, where the user chooses one or two
 * helpers and a memo, then inserts, updates or deletes that row. The constructor keeps the
 * caller's plan values in final sav fields and builds the fixed-layout panel. It reads the minimum
 * gap between services from cntltbl and fills the read-only fields from usertbl, servtbl and
 * kindtbl, and from plantbl in "mdy" mode; button states then follow the mode. Saving first runs
 * chkItem, which checks the helpers, the memo, overlapping plans and the gaps to same-kind
 * neighbours. Only then do planInsert or planUpdate write, each in its own transaction. After a
 * successful write or delete, setGroup("rtn") locks the form.
 */
package garderex;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbPlan;
import dbaccess.DbPlan_Name;
import dbaccess.DbPlan_Serv;
import dbaccess.DbServ_Kind;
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
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoItemCheck;
import subroutine.KaigoNoworkCheck;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;
import subroutine.SetTime;

//****************************************************
//***   サービス提供更新
//****************************************************
public class KaigoListInput extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final String prgname = "KaigoListInput";
	
	/**
	 * Public static, so one value is shared by all instances. The constructor sets jDialog to the
	 * newest instance, and it is passed as the parent to the helper and memo selection dialogs.
	 */
	public static JFrame frame = null;
	public static JDialog jDialog = null;

	private JPanel jPanel = null;

	/**
	 * One buffer is reused for every SQL statement built here; each query method resets it to
	 * empty before appending.
	 */
	private String sqlQuery = "";

	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private JButton btndel = null;
	private JButton btnsrc = null;
	private JTextField txtname = null;
	private JTextField txtlevel = null;
	private JTextField txtymd = null;
	private JTextField txtweek = null;
	private JTextField txtholiday = null;
	private JTextField txtkind = null;
	private JTextField txtserv = null;
	private JTextField txtstime = null;
	private JTextField txtetime = null;
	private JCheckBox chkidle = null;
	private JTextField txtistime = null;
	private JTextField txtietime = null;
	private JRadioButton rdono1 = null;
	private JRadioButton rdono2 = null;
	private JTextField txthelp1name = null;
	private JTextField txthelp2name = null;
	private JTextField txtmemo = null;
	private JLabel lblname = null;
	private JLabel lblymd = null;
	private JLabel lblkind = null;
	private JLabel lblserv = null;
	private JLabel lblstime = null;
	private JLabel lbletime = null;
	private JLabel lblidle = null;
	private JLabel lblistime = null;
	private JLabel lblietime = null;
	private JLabel lblno = null;
	private JLabel lblhelp = null;
	private JLabel lbllit1 = null;
	private JLabel lblbiko = null;
	private JLabel lblmsg = null;

	private ButtonGroup group = null;

	/**
	 * Fixed at construction. "add" inserts a new row with cleared helper and memo fields. "mdy"
	 * loads plan savplanid and updates it. "pst" also inserts, but neither clears nor loads the
	 * helper and memo fields.
	 */
	private final String savmode;
	/**
	 * These values come from the caller, are shown read-only and are written unchanged into the
	 * row, so date, service, times and idle span cannot be edited in this dialog.
	 */
	private final int savdate;
	private final int savweek;
	private final String savholiday;
	private final int savuserid;
	private final int savservid;
	private final int savstime;
	private final int savetime;
	private final int savidle;
	private final int savistime;
	private final int savietime;
	private final int savplanid;
	/**
	 * 1 selects the one-helper radio; any other value selects two helpers.
	 */
	private final int savhelpcnt;

	/**
	 * Minimum gap in minutes required before and after this plan for same-kind plans of the same
	 * user and day. getInterval sets it, using 120 when no control row is returned.
	 */
	private int intervaltime = 0;

	/**
	 * Kind id of savservid, set by getServ. It filters the memo and helper choices and limits the
	 * gap checks to plans of the same kind.
	 */
	private int tblkindid;
	/**
	 * Helper ids written into the row. getPlan loads them in "mdy" mode, "add" mode zeroes them,
	 * and a confirmed choice in the helper selection dialog replaces them.
	 */
	private int tblhelp1id;
	private String tblhelp1name;
	private int tblhelp2id;
	private String tblhelp2name;
	/**
	 * Memo text written by the save methods; only chkMemo copies the field text here, and only
	 * after checkmemo accepts it.
	 */
	private String tblmemo;
	/**
	 * Creation timestamp read by getPlan so that planUpdate can write it back unchanged.
	 */
	private String tbladddate;

	/**
	 * Last result of a helper selection dialog, copied into the matching tblhelp id and name
	 * field.
	 */
	private int anshelpid = 0;
	private String anshelpname = "";

	/**
	 * Each constructor resets this to false. The update button sets it to true once validation
	 * passes, whatever the result of the following insert or update.
	 */
	public static boolean swok = false;
	
	/**
	 * Indexed by savweek: 1 is Sunday through 7 Saturday, and 0 gives an empty label.
	 */
	private final String []aryweek = { "","日曜","月曜","火曜","水曜","木曜","金曜","土曜" };

	private String fmtdate = "";

	/**
	 * Each query method creates a new connection and table helper and closes them in its finally
	 * block, so these fields hold only the most recent ones.
	 */
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbUser_Cntl dbUser_Cntl;
	private DbServ_Kind dbServ_Kind;
	private DbPlan_Name dbPlan_Name;
	private DbPlan_Serv dbPlan_Serv;
	private DbPlan dbPlan;

	private ResultSet rsCntl;
	private ResultSet rsUser_Cntl;
	private ResultSet rsServ_Kind;
	private ResultSet rsPlan_Name;
	private ResultSet rsPlan_Serv;

	private LogWrite logWrite = new LogWrite();

	private KaigoSetDate kaigoSetDate = new KaigoSetDate();
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();
	private SetTime setTime = new SetTime();

	/**
	 * Order matters here. getJPanel must run before setItem, which adds components through the
	 * jPanel field directly, and setItem creates the buttons and fields that setGroup then
	 * changes.
	 */
	public KaigoListInput(JDialog f, String title, boolean model,
			              String p_mode, int p_date, int p_week, String p_holiday,
			              int p_userid, int p_servid, int p_stime, int p_etime, int p_idle, int p_istime, int p_ietime,
			              int p_planid, int p_helpcnt) {
		super(f, title, model);
		jDialog = this;
		savmode = p_mode;
		savdate = p_date;
		savweek = p_week;
		savholiday = p_holiday;
		savuserid = p_userid;
		savservid = p_servid;
		savstime = p_stime;
		savetime = p_etime;
		savidle = p_idle;
		savistime = p_istime;
		savietime = p_ietime;
		savplanid = p_planid;
		savhelpcnt = p_helpcnt;
		// Cleared per instance because the field is static and may still hold an earlier dialog's
		// result.
		swok = false;
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// calcSize adjusts the 390 by 430 base size for the current operating system; element 0 is
		// used as the width and element 1 as the height.
		int []dimension = size.calcSize(CommonArea.osName, 390, 430);
		setSize(dimension[0], dimension[1]);
		setLocationRelativeTo(null); // 画面を中央に表示
		add(getJPanel(), null);
		setItem();
		setGroup(savmode);
		// Called last, so that all fields are filled and states set before display; for a modal
		// dialog the constructor returns only after the dialog is hidden.
		setVisible(true);
	}
	
	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			// A null layout is used, so every child is placed by the absolute bounds set in its
			// own getter.
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(340, 360));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * This method initializes btnend
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(290, 10, 79, 29);
			btnend.setText("戻る");
			btnend.setFocusable(false); //クリック時の枠線を消す
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only hides the dialog; nothing is saved or rolled back.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * This method initializes btnupt
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(210, 350, 79, 29);
			btnupt.setText("更新");
			btnupt.setFocusable(false); //クリック時の枠線を消す
			btnupt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Enter in the helper and memo fields runs the same validation, but only this
					// button writes to the database.
					if (chkItem()) {
						// Both "add" and "pst" insert a new row, while "mdy" updates savplanid. If
						// the write fails, the form stays editable and no success message appears.
						if (savmode.equals("add") || savmode.equals("pst")) {
							if (planInsert()) {
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}
						}
						if (savmode.equals("mdy")) {
							if (planUpdate()) {
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
						swok = true;
					}
				}
			});
		}
		return btnupt;
	}

	/**
	 * This method initializes btncan
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(290, 350, 79, 29);
			btncan.setText("取消");
			btncan.setFocusable(false); //クリック時の枠線を消す
			btncan.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// setInitial refills the display from the constructor values and, in "mdy"
					// mode, re-reads the plan from the database, so unsaved helper and memo
					// choices are discarded.
					setInitial();
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}

	/**
	 * This method initializes btndel
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtndel() {
		if (btndel == null) {
			btndel = new JButton();
			btndel.setBounds(20, 350, 59, 29);
			btndel.setText("削除");
			btndel.setForeground(Color.RED);
			btndel.setFont(new Font("Monospaced", Font.BOLD, 12));
			btndel.setFocusable(false); //クリック時の枠線を消す
			// Hidden in "add" mode, where no stored row exists yet; setGroup applies the same
			// rule.
			if (savmode.equals("add")) {
				btndel.setVisible(false);
			}
			btndel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String msg = "データを削除します。";
					int option = JOptionPane.showConfirmDialog(null, msg, "確認", JOptionPane.YES_NO_OPTION,JOptionPane.ERROR_MESSAGE);
					if (option == JOptionPane.YES_OPTION) {
						// Deletes by savplanid and, on success, locks the form like a save does.
						if (planDelete()) {
							setGroup("rtn");
							lblmsg.setText("削除しました。");
						}
					}
				}
			});
		}
		return btndel;
	}

	/**
	 * This method initializes btnsrc
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getBtnsrc() {
		if (btnsrc == null) {
			btnsrc = new JButton();
			btnsrc.setBounds(350, 300, 19, 24);
			btnsrc.setText("");
			btnsrc.setFocusable(false); //クリック時の枠線を消す
			btnsrc.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					 // The memo list is filtered by tblkindid. The static KaigoMemoSelect.tblmemo
					 // is read as soon as the constructor returns and replaces the memo text.
					 new KaigoMemoSelect(
							 jDialog,
							 "メモ照会(KaigoMemoSelect)",
							 true,
							 tblkindid
					 );
					 txtmemo.setText(KaigoMemoSelect.tblmemo);
				}
			});
		}
		return btnsrc;
	}

	/**
	 * This method initializes txtname
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtname() {
		// Grey, unfocusable display fields like this one are filled only by setInitial and the
		// lookups it calls.
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100, 50, 99, 24);
			txtname.setBackground(new Color(230, 230, 230));
			txtname.setFocusable(false);
		}
		return txtname;
	}

	/**
	 * This method initializes txtlevel
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtlevel() {
		if (txtlevel == null) {
			txtlevel = new JTextField();
			txtlevel.setBounds(200, 50, 99, 24);
			txtlevel.setBackground(new Color(230, 230, 230));
			txtlevel.setFocusable(false);
		}
		return txtlevel;
	}

	/**
	 * This method initializes txtymd
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtymd() {
		if (txtymd == null) {
			txtymd = new JTextField();
			txtymd.setBounds(100, 75, 149, 24);
			txtymd.setBackground(new Color(230, 230, 230));
			txtymd.setFocusable(false);
			txtymd.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtymd;
	}

	/**
	 * This method initializes txtweek
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtweek() {
		if (txtweek == null) {
			txtweek = new JTextField();
			txtweek.setBounds(250, 75, 29, 24);
			txtweek.setBackground(new Color(230, 230, 230));
			txtweek.setFocusable(false);
			txtweek.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtweek;
	}

	/**
	 * This method initializes txtholiday
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtholiday() {
		if (txtholiday == null) {
			txtholiday = new JTextField();
			txtholiday.setBounds(280, 75, 89, 24);
			txtholiday.setForeground(new Color(255, 0, 0));
			txtholiday.setBackground(new Color(230, 230, 230));
			txtholiday.setFocusable(false);
		}
		return txtholiday;
	}

	/**
	 * This method initializes txtkind
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtkind() {
		if (txtkind == null) {
			txtkind = new JTextField();
			txtkind.setBounds(100, 125, 149, 24);
			txtkind.setBackground(new Color(230, 230, 230));
			txtkind.setFocusable(false);
		}
		return txtkind;
	}

	/**
	 * This method initializes txtserv
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtserv() {
		if (txtserv == null) {
			txtserv = new JTextField();
			txtserv.setBounds(100, 150, 149, 24);
			txtserv.setBackground(new Color(230, 230, 230));
			txtserv.setFocusable(false);
		}
		return txtserv;
	}

	/**
	 * This method initializes txtstime
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtstime() {
		if (txtstime == null) {
			txtstime = new JTextField();
			txtstime.setBounds(100, 175, 69, 24);
			txtstime.setBackground(new Color(230, 230, 230));
			txtstime.setFocusable(false);
			txtstime.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtstime;
	}

	/**
	 * This method initializes txtetime
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtetime() {
		if (txtetime == null) {
			txtetime = new JTextField();
			txtetime.setBounds(210, 175, 69, 24);
			txtetime.setBackground(new Color(230, 230, 230));
			txtetime.setFocusable(false);
			txtetime.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtetime;
	}

	/**
	 * This method initializes chkidle
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChkidle() {
		if (chkidle == null) {
			chkidle = new JCheckBox();
			chkidle.setBounds(100, 200, 19, 24);
			chkidle.setOpaque(false);
			// Disabled, so its state only mirrors savidle. The save methods read it to decide
			// whether the idle span is stored.
			chkidle.setEnabled(false);
			chkidle.setHorizontalAlignment(JCheckBox.CENTER);
		}
		return chkidle;
	}

	/**
	 * This method initializes txtistime
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtistime() {
		if (txtistime == null) {
			txtistime = new JTextField();
			txtistime.setBounds(100, 225, 69, 24);
			txtistime.setBackground(new Color(230, 230, 230));
			txtistime.setFocusable(false);
			txtistime.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtistime;
	}

	/**
	 * This method initializes txtietime
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtietime() {
		if (txtietime == null) {
			txtietime = new JTextField();
			txtietime.setBounds(210, 225, 69, 24);
			txtietime.setBackground(new Color(230, 230, 230));
			txtietime.setFocusable(false);
			txtietime.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtietime;
	}

	/**
	 * This method initializes rdono1
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRdono1() {
		if (rdono1 == null) {
			rdono1 = new JRadioButton("", true);
			rdono1.setBounds(100, 250, 79, 24);
			rdono1.setBackground(new Color(255, 255, 240));
			rdono1.setText("一人介護");
			// Disabled; setInitial picks one of the two radios from savhelpcnt, and the save
			// methods derive helpcnt 1 or 2 from it.
			rdono1.setEnabled(false);
		}
		return rdono1;
	}

	/**
	 * This method initializes rdono2
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRdono2() {
		if (rdono2 == null) {
			rdono2 = new JRadioButton("", false);
			rdono2.setBounds(180, 250, 79, 24);
			rdono2.setBackground(new Color(255, 255, 240));
			rdono2.setText("二人介護");
			rdono2.setEnabled(false);
		}
		return rdono2;
	}

	/**
	 * This method initializes txthelp1name
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxthelp1name() {
		if (txthelp1name == null) {
			txthelp1name = new JTextField();
			txthelp1name.setBounds(100, 275, 99, 24);
			// Not editable: a helper is chosen only by clicking, which opens KaigoHelpSelect.
			txthelp1name.setEditable(false);
			txthelp1name.setBackground(new Color(255, 255, 240));
			txthelp1name.setHorizontalAlignment(JTextField.LEFT);
			txthelp1name.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txthelp1name.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					// isEnabled becomes false after setGroup("rtn"), which blocks reselection once
					// the row has been saved or deleted.
					if (txthelp1name.isEnabled()) {
						// The selection dialog gets the plan, user, date, weekday, holiday text,
						// kind, time range and current helper id. Its static swin, savhelpid and
						// savhelpname are read once it returns.
						new KaigoHelpSelect(
								jDialog,
								"介護者(" + "KaigoHelpSelect)",
								true,
								savplanid,
								savuserid,
								savdate,
								savweek,
								savholiday,
								tblkindid,
								savstime,
								savetime,
								tblhelp1id
						);
						if (KaigoHelpSelect.swin) {
							anshelpid = KaigoHelpSelect.savhelpid;
							anshelpname = KaigoHelpSelect.savhelpname;
							tblhelp1id = anshelpid;
							txthelp1name.setText(anshelpname);
							// Runs the helper checks at once, so an empty choice or a helper on
							// rest shows a message before saving; the boolean result is ignored
							// here.
							chkHelp1();
						}
					}
				}
			});
		}
		return txthelp1name;
	}

	/**
	 * This method initializes txthelp2name
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxthelp2name() {
		if (txthelp2name == null) {
			txthelp2name = new JTextField();
			txthelp2name.setBounds(220, 275, 99, 24);
			txthelp2name.setEditable(false);
			txthelp2name.setBackground(new Color(255, 255, 240));
			txthelp2name.setHorizontalAlignment(JTextField.LEFT);
			txthelp2name.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txthelp2name.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
					if (txthelp2name.isEnabled()) {
						// The second helper can be chosen only when two-person care is selected.
						if (rdono1.isSelected()) {
							return;
						}
						new KaigoHelpSelect(
								jDialog,
								"介護者(" + "KaigoHelpSelect)",
								true,
								savplanid,
								savuserid,
								savdate,
								savweek,
								savholiday,
								tblkindid,
								savstime,
								savetime,
								tblhelp2id
						);
						if (KaigoHelpSelect.swin) {
							anshelpid = KaigoHelpSelect.savhelpid;
							anshelpname = KaigoHelpSelect.savhelpname;
							tblhelp2id = anshelpid;
							txthelp2name.setText(anshelpname);
							chkHelp2();
						}
					}
				}
			});
		}
		return txthelp2name;
	}

	/**
	 * This method initializes txtmemo
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTxtmemo() {
		if (txtmemo == null) {
			txtmemo = new JTextField();
			txtmemo.setBounds(100, 300, 249, 24);
			txtmemo.setBackground(new Color(255, 255, 240));
			txtmemo.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtmemo.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					Character.Subset[] subsets = (
							Character.Subset[]) null;
					subsets =
						new Character.Subset[] {
							 InputSubset.KANJI
						};
					// Asks the input method for kanji input while the memo has focus; the yellow
					// background marks the active field.
					txtmemo.getInputContext().setCharacterSubsets(subsets);
					txtmemo.setBackground(new Color(255, 255, 0));
				}
				public void focusLost(FocusEvent e) {
					txtmemo.setBackground(new Color(255, 255, 255));
					// Leaving the field validates the memo and, if it passes, copies the text into
					// tblmemo.
					chkMemo();
				}
			});
		}
		return txtmemo;
	}

	/**
	 * This method initializes objects.
	 */
	private void setItem() {
		lblname = new JLabel();                           //ラベルオブジェクト作成
		setLabel(lblname, 20, 50, 79, 24, "氏名", Color.BLACK);  //ラベル設定
		jPanel.add(lblname, null);                        //ラベルパネル追加
		lblymd = new JLabel();
		setLabel(lblymd, 20, 75, 79, 24, "日付", Color.BLACK);
		jPanel.add(lblymd, null);
		lblkind = new JLabel();
		setLabel(lblkind, 20, 125, 79, 24, "種類", Color.BLACK);
		jPanel.add(lblkind, null);
		lblserv = new JLabel();
		setLabel(lblserv, 20, 150, 79, 24, "サービス", Color.BLACK);
		jPanel.add(lblserv, null);
		lblstime = new JLabel();
		setLabel(lblstime, 20, 175, 79, 24, "提供時間", Color.BLACK);
		jPanel.add(lblstime, null);
		lbletime = new JLabel();
		setLabel(lbletime, 170, 175, 39, 24, "〜", Color.BLACK);
		jPanel.add(lbletime, null);
		lblidle = new JLabel();
		setLabel(lblidle, 20, 200, 79, 24, "中抜有無", Color.BLACK);
		jPanel.add(lblidle, null);
		lblistime = new JLabel();
		setLabel(lblistime, 20, 225, 79, 24, "中抜時間", Color.BLACK);
		jPanel.add(lblistime, null);
		lblietime = new JLabel();
		setLabel(lblietime, 170, 225, 39, 24, "〜", Color.BLACK);
		jPanel.add(lblietime, null);
		lblno = new JLabel();
		setLabel(lblno, 20, 250, 79, 24, "介護人数", Color.BLACK);
		jPanel.add(lblno, null);
		lblhelp = new JLabel();
		setLabel(lblhelp, 20, 275, 79, 24, "介護者", Color.BLACK);
		jPanel.add(lblhelp, null);
		lbllit1 = new JLabel();
		setLabel(lbllit1, 20, 275, 79, 24, "：", Color.BLACK);
		jPanel.add(lbllit1, null);
		lblbiko = new JLabel();
		setLabel(lblbiko, 20, 300, 79, 24, "メモ", Color.BLACK);
		jPanel.add(lblbiko, null);
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 325, 299, 24);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg, null);
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getBtndel(), null);
		jPanel.add(getBtnsrc(), null);
		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtlevel(), null);
		jPanel.add(getTxtymd(), null);
		jPanel.add(getTxtweek(), null);
		jPanel.add(getTxtholiday(), null);
		jPanel.add(getTxtkind(), null);
		jPanel.add(getTxtserv(), null);
		jPanel.add(getTxtstime(), null);
		jPanel.add(getTxtetime(), null);
		jPanel.add(getChkidle(), null);
		jPanel.add(getTxtistime(), null);
		jPanel.add(getTxtietime(), null);
		jPanel.add(getRdono1(), null);
		jPanel.add(getRdono2(), null);
		jPanel.add(getTxthelp1name(), null);
		jPanel.add(getTxthelp2name(), null);
		jPanel.add(getTxtmemo(), null);
		// Grouping makes the two radios exclusive, so selecting one in setInitial clears the
		// other.
		group = new ButtonGroup();
		group.add(rdono1);
		group.add(rdono2);
		// getInterval runs before any save can happen, so checkInterval has the gap. setInitial
		// runs last because it fills the components created above.
		getInterval();
		setInitial();
	}

	/**
	 * 指定ラベル設定
	 * @param lnkname   オブジェクト
	 * @param posx      X座標
	 * @param posy      y座標
	 * @param width     幅
	 * @param height    高さ
	 * @param title     タイトル
	 * @param color     文字色
	 */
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
	 * Reads intitem03 from the cntltbl row whose code is 'UNIT'.
	 */
	private void getInterval() {
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " intitem03";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " " + "cntltbl AS cntl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " code = 'UNIT'";
	        
			rsCntl = dbCntl.readSequential(sqlQuery, "KaigoListInput");
			// A null result set is treated as no row and gives the 120-minute default. After an
			// exception the field keeps its initial 0, so the gap checks then compare with no
			// extra gap.
			if (rsCntl != null) {
				intervaltime = rsCntl.getInt("intitem03");
			} else {
				intervaltime = 120;  //データ無し時は2時間
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// The log line records the class name, the line number of the innermost stack frame,
			// the exception type and its message.
			String strLog = "KaigoListInput=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// Closed in finally, so the connection is released on success, failure and exception
			// alike.
			dbCntl.closeDB("KaigoListInput");
			cnSQLite.closeCN();
		}
	}

	//画面項目の初期化
	private void setInitial() {
		//対象データを表示
		kaigoSetDate.fmtDate(savdate);
		// fmtDate leaves its result in the static KaigoSetDate.fmtdate instead of returning it, so
		// this read must come right after the call.
		fmtdate = KaigoSetDate.fmtdate;
		txtymd.setText(fmtdate);
		// Throws ArrayIndexOutOfBoundsException when savweek is outside 0 to 7.
		txtweek.setText(aryweek[savweek]);
		txtholiday.setText(savholiday);
		getUser(savuserid);
		// getServ also sets tblkindid, which the helper, memo and gap checks depend on.
		getServ(savservid);
		String wrkstime = setTime.minutetotime(savstime);
		txtstime.setText(wrkstime);
		String wrketime = setTime.minutetotime(savetime);
		txtetime.setText(wrketime);
		// Any nonzero savidle counts as an idle span, and its start and end are shown.
		if (savidle == 0) {
			chkidle.setSelected(false);
			txtistime.setText("");
			txtietime.setText("");
		} else {
			chkidle.setSelected(true);
			String wrkistime = setTime.minutetotime(savistime);
			txtistime.setText(wrkistime);
			String wrkietime = setTime.minutetotime(savietime);
			txtietime.setText(wrkietime);
		}
		if (savhelpcnt == 1) {
			rdono1.setSelected(true);
		} else {
			rdono2.setSelected(true);
		}
		// Only "add" clears the helper and memo values. "pst" keeps whatever they hold, which is
		// empty on first display and the user's choices after a cancel.
		if (savmode.equals("add")) {
			tblhelp1id = 0;
			txthelp1name.setText("");
			tblhelp2id = 0;
			txthelp2name.setText("");
			txtmemo.setText("");
		}
		if (savmode.equals("mdy")) {
			getPlan(savplanid);
		}
	}

	//利用者名取得
	private void getUser(int p_userid) {
		try {
			cnSQLite = new CnSQLite();
			dbUser_Cntl = new DbUser_Cntl();
			rsUser_Cntl = null;
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " user.name1 AS name1,user.name2 AS name2";
			sqlQuery = sqlQuery + ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " " + "usertbl AS user";
			// The LEFT JOIN keeps the user row even when no CARELEVEL control row matches; the
			// level name is then null.
			sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " user.id = " + p_userid;

			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery, "KaigoListInput");
			if (rsUser_Cntl != null) {
				// Family and given names are joined with no separator.
				String strname = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2");
				String strlevel = rsUser_Cntl.getString("carelevelname");
				txtname.setText(strname);
				txtlevel.setText(strlevel);
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "KaigoListInput=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbUser_Cntl.closeDB("KaigoListInput");
			cnSQLite.closeCN();
		}
	}

	//サービス名取得
	private void getServ(int p_servid) {
		try {
			cnSQLite = new CnSQLite();
			dbServ_Kind = new DbServ_Kind();
			rsServ_Kind = null;
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " serv.kindid AS kindid,serv.name AS name";
			sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
			sqlQuery = sqlQuery + ",kind.red AS red,kind.green AS green,kind.blue AS blue";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " " + "servtbl AS serv";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " serv.id = " + p_servid;
	        
			rsServ_Kind = dbServ_Kind.readSequential(sqlQuery, "KaigoListInput");
			if (rsServ_Kind != null) {
				// kindid comes from servtbl, so it is set even when the kind join finds no row.
				tblkindid = rsServ_Kind.getInt("kindid");
				String wrkkindname = rsServ_Kind.getString("kindname");
				String wrkservname = rsServ_Kind.getString("name");
				txtkind.setText(wrkkindname);
				txtserv.setText(wrkservname);
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "KaigoListInput=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbServ_Kind.closeDB("KaigoListInput");
			cnSQLite.closeCN();
		}
	}

	//予定情報取得
	private void getPlan(int p_planid) {
		// Cleared first, so a missing row or failed query leaves the tbl values empty rather than
		// stale. The text fields are set only when a row is found.
		tblhelp1id = 0;
		tblhelp1name = "";
		tblhelp2id = 0;
		tblhelp2name = "";
		tblmemo = "";
		tbladddate = "";
		try {
			cnSQLite = new CnSQLite();
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null;
			sqlQuery = "";
			// A CTE first selects the single plantbl row, then the user and both helpers are
			// joined onto it.
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " plan AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " userid,help1id,help2id,memo,adddate";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " " + "plantbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " id = " + p_planid;
			sqlQuery = sqlQuery + " )";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plan.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			// Helper id 999999999 is not looked up in helptbl; fixed placeholder name and kana
			// texts are returned for it instead.
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '未定' ELSE help1.name1 END AS help1name1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' ELSE help1.name2 END AS help1name2";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' ELSE help1.kana1 END AS help1kana1";
			sqlQuery = sqlQuery + ",CASE plan.help1id WHEN 999999999 THEN '' ELSE help1.kana2 END AS help1kana2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '未定' ELSE help2.name1 END AS help2name1";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' ELSE help2.name2 END AS help2name2";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' ELSE help2.kana1 END AS help2kana1";
			sqlQuery = sqlQuery + ",CASE plan.help2id WHEN 999999999 THEN '' ELSE help2.kana2 END AS help2kana2";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " plan";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";

			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery, "KaigoListInput");
			if (rsPlan_Name != null) {
				tblhelp1id = rsPlan_Name.getInt("help1id");
				tblhelp1name = "";
				// Id 0 means no helper, so the name stays empty; otherwise name1 and name2 are
				// joined.
				if (tblhelp1id != 0) {
					tblhelp1name = rsPlan_Name.getString("help1name1") + rsPlan_Name.getString("help1name2");
				}
				tblhelp2id = rsPlan_Name.getInt("help2id");
				tblhelp2name = "";
				if (tblhelp2id != 0) {
					tblhelp2name = rsPlan_Name.getString("help2name1") + rsPlan_Name.getString("help2name2");
				}
				tblmemo = rsPlan_Name.getString("memo");
				tbladddate = rsPlan_Name.getString("adddate");
				txthelp1name.setText(tblhelp1name);
				txthelp2name.setText(tblhelp2name);
				txtmemo.setText(tblmemo);
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "KaigoListInput=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbPlan_Name.closeDB("KaigoListInput");
			cnSQLite.closeCN();
		}
	}

	//ボタン制御
	private void setGroup(String p_grp) {
		// Each recognised mode sets its own group of states. Any other value, such as "pst",
		// changes nothing and leaves the defaults set in the getters.
		if (p_grp.equals("add")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			btnsrc.setEnabled(true);
			btndel.setVisible(false);
			txthelp1name.setFocusable(true);
			txthelp2name.setFocusable(true);
			txtmemo.setFocusable(true);
			txthelp1name.requestFocus(true);
		}
		if (p_grp.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			btnsrc.setEnabled(true);
			btndel.setVisible(true);
			txthelp1name.setFocusable(true);
			txthelp2name.setFocusable(true);
			txtmemo.setFocusable(true);
			txthelp1name.requestFocus(true);
		}
		// Used after a successful save or delete: only the return button stays usable. The
		// disabled helper fields also ignore clicks, since their mouse handlers test isEnabled.
		if (p_grp.equals("rtn")) {
			btnend.setEnabled(true);
			btndel.setEnabled(false);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			btnsrc.setEnabled(false);
			txthelp1name.setEnabled(false);
			txthelp2name.setEnabled(false);
			txtmemo.setEnabled(false);
		}
	}

	//介護員１
	private boolean chkHelp1() {
		// Clears the message first, so a passing check also removes an earlier error. An empty
		// name field means no helper was chosen; the rest check uses tblhelp1id with the plan's
		// own date, weekday, holiday text and times.
		lblmsg.setText("");
		if (txthelp1name.getText().length() == 0) {
			lblmsg.setText("介護者を選択してください。");
			return false;
		}
		//休みチェック
		if (checknowork(tblhelp1id) == false) {
			lblmsg.setText("介護者は休みです。");
			return false;
		}
		return true;
	}

	//介護員２
	private boolean chkHelp2() {
		// Same checks as chkHelp1, applied to the second helper; chkItem calls it only for
		// two-person care.
		lblmsg.setText("");
		if (txthelp2name.getText().length() == 0) {
			lblmsg.setText("介護者を選択してください。");
			return false;
		}
		//休みチェック
		if (checknowork(tblhelp2id) == false) {
			lblmsg.setText("介護者は休みです。");
			return false;
		}
		return true;
	}

	private boolean chkMemo() {
		lblmsg.setText("");
        // checkmemo returns a checker object whose rtncode and errmsg carry the result, and that
        // object is stored back into the field. The false argument is passed through unchanged.
        kaigoItemCheck = kaigoItemCheck.checkmemo(txtmemo.getText(), false);
        if (kaigoItemCheck.getRtncode() == false) {
        	lblmsg.setText(kaigoItemCheck.getErrmsg());
        	return false;
        } else {
        	tblmemo = txtmemo.getText();
        }
		return true;
	}

	//間隔チェック
	private boolean checkInterval() {
		// The start is moved one minute later and the end one minute earlier, so plans that only
		// touch at a boundary do not count as overlapping. For a plan from 600 to 660, other plans
		// are tested against 601 to 659, so one ending at 600 or starting at 660 passes.
		int chkstime = setTime.timetominute(txtstime.getText()) + 1;
		int chketime = setTime.timetominute(txtetime.getText()) - 1;
		int wrkkindid = tblkindid;
		try {
			cnSQLite = new CnSQLite();
			dbPlan_Serv = new DbPlan_Serv();
			rsPlan_Serv = null;
			//重複サービスチェック
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " id";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " " + "plantbl";
			sqlQuery = sqlQuery + " WHERE";
			// Excluding savplanid stops an updated plan from clashing with its own stored row.
			sqlQuery = sqlQuery + "     id != " + savplanid;
			sqlQuery = sqlQuery + " AND userid = " + savuserid;
			sqlQuery = sqlQuery + " AND date = " + savdate;
			// An overlap is another plan of any kind that starts or ends inside the narrowed
			// range, or that covers all of it.
			sqlQuery = sqlQuery + " AND (stime BETWEEN " + chkstime + " AND " + chketime;
			sqlQuery = sqlQuery + "  OR  etime BETWEEN " + chkstime + " AND " + chketime;
			sqlQuery = sqlQuery + "  OR  (stime <= " + chkstime + " AND etime >= " + chketime + "))";
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " etime DESC";
			sqlQuery = sqlQuery + " LIMIT 1";

			rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery, "KaigoListInput");
			if (rsPlan_Serv != null) {
				lblmsg.setText("利用者のサービスが重複しています。");
				return false;
			}
			//間隔チェック
			//提供前
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plantbl.etime AS etime";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " " + "plantbl";
			sqlQuery = sqlQuery + " LEFT JOIN servtbl ON servtbl.id = plantbl.servid";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     plantbl.id != " + savplanid;
			sqlQuery = sqlQuery + " AND plantbl.userid = " + savuserid;
			sqlQuery = sqlQuery + " AND plantbl.date = " + savdate;
			// Finds the latest same-kind plan ending at or before chkstime. With intervaltime 120
			// and a start of 600 (chkstime 601), a plan ending at 480 passes because 480+120=600
			// is below 601, while one ending at 481 fails because 601 >= 601.
			sqlQuery = sqlQuery + " AND plantbl.etime <= " + chkstime;
			sqlQuery = sqlQuery + " AND servtbl.kindid = " + wrkkindid;
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " etime DESC";
			sqlQuery = sqlQuery + " LIMIT 1";

			rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery, "KaigoListInput");
			if (rsPlan_Serv != null) {
				int wrktime = rsPlan_Serv.getInt("etime");
				wrktime = wrktime + intervaltime;
				if (wrktime >= chkstime) {
					lblmsg.setText("サービス提供の前との間隔がありません。");
					return false;
				}
			}
			//提供後
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " plantbl.stime AS stime";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " " + "plantbl";
			sqlQuery = sqlQuery + " LEFT JOIN servtbl ON servtbl.id = plantbl.servid";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     plantbl.id != " + savplanid;
			sqlQuery = sqlQuery + " AND plantbl.userid = " + savuserid;
			sqlQuery = sqlQuery + " AND plantbl.date = " + savdate;
			// Finds the earliest same-kind plan starting at or after chketime. With an end of 660
			// (chketime 659) and intervaltime 120, a next plan at 780 passes because 780-120=660
			// exceeds 659, while one at 779 fails.
			sqlQuery = sqlQuery + " AND plantbl.stime >= " + chketime;
			sqlQuery = sqlQuery + " AND servtbl.kindid = " + wrkkindid;
			sqlQuery = sqlQuery + " ORDER BY";
			sqlQuery = sqlQuery + " stime";
			sqlQuery = sqlQuery + " LIMIT 1";

			rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery, "KaigoListInput");
			if (rsPlan_Serv != null) {
				int wrktime = rsPlan_Serv.getInt("stime");
				wrktime = wrktime - intervaltime;
				// The empty branch is the passing case. Together with the check before it, a gap
				// of exactly intervaltime on either side is accepted.
				if (wrktime > chketime) {
					//間隔あり
				} else {
					lblmsg.setText("サービス提供の後との間隔がありません。");
					return false;
				}
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "KaigoListInput=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			// A database error is logged and counted as a pass, so a failed query does not block
			// saving.
			return true;
		} finally {
			// Runs after the early returns too, so every path through the checks releases the
			// connection.
			dbPlan_Serv.closeDB("KaigoListInput");
			cnSQLite.closeCN();
		}
		return true;
	}

	//休みチェック
	private boolean checknowork(int p_helpid) {
		boolean rtncode;
		KaigoNoworkCheck kaigoNoworkCheck = new KaigoNoworkCheck();
		int wrkhelpid = p_helpid;
		int wrkdate = savdate;
		int wrkweek = savweek;
		String wrkholiday = savholiday;
		int wrkstime = savstime;
		int wrketime = savetime;
		// Passes the plan's own date, weekday, holiday text and times with the helper id. Callers
		// report a false result as the helper being on rest.
		rtncode = kaigoNoworkCheck.checkHelpRest(
				wrkhelpid, wrkdate, wrkweek, wrkholiday,
				wrkstime, wrketime);
		return rtncode;
	}

	//項目チェック
	private boolean chkItem() {
		// Runs the local checks before the database queries and stops at the first failure, whose
		// message stays in lblmsg.
		if (chkHelp1() == false) {
			return false;
		}
		if (rdono2.isSelected()) {
			if (chkHelp2() == false) {
				return false;
			}
		}
		// chkMemo also refreshes tblmemo, which the save methods write.
		if (chkMemo() == false) {
			return false;
		}
		if (checkInterval() == false) {
			return false;
		}
		return true;
	}

	//追加処理
	private boolean planInsert() {
		boolean rtnCode = false;

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// Stamps the current time as a 17-digit yyyyMMddHHmmssSSS string, used here for both
		// creation and update time.
		final String nowDate = fmt.format(date);
		try {
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();
			// Auto-commit is turned off so the insert can be committed or rolled back explicitly;
			// it is turned back on only on the commit path.
			cnSQLite.dataAutoCommit(false, "KaigoListInput");
			dbPlan.id = 0;
			dbPlan.userid = savuserid;
			dbPlan.date = savdate;
			dbPlan.servid = savservid;
			dbPlan.stime = savstime;
			dbPlan.etime = savetime;
			dbPlan.idle = 0;
			dbPlan.istime = 0;
			dbPlan.ietime = 0;
			// The idle span is stored only when the disabled checkbox shows one; otherwise idle,
			// istime and ietime are all written as 0.
			if (chkidle.isSelected()) {
				dbPlan.idle = 1;
				dbPlan.istime = savistime;
				dbPlan.ietime = savietime;
			}
			dbPlan.helpcnt = 0;
			if (rdono1.isSelected()) {
				dbPlan.helpcnt = 1;
			} else {
				dbPlan.helpcnt = 2;
			}
			// Both helper ids are written as currently held, so help2id keeps its value even for
			// one-person care.
			dbPlan.help1id = tblhelp1id;
			dbPlan.help2id = tblhelp2id;
			dbPlan.memo = tblmemo;
			// result is written as 0 on every insert and update.
			dbPlan.result = 0;
			dbPlan.adddate = nowDate;
			dbPlan.uptdate = nowDate;
			rtnCode = dbPlan.dataInsert("KaigoListInput");
			if (rtnCode == false) {
				cnSQLite.dataRollback("KaigoListInput");
				return false;
			} else {
				cnSQLite.dataCommit("KaigoListInput");
			}
			cnSQLite.dataAutoCommit(true, "KaigoListInput");
		} catch (Exception e) {
			cnSQLite.dataRollback("KaigoListInput");
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "KaigoListInput=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return false;
		} finally {
			// Closed in finally, so the early return after a rollback still releases the helper
			// and the connection.
			dbPlan.closeDB("KaigoListInput");
			cnSQLite.closeCN();
		}
		return true;
	}

	//更新処理
	private boolean planUpdate() {
		boolean rtnCode = false;

		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		final String nowDate = fmt.format(date);
		try {
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();
			cnSQLite.dataAutoCommit(false, "KaigoListInput");
			// Rewrites row savplanid with the same fields as planInsert. It keeps the creation
			// time read by getPlan and stamps only uptdate with the current time.
			dbPlan.id = savplanid;
			dbPlan.userid = savuserid;
			dbPlan.date = savdate;
			dbPlan.servid = savservid;
			dbPlan.stime = savstime;
			dbPlan.etime = savetime;
			dbPlan.idle = 0;
			dbPlan.istime = 0;
			dbPlan.ietime = 0;
			if (chkidle.isSelected()) {
				dbPlan.idle = 1;
				dbPlan.istime = savistime;
				dbPlan.ietime = savietime;
			}
			dbPlan.helpcnt = 0;
			if (rdono1.isSelected()) {
				dbPlan.helpcnt = 1;
			} else {
				dbPlan.helpcnt = 2;
			}
			dbPlan.help1id = tblhelp1id;
			dbPlan.help2id = tblhelp2id;
			dbPlan.memo = tblmemo;
			dbPlan.result = 0;
			dbPlan.adddate = tbladddate;
			dbPlan.uptdate = nowDate;
			rtnCode = dbPlan.dataUpdate("KaigoListInput");
			if (rtnCode == false) {
				cnSQLite.dataRollback("KaigoListInput");
				return false;
			} else {
				cnSQLite.dataCommit("KaigoListInput");
			}
			cnSQLite.dataAutoCommit(true, "KaigoListInput");
		} catch (Exception e) {
			cnSQLite.dataRollback("KaigoListInput");
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "KaigoListInput=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return false;
		} finally {
			dbPlan.closeDB("KaigoListInput");
			cnSQLite.closeCN();
		}
		return true;
	}

	//削除処理
	private boolean planDelete() {
		boolean rtnCode = false;

		// Deletes only the row with id savplanid in its own transaction. Unlike the insert and
		// update methods, it rolls back on an exception without logging.
		try {
			cnSQLite = new CnSQLite();
			dbPlan = new DbPlan();
			cnSQLite.dataAutoCommit(false, "KaigoListInput");
			sqlQuery = "";
			sqlQuery = sqlQuery + " DELETE";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " " + "plantbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " id = " + savplanid;

			rtnCode = dbPlan.dataDelete(sqlQuery, "KaigoListInput");
			if (rtnCode == false) {
				cnSQLite.dataRollback("KaigoListInput");
				return false;
			} else {
				cnSQLite.dataCommit("KaigoListInput");
			}
			cnSQLite.dataAutoCommit(true, "KaigoListInput");
		} catch (Exception e) {
			cnSQLite.dataRollback("KaigoListInput");
			return false;
		} finally {
			dbPlan.closeDB("KaigoListInput");
			cnSQLite.closeCN();
		}
		return true;
	}

}
