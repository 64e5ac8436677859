package com.nornetra.classic;

/** One stored setting, its value as text */
public class SettingEntry {

  /**
   * The value is the stored value as text, so an int 70 reads "70".
   */
  public final String key;
  public final String value;

  public SettingEntry(String key, String value) {
    this.key = key;
    this.value = value;
  }
}
