package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// A listener dedicated to the pick-up button of the item edition dialog of the input fiches
class ProductChooserListener implements ActionListener
{
    final InputItemDialog dialog;

    // constructor
    ProductChooserListener(InputItemDialog dialog) {
        this.dialog = dialog;
    }

    // run the action
    @Override
    public void actionPerformed(ActionEvent event) {
           dialog.chooseProduct();
    }
};
