package com.sap.cfgtemplate.lib.log;

/**
 * An interface for listener classes listening for log events.
 * Method logPerformed should be invoked by object with log information
 * @see Log
 * @see LogFire
 */
public interface LogListener{

    /**
     * Called once per fired log, on the thread that fired it.
     */
    public void logPerformed(Log log);
}
