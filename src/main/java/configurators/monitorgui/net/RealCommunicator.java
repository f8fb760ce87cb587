/*
 * The standalone window's own connection: one TCP connection to the kernel's port on this
 * machine per message. The message goes out as UTF-8, the output is shut down, and the reply is
 * read to its end. An I/O failure is rethrown unchecked.
 */
package configurators.monitorgui.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
* \brief The communicator used by the standalone window.
*/
public class RealCommunicator implements Communicator {

    /// The kernel's port on this machine
    private int thePort;

    public RealCommunicator(int port) {
	thePort = port;
    }

    public String send(String message) {
	try {
	    Socket socket = new Socket("localhost", thePort);
	    try {
		socket.getOutputStream().write(message.getBytes("UTF-8"));
		socket.shutdownOutput();
		InputStream in = socket.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
		    reply.write(buffer, 0, n);
		}
		return reply.toString("UTF-8");
	    } finally {
		socket.close();
	    }
	} catch (IOException e) {
	    throw new RuntimeException(e);
	}
    }
}
