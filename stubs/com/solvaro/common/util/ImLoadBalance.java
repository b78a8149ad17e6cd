/* Stand-in for com.solvaro.common.util.ImLoadBalance of the maker's common library (not served by any registry): only the members that SensMail Web calls, written from its callers. */
package com.solvaro.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Hands out the given values in turn (round robin); safe for several threads. */
public class ImLoadBalance {

    private List<String> values = new ArrayList<String>();
    private final AtomicInteger next = new AtomicInteger();

    /** Sets the values to hand out; null entries are skipped. */
    public void init(String[] items) {
        List<String> list = new ArrayList<String>();
        for (String item : items) {
            if (item != null) {
                list.add(item);
            }
        }
        values = list;
        next.set(0);
    }

    /** The next value in turn, or null when there are none. */
    public String getValue() {
        List<String> list = values;
        if (list.isEmpty()) {
            return null;
        }
        return list.get(Math.floorMod(next.getAndIncrement(), list.size()));
    }
}
