/*
 * Keys for the AnalyticsTrackers cache; APP is the only target it builds a tracker for.
 */
package com.tordelia.spotted.extra;

enum TrackerTarget {
    APP
}
