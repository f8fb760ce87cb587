/*
 * A modal dialog that edits which actions belong to one global severity rule. The given Global is
 * cloned, and the dialog shows its translated severity above one checkbox per action name in the
 * config. Checking a box adds the config's action of that name to the clone, and unchecking
 * removes it by name. OK passes the clone and its severity to addGlobal and closes, while Cancel
 * or Escape discards the edits.
 */
package configurators.monitorgui.gui;

import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.data.Global;
import configurators.monitorgui.xml.AlertStrings;

import java.awt.BorderLayout;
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

class EditRuleDialog extends JDialog {
    ConfigData theConfig;
    /**
     * Holds the clone made in the constructor, so checkbox changes reach the config only through
     * OK.
     */
    Global theGlobal = null;
    AlertStrings theStrings;
    ArrayList actionBoxes = null;

    EditRuleDialog(Frame p,ConfigData c, AlertStrings ts, Global g) {
        super(p, Internationalization.translate("edit"), true);
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        theStrings = ts; 
        theConfig = c;
        // Cloning keeps edits off the caller's Global until OK.
        theGlobal = (Global)g.clone();

                
        JButton addButton = new JButton(Internationalization.translate("ok"));
        JButton cancelButton = new JButton(Internationalization.translate("cancel"));
        
        JPanel boxPanel = new JPanel();

        actionBoxes = new ArrayList();
        for (Enumeration e = theConfig.getActions(); e.hasMoreElements();) {
            String actionName = (String) e.nextElement();
            actionBoxes.add(new ActionBox(actionName));
        }

        // Two rows with (n+1)/2 columns. For example, 3 actions give 2 columns, with one cell left
        // empty.
        boxPanel.setLayout(new GridLayout(2,(actionBoxes.size()+1)/2));

        for (int i = 0; i < actionBoxes.size(); i++) {
            boxPanel.add((ActionBox)actionBoxes.get(i));
        }

        TitledBorder titleBorder = BorderFactory.createTitledBorder(
        BorderFactory.createEmptyBorder(5,20,20,20),
        Internationalization.translate("setDel"));
        boxPanel.setBorder(BorderFactory.createCompoundBorder(
        titleBorder, BorderFactory.createLineBorder(Color.BLACK)));
    
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new BorderLayout());
        // The severity is shown translated and is read-only here. Only the action set is edited.
        JLabel sevLabel = new JLabel("Severity: " + Internationalization.translate(theGlobal.getSeverity().getName()) );
        sevLabel.setFont(getContentPane().getFont().deriveFont(Font.PLAIN));
        labelPanel.add(sevLabel, BorderLayout.WEST);
        labelPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

        getContentPane().add(labelPanel);
        getContentPane().add(boxPanel);

        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (theGlobal != null) {
                    // Stores the clone under its own severity. The printed count is the number of
                    // globals after the store.
                    theConfig.addGlobal(theGlobal, theGlobal.getSeverity());
                    System.out.println(theConfig.getGlobalsCount());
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

        // Checks each box to match the clone's current actions before the dialog is sized.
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
            setMnemonic(Internationalization.translate(n).charAt(0));
        }
               
        public String getName() {
            return name;
        }
            
        /**
         * Disables the box with a hint when there is no Global. Otherwise it checks the box
         * exactly when the clone already has this action.
         */
        public void update() {
            if (theGlobal == null) {
                setEnabled(false);
                setToolTipText(Internationalization.translate("selectEvent"));

                repaint();
                return;
            }
            
            setEnabled(true);
            setSelected(theGlobal.hasAction(name));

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
         * Runs after the toggle, so isSelected is the new state. Checking adds the config's action
         * object to the clone, and unchecking removes it by name.
         */
        public void actionPerformed(ActionEvent e) {
            if (theGlobal != null) {
                if (box.isSelected()) {
                    theGlobal.addAction(
                        theConfig.getAction(name));
                    box.setToolTipText(
                        Internationalization.translate("unselectAction"));
                } else {
                    theGlobal.removeAction(name);
                    box.setToolTipText(
                        Internationalization.translate("selectAction"));
                }
            }
        }    
    }   

    /**
     * Refreshes every action box from theGlobal. The guard covers calls made before the list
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
