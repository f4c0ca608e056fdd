/*
 * Loads a remessa's XML files into a local database, runs checks on them, and lists the resulting
 * messages in a table so the wizard can advance only after a run that ends without errors. onLoad
 * reads web service data and calls carregarRemessa, which runs executa inside a progress dialog.
 * executa resets the local database, loads the account lists from the web service, loads each
 * needed bimestre through carregaRemessa, runs the structure checks and fills the table. Each run
 * resets valida and contadorErros, sets them again at the end, and next() reads them. remessaAtual
 * is static, rebuilt on each run, and has its bimestre moved by carregaRemessa for every bimestre
 * loaded.
 */
package br.tc.tceto.sicapmunicipal.analisador.controller;

import br.tc.tceto.sicapmunicipal.analisador.application.DadosWebService;
import br.tc.tceto.sicapmunicipal.analisador.model.Remessa;
import br.tc.tceto.sicapmunicipal.analisador.util.Atualizador;
import br.tc.tceto.sicapmunicipal.analisador.view.P3ValidacaoView;
import br.tc.tceto.sicapmunicipal.framework.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.framework.application.DepuradorExport;
import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.MensagemTableModel;
import br.tc.tceto.sicapmunicipal.framework.application.RemessaContabil;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.ContaContabilController;
import br.tc.tceto.sicapmunicipal.framework.controller.ContaOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.InfoRemessaController;
import br.tc.tceto.sicapmunicipal.framework.model.ContaContabil;
import br.tc.tceto.sicapmunicipal.framework.model.ContaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.MovimentoContabil;
import br.tc.tceto.sicapmunicipal.framework.util.Envio;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;
import br.tc.tceto.sicapmunicipal.wizard.controller.WizardPage;
import br.tc.tceto.sicapmunicipal.wizard.util.JDialogProgressBar;
import br.tc.tceto.sicapmunicipal.wizard.util.MyProcess;
import br.tc.tceto.sicapmunicipal.wizard.util.Validation;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.SAXException;

public class P3ValidacaoController extends P3ValidacaoView implements WizardPage, KeyListener {

	private static final long serialVersionUID = -6865055132643051168L;
	/**
	 * Set true only at the end of a run whose message list has no ERRO message; next() refuses to
	 * advance while it is false.
	 */
	protected boolean valida = false;
	/**
	 * Base text of the error label, captured on the first run that finds errors, so later runs
	 * append their count to that text and not to the previous count.
	 */
	protected String textoAuxiliarErro="";
	/**
	 * Size of the whole message list, warnings included, when the list has errors; stays zero
	 * after a run without errors.
	 */
	protected int contadorErros=0;
	/**
	 * Taken from tableValidacao on each run; the export button writes whatever this holds, so it
	 * is null until the first run.
	 */
	private MensagemTableModel model;
	/**
	 * Static, so it is shared by every instance; executa clears it and builds it again from the
	 * remessa read from XML.
	 */
	public static Remessa remessaAtual=null;

	public P3ValidacaoController() {
		// The error label and the three buttons stay hidden until a run ends with messages to
		// show.
		labelErros.setVisible(false);
		btnRevalidar.setEnabled(true);

		btnRevalidar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				// A revalidation repeats the whole load, including the local database reset done
				// in executa.
				carregarRemessa();
			}
		});

		btnExportErros.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {  
				// Relative name, so the list goes to the working directory and replaces the
				// previous export.
				String nomeArquivo ="ListaErros.txt";
				new Geral().exportarTableModel(model, nomeArquivo);
				File arquivo = new File(nomeArquivo);
				// Without desktop support the file is still written, just not opened.
				if(Desktop.isDesktopSupported()){
					try
					{
						Desktop.getDesktop().open(arquivo);
					} catch (IOException e)
					{
						JOptionPane.showMessageDialog(null, "Não foi possivel abrir o arquivo de texto com seu editor de texto padrao para TXT...");
						e.printStackTrace();
					}
				}else{
					JOptionPane.showMessageDialog(null	, "Não foi possivel abrir o arquivo TXT com as regras do seu sistema atual. Tente novamente ou instale um editor de texto(TXT).");
				}
			}
		});
		
		btnLayoutSicap.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				if(Desktop.isDesktopSupported())
				{
					try
					{
						Desktop.getDesktop().browse(new URI("http://www.tce.to.gov.br/sicap/site/index.php?option=com_k2&view=item&id=26:layout_2013"));
					} catch (IOException e)
					{
						JOptionPane.showMessageDialog(null,	"Não foi possivel abrir a pagina com o navegador atual.Tente novamente ou instale um navegador compativel.");
						e.printStackTrace();
					} catch (URISyntaxException e)
					{
						JOptionPane.showMessageDialog(null,	"Não foi possivel abrir a pagina com a url indicada.");
						e.printStackTrace();
					}
				}
				else
				{
					JOptionPane.showMessageDialog(null,	"Não foi possivel abrir a pagina com as regras com o seu navegador instalado. Tente novamente ou instale um navegador compativel.");
				}
			}
		});
	}

	public Validation next() {
		// The update check comes first and blocks without a message of its own; test mode blocks
		// even a run without errors; the error count is checked before valida, so its message wins
		// when both apply.
		if(Atualizador.buscarAtualizacao()){
			return Validation.UNAPPROVED;
		}else if(Remessa.modoAplicacaoTeste){
			JOptionPane.showMessageDialog(null, "A aplicação está em modo de teste e não pode avançar desta etapa.", "Validação", JOptionPane.ERROR_MESSAGE);	
			return Validation.UNAPPROVED;
		}
		else if(contadorErros>0){
			JOptionPane.showMessageDialog(null, "Foram encontrados erros que impossibilitam a transmissão dos arquivos.", "Validação", JOptionPane.ERROR_MESSAGE);	
			return Validation.UNAPPROVED;
		}else if(!valida){
			JOptionPane.showMessageDialog(null, "Para avançar é necessário realizar a validação completa dos arquivos XML.", "Validação", JOptionPane.ERROR_MESSAGE);	
			return Validation.UNAPPROVED;
		}else{
			return Validation.APPROVED;
		}
	}

	public void back() {
		System.out.println("back 3");
	}

	public void help() {
		System.out.println("help 3");
	}

	public String getTitle() {
		return "Análise das Informações";
	}

	/**
	 * The web service is read twice: once for the current bimestre and the accounts, and once for
	 * the unit, exercise and bimestre of the remessa under analysis. A failure only shows a
	 * message; the analysis still runs and lists it.
	 */
	public Validation onLoad() {
		// Read only to get the unit, exercise and bimestre passed to the second web service call.
		Remessa remessa = new Remessa();
		remessa = remessa.lerXML();

		try {
			DadosWebService.lerDados(); //Bimestre vigente
			br.tc.tceto.sicapmunicipal.framework.application.DadosWebService.lerDados(remessa.getIdUnidadeGestora(), remessa.getExercicio() , remessa.getBimestre());//Remessa em analise
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Não foi possível acessar o web service do TCE. \n" +
					"Verifique sua conexão com a internet ou tente novamente em alguns minutos. \n"+
					"Se o problema persistir, entre em contato com o TCE-TO.");
			e.printStackTrace();
		}	
		carregarRemessa();
		// Removed first, so a page loaded again doesn't open the terminal once per load.
		tableValidacao.removeKeyListener(this);
		tableValidacao.addKeyListener(this);
		scrollPane.removeKeyListener(this);
		scrollPane.addKeyListener(this);
		// Loading never blocks the page; the result of the run is judged later in next().
		return Validation.APPROVED;
	}
	
	private void carregarRemessa(){
		// A fresh set replaces the records collected by any earlier run before the new run starts.
		MovimentoContabil.registros = new HashSet<MovimentoContabil>();
		// When an update is found no run starts, and the table keeps what the last run left.
		if(!Atualizador.buscarAtualizacao()){
			MyProcess process = new MyProcess() {
				public void execute(JProgressBar progressBar,JProgressBar progressBarDetalhado, JLabel status) {
					progressBar.setMaximum(100);
					progressBarDetalhado.setMaximum(100);
					// Cleared before executa so no remessa from a previous run is seen while the
					// new one is built.
					P3ValidacaoController.remessaAtual = null;
					executa(status,progressBar, progressBarDetalhado);
				}
			};
			JDialogProgressBar s = new JDialogProgressBar(process);
			// Hidden at first; executa shows it only while loading accounts and while filling the
			// error table.
			s.getProgressBarDetalhado().setVisible(false);
			s.start(s,this);
		}
	}
	/**
	 * Builds a W3C XML Schema from the file at xsdPath and validates the file at xmlPath; any
	 * IOException or SAXException, including the first schema violation reported by the default
	 * handler, prints its message and returns false.
	 */
	private static boolean validaXMLSchema(String xsdPath, String xmlPath){
		
	    try {
	        SchemaFactory factory = 
	            SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
	        Schema schema = factory.newSchema(new File(xsdPath));
	        Validator validator = schema.newValidator();
	        validator.validate(new StreamSource(new File(xmlPath)));
	    } catch (IOException | SAXException e) {
	        System.out.println("Exception: "+e.getMessage());
	        return false;
	    }
	    return true;
	}
	
	/**
	 * Runs on the progress dialog's process; any exception inside the first block becomes one ERRO
	 * message, so the table-building part after it runs in every case.
	 */
	public void  executa(JLabel status, JProgressBar progressBar,JProgressBar progressBarDetalhado){
		RemessaContabil remessaContabil=null;
		Remessa remessa=null;
		SicapFactory.setModoTransaction(SicapFactory.ModoTransaction.PORREGISTRO);
		try{
			status.setText("Importando arquivos XML da Remessa!");
			progressBar.setValue(1);
			
			// Reset first so a run that stops early cannot leave next() approving the previous
			// result.
			valida=false;
			contadorErros=0;
			
			btnRevalidar.setVisible(false);
			btnLayoutSicap.setVisible(false);
			btnExportErros.setVisible(false); 
			labelErros.setText("Quantidade de erros encontrados:");
			
			SicapFactory.verificaModoDebug();
			
			model=(MensagemTableModel)tableValidacao.getModel();
			// Empties the table before messages of this run are added.
			Geral.limpaTabelaDados(model);
			
			
			remessa = new Remessa();
			remessa = remessa.lerXML();
	
			labelInfo.setText("<html><font color='black'>"+ remessa.getIdUnidadeGestora() +" - "+remessa.getNomeUnidadeGestora()  
					+ "  /  " + remessa.getExercicio() + " - " + remessa.getBimestre()+ "</font></html>");
	
			status.setText("Conectando à base de dados local!");
			progressBar.setValue(2);
			// The divisor is the absolute bimestre plus one, e.g. bimestre 3 gives 4 and a bar
			// maximum of 27*4+9 = 117; bimestre 0 gives divisor 1 but a fixed maximum of 50.
			RemessaContabil.quantidadeDivisorRemessa = remessa.getBimestre();
			if(RemessaContabil.quantidadeDivisorRemessa < 0){
				RemessaContabil.quantidadeDivisorRemessa *= -1;
			}
			RemessaContabil.quantidadeDivisorRemessa++;
			if(remessa.getBimestre()!=0){
				progressBar.setMaximum((27*RemessaContabil.quantidadeDivisorRemessa+9));
			}else{
				progressBar.setMaximum(50);
			}
			
			//Obter integridade de envios anteriores:
			boolean validacaoAnt = false;
			
			// validacaoAnt is false here, so this branch runs on every call and each run starts
			// from a reset local database.
			if(!validacaoAnt || SicapFactory.isRevalidar()){
				if(SicapFactory.isModoDebug()){
					System.out.println("limpando banco...");
				}
				
				status.setText("Limpando banco local...!");
				SicapFactory.resetarBanco();
				ContaOrcamentariaController contaOc= new ContaOrcamentariaController();
				contaOc.busca("1000000000000000");
			}
			progressBar.setValue(3);	
			status.setText("Importando arquivos XML de Remessas anteriores!");
			
			// The parent unit name is set only when the lookup returns a non-empty value.
			String unidadeMae = Envio.getNomeMae(remessa.getIdUnidadeGestora());
			
			if(unidadeMae!=null && !unidadeMae.isEmpty()){
				remessa.setNomeUnidadeGestoraMae(unidadeMae);
			}
	
			// Copies the unit's earlier remessas into the current directory, where carregaRemessa
			// later looks for them.
			Envio.copiaRemessasAnteriores(remessa.getIdUnidadeGestora(), remessa.getExercicio(), remessa.getBimestre(),Envio.diretorioAtual());
			progressBar.setValue(5);
			remessaContabil = new RemessaContabil();
			
		
			remessaAtual = null;
			remessaContabil.remessa = null;
			
			status.setText("Salvando remessa!");
			progressBar.setValue(6);
			
			// A separate copy, because carregaRemessa changes remessaAtual's bimestre while
			// remessa keeps the bimestre used as the loop bound below.
			remessaAtual = new Remessa(remessa.getIdUnidadeGestora(), remessa.getBimestre(), remessa.getExercicio(), remessa.getNomeUnidadeGestora(), remessa.getPoder(), remessa.getOpcao(), remessa.getResponsavel(), remessa.getQtdAssinaturas(), remessa.getTipo(), remessa.isEhUnidadeFilhaPrincipal());
			remessaAtual.setChave(remessa.getChave()); //Vincular a chave de segurança
			
			remessaContabil.remessaAtual= remessaAtual.getBimestre();

			//Controla a partir de qual bimestre devem ser lidos os arquivos anteriores;
			int bimestreVigente= DadosWebService.getBimestreVigente();

			if(SicapFactory.isModoDebug()){
				System.out.println("Max:"+progressBar.getMaximum() +" qtd:"+RemessaContabil.quantidadeDivisorRemessa);
			}
			
			// Marked as not intact under the key built from the unit id and bimestre;
			// carregaRemessa sets it to true for the analysed bimestre only when no errors were
			// collected before it.
			SicapFactory.atribuiValorIntegridadeRemessasAnteriores(false, remessa.getIdUnidadeGestora()+remessa.getBimestre());
			
					
			// Accounts are loaded after the reset and before any remessa file, so the files load
			// against the current account lists.
			cargaInicialSicap(progressBarDetalhado, status, remessaContabil);
			
			// Only for bimestre 1 from exercise 2014 on, and only when the copy of the previous
			// year's closing remessa succeeds, is that remessa loaded before the current one.
			if(remessa.getBimestre() == 1 && remessa.getExercicio() >=  2014 && Envio.copiaRemessa7ou13ExercicioAnterior(remessa.getIdUnidadeGestora(), remessa.getExercicio(), remessa.getBimestre(),Envio.diretorioAtual(),remessaContabil.getErros())){
				//Bimestre do apenso: 13 após 2025, senão 7
				//Abre o apenso do arquivo;
				Remessa remessaAnterior = new Remessa(remessa.getIdUnidadeGestora(), remessa.getExercicio()> 2025 ?   13:7, remessa.getExercicio()-1, remessa.getNomeUnidadeGestora(), remessa.getPoder(), remessa.getOpcao(), remessa.getResponsavel(), remessa.getQtdAssinaturas(), remessa.getTipo(), remessa.isEhUnidadeFilhaPrincipal());
				// Points at xml/<exercise>/<bimestre>/<unit>; e.g. exercise 2026 gives bimestre 13
				// of 2025, exercise 2020 gives bimestre 7 of 2019.
				remessaAnterior.setCaminhoArquivo(Envio.diretorioAtual()+"//xml//"+remessaAnterior.getExercicio()+"//"+remessaAnterior.getBimestre()+"//"+remessaAnterior.getIdUnidadeGestora());
				remessaAnterior.setChave(remessa.getChave());
				remessaAnterior.setChaveSimulada(remessa.isChaveSimulada());
				carregaRemessa(remessa.getExercicio()> 2025 ?  13:7, remessaAnterior, remessaContabil, status, progressBar, progressBarDetalhado);
			}
			
			// Below 14 the loop runs from the current bimestre to the remessa's, e.g. current 2
			// and remessa 4 load 2, 3 and 4; from 14 on only the remessa's own bimestre loads; a
			// current bimestre above the remessa's loads none.
			bimestreVigente = remessa.getBimestre()<14?bimestreVigente:remessa.getBimestre();
			
			for (int i = bimestreVigente; i <= remessa.getBimestre(); i++) {
				carregaRemessa(i, remessa, remessaContabil, status, progressBar, progressBarDetalhado);
			}
			
			// The bar switches to a percent scale for the final phases.
			progressBar.setMaximum(100);
			progressBar.setValue(95);
			status.setText("Exportando Informações das remessas...");
			DepuradorExport.exportar(remessaContabil.getRemessa(),progressBarDetalhado);
			remessaContabil.status = status;	
			
			
			// With no remessa found, no structure checks run and the vigência message is added
			// instead.
			if(remessaContabil.getRemessa() !=  null){
				
				Boolean existeErro=false;
				for(Mensagem mensagem: remessaContabil.getErros()){
					if (mensagem.getTipo().equals(Mensagem.ERRO)){
						existeErro=true;
						break;
					}
				}
				
				// Structure checks run only when the layout phase left no ERRO message, or in
				// revalidation mode; otherwise one note is added in their place.
				if(existeErro && !SicapFactory.isRevalidar()){
					remessaContabil.setErros(new Mensagem("Fase 2", Mensagem.ERRO, "Existem erros de layout nos arquivos de xml e por questão de performace as validações de estrutura/movimentos serão feitas quando as primeiras criticas forem corrigidas."));
					status.setText("Critica encontrada na Fase 1 de layouts...preparando lista. ");
				}else{
					status.setText("Verificando validações gerais...");
					System.out.println(SicapFactory.emAnalisador.getTransaction().isActive());
					remessaContabil.validaRemessa();//Validações de estrutura
				}
			}else{
				JOptionPane.showMessageDialog(null, "A unidade informada não foi identificado no servidor devido a vigencia! Verifique com o TCE se a unidade esta vigente na remessa em analise!");
				remessaContabil.setErros(new Mensagem("Vigencia", Mensagem.ERRO, "A unidade informada não foi identificado no servidor devido a vigencia! Verifique com o TCE se a unidade esta vigente na remessa em analise!"));
			}
			

			progressBar.setValue(96);
		}catch (NullPointerException e){
			e.printStackTrace();
			progressBar.setValue(97);
			progressBar.setMaximum(100);
			status.setText("Problemas detectados...Gerando lista.");
			if(remessaContabil==null){
				remessaContabil= new RemessaContabil();
			}
			
			if(remessa==null){
				remessa= new Remessa();
				remessa.lerXML();
			}
			
			// The message names the file being processed when the failure happened, or a fixed
			// label when none was set.
			String arquivoErro = (remessaContabil.arquivoAtual.isEmpty()?"Aplicação SCA":remessaContabil.arquivoAtual);
			remessaContabil.setErros(new Mensagem(arquivoErro,Mensagem.ERRO,e.getMessage()));	
		} catch(Exception e){
			e.printStackTrace();
			progressBar.setValue(97);
			progressBar.setMaximum(100);
			status.setText("Problemas detectados...Gerando lista.");
			if(remessaContabil==null){
				remessaContabil= new RemessaContabil();
			}
			
			if(remessa==null){
				remessa= new Remessa();
				remessa.lerXML();
			}
			
			String arquivoErro = (remessaContabil.arquivoAtual.isEmpty()?"Aplicação SCA":remessaContabil.arquivoAtual);
			remessaContabil.setErros(new Mensagem(arquivoErro,Mensagem.ERRO,e.getMessage()));

		}
			status.setText("Construindo lista de erros...");
			List<Mensagem> erros = remessaContabil.getErros();
			// Messages are ordered by type in reverse natural order; Collections.sort is stable,
			// so messages of equal type keep their order.
			sortMensagemByTipo(erros);
			labelErros.setVisible(false);
	

			// Whether errors exist is decided by Mensagem.possuiErros, while contadorErros counts
			// every message in the list.
			if(Mensagem.possuiErros(erros)){
				valida =  false;
				contadorErros = erros.size();
				progressBar.setValue(98);
				progressBar.setMaximum(100);
				btnRevalidar.setVisible(true);
	
				if(Desktop.isDesktopSupported()){
					
					btnLayoutSicap.setVisible(true);
					btnExportErros.setVisible(true);
				}
		
				if(textoAuxiliarErro.isEmpty()){
					textoAuxiliarErro = labelErros.getText();
				}
				labelErros.setText(textoAuxiliarErro+" "+erros.size());
				progressBar.setValue(99);
				progressBar.setMaximum(100);
				try{										
					if(erros.size()>0 && progressBarDetalhado!=null && !SicapFactory.isModoDescarga()){
							progressBarDetalhado.setValue(0);
							progressBarDetalhado.setMaximum(erros.size());
							progressBarDetalhado.setVisible(true);
							status.setText("Construindo lista de erros encontrados...");
					}
	
					// Cap on rows added to the table: 1000, or 5000 in revalidation mode.
					int qtd=1000;
					
					if(SicapFactory.isRevalidar()){
						qtd=5000;
					}
					
					// Stays false for every added row but the last one, which is the final message
					// or the row where i first exceeds qtd; with qtd 1000 the loop adds indexes 0
					// through 1001 before breaking.
					autoRendererViewErros=false;
					for (int i = 0; i < erros.size(); i++) {
						if(i> qtd){
							autoRendererViewErros=true;
						}
						
						if (i == erros.size() -1  ){ 
							autoRendererViewErros=true;
						}
						progressBarDetalhado.setValue(i);
						model.addMensagem(erros.get(i));
						if(i> qtd){
							break;
						}
					}
					
					autoRendererViewErros=true;
					
					// Tells the user the list was cut only when it is longer than the cap.
					if(erros.size()> qtd ){
						JOptionPane.showMessageDialog(	this	, "Foram encontrados "+ erros.size() +" erro(s) e por isso, mostraremos apenas os primeiros "+ qtd +" para fins de desempenho do sistema. " , "Validação", JOptionPane.ERROR_MESSAGE);	
					}
					if(progressBarDetalhado!=null && !SicapFactory.isModoDescarga()){
						progressBarDetalhado.setVisible(false);	
					}
				}
				catch(Exception e){
					JOptionPane.showMessageDialog(	this	, "Foram encontrados "+ erros.size() +" erro(s), mas não foi possivel mostrar todos por por causa da quantidade!" , "Validação", JOptionPane.ERROR_MESSAGE);	
					// Added to the list after the table was filled, so it does not appear in the
					// table.
					erros.add(new Mensagem("Lista de Erros", Mensagem.ERRO, "Foram encontrados "+ erros.size() +" erro(s), mas não foi possivel mostrar todos"));
					e.printStackTrace();
				}
			}else{
				// No ERRO message: any warnings or infos are all shown without a cap, a closing
				// info line is added, and the run counts as valid.
				if(erros.size()>0){
					for(Mensagem mensagem: erros){
						model.addMensagem(mensagem);
					}
					
					btnRevalidar.setVisible(true);
					if(Desktop.isDesktopSupported()){
						
						btnLayoutSicap.setVisible(true);
						btnExportErros.setVisible(true);
					}
					
					model.addMensagem(new Mensagem("", Mensagem.INFO, "A análise foi concluida e pode ser enviada, porém foram encontrados alguns avisos/Infos."));
				}else{
					model.addMensagem(new Mensagem("", Mensagem.INFO, "Parabéns, nenhum erro encontrado até o momento!"));
				}
				valida = true;
			}
		// Ends at 100 whichever path the run took.
		progressBar.setMaximum(100);
		progressBar.setValue(100);
	}
/**
 * Carrega e salva os arquivos XML de um bimestre da remessa.
 */
	private void carregaRemessa(int bimestre,Remessa remessa, RemessaContabil remessaContabil, JLabel status, JProgressBar progressBar, JProgressBar progressBarDetalhado) throws ValidationException, ApplicationException{
		boolean jaExisteDados=false;

		InfoRemessaController infoController = new InfoRemessaController();
		// Moves the shared remessaAtual to this bimestre; after the loop in executa it holds the
		// last bimestre loaded.
		remessaAtual.setBimestre(bimestre);
		
		String caminho="";
		// In revalidation every bimestre is read from the local xml tree; otherwise only the
		// analysed bimestre reads from the remessa's own path.
		if(SicapFactory.isRevalidar()){
			caminho=Envio.diretorioAtual()+"//xml//"+remessa.getExercicio()+"//"+bimestre+"//"+remessa.getIdUnidadeGestora();
		}else{			
			caminho= bimestre==remessa.getBimestre()?remessa.getCaminhoArquivo():Envio.diretorioAtual()+"//xml//"+remessa.getExercicio()+"//"+bimestre+"//"+remessa.getIdUnidadeGestora();
		}
		
		if(SicapFactory.isModoDebug()){
			System.out.println("Revalidar:"+ SicapFactory.isRevalidar() +" Arquivo-:>" + caminho);
		}

		// Only the analysed bimestre is loaded with data validation on; earlier bimestres load
		// without it.
		RemessaContabil.validarDados=false;
		
		jaExisteDados = infoController.existe(remessaAtual.getIdUnidadeGestora(), bimestre, remessa.getExercicio(), true);
		
		// The analysed bimestre is always loaded again: its stored data is cleared and
		// jaExisteDados is forced to false.
		if(bimestre==remessa.getBimestre()){
			RemessaContabil.validarDados=true;
			Envio.compactar(Envio.diretorioAtual()+"//xml//"+remessa.getExercicio()+"//"+bimestre+"//"+remessa.getIdUnidadeGestora()+"//remessas.zip", caminho,bimestre); //Compactar arquivos já analisados
			remessaContabil.zerarDados(infoController.busca(new InfoRemessa(remessa.getIdUnidadeGestora(),bimestre,remessa.getExercicio(), true)));
			jaExisteDados = false;
			// The integrity flag reflects the errors collected so far, from the account load and
			// any bimestre loaded earlier.
			if(remessaContabil.getErros().size() < 1){
				SicapFactory.atribuiValorIntegridadeRemessasAnteriores(true, remessa.getIdUnidadeGestora()+remessa.getBimestre()); //Informa que as informações podem estar íntegras
			}else{
				SicapFactory.atribuiValorIntegridadeRemessasAnteriores(false, remessa.getIdUnidadeGestora()+remessa.getBimestre()); //Informa que as informações não estão íntegras
			}
		}
	
		
		status.setText("Salvando arquivos da remessa!");
		
		// Bimestres already present in the local database are skipped.
		if (!jaExisteDados){//Verificar se já foi analisado remessas deste bimestre;
			if(validaBimestreInfoRemessa(remessaContabil, bimestre,caminho)){
				remessaContabil.salvarRelacionais(caminho, remessaAtual.getIdUnidadeGestora(), remessaAtual.getNomeUnidadeGestora(), remessaAtual.getPoder(), status,bimestre,progressBar,progressBarDetalhado);
				
				// Bimestre 0 saves the budget, 1 to 6 (1 to 12 from exercise 2025) the bimestral
				// data, 13 and 14 their own sets; any other value, e.g. 7 in exercise 2019, saves
				// only the relational data.
				if(bimestre==0){
					remessaContabil.salvarOrcamento(caminho, remessaAtual.getIdUnidadeGestora(), remessaAtual.getNomeUnidadeGestora(), remessaAtual.getPoder(),progressBar,status);
				}
				else if(bimestre<=( remessa.getExercicio() >=  2025?12:6)){ //12 bimestres a partir de 2025
					remessaContabil.salvarBimestral(caminho, remessaAtual.getIdUnidadeGestora(), remessaAtual.getNomeUnidadeGestora(), remessaAtual.getPoder(),progressBar,status);
				}else{
					if(bimestre==13){
						remessaContabil.salvarBimestralOrdenador(caminho, remessaAtual.getIdUnidadeGestora(), remessaAtual.getNomeUnidadeGestora(), remessaAtual.getPoder(),progressBar,status);
					}
					if(bimestre==14){
						remessaContabil.salvarBimestralConsolidado(caminho, remessaAtual.getIdUnidadeGestora(), remessaAtual.getNomeUnidadeGestora(), remessaAtual.getPoder(),progressBar,status);
					}
				}	
			}else{
				progressBar.setValue(progressBar.getValue()+20);
			}
		}
	}
	
	/**
	 * Reads the InfoRemessa records at caminho and adds one ERRO message for each whose bimestre
	 * differs from the expected one; it returns true in all cases, so loading goes on and an empty
	 * list adds nothing.
	 */
	private boolean validaBimestreInfoRemessa(RemessaContabil remessaContabil, int bimestre,String caminho){
		List<InfoRemessa> lista = remessaContabil.controllerRemessa.lerXML(caminho, new InfoRemessa(), null);
		for (InfoRemessa remessaImportacao : lista) {
			if(remessaImportacao.getBimestre()!= bimestre){
				remessaContabil.setErros(new Mensagem("Validação", Mensagem.ERRO, "O Bimestre da Unidade Gestora informada no arquivo XML não é igual ao da que está sendo utilizada para envio dos arquivos."+
																				"\nBimestre na Chave:"+bimestre+"\nBimestre no InfoRemessa:"+remessaImportacao.getBimestre()
						));
			}
		}
		return true;
	}

	/**
	 * Budget accounts load before the chart of accounts; the boolean result of the first call is
	 * not used, so the chart loads either way.
	 */
	public void cargaInicialSicap(JProgressBar progressBarDetalhado, JLabel status,RemessaContabil remessaContabil) throws IOException, ValidationException{
		status.setText("Lendo contas do Servidor!");
		obterContaOrcamentariaServer(remessaContabil, progressBarDetalhado, status);
		obterPlanoContasServer(remessaContabil, progressBarDetalhado, status);
	}
	
	/**
	 * Clears the stored chart, inserts the web service list with progress on the detail bar, and
	 * reports a shortfall when fewer rows are stored than were received.
	 */
	public void obterPlanoContasServer(RemessaContabil remessaContabil, JProgressBar progressBarDetalhado, JLabel status) throws IOException, ValidationException{
		List<ContaContabil> planoContas = DadosWebService.getPlanoDeContas();
		status.setText("Verificando Plano de Contas...");
		ContaContabilController contasCb= new ContaContabilController();

		contasCb.setProgressBar(progressBarDetalhado);
		contasCb.zerarDados();
		
		progressBarDetalhado.setVisible(true);
		status.setText("Lendo Plano de Contas...("+planoContas.size()+" Registros)");
		contasCb.incluir(planoContas);
		progressBarDetalhado.setVisible(false);
		
		if(SicapFactory.isModoDebug()){
			System.out.println("ContasOrcamentariasPOS| qtdDb:"+contasCb.lista().size()+" leituraXML:"+planoContas.size());
		}
		
		// A shortfall adds one message per error the controller listed, then a summary with both
		// counts.
		if(contasCb.lista().size()< planoContas.size()){
	
			for (Mensagem erro : contasCb.listaErros) {
				remessaContabil.setErros(new Mensagem("Carga Inicial", Mensagem.ERRO, "Plano de Contas: "+erro));
			}
			remessaContabil.setErros(new Mensagem("Carga Inicial", Mensagem.ERRO, "Não foi inserido todas as contas contábeis (Plano de Contas) durante a carga inicial. "+
					"Tente fazer a analise novamente. caso persista o erro, feche o analisador e tente novamente.(Qtd inserida:"+contasCb.lista().size()+ "| Qtd Xml:"+planoContas.size()+")"));
		}
		
		planoContas = null;
	}

	/**
	 * Same steps as obterPlanoContasServer for budget accounts, but returns false when fewer rows
	 * are stored than were received.
	 */
	public boolean obterContaOrcamentariaServer(RemessaContabil remessaContabil, JProgressBar progressBarDetalhado, JLabel status) throws IOException, ValidationException{
		List<ContaOrcamentaria> contasOrcamentarias = DadosWebService.getContasOrcamentarias();
		
		status.setText("Verificando as Contas Orçamentarias...");
		ContaOrcamentariaController contasOc = new ContaOrcamentariaController();
		contasOc.zerarDados();
		progressBarDetalhado.setVisible(true);
		status.setText("Lendo contaOrcamentaria...("+contasOrcamentarias.size()+" Registros)");
		contasOc.incluir(contasOrcamentarias);
		progressBarDetalhado.setVisible(false);
		
		if(SicapFactory.isModoDebug()){
			System.out.println("ContasOrcamentariasPOS| qtdDb:"+contasOc.lista().size()+" leituraXML:"+contasOrcamentarias.size());
		}

		if(contasOc.lista().size()< contasOrcamentarias.size()){
	
			for (Mensagem erro : contasOc.listaErros) {
				remessaContabil.setErros(new Mensagem("Carga Inicial", Mensagem.ERRO, "ContaOrcamentaria: "+erro));
			}
			remessaContabil.setErros(new Mensagem("Carga Inicial", Mensagem.ERRO, "Não foi inserido todas as contas orcamentarias durante a carga inicial. "+
					"Tente fazer a analise novamente. caso persista o erro, feche o analisador e tente novamente.(Qtd inserida:"+contasOc.lista().size()+ "| Qtd Xml:"+contasOrcamentarias.size()+")"));
			return false;
		}
		
		contasOrcamentarias = null;
		return true;
	}
	
	/**
	 * Sorts the list in place, so the caller's list keeps the new order.
	 */
	private void sortMensagemByTipo(List<Mensagem> erros){
		Collections.sort(erros, new Comparator<Mensagem>() {
			@Override
			public int compare(Mensagem o1, Mensagem o2) {
				return o2.getTipo().compareTo(o1.getTipo());
			}
		});
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// The expected modifier mask depends on the operating system: Ctrl+Alt on Mac OS X,
		// Ctrl+Shift elsewhere.
		String osName = System.getProperty("os.name"); 
		
		boolean isOSX= osName.startsWith("Mac OS X");
		int modifiers=0;
		if(isOSX){
			modifiers=KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK;
		}else{
			modifiers=KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK;
		}
		
		// The modifier mask must match exactly, so pressing any extra modifier with C does
		// nothing; the listener is registered on the table and the scroll pane in onLoad.
		if(e.getModifiers() == modifiers && e.getKeyCode() == KeyEvent.VK_C )
		{
			TerminalJPQLController.main(null);
		}		
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

}
