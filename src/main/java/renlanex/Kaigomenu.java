/*
 * Main menu window for a care-schedule application. It sets shared folder paths and the
 * look-and-feel in CommonArea, reads the office name and planning month from the cntltbl table,
 * runs a usage-limit check, and shows a tree of menu items. Construction runs in a fixed order:
 * setItem calls getDate before building the labels, then getJScrollPane builds the tree through
 * getJTree and setTreeView, which calls getLimit first. Selecting a leaf maps its label to a
 * screen class name through programname and opens that screen with the static frame as owner,
 * hiding the menu meanwhile.
 */
package renlanex;

import connect.CnSQLite;

import dbaccess.DbCntl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

import elritro.Kaigo0110;
import elritro.Kaigo0210;
import elritro.Kaigo1010;
import elritro.Kaigo1020;
import elritro.Kaigo1110;
import elritro.Kaigo1120;
import elritro.Kaigo1210;
import elritro.Kaigo1220;
import elritro.Kaigo1230;
import elritro.Kaigo1310;
import elritro.Kaigo1910;

import obrenix.Kaigo2010;
import obrenix.Kaigo2020;
import obrenix.Kaigo2110;
import obrenix.Kaigo2120;
import obrenix.Kaigo2130;
import obrenix.Kaigo2210;

import velrerio.Kaigo5110;
import velrerio.Kaigo5120;
import velrerio.Kaigo5130;
import velrerio.Kaigo5140;
import velrerio.Kaigo5150;
import velrerio.Kaigo5160;
import velrerio.Kaigo5910;
import velrerio.Kaigo5920;
import velrerio.Kaigo5930;
import velrerio.Kaigo5940;
import velrerio.Kaigo5950;
import velrerio.Kaigo5960;
import velrerio.Kaigo5970;
import velrerio.Kaigo5Z10;

import fenletia.Kaigo8010;
import fenletia.Kaigo8020;
import fenletia.Kaigo8030;
import fenletia.Kaigo8040;
import fenletia.Kaigo8110;
import fenletia.Kaigo8210;

import subroutine.CommonArea;
import subroutine.DoCrypto;
import subroutine.GetWindowSize;
import subroutine.SetLook;

public class Kaigomenu extends JFrame{
	
	private static final long		serialVersionUID = 1L;

	private final String			prgname = "Kaigomenu";

	/**
	 * Set only in main; callProgram passes it as the owner of each screen it opens.
	 */
	public static JFrame frame;
	/**
	 * Passed as the owner only to Kaigo8030 in callProgram; every other screen gets frame.
	 */
	public static JDialog dialog;

	private	JPanel					jPanel;
	/**
	 * Rebuilt from an empty string before each query in getDate and getLimit.
	 */
	private String					sqlQuery;

	// jtree
	private static JTree jTree = null;
	private JScrollPane jScrollPane = null;

	// ボタン
	private static JButton btnend = null;

	private JLabel lblname = null;
	private JLabel lblinsurance = null;

	// 変数宣言
	private String office = "";

	/**
	 * Root of the menu tree, replaced on each setTreeView call; getJTree builds the JTree around
	 * it.
	 */
	private DefaultMutableTreeNode kaigoroot;

	private DefaultMutableTreeNode kaigoplan;
	private DefaultMutableTreeNode kaigo0110;
	private DefaultMutableTreeNode kaigo0210;

	private DefaultMutableTreeNode kaigo1x00;
	private DefaultMutableTreeNode kaigo1010;
	private DefaultMutableTreeNode kaigo1020;
	private DefaultMutableTreeNode kaigo1310;
	private DefaultMutableTreeNode kaigo1910;

	private DefaultMutableTreeNode kaigo1y00;
	private DefaultMutableTreeNode kaigo1110;
	private DefaultMutableTreeNode kaigo1120;
	private DefaultMutableTreeNode kaigo1210;
	private DefaultMutableTreeNode kaigo1220;
	private DefaultMutableTreeNode kaigo1230;

	private DefaultMutableTreeNode kaigo2x00;
	private DefaultMutableTreeNode kaigo2010;
	private DefaultMutableTreeNode kaigo2110;
	private DefaultMutableTreeNode kaigo2210;

	private DefaultMutableTreeNode kaigo2y00;
	private DefaultMutableTreeNode kaigo2020;
	private DefaultMutableTreeNode kaigo2120;
	private DefaultMutableTreeNode kaigo2130;

	private DefaultMutableTreeNode kaigo5x00;
	private DefaultMutableTreeNode kaigo5110;
	private DefaultMutableTreeNode kaigo5120;
	private DefaultMutableTreeNode kaigo5130;
	private DefaultMutableTreeNode kaigo5140;
	private DefaultMutableTreeNode kaigo5150;
	private DefaultMutableTreeNode kaigo5160;

	/**
	 * Nested inside kaigo5x00 rather than under the root, holding the office setting items.
	 */
	private DefaultMutableTreeNode kaigo59x0;

	private DefaultMutableTreeNode kaigo5910;
	private DefaultMutableTreeNode kaigo5920;
	private DefaultMutableTreeNode kaigo5930;
	private DefaultMutableTreeNode kaigo5940;
	private DefaultMutableTreeNode kaigo5950;
	private DefaultMutableTreeNode kaigo5960;
	private DefaultMutableTreeNode kaigo5970;
	private DefaultMutableTreeNode kaigo5Z10;

	private DefaultMutableTreeNode kaigo8x00;
	private DefaultMutableTreeNode kaigo8010;
	private DefaultMutableTreeNode kaigo8020;
	private DefaultMutableTreeNode kaigo8030;
	private DefaultMutableTreeNode kaigo8040;
	private DefaultMutableTreeNode kaigo8110;
	private DefaultMutableTreeNode kaigo8210;

	/**
	 * Replaced with new instances in both getDate and getLimit; setLimit reuses the dbCntl that
	 * getLimit opened.
	 */
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private ResultSet rsCntl;

	/**
	 * Maps a menu label (index 0) to a screen class name (index 1). callProgram matches the
	 * selected leaf's text against index 0, so tree labels must equal these labels exactly, and
	 * the first match wins.
	 */
	private final String[][] programname = new String[][] {
		{ "日付設定", "Kaigo0110" },
		{ "休暇設定", "Kaigo0210" },

		{ "利用者スケジュール入力", "Kaigo1010" },
		{ "スケジュール一覧入力", "Kaigo1020" },
		{ "利用者スケジュール照会", "Kaigo1110" },
		{ "介護者スケジュール照会", "Kaigo1120" },

		{ "利用者サービス利用時間照会", "Kaigo1210" },
		{ "介護者サービス提供時間照会", "Kaigo1220" },
		{ "介護者週間サービス提供時間照会", "Kaigo1230" },

		{ "繰返しデータセット", "Kaigo1310" },
		{ "エラー表示", "Kaigo1910" },

		{ "印刷・メール送信" },

		{ "利用者スケジュール印刷", "Kaigo2010" },
		{ "利用者月間スケジュール送信", "Kaigo2020" },
		{ "介護者スケジュール印刷", "Kaigo2110" },
		{ "介護者月間スケジュール送信", "Kaigo2120" },
		{ "介護者期間スケジュール送信", "Kaigo2130" },
		{ "介護者予定表印刷", "Kaigo2210" },

		{ "利用者", "Kaigo5110" },
		{ "介護者", "Kaigo5120" },
		{ "メモ", "Kaigo5130" },
		{ "移動時間", "Kaigo5140" },
		{ "相性", "Kaigo5150" },
		{ "繰返し", "Kaigo5160" },

		{ "基本情報", "Kaigo5910" },
		{ "サービス種類", "Kaigo5920" },
		{ "サービス", "Kaigo5930" },
		{ "印刷", "Kaigo5940" },
		{ "送信案内", "Kaigo5950" },
		{ "時間指定", "Kaigo5960" },
		{ "介護限度設定", "Kaigo5970" },
		{ "パスワード設定", "Kaigo5Z10" },

		{ "データベース退避", "Kaigo8010" },
		{ "データベース復元", "Kaigo8020" },
		{ "データベース最適化", "Kaigo8030" },
		{ "退避データベース削除", "Kaigo8040" },
		{ "データベース整理", "Kaigo8110" },
		{ "ログファイル削除", "Kaigo8210" },
	};

	/**
	 * The CommonArea paths are set before setItem runs, because setItem goes on to read the
	 * database and build the tree.
	 */
	private Kaigomenu() {

		// OS名取得
		CommonArea.osName = System.getProperty("os.name").toLowerCase();

		// LOOK＆FEELの設定
		SetLook setLook = new SetLook();
		// Runs before any Swing component of this window is created.
		setLook.setLook(CommonArea.lookFeel, CommonArea.osName);

		// 各フォルダの相対パス取得
		CommonArea.dtbs_path = System.getProperty("user.dir") + "/folderDB";
		CommonArea.save_path = System.getProperty("user.dir") + "/folderSAVE";
		CommonArea.pdf_path = System.getProperty("user.dir") + "/folderPDF";
		CommonArea.excel_path = System.getProperty("user.dir") + "/folderEXCEL";
		CommonArea.log_path = System.getProperty("user.dir") + "/folderLOG";
		CommonArea.csv_path = System.getProperty("user.dir") + "/folderCSV";

		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// calcSize takes 340x470 as the base size and returns the width at index 0 and the height
		// at index 1, which go straight to setSize.
		int[] dimension = size.calcSize(CommonArea.osName,340, 470);
		setSize(dimension[0], dimension[1]);
		setLocationRelativeTo(null);
		// This overrides the centering done just above, so the window opens at the screen's
		// top-left corner.
		setLocation(0, 0);
		String msg = "介護ｽｹｼﾞｭｰﾙ 11.01";
		setTitle(msg);
		// Closing the window ends the JVM, the same as the 終了 button.
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		// The panel must be added before setItem, which places the labels, tree and button
		// directly onto the jPanel field.
		add(getJPanel(), null);

		setItem();
	}

	/**
	 * メインメニュー パネル
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new java.awt.Dimension(340, 410));
			// Null layout, so every child is positioned by its own setBounds call.
			jPanel.setLayout(null);
		}

		return jPanel;
	}

	/**
	 * 終了 ボタン
	 */
	private JButton getBtnend() {
		// The button is static and lazily created, so it is built once per JVM.
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(240, 10, 80, 30);
			btnend.setText("終了");

			btnend.setFocusable(false);

			btnend.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Ends the JVM immediately from the menu.
					System.exit(0);
				}
			});
		}

		return btnend;
	}

	/**
	 * JScrollPaneを取得
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			// The constructor arguments 20 and 30 are the Swing policies that show the vertical
			// and horizontal scrollbars only when needed.
			jScrollPane = new JScrollPane(20, 30);
			jScrollPane.getViewport().setView(getJTree());
			jScrollPane.setBounds(20, 50, 300, 370);
		}

		return jScrollPane;
	}

	/**
	 * JTreeを取得
	 */
	private JTree getJTree() {
		if (jTree == null) {
			// setTreeView must run first so that kaigoroot is filled before the JTree is built
			// around it; this call also triggers the usage-limit check, which can exit the
			// program.
			setTreeView();
			jTree = new JTree (kaigoroot);
			jTree.setSize(new Dimension(100, 80));
			jTree.setRowHeight(20);

			jTree.setEditable(false);
			// Single selection, so getLastSelectedPathComponent returns the one node the user
			// clicked.
			jTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

			jTree.addTreeSelectionListener(new TreeSelectionListener(){
				public void valueChanged(TreeSelectionEvent e) {
					//選択されたノードを取得し、末端ノードならプログラムを呼び出す
					DefaultMutableTreeNode node;
					node = (DefaultMutableTreeNode)jTree.getLastSelectedPathComponent();
					// Only leaves open a screen; clicking a group node just expands it. A null
					// node arrives when callProgram clears the selection, which also fires this
					// listener.
					if (node != null && node.getChildCount() == 0) {
						callProgram((String)node.getUserObject());
					}
				}
			});
		}
		return jTree;
	}

	/**
	 * メインメニューを起動する
	 * @param args
	 */
	public static void main(String[] args){
		// The constructor does all the database work and builds the tree before the window becomes
		// visible.
		frame = new Kaigomenu();
		frame.setVisible(true);
	}

	private void setItem() {

		// getDate fills office, so it must run before lblname's text is set.
		getDate();

		// ラベル設定
		lblname = new JLabel();
		lblname.setBounds(20, 20, 200, 19);
		lblname.setHorizontalAlignment(SwingConstants.LEFT);
		lblname.setBackground(new Color(255, 255, 240));
		lblname.setOpaque(true);
		lblname.setText(office);

		lblinsurance = new JLabel();
		lblinsurance.setBounds(20, 470, 300, 19);
		lblinsurance.setHorizontalAlignment(SwingConstants.RIGHT);
		lblinsurance.setBackground(new Color(255, 255, 240));
		lblinsurance.setOpaque(true);
		String msg = "";
		msg = "介護保険";
		lblinsurance.setText(msg);

		jPanel.add(lblname);
		jPanel.add(lblinsurance);
		// getJScrollPane builds the tree, so getLimit runs at this point, after getDate.
		jPanel.add(getJScrollPane(), null);
		jPanel.add(getBtnend(), null);
	}

	/**
	 * Builds the hierarchy under a root node. 介護予定 holds the date and holiday items plus the
	 * input, inquiry, print and send groups. マスタ holds the master items plus the nested 事業所 group.
	 * データベース holds the maintenance items. Each call replaces kaigoroot and every node field.
	 */
	public DefaultMutableTreeNode setTreeView() {

		// The usage-limit check runs before any node is created; it may show notices or exit.
		getLimit();

		kaigoroot = new DefaultMutableTreeNode("介護スケジュール");

		kaigoplan = new DefaultMutableTreeNode("介護予定");
		kaigo0110 = new DefaultMutableTreeNode("日付設定");
		kaigo0210 = new DefaultMutableTreeNode("休暇設定");
		kaigoplan.add(kaigo0110);
		kaigoplan.add(kaigo0210);

		kaigo1x00 = new DefaultMutableTreeNode("スケジュール入力");
		kaigo1010 = new DefaultMutableTreeNode("利用者スケジュール入力");
		kaigo1020 = new DefaultMutableTreeNode("スケジュール一覧入力");
		kaigo1310 = new DefaultMutableTreeNode("繰返しデータセット");
		kaigo1910 = new DefaultMutableTreeNode("エラー表示");
		kaigo1x00.add(kaigo1010);
		kaigo1x00.add(kaigo1020);
		kaigo1x00.add(kaigo1310);
		kaigo1x00.add(kaigo1910);

		kaigo1y00 = new DefaultMutableTreeNode("スケジュール照会");
		kaigo1110 = new DefaultMutableTreeNode("利用者スケジュール照会");
		kaigo1120 = new DefaultMutableTreeNode("介護者スケジュール照会");
		kaigo1210 = new DefaultMutableTreeNode("利用者サービス利用時間照会");
		kaigo1220 = new DefaultMutableTreeNode("介護者サービス提供時間照会");
		kaigo1230 = new DefaultMutableTreeNode("介護者週間サービス提供時間照会");
		kaigo1y00.add(kaigo1110);
		kaigo1y00.add(kaigo1120);
		kaigo1y00.add(kaigo1210);
		kaigo1y00.add(kaigo1220);
		kaigo1y00.add(kaigo1230);

		kaigoplan.add(kaigo1x00);
		kaigoplan.add(kaigo1y00);

		kaigoroot.add(kaigoplan);

		kaigo2x00 = new DefaultMutableTreeNode("スケジュール印刷");
		kaigo2010 = new DefaultMutableTreeNode("利用者スケジュール印刷");
		kaigo2110 = new DefaultMutableTreeNode("介護者スケジュール印刷");
		kaigo2210 = new DefaultMutableTreeNode("介護者予定表印刷");
		kaigo2x00.add(kaigo2010);
		kaigo2x00.add(kaigo2110);
		kaigo2x00.add(kaigo2210);

		kaigo2y00 = new DefaultMutableTreeNode("スケジュール送信");
		kaigo2020 = new DefaultMutableTreeNode("利用者月間スケジュール送信");
		kaigo2120 = new DefaultMutableTreeNode("介護者月間スケジュール送信");
		kaigo2130 = new DefaultMutableTreeNode("介護者期間スケジュール送信");
		kaigo2y00.add(kaigo2020);
		kaigo2y00.add(kaigo2120);
		kaigo2y00.add(kaigo2130);

		kaigoplan.add(kaigo2x00);
		kaigoplan.add(kaigo2y00);

		// DefaultMutableTreeNode.add removes a node from its current parent before appending it,
		// so adding kaigoplan again leaves it as the root's single first child rather than a
		// duplicate.
		kaigoroot.add(kaigoplan);

		kaigo5x00 = new DefaultMutableTreeNode("マスタ");
		kaigo5110 = new DefaultMutableTreeNode("利用者");
		kaigo5120 = new DefaultMutableTreeNode("介護者");
		kaigo5130 = new DefaultMutableTreeNode("メモ");
		kaigo5140 = new DefaultMutableTreeNode("移動時間");
		kaigo5150 = new DefaultMutableTreeNode("相性");
		kaigo5160 = new DefaultMutableTreeNode("繰返し");
		kaigo5x00.add(kaigo5110);
		kaigo5x00.add(kaigo5120);
		kaigo5x00.add(kaigo5130);
		kaigo5x00.add(kaigo5140);
		kaigo5x00.add(kaigo5150);
		kaigo5x00.add(kaigo5160);

		kaigo59x0 = new DefaultMutableTreeNode("事業所");

		kaigo5910 = new DefaultMutableTreeNode("基本情報");
		kaigo5920 = new DefaultMutableTreeNode("サービス種類");
		kaigo5930 = new DefaultMutableTreeNode("サービス");
		kaigo5940 = new DefaultMutableTreeNode("印刷");
		kaigo5950 = new DefaultMutableTreeNode("送信案内");
		kaigo5960 = new DefaultMutableTreeNode("時間指定");
		kaigo5970 = new DefaultMutableTreeNode("介護限度設定");
		kaigo5Z10 = new DefaultMutableTreeNode("パスワード設定");

		kaigo59x0.add(kaigo5910);
		kaigo59x0.add(kaigo5920);
		kaigo59x0.add(kaigo5930);
		kaigo59x0.add(kaigo5940);
		kaigo59x0.add(kaigo5950);
		kaigo59x0.add(kaigo5960);
		kaigo59x0.add(kaigo5970);
		kaigo59x0.add(kaigo5Z10);

		kaigo5x00.add(kaigo59x0);

		kaigoroot.add(kaigo5x00);

		kaigo8x00 = new DefaultMutableTreeNode("データベース");
		kaigo8010 = new DefaultMutableTreeNode("データベース退避");
		kaigo8020 = new DefaultMutableTreeNode("データベース復元");
		kaigo8030 = new DefaultMutableTreeNode("データベース最適化");
		kaigo8040 = new DefaultMutableTreeNode("退避データベース削除");
		kaigo8110 = new DefaultMutableTreeNode("データベース整理");
		kaigo8210 = new DefaultMutableTreeNode("ログファイル削除");

		kaigo8x00.add(kaigo8010);
		kaigo8x00.add(kaigo8020);
		kaigo8x00.add(kaigo8030);
		kaigo8x00.add(kaigo8040);
		kaigo8x00.add(kaigo8110);
		kaigo8x00.add(kaigo8210);

		kaigoroot.add(kaigo8x00);

		return kaigoroot;
	}

	/**
	 * Finds the class name by label, then compares it with each known name in turn. An unknown
	 * label leaves strProgram empty, so no branch matches and the menu is only hidden and shown
	 * again.
	 */
	private void callProgram(String p_prg) {
		String strProgram = "";
		for (String[] programname1 : programname) {
			if (programname1[0].equals(p_prg)) {
				strProgram = programname1[1];
				break;
			}
		}

		// The menu is hidden while the chosen screen is constructed and shown again once its
		// constructor returns.
		setVisible(false);

		if (strProgram.equals("Kaigo0110")) {
			new Kaigo0110(frame, "介護予定(Kaigo0110)", true);
		}

		if (strProgram.equals("Kaigo0210")) {
			new Kaigo0210(frame, "休暇設定(Kaigo0210)", true);
		}

		if (strProgram.equals("Kaigo1010")) {
			new Kaigo1010(frame, "利用者スケジュール入力(Kaigo1010)", true);
		}

		if (strProgram.equals("Kaigo1020")) {
			new Kaigo1020(frame, "スケジュール一覧入力(Kaigo1020)", true);
		}

		if (strProgram.equals("Kaigo1110")) {
			new Kaigo1110(frame, "利用者スケジュール照会(Kaigo1110)", true);
		}

		if (strProgram.equals("Kaigo1120")) {
			new Kaigo1120(frame, "介護者スケジュール照会(Kaigo1120)", true);
		}

		if (strProgram.equals("Kaigo1210")) {
			new Kaigo1210(frame, "利用者サービス利用時間照会(Kaigo1210)", true);
		}

		if (strProgram.equals("Kaigo1220")) {
			new Kaigo1220(frame, "介護者サービス提供時間照会(Kaigo1220)", true);
		}

		if (strProgram.equals("Kaigo1230")) {
			new Kaigo1230(frame, "介護者週間サービス提供時間照会(Kaigo1230)", true);
		}

		if (strProgram.equals("Kaigo1310")) {
			new Kaigo1310(frame, "繰返しデータセット(Kaigo1310)", true);
		}

		if (strProgram.equals("Kaigo1910")) {
			new Kaigo1910(frame, "エラー表示(Kaigo1910)", true);
		}

		if (strProgram.equals("Kaigo2010")) {
			new Kaigo2010(frame, "利用者スケジュール印刷(Kaigo2010)", true);
		}

		if (strProgram.equals("Kaigo2020")) {
			new Kaigo2020(frame, "利用者月間スケジュール送信(Kaigo2020)", true);
		}

		if (strProgram.equals("Kaigo2110")) {
			new Kaigo2110(frame, "介護者スケジュール印刷(Kaigo2110)", true);
		}

		if (strProgram.equals("Kaigo2120")) {
			new Kaigo2120(frame, "介護者月間スケジュール送信(Kaigo2120)", true);
		}

		if (strProgram.equals("Kaigo2130")) {
			new Kaigo2130(frame, "介護者期間スケジュール送信(Kaigo2130)", true);
		}

		if (strProgram.equals("Kaigo2210")) {
			new Kaigo2210(frame, "介護者予定表印刷(Kaigo2210)", true);
		}

		if (strProgram.equals("Kaigo5110")) {
			new Kaigo5110(frame, "利用者一覧(Kaigo5110)", true);
		}

		if (strProgram.equals("Kaigo5120")) {
			new Kaigo5120(frame, "介護者一覧(Kaigo5120)", true);
		}

		if (strProgram.equals("Kaigo5130")) {
			new Kaigo5130(frame, "メモ一覧(Kaigo5130)", true);
		}

		if (strProgram.equals("Kaigo5140")) {
			new Kaigo5140(frame, "移動時間一覧(Kaigo5140)", true);
		}

		if (strProgram.equals("Kaigo5150")) {
			new Kaigo5150(frame, "相性一覧(Kaigo5150)", true);
		}

		if (strProgram.equals("Kaigo5160")) {
			new Kaigo5160(frame, "繰返し一覧(Kaigo5160)", true);
		}

		if (strProgram.equals("Kaigo5910")) {
			new Kaigo5910(frame, "基本情報(Kaigo5910)", true);
		}

		if (strProgram.equals("Kaigo5920")) {
			new Kaigo5920(frame, "サービス種類(Kaigo5920)", true);
		}

		if (strProgram.equals("Kaigo5930")) {
			new Kaigo5930(frame, "サービス(Kaigo5930)", true);
		}

		if (strProgram.equals("Kaigo5940")) {
			new Kaigo5940(frame, "印　刷(Kaigo5940)", true);
		}

		if (strProgram.equals("Kaigo5950")) {
			new Kaigo5950(frame, "送信案内(Kaigo5950)", true);
		}

		if (strProgram.equals("Kaigo5960")) {
			new Kaigo5960(frame, "時間指定(Kaigo5960)", true);
		}

		if (strProgram.equals("Kaigo5970")) {
			new Kaigo5970(frame, "介護限度設定(Kaigo5970)", true);
		}

		if (strProgram.equals("Kaigo5Z10")) {
			new Kaigo5Z10(frame, "パスワード設定(Kaigo5Z10)", true);
		}

		if (strProgram.equals("Kaigo8010")) {
			new Kaigo8010(frame, "データベース退避", true);
		}

		if (strProgram.equals("Kaigo8020")) {
			new Kaigo8020(frame, "データベース復元", true);
		}

		if (strProgram.equals("Kaigo8030")) {
			new Kaigo8030(dialog, "データベース最適化", true);
		}

		if (strProgram.equals("Kaigo8040")) {
			new Kaigo8040(frame, "退避データベース削除", true);
		}

		if (strProgram.equals("Kaigo8110")) {
			new Kaigo8110(frame, "データベース整理", true);
		}

		if (strProgram.equals("Kaigo8210")) {
			new Kaigo8210(frame, "ログファイル削除", true);
		}

		setVisible(true);
		// Clearing lets the user pick the same item again, since Swing fires no selection event
		// when an already-selected node is clicked. The clear itself fires an event with a null
		// node, which the listener ignores.
		jTree.clearSelection();
	}

	/** 事業所名と計画年月の取得 **/
	private void getDate() {

		int wrkpyy = 0;
		int wrkpmm = 0;
		Calendar nowDate = null;
		try {

			// A fresh connection and DbCntl are opened on each call and closed in finally,
			// whichever path the try takes.
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;
			sqlQuery = "";

			//事業所情報取得
			sqlQuery += " SELECT";
			sqlQuery += " stritem01";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";
			// The result is read without advancing it. readSequential is therefore treated as
			// returning a result already on the matching row, or null when there is none.
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			if (rsCntl != null) {
				office = rsCntl.getString("stritem01");
			} else {
				// With no COP row, the label shows this fixed sample office name.
				office = "サンプル事業所";
			}

			//計画年月取得
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'DATE'";
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			if (rsCntl != null) {
				// The planning month is stored as an integer YYYYMM in intitem01.
				CommonArea.planyymm = rsCntl.getInt("intitem01");
			} else {
				nowDate = Calendar.getInstance();
				//１ヶ月後を計画年月とする
				nowDate.add(Calendar.MONTH,1);
				//年月取得（YYYYMM）
				wrkpyy = nowDate.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, hence the +1. Example: a run in December rolls the
				// date to January of the next year, MONTH reads 0, and planyymm becomes that year
				// times 100 plus 1.
				wrkpmm = nowDate.get(Calendar.MONTH) + 1;
				CommonArea.planyymm = wrkpyy*100 + wrkpmm;
				nowDate = Calendar.getInstance();
				nowDate.add(Calendar.DATE,-1);
			}

		} catch(Exception e) {
			// On any failure, office and planyymm keep whatever was set before it, and finally
			// still closes the connection.
			return;
		} finally {
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
	}

	/**
	 * 使用限度の取得処理
	 *
	 */
	private int getLimit() {

		// Result code: 1 when usable or just initialised, 0 when expired, and 9 when the decrypted
		// limit equals the fixed value checked below.
		int swnolimit = 0;
		//現在日時を取得し年,月,曰に編集する。
		Calendar nowDate = Calendar.getInstance();
		int yy = nowDate.get(Calendar.YEAR);
		int mm = nowDate.get(Calendar.MONTH) + 1;
		int dd = nowDate.get(Calendar.DATE);
		// Packs today as yyyymmdd so that dates compare as plain integers; for example, day 7 of
		// month 3 in year Y becomes Y*10000 + 307.
		int wknow = (yy * 10000) + (mm * 100) + dd;

		try{
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();
			rsCntl = null;

			// Autocommit is turned off so that a first-run write by setLimit is committed at
			// dataCommit, or rolled back on SQLException.
			cnSQLite.dataAutoCommit(false, prgname);

			//使用限度データの取得
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " *";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'LIMIT'";
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
			if(rsCntl != null){
				// An empty stritem03 means no start date has been written yet. If uptdate is also
				// empty, this is treated as the first run and setLimit stamps the period. An empty
				// stritem03 with a non-empty uptdate is reported as database error A, and the
				// program exits.
				if (rsCntl.getString("stritem03").equals("")) {
					String update = "";
					update = rsCntl.getString("uptdate");
					if (update.equals("")) {
						setLimit(rsCntl.getInt("id"));
						swnolimit = 1;
					} else {
						JOptionPane.showMessageDialog(null, "データベース異常A", "確認", JOptionPane.ERROR_MESSAGE);
						System.exit(0);
					}
				} else {
					String wkdate = "";
					// stritem01 holds the encrypted expiry date as yyyymmdd. If decryption yields
					// non-digits, parseInt throws, which lands in the generic Exception catch and
					// returns the current code.
					wkdate = DoCrypto.doDecrypt(rsCntl.getString("stritem01"));
					int wkmax = Integer.parseInt(wkdate);

					if (wkdate.equals("32051203")) {
						// For this stored value no date comparison is made at all.
						swnolimit = 9;
					} else {

						wkdate = DoCrypto.doDecrypt(rsCntl.getString("stritem02"));
						int wkmid = Integer.parseInt(wkdate);
						// If today is past the expiry, the user gets a notice and the result is 0.
						// Otherwise the result is 1, with an extra warning once today passes the
						// warning date held in stritem02.
						if (wknow > wkmax) {
							String msg = "有効期限が過ぎました。";
							JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
							swnolimit = 0;
						} else {
							swnolimit = 1;
							if (wknow > wkmid) {
								String msg = "有効期限まであと１週間以内になりました。";
								JOptionPane.showMessageDialog(null, msg, "確認", JOptionPane.INFORMATION_MESSAGE);
							}
						}
					}
				}
			}else{
				// A missing LIMIT row is reported as database error B, and the program exits.
				JOptionPane.showMessageDialog(null, "データベース異常B", "確認", JOptionPane.ERROR_MESSAGE);
				System.exit(0);
			}
			// Commits and restores autocommit on every path that reaches here, including runs
			// where nothing was written.
			cnSQLite.dataCommit(prgname);
			cnSQLite.dataAutoCommit(true, prgname);
		} catch(SQLException e) {
			JOptionPane.showMessageDialog(null, "データベース異常C", "確認", JOptionPane.ERROR_MESSAGE);
			// The rollback undoes a partial setLimit write before the program exits.
			cnSQLite.dataRollback(prgname);
			System.exit(0);
		} catch(Exception e) {
		} finally{
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return swnolimit;
	}

	/** 使用限度を設定する */
	private void setLimit(int pid) throws Exception {

		Date date = new Date();
		// adddate gets the full timestamp down to the millisecond.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowDate = fmt.format(date);
		int yy = 0;
		int mm = 0;
		int dd = 0;

		//現在日時を取得し年,月,曰に編集する。
		Calendar today = Calendar.getInstance();
		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH) + 1;
		dd = today.get(Calendar.DATE);
		// Today as yyyymmdd, stored encrypted in stritem03 as the start of the period.
		int wknow = (yy * 10000) + (mm * 100) + dd;

		//現在日より２ヵ月後の前日を有効期限とする
		today.add(Calendar.MONTH,2);
		// The expiry is the day before the same date two months later; starting on day 15 of month
		// 3 gives day 14 of month 5. Calendar clamps the day when the target month is shorter:
		// starting on the 31st of month 12 lands on the last day of February, then one day
		// earlier.
		today.add(Calendar.DATE,-1);
		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH) + 1;
		dd = today.get(Calendar.DATE);
		int wkmax = (yy * 10000) + (mm * 100) + dd;

		//有効期限より７日（一週間以内）前を求める（有効期限の周知）
		today.add(Calendar.DATE,-7);
		yy = today.get(Calendar.YEAR);
		mm = today.get(Calendar.MONTH) + 1;
		dd = today.get(Calendar.DATE);
		int wkmid = (yy * 10000) + (mm * 100) + dd;

		//更新日時欄に設定する値
		String txtnow = Integer.toString(wknow) + "113712834";

		// Uses the dbCntl opened by getLimit and writes back to the row read there, through pid.
		// It must run inside getLimit's open transaction so that dataCommit or dataRollback covers
		// it.
		dbCntl.id = pid;
		dbCntl.code = "LIMIT";
		dbCntl.no = 0;
		dbCntl.name = "限度";
		dbCntl.stritem01 = DoCrypto.doEncrypt(Integer.toString(wkmax));
		dbCntl.stritem02 = DoCrypto.doEncrypt(Integer.toString(wkmid));
		dbCntl.stritem03 = DoCrypto.doEncrypt(Integer.toString(wknow));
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
		dbCntl.intitem02 = 0;
		dbCntl.intitem03 = 0;	//予備
		dbCntl.intitem04 = 0;	//予備
		dbCntl.intitem05 = 0;	//予備
		dbCntl.intitem06 = 0;	//予備
		dbCntl.intitem07 = 0;	//予備
		dbCntl.intitem08 = 0;	//予備
		dbCntl.intitem09 = 0;	//予備
		dbCntl.intitem10 = 0;	//予備
		dbCntl.decitem01 = 0;
		dbCntl.decitem02 = 0;
		dbCntl.decitem03 = 0;	//予備
		dbCntl.decitem04 = 0;	//予備
		dbCntl.decitem05 = 0;	//予備
		dbCntl.adddate = nowDate;
		dbCntl.uptdate = txtnow;
		// Writes all the fields set above; an exception propagates to getLimit's handlers.
		dbCntl.dataUpdate(prgname);
	}
}
