/*
 * Runs a command-line tool that applies configuration templates to a server through plugins, or
 * restores earlier backups through the same plugins. The working directory holds plugin
 * subdirectories, components.properties, actual.params.properties and logging.properties. In apply
 * mode the templates archive is unpacked into temp, and each top-level directory is matched
 * through components.properties to a plugin loaded from plugins. Each plugin gets this object as
 * its Environment, optionally backs up, then applies its component. Restore walks the backup
 * directory the same way. initFiles, then loadComponents (apply only), then initCommon must run
 * before goApply or goRestore, because these fill the shared fields.
 */
package com.sap.cfgtemplate.impl;

import com.sap.cfgtemplate.ConfigurationTemplateProcessor;
import com.sap.cfgtemplate.Environment;
import com.sap.cfgtemplate.lib.Utilities;
import com.sap.cfgtemplate.lib.ZipDecompress;
import com.sap.engine.core.configuration.bootstrap.ConfigurationManagerBootstrapImpl;
import com.sap.engine.frame.core.configuration.ConfigurationHandlerFactory;
import com.sap.engine.offline.FileClassLoader;
import com.sap.engine.tools.configuration.impl.utilities.InvalidExpressionException;
import com.sap.engine.tools.configuration.impl.utilities.SubstituteAndCalculateUtil;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;
import com.sap.tc.logging.PropertiesConfigurator;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * This class provides UI and implements algorithms used by SAP Configuration Tool
 * to apply or restore configuration templates to (from) server, 
 * 
 */
public final class Main implements Environment{

/*=========================================================================================================
	CONTSTANTS USED IN THIS FILE
	================================================================================================*/

    private static final String HELLO_MSG =
            "\n" +
            "SAP Configuration Tool\n"
            ;

    /**
     * main prints this text when no arguments are given, because checkParameters throws it as the
     * exception message.
     */
    private static final String HELP_MSG =
            "Usage:\n" +
            "  CfgTool -a -wd working.dir -ft templates.filename [-local] [-backup]\n" +
            "  CfgTool -r -wd working.dir\n"
            ;
    
    /**
     * Maps each component name (a top-level directory name in the templates archive or in backup)
     * to the name of a plugin subdirectory under plugins.
     */
    public static final String COMPONENTS_PROPERTIES = "components.properties";
    
    /**
     * Read from the class path of Main in initCommon; it holds one substitution expression per
     * SUBSTITUTION_ key below.
     */
    private static final String RESOURCE_INTERNAL_SYSTEM_PROPERTIES = "/internal/internal.system.properties";
    
    /**
     * These hide the Environment constants of the same names and have the same values.
     */
    private static final String 
    	PARAMETER_SERVERS_COUNT="${NUMBER_SERVER_NODES}"
		,PARAMETER_SERVER_HEAP="${MAX_HEAP_SIZE}"
		,PARAMETER_DISPATCHER_HEAP="${MAX_HEAP_SIZE_DISPATCHER}"
    ;
	
	/**
	 * Each name is used twice: as the key of an expression in the internal resource and as the key
	 * of the substituted value handed to the configuration manager.
	 */
	private static final String 
		SUBSTITUTION_SYSTEM_NAME = "system.name"
		,SUBSTITUTION_DB_DRIVER_LOCATION = "rdbms.driverLocation"
		,SUBSTITUTION_DB_IC = "rdbms.initial_connections"
		,SUBSTITUTION_DB_MC = "rdbms.maximum_connections"
		,SUBSTITUTION_RDBMS_CONNECTION = "rdbms.connection"
		,SUBSTITUTION_SECSTORE_FS_LIB = "secstorefs.lib"
		,SUBSTITUTION_SECSTORE_FS_SEC_FILE = "secstorefs.secfile"
		,SUBSTITUTION_SECSTORE_FS_KEY_FILE = "secstorefs.keyfile"
	;
	

    /**
     * Holds the system values (CPU count, memory, usage factor, t-shirt size) that expressions are
     * substituted against.
     */
    private static final String ACTUAL_PARAMS_PROPERTIES = "actual.params.properties";
    private static final String LOGGING_PROPERTIES = "logging.properties";
	private static final String LOGGING_LOCATION = "com.sap.cfgtemplate.impl.Main";
	private static final String LOGGING_CATEGORY = "/System/CfgTemplateTool";
    /**
     * Backups go to backup/<componentName>, and restore derives component names from these
     * subdirectory names, so the two must keep matching.
     */
    private static final String BACKUP_DIR = "backup";
    
    /**
     * The templates archive is unpacked here; each top-level directory name is taken as a
     * component name.
     */
    public static final String TEMP_DIR = "temp";
    public static final String PLUGINS_DIR = "plugins";
    /**
     * Each plugin subdirectory must hold this file with at least plugin.main.class;
     * plugin.classpath is optional.
     */
    public static final String PLUGIN_PROPERTIES = "plugin.properties";
    public static final String PLUGIN_PROPERTIES_MAIN_CLASS = "plugin.main.class";
    public static final String PLUGIN_PROPERTIES_CLASS_PATH = "plugin.classpath";
	/**
	 * The key keeps the ${...} markers literally, so actual.params.properties must store it that
	 * way.
	 */
	private static final String PARAMETER_TSHIRT_SIZE = "${TSHIRT_SIZE}";

	/**
	 * A byte field starts at 0, so an instance built with the no-arg constructor is in apply mode.
	 */
	private static final byte
        MODE_APPLY = 0,
        MODE_RESTORE = 1
    ;

/*=========================================================================================================
	MEMBERS OF THIS CLASS
	================================================================================================*/

	private byte operationMode;
    /**
     * Required only in apply mode; it names the archive unpacked by loadComponents.
     */
    private String templatesFileName;
    private String workingDirName;
    
    /**
     * All of these are derived from workingDirName by initFiles and are null before it runs.
     */
    private File 
        actualParamsFile,
        componentsPropertiesFile,
        loggingPropertiesFile,
        pluginsDir,
        backupDir,
        tempDir
    ;
    
    private boolean doesBackup = false;
    
    /**
     * Loaded from actual.params.properties; initCommon overwrites CPU_COUNT and AMOUNT_MEMORY with
     * their products with USAGE_FACTOR.
     */
    private Properties systemDependenciesProperties;
    
    /**
     * Built in initCfgHandler and handed to plugins through getConfigurationManager.
     */
    private ConfigurationManagerBootstrapImpl cfgFactory;
    /**
     * Both stay null until initLogging runs; infoMsg checks for this.
     */
    private Category category;
    private Location location;
    /**
     * Parsed in initCommon; it is 0 until then.
     */
    private int tshirtSize;

    private boolean isLocalConfiguration = false;
    
    /**
     * Built over systemDependenciesProperties; substituteParams and getValue delegate to it, so
     * both fail before initCommon runs.
     */
    private SubstituteAndCalculateUtil sacu;
	private Properties internalSystemProperties;
	/**
	 * Apply order of components, filled by loadComponents with j2eenginecomponent moved to the
	 * front.
	 */
	private ArrayList runningComponentNames;
	/**
	 * Component name to plugin instance; components whose names map to the same plugin directory
	 * share one instance.
	 */
	private HashMap runningPlugins;
    
/*=========================================================================================================
	CONSTRUCTORS OF THIS CLASS
	================================================================================================*/

    public Main() {
    }

    /**
     * Runs the whole tool on construction, so main only creates the object.
     */
    public Main(String[] args) throws Exception {
        checkParameters(args);
        go();
    }
    
/*=========================================================================================================
	METHODS OF THIS CLASS
	================================================================================================*/

    public void setDoesBackup(boolean doesBackup) {
        // These setters let a caller that uses the no-arg constructor replace the command-line
        // parsing, then call initFiles, loadComponents, initCommon and goApply in that order.
        this.doesBackup = doesBackup;
    }

    public void setLocalConfiguration(boolean isLocalConfiguration) {
        this.isLocalConfiguration = isLocalConfiguration;
    }

    public void setTemplatesFileName(String fileName) {
        this.templatesFileName = fileName;
    }

    public void setWorkingDirName(String dirName) {
        this.workingDirName = dirName;
    }

    public ArrayList getRunningComponentNames() {
        return runningComponentNames;
    }

    public HashMap getRunningPlugins() {
        return runningPlugins;
    }

/*=========================================================================================================
	 * Parses parameters
	 *      @param args String[] command-line parameters
     *      @exception Exception
     *            if an error occurs
	================================================================================================*/
    
    private void checkParameters(String[] args) throws Exception {
		// With no arguments, the usage text becomes the exception message printed by main.
		if (args.length <1) {
			throw new IllegalAccessException(HELP_MSG);
		}

		// The mode is lower-cased, so -A and -R are accepted as well.
		String mode = args[0].toLowerCase();

		if (mode.equals("-a"))
			operationMode = MODE_APPLY;
		else if (mode.equals("-r"))
		 	operationMode = MODE_RESTORE;
		else
			throw new IllegalAccessException(
					"Error occurred while parsing command line parameters. Wrong operation mode.");

		// -wd and -ft consume the following argument via ++i; if it is missing, args[++i]
		// overflows and the catch reports insufficient parameters.
		try {
			for (int i=1; i<args.length; i++) {
				String arg = args[i].toLowerCase();
				if (arg.equals("-wd")) {
					workingDirName = args[++i];
				} else if (arg.equals("-ft")) {
					templatesFileName = args[++i];
                } else if (arg.equals("-local")) {
                    isLocalConfiguration = true;
                } else if (arg.equals("-backup")) {
                    doesBackup = true;
                } else {
                    // Unknown arguments only produce a warning and do not stop parsing.
                    System.out.println("Warning: unknown parameter - " + arg);
                }
			}
        } catch (ArrayIndexOutOfBoundsException aiooe) {
			throw new IllegalArgumentException(
					"Error occurred while parsing command line parameters. Unsufficient parameters.");
        }
    }

/*=========================================================================================================
	 * Do main job depending on the first parameter value
     *      @exception Exception
     *            if an error occurs
	================================================================================================*/
    
    private void go() throws Exception {
        // Restore skips loadComponents because it works from the backup directory, not from a
        // templates archive.
        switch (operationMode) {
            case MODE_APPLY :
                initFiles();
                // loadComponents runs before initCommon, so its messages go only to standard
                // output, not to the log.
                loadComponents();
                initCommon();
                goApply();
                break;
            case MODE_RESTORE :
                initFiles();
                initCommon();
                goRestore();
                break;
            default :
        }
    }

/*=========================================================================================================
     * Initializes files and dirs of SAP Configuration Tool
     *      @exception Exception
     *            if an error occurs
     ========================================================================================================*/
    public void initFiles() throws Exception {
		// A templates file name is required for apply only; restore works from the backup.
		if (workingDirName==null || (operationMode==MODE_APPLY && templatesFileName==null)) {
			throw new IllegalArgumentException("Error occurred while parsing command line parameters. Unsufficient parameters.");
		}
		// Adding the separator lets the names below be built by plain concatenation; for example
		// -wd /opt/cfg gives /opt/cfg/plugins/ and /opt/cfg/components.properties.
		if (!workingDirName.endsWith(File.separator))
		    workingDirName += File.separatorChar;
		pluginsDir = new File(workingDirName + PLUGINS_DIR + File.separatorChar);
        tempDir = new File(workingDirName + TEMP_DIR + File.separatorChar);
        backupDir = new File(workingDirName + BACKUP_DIR + File.separatorChar);
        actualParamsFile = new File(workingDirName + ACTUAL_PARAMS_PROPERTIES);
        loggingPropertiesFile = new File(workingDirName + LOGGING_PROPERTIES);
        componentsPropertiesFile = new File(workingDirName + COMPONENTS_PROPERTIES);
    }

/*=========================================================================================================
     * Initializes several common properties for apply and restore mode.
     *      @exception Exception
     *            if an error occurs
     ========================================================================================================*/
    public void initCommon() throws Exception {
        systemDependenciesProperties = Utilities.loadProperties(actualParamsFile); 
        sacu = new SubstituteAndCalculateUtil(systemDependenciesProperties);
       	// Each product is written back under the same key, so plugins see the scaled value; for
       	// CPU_COUNT 8 and USAGE_FACTOR 0.5 the stored CPU count is the result of 8*0.5. Any
       	// failure here, such as a missing USAGE_FACTOR, is ignored and leaves the original values
       	// in place.
       	try {
			systemDependenciesProperties.setProperty(PARAMETER_CPU_COUNT, sacu.getValue("${CPU_COUNT}*${USAGE_FACTOR}"));
			systemDependenciesProperties.setProperty(Environment.PARAMETER_AMOUNT_MEMORY, sacu.getValue("${AMOUNT_MEMORY}*${USAGE_FACTOR}"));
       	} catch (Exception e) {
       		//do nothing
       	}
        internalSystemProperties = new Properties();
        // The resource has to be on the class path of Main; it must be loaded before
        // initCfgHandler, which reads its expressions.
        InputStream in = getClass().getResourceAsStream(RESOURCE_INTERNAL_SYSTEM_PROPERTIES);
        internalSystemProperties.load(in);
        in.close();
        // initCfgHandler needs both sacu and internalSystemProperties, so it must follow the steps
        // above.
        initCfgHandler();
        initLogging();
        // The property must be present and an integer, otherwise parseInt throws and the run
        // stops.
        tshirtSize = Integer.parseInt(systemDependenciesProperties.getProperty(PARAMETER_TSHIRT_SIZE));
    }

    /*=========================================================================================================
     * Initializes logging of SAP Configuration Tool
     *      @exception Exception
     *            if an error occurs
     ========================================================================================================*/
    private void initLogging() throws Exception {
        Properties loggingProperties = Utilities.loadProperties(loggingPropertiesFile);
        PropertiesConfigurator logConfig = new PropertiesConfigurator(loggingProperties);
        // Configuration is applied to the logging framework before the category and location are
        // looked up, so both use the settings from logging.properties.
        logConfig.configure();
        category = Category.getCategory(LOGGING_CATEGORY);
        location = Location.getLocation(LOGGING_LOCATION);
    }
/*=========================================================================================================
     * Creates the configuration manager from the substituted database properties
====================================================================================================*/
    private void initCfgHandler() throws Exception {
    	// All eight keys are resolved from the internal resource against the actual parameters
    	// before the configuration manager is created; the created manager receives only these
    	// substituted values.
    	Properties dbProperties = new Properties();
    	processDBSubstitution(SUBSTITUTION_SYSTEM_NAME, dbProperties);
    	processDBSubstitution(SUBSTITUTION_DB_DRIVER_LOCATION, dbProperties);
    	processDBSubstitution(SUBSTITUTION_DB_IC, dbProperties);
    	processDBSubstitution(SUBSTITUTION_DB_MC, dbProperties);
    	processDBSubstitution(SUBSTITUTION_RDBMS_CONNECTION, dbProperties);
    	processDBSubstitution(SUBSTITUTION_SECSTORE_FS_LIB, dbProperties);
    	processDBSubstitution(SUBSTITUTION_SECSTORE_FS_SEC_FILE, dbProperties);
    	processDBSubstitution(SUBSTITUTION_SECSTORE_FS_KEY_FILE, dbProperties);

		cfgFactory = new ConfigurationManagerBootstrapImpl(dbProperties);
    }
/*=========================================================================================================
     * Substitutes the internal expression for the given key and stores the result in dbProperties
====================================================================================================*/
    private void processDBSubstitution(String internalSubstitutionKey, Properties dbProperties) throws Exception {
		// The result is stored under the same key it was read from, so the manager sees names such
		// as rdbms.connection with concrete values.
		String substitutionExpression = internalSystemProperties.getProperty(internalSubstitutionKey);
		String substitutionValue = sacu.substituteParams(substitutionExpression);
		dbProperties.setProperty(internalSubstitutionKey, substitutionValue);
    }

/*=========================================================================================================
     *  Restores configuration using files from component templates and plugin properties 
     *      @exception Exception
     *            if an error occurs
	================================================================================================*/
    public void goRestore() throws Exception {
        // This check repeats the one in initFiles for callers that reach goRestore directly.
        if (workingDirName==null) {
			throw new IllegalArgumentException("Error occurred while parsing command line parameters. Unsufficient parameters.");
		}
        File[] backupComponentDirs;
        Properties componentsProperties = Utilities.loadProperties(componentsPropertiesFile);
        // All plugins are loaded even if only some components have backups.
        HashMap plugins = getPlugins(pluginsDir);
        // A missing backup directory makes listFiles return null, so nothing is restored and the
        // done message still prints.
        if ((backupComponentDirs = backupDir.listFiles())!=null) {
            for (int i=0; i<backupComponentDirs.length; i++) {
                File backupComponentDir = backupComponentDirs[i];
                // Plain files in backup are skipped; only directories name components.
                if (backupComponentDir.isDirectory()) {
                    String componentName = backupComponentDir.getName();
                    String pluginDirName = componentsProperties.getProperty(componentName);
                    ConfigurationTemplateProcessor plugin;
                    // A component is restored only if components.properties maps it to a plugin
                    // directory and that directory produced a plugin instance.
                    if (pluginDirName!=null && (plugin=(ConfigurationTemplateProcessor)plugins.get(pluginDirName))!=null) {
                        String backupComponentFullDirName = backupComponentDir.getCanonicalPath();
                        String pluginName = plugin.getName();
                        infoMsg(pluginName + " restoring...");
                        // The environment is set before each restore call so the plugin can use
                        // the configuration manager, logging and substitution.
                        plugin.setEnvironment(this);
                        plugin.restoreConfiguration(backupComponentFullDirName);
                        infoMsg(pluginName + " finished...\n");
                    } else {
                        infoMsg("Warning: plugin not found for component's template: " + componentName);
                    }
                }
            }
        }
        System.out.println("Restore process is done.");
    }


/*=========================================================================================================
     * Initializes components (decompresses the templates file, collects the components and plugins used in this apply)
     *      @exception Exception
     *            if an error occurs
	================================================================================================*/
    public void loadComponents() throws Exception {
        // The temp directory is cleared first so directories left by an earlier archive are not
        // taken as components of this one.
        Utilities.deleteFile(tempDir);
        tempDir.mkdirs();
        ZipDecompress decompressor = new ZipDecompress(templatesFileName);
        decompressor.decompress("/", tempDir.getCanonicalPath());
        runningComponentNames = new ArrayList(11);
		Properties componentsProperties = Utilities.loadProperties(componentsPropertiesFile); 
        HashMap plugins = getPlugins(pluginsDir);
        File[] templateComponentDirs;
        if ((templateComponentDirs = tempDir.listFiles())!=null) {
            final String J2EE_COMPONENT_NAME = "j2eenginecomponent";
            boolean doesJ2EEExists = false;
            // runningPlugins stays null if temp cannot be listed; runningComponentNames is then
            // empty, so goApply does nothing.
            runningPlugins = new HashMap(11); 
            for (int i=0; i<templateComponentDirs.length; i++) {
                File templateComponentDir = templateComponentDirs[i];
                if (templateComponentDir.isDirectory()) {
                    String componentName = templateComponentDir.getName();
                    String pluginDirName = componentsProperties.getProperty(componentName);
                    ConfigurationTemplateProcessor plugin;
                    if (pluginDirName!=null && (plugin=(ConfigurationTemplateProcessor)plugins.get(pluginDirName))!=null) {
                        // j2eenginecomponent is inserted at index 0 so it is applied before every
                        // other component; the rest keep listing order.
                        if (componentName.equals(J2EE_COMPONENT_NAME)) {
                            doesJ2EEExists = true;
                            runningComponentNames.add(0,componentName);
                            runningPlugins.put(componentName, plugin);
                        } else {
                            runningComponentNames.add(componentName);
                            runningPlugins.put(componentName, plugin);
                        }
                    } else {
                        infoMsg("Warning: plugin not found for component's template: " + componentName);
                    }
                }
            }
            if (!doesJ2EEExists) initHackingParameters();
        }
    }

/*=========================================================================================================
     * Initializes specially hacking parameters in case if condition (!doesJ2EEExists) is met
     ========================================================================================================*/
    private void initHackingParameters() {
    }

/*=========================================================================================================
     *  Do apply job using files from component templates and plugin properties 
     *      @exception Exception
     *            if an error occurs
	================================================================================================*/
    
    public void goApply() throws Exception {
        // Components run strictly in runningComponentNames order, and a plugin exception stops the
        // loop, leaving later components unapplied.
        String runningComponent;
        ConfigurationTemplateProcessor runningPlugin;
        for (int i=0; i<runningComponentNames.size(); i++) {
            runningComponent = (String)runningComponentNames.get(i);
            runningPlugin = (ConfigurationTemplateProcessor)runningPlugins.get(runningComponent);
            runPlugin(runningPlugin, runningComponent);
        }
        System.out.println("Apply process is done.");
    }
    
/*=========================================================================================================
     *  Calls running plugin with passing to it plugin's template directory and setting it to environment 
	 *  @param plugin - plugin
	 *  @param componentName - component name
     *      @exception Exception if an error occurs
	================================================================================================*/
    private void runPlugin(ConfigurationTemplateProcessor plugin, String componentName) throws Exception {
        String pluginName = plugin.getName();
        infoMsg(pluginName + " working...");
        // The environment is set before backup and apply, since both may use it.
        plugin.setEnvironment(this);
        // The backup is taken before applying so it holds the configuration as it was; its path
        // backup/<componentName> is what goRestore later walks.
        if (doesBackup) {
            String componentBackupDirName = backupDir.getCanonicalPath() + File.separatorChar + componentName;
            plugin.backupConfiguration(componentBackupDirName);
        }
        // The template directory is temp/<componentName>, the directory loadComponents found after
        // unpacking.
        String pluginTemplateDirName = tempDir.getCanonicalPath () + File.separatorChar + componentName;
        plugin.applyConfiguration(pluginTemplateDirName);
        infoMsg(pluginName + " finished...\n");
    }



    /**
     * Values match the Environment T_SHIRT_SIZE_ constants only if actual.params.properties stores
     * one of them.
     */
    public int getTShirtSize() {
        return tshirtSize;
    }


    /* (non-Javadoc)
     * @see com.sap.cfgtemplate.Environment#isLocalConfiguration()
     */
    public boolean isLocalConfiguration() {
        return isLocalConfiguration;
    }

    /* (non-Javadoc)
     * @see com.sap.cfgtemplate.Environment#getSystemDependencies()
     */
    public Properties getSystemDependencies() {
        return systemDependenciesProperties;
    }

    /* (non-Javadoc)
     * @see com.sap.cfgtemplate.Environment#getConfigurationManager()
     */
    public ConfigurationHandlerFactory getConfigurationManager() {
        return cfgFactory;
    }

    /* (non-Javadoc)
     * @see com.sap.cfgtemplate.Environment#getLoggingCategory()
     */
    public Category getLoggingCategory() {
        return category;
    }

    /* (non-Javadoc)
     * @see com.sap.cfgtemplate.Environment#getLoggingLocation()
     */
    public Location getLoggingLocation() {
        return location;
    }
	/* (non-Javadoc)
	 * @see com.sap.cfgtemplate.Environment#substituteParams(java.lang.String)
	 */
	public String substituteParams(String paramValue) throws InvalidExpressionException {
		// Delegates to the utility built over actual.params.properties.
		return sacu.substituteParams(paramValue);
	}
	
    /* (non-Javadoc)
     * @see com.sap.cfgtemplate.Environment#getValue(java.lang.String)
     */
    public String getValue(String expression) throws InvalidExpressionException {
        return sacu.getValue(expression);
    }

/*=========================================================================================================
     * Main method of SAP Configuration Tool
=========================================================================================================*/
    
    public static void main(String[] args) {
        // Any exception from parsing or processing ends here: its message is printed and the
        // process exits with status 31415; success exits with 0.
        System.out.println(HELLO_MSG);
        try {
            new Main(args);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            System.exit(31415);
        }
        System.exit(0);
    }

/*=========================================================================================================
	 * Converts string with class path to array of File objects
     *      @param classPath String command-line parameters
     *      @return File[] files extracted from classPath
	================================================================================================*/

	private File[] getFilesFromClassPath(String classPath) {
        // Entries are split on the platform path separator and trimmed. A directory contributes
        // the .jar and .zip files directly inside it (case-insensitive, not recursive), and any
        // other existing entry is added as is. For example lib:extra.jar on Unix gives the
        // archives in lib plus extra.jar.
        ArrayList result = new ArrayList(11);
        StringTokenizer tokenizer = new StringTokenizer(classPath,File.pathSeparator);
        String nextToken;
        File file;
        while (tokenizer.hasMoreTokens()) {
            nextToken = tokenizer.nextToken().trim();
            file = new File(nextToken);
            // Entries that do not exist produce a warning and are left out, not treated as errors.
            if (!file.exists()) {
                infoMsg("Warning : " + nextToken + " file stated but does not exist !");
                continue;
            }
            if (file.isDirectory()) {
                File[] jarFiles = file.listFiles(new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        String fileName = name.toLowerCase();
                        return fileName.endsWith(".jar")||fileName.endsWith(".zip");
                    }
                });
                Utilities.addArrayToList(result, jarFiles);
            } else {
                result.add(file);
            }
        }
        File[] resultFiles = new File[result.size()];
        result.toArray(resultFiles);
        return resultFiles;
	}

/*=========================================================================================================
	 * Loads plugin's main classes using plugin properties, creates appropriate
     * plugins and fills with the HashMap, it then returns
     *      @param pluginDir File directory with plugin subdirectories
     *      @return HashMap with Key = plugin directory name, Value = plugin instance
	================================================================================================*/
    private HashMap getPlugins(File pluginDir) throws Exception {
        // Keys are plugin directory names, which are the values that components.properties maps
        // component names to.
        HashMap result = new HashMap(11);
        File[] pluginDirs = pluginDir.listFiles();
        if (pluginDirs == null)
        	return result;
	    ClassLoader thisClassLoader = Main.class.getClassLoader();
	    FileClassLoader pluginLoader;
        for (int i=0; i<pluginDirs.length; i++) {
            File file = pluginDirs[i];
            if (!file.isDirectory()) continue;

            String dirName = file.getName();
            String dirNameFull = file.getCanonicalPath() + File.separatorChar;
            String propertyFileName = dirNameFull + PLUGIN_PROPERTIES;
            String className,classpath;

            // Any failure reading plugin.properties only skips this directory with a message.
            try {
                Properties properties = Utilities.loadProperties(new File(propertyFileName));
                className = properties.getProperty(PLUGIN_PROPERTIES_MAIN_CLASS);
                classpath = properties.getProperty(PLUGIN_PROPERTIES_CLASS_PATH);
            } catch (Exception e) {
                infoMsg("Directory " + dirName + " is not a plugin directory");
                continue;
            }
            if (className == null) {
                infoMsg("Plugin " + dirName + " main class is not specified");
                continue;
            }
            // Without plugin.classpath the plugin directory itself is used, so its own .jar and
            // .zip files form the class path.
            if (classpath == null) classpath = dirNameFull;
            // Each plugin gets its own loader whose parent is Main's loader, so plugin classes can
            // see the com.sap.cfgtemplate interfaces. Plugins with their own loaders do not share
            // each other's classes.
            pluginLoader = new FileClassLoader(thisClassLoader,"plugin:fam",null);
            pluginLoader.addJars(getFilesFromClassPath(classpath));
            // The class needs a public no-argument constructor; loading or instantiation errors
            // are not caught and abort the run. Callers cast the instance to
            // ConfigurationTemplateProcessor, so a class that does not implement it fails there.
            result.put(dirName, pluginLoader.loadClass(className).newInstance());
        }

        return result;
    }
    

	/**
	 * Messages always go to standard output and also to the log once initLogging has set the
	 * category.
	 */
	private void infoMsg(String msg) {
		System.out.println(msg);
		// logging is set up only in initCommon, which runs after loadComponents in apply mode
		if (category != null) {
			category.infoT(location,msg);
		}
	}


}
