package app.forms;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SearchFieldListener implements DocumentListener {
  final CategoryPickerDialog owner;
  SearchFieldListener(CategoryPickerDialog owner) {
    this.owner = owner;
  }
  public void changedUpdate(DocumentEvent evt) {
    // evt est emis quand un attribut de texte est modifie !
  }
  public void insertUpdate (DocumentEvent evt) {
      // On efface le statut quand l'utilisateur
      // saisit des caracteres
      owner.statusLabel.setText(null);
  }
  public void removeUpdate (DocumentEvent evt) {
      // Meme reaction quand l'utilisateur
      // supprime des caracteres
      owner.statusLabel.setText(null);
  }
}
