package com.solvaro.sensmail.web.common.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

/**
 * <pre>
 * Progress of long background jobs (e.g. a mail backup zip), by job key:
 * push(key, total) when the job starts, increase(key) for each unit done,
 * complete(key) or error(key) at the end, remove(key) when the result is no longer asked for.
 * The state is shared: getInstance() and the Spring bean see the same jobs.
 * </pre>
 */
@Service
public class ProgressService {

    public static final int STATE_RUNNING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_ERROR = -1;

    private static final ProgressService instance = new ProgressService();

    private static final Map<String, Progress> progressMap = new ConcurrentHashMap<String, Progress>();

    public static ProgressService getInstance() {
        return instance;
    }

    public void push(String key, int total) {
        progressMap.put(key, new Progress(total));
    }

    public void increase(String key) {
        Progress progress = progressMap.get(key);
        if (progress != null) {
            progress.increase();
        }
    }

    public void complete(String key) {
        Progress progress = progressMap.get(key);
        if (progress != null) {
            progress.setState(STATE_COMPLETE);
        }
    }

    public void error(String key) {
        Progress progress = progressMap.get(key);
        if (progress != null) {
            progress.setState(STATE_ERROR);
        }
    }

    public void remove(String key) {
        progressMap.remove(key);
    }

    /** The progress of the job, or null when there is none (never started or removed). */
    public Progress get(String key) {
        return key == null ? null : progressMap.get(key);
    }

    /**
     * Progress of one job.
     */
    public static class Progress {

        private final int total;
        private int current;
        private int state = STATE_RUNNING;

        Progress(int total) {
            this.total = total;
        }

        synchronized void increase() {
            current++;
        }

        synchronized void setState(int state) {
            this.state = state;
        }

        public int getTotal() {
            return total;
        }

        public synchronized int getCurrent() {
            return current;
        }

        public synchronized int getState() {
            return state;
        }

        /** Done in percent (100 once complete). */
        public synchronized int getPercent() {
            if (state == STATE_COMPLETE) {
                return 100;
            }
            return total <= 0 ? 0 : Math.min(100, current * 100 / total);
        }
    }
}
