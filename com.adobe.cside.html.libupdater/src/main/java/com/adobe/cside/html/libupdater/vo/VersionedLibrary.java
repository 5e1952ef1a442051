/*
 * Holds one version of a library: its version string, optional CSVersion, path, earlier paths and
 * documentation details, linked back to its owning Library. The documentation getters fall back to
 * the library's values while docLocation is unset. Matching uses the id alone (isSame), while
 * equals also compares the library, version and CSVersion. newStatus combines the two to classify
 * this version against a site's versions, and updateFrom then copies the path fields across.
 */
package com.adobe.cside.html.libupdater.vo;

/**
 * This represents a specific version of a library.
 */
public class VersionedLibrary extends DatabaseEntry implements IModifiedCheckable<VersionedLibrary> {

    private Library library;
    private String version;
    private CSVersion csVersion;
    private String path;
    private String[] oldPaths;
    private String docType; // doctype for documentation
    private String docLocation; // location for documentation

    public VersionedLibrary()
    {

    }
    
    /**
     * The new version adds itself to its library, so library must not be null. The no-argument
     * constructor leaves library unset.
     */
    public VersionedLibrary(String id, Library library, String version, CSVersion csVersion,
            String path, String docType, String docLocation) {
        setId(id);
        this.version = version;
        this.library = library;
        this.csVersion = csVersion;
        this.path = path;
        this.docType = docType;
        this.docLocation = docLocation;
        library.addVersion(this);
    }

    /**
     * A null csVersion means the version is not tied to a CSVersion. equals and hashCode treat
     * null as a distinct value.
     */
    public boolean isCSVersioned() {
        return csVersion != null;
    }

    public void setLibrary(Library library) {
        this.library = library;
    }

    public Library getLibrary() {
        return library;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setCSVersion(CSVersion csVersion) {
        this.csVersion = csVersion;
    }

    public CSVersion getCSVersion() {
        return csVersion;
    }

    public String getLabel() {
        return "Version " + version;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Example: "lib/x/x.js" gives "x.js", and a path with no slash is returned unchanged. The path
     * must be set before this is called.
     */
    public String getPathLastSegment() {
        int i = path.lastIndexOf("/");
        return i < 0 ? path : path.substring(i + 1);
    }

    public void setOldPaths(String[] oldPaths) {
        this.oldPaths = oldPaths;
    }

    public String[] getOldPaths() {
        return oldPaths;
    }

    public String getDocType() {
        // The fallback depends on docLocation alone. With docLocation null and a library set, the
        // library's doc type is returned even if docType was set.
        if (docLocation == null && library != null) {
            return library.getDocType();
        }
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }        
    
    public String getDocLocation() {
        if (docLocation == null && library != null) {
            return library.getDocLocation();
        }
        return docLocation;
    }

    public void setDocLocation(String docLocation) {
        this.docLocation = docLocation;
    }    

    @Override
    public int hashCode() {
        // library and version must be non-null here. csVersion only contributes when it is
        // present.
        int hash = library.getId().hashCode() ^ version.hashCode();
        if (csVersion != null) {
            hash ^= csVersion.hashCode();
        }
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof VersionedLibrary)) {
            return false;
        }
        VersionedLibrary v = (VersionedLibrary) o;
        // The id must be set. The library is compared through isSame, not equals.
        return getId().equals(v.getId()) && library.isSame(v.library) && version.equals(v.version)
                && (csVersion != null ? csVersion.equals(v.csVersion) : v.csVersion == null);
    }

    public boolean isSame(VersionedLibrary v) {
        return getId().equals(v.getId());
    }

    /**
     * Example: a site version with the same id but a different version string gives UPDATED. Only
     * the first entry with a matching id decides the result. No match, or an empty array, gives
     * NEW.
     */
    public ModifiedType newStatus(VersionedLibrary[] siteLibVersions) {
        for (int i = 0; i < siteLibVersions.length; i++) {
            if (isSame(siteLibVersions[i])) {
                if (equals(siteLibVersions[i])) {
                    return ModifiedType.EXISTING;
                } else {
                    return ModifiedType.UPDATED;
                }
            }
        }
        return ModifiedType.NEW;
    }

    /**
     * Only path and oldPaths are copied. The version, CSVersion and documentation fields keep
     * their current values.
     */
    public void updateFrom(VersionedLibrary v) {
        setPath(v.getPath());
        setOldPaths(v.getOldPaths());
    }

}
