/*
 * Edits the config's "email" action, with a table of recipient addresses kept in the action's
 * "email-target" param list and two text fields whose text goes into element 0 of "sender" and
 * "servername". The Add, Remove and Edit buttons change that list in place and then call
 * EmailModel.update, which copies the list into an array again and refreshes the table. The model
 * only reads that copy, so each change to the list must be followed by update(). A selection
 * listener enables Remove and Edit only while a row is selected, and the test button hands off to
 * mainPanel.testMail().
 */
package configurators.monitorgui.gui;

import configurators.monitorgui.data.Action;
import configurators.monitorgui.data.ConfigData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The email panel manages the email component of the monitoring registration process.  
 */

public class EmailPanel extends JPanel {
	/**
	 * Table model over a copy of the "email-target" list; eTable shows it.
	 */
	EmailModel emailModel;
	JTable eTable;
	private JButton removeButton;
	private JButton editButton;
	private JButton addButton;
	private String senderAddressString;
	private String serverNameString;
	/**
	 * The config's "email" action; every edit in this panel goes into its param lists.
	 */
	private Action emailAction;
	private ConfigData theConfig;
	private JList targetList;
	private JTextField serverNameField;
	private JTextField senderAddressField;
	private MainThing mainPanel;
	public JButton testButton;
	
	/**
	 * Read-only, one-column model over an array copy of "email-target", so changes to the list
	 * show only after update().
	 */
	class EmailModel extends AbstractTableModel {
		String[] columName = { "Email Address"};
		Object[] theAddresses;
		
		/**
		 * Reads emailAction, so it must be created after the constructor assigns that field; a
		 * missing param gives an empty array and zero rows.
		 */
		EmailModel() {
			ArrayList theAddressArrayList = emailAction.getParam("email-target");
			if (theAddressArrayList == null) theAddresses = new Object[0];
			else theAddresses = theAddressArrayList.toArray();
		}
		public String getColumnName(int col) {return columName[col]; }
		public int getRowCount() {return theAddresses.length; }
		public int getColumnCount() {return 1; }
		/**
		 * col is ignored because the model has only one column.
		 */
		public Object getValueAt(int row, int col) {
			return theAddresses[row];
		}
		public boolean isCellEditable(int row, int col) {
			return false;
		}
		/**
		 * Does nothing; cells are not editable, so address changes go only through the Edit
		 * button.
		 */
		public void setValueAt(Object value, int row, int col) {
		}
		/**
		 * Copies the list again and fires a full data change; the add, remove and edit handlers
		 * depend on this to show their changes.
		 */
		public void update() {
			theAddresses = emailAction.getParam("email-target").toArray();
			fireTableDataChanged();
		}
	} // EmailModel
	
	// Paints the selection background itself on non-Windows platforms
	class EmailRenderer extends DefaultTableCellRenderer {
		
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, 
				int row, int column) {
			// super returns this renderer, already set up with text and default colors; the branch
			// below then overrides only the background.
			JLabel labelForCell = (JLabel) super.getTableCellRendererComponent(table, 
					value, isSelected, hasFocus, row, column);
			if (!MainDialog.isWindows) {
				if (isSelected) {
					this.setBackground(Color.RED);
				} else
					this.setBackground(Color.WHITE);
			}
			return labelForCell;
		}
	}
	
	/**
	 * Constructs the email panel.
	 * @param c configuration data.
	 * @param m main panel.
	 */
	public EmailPanel(ConfigData c, MainThing m) {
		mainPanel = m;
		theConfig = c;
		// Used without a null check below, so the config must hold an "email" action.
		emailAction = c.getAction("email");
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// Get infor for email
		ArrayList serverNamesList = emailAction.getParam("servername");
		// Only the first "servername" element is shown; a null or empty list gives an empty field,
		// e.g. ["mail.host","x"] shows "mail.host".
		if (serverNamesList == null || serverNamesList.isEmpty()) serverNameString = "";
		else serverNameString = (String)serverNamesList.get(0);
		ArrayList senderAddressList = emailAction.getParam("sender");
		if (senderAddressList == null || senderAddressList.isEmpty()) senderAddressString = "";
		else senderAddressString = (String)senderAddressList.get(0);
		// Both fields are sized at 30 columns.
		serverNameField = new JTextField(serverNameString, 30);		
		senderAddressField = new JTextField(senderAddressString, 30);
		ArrayList targetListArray = emailAction.getParam("email-target");
		if (targetListArray == null) targetList = new JList();
		else targetList = new JList(targetListArray.toArray());
 		// Built after emailAction is set, because the model constructor reads it.
 		emailModel = new EmailModel();
 		eTable=new JTable(emailModel);
 		// Make sure single mode selection
 		eTable.setCellSelectionEnabled(false);
 		eTable.setRowSelectionAllowed( true );
 		eTable.setDragEnabled(false);
 		eTable.setDefaultRenderer(Object.class, new EmailRenderer());
 		eTable.setPreferredScrollableViewportSize(new Dimension(500, 100));
 		eTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Turn off reordering of header columns
		eTable.getTableHeader().setReorderingAllowed(false);
 		JScrollPane targetPane = new JScrollPane(eTable);
 		// On non-Windows the empty area under the rows is painted white to match the renderer's
 		// unselected background.
 		if (!MainDialog.isWindows)
 			targetPane.getViewport().setBackground(Color.WHITE);
 		targetPane.setBackground(new Color(124, 148, 196));
 		targetPane.setMaximumSize(new Dimension(500,150));

		targetList.setVisibleRowCount(5);
		targetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Listener for update of buttons
		eTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Acts only once the selection has settled; getSelectedRow is -1 when nothing is
				// selected, which disables both buttons.
				if (!e.getValueIsAdjusting()) {
					int selected = eTable.getSelectedRow();
					if (selected >= 0) {
						removeButton.setEnabled(true);
						editButton.setEnabled(true);
					} else {
						editButton.setEnabled(false);
						removeButton.setEnabled(false);
					}
				}
			}
		});
		// Buttons
		Box buttonPanel = new Box(BoxLayout.X_AXIS);
		addButton = new JButton(Internationalization.translate("add")+"...");
		addButton.setMnemonic('A');
		removeButton = new JButton(Internationalization.translate("remove"));
		// Remove and Edit start disabled because no row is selected yet.
		removeButton.setEnabled(false);
		removeButton.setMnemonic('R');
		editButton = new JButton(Internationalization.translate("edit")+"...");
		editButton.setEnabled(false);
		editButton.setMnemonic('E');
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// showInputDialog returns null on cancel; any other text, an empty string
				// included, is appended as it is.
				String newValue = (String)JOptionPane.showInputDialog(EmailPanel.this, 
						null, Internationalization.translate("addaddress"),JOptionPane.PLAIN_MESSAGE,
						null, null, Internationalization.translate("addaddress"));
				if (newValue != null) {
					// Creates the list on the first address, when the action has no "email-target"
					// param yet.
					if (emailAction.getParam("email-target") == null) {
						ArrayList newParam = new ArrayList();
						newParam.add(newValue);
						emailAction.setParam("email-target", newParam);
					} else {
						emailAction.getParam("email-target").add(newValue);
					}
					emailModel.update();
				}
			}
		});
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Row index equals list index because the model array is a copy of the list in the
				// same order; the button is enabled only while a row is selected.
				emailAction.getParam("email-target").remove(eTable.getSelectedRow());
				emailModel.update();
			}
		});
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String newValue = (String)JOptionPane.showInputDialog(EmailPanel.this, 
						null, Internationalization.translate("newaddress"),JOptionPane.PLAIN_MESSAGE,
						null, null, emailAction.getParam("email-target").get(eTable.getSelectedRow()));
				if (newValue != null) {
					emailAction.getParam("email-target").set(eTable.getSelectedRow(), newValue);
					emailModel.update();
				}
			}
		});
		buttonPanel.add(addButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 10)));
		buttonPanel.add(removeButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(10, 10)));
		buttonPanel.add(editButton);

		// Every change writes the whole field text into element 0 of "sender".
		senderAddressField.getDocument().addDocumentListener(new DocumentListener() {	
			public void insertUpdate(DocumentEvent e) {
				setFirstParam("sender", senderAddressField.getText());
			}
			public void removeUpdate(DocumentEvent e) {
				setFirstParam("sender", senderAddressField.getText());
			}
			public void changedUpdate(DocumentEvent e) {
				setFirstParam("sender", senderAddressField.getText());
			}
		});
		// Same as the sender field, for element 0 of "servername".
		serverNameField.getDocument().addDocumentListener(new DocumentListener() {	
			public void insertUpdate(DocumentEvent e) {
				setFirstParam("servername", serverNameField.getText());
			}
			public void removeUpdate(DocumentEvent e) {
				setFirstParam("servername", serverNameField.getText());
			}
			public void changedUpdate(DocumentEvent e) {
				setFirstParam("servername", serverNameField.getText());
			}
		});
			
		this.add(Box.createRigidArea(new Dimension(100, 20)));
		
		// Static JLabel for list
		targetPane.setColumnHeaderView(new JLabel(Internationalization.translate("EmailAddresses")));
		
		// Accessability for list
		Box adBox = new Box(BoxLayout.Y_AXIS);
		adBox.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// adBox is shown through this bordered wrapper, and targetBwm is the one added to the
		// panel further down.
		BorderWithMnemonic targetBwm = new BorderWithMnemonic(
				adBox, Internationalization.translate("recipients"));
		targetBwm.setMnemonic('i');
		targetBwm.setLabelFor(eTable);
		adBox.add(targetPane);
		adBox.add(Box.createVerticalStrut(20));
		adBox.add(buttonPanel);

		// From top to bottom the panel holds a spacer, the sender and server box, the recipients
		// box and then the test button.
		this.add(Box.createVerticalStrut(10));
		// Sender address and SMTP server fields
		Box serBox = new Box(BoxLayout.Y_AXIS);
		serBox.setMinimumSize(new Dimension(200, 100));
		serBox.setMaximumSize(new Dimension(500, 150));

		serBox.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(), 
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));


		BorderWithMnemonic addressBwm = new BorderWithMnemonic(senderAddressField,
				Internationalization.translate("senderaddress"), false);
		addressBwm.setMnemonic('S');
		addressBwm.setLabelFor(this.senderAddressField);  	
		serBox.add(addressBwm);

		serBox.add(Box.createVerticalStrut(20));


		BorderWithMnemonic serverBwm = new BorderWithMnemonic(serverNameField,
				Internationalization.translate("SMTPserver"), false);
		serverBwm.setMnemonic('P');
		serverBwm.setLabelFor(serverNameField);  	
		serBox.add(serverBwm);
		serBox.add(Box.createVerticalStrut(20));
		this.add(serBox);
		this.add(Box.createVerticalStrut(20));

		this.add(targetBwm);
		testButton = new JButton(Internationalization.translate("test"));
		testButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The test itself runs in mainPanel; this panel only forwards the click.
				mainPanel.testMail();
			}
		});
		testButton.setMnemonic('T');
		this.add(Box.createRigidArea(new Dimension(100, 20)));
		this.add(testButton);
		this.add(Box.createRigidArea(new Dimension(100, 20)));
	}

	/**
	 * Writes the value as element 0 of the named param, creating the param when the loaded
	 * action has none or an empty one.
	 */
	private void setFirstParam(String paramName, String value) {
		// Runs on every keystroke. For example, a missing "sender" becomes ["x"], and ["a","b"]
		// becomes ["x","b"].
		ArrayList values = emailAction.getParam(paramName);
		if (values == null) {
			values = new ArrayList();
			// The new list is registered before the value is added, so the add below goes into the
			// stored list.
			emailAction.setParam(paramName, values);
		}
		if (values.isEmpty()) values.add(value);
		else values.set(0, value);
	}

} // EmailPanel
