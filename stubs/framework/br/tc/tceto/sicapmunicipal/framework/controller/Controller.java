/*
 * Stand-in for the SICAP framework (not the maker's code): what the controllers of the local
 * database share, written from the analyser's calls. See README, "stubs/framework".
 */
package br.tc.tceto.sicapmunicipal.framework.controller;

import br.tc.tceto.sicapmunicipal.framework.application.Mensagem;
import br.tc.tceto.sicapmunicipal.framework.application.SicapFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JProgressBar;

import jakarta.persistence.EntityManager;

public abstract class Controller<T> {

	/** Each insert that failed in the last incluir. */
	public List<Mensagem> listaErros = new ArrayList<Mensagem>();
	private final Class<T> classe;
	private JProgressBar progressBar;

	protected Controller(Class<T> classe) {
		this.classe = classe;
	}

	protected EntityManager em() {
		return SicapFactory.em();
	}

	public void setProgressBar(JProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public void zerarDados() {
		EntityManager em = em();
		em.getTransaction().begin();
		em.createQuery("DELETE FROM " + classe.getSimpleName()).executeUpdate();
		em.getTransaction().commit();
		em.clear();
	}

	/** Inserts the records, counting them on the progress bar. */
	public void incluir(List<T> registros) {
		listaErros = new ArrayList<Mensagem>();
		if (progressBar != null) {
			progressBar.setMaximum(registros.size());
			progressBar.setValue(0);
		}
		SicapFactory.salvar(registros,
				(registro, e) -> listaErros.add(new Mensagem(classe.getSimpleName(), Mensagem.ERRO, registro + ": " + e.getMessage())),
				() -> {
					if (progressBar != null) {
						progressBar.setValue(progressBar.getValue() + 1);
					}
				});
	}

	public List<T> lista() {
		return em().createQuery("SELECT o FROM " + classe.getSimpleName() + " o", classe).getResultList();
	}
}
