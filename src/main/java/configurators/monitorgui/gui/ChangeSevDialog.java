/*
 * A modal dialog that lists every alert event id from the config in a single-selection table and
 * lets the user change the selected event's severity with a combo box. The combo's choices come
 * from the config's global severities. Selecting a row clones that event into theEvent, and the
 * combo edits only that clone. OK or Apply passes the clone to addAlertEvent, and OK also closes
 * the dialog. Cancel or Escape closes without storing. Table rows line up by index with
 * theExcepIds, and combo entries line up by index with theSevs, and the listeners rely on both.
 */
package configurators.monitorgui.gui;

import configurators.monitorgui.data.AlertEvent;
import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.data.Severity;
import configurators.monitorgui.xml.AlertStrings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

class ChangeSevDialog extends JDialog {
    ConfigData theConfig;
    /**
     * Working copy of the selected event. It stays null until a row is chosen, and while null the
     * OK and Apply buttons do nothing and updateBox keeps the combo disabled.
     */
    AlertEvent theEvent = null;
    AlertStrings theStrings;
    /**
     * Snapshot of the event ids, taken once in the constructor. Table row i shows the id at index
     * i, and the selection listener uses the same index.
     */
    ArrayList theExcepIds;
    /**
     * Untranslated severity names, filled in the same loop and order as the combo's translated
     * entries, so combo index i maps to theSevs.get(i).
     */
    ArrayList theSevs;
    JTable excepList;
    JButton addButton;
    JButton applyButton;
    JButton cancelButton;
    JComboBox sevBox;

    ChangeSevDialog(ConfigData c, AlertStrings ts, Frame p) {
        super(p, Internationalization.translate("changeSeverity"),true);
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        
        theStrings = ts;
        theConfig = c;

        theExcepIds = new ArrayList();
        for (Enumeration e = theConfig.getAlertEvents() ; e.hasMoreElements() ;) {
            int key = ((Integer)e.nextElement()).intValue();
            theExcepIds.add(new Integer(key));
        }

        //Table panel
        excepList = new JTable(new AddExcepModel());
        excepList.setCellSelectionEnabled(false);
        excepList.setRowSelectionAllowed(true);
        excepList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        excepList.setDefaultRenderer(Object.class,new AddExcepRenderer());
        
        //Disable column reordering
        excepList.getTableHeader().setReorderingAllowed(false);
        
        // Fires on each selection change. A cleared selection gives index -1 and is ignored, which
        // leaves the previous clone in place.
        excepList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    int index = excepList.getSelectedRow();
                    if (index >= 0) {
                        int  key = ((Integer)theExcepIds.get(index)).intValue();
                        // Cloning means combo changes stay local until OK or Apply stores the
                        // copy.
                        theEvent = (AlertEvent) theConfig.getAlertEvent(key).clone();
                        // setSelectedItem inside updateBox fires the combo listener. The names
                        // then match, so the clone is not altered again.
                        updateBox();
                    }
                }
            });

        // Caps the ID column at 40 px and the Severity column at 80 px, leaving the rest of the
        // width to Description.
        excepList.getColumnModel().getColumn(0).setMaxWidth(40);
        excepList.getColumnModel().getColumn(2).setMaxWidth(80);
        
        JScrollPane scrollPane = new JScrollPane(excepList);
        if (!MainDialog.isWindows) scrollPane.setBackground(new Color(124,148,196));
        scrollPane.setFocusable(false);

        BorderWithMnemonic tableBwm = new BorderWithMnemonic(
            scrollPane,
            Internationalization.translate("selectEvent"),
            MainDialog.isWindows);

        tableBwm.setMnemonic('E');
        tableBwm.setLabelFor(excepList);

        getContentPane().add(tableBwm);

        //Button panel
        addButton = new JButton(Internationalization.translate("ok"));
        getRootPane().setDefaultButton(addButton);
        
        applyButton = new JButton(Internationalization.translate("apply"));       
        cancelButton = new JButton(Internationalization.translate("cancel"));
        
        //OK
        addButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // With no row selected, OK neither stores anything nor closes.
                    if (theEvent != null) {
                        theConfig.addAlertEvent(theEvent);
                        dispose();
                    }
                }
            });
            
        //Apply
        applyButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (theEvent != null) {
                        theConfig.addAlertEvent(theEvent);
                        // Column 2 of the model reads the severity from theConfig on every paint,
                        // so this repaint shows what is stored after addAlertEvent.
                        update();
                    }
                }
            });
        
        applyButton.setMnemonic('A');
        
        //"Cancel button"
        cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
        //Button Sizing and stuff.
        Box buttonPanel = new Box(BoxLayout.X_AXIS);
        buttonPanel.add(addButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(20,20)));
        buttonPanel.add(applyButton);           
        buttonPanel.add(Box.createRigidArea(new Dimension(20,20)));
        buttonPanel.add(cancelButton);
                        
        // theSevs keeps the raw names, which the Severity(String) constructor takes.
        // theSevsStrings keeps the translated names shown to the user.
        theSevs = new ArrayList();
        ArrayList theSevsStrings = new ArrayList();
        for (Enumeration se = theConfig.getGlobals() ; se.hasMoreElements() ;) {
            int key = ((Integer)se.nextElement()).intValue();
            String s = (new Severity(key)).getName();
            theSevs.add(s);
            theSevsStrings.add(Internationalization.translate(s));
        }
                        
        Box sevPanel = new Box(BoxLayout.X_AXIS);
        if (!MainDialog.isWindows) sevPanel.setBackground(new Color(124,148,196));
              
        sevBox = new JComboBox(theSevsStrings.toArray());
        
        BorderWithMnemonic sevBwm = new BorderWithMnemonic(
            sevPanel,
            Internationalization.translate("setSev"),
            false);
        
        sevBwm.setMnemonic('S');
        sevBwm.setLabelFor(sevBox);
        
        if (!MainDialog.isWindows) sevBox.setBackground(new Color(124,148,196));
        
        // Maps the selected combo index back to a raw name, for example index 2 to theSevs.get(2).
        // The clone is replaced only when that name differs from its current severity name.
        sevBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (theEvent != null) {
                        String current = theEvent.getSeverity().getName();
                        String next = (String)theSevs.get(sevBox.getSelectedIndex());
                        
                        if (!current.equals(next)) {
                            theEvent.setSeverity(new Severity(next));
                            update();
                        }
                    }
                }
            });
        
        sevPanel.add(sevBox);
                
        getContentPane().add(Box.createRigidArea(new Dimension(100,10)));
        getContentPane().add(sevBwm);
        getContentPane().add(Box.createRigidArea(new Dimension(100,10)));
        getContentPane().add(buttonPanel);
        getContentPane().add(Box.createRigidArea(new Dimension(100,10)));
             
        // Binds Escape anywhere in the dialog to the same dispose as Cancel.
        String CANCEL_ACTION_KEY = "CANCEL_ACTION_KEY";
        int noModifiers = 0;
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifiers, false);
        InputMap  inputMap = this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(escapeKey, CANCEL_ACTION_KEY);
        AbstractAction cancelAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            };
        getRootPane().getActionMap().put(CANCEL_ACTION_KEY, cancelAction);

        // No row is selected yet, so theEvent is null and the combo starts disabled.
        updateBox();
        pack();
    }
    
    /**
     * Read-only table model whose row count follows theExcepIds. Cell values are looked up from
     * theStrings and theConfig each time they are asked for, not cached.
     */
    class AddExcepModel extends AbstractTableModel {
        String[] columName ={"ID", "Description", "Severity"};

        public String getColumnName(int col) { return columName[col]; }
        
        public int getRowCount() { return theExcepIds.size(); }
        
        public int getColumnCount() { return 3; }

        /**
         * Column 0 gives the id as text, for example key 42 gives "42". Column 1 gives the
         * description from theStrings. Column 2 gives the translated severity name of the event as
         * stored in theConfig.
         */
        public Object getValueAt(int row, int col) {
            int key = ((Integer)theExcepIds.get(row)).intValue();
            if (col == 0) {
                return new Integer(key).toString();
            } else if (col == 1) {
                return theStrings.getString(key);
            } else if (col == 2) {
                return Internationalization.translate(theConfig.getAlertEvent(key).getSeverity().getName());
            }
            return "";                    
        }

        public boolean isCellEditable(int row, int col) { return false; }
        /**
         * Left empty because isCellEditable is false for every cell.
         */
        public void setValueAt(Object value, int row, int col) {}
    }
    
    /**
     * Centers the short ID and Severity columns and left-aligns Description.
     */
    class AddExcepRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            JLabel labelForCell = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (column == 0 || column == 2) {
                labelForCell.setHorizontalAlignment(JLabel.CENTER);
            } else {
                     labelForCell.setHorizontalAlignment(JLabel.LEFT);
            }
            // DefaultTableCellRenderer returns itself from the super call, so setBackground here
            // colors labelForCell: red when selected and white otherwise.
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
             
    void update() {
        repaint();
    }
    
    /**
     * Compares translated names, because the combo holds translated entries, and reselects only on
     * a difference. Enables the combo only once an event is selected.
     */
    void updateBox() {
        if (theEvent != null) {
            String current = (String)sevBox.getSelectedItem();
            String next = Internationalization.translate(theEvent.getSeverity().getName());
                        
            if (!current.equals(next)) {
                sevBox.setSelectedItem(next);
            }
            
            sevBox.setEnabled(true);
        }
        else {
            sevBox.setEnabled(false);
        }
    }
}
