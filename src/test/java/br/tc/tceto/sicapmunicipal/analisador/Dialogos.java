package br.tc.tceto.sicapmunicipal.analisador;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Closes the dialogs the program opens, as a user would, so no test blocks on one: a message or
 * question is answered with the button named in resposta (the first button when it is null or
 * absent) and its text is kept; a folder chooser picks pasta (or is cancelled) and its folder is
 * kept as "PASTA <folder>". Each text is also printed as "DIALOGO: <text>" for runs in a JVM of
 * their own.
 */
public class Dialogos {

	public static volatile String resposta = null;
	public static volatile File pasta = null;
	private static final List<String> mensagens = new CopyOnWriteArrayList<String>();
	/** How many looks each dialog has been showing for; it is answered at the second, once Swing has shown it. */
	private static final Map<Window, Integer> vistos = Collections.synchronizedMap(new WeakHashMap<Window, Integer>());
	private static Thread vigia;

	public static synchronized void iniciar() {
		if (vigia != null) {
			return;
		}
		vigia = new Thread(() -> {
			while (true) {
				for (Window janela : Window.getWindows()) {
					if (janela instanceof JDialog && janela.isShowing() && vistos.merge(janela, 1, Integer::sum) == 2) {
						SwingUtilities.invokeLater(() -> atender((JDialog) janela));
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}, "Dialogos");
		vigia.setDaemon(true);
		vigia.start();
	}

	private static void atender(JDialog dialogo) {
		JOptionPane painel = procurar(dialogo, JOptionPane.class);
		JFileChooser seletor = procurar(dialogo, JFileChooser.class);
		if (painel != null) {
			guardar(String.valueOf(painel.getMessage()));
			AbstractButton botao = procurar(painel, AbstractButton.class, resposta);
			(botao != null ? botao : procurar(painel, AbstractButton.class)).doClick();
		} else if (seletor != null) {
			guardar("PASTA " + seletor.getCurrentDirectory());
			if (pasta == null) {
				seletor.cancelSelection();
			} else {
				seletor.setSelectedFile(pasta);
				seletor.approveSelection();
			}
		} else {
			vistos.remove(dialogo);
		}
	}

	private static void guardar(String texto) {
		mensagens.add(texto);
		System.out.println("DIALOGO: " + texto);
	}

	public static List<String> mensagens() {
		return mensagens;
	}

	public static void limpar() {
		mensagens.clear();
		resposta = null;
	}

	/** Whether a dialog said something that contains the text. */
	public static boolean disse(String texto) {
		return mensagens.stream().anyMatch(m -> m.contains(texto));
	}

	public static <T> T procurar(Container raiz, Class<T> tipo) {
		return procurar(raiz, tipo, null);
	}

	/** The first component of that type under raiz (a button with that text, when texto is given). */
	public static <T> T procurar(Container raiz, Class<T> tipo, String texto) {
		for (Component filho : raiz.getComponents()) {
			if (tipo.isInstance(filho) && (texto == null || texto.equals(((AbstractButton) filho).getText()))) {
				return tipo.cast(filho);
			}
			if (filho instanceof Container) {
				T achado = procurar((Container) filho, tipo, texto);
				if (achado != null) {
					return achado;
				}
			}
		}
		return null;
	}
}
