package app.forms;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.filechooser.FileSystemView;

import app.db.CategoryTree;

final class AppStarter implements Runnable
{
  @Override
  public void run()
  {
    MainApp.enableEnterKeyForButtons();

    // get some desktop info
    try
    {
       // user's home directory
       FileSystemView fsw = FileSystemView.getFileSystemView();
       AppConstants.configFile = fsw.getHomeDirectory();
       fsw = null;
    }
    catch(Exception ex)
    {
       AppConstants.configFile = null;
    }
    
    // build main frame inside app context
    final MainFrame mw = new MainFrame(); 
    //...set the central 'all-time available' app context field to 'mw'
    AppContext.mainWindow = mw;
      
    //
    // size it
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    
    //...main window set size...
    mw.setMinimumSize(new Dimension(4*d.width/5, 4*d.height/5));
    
    //...main window to become visible...
    mw.setVisible(true);
      
    // set application paths
    AppPathResolver pathResolver = new AppPathResolver();
    pathResolver.initAppPath();

    //create local Tree Category data model and 
    //fill it with data from the database
    if(null == AppContext.treeModel)
    {
        //create the tree model
        AppContext.treeModel = new CategoryTree();
        //refill it with (updated) data from database tables...
        AppContext.treeModel.reset();
    }
         
    // do the following
    mw.reloadSettings();
      
  } // run method
  
} //AppStarter class
