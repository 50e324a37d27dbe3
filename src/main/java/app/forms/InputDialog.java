/*
 * Edits the header of an inventory input record (supplier, starting date and hour, comment) and
 * writes it to the input table with SQL text built from the form. Callers construct the dialog,
 * call prepareNew or loadEntry to set the mode, show it, and then read isSaved and getID once it
 * hides. loadEntry switches between two layouts: open records show the date picker and hour field,
 * while closed ones show read-only start and closing dates. save checks the supplier, quotes and
 * escapes the text values, and runs an INSERT or one of two UPDATE forms; after an insert it reads
 * back the largest id. cancel only hides the dialog, and a window listener releases the date
 * picker when the window closes.
 */
package app.forms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.text.AbstractDocument;

import app.db.IdTextList;
import app.db.InventoryDatabase;
import app.db.ParamMap;
import app.db.Utils;

// The dialog for the editing of an inventory input fiche's header

public class InputDialog extends JDialog
{
    /**
     * save trims the comment to this length, while the text area's document filter takes its own
     * limit from FieldLength.INPUT_COMMENT, so the two limits are separate values.
     */
    private final int commentMaxLength = 400;

    private final JPanel mainPanel = new JPanel();
    private final JPanel formPanel = new JPanel();

    private final JLabel supplierLabel = new JLabel("Supplier:");
    /**
     * Filled once in initialize, and its positions match the combo's entries: getIdAt turns a
     * combo index into a supplier id, and indexOfId turns an id back into an index.
     */
    private IdTextList supplierList = null;
    private final JComboBox supplierCombo = new JComboBox();

    /**
     * Only loadEntry sets this, from the record's closed column. It decides which date controls
     * are visible and which UPDATE statement save builds, and it stays false for a fresh dialog in
     * new mode.
     */
    private boolean closed = false;
    private JLabel startDateLabel = new JLabel("Starting date:");
    private JLabel hourLabel = new JLabel("Hour:");
    /**
     * Created in initialize and set to null by releasePicker when the window closes.
     */
    private DatePickerField dateTimePicker = null;
    private JTextField hourField = new JTextField();
    private JTextField startDateField = new JTextField();
    private JLabel closingDateLabel = new JLabel("Closing date:");
    private JTextField closingDateField = new JTextField();

    private JLabel commentLabel = new JLabel("Comment:");
    private JTextArea commentArea = new JTextArea();

    private final JPanel buttonPanel = new JPanel();
    private final JButton saveButton = new JButton();
    private final JButton cancelButton = new JButton();

    private String message = "";

    // in edit mode ?
    private EditMode mode = EditMode.ctView;

    //Saved or dismissed ?
    private Boolean saved = false;

    // current ID (for modification)
    private int entryId = -1;


    public String getMessage() {
        return message;
    }

    /**
     * Returns the id given to loadEntry, or the id read back after a successful insert. It is -1
     * before either of these, or when the read-back returns no row.
     */
    public int getID() {
        return entryId;
    }

    /**
     * Only a completed SQL statement in save sets this to true, and cancel resets it to false, so
     * a caller reading it after the dialog hides learns whether anything was written.
     */
    public Boolean isSaved() {
        return saved;
    }


    /**
     * The modal flag goes to JDialog; with true, setVisible(true) blocks the caller until save or
     * cancel hides the dialog.
     */
    public InputDialog(Frame frame, boolean modal) {
        super(frame, modal);

        initialize();
    }

    // Initialize the contents of the frame
    private void initialize()
    {
        // The form uses absolute positioning. Labels start at x = 15 with a width of 120, and
        // fields start at textStart = 15 + 120 + 20 = 155.
        final int defaultWidth = 640;
        final int defaultHeight = 400;
        final int MaxLabelWidth = 120;
        final int fieldHeight = 28;
        final int heightSpace = 20;
        final int lineStart = 15;
        final int textStart = lineStart + MaxLabelWidth + heightSpace;
        // Each row adds 50 to rowY, so the supplier, date and comment rows sit at y = 25, 75 and
        // 125.
        int rowY = 25;  // vertical position of the current line

        setSize(defaultWidth, defaultHeight);
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setDoubleBuffered(true);

        formPanel.setLayout(null);
        formPanel.setBackground(AppConstants.successColor);

        supplierLabel.setFont(AppConstants.labelFont);
        supplierLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        supplierLabel.setBounds(lineStart, rowY, MaxLabelWidth, 20);

        supplierList = new IdTextList();
        supplierList.load(AppConstants.supplierQuery, false, "");

        String[] supplierNames = supplierList.getNames();
        // If getNames returns null, the combo keeps an empty model, no supplier can be picked, and
        // save will refuse to write.
        if (null != supplierNames) {
            // supplier combo
            supplierCombo.setModel(new DefaultComboBoxModel(supplierNames));
            // With no initial selection the user has to choose a supplier; getSupplierId and save
            // both treat index -1 as "none".
            supplierCombo.setSelectedIndex(-1);
        }
        supplierCombo.setBounds(textStart, rowY, 360, fieldHeight);

        formPanel.add(supplierLabel, null);
        formPanel.add(supplierCombo, null);
        rowY += 50;

        // starting date
        startDateLabel.setFont(AppConstants.labelFont);
        startDateLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        startDateLabel.setBounds(lineStart, rowY, MaxLabelWidth, 20);
        formPanel.add(startDateLabel, null);

        startDateField.setBounds(textStart, rowY, 140, fieldHeight);
        new Utils().makeReadOnly(startDateField);
        formPanel.add(startDateField, null);

        // closing date (closed input fiche)
        closingDateLabel.setFont(AppConstants.labelFont);
        // The closing-date label goes 40 px right of the start field, at x = 155 + 140 + 40 = 335,
        // and its field at 335 + 120 + 10 = 465.
        closingDateLabel.setBounds(startDateField.getX() + startDateField.getWidth() + 40,
                rowY, MaxLabelWidth, 20);
        closingDateLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        formPanel.add(closingDateLabel, null);

        closingDateField.setBounds(closingDateLabel.getX() + closingDateLabel.getWidth() + 10,
                rowY, 140, fieldHeight);
        new Utils().makeReadOnly(closingDateField);
        formPanel.add(closingDateField, null);

        // these values are hidden for the new input fiches
        startDateField.setVisible(false);
        closingDateLabel.setVisible(false);
        closingDateField.setVisible(false);

        // date and hour, used when the input fiche is open
        dateTimePicker = new DatePickerField(formPanel, textStart, rowY);

        hourLabel.setFont(AppConstants.labelFont);
        hourLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Positioned from the picker's own getX and getWidth, so the picker has to be created
        // before this line.
        hourLabel.setBounds(dateTimePicker.getX() + dateTimePicker.getWidth() + 50,
                rowY, 64, 20);
        formPanel.add(hourLabel, null);

        hourField.setBounds(hourLabel.getX() + hourLabel.getWidth() + 10, rowY, 64, 30);
        // key listener of the hour field
        hourField.addKeyListener(new TimeFieldKeyHandler(hourField));
        formPanel.add(hourField, null);
        rowY += 50;


        // comment (length limited by a document filter)
        commentLabel.setFont(AppConstants.labelFont);
        commentLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        commentLabel.setBounds(lineStart, rowY, MaxLabelWidth, 20);

        final javax.swing.JScrollPane scrollPane = new javax.swing.JScrollPane();
        // Width 430 + 20 = 450 from x = 155 puts the right edge at 605, inside the 640-pixel
        // dialog.
        scrollPane.setBounds(textStart, rowY, 430 + heightSpace, 160);
        scrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.getViewport().add(commentArea);
        commentArea.setBorder(new LineBorder(Color.LIGHT_GRAY));

        // The filter caps what can be typed or pasted into the area; save still trims the trimmed
        // text to commentMaxLength afterwards.
        final int maxLength = FieldLength.INPUT_COMMENT.getLength();
        ((AbstractDocument)commentArea.getDocument()).
                setDocumentFilter(new MaxLengthFilter(maxLength));

        formPanel.add(commentLabel, null);
        formPanel.add(scrollPane, null);

        mainPanel.add(formPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        // Build the button bar holding the save and cancel buttons
        OkCancelLayout bp = new OkCancelLayout();
        // The bar is filled before the listeners are attached; each listener receives this dialog.
        bp.buildOkCancelBar(buttonPanel, saveButton, cancelButton);

        saveButton.addActionListener(new InputSaveListener(this));
        saveButton.setToolTipText("Save");

        cancelButton.addActionListener(new InputCancelListener(this));
        cancelButton.setToolTipText("Cancel");


        // Add a listener which releases the calendar-picker
        addWindowListener(new DialogCloseListener(this));


        this.setContentPane(mainPanel);
        this.setResizable(false);
        // Closing from the title bar only hides the window, like cancel, but it leaves saved at
        // whatever value it already had.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        // With a null reference component, the dialog is centered on the screen.
        this.setLocationRelativeTo(null);

        message = "";
    }

    /**
     * Can be called more than once. The window listener calls it on both closing and closed
     * events, and after the first call the field is null, so the check skips release.
     */
    public void releasePicker() {
        // release the picker
        if (dateTimePicker != null) {
            dateTimePicker.release();
        }
        dateTimePicker = null;
    }

    // prepare for the edition, new entry
    public void prepareNew() {

        // Only the mode, title, supplier selection, comment and save button are reset here. The
        // date and hour controls keep their current values and visibility, and entryId and closed
        // keep their values too.
        mode = EditMode.ctNew;
        setTitle("Adding a new entrance");

        // the supplier
        supplierCombo.setSelectedIndex(-1);

        // the comment
        commentArea.setText("");

        saveButton.setEnabled(true);
    }

    // prepare for the modification of the current entry
    public void loadEntry(int id, ParamMap map)
    {
        // The mode and id are stored before the input is checked, so a rejected call still leaves
        // modify mode with that id; only the disabled save button prevents a write.
        mode = EditMode.ctModify;
        entryId = id;
        setTitle("Modify an entrance");

        if (id <= 0 || null == map) {
            saveButton.setEnabled(false);
            return;
        }

        Object obj;

        // id_supplier
        obj = map.getValue("id_supplier");
        if (null == obj) {
            supplierCombo.setSelectedIndex(-1);
        }
        else {
            // The cast expects the map to hold an Integer. indexOfId gives the combo position for
            // the stored supplier id.
            int idx = supplierList.indexOfId((Integer)obj);
            supplierCombo.setSelectedIndex(idx);
        }

        // closed
        obj = map.getValue("closed");
        if (null == obj) {
            closed = false;
        }
        else {
            // Any non-zero value counts as closed: 1 means closed, and 0 means open.
            closed = ((Integer)obj) != 0;
        }

        if (closed) {
            // start_date and start_time
            String startingDate = (String)map.getValue("start_date");
            if (null == startingDate) {
                startingDate = "";
            }
            String startingTime = (String)map.getValue("start_time");
            if (null == startingTime) {
                startingTime = "";
            }
            // Missing parts have already become empty strings, and formatDate combines the date
            // and time into one display text.
            startDateField.setText(DateUtils.formatDate(startingDate, startingTime));

            // end_date and end_time
            String closingDate = (String)map.getValue("end_date");
            if (null == closingDate) {
                closingDate = "";
            }
            String closingTime = (String)map.getValue("end_time");
            if (null == closingTime) {
                closingTime = "";
            }
            closingDateField.setText(DateUtils.formatDate(closingDate, closingTime));
        }
        else {
            // start_date
            String startingDate = (String)map.getValue("start_date");
            if (null == startingDate) {
                startingDate = "";
            }
            // For open records, the picker's handler parses the stored date text, and the hour
            // field receives the raw stored time.
            dateTimePicker.getHandler().setFromText(startingDate);

            // start_time
            String startingTime = (String)map.getValue("start_time");
            if (null == startingTime) {
                startingTime = "";
            }
            hourField.setText(startingTime);

        } // open input document

        // switch to closed entry
        startDateField.setVisible(closed);
        closingDateLabel.setVisible(closed);
        closingDateField.setVisible(closed);

        dateTimePicker.setVisible(!closed);
        hourLabel.setVisible(!closed);
        hourField.setVisible(!closed);

        // comment
        obj = map.getValue("comment");
        if (null == obj) {
            commentArea.setText("");
        }
        else {
            commentArea.setText((String)obj);
        }

        saveButton.setEnabled(true);
    }

    /**
     * Returns -1 when nothing is selected; otherwise it returns the id at the same position in
     * supplierList.
     */
    public int getSupplierId() {
        int idx = supplierCombo.getSelectedIndex();
        if (idx < 0) {
            return -1;
        }
        return supplierList.getIdAt(idx);
    }

    // commit the changes and close the current task
    final void save()
    {
        final String message = "";

        int idx = supplierCombo.getSelectedIndex();
        if (idx < 0) {
            JOptionPane.showMessageDialog(this, "Supplier is mandatory !");
            return;
        }
        int idSupplier = supplierList.getIdAt(idx);

        String startingDate = "";
        String startingTime = "";

        final Utils utils = new Utils();

        // starting date and hour cannot change for the closed entries
        if (EditMode.ctNew == mode || EditMode.ctModify == mode && !closed) {
            // starting date
            String curDate = dateTimePicker.getHandler().getIsoText();
            if (null == curDate) {
                curDate = "";
            }
            // The value is escaped and wrapped in single quotes so it can be placed in the SQL
            // text; a null ISO date becomes ''.
            startingDate = "'" + utils.escapeQuotes(curDate) + "'";

            String curTime = hourField.getText().trim();
            startingTime = "'" + utils.escapeQuotes(curTime) + "'";
        }

        String comment = commentArea.getText().trim();

        // An empty or blank comment becomes the SQL literal ''.
        if (comment.length() <= 0) {
            comment = "''";
        }
        else {
            // For example, a 450-character comment keeps its first 400 characters. Trimming comes
            // before escaping, so any added escape characters do not count toward the limit.
            if (comment.length() > commentMaxLength) {
                // truncate the text to the maximum allowed length
                comment = comment.substring(0, commentMaxLength);
            }
            comment = utils.escapeQuotes(comment);
            comment = "'" + comment + "'";
        }

        // build the insert or update statement
        final String sql;

        // A new record is inserted with closed = 0 and an empty end date and end time.
        if (EditMode.ctNew == mode) {
            sql = utils.concat(new String[]
                    { "INSERT INTO input (id_supplier, closed, start_date, start_time, end_date, end_time, comment) VALUES (",
                            Integer.toString(idSupplier), ", 0, ",
                            startingDate, ", ", startingTime, ", '', '', ",
                            comment, ")" });
        }
        else {
            // For closed records only the supplier and comment change, which leaves the stored
            // dates untouched.
            if (closed) {
                // update only the supplier and the comment
                sql = utils.concat(new String[]
                        { "UPDATE input SET id_supplier = ",
                                Integer.toString(idSupplier), ", comment = ", comment,
                                " WHERE id = ", Integer.toString(entryId) });
            }
            else {
                // update all info
                sql = utils.concat(new String[]
                        { "UPDATE input SET id_supplier = ",
                                Integer.toString(idSupplier), ", start_date = ", startingDate, ", start_time = ", startingTime,
                                ", comment = ", comment,
                                " WHERE id = ", Integer.toString(entryId) });
            }
        }

        final InventoryDatabase d = new InventoryDatabase();

        // On failure the database message is shown, the dialog stays open, and saved is unchanged.
        if (!d.executeSql(sql)) {
            JOptionPane.showMessageDialog(this, d.getErrorMessage());
            return;
        }

        saved = true;

        if (EditMode.ctNew == mode) {
            // register the numeric ID
            ParamMap map = d.queryRow("SELECT MAX(id) AS max FROM input");
            if (null != map) {
                entryId = (Integer)map.getValue("max");
            }
            else {
                entryId = -1;
            }
        }

        // The dialog is hidden rather than disposed, so the caller can still read isSaved and
        // getID.
        this.setVisible(false);
    }

    // give up the changes and close the current task
    final void cancel()
    {
        // Resetting the flag here means a save made in an earlier showing does not carry over.
        saved = false;
        this.setVisible(false);
    }

}
