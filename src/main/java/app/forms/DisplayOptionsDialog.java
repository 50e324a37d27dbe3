/*
 * Provides a modal form that edits two display settings held in static AppConstants fields: the
 * decimal separator and the date format. The constructor preselects the current values.
 * saveOptions writes the choices back into AppConstants and then asks SettingsManager to save them
 * to the configuration file. Only a successful save sets confirmed and hides the dialog; a failed
 * save keeps the new values for the session and warns the user.
 */
package app.forms;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class DisplayOptionsDialog  extends JDialog {
// -- fields ---------------------------------------------------------------
  // - controls
  private final JPanel rootPanel = new JPanel();
  //   form panel controls
  private final JPanel formPanel = new JPanel();
  private final ButtonGroup separatorGroup = new ButtonGroup();
  private final JRadioButton commaButton = new JRadioButton("Comma (pi: 3,14)");
  private final JRadioButton periodButton = new JRadioButton("Period (pi: 3.14)");
  private final JLabel dateFormatLabel = new JLabel("Date format:");
  /**
   * The combo lists the strings in AppConstants.dateFormats.
   */
  private JComboBox dateFormatCombo = new JComboBox(AppConstants.dateFormats);
  //   button panel controls
  private final JPanel buttonPanel = new JPanel();
  private final JButton saveButton = new JButton();
  private final JButton cancelButton = new JButton();

  // - state
  private String message = "";
  private Boolean confirmed = false;

  // -- accessor -------------------------------------------------------------
  public String getMessage() {
    return this.message;
  }

  public Boolean getConfirmed() {
    return this.confirmed;
  }

  // -- functions ------------------------------------------------------------
  /**
   * Constructor
   */
  public DisplayOptionsDialog(Frame frame, boolean modal) {
    super(frame, modal);
    int labelHeight = 20;
    int labelWidth = 100;
    int top = 20;
    int left = 10;
    
    this.setTitle("Edit displaying options");
    this.setSize(400, 250);
    this.rootPanel.setLayout(new BorderLayout());
    this.rootPanel.setDoubleBuffered(true);
    // compose the form panel
    this.formPanel.setLayout(null);
    JPanel panel = new JPanel(new GridLayout(1, 0));
    // The separator panel and radio buttons take the form panel's background so they blend in.
    panel.setBackground(this.formPanel.getBackground());
    panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(
      EtchedBorder.LOWERED), "Decimal separator:"));
    panel.setBounds(left, top, 350, 64);
    this.commaButton.setBackground(this.formPanel.getBackground());
    this.periodButton.setBackground(this.formPanel.getBackground());
    this.separatorGroup.add(this.commaButton);
    this.separatorGroup.add(this.periodButton);
    // AppConstants.decimalComma holds the decimal-separator choice: true selects comma. Exactly one
    // of the two buttons starts selected.
    this.commaButton.setSelected(AppConstants.decimalComma);
    this.periodButton.setSelected(!AppConstants.decimalComma);
    panel.add(this.commaButton); 
    panel.add(this.periodButton);
    this.formPanel.add(panel, null);
    // The date format row starts below the separator panel: 20 + 64 + 15 = 99.
    top += panel.getHeight() + 15;
    this.dateFormatLabel.setFont(AppConstants.labelFont);
    this.dateFormatLabel.setHorizontalAlignment(SwingConstants.LEFT);
    this.dateFormatLabel.setBounds(left, top, labelWidth, labelHeight);
    this.formPanel.add(this.dateFormatLabel, null);
    // Combo x = 10 + 100 + 10 = 120, just right of the label.
    this.dateFormatCombo.setBounds(left + this.dateFormatLabel.getWidth() + 10, top,
      160, 30);
    this.formPanel.add(this.dateFormatCombo, null);
    // select the current date format in the combo
    int i = 0;
    boolean stop = false;
    for (int j = 0, count = this.dateFormatCombo.getItemCount(); (
        stop == false && j < count); j++) {
      String date = (String) this.dateFormatCombo.getItemAt(j);
      if (AppConstants.dateFormat.equalsIgnoreCase(date)) {
        i = j;
        stop = true;
      }
    }    
    // If nothing matches, the first item is selected; an empty list gets index -1.
    if (stop)
      this.dateFormatCombo.setSelectedIndex(i);
    else {
      if (this.dateFormatCombo.getItemCount() > 0)
        this.dateFormatCombo.setSelectedIndex(0);
      else
        this.dateFormatCombo.setSelectedIndex(-1);
    }
    this.rootPanel.add(this.formPanel, BorderLayout.CENTER);
    this.rootPanel.add(this.buttonPanel, BorderLayout.SOUTH);
    new OkCancelLayout().buildOkCancelBar(this.buttonPanel, this.saveButton,
      this.cancelButton);
    this.saveButton.addActionListener(new DisplayOptionsSaveListener(this));
    this.saveButton.setToolTipText("Save");
    this.cancelButton.addActionListener(new DisplayOptionsCancelListener(this));
    this.cancelButton.setToolTipText("Cancel");
    this.setContentPane(rootPanel);
    this.setResizable(false);
    this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    this.setLocationRelativeTo(null);
  }

 /**
  * Save modifications in the configuration file.
  */
  final void saveOptions() {
    // The static fields change before the file is written, so the new values apply this session
    // even if saving fails.
    AppConstants.decimalComma = this.commaButton.isSelected();
    AppConstants.dateFormat = (String) dateFormatCombo.getSelectedItem();
    // The folder is joined straight to the file name, so configFolder must end with its own
    // separator.
    String fileName = AppConstants.configFolder + AppConstants.configFileName;
    File file = new File(fileName);
    // On failure only the message is shown: confirmed stays false and the dialog stays open.
    if (!new SettingsManager().saveSettings(file)) {
      JOptionPane.showMessageDialog(this,
        "These parameters will be used only during this session " + 
        AppConstants.lineSeparator + "and will be reinitialized with default values " +
      "for the next session.");
      return;
    }    
    this.confirmed = true;
    this.setVisible(false);
  }

 /**
  * Close without saving.
  */
  final void cancel() {
    // Cancelling leaves AppConstants untouched, since only saveOptions writes to it.
    this.confirmed = false;
    this.setVisible(false);
  }
}
