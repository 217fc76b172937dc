/*
 * Shows a message in an AlertDialog with a single OK button. Both public methods go through show
 * and differ only in what OK does: it either just closes the dialog or also finishes the Activity
 * held as context.
 */
package alertbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a message in a dialog with OK. Activities create it before onCreate, so the constructor
 * only keeps the context.
 */
public class Alertbox {
    private Context context;

    public Alertbox(Context context) {
        this.context = context;
    }

    public void showAlertbox(String message) {
        show(message, null);
    }

    /**
     * OK also closes the screen that shows the message.
     */
    public void showAlertboxwithback(String message) {
        // The cast means this method needs an Activity as its context; any other Context throws a
        // ClassCastException when OK is tapped.
        show(message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) context).finish();
            }
        });
    }

    private void show(String message, DialogInterface.OnClickListener onOk) {
        // The Builder runs only here, at show time, so the Activity is usable even though this
        // object was made before onCreate; setCancelable(false) stops back and outside taps from
        // closing the dialog, so only OK closes it.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", onOk)
                .show();
    }
}
