/*
 * Opens ClearDataDialog and EditTextDialog over a bare Activity from screen(), with no server, and
 * drives them through their view ids. ClearDataDialog gets setMode before show, and each mode is
 * checked on its own instance. In force mode that means the title and cancel button; in closable
 * mode, the hidden title and the close mark. EditTextDialog is already showing once constructed,
 * so that is asserted before its title and input are set.
 */
package com.tallatix.android.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The dialogs nothing in the app opens yet, opened over a screen as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Builds and resumes a new Activity on each call, so every dialog gets its own host window.
     */
    private static Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The clear-data dialog: forced, it names the app and "cancel" closes it; closable, only the close mark shows. */
    @Test
    public void clearDataDialogShowsItsModes() {
        Activity activity = screen();
        ClearDataDialog dialog = new ClearDataDialog(activity);
        dialog.setMode(ClearDataDialog.MODE_FORCE);
        dialog.show();
        // The forced title is 退出 followed by the app_name string, so it follows the app name kept
        // in resources.
        assertEquals("退出" + activity.getString(R.string.app_name),
                ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // In force mode btn_2 acts as cancel, and the dialog must close on it.
        dialog.findViewById(R.id.dialog_textview_layout_btn_2).performClick();
        assertFalse(dialog.isShowing());

        ClearDataDialog closable = new ClearDataDialog(activity);
        closable.setMode(ClearDataDialog.MODE_CLOSABLE);
        closable.show();
        assertEquals(View.GONE, closable.findViewById(R.id.title).getVisibility());
        assertEquals(View.VISIBLE, closable.findViewById(R.id.close).getVisibility());
        closable.findViewById(R.id.close).performClick();
        assertFalse(closable.isShowing());
    }

    /** The edit-text dialog shows itself, takes input, and its clear mark empties the field. */
    @Test
    public void editTextDialogTakesAndClearsInput() {
        Activity activity = screen();
        EditTextDialog dialog = new EditTextDialog(activity);
        assertTrue(dialog.isShowing());
        dialog.showTitle("兑换礼包", 0);
        assertEquals("兑换礼包", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        ((EditText) dialog.getEditView()).setText("GIFT2024");
        assertEquals("GIFT2024", dialog.getInputText());
        dialog.findViewById(R.id.iv_delete).performClick();
        // After the clear mark, the input reads back as an empty string rather than null.
        assertEquals("", dialog.getInputText());
        dialog.getCancelButton().performClick();
        // Runs the main looper's pending tasks, so anything the cancel click posted runs before
        // the test ends.
        ShadowLooper.idleMainLooper();
    }
}
