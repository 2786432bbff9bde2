/*
 * Listens for signal-strength updates and turns each one flagged as GSM into a single integer,
 * which it passes as text to a SignalInterface callback. On API level 29 and above the value is
 * the dBm of a cell from TelephonyManager's cell list whose type matches the current network type.
 * On older levels it converts the GSM ASU reading, or falls back to parsing the update's text
 * form. The last values are kept in public fields.
 */
package com.soldetia.ndhelper;

import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class MyPhoneStateListener extends PhoneStateListener {

    SignalInterface signalInterface;
    Context currentContext;
    /**
     * Last value sent to the callback; 0 until the first GSM update.
     */
    public int mSignalStrength = 0;
    /**
     * Last reading taken; in the ASU branch it briefly holds the raw ASU before conversion.
     */
    public int dbmValue=0;

    /**
     * The context is used only to look up the telephony service on API 29 and above.
     */
    public MyPhoneStateListener(SignalInterface signalInterface, Context context) {
        this.signalInterface = signalInterface;
        this.currentContext = context;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);

        // Get the signal strength from the provider, each time there is an update
        int signalStrengthResult = 0;
        // Updates not flagged as GSM send nothing and leave both fields unchanged.
        if(signalStrength.isGsm()) {
            if (Build.VERSION.SDK_INT >= 29) {
                TelephonyManager telephonyManager = (TelephonyManager) currentContext.getSystemService(Context.TELEPHONY_SERVICE);
                List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
                // A null list is treated as empty, so the loop runs zero times.
                if (cellInfoList == null) {
                    cellInfoList = new ArrayList<>();
                }
                // Each matching cell overwrites the result, so the last match in the list wins;
                // with no match, or no list yet, the result stays 0 and 0 is still sent.
                for (CellInfo cellInfo : cellInfoList) {

                    // The network type is queried again for every cell; cells of any other type
                    // are skipped.
                    if ((telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_GSM) && cellInfo instanceof CellInfoGsm) {
                        CellInfoGsm gsmCellInfo = (CellInfoGsm) cellInfo;
                        CellSignalStrengthGsm gsmStrength = gsmCellInfo.getCellSignalStrength();
                        dbmValue = gsmStrength.getDbm();
                        signalStrengthResult = dbmValue;
                        System.out.println("Signal STrength GSM "+dbmValue);
                    } else if ((telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) && cellInfo instanceof CellInfoLte) {
                        CellInfoLte lteCellInfo = (CellInfoLte) cellInfo;
                        CellSignalStrengthLte lteStrength = lteCellInfo.getCellSignalStrength();
                        dbmValue=  lteStrength.getDbm();
                        signalStrengthResult = dbmValue;
                        System.out.println("Signal STrength LTE "+dbmValue);
                    }
                }
            } else {
                // ASU 0 to 2 and 99 (unknown) go to the text fallback; for example, ASU 20 gives
                // -113 + 2 * 20 = -73 dBm.
                if (signalStrength.getGsmSignalStrength() > 2 && signalStrength.getGsmSignalStrength() != 99) {
                    dbmValue = signalStrength.getGsmSignalStrength();
                    // Convert ASU to dBm
                    dbmValue = -113 + 2 * dbmValue;
                    signalStrengthResult = dbmValue;
                    System.out.println("Signal STrength <28 " + signalStrengthResult);
                } else {
                    // Takes the tenth space-separated token of the text form; when it is absent or
                    // not a number the result stays 0.
                    String[] split = signalStrength.toString().split(" ");
                    try {
                        signalStrengthResult = Integer.parseInt(split[9]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    System.out.println("Signal STrength gsm <28 "+signalStrengthResult);
                }
            }
            // Stored before the callback, so the field already matches the value being sent.
            mSignalStrength = signalStrengthResult;
            // Send the update to the interface
            this.signalInterface.onSignalReceived(mSignalStrength + "");
        }
    }
}
