package com.sap.cfgtemplate;

import com.sap.engine.frame.core.configuration.ConfigurationHandlerFactory;
import com.sap.engine.tools.configuration.impl.utilities.InvalidExpressionException;
import com.sap.tc.logging.Category;
import com.sap.tc.logging.Location;

import java.util.Properties;

/**
 * Services the tool hands to each plugin through setEnvironment; Main is the one shown
 * implementation.
 */
public interface Environment {

   public static final String PARAMETER_OS_NAME="${OS_NAME}";
   /**
    * The placeholder key spells LENGHT, so templates and the actual parameters file must use that
    * exact spelling or lookups miss.
    */
   public static final String PARAMETER_OS_BIT_LENGTH="${OS_BIT_LENGHT}";
   public static final String PARAMETER_AMOUNT_MEMORY="${AMOUNT_MEMORY}";
   public static final String PARAMETER_CPU_COUNT="${CPU_COUNT}";
   public static final String PARAMETER_USAGE_FACTOR="${USAGE_FACTOR}";
   public static final String PARAMETER_SERVERS_COUNT="${NUMBER_SERVER_NODES}";
   public static final String PARAMETER_BOOTSTRAP_HEAP="${BOOTSTRAP_HEAP_SIZE}";
   public static final String PARAMETER_SERVER_HEAP="${MAX_HEAP_SIZE}";
   public static final String PARAMETER_SERVER_INIT_HEAP="${INIT_HEAP_SIZE}";
   public static final String PARAMETER_SERVER_NEW_MEM="${NEW_MEM_SIZE}";
   public static final String PARAMETER_SERVER_MAX_NEW_MEM="${MAX_NEW_MEM_SIZE}";
   public static final String PARAMETER_DISPATCHER_HEAP="${MAX_HEAP_SIZE_DISPATCHER}";
   public static final String PARAMETER_DISPATCHER_INIT_HEAP="${INIT_HEAP_SIZE_DISPATCHER}";
   public static final String PARAMETER_DISPATCHER_NEW_MEM="${NEW_MEM_SIZE_DISPATCHER}";
   public static final String PARAMETER_DISPATCHER_MAX_NEW_MEM="${MAX_NEW_MEM_SIZE_DISPATCHER}";

   public static final int T_SHIRT_SIZE_XS=1;
   public static final int T_SHIRT_SIZE_S=2;
   public static final int T_SHIRT_SIZE_M=3;
   public static final int T_SHIRT_SIZE_L=4;
   public static final int T_SHIRT_SIZE_XL=5;
   /**
    * XXL holds the same value as XL, so a size check cannot tell the two apart.
    */
   public static final int T_SHIRT_SIZE_XXL=5;

   /**
    * Returns one of the T_SHIRT_SIZE values, read as an integer from the ${TSHIRT_SIZE} entry of
    * the actual parameters file.
    */
   public abstract int getTShirtSize();
   /**
    * True only when the tool ran with -local.
    */
   public abstract boolean isLocalConfiguration();

   /**
    * Returns the live Properties object, so a change made by one plugin is seen by every plugin
    * after it.
    */
   public abstract Properties getSystemDependencies();

   public abstract ConfigurationHandlerFactory getConfigurationManager();

   /**
    * Returns the logging category for the SAP Configuration Tool.
    *
    * @return the logging category for the SAP Configuration Tool
    *
    */
   public abstract Category getLoggingCategory();

   /**
    * Returns the logging location in the SAP Configuration Tool.
    *
    * @return the logging location in the SAP Configuration Tool
    */
   public abstract Location getLoggingLocation();

   /**
    * Substitutes known for SAP Configuration Tool variable names
    * int the given parameter by their corresponding values.
    * Variable names must be enclosed inside "${" and "}"
    * markers. For example parameter with value"${ABAP_PATH}/data" would be substituted to
    * "D:/usr/sap/EP6/ABAP/data", and parameter with "${EP6_INSTANCE_NO}" to "10".
    *
    * @throws InvalidExpressionException - if cannot resolve the expression
    * @throws RuntimeException - when calculated result is too big or too small
    */
   public abstract String substituteParams(String mathExpression) throws InvalidExpressionException;

   /**
    * Gets value of given for SAP Configuration Tool variable name.
    *
    * @param expression any SPM or PlatformCF property wrapped with ${} and optional prefix indicator
    * '@' and '!'. See javadoc for SubstituteAndCalculateUtil.
    * @return value of the expression
    * @throws InvalidExpressionException - if cannot resolve the expression
    * @throws RuntimeException - when calculated result is too big or too small
    */
   public abstract String getValue(String expression) throws InvalidExpressionException;

}
