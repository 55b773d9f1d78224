/*
 * Base dialog for this package. It resolves a nested child activity to its root before building
 * the platform Dialog and paints the window background transparent. On create it removes the title
 * bar, installs an optional custom view and turns off cancel on outside touch. Subclasses that
 * call super.onCreate get these defaults and may change them afterwards, as several here do.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.tallatix.lightnovel.R;

public class BaseDialog extends Dialog {

    private View customView = null;

    /**
     * Walks up getParent while the activity is a child, so the dialog attaches to the top-level
     * activity window; any context that is not an Activity is returned unchanged.
     */
    private static Context resolveRootContext(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isChild()) {
                return resolveRootContext(activity.getParent());
            } else {
                return activity; // return base activity
            }
        } else {
            return context;
        }
    }

    public BaseDialog(Context context) {
        super(resolveRootContext(context));
        getWindow().setBackgroundDrawableResource(R.color.comm_transparent);
    }

    public BaseDialog(Context context, int theme) {
        super(resolveRootContext(context), theme);
        getWindow().setBackgroundDrawableResource(R.color.comm_transparent);
    }

    public void setCustomView(View view) {
        customView = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setCustomView only takes effect when called before the first show, because onCreate runs
        // once; a later call just stores the view.
        if (customView != null)
            setContentView(customView);
        setCanceledOnTouchOutside(false);
    }
}
