/*
 * Base class whose submit callback does nothing until a subclass overrides it.
 */
package com.soldetia.ndhelper;

public class AlertResponseAbstract {
    public void submitButtonClicked(){}
}
