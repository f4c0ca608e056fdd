/*
 * Stand-in for the update manager, the separate program the analyser launches to update itself
 * (not the maker's code). It is built alone into target/lib/gerenciadoratualizacao-2024.jar,
 * prints what it was asked and ends. See README, "stubs/gerenciadoratualizacao".
 */
package br.tc.tceto.sicapmunicipal.gerenciadoratualizacao.main;

public class Main {

	public static void main(String[] args) {
		System.out.println("Gerenciador de atualizacao (stand-in): " + args.length + " argumento(s)");
		for (String arg : args) {
			System.out.println("Argumento: " + arg);
		}
	}
}
