/*
 * A modal dialog that lists, for one month, every helper who appears in plan records and has a
 * mail address, lets the user tick recipients and type a message, and passes the selection to
 * Kaigo2121 for sending. The constructor builds the panel and calls setItem. setItem adds the
 * components, reads the sender address from the control table, sets the month and loads the list
 * through setList. The month buttons move savdate and reload the list. The visible table and a
 * hidden id table are filled in the same row order, and sendMail relies on that to pair each
 * ticked row with its id.
 */
package obrenix;

import connect.CnSQLite;

import dbaccess.DbCntl;
import dbaccess.DbHelp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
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
import javax.swing.ScrollPaneConstants;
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

public class Kaigo2120 extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Passed to every DB call and placed at the start of each log line.
	 */
	private final String prgname = "Kaigo2120";

	public static JFrame frame = null;
	private JPanel jPanel = null;
	private String sqlQuery;

	private JButton btnend = null;
	private JButton btnprev = null;
	private JButton btnnext = null;
	private JButton btnupt = null;
	private JButton btnset = null;
	private JButton btnres = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	/**
	 * Column 0 holds the Boolean send flag, which MyTableModel declares as Boolean.class so the
	 * table shows a checkbox.
	 */
	private final String[] cname1 = {"送信", "利用者", "ﾒｰﾙ"};

	private JTable jTable2 = null;
	private JScrollPane jScrollPane2 = null;

	private DefaultTableModel model2;
	private String[] cname2 = {"id"};
	/**
	 * The single empty starting row never appears in a listing, because setList removes all rows
	 * of model2 before it fills them.
	 */
	private String[][] rowData2 = {{""}};
	private int row = 0;

	private JTextField txtyymm = null;
	private JTextArea txtsendmsg = null;
	private JTextField txtsendfrom = null;

	private JLabel lblsendmsg = null;
	private JLabel lblsendfrom = null;
	private JLabel lblmsg = null;

	/**
	 * Holds a yyyymmdd integer whose day is always 01. savdate / 100 gives back the yyyymm month.
	 */
	private int savdate = 0;
	private String fmtyymm = "";
	/**
	 * Sender address from the COP row of cntltbl. It stays null until readCntl runs.
	 */
	private String copmail = null;

	private CnSQLite cnSQLite;
	private DbCntl dbCntl;
	private DbHelp dbHelp;
	private ResultSet rsCntl;
	private ResultSet rsHelp;

	private LogWrite logWrite = new LogWrite();
	private final KaigoSetDate kaigoSetDate = new KaigoSetDate();
	private KaigoItemCheck kaigoItemCheck = new KaigoItemCheck();
	/**
	 * Created once per dialog and reused for each send.
	 */
	private final Kaigo2121 kaigo2121 = new Kaigo2121();

	/**
	 * The order matters: the panel must exist before setItem adds components to it, and
	 * setVisible(true) comes last. For a modal dialog that call blocks until the dialog is hidden.
	 */
	public Kaigo2120(JFrame p_frame, String title, boolean model) {
		super(p_frame, title, model);

		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		// The returned array is used as width at index 0 and height at index 1.
		int[] dimension = size.calcSize(CommonArea.osName, 380, 560);

		setSize(dimension[0], dimension[1]);
		setLocationRelativeTo(null);
		add(getJPanel(), null);
		initClear();
		setItem();
		setVisible(true);
	}

	/**
	 * This method initializes jPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new Color(255, 255, 240));
			jPanel.setPreferredSize(new Dimension(380, 520));
			// With no layout manager, every component is placed by its own setBounds call.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtnend() {
		if (btnend == null) {
			btnend = new JButton();
			btnend.setBounds(280, 10, 79, 29);
			btnend.setText("戻る");
			btnend.setFocusable(false);

			btnend.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Hides the dialog instead of disposing it, which lets a blocking modal
					// setVisible(true) return.
					Kaigo2120.this.setVisible(false);
				}
			});
		}
		return btnend;
	}

	private JButton getBtnprev() {
		if (btnprev == null) {
			btnprev = new JButton();
			btnprev.setBounds(20, 20, 49, 19);
			btnprev.setText("<");
			btnprev.setFocusable(false);

			btnprev.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// addMonth leaves its result in KaigoSetDate's static savdate and fmtyymm
					// fields, which are read back here. setList then clears the rows, so any ticks
					// are lost on a month change.
					kaigoSetDate.addMonth(savdate, -1);
					savdate = KaigoSetDate.savdate;
					fmtyymm = KaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setList();
				}
			});
		}
		return btnprev;
	}

	private JButton getBtnnext() {
		if (btnnext == null) {
			btnnext = new JButton();
			btnnext.setBounds(190, 20, 49, 19);
			btnnext.setText(">");
			btnnext.setFocusable(false);

			btnnext.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					kaigoSetDate.addMonth(savdate, 1);
					savdate = KaigoSetDate.savdate;
					fmtyymm = KaigoSetDate.fmtyymm;
					txtyymm.setText(fmtyymm);
					setList();
				}
			});
		}
		return btnnext;
	}

	private JButton getBtnupt() {
		if (btnupt == null) {
			btnupt = new JButton();
			btnupt.setBounds(280, 490, 79, 29);
			btnupt.setText("送信");
			btnupt.setFocusable(false);

			btnupt.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// ﾒｰﾙ送信
					if (!chkSendmsg() || !sendMail()) {
						return;
					}
					
					Kaigo2120.this.setVisible(false);					
				}
			});
		}
		return btnupt;
	}

	private JButton getBtnset() {
		if (btnset == null) {
			btnset = new JButton();
			btnset.setBounds(20, 350, 79, 24);
			btnset.setText("全選択");
			btnset.setFocusable(false);
			btnset.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Sets column 0 for every listed row. This works because the model allows
					// edits in column 0.
					for (int i = 0; i < jTable1.getRowCount(); i++) {
						jTable1.setValueAt(true, i, 0);
					}
				}
			});
		}
		return btnset;
	}

	private JButton getBtnres() {
		if (btnres == null) {
			btnres = new JButton();
			btnres.setBounds(100, 350, 79, 24);
			btnres.setText("全解除");
			btnres.setFocusable(false);
			btnres.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					for (int i = 0; i < jTable1.getRowCount(); i++) {
						jTable1.setValueAt(false, i, 0);
					}
				}
			});
		}
		return btnres;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jScrollPane1.setBounds(20, 50, 340, 300);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}

	private JTable getJTable1() {
		if (jTable1 == null) {
			// Only the checkbox column is editable. The name and mail columns are read-only.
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
			JTableHeader jHeader = jTable1.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			// With auto-resize off, the preferred widths 40 + 80 + 200 = 320 fit inside the
			// 340-wide scroll pane.
			jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);
			jTable1.setRowHeight(25);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(40);
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(80);
			jTable1.getColumnModel().getColumn(2).setPreferredWidth(200);

			jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
				}
			});
		}
		return jTable1;
	}

	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Placed to the right of the list but hidden on the next lines. It exists only to hold
			// each row's helper id in the same order as jTable1.
			jScrollPane2.setBounds(360, 50, 35, 300);
			jScrollPane2.setViewportView(getJTable2());

			jScrollPane2.setVisible(false);
		}
		return jScrollPane2;
	}

	private JTable getJTable2() {

		if (jTable2 == null) {
			model2 = new DefaultTableModel(rowData2, cname2) {
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row, int p_column) {
					return false;
				}
			};

			jTable2 = new JTable(model2);
			JTableHeader jHeader = jTable2.getTableHeader();
			jHeader.setResizingAllowed(false);
			jHeader.setReorderingAllowed(false);
			jTable2.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			jTable2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jTable2.setFocusable(false);
			jTable2.setRowHeight(25);
			jTable2.getColumnModel().getColumn(0).setPreferredWidth(35);

			jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mousePressed(java.awt.event.MouseEvent e) {
				}
			});
		}
		return jTable2;

	}

	private JTextField getTxtyymm() {
		if (txtyymm == null) {
			txtyymm = new JTextField();
			txtyymm.setBounds(70, 20, 119, 19);
			txtyymm.setFocusable(false);
			txtyymm.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return txtyymm;
	}

	private JTextArea getTxtsendmsg() {
		if (txtsendmsg == null) {
			txtsendmsg = new JTextArea();
			txtsendmsg.setBounds(20, 400, 340, 59);
			txtsendmsg.setLineWrap(true);
			txtsendmsg.setBorder(new LineBorder(Color.GRAY));
			// Enter only runs the message check so an error can appear in lblmsg. The result is
			// ignored and the key event is not consumed.
			txtsendmsg.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyPressed(java.awt.event.KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						chkSendmsg();
					}
				}
			});
			txtsendmsg.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusGained(java.awt.event.FocusEvent e) {
					Character.Subset[] subsets = null;
					// While the message area has focus, the input method is limited to the kanji
					// subset.
					subsets = new Character.Subset[] { InputSubset.KANJI };
					txtsendmsg.getInputContext().setCharacterSubsets(subsets);
				}

				public void focusLost(java.awt.event.FocusEvent e) {
					txtsendmsg.setBackground(new Color(255, 255, 255));
				}
			});

		}
		return txtsendmsg;
	}

	private JTextField getTxtsendfrom() {
		if (txtsendfrom == null) {
			txtsendfrom = new JTextField();
			txtsendfrom.setBounds(100, 460, 260, 19);
			txtsendfrom.setBackground(new Color(230, 230, 230));
			txtsendfrom.setBorder(new LineBorder(Color.GRAY));
			// Not focusable. It only shows the address loaded by readCntl.
			txtsendfrom.setFocusable(false);
		}
		return txtsendfrom;
	}

	/**
	 * Nulls both table fields so that getJTable1 and getJTable2 build new tables and models when
	 * setItem runs.
	 */
	private void initClear() {
		jTable1 = null;
		jTable2 = null;
	}

	private void setItem() {
		lblsendmsg = new JLabel();
		lblsendmsg.setBounds(20, 380, 340, 19);
		lblsendmsg.setBorder(new LineBorder(Color.GRAY));
		lblsendmsg.setHorizontalAlignment(SwingConstants.CENTER);
		lblsendmsg.setBackground(new Color(230, 230, 230));
		lblsendmsg.setOpaque(true);
		lblsendmsg.setText("送信メッセージ");

		lblsendfrom = new JLabel();
		lblsendfrom.setBounds(20, 460, 79, 20);
		lblsendfrom.setBorder(new LineBorder(Color.GRAY));
		lblsendfrom.setHorizontalAlignment(SwingConstants.CENTER);
		lblsendfrom.setBackground(new Color(230, 230, 230));
		lblsendfrom.setOpaque(true);
		lblsendfrom.setText("送信元");

		lblmsg = new JLabel();
		lblmsg.setBounds(20, 480, 200, 19);
		lblmsg.setForeground(Color.red);
		lblmsg.setText("");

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

		// Must run before txtsendfrom is filled, because it is what sets copmail.
		readCntl();
		// Turns the yyyymm planning month into the first day of that month in yyyymmdd form.
		savdate = CommonArea.planyymm * 100 + 1;
		kaigoSetDate.fmtDate(savdate);
		fmtyymm = KaigoSetDate.fmtyymm;
		txtyymm.setText(fmtyymm);
		txtsendfrom.setText(copmail);
		setList();
	}

	private void readCntl() {
		try {
			cnSQLite = new CnSQLite();
			dbCntl = new DbCntl();

			rsCntl = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " stritem07";
			sqlQuery += " FROM";
			sqlQuery += " cntltbl AS cntl";
			sqlQuery += " WHERE";
			sqlQuery += " code = 'COP'";

			// A null result is treated as no COP row, and the sender address becomes an empty
			// string.
			rsCntl = dbCntl.readSequential(sqlQuery, prgname);

			if (rsCntl != null) {
				copmail = rsCntl.getString("stritem07");
			} else {
				copmail = "";
			}

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();

			// Log line format: prgname=line of the throw, exception class and message.
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);

			e.printStackTrace();
			return;
		} finally {
			// Closes the statement and connection on both the normal path and the exception path.
			dbCntl.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return;
	}

	private void setList() {
		int wrkyymm = savdate / 100;
		int wrksymd = wrkyymm * 100 + 1;
		// The day range 01 to 31 covers the whole month, because dates are compared as yyyymmdd
		// integers. Day 31 still works for shorter months, since no date in the month is larger.
		int wrkeymd = wrkyymm * 100 + 31;

		// Rows are removed from the end so the remaining indices stay valid. Both models are
		// cleared together to keep their rows aligned.
		for (int i = model1.getRowCount() - 1; i >= 0; i--) {
			model1.removeRow(i);
		}
		for (int i = model2.getRowCount() - 1; i >= 0; i--) {
			model2.removeRow(i);
		}

		// 一覧データ取得
		try {
			cnSQLite = new CnSQLite();
			dbHelp = new DbHelp();

			rsHelp = null;
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " id,name1,name2,kana1,kana2,mail";
			sqlQuery += " FROM";
			sqlQuery += " helptbl AS help";
			sqlQuery += " WHERE";
			// Collects the helper ids in either the help1id or help2id slot of plantbl for the
			// month, skipping 0. UNION ALL may repeat an id, and GROUP BY reduces it to one. Only
			// helpers with a non-empty mail are returned, sorted by kana.
			sqlQuery += " id IN";
			sqlQuery += " (";
			sqlQuery += "  SELECT helpid FROM";
			sqlQuery += "  (";
			sqlQuery += "  SELECT help1id AS helpid FROM plantbl";
			// The bounds are built from ints, so only digits go into the SQL text.
			sqlQuery += "  WHERE date BETWEEN " + wrksymd + " AND " + wrkeymd
					+ " AND help1id != 0";
			sqlQuery += "  UNION ALL";
			sqlQuery += "  SELECT help2id AS helpid FROM plantbl";
			sqlQuery += "  WHERE date BETWEEN " + wrksymd + " AND " + wrkeymd
					+ " AND help2id != 0";
			sqlQuery += "  ) AS plan GROUP BY helpid";
			sqlQuery += " )";
			sqlQuery += " AND mail != ''";
			sqlQuery += " ORDER BY";
			sqlQuery += " kana1,kana2";
			rsHelp = dbHelp.readSequential(sqlQuery, prgname);

			// readNext returns null after the last row, which ends the loop.
			while (rsHelp != null) {

				// 取得ﾃﾞｰﾀの保存
				String wrkid = Integer.toString(rsHelp.getInt("id"));
				String wrkname = rsHelp.getString("name1")
						+ rsHelp.getString("name2");
				String wrkmail = rsHelp.getString("mail");

				// 利用者名とﾒｰﾙをJTableにセットする
				model1.addRow(new Object[] { false, wrkname, wrkmail });
				// id名をJTableにセットする
				model2.addRow(new Object[] { wrkid });

				row++;

				rsHelp = dbHelp.readNext(prgname);
			}
			// 表示行の色
			jTable1.setDefaultRenderer(Object.class, new MyRenderer());

		} catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			String strLog = prgname + "=" + st[0].getLineNumber() + " "
					+ e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
			return;
		} finally {
			dbHelp.closeDB(prgname);
			cnSQLite.closeCN();
		}
		return;
	}
	
	/**
	 * Returns the check result and copies the error message into lblmsg on failure.
	 */
	private boolean setRtnCode(KaigoItemCheck p_obj) {
		boolean rtncode = true;
		if (p_obj.getRtncode()) {
			rtncode = true;
		} else {
			lblmsg.setText(p_obj.getErrmsg());
			rtncode = false;
		}
		return rtncode;
	}

	private boolean chkSendmsg() {
		lblmsg.setText("");

		lblmsg.setText("");
		// kaigoItemCheck is replaced by the object that checksendmsg returns, and setRtnCode reads
		// the outcome from it.
		kaigoItemCheck = kaigoItemCheck.checksendmsg(txtsendmsg.getText(),
				false);
		return setRtnCode(kaigoItemCheck);
	}

	private boolean sendMail() {
		ArrayList<String> lsthelpid = new ArrayList<String>();
		ArrayList<String> lsthelpname = new ArrayList<String>();
		ArrayList<String> lsthelpmail = new ArrayList<String>();

		// ﾒｰﾙ配信先ﾘｽﾄ
		for (int i = 0; i < jTable1.getRowCount(); i++) {
			// The cast works because column 0 only ever holds Booleans: false from addRow, or a
			// value set by the checkbox and the select-all and clear-all buttons.
			boolean blnPrint = (boolean) jTable1.getValueAt(i, 0);
			if (blnPrint) {
				lsthelpid.add((String) jTable2.getValueAt(i, 0));
				lsthelpname.add((String) jTable1.getValueAt(i, 1));
				lsthelpmail.add((String) jTable1.getValueAt(i, 2));
			}
		}
		// 選択されない場合のﾁｪｯｸ
		if (lsthelpid.size() == 0) {
			lblmsg.setText("介護者が選択されていません。");
			return false;
		}
		// Uses the same month bounds as setList, so Kaigo2121 receives the month currently shown.
		int wrkyymm = savdate / 100;
		int wrksymd = wrkyymm * 100 + 1;
		int wrkeymd = wrkyymm * 100 + 31;

		// ── Kaigo2121用に配列へ変換 ──
		int cnt = lsthelpid.size();
		int[] setid = new int[cnt];
		String[] setname = new String[cnt];
		String[] setmail = new String[cnt];
		for (int i = 0; i < cnt; i++) {
			// Ids were stored as strings in model2, so they are parsed back to int here.
			setid[i] = Integer.parseInt(lsthelpid.get(i));
			setname[i] = lsthelpname.get(i);
			setmail[i] = lsthelpmail.get(i);
		}

		// ── Kaigo2121の呼び出し ──
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		kaigo2121.init(
			setid, setname, setmail,
			wrksymd, wrkeymd,
			txtsendmsg.getText()
		);
		setCursor(Cursor.getDefaultCursor());

		// Returns true once Kaigo2121.init has returned. Nothing from that call is checked here.
		return true;
	}

	/*
	 * 行ごとに背景色を交互に変えるクラス
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			switch (column) {
			case 0:
				setHorizontalAlignment(CENTER);
				break;
			case 1:
			case 2:
				setHorizontalAlignment(LEFT);
				break;
			}

			// The renderer instance is shared by all cells, so the background is set on every
			// call. Even rows are white and odd rows are light grey, so rows 0 and 1 differ.
			if (row % 2 == 0) {
				setBackground(new Color(255, 255, 255));
			} else {
				setBackground(new Color(240, 240, 240));
			}

			return super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
		}
	}

	/**
	 * Declares column 0 as Boolean.class so the table draws and edits it as a checkbox. Columns 1
	 * and 2 are declared as Object.class.
	 */
	public class MyTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 1L;

		public MyTableModel(Object[] columnNames, int rowCount) {
			super(columnNames, rowCount);
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			switch (columnIndex) {
			case 0:
				return Boolean.class;
			case 1:
				return Object.class;
			case 2:
				return Object.class;
			}
			return getValueAt(0, columnIndex).getClass();
		}
	}
}
