package com.adobe.cside.html.libupdater.ui;

import com.adobe.cside.html.libupdater.vo.CSVersion;
import com.adobe.cside.html.libupdater.vo.MainTreeController;

import org.eclipse.swt.widgets.Button;

public class CsCheckboxManager implements ICheckboxManager {

    private Button fCheckBox;

    public CsCheckboxManager(Button checkBox) {
        fCheckBox = checkBox;
    }

    public Button getCheckbox() {
        return fCheckBox;
    }

    /**
     * Shown only for CS-versioned controllers. It is enabled only while the selected items share
     * one CS version.
     */
    public void setStatus(MainTreeController controller) {
        if (controller.isCsVersioned()) {
            fCheckBox.setVisible(true);

            boolean doSelectedUseSameCSVersion = controller.doSelectedUseSameCSVersion();
            fCheckBox.setEnabled(doSelectedUseSameCSVersion);
            // This never clears an existing check. An unchecked box becomes checked when the
            // selected items use different CS versions.
            if (!fCheckBox.getSelection()) {
                fCheckBox.setSelection(!doSelectedUseSameCSVersion);
            }

        } else {
            fCheckBox.setVisible(false);
        }
    }

    /**
     * 
     * This method is called when the user selects/deselects the checkbox.
     * Depending on this check state, it sends an appropriate CSVersion object
     * to the controller.
     * 
     */
    public void widgetSelected(MainTreeController controller) {
        if (fCheckBox.getSelection()) {
            // then there is no single CS version selected.
            controller.setCsVersion(null);
        } else {
            // Unchecking pins the controller to the CS version of the first selected item.
            CSVersion firstChecked = controller.getCsVersionForFirstSelected();
            if (firstChecked == null) { // fall back to the minimum project CS version
                controller.setCsVersion(controller.getMinProjectCsVersion());
            } else { // keep the CSVersion same.
                controller.setCsVersion(firstChecked);
            }
        }
    }

    public boolean shouldListenToForChanges(MainTreeController controller) {
        return controller.isCsVersioned();
    }

}
