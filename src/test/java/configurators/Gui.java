/*
 * Test helper: starts the kernel stand-in on a free port, finds the components of the open
 * windows, clicks them on the event thread and answers the message boxes.
 */
package configurators;

import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.net.RealCommunicator;
import configurators.monitorgui.xml.MessageFactory;
import configurators.monitorgui.xml.parser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import kernel.MonitorComponent;

public class Gui {

    /** A config document that parser refuses: the event names an undefined action. */
    public static final String UNPARSABLE_CONFIG =
	"<monitorconfig><event id=\"1\" severity=\"info\" useGlobals=\"false\"><action name=\"fax\"/></event></monitorconfig>";

    /** Starts the kernel stand-in with stubs/monitorconfig.xml and returns its port. */
    public static int startKernel() throws Exception {
	ServerSocket server = new ServerSocket(0);
	Thread thread = new Thread(new MonitorComponent(server, startingConfig()));
	thread.setDaemon(true);
	thread.start();
	return server.getLocalPort();
    }

    /** The text of stubs/monitorconfig.xml. */
    public static String startingConfig() throws Exception {
	return new String(Files.readAllBytes(Paths.get("stubs/monitorconfig.xml")), "UTF-8");
    }

    /** Makes the kernel on that port hold that config document. */
    public static void setKernelConfig(int port, String document) {
	new RealCommunicator(port).send("<monitor command=\"setconfig\">" + document + "</monitor>");
    }

    /** The configuration the kernel on that port holds now. */
    public static ConfigData kernelConfig(int port) throws Exception {
	ByteArrayOutputStream request = new ByteArrayOutputStream();
	new MessageFactory().sendRequest(request);
	String reply = new RealCommunicator(port).send(request.toString());
	parser p = new parser();
	p.parse(new ByteArrayInputStream(reply.getBytes("UTF-8")));
	return p.getConfig();
    }

    /** Waits for a showing window of that type. */
    public static Window window(Class type) throws Exception {
	for (int i = 0; i < 200; i++) {
	    Window[] windows = Window.getWindows();
	    for (int j = windows.length - 1; j >= 0; j--) {
		if (type.isInstance(windows[j]) && windows[j].isShowing()) {
		    return windows[j];
		}
	    }
	    Thread.sleep(50);
	}
	throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Waits for a message box, closes it and returns its message. */
    public static String closeMessage() throws Exception {
	for (int i = 0; i < 200; i++) {
	    Window[] windows = Window.getWindows();
	    for (int j = 0; j < windows.length; j++) {
		List panes = all(windows[j], JOptionPane.class);
		if (windows[j].isShowing() && !panes.isEmpty()) {
		    Object message = ((JOptionPane) panes.get(0)).getMessage();
		    onEdt(windows[j]::dispose);
		    return String.valueOf(message);
		}
	    }
	    Thread.sleep(50);
	}
	throw new AssertionError("no message shown");
    }

    /** Every component of that type under root, menu items included, in layout order. */
    public static List all(Component root, Class type) {
	List found = new ArrayList();
	if (type.isInstance(root)) {
	    found.add(root);
	}
	Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
	    : root instanceof Container ? ((Container) root).getComponents() : new Component[0];
	for (int i = 0; i < children.length; i++) {
	    found.addAll(all(children[i], type));
	}
	return found;
    }

    /** The first button or menu item under root that shows that text. */
    public static AbstractButton button(Component root, String text) {
	return button(root, text, 0);
    }

    /** The button or menu item under root at that place among those that show that text. */
    public static AbstractButton button(Component root, String text, int index) {
	List buttons = all(root, AbstractButton.class);
	buttons.removeIf(b -> !text.equals(((AbstractButton) b).getText()));
	return (AbstractButton) buttons.get(index);
    }

    /** Clicks without waiting, as the click may open a modal dialog. */
    public static void click(AbstractButton button) {
	SwingUtilities.invokeLater(button::doClick);
    }

    public static void onEdt(Runnable r) throws Exception {
	SwingUtilities.invokeAndWait(r);
    }
}
