/*
 * Shows goods entrances in a two-tab internal frame. The first tab filters entrances by status,
 * supplier and start-date range and lists them. The second tab shows the chosen entrance's header
 * and its product items. buildEntranceQuery turns the filters into an SQL WHERE clause, and
 * selectedEntranceId, set when the products tab is entered, ties the second tab's queries and
 * dialogs to one entrance. Tab switches drive loading: onTabChanged clears the products side on
 * tab 0 and loads it on tab 1, so several actions change tabs on purpose. One frame is kept in the
 * static instance, which showEntrances creates or refreshes and the closing listener clears.
 */
package app.forms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.db.IdTextList;
import app.db.InventoryDatabase;
import app.db.ParamMap;
import app.db.QuantityTableModel;
import app.db.SessionTableModel;
import app.db.Utils;

public class EntranceListFrame extends JInternalFrame {

    /**
     * Each of the three condition fields holds the SQL fragment last built by buildEntranceQuery
     * for its filter, or an empty string when that filter adds nothing; every call overwrites all
     * three.
     */
    private String statusCondition = "";
    private String supplierCondition = "";
    private String dateCondition = "";
    /**
     * Appended after the WHERE clause, so every entrance query lists entrances by start date and
     * then by start time.
     */
    private final String entranceOrderBy = " ORDER BY t.start_date, t.start_time;";
    /**
     * The trailing space lets buildEntranceQuery concatenate the WHERE clause directly; the join
     * on suppliers supplies the supplier name shown in the list.
     */
    private final String entranceSelect = "SELECT t.id, t.id_supplier, s.supplier_name, "
            + "t.closed, t.start_date, t.start_time, t.end_date, t.end_time "
            + "FROM input t INNER JOIN suppliers s ON s.id = t.id_supplier ";
    /**
     * Filled with String.format and one entrance id; the single row it returns is handed to the
     * edit dialog as a ParamMap.
     */
    private final String entranceByIdQuery = "SELECT id, id_supplier, closed, start_date, "
            + "start_time, end_date, end_time, comment FROM input WHERE id = %d";
    private final String productsOrderBy = " ORDER BY p.prod_name;";
    /**
     * The %d takes the entrance id; buildProductsQuery fills it and appends productsOrderBy, which
     * is why the template ends with a space.
     */
    private final String productsSelect = "SELECT d.id, p.prod_name, d.qty, p.idxUM"
            + " FROM products p INNER JOIN input_details d ON p.id = d.id_prod"
            + " WHERE d.id_input = %d ";
    /**
     * Reads one input_details row by its own id, joined with its product, so the item dialog gets
     * both the entrance id and the product name.
     */
    private final String productItemQuery = "SELECT d.id, d.id_input, d.id_prod, p.prod_name,"
            + " d.qty, p.idxUM"
            + " FROM products p INNER JOIN input_details d ON p.id = d.id_prod"
            + " WHERE d.id = %d";
    /**
     * Filled with the input_details id taken from the selected products row.
     */
    private final String deleteItemQuery = "DELETE FROM input_details WHERE id = %d";

    /**
     * Tab 0 holds the entrance list and tab 1 the products of the chosen entrance; many methods
     * compare the selected index with these two numbers.
     */
    final JTabbedPane tabbedPane = new JTabbedPane();
    // start the design of the frame:
    // 1. Entrances parameters
    private final JPanel entrancesPanel = new JPanel();
    private final JPanel filterPanel = new JPanel();
    private final JLabel statusLabel = new JLabel("Status:");
    /**
     * The order must match ALL, STATUS_OPENED and STATUS_CLOSED, because the combo's selected
     * index is compared directly with those constants.
     */
    private final String[] statusOptions = {"<All>", "<Opened>", "<Closed>"};
    private final JComboBox statusCombo
            = new JComboBox<>(statusOptions);
    /**
     * Indexes into statusOptions, not database values; the database side uses t.closed = 0 or 1.
     */
    public final static int ALL = 0;
    public final static int STATUS_OPENED = 1;
    public final static int STATUS_CLOSED = 2;
    private final JLabel supplierLabel = new JLabel("Supplier:");
    /**
     * Pairs supplier ids with the names shown in supplierCombo. It is loaded together with the
     * all-suppliers label, and combo index 0 is treated throughout as that label, never as a real
     * supplier.
     */
    private final IdTextList supplierModel = new IdTextList();
    private final JComboBox supplierCombo = new JComboBox<>();
    private final String allSuppliersLabel = "<All suppliers>";
    /**
     * Created in the constructor and set back to null by releaseFilters. buildEntranceQuery and
     * selectSupplier dereference both pickers without a check, so those methods are meant to run
     * only while the frame is open.
     */
    private DatePickerField startAfterFilter = null;
    private DatePickerField startBeforeFilter = null;
    private final JButton filterButton = new JButton();
    // 2. Entrances list
    private final SessionTableModel entrancesModel = new SessionTableModel();
    private final JTable entrancesTable = new JTable(entrancesModel);
    private final TableHelper entrancesTableHelper = new TableHelper();
    // 3. Buttons
    private final JPanel entranceButtonsPanel = new JPanel();
    private final JButton addEntranceButton = new JButton();
    private final JButton editEntranceButton = new JButton();
    private final JButton removeEntranceButton = new JButton();
    private final JButton closeButton = new JButton();
    private final JButton showProductsButton = new JButton("Product list");
    private final JButton lockButton = new JButton();
    /**
     * Id of the entrance whose products are shown. onEntranceChosen sets it, and
     * buildProductsQuery, closeEntrance and addProduct read it. It stays -1 until an entrance is
     * first chosen.
     */
    private int selectedEntranceId = -1;
    /**
     * Updated from the entrances model on selection changes and by showEntranceDetails;
     * setProductButtonsEnabled uses it to keep product editing off for closed entrances.
     */
    private boolean selectedEntranceClosed = false;

    // 2. Products Tab:
    // 2.1. Top panel with selected entry information
    private final JPanel productsPanel = new JPanel();
    private final JPanel productsHeaderPanel = new JPanel();
    private final JPanel productsFilterPanel = new JPanel();
    private final JPanel lockButtonPanel = new JPanel();
    private final JLabel statusMessageLabel = new JLabel();
    private final Color openedColor = new Color(8, 88, 8); // dark green
    private final JLabel productSupplierLabel = new JLabel("Supplier:");
    private final JTextField productSupplierField = new JTextField();
    private final JLabel startDateLabel = new JLabel("Starting date:");
    private final JTextField startDateField = new JTextField();
    private final JLabel endDateLabel = new JLabel("Closing date:");
    private final JTextField endDateField = new JTextField();
    private final JButton lockEntranceButton = new JButton();
    // 2.2. Products list
    private final QuantityTableModel productsModel
            = new QuantityTableModel();
    private final JTable productsTable = new JTable(productsModel);
    private final TableHelper productsTableHelper = new TableHelper();
    // 2.3. Buttons
    private final JPanel productButtonsPanel = new JPanel();
    private final JButton addProductButton = new JButton();
    private final JButton editProductButton = new JButton();
    private final JButton removeProductButton = new JButton();
    private final JButton closeProductsButton = new JButton();

    /* Form manipulation */
    static EntranceListFrame instance = null;
    // returns the single instance of the frame, or null if it is not opened

    public static EntranceListFrame getInstance() {
        // Null before the first showEntrances call and again after the closing listener clears the
        // reference.
        return instance;
    }

    /**
     * Creates the frame on the first call. Later calls reset the filters to opened entrances of
     * the given supplier and reload. The main window's entrances command is disabled for the
     * duration, and synchronized stops two concurrent calls from building two instances.
     */
    public static synchronized void showEntrances(int supplierID) {
        if (AppContext.mainWindow != null) {
            AppContext.mainWindow.setEntrancesEnabled(false);
        }
        if (null == instance) {
            // The object is not yet instantiated
            instance = new EntranceListFrame(supplierID);
            // Placed at 30,30 on the desktop; the constructor has already loaded the list through
            // its filter button.
            AppContext.getDesktopManager().addFrameAt(instance, 30, 30);
        } else {
            // The instance already exists
            // refresh data
            instance.statusCombo.setSelectedIndex(STATUS_OPENED);
            // With status already set to opened, this also switches off both date filters, so the
            // reload below shows every opened entrance of that supplier, or of all suppliers when
            // the id is not in the list.
            instance.selectSupplier(supplierID);
            instance.reloadEntrances();
        }
        AppContext.getDesktopManager().showFrame(instance);
        if (AppContext.mainWindow != null) {
            AppContext.mainWindow.setEntrancesEnabled(true);
        }
    }

    /**
     * Keeps the current supplier selected across a reload of the supplier list. Its id is read
     * before load replaces the data, then fillSuppliers finds the same id at its new index, or
     * falls back to index 0 when that supplier is gone.
     */
    public void refreshSuppliers() {
        int selected = supplierCombo.getSelectedIndex();
        int supplierId = supplierModel.getIdAt(selected);
        supplierModel.load(AppConstants.supplierQuery,
                true, allSuppliersLabel);
        fillSuppliers(supplierId);
    }

    /**
     * If the model returns no names, the current combo model is emptied down to the all-suppliers
     * label alone. The cast holds because the combo only ever gets a DefaultComboBoxModel.
     * Otherwise a fresh model is installed and the row for selectedId is selected, with index 0
     * used when the id is missing or sits at index 0.
     */
    private void fillSuppliers(int selectedId) {
        String[] suppliers = supplierModel.getNames();
        if (null == suppliers) {
            DefaultComboBoxModel model
                    = (DefaultComboBoxModel) supplierCombo.getModel();
            model.removeAllElements();
            model.addElement(allSuppliersLabel);
        } else {
            supplierCombo.setModel(new DefaultComboBoxModel<>(suppliers));
            if (supplierCombo.getItemCount() > 0) {
                int index = supplierModel.indexOfId(selectedId);
                if (index > 0) {
                    supplierCombo.setSelectedIndex(index);
                } else {
                    supplierCombo.setSelectedIndex(0);
                }
            }
        }
    }

    /**
     * Asks each date picker to redraw its text; the null checks let this run before the
     * constructor builds the pickers or after releaseFilters drops them.
     */
    public void resetDateFilters() {
        if (startAfterFilter != null) {
            startAfterFilter.getHandler().refreshText();
        }
        if (startBeforeFilter != null) {
            startBeforeFilter.getHandler().refreshText();
        }
    }

    /**
     * Does nothing unless the products tab is showing. The previous selection is restored by row
     * position, not by item id, so after a reload the same position is selected whatever item now
     * sits there.
     */
    public void reloadProducts() {
        if (1 == tabbedPane.getSelectedIndex()) {
            int selectedRow = productsTable.getSelectedRow();
            String query = buildProductsQuery();
            productsModel.load(query);
            if (selectedRow >= 0) {
                productsTableHelper.selectRow(selectedRow, productsTable);
            }
        }
    }

    /**
     * Creates new form EntranceListFrame
     *
     * @param supplierId id of supplier selected in the filter
     */
    private EntranceListFrame(int supplierId) {
        // The flags make the frame resizable and closable but neither maximizable nor iconifiable.
        super("Entrance list and details", true, true, false, false);
        // size
        Dimension dimFull = new Dimension(740, 450);
        setSize(dimFull);
        setPreferredSize(dimFull);
        setMinimumSize(dimFull);
        // The frame may grow only up to the application's design size, and never shrinks below 740
        // by 450.
        setMaximumSize(new Dimension(AppConstants.designWidth, AppConstants.designHeight));
        setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // Shared sizes for the absolute layout of the products header. y is reused as the running
        // vertical position in both tabs and is reset to 10 before the products header is laid
        // out.
        final int width = 100;
        final int height = 20;
        final int leftMargin = 10;
        final int gap = 15;
        int y = 10;

        tabbedPane.addTab("Entrance list", entrancesPanel);
        tabbedPane.addTab("Product list", productsPanel);

        // layout entrances panel
        {
            entrancesPanel.setLayout(new BorderLayout());
            // 1. filter panel
            {
                entrancesPanel.add(filterPanel, BorderLayout.NORTH);
                Dimension dim1 = new Dimension(-1, 120);
                filterPanel.setPreferredSize(dim1);
                filterPanel.setMinimumSize(dim1);
                filterPanel.setSize(dim1);
                filterPanel.setBackground(Color.lightGray);
                final JPanel filterMainPanel = new JPanel();
                final JPanel btnPanel = new JPanel();
                filterPanel.setLayout(new BorderLayout());
                // Null layout: every child below is placed with setBounds, and later x positions
                // are derived from the bounds of the component before it.
                filterMainPanel.setLayout(null);
                filterMainPanel.setBackground(Color.lightGray);
                btnPanel.setLayout(null);
                btnPanel.setBackground(Color.lightGray);
                filterPanel.add(filterMainPanel, BorderLayout.CENTER);
                filterPanel.add(btnPanel, BorderLayout.EAST);
                // Fixed 66-pixel-wide column on the east side for the filter button; the -1 height
                // is left to BorderLayout.
                Dimension dim2 = new Dimension(66, -1);
                btnPanel.setMinimumSize(dim2);
                btnPanel.setPreferredSize(dim2);
                btnPanel.setSize(dim2);

                // status panel

                statusLabel.setBounds(leftMargin, y,
                        70, height);
                statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
                statusLabel.setFont(AppConstants.labelFont);
                filterMainPanel.add(statusLabel);
                // Opened is the default status filter, so the first load shows only entrances not
                // yet closed.
                statusCombo.setSelectedIndex(STATUS_OPENED);
                // Worked: the label spans x 10 to 80, so the combo starts at 90 and ends at 210.
                statusCombo.setBounds(statusLabel.getX() + statusLabel.getWidth()
                        + 10, y, 120, 28);
                filterMainPanel.add(statusCombo);

                // supplier panel
                supplierModel.load(AppConstants.supplierQuery,
                        true, allSuppliersLabel);
                // Must follow the load, so the supplier passed by showEntrances is selected before
                // the first query is built at the end of the constructor.
                fillSuppliers(supplierId);
                // Worked: 210 plus 30 puts this label at x 240, and the supplier combo then starts
                // at 240 + 70 + 10 = 320 with a width of 300.
                supplierLabel.setBounds(statusCombo.getX() + statusCombo.getWidth()
                        + 30, y, 70, height);
                supplierLabel.setHorizontalAlignment(SwingConstants.LEFT);
                supplierLabel.setFont(AppConstants.labelFont);
                supplierCombo.setBounds(supplierLabel.getX() + supplierLabel.getWidth()
                        + 10, y, 300, 28);
                filterMainPanel.add(supplierLabel);
                filterMainPanel.add(supplierCombo);
                // The date row starts 38 pixels lower, below the 28-pixel-high combos.
                y += 38;

                // date panels
                JPanel afterPanel = new JPanel();
                afterPanel.setLayout(null);
                afterPanel.setBackground(Color.lightGray);
                afterPanel.setBorder(BorderFactory.createTitledBorder(
                        BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                        "Starting date after:"));
                afterPanel.setBounds(10, y, 270, 64);
                filterMainPanel.add(afterPanel);
                JPanel beforePanel = new JPanel();
                beforePanel.setLayout(null);
                beforePanel.setBackground(Color.lightGray);
                beforePanel.setBorder(BorderFactory.createTitledBorder(
                        BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
                        "Starting date before:"));
                // Worked: 10 + 270 + 30 puts the second date box at x 310, on the same row and
                // with the same size as the first.
                beforePanel.setBounds(afterPanel.getX() + afterPanel.getWidth() + 30, y,
                        270, 64);
                filterMainPanel.add(beforePanel);

                // add date pickers to each panel
                startAfterFilter = new DatePickerField(afterPanel, 20, 20, true);
                // Both pickers are built inside their titled boxes at 20,20. They must exist
                // before the doClick at the end of the constructor, because buildEntranceQuery
                // reads them.
                startBeforeFilter = new DatePickerField(beforePanel, 20, 20, true);

                // Buttons panel: filter button
                btnPanel.add(filterButton);
                filterButton.setBounds(15, 10,
                        AppConstants.buttonWidth, AppConstants.buttonHeight);
                // If the icon resource cannot be found or loaded, the exception is swallowed and
                // the button just has no icon, so a missing image never stops the frame from
                // opening.
                try {
                    URL imgURL = getClass().getResource("Images/filter-22.png");
                    ImageIcon icon = new ImageIcon(imgURL);
                    filterButton.setIcon(icon);
                } catch (Exception ex) {
                    // on error, continue
                    filterButton.setIcon(null);
                }
                filterButton.setToolTipText("Filter the entrances by criteria");
                // A click runs reloadEntrances, which rebuilds the query from every filter at
                // once.
                filterButton.addActionListener(new EntranceListFrame.ReloadEntrancesAction(this));
            }
            // 2. Entrances list
            {
                entrancesTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                entrancesTableHelper.styleTable(entrancesTable);
                // Preferred widths of the first two columns only; the other columns share the rest
                // under AUTO_RESIZE_ALL_COLUMNS.
                entrancesTable.getColumnModel().getColumn(0).setPreferredWidth(60);
                entrancesTable.getColumnModel().getColumn(1).setPreferredWidth(220);
                // Selection changes enable or disable the products tab and the show-products
                // button, and show or hide the lock button.
                entrancesTable.getSelectionModel().addListSelectionListener(
                        new EntranceListFrame.EntrySelectionListener(this));
                JScrollPane scrollPane = new JScrollPane();
                scrollPane.setViewportView(entrancesTable);
                entrancesPanel.add(scrollPane, BorderLayout.CENTER);
            }
            // 3. Buttons
            {
                // set width for left button
                showProductsButton.setSize(150, 34);
                // The toolbar helper receives the six buttons in a fixed order; showProductsButton
                // got its 150 by 34 size before this call.
                CrudToolbarLayout toolbar = new CrudToolbarLayout();
                toolbar.buildToolbar(entranceButtonsPanel,
                        addEntranceButton,
                        editEntranceButton,
                        removeEntranceButton,
                        lockButton,
                        closeButton,
                        showProductsButton);
                addEntranceButton.setToolTipText("Add a new entrance");
                addEntranceButton.addActionListener(
                        new EntranceListFrame.AddEntranceAction(this));
                editEntranceButton.setToolTipText("Modify the selected entrance");
                editEntranceButton.addActionListener(
                        new EntranceListFrame.EditEntranceAction(this));
                removeEntranceButton.setToolTipText("Remove the selected entrance");
                removeEntranceButton.addActionListener(
                        new EntranceListFrame.RemoveEntranceAction(this));
                lockButton.setToolTipText("Close and lock the selected entrance");
                // Same icon fallback as the filter button: on failure the button keeps working
                // without an image.
                try {
                    URL imgURL = getClass().getResource("Images/lock-22.png");
                    ImageIcon icon = new ImageIcon(imgURL);
                    lockButton.setIcon(icon);
                } catch (Exception ex) {
                    // on error, continue
                    lockButton.setIcon(null);
                }
                // Locking from the list tab goes through the products tab first, so
                // selectedEntranceId matches the selected row.
                lockButton.addActionListener(
                        new EntranceListFrame.LockSelectedEntranceAction(this));
                closeButton.setToolTipText("Close the window");
                closeButton.addActionListener(
                        new EntranceListFrame.CloseAction(this));
                showProductsButton.setToolTipText(
                        "Display products of selected entrance");
                showProductsButton.addActionListener(
                        new EntranceListFrame.ShowProductsTabAction(this));
                // The listener releases the date pickers and clears the static instance when the
                // frame goes away.
                addInternalFrameListener(
                        new EntranceListFrame.FrameClosingListener(this));
                entrancesPanel.add(entranceButtonsPanel, BorderLayout.SOUTH);
            }
        }
        // layout products panel
        {
            productsPanel.setLayout(new BorderLayout());
            // 1. Top panel
            {
                productsPanel.add(productsHeaderPanel, BorderLayout.NORTH);
                // The 125-pixel height holds three rows: the status line at y 10, the supplier at
                // 40 and the dates at 80.
                Dimension dim = new Dimension(-1, 125);
                productsHeaderPanel.setPreferredSize(dim);
                productsHeaderPanel.setMinimumSize(dim);
                productsHeaderPanel.setSize(dim);
                productsHeaderPanel.setBackground(Color.lightGray);
                productsHeaderPanel.setLayout(new BorderLayout());
                productsFilterPanel.setLayout(null);
                productsFilterPanel.setBackground(Color.lightGray);
                lockButtonPanel.setLayout(null);
                lockButtonPanel.setBackground(Color.lightGray);
                productsHeaderPanel.add(productsFilterPanel,
                        BorderLayout.CENTER);
                productsHeaderPanel.add(lockButtonPanel,
                        BorderLayout.EAST);
                Dimension dim2 = new Dimension(66, -1);
                lockButtonPanel.setMinimumSize(dim2);
                lockButtonPanel.setPreferredSize(dim2);
                lockButtonPanel.setSize(dim2);
                // Reset because y was advanced while laying out the filter tab.
                y = 10;

                // status message: opened / closed
                productsFilterPanel.add(statusMessageLabel);
                statusMessageLabel.setFont(AppConstants.titleFont);
                statusMessageLabel.setBounds(leftMargin, y, 200, height);
                statusMessageLabel.setHorizontalAlignment(
                        SwingConstants.LEFT);
                y = y + 30;

                // supplier name, start date, end date
                productsFilterPanel.add(productSupplierLabel);
                productsFilterPanel.add(productSupplierField);
                productSupplierLabel.setFont(AppConstants.labelFont);
                productSupplierLabel.setBounds(leftMargin, y, width,
                        height);
                productSupplierLabel.setHorizontalAlignment(
                        SwingConstants.LEFT);
                // Worked: 15 + 100 + 10 places the supplier field at x 125; the start date field
                // below uses the same formula.
                productSupplierField.setBounds(gap
                        + productSupplierLabel.getWidth()
                        + 10, y, 300, 28);
                // The three fields only display values copied from the entrances table by
                // showEntranceDetails.
                new Utils().makeReadOnly(productSupplierField);
                y += 40;
                productsFilterPanel.add(startDateLabel);
                productsFilterPanel.add(startDateField);
                productsFilterPanel.add(endDateLabel);
                productsFilterPanel.add(endDateField);
                startDateLabel.setFont(AppConstants.labelFont);
                startDateLabel.setBounds(leftMargin, y,
                        width, height);
                startDateLabel.setHorizontalAlignment(
                        SwingConstants.LEFT);
                startDateField.setBounds(gap
                        + startDateLabel.getWidth() + 10,
                        y,
                        140,
                        28);
                new Utils().makeReadOnly(startDateField);
                endDateLabel.setFont(AppConstants.labelFont);
                // Worked: the start date field ends at 125 + 140 = 265, so the closing date label
                // sits at 305 and its field at 305 + 100 + 10 = 415.
                endDateLabel.setBounds(startDateField.getX()
                        + startDateField.getWidth() + 40, y, width,
                        height);
                endDateLabel.setHorizontalAlignment(SwingConstants.LEFT);
                endDateField.setBounds(endDateLabel.getX()
                        + endDateLabel.getWidth()
                        + 10, y, 140, 28);
                new Utils().makeReadOnly(endDateField);

                // lock button
                lockButtonPanel.add(lockEntranceButton);
                lockEntranceButton.setBounds(15, 10,
                        AppConstants.buttonWidth, AppConstants.buttonHeight);

                // Same icon fallback as the other buttons.
                try {
                    URL imgURL = getClass().getResource("Images/lock-22.png");
                    ImageIcon icon = new ImageIcon(imgURL);
                    lockEntranceButton.setIcon(icon);
                } catch (Exception ex) {
                    // on error, continue
                    lockEntranceButton.setIcon(null);
                }
                lockEntranceButton.setToolTipText("Close and lock this entrance");
                // Runs closeEntrance directly, because this button sits on the products tab, where
                // selectedEntranceId already refers to the shown entrance.
                lockEntranceButton.addActionListener(
                        new EntranceListFrame.LockEntranceAction(this));
            }
            // 2. Products list
            {
                productsTableHelper.styleTable(productsTable);
                // Only the first column gets a preferred width of 250.
                productsTable.getColumnModel().getColumn(0).setPreferredWidth(250);
                JScrollPane scrollPane = new JScrollPane();
                scrollPane.setViewportView(productsTable);
                productsPanel.add(scrollPane, BorderLayout.CENTER);
            }
            // 3. Buttons
            {
                CrudToolbarLayout toolbar = new CrudToolbarLayout();
                // Nulls are passed in the lock and show-products positions; only four buttons are
                // given for this tab.
                toolbar.buildToolbar(productButtonsPanel,
                        addProductButton,
                        editProductButton,
                        removeProductButton,
                        null,
                        closeProductsButton,
                        null);
                addProductButton.setToolTipText("Add a new product and its quantity");
                addProductButton.addActionListener(
                        new EntranceListFrame.AddProductAction(this));
                editProductButton.setToolTipText("Modify the selected product or its quantity");
                editProductButton.addActionListener(
                        new EntranceListFrame.EditProductAction(this));
                removeProductButton.setToolTipText("Remove the selected product from this entrance");
                removeProductButton.addActionListener(
                        new EntranceListFrame.RemoveProductAction(this));
                closeProductsButton.setToolTipText("Close the window");
                closeProductsButton.addActionListener(
                        new EntranceListFrame.CloseProductsAction(this));
                productsPanel.add(productButtonsPanel, BorderLayout.SOUTH);
                // Product buttons start disabled; onEntranceChosen enables them once an entrance's
                // products are loaded.
                setProductButtonsEnabled(false);
            }
        }
        // Registered before the first load, so tab switches made by reloadEntrances and by later
        // actions always run onTabChanged.
        tabbedPane.addChangeListener(
                new EntranceListFrame.TabChangeListener(this));
        setContentPane(tabbedPane);
        pack();
        // pe baza filtru din antet, populeaza lista de intrari
        filterButton.doClick();
    }

    /**
     * Leaving for the list tab clears the detail fields and empties the product model, so products
     * of one entrance are never shown under another. Entering the products tab loads the entrance
     * selected in the list.
     */
    final void onTabChanged() {
        int currIndex = tabbedPane.getSelectedIndex();
        if (0 == currIndex) {
            //clear also product entry panel
            clearEntranceDetails();
            productsModel.clear();
        } else if (1 == currIndex) {
            onEntranceChosen();
        }
    }

    /**
     * Releases both date pickers and drops the references. The closing listener may call this from
     * both the closing and the closed events, and the null checks make the second call do nothing.
     */
    final void releaseFilters() {
        if (startAfterFilter != null) {
            startAfterFilter.release();
        }
        startAfterFilter = null;

        if (startBeforeFilter != null) {
            startBeforeFilter.release();
        }
        startBeforeFilter = null;
    }

    /**
     * Skips intermediate events while the selection is still being adjusted. The min selection
     * index is used as the row, so with several rows selected the topmost one decides whether the
     * lock button shows.
     */
    void onEntrySelectionChanged(ListSelectionEvent lse) {
        if (lse.getValueIsAdjusting()) {
            return;
        }
        ListSelectionModel mod = (ListSelectionModel) lse.getSource();
        if (mod.isSelectionEmpty()) {
            // no selection => disable tab2 and show products button
            tabbedPane.setEnabledAt(1, false);
            showProductsButton.setEnabled(false);
            lockButton.setVisible(false);
        } else {
            // selection => enable tab2 and show products button
            tabbedPane.setEnabledAt(1, true);
            showProductsButton.setEnabled(true);
            // adjust lock button
            int selRow = mod.getMinSelectionIndex();
            if (selRow < 0) {
                lockButton.setVisible(false);
            } else {
                // Caches the closed flag here as well, so the product buttons follow the entrance
                // selected in the list.
                selectedEntranceClosed = entrancesModel.isClosed(selRow);
                lockButton.setVisible(!selectedEntranceClosed);
            }
        }
    }

    /**
     * A closed entrance always wins: passing true still leaves all four buttons disabled when
     * selectedEntranceClosed is set.
     */
    private void setProductButtonsEnabled(boolean isEnabled) {
        boolean reallyEnabled = isEnabled && !selectedEntranceClosed;
        addProductButton.setEnabled(reallyEnabled);
        editProductButton.setEnabled(reallyEnabled);
        removeProductButton.setEnabled(reallyEnabled);
        lockEntranceButton.setEnabled(reallyEnabled);
    }

    /**
     * Builds the full entrance SELECT from the three filters and stores each fragment in its
     * condition field. Status index 1 or 2 maps to t.closed = 0 or 1. A supplier index above 0
     * maps to that supplier's id. The active date pickers give bounds on t.start_date.
     */
    private String buildEntranceQuery() {
        String AND = " AND ";
        String dateFrom = "";
        String dateTo = "";
        // status condition
        int status = statusCombo.getSelectedIndex();
        if (status == STATUS_OPENED) {
            statusCondition = " t.closed = 0 ";
        } else if (status == STATUS_CLOSED) {
            statusCondition = " t.closed = 1 ";
        } else {
            statusCondition = "";
        }
        // supplier condition
        int supplierIndex = supplierCombo.getSelectedIndex();
        if (supplierIndex > 0) {
            int supplierId = supplierModel.getIdAt(supplierIndex);
            supplierCondition = String.format(" t.id_supplier = %d ", supplierId);
        } else {
            supplierCondition = "";
        }
        // date condition
        boolean afterUsed = startAfterFilter.isActive();
        boolean beforeUsed = startBeforeFilter.isActive();
        dateFrom = "";
        dateTo = "";
        // Worked: with only the after filter active and its ISO text X, dateCondition becomes
        // t.start_date >= 'X'. With both filters active, both end days are included in the range.
        if (afterUsed && beforeUsed) {
            // 'YYYY-MM-DD'
            String from = startAfterFilter.getHandler().getIsoText();
            String dateFrom1 = "'" + from + "'";
            String until = startBeforeFilter.getHandler().getIsoText();
            String dateTo1 = "'" + until + "'";
            dateCondition = String.format(
                    " t.start_date >= %s AND t.start_date <= %s ",
                    dateFrom1, dateTo1);
        } else if (afterUsed) {
            String from = startAfterFilter.getHandler().getIsoText();
            String dateFrom1 = "'" + from + "'";
            dateCondition = String.format(
                    " t.start_date >= %s ", dateFrom1);
        } else if (beforeUsed) {
            String until = startBeforeFilter.getHandler().getIsoText();
            String dateTo1 = "'" + until + "'";
            dateCondition = String.format(
                    " t.start_date <= %s ", dateTo1);
        } else {
            dateCondition = "";
        }
        // build sql query
        String where = " WHERE 1 = 1 ";
        if (statusCondition.length() > 0) {
            where += (AND + statusCondition);
        }
        if (supplierCondition.length() > 0) {
            where += (AND + supplierCondition);
        }
        if (dateCondition.length() > 0) {
            where += (AND + dateCondition);
        }
        return entranceSelect + where + entranceOrderBy;
    }

    /**
     * Reloads the list with the current filters and selects its first row; the filter button is
     * disabled during the load, so a second click cannot start another reload.
     */
    public void reloadEntrances() {
        filterButton.setEnabled(false);
        // Switching to the list tab first fires onTabChanged, which clears the products side
        // before the list is replaced.
        if (1 == tabbedPane.getSelectedIndex()) {
            tabbedPane.setSelectedIndex(0);
        }
        String query = buildEntranceQuery();
        entrancesModel.load(query);
        if (entrancesTable.getRowCount() > 0) {
            // Selecting the first row fires the selection listener, which sets the lock button for
            // that entrance.
            entrancesTable.setRowSelectionInterval(0, 0);
            tabbedPane.setEnabledAt(1, true);
            showProductsButton.setEnabled(true);
        } else {
            tabbedPane.setEnabledAt(1, false);
            showProductsButton.setEnabled(false);
            lockButton.setVisible(false);
        }
        filterButton.setEnabled(true);
    }

    /**
     * Reloads with the current filters and selects the row of the given entrance. Callers treat a
     * negative return as the entrance not being in the filtered list.
     */
    private int reloadEntrancesAndSelect(int entranceId) {
        String query = buildEntranceQuery();
        entrancesModel.load(query);
        int index = entrancesModel.rowOf(entranceId);
        entrancesTableHelper.selectRow(index, entrancesTable);
        return index;
    }

    /**
     * Uses the same index rule as fillSuppliers, with index 0 for ids not found. Turning off both
     * date filters keeps the date range from hiding an entrance that was just saved or closed.
     */
    private void selectSupplier(int supplierId) {
        // select the specified supplier in the filter combo
        if (supplierCombo.getItemCount() > 0) {
            int index = supplierModel.indexOfId(supplierId);
            if (index > 0) {
                supplierCombo.setSelectedIndex(index);
            } else {
                supplierCombo.setSelectedIndex(0);
            }
        }
        // and disable date filters
        startAfterFilter.setActive(false);
        startBeforeFilter.setActive(false);
    }

    /**
     * Opens a modal dialog for a new entrance. On save, it points the filters at that entrance,
     * reloads, and moves to the products tab so items can be added right away.
     */
    final void addEntrance() {
        // create new entrance
        int entranceId = 0;
        int supplierId = -1;
        int index = 0;
        InputDialog entranceDialog
                = new InputDialog(null, true);
        entranceDialog.prepareNew();
        // The dialog is modal, so setVisible blocks here until it closes. The id and supplier must
        // be read before dispose.
        entranceDialog.setVisible(true);
        boolean saved = entranceDialog.isSaved();
        if (saved) {
            entranceId = entranceDialog.getID();
            supplierId = entranceDialog.getSupplierId();
        }
        entranceDialog.releasePicker();
        entranceDialog.dispose();
        entranceDialog = null;
        // Status and supplier filters are set so the new entrance, which is still opened, matches
        // the reload.
        if (saved) {
            // select opened entrances in the filter combo
            statusCombo.setSelectedIndex(STATUS_OPENED);
            // select the supplier of the entrance in the filter combo
            // and disable date filters
            selectSupplier(supplierId);
            // reload data and select the entry of the new entrance
            index = reloadEntrancesAndSelect(entranceId);
            // Not found in the filtered list: fall back to the first row of the list tab.
            if (index < 0) {
                tabbedPane.setSelectedIndex(0);
                entrancesTableHelper.selectRow(0, entrancesTable);
            } else {
                // move to products tab and allow to add the first product
                tabbedPane.setSelectedIndex(1);
            }
        }
    }

    /**
     * Reads the selected entrance from the database, edits it in a modal dialog, then reloads and
     * reselects it. The products tab is already selected behind the dialog.
     */
    final void editEntrance() {
        int index = entrancesTable.getSelectedRow();
        if (index < 0) {
            JOptionPane.showMessageDialog(this,
                    "No selected entrance !");
            editEntranceButton.requestFocus();
            return;
        }
        // get ID
        int id = 0;
        // Primary key of the entrance in the selected row; the single-row query below uses it.
        id = entrancesModel.idAt(index);
        // open dialog and edit
        String query = String.format(entranceByIdQuery, id);
        InventoryDatabase db = new InventoryDatabase();
        ParamMap map = db.queryRow(query);
        if (null == map) {
            JOptionPane.showMessageDialog(this,
                    "Error in reading the database: "
                    + AppConstants.lineSeparator
                    + db.getErrorMessage());
            editEntranceButton.requestFocus();
            return;
        }
        // move to products tab when returning from modal form
        tabbedPane.setSelectedIndex(1);
        // The products tab was selected before the dialog opens, so onTabChanged has already
        // loaded this entrance behind the modal dialog.
        int supplierId = -1;
        InputDialog entranceDialog
                = new InputDialog(null, true);
        entranceDialog.loadEntry(id, map);
        entranceDialog.setVisible(true);
        boolean saved = entranceDialog.isSaved();
        if (saved) {
            supplierId = entranceDialog.getSupplierId();
        }
        entranceDialog.releasePicker();
        entranceDialog.dispose();
        entranceDialog = null;
        // Unlike addEntrance, the status filter is kept. An entrance that no longer matches the
        // filter gives a negative index, and the list tab is shown again.
        if (saved) {
            // select the supplier of the entrance in the filter combo
            // and disable date filters
            selectSupplier(supplierId);
            // reload data and select the edited entry
            index = reloadEntrancesAndSelect(id);
            if (index < 0) {
                tabbedPane.setSelectedIndex(0);
                entrancesTableHelper.selectRow(0, entrancesTable);
            } else {
                // refresh data in products fields
                showEntranceDetails(index);
            }
        }
    }

    /**
     * Removes the selected entrance after a confirmation; closed entrances are refused before any
     * question is asked.
     */
    final void removeEntrance() {
        int selRow = entrancesTable.getSelectedRow();
        if (selRow < 0) {
            JOptionPane.showMessageDialog(this, "No selected entrance !");
            removeEntranceButton.requestFocus();
            return;
        }
        // disable remove for closed entrances
        if (entrancesModel.isClosed(selRow)) {
            JOptionPane.showMessageDialog(this,
                    "You are not allowed to remove a closed entrance !");
            removeEntranceButton.requestFocus();
            return;
        }
        // showConfirmDialog returns 0 for Yes; No or closing the dialog leaves the entrance
        // untouched.
        if (0 != JOptionPane.showConfirmDialog(this, "Do you really want "
                + "to remove this entrance ?", "Remove",
                JOptionPane.YES_NO_OPTION)) {
            removeEntranceButton.requestFocus();
            return;
        }
        // get primary key
        int id = entrancesModel.idAt(selRow);
        // delete the entrance from the database
        InventoryDatabase db = new InventoryDatabase();
        if (db.deleteInput(id)) {
            String query = buildEntranceQuery();
            entrancesModel.load(query);
            // Worked: deleting row 3 selects row 2, and deleting row 0 selects row 0, which now
            // holds the former row 1.
            int newSelRow = selRow;
            if (selRow > 0) {
                newSelRow = selRow - 1;
            } else {
                newSelRow = 0;
            }
            entrancesTableHelper.selectRow(newSelRow, entrancesTable);
        } else {
            JOptionPane.showMessageDialog(this, db.getErrorMessage());
        }
    }

    /**
     * Runs when the products tab is entered. It takes the selected row's id into
     * selectedEntranceId, fills the header and loads that entrance's items, selecting the first
     * one. It does nothing when no row is selected.
     */
    private void onEntranceChosen() {
        int selRow = entrancesTable.getSelectedRow();
        if (selRow < 0) {
            return;
        }
        selectedEntranceId = entrancesModel.idAt(selRow);
        // Buttons are disabled while loading. showEntranceDetails refreshes selectedEntranceClosed
        // before they are enabled again, so a closed entrance ends with them still off.
        setProductButtonsEnabled(false);
        showEntranceDetails(selRow);
        String query = buildProductsQuery();
        productsModel.load(query);
        if (productsTable.getRowCount() > 0) {
            productsTable.setRowSelectionInterval(0, 0);
        }
        setProductButtonsEnabled(true);
    }

    final void showProductsTab() {
        tabbedPane.setSelectedIndex(1);
    }

    /**
     * Worked: with selectedEntranceId 12, the query ends with WHERE d.id_input = 12 followed by
     * ORDER BY p.prod_name.
     */
    private String buildProductsQuery() {
        String query = String.format(productsSelect, selectedEntranceId);
        return query + productsOrderBy;
    }

    /**
     * Hides the editing buttons and blanks the three read-only fields; the status message label
     * keeps its last text.
     */
    private void clearEntranceDetails() {
        lockEntranceButton.setVisible(false);
        addProductButton.setVisible(false);
        editProductButton.setVisible(false);
        removeProductButton.setVisible(false);
        productSupplierField.setText(null);
        startDateField.setText(null);
        endDateField.setText(null);
    }

    /**
     * Reads columns 1, 2 and 3 of the entrances model as supplier, start date and end date, and
     * also refreshes selectedEntranceClosed. A closed entrance gets a red message and hidden
     * editing buttons; an opened one gets a dark green message.
     */
    private void showEntranceDetails(int selRow) {
        if (selRow < 0) {
            clearEntranceDetails();
            return;
        }
        productSupplierField.setText((String) entrancesModel.getValueAt(
                selRow, 1));
        startDateField.setText((String) entrancesModel.getValueAt(
                selRow, 2));
        endDateField.setText((String) entrancesModel.getValueAt(
                selRow, 3));
        selectedEntranceClosed = entrancesModel.isClosed(selRow);
        if (selectedEntranceClosed) {
            statusMessageLabel.setText("This entrance is closed");
            statusMessageLabel.setForeground(Color.red);
        } else {
            statusMessageLabel.setText("This entrance is opened");
            statusMessageLabel.setForeground(openedColor);
        }
        lockEntranceButton.setVisible(!selectedEntranceClosed);
        addProductButton.setVisible(!selectedEntranceClosed);
        editProductButton.setVisible(!selectedEntranceClosed);
        removeProductButton.setVisible(!selectedEntranceClosed);
    }

    /**
     * Closes the entrance in selectedEntranceId. It first requires at least one item, then reads
     * the entrance header for CloseEntranceDialog. On confirmation it reloads the list filtered to
     * closed entrances of the same supplier.
     */
    final void closeEntrance() {
        // first, check products from the entrance
        String query = "SELECT COUNT(*) AS nb FROM input_details WHERE id_input = " + Integer.toString(selectedEntranceId);
        int init = 0;
        InventoryDatabase db = new InventoryDatabase();
        ParamMap entrance1 = db.queryRow(query);
        if (null == entrance1) {
            JOptionPane.showMessageDialog(this,
                    db.getErrorMessage());
            lockEntranceButton.requestFocus();
            return;
        }
        // The count comes back as an Integer under the alias nb; an entrance with no items is
        // refused before any dialog opens.
        int nb = ((Integer) entrance1.getValue("nb")).intValue();
        if (nb <= 0) {
            JOptionPane.showMessageDialog(this,
                    "An entrance without items cannot be closed !");
            lockEntranceButton.requestFocus();
            return;
        }
        // Then, call dialog for changing its data
        query = "SELECT id, id_supplier, start_date, start_time FROM input WHERE id = " + Integer.toString(selectedEntranceId);
        // The row read here is handed to the close dialog, and its supplier id is kept for the
        // filter afterwards.
        ParamMap entrance2 = db.queryRow(query);
        if (null == entrance2) {
            JOptionPane.showMessageDialog(this,
                    "Error in reading the database: "
                    + AppConstants.lineSeparator
                                + db.getErrorMessage());
            lockEntranceButton.requestFocus();
            return;
        }
        int supplierId = ((Integer) entrance2.getValue("id_supplier")).intValue();

        int entryID = 0;
        CloseEntranceDialog closeEntranceDialog
                = new CloseEntranceDialog(null, true, entrance2);
        closeEntranceDialog.setVisible(true);
        // The dialog is modal, so its confirmed flag is final once setVisible returns.
        boolean saved = closeEntranceDialog.getConfirmed();
        closeEntranceDialog.dispose();
        closeEntranceDialog = null;
        // The entrance is now closed, so the status filter switches to closed and the reload can
        // find it again.
        if (saved) {
            // select the supplier of the entrance in the filter combo
            // and disable date filters
            statusCombo.setSelectedIndex(STATUS_CLOSED);
            selectSupplier(supplierId);
            // reload data and select the same entry
            int index = reloadEntrancesAndSelect(selectedEntranceId);
            if (index < 0) {
                tabbedPane.setSelectedIndex(0);
                entrancesTableHelper.selectRow(0, entrancesTable);
            } else {
                showEntranceDetails(index);
            }
            // refresh products table, if opened
            if (ProductListFrame.getInstance() != null) {
                // Runs only when that frame is open; its selected row is refreshed after an
                // entrance closes.
                ProductListFrame.getInstance().getProductTable().refreshSelectedRow();
            }
        }
    }

    /**
     * Opens a modal item dialog tied to selectedEntranceId. On save, it reloads the products and
     * selects the new item's row by the id the dialog returns.
     */
    final void addProduct() {
        int newid = 0;
        int index = 0;
        InputItemDialog entranceItemDialog
                = new InputItemDialog(null, true);
        entranceItemDialog.startNew(selectedEntranceId);
        entranceItemDialog.setVisible(true);
        boolean saved = entranceItemDialog.isSaved();
        if (saved) {
            newid = entranceItemDialog.getID();
        }
        entranceItemDialog.dispose();
        entranceItemDialog = null;
        if (saved) {
            String query = buildProductsQuery();
            productsModel.load(query);
            index = productsModel.rowOf(newid);
            productsTableHelper.selectRow(index, productsTable);
        }
    }

    /**
     * Reads the selected item by its input_details id, edits it in a modal dialog, and on save
     * reloads and reselects the same id.
     */
    final void editProduct() {
        int prodRow = productsTable.getSelectedRow();
        if (prodRow < 0) {
            JOptionPane.showMessageDialog(
                    this,
                    "No selected item of this entrance !");
            return;
        }
        // get required ID
        int id = 0;
        id = productsModel.idAt(prodRow);
        // read entry from database
        String query = String.format(productItemQuery, id);
        InventoryDatabase db = new InventoryDatabase();
        ParamMap item = db.queryRow(query);
        if (null == item) {
            JOptionPane.showMessageDialog(this,
                    "Error in reading the database: "
                    + AppConstants.lineSeparator
                    + db.getErrorMessage());
            editProductButton.requestFocus();
            return;
        }
        InputItemDialog entranceItemDialog
                = new InputItemDialog(null, true);
        entranceItemDialog.loadItem(id, item);
        entranceItemDialog.setVisible(true);
        boolean saved = entranceItemDialog.isSaved();
        entranceItemDialog.dispose();
        entranceItemDialog = null;
        if (saved) {
            String query1 = buildProductsQuery();
            productsModel.load(query1);
            int index = productsModel.rowOf(id);
            productsTableHelper.selectRow(index, productsTable);
        }
    }

    /**
     * Deletes the selected item after confirmation, then reloads the products and selects the row
     * before it, or row 0.
     */
    final void removeProduct() {
        int selRow = productsTable.getSelectedRow();
        if (selRow < 0) {
            JOptionPane.showMessageDialog(this, "No selected item !");
            return;
        }
        if (0 != JOptionPane.showConfirmDialog(this, "Do you really want "
                + "to remove this item ?", "Remove",
                JOptionPane.YES_NO_OPTION)) {
            return;
        }
        // get primary key
        int id = productsModel.idAt(selRow);
        // open database and delete entry
        String query = String.format(deleteItemQuery, id);
        InventoryDatabase db = new InventoryDatabase();
        if (db.executeSql(query)) {
            String query1 = buildProductsQuery();
            productsModel.load(query1);
            // Worked: removing row 4 selects row 3; removing row 0 keeps row 0 selected.
            int newSelRow = selRow;
            if (selRow > 0) {
                newSelRow = selRow - 1;
            } else {
                newSelRow = 0;
            }
            productsTableHelper.selectRow(newSelRow, productsTable);
        } else {
            JOptionPane.showMessageDialog(this, db.getErrorMessage());
        }
    }

    /*
	 * action methods
	 */
    static class AddProductAction implements ActionListener {

        /**
         * Frame each click is forwarded to; every action and listener class below follows the same
         * pattern.
         */
        private final EntranceListFrame form;

        public AddProductAction(EntranceListFrame form) {
            this.form = form;
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent arg0) {
            this.form.addProduct();
        }
    }

    static class EditProductAction implements ActionListener {

        private final EntranceListFrame form;

        public EditProductAction(EntranceListFrame form) {
            this.form = form;
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent arg0) {
            this.form.editProduct();
        }
    }

    static class RemoveProductAction implements ActionListener {

        private final EntranceListFrame form;

        public RemoveProductAction(EntranceListFrame form) {
            this.form = form;
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent arg0) {
            this.form.removeProduct();
        }
    }

    static class CloseProductsAction implements ActionListener {

        private final EntranceListFrame form;

        public CloseProductsAction(EntranceListFrame form) {
            this.form = form;
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent arg0) {
            // Hiding and then disposing fires internalFrameClosed, where the listener releases the
            // date pickers and clears the static instance.
            this.form.setVisible(false);
            this.form.dispose();
        }
    }

    static class ReloadEntrancesAction implements ActionListener {

        private final EntranceListFrame form;

        public ReloadEntrancesAction(EntranceListFrame form) {
            this.form = form;
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent arg0) {
            // Also run once by the doClick at the end of the constructor.
            this.form.reloadEntrances();
        }
    }

    static class AddEntranceAction implements ActionListener {

        private final EntranceListFrame form;

        public AddEntranceAction(EntranceListFrame form) {
            this.form = form;
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent arg0) {
            this.form.addEntrance();
        }
    }

    static class EditEntranceAction implements ActionListener {

        private final EntranceListFrame form;

        public EditEntranceAction(EntranceListFrame form) {
            this.form = form;
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent arg0) {
            this.form.editEntrance();
        }
    }

    static class RemoveEntranceAction implements ActionListener {

        private final EntranceListFrame form;

        public RemoveEntranceAction(EntranceListFrame form) {
            this.form = form;
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent arg0) {
            this.form.removeEntrance();
        }
    }

    static class CloseAction implements ActionListener {

        private final EntranceListFrame form;

        public CloseAction(EntranceListFrame form) {
            this.form = form;
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent arg0) {
            // Same close path as the products tab's close button.
            this.form.setVisible(false);
            this.form.dispose();
        }
    }

    static class ShowProductsTabAction implements ActionListener {

        private final EntranceListFrame form;

        public ShowProductsTabAction(EntranceListFrame form) {
            this.form = form;
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent arg0) {
            this.form.showProductsTab();
        }
    }

    static class LockEntranceAction implements ActionListener {

        private final EntranceListFrame form;

        public LockEntranceAction(EntranceListFrame form) {
            this.form = form;
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent arg0) {
            // Uses the selectedEntranceId set when the products tab was entered.
            this.form.closeEntrance();
        }
    }

    /*
	 * listeners
     */
    static class EntrySelectionListener implements ListSelectionListener {

        private final EntranceListFrame form;

        public EntrySelectionListener(EntranceListFrame form) {
            this.form = form;
        }

        @Override
        public void valueChanged(ListSelectionEvent lse) {
            // Forwards each event, including adjusting ones, which onEntrySelectionChanged then
            // ignores.
            form.onEntrySelectionChanged(lse);
        }
    }

    static class FrameClosingListener implements InternalFrameListener {

        private final EntranceListFrame form;

        public FrameClosingListener(EntranceListFrame form) {
            this.form = form;
        }

        @Override
        public void internalFrameOpened(InternalFrameEvent ife) {
        }

        @Override
        public void internalFrameClosing(InternalFrameEvent ife) {
            // Clearing the instance lets the next showEntrances call build a new frame instead of
            // reusing a closed one.
            form.releaseFilters();
            // clear reference, to allow form reloading via static method
            EntranceListFrame.instance = null;
        }

        @Override
        public void internalFrameClosed(InternalFrameEvent ife) {
            // The Close buttons dispose the frame without a closing event.
            form.releaseFilters();
            EntranceListFrame.instance = null;
        }

        @Override
        public void internalFrameIconified(InternalFrameEvent ife) {
        }

        @Override
        public void internalFrameDeiconified(InternalFrameEvent ife) {
        }

        @Override
        public void internalFrameActivated(InternalFrameEvent ife) {
        }

        @Override
        public void internalFrameDeactivated(InternalFrameEvent ife) {
        }
    }

    static class LockSelectedEntranceAction implements ActionListener {

        private final EntranceListFrame form;

        public LockSelectedEntranceAction(EntranceListFrame form) {
            this.form = form;
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent arg0) {
            // switching to the products tab loads the selected entrance
            this.form.showProductsTab();
            // Relies on the tab switch above: it fires onTabChanged, which sets selectedEntranceId
            // from the selected row before closeEntrance reads it.
            this.form.closeEntrance();
        }
    }

    static class TabChangeListener implements ChangeListener {

        private final EntranceListFrame form;

        public TabChangeListener(EntranceListFrame form) {
            this.form = form;
        }

        @Override
        public void stateChanged(ChangeEvent ce) {
            // Fires on every change of the selected tab, including changes made in code by
            // reloadEntrances, addEntrance and the other actions.
            form.onTabChanged();
        }
    }
}
