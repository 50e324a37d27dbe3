/*
 * Handles the main window's close request by resetting the shared application state and
 * terminating the JVM with status 0, without disposing the frame first.
 */
package app.forms;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitOnCloseListener extends WindowAdapter {

    final MainFrame owner;

    ExitOnCloseListener(MainFrame owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent evt) {
        AppContext.resetAll();
        System.exit(0);
    }
}
