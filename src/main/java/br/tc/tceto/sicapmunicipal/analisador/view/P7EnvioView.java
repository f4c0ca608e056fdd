package br.tc.tceto.sicapmunicipal.analisador.view;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Page 7: the button that sends the remessa and the one that prints its receipt. The constructor
 * adds no listeners; P7EnvioController wires the protected fields.
 */
public class P7EnvioView extends JPanel {

	private static final long serialVersionUID = 5125810937283451706L;

	protected JButton btnEnviarRemessa = new JButton("Enviar Remessa");
	protected JButton btnComprovante = new JButton("Comprovante");

	public P7EnvioView() {
		GroupLayout groupLayout = new GroupLayout(this);
		// Both buttons share one column, 180 px wide, 40 px from the left and the top.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(40)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(btnEnviarRemessa, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnComprovante, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(40)
					.addComponent(btnEnviarRemessa)
					.addGap(18)
					.addComponent(btnComprovante)
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
	}
}
