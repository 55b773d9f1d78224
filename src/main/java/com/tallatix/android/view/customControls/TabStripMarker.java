/*
 * An empty package-private class with no fields or methods.
 */
package com.tallatix.android.view.customControls;

class TabStripMarker {
}
