/*
 * Stand-in for the administration console: it does the console's part and no more. It shows a
 * frame, loads the monitor configurator, builds the server info (login mode from the second
 * argument, 0 when absent) and an access helper for the reported component on the kernel's port
 * (the first argument), invokes the configurator, prints the return code and shuts it down.
 */
package Framework.Configurator;

import configurators.MonitorConfigurator;

import javax.swing.JFrame;

public class HostExample {

    public static void main(String[] args) throws Exception {
	int port = Integer.parseInt(args[0]);
	int loginMode = args.length > 1 ? Integer.parseInt(args[1]) : 0;
	JFrame frame = new JFrame("Administration console (stand-in)");
	frame.setSize(400, 100);
	frame.setVisible(true);
	MonitorConfigurator configurator = new MonitorConfigurator();
	System.out.println(configurator.getConfiguratorInfo());
	ComponentDescriptor[] components = configurator.getComponentList();
	for (int i = 0; i < components.length; i++) {
	    System.out.println(components[i]);
	}
	ComponentAccessHelper[] helpers = {new ComponentAccessHelper(components[0], port)};
	int rc = configurator.invoke(new LoggedInServerInfo(loginMode), helpers, frame);
	System.out.println("invoke returned " + rc);
	configurator.shutdown();
	System.exit(rc == 0 ? 0 : 1);
    }
}
