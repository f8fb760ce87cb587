/*
 * Sends through the access helper the host hands to the configurator. A kernel exception is
 * rethrown unchecked, with the kernel exception as its cause.
 */
package configurators.monitorgui.net;

import Framework.Configurator.ComponentAccessHelper;

/**
* \brief The communicator used when the configurator runs inside the host.
*/
public class WrappedCommunicator implements Communicator {

    /// The host's helper for the monitor component
    private ComponentAccessHelper theHelper;

    public WrappedCommunicator(ComponentAccessHelper helper) {
	theHelper = helper;
    }

    public String send(String message) {
	try {
	    return theHelper.sendMessage(message);
	} catch (Exception e) {
	    throw new RuntimeException(e);
	}
    }
}
