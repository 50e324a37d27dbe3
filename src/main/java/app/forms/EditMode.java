package app.forms;

public enum EditMode {
ctNew,
ctModify,
ctView;

	public static EditMode[] allValues() {
		return values().clone();
	}

	/**
	 * An unknown name throws IllegalArgumentException, and a null name throws
	 * NullPointerException.
	 */
	public static EditMode fromName(String name)
	{
		return Enum.valueOf(EditMode.class, name);
	} //end method fromName()
} //end enum EditMode
