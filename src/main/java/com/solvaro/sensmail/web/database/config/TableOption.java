/*
 * Mutable pair of size strings, initial and next, kept exactly as given with no parsing or checks;
 * being package-private, the type is usable only by classes in this package.
 */
package com.solvaro.sensmail.web.database.config;

class TableOption {
    private String initial_size;
    private String next_size;

    public TableOption(String initial_size, String next_size) {
        this.initial_size = initial_size;
        this.next_size = next_size;
    }

    public String getInitial_size() {
        return initial_size;
    }

    public void setInitial_size(String initial_size) {
        this.initial_size = initial_size;
    }

    public String getNext_size() {
        return next_size;
    }

    public void setNext_size(String next_size) {
        this.next_size = next_size;
    }
}
