/*
 * Shortens a CommentTextView to maxLines by cutting its text a few characters before the end of
 * the last allowed line and appending "...". It reads the view's line count and layout, so the
 * view must already be laid out when this runs.
 */
package com.tallatix.android.view.customControls;

class CommentTextEllipsizer implements Runnable {

    final CommentTextView	view;
    final int				maxLines;

    CommentTextEllipsizer(final CommentTextView aCommentTextView, final int aMaxLines) {
        this.view = aCommentTextView;
        this.maxLines = aMaxLines;
    }

    @Override
    public void run() {
        try {
            if (this.view.getLineCount() > this.maxLines) {
                // The index just past the last character of line maxLines-1; with maxLines 3 this
                // is the end of the third line.
                final int lineEndIndex = this.view.getLayout().getLineEnd(this.maxLines - 1);
                String end = "...";
                CharSequence s = this.view.getText();
                try {
                    // This keeps 7 characters fewer than the line end, 3 for the ellipsis plus 4
                    // more: a lineEndIndex of 60 keeps characters 0 to 52. A negative end throws,
                    // and the text is then kept whole with no ellipsis.
                    s = s.subSequence(0, lineEndIndex - end.length() - 4);
                } catch (Exception e) {
                    end = "";
                    s = this.view.getText();
                }
                this.view.setText(s);
                this.view.append(end);
            }
        } catch (final Exception e) {
            this.view.setMaxLines(this.maxLines);
            this.view.setText(this.view.getText());
        }
    }
}
