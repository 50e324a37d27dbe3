/*
 * Caps a Swing document at a fixed character count by refusing any insert or replace whose result
 * would exceed it.
 */
package app.forms;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class MaxLengthFilter extends DocumentFilter{

    
    private int maxLength;
    
    public MaxLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attrib) throws BadLocationException {
        // The whole string is dropped, not trimmed: with a cap of 10 and 8 characters present,
        // pasting 3 inserts nothing.
        if ((fb.getDocument().getLength() + string.length()) <= maxLength) {
            fb.insertString(offset, string, attrib);
        }
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        // Removed characters are credited: with 10 of 10 present, replacing 2 with 1 gives 9, so
        // the replace passes.
        if ((fb.getDocument().getLength() + text.length() - length) <= maxLength) {
            fb.replace(offset, length, text, attrs);
        }
    }
}
