/*
 * Shows a filter strip with a read-only category path field, a product-name field and a filter
 * button above an InventoryTableModel table, and turns those criteria into a SQL query on the cat
 * and products tables. The chosen category id is the shared state: chooseCategory or setCategoryId
 * set it, updateCategoryText shows its path from AppContext.treeModel, and buildQuery expands it
 * to the ids of its descendants. refreshModel runs the built query through the model and reselects
 * a product by id.
 */
package app.forms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import app.db.InventoryTableModel;
import app.db.Utils;

///
/// Product search panel: filters the products by category and name
///
public class ProductSearchPanel
{
  // selected category ID 
  private int selectedCategoryId = 0; 
  
  // filter clause
  private String filterClause   = "";  
    
  // some queries  
  private final String orderByClause = " ORDER BY c.cat_name, p.prod_name;";
  /**
   * The join gives each product row its category name; buildQuery appends an optional WHERE part
   * and then orderByClause.
   */
  private final String baseQuery    = "SELECT p.id, c.cat_name, p.prod_name, p.prod_code, p.bar_code, p.qty, p.idxUM, p.qty_init FROM cat c INNER JOIN products p ON c.id = p.id_cat ";
 
  // panel components 
  private final JPanel            panel        = new JPanel();
  private final JLabel       categoryLabel     = new JLabel("Category:");
  private final JTextField   categoryField     = new JTextField();
  private final JButton     categoryButton     = new JButton("...");
  private final JLabel        productLabel     = new JLabel("Product:");
  private final JTextField    productField     = new JTextField();
  private final JButton        filterButton    = new JButton();
  private final InventoryTableModel    model   = new InventoryTableModel();
  private final JTable                 table   = new JTable(model);
  private final TableHelper       tableHelper  = new TableHelper();
  private final JScrollPane        scrollPane  = new JScrollPane();

  // accessors
  public JPanel getPanel(        ) {return panel;      }
  public InventoryTableModel getModel()   {return model;      }
  public JTable getTable()      {return table;      }
  public TableHelper getTableHelper() {return tableHelper;}
  public JScrollPane getScrollPane()  {return scrollPane; }
  
  ///
  /// constructor
  ///
  public ProductSearchPanel()
  {
    final int panelWidth  = 100;
    final int panelHeight = 20;
    final int gap         = 10;
    final int  buttonLeftInset   = 15;
    
    final int control1_Top     = 10;
 
    // create panel
    int panelHeightNeeded = 88;
    // A fixed height of 88 fits both control rows; width -1 leaves the width to the BorderLayout
    // parent.
    panel.setPreferredSize(new Dimension(-1, panelHeightNeeded));
    panel.setMinimumSize(  new Dimension(-1, panelHeightNeeded));
    panel.setSize(         new Dimension(-1, panelHeightNeeded));
    panel.setBackground(Color.lightGray);
    
    JPanel contentPanel = new JPanel();
    JPanel buttonPanel  = new JPanel();
    panel.setLayout(new BorderLayout   ());
    // Null layouts mean every child below is placed with absolute setBounds.
    contentPanel.setLayout(null);
    contentPanel.setBackground(Color.lightGray);
    buttonPanel.setLayout(null);
    buttonPanel.setBackground(Color.lightGray);
    panel.add(contentPanel, BorderLayout.CENTER);
    panel.add(buttonPanel, BorderLayout.EAST);
    
    Dimension buttonSize = new Dimension(66 , -1);
    buttonPanel.setMinimumSize(   buttonSize);
    buttonPanel.setPreferredSize( buttonSize);
    buttonPanel.setSize(          buttonSize);
   
    // add components to panel
    contentPanel.add( categoryLabel);
    contentPanel.add( categoryField);
    contentPanel.add( categoryButton);
    contentPanel.add( productLabel);
    contentPanel.add( productField);

    // initiliaze labels, textFields & buttons
    categoryLabel.setBounds(gap, control1_Top, panelWidth, panelHeight);
    categoryLabel.setHorizontalAlignment(JTextField.LEFT);
    categoryLabel.setFont(AppConstants.labelFont);
    
    // With the label at x 10 and 100 wide, the field starts at 120, and the category button at 120
    // + 300 + 10 = 430.
    categoryField.setBounds(categoryLabel.getX() + categoryLabel.getWidth() + gap, 
                                    control1_Top, 300, 28);
    Utils ut = new Utils();
    ut.makeReadOnly(categoryField);

    categoryButton.setToolTipText("Choose category");
    categoryButton.setBounds( categoryField.getX() + categoryField.getWidth() + gap, 
                              control1_Top, 32, 30);
    categoryButton.addActionListener(new SearchCategoryButtonListener(this));
    
    // second row sits below the category field
    final int control2_Top     = control1_Top + (categoryField.getHeight() + gap);
    // categoryField already has height 28 from its setBounds, so the second row starts at 10 + 28
    // + 10 = 48.
    productLabel.setBounds(gap, control2_Top, panelWidth, panelHeight);
    productLabel.setHorizontalAlignment(JTextField.LEFT);
    productLabel.setFont(AppConstants.labelFont);

    productField.setBounds(productLabel.getX() + productLabel.getWidth() + gap, 
                           control2_Top, 200, 28);

    // add 'Filter' button
    buttonPanel.add(filterButton);
    filterButton.setBounds(buttonLeftInset, gap, AppConstants.buttonWidth, AppConstants.buttonHeight);
    try
    {
      // If loading the icon resource throws, the catch leaves the button without an icon, showing
      // only its tooltip.
      URL iconUrl = this.getClass().getResource("Images/filter-22.png");
      ImageIcon icon = new ImageIcon(iconUrl);
      filterButton.setIcon(icon);
    }
    catch(Exception ex) 
    {
      filterButton.setIcon(null);  
    } 
    filterButton.setToolTipText("Filter the products by criteria");
    filterButton.addActionListener(new SearchFilterButtonListener(this));
 
    tableHelper.styleTable(table);
    scrollPane.setViewportView(table);
    
  }
  
  // updateCategoryField
  public void updateCategoryText()
  {
    // A negative id stands for all categories; any other id is looked up in the tree model to show
    // its full path.
    if (selectedCategoryId < 0)
    {
      categoryField.setText(AppConstants.allCategories);
    }
    else
    {
      int treeIndex = AppContext.treeModel.getIndexById(selectedCategoryId);
      String path   = AppContext.treeModel.getPathName(treeIndex);
      categoryField.setText(path);
    }  
  }
  
  public void setCategoryId(int idSet)
  {
    // Unlike chooseCategory, this also clears the product-name filter.
    selectedCategoryId = idSet;
    updateCategoryText();
    productField.setText("");
  }
  
  ///
  /// show products depending on search criteria
  ///
  public void refreshModel(int pid)
  {
    String query = buildQuery();
    model.load(query);
    // The row of pid in the freshly loaded model is selected, so a reload keeps the same product
    // highlighted when it is still in the result.
    int row = model.rowOf(pid);
    tableHelper.selectRow(row, table);
  }
  
  // 
  // the 'Category' button has been clicked
  //
  final void chooseCategory()
  {
    // This local shadows the field, so the field changes only if the dialog was confirmed.
    int selectedCategoryId = 0;
    int treeIndex          = -1;
    
    CategoryPickerDialog dialog = new CategoryPickerDialog(null, true);
    dialog.setVisible(true);
    boolean confirmed = dialog.isConfirmed();
    // Confirmation and the chosen id are read after setVisible returns and before dispose.
    selectedCategoryId = dialog.getSelectedCategoryId();
    
    dialog.dispose();
    dialog = null;
    
    if (confirmed)
    {
      this.selectedCategoryId = selectedCategoryId;
      updateCategoryText();
      categoryField.requestFocus();
    }
  }
  
  ///
  /// Build query string on the basis of filter criteria.
  /// 'filterClause' contains the cat-ids 
  /// to filter on, if any
  ///
  public String buildQuery()
  { 
    String query = "";
    String productName = productField.getText().trim();
    
    // filterClause is rebuilt on every call, so a clause from an earlier category never survives.
    if (selectedCategoryId < 0)
    {
        filterClause = ""; 
    }
    else
    {
      int treeIndex = AppContext.treeModel.getIndexById(selectedCategoryId);
      String categoryIds = AppContext.treeModel.getDescendantIds(treeIndex);
      categoryIds = categoryIds.trim();
      // An empty descendant list drops the category filter, giving the same query as all
      // categories.
      if (categoryIds.length() > 0)
      {
        //        p.id_cat IN (1,2,3,4,5)
        filterClause =  " p.id_cat IN (" + categoryIds + ") ";
      }
      else
      {
        filterClause = "";
      }
    }
    
    if (productName.length() <= 0)
    {
      if (filterClause.length() <= 0)
      {
        query = baseQuery + 
               orderByClause;
      }
      else
      {
        query = baseQuery + 
               " WHERE " + filterClause +
               orderByClause;
      }
    }
    else
    {
      Utils ut = new Utils();
      // Quotes in the name are escaped before it is placed inside the LIKE literal.
      productName = ut.escapeQuotes(productName);
      if (filterClause.length() <= 0)
      { 
        query = baseQuery + 
                " WHERE " + 
                "p.prod_name LIKE '%" + productName + "%'" + 
                orderByClause;
      }
      else
      {
        // Example: if getDescendantIds gives "5,7" and the name is bolt, the query ends with WHERE
        // p.prod_name LIKE '%bolt%' AND  p.id_cat IN (5,7)  ORDER BY c.cat_name, p.prod_name;
        query = baseQuery + 
                " WHERE " + 
                "p.prod_name LIKE '%" + productName + "%'" +
                " AND " + filterClause +
                orderByClause;
      }
    }
    return query;  
  }
  
  ///
  /// Refresh view
  ///
  public void refreshSelectedRow()
  {
    // The filter button is disabled while the reload runs and enabled again afterwards.
    filterButton.setEnabled(false);
    int selectedRow = table.getSelectedRow();
    // The id of the selected row is read before the reload, so the same product is selected again
    // in the new data.
    refreshModel(model.idAt(selectedRow));
    filterButton.setEnabled(true);
  }

} // ProductSearchPanel class.
