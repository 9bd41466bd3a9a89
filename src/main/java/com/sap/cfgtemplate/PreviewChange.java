package com.sap.cfgtemplate;

/**
 * An instance contains information about change in configuration data to be applied through the SAP Configuration Tool.
 */
public final class PreviewChange {

    /**
     * Fields stay mutable through setters, so a plugin can fill in values after construction; any
     * of them may be null.
     */
    private String changeName,
            changeCurrentValue,
            changePreviewValue
            ;

    /**
     * Creates a change with the given name, current value and preview value.
     */
    public PreviewChange (String changeName, String changeCurrentValue, String changePreviewValue) {
       this.changeName= changeName;
       this.changeCurrentValue = changeCurrentValue;
       this.changePreviewValue = changePreviewValue;
    }

    /**
     * Gets the change name.
     *
     * @return changeName.
     */
    public String getChangeName() {
        return changeName;
    }

    /**
     * Sets the change name.
     *
     * @param changeName new value for change name
     */
    public void setChangeName(String changeName) {
        this.changeName = changeName;
    }

    /**
     * Gets the current value of the changed property.
     *
     * @return changeCurrentValue.
     */
    public String getChangeCurrentValue() {
        return changeCurrentValue;
    }

    /**
     * Sets the current value for changed property.
     *
     * @param changeCurrentValue new value for current value
     */
    public void setChangeCurrentValue(String changeCurrentValue) {
        this.changeCurrentValue = changeCurrentValue;
    }

    /**
     * Gets the preview after-change value of the property.
     *
     * @return changePreviewValue
     */
    public String getChangePreviewValue() {
        return changePreviewValue;
    }

    /**
     * Sets the preview after-change value of the property.
     *
     * @param changePreviewValue new value for preview value
     */
    public void setChangePreviewValue(String changePreviewValue) {
        this.changePreviewValue = changePreviewValue;
    }

    /*=========================================================================================================
     * Returns String value of this object
     * ===================================================================================================*/

    public String toString() {
        // Builds two line breaks and no trailing one, e.g. "   change: x\nold value: 1\nnew value:
        // 2"; a null field prints as "null".
        return new StringBuffer()
            .append("   change: ")
            .append(changeName)
            .append("\n")
            .append("old value: ")
            .append(changeCurrentValue)
            .append("\n")
            .append("new value: ")
            .append(changePreviewValue)
            .toString()
        ;
    }
}
