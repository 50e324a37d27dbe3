package app.forms;

import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/* MainApp.java */

// Classe principale de l'application.
public class MainApp {

  /** Activation de la touche Entree comme raccourci clavier pour pouvoir cliquer sur les boutons  */
  static void enableEnterKeyForButtons() {
    // On recupere les raccourcis clavier globalement pour notre classe de bouton !
    InputMap inputMap = (InputMap)UIManager.getDefaults().get("Button.focusInputMap");
    // On recupere les actions du bouton Space sur le bouton actif
    Object pressedSpace = inputMap.get(KeyStroke.getKeyStroke("pressed SPACE"));
    Object releasedSpace = inputMap.get(KeyStroke.getKeyStroke("released SPACE"));
    // On les recopie sur la touche Enter (bouton actif)
    inputMap.put(KeyStroke.getKeyStroke("pressed ENTER"), pressedSpace);
    inputMap.put(KeyStroke.getKeyStroke("released ENTER"), releasedSpace);
  }

  // Code principal
  public static void main(String[] args) {

    // Lancement dans le thread de distribution des evenements
    SwingUtilities.invokeLater(new AppStarter());
  }
}
