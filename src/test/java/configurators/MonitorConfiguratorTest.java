/*
 * The plug-in's jobs as the console runs them: invoke against the kernel stand-in opens
 * MainDialog on the kernel's configuration, and its menus, tabs and dialogs act on it.
 */
package configurators;

import static configurators.Gui.*;
import static configurators.monitorgui.gui.Internationalization.translate;
import static org.junit.Assert.*;

import Framework.Configurator.ComponentAccessHelper;
import Framework.Configurator.ComponentDescriptor;
import Framework.Configurator.LoggedInServerInfo;
import configurators.monitorgui.data.AlertEvent;
import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.data.Severity;
import configurators.monitorgui.gui.MainDialog;

import java.io.File;
import java.net.ServerSocket;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class MonitorConfiguratorTest {

    private int port;
    private MainDialog dialog;
    private Thread invoking;
    /**
     * Starts at 99, which is neither 0 nor -1, so the assertions on result fail if invoke never
     * returned or threw.
     */
    private int result = 99;

    /** Invokes the plug-in as the console does and waits for its dialog. */
    private void open(int loginMode) throws Exception {
	port = startKernel();
	invoking = start(loginMode, new ComponentAccessHelper(new MonitorConfigurator().getComponentList()[0], port));
	// window is expected to return the MainDialog that invoke opens; later lookups of tables,
	// fields and buttons all go through this dialog.
	dialog = (MainDialog) window(MainDialog.class);
    }

    private Thread start(final int loginMode, final ComponentAccessHelper helper) {
	// invoke runs on its own thread so the test thread can drive the dialog meanwhile. An
	// exception ends the thread without setting result, so the later check on result fails.
	Thread thread = new Thread(() -> {
		try {
		    result = new MonitorConfigurator().invoke(new LoggedInServerInfo(loginMode),
							      new ComponentAccessHelper[] {helper}, new JFrame());
		} catch (Exception e) {
		    // Wraps the checked exception because a Runnable lambda cannot throw it.
		    throw new RuntimeException(e);
		}
	});
	thread.start();
	return thread;
    }

    /**
     * Runs only when open got as far as setting dialog, so the test that never opens the main
     * dialog is skipped. Clicking exit should make invoke return 0. The join waits at most 10 s
     * and makes the thread's write to result visible here.
     */
    @After
    public void close() throws Exception {
	if (dialog != null) {
	    click(button(dialog, translate("exit")));
	    invoking.join(10000);
	    assertEquals(0, result);
	}
    }

    private JTable table(int index) {
	return (JTable) all(dialog, JTable.class).get(index);
    }

    private JTextField serverName() {
	// Index 1 is the mail server name field; index 0 is the sender field, as the commit check on
	// sender shows.
	return (JTextField) all(dialog, JTextField.class).get(1);
    }

    /**
     * Clicks the menu item, returns the text of the message it shows after closing that message,
     * then runs an empty task through onEdt before returning.
     */
    private String menu(String key) throws Exception {
	click(button(dialog, translate(key)));
	String message = closeMessage();
	onEdt(() -> { });
	return message;
    }

    @Test
    public void invokeShowsTheKernelsConfiguration() throws Exception {
	open(0);
	JTable globals = table(0);
	assertEquals(4, globals.getRowCount());
	assertEquals(translate("critical"), globals.getValueAt(3, 0));
	// Removing the spaces after commas makes the check independent of how the cell's value
	// separates the action names.
	assertEquals("E-mail,Log,SNMP trap", globals.getValueAt(3, 1).toString().replace(", ", ","));
	JTable exceptions = table(1);
	assertEquals(2, exceptions.getRowCount());
	assertEquals("202", exceptions.getValueAt(0, 0));
	assertEquals("Disk space exhausted", exceptions.getValueAt(0, 1));
	assertEquals("mail.example.org", serverName().getText());
    }

    @Test
    public void commitSendsTheEditedConfigurationAndRevertFetchesIt() throws Exception {
	open(0);
	onEdt(() -> serverName().setText("smtp.changed.org"));
	assertEquals(translate("configSent"), menu("commit"));
	// Reads back what the kernel stored, so this checks the sent document rather than the dialog.
	assertEquals("smtp.changed.org", kernelConfig(port).getAction("email").getParam("servername").get(0));
	onEdt(() -> serverName().setText("unsaved.org"));
	// Revert replaces the unsaved edit with the kernel's copy, which still holds the committed
	// name.
	assertEquals(translate("configRead"), menu("revert"));
	assertEquals("smtp.changed.org", serverName().getText());
    }

    @Test
    public void revertReadsNonLatinTextCreatesMissingParamsAndKeepsTheConfigOnABadReply() throws Exception {
	open(0);
	// Removes the servername and sender params from the kernel's document and puts a non-Latin
	// address in place of the target. Revert must then read that address and create the missing
	// params when they are edited.
	setKernelConfig(port, startingConfig().replaceAll("<param name=\"(servername|sender)\">[^<]*</param>", "")
			.replace("ops@example.org", "\u8fd0\u7ef4@example.org"));
	menu("revert");
	assertEquals("\u8fd0\u7ef4@example.org", table(2).getValueAt(0, 0));
	onEdt(() -> { serverName().setText("smtp.new.org"); ((JTextField) all(dialog, JTextField.class).get(0)).setText("alerts@new.org"); });
	// A revert against a reply that cannot be parsed must leave the edited values in place: the
	// commit that follows still sends them.
	setKernelConfig(port, UNPARSABLE_CONFIG);
	menu("revert");
	assertEquals(translate("configSent"), menu("commit"));
	ConfigData config = kernelConfig(port);
	assertEquals("smtp.new.org", config.getAction("email").getParam("servername").get(0));
	assertEquals("alerts@new.org", config.getAction("email").getParam("sender").get(0));
	assertEquals("\u8fd0\u7ef4@example.org", config.getAction("email").getParam("email-target").get(0));
    }

    @Test
    public void testMailIsSentOnlyWithATarget() throws Exception {
	open(0);
	click(button(dialog, translate("test")));
	assertEquals(translate("mailSent"), closeMessage());
	JTable targets = table(2);
	onEdt(() -> targets.setRowSelectionInterval(0, 0));
	click(button(dialog, translate("remove"), 1));
	click(button(dialog, translate("test")));
	assertEquals(translate("mailError"), closeMessage());
    }

    @Test
    public void readOnlyLoginCannotCommitOrTestMail() throws Exception {
	open(1);
	assertFalse(button(dialog, translate("commit")).isEnabled());
	assertFalse(button(dialog, translate("test")).isEnabled());
	// Calls testMail directly, bypassing the disabled button, so the method itself must refuse in
	// read-only mode.
	javax.swing.SwingUtilities.invokeLater(dialog::testMail);
	assertEquals(translate("permissionDenied"), closeMessage());
    }

    @Test
    public void invokeFailsWithoutTheKernelOrTheMonitorComponent() throws Exception {
	// Binding to port 0 gets a free port; closing the socket leaves nothing listening, so
	// connecting to it is refused.
	ServerSocket free = new ServerSocket(0);
	int closedPort = free.getLocalPort();
	free.close();
	ComponentAccessHelper[] helpers = {
	    new ComponentAccessHelper(new MonitorConfigurator().getComponentList()[0], closedPort),
	    new ComponentAccessHelper(new ComponentDescriptor(2, 0, 8), startKernel())};
	for (int i = 0; i < helpers.length; i++) {
	    Thread thread = start(0, helpers[i]);
	    // Each failure must show the graceful exit message and make invoke return -1.
	    assertEquals(translate("gracefulExit"), closeMessage());
	    thread.join(10000);
	    assertEquals(-1, result);
	}
    }

    @Test
    public void saveWritesAFileThatLoadReadsBack() throws Exception {
	open(0);
	File file = File.createTempFile("monitorconfig", ".xml");
	// Saves the loaded configuration. The edit that follows is discarded by loading the file
	// again.
	choose(translate("save"), file);
	onEdt(() -> serverName().setText("unsaved.org"));
	choose(translate("load"), file);
	onEdt(() -> { });
	assertEquals("mail.example.org", serverName().getText());
	assertEquals(2, table(1).getRowCount());
    }

    /** Clicks the menu item and approves that file in the chooser it opens. */
    private void choose(String item, File file) throws Exception {
	click(button(dialog, item));
	JDialog chooserDialog = newDialog();
	JFileChooser chooser = (JFileChooser) all(chooserDialog, JFileChooser.class).get(0);
	onEdt(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); });
	// Polls for up to 5 s (100 × 50 ms) until the chooser closes. It does not fail if the chooser
	// is still open after that.
	for (int i = 0; i < 100 && chooserDialog.isShowing(); i++) {
	    Thread.sleep(50);
	}
    }

    @Test
    public void editRuleOkStoresTheGlobalThatIsCommitted() throws Exception {
	open(0);
	// Row 0 of the global table is the info rule, the one checked after the commit.
	onEdt(() -> table(0).setRowSelectionInterval(0, 0));
	JDialog edit = dialogOf(translate("edit") + "...");
	click(button(edit, translate("email")));
	click(button(edit, translate("ok")));
	menu("commit");
	assertTrue(kernelConfig(port).getGlobal(new Severity("info")).hasAction("email"));
    }

    @Test
    public void addEditAndRemoveExceptions() throws Exception {
	open(0);
	JDialog add = dialogOf(translate("add") + "...");
	// Selects the first event in the add dialog; the commit shows that this is event 101.
	onEdt(() -> ((JTable) all(add, JTable.class).get(0)).setRowSelectionInterval(0, 0));
	click(button(add, translate("snmp")));
	click(button(add, translate("ok")));
	menu("commit");
	AlertEvent added = kernelConfig(port).getAlertEvent(101);
	assertFalse(added.usesGlobal());
	assertTrue(added.hasAction("snmp"));

	// At this point row 0 of the exceptions holds event 101, and index 1 picks the second Edit...
	// button.
	onEdt(() -> table(1).setRowSelectionInterval(0, 0));
	JDialog edit = dialogOf(translate("edit") + "...", 1);
	click(button(edit, translate("log"))); // the exception started from the info rule: log
	click(button(edit, translate("ok")));
	// After the edit, row 2 must hold event 302. Removing that exception puts 302 back on the
	// global rule.
	onEdt(() -> assertEquals("302", table(1).getValueAt(2, 0)));
	onEdt(() -> table(1).setRowSelectionInterval(2, 2));
	click(button(dialog, translate("remove")));
	menu("commit");
	ConfigData config = kernelConfig(port);
	assertFalse(config.getAlertEvent(101).hasAction("log"));
	assertTrue(config.getAlertEvent(302).usesGlobal());
    }

    @Test
    public void changeSeverityApplyAndOkStoreTheEvent() throws Exception {
	open(0);
	JDialog change = dialogOf(translate("changeSeverity") + "...");
	JComboBox box = (JComboBox) all(change, JComboBox.class).get(0);
	onEdt(() -> ((JTable) all(change, JTable.class).get(0)).setRowSelectionInterval(0, 0));
	// Index 3 gives critical and index 0 gives info, as the final checks show. Apply stores the
	// first event's severity before the selection moves to the second event, and OK stores the
	// second.
	onEdt(() -> box.setSelectedIndex(3));
	click(button(change, translate("apply")));
	onEdt(() -> ((JTable) all(change, JTable.class).get(0)).setRowSelectionInterval(1, 1));
	onEdt(() -> box.setSelectedIndex(0));
	click(button(change, translate("ok")));
	menu("commit");
	ConfigData config = kernelConfig(port);
	assertEquals("critical", config.getAlertEvent(101).getSeverity().getName());
	assertEquals("info", config.getAlertEvent(102).getSeverity().getName());
    }

    /** Clicks the first button of the main dialog with that text and waits for the dialog it opens. */
    private JDialog dialogOf(String buttonText) throws Exception {
	return dialogOf(buttonText, 0);
    }

    private JDialog dialogOf(String buttonText, int index) throws Exception {
	click(button(dialog, buttonText, index));
	return newDialog();
    }

    /** Waits for a dialog shown over the main dialog. */
    private JDialog newDialog() throws Exception {
	// Polls for up to 10 s (200 × 50 ms). window may return the main dialog itself, so it is
	// skipped until a different dialog appears.
	for (int i = 0; i < 200; i++) {
	    JDialog shown = (JDialog) window(JDialog.class);
	    if (shown != dialog) {
		return shown;
	    }
	    Thread.sleep(50);
	}
	throw new AssertionError("no dialog shown");
    }
}
