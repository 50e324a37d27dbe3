package app.forms;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/* CategoryPickerDialog.java */
// Boite de selection d'une categorie de l'arborescence
public class CategoryPickerDialog extends JDialog {

  // Variables membres
  private final JPanel contentPanel;
  // Controles du motif de recherche
  private final JLabel searchLabel;
  private final JTextField searchField;
  // Barre de recherche
  private final JPanel searchPanel;
  // Boutons de recherche
  final private JButton searchNextButton;
  final private JButton searchPrevButton;
  // Label d'etat
  final JLabel statusLabel;

  // Arbre en memoire des categories
  private DefaultMutableTreeNode rootNode;
  // Indexeur du treenode permettant de le rechercher via le texte
  private TreeNodeIndex treeSearcher;
  // JTree qui accueillera les categories de produits
  JTree tree;
  // Boutons OK Cancel
  private final JPanel buttonPanel;
  private final JButton okButton;
  private final JButton cancelButton;
  // Retour de la boite de dialogue (choix de la
  // categorie validee ou pas)
  private Boolean confirmed;

  // Identifiant de la categorie choisie
  // -1: identifiant indetermine
  private int selectedCategoryId;

  // constructeur par defaut
  public CategoryPickerDialog(Frame owner, boolean modal)
  {
    super(owner, modal);
    contentPanel = new JPanel();
    searchLabel = new JLabel("Search category:");
    searchField = new JTextField();
    searchPanel = new JPanel();
    // Boutons de recherche
    searchNextButton = new JButton();
    searchPrevButton = new JButton();
    // Label de renseignement sur la recherche
    statusLabel = new JLabel();
    // On gere l'arbre
    rootNode = null;
    treeSearcher = null;

    buttonPanel = new JPanel();
    okButton = new JButton();
    cancelButton = new JButton();

    confirmed = false;
    selectedCategoryId = -1;

    // Redimensionnable ?
    setResizable(true);
    // Dimensions du panneau principal
    Dimension size = new Dimension(540, 360);
    setSize(size);
    setPreferredSize(size);
    setMinimumSize(size);
    // Titre de la boite de dialogue
    setTitle("Select a category of products");

    // Orientation des composants
    setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);

    // Comportement de fermeture par clic sur la croix
    setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

    // Centrage de la boite de dialogue
    // sans modifier sa taille
    setLocationRelativeTo(null);

    // Panneau du dialogue
    contentPanel.setLayout(new BorderLayout());

     // Construction de la barre de recherche
    contentPanel.add(searchPanel, BorderLayout.NORTH);
    // Disposition effective de la barre de recherche
    new SearchBarLayout().buildSearchBar(searchPanel, searchLabel, searchField, statusLabel, searchNextButton, searchPrevButton);
    // Listener de saisie dans la zone de recherche
    // pour signaler le changement de texte dans
    // la zone de saisie.
    searchField.getDocument().addDocumentListener(new SearchFieldListener(this));
    // Boutons de recherche
    searchNextButton.addActionListener(new SearchNextListener(this));
    searchPrevButton.addActionListener(new SearchPrevListener(this));

      // Panneau contenant l'arbre
      // Configuration et initialisation
      rootNode = new DefaultMutableTreeNode("All categories of products");
      // Indexation
      treeSearcher = new TreeNodeIndex();
      treeSearcher.rebuildIndex(rootNode);

      // Le modele sera utilise pour obtenir un arbre
      tree = new JTree(rootNode);
      // La racine est affichee
      tree.setRootVisible(true);
      // Non editable
      tree.setEditable(false);
      // On deplie la racine et on la selectionne
      TreePath treePath = new TreePath(rootNode);
      tree.expandPath(treePath);
      tree.setSelectionPath(treePath);
      // Un seul noeud peut etre selectionne a la fois
      tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      // Rendu de l'arbre
      treeSearcher.applyRenderer(tree);

      // On rend le statut non significatif si on clique sur l'arbre ou s'il change en interne suite au recherches
      tree.addTreeSelectionListener(new TreeSelectionClearListener(this));

      // Ajout dans un panneau de defilement
      JScrollPane scroll = new JScrollPane();
      scroll.setViewportView(tree);
      // Ajout de la zone d'arbre dans le panneau principal
      contentPanel.add(scroll, BorderLayout.CENTER);

    // Ajout des composants au panneau
    contentPanel.add(buttonPanel, BorderLayout.SOUTH);   // Boutons
    // Construction de la barre de boutons
    new OkCancelLayout().buildOkCancelBar(buttonPanel, okButton, cancelButton);
    // Le bouton OK a son listener
    okButton.addActionListener(new ConfirmSelectionListener(this));
    okButton.setToolTipText("Select a category");
    // Le bouton Cancel aussi
    cancelButton.addActionListener(new CancelPickerListener(this));
    cancelButton.setToolTipText("Cancel");

    // On libere la memoire de JTree lors de la fermeture de la fenetre
    addWindowListener(new PickerWindowListener(this));

    // Rangement des principaux objets
    setContentPane(contentPanel);

    // Mise en place
    pack();
  }

  // Selection de la categorie courante
  final void confirmSelection() {
    // Noeud de l'arbre selectionne ?
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
    // Pas de noeud selectionne ?
    if (null == node) {
      // On affiche un message d'avertissement
      JOptionPane.showMessageDialog(this, "No selection in the tree !");
      return;
    }
    // On recupere son indice (en memoire)
    int idx = treeSearcher.getIndexOf(node);
    // On recupere l'identifiant de la categorie du noeud
    selectedCategoryId = AppContext.treeModel.getIdAt(idx);
    // Confirmation effective
    confirmed = true;
    // On efface la boite de saisie
    setVisible(false);
  }

  // L'utilisateur a abandonne la saisie
  // en cliquant sur le bouton d'abandon.
  final void cancel() {
    // On ferme immediatement la fenetre de saisie
    confirmed = false;
    setVisible(false);
  }

  // Getter de confirmation de la selection
  public boolean isConfirmed () {
      // On retourne simplement l'etat de la confirmation
      return confirmed;
  }

  // Getter d'identifiant
  public int getSelectedCategoryId() {
    // On retourne simplement l'identifiant de categorie
    return selectedCategoryId;
  }


  /** ======================== LOGIQUE SPECIFIQUE DE LA RECHERCHE =====================*/
  // On cherche le prochain noeud de l'arbre contenant le texte saisi
  final void findNext() {
    // Texte a chercher
    String searchText = searchField.getText().trim();
    if (searchText.length() <= 0)
      return;
    // Noeud de l'arbre selectionne ?
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
    // Pas de noeud selectionne ?
    if (null == node)
      node = rootNode;
    // Recherche du prochain
    node = treeSearcher.findNext(node, searchText);
    if (null != node) {
      // Resultat trouve
      // On efface le statut eventuel de fin de recherche
      statusLabel.setText(null);
      // On le sélectionne dans l'arbre de categories
      TreePath path = new TreePath(node.getPath());
      tree.expandPath(path);
      tree.setSelectionPath(path);
      tree.scrollPathToVisible(path);
    } else {
      statusLabel.setText("Bottom: no more matches");
    }
  }
  // On cherche le noeud precedent de l'arbre contenant
  // le texte saisi
  final void findPrevious() {
    // Texte a chercher
    String searchText = searchField.getText().trim();
    if (searchText.length() <= 0)
      return;
    // Noeud de l'arbre selectionne ?
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
    // Racine selectionnee ?
    if (node == rootNode) {
      // On previent directement de l'echec
      statusLabel.setText("Top: no more matches");
      return;
    } else if (null == node) {
      return;
    }

    // Recherche du noeud precedent contenant le texte cherche.
    node = treeSearcher.findPrevious(node, searchText);

    if (null != node) {
      // Resultat trouve
      // On efface le statut eventuel de fin de recherche
      statusLabel.setText(null);

      // On le selectionne dans l'arbre de categories
      TreePath path = new TreePath(node.getPath());
      tree.expandPath(path);
      tree.setSelectionPath(path);
      tree.scrollPathToVisible(path);
    } else {
      statusLabel.setText("Top: no more matches");
    }
  }
}
