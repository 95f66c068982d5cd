/*
 * Shows a modal form that adds, changes or deletes one weekly schedule entry in repttbl for one
 * user on one weekday. An entry holds a service kind, a service, start and end times, an optional
 * break inside that span, and up to two caregivers for each of five week rows. The constructor
 * stores its arguments, then setItem builds the controls and calls setInitial to load data, and
 * setGroup decides which controls can be used. Times are kept in the tbl fields as minutes since
 * midnight and shown as hh:mm text. Saving runs chkItem, whose field checks and database queries
 * must all pass before insert or update runs in a transaction; success locks the form.
 */
package garderex;

import connect.CnSQLite;

import dbaccess.DbRept;
import dbaccess.DbRept_Name;
import dbaccess.DbRept_Serv;
import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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
import subroutine.KaigoComboData;
import subroutine.KaigoItemCheck;
import subroutine.KaigoNoworkCheck;
import subroutine.KaigoTransfer;
import subroutine.LogWrite;
import subroutine.SetTime;

/*****************************************************************************************
 * 利用者スケジュール登録
 ****************************************************************************************/
public class KaigoWeekInput extends JDialog {
	
	private static final long serialVersionUID = 1L;
	
    /**
     * Used as the prefix of every log line and passed to each closeDB call.
     */
    private final String prgname = "KaigoWeekInput";
	
    public static JFrame frame = null;
    /**
     * The constructor sets this to the new dialog so the anonymous listeners can pass it as owner
     * of the child dialogs they open. Being static, it always holds the most recently constructed
     * instance.
     */
    public static JDialog jDialog = null;
    
    // ********************************************************************************
    // *** コンポーネント
    // ********************************************************************************
    private JPanel jPanel = null;
    
    private String sqlQuery;
    
    /**
     * Set while the code itself fills or selects combo items. The combo listeners then return at
     * once instead of indexing arykindid or aryservid while those lists are being rebuilt.
     */
    private boolean swSkip = false;
    
    private JButton btnend = null;
    private JButton btncan = null;
    private JButton btnupt = null;
    private JButton btndel = null;
    
    private JButton btnsrc = null;
    
    private JTextField txtname = null;
    private JTextField txtlevel = null;
    private JTextField txtweek = null;
    
    private JComboBox<String> cmbkind = null;
    
    private JComboBox<String> cmbserv = null;
    
    private JTextField txtstime = null;
    private JTextField txtetime = null;
    
    private JCheckBox chkidle = null;
    private JTextField txtistime = null;
    private JTextField txtietime = null;
    
    private JRadioButton rdono1 = null;
    private JRadioButton rdono2 = null;
    
    /**
     * One check box per week row. A row's caregiver fields are only checked and saved when its box
     * is ticked.
     */
    private JCheckBox[] chkhelpweek = new JCheckBox[5];
    
    /**
     * Indexed [week row 0–4][caregiver column]. Column 0 is the first caregiver; column 1 is the
     * second, which can only be picked in two-person mode.
     */
    private JTextField[][] txthelpname = new JTextField[5][2];
    
    private JTextField txtmemo = null;
    
    
    private JLabel lblname = null;
    private JLabel lblweek = null;
    private JLabel lblkind = null;
    private JLabel lblserv = null;
    
    private JLabel lblstime = null;
    private JLabel lbletime = null;
    
    private JLabel lblidle = null;
    private JLabel lblistime = null;
    private JLabel lblietime = null;
    
    private JLabel lbllit = null;
    private JLabel lblno = null;
    private JLabel[] lblhelpweek = new JLabel[5];
    
    private JLabel lblbiko = null;
    private JLabel lblmsg = null;

    private ButtonGroup group = null;
    
    // ********************************************************************************
    // *** セーブ変数
    // ********************************************************************************
    private String savmode;
    
    /**
     * Caller arguments, fixed for the life of the dialog. savmode is compared with "add" and
     * "mdy"; savreptid, savuserid and savweek are concatenated into every query.
     */
    private int savreptid;
    private int savuserid;
    /**
     * Indexes aryweek, so it is expected in 1–7, with 1 showing 日曜日.
     */
    private int savweek;
    /**
     * Start time in minutes since midnight, used for the start field in add mode; 570 is 9 h 30
     * min.
     */
    private int savstime;
    
    /**
     * Scratch buffers that getUser fills and then copies, trimmed to the filled count, into
     * arykindid and arykindname.
     */
    private int[] wrkkindid = new int[6];
    private String[] wrkkindname = new String[6];
    
    /**
     * Parallel to the items of cmbkind, so a combo index gives the kind id at the same position.
     * Index 0 is the blank entry with id 0.
     */
    private int[] arykindid = null;
    private String[] arykindname = null;
    
    /**
     * Filled by setService and parallel to cmbserv's items. The period, minimum and maximum arrays
     * feed checkPeriod and the default end time.
     */
    private int[] aryservid = null;
    private String[] aryservname = null;
    private int[] aryservperiod = null;
    private int[] aryservmin = null;
    private int[] aryservmax = null;
    
    /**
     * Transfer times from KaigoTransfer: entry k means moving from user savFid[k] to user
     * savTid[k] takes savTime[k] minutes. checkInterval searches them linearly and stops at the
     * first match.
     */
    private int[] savFid = null;
    private int[] savTid = null;
    private int[] savTime = null;
    
    /**
     * savido is the transfer time used when no savFid/savTid pair matches. intervaltime is the gap
     * required between this user's entries of the same kind. setItem loads both once.
     */
    private int savido = 0;
    private int intervaltime = 0;
    
    /**
     * Working copy of the entry being edited. getRept loads it, the pickers and combos update it,
     * and the save methods write it. All times are minutes since midnight.
     */
    private int tblkindid;
    private int tblservid;
    private int tblstime;
    private int tbletime;
    private int tblidle;
    private int tblistime;
    private int tblietime;
    /**
     * Caregiver count as loaded from the record: 1 for one-person care, 2 for two-person care. The
     * radio button listeners also set it.
     */
    private int tblhelpcnt;
    /**
     * Indexed like txthelpname; 0 means no caregiver. The id 999999999 gets the display name 未定 in
     * getRept and is skipped by the caregiver queries in checkInterval.
     */
    private int[][] tblhelpid = new int[5][2];
    private String[][] tblhelpname = new String[5][2];
    private String tblmemo;
    private String tbladddate;
    private String tbluptdate;
    
    /**
     * Hour and minute last returned by the time picker. They are kept only long enough to format
     * the field text and compute the minute total.
     */
    private int ansshh = 0;
    private int anssmm = 0;
    private int ansehh = 0;
    private int ansemm = 0;
    
    private String anshelpname = "";
    private int anshelpid = 0;
    
    /**
     * Index 0 is blank, so savweek 1–7 picks the weekday name directly.
     */
    private String[] aryweek = {"","日曜日","月曜日","火曜日","水曜日","木曜日","金曜日","土曜日"};
    /**
     * Row labels for the five week rows, in the same order as chkhelpweek and txthelpname.
     */
    private String[] aryweekcunt = {"第 １","第 ２","第 ３","第 ４","第 ５"};
    
    private CnSQLite cnSQLite;
    private DbUser_Cntl dbUser_Cntl;
    private DbRept dbRept;
    private DbRept_Name dbRept_Name;
    private DbRept_Serv dbRept_Serv;
    private ResultSet rsUser_Cntl;
    private ResultSet rsRept;
    private ResultSet rsRept_Name;
    private ResultSet rsRept_Serv;
    
    private LogWrite logWrite = new LogWrite();
    /**
     * Pads to two digits, so hour 9 and minute 5 become "09:05".
     */
    private DecimalFormat fmt = new DecimalFormat("00"); 
    /**
     * chkMemo replaces this with the object checkmemo returns, which carries the result code and
     * the error message.
     */
    private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();
    private SetTime setTime = new SetTime();
    
    /**
     * Builds and shows the dialog. Because it is modal, the setVisible(true) at the end blocks
     * until the dialog is hidden, so the constructor returns only after the user leaves the form.
     */
    public KaigoWeekInput(JDialog f, String title, boolean model,
    						String p_mode, int p_reptid, int p_userid, int p_week, int p_stime){
    	super(f, title, model);
    	jDialog = this;
    	
    	savmode = p_mode;
    	savreptid = p_reptid; 
    	savuserid = p_userid;
    	savweek = p_week; 
    	savstime = p_stime;
    	
		// The size comes from calcSize for the current OS, based on a design size of 340 by 555.
		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		int[] dimension = size.calcSize(CommonArea.osName,340,555);
		setSize(dimension[0],dimension[1]);
		
		setLocationRelativeTo(null);
    	
    	// The panel must be added before setItem, which adds every control to the jPanel field
    	// directly.
    	this.add(getJPanel(), null);
    	
    	// setItem also loads the data through setInitial, so setGroup then works on filled
    	// controls.
    	setItem();
    	setGroup(savmode);

    	setVisible(true);

	}
    
    // ********************************************************************************
 	// *** パネルとボタンの設定
     // ********************************************************************************
    private JPanel getJPanel() {
		// The layout is null, so each control is placed with setBounds in its own getter.
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(230,230,230));
			jPanel.setPreferredSize(new Dimension(340,440));
			jPanel.setLayout(null);
		}
		return jPanel;
	}
    
	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(240,10,79,29);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hides the dialog, which lets the modal constructor return to its caller.
					// Nothing is saved here.
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(160,475,79,29);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// chkItem leaves the first problem in lblmsg and returns false, so nothing is
					// written when any check fails.
					if (chkItem()) {
						if (savmode.equals("add")) {
							if (reptInsert()) {
								// After a successful save the form becomes read-only, and only the
								// back button stays active.
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}
						}
						if (savmode.equals("mdy")) {
							if (reptUpdate()) {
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
	
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(240,475,79,29);
			btncan.setText("取消");
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Reloads the fields from scratch: in add mode they are blanked, and in modify
					// mode the stored record is read again. The mode's edit state is then
					// restored.
					setInitial();
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}
	
	private JButton getBtndel() {
		if (btndel == null) {
			btndel = new JButton();
			btndel.setBounds(20,475,59,29);
			btndel.setText("削除");
			btndel.setForeground(Color.RED);
			btndel.setFont(new Font("Monospaced",Font.BOLD,12));
			btndel.setFocusable(false);
			btndel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					String msg = "データを削除します。";
					// Deletion only runs after the user answers yes in the confirmation dialog.
					int option = JOptionPane.showConfirmDialog(null,msg,"確認",JOptionPane.YES_NO_OPTION,JOptionPane.ERROR_MESSAGE);
					if (option == JOptionPane.YES_OPTION) {
						if (reptDelete()) {
							setGroup("rtn");
							lblmsg.setText("削除しました。");
						}
					}
				}
			});
		}
		return btndel;
	}
	
	private JButton getBtnsrc() {
		if (btnsrc == null) {
			btnsrc = new JButton();
			btnsrc.setBounds(300,425,19,24);
			btnsrc.setText("");
			btnsrc.setFocusable(false);
			btnsrc.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Opens the memo picker for the current service kind and copies its static
					// tblmemo into the field. The text reaches tblmemo, the value that gets saved,
					// only when chkMemo runs on focus loss or during chkItem.
					new KaigoMemoSelect(KaigoWeekInput.jDialog, "メモ照会(KaigoMemoSelect)", true, tblkindid);
					txtmemo.setText(KaigoMemoSelect.tblmemo);
				}
			});
		}
		return btnsrc;
	}
	
	// ********************************************************************************
 	// *** テキスト、コンボ、チェックボタンの設定
     // ********************************************************************************
	private JTextField getTxtname() {
		// The display fields for name, care level and weekday cannot be focused and share the
		// panel background, so they are read-only.
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100,50,99,24);
			txtname.setBackground(new Color(230,230,230));
			txtname.setFocusable(false);
		}
		return txtname;
	}
	
	private JTextField getTxtlevel() {
		if (txtlevel == null) {
			txtlevel = new JTextField();
			txtlevel.setBounds(200,50,99,24);
			txtlevel.setBackground(new Color(230,230,230));
			txtlevel.setFocusable(false);
		}
		return txtlevel;
	}
	
	private JTextField getTxtweek() {
		if (txtweek == null) {
			txtweek = new JTextField();
			txtweek.setBounds(100,75,59,24);
			txtweek.setBackground(new Color(230,230,230));
			txtweek.setFocusable(false);
		}
		return txtweek;
	}
	
	private JComboBox<String> getCmbkind() {
		if (cmbkind == null) {
			cmbkind = new JComboBox<>();
			cmbkind.setBounds(100,125,149,24);
			cmbkind.setBackground(Color.white);
			cmbkind.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Ignored while setInitial or this listener itself changes the selection.
					if (swSkip) { return; }
					
					// Index 0 is the blank entry with kind id 0, which leaves the current service
					// list in place.
					tblkindid = arykindid[cmbkind.getSelectedIndex()];
					
					if (tblkindid != 0) {
						// swSkip stays set during setService, so cmbserv's listener does not run
						// while its items are cleared and refilled.
						swSkip = true;
						setService(tblkindid);
						swSkip = false;
					}
					
					// The radio buttons follow the loaded caregiver count: 0 or 1 selects
					// one-person care, any other value selects two-person care. Both are enabled
					// here because setGroup's edit branch leaves them untouched.
					if ((tblhelpcnt == 0) || (tblhelpcnt == 1)) { rdono1.setSelected(true); }
					else { rdono2.setSelected(true); }
					
					rdono1.setEnabled(true);
					rdono2.setEnabled(true);
				}
			});
		}
		return cmbkind;
	}
	
	private JComboBox<String> getCmbserv() {
		if (cmbserv == null) {
			cmbserv = new JComboBox<>();
			cmbserv.setBounds(100,150,149,24);
			cmbserv.setBackground(Color.white);
			cmbserv.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (swSkip) { return; }
					
					// Takes the service id at the same index in aryservid.
					tblservid = aryservid[cmbserv.getSelectedIndex()];
					
					// The default end is the start plus the service's maximum length. A start of
					// 540 with a maximum of 60 gives 600, shown through minutetotime.
					tbletime = tblstime + aryservmax[cmbserv.getSelectedIndex()];
					
					String wrktime = setTime.minutetotime(tbletime);
					txtetime.setText(wrktime);
				}
			});
		}
		return cmbserv;
	}
	
	private JTextField getTxtstime() {
		if (txtstime == null) {
			txtstime = new JTextField();
			txtstime.setBounds(100,175,69,24);
			// The field cannot be typed into; the time is set only through the picker opened by a
			// mouse press.
			txtstime.setEditable(false);
			txtstime.setBackground(new Color(255,255,255));
			txtstime.setHorizontalAlignment(JTextField.CENTER);
			txtstime.addKeyListener(
					new KeyAdapter() {
						@Override
						public void keyPressed(KeyEvent e) {
							// ＜ＥＮＴＥＲ＞
							if (e.getKeyCode() == KeyEvent.VK_ENTER) {
								// Enter runs the full item check, so errors appear in lblmsg
								// without saving anything.
								chkItem();
							}
						}
					}
			);
			
			txtstime.addMouseListener(
					new MouseAdapter() {
						@Override
						public void mousePressed(MouseEvent e) {
							// setGroup("rtn") makes the field unfocusable, which also stops the
							// picker from opening after a save.
							if (txtstime.isFocusable()) {
								int wkstime = tblstime;
    							
								 new KaigoTimePicker(jDialog,"開始(TimePicker)", true, wkstime);
				        			
				        			 // Only when the picker's swTime flag is set are its hour and
				        			 // minute taken. Otherwise the field and tblstime keep their
				        			 // values.
				        			 if (KaigoTimePicker.swTime) {
				        				 ansshh = KaigoTimePicker.savhh;
				        				 anssmm = KaigoTimePicker.savmm;
				        				 
				        				 String wrktime = fmt.format(ansshh) + ":" + fmt.format(anssmm);
										 txtstime.setText(wrktime);
										 
										 // Stored as minutes since midnight: 09:30 becomes 9 × 60
										 // + 30 = 570.
										 tblstime = (ansshh * 60) + anssmm;
										 
										 // Checks the new start against the end right away and
										 // shows a message if the start is not earlier. The new
										 // value is kept either way.
										 chkStime();
				        			 }
    						}
						}
					}
			);
		}
		return txtstime;
	}
	
	private JTextField getTxtetime() {
		if (txtetime == null) {
			txtetime = new JTextField();
			txtetime.setBounds(210,175,69,24);
			txtetime.setEditable(false);
			txtetime.setBackground(new Color(255,255,255));
			txtetime.setHorizontalAlignment(JTextField.CENTER);
			txtetime.addKeyListener(
					new KeyAdapter() {
						@Override
						public void keyPressed(KeyEvent e) {
							// ＜ＥＮＴＥＲ＞
							if (e.getKeyCode() == KeyEvent.VK_ENTER) {
								chkItem();
							}
						}
					}
			);
			
			txtetime.addMouseListener(
					new MouseAdapter() {
						@Override
						public void mousePressed(MouseEvent e) {
							if (txtetime.isFocusable()) {
								int wketime = tbletime;
        						// With no end time yet (0), the picker opens at the start time
        						// instead of at midnight.
        						if (tbletime == 0) { wketime = tblstime; }
    							
								 new KaigoTimePicker(jDialog,"終了(TimePicker)", true, wketime);
				        			
				        			 if (KaigoTimePicker.swTime) {
				        				 ansehh = KaigoTimePicker.savhh;
				        				 ansemm = KaigoTimePicker.savmm;

				        				 String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
										 txtetime.setText(wrktime);
										 
										 tbletime = (ansehh * 60) + ansemm;

										 // Checks the new end against the start right away. The
										 // value is kept even if the message appears.
										 chkEtime();
				        			 }
    						}
						}
					}
			);
		}
		return txtetime;
	}
	
	private JCheckBox getChkidle() {
		if (chkidle == null) {
			chkidle = new JCheckBox();
			chkidle.setBounds(105,200,19,24);
			chkidle.setOpaque(false);
			chkidle.setHorizontalAlignment(JCheckBox.CENTER);
			chkidle.addKeyListener(
					new KeyAdapter() {
						@Override
						public void keyPressed(KeyEvent e) {
							// ＜ＥＮＴＥＲ＞
							if (e.getKeyCode() == KeyEvent.VK_ENTER) {
								chkItem();
							}
						}
					}
			);
			
			chkidle.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Both branches clear the break times. Ticking makes the break fields
					// clickable; unticking makes them unfocusable, so their mouse handlers do
					// nothing.
					if (chkidle.isEnabled()) {
						if (chkidle.isSelected()) {
							txtistime.setFocusable(true);
							txtietime.setFocusable(true);
							
							txtistime.setText("");
							txtietime.setText("");
							tblistime = 0;
							tblietime = 0;
						} else {
							txtistime.setFocusable(false);
							txtietime.setFocusable(false);
		
							txtistime.setText("");
							txtietime.setText("");
							tblistime = 0;
							tblietime = 0;
						}
					}
				}
			});
		}
		return chkidle;
	}
	
	private JTextField getTxtistime() {
		if (txtistime == null) {
			txtistime = new JTextField();
			txtistime.setBounds(100,225,69,24);
			txtistime.setEditable(false);
			txtistime.setBackground(new Color(255,255,255));
			txtistime.setHorizontalAlignment(JTextField.CENTER);
			
			txtistime.addKeyListener(
					new KeyAdapter() {
						@Override
						public void keyPressed(KeyEvent e) {
							// ＜ＥＮＴＥＲ＞
							if (e.getKeyCode() == KeyEvent.VK_ENTER) {
								chkItem();
							}
						}
					}
			);
			
			txtistime.addMouseListener(
					new MouseAdapter() {
						@Override
						public void mousePressed(MouseEvent e) {
							// Opens only when a break is ticked, with the picker starting at the
							// service start time.
							if ((chkidle.isSelected()) && (txtistime.isFocusable())) {
								int wkstime = tblstime;
    							
								 new KaigoTimePicker(jDialog,"開始(TimePicker)", true, wkstime);
				        			
				        			 if (KaigoTimePicker.swTime) {
				        				 ansshh = KaigoTimePicker.savhh;
				        				 anssmm = KaigoTimePicker.savmm;
				        				 
				        				 String wrktime = fmt.format(ansshh) + ":" + fmt.format(anssmm);
										 txtistime.setText(wrktime);
										 
										 // The break start in minutes, checked against the break
										 // end by chkIstime.
										 tblistime = (ansshh * 60) + anssmm;
										 
										 chkIstime();
									}
    						}
						}
					}
			);
		}
		return txtistime;
	}
	
	private JTextField getTxtietime() {
		if (txtietime == null) {
			txtietime = new JTextField();
			txtietime.setBounds(210,225,69,24);
			txtietime.setEditable(false);
			txtietime.setBackground(new Color(255,255,255));
			txtietime.setHorizontalAlignment(JTextField.CENTER);

			txtietime.addKeyListener(
					new KeyAdapter() {
						@Override
						public void keyPressed(KeyEvent e) {
							// ＜ＥＮＴＥＲ＞
							if (e.getKeyCode() == KeyEvent.VK_ENTER) {
								chkItem();
							}
						}
					}
			);
			
			txtietime.addMouseListener(
					new MouseAdapter() {
						@Override
						public void mousePressed(MouseEvent e) {
							if ((chkidle.isSelected()) && (txtietime.isFocusable())) {
								int wketime = tblietime;
        						// With no break end yet (0), the picker opens at the break start.
        						if (tblietime == 0) { wketime = tblistime; }
    							
								 new KaigoTimePicker(jDialog,"終了(TimePicker)", true, wketime);
				        			
				        			 if (KaigoTimePicker.swTime) {
				        				 ansehh = KaigoTimePicker.savhh;
				        				 ansemm = KaigoTimePicker.savmm;

				        				 String wrktime = fmt.format(ansehh) + ":" + fmt.format(ansemm);
										 txtietime.setText(wrktime);
										 
										 tblietime = (ansehh * 60) + ansemm;
										 
										 chkIetime();
    								}
    						}
						}
					}
			);
		}
		return txtietime;
	}
	
	private JRadioButton getRdono1() {
		if (rdono1 == null) {
			rdono1 = new JRadioButton("",true);
			rdono1.setBounds(108,275,79,24);
			rdono1.setBackground(new Color(230,230,230));
			rdono1.setText("一人介護");
			rdono1.setFocusable(false);
			rdono1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Switching to one-person care clears every second-column name and id, so
					// stale second caregivers are neither checked nor saved.
					txthelpname[0][1].setText("");
					txthelpname[1][1].setText("");
					txthelpname[2][1].setText("");
					txthelpname[3][1].setText("");
					txthelpname[4][1].setText("");
					
					tblhelpid[0][1] = 0;
					tblhelpid[1][1] = 0;
					tblhelpid[2][1] = 0;
					tblhelpid[3][1] = 0;
					tblhelpid[4][1] = 0;
					
					tblhelpcnt = 1;
				}
			});
		}
		return rdono1;
	}
	
	private JRadioButton getRdono2() {
		if (rdono2 == null) {
			rdono2 = new JRadioButton("",false);
			rdono2.setBounds(190,275,79,24);
			rdono2.setBackground(new Color(230,230,230));
			rdono2.setText("二人介護");
			rdono2.setFocusable(false);
			rdono2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The second-column fields are kept as they are; in two-person mode they can
					// now be picked.
					tblhelpcnt = 2;
				}
			});

		}
		return rdono2;
	}
	
	private JCheckBox getChkhelpweek(final int ix1) {
		if (chkhelpweek[ix1] == null) {
			// Rows are 25 pixels apart starting at y 300, so row index 4 sits at y 400.
			int posx = 100;
			int posy = (ix1 * 25) + 300;
			
			chkhelpweek[ix1] = new JCheckBox();
			chkhelpweek[ix1].setBounds(posx,posy,20,24);
			chkhelpweek[ix1].setOpaque(false);
			chkhelpweek[ix1].setHorizontalAlignment(JCheckBox.CENTER);
			chkhelpweek[ix1].addKeyListener(
					new KeyAdapter() {
						@Override
						public void keyPressed(KeyEvent e) {
							// ＜ＥＮＴＥＲ＞
							if (e.getKeyCode() == KeyEvent.VK_ENTER) {
								chkItem();
							}
						}
					}
			);
			
			chkhelpweek[ix1].addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Unticking a row clears both caregivers of that row. The isEnabled test stops
					// this from running once the form is locked.
					if ((chkhelpweek[ix1].isEnabled()) && (chkhelpweek[ix1].isSelected() == false)) {
						txthelpname[ix1][0].setText("");
						txthelpname[ix1][1].setText("");
						
						tblhelpid[ix1][0] = 0;
						tblhelpid[ix1][1] = 0;
					}
				}
			});
		}
		return chkhelpweek[ix1];
	}
	
	private JTextField getTxthelpname(final int ix1, final int ix2) {
		if (txthelpname[ix1][ix2] == null) {
			// Column 0 is at x 120 and column 1 at x 220, on the same rows as the check boxes.
			int posx = (100 * ix2) + 120;
			int posy = (ix1 * 25) + 300;
			
			txthelpname[ix1][ix2] = new JTextField();
			txthelpname[ix1][ix2].setBounds(posx,posy,100,24);
			txthelpname[ix1][ix2].setEditable(false);
			txthelpname[ix1][ix2].setBackground(new Color(255,255,255));
			txthelpname[ix1][ix2].setHorizontalAlignment(JTextField.LEFT);
			txthelpname[ix1][ix2].addKeyListener(
					new KeyAdapter() {
						@Override
						public void keyPressed(KeyEvent e) {
							// ＜ＥＮＴＥＲ＞
							if (e.getKeyCode() == KeyEvent.VK_ENTER) {
								chkItem();
							}
						}
					}
			);
			
			txthelpname[ix1][ix2].addMouseListener(
					new MouseAdapter() {
						@Override
						public void mousePressed(MouseEvent e) {
							// Picking needs a focusable field and a ticked row. In one-person mode
							// a click on the second column is ignored.
							if ((txthelpname[ix1][ix2].isFocusable()) && (chkhelpweek[ix1].isSelected())) {
								if ((rdono1.isSelected()) && (ix2 == 1)) { return; }
								
								// KaigoHelpRepeat takes 1-based week rows, so row index 2 becomes
								// week 3.
								int wrkweekno = ix1 + 1;
								
								// The kind, start and end must be valid first because they are
								// passed to KaigoHelpRepeat.
								if (!chkKind()) { return; }
				        		tblkindid = arykindid[cmbkind.getSelectedIndex()];
				        		
								if (!chkStime()) { return; }
								if (!chkEtime()) { return; }
								
				    			new KaigoHelpRepeat(jDialog,"介護者(KaigoHelpRepeat)", true, savreptid, savuserid, savweek, wrkweekno, tblkindid, tblstime, tbletime);
			        			
			        			// Only when sw_in is set does the choice replace the name and id.
			        			// chkHelpname then checks the row, including whether the caregiver
			        			// is off during the slot.
			        			if (KaigoHelpRepeat.sw_in) {
			        				anshelpname = KaigoHelpRepeat.savhelpname;
			        				anshelpid = KaigoHelpRepeat.savhelpid;

			        				txthelpname[ix1][ix2].setText(anshelpname);
			        				tblhelpid[ix1][ix2] = anshelpid;
			        				chkHelpname(ix1,ix2);
			        			}
    						}
						}
					}
			);
		}
		return txthelpname[ix1][ix2];
	}
	
	private JTextField getTxtmemo() {
		if (txtmemo == null) {
			txtmemo = new JTextField();
			txtmemo.setBounds(100,425,199,24);
			txtmemo.addKeyListener(
					new KeyAdapter() {
						@Override
						public void keyPressed(KeyEvent e) {
							// ＜ＥＮＴＥＲ＞
							if (e.getKeyCode() == KeyEvent.VK_ENTER) {
								chkItem();
							}
						}
					}
			);
			
			txtmemo.addFocusListener(
			new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					// On focus the input method is limited to kanji and the field turns yellow. On
					// focus loss it turns white and chkMemo validates the text and copies it into
					// tblmemo.
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] {InputSubset.KANJI};
					txtmemo.getInputContext().setCharacterSubsets(subsets);
					
					txtmemo.setBackground(new Color(255,255,0));
				}
				
				public void focusLost(java.awt.event.FocusEvent e) {
					txtmemo.setBackground(new Color(255,255,255));
					chkMemo();
				}
			});
		}
		return txtmemo;
	}

	// ********************************************************************************
 	// *** 項目の編集
     // ********************************************************************************
	private void setItem() {
		// Most labels use setLabel's centred, bordered style; lbllit and lblmsg are set up by hand
		// below.
		lblname = new JLabel();
		setLabel(lblname,20,50,79,24,"氏名",Color.BLACK);
		jPanel.add(lblname, null);

		lblweek = new JLabel();
		setLabel(lblweek,20,75,79,24,"曜日",Color.BLACK);
		jPanel.add(lblweek, null);

		lblkind = new JLabel();
		setLabel(lblkind,20,125,79,24,"種類",Color.BLACK);
		jPanel.add(lblkind, null);
		
		lblserv = new JLabel();
		setLabel(lblserv,20,150,79,24,"サービス",Color.BLACK);
		jPanel.add(lblserv, null);
		
		lblstime = new JLabel();
		setLabel(lblstime,20,175,79,24,"提供時間",Color.BLACK);
		jPanel.add(lblstime, null);
		
		lbletime = new JLabel();
		setLabel(lbletime,170,175,39,24,"〜",Color.BLACK);
		jPanel.add(lbletime, null);
		
		lblidle = new JLabel();
		setLabel(lblidle,20,200,79,24,"中抜有無",Color.BLACK);
		jPanel.add(lblidle, null);

		lblistime = new JLabel();
		setLabel(lblistime,20,225,79,24,"中抜時間",Color.BLACK);
		jPanel.add(lblistime, null);

		lblietime = new JLabel();
		setLabel(lblietime,170,225,39,24,"〜",Color.BLACK);
		jPanel.add(lblietime, null);

		lbllit = new JLabel();
		lbllit.setBounds(20,250,220,25);
		lbllit.setHorizontalAlignment(JLabel.LEFT);
		lbllit.setOpaque(true);
		lbllit.setText("介護者を指定してください。");
		jPanel.add(lbllit, null);

		lblno = new JLabel();
		setLabel(lblno,20,275,79,24,"介護人数",Color.BLACK);
		jPanel.add(lblno, null);

		// One label per week row, at the same y positions as chkhelpweek and txthelpname.
		for (int i = 0; i < 5; i++) {
			int posx = 20;
			int posy = (i * 25) + 300;
			
			lblhelpweek[i] = new JLabel();
			setLabel(lblhelpweek[i],posx,posy,79,24,aryweekcunt[i],Color.BLACK);
			jPanel.add(lblhelpweek[i], null);
		}

		lblbiko = new JLabel();
		setLabel(lblbiko,20,425,79,24,"メモ",Color.BLACK);
		jPanel.add(lblbiko, null);
		
		lblmsg = new JLabel();
		lblmsg.setBounds(20,450,300,20);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg, null);
		jPanel.add(getBtnend(),null);
		jPanel.add(getBtncan(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getBtndel(), null);
		jPanel.add(getBtnsrc(), null);

		jPanel.add(getTxtname(), null);
		jPanel.add(getTxtlevel(), null);
		jPanel.add(getTxtweek(), null);

		jPanel.add(getCmbkind(), null);
		jPanel.add(getCmbserv(), null);
		
		jPanel.add(getTxtstime(), null);
		jPanel.add(getTxtetime(), null);
		
		jPanel.add(getChkidle(), null);
		jPanel.add(getTxtistime(), null);
		jPanel.add(getTxtietime(), null);
		
		jPanel.add(getRdono1(), null);
		jPanel.add(getRdono2(), null);

		// getChkhelpweek returns the same box on both passes of j. Adding a component again to the
		// same Swing container leaves a single copy.
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 2; j++) {
				jPanel.add(getChkhelpweek(i),null);
				jPanel.add(getTxthelpname(i,j), null);
			}
		}

		jPanel.add(getTxtmemo(), null);

		// Putting both radio buttons in the group makes them mutually exclusive.
		group = new ButtonGroup();
		group.add(rdono1);
		group.add(rdono2);
		
		rdono1.setSelected(true);
		
		// A new entry has nothing to delete, so the delete button is hidden.
		if (savmode.equals("add")) {
			btndel.setVisible(false);
		}

		// 移動時間
		KaigoTransfer kaigoTransfer = new KaigoTransfer();
		// Transfer data for this user is loaded once here and reused by every checkInterval call.
		kaigoTransfer.getTransfer(savuserid);
		
		savFid = kaigoTransfer.getSavFid();
		savTid = kaigoTransfer.getSavTid();
		savTime = kaigoTransfer.getSavTime();
		
		int[] rtntime = kaigoTransfer.getIntervaltime();
		
		// rtntime[0] is the fallback transfer time and rtntime[1] the gap between same-kind
		// services, as checkInterval uses them.
		savido = rtntime[0];
		intervaltime = rtntime[1];
		
		// 編集の設定
		setInitial();
	}

	// ********************************************************************************
 	// *** ラベルの設定
     // ********************************************************************************
	private void setLabel(JLabel lnkname, int posx, int posy, int width, int height, String title, Color color){
		// Shared styling for field labels: grey background, black border and centred text in the
		// given colour.
		lnkname.setBounds(posx,posy,width,height);
		lnkname.setHorizontalAlignment(JLabel.CENTER);
		lnkname.setBackground(new Color(230,230,230));
		lnkname.setOpaque(true);
		lnkname.setBorder(new LineBorder(Color.BLACK));
		lnkname.setForeground(color);
		lnkname.setText(title);
	}
	
	// ********************************************************************************
 	// *** データの編集
     // ********************************************************************************
	private void setInitial(){
		// swSkip is held for the whole load so the selection changes made here do not fire the
		// combo listeners.
		swSkip = true;
		
		// Add mode: the user's details and kind list come from getUser, the start time comes from
		// the caller, and every other field is blank.
		if (savmode.equals("add")) {
			getUser(savuserid);
			
			String wrkstime = setTime.minutetotime(savstime);
			txtstime.setText(wrkstime);
			txtetime.setText("");

			chkidle.setSelected(false);
			txtistime.setText("");
			txtietime.setText("");
			
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 2; j++) {
					chkhelpweek[i].setSelected(false);
					txthelpname[i][j].setText("");
					tblhelpid[i][j] = 0;
				}
			}
			
			txtmemo.setText("");

			// tblstime must match savstime because the pickers, checks and saves read the tbl
			// fields, not the text.
			tblstime = savstime;
			tbladddate = "";
			tbluptdate = "";
		}
		
		if (savmode.equals("mdy")) {
			getUser(savuserid);
			getRept(savreptid);
		
			// サービス種類とサービス
			setService(tblkindid);
			// The service list for the stored kind must be loaded before names can be selected.
			// getArykindname and getAryservname turn ids into item texts and return "" for an id
			// that is not in the list.
			cmbkind.setSelectedItem(getArykindname(tblkindid));
			cmbserv.setSelectedItem(getAryservname(tblservid));

			// 開始～終了
			String wrkhm ="";
			wrkhm = setTime.minutetotime(tblstime);
			txtstime.setText(wrkhm);
			
			wrkhm = setTime.minutetotime(tbletime);
			txtetime.setText(wrkhm);
			
			// 中抜
			if (tblidle == 0) {
				// tblidle 0 means no break. Any other value ticks the box and shows the stored
				// break times.
				chkidle.setSelected(false);
				txtistime.setText("");
				txtietime.setText("");
			} else {
				chkidle.setSelected(true);
				
				wrkhm = setTime.minutetotime(tblistime);
				txtistime.setText(wrkhm);
				
				wrkhm = setTime.minutetotime(tblietime);
				txtietime.setText(wrkhm);
			}
			
			rdono1.setEnabled(true);
			rdono2.setEnabled(true);
			
			// Only a stored count of exactly 1 selects one-person care; 0 or 2 selects two-person
			// care.
			if (tblhelpcnt == 1) {
				rdono1.setSelected(true);
			} else {
				rdono2.setSelected(true);
			}
			
			// A row is ticked when its first caregiver id is non-zero. A second-column id alone
			// does not tick it.
			if (tblhelpid[0][0] != 0) { chkhelpweek[0].setSelected(true); }
			if (tblhelpid[1][0] != 0) { chkhelpweek[1].setSelected(true); }
			if (tblhelpid[2][0] != 0) { chkhelpweek[2].setSelected(true); }
			if (tblhelpid[3][0] != 0) { chkhelpweek[3].setSelected(true); }
			if (tblhelpid[4][0] != 0) { chkhelpweek[4].setSelected(true); }
			
			// Names are shown in all ten fields, including the second column in one-person mode.
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 2; j++) {
					txthelpname[i][j].setText(tblhelpname[i][j]);
				}
			}			

			txtmemo.setText(tblmemo);
		}
		
		swSkip = false;
	}
	
	/**
	 * Reads the user's name, care level name and up to five service kinds, then rebuilds the kind
	 * combo from them. The user id is concatenated into the SQL as a number. The LEFT JOINs with
	 * IFNULL turn a missing kind name into "" instead of NULL.
	 */
	private void getUser(int p_userid) {
		try{
			cnSQLite = new CnSQLite();
			dbUser_Cntl = new DbUser_Cntl();
			
			rsUser_Cntl = null;
			
			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " user AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " name1,name2,carelevel,kindid1,kindid2,kindid3,kindid4,kindid5";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " usertbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " id = " + p_userid;
			sqlQuery = sqlQuery + " )";
			
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " user.*";
			sqlQuery = sqlQuery + ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint";
			sqlQuery = sqlQuery + ",IFNULL(kind1.name,'') AS kindname1";
			sqlQuery = sqlQuery + ",IFNULL(kind2.name,'') AS kindname2";
			sqlQuery = sqlQuery + ",IFNULL(kind3.name,'') AS kindname3";
			sqlQuery = sqlQuery + ",IFNULL(kind4.name,'') AS kindname4";
			sqlQuery = sqlQuery + ",IFNULL(kind5.name,'') AS kindname5";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " user";
			// The care level name comes from the cntltbl row with code 'CARELEVEL' whose no equals
			// the user's carelevel.
			sqlQuery = sqlQuery + " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind1 ON kind1.id = user.kindid1";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind2 ON kind2.id = user.kindid2";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind3 ON kind3.id = user.kindid3";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind4 ON kind4.id = user.kindid4";
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind5 ON kind5.id = user.kindid5";

			// A non-null result is read at once without calling next(), so readSequential is
			// expected to return the set on its first row, or null when there is none.
			rsUser_Cntl = dbUser_Cntl.readSequential(sqlQuery, prgname);
			
			if (rsUser_Cntl != null) {
				// name1 and name2 are joined with no space between them.
				String strname = rsUser_Cntl.getString("name1") +  rsUser_Cntl.getString("name2");
				String strlevel =  rsUser_Cntl.getString("carelevelname");
				
				txtname.setText(strname);
				txtlevel.setText(strlevel);
				
				txtweek.setText(aryweek[savweek]);
				
				cmbkind.removeAllItems();
				
				int ix = 0;
				wrkkindid[ix] = 0;
				wrkkindname[ix] = "";
				
				ix = 1;
				
				// The user's kinds 1–5 are packed after the blank slot, skipping zero ids. So up to
				// 6 entries are needed, and wrkkindid holds 6.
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

				// For example, with kindid1 = 4, kindid2 = 0, kindid3 = 9 and the rest 0, ix ends
				// at 3. The combo then shows the blank entry, the name of kind 4 and the name of
				// kind 9.
				arykindid = new int[ix];
				arykindname = new String[ix];

				for (int i = 0; i < ix; i++) {
					arykindid[i] = wrkkindid[i];
					arykindname[i] = wrkkindname[i];
					
					cmbkind.addItem(wrkkindname[i]);
				}
			}
		} catch (Exception e){
			// Errors are logged with the line number of the top stack frame, the class name and
			// the message, then printed. The method returns normally with whatever had been filled
			// so far.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() +  " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// The statement and the connection are closed on every path.
			dbUser_Cntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * The working fields are reset first, so a missing record leaves zeros rather than values from
	 * an earlier load.
	 */
	private void getRept(int p_reptid) {
		tblkindid = 0;
		tblservid = 0;
		tblstime = 0;
		tbletime = 0;
		tblidle = 0;
		tblistime = 0;
		tblietime = 0;

		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 2; j++) {
				tblhelpid[i][j] = 0;
			}
		}

		tbluptdate = "";

		try{
			cnSQLite = new CnSQLite();
			dbRept_Name = new DbRept_Name();
			
			rsRept_Name = null;
			
			sqlQuery = "";
			sqlQuery = sqlQuery + "WITH";
			sqlQuery = sqlQuery + " rept AS";
			sqlQuery = sqlQuery + " (";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " *";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " repttbl";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + " id = " + p_reptid;
			sqlQuery = sqlQuery + " )";
			
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " rept.*";
			sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
			sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
			sqlQuery = sqlQuery + ",IFNULL(help1w1.name1,'') AS help1name1w1,IFNULL(help1w1.name2,'') AS help1name2w1";
			sqlQuery = sqlQuery + ",IFNULL(help1w1.kana1,'') AS help1kana1w1,IFNULL(help1w1.kana2,'') AS help1kana2w1";
			sqlQuery = sqlQuery + ",IFNULL(help2w1.name1,'') AS help2name1w1,IFNULL(help2w1.name2,'') AS help2name2w1";
			sqlQuery = sqlQuery + ",IFNULL(help2w1.kana1,'') AS help2kana1w1,IFNULL(help2w1.kana2,'') AS help2kana2w1";
			sqlQuery = sqlQuery + ",IFNULL(help1w2.name1,'') AS help1name1w2,IFNULL(help1w2.name2,'') AS help1name2w2";
			sqlQuery = sqlQuery + ",IFNULL(help1w2.kana1,'') AS help1kana1w2,IFNULL(help1w2.kana2,'') AS help1kana2w2";
			sqlQuery = sqlQuery + ",IFNULL(help2w2.name1,'') AS help2name1w2,IFNULL(help2w2.name2,'') AS help2name2w2";
			sqlQuery = sqlQuery + ",IFNULL(help2w2.kana1,'') AS help2kana1w2,IFNULL(help2w2.kana2,'') AS help2kana2w2";
			sqlQuery = sqlQuery + ",IFNULL(help1w3.name1,'') AS help1name1w3,IFNULL(help1w3.name2,'') AS help1name2w3";
			sqlQuery = sqlQuery + ",IFNULL(help1w3.kana1,'') AS help1kana1w3,IFNULL(help1w3.kana2,'') AS help1kana2w3";
			sqlQuery = sqlQuery + ",IFNULL(help2w3.name1,'') AS help2name1w3,IFNULL(help2w3.name2,'') AS help2name2w3";
			sqlQuery = sqlQuery + ",IFNULL(help2w3.kana1,'') AS help2kana1w3,IFNULL(help2w3.kana2,'') AS help2kana2w3";
			sqlQuery = sqlQuery + ",IFNULL(help1w4.name1,'') AS help1name1w4,IFNULL(help1w4.name2,'') AS help1name2w4";
			sqlQuery = sqlQuery + ",IFNULL(help1w4.kana1,'') AS help1kana1w4,IFNULL(help1w4.kana2,'') AS help1kana2w4";
			sqlQuery = sqlQuery + ",IFNULL(help2w4.name1,'') AS help2name1w4,IFNULL(help2w4.name2,'') AS help2name2w4";
			sqlQuery = sqlQuery + ",IFNULL(help2w4.kana1,'') AS help2kana1w4,IFNULL(help2w4.kana2,'') AS help2kana2w4";
			sqlQuery = sqlQuery + ",IFNULL(help1w5.name1,'') AS help1name1w5,IFNULL(help1w5.name2,'') AS help1name2w5";
			sqlQuery = sqlQuery + ",IFNULL(help1w5.kana1,'') AS help1kana1w5,IFNULL(help1w5.kana2,'') AS help1kana2w5";
			sqlQuery = sqlQuery + ",IFNULL(help2w5.name1,'') AS help2name1w5,IFNULL(help2w5.name2,'') AS help2name2w5";
			sqlQuery = sqlQuery + ",IFNULL(help2w5.kana1,'') AS help2kana1w5,IFNULL(help2w5.kana2,'') AS help2kana2w5";
			sqlQuery = sqlQuery + ",kind.id AS kindid";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " rept";
			sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = rept.userid";
			// The != 0 conditions keep id 0 from joining a caregiver, and IFNULL turns the missing
			// name into "", so an empty slot gets an empty name.
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1w1 ON help1w1.id = rept.help1idw1 AND rept.help1idw1 != 0";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2w1 ON help2w1.id = rept.help2idw1 AND rept.help2idw1 != 0";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1w2 ON help1w2.id = rept.help1idw2 AND rept.help1idw2 != 0";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2w2 ON help2w2.id = rept.help2idw2 AND rept.help2idw2 != 0";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1w3 ON help1w3.id = rept.help1idw3 AND rept.help1idw3 != 0";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2w3 ON help2w3.id = rept.help2idw3 AND rept.help2idw3 != 0";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1w4 ON help1w4.id = rept.help1idw4 AND rept.help1idw4 != 0";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2w4 ON help2w4.id = rept.help2idw4 AND rept.help2idw4 != 0";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help1w5 ON help1w5.id = rept.help1idw5 AND rept.help1idw5 != 0";
			sqlQuery = sqlQuery + " LEFT JOIN helptbl AS help2w5 ON help2w5.id = rept.help2idw5 AND rept.help2idw5 != 0";
			sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = rept.servid";
			// The kind id comes through the stored service's row in servtbl.
			sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";

			rsRept_Name = dbRept_Name.readSequential(sqlQuery, "KiagoWeekInput");
			
			if (rsRept_Name != null) {
				tblkindid = rsRept_Name.getInt("kindid");
				tblservid = rsRept_Name.getInt("servid");
				tblstime = rsRept_Name.getInt("stime");
				tbletime = rsRept_Name.getInt("etime");
				tblidle = rsRept_Name.getInt("idle");
				tblistime = rsRept_Name.getInt("istime");
				tblietime = rsRept_Name.getInt("ietime");
				
				tblhelpcnt = rsRept_Name.getInt("helpcnt");

				tblhelpid[0][0] = rsRept_Name.getInt("help1idw1");
				// Id 999999999 gets the fixed name 未定 instead of a looked-up one. Every other id,
				// including 0, gets name1 and name2 joined.
				if (tblhelpid[0][0] != 999999999) {
					tblhelpname[0][0] = rsRept_Name.getString("help1name1w1") + rsRept_Name.getString("help1name2w1");
				} else {
					tblhelpname[0][0] = "未定";
				}

				tblhelpid[0][1] = rsRept_Name.getInt("help2idw1");
				if (tblhelpid[0][1] != 999999999) {
					tblhelpname[0][1] = rsRept_Name.getString("help2name1w1") + rsRept_Name.getString("help2name2w1");
				} else {
					tblhelpname[0][1] = "未定";
				}

				tblhelpid[1][0] = rsRept_Name.getInt("help1idw2");
				if (tblhelpid[1][0] != 999999999) {
					tblhelpname[1][0] = rsRept_Name.getString("help1name1w2") + rsRept_Name.getString("help1name2w2");
				} else {
					tblhelpname[1][0] = "未定";
				}

				tblhelpid[1][1] = rsRept_Name.getInt("help2idw2");
				if (tblhelpid[1][1] != 999999999) {
					tblhelpname[1][1] = rsRept_Name.getString("help2name1w2") + rsRept_Name.getString("help2name2w2");
				} else {
					tblhelpname[1][1] = "未定";
				}

				tblhelpid[2][0] = rsRept_Name.getInt("help1idw3");
				if (tblhelpid[2][0] != 999999999) {
					tblhelpname[2][0] = rsRept_Name.getString("help1name1w3") + rsRept_Name.getString("help1name2w3");
				} else {
					tblhelpname[2][0] = "未定";
				}

				tblhelpid[2][1] = rsRept_Name.getInt("help2idw3");
				if (tblhelpid[2][1] != 999999999) {
					tblhelpname[2][1] = rsRept_Name.getString("help2name1w3") + rsRept_Name.getString("help2name2w3");
				} else {
					tblhelpname[2][1] = "未定";
				}

				tblhelpid[3][0] = rsRept_Name.getInt("help1idw4");
				if (tblhelpid[3][0] != 999999999) {
					tblhelpname[3][0] = rsRept_Name.getString("help1name1w4") + rsRept_Name.getString("help1name2w4");
				} else {
					tblhelpname[3][0] = "未定";
				}

				tblhelpid[3][1] = rsRept_Name.getInt("help2idw4");
				if (tblhelpid[3][1] != 999999999) {
					tblhelpname[3][1] = rsRept_Name.getString("help2name1w4") + rsRept_Name.getString("help2name2w4");
				} else {
					tblhelpname[3][1] = "未定";
				}

				tblhelpid[4][0] = rsRept_Name.getInt("help1idw5");
				if (tblhelpid[4][0] != 999999999) {
					tblhelpname[4][0] = rsRept_Name.getString("help1name1w5") + rsRept_Name.getString("help1name2w5");
				} else {
					tblhelpname[4][0] = "未定";
				}

				tblhelpid[4][1] = rsRept_Name.getInt("help2idw5");
				if (tblhelpid[4][1] != 999999999) {
					tblhelpname[4][1] = rsRept_Name.getString("help2name1w5") + rsRept_Name.getString("help2name2w5");
				} else {
					tblhelpname[4][1] = "未定";
				}

				tblmemo = rsRept_Name.getString("memo");
				
				tbladddate = rsRept_Name.getString("adddate");
				tbluptdate = rsRept_Name.getString("uptdate");
			}
		} catch (Exception e){
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() +  " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			dbRept_Name.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	
	/**
	 * Replaces the service list for a kind through KaigoComboData. The five arrays stay parallel
	 * to the combo items, so one combo index reads the id, name, period and length limits at the
	 * same position. Callers hold swSkip around this.
	 */
	private void setService(int p_kindid) {
		cmbserv.removeAllItems();
		
		KaigoComboData kaigoComboData = new KaigoComboData();
		KaigoComboData.DtCmbservData dtCmbservData = kaigoComboData.getCmbservData("cmb",p_kindid);
		
		aryservid = dtCmbservData.getSavid();
		aryservname = dtCmbservData.getSavname();
		aryservperiod = dtCmbservData.getSavperiod();
		aryservmin = dtCmbservData.getSavmin();
		aryservmax = dtCmbservData.getSavmax();

		for (int i = 0; i < aryservid.length; i++) {
			cmbserv.addItem(aryservname[i]);
		}
	}

	/**
	 * Linear search that returns "" for an unknown id; "" matches the text of the blank first kind
	 * entry.
	 */
	private String getArykindname(int p_kindid) {
		String rtnname = "";
		
		for (int i = 0; i < arykindid.length; i++) {
			if (arykindid[i] == p_kindid) {
				rtnname = arykindname[i];
				break;
			}
		}
		
		return rtnname;
	}

	/**
	 * Linear search over the current service list that returns "" when the id is not found.
	 */
	private String getAryservname(int p_servid) {
		String rtnname = "";
		
		for (int i = 0; i < aryservid.length; i++) {
			if (aryservid[i] == p_servid) {
				rtnname = aryservname[i];
				break;
			}
		}
		
		return rtnname;
	}
	
	// ********************************************************************************
 	// *** ボタンの許可制御
     // ********************************************************************************
	private void setGroup(String p_grp){
		// "add" and "mdy" enable editing. The radio buttons, row check boxes and caregiver fields
		// are not touched here; the kind combo's listener enables the radio buttons.
		if ((p_grp.equals("add")) || (p_grp.equals("mdy"))) {
			btnend.setEnabled(true);
			
			btndel.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			
			btnsrc.setEnabled(true);
			
			cmbkind.setEnabled(true);
			cmbserv.setEnabled(true);
			
			chkidle.setEnabled(true);

			txtstime.setFocusable(true);
			txtetime.setFocusable(true);
			
			txtistime.setFocusable(true);
			txtietime.setFocusable(true);
			
			txtmemo.setFocusable(true);

			cmbserv.requestFocus(true);
		}
		
		// "rtn" leaves only the back button active and is used after a save or delete.
		if (p_grp.equals("rtn")) {
			btnend.setEnabled(true);
			
			btndel.setEnabled(false);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			
			btnsrc.setEnabled(false);
			
			cmbkind.setEnabled(false);
			cmbserv.setEnabled(false);

			chkidle.setEnabled(false);
			
			rdono1.setEnabled(false);
			rdono2.setEnabled(false);

			txtstime.setFocusable(false);
			txtetime.setFocusable(false);
			
			txtistime.setFocusable(false);
			txtietime.setFocusable(false);
			
			rdono1.setEnabled(false);
			rdono2.setEnabled(false);
			
			for (int i = 0; i < 5; i++) {
				chkhelpweek[i].setEnabled(false);
				
				for (int j = 0; j < 2; j++) {
					txthelpname[i][j].setFocusable(false);
				}
			}

			// The memo is disabled rather than only made unfocusable, so it also shows as
			// inactive.
			txtmemo.setEnabled(false);
		}
	}
	
	// ********************************************************************************
 	// *** 項目チェック
     // ********************************************************************************
	private boolean chkKind() {
		// Each check clears lblmsg first, so lblmsg holds only the latest message.
		lblmsg.setText("");
		
		// Index 0 is the blank kind with id 0.
		if (cmbkind.getSelectedIndex() == 0) {
			lblmsg.setText("サービス種類を選択してください。");
			return false;
		}
		
		return true;
	}
	
	private boolean chkServ() {
		lblmsg.setText("");
		
		if (cmbserv.getSelectedIndex() == 0) {
			lblmsg.setText("サービスを選択してください。");
			return false;
		}
		
		return true;
	}
	
	private boolean chkStime() {
		lblmsg.setText("");

		// The text shows whether a time was given; the comparison uses the tbl minute values.
		// Equal times fail: start 540 and end 540 give 540 >= 540.
		if (txtstime.getText().length() == 0) {
			lblmsg.setText("開始時間を入力してください。");
			return false;
		}

		if (txtetime.getText().length() != 0) {
			int wrkstime = tblstime;
			int wrketime = tbletime;
			
			if (wrkstime >= wrketime) { 
				lblmsg.setText("開始時間と終了時間がおかしい。"); 
				return false; }
		}
		
		return true;
	}
	
	private boolean chkEtime() {
		lblmsg.setText("");

		if (txtetime.getText().length() == 0) {
			lblmsg.setText("終了時間を入力してください。");
			return false;
		}

		if (txtstime.getText().length() != 0) {
			int wrkstime = tblstime;
			int wrketime = tbletime;
			
			if (wrkstime >= wrketime) { 
				lblmsg.setText("開始時間と終了時間がおかしい。"); 
				return false; }
		}
		
		return true;
	}
	
	private boolean chkIstime() {
		// With no break ticked, the break times are not checked.
		if (chkidle.isSelected()) {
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
					return false; }
			}
		}
		
		return true;
	}
	
	private boolean chkIetime() {
		if (chkidle.isSelected()) {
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
					return false; }
			}
		}
		
		return true;
	}
	
	/**
	 * A break must lie strictly inside the service span. Start 540, end 660 and a break of 600–630
	 * pass because 540 < 600 and 630 < 660; a break starting at 540 fails.
	 */
	private boolean chkTime() {
		lblmsg.setText("");
		
		if (chkidle.isSelected()) {
			if (tblstime >= tblistime) {
				lblmsg.setText("提供開始時間と中抜開始時間がおかしい。"); 
				return false; }
			
			if (tbletime <= tblietime) {
				lblmsg.setText("提供終了時間と中抜終了時間がおかしい。"); 
				return false; }
		}
		
		return true;
	}
	
	/**
	 * Checks one caregiver field: a ticked row needs a name, and an unticked row must be empty.
	 * checknowork then asks KaigoNoworkCheck about the caregiver for this slot; that call also
	 * runs for id 0.
	 */
	private boolean chkHelpname(int p_ix1, int p_ix2) {
		lblmsg.setText("");

		if (chkhelpweek[p_ix1].isSelected()) {
			if (txthelpname[p_ix1][p_ix2].getText().length() == 0) {
				lblmsg.setText("介護者を選択してください。");
				return false;
			}
		} else {
			if (txthelpname[p_ix1][p_ix2].getText().length() != 0) {
				lblmsg.setText("介護者が指定されています。");
				return false;
			}
		}
		
		if (!checknowork(tblhelpid[p_ix1][p_ix2],p_ix1)) {
			lblmsg.setText("介護者は休みです。");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Validates the memo with KaigoItemCheck.checkmemo. On success the text becomes tblmemo, which
	 * the save methods write.
	 */
	private boolean chkMemo() {
		lblmsg.setText("");

		kaigoItemCheck = kaigoItemCheck.checkmemo(txtmemo.getText(), false);
		
		if (!kaigoItemCheck.getRtncode()) {
			lblmsg.setText(kaigoItemCheck.getErrmsg());
			return false;
		}
		
		tblmemo = txtmemo.getText();

		return true;
	}

	// サービス単位時間と実際の時間の不整合
	private boolean checkPeriod() {
		// A period value of 0 on the selected service skips the check.
		int wrkix = aryservperiod[cmbserv.getSelectedIndex()];
		
		if (wrkix == 0) { return true; }
		
		int intmin = aryservmin[cmbserv.getSelectedIndex()];
		int intmax = aryservmax[cmbserv.getSelectedIndex()];

		// Times are read again from the field text rather than the tbl fields. An empty break
		// field counts as 0, so with no break the break length adds nothing.
		int chkstime = setTime.timetominute(txtstime.getText());
		int chketime = setTime.timetominute(txtetime.getText());
		
		int chkistime = 0;
		if (txtistime.getText().length() != 0) {
			chkistime = setTime.timetominute(txtistime.getText());
		}
		
		int chkietime = 0;
		if (txtietime.getText().length() != 0) {
			chkietime = setTime.timetominute(txtietime.getText());
		}
		
		int chkix = 0;
		int[] stime = new int[CommonArea.period.length];
		int[] etime = new int[CommonArea.period.length];
		int[] idx = new int[CommonArea.period.length];
		
		// Each CommonArea.period entry is "index,start,end" in minutes. The first entry whose
		// half-open range [start, end) contains the service start gives the period index; if none
		// does, chkix stays 0.
		for (int i = 0; i < CommonArea.period.length; i ++) {
			String wrkperiod = CommonArea.period[i];
			String[] wrktime = wrkperiod.split(",");
			
			stime[i] = Integer.parseInt(wrktime[1]);
			etime[i] = Integer.parseInt(wrktime[2]);
			idx[i] = Integer.parseInt(wrktime[0]);
			
			if ((chkstime >= stime[i]) && (chkstime < etime[i])) {
				chkix = idx[i];
				break;
			}
		}
		
		// The service's period must equal the period that contains the start time.
		if (chkix != wrkix) {
			lblmsg.setText("時間とサービス提供時間帯の内容がおかしい。");
			return false;
		}

		// The end must fall between start + break length + minimum and start + break length +
		// maximum. With start 540, a break of 600–630 (30), minimum 20 and maximum 30, the end
		// must be 590–600.
		int wrketimemin = chkstime + ((chkietime - chkistime) + intmin);
		int wrketimemax = chkstime + ((chkietime - chkistime) + intmax);
		
		if ((chketime >= wrketimemin) && (chketime <= wrketimemax)) {
			return true;
		}

		lblmsg.setText("時間とサービス提供の内容がおかしい。");
		return false;
	}

	// 前後、サービスの重複とインターバルのチェック
	private boolean checkInterval() {
		// The span is narrowed by one minute at each end, so an entry that only touches it is not
		// caught by the BETWEEN tests. 09:00–10:00 becomes 541–599, and an entry ending at 540 no
		// longer matches.
		int chkstime = setTime.timetominute(txtstime.getText()) + 1;
		int chketime = setTime.timetominute(txtetime.getText()) - 1;
		
		int wrkkindid = arykindid[cmbkind.getSelectedIndex()];
		
		try{
			cnSQLite = new CnSQLite();
			dbRept_Serv = new DbRept_Serv();
			
			rsRept_Serv = null;

			// Each query runs once per ticked week row and is limited to entries that have a
			// caregiver in that same row.
			for (int i = 0; i < 5; i++) {
				if (chkhelpweek[i].isSelected()) {
					// First query: any other entry of this user on this weekday whose start or end
					// lies inside the narrowed span, or that covers it entirely.
					sqlQuery = "";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " rept.*";
					sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
					sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
					sqlQuery = sqlQuery + ",serv.name AS servname";
					sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
					sqlQuery = sqlQuery + ",IFNULL(kind.red,255) AS red,IFNULL(kind.green,255) AS green,IFNULL(kind.blue,255) AS blue";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + " repttbl AS rept";
					sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = rept.userid";
					sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = rept.servid";
					sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
					sqlQuery = sqlQuery + " WHERE";
					sqlQuery = sqlQuery + "     rept.id != " + savreptid;
					sqlQuery = sqlQuery + " AND userid = " + savuserid;
					sqlQuery = sqlQuery + " AND week = " + savweek;
					sqlQuery = sqlQuery + " AND (stime BETWEEN " + chkstime + " AND " + chketime;
					sqlQuery = sqlQuery + "  OR  etime BETWEEN " + chkstime + " AND " + chketime;
					sqlQuery = sqlQuery + "  OR  (stime <= " + chkstime + " AND etime >= " + chketime + "))";
					if (i == 0) { sqlQuery = sqlQuery + " AND (help1idw1 != 0 || help2idw1 != 0)"; }
					if (i == 1) { sqlQuery = sqlQuery + " AND (help1idw2 != 0 || help2idw2 != 0)"; }
					if (i == 2) { sqlQuery = sqlQuery + " AND (help1idw3 != 0 || help2idw3 != 0)"; }
					if (i == 3) { sqlQuery = sqlQuery + " AND (help1idw4 != 0 || help2idw4 != 0)"; }
					if (i == 4) { sqlQuery = sqlQuery + " AND (help1idw5 != 0 || help2idw5 != 0)"; }
					sqlQuery = sqlQuery + " ORDER BY";
					sqlQuery = sqlQuery + " etime DESC";
					sqlQuery = sqlQuery + " LIMIT 1";

					rsRept_Serv = dbRept_Serv.readSequential(sqlQuery, "KaigoWeekInput");
					
					if (rsRept_Serv != null) {
						lblmsg.setText("利用者のサービスが重複しています。");
						return false;
					}
					
					// Second query: the latest same-kind entry ending before the start. With
					// intervaltime 30 and a start of 540 (chkstime 541), a previous end of 510
					// passes (540 < 541) but 520 fails (550 >= 541).
					sqlQuery = "";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " rept.etime AS etime";
					sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
					sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
					sqlQuery = sqlQuery + ",serv.name AS servname";
					sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
					sqlQuery = sqlQuery + ",IFNULL(kind.red,255) AS red,IFNULL(kind.green,255) AS green,IFNULL(kind.blue,255) AS blue";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + " repttbl AS rept";
					sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = rept.userid";
					sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = rept.servid";
					sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
					sqlQuery = sqlQuery + " WHERE";
					sqlQuery = sqlQuery + "     rept.id != " + savreptid;
					sqlQuery = sqlQuery + " AND userid = " + savuserid;
					sqlQuery = sqlQuery + " AND week = " + savweek;
					sqlQuery = sqlQuery + " AND etime <= " + chkstime;
					sqlQuery = sqlQuery + " AND kindid = " + wrkkindid;
					if (i == 0) { sqlQuery = sqlQuery + " AND (help1idw1 != 0 || help2idw1 != 0)"; }
					if (i == 1) { sqlQuery = sqlQuery + " AND (help1idw2 != 0 || help2idw2 != 0)"; }
					if (i == 2) { sqlQuery = sqlQuery + " AND (help1idw3 != 0 || help2idw3 != 0)"; }
					if (i == 3) { sqlQuery = sqlQuery + " AND (help1idw4 != 0 || help2idw4 != 0)"; }
					if (i == 4) { sqlQuery = sqlQuery + " AND (help1idw5 != 0 || help2idw5 != 0)"; }
					sqlQuery = sqlQuery + " ORDER BY";
					sqlQuery = sqlQuery + " etime DESC";
					sqlQuery = sqlQuery + " LIMIT 1";

					rsRept_Serv = dbRept_Serv.readSequential(sqlQuery, "KaigoWeekInput");
					
					if (rsRept_Serv != null) {
						int wrktime = rsRept_Serv.getInt("etime");
						wrktime += intervaltime;
						if (wrktime >= chkstime) {
							lblmsg.setText("サービス提供の前との間隔がありません。");
							return false;
						}
					}
					
					// Third query: the earliest same-kind entry starting after the end. For an end
					// of 600 (chketime 599) and intervaltime 30, a next start of 630 passes
					// because 630 − 30 = 600 is above 599.
					sqlQuery = "";
					sqlQuery = sqlQuery + " SELECT";
					sqlQuery = sqlQuery + " rept.stime AS stime";
					sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
					sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
					sqlQuery = sqlQuery + ",serv.name AS servname";
					sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
					sqlQuery = sqlQuery + ",IFNULL(kind.red,255) AS red,IFNULL(kind.green,255) AS green,IFNULL(kind.blue,255) AS blue";
					sqlQuery = sqlQuery + " FROM";
					sqlQuery = sqlQuery + " repttbl AS rept";
					sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = rept.userid";
					sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = rept.servid";
					sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
					sqlQuery = sqlQuery + " WHERE";
					sqlQuery = sqlQuery + "     rept.id != " + savreptid;
					sqlQuery = sqlQuery + " AND userid = " + savuserid;
					sqlQuery = sqlQuery + " AND week = " + savweek;
					sqlQuery = sqlQuery + " AND stime >= " + chketime;
					sqlQuery = sqlQuery + " AND kindid = " + wrkkindid;
					if (i == 0) { sqlQuery = sqlQuery + " AND (help1idw1 != 0 || help2idw1 != 0)"; }
					if (i == 1) { sqlQuery = sqlQuery + " AND (help1idw2 != 0 || help2idw2 != 0)"; }
					if (i == 2) { sqlQuery = sqlQuery + " AND (help1idw3 != 0 || help2idw3 != 0)"; }
					if (i == 3) { sqlQuery = sqlQuery + " AND (help1idw4 != 0 || help2idw4 != 0)"; }
					if (i == 4) { sqlQuery = sqlQuery + " AND (help1idw5 != 0 || help2idw5 != 0)"; }
					sqlQuery = sqlQuery + " ORDER BY";
					sqlQuery = sqlQuery + " stime";
					sqlQuery = sqlQuery + " LIMIT 1";

					rsRept_Serv = dbRept_Serv.readSequential(sqlQuery, "KaigoWeekInput");
					
					if (rsRept_Serv != null) {
						int wrktime = rsRept_Serv.getInt("stime");
						wrktime -= intervaltime;
						if (wrktime <= chketime) {
							lblmsg.setText("サービス提供の後との間隔がありません。");
							return false;
						}
					}

					// The selected radio button bounds j, so in one-person mode only the first
					// caregiver column is checked against other schedules.
					for (int j = 0; j < (rdono1.isSelected() ? 1 : 2); j++) {
						// The id 999999999 is not checked against other entries.
						if ((i == 0) && (j == 0) && (tblhelpid[0][0] == 999999999)) { continue; }
						if ((i == 0) && (j == 1) && (tblhelpid[0][1] == 999999999)) { continue; }
						if ((i == 1) && (j == 0) && (tblhelpid[1][0] == 999999999)) { continue; }
						if ((i == 1) && (j == 1) && (tblhelpid[1][1] == 999999999)) { continue; }
						if ((i == 2) && (j == 0) && (tblhelpid[2][0] == 999999999)) { continue; }
						if ((i == 2) && (j == 1) && (tblhelpid[2][1] == 999999999)) { continue; }
						if ((i == 3) && (j == 0) && (tblhelpid[3][0] == 999999999)) { continue; }
						if ((i == 3) && (j == 1) && (tblhelpid[3][1] == 999999999)) { continue; }
						if ((i == 4) && (j == 0) && (tblhelpid[4][0] == 999999999)) { continue; }
						if ((i == 4) && (j == 1) && (tblhelpid[4][1] == 999999999)) { continue; }
						
						// The caregiver queries have no userid filter, so they cover this
						// caregiver's entries for every user. The id is matched only in the column
						// for the same week row.
						sqlQuery = "";
						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " rept.*";
						sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
						sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
						sqlQuery = sqlQuery + ",serv.name AS servname";
						sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
						sqlQuery = sqlQuery + ",IFNULL(kind.red,255) AS red,IFNULL(kind.green,255) AS green,IFNULL(kind.blue,255) AS blue";
						sqlQuery = sqlQuery + " FROM";
						sqlQuery = sqlQuery + " repttbl AS rept";
						sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = rept.userid";
						sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = rept.servid";
						sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
						sqlQuery = sqlQuery + " WHERE";
						sqlQuery = sqlQuery + "     rept.id != " + savreptid;
						sqlQuery = sqlQuery + " AND week = " + savweek;
						sqlQuery = sqlQuery + " AND (stime BETWEEN " + chkstime + " AND " + chketime;
						sqlQuery = sqlQuery + "  OR  etime BETWEEN " + chkstime + " AND " + chketime;
						sqlQuery = sqlQuery + "  OR  (stime <= " + chkstime + " AND etime >= " + chketime + "))";
						if ((i == 0) && (j == 0)) { sqlQuery = sqlQuery + " AND help1idw1 = " + tblhelpid[0][0]; }
						if ((i == 0) && (j == 1)) { sqlQuery = sqlQuery + " AND help2idw1 = " + tblhelpid[0][1]; }
						if ((i == 1) && (j == 0)) { sqlQuery = sqlQuery + " AND help1idw2 = " + tblhelpid[1][0]; }
						if ((i == 1) && (j == 1)) { sqlQuery = sqlQuery + " AND help2idw2 = " + tblhelpid[1][1]; }
						if ((i == 2) && (j == 0)) { sqlQuery = sqlQuery + " AND help1idw3 = " + tblhelpid[2][0]; }
						if ((i == 2) && (j == 1)) { sqlQuery = sqlQuery + " AND help2idw3 = " + tblhelpid[2][1]; }
						if ((i == 3) && (j == 0)) { sqlQuery = sqlQuery + " AND help1idw4 = " + tblhelpid[3][0]; }
						if ((i == 3) && (j == 1)) { sqlQuery = sqlQuery + " AND help2idw4 = " + tblhelpid[3][1]; }
						if ((i == 4) && (j == 0)) { sqlQuery = sqlQuery + " AND help1idw5 = " + tblhelpid[4][0]; }
						if ((i == 4) && (j == 1)) { sqlQuery = sqlQuery + " AND help2idw5 = " + tblhelpid[4][1]; }
						sqlQuery = sqlQuery + " ORDER BY";
						sqlQuery = sqlQuery + " etime DESC";
						sqlQuery = sqlQuery + " LIMIT 1";

						rsRept_Serv = dbRept_Serv.readSequential(sqlQuery, "KaigoWeekInput");
						
						if (rsRept_Serv != null) {
							lblmsg.setText("介護者のサービスが重複しています。");
							return false;
						}

						// The caregiver's previous entry plus transfer time must not pass the
						// start. With a previous end of 520 and 20 minutes of transfer, 540 is not
						// above 541 and passes; with 30 minutes, 550 fails.
						sqlQuery = "";
						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " rept.userid AS userid,rept.etime AS etime";
						sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
						sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
						sqlQuery = sqlQuery + ",serv.name AS servname";
						sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
						sqlQuery = sqlQuery + ",IFNULL(kind.red,255) AS red,IFNULL(kind.green,255) AS green,IFNULL(kind.blue,255) AS blue";
						sqlQuery = sqlQuery + " FROM";
						sqlQuery = sqlQuery + " repttbl AS rept";
						sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = rept.userid";
						sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = rept.servid";
						sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
						sqlQuery = sqlQuery + " WHERE";
						sqlQuery = sqlQuery + "     rept.id != " + savreptid;
						sqlQuery = sqlQuery + " AND week = " + savweek;
						sqlQuery = sqlQuery + " AND etime <= " + chkstime;
						if ((i == 0) && (j == 0)) { sqlQuery = sqlQuery + " AND help1idw1 = " + tblhelpid[0][0]; }
						if ((i == 0) && (j == 1)) { sqlQuery = sqlQuery + " AND help2idw1 = " + tblhelpid[0][1]; }
						if ((i == 1) && (j == 0)) { sqlQuery = sqlQuery + " AND help1idw2 = " + tblhelpid[1][0]; }
						if ((i == 1) && (j == 1)) { sqlQuery = sqlQuery + " AND help2idw2 = " + tblhelpid[1][1]; }
						if ((i == 2) && (j == 0)) { sqlQuery = sqlQuery + " AND help1idw3 = " + tblhelpid[2][0]; }
						if ((i == 2) && (j == 1)) { sqlQuery = sqlQuery + " AND help2idw3 = " + tblhelpid[2][1]; }
						if ((i == 3) && (j == 0)) { sqlQuery = sqlQuery + " AND help1idw4 = " + tblhelpid[3][0]; }
						if ((i == 3) && (j == 1)) { sqlQuery = sqlQuery + " AND help2idw4 = " + tblhelpid[3][1]; }
						if ((i == 4) && (j == 0)) { sqlQuery = sqlQuery + " AND help1idw5 = " + tblhelpid[4][0]; }
						if ((i == 4) && (j == 1)) { sqlQuery = sqlQuery + " AND help2idw5 = " + tblhelpid[4][1]; }
						sqlQuery = sqlQuery + " ORDER BY";
						sqlQuery = sqlQuery + " etime DESC";
						sqlQuery = sqlQuery + " LIMIT 1";

						rsRept_Serv = dbRept_Serv.readSequential(sqlQuery, "KaigoWeekInput");
						
						if (rsRept_Serv != null) {
							int trnstime = 0;
							
							// Moving from another user costs savido unless a savFid/savTid pair
							// from that user to this one gives a specific time. Consecutive
							// entries for the same user need no transfer.
							if (rsRept_Serv.getInt("userid") != savuserid) {
								trnstime = savido;
								
								for (int ix = 0; ix < savFid.length; ix++) {
									if ((savFid[ix] == rsRept_Serv.getInt("userid")) && (savTid[ix] == savuserid)) {
										trnstime = savTime[ix];
										break;
									}
								}
							} else {
								trnstime = 0;
							}
							
							int stime = rsRept_Serv.getInt("etime") + trnstime;
							
							if (stime > chkstime) {
								lblmsg.setText("介護者の前のスケジュールと重複しています。");
								return false;
							}
						}
						
						// The caregiver's next entry: transfer is looked up in the other
						// direction, from this user to that entry's user, and subtracted from its
						// start. The result must not fall below chketime.
						sqlQuery = "";
						sqlQuery = sqlQuery + " SELECT";
						sqlQuery = sqlQuery + " rept.userid AS userid,rept.stime AS stime";
						sqlQuery = sqlQuery + ",user.name1 AS username1,user.name2 AS username2";
						sqlQuery = sqlQuery + ",user.kana1 AS userkana1,user.kana2 AS userkana2";
						sqlQuery = sqlQuery + ",serv.name AS servname";
						sqlQuery = sqlQuery + ",kind.name AS kindname,kind.shortname AS kindshort,kind.mark AS kindmark";
						sqlQuery = sqlQuery + ",IFNULL(kind.red,255) AS red,IFNULL(kind.green,255) AS green,IFNULL(kind.blue,255) AS blue";
						sqlQuery = sqlQuery + " FROM";
						sqlQuery = sqlQuery + " repttbl AS rept";
						sqlQuery = sqlQuery + " LEFT JOIN usertbl AS user ON user.id = rept.userid";
						sqlQuery = sqlQuery + " LEFT JOIN servtbl AS serv ON serv.id = rept.servid";
						sqlQuery = sqlQuery + " LEFT JOIN kindtbl AS kind ON kind.id = serv.kindid";
						sqlQuery = sqlQuery + " WHERE";
						sqlQuery = sqlQuery + "     rept.id != " + savreptid;
						sqlQuery = sqlQuery + " AND week = " + savweek;
						sqlQuery = sqlQuery + " AND stime >= " + chketime;
						if ((i == 0) && (j == 0)) { sqlQuery = sqlQuery + " AND help1idw1 = " + tblhelpid[0][0]; }
						if ((i == 0) && (j == 1)) { sqlQuery = sqlQuery + " AND help2idw1 = " + tblhelpid[0][1]; }
						if ((i == 1) && (j == 0)) { sqlQuery = sqlQuery + " AND help1idw2 = " + tblhelpid[1][0]; }
						if ((i == 1) && (j == 1)) { sqlQuery = sqlQuery + " AND help2idw2 = " + tblhelpid[1][1]; }
						if ((i == 2) && (j == 0)) { sqlQuery = sqlQuery + " AND help1idw3 = " + tblhelpid[2][0]; }
						if ((i == 2) && (j == 1)) { sqlQuery = sqlQuery + " AND help2idw3 = " + tblhelpid[2][1]; }
						if ((i == 3) && (j == 0)) { sqlQuery = sqlQuery + " AND help1idw4 = " + tblhelpid[3][0]; }
						if ((i == 3) && (j == 1)) { sqlQuery = sqlQuery + " AND help2idw4 = " + tblhelpid[3][1]; }
						if ((i == 4) && (j == 0)) { sqlQuery = sqlQuery + " AND help1idw5 = " + tblhelpid[4][0]; }
						if ((i == 4) && (j == 1)) { sqlQuery = sqlQuery + " AND help2idw5 = " + tblhelpid[4][1]; }
						sqlQuery = sqlQuery + " ORDER BY";
						sqlQuery = sqlQuery + " stime";
						sqlQuery = sqlQuery + " LIMIT 1";

						rsRept_Serv = dbRept_Serv.readSequential(sqlQuery, "KaigoWeekInput");
						
						if (rsRept_Serv != null) {
							int trnstime = 0;
							
							if (rsRept_Serv.getInt("userid") != savuserid) {
								trnstime = savido;
								
								for (int ix = 0; ix < savFid.length; ix++) {
									if ((savFid[ix] == savuserid) && (savTid[ix] == rsRept_Serv.getInt("userid"))) {
										trnstime = savTime[ix];
										break;
									}
								}
							} else {
								trnstime = 0;
							}
							
							int etime = rsRept_Serv.getInt("stime") - trnstime;
							
							if (etime < chketime) {
								lblmsg.setText("介護者の後のスケジュールと重複しています。");
								return false;
							}
						}
					}
				}
			}
			
			return true;
	    } catch (Exception e) {
	    	// Any exception is logged and the method returns true, so chkItem goes on as if no
	    	// conflict had been found.
	    	StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() +  " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
	    	e.printStackTrace();
	    	return true;
	    } finally {
			dbRept_Serv.closeDB(prgname);
			cnSQLite.closeCN();
	    }
	}
	
	/**
	 * p_weekno is the zero-based week row index (ix1); checkHelpWeek takes the week 1 to 5, as
	 * KaigoHelpRepeat passes it.
	 */
	private boolean checknowork(int p_helpid, int p_weekno) {
		// Passes the caregiver, the weekday, the 1-based week and the current service span to
		// checkHelpWeek and returns its result unchanged; true lets chkHelpname pass.
		KaigoNoworkCheck kaigoNoworkCheck = new KaigoNoworkCheck();
		
		int wrkhelpid = p_helpid;
		int wrkweek = savweek;
		int wrkweekno = p_weekno + 1;
		int wrkstime = tblstime;
		int wrketime = tbletime;
		
		boolean rtncode = kaigoNoworkCheck.checkHelpWeek(wrkhelpid, wrkweek, wrkweekno, wrkstime, wrketime);

		return rtncode;
	}
	
	/**
	 * Runs every check in order and stops at the first failure, leaving its message in lblmsg.
	 * Field checks come first, so checkPeriod and checkInterval, which index the arrays by combo
	 * index and parse the time text, see a chosen kind and service and filled-in times.
	 */
	private boolean chkItem() {
		if (!chkKind()) { return false; }
		if (!chkServ()) { return false; }
		
		if (!chkStime()) { return false; }
		if (!chkEtime()) { return false; }
		
		if (!chkIstime()) { return false; }
		if (!chkIetime()) { return false; }
		if (!chkTime()) { return false; }

		// In one-person mode only column 0 of each row is checked.
		if (rdono1.isSelected()) {
			for (int i = 0; i < 5; i++) {
				if (!chkHelpname(i,0)) { return false; }
			}
		} else {
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 2; j++) {
					if (!chkHelpname(i,j)) { return false; }
				}
			}

			String wrkhelp1 = "";
			String wrkhelp2 = "";

			// In two-person mode the same name in both columns of a ticked row is rejected unless
			// it is 未定. Names are compared by their displayed text.
			for (int i = 0; i < 5; i++) {
				if (chkhelpweek[i].isSelected()) {
					wrkhelp1 = txthelpname[i][0].getText();
					wrkhelp2 = txthelpname[i][1].getText();
				
					if ((wrkhelp1.equals(wrkhelp2)) && (!wrkhelp1.equals("未定"))) {
						lblmsg.setText("同じ介護者が指定されています。");
						return false;
					}
				}
			}
		}

		// At least one row must have a first-column name.
		int incnt = 0;
		
		for (int i = 0; i < 5; i++) {
			if (txthelpname[i][0].getText().length() != 0) { incnt ++; }
		}
		
		if (incnt == 0) {
			lblmsg.setText("介護者が一件も指定されてしません。");
			return false;
		}

		if (!chkMemo()) { return false; }
		
		// checkDup takes no row argument, so each pass of these loops runs the same query over
		// this user's other entries for the weekday.
		if (rdono1.isSelected()) {
			for (int i = 0; i < 5; i++) {
				if (!checkDup()) { return false; }
			}
		} else {
			for (int i = 0; i < 5; i++) {
				if (!checkDup()) { return false; }
				if (!checkDup()) { return false; }
			}
		}
		
		if (!checkPeriod()) { return false; }
		if (!checkInterval()) { return false; }
		
		return true;
	}

	/**
	 * Fails when any other entry of this user on this weekday overlaps tblstime–tbletime; entries
	 * that only touch it pass. An existing 480–540 against a new 540–600 fails the test 540 > 540,
	 * so it counts as no overlap. An exception returns false.
	 */
	private boolean checkDup() {
		boolean rtnCode = false;
		
		try {
			cnSQLite = new CnSQLite();
			dbRept = new DbRept();
			
			rsRept = null;
			
			sqlQuery = "";
			sqlQuery = sqlQuery + " SELECT";
			sqlQuery = sqlQuery + " rept.stime AS stime,rept.etime AS etime";
			sqlQuery = sqlQuery + " FROM";
			sqlQuery = sqlQuery + " repttbl AS rept";
			sqlQuery = sqlQuery + " WHERE";
			sqlQuery = sqlQuery + "     id != " + savreptid;
			sqlQuery = sqlQuery + " AND userid = " + savuserid;
			sqlQuery = sqlQuery + " AND week = " + savweek;

			rsRept = dbRept.readSequential(sqlQuery, "KaigoWeekInput");
			
			
			// Walks every row, advancing with readNext until it returns null.
			while (rsRept != null) {
				int wrkstime = rsRept.getInt("stime");
				int wrketime = rsRept.getInt("etime");
				
				if ((wrketime > tblstime) && (wrkstime < tbletime)) {
					lblmsg.setText("利用者のサービス利用時間が重複しています。");
					return false;
				}
				
				rsRept = dbRept.readNext("KaigoWeekInput");
			}
			
			rtnCode = true;
		    return rtnCode;
	    } catch (Exception e) {
	    	StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() +  " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
	    	e.printStackTrace();
	    	rtnCode = false;
	    	return rtnCode;
	    } finally {
	    	dbRept.closeDB(prgname);
			cnSQLite.closeCN();
	    }
	}

	/**
	 * Inserts a new entry with id 0 in one transaction. The timestamp pattern yyyyMMddHHmmssSSS
	 * gives 17-digit text, used for both adddate and uptdate.
	 */
	private boolean reptInsert() {
		boolean rtnCode = false;
		
	    Date date = new Date();
        SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String nowDate = formt.format(date);

        try{
        	cnSQLite = new CnSQLite();
        	dbRept = new DbRept();
        	
        	// トランザクション開始
            cnSQLite.dataAutoCommit(false, "KaigoWeekInput");

		    dbRept.id = 0;
			dbRept.userid = savuserid;
			dbRept.servid = tblservid;
			dbRept.week = savweek;
			dbRept.stime = tblstime;
			dbRept.etime = tbletime;
			dbRept.idle = 0;
			dbRept.istime = 0;
			dbRept.ietime = 0;
			
			// Break times are stored only when the break box is ticked; otherwise idle and both
			// times are 0.
			if (chkidle.isSelected()) {
				dbRept.idle = 1;
				dbRept.istime = tblistime;
				dbRept.ietime = tblietime;
			} else {
				dbRept.idle = 0;
				dbRept.istime = 0;
				dbRept.ietime = 0;
			}
			
			dbRept.helpcnt = 0;
			if (rdono1.isSelected()) { dbRept.helpcnt = 1; }
			else { dbRept.helpcnt = 2; }
			
			// All ten caregiver ids start at 0 and only ticked rows copy their pair, so an
			// unticked row is always saved empty.
			dbRept.help1idw1 = 0;
			dbRept.help2idw1 = 0;
			dbRept.help1idw2 = 0;
			dbRept.help2idw2 = 0;
			dbRept.help1idw3 = 0;
			dbRept.help2idw3 = 0;
			dbRept.help1idw4 = 0;
			dbRept.help2idw4 = 0;
			dbRept.help1idw5 = 0;
			dbRept.help2idw5 = 0;
			
			if (chkhelpweek[0].isSelected()) { 
				dbRept.help1idw1 = tblhelpid[0][0]; 
				dbRept.help2idw1 = tblhelpid[0][1]; }
			if (chkhelpweek[1].isSelected()) { 
				dbRept.help1idw2 = tblhelpid[1][0]; 
				dbRept.help2idw2 = tblhelpid[1][1]; }
			if (chkhelpweek[2].isSelected()) { 
				dbRept.help1idw3 = tblhelpid[2][0]; 
				dbRept.help2idw3 = tblhelpid[2][1]; }
			if (chkhelpweek[3].isSelected()) { 
				dbRept.help1idw4 = tblhelpid[3][0]; 
				dbRept.help2idw4 = tblhelpid[3][1]; }
			if (chkhelpweek[4].isSelected()) { 
				dbRept.help1idw5 = tblhelpid[4][0]; 
				dbRept.help2idw5 = tblhelpid[4][1]; }
			
			dbRept.memo = tblmemo;
			
			dbRept.adddate = nowDate;
			dbRept.uptdate = nowDate;
		    
		    // DB更新
		    rtnCode = dbRept.dataInsert("KaigoWeekInput");
		    
		    // On a false result or an exception the transaction is rolled back; closeCN in finally
		    // runs on every path.
		    if (!rtnCode) {
		    	cnSQLite.dataRollback("KaigoWeekInput");
		    	return false;
		    }
		    
		    cnSQLite.dataCommit("KaigoWeekInput");
			cnSQLite.dataAutoCommit(true, "KaigoWeekInput");
	    } catch (Exception e) {
	    	cnSQLite.dataRollback("KaigoWeekInput");
	    	StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() +  " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
	    	e.printStackTrace();
	    	return false;
        } finally {
        	dbRept.closeDB(prgname);
			cnSQLite.closeCN();
        }
		
		return true;
	}
	
	/**
	 * Writes the same fields as reptInsert, but to savreptid. adddate keeps the value getRept
	 * loaded, and only uptdate gets the current time.
	 */
	private boolean reptUpdate() {
		boolean rtnCode = false;
		
	    Date date = new Date();
        SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String nowDate = formt.format(date);

        try{
        	cnSQLite = new CnSQLite();
        	dbRept = new DbRept();
        	
        	// トランザクション開始
            cnSQLite.dataAutoCommit(false, "KaigoWeekInput");

		    dbRept.id = savreptid;
		    dbRept.userid = savuserid;
			dbRept.servid = tblservid;
			dbRept.week = savweek;
			dbRept.stime = tblstime;
			dbRept.etime = tbletime;
			dbRept.idle = 0;
			dbRept.istime = 0;
			dbRept.ietime = 0;
			
			if (chkidle.isSelected()) {
				dbRept.idle = 1;
				dbRept.istime = tblistime;
				dbRept.ietime = tblietime;
			} else {
				dbRept.idle = 0;
				dbRept.istime = 0;
				dbRept.ietime = 0;
			}
			
			dbRept.helpcnt = 0;
			if (rdono1.isSelected()) { dbRept.helpcnt = 1; }
			else { dbRept.helpcnt = 2; }
			
			dbRept.help1idw1 = 0;
			dbRept.help2idw1 = 0;
			dbRept.help1idw2 = 0;
			dbRept.help2idw2 = 0;
			dbRept.help1idw3 = 0;
			dbRept.help2idw3 = 0;
			dbRept.help1idw4 = 0;
			dbRept.help2idw4 = 0;
			dbRept.help1idw5 = 0;
			dbRept.help2idw5 = 0;
			
			if (chkhelpweek[0].isSelected()) { 
				dbRept.help1idw1 = tblhelpid[0][0]; 
				dbRept.help2idw1 = tblhelpid[0][1]; }
			if (chkhelpweek[1].isSelected()) { 
				dbRept.help1idw2 = tblhelpid[1][0]; 
				dbRept.help2idw2 = tblhelpid[1][1]; }
			if (chkhelpweek[2].isSelected()) { 
				dbRept.help1idw3 = tblhelpid[2][0]; 
				dbRept.help2idw3 = tblhelpid[2][1]; }
			if (chkhelpweek[3].isSelected()) { 
				dbRept.help1idw4 = tblhelpid[3][0]; 
				dbRept.help2idw4 = tblhelpid[3][1]; }
			if (chkhelpweek[4].isSelected()) { 
				dbRept.help1idw5 = tblhelpid[4][0]; 
				dbRept.help2idw5 = tblhelpid[4][1]; }
			
			dbRept.memo = tblmemo;
			
			dbRept.adddate = tbladddate;
			dbRept.uptdate = nowDate;
		    
		    // DB更新
		    rtnCode = dbRept.dataUpdate("KaigoWeekInput");
		    
		    if (!rtnCode) {
		    	cnSQLite.dataRollback("KaigoWeekInput");
		    	return false;
		    }
		    
		    cnSQLite.dataCommit("KaigoWeekInput");
			cnSQLite.dataAutoCommit(true, "KaigoWeekInput");
	    } catch (Exception e) {
	    	cnSQLite.dataRollback("KaigoWeekInput");
	    	StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() +  " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
	    	e.printStackTrace();
	    	return false;
        } finally {
        	dbRept.closeDB(prgname);
			cnSQLite.closeCN();
        }
		
		return true;
	}
	
	/**
	 * Fills the record the same way as reptUpdate, keeping both stored dates, then runs dataDelete
	 * in its own transaction with the same rollback handling.
	 */
	private boolean reptDelete() {
		boolean rtnCode = false;
		
        try{
        	cnSQLite = new CnSQLite();
        	dbRept = new DbRept();
        	
        	// トランザクション開始
            cnSQLite.dataAutoCommit(false, "KaigoWeekInput");

		    dbRept.id = savreptid;
		    dbRept.userid = savuserid;
			dbRept.servid = tblservid;
			dbRept.week = savweek;
			dbRept.stime = tblstime;
			dbRept.etime = tbletime;
			dbRept.idle = 0;
			dbRept.istime = 0;
			dbRept.ietime = 0;
			
			if (chkidle.isSelected()) {
				dbRept.idle = 1;
				dbRept.istime = tblistime;
				dbRept.ietime = tblietime;
			} else {
				dbRept.idle = 0;
				dbRept.istime = 0;
				dbRept.ietime = 0;
			}
			
			dbRept.helpcnt = 0;
			if (rdono1.isSelected()) { dbRept.helpcnt = 1; }
			else { dbRept.helpcnt = 2; }
			
			dbRept.help1idw1 = 0;
			dbRept.help2idw1 = 0;
			dbRept.help1idw2 = 0;
			dbRept.help2idw2 = 0;
			dbRept.help1idw3 = 0;
			dbRept.help2idw3 = 0;
			dbRept.help1idw4 = 0;
			dbRept.help2idw4 = 0;
			dbRept.help1idw5 = 0;
			dbRept.help2idw5 = 0;
			
			if (chkhelpweek[0].isSelected()) { 
				dbRept.help1idw1 = tblhelpid[0][0]; 
				dbRept.help2idw1 = tblhelpid[0][1]; }
			if (chkhelpweek[1].isSelected()) { 
				dbRept.help1idw2 = tblhelpid[1][0]; 
				dbRept.help2idw2 = tblhelpid[1][1]; }
			if (chkhelpweek[2].isSelected()) { 
				dbRept.help1idw3 = tblhelpid[2][0]; 
				dbRept.help2idw3 = tblhelpid[2][1]; }
			if (chkhelpweek[3].isSelected()) { 
				dbRept.help1idw4 = tblhelpid[3][0]; 
				dbRept.help2idw4 = tblhelpid[3][1]; }
			if (chkhelpweek[4].isSelected()) { 
				dbRept.help1idw5 = tblhelpid[4][0]; 
				dbRept.help2idw5 = tblhelpid[4][1]; }
			
			dbRept.memo = tblmemo;
			
			dbRept.adddate = tbladddate;
			dbRept.uptdate = tbluptdate;
		    
		    // DB更新
		    rtnCode = dbRept.dataDelete("KaigoWeekInput");
		    
		    if (!rtnCode) {
		    	cnSQLite.dataRollback("KaigoWeekInput");
		    	return false;
		    }
		    
		    cnSQLite.dataCommit("KaigoWeekInput");
			cnSQLite.dataAutoCommit(true, "KaigoWeekInput");
	    } catch (Exception e) {
	    	cnSQLite.dataRollback("KaigoWeekInput");
	    	StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() +  " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
	    	e.printStackTrace();
	    	return false;
        } finally {
        	dbRept.closeDB(prgname);
			cnSQLite.closeCN();
        }
		
		return true;
	}
}
