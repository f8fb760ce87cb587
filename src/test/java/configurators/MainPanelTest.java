/*
 * The standalone window as its README command starts it: main opens MainPanel on the kernel's
 * configuration, Commit changes the kernel's copy and Exit closes the window.
 */
package configurators;

import static configurators.Gui.*;
import static configurators.monitorgui.gui.Internationalization.translate;
import static org.junit.Assert.*;

import configurators.monitorgui.gui.MainPanel;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Test;

public class MainPanelTest {

    @Test
    public void mainOpensTheKernelsConfigurationCommitSendsItRevertReadsItAndExitCloses() throws Exception {
	int port = startKernel();
	MainPanel.main(new String[] {"" + port});
	MainPanel frame = (MainPanel) window(MainPanel.class);
	JTextField serverName = (JTextField) all(frame, JTextField.class).get(1);
	assertEquals("mail.example.org", serverName.getText());
	onEdt(() -> serverName.setText("smtp.changed.org"));
	onEdt(button(frame, translate("commit"))::doClick);
	assertEquals("smtp.changed.org", kernelConfig(port).getAction("email").getParam("servername").get(0));
	// Revert reads non-Latin text, and a reply that does not parse keeps the configuration.
	setKernelConfig(port, startingConfig().replace("ops@example.org", "\u8fd0\u7ef4@example.org"));
	onEdt(button(frame, translate("revert"))::doClick);
	setKernelConfig(port, UNPARSABLE_CONFIG);
	onEdt(button(frame, translate("revert"))::doClick);
	onEdt(button(frame, translate("commit"))::doClick);
	assertEquals("\u8fd0\u7ef4@example.org", kernelConfig(port).getAction("email").getParam("email-target").get(0));
	// The close box ends the JVM; here it only disposes, so the test run goes on.
	onEdt(() -> frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE));
	onEdt(button(frame, translate("exit"))::doClick);
	assertFalse(frame.isDisplayable());
    }
}
