/*
 * Plain mutable holder filled by its user; ThemeAdapter reads backgroundPath only for static
 * folders.
 */
package unnamed;

/**
 * One theme row: the theme image's asset URL and, for static themes, the background behind it.
 */
public class ThemeItem
{
	public String themePath;
	public String backgroundPath;
}
