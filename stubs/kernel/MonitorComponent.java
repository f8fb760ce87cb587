/*
 * Stand-in for the kernel's monitor component: a TCP server on a port of this machine that keeps
 * the current monitor configuration in memory, read at start from a config file. Each connection
 * carries one message, <monitor command="...">, and gets one reply:
 * getconfig: the stored config document; setconfig: stores the enclosed document and replies
 * done; testmail: replies done when the enclosed email action has a server name, a sender and a
 * target, else an error naming what is missing. It sends no mail.
 * Start: java -cp target/classes kernel.MonitorComponent <port> stubs/monitorconfig.xml
 */
package kernel;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MonitorComponent implements Runnable {

    private ServerSocket server;
    private String config;

    public MonitorComponent(ServerSocket serverSocket, String configDocument) {
	server = serverSocket;
	config = configDocument;
    }

    public static void main(String[] args) throws Exception {
	String text = new String(Files.readAllBytes(Paths.get(args[1])), "UTF-8");
	parse(text);
	System.out.println("monitor component stand-in listening on port " + args[0]);
	new MonitorComponent(new ServerSocket(Integer.parseInt(args[0])), text).run();
    }

    public void run() {
	while (!server.isClosed()) {
	    try (Socket socket = server.accept()) {
		ByteArrayOutputStream in = new ByteArrayOutputStream();
		socket.getInputStream().transferTo(in);
		String reply;
		try {
		    reply = answer(parse(in.toString("UTF-8")));
		} catch (Exception e) {
		    reply = "<reply>error: " + e.getMessage() + "</reply>";
		}
		socket.getOutputStream().write(reply.getBytes("UTF-8"));
	    } catch (Exception e) {
		if (!server.isClosed()) {
		    e.printStackTrace();
		}
	    }
	}
    }

    private synchronized String answer(Element message) throws Exception {
	String command = message.getAttribute("command");
	if (command.equals("getconfig")) {
	    return config;
	}
	Element sent = child(message, "monitorconfig", null);
	if (sent == null) {
	    throw new IllegalArgumentException("no monitorconfig in " + command);
	}
	if (command.equals("setconfig")) {
	    config = serialize(sent);
	    System.out.println("configuration stored");
	    return "<reply>done</reply>";
	}
	if (command.equals("testmail")) {
	    Element email = child(sent, "action", "email");
	    String missing = "";
	    String[] params = {"servername", "sender", "email-target"};
	    for (int i = 0; i < params.length; i++) {
		Element param = email == null ? null : child(email, "param", params[i]);
		if (param == null || param.getTextContent().trim().length() == 0) {
		    missing += " " + params[i];
		}
	    }
	    if (missing.length() > 0) {
		return "<reply>error: missing" + missing + "</reply>";
	    }
	    System.out.println("test mail accepted for " + child(email, "param", "email-target").getTextContent());
	    return "<reply>done</reply>";
	}
	throw new IllegalArgumentException("unknown command " + command);
    }

    /**
     * The first child element with that tag and, when given, that name attribute.
     */
    private static Element child(Element parent, String tag, String name) {
	NodeList nodes = parent.getChildNodes();
	for (int i = 0; i < nodes.getLength(); i++) {
	    Node node = nodes.item(i);
	    if (node instanceof Element && ((Element) node).getTagName().equals(tag)
		&& (name == null || ((Element) node).getAttribute("name").equals(name))) {
		return (Element) node;
	    }
	}
	return null;
    }

    private static Element parse(String text) throws Exception {
	return DocumentBuilderFactory.newInstance().newDocumentBuilder()
	    .parse(new ByteArrayInputStream(text.getBytes("UTF-8"))).getDocumentElement();
    }

    private static String serialize(Element element) throws Exception {
	Transformer t = TransformerFactory.newInstance().newTransformer();
	t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	StringWriter out = new StringWriter();
	t.transform(new DOMSource(element), new StreamResult(out));
	return out.toString();
    }
}
