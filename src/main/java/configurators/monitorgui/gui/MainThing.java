/*
 * The window that owns the e-mail tab: EmailPanel's Test button calls testMail on it.
 */
package configurators.monitorgui.gui;

/**
* \brief Implemented by MainDialog and MainPanel.
*/
public interface MainThing {

    /// Sends a test mail with the current configuration.
    public void testMail();
}
