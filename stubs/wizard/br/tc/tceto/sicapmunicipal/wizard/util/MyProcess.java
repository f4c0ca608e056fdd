/*
 * Stand-in for the wizard library (not the maker's code), written from the program's calls. See
 * README, "stubs/wizard". The work a JDialogProgressBar runs on its worker thread.
 */
package br.tc.tceto.sicapmunicipal.wizard.util;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public interface MyProcess {

	/** Runs on a worker thread (not the Swing event thread) while the progress dialog is shown. */
	void execute(JProgressBar progressBar, JProgressBar progressBarDetalhado, JLabel status);
}
