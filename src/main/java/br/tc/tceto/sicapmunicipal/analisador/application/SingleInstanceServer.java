package br.tc.tceto.sicapmunicipal.analisador.application;

import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JOptionPane;

// Verifica a existencia de instancia unica pela verificacao de uso da porta do sicap.
/**
 * Classe responsavel por criar uma instancia(conexao) do sicap
 * na porta 40. Caso exista mais do que uma instancia do sicap,
 * a aplicacao e encerrada.
 * 
 */

public class SingleInstanceServer extends Thread {

	/**
	 * Ports below 1024 may need privileges on some systems. If binding fails, run shows the error
	 * dialog and exits with code 12.
	 */
	public static final int PORT = 40;
	private ServerSocket serverSocket = null;

	private Socket clientSocket = null;

	public static void verificar() {
		if (isSingleInstance()) {
			SingleInstanceServer srv = new SingleInstanceServer();
			srv.start();
		} else {
			JOptionPane.showMessageDialog(null, "J\ufffd existe uma instancia do Sicap Analisador aberta no sistema!"
					+"\nSe o problema persistir, tente reiniciar o computador.", "Sicap j\ufffd foi aberto!", JOptionPane.ERROR_MESSAGE);
			// Exit code 11 means another instance was found. Code 12 in run means the port could
			// not be bound.
			System.exit(11);
		}
	}

	/**
	 * A successful connect means another process is already listening on the port. Any exception,
	 * not only a refused connection, counts as this being the only instance.
	 */
	public static boolean isSingleInstance() {
		try {
			// tenta entrar na porta do sicap
			new Socket("localhost", PORT);
			if (SicapFactory.isModoDebug())
				System.out.println("*** Already running!");

			return false;
		} catch (Exception e) {
			// se a porta ainda nao esta em uso
			if (SicapFactory.isModoDebug())
				e.printStackTrace();

			return true;
		}
	}

	@Override
	public void run() {
		try {
			// iniciando o servidor(sicap) na porta 40
			serverSocket = new ServerSocket(PORT, 1);

			// Loops until an IOException occurs. That includes a bind failure, which ends the
			// application.
			while (true) {
				// conexao aceita
				clientSocket = serverSocket.accept();
				// fecha o socket
				clientSocket.close();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			System.out.println("Error in SingleInstanceServer: " + ioe.getMessage());
			JOptionPane.showMessageDialog(null, "N\ufffdo foi possivel iniciar o sicap!"
					+ " \ufffd necessario que a porta 40 esteja disponivel(localhost)."
					+ "\nVerifique com o seu suporte tecnico.",
					"Porta 40 em uso.",
					JOptionPane.ERROR_MESSAGE);
			System.exit(12);
		}
	}

}
