/*
 * Stand-in for the wizard library (not the maker's code), written from the program's calls. See
 * README, "stubs/wizard". One page at a time (CardLayout) under a header with the page's title,
 * and the buttons "Ajuda", "Voltar" and "Avan\u00e7ar" ("Concluir" on the last page).
 */
package br.tc.tceto.sicapmunicipal.wizard.controller;

import br.tc.tceto.sicapmunicipal.wizard.util.Validation;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Created by WizardFactory. Pages are added with addAll and the wizard is opened with start.
 * The buttons are named "ajuda", "voltar" and "avancar", the header label "titulo".
 */
public class Wizard extends JFrame {

	private static final long serialVersionUID = 1L;

	private static final String AVANCAR = "Avan\u00e7ar";
	private static final String CONCLUIR = "Concluir";

	private final List<WizardPage> paginas = new ArrayList<WizardPage>();
	private final CardLayout cartoes = new CardLayout();
	private final JPanel painelPaginas = new JPanel(cartoes);
	private final JLabel titulo = new JLabel(" ");
	private final JButton botaoAjuda = new JButton("Ajuda");
	private final JButton botaoVoltar = new JButton("Voltar");
	private final JButton botaoAvancar = new JButton(AVANCAR);
	// Index of the page shown, -1 before start.
	private int atual = -1;

	Wizard() {
		titulo.setName("titulo");
		titulo.setFont(titulo.getFont().deriveFont(Font.BOLD, 16f));
		titulo.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		botaoAjuda.setName("ajuda");
		botaoVoltar.setName("voltar");
		botaoAvancar.setName("avancar");
		botaoVoltar.setEnabled(false);

		botaoAjuda.addActionListener(e -> ajuda());
		botaoVoltar.addActionListener(e -> voltar());
		botaoAvancar.addActionListener(e -> avancar());

		JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		botoes.add(botaoAjuda);
		botoes.add(botaoVoltar);
		botoes.add(botaoAvancar);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(titulo, BorderLayout.NORTH);
		getContentPane().add(painelPaginas, BorderLayout.CENTER);
		getContentPane().add(botoes, BorderLayout.SOUTH);
	}

	/** Adds the pages in the order they are shown. Each page must be a Component (a JPanel). */
	public void addAll(List<WizardPage> pages) {
		for (WizardPage pagina : pages) {
			painelPaginas.add((Component) pagina, String.valueOf(paginas.size()));
			paginas.add(pagina);
		}
		if (atual >= 0) {
			atualizaBotoes();
		}
	}

	/**
	 * Shows the window and loads the first page: its onLoad runs, then it is shown (whatever
	 * onLoad answers, there being no page to stay on). Runs on the Swing event thread; called
	 * from another thread it waits until the first page is shown.
	 */
	public void start() {
		if (SwingUtilities.isEventDispatchThread()) {
			iniciar();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(this::iniciar);
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void iniciar() {
		setVisible(true);
		if (paginas.isEmpty()) {
			return;
		}
		try {
			paginas.get(0).onLoad();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mostra(0);
	}

	private void ajuda() {
		if (atual < 0) {
			return;
		}
		try {
			paginas.get(atual).help();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// back() of the page shown, then the page before without a new onLoad.
	private void voltar() {
		if (atual <= 0) {
			return;
		}
		try {
			paginas.get(atual).back();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		mostra(atual - 1);
	}

	// next() of the page shown; if approved, onLoad() of the next page, then that page is shown.
	// On the last page an approved next() closes the window as its close button does, so the
	// frame's close operation (WizardFactory) applies.
	private void avancar() {
		if (atual < 0) {
			return;
		}
		try {
			if (!aprovado(paginas.get(atual).next())) {
				return;
			}
			if (atual == paginas.size() - 1) {
				dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
				return;
			}
			if (!aprovado(paginas.get(atual + 1).onLoad())) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		mostra(atual + 1);
	}

	// APPROVED and WARNING go on; UNAPPROVED (or null) stays.
	private static boolean aprovado(Validation validation) {
		return validation == Validation.APPROVED || validation == Validation.WARNING;
	}

	private void mostra(int indice) {
		atual = indice;
		cartoes.show(painelPaginas, String.valueOf(indice));
		String texto = null;
		try {
			texto = paginas.get(indice).getTitle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		titulo.setText(texto == null || texto.isEmpty() ? " " : texto);
		atualizaBotoes();
	}

	private void atualizaBotoes() {
		botaoVoltar.setEnabled(atual > 0);
		botaoAvancar.setText(atual == paginas.size() - 1 ? CONCLUIR : AVANCAR);
	}
}
