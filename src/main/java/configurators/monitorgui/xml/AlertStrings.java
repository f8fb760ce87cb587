/*
 * The descriptions of the kernel's alert events, read from a document of the form
 * <alertstrings><alert id="101">Kernel started</alert>...</alertstrings>.
 */
package configurators.monitorgui.xml;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
* \brief The alert descriptions, by event id.
*/
public class AlertStrings {

    /// The descriptions, by Integer id
    private HashMap theStrings = new HashMap();

    /**
     * Reads every alert element of the stream; a malformed document throws.
     */
    public AlertStrings(InputStream in) throws Exception {
	Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
	    .parse(in).getDocumentElement();
	Element[] alerts = parser.children(root, "alert");
	for (int i = 0; i < alerts.length; i++) {
	    theStrings.put(new Integer(alerts[i].getAttribute("id")), alerts[i].getTextContent());
	}
    }

    /**
     * The description of that event id; an id with none gives an empty string.
     */
    public String getString(int id) {
	String s = (String) theStrings.get(new Integer(id));
	return s == null ? "" : s;
    }
}
