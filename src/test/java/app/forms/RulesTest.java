/*
 * Tests the helpers that the window tests rely on, mostly without opening menus. It covers
 * TextFieldBinder formatting and parsing by unit index and decimal separator, DateUtils month and
 * year steps and date display, CategoryTree indexing over a seeded database, reading and rewriting
 * the settings file, and how InventoryDatabase closes and deletes an entrance.
 * AppConstants.decimalComma is a static flag shared by all tests, so the @After hook resets it.
 */
package app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Test;

import app.db.CategoryTree;
import app.db.InventoryDatabase;

/** The rules the jobs rest on: values, dates, the category tree, settings and stock updates. */
public class RulesTest {

    /**
     * The flag is static, so without this reset a comma set here would leak into later tests in
     * the same JVM.
     */
    @After
    public void restoreSeparator() {
        AppConstants.decimalComma = false;
    }

    @Test
    public void valuesAreFormattedAndParsedByUnitAndSeparator() {
        TextFieldBinder binder = new TextFieldBinder();
        // Unit indexes 0 and 2 show whole numbers, truncating "12.50" to 12 and ".5" to 0. Unit 1
        // keeps decimals, and unit 8 gives an empty string.
        assertEquals("12", binder.formatValue(0, "12.50"));
        assertEquals("0", binder.formatValue(2, ".5"));
        assertEquals("3.75", binder.formatValue(1, "3.75"));
        assertEquals("", binder.formatValue(8, "3.75"));
        assertEquals(12.0, binder.parseValue("12", 0), 0);
        // Unit 0 refuses a fraction with null instead of rounding it.
        assertNull(binder.parseValue("12.5", 0));
        assertEquals(0.25, binder.parseValue(".25", 1), 0);
        // With the dot separator, a comma value is refused, and empty text also gives null.
        assertNull(binder.parseValue("3,75", 1));
        assertNull(binder.parseValue("", 1));
        AppConstants.decimalComma = true;
        // In comma mode, output uses a comma and input accepts one, including a leading ",25" for
        // unit 3.
        assertEquals("3,75", binder.formatValue(1, "3.75"));
        assertEquals("12", binder.formatValue(0, "12.0"));
        assertEquals(3.75, binder.parseValue("3,75", 1), 0);
        assertEquals(0.25, binder.parseValue(",25", 3), 0);
    }

    @Test
    public void monthAndYearStepsKeepTheDayInsideTheMonth() {
        // Months are zero-based. 31 January 2026 plus one month is clamped to 28 February.
        GregorianCalendar day = new GregorianCalendar(2026, 0, 31);
        DateUtils.addMonths(day, 1);
        assertEquals(new GregorianCalendar(2026, 1, 28), day);
        // In the leap year 2024, the result is 29 February, and one year later it is clamped to 28
        // February 2025.
        day = new GregorianCalendar(2024, 0, 31);
        DateUtils.addMonths(day, 1);
        assertEquals(new GregorianCalendar(2024, 1, 29), day);
        DateUtils.addYears(day, 1);
        assertEquals(new GregorianCalendar(2025, 1, 28), day);
        // 31 March 2026 minus 13 months is February 2025, clamped to day 28.
        day = new GregorianCalendar(2026, 2, 31);
        DateUtils.addMonths(day, -13);
        assertEquals(new GregorianCalendar(2025, 1, 28), day);
        // 2100 is divisible by 100 but not by 400, so it is not a leap year.
        assertEquals(28, DateUtils.getDaysInMonth(new GregorianCalendar(2100, 1, 1)));
        // Under the default MM-dd-yyyy format, "20260110" shows as 01-10-2026. The time "10:00" is
        // appended after two spaces, but "10" is left out.
        assertEquals("01-10-2026  10:00", DateUtils.formatDate("20260110", "10:00"));
        assertEquals("01-10-2026", DateUtils.formatDate("20260110", "10"));
        assertEquals("", DateUtils.formatDate("", ""));
    }

    @Test
    public void categoryTreeIndexesDepthFirstAndWalksSubtrees() throws Exception {
        Gui.startOnNewDatabase();
        // A category whose parent id 999 does not exist.
        Gui.update("INSERT INTO cat (cat_name, level, id_parent) VALUES (?, 1, 999)", "zz orphan");
        CategoryTree tree = AppContext.treeModel;
        assertTrue(tree.load());
        // 12 seeded categories plus the orphan. Index 0 is the root, and the orphan is placed
        // last, at index 13.
        assertEquals(13, tree.getNodeCount());
        assertEquals("cosmetics", tree.getNameAt(1));
        assertEquals("zz orphan", tree.getNameAt(13));
        int electronics = tree.getIndexById(4);
        assertEquals(2, electronics);
        // The list starts with electronics' own id and follows depth-first order.
        assertEquals("4,5,7,10,8,11,9,6", tree.getDescendantIds(electronics));
        assertEquals("/ electronics / electronic components / diodes", tree.getPathName(tree.getIndexById(8)));
        assertEquals(4, tree.getParentIdAt(tree.getIndexById(7)));
        // The root at index 0 has id -1, path "/" and no descendant ids. An unknown id gives index
        // -1.
        assertEquals(-1, tree.getIdAt(0));
        assertEquals("/", tree.getPathName(0));
        assertEquals("", tree.getDescendantIds(0));
        assertEquals(-1, tree.getIndexById(999));

        // Points the settings at a folder that does not exist, so the new tree finds no database.
        AppConstants.databaseFolder = Gui.folder(new File(Gui.folder(Gui.newDatabase()), "gone"));
        tree = new CategoryTree();
        // load still returns true while reporting the missing database in its message and in the
        // status field.
        assertTrue(tree.load());
        assertEquals(0, tree.getNodeCount());
        assertEquals("Database not found", tree.getErrorMessage());
        // The root's id -1 maps back to index 0 even when the tree is empty.
        assertEquals(0, tree.getIndexById(-1));
        assertEquals("  <Database is missing>", AppContext.statusField.getText());
    }

    @Test
    public void settingsAreReadAndMissingKeysRewritten() throws Exception {
        String folder = Gui.folder(Gui.newDatabase());
        String nl = AppConstants.lineSeparator;
        // All three keys are present, with spaces around one "=", so the file is read as it is and
        // left unchanged.
        Gui.startWithIni("DatabaseFolder=" + folder + "\nDateFormat = dd/MM/yyyy\nDecimalSeparator=,");
        assertTrue(AppConstants.decimalComma);
        assertEquals("dd/MM/yyyy", AppConstants.dateFormat);
        assertEquals("DatabaseFolder=" + folder + "\nDateFormat = dd/MM/yyyy\nDecimalSeparator=,", Gui.readIni());
        assertEquals(12, AppContext.treeModel.getNodeCount());

        // A comment line and only one key: the file is rewritten with default separator and format
        // lines first, the folder last, and the comment dropped.
        Gui.startWithIni("# settings\nDatabaseFolder=" + folder);
        assertFalse(AppConstants.decimalComma);
        assertEquals("DecimalSeparator=." + nl + "DateFormat=MM-dd-yyyy" + nl + "DatabaseFolder=" + folder, Gui.readIni());
        assertEquals("  Database path: " + folder + "inventory1.db", AppContext.statusField.getText());
    }

    @Test
    public void closeInputIsOneTransactionAndDeleteInputRemovesItems() throws Exception {
        File dir = Gui.startOnNewDatabase();
        // Creating a database in a folder that already holds one returns false.
        assertFalse(new InventoryDatabase().createDatabase(dir.getPath()));
        // Entrances 1 and 2 each get 2.5 of product 11 and 4 of product 1.
        for (int input = 1; input <= 2; input++) {
            Gui.update("INSERT INTO input (id_supplier, closed, start_date, start_time, end_date, end_time, comment)"
                    + " VALUES (1, 0, ?, '', '', '', '')", "2026010" + input);
            Gui.update("INSERT INTO input_details (id_input, id_prod, qty) VALUES (?, 11, 2.5), (?, 1, 4)", input, input);
        }
        InventoryDatabase db = new InventoryDatabase();
        // Closing entrance 1 adds its items to qty: product 11 goes from 27.5 to 30.0, and product
        // 1 reaches 14.0. qty_init stays at 27.5.
        assertTrue(db.closeInput(1, "20260101", "08:00", "20260102", "09:00"));
        assertEquals(30.0, (Double) Gui.value("SELECT qty FROM products WHERE id = 11"), 0);
        assertEquals(27.5, (Double) Gui.value("SELECT qty_init FROM products WHERE id = 11"), 0);
        assertEquals(14.0, (Double) Gui.value("SELECT qty FROM products WHERE id = 1"), 0);
        assertEquals(1, Gui.count("SELECT closed FROM input WHERE id = 1 AND end_date = ? AND end_time = ?",
                "20260102", "09:00"));

        // The trigger aborts any update of input, so closing entrance 2 fails.
        Gui.update("CREATE TRIGGER refuse BEFORE UPDATE ON input BEGIN SELECT RAISE(ABORT, 'refused'); END");
        assertFalse(db.closeInput(2, "20260102", "08:00", "20260103", "09:00"));
        assertTrue(db.getErrorMessage().contains("refused"));
        // The stock is still 30.0 after the failed close, so the stock update is undone together
        // with the failed input update.
        assertEquals(30.0, (Double) Gui.value("SELECT qty FROM products WHERE id = 11"), 0);
        assertEquals(0, Gui.count("SELECT closed FROM input WHERE id = 2"));

        // Deletion still works under the trigger, which blocks only updates. It removes entrance 2
        // and its items and leaves entrance 1's two items.
        assertTrue(db.deleteInput(2));
        assertEquals(0, Gui.count("SELECT COUNT(*) FROM input WHERE id = 2"));
        assertEquals(0, Gui.count("SELECT COUNT(*) FROM input_details WHERE id_input = 2"));
        assertEquals(2, Gui.count("SELECT COUNT(*) FROM input_details WHERE id_input = 1"));
    }
}
