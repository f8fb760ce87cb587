/*
 * Shows a modal configuration dialog over a parent frame, with a File menu to load, save, commit
 * or revert the config and tabs for an events panel and an email panel bound to the current
 * ConfigData. Loading from a file and reverting from the server both go through switchConfig,
 * which replaces the shared config and rebuilds both panels. Saving writes that config to XML,
 * while commit and testMail send it through the Communicator as messages built by MessageFactory.
 * The server's GUI login mode gates commit and the mail test: any nonzero mode disables their
 * controls and makes both methods refuse with a message. Because the dialog is modal and shown at
 * the end of its constructor, the constructor returns only after the dialog is closed.
 */
package configurators.monitorgui.gui;

import Framework.Configurator.LoggedInServerInfo;

import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.net.Communicator;
import configurators.monitorgui.xml.AlertStrings;
import configurators.monitorgui.xml.MessageFactory;
import configurators.monitorgui.xml.parser;
import configurators.monitorgui.xml.writer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MainDialog extends JDialog implements MainThing {
	
	/**
	 * switchConfig replaces this object and rebuilds both panels at the same time, so the panels
	 * never work on a config other than the one write and commit use.
	 */
	private ConfigData theConfig;
	private AlertStrings theStrings;
	private MessageFactory messageFactory;
	private Communicator communicator=null;
	private Frame parent;
	private JTabbedPane tabbedPane;
	/**
	 * Reassigned by switchConfig; the tab listener reads this field at each change, so it always
	 * updates the panel currently in the tabs.
	 */
	private AlertPanel eventsPanel;
	private EmailPanel emailPanel;
	/**
	 * Its GUI login mode is read in the constructor, commit, testMail and switchConfig; zero is
	 * the only value that allows sending a config or a test mail.
	 */
	private LoggedInServerInfo server;
	/**
	 * Static, so it is set for the whole JVM by the first instance built on Windows and is not set
	 * back to false anywhere here.
	 */
	public static boolean isWindows=false;
	public MainDialog(ConfigData c, AlertStrings ts,Communicator com, Frame p, LoggedInServerInfo s)
	{
		// The true argument makes the dialog modal, which blocks input to the parent frame while
		// it is open.
		super(p,Internationalization.translate("Configuration"),true);
		parent = p;
		theConfig = c;
		theStrings = ts;
		server = s;
		communicator = com;
		messageFactory = new MessageFactory();
		
		String osName = System.getProperty("os.name");
		// A substring match, so any value such as "Windows 10" sets the flag.
		if(osName.contains("Windows")){
			isWindows = true;
		}
		getContentPane().setLayout(new BorderLayout());
		JMenuItem loadButton= new JMenuItem(Internationalization.translate("load"));
		JMenuItem saveButton = new JMenuItem(Internationalization.translate("save"));
		JMenuItem commitButton = new JMenuItem(Internationalization.translate("commit"));
		JMenuItem revertButton= new JMenuItem(Internationalization.translate("revert"));
		JMenuItem exitButton= new JMenuItem(Internationalization.translate("exit"));
		JMenuItem aboutButton= new JMenuItem(Internationalization.translate("about"));
		JMenuItem helpButton= new JMenuItem(Internationalization.translate("Help"));
		
		saveButton.addActionListener( new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e) {
				write();
			}
		});
		saveButton.setMnemonic('S');
		
		loadButton.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e){
				read();
			}
		});
		loadButton.setMnemonic('O');
		
		commitButton.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e){
				commit();
			}
		});
		commitButton.setMnemonic('n');
		
		revertButton.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e){
				revert();
			}
		});
		revertButton.setMnemonic('L');
		
		exitButton.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e){
				dispose();
			}
		});
		exitButton.setMnemonic('E');
		
		aboutButton.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e){
				about();
			}
		});
		aboutButton.setMnemonic('A');
		
		helpButton.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e){
				help();
			}
		});
		helpButton.setMnemonic('H');
		  
		JMenuBar topMenu= new JMenuBar();
		
		JMenu fileMenu= new JMenu(Internationalization.translate("File"));
		fileMenu.setMnemonic('F');
		JMenu helpMenu= new JMenu(Internationalization.translate("Help"));
		helpMenu.setMnemonic('H');
		topMenu.setBorder(BorderFactory.createEtchedBorder());
		topMenu.add(fileMenu);
		topMenu.add(helpMenu);
		
	
		fileMenu.add(loadButton);
		fileMenu.add(saveButton);

		fileMenu.addSeparator();
		fileMenu.add(commitButton);
		fileMenu.add(revertButton);
		
		fileMenu.addSeparator();
		fileMenu.add(exitButton);

		helpMenu.add(aboutButton);
		helpMenu.add(helpButton);
		setJMenuBar(topMenu);
			
		
		// Both panels get the same ConfigData object held in theConfig, so they work on the object
		// that write and commit use.
		eventsPanel= new AlertPanel(c,ts,parent);
		emailPanel = new EmailPanel(c,this);
		
		tabbedPane = new JTabbedPane();
	
		tabbedPane.addTab(Internationalization.translate("Events"), eventsPanel);
		
		
		tabbedPane.addTab(Internationalization.translate("EmailSettings"), emailPanel);
		tabbedPane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		// Tab mnemonics can only be set on indexes that already exist, which is why they follow
		// both addTab calls.
		tabbedPane.setMnemonicAt(0, KeyEvent.VK_L);
		tabbedPane.setMnemonicAt(1, KeyEvent.VK_M);
		tabbedPane.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
			    // Only the events tab is refreshed on selection; switching to the email tab
			    // triggers nothing.
			    if(tabbedPane.getSelectedIndex() == 0) eventsPanel.update();
			}
		});
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		
		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension screenSize = kit.getScreenSize();
		// Puts the dialog a sixth of the screen in from the top left, e.g. at (320, 180) on a
		// 1920x1080 screen.
		setLocation(screenSize.width / 6, screenSize.height / 6);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	
		// Sizes the dialog to its contents before it is shown.
		pack();
		
		// Disables the controls up front; commit and testMail still check the mode themselves in
		// case they are reached another way.
		if(server.getGUILoginMode()!=0){
		   commitButton.setEnabled(false);
			emailPanel.testButton.setEnabled(false);
		}
		// For a modal dialog this call blocks until the dialog is disposed, so nothing may be
		// placed after it that the open dialog needs.
		setVisible(true);
	}
	
	
	private void about(){
		JOptionPane.showMessageDialog(this,  Internationalization.translate("aboutMessage"), Internationalization.translate("aboutMessage"),
			   JOptionPane.INFORMATION_MESSAGE);
	}
	
	
	/**
	 * Starts the help script from the working directory and passes the help folder as one
	 * argument, spaces included. Failures are only printed.
	 */
	private void help(){ 
		try{
			String osName = System.getProperty("os.name").toUpperCase();
			if(osName.startsWith("WINDOWS")){
				Runtime.getRuntime().exec(new String[]{"startmonitorhelp.bat", getLocaleSpecificDirectory()});
			} else {
				Runtime.getRuntime().exec(new String[]{"./startmonitorhelp.sh", getLocaleSpecificDirectory()});
			}
		}catch(Exception ex){ex.printStackTrace();}
		
	}
	
	/**
	 * Uses the "Help" path from Internationalization when there is one; otherwise tries
	 * docs/Languages/<language> relative to the working directory, then English, then plain docs.
	 * E.g. with a French locale and no ./docs/Languages/fr but an ./docs/Languages/en, the result
	 * on Unix is "docs/Languages/en/MegaMonitor".
	 */
	private String getLocaleSpecificDirectory(){
		String monitorHelpDir="MegaMonitor";
		 String dir=Internationalization.getPath("Help");
		 System.out.println("From getPath - "+dir);
		
		 if(dir!=null)return dir+File.separator+monitorHelpDir;
		
		 
		 String helpDir="docs";
		 String langDir = File.separator+"Languages"+File.separator;
		 String localePath = Locale.getDefault().getLanguage();
		 // Chinese help directories also carry the country, e.g. zh-CN, zh-TW
		 if(localePath.equals(Locale.CHINESE.getLanguage()))
			 localePath += "-"+Locale.getDefault().getCountry();
		 if(!(new File("."+File.separator+helpDir+langDir+localePath)).exists()){
			 localePath = "en";
		 }
		 // Reached when neither the locale folder nor the English one exists, so help falls back
		 // to the top-level docs folder.
		 if(!(new File("."+File.separator+helpDir+langDir+localePath)).exists()){
			 return helpDir+File.separator+monitorHelpDir;
		 }
		 return helpDir+langDir+localePath+File.separator+monitorHelpDir;
	}
		
	/**
	 * The file name is only a suggestion in the chooser's current directory; nothing is written if
	 * the user cancels.
	 */
	private void write(){
		JFileChooser chooser= new JFileChooser();
		chooser.setSelectedFile(new File("monitorconfig.xml"));
		int chooserChoice= chooser.showSaveDialog(this);
		if (chooserChoice==JFileChooser.APPROVE_OPTION){
			writer w= new writer(chooser.getSelectedFile().getPath());
			w.write(theConfig);
		}
	}
	
	/** Tries to load a config from a file using the JFileChooser.  */
	private void read(){
		// On cancel or an IOException the current config and tabs stay as they are; the exception
		// is only printed.
		JFileChooser chooser= new JFileChooser();
		chooser.setSelectedFile(new File("monitorconfig.xml"));
		int chooserChoice= chooser.showOpenDialog(this);
		if (chooserChoice==JFileChooser.APPROVE_OPTION){
			InputStream in = null;
			try{
				in = new FileInputStream(chooser.getSelectedFile().getPath());
					switchConfig(in);
			
			
			}
			catch(IOException ioe){ioe.printStackTrace();}
			
		}
	
	}
	
	/** Sends the current config to the server. */
	private void commit(){
		// Refuses before any message is built, so nothing is sent in a nonzero login mode.
		if(server.getGUILoginMode()!=0){
			JOptionPane.showMessageDialog(this, Internationalization.translate("permissionDenied"), Internationalization.translate("permissionDenied"),
			   		JOptionPane.PLAIN_MESSAGE);
			return;
		}
		
			// The message is built into a byte buffer as UTF-8 and decoded as such before it is
			// sent.
			ByteArrayOutputStream toSend= new ByteArrayOutputStream();
			messageFactory.sendConfig(toSend,theConfig);
			// The server's reply is not examined; the confirmation below is shown whenever send
			// returns.
			communicator.send(toSend.toString(StandardCharsets.UTF_8));
			JOptionPane.showMessageDialog(this, Internationalization.translate("configSent"), Internationalization.translate("configSent"),
			   		JOptionPane.PLAIN_MESSAGE);
		
		
		
	}
	
	/** Tests the current config by sending a test email.*/
	public void testMail(){
		if(server.getGUILoginMode()!=0){
			JOptionPane.showMessageDialog(this, Internationalization.translate("permissionDenied"), Internationalization.translate("permissionDenied"),
			   		JOptionPane.PLAIN_MESSAGE);
			return;
		}
		
			ByteArrayOutputStream toSend = new ByteArrayOutputStream();
			messageFactory.sendTestMail(toSend,theConfig);
			String result = communicator.send(toSend.toString(StandardCharsets.UTF_8));
			// Success is shown only when "done" occurs after the reply's first character; a reply
			// without it shows mailError.
			if(result.indexOf("done")>0)
				JOptionPane.showMessageDialog(this, Internationalization.translate("mailSent"), Internationalization.translate("mailSent"),
				   JOptionPane.PLAIN_MESSAGE);
			else
				JOptionPane.showMessageDialog(this, Internationalization.translate("mailError"),Internationalization.translate("mailError"),
						   JOptionPane.PLAIN_MESSAGE);
		        
	}
	
	/**
	 * Asks the server for its current config and loads the reply as if it were a file, replacing
	 * any unsaved local edits.
	 */
	private void revert(){
		ByteArrayOutputStream toSend= new ByteArrayOutputStream();
		messageFactory.sendRequest(toSend);
		
			String res=communicator.send(toSend.toString());
		InputStream in = new ByteArrayInputStream(res.getBytes(StandardCharsets.UTF_8));
		// The message is shown before the reply is parsed, so it also appears when parsing yields
		// no config and the old one stays in place.
		JOptionPane.showMessageDialog(this, Internationalization.translate("configRead") ,Internationalization.translate("configRead"),
			   		JOptionPane.PLAIN_MESSAGE);
		switchConfig(in);
		
	}
	
	/**
	 * Parses first and touches nothing unless a config came back, so a failed parse leaves the
	 * current config and tabs unchanged.
	 */
	private void switchConfig(InputStream in){
		parser p= new parser();
		p.parse(in);
		if(p.getConfig()!=null){
			theConfig=p.getConfig();
			System.out.println("switching");
			eventsPanel= new AlertPanel(theConfig,theStrings,parent);
			emailPanel = new EmailPanel(theConfig,this);
			// The rebuilt email panel gets a new test button, so it has to be disabled again just
			// as the constructor did for the first one.
			if(server.getGUILoginMode()!=0){
				
				emailPanel.testButton.setEnabled(false);
			}
			 // Removing the tabs also drops their mnemonics, which is why both are set again after
			 // the tabs are re-added.
			 tabbedPane.removeAll();
			 tabbedPane.addTab(Internationalization.translate("Events"), eventsPanel);
			 tabbedPane.addTab(Internationalization.translate("EmailSettings"), emailPanel);
			 tabbedPane.setMnemonicAt(0, KeyEvent.VK_L);
				tabbedPane.setMnemonicAt(1, KeyEvent.VK_M);
		}
	}

	
	
	
}
