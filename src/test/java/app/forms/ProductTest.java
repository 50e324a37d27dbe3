/*
 * Exercises the product list window on a new database seeded with 16 products. It covers filtering
 * by category and name, the add dialog's validation messages, how the edit dialog locks stock and
 * unit once a product has entrance items, and the refusal to delete. Before each test, openList
 * stores the frame and its search panel in fields. The cell and selectProduct helpers find rows by
 * product name in column 1. Some tests insert rows into input and input_details with SQL to create
 * the state that the dialogs react to.
 */
package app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/** Jobs 11 to 14: the product list and its filter, adding, editing and deleting a product. */
public class ProductTest {

    /**
     * Set by openList before each test.
     */
    private ProductListFrame list;
    private ProductSearchPanel panel;

    @Before
    public void openList() throws Exception {
        Gui.startOnNewDatabase();
        Gui.menu("Products", "Product list");
        list = ProductListFrame.instance;
        panel = list.getProductTable();
        assertTrue(list.isShowing());
    }

    /**
     * String.valueOf lets numeric and text cells be compared as strings.
     */
    private String cell(String product, int col) {
        int row = Gui.column(panel.getModel(), 1).indexOf(product);
        return String.valueOf(panel.getModel().getValueAt(row, col));
    }

    private void selectProduct(String product) throws Exception {
        int row = Gui.column(panel.getModel(), 1).indexOf(product);
        // Selecting the row on the event thread is what the Modify and Remove buttons then act on.
        Gui.onEdt(() -> panel.getTable().setRowSelectionInterval(row, row));
    }

    @Test
    public void listShowsStocksWithUnitsAndFiltersByCategoryAndName() throws Exception {
        assertEquals(16, panel.getModel().getRowCount());
        // Columns 4 and 5 both show a quantity followed by its unit in parentheses.
        assertEquals("27.5 (kg)", cell("sugar", 4));
        assertEquals("10 (units)", cell("diode t01D", 5));
        CategoryTest.pick(list, "Choose category", "food");
        assertEquals("/ food", ((JTextField) Gui.get(panel, "categoryField")).getText());
        // The filter is applied only when this button is pressed, not when the category is picked.
        Gui.click(list, "Filter the products by criteria");
        // The food category narrows 16 rows to 6, and the name text "s" then narrows them to 4, so
        // both criteria apply together.
        assertEquals(6, panel.getModel().getRowCount());
        JTextField product = Gui.get(panel, "productField");
        Gui.onEdt(() -> product.setText("s"));
        Gui.click(list, "Filter the products by criteria");
        assertEquals(4, panel.getModel().getRowCount());
    }

    @Test
    public void addRefusesMissingOrWrongFieldsThenSaves() throws Exception {
        Gui.click(list, "Add a new product");
        ProductDialog dialog = Gui.window(ProductDialog.class);
        JTextField name = Gui.get(dialog, "nameField");
        JTextField stock = Gui.get(dialog, "stockField");
        JComboBox<?> unit = Gui.get(dialog, "unitCombo");
        // Save checks its fields in a fixed order: category, name, duplicate name, quantity
        // present, then quantity numeric. Each step fixes only the reported problem, so the next
        // message appears.
        Gui.click(dialog, "Save");
        assertEquals("Any product must belong to a category !", Gui.ok());
        CategoryTest.pick(dialog, "Choose category", "food");
        assertEquals("food", ((JTextField) Gui.get(dialog, "categoryField")).getText());
        Gui.click(dialog, "Save");
        assertEquals("Product name is mandatory !", Gui.ok());
        Gui.onEdt(() -> name.setText("Salt"));
        // "Salt" is refused although the seeded product is "salt", so the duplicate check ignores
        // case.
        Gui.click(dialog, "Save");
        assertEquals("There already exists a product with this name !", Gui.ok());
        Gui.onEdt(() -> name.setText("pepper"));
        Gui.click(dialog, "Save");
        assertEquals("Quantity is mandatory !", Gui.ok());
        // With the unit at index 0, "2.5" is refused as not a number, matching parseValue refusing
        // fractions for unit 0. Switching to index 1 lets 1.5 pass.
        Gui.onEdt(() -> stock.setText("2.5"));
        Gui.click(dialog, "Save");
        assertEquals("Quantity must be a number !", Gui.ok());
        Gui.onEdt(() -> unit.setSelectedIndex(1));
        Gui.onEdt(() -> stock.setText("1.5"));
        Gui.click(dialog, "Save");
        assertFalse(dialog.isShowing());
        assertEquals(1.5, (Double) Gui.value("SELECT qty FROM products WHERE prod_name = ?", "pepper"), 0);
        // The stored unit index matches the combo index that was chosen.
        assertEquals(1, Gui.count("SELECT idxUM FROM products WHERE prod_name = ?", "pepper"));
        // After saving, the new product is the selected row.
        assertEquals("pepper", panel.getModel().getValueAt(panel.getTable().getSelectedRow(), 1));
        // Unit index 1 is shown as kg.
        assertEquals("1.5 (kg)", cell("pepper", 4));
    }

    @Test
    public void editKeepsUnitAndStockOnceTheProductHasEntranceItems() throws Exception {
        // The inserted rows give salt an entrance item, while sugar and the diode keep none.
        Gui.update("INSERT INTO input (id_supplier, closed, start_date, start_time, end_date, end_time, comment)"
                + " VALUES (1, 0, ?, '', '', '', '')", "20260101");
        Gui.update("INSERT INTO input_details (id_input, id_prod, qty) SELECT 1, id, 2 FROM products WHERE prod_name = ?",
                "salt");
        selectProduct("sugar");
        Gui.click(list, "Modify the selected product");
        ProductDialog dialog = Gui.window(ProductDialog.class);
        JTextField stock = Gui.get(dialog, "stockField");
        JComboBox<?> unit = Gui.get(dialog, "unitCombo");
        // Sugar has no entrance items, so its stock stays editable and its unit choice stays
        // visible.
        assertTrue(stock.isEditable() && unit.isVisible());
        assertEquals("27.5", stock.getText());
        assertEquals(1, unit.getSelectedIndex());
        Gui.click(dialog, "Cancel");

        // A product in units gets the whole-number filter on its stock
        selectProduct("diode t01D");
        Gui.click(list, "Modify the selected product");
        dialog = Gui.window(ProductDialog.class);
        JTextField units = Gui.get(dialog, "stockField");
        assertEquals("10", units.getText());
        // The letter 'x' goes straight to the listeners; it must be consumed and leave "10"
        // unchanged.
        KeyEvent typed = new KeyEvent(units, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x');
        Gui.onEdt(() -> {
            for (KeyListener l : units.getKeyListeners()) {
                l.keyTyped(typed);
            }
        });
        assertTrue(typed.isConsumed());
        assertEquals("10", units.getText());
        Gui.click(dialog, "Cancel");

        selectProduct("salt");
        Gui.click(list, "Modify the selected product");
        dialog = Gui.window(ProductDialog.class);
        JTextField fixedStock = Gui.get(dialog, "stockField");
        // Salt has an entrance item, so its stock is read-only text that includes its unit, and
        // the unit choice is hidden.
        assertFalse(fixedStock.isEditable());
        assertFalse(((JComboBox<?>) Gui.get(dialog, "unitCombo")).isVisible());
        assertEquals("10.5 (kg)", fixedStock.getText());
        JTextField name = Gui.get(dialog, "nameField");
        Gui.onEdt(() -> name.setText("sea salt"));
        Gui.click(dialog, "Save");
        assertFalse(dialog.isShowing());
        // Renaming the product leaves qty_init at 10.5.
        assertEquals(10.5, (Double) Gui.value("SELECT qty_init FROM products WHERE prod_name = ?", "sea salt"), 0);
        assertEquals("10.5 (kg)", cell("sea salt", 5));
    }

    @Test
    public void deleteRefusesProductsWithEntranceItems() throws Exception {
        // An input_details row alone, with no matching input row, is enough to block deletion.
        Gui.update("INSERT INTO input_details (id_input, id_prod, qty) SELECT 1, id, 2 FROM products WHERE prod_name = ?",
                "salt");
        selectProduct("salt");
        Gui.click(list, "Remove the selected product");
        assertTrue(Gui.ok().startsWith("This product cannot be removed because"));
        // With the table renamed, the usage check cannot run, and sugar is still refused, so a
        // failing check also blocks removal.
        Gui.update("ALTER TABLE input_details RENAME TO kept");
        selectProduct("sugar");
        Gui.click(list, "Remove the selected product");
        assertTrue(Gui.ok().startsWith("This product cannot be removed because"));
        // Sugar stays selected after the table is restored, so this Remove reaches the
        // confirmation.
        Gui.update("ALTER TABLE kept RENAME TO input_details");
        Gui.click(list, "Remove the selected product");
        assertEquals("Do you really want to remove this product ?", Gui.answer(JOptionPane.YES_OPTION));
        // Answering yes removes one of the 16 rows, leaving 15.
        assertEquals(15, panel.getModel().getRowCount());
        assertEquals(0, Gui.count("SELECT COUNT(*) FROM products WHERE prod_name = ?", "sugar"));
    }
}
