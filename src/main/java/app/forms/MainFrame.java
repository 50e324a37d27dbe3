/*
 * Builds the top-level window: a menu bar whose items each get an action listener from a sibling
 * class, a status strip above a scrolling area that hosts the shared desktop manager, and a
 * maximized initial state. reloadSettings greys out the File, Products and Entrances menus while a
 * SettingsManager loads the configuration. showDisplayOptions shows a dialog and, when it is
 * confirmed, refreshes the date-format label and any open entrance or product list frame.
 */
package app.forms;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

  public class MainFrame extends JFrame
  {
    private JMenuBar   menuBar        = new JMenuBar();
    private JMenu      fileMenu       = new JMenu( "File" );
    /**
     * This item is package-private, unlike the other items, so classes in app.forms can reach it
     * directly.
     */
    JMenuItem          databaseLocationItem = new JMenuItem( "Database location" );
    private JMenuItem  displayOptionsItem = new JMenuItem( "Display options" );
    private JMenuItem  exitItem       = new JMenuItem( "Exit" );
    private JMenu      productsMenu   = new JMenu( "Products" );
    private JMenuItem  categoryListItem = new JMenuItem( "Category list" );
    private JMenuItem  productListItem = new JMenuItem( "Product list" );
    private JMenu      entrancesMenu  = new JMenu( "Entrances" );
    private JMenuItem  suppliersItem  = new JMenuItem( "Suppliers" );
    private JMenuItem  entrancesItem  = new JMenuItem( "Entrances" );
    private JMenu      helpMenu       = new JMenu( "Help" );
    private JMenuItem  aboutItem      = new JMenuItem( "About" );
    private JScrollPane scrollPane     = new JScrollPane();

    /**
     * Each of these four setters toggles one menu item, and the null guard turns the call into a
     * no-op if the item is absent.
     */
    public void setCategoryListEnabled( boolean p_enabled )
    {
      if( null != this.categoryListItem )
        this.categoryListItem.setEnabled( p_enabled );
    }

    public void setProductListEnabled( boolean p_enabled )
    {
      if( null != this.productListItem )
        this.productListItem.setEnabled( p_enabled );
    }

    public void setSuppliersEnabled( boolean p_enabled )
    {
      if( null != this.suppliersItem )
        this.suppliersItem.setEnabled( p_enabled );
    }

    public void setEntrancesEnabled( boolean p_enabled )
    {
      if( null != this.entrancesItem )
        this.entrancesItem.setEnabled( p_enabled );
    }

    //Construct the frame
    public MainFrame()
    {
      setResizable( true );

      // Runs before getDesktopManager is read further down to fill the scroll pane's viewport.
      AppContext.ensureDesktopManager();

      menuBar.add( this.fileMenu );

      this.fileMenu.add( databaseLocationItem );

      this.fileMenu.addSeparator();

      this.fileMenu.add( this.displayOptionsItem );

      this.fileMenu.addSeparator();

      this.fileMenu.add( this.exitItem );

      menuBar.add( this.productsMenu );

      this.productsMenu.add( this.categoryListItem );

      this.productsMenu.add( this.productListItem );

      menuBar.add( this.entrancesMenu );

      this.entrancesMenu.add( this.suppliersItem );

      this.entrancesMenu.add( this.entrancesItem );

      menuBar.add( new WindowMenu() );

      menuBar.add( this.helpMenu );

      this.helpMenu.add( this.aboutItem );

      this.setJMenuBar( menuBar );

      this.setTitle( "Lecprog stock management (demo version)" );

      JPanel contentPane = new JPanel();

      contentPane.setLayout( new BorderLayout() );

      this.scrollPane.getViewport().add( AppContext.getDesktopManager() );

      JPanel statusPane = new JPanel();

      contentPane.add( statusPane, BorderLayout.NORTH );

      // A width of -1 with a height of 24 fixes only the strip's height; the BorderLayout NORTH
      // slot uses the preferred height and stretches the width across the frame.
      Dimension statusSize = new Dimension( -1, 24 );

      statusPane.setPreferredSize( statusSize );

      statusPane.setMinimumSize( statusSize );

      statusPane.setSize( statusSize );

      statusPane.setLayout( new BorderLayout() );

      // Called before AppContext.statusLabel and statusField are placed in the strip below.
      AppContext.initStatusComponents();

      statusPane.add( AppContext.statusLabel, BorderLayout.WEST );

      statusPane.add( AppContext.statusField,  BorderLayout.CENTER );

      contentPane.add( this.scrollPane, BorderLayout.CENTER );

      this.setContentPane( contentPane );

      this.addWindowListener( new ExitOnCloseListener( this ) );

      this.categoryListItem.addActionListener( new CategoryTreeButtonListener( this ) );

      this.productListItem.addActionListener( new ProductListButtonListener( this ) );

      this.databaseLocationItem.addActionListener( new DatabaseLocationButtonListener(this) );

      this.displayOptionsItem.addActionListener( new DisplayOptionsButtonListener(this) );

      this.exitItem.addActionListener( new ExitButtonListener(this) );

      this.suppliersItem.addActionListener( new SupplierListButtonListener(this) );

      this.entrancesItem.addActionListener( new EntryListButtonListener(this) );

      this.aboutItem.addActionListener( new AboutButtonListener( this ) );

      // pack first sizes the frame from the preferred sizes; OR-ing MAXIMIZED_BOTH into the
      // current state then keeps the other state bits while maximising in both directions.
      this.pack();

      int state = this.getExtendedState();

      state |= JFrame.MAXIMIZED_BOTH;

      this.setExtendedState( state );
    }

    /**
     * The three data menus stay disabled for the duration of loadSettings, which can open the
     * folder chooser dialog, and are enabled again once it returns.
     */
    public void reloadSettings()
    {
      //Prohibit any Lecprog operations:

      this.fileMenu.setEnabled( false );

      this.productsMenu.setEnabled( false );

      this.entrancesMenu.setEnabled( false );

      SettingsManager sm = new SettingsManager();

      sm.loadSettings();

      //Allow Lecprog operations:

      this.fileMenu.setEnabled( true );

      this.productsMenu.setEnabled( true );

      this.entrancesMenu.setEnabled( true );
    }

    public void showDisplayOptions()
    {
      // getConfirmed is read after setVisible returns and before dispose, and only a confirmed
      // dialog triggers the refresh below.
      DisplayOptionsDialog dlg = new DisplayOptionsDialog( null, true );

      dlg.setVisible( true );

      boolean close = dlg.getConfirmed();

      dlg.dispose();

      dlg = null;

      if( true == close )
      {
        //Change date format viewing:

        AppContext.statusLabel.setText( AppConstants.dateFormatLabel + AppConstants.dateFormat );

        //Update display of old forms:

        if( null != EntranceListFrame.getInstance() )
        {
          // The filters are reset first and the entrances reloaded afterwards, so the reload runs
          // with the reset filters.
          EntranceListFrame.getInstance().resetDateFilters();

          EntranceListFrame.getInstance().reloadEntrances();
        }

        // An open product list refreshes only its selected row, not the whole table.
        if( null != ProductListFrame.getInstance() )
          ProductListFrame.getInstance().getProductTable().refreshSelectedRow();
      }
    }
  }
