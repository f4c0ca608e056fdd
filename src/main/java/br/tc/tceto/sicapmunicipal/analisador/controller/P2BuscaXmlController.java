/*
 * Swing wizard page that takes an authorization key, checks it with the server through Remessa,
 * and lets the user choose a folder of XML files before next() approves the step.
 * actionValidaChave sets chave, remessa and valida and saves the remessa with criaXML; the folder
 * button sets the static localArquivos; next() reads the saved remessa back, compares it with the
 * XML header and the file list, and writes it again with the folder path. The radio buttons switch
 * the global SicapFactory revalidar flag, and next() skips every folder check while it is set.
 * Editing the key clears valida, so the key must be validated again before next() can pass.
 */
package br.tc.tceto.sicapmunicipal.analisador.controller;

import br.tc.tceto.sicapmunicipal.analisador.application.ApplicationException;
import br.tc.tceto.sicapmunicipal.analisador.model.Remessa;
import br.tc.tceto.sicapmunicipal.analisador.util.Atualizador;
import br.tc.tceto.sicapmunicipal.analisador.view.P2BuscaXmlView;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.controller.InfoRemessaController;
import br.tc.tceto.sicapmunicipal.framework.model.DefaultEntity;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.util.Envio;
import br.tc.tceto.sicapmunicipal.framework.util.Geral;
import br.tc.tceto.sicapmunicipal.framework.validation.Validation;
import br.tc.tceto.sicapmunicipal.framework.validation.ValidationException;
import br.tc.tceto.sicapmunicipal.wizard.controller.WizardPage;
import br.tc.tceto.sicapmunicipal.wizard.util.JDialogProgressBar;
import br.tc.tceto.sicapmunicipal.wizard.util.MyProcess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.io.FileUtils;

public class P2BuscaXmlController extends P2BuscaXmlView implements WizardPage, KeyListener {
	private static final long serialVersionUID = -6865055132643051168L;
    /**
     * Shared static folder path; it stays "" until a folder is chosen, and getTamanhoXmls and
     * next() treat "" as no folder.
     */
    public static String localArquivos = "";
    /**
     * Built by valida(); next() blocks while it is non-empty and revalidar is off.
     */
    public static String mensagemValidaArquivosEnviados = "";
    public int bimestre = 0;
    /**
     * True only after a successful key check; any edit to the key field sets it back to false.
     */
    private boolean valida = false;
    /**
     * Trimmed key from the last validation; next() copies it into the remessa it saves.
     */
    private String chave;
    private JFileChooser arquivo = new JFileChooser();
    /**
     * Last reply from validaChaveRemessa; the reanalyse listener reads its signature count.
     */
    private Remessa remessa = null;
   
    
    public static int getTamanhoXmls() throws ApplicationException {
	if (!localArquivos.isEmpty()) {
	    File pasta = new File(localArquivos);
	    // Integer division truncates to whole megabytes, so a folder of 5,500,000 bytes gives 5
	    // and anything under 1 MiB gives 0.
	    return (int) (FileUtils.sizeOfDirectory(pasta)/1024/1024);
	}else {
	    throw new ApplicationException("Arquivos de xml não encontrados! Os arquivos devem ser selecionados antes.");
	}
	   
    }

    public P2BuscaXmlController() {      

        radioAnalisar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
        	actionAnalisar();
	    }
	});
        
        radioReanalisar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                
        	// Reanalysis is blocked only when a key has been checked and has fewer than three
        	// signatures; with no checked key it is allowed straight away.
        	if((remessa!=null) && (remessa.getQtdAssinaturas()<3)){
        	    if(SicapFactory.isModoDebug()) {
        		JOptionPane.showMessageDialog(null, "O sistema esta em modo Debug, então o analisador ira tentar baixar o que está disponível no servidor para reanálise.\n"+
		                "Certifique-se que a remessa foi mesmo enviada...\nQuantidade Assinaturas:"+ remessa.getQtdAssinaturas()+
		                "\nRemessa:"+remessa.getBimestre(), "Validação", JOptionPane.INFORMATION_MESSAGE);
        		actionReanalisar();
        	    }else {
        		JOptionPane.showMessageDialog(null, "A remessa não está disponível no servidor para reanálise.\n"+
			                "Apenas Remessas assinadas(3 assinaturas) podem ser reanalisadas.",
			                 "Validação", JOptionPane.INFORMATION_MESSAGE);
        		// Clicking the analyse radio runs actionAnalisar, which turns the folder controls
        		// back on and clears the revalidar flag.
        		radioAnalisar.doClick();
        	    }        	    
        	}else {
        	    actionReanalisar();
        	}
        	
            }
        });        

        buttonValidaChave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
        	actionValidaChave();
	    }
	});

        final WizardPage parent = this;
        buttonProcurar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
        	String tempLocal = escolherArquivo();
        	// escolherArquivo returns "" on cancel, so the previous folder stays in use.
        	localArquivos = tempLocal.isEmpty() ? localArquivos : tempLocal;

        	labelPasta.setText("Pasta: " + localArquivos);

        	JDialogProgressBar j = new JDialogProgressBar(new MyProcess() {

                    // Runs inside the progress dialog and fills the table with one row per .xml
                    // entry; all columns except the file name hold fixed values.
                    public void execute(JProgressBar progressBar, JProgressBar progressBarDetalhado, JLabel status) {
                	status.setText("Analisando arquivos XML's");
                	if (localArquivos.isEmpty()) {
                	    progressBar.setValue(100);
                	} else {
                	    DefaultTableModel model = (DefaultTableModel) table.getModel();
                	    // Clears the rows left from an earlier scan so that choosing the folder
                	    // again does not duplicate them.
                	    Geral.limpaTabelaDados(model);
                	    try {
                		Thread.sleep(1);
                		File pasta = new File(localArquivos);
                		String[] children = pasta.list();
                		if (children != null && children.length > 0) {
                		    for (int i = 0; i < children.length; i++) {
                			// Get filename of file or directory
                			String filename = children[i];

                			if (filename.toLowerCase().endsWith(".xml")) {
                			    model.addRow(new String[] { filename, "Municipio Exemplo", "2013", "Orçamento", "Sim",
                				    "Sim" });
                			    // The percentage counts every entry, XML or not. With four entries
                			    // and an XML file at index 1 the bar shows 50, and it stays below
                			    // 100 when the last entry is not XML.
                			    int percentual = (i + 1) * 100 / children.length;
                			    progressBar.setValue(percentual);
                			}
                		    }
                		}
                	    } catch (InterruptedException e) {
                		e.printStackTrace();
                	    }
                	}
                    }
                });
        	j.getProgressBarDetalhado().setVisible(false);
        	j.start(j, parent);
            }

        });

        textFieldChave.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
        	limparDados();
            }

            public void removeUpdate(DocumentEvent e) {
        	limparDados();
            }

            public void insertUpdate(DocumentEvent e) {
        	limparDados();
            }

            // Any change to the key text goes through here, so a key that was already validated
            // must be checked again before next() accepts it.
            public void limparDados() {
        	valida = false;
        	textFieldGestor.setText("");
        	textFieldUnidadeGestora.setText("");
            }
        });

        textFieldChave.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		// Pressing Enter only clears the gestor fields; it does not validate the key.
		textFieldGestor.setText("");
		textFieldUnidadeGestora.setText("");

	    }
	});

    }
    
    
    /**
     * Returns "" when the dialog is cancelled; the last folder is then kept.
     */
    public static String escolherArquivo() {
        // The chooser opens at the last saved folder, and only an approved choice replaces that
        // saved folder.
        String ultimaPasta = Geral.verUltimaPasta();
        JFileChooser arquivo = new JFileChooser();
        arquivo.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        arquivo.setCurrentDirectory(new File(ultimaPasta));
        String caminhoArquivo;
        if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
            caminhoArquivo = arquivo.getSelectedFile().getPath();
            Geral.salvarUltimaPasta(caminhoArquivo);
        } else {
            caminhoArquivo = "";
        }

        return caminhoArquivo;
    }
    
    
    public void valida(Remessa remessa) {
	// Reset at the start so that an earlier run's message never carries over into next().
	mensagemValidaArquivosEnviados = "";
	File pasta = new File(localArquivos);
	String[] children = pasta.list();
	try {
	    // With no folder, the error dialog is shown and the method still goes on; pasta.list()
	    // then usually gives null, and the message stays empty.
	    SicapFactory.tamanhoXmls = getTamanhoXmls();
	} catch (ApplicationException e) {
	    e.printStackTrace();
	    JOptionPane.showMessageDialog(this, e.getMessage(), "Arquivos XMLs", JOptionPane.ERROR_MESSAGE);
	} 
	List<String> arquivosEnviados = new ArrayList<String>();
	List<String> arquivosNaoAceitos = new ArrayList<String>();
	
	if (children != null) {
	    for (int i = 0; i < children.length; i++) {
		String filename = children[i];
		if (filename.toLowerCase().endsWith(".xml")) {
		    // Cuts off the last four characters, so both "dados.xml" and "dados.XML" become
		    // "dados".
		    arquivosEnviados.add(filename.substring(0, filename.length() - ".xml".length()));		    
		}
	    }
	    
	    // Both calls use the bimestre of the remessa read from disk. The first returns names that
	    // are not accepted; the second replaces the list with the required files that are missing,
	    // which is what the message below reports.
	    arquivosNaoAceitos = Validation.verificaArquivosNaoAceitos(arquivosEnviados, remessa.getBimestre());
	    arquivosEnviados = Validation.validaObrigatorio(arquivosEnviados, remessa.getBimestre());
	    
	    if (arquivosEnviados.size() > 0) {
		mensagemValidaArquivosEnviados = "Arquivos obrigatórios não enviados: \n";
		for (String arquivo : arquivosEnviados) {
		    mensagemValidaArquivosEnviados += arquivo + ";\n";
		}
	    }
	    
	    if (arquivosNaoAceitos.size() > 0) {
		// Uses += so that the list of unrecognized files follows any list of missing files in the
		// same dialog.
		mensagemValidaArquivosEnviados +="\nAPENAS os arquivos obrigatórios devem ser enviados.\nFavor remover os Arquivos não reconhecidos detectados:\n\n";
		for (String arquivo : arquivosNaoAceitos) {
		    mensagemValidaArquivosEnviados += arquivo + ";\n";
		}
	    }	    
	}	
    }

    public void back() {
    }

    public void help() {
    }
    
    public String getTitle(){
	return "Seleção de Arquivos XML's"; 
    }

    public br.tc.tceto.sicapmunicipal.wizard.util.Validation next() {
	// When an update is found, the page stays unapproved and none of the checks below run.
	if(Atualizador.buscarAtualizacao()) {
	    return br.tc.tceto.sicapmunicipal.wizard.util.Validation.UNAPPROVED;
	}

	Remessa remessa = new Remessa();
	// Reads back the remessa that actionValidaChave saved with criaXML, so a key must have been
	// validated earlier for its data to be present.
	remessa = remessa.lerXML();
	InfoRemessa i = new InfoRemessa();
	i.setExercicio(remessa.getExercicio());
	i.setBimestre(remessa.getBimestre());
	i.setIdUnidadeGestora(remessa.getIdUnidadeGestora());
	i.setNomeUnidadeGestora(remessa.getNomeUnidadeGestora());
	i.setChave(remessa.getChave());
	// Publishes the key's exercise, bimestre and unidade gestora as the current remessa info,
	// before any of the checks below run.
	DefaultEntity.setInfoRemessaAtual(i);

	// The XML header is checked against the remessa read back from disk. It must match on unidade
	// gestora, exercício and bimestre, or the page stays unapproved. With no folder chosen the
	// empty-folder message below tells so.
	if (!SicapFactory.isRevalidar() && !localArquivos.isEmpty()) {
	    // Fills mensagemValidaArquivosEnviados, which is checked further down after the key check.
	    valida(remessa);

	    InfoRemessa inforemessa = null;
	    try {
		inforemessa = InfoRemessaController.getInfoRemessaXML(localArquivos + System.getProperty("file.separator"));
	    } catch (ValidationException e) {
		JOptionPane.showMessageDialog(this, "Não foi possível encontrar os arquivos XML.", "Validação", JOptionPane.ERROR_MESSAGE);
		return br.tc.tceto.sicapmunicipal.wizard.util.Validation.UNAPPROVED;
	    }

	    if (inforemessa == null) {
		JOptionPane.showMessageDialog(this, "Não foi possível encontrar os arquivos XML.", "Validação", JOptionPane.ERROR_MESSAGE);
		return br.tc.tceto.sicapmunicipal.wizard.util.Validation.UNAPPROVED;
	    }

	    if (!inforemessa.getIdUnidadeGestora().equals(remessa.getIdUnidadeGestora())) {
		JOptionPane.showMessageDialog(this, "A Unidade Gestora é Inválida!. A chave utilizada tem sua Unidade Gestora diferente dos arquivos XML. \n Chave = "
			+ remessa.getIdUnidadeGestora() + " \n Xml.. = " + inforemessa.getIdUnidadeGestora(), "Validação", JOptionPane.ERROR_MESSAGE);
		return br.tc.tceto.sicapmunicipal.wizard.util.Validation.UNAPPROVED;
	    }

	    // Exercicio and bimestre are compared with != while the unidade gestora id uses equals().
	    if (inforemessa.getExercicio() != remessa.getExercicio()) {
		JOptionPane.showMessageDialog(this, "A chave é Inválida!. A chave utilizada tem seu exercício diferente dos arquivos XML. \n Chave = "
			+ remessa.getExercicio() + " \n Xml.. = " + inforemessa.getExercicio(), "Validação", JOptionPane.ERROR_MESSAGE);
		return br.tc.tceto.sicapmunicipal.wizard.util.Validation.UNAPPROVED;
	    }

	    if (inforemessa.getBimestre() != remessa.getBimestre()) {
		JOptionPane.showMessageDialog(this, "O Bimestre é Inválido!. A chave utilizada tem o seu bimestre diferente dos arquivos XML. \n Chave = "
			+ remessa.getBimestre() + " \n Xml.. = " + inforemessa.getBimestre(), "Validação", JOptionPane.ERROR_MESSAGE);
		return br.tc.tceto.sicapmunicipal.wizard.util.Validation.UNAPPROVED;
	    }

	}

	// next() checks in this order: the key, then the file-set message from valida(), then an empty
	// folder. In revalidar mode the file checks are skipped.
	if (!valida) {
	    JOptionPane.showMessageDialog(this, "Chave de autorização informada é inválida.", "Validação", JOptionPane.ERROR_MESSAGE);
	    return br.tc.tceto.sicapmunicipal.wizard.util.Validation.UNAPPROVED;
	}

	if (!SicapFactory.isRevalidar() && !mensagemValidaArquivosEnviados.isEmpty()) {
	    JOptionPane.showMessageDialog(this, mensagemValidaArquivosEnviados, "Validação", JOptionPane.ERROR_MESSAGE);
	    return br.tc.tceto.sicapmunicipal.wizard.util.Validation.UNAPPROVED;
	}

	if (SicapFactory.isRevalidar() == false && localArquivos.isEmpty()) {
	    JOptionPane.showMessageDialog(this, "Não foi selecionado nenhum arquivo XML.", "Validação", JOptionPane.ERROR_MESSAGE);
	    buttonProcurar.requestFocus();
	    return br.tc.tceto.sicapmunicipal.wizard.util.Validation.UNAPPROVED;
	}

	// The key and folder are stored only after every check passes, and the remessa is saved again
	// so that later steps see both.
	remessa.setChave(chave);
	remessa.setCaminhoArquivo(localArquivos);
	Envio.criaDiretorioBasico(remessa.getExercicio());
	remessa.criaXML();

	if (SicapFactory.isRevalidar()) {
	    JOptionPane.showMessageDialog(null, "Iniciando validação em testes de remessas já enviadas.\n" + "Remessa:" + remessa.getBimestre(), "Validação",
		    JOptionPane.INFORMATION_MESSAGE);
	}

	// WARNING is the only result that lets the wizard go on from this method.
	return br.tc.tceto.sicapmunicipal.wizard.util.Validation.WARNING;
    }

    public br.tc.tceto.sicapmunicipal.wizard.util.Validation onLoad() {
	textFieldChave.requestFocus();
	// Registers this page as key listener on each component so that the test-key shortcut in
	// keyReleased works wherever the focus is.
	textFieldChave.addKeyListener(this);
	textFieldGestor.addKeyListener(this);
	textFieldUnidadeGestora.addKeyListener(this);
	table.addKeyListener(this);
	scrollPane.addKeyListener(this);
	buttonProcurar.addKeyListener(this);
	buttonValidaChave.addKeyListener(this);
	radioAnalisar.addKeyListener(this);
	radioReanalisar.addKeyListener(this);
	return br.tc.tceto.sicapmunicipal.wizard.util.Validation.APPROVED;
    }

    /**
     * Turns off folder selection and sets the global revalidar flag, which makes next() skip the
     * XML header and file checks.
     */
    private void actionReanalisar() {
	buttonProcurar.setEnabled(false);
	jLabelSelecioneDiretorio.setEnabled(false);
	labelPasta.setEnabled(false);
	table.setEnabled(false);
	SicapFactory.setRevalidar(true);
	labelRemessaDetalhe.setText("O xml da remessa será carregada do servidor para reanálise.");

    }

    private void actionAnalisar() {
	buttonProcurar.setEnabled(true);
	jLabelSelecioneDiretorio.setEnabled(true);
	labelPasta.setEnabled(true);
	table.setEnabled(true);
	SicapFactory.setRevalidar(false);
	labelRemessaDetalhe.setText("É obrigatório carregar os xml's da remessa." );

    }

    private void actionValidaChave() {
	chave = textFieldChave.getText().trim();
	// Reset on every check so that a test key does not leave test mode on for the next key.
	Remessa.modoAplicacaoTeste = false;
	
	// A key with a dash and exactly 21 characters is treated as a test key; Remessa reads this
	// static flag.
	if(chave.contains("-") && chave.length()==21) {
	    Remessa.modoAplicacaoTeste = true;
	}

	// A 23-character dashed key whose last character is r or R is rejected here, before any server
	// call.
	if(chave.contains("-") && (chave.length()==23) && chave.substring(22).equalsIgnoreCase("r")) {
	    JOptionPane.showMessageDialog(null, "Chave de autorização informada é inválida.", "Validação", JOptionPane.ERROR_MESSAGE);
	    return;
	}
	
	if (chave.isEmpty()) {
	    JOptionPane.showMessageDialog(
		    null,
		    "Para usar o sistema, primeiro digite uma chave valida no campo a esquerda.\n" + "A chave pode ser obtida no sistema do SICAP na pagina do TCE.",
		    "Validação", JOptionPane.INFORMATION_MESSAGE);
	} else {
	    // A null reply means the key was refused; otherwise the opcao and exercicio fields choose
	    // the message shown below.
	    remessa = Remessa.validaChaveRemessa(chave, true);
	    
	    // This check runs before valida and the gestor fields are reset. An older exercise
	    // therefore returns with the previous state still set, and it skips the closing
	    // radioAnalisar click. A reply that holds only an opcao (exercicio 0) goes on to the
	    // opcao messages below.
	    if (remessa != null && remessa.getExercicio() != 0 && remessa.getExercicio() < 2025) {
		JOptionPane.showMessageDialog(null, "Essa versão do Analisador é apenas para exercícios a partir de 2025.", "Validação", JOptionPane.ERROR_MESSAGE);
		return;
	    }

	    valida = false;
	    textFieldGestor.setText("");
	    textFieldUnidadeGestora.setText("");

	    if (remessa != null) {
		// Signed and queued replies are checked before the exercicio 0 case, so a reply with one
		// of these options gets its own message even when exercicio is 0.
		if (remessa.getOpcao() != null && remessa.getOpcao().equalsIgnoreCase("assinada")) {
		    JOptionPane.showMessageDialog(null, "A remessa já foi assinada pelo gestor, não é possivel enviar novamente...", "Validação", JOptionPane.INFORMATION_MESSAGE);
		} else if (remessa.getOpcao() != null && remessa.getOpcao().equalsIgnoreCase("fila")) {
		    JOptionPane.showMessageDialog(null, "Não é possível validar esta chave enquanto não tiver sido processado o envio anterior da mesma remessa.",
			    "Validação", JOptionPane.INFORMATION_MESSAGE);
		} else if (remessa.getExercicio() == 0) {
		    JOptionPane.showMessageDialog(null, "Chave de autorização informada já foi utilizada.", "Validação", JOptionPane.INFORMATION_MESSAGE);
		} else {
		    // Accepts exercises after 2020, except 2021 with bimestre 3 or below; for example,
		    // 2021 with bimestre 4 passes.
		    if (remessa.getExercicio() > 2020 && (remessa.getExercicio() != 2021 || remessa.getBimestre() > 3)) {

			// Saves the remessa so that next() can read it back with lerXML.
			remessa.criaXML();
			SicapFactory.setRevalidar(false);
			textFieldGestor.setText(remessa.getResponsavel());
			textFieldUnidadeGestora.setText(remessa.getNomeUnidadeGestora());
			buttonProcurar.requestFocus();
			labelExercicio.setText("" + remessa.getExercicio());
			labelRemessa.setText(remessa.getRotuloRemessa());
			valida = true;
			
			SicapFactory.verificaModoDebug();
			   
			
			// Outside debug mode the reanalyse radio is enabled only when the remessa has exactly
			// three signatures.
			if(!SicapFactory.isModoDebug()) {
			    if(remessa.getQtdAssinaturas()==3) {
				radioReanalisar.setEnabled(true);
			    }else {
				radioReanalisar.setEnabled(false);
			    }
			}else {
			    System.out.println("ModoDebug:"+SicapFactory.isModoDebug());
			    radioReanalisar.setEnabled(true);
			}

		    } else {
			JOptionPane
				.showMessageDialog(
					null,
					"Chave Inválida! Esta versão do SICAP se aplica a partir da 4a remessa de 2021. As versões anteriores do SICAP estão disponíveis no site do TCE (http://www.https://www.tribunal.example/).",
					"Validação", JOptionPane.INFORMATION_MESSAGE);
		    }
		}
	    } else {
		// The test-mode flag set above only changes the wording of the rejection.
		if (Remessa.modoAplicacaoTeste) {
		    JOptionPane.showMessageDialog(null,
			    "Chave de autorização informada é inválida.\n" + "Uma chave de teste deve ter antes uma chave real gerada no sistema.", "Validação",
			    JOptionPane.ERROR_MESSAGE);
		} else {
		    JOptionPane.showMessageDialog(null, "Chave de autorização informada é inválida.", "Validação", JOptionPane.ERROR_MESSAGE);
		}
	    }
	}
	
	// Reached on every path except the two early returns, and it always puts the page back in
	// analysis mode with revalidar off.
	radioAnalisar.doClick();

    }

    public void keyTyped(KeyEvent e) {

    }

    public void keyPressed(KeyEvent e) {

    }

    public void keyReleased(KeyEvent e) {
	// O atalho muda conforme o sistema seja Mac OS X ou nao
	String osName = System.getProperty("os.name");
	boolean isOSX = osName.startsWith("Mac OS X");

	// The modifiers are compared for equality, so pressing any extra modifier key stops the
	// shortcut from matching.
	int modifiers = 0;
	if (isOSX) {
	    modifiers = KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK;
	} else {
	    modifiers = KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK;
	}

	// Ctrl+Shift+C, or Ctrl+Alt+C on Mac OS X, fills the key field from the XML files in the
	// chosen folder.
	if (e.getModifiers() == modifiers && e.getKeyCode() == KeyEvent.VK_C) {
	    carregaChaveTesteRemessa();
	}

    }

    private void carregaChaveTesteRemessa() {
	String barra = System.getProperty("file.separator");
	InfoRemessaController c = new InfoRemessaController();
	String caminho = localArquivos + barra;
	// Reads the header info from the chosen folder; if no folder was chosen, the path is just the
	// separator.
	List<InfoRemessa> lista = c.lerXML(caminho, new InfoRemessa(), null);
	if (lista != null && lista.size() > 0 && lista.get(0) != null) {
	    // Builds the key as idUnidadeGestora-exercicio-bimestre from the first entry; the user
	    // still has to press the validate button.
	    textFieldChave.setText(lista.get(0).getIdUnidadeGestora() + "-" + lista.get(0).getExercicio() + "-" + lista.get(0).getBimestre());
	}

    }

}
