package com.sytavik.hellokittykeyboardtheams.mykeyboard.myphotokeyboard;

/**
 * The keyboard service is not in this part of the app: only its colour table is here.
 */
public class SimpleIME
{
	/** The key text colour of each theme: 3 folders of 7, folder 1 from 7, folder 2 from 14. */
	public static int[] textColors = { 0xFF000000, 0xFF01579B, 0xFF880E4F, 0xFF1B5E20,
			0xFF4E342E, 0xFF4A148C, 0xFFBF360C, 0xFFFFFFFF, 0xFFE1F5FE, 0xFFFCE4EC, 0xFFE8F5E9,
			0xFFFFF3E0, 0xFFF3E5F5, 0xFFECEFF1, 0xFF212121, 0xFF0D47A1, 0xFFAD1457, 0xFF2E7D32,
			0xFFF57F17, 0xFF6A1B9A, 0xFFD84315 };
}
