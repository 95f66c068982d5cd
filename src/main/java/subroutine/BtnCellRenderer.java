/*
 * Draws a table cell as a button whose action command is fixed when it is built; a null or empty
 * cell value shows the column header, so a column of blank values reads as labelled buttons.
 */
package subroutine;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * テーブルのセルをボタンとして描く。セルが空のときは列名（削除、複写など）を表示する。
 */
public class BtnCellRenderer extends JButton implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	// p_command	：ボタンの種類（"del"＝削除、"cpy"＝複写）
	public BtnCellRenderer(String p_command) {
		setActionCommand(p_command);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		String wrktext = (value == null) ? "" : value.toString();
		if (wrktext.equals("")) {
			wrktext = table.getColumnName(column);
		}
		setText(wrktext);
		// One button instance paints every cell of the column, so the text is reset on each call.
		return this;
	}
}
