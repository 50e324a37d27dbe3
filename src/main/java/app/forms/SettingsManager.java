/*
 * Reads and writes a key=value settings file under AppConstants.configFolder, keeping the decimal
 * separator, date format and database folder in AppConstants, and ties the database folder to the
 * status field and the shared tree model. loadSettings parses the file and writes the current
 * values back when the file is missing, unreadable or lacks keys. It then either builds
 * databasePath and loads the tree model, or resets the model and calls chooseDatabaseFolder.
 * chooseDatabaseFolder saves the file only when the chosen folder holds the database file.
 */
package app.forms;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

  public class SettingsManager
  {
    /**
     * Empty after a successful save or read; otherwise it holds the exception message, or "Null
     * parameter" when saveSettings gets a null file.
     */
    private String lastError;

    public SettingsManager()
    {
      super();

      this.lastError = "";
    }

    public String getLastError()
    {
      return this.lastError;
    }

    /**
     * True only when databaseFolder is non-empty and names an existing directory; an empty setting
     * is rejected without touching the file system.
     */
    public boolean isDirectoryValid()
    {
      if( AppConstants.databaseFolder.length()<=0 )
        return false;

      File d = new File( AppConstants.databaseFolder );

      if( !d.exists() )
        return false;

      if( !d.isDirectory() )
        return false;

      return true;
    }

    public boolean isDatabaseFilePresent()
    {
      if( AppConstants.databaseFolder.length()<=0 )
        return false;

      // The folder and the file name are joined directly, so databaseFolder must already end with
      // a separator for this path to point inside the folder.
      File d = new File( AppConstants.databaseFolder + AppConstants.databaseFileName );

      if( !d.exists() )
        return false;

      if( !d.isFile() )
        return false;

      return true;
    }

    /**
     * Both failure cases show the same missing-database message and fall back to
     * chooseDatabaseFolder; databasePath and the tree model are set up only when the folder is
     * valid and the file is present.
     */
    public void connectDatabase()
    {
      if( false == this.isDirectoryValid() )
      {
        AppContext.statusField.setText( AppConstants.missingDatabaseMessage );

        this.chooseDatabaseFolder();
      }
      else if( false == this.isDatabaseFilePresent() )
      {
        //Directory exists, but the database file not:

        AppContext.statusField.setText( AppConstants.missingDatabaseMessage );

        this.chooseDatabaseFolder();
      }
      else
      {
        AppConstants.databasePath = AppConstants.jdbcUrlPrefix + AppConstants.databaseFolder + AppConstants.databaseFileName;

        AppContext.statusField.setText( AppConstants.databasePathLabel + AppConstants.databaseFolder + AppConstants.databaseFileName );

        AppContext.treeModel.load();
      }
    }

    //Read program settings from Lecprog.ini:

    public void loadSettings()
    {
      String path = AppConstants.configFolder + AppConstants.configFileName;

      File f = new File( path );

      // A missing file is created from the current AppConstants values, connectDatabase then
      // validates the folder, and the parsing below is skipped.
      if( false == f.exists() )
      {
        //No ini file; create the file with default values:

        this.saveSettings( f );

        //Change date format viewing:

        AppContext.statusLabel.setText( AppConstants.dateFormatLabel + AppConstants.dateFormat );

        this.connectDatabase();

        return;
      }

      this.lastError = "";

      boolean result = true;

      // Each flag marks one recognised key, and the loop below ends early once all three flags are
      // set.
      boolean gotSeparator = false;

      boolean gotDateFormat = false;

      boolean gotFolder = false;

      try
      {
        BufferedReader reader = new BufferedReader( new FileReader( f ) );

        try
        {
          int count = 0;

          String line = reader.readLine();

          while( null != line && count<50 && ( !gotSeparator || !gotDateFormat || !gotFolder ) )
          {
            count++;

            int index = line.indexOf( "=" );

            // index > 0 skips lines with no '=' and lines starting with '=', which have no key;
            // the value is everything after the first '=', so it may itself contain '='.
            if( index > 0 )
            {
              // Keys match case-insensitively, and both the key and the value are trimmed.
              String key = line.substring( 0, index ).trim();

              String value = line.substring( index + 1 ).trim();

              if( key.equalsIgnoreCase(AppConstants.decimalSeparatorKey) )
              {
                // A value starting with a comma sets decimalComma; any other value, including an
                // empty one, clears it.
                AppConstants.decimalComma = value.startsWith( "," );

                gotSeparator = true;
              }
              else if( key.equalsIgnoreCase(AppConstants.dateFormatKey) )
              {
                AppConstants.dateFormat = value;

                gotDateFormat = true;
              }
              else if( key.equalsIgnoreCase(AppConstants.databaseFolderKey) )
              {
                // The folder is stored exactly as read, with no trailing separator added.
                AppConstants.databaseFolder = value;

                gotFolder = true;
              }
            }

            line = reader.readLine();
          }
        }
        finally
        {
          // The reader is closed even when readLine throws, and a failure in close is caught below
          // as an IOException too.
          reader.close();
        }
      }
      catch( IOException e )
      {
        // A FileNotFoundException from the FileReader constructor, for example when the path is a
        // directory, also ends up here.
        this.lastError = e.getMessage();

        result = false;
      }

      // The file is overwritten with the current AppConstants values, which include any keys
      // parsed before the failure; the tree model is reset before the folder prompt.
      if( !result )
      {
        //The ini file cannot be read; write defaults into it, and ask for a new folder:

        this.saveSettings( f );

        //Change date format viewing:

        AppContext.statusLabel.setText( AppConstants.dateFormatLabel + AppConstants.dateFormat );

        AppContext.treeModel.reset();

        this.chooseDatabaseFolder();

        return;
      }

      // A missing separator or date format key triggers a rewrite that fills it in from the
      // current values. A missing folder key alone does not rewrite here, because
      // chooseDatabaseFolder saves the file itself after a valid choice.
      if( !gotSeparator || !gotDateFormat )
        this.saveSettings( f );

      //Change date format viewing:

      AppContext.statusLabel.setText( AppConstants.dateFormatLabel + AppConstants.dateFormat );

      //Check path from Lecprog.ini:

      if( gotFolder )
      {
        // A folder key pointing to no database file is handled like a missing key: the model is
        // reset and a new folder is requested.
        if( this.isDatabaseFilePresent() )
        {
          AppConstants.databasePath = AppConstants.jdbcUrlPrefix + AppConstants.databaseFolder + AppConstants.databaseFileName;

          AppContext.statusField.setText( AppConstants.databasePathLabel + AppConstants.databaseFolder + AppConstants.databaseFileName );

          AppContext.treeModel.load();
        }
        else
        {
          //Database file not found:

          AppContext.statusField.setText( AppConstants.missingDatabaseMessage );

          AppContext.treeModel.reset();

          this.chooseDatabaseFolder();
        }
      }
      else
      {
        AppContext.statusField.setText( AppConstants.missingDatabaseMessage );

        AppContext.treeModel.reset();

        this.chooseDatabaseFolder();
      }
    }

    //Save program settings in Lecprog.ini:

    public boolean saveSettings( File p_fileToUse )
    {
      // Builds the whole text first and writes it in one call, replacing the file; it returns
      // false with lastError set when the file is null or when opening, writing or closing fails.
      if( null == p_fileToUse )
      {
        this.lastError = "Null parameter";

        return false;
      }

      this.lastError = "";

      boolean result = true;

      String n, v;

      //
      //Decimal separator setting:
      //
      if( AppConstants.decimalComma )
        v = ",";
      else
        v = ".";

      n = AppConstants.decimalSeparatorKey;

      // Three key=value lines, the last with no line separator; decimalComma true writes "," and
      // false writes ".".
      String txt = n + "=" + v +
                   AppConstants.lineSeparator;

      //
      //Date format setting:
      //
      n = AppConstants.dateFormatKey;

      txt +=  n + "=" + AppConstants.dateFormat +
              AppConstants.lineSeparator;

      //
      //Database folder path:
      //
      n = AppConstants.databaseFolderKey;

      txt += n + "=" + AppConstants.databaseFolder;

      Writer writer = null;

      try
      {
        writer = new BufferedWriter( new FileWriter( p_fileToUse ) );

        writer.write( txt );
      }
      catch( IOException e )
      {
        this.lastError = e.getMessage();

        result = false;
      }
      finally
      {
        // close still runs after a write failure; a failure in close also sets result to false and
        // overwrites lastError.
        try
        {
          if( null != writer )
            writer.close();
        }
        catch( Exception e )
        {
          this.lastError = e.getMessage();

          result = false;
        }
      }

      return result;
    }

    /**
     * Returns with nothing changed unless the dialog is confirmed. Otherwise the chosen folder is
     * made to end with fileSeparator and databasePath is rebuilt; the settings file, the open
     * frames and the tree model are updated only if the database file exists there.
     */
    public void chooseDatabaseFolder()
    {
      String currentPath = AppConstants.databaseFolder;

      if( !currentPath.endsWith( AppConstants.fileSeparator ) )
        currentPath += AppConstants.fileSeparator;

      boolean changed = false;

      String databaseFolder = currentPath;

      FolderChooserDialog dlg = new FolderChooserDialog( null, true );

      dlg.setVisible( true );

      changed = dlg.isConfirmed();

      if( changed )
        databaseFolder = dlg.getCurrentFolderPath();

      dlg.dispose();

      dlg = null;

      if( !changed )
        return;

      //Save into ini file and update status line:

      if( databaseFolder.endsWith( AppConstants.fileSeparator ) )
        AppConstants.databaseFolder = databaseFolder;
      else
        AppConstants.databaseFolder = databaseFolder + AppConstants.fileSeparator;

      // If fileSeparator is "/", a chosen folder of /data is stored as /data/, and the database
      // file is then looked up as /data/ followed by databaseFileName.
      String path = AppConstants.databaseFolder + AppConstants.databaseFileName;

      AppConstants.databasePath = AppConstants.jdbcUrlPrefix + path;

      File dbfile = new File( path );

      // databaseFolder and databasePath are already updated at this point, so they keep the new
      // folder even when this branch returns early and nothing is saved.
      if( !dbfile.exists() )
      {
        //Database file missing:

        AppContext.showMissingDatabase();

        return;
      }

      //New path has a valid database:

      path = AppConstants.configFolder + AppConstants.configFileName;

      this.saveSettings( new File(path) );

      // closeAllFrames runs on the desktop manager, if one exists, before the tree model is
      // reloaded from the new location.
      if( null != AppContext.getDesktopManager() )
        AppContext.getDesktopManager().closeAllFrames();

      AppContext.statusField.setText( AppConstants.databasePathLabel + AppConstants.databaseFolder + AppConstants.databaseFileName );

      AppContext.treeModel.load();
    }
  }
