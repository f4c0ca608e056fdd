package br.tc.tceto.sicapmunicipal.analisador.util;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * Wraps long text at word boundaries. The width is set to the column's before the preferred
 * height is read, so that height follows the wrapped text and page 3 sizes its rows from it.
 */
public class TableCellLongTextRenderer extends JTextArea implements TableCellRenderer {

	private static final long serialVersionUID = -3286913285128216472L;

	public TableCellLongTextRenderer() {
		setLineWrap(true);
		setWrapStyleWord(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		setText(value == null ? "" : value.toString());
		setFont(table.getFont());
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		setSize(table.getColumnModel().getColumn(column).getWidth(), Short.MAX_VALUE);
		return this;
	}
}
