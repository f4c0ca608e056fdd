package br.tc.tceto.sicapmunicipal.analisador.application;

import javax.swing.JOptionPane;

public enum ApplicationMessageType {
	/**
	 * These values are the JOptionPane message-type constants passed on by showVisualException.
	 */
	ERROR_MESSAGE(JOptionPane.ERROR_MESSAGE), WARNING_MESSAGE(JOptionPane.WARNING_MESSAGE), INFORMATION_MESSAGE(JOptionPane.INFORMATION_MESSAGE);

	private int value;
	ApplicationMessageType(int value){
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
