/*
 * Wizard page declaring the publication of the fiscal management report (RGF) for the current
 * remessa. onLoad takes the remessa from P3ValidacaoController.remessaAtual, copies its bimestre
 * into the RGF field and writes the declaration text. It enables the date and location inputs only
 * for a bimestre other than 0, not above 12, whose RGF field is not empty. next() validates the
 * date in the same order as the RREO page and passes date and location to PublicacaoRGF to produce
 * the publication XML. next() reads the remessa field, so onLoad must run first.
 */
package br.tc.tceto.sicapmunicipal.analisador.controller;

import br.tc.tceto.sicapmunicipal.analisador.application.PeriodoRemessa;
import br.tc.tceto.sicapmunicipal.analisador.model.Remessa;
import br.tc.tceto.sicapmunicipal.analisador.view.P5RgfView;
import br.tc.tceto.sicapmunicipal.framework.model.PublicacaoRGF;
import br.tc.tceto.sicapmunicipal.framework.util.Date;
import br.tc.tceto.sicapmunicipal.wizard.controller.WizardPage;
import br.tc.tceto.sicapmunicipal.wizard.util.Validation;

import java.text.ParseException;

import javax.swing.JOptionPane;

public class P5RgfController extends P5RgfView implements
		WizardPage {	
	
	/**
	 * Null until onLoad assigns it.
	 */
	public Remessa remessa = null;
	
	private static final long serialVersionUID = -6865055132643051168L;

	/**
	 * Realizar a\u00e7\u00f5es caso o bot\u00e3o "avan\u00e7ar" (ou finish) seja pressionado
	 */
	public Validation next() {
		// Bimestre 0 passes before the RGF field is even read.
		if(remessa.getBimestre() == 0)
		{
			return Validation.APPROVED;
		}

		// Validation and XML generation happen only when the RGF field is non-empty; otherwise the
		// page passes.
		if(!remessa.getBimestreRGF().isEmpty())
		{			
			// Bimestres above 12 approve without validating the form, the same bound onLoad uses.
			if(remessa.getBimestre()>12)
			{// acima do 12 bimestre nao tem publicacao a informar
				return Validation.APPROVED;
			}
	
			// Format check first, then parsing; both failures give the same message and put focus
			// back on the field.
			if(!br.tc.tceto.sicapmunicipal.framework.validation.Validation.validaData(formattedTextFieldData.getText()))
			{
				JOptionPane.showMessageDialog(this, "Informe uma data v\u00e1lida no campo 'Data de Publicacao'.", "Valida\u00e7\u00e3o", JOptionPane.ERROR_MESSAGE);
				formattedTextFieldData.requestFocus();
				return Validation.UNAPPROVED;
			}
			Date data = null;
			try {
				data = new Date(formattedTextFieldData.getText());
			} catch (ParseException e) {
				JOptionPane.showMessageDialog(this, "Informe uma data v\ufffdlida no campo 'Data de Publicacao'.", "Valida\u00e7\u00e3o", JOptionPane.ERROR_MESSAGE);
				formattedTextFieldData.requestFocus();
				return Validation.UNAPPROVED;
			}
			// Dates after the current date are refused.
			if(data.isBiggerThan(new Date()))
			{
				JOptionPane.showMessageDialog(this, "Informe uma data v\u00e1lida no campo 'Data de Publicacao',\n A data n\u00e3o pode ser maior que a data atual.", "Valida\u00e7\u00e3o", JOptionPane.ERROR_MESSAGE);
				formattedTextFieldData.requestFocus();
				return Validation.UNAPPROVED;
			}
			

			// The opening date of the remessa period from PeriodoRemessa is the lower bound, and
			// it is quoted in the message.
			if(data.isSmallerThan(PeriodoRemessa.getPeriodo(remessa).getAbertura()))
			{
				JOptionPane.showMessageDialog(this, "Informe uma data v\u00e1lida no campo 'Data de Publicacao',\nA data deve ser referente ao periodo da remessa. \nObs: N\u00e3o deve ser inferior a data de abertura da remessa.(".concat(PeriodoRemessa.getPeriodo(remessa).getAbertura().toStringDate()).concat(")"), "Valida\u00e7\u00e3o", JOptionPane.ERROR_MESSAGE);
				formattedTextFieldData.requestFocus();
				return Validation.UNAPPROVED;
			}
		
			//chamar o gerador de XML para gerar o XML da publicacao
			PublicacaoRGF publicacao = new PublicacaoRGF();
			// The unparsed field text and the selected location are passed on with the fixed type
			// "Rgf".
			publicacao.setData(formattedTextFieldData.getText());
			publicacao.setLocal(comboBoxLocal.getSelectedItem().toString());
			publicacao.setTipo("Rgf");
			// A false result from XML generation keeps the wizard on this page.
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
		return "Declara\u00e7\u00e3o de Publicacao de RGF";
	}

	
	@Override	
	public Validation onLoad() {
		// If the validation page left no remessa, the user is told and the page is not approved.
		remessa = P3ValidacaoController.remessaAtual;
		
		if(remessa==null)
		{
			JOptionPane.showMessageDialog(null, "N\u00e3o foi possivel obter informa\u00e7\u00f5es da remessa(NULL,Pagina 5), tente novamente.\nCaso continue o erro, entre em contato com o TCE.");
			return Validation.UNAPPROVED;
		}
		
		// This must come before the description and the emptiness checks, which both read the RGF
		// field derived here from the bimestre.
		remessa.setBimestreRGF(remessa.getBimestre());
		
		// The RGF field value and the exercicio are spliced into "referente ao ... de ...".
		textPaneDescricao.setText(
				"Declaramos em cumprimento ao Artigo 55, \u00a7 2\u00ba, da Lei Complementar n\u00ba 101, " +
				"de 04/05/2000, sob as penas da Lei, que foi publicado o Relat\u00f3rio de Gest\u00e3o Fiscal " +
				"referente ao "+remessa.getBimestreRGF()+" de "+remessa.getExercicio()+".");
		
		
		// For bimestre 0 the inputs are disabled, and next() returns APPROVED at once.
		if(remessa.getBimestre()==0){
			formattedTextFieldData.setEnabled(false);
			comboBoxLocal.setEnabled(false);
			next();		
		}
		else if(remessa.getBimestre()>12)
		{
			// Above 12 the inputs are disabled, and next() passes either way: through its
			// bimestre>12 exit when the RGF field is non-empty, or by skipping the block when it
			// is empty.
			formattedTextFieldData.setEnabled(false);
			comboBoxLocal.setEnabled(false);
			next();	
		}
		else// bimestre ate 12
		{
			// With an empty RGF field there is nothing to declare. Otherwise the inputs are
			// enabled explicitly, which matters when the same page is loaded again after a load
			// that disabled them.
			if(remessa.getBimestreRGF().isEmpty())
			{
				formattedTextFieldData.setEnabled(false);
				comboBoxLocal.setEnabled(false);
				next();
			}
			else
			{
				formattedTextFieldData.setEnabled(true);
				comboBoxLocal.setEnabled(true);
			}
		}
		
		// Approved for any non-null remessa.
		return Validation.APPROVED;
	}

}
