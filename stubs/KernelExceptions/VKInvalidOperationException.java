/*
 * Stand-in for the kernel's exception of this name, used by the stand-in host and the plug-in.
 */
package KernelExceptions;

public class VKInvalidOperationException extends Exception {

    public VKInvalidOperationException(String message) {
	super(message);
    }
}
