package com.braleria.weightwar;

/**
 * One row of a PreferenceFragment: a header, or an item of the screen whose key is parentKey.
 * Items start enabled.
 */
final class PreferenceItem {
    final PreferenceFragment owner;
    String key, parentKey, title, summary;
    boolean isHeader, showSwitch, checked;
    boolean enabled = true;

    PreferenceItem(PreferenceFragment owner, String key, String parentKey, boolean isHeader,
            boolean showSwitch, String title, String summary, boolean checked) {
        this.owner = owner;
        this.key = key;
        this.parentKey = parentKey;
        this.isHeader = isHeader;
        this.showSwitch = showSwitch;
        this.title = title;
        this.summary = summary;
        this.checked = checked;
    }
}
