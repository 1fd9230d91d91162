/*
 * Builds one-button AlertDialogs for a message. Both methods return without showing anything when
 * the activity is already finishing, since its window can no longer host a dialog. Show_alert's OK
 * only closes the dialog, while Show_register's OK also ends the activity.
 */
package dravalix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's message dialogs: a plain alert with OK, and one whose OK also closes the activity.
 */
public class Comman_Dialog {
    /**
     * Owner of the dialogs built by Show_alert; a context that is not an Activity skips the
     * finishing check there.
     */
    Context context;

    public Comman_Dialog(Context context) {
        this.context = context;
    }

    public void Show_alert(String message) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Shows the message; OK closes the dialog and finishes the given activity.
     */
    public void Show_register(final Activity activity, String message) {
        if (activity.isFinishing()) {
            return;
        }
        // Not cancelable, so Back or a tap outside can't close it; OK is the only way out, and it
        // always finishes the activity.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .show();
    }
}
