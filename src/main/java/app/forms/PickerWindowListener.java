package app.forms;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PickerWindowListener extends WindowAdapter {
  final CategoryPickerDialog owner;
  PickerWindowListener(CategoryPickerDialog owner) {
    super();
    this.owner = owner;
  }
  public void windowClosed(WindowEvent evt) {
    // On libere la memoire du dessin de l'arbre
    if (owner.tree != null)
      owner.tree.setModel(null);
  }
  public void windowClosing(WindowEvent evt) {
    // On libere la memoire du dessin de l'arbre
    if (owner.tree != null)
      owner.tree.setModel(null);
  }
}
