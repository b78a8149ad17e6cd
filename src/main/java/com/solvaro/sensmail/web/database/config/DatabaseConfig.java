/*
 * Settings holder for database storage options: data and index tablespace names, a partition flag,
 * and one TableOption per table group (mbox, attach, receipt, mbody). The scalar fields use
 * ordinary getter and setter pairs. Each TableOption is instead replaced as a whole by a
 * two-argument setter that builds a new object from initial and next size strings. The index-hint
 * flag is not part of the instance at all; it is read from a static constant.
 */
package com.solvaro.sensmail.web.database.config;

import com.solvaro.sensmail.web.common.ImsConstant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseConfig {
    private static Logger log = LoggerFactory.getLogger(DatabaseConfig.class);

    private String data_tablespace;
    private String index_tablespace;
    private boolean use_partition;

    private TableOption mbox;
    private TableOption attach;
    private TableOption receipt;
    private TableOption mbody;

    /**
     * Static, so it gives the same answer for every instance and cannot be changed through any
     * setter of this class.
     */
    public static boolean isUseIndexHint() {
        return ImsConstant.USE_INDEX_HINT;
    }

    public String getData_tablespace() {
        return data_tablespace;
    }

    public void setData_tablespace(String data_tablespace) {
        this.data_tablespace = data_tablespace;
    }

    public String getIndex_tablespace() {
        return index_tablespace;
    }

    public void setIndex_tablespace(String index_tablespace) {
        this.index_tablespace = index_tablespace;
    }

    public boolean isUse_partition() {
        return use_partition;
    }

    public void setUse_partition(boolean use_partition) {
        this.use_partition = use_partition;
    }

    /**
     * Returns null until setMbox has been called; the same holds for the getters of attach,
     * receipt and mbody.
     */
    public TableOption getMbox() {
        return mbox;
    }

    /**
     * Each call creates a new TableOption, so a reference obtained earlier from getMbox keeps its
     * old sizes.
     */
    public void setMbox(String initial_size, String next_size) {
        this.mbox = new TableOption(initial_size, next_size);
    }

    public TableOption getAttach() {
        return attach;
    }

    public void setAttach(String initial_size, String next_size) {
        this.attach = new TableOption(initial_size, next_size);
    }

    public TableOption getReceipt() {
        return receipt;
    }

    public void setReceipt(String initial_size, String next_size) {
        this.receipt = new TableOption(initial_size, next_size);
    }

    public TableOption getMbody() {
        return mbody;
    }

    public void setMbody(String initial_size, String next_size) {
        this.mbody = new TableOption(initial_size, next_size);
    }
}
