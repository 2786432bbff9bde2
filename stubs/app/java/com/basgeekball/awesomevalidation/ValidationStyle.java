// Stand-in for the AwesomeValidation library (not served here): the styles its callers name.
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    /**
     * Only BASIC exists here; the library has more styles.
     */
    BASIC
}
