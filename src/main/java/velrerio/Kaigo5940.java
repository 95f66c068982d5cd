/*
 * Shows and saves four two-choice print settings, kept as the single cntltbl row whose code is
 * 'PRT'. The constructor builds the panel, setItem adds labels, buttons and four paired radio
 * groups, and readCntl maps intitem01 to intitem04 onto the pairs. readCntl also sets the shared
 * mode: "mdy" when a row is found, "add" when none is found, and "rtn" on error. setGroup uses
 * that mode to enable or lock the controls. The update button calls insertData or updateData by
 * mode; each opens its own connection and writes inside a transaction that it commits or rolls
 * back.
 */
package velrerio;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.LogWrite;

/**
 * 印刷設定 CLASS
 *
 */
public class Kaigo5940 extends JDialog {

	private static final long serialVersionUID = 1L;

	/** 本プログラムのID */
	private final String prgname = "Kaigo5940";

	public static JFrame frame = null;

	/**
	 * Holds this dialog so the anonymous listeners can hide it without qualifying this.
	 */
	private JDialog jDialog = null;
	private JPanel jPanel = null;
	/**
	 * Rebuilt from an empty string on every readCntl call, so no earlier query text carries over.
	 */
	private String sqlQuery;
	private JButton btnend = null;
	private JButton btncan = null;
	private JButton btnupt = null;

	private JRadioButton rdouser1 = null;
	private JRadioButton rdouser2 = null;
	private JRadioButton rdohelp1 = null;
	private JRadioButton rdohelp2 = null;
	private JRadioButton rdocolu1 = null;
	private JRadioButton rdocolu2 = null;
	private JRadioButton rdocolh1 = null;
	private JRadioButton rdocolh2 = null;

	private JLabel lblprt1 = null;
	private JLabel lblprt2 = null;
	private JLabel lblmsg = null;

	private ButtonGroup groupuser = null;
	private ButtonGroup grouphelp = null;
	private ButtonGroup groupcolu = null;
	private ButtonGroup groupcolh = null;

	/**
	 * Row id read by readCntl; updateData writes it back so the same row is changed; 0 when no row
	 * exists.
	 */
	private int  tblid = 0;
	/**
	 * Mode string shared by readCntl, setGroup and the update button: "add", "mdy" or "rtn".
	 */
	private String tblmode = null;
	/**
	 * Creation time of the loaded row, reused by updateData so an update keeps the original
	 * adddate.
	 */
	private String tbladddate = null;

	// 接続クラス
	private CnSQLite cnSQLite;

	// データベースアクセスクラス
	private DbCntl dbCntl;
	/**
	 * Replaced with a fresh result on each readCntl call and reset to null before each write.
	 */
	private ResultSet rsCntl;

	/**
	 * 	印刷設定 クラス
	 *
	 * @param	f
	 * 			JFrame
	 * @param	title
	 * 			画面タイトル
	 * @param 	model
	 * 			ポップアップがモーダルになる場合：true、モードレスになるばあい：false
	 */
	public Kaigo5940(JFrame f,String title,boolean model) {
		// The modal flag goes to JDialog, so if it is true, the setVisible(true) call at the end
		// blocks the caller until the dialog is hidden.
		super(f,title,model);

		// 自ダイアログ退避
		jDialog = this;

		// 画面サイズ取得
		GetWindowSize size = new GetWindowSize();
		// サイズ指定
		size = new GetWindowSize();
		// Width comes from element 0 and height from element 1; the 290 by 280 base matches the
		// panel's preferred size.
		int[] dimension = size.calcSize(CommonArea.osName,290, 280) ;
		this.setSize(dimension[0], dimension[1]);

		// フレームのセンタリング
		this.setLocationRelativeTo( null );

		// 画面項目定義
		add(getJPanel(), null);

		// 画面項目設定
		setItem();

		// データ取得
		readCntl();

		// グループをセット
		setGroup(tblmode);

		// メイン画面表示
		setVisible(true);

	}

	/**
	 * 	このメソッドは JPanel を初期化します。
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(240, 255, 255));
			jPanel.setPreferredSize(new java.awt.Dimension(290,280));
			// With no layout manager, every child must be placed by its own setBounds call, as
			// each getter below does.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	/**
	 * 	このメソッドは btnend を初期化します。
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnend() {
		// The getters create each control only once, so repeated calls return the same button and
		// do not stack listeners.
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(190, 10, 79, 29);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only hides the dialog, which ends the modal wait in the constructor; nothing
					// is saved here.
					jDialog.setVisible(false);
				}
			});
		}
		return btnend;
	}

	/**
	 * 	このメソッドは btncan を初期化します。
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtncan() {
		if (btncan == null) {
			btncan = new JButton();
			btncan.setBounds(190, 200, 79, 29);
			btncan.setText("取消");
			btncan.setFocusable(false);
			btncan.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Rereads the stored row and reapplies its mode, so unsaved radio choices go
					// back to the database values.
					readCntl();
					setGroup(tblmode);
				}
			});
		}
		return btncan;
	}

	/**
	 * 	このメソッドは btnupt を初期化します。
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(110, 200, 79, 29);
			btnupt.setText("更新");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Chooses insert or update from the mode readCntl set; in "rtn" mode neither
					// branch runs and the click does nothing.
					if (tblmode.equals("add"))
					{
						// On a failed write the method returns early, so the controls stay
						// editable and no message is shown.
						if (!insertData()) return;
						// tblmode itself is not changed after a save; instead the update and
						// cancel buttons are disabled, so a second save cannot run.
						setGroup("rtn");
						lblmsg.setText("登録しました。");
					}
					if (tblmode.equals("mdy"))
					{
						if (!updateData()) return;
						setGroup("rtn");
						lblmsg.setText("更新しました。");
					}
				}
			});
		}
		return btnupt;
	}

	/**
	 * 	利用者直接 RADISELECT
	 *
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRdouser1() {
		if (rdouser1 == null) {
			// Starts selected as the default for a new row; readCntl then sets the stored choice.
			rdouser1 = new JRadioButton("",true);
			rdouser1.setBounds(110, 50, 79, 24);
			rdouser1.setBackground(new java.awt.Color(240, 255, 255));
			rdouser1.setText("一覧");
			rdouser1.setFocusable(false);
			rdouser1.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
			rdouser1.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					@SuppressWarnings("unused")
					int code = e.getKeyCode();
				}
			});
		}
		return rdouser1;
	}

	/**
	 * 	利用者直接 RADISELECT
	 *
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRdouser2() {
		if (rdouser2 == null) {
			rdouser2 = new JRadioButton("",false);
			rdouser2.setBounds(190, 50, 79, 24);
			rdouser2.setBackground(new java.awt.Color(240, 255, 255));
			rdouser2.setText("カレンダー");
			rdouser2.setFocusable(false);
			rdouser2.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
			rdouser2.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					@SuppressWarnings("unused")
					int code = e.getKeyCode();
				}
			});
		}
		return rdouser2;
	}

	/**
	 * 	介護者直接 RADISELECT
	 *
	 * @return 	javax.swing.JRadioButton
	 */
	private JRadioButton getRdohelp1() {
		if (rdohelp1 == null) {
			rdohelp1 = new JRadioButton("",true);
			rdohelp1.setBounds(110, 125, 79, 24);
			rdohelp1.setBackground(new java.awt.Color(240, 255, 255));
			rdohelp1.setText("一覧");
			rdohelp1.setFocusable(false);
			rdohelp1.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
			rdohelp1.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					@SuppressWarnings("unused")
					int code = e.getKeyCode();
				}
			});
		}
		return rdohelp1;
	}

	/**
	 * 	介護者直接 RADISELECT
	 *
	 * @return 	javax.swing.JRadioButton
	 */
	private JRadioButton getRdohelp2() {
		if (rdohelp2 == null) {
			rdohelp2 = new JRadioButton("",false);
			rdohelp2.setBounds(190, 125, 79, 24);
			rdohelp2.setBackground(new java.awt.Color(240, 255, 255));
			rdohelp2.setText("カレンダー");
			rdohelp2.setFocusable(false);
			rdohelp2.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
			rdohelp2.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					@SuppressWarnings("unused")
					int code = e.getKeyCode();
				}
			});
		}
		return rdohelp2;
	}

	/**
	 * 	利用者印刷色 RADISELECT
	 *
	 * @return 	javax.swing.JRadioButton
	 */
	private JRadioButton getRdocolu1() {
		if (rdocolu1 == null) {
			rdocolu1 = new JRadioButton("",true);
			rdocolu1.setBounds(110, 75, 79, 24);
			rdocolu1.setBackground(new java.awt.Color(240, 255, 255));
			rdocolu1.setText("モノクロ");
			rdocolu1.setFocusable(false);
			rdocolu1.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
			rdocolu1.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					@SuppressWarnings("unused")
					int code = e.getKeyCode();
				}
			});
		}
		return rdocolu1;
	}

	/**
	 * 	利用者印刷色 RADISELECT
	 *
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRdocolu2() {
		if (rdocolu2 == null) {
			rdocolu2 = new JRadioButton("",false);
			rdocolu2.setBounds(190, 75, 79, 24);
			rdocolu2.setBackground(new java.awt.Color(240, 255, 255));
			rdocolu2.setText("カラー");
			rdocolu2.setFocusable(false);
			rdocolu2.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
			rdocolu2.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					@SuppressWarnings("unused")
					int code = e.getKeyCode();
				}
			});
		}
		return rdocolu2;
	}

	/**
	 * 	介護者印刷色 RADISELECT
	 *
	 * @return 	javax.swing.JRadioButton
	 */
	private JRadioButton getRdocolh1() {
		if (rdocolh1 == null) {
			rdocolh1 = new JRadioButton("",true);
			rdocolh1.setBounds(110, 150, 79, 24);
			rdocolh1.setBackground(new java.awt.Color(240, 255, 255));
			rdocolh1.setText("モノクロ");
			rdocolh1.setFocusable(false);
			rdocolh1.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
			rdocolh1.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					@SuppressWarnings("unused")
					int code = e.getKeyCode();
				}
			});
		}
		return rdocolh1;
	}

	/**
	 * 	介護者印刷色 RADISELECT
	 *
	 *  @return 	javax.swing.JRadioButton
	 */
	private JRadioButton getRdocolh2() {
		if (rdocolh2 == null) {
			rdocolh2 = new JRadioButton("",false);
			rdocolh2.setBounds(190, 150, 79, 24);
			rdocolh2.setBackground(new java.awt.Color(240, 255, 255));
			rdocolh2.setText("カラー");
			rdocolh2.setFocusable(false);
			rdocolh2.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
				}
			});
			rdocolh2.addKeyListener(new java.awt.event.KeyAdapter() {
				@Override
				public void keyPressed(java.awt.event.KeyEvent e) {
					@SuppressWarnings("unused")
					int code = e.getKeyCode();
				}
			});
		}
		return rdocolh2;
	}


	/**
	 * 	画面項目セット
	 *
	 * @return なし
	 */
	private void setItem()
	{
		//利用者印刷
		lblprt1 = new JLabel();
		// A height of 49 lets the label span both radio rows, at y=50 and y=75, that belong to the
		// user settings.
		setLabel(lblprt1,20,50,79,49,"利用者印刷",Color.BLACK);
		jPanel.add(lblprt1);

		//介護者印刷
		lblprt2 = new JLabel();
		// Spans the two helper rows at y=125 and y=150 in the same way.
		setLabel(lblprt2,20,125,79,49,"介護者印刷",Color.BLACK);
		jPanel.add(lblprt2);

		// Shows the red result text after a save; it starts empty.
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 175, 300, 24);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		jPanel.add(lblmsg);

		// 戻るボタン
		jPanel.add(getBtnend(), null);

		// 取消ボタン
		jPanel.add(getBtncan(), null);

		// 更新ボタン
		jPanel.add(getBtnupt(), null);

		// 利用者ＲＡＤＩ１
		jPanel.add(getRdouser1(), null);

		// 利用者ＲＡＤＩ２
		jPanel.add(getRdouser2(), null);

		// 介護者ＲＡＤＩ１
		jPanel.add(getRdohelp1(), null);

		// 介護者ＲＡＤＩ２
		jPanel.add(getRdohelp2(), null);

		// 利用者印刷色 RADISELECT
		jPanel.add(getRdocolu1(), null);

		// 利用者印刷色 RADISELECT
		jPanel.add(getRdocolu2(), null);

		// 介護者印刷色 RADISELECT
		jPanel.add(getRdocolh1(), null);

		// 介護者印刷色 RADISELECT
		jPanel.add(getRdocolh2(), null);

		// 一覧・カレンダー
		groupuser = new ButtonGroup();
		// Each ButtonGroup keeps exactly one button of its pair selected, so the save methods only
		// need to test the second button.
		groupuser.add(rdouser1);
		groupuser.add(rdouser2);

		// 一覧・カレンダー
		grouphelp = new ButtonGroup();
		grouphelp.add(rdohelp1);
		grouphelp.add(rdohelp2);

		// モノクロ・カラー
		groupcolu = new ButtonGroup();
		groupcolu.add(rdocolu1);
		groupcolu.add(rdocolu2);

		// モノクロ・カラー
		groupcolh = new ButtonGroup();
		groupcolh.add(rdocolh1);
		groupcolh.add(rdocolh2);

		// マスタから取得
		readCntl();
	}

	/**
	 * 	画面項目設定
	 *
	 * @param 	lnkname
	 * 			コンポーネント
	 * @param 	posx
	 * 			Ｘ位置
	 * @param 	posy
	 * 			Ｙ位置
	 * @param 	width
	 * 			横幅
	 * @param 	height
	 * 			縦幅
	 * @param 	title
	 * 			項目名
	 * @param 	color
	 * 			文字色
	 * @return なし
	 */
	private void setLabel(JLabel lnkname,int posx,int posy,int width,int height,String title,Color color)
	{
		// ボックス座標
		lnkname.setBounds(posx,posy,width,height);
		// 配置
		lnkname.setHorizontalAlignment(JLabel.CENTER);
		// 背景色
		lnkname.setBackground(new Color(230,230,230));
		// 不透過
		lnkname.setOpaque(true);
		// ボーダー
		lnkname.setBorder(new LineBorder(Color.BLACK));
		// 文字色
		lnkname.setForeground(color);
		// テキスト
		lnkname.setText(title);
	}

	/**
	 * 	モード別グループ設定
	 *
	 * @param 	grp
	 * 			モード文字列
	 * @return なし
	 */
	private void setGroup(String grp)
	{
		// 新規・変更モードの場合
		if (grp.equals("add") || grp.equals("mdy"))
		{
			// The cancel and update buttons are not touched here, so they keep their current
			// enabled state.
			btnend.setEnabled(true);
			// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
			// 利用者直接
			rdouser1.setEnabled(true);
			rdouser2.setEnabled(true);
			// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
			// 介護者直接
			rdohelp1.setEnabled(true);
			rdohelp2.setEnabled(true);
			// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
			// 利用者印刷色
			rdocolu1.setEnabled(true);
			rdocolu2.setEnabled(true);
			// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
			// 介護者印刷色
			rdocolh1.setEnabled(true);
			rdocolh2.setEnabled(true);
			// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
			rdouser1.setFocusable(true);
			rdouser2.setFocusable(true);
			rdohelp1.setFocusable(true);
			rdohelp2.setFocusable(true);
			rdocolu1.setFocusable(true);
			rdocolu2.setFocusable(true);
			rdocolh1.setFocusable(true);
			rdocolh2.setFocusable(true);
		}

		// 戻るモードの場合
		if (grp.equals("rtn"))
		{
			// After a save or a read error, only the back button stays usable; every radio and the
			// cancel and update buttons are disabled.
			btnend.setEnabled(true);
			btncan.setEnabled(false);
			btnupt.setEnabled(false);
			// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
			// 利用者直接
			rdouser1.setEnabled(false);
			rdouser2.setEnabled(false);
			// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
			// 介護者直接
			rdohelp1.setEnabled(false);
			rdohelp2.setEnabled(false);
			// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
			// 利用者印刷色
			rdocolu1.setEnabled(false);
			rdocolu2.setEnabled(false);
			// ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
			// 介護者印刷色
			rdocolh1.setEnabled(false);
			rdocolh2.setEnabled(false);
		}
	}

	/**
	 * 	ＣＮＴＬテーブルデータ取得
	 *
	 * @return なし
	 */
	private void readCntl()
	{
		// ＣＮＴＬテーブルデータ取得
		try
		{
			// 接続クラス
			this.cnSQLite = new CnSQLite();

			// データベースアクセスクラス
			this.dbCntl = new DbCntl();

			// RESULSETのインスタンス
			this.rsCntl = null;

			// ＳＱＬ文
			this.sqlQuery = "";
			// The pieces join with leading spaces into " SELECT
			// id,intitem01,intitem02,intitem03,intitem04,adddate FROM cntltbl AS cntl WHERE code =
			// 'PRT'".
			this.sqlQuery=sqlQuery+" SELECT";
			this.sqlQuery=sqlQuery+" id,intitem01,intitem02,intitem03,intitem04,adddate";
			this.sqlQuery=sqlQuery+" FROM";
			this.sqlQuery=sqlQuery+" cntltbl AS cntl";
			this.sqlQuery=sqlQuery+" WHERE";
			this.sqlQuery=sqlQuery+" code = 'PRT'";

			// ＣＮＴＬデータ取得
			this.rsCntl = this.dbCntl.readSequential(this.sqlQuery,prgname);

			// A null result is treated as "no PRT row yet" and leads to add mode.
			if (this.rsCntl != null)
			{

				// Columns are read without a call to next(), so the result set must already be
				// positioned on the row. A value of 0 selects the first button (一覧); any other
				// value, such as 1 or 2, selects カレンダー, and a later save writes it back as 1.
				if (this.rsCntl.getInt("intitem01") == 0)
				{
					// 一覧にセット
					rdouser1.setSelected(true);
				}
				else
				{
					// カレンダーにセット
					rdouser2.setSelected(true);
				}

				// Same mapping for the helper pair: 0 selects 一覧 and anything else selects カレンダー.
				if (this.rsCntl.getInt("intitem02") == 0)
				{
					// 一覧にセット
					rdohelp1.setSelected(true);
				}
				else
				{
					// カレンダーにセット
					rdohelp2.setSelected(true);
				}

				// 0 selects モノクロ and anything else selects カラー for the user print color.
				if (this.rsCntl.getInt("intitem03") == 0)
				{
					// モノクロにセット
					rdocolu1.setSelected(true);
				}
				else
				{
					// カラーにセット
					rdocolu2.setSelected(true);
				}

				// 0 selects モノクロ and anything else selects カラー for the helper print color.
				if (this.rsCntl.getInt("intitem04") == 0)
				{
					// モノクロにセット
					rdocolh1.setSelected(true);
				}
				else
				{
					// カラーにセット
					rdocolh2.setSelected(true);
				}

				// The id and adddate are kept for updateData; the mode becomes "mdy" so the next
				// save is an update.
				this.tblid = this.rsCntl.getInt("id");
				this.tblmode = "mdy";
				this.tbladddate = this.rsCntl.getString("adddate");
			}
			else
			{
				// With no stored row, all four pairs fall back to their first button, and the next
				// save inserts a row with id 0.
				rdouser1.setSelected(true);
				rdohelp1.setSelected(true);
				rdocolu1.setSelected(true);
				rdocolh1.setSelected(true);

				this.tblid = 0;
				this.tblmode = "add";
				this.tbladddate = "";
			}

		}
    	catch( Exception e )
    	{
    		// On an error the mode becomes "rtn", so the following setGroup call locks the form
    		// and the update button does nothing.
    		this.tblmode = "rtn";

    		// The log line carries the source line of the top stack frame, the exception class and
    		// its message.
    		StackTraceElement[] st = e.getStackTrace();
    		String strLog="Kaigo5940="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
    		logWrite.logWrite(CommonArea.log_path,strLog);

    		e.printStackTrace();
    	}
		finally
		{
            // データベースアクセスクラスクローズ
        	this.dbCntl.closeDB(prgname);
            // 接続クラスクローズ
            this.cnSQLite.closeCN();
		}
	}

	/**
	 * 	CNTLマスターデータ新規登録
	 *
	 * @return 登録成功時 true
	 */
	private boolean insertData()
	{
		// ＤＢ処理戻り値
		boolean rtnCode=false;

		// 更新日セット
		Date date = new Date();
		// Gives a 17-character stamp running from year to millisecond, so string order matches
		// time order.
		SimpleDateFormat fmt=new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// The same stamp is used as both adddate and uptdate for a new row.
		String nowDate=fmt.format(date);

		// The finally block below closes the access class and the connection on every path,
		// including the early return false.
		try
		{
			// 接続クラス
			this.cnSQLite = new CnSQLite();

			// データベースアクセスクラス
			this.dbCntl = new DbCntl();

			// RESULSETのインスタンス
			this.rsCntl = null;

			// Auto-commit is turned off so that a failed insert can be rolled back as one unit.
			this.cnSQLite.dataAutoCommit(false,prgname);

			// The id is set to 0 for a new row, and code "PRT" is the key readCntl selects on, so
			// the saved row is found on the next read.
			this.dbCntl.id = 0;
			this.dbCntl.code = "PRT";
			this.dbCntl.no = 0;
			this.dbCntl.name = "印刷設定";
			this.dbCntl.stritem01 = "";
			this.dbCntl.stritem02 = "";
			this.dbCntl.stritem03 = "";
			this.dbCntl.stritem04 = "";
			this.dbCntl.stritem05 = "";
			this.dbCntl.stritem06 = "";
			this.dbCntl.stritem07 = "";
			this.dbCntl.stritem08 = "";
			this.dbCntl.stritem09 = "";
			this.dbCntl.stritem10 = "";
			this.dbCntl.stritem11 = "";
			this.dbCntl.stritem12 = "";
			this.dbCntl.stritem13 = "";
			this.dbCntl.stritem14 = "";
			this.dbCntl.stritem15 = "";

			// 利用者直接
			this.dbCntl.intitem01 = 0;
			// The buttons map to values as readCntl reads them: first button 0, second button 1.
			if (rdouser2.isSelected())
				this.dbCntl.intitem01 = 1;

			// 介護者直接
			this.dbCntl.intitem02 = 0;
			if (rdohelp2.isSelected())
				this.dbCntl.intitem02 = 1;

			// 利用者印刷色
			this.dbCntl.intitem03 = 0;
			if (rdocolu2.isSelected())
				this.dbCntl.intitem03 = 1;

			// 介護者印刷色
			this.dbCntl.intitem04 = 0;
			if (rdocolh2.isSelected())
				this.dbCntl.intitem04 = 1;

			// Slots this screen does not use are always written as zero.
			this.dbCntl.intitem05 = 0;
			this.dbCntl.intitem06 = 0;
			this.dbCntl.intitem07 = 0;
			this.dbCntl.intitem08 = 0;
			this.dbCntl.intitem09 = 0;
			this.dbCntl.intitem10 = 0;
			this.dbCntl.decitem01 = 0;
			this.dbCntl.decitem02 = 0;
			this.dbCntl.decitem03 = 0;
			this.dbCntl.decitem04 = 0;
			this.dbCntl.decitem05 = 0;

			// 登録日時
			this.dbCntl.adddate = nowDate;
			// 更新日時
			this.dbCntl.uptdate = nowDate;

			// インサート
			rtnCode=this.dbCntl.dataInsert(prgname);

			// If the insert reports failure, it is rolled back and false is returned, so the
			// caller leaves the form as it is.
			if (rtnCode == false)
			{
				this.cnSQLite.dataRollback(prgname);
				return false;
			}

    		// ＤＢコミット
			this.cnSQLite.dataCommit(prgname);
			// Auto-commit is restored only after a successful commit; on the failure paths the
			// connection is simply closed.
			this.cnSQLite.dataAutoCommit(true,prgname);
		}
    	catch( Exception e )
    	{

    		// Any exception rolls back the open transaction, is logged with the same format as
    		// readCntl, and returns false.
    		this.cnSQLite.dataRollback(prgname);
    		// 例外発生時のＰＧ情報取得
    		StackTraceElement[] st = e.getStackTrace();
    		// Logにエラー出力
    		String strLog="Kaigo5940="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
    		logWrite.logWrite(CommonArea.log_path,strLog);
    		e.printStackTrace();
    		return false;
    	}
		finally
		{
            // データベースアクセスクラスクローズ
        	this.dbCntl.closeDB(prgname);
            // 接続クラスクローズ
            this.cnSQLite.closeCN();
		}
		// 登録完了
		return true;
    }

	/**
	 * 	CNTLマスターデータ 修正登録
	 *
	 * @return 更新成功時 true
	 */
	private boolean updateData()
	{
		// ＤＢ処理戻り値
		boolean rtnCode=false;

		// 更新日セット
		Date date = new Date();
		// Only uptdate gets the new stamp; adddate keeps the tbladddate value read earlier.
		SimpleDateFormat fmt=new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate=fmt.format(date);

		try
		{
			// 接続クラス
			this.cnSQLite = new CnSQLite();

			// データベースアクセスクラス
			this.dbCntl = new DbCntl();

			// RESULSETのインスタンス
			this.rsCntl = null;

			// Auto-commit is turned off before the update so that a failure can be rolled back.
			this.cnSQLite.dataAutoCommit(false,prgname);

			// Targets the row loaded by readCntl, keeps its original adddate, and rewrites every
			// other column from this screen.
			this.dbCntl.id = this.tblid;
			this.dbCntl.code = "PRT";
			this.dbCntl.no = 0;
			this.dbCntl.name = "印刷設定";
			this.dbCntl.stritem01 = "";
			this.dbCntl.stritem02 = "";
			this.dbCntl.stritem03 = "";
			this.dbCntl.stritem04 = "";
			this.dbCntl.stritem05 = "";
			this.dbCntl.stritem06 = "";
			this.dbCntl.stritem07 = "";
			this.dbCntl.stritem08 = "";
			this.dbCntl.stritem09 = "";
			this.dbCntl.stritem10 = "";
			this.dbCntl.stritem11 = "";
			this.dbCntl.stritem12 = "";
			this.dbCntl.stritem13 = "";
			this.dbCntl.stritem14 = "";
			this.dbCntl.stritem15 = "";

			// 利用者直接
			this.dbCntl.intitem01 = 0;
			// First button gives 0 and second button gives 1, the same encoding insertData uses.
			if (rdouser2.isSelected())
				this.dbCntl.intitem01 = 1;

			// 介護者直接
			this.dbCntl.intitem02 = 0;
			if (rdohelp2.isSelected())
				this.dbCntl.intitem02 = 1;

			// 利用者印刷色
			this.dbCntl.intitem03 = 0;
			if (rdocolu2.isSelected())
				this.dbCntl.intitem03 = 1;

			// 介護者印刷色
			this.dbCntl.intitem04 = 0;
			if (rdocolh2.isSelected())
				this.dbCntl.intitem04 = 1;

			// Unused slots are reset to zero, overwriting whatever the row held in them.
			this.dbCntl.intitem05 = 0;
			this.dbCntl.intitem06 = 0;
			this.dbCntl.intitem07 = 0;
			this.dbCntl.intitem08 = 0;
			this.dbCntl.intitem09 = 0;
			this.dbCntl.intitem10 = 0;
			this.dbCntl.decitem01 = 0;
			this.dbCntl.decitem02 = 0;
			this.dbCntl.decitem03 = 0;
			this.dbCntl.decitem04 = 0;
			this.dbCntl.decitem05 = 0;

			// 登録日時
			this.dbCntl.adddate = this.tbladddate;
			// 更新日時
			this.dbCntl.uptdate = nowDate;

			// アップデート
			rtnCode=this.dbCntl.dataUpdate(prgname);

			// On a reported failure the update is rolled back and false is returned; the finally
			// block still closes both classes.
			if (rtnCode == false)
			{
				this.cnSQLite.dataRollback(prgname);
				return false;
			}

    		// ＤＢコミット
			this.cnSQLite.dataCommit(prgname);
			// Auto-commit goes back on only after a successful commit.
			this.cnSQLite.dataAutoCommit(true,prgname);
		}
    	catch( Exception e )
    	{
    		// Rolls back, logs the top frame's line number with the exception, and returns false
    		// so no success message appears.
    		this.cnSQLite.dataRollback(prgname);
    		// 例外発生時のＰＧ情報取得
    		StackTraceElement[] st = e.getStackTrace();
    		// Logにエラー出力
    		String strLog="Kaigo5940="+st[0].getLineNumber()+" "+e.getClass().getName()+": "+e.getMessage();
    		logWrite.logWrite(CommonArea.log_path,strLog);
    		e.printStackTrace();
    		return false;
    	}
		finally
		{
            // データベースアクセスクラスクローズ
        	this.dbCntl.closeDB(prgname);
            // 接続クラスクローズ
            this.cnSQLite.closeCN();
		}
		// 登録完了
		return true;
    }

	// ログ出力クラス
	private LogWrite	logWrite = new LogWrite();

}
