/*
 * Receives a handout button's name and index on a click and returns the button's new index.
 */
package com.norbera.common;

public interface
DefinesHandoutButtonHandler
{
public int	OnHandoutButtonClick(String name, int index);
}
