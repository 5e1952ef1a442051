/*
 * Builds the library selection UI: a tab folder with one checkbox tree per tab controller, plus an
 * optional update button row. Each tab's tree is driven by that tab's MainTreeController through
 * content, label, check and selection adapters, and refreshes when the controller reports changes.
 * Switching tabs tells the MessagingController the active category and pushes the new controller
 * to every checkbox manager, while each manager's checkbox applies toggles to the controller of
 * the tab that is showing. Nothing is built in the constructor; callers must invoke
 * createContents.
 */
package com.adobe.cside.html.libupdater.ui;

import com.adobe.cside.html.libupdater.Activator;
import com.adobe.cside.html.libupdater.CSLibraryController;
import com.adobe.cside.html.libupdater.MessagingController;
import com.adobe.cside.html.libupdater.vo.Category;
import com.adobe.cside.html.libupdater.vo.Controller;
import com.adobe.cside.html.libupdater.vo.IControllerChangeListener;
import com.adobe.cside.html.libupdater.vo.MainTreeController;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;

public class LibrarySelectionComposite extends Composite {
    /**
     * Read only when createContents builds the button row, so changes after that have no effect.
     */
    private boolean addUpdateButton = true;

    private CSLibraryController csLibController;

    /**
     * Protected so subclasses can register managers; only those present when the tab folder is
     * created get their listeners wired.
     */
    protected List<ICheckboxManager> fCheckboxManagers = new ArrayList<ICheckboxManager>();
    
    private MessagingController fMessageController;
    

    private DialogPage dlgPage;

    /**
     * Defaults to adding the update button.
     */
    public LibrarySelectionComposite(Composite parent, int style, DialogPage dlgPage, CSLibraryController csLibController) {
        this(parent, style, dlgPage, csLibController, true);
    }

    /**
     * 
     * @param parent
     * @param style
     * @param dlgPage The first parent dialog page where this composite is to be put at.
     * @param csLibController The controller.
     * @param addUpd Whether to add the update button.
     */
    public LibrarySelectionComposite(Composite parent, int style, DialogPage dlgPage, CSLibraryController csLibController, boolean addUpd) {
        super(parent, style);
        this.csLibController = csLibController;
        this.dlgPage = dlgPage;
        this.addUpdateButton = addUpd;
    }

    public void setAddUpdateButton(boolean addUpdateButton) {
        this.addUpdateButton = addUpdateButton;
    }

    public boolean getAddUpdateButton() {
        return this.addUpdateButton;
    }

    /**
     * The messaging controller must exist before the tab folder, because adding the pages already
     * sets its active category.
     */
    public void createContents() {
        setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        setLayout(new GridLayout());
        initMessagingController();
        TabFolder folder = createTabFolder();
        createTheButtonsAndAddListeners(this);
        // Sets the default help context on the whole folder; tab trees later get their own context
        // on focus change.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(folder, Controller.getDefaultHelpContextID());

    }

    protected void initMessagingController() {
        fMessageController = new MessagingController(dlgPage, csLibController);
    }


    /**
     * <p>
     * Creates a tab folder and adds to itself and then returns the tab folder.
     * </p>
     * 
     * @return
     */

    private TabFolder createTabFolder() {
        TabFolder tabFolder = new TabFolder(this, SWT.TOP);
        tabFolder.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

        addFolderPages(tabFolder);
        addControllerChangeListeners(tabFolder);
        return tabFolder;
    }

    /**
     * Adds pages to the argument tab folder.
     * 
     * @param tabFolder
     */
    private void addFolderPages(TabFolder tabFolder) {
        int index = 0;
        // Tabs, controllers and categories are matched by position: the n-th controller gets
        // category n and tab n.
        for (MainTreeController controller : csLibController.getTabControllers()) {
            addFolderPage(this.csLibController.getCategory(index++), tabFolder, controller);
        }// adding tabs.
        // The first tab is selected initially, so its category becomes the active one; this call
        // needs at least one category.
        fMessageController.changeActiveCategory(this.csLibController.getCategory(0));
    }

    /**
     * This method adds individual pages to the given tabFolder.
     * 
     * @param cat
     * @param folder
     * @param ctrl
     */
    private void addFolderPage(Category cat, TabFolder folder, MainTreeController ctrl) {
        
        Composite container = new Composite(folder, SWT.FILL);
        container.setLayout(new GridLayout());
        // The container grabs horizontal space, while the tree inside fills both directions and
        // grabs excess space.
        GridData gd = new GridData(SWT.FILL);
        gd.grabExcessHorizontalSpace=true;
        container.setLayoutData(gd);
        // A wrapping description label appears above the tree only for categories that have one.
        if (cat.hasDescription()) {
            addLabel(cat.getDescription(), container);
        }
        final CheckboxTreeViewer tv = new CheckboxTreeViewer(container);

        tv.setLabelProvider(createDecoratingLabelProvider(ctrl));
        tv.setContentProvider(new MainTreeContentProvider(ctrl));
        // The controller itself is the viewer input, which MainTreeContentProvider.getElements
        // casts back to Controller.
        tv.setInput(ctrl);
        Tree tree = tv.getTree();
        tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        tv.addSelectionChangedListener(new MainTreeSelectionChangeListener(ctrl));
        tv.addCheckStateListener(new MainTreeCheckStateListener(ctrl));
        // Check marks and grey states come from the controller, not from the viewer's own state.
        tv.setCheckStateProvider(new MainTreeCheckStateProvider(ctrl));
        ColumnViewerToolTipSupport.enableFor(tv);
        ctrl.addControllerChangeListener(new IControllerChangeListener() {
            // A structural change reloads the tree; a selection change refreshes with label
            // updates so grey replaced libraries are redrawn.
            public void respondToControllerChange(Controller controller) {
                tv.refresh();
            }

            public void respondToSelectionChange(Controller controller) {
                tv.refresh(true);
            }

            // On focus change the tree takes the controller's help context instead of the default.
            public void respondToFocusChange(Controller controller) {
                PlatformUI.getWorkbench().getHelpSystem().setHelp(tv.getControl(), controller.getHelpContextID());
            }

        });
        
        TabItem item = new TabItem(folder, SWT.NONE);
        item.setText(cat.getName());
        item.setControl(container);
        
    }

    private void addLabel(String text, Composite container) {
        Label label = new Label(container, SWT.WRAP);
        label.setText(text);
        GridDataFactory.generate(label, 1, 1);
    }

    /**
     * Add controller change listeners to the argument tab folder.
     * 
     * @param folder
     */
    protected void addControllerChangeListeners(final TabFolder folder) {

        folder.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // The index is read from the folder rather than the event, and -1 means no tab is
                // selected.
                TabFolder tabs = ((TabItem)e.item).getParent();
                int index = tabs.getSelectionIndex();
                if (index != -1) {
                    MainTreeController controller = csLibController.getTabControllersByIndex(index);
                    // Tab switches reset the folder to the default help context of
                    // MainTreeController.
                    PlatformUI.getWorkbench().getHelpSystem().setHelp(folder, MainTreeController.getDefaultHelpContextID());
                    // Managers reset their checkbox for the newly shown tab before the messaging
                    // controller switches category.
                    notifyCheckboxManagersOfControllerChange(controller);
                    fMessageController.changeActiveCategory(csLibController.getCategory(index));
                }
            }
        });

        // Add listeners that update the checkbox status on further selection changes.
        for (MainTreeController controller : csLibController.getTabControllers()) {
            // Each checkbox manager that cares about a controller gets a listener updating its
            // checkbox whenever that controller's selection changes; other change kinds are
            // ignored and null controllers are skipped.
            for (final ICheckboxManager cbManager : fCheckboxManagers) {
                if ((controller != null) && cbManager.shouldListenToForChanges(controller)) {
                    controller.addControllerChangeListener(new IControllerChangeListener() {

                        public void respondToSelectionChange(Controller controller) {
                            cbManager.setStatus((MainTreeController)controller);
                        }

                        public void respondToFocusChange(Controller controller) {
                        }

                        public void respondToControllerChange(Controller controller) {
                            
                        }
                    });
                }
            }
        }// adding change listeners and tab folder listener

        for (final ICheckboxManager manager : fCheckboxManagers) {// adding a listener to the checkbox button.

            manager.getCheckbox().addSelectionListener(new SelectionAdapter() {

                @Override
                public void widgetSelected(SelectionEvent e) {
                    super.widgetSelected(e);
                    // The toggle always applies to the controller of the currently visible tab.
                    int index = folder.getSelectionIndex();
                    MainTreeController controller = csLibController.getTabControllersByIndex(index);
                    // With CsCheckboxManager, a checked box clears the controller's CS version;
                    // otherwise the first selected library's version, or failing that the minimum
                    // project version, is set.
                    manager.widgetSelected(controller);

                }

            });

        }

    }

    private ToolTipDecoratingStyledCellLabelProvider createDecoratingLabelProvider(Controller controller) {
        // Wraps the tree's label provider with the workbench label decorator, so registered
        // decorators can add to the labels.
        return new ToolTipDecoratingStyledCellLabelProvider(new LibraryLabelProvider(controller), Activator.getDefault().getWorkbench().getDecoratorManager().getLabelDecorator(), null);
    }

    /**
     * Creates the "Check for updates..." button, which is handled by an
     * {@link UpdateButtonSelectionListener} for the {@link #csLibController}.
     * 
     * @param parent
     * @param style
     */
    protected Button createUpdateButton(Composite parent, int style) {

        Button updateBtn = new Button(parent, style);
        updateBtn.setText("Check for updates...");
        updateBtn.setLayoutData(new RowData());

        // The listener receives the button row composite and the library controller.
        updateBtn.addSelectionListener(new UpdateButtonSelectionListener(parent, csLibController));

        return updateBtn;
    }

    /**
     * Creates the button row, containing the update button if it is enabled.
     * 
     * @param c
     */

    private void createTheButtonsAndAddListeners(Composite c) {

        Composite buttonsComp = new Composite(c, SWT.NONE);
        RowLayout buttonsLayout = new RowLayout();
        // Buttons are centred in a row; without the update button the row is left empty.
        buttonsLayout.center = true;

        buttonsComp.setLayout(buttonsLayout);

        if (addUpdateButton) {
            createUpdateButton(buttonsComp, SWT.PUSH);
        }
    }

    private void notifyCheckboxManagersOfControllerChange(MainTreeController controller) {
        // A null controller leaves every checkbox unchanged.
        if (controller == null)
            return;
        for (ICheckboxManager cbManager : fCheckboxManagers) {
            cbManager.setStatus(controller);
        }
    }

}
