package br.tc.tceto.sicapmunicipal.analisador.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.BeforeEach;

import br.tc.tceto.sicapmunicipal.analisador.Dialogos;
import br.tc.tceto.sicapmunicipal.analisador.TesteBase;
import br.tc.tceto.sicapmunicipal.analisador.controller.P2BuscaXmlController;
import br.tc.tceto.sicapmunicipal.analisador.controller.P3ValidacaoController;
import br.tc.tceto.sicapmunicipal.analisador.model.Remessa;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;
import br.tc.tceto.sicapmunicipal.wizard.util.Validation;

/**
 * The pages as the wizard drives them (on the Swing event thread), for the tests of this package,
 * which reach the pages' fields as their views declare them. The keys are those of the server
 * stand-in's data (stubs/tce-server/dados/chaves.xml).
 */
public abstract class PaginasTeste extends TesteBase {

	public static final String PREFEITURA = "01234567000101";
	public static final String CHAVE_ORCAMENTO = "xs0eke19cgey28lrrtl4";
	public static final String CHAVE_BIMESTRE_2 = "nvfa6utrjcdad6vv53jf";
	public static final String CHAVE_BIMESTRE_8 = "6gogkvri47ev0t0g139k";
	/** Prefeitura, bimestre 4, with 3 signatures. */
	public static final String CHAVE_ASSINADA_3_VEZES = "4t0ty9trkqu25rqwei71";

	public static final String PARABENS = "INFO |  | Parabéns, nenhum erro encontrado até o momento!";

	/** Each test starts as a new run of the program does: analysing a local folder, not in test mode. */
	@BeforeEach
	public void novaExecucao() {
		SicapFactory.setRevalidar(false);
		Remessa.modoAplicacaoTeste = false;
	}

	/** Runs a page's method on the Swing event thread, as the wizard does. */
	public static <T> T naTela(Callable<T> acao) throws Exception {
		AtomicReference<T> resultado = new AtomicReference<T>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				resultado.set(acao.call());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		return resultado.get();
	}

	/** Ctrl+Shift+C released on a component, as its key listeners receive it off Mac OS X. */
	public static void atalho(Component componente) throws Exception {
		naTela(() -> {
			KeyEvent tecla = new KeyEvent(componente, KeyEvent.KEY_RELEASED, System.currentTimeMillis(),
					InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_C, 'C');
			for (KeyListener ouvinte : componente.getKeyListeners()) {
				ouvinte.keyReleased(tecla);
			}
			return null;
		});
	}

	/** Page 2 with the key typed and validated. */
	public static P2BuscaXmlController validar(String chave) throws Exception {
		P2BuscaXmlController pagina = naTela(P2BuscaXmlController::new);
		naTela(pagina::onLoad);
		pagina.textFieldChave.setText(chave);
		clicar(pagina.buttonValidaChave);
		return pagina;
	}

	/** Pages 2 and 3: the key validated, the folder chosen, Avançar, and page 3 analysing. */
	public static P3ValidacaoController analisar(String chave, File pasta) throws Exception {
		P2BuscaXmlController pagina2 = validar(chave);
		P2BuscaXmlController.localArquivos = pasta.getPath();
		assertEquals(Validation.WARNING, naTela(pagina2::next), Dialogos.mensagens().toString());
		return analisar();
	}

	/** Page 3 loaded, its analysis run. */
	public static P3ValidacaoController analisar() throws Exception {
		P3ValidacaoController pagina3 = naTela(P3ValidacaoController::new);
		assertEquals(Validation.APPROVED, naTela(pagina3::onLoad));
		return pagina3;
	}

	/** The folder with its InfoRemessa.xml changed to another bimestre. */
	public static File comBimestre(File pasta, int bimestre) throws IOException {
		File info = new File(pasta, "InfoRemessa.xml");
		escrever(info, Files.readString(info.toPath()).replaceAll("<bimestre>\\d+</bimestre>", "<bimestre>" + bimestre + "</bimestre>"));
		return pasta;
	}

	/**
	 * Page 2 in reanalysis mode for the prefeitura's bimestre 4, whose key has 3 signatures and
	 * whose remessa the server holds; then Avançar. An empty local folder was refused before.
	 */
	public static P2BuscaXmlController reanalisarBimestre4() throws Exception {
		P2BuscaXmlController pagina = validar(CHAVE_ASSINADA_3_VEZES);
		P2BuscaXmlController.localArquivos = Files.createTempDirectory(TMP, "vazia").toString();
		assertEquals(Validation.UNAPPROVED, naTela(pagina::next));
		clicar(pagina.radioReanalisar);
		assertEquals(Validation.WARNING, naTela(pagina::next), Dialogos.mensagens().toString());
		return pagina;
	}

	/** Page 3's list, a row as "TYPE | file | message". */
	public static List<String> lista(P3ValidacaoController pagina) {
		TableModel modelo = pagina.tableValidacao.getModel();
		List<String> linhas = new ArrayList<String>();
		for (int i = 0; i < modelo.getRowCount(); i++) {
			linhas.add(modelo.getValueAt(i, 0) + " | " + modelo.getValueAt(i, 1) + " | " + modelo.getValueAt(i, 2));
		}
		return linhas;
	}
}
