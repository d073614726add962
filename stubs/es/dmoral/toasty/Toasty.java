/*
 * Stand-in for es.dmoral.toasty.Toasty, which no registry here serves: a small working replacement
 * with the members the app calls. Each returns a plain Android Toast with the message; the styling
 * of the original library is left out.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Info and error build identical toasts, and neither is shown until the caller calls show().
 */
public final class Toasty {

    private Toasty() {
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
