package app.forms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* ApplyListener.java */
// Listener qui lance save() de la fenetre de saisie
class ApplyListener implements ActionListener {
  // Fenetre
  final InputItemDialog target;
  // Constructeur
  ApplyListener(InputItemDialog t) {
    target = t;
  }
  // On accepte la modification
  public void actionPerformed(ActionEvent e) {
    target.save();
  }
}
