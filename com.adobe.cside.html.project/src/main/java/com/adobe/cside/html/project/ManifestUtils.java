/*
 * Reads an extension manifest XML stream into a DataModel. The root attributes and the top-level
 * text elements fill the ManifestModel, and each ExecutionEnvironment Host enables a host on the
 * project model with a version range through addHostToModel. Each DispatchInfoList Extension then
 * fills per-host ExtensionDispatchInfoModel entries on the extension models created from
 * ExtensionList, so ExtensionList has to be parsed first. ExtensionData markup is kept as text
 * through xmlToString. Any exception stops parsing and is only printed, which leaves the model
 * partly filled.
 */
package com.adobe.cside.html.project;

import com.adobe.cside.html.core.model.DataModel;
import com.adobe.cside.html.core.model.ExtensionDispatchInfoModel;
import com.adobe.cside.html.core.model.ExtensionModel;
import com.adobe.cside.html.core.model.ManifestModel;
import com.adobe.cside.html.core.model.hosts.HostApplication;
import com.adobe.cside.html.core.model.hosts.HostModel;
import com.adobe.cside.html.core.preferences.CSVersionEnum;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ManifestUtils {

	/**
	 * Fills the given model in place and returns nothing. Parse errors, unparsable version numbers
	 * and unexpected nodes are all caught inside, so the caller cannot tell success from failure.
	 */
	public static void loadManifestFromStream(InputStream is, DataModel model)
	{
		try
		{
			//Setting the parser not to resolve external entities
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Each external entity reference is answered with empty input, so a manifest whose
			// DOCTYPE names a DTD still parses without that DTD being fetched.
			builder.setEntityResolver(new EntityResolver()
			{
				public InputSource resolveEntity(String publicId, String systemId)
						throws SAXException, IOException {
					return new InputSource(new StringReader(""));
				}
				
			});
			
			Document doc = builder.parse(is);

			Element docElement = doc.getDocumentElement();
			
			ManifestModel manifestModel = model.getManifestModel();
			
			// getAttribute yields an empty string, not null, for a missing attribute, so absent
			// header attributes are stored as "".
			manifestModel.setBundleID(docElement.getAttribute("ExtensionBundleId")); //$NON-NLS-1$

			manifestModel.setBundleVersion(docElement.getAttribute("ExtensionBundleVersion")); //$NON-NLS-1$

			manifestModel.setManifestVersion(docElement
					.getAttribute("Version")); //$NON-NLS-1$
			
			// Called after the three header values are stored and before isManifest3dot0 and
			// isHas4_0Manifest are consulted below.
			manifestModel.refreshDependentValues();

			// set extension bundle name
			if (manifestModel.isManifest3dot0() || manifestModel.isHas4_0Manifest())
				manifestModel.setBundleName(docElement
						.getAttribute("ExtensionBundleName")); //$NON-NLS-1$

			// set the author name
			NodeList list = docElement.getElementsByTagName("Author"); //$NON-NLS-1$
			if (list.getLength() > 0) {
				// Only the first Author counts, trimmed. getElementsByTagName searches all
				// descendants, not just direct children, and the same holds for every lookup in
				// this method.
				manifestModel.setAuthor(list.item(0).getTextContent().trim());
			}

			// get the contact details
			list = docElement.getElementsByTagName("Contact"); //$NON-NLS-1$
			if (list.getLength() > 0) {
				Element contactElement = (Element) list.item(0);

				manifestModel.setContact(contactElement.getTextContent().trim());
				// A Contact without a mailto attribute stores an empty string.
				manifestModel.setContactMailTo(contactElement.getAttribute("mailto").trim()); //$NON-NLS-1$
			}

			// get the legal details
			list = docElement.getElementsByTagName("Legal"); //$NON-NLS-1$
			if (list.getLength() > 0) {
				Element legalElement = (Element) list.item(0);

				manifestModel.setLegal(legalElement.getTextContent().trim());
				manifestModel.setLegalHref(legalElement.getAttribute("href").trim()); //$NON-NLS-1$
			}

			// get the abstract details
			list = docElement.getElementsByTagName("Abstract"); //$NON-NLS-1$
			if (list.getLength() > 0) {
				Element abstractElement = (Element) list.item(0);

				manifestModel.setAbstractText(abstractElement.getTextContent().trim());
				manifestModel.setAbstractHref(abstractElement.getAttribute("href").trim()); //$NON-NLS-1$
			}

			// get the locales
			list = docElement.getElementsByTagName("LocaleList"); //$NON-NLS-1$
			if (list.getLength() > 0) {
				Element localeListElement = (Element) list.item(0);
				NodeList locales = localeListElement.getElementsByTagName("Locale");//$NON-NLS-1$
				// Whenever a LocaleList exists, a fresh map replaces the earlier locales. Each
				// Locale's Code is both key and value, so repeated codes collapse into one entry.
				// Without a LocaleList the earlier map is left as it was.
				manifestModel.setLocales(new HashMap<String, String>());
				for (int k = 0; k < locales.getLength(); k++) {
					Element locale = (Element) locales.item(k);					
					manifestModel.getLocales().put(locale.getAttribute("Code"), locale.getAttribute("Code")); //$NON-NLS-1$ //$NON-NLS-2$
				}

			}

			// get the dependent extensions list
			list = docElement.getElementsByTagName("ExtensionList"); //$NON-NLS-1$
			if (list.getLength() > 0) {
				Element element = (Element) list.item(0);
				NodeList extensionList = element.getElementsByTagName("Extension"); //$NON-NLS-1$
				
				// Extensions are keyed by their Id attribute, and a later Extension with the same
				// Id replaces an earlier one. The DispatchInfoList pass looks extensions up in
				// this map by Id.
				manifestModel.setExtensions(new HashMap<String, ExtensionModel>());
				for (int i = 0; i < extensionList.getLength(); i++) {
					Element ex = (Element) extensionList.item(i);
					
					ExtensionModel extensionModel = new ExtensionModel();
					extensionModel.setExtensionID(ex.getAttribute("Id")); //$NON-NLS-1$
					extensionModel.setExtensionVersion(ex.getAttribute("Version")); //$NON-NLS-1$
					manifestModel.getExtensions().put(extensionModel.getExtensionID(), extensionModel);
				}
			}

			// get the Host data
			list = docElement.getElementsByTagName("ExecutionEnvironment"); //$NON-NLS-1$
			if (list.getLength() > 0) {
				Element element = (Element) list.item(0);
				NodeList hostList = element.getElementsByTagName("HostList");//$NON-NLS-1$
				if (hostList.getLength() > 0) {
					element = (Element) hostList.item(0);
					NodeList hostElements = element.getElementsByTagName("Host");//$NON-NLS-1$

					for (int i = 0; i < hostElements.getLength(); i++) {
						element = (Element) hostElements.item(i);
						String hostName = element.getAttribute("Name");//$NON-NLS-1$
						String versionStr = element.getAttribute("Version");//$NON-NLS-1$
						// -1 marks a bound that was not given. A plain version such as "12.0"
						// leaves maxVersion at -1 and both exclusivity flags false.
						double version = -1;
						double maxVersion = -1;
						boolean minExclusive = false; 
						boolean maxExclusive = false;
						// range form: "[min,max]", "(min,max)" or mixed brackets
						if ((versionStr.startsWith("[") || versionStr.startsWith("(")) && //$NON-NLS-1$ //$NON-NLS-2$
								(versionStr.endsWith("]") || versionStr.endsWith(")")) && //$NON-NLS-1$ //$NON-NLS-2$
								versionStr.indexOf(',') > -1) 
						{ 
							// Example: "[12.0,13.9)" gives minimum 12.0 and maximum 13.9, with
							// only the maximum exclusive. A number that Double cannot parse throws
							// NumberFormatException, which the outer catch takes, ending the whole
							// load.
							String minVersionStr = versionStr.substring(1, versionStr.indexOf(',')); 
							version = Double.parseDouble(minVersionStr);
							String maxVersionStr = versionStr.substring(versionStr.indexOf(',')+1, versionStr.length() - 1);  
							maxVersion = Double.parseDouble(maxVersionStr);
							if (versionStr.startsWith("("))
								minExclusive = true; 
							if (versionStr.endsWith(")"))
								maxExclusive = true;
						} 
						else
						{						
							version = Double.parseDouble(versionStr);
						}

						// Only these six host codes are recognised. Any other Name is skipped, but
						// its version has still been parsed first.
						if (hostName.equals("PPRO")) //$NON-NLS-1$
							ManifestUtils.addHostToModel(HostApplication.PremierePro, version, maxVersion, model, minExclusive, maxExclusive);
						else if (hostName.equals("PHXS")) //$NON-NLS-1$
							ManifestUtils.addHostToModel(HostApplication.Photoshop, version, maxVersion, model, minExclusive, maxExclusive);
						else if (hostName.equals("ILST")) //$NON-NLS-1$
							ManifestUtils.addHostToModel(HostApplication.Illustrator, version, maxVersion, model, minExclusive, maxExclusive);
						else if (hostName.equals("PRLD")) //$NON-NLS-1$
							ManifestUtils.addHostToModel(HostApplication.Prelude, version, maxVersion, model, minExclusive, maxExclusive);
						else if (hostName.equals("FLPR")) //$NON-NLS-1$
							ManifestUtils.addHostToModel(HostApplication.FlashPro, version, maxVersion, model, minExclusive, maxExclusive);
						else if (hostName.equals("IDSN")) //$NON-NLS-1$
							ManifestUtils.addHostToModel(HostApplication.InDesign, version, maxVersion, model, minExclusive, maxExclusive);
					}
					// Runs once, after every Host has been applied, so the project's target and
					// maximum CS versions reflect all hosts together. Nothing here runs when
					// HostList is absent.
					model.getProjectModel().setTargetCSVersion(model.getMinCSVersion());
					model.getProjectModel().setMaxCSVersion(model.getMaxCSVersion());
					model.getProjectModel().updateHostsVersions();						
				}
			}

			// get the Dispatch informations
			list = docElement.getElementsByTagName("DispatchInfoList"); //$NON-NLS-1$
			if (list.getLength() > 0) {
				Element element = (Element) list.item(0);
				NodeList extensionElements = element.getElementsByTagName("Extension");//$NON-NLS-1$

				for (int iter = 0; iter < extensionElements.getLength(); iter++) {
					element = (Element) extensionElements.item(iter);
					String id = element.getAttribute("Id"); //$NON-NLS-1$
					// DispatchInfo for an Id not declared in ExtensionList is ignored.
					ExtensionModel extension = manifestModel.getExtensions().get(id);
					if (extension == null)
						continue;
					NodeList dispatchInfoElements = element.getElementsByTagName("DispatchInfo");//$NON-NLS-1$

					for (int iter1 = 0; iter1 < dispatchInfoElements.getLength(); iter1++) {				
						ExtensionDispatchInfoModel dispatchInfoModel = new ExtensionDispatchInfoModel();
						Element dispatchInfoElement = (Element) dispatchInfoElements.item(iter1);
						String host = dispatchInfoElement.getAttribute("Host"); //$NON-NLS-1$
						dispatchInfoModel.host = host;
						// Every dispatch model built from the manifest has useDefaultValues set to
						// false.
						dispatchInfoModel.useDefaultValues = false;
						NodeList lifecycleElements = dispatchInfoElement.getElementsByTagName("Lifecycle");//$NON-NLS-1$
						if ( lifecycleElements.getLength() > 0) {
							Element lifecycleElement = (Element) lifecycleElements.item(0);
							NodeList autoVisibleElements = lifecycleElement.getElementsByTagName("AutoVisible");//$NON-NLS-1$
							if ( autoVisibleElements.getLength() > 0 ) {
								Element autoVisibleElement = (Element) autoVisibleElements.item(0);
								// True only when the text equals "true" ignoring case. Surrounding
								// whitespace makes it false, and a missing AutoVisible leaves the
								// model's default.
								dispatchInfoModel.autoVisible = autoVisibleElement.getTextContent().toLowerCase().equals("true");
							}
							NodeList startOnElements = lifecycleElement.getElementsByTagName("StartOn");//$NON-NLS-1$
							if ( startOnElements.getLength() > 0) {
								Element startOnElement = (Element) startOnElements.item(0);
								NodeList eventElements = startOnElement.getElementsByTagName("Event");//$NON-NLS-1$
								for (int iter2 = 0; iter2 < eventElements.getLength(); iter2++) {
									Element eventElement = (Element) eventElements.item(iter2);
									// Event text is added untrimmed, in document order.
									dispatchInfoModel.startOnEvents.add(eventElement.getTextContent());
								}
							}
						}
						NodeList extensionDataElements = dispatchInfoElement.getElementsByTagName("ExtensionData");//$NON-NLS-1$
						if ( extensionDataElements.getLength() > 0) {
							Element extensionDataElement = (Element) extensionDataElements.item(0);
							// The serialised text includes the element's own tags, so the inner
							// markup is cut out between the first <ExtensionData> and the last
							// </ExtensionData>. For example, <ExtensionData><a/></ExtensionData>
							// yields <a/>. A single self-closing <ExtensionData/> means no content
							// and stores an empty string.
							String result = xmlToString(extensionDataElement);
							// if the result is of "<ExtensionData/>"
							if ((result.indexOf("<ExtensionData/>") != -1) && (result.indexOf("<ExtensionData/>") == result.lastIndexOf("<ExtensionData/>"))) 
								dispatchInfoModel.extensionData = "";
							else
								dispatchInfoModel.extensionData = result.substring( result.indexOf("<ExtensionData>")
																				+ "<ExtensionData>".length() , //$NON-NLS-1$
																				result.lastIndexOf("</ExtensionData>"));//$NON-NLS-1$
						}
						NodeList resourcesElements = dispatchInfoElement.getElementsByTagName("Resources");//$NON-NLS-1$
						if ( resourcesElements.getLength() > 0) {
							Element resourcesElement = (Element) resourcesElements.item(0);
							NodeList scriptPathElements = resourcesElement.getElementsByTagName("ScriptPath");//$NON-NLS-1$
							if (scriptPathElements.getLength() > 0) {
								Element scriptPathElement = (Element) scriptPathElements.item(0);								
								// The path text is stored as-is, untrimmed.
								dispatchInfoModel.scriptPath = scriptPathElement.getTextContent();
							}
							NodeList mainPathElements = resourcesElement.getElementsByTagName("MainPath");//$NON-NLS-1$
							if (mainPathElements.getLength() > 0) {
								Element mainPathElement = (Element) mainPathElements.item(0);
								dispatchInfoModel.mainPath = mainPathElement.getTextContent();

								// Get the SWF launch type; if linkType is missing or not a number, the default is kept.
								try {
									dispatchInfoModel.swfLinkType = Integer.parseInt(mainPathElement.getAttribute("linkType")); //$NON-NLS-1$
								} catch (NumberFormatException nf) {}
								// Missing appPath, project or projectAppPath attributes become
								// empty strings.
								dispatchInfoModel.swfAppPath = mainPathElement.getAttribute("appPath");
								dispatchInfoModel.swfProjectPath = mainPathElement.getAttribute("project");
								dispatchInfoModel.swfProjectAppPath = mainPathElement.getAttribute("projectAppPath");
							}

						}

						NodeList uiElements = dispatchInfoElement.getElementsByTagName("UI");//$NON-NLS-1$
						if ( uiElements.getLength() > 0) {
							Element uiElement = (Element) uiElements.item(0);
							NodeList menuElements = uiElement.getElementsByTagName("Menu");//$NON-NLS-1$
							if (menuElements.getLength() > 0) {
								// The manifest-level menu name is overwritten by each DispatchInfo
								// that has a Menu, so it ends up holding the last one parsed.
								manifestModel.setMenuName(menuElements.item(0).getTextContent());
								dispatchInfoModel.setMenuName(menuElements.item(0).getTextContent());
							}
							NodeList typeElements = uiElement.getElementsByTagName("Type");//$NON-NLS-1$
							if ( typeElements.getLength() > 0) {
								Element typeElement = (Element) typeElements.item(0);
								dispatchInfoModel.windowType = typeElement.getTextContent();
							}
							NodeList geometryElements = uiElement.getElementsByTagName("Geometry");//$NON-NLS-1$
							if (geometryElements.getLength() > 0) {
								Element geometryElement = (Element) geometryElements.item(0);
								// getDimensions returns {height, width}, with "" for any part that
								// is missing. Each size tag is looked up twice, once for each
								// index.
								dispatchInfoModel.sizeHeight = getDimensions(geometryElement, "Size")[0];
								dispatchInfoModel.sizeWidth = getDimensions(geometryElement, "Size")[1];
								dispatchInfoModel.maxHeight = getDimensions(geometryElement, "MaxSize")[0];
								dispatchInfoModel.maxWidth = getDimensions(geometryElement, "MaxSize")[1];
								dispatchInfoModel.minHeight = getDimensions(geometryElement, "MinSize")[0];
								dispatchInfoModel.minWidth = getDimensions(geometryElement, "MinSize")[1];								
							}
						}

						NodeList iconsElements = dispatchInfoElement.getElementsByTagName("Icons");//$NON-NLS-1$
						if ( iconsElements.getLength() > 0) {
							Element iconsElement = (Element) iconsElements.item(0);
							NodeList iconElements = iconsElement.getElementsByTagName("Icon");//$NON-NLS-1$
							// Unrecognised icon types are ignored.
							for (int iter2 = 0; iter2 < iconElements.getLength(); iter2++) {
								Element iconElement = (Element) iconElements.item(iter2);
								String type = iconElement.getAttribute("Type"); //$NON-NLS-1$
								if("Normal".equals(type))
									dispatchInfoModel.normalIcon = iconElement.getTextContent();
								else if("RollOver".equals(type))
									dispatchInfoModel.rolloverIcon = iconElement.getTextContent();
								else if("Disabled".equals(type))
									dispatchInfoModel.disabledIcon = iconElement.getTextContent();
								else if (manifestModel.isManifest3dot0() || manifestModel.isHas4_0Manifest())
								{
									// Dark icon variants are read only for 3.0 or 4.0 manifests.
									if ("DarkNormal".equals(type))
										dispatchInfoModel.darkNormalIcon = iconElement.getTextContent();
									else if ("DarkRollOver".equals(type))
										dispatchInfoModel.darkRolloverIcon = iconElement.getTextContent();
								}
							}
						}
						
						// A blank or missing Host attribute is stored under the key "ALL", while
						// dispatchInfoModel.host keeps the original value assigned above.
						if (host == null || host.trim().equals(""))
							host = "ALL";
						extension.getDispatchInfo().put(host, dispatchInfoModel);
					}
				}
			}
		}
		catch (Exception e) {
			// The model keeps whatever was set before the failing step.
			e.printStackTrace();
		}

	}

	/**
	 * Enables the project's HostModel for app and stores the numeric range, then reads the CS
	 * versions from that model. An exclusive minimum moves to the next CS version and an exclusive
	 * maximum to the previous one. The narrowed pair is written back only when there is no
	 * maximum, or when the maximum is not below the minimum. Otherwise the host stays enabled with
	 * the numeric range, but without the narrowing applied.
	 */
	private static void addHostToModel(HostApplication app, double min, double max, DataModel model, boolean minExclusive, boolean maxExclusive) 
	{
		HostModel hostModel = model.getProjectModel().hosts.get(app);
		hostModel.minimumVersion = min;
		hostModel.maximumVersion = max;
		hostModel.setEnabled(true);
		CSVersionEnum minVersion = hostModel.getMinimumCSVersion();
		CSVersionEnum maxVersion = hostModel.getMaximumCSVersion();
		if (minExclusive)
			minVersion = minVersion.getNextVersion();
		if (maxExclusive)
			maxVersion = maxVersion.getPreviousVersion();
		
		// Apply only when there is no upper bound or the range is not empty
		if ( maxVersion == null || (minVersion != null && maxVersion.compareTo(minVersion)>=0) )
		{
			hostModel.setMinimumCSVersion(minVersion);
			hostModel.setMaximumCSVersion(maxVersion);			
			model.getProjectModel().hosts.put(app, hostModel);
		}
 	}

	/**
	 * Looks up the first tag element (for example Size) under element and returns {Height text,
	 * Width text}. A missing tag, Height or Width leaves "" in that slot, and the text is returned
	 * untrimmed.
	 */
	private static String[] getDimensions(Element element, String tag)
	{
		NodeList geometryElements = element.getElementsByTagName(tag);
		String result[] = {"", ""};
		if ( geometryElements != null && geometryElements.getLength() > 0) {
			Element geometryElement = (Element) geometryElements.item(0);
			NodeList temp = geometryElement.getElementsByTagName("Height");
			if ( temp != null && temp.getLength() > 0) {
				Element height = (Element) temp.item(0);
				result[0] = height.getTextContent();
			}
			temp = geometryElement.getElementsByTagName("Width");
			if ( temp != null && temp.getLength() > 0) {
				Element width = (Element) temp.item(0);
				result[1] = width.getTextContent();
			}
		}
		return result;
	}
	
	/**
	 * Serialises node with an identity Transformer and default output settings, so the text starts
	 * with an XML declaration ahead of the element markup. Returns null if the transform fails.
	 */
	private static String xmlToString(Node node) {
	    try {
	        Source source = new DOMSource(node);
	        StringWriter stringWriter = new StringWriter();
	        Result result = new StreamResult(stringWriter);
	        TransformerFactory factory = TransformerFactory.newInstance();
	        Transformer transformer = factory.newTransformer();
	        transformer.transform(source, result);
	        return stringWriter.getBuffer().toString();
	    } catch (TransformerConfigurationException e) {
	        e.printStackTrace();
	    } catch (TransformerException e) {
	        e.printStackTrace();
	    }
	    return null;
	}

}
