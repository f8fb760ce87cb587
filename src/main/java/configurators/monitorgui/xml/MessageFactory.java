/*
 * Writes the three messages the kernel's monitor component understands: the request for its
 * configuration, a new configuration to store, and a configuration to send a test mail with.
 */
package configurators.monitorgui.xml;

import configurators.monitorgui.data.ConfigData;

import java.io.OutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
* \brief Builds the messages sent to the kernel.
*/
public class MessageFactory {

    /**
     * Writes the request for the kernel's configuration.
     */
    public void sendRequest(OutputStream out) {
	send(out, "getconfig", null);
    }

    /**
     * Writes the message that makes the kernel store this configuration.
     */
    public void sendConfig(OutputStream out, ConfigData config) {
	send(out, "setconfig", config);
    }

    /**
     * Writes the message that makes the kernel send a test mail with this configuration.
     */
    public void sendTestMail(OutputStream out, ConfigData config) {
	send(out, "testmail", config);
    }

    /**
     * Writes a monitor element with the command and, when given, the config inside it.
     */
    private void send(OutputStream out, String command, ConfigData config) {
	try {
	    Document doc = writer.newDocument();
	    Element monitor = doc.createElement("monitor");
	    monitor.setAttribute("command", command);
	    if (config != null) {
		monitor.appendChild(writer.configElement(doc, config));
	    }
	    doc.appendChild(monitor);
	    writer.serialize(doc, out);
	} catch (Exception e) {
	    throw new RuntimeException(e);
	}
    }
}
