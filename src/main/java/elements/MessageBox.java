package elements;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import tools.Common;

public class MessageBox {

    public static void Toast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Assumes the toast's view is a LinearLayout whose first child is the message TextView;
        // text toasts of apps that target Android 11 or later have none (the system draws them).
        LinearLayout linearLayout = (LinearLayout) toast.getView();
        if (linearLayout != null) {
            TextView messageTextView = (TextView) linearLayout.getChildAt(0);
            Common.changeFont(messageTextView, 13);
        }
        toast.show();
    }

    public static void Show(Context context, String title, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(message);
        // title must not be null, and an empty string leaves the dialog without a title.
        if (!title.equals("")) {
            dialogBuilder.setTitle(title);
        }
        // A null listener means the button only dismisses the dialog.
        dialogBuilder.setPositiveButton("ادامه", null);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // Fonts are applied after show(), once the dialog's views exist.
        Common.changeFont(alertDialog.findViewById(android.R.id.message), 13);
        Common.changeFont(alertDialog.findViewById(android.R.id.title), 14);
        Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Common.changeFont(btnPositive, 13);
    }

}
