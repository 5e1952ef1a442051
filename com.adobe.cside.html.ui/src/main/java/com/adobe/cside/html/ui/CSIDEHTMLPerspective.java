package com.adobe.cside.html.ui;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The HTML extension perspective that the intro shows when it closes: the editor area with the
 * Project Explorer beside it.
 */
public class CSIDEHTMLPerspective implements IPerspectiveFactory
{
    public void createInitialLayout(IPageLayout layout)
    {
        layout.addView(IPageLayout.ID_PROJECT_EXPLORER, IPageLayout.LEFT, 0.25f, layout.getEditorArea());
    }
}
