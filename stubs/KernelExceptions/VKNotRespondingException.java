/*
 * Stand-in for the kernel's exception of this name, used by the stand-in host and the plug-in.
 */
package KernelExceptions;

public class VKNotRespondingException extends Exception {

    public VKNotRespondingException(String message) {
	super(message);
    }
}
