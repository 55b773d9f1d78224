/*
 * A Runnable that, when run, calls selectTab on a TaduTabStrip with its stored position and true.
 */
package com.tallatix.android.view.customControls;

class TabStripSelectRunnable implements Runnable {

    final TaduTabStrip	strip;
    final int			position;

    TabStripSelectRunnable(final TaduTabStrip aTabStrip, final int thePosition) {
        this.strip = aTabStrip;
        this.position = thePosition;
    }

    @Override
    public void run() {
        this.strip.selectTab(this.position, true);
    }
}
