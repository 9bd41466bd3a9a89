/*
 * Value object for one log entry: the source object, a severity level, the raw message and a
 * formatted line stamped with the local time and a level label when it is built. getMsg returns
 * the raw text, while getLog and toString return the formatted line.
 */
package com.sap.cfgtemplate.lib.log;

import java.util.Calendar;

/**
 * This class implements log value object
 */
public final class Log {
    public final static int CRITICAL    = 0;
    public final static int WARNING     = 1;
    public final static int INFO        = 2;
    
    private Object source;
    private int level;
    private String msg;
    
    private String log;

    /**
     * Constructor with default INFO level
     */
    public Log (Object source, String msg){
        this(source, INFO,msg);
    }
    
    /**
     * Main Constructor
     * @param source
     * @param level
     * @param msg
     */
    public Log(Object source, int level, String msg) {
        this.source=source;
        this.level=level;
        
        String levelString;

        // Any level other than CRITICAL or WARNING is labelled INFO, but getLevel still returns
        // the value passed in, for example 7.
        switch(level) {
            case CRITICAL:
                levelString="CRITICAL";
                break;
            case WARNING:
                levelString="WARNING";
                break;
            default:
                levelString="INFO";
        }
       	this.msg = msg;
        
        Calendar calendar=Calendar.getInstance();
        int day_of_month=calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, hence the +1. Each field below 10 gets a leading zero, so a
        // Calendar month of 2 prints as 03 and a minute of 7 as 07; the year is not padded.
        int month=calendar.get(Calendar.MONTH)+1;
        int hour_of_day=calendar.get(Calendar.HOUR_OF_DAY);
        int minute=calendar.get(Calendar.MINUTE);
        int second=calendar.get(Calendar.SECOND);
        String dateString=""+calendar.get(Calendar.YEAR)+" "+
                ((month<10)? ("0"+month) : (month+""))+" "+
                ((day_of_month<10)? ("0"+day_of_month) : (day_of_month+""))+
                " at "+
                ((hour_of_day<10)? ("0"+hour_of_day) : (hour_of_day+""))+":"+
                ((minute<10)? ("0"+minute) : (minute+""))+":"+
                ((second<10)? ("0"+second) : (second+""))+"  |  ";
        
		// A null msg shows up as the text "null" here, while getMsg returns null.
		this.log =dateString+levelString+": "+msg;
    }
    
    public Object getSource(){
        return source;
    }
    
    public int getLevel(){
        return level;
    }
    
    public String getMsg(){
         return msg;
    }
    
    public String getLog(){
        return log;
    }
    
    public String toString(){
        return log;
    }
   
}
