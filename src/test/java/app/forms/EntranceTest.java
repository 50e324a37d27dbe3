/*
 * Drives the entrance list window on a new sample database. SupplierTest adds two suppliers and
 * three entrances to it, and the removal test shows that the second Alpha entrance is the closed
 * one. The tests set filters through the combos and date pickers and select rows on the event
 * thread. They open InputDialog, InputItemDialog and CloseEntranceDialog through their buttons and
 * answer each message box before the next step. Results are checked in the on-screen tables and by
 * querying the input and products tables.
 */
package app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/** Jobs 19 to 22: the entrance list and its filters, entrances, their items and closing them. */
public class EntranceTest {

    /**
     * Each field is looked up again after every fresh start. Tab 0 of tabs holds the entrance list
     * and tab 1 the items of one entrance.
     */
    private EntranceListFrame frame;
    private JTable entrances;
    private JTable items;
    private JTabbedPane tabs;

    @Before
    public void openList() throws Exception {
        Gui.startOnNewDatabase();
        SupplierTest.addSupplier("Alpha");
        SupplierTest.addSupplier("Beta");
        SupplierTest.addEntrance("Alpha", 0, "20260110");
        SupplierTest.addEntrance("Alpha", 1, "20260120");
        SupplierTest.addEntrance("Beta", 0, "20260205");
        Gui.menu("Entrances", "Entrances");
        frame = EntranceListFrame.instance;
        entrances = Gui.get(frame, "entrancesTable");
        items = Gui.get(frame, "productsTable");
        tabs = frame.tabbedPane;
        assertTrue(frame.isShowing());
    }

    /**
     * Both combos are set in one event-thread task, then the filter button applies them. Status
     * indices are the EntranceListFrame constants. Supplier index 0 imposes no restriction, and
     * index 2 gives Beta.
     */
    private void filter(int status, int supplier) throws Exception {
        JComboBox<?> statusCombo = Gui.get(frame, "statusCombo");
        JComboBox<?> supplierCombo = Gui.get(frame, "supplierCombo");
        Gui.onEdt(() -> {
            statusCombo.setSelectedIndex(status);
            supplierCombo.setSelectedIndex(supplier);
        });
        Gui.click(frame, "Filter the entrances by criteria");
    }

    private void selectEntrance(String startDate) throws Exception {
        // Rows are found by the shown start column: the date, two spaces and the 10:00 time that
        // every sample entrance has. An unknown date gives -1, and the row selection then throws.
        int row = Gui.column(entrances.getModel(), 2).indexOf(startDate + "  10:00");
        Gui.onEdt(() -> {
            // Switching to the list tab first puts the entrance table in view before its row is
            // selected.
            tabs.setSelectedIndex(0);
            entrances.setRowSelectionInterval(row, row);
        });
    }

    /**
     * doClick toggles the box, so this expects an unticked picker. The date is then set from year,
     * month and day digits.
     */
    private static void check(DatePickerField picker, String isoDate) throws Exception {
        AbstractButton box = Gui.get(picker, "checkBox");
        Gui.onEdt(() -> {
            box.doClick();
            picker.getHandler().setFromText(isoDate);
        });
    }

    /** Adds an item to the entrance shown on the product tab. */
    private void addItem(String product, String quantity) throws Exception {
        // Product, choice and quantity are entered through three nested windows. Any message that
        // Save raises is left for the caller to answer.
        Gui.click(frame, "Add a new product and its quantity");
        InputItemDialog dialog = Gui.window(InputItemDialog.class);
        Gui.click(dialog, "Choose product");
        ProductSelectDialog select = Gui.window(ProductSelectDialog.class);
        JTable products = Gui.get(Gui.get(select, "productBrowser"), "table");
        // The product is found by its name in column 1 of the browser table.
        int row = Gui.column(products.getModel(), 1).indexOf(product);
        Gui.onEdt(() -> products.setRowSelectionInterval(row, row));
        Gui.click(select, "Select a product");
        JTextField qty = Gui.get(dialog, "quantityField");
        Gui.onEdt(() -> qty.setText(quantity));
        Gui.click(dialog, "Save");
    }

    @Test
    public void filtersSelectByStatusSupplierAndStartDates() throws Exception {
        // Before any filter, only two rows show, one per supplier. The default view therefore
        // leaves out the closed entrance.
        assertEquals(Arrays.asList("Alpha", "Beta"), Gui.column(entrances.getModel(), 1));
        filter(EntranceListFrame.ALL, 0);
        assertEquals(3, entrances.getRowCount());
        filter(EntranceListFrame.STATUS_CLOSED, 0);
        assertEquals(Arrays.asList("<CLOSED>"), Gui.column(entrances.getModel(), 0));
        filter(EntranceListFrame.ALL, 2);
        assertEquals(Arrays.asList("Beta"), Gui.column(entrances.getModel(), 1));
        DatePickerField after = Gui.get(frame, "startAfterFilter");
        DatePickerField before = Gui.get(frame, "startBeforeFilter");
        // Both date bounds are inclusive. "After" a given day keeps that day's entrance and later
        // ones, and adding "before" the same day leaves only that one.
        check(after, "20260120");
        filter(EntranceListFrame.ALL, 0);
        assertEquals(Arrays.asList("01-20-2026  10:00", "02-05-2026  10:00"), Gui.column(entrances.getModel(), 2));
        check(before, "20260120");
        filter(EntranceListFrame.ALL, 0);
        assertEquals(Arrays.asList("01-20-2026  10:00"), Gui.column(entrances.getModel(), 2));
        // After the window is closed, the menu opens it again, reached through the static
        // instance.
        Gui.click(frame, "Close the window");
        assertFalse(frame.isShowing());
        Gui.menu("Entrances", "Entrances");
        assertTrue(EntranceListFrame.instance.isShowing());
    }

    @Test
    public void calendarPopupAndArrowKeysSetTheDate() throws Exception {
        DatePickerField after = Gui.get(frame, "startAfterFilter");
        // The picker starts on the last day of a month.
        check(after, "20260131");
        JTextField field = Gui.get(after, "dateField");
        CalendarPanel calendar = Gui.get(after, "calendarPanel");
        JPopupMenu popup = Gui.get(after, "popup");
        Gui.click(frame, "...");
        assertTrue(popup.isVisible());
        // Next month, next year, previous year and two previous months add up to one month back.
        // The labels confirm December of the previous year.
        for (String step : new String[] {"nextMonthButton", "nextYearButton", "prevYearButton", "prevMonthButton",
                "prevMonthButton"}) {
            AbstractButton b = Gui.get(calendar, step);
            Gui.onEdt(b::doClick);
        }
        assertEquals("December", ((JTextField) Gui.get(calendar, "monthLabel")).getText());
        assertEquals("2025", ((JTextField) Gui.get(calendar, "yearLabel")).getText());
        JTextField[][] cells = Gui.get(calendar, "dayCells");
        // The first cell showing "15" is taken as the day to click.
        JTextField day15 = Arrays.stream(cells).flatMap(Arrays::stream)
                .filter(c -> "15".equals(c.getText())).findFirst().get();
        // A raw MOUSE_CLICKED event is dispatched so that the cell's click listener runs. The
        // popup then closes and the field shows the MM-dd-yyyy form set in the settings file.
        Gui.onEdt(() -> day15.dispatchEvent(new MouseEvent(day15, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
        assertFalse(popup.isVisible());
        assertEquals("12-15-2025", field.getText());
        assertEquals("20251215", after.getHandler().getIsoText());

        // The arrow keys change the date part under the caret. Day +1 gives 16. Month +1 rolls
        // December into January of the next year. Year -1 (caret in the year part) brings it back,
        // giving the asserted text.
        Gui.onEdt(() -> {
            field.setCaretPosition(4);
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
            field.setCaretPosition(1);
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
            field.setCaretPosition(8);
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
        });
        assertEquals("01-16-2025", field.getText());

        Gui.click(frame, "...");
        // Today sets the field to the current date in the same format.
        Gui.click(calendar, "Today");
        assertEquals(new SimpleDateFormat("MM-dd-yyyy").format(new Date()), field.getText());
    }

    @Test
    public void addEditAndRemoveEntrances() throws Exception {
        Gui.click(frame, "Add a new entrance");
        InputDialog dialog = Gui.window(InputDialog.class);
        // A blank form is refused on its supplier first.
        Gui.click(dialog, "Save");
        assertEquals("Supplier is mandatory !", Gui.ok());
        DatePickerField date = Gui.get(dialog, "dateTimePicker");
        JTextField hour = Gui.get(dialog, "hourField");
        JTextArea comment = Gui.get(dialog, "commentArea");
        JComboBox<?> supplier = Gui.get(dialog, "supplierCombo");
        // All fields are filled in one event-thread task before Save.
        Gui.onEdt(() -> {
            supplier.setSelectedIndex(1);
            date.getHandler().setFromText("20260301");
            hour.setText("09:15");
            comment.setText("first");
        });
        Gui.click(dialog, "Save");
        assertFalse(dialog.isShowing());
        // After a new entrance is saved, the frame switches to the item tab.
        assertEquals(1, tabs.getSelectedIndex());
        // Rows are matched on the stored values: the compact date and the time as typed.
        assertEquals(1, Gui.count("SELECT COUNT(*) FROM input WHERE start_date = ? AND start_time = ? AND comment = ?",
                "20260301", "09:15", "first"));

        // The closed entrance is shown only under the ALL status.
        filter(EntranceListFrame.ALL, 0);
        selectEntrance("01-20-2026");
        Gui.click(frame, "Modify the selected entrance");
        InputDialog closed = Gui.window(InputDialog.class);
        assertEquals("01-20-2026  10:00", ((JTextField) Gui.get(closed, "startDateField")).getText());
        // For a closed entrance, the start shows as fixed text and the hour field is hidden. Only
        // the comment is edited here.
        assertFalse(((JTextField) Gui.get(closed, "hourField")).isVisible());
        JTextArea closedComment = Gui.get(closed, "commentArea");
        Gui.onEdt(() -> closedComment.setText("checked"));
        Gui.click(closed, "Save");
        assertEquals(1, Gui.count("SELECT COUNT(*) FROM input WHERE start_date = ? AND start_time = ? AND comment = ?",
                "20260120", "10:00", "checked"));

        selectEntrance("01-20-2026");
        Gui.click(frame, "Remove the selected entrance");
        // A closed entrance cannot be removed at all, and no question is asked.
        assertEquals("You are not allowed to remove a closed entrance !", Gui.ok());
        selectEntrance("01-10-2026");
        Gui.click(frame, "Remove the selected entrance");
        // Closing the question box counts as no, so the row stays.
        Gui.answer(JOptionPane.CLOSED_OPTION);
        assertEquals(1, Gui.count("SELECT COUNT(*) FROM input WHERE start_date = ?", "20260110"));
        // The same row is still selected, so the button asks again.
        Gui.click(frame, "Remove the selected entrance");
        assertEquals("Do you really want to remove this entrance ?", Gui.answer(JOptionPane.YES_OPTION));
        assertEquals(Arrays.asList("01-20-2026  10:00"), Gui.column(entrances.getModel(), 2));
        assertEquals(0, Gui.count("SELECT COUNT(*) FROM input WHERE start_date = ?", "20260110"));
    }

    @Test
    public void itemsAreTypedByUnitAndAProductComesOnce() throws Exception {
        // The tab opens on an Alpha entrance without the test selecting a row.
        Gui.click(frame, "Display products of selected entrance");
        assertEquals(1, tabs.getSelectedIndex());
        assertEquals("Alpha", ((JTextField) Gui.get(frame, "productSupplierField")).getText());
        Gui.click(frame, "Add a new product and its quantity");
        InputItemDialog dialog = Gui.window(InputItemDialog.class);
        Gui.click(dialog, "Save");
        assertEquals("The product is mandatory !", Gui.ok());
        Gui.click(dialog, "Cancel");

        // The diode is counted in units, so 3.5 is refused. The dialog stays open for the
        // corrected quantity.
        addItem("diode t01D", "3.5");
        assertEquals("Quantity must be a number !", Gui.ok());
        InputItemDialog diode = Gui.window(InputItemDialog.class);
        assertEquals("units", ((JLabel) Gui.get(diode, "unitLabel")).getText());
        JTextField qty = Gui.get(diode, "quantityField");
        Gui.onEdt(() -> qty.setText("3"));
        Gui.click(diode, "Save");
        addItem("sugar", "2.5");
        assertEquals(Arrays.asList("diode t01D", "sugar"), Gui.column(items.getModel(), 0));
        // Quantities are shown with their unit in parentheses. The kg value keeps its decimals.
        assertEquals(Arrays.asList("3 (units)", "2.5 (kg)"), Gui.column(items.getModel(), 1));

        addItem("sugar", "1");
        // A product already in the entrance is refused. The open dialog is then cancelled.
        assertEquals("This product already exists in this entrance !", Gui.ok());
        Gui.click(Gui.window(InputItemDialog.class), "Cancel");

        Gui.onEdt(() -> items.setRowSelectionInterval(1, 1));
        Gui.click(frame, "Modify the selected product or its quantity");
        InputItemDialog edit = Gui.window(InputItemDialog.class);
        JTextField editQty = Gui.get(edit, "quantityField");
        // The edit dialog shows the stored 2.5. Saving "4" for a kg product displays as "4.0".
        assertEquals("2.5", editQty.getText());
        Gui.onEdt(() -> editQty.setText("4"));
        Gui.click(edit, "Save");
        assertEquals(Arrays.asList("3 (units)", "4.0 (kg)"), Gui.column(items.getModel(), 1));

        Gui.onEdt(() -> items.setRowSelectionInterval(0, 0));
        Gui.click(frame, "Remove the selected product from this entrance");
        // Dismissing the question leaves both items in place. The next click asks again and
        // removes the selected diode.
        Gui.answer(JOptionPane.CLOSED_OPTION);
        assertEquals(2, items.getRowCount());
        Gui.click(frame, "Remove the selected product from this entrance");
        assertEquals("Do you really want to remove this item ?", Gui.answer(JOptionPane.YES_OPTION));
        assertEquals(Arrays.asList("sugar"), Gui.column(items.getModel(), 0));
    }

    @Test
    public void closingRaisesStocksAndLocksTheEntrance() throws Exception {
        // The product list is opened first to check that its stock column refreshes after the
        // close.
        Gui.menu("Products", "Product list");
        ProductSearchPanel products = ProductListFrame.instance.getProductTable();
        selectEntrance("02-05-2026");
        // The Beta entrance has no items, so closing it is refused.
        Gui.click(frame, "Close and lock the selected entrance");
        assertEquals("An entrance without items cannot be closed !", Gui.ok());

        selectEntrance("01-10-2026");
        Gui.click(frame, "Display products of selected entrance");
        addItem("sugar", "2.5");
        addItem("diode t01D", "3");
        Gui.click(frame, "Close and lock this entrance");
        CloseEntranceDialog dialog = Gui.window(CloseEntranceDialog.class);
        // The close dialog's start picker is preset from the entrance.
        assertEquals("20260110", ((DatePickerField) Gui.get(dialog, "startDatePicker")).getHandler().getIsoText());
        DatePickerField end = Gui.get(dialog, "endDatePicker");
        JTextField endTime = Gui.get(dialog, "endTimeField");
        Gui.onEdt(() -> {
            // An end day one day before the start is refused. Two days after the start is then
            // accepted.
            end.getHandler().setFromText("20260109");
            endTime.setText("11:00");
        });
        Gui.click(dialog, "Close this entrance");
        assertEquals("Starting date cannot be later than closing date !", Gui.ok());
        Gui.onEdt(() -> end.getHandler().setFromText("20260112"));
        Gui.click(dialog, "Close this entrance");
        assertFalse(dialog.isShowing());

        assertEquals(1, Gui.count("SELECT closed FROM input WHERE start_date = ? AND end_date = ? AND end_time = ?",
                "20260110", "20260112", "11:00"));
        // Closing adds the item quantities to stock. Sugar goes from 27.5 to 27.5 + 2.5 = 30.0,
        // and the diode from 10 to 10 + 3 = 13.
        assertEquals(30.0, (Double) Gui.value("SELECT qty FROM products WHERE prod_name = ?", "sugar"), 0);
        assertEquals(13.0, (Double) Gui.value("SELECT qty FROM products WHERE prod_name = ?", "diode t01D"), 0);
        assertEquals("<CLOSED>", entrances.getValueAt(entrances.getSelectedRow(), 0));
        assertEquals("This entrance is closed", ((JLabel) Gui.get(frame, "statusMessageLabel")).getText());
        int sugar = Gui.column(products.getModel(), 1).indexOf("sugar");
        // Column 5 of the open product list shows the new stock with its unit.
        assertEquals("30.0 (kg)", products.getModel().getValueAt(sugar, 5));
    }
}
