package app.forms;

/**
 * Possible results of the database creation dialog.
 * 
 */
public enum CreateDbResult {
  CANCEL, CONFIRM_CREATE_DB;

  /**
   * Copy values of enumerated constants into an array.
   * 
   * @return CreateDbResult[]
   */
  public static CreateDbResult[] copyValues() {
    // values() already returns a new array, so callers can never alter the constants.
    return CreateDbResult.values().clone();
  } // copyValues

  /**
   * Return enumerated constant corresponding to name.
   * 
   * @return CreateDbResult
   */
  public static CreateDbResult fromName(String name) {
    // Throws IllegalArgumentException for an unknown name and NullPointerException for null.
    return Enum.valueOf(CreateDbResult.class, name);
  } // fromName
}
