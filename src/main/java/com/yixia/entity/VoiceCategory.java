/*
 * Pairs a category name with its voices; the list starts empty, and setVoices keeps the given list
 * itself rather than a copy.
 */
package com.yixia.entity;

import java.util.ArrayList;
import java.util.List;

/** A named group of voices in the voice chooser. */
public class VoiceCategory {
    private String categoryName;
    private List<Voice> voices = new ArrayList<Voice>();

    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public List<Voice> getVoices() { return voices; }
    public void setVoices(List<Voice> voices) { this.voices = voices; }
}
