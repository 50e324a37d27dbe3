package app.forms;

import java.awt.event.WindowEvent;

/** Test helper run in its own process: starts the program, then leaves it by the menu or the window. */
public final class ExitRun {

    public static void main(String[] args) throws Exception {
        MainApp.main(new String[0]);
        Gui.waitUntil(() -> AppContext.statusField != null
                && AppContext.statusField.getText().contains("Database path: "));
        if ("menu".equals(args[0])) {
            Gui.menu("File", "Exit");
        } else {
            Gui.later(() -> AppContext.mainWindow.dispatchEvent(
                    new WindowEvent(AppContext.mainWindow, WindowEvent.WINDOW_CLOSING)));
        }
        Thread.sleep(20000);
        System.exit(3);
    }
}
