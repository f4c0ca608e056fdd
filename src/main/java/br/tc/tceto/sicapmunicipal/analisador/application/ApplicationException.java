package br.tc.tceto.sicapmunicipal.analisador.application;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Checked exception whose message is meant to be shown to the user in a dialog. It defaults to the
 * error type.
 */
public class ApplicationException extends Exception{

	private static final long serialVersionUID = 4544727529065872149L;
	private ApplicationMessageType messageType = ApplicationMessageType.ERROR_MESSAGE;	

	public ApplicationException(String message) {
		super(message);
	}
	
	public ApplicationException(String message, ApplicationMessageType messageType) {
		super(message);
		this.messageType = messageType;
	}
	
	/**
	 * Exibe a mensagem com o tipo atribuido anteriormente (WARNING, ERROR ou INFO).
	 * @param component componente pai do dialogo
	 */
	public void showVisualException(Component component) {
		JOptionPane.showMessageDialog(component, this.getMessage(),
				"Erro!", messageType.getValue());
	}
	
}
