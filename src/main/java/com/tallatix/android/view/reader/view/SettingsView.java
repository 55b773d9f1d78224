package com.tallatix.android.view.reader.view;

public class SettingsView {
}
