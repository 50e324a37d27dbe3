/*
 * Provides the modal confirmation for closing a stock entrance. It is built from a row map that
 * supplies the entrance id and its start date and time. The user enters a closing date and time
 * and reads a fixed red warning. confirmClose checks that the start does not come after the
 * closing moment, then passes all four values to InventoryDatabase.closeInput. The caller reads
 * getConfirmed after the dialog hides.
 */
package app.forms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import app.db.InventoryDatabase;
import app.db.ParamMap;
import app.db.Utils;

/**
 * 'CloseEntranceDialog' is a window for confirming closure of an entrance 
 * to stock.
 */
public class CloseEntranceDialog extends JDialog{
  // -- fields ---------------------------------------------------------------
  // - controls
  private final JPanel rootPanel = new JPanel();
  //   form panel controls
  private final JPanel formPanel = new JPanel();
  private JLabel startDateLabel = new JLabel("Starting date:");
  private JLabel startTimeLabel = new JLabel("Time:");
  /**
   * Created in the constructor, which passes it the form panel and its position.
   */
  private DatePickerField startDatePicker = null;
  private JTextField startTimeField = new JTextField();
  private JLabel endDateLabel = new JLabel("Closing date:");
  private JLabel endTimeLabel = new JLabel("Time:");
  private DatePickerField endDatePicker = null;
  private JTextField endTimeField = new JTextField();
  private JLabel warningLabel = new JLabel("Warning:");
  private JTextArea warningArea = new JTextArea();
  //   button panel controls
  private final JPanel buttonPanel = new JPanel();
  private final JButton confirmButton = new JButton();
  private final JButton cancelButton = new JButton();
  public String getMessage() {
    return message;
  }

  // - state
  private String message = "";
  private Boolean confirmed = false;
  public Boolean getConfirmed() {
    return confirmed;
  }
  private int entranceId = -1;

  public CloseEntranceDialog(Frame frame, boolean modal, ParamMap item) {
    super(frame, modal);
    int w = 640;
    int h = 440;
    int labelHeight = 20;
    int labelWidth = 100;
    int top = 25;
    int spacing = 50;
    int left = 15;
    // Input column x = 15 + 120 + 10 = 145 pixels.
    int inputPos = left + 120 + 10;
    
    this.setSize(w, h);
    this.setTitle("Closing the current entrance");
    this.rootPanel.setLayout(new BorderLayout());
    this.rootPanel.setDoubleBuffered(true);
    // compose the form panel
    this.formPanel.setLayout(null);
    this.formPanel.setBackground(AppConstants.successColor);
    this.startDateLabel.setFont(AppConstants.labelFont);
    this.startDateLabel.setBounds(left, top, labelWidth, labelHeight);
    this.startDateLabel.setHorizontalAlignment(SwingConstants.LEFT);
    this.formPanel.add(this.startDateLabel, null);
    this.startDatePicker = new DatePickerField(this.formPanel, inputPos, top);
    this.startTimeLabel.setFont(AppConstants.labelFont);
    this.startTimeLabel.setHorizontalAlignment(SwingConstants.LEFT);
    // Each time label is placed 50 px right of the end of its date picker, computed from the
    // picker's actual bounds.
    this.startTimeLabel.setBounds(this.startDatePicker.getX() + this.startDatePicker
        .getWidth() + 50, top, 64, labelHeight);
    this.formPanel.add(this.startTimeLabel, null);
    this.startTimeField.setBounds(this.startTimeLabel.getX() + this.startTimeLabel
        .getWidth() + 10, top, 64, 30);
    // Each time field gets its own TimeFieldKeyHandler bound to that field.
    this.startTimeField.addKeyListener(new TimeFieldKeyHandler(this.startTimeField));
    this.formPanel.add(this.startTimeField, null);
    top += spacing;
    
    this.endDateLabel.setFont(AppConstants.labelFont);
    this.endDateLabel.setHorizontalAlignment(SwingConstants.LEFT);
    this.endDateLabel.setBounds(left, top, labelWidth, labelHeight);
    this.formPanel.add(this.endDateLabel, null);
    this.endDatePicker = new DatePickerField(this.formPanel, inputPos, top);
    this.endTimeLabel.setFont(AppConstants.labelFont);
    this.endTimeLabel.setHorizontalAlignment(SwingConstants.LEFT);
    this.endTimeLabel.setBounds(this.endDatePicker.getX() + this.endDatePicker
        .getWidth() + 50, top, 64, labelHeight);
    this.formPanel.add(this.endTimeLabel, null);
    this.endTimeField.setBounds(this.endTimeLabel.getX() + this.endTimeLabel
        .getWidth() + 10, top, 64, 30);
    this.endTimeField.addKeyListener(new TimeFieldKeyHandler(this.endTimeField));
    this.formPanel.add(this.endTimeField, null);
    top += spacing;
    
    this.warningLabel.setFont(AppConstants.labelFont);
    this.warningLabel.setHorizontalAlignment(SwingConstants.LEFT);
    this.warningLabel.setBounds(left, top, labelWidth, labelHeight);
    this.warningLabel.setForeground(Color.red);
    //   use a scrollpane for the warning message
    JScrollPane scrollPane = new JScrollPane();
    scrollPane.setBounds(inputPos, top, 450, 200);
    // The vertical bar is always shown and horizontal scrolling is off, since the text wraps at
    // word boundaries.
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.getViewport().add(this.warningArea);
    this.warningArea.setBorder(new LineBorder(Color.LIGHT_GRAY));
    this.warningArea.setForeground(Color.red);
    this.warningArea.setFont(AppConstants.titleFont);
    this.warningArea.setLineWrap(true);
    this.warningArea.setWrapStyleWord(true);
    this.warningArea.setText(
        "You are trying to close the current entrance. " +
        "Please check carefully the information related to this entrance before closing. " +
        "After confirmation, product stocks will be updated and you will not be allowed to " +
        "modify or remove items of this entrance !");
    // The warning is display-only text.
    new Utils().makeReadOnly(this.warningArea);
    this.formPanel.add(this.warningLabel, null);
    this.formPanel.add(scrollPane, null);

    this.rootPanel.add(this.formPanel, BorderLayout.CENTER);
    this.rootPanel.add(this.buttonPanel, BorderLayout.SOUTH);
    new OkCancelLayout().buildOkCancelBar(this.buttonPanel, this.confirmButton,
        this.cancelButton);
    this.confirmButton.addActionListener(new CloseEntranceConfirmListener(this));
    this.confirmButton.setToolTipText("Close this entrance");
    this.cancelButton.addActionListener(new CloseEntranceCancelListener(this));
    this.cancelButton.setToolTipText("Cancel");
    this.setContentPane(rootPanel);
    this.setResizable(false);
    // The dialog is hidden rather than disposed, so getConfirmed stays readable after a close.
    this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    this.setLocationRelativeTo(null);
    this.message = "";
    
    // populate the editing form
    this.entranceId = (Integer) item.getValue("id");
    // A null start date or time becomes an empty string. The closing fields start empty.
    String value = (String) item.getValue("start_date");
    if (value == null)
      value = "";
    this.startDatePicker.getHandler().setFromText(value);
    value = (String) item.getValue("start_time");
    if (value == null)
      value = "";
    this.startTimeField.setText(value);
  }

  /**
   * Confirm closing of the entrance.
   */
  final void confirmClose() {
    //   retrieve input data
    String startDate = this.startDatePicker.getHandler().getIsoText();
    String startTime = this.startTimeField.getText().trim();
    String endDate = this.endDatePicker.getHandler().getIsoText();
    String endTime = this.endTimeField.getText().trim();
    //   check consistency of valid from/to dates
    String startMoment = startDate + startTime;
    String endMoment = endDate + endTime;
    if (startMoment.compareTo(endMoment) > 0) {
      JOptionPane.showMessageDialog(this, "Starting date cannot be later than closing date !");
      return;
    }
    //   submit data for update
    InventoryDatabase db = new InventoryDatabase();
    // On failure the database message is shown, the dialog stays open and focus returns to the
    // confirm button.
    if (!db.closeInput(this.entranceId, startDate, startTime, endDate, endTime)) {
      JOptionPane.showMessageDialog(this, db.getErrorMessage());
      this.confirmButton.requestFocus();
      return;
    }
    this.confirmed = true;
    this.setVisible(false);
  }

  /**
   * Cancel editing of the entrance data.
   */
  final void cancel() {
    this.confirmed = false;
    this.setVisible(false);
  }

}
