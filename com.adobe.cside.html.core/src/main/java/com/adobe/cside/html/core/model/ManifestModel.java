/*
 * Holds the manifest settings of one extension project: bundle identity and version, manifest
 * version, author, contact, legal and abstract texts, plus maps of hosts, extensions and locales.
 * It is built from a ProjectModel, registers itself with it, and shares that project's HostModel
 * objects, re-keyed by their four-character IDs. Setters only store values; the has* flags,
 * extension menu names and host derived values catch up only when refreshDependentValues runs, so
 * call it after edits and before reading them.
 */
package com.adobe.cside.html.core.model;

import com.adobe.cside.html.core.model.hosts.HostApplication;
import com.adobe.cside.html.core.model.hosts.HostModel;

import java.util.ArrayList;
import java.util.HashMap;

public class ManifestModel extends AbstractModel
{

	//The schema constants.
	public static final String SCHEMA_LANGUAGE = "http://www.w3.org/2001/XMLSchema";

	public static final String SCHEMA_2_0_PATH =
			"/resources/schema/ExtensionManifest-2.0.xsd";

	public static final String SCHEMA_3_0_PATH =
			"/resources/schema/ExtensionManifest-3.0.xsd";

	public static final String SCHEMA_4_0_PATH =
			"/resources/schema/ExtensionManifest-4.0.xsd";

	//The Manifest version constants.
	public static final String MANIFEST_2_0 = "2.0";
	public static final String MANIFEST_3_0 = "3.0";
	public static final String MANIFEST_4_0 = "4.0";
	private String bundleID = "";
	private String bundleName = "";
	private String bundleVersion = ModelConstants.DEFAULT_BUNDLE_VERSION;
	/**
	 * isManifest3dot0, isManifest4dot0 and refreshDependentValues call equals on this field, so it
	 * must never be set to null.
	 */
	private String manifestVersion = MANIFEST_4_0; //default manifest version is 4.0
	private String author = "";
	private String contactMailTo = "";
	private String contact = "";
	private String legalHref = "";
	private String legal = "";
	private String abstractHref = "";
	private String abstractText = "";
	private String menuName = "";

	//flags telling which optional values are set
	private boolean hasAbstract = false;
	private boolean hasAbstractHref = false;
	private boolean hasLegal = false;
	private boolean hasLegalHref = false;
	private boolean hasContact = false;
	private boolean hasContactMailTo = false;
	private boolean hasAuthor = false;
	/**
	 * has3_0Manifest and has4_0Manifest are snapshots of manifestVersion taken by
	 * refreshDependentValues, unlike isManifest3dot0 and isManifest4dot0, which read
	 * manifestVersion live.
	 */
	private boolean has3_0Manifest = false;
	private boolean has4_0Manifest = false;
	private boolean hasBundleName = false;
	/**
	 * Keyed by getFourCharacterID() and filled with the same HostModel objects held in
	 * projectModel.hosts, so enabling a host through either map shows in both.
	 */
	public HashMap<String, HostModel> hosts;
	private HashMap<String, ExtensionModel> extensions = new HashMap<String, ExtensionModel>();
	private HashMap<String, String> locales = new HashMap<String, String>();
	private ProjectModel projectModel;

	/**
	 * Calls setManifestModel(this) first so the project points back here; projectModel must not be
	 * null, and its hosts map needs an entry for every HostApplication value, since
	 * getFourCharacterID() is called on each one looked up.
	 */
	public ManifestModel(ProjectModel projectModel)
	{
		this.projectModel = projectModel;
		projectModel.setManifestModel(this);
		
		locales.put("All", "All");
		hosts = new HashMap<String, HostModel>();
		for (HostApplication ha : HostApplication.values())
		{
			HostModel host = projectModel.hosts.get(ha);
			hosts.put(host.getFourCharacterID(), host);
		}
	}

	/**
	 * Builds a new map on each call holding only hosts whose isEnabled() is true; adding or
	 * removing entries in the result does not touch hosts.
	 */
	public HashMap<String, HostModel> getEnabledHosts()
	{
		HashMap<String, HostModel> enabledHosts = new HashMap<String, HostModel>();
		for (HostModel host : hosts.values())
		{
			if (host.isEnabled())
			{
				enabledHosts.put(host.getFourCharacterID(), host);
			}
		}
		return enabledHosts;
	}

	/**
	 * The list follows HashMap iteration order, which is not fixed, and is empty when no host is
	 * enabled.
	 */
	public ArrayList<String> getEnabledHostNames()
	{
		ArrayList<String> hostNames = new ArrayList<String>();
		HashMap<String, HostModel> hosts = getEnabledHosts();
		for (HostModel host : hosts.values())
		{
			hostNames.add(host.toString());
		}
		return hostNames;
	}

	public String getBundleID()
	{
		return bundleID;
	}

	public void setBundleID(String bundleID)
	{
		this.bundleID = bundleID;
	}

	public String getBundleName()
	{
		return bundleName;
	}

	public void setBundleName(String bundleName)
	{
		this.bundleName = bundleName;
	}

	public String getMenuName()
	{
		return this.menuName;
	}

	public void setMenuName(String menuName)
	{
		this.menuName = menuName;
	}

	public String getBundleVersion()
	{
		return bundleVersion;
	}

	public void setBundleVersion(String bundleVersion)
	{
		this.bundleVersion = bundleVersion;
	}

	public String getManifestVersion()
	{
		return manifestVersion;
	}

	/**
	 * Reads manifestVersion directly, so right after setManifestVersion("3.0") it returns true
	 * even though has3_0Manifest is unchanged until the next refresh.
	 */
	public boolean isManifest3dot0()
	{
		if (manifestVersion.equals(MANIFEST_3_0))
			return true;
		return false;
	}

	public boolean isManifest4dot0()
	{
		if (manifestVersion.equals(MANIFEST_4_0))
			return true;
		return false;
	}

	public void setManifestVersion(String manifestVersion)
	{
		this.manifestVersion = manifestVersion;
	}

	public String getAuthor()
	{
		return author;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}

	public String getContactMailTo()
	{
		return contactMailTo;
	}

	public void setContactMailTo(String contactMailTo)
	{
		this.contactMailTo = contactMailTo;
	}

	public String getContact()
	{
		return contact;
	}

	public void setContact(String contact)
	{
		this.contact = contact;
	}

	public String getLegalHref()
	{
		return legalHref;
	}

	public void setLegalHref(String legalHref)
	{
		this.legalHref = legalHref;
	}

	public String getLegal()
	{
		return legal;
	}

	public void setLegal(String legal)
	{
		this.legal = legal;
	}

	public String getAbstractHref()
	{
		return abstractHref;
	}

	public void setAbstractHref(String abstractHref)
	{
		this.abstractHref = abstractHref;
	}

	public String getAbstractText()
	{
		return abstractText;
	}

	public void setAbstractText(String abstractText)
	{
		this.abstractText = abstractText;
	}

	public boolean isHasAbstract()
	{
		return hasAbstract;
	}

	public void setHasAbstract(boolean hasProp)
	{
		this.hasAbstract = hasProp;
	}

	public boolean isHasAbstractHref()
	{
		return hasAbstractHref;
	}

	public void setHasAbstractHref(boolean hasProp)
	{
		this.hasAbstractHref = hasProp;
	}

	public boolean isHasLegal()
	{
		return hasLegal;
	}

	public void setHasLegal(boolean hasProp)
	{
		this.hasLegal = hasProp;
	}

	public boolean isHasLegalHref()
	{
		return hasLegalHref;
	}

	public void setHasLegalHref(boolean hasProp)
	{
		this.hasLegalHref = hasProp;
	}

	public boolean isHasContact()
	{
		return hasContact;
	}

	public void setHasContact(boolean hasProp)
	{
		this.hasContact = hasProp;
	}

	public boolean isHasContactMailTo()
	{
		return hasContactMailTo;
	}

	public void setHasContactMailTo(boolean hasProp)
	{
		this.hasContactMailTo = hasProp;
	}

	public boolean isHasAuthor()
	{
		return hasAuthor;
	}

	public void setHasAuthor(boolean hasProp)
	{
		this.hasAuthor = hasProp;
	}

	public boolean isHas3_0Manifest()
	{
		return has3_0Manifest;
	}

	public void setHas3_0Manifest(boolean has3_0Manifest)
	{
		this.has3_0Manifest = has3_0Manifest;
	}

	public boolean isHas4_0Manifest()
	{
		return has4_0Manifest;
	}

	public void setHas4_0Manifest(boolean has4_0Manifest)
	{
		this.has4_0Manifest = has4_0Manifest;
	}

	public boolean isHasBundleName()
	{
		return hasBundleName;
	}

	public void setHasBundleName(boolean hasBundleName)
	{
		this.hasBundleName = hasBundleName;
	}

	public HashMap<String, HostModel> getHosts()
	{
		return hosts;
	}

	public void setHosts(HashMap<String, HostModel> hosts)
	{
		this.hosts = hosts;
	}

	public HashMap<String, ExtensionModel> getExtensions()
	{
		return extensions;
	}

	public void setExtensions(HashMap<String, ExtensionModel> extensions)
	{
		this.extensions = extensions;
	}

	public HashMap<String, String> getLocales()
	{
		return locales;
	}

	public void setLocales(HashMap<String, String> locales)
	{
		this.locales = locales;
	}

	/**
	 * Returns whichever value extensions.values() yields first, which in a HashMap is not tied to
	 * insertion order once there are several. On an empty map it first adds a new ExtensionModel
	 * under bundleID plus ".extension", so a bundleID of "my.bundle" gives the key
	 * "my.bundle.extension".
	 */
	public ExtensionModel getFirstExtension()
	{
		Object[] extensionArray = extensions.values().toArray();
		if (extensionArray.length == 0)
		{
			extensions.put(bundleID + ".extension", new ExtensionModel());
			extensionArray = extensions.values().toArray();
		}
		return (ExtensionModel) extensionArray[0];
	}
	
	/**
	 * Recomputes every has* flag, with null or blank text counting as absent, so an author of "
	 * " gives hasAuthor false. It then re-reads each host from projectModel.hosts, copies menuName
	 * into each extension before it refreshes its own flags, and refreshes hosts last so they are
	 * the project's current models.
	 */
	public void refreshDependentValues()
	{
		setHasAbstract(!StringEmpty(getAbstractText()));
		setHasLegal(!StringEmpty(getLegal()));
		setHasContact(!StringEmpty(getContact()));
		setHasAuthor(!StringEmpty(getAuthor()));
		setHasAbstractHref(!StringEmpty(getAbstractHref()));
		setHasLegalHref(!StringEmpty(getLegalHref()));
		setHasContactMailTo(!StringEmpty(getContactMailTo()));
		setHas3_0Manifest(manifestVersion.equals(MANIFEST_3_0));
		setHas4_0Manifest(manifestVersion.equals(MANIFEST_4_0));
		setHasBundleName(!StringEmpty(getBundleName()));
		// Replaces entries under each host's four-character ID but leaves any other keys that
		// setHosts may have put in the map.
		for (HostApplication ha : HostApplication.values())
		{
			HostModel host = projectModel.hosts.get(ha);
			hosts.put(host.getFourCharacterID(), host);
		}
		for (ExtensionModel extension : getExtensions().values())
		{
			extension.setMenuName(menuName);
			extension.refreshHasValues();
		}
		for (HostModel host : hosts.values())
		{
			host.refreshDependentValues();
		}
	}

	/**
	 * Trims before comparing, so "" and " \t" count as empty while " x " does not.
	 */
	private static boolean StringEmpty(String input)
	{
		if (input == null)
			return true;
		return input.trim().equals("");
	}
}
