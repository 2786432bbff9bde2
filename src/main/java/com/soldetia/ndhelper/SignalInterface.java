/*
 * Callback contract: implementers receive a signal string via onSignalReceived.
 */
package com.soldetia.ndhelper;

public interface SignalInterface {
    public void onSignalReceived(String signal);
}
