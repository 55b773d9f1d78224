package com.tallatix.android.view.reader;

public class BookSettingActivity extends com.tallatix.android.view.BaseActivity {
}
