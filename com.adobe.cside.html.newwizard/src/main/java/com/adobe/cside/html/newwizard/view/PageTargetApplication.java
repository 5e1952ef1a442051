package com.adobe.cside.html.newwizard.view;

import com.adobe.cside.html.core.model.ProjectModel;
import com.adobe.cside.html.core.model.hosts.HostApplication;
import com.adobe.cside.html.core.model.hosts.HostInterface;
import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.preferences.CSVersionEnum;
import com.adobe.cside.html.headlights.HeadlightsUtils;
import com.adobe.cside.html.newwizard.Messages;
import com.adobe.cside.html.newwizard.databinding.CSVersionToPrettyStringConverter;
import com.adobe.cside.html.newwizard.databinding.PrettyStringToCSVersionConverter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * Wizard page for choosing the target version and the host applications. Host buttons are shown or
 * hidden to match the chosen version.
 */
public class PageTargetApplication extends NewProjectWizardPage {

	/** Hit swt/jface api once for images & cache. */
	HashMap<HostApplication, HashMap<CSVersionEnum, ImageDescriptor>> appImages 
		= new HashMap<HostApplication, HashMap<CSVersionEnum, ImageDescriptor>>();
	
	/** Cache for the hosts buttons. */
    HashMap<HostApplication, Button> hostButtons = new HashMap<HostApplication, Button>();

	/** Fills appImages in the background; the map is read only after it has ended. */
	private Thread appImagesLoader;
	
	// Size of the small host icons.
	private final static int smallIconWidth = 16;
	private final static int smallIconHeight = 16;
	
	/**
	 * Created as a Group, so the cast in createApplicationsGroup holds.
	 */
	Composite applicationsGroup;
	Combo versionCombo;
	Label versionDescription;
	/**
	 * Records the combo text each time the page is shown.
	 */
	String oldVersion;
	
	protected PageTargetApplication(String pageName) {
		super(pageName);
		initAppImages();
	}

	/**
	 * Loads the icon descriptors of all hosts and versions in the background.
	 */
	private void initAppImages() {		
		// Only descriptors are resolved off the UI thread. The SWT images themselves are created
		// later, on the UI thread, in reloadApplicationsGroup.
		appImagesLoader = new Thread(new Runnable() {
			public void run() {

				for(HostApplication ha : HostApplication.values()) {
					if(appImages.get(ha)==null) {
						appImages.put(ha, new HashMap<CSVersionEnum, ImageDescriptor>());
					}
					
					for(CSVersionEnum csve : CSVersionEnum.values()) {
						// Requests the 16-pixel icon file for each host and version pair.
						ImageDescriptor idesc = ProductCheckBox.getProductImageDescriptor(ha, csve, smallIconWidth);
						appImages.get(ha).put(csve, idesc);
					}
				}			
			}
		});
		appImagesLoader.start();
		
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		composite.setLayout(layout);

		// Create the master panels.
		createVersionGroup(composite);		
		createApplicationsGroup(composite);
		
		setControl(composite);
		// The stored flag is not read by the isPageComplete override below, which recomputes
		// completeness from the selected hosts.
		setPageComplete(true);
	}

	/**
	 * Creates the target version combo and its description.
	 */
	private void createVersionGroup(Composite composite)
	{
		// A null upper bound means every version from CC onward. The last entry is taken as the
		// newest for the default selection below.
		CSVersionEnum[] range = CSVersionEnum.getVersionRangeInclusive(CSVersionEnum.CC, null);
		int size = range.length;
		String[] versionItems = new String[size];
		for(int i=0; i < size; i++)
			versionItems[i] = range[i].toPrettyString();
		
		Group versionsGroup = new Group(composite, SWT.NONE);
		versionsGroup.setText(Messages.NewProjectWizard_VersionGroupTitle);
		versionsGroup.setLayout(new GridLayout(2, false));
		versionsGroup.setLayoutData(new GridData(SWT.FILL,SWT.BEGINNING,true,false));
		
		this.versionCombo = new Combo(versionsGroup, SWT.BORDER | SWT.READ_ONLY | SWT.FLAT);
		versionCombo.setItems(versionItems);
		
		//set default selection to the max version
		versionCombo.select(size-1);

		//if there's only one version available, disable the combo box
		if(1 == size) {
			versionCombo.setEnabled(false);
		}
		
		// Added after select(), so the initial selection does not go through the listener. The
		// initial description is set by hand below.
		versionCombo.addModifyListener(new VersionComboModifyListener());

		versionDescription = new Label(versionsGroup, SWT.WRAP);
		GridData gd = new GridData(SWT.FILL,SWT.BEGINNING,true,false);
		versionDescription.setLayoutData(gd);

		//set the initial value
		String description = getVersionDescription(CSVersionEnum.getVersionFromPrettyString(versionCombo.getText()));
		if(description != null) {
			versionDescription.setText(description);
		}
		
		final ProjectModel model = getProjectModel();
		
		IValueChangeListener changeListener = new IValueChangeListener()
		{
			public void handleValueChange(ValueChangeEvent event) {
				// Host version data depends on the target version, so it is recomputed whenever
				// the version changes.
				model.updateHostsVersions();
			}
		};
		
		// bind this control to the model.
		bindSelectionValue(		
				ProjectModel.class, 					//type
				"targetCSVersion",						//path
				model, 									//model
				this.versionCombo, 						//control
				new UpdateValueStrategy().setConverter(new PrettyStringToCSVersionConverter()), //control -> model
				new UpdateValueStrategy().setConverter(new CSVersionToPrettyStringConverter()), //model -> control
				changeListener 	
		);
	}
	
	/**
	 * Returns a new 16x16 Image on the default display. The caller owns both images.
	 */
	private Image scaleImage( Image bigImage, int newWidth, int newHeight ) {
		return new Image(null, bigImage.getImageData().scaledTo(newWidth, newHeight));
	}
	
	/**
	 * Runs on every show, so the host buttons match whatever version is selected at that moment.
	 */
	@Override 
	public void setVisible(boolean visible) {
		//Refresh the host buttons for the selected version.
		reloadApplicationsGroup();
		//Set the new old value
		this.oldVersion = versionCombo.getText();
		super.setVisible(visible);
	}
	
	private void createApplicationsGroup(Composite composite) 	{
		applicationsGroup = new Group(composite, SWT.NONE);
		((Group) applicationsGroup).setText(Messages.NewProjectWizard_PageProjectName_targetApp);
		applicationsGroup.setLayout(new GridLayout(2,true));
		applicationsGroup.setLayoutData(new GridData(SWT.FILL,SWT.BEGINNING,true,false));

		createCheckBoxes(applicationsGroup);
	}
	
	private void createCheckBoxes(Composite container)
	{	
		final ProjectModel model = getProjectModel();
		
		IValueChangeListener changeListener = new IValueChangeListener()
		{
			public void handleValueChange(ValueChangeEvent event) {
				model.updateHostsVersions();
			}
		};
		
		for(HostApplication hostApplication : HostApplication.values())
		{
			Button btn = ProductCheckBox.getProductCheckBox(container, hostApplication);
			// Each button is bound to its own HostModel from model.hosts, keyed by the same enum
			// value.
			HostModel hm = model.hosts.get(hostApplication);
			hostButtons.put(hostApplication, btn);
			bindSelectionValue( HostModel.class, "enabled", hm, btn,
					null, null, changeListener );
		}
	}
	
	@Override
	public boolean isPageComplete() {
		HostModel[] selectedHosts = getProjectModel().getSelectedHosts();
		// Next and Finish stay disabled until at least one host is checked.
		return selectedHosts.length > 0;
	}
	
	/**
	 *  Remove the buttons if they don't support the target version.
	 */
	public void reloadApplicationsGroup() {

		// Maps the displayed pretty string back to the enum, so combo items must come from
		// toPrettyString.
		CSVersionEnum versionEnum = CSVersionEnum. getVersionFromPrettyString(versionCombo.getText());
		try {
			appImagesLoader.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		
		for(HostApplication app : hostButtons.keySet()) {
			Button hostButton = hostButtons.get(app);
			
			ImageDescriptor idesc = appImages.get(app).get(versionEnum); 
			
			if(idesc!=null) {
				// A missing descriptor leaves the button's previous image in place. The full-size
				// image and the image replaced are disposed; the button holds the scaled one.
				Image fullImage = idesc.createImage();
				Image oldImage = hostButton.getImage();
				hostButton.setImage(scaleImage(fullImage, smallIconWidth, smallIconHeight));
				fullImage.dispose();
				if (oldImage != null)
					oldImage.dispose();
			}
			
			HostModel hm = HostInterface.getHostModel(app);			
			boolean visible = hm.supports(versionEnum);
			
			// The GridData cast below relies on getProductCheckBox giving every host button
			// GridData.
			hostButton.setVisible( visible );
			
			// Exclude hidden buttons from the layout.
			((GridData) hostButton.getLayoutData()).exclude = !visible;
		}
		
		// Relayout so excluded buttons leave no empty cells.
		applicationsGroup.layout();
	}	
	
	/**
	 * This listener is used to reload the description as well as
	 * the Applications Group.
	 */
	private class VersionComboModifyListener implements ModifyListener
	{

		// Toggle: True -> False, False -> True.
		boolean toggleModify =  false; 
		/**
		 * Fires on every combo change, both by the user and through the model-to-combo binding.
		 */
		public void modifyText(ModifyEvent e) {
			if(toggleModify) {
				toggleModify = false;

			} else {
				toggleModify = true;
			}

			// update the description
			String description = getVersionDescription(CSVersionEnum.getVersionFromPrettyString(versionCombo.getText()));
			if(description != null)
				versionDescription.setText(description);

			// Update the states of apps w/ action: Set to the versions images and enable/disable.
			reloadApplicationsGroup();
		}
	}	

	/**
	 * @return description for the version (e.g. CS3), or null if no description exists.
	 */
	private String getVersionDescription(CSVersionEnum version) {
		// The key is uppercased first, then dots are stripped. For example, a version whose
		// toString is "v1.5" gives "NewProjectWizard_VersionV15Description".
		String descriptionKey = ("NewProjectWizard_Version" + version.toString().toUpperCase() + "Description").replace(".", "");
		String descriptionValue = null;
		try {
			// Requires a public static String field. A missing field or wrong type results in null
			// and a stderr line.
			Field f = Messages.class.getField(descriptionKey);
			descriptionValue = (String)f.get(null);
		} catch (Exception e) {
			System.err.println("Version description for " + version.toString() + " cannot be found in the String resources.");
		}
		return descriptionValue;
	}
	
    /**
     * Log UniverlTracking/TPN data for this page to Headlights
     */
    public void LogHeadlightsData() {
    	// Log Target App selection using LogCollection
    	ArrayList<String> targetHosts = new ArrayList<String>();
        // Sends the formal names of all checked hosts as one collection. With no host checked, the
        // list is empty.
        HostModel[] selected = getProjectModel().getSelectedHosts();
        for(HostModel h : selected) {
            targetHosts.add(h.getFormalName());
        }
        HeadlightsUtils.LogCollection("Wizard", "new_project", "new_project_pp_selection", "target_application", targetHosts);
    }
    
}
