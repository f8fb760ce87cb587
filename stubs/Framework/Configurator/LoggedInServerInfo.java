/*
 * Stand-in for the console's record of the kernel server it is logged in to. Login mode 0 may
 * change the kernel; any other mode is read-only.
 */
package Framework.Configurator;

public class LoggedInServerInfo {

    private int loginMode;

    public LoggedInServerInfo(int guiLoginMode) {
	loginMode = guiLoginMode;
    }

    public int getGUILoginMode() {
	return loginMode;
    }
}
