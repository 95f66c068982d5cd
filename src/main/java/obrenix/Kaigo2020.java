/*
 * Shows a modal dialog for choosing which service users get an e-mail message. The list holds
 * users who have plan records in the chosen month and a non-empty mail value, and the dialog hands
 * the checked ones to Kaigo2021. The constructor builds the panel, reads the sender address from
 * the control table, sets the month from CommonArea.planyymm and fills the list. The previous and
 * next buttons move the month through KaigoSetDate and refill the list. Two models are kept
 * row-aligned: model1 holds the visible checkbox, name and mail, and model2 holds each user id in
 * a hidden table, so row i of one matches row i of the other.
 */
package obrenix;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbUser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.im.InputSubset;
import java.sql.ResultSet;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.KaigoItemCheck;
import subroutine.KaigoSetDate;
import subroutine.LogWrite;

public class Kaigo2020 extends JDialog {

	// 起動クラス名
	private final String prgname = "Kaigo2020";

	private static final long serialVersionUID = 1L;
	
	// 親フォーム定義
	public static JFrame frame = null;
	// コンポーネント宣言
	private JPanel jPanel = null;				// メインパネル
	
	/**
	 * Shared by readCntl and setList, and each of them rebuilds it from an empty string before
	 * use.
	 */
	private String sqlQuery;

	// 戻るボタン
	private JButton btnend = null;
	// 前月ボタン
	private JButton btnprev = null;
	// 翌月ボタン
	private JButton btnnext = null;
	// 送信ボタン
	private JButton btnupt = null;
	// 一括選択ボタン
	private JButton btnset = null;
	// 選択解除ボタン
	private JButton btnres = null;
	// 利用者ＪＴａｂｌｅ
	private JTable jTable1 = null;
	// 利用者スクロールペイン１
	private JScrollPane jScrollPane1 = null;
	// 利用者テーブルモデル定義
	private DefaultTableModel model1;
	// 利用者見出し行定義
	private final String[] cname1 = {
			"送信",
			"利用者",
			"ﾒｰﾙ"
	};

	// ＩＤＪＴａｂｌｅ
	private JTable jTable2 = null;
	// ＩＤスクロールペイン２
	private JScrollPane jScrollPane2 = null;
	// ＩＤテーブルモデル定義
	private DefaultTableModel model2;
	// ＩＤ見出し行定義
	private String[] cname2 = {
			"id"
	};
	/**
	 * model2 starts with this one blank row, and setList removes it before adding real ids, so
	 * blank ids never reach sendMail.
	 */
	private String[][] rowData2 = {
			{""}
	};
	
	private int row = 0;
	
	// 年月表示
	private JTextField txtyymm = null;
	// 送信メッセージテキスト
	private JTextArea txtsendmsg = null;
	// 送信元メールテキスト
	private JTextField txtsendfrom = null;
	// 送信メッセージラベル
	private JLabel lblsendmsg = null;
	// 送信元メールラベル
	private JLabel lblsendfrom = null;
	// エラーメッセージラベル
	private JLabel lblmsg = null;

	// 作業日付数
	private int savdate = 0;
	// 作業月数文字列ＹＹＹＹ年ＭＭ月
	private String fmtyymm = "";
	
	// パラメーター保管
	private String copmail;
	//関数クラス参照
	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbUser dbUser;
	
	/**
	 * readSequential returns the first row or null, and readNext (used on rsUser) returns the next
	 * row or null, so null marks the end of the results.
	 */
	private ResultSet rsCntl;
	private ResultSet rsUser;
	
	private LogWrite logWrite = new LogWrite();
	
	// 日付関数クラス参照
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();
	// 入力チェッククラス参照
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();
	// メール送信クラス参照
	private final Kaigo2021 kaigo2021 = new Kaigo2021();

	/**
	 * The third argument is passed to JDialog as the modal flag, so when it is true the final
	 * setVisible(true) blocks the caller until the dialog is hidden.
	 */
	public Kaigo2020(JFrame f, String title, boolean model) {
		super(f, title, model);
		GetWindowSize size = new GetWindowSize();
		size=new GetWindowSize();
		// calcSize is given a base size of 380 by 560 for the current OS name, and its first two
		// elements are used as width and height.
		int[] dimension=size.calcSize(CommonArea.osName, 380, 560);
		setSize(dimension[0], dimension[1]);	// レイアウトより
		setLocationRelativeTo(null);
		// The panel must exist before setItem runs, because setItem adds every component straight
		// to the jPanel field.
		this.add(getJPanel(), null);
		// 初期クリア
		initClear();
		// 項目設定
		setItem();
		setVisible(true);
    	
	}
	/**
	 * メインパネル生成
	 * 
	 * @return
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			// パネル生成
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255,255,240));
			jPanel.setPreferredSize(new Dimension(380, 520));
			// With a null layout every child is placed only by its own setBounds coordinates, so
			// moving one component means editing its bounds by hand.
			jPanel.setLayout(null);
		}
		return jPanel;
	}
	/**
	 * 戻るボタン
	 * 
	 * @return
	 */
	private JButton getBtnend() {
		if (btnend == null) {
			// ボタン生成
			btnend = new JButton();
			btnend.setBounds(280, 10, 79, 29);
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// フォームクローズ
					setVisible(false);
				}
			});
		}
		return btnend;
	}
	/**
	 * ボタン（前へ）
	 * 
	 * @return
	 */
	private JButton getBtnprev() {
		if (btnprev == null) {
			// ボタン生成
			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 19);
			btnprev.setText("<");
			btnprev.setFocusable(false);
			btnprev.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// 前月表示
					kaigoSetDate.addMonth(savdate, -1);
					// 保管日付数値
					savdate = KaigoSetDate.savdate;
					// 作業日付ＹＹＹＹ年ＭＭ月
					fmtyymm = KaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					// リスト作成
					setList();
				}
			});
		}
		return btnprev;
	}
	/**
	 * ボタン（次へ）
	 * 
	 * @return
	 */
	private JButton getBtnnext() {
		if (btnnext == null) {
			// ボタン生成
			btnnext = new JButton();
			btnnext.setBounds(190, 20, 49, 19);
			btnnext.setText(">");
			btnnext.setFocusable(false);
			btnnext.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// 翌月表示
					kaigoSetDate.addMonth(savdate, 1);
					// 保管日付数値
					savdate = KaigoSetDate.savdate;
					// 作業日付ＹＹＹＹ年ＭＭ月
					fmtyymm = KaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					// リスト作成
					setList();
				}
			});
		}
		return btnnext;
	}
	/**
	 * ボタン（送信）
	 * 
	 * @return
	 */
	private JButton getBtnupt() {
		if (btnupt == null) {
			// ボタン生成
			btnupt = new JButton();
			btnupt.setBounds(280, 490, 79, 29);
			btnupt.setText("送信");
			btnupt.setFocusable(false);
			btnupt.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Short-circuit order matters: if the message check fails, sendMail is never
					// called, and the error stays in lblmsg while the dialog remains open; it
					// closes only when both steps return true.
					if(!chkSendmsg() || !sendMail()) {
						return;
					}
					// クローズ
					setVisible(false);
				}
			});
		}
		return btnupt;
	}
	/**
	 * ボタン（一括選択）
	 * 
	 * @return
	 */
	private JButton getBtnset() {
		if (btnset == null) {
			// ボタン生成
			btnset = new JButton();
			btnset.setBounds(20, 350, 79, 24);
			btnset.setText("全選択");
			btnset.setFocusable(false);
			btnset.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					for (int i = 0; i < jTable1.getRowCount(); i++) {
						// Writes Boolean.TRUE into the checkbox column of each row; the table has
						// no sorter, so view rows and model1 rows have the same index.
						jTable1.setValueAt(true, i, 0);
					}
				}
			});
		}
		return btnset;
	}
	/**
	 * ボタン（選択解除）
	 * 
	 * @return
	 */
	private JButton getBtnres() {
		if (btnres == null) {
			// ボタン生成
			btnres = new JButton();
			btnres.setBounds(100, 350, 79, 24);
			btnres.setText("全解除");
			btnres.setFocusable(false);
			btnres.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					for (int i = 0; i < jTable1.getRowCount(); i++) {
						// Clears every checkbox with Boolean.FALSE, which sendMail later reads as
						// not selected.
						jTable1.setValueAt(false, i, 0);
					}
				}
			});
		}
		return btnres;
	}
	/**
	 * ＪＴａｂｌｅ１用のＪＳｃｒｏｌｌＰａｎｅ
	 * 
	 * @return
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// スクロールペイン生成
			jScrollPane1 = new JScrollPane(20, 30);
			jScrollPane1.setBounds(20, 50, 340, 300);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	/**
	 * Jtable
	 * 
	 * @return
	 */
	private JTable getJTable1() {
		if (jTable1 == null) {
			// Column 0 is the only editable column, and MyTableModel reports Boolean for it, so it
			// shows and edits as a checkbox while name and mail stay read-only.
			model1 = new MyTableModel(cname1, 0) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row, int p_column) {
					if (p_column == 0) {
						return true;
					} else {
						return false;
					}
				}
			};
			jTable1 = new JTable(model1);
			// 見出しヘッダーの取得
			JTableHeader jHeader = jTable1.getTableHeader();
			// ヘッダーの変形不許可
			jHeader.setResizingAllowed(false);
			// ヘッダーの移動不許可
			jHeader.setReorderingAllowed(false);
			// 列幅自動調整の解除
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// 行選択
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// タブフォーカスをさせない
			jTable1.setFocusable(false);
			// 行の高さ
			jTable1.setRowHeight(25);
			// 列の幅設定
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(80);
			// Widths of 40, 80 and 200 sum to 320, inside the 340-wide pane; with auto-resize off,
			// longer content makes a horizontal scroll bar appear instead of squeezing the
			// columns.
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(200);
			
	        // 利用者ＪＴａｂｌｅのマウスリスナー
			jTable1.addMouseListener(new MouseAdapter() {
	            public void mousePressed(MouseEvent e) {
	            }
				
			});
		}
		return jTable1;
	}
	/**
	 * ＪＴａｂｌｅ２用のＪＳｃｒｏｌｌＰａｎｅ
	 * 
	 * @return
	 */
	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			// スクロールペイン生成
			jScrollPane2 = new JScrollPane(20, 30);
			jScrollPane2.setBounds(360, 50, 35, 300);
			jScrollPane2.setViewportView(getJTable2());
			// The id table is never shown; it only keeps each user's id at the same row index as
			// jTable1, so ids stay out of the visible list.
			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}
	/**
	 * Jtable
	 * 
	 * @return
	 */
	private JTable getJTable2() {
		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row, int p_column) {
					// No id cell can be edited, so the ids stay exactly as setList loaded them.
					return false;
				}
			};
			jTable2 = new JTable(model2);
			// 見出しヘッダーの取得
			JTableHeader jHeader = jTable2.getTableHeader();
			// ヘッダーの変形不許可
			jHeader.setResizingAllowed(false);
			// ヘッダーの移動不許可
			jHeader.setReorderingAllowed(false);
			// 列幅自動調整の解除
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// 行選択
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// タブフォーカスをさせない
			jTable2.setFocusable(false);
			// 行の高さ
			jTable2.setRowHeight(25);
			// 列の幅設定
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);
			
	        // ＩＤＪＴａｂｌｅのマウスリスナー
			jTable2.addMouseListener(new MouseAdapter() {
	            public void mousePressed(MouseEvent e) {
	            }
				
			});
		}
		return jTable2;
	}
	/**
	 * 日付フィールド
	 * 
	 * @return
	 */
	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			// テキストフィールドの生成
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 20, 119, 19);
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(JTextField.CENTER);
		}
		return txtyymm;
	}
	/**
	 * 送信メッセージ
	 * 
	 * @return
	 */
	private JTextArea getTxtsendmsg() {
		if (txtsendmsg == null) {
			// テキストエリアの生成
			txtsendmsg = new JTextArea();
			txtsendmsg.setBounds(20, 400, 340, 59);
			txtsendmsg.setLineWrap(true);
			txtsendmsg.setBorder(new LineBorder(Color.GRAY));
			txtsendmsg.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enter runs the same message check used by the send button, which updates
					// lblmsg without sending anything.
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkSendmsg();
					}
				}
			});
			txtsendmsg.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// 漢字モードオンとする。
					Character.Subset[] subsets = null;
					// Each time the area gains focus it asks the input method for the Kanji
					// subset, so message typing starts in Japanese input mode.
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtsendmsg.getInputContext().setCharacterSubsets(
							subsets);
				}
				public void focusLost(FocusEvent e) {
						// Resets the background to white whenever focus leaves the area.
						txtsendmsg.setBackground(new Color(255,255,255));
				}
			});
		}
		return txtsendmsg;
	}
	/**
	 * 送信元
	 * 
	 * @return
	 */
	private JTextField getTxtsendfrom() {
		if (txtsendfrom == null) {
			// テキストフィールドの生成
			txtsendfrom = new JTextField();
			txtsendfrom.setBounds(100, 460, 260, 19);
			txtsendfrom.setBackground(new Color(230,230,230));
			txtsendfrom.setBorder(new LineBorder(Color.GRAY));
			// Display-only: it cannot take focus and shows the sender address read by readCntl.
			txtsendfrom.setFocusable(false);
		}
		return txtsendfrom;
	}
	/**
	 * クラス初期クリア
	 * 
	 */
	private void initClear() {
		// Nulling both tables before setItem makes getJTable1 and getJTable2 build new tables and
		// models, which setList needs when it clears model1 and model2.
		jTable1 = null;
		jTable2 = null;
	}
	/**
	 * 項目設定
	 * 
	 */
	private void setItem() {
		// 送信メッセージ
		lblsendmsg = new JLabel();
		lblsendmsg.setBounds(20, 380, 340, 19);
		lblsendmsg.setBorder(new LineBorder(Color.GRAY));
		lblsendmsg.setHorizontalAlignment(JLabel.CENTER);
		lblsendmsg.setBackground(new Color(230,230,230));
		lblsendmsg.setOpaque(true);
		lblsendmsg.setText("送信メッセージ");
		// 送信元
		lblsendfrom = new JLabel();
		lblsendfrom.setBounds(20, 460, 79, 20);
		lblsendfrom.setBorder(new LineBorder(Color.GRAY));
		lblsendfrom.setHorizontalAlignment(JLabel.CENTER);
		lblsendfrom.setBackground(new Color(230,230,230));
		lblsendfrom.setOpaque(true);
		lblsendfrom.setText("送信元");
		// エラーメッセージ
		lblmsg = new JLabel();
		lblmsg.setBounds(20, 480, 200, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");
		
		// The order of the steps below matters: the scroll panes create the tables and models, and
		// txtyymm and txtsendfrom are created, before setList and the setText calls use them.
		jPanel.add(lblsendmsg);
		jPanel.add(lblsendfrom);
		jPanel.add(lblmsg);
		
		jPanel.add(getBtnend(), null);
		jPanel.add(getBtnprev(), null);
		jPanel.add(getBtnnext(), null);
		jPanel.add(getBtnupt(), null);
		jPanel.add(getBtnset(), null);
		jPanel.add(getBtnres(), null);
		jPanel.add(getTxtyymm(), null);
		jPanel.add(getTxtsendmsg(), null);
		jPanel.add(getTxtsendfrom(), null);
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getJScrollPane2(), null);
		
		// サービス提供者情報取得
		readCntl();
		
		// 初期表示年月設定
		savdate = CommonArea.planyymm * 100 + 1;
		// 作業日付の書式化
		kaigoSetDate.fmtDate(savdate);
		// 作業日付ＹＹＹＹ年ＭＭ月
		fmtyymm = KaigoSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		// 送信元にコピーメール
		txtsendfrom.setText(copmail);
		// リスト作成
		setList();
	}
	/**
	 * サービス提供者情報取得
	 * 
	 */
	private void readCntl() {
		// コントロールテーブルからメール取得
		try {
			// コネクションのインスタンスを生成
			cnSQLite = new CnSQLite();
		    // cntltblのインスタンスを生成
		    dbCntl = new DbCntl();
		    // 最初のレコードポイント無効化
		    rsCntl = null;
		    // ＳＱＬの生成
		    sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem07";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
		    // Only the row with code 'COP' is read, and its stritem07 column becomes the sender
		    // address.
		    sqlQuery += " code = 'COP'";
		    // データベースオープン＆読み込み&結果セット取得
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);
		    // Only the first matching row is used; if there is none, copmail is set to an empty
		    // string and the sender field shows blank.
		    if (rsCntl != null) {
				// 送信元
				copmail = rsCntl.getString("stritem07");
			} else {
				// 送信元
				copmail = "";
			}
		} catch (Exception e) {
			// 格納部のライン番号の取り出し
			StackTraceElement[] st = e.getStackTrace();
			// The log line holds the line number of the innermost stack frame plus the exception
			// class and message, e.g. "Kaigo2020=592 java.sql.SQLException: ...".
			String strLog = "Kaigo2020=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			// ログファイル書き出し
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// データベースのクローズ
			dbCntl.closeDB(prgname);
			// コネクションのクローズ
			cnSQLite.closeCN();
		}
	}
	/**
	 * リスト作成
	 * 
	 */
	private void setList() {
		int wrkyymm;
		int wrksymd;
		int wrkeymd;
		String wrkid;
		String wrkname;
		String wrkmail;
		
		// Derives the month's date range, e.g. savdate 20240415 gives wrkyymm 202404, start
		// 20240401 and end 20240431; day 31 is at or above every real last day, so shorter months
		// are fully covered.
		wrkyymm = savdate / 100;
		wrksymd = wrkyymm * 100 + 1;
		wrkeymd = wrkyymm * 100 + 31;
		// Jtableのクリア
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}
		try {
			 // コネクションのインスタンスを生成
			cnSQLite = new CnSQLite();
		    // usertblのインスタンスを生成
			dbUser = new DbUser();
		    // 最初のレコードポイント無効化
		    rsUser = null;
		    // ＳＱＬの生成
		    sqlQuery = "";
		    sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2,mail";
			sqlQuery += " FROM";
			sqlQuery += " usertbl AS user";
			sqlQuery += " WHERE";
			sqlQuery += " id IN";
			sqlQuery += " (";
			sqlQuery += "  SELECT userid FROM plantbl";
			// The bounds are joined in as plain integers, so plantbl.date is compared numerically
			// in YYYYMMDD form.
			sqlQuery += "  WHERE date BETWEEN " + wrksymd + " AND " + wrkeymd;
			sqlQuery += "  GROUP BY userid";
			sqlQuery += " )";
			// Users with an empty mail value are left out, and the list is ordered by the two kana
			// columns.
			sqlQuery += " AND mail != ''";
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
		    // データベースオープン＆読み込み&結果セット取得
			rsUser = dbUser.readSequential(sqlQuery, prgname);
		    // Loops until readNext returns null; each pass adds one row to both models at the same
		    // index.
		    while (rsUser != null) {
				// 利用者ＩＤ情報
				wrkid = Integer.toString(rsUser.getInt("id"));
				// ユーザー名の編集
				wrkname = rsUser.getString("name1") + rsUser.getString("name2");
				// メールアドレス
				wrkmail = rsUser.getString("mail");
				// 送信フラグ、利用者名、メールアドレス
				model1.addRow(new Object[] {false,wrkname,wrkmail});
				// Stores the id as a String, so sendMail can cast it back and parse it with
				// Integer.parseInt.
				model2.addRow(new Object[] {wrkid});
				row++;
				// 次のレコードへ
				rsUser = dbUser.readNext(prgname);
			}   
		    // テーブルに色をセット
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());
		} catch (Exception e) {
			// 格納部のライン番号の取り出し
			StackTraceElement[] st = e.getStackTrace();
			String strLog = "Kaigo2020=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			// ログファイル書き出し
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		} finally {
			// データベースのクローズ
			dbUser.closeDB(prgname);
			// コネクションのクローズ
			cnSQLite.closeCN();
		}
	}
	/**
	 * エラーチェック結果のチェック
	 * 
	 * @param p_obj	エラーチェッククラス
	 * @return エラーコード
	 */
	private boolean setRtnCode(KaigoItemCheck p_obj) {
		boolean rtncode = false;
		// On failure the checker's error text is copied into lblmsg, so the caller only has to
		// test the returned flag.
		if (p_obj.getRtncode() == true) {
			rtncode = true;
		} else {
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}
	/**
	 * 送信メッセージチェック
	 * 
	 * @return エラーコード
	 */
	private boolean chkSendmsg() {
		// エラーメッセージのクリア
		lblmsg.setText("");
		// メッセージチェック
		lblmsg.setText("");
		// The field is replaced by the object checksendmsg returns, and setRtnCode reads its
		// result code and error message from that object.
		kaigoItemCheck = kaigoItemCheck.checksendmsg(txtsendmsg.getText(), false);
		return setRtnCode(kaigoItemCheck);
	}
	/**
	 * メール送信
	 * 
	 * @return
	 */
	private boolean sendMail() {
		// 送信対象者のチェック
		ArrayList<String> lstuserid = new ArrayList<String>();
		ArrayList<String> lstusername = new ArrayList<String>();
		ArrayList<String> lstusermail = new ArrayList<String>();
		for (int i = 0; i < jTable1.getRowCount(); i++) {
			// Unboxes column 0, which always holds a Boolean because setList adds false and the
			// select buttons write true or false.
			boolean blnPrint = (Boolean) jTable1.getValueAt(i, 0);
			if (blnPrint) {
				// The id comes from jTable2 at the same row index as the checked row in jTable1.
				lstuserid.add((String) jTable2.getValueAt(i, 0));
				lstusername.add((String)jTable1.getValueAt(i, 1));
				lstusermail.add((String)jTable1.getValueAt(i, 2));
			}
		}
		// With nothing checked, the message is shown and false keeps the dialog open.
		if (lstuserid.size() == 0) {
			lblmsg.setText("利用者が選択されていません。");
			return false;
		}
		
		int wrkyymm;
		int wrksymd;
		int wrkeymd;
		
		// Same month range as setList, so the send covers the same plan dates that produced the
		// list.
		wrkyymm = savdate / 100;
		wrksymd = wrkyymm * 100 + 1;
		wrkeymd = wrkyymm * 100 + 31;
		
		int cnt = lstuserid.size();
		int setid[] = new int[cnt];
		String setname[] = new String[cnt];
		String setmail[] = new String[cnt];
		for (int i = 0; i < cnt; i++) {
			// Parses back the id string that setList built with Integer.toString.
			setid[i] = Integer.parseInt(lstuserid.get(i));
			setname[i] = lstusername.get(i);
			setmail[i] = lstusermail.get(i);
		}
		// 待機カーソル表示
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
		kaigo2021.init(setid,setname,setmail,wrksymd,wrkeymd,txtsendmsg.getText());
		// 通常カーソルに戻す
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		// Returns true once init returns, which lets the send button's handler close the dialog.
		return true;
	}
	/**
	 * テーブル内項目表示クラス
	 * 
	 *
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				switch (column) {
		    	// ０列目は中央
				case 0:
					this.setHorizontalAlignment(SwingConstants.CENTER);
					break;
		   		// １〜２列目は左寄せ
				case 1:
				case 2:
					this.setHorizontalAlignment(SwingConstants.LEFT);
					break;
				default:
					break;
				}
				// 行単位塗分け
				if (row % 2 == 0) {
					this.setBackground(new Color(255,255,255));
				} else {
					this.setBackground(new Color(240,240,240));
				}
			// DefaultTableCellRenderer keeps the colour given to setBackground as its unselected
			// background, so the stripe shows on unselected rows while selected rows take the
			// table's selection colours.
			return super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * モデルクラス
	 * 
	 *
	 */
	public class MyTableModel extends DefaultTableModel {

		private static final long serialVersionUID = 1L;

		public MyTableModel(Object[] columnNames, int rowCount) {
			super(columnNames, rowCount);
		}
		public Class<?> getColumnClass(int columnIndex) {
			switch (columnIndex) {
			// ０列目のみチェックボックス
			case 0:
				// Reporting Boolean makes JTable draw and edit column 0 as a checkbox and store
				// Boolean values there.
				return Boolean.class;
			// １〜２列目はオブジェクト
			case 1:
			case 2:
				return Object.class;
			default:
				return getValueAt(0, columnIndex).getClass();
			}
		}
	}
}
