package com.norvodor.app.view;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog extends ProgressDialog {

    public MyProgressDialog(Context context) {
        super(context);
    }

    /**
     * Says whether the user may close the dialog, by the back key or a tap outside it.
     */
    public void setClosable(boolean closable) {
        setCancelable(closable);
        setCanceledOnTouchOutside(closable);
    }

    public void close() {
        dismiss();
    }
}
