package br.tc.tceto.sicapmunicipal.analisador.controller;

import br.tc.tceto.sicapmunicipal.analisador.view.TerminalJPQLView;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;

import jakarta.persistence.EntityManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog that runs a JPQL or native SQL query typed by the user and shows the rows in the table.
 * Any exception text is shown in the table instead.
 */
public class TerminalJPQLController extends TerminalJPQLView {

	private static final long serialVersionUID = -4548993790125506334L;

	
	public TerminalJPQLController(){
		sairButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				sair();				
			}
		});
		
		pesquisarButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					executar();
				} catch (Exception e1) {
					DefaultTableModel model = new DefaultTableModel(
							new String[]{"Erro ..."}, 0);
					table.setModel(model);
					model.addRow(new String[]{e1.getMessage()});
				}				
			}
		});
	}
	
	
	private void executar() throws SQLException {
		EntityManager em = new SicapFactory().getEntityManager();
		
		List<?> list = null;
		List<String> colunasSql = null;
		if (rdbtnJpql.isSelected()) {
			list = em.createQuery(textArea.getText()).getResultList();
		} else {
			// For native SQL the query runs twice: once through JPA for the rows, and once over
			// JDBC only to read the column names.
			list = em.createNativeQuery(textArea.getText()).getResultList();
			Connection c;
			try {
			    if (!em.getTransaction().isActive()) {
				   em.getTransaction().begin();
				}
			    c = em.unwrap(Connection.class);
			    // executa a consulta diretamente para obter os nomes das colunas; an SQLException
			    // reaches the button handler and is shown as an error.
			    try (PreparedStatement statement = c.prepareStatement(textArea.getText());
			    		ResultSet rs = statement.executeQuery()) {
			    	ResultSetMetaData metaData = rs.getMetaData();
			    	colunasSql = new ArrayList<String>();
			    	for (int i = 1; i <= metaData.getColumnCount(); i++) {
			    		colunasSql.add(metaData.getColumnName(i));
			    	}
			    }
			} finally {
			    if (em.getTransaction().isActive()) {
			    	em.getTransaction().commit();
			    }
			}
		}
		
		// An empty result shows a single message row instead of columns.
		if( list==null || list.isEmpty()){
			DefaultTableModel model = new DefaultTableModel(
					new String[]{"Resultado ..."}, 0);
			table.setModel(model);
			model.addRow(new String[]{"N\ufffdo existem resultados ...."});
			return;
		}
		// The number of columns comes from the first row. In JPQL mode there are no column names,
		// so the columns are numbered instead.
		Object[] obj = linha(list.get(0));
		List<String> listColumn = new ArrayList<String>();
		for (int i = 0; i < obj.length; i++) {
			listColumn.add(colunasSql == null ? "Coluna " + (i+1) : colunasSql.get(i));
		}
		
		DefaultTableModel model = new DefaultTableModel(
				listColumn.toArray(), 0);
		table.setModel(model);
		for (Object registro : list) {
			Object[] object = linha(registro);
			List<String> result = new ArrayList<String>();
			for (int i = 0; i < object.length; i++) {
				// Each cell is converted to text for display; a null cell stays empty.
				if(object[i] == null)
					result.add(null);
				else if(object[i].getClass().getSimpleName().equals("String"))
					result.add((String) object[i]);
				else
					result.add(object[i].toString());
			}
			model.addRow(result.toArray());
		}
	}
	
	/** A query of one column (or one entity) gives each row as a single value, not as an array. */
	private static Object[] linha(Object registro) {
		return registro instanceof Object[] ? (Object[]) registro : new Object[] { registro };
	}
	
	
	public void sair(){
		this.dispose();
	}

	public static void main(String[] args) {
		try {
			TerminalJPQLController dialog = new TerminalJPQLController();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
