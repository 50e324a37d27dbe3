/*
 * Routes the create-database dialog's cancel button click to CreateDbDialog.cancel, which hides
 * it.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateDbCancelListener implements ActionListener {

  final CreateDbDialog owner;

  CreateDbCancelListener(CreateDbDialog owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.cancel();
  }

}
