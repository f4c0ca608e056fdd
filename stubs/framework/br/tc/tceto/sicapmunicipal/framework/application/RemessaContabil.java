/*
 * Stand-in for the SICAP framework (not the maker's code): imports one bimestre's XML folder into
 * the local database and checks it, written from the analyser's calls. The layout is the
 * stand-in's own, kept small (see framework.validation.Validation):
 * - phase 1, while importing and only while validarDados is true: a missing or unreadable file,
 *   a record field missing or not a number, an account that isn't in the plan of accounts (or the
 *   budget accounts) loaded from the server and a natureza other than D/C are errors; a record
 *   repeated in the run (MovimentoContabil.registros) is a warning;
 * - phase 2 (validaRemessa): the remessa's debits differ from its credits.
 * See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.application;

import br.tc.tceto.sicapmunicipal.framework.controller.ContaContabilController;
import br.tc.tceto.sicapmunicipal.framework.controller.ContaOrcamentariaController;
import br.tc.tceto.sicapmunicipal.framework.controller.InfoRemessaController;
import br.tc.tceto.sicapmunicipal.framework.model.Conta;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.model.MovimentoContabil;
import br.tc.tceto.sicapmunicipal.framework.model.Orcamento;
import br.tc.tceto.sicapmunicipal.framework.util.LeitorXml;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import jakarta.persistence.EntityManager;

public class RemessaContabil {

	public static int quantidadeDivisorRemessa = 1;
	/** Phase 1 runs only while this is true: the analyser sets it for the bimestre being sent. */
	public static boolean validarDados = false;

	/** The remessa being sent, once imported, when the server has its unit in force. */
	public InfoRemessa remessa = null;
	/** The bimestre being sent. */
	public int remessaAtual;
	public String arquivoAtual = "";
	public JLabel status;
	public InfoRemessaController controllerRemessa = new InfoRemessaController();

	private final List<Mensagem> erros = new ArrayList<Mensagem>();
	/** The remessa whose files are being imported. */
	private InfoRemessa remessaCarregada = null;

	public List<Mensagem> getErros() {
		return erros;
	}

	public void setErros(Mensagem mensagem) {
		erros.add(mensagem);
	}

	public InfoRemessa getRemessa() {
		return remessa;
	}

	/** Deletes the remessa and its rows from the local database. */
	public void zerarDados(InfoRemessa infoRemessa) {
		if (infoRemessa == null) {
			return;
		}
		EntityManager em = SicapFactory.em();
		em.getTransaction().begin();
		for (String entidade : new String[] { "MovimentoContabil", "Orcamento" }) {
			em.createQuery("DELETE FROM " + entidade + " o WHERE o.remessa.id = :id").setParameter("id", infoRemessa.getId()).executeUpdate();
		}
		em.createQuery("DELETE FROM InfoRemessa i WHERE i.id = :id").setParameter("id", infoRemessa.getId()).executeUpdate();
		em.getTransaction().commit();
		em.clear();
	}

	/** Imports InfoRemessa.xml, the remessa's header. */
	public void salvarRelacionais(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int poder, JLabel status,
			int bimestre, JProgressBar progressBar, JProgressBar progressBarDetalhado) {
		remessaCarregada = null;
		List<Map<String, String>> registros = ler(caminho, InfoRemessaController.ARQUIVO, status);
		if (registros == null) {
			return;
		}
		for (int i = 0; i < registros.size() && remessaCarregada == null; i++) {
			if (confere(registros.get(i), i, InfoRemessaController.CAMPOS_TEXTO, "exercicio", "bimestre")) {
				InfoRemessa info = new InfoRemessa(idUnidadeGestora, bimestre, Integer.parseInt(registros.get(i).get("exercicio")), true);
				info.setNomeUnidadeGestora(nomeUnidadeGestora);
				salvar(List.of(info));
				remessaCarregada = info;
			}
		}
		if (bimestre == remessaAtual && remessaCarregada != null && DadosWebService.isUnidadeVigente()) {
			remessa = remessaCarregada;
		}
		avancar(progressBar, 9);
	}

	/** Imports Orcamento.xml, the budget of bimestre 0. */
	public void salvarOrcamento(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int poder, JProgressBar progressBar, JLabel status) {
		List<Map<String, String>> registros = ler(caminho, "Orcamento.xml", status);
		if (registros == null || remessaCarregada == null) {
			return;
		}
		Set<String> contas = codigos(new ContaOrcamentariaController().lista());
		List<Orcamento> orcamentos = new ArrayList<Orcamento>();
		for (int i = 0; i < registros.size(); i++) {
			Map<String, String> campos = registros.get(i);
			if (confere(campos, i, new String[] { "contaOrcamentaria" }, "valor")) {
				if (validarDados && !contas.contains(campos.get("contaOrcamentaria"))) {
					erro(i, "a conta orçamentária " + campos.get("contaOrcamentaria") + " não existe nas contas orçamentárias do exercício.");
				}
				orcamentos.add(new Orcamento(remessaCarregada, campos.get("contaOrcamentaria"), new BigDecimal(campos.get("valor"))));
			}
		}
		salvar(orcamentos);
		avancar(progressBar, 18);
	}

	public void salvarBimestral(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int poder, JProgressBar progressBar, JLabel status) {
		salvarMovimentos(caminho, progressBar, status);
	}

	public void salvarBimestralOrdenador(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int poder, JProgressBar progressBar, JLabel status) {
		salvarMovimentos(caminho, progressBar, status);
	}

	public void salvarBimestralConsolidado(String caminho, String idUnidadeGestora, String nomeUnidadeGestora, int poder, JProgressBar progressBar, JLabel status) {
		salvarMovimentos(caminho, progressBar, status);
	}

	/** Imports MovimentoContabil.xml, the debits and credits of bimestres 1 to 14. */
	private void salvarMovimentos(String caminho, JProgressBar progressBar, JLabel status) {
		List<Map<String, String>> registros = ler(caminho, "MovimentoContabil.xml", status);
		if (registros == null || remessaCarregada == null) {
			return;
		}
		Set<String> plano = codigos(new ContaContabilController().lista());
		List<MovimentoContabil> movimentos = new ArrayList<MovimentoContabil>();
		for (int i = 0; i < registros.size(); i++) {
			Map<String, String> campos = registros.get(i);
			if (!confere(campos, i, new String[] { "contaContabil", "natureza" }, "valor")) {
				continue;
			}
			if (validarDados && !plano.contains(campos.get("contaContabil"))) {
				erro(i, "a conta contábil " + campos.get("contaContabil") + " não existe no plano de contas do exercício.");
			}
			if (!campos.get("natureza").matches("[DC]")) {
				if (validarDados) {
					erro(i, "a natureza " + campos.get("natureza") + " não é D (débito) nem C (crédito).");
				}
				continue;
			}
			MovimentoContabil movimento = new MovimentoContabil(remessaCarregada, campos.get("contaContabil"), campos.get("natureza"), new BigDecimal(campos.get("valor")));
			if (!MovimentoContabil.registros.add(movimento) && validarDados) {
				erros.add(new Mensagem(arquivoAtual, Mensagem.AVISO, "Registro " + (i + 1) + ": registro repetido (conta " + movimento.getContaContabil() + ", "
						+ movimento.getNatureza() + ", " + movimento.getValor() + ")."));
			}
			movimentos.add(movimento);
		}
		salvar(movimentos);
		avancar(progressBar, 18);
	}

	/** Phase 2: the remessa's debits must equal its credits. */
	public void validaRemessa() {
		if (remessa == null) {
			return;
		}
		if (status != null) {
			status.setText("Fase 2: conferindo débitos e créditos...");
		}
		BigDecimal debitos = soma("D");
		BigDecimal creditos = soma("C");
		if (debitos.compareTo(creditos) != 0) {
			erros.add(new Mensagem("MovimentoContabil.xml", Mensagem.ERRO, "A soma dos débitos (" + debitos + ") difere da soma dos créditos (" + creditos + ") da remessa."));
		}
	}

	private BigDecimal soma(String natureza) {
		BigDecimal soma = SicapFactory.em().createQuery("SELECT SUM(m.valor) FROM MovimentoContabil m WHERE m.remessa.id = :id AND m.natureza = :natureza", BigDecimal.class)
				.setParameter("id", remessa.getId()).setParameter("natureza", natureza).getSingleResult();
		return soma == null ? BigDecimal.ZERO : soma;
	}

	/** The records of the file; null when it is missing or unreadable (an error in phase 1). */
	private List<Map<String, String>> ler(String caminho, String arquivo, JLabel status) {
		arquivoAtual = arquivo;
		if (status != null) {
			status.setText("Importando " + arquivo + "...");
		}
		File xml = new File(caminho, arquivo);
		try {
			if (xml.exists()) {
				return LeitorXml.ler(xml);
			}
			if (validarDados) {
				erros.add(new Mensagem(arquivo, Mensagem.ERRO, "Arquivo não encontrado na pasta da remessa."));
			}
		} catch (Exception e) {
			if (validarDados) {
				erros.add(new Mensagem(arquivo, Mensagem.ERRO, "Não foi possível ler o arquivo: " + e.getMessage()));
			}
		}
		return null;
	}

	/** Whether the record has every field and its numbers are numbers; each fault is an error in phase 1. */
	private boolean confere(Map<String, String> campos, int registro, String[] textos, String... numeros) {
		boolean valido = true;
		for (String campo : textos) {
			if (campos.get(campo) == null || campos.get(campo).isEmpty()) {
				valido = falha(registro, "o campo " + campo + " não foi informado.");
			}
		}
		for (String campo : numeros) {
			try {
				new BigDecimal(campos.get(campo));
			} catch (RuntimeException e) {
				valido = falha(registro, "o campo " + campo + " não é um número (" + campos.get(campo) + ").");
			}
		}
		return valido;
	}

	private boolean falha(int registro, String texto) {
		if (validarDados) {
			erro(registro, texto);
		}
		return false;
	}

	private void erro(int registro, String texto) {
		erros.add(new Mensagem(arquivoAtual, Mensagem.ERRO, "Registro " + (registro + 1) + ": " + texto));
	}

	private <T> void salvar(List<T> registros) {
		SicapFactory.salvar(registros, (registro, e) -> erros.add(new Mensagem(arquivoAtual, Mensagem.ERRO, "Não foi possível gravar o registro: " + e.getMessage())), () -> {
		});
	}

	private static Set<String> codigos(List<? extends Conta> contas) {
		return contas.stream().map(Conta::getCodigo).collect(Collectors.toSet());
	}

	private static void avancar(JProgressBar progressBar, int passos) {
		if (progressBar != null) {
			progressBar.setValue(progressBar.getValue() + passos);
		}
	}
}
