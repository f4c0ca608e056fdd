/*
 * Shows validation messages in a table backed by MensagemTableModel, with a header panel holding
 * an info label and three buttons, and an error-count label underneath. The panel listens to its
 * own model, so whenever rows are inserted or updated while the static flag autoRendererViewErros
 * is true, it recomputes every row's height from the rendered cells of column 1 onward. The
 * buttons and labels have no listeners here; other code uses the protected fields to wire them and
 * set their text. The column setup in the constructor requires the model to have at least three
 * columns.
 */
package br.tc.tceto.sicapmunicipal.analisador.view;

import br.tc.tceto.sicapmunicipal.analisador.util.ColorCellRenderer;
import br.tc.tceto.sicapmunicipal.analisador.util.TableCellLongTextRenderer;
import br.tc.tceto.sicapmunicipal.framework.application.MensagemTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class P3ValidacaoView extends JPanel implements TableModelListener {

    private static final long serialVersionUID = 4962664122374503330L;

    /**
     * Column 0 holds a coloured marker at most 20 px wide. Column 1 is fixed at 220 px, and column
     * 2 is at least 400 px wide. Both text columns use TableCellLongTextRenderer, whose preferred
     * heights drive the row heights.
     */
    protected JTable tableValidacao;
    protected JLabel labelErros = new JLabel("Quantidade de erros encontrados:");
    protected JLabel labelInfo;
    protected JButton btnExportErros;
    protected JButton btnLayoutSicap;
    protected JButton btnRevalidar;

    public JScrollPane scrollPane;

    public P3ValidacaoView() {

        scrollPane = new JScrollPane();
        
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(new LineBorder(new Color(0, 0, 0)), "Unidade Gestora / Remessa:", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        // The header panel has a fixed height of 54 px, and the scroll pane takes any extra height
        // from a preferred 665 px. The error label sits below, 8 px from the bottom.
        GroupLayout groupLayout = new GroupLayout(this);
        groupLayout.setHorizontalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(scrollPane, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 1212, Short.MAX_VALUE)
                        .addComponent(panel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(labelErros, GroupLayout.DEFAULT_SIZE, 1212, Short.MAX_VALUE))
                    .addContainerGap())
        );
        groupLayout.setVerticalGroup(
            groupLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                    .addGap(12)
                    .addComponent(panel, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 665, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(labelErros)
                    .addGap(8))
        );
        
        labelInfo = new JLabel("Unidade Gestora:");
        
        btnExportErros = new JButton("Exportar");
        
        btnLayoutSicap = new JButton("Regras Layout");
        
        btnRevalidar = new JButton("Revalidar");
        GroupLayout gl_panel = new GroupLayout(panel);
        // labelInfo stretches from 842 px, and the three buttons keep fixed widths of 101, 132 and
        // 97 px at the right edge.
        gl_panel.setHorizontalGroup(
        	gl_panel.createParallelGroup(Alignment.TRAILING)
        		.addGroup(gl_panel.createSequentialGroup()
        			.addContainerGap()
        			.addComponent(labelInfo, GroupLayout.DEFAULT_SIZE, 842, Short.MAX_VALUE)
        			.addGap(18)
        			.addComponent(btnRevalidar, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
        			.addComponent(btnLayoutSicap, GroupLayout.PREFERRED_SIZE, 132, GroupLayout.PREFERRED_SIZE)
        			.addComponent(btnExportErros, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
        			.addContainerGap())
        );
        gl_panel.setVerticalGroup(
        	gl_panel.createParallelGroup(Alignment.LEADING)
        		.addGroup(gl_panel.createSequentialGroup()
        			.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
        				.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
        					.addComponent(btnRevalidar)
        					.addComponent(labelInfo))
        				.addComponent(btnLayoutSicap)
        				.addComponent(btnExportErros))
        			.addContainerGap())
        );
        panel.setLayout(gl_panel);
        
        MensagemTableModel model = new MensagemTableModel();
        // Registering here is what routes the model's change events to tableChanged below.
        model.addTableModelListener(this);

        tableValidacao = new JTable(model);

        
        // These getColumn calls index the column model the JTable built from the model, so a model
        // with fewer than three columns would make them throw.
        tableValidacao.getColumnModel().getColumn(0).setCellRenderer(new ColorCellRenderer());
        tableValidacao.getColumnModel().getColumn(0).setMaxWidth(20);
        
        tableValidacao.getColumnModel().getColumn(2).setMinWidth(400);
        tableValidacao.getColumnModel().getColumn(2).setCellRenderer(new TableCellLongTextRenderer());
        
        tableValidacao.getColumnModel().getColumn(1).setMinWidth(220);
        // Setting the minimum, width and maximum all to 220 px keeps this column from being
        // resized.
        tableValidacao.getColumnModel().getColumn(1).setWidth(220);
        tableValidacao.getColumnModel().getColumn(1).setMaxWidth(220);
        tableValidacao.getColumnModel().getColumn(1).setCellRenderer(new TableCellLongTextRenderer());
        
        tableValidacao.setFont(new Font("Courier New", Font.PLAIN, 15));
        
        scrollPane.setViewportView(tableValidacao);
        
        
        this.setLayout(groupLayout);
    }

    /**
     * The flag is static, so it switches automatic row resizing on or off for every instance of
     * this view at once.
     */
    public static Boolean autoRendererViewErros=true;
    @Override
    public void tableChanged(TableModelEvent e)
    {
        // Resizing runs only for INSERT and UPDATE events on a non-empty model, so DELETE events
        // never trigger it. The cast assumes the event source is a MensagemTableModel.
        if (autoRendererViewErros && (e.getType() == TableModelEvent.INSERT||e.getType() == TableModelEvent.UPDATE) && ((MensagemTableModel) e.getSource()).getRowCount() > 0)
        {
            // The event's row range is passed in, but the method below walks every row in the
            // table.
            updateRowHeights(e.getFirstRow(),e.getLastRow());
        }
    }
    
   

    int cont=0;
    /**
     * For each row, the method starts from the table's default row height and takes the largest
     * preferred height among the prepared renderers of columns 1 and above; column 0 is skipped.
     * For example, with a default height of 16 and cells of 18 and 54 px, the row becomes 54.
     * Because each row starts again from the default height, rows whose text got shorter shrink
     * back. A ClassCastException ends the pass, and rows not yet reached keep their previous
     * heights.
     */
    private void updateRowHeights(int firstRow, int lastRow)
    {
        try
        {
            for (int row = 0; row < tableValidacao.getRowCount(); row++)
            {
                int rowHeight = tableValidacao.getRowHeight();

                for (int column = 1; column < tableValidacao.getColumnCount(); column++)
                {
                    Component comp = tableValidacao.prepareRenderer(tableValidacao.getCellRenderer(row, column), row, column);
                    rowHeight = Math.max(rowHeight, comp.getPreferredSize().height);
                }

                tableValidacao.setRowHeight(row, rowHeight);
            }
        }
        catch (ClassCastException e)
        {
        }
    }

}
