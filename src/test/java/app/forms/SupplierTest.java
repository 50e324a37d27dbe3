/*
 * Tests the supplier list window against a fresh database, driving it through the shared Gui
 * helper. Before each test, openList seeds four suppliers, opens the list from the menu and
 * fetches the table and its model by field name. addSupplier and addEntrance insert rows directly
 * with SQL, so tests build state without going through dialogs. selectSupplier and selected
 * translate between supplier names and table rows through model column 0, which holds the name.
 */
package app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import app.db.QueryTableModel;

/** Jobs 15 to 18: the supplier list, adding, editing and deleting a supplier, its opened entrances. */
public class SupplierTest {

    private SupplierListFrame frame;
    private JTable table;
    private QueryTableModel model;

    /**
     * Only the name varies; every other column gets an empty string.
     */
    static void addSupplier(String name) throws Exception {
        Gui.update("INSERT INTO suppliers (supplier_name, supplier_code, phone, mobile, email, address1, address2)"
                + " VALUES (?, '', '', '', '', '', '')", name);
    }

    /**
     * The INSERT ... SELECT finds the supplier id by name, so an unknown name inserts nothing
     * rather than failing.
     */
    static void addEntrance(String supplier, int closed, String startDate) throws Exception {
        Gui.update("INSERT INTO input (id_supplier, closed, start_date, start_time, end_date, end_time, comment)"
                + " SELECT id, ?, ?, '10:00', '', '', '' FROM suppliers WHERE supplier_name = ?",
                closed, startDate, supplier);
    }

    @Before
    public void openList() throws Exception {
        // A new database per test keeps seeded rows and deletions from leaking into other tests.
        Gui.startOnNewDatabase();
        for (String name : new String[] {"Alpha", "Beta", "Delta", "Gamma"}) addSupplier(name);
        Gui.menu("Entrances", "Suppliers");
        // The static instance is read only after the menu has opened the window.
        frame = SupplierListFrame.instance;
        table = Gui.get(frame, "supplierTable");
        model = Gui.get(frame, "tableModel");
        assertTrue(frame.isShowing());
    }

    private void selectSupplier(String name) throws Exception {
        // The name must be present, because indexOf returns -1 for a missing one.
        int row = Gui.column(model, 0).indexOf(name);
        // Selection is changed on the event dispatch thread, as Swing requires.
        Gui.onEdt(() -> table.setRowSelectionInterval(row, row));
    }

    private String selected() {
        // The view row is used directly as a model row, so this assumes the table is not sorted.
        return String.valueOf(model.getValueAt(table.getSelectedRow(), 0));
    }

    @Test
    public void nameFilterKeepsTheSelection() throws Exception {
        assertEquals(Arrays.asList("Alpha", "Beta", "Delta", "Gamma"), Gui.column(model, 0));
        selectSupplier("Delta");
        JTextField search = Gui.get(frame, "searchField");
        // "ta" is a substring of Beta and Delta but not of Alpha or Gamma, giving the two rows
        // checked below.
        Gui.onEdt(() -> search.setText("ta"));
        Gui.click(frame, "Filter the suppliers by criteria");
        assertEquals(Arrays.asList("Beta", "Delta"), Gui.column(model, 0));
        assertEquals("Delta", selected());
    }

    @Test
    public void addAndEditRefuseBlankOrDuplicateNamesAndRefreshTheEntranceList() throws Exception {
        // The entrance list is opened first so that its supplier combo can be checked for a
        // refresh after each save.
        Gui.menu("Entrances", "Entrances");
        JComboBox<?> combo = Gui.get(EntranceListFrame.instance, "supplierCombo");
        Gui.click(frame, "Add a new supplier");
        SupplierDialog dialog = Gui.window(SupplierDialog.class);
        Gui.click(dialog, "Save");
        assertEquals("Supplier name is mandatory !", Gui.ok());
        JTextField name = Gui.get(dialog, "supplierNameField");
        Gui.onEdt(() -> name.setText("Omega"));
        Gui.click(dialog, "Save");
        assertFalse(dialog.isShowing());
        assertEquals("Omega", selected());
        // Omega sorts after the four seeded names, so finding it at index 5 implies one combo
        // entry ahead of the names.
        assertEquals("Omega", combo.getItemAt(5));

        Gui.click(frame, "Add a new supplier");
        SupplierDialog second = Gui.window(SupplierDialog.class);
        JTextField secondName = Gui.get(second, "supplierNameField");
        // The lowercase name shows that the duplicate check ignores case.
        Gui.onEdt(() -> secondName.setText("omega"));
        Gui.click(second, "Save");
        assertEquals("There already exists a supplier with this name !", Gui.ok());
        Gui.click(second, "Cancel");
        // Five rows means the four seeded suppliers plus Omega, with nothing added by the
        // cancelled dialog.
        assertEquals(5, model.getRowCount());

        // Omega is still selected, so the edit dialog opens on it.
        Gui.click(frame, "Modify the selected supplier");
        SupplierDialog edit = Gui.window(SupplierDialog.class);
        JTextField editName = Gui.get(edit, "supplierNameField");
        assertEquals("Omega", editName.getText());
        Gui.onEdt(() -> editName.setText("Omega Ltd"));
        Gui.click(edit, "Save");
        assertEquals("Omega Ltd", selected());
        assertEquals("Omega Ltd", combo.getItemAt(5));
    }

    @Test
    public void deleteRefusesSuppliersWithEntrances() throws Exception {
        addEntrance("Beta", 0, "20260110");
        selectSupplier("Beta");
        Gui.click(frame, "Remove the selected supplier");
        assertTrue(Gui.ok().endsWith("there exist entrances related to this supplier !"));
        // Renaming the entrance table makes the entrance check fail, and the database error text
        // is expected in the message.
        Gui.update("ALTER TABLE input RENAME TO kept");
        selectSupplier("Delta");
        Gui.click(frame, "Remove the selected supplier");
        assertTrue(Gui.ok().contains("no such table"));
        // With the table restored and Delta still selected, the delete reaches the confirmation
        // prompt, and answering yes removes it.
        Gui.update("ALTER TABLE kept RENAME TO input");
        Gui.click(frame, "Remove the selected supplier");
        assertEquals("Do you really want to remove this supplier ?", Gui.answer(JOptionPane.YES_OPTION));
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), Gui.column(model, 0));
    }

    @Test
    public void openedEntrancesButtonFiltersOnTheSupplier() throws Exception {
        // Of these three entrances, only Beta's entrance with closed set to 0 should appear under
        // the opened filter.
        addEntrance("Beta", 0, "20260110");
        addEntrance("Beta", 1, "20260111");
        addEntrance("Delta", 0, "20260112");
        selectSupplier("Beta");
        Gui.click(frame, "Display the list of opened entrances for selected supplier");
        EntranceListFrame entrances = EntranceListFrame.instance;
        assertTrue(entrances.isShowing());
        assertEquals("Beta", ((JComboBox<?>) Gui.get(entrances, "supplierCombo")).getSelectedItem());
        assertEquals(EntranceListFrame.STATUS_OPENED, ((JComboBox<?>) Gui.get(entrances, "statusCombo")).getSelectedIndex());
        JTable list = Gui.get(entrances, "entrancesTable");
        assertEquals(Arrays.asList("<OPENED>"), Gui.column(list.getModel(), 0));
        assertEquals(Arrays.asList("Beta"), Gui.column(list.getModel(), 1));
    }
}
