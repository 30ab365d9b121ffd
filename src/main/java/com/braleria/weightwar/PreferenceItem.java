package com.braleria.weightwar;

/**
 * One row of a PreferenceFragment: a header, or an item of the screen whose key is parentKey.
 * The arguments come in addItem's order: header flag, enabled flag, title, summary, switch flag.
 * The switch starts unchecked.
 */
final class PreferenceItem {
    final PreferenceFragment owner;
    String key, parentKey, title, summary;
    boolean isHeader, enabled, showSwitch, checked;

    PreferenceItem(PreferenceFragment owner, String key, String parentKey, boolean isHeader,
            boolean enabled, String title, String summary, boolean showSwitch) {
        this.owner = owner;
        this.key = key;
        this.parentKey = parentKey;
        this.isHeader = isHeader;
        this.enabled = enabled;
        this.title = title;
        this.summary = summary;
        this.showSwitch = showSwitch;
    }
}
