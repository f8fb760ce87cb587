/*
 * The channel to the kernel's monitor component: one message out, its reply back.
 */
package configurators.monitorgui.net;

/**
* \brief Sends a message to the kernel and returns the reply.
*
* Failures come out as unchecked exceptions.
*/
public interface Communicator {

    public String send(String message);
}
