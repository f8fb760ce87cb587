/*
 * Writes a ConfigData as the config document that parser reads back: the actions with their
 * params, then one global per severity, then the events with severity, useGlobals and actions.
 * The element building and the serialising are shared with MessageFactory.
 */
package configurators.monitorgui.xml;

import configurators.monitorgui.data.Action;
import configurators.monitorgui.data.AlertEvent;
import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.data.Global;
import configurators.monitorgui.data.Severity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
* \brief Saves a configuration to a file.
*/
public class writer {

    /// The file to write
    private String thePath;

    public writer(String path) {
	thePath = path;
    }

    /**
     * Writes the config to the file; a failure is only printed.
     */
    public void write(ConfigData config) {
	try {
	    OutputStream out = new FileOutputStream(thePath);
	    try {
		Document doc = newDocument();
		doc.appendChild(configElement(doc, config));
		serialize(doc, out);
	    } finally {
		out.close();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    static Document newDocument() throws Exception {
	return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    /**
     * Writes the document as indented UTF-8 text without an XML declaration.
     */
    static void serialize(Document doc, OutputStream out) throws Exception {
	Transformer t = TransformerFactory.newInstance().newTransformer();
	t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
	t.setOutputProperty(OutputKeys.INDENT, "yes");
	t.transform(new DOMSource(doc), new StreamResult(out));
	out.flush();
    }

    /**
     * Builds the monitorconfig element of the config in the given document.
     */
    static Element configElement(Document doc, ConfigData config) {
	Element root = doc.createElement("monitorconfig");
	for (Enumeration e = config.getActions(); e.hasMoreElements();) {
	    Action action = config.getAction((String) e.nextElement());
	    Element actionElement = actionRef(doc, root, action);
	    for (Enumeration p = action.getParams(); p.hasMoreElements();) {
		String name = (String) p.nextElement();
		ArrayList values = action.getParam(name);
		for (int i = 0; values != null && i < values.size(); i++) {
		    Element param = doc.createElement("param");
		    param.setAttribute("name", name);
		    param.setTextContent((String) values.get(i));
		    actionElement.appendChild(param);
		}
	    }
	}
	for (Enumeration e = config.getGlobals(); e.hasMoreElements();) {
	    Global global = config.getGlobal(new Severity(((Integer) e.nextElement()).intValue()));
	    Element globalElement = doc.createElement("global");
	    globalElement.setAttribute("severity", global.getSeverity().getName());
	    for (int i = 0; i < global.getActionsCount(); i++) {
		actionRef(doc, globalElement, global.getAction(i));
	    }
	    root.appendChild(globalElement);
	}
	for (Enumeration e = config.getAlertEvents(); e.hasMoreElements();) {
	    AlertEvent event = config.getAlertEvent(((Integer) e.nextElement()).intValue());
	    Element eventElement = doc.createElement("event");
	    eventElement.setAttribute("id", Integer.toString(event.getId()));
	    eventElement.setAttribute("severity", event.getSeverity().getName());
	    eventElement.setAttribute("useGlobals", String.valueOf(event.usesGlobal()));
	    for (int i = 0; i < event.getActionsCount(); i++) {
		actionRef(doc, eventElement, event.getAction(i));
	    }
	    root.appendChild(eventElement);
	}
	return root;
    }

    /**
     * Appends an action element naming the action to parent and returns it.
     */
    private static Element actionRef(Document doc, Element parent, Action action) {
	Element actionElement = doc.createElement("action");
	actionElement.setAttribute("name", action.getName());
	parent.appendChild(actionElement);
	return actionElement;
    }
}
