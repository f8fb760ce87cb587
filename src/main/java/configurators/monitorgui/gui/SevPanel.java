package configurators.monitorgui.gui;

import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.data.Global;
import configurators.monitorgui.data.Severity;
import configurators.monitorgui.xml.AlertStrings;

import java.awt.BorderLayout;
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

/**
 * Lists one row per severity from theConfig, showing its delivery actions. Row i of the table is
 * the severity key at theSevs.get(i), and the Edit button acts on the selected row.
 */
class SevPanel extends JPanel {
	
    private ConfigData theConfig;
    
    private AlertStrings theStrings;
    
    private JTable sevTable;
    
    private SevModel sevModel;
    
    private JButton editButton;
    
    private JButton changeButton;
    
    private Frame parentFrame;
    
    private ArrayList theSevs;
    
    Component getTable() {
        return sevTable;
    }
    
    SevPanel(ConfigData config, AlertStrings strings, Container parent) {
        theConfig = config;
        theStrings = strings;
        // The parent must be a Frame, or this cast throws ClassCastException.
        parentFrame = (Frame) parent;
        
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        editButton = new JButton(Internationalization.translate("edit") + "...");
        editButton.addActionListener(new ActionListener() {
            
            // This action is connected to the Edit severity button.  When
            // user selects a severity within the table and clicks on the
            // Edit button this method will be called.
            public void actionPerformed(ActionEvent e) {
                // To determine which severity was selected we must get the
                // selected row on the table.
                int index = sevTable.getSelectedRow();
                // A value of -1 means no row is selected. With no sorter installed, the view row
                // equals the model row, so the index goes straight into theSevs.
                if (index == -1)
                    return;
                // Create a severity object based upon what was selected from
                // the table.
                Severity sev = new Severity(((Integer) theSevs.get(index)).intValue());
                // Get the global associated with this severity from theConfig
                Global g = theConfig.getGlobal(sev);
                if (g != null) {
                    // Create an instance of the EditRuleDialog.  This is passed
                    // theConfig, theStrings, and the global item associated
                    // with the selected severity.
                    EditRuleDialog editDialog =
                        new EditRuleDialog(parentFrame, theConfig, theStrings, g);
                    editDialog.setLocationRelativeTo(SevPanel.this);
                    editDialog.setVisible(true);
                    // Reloads the rows after setVisible returns, so the second column shows any
                    // actions changed in the dialog.
                    update();
                }
            }
        });
        editButton.setMnemonic('E');
        
        changeButton = new JButton(Internationalization.translate("changeSeverity") + "...");
        changeButton.addActionListener(new ActionListener() {
            //This action listener is connected to the Change Severity button.
            public void actionPerformed(ActionEvent e) {
                //Create instance of ChangeSevDialog
                ChangeSevDialog changeDial = new ChangeSevDialog(theConfig, theStrings, parentFrame);
                changeDial.setVisible(true);
            }
        });
        changeButton.setMnemonic('c');
        
        // Create the table model
        sevModel = new SevModel();
        //Create table with the contents of the model
        sevTable = new JTable(sevModel);
        //Use the custom renderer for all cells of the table
        sevTable.setDefaultRenderer(Object.class, new SevRenderer());
        //Disable re-ordering of the columns
        sevTable.getTableHeader().setReorderingAllowed(false);
        //Disable dragging
        sevTable.setDragEnabled(false);
        //Allow single selection of an item within the table
        sevTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        //Allow selection of a row within the table
        sevTable.setRowSelectionAllowed(true);
        //Show the lines on the rows/columns of the table
        sevTable.setShowGrid(true);
        
        //When user selects an item from the table (row)...
        sevTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e){
                //Update the enabled state of the Edit button
                updateButtons();
            }
        });
        
        JPanel tPanel = new JPanel();
        tPanel.setLayout(new BorderLayout());
        sevTable.setPreferredScrollableViewportSize(new Dimension(500, 100));
        
        tPanel.add(new JScrollPane(sevTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
        add(tPanel);
        add(Box.createRigidArea(new Dimension(500, 10)));
        
        Box bBox = new Box(BoxLayout.X_AXIS);
        bBox.add(editButton);
        bBox.add(Box.createRigidArea(new Dimension(50, 10)));
        bBox.add(changeButton);
        add(bBox);
        
        // No row is selected yet, so this starts the Edit button disabled.
        updateButtons();
    }
    
    void update() {
        sevModel.update();
    }
    
    void updateButtons() {
        //Enable the Edit button only while a row is selected.
        if (sevTable.getSelectedRow() >= 0)
            editButton.setEnabled(true);
        else 
            editButton.setEnabled(false); 
        
    }
    
    class SevModel extends AbstractTableModel {
        
        String [] columName = {"Severity", "Deliver Alerts by"};
        
        SevModel() {
            // This fills the outer theSevs, so the list exists before the JTable first asks for
            // row counts or values.
            theSevs = new ArrayList();
            Enumeration e = theConfig.getGlobals();
            while (e.hasMoreElements()) {
                // The keys from getGlobals must be Integers, or this cast throws
                // ClassCastException.
                int key = ((Integer) e.nextElement()).intValue();
                theSevs.add(new Integer(key));
            }
        }
        
        //Returns name of specified column's name.
        public String getColumnName(int col) {
            // Only indexes 0 and 1 are valid, matching getColumnCount.
            return columName[col];
        }
        
        //Returns the number of rows
        public int getRowCount() {
            return theSevs.size();
        }
        
        //Returns the number of columns
        public int getColumnCount() {
            return 2;
        }
        
        //Returns the value at the intersection of the row and column
        public Object getValueAt(int row, int col) {
            int key = ((Integer) theSevs.get(row)).intValue();
            if (col == 0) {
                //The first column is the severity
                return Internationalization.translate(new Severity(key).getName());
            } else if (col == 1) {
                //The second column is what is done with the alerts of this severity
                Global global = theConfig.getGlobal(new Severity(key));
                // Action names are joined with a comma and no space, for example three actions
                // give "A,B,C". A severity with no actions shows an empty cell.
                int count = global.getActionsCount();
                String s = "";
                for (int i=0; i<count; i++) {
                    if (i>0)
                        s+=",";
                    s+=Internationalization.translate(global.getAction(i).getName());
                }
                return s;
            } else
                return new Integer(1);
        }
        
        //No cell of the table is editable
        public boolean isCellEditable(int row, int col) {
            return false;
        }
        
        //Reloads the severities, fires the data change and updates the buttons
        void update() {
            // Update the displayed table entries
            theSevs = new ArrayList();
            // The list is rebuilt rather than edited in place, so rows follow the current
            // enumeration order of getGlobals. Added or removed severities appear after this call.
            Enumeration e = theConfig.getGlobals();
            while (e.hasMoreElements()) {
                int key = ((Integer) e.nextElement()).intValue();
                theSevs.add(new Integer(key));
            }
            // This must run before updateButtons. A full data change clears the table selection,
            // so the Edit button then turns disabled.
            fireTableDataChanged();
            updateButtons();
        }
    }
    
    class SevRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {
            JLabel labelForCell = (JLabel) super.getTableCellRendererComponent(table, 
                    value, isSelected, hasFocus, row, column);
            
            if (column == 0 || column == 2) { 
                //Set the first and third columns to be aligned central
                labelForCell.setHorizontalAlignment(SwingConstants.CENTER);
            } else {
                //The remaining columns should be aligned to the left
                labelForCell.setHorizontalAlignment(SwingConstants.LEFT);
            }
            //Check if run is being done on Windows OS
            if (!MainDialog.isWindows) {
                // One renderer instance paints every cell, and labelForCell is that same
                // component. Both branches must set a colour, or a red background would carry over
                // to cells painted afterwards. On Windows, the colours set by the superclass are
                // kept.
                if (isSelected) {
                    //Set the background color of the selected items to red
                    setBackground(Color.RED);
                } else {
                    //When something is not selected its background is white
                    setBackground(Color.WHITE);
                }
            }
            return labelForCell;
        }
    }
}
