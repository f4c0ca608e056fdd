/*
 * Builds the form panel for the public hearing step: a yes/no combo, a location combo and a masked
 * date field, laid out with GroupLayout in two columns of labels and inputs. The constructor does
 * all the work, filling the combo models, creating the date mask and then positioning every
 * component. The inputs are protected fields, so code in the same package or in subclasses reads
 * the user's choices from them.
 */
package br.tc.tceto.sicapmunicipal.analisador.view;

import br.tc.tceto.sicapmunicipal.analisador.model.Remessa;

import java.text.ParseException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.text.MaskFormatter;

public class P6AudienciaPublicaView extends JPanel {
	private static final long serialVersionUID = -2560203113782610124L;
	/**
	 * This initial instance is replaced in the constructor by one built with the date mask, so
	 * only the masked field ends up in the layout.
	 */
	protected JFormattedTextField formattedTextFieldData = new JFormattedTextField(); 
	protected JComboBox comboBoxHouveAudiencia = new JComboBox();
	protected JComboBox comboBoxLocal = new JComboBox();
	protected JLabel labelLocal = new JLabel("Local:");
	protected JLabel labelData = new JLabel("Data:");

	public P6AudienciaPublicaView() {
		
		// lerXML returns a Remessa that is assigned back to r.
		Remessa r = new Remessa();
		r = r.lerXML();
		
		comboBoxLocal.setModel(new DefaultComboBoxModel(new String[] {"Câmara Municipal", "Prefeitura Municipal", "Outros"}));
		comboBoxLocal.setToolTipText("Escolha um local");
		// "Não" comes first, so the combo opens with that answer selected.
		comboBoxHouveAudiencia.setModel(new DefaultComboBoxModel(new String[] {"Não", "Sim"}));
		
		MaskFormatter mascaraData = null;
		try {
			// Each # accepts one digit, so the field takes dd/MM/yyyy-shaped input such as
			// 05/03/2021. The underscores mark positions not yet typed.
			mascaraData = new MaskFormatter("##/##/####");
			mascaraData.setPlaceholderCharacter('_'); 		
		} catch (ParseException exc) {	
		}
		
		// If the MaskFormatter constructor threw, mascaraData is still null when it is passed
		// here.
		formattedTextFieldData = new JFormattedTextField(mascaraData);

		
		JLabel lblHouveAudienciaPublica = new JLabel("Houve Audiência Pública:");
		
		comboBoxHouveAudiencia.setToolTipText("Houve Audiência Pública");

		GroupLayout groupLayout = new GroupLayout(this);
		// The labels sit in one column, right-aligned after a 119 px gap, except the long question
		// label, which starts 16 px in. The inputs share a second column whose false flag stops it
		// from growing.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(119)
							.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
								.addComponent(labelData, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
								.addComponent(labelLocal, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)))
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(16)
							.addComponent(lblHouveAudienciaPublica, GroupLayout.PREFERRED_SIZE, 148, GroupLayout.PREFERRED_SIZE)))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
						.addComponent(comboBoxHouveAudiencia, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)
						.addComponent(formattedTextFieldData, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
						.addComponent(comboBoxLocal, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE))
					.addGap(280))
		);
		// Rows are baseline-aligned label/input pairs starting 67 px down. A larger unrelated gap
		// precedes the date row, and the bottom gap can stretch to absorb extra height.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(67)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblHouveAudienciaPublica)
						.addComponent(comboBoxHouveAudiencia, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(comboBoxLocal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(labelLocal))
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(formattedTextFieldData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(labelData))
					.addContainerGap(156, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
	}
}
