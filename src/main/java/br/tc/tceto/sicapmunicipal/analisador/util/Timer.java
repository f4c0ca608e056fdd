/*
 * Measures wall-clock time between start() and getTime(), printing both instants and returning the
 * span as Portuguese text such as "2 minutos e 5 segundos".
 */
package br.tc.tceto.sicapmunicipal.analisador.util;

import br.tc.tceto.sicapmunicipal.framework.util.Date;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

public class Timer {

	/**
	 * Start instant in milliseconds; stays 0 until start() runs.
	 */
	private long time;

	public Timer() {
		time = 0;
	}

	public void start() {
		time = System.currentTimeMillis();
		System.out.println(new Date(time).toStringDateAndHour());

	}

	public String getTime() {

		long currentTime = System.currentTimeMillis();
		System.out.println(new Date(currentTime).toStringDateAndHour());

		Calendar inicio = Calendar.getInstance();
		Calendar fim = Calendar.getInstance();

		inicio.setTime(new Date(time));
		fim.setTime(new Date(currentTime));

		// Calendar days between the two dates, so a span crossing a month boundary counts right.
		int days = (int) ChronoUnit.DAYS.between(LocalDate.ofInstant(inicio.toInstant(), ZoneId.systemDefault()),
				LocalDate.ofInstant(fim.toInstant(), ZoneId.systemDefault()));
		// Each unit borrows from the next larger one when negative: from 10:50:40 to 11:10:20
		// gives hours 1 and minutes -40, which becomes 0 and 20, then seconds -20, which becomes
		// minutes 19 and seconds 40.
		int hours = fim.get(Calendar.HOUR_OF_DAY) - inicio.get(Calendar.HOUR_OF_DAY);

		if (hours < 0) {
			days--;
			hours += 24;
		}

		int minutes = fim.get(Calendar.MINUTE) - inicio.get(Calendar.MINUTE);

		if (minutes < 0) {
			hours--;
			minutes += 60;
		}

		int seconds = fim.get(Calendar.SECOND) - inicio.get(Calendar.SECOND);

		if (seconds < 0) {
			minutes--;
			seconds += 60;
		}

		return montaDataPorExtenso(days, hours, minutes, seconds);
	}

	/**
	 * A unit is printed once it or any larger unit is non-zero, so 1 hour, 0 minutes and 3 seconds
	 * reads "1 hora e 0 minutos e 3 segundos", while zero minutes alone prints seconds only.
	 */
	private String montaDataPorExtenso(int days, int hours, int minutes, int seconds) {
		String result = seconds + (seconds == 1 ? " segundo" : " segundos");

		if ((minutes + hours + days) > 0) {
			result = minutes + (minutes == 1 ? " minuto e " : " minutos e ") + result;
		}

		if ((hours + days) > 0) {
			result = hours + (hours == 1 ? " hora e " : " horas e ") + result;
		}

		if (days > 0) {
			result = days + (days == 1 ? " dia e " : " dias e ") + result;
		}

		return result;
	}

}
