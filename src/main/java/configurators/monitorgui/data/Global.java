/*
 * The global rule of one severity: the ordered list of Action objects used for every event of
 * that severity that follows the global settings. Actions are matched by name in removeAction and
 * hasAction, and by position in getAction.
 */
package configurators.monitorgui.data;

import java.util.ArrayList;

/**
* \brief A Global holds the actions taken for all the events of one severity.
*/
public class Global {

    /// The severity this rule is for.
    private Severity theSeverity;

    /**
     * The copy gets its own list but shares the same Action objects, as AlertEvent.clone does.
     */
    public Object clone() {
	Global copy = new Global(theSeverity);
	int count = theActions.size();
	for (int i = 0; i < count; i++) {
	    copy.addAction((Action) theActions.get(i));
	}
	return copy;
    }

    public Global(Severity severity) {
	theSeverity = severity;
    }

    public Severity getSeverity() {
	return theSeverity;
    }

    /**
     * Add a new action to the actions list.
     */
    public void addAction(Action action) {
	theActions.add(action);
    }

    /**
     * Remove the first action with this name; an unknown name changes nothing.
     */
    public void removeAction(String name) {
	int count = theActions.size();
	for (int i = 0; i < count; i++) {
	    if (((Action)theActions.get(i)).getName().equals(name)) {
		theActions.remove(i);
		return;
	    }
	}
    }

    /**
     * True if any action in the list has exactly this name.
     */
    public boolean hasAction(String name) {
	int count = theActions.size();
	for (int i = 0; i < count; i++) {
	    if (((Action)theActions.get(i)).getName().equals(name)) {
		return true;
	    }
	}
	return false;
    }

    public Action getAction(int index) {
	return (Action)theActions.get(index);
    }

    public int getActionsCount() {
	return theActions.size();
    }

    /// The actions list
    private ArrayList theActions = new ArrayList();
}
