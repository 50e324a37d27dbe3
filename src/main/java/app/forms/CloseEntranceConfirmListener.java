/*
 * Routes the close-entrance dialog's confirm button click to CloseEntranceDialog.confirmClose,
 * which validates and closes the entrance.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseEntranceConfirmListener implements ActionListener {

  final CloseEntranceDialog owner;

  CloseEntranceConfirmListener(CloseEntranceDialog owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.confirmClose();
  }

}
