/*
 * Carries a message together with a severity and a nature. The full constructor fills all three
 * through the setters, while the no-argument constructor leaves them null. WarningType ties each
 * severity to a JFace IMessageProvider constant, so a dialog page can show the warning at the
 * matching level.
 */
package com.adobe.cside.html.libupdater.vo;

import org.eclipse.jface.dialogs.IMessageProvider;

public class Warning
{

    public enum WarningNature
    {
        CSIDE, // CSIDE specific warning
        OTHER;
    }

    public enum WarningType
    {
        INFO(IMessageProvider.INFORMATION), WARNING(IMessageProvider.WARNING), ERROR(IMessageProvider.ERROR);

        private final int fDialogPageConstant;

        private WarningType(int dialogPageConstant)
        {
            fDialogPageConstant = dialogPageConstant;
        }

        /**
         * Returns the IMessageProvider constant given in the constructor. Example: ERROR gives
         * IMessageProvider.ERROR, a value JFace dialog pages accept as a message type.
         */
        public int toDialogPageConstant()
        {
            return fDialogPageConstant;
        }
    }

    public Warning()
    {
    }

    public Warning(String message, WarningType type, WarningNature nature)
    {
        setMessage(message);
        setType(type);
        setNature(nature);
    }

    public void setMessage(String message)
    {
        this.fMessage = message;
    }

    public String getMessage()
    {
        return fMessage;
    }

    public void setType(WarningType type)
    {
        fType = type;
    }

    public WarningType getType()
    {
        return fType;
    }

    public void setNature(WarningNature nature)
    {
        fNature = nature;
    }

    public WarningNature getNature()
    {
        return fNature;
    }

    private WarningType fType;
    private String fMessage;
    private WarningNature fNature;
}
