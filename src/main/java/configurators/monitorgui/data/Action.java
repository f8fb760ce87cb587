/*
 * A named way of delivering alerts (email, log, ...) with its parameters. A parameter holds an
 * ordered list of values; globals and events share the Action objects that ConfigData holds.
 */
package configurators.monitorgui.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;

/**
* \brief An Action is what the kernel does with an alert.
*/
public class Action {

    /// The action's name
    private String name;

    public Action(String actionName) {
	name = actionName;
    }

    public String getName() {
	return name;
    }

    /**
     * The values of the named parameter, in order; null when the action has no such parameter.
     * The list itself is returned, so changes to it are changes to the action.
     */
    public ArrayList getParam(String paramName) {
	return (ArrayList) theParams.get(paramName);
    }

    /**
     * Replaces the values of the named parameter with the given list.
     */
    public void setParam(String paramName, ArrayList values) {
	theParams.put(paramName, values);
    }

    /**
     * The parameter names, in the order they were first set.
     */
    public Enumeration getParams() {
	return Collections.enumeration(theParams.keySet());
    }

    /// The parameters, by name, in insertion order
    private LinkedHashMap theParams = new LinkedHashMap();
}
