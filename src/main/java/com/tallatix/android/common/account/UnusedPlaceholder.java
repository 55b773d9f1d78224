/*
 * Declares an empty package-private class with no members.
 */
package com.tallatix.android.common.account;

class UnusedPlaceholder {
}
