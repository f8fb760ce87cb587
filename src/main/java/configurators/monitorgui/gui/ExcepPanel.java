/*
 * Shows the alert events whose usesGlobal() is false as a four-column read-only table, with
 * buttons to add, edit or remove such exceptions. theExcepIds holds those events' keys in the
 * config's enumeration order, and row i shows the event stored under theExcepIds.get(i). update()
 * rebuilds the key list, refreshes the table and sets button state, and it runs after each
 * dialog's setVisible returns and after each removal. Removing an exception does not delete the
 * event; it switches the event back to global settings, so it leaves the list on the next update.
 */
package configurators.monitorgui.gui;

import configurators.monitorgui.data.AlertEvent;
import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.xml.AlertStrings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

class ExcepPanel extends JPanel {
ConfigData theConfig;
AlertStrings theStrings;
/**
 * Integer keys of the overriding events; update() replaces this list instead of changing it.
 */
ArrayList theExcepIds;
JButton removeButton;
JButton addButton;
JButton editButton;
JTable eTable;
ExcepModel excepModel;
/**
 * The constructor casts p to Frame, so callers must pass a Frame.
 */
Frame parentFrame;

public Dimension getMaximumSize() {
	// Width is unbounded but height is fixed at the preferred height, so a box layout parent
	// stretches this panel only sideways.
	return new Dimension(Short.MAX_VALUE, getPreferredSize().height);
}
Component getTable() {
	return eTable;
}
ExcepPanel(ConfigData c, AlertStrings ts, Container p) {
	theConfig = c;
	theStrings = ts;
	parentFrame = (Frame) p;
	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	theExcepIds = new ArrayList();
	for (Enumeration e = theConfig.getAlertEvents(); e.hasMoreElements(); ) {
		int key = ((Integer) e.nextElement()).intValue();
		// Assumes getAlertEvent returns an event for every key the enumeration gives.
		if (!theConfig.getAlertEvent(key).usesGlobal())
			theExcepIds.add(new Integer(key));
	}
	excepModel = new ExcepModel();
	eTable=new JTable(excepModel);
	eTable.setDragEnabled(false);
	eTable.setRowSelectionAllowed(true);
	eTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	// Turn off reordering of header columns
	eTable.getTableHeader().setReorderingAllowed(false);
	eTable.setPreferredScrollableViewportSize(new Dimension(600, 100));
	eTable.setDefaultRenderer(Object.class, new ExcepRenderer());
	// Caps the ID column at 40 px and the Severity column at 80 px; indices 0 and 2 stay fixed
	// because column reordering is off.
	eTable.getColumnModel().getColumn(0).setMaxWidth(40);
	eTable.getColumnModel().getColumn(2).setMaxWidth(80);
	eTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {	
		public void valueChanged(ListSelectionEvent e) {
			updateButtons();
		}
	});
	JScrollPane scrollPane = new JScrollPane(eTable);
	scrollPane.setMaximumSize(new Dimension(600, 150));
	if (!MainDialog.isWindows)
		scrollPane.getViewport().setBackground(Color.WHITE);
	add(scrollPane);
	add(Box.createRigidArea(new Dimension(500, 10)));
	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
	addButton = new JButton(Internationalization.translate("add")+"...");
	editButton = new JButton(Internationalization.translate("edit")+"...");
	removeButton = new JButton(Internationalization.translate("remove"));
	
	addButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// update() runs after setVisible returns, so any exception added by the dialog is
			// listed.
			AddExcepDialog addDialog = new AddExcepDialog(parentFrame, theConfig, theStrings);
			addDialog.setLocationRelativeTo(ExcepPanel.this);
			addDialog.setVisible(true);
			update();
		}
	});
	addButton.setMnemonic('A');

	editButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			int index = eTable.getSelectedRow();
			// Does nothing when no row is selected (index -1).
			if (index >= 0) {
				int id = ((Integer) theExcepIds.get(index)).intValue();
				AlertEvent a = theConfig.getAlertEvent(id);
				if (a != null) {
					EditExcepDialog editDialog = new EditExcepDialog(parentFrame, theConfig, theStrings, a);
					editDialog.setLocationRelativeTo(ExcepPanel.this);
					editDialog.setVisible(true);
					update();
				}
			}
		}
	});
	editButton.setMnemonic('i');
	removeButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			int index = eTable.getSelectedRow();
			int id = ((Integer) theExcepIds.get(index)).intValue();
			AlertEvent a = theConfig.getAlertEvent(id);
			if (a != null) {
				// Puts the event back on global settings; update() then drops it from theExcepIds.
				a.setUseGlobals(true);
				update();
			}
		}
	});
	removeButton.setMnemonic('v');
	
	buttonPanel.add(addButton);
	buttonPanel.add(Box.createRigidArea(new Dimension(10, 20)));
	buttonPanel.add(editButton);
	buttonPanel.add(Box.createRigidArea(new Dimension(10, 20)));
	buttonPanel.add(removeButton);
	
	add(buttonPanel);
	
	// Sets the first button state; with no row selected, Edit and Remove start disabled.
	update();
}


void update() {
	theExcepIds = new ArrayList();
	for (Enumeration e = theConfig.getAlertEvents(); e.hasMoreElements(); ) {
		int key = ((Integer) e.nextElement()).intValue();
		if (!theConfig.getAlertEvent(key).usesGlobal())
			theExcepIds.add(new Integer(key));
	}
	// Makes the table ask the model again for row count and cells.
	excepModel.fireTableDataChanged();
	updateButtons();
}

void updateButtons() {
	System.out.println("getSelectedRow" + eTable.getSelectedRow());
	// Buttons are enabled only when a row is selected and the list is not empty; with a selection
	// but an empty list, their state stays as it was.
	if (eTable.getSelectedRow() >= 0) {
		if (theExcepIds.size() > 0) {
			editButton.setEnabled(true);
			removeButton.setEnabled(true);
		}
	} else {
		editButton.setEnabled(false);
		removeButton.setEnabled(false);
	}
}

class ExcepModel extends AbstractTableModel {
	String[] columName = { "ID", "Description", "Severity", "Deliver Alerts by"};
	public String getColumnName(int col) {return columName[col]; }
	public int getRowCount() {return theExcepIds.size(); }
	public int getColumnCount() {return 4; }
	/**
	 * Column 0 is the key as text, column 1 its description, column 2 the translated severity
	 * name, and column 3 the translated action names joined by commas; e.g. two actions give
	 * "A,B", and zero give "".
	 */
	public Object getValueAt(int row, int col) {
		int key = ((Integer) theExcepIds.get(row)).intValue();
		if (col == 0) return new Integer(key).toString();
		if (col == 1) return theStrings.getString(key);
		if (col == 2) return Internationalization.translate( theConfig.getAlertEvent(key).getSeverity().getName());
		if (col == 3) {
			AlertEvent a = theConfig.getAlertEvent(key);
			int count = a.getActionsCount();
			String s = "";
			for (int i = 0; i < count; i++) {
				if (i > 0) s += ",";
				s += Internationalization.translate(a.getAction(i).getName());
			}
			return s;
		}
		return "";
	}
	public boolean isCellEditable(int row, int col) {
		return false;
	}  
}

class ExcepRenderer extends DefaultTableCellRenderer {
	
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	
		JLabel labelForCell = (JLabel) super.getTableCellRendererComponent(table, 
					value, isSelected, hasFocus, row, column);
		// Centers the ID and Severity columns and left-aligns the text columns.
		if (column == 0 || column == 2)
				labelForCell.setHorizontalAlignment(SwingConstants.CENTER);
		else
			labelForCell.setHorizontalAlignment(SwingConstants.LEFT);
		if (!MainDialog.isWindows) {	
			if (isSelected) {
				this.setBackground(Color.RED);
			} else
				this.setBackground(Color.WHITE);
		}
		return labelForCell;
	}
}
}
