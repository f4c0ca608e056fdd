/*
 * Stand-in for the SICAP framework (not the maker's code): the analyser's local database (the
 * persistence unit "analisador", an H2 file under banco/) and the flags of a run, written from
 * the analyser's calls. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.application;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Persistence;

public class SicapFactory {

	/** PORREGISTRO: the controllers commit record by record, so one bad record doesn't lose the rest. */
	public enum ModoTransaction {
		PORREGISTRO
	}

	/** Created on first use, so a second copy of the program never opens the database. */
	public static EntityManager emAnalisador = null;
	public static int tamanhoXmls = 0;

	private static ModoTransaction modoTransaction = null;
	private static boolean revalidar = false;
	private static boolean retransmicao = false;
	private static boolean modoDebug = false;
	private static final Map<String, Boolean> integridadeRemessasAnteriores = new HashMap<String, Boolean>();

	/** Entities in the order their rows can be deleted. */
	private static final String[] ENTIDADES = { "MovimentoContabil", "Orcamento", "InfoRemessa", "ContaContabil", "ContaOrcamentaria" };

	public EntityManager getEntityManager() {
		return em();
	}

	public static synchronized EntityManager em() {
		if (emAnalisador == null) {
			emAnalisador = Persistence.createEntityManagerFactory("analisador").createEntityManager();
		}
		return emAnalisador;
	}

	/** Empties every table. */
	public static void resetarBanco() {
		EntityManager em = em();
		em.getTransaction().begin();
		for (String entidade : ENTIDADES) {
			em.createQuery("DELETE FROM " + entidade).executeUpdate();
		}
		em.getTransaction().commit();
		em.clear();
	}

	/**
	 * Persists the records, each in a transaction of its own in PORREGISTRO mode, otherwise all in
	 * one. A record that fails goes to falha with its exception (in the one-transaction mode the
	 * failure loses the whole batch); aCadaRegistro runs after each record.
	 */
	public static <T> void salvar(List<T> registros, BiConsumer<T, RuntimeException> falha, Runnable aCadaRegistro) {
		EntityManager em = em();
		boolean porRegistro = modoTransaction == ModoTransaction.PORREGISTRO;
		T atual = null;
		try {
			em.getTransaction().begin();
			for (T registro : registros) {
				atual = registro;
				em.persist(registro);
				if (porRegistro) {
					confirmar(em, registro, falha);
				}
				aCadaRegistro.run();
			}
			em.getTransaction().commit();
		} catch (RuntimeException e) {
			desfazer(em);
			falha.accept(atual, e);
		}
	}

	/** Commits the record and opens the transaction of the next one. */
	private static <T> void confirmar(EntityManager em, T registro, BiConsumer<T, RuntimeException> falha) {
		try {
			em.getTransaction().commit();
		} catch (RuntimeException e) {
			desfazer(em);
			falha.accept(registro, e);
		}
		em.getTransaction().begin();
	}

	private static void desfazer(EntityManager em) {
		if (em.getTransaction().isActive()) {
			em.getTransaction().rollback();
		}
		em.clear();
	}

	public static void setModoTransaction(ModoTransaction modo) {
		modoTransaction = modo;
	}

	public static boolean isRevalidar() {
		return revalidar;
	}

	public static void setRevalidar(boolean valor) {
		revalidar = valor;
	}

	public static void setRetransmicao(boolean valor) {
		retransmicao = valor;
	}

	public static boolean isModoDebug() {
		return modoDebug;
	}

	/** Debug mode is asked for with -Dsicap.debug=true. */
	public static void verificaModoDebug() {
		modoDebug = Boolean.getBoolean("sicap.debug");
	}

	/** Download mode (-Dsicap.descarga=true) doesn't show the detailed bar while listing errors. */
	public static boolean isModoDescarga() {
		return Boolean.getBoolean("sicap.descarga");
	}

	public static void atribuiValorIntegridadeRemessasAnteriores(boolean integra, String chave) {
		integridadeRemessasAnteriores.put(chave, integra);
	}
}
