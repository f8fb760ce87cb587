/*
 * Reads a config document, as writer writes it and the kernel sends it, into a ConfigData. An
 * action named inside a global or an event is the top-level Action of that name. Any failure,
 * including a null stream, an unknown severity and a reference to an undefined action, leaves
 * getConfig() null.
 */
package configurators.monitorgui.xml;

import configurators.monitorgui.data.Action;
import configurators.monitorgui.data.AlertEvent;
import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.data.Global;
import configurators.monitorgui.data.Severity;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
* \brief Turns a config document into a ConfigData.
*/
public class parser {

    /// The last parsed configuration, or null
    private ConfigData theConfig = null;

    public void parse(InputStream in) {
	theConfig = null;
	try {
	    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
		.parse(in).getDocumentElement();
	    if (!root.getTagName().equals("monitorconfig")) {
		return;
	    }
	    ConfigData config = new ConfigData();
	    Element[] children = children(root, null);
	    for (int i = 0; i < children.length; i++) {
		if (children[i].getTagName().equals("action")) {
		    Action action = new Action(children[i].getAttribute("name"));
		    Element[] params = children(children[i], "param");
		    for (int j = 0; j < params.length; j++) {
			String name = params[j].getAttribute("name");
			if (action.getParam(name) == null) {
			    action.setParam(name, new ArrayList());
			}
			action.getParam(name).add(params[j].getTextContent());
		    }
		    config.addAction(action);
		}
	    }
	    for (int i = 0; i < children.length; i++) {
		Element child = children[i];
		if (child.getTagName().equals("global")) {
		    Global global = new Global(new Severity(child.getAttribute("severity")));
		    Element[] actions = children(child, "action");
		    for (int j = 0; j < actions.length; j++) {
			global.addAction(action(config, actions[j]));
		    }
		    config.addGlobal(global, global.getSeverity());
		} else if (child.getTagName().equals("event")) {
		    AlertEvent event = new AlertEvent(Integer.parseInt(child.getAttribute("id")),
						      new Severity(child.getAttribute("severity")));
		    event.setUseGlobals(Boolean.valueOf(child.getAttribute("useGlobals")).booleanValue());
		    Element[] actions = children(child, "action");
		    for (int j = 0; j < actions.length; j++) {
			event.addAction(action(config, actions[j]));
		    }
		    config.addAlertEvent(event);
		}
	    }
	    theConfig = config;
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public ConfigData getConfig() {
	return theConfig;
    }

    /**
     * The config's action that the element names; an undefined one throws.
     */
    private Action action(ConfigData config, Element ref) {
	Action action = config.getAction(ref.getAttribute("name"));
	if (action == null) {
	    throw new IllegalArgumentException("undefined action " + ref.getAttribute("name"));
	}
	return action;
    }

    /**
     * The child elements of parent with that tag name, or all of them for null.
     */
    static Element[] children(Element parent, String tag) {
	ArrayList list = new ArrayList();
	NodeList nodes = parent.getChildNodes();
	for (int i = 0; i < nodes.getLength(); i++) {
	    Node node = nodes.item(i);
	    if (node instanceof Element && (tag == null || ((Element) node).getTagName().equals(tag))) {
		list.add(node);
	    }
	}
	return (Element[]) list.toArray(new Element[0]);
    }
}
