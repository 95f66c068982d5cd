/*
 * A dialog that edits, for one facility and one day, up to two time slots held as minutes from
 * midnight, and saves them to noworkdatetbl. The constructor stores the caller's values, builds
 * the panel with absolute positions, fills the fields through setInitial, enables the buttons and
 * shows the dialog. Clicking a start or end field of a checked slot opens KaigoTimePicker and
 * writes the chosen time both to the field and to the static arrays tblstime and tbletime, which
 * are what the update reads. Update deletes the facility's row for that date and inserts a new one
 * in a single transaction, then locks every input.
 */
package elritro;

import connect.CnSQLite;

import dbaccess.DbNoWorkDate;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import garderex.KaigoTimePicker;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;

/**
 * 施設別の登録
 *
 */
public class Kaigo0212 extends JDialog {

	private static final long serialVersionUID = 1L;

	// The name of This Program (String)
	private final String prgname = "Kaigo0212";

	// This dialog (parent of the TimePicker)
	private JDialog jDialog = null;

	/**
	 * Uses a null layout, so each component placed on it must be given its own bounds with
	 * setBounds.
	 */
	private JPanel jPanel = null;

	// SQL String
	private String sqlQuery;

	// End
	private JButton btnend = null;

	// Update
	private JButton btnupt = null;

	// 施設名
	private JTextField txthelpname = null;

	// 年月日
	private JTextField txtymd = null;

	// 曜日
	private JTextField txtweek = null;

	// 名称
	private JTextField txtholiday = null;

	// ＋−(ALL)
	private JCheckBox chkall = null;

	// ＋−(Time)
	private final JCheckBox[] chktime = new JCheckBox[2];

	// 開始時間
	private final JTextField[] txtstime = new JTextField[2];

	// 終了時間
	private final JTextField[] txtetime = new JTextField[2];

	private JLabel lblall = null;

	private JLabel lbltime1 = null;

	private JLabel lbltime2 = null;

	/**
	 * Shown in red between the slot rows and the update button, and filled only after a save
	 * succeeds.
	 */
	private JLabel lblmsg = null;

	// TimePicker
	public static int tblstime[] = new int[2];

	// TimePicker
	public static int tbletime[] = new int[2];

	// Saved
	private int savhelpid = 0;

	// Saved
	private String savhelpname = null;

	// Saved
	private int savymd = 0;

	// Saved
	private int savweek = 0;

	// Saved
	private String savholiday = null;

	// Saved
	private int[] savstime = new int[2];

	// Saved
	private int[] savetime = new int[2];

	// Formatted date
	private String fmtdate = "";

	// 曜日名
	private final String[] aryweek = { "日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日" };

	// SQLite Object
	private CnSQLite cnSQLite;

	// Database Object
	private DbNoWorkDate dbNoWorkDate;

	// Log Object
	private LogWrite logWrite = new LogWrite();

	// 時間の編集
	private final DecimalFormat fmt2 = new DecimalFormat("00");

	// 日付設定処理
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();


    /**
     * コンストラクターです。
     * @param f        親クラス
     * @param title    タイトル
     * @param model    モーダル
     * @param p_helpid 事業所コード
     * @param p_helpname 事業所名
     * @param p_ymd    年月日
     * @param p_week   指定した年月日の曜日
     * @param p_holiday 指定した年月日の休日名
     * @param p_stime  開始時間(2部制)
     * @param p_etime  終了時間(2部制)
     */
    public Kaigo0212(
    		JDialog f,
    		String title,
    		boolean model,
    		int p_helpid,
    		String p_helpname,
    		int p_ymd,
    		int p_week,
    		String p_holiday,
    		int[] p_stime,
    		int[] p_etime) {

        // The parent call must come first in a constructor; it sets the owner, the title and the
        // modal flag.
        super(f, title, model);

        // Own dialog
        jDialog = this;

        // saved
        savhelpid    = p_helpid;
        // The saved values are read again later by setInitial and by updateData, so they must be
        // stored before either runs.
        savhelpname  = p_helpname;
    	savymd= p_ymd;
    	savweek  = p_week;
    	savholiday  = p_holiday;
    	savstime = p_stime;
    	savetime = p_etime;

    	// Calc Window Size
    	GetWindowSize size = new GetWindowSize();
        size = new GetWindowSize();
    	// calcSize gets the base size 240 by 270, the same as the panel's preferred size; its
    	// result is used as width at index 0 and height at index 1.
    	int[] dimension = size.calcSize(CommonArea.osName, 240, 270);
    	// Set Window Position
        this.setSize(dimension[0], dimension[1]);
        // A null component centres the dialog on the screen.
        this.setLocationRelativeTo(null);

        // getJPanel must run before setItem, because setItem adds its components straight to the
        // jPanel field.
        this.add(this.getJPanel(),null);

    	// Set Item
    	setItem();

        // Initial Item
        setInitial(savymd, savweek, savholiday, savstime, savetime);

        // Set Group
        setGroup("add");

        // Set Visible
        this.setVisible(true);

    }


    /**
     * This method initializes JPanel
     *
     * @return JPanel
     */
    private JPanel getJPanel() {
        // The panel is created once; later calls return the same instance.
        if(jPanel == null) {
            jPanel = new JPanel();

    		// Background color
    		jPanel.setBackground(new Color(255,255,240));

    		// Setting
    		jPanel.setPreferredSize(new Dimension(240, 270));

    		// Absolute Position
            jPanel.setLayout(null);

        }
        return jPanel;
    }


    /**
     * This method initializes btnend
     *
     * @return JButton
     */
    private JButton getBtnend() {
        if (btnend == null) {
        	btnend = new JButton();

            btnend.setBounds(140, 10, 80, 30);
            btnend.setText("戻る");
            btnend.setFocusable(false);
        	btnend.addActionListener(
        		new ActionListener() {
        			@Override
					public void actionPerformed(ActionEvent e) {
        				// Dialogを閉じる
        				setVisible(false);
        				return;
        			}
        		}
        	);
        }
        return btnend;
    }


    /**
     * This method initializes btnupt
     *
     * @return JButton
     */
    private JButton getBtnupt() {
        if (btnupt == null) {
        	btnupt = new JButton();

            btnupt.setBounds(140, 200, 80, 30);
            btnupt.setText("更新");
            btnupt.setFocusable(false);
        	btnupt.addActionListener(
        		new ActionListener() {
                	@Override
					public void actionPerformed(ActionEvent e) {

                		// Update
                		if (updateData(savhelpid,savymd) == false) {
                			return;
                		}

                		// Group設定
                		setGroup("rtn");

                		// 結果表示
                		lblmsg.setText("登録しました。");

        			}
        		}

        	);
        }
        return btnupt;
    }


    /**
     * This method initializes txthelpname
     *
     * @return JTextField
     */
    private JTextField getTxthelpname() {
        // The four display fields share a grey background and cannot take focus, so the user can
        // read them but not edit them.
        if(txthelpname == null) {
        	txthelpname = new JTextField();
        	txthelpname.setBounds(20, 50, 80, 20);
        	txthelpname.setBackground(new Color(230,230,230));
        	txthelpname.setFocusable(false);
        	txthelpname.setHorizontalAlignment(JTextField.LEFT);
        }
        return txthelpname;
    }


    /**
     * This method initializes txtymd
     *
     * @return JTextField
     */
    private JTextField getTxtymd() {
        if(txtymd == null) {
        	txtymd = new JTextField();

        	txtymd.setBounds(20, 70, 159, 20);
        	txtymd.setBackground(new Color(230,230,230));
        	txtymd.setFocusable(false);
        	txtymd.setHorizontalAlignment(JTextField.LEFT);
        }
        return txtymd;
    }


    /**
     * This method initializes txtweek
     *
     * @return JTextField
     */
    private JTextField getTxtweek() {
        if(txtweek == null) {
        	txtweek = new JTextField();

        	txtweek.setBounds(20, 90, 49, 20);
        	txtweek.setBackground(new Color(230,230,230));
        	txtweek.setFocusable(false);
        	txtweek.setHorizontalAlignment(JTextField.LEFT);
        }
        return txtweek;
    }


    /**
     * This method initializes txtholiday
     *
     * @return JTextField
     */
    private JTextField getTxtholiday() {
        if(txtholiday == null) {
        	txtholiday = new JTextField();

        	txtholiday.setBounds(70, 90, 149, 20);
        	txtholiday.setBackground(new Color(230,230,230));
        	txtholiday.setFocusable(false);
        	txtholiday.setHorizontalAlignment(JTextField.LEFT);
        }
        return txtholiday;
    }


    /**
     * This method initializes chkall
     *
     * @return JCheckBox
     */
    private JCheckBox getChkall() {

    	if (chkall == null) {
    		chkall = new JCheckBox();

    		chkall.setBounds(20, 120, 20, 20);
    		chkall.setOpaque(false);
    		chkall.setHorizontalAlignment(SwingConstants.CENTER);
    		chkall.addKeyListener(
				new KeyAdapter() {
					
					@Override
					public void keyPressed(KeyEvent e) {

						@SuppressWarnings("unused")
						int wkey = e.getKeyCode();

						return;

					}
				}
			);
        	chkall.addActionListener(
                   	new ActionListener() {
            			@Override
						public void actionPerformed(ActionEvent e) {
                			// Unchecking "all day" empties both slots; checking it sets slot 1 to
                			// the whole day, 0 to 1440 minutes (24 × 60), and empties slot 2. The
                			// slot checkboxes keep their state.
                			if (chkall.isSelected() == false) {
                				for (int i = 0; i < 2; i++) {
                					txtstime[i].setText("");
                					txtetime[i].setText("");
                					tblstime[i] = 0;
                					tbletime[i] = 0;
                				}
                				return;
                			}
                			txtstime[0].setText("00:00");
                			txtetime[0].setText("24:00");
                			txtstime[1].setText("");
                			txtetime[1].setText("");
                			tblstime[0] = 0;
                			tbletime[0] = 1440;
                			tblstime[1] = 0;
                			tbletime[1] = 0;
                		}
                	});
        }

        return chkall;

    }


    /**
     * This method initializes chktime
     *
     * @param ix1
     */
    private JCheckBox getChktime(final int ix1) {

    	if (chktime[ix1] == null) {
    		final int posx = 20;
        	// Rows are 20 pixels apart, so slot 1 sits at y=140 and slot 2 at y=160, in line with
        	// the labels "１" and "２".
        	final int posy = ix1 * 20 + 140;

        	chktime[ix1] = new JCheckBox();

        	chktime[ix1].setBounds(posx, posy, 20, 20);
        	chktime[ix1].setOpaque(false);
        	chktime[ix1].setHorizontalAlignment(SwingConstants.CENTER);
    		chktime[ix1].addKeyListener(
				new KeyAdapter() {
					
					@Override
					public void keyPressed(KeyEvent e) {

						@SuppressWarnings("unused")
						int wkey = e.getKeyCode();

						return;

					}
				}
			);
        	chktime[ix1].addActionListener(
                   	new ActionListener() {
            			@Override
						public void actionPerformed(ActionEvent e) {
                			// Both states clear the slot's text and minutes, so a slot always
                			// starts empty after it is toggled; a time can then be picked only
                			// while the box is checked.
                			if (chktime[ix1].isSelected() == true) {

                				txtstime[ix1].setText("");
                				txtetime[ix1].setText("");
                				tblstime[ix1] = 0;
                				tbletime[ix1] = 0;

                			} else {

                				txtstime[ix1].setText("");
                				txtetime[ix1].setText("");
                				tblstime[ix1] = 0;
                				tbletime[ix1] = 0;

                			}
                		}
                	});
        }

    	return chktime[ix1];

    }


    /**
     * This method initializes txtstime
     *
     * @param ix1
     */
	private JTextField getTxtstime(final int ix1) {

        if (txtstime[ix1] == null) {
        	final int posx = 80;
        	final int posy = ix1 * 20 + 140;

        	txtstime[ix1] = new JTextField();

        	txtstime[ix1].setBounds(posx, posy, 69, 19);
        	// The field cannot be typed into; a time gets in only through the picker that a mouse
        	// press opens.
        	txtstime[ix1].setEditable(false);
        	txtstime[ix1].setBackground(new Color(255, 255, 255));
        	txtstime[ix1].setBorder(new LineBorder(Color.BLACK));
        	txtstime[ix1].setHorizontalAlignment(JTextField.CENTER);
        	txtstime[ix1].addKeyListener(
        		new KeyAdapter() {
        			@Override
					public void keyPressed(KeyEvent e) {

        				@SuppressWarnings("unused")
        				int wkey = e.getKeyCode();

        				return;

        			}
        		}
        	);
        	txtstime[ix1].addMouseListener(
        		new MouseAdapter() {
        			@Override
					public void mousePressed(MouseEvent e) {
        				// The picker opens only while this slot's checkbox is selected.
        				if (chktime[ix1].isSelected() == false) {
        					return;
        				}
        				// The slot's current start in minutes becomes the picker's starting value;
        				// it is 0 (00:00) for an empty slot.
        				int wrkstime = tblstime[ix1];
        				new KaigoTimePicker(jDialog, "開始(TimePicker)", true, wrkstime);
        				// The result is read from KaigoTimePicker's static fields; when swTime is
        				// not true, the slot keeps its previous value.
        				if (KaigoTimePicker.swTime == true) {
        					int ansshh = KaigoTimePicker.savhh;
        					int anssmm = KaigoTimePicker.savmm;
        					// Converts the picked hour and minute to minutes from midnight, for
        					// example 9:30 gives 9 × 60 + 30 = 570.
        					tblstime[ix1] = ansshh * 60 + anssmm;
        	    			// 時間の設定
        	    			String wrktime = fmt2.format(ansshh) + ":" + fmt2.format(anssmm);
        	    			txtstime[ix1].setText(wrktime);
        				}
        			}
        		}
        	);

        }

		return txtstime[ix1];

    }


    /**
     * This method initializes txtetime
     *
     * @param ix1
     */
	private JTextField getTxtetime(final int ix1) {
        if(txtetime[ix1] == null) {
        	// End fields sit in the column at x=150, to the right of the start fields at x=80.
        	final int posx = 150;
        	final int posy = ix1 * 20 + 140;

        	txtetime[ix1] = new JTextField();

        	txtetime[ix1].setBounds(posx, posy, 69, 19);
        	txtetime[ix1].setEditable(false);
        	txtetime[ix1].setBackground(new Color(255, 255, 255));
        	txtetime[ix1].setBorder(new LineBorder(Color.BLACK));
        	txtetime[ix1].setHorizontalAlignment(JTextField.CENTER);
        	txtetime[ix1].addKeyListener(
        			new KeyAdapter() {
            			@Override
						public void keyPressed(KeyEvent e) {

            				@SuppressWarnings("unused")
            				int wkey = e.getKeyCode();

            				return;

            			}
            		}
            	);
        	txtetime[ix1].addMouseListener(
        		new MouseAdapter() {
        			@Override
					public void mousePressed(MouseEvent e) {
        				if (chktime[ix1].isSelected() == false) {
        					return;
        				}
        				int wrketime = 0;
        				// An unset end (0) opens the picker at 1440, which is 24:00, not at
        				// midnight.
        				if (tbletime[ix1] != 0) {
        					wrketime = tbletime[ix1];
        				} else {
        					wrketime = 1440;
        				}
        				new KaigoTimePicker(jDialog, "終了(TimePicker)", true, wrketime);
        				if (KaigoTimePicker.swTime == true) {
        					int ansehh = KaigoTimePicker.savhh;
        					int ansemm = KaigoTimePicker.savmm;
        					// For example 17:45 is stored as 17 × 60 + 45 = 1065.
        					tbletime[ix1] = ansehh * 60 + ansemm;
        	    			// 時間の設定
        	    			String wrktime = fmt2.format(ansehh) + ":" + fmt2.format(ansemm);
        	    			txtetime[ix1].setText(wrktime);
        				}
        			}
        		}
        	);

        }

		return txtetime[ix1];

    }


    /**
     * This method : Item
     *
     */
	private void setItem() {

    	// 時間設定のための２部制ラベル
        lblall = new JLabel();
        // Labels sit at x=40, between the checkboxes at x=20 and the start fields at x=80, on the
        // same rows as the "all day" checkbox and the two slots.
        lblall.setBounds(40, 120, 39, 19);
        lblall.setHorizontalAlignment(JLabel.CENTER);
        lblall.setBackground(new Color(230, 230, 230));
        lblall.setOpaque(true);
        lblall.setBorder(new LineBorder(Color.BLACK));
        lblall.setText("終日");

        lbltime1 = new JLabel();
        lbltime1.setBounds(40, 140, 39, 19);
        lbltime1.setHorizontalAlignment(JLabel.CENTER);
        lbltime1.setBackground(new Color(230, 230, 230));
        lbltime1.setOpaque(true);
        lbltime1.setBorder(new LineBorder(Color.BLACK));
        lbltime1.setText("１");

        lbltime2 = new JLabel();
        lbltime2.setBounds(40, 160, 39, 19);
        lbltime2.setHorizontalAlignment(JLabel.CENTER);
        lbltime2.setBackground(new Color(230, 230, 230));
        lbltime2.setOpaque(true);
        lbltime2.setBorder(new LineBorder(Color.BLACK));
        lbltime2.setText("２");

        // 結果表示
        lblmsg = new JLabel();
        lblmsg.setBounds(20, 180, 300, 20);
        lblmsg.setForeground(Color.red);
        lblmsg.setOpaque(false);
        lblmsg.setText("");

        // Label Set
        jPanel.add(lblall, null);
        jPanel.add(lbltime1, null);
        jPanel.add(lbltime2, null);
        jPanel.add(lblmsg, null);

        // Buttons and fields
    	jPanel.add(getBtnend(), null);
    	jPanel.add(getBtnupt(), null);

    	jPanel.add(getTxthelpname(), null);
    	jPanel.add(getTxtymd(), null);
    	jPanel.add(getTxtweek(), null);
    	jPanel.add(getTxtholiday(), null);
    	jPanel.add(getChkall(), null);

    	// Creates the checkbox, start field and end field for each slot; setInitial, setGroup and
    	// the listeners all index these arrays and expect them to be non-null.
    	for (int i = 0; i < 2; i++) {
    		jPanel.add(getChktime(i), null);
    		jPanel.add(getTxtstime(i), null);
    		jPanel.add(getTxtetime(i), null);
    	}

    }


    /**
     * This method : Current Date
     *
     * @param p_ymd
     */
    private void setInitial(
    		int p_ymd,
    		int p_week,
    		String p_holiday,
    		int[] p_stime,
    		int[] p_etime) {

	    // Convert Date Format
		kaigoSetDate.fmtDate(p_ymd);
        // fmtDate leaves its result in the static KaigoSetDate.fmtdate, so it is read straight
        // after the call.
        fmtdate = KaigoSetDate.fmtdate;

        txthelpname.setText(savhelpname);
        txtymd.setText(fmtdate);
        // p_week counts from 1: 1 gives 日曜日 and 7 gives 土曜日; a value outside 1 to 7 throws
        // ArrayIndexOutOfBoundsException.
        txtweek.setText(aryweek[p_week-1]);
        txtholiday.setText(p_holiday);

		// チェック項目の初期化
		int wrkh = 0;
		int wrkm = 0;
		String wrkhm = "";
		// Copies the caller's minutes into the static arrays, so a slot the user does not touch is
		// saved unchanged. A slot with both times 0 is shown unchecked and blank; any other slot
		// is checked and shown as hh:mm, for example 510 gives "08:30" and 1440 gives "24:00".
		for (int i = 0; i < 2; i++) {
			tblstime[i] = p_stime[i];
			tbletime[i] = p_etime[i];
			if (p_stime[i] == 0 && p_etime[i] == 0) {
				chktime[i].setSelected(false);
				txtstime[i].setText("");
				txtetime[i].setText("");
			} else {
				chktime[i].setSelected(true);
				wrkh = p_stime[i] / 60;
				wrkm = p_stime[i] % 60;
				wrkhm = fmt2.format(wrkh) + ":" + fmt2.format(wrkm);
				txtstime[i].setText(wrkhm);
				wrkh = p_etime[i] / 60;
				wrkm = p_etime[i] % 60;
				wrkhm = fmt2.format(wrkh) + ":" + fmt2.format(wrkm);
				txtetime[i].setText(wrkhm);
			}
		}

	}


    /**
     * This method : Set Initialize
     *
     * @param p_grp
     */
    private void setGroup(String p_grp) {

		// "add" enables both buttons when the dialog opens; any string other than "add" or "rtn"
		// changes nothing.
		if (p_grp.equals("add")) {
			btnend.setEnabled(true);
			btnupt.setEnabled(true);
		}

		// "rtn" is used after a successful save and leaves only the back button usable.
		if (p_grp.equals("rtn")) {
			btnend.setEnabled(true);
			btnupt.setEnabled(false);
			chkall.setEnabled(false);
	    	for (int i = 0; i < 2; i++) {
				chktime[i].setEnabled(false);
				txtstime[i].setEnabled(false);
				txtetime[i].setEnabled(false);
	    	}
		}

		return;

	}


	/**
	 * 更新処理
	 *
	 * @param p_helpid
	 * @param p_ymd
	 */
	private boolean updateData(int p_helpid, int p_ymd) {

		boolean rtnCode = false;

		// Now Date(yyyyMMddHHmmssSSS)
		Date date = new Date();
		// Gives a 17-digit timestamp down to milliseconds, stored as both the add date and the
		// update date of the new row.
		SimpleDateFormat formt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = formt.format(date);

		// The delete and the insert run with auto commit off, so they are committed together or
		// rolled back together.
		try {
			// SQLite(open)
			cnSQLite = new CnSQLite();

			// Creating Object
			dbNoWorkDate = new DbNoWorkDate();

			// Turn off auto commit
			cnSQLite.dataAutoCommit(false,  prgname);

			// Delete Data
			rtnCode = deleteData(p_helpid,p_ymd);

			// When the delete fails, nothing is inserted; the finally block still closes both
			// database objects.
			if (rtnCode == false) {
				cnSQLite.dataRollback(prgname);
				return false;
			}

			// Set Data
			dbNoWorkDate.id      = 0;
			dbNoWorkDate.helpid  = p_helpid;
			dbNoWorkDate.date    = p_ymd;
            dbNoWorkDate.stime1  = tblstime[0];
            dbNoWorkDate.etime1  = tbletime[0];
            dbNoWorkDate.stime2  = tblstime[1];
            dbNoWorkDate.etime2  = tbletime[1];
			dbNoWorkDate.adddate = nowDate;
			dbNoWorkDate.uptdate = nowDate;

			// すべて空欄はＩｎｓｅｒｔ、以外も deleteData で消した行をＩｎｓｅｒｔし直す（id を受け取らないのでＵｐｄａｔｅできない）
	        if (savstime[0] == 0 && savetime[0] == 0 && savstime[1] == 0 && savetime[1] == 0) {

				// Insert Data
				rtnCode = dbNoWorkDate.dataInsert(prgname);

				if (rtnCode == false) {
					cnSQLite.dataRollback(prgname);
					return false;
				}

	        } else {

				// Insert Data
				rtnCode = dbNoWorkDate.dataInsert(prgname);

				if (rtnCode == false) {
					cnSQLite.dataRollback(prgname);
					return false;
				}

	        }

			// Commit
			cnSQLite.dataCommit(prgname);

			// Turn on auto commit
			cnSQLite.dataAutoCommit(true, prgname);

		} catch (Exception e) {

			// roll back
			cnSQLite.dataRollback(prgname);

			// Log
			StackTraceElement[] st = e.getStackTrace();
	        // The log line holds the program name, the line number from the first stack frame, the
	        // exception class and its message.
	        String strLog = prgname + "=" + st[0].getLineNumber()
	        	+ " " + e.getClass().getName() + ": " + e.getMessage();
	        logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();

			// The finally block runs before this false is returned, closing dbNoWorkDate first and
			// then the connection.
			return false;

        } finally {

        	// Close Database
        	dbNoWorkDate.closeDB(prgname);

			// Close
			cnSQLite.closeCN();

        }

		// 処理終了
		return true;

	}


	/**
	 * 施設休日対象データの削除
	 *
	 * @param p_helpid    施設コード
	 * @param p_ymd       年月日
	 *
	 * @return false = error
	 */
	private boolean deleteData(
			int p_helpid,
			int p_ymd
			) throws SQLException {

        // Returns false when the delete fails; a SQLException is passed up to the catch in
        // updateData.
        boolean rtnCode = false;

        // SQL Query（ noworkdatetbl TABLE ）
        sqlQuery = "";
        // Removes every row for this facility on this date, so the insert that follows leaves only
        // the new values; helpid is compared as a quoted string and date as a number.
        sqlQuery += " DELETE";
        sqlQuery += " FROM";
        sqlQuery += " noworkdatetbl";
        sqlQuery += " WHERE";
        sqlQuery += "     helpid = '" + p_helpid + "'";
        sqlQuery += " AND date = " + p_ymd;

        // Delete
        rtnCode = dbNoWorkDate.dataDelete(sqlQuery, prgname);

		// Rolls back here, and updateData then rolls back again when it sees false before
		// returning.
		if (rtnCode == false) {
			cnSQLite.dataRollback(prgname);
			return false;
		}

		// Success
		return true;

	}


}
