/*
 * A modal Swing dialog that edits one row of the kindtbl table, chosen by the id passed in, in one
 * of three modes: "add", "mdy" or "del". The constructor sizes the window, builds the form with
 * absolute positions through setItem, which loads the level numbers and then fills the fields from
 * the database through setInitial, and lastly calls setGroup to enable the controls for the mode
 * before showing the dialog. When a text field loses focus it runs its own validator, which
 * reports into lblmsg through setRtnCode. The update button runs chkItem and then insertData,
 * updateData or deleteData; each opens its own connection, turns auto-commit off, writes through
 * DbKind, commits or rolls back, and closes everything in finally. After a successful write the
 * form switches to the "rtn" group, where only the back button stays active.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbKind;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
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

public class Kaigo5921 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final String prgname = "Kaigo5921";

	public static JFrame frame = null;

	private JPanel jPanel = null;

	/**
	 * Rebuilt from empty on every setInitial call, so no text from an earlier query carries over.
	 */
	private String sqlQuery = "";
	/**
	 * Name of the field that last gained focus. Each focusLost handler validates only while this
	 * still holds its own name. The update button sets it to "btnupt", a value no field uses, so a
	 * focusLost fired while chkItem is running does not validate a second time and overwrite the
	 * message.
	 */
	private String itemName = null;

	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;

	private JTextField txtseq = null;
	private JTextField txtname = null;
	private JTextField txtshort = null;
	private JTextField txtmark = null;
	private JCheckBox chklevelall = null;
	private JCheckBox chklevel11 = null;
	private JCheckBox chklevel12 = null;
	private JCheckBox chklevel21 = null;
	private JCheckBox chklevel22 = null;
	private JCheckBox chklevel23 = null;
	private JCheckBox chklevel24 = null;
	private JCheckBox chklevel25 = null;
	private JTextField txtcolor = null;

	private JLabel lblseq = null;
	private JLabel lblname = null;
	private JLabel lblshort = null;
	private JLabel lblmark = null;
	private JLabel lbllevel = null;
	private JLabel lblcolor = null;
	private JLabel lblmsg = null;

	/**
	 * Key of the loaded row, or 0 when setInitial found none. updateData and deleteData write with
	 * this value, not with savid.
	 */
	private int tblid = 0;
	/**
	 * The red, green and blue components are set by setInitial (from the row, or 0xFF each for
	 * white) and again by the colour chooser. All three writes store them as they stand.
	 */
	private int tblred;
	private int tblgreen;
	private int tblblue;
	/**
	 * The row's original registration stamp; updateData and deleteData pass it back unchanged.
	 */
	private String tbladddate = "";

	/**
	 * Mode string fixed by the caller for the dialog's lifetime. The update handler and setGroup
	 * compare it with "add", "mdy" and "del".
	 */
	private String savmode;
	/**
	 * Used only in setInitial's WHERE clause to choose which row to load.
	 */
	private int  savid;

	/**
	 * Level numbers from the combo data. Indexes 0 to 6 follow the seven level boxes in screen
	 * order, from 要支援１ to 要介護５. A checked box writes its number and an unchecked box writes 0.
	 */
	private int[] arylevelno = null;

	/**
	 * The connection, accessor and result set are replaced on every database operation and closed
	 * in that operation's finally block.
	 */
	private CnSQLite cnSQLite;
	private DbKind dbKind;
	private ResultSet rsKind;

	private LogWrite logWrite = new LogWrite();

	/**
	 * Pattern "##0.0" always shows one decimal and at least one integer digit, so 5 shows as
	 * "5.0", 0.5 as "0.5" and 12.34 as "12.3".
	 */
	private final DecimalFormat fmtseq = new DecimalFormat("##0.0");

	/**
	 * Replaced by the object each check call returns; chkLevel also writes its error message and
	 * return code into it.
	 */
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();
	private KaigoComboData kaigoComboData = new KaigoComboData();


	/**
	 * This method initializes
	 *
	 */
	public Kaigo5921(JDialog f, String title, boolean model, String p_mode, int p_id){
		// The owner dialog, title and modal flag pass straight to JDialog.
		super(f, title, model);

		this.savmode = p_mode;
		this.savid = p_id;

		GetWindowSize size = new GetWindowSize();

		size = new GetWindowSize();

		// The window size comes from the OS name and the 280 x 475 base, which matches the panel's
		// preferred size.
		int[] d3 = size.calcSize(CommonArea.osName, 280, 475);
		this.setSize(d3[0], d3[1]);

		// A null argument centres the dialog on the screen.
		setLocationRelativeTo(null);

		// The panel must be added first, because getJPanel creates the jPanel field that setItem
		// adds every control to.
		this.add(getJPanel(), null);
		setItem();

		// Runs after setItem because it enables and disables controls that setItem creates.
		this.setGroup(this.savmode);

		// Since the dialog is modal, this call blocks until the back button hides the window.
		setVisible(true);

	}

	/**
	 * This method initializes
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel(){
		// Created lazily, once. The null layout means every child has to set its own bounds.
		if ( jPanel == null )
		{
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240,255,255));

			jPanel.setPreferredSize(new Dimension(280, 475));

			jPanel.setLayout(null);
		}
		return jPanel;
	}

	//* 戻る Button追加
	private JButton getBtnend(){
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(180, 10, 79, 29);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e){
					// Hides the window instead of disposing of it; this releases the modal wait in
					// the constructor.
					setVisible(false);
				}
			});
		}
		return btnend;
	}

	//* 取消 Button追加
	private JButton getBtncan(){
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(180, 400, 79, 29);
			btncan.setText("取消");
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e){
					// Discards any edits by reloading the row from the database, then reapplies
					// the mode's group so the fields become focusable again.
					setInitial();
					setGroup(savmode);
				}
			});
		}
		return btncan;
	}

	//* 更新 Button追加
	private JButton getBtnupt(){
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(100, 400, 79, 29);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e){

					itemName = "btnupt";

					// A failed check stops here, with the message shown and focus on the first bad
					// field.
					if(! chkItem()) return;

					// These three tests don't exclude each other, but savmode never changes, so at
					// most one write runs per click. On success the "rtn" group locks the form, so
					// the same write cannot be repeated.
					if(savmode.equals("add"))
					{
						if(insertData())
						{
							setGroup("rtn");
							lblmsg.setText("登録しました。");
						}
					}
					if(savmode.equals("mdy"))
					{
						if(updateData())
						{
							setGroup("rtn");
							lblmsg.setText("更新しました。");
						}
					}
					if(savmode.equals("del"))
					{
						if(deleteData())
						{
							setGroup("rtn");
							lblmsg.setText("削除しました。");
						}
					}
				}
			});
		}
		return btnupt;
	}

	//* 表示順 Text追加
	private JTextField getTxtseq(){
		if (txtseq == null) {
			txtseq = new JTextField();
			txtseq.setBounds(100, 50, 49, 24);
			txtseq.setHorizontalAlignment(JTextField.RIGHT);
			txtseq.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					// Key code 10 is VK_ENTER; pressing Enter validates the whole form, not just
					// this field.
					if (e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txtseq.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e){
					// A null subset list puts no limit on input-method characters in the numeric
					// order field.
					txtseq.getInputContext().setCharacterSubsets(null);
					// Yellow marks the focused field; focusLost puts the background back to white.
					txtseq.setBackground(new Color(255,255,0));
					itemName = "txtseq";
				}
				@Override
				public void focusLost(FocusEvent e){
					txtseq.getInputContext().setCharacterSubsets(null);
					txtseq.setBackground(new Color(255,255,255));
					// Checks only the display order format; the other fields are checked by their
					// own handlers or by chkItem.
					if(itemName.equals("txtseq")) chkSeq();
				}
			});
		}
		return txtseq;
	}

	//* サービス Text追加
	private JTextField getTxtname(){
		if (txtname == null) {
			txtname = new JTextField();
			txtname.setBounds(100, 75, 159, 24);
			txtname.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txtname.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					// Asks the input method for kanji input while this field has focus; the same
					// request is made for the short name and mark fields.
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtname.getInputContext().setCharacterSubsets(subsets);
					txtname.setBackground(new Color(255,255,0));
					itemName = "txtname";
				}
				@Override
				public void focusLost(FocusEvent e){
					txtname.setBackground(new Color(255,255,255));
					// Focus loss checks the service name alone; focusable(false) in the del and
					// rtn groups stops this handler from firing at all.
					if(itemName.equals("txtname")) chkName();
				}
			});

		}
		return txtname;
	}

	//* 略名 Text追加
	private JTextField getTxtshort(){
		if (txtshort == null) {
			txtshort = new JTextField();
			txtshort.setBounds(100, 100, 49, 24);
			txtshort.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txtshort.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtshort.getInputContext().setCharacterSubsets(subsets);
					txtshort.setBackground(new Color(255,255,0));
					itemName = "txtshort";
				}
				@Override
				public void focusLost(FocusEvent e){
					txtshort.setBackground(new Color(255,255,255));
					if(itemName.equals("txtshort")) chkShort();
				}
			});

		}
		return txtshort;
	}

	//* マーク Text追加
	private JTextField getTxtmark(){
		if (txtmark == null) {
			txtmark = new JTextField();
			txtmark.setBounds(100, 125, 29, 24);
			txtmark.setHorizontalAlignment(JTextField.CENTER);
			txtmark.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == 10) {
						chkItem();
					}
				}
			});
			txtmark.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e){
					Character.Subset[] subsets = null;
					subsets = new Character.Subset[]{InputSubset.KANJI};
					txtmark.getInputContext().setCharacterSubsets(subsets);
					txtmark.setBackground(new Color(255,255,0));
					itemName = "txtmark";
				}
				@Override
				public void focusLost(FocusEvent e){
					txtmark.setBackground(new Color(255,255,255));
					if(itemName.equals("txtmark")) chkMark();
				}
			});

		}
		return txtmark;
	}

	//* 全選択 CheckBox追加
	private JCheckBox getChklevelall(){
		if (chklevelall == null) {
			// Select-all box. It pushes its own state down to all seven level boxes, but clicking
			// a single level box never changes it.
			chklevelall = new JCheckBox("全選択　");
			chklevelall.setBounds(100, 150, 79, 24);
			chklevelall.setBackground(new Color(230,230,230));
			chklevelall.setBorderPainted(true);
			chklevelall.setBorder(new LineBorder(Color.BLACK));
			chklevelall.setHorizontalAlignment(JCheckBox.CENTER);
			chklevelall.setFocusable(false);
			chklevelall.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == 10) {
					}
				}
			});
			chklevelall.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e){
					// The seven boxes are set to match this box's new state, whether checked or
					// cleared.
					if (chklevelall.isSelected() ){
						chklevel11.setSelected(true) ;
						chklevel12.setSelected(true) ;
						chklevel21.setSelected(true) ;
						chklevel22.setSelected(true) ;
						chklevel23.setSelected(true) ;
						chklevel24.setSelected(true) ;
						chklevel25.setSelected(true) ;
					}
					else{
						chklevel11.setSelected(false) ;
						chklevel12.setSelected(false) ;
						chklevel21.setSelected(false) ;
						chklevel22.setSelected(false) ;
						chklevel23.setSelected(false) ;
						chklevel24.setSelected(false) ;
						chklevel25.setSelected(false) ;
					}
				}
			});
		}
		return chklevelall;
	}

	//* 要支援１ CheckBox追加
	private JCheckBox getChklevel11(){
		if (chklevel11 == null) {
			chklevel11 = new JCheckBox("要支援１");
			// The level boxes are stacked 25 pixels apart, from y 175 for 要支援１ down to y 325 for
			// 要介護５.
			chklevel11.setBounds(100, 175, 79, 24);
			chklevel11.setBackground(new Color(230,230,230));
			chklevel11.setBorderPainted(true);
			chklevel11.setBorder(new LineBorder(Color.BLACK));
			chklevel11.setHorizontalAlignment(JCheckBox.CENTER);
			chklevel11.setFocusable(false);
			chklevel11.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == 10) {
					}
				}
			});
			chklevel11.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e){
					chklevel11.isSelected();
				}
			});
		}
		return chklevel11;
	}

	//* 要支援２ CheckBox追加
	private JCheckBox getChklevel12(){
		if (chklevel12 == null) {
			chklevel12 = new JCheckBox("要支援２");
			chklevel12.setBounds(100, 200, 79, 24);
			chklevel12.setBackground(new Color(230,230,230));
			chklevel12.setBorderPainted(true);
			chklevel12.setBorder(new LineBorder(Color.BLACK));
			chklevel12.setHorizontalAlignment(JCheckBox.CENTER);
			chklevel12.setFocusable(false);
			chklevel12.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == 10) {
					}
				}
			});
			chklevel12.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e){
					chklevel12.isSelected();
				}
			});
		}
		return chklevel12;
	}

	//* 要介護１ CheckBox追加
	private JCheckBox getChklevel21(){
		if (chklevel21 == null) {
			chklevel21 = new JCheckBox("要介護１");
			chklevel21.setBounds(100, 225, 79, 24);
			chklevel21.setBackground(new Color(230,230,230));
			chklevel21.setBorderPainted(true);
			chklevel21.setBorder(new LineBorder(Color.BLACK));
			chklevel21.setHorizontalAlignment(JCheckBox.CENTER);
			chklevel21.setFocusable(false);
			chklevel21.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == 10) {
					}
				}
			});
			chklevel21.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e){
					chklevel21.isSelected();
				}
			});

		}
		return chklevel21;
	}

	//* 要介護２ CheckBox追加
	private JCheckBox getChklevel22(){
		if (chklevel22 == null) {
			chklevel22 = new JCheckBox("要介護２");
			chklevel22.setBounds(100, 250, 79, 24);
			chklevel22.setBackground(new Color(230,230,230));
			chklevel22.setBorderPainted(true);
			chklevel22.setBorder(new LineBorder(Color.BLACK));
			chklevel22.setHorizontalAlignment(JCheckBox.CENTER);
			chklevel22.setFocusable(false);
			chklevel22.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == 10) {
					}
				}
			});
			chklevel22.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e){
					chklevel22.isSelected();
				}
			});
		}
		return chklevel22;
	}

	//* 要介護３ CheckBox追加
	private JCheckBox getChklevel23(){
		if (chklevel23 == null) {
			chklevel23 = new JCheckBox("要介護３");
			chklevel23.setBounds(100, 275, 79, 24);
			chklevel23.setBackground(new Color(230,230,230));
			chklevel23.setBorderPainted(true);
			chklevel23.setBorder(new LineBorder(Color.BLACK));
			chklevel23.setHorizontalAlignment(JCheckBox.CENTER);
			chklevel23.setFocusable(false);
			chklevel23.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == 10) {
					}
				}
			});
			chklevel23.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e){
					chklevel23.isSelected();
				}
			});
		}
		return chklevel23;
	}

	//* 要介護４ CheckBox追加
	private JCheckBox getChklevel24(){
		if (chklevel24 == null) {
			chklevel24 = new JCheckBox("要介護４");
			chklevel24.setBounds(100, 300, 79, 24);
			chklevel24.setBackground(new Color(230,230,230));
			chklevel24.setBorderPainted(true);
			chklevel24.setBorder(new LineBorder(Color.BLACK));
			chklevel24.setHorizontalAlignment(JCheckBox.CENTER);
			chklevel24.setFocusable(false);
			chklevel24.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == 10) {
					}
				}
			});
			chklevel24.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e){
					chklevel24.isSelected();
				}
			});
		}
		return chklevel24;
	}

	//* 要介護５ CheckBox追加
	private JCheckBox getChklevel25(){
		if (chklevel25 == null) {
			chklevel25 = new JCheckBox("要介護５");
			chklevel25.setBounds(100, 325, 79, 24);
			chklevel25.setBackground(new Color(230,230,230));
			chklevel25.setBorderPainted(true);
			chklevel25.setBorder(new LineBorder(Color.BLACK));
			chklevel25.setHorizontalAlignment(JCheckBox.CENTER);
			chklevel25.setFocusable(false);
			chklevel25.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == 10) {
					}
				}
			});
			chklevel25.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e){
					chklevel25.isSelected();
				}
			});
		}
		return chklevel25;
	}

	//* カラー Text追加
	private JTextField getTxtcolor(){
		if (txtcolor == null) {
			txtcolor = new JTextField();
			txtcolor.setBounds(100, 350, 49, 24);
			// Not editable, so a colour can be picked only with the mouse.
			txtcolor.setEditable(false);
			txtcolor.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e){
					if(txtcolor.isFocusable())
					{
						Color color;
						// The chooser always opens on white, not on the current colour. A null
						// result (cancel) keeps the previous background and components.
						color = JColorChooser.showDialog(null,
								"JColorChooser",
								Color.WHITE);
						if(color != null){
							txtcolor.setBackground(color);
							// Stored in the fields because the write methods read the colour from
							// these ints, not from the text field's background.
							tblred = color.getRed();
							tblgreen = color.getGreen();
							tblblue = color.getBlue();
						}
					}
				}
			});
		}
		return txtcolor;
	}

	//***** 画面構成 *****
	private void setItem(){

		//* 介護度コンボデータ
		KaigoComboData.DtCmblevelData dtCmblevelData = kaigoComboData.getCmblevelDate("tbl");
		this.arylevelno = dtCmblevelData.getSavno();

		// SERVICE種類 Lable(表示順)
		this.lblseq = new JLabel();
		this.setLabel(this.lblseq, 20, 50, 79, 24, "表示順", Color.BLACK);
		this.jPanel.add(this.lblseq);

		// SERVICE種類 Lable
		this.lblname = new JLabel();
		this.setLabel(this.lblname, 20, 75, 79, 24, "サービス種類", Color.RED);
		this.jPanel.add(this.lblname);

		// SERVICE種類 Lable(略名)
		this.lblshort = new JLabel();
		this.setLabel(this.lblshort, 20, 100, 79, 24, "略名", Color.RED);
		this.jPanel.add(this.lblshort);

		// SERVICE種類 Lable(マーク)
		this.lblmark = new JLabel();
		this.setLabel(this.lblmark, 20, 125, 79, 24, "マーク", Color.RED);
		this.jPanel.add(this.lblmark);

		// SERVICE種類 Lable(介護度)
		this.lbllevel = new JLabel();
		this.setLabel(this.lbllevel, 20, 150, 79, 24, "介護度", Color.RED);
		// Replaces the 24-pixel height that setLabel set: 199 pixels covers y 150 to 349, the
		// eight 25-pixel rows of the select-all box and the seven level boxes.
		this.lbllevel.setBounds(20, 150, 79, 199);
		this.jPanel.add(this.lbllevel);

		// SERVICE種類 Lable(カラー)
		this.lblcolor = new JLabel();
		this.setLabel(this.lblcolor, 20, 350, 79, 24, "カラー", Color.BLACK);
		this.jPanel.add(this.lblcolor);

		// メッセージ Lable
		this.lblmsg = new JLabel();
		// Shared message line; the validators and the update handler write errors and results
		// here.
		this.lblmsg.setBounds(20, 375, 300, 20);
		this.lblmsg.setForeground(Color.red);
		this.lblmsg.setText("");
		this.jPanel.add(this.lblmsg);

		//* 戻る Button追加
		this.jPanel.add(this.getBtnend(), null);

		//* 取消 Button追加
		this.jPanel.add(this.getBtncan(), null);

		//* 更新 Button追加
		this.jPanel.add(this.getBtnupt(), null);

		//* 表示順 Text追加
		this.jPanel.add(this.getTxtseq(), null);

		//* サービス Text追加
		this.jPanel.add(this.getTxtname(), null);

		//* 略名 Text追加
		this.jPanel.add(this.getTxtshort(), null);

		//* マーク Text追加
		this.jPanel.add(this.getTxtmark(), null);

		//* 全選択 CheckBox追加
		this.jPanel.add(this.getChklevelall(), null);

		//* 要支援１ CheckBox追加
		this.jPanel.add(this.getChklevel11(), null);

		//* 要支援２ CheckBox追加
		this.jPanel.add(this.getChklevel12(), null);

		//* 要介護１ CheckBox追加
		this.jPanel.add(this.getChklevel21(), null);

		//* 要介護２ CheckBox追加
		this.jPanel.add(this.getChklevel22(), null);

		//* 要介護３ CheckBox追加
		this.jPanel.add(this.getChklevel23(), null);

		//* 要介護４ CheckBox追加
		this.jPanel.add(this.getChklevel24(), null);

		//* 要介護５ CheckBox追加
		this.jPanel.add(this.getChklevel25(), null);

		//* カラー Text追加
		this.jPanel.add(this.getTxtcolor(), null);

		// 各項目初期化
		this.setInitial();

	}

	//***** 個々のLABEL設定 *****
	private void setLabel(JLabel lnkname, int posx, int posy, int width, int height, String title, Color color){
		lnkname.setBounds(posx, posy, width, height);
		lnkname.setHorizontalAlignment(JLabel.CENTER);
		lnkname.setBackground(new Color(230,230,230));
		// A JLabel is transparent by default, so without this the grey background would not be
		// painted.
		lnkname.setOpaque(true);
		lnkname.setBorder(new LineBorder(Color.BLACK));
		lnkname.setForeground(color);
		lnkname.setText(title);
	}

	//***** 各項目初期化 *****
	private void setInitial(){

		try{
			// Opens a fresh connection on each call, so the cancel button also reconnects.
			this.cnSQLite = new CnSQLite();
			this.dbKind = new DbKind();
			this.rsKind = null;

			// --- SQL文 ---
			this.sqlQuery = "";
			this.sqlQuery = this.sqlQuery + " SELECT";
			this.sqlQuery = this.sqlQuery + " *";
			this.sqlQuery = this.sqlQuery + " FROM";
			this.sqlQuery = this.sqlQuery + " kindtbl AS kind";
			this.sqlQuery = this.sqlQuery + " WHERE";
			// The int id is appended straight into the text. For id 7 the query ends in "WHERE id
			// = 7".
			this.sqlQuery = this.sqlQuery + " id = " + this.savid;

			//DBを参照
			this.rsKind = this.dbKind.readSequential(this.sqlQuery, prgname);

			// A null result from readSequential is treated as no matching row and sends the form
			// to the blank defaults below.
			if(this.rsKind != null)
			{
				this.tblid = this.rsKind.getInt("id");

				this.tblred = this.rsKind.getInt("red");
				this.tblgreen = this.rsKind.getInt("green");
				this.tblblue = this.rsKind.getInt("blue");
				this.tbladddate = this.rsKind.getString("adddate");

				// The seq column is read as a double and shown through fmtseq, so a stored 3
				// appears as "3.0".
				this.txtseq.setText(this.fmtseq.format(this.rsKind.getDouble("seq")));
				this.txtname.setText(this.rsKind.getString("name"));
				this.txtshort.setText(this.rsKind.getString("shortname"));
				this.txtmark.setText(this.rsKind.getString("mark"));

				// Select-all is always cleared on load, even when all seven stored levels are set.
				this.chklevelall.setSelected(false);
				// Any non-zero stored level value checks its box; only 0 leaves the box clear.
				if(this.rsKind.getInt("level11") == 0){
					this.chklevel11.setSelected(false);
				}
				else{
					this.chklevel11.setSelected(true);
				}
				if(this.rsKind.getInt("level12") == 0){
					this.chklevel12.setSelected(false);
				}
				else{
					this.chklevel12.setSelected(true);
				}
				if(this.rsKind.getInt("level21") == 0){
					this.chklevel21.setSelected(false);
				}
				else{
					this.chklevel21.setSelected(true);
				}
				if(this.rsKind.getInt("level22") == 0){
					this.chklevel22.setSelected(false);
				}
				else{
					this.chklevel22.setSelected(true);
				}
				if(this.rsKind.getInt("level23") == 0){
					this.chklevel23.setSelected(false);
				}
				else{
					this.chklevel23.setSelected(true);
				}
				if(this.rsKind.getInt("level24") == 0){
					this.chklevel24.setSelected(false);
				}
				else{
					this.chklevel24.setSelected(true);
				}
				if(this.rsKind.getInt("level25") == 0){
					this.chklevel25.setSelected(false);
				}
				else{
					this.chklevel25.setSelected(true);
				}

				// The colour field shows the stored RGB; for example 255, 0, 0 gives a red
				// background.
				this.txtcolor.setBackground(new Color(this.tblred, this.tblgreen, this.tblblue));
			}
			else
			{
				this.tblid = 0;

				// A blank form defaults to white, so inserting without choosing a colour stores
				// 255, 255, 255.
				this.tblred = 0xFF;
				this.tblgreen = 0xFF;
				this.tblblue = 0xFF;
				this.tbladddate = "";

				// Matches fmtseq's output for zero, so the blank form looks the same as a loaded
				// row with seq 0.
				this.txtseq.setText("0.0");
				this.txtname.setText("");
				this.txtshort.setText("");
				this.txtmark.setText("");

				this.chklevelall.setSelected(false);
				this.chklevel11.setSelected(false);
				this.chklevel12.setSelected(false);
				this.chklevel21.setSelected(false);
				this.chklevel22.setSelected(false);
				this.chklevel23.setSelected(false);
				this.chklevel24.setSelected(false);
				this.chklevel25.setSelected(false);

				this.txtcolor.setBackground(new Color(this.tblred, this.tblgreen, this.tblblue));
			}

		}catch(Exception e){
			//ログファイル
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds the program name, the line of the top stack frame, the exception
			// class and its message.
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() +": "+ e.getMessage();
			this.logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			// Returns with the fields as far as they were filled; finally still closes the
			// accessor and the connection.
			return;
		}finally{
			/****DB閉じる****/
			this.dbKind.closeDB(prgname);
			this.cnSQLite.closeCN();
		}

	}

	//* 以下Subroutine *
/*===============================================
 * メソッド名　  ：コントロールグループ
 * ============================================*/
	private void setGroup(String p_grp){

		// The add and mdy modes unlock every input and put the cursor in the display order field.
		if(p_grp.equals("add") || p_grp.equals("mdy")){
			this.btnend.setEnabled(true);
			this.btncan.setEnabled(true);
			this.btnupt.setEnabled(true);

			this.chklevelall.setEnabled(true);
			this.chklevel11.setEnabled(true);
			this.chklevel12.setEnabled(true);
			this.chklevel21.setEnabled(true);
			this.chklevel22.setEnabled(true);
			this.chklevel23.setEnabled(true);
			this.chklevel24.setEnabled(true);
			this.chklevel25.setEnabled(true);

			this.txtseq.setFocusable(true);
			this.txtname.setFocusable(true);
			this.txtshort.setFocusable(true);
			this.txtmark.setFocusable(true);

			this.txtseq.requestFocus(true);
		}
		// In delete mode the fields are locked to show the loaded row, but the update button stays
		// active so the user can confirm the delete; cancel is disabled.
		if(p_grp.equals("del")){
			this.btnend.setEnabled(true);
			this.btncan.setEnabled(false);
			this.btnupt.setEnabled(true);

			this.chklevelall.setEnabled(false);
			this.chklevel11.setEnabled(false);
			this.chklevel12.setEnabled(false);
			this.chklevel21.setEnabled(false);
			this.chklevel22.setEnabled(false);
			this.chklevel23.setEnabled(false);
			this.chklevel24.setEnabled(false);
			this.chklevel25.setEnabled(false);

			// A non-focusable text field never fires focusLost, so its validator cannot run while
			// the field is locked.
			this.txtseq.setFocusable(false);
			this.txtname.setFocusable(false);
			this.txtshort.setFocusable(false);
			this.txtmark.setFocusable(false);
		}
		// Used after a successful write: only the back button stays active. A string matching none
		// of the three groups changes nothing.
		if(p_grp.equals("rtn")){
			this.btnend.setEnabled(true);
			this.btncan.setEnabled(false);
			this.btnupt.setEnabled(false);

			this.chklevelall.setEnabled(false);
			this.chklevel11.setEnabled(false);
			this.chklevel12.setEnabled(false);
			this.chklevel21.setEnabled(false);
			this.chklevel22.setEnabled(false);
			this.chklevel23.setEnabled(false);
			this.chklevel24.setEnabled(false);
			this.chklevel25.setEnabled(false);

			this.txtseq.setFocusable(false);
			this.txtname.setFocusable(false);
			this.txtshort.setFocusable(false);
			this.txtmark.setFocusable(false);
		}
	}

/*===============================================
 * メソッド名　  ：戻り値判定・編集
 * ============================================*/
	private boolean setRtnCode(KaigoItemCheck p_obj){

		// On failure the checker's message goes into lblmsg. On success lblmsg is left alone,
		// which is why each caller clears it first.
		boolean rtncode = true;

		if(p_obj.getRtncode())
		{
			rtncode = true;
		}
	    else
		{
			this.lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}

		return rtncode;

	}

/*===============================================
 * メソッド名　  ：入力チェック
 * ============================================*/
	//***** 表示順 *****
	private boolean chkSeq(){

		this.lblmsg.setText("");

		// The checker returns a new result object, which replaces the field so that setRtnCode
		// reads this call's code and message.
		this.kaigoItemCheck = this.kaigoItemCheck.checkseq(this.txtseq.getText(), true);

		return this.setRtnCode(this.kaigoItemCheck);

	}

	//***** サービス *****
	private boolean chkName(){

		this.lblmsg.setText("");

		this.kaigoItemCheck = this.kaigoItemCheck.checkservname(this.txtname.getText(), true);

		return this.setRtnCode(this.kaigoItemCheck);

	}

	//***** 略名 *****
	private boolean chkShort(){

		this.lblmsg.setText("");

		this.kaigoItemCheck = this.kaigoItemCheck.checkshort(this.txtshort.getText(), true);

		return this.setRtnCode(this.kaigoItemCheck);

	}

	//***** マーク *****
	private boolean chkMark(){

		this.lblmsg.setText("");

		this.kaigoItemCheck = this.kaigoItemCheck.checkmark(this.txtmark.getText(), true);

		return this.setRtnCode(this.kaigoItemCheck);

	}

	//***** 介護度 *****
	private boolean chkLevel(){

		// Counts the checked level boxes; select-all itself is not counted.
		int chkcnt = 0;

		//** 要支援１
		if (this.chklevel11.isSelected()) chkcnt++;

		//** 要支援２
		if (this.chklevel12.isSelected()) chkcnt++;

		//** 要介護１
		if (this.chklevel21.isSelected()) chkcnt++;

		//** 要介護２
		if (this.chklevel22.isSelected()) chkcnt++;

		//** 要介護３
		if (this.chklevel23.isSelected()) chkcnt++;

		//** 要介護４
		if (this.chklevel24.isSelected()) chkcnt++;

		//** 要介護５
		if (this.chklevel25.isSelected()) chkcnt++;

		// With no box checked the form is rejected. One box, say 要介護３ alone, gives a count of 1
		// and passes.
		if(chkcnt == 0){
			// The error is written into the shared checker so setRtnCode shows it; this branch
			// always returns false.
			this.kaigoItemCheck.setErrmsg("介護度の入力に誤りがあります。");
			this.kaigoItemCheck.setRtncode(false);
			return this.setRtnCode(this.kaigoItemCheck);
		}

		return true;

	}

	//***** カラー *****
	private boolean chkColor(){
		return true;
	}

	//***** 共通エリア *****
	private boolean chkItem(){

		// Checks run in screen order: display order, name, short name, mark, colour, then levels.
		// The first failure stops the chain, moves focus to that control and leaves its message
		// showing. In delete mode the loaded values are checked the same way.
		this.lblmsg.setText("");

		if(! this.chkSeq())
		{
			this.txtseq.requestFocus();
			return false;
		}

		if(! this.chkName())
		{
			this.txtname.requestFocus();
			return false;
		}

		if(! this.chkShort())
		{
			this.txtshort.requestFocus();
			return false;
		}

		if(! this.chkMark())
		{
			this.txtmark.requestFocus();
			return false;
		}

		if(! this.chkColor())
		{
			this.txtcolor.requestFocus();
			return false;
		}

		if(! this.chkLevel())
		{
			this.chklevel11.requestFocus();
			return false;
		}

		return true;

	}

	private boolean insertData(){

    	boolean rtnCode = false;

    	Date date = new Date();
        // The pattern gives a 17-digit stamp that runs from the year down to the millisecond; the
        // same stamp goes into both adddate and uptdate.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String nowDate = fmt.format(date);

		try{
			this.cnSQLite = new CnSQLite();
			this.dbKind = new DbKind();
			this.rsKind = null;

			//自動コミット解除
			this.cnSQLite.dataAutoCommit(false, prgname);

			// A new row carries no key from the form.
			this.dbKind.id = 0;
			// Depends on chkSeq having accepted the text; a NumberFormatException here still ends
			// in the catch block, which rolls back.
			this.dbKind.seq = Double.parseDouble(this.txtseq.getText());
			this.dbKind.name = this.txtname.getText();
			this.dbKind.shortname = this.txtshort.getText();
			this.dbKind.mark = this.txtmark.getText();
			this.dbKind.level11 = 0;
			// A checked box stores the level number at its position in arylevelno; for example,
			// only 要支援２ checked stores arylevelno[1] in level12 and 0 in the other six.
			if (this.chklevel11.isSelected())this.dbKind.level11 = this.arylevelno[0];
			this.dbKind.level12 = 0;
			if (this.chklevel12.isSelected())this.dbKind.level12 = this.arylevelno[1];
			this.dbKind.level21 = 0;
			if (this.chklevel21.isSelected())this.dbKind.level21 = this.arylevelno[2];
			this.dbKind.level22 = 0;
			if (this.chklevel22.isSelected())this.dbKind.level22 = this.arylevelno[3];
			this.dbKind.level23 = 0;
			if (this.chklevel23.isSelected())this.dbKind.level23 = this.arylevelno[4];
			this.dbKind.level24 = 0;
			if (this.chklevel24.isSelected())this.dbKind.level24 = this.arylevelno[5];
			this.dbKind.level25 = 0;
			if (this.chklevel25.isSelected())this.dbKind.level25 = this.arylevelno[6];
			this.dbKind.red = this.tblred;
			this.dbKind.green = this.tblgreen;
			this.dbKind.blue = this.tblblue;
			this.dbKind.adddate = nowDate;
			this.dbKind.uptdate = nowDate;

			//DB登録
			rtnCode = this.dbKind.dataInsert(prgname);
			// A false result from DbKind rolls back and returns false. The finally block still
			// closes the connection, and auto-commit is not turned back on along this path.
			if(rtnCode == false)
			{
				//ロールバック
				this.cnSQLite.dataRollback(prgname);
				return false;
			}

			//コミット
			this.cnSQLite.dataCommit(prgname);
			//自動コミット有効
			this.cnSQLite.dataAutoCommit(true, prgname);

		} catch (Exception e){
    		//ロールバック
    		this.cnSQLite.dataRollback(prgname);

			//ログファイル
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() +": "+ e.getMessage();
			this.logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return false;

		}finally {
			//DB切断
			this.dbKind.closeDB(prgname);
			this.cnSQLite.closeCN();
		}
		return true;
	}

	private boolean updateData(){

    	boolean rtnCode = false;

    	Date date = new Date();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String nowDate = fmt.format(date);

		try{
			this.cnSQLite = new CnSQLite();
			this.dbKind = new DbKind();
			this.rsKind = null;

			//自動コミット解除
			this.cnSQLite.dataAutoCommit(false, prgname);

			// The key is the id read by setInitial. If no row was loaded this is 0.
			this.dbKind.id = this.tblid;			// 更新キー
			this.dbKind.seq = Double.parseDouble(this.txtseq.getText());
			this.dbKind.name = this.txtname.getText();
			this.dbKind.shortname = this.txtshort.getText();
			this.dbKind.mark = this.txtmark.getText();
			this.dbKind.level11 = 0;
			if (this.chklevel11.isSelected())this.dbKind.level11 = this.arylevelno[0];
			this.dbKind.level12 = 0;
			if (this.chklevel12.isSelected())this.dbKind.level12 = this.arylevelno[1];
			this.dbKind.level21 = 0;
			if (this.chklevel21.isSelected())this.dbKind.level21 = this.arylevelno[2];
			this.dbKind.level22 = 0;
			if (this.chklevel22.isSelected())this.dbKind.level22 = this.arylevelno[3];
			this.dbKind.level23 = 0;
			if (this.chklevel23.isSelected())this.dbKind.level23 = this.arylevelno[4];
			this.dbKind.level24 = 0;
			if (this.chklevel24.isSelected())this.dbKind.level24 = this.arylevelno[5];
			this.dbKind.level25 = 0;
			if (this.chklevel25.isSelected())this.dbKind.level25 = this.arylevelno[6];
			this.dbKind.red = this.tblred;
			this.dbKind.green = this.tblgreen;
			this.dbKind.blue = this.tblblue;
			// The registration stamp loaded earlier is kept; only uptdate gets the current time.
			this.dbKind.adddate = this.tbladddate;	// 初期登録日のまま
			this.dbKind.uptdate = nowDate;

			//DB更新
			rtnCode = this.dbKind.dataUpdate(prgname);
			// A failed update is rolled back and the dialog stays in its current group, so the
			// user can correct the data and try again.
			if(rtnCode == false)
			{
				//ロールバック
				this.cnSQLite.dataRollback(prgname);
				return false;
			}

			//コミット
			this.cnSQLite.dataCommit(prgname);
			//自動コミット有効
			this.cnSQLite.dataAutoCommit(true, prgname);

		} catch (Exception e){
    		//ロールバック
    		this.cnSQLite.dataRollback(prgname);

			//ログファイル
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() +": "+ e.getMessage();
			this.logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return false;

		}finally {
			//DB切断
			this.dbKind.closeDB(prgname);
			this.cnSQLite.closeCN();
		}
		return true;
	}

	private boolean deleteData(){

    	boolean rtnCode = false;

    	Date date = new Date();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String nowDate = fmt.format(date);

		try{
			this.cnSQLite = new CnSQLite();
			this.dbKind = new DbKind();
			this.rsKind = null;

			//自動コミット解除
			this.cnSQLite.dataAutoCommit(false, prgname);

			// The delete key is the loaded id. The other columns are filled the same way as in
			// updateData before dataDelete is called.
			this.dbKind.id = this.tblid;			// 削除キー
			this.dbKind.seq = Double.parseDouble(this.txtseq.getText());
			this.dbKind.name = this.txtname.getText();
			this.dbKind.shortname = this.txtshort.getText();
			this.dbKind.mark = this.txtmark.getText();
			this.dbKind.level11 = 0;
			if (this.chklevel11.isSelected())this.dbKind.level11 = this.arylevelno[0];
			this.dbKind.level12 = 0;
			if (this.chklevel12.isSelected())this.dbKind.level12 = this.arylevelno[1];
			this.dbKind.level21 = 0;
			if (this.chklevel21.isSelected())this.dbKind.level21 = this.arylevelno[2];
			this.dbKind.level22 = 0;
			if (this.chklevel22.isSelected())this.dbKind.level22 = this.arylevelno[3];
			this.dbKind.level23 = 0;
			if (this.chklevel23.isSelected())this.dbKind.level23 = this.arylevelno[4];
			this.dbKind.level24 = 0;
			if (this.chklevel24.isSelected())this.dbKind.level24 = this.arylevelno[5];
			this.dbKind.level25 = 0;
			if (this.chklevel25.isSelected())this.dbKind.level25 = this.arylevelno[6];
			this.dbKind.red = this.tblred;
			this.dbKind.green = this.tblgreen;
			this.dbKind.blue = this.tblblue;
			this.dbKind.adddate = this.tbladddate;	// 初期登録日のまま
			this.dbKind.uptdate = nowDate;

			//DB削除
			rtnCode = this.dbKind.dataDelete(prgname);
			// A failed delete is rolled back, and the caller leaves the form in delete mode with
			// no success message.
			if(rtnCode == false)
			{
				//ロールバック
				this.cnSQLite.dataRollback(prgname);
				return false;
			}

			//コミット
			this.cnSQLite.dataCommit(prgname);
			//自動コミット有効
			this.cnSQLite.dataAutoCommit(true, prgname);

		} catch (Exception e){
    		//ロールバック
    		this.cnSQLite.dataRollback(prgname);

			//ログファイル
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() +": "+ e.getMessage();
			this.logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return false;

		}finally {
			//DB切断
			this.dbKind.closeDB(prgname);
			this.cnSQLite.closeCN();
		}

		return true;

	}

}
