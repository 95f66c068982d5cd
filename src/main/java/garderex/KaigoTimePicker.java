package garderex;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoItemCheck;
import subroutine.LogWrite;

/**
 * Modal hour/minute picker; on Set, swTime becomes true and savhh/savmm hold the result, while
 * closing any other way leaves swTime false from the constructor.
 */
public class KaigoTimePicker extends JDialog {									// @jve:decl-index=0:visual-constraint="10,10"
	private static final long serialVersionUID = 1L;
	private final String prgname = "KaigoTimePicker" ;							// プログラム名
	public static javax.swing.JFrame frame = null;								// @jve:decl-index=0:visual-constraint="167,0"
	private javax.swing.JPanel jPanel = null;									// @jve:decl-index=0:visual-constraint="182,59"
	private String sqlQuery ;													// query文格納
	private javax.swing.JButton btnupt = null;
	private javax.swing.JButton btnHourplus = null;
	private javax.swing.JTextField txtHour = null;
	private javax.swing.JButton btnHoursubt = null;
	private javax.swing.JButton btnMinuteplus = null;
	private javax.swing.JTextField txtMinute = null;
	private javax.swing.JButton btnMinutesubt = null;
	private int savtimeunit = 30;
	private int savtime = 0;
	public static int savhh = 0;
	public static int savmm = 0;
	public static boolean swTime = false;

	private CnSQLite cnSQLite ;													// DB
	private DbCntl dbCntl ;														// DB
	private ResultSet rsCntl;													// RecordSet
	private LogWrite logWrite = new LogWrite();									// LogWrite
	private final DecimalFormat fmt = new DecimalFormat("00");
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();				// 項目ﾁｪｯｸｸﾗｽ

	/**
	 * p_time is minutes since midnight, for example 545 opens as 09:05.
	 */
	public KaigoTimePicker(javax.swing.JDialog owner,String title,boolean modal,int p_time) {
		super(owner,title,modal);

		swTime = false;
		savtime = p_time;

		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		int dimension[] = size.calcSize(CommonArea.osName,140,170);
		this.setSize(dimension[0],dimension[1]);							// サイズを設定
		this.setLocationRelativeTo(null);									// 画面中央に設定
		this.add(getJPanel(),null);
		// initClear must run before setItem because the getters only build a component when its
		// field is null.
		initClear();
		setItem();
		this.setVisible(true);
	}

	/**
	 * 「JPanel」
	 *
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new javax.swing.JPanel();
			jPanel.setBackground(new Color(230,230,230));
			jPanel.setPreferredSize(new java.awt.Dimension(140,170));
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * 「設定」ﾎﾞﾀﾝ
	 *
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getBtnUpt() {
		if (btnupt == null) {
			btnupt = new javax.swing.JButton();
			btnupt.setBounds(new Rectangle(20, 110, 100, 25)); // レイアウトの設定
			btnupt.setText("設　定");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Set only takes effect when both fields pass their checks; otherwise the
					// dialog stays open with swTime still false.
					if (!chkItem()) return;
					swTime = true;
					savhh =  Integer.parseInt(txtHour.getText());
					savmm =  Integer.parseInt(txtMinute.getText());
					setVisible(false);
				}
			});
		}
		return btnupt;
	}

	/**
	 * 「+」ﾎﾞﾀﾝ(時)
	 *
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getBtnHourplus() {
		if (btnHourplus == null) {
			btnHourplus = new javax.swing.JButton();
			btnHourplus.setBounds(new Rectangle(20, 10, 50, 20)); // レイアウトの設定
			btnHourplus.setText("+");
			btnHourplus.setFocusable(false);
			btnHourplus.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					int wkhour = 0;
					try {
						wkhour = Integer.parseInt(txtHour.getText());
					} catch (NumberFormatException err) {
						wkhour = 0;
					}
					int inthour = setHH("+",wkhour);
					String strhour = fmt.format(inthour);
					txtHour.setText(strhour);
					txtHour.requestFocus();
				}
			});
		}
		return btnHourplus;
	}


	/**
	 * 「時」ﾊﾞｰ
	 *
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getTxtHour() {
		if (txtHour == null) {
			txtHour = new javax.swing.JTextField();
			txtHour.setBounds(new Rectangle(20,30,50,40)); 						// 座標の設定
			txtHour.setHorizontalAlignment(SwingConstants.CENTER);				// 中央ﾎﾟｼﾞｼｮﾝ
			txtHour.setFont(new java.awt.Font("Monospaced",java.awt.Font.PLAIN,14));
			txtHour.addKeyListener(new java.awt.event.KeyAdapter(){
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtHour.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusGained(java.awt.event.FocusEvent e) {
					txtHour.getInputContext().setCharacterSubsets(null);	// ｶﾅ入力不可
					txtHour.setBackground(new Color(255,255,0));			// 黄色
				}
				@Override
				public void focusLost(java.awt.event.FocusEvent e) {
					txtHour.setBackground(new Color(255,255,255));			// 白色
					chkHour();
				}
			});
		}
		return txtHour;
	}

	/**
	 * 「-」ﾎﾞﾀﾝ(時)
	 *
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getBtnHoursubt() {
		if (btnHoursubt == null) {
			btnHoursubt = new javax.swing.JButton();
			btnHoursubt.setBounds(new Rectangle(20, 70, 50, 20)); // レイアウトの設定
			btnHoursubt.setText("-");
			btnHoursubt.setFocusable(false);
			btnHoursubt.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					int wkhour = 0;
					try {
						wkhour = Integer.parseInt(txtHour.getText());
					} catch (NumberFormatException err) {
						wkhour = 0;
					}
					int inthour = setHH("-",wkhour);
					String strhour = fmt.format(inthour);
					txtHour.setText(strhour);
					txtHour.requestFocus();
				}
			});
		}
		return btnHoursubt;
	}

	/**
	 * 「+」ﾎﾞﾀﾝ(分)
	 *
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getBtnMinuteplus() {
		if (btnMinuteplus == null) {
			btnMinuteplus = new javax.swing.JButton();
			btnMinuteplus.setBounds(new Rectangle(70, 10, 50, 20)); // レイアウトの設定
			btnMinuteplus.setText("+");
			btnMinuteplus.setFocusable(false);
			btnMinuteplus.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					int wktime[] = new int[2];
					try {
						wktime[0] = Integer.parseInt(txtHour.getText());
					} catch (NumberFormatException err) {
						wktime[0] = 0;
					}
					try {
						wktime[1] = Integer.parseInt(txtMinute.getText());
					} catch (NumberFormatException err) {
						wktime[1] = 0;
					}
					int inttime[] = setMM("+",wktime);
					String strhour = fmt.format(inttime[0]);
					txtHour.setText(strhour);
					String strminute = fmt.format(inttime[1]);
					txtMinute.setText(strminute);
					txtMinute.requestFocus();
				}
			});
		}
		return btnMinuteplus;
	}


	/**
	 * 「分」ﾊﾞｰ
	 *
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getTxtMinute() {
		if (txtMinute == null) {
			txtMinute = new javax.swing.JTextField();
			txtMinute.setBounds(new Rectangle(70,30,50,40)); 						// 座標の設定
			txtMinute.setHorizontalAlignment(SwingConstants.CENTER);				// 中央ﾎﾟｼﾞｼｮﾝ
			txtMinute.setFont(new java.awt.Font("Monospaced",java.awt.Font.PLAIN,14));
			txtMinute.addKeyListener(new java.awt.event.KeyAdapter(){
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkItem();
					}
				}
			});
			txtMinute.addFocusListener(new java.awt.event.FocusAdapter() {
				@Override
				public void focusGained(java.awt.event.FocusEvent e) {
					txtMinute.getInputContext().setCharacterSubsets(null);	// ｶﾅ入力不可
					txtMinute.setBackground(new Color(255,255,0));			// 黄色
				}
				@Override
				public void focusLost(java.awt.event.FocusEvent e) {
					txtMinute.setBackground(new Color(255,255,255));		// 白色
					chkMinute();
				}
			});
		}
		return txtMinute;
	}

	/**
	 * 「-」ﾎﾞﾀﾝ(分)
	 *
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getBtnMinutesubt() {
		if (btnMinutesubt == null) {
			btnMinutesubt = new javax.swing.JButton();
			btnMinutesubt.setBounds(new Rectangle(70, 70, 50, 20)); // レイアウトの設定
			btnMinutesubt.setText("-");
			btnMinutesubt.setFocusable(false);
			btnMinutesubt.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					int wktime[] = new int[2];
					try {
						wktime[0] = Integer.parseInt(txtHour.getText());
					} catch (NumberFormatException err) {
						wktime[0] = 0;
					}
					try {
						wktime[1] = Integer.parseInt(txtMinute.getText());
					} catch (NumberFormatException err) {
						wktime[1] = 0;
					}
					int inttime[] = setMM("-",wktime);
					String strhour = fmt.format(inttime[0]);
					txtHour.setText(strhour);
					String strminute = fmt.format(inttime[1]);
					txtMinute.setText(strminute);
					txtMinute.requestFocus();
				}
			});
		}
		return btnMinutesubt;
	}


	/**
	 * Object ｸﾘｱ
	 */
	private void initClear() {
		btnHourplus = null;		  	 // 「+」ﾎﾞﾀﾝ(時)						 	[btnHourplus]
		txtHour = null; 	     	 // 時ﾊﾞｰ	 												[txtHour]
		btnHoursubt = null;   		 //「-」ﾎﾞﾀﾝ(時)				          [btnHoursubt]
		btnMinuteplus = null;	   	 // 「+」ﾎﾞﾀﾝ(分)						 	[btnMinuteplus]
		txtMinute = null;  	     	 // 分ﾊﾞｰ	 												[txtMinute]
		btnMinutesubt = null; 		 //「-」ﾎﾞﾀﾝ(分)				          [btnMinutesubt]
	}

	/**
	 * 項目の設定
	 */
	private void setItem() {
    	jPanel.add(getBtnUpt(),null);
		jPanel.add(getBtnHourplus(),null);
		jPanel.add(getTxtHour(),null);
		jPanel.add(getBtnHoursubt(),null);
		jPanel.add(getBtnMinuteplus(),null);
		jPanel.add(getTxtMinute(),null);
		jPanel.add(getBtnMinutesubt(),null);

		// Integer division and remainder split minutes; 90 gives "01" and "30".
		String wkhour = fmt.format(savtime/60);
		String wkminute = fmt.format(savtime%60);
		txtHour.setText(wkhour);
		txtMinute.setText(wkminute);
		// The step unit is read after the fields are filled; if no UNIT row exists savtimeunit
		// stays at 30, the unit used when no flag is set.
		readCntl();
	}

	/**
	 * Cntl読込み
	 */
	 private void readCntl() {
	 	try {
			cnSQLite = new CnSQLite();											// Connection
			dbCntl = new DbCntl();												// instance
			rsCntl = null;														// RecordSet
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " intitem04,intitem05,intitem06,intitem07,intitem08,intitem09";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'UNIT'";
			rsCntl = dbCntl.readSequential(sqlQuery,prgname);						// 情報取得
			if (rsCntl != null) {
				// 30 is used when no flag is set; later flags override earlier ones, so if several
				// are 1 the last one wins, for example intitem09 gives 60.
				savtimeunit = 30;
				if (rsCntl.getInt("intitem04") == 1)  savtimeunit = 5;
				if (rsCntl.getInt("intitem05") == 1)  savtimeunit = 10;
				if (rsCntl.getInt("intitem06") == 1)  savtimeunit = 15;
				if (rsCntl.getInt("intitem07") == 1)  savtimeunit = 20;
				if (rsCntl.getInt("intitem08") == 1)  savtimeunit = 30;
				if (rsCntl.getInt("intitem09") == 1)  savtimeunit = 60;
			}
		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "KaigoTimePicker=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
	 	} finally {
		    dbCntl.closeDB(prgname);											// CLOSE
		    cnSQLite.closeCN() ;												// CLOSE
		}
	}

	/**
	 * 時編集
	 *
	 * @return int
	 */
	private int setHH(String p_mode,int p_hour) {
		int inthour = p_hour;

		if (p_mode.equals("+")) {
			// Hours cycle through 0..24 inclusive: 24 plus one wraps to 0, and 0 minus one wraps
			// to 24.
			if ( ++inthour > 24) inthour = 0;
		} else {
			if ( --inthour < 0)  inthour = 24;
		}
		return inthour;
	}

	/**
	 * 分編集
	 *
	 * @return int[]
	 */
	private int[] setMM(String p_mode,int[] p_time) {
		// The passed array is changed in place and returned.
		int[] inttime =  p_time;

		if (p_mode.equals("+")) {
			inttime[1] = p_time[1]+savtimeunit;
			// An overflow resets minutes to 0 rather than carrying the remainder; with unit 15,
			// 50+15 gives hour+1 and :00, and the hour stops at 24 instead of wrapping.
			if (inttime[1] > 59) {
				inttime[1] = 0;
				inttime[0]++;
				if (inttime[0] > 24) inttime[0] = 24;
			}
		} else {
			inttime[1] = p_time[1]-savtimeunit;
			if (inttime[1] < 0) {
				// An underflow lands on the last step of the previous hour; with unit 15, 05-15
				// gives hour-1 and :45, and the hour stops at 0.
				inttime[1] = 60-savtimeunit;
				inttime[0]--;
				if (inttime[0] < 0) inttime[0] = 0;
			}
		}
		return inttime;
	}

	/**
	 * Called when the hour field loses focus and when the user confirms; on failure, focus goes
	 * back to the hour field.
	 */
	private boolean chkHour() {
		//-----時
		kaigoItemCheck =kaigoItemCheck.checkclockhour(txtHour.getText(),true);			// 時
		if (kaigoItemCheck.getRtncode() == false) {
				txtHour.requestFocus();
				return false;
		}
		int wrkhour = Integer.parseInt(txtHour.getText());
		// 24 is accepted so a time such as 24:00 can be entered.
		if (wrkhour < 0 || wrkhour > 24) {
			txtHour.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Besides the 0..59 range, the minute must be a multiple of the step unit; with unit 15, 20 is
	 * rejected.
	 */
	private boolean chkMinute() {
		//-----分
		kaigoItemCheck =kaigoItemCheck.checkclockminute(txtMinute.getText(),true);			// 分
		if (kaigoItemCheck.getRtncode() == false) {
				txtMinute.requestFocus();
				return false;
		}
		int wrkminute = Integer.parseInt(txtMinute.getText());
		if (wrkminute < 0 || wrkminute > 59) {
			txtMinute.requestFocus();
			return false;
		}
		int wrkunit = wrkminute % savtimeunit;
		if (wrkunit != 0) {
			txtMinute.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Hour is checked first; if it fails, the minute is not checked, so focus goes to the first
	 * bad field.
	 */
	private boolean chkItem() {
		if (chkHour() == false) return false;
		if (chkMinute() == false) return false;
		return true;
	}

}
