/*
 * Has no fields; toString only wraps Object's class-and-hash text in the form's label, followed by
 * a newline.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

public class MailingManagerForm {


    @Override
    public String toString() {
        final String TAB = "\n";
        StringBuffer retValue = new StringBuffer();
        
        retValue.append( "MailingManagerForm ( " )
                    .append( super.toString() ).append( TAB )
                    
                    .append( " )" );
        
        return retValue.toString();
    }
}
