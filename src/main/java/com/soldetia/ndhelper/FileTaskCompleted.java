/*
 * Callback that receives a file task's result as a single string.
 */
package com.soldetia.ndhelper;

public interface FileTaskCompleted {
    public void onFileTaskCompleted(String result);
}
