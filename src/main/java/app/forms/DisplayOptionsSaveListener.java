/*
 * Routes the display-options dialog's save button click to DisplayOptionsDialog.saveOptions, which
 * stores the settings.
 */
package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisplayOptionsSaveListener implements ActionListener {

  final DisplayOptionsDialog owner;

  DisplayOptionsSaveListener(DisplayOptionsDialog owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.saveOptions();
  }

}
