/*
 * Form dialog for adding or editing one row of the suppliers table. A caller first calls
 * prepareNew or loadSupplier, which set the edit mode and fill the seven text fields, and then
 * shows the dialog. The save button runs save, which trims and checks the input and rejects a name
 * used by another supplier. It then builds an INSERT or UPDATE from quoted, escaped values, runs
 * it through InventoryDatabase and hides the dialog. Cancel hides the dialog unsaved. Afterwards
 * the caller reads isSaved and getID.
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
import javax.swing.text.AbstractDocument;

import app.db.InventoryDatabase;
import app.db.ParamMap;
import app.db.Utils;

public class SupplierDialog extends JDialog {

    private final JPanel contentPanel = new JPanel();

    private final JPanel fieldPanel = new JPanel();
    /**
     * Cap applied to the name in save; it equals the SUPPLIER_NAME limit of 100 that the name
     * field's filter uses.
     */
    private final int nameMaxLength = 100;

    // supplier name
    private final JLabel supplierNameLabel = new JLabel("Supplier name:");
    private final JTextField supplierNameField = new JTextField();

    // supplier code
    private final JLabel supplierCodeLabel = new JLabel("Supplier code:");
    private final JTextField supplierCodeField = new JTextField();

    // supplier phone
    private final JLabel phoneLabel = new JLabel("Phone:");
    private final JTextField phoneField = new JTextField();

    // supplier mobile
    private final JLabel mobileLabel = new JLabel("Mobile:");
    private final JTextField mobileField = new JTextField();

    //supplier email address
    private final JLabel emailLabel = new JLabel("Email:");
    private final JTextField emailField = new JTextField();

    // supplier address
    private final JLabel addressLabel = new JLabel("Address:");
    private final JTextField address1Field = new JTextField();
    private final JTextField address2Field = new JTextField();

    // button bar
    private final JPanel buttonPanel = new JPanel();
    private final JButton saveButton = new JButton();
    private final JButton cancelButton = new JButton();

    // status variables
    private String message = "";
    /**
     * prepareNew sets ctNew and loadSupplier sets ctModify. save treats every mode other than
     * ctNew, including this starting ctView, as an update.
     */
    private EditMode mode = EditMode.ctView;
    /**
     * Set true by a successful save and false by cancel.
     */
    private boolean saved = false;
    /**
     * Id of the supplier being edited or, after an insert, of the new row; it is -1 until one of
     * these is set, or when that lookup finds no row.
     */
    private int id = -1;

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Returns the id last set by loadSupplier or by a successful insert, or -1 if neither has
     * happened.
     */
    public int getID() {
        return this.id;
    }

    public boolean isSaved() {
        return this.saved;
    }

    public SupplierDialog(Frame parent, boolean modal) {
        super(parent, modal);
        // Builds all controls once; the mode stays ctView until prepareNew or loadSupplier is
        // called.
        initialize();
    }

    private void initialize() {
        int dialogWidth = 500;
        int dialogHeight = 400;
        int fieldWidth = 300;
        int fieldHeight = 22;
        int fieldStep = 40;
        int columnGap = 20;
        int startX = 15;
        int startY = 25;
        int posY = 0;
        // The field column starts at 15 + 120 + 20 = 155 pixels, to the right of a 120-pixel label
        // column and a 20-pixel gap.
        int posX = startX + 120 + columnGap;

        contentPanel.setLayout(new BorderLayout());
        setSize(dialogWidth, dialogHeight);

        // layout of the field panel
        fieldPanel.setLayout(null);

        fieldPanel.setBackground(AppConstants.successColor);

        // supplier name label and field
        supplierNameLabel.setFont(AppConstants.labelFont);
        supplierNameLabel.setBounds(startX, startY, fieldWidth, 20);
        // Fields are 28 pixels tall, fieldHeight 22 plus 6.
        supplierNameField.setBounds(posX, startY, fieldWidth, fieldHeight + 6);
        // Each field gets a MaxLengthFilter sized from FieldLength, so this one refuses typed or
        // pasted input beyond 100 characters.
        int suppNameMaxLength = FieldLength.SUPPLIER_NAME.getLength();
        ((AbstractDocument) this.supplierNameField.getDocument()).setDocumentFilter(new MaxLengthFilter(suppNameMaxLength));
        startY = startY + fieldStep;
        fieldPanel.add(supplierNameLabel, null);
        fieldPanel.add(supplierNameField, null);

        // supplier code label and field
        supplierCodeLabel.setFont(AppConstants.labelFont);
        supplierCodeLabel.setBounds(startX, startY, 120, 20);
        supplierCodeField.setBounds(posX, startY, 200, fieldHeight + 6);
        int suppCodeMaxLength = FieldLength.SUPPLIER_CODE.getLength();
        ((AbstractDocument) this.supplierCodeField.getDocument()).setDocumentFilter(new MaxLengthFilter(suppCodeMaxLength));
        startY = startY + fieldStep;
        fieldPanel.add(supplierCodeLabel, null);
        fieldPanel.add(supplierCodeField, null);

        // supplier phone number label and field
        phoneLabel.setFont(AppConstants.labelFont);
        phoneLabel.setBounds(startX, startY, 120, 20);
        phoneField.setBounds(posX, startY, 200, fieldHeight + 6);
        int suppPhoneMaxLength = FieldLength.SUPPLIER_PHONE.getLength();
        ((AbstractDocument) this.phoneField.getDocument()).setDocumentFilter(new MaxLengthFilter(suppPhoneMaxLength));
        startY = startY + fieldStep;
        fieldPanel.add(phoneLabel, null);
        fieldPanel.add(phoneField, null);

        // supplier mobile number label and field
        mobileLabel.setFont(AppConstants.labelFont);
        mobileLabel.setBounds(startX, startY, 120, 20);
        mobileField.setBounds(posX, startY, 200, fieldHeight + 6);
        int suppMobileMaxLength = FieldLength.SUPPLIER_MOBILE.getLength();
        ((AbstractDocument) this.mobileField.getDocument()).setDocumentFilter(new MaxLengthFilter(suppMobileMaxLength));
        startY = startY + fieldStep;
        fieldPanel.add(mobileLabel, null);
        fieldPanel.add(mobileField, null);

        // supplier email address label and field
        emailLabel.setFont(AppConstants.labelFont);
        emailLabel.setBounds(startX, startY, 120, 20);
        emailField.setBounds(posX, startY, 300, fieldHeight + 6);
        int suppEmailMaxLength = FieldLength.SUPPLIER_EMAIL.getLength();
        ((AbstractDocument) this.emailField.getDocument()).setDocumentFilter(new MaxLengthFilter(suppEmailMaxLength));
        startY = startY + fieldStep;
        fieldPanel.add(emailLabel, null);
        fieldPanel.add(emailField, null);

        // supplier address label and fields
        addressLabel.setFont(AppConstants.labelFont);
        addressLabel.setBounds(startX, startY, 120, 20);
        // The address takes two fields on consecutive rows, with the single label beside the
        // first.
        address1Field.setBounds(posX, startY, 300, fieldHeight + 6);
        int suppAddr1MaxLength = FieldLength.SUPPLIER_ADDR1.getLength();
        ((AbstractDocument) this.address1Field.getDocument()).setDocumentFilter(new MaxLengthFilter(suppAddr1MaxLength));
        startY = startY + fieldStep;
        address2Field.setBounds(posX, startY, 300, fieldHeight + 6);
        int suppAddr2MaxLength = FieldLength.SUPPLIER_ADDR2.getLength();
        ((AbstractDocument) this.address2Field.getDocument()).setDocumentFilter(new MaxLengthFilter(suppAddr2MaxLength));
        startY = startY + fieldStep;
        fieldPanel.add(addressLabel, null);
        fieldPanel.add(address1Field, null);
        fieldPanel.add(address2Field, null);

        // The fields fill the centre and the bar built by OkCancelLayout sits south.
        contentPanel.add(fieldPanel, "Center");

        // build the Ok Cancel bar
        contentPanel.add(buttonPanel, "South");
        OkCancelLayout okCancelLayout = new OkCancelLayout();
        okCancelLayout.buildOkCancelBar(buttonPanel, saveButton, cancelButton);

        // The listeners only forward clicks to save and cancel.
        saveButton.addActionListener(new SupplierSaveListener(this));
        saveButton.setToolTipText("Save");
        cancelButton.addActionListener(new SupplierCancelListener(this));
        cancelButton.setToolTipText("Cancel");

        // configure the dialog
        setContentPane(contentPanel);
        setResizable(false);
        // Hiding instead of disposing keeps the entered text and the status fields for the caller
        // to read.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        setLocationRelativeTo(null);

        this.message = "";
    }

    // prepare the form for entry of a new supplier
    public void prepareNew() {
        // Only the mode, title, field text and save button change here; id and saved keep the
        // values they had.
        this.mode = EditMode.ctNew;
        this.setTitle("Adding a new supplier");

        // clear the input fields
        supplierNameField.setText("");
        supplierCodeField.setText("");
        phoneField.setText("");
        mobileField.setText("");
        emailField.setText("");
        address1Field.setText("");
        address2Field.setText("");

        // make sure save button is enabled
        saveButton.setEnabled(true);
    }

    // load a supplier for editing
    public void loadSupplier(int suppId, ParamMap suppMap) {

        // Mode and id are set before the check, so an invalid id still leaves the dialog in modify
        // mode with that id.
        this.mode = EditMode.ctModify;
        this.id = suppId;

        this.setTitle("Modify a supplier");

        // A non-positive id or a null map disables saving and leaves the fields as they were.
        if (suppId <= 0 || null == suppMap) {
            saveButton.setEnabled(false);
            return;
        }
        String cellString;

        // fill the fields from the supplier's values
        Object fieldValue = null;
        // Each non-null value is cast to String, so any other type throws ClassCastException, and
        // a null value shows as an empty field. The keys match the column names that save writes.
        fieldValue = suppMap.getValue("supplier_name");
        if (fieldValue == null) {
            supplierNameField.setText("");
        } else {
            cellString = (String) fieldValue;
            supplierNameField.setText(cellString);
        }
        fieldValue = suppMap.getValue("supplier_code");
        if (fieldValue == null) {
            supplierCodeField.setText("");
        } else {
            cellString = (String) fieldValue;
            supplierCodeField.setText(cellString);
        }
        fieldValue = suppMap.getValue("phone");
        if (fieldValue == null) {
            phoneField.setText("");
        } else {
            cellString = (String) fieldValue;
            phoneField.setText(cellString);
        }
        fieldValue = suppMap.getValue("mobile");
        if (fieldValue == null) {
            mobileField.setText("");
        } else {
            cellString = (String) fieldValue;
            mobileField.setText(cellString);
        }
        fieldValue = suppMap.getValue("email");
        if (fieldValue == null) {
            emailField.setText("");
        } else {
            cellString = (String) fieldValue;
            emailField.setText(cellString);
        }
        fieldValue = suppMap.getValue("address1");
        if (fieldValue == null) {
            address1Field.setText("");
        } else {
            cellString = (String) fieldValue;
            address1Field.setText(cellString);
        }
        fieldValue = suppMap.getValue("address2");
        if (fieldValue == null) {
            address2Field.setText("");
        } else {
            cellString = (String) fieldValue;
            address2Field.setText(cellString);
        }
        // Enabled again here because an earlier call with an invalid id may have disabled it.
        saveButton.setEnabled(true);
    }

    // save the supplier details
    final void save() {

        String countSQL;
        String insertSQL;
        String currentString = "";
        Utils utilities = new Utils();

        // trim whitespace in all input fields
        String suppName = supplierNameField.getText().trim();
        String suppCode = supplierCodeField.getText().trim();
        String phone = phoneField.getText().trim();
        String mobile = mobileField.getText().trim();
        String email = emailField.getText().trim();
        String address1 = address1Field.getText().trim();
        String address2 = address2Field.getText().trim();

        // validate the input fields
        if (suppName.length() <= 0) {
            // An empty or all-blank name stops the save, and the dialog stays open with focus on
            // the name field.
            JOptionPane.showMessageDialog(this, "Supplier name is mandatory !");
            supplierNameField.requestFocus();
            return;
        }
        // ensure the supplier name field is limited to the field length
        if (suppName.length() > nameMaxLength) {
            // The first 100 characters are kept before escaping, so escaping can still make the
            // quoted literal longer.
            suppName = suppName.substring(0, nameMaxLength);
        }
        currentString = utilities.escapeQuotes(suppName);
        // The escaped name is wrapped in single quotes to form a SQL string literal; this quoted
        // form is reused in the count query and in the write.
        suppName = "'" + currentString + "'";
        if (this.mode == EditMode.ctNew) {
            // when adding a new supplier
            countSQL = String.format("SELECT COUNT(*) AS nb FROM suppliers WHERE LOWER(supplier_name) = %s", suppName.toLowerCase());
        } else {
            // when editing a supplier
            countSQL = String.format("SELECT COUNT(*) AS nb FROM suppliers WHERE LOWER(supplier_name) = %s AND id <> %d", suppName.toLowerCase(), this.id);
        }
        // Both count queries compare lowercased names, so 'Blue Farm' and 'BLUE FARM' clash; the
        // edit query skips the row's own id, so an unchanged name passes.
        int nb = 0;
        // One InventoryDatabase instance serves the count, the write and the new-id lookup.
        InventoryDatabase myDb = new InventoryDatabase();
        ParamMap currentRow = myDb.queryRow(countSQL);

        // The count arrives as an Object, and the (int) cast needs it to be an Integer. No row
        // gives -1, which does not block the save.
        if (currentRow != null) {
            // Get the first column - i.e. "nb"
            nb = (int) currentRow.getValue("nb");
        } else {
            nb = -1;
        }
        // check for existing supplier
        if (nb > 0) {
            JOptionPane.showMessageDialog(this, "There already exists a supplier with this name !");
            supplierNameField.requestFocus();
            return;
        }
        //ensure the supplier code field is limited in length
        if (suppCode.length() <= 0) {
            // An empty optional field is written as the empty literal '', not NULL. Non-empty
            // values are cut to a limit and then escaped and quoted.
            suppCode = "''";
        } else {
            // Code, phone and mobile are cut at 20 characters. The code field's filter already
            // stops typed input at 15.
            if (suppCode.length() > 20) {
                suppCode = suppCode.substring(0, 20);
            }
            currentString = utilities.escapeQuotes(suppCode);
            suppCode = "'" + currentString + "'";
        }
        // ensure that the phone number is limited in length
        if (phone.length() <= 0) {
            phone = "''";
        } else {
            // E.g. a 25-character phone entry keeps its first 20 characters before quoting.
            if (phone.length() > 20) {
                phone = phone.substring(0, 20);
            }
            currentString = utilities.escapeQuotes(phone);
            phone = "'" + currentString + "'";
        }
        //ensure that mobile number is limited in length
        if (mobile.length() <= 0) {
            mobile = "''";
        } else {
            if (mobile.length() > 20) {
                mobile = mobile.substring(0, 20);
            }
            currentString = utilities.escapeQuotes(mobile);
            mobile = "'" + currentString + "'";
        }
        //ensure that email address is within range
        if (email.length() <= 0) {
            email = "''";
        } else {
            // Email and both address lines are cut at 100 characters; the email field's filter
            // stops typed input at 70.
            if (email.length() > 100) {
                email = email.substring(0, 100);
            }
            currentString = utilities.escapeQuotes(email);
            email = "'" + currentString + "'";
        }
        // ensure address is within range
        if (address1.length() <= 0) {
            address1 = "''";
        } else {
            if (address1.length() > 100) {
                address1 = address1.substring(0, 100);
            }
            currentString = utilities.escapeQuotes(address1);
            address1 = "'" + currentString + "'";
        }
        // ensure address is within range
        if (address2.length() <= 0) {
            address2 = "''";
        } else {
            if (address2.length() > 100) {
                address2 = address2.substring(0, 100);
            }
            currentString = utilities.escapeQuotes(address2);
            address2 = "'" + currentString + "'";
        }
        // now we are ready for the insert SQL
        if (this.mode == EditMode.ctNew) {
            // add new supplier
            insertSQL = utilities.concat("INSERT INTO suppliers (supplier_name, supplier_code, phone, mobile, email, address1, address2) VALUES (",
                    suppName, ",", suppCode, ",", phone, ",", mobile, ",", email, ",", address1, ",", address2, ")");
        } else {
            //edit existing supplier
            insertSQL = utilities.concat("UPDATE suppliers SET supplier_name = ", suppName, ", supplier_code = ", suppCode, ", phone = ", phone, ", mobile = ",
                    mobile, ", email = ", email, ", address1 = ", address1, ", address2 = ", address2, " WHERE id = ", Integer.toString(this.id));
        }
        // If the statement fails, the database's error text is shown and the dialog stays open
        // with saved unchanged.
        if (!myDb.executeSql(insertSQL)) {
            JOptionPane.showMessageDialog(this, myDb.getErrorMessage());
            return;
        }
        // saved is set before the new-id lookup, so it stays true even if that lookup returns no
        // row.
        this.saved = true;
        // For an insert, the new id is taken as the largest id in suppliers. No row leaves id at
        // -1, and the value must be an Integer for the cast.
        if (this.mode == EditMode.ctNew) {
            // retrieve the new record's id
            String selectSQL = "SELECT MAX(id) AS max FROM suppliers";
            currentRow = myDb.queryRow(selectSQL);
            if (currentRow != null) {
                this.id = (int) currentRow.getValue("max");
            } else {
                this.id = -1;
            }
        }
        // Hiding returns control to the caller when the dialog is modal.
        this.setVisible(false);

    }

    // close the dialog without saving
    final void cancel() {
        // Only saved is reset; the field text and id are left for the next use.
        this.saved = false;
        this.setVisible(false);
    }
}
