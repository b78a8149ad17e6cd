/*
 * Pairs one recipient string with a type code: TO (1), CC (2) or BCC (3).
 */
package com.solvaro.sensmail.web.app.webmail.mail.model;

public class ReceiverInfo 
{
    public final static int TO = 1;
    public final static int CC = 2;
    public final static int BCC = 3;
    
    /**
     * Defaults to 0, which matches none of the three codes, until setReceiver_type runs; the
     * setter stores any int.
     */
    private int receiver_type;
    private String receiver;
    
    public int getReceiver_type()
    {
        return receiver_type;
    }
    public void setReceiver_type(int receiver_type)
    {
        this.receiver_type = receiver_type;
    }
    public String getReceiver()
    {
        return receiver;
    }
    public void setReceiver(String receiver)
    {
    	
        this.receiver = receiver;
    }
    /**
     * Each field lands on its own line after Object's class name and hash code.
     */
    public String toString() {
       String TAB = "\n";
       StringBuffer retValue = new StringBuffer();
       retValue.append("ReceiverInfo ( ")
        .append(super.toString()).append(TAB)
        .append("receiver_type = ").append(this.receiver_type).append(TAB)
        .append("receiver = ").append(this.receiver).append(TAB)
        .append(" )");
       return retValue.toString();
    }
}
