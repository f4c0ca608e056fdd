/*
 * Stand-in for the wizard library (not the maker's code), written from the program's calls. See
 * README, "stubs/wizard". A modal dialog with a status label and two progress bars, shown while
 * a MyProcess runs on a worker thread.
 */
package br.tc.tceto.sicapmunicipal.wizard.util;

import br.tc.tceto.sicapmunicipal.wizard.controller.WizardPage;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class JDialogProgressBar extends JDialog {

	private static final long serialVersionUID = 1L;

	private final MyProcess process;
	private final JLabel status = new JLabel(" ");
	private final JProgressBar progressBar = new JProgressBar(0, 100);
	private final JProgressBar progressBarDetalhado = new JProgressBar(0, 100);

	public JDialogProgressBar(MyProcess process) {
		super((Window) null, "Aguarde...", ModalityType.APPLICATION_MODAL);
		this.process = process;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setResizable(false);

		progressBar.setStringPainted(true);
		progressBarDetalhado.setStringPainted(true);
		status.setAlignmentX(LEFT_ALIGNMENT);
		progressBar.setAlignmentX(LEFT_ALIGNMENT);
		progressBarDetalhado.setAlignmentX(LEFT_ALIGNMENT);

		JPanel painel = new JPanel();
		painel.setLayout(new BoxLayout(painel, BoxLayout.Y_AXIS));
		painel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		painel.add(status);
		painel.add(Box.createVerticalStrut(8));
		painel.add(progressBar);
		painel.add(Box.createVerticalStrut(8));
		painel.add(progressBarDetalhado);
		painel.add(Box.createVerticalGlue());
		setContentPane(painel);
		setSize(450, 150);

		// The worker starts only once the dialog is showing, so its end (dispose) can never
		// come before the modal setVisible(true) and leave start waiting forever.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				iniciaProcesso();
			}
		});
	}

	public JProgressBar getProgressBarDetalhado() {
		return progressBarDetalhado;
	}

	/**
	 * Shows the dialog, modal, over the parent's window and runs the process on a worker thread.
	 * Returns only when the process has ended (also when it threw) and the dialog is disposed,
	 * whether called on the Swing event thread or on another thread.
	 */
	public void start(JDialogProgressBar dialog, WizardPage parent) {
		if (SwingUtilities.isEventDispatchThread()) {
			dialog.mostra(parent);
			return;
		}
		// From another thread: shown on the event thread, and invokeAndWait returns only once the
		// modal setVisible(true) has returned, that is, once the dialog is gone.
		try {
			SwingUtilities.invokeAndWait(() -> dialog.mostra(parent));
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	// On the event thread: the modal setVisible(true) pumps events until dispose.
	private void mostra(WizardPage parent) {
		Window janela = parent instanceof Component ? SwingUtilities.getWindowAncestor((Component) parent) : null;
		setLocationRelativeTo(janela);
		setVisible(true);
	}

	private void iniciaProcesso() {
		Thread worker = new Thread(() -> {
			try {
				process.execute(progressBar, progressBarDetalhado, status);
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				SwingUtilities.invokeLater(this::dispose);
			}
		}, "JDialogProgressBar");
		worker.start();
	}
}
