package com.welvavan.sdk.floatview.statistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the clicks in the order they happen, for reporting. This project has no statistics
 * server, so nothing is uploaded.
 */
public class HlxStatisticsHandler {

    private static final HlxStatisticsHandler INSTANCE = new HlxStatisticsHandler();

    private final List<Integer> mClickInfos = new ArrayList<Integer>();

    public static HlxStatisticsHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized with getClickInfos so clicks from several threads are kept whole and in arrival
     * order.
     */
    public synchronized void addClickInfo(int event) {
        mClickInfos.add(event);
    }

    /** The clicks recorded so far, oldest first. */
    public synchronized List<Integer> getClickInfos() {
        // A copy: callers may keep it while recording continues.
        return new ArrayList<Integer>(mClickInfos);
    }
}
