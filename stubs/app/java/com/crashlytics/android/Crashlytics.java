// Stand-in for the Crashlytics kit of the Fabric crash reporting service, which is not served
// here: a plain object to hand to Fabric.with().
package com.crashlytics.android;

/**
 * Empty here, with none of the real kit's reporting methods.
 */
public class Crashlytics {
}
