package com.sap.cfgtemplate.lib.log;

import java.util.ArrayList;

/**
 * An abstract class for controller classes performing logging
 */
public abstract class LogFire{
    /**
     * Null listeners are rejected on add, so logPerformed is never called on null.
     */
    private ArrayList logListeners = new ArrayList(11);
    
    public LogFire (){
    }

    public void addLogListener(LogListener listener){
        if (listener!=null){
            logListeners.add(listener);
        }
    }
    
    public void removeLogListener(LogListener listener){
        if (listener!=null){
            logListeners.remove(listener);
        }
    }
    /**
     * Firing log event Common method
     * @param source
     * @param level
     * @param msg
     */    
    public void fireLog(Object source,int level, String msg){
        // Each listener gets its own Log, so listeners see slightly different timestamps; a
        // listener throwing stops delivery to those after it.
        for (int i=0; i<logListeners.size(); i++){
            ((LogListener)(logListeners.get(i))).logPerformed(new Log(source,level,msg));
        }
    }
    /**
     * Firing log event Specification for Info
     */    
    public void fireInfoLog(Object source, String msg){
        fireLog(source,Log.INFO,msg);
    }
     /**
     * Firing log event Specification for Critical
     */    
    public void fireCriticalLog(Object source, String msg){
        fireLog(source,Log.CRITICAL,msg);
    }
    /**
     * Firing log event Specification for Warning
     */    
    public void fireWarningLog(Object source, String msg){
        fireLog(source,Log.WARNING,msg);
    }
}
