/*
 * Modal dialogue that lets the user pick one configured alert event that currently follows the
 * globals and give it its own action set. The constructor collects the ids of such events into
 * theExcepIds, which backs the read-only table model, and selecting a row clones that event into
 * theEvent. The dialog-level update then has each ActionBox preset its check-box from the global
 * of the event's severity and make the clone's actions match. Later clicks change the clone
 * through CheckBoxListener. OK stores the clone with useGlobals cleared, while Cancel and Escape
 * just dispose.
 */
package configurators.monitorgui.gui;

import configurators.monitorgui.data.AlertEvent;
import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.data.Global;
import configurators.monitorgui.xml.AlertStrings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
* \brief The dialog to add a new exception to the local configuration
*
* All exceptions that use globals are presented in a dialogue. When one is selected,
* the action check-boxes are preset from the global of its severity.
*/
class AddExcepDialog
    extends JDialog
{

    /// Configuration data storing the actual structure
    ConfigData theConfig;
    /// Current event to be added to the configuration.
    AlertEvent theEvent = null;
    /// Descriptions of the exception's ID.
    AlertStrings theStrings;

    /// List of the ids of local exceptions that use globals.
    ArrayList theExcepIds;

    /// The table where all possible events are listed.
    JTable excepList;

    /// Add button.
    JButton addButton;
    /// Cancel button.
    JButton cancelButton;

    /**
     * Default constructor.
     * Builds the GUI of the dialog.
     */
    AddExcepDialog(Frame owner, ConfigData config, AlertStrings strings)
    {
	// The third argument makes the dialogue modal; the constructor only builds and packs it, so
	// the caller still has to show it.
	super(owner, Internationalization.translate("add"), true);
	getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

	theStrings = strings;
	theConfig = config;
	theExcepIds = new ArrayList();

	// Populate theExcepIds: search through the exceptions and
	// add those that use globals to the list.
	Enumeration e = theConfig.getAlertEvents();
	// Keys from getAlertEvents are Integer objects; only events whose usesGlobal is true are
	// offered, so an event already given its own actions does not appear.
	while (e.hasMoreElements()) {
	    int key =  ((Integer) e.nextElement()).intValue();
	    if (theConfig.getAlertEvent(key).usesGlobal()) {
		theExcepIds.add(new Integer(key));
	    }
	}
	
	excepList = new JTable(new AddExcepModel());
	excepList.setCellSelectionEnabled(false);
	excepList.setRowSelectionAllowed(true);
	excepList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	excepList.setDefaultRenderer(Object.class, new AddExcepRenderer());
	excepList.getTableHeader().setReorderingAllowed(false);
	// The selected row indexes theExcepIds in the same order the model uses, and a clone is taken
	// so that ticking boxes changes nothing in theConfig until OK is pressed.
	excepList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {	
		    if (excepList.getSelectedRow() < 0) {
			theEvent = null;
		    } else {
			int key = ((Integer )theExcepIds.get(excepList.getSelectedRow())).intValue();
			theEvent = (AlertEvent) theConfig.getAlertEvent(key).clone();
		    }
		    update();
		}
	    });
	excepList.getColumnModel().getColumn(0).setMaxWidth(40);
	excepList.getColumnModel().getColumn(2).setMaxWidth(80);
	JScrollPane scrollPane = new JScrollPane(excepList);
	// MainDialog.isWindows decides, for every part of this dialogue, whether the scroll pane and
	// selected rows get explicit colours.
	if (!MainDialog.isWindows) {
	    scrollPane.setBackground(new Color(124, 148, 196));
	}
	BorderWithMnemonic excepBwm = new BorderWithMnemonic(scrollPane,
							     Internationalization.translate("selectEvent"),
							     MainDialog.isWindows);
	excepBwm.setMnemonic('L');
	excepBwm.setLabelFor(excepList);
	getContentPane().add(excepBwm);

	addButton = new JButton(Internationalization.translate("ok"));
	// Makes the ok button the default button
	// Pressing enter activates the ok button, no matter
	// what is selected/highlighted/focused
	getRootPane().setDefaultButton(addButton);
	cancelButton = new JButton(Internationalization.translate("cancel"));

	JPanel boxPanel = new JPanel();
	actionBoxes = new ArrayList();
	// One check-box is made for each action name theConfig reports, in its enumeration order.
	e = theConfig.getActions();
	while (e.hasMoreElements()) {
	    String actionName = (String) e.nextElement();
	    ActionBox aBox = new ActionBox(actionName);
	    actionBoxes.add(aBox);
	}
	// GridLayout with a non-zero row count derives the columns from the number of components, so 5
	// boxes give 2 rows of 3 even though 5/2 is 2, and a single box gives a column count of 0,
	// which is still accepted.
	boxPanel.setLayout(new GridLayout(2, actionBoxes.size()/2));
	for (int i = 0; i < actionBoxes.size(); i++) {
	    boxPanel.add((ActionBox) actionBoxes.get(i));
	}
	TitledBorder titleBorder = BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(5,20,20,20), Internationalization.translate("setDel"));
	boxPanel.setBorder(BorderFactory.createCompoundBorder(titleBorder,
							      BorderFactory.createLineBorder(Color.BLACK)));
	getContentPane().add(boxPanel);

	// Set handler for the ok button
	addButton.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    // OK does nothing until a row has been chosen; the clone is marked as no longer using
		    // globals before it is passed to addAlertEvent.
		    if (theEvent != null) {
			theEvent.setUseGlobals(false);
			theConfig.addAlertEvent(theEvent);
			dispose();
		    }
		    
		}
	    }
	    );

	// Set handler for the cancel button
	cancelButton.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    dispose();
		}
	    });

	Box buttonBox = new Box(BoxLayout.X_AXIS);
	// Makes the ok button the default button
	// Pressing enter activates the ok button, no matter
	// what is selected/highlighted/focused
	getRootPane().setDefaultButton(addButton);
	getContentPane().add(Box.createRigidArea(new Dimension(100, 10)));
	buttonBox.add(addButton);
	buttonBox.add(Box.createRigidArea(new Dimension(10, 10)));
	buttonBox.add(cancelButton);
	getContentPane().add(buttonBox);
	getContentPane().add(Box.createRigidArea(new Dimension(100, 10)));

	// Handle press of ESC key
	String CANCEL_ACTION_KEY = "CANCEL_ACTION_KEY";
	// Escape is bound on the root pane for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it closes the
	// dialogue whichever child has focus, just like Cancel.
	int noModifiers = 0;
	KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifiers, false);
	InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	inputMap.put(escapeKey, CANCEL_ACTION_KEY);
	AbstractAction cancelAction = new AbstractAction()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    dispose();
		}
	    };
	getRootPane().getActionMap().put(CANCEL_ACTION_KEY, cancelAction);

	// theEvent is still null here, so update disables every check-box and the OK button until a
	// row is selected.
	update();
	pack();
    }

    class AddExcepModel
	extends AbstractTableModel
    {

	String[] columName = {"ID", "Description", "Severity"};

	public String	getColumnName(int col)
	{
	    return columName[col];
	}

	public int	getRowCount()
	{
	    return theExcepIds.size();
	}
	
	public int	getColumnCount()
	{
	    return 3;
	}

	/**
	 * Column 0 shows the id, column 1 its description from theStrings and column 2 the translated
	 * name of the event's severity; any other column yields an empty string.
	 */
	public Object	getValueAt(int row, int col)
	{
	    int key = ((Integer) theExcepIds.get(row)).intValue();

	    if (col == 0) {
		return new Integer(key).toString();
	    } else if (col == 1) {
		return theStrings.getString(key);
	    } else if (col == 2) {
		return Internationalization.translate(theConfig.getAlertEvent(key).getSeverity().getName());
	    }
	    return "";
	}

	public boolean	isCellEditable(int row, int col)
	{
	    return false;
	}

	public void	setValueAt(Object value, int row, int col)
	{
	}
    }

    class AddExcepRenderer
	extends DefaultTableCellRenderer
    {
	public Component getTableCellRendererComponent(JTable table,
						       Object value,
						       boolean isSelected,
						       boolean hasFocus,
						       int row,
						       int column)
	{
	    JLabel labelForCell = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
									       hasFocus, row, column);

	    if((column == 0) || (column == 2)) {
		labelForCell.setHorizontalAlignment(SwingConstants.CENTER);
	    } else {
		labelForCell.setHorizontalAlignment(SwingConstants.LEFT);
	    }
	    // The superclass call returns this renderer as labelForCell, so setting the renderer's
	    // background colours the cell being drawn red when selected and white otherwise.
	    if (!MainDialog.isWindows) {
		if (isSelected) {
		    setBackground(Color.RED);
		} else {
		    setBackground(Color.WHITE);
		}
	    }

	    return labelForCell;
	}
    }

    /**
     * The checkbox that handles adding/removing of an action to the current event.
     */
  
    class ActionBox
	extends JCheckBox
    {
	private String name;

	/**
	 * The box shows the translated action name but keeps the untranslated one, the key used with
	 * theConfig and the event; its mnemonic is the first letter of the translated text.
	 */
	ActionBox(String actionName) {
	    super(Internationalization.translate(actionName));
	    name = actionName;
	    addActionListener(new CheckBoxListener(name, this));
	    setFont(getContentPane().getFont().deriveFont(Font.PLAIN));
	    setMnemonic(Internationalization.translate(actionName).charAt(0));
	}

	/**
	 * Overrides Component.getName, so anything asking this component for its name gets the action
	 * key.
	 */
	public String getName() {
	    return name;
	}

	/**
	 * Worked case: if the severity's global holds only action A, the A box is ticked and A is
	 * added to theEvent when missing, while every other box is cleared and its action removed from
	 * the clone; with no global for the severity, every box is ticked and every action added.
	 */
	public void update() {
	    if (theEvent == null) {
		setEnabled(false);
		setToolTipText(Internationalization.translate("selectEvent"));
		repaint();
		return;
	    } else {
		setEnabled(true);
	    }

	    boolean isSelected = true;
	    Global g = theConfig.getGlobal(theEvent.getSeverity());
	    if (g != null) {
		isSelected = g.hasAction(name);
	    }
	    setSelected(isSelected);

	    if (!theEvent.hasAction(name)) {
		if (isSelected) {
		    theEvent.addAction(theConfig.getAction(name));
		    setToolTipText(Internationalization.translate("unselectAction"));
		} else {
		    setToolTipText(Internationalization.translate("selectAction"));
		}
	    } else {
		if (!isSelected) {
		    theEvent.removeAction(name);
		    setToolTipText(Internationalization.translate("selectAction"));
		} else {
		    setToolTipText(Internationalization.translate("unselectAction"));
		}
	    }

	    repaint();
	}
    }
    
    class CheckBoxListener
	implements ActionListener
    {

	private String name;
	private ActionBox box;

	public CheckBoxListener(String actionName, ActionBox checkBox)
	{
	    super();
	    name = actionName;
	    box = checkBox;
	}

	/**
	 * Keeps the clone in step with a click: a ticked box adds the action taken from theConfig and
	 * a cleared one removes it by name, and a click before any selection leaves nothing to change.
	 */
	public void	actionPerformed(ActionEvent e)
	{
	    if (theEvent != null) {
		if (box.isSelected()) {
		    theEvent.addAction(theConfig.getAction(name));
		    box.setToolTipText(Internationalization.translate("unselectAction"));
		} else {
		    theEvent.removeAction(name);
		    box.setToolTipText(Internationalization.translate("selectAction"));
		}
	    }
	    repaint();
	}
    }

    /**
     * Stays null until the constructor builds the boxes, which is why update checks it before
     * looping.
     */
    ArrayList actionBoxes = null;
    
    /**
     * Handles all updating of the action check-boxes.
     * Also, checks whether a complete selection is made or not.
     */
    void update()
    {
	if (actionBoxes != null) {
	    for (int i = 0; i < actionBoxes.size(); i++) {
		((ActionBox)actionBoxes.get(i)).update();
	    }
	}

	// The OK button is enabled exactly when a row has been chosen and its clone exists.
	if (theEvent != null) {
	    addButton.setEnabled(true);
	} else {
	    addButton.setEnabled(false);
	}
    }

}
