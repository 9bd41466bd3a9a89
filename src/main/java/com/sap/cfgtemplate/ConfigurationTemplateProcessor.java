package com.sap.cfgtemplate;

/**
 * Offers plugin interface of a SAP Configuration Template Tool.
 */
public interface ConfigurationTemplateProcessor {

    /*=========================================================================================================
    Plugin Methods
    ==================================================================================================== ====*/

    /*=========================================================================================================
     * Returns the plugin name.
     *      @exception ConfiguratorException
     *                      if an error occurs
     */
    public abstract String getName() throws ConfiguratorException;

    /*=========================================================================================================
     * Sets the environment for this plugin
     *      @exception ConfiguratorException
     *                      if an error occurs
     */
    public abstract void setEnvironment(Environment environment) throws ConfiguratorException;

    /*=========================================================================================================
     * Backup current configuration
     *           @param backupDirName String newly created directory for component's backup configuration
     *      @exception ConfiguratorException
     *                      if an error occurs
     */
    public abstract void backupConfiguration(String backupDirName) throws ConfiguratorException;

    /*=========================================================================================================
     *     Restore current configuration from backup
     *           @param backupDirName String the component's backup configuration directory
     *      @exception ConfiguratorException
     *                      if an error occurs
     */
    public abstract void restoreConfiguration(String backupDirName) throws ConfiguratorException;

    /*=========================================================================================================
     * Do main part of job (apply)
     *           @param configurationTemplateDirName String the component's template directory
     *      @exception ConfiguratorException
     *                      if an error occurs
     */
    public abstract void applyConfiguration(String configurationTemplateDirName) throws ConfiguratorException;

    /*=========================================================================================================
     * Return preview (list of changes)
     *           @param configurationTemplateDirName String the component's template directory, null if no merging is required
     *      @return an array of PreviewChange class
     *      @exception ConfiguratorException
     *                      if an error occurs
     */
    public abstract PreviewChange[] getPreviewChanges(String configurationTemplateDirName) throws ConfiguratorException;
}
