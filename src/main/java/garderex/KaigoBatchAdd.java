package garderex;

import connect.CnSQLite;

import dbaccess.DbAffinity_Name;
import dbaccess.DbHelp;
import dbaccess.DbPlan;
import dbaccess.DbPlan_Name;
import dbaccess.DbPlan_Serv;
import dbaccess.DbServ_Kind;
import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoComboData;
import subroutine.KaigoItemCheck;
import subroutine.KaigoNoworkCheck;
import subroutine.KaigoSetDate;
import subroutine.KaigoTransfer;
import subroutine.LogWrite;
import subroutine.SetTime;

//新規(複数)一括・・・予定
///////////////////////////////////////////////////////////////////////////////////////////////////////////

public class KaigoBatchAdd extends JDialog {
private static final long serialVersionUID = 1L;
/**
 * Passed to every DB helper call and put at the start of each log line, so failures can be traced
 * back to this dialog.
 */
private final String prgname = "KaigoBatchAdd";
/**
 * Static and set to this instance by the constructor; every child picker dialog uses it as its
 * owner, so the most recently built instance becomes the owner.
 */
public static JFrame frame = null;
public static JDialog jDialog = null;
private JPanel jPanel = null;
private String sqlQuery;
/**
 * Set to true around programmatic removeAllItems/addItem on the kind and service combos so their
 * listeners do not index the id arrays while a combo is half rebuilt.
 */
private boolean swSkip = false; // コンボのイベント抑止
private JButton btnend = null;
private JButton btncan = null;
private JButton btnupt = null;
private JButton btndel = null;
/**
 * One memo-lookup button per visible row, aligned with the row fields at y = 315 + 25 × row.
 */
private JButton[] btnsrc = new JButton[6];
private JTextField txtyymm = null;
private JTextField txtusername = null;
private JTextField txtlevel = null;
private JComboBox<String> cmbkind = null;
private JTextField txtkind = null;
private JComboBox<String> cmbserv = null;
private JTextField txtserv = null;
private JTextField txtstime = null;
private JTextField txtetime = null;
private JCheckBox chkidle = null;
private JTextField txtistime = null;
private JTextField txtietime = null;
private JRadioButton rdono1 = null;
private JRadioButton rdono2 = null;
/**
 * Sunday through Saturday; the array index equals the weekday number 1–7 minus one, which is the
 * same index used as the first dimension of the tbl* tables.
 */
private JToggleButton[] tglweek = new JToggleButton[7];
/**
 * Six visible rows: row 0 is labelled "全" and covers every date of the weekday, and rows 1–5 show
 * the dates falling in each 7-day bucket of the month.
 */
private JTextField[] txtdd = new JTextField[6];
private JCheckBox[] chkhelpweek = new JCheckBox[6];
private JTextField[] txthelp1name = new JTextField[6];
private JTextField[] txthelp2name = new JTextField[6];
private JTextField[] txtmemo = new JTextField[6];
private JLabel lblyymm = null;
private JLabel lblname = null;
private JLabel lblkind = null;
private JLabel lblserv = null;
private JLabel lblstime = null;
private JLabel lbletime = null;
private JLabel lblidle = null;
private JLabel lblistime = null;
private JLabel lblietime = null;
private JLabel lblhelpcnt = null;
private JLabel lblmsg = null;
private ButtonGroup tglgroup = null;
private ButtonGroup rdogroup = null;
/**
 * The constructor arguments are kept so that the cancel button can call setInitial again; in "mdy"
 * mode they are the header values used to find the existing plan rows.
 */
private String savmode;
private int savuserid;
private int savservid;
private int savstime;
private int savetime;
private int savidle;
private int savistime;
private int savietime;
private int savhelpcnt;
/**
 * Staging buffer sized for a blank entry plus the user's five kind slots; getKind compacts the
 * non-zero kinds into it and then copies them into arykindid/arykindname, sized to the count.
 */
private int[] wrkkindid = new int[6]; //[0]:""＋５種類分
private String[] wrkkindname = new String[6];
/**
 * Parallel to the items of cmbkind: the selected index maps straight to the kind id, and entry 0
 * (id 0) is the blank choice when built by getKind.
 */
private int[] arykindid = null;
private String[] arykindname = null;
/**
 * Parallel to the items of cmbserv. aryservmax is added to the start minutes to fill in the end
 * time automatically, and checkPeriod uses aryservperiod, aryservmin and aryservmax.
 */
private int[] aryservid = null;
private String[] aryservname = null;
private int[] aryservperiod = null;
private int[] aryservmin = null;
private int[] aryservmax = null;
/**
 * Travel-time triples from KaigoTransfer for the current user: same-index entries give a from-user
 * id, a to-user id and minutes; checkHelpWork scans them and falls back to savido when no pair
 * matches.
 */
private int[] savFid = null;
private int[] savTid = null;
private int[] savTime = null;
private int savido  = 0; //移動時間 ※サーバー情報
private int intervaltime = 0; //インターバル時間 ※サーバー情報
/**
 * Per-slot day data for the month, 31 entries each, indexed together; an arydd value of 0 marks a
 * slot with no date, and aryweek holds the weekday 1–7.
 */
private int[] aryyy = null;
private int[] arymm = null;
private int[] arydd = null;
private int[] aryweek = null;
private String[] aryholiday = null;
/**
 * Index 0 is blank so the 1–7 weekday numbers index it directly; the toggle labels use index + 1.
 */
private String[] aryweekname = {"","日","月","火","水","木","金","土"};
private int savdate = 0;
private static String fmtyymm = ""; //yyyy年M月
private int savweek = 0;
private int tbluserid;
private int tblkindid;
private String tblkindname;
private int tblservid;
private String tblservname;
private int tblstime;
private int tbletime;
private int tblidle;
private int tblistime;
private int tblietime;
private int tblhelpcnt;
/**
 * All tbl* grids are [weekday 0–6][row 0–5]; row 0 is the whole-weekday row and rows 1–5 are the
 * day buckets, matching the visible rows.
 */
private int[][] tblplanid = new int[7][6]; //planのid
/**
 * A value of 0 means that bucket has no date for this weekday; clearTable puts 99999999 in row 0
 * of every weekday so the whole-weekday row is never treated as dateless.
 */
private int[][] tbldate = new int[7][6]; //yyyymmdd
private int[][] tblweek = new int[7][6]; //1～7
private String[][] tblholiday = new String[7][6]; //祝日名
/**
 * Set to 1 when the row was checked at the last setTable for that weekday, or when an existing
 * plan was loaded into that cell.
 */
private int[][] tblcheck = new int[7][6]; //checkbox
private int[][] tblhelp1id = new int[7][6]; //helptblのid
private String[][] tblhelp1name = new String[7][6];
private int[][] tblhelp2id = new int[7][6]; //helptblのid
private String[][] tblhelp2name = new String[7][6];
private String[][] tblmemo = new String[7][6];
/**
 * The ans* fields receive values copied from static fields of the child dialogs after each modal
 * dialog returns.
 */
private int ansuserid = 0; //KaigoUserSelect ret
private String ansusername = ""; //KaigoUserSelect ret
private String anslevelname = ""; //KaigoUserSelect ret
private int ansshh = 0; //KaigoTimePicker ret
private int anssmm = 0; //KaigoTimePicker ret
private int ansehh = 0; //KaigoTimePicker ret
private int ansemm = 0; //KaigoTimePicker ret
private String anshelpname = ""; //KaigoHelpSelect ret
private int anshelpid = 0; //KaigoHelpSelect ret
/**
 * Each query method creates a fresh connection and helper and closes both in its finally block, so
 * none of these stays open between calls.
 */
private CnSQLite cnSQLite; // SQLite接続クラス
private DbUser_Cntl dbUser_Cntl;
private DbServ_Kind dbServ_Kind;
private DbPlan dbPlan;
private DbPlan_Name dbPlan_Name;
private DbPlan_Serv dbPlan_Serv;
private DbHelp dbHelp;
private DbAffinity_Name dbAffinity_Name;
private ResultSet rsUser_Cntl; //DBレコード退避
private ResultSet rsServ_Kind; //DBレコード退避
private ResultSet rsPlan; //DBレコード退避
private ResultSet rsPlan_Name; //DBレコード退避
private ResultSet rsPlan_Serv; //DBレコード退避
private ResultSet rsHelp; //DBレコード退避
private ResultSet rsAffinity_Name; //DBレコード退避
private LogWrite logWrite = new LogWrite();
private KaigoTransfer kaigoTransfer = new KaigoTransfer();
private KaigoSetDate kaigoSetDate = new KaigoSetDate();
private DecimalFormat fmt = new DecimalFormat("00"); // 時分フォーマット用（02等）
private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();
private SetTime setTime = new SetTime();
/**
 * Stores the calendar arrays and header values, then builds and shows the dialog. The order
 * matters: getJPanel must exist before setItem adds components to it, and setItem must create
 * every component before setGroup enables or disables them. setVisible comes last; when the dialog
 * is modal it blocks here until the dialog is hidden.
 */
public KaigoBatchAdd(JDialog f, String title, boolean model
					,String p_mode
					,int[] p_aryyy,int[] p_arymm,int[] p_arydd,int[] p_aryweek,String[] p_aryholiday
					,int p_date
					,int p_userid
					,int p_servid
					,int p_stime,int p_etime
					,int p_idle,int p_istime,int p_ietime
					,int p_helpcnt
					)
{
	super(f,title,model);
	// Set before any child dialog can open, because the pickers use it as their owner.
	jDialog = this;
	savmode = p_mode;
	aryyy = p_aryyy;
	arymm = p_arymm;
	arydd = p_arydd;
	aryweek = p_aryweek;
	aryholiday = p_aryholiday;
	savdate = p_date;
	savuserid = p_userid;
	savservid = p_servid;
	savstime  = p_stime;
	savetime  = p_etime;
	savidle   = p_idle;
	savistime = p_istime;
	savietime = p_ietime;
	savhelpcnt= p_helpcnt;
	GetWindowSize size = new GetWindowSize();
    size = new GetWindowSize();
    int[] dimension;
    // calcSize returns the width and height to use on the current OS for a base size of 580×570.
    dimension = size.calcSize(CommonArea.osName, 580, 570);
	setSize(dimension[0],dimension[1]);
	setLocationRelativeTo(null);
	this.add(getJPanel(), null);
	setItem();
	setGroup(savmode);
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
		jPanel.setBackground(new java.awt.Color(255,255,240));
		jPanel.setPreferredSize(new Dimension(580,480));
		// A null layout means every component is placed by its own setBounds call.
		jPanel.setLayout(null);
	}
	return jPanel;
}
// btnend ///////////////////////////////////////////////////////////////////////////////////
// 戻る
private JButton getBtnend() {
	if (btnend == null) {
		btnend = new JButton();
		btnend.setBounds(480,10,79,29);
		btnend.setText("戻る");
		btnend.setFocusable(false);
		btnend.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Hides the dialog instead of disposing it, which returns control to the code that
				// opened the modal dialog.
				setVisible(false);
			}
		});
	}
	return btnend;
}
// btncan ///////////////////////////////////////////////////////////////////////////////////
// 取消
private JButton getBtncan() {
	if (btncan == null) {
		btncan = new JButton();
		btncan.setBounds(480,490,79,29);
		btncan.setText("取消");
		btncan.setFocusable(false);
		btncan.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Rebuilds all state from the constructor values; in "mdy" mode this queries the
				// database again, so unsaved edits on any weekday are discarded, and setGroup then
				// restores the enable state for the mode.
				setInitial();
				setGroup(savmode);
			}
		});
	}
	return btncan;
}
// btndel ///////////////////////////////////////////////////////////////////////////////////
// 削除
private JButton getBtndel() {
	if (btndel == null) {
		btndel = new JButton();
		btndel.setBounds(20,490,59,29);
		btndel.setText("削除");
		btndel.setForeground(Color.RED);
		btndel.setFont(new java.awt.Font("Monospaced",java.awt.Font.BOLD,12));
		btndel.setFocusable(false);
		btndel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
			String msg = "";
			int option;
			msg = "データを削除します。";
			// The ERROR_MESSAGE type only chooses the icon; the decision is made by the YES_OPTION
			// test below.
			option = javax.swing.JOptionPane.showConfirmDialog(
							 null,
							 msg,
							 "確認",
							 javax.swing.JOptionPane.YES_NO_OPTION,
							 javax.swing.JOptionPane.ERROR_MESSAGE
			);
			if (option == javax.swing.JOptionPane.YES_OPTION) {
				// On failure the message label and the enabled controls stay as they are, so the
				// user can retry.
				if (!planDelete()) {return;}
				// After a successful delete, "rtn" locks every control except the return button.
				setGroup("rtn");
				lblmsg.setText("削除しました。");
			}
			}
		});
	}
	return btndel;
}
// btnupt ///////////////////////////////////////////////////////////////////////////////////
// 更新
private JButton getBtnupt() {
	if (btnupt == null) {
		btnupt = new JButton();
		btnupt.setBounds(400,490,79,29);
		btnupt.setText("更新");
		btnupt.setFocusable(false);
		btnupt.addActionListener(new java.awt.event.ActionListener() {
			// The order is needed: the visible memos are validated first, then setTable saves the
			// visible weekday into the tables, because chkItem and updateData read only the
			// tables, and edits on the shown weekday would otherwise be lost.
			public void actionPerformed(java.awt.event.ActionEvent e) {
				//申し送りチエック
				if (!chkMemoAll()) {return;}
				//一旦表示week分項目をワークテーブルに設定
				setTable(savweek);
				//項目チエック
				if (!chkItem()) {return;}
				//データを更新
				if (!updateData()) {return;}
				setGroup("rtn");
				lblmsg.setText("更新しました。");
			}
		});
	}
	return btnupt;
}
// btnsrc ///////////////////////////////////////////////////////////////////////////////////
// メモ照会
private JButton getBtnsrc(int ix) {
	if (btnsrc[ix] == null) {
		// Row y position, for example row 0 at 315 and row 2 at 365; the row fields below use the
		// same formula so they line up.
		int posy = ix * 25 + 315;
		btnsrc[ix] = new JButton();
		btnsrc[ix].setBounds(540,posy,29,24);
		btnsrc[ix].setText("");
		btnsrc[ix].setFocusable(false);
		btnsrc[ix].addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			// Dateless buckets open nothing; row 0 carries 99999999 and therefore always opens the
			// picker.
			if (tbldate[savweek][ix] == 0) {return;}
			// The memo picker is filtered by the current kind id, and after it closes the row's
			// memo text is replaced with its static tblmemo value.
			new KaigoMemoSelect(jDialog
									,"メモ照会(KaigoMemoSelect)"
									,true
									,tblkindid //サービス種類id
									);
			txtmemo[ix].setText(KaigoMemoSelect.tblmemo);
		}
		});
	}
	return btnsrc[ix];
}
// txtyymm //////////////////////////////////////////////////////////////////////////////////
// 年月
private JTextField getTxtyymm() {
	if (txtyymm == null) {
		txtyymm = new JTextField();
		txtyymm.setBounds(100,50,120,24);
		txtyymm.setFocusable(false);
		txtyymm.setHorizontalAlignment(javax.swing.JTextField.CENTER);
	}
	return txtyymm;
}
// txtusername //////////////////////////////////////////////////////////////////////////////
// 利用者氏名
private JTextField getTxtusername() {
	if (txtusername == null) {
		txtusername = new JTextField();
		txtusername.setBounds(100,75,99,24);
		// Not editable, so the name can only be set through the user picker opened by a mouse
		// press.
		txtusername.setEditable(false);
		txtusername.setBackground(new java.awt.Color(255,255,255));
		txtusername.setHorizontalAlignment(JTextField.LEFT);
		txtusername.addKeyListener(new java.awt.event.KeyAdapter() {
		public void keyPressed(java.awt.event.KeyEvent e) {
			if(e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
				// Pressing Enter runs the header validation, which shows its result in lblmsg.
				chkHead();
			}
		}
		});
		txtusername.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent e) {
				// Focusability serves as the enable flag here: setGroup turns it off in "mdy" and
				// "rtn", which blocks the picker.
				if(txtusername.isFocusable()) {
				//利用者選択 KaigoUserSelect
				new KaigoUserSelect(jDialog
					,"利用者(KaigoUserSelect)"
					,true);
				// swin is true only when a user was chosen in the picker; otherwise the fields
				// keep their old values.
				if (KaigoUserSelect.swin) {
					ansuserid = KaigoUserSelect.savuserid;
					ansusername = KaigoUserSelect.savusername;
 					anslevelname = KaigoUserSelect.savlevelname; // 要介護度
					txtusername.setText(ansusername);
					txtlevel.setText(anslevelname);
					tbluserid = ansuserid;
					//種類combo再設定
					getKind(tbluserid);
					//移動時間再取得
					tbluserid = ansuserid;
					// Travel times depend on the user, so they are reloaded every time a different
					// user is chosen.
					kaigoTransfer.getTransfer(tbluserid);
					savFid = kaigoTransfer.getSavFid();
					savTid = kaigoTransfer.getSavTid();
					savTime = kaigoTransfer.getSavTime();
				}
				}
			}
		});
	}
	return txtusername;
}
// txtlevel /////////////////////////////////////////////////////////////////////////////////
// 要介護度
private JTextField getTxtlevel() {
	if (txtlevel == null) {
		txtlevel = new JTextField();
		txtlevel.setBounds(200,75,99,24);
		txtlevel.setBackground(new java.awt.Color(230,230,230));
		txtlevel.setFocusable(false);
	}
	return txtlevel;
}
// cmbkind //////////////////////////////////////////////////////////////////////////////////
// (コンボボックス)種類
private JComboBox<String> getCmbkind() {
	if (cmbkind == null) {
		cmbkind = new JComboBox<String>();
		cmbkind.setBounds(100,125,150,24);
		cmbkind.setBackground(java.awt.Color.white);
		cmbkind.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if(swSkip) return;
				// The combo index maps straight into arykindid; the blank entry has id 0 and
				// leaves the service combo unchanged.
				tblkindid = arykindid[cmbkind.getSelectedIndex()];
				if(tblkindid != 0) {
					// swSkip stays true while setServ rebuilds cmbserv, so the service listener
					// does not run with an empty array or a stale index; the service is therefore
					// not taken until the user picks one.
					swSkip = true;
					setServ(tblkindid);
					swSkip = false;
				}
			}
		});
	}
	return cmbkind;
}
// txtkind //////////////////////////////////////////////////////////////////////////////////
// サービス種類
private JTextField getTxtkind() {
	if (txtkind == null) {
		txtkind = new JTextField();
		txtkind.setBounds(100,125,150,24);
		txtkind.setBackground(new java.awt.Color(230,230,230));
		txtkind.setFocusable(false);
	}
	return txtkind;
}
// cmbserv //////////////////////////////////////////////////////////////////////////////////
// (コンボボックス)サービス
private JComboBox<String> getCmbserv() {
	if (cmbserv == null) {
		cmbserv = new JComboBox<String>();
		cmbserv.setBounds(100,150,150,24);
		cmbserv.setBackground(java.awt.Color.white);
		cmbserv.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if(swSkip) return;
				// The selected service id is taken from the parallel array by combo index.
				tblservid = aryservid[cmbserv.getSelectedIndex()];
				//開始時間あり
				if(!txtstime.getText().equals("")) {
					//終了時間自動設定
					int wrkstime = tblstime;
					// When a start time exists, the end time is set from the service maximum: a
					// start of 540 (09:00) with a max of 60 gives 600, shown as "10:00".
					tbletime = wrkstime + aryservmax[cmbserv.getSelectedIndex()];
					txtetime.setText(setTime.minutetotime(tbletime));
				}
			}
		});
	}
	return cmbserv;
}
// txtserv //////////////////////////////////////////////////////////////////////////////////
// サービス名
private JTextField getTxtserv() {
	if (txtserv == null) {
		txtserv = new JTextField();
		txtserv.setBounds(100,150,150,24);
		txtserv.setBackground(new java.awt.Color(230,230,230));
		txtserv.setFocusable(false);
	}
	return txtserv;
}
// txtstime /////////////////////////////////////////////////////////////////////////////////
// 開始時間、終了時間
private JTextField getTxtstime() {
	if (txtstime == null) {
		txtstime = new JTextField();
		txtstime.setBounds(100,175,69,24);
		txtstime.setEditable(false);
		txtstime.setBackground(new java.awt.Color(255,255,255));
		txtstime.setHorizontalAlignment(JTextField.CENTER);
		txtstime.addKeyListener(new java.awt.event.KeyAdapter() {
		public void keyPressed(java.awt.event.KeyEvent e) {
			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
				chkHead();
			}
		}
		});
		txtstime.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent e) {
				if(txtstime.isFocusable()) {
				//時間選択 KaigoTimePicker-Start
				int wkstime = tblstime; //KaigoTimePicker-Start
				new KaigoTimePicker(jDialog
									,"開始(TimePicker)"
									,true
									,wkstime);
				if (KaigoTimePicker.swTime) {
					ansshh = KaigoTimePicker.savhh; // 時
					anssmm = KaigoTimePicker.savmm; // 分
					String wrktime = fmt.format(ansshh)
								   + ":"
								   + fmt.format(anssmm);
					txtstime.setText(wrktime);
					// Times are stored as minutes from midnight, for example 09:30 becomes 570.
					tblstime = ansshh * 60 + anssmm;
					//開始時間チエック
					if(chkStime() && aryservmax != null && cmbserv.getSelectedIndex() >= 0) {
						//セット済のサービスの終了時間自動設定
						int wrkstime = ansshh * 60 + anssmm;
						// The end time is filled in only when chkStime passes against the end
						// already present, service data is loaded and a service is selected, so a
						// picked start at or after the existing end leaves the end unchanged.
						tbletime = wrkstime + aryservmax[cmbserv.getSelectedIndex()];
						txtetime.setText(setTime.minutetotime(tbletime));
					}
				}
				}
			}
		});
	}
	return txtstime;
}
private JTextField getTxtetime() {
	if (txtetime == null) {
		txtetime = new JTextField();
		txtetime.setBounds(210,175,69,24);
		txtetime.setEditable(false);
		txtetime.setBackground(new java.awt.Color(255,255,255));
		txtetime.setHorizontalAlignment(JTextField.CENTER);
		txtetime.addKeyListener(new java.awt.event.KeyAdapter() {
		public void keyPressed(java.awt.event.KeyEvent e) {
			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
				chkHead();
			}
		}
		});
		txtetime.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent e) {
				if(txtetime.isFocusable()) {
				//時間選択 KaigoTimePicker-End
				int wketime = tbletime; //KaigoTimePicker-End
				// With no end picked yet, the end picker opens at the start time.
				if (tbletime == 0) {wketime = tblstime;} //開始時間
				new KaigoTimePicker(jDialog
									,"終了(TimePicker)"
									,true
									,wketime);
				if (KaigoTimePicker.swTime) {
					ansehh = KaigoTimePicker.savhh; // 時
					ansemm = KaigoTimePicker.savmm; // 分
					String wrketime = fmt.format(ansehh)
								   + ":"
								   + fmt.format(ansemm);
					txtetime.setText(wrketime);
					// chkEtime only writes the message; the field keeps the picked end time even
					// when the check fails.
					tbletime = ansehh * 60 + ansemm;
					//終了時間チエック
					chkEtime();
				}
				}
			}
		});
	}
	return txtetime;
}
// chkidle //////////////////////////////////////////////////////////////////////////////////
// 中抜有無
private JCheckBox getChkidle() {
	if (chkidle == null) {
		chkidle = new JCheckBox();
		chkidle.setBounds(100,200,20,24);
		chkidle.setOpaque(false);
		chkidle.setHorizontalAlignment(JCheckBox.CENTER);
		chkidle.addKeyListener(new java.awt.event.KeyAdapter() {
		public void keyPressed(java.awt.event.KeyEvent e) {
			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER){
				chkHead();
			}
		}
		});
		chkidle.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
			// The disabled state set by setGroup also ignores action events that arrive while the
			// control is locked.
			if (!chkidle.isEnabled()) return;
			if (chkidle.isSelected()){ //選択
				tblidle = 1;
				// Turning idle on clears both idle times, so a fresh idle range must be picked.
				txtistime.setFocusable(true);
				txtietime.setFocusable(true);
				//開始時間、終了時間
				txtistime.setText("");
				txtietime.setText("");
				tblistime = 0;
				tblietime = 0;
			} else { //非選択
				tblidle = 0;
				// Unchecking makes the idle fields unfocusable, which also blocks their pickers;
				// checking restores focus.
				txtistime.setFocusable(false);
				txtietime.setFocusable(false);
				//開始時間
				txtistime.setText("");
				tblistime = 0;
				//終了時間
				txtietime.setText("");
				tblietime = 0;
			}
			}
		});
	}
	return chkidle;
}
// txtistime ////////////////////////////////////////////////////////////////////////////////
// 中抜開始時間、中抜終了時間
private JTextField getTxtistime() {
	if (txtistime == null) {
		txtistime = new JTextField();
		txtistime.setBounds(100,225,69,24);
		txtistime.setEditable(false);
		txtistime.setBackground(new java.awt.Color(255,255,255));
		txtistime.setHorizontalAlignment(JTextField.CENTER);
		txtistime.addKeyListener(new java.awt.event.KeyAdapter() {
		public void keyPressed(java.awt.event.KeyEvent e) {
			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER){
				chkHead();
			}
		}
		});
		txtistime.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent e) {
				// The idle pickers open only while the idle checkbox is checked and the field is
				// focusable.
				if(chkidle.isSelected() && txtistime.isFocusable()) {
				//時間選択 KaigoTimePicker-Start
				int wkstime = tblstime; //KaigoTimePicker-Start
				// The idle-start picker is opened at the service start time, not at any earlier
				// idle start.
				new KaigoTimePicker(jDialog
									,"開始(TimePicker)"
									,true
									,wkstime);
				if (KaigoTimePicker.swTime) {
					ansshh = KaigoTimePicker.savhh; // 時
					anssmm = KaigoTimePicker.savmm; // 分
					String wrktime = fmt.format(ansshh)
								   + ":"
								   + fmt.format(anssmm);
					txtistime.setText(wrktime);
					tblistime = ansshh * 60 + anssmm;
					//開始時間チエック
					chkIstime();
				}
				}
			}
		});
	}
	return txtistime;
}
private JTextField getTxtietime() {
	if (txtietime == null) {
		txtietime = new JTextField();
		txtietime.setBounds(210,225,69,24);
		txtietime.setEditable(false);
		txtietime.setBackground(new java.awt.Color(255,255,255));
		txtietime.setHorizontalAlignment(JTextField.CENTER);
		txtietime.addKeyListener(new java.awt.event.KeyAdapter() {
		public void keyPressed(java.awt.event.KeyEvent e) {
			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER){
				chkHead();
			}
		}
		});
		txtietime.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent e) {
				if(chkidle.isSelected() && txtietime.isFocusable()) {
				//時間選択 KaigoTimePicker-End
				int wketime = tblietime; //KaigoTimePicker-End
				// With no idle end yet, the picker opens at the idle start.
				if (tblietime == 0) {wketime = tblistime;} //開始時間
				new KaigoTimePicker(jDialog
									,"終了(TimePicker)"
									,true
									,wketime);
				if (KaigoTimePicker.swTime) {
					ansehh = KaigoTimePicker.savhh; // 時
					ansemm = KaigoTimePicker.savmm; // 分
					String wrktime = fmt.format(ansehh)
								   + ":"
								   + fmt.format(ansemm);
					txtietime.setText(wrktime);
					tblietime = ansehh * 60 + ansemm;
					//終了時間チエック
					chkIetime();
				}
				}
			}
		});
	}
	return txtietime;
}
// rdono1 ///////////////////////////////////////////////////////////////////////////////////
// １人介護／２人介護
private JRadioButton getRdono1() {
	if (rdono1 == null) {
		rdono1 = new JRadioButton("１人介護");
		rdono1.setBounds(100,250,80,24);
		rdono1.setBackground(new java.awt.Color(255,255,240));
		rdono1.setBorderPainted(true);
		rdono1.setBorder( new LineBorder( new java.awt.Color(100,100,100) ) );
		rdono1.setHorizontalAlignment(JRadioButton.CENTER);
		// Not focusable; setTable reads which one is selected to set tblhelpcnt to 1 or 2.
		rdono1.setFocusable(false);
	}
	return rdono1;
}
private JRadioButton getRdono2() {
	if (rdono2 == null) {
		rdono2 = new JRadioButton("２人介護");
		rdono2.setBounds(180,250,80,24);
		rdono2.setBackground(new java.awt.Color(255,255,240));
		rdono2.setBorderPainted(true);
		rdono2.setBorder( new LineBorder( new java.awt.Color(100,100,100) ) );
		rdono2.setHorizontalAlignment(JRadioButton.CENTER);
		rdono2.setFocusable(false);
	}
	return rdono2;
}
// tglweek //////////////////////////////////////////////////////////////////////////////////
// 日～土の７個
private JToggleButton getTglWeek(int ix) {
	if (tglweek[ix] == null) {
		tglweek[ix] = new JToggleButton();
		// x position: Sunday at 60 and each following day 50 to the right, ending with Saturday at
		// 360.
		int posx = ix * 50 + 60;
		int posy = 295;
		tglweek[ix].setBounds(posx,posy,50,19);
		tglweek[ix].setText(aryweekname[ix + 1]);
		tglweek[ix].addKeyListener(new java.awt.event.KeyAdapter() {
/**
* keyPressed
* @param e KeyEvent
*/
		public void keyPressed(java.awt.event.KeyEvent e) {
			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
				// Enter on a toggle saves the shown weekday and then shows this one, but only
				// after the header and visible memos pass validation.
				if (chkHead() && chkMemoAll()) {
					setTable(savweek);
					setDisplay(ix);
					savweek = ix;
				}
			}
		}
		});
		tglweek[ix].addItemListener(new java.awt.event.ItemListener() {
		public void itemStateChanged(java.awt.event.ItemEvent e){
			//unselected -> unselected 不要
			if(tglweek[ix].isSelected()) {
				// The item listener fires on both select and deselect, and only the selection is
				// handled; setTable must run while savweek still names the old weekday, or its
				// rows would be stored under the new index.
				if (chkHead() && chkMemoAll()) {
					setTable(savweek);
					savweek = ix;
					// setDisplay selects this toggle again, but it is already selected, so no
					// further item event follows.
					setDisplay(savweek);
				}
			}
		}
		});
	}
	return tglweek[ix];
}
// txtdd ////////////////////////////////////////////////////////////////////////////////////
// ６個
private JTextField getTxtdd(int ix) {
	if (txtdd[ix] == null) {
		int posy = ix * 25 + 315;
		txtdd[ix] = new JTextField();
		txtdd[ix].setBounds(20,posy,29,24);
		txtdd[ix].setBackground(new java.awt.Color(230,230,230));
		txtdd[ix].setFocusable(false);
		txtdd[ix].setHorizontalAlignment(JTextField.CENTER);
	}
	return txtdd[ix];
}
// chkhelpweek //////////////////////////////////////////////////////////////////////////////
// ６個
private JCheckBox getChkhelpweek(int ix) {
	if (chkhelpweek[ix] == null) {
		int posy = ix * 25 + 315;
		chkhelpweek[ix] = new JCheckBox();
		chkhelpweek[ix].setBounds(60,posy,19,27);
		chkhelpweek[ix].setOpaque(false);
		chkhelpweek[ix].setHorizontalAlignment(JCheckBox.CENTER);
		chkhelpweek[ix].addKeyListener(new java.awt.event.KeyAdapter() {
		public void keyPressed(java.awt.event.KeyEvent e) {
			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
			}
		}
		});
		chkhelpweek[ix].addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Ignores clicks while setGroup has the row disabled.
				if (!chkhelpweek[ix].isEnabled()) {return;}
				// A bucket with no date for this weekday cannot be checked, so the box is cleared
				// again at once.
				if (tbldate[savweek][ix] == 0) {
					chkhelpweek[ix].setSelected(false);
					return;
				}
				if (chkhelpweek[ix].isSelected()){ //選択
				} else { //非選択
					// Unchecking clears the names on screen; the ids in the tables are cleared
					// later when setTable runs for this weekday.
					txthelp1name[ix].setText("");
					txthelp2name[ix].setText("");
				}
			}
		});
	}
	return chkhelpweek[ix];
}
// txthelp1name /////////////////////////////////////////////////////////////////////////////
// 介護者１
// ６個
private JTextField getTxthelp1name(int ix) {
	if (txthelp1name[ix] == null) {
		int posy = ix * 25 + 315;
		txthelp1name[ix] = new JTextField();
		txthelp1name[ix].setBounds(90,posy,99,24);
		txthelp1name[ix].setEditable(false);
		txthelp1name[ix].setBackground(new java.awt.Color(255,255,255));
		txthelp1name[ix].setHorizontalAlignment(JTextField.LEFT);
		txthelp1name[ix].addKeyListener(new java.awt.event.KeyAdapter() {
		public void keyPressed(java.awt.event.KeyEvent e) {
			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
			}
		}
		});
		txthelp1name[ix].addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent e) {
				// The caregiver picker opens only for a checked row, and only after the header is
				// valid, because the picker needs the user, kind and times.
				if(chkhelpweek[ix].isSelected()) {
				//チェック済：並び、利用者、週、祝日、サービス種類、開始時間、終了時間
				if (!chkHead()) {return;}
				// The plan id is 0 for a date that has no stored plan yet.
				int wrkplanid = tblplanid[savweek][ix]; //存在planのid
				int wrkuserid = tbluserid;
				int wrkdate = tbldate[savweek][ix]; //yyyymmdd
				int wrkweek = savweek + 1;
				String wrkholiday = "";
				// Row 0 (99999999) and dateless cells have no holiday name, so an empty one is
				// passed.
				if (tbldate[savweek][ix] == 0 || tbldate[savweek][ix] == 99999999) {
				} else {
					wrkholiday = tblholiday[savweek][ix];
				}
				int wrkhelpid = tblhelp1id[savweek][ix]; //存在planの介護者1(初期値) checkbox 同じ
				// The picker receives the plan, user, date, weekday, holiday, kind and time range,
				// and returns its choice through static fields.
				new KaigoHelpSelect(jDialog
									,"介護者(KaigoHelpSelect)"
									,true
									,wrkplanid
									,wrkuserid
									,wrkdate,wrkweek,wrkholiday
									,tblkindid
									,tblstime
									,tbletime
									,wrkhelpid);
				if (KaigoHelpSelect.swin) {
					anshelpid = KaigoHelpSelect.savhelpid;
					anshelpname = KaigoHelpSelect.savhelpname;
					txthelp1name[ix].setText(anshelpname);
					// The id goes straight into the table for the shown weekday; the name is
					// copied in later by setTable from the text field.
					tblhelp1id[savweek][ix] = anshelpid;
					chkHelp1name(ix);
				}
				}
			}
		});
	}
	return txthelp1name[ix];
}
// txthelp2name /////////////////////////////////////////////////////////////////////////////
// 介護者２
// ６個
private JTextField getTxthelp2name(int ix) {
	if (txthelp2name[ix] == null) {
		int posy = ix * 25 + 315;
		txthelp2name[ix] = new JTextField();
		txthelp2name[ix].setBounds(190,posy,99,24);
		txthelp2name[ix].setEditable(false);
		txthelp2name[ix].setBackground(new java.awt.Color(255,255,255));
		txthelp2name[ix].setHorizontalAlignment(JTextField.LEFT);
		txthelp2name[ix].addKeyListener(new java.awt.event.KeyAdapter() {
		public void keyPressed(java.awt.event.KeyEvent e) {
			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
			}
		}
		});
		txthelp2name[ix].addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent e) {
				if(chkhelpweek[ix].isSelected()) {
				// The second caregiver applies only to two-person care.
				if (rdono1.isSelected()) {return;}
				//チェック済：並び、利用者、週、祝日、サービス種類、開始時間、終了時間
				if (!chkHead()) {return;}
				int wrkplanid = tblplanid[savweek][ix]; //存在planのid
				int wrkuserid = tbluserid;
				int wrkdate = tbldate[savweek][ix]; //yyyymmdd
				int wrkweek = savweek + 1;
				String wrkholiday = "";
				if (tbldate[savweek][ix] == 0 || tbldate[savweek][ix] == 99999999) {
				} else {
					wrkholiday = tblholiday[savweek][ix];
				}
				int wrkhelpid = tblhelp1id[savweek][ix]; //存在planの介護者1(初期値) checkbox 同じ
				new KaigoHelpSelect(jDialog
									,"介護者(KaigoHelpSelect)"
									,true
									,wrkplanid
									,wrkuserid
									,wrkdate,wrkweek,wrkholiday
									,tblkindid
									,tblstime
									,tbletime
									,wrkhelpid);
				if (KaigoHelpSelect.swin) {
					anshelpid = KaigoHelpSelect.savhelpid;
					anshelpname = KaigoHelpSelect.savhelpname;
					txthelp2name[ix].setText(anshelpname);
					// Stored in the same way as the first caregiver, under the shown weekday and
					// row.
					tblhelp2id[savweek][ix] = anshelpid;
					chkHelp2name(ix);
				}
				}
			}
		});
	}
	return txthelp2name[ix];
}
// txtmemo //////////////////////////////////////////////////////////////////////////////////
// 申し送り
// ６個
private JTextField getTxtmemo(int ix) {
	if (txtmemo[ix] == null) {
		int posy = ix * 25 + 315;
		txtmemo[ix] = new JTextField();
		txtmemo[ix].setBounds(290,posy,249,24);
		txtmemo[ix].addKeyListener(new java.awt.event.KeyAdapter() {
		public void keyPressed(java.awt.event.KeyEvent e) {
			if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
			}
		}
		});
		txtmemo[ix].addFocusListener(new java.awt.event.FocusAdapter() {
		public void focusGained(java.awt.event.FocusEvent e) {
			// Rows with no date cannot take a memo, so focus moves to that row's checkbox instead.
			if(tbldate[savweek][ix] == 0) {
				chkhelpweek[ix].requestFocus();
				return;
			}
				Character.Subset[] subsets = null;
				// Asks the input method for kanji input and highlights the field while it is being
				// edited.
				subsets = new Character.Subset[]{InputSubset.KANJI};
				txtmemo[ix].getInputContext().setCharacterSubsets(subsets);
				txtmemo[ix].setBackground(new java.awt.Color(255,255,0));
		}
		public void focusLost(java.awt.event.FocusEvent e) {
			// The memo is checked on focus loss, but the result only appears in lblmsg; the text
			// is kept either way.
			txtmemo[ix].setBackground(new java.awt.Color(255,255,255));
			//申し送りチエック
			chkMemo(ix);
		}
		});
	}
	return txtmemo[ix];
}
///////////////////////////////////////////////////////////////////////////////////////////////////
private void setItem() {
	// Combo events stay suppressed for the whole build and the first setInitial, which fills and
	// clears the combos.
	swSkip = true;
	// ラベル --------------------------------------------------------------------------------
	lblyymm = new JLabel();
	setLabel(lblyymm,20,50,79,24,"年月",Color.BLACK);
	jPanel.add(lblyymm,null);
	lblname = new JLabel();
	setLabel(lblname,20,75,79,24,"氏名",Color.BLACK);
	jPanel.add(lblname,null);
	lblkind = new JLabel();
	setLabel(lblkind,20,125,79,24,"種類",Color.BLACK);
	jPanel.add(lblkind,null);
	lblserv = new JLabel();
	setLabel(lblserv,20,150,79,24,"サービス",Color.BLACK);
	jPanel.add(lblserv,null);
	lblstime = new JLabel();
	setLabel(lblstime,20,175,79,24,"提供時間",Color.BLACK);
	jPanel.add(lblstime,null);
	lbletime = new JLabel();
	setLabel(lbletime,170,175,39,24,"〜",Color.BLACK);
	jPanel.add(lbletime,null);
	lblidle = new JLabel();
	setLabel(lblidle,20,200,79,24,"中抜有無",Color.BLACK);
	jPanel.add(lblidle,null);
	lblistime = new JLabel();
	setLabel(lblistime,20,225,79,24,"中抜時間",Color.BLACK);
	jPanel.add(lblistime,null);
	lblietime = new JLabel();
	setLabel(lblietime,170,225,39,24,"〜",Color.BLACK);
	jPanel.add(lblietime,null);
	lblhelpcnt = new JLabel();
	setLabel(lblhelpcnt,20,250,79,24,"介護人数",Color.BLACK);
	jPanel.add(lblhelpcnt,null);
	lblmsg = new JLabel();
	lblmsg.setBounds(20,465,500,20);
	lblmsg.setForeground(Color.red);
	lblmsg.setOpaque(false); //defo
	lblmsg.setText("");
	jPanel.add(lblmsg,null);
	jPanel.add(getBtnend(), null);
	jPanel.add(getBtncan(), null);
	// The delete button is created only in "mdy" mode, so btndel stays null otherwise, and every
	// later use of it checks for "mdy" first.
	if (savmode.equals("mdy")) {
		jPanel.add(getBtndel(), null);
	}
	jPanel.add(getBtnupt(), null);
	// ボタン
	for(int i = 0; i < 6; i++) {
		jPanel.add(getBtnsrc(i), null);
	}
	// 文字 --------------------------------------------------------------------------------
		jPanel.add(getTxtyymm(), null);
		jPanel.add(getTxtusername(), null);
		jPanel.add(getTxtlevel(), null);
	// Add mode uses selectable combos and other modes use read-only text fields; only one pair is
	// created, so the other pair stays null.
	if(savmode == "add") {
		jPanel.add(getCmbkind(), null); jPanel.add(getCmbserv(), null);
	} else {
		jPanel.add(getTxtkind(), null); jPanel.add(getTxtserv(), null);
	}
	jPanel.add(getTxtstime(), null);
	jPanel.add(getTxtetime(), null);
		jPanel.add(getChkidle(), null);
		jPanel.add(getTxtistime(), null);
		jPanel.add(getTxtietime(), null);
	///////////////////////////////////////////////////////////////////////////////////////////////////
	// 日～土の７個
	tglgroup = new ButtonGroup();
	for(int i = 0; i < 7; i++) {
		jPanel.add(getTglWeek(i), null);
		tglgroup.add(tglweek[i]);
	}
	rdogroup = new ButtonGroup();
	jPanel.add(getRdono1(), null);
	jPanel.add(getRdono2(), null);
	rdogroup.add(rdono1);
	rdogroup.add(rdono2);
	for(int i = 0; i < 6; i++) {
		jPanel.add(getTxtdd(i), null);
		jPanel.add(getChkhelpweek(i), null);
		jPanel.add(getTxthelp1name(i), null);
		jPanel.add(getTxthelp2name(i), null);
		jPanel.add(getTxtmemo(i), null);
	}
	// 日
	tglweek[0].setSelected(true);

	// 移動／　　インターバルの呼び出し（複数人に対する）
	int[] rtntime = kaigoTransfer.getIntervaltime();
	// getIntervaltime returns two minute values: [0] is the default travel time between different
	// users, and [1] is the gap required between same-kind services.
	savido = rtntime[0]; // 移動／分　　　サーバー情報
	intervaltime = rtntime[1]; // インターバル／分　　サーバー情報
	
	// 初期ＮＵＬＬ
	setInitial();
	// Combo listeners are enabled only after setInitial has finished filling the fields.
	swSkip = false;
}
/**
 * Applies the common label style: bordered, opaque grey, centred text, at the given bounds.
 */
private void setLabel(JLabel lnkname,int posx,int posy,int width,int height,String title,Color color){
	lnkname.setBounds(posx,posy,width,height);
	lnkname.setHorizontalAlignment(javax.swing.JLabel.CENTER);
	lnkname.setBackground(new java.awt.Color(230,230,230));
	lnkname.setOpaque(true);
	lnkname.setBorder(new javax.swing.border.LineBorder(Color.BLACK));
	lnkname.setForeground(color);
	lnkname.setText(title);
}
// 初期ＮＵＬＬ ///////////////////////////////////////////////////////////////////////////////
private void setInitial() {
	// 年月を取得する
	kaigoSetDate.fmtDate(savdate);
	// fmtDate gives back a normalised yyyymmdd date and the year-month caption shown at the top.
	savdate = kaigoSetDate.savdate; //YYYYMMDD
	fmtyymm = kaigoSetDate.fmtyymm; //YYYY'年'MM'月'
	txtyymm.setText(fmtyymm);
	//画面にセット
	savweek = 0;
	// Resets the header values and every cell, then fills in the dates of the month, before either
	// mode fills the screen.
	clearTable(); //全初期設定
	if (savmode.equals("add")) {
		txtusername.setText("");
		txtlevel.setText("");
		// Combo events are suppressed while both combos are emptied.
		swSkip = true;
		cmbkind.removeAllItems();
		cmbserv.removeAllItems();
		swSkip = false;
		txtstime.setText("");
		txtetime.setText("");
		chkidle.setSelected(false);
		txtistime.setText("");
		txtietime.setText("");
		rdono1.setSelected(true);
		// Add mode starts on Sunday with every row unchecked.
		setDisplay(savweek);
	}
	if (savmode.equals("mdy")) {
		//---１ヶ月分の前提条件
		int wrkym = savdate / 100;
		int sdate = wrkym * 100 + 1;
		int edate = wrkym * 100 + 31;
		//---表示対象をチェック済データに編集
		tbluserid = savuserid; // 利用者コード
		tblservid = savservid; // サービス提供表id
		tblstime = savstime; // 提供開始時間
		tbletime = savetime; // 提供終了時間
		tblidle = savidle; // 中抜有無
		tblistime = savistime; // 中抜開始時間
		tblietime = savietime; // 中抜終了時間
		tblhelpcnt = savhelpcnt; // 介護人数
		//---対象表示ベースデータ
		getUser(tbluserid); // 利用者表示
		// 移動時間の再取得
		kaigoTransfer.getTransfer(tbluserid);
		// Travel times are loaded for the user being edited, just as in the add flow.
		savFid = kaigoTransfer.getSavFid();
		savTid = kaigoTransfer.getSavTid();
		savTime = kaigoTransfer.getSavTime();
		// getServ sets tblkindid, tblkindname and tblservname; its combo branch is skipped in this
		// mode.
		getServ(tblservid);
		txtkind.setText(tblkindname); 
		txtserv.setText(tblservname);
		txtstime.setText(setTime.minutetotime(tblstime));
		txtetime.setText(setTime.minutetotime(tbletime));
			// Idle is cleared first and restored only when the stored idle flag is 1.
			chkidle.setSelected(false);
			txtistime.setText("");
			txtietime.setText("");
			if (tblidle == 1) {
				chkidle.setSelected(true);
				txtistime.setText(setTime.minutetotime(tblistime));
				txtietime.setText(setTime.minutetotime(tblietime));
			}
			// Any helpcnt other than 1 is shown as two-person care.
			if (tblhelpcnt == 1) {
				rdono1.setSelected(true);
			} else {
				rdono2.setSelected(true);
			}
		try {
			cnSQLite = new CnSQLite(); // DB接続用クラス
			dbPlan_Name = new DbPlan_Name();
			rsPlan_Name = null; 
			sqlQuery = "";
			// Selects this month's plans whose user, service, times, idle values and helper count
			// all match the header, and joins the user and both caregivers; a caregiver id of
			// 999999999 is shown as "未定" instead of a joined name.
			sqlQuery += "WITH";
			sqlQuery += " plan AS";
			sqlQuery += " (";
			sqlQuery += " SELECT";
			sqlQuery += " id,date,userid,help1id,help2id,memo";
			sqlQuery += " FROM";
			sqlQuery += " plantbl"; //プラン
			sqlQuery += " WHERE";
			sqlQuery += "     userid = " + tbluserid;
			sqlQuery += " AND servid = " + tblservid;
			sqlQuery += " AND stime = " + tblstime;
			sqlQuery += " AND etime = " + tbletime;
			sqlQuery += " AND idle = " + tblidle;
			sqlQuery += " AND istime = " + tblistime;
			sqlQuery += " AND ietime = " + tblietime;
			sqlQuery += " AND helpcnt = " + tblhelpcnt;
			sqlQuery += " AND date BETWEEN " + sdate + " AND " + edate; 
			sqlQuery += " )";
			sqlQuery += " SELECT";
			sqlQuery += " plan.*";
			sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '未定' ELSE help1.name1 END AS help1name1"; // 未定が表示
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' ELSE help1.name2 END AS help1name2";
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN 'ミテイ' ELSE help1.kana1 END AS help1kana1"; // 未定は　ミテイ
			sqlQuery += ",CASE plan.help1id WHEN 999999999 THEN '' ELSE help1.kana2 END AS help1kana2";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '未定' ELSE help2.name1 END AS help2name1";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' ELSE help2.name2 END AS help2name2";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN 'ミテイ' ELSE help2.kana1 END AS help2kana1";
			sqlQuery += ",CASE plan.help2id WHEN 999999999 THEN '' ELSE help2.kana2 END AS help2kana2";
			sqlQuery += " FROM";
			sqlQuery += " plan";
			sqlQuery += " LEFT JOIN usertbl AS user ON user.id = plan.userid";
			sqlQuery += " LEFT JOIN helptbl AS help1 ON help1.id = plan.help1id";
			sqlQuery += " LEFT JOIN helptbl AS help2 ON help2.id = plan.help2id";
			sqlQuery += " ORDER BY";
			sqlQuery += " date";
			// Reads the first row; the loop below treats a null result set as the end of the rows,
			// which readNext also returns after the last row.
			rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
			int ix1 = 0, ix2 = 0;
			while (rsPlan_Name != null) {
				// month between ここから
				int wrkdd = rsPlan_Name.getInt("date") % 100;
				// Finds the weekday of the plan's day by looking it up in the month's day array;
				// if no slot matches, ix1 keeps its previous value.
				for(int i = 0; i < 31; i++) {
					if (arydd[i] == wrkdd) {
						ix1 = aryweek[i] - 1; break;
					}
				}
				// テーブルカウント、欄位置
				if (wrkdd >=  1 && wrkdd <=  7) {ix2 = 1;
				}else
				if (wrkdd >=  8 && wrkdd <= 14) {ix2 = 2;
				}else
				if (wrkdd >= 15 && wrkdd <= 21) {ix2 = 3;
				}else
				if (wrkdd >= 22 && wrkdd <= 28) {ix2 = 4;
				}else{
				ix2 = 5;
				}
				// Day 10 lands in bucket 2 (days 8–14) and days 29–31 in bucket 5; since each
				// 7-day bucket holds each weekday only once, every plan gets its own cell.
				tblplanid[ix1][ix2] = rsPlan_Name.getInt("id");
				tblcheck[ix1][ix2] = 1;
				tblhelp1name[ix1][ix2] = ""; 
				// A caregiver id of 0 means none and leaves the name blank; any other id shows
				// name1 + name2.
				if (rsPlan_Name.getInt("help1id") != 0) {
					// help id not zero
					tblhelp1name[ix1][ix2] = rsPlan_Name.getString("help1name1")
									 + rsPlan_Name.getString("help1name2"); //name2
				}
				tblhelp1id[ix1][ix2] = rsPlan_Name.getInt("help1id");
				tblhelp2name[ix1][ix2] = "";
				if (rsPlan_Name.getInt("help2id") != 0) {
					// help id not zero
					tblhelp2name[ix1][ix2] = rsPlan_Name.getString("help2name1")
									 + rsPlan_Name.getString("help2name2");//name2
				}
				tblhelp2id[ix1][ix2] = rsPlan_Name.getInt("help2id");
				tblmemo[ix1][ix2] = rsPlan_Name.getString("memo");
				// A red label marks a weekday that has loaded rows; setDisplay turns the shown
				// weekday back to black.
				tglweek[ix1].setForeground(new Color(255,0,0));
				// month between ここまで
				rsPlan_Name = dbPlan_Name.readNext(prgname);
			}
			// 最初のタグボタン強調
			savweek = 0;
			// After loading, the screen opens on Sunday.
			setDisplay(savweek);
		} catch (Exception e) {
			// エラー表示
			StackTraceElement[] st = e.getStackTrace();
			// Logs the class, message and the line reported by the first stack frame, then carries
			// on with whatever was loaded.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// Runs whether or not the query succeeded, so the connection is closed on every path.
			dbPlan_Name.closeDB(prgname);
			cnSQLite.closeCN(); // DB切断
		}
	}
}
// テーブルを全初期設定 ////////////////////////////////////////////////////////////////////////
private void clearTable() {
	// Clearing the header here also resets tbluserid, which is why callers set it again
	// afterwards.
	tbluserid = 0; tblkindid = 0; tblservid = 0;
	tblstime = 0; tbletime = 0; tblidle = 0;
	tblistime = 0; tblietime = 0; tblhelpcnt = 0;
	for (int i = 0; i < 7; i++) {
		for (int j = 0; j < 6; j++) {
			tblplanid[i][j] = 0; 
			tbldate[i][j] = 0; 
			tblweek[i][j] = 0; 
			tblholiday[i][j] = ""; 
			tblcheck[i][j] = 0; 
			tblhelp1id[i][j] = 0; 
			tblhelp1name[i][j] = ""; 
			tblhelp2id[i][j] = 0; 
			tblhelp2name[i][j] = ""; 
			tblmemo[i][j] = "";
		}
	}
	// Row 0 of each weekday gets a non-zero date marker so the whole-weekday row passes the "no
	// date" checks; the DB loops in chkItem, updateData and planDelete start at row 1 and never
	// use this marker as a date.
	tbldate[0][0] = 99999999;
	tbldate[1][0] = 99999999;
	tbldate[2][0] = 99999999;
	tbldate[3][0] = 99999999;
	tbldate[4][0] = 99999999;
	tbldate[5][0] = 99999999;
	tbldate[6][0] = 99999999;
	int ix1 = 0, ix2 = 0;
	// Each of the 31 slots with a day is placed into its [weekday][bucket] cell.
	for (int i = 0; i < 31; i++) {
		if (arydd[i] == 0) {} //nodate
		else {
			ix1 = aryweek[i] - 1;
			if (arydd[i] >=  1 && arydd[i] <=  7) {ix2 = 1;
			}else
			if (arydd[i] >=  8 && arydd[i] <= 14) {ix2 = 2;
			}else
			if (arydd[i] >= 15 && arydd[i] <= 21) {ix2 = 3;
			}else
			if (arydd[i] >= 22 && arydd[i] <= 28) {ix2 = 4;
			}else{
			ix2 = 5;
			}
			// Builds a yyyymmdd number: year × 10000 + month × 100 + day.
			int wrkdate = aryyy[i] * 10000 + arymm[i] * 100 + arydd[i];
			tbldate[ix1][ix2] = wrkdate; 
			tblweek[ix1][ix2] = aryweek[i]; 
			tblholiday[ix1][ix2] = aryholiday[i]; 
		}
	}
}
// 種類のデータ取得 /////////////////////////////////////////////////////////////////////////
private void getKind(int p_userid) {
	// Reads the user's five kind slots with their names, and uses IFNULL so a slot whose kind is
	// missing gets an empty name instead of null.
	try {
		cnSQLite = new CnSQLite(); // DB接続用クラス
		dbUser_Cntl = new DbUser_Cntl();
		rsUser_Cntl = null; 
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " user AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " kindid1,kindid2,kindid3,kindid4,kindid5";
		sqlQuery += " FROM";
		sqlQuery += " usertbl"; //利用者
		sqlQuery += " WHERE";
		sqlQuery += "     id = " + p_userid;
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " user.*";
		sqlQuery += ",IFNULL(kind1.name,'') AS kindname1";
		sqlQuery += ",IFNULL(kind2.name,'') AS kindname2";
		sqlQuery += ",IFNULL(kind3.name,'') AS kindname3";
		sqlQuery += ",IFNULL(kind4.name,'') AS kindname4";
		sqlQuery += ",IFNULL(kind5.name,'') AS kindname5";
		sqlQuery += " FROM";
		sqlQuery += " user";
		sqlQuery += " LEFT JOIN kindtbl AS kind1 ON kind1.id = user.kindid1";
		sqlQuery += " LEFT JOIN kindtbl AS kind2 ON kind2.id = user.kindid2";
		sqlQuery += " LEFT JOIN kindtbl AS kind3 ON kind3.id = user.kindid3";
		sqlQuery += " LEFT JOIN kindtbl AS kind4 ON kind4.id = user.kindid4";
		sqlQuery += " LEFT JOIN kindtbl AS kind5 ON kind5.id = user.kindid5";
		rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery,prgname);
		// No row for the user leaves the kind combo as it was.
		if (rsUser_Cntl != null) {
			//組み合わせコンボボックスの設定
			swSkip = true;
			cmbkind.removeAllItems();
			int ix = 0;
			// Entry 0 is the blank choice with id 0, and non-zero kinds are packed after it:
			// kindid1 = 3, kindid2 = 0 and kindid3 = 7 give [0, 3, 7] with ix = 3.
			wrkkindid[ix] = 0; 
			wrkkindname[ix] = "";
			ix = 1;
			if (rsUser_Cntl.getInt("kindid1") != 0) {
				wrkkindid[ix] = rsUser_Cntl.getInt("kindid1"); 
				wrkkindname[ix] = rsUser_Cntl.getString("kindname1");
				ix++;
			}
			if (rsUser_Cntl.getInt("kindid2") != 0) {
				wrkkindid[ix] = rsUser_Cntl.getInt("kindid2"); 
				wrkkindname[ix] = rsUser_Cntl.getString("kindname2");
				ix++;
			}
			if (rsUser_Cntl.getInt("kindid3") != 0) {
				wrkkindid[ix] = rsUser_Cntl.getInt("kindid3"); 
				wrkkindname[ix] = rsUser_Cntl.getString("kindname3");
				ix++;
			}
			if (rsUser_Cntl.getInt("kindid4") != 0) {
				wrkkindid[ix] = rsUser_Cntl.getInt("kindid4"); 
				wrkkindname[ix] = rsUser_Cntl.getString("kindname4");
				ix++;
			}
			if (rsUser_Cntl.getInt("kindid5") != 0) {
				wrkkindid[ix] = rsUser_Cntl.getInt("kindid5"); 
				wrkkindname[ix] = rsUser_Cntl.getString("kindname5");
				ix++;
			}
			// The arrays are sized to the packed count, so combo indexes and array indexes match
			// one to one.
			arykindid = new int[ix];
			arykindname = new String[ix];
			for(int i = 0; i < ix; i++) {
				arykindid[i] = wrkkindid[i]; 
				arykindname[i] = wrkkindname[i];
				cmbkind.addItem(wrkkindname[i]);
			}
			swSkip = false;
		}
		// Runs even when no user row was found, so every cell is cleared whenever a user is
		// picked.
		clearTable(); //全初期設定
	} catch (Exception e) {
		// エラー表示
		StackTraceElement[] st = e.getStackTrace();
		String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
		logWrite.logWrite(CommonArea.log_path, strLog);
		e.printStackTrace();
	} finally {
		dbUser_Cntl.closeDB(prgname);
		cnSQLite.closeCN(); // DB切断
	}
}
// 利用者情報 ///////////////////////////////////////////////////////////////////////////////
private void getUser(int p_userid) {
	// Fills the name as name1 + name2 and the care-level name, looked up in the control table
	// under code 'CARELEVEL' by the user's level number.
	try {
		cnSQLite = new CnSQLite(); // DB接続用クラス
		dbUser_Cntl = new DbUser_Cntl();
		rsUser_Cntl = null; // DB Resultset
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " user.name1 AS name1,user.name2 AS name2,user.carelevel AS carelevel";	// 利用者	
		sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";	
		sqlQuery += " FROM";
		sqlQuery += " usertbl AS user";	// 利用者
		sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
		sqlQuery += " WHERE";
		sqlQuery += " user.id = " + p_userid;
		rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery,prgname);
		if(rsUser_Cntl != null) {
			String strname = rsUser_Cntl.getString("name1") + rsUser_Cntl.getString("name2");
			String strlevel = rsUser_Cntl.getString("carelevelname") ;
			txtusername.setText(strname);
			txtlevel.setText(strlevel);
		}
	} catch (Exception e) {
		// エラー表示
		StackTraceElement[] st = e.getStackTrace();
		String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
		logWrite.logWrite(CommonArea.log_path, strLog);
		e.printStackTrace();
	} finally {
		dbUser_Cntl.closeDB(prgname);
		cnSQLite.closeCN(); // DB切断
	}
}
// サービス情報 ///////////////////////////////////////////////////////////////////////////////
private void getServ(int p_servid) {
		// All arrays are reset to a single slot first, so when no service row is found the kind id
		// stays 0 and the arrays hold defaults.
		tblkindid = 0;
		arykindid = new int[1];
		arykindname = new String[1];
		aryservid = new int[1];
		aryservname = new String[1];
		aryservperiod = new int[1];
		aryservmin = new int[1];
		aryservmax = new int[1];
	try {
		cnSQLite = new CnSQLite(); // DB接続用クラス
		dbServ_Kind = new DbServ_Kind();
		rsServ_Kind = null; // DB Resultset
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " serv.id AS servid,serv.kindid AS kindid,serv.name AS name";
		sqlQuery += ",serv.period AS period,serv.min AS min,serv.max AS max";
		sqlQuery += ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
		sqlQuery += ",kind.red AS red,kind.green AS green,kind.blue AS blue";
		sqlQuery += " FROM";
		sqlQuery += " servtbl AS serv";
		sqlQuery += " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
		sqlQuery += " WHERE";
		sqlQuery += " serv.id = " + p_servid;
		rsServ_Kind = dbServ_Kind.readSequential(sqlQuery,prgname);
		if(rsServ_Kind != null) {
			tblkindid = rsServ_Kind.getInt("kindid");
			tblkindname = rsServ_Kind.getString("kindname");
			tblservname = rsServ_Kind.getString("name");
			//新規の場合はサービス種類、サービスのデータを表示セットする
			if(savmode.equals("add")) {	
				//サービス種類
				cmbkind.removeAllItems();
				arykindid[0] = rsServ_Kind.getInt("kindid"); 
				arykindname[0] = rsServ_Kind.getString("kindname");
				cmbkind.addItem(arykindname[0]);
				// サービスname
				cmbserv.removeAllItems();
				aryservid[0] = rsServ_Kind.getInt("servid");
				aryservname[0] = rsServ_Kind.getString("name");
				aryservperiod[0] = rsServ_Kind.getInt("period");
				aryservmin[0] = rsServ_Kind.getInt("min");
				aryservmax[0] = rsServ_Kind.getInt("max");
				cmbserv.addItem(aryservname[0]);
			}
		}
	} catch (Exception e) {
		// エラー表示
		StackTraceElement[] st = e.getStackTrace();
		String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
		logWrite.logWrite(CommonArea.log_path, strLog);
		e.printStackTrace();
	} finally {
		dbServ_Kind.closeDB(prgname);
		cnSQLite.closeCN(); // DB切断
	}
}
// サービスデータ取得 ///////////////////////////////////////////////////////////////////////
private void setServ(int p_kindid) {
	// Replaces the service list for a kind; the caller holds swSkip so the removals and additions
	// fire no selection handling.
	cmbserv.removeAllItems();
	KaigoComboData kaigoComboData = new KaigoComboData();
	// KaigoComboData supplies the parallel id, name, period, min and max arrays, which become the
	// new service arrays.
	KaigoComboData.DtCmbservData dtCmbservData = kaigoComboData.getCmbservData("cmb",p_kindid);
	aryservid = dtCmbservData.getSavid();
	aryservname = dtCmbservData.getSavname();
	aryservperiod = dtCmbservData.getSavperiod();
	aryservmin = dtCmbservData.getSavmin();
	aryservmax = dtCmbservData.getSavmax();
	for(int i = 0; i < aryservid.length; i++) {
		cmbserv.addItem(aryservname[i]);
	}
}
// ボタングループ ///////////////////////////////////////////////////////////////////////////
private void setGroup(String p_grp) {
	// Sets which controls are usable for the given state: "add" opens everything, "mdy" locks the
	// header and row 0, and "rtn" locks everything except the return button.
	if (p_grp.equals("add")) { // 新規
		// ボタン
		btnend.setEnabled(true);
		btncan.setEnabled(true);
		btnupt.setEnabled(true);
		cmbkind.setEnabled(true);
		cmbserv.setEnabled(true);
		chkidle.setEnabled(true);
		rdono1.setEnabled(true);
		rdono2.setEnabled(true);
		txtusername.setFocusable(true);
		txtstime.setFocusable(true);
		txtetime.setFocusable(true);
		txtistime.setFocusable(true);
		txtietime.setFocusable(true);
		for(int i = 0; i < 7; i++) {
			tglweek[i].setEnabled(true);
		}
		for(int i = 0; i < 6; i++) {
			chkhelpweek[i].setEnabled(true);
			txthelp1name[i].setFocusable(true);
			txthelp2name[i].setFocusable(true);
			txtmemo[i].setFocusable(true);
			btnsrc[i].setEnabled(true);
		}
	}
	// In edit mode only the caregivers and memos of dated rows can change; the header pickers and
	// the whole-weekday row are locked.
	if (p_grp.equals("mdy")) { // 編集
		// ボタン
		btnend.setEnabled(true);
		btncan.setEnabled(true);
		btnupt.setEnabled(true);
		btndel.setEnabled(true);
		//一部をFalseに
		chkidle.setEnabled(false);
		rdono1.setEnabled(false);
		rdono2.setEnabled(false);
		txtusername.setFocusable(false);
		txtusername.setBackground(new java.awt.Color(230,230,230));
		txtstime.setFocusable(false);
		txtstime.setBackground(new java.awt.Color(230,230,230));
		txtetime.setFocusable(false);
		txtetime.setBackground(new java.awt.Color(230,230,230));
		txtistime.setFocusable(false);
		txtistime.setBackground(new java.awt.Color(230,230,230));
		txtietime.setFocusable(false);
		txtietime.setBackground(new java.awt.Color(230,230,230));
		for(int i = 0; i < 7; i++) { // 日～土（７個）
			tglweek[i].setEnabled(true);
		}
		for(int i = 0; i < 6; i++) { // 全体＋該当日（６個）
			if(i == 0) {
				chkhelpweek[i].setEnabled(false);
				txthelp1name[i].setFocusable(false);
				txthelp2name[i].setFocusable(false);
				txtmemo[i].setFocusable(false);
				btnsrc[i].setEnabled(false);
			} else {
				chkhelpweek[i].setEnabled(true);
				txthelp1name[i].setFocusable(true);
				txthelp2name[i].setFocusable(true);
				txtmemo[i].setFocusable(true);
				btnsrc[i].setEnabled(true);
			}
		}
	}
	// "rtn" is applied after a successful update or delete, leaving only the return button active.
	if (p_grp.equals("rtn")) { // 更新・削除後
		// ボタン
		btnend.setEnabled(true);
		btncan.setEnabled(false);
		btnupt.setEnabled(false);
		if (savmode.equals("mdy")) {
			btndel.setEnabled(false);
		}
		// Chooses whichever pair of kind and service components exists in this mode.
		if(savmode == "add") {
			cmbkind.setEnabled(false); 
			cmbserv.setEnabled(false);
		} else {
			txtkind.setEnabled(false); 
			txtserv.setEnabled(false);
		}
		chkidle.setEnabled(false);
		rdono1.setEnabled(false);
		rdono2.setEnabled(false);
		txtstime.setFocusable(false);
		txtetime.setFocusable(false);
		txtistime.setFocusable(false);
		txtietime.setFocusable(false);
		for(int i = 0; i < 7; i++) { // 日～土（７個）
			tglweek[i].setEnabled(false);
		}
		for(int i = 0; i < 6; i++) { // 全体＋該当日（６個）
			chkhelpweek[i].setEnabled(false);
			txthelp1name[i].setFocusable(false);
			txthelp2name[i].setFocusable(false);
			txtmemo[i].setFocusable(false);
			btnsrc[i].setEnabled(false);
		}
	}
}
//setTable ///////////////////////////////////////////////////////////////////////
private void setTable(int p_weekno) {
// Copies the six visible rows into the tables for the given weekday and sets tblhelpcnt from the
// radio buttons; caregiver ids are not read here, because the picker listeners already wrote them.
int ix = p_weekno;
	if (rdono1.isSelected()) {
		tblhelpcnt = 1;
	} else {
		tblhelpcnt = 2;
	}
	for(int i = 0; i < 6; i++) {
		if(chkhelpweek[i].isSelected()) {
			tblcheck[ix][i] = 1;
			tblhelp1name[ix][i] = txthelp1name[i].getText();
			tblhelp2name[ix][i] = txthelp2name[i].getText();
			//申し送りセット
			tblmemo[ix][i] = txtmemo[i].getText();
			// Any checked row marks its weekday red, so weekdays with pending rows stand out.
			tglweek[ix].setForeground(new Color(255,0,0));
		} else {
			// An unchecked row has its caregiver ids, names and memo cleared, so stale picks are
			// never saved.
			tblcheck[ix][i] = 0;
			tblhelp1name[ix][i] = ""; tblhelp1id[ix][i] = 0;
			tblhelp2name[ix][i] = ""; tblhelp2id[ix][i] = 0;
			tblmemo[ix][i] = "";
		}
	}
}
//setDisplay ///////////////////////////////////////////////////////////////////////
private void setDisplay(int p_weekno) {
	// The inverse of setTable: shows the given weekday's cells in the six rows and marks its
	// toggle black and selected.
	tglweek[p_weekno].setForeground(new Color(0,0,0));
	tglweek[p_weekno].setSelected(true);
	String wrkname = "", wrkmemo = "";
	for(int i = 0; i < 6; i++) {
		// Row 0 is labelled "全", dateless buckets stay blank, and other rows show the day of the
		// month from yyyymmdd % 100.
		if (i == 0) {
			txtdd[i].setText("全");
		}else if (tbldate[p_weekno][i] == 0) {
			txtdd[i].setText("");
		} else {
			int dd = tbldate[p_weekno][i] % 100;
			String wrkdd = Integer.toString(dd);
			txtdd[i].setText(wrkdd);
		}
		// Both branches restore the same names and memo; only the checkbox state differs.
		if (tblcheck[p_weekno][i] == 0) {
			chkhelpweek[i].setSelected(false);
				wrkname = tblhelp1name[p_weekno][i];
				txthelp1name[i].setText(wrkname);
				wrkname = tblhelp2name[p_weekno][i];
				txthelp2name[i].setText(wrkname);
				wrkmemo = tblmemo[p_weekno][i];
				txtmemo[i].setText(wrkmemo);
		} else {
			chkhelpweek[i].setSelected(true);
				wrkname = tblhelp1name[p_weekno][i];
				txthelp1name[i].setText(wrkname);
				wrkname = tblhelp2name[p_weekno][i];
				txthelp2name[i].setText(wrkname);
				wrkmemo = tblmemo[p_weekno][i];
				txtmemo[i].setText(wrkmemo);
		}
		jPanel.repaint();
	}
}
// 利用者チエック
private boolean chkUser() {
	// Requires a picked name, then confirms the user row by tbluserid and refreshes the care
	// level; an exception is logged and the method returns true.
	lblmsg.setText("");
	//新規の場合の処理
	if (txtusername.getText().length() == 0) {
		lblmsg.setText("利用者を選択してください。");
		return false;
	}
	try {
		cnSQLite = new CnSQLite(); // DB接続用クラス
		dbUser_Cntl = new DbUser_Cntl();
		rsUser_Cntl = null; // DB Resultset
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " user.carelevel AS carelevel";	
		sqlQuery += ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";	
		sqlQuery += " FROM";
		sqlQuery += " usertbl AS user";	// 利用者
		sqlQuery += " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
		sqlQuery += " WHERE";
		sqlQuery += " user.id = " + tbluserid;
		rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery,prgname);
		if(rsUser_Cntl != null) {
			txtlevel.setText(rsUser_Cntl.getString("carelevelname"));
			return true;
		} else {
			lblmsg.setText("利用者が存在しません。");
		}
	} catch (Exception e) {
		// エラー表示
		StackTraceElement[] st = e.getStackTrace();
		String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
		logWrite.logWrite(CommonArea.log_path, strLog);
		e.printStackTrace();
		return true;
	} finally {
		dbUser_Cntl.closeDB(prgname);
		cnSQLite.closeCN(); // DB切断
	}
	return false;
}
private boolean chkKind() {
	lblmsg.setText("");
	// The edit-mode header is fixed, so there is nothing to check; in add mode index 0 is the
	// blank entry.
	if (savmode == "mdy") {return true;}
	if (cmbkind.getSelectedIndex() == 0) {
		lblmsg.setText("サービス種類を選択してください。");
		return false;
	}
	return true;
}
private boolean chkServ() {
	lblmsg.setText("");
	// Index 0 of the service combo is treated as "nothing chosen".
	if (savmode == "mdy") {return true;}
	if (cmbserv.getSelectedIndex() == 0) {
		lblmsg.setText("サービスを選択してください。");
		return false;
	}
	return true;
}
// 時間チエック
private boolean chkStime() {
	// Requires a start; when an end is present, the start must be strictly earlier, so 10:00–10:00
	// is rejected.
	lblmsg.setText("");
	if (txtstime.getText().length() == 0) {
		lblmsg.setText("開始時間を入力してください。");
		return false;
	}
	if (txtetime.getText().length() != 0) {
		int wrkstime = tblstime;
		int wrketime = tbletime;
		if (wrkstime >= wrketime) {
			lblmsg.setText("開始時間と終了時間がおかしい。");
			return false;
		}
	}
	return true;
}
private boolean chkEtime() {
	lblmsg.setText("");
	// The mirror of chkStime, run after the end is picked.
	if (txtetime.getText().length() == 0) {
		lblmsg.setText("終了時間を入力してください。");
		return false;
	}
	if (txtstime.getText().length() != 0) {
		int wrkstime = tblstime;
		int wrketime = tbletime;
		if (wrkstime >= wrketime) {
			lblmsg.setText("開始時間と終了時間がおかしい。");
			return false;
		}
	}
	return true;
}
//中抜時間チエック
private boolean chkIstime() {
	// The idle checks apply only while idle is on; otherwise they pass immediately.
	if (tblidle == 1) { //中抜あり
	} else { //中抜なし
		return true;
	}
	lblmsg.setText("");
	if (txtistime.getText().length() == 0) {
		lblmsg.setText("中抜の開始時間を入力してください。");
		return false;
	}
	if (txtietime.getText().length() != 0) {
		int wrkstime = tblistime;
		int wrketime = tblietime;
		if (wrkstime >= wrketime) {
			lblmsg.setText("中抜の開始時間と終了時間がおかしい。");
			return false;
		}
	}
	return true;
}
private boolean chkIetime() {
	if (tblidle == 1) { //中抜あり
	} else { //中抜なし
		return true;
	}
	lblmsg.setText("");
	if (txtietime.getText().length() == 0) {
		lblmsg.setText("中抜の終了時間を入力してください。");
		return false;
	}
	if (txtistime.getText().length() != 0) {
		int wrkstime = tblistime;
		int wrketime = tblietime;
		if (wrkstime >= wrketime) {
			lblmsg.setText("中抜の開始時間と終了時間がおかしい。");
			return false;
		}
	}
	return true;
}
/**
 * The idle range must sit strictly inside the service: with service 540–720, idle 600–660 passes,
 * while an idle start of 540 fails because 540 >= 540.
 */
private boolean chkTime() {
	lblmsg.setText("");
	if (tblidle == 1) { //中抜あり
		if (tblstime >= tblistime) {
			lblmsg.setText("提供開始時間と中抜開始時間がおかしい。");
			return false;
		}
		if (tbletime <= tblietime) {
			lblmsg.setText("提供終了時間と中抜終了時間がおかしい。");
			return false;
		}
	}
	return true;
}
// 介護者１、介護者２チエック
private boolean chkHelp1name(int p_ix) {
	// A checked row needs caregiver 1; an unchecked row must have none.
	lblmsg.setText("");
	if (chkhelpweek[p_ix].isSelected()) { //チエック済
		if (txthelp1name[p_ix].getText().length() == 0) {
			lblmsg.setText("介護者を選択してください。");
			return false;
		}
	} else { //チエック無し
		if (txthelp1name[p_ix].getText().length() != 0) {
			lblmsg.setText("介護者が指定されています。");
			return false;
		}
	}
	return true;
}
private boolean chkHelp2name(int p_ix) {
	lblmsg.setText("");
	if (chkhelpweek[p_ix].isSelected()) { //チエック済
		if (txthelp2name[p_ix].getText().length() == 0) {
			lblmsg.setText("介護者を選択してください。");
			return false;
		}
	} else { //チエック無し
		if (txthelp2name[p_ix].getText().length() != 0) {
			lblmsg.setText("介護者が指定されています。");
			return false;
		}
	}
	return true;
}
/**
 * checkmemo returns the checker object that is stored here, carrying the pass flag and the message
 * shown on failure.
 */
private boolean chkMemo(int p_ix) {
	lblmsg.setText("");
	//申し送りチエック
	kaigoItemCheck = kaigoItemCheck.checkmemo(txtmemo[p_ix].getText(),false);
	if (!kaigoItemCheck.getRtncode()) {
		lblmsg.setText(kaigoItemCheck.getErrmsg());
		return false;
	}
	return true;
}
private boolean chkMemoAll() {
	// Only checked rows are validated, and the first failure stops the loop with its message
	// shown.
	for(int i = 0; i < 6; i++) {
		if (chkhelpweek[i].isSelected() && !chkMemo(i)) {return false;}
	}
	return true;
}
// サービス提供時間帯と提供時間（分）のチエック
private boolean checkPeriod() {
	// The service's period number; 0 means the service has no time-band rule, so the check passes.
	int wrkix = aryservperiod[cmbserv.getSelectedIndex()];
	if (wrkix == 0) { return true; }
	int intmin = aryservmin[cmbserv.getSelectedIndex()];
	int intmax = aryservmax[cmbserv.getSelectedIndex()];
	int chkstime = setTime.timetominute(txtstime.getText());
	int chketime = setTime.timetominute(txtetime.getText());
	int chkistime = 0;
	if (txtistime.getText().length() != 0) {
		chkistime = setTime.timetominute(txtistime.getText());
	}
	int chkietime = 0;
	if (txtietime.getText().length() !=0) {
		chkietime = setTime.timetominute(txtietime.getText());
	}
	int chkix = 0;
	int[] stime = new int[CommonArea.period.length];
	int[] etime = new int[CommonArea.period.length];
	int[] idx = new int[CommonArea.period.length];
	// 繰り返し ///////////////////////////////////////////////////////////
	for(int i = 0; i < CommonArea.period.length; i++) {
		String wrkperiod = CommonArea.period[i];
		String[] wrktime = wrkperiod.split(","); // 時間帯番号,開始,終了
		stime[i] = Integer.parseInt(wrktime[1]); // 開始時間
		etime[i] = Integer.parseInt(wrktime[2]);
		idx[i] = Integer.parseInt(wrktime[0]);
		// 期間一致
		if (chkstime >= stime[i] && chkstime < etime[i]) {
			chkix = idx[i];
			break;
		}
	}
	// 結果チェック
	if (chkix != wrkix) {
		lblmsg.setText("時間とサービス提供時間帯の内容がおかしい。");
		return false;
	}
	// The allowed end is the start plus the idle length plus the service's min and max: start 540,
	// no idle, min 20 and max 30 allow ends 560–590, and an idle of 600–630 moves that window to
	// 590–620.
	int wrketimemin = chkstime + (chkietime - chkistime) + intmin;
	int wrketimemax = chkstime + (chkietime - chkistime) + intmax;
	if (chketime < wrketimemin || chketime > wrketimemax) {
		lblmsg.setText("時間とサービス提供の内容がおかしい。");
		return false;
	}
	return true;
}
// DB 重複チエック
private boolean checkDup() {
// Any plan this month with the same user, service and exact start and end counts as a duplicate;
// only add mode calls this, through chkHead.
int wrkym = savdate / 100;
int sdate = wrkym * 100 + 1;
int edate = wrkym * 100 + 31;
	try {
		cnSQLite = new CnSQLite(); // DB接続用クラス
		dbPlan = new DbPlan();
		rsPlan = null; // DB Resultset
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " *";
		sqlQuery += " FROM";
		sqlQuery += " plantbl AS plan";
		sqlQuery += " WHERE";
		sqlQuery += "     userid = " + tbluserid; // 利用者
		sqlQuery += " AND servid = " + tblservid; //サービス提供id
		sqlQuery += " AND stime = " + tblstime; //開始時間
		sqlQuery += " AND etime = " + tbletime; //終了時間
		sqlQuery += " AND date BETWEEN " + sdate + " AND " + edate; // 月間から該当日を選択
		rsPlan = dbPlan.readSequential(sqlQuery,prgname);
		//レコードあり
		if (rsPlan != null) {
			lblmsg.setText("利用者のサービス利用時間が重複しています。");
			return false;
		}
		return true;
	} catch (SQLException e) {
		// エラー表示
		StackTraceElement[] st = e.getStackTrace();
		String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
		logWrite.logWrite(CommonArea.log_path, strLog);
		e.printStackTrace();
		return false;
	} finally {
		dbPlan.closeDB(prgname);
		cnSQLite.closeCN(); // DB切断
	}
}
// DB plan_servにより前後にインターバル時間のチエック
// 同一日の前後提供時間が重複していないか？ NG:false
// 同一サービス種類の前後のインターバル時間は正しいか？ NG:false
private boolean checkInterval(int p_planid,int p_date) {
	// Both edges are pulled in by one minute so a plan that only touches this one counts as no
	// overlap: for 540–600 the window becomes 541–599, and a plan ending at 540 is not matched.
	int chkstime = tblstime + 1; //ベース開始時間（プラスマイナス１分）
	int chketime = tbletime - 1; //ベース終了時間（プラスマイナス１分）

	//提供種類共通
	int wrkkindid = tblkindid;
	try {
		cnSQLite = new CnSQLite(); // DB接続用クラス
		dbPlan_Serv = new DbPlan_Serv();
		rsPlan_Serv = null; // DB Resultset
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " id";
		sqlQuery += " FROM";
		sqlQuery += " plantbl";
		sqlQuery += " WHERE";
		// First query: any other plan of the user on that date that starts or ends inside the
		// window, or spans it, is an overlap.
		sqlQuery += "     Id != " + p_planid;
		sqlQuery += " AND userid = " + tbluserid; //利用者
		sqlQuery += " AND date = " + p_date;
		sqlQuery += " AND (stime BETWEEN " + chkstime + " AND " + chketime;
		sqlQuery += "  OR  etime BETWEEN " + chkstime + " AND " + chketime;
		sqlQuery += "  OR  (stime <= " + chkstime + " AND etime >= " + chketime + "))";
		sqlQuery += " ORDER BY";
		sqlQuery += " etime DESC";
		sqlQuery += " LIMIT 1";
		rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery,prgname);
		if (rsPlan_Serv != null) {
			lblmsg.setText("利用者のサービスが重複しています。");
			return false;
		}
		// １　同一日の前の提供時間前後のインターバル時間不足はないか？
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " plan AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " servid,etime";
		sqlQuery += " FROM";
		sqlQuery += " plantbl"; // プラン
		sqlQuery += " WHERE";
		sqlQuery += "     id != " + p_planid;
		sqlQuery += " AND userid = " + tbluserid; // 利用者
		sqlQuery += " AND date = " + p_date; // 日
		// Second query: the latest earlier plan of the same kind on that date; its end plus
		// intervaltime must be below the shifted start, so an end of 480 with an interval of 60
		// gives 540 < 541 and passes.
		sqlQuery += " AND etime <= " + chkstime; // 終了時間 <= 開始時間
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " plan.*";
		sqlQuery += ",serv.kindid AS kindid";
		sqlQuery += " FROM";
		sqlQuery += " plan";
		sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
		sqlQuery += " WHERE";
		sqlQuery += "     kindid = " + wrkkindid;
		sqlQuery += " ORDER BY";
		sqlQuery += " etime DESC";
		sqlQuery += " LIMIT 1";
		rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery,prgname);
		if (rsPlan_Serv != null) {
			int wrktime = rsPlan_Serv.getInt("etime");
			wrktime = wrktime + intervaltime; //インターバル時間
			if (wrktime >= chkstime) {
				lblmsg.setText("サービス提供の前との間隔がありません。");
				return false;
			}
		}
		//２　同一サービス種類の後の提供時間前後のインターバル不足はないか？
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " plan AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " servid,stime";
		sqlQuery += " FROM";
		sqlQuery += " plantbl"; // プラン
		sqlQuery += " WHERE";
		sqlQuery += "     id != " + p_planid;
		sqlQuery += " AND userid = " + tbluserid; //利用者
		sqlQuery += " AND date = " + p_date; // 日
		// Third query: the earliest later plan of the same kind; its start minus intervaltime must
		// exceed the shifted end.
		sqlQuery += " AND stime >= " + chketime;
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " plan.*";
		sqlQuery += ",serv.kindid AS kindid";
		sqlQuery += " FROM";
		sqlQuery += " plan";
		sqlQuery += " LEFT JOIN servtbl AS serv ON serv.id = plan.servid";
		sqlQuery += " WHERE";
		sqlQuery += "     kindid = " + wrkkindid;
		sqlQuery += " ORDER BY";
		sqlQuery += " stime";
		sqlQuery += " LIMIT 1";
		rsPlan_Serv = dbPlan_Serv.readSequential(sqlQuery,prgname);
		if (rsPlan_Serv != null) {
			int wrktime = rsPlan_Serv.getInt("stime");
			wrktime = wrktime - intervaltime; //インターバル時間
			if (wrktime <= chketime) {
				lblmsg.setText("サービス提供の後との間隔がありません。");
				return false;
			}
		}
		return true;
	} catch (Exception e) {
		// エラー表示
		StackTraceElement[] st = e.getStackTrace();
		String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
		logWrite.logWrite(CommonArea.log_path, strLog);
		e.printStackTrace();
		// An exception is logged and the check returns true.
		return true;
	} finally {
		dbPlan_Serv.closeDB(prgname);
		cnSQLite.closeCN(); // DB切断
	}
}
// DB 介護時間の重複と間のインターバルチエック
private boolean checkHelpWork(int p_planid
									  ,int p_date
									  ,int p_week
									  ,String p_holiday
									  ,int p_helpid
				) {
	int wrkplanid = p_planid;
	int wrkdate = p_date; //yyyymmdd
	int wrkweek = p_week; //1～7
	String wrkholiday = p_holiday;
	int wrkhelpid = p_helpid;
	try {
		cnSQLite = new CnSQLite(); // DB接続用クラス
		dbHelp = new DbHelp();
		dbAffinity_Name = new DbAffinity_Name();
		dbPlan_Name = new DbPlan_Name();
		rsHelp = null; // DB Resultset
		rsAffinity_Name = null; // DB Resultset
		rsPlan_Name = null; // DB Resultset
		//介護者
		sqlQuery = "";
		sqlQuery+=" SELECT";
		sqlQuery+=" name1,name2";
		sqlQuery+=" FROM";
		sqlQuery+=" helptbl AS help";
		sqlQuery+=" WHERE";
		sqlQuery+=" id = " + wrkhelpid;
		rsHelp = dbHelp.readSequential(sqlQuery,prgname);
		// With no caregiver row for the id, none of the caregiver checks run and the date passes.
		if (rsHelp == null) {return true;} // nodata→次へ
		// ３　相性の悪い介護者
		sqlQuery = "";
		sqlQuery += " SELECT";
		sqlQuery += " affinity.mode AS mode";
		sqlQuery += ",user.name1 AS username1,user.name2 AS username2";
		sqlQuery += ",user.kana1 AS userkana1,user.kana2 AS userkana2";
		sqlQuery += ",help.name1 AS helpname1,help.name2 AS helpname2";
		sqlQuery += ",help.kana1 AS helpkana1,help.kana2 AS helpkana2";
		sqlQuery += " FROM";
		sqlQuery += " affinitytbl AS affinity";
		sqlQuery += " LEFT JOIN usertbl AS user ON user.id = affinity.userid";
		sqlQuery += " LEFT JOIN helptbl AS help ON help.id = affinity.helpid";
		sqlQuery += " WHERE";
		sqlQuery += "     userid = " + tbluserid; //利用者
		sqlQuery += " AND helpid = " + wrkhelpid; //介護者
		rsAffinity_Name = dbAffinity_Name.readSequential(sqlQuery,prgname);
		//mode 9:相性不可
		boolean swAffinity = false;
		if (rsAffinity_Name != null) {
			// Affinity mode 9 blocks this user and caregiver pair; the weekday holding the date is
			// shown so the user sees the row in question.
			if (rsAffinity_Name.getInt("mode") == 9) {
				String wrkusername = rsAffinity_Name.getString("username1") + rsAffinity_Name.getString("username2");
				String wrkhelpname = rsAffinity_Name.getString("helpname1") + rsAffinity_Name.getString("helpname2");
				lblmsg.setText("利用者(" + wrkusername + ")と介護者(" + wrkhelpname + ")は相性が悪い。");
					// 該当週を表示
					int ix = wrkweek - 1;
					tglweek[ix].setSelected(true);
					savweek = ix;
					setDisplay(savweek);
				return false;
			}
			swAffinity = true; // 次へ
		} else {
			swAffinity = true; // 記録なし→次へ
		}
		if (!swAffinity) {return true;}
		// 時間重複
		boolean swBef = false;
		boolean swNxt = false;
		// The same one-minute inward shift as in checkInterval, so back-to-back plans do not count
		// as overlapping.
		int wkstime = tblstime + 1; //ベース開始時間（プラスマイナス１分）
		int wketime = tbletime - 1; //ベース終了時間（プラスマイナス１分）
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " plan AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl"; // = help1
		sqlQuery += " WHERE id != " + wrkplanid + " AND help1id = " + wrkhelpid + " AND date = " + wrkdate;
		sqlQuery += " AND (stime BETWEEN " + wkstime + " AND " + wketime;
		sqlQuery += " OR   etime BETWEEN " + wkstime + " AND " + wketime;
		sqlQuery += " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";
		// The second select swaps the two caregiver columns so the checked caregiver always
		// appears as help1id, whichever slot the plan uses.
		sqlQuery += " UNION ALL"; // = help2
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE id != " + wrkplanid + " AND help2id = " + wrkhelpid + " AND date = " + wrkdate;
		sqlQuery += " AND (stime BETWEEN " + wkstime + " AND " + wketime;
		sqlQuery += " OR   etime BETWEEN " + wkstime + " AND " + wketime;
		sqlQuery += " OR   stime <= " + wkstime + " AND etime >= " + wketime + ")";
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " plan.*";
		sqlQuery += " FROM";
		sqlQuery += " plan";
		sqlQuery += " ORDER BY";
		sqlQuery += " etime DESC";
		sqlQuery += " LIMIT 1";
		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
		// Any other plan that has this caregiver on the date and overlaps the window is a
		// conflict.
		if (rsPlan_Name != null) { //職員が重複
			int wrkdd = wrkdate % 100;
			String wrkhelpname = rsHelp.getString("name1") + rsHelp.getString("name2"); 
			lblmsg.setText(Integer.toString(wrkdd) + "日の介護者(" + wrkhelpname + ")は時間が重複しています。");
			// 該当週を表示
			int ix = wrkweek - 1;
			tglweek[ix].setSelected(true);
			savweek = ix;
			setDisplay(savweek);
			return false;
		}
		//  開始時間チエック：同じ介護者の前の時間は確保されているか？
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " plan AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl"; // = help1の登録データ
		sqlQuery += " WHERE id != " + wrkplanid + " AND help1id = " + wrkhelpid + " AND date = " + wrkdate;
		sqlQuery += " AND etime <= " + wkstime;
		sqlQuery += " UNION ALL"; // = help2の登録データ
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl"; //help2の介護者
		sqlQuery += " WHERE id != " + wrkplanid + " AND help2id = " + wrkhelpid + " AND date = " + wrkdate;
		sqlQuery += " AND etime <= " + wkstime;
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " plan.*";
		sqlQuery += " FROM";
		sqlQuery += " plan";
		sqlQuery += " ORDER BY";
		sqlQuery += " etime DESC"; //更新したい時間以前で終了時間最大とのインターバルが必要
		sqlQuery += " LIMIT 1";
		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
		if (rsPlan_Name != null) {
			int trnstime = 0;
			// Between plans of different users, travel time is needed: savido by default, or the
			// matching from-user to to-user entry; for the same user the travel time is 0.
			if (rsPlan_Name.getInt("userid") != tbluserid) {
				trnstime = savido;
				for(int ix = 0; ix < savFid.length; ix++) {
					if (savFid[ix] == rsPlan_Name.getInt("userid") && savTid[ix] == tbluserid) {
						trnstime = savTime[ix]; break;
					}
				}
			} else {trnstime = 0;}
			// The previous plan's end plus travel must not pass the shifted start: an end of 600
			// with 20 minutes of travel gives 620, which is not above 631 for a start of 630, so
			// it passes.
			int endtime = rsPlan_Name.getInt("etime") + trnstime;
			if (endtime > wkstime) {
				int wrkdd = wrkdate % 100;
				String wrkhelpname = rsHelp.getString("name1") + rsHelp.getString("name2"); 
				lblmsg.setText(Integer.toString(wrkdd) + "日の介護者(" + wrkhelpname + ")は前との時間がありません。");
				// 該当週を表示
				int ix = wrkweek - 1;
				tglweek[ix].setSelected(true);
				savweek = ix;
				setDisplay(savweek);
				return false;
			}
			swBef = true;
		} else {
			swBef = true;
		}
		// 終了時間チエック
		sqlQuery = "";
		sqlQuery += "WITH";
		sqlQuery += " plan AS";
		sqlQuery += " (";
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help1id AS help1id,help2id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl"; // = help1の介護者
		sqlQuery += " WHERE id != " + wrkplanid + " AND help1id = " + wrkhelpid + " AND date = " + wrkdate;
		sqlQuery += " AND stime >= " + wketime;
		sqlQuery += " UNION ALL"; // = help2の介護者
		sqlQuery += " SELECT";
		sqlQuery += " id,userid,date,servid,stime,etime,idle,istime,ietime,helpcnt,help2id AS help1id,help1id AS help2id,memo,result,adddate,uptdate";
		sqlQuery += " FROM plantbl";
		sqlQuery += " WHERE id != " + wrkplanid + " AND help2id = " + wrkhelpid + " AND date = " + wrkdate;
		sqlQuery += " AND stime >= " + wketime;
		sqlQuery += " )";
		sqlQuery += " SELECT";
		sqlQuery += " plan.*";
		sqlQuery += " FROM";
		sqlQuery += " plan";
		sqlQuery += " ORDER BY";
		sqlQuery += " stime"; //以降の時間はインターバルが必要
		sqlQuery += " LIMIT 1";
		rsPlan_Name = dbPlan_Name.readSequential(sqlQuery,prgname);
		if (rsPlan_Name != null) {
			int trnstime = 0;
			if (rsPlan_Name.getInt("userid") != tbluserid) {
				trnstime = savido;
				for(int ix = 0; ix < savFid.length; ix++) {
					// For the next plan the direction is reversed: travel runs from this user to
					// the next plan's user.
					if (savFid[ix] == tbluserid && savTid[ix] == rsPlan_Name.getInt("userid")) {
						trnstime = savTime[ix]; break;
					}
				}
			} else {trnstime = 0;}
			// The next plan's start minus travel must not fall below the shifted end.
			int endtime = rsPlan_Name.getInt("stime") - trnstime;
			if (endtime < wketime) {
				int wrkdd = wrkdate % 100;
				String wrkhelpname = rsHelp.getString("name1") + rsHelp.getString("name2"); 
				lblmsg.setText(Integer.toString(wrkdd) + "日の介護者(" + wrkhelpname + ")は後との時間がありません。");
				// 該当週を表示
				int ix = wrkweek - 1;
				tglweek[ix].setSelected(true);
				savweek = ix;
				setDisplay(savweek);
				return false;
			}
			swNxt = true;
		} else {
			swNxt = true;
		}
		/* 以下は、　休みチエックのみ */
		if (!swBef || !swNxt) {return true;}
		//休みチエック
		KaigoNoworkCheck kaigoNoworkCheck = new KaigoNoworkCheck();
		// checkHelpRest returns true when the caregiver works at that time; otherwise control
		// continues below to the rest-day message.
		boolean rtncode = kaigoNoworkCheck.checkHelpRest(wrkhelpid,wrkdate,wrkweek,wrkholiday,wkstime,wketime);
		if(rtncode) {
			return true;
		}
		// 以降は休み
		int wrkdd = wrkdate % 100;
		// The rest-day path sets the message, shows the weekday and then reaches the final return
		// false.
		String wrkhelpname = rsHelp.getString("name1") + rsHelp.getString("name2"); 
		lblmsg.setText(Integer.toString(wrkdd) + "日の介護者(" + wrkhelpname + ")は休みです。");
		// 該当週を表示
		int ix = wrkweek - 1;
		tglweek[ix].setSelected(true);
		savweek = ix;
		setDisplay(savweek);
	} catch (Exception e) {
		// エラー表示
		StackTraceElement[] st = e.getStackTrace();
		String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
		logWrite.logWrite(CommonArea.log_path, strLog);
		e.printStackTrace();
		return true;
	} finally {
		dbHelp.closeDB(prgname);
		dbAffinity_Name.closeDB(prgname);
		dbPlan_Name.closeDB(prgname);
		cnSQLite.closeCN(); // DB切断
	}
	return false;
}
// 見出し項目のチエック
private boolean chkHead() {
	// Only add mode validates the header, and only there against the database; in edit mode the
	// header came from stored plans, so this returns true.
	if (savmode == "add") {
		//利用者名
		if (!chkUser()) {return false;}
		//サービス種類
		if (!chkKind()) {return false;}
		//提供時間（サービス）
		if (!chkServ()) {return false;}
		if (!chkStime()) {return false;} //開始時間
		if (!chkEtime()) {return false;} //終了時間
		if (!chkIstime()) {return false;} //中抜開始時間
		if (!chkIetime()) {return false;} //中抜終了時間
		if (!chkTime()) {return false;} //開始終了時間
		if (!checkPeriod()) {return false;} //時間帯チエック
		//同一利用者の時間重複チエック
		if (!checkDup()) {return false;}
	}
	return true;
}
// チエックAll
private boolean chkItem() {
		//利用者までの項目とDBチエック
		if (!chkHead()) {return false;}
		// チエック 介護者１
		if (rdono1.isSelected()) {
		//１人介護
			for(int i = 0; i < 6; i++) {
				// In one-person care each visible row needs caregiver 1 when checked and none when
				// unchecked.
				if (!chkHelp1name(i)) {return false;}
			}
		} else {
		//２人介護
			for(int i = 0; i < 6; i++) {
				// Two-person care applies the same rule to both caregivers on the visible rows.
				if (!chkHelp1name(i)) {return false;}
				if (!chkHelp2name(i)) {return false;}
			}
			String wrkhelp1 = "";
			String wrkhelp2 = "";
			for(int i = 0; i < 6; i++) {
				if(chkhelpweek[i].isSelected()) { // checked now
					wrkhelp1 = txthelp1name[i].getText(); // 介護者１
					wrkhelp2 = txthelp2name[i].getText(); // 介護者２
					// The same name in both slots is rejected, except "未定", which may fill both.
					if (wrkhelp1.equals(wrkhelp2)) {
						if (!wrkhelp1.equals("未定")) { // 未定だけは同一を認める
							lblmsg.setText("同じ介護者が指定されています。");
							return false;
						}
					}
				}
			}
		}
		// 全曜日の介護者チエック
		for(int i = 0; i < 7; i++) {
			// Checks every weekday through the tables, so a checked row without its caregivers on
			// a hidden weekday is found and that weekday is shown.
			for(int j = 0; j < 6; j++) {
				if (tblcheck[i][j] == 1 && (tblhelp1name[i][j].length() == 0
						|| (!rdono1.isSelected() && tblhelp2name[i][j].length() == 0))) {
					tglweek[i].setSelected(true);
					savweek = i;
					setDisplay(savweek);
					lblmsg.setText("介護者を選択してください。");
					return false;
				}
			}
		}
		// 未設定済チエック
		int incnt = 0;
		// Counts the visible rows that have caregiver 1, and at least one is required.
		for(int i = 0; i < 6; i++) {
			if (txthelp1name[i].getText().length() != 0) {incnt += 1;}
		}
		if (incnt == 0 ) {
			lblmsg.setText("介護者が一件も指定されてしません。");
			return false;
		}
		// ２　期間チエック（編集はサービスの部品が無く見出しも固定なので、chkHead と同じく新規のみ）
		if (savmode == "add" && !checkPeriod()) {return false;}
		// 曜日・日ごとにインターバル、介護者の相性、時間重複、休みをチエック
		// エラー時は該当週を表示
		for(int i = 0; i < 7; i++) {
			// Every checked date is expanded to its plan id, date, weekday, holiday and caregivers
			// before the DB checks run.
			boolean chkflag = false;
			int wrkplanid = 0;
			int wrkdate = 0;
			int wrkweek = 0;
			String wrkholiday = "";
			int wrkhelp1id = 0;
			int wrkhelp2id = 0;
			//索引（０は全体）
			for(int j = 1; j < 6; j++) {
				// A checked whole-weekday row conflicts with any checked date row; otherwise it
				// applies to every dated bucket of the weekday, using row 0's caregivers.
				if (tblcheck[i][0] == 1) { //全体にチェックされている
					if (tblcheck[i][j] == 1) { //個別にチェックされている
						lblmsg.setText("全体と個別にチェックされています。");
						return false;
					}
					// Buckets with no date are skipped when row 0 is expanded.
					if (tbldate[i][j] == 0) {continue;} //日なし
					wrkplanid = tblplanid[i][j]; //Planテーブルの対象Id
					wrkdate = tbldate[i][j]; //yyyymmdd
					wrkweek = tblweek[i][j]; //1：日曜　〜７：土曜
					wrkholiday = tblholiday[i][j]; //祝日名
					wrkhelp1id = tblhelp1id[i][0]; //全体の介護者
					wrkhelp2id = tblhelp2id[i][0]; //全体の介護者
					chkflag = true;
				} else {
					if (tblcheck[i][j] == 1) { //個別にチェックされている
						wrkplanid = tblplanid[i][j]; //Planテーブルの対象Id
						wrkdate = tbldate[i][j]; //yyyymmdd
						wrkweek = tblweek[i][j]; //1：日曜　〜７：土曜
						wrkholiday = tblholiday[i][j]; //祝日名
						wrkhelp1id = tblhelp1id[i][j]; //介護者
						wrkhelp2id = tblhelp2id[i][j]; //介護者
						chkflag = true;
					} else {
						continue;
					}
				}
				//DB項目チエック
				if (chkflag) {
					// plan重複、前後のインターバル
					if (!checkInterval(wrkplanid,wrkdate)) {return false;}
					// 介護者の時間重複、休み
					if (tblhelpcnt == 1) { //介護者１
						// Each caregiver taking part is checked for that date; the second
						// caregiver is checked only in two-person care.
						if (!checkHelpWork(wrkplanid
											,wrkdate
											,wrkweek
											,wrkholiday
											,wrkhelp1id
							)) {return false;}
					} else { //２人介護者
					// 介護者１
						if (!checkHelpWork(wrkplanid
											,wrkdate
											,wrkweek
											,wrkholiday
											,wrkhelp1id
							)) {return false;}
					// 介護者２
						if (!checkHelpWork(wrkplanid
											,wrkdate
											,wrkweek
											,wrkholiday
											,wrkhelp2id
							)) {return false;}
					}
				} //checked
			}
		} //全曜日
		// All header, row and DB checks have passed for every weekday.
		return true;
}
// 更新データ処理
private boolean updateData() {
boolean rtnCode = false;
	// 更新日処理日付データ編集
	java.util.Date date = new java.util.Date();
	// The timestamp has millisecond precision, and the same value is used for every row written in
	// this run.
	java.text.SimpleDateFormat formt = new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS");
	String nowDate = formt.format(date);
	// planIdが０なら新規、それ以外は更新
	try {
		// The connection is opened here, and the planInsert and planUpdate calls below reuse the
		// dbPlan helper created with it.
		cnSQLite = new CnSQLite(); // DB接続用クラス
		dbPlan = new DbPlan();
		rsPlan = null; // DB Resultset
		// ★トランザクション開始★
		cnSQLite.dataAutoCommit(false, prgname);
		// All rows are written inside one transaction, and the first failure rolls back everything
		// written so far.
		int wrkplanid = 0;
		int wrkdate = 0; //yyyymmdd
		int wrkhelp1id = 0;
		int wrkhelp2id = 0;
		String wrkmemo = "";
		for(int i = 0; i < 7; i++) {
			for(int j = 1; j < 6; j++) {
				// Expands the rows in the same way as chkItem: row 0 copies its caregivers and
				// memo to every dated bucket, and date rows use their own values.
				if (tblcheck[i][0] == 1) { //全体にチェックされている
					if (tbldate[i][j] == 0) {continue;} //日なし
					wrkplanid = tblplanid[i][j]; //Planテーブルの対象Id
					wrkdate = tbldate[i][j];
					wrkhelp1id = tblhelp1id[i][0]; //全体の介護者
					wrkhelp2id = tblhelp2id[i][0]; //全体の介護者
					wrkmemo = tblmemo[i][0]; //申し送り
				} else {
					if (tblcheck[i][j] == 1) { //個別にチェックされている
						wrkplanid = tblplanid[i][j]; //Planテーブルの対象Id
						wrkdate = tbldate[i][j];
						wrkhelp1id = tblhelp1id[i][j]; //介護者
						wrkhelp2id = tblhelp2id[i][j]; //介護者
						wrkmemo = tblmemo[i][j]; //申し送り
					} else {
						continue;  //次を処理
					}
				}
				// A plan id of 0 means the date has no stored plan yet, so it is inserted; any
				// other id is updated in place.
				if (wrkplanid == 0) {
					// insert plan					
					rtnCode = planInsert(wrkdate,wrkplanid,wrkhelp1id,wrkhelp2id,wrkmemo,nowDate);
					if (!rtnCode) {
						// ★ロールバック★
						cnSQLite.dataRollback(prgname);
						return false; // ERR処理
					}
				} else {
					// update plan
					rtnCode = planUpdate(wrkdate,wrkplanid,wrkhelp1id,wrkhelp2id,wrkmemo,nowDate);
					if (!rtnCode) {
						// ★ロールバック★
						cnSQLite.dataRollback(prgname);
						return false; // ERR処理
					}
				}
			}
		}
		// ★コミット★
		cnSQLite.dataCommit(prgname);
		// After the commit, auto-commit is turned back on for later users of the connection.
		cnSQLite.dataAutoCommit(true, prgname);
		return true;
	} catch (Exception e) {
		// エラー表示
		String strLog = prgname + "=" + e.getMessage();
		logWrite.logWrite(CommonArea.log_path, strLog);
		// ★ロールバック★
		cnSQLite.dataRollback(prgname);
		// On an exception, only the message is logged before the rollback.
		return false; // ERR処理
	} finally {
		dbPlan.closeDB(prgname);
		cnSQLite.closeCN(); // DB切断
	}
}
// plan_insert
private boolean planInsert(int p_date
							,int p_planid
							,int p_help1id
							,int p_help2id
							,String p_memo
							,String p_nowdate
) {
// Loads the row into the shared dbPlan fields and inserts it; it depends on updateData having
// created dbPlan and opened the transaction.
int wrkdate = p_date;
int wrkplanid = p_planid;
int wrkhelp1id = p_help1id;
int wrkhelp2id = p_help2id;
String wrkmemo = p_memo;
String nowDate = p_nowdate;
	dbPlan.id = wrkplanid; //コード
	dbPlan.userid = tbluserid; //利用者
	dbPlan.date = wrkdate; //yyyymmdd
	dbPlan.servid = tblservid; //サービス提供表id
	dbPlan.stime = tblstime; //提供開始時間
	dbPlan.etime = tbletime; //提供終了時間
	dbPlan.idle = 0; //中抜有無
	dbPlan.istime = 0; //中抜開始時間
	dbPlan.ietime = 0; //中抜終了時間
	// Idle times are stored only when idle is on; otherwise all three idle fields are 0.
	if(tblidle == 1) {
		dbPlan.idle = 1; //中抜有無
		dbPlan.istime = tblistime; //中抜開始時間
		dbPlan.ietime = tblietime; //中抜終了時間
	}
	dbPlan.helpcnt = 0; //介護人数
	// Any helper count other than 1 is stored as 2.
	if (tblhelpcnt == 1) {
		dbPlan.helpcnt = 1;
	} else {
		dbPlan.helpcnt = 2;
	}
	dbPlan.help1id = wrkhelp1id; //介護者
	dbPlan.help2id = wrkhelp2id; //介護者
	dbPlan.memo = wrkmemo; //申し送り
	dbPlan.result = 0; //実績
	dbPlan.adddate = nowDate; //登録日時
	dbPlan.uptdate = nowDate; //更新日時
	// The insert result goes back to updateData, which rolls back on false.
	boolean rtncode = dbPlan.dataInsert(prgname);
	if (!rtncode) {
		return false; // ERR処理
	}
	return true;
}
private boolean planUpdate(int p_date
						  ,int p_planid
						  ,int p_help1id
						  ,int p_help2id
						  ,String p_memo
						  ,String p_nowdate
) {
int wrkdate = p_date;
int wrkplanid = p_planid;
int wrkhelp1id = p_help1id;
int wrkhelp2id = p_help2id;
String wrkmemo = p_memo;
String nowDate = p_nowdate;
	// Fills the same fields as planInsert, keyed by the existing plan id, and sets the update time
	// and the add time to this run's timestamp.
	dbPlan.id = wrkplanid; //コード
	dbPlan.userid = tbluserid; //利用者
	dbPlan.date = wrkdate; //yyyymmdd
	dbPlan.servid = tblservid; //サービス提供表id
	dbPlan.stime = tblstime; //提供開始時間
	dbPlan.etime = tbletime; //提供終了時間
	dbPlan.idle = 0; //中抜有無
	dbPlan.istime = 0; //中抜開始時間
	dbPlan.ietime = 0; //中抜終了時間
	if(tblidle == 1) {
		dbPlan.idle = 1; //中抜有無
		dbPlan.istime = tblistime; //中抜開始時間
		dbPlan.ietime = tblietime; //中抜終了時間
	}
	dbPlan.helpcnt = 0; //介護人数
	if (tblhelpcnt == 1) {
		dbPlan.helpcnt = 1;
	} else {
		dbPlan.helpcnt = 2;
	}
	dbPlan.help1id = wrkhelp1id; //介護者
	dbPlan.help2id = wrkhelp2id; //介護者
	dbPlan.memo = wrkmemo; //申し送り
	dbPlan.result = 0; //実績
	dbPlan.adddate = nowDate; //登録日時
	dbPlan.uptdate = nowDate; //更新日時
	// The update result goes back to updateData, which rolls back on false.
	boolean rtncode = dbPlan.dataUpdate(prgname);
	if (!rtncode) {
		return false; // ERR処理
	}
	return true;

}
// 削除データ処理
private boolean planDelete() {
// Deletes every plan loaded for this header across all weekdays, whether or not its row is still
// checked, inside one transaction.
boolean rtnCode = false;
	try {
		cnSQLite = new CnSQLite(); // DB接続用クラス
		dbPlan = new DbPlan();
		// ★トランザクション開始★
		cnSQLite.dataAutoCommit(false, prgname);
		int wrkplanid = 0;
		for(int i = 0; i < 7; i++) {
			// Only rows 1–5 are visited; plan ids are loaded only into the date buckets, never
			// into row 0.
			for(int j = 1; j < 6; j++) { // 全体行は無視
				wrkplanid = tblplanid[i][j];
				if (wrkplanid != 0) { //登録済のPlanを削除
					sqlQuery = "";
					sqlQuery+=" DELETE";
					sqlQuery+=" FROM";
					sqlQuery+=" plantbl";
					sqlQuery+=" WHERE";
					sqlQuery+=" id = " + wrkplanid;
					// The first failed delete rolls back every delete before it, and the method
					// returns false.
					rtnCode = dbPlan.dataDelete(sqlQuery,prgname);
					if (!rtnCode) {
						// ★ロールバック★
						cnSQLite.dataRollback(prgname);
						return false; // ERR処理
					}
				}
			}
		}
		// ★コミット★
		cnSQLite.dataCommit(prgname);
		// Auto-commit is turned back on after the deletes are committed.
		cnSQLite.dataAutoCommit(true, prgname);
		return true;
	} catch (Exception e) {
		// エラー表示
		String strLog = prgname + "=" + e.getMessage();
		logWrite.logWrite(CommonArea.log_path, strLog);
		// ★ロールバック★
		cnSQLite.dataRollback(prgname);
		return false; // ERR処理
	} finally {
		dbPlan.closeDB(prgname);
		cnSQLite.closeCN(); // DB切断
	}
}
// END////////////////////////////////////////////////////////////////////////////////////////////

}
