/*
 * Builds a query dialog: a text area for typing a query sits above a results table in a vertical
 * split, with SQL/JPQL radio buttons and Pesquisar/Sair buttons along the bottom. The controls are
 * public fields, so other code attaches listeners, reads the query and mode, and fills the table.
 * main only opens the dialog on its own.
 */
package br.tc.tceto.sicapmunicipal.analisador.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class TerminalJPQLView extends JDialog {
	private static final long serialVersionUID = -615858860551542909L;
	private final JPanel contentPanel = new JPanel();
	public JTable table;
	public JTextArea textArea;
	public JButton pesquisarButton;
	public JButton sairButton;
	private JScrollPane scrollPane;
	public JRadioButton rdbtnSql;
	public JRadioButton rdbtnJpql;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			TerminalJPQLView dialog = new TerminalJPQLView();
			// Disposing on close releases the dialog's resources instead of just hiding it.
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public TerminalJPQLView() {
		getContentPane().setBackground(Color.WHITE);
		setBounds(100, 100, 743, 498);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.X_AXIS));
		
		table = new JTable();

		JSplitPane splitPane = new JSplitPane();
		splitPane.setBackground(Color.BLACK);
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		// With a vertical split, the divider value is the height of the top pane, here 150 px plus
		// the split pane's top inset.
		splitPane.setDividerLocation(150 + splitPane.getInsets().top);
		contentPanel.add(splitPane);

		textArea = new JTextArea();
		// In a vertical split the "left" component is the top one.
		splitPane.setLeftComponent(textArea);

		scrollPane = new JScrollPane();
		scrollPane.setViewportView(table);
		splitPane.setRightComponent(scrollPane);

		{
			JPanel buttonPane = new JPanel();
			buttonPane.setBackground(UIManager.getColor("Button.background"));
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				rdbtnJpql = new JRadioButton("JPQL");
				buttonPane.add(rdbtnJpql);
			}
			{
				rdbtnSql = new JRadioButton("SQL");
				// SQL is selected by default.
				rdbtnSql.setSelected(true);
				buttonPane.add(rdbtnSql);
			}
			{
				// The group keeps the two modes mutually exclusive, so exactly one stays selected.
				ButtonGroup group = new ButtonGroup();
				group.add(rdbtnJpql);
				group.add(rdbtnSql);
			}
			{
				pesquisarButton = new JButton("Pesquisar");
				// The action commands let one shared listener tell the two buttons apart.
				pesquisarButton.setActionCommand("OK");
				buttonPane.add(pesquisarButton);
				// Pressing Enter in a component that does not consume it triggers Pesquisar.
				getRootPane().setDefaultButton(pesquisarButton);
			}
			{
				sairButton = new JButton("Sair");
				sairButton.setActionCommand("Cancel");
				buttonPane.add(sairButton);
			}
		}
	}

}
