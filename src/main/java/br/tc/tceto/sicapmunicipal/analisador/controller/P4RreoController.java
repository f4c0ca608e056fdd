/*
 * Wizard page that records where and when the budget-execution report (RREO) of the current
 * remessa was published. onLoad takes the remessa from P3ValidacaoController.remessaAtual and
 * writes the declaration text. It also disables the date and location inputs when there is nothing
 * to declare. next() checks the typed date against today and against the opening of the remessa
 * period, then hands date and location to PublicacaoRREO to build the publication XML. next()
 * reads the remessa field, so onLoad has to run first.
 */
package br.tc.tceto.sicapmunicipal.analisador.controller;

import br.tc.tceto.sicapmunicipal.analisador.application.PeriodoRemessa;
import br.tc.tceto.sicapmunicipal.analisador.model.Remessa;
import br.tc.tceto.sicapmunicipal.analisador.view.P4RreoView;
import br.tc.tceto.sicapmunicipal.framework.model.PublicacaoRREO;
import br.tc.tceto.sicapmunicipal.framework.util.Date;
import br.tc.tceto.sicapmunicipal.wizard.controller.WizardPage;
import br.tc.tceto.sicapmunicipal.wizard.util.Validation;

import java.text.ParseException;

import javax.swing.JOptionPane;

public class P4RreoController extends P4RreoView implements
							WizardPage {

	/**
	 * Set only by onLoad, and stays null until then.
	 */
	public Remessa remessa = null;

	private static final long serialVersionUID = -6865055132643051168L;



	/**
	 * Realizar a\u00e7\u00f5es caso o bot\u00e3o "avan\u00e7ar" (ou finish) seja pressionado
	 */
	public Validation next() {
		// Bimestre 0 has no publication to declare, so the page passes without reading the form.
		if(remessa.getBimestre() == 0)
			return Validation.APPROVED;
		
		// Only a remessa whose RREO list is non-empty must declare a publication; with an empty
		// list the page passes untouched.
		if(!remessa.getRreo().isEmpty()){

			// The format check runs before parsing, so text rejected here never reaches the Date
			// constructor; both failures show the same message and return focus to the field.
			if(!br.tc.tceto.sicapmunicipal.framework.validation.Validation.validaData(formattedTextFieldData.getText())){
				JOptionPane.showMessageDialog(this, "Informe uma data v\u00e1lida no campo 'Data de Publica\u00e7\u00e3o'.", "Valida\u00e7\u00e3o", JOptionPane.ERROR_MESSAGE);
				formattedTextFieldData.requestFocus();
				return Validation.UNAPPROVED;
			}
			
			Date data = null;
			try {
				data = new Date(formattedTextFieldData.getText());
			} catch (ParseException e) {
				JOptionPane.showMessageDialog(this, "Informe uma data v\u00e1lida no campo 'Data de Publica\u00e7\u00e3o'.", "Valida\u00e7\u00e3o", JOptionPane.ERROR_MESSAGE);
				formattedTextFieldData.requestFocus();
				return Validation.UNAPPROVED;
			}
			
			// A publication cannot be dated in the future, so a date after the current date is
			// refused.
			if(data.isBiggerThan(new Date())){
				JOptionPane.showMessageDialog(this, "Informe uma data v\u00e1lida no campo 'Data de Publica\u00e7\u00e3o',\n A data n\ufffdo pode ser maior que a data atual.", "Valida\u00e7\u00e3o", JOptionPane.ERROR_MESSAGE);
				formattedTextFieldData.requestFocus();
				return Validation.UNAPPROVED;
			}
			

			// The lower bound is the opening date of the remessa period from PeriodoRemessa, and
			// it is appended to the message so the user sees the limit.
			if(data.isSmallerThan(PeriodoRemessa.getPeriodo(remessa).getAbertura())){
				JOptionPane.showMessageDialog(this, "Informe uma data v\u00e1lida no campo 'Data de Publica\u00e7\u00e3o',\nA data deve ser referente ao periodo da remessa. \nObs: N\u00e3o deve ser inferior a data de abertura da remessa.(".concat(PeriodoRemessa.getPeriodo(remessa).getAbertura().toStringDate()).concat(")"), "Valida\u00e7\u00e3o", JOptionPane.ERROR_MESSAGE);
				formattedTextFieldData.requestFocus();
				return Validation.UNAPPROVED;
			}

			// chamar o gerador de XML para gerar o XML da publicacao
			PublicacaoRREO publicacao = new PublicacaoRREO();
			// The raw field text is passed on, not the parsed Date; the selected combo item
			// supplies the location and the type is fixed to "rreo".
			publicacao.setData(formattedTextFieldData.getText());
			publicacao.setLocal(comboBoxLocal.getSelectedItem().toString());
			publicacao.setTipo("rreo");
			// If XML generation reports failure, the wizard stays on this page.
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
	}

	/**
	 * Realizar a\u00e7\u00f5es caso o bot\u00e3o "ajuda" seja pressionado
	 */
	@Override
	public void help() {
		// instrucoes a serem exectadas quando esse botao for acionado
	}

	/**
	 * Informa o t\u00edtulo da p\u00e1gina corrente.
	 * 
	 * @return t\u00edtulo da p\u00e1gina corrente
	 */
	@Override
	public String getTitle() {
		return "Declara\u00e7\u00e3o de Publica\u00e7\u00e3o de RREO";
	}



	@Override
	public Validation onLoad() {

		// If the validation page left no remessa, the user is told and the page is not approved.
		remessa = P3ValidacaoController.remessaAtual;
		if(remessa==null){
			JOptionPane.showMessageDialog(null, "N\u00e3o foi possivel obter informa\u00e7\u00f5es da chave sobre sua unidade(unidadeFilhaPrincipal) na remessa(Pagina 4), verifique sua conex\u00e3o com a internet e tente novamente.\nCaso continue o erro, entre em contato com o TCE.");
			return Validation.UNAPPROVED;
		}

		// The bimestre and exercicio are spliced into the text, e.g. bimestre 3 gives "referente a
		// 3º Remessa de" followed by the exercicio.
		textPaneDescricao.setText(
				" DECLARA\u00c7\u00c3O DE PUBLICA\u00c7\u00c3O DO RELAT\u00d3RIO RESUMIDO DE EXECU\u00c7\u00c3O OR\u00c7AMENT\u00c1RIA "+
				"\r\n\r\nDeclaramos em cumprimento ao Artigo 52, da Lei Complementar n\u00ba. 101, " +
				"de 04/05/2000, sob as penas da Lei que foi publicado o Relat\u00f3rios Resumido de Execu\u00e7\u00e3o Or\u00e7ament\u00e1ria " +
				"referente a "+remessa.getBimestre()+"\u00ba Remessa de "+remessa.getExercicio()+".");

		// bimestre 0 nao tem publicacao a informar e ja e aprovado
		if (remessa.getBimestre()==0){
			// With nothing to declare the inputs are disabled, and the next() call below returns
			// APPROVED at once without any dialog.
			formattedTextFieldData.setEnabled(false);
			comboBoxLocal.setEnabled(false);

			next();
		
		}
		else{
			// The RREO list is checked only after this call, so the branch below sees whatever
			// state it leaves.
			remessa.verificaSeRreoAudiencia();

			// An empty list means no publication, so the inputs are disabled and next() passes
			// without touching the form.
			if(remessa.getRreo().isEmpty()){// se estiver vazio nao deve publicar
				formattedTextFieldData.setEnabled(false);
				comboBoxLocal.setEnabled(false);
				next();
			}

		}

		// onLoad approves whenever a remessa exists, whichever branch ran.
		return Validation.APPROVED;
	}


}
