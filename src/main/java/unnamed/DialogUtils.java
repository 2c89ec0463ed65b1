/*
 * Builds and immediately shows a modal AlertDialog with optional negative and positive buttons.
 * createDialog gets its buttons from createDialogBuilder, then adds the title and message. It also
 * blocks outside touches and the back key, so only the buttons or code holding the returned Dialog
 * can close it.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

public class DialogUtils {

    public static Dialog createDialog(Context context, final String title, final String content,
                                      final String negativeStr, final DialogInterface.OnClickListener negativeListener,
                                      final String positiveStr, final DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = createDialogBuilder(context, title, negativeStr, negativeListener,
                positiveStr, positiveListener);
        builder.setTitle(title);
        builder.setMessage(content);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes every back-key event, both down and up; returning false for other keys
                // leaves their default handling in place.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        try {
            dialog.show();
        } catch (Throwable e) {
            LogUtil.error("mspl","showDialog ",e);
        }
        return dialog;
    }

    public static AlertDialog.Builder createDialogBuilder(Context context, final String title,
                                                          final String negativeStr, final DialogInterface.OnClickListener negativeListener,
                                                          final String positiveStr, final DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A button is added only when its label is non-empty and its listener is non-null; a label
        // with a null listener yields no button.
        if(!TextUtils.isEmpty(positiveStr) && positiveListener != null){
            builder.setPositiveButton(positiveStr, positiveListener);
        }
        if(!TextUtils.isEmpty(negativeStr) && negativeListener != null){
            builder.setNegativeButton(negativeStr, negativeListener);
        }
        return builder;
    }
}
