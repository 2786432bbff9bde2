package com.soldetia.ndhelper.Abstract;

/**
 * Both callbacks do nothing by default, so a subclass overrides only the one it needs.
 */
public class AsyncResponseAbstract {

    /**
     * Used to get main call back.
     *
     * @param responseCheck True|False.
     */
    public void taskCompleted(boolean responseCheck) {
    }

    /**
     * Used to get report image call back.
     *
     * @param responseCheck True|False.
     */
    public void isFaceValueResponse(boolean responseCheck) {
    }

}
