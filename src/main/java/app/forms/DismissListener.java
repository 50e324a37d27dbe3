package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* DismissListener.java */
// Listener qui lance cancel() de la fenetre de saisie
class DismissListener implements ActionListener {
  // Fenetre
  final InputItemDialog target;
  // Constructeur
  DismissListener(InputItemDialog t) {
    target = t;
  }
  // On ne prend pas en compte la modification
  public void actionPerformed(ActionEvent e) {
    target.cancel();
  }
}
