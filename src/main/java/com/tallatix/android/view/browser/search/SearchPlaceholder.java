/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tallatix.android.view.browser.search;

class SearchPlaceholder {
}
