// Stand-in for the Fabric crash reporting service (io.fabric.sdk.android), which is not served
// here: with() accepts the kits and does nothing visible.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * Does nothing, unlike Fabric, which starts the kits it is given.
     */
    public static void with(Context context, Object... kits) {
    }
}
