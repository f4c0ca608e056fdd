/*
 * Builds the same publication-details form as the report view: a description pane, a location
 * combo box with three fixed choices, and a date field masked as ##/##/####. Before building the
 * widgets, the constructor loads a Remessa with lerXML and falls back to a fresh instance when
 * that returns null. The loaded object is kept only in a local variable and does not feed any
 * component here. As elsewhere, no listeners are attached, and other code reads the protected
 * fields.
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
import javax.swing.JTextPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.text.MaskFormatter;

public class P5RgfView extends JPanel {

    private static final long serialVersionUID = -2560203113782610124L;

    protected JFormattedTextField formattedTextFieldData = new JFormattedTextField();
    protected JTextPane textPaneDescricao = new JTextPane();
    protected JComboBox comboBoxLocal = new JComboBox();

    public P5RgfView() {
        // lerXML is called on a new instance, and its return value replaces the reference.
        Remessa remessa = new Remessa();
        remessa = remessa.lerXML();
        // After this check, remessa is never null.
        if (remessa == null)
            remessa = new Remessa();
        JLabel lblLocalDePublicacao = new JLabel("Local de Publicação:");
        JLabel lblDataDePublicacao = new JLabel("Data de Publicação:");
        // The first array entry, "Diário Oficial", is the initial selection.
        comboBoxLocal.setModel(new DefaultComboBoxModel(new String[] {"Diário Oficial", "Placar Municipal", "Online"}));
        comboBoxLocal.setToolTipText("Escolha um local");

        MaskFormatter mascaraData = null;
        try {
            mascaraData = new MaskFormatter("##/##/####");
            // Empty digit positions show as underscores, for example "12/__/____" after two
            // keystrokes.
            mascaraData.setPlaceholderCharacter('_');
        } catch (ParseException e1) {
        }

        // This replaces the unmasked instance created by the field initializer.
        formattedTextFieldData = new JFormattedTextField(mascaraData);

        GroupLayout groupLayout = new GroupLayout(this);
        // The description pane can grow from 494 px with a 136 px gap to its right. The date field
        // (79 px) and the combo box (162 px) are indented 10 px past the captions.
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
        // Top to bottom: a 32 px gap, the 108 px description, a 17 px gap, then the location row
        // and the date row, each baseline-aligned. The bottom gap grows from 244 px to take any
        // extra height.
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
