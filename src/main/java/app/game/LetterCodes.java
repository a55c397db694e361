/*
 * Classifies and encodes uppercase letters A to Z plus Ñ, Á, É, Í, Ó, Ú and Ü. Each special letter
 * gets a three-digit code, and lettersOnly removes every other character from a word, so "AÑO 2"
 * becomes "AÑO".
 */
package app.game;

public class LetterCodes
{
	public static String codeFor(char ch)
	{
		switch (ch)
		{
		case 'Ñ' : return "001";
		case 'Á' : return "002";
		case 'É' : return "003";
		case 'Í' : return "004";
		case 'Ó' : return "005";
		case 'Ú' : return "006";
		case 'Ü' : return "007";
		}
		
		// Lowercase and every other character give "000", so isLetter is true exactly when this
		// result is not "000".
		return (ch >= 'A' && ch <= 'Z') ? ("" + ch) : "000";
	}
	
	public static String lettersOnly(String word)
	{
		com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();
		
		for (int i = 0; i < word.length(); i++)
		{
			char ch = word.charAt(i);
			
			if (isLetter(ch))
				sb.append(ch);
		}
		
		return sb.toString();
	}
	
	public static boolean isLetter(char ch)
	{
		if (ch >= 'A' && ch <= 'Z')
			return true;

		switch (ch)
		{
			case 'Ñ' : return true;
			case 'Á' : return true;
			case 'É' : return true;
			case 'Í' : return true;
			case 'Ó' : return true;
			case 'Ú' : return true;
			case 'Ü' : return true;
		}
		
		return false;
	}
	
}
