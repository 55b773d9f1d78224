package com.tallatix.android.view.reader;

public class BookActivity extends com.tallatix.android.view.BaseActivity {
}
