/*
 * Keeps the warning messages of the library selection page and shows only the most severe level
 * that holds any message. Each message has an ID: category warnings use the category ID plus a
 * warning nature, and version warnings use a prefix plus the main tree controller's ID. Rebuilding
 * the same ID later removes the message again. Category warnings change through
 * changeActiveCategory. Version warnings are recomputed on every selection change from a
 * MainTreeController, while focus changes and general controller changes are ignored.
 */
package com.adobe.cside.html.libupdater;

import com.adobe.cside.html.libupdater.vo.CSVersion;
import com.adobe.cside.html.libupdater.vo.Category;
import com.adobe.cside.html.libupdater.vo.Controller;
import com.adobe.cside.html.libupdater.vo.IControllerChangeListener;
import com.adobe.cside.html.libupdater.vo.MainTreeController;
import com.adobe.cside.html.libupdater.vo.Warning;

import java.util.Set;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.IMessageProvider;

public class MessagingController implements IControllerChangeListener{

	private DialogPage fDialog;
	/**
	 * Created in the constructor; addMessage rebuilds it if it is null, but removeMessage and
	 * showHighestPriorityMessage use it as it is.
	 */
	private DialogMessageManager fMessageManager;	
	private CSLibraryController fLibController;
	private Category fActiveCategory = null;
	//prefixes for message IDs
	
	private static final String CS_RANGED_PREFIX = "CS_RANGED_";
	private static final String CS_RANGED_MSG =
			"You are using a library that may not work with Creative Cloud version that you are targeting";
	
	private static final String UNTARGETED_CS_PREFIX = "CS_UNTARGETED_";
	private static final String UNTARGETED_CS_MSG =
			"A library you have selected targets a version of the Creative Cloud that your extension does not";

	public MessagingController (DialogPage pageToPresentMessages, CSLibraryController mainLibController ) {
		fDialog = pageToPresentMessages;
		fLibController = mainLibController;
		fMessageManager = new DialogMessageManager();
	}
	
	/**
	 * The ID is the prefix followed by the controller ID, so each main tree controller has its own
	 * pair of version warnings; for a controller whose ID is 7, the ranged warning ID is
	 * CS_RANGED_7.
	 */
	private String getMessageId(String prefix, MainTreeController mainController) {
		return prefix + mainController.getID();
	}

	private String getUntargetedCsId(MainTreeController mainController) {
		return getMessageId(UNTARGETED_CS_PREFIX, mainController);
	}

	private String getRangedCsId(MainTreeController mainController) {
		return getMessageId(CS_RANGED_PREFIX, mainController);
	}
	
	

	/**
	 * Every add or remove refreshes the page at once, so the shown text always matches the
	 * manager's stacks.
	 */
	public void addMessage(DialogMessage msg){
		if (fMessageManager == null) {
			fMessageManager = new DialogMessageManager();
		}
		fMessageManager.addMessage(msg);
		showHighestPriorityMessage();
	}
	
	/**
	 * Checks ERROR, WARNING, INFORMATION and NONE in that order and shows the text of the first
	 * stack that is not empty, at that level; if all four are empty the page message is cleared.
	 */
	private void showHighestPriorityMessage() {
		int[] priorities =
				{
			IMessageProvider.ERROR,
			IMessageProvider.WARNING,
			IMessageProvider.INFORMATION,
			IMessageProvider.NONE
		};
		for (int i=0 ; i <priorities.length ; i ++ ) {
			if (!fMessageManager.isMessageStackEmpty(priorities[i])) {
				String messageText = fMessageManager.getMessageTextForStack(priorities[i]);
				fDialog.setMessage(messageText,priorities[i]);
				return ;
			}
		}
		fDialog.setMessage(null);
	}

	private void removeMessage(String messageId) {
		fMessageManager.removeMessage(messageId);
		showHighestPriorityMessage();
	}
	
	
	private DialogMessage getUntargetedCSVersionMsg(MainTreeController mainController) {
		return new DialogMessage(getUntargetedCsId(mainController), UNTARGETED_CS_MSG, DialogPage.WARNING);
	}
	
	private DialogMessage getRangedWrongCSVersionMsg(MainTreeController mainController) {
		return new DialogMessage(getRangedCsId(mainController), CS_RANGED_MSG, DialogPage.WARNING);
	}

	/**
	 * The old category's warnings are removed before the new one's are added, so switching
	 * categories does not leave the previous warning on the page.
	 */
	public void changeActiveCategory(Category cat) {
		if (fActiveCategory != null) {
			removeCategoryWarnings(fActiveCategory);
		}
		fActiveCategory = cat;
		addCategoryWarnings(fActiveCategory);
	}

	/**
	 * Displays the category's warning for the nature of the project, if it has one.
	 * Subclasses can override this method to skip category warnings.
	 * @param cat
	 */
	protected void addCategoryWarnings(Category cat) {
		DialogMessage msgToDisplay ;
		// The nature is chosen by whether the project is an extension, and only that nature's
		// warning is added; a category with no warning for it adds nothing.
		if (fLibController.isProjectAnExtension()) {
			msgToDisplay = getCatWarningMessage(cat,Warning.WarningNature.CSIDE);
		} else {
			msgToDisplay = getCatWarningMessage(cat, Warning.WarningNature.OTHER);
		}	
		if (msgToDisplay != null) {
			addMessage(msgToDisplay);
		}
	}

	/**
	 * Both natures are removed, so the caller does not need to know which one was added.
	 */
	private void removeCategoryWarnings(Category cat) {
		removeMessage(getCatWarningId(cat, Warning.WarningNature.CSIDE));
		removeMessage(getCatWarningId(cat, Warning.WarningNature.OTHER));		
	}

	private String getCatWarningId(Category cat, Warning.WarningNature nature) {
		return cat.getId() + nature.toString();
	}

	private DialogMessage getCatWarningMessage(Category category, Warning.WarningNature nature) {
		Warning warning = category.getWarningForNature(nature);
		if (warning == null) {
			return null;
		}
		return new DialogMessage(getCatWarningId(category, nature), warning.getMessage(), warning.getType().toDialogPageConstant());
	}
	

	@Override
	public void respondToControllerChange(Controller controller) {
	}

	@Override
	public void respondToFocusChange(Controller controller) {
	}

	@Override
	public void respondToSelectionChange(Controller controller) {
		if (!(controller instanceof MainTreeController)) {
			return ;
		}
		MainTreeController mainController = (MainTreeController)controller;
		processCSMismatchMessages(mainController);
	}

	/**
	 * Display a warning message if the selected node's library is not targeted at the CS version that the extension targets.
	 * This function covers two cases: where the library versions are completely incompatible
	 * with the extension's targeted CS version and where you are using a library that simply
	 * may not work in the extension's targeted CS version.
	 * @param mainController
	 */
	private void processCSMismatchMessages(MainTreeController mainController) {
		// Controllers that are not versioned are skipped, so their existing version warnings are
		// left as they are.
		if (!mainController.isCsVersioned()) {
			return;
		}
		CSVersion min = fLibController.getMinCsVersion();
		CSVersion max = fLibController.getMaxCsVersion();
		
		Set<CSVersion> selVersions = mainController.getCSVersionsOfSelectedLibs();
		boolean showUntargetedWarning = false;
		boolean showRangedWarning = false;

		// A version outside the project's min to max range sets the untargeted warning, and a
		// version that sorts after the minimum sets the ranged warning. An empty selection sets
		// neither flag.
		for(CSVersion cv: selVersions) {
			if (!cv.isInRange(min,max)) {
				showUntargetedWarning = true ;
			}
			if (cv.compareTo(min) > 0 ){
				showRangedWarning = true;
			}
		}

		// Each warning is either added or removed on every pass, so it goes away once the
		// selection no longer triggers it.
		if (showRangedWarning) {
			addMessage(getRangedWrongCSVersionMsg(mainController));
		}else{
			removeMessage(getRangedCsId(mainController));
		}

		if (showUntargetedWarning) {
			addMessage(getUntargetedCSVersionMsg(mainController));
		} else {
			removeMessage(getUntargetedCsId(mainController));			
		}
		
	}
	
	

}
