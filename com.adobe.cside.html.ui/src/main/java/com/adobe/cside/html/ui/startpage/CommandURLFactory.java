package com.adobe.cside.html.ui.startpage;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * Helper class to parse command URL into the action and parameters.
 */
public class CommandURLFactory {

	/**
	 * Parse a command URL into action and parameters pair.
	 * 
	 * @param launchUrl
	 *            which is the http://org.eclipse.ui.intro/action?key1=value1&key=value2
	 * @return a command url
	 */
	public static CommandURL create(String launchUrl) {
		if (launchUrl == null)		
			return null;

		try {
			URL url = new URL(launchUrl);
			if (!isIntroUrl(url))
				return null;

			String action = getPathAsAction(url);
			Properties props = getQueryParameters(url);
			return new CommandURL(action, props);
		} catch (MalformedURLException e) {
			// Not a valid URL
			return null;
		}
	}

	/**
	 * Checks if the URL matches the format we support in intro for launching: 
	 *  protocol =
	 *          "http" 
	 *  host =
	 *          "org.eclipse.ui.intro"
	 * @param url
	 * @return true if the URL has the pattern we are looking for in the intro
	 */
	private static boolean isIntroUrl(URL url) {
		if (!url.getProtocol().equalsIgnoreCase(CommandURL.INTRO_PROTOCOL))
			return false;

		if (url.getHost().equalsIgnoreCase(CommandURL.INTRO_HOST_ID)) 
		{
		     return true;
		}
		return false;
	}

	/**
	 * Strip the first leading slash from the path to obtain the action.
	 * 
	 * @param url
	 * @return the action part of the url's path
	 */
	private static String getPathAsAction(URL url) {
		String path = url.getPath();
		if (path != null && path.length() > 0) 
		{
			path = path.substring(1); // strip first "/"
		}
		return path;
	}

	/**
	 * Convert each k=v pair in URL query string into a Property.
	 * @param url
	 * @return parameters found in the url
	 */
	private static Properties getQueryParameters(URL url) {
		Properties props = new Properties();
		String query = url.getQuery();
		if (query == null)
			return props;

		String[] pairs = query.split("&"); //$NON-NLS-1$
		for (int i = 0; i < pairs.length; i++) 
		{
			String[] kv = pairs[i].split("="); //$NON-NLS-1$
			if (kv.length == 2) 
			{
				String key = urlDecode(kv[0]);
				String value = urlDecode(kv[1]);
				if (key != null && value != null)
					props.setProperty(key, value);
			}
		}
		return props;
	}

	/*
	 * Decodes '+' and %XX escapes into bytes and reads the result as UTF-8.
	 */
	private static String urlDecode(String str) 
	{
		int i = 0;
		final int len = str.length();

		ByteArrayOutputStream baos = new ByteArrayOutputStream(len);

		try 
		{
			while (i < len) 
			{
				char c = str.charAt(i);
				switch (c) {
				case '+':
					baos.write(' ');
					i++;
					break;
				case '%':
					if (len >= i + 3) 
					{
						String hex = str.substring(i + 1, i + 3);

						baos.write(Integer.parseInt(hex, 16));
					}
					i += 3;
					break;
				default:
					int codePoint = str.codePointAt(i);
					baos.writeBytes(new String(Character.toChars(codePoint)).getBytes("UTF8")); // $NON-NLS-1$
					i += Character.charCount(codePoint);
					break;
				}
			}
			return new String(baos.toByteArray(), "UTF8"); // $NON-NLS-1$
		} catch (UnsupportedEncodingException | NumberFormatException ex) 
		{
			return null;
		}
	}
}
