/*
 * Callback for controller, selection and focus changes.
 */
package com.adobe.cside.html.libupdater.vo;

public interface IControllerChangeListener {
	
	public void respondToControllerChange(Controller controller);
	public void respondToSelectionChange(Controller controller);
	public void respondToFocusChange(Controller controller);

}
