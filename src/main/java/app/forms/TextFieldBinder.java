package app.forms;

import java.awt.event.KeyAdapter;

import javax.swing.JTextField;

/**
 * Attaches number-input key filters to one text field and converts values between database text
 * and display text.
 */
public class TextFieldBinder {

    private JTextField textField = null;
    private KeyAdapter keyListener = null;


    /*
     * Bind to the given text field and perform additional processing on the value that is displayed.
     */
    public TextFieldBinder(JTextField textField) {
        this.textField = textField;

        if (this.textField != null) {
            this.textField.addFocusListener(new CaretFocusHandler(this.textField));
        }
    }

    /**
     * Leaves the field null; only formatValue and parseValue work without a field.
     */
    public TextFieldBinder() {
        this(null);
    } // constructor


    public void bindIntegerInput() {
        // remove the old key listener, if any.
        if (keyListener != null) {
            // Dropping the previous filter keeps two filters from acting on the same keystrokes.
            textField.removeKeyListener(keyListener);
        }

        keyListener = new IntegerFieldFilter(textField, NumericKind.ctPosInt);
        textField.setText(""); // clear the field content.
        textField.addKeyListener(keyListener);
    }

    /*
     * Format the given value extracted from the database or a stock list.
     * If a value is an integer value, remove the decimals in order to display an integer.
     * In case of decimal values, use a comma as decimal separator if the application's settings say so.
     */
    public String formatValue(int columnIndex, String value) {
        // Integer column examples: "12.50" gives "12" and ".5" gives "0". Decimal column example
        // with decimalComma set: "3.75" gives "3,75". Empty input or an out-of-range column yields
        // "". The value must not be null.
        String content = "";
        if (value.length() <= 0) {
            return content;
        }

        if (columnIndex < 0 || columnIndex >= AppConstants.units.getCount()) {
            return content;
        }

        content = value;
        if (AppConstants.units.isWholeUnit(columnIndex)) {
            // strip the decimal part of the number and display the integer value.
            int dotPos = content.indexOf('.');
            if (dotPos > 0) {
                content = content.substring(0, dotPos);
            } else if (dotPos == 0) {
                content = "0";
            }
        } else {

            if (AppConstants.decimalComma) {
                // decimal values must show a comma if the application's settings say so.
                content = content.replace('.', ',');
            }
        }

        return content;
    } // formatValue

    /*
     * Display a value on the binded text field. If the given column index represents an integer column
     * then the content of the text field will display only the integer value (without decimals).
     */
    public void setValueAndBindFilter(int columnIndex, String value) {
        // remove the old key listener, if any.
        if (keyListener != null) {
            textField.removeKeyListener(keyListener);
        }

        // 1. format the displayed value
        String content = formatValue(columnIndex, value);
        textField.setText(content);

        // An out-of-range column gets an empty field, because formatValue returned "", and falls
        // back to the positive-integer filter.
        if (columnIndex >= 0 && columnIndex < AppConstants.units.getCount()) {
            // 2. add the suitable text input filter
            if (AppConstants.units.isWholeUnit(columnIndex)) {
                keyListener = new IntegerFieldFilter(textField, NumericKind.ctPosInt);
            } else {
                keyListener = new NumericFieldFilter(textField, NumericKind.ctPosFloat, AppConstants.decimalComma);
            }
        } else {
            keyListener = new IntegerFieldFilter(textField, NumericKind.ctPosInt);
        }

        textField.addKeyListener(keyListener);
    } // setValueAndBindFilter

    /*
     * Parse the given column value which is coming from the view and return the corresponding double value.
     */
    public Double parseValue(String content, int columnIndex) {
        // Returns null for empty content, an out-of-range column or unparseable text, so callers
        // can tell a missing value from 0.
        if (content.length() <= 0) {
            return null;
        }

        if (columnIndex < 0 || columnIndex >= AppConstants.units.getCount()) {
            return null;
        }

        double value = 0;
        boolean isOk = true;
        if (AppConstants.units.isWholeUnit(columnIndex)) {
            int intValue = 0;
            try {
                // Integer columns reject decimals: "12.0" or "12,5" makes the result null.
                intValue = Integer.parseInt(content);
            } catch (NumberFormatException ne) {
                isOk = false;
            }
            value = intValue;
        } else {
            // content having a comma should be replaced with a dot.
            String stringValue = content;
            if (AppConstants.decimalComma) {
                // Example with decimalComma set: "3,75" becomes "3.75" and parses to 3.75.
                stringValue = stringValue.replace(',', '.');
            }
            // check if the number starts with a dot, for example '.25'
            if (stringValue.startsWith(".")) {
                // With decimalComma set, ",25" became ".25" above and becomes "0.25" here.
                stringValue = "0" + stringValue;
            }
            try {
                value = Double.parseDouble(stringValue);
            } catch (NumberFormatException ne) {
                isOk = false;
            }
        }

        Double result = null;
        if (isOk) {
            result = value;
        }

        return result;
    } // parseValue


} // class TextFieldBinder
