/*
 * Shows a dialog listing the MEMO texts from messagetbl where any of five kind-id columns equals
 * the kind id passed to the constructor, and returns the clicked text through the static tblmemo.
 * The constructor builds the back button and a one-column read-only table, empties the model's
 * placeholder row, loads the rows through DbMessage in content1 order, and then shows itself. When
 * the dialog is modal, setVisible(true) blocks, so the caller can read tblmemo once the
 * constructor returns. Clicking a row stores that row's text and hides the dialog, while the back
 * button stores an empty string.
 */
package garderex;

import connect.CnSQLite;

import dbaccess.DbMessage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import subroutine.CommonArea;
import subroutine.GetWindowSize;
import subroutine.LogWrite;

public class KaigoMemoSelect extends JDialog {								// @jve:decl-index=0:visual-constraint="10,10"
	private static final long serialVersionUID = 1L;
	private final String prgname = "KaigoMemoSelect" ;					// プログラム名
	public static javax.swing.JFrame frame = null;						// @jve:decl-index=0:visual-constraint="167,0"
	private String sqlQuery ;											// query文格納
	private javax.swing.JButton btnend = null;							//  @jve:decl-index=0:visual-constraint="182,59"
	private javax.swing.JTable jTable = null;
	private javax.swing.JScrollPane jScrollPane = null;
	/**
	 * Next insert position in the model; setInitial inserts at this index and then advances it, so
	 * rows keep the query's order.
	 */
	private int row = 0;								// 行番号
	DefaultTableModel model;
	String cname[] = {"メ　　モ"};
	/**
	 * One blank placeholder row used to build the model; setItem removes it before any memo is
	 * loaded.
	 */
	String rowData[][] = {{""}};

	private int savkindid = 0;
	/**
	 * Result for the caller: the chosen memo text, or an empty string after the back button, and
	 * null until either one runs. It is static, so every instance shares it and it keeps the last
	 * value between dialogs.
	 */
	public static String tblmemo = null;

	private CnSQLite cnSQLite ;						// DB
	private DbMessage dbMessage ;					// DB
	private ResultSet rsMessage ;					// RecordSet
	private LogWrite logWrite = new LogWrite();			// LogWrite

	/**
	 * setItem must run before setInitial, because setItem creates the model and table that
	 * setInitial fills and restyles.
	 */
	public KaigoMemoSelect(javax.swing.JDialog owner,String title,boolean modal,int p_kindid) {
		super(owner,title,modal);

		savkindid = p_kindid;

		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();
		int dimension[] = size.calcSize(CommonArea.osName,340,440);
		this.setSize(dimension[0],dimension[1]);						// サイズを設定
		this.setLocationRelativeTo(null);								// 画面中央に設定
		this.setBackground(new Color(240,240,240));
		this.setLayout(null);											// 配置定義を無効にする
		setItem();
		setInitial();
		this.setVisible(true);
	}

	/**
	 * 「戻る」ﾎﾞﾀﾝ
	 *
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getBtnend() {
		if (btnend == null) {
			btnend = new javax.swing.JButton();
			btnend.setBounds(new Rectangle(240, 10, 80, 30)); // レイアウトの設定
			btnend.setText("戻る");
			btnend.setFocusable(false);
			btnend.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					 // Overwrites any earlier pick, since the static field would otherwise still
					 // hold the text chosen in a previous dialog.
					 tblmemo = "";
					 setVisible(false);
				}
			});
		}
		return btnend;
	}


	/**
	 * 明細JScrollPaneの設定
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new javax.swing.JScrollPane(20,30);
			jScrollPane.setBounds(20,50,300,350);
			jScrollPane.setViewportView(getJTable());
		}
		return jScrollPane;
	}


	/**
	 * 明細JTableの設定
	 * @return javax.swing.JTable
	 */
	private javax.swing.JTable getJTable() {
		if (jTable == null) {
			model = new DefaultTableModel(rowData,cname){
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isCellEditable(int p_row,int p_column){
					// Every cell is read-only, so a click selects a row instead of starting an
					// edit.
					return false;
				}
			};
			jTable = new JTable(model);
			JTableHeader jHeader = jTable.getTableHeader();
			jHeader.setResizingAllowed(false);							// 列幅の変更を不可とする
			jHeader.setReorderingAllowed(false);						// 列の順番の入替を不可とする
			jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);			// 列幅の自動調整をOFFとする
			jTable.setSelectionMode(0);									// 行選択可(複数行選択不可)とする
			jTable.setFocusable(false);									// フォーカスを受け付けるフラグ
			jTable.setRowHeight(25);
			jTable.getColumnModel().getColumn(0).setPreferredWidth(  280);	// 列幅の設定
			jTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					// -1 means no row is selected; in that case nothing is stored and the dialog
					// stays open.
					int i = jTable.getSelectedRow();
					if (i!= -1) {
						tblmemo = (String) jTable.getValueAt(i, 0);
						setVisible(false);
					}
				}
			});
		}
		return jTable;
	}


	/**
	 * 項目の設定
	 */
	private void setItem() {
		this.add(getBtnend(),null);							// 戻るﾎﾞﾀﾝ
		this.add(getJScrollPane(), null);					// スクロールエリア
		// Removes rows from the last index down so each removal does not shift rows still to be
		// removed; with only the placeholder row this runs once.
		for (int i= model.getRowCount() - 1; i >= 0; i--) {
			model.removeRow(i);
		}
	}

	/**
	 * 初期処理
	 */
	private void setInitial() {
		try {
			cnSQLite = new CnSQLite();
			dbMessage = new DbMessage();					// Instance
			rsMessage = null;								// RecordSet初期化
			sqlQuery = "";
			sqlQuery += " SELECT";
			sqlQuery += " content1";
			sqlQuery += " FROM";
			sqlQuery += " messagetbl AS message";
			sqlQuery += " WHERE";
			sqlQuery += "     code ='MEMO'";
			// savkindid is an int, so it goes into the SQL as digits, and a memo matches when any
			// of kindid1 to kindid5 equals it; with kind id 3 this reads AND (kindid1 = 3 OR
			// kindid2 = 3 ... OR kindid5 = 3).
			sqlQuery += " AND (kindid1 = " + savkindid ;
			sqlQuery += " OR kindid2 = " + savkindid;
			sqlQuery += " OR kindid3 = " + savkindid;
			sqlQuery += " OR kindid4 = " + savkindid;
			sqlQuery += " OR kindid5 = " + savkindid + ")";
			sqlQuery += " ORDER BY";
			sqlQuery += " content1";
			rsMessage = dbMessage.readSequential(sqlQuery, prgname);			// 情報取得
			// readSequential gives the first record and readNext each following one; the loop
			// treats null as the end, so an empty result adds no rows.
			while (rsMessage != null) {
				Vector<String> vec = new Vector<String>();
				String chkname = rsMessage.getString("content1");				// メモ
				vec.add(chkname);
				model.insertRow(row,vec);
				row++;
				rsMessage = dbMessage.readNext(prgname);							// 次ﾚｺｰﾄﾞ取得
			}
			// Installed only after loading finishes; if an exception is thrown above, the table
			// keeps its default renderer.
			jTable.setDefaultRenderer(Object.class, new MyRenderer());		// ﾃﾞﾌｫﾙﾄのﾚﾝﾀﾞﾗｰを上書き
		}  catch (Exception e) {
			StackTraceElement[] st = e.getStackTrace();
			// Logs the line of the first stack frame with the exception class and message to the
			// log path in CommonArea, then also prints the trace.
			String strLog = "KaigoMemoSelect=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			this.logWrite.logWrite(CommonArea.log_path,strLog);
			e.printStackTrace();
		} finally {
		    // Each close runs only for what was constructed; if CnSQLite construction throws,
		    // dbMessage is still null here.
		    if (dbMessage != null) {
		    	dbMessage.closeDB(prgname);						// CLOSE
		    }
		    if (cnSQLite != null) {
		    	cnSQLite.closeCN() ;							// CLOSE
		    }
		}
	}

	/**
	 * MyRendererｸﾗｽ定義(jTable用)
	 */
	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(
				JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
			// Only column 0 exists; the alignment is set on every call because one renderer
			// component paints all cells.
			switch(column) {
			case 0:
				setHorizontalAlignment(SwingConstants.LEFT);		// 左詰め
				break;
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

}
