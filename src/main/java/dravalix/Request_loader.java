package dravalix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The "please wait" dialog shown while a request runs. Hiding is safe when it is not showing or
 * when its activity is already gone.
 */
public class Request_loader {
    ProgressDialog pDialog;
    Context context;

    public Request_loader(Context context) {
        this.context = context;
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
    }

    public void showpDialog() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            if (!pDialog.isShowing()) {
                pDialog.show();
            }
        } catch (Exception e) {
            // the window is gone; nothing to show
        }
    }

    public void hidepDialog() {
        try {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
            // the window is already gone
        }
    }
}
