/*
 * A MessagingController whose category hook does nothing: changing category still removes old
 * category warnings but adds none, while version-mismatch warnings keep working.
 */
package com.adobe.cside.html.libupdater;

import com.adobe.cside.html.libupdater.vo.Category;

import org.eclipse.jface.dialogs.DialogPage;

/**
 * MessagingController that acts differently by skipping category level messages.
 *
 */


public class NoCategoryWarningsMessagingController extends MessagingController{

	public NoCategoryWarningsMessagingController(DialogPage pageToPresentMessages,
			CSLibraryController mainLibController) {
		super(pageToPresentMessages, mainLibController);
	}

	@Override
	protected void addCategoryWarnings(Category cat) {
	}
	
}
