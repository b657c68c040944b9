/*
 * Pairs a display name with an id to describe one language choice.
 */
package com.zh.carbyticket.data.bean;

public class Language {
    private String language;
    private String id;

    public Language(String language, String id) {
        this.language = language;
        this.id = id;
    }

    /**
     * Equality uses the id alone, so entries with the same id but different names match, and null
     * or a non-Language argument gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Language) {
            Language language = (Language) o;
            if (id.equals(language.getId())) {
                return true;
            }
        }
        return false;
    }

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

}
