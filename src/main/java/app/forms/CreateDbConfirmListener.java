/*
 * Routes the create-database dialog's confirm button click to CreateDbDialog.confirmCreate, which
 * creates the database.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateDbConfirmListener implements ActionListener {

  final CreateDbDialog owner;

  CreateDbConfirmListener(CreateDbDialog owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.confirmCreate();
  }

}
