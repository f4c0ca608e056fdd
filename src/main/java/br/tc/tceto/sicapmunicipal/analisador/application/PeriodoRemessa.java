package br.tc.tceto.sicapmunicipal.analisador.application;

import br.tc.tceto.sicapmunicipal.analisador.model.Remessa;
import br.tc.tceto.sicapmunicipal.framework.model.InfoRemessa;
import br.tc.tceto.sicapmunicipal.framework.util.Date;

import java.text.ParseException;
import java.util.HashMap;

/**
 * Esta classe armazena as datas de abertura e fechamento de todos os bimestres
 * de uma determinada remessa
 * 
 */
public class PeriodoRemessa {

	/* map: #bimestre, {data abertura, data fechamento} */
	private HashMap<Integer, Periodo> periodos = new HashMap<>();
	/**
	 * This is mutated by construirPeriodo, so after construction it holds the year after the
	 * exercise that was passed in.
	 */
	private Integer exercicio;

	public PeriodoRemessa(InfoRemessa remessa) {
		exercicio = remessa.getExercicio();
		construirPeriodos();
	}
	
	public PeriodoRemessa(Remessa remessa) {
		exercicio = remessa.getExercicio();
		construirPeriodos();
	}
	
	public PeriodoRemessa(Integer exercicioAtual) {
		exercicio = exercicioAtual;
		construirPeriodos();
	}

	/** Construir todos os 15 bimestres de acordo com o período original. */
	private void construirPeriodos() {
		construirPeriodo(0, "01/02", "28/02");
		construirPeriodo(1, "01/03", "15/03");
		construirPeriodo(2, "10/03", "30/03");
		construirPeriodo(3, "10/04", "30/04");
		construirPeriodo(4, "10/05", "30/05");
		construirPeriodo(5, "10/06", "30/06");
		construirPeriodo(6, "10/07", "30/07");
		construirPeriodo(7, "10/08", "30/08");
		construirPeriodo(8, "10/09", "30/09" );
		// The months use a leading zero, as in "010". They parse only if Date's parser accepts
		// them. On failure the date becomes null.
		construirPeriodo(9, "10/010", "30/010");
		construirPeriodo(10, "10/011", "30/011"); 
		construirPeriodo(11, "01/012", "19/012");
		construirPeriodo(12, "10/01", "30/01");
		construirPeriodo(13, "15/02", "01/03");
		construirPeriodo(14, "15/03", "15/04");
	}

	public Periodo getPeriodo(Integer bimestre){
		// Returns null for any key outside 0 to 14.
		return periodos.get(bimestre);
	}
	
	/**
	 * Builds a full new map on every call, just to read one entry.
	 */
	public static Periodo getPeriodo(Integer bimestre, Integer exercicio) {
		PeriodoRemessa pr = new PeriodoRemessa(exercicio);
		return pr.periodos.get(bimestre);
	}
	
	public static Periodo getPeriodo(Remessa remessa) {
		PeriodoRemessa pr = new PeriodoRemessa(remessa);
		return pr.periodos.get(remessa.getBimestre());
	}
	
	public static Periodo getPeriodo(InfoRemessa remessa) {
		PeriodoRemessa pr = new PeriodoRemessa(remessa);
		return pr.periodos.get(remessa.getBimestre());
	}
	
	/** Retorna o map com o período de todos os bimestres */
	public HashMap<Integer, Periodo> getHashMapPeriodos() {
		// This is the live internal map, not a copy, so changes made by callers affect this
		// instance.
		return periodos;
	}

	/** Evita repetição de linhas ao criar os bimestres */
	private Periodo construirPeriodo(Integer bimestre, String abertura,
			String fechamento) {
		
		//os periodos de janeiro a abril (bimestres 12 a 14) sao do ano seguinte ao exercicio
		if(bimestre == 12)
			exercicio++;
		
		Date dtAbertura;
		Date dtFechamento;

		// Parse failures leave the date null instead of failing the whole set of periods.
		try {
			dtAbertura = new Date(abertura.concat("/").concat(
					String.valueOf(exercicio)));	
		} catch (ParseException e) {
			dtAbertura = null;
		}

		try {
			dtFechamento = new Date(fechamento.concat("/").concat(
					String.valueOf(exercicio)));
		} catch (ParseException e) {
			dtFechamento = null;
		}

		periodos.put(bimestre, new Periodo(dtAbertura, dtFechamento));
		return periodos.get(bimestre);
	}

	/** Define um período a partir da data de abertura e fechamento */
	public class Periodo {
		private Date abertura; // tipo class Date
		private Date fechamento; // tipo class Date

		public Periodo(Date abertura, Date fechamento) {
			this.setAbertura(abertura);
			this.setFechamento(fechamento);
		}

		/** Retorna a data de abertura do bimestre */
		public Date getAbertura() {
			return abertura;
		}

		/** Define a data de abertura do bimestre */
		public void setAbertura(Date abertura) {
			this.abertura = abertura;
		}

		/** Retorna a data de fechamento do bimestre */
		public Date getFechamento() {
			return fechamento;
		}

		/** Define a data de fechamento do bimestre */
		public void setFechamento(Date fechamento) {
			this.fechamento = fechamento;
		}
	}
}
