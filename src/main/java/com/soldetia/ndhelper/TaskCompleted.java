/*
 * Callback that receives a background task's text result once it completes.
 */
package com.soldetia.ndhelper;

public interface TaskCompleted {
    public void onTaskComplete(String result);
}
