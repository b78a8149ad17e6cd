/* Stand-in for com.solvaro.sensmail.common.logger.ProcessLogger of the maker's SensMail common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.sensmail.common.logger;

/**
 * A record of a process (a bean with its properties) that writes itself to the named log.
 */
public interface ProcessLogger {

    void info(String loggerName);

    void error(String loggerName);

    void debug(String loggerName);
}
