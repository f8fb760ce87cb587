/*
 * Translates the GUI's keys. When the host has handed an object with a public translate(String)
 * method, that method is used; otherwise the English texts shipped beside this class, and for a
 * key they lack, the key itself. getPath asks the host object's getPath(String), if it has one.
 */
package configurators.monitorgui.gui;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Properties;

/**
* \brief The texts of the GUI.
*/
public class Internationalization {

    /// The host object, or null
    private static Object theHost = null;
    /// The host's translate(String), or null
    private static Method translateMethod = null;
    /// The host's getPath(String), or null
    private static Method pathMethod = null;
    /// The English texts
    private static Properties english = null;

    /**
     * Takes the translate and getPath methods of the given object; an object without them leaves
     * the English texts in use.
     */
    public static void loadInternationalizationMethod(Object host) {
	theHost = host;
	translateMethod = find(host, "translate");
	pathMethod = find(host, "getPath");
    }

    public static String translate(String key) {
	String s = call(translateMethod, key);
	if (s != null) {
	    return s;
	}
	if (english == null) {
	    english = new Properties();
	    try {
		InputStream in = Internationalization.class.getResourceAsStream("english.properties");
		english.load(in);
		in.close();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	return english.getProperty(key, key);
    }

    /**
     * The host's configured path for the key, or null.
     */
    public static String getPath(String key) {
	return call(pathMethod, key);
    }

    private static Method find(Object host, String name) {
	try {
	    return host.getClass().getMethod(name, new Class[] {String.class});
	} catch (Exception e) {
	    return null;
	}
    }

    private static String call(Method method, String key) {
	if (method == null) {
	    return null;
	}
	try {
	    return (String) method.invoke(theHost, new Object[] {key});
	} catch (Exception e) {
	    e.printStackTrace();
	    return null;
	}
    }
}
