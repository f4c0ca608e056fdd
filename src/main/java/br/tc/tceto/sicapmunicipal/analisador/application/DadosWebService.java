package br.tc.tceto.sicapmunicipal.analisador.application;

import br.tc.tceto.sicapmunicipal.analisador.model.Remessa;
import br.tc.tceto.sicapmunicipal.framework.model.ContaContabil;
import br.tc.tceto.sicapmunicipal.framework.model.ContaOrcamentaria;
import br.tc.tceto.sicapmunicipal.framework.service.ContaOrcamentariaService;
import br.tc.tceto.sicapmunicipal.framework.service.PlanoContasService;
import br.tc.tceto.sicapmunicipal.framework.service.RemessaService;

import java.util.List;

public class DadosWebService {
	
	private static Integer bimestreVigente = null;
	private static List<ContaContabil> planoDeContas = null;
	private static List<ContaOrcamentaria> contasOrcamentarias = null;
	
	
	/**
	 * Loads all three cached values together from the remessa XML. If a service throws, the
	 * fields that were not set stay null and an IllegalStateException says the web service
	 * couldn't be reached.
	 */
	public static void lerDados() 
	{
		Remessa remessa = new Remessa();
		remessa = remessa.lerXML();
		bimestreVigente = null;
		planoDeContas = null;
		contasOrcamentarias = null;
		try {
			bimestreVigente = RemessaService.getInstance().getBimestreVigente(remessa.getIdUnidadeGestora(), remessa.getExercicio(), remessa.getBimestre());
			planoDeContas = PlanoContasService.getInstance().getPlanoContas(remessa.getExercicio());
			contasOrcamentarias = ContaOrcamentariaService.getInstance().getContasOrcamentarias(remessa.getExercicio());
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("Não foi possível acessar o web service do TCE.", e);
		}
		
	}
	
	
	public static int getBimestreVigente() {
		if (bimestreVigente == null)
			lerDados();
		return bimestreVigente;
	}
	
	public static List<ContaContabil> getPlanoDeContas(){
		if (planoDeContas == null)
			lerDados();
		// Every call after a failure retries the read.
		return planoDeContas;
	}
	
	public static List<ContaOrcamentaria> getContasOrcamentarias(){
		if(contasOrcamentarias == null)
			lerDados();
		return contasOrcamentarias;
	}
	
	
}
