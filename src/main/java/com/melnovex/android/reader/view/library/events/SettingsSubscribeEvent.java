package com.melnovex.android.reader.view.library.events;

/**
 * An event that is posted when a user wishes to subscribe to a publication from the settings page.
 */
public class SettingsSubscribeEvent {
    /**
     * Held as a String, unlike the UUID objects in the other events, and its format is never
     * checked.
     */
    private String publicationUUID;

    public SettingsSubscribeEvent(String publicationUUID) {
        this.publicationUUID = publicationUUID;
    }

    /**
     * @return The UUID of the publication that needs to be subscribed.
     */
    public String getPublicationUUID() {
        return publicationUUID;
    }
}
