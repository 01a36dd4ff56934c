package com.tordelia.spotted.extra;

/**
 * Created by the splash screen; holds no state yet.
 */
public class AppState {
}
