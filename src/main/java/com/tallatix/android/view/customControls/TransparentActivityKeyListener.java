/*
 * A dialog key listener that calls cancel on its TransparentActivity when the back key comes
 * through.
 */
package com.tallatix.android.view.customControls;

import android.content.DialogInterface;
import android.view.KeyEvent;

class TransparentActivityKeyListener implements DialogInterface.OnKeyListener
{
    final TransparentActivity activity;
    
    TransparentActivityKeyListener(final TransparentActivity theActivity)
    {
        this.activity = theActivity;
    }

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.activity.cancel();
		}
		// The listener returns false even for back, so the event stays unconsumed and the dialog's
		// own key handling still runs.
		return false;
	}
}
