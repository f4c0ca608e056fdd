package br.tc.tceto.sicapmunicipal.analisador;

import java.util.Arrays;

/**
 * Runs a main of the program in a JVM of its own with its dialogs closed by Dialogos (answered
 * with the system property resposta): Filho <class> [arguments]. After main returns it prints
 * "FIM" and the value it returned, when the class is Atualizador (buscarAtualizacao).
 */
public class Filho {

	public static void main(String[] args) throws Exception {
		Dialogos.resposta = System.getProperty("resposta");
		Dialogos.iniciar();
		Class<?> classe = Class.forName(args[0]);
		if (classe.getSimpleName().equals("Atualizador")) {
			System.out.println("FIM " + classe.getMethod("buscarAtualizacao").invoke(null));
		} else {
			classe.getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
			System.out.println("FIM");
		}
	}
}
