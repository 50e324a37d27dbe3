/*
 * Holds one unit of measure for UnitList: display name, symbol and whether quantities in it are
 * whole numbers only.
 */
package app.forms;

/**
 * Class UnitEntry.
 */
class UnitEntry
{
  // public
  public String _name     = "";
  public String symbol    = "";
  public boolean wholeOnly = true;

  //
  // constructor
  //
  public UnitEntry(UnitList _owner, String name, String sym, boolean whole)
  {
    owner       = _owner;
    _name       = name;
    symbol      = sym;
    wholeOnly   = whole;
  }

  final UnitList owner;

} // UnitEntry class.
