/*
 * Holds one submission period of a managed unit: its ids and names, exercise year, period number,
 * branch code, period option, person in charge and signature count. validaChaveRemessa turns an
 * access key into a Remessa, either locally from a test-key pattern or through the remote
 * authentication service. The main constructor derives the period label and the RREO and hearing
 * markers, while setBimestre derives the RGF label. The object is saved as xml/remessa.xml through
 * Model, and the static helpers delete or copy the listed working XML files.
 */
package br.tc.tceto.sicapmunicipal.analisador.model;

import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.framework.service.AutenticacaoService;
import br.tc.tceto.sicapmunicipal.framework.service.model.Autenticacao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

public class Remessa extends Model<Remessa> {
   
    /**
     * Shared by zerarArquivos and salvarRemessa, so a name added to or removed from this list
     * changes what both delete and copy.
     */
    public static final List<String> arquivos = new ArrayList<String>(Arrays.asList("audienciapublica.xml", "publicacaorgf.xml", "publicacaorreo.xml","remessa.xml"));
    public static boolean modoAplicacaoTeste = false;
    
    private String caminhoArquivo;
    private String chave;
    private int exercicio;
    private int bimestre;
    private String idUnidadeGestora;
    private String nomeUnidadeGestora;
    
    /**
     * Returns null when a test key ends in anything but a digit from 0 to 8, when the service call
     * throws, or when the server answer fits neither accepted case. With aceitaTeste true, chave
     * must not be null.
     */
    public static Remessa validaChaveRemessa(String chave, boolean aceitaTeste) {
    	int bimestre = -1;
    	int poder = -1;
    	
    	//condição para modo de teste
    	if(aceitaTeste && (chave.toLowerCase().contains("prefeitura") || chave.toLowerCase().startsWith("c\u00e2mara") || chave.toLowerCase().startsWith("camara") || chave.toLowerCase().startsWith("fundo"))) {
    		// Drops the final period digit and uppercases the rest: "prefeitura3" gives unit
    		// "PREFEITURA", branch 1 and period 3.
    		String unidade = chave.substring(0, chave.length() - 1).toUpperCase();
    		if(chave.toLowerCase().startsWith("prefeitura")) {
    			poder = 1;
    		} else if(chave.toLowerCase().startsWith("c\u00e2mara") || chave.toLowerCase().startsWith("camara")) {
    			poder = 2;
    		} else {
    			poder = 5;
    		}
    		if(poder > 0) {
	        	switch (chave.charAt(chave.length() - 1)) {
				case '0':
					bimestre = 0;
		        	break;
				case '1':
					bimestre = 1;
		        	break;
				case '2':
					bimestre = 2;
		        	break;
				case '3':
					bimestre = 3;
		        	break;
				case '4':
					bimestre = 4;
		        	break;
				case '5':
					bimestre = 5;
		        	break;
				case '6':
					bimestre = 6;
					break;
				case '7':
					bimestre = 7;
	    	    	break;
				case '8':
					bimestre = 8;
					break;
				default:
					return null;
				}
	        	if(bimestre != -1){
	        		//retorna objeto emulado
	       			return new Remessa("00000000000000", bimestre, 2013, unidade + " de Tocantins", poder, "Q", "Fernando Pessoa", 0, "", false);
	       		}
    		}
    	}
    	//chamada para validar a chave no servidor
    	Autenticacao autenticacao = null;
    	try {
    		// A failure here is only printed; autenticacao stays null and the method returns null.
    		autenticacao = AutenticacaoService.getInstance().validarChave(chave);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	if(autenticacao != null) {
    		// A server answer with a period gives a full Remessa. An answer without a period but
    		// with an opcao longer than one character gives a Remessa carrying only that opcao.
    		// Both cases set SicapFactory's retransmission flag to false first.
    		if(autenticacao.getBimestre() != null) {
    			SicapFactory.setRetransmicao(false);
    			return new Remessa(autenticacao.getIdUnidadeGestora(), autenticacao.getBimestre(), autenticacao.getExercicio(), 
						autenticacao.getNomeUnidadeGestora(), autenticacao.getPoder(), autenticacao.getOpcao(),
						autenticacao.getResponsavel(), autenticacao.getQuantidadeAssinaturas(), autenticacao.getTipo(),
						autenticacao.isEhUnidadeFilhaPrincipal());
    		} else if(autenticacao.getOpcao() != null && autenticacao.getOpcao().length() > 1) {
    			SicapFactory.setRetransmicao(false);
    			return new Remessa(autenticacao.getOpcao());
    		}
    	}
    	return null;
    }
    
    public Remessa() {
		super();
	}
    
    /**
     * Sets only opcao. The label stays null, the names stay null and verificaSeRreoAudiencia is
     * not run.
     */
    public Remessa(final String opcao) {
    	this.opcao = opcao;
    }
    
	public Remessa(String idUnidadeGestora, int bimestre, int exercicio, String nomeUnidadeGestora, int poder, 
			String opcao, String responsavel, int qtdAssinaturas, String tipo, boolean ehUnidadeFilhaPrincipal) {
		// Assigned first because verificaSeRreoAudiencia, called at the end, reads it.
		this.ehUnidadeFilhaPrincipal = ehUnidadeFilhaPrincipal;
		if(ehUnidadeFilhaPrincipal) {
			nomeUnidadeGestoraMae = "prefeitura municipal";
		}
    	this.idUnidadeGestora = idUnidadeGestora;
    	this.nomeUnidadeGestora = nomeUnidadeGestora;
    	this.poder = poder;
    	this.opcao = opcao;
    	this.responsavel = responsavel;
    	this.exercicio = exercicio;
    	// Assigned directly and not through setBimestre, so bimestreRGF stays "" after
    	// construction.
    	this.bimestre = bimestre;
    	this.qtdAssinaturas = qtdAssinaturas;
    	this.tipo = tipo;
    	
    	// The label depends on the period number: 0 gives "Orçamento", 4 gives "4 - Abril", 13
    	// gives "Ordenador", 14 gives "Consolidado", and any other value such as 15 gives "15o
    	// Bimestre".
    	switch (bimestre) {
		case 0:
			this.rotuloRemessa = "Or\u00e7amento";
			break;
		case 1:
			this.rotuloRemessa = bimestre + " - Janeiro";
			break;
		case 2:
			this.rotuloRemessa = bimestre + " - Fevereiro";
			break;
		case 3:
			this.rotuloRemessa = bimestre + " - Mar\u00e7o";
			break;
		case 4:
			this.rotuloRemessa = bimestre + " - Abril";
			break;
		case 5:
			this.rotuloRemessa = bimestre + " - Maio";
			break;
		case 6:
			this.rotuloRemessa = bimestre + " - Junho";
			break;
		case 7:
			this.rotuloRemessa = bimestre + " - Julho";
			break;
		case 8:
			this.rotuloRemessa = bimestre + " - Agosto";
			break;
		case 9:
			this.rotuloRemessa = bimestre + " - Setembro";
			break;
		case 10:
			this.rotuloRemessa = bimestre + " - Outubro";
			break;
		case 11:
			this.rotuloRemessa = bimestre + " - Novembro";
			break;
		case 12:
			this.rotuloRemessa = bimestre + " - Dezembro";
			break;
		case 13:
			this.rotuloRemessa = "Ordenador";
			break;
		case 14:
			this.rotuloRemessa = "Consolidado";
			break;
		default:
			this.rotuloRemessa = bimestre + "o Bimestre";
			break;
		}
    	
    	// Must stay last, after bimestre and ehUnidadeFilhaPrincipal are set.
    	verificaSeRreoAudiencia();
    }
    
    /**
     * Only even periods from 2 to 12 are touched. For example, period 4 on a principal child unit
     * sets rreo to "rreo" and the hearing marker, while period 4 on any other unit clears both.
     * Period 3 leaves them as they were. It returns false only when that block throws, after
     * showing a dialog.
     */
    public boolean verificaSeRreoAudiencia() {
    	
    	if((bimestre > 1 && bimestre <= 12) && bimestre % 2 == 0) {//se for bimestre par
			try {
				//unidade filha principal tem que enviar
				if(isEhUnidadeFilhaPrincipal()) {
					setRreo("rreo");
					setAudienciaPublica("audi\u00eancia");
					return true;
				}
				setRreo("");
				setAudienciaPublica("");
				return true;
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, "N\u00e3o foi possivel obter informa\u00e7\u00f5es no servidor sobre sua unidade(unidadeFilhaPrincipal), verifique sua conex\u00e3o com a internet e tente novamente.");
				System.out.println(e.getMessage());
				e.printStackTrace();
				return false;
			}
		}
    	return true;
    }
    
    private String bimestreRGF = "";
    private int poder;
	private String opcao;
	private String responsavel;
    private String rotuloRemessa;
	/**
	 * Starts as "" so that setBimestreRGF can lowercase it safely.
	 */
	private String nomeUnidadeGestoraMae = "";
	private String audienciaPublica = "";
    private String rreo = "";
    private int qtdAssinaturas = 0;
    private String tipo;
    private boolean chaveSimulada;
    private boolean ehUnidadeFilhaPrincipal;
    
	public String getNomeUnidadeGestoraMae() {
		return nomeUnidadeGestoraMae;
	}

	/**
	 * A null argument is ignored, which keeps the field non-null.
	 */
	public void setNomeUnidadeGestoraMae(String nomeUnidadeGestoraMae) {
		if(nomeUnidadeGestoraMae != null) {
			this.nomeUnidadeGestoraMae = nomeUnidadeGestoraMae;
		}
	}

	public String getRotuloRemessa() {
		return rotuloRemessa;
	}

	public void setRotuloRemessa(String rotuloRemessa) {
		this.rotuloRemessa = rotuloRemessa;
	}

	public int getPoder() {
		return poder;
	}

	public void setPoder(int poder) {
		this.poder = poder;
	}

	public String getOpcao() {
		return opcao;
	}

	public void setOpcao(String opcao) {
		this.opcao = opcao;
	}

	public String getResponsavel() {
		return responsavel;
	}

	public void setResponsavel(String responsavel) {
		this.responsavel = responsavel;
	}

	public String getCaminhoArquivo() {
		return caminhoArquivo;
	}
        
	public void setCaminhoArquivo(String caminhoArquivo) {
		this.caminhoArquivo = caminhoArquivo;
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public int getExercicio() {
		return exercicio;
	}

	public void setExercicio(int exercicio) {
		this.exercicio = exercicio;
	}

	public int getBimestre() {
		return bimestre;
	}

	/**
	 * Also recomputes bimestreRGF, which needs opcao and nomeUnidadeGestora to be non-null or it
	 * throws NullPointerException.
	 */
	public void setBimestre(int bimestre) {
		this.bimestre = bimestre;
		setBimestreRGF(bimestre);
	}

	public String getIdUnidadeGestora() {
		return idUnidadeGestora;
	}

	public void setIdUnidadeGestora(String idUnidadeGestora) {
		this.idUnidadeGestora = idUnidadeGestora;
	}

	public String getNomeUnidadeGestora() {
		return nomeUnidadeGestora;
	}

	public void setNomeUnidadeGestora(String nomeUnidadeGestora) {
		this.nomeUnidadeGestora = nomeUnidadeGestora;
	}

	public String getBimestreRGF() {
		return bimestreRGF;
	}

	/**
	 * Works from the bimestre field already stored, not from its argument. With option "q" in any
	 * case, period 6 gives "3o Quadrimestre" and period 5 gives "". With any other option, period
	 * 6 gives "2o Semestre" and period 4 gives "".
	 */
	public void setBimestreRGF(int bimestre) {
		if(opcao.equalsIgnoreCase("q")) { //quadrimestre
			if((this.bimestre % 2) == 0) {
				bimestreRGF = (this.bimestre / 2) + "o Quadrimestre";
			} else {
				bimestreRGF = "";
			}
		} else {
			if((this.bimestre % 3) == 0) {
				bimestreRGF = (this.bimestre / 3) + "o Semestre";
			} else {
				bimestreRGF = "";
			}
		}
		// Clears the label unless the unit name or its parent-unit name contains "prefeitura
		// municipal", or the unit name contains "mara municipal", which matches both the accented
		// and plain spellings. For example, "Fundo Municipal" with no parent name ends with "".
		if(!nomeUnidadeGestora.toLowerCase().contains("prefeitura municipal") && 
		   !nomeUnidadeGestoraMae.toLowerCase().contains("prefeitura municipal") && !nomeUnidadeGestora.toLowerCase().contains("mara municipal")) {
			bimestreRGF = "";
		}
	}

	/**
	 * Files that are not there are skipped, and the result of delete is not checked.
	 */
	public static void zerarArquivos() {
		for(String arquivo : arquivos) {
            File file = new File("xml//" + arquivo);
            if(file.exists()) {
            	file.delete();
            }
        }
	}

	/**
	 * Copies each existing file into xml/<exercicio>/<bimestre>/<idUnidadeGestora>/envio/. That
	 * folder must already exist, and the first error stops the remaining copies and is thrown.
	 */
	public void salvarRemessa() throws IOException {
		try {
			for(String arquivo : arquivos) {
	    		File arquivoOrigem = new File("xml//" + arquivo);
	    		File arquivoDestino = new File("xml//" + getExercicio() + "//" + getBimestre() + "//" + getIdUnidadeGestora() + "//envio//" + arquivo);
	    		// Source files that do not exist are skipped, so only the files present are
	    		// copied.
	    		if(arquivoOrigem.exists()) {
		    		try (InputStream in = new FileInputStream(arquivoOrigem);
		    				OutputStream out = new FileOutputStream(arquivoDestino)) {
		    		// Copies in 1 KB chunks and overwrites any file already in the destination.
		    		byte[] buffer = new byte[1024];
		    		 int tamanho;
		    		 while ( (tamanho = in.read(buffer)) > 0 ) {
		    		   out.write(buffer, 0, tamanho);
		    		 }
		    		}
	    		}
	    	}
		} catch(Exception e) {
			e.printStackTrace();
			// The error is printed and then thrown again, so the caller still sees the
			// IOException.
			throw e;
		}
	}
	
	public String getAudienciaPublica() {
		return audienciaPublica;
	}

	public void setAudienciaPublica(String audienciaPublica) {
		this.audienciaPublica = audienciaPublica;
	}

	public String getRreo() {
		return rreo;
	}

	public void setRreo(String rreo) {
		this.rreo = rreo;
	}

	public int getQtdAssinaturas() {
		return qtdAssinaturas;
	}

	public void setQtdAssinaturas(int qtdAssinaturas) {
		this.qtdAssinaturas = qtdAssinaturas;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public boolean isChaveSimulada() {
		return chaveSimulada;
	}

	public void setChaveSimulada(boolean chaveSimulada) {
		this.chaveSimulada = chaveSimulada;
	}

	public boolean isEhUnidadeFilhaPrincipal() {
		return ehUnidadeFilhaPrincipal;
	}

	/**
	 * Setting true also fills the parent-unit name, but setting false leaves any earlier
	 * parent-unit name in place.
	 */
	public void setEhUnidadeFilhaPrincipal(boolean ehUnidadeFilhaPrincipal) {
		this.ehUnidadeFilhaPrincipal = ehUnidadeFilhaPrincipal;
		if(ehUnidadeFilhaPrincipal) {
			nomeUnidadeGestoraMae = "prefeitura municipal";
		}
	}
	
}
