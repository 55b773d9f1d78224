package com.tallatix.android.view.customControls;

/* package */class LegacyHolder {
}
