/*
 * Runs the configuration editor as a standalone top-level window: main asks the kernel on a given
 * port for its current config, parses the reply and opens the frame on it. The frame has the same
 * File and Help menus and the same events and email tabs as the modal dialog, with load and revert
 * both going through switchConfig to replace the shared config and rebuild the panels. Save writes
 * the config to XML, while commit and testMail send it through a RealCommunicator on the same
 * port. No login mode gates any action here, and closing the window or choosing exit ends the JVM.
 */
package configurators.monitorgui.gui;

import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.net.Communicator;
import configurators.monitorgui.net.RealCommunicator;
import configurators.monitorgui.xml.AlertStrings;
import configurators.monitorgui.xml.MessageFactory;
import configurators.monitorgui.xml.parser;
import configurators.monitorgui.xml.writer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * MainPanel: has the main menu as well as the tab panel (notifier/email)
 *
 */
public class MainPanel extends JFrame implements MainThing
{
	/**
	 * Replaced by switchConfig together with both panels, so the panels and write or commit always
	 * share one object.
	 */
	private ConfigData theConfig;
	private AlertStrings theStrings;
	private MessageFactory messageFactory;
	/**
	 * Created in the constructor for the port passed in; every later send goes to that port.
	 */
	private Communicator communicator=null;
	private JTabbedPane tabbedPane;
	/**
	 * Reassigned by switchConfig; the tab listener reads the field on each change, so it updates
	 * whichever panel is current.
	 */
	private AlertPanel eventsPanel;
	private EmailPanel emailPanel;
	
	/**
	 * The port is the one main parsed from the command line and used for the initial config
	 * request.
	 */
	public MainPanel(ConfigData c, AlertStrings ts, int port)
	{
		super(Internationalization.translate("Configuration"));
		
		communicator = new RealCommunicator(port);
		
		getContentPane().setBackground(new Color(124,148,196));
		// ToolTipManager is shared, so these delays of 100 ms before showing and 1 s before hiding
		// apply to every tooltip in the JVM.
		ToolTipManager.sharedInstance().setInitialDelay(100);
		ToolTipManager.sharedInstance().setDismissDelay(1000);
		theConfig= c;
		theStrings=ts;
		messageFactory = new MessageFactory();
		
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
				// Sends a window-closing event instead of exiting directly, so exit takes the same
				// path as the close button and ends the JVM through EXIT_ON_CLOSE.
				dispatchEvent(new WindowEvent(MainPanel.this, WindowEvent.WINDOW_CLOSING));
			}
		});
		exitButton.setMnemonic('E');
		aboutButton.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e){
				about();
			}
		});
		helpButton.addActionListener(new java.awt.event.ActionListener(){
			public void actionPerformed(ActionEvent e){
				help();
			}
		});
		
		
		JMenuBar topMenu= new JMenuBar();
		
		JMenu fileMenu= new JMenu(Internationalization.translate("File"));
		fileMenu.setMnemonic('F');
		JMenu helpMenu= new JMenu(Internationalization.translate("Help"));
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
						
		// The panels get this frame as their parent and the same ConfigData object the frame
		// writes and commits.
		eventsPanel= new AlertPanel(c,ts,this);
		emailPanel = new EmailPanel(c,this);
		
		
		tabbedPane = new JTabbedPane();
		tabbedPane.addTab("Alert Events", eventsPanel);
		tabbedPane.setMnemonicAt(0, KeyEvent.VK_L);
		tabbedPane.addTab(Internationalization.translate("email"), emailPanel);
		tabbedPane.setMnemonicAt(1, KeyEvent.VK_M);
		tabbedPane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		tabbedPane.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
			    // Only selecting the first tab refreshes anything; the email tab is not refreshed.
			    if(tabbedPane.getSelectedIndex() == 0 ) eventsPanel.update();
			}
		});
		setJMenuBar(topMenu);
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		Toolkit kit = Toolkit.getDefaultToolkit();
		Dimension screenSize = kit.getScreenSize();
		// Places the frame a sixth of the screen in, e.g. at (320, 180) on a 1920x1080 screen.
		setLocation(screenSize.width / 6, screenSize.height / 6);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	
		pack();
		// Unlike the modal dialog, showing a frame does not block, so the constructor returns
		// right away.
		setVisible(true);
	}
	
	
	private void about(){
		JOptionPane.showMessageDialog(this,  Internationalization.translate("aboutMessage"), Internationalization.translate("aboutMessage"),
			   JOptionPane.INFORMATION_MESSAGE);
	}
	
		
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
		// There is no login check or confirmation here, and the server's reply is discarded.
		ByteArrayOutputStream toSend= new ByteArrayOutputStream();
		
			messageFactory.sendConfig(toSend,theConfig);
			communicator.send(toSend.toString(StandardCharsets.UTF_8));
	}
	
	/** Tests the current config by sending a test email.*/
	public void testMail(){
		ByteArrayOutputStream toSend = new ByteArrayOutputStream();
		messageFactory.sendTestMail(toSend,theConfig);
		String result = communicator.send(toSend.toString(StandardCharsets.UTF_8));
		// Success is shown only when "done" occurs after the reply's first character; any other
		// reply shows mailError.
		if(result.indexOf("done")>0)
			JOptionPane.showMessageDialog(this, Internationalization.translate("mailSent"), Internationalization.translate("mailSent"),
			   JOptionPane.PLAIN_MESSAGE);
		else
			JOptionPane.showMessageDialog(this, Internationalization.translate("mailError"),Internationalization.translate("mailError"),
				   JOptionPane.PLAIN_MESSAGE);
	}
	
	/**
	 * Runs the help script from the working directory with no arguments, so the script alone picks
	 * the help folder; failures are only printed.
	 */
	private void help(){ 
		try{
			String osName = System.getProperty("os.name").toUpperCase();
			if(osName.startsWith("WINDOWS")){
				Runtime.getRuntime().exec("startmonitorhelp.bat");
			} else {
				Runtime.getRuntime().exec("./startmonitorhelp.sh");
			}
		}catch(Exception ex){ex.printStackTrace();}
		
	}
	
	/**
	 * Loads the server's current config over any local edits, with no message to the user.
	 */
	private void revert(){
		ByteArrayOutputStream toSend= new ByteArrayOutputStream();
		messageFactory.sendRequest(toSend);
				String res=communicator.send(toSend.toString());
		InputStream in = new ByteArrayInputStream(res.getBytes(StandardCharsets.UTF_8));
		
		switchConfig(in);
		
	}
	
	/**
	 * Rebuilds both panels so they bind to the newly parsed ConfigData and reapplies the tab
	 * mnemonics. A null parse result leaves the current config and tabs in place.
	 */
	private void switchConfig(InputStream in){
		parser p= new parser();
		p.parse(in);
		if(p.getConfig()!=null){
			theConfig=p.getConfig();
			System.out.println("switching");
			eventsPanel= new AlertPanel(theConfig,theStrings,this);
			emailPanel = new EmailPanel(theConfig,this);
			tabbedPane.removeAll();
			tabbedPane.addTab(Internationalization.translate("Events"),eventsPanel);
			tabbedPane.addTab(Internationalization.translate("email"), emailPanel);
			tabbedPane.setMnemonicAt(0, KeyEvent.VK_L);
			tabbedPane.setMnemonicAt(1, KeyEvent.VK_M);
		}
	}

	
	
	
	/**
	 * Opens the window on the kernel listening on the port given as the only argument. Run it
	 * from the directory that holds Common/alertStrings.xml; a failure is printed and exits 1.
	 */
	public static void main(String[] args)
	{
		try{
			// A missing or non-numeric first argument throws here and ends in the catch block with
			// exit code 1.
			int port = Integer.parseInt(args[0]);
			ByteArrayOutputStream toSend= new ByteArrayOutputStream();
			new MessageFactory().sendRequest(toSend);
			parser p= new parser();
			// This request uses its own RealCommunicator; the frame later creates another one for
			// the same port.
			p.parse(new ByteArrayInputStream(new RealCommunicator(port).send(toSend.toString()).getBytes(StandardCharsets.UTF_8)));
			// Turns an unparsable or empty reply into a startup failure instead of opening the
			// window with a null config.
			if(p.getConfig()==null) throw new IOException("the kernel sent no configuration");
			// The path is relative to the working directory, so startup fails if
			// Common/alertStrings.xml is not there.
			AlertStrings strings= new AlertStrings(new FileInputStream("Common"+File.separator+"alertStrings.xml"));
			// The constructor shows the frame and returns, after which main ends while the Swing
			// event thread keeps the program running.
			new MainPanel(p.getConfig(), strings, port);
		}catch(Exception ex){
			System.err.println("MainPanel cannot start: "+ex);
			System.exit(1);
		}
	}
}
