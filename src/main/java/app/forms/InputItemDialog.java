/*
 * Edits one line of an inventory input record: a product, chosen through a separate selection
 * dialog, and its quantity, which is parsed according to the product's unit. Callers call startNew
 * with the parent record's id, or loadItem with an existing line, then show the dialog and read
 * isSaved and getID. The product button's listener calls chooseProduct; on confirmation,
 * loadProduct reads the name and unit index from the products table and rebinds the quantity
 * field. save rejects a missing product, a product already in the same parent record, and an empty
 * or unparsable quantity, then inserts into or updates input_details.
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

import app.db.InventoryDatabase;
import app.db.ParamMap;
import app.db.Utils;

// The dialog for editing of the items of an inventory input fiche

public class InputItemDialog extends JDialog
{
    private final int defaultWidth  = 400;

    private final JPanel mainPanel = new JPanel();
    private final JPanel formPanel = new JPanel();

    private final JLabel productLabel = new JLabel("Product:");
    private final JTextField productField = new JTextField();
    private final JButton productButton = new JButton("...");

    private final JLabel quantityLabel = new JLabel("Quantity:");
    private final JTextField quantityField = new JTextField();
    private final JLabel unitLabel = new JLabel();
    /**
     * Wraps the quantity field. bindIntegerInput and setValueAndBindFilter switch which input it
     * accepts, and parseValue converts the text using a unit index.
     */
    private TextFieldBinder quantityParser = new TextFieldBinder(quantityField);

    private final JPanel buttonPanel = new JPanel();
    private final JButton saveButton = new JButton();
    private final JButton cancelButton = new JButton();

    // message text
    private String message = "";

    // in edit mode ?
    private EditMode mode = EditMode.ctView;

    //Saved or dismissed ?
    private Boolean saved = false;

    // ID of the parent input fiche
    private int inputId = -1;

    // current product
    private int productId = -1;

    // current unit
    private int unitIndex = -1;

    // current entry ID (for modification)
    private int itemId = -1;

    public String getMessage() {
        return message;
    }

    /**
     * Holds the id given to a valid loadItem call, or the id read back after an insert; otherwise
     * it is -1.
     */
    public int getID() {
        return itemId;
    }

    /**
     * Becomes true only after save's SQL statement succeeds, and cancel resets it to false.
     */
    public boolean isSaved() {
        return saved;
    }

    public InputItemDialog(Frame frame, boolean modal) {
        super(frame, modal);

        initialize();
    }

    // Initialize the contents of the frame
    private void initialize()
    {
        // This local width, not the field of the same name, sizes the dialog. Fields start at
        // textStart = 15 + 120 + 20 = 155.
        final int defaultWidth = 580;
        final int fieldHeight = 28;
        final int heightSpace = 20;
        final int lineStart = 15;
        final int MaxLabelWidth = 120;
        final int textStart = lineStart + MaxLabelWidth + heightSpace;
        int rowY = 25;  // vertical position of the current line

        this.setSize(defaultWidth, 270);
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setDoubleBuffered(true);

        formPanel.setLayout(null);
        formPanel.setBackground(AppConstants.successColor);

        productLabel.setFont(AppConstants.labelFont);
        productLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        productLabel.setBounds(lineStart, rowY, MaxLabelWidth, 20);

        productField.setBounds(textStart, rowY, 300, fieldHeight);
        // The field is read-only, so the product can change only through the button next to it.
        new Utils().makeReadOnly(productField);

        productButton.setToolTipText("Choose product");
        // The button sits 10 px right of the product field, at x = 155 + 300 + 10 = 465, with a
        // size of 32 by 30.
        productButton.setBounds(
                textStart + productField.getWidth() + 10,
                rowY, fieldHeight + 4, fieldHeight + 2);
        productButton.addActionListener(new ProductChooserListener(this));

        rowY += 50;
        formPanel.add(productLabel, null);
        formPanel.add(productField, null);
        formPanel.add(productButton, null);


        quantityLabel.setFont(AppConstants.labelFont);
        quantityLabel.setBounds(lineStart, rowY, MaxLabelWidth, 20);

        final int lineY = rowY;
        quantityField.setBounds(textStart, lineY, 150, 28);

        unitLabel.setFont(AppConstants.labelFont);
        // The unit label starts at 155 + 150 + 10 = 315, right after the quantity field.
        unitLabel.setBounds(textStart + quantityField.getWidth() + 10, lineY, 150, fieldHeight);

        formPanel.add(quantityLabel, null);
        formPanel.add(quantityField, null);
        formPanel.add(unitLabel, null);


        mainPanel.add(formPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        // Build the button bar holding the save and cancel buttons
        OkCancelLayout bp = new OkCancelLayout();
        bp.buildOkCancelBar(buttonPanel, saveButton, cancelButton);

        saveButton.addActionListener(new ApplyListener(this));
        saveButton.setToolTipText("Save");

        cancelButton.addActionListener(new DismissListener(this));
        cancelButton.setToolTipText("Cancel");

        this.setContentPane(mainPanel);
        this.setResizable(false);
        this.setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        this.setLocationRelativeTo(null);

        message = "";
    }

    // prepare for the insertion of a new item
    public void startNew(int id_input) {

        // itemId and unitIndex keep their previous values here; loadProduct sets unitIndex when a
        // product is chosen.
        mode = EditMode.ctNew;
        setTitle("Adding a new item of the entrance");

        // parent entry's id
        inputId = id_input;

        productId = -1;
        productField.setText("");

        quantityParser.bindIntegerInput();
        unitLabel.setText(null);

        saveButton.setEnabled(true);
    }

    // prepare for the modification of the current item
    public void loadItem(int itemId, ParamMap map)
    {
        mode = EditMode.ctModify;
        setTitle("Modify the selected item of the entrance");

        // Unlike the valid path, this does not store the given id, and the disabled save button
        // blocks writing.
        if (itemId <= 0 || null == map) {
            saveButton.setEnabled(false);
            return;
        }

        this.itemId = itemId;

        Object obj = null;

        // id_input
        obj = map.getValue("id_input");
        // Without a parent record id, the product is cleared and saving is disabled.
        if (null == obj) {
            inputId = -1;

            // no link to parent fiche
            productId = -1;
            productField.setText("");

            quantityParser.bindIntegerInput();
            unitLabel.setText(null);

            saveButton.setEnabled(false);
            return;
        }
        inputId = (Integer)obj;

        // id_prod
        obj = map.getValue("id_prod");
        if (null == obj) {
            productId = -1;
        }
        else {
            productId = (Integer)obj;
        }

        // prod_name
        obj = map.getValue("prod_name");
        if (null == obj) {
            productField.setText("");
        }
        else {
           productField.setText((String)obj);
        }

        // unit index

        obj = map.getValue("idxUM");
        if (null != obj) {
            unitIndex = (Integer)obj;
        }

        // If idxUM is missing, unitIndex keeps its previous value, including the initial -1. Any
        // value outside 0 to getCount() - 1 then falls back to 0.
        if (unitIndex < 0 || unitIndex >= AppConstants.units.getCount()) {
            unitIndex = 0;
        }

        // quantity
        String qtyText = "";
        obj = map.getValue("qty");
        if (null != obj) {
            // The quantity is expected as a Double; for example, 2.5 becomes "2.5", which the
            // binder then applies with the unit index.
            qtyText = ((Double)obj).toString();
        }
        quantityParser.setValueAndBindFilter(unitIndex, qtyText);
        unitLabel.setText(AppConstants.units.getUnitName(unitIndex));

        saveButton.setEnabled(true);
    }

    // Load the details of the current product
    private void loadProduct() {

        // A negative id means no product: the name and unit label are cleared, and the field
        // returns to integer input.
        if (productId < 0) {
            productField.setText("");
            quantityParser.bindIntegerInput();
            unitLabel.setText(null);
            return;
        }

        // load product details and unit
        final String sql = "SELECT id, id_cat, prod_name, idxUM FROM products WHERE id = " + Integer.toString(productId);
        final InventoryDatabase db = new InventoryDatabase();

        ParamMap map = db.queryRow(sql);
        // On a read error a message is shown, and the previous name, unit and quantity stay in
        // place.
        if (null == map) {
            JOptionPane.showMessageDialog(this, "Error in reading the database: " +
                    AppConstants.lineSeparator + db.getErrorMessage());
            return;
        }

        Object obj = null;

        // prod_name
        obj = map.getValue("prod_name");
        if (null == obj) {
            productField.setText("");
        }
        else {
            productField.setText((String)obj);
        }

        // unit index
        obj = map.getValue("idxUM");
        // A missing unit and an out-of-range unit both fall back to index 0.
        if (null == obj) {
            unitIndex = 0;
        }
        else {
            unitIndex = ((Integer)obj);

            if (unitIndex < 0 || unitIndex >= AppConstants.units.getCount()) {
                unitIndex = 0;
            }
        }

        // new product chose, reset the quantity
        quantityParser.setValueAndBindFilter(unitIndex, "");

        // Passing an empty value clears any quantity entered for the previous product; the label
        // then shows the new unit's name.
        unitLabel.setText(AppConstants.units.getUnitName(unitIndex));
    }

    // pick another product
    final void chooseProduct() {
        Frame frame = null;
        // Opened with a null frame and true as its modal argument. Its result is read as soon as
        // setVisible returns.
        ProductSelectDialog dialog = new ProductSelectDialog(frame, true);
        dialog.setVisible(true);
        if (dialog.isConfirmed()) {
            productId = dialog.getSelectedId();
            loadProduct();
        }
        // The chooser is disposed whether or not a product was confirmed.
        dialog.dispose();
        frame = null;
        productField.requestFocus();
    }

    // commit the changes and close the current task
    final void save()
    {
        final String message = "";

        if (productId < 0) {
            JOptionPane.showMessageDialog(this, "The product is mandatory !");
            productButton.requestFocus();
            return;
        }

        final Utils utils = new Utils();

        // check for a duplicate (same product in the same input)
        String sql;
        // In modify mode the item's own row is excluded, so saving the same product again does not
        // match itself. For example, item 7 with product 3 in input 12 conflicts only with another
        // row of input 12 for product 3.
        if (EditMode.ctNew == mode) {
            sql = utils.concat(new String[]
                    {"SELECT COUNT(*) AS nb FROM input_details WHERE id_input = ", Integer.toString(inputId),
                            " AND id_prod = ", Integer.toString(productId)});
        }
        else {
            sql = utils.concat(new String[]
                { "SELECT COUNT(*) AS nb FROM input_details WHERE id_input = ", Integer.toString(inputId),
                    " AND id_prod = ", Integer.toString(productId), " AND id <> ", Integer.toString(itemId) });
        }

        int nbItems = 0;
        InventoryDatabase d = new InventoryDatabase();

        ParamMap map = d.queryRow(sql);

        if (null == map) {
            JOptionPane.showMessageDialog(this, "Error in reading the database !");
            productButton.requestFocus();
            return;
        }

        // The cast expects the count to come back as an Integer.
        nbItems = ((Integer)map.getValue("nb")).intValue();
        if (nbItems > 0) {
            JOptionPane.showMessageDialog(this, "This product already exists in this entrance !");
            productButton.requestFocus();
            return;
        }

        // the product is valid
        String curQty = quantityField.getText().trim();
        if (curQty.length() <= 0) {
            JOptionPane.showMessageDialog(this, "Quantity is mandatory !");
            quantityField.requestFocus();
            return;
        }

        // parseValue returns null when the text cannot be parsed for the current unit. The result
        // is written back with Double.toString, so a value of 3 goes into the SQL as "3.0".
        Double dVal = quantityParser.parseValue(curQty, unitIndex);
        if (null == dVal) {
            JOptionPane.showMessageDialog(this, "Quantity must be a number !");
            quantityField.requestFocus();
            return;
        }
        curQty = dVal.toString();

        // The UPDATE changes the product and quantity but leaves id_input as stored.
        if (EditMode.ctNew == mode) {
            // insert the new item
            sql = utils.concat(new String[]
                    { "INSERT INTO input_details (id_input, id_prod, qty) VALUES (",
                            Integer.toString(inputId), ",", Integer.toString(productId), ",", curQty, ")" });
        }
        else {
            // modify the existing record
            sql = utils.concat(new String[]
                    { "UPDATE input_details SET id_prod = ",
                            Integer.toString(productId), ", qty = ", curQty, " WHERE id = ", Integer.toString(itemId) });
        }

        // On failure the database message is shown, the dialog stays open, and saved stays
        // unchanged.
        if (!d.executeSql(sql)) {
            JOptionPane.showMessageDialog(this, d.getErrorMessage());
            return;
        }

        saved = true;

        if (EditMode.ctNew == mode) {
            // register the numeric ID
            map = d.queryRow("SELECT MAX(id) AS max FROM input_details;");
            if (null != map) {
                itemId = (Integer)map.getValue("max");
            }
            else {
                itemId = -1;
            }
        }

        // The dialog is hidden, not disposed, so the caller can still read isSaved and getID.
        setVisible(false);
    }

    // give up the changes and close the current task
    final void cancel()
    {
        // Resetting the flag means a save made in an earlier showing does not carry over.
        saved = false;
        this.setVisible(false);
    }

}
