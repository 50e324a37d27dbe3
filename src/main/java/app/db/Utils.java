package app.db;

import java.awt.Cursor;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import app.forms.AppConstants;
import app.forms.CaretFocusHandler;

public class Utils {

	/**
	 * "Isolated" integer validation.
	 * 
	 * @param num - string to check
	 * @return true if the specified string is a valid integer,
	 *         false otherwise (also for null or empty strings)
	 */
	public Boolean isInteger(String num) {
		// Limited to the int range, so "2147483648" gives false. A leading sign is accepted, but
		// surrounding spaces are not.
		boolean result = false;
		if (num == null) {
			return result;
		}
		if (num.length() == 0) {
			return result;
		}
		try {
			Integer.valueOf(Integer.parseInt(num));
			result = true;
		} catch (NumberFormatException nfe) {
			result = false;
		}
		return result;
	}
	
	/**
	 * "Isolated" decimal validation.
	 * 
	 * @param num - string to check
	 * @return true if the specified string is a valid decimal,
	 *         false otherwise (also for null or empty strings)
	 */
	public Boolean isDecimal(String num) {
		// Double.parseDouble also accepts "NaN", "Infinity", exponents such as "1e3" and
		// surrounding spaces.
		boolean result = false;
		if (num == null) {
			return result;
		}
		if (num.length() == 0) {
			return result;
		}
		try {
			Double.valueOf(Double.parseDouble(num));
			result = true;
		} catch (NumberFormatException nfe) {
			result = false;
		}
		return result;		
	}
	
	/**
	 * -1 stands for null, empty or unparsable input, so a parsed "-1" looks the same as a failure.
	 */
	public int toIntOrNegative(String num) {
		int result = -1;
		if (num == null) {
			return result;
		}
		if (num.length() == 0) {
			return result;
		}
		try {
			result = Integer.parseInt(num);
		} catch (NumberFormatException nfe) {
			// NB: intercepted exception
		}
		return result;
	}	

	/**
	 * Doubles single quotes for SQL string literals, e.g. "O'Neil" becomes "O''Neil". Input with
	 * no quote is returned as is.
	 */
	public String escapeQuotes(String source) {
		if (source == null) {
			return source;
		}
		if (source.length() == 0) {
			return source;
		}
		StringBuilder sb = new StringBuilder();
		if (source.indexOf('\'') != -1) {
			for (int i=0; i < source.length(); ++i) {
				sb.append(source.charAt(i));
				if ('\'' == source.charAt(i)) {
					sb.append('\'');
				}
			}
			return sb.toString();
		} else {
			return source;
		}
	}

	/**
	 * Null elements are skipped. A null array gives null, and an empty one gives "".
	 */
	public String concat(String... source) {
		if (null == source) {
			return null;
		}
		if (source.length <= 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder(512);
		for (int i=0; i < source.length; ++i) {
			if (source[i] == null) {
				continue;
			}
			sb.append(source[i]);
		}
		return sb.toString();
	}
	
	/**
     * Expands or collapses an entire tree using the
     * specified parent as the root of the subtree.
     */
    public void setExpanded(JTree tree, TreePath parent, boolean expand) {
        // Traverse children
        TreeNode node = (TreeNode)parent.getLastPathComponent();
        // Recursion depth equals the subtree depth.
        if (node.getChildCount() > 0) {
            for (Enumeration<?> e = node.children(); e.hasMoreElements(); ) {
                TreeNode n = (TreeNode)e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                setExpanded(tree, path, expand);
            }
        }
        // Children are handled before the parent itself
        if (expand) {
            tree.expandPath(parent);
        } else {
            tree.collapsePath(parent);
        }
    }

    /**
     * Each call adds another focus listener, so calling it twice on one component registers two.
     */
    public void makeReadOnly(JTextComponent comp) {
		if (comp != null) {
			comp.setEditable(false);
			comp.setBackground(AppConstants.highlightColor);
			comp.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
			comp.addFocusListener(new CaretFocusHandler(comp));
		}
	}
}
