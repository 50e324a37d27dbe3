/*
 * Provides the modal form that adds a category or changes the name and parent of an existing one
 * in table cat. The caller first calls initNew or initModify to set the mode, parent id, title and
 * fields, and then shows the dialog. Three listeners send button clicks back to
 * pickParentCategory, save and cancel. save checks the name, rejects a duplicate among siblings,
 * runs an INSERT or UPDATE, and for a new row reads the id back. The caller reads getConfirmed and
 * getID once the dialog is hidden.
 */
package app.forms;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;

import app.db.InventoryDatabase;
import app.db.ParamMap;
import app.db.Utils;

/**
 * 'CategoryDialog' is a window for creating or modifying a category entity.
 *
 */
public class CategoryDialog extends JDialog {

  // -- fields ---------------------------------------------------------------
  private final String tableName = "cat";
  // - controls
  private final JPanel rootPanel = new JPanel();
  //   form panel controls
  private final JPanel formPanel = new JPanel();
  private final JLabel parentLabel = new JLabel("Category parent:");
  private final JTextField parentField = new JTextField();
  private final JButton parentButton = new JButton("...");
  private final JLabel categoryLabel = new JLabel("Category:");
  private final JTextField nameField = new JTextField();
  /**
   * save truncates the name to this field's value (100); the constructor's local variable of the
   * same name sets the typing limit instead.
   */
  private final int maxNameLength = 100;
  //   button panel controls
  private final JPanel buttonPanel = new JPanel();
  private final JButton saveButton = new JButton();
  private final JButton cancelButton = new JButton();

  // - state
  private String message = "";
  private EditMode mode = EditMode.ctView;
  /**
   * Becomes true only after a successful save; cancel resets it, and closing the window leaves it
   * unchanged.
   */
  private Boolean confirmed = false;
  /**
   * Stays -1 until initModify sets it or a successful insert reads the new id back; getID returns
   * it.
   */
  private int categoryId = -1;
  /**
   * A negative value means no parent, shown as the unspecified-category text and still written as
   * id_parent in the SQL.
   */
  private int parentId = -1;
  private int level = 0;

  // -- accessor -------------------------------------------------------------
  public String getMessage() {
    return message;
  }
  public int getID() {
    return categoryId;
  }
  public Boolean getConfirmed() {
    return confirmed;
  }
  
  // -- functions ------------------------------------------------------------
  /**
   * Constructor
   */
  public CategoryDialog(Frame frame, boolean modal) {
    super(frame, modal);
    int w = 500;
    int h = 200;
    int labelHeight = 20;
    int labelWidth = 140;
    int top = 18;
    int spacing = 40;
    int left = 15;
    // Input column x = 15 + 140 + 20 = 175 pixels.
    int inputPos = left + labelWidth + 20;
    int inputHeight = 28;
    
    this.setSize(w, h);
    this.setResizable(false);
    // The dialog is hidden rather than disposed, so the caller can still read the result after it
    // closes.
    this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    this.rootPanel.setLayout(new BorderLayout());
    // compose the form panel
    this.formPanel.setLayout(null);
    this.formPanel.setBackground(AppConstants.successColor);
    this.formPanel.add(this.parentLabel, null);
    this.formPanel.add(this.parentField, null);
    this.formPanel.add(this.parentButton, null);
    this.parentLabel.setBounds(left, top, labelWidth, labelHeight);
    this.parentLabel.setHorizontalAlignment(SwingConstants.LEFT);
    
    this.parentField.setBounds(inputPos, top, 264, inputHeight);
    // The parent is only changed through the picker button, so the text field is read-only.
    new Utils().makeReadOnly(this.parentField);
    
    this.parentButton.setToolTipText("Choose parent category");
    // The button sits 10 px right of the 264 px field: x = 175 + 264 + 10 = 449.
    this.parentButton.setBounds(inputPos + 264 + 10, top, 32, inputHeight + 2);
    this.parentButton.addActionListener(new CategoryPickParentListener(this));
    top += spacing;
    this.categoryLabel.setBounds(left, top, labelWidth, labelHeight);
    this.categoryLabel.setHorizontalAlignment(SwingConstants.LEFT);
    this.nameField.setBounds(inputPos, top, 300, inputHeight);
    // The typing limit comes from FieldLength.CAT_NAME through a document filter on the name
    // field.
    int maxNameLength = FieldLength.CAT_NAME.getLength();
    ((AbstractDocument) this.nameField.getDocument()).setDocumentFilter(new MaxLengthFilter(maxNameLength));
    
    top += spacing;
    this.formPanel.add(this.categoryLabel, null);
    this.formPanel.add(this.nameField, null);
    this.rootPanel.add(this.formPanel, BorderLayout.CENTER);
    this.rootPanel.add(this.buttonPanel, BorderLayout.SOUTH);
    new OkCancelLayout().buildOkCancelBar(this.buttonPanel, this.saveButton,
        this.cancelButton);
    this.saveButton.addActionListener(new CategorySaveListener(this));
    this.saveButton.setToolTipText("Save");
    this.cancelButton.addActionListener(new CategoryCancelListener(this));
    this.cancelButton.setToolTipText("Cancel");
    this.setContentPane(rootPanel);
    this.setLocationRelativeTo(null);
    this.message = "";
  }

  /**
   * Pick a category as parent of the edited category.
   */
  final void pickParentCategory() {
    // open category picker dialog
    CategoryPickerDialog dialog = new CategoryPickerDialog(null, true);
    dialog.setVisible(true);
    // Confirmation and selection are read before dispose releases the picker.
    boolean confirmed = dialog.isConfirmed();
    int categoryId = dialog.getSelectedCategoryId();    
    dialog.dispose();    
    int index = -1;
    if (confirmed) {
      this.parentId = categoryId;
      // A negative id from the picker means "no parent" was chosen.
      if (this.parentId < 0) {
        this.parentField.setText(AppConstants.unspecifiedCategory);
      } else {
        // The tree model resolves the id to a row index, then builds the full path name for
        // display.
        int i = AppContext.treeModel.getIndexById(parentId);
        String categoryName = AppContext.treeModel.getPathName(i);
        this.parentField.setText(categoryName);
      }      
      this.parentField.requestFocus();
    } else {
      this.parentButton.requestFocus();
    }
  }

  /**
   * Cancel editing.
   */
  final void cancel() {
    this.confirmed = false;
    this.setVisible(false);
  }

  /**
   * Save the new or modified data and close.
   */
  final void save() {
    String name = "";
    String error = "";
    String desc = "";
    String sql = "";
    desc = this.nameField.getText().trim();
    // The text is trimmed first, so a name of spaces only is rejected as empty.
    if (desc.length() == 0) {
      JOptionPane.showMessageDialog(this, "Category name is mandatory !");
      return;
    }
    Utils utl = new Utils();
    
    // The name is truncated before escaping, so escaping cannot be cut off; a 120-character name
    // keeps its first 100.
    if (desc.length() > this.maxNameLength)
      desc = desc.substring(0, this.maxNameLength);
    // The escaped text is then wrapped in single quotes and used as a SQL string literal.
    desc = utl.escapeQuotes(desc);
    desc = "'" + desc + "'";
    
    // check for existing category having same name
    if (EditMode.ctNew == mode)
      sql = utl.concat(new String[]{"SELECT COUNT(*) AS nb FROM cat WHERE LOWER(cat_name) = ",
          desc.toLowerCase(), " AND id_parent = ", Integer.toString(this.parentId)});
    else
      sql = utl.concat(new String[]{"SELECT COUNT(*) AS nb FROM cat WHERE LOWER(cat_name) = ",
          desc.toLowerCase(), " AND id_parent = ", Integer.toString(this.parentId), 
        " AND id <> ", Integer.toString(this.categoryId)});
    // When no row comes back, count stays -1 and the duplicate check passes.
    int count = -1;
    InventoryDatabase db = new InventoryDatabase();
    ParamMap item = db.queryRow(sql);
    if (item != null)
      count = (Integer) item.getValue("nb");
    if (count > 0) {
      JOptionPane.showMessageDialog(this, "There already exists a category having this name "
          + AppConstants.lineSeparator + " for the same parent category !");
      this.nameField.requestFocus();
      return;
    }
    // New rows get the parent's level + 1, which is 1 when there is no parent. An update never
    // changes the level.
    this.level = AppContext.treeModel.getLevelAt(AppContext.treeModel.getIndexById(this.parentId));
    // Only the insert writes level, as the parent's level plus 1.
    if (EditMode.ctNew == mode)
      sql = utl.concat(new String[]{"INSERT INTO cat (cat_name, level, id_parent) VALUES (",
          desc, ", ", Integer.toString(this.level + 1), ", ", Integer.toString(this.parentId), ")"});
    else
      sql = utl.concat(new String[]{"UPDATE cat SET cat_name = ", desc,
          ", id_parent = ", Integer.toString(this.parentId), " WHERE id = ",
          Integer.toString(this.categoryId)});
    
    item = null;
    // On failure the error is shown and the dialog stays open with confirmed unchanged.
    if (!db.executeSql(sql)) {
      JOptionPane.showMessageDialog(this, db.getErrorMessage());
      return;
    }
    this.confirmed = true;
    if (this.mode == EditMode.ctNew) {
      // The largest id in cat is taken as the new row's id; if no row comes back the id is -1.
      item = db.queryRow("SELECT MAX(id) AS max FROM cat");
      if (item != null)
        this.categoryId = (Integer) item.getValue("max");
      else
        this.categoryId = -1;
    }
    this.setVisible(false);
  }

  /**
   * Initialize form for new entity.
   *
   * @param row int
   */
  public void initNew(int row) {
    // row is the tree row of the selected category, which becomes the parent; a negative id there
    // means no parent.
    mode = EditMode.ctNew;
    this.setTitle("Adding a new category");
    this.parentId = AppContext.treeModel.getIdAt(row);
    if (this.parentId < 0) {
      this.parentField.setText(AppConstants.unspecifiedCategory);
    } else {
      String category = AppContext.treeModel.getPathName(row);
      this.parentField.setText(category);
    }
    this.nameField.setText("");
    this.saveButton.setEnabled(true);
  }

  /**
   * Initialize form for edit category.
   *
   * @param row int
   * @param parentRow int
   */
  public void initModify(int row, int parentRow) {
    // row gives the edited category's id, parent id and name; parentRow is used only for the
    // parent's display path.
    mode = EditMode.ctModify;
    this.setTitle("Modify a category");
    this.categoryId = AppContext.treeModel.getIdAt(row);
    this.parentId = AppContext.treeModel.getParentIdAt(row);
    if (this.parentId < 0) {
      this.parentField.setText(AppConstants.unspecifiedCategory);
    } else {
      String category = AppContext.treeModel.getPathName(parentRow);
      this.parentField.setText(category);
    }
    String name = AppContext.treeModel.getNameAt(row);
    this.nameField.setText(name);
    this.saveButton.setEnabled(true);
  }

}
