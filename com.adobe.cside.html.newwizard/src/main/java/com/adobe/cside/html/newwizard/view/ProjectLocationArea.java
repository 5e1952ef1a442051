package com.adobe.cside.html.newwizard.view;

import com.adobe.cside.html.newwizard.Activator;
import com.adobe.cside.html.newwizard.Messages;

import java.net.URI;
import java.net.URISyntaxException;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.osgi.util.TextProcessor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A project location part for a wizard page. This part consists of a contents composite group box with
 * a description label and the location entry controls (a field and a browse button).
 */

class ProjectLocationArea {
  /**
   * The width hint of the location text field.
   */
  private static final int SIZING_TEXT_FIELD_WIDTH = 250;

  /**
   * The dialog settings key for saving the location the user had previously selected.
   */
  private static final String SAVED_LOCATION_ATTR = "OUTSIDE_LOCATION"; //$NON-NLS-1$

  /** the buttons */
  private Button useDefaultsButton;

  //the location
  private Text locationPathField;
  private Label locationLabel;
  private Button browseButton;

  /**
   * Holds the last custom text while the default location is on, so it can be restored when the
   * box is unchecked. It stays empty until the first switch to default.
   */
  private String userPath = "";
  
  // name of the project, needed to compute default location.
  private String projectName = "";

  /**
   * A new instance
   *
   * @param container The composite in which the area will be built.
   */
  public ProjectLocationArea(Composite container) {
    // With true, the area starts with the default box checked and the entry controls disabled.
    this.createContents(container,true);
  }

  /**
   * Creates the contents of this project location group.
   * @param container - The parent composite.
   * @param defaultEnabled - Whether the default location is initially used.
   */
  private void createContents(Composite container, boolean defaultEnabled) {
    // Four columns: the check box spans all of them, and the second row is label (1), field (2)
    // and browse button (1).
    int columns = 4;
    Group projectContentsGroup = new Group(container,SWT.NONE);
    projectContentsGroup.setText(Messages.NewProjectWizard_PageProjectName_projectLocation);
    GridLayout projectContentsLayout = new GridLayout();
    projectContentsLayout.numColumns = columns;
    projectContentsGroup.setLayout(projectContentsLayout);
    projectContentsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    // set up the default location check box
    useDefaultsButton = new Button(projectContentsGroup,SWT.CHECK | SWT.RIGHT);
    useDefaultsButton.setText(Messages.NewProjectWizard_PageProjectName_useDefaultLocation);
    useDefaultsButton.setSelection(defaultEnabled);

    // Span all columns
    GridData buttonData = new GridData();
    buttonData.horizontalSpan = columns;
    useDefaultsButton.setLayoutData(buttonData);

    // set up the outside location path pane and its controls
    this.createUserEntryArea(projectContentsGroup, defaultEnabled);

    // The entry controls are enabled exactly when the default box is unchecked.
    useDefaultsButton.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent event) {
        	setUserAreaEnabled(!useDefaultsButton.getSelection());
        }
    });
    // Applies the same rule to the initial state.
    setUserAreaEnabled(!defaultEnabled);
  }
  
  private void setUserAreaEnabled( boolean enabled ) {
	  this.locationLabel.setEnabled( enabled );
	  this.locationPathField.setEnabled( enabled );
	  this.browseButton.setEnabled( enabled );
  }

  /**
   * Creates a user area.
   * @param projectContentsGroup the composite to attach to.
   * @param defaultEnabled - Unused.
   */
  private void createUserEntryArea(Composite projectContentsGroup, boolean defaultEnabled) {
    locationLabel = new Label(projectContentsGroup,SWT.NONE);
    locationLabel.setText("Location:");

    // project location entry field
    locationPathField = new Text(projectContentsGroup,SWT.BORDER);
    GridData projectLocationData = new GridData(GridData.FILL_HORIZONTAL);
    projectLocationData.widthHint = ProjectLocationArea.SIZING_TEXT_FIELD_WIDTH;
    projectLocationData.horizontalSpan = 2;
    locationPathField.setLayoutData(projectLocationData);

    // browse button
    browseButton = new Button(projectContentsGroup,SWT.PUSH);
    browseButton.setText("Browse...");
    browseButton.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent event) {
          ProjectLocationArea.this.handleLocationBrowseButtonPressed();
        }
    });
    
    // Shows workspace root plus project name. While the name is empty, it shows the workspace root
    // alone. TextProcessor can add bidi marks, so later comparisons use processed strings too.
    locationPathField.setText(TextProcessor.process(this.getDefaultPathDisplayString()));
  }

  /**
   * Accepts either a URI or a plain path. "file:/a/b" yields "/a/b", while "C:\x" fails URI
   * parsing and is returned as typed.
   */
  private String getPathFromLocationField() {
    URI fieldURI;
    try {
      fieldURI = new URI(locationPathField.getText());
    } catch (URISyntaxException e) {
      return locationPathField.getText();
    }
    String path = fieldURI.getPath();
    return path != null ? path : locationPathField.getText();
  }

  /**
   * Open an appropriate directory browser
   */
  private void handleLocationBrowseButtonPressed() {
    String selectedDirectory = null;
    String dirName = getPathFromLocationField();
    String filterPath = ""; //$NON-NLS-1$
    // A path that does not name an existing directory gives an empty filter path. An empty field
    // falls back to the last browsed directory.
    if (!dirName.equals("")) { //$NON-NLS-1$
    	if (Path.ROOT.isValidPath(dirName)) {
    		try {
    			if (new Path(dirName).toFile().isDirectory()) {
    				filterPath = dirName;
    			}
    		} catch (SecurityException ex) {
    		}
    	}
    } else {
      String savedLocation = this.getDialogSettings().get(SAVED_LOCATION_ATTR);
      if (savedLocation != null) {
        filterPath = savedLocation;
      }
    }
    DirectoryDialog dialog = new DirectoryDialog(locationPathField.getShell(),SWT.SHEET);
    dialog.setMessage("Select the location directory.");
    dialog.setFilterPath(filterPath);

    selectedDirectory = dialog.open();
    if (selectedDirectory != null) {
      this.updateLocationField(selectedDirectory);
      // Saved so an empty field starts the next browse from here.
      getDialogSettings().put(SAVED_LOCATION_ATTR,selectedDirectory);
    }
  }

  /**
   * Return the dialog settings for the receiver.
   * @return the dialog settings
   */
  private IDialogSettings getDialogSettings() {
    IDialogSettings workbenchSettings = Activator.getDefault().getDialogSettings();
    // One settings section per class name, created on first use.
    IDialogSettings section = workbenchSettings.getSection(this.getClass().getName());
    if (section == null)
      section = workbenchSettings.addNewSection(this.getClass().getName());
    return section;
  }

  /**
   * Update the location field with the selected directory.
   *
   * @param selectedDirectory
   */
  private void updateLocationField(String selectedDirectory) {
    locationPathField.setText(TextProcessor.process(selectedDirectory));
  }

  private String getDefaultPathDisplayString() {
    // For example, workspace "/ws" and project "demo" give "/ws/demo".
    return Platform.getLocation().append(projectName).toOSString();
  }
  
  /**
   * Rewrites the field only while the default is on, so a custom path survives name edits.
   */
  public void updateProjectName(final String name) {
	  projectName = name;
	  if (isDefault())
  		locationPathField.setText(TextProcessor.process(getDefaultPathDisplayString()));
  }
  
  /** 
   * Repair the state of the text in the location field, remembering the user's
   * path when switching to the default location.
   */
  public void updateTextFieldValue() {
	  // Called after the default box changes. Turning default on saves the custom text, unless it
	  // already equals the default path, and then shows the default. Turning it off restores the
	  // saved text.
	  String currPath = locationPathField.getText();
	  // keep the field path in sync with the current field state.
	  if (isDefault()) {
		  String defaultPath = TextProcessor.process(getDefaultPathDisplayString());
		  if (!currPath.equals(defaultPath)) {
			  userPath = currPath;
			  locationPathField.setText(defaultPath);
		  }
	  } else if( !currPath.equals(TextProcessor.process(userPath)) )
		  locationPathField.setText(TextProcessor.process(userPath));
  }

  /**
   * Returns whether the default location is used.
   *
   * @return <code>true</code> if the default is used, <code>false</code> otherwise
   */
  public boolean isDefault() {
    return useDefaultsButton.getSelection();
  }

  /**
   * Returns the entered location of the project.
   *
   * @return java.lang.String the project location
   */
  public String getProjectLocation() {
	// With the default on, this returns the workspace root alone, without the project name that
	// the field shows.
	return isDefault() ? Platform.getLocation().toOSString() : locationPathField.getText();
  }
  
  /**
   * Exposed so PageProjectName can bind these controls to the model.
   */
  public Text getlocationPathField() { return locationPathField; }
  public Button getUseDefaultsButton() { return useDefaultsButton; }
}
