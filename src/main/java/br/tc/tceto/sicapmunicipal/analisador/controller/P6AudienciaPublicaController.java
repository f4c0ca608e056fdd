package br.tc.tceto.sicapmunicipal.analisador.controller;

import br.tc.tceto.sicapmunicipal.analisador.model.Remessa;
import br.tc.tceto.sicapmunicipal.analisador.util.Atualizador;
import br.tc.tceto.sicapmunicipal.analisador.view.P6AudienciaPublicaView;
import br.tc.tceto.sicapmunicipal.framework.model.AudienciaPublica;
import br.tc.tceto.sicapmunicipal.wizard.controller.WizardPage;
import br.tc.tceto.sicapmunicipal.wizard.util.Validation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Wizard page for the public hearing declaration. The date and place are asked for only when the
 * user answers "sim".
 */
public class P6AudienciaPublicaController extends P6AudienciaPublicaView implements
		WizardPage {
	
	protected Remessa remessa = new Remessa();
	
	private static final long serialVersionUID = -6865055132643051168L;

	/**
	 * Realizar a\u00e7\u00f5es caso o bot\u00e3o "avan\u00e7ar" (ou finish) seja pressionado
	 */
	public Validation next() {
		// If buscarAtualizacao returns true, the page is blocked before any validation runs.
		if(Atualizador.buscarAtualizacao()){
			return Validation.UNAPPROVED;
		}
		
		// visibilidade also refreshes which fields are visible. When the answer is not "sim", the
		// hearing XML is skipped and the page approves.
		if(!remessa.getAudienciaPublica().isEmpty() && visibilidade()){
			// Only the date format is checked here. There is no check against today or against the
			// period opening.
			if(!br.tc.tceto.sicapmunicipal.framework.validation.Validation.validaData(formattedTextFieldData.getText())){
				JOptionPane.showMessageDialog(this, "Informe uma data v\u00e1lida no campo 'Data'.", "Valida\u00e7\u00e3o", JOptionPane.ERROR_MESSAGE);
				formattedTextFieldData.requestFocus();
				return Validation.UNAPPROVED;
			}

			AudienciaPublica publicacao = new AudienciaPublica();
			publicacao.setData(formattedTextFieldData.getText());
			publicacao.setLocal(comboBoxLocal.getSelectedItem().toString());
			publicacao.setTipo("audienciapublica");
			if(!publicacao.criaXML2())
				return Validation.UNAPPROVED;
		
		}

		return Validation.APPROVED;
	}


	/**
	 * Realizar a\u00e7\u00f5es caso o bot\u00e3o "voltar" seja pressionado
	 */
	public void back() {
		// instrucoes a serem executadas quando esse botao for acionado
		System.out.println("back 4");
	}

	/**
	 * Realizar a\u00e7\u00f5es caso o bot\u00e3o "ajuda" seja pressionado
	 */
	@Override
	public void help() {
		// instrucoes a serem exectadas quando esse botao for acionado
		System.out.println("help 4");
	}

	/**
	 * Informa o t\u00edtulo da p\u00e1gina corrente.
	 * 
	 * @return t\u00edtulo da p\u00e1gina corrente
	 */
	@Override
	public String getTitle() {
		return "Audi\u00eancia P\u00fablica";
	}



	@Override
	public Validation onLoad() {

		// This replaces the default Remessa built at field initialisation with the one shared by
		// the validation page.
		remessa = P3ValidacaoController.remessaAtual;
		if(remessa==null){
			JOptionPane.showMessageDialog(null, "N\u00e3o foi possivel obter informa\u00e7\u00f5es da chave sobre sua unidade(unidadeFilhaPrincipal) na remessa(Pagina 6), verifique sua conex\u00e3o com a internet e tente novamente.\nCaso continue o erro, entre em contato com o TCE.");
			return Validation.UNAPPROVED;
		}
		
		// atualizando a tela de visibilidade, verifica se marcou "sim" nas audiencias publicas
		visibilidade();
		
		// atualiza a visibilidade sempre que a selecao mudar (added once, on the first load)
		if (comboBoxHouveAudiencia.getActionListeners().length == 0) {
			comboBoxHouveAudiencia.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					visibilidade();
				}
			});
		}
		
		// With no hearing data, all three inputs are locked and next runs at once. Its result is
		// ignored.
		if(remessa.getAudienciaPublica().isEmpty()){
			formattedTextFieldData.setEnabled(false);
			comboBoxLocal.setEnabled(false);
			comboBoxHouveAudiencia.setEnabled(false);
			
			next();
		}
		return Validation.APPROVED;
	}
	
	
	
	/**
	 * Shows or hides the date and place inputs based on whether the selected answer is "sim",
	 * ignoring case. Returns that answer as a boolean.
	 */
	private boolean visibilidade(){
		
			boolean visivel = comboBoxHouveAudiencia.getSelectedItem().toString().equalsIgnoreCase("sim");
			labelData.setVisible(visivel);
			labelLocal.setVisible(visivel);
			formattedTextFieldData.setVisible(visivel);
			comboBoxLocal.setVisible(visivel);
			return visivel;
	}

}
