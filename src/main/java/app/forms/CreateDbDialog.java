/*
 * Provides a modal prompt that asks whether to create a new database in a given folder. The
 * constructor stores the folder and builds an HTML message naming the database file and the
 * folder. Confirm calls InventoryDatabase.createDatabase. result becomes CONFIRM_CREATE_DB only
 * when that succeeds; otherwise it stays CANCEL, and the caller reads it through getResult after
 * the dialog hides.
 */
package app.forms;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import app.db.InventoryDatabase;

/**
 * 'CreateDbDialog' is a popup dialog to confirm creation of a new
 * database in the selected folder.
 * 
 */
public class CreateDbDialog extends JDialog {

  /**
   * A null folder argument leaves this as an empty string.
   */
  private String folderPath = "";

  // -- fields --------------------------------------------------------------
  //    - controls
  private final JPanel rootPanel = new JPanel();
  //      form panel controls
  private final JPanel formPanel = new JPanel();
  private final JPanel messagePanel = new JPanel();
  private final JLabel messageLabel = new JLabel();
  //      button panel controls
  private final JPanel buttonPanel = new JPanel();
  private final JButton confirmButton = new JButton();
  private final JButton cancelButton = new JButton();
  //    - state
  private CreateDbResult result = CreateDbResult.CANCEL;

  public CreateDbResult getResult() {
    return result;
  }

  // -- functions -------------------------------------------------------------
  /**
   * Constructor
   */
  public CreateDbDialog(Frame frame, boolean modal, String folderPath) {
    super(frame, modal);
    if (folderPath != null)
      this.folderPath = folderPath;
    initialize();
  }

  /**
   * Initialize window component.
   */
  private void initialize() {
    String header, footer, middle;
    int w = 400;
    int h = 300;

    this.setSize(w, h);
    this.setTitle("Create a new database");
    this.rootPanel.setLayout(new BorderLayout());
    this.rootPanel.setDoubleBuffered(true);
    // compose the form panel
    this.formPanel.setLayout(null);
    this.formPanel.setBackground(AppConstants.successColor);
    // compose the message panel
    this.messagePanel.setLayout(new BorderLayout());
    this.messageLabel.setVerticalAlignment(JLabel.TOP);
    // The label renders HTML. The file name and folder path are inserted with %s as they are,
    // without HTML escaping.
    header = String.format("<html><p>Database '<font color=\"red\"><i>%s</i>" +
        "</font>' was not found in the selected folder:</p>",
        AppConstants.databaseFileName);
    middle = String.format("<p>'<font color=\"blue\"><i>%s</i></font>'</p>",
        this.folderPath);
    footer = "<p></p><p>Would you like to create a new database in this folder ?</p></html>";
    
    this.messageLabel.setText(header + middle + footer);
    this.messagePanel.add(messageLabel, BorderLayout.CENTER);
    // The message panel is w - 20 = 380 px wide, leaving a 10 px margin on each side.
    this.messagePanel.setBounds(10, 10, w - 20, 120);
    this.formPanel.add(messagePanel);
    
    this.rootPanel.add(this.formPanel, BorderLayout.CENTER);
    this.rootPanel.add(this.buttonPanel, BorderLayout.SOUTH);
    new OkCancelLayout().buildOkCancelBar(this.buttonPanel, this.confirmButton,
        this.cancelButton);
    this.confirmButton.addActionListener(new CreateDbConfirmListener(this));
    this.confirmButton.setToolTipText("Confirm creation of a new database");
    this.cancelButton.addActionListener(new CreateDbCancelListener(this));
    this.cancelButton.setToolTipText("Cancel");
    this.setContentPane(rootPanel);
    this.setResizable(false);
    this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    this.setLocationRelativeTo(null);
  }

  /**
   * Create a new database in the selected folder.
   */
  final void confirmCreate() {
    InventoryDatabase db = new InventoryDatabase();
    
    // On failure the error is shown, result stays unchanged and the dialog stays open.
    if (!db.createDatabase(this.folderPath)) {
      JOptionPane.showMessageDialog(null, "Creation database error: " + 
          AppConstants.lineSeparator + db.getErrorMessage());
      return;
      }
    this.result = CreateDbResult.CONFIRM_CREATE_DB;
    this.setVisible(false);
  }

  /**
   * Cancel operation and close dialog.
   */
  final void cancel() {
    // result is left unchanged, so it reads CANCEL unless a creation had succeeded.
    this.setVisible(false);
  }
}
