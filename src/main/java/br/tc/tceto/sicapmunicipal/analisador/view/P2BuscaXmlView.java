/*
 * Builds the form for choosing what to analyse, laid out with MigLayout: a key field with its
 * validate button, the managing unit and responsible fields, a period box and a remessa box side
 * by side, a folder selection row and a one-column table of XML files. The components are kept in
 * protected fields so other code can fill them and attach behaviour; no listeners are added here.
 */
package br.tc.tceto.sicapmunicipal.analisador.view;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class P2BuscaXmlView extends JPanel {

	private static final long serialVersionUID = 4849080111996135363L;

	/**
	 * Created empty; callers fill these fields and labels.
	 */
	protected JTextField textFieldUnidadeGestora;
	protected JTextField textFieldChave;
	protected JTextField textFieldGestor;
	protected JTable table;
	protected JButton buttonProcurar;
	protected JLabel labelPasta;
	protected JLabel labelExercicio;
	protected JLabel labelRemessa;
	protected JButton buttonValidaChave;
	protected JRadioButton radioAnalisar;
	protected JRadioButton radioReanalisar;
	protected JLabel jLabelSelecioneDiretorio;
	protected JScrollPane scrollPane;
	protected JLabel labelRemessaDetalhe;
	protected boolean valida = true;

	public P2BuscaXmlView() {

		textFieldUnidadeGestora = new JTextField();
		// The 10-column hint is overridden by the fixed 200-pixel width set when it is added.
		textFieldChave = new JTextField(10);
		textFieldGestor = new JTextField();
		buttonValidaChave = new JButton("Validar Chave");

		setLayout(new MigLayout());
		// Bloco1
		JPanel panelBloco1 = new JPanel();
		// Adds the first block now; it is added again further down with other constraints.
		add(panelBloco1, "wrap, span, growx");
		panelBloco1.setBackground(Color.WHITE);
		panelBloco1.setLayout(new MigLayout());

		panelBloco1.add(new JLabel("Chave: "));
		// "split2" puts the key field and the validate button in one cell, and "width 200!" fixes
		// the field's width.
		panelBloco1.add(textFieldChave, "width 200!, split2");
		panelBloco1.add(buttonValidaChave, "wrap");

		panelBloco1.add(new JLabel("Unidade Gestora: "));
		// Spans and grows so the text field takes the rest of the row.
		panelBloco1.add(textFieldUnidadeGestora, "wrap, span, pushx, growx");

		panelBloco1.add(new JLabel("Responsável: "));
		panelBloco1.add(textFieldGestor, "wrap, span, pushx, growx");
		// Adding the same panel again removes it from this container first, so these constraints
		// replace the earlier ones: a minimum width of 200 and a preferred width of 6000.
		add(panelBloco1, "width 200:6000:, wrap, span, growx");

		// Grup1
		JPanel panelGroup = new JPanel();
		panelGroup.setBackground(Color.WHITE);
		panelGroup.setLayout(new MigLayout());

		// The period and remessa boxes share one row, each with a fixed height of 100 and a
		// minimum width of 200, and both grow sideways.
		panelGroup.add(getPanelPeriodo(), "height 100!, width 200::, span 2, pushx, growx");
		panelGroup.add(getPanelRemessa(), "height 100!, width 200::, span 2, pushx, growx");

		add(panelGroup, "wrap, span, growx");

		// GRUP 2
		JPanel panelGroup2 = new JPanel();
		panelGroup2.setBackground(Color.WHITE);
		panelGroup2.setLayout(new MigLayout());

		jLabelSelecioneDiretorio = new JLabel("Selecione o diretório dos arquivos para análise:");
		buttonProcurar = new JButton("Procurar");
		labelPasta = new JLabel("Pasta:");
		// Created here but placed in the last group once the table exists.
		scrollPane = new JScrollPane();
		panelGroup2.add(jLabelSelecioneDiretorio);
		panelGroup2.add(buttonProcurar);
		// Stretches so long folder paths have room.
		panelGroup2.add(labelPasta, "span 2, pushx, growx");

		add(panelGroup2, "wrap, span, growx");

		// GRUP3
		JPanel panelGroup3 = new JPanel();
		panelGroup3.setBackground(Color.WHITE);
		panelGroup3.setLayout(new MigLayout());

		String[] columnNames = { "Arquivos XML" };
		// One column and no rows; rows are added to this model later.
		DefaultTableModel model = new DefaultTableModel(columnNames, 0);

		// Create a JTable with the DefaultTableModel
		table = new JTable(model);

		scrollPane.setViewportView(table);
		panelGroup3.add(scrollPane, "span, push, grow");

		// Minimum height 80 and preferred and maximum height 2000, so the table takes most of the
		// remaining vertical space.
		add(panelGroup3, "height 80:2000:2000, wrap, span, grow");

	}

	/**
	 * Assigns labelExercicio and labelRemessa as a side effect, so it must run before those fields
	 * are used, as it does from the constructor.
	 */
	private JPanel getPanelPeriodo() {
		JPanel panelPeriodo = new JPanel();
		panelPeriodo.setBackground(Color.WHITE);
		panelPeriodo.setBorder(new TitledBorder(
				new LineBorder(new Color(0, 0, 0)), "Período de envio:",
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panelPeriodo.setLayout(new MigLayout());

		panelPeriodo.add(new JLabel("Ano: "));
		// Shows the year, filled in when the key is validated.
		labelExercicio = new JLabel();
		labelExercicio.setFont(new Font("Tahoma", Font.BOLD, 12));
		panelPeriodo.add(labelExercicio, "wrap");

		panelPeriodo.add(new JLabel("Remessa: "));
		// Shows the remessa of the key.
		labelRemessa = new JLabel();
		labelRemessa.setFont(new Font("Tahoma", Font.BOLD, 12));
		panelPeriodo.add(labelRemessa);

		return panelPeriodo;
	}

	private JPanel getPanelRemessa() {

		JPanel panelRemessa = new JPanel();
		panelRemessa.setBackground(Color.WHITE);
		panelRemessa.setBorder(new TitledBorder(
				new LineBorder(new Color(0, 0, 0)), "Remessa:",
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		panelRemessa.setLayout(new MigLayout());

		radioAnalisar = new JRadioButton("Analisar Nova Remessa");
		radioAnalisar.setSelected(true);
		radioReanalisar = new JRadioButton("Reanalisar Remessa Enviada");

		// The group makes the two options exclusive, with "Analisar Nova Remessa" selected at
		// start.
		ButtonGroup bg = new ButtonGroup();
		bg.add(radioAnalisar);
		bg.add(radioReanalisar);

		panelRemessa.add(radioAnalisar, "wrap");
		panelRemessa.add(radioReanalisar, "wrap");

		labelRemessaDetalhe = new JLabel("É obrigatório carregar os xml's da remessa.");
		labelRemessaDetalhe.setForeground(new Color(165, 42, 42));
		// A null family name makes Font use its default logical font.
		labelRemessaDetalhe.setFont(new Font(null, Font.BOLD, 10));
		panelRemessa.add(labelRemessaDetalhe);

		return panelRemessa;
	}

}
