/*
 * Wizard page that sends the analysed remessa. Pressing the send button runs enviarRemessa, which
 * works inside a JDialogProgressBar process. It unpacks the remessa package into the envio folder,
 * saves the remessa, packs that folder again, checks the authorisation key and calls Envio.enviar.
 * Only a successful send shows the receipt button, which prints through Comprovante, and back()
 * hides it again. next() sends nothing; it only refuses to advance when an update is found or the
 * application runs in test mode.
 */
package br.tc.tceto.sicapmunicipal.analisador.controller;

import br.tc.tceto.sicapmunicipal.analisador.model.Comprovante;
import br.tc.tceto.sicapmunicipal.analisador.model.Remessa;
import br.tc.tceto.sicapmunicipal.analisador.util.Atualizador;
import br.tc.tceto.sicapmunicipal.analisador.view.P7EnvioView;
import br.tc.tceto.sicapmunicipal.framework.util.Envio;
import br.tc.tceto.sicapmunicipal.wizard.controller.WizardPage;
import br.tc.tceto.sicapmunicipal.wizard.util.JDialogProgressBar;
import br.tc.tceto.sicapmunicipal.wizard.util.MyProcess;
import br.tc.tceto.sicapmunicipal.wizard.util.Validation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.rmi.RemoteException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

public class P7EnvioController extends P7EnvioView implements
		WizardPage {

	private static final long serialVersionUID = -6865055132643051168L;
	/**
	 * Replaced by P3ValidacaoController.remessaAtual each time a send runs, so this initial
	 * instance is not what gets sent.
	 */
	private Remessa remessa = new Remessa();



	public P7EnvioController() {
		
		// The receipt button stays hidden until a send succeeds.
		btnComprovante.setVisible(false);

		btnEnviarRemessa.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				enviarRemessa();
			}
		});

		btnComprovante.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				Comprovante.imprimir();			
			}
		});
	}
	/**
	 * Realizar a\u00e7\u00f5es caso o bot\u00e3o "avan\u00e7ar" (ou finish) seja pressionado
	 */
	public Validation next() {
		// When buscarAtualizacao returns true, the page is not approved.
		if(Atualizador.buscarAtualizacao()){
			return Validation.UNAPPROVED;
		}
		
		System.out.println("pagina 1");
		// In test mode, advancing is blocked with an error dialog.
		if(Remessa.modoAplicacaoTeste){
			JOptionPane.showMessageDialog(null, "A aplica\u00e7\u00e3o est\u00e1 em modo de teste e n\u00e3o pode ser enviada.", "Valida\u00e7\u00e3o", JOptionPane.ERROR_MESSAGE);
			return Validation.UNAPPROVED;
		}
		
		return Validation.APPROVED;
	}



	private void enviarRemessa(){
		// The same update check guards the send; when it returns true, nothing is disabled and
		// nothing is sent.
		if(Atualizador.buscarAtualizacao()){
			return;
		}
		
		
		// Kept for j.start below, which receives this page as parent.
		final WizardPage parent = this;
		// desabilita o botao durante o envio
		btnEnviarRemessa.setEnabled(false);
		
		JDialogProgressBar j = new JDialogProgressBar(new MyProcess() {

			public void execute(JProgressBar progressBar, JProgressBar progressBarDetalhado, JLabel status) {
				status.setText("Enviando arquivos XML. Por favor, aguarde!");

				// Read at execution time, so the send uses the remessa that is current when the
				// button is pressed.
				remessa = P3ValidacaoController.remessaAtual;

				// DESCOMPACTAR ARQUIVO REMESSA NA PASTA ENVIO
				try {
					// The paths are built as xml//exercicio//bimestre//idUnidadeGestora. For
					// example, exercise 2023, bimestre 2 and unit 15 give
					// xml//2023//2//15//remessas.zip, the package page 3 made of the analysed files.
					Envio.descompactar("xml//"+remessa.getExercicio()+"//"+remessa.getBimestre()+"//"+remessa.getIdUnidadeGestora()+"//remessas.zip", "xml//"+remessa.getExercicio()+"//"+remessa.getBimestre()+"//"+remessa.getIdUnidadeGestora()+"//envio//remessa.zip");
				} catch (Throwable e2) {
					// Any failure while unpacking, errors included, stops the send and re-enables
					// the button so the user can retry.
					JOptionPane.showMessageDialog(null, "Falha ao descompactar a remessa, feche o analisador e tente novamente!", "Valida\u00e7\u00e3o", JOptionPane.ERROR_MESSAGE);
					e2.printStackTrace();
					btnEnviarRemessa.setEnabled(true);
					return;
				}

				// SALVAR A REMESSA
				try {
					// A failed save also stops before packing and sending, and re-enables the
					// button.
					remessa.salvarRemessa();
				} catch (IOException e2) {
					JOptionPane.showMessageDialog(null, "Falha ao salvar a remessa, feche o analisador e tente novamente!", "Valida\u00e7\u00e3o", JOptionPane.ERROR_MESSAGE);
					btnEnviarRemessa.setEnabled(true);
					return;
				}

				// COMPACTAR A REMESSA(REMESSAS.ZIP) PARA POSTERIOR ENVIO
				Envio.compactar(Envio.diretorioAtual()+"//xml//"+remessa.getExercicio()+"//"+remessa.getBimestre()+"//"+remessa.getIdUnidadeGestora()+"//envio//remessas.zip", Envio.diretorioAtual()+"//xml//"+remessa.getExercicio()+"//"+remessa.getBimestre()+"//"+remessa.getIdUnidadeGestora()+"//envio", -1);
				
				// Stays false unless Envio.enviar reports success, so every failure path below
				// ends in the generic error dialog.
				boolean enviado = false;
			
				
				try {
					Remessa remessaChave;
					// A null result is treated as an invalid key.
					remessaChave = Remessa.validaChaveRemessa(remessa.getChave(),false);
					
					
					// Progress moves to 20 once the key check returns.
					progressBar.setValue(20);
					
					
					if(remessaChave!=null){
						// A key with 3 or more signatures is refused: with 2 the send proceeds,
						// with 3 it stops. In the send branch the key is lowercased, e.g. "AbC1"
						// becomes "abc1", while a null key is passed as null so toLowerCase is
						// never called on it.
						if(remessaChave.getQtdAssinaturas()>=3){
							JOptionPane.showMessageDialog(btnComprovante, "N\u00e3o \u00e9 possivel concluir o envio! Chave de autoriza\u00e7\u00e3o informada j\u00e1 foi utilizada e ja possui 3 assinaturas!", "Valida\u00e7\u00e3o", JOptionPane.INFORMATION_MESSAGE);
						}else{
							// ainda tem assinaturas restantes, vamos continuar
							enviado = Envio.enviar(
									remessa.getIdUnidadeGestora(),
									remessa.getExercicio(),
									remessa.getBimestre(),
									remessa.getOpcao(),
									remessa.getPoder(),
									remessa.getResponsavel(),
									remessa.getTipo(),
									remessa.getChave()==null?remessa.getChave():remessa.getChave().toLowerCase(),
									remessa.isChaveSimulada(),
									remessa.isEhUnidadeFilhaPrincipal());
							System.out.println("Arquivo enviado: "+enviado);
						}
					}else{
						// After this dialog or the signature dialog, enviado is still false, so
						// the generic error dialog follows as well.
						JOptionPane.showMessageDialog(btnComprovante, "Chave de autoriza\u00e7\u00e3o informada \u00e9 inv\u00e1lida.", "Valida\u00e7\u00e3o", JOptionPane.ERROR_MESSAGE);
					}
					
					
				} catch (RemoteException e1) {
					// Exceptions only re-enable the button and print the trace; the flow continues
					// to the result check below.
					btnEnviarRemessa.setEnabled(true);
					e1.printStackTrace();	
				} catch (Exception e1) {
					btnEnviarRemessa.setEnabled(true);
					e1.printStackTrace();
				}



				// Progress is set to 100 whatever the outcome.
				progressBar.setValue(100);
				
				// Failure re-enables the button; on success it stays disabled.
				if(!enviado)
				{
					JOptionPane.showMessageDialog(btnComprovante, "Aconteceu um erro.", "Valida\u00e7\u00e3o", JOptionPane.INFORMATION_MESSAGE);			
					btnEnviarRemessa.setEnabled(true);
				}
				else
				{
					try { 
						status.setText("Remessa enviada com sucesso. Retire seu comprovante de envio!");
						// The success message stays for 2.5 seconds before the receipt button
						// appears.
						Thread.sleep(2500);
						
						btnComprovante.setVisible(true);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}			
				}
				
				
			}
		});
		// Only the main progress bar is used, so the detailed one is hidden before the process
		// starts.
		j.getProgressBarDetalhado().setVisible(false);
		j.start(j, parent);
	}

	/**
	 * Realizar a\u00e7\u00f5es caso o bot\u00e3o "voltar" seja pressionado
	 */
	public void back() {
		// instrucoes a serem executadas quando esse botao for acionado
		System.out.println("back 6");
		// Going back hides the receipt, so it shows again only after a new successful send.
		btnComprovante.setVisible(false);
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
		return "Envio da Remessa";
	}



	@Override
	public Validation onLoad() {
		
		// Loading needs no preparation, because the remessa is read when the send runs.
		return Validation.APPROVED;
	}

}
