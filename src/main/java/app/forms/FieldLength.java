/*
 * Maximum character counts for form input fields, with each constant carrying its limit, which
 * getLength returns.
 */
package app.forms;

public enum FieldLength {
    // Input field length
    CAT_NAME(50),
    PROD_NAME(100),
    PROD_CODE(10),
    PROD_BAR_CODE(20),
    SUPPLIER_NAME(100),
    SUPPLIER_CODE(15),
    SUPPLIER_PHONE(20),
    SUPPLIER_MOBILE(20),
    SUPPLIER_EMAIL(70),
    SUPPLIER_ADDR1(100),
    SUPPLIER_ADDR2(100),
    INPUT_COMMENT(250);

    /**
     * Returns a separate copy of the constants array.
     */
    public static FieldLength[] valuesCopy() {
        return values().clone();
    }

    /**
     * Throws IllegalArgumentException for a name that matches no constant; fromName("PROD_CODE")
     * gives the constant with limit 10.
     */
    public static FieldLength fromName(String name) {
        return Enum.valueOf(FieldLength.class, name);
    }
    private final int length;

    FieldLength(int length) {
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
