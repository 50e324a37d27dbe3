package app.forms;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.regex.PatternSyntaxException;

import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Class to intercept and control all entries done in
 * a given control supposed to contain a number.
 * The decimal separator must be passed in the constructor.
 */
public class NumericFieldFilter extends KeyAdapter {
    /**
     * Numeric field on which will be set up the keys filter.
     */
    private JTextField field = null;

    /**
     * Type of number (integer or decimal)
     */
    private NumericKind numberType = NumericKind.ctPosFloat;

    /**
     * The decimal separator, comma or dot by default (dot for US, UK).
     */
    char decimalSeparator = '.';

    /**
     * Pattern used to validate the filtering of keys
     */
    private String integerPattern = "";
    private String decimalPattern = "";

    /**
     * Constructor.
     * Initialise the patterns used to filter the keys and set the decimal separator.
     *
     * @param field the JTextField for which to set the keyboard filter
     * @param numberType the expected number's type
     * @param maxInteger the maximal integer part count of figures
     * @param maxDecimals the maximal decimals count of figures if decimal number
     * @param withComma true if the comma is used as decimal separator, otherwise the dot is used.
     */
    public NumericFieldFilter(JTextField field, NumericKind numberType,
        int maxInteger, int maxDecimals, boolean withComma)
    {
        this.field = field;
        this.numberType = numberType;
        this.decimalSeparator = withComma ? ',' : '.';
        this.integerPattern = String.format(AppConstants.positiveNumberPattern, maxInteger);
        this.decimalPattern = String.format(AppConstants.decimalPattern, maxInteger, maxDecimals);
        if (NumericKind.ctInt == numberType || NumericKind.ctPosInt == numberType) {
            // Integer kinds take no decimal separator
            integerPattern = decimalPattern = String.format(AppConstants.integerPattern, maxInteger);
        }
        if (NumericKind.ctFloat == numberType || NumericKind.ctInt == numberType) {
            // Allow an optional minus sign
            integerPattern = "-?" + integerPattern;
            decimalPattern = "-?" + decimalPattern;
        }

        // Neutralise paste (ctrl+V)
        this.field.getInputMap().put(KeyStroke.getKeyStroke("control V"), "CancelPasteNum");
        this.field.getActionMap().put("CancelPasteNum", null);
    }

    /**
     * Constructor, shorter form with 10 integer figures and 2 decimals
     * @param field the JTextField for which to set the keyboard filter
     * @param numberType the expected number's type
     * @param withComma true if the comma is used as decimal separator, otherwise the dot is used.
     */
    public NumericFieldFilter(JTextField field, NumericKind numberType, boolean withComma)
    {
        this(field, numberType, 10, 2, withComma);
    }

    /**
     * Validate the typed key and consume it when the resulting text
     * would not be a valid number.
     *
     * @param keyEvent the event that contains the relative key
     */
    @Override
    public void keyTyped(KeyEvent keyEvent) {
        char keyChar = keyEvent.getKeyChar();

        if (KeyEvent.VK_BACK_SPACE == keyChar || KeyEvent.VK_DELETE == keyChar)
            return;

        // Remember whether the key is a decimal separator
        char separatorChar = '\0';
        if (',' == keyChar || '.' == keyChar)
            separatorChar = keyChar;

        // Keep the carret position (= cursor)
        String strFinalText = field.getText();
        int caretPosition = field.getSelectionStart();
        int selectionEnd = field.getSelectionEnd();

        // Check if '-' is authorised then accept or reject the key before
        // continuing the rest of the validations; a second '-' is rejected
        if ((NumericKind.ctFloat == numberType || NumericKind.ctInt == numberType) && '-' == keyChar
            && caretPosition <= 0 && !strFinalText.substring(selectionEnd).startsWith("-"))
            return;

        // Check the integrity and consistency of actual text field
        boolean isValid = Character.isDigit(keyChar)
            || (keyChar == '.') || (keyChar == ',');
        if (!isValid) {
            keyEvent.consume();
            return;
        }

        // Check that the final text can be validated by the input patterns
        strFinalText = strFinalText.substring(0, caretPosition)
            + String.valueOf(keyChar)
            + strFinalText.substring(selectionEnd);
        isValid = false;
        try {
            // This comparison will signal false if finaltext cannot be matched
            isValid = strFinalText.matches(integerPattern) || strFinalText.matches(decimalPattern);
        }
        catch (PatternSyntaxException e) {}
        if (!isValid) {
            keyEvent.consume();
            return;
        }

        // Eliminate the values that cannot be parsed to double
        isValid = false;
        String strStandardText = strFinalText;
        strStandardText = strStandardText.replace(',', '.');
        strStandardText = strStandardText.startsWith(".") ? ("0" + strStandardText) : strStandardText;
        try {
            Double.parseDouble(strStandardText);
            isValid = true;
        }
        catch (NumberFormatException nfe) {
            isValid = false;
        }
        if (!isValid) {
            keyEvent.consume();
            return;
        }

        // Replace a typed separator that differs from the decimal separator
        if ((',' == separatorChar) || ('.' == separatorChar)) {
            if (separatorChar != decimalSeparator) {
                // Neutralise the key press
                keyEvent.consume();

                // Replace the false separator by the right one
                String strText = (strFinalText).replace(separatorChar, decimalSeparator);
                field.setText(strText);

                // Reposition the cursor after the separator
                int idx = strText.indexOf(decimalSeparator);
                if (idx >= 0) {
                    field.setCaretPosition(idx + 1);
                }
                return;
            }
        }
    }
}
