/*
 * Lays out a publication-details form with a description text pane, a location combo box with
 * three fixed choices, and a date field masked as ##/##/####. The constructor adds no listeners;
 * other code reads the protected fields. From top to bottom, the description comes first, then the
 * location row, then the date row.
 */
package br.tc.tceto.sicapmunicipal.analisador.view;

import java.text.ParseException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.text.MaskFormatter;

public class P4RreoView extends JPanel {
	
	private static final long serialVersionUID = -2560203113782610124L;
	
	/**
	 * This instance is replaced in the constructor by a field that uses the date mask.
	 */
	protected JFormattedTextField formattedTextFieldData = new JFormattedTextField();
	protected JComboBox comboBoxLocal = new JComboBox();
	protected JTextPane textPaneDescricao = new JTextPane();
	
	public P4RreoView() {
		
		JLabel lblLocalDePublicacao = new JLabel("Local de Publicação:");
		JLabel lblDataDePublicacao = new JLabel("Data de Publicação:");
		
		
		// A DefaultComboBoxModel built from an array selects its first entry, so "Diário Oficial"
		// is shown until the user changes it.
		comboBoxLocal.setModel(new DefaultComboBoxModel(new String[] {"Diário Oficial", "Placar Municipal", "Online"}));
		comboBoxLocal.setToolTipText("Escolha um local");
		
		MaskFormatter mascaraData = null;
		try {
			mascaraData = new MaskFormatter("##/##/####");
			// The underscore marks unfilled digit positions. For example, after typing 1 and 2 the
			// field shows "12/__/____", and the slashes stay fixed.
			mascaraData.setPlaceholderCharacter('_');
		} catch (ParseException e1) {
		}
		
		formattedTextFieldData = new JFormattedTextField(mascaraData);

		
		GroupLayout groupLayout = new GroupLayout(this);
		// The description pane can grow from 494 px and keeps a 136 px gap to its right. The date
		// field (79 px) and the combo box (162 px) are indented a further 10 px. The "Data de
		// Publicação:" label is fixed at 127 px.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(lblDataDePublicacao, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
							.addContainerGap(616, Short.MAX_VALUE))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(lblLocalDePublicacao)
							.addGap(17)
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(groupLayout.createSequentialGroup()
									.addComponent(textPaneDescricao, GroupLayout.DEFAULT_SIZE, 494, Short.MAX_VALUE)
									.addGap(136))
								.addGroup(groupLayout.createSequentialGroup()
									.addGap(10)
									.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
										.addComponent(formattedTextFieldData, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
										.addComponent(comboBoxLocal, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE))
									.addContainerGap(458, Short.MAX_VALUE))))))
		);
		// The description starts 32 px from the top at a fixed height of 108 px, followed by a 17
		// px gap. The location row and the date row are baseline-aligned and separated by an
		// unrelated gap. The bottom gap can grow from 244 px, so extra height collects there.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.CENTER)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(32)
					.addComponent(textPaneDescricao, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
					.addGap(17)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblLocalDePublicacao)
						.addComponent(comboBoxLocal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblDataDePublicacao)
						.addComponent(formattedTextFieldData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(244, Short.MAX_VALUE))
		);
		this.setLayout(groupLayout);
	}
}
