/* Stand-in for com.solvaro.sensmail.common.logger.SensLoggerFactory of the maker's SensMail common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.sensmail.common.logger;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gives the logger that writes ProcessLogger records as one line of "name=value" pairs.
 */
public class SensLoggerFactory {

    public static SensLogger getLogger(String loggerName) {
        return new SensLogger(LoggerFactory.getLogger(loggerName));
    }

    public static class SensLogger {

        private final Logger log;

        SensLogger(Logger log) {
            this.log = log;
        }

        public void info(ProcessLogger record) {
            if (log.isInfoEnabled()) {
                log.info(format(record));
            }
        }

        public void error(ProcessLogger record) {
            log.error(format(record));
        }

        public void debug(ProcessLogger record) {
            if (log.isDebugEnabled()) {
                log.debug(format(record));
            }
        }

        private static String format(ProcessLogger record) {
            StringBuilder line = new StringBuilder();
            try {
                for (PropertyDescriptor pd : Introspector.getBeanInfo(record.getClass(), Object.class)
                        .getPropertyDescriptors()) {
                    if (pd.getReadMethod() != null) {
                        if (line.length() > 0) {
                            line.append(" / ");
                        }
                        line.append(pd.getName()).append('=').append(pd.getReadMethod().invoke(record));
                    }
                }
            } catch (Exception e) {
                line.append(" (").append(e).append(')');
            }
            return line.toString();
        }
    }
}
