package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// A listener dedicated to the same-named button of the input fiche editor
class InputCancelListener implements ActionListener
{
    final InputDialog dialog;

    // constructor
    InputCancelListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    // run the action
    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.cancel();
    }
};
