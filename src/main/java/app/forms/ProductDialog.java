package app.forms;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.KeyAdapter;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import app.db.InventoryDatabase;
import app.db.ParamMap;
import app.db.Utils;

/* ProductDialog.java */
// Boite de saisie d'un produit
public class ProductDialog extends JDialog {

  // Panneaux
  private final JPanel contentPanel;
  private final JPanel formPanel;
  private final int maxNameLength = 100;
  // Categorie
  private final JLabel categoryLabel;
  private final String noSelectedCategory = "<No selected category>";
  private final JTextField categoryField;
  private final JButton categoryButton;
  // Nom du produit
  private final JLabel nameLabel;
  private final JTextField nameField;
  // Code du produit
  private final JLabel codeLabel;
  private final JTextField codeField;
  // Code barre du produit
  private final JLabel barCodeLabel;
  private final JTextField barCodeField;
  // Stock initial
  final private JLabel stockLabel;
  final JTextField stockField;
  // Flag unite fixe
  private boolean unitFixed;
  // Unite de mesure
  private final JComboBox unitCombo;
  // Filtre pour la zone de saisie de la quantite
  private KeyAdapter quantityKeyListener;

  // Boutons
  private final JPanel buttonPanel;
  private final JButton saveButton;
  private final JButton cancelButton;

  // Variables
  private String label;
  private EditMode mode;
  private Boolean saved;

  // Produit edite
  private int productId;
  // Categorie du produit
  private int categoryId;

  // Label de la categorie choisie
  public String getLabel() {
    return label;
  }
  // Code du produit saisi
  public int getID() {
    return productId;
  }
  // Identifiant de la categorie de produits
  public int getCategoryId() {
    return categoryId;
  }
  // On accepte ou non la saisie des produits
  public Boolean getSaved() {
    return saved;
  }

  // Constructeur par defaut
  public ProductDialog(Frame owner, boolean modal) {
    super(owner, modal);
    contentPanel = new JPanel();
    formPanel = new JPanel();

    categoryLabel = new JLabel("Category:");
    categoryField = new JTextField();
    categoryButton = new JButton("...");

    nameLabel = new JLabel("Product name:");
    nameField = new JTextField();

    codeLabel = new JLabel("Product code:");
    codeField = new JTextField();

    barCodeLabel = new JLabel("Bar code:");
    barCodeField = new JTextField();

    stockLabel = new JLabel("Initial stock:");
    stockField = new JTextField();

    unitFixed = false; // Par defaut, on peut changer l'unite de mesure.
    unitCombo = new JComboBox();
    quantityKeyListener = null;

    buttonPanel = new JPanel();
    saveButton = new JButton();
    cancelButton = new JButton();

    label = "";
    mode = EditMode.ctView;
    saved = false;
    productId = -1;
    categoryId = -1;

    initialize();
  }

  // Initialisation de la boite de dialogue
  private void initialize() {
    // Dimensions de la boite de dialogue
    final int dialogWidth = 580;
    final int dialogHeight = 320;
    // Largeur des zones de saisie de longs textes
    final int longFieldWidth = 400;
    // Ecartement vertical entre les lignes
    final int rowStep = 40;
    // Marge
    final int gap = 15;
    // Marge avant le texte de saisie
    final int marginLeft = gap; // 15
    // Marge sous la barre de titre du panneau principal
    final int marginTop = gap;
    final int textOffset = 20;
    final int entryFieldWidth = 300;
    final int inputLeft = marginLeft + 120 + textOffset;

    // Divers
    contentPanel.setLayout(new BorderLayout());
    setSize(dialogWidth, dialogHeight);


    int y = marginTop;
    // ====================== FORMULAIRE ================================
    // Positionnement au besoin
    formPanel.setLayout(null);
    // Couleur de fond
    formPanel.setBackground(AppConstants.successColor);
    int x = marginLeft;

    // Nom de la categorie
    categoryLabel.setFont(AppConstants.labelFont);
    categoryLabel.setBounds(x, y, 120, 20);
    // Zone de saisie correspondante
    categoryField.setBounds(inputLeft, y, entryFieldWidth, 28);
    new Utils().makeReadOnly(categoryField);     // Non modifiable directement
    // Bouton pour choisir une categorie
    categoryButton.setToolTipText("Choose category");
    categoryButton.setBounds(categoryField.getX() + categoryField.getWidth() + 10, y, 32, 30);
    categoryButton.addActionListener(new CategoryButtonListener(this));
    // Ajout des composants
    y += rowStep;

    formPanel.add(categoryLabel, null);
    formPanel.add(categoryField, null);
    formPanel.add(categoryButton, null);

    // Nom du produit
    nameLabel.setFont(AppConstants.labelFont);
    nameLabel.setBounds(x, y, 120, 20);
    // Zone de saisie correspondante
    nameField.setBounds(inputLeft, y, longFieldWidth, 28);
    int nameMaxLength = FieldLength.PROD_NAME.getLength();
    ((AbstractDocument)nameField.getDocument()).setDocumentFilter(new MaxLengthFilter(nameMaxLength));
    // Ajout des composants
    y += rowStep;
    formPanel.add(nameLabel, null);
    formPanel.add(nameField, null);

    // Code
    codeLabel.setFont(AppConstants.labelFont);
    codeLabel.setBounds(x, y, 120, 20);
    // Zone de saisie correspondante
    codeField.setBounds(inputLeft, y, longFieldWidth, 28);
    int codeMaxLength = FieldLength.PROD_CODE.getLength();
    ((AbstractDocument)codeField.getDocument()).setDocumentFilter(new MaxLengthFilter(codeMaxLength));
    // Ajout des composants
    y += rowStep;
    formPanel.add(codeLabel, null);
    formPanel.add(codeField, null);

    // Code barre
    barCodeLabel.setFont(AppConstants.labelFont);
    barCodeLabel.setBounds(x, y, 120, 20);
    // Zone de saisie correspondante
    barCodeField.setBounds(inputLeft, y, longFieldWidth, 28);
    int barCodeMaxLength = FieldLength.PROD_BAR_CODE.getLength();
    ((AbstractDocument)barCodeField.getDocument()).setDocumentFilter(new MaxLengthFilter(barCodeMaxLength));
    // Ajout des composants
    y += rowStep;
    formPanel.add(barCodeLabel, null);
    formPanel.add(barCodeField, null);

    // Stock initial
    stockLabel.setFont(AppConstants.labelFont);
    stockLabel.setBounds(x, y, 120, 20);
    // Ajout du label
    formPanel.add(stockLabel, null);
    // Zone de saisie
    formPanel.add(stockField, null);
    // Ajout de la liste d'unites
    formPanel.add(unitCombo, null);
    unitCombo.addItemListener(new UnitChangeListener(this));

    // Ajout des elements au panneau du dialogue
    contentPanel.add(formPanel, BorderLayout.CENTER);    // Formulaire
    contentPanel.add(buttonPanel, BorderLayout.SOUTH);   // Boutons

    // Construction de la barre de boutons
    new OkCancelLayout().buildOkCancelBar(buttonPanel, saveButton, cancelButton);

    // Bouton de sauvegarde
    saveButton.addActionListener(new SaveListener(this));
    saveButton.setToolTipText("Save");
    // Bouton d'abandon
    cancelButton.addActionListener(new CancelListener(this));
    cancelButton.setToolTipText("Cancel");

    setContentPane(contentPanel);
    setResizable(false);
    setDefaultCloseOperation(HIDE_ON_CLOSE);
    setLocationRelativeTo(null);
    label = "";

  }

  /** ================ CHOIX D'UNE CATEGORIE =================== */
  final void chooseCategory() {
    // Catalogue des categories
    int id = -1;
    int row = -1;
    String name = null;
    Frame owner = null;

    // Ouverture du catalogue des categories
    // Modal
    CategoryPickerDialog catalog = new CategoryPickerDialog(owner, true);
    catalog.setVisible(true);
    // Attente de retour
    // On ne reviendra qu'en refermant le catalogue
    boolean confirmed = catalog.isConfirmed();
    id = catalog.getSelectedCategoryId();
    // Fermeture
    catalog.dispose();
    catalog = null;

    // On a reference d'une categorie ?
    if (confirmed) {
      // On gere l'identifiant de la categorie
      categoryId = id;
      // Categorie indefinie ?
      if (categoryId < 0) {
        // Aucune categorie selectionee
        categoryField.setText(noSelectedCategory);
      } else {
        // Recherche du nom de la categorie
        row = AppContext.treeModel.getIndexById(categoryId);
        name = AppContext.treeModel.getNameAt(row);
        categoryField.setText(name);
      }
      // Focus sur la zone de la categorie
      categoryField.requestFocus();
    } else {
      // On n'a pas choisi de categorie
      // On garde le focus au bouton d'appel du catalogue
      categoryButton.requestFocus();
    }
  }

  /** ======================== FILTRAGE DE LA SAISIE DE QUANTITE ======================*/
  // Choisi le masque de saisie en fonction de l'unite de mesure choisie
  final void updateQuantityInput() {
    int idx = unitCombo.getSelectedIndex();
    stockField.removeKeyListener(quantityKeyListener);
    if (AppConstants.units.isWholeUnit(idx)) {
      quantityKeyListener = new IntegerFieldFilter(stockField, NumericKind.ctPosInt);
    } else {
      quantityKeyListener = new NumericFieldFilter(stockField, NumericKind.ctPosFloat, AppConstants.decimalComma);
    }
    stockField.addKeyListener(quantityKeyListener);
  }

  /** ======================== NOUVEL ENREGISTREMENT ================*/
  public void prepareNew() {
    mode = EditMode.ctNew;
    // Titre du dialogue
    setTitle("Adding a new product");

    // Categorie
    categoryField.setText(noSelectedCategory);

    // Nom
    nameField.setText("");
    // Code
    codeField.setText("");
    // Code barre
    barCodeField.setText("");
    // Bouton de sauvegarde actif
    saveButton.setEnabled(true);

    // Stock value
    stockField.setText("");
    stockField.setEnabled(true);
    // Unite de mesure
    String[] unitLabels = AppConstants.units.getUnitNames();
    unitCombo.setModel(new javax.swing.DefaultComboBoxModel(unitLabels));
    unitCombo.setVisible(true);
    unitCombo.setSelectedIndex(0);
    // Ajustements de la position de l'unite et de la saisie
    int y = stockLabel.getY();
    stockField.setBounds(barCodeField.getX(), y, 200, 28);
    unitCombo.setBounds(stockField.getX() + stockField.getWidth() + 10, y, 190, 28);
    // Choix du masque de saisie en fonction
    // de l'unite de mesure choisie
    updateQuantityInput();
  }

  /** ================ CHARGEMENT D'UN PRODUIT =================== */
  public void loadProduct(int idProd, ParamMap row, boolean unitFix) {

    mode = EditMode.ctModify;
    productId = idProd;
    unitFixed = unitFix;

    // Titre du dialogue
    setTitle("Modify a product");

    if (unitFixed) {
      // Stock initial avec unite fixe
      new Utils().makeReadOnly(stockField);
      unitCombo.setVisible(false);
      stockField.setBounds(barCodeField.getX(), stockLabel.getY(), barCodeField.getWidth(), 28);
    } else {
      // Stock initial avec unite de mesure variable
      // Position de la zone de saisie de la valeur
      int y = stockLabel.getY();
      stockField.setBounds(barCodeField.getX(), y, 200, 28);

      // On laisse l'utilisateur saisir la nouvelle quantite
      stockField.setText("");
      stockField.setEnabled(true);
      // On lui permet de choisir une nouvelle unite de mesure
      unitCombo.setBounds(stockField.getX() + stockField.getWidth() + 10, y, 190, 28);
      String[] unitLabels = AppConstants.units.getUnitNames();
      unitCombo.setModel(new javax.swing.DefaultComboBoxModel(unitLabels));
      unitCombo.setVisible(true);
    }

    // Modification effective
    // Chargement du contenu
    if (idProd > 0 && row != null) {
      int unit = 0;
      Double qte = null;
      String qteText = "";
      String unitText = "";
      String text = "";

      // Reference de la categorie
      Object obj = row.getValue("id_cat");
      // Categorie indefinie ?
      if (obj == null) {
        // Categorie indefinie
        categoryId = -1;
        categoryField.setText(noSelectedCategory);
      } else {
        // Reference de categorie correcte
        categoryId = (Integer)obj;
        // Recherche du label correspondant
        int catRow = AppContext.treeModel.getIndexById(categoryId);
        String name = AppContext.treeModel.getNameAt(catRow);
        categoryField.setText(name);
      }

      // Nom du produit
      obj = row.getValue("prod_name");
      if (obj == null)
        nameField.setText("");
      else
        nameField.setText((String)obj);

      // Code
      obj = row.getValue("prod_code");
      if (obj == null)
        codeField.setText("");
      else
        codeField.setText((String)obj);

      // Code barre
      obj = row.getValue("bar_code");
      if (obj == null)
        barCodeField.setText("");
      else
        barCodeField.setText((String)obj);

      // Unite de mesure
      // Reference
      unit = 0;
      unitText = "";
      qteText = "";
      text = "";
      obj = row.getValue("idxUM");
      // Indice d'unite defini ?
      if (null != obj)
        unit = (Integer)obj;
      // Test de coherence de la valeur d'unite
      if (unit < 0 || unit >= AppConstants.units.getCount())
        unit = 0; // On revient a la premiere
      // Quantite initiale de l'article
      obj = row.getValue("qty_init");
      // Pas de quantite initiale pour ce produit
      if (obj == null) {
        stockField.setText("");
        if (!unitFixed) {
          unitCombo.setSelectedIndex(unit);
        }
      } else {
        // Conversion de la quantite en chaine
        qte = (Double)obj;
        qteText = qte.toString();
        // Arrondi et affichage
        text = new TextFieldBinder().formatValue(unit, qteText);
        // Stock a afficher dans le champ de texte
        // Unite fixe ?
        if (unitFixed) {
          // Avec le symbole unique de l'unite
          unitText = AppConstants.units.getUnitSuffix(unit);
          stockField.setText(text + unitText);
        } else {
          // On permet de changer l'unite
          // Choix de l'indice d'unite de mesure
          unitCombo.setSelectedIndex(unit);
          // Valeur dans le champ de texte
          stockField.setText(text);
        }
      }
      // Enregistrement possible
      saveButton.setEnabled(true);
    } else {
      // Impossible d'enregistrer un produit !
      saveButton.setEnabled(false);
    }
    // Choix du masque de saisie en fonction
    // de l'unite de mesure choisie
    if (!unitFixed)
      updateQuantityInput();
  }

  // Enregistrement du produit
  final void save() {
    // ----------------------------------------------
    //  Gestion des verifications des donnees saisies
    // -----------------------------------------------

    // Invalide d'entree de jeu ?
    if (mode != EditMode.ctNew && mode != EditMode.ctModify)
      return;

    // Valeur courante des valeurs saisies
    String name = "";
    String code = "";
    String barCode = "";

    // Message d'erreur
    String message = "";

    // Requete parametree d'enregistrement
    String sql = "";
    String blocspec = "";
    // Indice de l'unite de mesure
    int idxNew = 0;
    // Quantite de produit initiale
    String qtyNew = "";

    // Texte saisi dans le nom
    name = nameField.getText().trim();
    code = codeField.getText().trim();
    barCode = barCodeField.getText().trim();

    Utils util = new Utils();

    // Categorie nulle ?
    if (categoryId < 0) {
      message = "Any product must belong to a category !";
      JOptionPane.showMessageDialog(this, message);
      // On replace le focus sur le bouton d'affichage du
      // catalogue des categories
      if (categoryButton.isEnabled())
        categoryButton.requestFocus();
      return;
    }

    // Test de la zone du nom:
    if (name.length() == 0) {
      // Nom obligatoire
      message = "Product name is mandatory !";
      JOptionPane.showMessageDialog(this, message);
      // Focus sur la zone de saisie pour corriger
      nameField.requestFocus();
      return;
    } else {
      // Nom <= 100 caracteres
      if (name.length() > 100)
        name = name.substring(0, 100);
    }
    // Echappement des guillemets simples
    String fname = util.escapeQuotes(name); /* field name */
    String vname = "'" + fname + "'";       /* value  */

    // On s'assure que le nom n'est pas en doublon !
    // Preparation du test
    if (mode == EditMode.ctNew)
      sql = util.concat(new String [] {
       "SELECT COUNT(*) AS nb FROM products",
       " WHERE LOWER(prod_name) = ", vname.toLowerCase()
     });
    else
      sql = util.concat(new String [] {
        "SELECT COUNT(*) AS nb FROM products",
        " WHERE LOWER(prod_name) = ", vname.toLowerCase(),
        " AND id <> ", Integer.toString(productId)
      });
    // Initialisation du compteur de resultats
    int nb = 0;
    InventoryDatabase jdb = new InventoryDatabase();
    ParamMap rs = jdb.queryRow(sql);
    // Ca a fonctionne ?
    if (rs != null) {
      // On recupere le compteur
      nb = (int)rs.getValue("nb");
    }
    // Des nuplets portent le meme nom ?
    if (nb > 0) {
      // Affichage de l'erreur associee
      message = "There already exists a product with this name !";
      JOptionPane.showMessageDialog(this, message);
      // On replace le focus directement sur la zone
      // de saisie du nom pour l'utilisateur
      nameField.requestFocus();
      return;
    }

    // Code facultatif mais on fait le test de taille sur lui
    if ("".equals(code)) {
      // Code vide !
      code = "''";
    } else {
      // Code rentre
      // Code <= 50 caracteres
      if (code.length() > 50)
        code = code.substring(0, 50);
      // Echappement des guillemets simples
      fname = util.escapeQuotes(code); /* field name */
      code = "'" + fname + "'";        /* value  */
    }

    // Code barre facultatif mais on fait le test de taille sur lui
    if ("".equals(barCode)) {
      // Code barre vide !
      barCode = "''";
    } else {
      // Code barre rentre
      // Code barre <= 50 caracteres
      if (barCode.length() > 50)
        barCode = barCode.substring(0, 50);
      // Echappement des guillemets simples
      fname = util.escapeQuotes(barCode); /* field name */
      barCode = "'" + fname + "'"; /* value  */
    }


    // ----------------------------------
    // Saisie des informations sur le stock
    // ----------------------------------

    if (EditMode.ctNew == mode || (EditMode.ctModify == mode && !unitFixed)) {
      // Gestion de la saisie de la quantite
      // Sauf si on conserve l'ancienne unite de mesure
      int unit = -1;
      String qteText = "";
      // Unite saisie ?
      unit = unitCombo.getSelectedIndex();
      if (unit < 0) {
        message = "Unit of measure is mandatory !";
        JOptionPane.showMessageDialog(this, message);
        // On replace le focus dans la combo box des unites
        // si elle est affichee et activee
        if (unitCombo.isVisible() && unitCombo.isEnabled())
          unitCombo.requestFocus();
        return;
      }
      // Quantite saisie ?
      qteText = stockField.getText().trim();
      if (qteText.length() <= 0) {
        message = "Quantity is mandatory !";
        JOptionPane.showMessageDialog(this, message);
        // On replace le focus dans la zone de saisie de la quantite
        stockField.requestFocus();
        return;
      }
      // Controle du champ de saisie via le parser
      Double qte = new TextFieldBinder().parseValue(qteText, unit);
      // Valeur incorrecte pour une quantite ?
      if (null == qte) {
        message = "Quantity must be a number !";
        JOptionPane.showMessageDialog(this, message);
        // On replace le focus dans la zone de saisie de la quantite
        stockField.requestFocus();
        return;
      }
      // Conversion en chaine de caracteres
      qteText = qte.toString();

      // Construction du bloc specifique
      // Pour la commande SQL d'enregistrement

      // Indice de l'unite de mesure
      idxNew = unit;
      // Quantite de produit initiale
      qtyNew = qteText;

      // Sérialisation des valeurs
      String idxNU = Integer.toString(idxNew);
      String qtyNU = qtyNew;
      blocspec = util.concat(new String [] {", idxUM = ", idxNU, ", qty = ", qtyNU, ", qty_init = ", qtyNU});
    }

    // ======================== ENREGISTREMENT ======================

    if (EditMode.ctNew == mode) {
      // Nouveau produit
      sql = util.concat(new String[] {
        "INSERT INTO products (id_cat, prod_name, prod_code, bar_code, idxUM, qty, qty_init) VALUES (",
        Integer.toString(categoryId), ",",
        vname, ",",     /* nom du produit */
        code, ",",      /* code produit */
        barCode, ",",   /* code-barres */
        Integer.toString(idxNew), ",", qtyNew, ",", qtyNew,
        ")"
      });
    } else if (EditMode.ctModify == mode && unitFixed) {
      // Modification d'un produit
      sql = util.concat(new String[] {
        "UPDATE products SET id_cat = ", Integer.toString(categoryId),
        ", prod_name = ", vname,      /* nom du produit */
        ", prod_code = ", code,  /* code produit */
        ", bar_code = ", barCode,  /* code barre */
        "  WHERE id = ", Integer.toString(productId)
      });
    } else if (EditMode.ctModify == mode) {
      // Modification d'un produit
      sql = util.concat(new String[] {
        "UPDATE products SET id_cat = ", Integer.toString(categoryId),
        ", prod_name = ", vname,      /* nom du produit */
        ", prod_code = ", code,       /* code produit */
        ", bar_code = ", barCode,     /* code barre */
        blocspec,                     /* unite et quantites initiale et courante */
        "  WHERE id = ", Integer.toString(productId)
      });
    } else {
      // Mode inconnu
      message = "Error on saving product !";
      JOptionPane.showMessageDialog(this, message);
      return;
    }

    // Enregistrement:
    if (!jdb.executeSql(sql)) {
      // Une erreur s'est produite !
      message = jdb.getErrorMessage();
      JOptionPane.showMessageDialog(this, message);
      return;
    }

    // Memorisation
    saved = true;
    // Si on a insere un nouveau produit
    // Recherche du code du produit insere par
    // recuperation du dernier code de produit genere.
    if (EditMode.ctNew == mode) {
      sql = "SELECT MAX(id) AS max FROM products";
      rs = jdb.queryRow(sql);
      if (rs != null)
        this.productId = (int)rs.getValue("max");
      else
        productId = -1;
    }
    // Effacement de la boite de dialogue en cliquant
    // sur le bouton "Sauvegarder"
    setVisible(false);
  }    // save()

  // L'utilisateur a abandonne la saisie ;
  // c'est le cas quand il clique sur le bouton
  // d'abandon
  final void cancel() {
    // On ferme immediatement la fenetre de saisie
    saved = false;
    setVisible(false);
  }
}
