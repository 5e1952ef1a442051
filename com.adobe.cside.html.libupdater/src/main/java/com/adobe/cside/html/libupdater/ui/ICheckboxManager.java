/*
 * Contract for a helper that owns one checkbox, sets its state from a tab's controller, and
 * applies the user's toggles back to that controller.
 */
package com.adobe.cside.html.libupdater.ui;

import com.adobe.cside.html.libupdater.vo.MainTreeController;

import org.eclipse.swt.widgets.Button;

public interface ICheckboxManager {
    public Button getCheckbox();
    
    public void setStatus(MainTreeController controller);
    
    public void widgetSelected(MainTreeController controller);
    
    public boolean shouldListenToForChanges(MainTreeController controller);

}
