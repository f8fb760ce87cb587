/*
 * Holds one configured alert: an integer id, a Severity, a flag saying whether it follows the
 * global settings, and an ordered list of Action objects. Actions are matched by name in
 * removeAction and hasAction, and by position in getAction.
 */
package configurators.monitorgui.data;

import java.util.ArrayList;

/**
* \brief An AlertEvent is a subset of the whole set of events
* tracked by the kernel.
*
* It is identified by an ID and has a severity and a list of actions.
*/
public class AlertEvent {

    /// The event's id
    private int id;
    /// The event's severity.
    private Severity theSeverity;
    /// Does this exception use globals?
    private boolean useGlobals;

    /**
     * The copy gets its own list but shares the same Action objects, so adding or removing in the
     * copy leaves the original's list intact while changes made inside an Action are seen by both.
     */
    public Object clone() {
	AlertEvent copy = new AlertEvent(id, theSeverity);
	copy.useGlobals = useGlobals;
	int count = theActions.size();
	for (int i = 0; i < count; i++) {
	    copy.addAction((Action) theActions.get(i));
	}
	return copy;
    }

    public AlertEvent(int eventId, Severity severity) {
	id = eventId;
	theSeverity = severity;
    }

    
    public void setId(int newId) {
	id = newId;
    }

    public int getId() {
	return id;
    }

    public void setSeverity(Severity severity) {
	theSeverity = severity;
    }

    public Severity getSeverity() {
	return theSeverity;
    }

    /**
     * Add a new action to the actions list.
     * Note that there is no check for uniqueness of the action.
     */
    public void addAction(Action action) {
	theActions.add(action);
    }

    /**
     * Remove an action from the action list, given its name
     */
    public void removeAction(String name) {
	// Only the first action with a matching name is removed; since addAction allows duplicates,
	// others with that name stay, and an unknown name changes nothing.
	int count = theActions.size();
	for (int i = 0; i < count; i++) {
	    if (((Action)theActions.get(i)).getName().equals(name)) {
		theActions.remove(i);
		return;
	    }
	}
    }

    /**
     * True if any action in the list has exactly this name; an empty list gives false.
     */
    public boolean hasAction(String name) {
	boolean ret = false;
	int count = theActions.size();
	for (int i = 0; i < count; i++) {
	    String actionName = ((Action)theActions.get(i)).getName();
	    if (actionName.equals(name)) {
		ret = true;
	    } 
	}
	return ret;
    }

    public Action getAction(int index) {
	return (Action)theActions.get(index);
    }

    public int getActionsCount() {
	return theActions.size();
    }

    public void setUseGlobals(boolean val) {
	useGlobals = val;
    }

    public boolean usesGlobal() {
	return useGlobals;
    }

    /// The actions list
    private ArrayList theActions = new ArrayList();
}
