/*
 * Outer receiver of handout clicks; its return value becomes the clicked button's index.
 */
package com.norbera.common;

public interface 
DefinesHandoutViewHandler
{
public int	OnHandoutButtonClick(String name, int index);
}
