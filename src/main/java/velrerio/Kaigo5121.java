/*
 * Edits one helper record and that helper's weekly unavailable hours in a modal Swing dialog
 * backed by SQLite. The constructor builds the panel, loads the record and its noworktimetbl rows
 * into the tbl* arrays, then locks or unlocks controls for the given mode. The seven weekday
 * toggles pick which day slice is on screen: setTable copies the six visible rows (the gmn* minute
 * values) back into the tbl* arrays, setDisplay copies a slice out, and savweek names the slice
 * shown. The update button runs chkItem, stores the visible slice, then inserts, updates or
 * deletes the helper in one transaction that also rewrites all of the helper's unavailable-time
 * rows.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbHelp;
import dbaccess.DbHelp_Kind;
import dbaccess.DbNoWorkTime;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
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
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import garderex.KaigoTimePicker;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoComboData;
import subroutine.KaigoItemCheck;
import subroutine.LogWrite;
import subroutine.SetTime;

/**
 * サービス提供不可＜ヘルパー＞画面
 *
 */
public class Kaigo5121 extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed as the caller label to every database and commit call, and written at the start of
	 * each error log line.
	 */
	private final String prgname="Kaigo5121";
	public static JFrame frame=null;
	/**
	 * Holds the dialog itself so the anonymous listeners can pass it as the owner of the time
	 * picker dialogs; inside those listeners, this is the listener.
	 */
	private JDialog jDialog=null;
	private JPanel jPanel = null;
	private String sqlQuery;
	/**
	 * Name of the field that last gained focus, or "btnupt" once the update button is pressed. A
	 * field's focusLost check runs only while this still holds that field's own name.
	 */
	private String itemName=null;
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;
	private ButtonGroup group=null;
	private JTextField txtname1 = null;
	private JTextField txtname2 = null;
	private JTextField txtkana1 = null;
	private JTextField txtkana2 = null;
	private JTextField txtsyy = null;
	private JTextField txtsmm = null;
	private JTextField txtsdd = null;
	private JTextField txteyy = null;
	private JTextField txtemm = null;
	private JTextField txtedd = null;
	private JComboBox<String> cmbgroup1 = null;
	private JComboBox<String> cmbgroup2 = null;
	private JComboBox<String> cmbgroup3 = null;
	private JComboBox<String> cmbgroup4 = null;
	private JComboBox<String> cmbgroup5 = null;
	private JToggleButton[] tglweek = new JToggleButton[7];
	private JCheckBox[] chkweek = new JCheckBox[6];
	private JTextField[] txtsweek1 = new JTextField[6];
	private JTextField[] txteweek1 = new JTextField[6];
	private JTextField[] txtsweek2 = new JTextField[6];
	private JTextField[] txteweek2 = new JTextField[6];
	private JCheckBox chkholi = null;
	private JTextField txtsholi1 = null;
	private JTextField txteholi1 = null;
	private JTextField txtsholi2 = null;
	private JTextField txteholi2 = null;
	private JComboBox<String> cmbsex = null;
	private JTextField txtzip = null;
	private JTextField txtaddr1 = null;
	private JTextField txtaddr2 = null;
	private JTextField txttel = null;
	private JTextField txtfax = null;
	private JTextField txtmail = null;
	private JTextField txtmemo = null;
	private JLabel lblname = null;
	private JLabel lblkana = null;
	private JLabel lblsymd = null;
	private JLabel lblsyy = null;
	private JLabel lblsmm = null;
	private JLabel lblsdd = null;
	private JLabel lbleymd = null;
	private JLabel lbleyy = null;
	private JLabel lblemm = null;
	private JLabel lbledd = null;
	private JLabel lblnggroup = null;
	private JLabel lblguide = null;
	private JLabel lbltitle1 = null;
	private JLabel lbltitle2 = null;
	private JLabel lblstime1 = null;
	private JLabel lbletime1 = null;
	private JLabel lblstime2 = null;
	private JLabel lbletime2 = null;
	private JLabel lblsex = null;
	private JLabel lblzip = null;
	private JLabel lbladdr = null;
	private JLabel lbltel = null;
	private JLabel lblfax = null;
	private JLabel lblmail = null;
	private JLabel lblmemo = null;
	private JLabel lblmsg = null;
	/**
	 * Parallel arrays filled by setCmbkind. Index i in every group combo matches arykindid[i],
	 * which is how the insert, update and delete paths turn a selected index back into a kind id.
	 */
	private int[] arykindid = null;
	private String[] arykindname = null;
	/**
	 * Mode passed by the caller: "add", "mdy" or "del". It picks the database action of the update
	 * button, and the cancel button restores the field state for it.
	 */
	private String tblmode=null;
	/**
	 * Id of the helper being edited. It is 0 when setInitial finds no record, and after an insert
	 * it is replaced by the new row's id so updateRtn can key the unavailable-time rows to it.
	 */
	private int tblid=0;
	private String tblname1;
	private String tblname2;
	private String tblkana1;
	private String tblkana2;
	/**
	 * Start and end of service as yyyymmdd integers; 0 means no date was entered.
	 */
	private int tblsymd;
	private int tbleymd;
	private String tblsex;
	private String tblzip;
	private String tbladdr1;
	private String tbladdr2;
	private String tbltel;
	private String tblfax;
	private String tblmail;
	private String tblmemo;
	private int tblkindid1;
	private String tblgroupname1;
	private int tblkindid2;
	private String tblgroupname2;
	private int tblkindid3;
	private String tblgroupname3;
	private int tblkindid4;
	private String tblgroupname4;
	private int tblkindid5;
	private String tblgroupname5;
	private String tbladddate;
	private String tbluptdate;
	/**
	 * Unavailable times indexed [weekday 0 Sunday to 6 Saturday][row 0 every week, 1 to 5 the
	 * first to fifth week]. Times are minutes from midnight, so 09:30 is 9*60+30=570 and 24:00 is
	 * 1440. A 1 in tblchkweek marks a row whose checkbox is on; pair 1 and pair 2 are two separate
	 * ranges in the same row.
	 */
	private int[][] tblchkweek= new int[7][6];
	private int[][] tblstime1 = new int[7][6];
	private int[][] tbletime1 = new int[7][6];
	private int[][] tblstime2 = new int[7][6];
	private int[][] tbletime2 = new int[7][6];
	/**
	 * Holiday counterparts of the weekday arrays. There is a single holiday row, not one per week.
	 */
	private int tblchkholi=0;
	private int tblsholi1=0;
	private int tbleholi1=0;
	private int tblsholi2=0;
	private int tbleholi2=0;
	/**
	 * Minute values of the six rows currently on screen for weekday savweek. The time pickers
	 * write here, and setTable and setDisplay move the values to and from the tbl arrays.
	 */
	private int[] gmnstime1 = new int[6];
	private int[] gmnetime1 = new int[6];
	private int[] gmnstime2 = new int[6];
	private int[] gmnetime2 = new int[6];
	/**
	 * Holiday values as currently on screen, written by the holiday pickers and moved by setTable
	 * and setDisplay.
	 */
	private int gmnsholi1=0;
	private int gmneholi1=0;
	private int gmnsholi2=0;
	private int gmneholi2=0;
	/**
	 * Index of the weekday slice on screen. setTable(savweek) must run before it changes, or edits
	 * to that day are lost.
	 */
	private int savweek=0;
	private final String[] aryweekname = {"日","月","火","水","木","金","土"};
	/**
	 * Row captions for the six rows: row 0 is every week, rows 1 to 5 are the first to fifth week
	 * of the month.
	 */
	private final String[] aryweekcunt = {"毎　週","第　１","第　２","第　３","第　４","第　５"};
	private CnSQLite cnSQLite;
	private DbHelp_Kind dbHelp_Kind;
	private DbHelp dbHelp;
	private DbNoWorkTime dbNoWorkTime;
	private ResultSet rsHelp_Kind;
	private ResultSet rsHelp;
	private ResultSet rsNoWorkTime;
	private LogWrite logWrite=new LogWrite();
	private KaigoItemCheck kaigoItemCheck=new KaigoItemCheck();
	private KaigoComboData kaigoComboData=new KaigoComboData();
	/**
	 * Pads picked hours and minutes to two digits, so hour 9 and minute 5 display as "09:05".
	 */
	private DecimalFormat fmt=new DecimalFormat("00");
	private SetTime setTime=new SetTime();

	/**
	 * コンストラクタ
	 */
	public Kaigo5121(JDialog f,String title,boolean model,String p_mode,int p_id){
		// Builds and shows the modal dialog; setVisible(true) at the end blocks the caller until
		// the back button hides it. The order matters: setItem needs the panel from getJPanel, it
		// creates every control and loads data through setInitial, and only then can setGroup
		// enable or lock those controls for the mode.
		super(f,title,model);
		jDialog=this;
		tblmode=p_mode;
		tblid=p_id;
		GetWindowSize size=new GetWindowSize();
		/**
		 * ウィンドウのサイズを相対的にセットします
		 */
		size=new GetWindowSize();
		// Gets the window width and height from the 470 by 855 design size and the current OS
		// name. The result is applied as width, then height.
		int[] dimension=size.calcSize(CommonArea.osName,470,855);
		setSize(dimension[0],dimension[1]);
		setLocationRelativeTo(null);	//自動センター表示
		add(getJPanel(),null);			//作業用パネルの生成
		setItem();
		// Starts on the Sunday slice; setGroup selects this toggle and displays its rows when the
		// mode is add or mdy.
		savweek=0;
		setGroup(tblmode);				//フィールドの制御
		setVisible(true);
	}
	/**
	 * JPanelの作成
	 * @return
	 */
	private JPanel getJPanel(){
		// Created once. The null layout means every control is placed by its own setBounds
		// coordinates.
		if( jPanel==null ){
			jPanel = new JPanel();
			//作業エリア
			jPanel.setBackground( new Color(240, 255, 255));
			jPanel.setPreferredSize( new Dimension(470, 855) );
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/**
	 * ［戻る］ボタンの設定
	 */
	private JButton getBtnend() {
		if(btnend==null){
			btnend=new JButton();
			btnend.setBounds(new Rectangle(370, 10, 79, 29));
			btnend.setText("戻る");
			btnend.setFocusable(false);
			// Hiding the modal dialog releases the caller blocked in the constructor.
			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e){
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	/**
	 * [更新]ボタンの設定
	 * @return
	 */
	private JButton getBtnupt(){
		if(btnupt==null){
			btnupt=new JButton();
			btnupt.setBounds(new Rectangle(290, 775, 79, 29));
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			// Validates everything first. Only after that does it store the visible weekday with
			// setTable, so edits made since the last toggle switch reach the tbl arrays that
			// updateRtn writes. After a successful database call the dialog switches to "rtn",
			// which leaves only the back button usable, so a second press cannot repeat the
			// action.
			btnupt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e){
					itemName="btnupt";
					if(chkItem()){
						setTable(savweek);
						setDisplay(savweek);
						if(tblmode.equals("add")){
							if(helpInsert()){
								setGroup("rtn");
								lblmsg.setText("登録しました。");
							}
						}
						if(tblmode.equals("mdy")){
							if(helpUpdate()){
								setGroup("rtn");
								lblmsg.setText("更新しました。");
							}
						}
						if(tblmode.equals("del")){
							if(helpDelete()){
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
	/**
	 * ［取消］ボタンの設定
	 * @return
	 */
	private JButton getBtncan(){
		if(btncan==null){
			btncan=new JButton();
			btncan.setBounds(new Rectangle(370, 775, 79, 29));
			btncan.setText("取消");
			btncan.setFocusable(false);
			// Reloads the record and its unavailable times from the database, dropping unsaved
			// edits, then reapplies the caller's mode.
			btncan.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e){
					setInitial();
					setGroup(tblmode);
				}
			});
		}
		return btncan;
	}
	/**
	 * ヘルパーの氏名コントロールの作成
	 * @return
	 */
	private JTextField getTxtname1(){
		// Creates the first name field. Enter (key code 10) runs the full chkItem check, and
		// leaving the field checks just this field.
		if(txtname1==null){
			txtname1=new JTextField();
			txtname1.setBounds(100, 50, 69, 24);
			txtname1.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						chkItem();
					}
				}
			});
			txtname1.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					// Limits the input method to kanji while the field has focus and paints the
					// field yellow. Recording itemName here lets focusLost tell whether its own
					// check should run.
					Character.Subset[] subsets=null;
					subsets=new Character.Subset[]{ InputSubset.KANJI };
					txtname1.getInputContext().setCharacterSubsets(subsets);
					txtname1.setBackground(new Color(255,255,0));
					itemName="txtname1";
				}
				@Override
				public void focusLost(FocusEvent e){				
					txtname1.setBackground(new Color(255,255,255));
					if(itemName.equals("txtname1")){
						chkName1();
					}
				}
			});
		}
		return txtname1;
	}
	/**
	 * Second name part, set up like the first. Its check chkName2 passes false where chkName1
	 * passes true as the second argument of checkname.
	 */
	private JTextField getTxtname2(){
		if(txtname2==null){
			txtname2=new JTextField();
			txtname2.setBounds(170, 50, 69, 24);
			txtname2.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						chkItem();
					}
				}
			});
			txtname2.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets=null;
					subsets=new Character.Subset[]{ InputSubset.KANJI };
					txtname2.getInputContext().setCharacterSubsets(subsets);
					txtname2.setBackground(new Color(255,255,0));
					itemName="txtname2";
				}
				@Override
				public void focusLost(FocusEvent e){				
					txtname2.setBackground(new Color(255,255,255));
					if(itemName.equals("txtname2")){
						chkName2();
					}
				}
			});
		}
		return txtname2;
	}
	/**
	 * ヘルパーのフリガナコントロールの作成
	 * @return
	 */
	private JTextField getTxtkana1(){
		// Creates the first reading field. Its focus handler limits the input method to the
		// katakana block instead of kanji.
		if(txtkana1==null){
			txtkana1=new JTextField();
			txtkana1.setBounds(100, 75, 69, 24);
			txtkana1.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						chkItem();
					}
				}
			});
			txtkana1.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets=null;
					subsets=new Character.Subset[]{ Character.UnicodeBlock.KATAKANA };
					txtkana1.getInputContext().setCharacterSubsets(subsets);
					txtkana1.setBackground(new Color(255,255,0));
					itemName="txtkana1";
				}
				@Override
				public void focusLost(FocusEvent e){				
					txtkana1.setBackground(new Color(255,255,255));
					if(itemName.equals("txtkana1")){
						chkKana1();
					}
				}
			});
		}
		return txtkana1;
	}
	private JTextField getTxtkana2(){
		// Second reading field, set up like the first and checked by chkKana2.
		if(txtkana2==null){
			txtkana2=new JTextField();
			txtkana2.setBounds(170, 75, 69, 24);
			txtkana2.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						chkItem();
					}
				}
			});
			txtkana2.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets=null;
					subsets=new Character.Subset[]{ Character.UnicodeBlock.KATAKANA };
					txtkana2.getInputContext().setCharacterSubsets(subsets);
					txtkana2.setBackground(new Color(255,255,0));
					itemName="txtkana2";
				}
				@Override
				public void focusLost(FocusEvent e){				
					txtkana2.setBackground(new Color(255,255,255));
					if(itemName.equals("txtkana2")){
						chkKana2();
					}
				}
			});
		}
		return txtkana2;
	}
	/**
	 * 業務開始年月日コントロールの作成
	 * @return
	 */
	private JTextField getTxtsyy(){
		// Creates the start-year field. Date fields pass null to setCharacterSubsets, which
		// removes any input restriction left by a name field, and check themselves with checkyear,
		// checkmonth or checkdate when they lose focus.
		if(txtsyy==null){
			txtsyy=new JTextField();
			txtsyy.setBounds(100, 100, 59, 24);
			txtsyy.setHorizontalAlignment(SwingConstants.CENTER);
			txtsyy.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						chkItem();
					}
				}
			});
			txtsyy.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					txtsyy.getInputContext().setCharacterSubsets(null);
					txtsyy.setBackground(new Color(255,255,0));
					itemName="txtsyy";
				}
				@Override
				public void focusLost(FocusEvent e){				
					txtsyy.setBackground(new Color(255,255,255));
					if(itemName.equals("txtsyy")){
						chkSyy();
					}
				}
			});
		}
		return txtsyy;
	}
	private JTextField getTxtsmm(){
		// Start month, placed at x 190 between the year and day fields and checked by chkSmm.
		if(txtsmm==null){
			txtsmm=new JTextField();
			txtsmm.setBounds(190, 100, 29, 24);
			txtsmm.setHorizontalAlignment(SwingConstants.CENTER);
			txtsmm.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						chkItem();
					}
				}
			});
			txtsmm.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					txtsmm.getInputContext().setCharacterSubsets(null);
					txtsmm.setBackground(new Color(255,255,0));
					itemName="txtsmm";
				}
				@Override
				public void focusLost(FocusEvent e){				
					txtsmm.setBackground(new Color(255,255,255));
					if(itemName.equals("txtsmm")){
						chkSmm();
					}
				}
			});
		}
		return txtsmm;
	}
	private JTextField getTxtsdd(){
		// Start day, checked by chkSdd.
		if(txtsdd==null){
			txtsdd=new JTextField();
			txtsdd.setBounds(250, 100, 29, 24);
			txtsdd.setHorizontalAlignment(SwingConstants.CENTER);
			txtsdd.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						chkItem();
					}
				}
			});
			txtsdd.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					txtsdd.getInputContext().setCharacterSubsets(null);
					txtsdd.setBackground(new Color(255,255,0));
					itemName="txtsdd";
				}
				@Override
				public void focusLost(FocusEvent e){				
					txtsdd.setBackground(new Color(255,255,255));
					if(itemName.equals("txtsdd")){
						chkSdd();
					}
				}
			});
		}
		return txtsdd;
	}
	/**
	 * 業務終了年月日コントロールの作成
	 * @return
	 */
	private JTextField getTxteyy(){
		// Creates the end year field, one row below the start date at y 125. The end month and day
		// fields mirror the start ones.
		if(txteyy==null){
			txteyy=new JTextField();
			txteyy.setBounds(100, 125, 59, 24);
			txteyy.setHorizontalAlignment(SwingConstants.CENTER);
			txteyy.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						chkItem();
					}
				}
			});
			txteyy.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					txteyy.getInputContext().setCharacterSubsets(null);
					txteyy.setBackground(new Color(255,255,0));
					itemName="txteyy";
				}
				@Override
				public void focusLost(FocusEvent e){				
					txteyy.setBackground(new Color(255,255,255));
					if(itemName.equals("txteyy")){
						chkEyy();
					}
				}
			});
		}
		return txteyy;
	}
	private JTextField getTxtemm(){
		if(txtemm==null){
			txtemm=new JTextField();
			txtemm.setBounds(190, 125, 29, 24);
			txtemm.setHorizontalAlignment(SwingConstants.CENTER);
			txtemm.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						chkItem();
					}
				}
			});
			txtemm.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					txtemm.getInputContext().setCharacterSubsets(null);
					txtemm.setBackground(new Color(255,255,0));
					itemName="txtemm";
				}
				@Override
				public void focusLost(FocusEvent e){				
					txtemm.setBackground(new Color(255,255,255));
					if(itemName.equals("txtemm")){
						chkEmm();
					}
				}
			});
		}
		return txtemm;
	}
	private JTextField getTxtedd(){
		if(txtedd==null){
			txtedd=new JTextField();
			txtedd.setBounds(250, 125, 29, 24);
			txtedd.setHorizontalAlignment(SwingConstants.CENTER);
			txtedd.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						chkItem();
					}
				}
			});
			txtedd.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					txtedd.getInputContext().setCharacterSubsets(null);
					txtedd.setBackground(new Color(255,255,0));
					itemName="txtedd";
				}
				@Override
				public void focusLost(FocusEvent e){				
					txtedd.setBackground(new Color(255,255,255));
					if(itemName.equals("txtedd")){
						chkEdd();
					}
				}
			});
		}
		return txtedd;
	}
	/**
	 * サービス不可種別コントロールの作成
	 * @return
	 */
	private JComboBox<String> getCmbkind1(){
		// Creates the first service-exclusion kind combo. setCmbkind fills it later, and
		// setFocusable(false) keeps it out of the focus cycle so it is used with the mouse.
		if( cmbgroup1==null ){
			cmbgroup1=new JComboBox<String>();
			cmbgroup1.setBounds(100,150,119,24);
			cmbgroup1.setBackground(Color.WHITE);
			cmbgroup1.setMaximumRowCount(12);
			cmbgroup1.setFocusable(false);
			cmbgroup1.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});			
		}
		return cmbgroup1;
	}
	private JComboBox<String> getCmbkind2(){
		// The five kind combos share one layout, 25 pixels apart at y 150, 175, 200, 225 and 250,
		// and all get the same item list.
		if( cmbgroup2==null ){
			cmbgroup2=new JComboBox<String>();
			cmbgroup2.setBounds(100,175,119,24);
			cmbgroup2.setBackground(Color.WHITE);
			cmbgroup2.setMaximumRowCount(12);
			cmbgroup2.setFocusable(false);
			cmbgroup2.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});			
		}
		return cmbgroup2;
	}
	private JComboBox<String> getCmbkind3(){
		if( cmbgroup3==null ){
			cmbgroup3=new JComboBox<String>();
			cmbgroup3.setBounds(100,200,119,24);
			cmbgroup3.setBackground(Color.WHITE);
			cmbgroup3.setMaximumRowCount(12);
			cmbgroup3.setFocusable(false);
			cmbgroup3.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});			
		}
		return cmbgroup3;
	}
	private JComboBox<String> getCmbkind4(){
		if( cmbgroup4==null ){
			cmbgroup4=new JComboBox<String>();
			cmbgroup4.setBounds(100,225,119,24);
			cmbgroup4.setBackground(Color.WHITE);
			cmbgroup4.setMaximumRowCount(12);
			cmbgroup4.setFocusable(false);
			cmbgroup4.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});			
		}
		return cmbgroup4;
	}
	private JComboBox<String> getCmbkind5(){
		if( cmbgroup5==null ){
			cmbgroup5=new JComboBox<String>();
			cmbgroup5.setBounds(100,250,119,24);
			cmbgroup5.setBackground(Color.WHITE);
			cmbgroup5.setMaximumRowCount(12);
			cmbgroup5.setFocusable(false);
			cmbgroup5.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});			
		}
		return cmbgroup5;
	}
	/**
	 * 勤務不可データ
	 * @param ix
	 * @return
	 */
	private JToggleButton getTglWeek(int ix){
		// Creates the toggle for weekday ix (0 Sunday to 6 Saturday) at x=ix*50+100. Saturday sits
		// at 400 and, with width 49, ends at 449. setItem adds all seven toggles to one
		// ButtonGroup, so at most one shows as selected.
		if(tglweek[ix]==null){
			tglweek[ix]=new JToggleButton();
			int posx=(ix*50)+100;
			int posy=295;
			tglweek[ix].setBounds(new Rectangle(posx, posy,49,19));
			tglweek[ix].setText(aryweekname[ix]);
			// Enter validates and stores the slice on screen into the tbl arrays without switching
			// days.
			tglweek[ix].addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						if(chkItem()){
							setTable(savweek);
							setDisplay(savweek);						
						}
					}
				}			
			});
			tglweek[ix].addMouseListener(new MouseAdapter(){
				// Switches days only if chkItem passes. It stores the old slice, redisplays it so
				// its toggle color reflects the stored rows, then loads slice ix and records it in
				// savweek. On failure it reselects the toggle of the day still on screen, so the
				// selection and the rows shown do not diverge.
				public void mousePressed(MouseEvent e){
					if(tglweek[ix].isEnabled()){
						if(chkItem()){
							setTable(savweek);
							setDisplay(savweek);
							setDisplay(ix);
							savweek=ix;
						}else{
							tglweek[savweek].setSelected(true);
						}
					}
				}
			});
		}
		return tglweek[ix];
	}
	private JCheckBox getChkweek(int ix){
		// Creates the checkbox of row ix at y=ix*25+355, so row 0 is at 355 and row 5 at 480.
		if(chkweek[ix]==null){
			chkweek[ix]=new JCheckBox();
			int posx=20;
			int posy=(ix*25)+355;
			chkweek[ix].setBounds(new Rectangle(posx, posy, 79, 24));
			chkweek[ix].setText(aryweekcunt[ix]);
			chkweek[ix].setOpaque(false);
			chkweek[ix].setHorizontalAlignment(SwingConstants.CENTER);
			chkweek[ix].addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						if(chkItem()){
							setTable(savweek);
							setDisplay(savweek);						
						}
					}
				}			
			});
			chkweek[ix].addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// Checking a row enables its four time fields and fills pair 1 with 00:00 to
					// 24:00 (0 to 1440 minutes) and pair 2 with nothing. Unchecking clears the
					// texts and disables them; the gmn values stay, but setTable writes zeros for
					// any unchecked row.
					if(chkweek[ix].isSelected()){
						txtsweek1[ix].setEnabled(true);
						txteweek1[ix].setEnabled(true);
						txtsweek2[ix].setEnabled(true);
						txteweek2[ix].setEnabled(true);
						txtsweek1[ix].setText("00:00");
						txteweek1[ix].setText("24:00");
						txtsweek2[ix].setText("");
						txteweek2[ix].setText("");
						gmnstime1[ix]=0;
						gmnetime1[ix]=1440;
						gmnstime2[ix]=0;
						gmnetime2[ix]=0;
					}else{
						clearTime(ix);
						txtsweek1[ix].setEnabled(false);
						txteweek1[ix].setEnabled(false);
						txtsweek2[ix].setEnabled(false);
						txteweek2[ix].setEnabled(false);
					}
				}
			});
		}
		return chkweek[ix];
	}
	private JTextField getTxtsweek1(int ix1){
		// Creates the start field of pair 1 for row ix1. It is not editable, so the time picker
		// opened by a mouse press is the only way to change it.
		if(txtsweek1[ix1]==null){
			int posy=(ix1*25)+355;
			txtsweek1[ix1]=new JTextField();
			txtsweek1[ix1].setBounds(100, posy, 84, 24);
			txtsweek1[ix1].setEditable(false);
			txtsweek1[ix1].setBackground(new Color(255,255,255));
			txtsweek1[ix1].setHorizontalAlignment(SwingConstants.CENTER);
			txtsweek1[ix1].addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						if(chkItem()){
							setTable(savweek);
							setDisplay(savweek);						
						}
					}
				}			
			});
			txtsweek1[ix1].addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					// Opens the picker only when the row is checked and the field is focusable;
					// setGroup turns focusability off in the "del" and "rtn" modes. The picker is
					// a modal dialog, so its static swTime, savhh and savmm are read after it
					// closes, and swTime false leaves the value alone. Picking 9 and 30 stores 570
					// and shows 09:30.
					if(chkweek[ix1].isSelected()){
						if(txtsweek1[ix1].isFocusable()){
							int wrkstime=gmnstime1[ix1];
							new KaigoTimePicker(jDialog,"開始(TimePicker)",true,wrkstime);
							if(KaigoTimePicker.swTime){
								int ansshh=KaigoTimePicker.savhh;
								int anssmm=KaigoTimePicker.savmm;
								gmnstime1[ix1]=(ansshh*60)+anssmm;
								String wrktime=fmt.format(ansshh)+":"+fmt.format(anssmm);
								txtsweek1[ix1].setText(wrktime);
							}
						}
					}
				}
			});
		}
		return txtsweek1[ix1];
	}
	private JTextField getTxteweek1(int ix1){
		// End field of pair 1. It works like the start field, except for the picker's starting
		// value.
		if(txteweek1[ix1]==null){
			int posy=(ix1*25)+355;
			txteweek1[ix1]=new JTextField();
			txteweek1[ix1].setBounds(185, posy, 84, 24);
			txteweek1[ix1].setEditable(false);
			txteweek1[ix1].setBackground(new Color(255,255,255));
			txteweek1[ix1].setHorizontalAlignment(SwingConstants.CENTER);
			txteweek1[ix1].addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						if(chkItem()){
							setTable(savweek);
							setDisplay(savweek);						
						}
					}
				}			
			});
			txteweek1[ix1].addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					if(chkweek[ix1].isSelected()){
						if(txteweek1[ix1].isFocusable()){
							int wrketime=0;
							// An end still at 0 opens the picker at 1440 (24:00) instead of
							// midnight.
							if(gmnetime1[ix1]!=0){
								wrketime=gmnetime1[ix1];
							}else{
								wrketime=1440;
							}
							new KaigoTimePicker(jDialog,"終了(TimePicker)",true,wrketime);
							if(KaigoTimePicker.swTime){
								int ansehh=KaigoTimePicker.savhh;
								int ansemm=KaigoTimePicker.savmm;
								gmnetime1[ix1]=(ansehh*60)+ansemm;
								String wrktime=fmt.format(ansehh)+":"+fmt.format(ansemm);
								txteweek1[ix1].setText(wrktime);
							}
						}
					}
				}
			});
		}
		return txteweek1[ix1];
	}
	private JTextField getTxtsweek2(int ix1){
		// Start field of pair 2, with the same picker flow as pair 1 but writing gmnstime2.
		if(txtsweek2[ix1]==null){
			int posy=(ix1*25)+355;
			txtsweek2[ix1]=new JTextField();
			txtsweek2[ix1].setBounds(280, posy, 84, 24);
			txtsweek2[ix1].setEditable(false);
			txtsweek2[ix1].setBackground(new Color(255,255,255));
			txtsweek2[ix1].setHorizontalAlignment(SwingConstants.CENTER);
			txtsweek2[ix1].addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						if(chkItem()){
							setTable(savweek);
							setDisplay(savweek);						
						}
					}
				}			
			});
			txtsweek2[ix1].addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					if(chkweek[ix1].isSelected()){
						if(txtsweek2[ix1].isFocusable()){
							int wrkstime=gmnstime2[ix1];
							new KaigoTimePicker(jDialog,"開始(TimePicker)",true,wrkstime);
							if(KaigoTimePicker.swTime){
								int ansshh=KaigoTimePicker.savhh;
								int anssmm=KaigoTimePicker.savmm;
								gmnstime2[ix1]=(ansshh*60)+anssmm;
								String wrktime=fmt.format(ansshh)+":"+fmt.format(anssmm);
								txtsweek2[ix1].setText(wrktime);
							}
						}
					}
				}
			});
		}
		return txtsweek2[ix1];
	}
	private JTextField getTxteweek2(int ix1){
		// End field of pair 2; like pair 1, an end of 0 opens the picker at 1440.
		if(txteweek2[ix1]==null){
			int posy=(ix1*25)+355;
			txteweek2[ix1]=new JTextField();
			txteweek2[ix1].setBounds(365, posy, 84, 24);
			txteweek2[ix1].setEditable(false);
			txteweek2[ix1].setBackground(new Color(255,255,255));
			txteweek2[ix1].setHorizontalAlignment(SwingConstants.CENTER);
			txteweek2[ix1].addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						if(chkItem()){
							setTable(savweek);
							setDisplay(savweek);						
						}
					}
				}			
			});
			txteweek2[ix1].addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					if(chkweek[ix1].isSelected()){
						if(txteweek2[ix1].isFocusable()){
							int wrketime=0;
							if(gmnetime2[ix1]!=0){
								wrketime=gmnetime2[ix1];
							}else{
								wrketime=1440;
							}
							new KaigoTimePicker(jDialog,"終了(TimePicker)",true,wrketime);
							if(KaigoTimePicker.swTime){
								int ansehh=KaigoTimePicker.savhh;
								int ansemm=KaigoTimePicker.savmm;
								gmnetime2[ix1]=(ansehh*60)+ansemm;
								String wrktime=fmt.format(ansehh)+":"+fmt.format(ansemm);
								txteweek2[ix1].setText(wrktime);
							}
						}
					}
				}
			});
		}
		return txteweek2[ix1];
	}
	/**
	 * 祝祭日チェックボックスの作成
	 * @return
	 */
	private JCheckBox getChkholi(){
		// Creates the holiday checkbox at y 505, one row below the fifth-week row at 480.
		// Unchecking calls clearTime(7), where any index from 7 up selects the holiday fields.
		if(chkholi==null){
			chkholi=new JCheckBox();
			int posx=20;
			int posy=505;
			chkholi.setBounds(new Rectangle(posx, posy, 79, 24));
			chkholi.setText("祝祭日");
			chkholi.setOpaque(false);
			chkholi.setHorizontalAlignment(SwingConstants.CENTER);
			chkholi.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						if(chkItem()){
							setTable(savweek);
							setDisplay(savweek);						
						}
					}
				}
			});
			chkholi.addActionListener(new ActionListener() {			
				public void actionPerformed(ActionEvent e){
					if(chkholi.isSelected()){
						txtsholi1.setEnabled(true);
						txteholi1.setEnabled(true);
						txtsholi2.setEnabled(true);
						txteholi2.setEnabled(true);
						txtsholi1.setText("00:00");
						txteholi1.setText("24:00");
						txtsholi2.setText("");
						txteholi2.setText("");
						gmnsholi1=0;
						gmneholi1=1440;
						gmnsholi2=0;
						gmneholi2=0;
					}else{
						clearTime(7);
						txtsholi1.setEnabled(false);
						txteholi1.setEnabled(false);
						txtsholi2.setEnabled(false);
						txteholi2.setEnabled(false);
					}
				}
			});	
		}
		return chkholi;
	}
	private JTextField getTxtsholi1(){
		// Holiday start of pair 1; its picker writes gmnsholi1.
		if(txtsholi1==null){
			txtsholi1=new JTextField();
			txtsholi1.setBounds(100, 505, 84, 24);
			txtsholi1.setEditable(false);
			txtsholi1.setBackground(new Color(255,255,255));
			txtsholi1.setHorizontalAlignment(SwingConstants.CENTER);
			txtsholi1.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						if(chkItem()){
							setTable(savweek);
							setDisplay(savweek);						
						}
					}
				}			
			});
			txtsholi1.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					if(chkholi.isSelected()){
						if(txtsholi1.isFocusable()){
							int wrkstime=gmnsholi1;
							new KaigoTimePicker(jDialog,"開始(TimePicker)",true,wrkstime);
							if(KaigoTimePicker.swTime){
								int ansehh=KaigoTimePicker.savhh;
								int ansemm=KaigoTimePicker.savmm;
								gmnsholi1=(ansehh*60)+ansemm;
								String wrktime=fmt.format(ansehh)+":"+fmt.format(ansemm);
								txtsholi1.setText(wrktime);
							}
						}
					}
				}
			});
		}
		return txtsholi1;
	}
	private JTextField getTxteholi1(){
		if(txteholi1==null){
			txteholi1=new JTextField();
			txteholi1.setBounds(185, 505, 84, 24);
			txteholi1.setEditable(false);
			txteholi1.setBackground(new Color(255,255,255));
			txteholi1.setHorizontalAlignment(SwingConstants.CENTER);
			txteholi1.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						if(chkItem()){
							setTable(savweek);
							setDisplay(savweek);						
						}
					}
				}			
			});
			txteholi1.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					if(chkholi.isSelected()){
						if(txteholi1.isFocusable()){
							// Unlike the weekday end pickers, the holiday end passes its value as
							// is, so an end still at 0 opens at 00:00.
							int wrketime=0;
							wrketime=gmneholi1;
							new KaigoTimePicker(jDialog,"終了(TimePicker)",true,wrketime);
							if(KaigoTimePicker.swTime){
								int ansehh=KaigoTimePicker.savhh;
								int ansemm=KaigoTimePicker.savmm;
								gmneholi1=(ansehh*60)+ansemm;
								String wrktime=fmt.format(ansehh)+":"+fmt.format(ansemm);
								txteholi1.setText(wrktime);
							}
						}
					}
				}
			});
		}
		return txteholi1;
	}
	private JTextField getTxtsholi2(){
		if(txtsholi2==null){
			txtsholi2=new JTextField();
			txtsholi2.setBounds(280, 505, 84, 24);
			txtsholi2.setEditable(false);
			txtsholi2.setBackground(new Color(255,255,255));
			txtsholi2.setHorizontalAlignment(SwingConstants.CENTER);
			txtsholi2.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						if(chkItem()){
							setTable(savweek);
							setDisplay(savweek);						
						}
					}
				}			
			});
			txtsholi2.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					if(chkholi.isSelected()){
						if(txtsholi2.isFocusable()){
							int wrkstime=gmnsholi2;
							new KaigoTimePicker(jDialog,"開始(TimePicker)",true,wrkstime);
							if(KaigoTimePicker.swTime){
								int ansehh=KaigoTimePicker.savhh;
								int ansemm=KaigoTimePicker.savmm;
								gmnsholi2=(ansehh*60)+ansemm;
								String wrktime=fmt.format(ansehh)+":"+fmt.format(ansemm);
								txtsholi2.setText(wrktime);
							}
						}
					}
				}
			});
		}
		return txtsholi2;
	}
	private JTextField getTxteholi2(){
		if(txteholi2==null){
			txteholi2=new JTextField();
			txteholi2.setBounds(365, 505, 84, 24);
			txteholi2.setEditable(false);
			txteholi2.setBackground(new Color(255,255,255));
			txteholi2.setHorizontalAlignment(SwingConstants.CENTER);
			txteholi2.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						if(chkItem()){
							setTable(savweek);
							setDisplay(savweek);						
						}
					}
				}			
			});
			txteholi2.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent e){
					if(chkholi.isSelected()){
						if(txteholi2.isFocusable()){
							int wrketime=0;
							wrketime=gmneholi2;
							new KaigoTimePicker(jDialog,"終了(TimePicker)",true,wrketime);
							if(KaigoTimePicker.swTime){
								int ansehh=KaigoTimePicker.savhh;
								int ansemm=KaigoTimePicker.savmm;
								gmneholi2=(ansehh*60)+ansemm;
								String wrktime=fmt.format(ansehh)+":"+fmt.format(ansemm);
								txteholi2.setText(wrktime);
							}
						}
					}
				}
			});
		}
		return txteholi2;
	}
	/**
	 * 性別プルダウンの作成
	 * @return
	 */
	private JComboBox<String> getCmbsex(){
		// The leading blank item lets the sex be left unset, and that blank is what gets stored.
		// The action listener does nothing.
		if( cmbsex==null ){
			cmbsex=new JComboBox<String>();
			cmbsex.setBounds(100,550,69,24);
			cmbsex.setBackground(Color.WHITE);
			cmbsex.addItem("");
			cmbsex.addItem("男性");
			cmbsex.addItem("女性");
			cmbsex.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==KeyEvent.VK_ENTER){
						chkItem();
					}
				}
			});			
			cmbsex.addActionListener(new ActionListener(){			
				public void actionPerformed(ActionEvent e){
				}
			});
		}
		return cmbsex;
	}
	/**
	 * 郵便番号コントロールの作成
	 * @return
	 */
	private JTextField getTxtzip(){
		// Postal code field. Like telephone, fax and mail, it clears the input-method restriction
		// on focus, while the two address fields and memo limit input to kanji as the name fields
		// do.
		if(txtzip==null){
			txtzip=new JTextField();
			txtzip.setBounds(100, 575, 69, 24);
			txtzip.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						chkItem();
					}
				}
			});
			txtzip.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					txtzip.getInputContext().setCharacterSubsets(null);
					txtzip.setBackground(new Color(255,255,0));
					itemName="txtzip";
				}
				@Override
				public void focusLost(FocusEvent e){				
					txtzip.setBackground(new Color(255,255,255));
					if(itemName.equals("txtzip")){
						chkZip();
					}
				}
			});
		}
		return txtzip;
	}
	/**
	 * 住所１コントロールの作成
	 * @return
	 */
	private JTextField getTxtaddr1(){
		if(txtaddr1==null){
			txtaddr1=new JTextField();
			txtaddr1.setBounds(100, 600, 279, 24);
			txtaddr1.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						chkItem();
					}
				}
			});
			txtaddr1.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets=null;
					subsets=new Character.Subset[]{ InputSubset.KANJI };
					txtaddr1.getInputContext().setCharacterSubsets(subsets);
					txtaddr1.setBackground(new Color(255,255,0));
					itemName="txtaddr1";
				}
				@Override
				public void focusLost(FocusEvent e){				
					txtaddr1.setBackground(new Color(255,255,255));
					if(itemName.equals("txtaddr1")){
						chkAddr1();
					}
				}
			});
		}
		return txtaddr1;
	}
	/**
	 * 住所２コントロールの作成
	 * @return
	 */
	private JTextField getTxtaddr2(){
		if(txtaddr2==null){
			txtaddr2=new JTextField();
			txtaddr2.setBounds(100, 625, 279, 24);
			txtaddr2.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						chkItem();
					}
				}
			});
			txtaddr2.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets=null;
					subsets=new Character.Subset[]{ InputSubset.KANJI };
					txtaddr2.getInputContext().setCharacterSubsets(subsets);
					txtaddr2.setBackground(new Color(255,255,0));
					itemName="txtaddr2";
				}
				@Override
				public void focusLost(FocusEvent e){				
					txtaddr2.setBackground(new Color(255,255,255));
					if(itemName.equals("txtaddr2")){
						chkAddr2();
					}
				}
			});
		}
		return txtaddr2;
	}
	/**
	 * 電話番号コントロールの作成
	 * @return
	 */
	private JTextField getTxttel(){
		if(txttel==null){
			txttel=new JTextField();
			txttel.setBounds(100, 650, 109, 24);
			txttel.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						chkItem();
					}
				}
			});
			txttel.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					txttel.getInputContext().setCharacterSubsets(null);
					txttel.setBackground(new Color(255,255,0));
					itemName="txttel";
				}
				@Override
				public void focusLost(FocusEvent e){				
					txttel.setBackground(new Color(255,255,255));
					if(itemName.equals("txttel")){
						chkTel();
					}
				}
			});
		}
		return txttel;
	}
	/**
	 * ＦＡＸ番号コントロールの作成
	 * @return
	 */
	private JTextField getTxtfax(){
		if(txtfax==null){
			txtfax=new JTextField();
			txtfax.setBounds(100, 675, 109, 24);
			txtfax.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						chkItem();
					}
				}
			});
			txtfax.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					txtfax.getInputContext().setCharacterSubsets(null);
					txtfax.setBackground(new Color(255,255,0));
					itemName="txtfax";
				}
				@Override
				public void focusLost(FocusEvent e){				
					txtfax.setBackground(new Color(255,255,255));
					if(itemName.equals("txtfax")){
						chkFax();
					}
				}
			});
		}
		return txtfax;
	}
	/**
	 * メールアドレスコントロールの作成
	 * @return
	 */
	private JTextField getTxtmail(){
		if(txtmail==null){
			txtmail=new JTextField();
			txtmail.setBounds(100, 700, 279, 24);
			txtmail.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						chkItem();
					}
				}
			});
			txtmail.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					txtmail.getInputContext().setCharacterSubsets(null);
					txtmail.setBackground(new Color(255,255,0));
					itemName="txtmail";
				}
				@Override
				public void focusLost(FocusEvent e){				
					txtmail.setBackground(new Color(255,255,255));
					if(itemName.equals("txtmail")){
						chkEmail();
					}
				}
			});
		}
		return txtmail;
	}
	/**
	 * メモコントロールの作成
	 * @return
	 */
	private JTextField getTxtmemo(){
		if(txtmemo==null){
			txtmemo=new JTextField();
			txtmemo.setBounds(100, 725, 279, 24);
			txtmemo.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==10){
						chkItem();
					}
				}
			});
			txtmemo.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets=null;
					subsets=new Character.Subset[]{ InputSubset.KANJI };
					txtmemo.getInputContext().setCharacterSubsets(subsets);
					txtmemo.setBackground(new Color(255,255,0));
					itemName="txtmemo";
				}
				@Override
				public void focusLost(FocusEvent e){				
					txtmemo.setBackground(new Color(255,255,255));
					if(itemName.equals("txtmemo")){
						chkMemo();
					}
				}

			});
		}
		return txtmemo;
	}
	/**
	 * ラベルの設定
	 */
	private void setItem(){
		// Creates every label and control and adds them to the panel, then loads data with
		// setInitial. The getters must all run before setInitial, setGroup and setDisplay, which
		// use the controls directly.
		lblname=new JLabel();
		setLabel(lblname,20,50,79,24,"氏名",Color.RED);				//0:作業ラベル,1:X座標,Y座標,横幅,縦幅,3:ラベル名称
		jPanel.add(lblname);
		lblkana=new JLabel();
		setLabel(lblkana,20,75,79,24,"ｶﾅ氏名",Color.red);//0:作業ラベル,1:X座標,Y座標,横幅,縦幅,3:ラベル名称
		jPanel.add(lblkana);
		lblsymd=new JLabel();
		setLabel(lblsymd,20,100,79,24,"業務開始",Color.black);		//0:作業ラベル,1:X座標,Y座標,横幅,縦幅,3:ラベル名称
		jPanel.add(lblsymd);
		lblsyy=new JLabel();
		setLabel(lblsyy,160,100,29,24,"年",Color.black);			//0:作業ラベル,1:X座標,Y座標,横幅,縦幅,3:ラベル名称
		jPanel.add(lblsyy);
		lblsmm=new JLabel();
		setLabel(lblsmm,220,100,29,24,"月",Color.black);				//0:作業ラベル,1:X座標,Y座標,横幅,縦幅,3:ラベル名称
		jPanel.add(lblsmm);
		lblsdd=new JLabel();
		setLabel(lblsdd,280,100,29,24,"日",Color.black);				//0:作業ラベル,1:X座標,Y座標,横幅,縦幅,3:ラベル名称
		jPanel.add(lblsdd);
		lbleymd=new JLabel();
		setLabel(lbleymd,20,125,79,24,"業務終了",Color.black);		//0:作業ラベル,1:X座標,Y座標,横幅,縦幅,3:ラベル名称
		jPanel.add(lbleymd);
		lbleyy=new JLabel();
		setLabel(lbleyy,160,125,29,24,"年",Color.black);				//0:作業ラベル,1:X座標,Y座標,横幅,縦幅,3:ラベル名称
		jPanel.add(lbleyy);
		lblemm=new JLabel();
		setLabel(lblemm,220,125,29,24,"月",Color.black);				//0:作業ラベル,1:X座標,Y座標,横幅,縦幅,3:ラベル名称
		jPanel.add(lblemm);
		lbledd=new JLabel();
		setLabel(lbledd,280,125,29,24,"日",Color.black);				//0:作業ラベル,1:X座標,Y座標,横幅,縦幅,3:ラベル名称
		jPanel.add(lbledd);
		lblnggroup=new JLabel();
		// The height of 124 lets one label span all five kind combo rows, y 150 to 274.
		setLabel(lblnggroup,20,150,79,124,"サービス不可",Color.black);//0:作業ラベル,1:X座標,Y座標,横幅,縦幅,3:ラベル名称
		jPanel.add(lblnggroup);
		lblguide=new JLabel();
		lblguide.setBounds(70,275,300,19);
		lblguide.setHorizontalAlignment(SwingConstants.CENTER);
		lblguide.setForeground(new Color(0,0,255));
		lblguide.setBackground(new Color(0,0,0));
		lblguide.setText("勤務できない曜日、週、時間を入力してください。");
		jPanel.add(lblguide);
		lbltitle1=new JLabel();
		lbltitle1.setBounds(100,315,169,19);
		lbltitle1.setHorizontalAlignment(SwingConstants.CENTER);
		lbltitle1.setBackground(new Color(230,230,230));
		lbltitle1.setOpaque(true);
		lbltitle1.setBorder(new LineBorder(Color.black));
		lbltitle1.setText("１");
		jPanel.add(lbltitle1);
		lbltitle2=new JLabel();
		lbltitle2.setBounds(280,315,169,19);
		lbltitle2.setHorizontalAlignment(SwingConstants.CENTER);
		lbltitle2.setBackground(new Color(230,230,230));
		lbltitle2.setOpaque(true);
		lbltitle2.setBorder(new LineBorder(Color.black));
		lbltitle2.setText("２");
		jPanel.add(lbltitle2);
		lblstime1=new JLabel();
		lblstime1.setBounds(100,335,84,19);
		lblstime1.setHorizontalAlignment(SwingConstants.CENTER);
		lblstime1.setBackground(new Color(230,230,230));
		lblstime1.setOpaque(true);
		lblstime1.setBorder(new LineBorder(Color.black));
		lblstime1.setText("開始");
		jPanel.add(lblstime1);
		lbletime1=new JLabel();
		lbletime1.setBounds(185,335,84,19);
		lbletime1.setHorizontalAlignment(SwingConstants.CENTER);
		lbletime1.setBackground(new Color(230,230,230));
		lbletime1.setOpaque(true);
		lbletime1.setBorder(new LineBorder(Color.black));
		lbletime1.setText("終了");
		jPanel.add(lbletime1);
		lblstime2=new JLabel();
		lblstime2.setBounds(280,335,84,19);
		lblstime2.setHorizontalAlignment(SwingConstants.CENTER);
		lblstime2.setBackground(new Color(230,230,230));
		lblstime2.setOpaque(true);
		lblstime2.setBorder(new LineBorder(Color.black));
		lblstime2.setText("開始");
		jPanel.add(lblstime2);
		lbletime2=new JLabel();
		lbletime2.setBounds(365,335,84,19);
		lbletime2.setHorizontalAlignment(SwingConstants.CENTER);
		lbletime2.setBackground(new Color(230,230,230));
		lbletime2.setOpaque(true);
		lbletime2.setBorder(new LineBorder(Color.black));
		lbletime2.setText("終了");
		jPanel.add(lbletime2);
		lblsex=new JLabel();
		setLabel(lblsex,20,550,79,24,"性別",Color.black);		//0:作業ラベル,1:X座標,Y座標,横幅,縦幅,3:ラベル名称
		jPanel.add(lblsex);
		lblzip=new JLabel();
		setLabel(lblzip,20,575,79,24,"〒",Color.black);		//0:作業ラベル,1:X座標,Y座標,横幅,縦幅,3:ラベル名称
		jPanel.add(lblzip);
		lbladdr=new JLabel();
		setLabel(lbladdr,20,600,79,49,"住所",Color.black);	//0:作業ラベル,1:X座標,Y座標,横幅,縦幅,3:ラベル名称
		jPanel.add(lbladdr);
		lbltel=new JLabel();
		setLabel(lbltel,20,650,79,24,"電話番号",Color.black);	//0:作業ラベル,1:X座標,Y座標,横幅,縦幅,3:ラベル名称
		jPanel.add(lbltel);
		lblfax=new JLabel();
		setLabel(lblfax,20,675,79,24,"FAX番号",Color.black);		//0:作業ラベル,1:X座標,Y座標,横幅,縦幅,3:ラベル名称
		jPanel.add(lblfax);
		lblmail=new JLabel();
		setLabel(lblmail,20,700,79,24,"ﾒｰﾙｱﾄﾞﾚｽ",Color.black);	//0:作業ラベル,1:X座標,Y座標,横幅,縦幅,3:ラベル名称
		jPanel.add(lblmail);
		lblmemo=new JLabel();
		setLabel(lblmemo,20,725,79,24,"メモ",Color.black);		//0:作業ラベル,1:X座標,Y座標,横幅,縦幅,3:ラベル名称
		jPanel.add(lblmemo);
		lblmsg=new JLabel();
		lblmsg.setBounds(20,750,300,24);
		lblmsg.setForeground(Color.red);
		lblmsg.setOpaque(false);
		lblmsg.setText("");
		jPanel.add(lblmsg);
		/*--------------------------------------------------------*/
		jPanel.add(getBtnend(),null);		//[戻る]ボタンの生成
		jPanel.add(getBtncan(),null);		//[取消]ボタンの生成
		jPanel.add(getBtnupt(),null);		//[更新]ボタンの生成
		jPanel.add(getTxtname1(),null);		//ヘルパーの姓氏コントロールの作成
		jPanel.add(getTxtname2(),null);		//ヘルパーの名氏コントロールの作成
		jPanel.add(getTxtkana1(),null);		//ヘルパーの姓フリガナコントロールの作成
		jPanel.add(getTxtkana2(),null);		//ヘルパーの名フリガナコントロールの作成
		jPanel.add(getTxtsyy(),null);		//業務開始年を表示
		jPanel.add(getTxtsmm(),null);		//業務開始月を表示
		jPanel.add(getTxtsdd(),null);		//業務開始日を表示
		jPanel.add(getTxteyy(),null);		//業務終了年を表示
		jPanel.add(getTxtemm(),null);		//業務終了月を表示
		jPanel.add(getTxtedd(),null);		//業務終了日を表示
		jPanel.add(getCmbkind1(),null);	//サービス不可種別一覧を表示
		jPanel.add(getCmbkind2(),null);	//サービス不可種別一覧を表示
		jPanel.add(getCmbkind3(),null);	//サービス不可種別一覧を表示
		jPanel.add(getCmbkind4(),null);	//サービス不可種別一覧を表示
		jPanel.add(getCmbkind5(),null);	//サービス不可種別一覧を表示
		// One group for the seven toggles, so selecting a day clears the previous one.
		group=new ButtonGroup();
		for(int i=0;i<7;i++){
			jPanel.add(getTglWeek(i),null);
			group.add(tglweek[i]);
		}
		// Adds, for each of the six rows, the checkbox and its four time fields. Row i of every
		// array shares the y position set by the getters.
		for(int i=0;i<6;i++){
			jPanel.add(getChkweek(i),null);
			jPanel.add(getTxtsweek1(i),null);
			jPanel.add(getTxteweek1(i),null);
			jPanel.add(getTxtsweek2(i),null);
			jPanel.add(getTxteweek2(i),null);
		}
		jPanel.add(getChkholi(),null);
		jPanel.add(getTxtsholi1(),null);
		jPanel.add(getTxteholi1(),null);
		jPanel.add(getTxtsholi2(),null);
		jPanel.add(getTxteholi2(),null);
		jPanel.add(getCmbsex(),null);		//性別プルダウンの作成
		jPanel.add(getTxtzip(),null);		//郵便番号の作成
		jPanel.add(getTxtaddr1(),null);	//住所１コントロールの作成
		jPanel.add(getTxtaddr2(),null);	//住所２コントロールの作成
		jPanel.add(getTxttel(),null);		//電話番号コントロールの作成
		jPanel.add(getTxtfax(),null);		//ＦＡＸ番号コントロールの作成
		jPanel.add(getTxtmail(),null);		//メールアドレスコントロールの作成
		jPanel.add(getTxtmemo(),null);		//メモコントロールの作成
		setInitial();
	}
	/**
	 * Shared style for the caption labels: grey opaque background, black border, centered text in
	 * the given color.
	 */
	private void setLabel(JLabel lnkname,int posx,int posy,int width,int height,String title,Color color){
		lnkname.setBounds(posx,posy,width,height);
		lnkname.setHorizontalAlignment(SwingConstants.CENTER);
		lnkname.setBackground(new Color(230,230,230));
		lnkname.setOpaque(true);
		lnkname.setBorder(new LineBorder(Color.black));
		lnkname.setForeground(color);
		lnkname.setText(title);
	}
	/**
	 * 変数の初期化とテーブルの読込み
	 */
	@SuppressWarnings("static-access")
	private void setInitial(){
		try{
			cnSQLite=new CnSQLite();
			dbHelp_Kind=new DbHelp_Kind();
			rsHelp_Kind=null;
			sqlQuery="";
			sqlQuery=sqlQuery+" SELECT";
			sqlQuery=sqlQuery+" help.*";
			// LEFT JOIN with IFNULL yields an empty name and 255 for each color when a kind id has
			// no kindtbl row, such as id 0.
			sqlQuery=sqlQuery+",IFNULL(kind1.name,'') AS ngkindname1";
			sqlQuery=sqlQuery+",IFNULL(kind1.red,255) AS red1,IFNULL(kind1.green,255) AS green1,IFNULL(kind1.blue,255) AS blue1";
			sqlQuery=sqlQuery+",IFNULL(kind2.name,'') AS ngkindname2";
			sqlQuery=sqlQuery+",IFNULL(kind2.red,255) AS red2,IFNULL(kind2.green,255) AS green2,IFNULL(kind2.blue,255) AS blue2";
			sqlQuery=sqlQuery+",IFNULL(kind3.name,'') AS ngkindname3";
			sqlQuery=sqlQuery+",IFNULL(kind3.red,255) AS red3,IFNULL(kind3.green,255) AS green3,IFNULL(kind3.blue,255) AS blue3";
			sqlQuery=sqlQuery+",IFNULL(kind4.name,'') AS ngkindname4";
			sqlQuery=sqlQuery+",IFNULL(kind4.red,255) AS red4,IFNULL(kind4.green,255) AS green4,IFNULL(kind4.blue,255) AS blue4";
			sqlQuery=sqlQuery+",IFNULL(kind5.name,'') AS ngkindname5";
			sqlQuery=sqlQuery+",IFNULL(kind5.red,255) AS red5,IFNULL(kind5.green,255) AS green5,IFNULL(kind5.blue,255) AS blue5";
			sqlQuery=sqlQuery+" FROM";
			sqlQuery=sqlQuery+" helptbl AS help";
			sqlQuery=sqlQuery+" LEFT JOIN kindtbl AS kind1 ON kind1.id = help.ngkindid1";
			sqlQuery=sqlQuery+" LEFT JOIN kindtbl AS kind2 ON kind2.id = help.ngkindid2";
			sqlQuery=sqlQuery+" LEFT JOIN kindtbl AS kind3 ON kind3.id = help.ngkindid3";
			sqlQuery=sqlQuery+" LEFT JOIN kindtbl AS kind4 ON kind4.id = help.ngkindid4";
			sqlQuery=sqlQuery+" LEFT JOIN kindtbl AS kind5 ON kind5.id = help.ngkindid5";
			sqlQuery=sqlQuery+" WHERE";
			sqlQuery=sqlQuery+" help.id  = "+tblid+"";
			rsHelp_Kind=dbHelp_Kind.readSequential(sqlQuery,prgname);
			// A null result is handled as no matching helper. Every field is blanked and tblid
			// reset to 0, which is the state the "add" mode works from.
			if(rsHelp_Kind!=null){
				tblid=rsHelp_Kind.getInt("id");
				tblname1=rsHelp_Kind.getString("name1");
				tblname2=rsHelp_Kind.getString("name2");
				tblkana1=rsHelp_Kind.getString("kana1");
				tblkana2=rsHelp_Kind.getString("kana2");
				tblsymd=rsHelp_Kind.getInt("usestart");
				tbleymd=rsHelp_Kind.getInt("useend");
				/**
				 * サービス不可種別
				 */
				tblkindid1=rsHelp_Kind.getInt("ngkindid1");
				tblgroupname1=rsHelp_Kind.getString("ngkindname1");
				tblkindid2=rsHelp_Kind.getInt("ngkindid2");
				tblgroupname2=rsHelp_Kind.getString("ngkindname2");
				tblkindid3=rsHelp_Kind.getInt("ngkindid3");
				tblgroupname3=rsHelp_Kind.getString("ngkindname3");
				tblkindid4=rsHelp_Kind.getInt("ngkindid4");
				tblgroupname4=rsHelp_Kind.getString("ngkindname4");
				tblkindid5=rsHelp_Kind.getInt("ngkindid5");
				tblgroupname5=rsHelp_Kind.getString("ngkindname5");
				tblsex=rsHelp_Kind.getString("sex");
				tblzip=rsHelp_Kind.getString("zip");
				tbladdr1=rsHelp_Kind.getString("addr1");
				tbladdr2=rsHelp_Kind.getString("addr2");
				tbltel=rsHelp_Kind.getString("tel");
				tblfax=rsHelp_Kind.getString("fax");
				tblmail=rsHelp_Kind.getString("mail");
				tblmemo=rsHelp_Kind.getString("memo");
				tbladddate=rsHelp_Kind.getString("adddate");
				tbluptdate=rsHelp_Kind.getString("uptdate");
			}else{
				tblid=0;
				tblname1="";
				tblname2="";
				tblkana1="";
				tblkana2="";
				tblsymd=0;
				tbleymd=0;
				/**
				 * サービス不可種別
				 */
				tblkindid1=0;
				tblgroupname1="";
				tblkindid2=0;
				tblgroupname2="";
				tblkindid3=0;
				tblgroupname3="";
				tblkindid4=0;
				tblgroupname4="";
				tblkindid5=0;
				tblgroupname5="";
				tblsex="";
				tblzip="";
				tbladdr1="";
				tbladdr2="";
				tbltel="";
				tblfax="";
				tblmail="";
				tblmemo="";
				tbladddate="";
				tbluptdate="";
			}
			/**
			 * 氏名の表示
			 */
			txtname1.setText(tblname1);
			txtname2.setText(tblname2);
			/**
			 * フリガナの表示
			 */
			txtkana1.setText(tblkana1);
			txtkana2.setText(tblkana2);
			/**
			 * サービス不可種別一覧を表示
			 */
			setCmbkind(0);
			/**
			 * 業務期間の表示
			 */
			if(tblsymd==0){
				txtsyy.setText("");
				txtsmm.setText("");
				txtsdd.setText("");
			}else{
				// Splits the yyyymmdd integer: for a value ending in 0407, (v%10000)/100 gives
				// month 4, v%100 gives day 7, and v/10000 gives the year.
				int wrksyy=tblsymd/10000;
				int wrksmm=(tblsymd%10000)/100;
				int wrksdd=(tblsymd%100);
				txtsyy.setText(Integer.toString(wrksyy));
				txtsmm.setText(Integer.toString(wrksmm));
				txtsdd.setText(Integer.toString(wrksdd));
			}
			if(tbleymd==0){
				txteyy.setText("");
				txtemm.setText("");
				txtedd.setText("");
			}else{
				int wrkeyy=tbleymd/10000;
				int wrkemm=(tbleymd%10000)/100;
				int wrkedd=(tbleymd%100);
				txteyy.setText(Integer.toString(wrkeyy));
				txtemm.setText(Integer.toString(wrkemm));
				txtedd.setText(Integer.toString(wrkedd));
			}
			/**
			 * サービス不可種別の選択
			 */
			if(tblkindid1==0){
				cmbgroup1.setSelectedIndex(0);
			}else{
				cmbgroup1.setSelectedItem(tblgroupname1);
			}
			if(tblkindid2==0){
				cmbgroup2.setSelectedIndex(0);
			}else{
				cmbgroup2.setSelectedItem(tblgroupname2);
			}
			if(tblkindid3==0){
				cmbgroup3.setSelectedIndex(0);
			}else{
				cmbgroup3.setSelectedItem(tblgroupname3);
			}
			if(tblkindid4==0){
				cmbgroup4.setSelectedIndex(0);
			}else{
				cmbgroup4.setSelectedItem(tblgroupname4);
			}
			if(tblkindid5==0){
				cmbgroup5.setSelectedIndex(0);
			}else{
				cmbgroup5.setSelectedItem(tblgroupname5);
			}
			cmbsex.setSelectedItem(tblsex);
			txtzip.setText(tblzip);
			txtaddr1.setText(tbladdr1);
			txtaddr2.setText(tbladdr2);
			txttel.setText(tbltel);
			txtfax.setText(tblfax);
			txtmail.setText(tblmail);
			txtmemo.setText(tblmemo);
			/**
			 * 勤務不可時間データの表示
			 */
			readWorkTime(tblid);
		}catch(Exception e){
			/*エラーログ書き込み*/
			StackTraceElement[] st=e.getStackTrace();
			// Logs the line number of the first stack frame, the exception class and the message
			// to CommonArea.log_path.
			String strLog=""+prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			/*エラートレース*/
			e.printStackTrace();
			return;
		}finally{
			dbHelp_Kind.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	/**
	 * 勤務不可時間データの読み込み
	 * @param p_id
	 */
	private void readWorkTime(int p_id){
		// Resets the 7x6 tbl arrays and the holiday values, then reads every noworktimetbl row of
		// helper p_id, ordered by week and weekno, moving on with readNext until it returns null.
		// Finally it shows the Sunday slice.
		try{
			cnSQLite=new CnSQLite();
			dbNoWorkTime=new DbNoWorkTime();
			rsNoWorkTime=null;
			sqlQuery="";
			sqlQuery=sqlQuery+" SELECT";
			sqlQuery=sqlQuery+" week,weekno,stime1,etime1,stime2,etime2";
			sqlQuery=sqlQuery+" FROM";
			sqlQuery=sqlQuery+" noworktimetbl AS noworktime";
			sqlQuery=sqlQuery+" WHERE";
			sqlQuery=sqlQuery+" helpid = "+p_id+"";
			sqlQuery=sqlQuery+" ORDER BY";
			sqlQuery=sqlQuery+" week,weekno";
			rsNoWorkTime=dbNoWorkTime.readSequential(sqlQuery,prgname);
			for(int i=0;i<7;i++){
				for(int j=0;j<6;j++){
					tblchkweek[i][j]=0;
					tblstime1[i][j]=0;
					tbletime1[i][j]=0;
					tblstime2[i][j]=0;
					tbletime2[i][j]=0;
				}
			}
			tblchkholi=0;
			tblsholi1=0;
			tbleholi1=0;
			tblsholi2=0;
			tbleholi2=0;
			while(rsNoWorkTime!=null){
				// Stored week values run 1 to 8; subtracting 1 gives 0 Sunday to 6 Saturday, and 7
				// stands for holidays. weekno is used directly as the row index.
				int ix1=rsNoWorkTime.getInt("week")-1;			//曜日 0:日〜6:土,7:祝祭日
				int ix2=rsNoWorkTime.getInt("weekno");			//週 0:毎週,1〜5:第１週〜第５週
				if(ix1<7){
					tblchkweek[ix1][ix2]=1;
					tblstime1[ix1][ix2]=rsNoWorkTime.getInt("stime1");
					tbletime1[ix1][ix2]=rsNoWorkTime.getInt("etime1");
					tblstime2[ix1][ix2]=rsNoWorkTime.getInt("stime2");
					tbletime2[ix1][ix2]=rsNoWorkTime.getInt("etime2");
					// Marks each weekday that has stored rows in red, so restricted days stand out
					// without being opened.
					tglweek[ix1].setForeground(new Color(255,0,0));
				}else{
					tblchkholi=1;
					tblsholi1=rsNoWorkTime.getInt("stime1");
					tbleholi1=rsNoWorkTime.getInt("etime1");
					tblsholi2=rsNoWorkTime.getInt("stime2");
					tbleholi2=rsNoWorkTime.getInt("etime2");
				}
				rsNoWorkTime=dbNoWorkTime.readNext(prgname);
			}
			// Displays Sunday regardless of which day was shown before, matching savweek.
			savweek=0;
			setDisplay(0);
		}catch(Exception e){
			/*エラーログ書き込み*/
			StackTraceElement[] st=e.getStackTrace();
			String strLog=""+prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			/*エラートレース*/
			e.printStackTrace();
			return;
		}finally{
			dbNoWorkTime.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}
	/**
	 * サービス不可種別一覧のセット
	 * @param p_carelevel
	 */
	private void setCmbkind(int p_carelevel){
		// Gets the id and name lists for kind level p_carelevel and adds the names in order to
		// each of the five combos, keeping combo index i aligned with arykindid[i].
		KaigoComboData.DtCmbkindData dtCmbkindData=kaigoComboData.getCmbkindData("cmb",p_carelevel);
		arykindid=dtCmbkindData.getSavid();
		arykindname=dtCmbkindData.getSavname();
		cmbgroup1.removeAllItems();
		cmbgroup2.removeAllItems();
		cmbgroup3.removeAllItems();
		cmbgroup4.removeAllItems();
		cmbgroup5.removeAllItems();
		for(int i=0;i<arykindid.length;i++){
			cmbgroup1.addItem(arykindname[i]);
			cmbgroup2.addItem(arykindname[i]);
			cmbgroup3.addItem(arykindname[i]);
			cmbgroup4.addItem(arykindname[i]);
			cmbgroup5.addItem(arykindname[i]);
		}
	}
	/**
	 * フィールドの制御
	 */
	@SuppressWarnings("deprecation")
	private void setGroup(String p_grp){
		/**
		 * 登録・変更時のフィールドの制御
		 */
		if(p_grp.equals("add") || p_grp.equals("mdy")){
			btnend.setEnabled(true);
			btncan.setEnabled(true);
			btnupt.setEnabled(true);
			cmbsex.setEnabled(true);
			cmbgroup1.setEnabled(true);
			cmbgroup2.setEnabled(true);
			cmbgroup3.setEnabled(true);
			cmbgroup4.setEnabled(true);
			cmbgroup5.setEnabled(true);
			txtname1.setFocusable(true);
			txtname2.setFocusable(true);
			txtkana1.setFocusable(true);
			txtkana2.setFocusable(true);
			txtsyy.setFocusable(true);
			txtsmm.setFocusable(true);
			txtsdd.setFocusable(true);
			txteyy.setFocusable(true);
			txtemm.setFocusable(true);
			txtedd.setFocusable(true);
			txtzip.setFocusable(true);
			txtaddr1.setFocusable(true);
			txtaddr2.setFocusable(true);
			txttel.setFocusable(true);
			txtfax.setFocusable(true);
			txtmail.setFocusable(true);
			txtmemo.setFocusable(true);
			for(int i=0;i<7;i++){
				tglweek[i].setFocusable(true);
				tglweek[i].setEnabled(true);
			}
			for(int i=0;i<6;i++){
				chkweek[i].setEnabled(true);
				if(chkweek[i].isSelected()){
					txtsweek1[i].setEnabled(true);
					txteweek1[i].setEnabled(true);
					txtsweek2[i].setEnabled(true);
					txteweek2[i].setEnabled(true);
				}
			}
			chkholi.setEnabled(true);
			if(chkholi.isSelected()){
				txtsholi1.setEnabled(true);
				txteholi1.setEnabled(true);
				txtsholi2.setEnabled(true);
				txteholi2.setEnabled(true);
			}
			// Redisplays the current slice and reselects its toggle, then puts the cursor in the
			// first name field.
			setDisplay(savweek);
			tglweek[savweek].setSelected(true);
			txtname1.requestFocus(true);
		}
		/**
		 * 削除時のフィールドの制御
		 */
		if(p_grp.equals("del")){
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(true);
			cmbsex.setEnabled(false);
			cmbgroup1.setEnabled(false);
			cmbgroup2.setEnabled(false);
			cmbgroup3.setEnabled(false);
			cmbgroup4.setEnabled(false);
			cmbgroup5.setEnabled(false);
			txtname1.setFocusable(false);
			txtname2.setFocusable(false);
			txtkana1.setFocusable(false);
			txtkana2.setFocusable(false);
			txtsyy.setFocusable(false);
			txtsmm.setFocusable(false);
			txtsdd.setFocusable(false);
			txteyy.setFocusable(false);
			txtemm.setFocusable(false);
			txtedd.setFocusable(false);
			txtzip.setFocusable(false);
			txtaddr1.setFocusable(false);
			txtaddr2.setFocusable(false);
			txttel.setFocusable(false);
			txtfax.setFocusable(false);
			txtmail.setFocusable(false);
			txtmemo.setFocusable(false);
			for(int i=0;i<7;i++){
				tglweek[i].setEnabled(false);
			}
			for(int i=0;i<6;i++){
				chkweek[i].setEnabled(false);
				txtsweek1[i].setFocusable(false);
				txteweek1[i].setFocusable(false);
				txtsweek2[i].setFocusable(false);
				txteweek2[i].setFocusable(false);
			}
			chkholi.setEnabled(false);
			txtsholi1.setFocusable(false);
			txteholi1.setFocusable(false);
			txtsholi2.setFocusable(false);
			txteholi2.setFocusable(false);
		}
		/**
		 * リターン時のフィールドの制御
		 */
		if(p_grp.equals("rtn")){
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			cmbsex.setEnabled(false);
			cmbgroup1.setEnabled(false);
			cmbgroup2.setEnabled(false);
			cmbgroup3.setEnabled(false);
			cmbgroup4.setEnabled(false);
			cmbgroup5.setEnabled(false);
			txtname1.setFocusable(false);
			txtname2.setFocusable(false);
			txtkana1.setFocusable(false);
			txtkana2.setFocusable(false);
			txtsyy.setFocusable(false);
			txtsmm.setFocusable(false);
			txtsdd.setFocusable(false);
			txteyy.setFocusable(false);
			txtemm.setFocusable(false);
			txtedd.setFocusable(false);
			txtzip.setFocusable(false);
			txtaddr1.setFocusable(false);
			txtaddr2.setFocusable(false);
			txttel.setFocusable(false);
			txtfax.setFocusable(false);
			txtmail.setFocusable(false);
			txtmemo.setFocusable(false);
			for(int i=0;i<7;i++){
				tglweek[i].setEnabled(false);
			}
			for(int i=0;i<6;i++){
				chkweek[i].setEnabled(false);
				txtsweek1[i].setFocusable(false);
				txteweek1[i].setFocusable(false);
				txtsweek2[i].setFocusable(false);
				txteweek2[i].setFocusable(false);
			}
			chkholi.setEnabled(false);
			txtsholi1.setFocusable(false);
			txteholi1.setFocusable(false);
			txtsholi2.setFocusable(false);
			txteholi2.setFocusable(false);
			return;
		}
	}
	/**
	 * TextFieldのクリア
	 * @param ix
	 */
	private void clearTime(int ix){
		// Clears the texts of row ix, or of the holiday row when ix is 7 or more. The gmn minute
		// values are left as they are.
		if(ix<7){
			txtsweek1[ix].setText("");
			txteweek1[ix].setText("");
			txtsweek2[ix].setText("");
			txteweek2[ix].setText("");
		}else{
			txtsholi1.setText("");
			txteholi1.setText("");
			txtsholi2.setText("");
			txteholi2.setText("");
		}
	}
	/**
	 * 勤務不可時間の画面セット
	 *
	 */
	private void setDisplay(int p_week){
		// Loads slice p_week into the six rows and the holiday row. The toggle is painted black
		// first and turned red only when a checked row has a non-zero time, so the color always
		// tracks the stored data.
		tglweek[p_week].setForeground(new Color(0,0,0));
		tglweek[p_week].setSelected(true);
		for(int j=0;j<6;j++){
			if(tblchkweek[p_week][j]==1){
				chkweek[j].setSelected(true);
				txtsweek1[j].setEnabled(true);
				txteweek1[j].setEnabled(true);
				txtsweek2[j].setEnabled(true);
				txteweek2[j].setEnabled(true);
				gmnstime1[j]=tblstime1[p_week][j];
				gmnetime1[j]=tbletime1[p_week][j];
				gmnstime2[j]=tblstime2[p_week][j];
				gmnetime2[j]=tbletime2[p_week][j];
				// A checked row whose pair 1 is 0 to 0 shows blank. A start of 0 with a non-zero
				// end is written as "00:00" directly, so a 0 to 1440 range shows 00:00 and
				// minutetotime(1440).
				if(gmnstime1[j]==0 && gmnetime1[j]==0){
					txtsweek1[j].setText("");
					txteweek1[j].setText("");
				}else{
					String wrkstime="";
					if(gmnstime1[j]==0){
						wrkstime="00:00";
					}else{
						wrkstime=setTime.minutetotime(gmnstime1[j]);
					}
					txtsweek1[j].setText(wrkstime);
					String wrketime=setTime.minutetotime(gmnetime1[j]);
					txteweek1[j].setText(wrketime);
					tglweek[p_week].setForeground(new Color(255,0,0));
				}
				if(gmnstime2[j]==0 && gmnetime2[j]==0){
					txtsweek2[j].setText("");
					txteweek2[j].setText("");
				}else{
					String wrkstime=setTime.minutetotime(gmnstime2[j]);
					txtsweek2[j].setText(wrkstime);
					String wrketime=setTime.minutetotime(gmnetime2[j]);
					txteweek2[j].setText(wrketime);
					tglweek[p_week].setForeground(new Color(255,0,0));
				}
			}else{
				chkweek[j].setSelected(false);
				txtsweek1[j].setEnabled(false);
				txteweek1[j].setEnabled(false);
				txtsweek2[j].setEnabled(false);
				txteweek2[j].setEnabled(false);
				txtsweek1[j].setText("");
				txteweek1[j].setText("");
				txtsweek2[j].setText("");
				txteweek2[j].setText("");
			}
		}
		// Holidays use one row shared across all weekday slices, so every call reloads it in the
		// same way.
		if(tblchkholi==1){
			chkholi.setSelected(true);
			txtsholi1.setEnabled(true);
			txteholi1.setEnabled(true);
			txtsholi2.setEnabled(true);
			txteholi2.setEnabled(true);
			gmnsholi1=tblsholi1;
			gmneholi1=tbleholi1;
			gmnsholi2=tblsholi2;
			gmneholi2=tbleholi2;
			if(gmnsholi1==0 && gmneholi1==0){
				txtsholi1.setText("");
				txteholi1.setText("");
			}else{
				String wrkstime="";
				if(gmnsholi1==0){
					wrkstime="00:00";
				}else{
					wrkstime=setTime.minutetotime(gmnsholi1);
				}
				txtsholi1.setText(wrkstime);
				String wrketime=setTime.minutetotime(gmneholi1);
				txteholi1.setText(wrketime);
			}
			if(gmnsholi2==0 && gmneholi2==0){
				txtsholi2.setText("");
				txteholi2.setText("");
			}else{
				String wrkstime=setTime.minutetotime(gmnsholi2);
				txtsholi2.setText(wrkstime);
				String wrketime=setTime.minutetotime(gmneholi2);
				txteholi2.setText(wrketime);
			}						
		}else{
			chkholi.setSelected(false);
			txtsholi1.setEnabled(false);
			txteholi1.setEnabled(false);
			txtsholi2.setEnabled(false);
			txteholi2.setEnabled(false);
			txtsholi1.setText("");
			txteholi1.setText("");
			txtsholi2.setText("");
			txteholi2.setText("");
		}
	}
	/**
	 * 画面からテーブルへセット
	 *
	 */
	private void setTable(int p_week){
		// Writes the six rows on screen into slice p_week: checked rows copy their gmn minutes,
		// unchecked rows become 0. The holiday row is stored the same way.
		int ixi=p_week;	//0:日,1:月,2:火,3:水,4:木,5:金,6:土
		for(int j=0;j<6;j++){
			if(chkweek[j].isSelected()){
				tblchkweek[ixi][j]=1;
				tblstime1[ixi][j]=gmnstime1[j];
				tbletime1[ixi][j]=gmnetime1[j];
				tblstime2[ixi][j]=gmnstime2[j];
				tbletime2[ixi][j]=gmnetime2[j];
			}else{
				tblchkweek[ixi][j]=0;
				tblstime1[ixi][j]=0;
				tbletime1[ixi][j]=0;
				tblstime2[ixi][j]=0;
				tbletime2[ixi][j]=0;
			}
		}
		if(chkholi.isSelected()){
			tblchkholi=1;
			tblsholi1=gmnsholi1;
			tbleholi1=gmneholi1;
			tblsholi2=gmnsholi2;
			tbleholi2=gmneholi2;
		}else{
			tblchkholi=0;
			tblsholi1=0;
			tbleholi1=0;
			tblsholi2=0;
			tbleholi2=0;
		}
	}
	/**
	 * KaigoItemCheckクラスから取得したエラーメッセージをセット
	 * @return
	 */
	private boolean setRtnCode(KaigoItemCheck p_obj){
		// Copies a failed check's message into lblmsg and returns the check's result.
		boolean rtncode=true;
		if(p_obj.getRtncode()==false){
			lblmsg.setText(p_obj.getErrmsg());
			rtncode=false;
		}
		return rtncode;
	}
	/**
	 * 氏名チェック
	 * @return
	 */
	private boolean chkName1(){
		// Clears the message, then validates the first name part. The checker instance is replaced
		// by the one checkname returns.
		lblmsg.setText("");
		kaigoItemCheck=kaigoItemCheck.checkname(txtname1.getText(),true);
		if(setRtnCode(kaigoItemCheck)==false){
			return false;
		}
		return true;
	}
	private boolean chkName2(){
		lblmsg.setText("");
		kaigoItemCheck=kaigoItemCheck.checkname(txtname2.getText(),false);
		if(setRtnCode(kaigoItemCheck)==false){
			return false;
		}
		return true;
	}
	/**
	 * 同姓同名の存在チェック
	 * @return
	 */
	private boolean chkExists(){
		// Returns true only when no other helper has exactly the same two name parts. id != tblid
		// excludes the record being edited, and on add tblid is 0. Single quotes are doubled so a
		// name such as O'Neil stays inside the SQL string literal.
		lblmsg.setText("");
		try{
			cnSQLite=new CnSQLite();
			dbHelp=new DbHelp();
			rsHelp=null;
			sqlQuery="";
			sqlQuery=sqlQuery+" SELECT";
			sqlQuery=sqlQuery+" *";
			sqlQuery=sqlQuery+" FROM";
			sqlQuery=sqlQuery+" helptbl AS help";
			sqlQuery=sqlQuery+" WHERE";
			sqlQuery=sqlQuery+"     id != "+tblid+"";
			sqlQuery=sqlQuery+" AND name1 = '"+txtname1.getText().replace("'","''")+"'";
			sqlQuery=sqlQuery+" AND name2 = '"+txtname2.getText().replace("'","''")+"'";
			rsHelp=dbHelp.readSequential(sqlQuery,prgname);
			// No row means no duplicate. Any found row sets the message and falls through to
			// return false.
			if(rsHelp==null){
				return true;
			}else{
				lblmsg.setText("同姓同名の人が存在します。");
				txtname1.requestFocus();
			}
		}catch(SQLException e){
			/*エラーログ書き込み*/
			StackTraceElement[] st=e.getStackTrace();
			String strLog=""+prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			/*エラートレース*/
			e.printStackTrace();
			return false;
		}finally{
			dbHelp.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return false;
	}
	/**
	 * フリガナチェック
	 * @return
	 */
	private boolean chkKana1(){
		lblmsg.setText("");
		kaigoItemCheck=kaigoItemCheck.checkkana(txtkana1.getText(),true);
		return setRtnCode(kaigoItemCheck);
	}
	private boolean chkKana2(){
		lblmsg.setText("");
		kaigoItemCheck=kaigoItemCheck.checkkana(txtkana2.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * 開始日チェック
	 * @return
	 */
	private boolean chkSyy(){
		// Validates the start year with checkyear. The month and day checks below work the same
		// way.
		lblmsg.setText("");
		kaigoItemCheck=kaigoItemCheck.checkyear(txtsyy.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	private boolean chkSmm(){
		lblmsg.setText("");
		kaigoItemCheck=kaigoItemCheck.checkmonth(txtsmm.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	private boolean chkSdd(){
		lblmsg.setText("");
		kaigoItemCheck=kaigoItemCheck.checkdate(txtsdd.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * Checks that the start parts form a real calendar date. chkItem calls it only after chkSyy,
	 * chkSmm and chkSdd pass.
	 */
	private boolean chkSymd(){
		/**
		 * Calendarクラスを取得してsetLenient()を呼ぶ
		 */
		Calendar cal=Calendar.getInstance();
		cal.setLenient(false);
		/**
		 * Calendarクラスのセットをして作っていく
		 */
		int wrkyy=0;
		if(txtsyy.getText().length()!=0){
			wrkyy=Integer.parseInt(txtsyy.getText());
		}
		int wrkmm=0;
		if(txtsmm.getText().length()!=0){
			wrkmm=Integer.parseInt(txtsmm.getText());
		}
		int wrkdd=0;
		if(txtsdd.getText().length()!=0){
			wrkdd=Integer.parseInt(txtsdd.getText());
		}
		// All three parts empty or zero means no start date, which is accepted.
		if(wrkyy==0 && wrkmm==0 && wrkdd==0){
			kaigoItemCheck.setErrmsg("");
			kaigoItemCheck.setRtncode(true);
			return setRtnCode(kaigoItemCheck);
		}
		// The calendar is non-lenient, so getTime rejects a month of 13 or a day past the month's
		// end. An empty month also fails, because wrkmm-1 becomes -1.
		cal.set(wrkyy,wrkmm-1,wrkdd);
		try{
			cal.getTime();
		}catch(IllegalArgumentException e){
			kaigoItemCheck.setErrmsg("年月日の入力に誤りがあります。");
			kaigoItemCheck.setRtncode(false);
			return setRtnCode(kaigoItemCheck);
		}
		kaigoItemCheck.setErrmsg("");
		kaigoItemCheck.setRtncode(true);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * 終了日チェック
	 * @return
	 */
	private boolean chkEyy(){
		// End-date checks mirror the start ones; they read the txte fields and show the same
		// messages.
		lblmsg.setText("");
		kaigoItemCheck=kaigoItemCheck.checkyear(txteyy.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	private boolean chkEmm(){
		lblmsg.setText("");
		kaigoItemCheck=kaigoItemCheck.checkmonth(txtemm.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	private boolean chkEdd(){
		lblmsg.setText("");
		kaigoItemCheck=kaigoItemCheck.checkdate(txtedd.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * Same calendar test as chkSymd, applied to the end date.
	 */
	private boolean chkEymd(){
		Calendar cal=Calendar.getInstance();
		cal.setLenient(false);
		/**
		 * Calendarクラスのセットをして作っていく
		 */
		int wrkyy=0;
		if(txteyy.getText().length()!=0){
			wrkyy=Integer.parseInt(txteyy.getText());
		}
		int wrkmm=0;
		if(txtemm.getText().length()!=0){
			wrkmm=Integer.parseInt(txtemm.getText());
		}
		int wrkdd=0;
		if(txtedd.getText().length()!=0){
			wrkdd=Integer.parseInt(txtedd.getText());
		}
		if(wrkyy==0 && wrkmm==0 && wrkdd==0){
			kaigoItemCheck.setErrmsg("");
			kaigoItemCheck.setRtncode(true);
			return setRtnCode(kaigoItemCheck);
		}
		cal.set(wrkyy,wrkmm-1,wrkdd);
		try{
			cal.getTime();
		}catch(IllegalArgumentException e){
			txtsyy.requestFocus();
			kaigoItemCheck.setErrmsg("年月日の入力に誤りがあります。");
			kaigoItemCheck.setRtncode(false);
			return setRtnCode(kaigoItemCheck);
		}
		kaigoItemCheck.setErrmsg("");
		kaigoItemCheck.setRtncode(true);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * 郵便番号チェック
	 * @return
	 */
	private boolean chkZip(){
		// Validates the postal code. The address, telephone, fax, mail and memo checks below
		// follow the same pattern with their own KaigoItemCheck method.
		lblmsg.setText("");
		kaigoItemCheck=kaigoItemCheck.checkzip(txtzip.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	private boolean chkAddr1(){
		lblmsg.setText("");
		kaigoItemCheck=kaigoItemCheck.checkaddr1(txtaddr1.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	private boolean chkAddr2(){
		lblmsg.setText("");
		kaigoItemCheck=kaigoItemCheck.checkaddr2(txtaddr2.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * 電話番号チェック
	 * @return
	 */
	private boolean chkTel(){
		lblmsg.setText("");
		kaigoItemCheck=kaigoItemCheck.checktel(txttel.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * ＦＡＸ番号チェック
	 * @return
	 */
	private boolean chkFax(){
		lblmsg.setText("");
		// Fax numbers go through the same checktel rule as telephone numbers.
		kaigoItemCheck=kaigoItemCheck.checktel(txtfax.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * メールアドレスチェック
	 * @return
	 */
	private boolean chkEmail(){
		lblmsg.setText("");
		kaigoItemCheck=kaigoItemCheck.checkmail(txtmail.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * メモチェック
	 * @return
	 */
	private boolean chkMemo(){
		lblmsg.setText("");
		kaigoItemCheck=kaigoItemCheck.checkmemo(txtmemo.getText(),false);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * アイテムの整合性チェック
	 * @return
	 */
	private boolean chkItem(){
		// Runs the checks in screen order. At the first failure it moves focus to that field and
		// returns false, so lblmsg shows only one message. The duplicate-name query runs right
		// after both name parts pass.
		lblmsg.setText("");
		/**
		 * 氏名１
		 */
		if(chkName1()==false){
			txtname1.requestFocus();
			return false;
		}
		/**
		 * 氏名２
		 */
		if(chkName2()==false){
			txtname2.requestFocus();
			return false;
		}
		/**
		 * 同姓同名の存在チェック
		 */
		if(chkExists()==false){
			txtname1.requestFocus();
			return false;
		}
		/**
		 * フリガナ１
		 */
		if(chkKana1()==false){
			txtkana1.requestFocus();
			return false;
		}
		/**
		 * フリガナ２
		 */
		if(chkKana2()==false){
			txtkana2.requestFocus();
			return false;
		}
		/**
		 * 開始年
		 */
		if(chkSyy()==false){
			txtsyy.requestFocus();
			return false;
		}
		/**
		 * 開始月
		 */
		if(chkSmm()==false){
			txtsmm.requestFocus();
			return false;
		}
		/**
		 * 開始日
		 */
		if(chkSdd()==false){
			txtsdd.requestFocus();
			return false;
		}
		/**
		 * 業務開始日整合性チェック
		 */
		if(chkSymd()==false){
			txtsyy.requestFocus();
			return false;
		}
		/**
		 * 終了年
		 */
		if(chkEyy()==false){
			txteyy.requestFocus();
			return false;
		}
		/**
		 * 終了月
		 */
		if(chkEmm()==false){
			txtemm.requestFocus();
			return false;
		}
		/**
		 * 終了日
		 */
		if(chkEdd()==false){
			txtedd.requestFocus();
			return false;
		}
		/**
		 * 業務終了日整合性チェック
		 */
		if(chkEymd()==false){
			txteyy.requestFocus();
			return false;
		}
		/**
		 * 郵便番号チェック
		 */
		if(chkZip()==false){
			txtzip.requestFocus();
			return false;
		}
		/**
		 * 住所1チェック
		 */
		if(chkAddr1()==false){
			txtaddr1.requestFocus();
			return false;
		}
		/**
		 * 住所2チェック
		 */
		if(chkAddr2()==false){
			txtaddr2.requestFocus();
			return false;
		}
		/**
		 * 電話番号チェック
		 */
		if(chkTel()==false){
			txttel.requestFocus();
			return false;
		}
		/**
		 * ＦＡＸ番号チェック
		 */
		if(chkFax()==false){
			txtfax.requestFocus();
			return false;
		}
		/**
		 * メールアドレスチェック
		 */
		if(chkEmail()==false){
			txtmail.requestFocus();
			return false;
		}
		/**
		 * メモチェック
		 */
		if(chkMemo()==false){
			txtmemo.requestFocus();
			return false;
		}
		/**
		 * 毎週のチェックと各週のチェックの重複チェック
		 */
		if(chkweek[0].isSelected()){
			for(int i=1;i<6;i++){
				if(chkweek[i].isSelected()){
					lblmsg.setText("毎週のチェックと各週のチェックが重複しています。");
					return false;
				}
			}
		}
		int wrkstime1=0;
		int wrketime1=0;
		int wrkstime2=0;
		int wrketime2=0;
		// Checks only the rows on screen, meaning the slice of savweek; other days were checked
		// when they were left. Each pair needs start <= end.
		for(int i=0;i<6;i++){
			if(chkweek[i].isSelected()){
				wrkstime1=0;
				wrketime1=0;
				wrkstime2=0;
				wrketime2=0;
				if(gmnstime1[i]!=0){
					wrkstime1=gmnstime1[i];
				}
				if(gmnetime1[i]!=0){
					wrketime1=gmnetime1[i];
				}
				if(gmnstime2[i]!=0){
					wrkstime2=gmnstime2[i];
				}
				if(gmnetime2[i]!=0){
					wrketime2=gmnetime2[i];
				}
				if(wrkstime1>wrketime1){
					lblmsg.setText("開始時間１と終了時間１との大小関係がおかしい。");
					return false;
				}
				if(wrkstime2>wrketime2){
					lblmsg.setText("開始時間２と終了時間２との大小関係がおかしい。");
					return false;
				}
				// A row with pair 1 empty fails in both cases. For example, s1=0, e1=0, s2=600,
				// e2=720 is rejected with the message asking for time 1.
				if((wrkstime1==0 && wrketime1==0)){
					if((wrkstime2==0 && wrketime2==0)){
						lblmsg.setText("開始時間、終了時間を指定してください");
						return false;
					}else{
						if((wrkstime2!=0 || wrketime2!=0)){
							lblmsg.setText("開始時間１、終了時間１に指定してください");
							return false;
						}
					}
				}
			}
		}
		return true;
	}
	/**
	 * ヘルパーの登録処理
	 * @return
	 */
	private boolean helpInsert(){
		// Inserts a new helper with the current time as both the added and updated stamps
		// (yyyyMMddHHmmssSSS, 17 digits), then writes its unavailable times. Both steps run in one
		// transaction that is rolled back on any failure or exception.
		boolean rtnCode=false;
		Date date=new Date();
		SimpleDateFormat formt=new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate=formt.format(date);
		/**
		 * DBオブジェクトの取得
		 */
		try{
			cnSQLite=new CnSQLite();
			dbHelp=new DbHelp();
			dbNoWorkTime=new DbNoWorkTime();
			rsHelp=null;
			rsNoWorkTime=null;
			// Turning autocommit off makes the helper row and its time rows succeed or fail
			// together.
			cnSQLite.dataAutoCommit(false,prgname);
			/**
			 * フィールドセット
			 */
			dbHelp.id=0;												//ID=ヘルパーＩＤ
			dbHelp.name1=txtname1.getText();							//姓氏
			dbHelp.name2=txtname2.getText();							//名氏
			dbHelp.kana1=txtkana1.getText();							//ﾌﾘｶﾞﾅ姓
			dbHelp.kana2=txtkana2.getText();							//ﾌﾘｶﾞﾅ名
			dbHelp.usestart=0;											//開始日
			// Only the year text decides whether a date is stored; month and day are then parsed
			// as given. Year Y, month 4 and day 7 become Y*10000+407.
			if(txtsyy.getText().equals("")==false){
				int wrkyy=Integer.parseInt(txtsyy.getText());
				int wrkmm=Integer.parseInt(txtsmm.getText());
				int wrkdd=Integer.parseInt(txtsdd.getText());
				dbHelp.usestart=((wrkyy*10000)+(wrkmm*100)+(wrkdd));
			}
			dbHelp.useend=0;											//終了日
			if(txteyy.getText().equals("")==false){
				int wrkyy=Integer.parseInt(txteyy.getText());
				int wrkmm=Integer.parseInt(txtemm.getText());
				int wrkdd=Integer.parseInt(txtedd.getText());
				dbHelp.useend=((wrkyy*10000)+(wrkmm*100)+(wrkdd));
			}
			dbHelp.sex=cmbsex.getSelectedItem().toString();				//性別
			dbHelp.zip=txtzip.getText();								//郵便番号
			dbHelp.addr1=txtaddr1.getText();							//住所１
			dbHelp.addr2=txtaddr2.getText();							//住所２
			dbHelp.tel=txttel.getText();								//電話番号
			dbHelp.fax=txtfax.getText();								//ＦＡＸ番号
			dbHelp.mail=txtmail.getText();								//ﾒｰﾙｱﾄﾞﾚｽ
			dbHelp.memo=txtmemo.getText();								//メモ
			// Maps each selected combo index back to its kind id through arykindid.
			dbHelp.ngkindid1=arykindid[cmbgroup1.getSelectedIndex()];	//サービス不可種別ID１
			dbHelp.ngkindid2=arykindid[cmbgroup2.getSelectedIndex()];	//サービス不可種別ID２
			dbHelp.ngkindid3=arykindid[cmbgroup3.getSelectedIndex()];	//サービス不可種別ID３
			dbHelp.ngkindid4=arykindid[cmbgroup4.getSelectedIndex()];	//サービス不可種別ID４
			dbHelp.ngkindid5=arykindid[cmbgroup5.getSelectedIndex()];	//サービス不可種別ID５
			dbHelp.adddate=nowDate;										//追加日付
			dbHelp.uptdate=nowDate;										//更新日付
			rtnCode=dbHelp.dataInsert(prgname);
			if(rtnCode==false){
				cnSQLite.dataRollback(prgname);
				return rtnCode;
			}
			/*登録したレコードのIDを取得*/
			sqlQuery="";
			sqlQuery=sqlQuery+" SELECT";
			sqlQuery=sqlQuery+" id";
			sqlQuery=sqlQuery+" FROM";
			sqlQuery=sqlQuery+" helptbl AS help";
			sqlQuery=sqlQuery+" WHERE";
			sqlQuery=sqlQuery+" ROWID = last_insert_rowid()";
			rsHelp=dbHelp.readSequential(sqlQuery,prgname);
			/*データが存在すればtblidに取得*/
			if(rsHelp!=null){
				tblid=rsHelp.getInt("id");
			}else{
				tblid=0;
			}
			// Commits only after the time rows are written, then restores autocommit.
			if(updateRtn()==false){
				cnSQLite.dataRollback(prgname);
				rtnCode=false;
				return rtnCode;
			}else{
				cnSQLite.dataCommit(prgname);
				cnSQLite.dataAutoCommit(true,prgname);
			}
		}catch(Exception e){
			cnSQLite.dataRollback(prgname);
			/*エラーログ書き込み*/
			StackTraceElement[] st=e.getStackTrace();
			String strLog=""+prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			/*エラートレース*/
			e.printStackTrace();
			return false;
		}finally{
			dbHelp.closeDB(prgname);
			dbNoWorkTime.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}
	/**
	 * ヘルパーの更新処理
	 * @return
	 */
	private boolean helpUpdate(){
		// Same flow as helpInsert, but keyed by tblid with dataUpdate. It keeps the loaded added
		// stamp and sets only the updated stamp to now.
		boolean rtnCode=false;
		Date date=new Date();
		SimpleDateFormat formt=new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate=formt.format(date);
		try{
			cnSQLite=new CnSQLite();
			dbHelp=new DbHelp();
			dbNoWorkTime=new DbNoWorkTime();
			rsHelp=null;
			rsNoWorkTime=null;
			cnSQLite.dataAutoCommit(false,prgname);
			/**
			 * フィールドセット
			 */
			dbHelp.id=tblid;												//ID=ヘルパーＩＤ
			dbHelp.name1=txtname1.getText();								//姓氏
			dbHelp.name2=txtname2.getText();								//名氏
			dbHelp.kana1=txtkana1.getText();								//ﾌﾘｶﾞﾅ姓
			dbHelp.kana2=txtkana2.getText();								//ﾌﾘｶﾞﾅ名
			dbHelp.usestart=0;												//開始日
			if(txtsyy.getText().equals("")==false){
				int wrkyy=Integer.parseInt(txtsyy.getText());
				int wrkmm=Integer.parseInt(txtsmm.getText());
				int wrkdd=Integer.parseInt(txtsdd.getText());
				dbHelp.usestart=((wrkyy*10000)+(wrkmm*100)+(wrkdd));
			}
			dbHelp.useend=0;												//終了日
			if(txteyy.getText().equals("")==false){
				int wrkyy=Integer.parseInt(txteyy.getText());
				int wrkmm=Integer.parseInt(txtemm.getText());
				int wrkdd=Integer.parseInt(txtedd.getText());
				dbHelp.useend=((wrkyy*10000)+(wrkmm*100)+(wrkdd));
			}
			dbHelp.sex=cmbsex.getSelectedItem().toString();					//性別
			dbHelp.zip=txtzip.getText();									//郵便番号
			dbHelp.addr1=txtaddr1.getText();								//住所１
			dbHelp.addr2=txtaddr2.getText();								//住所２
			dbHelp.tel=txttel.getText();									//電話番号
			dbHelp.fax=txtfax.getText();									//ＦＡＸ番号
			dbHelp.mail=txtmail.getText();									//ﾒｰﾙｱﾄﾞﾚｽ
			dbHelp.memo=txtmemo.getText();									//メモ
			dbHelp.ngkindid1=arykindid[cmbgroup1.getSelectedIndex()];		//サービス不可種別ID１
			dbHelp.ngkindid2=arykindid[cmbgroup2.getSelectedIndex()];		//サービス不可種別ID２
			dbHelp.ngkindid3=arykindid[cmbgroup3.getSelectedIndex()];		//サービス不可種別ID３
			dbHelp.ngkindid4=arykindid[cmbgroup4.getSelectedIndex()];		//サービス不可種別ID４
			dbHelp.ngkindid5=arykindid[cmbgroup5.getSelectedIndex()];		//サービス不可種別ID５
			dbHelp.adddate=tbladddate;										//追加日付
			dbHelp.uptdate=nowDate;											//更新日付
			rtnCode=dbHelp.dataUpdate(prgname);
			if(rtnCode==false){
				cnSQLite.dataRollback(prgname);
				return rtnCode;
			}
			if(updateRtn()==false){
				cnSQLite.dataRollback(prgname);
				return false;
			}else{
				cnSQLite.dataCommit(prgname);
				cnSQLite.dataAutoCommit(true,prgname);
			}
		}catch(Exception e){
			cnSQLite.dataRollback(prgname);
			/*エラーログ書き込み*/
			StackTraceElement[] st=e.getStackTrace();
			String strLog=""+prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			/*エラートレース*/
			e.printStackTrace();
			return false;
		}finally{
			dbHelp.closeDB(prgname);
			dbNoWorkTime.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}
	/**
	 * ヘルパーの削除処理
	 * @return
	 */
	private boolean helpDelete(){
		// Deletes helper tblid inside one transaction with its unavailable times. It passes the
		// full record, including the stamps loaded by setInitial, to dataDelete. In "del" mode
		// updateRtn only removes the time rows.
		boolean rtnCode=false;
		try{
			cnSQLite=new CnSQLite();
			dbHelp=new DbHelp();
			dbNoWorkTime=new DbNoWorkTime();
			rsHelp=null;
			rsNoWorkTime=null;
			cnSQLite.dataAutoCommit(false,prgname);
			/**
			 * フィールドセット
			 */
			dbHelp.id=tblid;												//ID=ヘルパーＩＤ
			dbHelp.name1=txtname1.getText();								//姓氏
			dbHelp.name2=txtname2.getText();								//名氏
			dbHelp.kana1=txtkana1.getText();								//ﾌﾘｶﾞﾅ姓
			dbHelp.kana2=txtkana2.getText();								//ﾌﾘｶﾞﾅ名
			dbHelp.usestart=0;												//開始日
			if(txtsyy.getText().equals("")==false){
				int wrkyy=Integer.parseInt(txtsyy.getText());
				int wrkmm=Integer.parseInt(txtsmm.getText());
				int wrkdd=Integer.parseInt(txtsdd.getText());
				dbHelp.usestart=((wrkyy*10000)+(wrkmm*100)+(wrkdd));
			}
			dbHelp.useend=0;												//終了日
			if(txteyy.getText().equals("")==false){
				int wrkyy=Integer.parseInt(txteyy.getText());
				int wrkmm=Integer.parseInt(txtemm.getText());
				int wrkdd=Integer.parseInt(txtedd.getText());
				dbHelp.useend=((wrkyy*10000)+(wrkmm*100)+(wrkdd));
			}
			dbHelp.sex=cmbsex.getSelectedItem().toString();					//性別
			dbHelp.zip=txtzip.getText();									//郵便番号
			dbHelp.addr1=txtaddr1.getText();								//住所１
			dbHelp.addr2=txtaddr2.getText();								//住所２
			dbHelp.tel=txttel.getText();									//電話番号
			dbHelp.fax=txtfax.getText();									//ＦＡＸ番号
			dbHelp.mail=txtmail.getText();									//ﾒｰﾙｱﾄﾞﾚｽ
			dbHelp.memo=txtmemo.getText();									//メモ
			dbHelp.ngkindid1=arykindid[cmbgroup1.getSelectedIndex()];		//サービス不可種別ID１
			dbHelp.ngkindid2=arykindid[cmbgroup2.getSelectedIndex()];		//サービス不可種別ID２
			dbHelp.ngkindid3=arykindid[cmbgroup3.getSelectedIndex()];		//サービス不可種別ID３
			dbHelp.ngkindid4=arykindid[cmbgroup4.getSelectedIndex()];		//サービス不可種別ID４
			dbHelp.ngkindid5=arykindid[cmbgroup5.getSelectedIndex()];		//サービス不可種別ID５
			dbHelp.adddate=tbladddate;										//追加日付
			dbHelp.uptdate=tbluptdate;										//更新日付
			rtnCode=dbHelp.dataDelete(prgname);
			if(rtnCode==false){
				cnSQLite.dataRollback(prgname);
				return rtnCode;
			}
			if(updateRtn()==false){
				cnSQLite.dataRollback(prgname);
				return false;
			}else{
				cnSQLite.dataCommit(prgname);
				cnSQLite.dataAutoCommit(true,prgname);
			}
		}catch(Exception e){
			cnSQLite.dataRollback(prgname);
			/*エラーログ書き込み*/
			StackTraceElement[] st=e.getStackTrace();
			String strLog=""+prgname+"="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
			logWrite.logWrite(CommonArea.log_path,strLog);
			/*エラートレース*/
			e.printStackTrace();
			return false;
		}finally{
			dbHelp.closeDB(prgname);
			dbNoWorkTime.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return true;
	}
	/**
	 * 勤務不可時間テーブルの更新処理
	 * @return
	 * @throws SQLException
	 */
	private boolean updateRtn() throws SQLException{
		// Replaces all unavailable-time rows of tblid: it deletes them, then, unless in "del"
		// mode, inserts one row per stored slot. It runs inside the caller's transaction and
		// returns false on the first failed statement so the caller can roll back.
		boolean rtnCode=false;
		Date date=new Date();
		SimpleDateFormat formt=new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate=formt.format(date);
		/**
		 * 既存の勤務不可時間を削除
		 */
		rtnCode=deleteWorkTime();
		if(rtnCode==false){
			return rtnCode;
		}
		if(tblmode.equals("del")==false){
			dbNoWorkTime.id=0;
			dbNoWorkTime.helpid=tblid;
			/**
			 * 曜日（日〜土）＋祝祭日ごとにデータ登録
			 */
			for(int i=0;i<8;i++){
				// Stores week as i+1: Sunday i=0 becomes 1 and holidays i=7 become 8, the reverse
				// of the -1 in readWorkTime.
				dbNoWorkTime.week=i+1;						//1:日,2:月,3:火,4:水,5:木,6:金,7:土,8:祝祭日
				if(i<7){
					for(int j=0;j<6;j++){
						dbNoWorkTime.weekno=j;				//0:毎週,1〜5:第１週〜第５週
						dbNoWorkTime.stime1=tblstime1[i][j];
						dbNoWorkTime.etime1=tbletime1[i][j];
						dbNoWorkTime.stime2=tblstime2[i][j];
						dbNoWorkTime.etime2=tbletime2[i][j];
						dbNoWorkTime.adddate=nowDate;		//追加日付
						dbNoWorkTime.uptdate=nowDate;		//更新日付
						// Only slots with a non-zero time are written. Unchecked rows, which
						// setTable zeroed, produce no row.
						if(dbNoWorkTime.stime1!=0 || dbNoWorkTime.etime1!=0 || dbNoWorkTime.stime2!=0 || dbNoWorkTime.etime2!=0){
							rtnCode=dbNoWorkTime.dataInsert(prgname);
							if(rtnCode==false){
								return rtnCode;
							}
						}
					}
				}
				/**
				 * 祝祭日は１件のみの登録
				 */
				else{
					// The holiday slot is stored with weekno 0, the only row readWorkTime reads
					// back for week 8.
					dbNoWorkTime.weekno=0;
					dbNoWorkTime.stime1=tblsholi1;
					dbNoWorkTime.etime1=tbleholi1;
					dbNoWorkTime.stime2=tblsholi2;
					dbNoWorkTime.etime2=tbleholi2;
					dbNoWorkTime.adddate=nowDate;			//追加日付
					dbNoWorkTime.uptdate=nowDate;			//更新日付
					if(dbNoWorkTime.stime1!=0 || dbNoWorkTime.etime1!=0 || dbNoWorkTime.stime2!=0 || dbNoWorkTime.etime2!=0){
						rtnCode=dbNoWorkTime.dataInsert(prgname);
						if(rtnCode==false){
							return rtnCode;
						}
					}
				}
			}
		}
		rtnCode=true;
		return rtnCode;
	}
	/**
	 * 勤務不可時間の削除
	 * @return
	 * @throws SQLException
	 */
	private boolean deleteWorkTime() throws SQLException{
		// Builds a DELETE of every noworktimetbl row for helper tblid and runs it through
		// dbNoWorkTime on the caller's connection, returning its result.
		boolean rtnCode=false;
		sqlQuery="";
		sqlQuery=sqlQuery+" DELETE";
		sqlQuery=sqlQuery+" FROM";
		sqlQuery=sqlQuery+" noworktimetbl";
		sqlQuery=sqlQuery+" WHERE";
		sqlQuery=sqlQuery+" helpid = "+tblid+"";
		rtnCode=dbNoWorkTime.dataDelete(sqlQuery,prgname);
		if(rtnCode==false){
			return rtnCode;
		}
		rtnCode=true;
		return rtnCode;
	}
}
