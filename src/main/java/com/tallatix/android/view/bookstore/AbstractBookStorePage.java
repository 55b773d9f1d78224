/*
 * Base for book store pages: subclasses supply init, release and a title, and each instance gets
 * its own Handler.
 */
package com.tallatix.android.view.bookstore;

import android.os.Handler;

public abstract class AbstractBookStorePage {
    
    protected Handler handler = new Handler();
    public abstract void init();
    
    public abstract void release();
    
    public abstract String getTitle();
}
