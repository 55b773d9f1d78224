/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tallatix.android.view.reader.view.font;

class SpeakerPlaceholder {

}
