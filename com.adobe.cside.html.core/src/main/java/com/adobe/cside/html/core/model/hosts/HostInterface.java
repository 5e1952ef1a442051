/*
 * Factory that turns a HostApplication value into a fresh host model built with its default
 * constructor, one new instance per call.
 */
package com.adobe.cside.html.core.model.hosts;

/**
 * Get host model from the enum.
 */
public class HostInterface
{

    /**
     * Get host model from the enum
     * 
     * @param app
     * @return Host model
     */
    public static HostModel getHostModel(HostApplication app)
    {

        HostModel hm = null;

        // A null app makes this switch throw NullPointerException; a value with no case falls to
        // default and the method returns null.
        switch (app)
        {
            case Photoshop:
                hm = new PhotoshopHost();
                break;
            case PremierePro:
                hm = new PremiereProHost();
                break;
            case Illustrator:
                hm = new IllustratorHost();
                break;
            case Prelude:
                hm = new PreludeHost();
                break;
            case FlashPro:
                hm = new FlashProHost();
                break;
            case InDesign:
                hm = new InDesignHost();
                break;
            default:
                break;
        }

        return hm;
    }

}
