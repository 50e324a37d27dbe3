package app.forms;

public enum NumericKind {
ctInt,
ctPosInt,
ctFloat,
ctPosFloat;

	public static NumericKind[] allValues() {
		return values().clone();
	}

	/**
	 * An unknown name throws IllegalArgumentException, and a null name throws
	 * NullPointerException.
	 */
	public static NumericKind fromName(String name)
	{
		return Enum.valueOf(NumericKind.class, name);
	} //end method fromName()

} //end enum NumericKind
