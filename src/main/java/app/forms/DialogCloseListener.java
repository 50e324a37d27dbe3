package app.forms;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// A listener dedicated to the resource cleansing on form release
class DialogCloseListener extends WindowAdapter
{
    final InputDialog dialog;

    // basic constructor
    DialogCloseListener(InputDialog dlg) {
        dialog = dlg;
    }

    @Override
    public void windowClosed(WindowEvent e) {
            dialog.releasePicker();
    }

    @Override
    public void windowClosing(WindowEvent e) {
            dialog.releasePicker();
    }
};
