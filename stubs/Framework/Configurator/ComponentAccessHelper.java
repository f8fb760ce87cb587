/*
 * Stand-in for the console's access to one kernel component. It sends a message over TCP to the
 * component's port on this machine, one message per connection: UTF-8 text out, output shut
 * down, the reply read to its end. A refused connection raises VKNotRespondingException.
 */
package Framework.Configurator;

import KernelExceptions.VKNotRespondingException;
import KernelExceptions.VKOperationFailedException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.Socket;

public class ComponentAccessHelper {

    private ComponentDescriptor descriptor;
    private int port;

    public ComponentAccessHelper(ComponentDescriptor componentDescriptor, int componentPort) {
	descriptor = componentDescriptor;
	port = componentPort;
    }

    public ComponentDescriptor getComponentDescriptor() {
	return descriptor;
    }

    public String sendMessage(String message)
	throws VKNotRespondingException, VKOperationFailedException {
	try (Socket socket = new Socket("localhost", port)) {
	    socket.getOutputStream().write(message.getBytes("UTF-8"));
	    socket.shutdownOutput();
	    InputStream in = socket.getInputStream();
	    ByteArrayOutputStream reply = new ByteArrayOutputStream();
	    in.transferTo(reply);
	    return reply.toString("UTF-8");
	} catch (ConnectException e) {
	    throw new VKNotRespondingException(descriptor + " does not answer on port " + port);
	} catch (IOException e) {
	    throw new VKOperationFailedException(e.toString());
	}
    }
}
