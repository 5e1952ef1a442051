package com.adobe.cside.html.ui.dialogs;

import com.adobe.cside.html.core.helpers.ImageHelper;
import com.adobe.cside.html.ui.Activator;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Provides a dialog window that displays a background image with overlay text fields and buttons.
 */
public class AboutBox
{
     /** An example hard coded build version. */
    private static final String IDE_VERSION_NUMBER = "v" + "1.0.0";

    /** Default X position of the credits tab. */
    private static final int DEFAULT_CREDITS_X = 120;

    /** Default Y position of the credits tab. */
    private static final int DEFAULT_CREDITS_Y = 100;

    /** The width of the credits tab. */
    private static final int DEFAULT_CREDITS_WIDTH = 515;

    /** The height of the credits tab. */
    private static final int DEFAULT_CREDITS_HEIGHT = 315;
    
    /** Default X position of the version text. */
	private static final int DEFAULT_BUILD_X = 120;

    /** Default Y position of the version text. */
	private static final int DEFAULT_BUILD_Y = 435;

    /** The width of the version text. */
	private static final int DEFAULT_BUILD_WIDTH = 515;

    /** The height of the version text. */
	private static final int DEFAULT_BUILD_HEIGHT = 30;
    
    /** Dummy parent needed for positioning the About Box. */
	private Shell fDummyParent;

    /** The current shell created for the About box display. */
	private Shell fShell;

	/**
	 * Opens the parent shell and the child shell that contains all the About box content.
	 */
    public void open()
    {
        // The modal shell starts at zero size and hidden, so nothing appears until fShell.open()
        // at the end, after all content is built.
        fDummyParent= new Shell(Display.getCurrent(), SWT.NO_TRIM);
        fShell= new Shell(fDummyParent, SWT.NO_TRIM | SWT.APPLICATION_MODAL | SWT.NO_BACKGROUND);
        fShell.setSize(0, 0);
        fShell.setVisible(false);

        // Load the background image and apply it as a full transparent mask over the actual shell.
        Image aboutImage = Activator.getImageDescriptor("resources/about/cside_about.png").createImage();
        // The image must stay alive as long as the shell. It is released in the dispose listener
        // below.
        ImageHelper.adaptForTransparentImage(fShell, aboutImage);

        String creditsText= "";
        // The ebBuild attribute is appended as is: "123" gives "v1.0.0123". A missing attribute
        // yields an empty string, so the version stays "v1.0.0".
        String versionText= IDE_VERSION_NUMBER;

        try
        {
            // Use the local OSGI bundle to establish the path if possible, otherwise we can't continue.
            // The credits page includes static credit information and is loaded as a simple text control.
            
            Bundle bundle = Activator.getDefault().getBundle();
            URL url = FileLocator.find(bundle, new Path("resources/about/credits.xml"), null);
            if (url != null)
            {
                InputStream stream = url.openStream();
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // External general and parameter entities are turned off, so parsing reads only
                // the bundled file.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(stream);
                stream.close();
                
                // Check for the root node tag of credits.
                
                Element root = document.getDocumentElement();
                // With any other root tag, the version keeps its default and the credits stay
                // empty.
                if (root.getTagName().equals("credits"))
                {
                    // Append the ebBuild attribute to the version.
                    
                    versionText += root.getAttribute("ebBuild");

                    // The first child should be a text node containing the actual credits content.
                    
                    Node firstChild = root.getFirstChild();
                    // Only a leading text node is read. A leading comment or element leaves the
                    // credits empty.
                    if (firstChild != null && firstChild.getNodeType() == Node.TEXT_NODE)
                    {
                        creditsText = ((Text)firstChild).getData().trim();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any failure is only printed, and the dialog is still built with the values it has so
            // far.
            e.printStackTrace();
        }
        
        // For the credits use a multi line text box on top of a child container.
        
        final Composite composite= new Composite(fShell, SWT.NONE);
        // Absolute pixel bounds placed over the background image. The credits area spans x 120–635
        // and y 100–415, and the version row below spans y 435–465.
        composite.setBounds(new Rectangle(DEFAULT_CREDITS_X, DEFAULT_CREDITS_Y, DEFAULT_CREDITS_WIDTH, DEFAULT_CREDITS_HEIGHT));
        composite.setLayout(new GridLayout());
        final org.eclipse.swt.widgets.Text text= new org.eclipse.swt.widgets.Text(composite, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
        text.setText(creditsText);
        GridData textLayoutData = new GridData(GridData.FILL_BOTH);
        textLayoutData.grabExcessHorizontalSpace = true;
        textLayoutData.verticalAlignment = SWT.CENTER;
        text.setLayoutData(textLayoutData);
        composite.layout();

        // The about box has a text field for the version and a "close" button. These will be created in a child container.
        
		Composite versionContainer = new Composite(fShell, SWT.NONE);
		versionContainer.setBounds(new Rectangle(DEFAULT_BUILD_X, DEFAULT_BUILD_Y, DEFAULT_BUILD_WIDTH, DEFAULT_BUILD_HEIGHT));

		// Two columns: the version label on the left and the Close button on the right.
		GridLayout twoColumns = new GridLayout(2, false);
		versionContainer.setLayout(twoColumns);
		
		Label versionLabel = new Label(versionContainer, SWT.NONE);
		versionLabel.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
		versionLabel.setText(versionText);
		GridData versionLayoutData = new GridData();
		versionLayoutData.grabExcessHorizontalSpace = true;
		versionLayoutData.horizontalAlignment = SWT.LEFT;
		versionLayoutData.verticalAlignment = SWT.CENTER;
		versionLabel.setLayoutData(versionLayoutData);
		
		Button closeButton = new Button(versionContainer, SWT.PUSH);
		closeButton.setText("Close");
		closeButton.addSelectionListener(new SelectionListener()
		{			
			public void widgetSelected(SelectionEvent e)
			{
			    close();
			}
			
			public void widgetDefaultSelected(SelectionEvent e)
			{				
			}
		});
		
		GridData closeLayoutData = new GridData();
		closeLayoutData.grabExcessHorizontalSpace = true;
		closeLayoutData.horizontalAlignment = SWT.RIGHT;
		closeLayoutData.verticalAlignment = SWT.CENTER;
		closeButton.setLayoutData(closeLayoutData);
		versionContainer.layout();
		// Pressing Enter triggers Close.
		fShell.setDefaultButton(closeButton);

		fShell.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                // Runs however the shell ends up disposed, so the image is freed exactly once with
                // it.
                aboutImage.dispose();
            }
        });

		fShell.open();
    }

    /**
     * Creates a hidden shell parented by a new dummy shell.
     * @return Shell object
     */
    public Shell getShell()
	{
	    // This replaces fDummyParent. The returned shell is neither modal nor stored in fShell.
	    fDummyParent= new Shell(Display.getCurrent(), SWT.NO_TRIM);
	    Shell shell = new Shell(fDummyParent, SWT.NO_TRIM | SWT.NO_BACKGROUND);
        shell.setSize(0, 0);
        shell.setVisible(false);
        return shell;
	}
	
    /**
     * Closes the shell and disposes of all local disposable objects.
     */
    public void close()
    {
        // Only valid after open(). Disposing the dummy parent also disposes its child shell, which
        // fires the dispose listener that frees the image. Disposing an already disposed shell has
        // no further effect.
        fShell.close();
        fDummyParent.dispose();
        fShell.dispose();
    }

}
