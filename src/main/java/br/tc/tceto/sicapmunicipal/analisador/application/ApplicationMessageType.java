package br.tc.tceto.sicapmunicipal.analisador.application;

public enum ApplicationMessageType {
	/**
	 * These values match the JOptionPane message-type constants passed on by showVisualException.
	 */
	ERROR_MESSAGE(0), WARNING_MESSAGE(2), INFORMATION_MESSAGE(1);

	private int value;
	ApplicationMessageType(int value){
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
