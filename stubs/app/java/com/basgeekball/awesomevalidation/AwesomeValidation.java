// Stand-in for the AwesomeValidation library (not served here), a small working replacement:
// addValidation() registers a regular expression for a text field, validate() checks every
// registered field and sets the error text on each one whose text does not match.
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AwesomeValidation {
    private final List<Object[]> rules = new ArrayList<>();

    /**
     * The style is ignored and every failing field gets its error through setError, which is also
     * how the library's BASIC style reports.
     */
    public AwesomeValidation(ValidationStyle style) {
    }

    public void addValidation(Activity activity, int viewId, String regex, int errMsgId) {
        rules.add(new Object[]{activity.findViewById(viewId), Pattern.compile(regex), activity.getString(errMsgId)});
    }

    public boolean validate() {
        boolean valid = true;
        for (Object[] rule : rules) {
            EditText field = (EditText) rule[0];
            if (((Pattern) rule[1]).matcher(field.getText().toString()).matches()) {
                field.setError(null);
            } else {
                field.setError((String) rule[2]);
                valid = false;
            }
        }
        return valid;
    }
}
