/*
 * One of the fixed, ordered severities of the kernel's alerts. The position of a name in the
 * list is the int key under which ConfigData keeps the global rule of that severity.
 */
package configurators.monitorgui.data;

/**
* \brief The severity of an alert event.
*
* The names are untranslated; the GUI passes them to Internationalization.translate.
*/
public class Severity {

    /// The known severity names, from the least to the most severe.
    private final static String[] names = {"info", "warning", "error", "critical"};

    /// The index of this severity in names.
    private int key;

    /**
     * Takes the key of a severity, as ConfigData.getGlobals enumerates them.
     */
    public Severity(int severityKey) {
	key = severityKey;
    }

    /**
     * Takes a severity name; a name outside the list throws IllegalArgumentException.
     */
    public Severity(String name) {
	for (int i = 0; i < names.length; i++) {
	    if (names[i].equals(name)) {
		key = i;
		return;
	    }
	}
	throw new IllegalArgumentException("unknown severity " + name);
    }

    public String getName() {
	return names[key];
    }

    public int getKey() {
	return key;
    }
}
