package com.adobe.cside.html.ui.dialogs.handlers;

import com.adobe.cside.html.headlights.Headlights;
import com.adobe.cside.html.headlights.HeadlightsUtils;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Based on the eclipse AbstractHandler class.
 * The APIPBoxHandler handles specific user actions, such as a menu or button item.
 */
public class APIPBoxHandler extends AbstractHandler
{
    /**
     * Executes this APIPBoxHandler's behavior.
     * @param event the execution event.
     * @return the result of execution.
     * @throws ExecutionException if the APIPBoxHandler's execution failed.
     */
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        Object context = event.getApplicationContext();
        // Nothing happens unless the event has an evaluation context with an active window. The
        // window is only checked, never used.
        if (!(context instanceof IEvaluationContext)) return null;
        IEvaluationContext appContext = (IEvaluationContext)context;
        IWorkbenchWindow window = (IWorkbenchWindow)appContext.getVariable(ISources.ACTIVE_WORKBENCH_WINDOW_NAME);
        if (window == null) return null;

        // Initialization runs on every invocation, before the opt-in/out dialog is shown.
        HeadlightsUtils.AdobePIPInit();

        Headlights.AdobePIPDisplayOptInOutDialog();

        return null;
    }
}
