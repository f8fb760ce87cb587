/*
 * The whole monitor configuration: the actions by name, one Global per severity keyed by the
 * severity's Integer key, and the alert events keyed by their Integer id. Globals and events are
 * enumerated in ascending key order, actions in the order they were added.
 */
package configurators.monitorgui.data;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
* \brief The configuration of the kernel's monitoring component.
*/
public class ConfigData {

    /// The actions, by name
    private LinkedHashMap theActions = new LinkedHashMap();
    /// The globals, by severity key
    private TreeMap theGlobals = new TreeMap();
    /// The alert events, by id
    private TreeMap theEvents = new TreeMap();

    /**
     * Adds an action, replacing any earlier one of the same name.
     */
    public void addAction(Action action) {
	theActions.put(action.getName(), action);
    }

    /**
     * The action of that name, or null.
     */
    public Action getAction(String name) {
	return (Action) theActions.get(name);
    }

    /**
     * The action names, as Strings.
     */
    public Enumeration getActions() {
	return Collections.enumeration(theActions.keySet());
    }

    /**
     * Stores the global under the severity's key, replacing any earlier one.
     */
    public void addGlobal(Global global, Severity severity) {
	theGlobals.put(new Integer(severity.getKey()), global);
    }

    /**
     * The global of that severity, or null.
     */
    public Global getGlobal(Severity severity) {
	return (Global) theGlobals.get(new Integer(severity.getKey()));
    }

    /**
     * The severity keys that have a global, as Integers.
     */
    public Enumeration getGlobals() {
	return Collections.enumeration(theGlobals.keySet());
    }

    public int getGlobalsCount() {
	return theGlobals.size();
    }

    /**
     * Stores the event under its id, replacing the one with the same id.
     */
    public void addAlertEvent(AlertEvent event) {
	theEvents.put(new Integer(event.getId()), event);
    }

    /**
     * The event with that id, or null.
     */
    public AlertEvent getAlertEvent(int id) {
	return (AlertEvent) theEvents.get(new Integer(id));
    }

    /**
     * The event ids, as Integers.
     */
    public Enumeration getAlertEvents() {
	return Collections.enumeration(theEvents.keySet());
    }
}
