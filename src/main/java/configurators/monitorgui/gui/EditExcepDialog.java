/*
 * A modal dialog that edits which actions are attached to one alert event. The given event is
 * cloned, and the dialog shows its id, description and severity name above one checkbox per action
 * name in the config. Checking a box adds the config's action of that name to the clone, and
 * unchecking removes it by name. OK passes the clone to addAlertEvent and closes, while Cancel or
 * Escape discards it. update syncs the boxes with the clone before pack.
 */
package configurators.monitorgui.gui;

import configurators.monitorgui.data.AlertEvent;
import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.xml.AlertStrings;

import java.awt.Color;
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
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

class EditExcepDialog extends JDialog {
    ConfigData theConfig;
    /**
     * Holds the clone made in the constructor, so toggling boxes changes nothing in the config
     * until OK.
     */
    AlertEvent theEvent = null;
    AlertStrings theStrings;
    ArrayList actionBoxes = null;

    EditExcepDialog(Frame p,ConfigData c, AlertStrings ts, AlertEvent ae) {
        super(p, Internationalization.translate("edit"),true);
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        theStrings = ts; 
        theConfig = c;
        theEvent = (AlertEvent) ae.clone();

        
        JButton addButton = new JButton(Internationalization.translate("ok"));
        getRootPane().setDefaultButton(addButton);

        JButton cancelButton = new JButton(Internationalization.translate("cancel"));
        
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
        
        JPanel boxPanel = new JPanel();

        // One checkbox per action name, in the order the config enumerates them.
        actionBoxes = new ArrayList();
        for (Enumeration e = theConfig.getActions(); e.hasMoreElements();) {
            String actionName = (String) e.nextElement();
            actionBoxes.add(new ActionBox(actionName));
        }

        // Two rows with (n+1)/2 columns. For example, 5 actions give 3 columns and 6 cells, with
        // the last cell left empty.
        boxPanel.setLayout(new GridLayout(2,(actionBoxes.size()+1)/2));

        for (int i = 0; i < actionBoxes.size(); i++) {
            boxPanel.add((ActionBox)actionBoxes.get(i));
        }

        // The titled empty border goes outside the black line, so the title and padding sit around
        // the lined box.
        TitledBorder titleBorder = BorderFactory.createTitledBorder(
        BorderFactory.createEmptyBorder(5, 20, 20, 20),
        Internationalization.translate("setDel"));
        boxPanel.setBorder(BorderFactory.createCompoundBorder(
        titleBorder, BorderFactory.createLineBorder(Color.BLACK)));
    
        Box labelPanel = new Box(BoxLayout.X_AXIS);
        // Produces, for example, "ID:42-" followed by the description and the severity name in the
        // same row.
        JLabel idLabel = new JLabel("ID:" + theEvent.getId() + "-");
        idLabel.setFont(getContentPane().getFont().deriveFont(Font.PLAIN));
        labelPanel.add(idLabel);

        JLabel descLabel = new JLabel(theStrings.getString(theEvent.getId()) +
                " | ");
        descLabel.setFont(getContentPane().getFont().deriveFont(Font.PLAIN));
        labelPanel.add(descLabel);

        JLabel sevLabel = new JLabel(theEvent.getSeverity().getName());
        sevLabel.setFont(getContentPane().getFont().deriveFont(Font.PLAIN));
        labelPanel.add(sevLabel);

        labelPanel.setBorder(
            BorderFactory.createTitledBorder(
                Internationalization.translate("event")));
        getContentPane().add(labelPanel);
        getContentPane().add(Box.createRigidArea(new Dimension(100,20)));

        getContentPane().add(boxPanel);

        // Stores the edited clone in the config and closes the dialog.
        addButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (theEvent != null) {
                        theConfig.addAlertEvent(theEvent);
                        dispose();
                    }
                }
            });
            
        cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });

        getRootPane().setDefaultButton(addButton);
            
        getContentPane().add(Box.createRigidArea(new Dimension(100,10)));

        Box buttonBox = new Box(BoxLayout.X_AXIS);
        buttonBox.add(addButton);
        buttonBox.add(Box.createRigidArea(new Dimension(10,10)));
        buttonBox.add(cancelButton);

        getContentPane().add(buttonBox);

        getContentPane().add(Box.createRigidArea(new Dimension(100,10)));

        // Sets each checkbox from the clone's current actions before the dialog is sized.
        update();
        pack();
    }
           
    /**
     * A checkbox labelled with the translated action name that keeps the untranslated name, which
     * is used for the lookups.
     */
    class ActionBox extends JCheckBox {
        private String name;
        
        ActionBox(String n) {
            super(Internationalization.translate(n));
            name = n;
            this.addActionListener(new CheckBoxListener(name, this));
            setFont(getContentPane().getFont().deriveFont(Font.PLAIN));
            // The mnemonic is the first character of the translated label.
            setMnemonic(Internationalization.translate(n).charAt(0));
        }
               
        /**
         * Overrides Component.getName to return the untranslated action name.
         */
        public String getName() {
            return name;
        }
            
        /**
         * Disables the box with a hint when there is no event. Otherwise it checks the box exactly
         * when the clone already has this action.
         */
        public void update() {
            if (theEvent == null) {
                setEnabled(false);
                setToolTipText(Internationalization.translate("selectEvent"));

                repaint();
                return;
            }
            
            setEnabled(true);
            setSelected(theEvent.hasAction(name));

            repaint();
        }
    }
    
    /**
     * Keeps the action name and its box together, so the handler knows which action to add or
     * remove.
     */
    class CheckBoxListener implements ActionListener {
        private String name;  
        private ActionBox box;
            
        public CheckBoxListener(String s, ActionBox b) {
            name = s;
            box = b;
        }
            
        /**
         * Runs after the toggle, so isSelected already reflects the new state. Checking adds the
         * config's action object, unchecking removes by name, and the tooltip switches to describe
         * the opposite move.
         */
        public void actionPerformed(ActionEvent e) {
            if (theEvent != null) {
                if (box.isSelected()) {
                    theEvent.addAction(
                        theConfig.getAction(name));
                    box.setToolTipText(
                        Internationalization.translate("unselectAction"));
                } else {
                    theEvent.removeAction(name);
                    box.setToolTipText(
                        Internationalization.translate("selectAction"));
                }
            }
        }    
    }
    
    /**
     * Refreshes every action box from theEvent. The guard covers calls made before the list
     * exists.
     */
    void update() {
        if (actionBoxes != null) {
            for (int i = 0; i < actionBoxes.size(); i++) {
                System.out.println(i);
                ((ActionBox)actionBoxes.get(i)).update();
            }
        }
    }
}
