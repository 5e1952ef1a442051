/*
 * Navigation a start page offers: going back, going forward and loading a URL.
 */
package com.adobe.cside.html.ui.startpage;

public interface ICSStartPage {

	public abstract void forward();

	public abstract void back();

	public abstract void openUrl(final String url);

}
