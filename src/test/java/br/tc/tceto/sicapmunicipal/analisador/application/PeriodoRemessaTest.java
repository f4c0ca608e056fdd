package br.tc.tceto.sicapmunicipal.analisador.application;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PeriodoRemessaTest {

	/** Bimestres 0 to 11 open in the exercise, 12 to 14 (January to April) in the year after. */
	@Test
	void periodosNoExercicioENoAnoSeguinte() {
		assertEquals("10/03/2025", PeriodoRemessa.getPeriodo(2, 2025).getAbertura().toStringDate());
		assertEquals("10/01/2026", PeriodoRemessa.getPeriodo(12, 2025).getAbertura().toStringDate());
		assertEquals("15/04/2026", PeriodoRemessa.getPeriodo(14, 2025).getFechamento().toStringDate());
	}
}
