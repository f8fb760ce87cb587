/*
 * Shows a component under a title label. setMnemonic underlines a letter of the title, and
 * Alt+letter moves the focus to the component given to setLabelFor. With the flag set, the
 * panel also draws an etched border around title and component.
 */
package configurators.monitorgui.gui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
* \brief A titled panel whose title carries a mnemonic.
*/
public class BorderWithMnemonic extends JPanel {

    /// The title
    private JLabel theLabel;

    /**
     * The same as the three-argument form with the border drawn.
     */
    public BorderWithMnemonic(Component comp, String title) {
	this(comp, title, true);
    }

    public BorderWithMnemonic(Component comp, String title, boolean etched) {
	setLayout(new BorderLayout());
	theLabel = new JLabel(title);
	add(theLabel, BorderLayout.NORTH);
	add(comp, BorderLayout.CENTER);
	if (etched) {
	    setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
							 BorderFactory.createEmptyBorder(5, 5, 5, 5)));
	}
    }

    public void setMnemonic(char c) {
	theLabel.setDisplayedMnemonic(c);
    }

    public void setLabelFor(Component comp) {
	theLabel.setLabelFor(comp);
    }
}
