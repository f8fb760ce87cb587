/*
 * Stand-in for the administration console's plug-in interface: the members the console calls on
 * a configurator.
 */
package Framework.Configurator;

import KernelExceptions.VKInvalidOperationException;
import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import java.awt.Container;

public interface ConfiguratorInterface {

    public ComponentDescriptor[] getComponentList();

    public ConfiguratorInfo getConfiguratorInfo();

    public int invoke(LoggedInServerInfo kernelServer, ComponentAccessHelper[] componentList,
		      Container parentComp)
	throws VKNotRespondingException, VKInvalidOperationException, VKOperationFailedException;

    public int shutdown();
}
