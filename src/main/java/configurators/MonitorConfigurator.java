/*
 * Entry point that lets the kernel's monitoring component be configured through a GUI. invoke
 * first checks that the first offered component carries the monitor's group numbers. It then sends
 * a request built by MessageFactory through a WrappedCommunicator and parses the reply into a
 * ConfigData. Next it loads alert descriptions from a local XML file and hands all of these, with
 * the same communicator, to MainDialog. Every failure ends in the same plain message dialogue and
 * a return of -1, and success returns 0.
 */
package configurators;

import Framework.Configurator.ComponentAccessHelper;
import Framework.Configurator.ComponentDescriptor;
import Framework.Configurator.ConfiguratorInfo;
import Framework.Configurator.ConfiguratorInterface;
import Framework.Configurator.LoggedInServerInfo;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import configurators.monitorgui.data.ConfigData;
import configurators.monitorgui.gui.Internationalization;
import configurators.monitorgui.gui.MainDialog;
import configurators.monitorgui.net.Communicator;
import configurators.monitorgui.net.WrappedCommunicator;
import configurators.monitorgui.xml.AlertStrings;
import configurators.monitorgui.xml.MessageFactory;
import configurators.monitorgui.xml.parser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JOptionPane;

/**
* \brief Monitor configurator that handles the GUI representation
* of the monitoring component of the kernel.
*
* This class handles all the interaction with the kernel server. The
* dialogues themselves are handled in monitorgui.gui.MainDialog.
*/
public class MonitorConfigurator implements ConfiguratorInterface
{

    /// Major Group of the Monitor Component
    private final static int MajorNumber = 0;
    /// Minor Group of the Monitor Component
    private final static int MinorNumber = 9;

    /// Parent component to forward all dialogues
    private Component parent = null;

    /// Alert Descriptions file name.
    private final static String alertStringsFile = "alertStrings.xml";
    /// Directory of the alert Descriptions file.
    private final static String alertStringsDir = "Common";              

    public MonitorConfigurator() { }

    /**
     * Loads the translation method from the given object before any translate call made here; the
     * no-argument constructor skips this step.
     */
    public MonitorConfigurator(Object parent) {
	Internationalization.loadInternationalizationMethod(parent);
    }

    /**
     * Reports a single descriptor carrying the monitor's group numbers 0 and 9, the same pair
     * invoke later requires on the first component it is given.
     */
    public ComponentDescriptor[] getComponentList() {
	ComponentDescriptor [] theMonitor = new ComponentDescriptor[1];
	theMonitor[0] = new ComponentDescriptor(2,
						MajorNumber, MinorNumber);
	return theMonitor;
    }

    public ConfiguratorInfo getConfiguratorInfo() {
	return (new ConfiguratorInfo(Internationalization.translate("MonitorConfigurator"),
				     "0.1",
				     Internationalization.translate("MonitorConfigurator")));
				     
    }

    /**
     * Shows one plain message that uses the translated "gracefulExit" text as both title and body;
     * parent is set at the start of invoke, so the caller's container owns it on every error path.
     */
    private void gracefulExit() {
        JOptionPane.showMessageDialog(parent,
				      Internationalization.translate("gracefulExit"),
				      Internationalization.translate("gracefulExit"),
				      JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * The configurator's code entry point.
     * Fetches the configuration from the kernel, loads the alert
     * descriptions and displays the dialogue.
     */
    public int invoke(LoggedInServerInfo kernelServer,
		      ComponentAccessHelper[] componentList,
		      Container parentComp)
	throws VKNotRespondingException,
	       VKInvalidOperationException,
	       VKOperationFailedException
    {
	parent = parentComp;
	boolean good_situation = true;
	// Only componentList[0] is checked: an empty list, a major group other than 0 or a minor group
	// other than 9 all fail.
	if (componentList.length == 0) {
	    good_situation = false;
	} else {
	    ComponentDescriptor candidate = componentList[0].getComponentDescriptor();
	    if (candidate.getMajorGroup() != MajorNumber) {
		good_situation = false;
	    }
	    if (candidate.getMinorGroup() != MinorNumber) {
		good_situation = false;
	    }
	}
	
	if (!good_situation) {
	    gracefulExit();
	    return -1;
	}

	MessageFactory messageFactory = new MessageFactory();
	// The request is written into memory and then sent as a String, which toString decodes with
	// the platform's default charset.
	ByteArrayOutputStream toSend = new ByteArrayOutputStream();
	messageFactory.sendRequest(toSend);
	Communicator theCommunicator = new WrappedCommunicator(componentList[0]);
	ConfigData theConfig;
	// Any exception from sending or parsing, and a parser that yields no configuration, ends the
	// call with -1 before any file is read.
	try { // Get the configuration tree
	    String result = theCommunicator.send(toSend.toString());
	    parser theParser = new parser();
	    theParser.parse(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8)));
	    theConfig = theParser.getConfig();
	    if (theConfig == null) {
		gracefulExit();
		return -1;
	    }
	} catch (Exception e) {
	    gracefulExit();
	    return -1;
	}
	
	// The alert descriptions come from Common/alertStrings.xml, a relative path resolved against
	// the process's working directory.
	FileInputStream in = null;
	AlertStrings alertStrings = null;
	try {
	    in = new FileInputStream(alertStringsDir + File.separator + alertStringsFile);
	    alertStrings = new AlertStrings(in);
	} catch (Exception e) {
	    gracefulExit();
	    return -1;
	}
	// parentComp is cast to Frame here, so a caller must pass a Frame; invoke reports success as
	// soon as the dialogue has been constructed.
	new MainDialog(theConfig, alertStrings, theCommunicator,
		       (Frame)parentComp, kernelServer);
	return 0;
    }

    /**
     * Exit procedure.
     * Since nothing to be cleaned, we simply return the success status.
     */
    public int shutdown()
    {
	return 0;
    }

}
