/*
 * Renders each table cell as a word-wrapping text area whose colours come from the first column of
 * that cell's row: "ERRO" gives red, "AVISO" gives yellow, and any other value gives white.
 */
package br.tc.tceto.sicapmunicipal.analisador.util;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

public class ColorCellRenderer extends JTextArea implements TableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		// A null cell value is shown as empty text rather than "null".
		if (value == null) {
			value = "";
		}

		this.setText(value.toString());
		this.setWrapStyleWord(true);
		this.setLineWrap(true);
		Object ref = table.getValueAt(row, 0);

		// Matches the area's width to its column so the wrapped lines follow the column width.
		this.setSize(table.getColumnModel().getColumn(column).getWidth(), this.getPreferredSize().height);

		this.setBackground(this.getSelectionColor());
		
		// The colour comes from column 0 of the row, not from this cell's own value, so every cell
		// in a row is coloured alike.
		switch (ref.toString()) {
		
		case "ERRO":
			this.setBackground(Color.red);
			this.setForeground(Color.red);
			break;
		
		case "AVISO":		
			this.setBackground(Color.yellow);
			this.setForeground(Color.yellow);
			break;
			
		default:	
			this.setBackground(Color.white);
			this.setForeground(Color.white);
			break;
		}

		return this;

	}

	/**
	 * Left empty because a renderer is only painted as a stamp and never needs real layout passes.
	 */
	@Override
	public void validate() {
	}

	@Override
	public void revalidate() {
	}
}
