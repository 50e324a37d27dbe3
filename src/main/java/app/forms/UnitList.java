package app.forms;

/**
 * Class UnitList.
 * Valid units of measurement
 */
 
 //
 // 'units', 'grams' and 'milliliters' are flagged as whole units;
 // 'kg', 'l', 'm', 'cm' and 'm^2' are not.
 //
 
public class UnitList
{
  // entries
  private UnitEntry[] entries =
  {
    new UnitEntry(this, "units",          "units", true),   // [0] whole units
    new UnitEntry(this, "kilogrammes",    "kg",    false),  // [1]
    new UnitEntry(this, "grams",          "g",     true),   // [2] whole units
    new UnitEntry(this, "liters",         "l",     false),  // [3]
    new UnitEntry(this, "milliliters",    "ml",    true),   // [4] whole units
    new UnitEntry(this, "meters",         "m",     false),  // [5]
    new UnitEntry(this, "centimeters",    "cm",    false),  // [6]
    new UnitEntry(this, "square meters",  "m^2",   false)   // [7]
  };;
  
  // getNames and symbols public API
  public int getCount() { return entries.length; }
 
  public String getUnitName(int index)
  {
    String unitName = "";
    if(index >= 0 && index < entries.length)
    {
      unitName = entries[index]._name; 
    }
    return unitName;
  }
  
  public String getUnitSuffix(int index)
  {
    String unitSfx  = "";
    if(index >= 0 && index < entries.length)
    {
      unitSfx  = " (" + entries[index].symbol + ")"; 
    }
    return unitSfx;
  }
  
  public boolean isWholeUnit(int index)
  {
    boolean whole = true;
    if(index >= 0 && index < entries.length)
    {
      whole = entries[index].wholeOnly; 
    }
    return whole;
  }
  
  ///
  /// Public: return UM names in array
  ///
  public String[] getUnitNames() 
  {
    String[] unitNames = new String[entries.length];
    for(int index = 0; index < unitNames.length; index++)
    {
      unitNames[index] = entries[index]._name;
    }
    return unitNames;
  }

} // UnitList class.
