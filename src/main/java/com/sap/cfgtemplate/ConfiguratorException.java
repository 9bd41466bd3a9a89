/*
 * Defines the single checked exception type that plugins declare for failed operations.
 */
package com.sap.cfgtemplate;

public final class ConfiguratorException extends Exception {

    public ConfiguratorException(String errMsg) {
        super(errMsg);
    }

}
