/*
 * Ends the application from the exit action: it resets the shared application state, disposes the
 * main frame, then terminates the JVM with status 0.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitButtonListener implements ActionListener {

    final MainFrame owner;

    ExitButtonListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        AppContext.resetAll();
        owner.dispose();
        System.exit(0);
    }
}
