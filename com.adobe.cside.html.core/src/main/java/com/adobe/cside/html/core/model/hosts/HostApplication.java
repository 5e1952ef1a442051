package com.adobe.cside.html.core.model.hosts;

/**
 * All supported host applications.
 */
public enum HostApplication
{
    /**
     * Adding a constant needs a matching case in HostInterface.getHostModel, or that method
     * returns null for it.
     */
    Photoshop,
    PremierePro,
    Illustrator,
    Prelude,
    FlashPro,
    InDesign
}
