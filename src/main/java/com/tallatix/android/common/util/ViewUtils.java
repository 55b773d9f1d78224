/*
 * Measures a view's natural size and tests a view's widget type, returning -1 or false for a null
 * view.
 */
package com.tallatix.android.common.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewUtils {
    public static int measureHeight(View view) {
        if (view == null) {
            return -1;
        } else {
            // Both specs are UNSPECIFIED with size 0, so the view sizes itself to its content with
            // no parent limit. The call replaces the view's earlier measured width and height.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return view.getMeasuredHeight();
        }
    }

    public static int measureWidth(View view) {
        if (view == null) {
            return -1;
        } else {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return view.getMeasuredWidth();
        }
    }

   /**
    * These type checks are instance methods, unlike the static measure methods, so they need a
    * ViewUtils object. instanceof also accepts subclasses, so an ImageButton counts as an
    * ImageView.
    */
   public boolean isImageView(View view){
      return view==null?false:view instanceof ImageView;
   }

   public boolean isTextView(View view){
      return view==null?false:view instanceof TextView;
   }

   public boolean isRelativeLayout(View view){
      return view==null?false:view instanceof RelativeLayout;
   }

   public boolean isLinearLayout(View view){
      return view==null?false:view instanceof LinearLayout;
   }
}
