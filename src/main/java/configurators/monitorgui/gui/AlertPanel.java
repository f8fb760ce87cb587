/*
 * The Events tab: the global rules per severity (SevPanel) above the events that have their own
 * actions (ExcepPanel). Both work on the same ConfigData, and update() refreshes both.
 */
package configurators.monitorgui.gui;

import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.xml.AlertStrings;

import java.awt.Container;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
* \brief The panel of the alert rules.
*/
public class AlertPanel extends JPanel {

    /// The global rules
    private SevPanel sevPanel;
    /// The exceptions
    private ExcepPanel excepPanel;

    /**
     * The parent must be a Frame: the dialogs opened from both panels are owned by it.
     */
    public AlertPanel(ConfigData c, AlertStrings ts, Container p) {
	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	sevPanel = new SevPanel(c, ts, p);
	excepPanel = new ExcepPanel(c, ts, p);
	BorderWithMnemonic sevBwm = new BorderWithMnemonic(sevPanel,
							   Internationalization.translate("globalRules"));
	sevBwm.setMnemonic('G');
	sevBwm.setLabelFor(sevPanel.getTable());
	BorderWithMnemonic excepBwm = new BorderWithMnemonic(excepPanel,
							     Internationalization.translate("exceptions"));
	excepBwm.setMnemonic('x');
	excepBwm.setLabelFor(excepPanel.getTable());
	add(sevBwm);
	add(Box.createVerticalStrut(10));
	add(excepBwm);
    }

    public void update() {
	sevPanel.update();
	excepPanel.update();
    }
}
