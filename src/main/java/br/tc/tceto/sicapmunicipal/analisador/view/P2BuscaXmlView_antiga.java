/*
 * Builds a Swing panel where the user enters a key, sees the managing unit and the responsible
 * person, chooses between analysing a new batch and re-analysing one already sent, picks a folder,
 * and sees XML files listed in a one-column table. The constructor only creates and lays out
 * components and attaches no listeners, so the protected fields are how subclasses or code in the
 * same package read input, fill the labels and table, and react to the buttons. Three GroupLayouts
 * are used: one for this panel, one for the period panel and one for the batch panel.
 */
package br.tc.tceto.sicapmunicipal.analisador.view;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class P2BuscaXmlView_antiga extends JPanel {

    private static final long serialVersionUID = 7589809455315306795L;
    /**
     * The constructor replaces this instance with a new non-editable field before the layout is
     * built, so only that later instance is ever placed on screen.
     */
    protected JTextField textFieldUnidadeGestora = new JTextField();
    /**
     * The only editable text field. Its 10 columns do not set its width on screen, because the
     * layout pins it to 293 px with PREFERRED_SIZE bounds on both sides.
     */
    protected JTextField textFieldChave = new JTextField(10);
    /**
     * Also replaced in the constructor by a read-only instance, so the user cannot type into it.
     */
    protected JTextField textFieldGestor = new JTextField();
    /**
     * Assigned near the end of the constructor, wrapping a DefaultTableModel with the single
     * column "Arquivos XML" and zero rows, so the list starts empty.
     */
    protected JTable table;
    protected JButton buttonProcurar;
    protected JLabel labelPasta;
    /**
     * Declared but never created in this class, so it stays null unless other code assigns it.
     */
    protected JComboBox comboBoxGestor;
    
    /**
     * Shows the year next to "Ano:" in the period panel, drawn in bold Tahoma 12.
     */
    protected JLabel labelExercicio = new JLabel();
    protected JLabel labelRemessa = new JLabel();
    /**
     * Placed on the same baseline row as the key field, directly to its right.
     */
    protected JButton buttonValidaChave = new JButton("Validar Chave");

    /**
     * Both buttons go into one ButtonGroup in the constructor, so selecting one clears the other.
     */
    protected JRadioButton radioAnalisar, radioReanalisar;

    protected JLabel jLabelSelecioneDiretorio;
    protected JScrollPane scrollPane;

    protected JLabel labelRemessaDetalhe;
    
    protected boolean valida = true;

    public P2BuscaXmlView_antiga() {

   
        // setColumns(10) gives only a preferred width; the outer layout lets this field stretch
        // from a preferred 1071 px up to Short.MAX_VALUE.
        textFieldUnidadeGestora = new JTextField("");
        textFieldUnidadeGestora.setEditable(false);
        textFieldUnidadeGestora.setColumns(10);

        //Label para Unidade Gestora
        JLabel jLabelUnidadeGestora = new JLabel("Unidade Gestora:");
        JLabel jLabelChave = new JLabel("Chave:");
        
        // Period panel, white with a black titled border. Its own layout is built further down,
        // after the table is created, but it is referenced in the outer layout here as a single
        // component.
        JPanel panel = new JPanel();
        panel.setBackground(Color.WHITE);
        panel.setBorder(new TitledBorder(new LineBorder(new Color(0, 0, 0)), "Período de envio:", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        
        JLabel jLabelResponsavel = new JLabel("Responsável:");
        
        // gestora
        textFieldGestor = new JTextField("");
        textFieldGestor.setEditable(false);

        //Text Seleciona o diretório dos arquivos para análise:
        jLabelSelecioneDiretorio = new JLabel("Selecione o diretório dos arquivos para an\ufffdlise:");

        //Botão procurar:
        buttonProcurar = new JButton("Procurar");
        // Created empty. The table is placed in its viewport only after the outer layout is
        // defined, which works because the layout refers to the scroll pane and never to the
        // table.
        scrollPane = new JScrollPane();

        //Label da pasta selecionada
        labelPasta = new JLabel("Pasta:");
        
        JPanel panel_1 = new JPanel();
        panel_1.setBorder(new TitledBorder(new LineBorder(new Color(0, 0, 0)), "Remessa:", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        panel_1.setBackground(Color.WHITE);

        radioAnalisar = new JRadioButton("Analisar Nova Remessa");
        // Selecting this button means a new batch is analysed by default when the panel first
        // appears.
        radioAnalisar.setSelected(true);

        radioReanalisar = new JRadioButton("Reanalisar Remessa Enviada");
        
        // Without the group, both options could be checked at once. With it, choosing "Reanalisar"
        // deselects "Analisar" and the reverse.
        ButtonGroup bg = new ButtonGroup();
        bg.add(radioAnalisar);   
        bg.add(radioReanalisar);
        
        
        // Dark red bold 10-point warning shown under the two radio buttons in the batch panel.
        labelRemessaDetalhe = new JLabel("É obrigatório carregar os xml's da remessa.");
        labelRemessaDetalhe.setForeground(new Color(165, 42, 42));
        labelRemessaDetalhe.setFont(new Font(null, Font.BOLD, 10));
        
        // The radios and the warning are indented 40 px. The warning can grow from a preferred 507
        // px, while the radio column is followed by a fixed 320 px gap.
        GroupLayout gl_panel_1 = new GroupLayout(panel_1);
        gl_panel_1.setHorizontalGroup(
            gl_panel_1.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_panel_1.createSequentialGroup()
                    .addGap(40)
                    .addGroup(gl_panel_1.createParallelGroup(Alignment.LEADING)
                        .addGroup(gl_panel_1.createSequentialGroup()
                            .addComponent(labelRemessaDetalhe, GroupLayout.DEFAULT_SIZE, 507, Short.MAX_VALUE)
                            .addContainerGap())
                        .addGroup(gl_panel_1.createSequentialGroup()
                            .addGroup(gl_panel_1.createParallelGroup(Alignment.LEADING)
                                .addComponent(radioReanalisar)
                                .addComponent(radioAnalisar))
                            .addGap(320))))
        );
        // The rows stack as radio, radio, warning, with related gaps between them. The trailing
        // container gap can grow, so any extra height in the panel goes below the warning.
        gl_panel_1.setVerticalGroup(
            gl_panel_1.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_panel_1.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(radioAnalisar)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(radioReanalisar)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(labelRemessaDetalhe)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        panel_1.setLayout(gl_panel_1);
        
        // There are two horizontal bands. The folder row is indented 46 px and ends with a fixed
        // 789 px gap. The content column is indented 40 px and closes with 41 px. Inside it, the
        // period and batch panels sit side by side with the same 585 px preference and unlimited
        // maximum, so they share extra width equally. The captions sit in a right-aligned column,
        // 18 px before the fields.
        GroupLayout groupLayout = new GroupLayout(this);
        groupLayout.setHorizontalGroup(
        	groupLayout.createParallelGroup(Alignment.TRAILING)
        		.addGroup(Alignment.LEADING, groupLayout.createSequentialGroup()
        			.addGap(46)
        			.addComponent(jLabelSelecioneDiretorio)
        			.addPreferredGap(ComponentPlacement.RELATED)
        			.addComponent(buttonProcurar)
        			.addPreferredGap(ComponentPlacement.RELATED)
        			.addComponent(labelPasta)
        			.addGap(789))
        		.addGroup(groupLayout.createSequentialGroup()
        			.addGap(40)
        			.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
        				.addComponent(scrollPane, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 1213, Short.MAX_VALUE)
        				.addGroup(groupLayout.createSequentialGroup()
        					.addComponent(panel, GroupLayout.DEFAULT_SIZE, 585, Short.MAX_VALUE)
        					.addGap(26)
        					.addComponent(panel_1, GroupLayout.DEFAULT_SIZE, 585, Short.MAX_VALUE))
        				.addGroup(groupLayout.createSequentialGroup()
        					.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING)
        						.addComponent(jLabelResponsavel)
        						.addComponent(jLabelChave)
        						.addComponent(jLabelUnidadeGestora))
        					.addGap(18)
        					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
        						.addComponent(textFieldGestor, 0, 1071, Short.MAX_VALUE)
        						.addComponent(textFieldUnidadeGestora, GroupLayout.DEFAULT_SIZE, 1071, Short.MAX_VALUE)
        						.addGroup(groupLayout.createSequentialGroup()
        							.addComponent(textFieldChave, GroupLayout.PREFERRED_SIZE, 293, GroupLayout.PREFERRED_SIZE)
        							.addPreferredGap(ComponentPlacement.RELATED)
        							.addComponent(buttonValidaChave))))).addGap(41))
        );
        // From top to bottom: the key row sits 31 px down, followed by the unit row and the
        // responsible row. Next come the two 98 px panels side by side, with the folder row under
        // the period panel only. The scroll pane comes last and is the only part that grows
        // vertically, from a preferred 361 px, above a 35 px bottom gap.
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(Alignment.TRAILING)
                .addGroup(Alignment.LEADING, groupLayout.createSequentialGroup()
                    .addGap(31)
                    .addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabelChave)
                        .addComponent(textFieldChave, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(buttonValidaChave))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabelUnidadeGestora)
                        .addComponent(textFieldUnidadeGestora, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabelResponsavel)
                        .addComponent(textFieldGestor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(groupLayout.createSequentialGroup()
                            .addComponent(panel, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
                                .addComponent(jLabelSelecioneDiretorio)
                                .addComponent(buttonProcurar)
                                .addComponent(labelPasta)))
                        .addComponent(panel_1, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE)
                    .addGap(35))
        );
        
                //Tabela inicialmente vazia:
                String[] columnNames = {"Arquivos XML"};
                // Zero initial rows. Files are shown later by adding rows to this model, which the
                // table reads directly.
                DefaultTableModel m = new DefaultTableModel(columnNames, 0);

                table = new JTable(m);
                scrollPane.setViewportView(table);
        
        JLabel lblAno = new JLabel("Ano:");
        
        JLabel jLabelRemessa = new JLabel("Remessa:");
        // The captions "Ano:" and "Remessa:" are right-aligned in one column, and their two value
        // labels share a column that can grow from 456 px.
        GroupLayout gl_panel = new GroupLayout(panel);
        gl_panel.setHorizontalGroup(
            gl_panel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_panel.createSequentialGroup()
                    .addGap(38)
                    .addGroup(gl_panel.createParallelGroup(Alignment.TRAILING)
                        .addComponent(lblAno)
                        .addComponent(jLabelRemessa))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
                        .addComponent(labelExercicio, GroupLayout.DEFAULT_SIZE, 456, Short.MAX_VALUE)
                        .addComponent(labelRemessa, GroupLayout.DEFAULT_SIZE, 456, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // The fonts only need to be set before the panel is shown. Setting them between the
        // horizontal and vertical groups has no effect on the layout order.
        labelRemessa.setFont(new Font("Tahoma", Font.BOLD, 12));
        labelExercicio.setFont(new Font("Tahoma", Font.BOLD, 12));
        // The year value has a fixed height of 16 px, while the batch value can grow from 19 px.
        // The closing gap can grow from 30 px, so extra height in the panel goes to the bottom.
        gl_panel.setVerticalGroup(
            gl_panel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_panel.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(gl_panel.createParallelGroup(Alignment.TRAILING)
                        .addComponent(lblAno)
                        .addComponent(labelExercicio, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(gl_panel.createParallelGroup(Alignment.TRAILING)
                        .addComponent(jLabelRemessa)
                        .addComponent(labelRemessa, GroupLayout.DEFAULT_SIZE, 19, Short.MAX_VALUE))
                    .addContainerGap(30, Short.MAX_VALUE))
        );
        panel.setLayout(gl_panel);

        // The GroupLayout was created with this panel as its host, so it must be installed on this
        // same panel. The inner layouts are already attached to their panels at this point.
        this.setLayout(groupLayout);

    }

}
