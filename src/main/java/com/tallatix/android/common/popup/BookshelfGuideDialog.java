/*
 * Shows the bookshelf guide as a full-screen dialog built from an inflated layout; its data is the
 * empty string and is never read. show() creates the dialog, wires BookshelfGuideClickListener so
 * a tap closes it, and sets BookshelfGuideDismissListener to report the close to the popup's
 * listener. dismiss() closes the dialog once show() has run.
 */
package com.tallatix.android.common.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.lightnovel.R;

public class BookshelfGuideDialog extends ListenerRegistry.BasePopup<String> {
    /**
     * Null until show() runs; the click listener reads this field directly to close the dialog.
     */
    BaseDialog dialog;

    public BookshelfGuideDialog(final Context context) {
        this(context, "");
    }

    private BookshelfGuideDialog(Context context, String data) {
        super(context, data, DialogCodes.BOOKSHELF_GUIDE);
    }

    @Override
    public void show() {
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_bookshelf_guide,
                null);
        dialog = new BaseDialog(context, R.style.dialog_full_screen);
        layout.findViewById(R.id.bookshelf_guide_all).setOnClickListener(new BookshelfGuideClickListener(this));
        dialog.setCustomView(layout);
        dialog.show();
        dialog.setOnDismissListener(new BookshelfGuideDismissListener(this));
    }

    @Override
    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
    }

}
