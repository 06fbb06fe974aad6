/*
 * Requires two play methods: one without arguments and one taking an int position.
 */
package com.melnovex.android.reader.view.issueview.page.region.pageactions;

public interface Playable {

    public void play();
    public void play(int position);

}
