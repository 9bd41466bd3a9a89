package com.sap.cfgtemplate.lib.log;

import java.io.FileWriter;

/**
 * FileLogListener with a buffer, written out by saveToFile.
 * Client pattern:
 * <pre><code>
 * FileLogListenerImpl newFileLogListener = new FileLogListenerImpl(path);
 * model.addLogListener(newFileLogListener);
 * .....
 * model.removeLogListener(newFileLogListener);
 * newFileLogListener.saveToFile();
 * </code></pre>
 */
public final class  FileLogListenerImpl implements LogListener {
    private String              logFileName;
    private StringBuffer        data;
    private String              ln = System.getProperty("line.separator");
    
    /**
     * FileLogListener with default append mode
     */    
    public FileLogListenerImpl (String logFileName){
        this.logFileName = logFileName;
        this.data=new StringBuffer();
    }
    
    public void logPerformed(Log log){
        // Only the bare message is kept, not the timestamp and level built in Log.
        data.append(log.getMsg() + ln);
    }
    
    /**
     * Appends the whole buffer to the file without clearing it, so a second call writes the same
     * lines again; write errors are swallowed.
     */
    public void saveToFile (){
        try {
            FileWriter fw= new FileWriter(logFileName,true);
            try {
                fw.write(data.toString());
            } finally {
                fw.close();
            }
        } catch (Exception ex){}
   }
        
}
