/*
 * Callback that receives an upgrade's text result once the upgrade has finished.
 */
package com.soldetia.ndhelper;

public interface UpgradeCompleted {
    public void onUpgradeCompleted(String result);
}
