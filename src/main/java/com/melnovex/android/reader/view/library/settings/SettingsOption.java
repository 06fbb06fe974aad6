package com.melnovex.android.reader.view.library.settings;

/**
 * One entry of the settings menu. Selected marks the highlighted row in double pane mode; a new
 * option is not selected.
 */
public class SettingsOption
{
    private final SettingsOptionType type;
    private final String title;
    private final String description;
    private boolean selected;

    public SettingsOption(SettingsOptionType type, String title, String description)
    {
        this.type = type;
        this.title = title;
        this.description = description;
    }

    public SettingsOptionType getType()
    {
        return type;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
