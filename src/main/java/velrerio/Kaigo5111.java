/*
 * Shows a modal dialog that adds, changes or deletes one row of usertbl, chosen by the mode string
 * and id given to the constructor. The constructor loads the care-level and service-kind lists
 * into parallel arrays, builds the absolutely placed form, reads the row into the tbl fields and
 * the widgets, then enables or locks the widgets for the mode. Single fields are checked when they
 * lose focus, and every field is checked by chkItem on Enter or on the update button, which then
 * inserts, updates or deletes inside a transaction and locks the form. All checks share one
 * KaigoItemCheck result object and report through lblmsg.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbUser;
import dbaccess.DbUser_Cntl;

import java.awt.Color;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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
 * 利用者の登録・更新・削除画面
 */
public class Kaigo5111 extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Tag passed to every database call and written at the start of each log line, so log entries
	 * and connection handling can be traced to this screen.
	 */
	private final String prgname = "Kaigo5111";
	public static JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery;
	/**
	 * Holds the name of the field that last gained focus, or "btnupt" while an update runs; the
	 * focus-lost handlers of the name, kana, address, zip, phone, mail and memo fields compare
	 * against it before running their own check.
	 */
	private String itemName = null;			//処理項目名
	private JButton btnend = null;			//終了ボタン
	private JButton btncan = null;			//キャンセルボタン
	private JButton btnupt = null;			//更新ボタン
	private JTextField txtname1 = null;		//姓名１
	private JTextField txtname2 = null;		//姓名２
	private JTextField txtkana1 = null;		//かな１
	private JTextField txtkana2 = null;		//かな２
	private JComboBox<String> cmblevel = null;	//介護度
	private JTextField txtpoint = null;		//マックス点数
	private JComboBox<String> cmbkind1 = null;	//サービス種類１
	private JComboBox<String> cmbkind2 = null;	//サービス種類２
	private JComboBox<String> cmbkind3 = null;	//サービス種類３
	private JComboBox<String> cmbkind4 = null;	//サービス種類４
	private JComboBox<String> cmbkind5 = null;	//サービス種類５
	private JTextField txtsyy = null;		//利用開始年
	private JTextField txtsmm = null;		//利用開始月
	private JTextField txtsdd = null;		//利用開始日
	private JTextField txteyy = null;		//利用終了年
	private JTextField txtemm = null;		//利用終了月
	private JTextField txtedd = null;		//利用終了日
	private JComboBox<String> cmbsex = null;	//性別
	private JTextField txtzip = null;		//郵便番号
	private JTextField txtaddr1 = null;		//住所１
	private JTextField txtaddr2 = null;		//住所２
	private JTextField txttel = null;		//電話番号
	private JTextField txtfax = null;		//ＦＡＸ番号
	private JTextField txtmail = null;		//メールアドレス
	private JTextField txtmemo = null;		//メモ
	private JLabel lblname = null;			//名称
	private JLabel lblkana = null;			//カナ
	private JLabel lbllevel = null;			//介護度
	private JLabel lblpoint = null;			//単位
	private JLabel lblkind = null;			//種類
	private JLabel lblsymd = null;			//利用開始
	private JLabel lblsyy = null;			//年
	private JLabel lblsmm = null;			//月
	private JLabel lblsdd = null;			//日
	private JLabel lbleymd = null;			//利用終了
	private JLabel lbleyy = null;			//年
	private JLabel lblemm = null;			//月
	private JLabel lbledd = null;			//日
	private JLabel lblsex = null;			//性別
	private JLabel lblzip = null;			//郵便（〒）
	private JLabel lbladdr = null;			//住所
	private JLabel lbltel = null;			//電話
	private JLabel lblfax = null;			//ＦＡＸ
	private JLabel lblmail = null;			//メール
	private JLabel lblmemo = null;			//メモ
	private JLabel lblmsg = null;			//メッセージ
	/**
	 * Level number per cmblevel index; arylevelname and arymaxpoint use the same index, so index 2
	 * of the combo maps to arylevelno[2], arylevelname[2] and arymaxpoint[2].
	 */
	private int[] arylevelno = null;
	private String[] arylevelname = null;
	private int[] arymaxpoint = null;
	/**
	 * Kind id per index of the five kind combos, parallel to arykindname; both arrays are replaced
	 * whenever cmblevel fires, so an index is only valid against the list currently shown.
	 */
	private int[] arykindid = null;
	private String[] arykindname = null;
	/**
	 * "add", "mdy" or "del" from the caller; setGroup also accepts "rtn", which is never stored
	 * here but applied after a successful save.
	 */
	private String tblmode = null;			//処理モード
	private int tblid = 0;					//テーブルのＩＤ
	private String tblname1;				//氏名
	private String tblname2;				//氏名
	private String tblkana1;				//カナ氏名
	private String tblkana2;				//カナ氏名
	/**
	 * Start date packed as a yyyymmdd integer, with 0 meaning no date; tbleymd uses the same
	 * packing for the end date.
	 */
	private int tblsymd;					//利用開始年月日
	private int tbleymd;					//利用終了年月日
	private String tblsex;					//性別
	private String tblzip;					//郵便番号
	private String tbladdr1;				//住所１
	private String tbladdr2;				//住所２
	private String tbltel;					//電話番号
	private String tblfax;					//ＦＡＸ番号
	private String tblmail;					//mail
	private String tblmemo;					//備考
	private String tbllevel;				//介護度
	private int tblpoint;					//マックス点数
	private int tblkindid1;					//サービス種類１
	private int tblkindid2;					//サービス種類２
	private int tblkindid3;					//サービス種類３
	private int tblkindid4;					//サービス種類４
	private int tblkindid5;					//サービス種類５
	/**
	 * Creation stamp read from the loaded row; userUpdate writes it back unchanged so an update
	 * keeps the original creation time.
	 */
	private String tbladddate;
	private CnSQLite cnSQLite;
	private DbUser_Cntl dbUser_Cntl;
	private DbUser dbUser;
	private ResultSet rsUser_Cntl;
	/**
	 * Replaced by the object each check call returns, so after any check it carries that check's
	 * return code and error message.
	 */
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();		//共通のチェック処理
	private KaigoComboData kaigoComboData = new KaigoComboData(); 		//コンボボックス用データ取得処理
	/**
	 * Groups thousands with no decimals: 12345 shows as "12,345" and 0 as "0".
	 */
	private DecimalFormat fmt = new DecimalFormat("###,##0");
	private LogWrite logWrite = new LogWrite();			//ログファイル出力
	
	

	/**
	 * Builds and shows the dialog in one call: size, panel, components, data load and mode state,
	 * then setVisible, which blocks while the dialog is modal.
	 */
	public Kaigo5111(JDialog f,String title,boolean model,String p_mode,int p_id) {

		super(f,title,model);

		this.tblmode = p_mode;
		this.tblid = p_id;
		GetWindowSize gws = new GetWindowSize();
		gws = new GetWindowSize();
		// calcSize takes the OS name and the base 400x605 size; its first two entries are used as
		// width and height.
		int[] ary = gws.calcSize(CommonArea.osName,400,605);
		setSize(ary[0],ary[1]);

		this.setLocationRelativeTo(null);
		add(getJPanel(),null);

		// Order matters: setItem creates every component, setInitial writes loaded values into
		// them, and setGroup enables or locks them, so swapping these calls would hit null fields.
		setItem();
		setInitial();
		setGroup(this.tblmode);
		setVisible(true);
		
		
		
	}


	/**
	 * Created once and reused; the null layout means every child must be placed with setBounds,
	 * which all getters and setLabel do.
	 */
	private JPanel getJPanel() {
		if(jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));
			jPanel.setPreferredSize(new java.awt.Dimension(400,605));
			jPanel.setLayout(null);
		}
		return jPanel;
	}


	//終了ボタン
	private JButton getBtnend() {
		if(btnend == null) {
			btnend = new JButton();
			btnend.setBounds(300,10,79,29);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog, ending the modal wait in the caller; nothing is saved
					// here.
					setVisible(false);
					return ;
				}
			});
		}
		return btnend;
	}


	//更新ボタン
	private JButton getBtnupt() {
		if(btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(220,525,79,29);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Marks the update as the active item so focus moves made by chkItem do not
					// rerun a field's own focus-lost check, which would clear lblmsg and hide the
					// chkItem message.
					itemName = "btnupt";
					if(chkItem()) {
						// The mode is fixed for the dialog's life, so exactly one of these three
						// branches can match; nothing happens for any other mode.
						if(tblmode.equals("add")) {
							if(userInsert()) {
								// After a successful save the form switches to the "rtn" state,
								// leaving only the back button usable, so the same data cannot be
								// submitted twice.
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}
						}
						if(tblmode.equals("mdy")) {
							if(userUpdate()) {
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
						if(tblmode.equals("del")) {
							if(userDelete()) {
								setGroup("rtn");
								lblmsg.setText("削除しました。");
							}
						}
					}
					return ;
				}
			});
		}
		return btnupt;
	}


	//キャンセルボタン
	private JButton getBtncan() {
		if(btncan == null) {
			btncan = new JButton();
			btncan.setBounds(300,525,79,29);
			btncan.setText("取消");
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Cancel rereads the row from the database and reapplies the mode, discarding
					// every edit made since the last load.
					setInitial();
					setGroup(tblmode);
					return ;
				}
			});
		}
		return btncan;
	}


	//姓名１TextBox
	private JTextField getTxtname1() {
		if(txtname1 == null) {
			txtname1 = new JTextField();
			txtname1.setBounds(100,50,69,24);
			txtname1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					// Key code 10 is Enter; it runs the full check of all fields but never saves,
					// so the user sees the first error without pressing update.
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txtname1.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					// Asks the input method for kanji entry while this field has focus; the field
					// also turns yellow and records itself in itemName.
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] {InputSubset.KANJI};
					txtname1.getInputContext().setCharacterSubsets(subsets);
					txtname1.setBackground(new Color(255,255,0));
					itemName = "txtname1";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtname1.setBackground(new Color(255,255,255));
					// Runs the single-field check only if this field is still the active item, so
					// a focus loss caused by chkItem after the update button does not overwrite
					// its message.
					if(itemName.equals("txtname1")) {
						chkName1();
					}
				}
			});
		}
		return txtname1;
	}


	//姓名２TextBox
	private JTextField getTxtname2() {
		if(txtname2 == null) {
			txtname2 = new JTextField();
			txtname2.setBounds(170,50,69,24);
			txtname2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txtname2.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] {InputSubset.KANJI};
					txtname2.getInputContext().setCharacterSubsets(subsets);
					txtname2.setBackground(new Color(255,255,0));
					itemName = "txtname2";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtname2.setBackground(new Color(255,255,255));
					if(itemName.equals("txtname2")) {
						chkName2();
					}
				}
			});
		}
		return txtname2;
	}


	//カナ姓名１
	private JTextField getTxtkana1() {
		if(txtkana1 == null) {
			txtkana1 = new JTextField();
			txtkana1.setBounds(100,75,69,24);
			txtkana1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txtkana1.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					// Asks the input method for katakana entry, matching the kana name fields.
					subsets = new Character.Subset[] {Character.UnicodeBlock.KATAKANA};
					txtkana1.getInputContext().setCharacterSubsets(subsets);
					txtkana1.setBackground(new Color(255,255,0));
					itemName = "txtkana1";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtkana1.setBackground(new Color(255,255,255));
					if(itemName.equals("txtkana1")) {
						chkKana1();
					}
				}
			});
		}
		return txtkana1;
	}


	//カナ姓名２
	private JTextField getTxtkana2() {
		if(txtkana2 == null) {
			txtkana2 = new JTextField();
			txtkana2.setBounds(170,75,69,24);
			txtkana2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txtkana2.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] {Character.UnicodeBlock.KATAKANA};
					txtkana2.getInputContext().setCharacterSubsets(subsets);
					txtkana2.setBackground(new Color(255,255,0));
					itemName = "txtkana2";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtkana2.setBackground(new Color(255,255,255));
					if(itemName.equals("txtkana2")) {
						chkKana2();
					}
				}
			});
		}
		return txtkana2;
	}


	//介護度
	private JComboBox<String> getCmblevel() {
		if(cmblevel == null) {
			// Built from arylevelname, so setItem must load the level data before this getter
			// runs.
			cmblevel = new JComboBox<String>(arylevelname);
			cmblevel.setBounds(100,100,119,24);
			cmblevel.setBackground(Color.white);
			cmblevel.setMaximumRowCount(20);
			cmblevel.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			cmblevel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The selected index reads the parallel level arrays; the point box shows that
					// level's maximum, formatted with grouping.
					int ix = cmblevel.getSelectedIndex();
					txtpoint.setText(fmt.format(arymaxpoint[ix]));
					//事業所種別の再設定
					int level = arylevelno[ix];
					// Reloads the service kinds for the chosen level number, replacing both kind
					// arrays that later index lookups depend on.
					KaigoComboData.DtCmbkindData dt = kaigoComboData.getCmbkindData("cmb",level);
					arykindid = dt.getSavid();
					arykindname = dt.getSavname();
					cmbkind1.removeAllItems();
					cmbkind2.removeAllItems();
					cmbkind3.removeAllItems();
					cmbkind4.removeAllItems();
					cmbkind5.removeAllItems();
					// All five kind combos get the same list in the same order, so one index maps
					// to one kind id in any of them.
					for(int i=0;i<arykindname.length;i++) {
						cmbkind1.addItem(arykindname[i]);
						cmbkind2.addItem(arykindname[i]);
						cmbkind3.addItem(arykindname[i]);
						cmbkind4.addItem(arykindname[i]);
						cmbkind5.addItem(arykindname[i]);
					}
					// Tries to keep the stored kind ids selected; getArykindname returns "" for an
					// id missing from the new list.
					cmbkind1.setSelectedItem(getArykindname(tblkindid1));
					cmbkind2.setSelectedItem(getArykindname(tblkindid2));
					cmbkind3.setSelectedItem(getArykindname(tblkindid3));
					cmbkind4.setSelectedItem(getArykindname(tblkindid4));
					cmbkind5.setSelectedItem(getArykindname(tblkindid5));
					return;
				}
			});
			cmblevel.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					cmblevel.setBackground(new Color(255,255,0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					cmblevel.setBackground(new Color(255,255,255));
					// Resyncs the point box with the level shown when focus leaves, in case it was
					// changed elsewhere.
					int ix = cmblevel.getSelectedIndex();
					txtpoint.setText(fmt.format(arymaxpoint[ix]));
				}
			});
		}
		return cmblevel;
	}


	//マックス点数
	private JTextField getTxtpoint() {
		if(txtpoint == null) {
			txtpoint = new JTextField();
			txtpoint.setBounds(220,100,59,24);
			txtpoint.setBackground(new Color(230,230,230));
			// Read-only display: it cannot take focus and is greyed, and only the level combo and
			// setInitial write to it.
			txtpoint.setFocusable(false);
			txtpoint.setHorizontalAlignment(JTextField.RIGHT);
		}
		return txtpoint;
	}


	//サービス種類１
	private JComboBox<String> getCmbkind1() {
		if(cmbkind1 == null) {
			// Starts empty; the items come from cmblevel's action listener, which fills all five
			// kind combos.
			cmbkind1 = new JComboBox<String>();
			cmbkind1.setBounds(100,125,119,23);
			cmbkind1.setBackground(Color.white);
			cmbkind1.setMaximumRowCount(20);
			cmbkind1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			cmbkind1.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					cmbkind1.setBackground(new Color(255,255,0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					cmbkind1.setBackground(new Color(255,255,255));
				}
			});
		}
		return cmbkind1;
	}


	//サービス種類２
	private JComboBox<String> getCmbkind2() {
		if(cmbkind2 == null) {
			cmbkind2 = new JComboBox<String>();
			cmbkind2.setBounds(100,150,119,24);
			cmbkind2.setBackground(Color.white);
			cmbkind2.setMaximumRowCount(20);
			cmbkind2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			cmbkind2.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					cmbkind2.setBackground(new Color(255,255,0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					cmbkind2.setBackground(new Color(255,255,255));
				}
			});
		}
		return cmbkind2;
	}


	//サービス種類３
	private JComboBox<String> getCmbkind3() {
		if(cmbkind3 == null) {
			cmbkind3 = new JComboBox<String>();
			cmbkind3.setBounds(100,175,119,24);
			cmbkind3.setBackground(Color.white);
			cmbkind3.setMaximumRowCount(20);
			cmbkind3.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			cmbkind3.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					cmbkind3.setBackground(new Color(255,255,0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					cmbkind3.setBackground(new Color(255,255,255));
				}
			});
		}
		return cmbkind3;
	}


	//サービス種類４
	private JComboBox<String> getCmbkind4() {
		if(cmbkind4 == null) {
			cmbkind4 = new JComboBox<String>();
			cmbkind4.setBounds(100,200,119,24);
			cmbkind4.setBackground(Color.white);
			cmbkind4.setMaximumRowCount(20);
			cmbkind4.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			cmbkind4.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					cmbkind4.setBackground(new Color(255,255,0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					cmbkind4.setBackground(new Color(255,255,255));
				}
			});
		}
		return cmbkind4;
	}


	//サービス種類５
	private JComboBox<String> getCmbkind5() {
		if(cmbkind5 == null) {
			cmbkind5 = new JComboBox<String>();
			cmbkind5.setBounds(100,225,119,24);
			cmbkind5.setBackground(Color.white);
			cmbkind5.setMaximumRowCount(20);
			cmbkind5.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			cmbkind5.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					cmbkind5.setBackground(new Color(255,255,0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					cmbkind5.setBackground(new Color(255,255,255));
				}
			});
		}
		return cmbkind5;
	}


	//利用開始年
	private JTextField getTxtsyy() {
		if(txtsyy == null) {
			txtsyy = new JTextField();
			txtsyy.setBounds(100,250,59,24);
			txtsyy.setHorizontalAlignment(JTextField.CENTER);
			txtsyy.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txtsyy.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					// A null subset list lifts the kanji or katakana restriction left by a
					// previous field, for plain digit entry.
					txtsyy.getInputContext().setCharacterSubsets(null);
					txtsyy.setBackground(new Color(255,255,0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtsyy.setBackground(new Color(255,255,255));
					// Unlike the name fields, the date parts have no itemName guard and run their
					// check on every focus loss.
					chkSyy();
				}
			});
		}
		return txtsyy;
	}


	//利用開始月
	private JTextField getTxtsmm() {
		if(txtsmm == null) {
			txtsmm = new JTextField();
			txtsmm.setBounds(190,250,29,24);
			txtsmm.setHorizontalAlignment(JTextField.CENTER);
			txtsmm.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txtsmm.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtsmm.getInputContext().setCharacterSubsets(null);
					txtsmm.setBackground(new Color(255,255,0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtsmm.setBackground(new Color(255,255,255));
					chkSmm();
				}
			});
		}
		return txtsmm;
	}


	//利用開始日
	private JTextField getTxtsdd() {
		if(txtsdd == null) {
			txtsdd = new JTextField();
			txtsdd.setBounds(250,250,29,24);
			txtsdd.setHorizontalAlignment(JTextField.CENTER);
			txtsdd.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txtsdd.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtsdd.getInputContext().setCharacterSubsets(null);
					txtsdd.setBackground(new Color(255,255,0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtsdd.setBackground(new Color(255,255,255));
					chkSdd();
				}
			});
		}
		return txtsdd;
	}


	//利用終了年
	private JTextField getTxteyy() {
		if(txteyy == null) {
			txteyy = new JTextField();
			txteyy.setBounds(100,275,59,24);
			txteyy.setHorizontalAlignment(JTextField.CENTER);
			txteyy.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txteyy.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txteyy.getInputContext().setCharacterSubsets(null);
					txteyy.setBackground(new Color(255,255,0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txteyy.setBackground(new Color(255,255,255));
					chkEyy();
				}
			});
		}
		return txteyy;
	}


	//利用終了月
	private JTextField getTxtemm() {
		if(txtemm == null) {
			txtemm = new JTextField();
			txtemm.setBounds(190,275,29,24);
			txtemm.setHorizontalAlignment(JTextField.CENTER);
			txtemm.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
					chkItem();	
					}
				}
			});
			txtemm.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtemm.getInputContext().setCharacterSubsets(null);
					txtemm.setBackground(new Color(255,255,0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtemm.setBackground(new Color(255,255,255));
					chkEmm();
				}
			});
		}
		return txtemm;
	}


	//利用終了日
	private JTextField getTxtedd() {
		if(txtedd == null) {
			txtedd = new JTextField();
			txtedd.setBounds(250,275,29,24);
			txtedd.setHorizontalAlignment(JTextField.CENTER);
			txtedd.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txtedd.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtedd.getInputContext().setCharacterSubsets(null);
					txtedd.setBackground(new Color(255,255,0));
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtedd.setBackground(new Color(255,255,255));
					chkEdd();
				}
			});
		}
		return txtedd;
	}


	//性別
	private JComboBox<String> getCmbsex() {
		if(cmbsex == null) {
			cmbsex = new JComboBox<String>();
			cmbsex.setBounds(100,300,69,24);
			cmbsex.setBackground(Color.white);
			// The empty first entry lets sex stay unset; the selected text itself, empty or not,
			// is what gets stored.
			cmbsex.addItem("");
			cmbsex.addItem("男性");
			cmbsex.addItem("女性");
			cmbsex.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			// Registered but does nothing on selection.
			cmbsex.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
		}
		return cmbsex;
	}


	//郵便番号
	private JTextField getTxtzip() {
		if(txtzip == null) {
			txtzip = new JTextField();
			txtzip.setBounds(100,325,69,24);
			txtzip.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txtzip.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtzip.getInputContext().setCharacterSubsets(null);
					txtzip.setBackground(new Color(255,255,0));
					// Records "txtpost" rather than the field name; the focus-lost test below
					// compares against the same string, so the two must change together.
					itemName = "txtpost";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtzip.setBackground(new Color(255,255,255));
					if(itemName.equals("txtpost")) {
						chkZip();
					}
				}
			});
		}
		return txtzip;
	}


	//住所１
	private JTextField getTxtaddr1() {
		if(txtaddr1 == null) {
			txtaddr1 = new JTextField();
			txtaddr1.setBounds(100,350,279,24);
			txtaddr1.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txtaddr1.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] {InputSubset.KANJI};
					txtaddr1.getInputContext().setCharacterSubsets(subsets);
					txtaddr1.setBackground(new Color(255,255,0));
					itemName = "txtaddr1";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtaddr1.setBackground(new Color(255,255,255));
					if(itemName.equals("txtaddr1")) {
						chkAddr1();
					}
				}	
			});
		}
		return txtaddr1;
	}


	//住所２
	private JTextField getTxtaddr2() {
		if(txtaddr2 == null) {
			txtaddr2 = new JTextField();
			txtaddr2.setBounds(100,375,279,24);
			txtaddr2.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txtaddr2.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] {InputSubset.KANJI};
					txtaddr2.getInputContext().setCharacterSubsets(subsets);
					txtaddr2.setBackground(new Color(255,255,0));
					itemName = "txtaddr2";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtaddr2.setBackground(new Color(255,255,255));
					if(itemName.equals("txtaddr2")) {
						chkAddr2();
					}
				}	
			});
		}
		return txtaddr2;
	}


	//電話番号
	private JTextField getTxttel() {
		if(txttel == null) {
			txttel = new JTextField();
			txttel.setBounds(100,400,109,24);
			txttel.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txttel.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txttel.getInputContext().setCharacterSubsets(null);
					txttel.setBackground(new Color(255,255,0));
					itemName = "txttel";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txttel.setBackground(new Color(255,255,255));
					if(itemName.equals("txttel")) {
						chkTel();
					}
				}	
			});
		}
		return txttel;
	}


	//ＦＡＸ番号	
	private JTextField getTxtfax() {
		if(txtfax == null) {
			txtfax = new JTextField();
			txtfax.setBounds(100,425,109,24);
			txtfax.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txtfax.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtfax.getInputContext().setCharacterSubsets(null);
					txtfax.setBackground(new Color(255,255,0));
					itemName = "txtfax";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtfax.setBackground(new Color(255,255,255));
					if(itemName.equals("txtfax")) {
						chkFax();
					}
				}	
			});
		}
		return txtfax;
	}


	//メール
	private JTextField getTxtmail() {
		if(txtmail == null) {
			txtmail = new JTextField();
			txtmail.setBounds(100,450,279,24);
			txtmail.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txtmail.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					txtmail.getInputContext().setCharacterSubsets(null);
					txtmail.setBackground(new Color(255,255,0));
					itemName = "txtmail";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtmail.setBackground(new Color(255,255,255));
					if(itemName.equals("txtmail")) {
						chkEmail();
					}
				}	
			});
		}
		return txtmail;
	}


	//メモ
	private JTextField getTxtmemo() {
		if(txtmemo == null) {
			txtmemo = new JTextField();
			txtmemo.setBounds(100,475,279,24);
			txtmemo.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if(e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txtmemo.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[] {InputSubset.KANJI};
					txtmemo.getInputContext().setCharacterSubsets(subsets);
					txtmemo.setBackground(new Color(255,255,0));
					itemName = "txtmemo";
				}
				public void focusLost(java.awt.event.FocusEvent e) {
					txtmemo.setBackground(new Color(255,255,255));
					if(itemName.equals("txtmemo")) {
						chkMemo();
					}
				}	
			});
		}
		return txtmemo;
	}


	//ラベル・コンボボックスの設定
	private void setItem() {
		// Level and kind data load before any component is made, since cmblevel is constructed
		// from arylevelname and setInitial looks up kind names.
		KaigoComboData.DtCmblevelData dtCmblevelData = kaigoComboData.getCmblevelDate("cmb");
		arylevelno = dtCmblevelData.getSavno();
		arylevelname = dtCmblevelData.getSavname();
		arymaxpoint = dtCmblevelData.getSavpoint();
		KaigoComboData.DtCmbkindData dtCmbkindData = kaigoComboData.getCmbkindData("cmb");
		arykindid = dtCmbkindData.getSavid();
		arykindname = dtCmbkindData.getSavname();
		lblname = new JLabel();
		// Name, kana and care level labels are drawn in red; all other labels are black.
		setLabel(lblname,20,50,79,24,"氏名",Color.RED);
		jPanel.add(lblname,null);
		lblkana = new JLabel();
		setLabel(lblkana,20,75,79,24,"ｶﾅ氏名",Color.RED);
		jPanel.add(lblkana,null);
		lbllevel = new JLabel();
		setLabel(lbllevel,20,100,79,24,"介護度",Color.RED);
		jPanel.add(lbllevel,null);
		lblpoint = new JLabel();
		setLabel(lblpoint,280,100,29,24,"点",Color.BLACK);
		jPanel.add(lblpoint,null);
		lblkind = new JLabel();
		// Height 124 makes this one label span the five kind combos placed from y=125 to y=249.
		setLabel(lblkind,20,125,79,124,"ｻｰﾋﾞｽ種類",Color.BLACK);
		jPanel.add(lblkind,null);
		lblsymd = new JLabel();
		setLabel(lblsymd,20,250,79,24,"利用開始",Color.BLACK);
		jPanel.add(lblsymd,null);
		lblsyy = new JLabel();
		setLabel(lblsyy,160,250,29,24,"年",Color.BLACK);
		jPanel.add(lblsyy,null);
		lblsmm = new JLabel();
		setLabel(lblsmm,220,250,29,24,"月",Color.BLACK);
		jPanel.add(lblsmm,null);
		lblsdd = new JLabel();
		setLabel(lblsdd,280,250,29,24,"日",Color.BLACK);
		jPanel.add(lblsdd,null);
		lbleymd = new JLabel();
		setLabel(lbleymd,20,275,79,24,"利用終了",Color.BLACK);
		jPanel.add(lbleymd,null);
		lbleyy = new JLabel();
		setLabel(lbleyy,160,275,29,24,"年",Color.BLACK);
		jPanel.add(lbleyy,null);
		lblemm = new JLabel();
		setLabel(lblemm,220,275,29,24,"月",Color.BLACK);
		jPanel.add(lblemm,null);
		lbledd = new JLabel();
		setLabel(lbledd,280,275,29,24,"日",Color.BLACK);
		jPanel.add(lbledd,null);
		lblsex = new JLabel();
		setLabel(lblsex,20,300,79,24,"性別",Color.BLACK);
		jPanel.add(lblsex,null);
		lblzip = new JLabel();
		setLabel(lblzip,20,325,79,24,"〒",Color.BLACK);
		jPanel.add(lblzip,null);
		lbladdr = new JLabel();
		// Height 49 covers both address rows at y=350 and y=375.
		setLabel(lbladdr,20,350,79,49,"住所",Color.BLACK);
		jPanel.add(lbladdr,null);
		lbltel = new JLabel();
		setLabel(lbltel,20,400,79,24,"電話番号",Color.BLACK);
		jPanel.add(lbltel,null);
		lblfax = new JLabel();
		setLabel(lblfax,20,425,79,24,"FAX番号",Color.BLACK);
		jPanel.add(lblfax,null);
		lblmail = new JLabel();
		setLabel(lblmail,20,450,79,24,"ﾒｰﾙｱﾄﾞﾚｽ",Color.BLACK);
		jPanel.add(lblmail,null);
		lblmemo = new JLabel();
		setLabel(lblmemo,20,475,79,24,"メモｽ",Color.BLACK);
		jPanel.add(lblmemo,null);
		lblmsg = new JLabel();
		// Message line shared by all checks and save results; red text, transparent background.
		lblmsg.setBounds(20,500,300,24);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg,null);	
		//ボタン他の配置
		jPanel.add(getBtnend(),null);
		jPanel.add(getBtncan(),null);
		jPanel.add(getBtnupt(),null);
		jPanel.add(getTxtname1(),null);
		jPanel.add(getTxtname2(),null);
		jPanel.add(getTxtkana1(),null);
		jPanel.add(getTxtkana2(),null);
		jPanel.add(getCmblevel(),null);
		jPanel.add(getTxtpoint(),null);
		jPanel.add(getCmbkind1(),null);
		jPanel.add(getCmbkind2(),null);
		jPanel.add(getCmbkind3(),null);
		jPanel.add(getCmbkind4(),null);
		jPanel.add(getCmbkind5(),null);
		jPanel.add(getTxtsyy(),null);
		jPanel.add(getTxtsmm(),null);
		jPanel.add(getTxtsdd(),null);
		jPanel.add(getTxteyy(),null);
		jPanel.add(getTxtemm(),null);
		jPanel.add(getTxtedd(),null);
		jPanel.add(getCmbsex(),null);
		jPanel.add(getTxtzip(),null);
		jPanel.add(getTxtaddr1(),null);
		jPanel.add(getTxtaddr2(),null);
		jPanel.add(getTxttel(),null);
		jPanel.add(getTxtfax(),null);
		jPanel.add(getTxtmail(),null);
		jPanel.add(getTxtmemo(),null);
	}


	/**
	 * Applies the common label look: bounds for the null layout, centred text, grey opaque
	 * background, black border and the given text color.
	 */
	private void setLabel(JLabel lnkname,int posx,int posy,int width,int height,String title,Color color) {
		lnkname.setBounds(posx,posy,width,height);
		lnkname.setHorizontalAlignment(JLabel.CENTER);
		lnkname.setBackground(new Color(230,230,230));
		lnkname.setOpaque(true);
		lnkname.setBorder(new LineBorder(Color.BLACK));
		lnkname.setForeground(color);
		lnkname.setText(title);
		return;
	}


	// 初期処理
	private void setInitial() {
		try {
			cnSQLite = new CnSQLite();			//接続用
			dbUser_Cntl = new DbUser_Cntl();
			rsUser_Cntl = null;
			// Reads the user row by id and left-joins the control table for the CARELEVEL entry
			// matching the user's level, giving the level's display name and maximum points.
			sqlQuery = ""
					+ " SELECT"
					+ " user.*"
					+ ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint"
					+ " FROM"
					+ " usertbl AS user"
					+ " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel"
					+ " WHERE"
					+ " user.id = " +  this.tblid;
			rsUser_Cntl  = dbUser_Cntl.readSequential(sqlQuery,prgname);
			// A null result set is treated as no matching row, so every shown value falls back to
			// blank or zero.
			if(rsUser_Cntl != null) {
				this.tblname1 = rsUser_Cntl.getString("name1");
				this.tblname2 = rsUser_Cntl.getString("name2");
				this.tblkana1 = rsUser_Cntl.getString("kana1");
				this.tblkana2 = rsUser_Cntl.getString("kana2");
				this.tblsymd = rsUser_Cntl.getInt("usestart");
				this.tbleymd = rsUser_Cntl.getInt("useend");
				this.tblsex = rsUser_Cntl.getString("sex");
				this.tblzip = rsUser_Cntl.getString("zip");
				this.tbladdr1 = rsUser_Cntl.getString("addr1");
				this.tbladdr2 = rsUser_Cntl.getString("addr2");
				this.tbltel = rsUser_Cntl.getString("tel");
				this.tblfax = rsUser_Cntl.getString("fax");
				this.tblmail = rsUser_Cntl.getString("mail");
				this.tblmemo = rsUser_Cntl.getString("memo");
				this.tbllevel = rsUser_Cntl.getString("carelevelname");
				this.tblpoint = rsUser_Cntl.getInt("maxpoint");
				this.tblkindid1 = rsUser_Cntl.getInt("kindid1");
				this.tblkindid2 = rsUser_Cntl.getInt("kindid2");
				this.tblkindid3 = rsUser_Cntl.getInt("kindid3");
				this.tblkindid4 = rsUser_Cntl.getInt("kindid4");
				this.tblkindid5 = rsUser_Cntl.getInt("kindid5");
				this.tbladddate = rsUser_Cntl.getString("adddate");
				// Selects the stored kinds by name, looked up from the kind arrays loaded in
				// setItem.
				this.cmbkind1.setSelectedItem(getArykindname(this.tblkindid1));
				this.cmbkind2.setSelectedItem(getArykindname(this.tblkindid2));
				this.cmbkind3.setSelectedItem(getArykindname(this.tblkindid3));
				this.cmbkind4.setSelectedItem(getArykindname(this.tblkindid4));
				this.cmbkind5.setSelectedItem(getArykindname(this.tblkindid5));
			} else {
				// The kind ids are not reset here, so they keep their earlier values, which are
				// zero on the first load.
				this.tblname1 = "";
				this.tblname2 = "";
				this.tblkana1 = "";
				this.tblkana2 = "";
				this.tblsymd = 0;
				this.tbleymd = 0;
				this.tblsex = "";
				this.tblzip = "";
				this.tbladdr1 = "";
				this.tbladdr2 = "";
				this.tbltel = "";
				this.tblfax = "";
				this.tblmail = "";
				this.tblmemo = "";
				this.tbllevel = "";
				this.tblpoint = 0;
				this.tbladddate = "";
			}
			this.txtname1.setText(this.tblname1);
			this.txtname2.setText(this.tblname2);
			this.txtkana1.setText(this.tblkana1);
			this.txtkana2.setText(this.tblkana2);
			// Zero means no stored date, shown as three empty boxes.
			if(this.tblsymd == 0) {
				this.txtsyy.setText("");
				this.txtsmm.setText("");
				this.txtsdd.setText("");
			} else {
				// Splits the packed date: 12340506 gives 12340506/10000 = 1234,
				// (12340506%10000)/100 = 5 and 12340506%100 = 6.
				int wrksyy = this.tblsymd / 10000;
				int wrksmm = (this.tblsymd % 10000) / 100;	
				int wrksdd = (this.tblsymd % 100);
				this.txtsyy.setText(Integer.toString(wrksyy));
				this.txtsmm.setText(Integer.toString(wrksmm));
				this.txtsdd.setText(Integer.toString(wrksdd));
			}
			if(this.tbleymd == 0) {
				this.txteyy.setText("");
				this.txtemm.setText("");
				this.txtedd.setText("");
			} else {
				int wrkeyy = this.tbleymd / 10000;
				int wrkemm = (this.tbleymd % 10000) / 100;	
				int wrkedd = (this.tbleymd % 100);
				this.txteyy.setText(Integer.toString(wrkeyy));
				this.txtemm.setText(Integer.toString(wrkemm));
				this.txtedd.setText(Integer.toString(wrkedd));
			}

			this.cmbsex.setSelectedItem(this.tblsex);
			this.txtzip.setText(this.tblzip);
			this.txtaddr1.setText(this.tbladdr1);
			this.txtaddr2.setText(this.tbladdr2);
			this.txttel.setText(this.tbltel);
			this.txtfax.setText(this.tblfax);
			this.txtmail.setText(this.tblmail);
			this.txtmemo.setText(this.tblmemo);
			// Selecting a listed level name fires cmblevel's action listener, which refreshes the
			// kind lists and the point box before the next line sets the loaded maximum.
			this.cmblevel.setSelectedItem(this.tbllevel);
			this.txtpoint.setText(fmt.format(this.tblpoint));
		} catch(Exception e) {
			// Logs the program name, the source line of the top stack frame, the exception class
			// and its message to the shared log path.
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "" +prgname+"="+st[0].getLineNumber()+" "+ e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, so the reader and connection opened above are
			// always closed.
			dbUser_Cntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return ;
	}


	//処理モードの設定
	private void setGroup(String p_grp) {
		// "add" and "mdy" open the whole form for editing and put the cursor in the first name
		// field.
		if(p_grp.equals("add") || p_grp.equals("mdy")) {
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			this.cmblevel.setEnabled(true);
			this.cmbkind1.setEnabled(true);
			this.cmbkind2.setEnabled(true);
			this.cmbkind3.setEnabled(true);
			this.cmbkind4.setEnabled(true);
			this.cmbkind5.setEnabled(true);
			this.cmbsex.setEnabled(true);
			// Text fields are locked or unlocked through focusability, while combos and buttons
			// use setEnabled.
			this.txtname1.setFocusable(true);
			this.txtname2.setFocusable(true);
			this.txtkana1.setFocusable(true);
			this.txtkana2.setFocusable(true);
			this.txtsyy.setFocusable(true);
			this.txtsmm.setFocusable(true);
			this.txtsdd.setFocusable(true);
			this.txteyy.setFocusable(true);
			this.txtemm.setFocusable(true);
			this.txtedd.setFocusable(true);
			this.txtzip.setFocusable(true);
			this.txtaddr1.setFocusable(true);
			this.txtaddr2.setFocusable(true);
			this.txttel.setFocusable(true);
			this.txtfax.setFocusable(true);
			this.txtmail.setFocusable(true);
			this.txtmemo.setFocusable(true);
			txtname1.requestFocus(true);
		}
		if(p_grp.equals("del")) {
			btnend.setEnabled(true);
			// Delete mode shows the data read-only; update stays enabled to confirm the deletion,
			// and cancel is turned off.
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			this.cmblevel.setEnabled(false);
			this.cmbkind1.setEnabled(false);
			this.cmbkind2.setEnabled(false);
			this.cmbkind3.setEnabled(false);
			this.cmbkind4.setEnabled(false);
			this.cmbkind5.setEnabled(false);
			this.cmbsex.setEnabled(false);
			this.txtname1.setFocusable(false);
			this.txtname2.setFocusable(false);
			this.txtkana1.setFocusable(false);
			this.txtkana2.setFocusable(false);
			this.txtsyy.setFocusable(false);
			this.txtsmm.setFocusable(false);
			this.txtsdd.setFocusable(false);
			this.txteyy.setFocusable(false);
			this.txtemm.setFocusable(false);
			this.txtedd.setFocusable(false);
			this.txtzip.setFocusable(false);
			this.txtaddr1.setFocusable(false);
			this.txtaddr2.setFocusable(false);
			this.txttel.setFocusable(false);
			this.txtfax.setFocusable(false);
			this.txtmail.setFocusable(false);
			this.txtmemo.setFocusable(false);
		}
		// Result state after a save: everything is locked and only the back button works.
		if(p_grp.equals("rtn")) {
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			this.cmblevel.setEnabled(false);
			this.cmbkind1.setEnabled(false);
			this.cmbkind2.setEnabled(false);
			this.cmbkind3.setEnabled(false);
			this.cmbkind4.setEnabled(false);
			this.cmbkind5.setEnabled(false);
			this.cmbsex.setEnabled(false);
			this.txtname1.setFocusable(false);
			this.txtname2.setFocusable(false);
			this.txtkana1.setFocusable(false);
			this.txtkana2.setFocusable(false);
			this.txtsyy.setFocusable(false);
			this.txtsmm.setFocusable(false);
			this.txtsdd.setFocusable(false);
			this.txteyy.setFocusable(false);
			this.txtemm.setFocusable(false);
			this.txtedd.setFocusable(false);
			this.txtzip.setFocusable(false);
			this.txtaddr1.setFocusable(false);
			this.txtaddr2.setFocusable(false);
			this.txttel.setFocusable(false);
			this.txtfax.setFocusable(false);
			this.txtmail.setFocusable(false);
			this.txtmemo.setFocusable(false);
		}
		return;
	}


	/**
	 * Turns a check result into a boolean and, on failure, shows its error message in lblmsg.
	 */
	private boolean setRtnCode(KaigoItemCheck p_obj) {
		boolean rtncode = true;
		if(p_obj.getRtncode()) {
			rtncode = true;
		} else {
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}


	//氏名１チェック
	private boolean chkName1() {
		lblmsg.setText("");
		// Clears the message first, so a passing check also removes an older error; true is passed
		// here and false for name2.
		kaigoItemCheck = kaigoItemCheck.checkname(txtname1.getText(),true);
		if(!setRtnCode(kaigoItemCheck)) {
			return false;
		}
		return true;
	}


	//氏名２チェック
	private boolean chkName2() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checkname(txtname2.getText(),false);
		if(!setRtnCode(kaigoItemCheck)) {
			return false;
		}
		return true;
	}


	//名称存在チェック
	private boolean chkExists(){
		lblmsg.setText("");
		try {
			cnSQLite = new CnSQLite();			//接続用
			dbUser_Cntl = new DbUser_Cntl();
			rsUser_Cntl = null;
			// Looks for another user with the same two name parts; excluding the current id keeps
			// a modified record from matching itself.
			sqlQuery = ""
					+ " SELECT"
					+ " user.*"
					+ ",cntl.stritem01 AS carelevelname,cntl.intitem01 AS maxpoint"
					+ " FROM"
					+ " usertbl AS user"
					+ " LEFT JOIN cntltbl AS cntl ON cntl.code = 'CARELEVEL' AND cntl.no = user.carelevel"
					+ " WHERE"
					+ "     user.id != " +  this.tblid
					+ " AND name1 = " + "'" + txtname1.getText().replace("'", "''") + "'"
					+ " AND name2 = " + "'" + txtname2.getText().replace("'", "''") + "'"
					;
			rsUser_Cntl  = dbUser_Cntl.readSequential(sqlQuery,prgname);
			// Only an empty result means the name is free; any returned row sets the duplicate
			// message.
			if(rsUser_Cntl == null) {
				//存在しないときのみtrue
				return true;
			} else {
				lblmsg.setText("同姓同名の利用者が存在します。");
			}
		} catch (SQLException e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "" +prgname+"="+st[0].getLineNumber()+" "+ e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			return false;
		} finally {
			dbUser_Cntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		// Reached only when a duplicate was found, so the check fails with the message already
		// shown.
		return false;
	}


	//カナ氏名１チェック
	private boolean chkKana1() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checkkana(txtkana1.getText(),true);
		return setRtnCode(kaigoItemCheck);
	}


    //カナ氏名２チェック
	private boolean chkKana2() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checkkana(txtkana2.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}


	//利用開始年チェック
	private boolean chkSyy() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checkyear(txtsyy.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}


	//利用開始月チェック
	private boolean chkSmm() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checkmonth(txtsmm.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}


	//利用開始日チェック
	private boolean chkSdd() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checkdate(txtsdd.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}


	//利用開始年月日チェック処理
	private boolean chkSymd() {
		// Checks that the three start parts form a real date; blank parts count as 0.
		int wrkyy,wrkmm,wrkdd;
		Calendar cal = Calendar.getInstance();
		cal.setLenient(false);
		wrkyy = 0;
		if(txtsyy.getText().length() != 0) {
			wrkyy = Integer.parseInt(txtsyy.getText());
		}
		wrkmm = 0;
		if(txtsmm.getText().length() != 0) {
			wrkmm = Integer.parseInt(txtsmm.getText());
		}
		wrkdd = 0;
		if(txtsdd.getText().length() != 0) {
			wrkdd = Integer.parseInt(txtsdd.getText());
		}
		// All three empty or zero means no start date, which passes.
		if(wrkyy == 0 && wrkmm == 0 && wrkdd == 0) {
			kaigoItemCheck.setErrmsg("");
			kaigoItemCheck.setRtncode(true);
			return setRtnCode(kaigoItemCheck);
		}
		// Calendar months start at 0, so month 2 becomes 1; with leniency off, day 30 of that
		// month is not rolled over.
		cal.set(wrkyy,wrkmm-1,wrkdd);
		try {
			// Non-lenient getTime throws for an impossible date such as 2/30, or month 0 when only
			// the year was typed.
			cal.getTime();
		} catch(IllegalArgumentException e) {
			kaigoItemCheck.setErrmsg("年月日の入力に誤りがあります。");
			kaigoItemCheck.setRtncode(false);
			return setRtnCode(kaigoItemCheck);
		}
		kaigoItemCheck.setErrmsg("");
		kaigoItemCheck.setRtncode(true);
		return setRtnCode(kaigoItemCheck);
	}


	//利用終了年チェック
	private boolean chkEyy() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checkyear(txteyy.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}


	//利用終了月チェック
	private boolean chkEmm() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checkmonth(txtemm.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}


	//利用終了日チェック
	private boolean chkEdd() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checkdate(txtedd.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}


	//利用終了年月日チェック処理
	private boolean chkEymd() {
		// Same rule as chkSymd for the end date; an all-blank end date passes.
		int wrkyy,wrkmm,wrkdd;
		Calendar cal = Calendar.getInstance();
		cal.setLenient(false);
		wrkyy = 0;
		if(txteyy.getText().length() != 0) {
			wrkyy = Integer.parseInt(txteyy.getText());
		}
		wrkmm = 0;
		if(txtemm.getText().length() != 0) {
			wrkmm = Integer.parseInt(txtemm.getText());
		}
		wrkdd = 0;
		if(txtedd.getText().length() != 0) {
			wrkdd = Integer.parseInt(txtedd.getText());
		}
		if(wrkyy == 0 && wrkmm == 0 && wrkdd == 0) {
			kaigoItemCheck.setErrmsg("");
			kaigoItemCheck.setRtncode(true);
			return setRtnCode(kaigoItemCheck);
		}
		cal.set(wrkyy,wrkmm-1,wrkdd);
		try {
			cal.getTime();
		} catch(IllegalArgumentException e) {
			txtsyy.requestFocus();
			kaigoItemCheck.setErrmsg("年月日の入力に誤りがあります。");
			kaigoItemCheck.setRtncode(false);
			return setRtnCode(kaigoItemCheck);
		}
		kaigoItemCheck.setErrmsg("");
		kaigoItemCheck.setRtncode(true);
		return setRtnCode(kaigoItemCheck);
	}


	//郵便番号チェック
	private boolean chkZip() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checkzip(txtzip.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}


	//住所１チェック
	private boolean chkAddr1() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checkaddr1(txtaddr1.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}


	//住所２チェック
	private boolean chkAddr2() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checkaddr2(txtaddr2.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}


	//電話番号チェック
	private boolean chkTel() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checktel(txttel.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}


	//ＦＡＸ番号チェック
	private boolean chkFax() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checktel(txtfax.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}


	//メールアドレスチェック
	private boolean chkEmail() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checkmail(txtmail.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}


	//メモチェック
	private boolean chkMemo() {
		lblmsg.setText("");
		kaigoItemCheck = kaigoItemCheck.checkmemo(txtmemo.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}


	// チェック処理
	private boolean chkItem() {
		// Checks run in form order and stop at the first failure, which keeps its message and
		// moves focus to the failing field.
		lblmsg.setText("");
		if(!chkName1()){
			txtname1.requestFocus();
			return false;
		}
		if(!chkName2()){
			txtname2.requestFocus();
			return false;
		}
		// The duplicate search needs both name parts, so it runs only after both have passed their
		// own checks.
		if(!chkExists()){
			txtname1.requestFocus();
			return false;
		}
		if(!chkKana1()) {
			txtkana1.requestFocus();
			return false;
		}
		if(!chkKana2()) {
			txtkana2.requestFocus();
			return false;
		}
		if(!chkSyy()) {
			txtsyy.requestFocus();
			return false;
		}
		if(!chkSmm()) {
			txtsmm.requestFocus();
			return false;
		}
		if(!chkSdd()) {
			txtsdd.requestFocus();
			return false;
		}
		// The whole-date check follows the three part checks, so it only sees parts that passed
		// individually.
		if(!chkSymd()) {
			txtsyy.requestFocus();
			return false;
		}
		if(!chkEyy()) {
			txteyy.requestFocus();
			return false;
		}
		if(!chkEmm()) {
			txtemm.requestFocus();
			return false;
		}
		if(!chkEdd()) {
			txtedd.requestFocus();
			return false;
		}
		if(!chkEymd()) {
			txteyy.requestFocus();
			return false;
		}
		if(!chkZip()) {
			txtzip.requestFocus();
			return false;
		}
		if(!chkAddr1()) {
			txtaddr1.requestFocus();
			return false;
		}
		if(!chkAddr2()) {
			txtaddr2.requestFocus();
			return false;
		}
		if(!chkTel()) {
			txttel.requestFocus();
			return false;
		}
		if(!chkFax()) {
			txtfax.requestFocus();
			return false;
		}
		if(!chkEmail()) {
			txtmail.requestFocus();
			return false;
		}
		if(!chkMemo()) {
			txtmemo.requestFocus();
			return false;
		}

		// Index 0 of the level and first kind combo is treated as no selection; the other four
		// kinds may stay at index 0.
		if(cmblevel.getSelectedIndex() == 0 ) {
			lblmsg.setText("介護度を選択してください。");
			return false;
		}
		if(cmbkind1.getSelectedIndex() == 0 ) {
			lblmsg.setText("サービス種類を選択してください。");
			return false;
		}
		return true;
	}


	//キーIDから事業所種類の文字列を取得する
	private String getArykindname(int p_kindid) {
		// Linear search of the kind arrays; the first matching id wins, and an unknown id gives
		// "".
		String rtnname = "";
		for(int i=0;i<arykindid.length;i++) {
			if(arykindid[i] == p_kindid) {
				rtnname = arykindname[i];
				break;
			}
		}
		return rtnname;
	}


	//追加処理
	private boolean userInsert() {
		boolean rtnCode = false;
		Date date = new Date();
		// Seventeen-digit timestamp down to milliseconds, used for both creation and update
		// stamps.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			cnSQLite = new CnSQLite();		//接続用
			dbUser = new DbUser();	//テーブルアクセス用
			// Autocommit is switched off so the insert is committed or rolled back as one unit.
			cnSQLite.dataAutoCommit(false,prgname);
			// Id 0 is passed for the new row.
			dbUser.id = 0;	//主キー
			dbUser.name1 = txtname1.getText();
			dbUser.name2 = txtname2.getText();
			dbUser.kana1 = txtkana1.getText();
			dbUser.kana2 = txtkana2.getText();
			dbUser.usestart = 0;
			// Only a blank year skips the date; with a year present, month and day are parsed too,
			// as chkItem already required a valid full date.
			if(!txtsyy.getText().equals("")) {
				int wrkyy = Integer.parseInt(txtsyy.getText());
				int wrkmm = Integer.parseInt(txtsmm.getText());
				int wrkdd = Integer.parseInt(txtsdd.getText());
				// Packs the date: 1234, 5 and 6 give 1234*10000 + 5*100 + 6 = 12340506.
				dbUser.usestart = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}
			dbUser.useend = 0;
			if(!txteyy.getText().equals("")) {
				int wrkyy = Integer.parseInt(txteyy.getText());
				int wrkmm = Integer.parseInt(txtemm.getText());
				int wrkdd = Integer.parseInt(txtedd.getText());
				dbUser.useend = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}
			dbUser.sex = cmbsex.getSelectedItem().toString();
			dbUser.zip = txtzip.getText();
			dbUser.addr1 = txtaddr1.getText();
			dbUser.addr2 = txtaddr2.getText();
			dbUser.tel = txttel.getText();
			dbUser.fax = txtfax.getText();
			dbUser.mail = txtmail.getText();
			dbUser.memo = txtmemo.getText();
			int kind = 0;
			// Each kind combo's index becomes an id through arykindid, which matches the list
			// cmblevel loaded last.
			kind = cmbkind1.getSelectedIndex();
			dbUser.kindid1 = arykindid[kind];
			// The time fields are always written as 0 from this screen.
			dbUser.time1 = 0;
			kind = cmbkind2.getSelectedIndex();
			dbUser.kindid2 = arykindid[kind];
			dbUser.time2 = 0;
			kind = cmbkind3.getSelectedIndex();
			dbUser.kindid3 = arykindid[kind];
			dbUser.time3 = 0;
			kind = cmbkind4.getSelectedIndex();
			dbUser.kindid4 = arykindid[kind];
			dbUser.time4 = 0;
			kind = cmbkind5.getSelectedIndex();
			dbUser.kindid5 = arykindid[kind];
			dbUser.time5 = 0;
			int ix = cmblevel.getSelectedIndex();
			dbUser.carelevel = arylevelno[ix];
			dbUser.adddate =  nowDate;
			dbUser.uptdate =  nowDate;
			// A false result from the insert rolls back and reports failure, so the caller keeps
			// the form open.
			rtnCode = dbUser.dataInsert(prgname);
			if(!rtnCode) {
				cnSQLite.dataRollback(prgname);
				return false;
			}
			cnSQLite.dataCommit(prgname);
			// Autocommit is turned back on only after a successful commit.
			cnSQLite.dataAutoCommit(true,prgname);
		} catch(Exception e) {
			// Any exception while building or saving the row rolls back, logs and returns false.
			cnSQLite.dataRollback(prgname);
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "" +prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			return false;
		} finally {
			// Closes the table access and connection whether the insert succeeded or not.
			dbUser.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}


	//更新処理
	private boolean userUpdate() {
		boolean rtnCode = false;
		Date date = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		try {
			cnSQLite = new CnSQLite();		//接続用
			dbUser = new DbUser();	//テーブルアクセス用
			cnSQLite.dataAutoCommit(false,prgname);
			// Targets the row loaded at start through tblid.
			dbUser.id = tblid;		//主キー
			dbUser.name1 = txtname1.getText();
			dbUser.name2 = txtname2.getText();
			dbUser.kana1 = txtkana1.getText();
			dbUser.kana2 = txtkana2.getText();
			dbUser.usestart = 0;
			if(!txtsyy.getText().equals("")) {
				int wrkyy = Integer.parseInt(txtsyy.getText());
				int wrkmm = Integer.parseInt(txtsmm.getText());
				int wrkdd = Integer.parseInt(txtsdd.getText());
				dbUser.usestart = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}
			dbUser.useend = 0;
			if(!txteyy.getText().equals("")) {
				int wrkyy = Integer.parseInt(txteyy.getText());
				int wrkmm = Integer.parseInt(txtemm.getText());
				int wrkdd = Integer.parseInt(txtedd.getText());
				dbUser.useend = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}
			dbUser.sex = cmbsex.getSelectedItem().toString();
			dbUser.zip = txtzip.getText();
			dbUser.addr1 = txtaddr1.getText();
			dbUser.addr2 = txtaddr2.getText();
			dbUser.tel = txttel.getText();
			dbUser.fax = txtfax.getText();
			dbUser.mail = txtmail.getText();
			dbUser.memo = txtmemo.getText();
			int kind = 0;
			kind = cmbkind1.getSelectedIndex();
			dbUser.kindid1 = arykindid[kind];
			dbUser.time1 = 0;
			kind = cmbkind2.getSelectedIndex();
			dbUser.kindid2 = arykindid[kind];
			dbUser.time2 = 0;
			kind = cmbkind3.getSelectedIndex();
			dbUser.kindid3 = arykindid[kind];
			dbUser.time3 = 0;
			kind = cmbkind4.getSelectedIndex();
			dbUser.kindid4 = arykindid[kind];
			dbUser.time4 = 0;
			kind = cmbkind5.getSelectedIndex();
			dbUser.kindid5 = arykindid[kind];
			dbUser.time5 = 0;
			int ix = cmblevel.getSelectedIndex();
			dbUser.carelevel = arylevelno[ix];
			// Keeps the creation stamp read by setInitial; only uptdate takes the current time.
			dbUser.adddate =  this.tbladddate;
			dbUser.uptdate =  nowDate;
			rtnCode = dbUser.dataUpdate(prgname);
			if(!rtnCode) {
				cnSQLite.dataRollback(prgname);
				return false;
			}
			cnSQLite.dataCommit(prgname);
			cnSQLite.dataAutoCommit(true,prgname);
		} catch(Exception e) {
			cnSQLite.dataRollback(prgname);
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "" +prgname+"="+st[0].getLineNumber()+" "+ e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			return false;
		} finally {
			dbUser.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}


	//削除処理
	private boolean userDelete() {
		// Sends the loaded id with the form values; the delete goes through the same transaction
		// and rollback steps as insert and update.
		boolean rtnCode = false;
		try {
			cnSQLite = new CnSQLite();		//接続用
			dbUser = new DbUser();	//テーブルアクセス用
			cnSQLite.dataAutoCommit(false,prgname);
			dbUser.id = tblid;		//主キー
			dbUser.name1 = txtname1.getText();
			dbUser.name2 = txtname2.getText();
			dbUser.kana1 = txtkana1.getText();
			dbUser.kana2 = txtkana2.getText();
			dbUser.usestart = 0;
			if(!txtsyy.getText().equals("")) {
				int wrkyy = Integer.parseInt(txtsyy.getText());
				int wrkmm = Integer.parseInt(txtsmm.getText());
				int wrkdd = Integer.parseInt(txtsdd.getText());
				dbUser.usestart = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}
			dbUser.useend = 0;
			if(!txteyy.getText().equals("")) {
				int wrkyy = Integer.parseInt(txteyy.getText());
				int wrkmm = Integer.parseInt(txtemm.getText());
				int wrkdd = Integer.parseInt(txtedd.getText());
				dbUser.useend = wrkyy * 10000 + wrkmm * 100 + wrkdd;
			}
			dbUser.sex = cmbsex.getSelectedItem().toString();
			dbUser.zip = txtzip.getText();
			dbUser.addr1 = txtaddr1.getText();
			dbUser.addr2 = txtaddr2.getText();
			dbUser.tel = txttel.getText();
			dbUser.fax = txtfax.getText();
			dbUser.mail = txtmail.getText();
			dbUser.memo = txtmemo.getText();
			int kind = 0;
			kind = cmbkind1.getSelectedIndex();
			dbUser.kindid1 = arykindid[kind];
			dbUser.time1 = 0;
			kind = cmbkind2.getSelectedIndex();
			dbUser.kindid2 = arykindid[kind];
			dbUser.time2 = 0;
			kind = cmbkind3.getSelectedIndex();
			dbUser.kindid3 = arykindid[kind];
			dbUser.time3 = 0;
			kind = cmbkind4.getSelectedIndex();
			dbUser.kindid4 = arykindid[kind];
			dbUser.time4 = 0;
			kind = cmbkind5.getSelectedIndex();
			dbUser.kindid5 = arykindid[kind];
			dbUser.time5 = 0;
			int ix = cmblevel.getSelectedIndex();
			dbUser.carelevel = arylevelno[ix];
			// Both stamps are sent empty, since a deleted row keeps no timestamps.
			dbUser.adddate =  "";
			dbUser.uptdate =  "";
			// A false result rolls back, leaving the row in place and the form in delete mode.
			rtnCode = dbUser.dataDelete(prgname);
			if(!rtnCode) {
				cnSQLite.dataRollback(prgname);
				return false;
			}
			cnSQLite.dataCommit(prgname);
			cnSQLite.dataAutoCommit(true,prgname);
		} catch(Exception e) {
			cnSQLite.dataRollback(prgname);
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "" +prgname+"="+st[0].getLineNumber()+" "+ e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
			return false;
		} finally {
			dbUser.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}
}
