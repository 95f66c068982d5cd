/*
 * Shows a dialog listing the PDF files in CommonArea.pdf_path whose names contain the string
 * passed to the constructor, newest name first. Clicking a name in the first column opens the file
 * in the desktop's default viewer. Clicking the second column deletes that file and rebuilds the
 * list. The panel, scroll pane and table are built lazily by their getters, and readPrint relies
 * on getJTable1 having already created model1 and jTable1.
 */
package subroutine;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class PrintView extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Used as the prefix of log lines written when opening a file fails.
	 */
	private String prgname = "PrintView";

	protected JDialog dialog = null;

	private JPanel jPanel = null;
	private JButton btn_rtn = null;

	private JTable jTable1 = null;
	private JScrollPane jScrollPane1 = null;
	private DefaultTableModel model1;
	private String[] cname1 = {"PDF" , "削除"};
	/**
	 * A single empty placeholder row that readPrint removes before it adds the real file names.
	 */
	private String[][] rowData1 = { {"" , "" }};

	/**
	 * Matched as a substring anywhere in each file name, not as a prefix.
	 */
	private String sv_printname;
	private LogWrite logWrite = new LogWrite();

	public PrintView() {
		super();
	}

	/**
	 * setVisible is called last, after the panel and table are filled. For a modal dialog that
	 * call blocks until the back button disposes the dialog.
	 */
	public PrintView(JDialog p_frm, String p_title, boolean p_modal, String info) {
		super(p_frm , p_title , p_modal);

		sv_printname = info;

		dialog = this;

		GetWindowSize size = new GetWindowSize();
		size = new GetWindowSize();

		// Only the first two entries of the returned array are used, as width and height; 360 by
		// 300 is the requested base size.
		int dimension[] = size.calcSize(CommonArea.osName , 360 , 300);

		this.setSize(dimension[0] , dimension[1]);
		this.setLocationRelativeTo(null);

		this.add(getJPanel(), null);

		setItem();

		this.setVisible(true);

	}

	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setBackground(new java.awt.Color(240 , 255 , 240));
			jPanel.setPreferredSize(new java.awt.Dimension(490 , 730));
			// With a null layout, each child is placed only by its own setBounds.
			jPanel.setLayout(null);
		}
		return jPanel;
	}

	private JButton getBtn_rtn() {
		if (btn_rtn == null) {
			btn_rtn = new JButton();
			btn_rtn.setBounds(240, 10, 100, 30);
			btn_rtn.setText("戻　る");
			btn_rtn.setFocusable(false);
			btn_rtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// Disposing releases the window and, for a modal dialog, lets the blocked
					// constructor return.
					PrintView.this.dialog.setVisible(false);
					PrintView.this.dialog.dispose();

				}
			});
		}
		return btn_rtn;
	}

	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			// 20 and 30 are the Swing "as needed" policies for the vertical and horizontal scroll
			// bars.
			jScrollPane1 = new JScrollPane(20, 30);
			jScrollPane1.setBounds(20, 50, 320, 200);
			jScrollPane1.setViewportView(getJTable1());
		}
		return jScrollPane1;
	}
	private JTable getJTable1() {
		if (jTable1 == null) {

			model1 = new DefaultTableModel(rowData1, cname1){
			private static final long serialVersionUID = 1L;
			  // Only the file-name column reports itself editable; the delete column never does.
			  public boolean isCellEditable(int p_row , int p_column) {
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
			jTable1.setRowHeight(20);
			// 0 turns auto-resize off, so the preferred widths of 240 and 60 are kept inside the
			// 320-wide pane.
			jTable1.setAutoResizeMode(0);
			jTable1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jTable1.setFocusable(false);
			jTable1.getColumnModel().getColumn(0).setPreferredWidth(240);		//PDF
			jTable1.getColumnModel().getColumn(1).setPreferredWidth(60);		//削除
			jTable1.getColumnModel().getColumn(1).setCellRenderer(new BtnCellRenderer("del"));

			jTable1.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {

					// Selection is updated on mouse press, so by the time of the click it holds
					// the row and column just hit; -1 means nothing is selected.
					int i = jTable1.getSelectedRow();
					if (i != -1) {
						int row_no = jTable1.getSelectedRow();
						int col_no = jTable1.getSelectedColumn();
						if (col_no == 0) {
							setViewDocument(row_no);			//内容表示
						}
						if (col_no == 1) {
							fileDelete(row_no);					//ファイルの削除
							// The list is rebuilt so the deleted file's row disappears and the row
							// indexes match the directory again.
							readPrint();
						}
					}
				}
			});
		}
		return jTable1;
	}

	private void setItem() {

		// Adding the scroll pane creates jTable1 and model1, which readPrint needs, so this must
		// come first.
		jPanel.add(getJScrollPane1(), null);
		jPanel.add(getBtn_rtn() , null);

		readPrint();
	}

	private void readPrint() {

		// Rows are removed from the last one down, so the indexes still to be removed do not
		// shift.
		for (int i = model1.getRowCount()-1;i >=0; i--) {
			model1.removeRow(i);
		}

		ArrayList<String> filelist = new ArrayList<String>();

		File dir = new File(CommonArea.pdf_path);
		File[] list = dir.listFiles();
		// listFiles returns null when the path is missing or is not a directory; an empty array
		// then gives an empty table.
		if (list == null) {
			list = new File[0];
		}

		for(int i = 0 ; i < list.length ; i++) {
			// Backslashes become slashes so one lastIndexOf finds the name, e.g.
			// "C:\out\inv_01.pdf" gives "inv_01.pdf".
			String filename = list[i].toString().replace('\\', '/');
			//ファイル名の位置を取得
			int idx = filename.lastIndexOf("/");
			//ファイル名を取得
			filename = filename.substring(idx+1);

			// Directories are listed too when their names contain the filter text.
			if (filename.indexOf(sv_printname) != -1) {
				filelist.add(filename);
			}
		}
		// Descending natural order puts "rep_02.pdf" before "rep_01.pdf".
		Collections.sort(filelist, Comparator.reverseOrder());

		for (int i = 0 ; i < filelist.size() ; i++)
		{
			model1.addRow(new Object[] { filelist.get(i) , ""});
		}

		// A column's own renderer overrides this default, so column 1 keeps the button renderer
		// and this one draws column 0.
		jTable1.setDefaultRenderer(Object.class, new MyRenderer());

	}

	private void setViewDocument(int ix) {

		String wrk_path = CommonArea.pdf_path;
		String wrk_file = String.valueOf(jTable1.getValueAt(ix, 0)).trim();
		// The name is read back from the table cell, so it must match the file on disk exactly
		// after trimming.
		String wrk_name = wrk_path + "/" + wrk_file;

		Desktop      desktop;

		try {
		    desktop = Desktop.getDesktop();
		    File file = new File(wrk_name);
		    desktop.open(file);

		} catch (IOException e) {
			StackTraceElement st[] = e.getStackTrace();
			// Log format is "PrintView=<line of the throwing frame> <exception class>: <message>".
			String strLog = prgname + "=" + st[0].getLineNumber() + " " + e.getClass().getName() + ": " + e.getMessage();
			logWrite.logWrite(CommonArea.log_path, strLog);
			e.printStackTrace();
		}
	}

	private void fileDelete(int ix) {

		String wrk_path = CommonArea.pdf_path;
		String wrk_file = String.valueOf(jTable1.getValueAt(ix, 0)).trim();
		String wrk_name = wrk_path + "/" + wrk_file;

		File file = new File(wrk_name);
		// Only removes the file; the caller reloads the list afterwards.
		file.delete();
	}

	private static class MyRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				switch(column){
				case 0:
					// 左詰め
					setHorizontalAlignment(SwingConstants.LEFT);
					break;
				case 1:
					// 中央揃え
					setHorizontalAlignment(SwingConstants.CENTER);
					break;
				}
				// The background is set before the super call. DefaultTableCellRenderer stores it
				// as the unselected colour, so selected rows still show the table's selection
				// colour.
				if((row % 2) == 0) {
					// 偶数行の背景色を白に
					setBackground(new Color(255, 255, 255));
				} else {
					// 奇数行の背景色を灰色に
					setBackground(new Color(240, 240, 240));
				}
				return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

}
