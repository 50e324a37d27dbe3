/*
 * Drives the running application through its File, Products, Window and Help menus, starting each
 * test on a new database through the @Before hook. The first test saves a comma separator and the
 * dd.MM.yyyy date format, then checks the settings file, the status label, the product and
 * entrance lists that were already open, and the Up-key stepping in the date filter. The second
 * test reads the Window menu's frame entries, selects one and cascades. The third opens and closes
 * About.
 */
package app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/** Jobs 4, 23 and 24: display options, the Window menu and About. */
public class MainMenuTest {

    @Before
    public void start() throws Exception {
        Gui.startOnNewDatabase();
    }

    @Test
    public void displayOptionsAreSavedAndRedrawOpenLists() throws Exception {
        // The entrance date is in yyyyMMdd form, so "20260110" should later show as 10.01.2026 in
        // the entrance list.
        SupplierTest.addSupplier("Alpha");
        SupplierTest.addEntrance("Alpha", 0, "20260110");
        // Both lists are opened before the options change, so the test proves that open windows
        // are redrawn and not only windows opened later.
        Gui.menu("Products", "Product list");
        Gui.menu("Entrances", "Entrances");
        Gui.menu("File", "Display options");
        DisplayOptionsDialog dialog = Gui.window(DisplayOptionsDialog.class);
        AbstractButton comma = Gui.get(dialog, "commaButton");
        JComboBox<?> format = Gui.get(dialog, "dateFormatCombo");
        Gui.onEdt(() -> {
            comma.doClick();
            format.setSelectedItem("dd.MM.yyyy");
        });
        Gui.click(dialog, "Save");
        assertFalse(dialog.isShowing());
        // The separator line must come before the format line, and each must end with the platform
        // line separator.
        assertTrue(Gui.readIni().startsWith("DecimalSeparator=," + AppConstants.lineSeparator
                + "DateFormat=dd.MM.yyyy" + AppConstants.lineSeparator));
        assertEquals("  Display date format:  dd.MM.yyyy", AppContext.statusLabel.getText());

        ProductSearchPanel products = ProductListFrame.instance.getProductTable();
        // The row is found by product name in column 1, so the order of the list's rows does not
        // matter.
        int sugar = Gui.column(products.getModel(), 1).indexOf("sugar");
        // The seeded 27.5 kg of sugar is now shown with the comma separator.
        assertEquals("27,5 (kg)", products.getModel().getValueAt(sugar, 4));
        JTable entrances = Gui.get(EntranceListFrame.instance, "entrancesTable");
        assertEquals("10.01.2026  10:00", entrances.getValueAt(0, 2));
        DatePickerField after = Gui.get(EntranceListFrame.instance, "startAfterFilter");
        JTextField field = Gui.get(after, "dateField");
        assertTrue(field.getText().matches("\\d\\d\\.\\d\\d\\.\\d{4}"));

        // Up with the caret in the day part steps the day of the new format
        SimpleDateFormat shown = new SimpleDateFormat("dd.MM.yyyy");
        // The expected text is built from the field's own date plus one day, so Calendar handles
        // rollover: 31.01.2026 would become 01.02.2026.
        Calendar next = Calendar.getInstance();
        next.setTime(shown.parse(field.getText()));
        next.add(Calendar.DAY_OF_MONTH, 1);
        Gui.onEdt(() -> {
            // Caret position 1 lies inside the "dd" part of dd.MM.yyyy.
            field.setCaretPosition(1);
            // The key press goes straight to each registered listener, so the result does not
            // depend on which component has focus.
            for (KeyListener l : field.getKeyListeners()) {
                l.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
            }
        });
        assertEquals(shown.format(next.getTime()), field.getText());
        // The handler's ISO copy must move in step with the shown text.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(next.getTime()),
                ((DateFieldKeyListener) Gui.get(after, "dateHandler")).getIsoText());
    }

    @Test
    public void windowMenuListsSelectsAndCascadesFrames() throws Exception {
        Gui.menu("Products", "Category list");
        Gui.menu("Products", "Product list");
        // Index 3 of the menu bar is taken to be the Window menu, so this test depends on the
        // order of the menus.
        JMenu window = AppContext.mainWindow.getJMenuBar().getMenu(3);
        Gui.onEdt(() -> window.setSelected(true));
        List<String> titles = new ArrayList<>();
        for (Component c : window.getMenuComponents()) {
            if (c instanceof JMenuItem) titles.add(((JMenuItem) c).getText());
        }
        assertEquals("Cascade", titles.get(0));
        assertTrue(titles.contains("All categories of products") && titles.contains("Product list"));

        // titles holds only menu item texts, but getMenuComponent counts every component, so the
        // +1 accounts for one non-item component before the frame entries.
        Gui.onEdt(() -> ((JMenuItem) window.getMenuComponent(titles.indexOf("All categories of products") + 1)).doClick());
        assertTrue(CategoryTreeFrame.instance.isSelected());
        // Component 0 is the Cascade item.
        Gui.onEdt(() -> ((JMenuItem) window.getMenuComponent(0)).doClick());
        Point a = CategoryTreeFrame.instance.getLocation();
        Point b = ProductListFrame.instance.getLocation();
        // After cascading, the two frames are 21 pixels apart on each axis, and the leftmost one
        // starts at x = 21.
        assertEquals(21, Math.abs(a.x - b.x));
        assertEquals(21, Math.abs(a.y - b.y));
        assertEquals(21, Math.min(a.x, b.x));
        Gui.onEdt(() -> window.setSelected(false));
    }

    @Test
    public void aboutOpensAndCloses() throws Exception {
        Gui.menu("Help", "About");
        AboutDialog about = Gui.window(AboutDialog.class);
        Gui.click(about, "Close");
        assertFalse(about.isShowing());
    }
}
