package com.adobe.cside.html.ui.dialogs.handlers;

import com.adobe.cside.html.ui.dialogs.AboutBox;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Based on the eclipse AbstractHandler class.
 * The OpenAboutBoxHandler handles specific user actions, such as a menu or button item.
 */
public class OpenAboutBoxHandler extends AbstractHandler
{
    /**
     * Executes this OpenAboutBoxHandler's behavior by opening the About box.
     * @param event the execution event.
     * @return the result of execution.
     * @throws ExecutionException if the OpenAboutBoxHandler's execution failed.
     */
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        Object context = event.getApplicationContext();
        if (!(context instanceof IEvaluationContext)) return null;
        IEvaluationContext appContext = (IEvaluationContext)context;
        IWorkbenchWindow window = (IWorkbenchWindow)appContext.getVariable(ISources.ACTIVE_WORKBENCH_WINDOW_NAME);
        // Nothing happens without an active window. The window is only checked; AboutBox builds
        // its own shells on the current display.
        if (window == null) return null;
        
        // A new AboutBox for each invocation. open() returns as soon as the shell is shown, not
        // when it closes.
        AboutBox about = new AboutBox();
        about.open();
        return null;
    }
}
